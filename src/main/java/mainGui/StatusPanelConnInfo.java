/*
 * Lays out six caption and value rows in two columns. The value labels start empty and are
 * package-visible, so code in mainGui can set their text.
 */
package mainGui;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The details of the active connection that StatusPanel fills in: location, IP, response time
 * and the three timers.
 */
@SuppressWarnings("serial")
public class StatusPanelConnInfo extends JPanel {
	JLabel lblProxyLocation = new JLabel();
	JLabel lblProxyIP = new JLabel();
	JLabel lblResponseTime = new JLabel();
	JLabel lblThisTimer = new JLabel();
	JLabel lblAllTimer = new JLabel();
	JLabel lblSwitchTimer = new JLabel();

	public StatusPanelConnInfo() {
		// Zero rows lets the grid add a row for every two components, so each addRow call adds one
		// line, in call order.
		setLayout(new GridLayout(0, 2, 5, 5));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		addRow("Location:", lblProxyLocation);
		addRow("IP address:", lblProxyIP);
		addRow("Response time:", lblResponseTime);
		addRow("Connected for:", lblThisTimer);
		addRow("Total time:", lblAllTimer);
		addRow("Next switch in:", lblSwitchTimer);
	}

	/**
	 * The caption must be added before the value, or the two columns swap.
	 */
	private void addRow(String caption, JLabel value) {
		add(new JLabel(caption));
		add(value);
	}
}
