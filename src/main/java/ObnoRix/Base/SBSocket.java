/*
 * Gathers socket-layer constants (socket states and types, SOCKS versions and authentication
 * modes, tunnel authentication kinds, error codes and message templates) together with a few
 * static helpers for addresses and DNS. The helpers resolve host names, test an address's length,
 * build a DNS resolver from a settings object and check a lookup's outcome, throwing DNS security
 * errors. Each helper that has a try block passes caught throwables on unchanged through rethrow.
 */
package ObnoRix.Base;

import java.net.InetAddress;

import org.freepascal.rtl.TObject;

public final class SBSocket
{
	public static final int issNotASocket = 0;
	public static final int issInitializing = 1;
	public static final int issInitialized = 2;
	public static final int issBound = 3;
	public static final int issConnected = 4;
	public static final int issListening = 5;
	public static final int issConnecting = 6;
	public static final int istStream = 0;
	public static final int istDatagram = 1;
	public static final byte elSocks4 = 0;
	public static final byte elSocks5 = 1;
	public static final byte saNoAuthentication = 0;
	public static final byte saUsercode = 1;
	public static final byte wtaNoAuthentication = 0;
	public static final byte wtaBasic = 1;
	public static final byte wtaDigest = 2;
	public static final byte wtaNTLM = 3;
	public static final byte bpFlexible = 0;
	public static final byte bpStrict = 1;
	/**
	 * The codes below equal 94208 + 2048 + n: the facility plus the protocol flag is 96256, and
	 * the entries run from 96257 to 96270.
	 */
	public static final int  ERROR_FACILITY_SOCKET = 94208;
	public static final short ERROR_SOCKET_PROTOCOL_ERROR_FLAG = 2048;
	public static final int  SB_SOCKET_ERROR_WINSOCK_INIT_FAILED = 96257;
	public static final int  SB_SOCKET_ERROR_WRONG_SOCKET_STATE = 96258;
	public static final int  SB_SOCKET_ERROR_NOT_A_SOCKET = 96259;
	public static final int  SB_SOCKET_ERROR_INVALID_ADDRESS = 96260;
	public static final int  SB_SOCKET_ERROR_ACCEPT_FAILED = 96261;
	public static final int  SB_SOCKET_ERROR_ADDRESS_FAMILY_MISMATCH = 96262;
	public static final int  SB_SOCKET_ERROR_INVALID_SOCKET_TYPE = 96263;
	public static final int  SB_SOCKET_ERROR_SOCKS_NEGOTIATION_FAILED = 96264;
	public static final int  SB_SOCKET_ERROR_SOCKS_AUTH_FAILED = 96265;
	public static final int  SB_SOCKET_ERROR_SOCKS_FAILED_TO_RESOLVE_DESTINATION_ADDRESS = 96266;
	public static final int  SB_SOCKET_ERROR_DNS_SECURITY_FAILURE = 96267;
	public static final int  SB_SOCKET_ERROR_DNS_TIMEOUT = 96268;
	public static final int SB_SOCKET_ERROR_WEBTUNNEL_NEGOTIATION_FAILED = 96269;
	public static final int SB_SOCKET_ERROR_TIMEOUT = 96270;
	public static final byte SOCKET_ERROR = -1;
	public static Object INVALID_SOCKET = null;
	/**
	 * Winsock error numbers; the seven SB_SOCKET_ERROR_CODE_* constants below are aliases of these
	 * values.
	 */
	public static final short WSAETIMEDOUT = 10060;
	public static final short WSAEWOULDBLOCK = 10035;
	public static final short WSAECONNRESET = 10054;
	public static final short WSAEISCONN = 10056;
	public static final short WSAEADDRINUSE = 10048;
	public static final short WSAEINPROGRESS = 10036;
	public static final short WSAESHUTDOWN =  10058;
	public static final short SB_SOCKET_ERROR_CODE_TIMEDOUT = SBSocket.WSAETIMEDOUT;
	public static final short SB_SOCKET_ERROR_CODE_WOULDBLOCK = SBSocket.WSAEWOULDBLOCK;
	public static final short SB_SOCKET_ERROR_CODE_CONNRESET =  SBSocket.WSAECONNRESET;
	public static final short SB_SOCKET_ERROR_CODE_ADDRINUSE = SBSocket.WSAEADDRINUSE;
	public static final short SB_SOCKET_ERROR_CODE_ISCONN = SBSocket.WSAEISCONN;
	public static final short SB_SOCKET_ERROR_CODE_INPROGRESS = SBSocket.WSAEINPROGRESS;
	public static final short SB_SOCKET_ERROR_CODE_SHUTDOWN = SBSocket.WSAESHUTDOWN;
	static final short DEF_BUFFER_SIZE = 16384;
	static final byte SD_RECEIVE = 0;
	static final byte SD_SEND = 1;
	static final byte SD_BOTH = 2;
	static final byte IP_MULTICAST_IF = 9;
	static final byte IP_MULTICAST_TTL = 10;
	static final byte IP_MULTICAST_LOOP = 11;
	static final byte IP_ADD_MEMBERSHIP = 12;
	static final byte IP_DROP_MEMBERSHIP = 13;
	static final String sDefaultUserAgent = "User-agent: ObnoRix";
	static final String sWinsockInitFailed = "Winsock initialization failed";
	static final String sNotASocket = "Not a socket";
	static final String sInvalidAddress = "Invalid address";
	static final String sAcceptFailed = "Accept failed";
	static final String sAddressFamilyMismatch = "Socket handle is IPv6 and could not be used with IPv4 address";
	static final String sSocksNegotiationFailed = "Socks negotiation failed";
	static final String sSocketNotConnected = "Socket not connected";
	static final String sTimeout = "Timeout";
	static final String sOperationFailed = "Operation failed";
	static final String sInternalError = "Internal error";
	/**
	 * Format templates that take an integer followed by a string.
	 */
	static final String sWrongSocketState = "Wrong socket state %d in %s";
	static final String sInvalidSocketType = "Invalid socket type %d in %s";

