// Stands in for a missing part of the bundled library: the enumeration TSBBuiltInRSACryptoKeyFormat.
package ObnoRix.Base;

public enum TSBBuiltInRSACryptoKeyFormat
{
	rsaPKCS1, rsaOAEP, rsaPSS;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
