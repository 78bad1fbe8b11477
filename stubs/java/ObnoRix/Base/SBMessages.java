// Stands in for a missing part of the bundled library: SBMessages, the trial counter of the unlicensed library: no licence is set, so it refuses.
package ObnoRix.Base;

public class SBMessages {
	public static void TickCounter() {
		throw new EObnoRixError("No licence key is set");
	}
}
