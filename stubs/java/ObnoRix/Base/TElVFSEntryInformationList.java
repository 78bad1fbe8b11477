// Stands in for a missing part of the bundled library: TElVFSEntryInformationList, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElVFSEntryInformationList extends TObject {
	public ArrayList FList;
}
