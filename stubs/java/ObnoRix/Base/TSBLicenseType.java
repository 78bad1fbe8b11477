// Stands in for a missing part of the bundled library: the enumeration TSBLicenseType, the licence kinds a licence key may grant (none is ever granted here).
package ObnoRix.Base;

public enum TSBLicenseType
{
	ltSSHC, ltSSHS, ltSFTP;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
