// Stands in for a missing part of the bundled library: the enumeration TSBPKCS7ContentType.
package ObnoRix.Base;

public enum TSBPKCS7ContentType
{
	// the callers test ordinals 1 (signed data) and 8 (timestamped data)
	ctData, ctSignedData, ctEnvelopedData, ctSignedAndEnvelopedData, ctDigestedData, ctEncryptedData, ctAuthenticatedData, ctCompressedData, ctTimestampedData;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
