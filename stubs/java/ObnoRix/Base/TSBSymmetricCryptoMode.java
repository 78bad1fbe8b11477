// Stands in for a missing part of the bundled library: the enumeration TSBSymmetricCryptoMode.
package ObnoRix.Base;

public enum TSBSymmetricCryptoMode
{
	// the callers test ordinals: 0 default, 1 ECB, 2 CBC, 3 CTR, 4 CFB8, 5 CCM, 6 GCM
	cmDefault, cmECB, cmCBC, cmCTR, cmCFB8, cmCCM, cmGCM;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
