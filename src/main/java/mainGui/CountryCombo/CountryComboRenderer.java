/*
 * Draws the entries of the country choice, setting up the same label again for each cell.
 */
package mainGui.CountryCombo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a country item with its icon and name.
 */
@SuppressWarnings("serial")
public class CountryComboRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// The default call sets the colours, the focus border and the text from toString.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Values other than CountryItem keep that default look.
		if (value instanceof CountryItem) {
			CountryItem item = (CountryItem) value;
			setText(item.name);
			setIcon(item.icon);
		}
		return this;
	}
}
