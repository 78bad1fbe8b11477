package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElAlgorithmIdentifierError.
public class EElAlgorithmIdentifierError extends EObnoRixError
{
	public EElAlgorithmIdentifierError(String Message)
	{
		super(Message);
	}
}
