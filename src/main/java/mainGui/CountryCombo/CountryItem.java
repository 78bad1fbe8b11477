package mainGui.CountryCombo;

import Converters.CountryNamesConverter;
import Converters.FlagValueConverter;

import javax.swing.Icon;

/**
 * One entry of the country choice: the key the server list uses, the name shown and an icon.
 * Items sort by name.
 */
public class CountryItem implements Comparable<CountryItem> {
	public String key;
	public String name;
	public Icon icon;

	/**
	 * A country by its code; the name and the flag are looked up.
	 */
	public CountryItem(String key) {
		// The name and the flag are looked up once, at construction.
		this(key, CountryNamesConverter.getInstance().getLongName(key), FlagValueConverter.getFlagIconForCountry(key));
	}

	public CountryItem(String key, String name, Icon icon) {
		this.key = key;
		this.name = name;
		this.icon = icon;
	}

	@Override
	public int compareTo(CountryItem o) {
		// name must not be null, or sorting throws. Order is case-sensitive, and items with equal
		// names compare as 0 even if their keys differ.
		return name.compareTo(o.name);
	}

	@Override
	public String toString() {
		// The combo shows the name when no renderer is set.
		return name;
	}
}
