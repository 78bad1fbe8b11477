// Stands in for a missing part of the bundled library: TElSSHCustomForwarding, the base of the SSH
// port forwarding components: the settings and handlers their forwarded connections read (the
// destination's DNS and IPv6 use, the SOCKS and HTTP proxy the connections go through, the socket
// timeout, the pacing priority and the intercept). No job of the program uses the library's
// forwarding (its tunnel uses jsch); nothing here sets these, so they keep their defaults.
package ObnoRix.SSHClient;

import ObnoRix.Base.TElDNSSettings;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TSBDNSKeyNeededEvent;
import ObnoRix.Base.TSBDNSKeyValidateEvent;
import ObnoRix.Base.TSBDNSResolveEvent;
import ObnoRix.SSHCommon.TSSHErrorEvent;

import org.freepascal.rtl.TObject;

public class TElSSHCustomForwarding extends TObject
{
	TElSSHForwardingIntercept FIntercept;
	TSBSSHForwardingPriority FPriority = TSBSSHForwardingPriority.fpNormal;
	boolean FDestUseDNS;
	protected boolean FDestUseIPv6;
	protected TElDNSSettings FDNS = new TElDNSSettings();
	protected int FSocketTimeout;
	protected boolean FUseSocks;
	protected int FSocksAuthentication;
	protected String FSocksUserCode = "";
	protected String FSocksPassword = "";
	protected String FSocksServer = "";
	protected int FSocksPort = 1080;
	protected int FSocksVersion;
	protected boolean FSocksResolveAddress;
	protected boolean FSocksUseIPv6;
	protected boolean FUseWebTunneling;
	protected String FWebTunnelAddress = "";
	protected int FWebTunnelPort = 3128;
	protected int FWebTunnelAuthentication;
	protected String FWebTunnelUserId = "";
	protected String FWebTunnelPassword = "";
	protected TElStringList FWebTunnelRequestHeaders = new TElStringList();
	protected TSSHErrorEvent FOnDNSError = new TSSHErrorEvent();
	protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded = new TSBDNSKeyNeededEvent();
	protected TSBDNSKeyValidateEvent FOnDNSKeyValidate = new TSBDNSKeyValidateEvent();
	protected TSBDNSResolveEvent FOnDNSResolve = new TSBDNSResolveEvent();

	public boolean GetDestUseIPv6()
	{
		return FDestUseIPv6;
	}

	public TElDNSSettings GetDNS()
	{
		return FDNS;
	}

	public int GetSocketTimeout()
	{
		return FSocketTimeout;
	}

	public boolean GetUseSocks()
	{
		return FUseSocks;
	}

	public int GetSocksAuthentication()
	{
		return FSocksAuthentication;
	}

	public String GetSocksUserCode()
	{
		return FSocksUserCode;
	}

	public String GetSocksPassword()
	{
		return FSocksPassword;
	}

	public String GetSocksServer()
	{
		return FSocksServer;
	}

	public int GetSocksPort()
	{
		return FSocksPort;
	}

	public int GetSocksVersion()
	{
		return FSocksVersion;
	}

	public boolean GetSocksResolveAddress()
	{
		return FSocksResolveAddress;
	}

	public boolean GetSocksUseIPv6()
	{
		return FSocksUseIPv6;
	}

	public boolean GetUseWebTunneling()
	{
		return FUseWebTunneling;
	}

	public String GetWebTunnelAddress()
	{
		return FWebTunnelAddress;
	}

	public int GetWebTunnelPort()
	{
		return FWebTunnelPort;
	}

	public int GetWebTunnelAuthentication()
	{
		return FWebTunnelAuthentication;
	}

	public String GetWebTunnelUserId()
	{
		return FWebTunnelUserId;
	}

	public String GetWebTunnelPassword()
	{
		return FWebTunnelPassword;
	}

	public TElStringList GetWebTunnelRequestHeaders()
	{
		return FWebTunnelRequestHeaders;
	}

	public TSSHErrorEvent GetOnDNSError()
	{
		return FOnDNSError;
	}

	public TSBDNSKeyNeededEvent GetOnDNSKeyNeeded()
	{
		return FOnDNSKeyNeeded;
	}

	public TSBDNSKeyValidateEvent GetOnDNSKeyValidate()
	{
		return FOnDNSKeyValidate;
	}

	public TSBDNSResolveEvent GetOnDNSResolve()
	{
		return FOnDNSResolve;
	}
}
