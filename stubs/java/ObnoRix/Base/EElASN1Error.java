// Stands in for a missing part of the bundled library: the exception EElASN1Error.
package ObnoRix.Base;

public class EElASN1Error extends EObnoRixError
{
	public EElASN1Error(String Message)
	{
		super(Message);
	}
}
