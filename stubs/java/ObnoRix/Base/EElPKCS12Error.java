// Stands in for a missing part of the bundled library: the exception EElPKCS12Error.
package ObnoRix.Base;

public class EElPKCS12Error extends EObnoRixError
{
	public EElPKCS12Error(String Message)
	{
		super(Message);
	}
}
