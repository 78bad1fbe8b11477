// Stands in for a missing part of the bundled library: the enumeration TSBJCECryptoContextType.
package ObnoRix.Base;

public enum TSBJCECryptoContextType
{
	cctUndefined, cctSymCrypto, cctPKICrypto, cctHash, cctMac;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
