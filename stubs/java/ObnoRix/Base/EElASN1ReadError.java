package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElASN1ReadError.
public class EElASN1ReadError extends EElASN1Error
{
	public EElASN1ReadError(String Message)
	{
		super(Message);
	}
}
