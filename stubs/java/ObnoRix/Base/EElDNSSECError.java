// Stands in for a missing part of the bundled library: the exception EElDNSSECError.
package ObnoRix.Base;

public class EElDNSSECError extends EObnoRixError
{
	public EElDNSSECError(String Message)
	{
		super(Message);
	}

	public EElDNSSECError(String Message, int ErrorCode)
	{
		super(Message, ErrorCode);
	}
}
