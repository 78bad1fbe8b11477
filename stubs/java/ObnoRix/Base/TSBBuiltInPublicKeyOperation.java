// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInPublicKeyOperation.
package ObnoRix.Base;

public enum TSBBuiltInPublicKeyOperation
{
	// the same order as TSBPublicKeyOperation
	pkoEncrypt, pkoDecrypt, pkoSign, pkoSignDetached, pkoVerify, pkoVerifyDetached;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
