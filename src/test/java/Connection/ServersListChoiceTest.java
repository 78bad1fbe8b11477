package Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import Server.ServersList;
import Server.SshServer;

import org.junit.Test;

/**
 * The choices behind Last Session, Nearest Place, Any Country and a single country.
 */
public class ServersListChoiceTest {

	@Test
	public void choices() {
		ServersList sl = new ServersList();
		// A line with only four fields is refused.
		assertFalse(sl.Add("127.0.0.1;127.0.0.9;4040;2222"));
		sl.Add("127.0.0.1;127.0.0.2;4040;2222;idcuser;idcpass;US;a;0");
		sl.Add("127.0.0.1;127.0.0.3;4040;2222;idcuser;idcpass;DE;b;0");
		sl.Add("127.0.0.5;127.0.0.4;4040;2222;idcuser;idcpass;DE;c;0");
		SshServer us = sl.getServers().get(0);

		// nothing measured yet: Nearest Place still picks a server
		assertNotNull(sl.getLowerPing(null));
		// Pings of 30 and 10 with the third server unset: the 10 always wins, so an unmeasured
		// server never counts as lower. The picks are repeated ten times because the country
		// choice is random.
		sl.getServers().get(0).setResponse(30L);
		sl.getServers().get(1).setResponse(10L);
		for (int i = 0; i < 10; i++) {
			assertEquals("127.0.0.3", sl.getLowerPing(null).getRemoteHostIp());
			assertEquals("DE", sl.getRandomCountry("DE", null).getCountry());
		}
		// A country with no servers gives null, not a server from elsewhere.
		assertNull(sl.getRandomCountry("FR", null));

		// Last Session looks the server up by its remote host; an unknown one falls back
		assertSame(sl.getServers().get(2), sl.findServer("127.0.0.4"));
		assertNull(sl.findServer("127.0.0.9"));

		ServersList one = new ServersList();
		one.Add("127.0.0.1;127.0.0.2;4040;2222;idcuser;idcpass;US;a;0");
		// Given the only server, getRandom returns that same server rather than null.
		assertSame(one.getServers().get(0), one.getRandom(one.getServers().get(0)));
	}
}
