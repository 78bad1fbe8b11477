// Stands in for a missing part of the bundled library: the enumeration TSBPublicKeyCryptoEncoding.
package ObnoRix.Base;

public enum TSBPublicKeyCryptoEncoding
{
	pkeBinary, pkeBase64;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
