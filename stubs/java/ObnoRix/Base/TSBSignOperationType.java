// Stands in for a missing part of the bundled library: the enumeration TSBSignOperationType.
package ObnoRix.Base;

public enum TSBSignOperationType
{
	sotGeneric, sotAsyncPrepare, sotAsyncComplete;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
