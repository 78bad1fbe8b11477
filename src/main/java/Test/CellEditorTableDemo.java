package Test;

import java.awt.Image;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Window with a table whose "Country" column is edited with a combo box, opened by the driver's
 * "Table with Cell Editor" button.
 */
public class CellEditorTableDemo extends JFrame {
	private static final long serialVersionUID = 1L;
	private JTable table = null;

	public CellEditorTableDemo(Image icon) {
		super();
		initialize(icon);
	}

	private void initialize(Image icon) {
		this.setSize(400, 200);
		this.setIconImage(icon);
		this.setTitle("Table with Cell Editor");
		this.setContentPane(new JScrollPane(getTable()));
		// The constructor shows the window, so creating one is enough to open it.
		this.setVisible(true);
	}

	/**
	 * Built on the first call and reused on later ones.
	 */
	private JTable getTable() {
		if (table == null) {
			String[] columns = { "Name", "Country" };
			Object[][] rows = { { "Server 1", "US" }, { "Server 2", "DE" }, { "Server 3", "NL" } };
			table = new JTable(rows, columns);
			JComboBox countries = new JComboBox(new String[] { "US", "DE", "NL", "GB" });
			// Country (column 1) is edited by picking from the combo; Name keeps the default text
			// editor.
			table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(countries));
		}
		return table;
	}
}
