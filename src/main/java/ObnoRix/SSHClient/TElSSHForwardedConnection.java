/*
 * Runs one forwarded connection as its own thread, moving bytes between a TElSocket and an SSH
 * tunnel channel until both sides reach their final state. Data arriving from the channel is
 * appended by OnConnectionData to FSocketBuffer under FSharedResource, and Execute drains it to
 * the socket through a send spool; bytes read from the socket go into FChannelBuffer, which
 * Execute sends over FConnection. Before moving data, Execute can open the socket itself and, for
 * dynamic forwarding, run a SOCKS handshake whose callbacks record the destination that
 * ConnectLocalTunnel then opens. When the owner chain has an intercept, data and open/close events
 * go to it instead of the buffers. DNS and SOCKS callbacks pass their arguments through shared
 * fields on the owner session, guarded by its FGuiCS, and DoSynchronize.
 */
package ObnoRix.SSHClient;

import ObnoRix.Base.EElDNSSECError;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBThreading;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCriticalSection;
import ObnoRix.Base.TElDNSPublicKeyRecord;
import ObnoRix.Base.TElDNSResourceRecordSet;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TElSocket;
import ObnoRix.Base.TElThread;
import ObnoRix.Base.TSBDNSKeyNeededEvent;
import ObnoRix.Base.TSBDNSKeyValidateEvent;
import ObnoRix.Base.TSBDNSResolveEvent;
import ObnoRix.Base.TSBInteger;
import ObnoRix.Base.TSBSocksAuthMethodChooseEvent;
import ObnoRix.Base.TSBSocksAuthPasswordEvent;
import ObnoRix.Base.TSBSocksConnectEvent;
import ObnoRix.Base.TThreadMethod;
import ObnoRix.SSHCommon.TElLocalPortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHTunnelConnection;
import ObnoRix.SSHCommon.TSSHDataEvent;
import ObnoRix.SSHCommon.TSSHErrorEvent;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSHForwardedConnection extends TElThread
{
	/**
	 * Either assigned through SetSocket or created by Execute when FEstablishSocketConnection is
	 * set and FHost is non-empty.
	 */
	TElSocket FSocket;
	TElSSHTunnelConnection FConnection;
	TElSSHForwardingSession FOwner;
	TElSSHForwardingTunnel FTunnel;
	TElSharedResource FSharedResource;
	/**
	 * Bytes read from the socket and waiting for the channel; only the first FChannelBufferLen
	 * bytes are valid, and the array is grown but never shrunk.
	 */
	byte[] FChannelBuffer;
	int FChannelBufferLen;
	/**
	 * Bytes from the channel waiting for the socket; its length always equals the pending count,
	 * and every access goes through FSharedResource.
	 */
	byte[] FSocketBuffer;
	/**
	 * Lets Execute test for pending socket output without taking FSharedResource; it is updated by
	 * each write to or read from FSocketBuffer.
	 */
	boolean FSocketBufferEmpty;
	/**
	 * Running byte counters for the four directions; they are only ever added to and are never
	 * reset.
	 */
	long FReceivedFromSocket;
	long FSentToSocket;
	long FReceivedFromChannel;
	long FSentToChannel;
	TSBSSHForwardingSocketState FSocketState;
	TSBSSHForwardingChannelState FChannelState;
	TObject FData;
	/**
	 * Guards FConnection, the termination flags and the state changes made by SetSocket,
	 * SetConnection and ConnClosed.
	 */
	TElCriticalSection FCS;
	/**
	 * When true and FHost is non-empty, Execute creates the socket and connects it to FHost:FPort
	 * before moving any data.
	 */
	boolean FEstablishSocketConnection;
	String FHost;
	int FPort;
	boolean FUseOwnerProxySettings;
	String FForwardedHost;
	int FForwardedPort;
	boolean FDestUsingIPv6;
	boolean FForwardedUsingIPv6;
	String FDestHost;
	int FDestPort;
	int FBoundPort;
	boolean FAutoAdjustPriority;
	int FKeepAlivePeriod;
	/**
	 * Read together with FTerminating in Execute: terminating without flushing lets the socket
	 * close while FSocketBuffer still holds data.
	 */
	boolean FFlushCachedData;
	boolean FTerminating;
	boolean FUseDynamicForwarding;
	boolean FResolveDynamicForwardingAddresses;
	TElLocalPortForwardSSHTunnel FDynForwardingTunnel;
	/**
	 * Destination requested by the SOCKS client, stored by SocksConnect during the handshake and
	 * used afterwards by ConnectLocalTunnel.
	 */
	String FDynDestHost;
	int FDynDestPort;

	public boolean GetAutoAdjustPriority()
	{
		boolean result;
		result = FAutoAdjustPriority;
		return result;
	}

	public void SetAutoAdjustPriority(boolean Value)
	{
		FAutoAdjustPriority = Value;
	}

	public TElSocket GetSocket()
	{
		TElSocket result;
		result = FSocket;
		return result;
	}

	public long GetReceivedFromSocket()
	{
		long result;
		result = FReceivedFromSocket;
		return result;
	}

	public long GetSentToSocket()
	{
		long result;
		result = FSentToSocket;
		return result;
	}

	public long GetReceivedFromChannel()
	{
		long result;
		result = FReceivedFromChannel;
		return result;
	}

	public long GetSentToChannel()
	{
		long result;
		result = FSentToChannel;
		return result;
	}

	public TSBSSHForwardingSocketState GetSocketState()
	{
		TSBSSHForwardingSocketState result;
		result = FSocketState;
		return result;
	}

	public TSBSSHForwardingChannelState GetChannelState()
	{
		TSBSSHForwardingChannelState result;
		result = FChannelState;
		return result;
	}

	public TObject GetData()
	{
		TObject result;
		result = FData;
		return result;
	}

	public void SetData(TObject Value)
	{
		FData = Value;
	}

	public String GetForwardedHost()
	{
		String result;
		result = "";
		result = FForwardedHost;
		return result;
	}

	public int GetForwardedPort()
	{
		int result;
		result = FForwardedPort;
		return result;
	}

	public String GetDestHost()
	{
		String result;
		result = "";
		result = FDestHost;
		return result;
	}

	public int GetDestPort()
	{
		int result;
		result = FDestPort;
		return result;
	}

	public int GetBoundPort()
	{
		int result;
		result = FBoundPort;
		return result;
	}

	public int GetKeepAlivePeriod()
	{
		int result;
		result = FKeepAlivePeriod;
		return result;
	}

	public void SetKeepAlivePeriod(int Value)
	{
		FKeepAlivePeriod = Value;
	}

	public boolean GetDestUsingIPv6()
	{
		boolean result;
		result = FDestUsingIPv6;
		return result;
	}

	public boolean GetForwardedUsingIPv6()
	{
		boolean result;
		result = FForwardedUsingIPv6;
		return result;
	}

	/**
	 * Sets only flags; Execute reads them on its next pass and decides whether the socket may
	 * close before FSocketBuffer is drained.
	 */
	final void StartTermination(boolean FlushCachedData)
	{
		FCS.Acquire();
		try
		{
			FFlushCachedData = FlushCachedData;
			FTerminating = true;
		}
		finally
		{
			FCS.Release();
		}
	}

	/**
	 * Takes up to MaxSize bytes from the front of FSocketBuffer and shifts the rest down. Example:
	 * with 10 bytes buffered and MaxSize 4, four bytes are copied, six move to index 0, the array
	 * is cut to length 6 and FSocketBufferEmpty stays false.
	 */
	final int ReadFromSocketBuffer(byte[] Buffer, int StartIndex, int MaxSize)
	{
		int result;
		FSharedResource.WaitToRead();
		try
		{
			result = 
				(int)SBUtils.Min((long)MaxSize, (long)(FSocketBuffer != null ? FSocketBuffer.length : 0));
			SBUtils.Move(FSocketBuffer, 0, Buffer, StartIndex, result);
			// The remaining tail must move to the front before the length cut, otherwise the cut
			// would discard unread bytes.
			SBUtils.Move(FSocketBuffer, result, FSocketBuffer, 0, (FSocketBuffer != null ? FSocketBuffer.length : 0) - result);
			FSocketBuffer = (byte[])system.fpc_setlength_dynarr_generic(FSocketBuffer, new byte[(FSocketBuffer != null ? FSocketBuffer.length : 0) - result], false, true);
			if ((FSocketBuffer != null ? FSocketBuffer.length : 0) != 0)
				FSocketBufferEmpty = false;
			else
				FSocketBufferEmpty = true;
		}
		finally
		{
			FSharedResource.Done();
		}
		return result;
	}

	/**
	 * Works like ReadFromSocketBuffer but without locking and without shrinking the array; only
	 * FChannelBufferLen records how much remains.
	 */
	final int ReadFromChannelBuffer(byte[] Buffer, int StartIndex, int MaxSize)
	{
		int result;
		result = (int)SBUtils.Min((long)MaxSize, (long)FChannelBufferLen);
		SBUtils.Move(FChannelBuffer, 0, Buffer, StartIndex, result);
		SBUtils.Move(FChannelBuffer, result, FChannelBuffer, 0, (FChannelBuffer != null ? FChannelBuffer.length : 0) - result);
		FChannelBufferLen -= result;
		return result;
	}

	/**
	 * Appends under the writer side of FSharedResource so OnConnectionData can add data while
	 * Execute is draining the buffer. Example: 6 bytes buffered plus Size 4 gives an array of
	 * length 10 with the new bytes at index 6.
	 */
	final void WriteToSocketBuffer(byte[] Buffer, int StartIndex, int Size)
	{
		FSharedResource.WaitToWrite();
		try
		{
			int OldLen = (FSocketBuffer != null ? FSocketBuffer.length : 0);
			FSocketBuffer = (byte[])system.fpc_setlength_dynarr_generic(FSocketBuffer, new byte[OldLen + Size], false, true);
			SBUtils.Move(Buffer, StartIndex, FSocketBuffer, OldLen, Size);
			FSocketBufferEmpty = false;
		}
		finally
		{
			FSharedResource.Done();
		}

	}

	/**
	 * Reallocates only when the used length plus Size exceeds the array length. Example:
	 * FChannelBufferLen 5, array length 8 and Size 10 grow the array to 15; a later write of 3
	 * into the same array needs no growth.
	 */
	final void WriteToChannelBuffer(byte[] Buffer, int StartIndex, int Size)
	{
		int OldLen = FChannelBufferLen;
		if (OldLen + Size > (FChannelBuffer != null ? FChannelBuffer.length : 0))
			FChannelBuffer = (byte[])system.fpc_setlength_dynarr_generic(FChannelBuffer, new byte[OldLen + Size], false, true);
		SBUtils.Move(Buffer, StartIndex, FChannelBuffer, OldLen, Size);
		FChannelBufferLen += Size;
	}

	/**
	 * Data handler registered on the channel by SetConnection. With an intercept the bytes go to
	 * ChannelRead and Size stays 0, so FReceivedFromChannel only counts bytes placed in
	 * FSocketBuffer.
	 */
	final void OnConnectionData(TObject Sender, byte[] Buffer)
	{
		int Size;
		TElSSHForwardingIntercept Intercept;
		Size = 0;
		FCS.Acquire();
		try
		{
			Intercept = GetIntercept();
			if (Intercept != null)
			{
				Intercept.ChannelRead(this, Buffer);
			}
			else
			{
				Size = (Buffer != null ? Buffer.length : 0);
				WriteToSocketBuffer(Buffer, 0, Size);
			}

			FReceivedFromChannel += Size;
		}
		finally
		{
			FCS.Release();
		}
	}

	/**
	 * Reports a DNS failure only when the top-level owner has an OnDNSError handler; the code is
	 * stored in the session's FLastInt and DoDNSError runs through DoSynchronize.
	 */
	final void OnDNSError(int ErrorCode)
	{
		if (((TSSHErrorEvent)FOwner.FOwner.GetOnDNSError()).method.code != null)
		{
			FOwner.FGuiCS.Acquire();
			try
			{
				FOwner.FLastInt = ErrorCode;
				FOwner.DoSynchronize(new TThreadMethod(FOwner, "DoDNSError", new Class[0]));
			}
			finally
			{
				FOwner.FGuiCS.Release();
			}
		}
	}

	/**
	 * Out-parameters are one-element arrays. Inputs are copied into the owner session's shared
	 * FLast* fields, DoDNSKeyNeeded runs through DoSynchronize, and the key and release flag are
	 * read back while FGuiCS is still held, so other connections cannot overwrite those fields in
	 * between.
	 */
	final void OnDNSKeyNeeded(TObject Sender, String Owner, short KeyTag, byte Algorithm, 
		TElDNSPublicKeyRecord[] Key, boolean[] ReleaseKey)
	{
		int KeyTag1;
		short Algorithm2;
		// Widens the signed Java values to their unsigned range, e.g. a KeyTag of (short)-1
		// becomes 65535 and an Algorithm of (byte)-56 becomes 200.
		KeyTag1 = KeyTag & 0xFFFF;
		Algorithm2 = (short)(Algorithm & 0xFF);
		if (((TSBDNSKeyNeededEvent)FOwner.FOwner.GetOnDNSKeyNeeded()).method.code != null)
		{
			FOwner.FGuiCS.Acquire();
			try
			{
				FOwner.FLastStr1 = Owner;
				FOwner.FLastInt = KeyTag1;
				FOwner.FLastInt2 = Algorithm2;
				FOwner.FLastObj = Key[0];
				FOwner.FLastBool = ReleaseKey[0];
				FOwner.DoSynchronize(new TThreadMethod(FOwner, "DoDNSKeyNeeded", new Class[0]));
				Key[0] = (TElDNSPublicKeyRecord)FOwner.FLastObj;
				ReleaseKey[0] = FOwner.FLastBool;
			}
			finally
			{
				FOwner.FGuiCS.Release();
			}
		}
	}

	/**
	 * Same hand-off pattern as OnDNSKeyNeeded: the handler may change FLastBool, which becomes the
	 * returned validity.
	 */
	final void OnDNSKeyValidate(TObject Sender, TElDNSPublicKeyRecord Key, boolean[] Valid)
	{
		if (((TSBDNSKeyValidateEvent)FOwner.FOwner.GetOnDNSKeyValidate()).method.code != null)
		{
			FOwner.FGuiCS.Acquire();
			try
			{
				FOwner.FLastObj = Key;
				FOwner.FLastBool = Valid[0];
				FOwner.DoSynchronize(new TThreadMethod(FOwner, "DoDNSKeyValidate", new Class[0]));
				Valid[0] = FOwner.FLastBool;
			}
			finally
			{
				FOwner.FGuiCS.Release();
			}
		}
	}

	/**
	 * Forwards resolve results to DoDNSResolve; nothing is read back, so the handler cannot change
	 * the outcome here.
	 */
	final void OnDNSResolve(TObject Sender, String HostName, TElDNSResourceRecordSet Response, 
		int ResolveResult, byte SecurityStatus)
	{
		short SecurityStatus2;
		SecurityStatus2 = (short)(SecurityStatus & 0xFF);
		if (((TSBDNSResolveEvent)FOwner.FOwner.GetOnDNSResolve()).method.code != null)
		{
			FOwner.FGuiCS.Acquire();
			try
			{
				FOwner.FLastStr1 =HostName;
				FOwner.FLastObj = Response;
				FOwner.FLastInt = (int)ResolveResult;
				FOwner.FLastInt2 = SecurityStatus2;
				FOwner.DoSynchronize(new TThreadMethod(FOwner, "DoDNSResolve", new Class[0]));
			}
			finally
			{
				FOwner.FGuiCS.Release();
			}
		}
	}

	/**
	 * Copies address, IP version, DNS and (optionally) proxy settings from the top-level owner
	 * onto FSocket, then connects with the owner's socket timeout. A return code of 0 marks the
	 * socket active; any other code raises EElSSHForwardingError with that code in the message.
	 */
	final void ConnectViaSocket() throws EElSSHForwardingError, EElDNSSECError
	{
		int err;

		FSocket.SetAddress(FHost);
		FSocket.SetPort(FPort);
		FSocket.SetUseIPv6(FOwner.FOwner.GetDestUseIPv6());

		// The owner's DNS settings are copied and explicitly enabled only when FDestUseDNS is set;
		// otherwise the socket keeps its own DNS configuration.
		if (FOwner.FOwner.FDestUseDNS)
		{
			FSocket.GetDNS().Assign(FOwner.FOwner.GetDNS());
			FSocket.GetDNS().SetEnabled(true);
		}

		if (FUseOwnerProxySettings)
		{
			FSocket.SetUseSocks(FOwner.FOwner.GetUseSocks());
			FSocket.SetSocksAuthentication(FOwner.FOwner.GetSocksAuthentication());
			FSocket.SetSocksPassword(FOwner.FOwner.GetSocksPassword());
			FSocket.SetSocksUserCode(FOwner.FOwner.GetSocksUserCode());
			FSocket.SetSocksPort(FOwner.FOwner.GetSocksPort());
			FSocket.SetSocksResolveAddress(FOwner.FOwner.GetSocksResolveAddress());
			FSocket.SetSocksServer(FOwner.FOwner.GetSocksServer());
			FSocket.SetSocksPort(FOwner.FOwner.GetSocksPort());
			FSocket.SetSocksVersion(FOwner.FOwner.GetSocksVersion());
			FSocket.SetSocksUseIPv6(FOwner.FOwner.GetSocksUseIPv6());
			FSocket.SetUseWebTunneling(FOwner.FOwner.GetUseWebTunneling());
			FSocket.SetWebTunnelAddress(FOwner.FOwner.GetWebTunnelAddress());
			FSocket.SetWebTunnelPort(FOwner.FOwner.GetWebTunnelPort());
			FSocket.SetWebTunnelAuthentication(FOwner.FOwner.GetWebTunnelAuthentication());
			FSocket.SetWebTunnelUserId(FOwner.FOwner.GetWebTunnelUserId());
			FSocket.SetWebTunnelPassword(FOwner.FOwner.GetWebTunnelPassword());
			FSocket.GetWebTunnelRequestHeaders().Assign(FOwner.FOwner.GetWebTunnelRequestHeaders());
		}

		err = FSocket.Connect(FOwner.FOwner.GetSocketTimeout());
		if (err == 0)
		{
			FSocketState = TSBSSHForwardingSocketState.fssActive;
			FDestUsingIPv6 = FSocket.GetUsingIPv6();

			// Passes the address family actually used on to the tunnel so that it reports the same
			// value.
			if (FTunnel != null)
				FTunnel.FUsingIPv6 = FDestUsingIPv6;

			TElSSHForwardingIntercept Intercept = GetIntercept();
			if (Intercept != null)
				Intercept.SocketOpen(this);
		}
		else
			throw new EElSSHForwardingError(SBStrUtils.Format("SSH connection error (%d)", new Object[]{
  				Integer.valueOf(err) }));

	}

	/**
	 * Runs the server side of a SOCKS handshake on the already accepted socket. The three
	 * callbacks are bound by name to SocksAuthMethodChoose, SocksAuthPassword and SocksConnect, so
	 * their signatures must stay as listed in the Class arrays.
	 */
	final void PerformSocksNegotiation() throws ClassNotFoundException {



		FSocket.SocksAccept(FOwner.FOwner.GetSocketTimeout(), 
				new TSBSocksAuthMethodChooseEvent(this, "SocksAuthMethodChoose", new Class[] {TObject.class, Class.forName("[I"), TSBInteger.class}), 
				new TSBSocksAuthPasswordEvent(this, "SocksAuthPassword", new Class[] {TObject.class, String.class, String.class}), 
				new TSBSocksConnectEvent(this, "SocksConnect", new Class[] {TObject.class, String.class, int.class}), 
				true, FResolveDynamicForwardingAddresses);
	}

	/**
	 * Opens the dynamic-forwarding tunnel towards the destination that SocksConnect recorded, so
	 * it must run after PerformSocksNegotiation. It does nothing unless the owner is a local
	 * port-forwarding session with a TElSSHLocalPortForwarding owner and FDynForwardingTunnel is
	 * set.
	 */
	final void ConnectLocalTunnel()
	{
		String RemoteHost;
		int RemotePort;

		RemoteHost = "";
		if (
			((FOwner instanceof TElSSHLocalPortForwardingSession) &&
			((FOwner.FOwner instanceof TElSSHLocalPortForwarding)) &&
			(FDynForwardingTunnel != null) ))
		{
			FOwner.FCS.Acquire();
			try
			{
				FDynForwardingTunnel.SetToHost(FDynDestHost);
				FDynForwardingTunnel.SetToPort(FDynDestPort);
				// When the owner asks for it, the client's remote address and port from the socket
				// are passed to Open so the server learns where the connection came from.
				if (!((TElSSHLocalPortForwarding)FOwner.FOwner).GetReportRealClientLocationToServer())
					FDynForwardingTunnel.Open(this);
				else
				{
					RemoteHost = FSocket.GetRemoteAddress();
					RemotePort = FSocket.GetPort();
					FDynForwardingTunnel.Open(this, RemoteHost, RemotePort);
				}

			}
			finally
			{
				FOwner.FCS.Release();
			}
		}
	}

	/**
	 * Non-local sessions accept the handshake and leave AuthMethod untouched. Local sessions
	 * delegate to the session, with one-element arrays acting as out-parameters for the chosen
	 * method and the result.
	 */
	final boolean SocksAuthMethodChoose(TObject Sender, int[] AuthMethods, TSBInteger AuthMethod)
	{
		boolean result;
		int AMethod;

		// The session receives a copy of the offered methods, not the caller's array.
		int[] tempAuthMethods = (AuthMethods != null) ? new int[AuthMethods.length] : new int[0];
		system.fpc_copy_shallow_array(AuthMethods, tempAuthMethods, -1, -1);
		AuthMethods = tempAuthMethods;

		AMethod = 0;
		result = false;
		if (!(FOwner instanceof TElSSHLocalPortForwardingSession))
			result = true;
		else
		{
			int[] methodRef = new int[] { AMethod };
			boolean[] resultRef = new boolean[] { result };
			((TElSSHLocalPortForwardingSession)FOwner).DoConnectionSocksAuthMethodChoose(this, AuthMethods, methodRef, resultRef);
			AMethod = methodRef[0];
			result = resultRef[0];
			AuthMethod.Value = AMethod;
		}
		return result;
	}

	/**
	 * Rejects password authentication unless the owner is a local port-forwarding session, in
	 * which case the session decides.
	 */
	final boolean SocksAuthPassword(TObject Sender, String Username, String Password)
	{
		boolean result;
		result = false;
		if (!(FOwner instanceof TElSSHLocalPortForwardingSession))
			result = false;
		else
		{
			boolean[] resultRef = new boolean[] { result };
			((TElSSHLocalPortForwardingSession)FOwner).DoConnectionSocksAuthPassword(this, Username, Password, resultRef);
			result = resultRef[0];
		}
		return result;
	}

	/**
	 * The destination is stored before the session is asked, so FDynDestHost and FDynDestPort are
	 * set even when the request is refused.
	 */
	final boolean SocksConnect(TObject Sender, String DestHost, int DestPort)
	{
		boolean result;
		result = false;
		FDynDestHost = DestHost;
		FDynDestPort = DestPort;
		if (!(FOwner instanceof TElSSHLocalPortForwardingSession))
			result = false;
		else
		{
			boolean[] resultRef = new boolean[] { result };
			((TElSSHLocalPortForwardingSession)FOwner).DoConnectionSocksConnect(this, DestHost, DestPort, resultRef);
			result = resultRef[0];
		}
		return result;
	}

	/**
	 * Value must be non-null because its data handler is set at once; binding OnConnectionData by
	 * name requires the (TObject, byte[]) signature. The channel is marked active under FCS.
	 */
	protected final void SetConnection(TElSSHTunnelConnection Value) throws ClassNotFoundException
	{
		FCS.Acquire();
		try
		{
			FConnection = Value;
			FConnection.SetOnData((TSSHDataEvent)new TSSHDataEvent(this, "OnConnectionData", new Class[] {TObject.class, Class.forName("[B")}));
			FChannelState = TSBSSHForwardingChannelState.fcsActive;
		}
		finally
		{
			FCS.Release();
		}
	}

    /**
     * Value must be non-null. Socket state 4 maps to fssActive, 6 to fssEstablishing, and any
     * other value to fssClosed.
     */
    public final void SetSocket(TElSocket Value)
    {
        FCS.Acquire();
		try
		{
			FSocket = Value;
			if (FSocket.GetState() != 4)
			{
				if (FSocket.GetState() != 6)
					FSocketState = TSBSSHForwardingSocketState.fssClosed;
				else
					FSocketState = TSBSSHForwardingSocketState.fssEstablishing;
			}
			else
				FSocketState = TSBSSHForwardingSocketState.fssActive;
		}
		finally
		{
			FCS.Release();
		}
    }

	/**
	 * Returns null when either owner link is missing, so callers only need to test the result.
	 */
	protected final TElSSHForwardingIntercept GetIntercept()
	{
		TElSSHForwardingIntercept result;
		if (FOwner != null && FOwner.FOwner != null)
			result = FOwner.FOwner.FIntercept;
		else
			result = null;
		return result;
	}

	/**
	 * First optionally connects the socket and runs SOCKS negotiation, then loops: read socket
	 * into FChannelBuffer, drain FSocketBuffer to the socket, send FChannelBuffer to the channel,
	 * close one side when the other has finished, and idle according to priority and inactivity.
	 * The loop ends when the thread is terminated or both states have ordinal 3; afterwards it
	 * detaches from the channel and removes itself from the owner's list.
	 */
	@Override
    protected void Execute()
    {
		SBSSHForwarding_fpcNestedvarsClosure1052 nestedVars = new SBSSHForwarding_fpcNestedvarsClosure1052();
		nestedVars.self = this;
		TElSSHForwardingIntercept Intercept;
		boolean ForcedTerminating;

		byte[] Buf = new byte[]{  };
		byte[] SendSpool = new byte[]{  };
		boolean SendDone, CanSend, Changed;
		int Left, Ptr;
		int Read = 0, Sent = 0, SendCounter, SendSpoolOffset, SendSpoolSize;
		int Counter, CounterThreshold, LastActivityTick, LastKeepAliveTick, CurrTick;
		int SleepDelay, WaitDelay, I1;

		SendCounter = 0;

		// Any connection failure marks both socket and channel closed, so the main loop below
		// exits on its first check without moving data.
		if (FEstablishSocketConnection && ((FHost != null ? FHost.length() : 0) > 0))
		{
			FSocket = new TElSocket();
            try
            {
                FSocket.SetSocketType(0);

				FSocket.SetOnDNSKeyNeeded((TSBDNSKeyNeededEvent)new TSBDNSKeyNeededEvent(this, "OnDNSKeyNeeded", new Class[] {TObject.class, String.class, short.class, byte.class, Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), Class.forName("[Z")}));
				FSocket.SetOnDNSKeyValidate((TSBDNSKeyValidateEvent)new TSBDNSKeyValidateEvent(this, "OnDNSKeyValidate", new Class[] {TObject.class, TElDNSPublicKeyRecord.class, Class.forName("[Z")}));
				FSocket.SetOnDNSResolve((TSBDNSResolveEvent)new TSBDNSResolveEvent(this, "OnDNSResolve", new Class[] {TObject.class, String.class, TElDNSResourceRecordSet.class, int.class, byte.class}));

				ConnectViaSocket();
            }
            catch (EElDNSSECError e)
            {
                OnDNSError(e.GetErrorCode());
                FSocketState = TSBSSHForwardingSocketState.fssClosed;
                FChannelState = TSBSSHForwardingChannelState.fcsClosed;
            }
            catch (Exception e)
            {
                FSocketState = TSBSSHForwardingSocketState.fssClosed;
                FChannelState = TSBSSHForwardingChannelState.fcsClosed;
            }
		}

		// Runs even when the connect above failed; any error here also marks both sides closed.
		if (FUseDynamicForwarding)
		{
			try
			{
				PerformSocksNegotiation();
				ConnectLocalTunnel();
			}
			catch (Throwable e)
			{
				FSocketState = TSBSSHForwardingSocketState.fssClosed;
				FChannelState = TSBSSHForwardingChannelState.fcsClosed;
			}
		}

		// Priority picks the pacing: ordinal 0 sleeps 10 every 1001 passes, ordinal 1 sleeps 10
		// every 2001 passes, and any other value calls Sleep(0) after every pass.
		int fpcOrdinal = FOwner.FOwner.FPriority.fpcOrdinal();
		if (fpcOrdinal >= 0)
		{
			switch (fpcOrdinal)
			{
				case 0:
				{
					SleepDelay = 10;
					WaitDelay = 0;
					CounterThreshold = 1000;
				}
				break;

				case 1:
				{
					SleepDelay = 10;
					WaitDelay = 0;
					CounterThreshold = 2000;
				}
				break;

				default:
				{
					SleepDelay = 0;
					WaitDelay = 0;
					CounterThreshold = 0;
				}
				break;
			}
		}
		else
		{
			SleepDelay = 0;
			WaitDelay = 0;
			CounterThreshold = 0;
		}

		// Buf serves both for socket reads and for channel send chunks; SendSpool holds one batch
		// taken from FSocketBuffer, and SendSpoolOffset/SendSpoolSize track how much of it is
		// still unsent across passes.
		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[128000], false, true);
		SendSpool = (byte[])system.fpc_setlength_dynarr_generic(SendSpool, new byte[128000], false, true);
		SendSpoolOffset = 0;
		SendSpoolSize = 0;
		Counter = 0;
		LastActivityTick = (int)SBUtils.GetTickCount();
		LastKeepAliveTick = LastActivityTick;
		while (!(GetTerminated()) && (FSocketState.fpcOrdinal() != 3 || FChannelState.fpcOrdinal() != 3))
		{
			Changed = false;
			if (FSocketState.fpcOrdinal() == 1 && FSocket.GetState() == 4)
			{
				try
				{
					// New socket data is read only while FChannelBufferLen is below MAX_CACHE_SIZE
					// (262144), which stops reading when the channel falls behind; one read of up
					// to 128000 bytes can still push the buffer past that limit.
					if (FChannelBufferLen < MAX_CACHE_SIZE && FSocket.CanReceive(WaitDelay))
					{
						// Receive takes its buffer and byte count as one-element arrays and may
						// replace both.
						byte[][] bufTmp = new byte[1][];
						system.fpc_initialize_array_dynarr(bufTmp,0);
						bufTmp[0] = Buf;
						int[] intTmp = new int[1];
						intTmp[0] = Read;
						FSocket.Receive(bufTmp, (Buf != null ? Buf.length : 0), intTmp);
						Buf = bufTmp[0];
						Read = intTmp[0];

						// A zero or negative count is treated as the peer closing the socket.
						if (Read <= 0)
						{
							FSocketState = TSBSSHForwardingSocketState.fssClosed;
							FSocket.Close(true);
							Execute_SocketClose(nestedVars);
						}
						else
						{
							Intercept = GetIntercept();
							if (Intercept != null)
								Intercept.SocketRead(this, SBUtils.CloneBuffer(Buf, 0, Read));
							else
								WriteToChannelBuffer(Buf, 0, Read);
						}

						FReceivedFromSocket += Read;
						Changed = true;
					}

					if (SendSpoolOffset < SendSpoolSize || !(FSocketBufferEmpty))
					{
						do
						{
							// The spool is refilled only after it is fully sent, so a partial send
							// resumes at SendSpoolOffset on the next pass.
							if (SendSpoolSize <= SendSpoolOffset)
							{
								Read = ReadFromSocketBuffer(SendSpool, 0, (SendSpool != null ? SendSpool.length : 0));
								SendSpoolOffset = 0;
								SendSpoolSize = Read;
							}

							if (SendSpoolSize > SendSpoolOffset)
							{
								Left = SendSpoolSize - SendSpoolOffset;
								Ptr = SendSpoolOffset;
								Read = Left;

								SendCounter = 0;
								// When the socket cannot accept data the loop sleeps 100 and
								// retries; after more than ten such failures it gives up for this
								// pass and leaves the rest in the spool.
								while (Left > 0)
								{
									if (!FSocket.CanSend(100))
									{
										SBThreading.Sleep(100);
										SendCounter++;
									}
									else
									{
										int[] intTmp = new int[1];
										intTmp[0] = Sent;
										FSocket.Send(SendSpool, Ptr, Left, intTmp);
										Sent = intTmp[0];
										if (Sent <= 0)
										{
											FSocketState = TSBSSHForwardingSocketState.fssClosed;
											FSocket.Close(true);
											Execute_SocketClose(nestedVars);
											break;
										}
										else
										{
											Ptr += Sent;
											Left -= Sent;
											FSentToSocket += Sent;
											SendSpoolOffset += Sent;
										}
									}

									if (SendCounter > 10)
									{
										break;
									}
								}

								Changed = true;
							}
						}
						while (!(!(FSocketState.fpcOrdinal() == 1 && FSocket.GetState() == 4) || Read == 0 || FChannelBufferLen > 0));
					}
				}
				catch (Throwable e)
				{
					// Any error in the socket section marks the socket closed and tells the
					// intercept, without stopping the loop.
					FSocketState = TSBSSHForwardingSocketState.fssClosed;
					Changed = true;
					Execute_SocketClose(nestedVars);
				}
			}

			if (FChannelState.fpcOrdinal() == 1 && FChannelBufferLen > 0)
			{
				FOwner.FCS.Acquire();
				try
				{
					// CanSend is checked under the owner's lock because FConnection can be cleared
					// by ConnClosed on another thread.
					CanSend = (FConnection != null && FConnection.CanSend());
				}
				finally
				{
					FOwner.FCS.Release();
				}

				if (CanSend)
				{
					// Sends FChannelBuffer in chunks of up to 128000 bytes until it is empty. Each
					// chunk is retried, sleeping SleepDelay between tries, until it is sent, the
					// thread terminates or the channel leaves ordinal 1; an unsent chunk is not
					// added to FSentToChannel.
					do
					{
						Read = ReadFromChannelBuffer(
							Buf, 0, 
							(Buf != null ? Buf.length : 0));

						if (Read > 0)
						{
							SendDone = false;
							while (!SendDone && !GetTerminated() && FChannelState.fpcOrdinal() == 1)
							{

								FOwner.FCS.Acquire();
								try
								{
									if (FConnection != null && FChannelState.fpcOrdinal() == 1)
									{
										FConnection.SendData(Buf, 0, Read);
										SendDone = true;
									}
								}
								finally
								{
									FOwner.FCS.Release();
								}

								if (!SendDone)
								{
									SBThreading.Sleep(SleepDelay);
								}
							}

							if (SendDone)
							{
								FSentToChannel += Read;
							}
							Changed = true;
						}
					}
					while (!(Read == 0));
				}
			}

			// Read under FCS because StartTermination sets both flags from another thread.
			FCS.Acquire();
			try
			{
				ForcedTerminating = FTerminating && !(FFlushCachedData);
			}
			finally
			{
				FCS.Release();
			}

			// socket active while the channel is closing or closed
			if (FSocketState.fpcOrdinal() == 1 && (FChannelState.fpcOrdinal() == 2 || FChannelState.fpcOrdinal() == 3) && ((FSocketBuffer != null ? FSocketBuffer.length : 0) == 0 || ForcedTerminating))
			{
				// Closing the socket once the channel has ended and FSocketBuffer is drained means
				// data already received from the channel still reaches the socket first.
				Changed = true;
				FSocketState = TSBSSHForwardingSocketState.fssClosing;
				FSocket.Close(true);
				Execute_SocketClose(nestedVars);
			}
			else
			{
				// channel active while the socket is closing or closed and nothing is left to send
				if (FChannelState.fpcOrdinal() == 1 && (FSocketState.fpcOrdinal() == 2 || FSocketState.fpcOrdinal() == 3) && FChannelBufferLen == 0)
				{
					FOwner.FCS.Acquire();
					try
					{
						Changed = true;
						if (FConnection != null)
						{
							FChannelState = TSBSSHForwardingChannelState.fcsClosing;
							FConnection.Close(true);
						}
					}
					finally
					{
						FOwner.FCS.Release();
					}
				}
				else
				{
					// Completes a socket close started on an earlier pass once the socket's own
					// state is no longer 4.
					if (FSocketState.fpcOrdinal() == 2 && FSocket.GetState() != 4)
					{
						Changed = true;
						FSocketState = TSBSSHForwardingSocketState.fssClosed;
						Execute_SocketClose(nestedVars);
					}
				}
			}

			CurrTick = (int)SBUtils.GetTickCount();
			// Keep-alives and idle sleeps apply only to passes where nothing moved.
			if (!(Changed))
			{
				if (GetKeepAlivePeriod() > 0)
				{
					// A keep-alive is sent when the channel has ordinal 1 and more than
					// KeepAlivePeriod ticks have passed since the last activity or keep-alive; a
					// period of 0 or less disables it.
					if (CurrTick - LastKeepAliveTick > (long)(GetKeepAlivePeriod()))
					{
						if (FChannelState.fpcOrdinal() == 1)
						{
							FOwner.FCS.Acquire();
							try
							{
								FOwner.FClient.SendKeepAlive(FConnection);
							}
							finally
							{
								FOwner.FCS.Release();
							}
							LastKeepAliveTick = (int)SBUtils.GetTickCount();
						}
					}
				}
				if (FAutoAdjustPriority)
				{
				   // Scans thresholds from largest to smallest and sleeps for the first one
				   // exceeded. Example: 2000 idle ticks skip 6400 and 3200, exceed 1600 and sleep
				   // 200; under 800 idle ticks, no extra sleep happens.
				   I1 = 4;
					do
					{
						I1--;
						// tick values are compared as unsigned 32-bit numbers
						if ((INACTIVITY_THRESHOLDS[I1] & 0xFFFFFFFFL) < (CurrTick & 0xFFFFFFFFL) - (LastActivityTick & 0xFFFFFFFFL))
						{
							SBThreading.Sleep(INACTIVITY_SLEEP_PERIODS[I1]);
							break;
						}
					} while (!(I1 <= 0));
				}
			}
			else
			{
				// Activity resets both tick marks, so idle sleeps and keep-alives start counting
				// again from this pass.
				FOwner.RefreshConnection(this);
				LastActivityTick = CurrTick;
				LastKeepAliveTick = CurrTick;
			}
			FOwner.DoConnectionWork(this);

			Counter++;
			// Counter makes the priority sleep happen once every CounterThreshold+1 passes; a
			// threshold of 0 sleeps after each pass.
			if (CounterThreshold == 0 || CounterThreshold < Counter)
			{
				Counter = 0;
				SBThreading.Sleep(SleepDelay);
			}
		}

		// A terminated thread closes whatever side is still at ordinal 1; a loop that ended with
		// both sides closed needs no extra close.
		if (GetTerminated())
		{
			if (FSocketState.fpcOrdinal() == 1)
			{
				FSocketState = TSBSSHForwardingSocketState.fssClosing;
				FSocket.Close(true);
				Execute_SocketClose(nestedVars);
			}
			if (FChannelState.fpcOrdinal() == 1)
			{
				FOwner.FCS.Acquire();
				try
				{
					if (FConnection != null)
					{
						FChannelState = TSBSSHForwardingChannelState.fcsClosing;
						FConnection.Close(false);
					}
				}
				finally
				{
					FOwner.FCS.Release();
				}
			}
		}

		Buf = new byte[]{  };

		// Replacing the handler with an empty event under FCS stops OnConnectionData from being
		// called after the loop has ended.
		FCS.Acquire();
		try
		{
			if (FConnection != null)
				FConnection.SetOnData((TSSHDataEvent)new TSSHDataEvent());
		}
		finally
		{
			FCS.Release();
		}

		// Must come last, after both sides and the data handler have been dealt with.
		FOwner.RemoveConnectionFromList(this);
	}

	// Notifies the intercept, if any, that the socket of the connection running Execute was closed
	public static final void Execute_SocketClose(SBSSHForwarding_fpcNestedvarsClosure1052 parentFrame)
	{
		parentFrame.Intercept = parentFrame.self.GetIntercept();
		if (parentFrame.Intercept != null)
			parentFrame.Intercept.SocketClose(parentFrame.self);
	}

	/**
	 * Marks the channel closed, detaches and drops FConnection, and tells the intercept, all under
	 * FCS so Execute and OnConnectionData see a consistent state.
	 */
	protected final void ConnClosed()
	{
		FCS.Acquire();
		try
		{
			FChannelState = TSBSSHForwardingChannelState.fcsClosed;
			if (FConnection != null)
				FConnection.SetOnData(new TSSHDataEvent());
			FConnection = null;

			TElSSHForwardingIntercept Intercept = GetIntercept();
			if (Intercept != null)
				Intercept.ChannelClose(this);
		}
		finally
		{
			FCS.Release();
		}
	}

	protected boolean GetEstablishSocketConnection()
	{
		boolean result;
		result = FEstablishSocketConnection;
		return result;
	}

	protected void SetEstablishSocketConnection(boolean Value)
	{
		FEstablishSocketConnection = Value;
	}

	protected String GetHost()
	{
		String result;
		result = "";
		result = FHost;
		return result;
	}

	protected void SetHost(String Value)
	{
		FHost = Value;
	}

	protected int GetPort()
	{
		int result;
		result = FPort;
		return result;
	}

	protected void SetPort(int Value)
	{
		FPort = Value;
	}

	protected boolean GetUseOwnerProxySettings()
	{
		boolean result;
		result = FUseOwnerProxySettings;
		return result;
	}

	protected void SetUseOwnerProxySettings(boolean Value)
	{
		FUseOwnerProxySettings = Value;
	}

	protected TElSSHTunnelConnection GetConnection()
	{
		TElSSHTunnelConnection result;
		result = FConnection;
		return result;
	}

	/**
	 * Passes true as CreateSuspended, so the caller sets the socket or connection details before
	 * the thread runs; both buffers start empty and both states start as establishing.
	 */
	public TElSSHForwardedConnection(TElSSHForwardingSession Owner)
	{
		super(true);
		FOwner = Owner;
		FSharedResource = new TElSharedResource();
		FChannelBuffer = new byte[]{  };
		FSocketBuffer = new byte[]{  };
		FSocketBufferEmpty = true;
		FSocketState = TSBSSHForwardingSocketState.fssEstablishing;
		FChannelState = TSBSSHForwardingChannelState.fcsEstablishing;
		FCS = new TElCriticalSection();
		FHost = "";
		FAutoAdjustPriority = true;
		FFlushCachedData = true;
	}

	@Override
	public void Destroy()
	{
		// Each field goes into a one-element array for FreeAndNil, and the value left in the array
		// is stored back into the field.
		if (FSocket != null)
		{
			Object[] tempVar = new Object[]{ FSocket };
			SBUtils.FreeAndNil(tempVar);
			FSocket = (TElSocket)tempVar[0];
		}

		Object[] tempVar2 = new Object[]{ FCS };
		SBUtils.FreeAndNil(tempVar2);
		FCS = (TElCriticalSection)tempVar2[0];

		Object[] tempVar3 = new Object[]{ FSharedResource };
		SBUtils.FreeAndNil(tempVar3);
		FSharedResource = (TElSharedResource)tempVar3[0];
		super.Destroy();
	}

	/**
	 * Only sets the thread's termination flag; Execute sees it on its next loop check and does the
	 * actual closing.
	 */
	public final void Close()
	{
		Terminate();
	}

	/**
	 * Builds the object through the one-argument constructor, so the owner, locks and buffers set
	 * up by the Owner constructor are not created.
	 */
	public static TElSSHForwardedConnection Create__fpcvirtualclassmethod__(Class<? extends TElSSHForwardedConnection> c, boolean CreateSuspended)
	{
			TElSSHForwardedConnection result = new TElSSHForwardedConnection(CreateSuspended);
		return result;
	}

 	/**
 	 * Looks up Create__fpcvirtualclassmethod__ by name on class c and invokes it through
 	 * VirtualClassMethodPv, so a subclass can supply its own static method with that name and
 	 * signature.
 	 */
 	public static TElSSHForwardedConnection Create(Class<? extends TElSSHForwardedConnection> c, boolean CreateSuspended)
	{
		VirtualClassMethodPv pv = new VirtualClassMethodPv();
		new VirtualClassMethodPv(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, boolean.class}).fpcDeepCopy(pv);
		return ((VirtualClassMethodPv)pv).invoke(CreateSuspended);
	}

	public TElSSHForwardedConnection()
	{
		super();
	}

	public TElSSHForwardedConnection(boolean CreateSuspended)
	{
		super(CreateSuspended);
	}

	private static final class VirtualClassMethodPv extends FpcBaseProcVarType
	{
		public VirtualClassMethodPv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public VirtualClassMethodPv(TMethod meth)
		{
			super(meth);
		}

		public VirtualClassMethodPv()
		{
			super();
		}

		public final TElSSHForwardedConnection invoke(boolean CreateSuspended)
		{
			return (TElSSHForwardedConnection)super.invokeObjectFunc(new Object[] {CreateSuspended});
		}
	}

	static int MAX_CACHE_SIZE;
	/**
	 * Paired by index: after more than INACTIVITY_THRESHOLDS[i] idle ticks, Execute sleeps
	 * INACTIVITY_SLEEP_PERIODS[i].
	 */
	static int[] INACTIVITY_THRESHOLDS = new int[4];
	static int[] INACTIVITY_SLEEP_PERIODS = new int[4];

	static 
	{
		MAX_CACHE_SIZE = 256 * 1024;
		INACTIVITY_THRESHOLDS[0] = 800;
		INACTIVITY_THRESHOLDS[1] = 1600;
		INACTIVITY_THRESHOLDS[2] = 3200;
		INACTIVITY_THRESHOLDS[3] = 6400;
		INACTIVITY_SLEEP_PERIODS[0] = 10;
		INACTIVITY_SLEEP_PERIODS[1] = 200;
		INACTIVITY_SLEEP_PERIODS[2] = 400;
		INACTIVITY_SLEEP_PERIODS[3] = 500;
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
