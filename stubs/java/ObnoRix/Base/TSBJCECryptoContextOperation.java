// Stands in for a missing part of the bundled library: the enumeration TSBJCECryptoContextOperation.
package ObnoRix.Base;

public enum TSBJCECryptoContextOperation
{
	ccoUndefined, ccoHash, ccoMac;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
