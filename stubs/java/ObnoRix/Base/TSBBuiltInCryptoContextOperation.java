// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInCryptoContextOperation.
package ObnoRix.Base;

public enum TSBBuiltInCryptoContextOperation
{
	ccoUndefined, ccoEncrypt, ccoDecrypt, ccoSign, ccoVerify, ccoSignDetached, ccoVerifyDetached, ccoHash;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
