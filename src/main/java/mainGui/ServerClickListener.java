package mainGui;

import MiveFen.IDCTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A double-click on a row of the server table connects through that server.
 */
public class ServerClickListener extends MouseAdapter {
	GuiMediator m;

	public ServerClickListener(GuiMediator m) {
		this.m = m;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2)
			return;
		JTable table = (JTable) e.getSource();
		// -1 for a click below the last row.
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		IDCTableModel model = (IDCTableModel) table.getModel();
		// Sorting or filtering can reorder the view, so the row is converted to the model's index
		// first. The source must be a JTable with an IDCTableModel.
		m.connect(model.getServer(table.convertRowIndexToModel(row)));
	}
}
