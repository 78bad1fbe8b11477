// Stands in for a missing part of the bundled library: TElVFSOutputFileHandle, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElVFSOutputFileHandle extends TObject {
	public TObject Handle;
}
