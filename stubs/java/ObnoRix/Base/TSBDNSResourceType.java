// Stands in for a missing part of the bundled library: the enumeration TSBDNSResourceType.
package ObnoRix.Base;

public enum TSBDNSResourceType
{
	// in the order of the record type codes SBDNSSECUtils maps them to
	dnsUnknownResource, dnsIPv4Address, dnsNameServer, dnsCanonicalName, dnsStartOfAuthority, dnsWellKnownService, dnsDomainNamePointer, dnsHostInfo, dnsMailInfo, dnsMailExchange, dnsTextStrings, dnsIPv6Address, dnsServiceLocation, dnsExtensions, dnsDelegationSigner, dnsSignature, dnsNextSecure, dnsPublicKey, dnsNextSecure3, dnsNextSecure3Param, dnsAll;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
