/*
 * Pings one fixed host and prints the measured time, and nothing is asserted.
 */
package Web.ping;

import org.junit.Test;

public class IDCPingTest {

	public boolean pingUrl(String address) {
		
		long res = IDCPing.pingUrl(address);
		System.out.print("Response time: " + res + " ms");
		return false;
	}

	@Test
	public void test() {
		pingUrl("203.0.113.10");
	}	
}
