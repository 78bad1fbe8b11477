// Stands in for a missing part of the bundled library: TElVFSEntryInformation, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.*;

/**
 * Each getter and setter throws UnsupportedOperationException with the NA message, unlike the
 * library class, whose accessors keep and return values, so callers fail at their first access.
 */
public class TElVFSEntryInformation extends TObject {
	private static final String NA = "TElVFSEntryInformation is not available";

	public Date GetDateAccessed() {
		throw new UnsupportedOperationException(NA);
	}

	public Date GetDateCreated() {
		throw new UnsupportedOperationException(NA);
	}

	public Date GetDateModified() {
		throw new UnsupportedOperationException(NA);
	}

	public String GetName() {
		throw new UnsupportedOperationException(NA);
	}

	public void SetAccessMode(int Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetDateAccessed(Date Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetDateCreated(Date Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetDateModified(Date Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetFileType(TSBFileType Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetFullName(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetName(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetOwnerName(String Value) {
		throw new UnsupportedOperationException(NA);
	}

	public void SetSize(long Value) {
		throw new UnsupportedOperationException(NA);
	}
}
