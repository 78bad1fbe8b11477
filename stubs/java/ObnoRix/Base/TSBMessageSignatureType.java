package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBMessageSignatureType.
public enum TSBMessageSignatureType
{
	mstPublicKey, mstMAC;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
