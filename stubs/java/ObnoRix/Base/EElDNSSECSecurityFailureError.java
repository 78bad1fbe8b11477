// Stands in for a missing part of the bundled library: the exception EElDNSSECSecurityFailureError.
package ObnoRix.Base;

public class EElDNSSECSecurityFailureError extends EElDNSSECError
{
	public EElDNSSECSecurityFailureError(byte SecurityStatus)
	{
		super("DNSSEC security check failed (status " + (SecurityStatus & 0xFF) + ")");
	}
}
