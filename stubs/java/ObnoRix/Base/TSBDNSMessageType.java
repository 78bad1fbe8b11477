// Stands in for a missing part of the bundled library: the enumeration TSBDNSMessageType.
package ObnoRix.Base;

public enum TSBDNSMessageType
{
	dnsQuery, dnsResponse;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
