// Stands in for a missing part of the bundled library: the enumeration TSBDHPublicKeyCryptoType.
package ObnoRix.Base;

public enum TSBDHPublicKeyCryptoType
{
	dhpktRaw;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
