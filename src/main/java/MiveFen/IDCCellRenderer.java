/*
 * Shows a cell's String from the model as plain label text, on the selection background when
 * selected and on white otherwise.
 */
package MiveFen;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class IDCCellRenderer extends JLabel implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// The view row is converted to a model row before reading, so sorting cannot pair a row
		// with another row's text.
		String text = (String)table.getModel().getValueAt(table.convertRowIndexToModel(row), column);
		this.setText(text);
		// Needed for the background color to be painted at all.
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
