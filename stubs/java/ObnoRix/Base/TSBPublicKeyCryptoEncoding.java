package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBPublicKeyCryptoEncoding.
public enum TSBPublicKeyCryptoEncoding
{
	pkeBinary, pkeBase64;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
