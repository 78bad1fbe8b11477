// Stands in for a missing part of the bundled library: the enumeration TSBMessageSignatureType.
package ObnoRix.Base;

public enum TSBMessageSignatureType
{
	mstPublicKey, mstMAC;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
