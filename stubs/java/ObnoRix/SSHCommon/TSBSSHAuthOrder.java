// Stands in for a missing part of the bundled library: the enumeration TSBSSHAuthOrder, the order in which the SSH client tries its authentication methods.
package ObnoRix.SSHCommon;

public enum TSBSSHAuthOrder
{
	// the callers test ordinals: 0 keyboard-interactive first, 1 keyboard-interactive last, 2 by the priorities set
	aoDefault, aoKbdIntLast, aoCustom;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
