package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBJCECryptoContextOperation.
public enum TSBJCECryptoContextOperation
{
	ccoUndefined, ccoHash, ccoMac;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
