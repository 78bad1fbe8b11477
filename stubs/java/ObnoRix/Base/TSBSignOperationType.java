package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the enumeration TSBSignOperationType.
public enum TSBSignOperationType
{
	sotGeneric, sotAsyncPrepare, sotAsyncComplete;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
