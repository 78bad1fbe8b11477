// Stands in for a missing part of the bundled library: TElBaseTarHeader, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElBaseTarHeader extends FpcBaseRecordType {
	public byte[] CheckSum;
	public byte[] GID;
	public byte[] Link;
	public byte[] LinkName;
	public byte[] MTime;
	public byte[] Mode;
	public byte[] Name;
	public byte[] Size;
	public byte[] UID;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TElBaseTarHeader res = (TElBaseTarHeader)result;
		res.CheckSum = CheckSum;
		res.GID = GID;
		res.Link = Link;
		res.LinkName = LinkName;
		res.MTime = MTime;
		res.Mode = Mode;
		res.Name = Name;
		res.Size = Size;
		res.UID = UID;
	}
}
