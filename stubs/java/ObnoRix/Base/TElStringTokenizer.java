// Stands in for a missing part of the bundled library: TElStringTokenizer, which splits a source string
// at any of its delimiter characters.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElStringTokenizer extends TObject {
	protected String FDelimiters = "";
	protected String FSourceString = "";

	public void SetDelimiters(String Value) {
		FDelimiters = Value;
	}

	public void SetSourceString(String Value) {
		FSourceString = Value;
	}

	// every token, empty ones between adjacent delimiters included
	public TElStringList GetAll() {
		TElStringList result = new TElStringList();
		int start = 0;
		for (int i = 0; i <= FSourceString.length(); i++)
			if (i == FSourceString.length() || FDelimiters.indexOf(FSourceString.charAt(i)) >= 0) {
				result.Add(FSourceString.substring(start, i));
				start = i + 1;
			}
		return result;
	}
}
