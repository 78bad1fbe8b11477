// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInRSAPublicKeyCryptoType.
package ObnoRix.Base;

public enum TSBBuiltInRSAPublicKeyCryptoType
{
	rsapktPKCS1, rsapktOAEP, rsapktPSS, rsapktSSL3;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
