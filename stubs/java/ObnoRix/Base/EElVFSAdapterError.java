package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElVFSAdapterError.
public class EElVFSAdapterError extends EObnoRixError
{
	public EElVFSAdapterError(String Message)
	{
		super(Message);
	}
}
