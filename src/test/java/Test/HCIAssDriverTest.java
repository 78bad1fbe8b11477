/*
 * Builds the driver window on the Swing thread, finds a button by its label with a recursive
 * search of the components, clicks it a given number of times, and then collects every other
 * showing frame as the windows those clicks opened. closeWindows disposes all frames after each
 * test, so frames left from earlier tests are no longer showing and are not counted again.
 */
package Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.After;
import org.junit.Test;

/**
 * Opens each demo window through the driver's own buttons.
 */
public class HCIAssDriverTest {

	private HCIAssDriver driver;

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames())
				f.dispose();
		});
	}

	/**
	 * The driver is built and the clicks are made inside a single invokeAndWait, so the frames
	 * opened by the button actions exist before the scan runs on the test thread.
	 */
	private List<Frame> click(String text, int times) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			driver = new HCIAssDriver();
			driver.setVisible(true);
			AbstractButton button = find(driver.getContentPane(), AbstractButton.class, text);
			for (int i = 0; i < times; i++)
				button.doClick();
		});
		List<Frame> opened = new ArrayList<Frame>();
		for (Frame f : Frame.getFrames())
			if (f != driver && f.isShowing())
				opened.add(f);
		return opened;
	}

	/**
	 * Searches depth first and returns the first match; it looks inside a child only when that
	 * child itself does not match. A null text accepts any component of the type, while a non-null
	 * text casts to AbstractButton, so it is used only for button types. Returns null when nothing
	 * matches.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void normalTableButtonOpensAWindowEachClick() throws Exception {
		List<Frame> opened = click("Normal Table", 2);
		assertEquals(2, opened.size());
		for (Frame f : opened) {
			assertTrue(f instanceof NormalTableDemo);
			// Every window opened this way uses the driver's icon image.
			assertEquals(driver.getIcon(), f.getIconImage());
			assertEquals(3, find(f, JTable.class, null).getRowCount());
		}
	}

	@Test
	public void treeTableButtonOpensATreeTable() throws Exception {
		List<Frame> opened = click("Tree Table", 1);
		assertEquals(1, opened.size());
		JXTreeTable table = find(opened.get(0), JXTreeTable.class, null);
		// the root's two countries, expanded, with their three servers
		assertEquals(5, table.getRowCount());
		// Row 0 is the first country, so row 1 is the first server under it.
		assertEquals("Server 1", table.getValueAt(1, 0));
	}

	@Test
	public void cellEditorButtonOpensATableWithAComboEditor() throws Exception {
		List<Frame> opened = click("Table with Cell Editor", 1);
		assertEquals(1, opened.size());
		JTable table = find(opened.get(0), JTable.class, null);
		// The editor of column 1 must be a DefaultCellEditor that wraps a combo box.
		DefaultCellEditor editor = (DefaultCellEditor) table.getColumnModel().getColumn(1).getCellEditor();
		assertTrue(editor.getComponent() instanceof JComboBox);
	}
}
