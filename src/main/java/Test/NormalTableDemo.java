/*
 * Demo window with a fixed three-row server table; the constructor builds, sizes and shows it at
 * once.
 */
package Test;

import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Window with a plain table of rows, opened by the driver's "Normal Table" button.
 */
public class NormalTableDemo extends JFrame {
	private static final long serialVersionUID = 1L;
	private JTable table = null;

	public NormalTableDemo(Image icon) {
		super();
		initialize(icon);
	}

	private void initialize(Image icon) {
		this.setSize(400, 200);
		this.setIconImage(icon);
		this.setTitle("Normal Table");
		this.setContentPane(new JScrollPane(getTable()));
		this.setVisible(true);
	}

	/**
	 * Builds the table on the first call and returns the same table afterwards; a table built from
	 * arrays leaves every cell editable as text.
	 */
	private JTable getTable() {
		if (table == null) {
			String[] columns = { "Name", "Country", "Response" };
			Object[][] rows = { { "Server 1", "US", 35 }, { "Server 2", "DE", 80 },
					{ "Server 3", "NL", 120 } };
			table = new JTable(rows, columns);
		}
		return table;
	}
}
