// Stands in for a missing part of the bundled library: TElSSHCustomKeyStorage, the keys the SSH
// client offers for public key authentication.
package ObnoRix.SSHCommon;

import ObnoRix.Base.ArrayList;

import org.freepascal.rtl.TObject;

public class TElSSHCustomKeyStorage extends TObject
{
	protected ArrayList FKeys = new ArrayList();

	public int GetCount()
	{
		return FKeys.GetCount();
	}

	public TElSSHKey GetKey(int Index)
	{
		return (TElSSHKey) FKeys.GetItem(Index);
	}
}
