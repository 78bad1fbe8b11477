package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBCryptoEngineType.
public enum TSBCryptoEngineType
{
	cetDefault;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
