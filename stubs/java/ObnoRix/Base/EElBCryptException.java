// Stands in for a missing part of the bundled library: the exception EElBCryptException.
package ObnoRix.Base;

public class EElBCryptException extends EObnoRixError
{
	public EElBCryptException(String Message)
	{
		super(Message);
	}
}
