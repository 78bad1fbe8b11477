// Stands in for a missing part of the bundled library: TElVFSFileTimes, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.*;

public class TElVFSFileTimes extends TObject {
	public Date CreationTime;
	public Date LastAccessTime;
	public java.util.Date ModificationTime;
}
