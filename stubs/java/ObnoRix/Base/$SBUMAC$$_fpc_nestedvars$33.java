// Stands in for a missing part of the bundled library: the nested-variable frame of TElUMAC.Update.
package ObnoRix.Base;

public final class $SBUMAC$$_fpc_nestedvars$33
{
	public TElUMAC $self;
	public byte[] In_Buf;
	public int StartIndex;
}
