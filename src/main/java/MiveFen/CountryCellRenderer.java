/*
 * Draws a table cell as a centered flag icon chosen from the row's country key, painting the
 * look-and-feel selection color when the row is selected and white otherwise.
 */
package MiveFen;

import Converters.FlagValueConverter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class CountryCellRenderer extends JLabel implements TableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		      boolean isSelected, boolean hasFocus, int row, int column) {
		// Reads the key from the model through the view-to-model row conversion, so a sorted or
		// filtered table still shows each row's own flag.
		String countryKey = (String)table.getModel().getValueAt(table.convertRowIndexToModel(row), column);
		this.setIcon(FlagValueConverter.getFlagIconForCountry(countryKey));
		this.setHorizontalAlignment(JLabel.CENTER);
		// JLabel is not opaque by default, and without this the background color would not be
		// painted.
		this.setOpaque(true);
	    if (isSelected)
	    {
	    	this.setBackground((Color)UIManager.get("Table.selectionBackground"));
	    }
	    else
	    {
	    	this.setBackground(Color.WHITE);
	    }
		return this;
	}
}
