// Stands in for a missing part of the bundled library: TElFilenameFilter, the filter the disk file
// system adapter lists files with: a name matches RegexValue or, when that is empty, the wildcard Mask
// (* any run, ? any one character).
package ObnoRix.Base;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class TElFilenameFilter implements FilenameFilter {
	protected String FMask;
	protected Pattern FPattern;

	public TElFilenameFilter(String Mask, String RegexValue) {
		FMask = Mask;
		String re = RegexValue;
		if (re == null || re.length() == 0) {
			StringBuilder sb = new StringBuilder();
			for (char c : Mask.toCharArray())
				sb.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
			re = sb.toString();
		}
		FPattern = Pattern.compile(re, Pattern.CASE_INSENSITIVE);
	}

	public boolean accept(File dir, String name) {
		return !new File(dir, name).isDirectory() && FPattern.matcher(name).matches();
	}
}
