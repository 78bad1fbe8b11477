// Stands in for a missing part of the bundled library: the enumeration TSBDNSOperationCode.
package ObnoRix.Base;

public enum TSBDNSOperationCode
{
	// in the order of the operation codes SBDNSSECUtils maps them to
	dnsUnknownOperation, dnsStandardQuery, dnsInverseQuery, dnsStatusRequest, dnsNotification, dnsUpdate;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
