// Stands in for a missing part of the bundled library: the enumeration TSBDNSResponseCode.
package ObnoRix.Base;

public enum TSBDNSResponseCode
{
	// in the order of the response codes SBDNSSECUtils maps them to
	dnsUnknownResponse, dnsNoError, dnsInvalidRequest, dnsServerError, dnsNameError, dnsNotImplemented, dnsQueryRefused, dnsNameExists, dnsRRSetExists, dnsRRSetNotExists, dnsNotAuthoritative, dnsNotInZone, dnsSignatureFailure, dnsInvalidVersion, dnsKeyNotRecognized, dnsSignatureTimeout, dnsInvalidKeyMode, dnsDuplicateKeyName, dnsAlgorithmNotSupported, dnsBadTruncation, dnsPrivate;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
