// Stands in for a missing part of the bundled library: the enumeration TSBWin32CryptoContextType.
package ObnoRix.Base;

public enum TSBWin32CryptoContextType
{
	cctUndefined, cctSymCrypto, cctPKICrypto, cctHash;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