	/**
	 * An address counts as IPv6 exactly when its raw bytes number 16, so a 4-byte IPv4 address
	 * gives false. X must not be null.
	 */
	public static final boolean IsIPv6Address(InetAddress X)
	{
		boolean result = false;

		result = (X.getAddress() != null ? X.getAddress().length : 0) == 16;
		return result;
	}
	/**
	 * Delegates to InetAddress.getByName, which can return either address family; failures such as
	 * an unknown host propagate unchanged.
	 */
	static final InetAddress ResolveHostName(String HostName, boolean UseIPv6)
	{
		try
		{
			InetAddress result = null;

			result = InetAddress.getByName(HostName);
			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	/**
	 * Builds a resolver whose port, servers, timeouts and IPv6 and security flags are copied from
	 * Settings, and binds its key events to handlers on Settings.
	 */
	static final TElDNSResolver CreateResolver(TElDNSSettings Settings)
	{
		try
		{
			TElDNSResolver result = null;

			result = new TElDNSResolver();
			// Masking to 16 bits before the short cast keeps the low 16 bits, so values above
			// 32767 become negative shorts; for example, 65535 becomes -1.
			result.SetPort((short)(Settings.GetPort() & 0xFFFF));
			result.GetServers().Assign(Settings.GetServers());
			result.SetQueryTimeout((short)(Settings.GetQueryTimeout() & 0xFFFF));
			result.SetTotalTimeout((short)(Settings.GetTotalTimeout() & 0xFFFF));
			result.SetUseIPv6(Settings.GetUseIPv6());
			result.SetUseSecurity(Settings.GetUseSecurity());
			// Each event receives Settings, a handler name and this list of parameter types in
			// order. "[L...;" and "[Z" are the JVM class names for a TElDNSPublicKeyRecord array
			// and a boolean array.
			Class[] keyNeededTypes = new Class[6];
			Class[] keyNeededAlias = keyNeededTypes;
			keyNeededAlias[0] = TObject.class;
			keyNeededAlias[1] = String.class;
			keyNeededAlias[2] = short.class;
			keyNeededAlias[3] = byte.class;
			keyNeededAlias[4] = Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;");
			keyNeededAlias[5] = Class.forName("[Z");
			result.SetOnKeyNeeded(new TSBDNSKeyNeededEvent(Settings, "HandleKeyNeeded", keyNeededTypes));
			// The same scheme is used for key validation, with three parameter types.
			Class[] keyValidateTypes = new Class[3];
			Class[] keyValidateAlias = keyValidateTypes;
			keyValidateAlias[0] = TObject.class;
			keyValidateAlias[1] = TElDNSPublicKeyRecord.class;
			keyValidateAlias[2] = Class.forName("[Z");
			result.SetOnKeyValidate(new TSBDNSKeyValidateEvent(Settings, "HandleKeyValidate", keyValidateTypes));
			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Returns true only for LookupResult 0. Code 42755 throws a timeout error instead. When
	 * UseSecurity is set, any result other than 42754 also needs a bit shared by allowed and
	 * status, or a security failure is thrown.
	 */
	static final boolean CheckLookupResult(boolean UseSecurity, byte allowed, int LookupResult, byte status)
	{
		try
		{
			boolean result = false;

			short AllowedStatuses = (short)(allowed & 0xFF);
			short SecurityStatus = (short)(status & 0xFF);
			if (LookupResult == 42755)
				throw new EElDNSSECTimeoutError();
			// Example: allowed 0x03 and status 0x04 share no bit, so with UseSecurity true and
			// LookupResult 0 this throws; status 0x02 would pass and the method would return true.
			if (!(!UseSecurity || LookupResult == 42754 || (AllowedStatuses & SecurityStatus) != 0))
				throw new EElDNSSECSecurityFailureError((byte)SecurityStatus);
			result = LookupResult == 0;
			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	static final int AddressToInt(InetAddress X)
	{
		int result = 0;

		// Reads a 32-bit value from offset 0 of the address bytes after SBUtils converts them.
		result = SBUtils.GetUInt32(SBUtils.JByteArrayToByteArray(X.getAddress()), 0);
		return result;
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Because of erasure, the cast to T is unchecked and never fails, so the original
		// throwable leaves unchanged. Callers write throw rethrow(...) so that the compiler treats
		// the branch as ending there.
		throw (T) thrown;
	}
}
