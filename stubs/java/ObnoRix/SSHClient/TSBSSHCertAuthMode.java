// Stands in for a missing part of the bundled library: the enumeration TSBSSHCertAuthMode, how the SSH client offers keys that carry certificates.
package ObnoRix.SSHClient;

public enum TSBSSHCertAuthMode
{
	// the callers test ordinals: 0 automatic by server, 2 always, 3 the certificate's public key only
	camAuto, camNever, camAlways, camPublicKeyOnly;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
