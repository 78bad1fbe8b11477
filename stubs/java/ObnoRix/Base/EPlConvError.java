// Stands in for a missing part of the bundled library: the exception EPlConvError (a character that a charset cannot convert).
package ObnoRix.Base;

public class EPlConvError extends EObnoRixError
{
	public EPlConvError(boolean IsDestination, IPlCharset Charset, String Message)
	{
		super(Message);
	}
}
