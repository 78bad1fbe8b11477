/*
 * Counts connection time in a shared ConnTimerModel with a one-second Swing timer. When switching
 * is enabled it also counts down to an automatic server change through Commands.chagneServer.
 * Connection events start the timer on CONNECTED or SWITCHED and stop it on DISCONNECTING or
 * SWITCHING. After every tick, each registered IConnTimerObserver receives Tick() in registration
 * order.
 */
package Time;

import Commands.Commands;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Server.SshServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Timer;

public class ConTimmer implements ActionListener, IConnTimerSubject, IDataConnectionObserver {
	private Timer 	timer;
	private ConnTimerModel _model; 
	private ArrayList<IConnTimerObserver> observers 
		= new ArrayList<IConnTimerObserver>();

	@Override
	public void registerObserver(IConnTimerObserver observer) 
	{
		observers.add(observer);
	}

	@Override
	public void removeObserver(IConnTimerObserver observer) 
	{
		observers.remove(observer);
	}

	public ConTimmer(ConnTimerModel model) {
		_model = model;
		// Fires every 1000 ms on the Swing event thread, so ticks and observer calls both run
		// there.
		timer = new Timer(1000, this);
	}

	public void actionPerformed(ActionEvent e) {
		connTimerTick();
	}
	
	public final long getSecConnected(){
		return _model.secConnected;
	}

	public final long getSecToSwitchProxy(){
		return _model.secToSwitch;
	}

	public final boolean getSwitchProxy(){
		return _model.switchEnabled;
	}

	public final long getTotalConnTime(){
		return _model.secTotalConnected;	
	}

	public final void start() {
		refreshInterval();
		timer.start();
	}
	
	public final void refreshInterval(){
		if (_model.switchEnabled && _model.switchInterval>0){ 
			
			_model.secToSwitch = _model.switchInterval;
		}
	}
	
	public final void stop() { 
		// Only the session counter resets here; secTotalConnected keeps accumulating across
		// connections.
		_model.secConnected = 0;
		timer.stop(); 
	}

	private void connTimerTick() {
		_model.secConnected++;
		_model.secTotalConnected++;
		
		if (_model.switchEnabled){
			// With interval 3, the countdown goes 3 to 2 to 1 to 0 over three ticks, and the
			// fourth tick resets it to 3 and switches, so a switch comes every interval+1 seconds.
			if (_model.secToSwitch>0){
				_model.secToSwitch--;
			} else { 
				_model.secToSwitch = _model.switchInterval;
				Commands.chagneServer();
			}	
		} 
		 for (IConnTimerObserver ob : observers) 
         {
        	 ob.Tick();
         }
	}
	
	public final void enableSwitch(int interval){
		
		// Zero disables switching but leaves switchInterval unchanged.
		if (interval==0){
			_model.secToSwitch=0;
			_model.switchEnabled = false;
		} else {
			_model.secToSwitch = interval;
			_model.switchInterval = interval;
			_model.switchEnabled = true;
		}
	} 

	public final void Save(){
		
	}

	@Override
	public void OnEvent(DataConnectionEvent event) 
	{
		SshServer s = event.s;
		if(event.type == DataConnectionEventType.CONNECTED 
				|| event.type == DataConnectionEventType.SWITCHED)
		{
			// Unlike start(), this path skips refreshInterval(), so the countdown resumes from its
			// current value.
			this.timer.start();
		}
		else if(event.type == DataConnectionEventType.DISCONNECTING
				|| event.type == DataConnectionEventType.SWITCHING)
		{
			stop();
		}
	}

}
