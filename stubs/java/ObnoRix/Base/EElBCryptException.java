package ObnoRix.Base;

// Stands in for a missing part of the bundled library: the exception EElBCryptException.
public class EElBCryptException extends EObnoRixError
{
	public EElBCryptException(String Message)
	{
		super(Message);
	}
}
