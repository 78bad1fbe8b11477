package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.ZenteViaManager;
import Connection.IDataConnectionObserver;

import Settings.Settings;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ExitEvent extends WindowAdapter implements IDataConnectionObserver {
	boolean closeRequest = false;
	boolean closing      = false;
	ZenteViaManager mngr;
	public ExitEvent (ZenteViaManager mngr) {
		this.mngr = mngr;
		// Registers itself with the manager so it hears the disconnect that follows its own end()
		// call.
		mngr.registerObserver(this);
	}
	public void windowClosing(WindowEvent e) {
		//window gui exit event
		Window mainWnd = e.getWindow();
		if (Settings.askOnExit) {
			JPanel pane = new JPanel();
			JCheckBox alwaysAsk = new JCheckBox("Always ask me before exiting Identity Cloaker.");
			alwaysAsk.setSelected(Settings.askOnExit);
			 
			pane.setLayout(new BoxLayout(pane,BoxLayout.PAGE_AXIS));
			pane.add(new JLabel("Are you sure you want to exit Identity Cloaker?"));
			pane.add(alwaysAsk);
			
			int confirm=JOptionPane.showOptionDialog(mainWnd,  pane, "Confirm exit",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
					null, null, null);
			
			// Saved whatever the answer, so unticking the box takes effect even if the user
			// cancels.
			Settings.askOnExit = alwaysAsk.isSelected();
			// Any answer other than Yes, including closing the dialog, keeps the app open.
			if (confirm != JOptionPane.YES_OPTION)
				return;
		}
		//life saver(sometimes user clicks many times on close)
		if(this.closing)
			return;
		closing = true;
		//if connection is active end it first then close app
		if (mngr.isActive()) {
			//disconnect event from gui
			closeRequest = true;
			// Exit is put off until the DISCONNECTED event, so settings are saved after the tunnel
			// ends.
			mngr.end();
		} else {
			exitCleanup();
		}
	}
	public void exitCleanup() {
		//save settings
		Settings.save();
		//exit application
		System.exit(0);
	}
	@Override
	public void OnEvent(DataConnectionEvent event) {
		//observe disconnect events if we are waiting on disconnect
		//then exit when we send disconnect event 
		if (event.type == DataConnectionEventType.DISCONNECTED && closeRequest) {
			// Cleared first so a second DISCONNECTED event cannot run cleanup again.
			closeRequest = false;
			exitCleanup();
		}
	}
}
