// Stands in for a missing part of the bundled library: the exception EConvertError (a failed conversion).
package ObnoRix.Base;

public class EConvertError extends RuntimeException
{
	public EConvertError()
	{
		super("Conversion error");
	}
}
