/*
 * Window state listener whose handler reads the new state and ignores it.
 */
package mainGui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

public class IDCWindowState implements WindowStateListener {

	@Override
	public void windowStateChanged(WindowEvent event) {
		event.getNewState();
		
	}

}
