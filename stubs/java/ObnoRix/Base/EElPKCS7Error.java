// Stands in for a missing part of the bundled library: the exception EElPKCS7Error.
package ObnoRix.Base;

public class EElPKCS7Error extends EObnoRixError
{
	public EElPKCS7Error(String Message)
	{
		super(Message);
	}
}
