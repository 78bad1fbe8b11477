package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBDHPublicKeyCryptoType.
public enum TSBDHPublicKeyCryptoType
{
	dhpktRaw;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
