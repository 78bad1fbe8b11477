/*
 * Demo window with a tree table that lists servers under their country, all under one Servers
 * root, with every row expanded; the constructor builds and shows it.
 */
package Test;

import java.awt.Image;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 * Window with a tree table, opened by the driver's "Tree Table" button.
 */
public class TreeTableDemo extends JFrame {
	private static final long serialVersionUID = 1L;
	private JXTreeTable treeTable = null;

	public TreeTableDemo(Image icon) {
		super();
		initialize(icon);
	}

	private void initialize(Image icon) {
		this.setSize(400, 250);
		this.setIconImage(icon);
		this.setTitle("Tree Table");
		this.setContentPane(new JScrollPane(getTreeTable()));
		this.setVisible(true);
	}

	private JXTreeTable getTreeTable() {
		if (treeTable == null) {
			// The root and the country rows carry an empty Response so that every row array has
			// two values, one per column.
			DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode(new Object[] { "Servers", "" });
			DefaultMutableTreeTableNode us = new DefaultMutableTreeTableNode(new Object[] { "US", "" });
			us.add(new DefaultMutableTreeTableNode(new Object[] { "Server 1", 35 }));
			us.add(new DefaultMutableTreeTableNode(new Object[] { "Server 2", 80 }));
			DefaultMutableTreeTableNode de = new DefaultMutableTreeTableNode(new Object[] { "DE", "" });
			de.add(new DefaultMutableTreeTableNode(new Object[] { "Server 3", 120 }));
			root.add(us);
			root.add(de);
			// Each node's user object is its row: the first value is the tree column.
			DefaultTreeTableModel model = new DefaultTreeTableModel(root, Arrays.asList("Name", "Response")) {
				@Override
				public Object getValueAt(Object node, int column) {
					// The column index picks straight from the array, so a model with more columns
					// than values per row would throw ArrayIndexOutOfBoundsException.
					return ((Object[]) ((DefaultMutableTreeTableNode) node).getUserObject())[column];
				}
			};
			treeTable = new JXTreeTable(model);
			// Expanding after the table gets its model opens every country row at start.
			treeTable.expandAll();
		}
		return treeTable;
	}
}
