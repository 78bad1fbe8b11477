package Server;

import Connection.KnownHosts;

import java.util.ArrayList;
import java.util.Random;

public class ServersList {
	ArrayList<SshServer> servers = new ArrayList<SshServer>();
	
	public ArrayList<String> getCountries()
	{
		ArrayList<String> countries = new ArrayList<String>();
		for (SshServer s : servers)
		{
			if (s.getCountry() != null && !(countries.contains(s.getCountry())))
				countries.add(s.getCountry());
		}
		return countries;
	}
	
	public ArrayList<SshServer> getServers()
	{
		return servers;
	}
	
	/**
	 * Expects at least nine semicolon fields:
	 * destIp;remoteIp;destPort;sshPort;user;passwd;country;comment;key. Fewer fields returns false
	 * and adds nothing.
	 */
	public final boolean Add(String strDataLine)
	{
		// Limit -1 keeps trailing empty fields, so "a;;;;;;;;0" still yields nine entries.
		String[] data = strDataLine.split("[;]", -1);
		if (data.length < 9)
			return false;
		SshServer server = new SshServer();
		server.setDestIp(data[0]);
		server.setRemoteHostIp(data[1]);
		// A non-numeric port throws NumberFormatException out of Add and the server is not added.
		server.setDestPort(Integer.parseInt(data[2]));
		server.setSSHPort(Integer.parseInt(data[3]));
		server.setUser(data[4]);
		server.setPasswd(data[5]);
		server.setCountry(data[6]);
		server.setComment(data[7]);
		// -1 marks an unmeasured response; getLowerPing skips it and the table shows "unknown".
		server.setResponse((long)-1);
	
		//clear the \ escape char
		int trimEndIndex = data[8].indexOf('\\');
		// Everything from the first backslash on is cut, e.g. "AAAA\r" becomes "AAAA".
		if (trimEndIndex >= 0)
			data[8] = data[8].substring(0, trimEndIndex);
		
		//check if it has a valid ssh key
		if (!(data[8].equals("0")))
		{
			//add the key and the remote server ip
			KnownHosts kh = KnownHosts.GetKnownHosts();
			kh.addHost(server.getDestIp(), data[8]);
		}
		servers.add(server);
		return true;
	}
	
	//finds in the servers list the one with the lower ping
	public SshServer getLowerPing(SshServer connected)
	{
		if (servers.isEmpty())
			return null;
		
		ArrayList<SshServer> list = new ArrayList<SshServer>(); 
		long min = Long.MAX_VALUE;
		long res;
		
		for (SshServer s : servers)
		{
			res = s.getResponse();
			// Only responses of zero or more count; -1 means not measured yet.
			if (res > -1)
			{
				//if res is lower, reset the list with this server
				if (res < min)
				{
					list.clear();
					list.add(s);
					min = res;
				}
				//has the same response of the lower ping. 
				else if (res == min)
				{
					list.add(s);
				}
			}
		}
		
		if (list.isEmpty())
		{
			//switch to a random proxy.
			return getRandom(connected);
		}
		
		Random r = new Random();
		return list.get(r.nextInt(list.size()));
	}
	
	/**
	 * Tries up to four random picks to avoid returning the connected server, so it can still
	 * return it.
	 */
	public SshServer getRandom(SshServer connected)
	{
		if (servers.isEmpty())
			return null;
		
		if (servers.size() == 1)
			return servers.get(0);
		
		Random r = new Random();
		SshServer server = connected;
		int max = 0;
		// obtain a different server to connect with
		while (connected == server && max++ < 3)
		{
			server = servers.get(r.nextInt(servers.size()));
		}
		return server;
	}

	public SshServer findServer(String remoteHostIp)
	{
		for (SshServer realS : servers)
		{
			// Throws NullPointerException if a server has no remoteHostIp.
			if (realS.getRemoteHostIp().equals(remoteHostIp))
				return realS;
		}
		return null;
	}
	
	/**
	 * connected is not used here; the result may be the connected server. A null country on any
	 * server throws.
	 */
	public SshServer getRandomCountry(String countryKey, SshServer connected)
	{
		if (servers.isEmpty())
			return null;
		
		ArrayList<SshServer> list = new ArrayList<SshServer>();
		for (SshServer s: servers)
		{
			if (s.getCountry().equals(countryKey))
				list.add(s);
		}
		
		if (list.isEmpty())
			return null;
		
		Random r = new Random();
		return list.get(r.nextInt(list.size()));
	}
}
