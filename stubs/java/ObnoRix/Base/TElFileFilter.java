// Stands in for a missing part of the bundled library: TElFileFilter, the filter the disk file system
// adapter lists subdirectories with.
package ObnoRix.Base;

import java.io.File;
import java.io.FileFilter;

public class TElFileFilter implements FileFilter {
	public boolean accept(File pathname) {
		return pathname.isDirectory();
	}
}
