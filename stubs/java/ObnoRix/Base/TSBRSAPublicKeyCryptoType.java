// Stands in for a missing part of the bundled library: the enumeration TSBRSAPublicKeyCryptoType.
package ObnoRix.Base;

public enum TSBRSAPublicKeyCryptoType
{
	rsapktPKCS1, rsapktOAEP, rsapktPSS, rsapktSSL3;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
