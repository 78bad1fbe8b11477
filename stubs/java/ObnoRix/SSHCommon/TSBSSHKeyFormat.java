// Stands in for a missing part of the bundled library: the enumeration TSBSSHKeyFormat, the format of an SSH key.
package ObnoRix.SSHCommon;

public enum TSBSSHKeyFormat
{
	// the callers test ordinals: 3 is a key that carries an X.509 certificate
	kfBinary, kfPEM, kfSSHCom, kfX509;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
