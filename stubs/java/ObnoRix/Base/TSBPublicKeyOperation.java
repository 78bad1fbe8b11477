// Stands in for a missing part of the bundled library: the enumeration TSBPublicKeyOperation.
package ObnoRix.Base;

public enum TSBPublicKeyOperation
{
	// the callers test ordinals: below 2 encrypt/decrypt, 2 and 4 the non-detached sign and verify
	pkoEncrypt, pkoDecrypt, pkoSign, pkoSignDetached, pkoVerify, pkoVerifyDetached, pkoDecryptKey;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
