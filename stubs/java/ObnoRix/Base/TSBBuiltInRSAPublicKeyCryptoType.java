package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInRSAPublicKeyCryptoType.
public enum TSBBuiltInRSAPublicKeyCryptoType
{
	rsapktPKCS1, rsapktOAEP, rsapktPSS, rsapktSSL3;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
