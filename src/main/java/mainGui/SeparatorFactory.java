/*
 * Builds a vertical separator that keeps its preferred width but is capped at 18 pixels high, so
 * box layouts cannot stretch it.
 */
package mainGui;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class SeparatorFactory {
	
	public static JSeparator getSeparator(){
		JSeparator separator = new JSeparator(SwingConstants.VERTICAL);

		Dimension size = new Dimension(separator.getPreferredSize().width, 18);

		separator.setMaximumSize(size);
		
		return separator;
	}

}
