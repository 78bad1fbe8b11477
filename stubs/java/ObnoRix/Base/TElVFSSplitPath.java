// Stands in for a missing part of the bundled library: TElVFSSplitPath, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElVFSSplitPath extends TObject {
	public String DirName;
	public String FileName;
}
