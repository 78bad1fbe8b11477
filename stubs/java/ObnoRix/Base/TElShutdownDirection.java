// Stands in for a missing part of the bundled library: TElShutdownDirection, the directions a socket shutdown closes.
package ObnoRix.Base;

public enum TElShutdownDirection {
	sdReceive, sdSend, sdSendAndReceive;

	public final int fpcOrdinal() {
		return ordinal();
	}
}
