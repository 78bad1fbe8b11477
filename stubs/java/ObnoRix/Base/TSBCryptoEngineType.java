// Stands in for a missing part of the bundled library: the enumeration TSBCryptoEngineType.
package ObnoRix.Base;

public enum TSBCryptoEngineType
{
	cetDefault;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
