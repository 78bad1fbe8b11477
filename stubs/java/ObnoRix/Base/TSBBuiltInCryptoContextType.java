// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInCryptoContextType.
package ObnoRix.Base;

public enum TSBBuiltInCryptoContextType
{
	// TElBuiltInCryptoProvider tests ordinals: 1 symmetric, 2 public key, 3 hash
	cctUndefined, cctSymCrypto, cctPKICrypto, cctHash;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
