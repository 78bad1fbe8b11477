// Stands in for a missing part of the bundled library: the exception EElAlgorithmIdentifierError.
package ObnoRix.Base;

public class EElAlgorithmIdentifierError extends EObnoRixError
{
	public EElAlgorithmIdentifierError(String Message)
	{
		super(Message);
	}
}
