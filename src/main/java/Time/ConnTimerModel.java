/*
 * Holds the mutable counters and switch settings that ConTimmer shares; the constructor seeds the
 * running total.
 */
package Time;

public
class ConnTimerModel{
	public long secConnected;
	public long secTotalConnected;
	public long secToSwitch;
	public long switchInterval;
	public boolean switchEnabled;
	
	public ConnTimerModel(long time) {
		secTotalConnected = time;
	}
	

}
