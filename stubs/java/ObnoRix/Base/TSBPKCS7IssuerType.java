// Stands in for a missing part of the bundled library: the enumeration TSBPKCS7IssuerType.
package ObnoRix.Base;

public enum TSBPKCS7IssuerType
{
	itIssuerAndSerialNumber, itSubjectKeyIdentifier;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
