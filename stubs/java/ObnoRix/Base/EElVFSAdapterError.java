// Stands in for a missing part of the bundled library: the exception EElVFSAdapterError.
package ObnoRix.Base;

public class EElVFSAdapterError extends EObnoRixError
{
	public EElVFSAdapterError(String Message)
	{
		super(Message);
	}
}
