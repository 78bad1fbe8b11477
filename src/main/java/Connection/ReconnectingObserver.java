/*
 * Reconnects after the data connection goes down. A DOWN event arms a one-shot five-second Swing
 * timer, and each firing reconnects to the last server that came up.
 */
package Connection;

import Commands.Commands;

import Server.SshServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class ReconnectingObserver implements ActionListener, IDataConnectionObserver {

	SshServer lastConnected = null;
	private Timer timer = null;
	int recconnectRetries = 0;
	
	void timerStop() {
		timer.stop();
	}
	
	void startTimer(int interval) {
		if(timer == null) {
			timer = new Timer(interval, this);
		} else {
			timer.setDelay(interval);
		}
		timer.setRepeats(false);
		timer.stop();
		timer.start();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(lastConnected == null) {
			return;
		}
		// Counts attempts since the last CONNECTION_UP, which resets it to zero; once three have
		// been made, a firing connects no more and stops the timer.
		if(recconnectRetries < 3) {
			Commands.connect(lastConnected);
			recconnectRetries++;
		} else {
			timerStop();
		}
	}


	@Override
	public void OnEvent(DataConnectionEvent event) {
		SshServer server = event.s;
		if(event.type == DataConnectionEventType.CONNECTION_UP) {
			lastConnected = server;
			recconnectRetries = 0;
		} else if(event.type == DataConnectionEventType.DOWN) {
			startTimer(5000);
		}
	}

}
