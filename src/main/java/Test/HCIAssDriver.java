/*
 * Opens a small launcher window with three stacked buttons, and each button builds a new table
 * demo window and hands it the frame's icon. Getter methods build the components lazily, creating
 * each one on the first call and returning the cached instance afterwards. main() tries the
 * Windows look-and-feel and, if that fails, prints the error and keeps the default. It then builds
 * and shows the frame on the event dispatch thread.
 */
package Test;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HCIAssDriver extends JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JButton btnNormalTable = null;
	private JButton btnTreeTable = null;
	private JButton btnTableEditor = null;
	private Image icon;

	private JButton getBtnNormalTable() {
		if (btnNormalTable == null) {
			btnNormalTable = new JButton();
			btnNormalTable.setText("Normal Table");
			btnNormalTable.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Each click builds a fresh window, and icon is read at click time, after
					// initialize() has set it.
					new NormalTableDemo(icon);					
				}
			});
		}
		return btnNormalTable;
	}
	
	private JButton getBtnTreeTable() {
		if (btnTreeTable == null) {
			btnTreeTable = new JButton();
			btnTreeTable.setText("Tree Table");
			btnTreeTable.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					new TreeTableDemo(icon);					
				}
			});
		}
		return btnTreeTable;
	}
	
	private JButton getBtnTableEditor() {
		if (btnTableEditor == null) {
			btnTableEditor = new JButton();
			btnTableEditor.setText("Table with Cell Editor");
			btnTableEditor.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					new CellEditorTableDemo(icon);					
				}
			});
		}
		return btnTableEditor;
	}
	
	public static void main(String[] args) {
		try {
			// This throws where the look-and-feel class is unavailable, e.g. off Windows, and the
			// catch then leaves the default look-and-feel in place.
			UIManager
			   .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				HCIAssDriver thisClass = new HCIAssDriver();
				thisClass.setLocation(50, 50);
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}
	
	public HCIAssDriver() {
		super();
		initialize();
	}
	
	private void initialize() {
		// The path is relative to the working directory, and getImage does not throw when the file
		// is missing.
		Toolkit kit = Toolkit.getDefaultToolkit();
		icon = kit.getImage("icons/atom.png");
		
		this.setSize(230, 250);
		this.setContentPane(getJContentPane());
		this.setIconImage(icon);
		this.setTitle("HCI Assignment");
	}
	
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			GridLayout gridLayout = new GridLayout();
			// With columns left at 0, three rows give a single column, so the three buttons sit
			// one per row.
			gridLayout.setRows(3);
			gridLayout.setVgap(15);
			gridLayout.setHgap(15);
			jContentPane = new JPanel();
			jContentPane.setLayout(gridLayout);
			jContentPane.add(getBtnNormalTable(), null);
			jContentPane.add(getBtnTreeTable(), null);
			jContentPane.add(getBtnTableEditor(), null);
		}
		return jContentPane;
	}
	
	public Image getIcon() {
		return icon;
	}
}
