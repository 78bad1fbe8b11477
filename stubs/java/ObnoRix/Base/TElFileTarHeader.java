// Stands in for a missing part of the bundled library: TElFileTarHeader, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElFileTarHeader extends FpcBaseRecordType {
	public byte Link;
	public String LinkName;
	public java.util.Date MTime;
	public String Name;
	public long Size;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TElFileTarHeader res = (TElFileTarHeader)result;
		res.Link = Link;
		res.LinkName = LinkName;
		res.MTime = MTime;
		res.Name = Name;
		res.Size = Size;
	}
}
