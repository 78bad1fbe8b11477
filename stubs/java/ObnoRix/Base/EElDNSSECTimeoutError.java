// Stands in for a missing part of the bundled library: the exception EElDNSSECTimeoutError.
package ObnoRix.Base;

public class EElDNSSECTimeoutError extends EElDNSSECError
{
	public EElDNSSECTimeoutError()
	{
		super("DNS request timed out");
	}
}
