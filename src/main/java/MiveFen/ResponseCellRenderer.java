/*
 * Shows a response time centered in a cell, such as 120 as "120 ms", with -1 shown as "unknown",
 * on the selection color or white.
 */
package MiveFen;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ResponseCellRenderer extends JLabel implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The comparison with -1 unboxes the Long, so a null response would throw
		// NullPointerException here.
		Long response = (Long)table.getModel().getValueAt(table.convertRowIndexToModel(row), column);
		if (response == -1)
		{
			this.setText("unknown");
		}
		else
		{
			this.setText(response.toString() + " ms");
		}
		this.setHorizontalAlignment(JLabel.CENTER);
		// Without opacity the label would skip painting its background.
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
