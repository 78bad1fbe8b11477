// Stands in for a missing part of the bundled library: the order of a resolver's name server list
// ("host" or "host=address" entries), compared as text regardless of case.
package ObnoRix.Base;

import java.util.Comparator;

public class NameServersComparer implements Comparator<Object>
{
	public int compare(Object Item1, Object Item2)
	{
		return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(Item1), String.valueOf(Item2));
	}
}
