/*
 * One-line footer whose label shows the version and build from Settings under a grey top rule. A
 * 20-pixel vertical strut sets its height, and `setMessage` replaces the text with a leading
 * space.
 */
package mainGui;

import Settings.Settings;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {

	JLabel text;

	public StatusBar() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		text = new JLabel("Identity Cloaker Version " + Settings.version + " Build " + Settings.buld + " for OS X");
		text.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		text.setAlignmentX(JLabel.LEFT_ALIGNMENT);

		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		add(text);
		add(Box.createVerticalStrut(20));
	}

	public void setMessage(String message) {
		text.setText(" " + message);
	}

}
