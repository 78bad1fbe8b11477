package mainGui;

import Web.IDownloadObserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Lies over the window as its glass pane while a download runs: it greys the window, shows a busy
 * sign and keeps the mouse from the controls below.
 */
@SuppressWarnings("serial")
public class WaitLayer extends JPanel implements IDownloadObserver {
	JFrame frame;
	JXBusyLabel busy = new JXBusyLabel();

	public WaitLayer(JFrame frame) {
		this.frame = frame;
		// Not opaque, so only the translucent fill below covers the window.
		setOpaque(false);
		setLayout(new GridBagLayout());
		busy.setText("Please wait...");
		add(busy);
		// a listener makes the glass pane take the mouse events
		addMouseListener(new MouseAdapter() {});
	}

	/**
	 * Puts the layer on the window and shows it until the first download ends.
	 */
	public void start() {
		// Replaces whatever glass pane the frame had.
		frame.setGlassPane(this);
		// Visible at once, without waiting for the queue's started notice.
		OnDownloadStarted();
	}

	@Override
	public void OnDownloadStarted() {
		busy.setBusy(true);
		setVisible(true);
	}

	@Override
	public void OnDownloadFinished() {
		busy.setBusy(false);
		setVisible(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// White at alpha 120 of 255, roughly half cover.
		g.setColor(new Color(255, 255, 255, 120));
		g.fillRect(0, 0, getWidth(), getHeight());
		// For a non-opaque panel super paints no background, so the fill stays.
		super.paintComponent(g);
	}
}
