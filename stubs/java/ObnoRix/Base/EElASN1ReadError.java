// Stands in for a missing part of the bundled library: the exception EElASN1ReadError.
package ObnoRix.Base;

public class EElASN1ReadError extends EElASN1Error
{
	public EElASN1ReadError(String Message)
	{
		super(Message);
	}
}
