// Stands in for a missing part of the bundled library: the enumeration TSBCertificateValidity.
package ObnoRix.Base;

public enum TSBCertificateValidity
{
	cvOk;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
