// Stands in for a missing part of the bundled library: SBThreading, the thread helpers.
package ObnoRix.Base;

public class SBThreading {
	public static void Sleep(int Milliseconds) {
		try {
			Thread.sleep(Milliseconds);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
