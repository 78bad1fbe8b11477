// Stands in for a missing part of the bundled library: the enumeration TSBPublicKeyVerificationResult.
package ObnoRix.Base;

public enum TSBPublicKeyVerificationResult
{
	pkvrSuccess, pkvrInvalidSignature, pkvrKeyNotFound, pkvrFailure;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
