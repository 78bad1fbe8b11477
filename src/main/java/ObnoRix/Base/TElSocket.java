/*
 * Wraps a TCP client socket, a UDP socket and a TCP listening socket behind one object whose
 * integer FState gates most calls: Init moves it from 0 to 2, Bind to 3, Listen to 5, a connect or
 * Accept to 4, and Close back to 0. Connect chooses among a direct AsyncConnect, an HTTP CONNECT
 * tunnel (HTTPConnect) and a SOCKS4/5 client handshake (SocksConnect). The tunnel and proxy paths
 * point FRemoteAddress/FRemotePort at the proxy only while they connect, then talk to it through
 * SocksSendReceive. Bytes read past a proxy reply go into FBuffer through ReturnData, and Receive
 * serves FBuffer before it reads the channel again. Send and Receive enforce per-window speed
 * limits through the Fbl counters, and SocksAccept runs the server side of SOCKS through static
 * helpers that share a SocksAcceptFrame.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Date;
import java.util.Set;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Owned helpers (both bindings, FDNS and the two header lists) are released in Destroy, which also
 * closes the sockets, so Destroy must be called once the object is no longer needed.
 */
public class TElSocket extends TObject 
{
    /**
     * TCP stream socket used for connecting and for an accepted connection. Send, Receive,
     * InternalReceive and the selector waits all go through its channel (getChannel()), which
     * AsyncConnect and Accept provide by creating the socket from a SocketChannel.
     */
    protected Socket FSocket;
    /**
     * UDP socket used when FSktType is 1; Bind replaces it with one opened from a DatagramChannel,
     * and CanReceive/CanSend select on that channel.
     */
    protected DatagramSocket FDgrSocket;
    /**
     * Listening socket for a TCP Bind(false); Bind opens it from a ServerSocketChannel, and Accept
     * and CanAccept register that channel with a selector.
     */
    protected ServerSocket FServerSocket;
    protected int FLastAsyncError;
    /**
     * FUseIPv6 is the caller's preference; FUsingIPv6 records the family of the socket actually
     * set up, is set by Init and SendTo and is cleared by Close.
     */
    protected boolean FUseIPv6;
    protected boolean FUsingIPv6;
    /**
     * Stored by SetUseNagle and IntSetUseNagle; only IntSetUseNagle applies it to the socket
     * through DoSetUseNagle.
     */
    protected boolean FUseNagle;
    /**
     * Socket kind; the code treats 0 as TCP and 1 as UDP, and SetSocketType allows a change only
     * while FState is 0.
     */
    protected int FSktType;
    /**
     * Lifecycle value checked by nearly every public call: 0 after construction or Close, 1 while
     * Init or StartAsyncConnect is in progress, 2 after Init, 3 after Bind, 5 after Listen and 4
     * after a connect or Accept.
     */
    protected int FState;
    /**
     * Resolver used for target host names in StartAsyncConnect, SocksConnect, Bind and SendTo; the
     * constructor routes its three events to the Handle* methods of this object.
     */
    protected TElDNSSettings FDNS;
    /**
     * User handlers for the DNS events; the Handle* methods invoke them with this socket as the
     * sender.
     */
    protected TSBDNSKeyNeededEvent FOnDNSKeyNeeded;
    protected TSBDNSKeyValidateEvent FOnDNSKeyValidate;
    protected TSBDNSResolveEvent FOnDNSResolve;
    /**
     * Target host kept in ASCII (punycode) form by SetAddress; HTTPConnect and SocksConnect swap
     * it for the proxy address while connecting and restore it afterwards.
     */
    protected String FRemoteAddress;
    protected int FRemotePort;
    /**
     * Local endpoint read back after a connect, bind, accept or first datagram send, so an
     * OS-chosen port is visible through GetBoundPort.
     */
    protected String FBoundAddress;
    protected int FBoundPort;
    /**
     * Bytes allowed per 1000-tick window when reading; 0 or a negative value turns the limit off.
     */
    protected int FIncomingSpeedLimit;
    /**
     * Bytes allowed per 1000-tick window when sending; 0 or a negative value turns the limit off.
     */
    protected int FOutgoingSpeedLimit;
    /**
     * Only the value 1 makes Send and Receive wait for a new window; the constructor sets 1.
     */
    protected int FBandwidthPolicy;
    /**
     * Start tick and byte counts of the current send and receive windows; DoAfterConnect zeroes
     * them and Send/Receive reset them when 1000 ticks have passed.
     */
    protected int FblLastSentTime;
    protected int FblLastRecvTime;
    protected int FblLastSentSize;
    protected int FblLastRecvSize;
    /**
     * Binding applied to outgoing connections and datagrams (Bind(true, ...)).
     */
    protected TElClientSocketBinding FLocalBinding;
    /**
     * Binding applied to the listening socket (Bind(false, ...)).
     */
    protected TElClientSocketBinding FListenBinding;
    /**
     * Receive buffer; unread bytes are FBuffer[FBufStart .. FBufLen-1], and Receive hands them out
     * before reading the socket. ReturnData and AppendData resize it to exactly the unread bytes.
     */
    protected byte[] FBuffer;
    protected int FBufStart;
    protected int FBufLen;
    /**
     * Set by Close when it is called while FState is 1, instead of closing the sockets.
     */
    protected boolean CloseRequest;
    /**
     * 0 selects the no-authentication greeting and 1 the greeting that also offers
     * username/password in the SOCKS5 client path.
     */
    protected int FSocksAuthentication;
    protected String FSocksPassword;
    protected int FSocksPort;
    /**
     * When true and the target is not a literal address, SocksConnect sends the host name to the
     * proxy instead of resolving it locally.
     */
    protected boolean FSocksResolveAddress;
    protected String FSocksServer;
    protected String FSocksUserCode;
    /**
     * 1 selects the SOCKS5 path in SocksConnect; any other value selects SOCKS4/4a. The
     * constructor sets 1.
     */
    protected int FSocksVersion;
    /**
     * FUseSocks and FUseWebTunneling are kept mutually exclusive by their setters, and Connect
     * checks FUseSocks first.
     */
    protected boolean FUseSocks;
    protected boolean FSocksUseIPv6;
    protected boolean FUseWebTunneling;
    protected String FWebTunnelAddress;
    /**
     * Tunnel authentication mode: 0 none, 1 Basic, 2 Digest, 3 NTLM, as the branches in
     * HTTPConnect handle them.
     */
    protected int FWebTunnelAuthentication;
    protected String FWebTunnelPassword;
    protected int FWebTunnelPort;
    protected String FWebTunnelUserId;
    /**
     * Extra header lines inserted into every CONNECT request; the constructor adds a User-agent
     * line.
     */
    protected TElStringList FWebTunnelRequestHeaders;
    /**
     * Header lines of the last tunnel reply, body text and its byte count; HTTPConnect clears the
     * header list and body at the start and extractResponseHeadersAndBody fills them.
     */
    protected TElStringList FWebTunnelResponseHeaders;
    protected String FWebTunnelResponseBody;
    protected int FWebTunnelResponseBodyLen;
    /**
     * HTTP status code of the last tunnel reply, 0 after Connect or AsyncConnect starts.
     */
    protected int FProxyResult;
    /**
     * Makes ShutdownSocket act only once until Close clears it again.
     */
    protected boolean FShuttingDown;
    /**
     * Header names searched for with Pos, so the match is on this exact text including the colon.
     */
    static String proxyAuthenticateTag = "Proxy-Authenticate:";
    static String contentLengthTag = "Content-Length:";
    /**
     * Network error value; Close, FinishAsyncConnect and StartAsyncConnect zero it,
     * PollRemainingDataForShutdown and AsyncConnectEx set it, and SendTo returns it when an
     * outgoing bind fails.
     */
    public int LastNetError;

    /**
     * Runs the empty typed-constants helper once when the class loads.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    ///
    // Returns the values associated with ProxyResult property;
    ///
    public int GetProxyResult() 
    {
        int result;
        // Reset to 0 by Connect and AsyncConnect and set by HTTPConnect to the reply's status
        // code, also when the tunnel fails.
        result = FProxyResult;
        return result;
    }

    ///
    //-----------------------------------------------------------------------------
    // Joins the request headers into a single string, each line ending with CRLF
    //-----------------------------------------------------------------------------
    // [O] -- flattened header pack
    ///
    protected final String GetRequestHeaders() 
    {
        String result;
        result = "";
        int I1;
        // The loop starts one below I1 and increments first, so it visits indexes 0..GetCount()-1;
        // an empty list skips it and yields "". Example: lines "A: 1" and "B: 2" give "A: 1\r\nB:
        // 2\r\n", which the CONNECT templates place after the Host line.
        I1 = 0;
        if( I1 <= (FWebTunnelRequestHeaders.GetCount() - 1) )
        {
            I1--;
            do 
            {
                I1++;
                result = result + FWebTunnelRequestHeaders.GetString(I1) + "\r\n";
            }
            while (I1 != (FWebTunnelRequestHeaders.GetCount() - 1));
        }
        return result;
    }

    /**
     * Returns the socket type being used by the component.
     */
    public int GetSocketType() 
    {
        int result;
        result = FSktType;
        return result;
    }

    ///
    /// Returns the current socket state.
    ///
    public int GetState() 
    {
        int result;
        result = FState;
        return result;
    }

    /**
     * Completes a connection: marks the socket as connected and stores the local endpoint.
     */
    protected final void FinishAsyncConnect() 
    {
        FState = 4;
        LastNetError = 0;
        // The local endpoint exists only after the connect, because the OS picks the ephemeral
        // port then; FSocket must be connected here.
        FBoundAddress = FSocket.getLocalAddress().getHostAddress();
        FBoundPort = FSocket.getLocalPort();
        // Starts a fresh bandwidth window so throttling counts only traffic after the connect.
        DoAfterConnect();
    }

    /**
     * Resets the bandwidth counters after the connection is established.
     */
    protected void DoAfterConnect() 
    {
        // Both windows start now with nothing counted, so the first Send or Receive may use the
        // whole limit: with a limit of 4096 and 10000 bytes requested, ToSend is min(10000, 4096 -
        // 0) = 4096.
        FblLastSentTime = (int)SBUtils.GetTickCount();
        FblLastRecvTime = FblLastSentTime;
        FblLastSentSize = 0;
        FblLastRecvSize = 0;
    }

    /**
     * Carries the owning socket into the static response parsers, which reach its tunnel fields
     * through owner.
     */
    public static class TunnelFrame {
        public TElSocket owner;
    }

    /**
     *-----------------------------------------------------------------------------
     * Connects to the remote host through the web tunneling (HTTP CONNECT) server
     *-----------------------------------------------------------------------------
     */
    protected final int HTTPConnect(int Timeout, String[] NextHeader) 
    {
        // Connects to the tunnel server with AsyncConnect, then sends CONNECT host:port and reads
        // the reply through SocksSendReceive, repeating while an authentication sequence asks for
        // another round. Returns 0 after a 2xx reply with HTTP/1.0 or 1.1 and 96269 otherwise; a
        // failure after connecting force-closes the socket. NextHeader carries a prepared Digest
        // header out to Connect and back in on its retry.
        try
        {
            int result;
            TunnelFrame frame = new TunnelFrame();
            int BufLen;
            AUTH_SEQ aSeq;
            byte[] buf;
            byte[] buf2;
            String rAddr;
            int rPort;
            int ContentLength;
            String BasicCredentials;
            byte[] BasicCredentialsEnc;
            byte[] HttpRequest;
            String HttpRequestStr;
            byte[] HTTPResponse;
            String Header;
            String AuthData;
            int cnt;
            int CS;
            int httpHeaderMajor;
            int httpHeaderMinor;
            int httpResultCode;
            InetAddress Addr;
            boolean AddrIPv6;
            boolean More;
            int rcvcnt;
            // Authentication sequence state for Digest and NTLM; AuthTerm in the finally releases
            // it on every path.
            aSeq = new AUTH_SEQ();
            buf = new byte[0];
            buf2 = new byte[0];

            frame.owner = this;

            rAddr = "";
            BasicCredentials = "";
            BasicCredentialsEnc = new byte[0];
            HttpRequest = new byte[0];
            HttpRequestStr = "";
            HTTPResponse = new byte[0];
            Header = "";
            AuthData = "";

            // Drops the previous reply's header list and body before this attempt.
            frame.owner.FWebTunnelResponseHeaders.clear();
            frame.owner.FWebTunnelResponseBody = "";
            // The target is saved because FRemoteAddress/FRemotePort are pointed at the tunnel
            // server for AsyncConnect. The port is masked to 16 bits: 70000 & 0xffff = 4464.
            rAddr = frame.owner.FRemoteAddress;
            rPort = frame.owner.FRemotePort & 0xffff;
            // connect to the tunneling server instead of the target host
            frame.owner.FRemoteAddress = frame.owner.FWebTunnelAddress;
            frame.owner.FRemotePort = frame.owner.FWebTunnelPort;
            // More drives the do-while below; without Digest or NTLM it stays false and exactly
            // one CONNECT is sent.
            More = false;
            // Digest (2) and NTLM (3) start an SBHTTPAuth sequence and set More. The loop then
            // resends until a 2xx reply arrives or AddAuthorizationHeader clears More.
            if ((frame.owner.FWebTunnelAuthentication == 2) || (frame.owner.FWebTunnelAuthentication == 3))
            {
                SBHTTPAuth.AuthInit( aSeq);
                // The request URI is the CONNECT target, for example "host.test:443".
                aSeq.RequestURI = SBStrUtils.Format("%s:%d", new Object[] { rAddr, new Integer(rPort) });
                aSeq.RequestMethod = 8;
                AuthData = "";
                More = true;
            }

            // The finally restores the target even when AsyncConnect throws, so the CONNECT line
            // and later callers see the real host rather than the tunnel server.
            try
            {
                // Capacity of buf; SocksSendReceive reads at most BufLen bytes of the reply.
                BufLen = 2048;
                result = frame.owner.AsyncConnect(Timeout);
            }
            finally
            {
                frame.owner.FRemoteAddress = rAddr;
                frame.owner.FRemotePort = rPort;
            }
            // One buffer holds the outgoing request and then receives the reply, because buf_r is
            // passed as both SendBuf and RecvBuf below.
            buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[BufLen], false, true);
            try
            {
                // Any other state after AsyncConnect skips the exchange and returns its result.
                if ( frame.owner.FState == 4 )
                {
                    do 
                    {
                        // Credentials are sent only when a mode is set and both the user id and
                        // the password are non-empty; otherwise the plain CONNECT in the else
                        // branch is used.
                        if ((frame.owner.FWebTunnelAuthentication != 0)
                            && ((frame.owner.FWebTunnelUserId == null ? 0 : frame.owner.FWebTunnelUserId.length()) != 0)
                            && ((frame.owner.FWebTunnelPassword == null ? 0 : frame.owner.FWebTunnelPassword.length()) != 0))
                        {
                            if (frame.owner.FWebTunnelAuthentication == 1)
                            {
                                // Basic authentication
                                BasicCredentials = SBStrUtils.Format("%s:%s", new Object[] { frame.owner.FWebTunnelUserId, frame.owner.FWebTunnelPassword });
                                CS = 0;

                                // The one-element arrays carry Base64Encode's output buffer and
                                // size back. The first call's CS sizes BasicCredentialsEnc, and a
                                // second call with that size fills it, both without line breaks
                                // (false).
                                byte[][] tmp2r = new byte[][]{BasicCredentialsEnc}; 
                                int[] CS_TMp = new int[] {CS};
                                SBEncoding.Base64Encode(SBUtils.GetBytesStr(BasicCredentials), tmp2r, CS_TMp, false);
                                BasicCredentialsEnc = tmp2r[0];
                                CS = CS_TMp[0];

                                // Trims the encoded array to the reported length so GetStringASCII
                                // below converts only encoded bytes.
                                BasicCredentialsEnc = (byte[])system.fpc_setlength_dynarr_generic(BasicCredentialsEnc, new byte[CS], false, true);
                                if (CS > 0)
                                {
                                    byte[][]tmp2r2 = new byte[][]{BasicCredentialsEnc}; 
                                    int[] CS_TMp2 = new int[] {CS};
                                    SBEncoding.Base64Encode(SBUtils.GetBytesStr(BasicCredentials), tmp2r2, CS_TMp2, false);
                                    BasicCredentialsEnc = tmp2r2[0];
                                    CS = CS_TMp2[0];
                                    BasicCredentialsEnc = (byte[])system.fpc_setlength_dynarr_generic(BasicCredentialsEnc,new byte[CS], false, true);
                                }
                                // A host that InetAddress cannot resolve leaves AddrIPv6 false
                                // because the exception is swallowed.
                                AddrIPv6 = false;
                                try {
                                    Addr = InetAddress.getByName(rAddr);
                                    if(SBSocket.IsIPv6Address(Addr))
                                        AddrIPv6 = true;
                                }
                                catch(Throwable t)
                                {}
                                if(!AddrIPv6)
                                {
                                    // Builds for example "CONNECT host.test:443 HTTP/1.1\r\nHost:
                                    // host.test:443\r\n<request headers>Proxy-Authorization: Basic
                                    // <base64 of user:password>\r\n\r\n".
                                    String tmp3r = "CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n" + frame.owner.GetRequestHeaders() + "Proxy-Authorization: Basic %s\r\n\r\n";
                                    HttpRequestStr = SBStrUtils.Format(tmp3r, new Object[] { rAddr, new Integer(rPort).toString(), rAddr, new Integer(rPort).toString(), SBUtils.GetStringASCII(BasicCredentialsEnc, 0, BasicCredentialsEnc != null ? BasicCredentialsEnc.length : 0) });
                                }
                                else 
                                {
                                    String tmp3r = "CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n" + frame.owner.GetRequestHeaders() + "Proxy-Authorization: Basic %s\r\n\r\n";
                                    HttpRequestStr = SBStrUtils.Format(tmp3r, new Object[] { rAddr, new Integer(rPort).toString(), rAddr, new Integer(rPort).toString(), SBUtils.GetStringASCII(BasicCredentialsEnc, 0, BasicCredentialsEnc != null ? BasicCredentialsEnc.length : 0) });	
                                }
                            }
                            else
                            {
                                if (frame.owner.FWebTunnelAuthentication == 2)
                                {
                                    // Digest authentication
                                    if ((AuthData == null ? 0 : AuthData.length()) <= 0)
                                    {
                                        // First Digest round: no challenge has been read yet, so
                                        // the header comes from NextHeader, which is "" on the
                                        // first call and holds the prepared header on Connect's
                                        // retry.
                                        Header = NextHeader[0];
                                    }
                                    else 
                                    {
                                        // With a challenge in AuthData, AddAuthorizationHeader
                                        // builds the Digest header and updates More. The header is
                                        // also stored in NextHeader so a later HTTPConnect can
                                        // start with it.
                                        String[] Header_r = new String[] { Header };
                                        boolean[] More_r = new boolean[] { More };
                                        SBHTTPAuth.AddAuthorizationHeader(Header_r, SBHTTPAuth.cDigest, AuthData, frame.owner.FWebTunnelUserId, frame.owner.FWebTunnelPassword, More_r, true, aSeq);
                                        Header = Header_r[0];
                                        More = More_r[0];
                                        NextHeader[0] = Header;
                                    }
                                }
                                else if (frame.owner.FWebTunnelAuthentication == 3)
                                {
                                    // NTLM authentication
                                    String[] Header_r = new String[] { Header };
                                    // NTLM: each round passes the last challenge (empty on the
                                    // first round) and receives the next header; More stays true
                                    // while the sequence needs another exchange.
                                    boolean[] More_r = new boolean[] { More };
                                    SBHTTPAuth.AddAuthorizationHeader(Header_r, SBHTTPAuth.cNTLM, AuthData, frame.owner.FWebTunnelUserId, frame.owner.FWebTunnelPassword, More_r, true, aSeq);
                                    Header = Header_r[0];
                                    More = More_r[0];
                                }
                                // An IPv6 literal target is bracketed in CONNECT and Host, for
                                // example "CONNECT [::1]:443". A host that cannot be resolved
                                // throws here, and the exception leaves through the outer catch
                                // after the finally has run.
                                if (!SBSocket.IsIPv6Address(InetAddress.getByName(rAddr)))
                                {
                                    String tmp4r = "CONNECT %s:%d HTTP/1.1\r\nHost: %s:%d\r\nProxy-Connection: keep-alive\r\n" + frame.owner.GetRequestHeaders() + "%s\r\n\r\n";
                                    HttpRequestStr = SBStrUtils.Format(tmp4r, new Object[] { rAddr, new Integer(rPort), rAddr, new Integer(rPort), Header });
                                }
                                else
                                {
                                    String tmp4r = "CONNECT [%s]:%d HTTP/1.1\r\nHost: [%s]:%d\r\nProxy-Connection: keep-alive\r\n" + frame.owner.GetRequestHeaders() + "%s\r\n\r\n";
                                    HttpRequestStr = SBStrUtils.Format(tmp4r, new Object[] { rAddr, new Integer(rPort), rAddr, new Integer(rPort), Header });
                                }
                            }
                        }
                        else
                        {
                            // No credentials: plain CONNECT. A resolution failure again leaves
                            // AddrIPv6 false.
                            AddrIPv6 = false;
                            try {
                                Addr = InetAddress.getByName(rAddr);
                                if(SBSocket.IsIPv6Address(Addr))
                                    AddrIPv6 = true;
                            }
                            catch(Throwable t)
                            {}
                            if(!AddrIPv6)
                            {
                                String tmp2r = "CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n" + frame.owner.GetRequestHeaders() + "\r\n";
                                HttpRequestStr = SBStrUtils.Format(tmp2r, new Object[] { rAddr, new Integer(rPort).toString(), rAddr, new Integer(rPort).toString() });
                            }
                            else
                            {
                                String tmp2r = "CONNECT %s:%s HTTP/1.1\r\nHost: %s:%s\r\n" + frame.owner.GetRequestHeaders() + "\r\n";
                                HttpRequestStr = SBStrUtils.Format(tmp2r, new Object[] { rAddr, new Integer(rPort).toString(), rAddr, new Integer(rPort).toString() });
                            }
                        }

                        // The request is sent from the start of buf; SocksSendReceive with
                        // NeedDoubleCRLF true keeps reading until the reply contains CRLFCRLF or
                        // LFLF, or BufLen bytes are used.
                        HttpRequest = SBUtils.GetBytesStr(HttpRequestStr);
                        SBUtils.Move(HttpRequest, 0, buf, 0, HttpRequest != null ? HttpRequest.length : 0);
                        cnt = 0;
                        rcvcnt = 0;
                        byte[][] buf_r = new byte[][] {buf};
                        int[] cnt_r = new int[]{cnt};
                        int[] rcvcnt_r = new int[]{rcvcnt};
                        // Sent and received counts come back through separate holders: cnt is the
                        // sent count and rcvcnt the received count. A failed exchange gives 96269.
                        if (!(frame.owner.SocksSendReceive(Timeout, buf_r, HttpRequest != null ? HttpRequest.length : 0, cnt_r, buf_r, BufLen, rcvcnt_r, true)))
                            result = 96269;
                        buf = buf_r[0];
                        cnt = cnt_r[0];
                        rcvcnt = rcvcnt_r[0];
                        // A sent count under 12 bytes is also treated as failure; the break below
                        // then leads to the force-close in the finally.
                        if (cnt < 12)
                            result = 96269;
                        if (result == 96269)
                            break;
                        httpHeaderMajor = 0;
                        httpHeaderMinor = 0;
                        httpResultCode = 0;

                        // status line: "HTTP/x.y NNN"
                        try {
                            // Fixed offsets of a status line such as "HTTP/1.1 407": index 5 is
                            // the major digit, 7 the minor digit and 9..11 the code. Unparsable
                            // text leaves zeros, which then fail the version check.
                            httpHeaderMajor = Integer.parseInt(SBUtils.GetStringASCII(buf, 5, 1));
                            httpHeaderMinor = Integer.parseInt(SBUtils.GetStringASCII(buf, 7, 1));
                            httpResultCode = Integer.parseInt(SBUtils.GetStringASCII(buf, 9, 3));
                        }
                        catch(Throwable t)
                        {}

                        // Only HTTP/1.0 and 1.1 replies are accepted; this resets result to 0 for
                        // a valid version.
                        if ((httpHeaderMajor != 1) || ((httpHeaderMinor != 0) && (httpHeaderMinor != 1)))
                            result = 96269;
                        else
                            result = 0;
                        // A 2xx status ends the authentication loop even if the sequence reported
                        // another round.
                        if ((httpResultCode / 100) == 2)
                            More = false;
                        // When Content-Length is present, the first extraction counts how much
                        // body already arrived in buf. pollRemainingData then fetches the rest:
                        // Content-Length 100 with 40 body bytes read polls for 60 more.
                        ContentLength = extractContentLength( frame, buf);
                        if (ContentLength > 0)
                        {
                            extractResponseHeadersAndBody( frame, buf, rcvcnt);
                            buf2 = pollRemainingData( frame, Timeout, ContentLength - frame.owner.FWebTunnelResponseBodyLen);
                            if ((buf2 != null ? buf2.length : 0) > 0)
                            {
                                // buf is cut to the received bytes so the polled bytes follow the
                                // reply directly and rcvcnt stays the true length.
                                buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[rcvcnt], false, true);
                                buf = SBUtils.SBConcatBuffers(buf, buf2);
                                rcvcnt += buf2 != null ? buf2.length : 0;
                            }
                        }
                        // The status code is stored for GetProxyResult before success is decided,
                        // so a 407 or 502 remains readable after a failure.
                        frame.owner.FProxyResult = httpResultCode;
                        extractResponseHeadersAndBody( frame, buf, rcvcnt);
                        // A non-2xx status with no further authentication round ends the attempt;
                        // the internal receive buffer is emptied as well.
                        if ((httpResultCode / 100 != 2) && !More)
                        {
                            result = 96269;
                            frame.owner.FBufLen = 0;
                            frame.owner.FBufStart = 0;
                        }
                        if (result == 0)
                        {
                            // The Proxy-Authenticate parameters feed the next Digest or NTLM
                            // round.
                            AuthData = extractAuthData( frame, buf);
                            if (httpResultCode / 100 == 2)
                            {
                                HTTPResponse = (byte[])system.fpc_setlength_dynarr_generic(HTTPResponse, new byte[rcvcnt], false, true);
                                SBUtils.Move(buf, 0, HTTPResponse, 0, rcvcnt);

                                // data following the response header belongs to the tunneled connection
                                cnt = SBStrUtils.SBPos(SBConstants.CRLFCRLFByteArray,HTTPResponse,0);
                                // Bytes after the blank line that ends the header already belong
                                // to the tunneled stream, so ReturnData queues them for Receive.
                                // Example: rcvcnt 50 with CRLFCRLF at 38 returns the 8 bytes at
                                // 42..49.
                                if(cnt >= 0 && (rcvcnt-5)>cnt)
                                {
                                    frame.owner.ReturnData(buf,cnt+4,rcvcnt-(cnt+4));
                                }
                                else {
                                    // Same step for replies whose header ends with a bare LF LF.
                                    cnt = SBStrUtils.SBPos(SBConstants.LFLFByteArray,HTTPResponse,0);
                                    if(cnt >= 0 && (rcvcnt-3)>cnt)
                                    {
                                        frame.owner.ReturnData(buf,cnt+2,rcvcnt-(cnt+2));
                                    }
                                }
                            }
                        }
                    }
                    while (More);
                }
            } finally {
                SBHTTPAuth.AuthTerm(aSeq);
                // Only a connected socket is closed: a failed tunnel is force-closed, so Connect's
                // retry reconnects from state 0.
                if (frame.owner.FState == 4)
                {
                    if (result != 0)
                        frame.owner.Close(true);
                }
            }
            return result;
        }
        catch (Throwable t)
        {
            // rethrow lets checked exceptions such as UnknownHostException leave without a throws
            // clause.
            throw rethrow(t);
        }
    }

    /**
     *-----------------------------------------------------------------------------
     * Extracts the parameters of the Proxy-Authenticate header from the response
     *-----------------------------------------------------------------------------
     */
    public static final String extractAuthData(final TunnelFrame frame, byte[] Buf) 
    {
        String result;
        String Input;
        int P;
        int I1;
        result = "";
        // Pos and Delete count from 1. Deleting P + length(tag) characters removes everything up
        // to and including the character after the tag, normally the space after the colon. The
        // second Delete then removes the scheme word and its space.
        Input = SBUtils.StringOfBytes(Buf);
        // Only the first Proxy-Authenticate header is used; without one the result is "".
        P = system.Pos(proxyAuthenticateTag, Input);
        if ( P >= 1 )
        {
            String[] Input_r = new String[] { Input };
            system.Delete(Input_r, 1, P + (proxyAuthenticateTag == null ? 0 : proxyAuthenticateTag.length()));
            Input = Input_r[0];
            P = system.Pos((byte)32, Input);
            String[] Input_r2 = new String[] { Input };
            system.Delete(Input_r2, 1, P);
            Input = Input_r2[0];
            // Copies characters until the first CR, so the result is the rest of that header line.
            // Example: "Proxy-Authenticate: Digest realm=\"r\", nonce=\"n\"\r\n" gives realm="r",
            // nonce="n".
            I1 = 1;
            if( I1 <= (Input == null ? 0 : Input.length()) )
            {
                I1--;
                do 
                {
                    I1++;
                    if ( Input.charAt(I1-1) == '\r' )
                        return result;
                    result = result + system.fpc_uchar_to_unicodestr(Input.charAt(I1-1));
                }
                while (I1 != (Input == null ? 0 : Input.length()));
            }
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Extracts the Content-Length header value from the response, -1 if absent
     *-----------------------------------------------------------------------------
     */
    public static final int extractContentLength(final TunnelFrame frame, byte[] Buf) 
    {
        int result;
        String Input;
        String S;
        int P;
        int I1;
        S = "";
        // Same 1-based pattern as extractAuthData: the first Delete drops everything through the
        // tag and one more character, and the second drops the rest of the text from the line's
        // CRLF onward.
        Input = SBUtils.StringOfBytes(Buf);
        P = system.Pos(contentLengthTag, Input);
        if ( P >= 1 )
        {
            String[] Input_r = new String[] { Input };
            system.Delete(Input_r, 1, P + (contentLengthTag == null ? 0 : contentLengthTag.length()));
            Input = Input_r[0];
            P = system.Pos("\r\n", Input);
            String[] Input_r2 = new String[] { Input };
            system.Delete(Input_r2, P, (Input == null ? 0 : Input.length()) - P + 1);
            Input = Input_r2[0];
            I1 = 1;
            if( I1 <= (Input == null ? 0 : Input.length()) )
            {
                I1--;
                do 
                {
                    I1++;
                    if ( Input.charAt(I1-1) == '\r' )
                        break;
                    S = S + system.fpc_uchar_to_unicodestr(Input.charAt(I1-1));
                }
                while (I1 != (Input == null ? 0 : Input.length()));
            }
        }
        // Surrounding blanks are trimmed before parsing. A missing header or non-numeric text
        // gives -1, so "Content-Length: 120\r\n" gives 120 and no header gives -1.
        result = SBStrUtils.StrToIntDef(SBStrUtils.Trim(S), -1);
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Splits the response into header lines and body and stores them
     *-----------------------------------------------------------------------------
     */
    public static final void extractResponseHeadersAndBody(final TunnelFrame frame, byte[] Buf, int Size) 
    {
        byte[] ABuf;
        byte[] TmpB;
        String TmpS;
        int Len;
        int DLen;
        int Index;
        int StartIndex;
        ABuf = new byte[0];
        TmpB = new byte[0];
        // Works on a copy of the first Size bytes, since Buf may be longer than the data it holds.
        ABuf = (byte[])system.fpc_setlength_dynarr_generic(ABuf, new byte[Size], false, true);
        SBUtils.Move(Buf, 0, ABuf, 0, Size);
        // Nothing is stored unless the header block is complete, that is, a CRLFCRLF is present.
        Len = SBStrUtils.SBPos(SBConstants.CRLFCRLFByteArray, ABuf, 0);
        if (Len >= 0)
        {
            // Everything after the blank line is the body; its byte count goes to
            // FWebTunnelResponseBodyLen, which HTTPConnect subtracts from Content-Length.
            TmpB = SBStrUtils.SBCopy(ABuf, Len + 4, (ABuf != null ? ABuf.length : 0) - (Len + 4));
            frame.owner.FWebTunnelResponseBody = SBUtils.StringOfBytes(TmpB);
            frame.owner.FWebTunnelResponseBodyLen = TmpB != null ? TmpB.length : 0;
            // Cuts ABuf to the header block (without the final CRLFCRLF) so the line split below
            // stays inside the headers.
            ABuf = (byte[])system.fpc_setlength_dynarr_generic(ABuf, new byte[Len], false, true);
            // Length of the CRLF separator skipped after each line.
            DLen = 2;
            // skip the status line
            Index = SBStrUtils.SBPos(SBConstants.CRLFByteArray, ABuf, 0) + 1;
            do
            {
                // Each round takes the text from StartIndex to the next CRLF. The last line has no
                // CRLF left because the block was cut before the blank line, so it is taken up to
                // Len and Index becomes -1, ending the loop.
                StartIndex = Index;
                Index = SBStrUtils.SBPos(SBConstants.CRLFByteArray, ABuf, Index);
                if (Index != -1)
                {
                    TmpS = SBUtils.StringOfBytes(SBStrUtils.SBCopy(ABuf, StartIndex, Index - StartIndex));
                    Index += DLen;
                }
                else
                    TmpS = SBUtils.StringOfBytes(SBStrUtils.SBCopy(ABuf, StartIndex, Len - StartIndex));
                // Lines are appended to the list; HTTPConnect clears it only once per call.
                frame.owner.FWebTunnelResponseHeaders.Add(TmpS);
            }
            while (Index != -1);
            SBUtils.ReleaseArray((byte[][]) new byte[][] { TmpB });
        }
    }

    /**
     *-----------------------------------------------------------------------------
     * Reads up to Count more bytes of the response body
     *-----------------------------------------------------------------------------
     */
    public static final byte[] pollRemainingData(final TunnelFrame frame, int Timeout, int Count) 
    {
        byte[] result;
        byte[] Buf;
        int ToRecv;
        Date StartTime;
        int Elapsed;
        int Read;
        int res;
        int Len;
        TSBInteger Recvd = new TSBInteger();
        Buf = new byte[0];
        result = new byte[0];
        Elapsed = 0;
        Read = 0;
        res = -1;
        // Reads in chunks of up to 64 KiB; the last chunk may take the total past Count.
        ToRecv = 64 * 1024;
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ToRecv], false, true);
        try
        {
            // Runs until Count bytes are collected or Timeout milliseconds have been counted;
            // Timeout 0 means no time limit. A Count of 0 or less returns an empty array at once.
            while (((Timeout > Elapsed) || (Timeout == 0)) && (Count > Read))
            {
                StartTime = SBUtils.Now();
                // Receive requires state 4 and otherwise throws; it returns 0 on success and puts
                // the byte count in Recvd.
                res = frame.owner.Receive(Buf,ToRecv,Recvd);
                if(res == 0 && TSBInteger.greater(Recvd,0))
                {
                    // Each successful read grows result by exactly Recvd bytes and appends the
                    // chunk at the old end.
                    Read = TSBInteger.assign(TSBInteger.plus(Read,Recvd));
                    Len = result != null ? result.length : 0;
                    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[TSBInteger.assign(TSBInteger.plus(Len,Recvd))], false, true);
                    SBUtils.Move(Buf, 0, result, Len, TSBInteger.assign(Recvd));
                }
                // Rounds up with +0.5 so each pass adds at least 1: a pass of 0 ms adds round(0.5)
                // = 1, and one of 3 ms adds 4, so a time limit is reached even when reads return
                // at once.
                Elapsed += Math.round(SBUtils.Now().getTime() - StartTime.getTime() + 0.5f);
            }
        }
        finally
        {
            SBUtils.ReleaseBuffer((byte[][]) new byte[][] { Buf });
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Turns the Nagle algorithm on or off
     *-----------------------------------------------------------------------------
     * [I] Value     -- flag
     */
    protected final void DoSetUseNagle(boolean Value) 
    {
        try
        {
            // Applies only to a TCP socket that has passed Init; any exception from the socket is
            // ignored.
            if ((FSktType == 0) && (FState >= 2))
            {
                // TCP_NODELAY is the inverse of Nagle: Value false sets no-delay on.
                FSocket.setTcpNoDelay(!Value);
            }
        }
        catch (Throwable err)
        {
        }
    }

    /**
     *-----------------------------------------------------------------------------
     * Puts the socket into non-blocking mode
     *-----------------------------------------------------------------------------
     */
    protected final void SetNonBlocking()
        throws IOException 
    {
        SocketChannel SC;
        // Needs a channel-backed FSocket, as AsyncConnect and Accept create.
        SC = FSocket.getChannel();
        SC.configureBlocking(false);
    }

    /**
     *-----------------------------------------------------------------------------
     * Returns data to socket internal receive buffer
     *-----------------------------------------------------------------------------
     * [I] Data      -- data to put in front of the receive buffer
     * [I] DataLen   -- data buffer length
     */
    protected final void ReturnData(byte[] Data, int Start, int DataLen) 
    {
        // Prepends Data: the array becomes DataLen plus the unread count. Example: FBufStart 2 and
        // FBufLen 5 (3 unread), DataLen 4, give a 7-byte buffer.
        FBuffer = (byte[])system.fpc_setlength_dynarr_generic(FBuffer, new byte[DataLen + (FBufLen - FBufStart)], false, true);
        // The unread bytes move up to offset DataLen before Data is copied into offsets
        // 0..DataLen-1, so the returned bytes are read first.
        SBUtils.Move(FBuffer, FBufStart, FBuffer, DataLen, FBufLen - FBufStart);
        SBUtils.Move(Data, Start, FBuffer, 0, DataLen);
        // After the call the buffer starts at 0 and FBufLen equals the array length, so Receive
        // serves exactly the returned and unread bytes.
        FBufStart = 0;
        FBufLen = FBuffer != null ? FBuffer.length : 0;
    }

    /**
     *-----------------------------------------------------------------------------
     * Appends data to socket internal receive buffer
     *-----------------------------------------------------------------------------
     * [I] Data      -- data to append to receive buffer
     * [I] DataLen   -- data buffer length
     */
    protected final void AppendData(byte[] Data, int Start, int DataLen) 
    {
        // Appends Data: the buffer becomes the unread bytes followed by DataLen new ones. Example:
        // 3 unread plus 4 new give 7 bytes.
        FBuffer = (byte[])system.fpc_setlength_dynarr_generic(FBuffer, new byte[DataLen + (FBufLen - FBufStart)], false, true);
        // Unread bytes move to the front first so the new data lands right after them at offset
        // FBufLen - FBufStart.
        SBUtils.Move(FBuffer, FBufStart, FBuffer, 0, FBufLen - FBufStart);
        SBUtils.Move(Data, Start, FBuffer, FBufLen - FBufStart, DataLen);
        FBufStart = 0;
        FBufLen = FBuffer != null ? FBuffer.length : 0;
    }

    /**
     *-----------------------------------------------------------------------------
     * Connects to the remote host through the SOCKS proxy
     *-----------------------------------------------------------------------------
     */
    protected final int SocksConnect(int Timeout) 
    {
        int result;
        byte[] rAddr;
        int rPort;
        InetAddress rIP;
        int cnt;
        int psize;
        byte[] buf;
        byte[] TmpBuf;
        rAddr = new byte[0];
        buf = new byte[0];
        TmpBuf = new byte[0];
        // Connects to the SOCKS server with AsyncConnect, then performs the SOCKS4/4a or SOCKS5
        // handshake in buf. Returns 0 on success, 96264 for a negotiation failure, or the SOCKS5
        // reply code. Any nonzero result on a connected socket closes it in the finally.
        try
        {
            cnt = 0;
            // The target host and port are saved because FRemoteAddress/FRemotePort are pointed at
            // the proxy for AsyncConnect and restored in the finally.
            rAddr = SBUtils.GetBytesStr(FRemoteAddress);
            rPort = FRemotePort & 0xffff;
            FRemoteAddress = FSocksServer;
            FRemotePort = FSocksPort;
            try
            {
                result = AsyncConnect(Timeout);
            }
            finally
            {
                FRemoteAddress = SBUtils.StringOfBytes(rAddr);
                FRemotePort = rPort;
            }
            rIP = null;
            // Only a connected socket runs the handshake; otherwise AsyncConnect's result is
            // returned.
            if (GetState() == 4)
            {
                // Preset failure code: every break out of the negotiation block returns it, and
                // the finally closes the socket.
                result = 96264;
                // 1024 bytes hold each request and reply of the handshake, and SocksSendReceive
                // reads at most that much.
                buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[1024], false, true);
                try
                {
                    negotiation:
                    {
                        if (FSocksVersion != 1)
                        {
                            // SOCKS4 CONNECT request
                            buf[0] = 4;
                            buf[1] = 1;
                            // SOCKS4 request: byte 0 version 4, byte 1 command 1 (CONNECT), bytes
                            // 2-3 the port big-endian, bytes 4-7 the IPv4 address, then the user
                            // id from byte 8 and a zero byte. Port 1080 gives bytes 0x04, 0x38.
                            buf[2] = (byte)(rPort >>> 8 & 0xff & 0xff);
                            buf[3] = (byte)(rPort & 0xff & 0xff);
                            cnt = FSocksUserCode == null ? 0 : FSocksUserCode.length();
                            if (cnt > 0)
                            {
                                SBUtils.Move(SBUtils.GetBytesStr(FSocksUserCode), 0, buf, 8, cnt);
                            }
                            // Request length: 8 fixed bytes, the user id and its zero terminator;
                            // user id "bob" gives 12.
                            psize = cnt + 8 + 1;
                            buf[psize-1] = 0;
                            try
                            {
                                // InetAddress.getByName accepts literals and also looks up names,
                                // so a null here means the lookup failed.
                                rIP = InetAddress.getByName(SBUtils.StringOfBytes(rAddr));
                            }
                            catch (Throwable err)
                            {
                                rIP = null;
                            }
                            if ( rIP != null )
                            {
                                byte[][] buf_r = new byte[][]{buf};
                                SBUtils.PlaceIntToByteArray( buf_r, 4, SBSocket.AddressToInt(rIP));
                                buf = buf_r[0];
                            }
                            else if (!FSocksResolveAddress)
                            {
                                // Without proxy-side resolution, FDNS resolves the name; a failure
                                // ends the negotiation with 96264.
                                rIP = FDNS.ResolveHostName(SBUtils.StringOfBytes(rAddr), false);
                                if ( rIP == null )
                                    break negotiation;
                                byte[][] buf_r = new byte[][]{buf};
                                SBUtils.PlaceIntToByteArray( buf_r, 4, SBSocket.AddressToInt(rIP));
                                buf = buf_r[0];
                            }
                            else 
                            {
                                // SOCKS4a: the host name follows the user id
                                cnt = rAddr != null ? rAddr.length : 0;
                                byte[][] buf_r = new byte[][]{buf};
                                // SOCKS4a: a fixed address value goes into bytes 4-7 and the host
                                // name follows the user id with its own zero terminator.
                                SBUtils.PlaceIntToByteArray( buf_r, 4, -16777216);
                                buf = buf_r[0];
                                SBUtils.Move(rAddr, 0, buf, psize, cnt);
                                // The request grows by the name length plus its terminator.
                                psize = psize + cnt + 1;
                                buf[psize-1] = 0;
                            }
                            byte[][] buf_send = new byte[][] {buf};
                            int[] cnt_send = new int[] {cnt};
                            // Sent and received counts share one holder; Received is written last
                            // in SocksSendReceive, so cnt ends up as the number of bytes received.
                            // With NeedDoubleCRLF false the first read completes the call.
                            boolean received = SocksSendReceive( Timeout, buf_send, psize, cnt_send, buf_send, 1024, cnt_send, false);
                            buf = buf_send[0];
                            cnt = cnt_send[0];
                            // Byte 1 of a SOCKS4 reply is 90 when the request is granted. Bytes
                            // beyond the 8-byte reply already belong to the tunneled stream and
                            // are queued with ReturnData.
                            if (received && ((buf[1] & 0xff) == 90))
                            {
                                result = 0;
                                if (cnt > 8)
                                    ReturnData(buf, 8, cnt - 8);
                            }
                        }
                        else 
                        {
                            // SOCKS5 greeting
                            psize = 4;
                            // The SOCKS5 greeting is written as one int at offset 0; case 0 sends
                            // 3 bytes and case 1 sends 4.
                            switch (FSocksAuthentication)
                            {
                                case 0:
                                {
                                    byte[][] buf_r = new byte[][]{buf};
                                    SBUtils.PlaceIntToByteArray( buf_r, 0, 261);
                                    buf = buf_r[0];
                                    psize = 3;
                                    break;
                                }
                                case 1:
                                {
                                    byte[][] buf_r = new byte[][]{buf};
                                    SBUtils.PlaceIntToByteArray( buf_r, 0, 33554949);
                                    buf = buf_r[0];
                                    break;
                                }
                            }

                            byte[][] buf_send = new byte[][] {buf};
                            int[] cnt_send = new int[] {cnt};
                            boolean received = SocksSendReceive( Timeout, buf_send, psize, cnt_send, buf_send, 1024, cnt_send, false);
                            buf = buf_send[0];
                            cnt = cnt_send[0];
                            // A SOCKS5 reply of method 255 means the proxy accepted none of the
                            // offered methods; any other reply with version 5 continues.
                            if (received && !(((buf[0] & 0xff) == 5) && ((buf[1] & 0xff) == 255)))
                            {
                                // Method 2 is the username/password sub-negotiation; any other
                                // chosen method goes straight to the CONNECT request.
                                if (((buf[0] & 0xff) == 5) && ((buf[1] & 0xff) == 2))
                                {
                                    // username/password sub-negotiation
                                    cnt = FSocksUserCode == null ? 0 : FSocksUserCode.length();
                                    // Sub-negotiation layout: version 1, user length, user,
                                    // password length, password. User "bob" and password "pw" give
                                    // 1,3,'b','o','b',2,'p','w', so psize becomes 2+3+3 = 8.
                                    buf[0] = 1;
                                    buf[1] = (byte)(cnt & 0xff);
                                    if (cnt > 0)
                                    {
                                        SBUtils.Move(SBUtils.GetBytesStr(FSocksUserCode), 0, buf, 2, cnt);
                                    }
                                    psize = (FSocksPassword == null ? 0 : FSocksPassword.length());
                                    buf[cnt+2] = (byte)(psize & 0xff);
                                    if (psize > 0)
                                    {
                                        SBUtils.Move(SBUtils.GetBytesStr(FSocksPassword), 0, buf, cnt+3, psize);
                                    }
                                    psize = psize + cnt + 3;
                                    byte[][] buff_send2 = new byte[][] {buf};
                                    int[] cnt_send2 = new int[] {cnt};
                                    boolean authReceived = SocksSendReceive( Timeout, buff_send2, psize, cnt_send2, buff_send2, 1024, cnt_send2, false);
                                    buf = buff_send2[0];
                                    cnt = cnt_send2[0];
                                    // Status byte 0 means the credentials were accepted.
                                    if (!authReceived || ((buf[1] & 0xff) != 0))
                                        break negotiation;
                                }

                                // CONNECT request layout: version 5, command 1, reserved 0,
                                // address type, address, port. psize starts at 4 header bytes plus
                                // 4 for IPv4, and IPv6 adds 12 to make room for 16 address bytes
                                // (20).
                                psize = 8;
                                try
                                {
                                    rIP = InetAddress.getByName(SBUtils.StringOfBytes(rAddr));
                                }
                                catch (Throwable err)
                                {
                                    rIP = null;
                                }
                                if ( rIP != null )
                                {
                                    // Address type 1 marks IPv4 and 4 marks IPv6; the raw address
                                    // bytes start at offset 4.
                                    TmpBuf = SBUtils.JByteArrayToByteArray(rIP.getAddress());
                                    SBUtils.Move(TmpBuf, 0, buf, 4, TmpBuf != null ? TmpBuf.length : 0);
                                    if ( SBSocket.IsIPv6Address(rIP))
                                        psize = psize + 12;
                                    buf[2] = 0;
                                    if (!SBSocket.IsIPv6Address(rIP))
                                        buf[3] = 1;
                                    else 
                                        buf[3] = 4;
                                }
                                else if (!FSocksResolveAddress)
                                {
                                    try
                                    {
                                        // FDNS resolves with the SOCKS IPv6 preference; any
                                        // failure here, including a null result, ends negotiation
                                        // with 96264.
                                        rIP = FDNS.ResolveHostName(SBUtils.StringOfBytes(rAddr), FSocksUseIPv6);
                                        TmpBuf = SBUtils.JByteArrayToByteArray(rIP.getAddress());
                                        SBUtils.Move(TmpBuf, 0, buf, 4, TmpBuf != null ? TmpBuf.length : 0);
                                        if (SBSocket.IsIPv6Address(rIP))
                                        {    
                                            psize = psize + 12;
                                        }
                                    }
                                    catch (Throwable err)
                                    {
                                        break negotiation;
                                    }
                                    buf[2] = 0;
                                    if ( !SBSocket.IsIPv6Address(rIP))
                                    {
                                        buf[3] = 1;
                                    }
                                    else    
                                    {
                                        buf[3] = 4;
                                    }
                                }
                                else 
                                {
                                    // let the proxy resolve the host name
                                    psize = rAddr != null ? rAddr.length : 0;
                                    // Address type 3 sends the host name itself: a length byte at
                                    // 4 and the name from 5. "host.test" (9 bytes) gives psize 14
                                    // before the port.
                                    SBUtils.Move(rAddr, 0, buf, 5, psize);
                                    buf[4] = (byte)(psize & 0xff);
                                    buf[2] = 0;
                                    buf[3] = 3;
                                    psize = psize + 5;
                                }
                                // Version and command are written last because the address
                                // branches above fill bytes 2 onward.
                                buf[0] = 5;
                                buf[1] = 1;
                                // The port follows the address big-endian; psize ends as the full
                                // request length, 10 for IPv4.
                                buf[psize] = (byte)(rPort >>> 8 & 0xff & 0xff);
                                psize += 1;
                                buf[psize] = (byte)(rPort & 0xff & 0xff);
                                psize += 1;
                                byte[][] buff_send2 = new byte[][] {buf};
                                int[] cnt_send2 = new int[] {cnt};
                                // Same shared holder as above, so cnt becomes the reply length.
                                boolean connReceived = SocksSendReceive( Timeout, buff_send2, psize, cnt_send2, buff_send2, 1024, cnt_send2, false);
                                buf = buff_send2[0];
                                cnt = cnt_send2[0];
                                if (connReceived)
                                {
                                    // The REP byte becomes the result; 0 means the SOCKS5 proxy
                                    // granted the connection.
                                    result = buf[1] & 0xff;
                                    if (result != -1)
                                    {
                                        // length of the reply, depending on the address type
                                        int realDataLen;
                                        // Reply length by address type: IPv4 4+4+2 = 10, domain 4
                                        // + length byte + name + 2, IPv6 4+16+2 = 22. Bytes beyond
                                        // it go back to the receive buffer.
                                        switch (buf[3] & 0xff) 
                                        {
                                            case 1: realDataLen = 10; break;
                                            case 3: realDataLen = (buf[4] & 0xff) + 1 + 4 + 2; break;
                                            case 4: realDataLen = 22; break;
                                            default: realDataLen = -1; break;
                                        }
                                        // anything after the reply belongs to the tunneled connection
                                        if (realDataLen != -1 && cnt > realDataLen)
                                        {
                                            ReturnData(buf, realDataLen, cnt - realDataLen);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                finally
                {
                    // Close(false) shuts the socket down and drains it before closing, which can
                    // take up to 60 seconds.
                    if ((result != 0) && (GetState() == 4))
                        Close(false);
                }
            }
        }
        finally
        {
            // Releases the handshake buffers on every exit, including exceptions.
            SBUtils.ReleaseBuffer((byte[][]) new byte[][] { buf });
            SBUtils.ReleaseArray((byte[][]) new byte[][] { TmpBuf });
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Main internal initialization routine for sockets
     *-----------------------------------------------------------------------------
     * [I] UseIPv6  -- flag for using IPv6
     */
    protected final int Init(boolean UseIPv6) 
    {
        int result;
        int I1;
        try
        {
            // Init is allowed only in states 0 and 2; any other state throws 96258.
            I1 = FState;

            if( ((I1 == 0) || (I1 == 2)) )
            {
                FBufStart = 0;
                FBufLen = 0;
                result = 0;
                // In state 2 the sockets already exist, so only the buffer indexes are reset.
                if (FState != 0)
                {
                    // already initialized - nothing to do
                }
                else
                {
                    // State 1 marks initialization in progress; it becomes 2 on success or returns
                    // to 0 when socket creation fails.
                    FState = 1;
                    result = 0;
                    try
                    {
                        // Each socket is created only if missing; the TCP and server sockets made
                        // here are later replaced by channel-backed ones in AsyncConnect and Bind.
                        if(FSocket == null)	
                        {
                            FSocket = new Socket();
                        }
                        if(FDgrSocket == null)	
                        {
                            FDgrSocket = new DatagramSocket();
                        }
                        if(FServerSocket == null)	
                        {
                            FServerSocket = new ServerSocket();
                        }

                        // Records that the socket is meant for IPv6; StartAsyncConnect rejects an
                        // IPv4 target when this flag is set.
                        if ( UseIPv6)
                            FUsingIPv6 = true;
                    }
                    catch (Throwable err)
                    {
                        // Creation failure reports -1 and returns the state to 0 instead of
                        // throwing.
                        result = -1;
                        FState = 0;
                    }
                }
                if (result == 0)
                    FState = 2;
                // DoSetUseNagle(false) sets TCP_NODELAY on for a TCP socket that reached state 2,
                // independent of FUseNagle.
                DoSetUseNagle(false);
            }
            else
            {
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "Init" }),96258);
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Sends and receives data to/from the SOCKS proxy
     *-----------------------------------------------------------------------------
     * [I] Timeout         -- operation timeout
     * [I/O] SendBuf       -- data to send
     * [I] SendCount       -- # of data to be sent
     * [O] Sent            -- # of data actually sent
     * [O] RecvBuf         -- buffer to receive data received from the proxy
     * [I] RecvMax         -- RecvBuf capacity
     * [O] Received        -- # of data actually received
     */
    protected final boolean SocksSendReceive(int Timeout, byte[][] SendBuf, int SendCount, int[] Sent, byte[][] RecvBuf, int RecvMax, int[] Received, boolean NeedDoubleCRLF) 
    {
        byte[] CRLFCRLF;
        byte[] LFLF;
        byte[] buf;
        int wasReadPart;
        int ptr;
        int I1;
        SocketChannel SC;
        SelectionKey SelKey;
        Selector Sel;
        boolean Blocking;
        int StartTime;
        int Elapsed;
        int TimeoutV;
        int SelectRes;

        buf = new byte[0];
        CRLFCRLF = new byte[0];
        LFLF = new byte[0];

        // CRLFCRLF and LFLF mark the end of an HTTP header; the scans below use them only when
        // NeedDoubleCRLF is true.
        CRLFCRLF = (byte[])system.fpc_setlength_dynarr_generic(CRLFCRLF, new byte[4], false, true);
        CRLFCRLF[0] = 13;
        CRLFCRLF[1] = 10;
        CRLFCRLF[2] = 13;
        CRLFCRLF[3] = 10;
        LFLF = (byte[])system.fpc_setlength_dynarr_generic(LFLF, new byte[2], false, true);
        LFLF[0] = 10;
        LFLF[1] = 10;
        // Two phases share one time budget measured from StartTime: wait until the socket is
        // writable and send once, then wait and read until done. Timeout 0 means no limit. Returns
        // false on timeout, selector error or a -1 from Send or Receive.
        Sent[0] = 0;
        wasReadPart = 0;

        StartTime = (int)SBUtils.GetTickCount();
        do 
        {
            Elapsed = SBUtils.TickDiff(StartTime, (int)SBUtils.GetTickCount());
            // & 0xffffffffL reads Elapsed as unsigned, so a negative difference counts as a very
            // large time: -1 becomes 4294967295, which ends the wait.
            if (((Timeout > 0) && ((Elapsed & 0xffffffffL)>= Timeout)))
                return false;
            if (Timeout != 0)
                TimeoutV = Timeout-Elapsed;
            else
                TimeoutV = 0;
            SelectRes = -1;
            try {
                // A new Selector for each wait. Registration needs non-blocking mode, so the
                // channel's mode is switched and the finally puts it back to the saved Blocking
                // value.
                Sel=Selector.open();
                SC = FSocket.getChannel();
                Blocking = SC.isBlocking();
                SC.configureBlocking(false);
                SelKey = SC.register(Sel, SelectionKey.OP_WRITE);
                try {
                    // Selector.select(0) waits without limit, which is kept for Timeout 0; a
                    // remaining time of 0 under a set Timeout is raised to 1.
                    if ((TimeoutV == 0) && (Timeout != 0)) TimeoutV=1;
                    // select returns the number of ready keys; 0 means the wait expired and the
                    // outer loop tries again, while an exception makes SelectRes -1 and ends the
                    // loop with false.
                    if (((Sel.select(TimeoutV)) <= 0)) SelectRes = 0;
                    else SelectRes = 1;
                } finally {
                    SelKey.cancel();
                    SC.configureBlocking(Blocking);
                    Sel.close();
                }
            }
            catch(Throwable t)
            {		
                SelectRes = -1;
            }

            if ((SelectRes != 0) && (SelectRes != -1))
            {
                // The request is written with a single Send call.
                if (Send( SendBuf[0], 0, SendCount, Sent) == -1)
                    return false;
                ptr = 0;
                // RecvBuf is zero-filled before reading; with HTTPConnect it is the same array as
                // SendBuf, and Send has already taken its bytes.
                system.fillchar(RecvBuf[0], RecvMax, (byte)0);
                Received[0] = 0;
                do 
                {
                    // The elapsed time again counts from the first phase's StartTime, so both
                    // phases together stay within Timeout.
                    Elapsed = (int)SBUtils.GetTickCount() - StartTime;
                    if (((Timeout > 0) && ((Elapsed & 0xffffffffL)>= Timeout)))
                        return false;
                    if (  Timeout != 0 )
                        TimeoutV = (int)(Timeout - (Elapsed & 0xffffffffL));
                    else
                        TimeoutV = 0;
                    SelectRes = -1;

                    try {
                        Sel=Selector.open();
                        SC = FSocket.getChannel();
                        Blocking = SC.isBlocking();
                        SC.configureBlocking(false);
                        SelKey = SC.register(Sel, SelectionKey.OP_READ);
                        try {
                            if ((TimeoutV == 0) && (Timeout != 0)) TimeoutV=1;
                            if (((Sel.select(TimeoutV)) <= 0)) SelectRes = 0;
                            else SelectRes = 1;
                        } finally {
                            SelKey.cancel();
                            SC.configureBlocking(Blocking);
                            Sel.close();
                        }
                    }
                    catch(Throwable t)
                    {		
                        SelectRes = -1;
                    }	
                    // A wait without data loops again until the time limit, and a selector error
                    // gives false.
                    if (SelectRes == 0)
                        continue;
                    if (SelectRes == -1)
                        return false;
                    buf = (byte[])system.fpc_setlength_dynarr_generic(buf, new byte[RecvMax], false, true);
                    byte[][] buf_recv = new byte[][] {buf};
                    int[] wasReadPart_recv = new int[] {wasReadPart};
                    // Reads at most the remaining capacity into a scratch array, then appends the
                    // bytes at ptr in RecvBuf.
                    int RecvRes = Receive( buf_recv, RecvMax, wasReadPart_recv);
                    buf = buf_recv[0];
                    wasReadPart = wasReadPart_recv[0];
                    if (RecvRes == -1)
                        return false;
                    SBUtils.Move(buf, 0, RecvBuf[0], ptr, wasReadPart);
                    ptr += wasReadPart;
                    Received[0] += wasReadPart;
                    // Capacity shrinks by each read: with RecvMax 2048 and a first read of 300,
                    // the next read asks for at most 1748 bytes and lands at offset 300.
                    RecvMax -= wasReadPart;
                    // SOCKS replies need only one read; HTTP replies continue until the header end
                    // is seen.
                    if (!NeedDoubleCRLF)
                        return true;

                    // the HTTP response header is complete once an empty line arrives
                    I1 = 0;
                    // Rescans every offset 0..Received-4 after each read, so a marker split across
                    // two reads is still found.
                    if( I1 <= (Received[0] - 4) )
                    {
                        I1--;
                        do 
                        {
                            I1++;
                            if ( SBUtils.CompareMem(RecvBuf[0], I1, CRLFCRLF, 0, CRLFCRLF != null ? CRLFCRLF.length : 0) )
                                return true;
                        }
                        while (I1 != (Received[0] - 4));
                    }

                    I1 = 0;
                    if( I1 <= (Received[0] - 2) )
                    {
                        I1--;
                        do 
                        {
                            I1++;
                            if ( SBUtils.CompareMem(RecvBuf[0], I1, LFLF, 0, LFLF != null ? LFLF.length : 0) )
                                return true;
                        }
                        while (I1 != (Received[0] - 2));
                    }
                }
                while (true);
            }
        }
        while (SelectRes != -1);
        return false;
    }

    /**
     *-----------------------------------------------------------------------------
     * Reads and discards the remaining incoming data before closing
     *-----------------------------------------------------------------------------
     */
    protected final void PollRemainingDataForShutdown(int Timeout)
        throws IOException 
    {
        byte[] Buf;
        Date StartTime;
        int Elapsed;
        int res;
        int ToRecv;
        Buf = new byte[0];
        Elapsed = 0;
        res = -1;
        // 64 KiB scratch buffer; its contents are ignored.
        ToRecv = 64 * 1024;
        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ToRecv], false, true);
        // Non-blocking mode makes each read return at once, so the loop can keep its own time.
        SetNonBlocking();
        try
        {
            // Timeout 0 drains without a time limit; Close passes 60000 by default.
            while ((Timeout > Elapsed) || (Timeout == 0))
            {
                StartTime = SBUtils.Now();
                try
                {
                    byte[][] buf_recv = new byte[][]{Buf};
                    res = InternalReceive( buf_recv, ToRecv);
                    Buf = buf_recv[0];
                    // A read of 0 bytes means nothing has arrived yet; it sets LastNetError to
                    // 10035 and the loop sleeps 200 ms before trying again.
                    if (res == 0)
                    {
                        res = -1;
                        LastNetError = 10035;
                    }
                    // A -1 result returns only when LastNetError differs from 10035; bytes read
                    // are dropped and the loop reads again at once.
                    if (res == -1)
                    {
                        if (LastNetError != 10035)
                        {
                            // Critical error
                            return;
                        }
                        else 
                            java.lang.Thread.sleep(200);
                    }
                }
                catch (Exception e)
                {
                    return;
                }
                // Same rounding as in pollRemainingData: each pass adds at least 1, and a sleeping
                // pass adds about 201.
                Elapsed += Math.round(SBUtils.Now().getTime() - StartTime.getTime() + 0.5f);
            }
        }
        finally
        {
            Buf = new byte[0];
        }
    }

    /**
     *-----------------------------------------------------------------------------
     */
    protected final void HandleDNSKeyNeeded(TObject Sender, String Owner, short tag, byte algorithm, TElDNSPublicKeyRecord[] Key, boolean[] ReleaseKey) 
    {
        short Algorithm;
        // Widens the unsigned tag and algorithm and casts them back, so the handler receives the
        // same bit patterns FDNS passed.
        int KeyTag = tag & 0xffff;
        Algorithm = (short)(algorithm & 0xff);

        // Without a user handler nothing happens, so Key and ReleaseKey keep whatever FDNS set.
        if ( ((TSBDNSKeyNeededEvent)FOnDNSKeyNeeded).method.code != null )
            ((TSBDNSKeyNeededEvent)FOnDNSKeyNeeded).invoke(this, Owner, (short)KeyTag, (byte)Algorithm, Key, ReleaseKey);
    }

    /**
     *-----------------------------------------------------------------------------
     */
    protected final void HandleDNSKeyValidate(TObject Sender, TElDNSPublicKeyRecord Key, boolean[] Valid) 
    {
        try
        {
            // Key validation cannot be skipped: with no handler it throws 42832 back into FDNS.
            if (((TSBDNSKeyValidateEvent)FOnDNSKeyValidate).method.code == null)
                throw new EElSocketError("DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.", 42832);
            ((TSBDNSKeyValidateEvent)FOnDNSKeyValidate).invoke(this, Key, Valid);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     *-----------------------------------------------------------------------------
     */
    protected final void HandleDNSResolve(TObject Sender, String HostName, TElDNSResourceRecordSet Response, int ResolveResult, byte securityStatus) 
    {
        short SecurityStatus;
        SecurityStatus = (short)(securityStatus & 0xff);

        // Forwards the resolve result with this socket as the sender; it does nothing without a
        // handler.
        if (((TSBDNSResolveEvent)FOnDNSResolve).method.code != null)
            ((TSBDNSResolveEvent)FOnDNSResolve).invoke(this, HostName, Response, ResolveResult, (byte)SecurityStatus);
    }

    /**
     *-----------------------------------------------------------------------------
     */
    protected final void SetLocalBinding(final TElClientSocketBinding value) 
    {
        // Assign writes into the socket's own binding object, which Destroy frees, so the caller
        // keeps its value object.
        FLocalBinding.Assign(value);
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public final void SetListenBinding(TElClientSocketBinding value) 
    {
        FListenBinding.Assign(value);
    }

    /**
     * Retrieves the host name of the local bound address.
     */
    public final String GetLocalHostName() throws UnknownHostException
    {
        String result = "";
        // Only a bound or connected socket has a local address; in other states the result is "".
        // getHostName may do a reverse DNS lookup.
        if ( (GetState() == 3) || (GetState() == 4) )
        {
            result = InetAddress.getByName(GetBoundAddress()).getHostName();
        }
        return result;
    }

    /**
     * Turns the Nagle algorithm on or off.
     */
    protected final void IntSetUseNagle(boolean Value) 
    {
        FUseNagle = Value;
        // Unlike SetUseNagle, this applies the flag to the socket immediately.
        DoSetUseNagle(FUseNagle);
    }

    /**
     * Reads once from FSocket's channel; the channel must exist or getChannel() returns null.
     * Returns the byte count, 0 when a non-blocking channel has nothing, or -1 at end of stream.
     */
    protected final int InternalReceive(byte[][] Data, int DataLen) throws IOException {
        int result;
        ByteBuffer Buf;
        // A fresh heap buffer of DataLen bytes is made for every call.
        Buf = ByteBuffer.allocate(DataLen);

        result = FSocket.getChannel().read(Buf);

        // Bytes are copied into Data[0] only when something was read, and Data[0] must have room
        // for result bytes.
        if (result > 0) {
            SBUtils.Move(SBUtils.JByteArrayToByteArray(Buf.array()),0,Data[0],0,result);
        }

        return result;
    }

    /**
     * Sets the destination address for the client connection.
     * <p>The address can be both in the network host format or in the dotted IP format.
     * @param Value [I] New address
     */
    public final void SetAddress(String Value) 
    {
        int I1;
        try
        {
            I1 = FState;

            // The address may change only in states 0, 2 and 3; a connected or listening socket
            // throws 96258.
            if( !((I1 == 0) || (I1 == 2) || (I1 == 3)) )
            {
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "SetAddress" }),96258);
            }
            // The value is trimmed and stored in ASCII form, for example "bücher.test" becomes
            // "xn--bcher-kva.test"; GetAddress converts it back.
            FRemoteAddress = SBPunycode.ToASCII(SBStrUtils.StringTrim(Value));
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Returns the destination address for the client connection.
     */
    public final String GetAddress() 
    {
        String result;
        // Converts the stored ASCII form back to Unicode for display.
        result = SBPunycode.ToUnicode(FRemoteAddress);
        return result;
    }

    /**
     * Sets the list of headers to be sent to a web tunneling server
     * in an HTTP request to establish the tunneling.
     * <p>The headers are supplied in the standard HTTP format:
     * <i>Header name: header value</i>. By default the list contains
     * a User-agent header.
     */
    public final void SetWebTunnelRequestHeaders(final TElStringList Value) 
    {
        // Copies into the list this socket owns, which HTTPConnect reads through
        // GetRequestHeaders.
        FWebTunnelRequestHeaders.Assign(Value);
    }

    /**
     * Sets the web tunneling server address for the client connection.
     * <p>The address can be both in the network host format or in the dotted IP format.
     * @param Value [I] New host
     */
    public final void SetWebTunnelAddress(String Value) 
    {
        // Stored in ASCII form without trimming, unlike SetAddress, and used as FRemoteAddress
        // while HTTPConnect connects.
        FWebTunnelAddress = SBPunycode.ToASCII(Value);
    }

    public final String GetWebTunnelAddress() 
    {
        String result;
        result = SBPunycode.ToUnicode(FWebTunnelAddress);
        return result;
    }

    /**
     * Sets the destination port for the client connection.
     * @param Value [I] New destination port
     */
    public final void SetPort(int Value) 
    {
        int I1;
        try
        {
            I1 = FState;

            // Same state rule as SetAddress.
            if( !((I1 == 0) || (I1 == 2) || (I1 == 3)) )
            {
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "SetPort" }), 96258);
            }
            // Stored as given; HTTPConnect and SocksConnect mask it to 16 bits when they use it.
            FRemotePort = Value;
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Makes the socket route connections through a SOCKS proxy server.
     * <p>The server address and port are specified by {@link TElSocket::SocksServer}
     * and {@link TElSocket::SocksPort}. Enabling SOCKS disables web tunneling.
     * @param Value [I] New property value
     */
    public final void SetUseSocks(boolean Value) 
    {
        FUseSocks = Value;
        // Turning SOCKS on clears web tunneling. The recursion stops because setting a flag to
        // false never calls the other setter: SetUseSocks(true) leads to
        // SetUseWebTunneling(false), which only stores false.
        if (FUseSocks)
            SetUseWebTunneling(false);
    }

    /**
     * Makes the component route socket operations through a web tunneling server.<br>
     * The web tunneling server address and the port to be used
     * are specified by {@link TElSocket::WebTunnelAddress}
     * and {@link TElSocket::WebTunnelPort} properties. Enabling web tunneling disables SOCKS.
     */
    public final void SetUseWebTunneling(boolean Value) 
    {
        FUseWebTunneling = Value;
        // Mirror of SetUseSocks; the last setter called with true wins.
        if (FUseWebTunneling)
            SetUseSocks(false);
    }

    /**
     * Sets the type of the client socket to be created.
     * 0 corresponds to the TCP socket, 1 stands for the UDP (datagram) socket.
     * @param Value [I] New socket type
     */
    public final void SetSocketType(int Value) 
    {
        try
        {
            // Setting the current value again is allowed in any state.
            if (FSktType != Value)
            {
                // A different type is accepted only in state 0, because the sockets of the old
                // type may exist in any later state.
                if (FState != 0)
                {
                    throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "SetSocketType" }), 96258);
                }
                else
                {
                    FSktType = Value;
                }
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Returns the port the server socket is bound to, if the socket is listening
     * a connection.
     */
    public final int GetListenPort() 
    {
        int result;
        // Returns the configured port from the binding, not the port actually bound; the bound one
        // is GetBoundPort.
        result = FListenBinding.GetPort();
        return result;
    }

    /**
     * Sets the port on which the socket bound with {@link TElSocket::Bind}
     * will listen for an incoming connection.
     * @param Value [I] New listening port to use
     */
    public final void SetListenPort(int Value) 
    {
        FListenBinding.SetPort(Value);
    }

    /**
     * Returns the range lower port number which the socket will try to bind to, if
     * the socket is listening a connection.
     */
    public final int GetListenPortRangeFrom() 
    {
        int result;
        result = FListenBinding.GetPortRangeFrom();
        return result;
    }

    /**
     * Sets the range lower port number which the socket will try to bind to, if
     * the socket is listening a connection.
     */
    public final void SetListenPortRangeFrom(int Value) 
    {
        // Bind uses the range only when Port is 0 and either end is nonzero, and then it tries
        // only PortRangeFrom, raised to at least 1.
        FListenBinding.SetPortRangeFrom(Value);
    }

    /**
     * Returns the range upper port number which the socket will try to bind to, if
     * the socket is listening a connection.
     */
    public final int GetListenPortRangeTo() 
    {
        int result;
        result = FListenBinding.GetPortRangeTo();
        return result;
    }

    /**
     * Sets the range upper port number which the socket will try to bind to, if
     * the socket is listening a connection.
     */
    public final void SetListenPortRangeTo(int Value) 
    {
        // PortRangeTo only takes part in deciding whether Bind uses the range.
        FListenBinding.SetPortRangeTo(Value);
    }

    /**
     * Returns the address that the server socket is bound to, if the socket is
     * listening a connection.
     */
    public final String GetListenAddress() 
    {
        String result;
        result = FListenBinding.GetLocalIntfAddress();
        return result;
    }

    /**
     * Sets the local address to be used for listening the incoming connection.
     * An empty string means the wildcard address.
     * @param Value [I] New listening address to use
     */
    public final void SetListenAddress(String Value) 
    {
        // An empty address makes Bind use the wildcard 0.0.0.0.
        FListenBinding.SetLocalIntfAddress(Value);
    }

    /**
     * Returns the address of the remote side of the connection, or an empty string
     * when a proxy or a web tunnel is used.
     */
    public final String GetRemoteAddress() 
    {
        String result;
        // Reads the peer from FSocket, which must be connected; behind a proxy or tunnel that peer
        // is the proxy, so "" is returned instead.
        if( !FUseSocks && !FUseWebTunneling )
            result = FSocket.getInetAddress().getHostAddress();
        else
            result = "";
        return result;
    }

    /**
     * Sets the DNS settings.
     * @param ASettings [I] New DNS settings
     */
    public final void SetDNS(final TElDNSSettings ASettings) 
    {
        // Copies into the resolver object this socket owns, keeping the event routing set up by
        // the constructor.
        FDNS.Assign(ASettings);
    }

    /**
     * Constructs the object
     */
    public TElSocket() 
    {
        super();
        try
        {
            // The handler holders exist from the start, so the Handle* methods can read
            // method.code without a null check.
            FOnDNSKeyNeeded = new TSBDNSKeyNeededEvent();
            FOnDNSKeyValidate = new TSBDNSKeyValidateEvent();
            FOnDNSResolve = new TSBDNSResolveEvent();

            FSocket = null;
            FDgrSocket = null;
            FServerSocket = null;
            FUseIPv6 = false;
            FUsingIPv6 = false;
            FSktType = 0;
            FState = 0;
            // Starts with a 16 KiB receive buffer; when no speed limit is set, Receive reads into
            // it in chunks up to its current length.
            FBuffer = (byte[])system.fpc_setlength_dynarr_generic(FBuffer, new byte[16384], false, true);
            // SocksConnect takes the SOCKS5 path for version 1, so new sockets default to SOCKS5.
            FSocksVersion = 1;
            FProxyResult = 0;
            FShuttingDown = false;

            // Bindings are owned by this socket; the setters copy into them and Destroy frees
            // them.
            FLocalBinding = new TElClientSocketBinding();

            FListenBinding = new TElClientSocketBinding();

            LastNetError = 0;

            FDNS = new TElDNSSettings();
            // Each handler is named by a string together with its parameter types, which must
            // match the Handle* signatures exactly; Class.forName failures are rethrown from the
            // constructor.
            FDNS.SetOnKeyNeeded((TSBDNSKeyNeededEvent) new TSBDNSKeyNeededEvent(this, "HandleDNSKeyNeeded", new Class[] { 
                                                                                    Class.forName("org.freepascal.rtl.TObject"), Class.forName("java.lang.String"), short.class, byte.class, Class.forName("[LObnoRix.Base.TElDNSPublicKeyRecord;"), Class.forName("[Z") })
                                );
            FDNS.SetOnKeyValidate((TSBDNSKeyValidateEvent) new TSBDNSKeyValidateEvent(this, "HandleDNSKeyValidate", new Class[] { 
                                                                                          Class.forName("org.freepascal.rtl.TObject"), Class.forName("ObnoRix.Base.TElDNSPublicKeyRecord"), Class.forName("[Z") })
                                );
            FDNS.SetOnResolve((TSBDNSResolveEvent) new TSBDNSResolveEvent(this, "HandleDNSResolve", new Class[] { 
                                                                              Class.forName("org.freepascal.rtl.TObject"), Class.forName("java.lang.String"), Class.forName("ObnoRix.Base.TElDNSResourceRecordSet"), int.class, byte.class })
                              );

            // Policy 1 enables the throttling waits in Send and Receive once a speed limit is set.
            FBandwidthPolicy = 1;

            FWebTunnelRequestHeaders = new TElStringList();

            // Default header sent with every CONNECT unless the list is replaced.
            FWebTunnelRequestHeaders.Add("User-agent: ObnoRix");
            FWebTunnelResponseHeaders = new TElStringList();

            FWebTunnelResponseBody = "";
            FWebTunnelResponseBodyLen = 0;
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     *-----------------------------------------------------------------------------
     */
    @Override
    public void Destroy() 
    {
        // Closes without force first, which shuts down and drains the TCP socket for up to 60
        // seconds before the owned objects are freed.
        Close(false);

        Object[] LocalBinding_r = new Object[] { FLocalBinding };
        // FreeAndNil frees through a holder array and the field is read back from it, leaving it
        // null.
        SBUtils.FreeAndNil(LocalBinding_r);
        FLocalBinding = (TElClientSocketBinding) LocalBinding_r[0];
        Object[] ListenBinding_r = new Object[] { FListenBinding };
        SBUtils.FreeAndNil(ListenBinding_r);
        FListenBinding = (TElClientSocketBinding) ListenBinding_r[0];
        Object[] DNS_r = new Object[] { FDNS };
        SBUtils.FreeAndNil(DNS_r);
        FDNS = (TElDNSSettings) DNS_r[0];

        Object[] RequestHeaders_r = new Object[] { FWebTunnelRequestHeaders };
        SBUtils.FreeAndNil(RequestHeaders_r);
        FWebTunnelRequestHeaders = (TElStringList) RequestHeaders_r[0];
        Object[] ResponseHeaders_r = new Object[] { FWebTunnelResponseHeaders };
        SBUtils.FreeAndNil(ResponseHeaders_r);
        FWebTunnelResponseHeaders = (TElStringList) ResponseHeaders_r[0];
        byte[][] Buffer_r = new byte[][] { FBuffer };
        SBUtils.ReleaseArray(Buffer_r);
        FBuffer = Buffer_r[0];
        // The base Destroy runs last, after every owned object of this class is gone.
        super.Destroy();
    }

    /**
     * Shuts the socket down.<p>The {@link TElSocket::ShutdownSocket} method does
     * not close the socket -- a matching {@link TElSocket::Close} call must follow.
     */
    public final void ShutdownSocket() 
    {
        // Shuts down both directions.
        ShutdownSocket(TElShutdownDirection.sdSendAndReceive);
    }

    /**
     * Shuts the socket down in the desired direction.<p>The
     * {@link TElSocket::ShutdownSocket} method does not close the socket --
     * a matching {@link TElSocket::Close} call must follow.
     */
    public final void ShutdownSocket(TElShutdownDirection Direction) 
    {
        // FShuttingDown lets only the first call act until Close clears it; without FSocket
        // nothing happens.
        if ( !FShuttingDown && FSocket != null)
        {
            FShuttingDown = true;
            try {
                // Ordinal 0 shuts down input, 1 output and 2 both; exceptions from a socket
                // already shut down or closed are ignored.
                if(Direction.fpcOrdinal() == 0 || Direction.fpcOrdinal() == 2)
                {
                    FSocket.shutdownInput();
                }
                if(Direction.fpcOrdinal() == 1 || Direction.fpcOrdinal() == 2)
                {
                    FSocket.shutdownOutput();
                }
            } catch (Throwable t)
            {}
        }
    }

    /**
     * Closes the socket.
     * <p>Unless forced, the socket is shut down and the remaining data is read
     * for up to 60 seconds before closing.
     * @param Forced [I] Flag to indicate whether the socket should be terminated
     * forcedly or not
     */
    public final void Close(boolean Forced) 
    {
        // Uses a 60-second drain time for a non-forced close.
        Close(Forced, 60000);
    }

    /**
     * Closes the socket.
     * @param Forced [I] Flag to indicate whether the socket should be terminated
     * forcedly or not.
     * @param Timeout [I] Time-out value, in milliseconds.
     */
    public final void Close(boolean Forced, int Timeout) 
    {
        try
        {
            // LastNetError is zeroed first; PollRemainingDataForShutdown compares it with 10035.
            LastNetError = 0;
            // During state 1 only CloseRequest is set and the state returns to 0, without closing
            // the sockets.
            if (  FState != 1 )
            {
                if ( FSocket != null )
                {
                    // Unread buffered bytes are dropped with the connection.
                    FBufStart = 0;
                    FBufLen = 0;

                    // Force socket shutdown first
                    if (!Forced)
                    {
                        // A non-forced close shuts down both directions and reads what the peer
                        // still sends, for up to Timeout ms, before closing; any exception while
                        // draining is ignored.
                        ShutdownSocket(TElShutdownDirection.sdSendAndReceive);
                        try
                        {
                            PollRemainingDataForShutdown(Timeout);
                        }
                        catch (Throwable ex)
                        {
                        }

                        // Cleared so a later ShutdownSocket on a reused object acts again.
                        FShuttingDown = false;
                    }
                    // Closing a channel-backed socket also closes its channel. The field is nulled
                    // so AsyncConnect and StartAsyncConnect treat the object as uninitialized.
                    FSocket.close();
                    FSocket = null;
                    FUsingIPv6 = false;
                    FState = 0;
                }

                // The UDP and server sockets are closed the same way; their ShutdownSocket calls
                // act only if FSocket is still set.
                if (FDgrSocket != null )
                {
                    FBufStart = 0;
                    FBufLen = 0;

                    if (!Forced)
                    {
                        ShutdownSocket(TElShutdownDirection.sdSendAndReceive);
                        FShuttingDown = false;
                    }

                    FDgrSocket.close();
                    FDgrSocket = null;
                    FUsingIPv6 = false;
                    FState = 0;
                }

                // Closing the listening socket also ends any Listen state.
                if (FServerSocket != null )
                {
                    FBufStart = 0;
                    FBufLen = 0;

                    if (!Forced)
                    {
                        ShutdownSocket(TElShutdownDirection.sdSendAndReceive);
                        FShuttingDown = false;
                    }
                    FServerSocket.close();
                    FServerSocket = null;
                    FUsingIPv6 = false;
                    FState = 0;
                }
            }
            else
            {
                // Marks the close for code that checks CloseRequest; the state goes to 0 right
                // away.
                CloseRequest = true;
                FState = 0;
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Starts the connection procedure.
     * <p>Throws if the socket state does not allow connecting.
     */
    public final int StartAsyncConnect() 
    {
        int result;
        InetAddress RemoteIP;
        boolean UseIPv6;
        int I1;
        String LocalIntfAddress;
        try
        {
            // Allowed in states 0, 2 and 3; any other state throws 96258. The connect itself
            // blocks, and the result is 0 with state 4 or -1 with state 2.
            result = -1;
            I1 = GetState();

            if ( ((I1 == 0) || (I1 == 2)) || (I1 == 3) )
            {
                // An existing socket fixes the family, while a missing one uses the caller's
                // preference.
                if (FSocket == null)
                    UseIPv6 = FUseIPv6;
                else
                    UseIPv6 = FUsingIPv6;

                // The target goes through FDNS; an unresolvable name throws 96260.
                RemoteIP = FDNS.ResolveHostName(FRemoteAddress, UseIPv6);
                if ( RemoteIP == null )
                    throw new EElSocketError("Invalid address",96260);

                // an IPv6 socket can't be used with an IPv4 remote address
                if ( !SBSocket.IsIPv6Address(RemoteIP))
                {
                    // An IPv4 target is refused on an IPv6 socket with 96262; otherwise the socket
                    // is set up as IPv4.
                    if (FUsingIPv6)
                        throw new EElSocketError("Socket handle is IPv6 and could not be used with IPv4 address",96262);
                    UseIPv6 = false;
                }

                if (FSocket == null)
                {
                    // Forces the TCP type before Init; this throws if the object is not in state 0
                    // and holds another type.
                    SetSocketType(0);

                    if (Init(UseIPv6) != 0)
                        throw new EElSocketError("Not a socket",96259);
                }

                result = 0;
                // Bind only if LocalIntfAddress is set
                LocalIntfAddress = FLocalBinding.GetLocalIntfAddress();
                // Binds the outgoing interface only when one is configured and the socket is not
                // already bound.
                if ( ((LocalIntfAddress == null ? 0 : LocalIntfAddress.length()) != 0) && (FState != 3) )
                    result = Bind(true, false);
                if (result == 0)
                {
                    if ( (GetState() == 2) || (GetState() == 3) )
                    {
                        LastNetError = 0;
                        try
                        {
                            // State 1 during the connect makes a concurrent Close only set
                            // CloseRequest.
                            FState = 1;
                            result = 0;
                            // Socket.connect without a timeout waits until the OS gives up; the
                            // port is FRemotePort through GetPort.
                            FSocket.connect(new InetSocketAddress(RemoteIP, GetPort()));
                        }
                        catch (Throwable err)
                        {
                            // Any connect failure returns the socket to state 2 so the connect can
                            // be retried.
                            result = -1;
                            FState = 2;
                        }
                    }
                    else
                        throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "StartAsyncConnect" }),96258);
                    if (result == 0)
                        FState = 4;
                    else
                        FState = 2;
                    // A successful connect records the local endpoint and starts the bandwidth
                    // windows through FinishAsyncConnect.
                    if (FState == 4)
                        FinishAsyncConnect();
                    else
                    {
                        if (FState != 6)
                            result = -1;
                    }
                }
            }
            else
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "StartAsyncConnect" }),96258);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     * Connects to the specified address and port in blocking mode.
     * <p>The thread is blocked until the connection is established.
     */
    public final int AsyncConnect(int Timeout) 
    {
        int result;
        try
        {
            // Cleared so GetProxyResult reflects only a tunnel reply from this connection attempt.
            FProxyResult = 0;

            // Allowed in states 0, 2 and 3; otherwise throws 96258. Returns 0 or throws, because
            // connect failures are rethrown.
            if ( ((FState == 0) || (FState == 2)) || (FState == 3) )
            {
                if (FSocket == null)
                {
                    SetSocketType(0);

                    // Init runs first so the object passes through states 1 and 2 before
                    // connecting, as the state checks elsewhere expect.
                    if ( Init(GetUseIPv6()) != 0 )
                        throw new EElSocketError("Not a socket",96259);
                }

                try
                {
                    // Replaces FSocket with a new channel-backed socket; the channel is what Send,
                    // Receive and the selector waits use.
                    FSocket = SocketChannel.open().socket();
                    // The host name is resolved by InetSocketAddress, not by FDNS; Timeout is in
                    // milliseconds and 0 waits without limit. A port outside 0..65535 throws.
                    FSocket.connect(new InetSocketAddress(FRemoteAddress, FRemotePort), Timeout);

                    // Records the local endpoint chosen by the OS during connect.
                    FBoundAddress = FSocket.getLocalAddress().getHostAddress();

                    FBoundPort = FSocket.getLocalPort();
                    result = 0;
                }
                catch (Throwable err)
                {
                    result = -1;
                    // The exception passes on to the outer catch, leaving FState unchanged
                    // (normally 2).
                    throw err;
                }

                if (result == 0)
                    FState = 4;

                // Starts fresh bandwidth windows for the new connection.
                if (FState == 4)
                    DoAfterConnect();
            }
            else
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "AsyncConnect" }),96258);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     * Kept for compatibility; does nothing.
     */
    public static void InitializeWinSock(Class<? extends TElSocket> c) 
    {
    }

    /**
     * Kept for compatibility; does nothing.
     */
    public static void FinalizeWinSock(Class<? extends TElSocket> c) 
    {
    }

    /**
     * Converts the host name or address (in string format) to an IP address string.
     * @param Host [I] Host name or address in string format
     * @param UseIPv6 [I] Ignored
     */
    public final String IPFromHost(String Host, boolean UseIPv6) 
    {
        String result;
        InetAddress Addr;
        try
        {
            Addr = InetAddress.getByName(Host);

            result = Addr.getHostAddress();
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Receives data from the connected socket.
     *-----------------------------------------------------------------------------
     * [O] Data      -- destination data buffer
     * [I] DataLen      -- data buffer length
     * [O] Received      -- # of data bytes received from the server
     */
    public final int Receive(byte[][] Data, int DataLen, int[] Received) 
    {
        int result;
        int ToRecv;
        int ANow;
        try
        {
            // Only a connected socket can receive; other states throw 96258. Returns 0 with the
            // byte count in Received, or -1 when the read fails.
            if (GetState() == 4)
            {
                result = 0;
                // Buffered bytes from ReturnData, AppendData or an earlier buffered read are
                // served first, and only an empty buffer reads the socket.
                if (FBufStart >= FBufLen)
                {
                    ToRecv = DataLen;
                    // With a limit, ToRecv is cut to what remains in the current 1000-tick window.
                    // Example: limit 4096, 3000 already read, DataLen 8192 gives ToRecv = 1096.
                    if ( FIncomingSpeedLimit > 0 )
                    {
                        if (FBandwidthPolicy == 1)
                        {
                            ToRecv = 0;
                            ANow =  (int)SBUtils.GetTickCount();
                            do
                            {
                                // a new one-second period has started
                                if (((SBUtils.TickDiff(FblLastRecvTime, ANow) ^ 0x80000000) >= -2147482648))
                                {
                                    // A new window starts: the counter resets and up to the whole
                                    // limit may be read.
                                    FblLastRecvSize = 0;
                                    ToRecv = (int)SBUtils.Min((long)DataLen, (long)FIncomingSpeedLimit);
                                    FblLastRecvTime = ANow;
                                    break;
                                }
                                else
                                {
                                    // Within the window only the remainder may be read; when it is
                                    // used up, the loop sleeps 100 ms and checks again until the
                                    // window expires.
                                    ToRecv = (int)SBUtils.Min((long)DataLen, (long)(FIncomingSpeedLimit - FblLastRecvSize));

                                    if (ToRecv > 0)
                                        break;
                                    java.lang.Thread.sleep( 100 );
                                    ANow = (int)SBUtils.GetTickCount();
                                }
                            }
                            while (true);
                        }
                    }

                    try
                    {
                        // The buffer's length decides the path, and it varies because ReturnData
                        // and AppendData resize FBuffer: a buffer at least ToRecv long is filled
                        // first, otherwise the read goes straight into Data.
                        if((FBuffer !=null ? FBuffer.length : 0 )>= ToRecv )
                        {
                            if(FIncomingSpeedLimit==0)
                            {
                                // Without a limit the read fills up to the whole buffer, even
                                // beyond DataLen; the surplus stays buffered for the next calls.
                                ToRecv = (FBuffer !=null ? FBuffer.length : 0 );
                            }

                            byte[][] data_r = new byte[][] {FBuffer};
                            result = InternalReceive(data_r, ToRecv);
                            FBuffer = data_r[0];
                            FblLastRecvSize += result;
                            // FBufStart is already 0 because draining the buffer resets both
                            // indexes, so the new bytes run from 0 to FBufLen.
                            FBufLen = result;

                            // A read of 0 or -1 bytes reports Received 0 with result 0 on this
                            // path.
                            if (FBufLen <= 0)
                                Received[0] = 0;
                            else  // hand the buffered data to the caller
                            {
                                byte[][] Data_r = new byte[][] { Data[0] };
                                int[] Received_r = new int[] { Received[0] };
                                // The recursive call finds FBufStart < FBufLen and takes the
                                // buffered branch, copying min(FBufLen, DataLen) bytes to the
                                // caller.
                                Receive( Data_r, DataLen, Received_r);
                                Data[0] = Data_r[0];
                                Received[0] = Received_r[0];
                            }
                            result = 0;
                            return result;
                        }
                        else
                        {
                            // Direct read into the caller's array, used when the request is larger
                            // than the buffer; here a -1 at end of stream becomes result -1.
                            byte[][] data_r = new byte[][] {Data[0]};
                            result = InternalReceive(data_r, ToRecv);
                            Data[0] = data_r[0];
                            FblLastRecvSize += result;
                        }
                    }
                    catch (Throwable err)
                    {
                        // Read exceptions become -1 instead of propagating.
                        result = -1;
                    }

                    if ( result != -1 )
                    {
                        Received[0] = result;
                        result = 0;
                    }
                    else
                    {
                        Received[0] = 0;
                        result = -1;
                    }
                }
                else
                {
                    // Copies min(unread, DataLen) bytes. Example: 10 unread and DataLen 4 copy 4
                    // and move FBufStart forward by 4.
                    if ((FBufLen - FBufStart) <= DataLen)
                        Received[0] = FBufLen - FBufStart;
                    else
                        Received[0] = DataLen;

                    SBUtils.Move(FBuffer, FBufStart, Data[0], 0, Received[0]);

                    // A fully drained buffer resets both indexes to 0, which the socket-read path
                    // above relies on.
                    if ((FBufLen - FBufStart) <= Received[0])
                    {
                        FBufStart = 0;
                        FBufLen = 0;
                    }
                    else
                    {
                        FBufStart += Received[0];
                    }
                }
            }
            else
            {
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "Receive" }),96258);
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Sends data through the socket.
     *-----------------------------------------------------------------------------
     * [I] Data      -- buffer containing data to be sent
     * [I] Start         -- start position in the buffer
     * [I] Len         -- amount of data to be sent
     * [O] Sent         -- # of data bytes sent
     */
    public final int Send(byte[] Data, int Start, int Len, int[] Sent) 
    {
        int result;
        int DataLen;
        int ToSend;
        int ANow;
        try
        {
            if (GetState() == 4)
            {
                DataLen = Len;
                // Same window logic as Receive: a limit of 0 or less sends all of Len, and
                // otherwise ToSend is cut to what remains of the 1000-tick window.
                if ( FOutgoingSpeedLimit <= 0 )
                    ToSend = DataLen;
                else if (FBandwidthPolicy == 1)
                {
                    // The check works on the unsigned tick difference; the loop waits in 100 ms
                    // steps until the window has room.
                    ToSend = 0;
                    ANow = (int)SBUtils.GetTickCount();
                    do
                    {
                        // a new one-second period has started
                        if (((SBUtils.TickDiff(FblLastSentTime, ANow) ^ 0x80000000) >= -2147482648))
                        {
                            FblLastSentSize = 0;
                            ToSend = (int)SBUtils.Min((long)DataLen, (long)FOutgoingSpeedLimit);
                            FblLastSentTime = ANow;
                            break;
                        }
                        else
                        {
                            ToSend = (int)SBUtils.Min((long)DataLen,(long)(FOutgoingSpeedLimit - FblLastSentSize));
                            if (ToSend > 0)
                                break;
                            java.lang.Thread.sleep( 100 );
                            ANow = (int)SBUtils.GetTickCount();
                        }
                    }
                    while (true);
                }
                else
                    ToSend = DataLen;

                // Send data
                try
                {
                    // Copies ToSend bytes from Data at Start into a heap buffer and writes it
                    // once. The channel may take fewer bytes, so Sent can be below Len and callers
                    // such as sendNBytesToSocket loop.
                    ByteBuffer Buf = ByteBuffer.allocate(ToSend);
                    Buf.put(SBUtils.ByteArrayToJByteArray(Data,Start,ToSend));
                    Buf.position(0);
                    result = FSocket.getChannel().write(Buf);
                }
                catch (Throwable err)
                {
                    result = -1;
                }
                // Sent counts toward the current window; any write exception gives result -1 and
                // Sent 0.
                if (result != -1)
                {
                    Sent[0] = result;
                    FblLastSentSize += Sent[0];
                    result = 0;
                }
                else
                {
                    Sent[0] = 0;
                    result = -1;
                }
            }
            else
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "Send" }),96258);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Receives data from a datagram socket.
     *-----------------------------------------------------------------------------
     * This method will receive the sent datagrams regardless of the originating host.
     * For a connected socket it receives from the connection.
     */
    public final int ReceiveFrom(byte[][] Data, int DataLen, int[] Received, String[] RemoteAddress, short[] RemotePort) 
    {
        int result;
        byte[] Tmp;
        DatagramPacket Packet;
        try
        {
            Tmp = new byte[0];

            // A connected UDP or TCP socket receives through Receive and reports the connection's
            // peer.
            if (GetState() == 4)
            {
                byte[][] data_r = new byte[][] {Data[0]};
                int[] received_r = new int[] {Received[0]};
                result = Receive( data_r, DataLen, received_r);
                Data[0] = data_r[0];
                Received[0] = received_r[0];
                // The peer is the stored target; the port is truncated to a short, which the
                // TSBInteger overload masks back with 0xffff.
                RemoteAddress[0] = FRemoteAddress;
                RemotePort[0] = (short)(FRemotePort & 0xffff);
            }
            else
            {
                // A bound UDP socket waits in DatagramSocket.receive for a datagram from any
                // sender; other states throw 96258.
                if (GetState() == 3)
                {
                    try
                    {
                        Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[DataLen], false, true);

                        // The packet buffer holds DataLen bytes, so a longer datagram is cut to
                        // DataLen and the rest is lost, as UDP receive works.
                        Packet = new DatagramPacket(Tmp,DataLen);
                        FDgrSocket.receive(Packet);
                        Received[0]=Packet.getLength();
                        // Ports above 32767 become negative shorts: 50000 becomes -15536, and the
                        // wrapper masks it back to 50000.
                        RemotePort[0] = (short)(Packet.getPort() & 0xffff);
                        if (Packet.getAddress() != null)
                            RemoteAddress[0] = Packet.getAddress().getHostAddress();
                        // Copies only the received length into the caller's array.
                        SBUtils.JMove(Tmp, 0, Data[0], 0, Received[0]);
                        result = 0;
                    }
                    catch (Throwable err)
                    {
                        Received[0] = 0;
                        result = -1;
                        throw err;
                    }
                }
                else
                {
                    throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "ReceiveFrom" }),96258);
                }
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Sends data to a datagram socket.
     *-----------------------------------------------------------------------------
     * For a connected socket the data is sent through the connection.
     */
    public final int SendTo(byte[] Data, int Start, int Len, int[] Sent, String RemoteAddress, short s) 
    {
        int result;
        int RemotePort = s & 0xffff;
        InetAddress IPAddr;
        DatagramPacket Packet;
        String TempAddress;
        String LocalIntfAddress;
        TempAddress = "";
        try
        {
            // Unconnected sockets send a datagram; a connected one (state 4) uses Send on the
            // connection instead.
            if (GetState() != 4)
            {
                // Bind only if LocalIntfAddress is set
                LocalIntfAddress = FLocalBinding.GetLocalIntfAddress();
                // With an outgoing interface configured, the socket is bound first; FRemoteAddress
                // is saved and restored around Bind.
                if ( (LocalIntfAddress == null ? 0 : LocalIntfAddress.length()) != 0 )
                {
                    TempAddress = FRemoteAddress;
                    try
                    {
                        result = Bind(true, false);
                        if (result != 0)
                        {
                            Sent[0] = 0;
                            // A failed bind returns LastNetError with Sent 0 instead of throwing.
                            result = LastNetError;
                            return result;
                        }
                    }
                    finally
                    {
                        FRemoteAddress = TempAddress;
                    }
                }
                // Once initialized, the socket's family is fixed, so the destination must resolve
                // to the same family or 96262 is thrown.
                if (GetState() != 0)
                {
                    IPAddr = SBSocket.ResolveHostName(RemoteAddress, FUsingIPv6);
                    if ( IPAddr == null )
                        throw new EElSocketError("Invalid address",96260);
                    if ( (FUsingIPv6 && !SBSocket.IsIPv6Address(IPAddr)) || (!FUsingIPv6 && SBSocket.IsIPv6Address(IPAddr)))
                        throw new EElSocketError("Socket handle is IPv6 and could not be used with IPv4 address",96262);
                }
                else
                {
                    // In state 0 the destination's family decides how Init sets up the socket:
                    // IPv4 targets always get Init(false).
                    IPAddr = FDNS.ResolveHostName(RemoteAddress, FUseIPv6);
                    if ( IPAddr == null )
                        throw new EElSocketError("Invalid address",96260);
                    if (!SBSocket.IsIPv6Address(IPAddr))
                    {
                        if ( Init(false) != 0 )
                            throw new EElSocketError("Not a socket",96259);
                    }
                    else 
                    {
                        if ( Init(FUseIPv6) != 0 )
                            throw new EElSocketError("Not a socket",96259);
                    }
                }
                // One datagram carries bytes Start..Start+Len-1 of Data to the given address and
                // port.
                Packet = new DatagramPacket(SBUtils.ByteArrayToJByteArray(Data), Start, Len , IPAddr,RemotePort);
                try
                {
                    FDgrSocket.send(Packet);
                    Sent[0]=Packet.getLength();
                    // the unbound socket got a local port assigned on send
                    if (FState == 2)
                    {
                        // An unbound socket got a local endpoint from the OS with this first send,
                        // so it is recorded, and the IPv6 flag follows the local address.
                        FBoundPort = FDgrSocket.getLocalPort();
                        FBoundAddress = FDgrSocket.getLocalAddress().getHostAddress();
                        if ( SBSocket.IsIPv6Address(FDgrSocket.getLocalAddress()))
                            FUsingIPv6 = true;
                    }
                    result = 0;
                }
                catch (Throwable err)
                {
                    result = -1;
                }
            }
            else
            {
                // Connected sockets send on the connection and ignore RemoteAddress and the port.
                int[] sent_r = new int[] {Sent[0]};
                result = Send( Data, Start, Len, sent_r);
                Sent[0] = sent_r[0];
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Receives data from the connected socket.
     *-----------------------------------------------------------------------------
     * [O] Data      -- destination data buffer
     * [I] DataLen      -- data buffer length
     */
    public final int Receive(byte[] Data, int DataLen, TSBInteger Received) 
    {
        int result;
        int T1 = 0;
        byte[][] data_r = new byte[][]{ Data };
        int[] T1_r = new int[]{ T1 };
        // Adapts the holder types: an int array for the core method, copied into Received.Value
        // afterwards.
        result = Receive( data_r, DataLen,T1_r);
        T1=T1_r[0];
        Received.Value = T1;
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Sends data through the socket.
     *-----------------------------------------------------------------------------
     * @param [I] Buffer      -- buffer containing data to be sent
     * @param [I] Start         -- start position in the buffer
     * @param [I] Len         -- amount of data to be sent
     * @param [O] Sent         -- # of data bytes sent
     */
    public final int Send(byte[] Data, int Start, int Len, TSBInteger Sent)
    {
        int result;
        int T1 = 0;
        int[] T1_r = new int[]{ T1 };
        // Same adaptation for Send; Sent.Value gets the count actually written.
        result = Send(Data, Start, Len,T1_r);
        T1=T1_r[0];
        Sent.Value = T1;
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Receives data from a datagram socket.
     *-----------------------------------------------------------------------------
     * [I] Data      -- destination data buffer
     * [I] DataLen   -- data buffer length
     * [O] Received  -- # of data bytes received from the server
     * [O] RemoteAddress -- remote host IP address
     * [O] RemotePort -- remote host port
     */
    public final int ReceiveFrom(byte[] Data, int DataLen, TSBInteger Received, TSBString RemoteAddress, TSBInteger RemotePort) 
    {
        int result;
        int r = 0;
        String ra = "";
        int rp = 0;
        byte[][] Data_r = new byte[][] { Data };
        int[] Received_r = new int[] { r };
        String[] ra_r = new String[] { ra };
        short[] rp_r = new short[] { (short)rp };

        result = ReceiveFrom( Data_r, DataLen, Received_r, ra_r, rp_r);
        r = Received_r[0];
        ra = ra_r[0];
        // Masks the short port back to 0..65535 before storing it in the holder.
        rp = rp_r[0] & 0xffff;
        Received.Value = r;
        RemoteAddress.Value = ra;
        RemotePort.Value = rp;
        return result;
    }

    /**
     * Sends data to a datagram socket.
     * @param [I] Data             -- datagram contents
     * @param [I] Start            -- offset in the data where to start copying
     * @param [I] Len              -- number of bytes to send
     * @param [O] Sent             -- number of bytes sent
     * @param [I] RemoteAddress    -- remote host address to send datagram to
     * @param [I] RemotePort       -- remote host UDP port to send datagram to
     */
    public final int SendTo(byte[] Data, int Start, int Len, TSBInteger Sent, String RemoteAddress, short s) 
    {
        int result;
        // Masks the port and casts it back, so the bits passed on are unchanged.
        int RemotePort = s & 0xffff;
        int t1 = 0;
        int[] s1_t = new int[] {t1};
        result = SendTo(Data, Start, Len,s1_t, RemoteAddress, (short)RemotePort);
        t1 = s1_t[0];
        Sent.Value = t1;
        return result;
    }

    /**
     * Connects to the specified address and port in blocking mode, directly,
     * through a SOCKS proxy or through a web tunnel.
     * <p>Resets the {@link TElSocket::ProxyResult} property before connecting.
     */
    public final int Connect(int Timeout) 
    {
        int result;
        String NextHeader;
        // Resets the proxy status and chooses the path: SOCKS first, then web tunneling, then a
        // direct connect.
        FProxyResult = 0;
        NextHeader = "";
        if (!FUseSocks)
        {
            if (!FUseWebTunneling)
                result = AsyncConnect(Timeout);
            else
            {
                String[] NextHeader_t = new String[]{NextHeader};
                // A failed tunnel attempt that left a prepared authorization header in NextHeader
                // is retried once on a new connection, starting with that header.
                result = HTTPConnect(Timeout,NextHeader_t);
                NextHeader = NextHeader_t[0];
                // retry with the prepared authorization header
                if (result != 0)
                {
                    if ((NextHeader != null ? NextHeader.length() : 0) > 0)
                    {
                        result = HTTPConnect(Timeout, NextHeader_t);
                        NextHeader = NextHeader_t[0];
                    }
                }
            }
        }
        else
            result = SocksConnect(Timeout);
        return result;
    }

    /**
     * Checks if the socket has data to read or not.
     * <p>The method will return True immediately if there is some data in the
     * socket receive buffer, otherwise it will wait the specified time for data to
     * arrive.
     * @param WaitTime [I] Number of milliseconds to wait; 0 and -1 mean 1 millisecond
     */
    public final boolean CanReceive(int WaitTime) 
    {
        boolean result;
        Selector Sel;
        SelectableChannel SC;
        SelectionKey Key;
        boolean TempVal;
        long ANow;
        int I1;
        try
        {
            // Bytes still in FBuffer make the call return true at once, without touching the
            // socket.
            if (FBufStart >= FBufLen)
            {
                // A TCP socket must be connected; a UDP socket may be checked in any state.
                if (  (GetState() != 4) && (FSktType == 0) )
                    throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "CanReceive" })
                    ,96258);

                // With throttling and WaitTime 0, a used-up receive window reports false instead
                // of waiting.
                if (FIncomingSpeedLimit > 0)
                {
                    ANow = SBUtils.GetTickCount();
                    if (FBandwidthPolicy == 1)
                        if (WaitTime == 0)
                        {
                            if (((SBUtils.TickDiff(FblLastRecvTime, (int)ANow) ^ 0x80000000) < -2147482648))
                                if ( FIncomingSpeedLimit <= FblLastRecvSize)
                                {
                                    result = false;
                                    return result;
                                }
                        }
                }

                SC = null;
                try {
                    // Selects on the TCP channel for type 0 and on the datagram channel for type
                    // 1.
                    I1 = FSktType;

                    if (( I1 >= 0 ))
                    {
                        if (( I1 != 0 ))
                        {
                            switch (I1 - 1)
                            {
                                case 0:
                                    SC = FDgrSocket.getChannel();
                                    break;

                                default:
                                    break;
                            }
                        }
                        else SC = FSocket.getChannel();
                    }

                    // The blocking mode is saved and restored in the finally, since registration
                    // needs non-blocking mode.
                    TempVal = SC.isBlocking();
                    Sel = Selector.open();
                    SC.configureBlocking(false);
                    Key = SC.register(Sel, SelectionKey.OP_READ);
                    try {
                        // WaitTime 0 and -1 become 1 ms. readNBytesFromSocket passes -1 for no
                        // limit and keeps calling, so waiting without limit happens in 1 ms
                        // slices.
                        if (WaitTime == 0 || WaitTime == -1)
                            WaitTime = 1;
                        if (((Sel.select(WaitTime)) <= 0) || (!Key.isReadable()))
                            result =  false;
                        else
                            result =  true;
                    } finally {
                        Key.cancel();
                        SC.configureBlocking(TempVal);
                        Sel.close();
                    }
                }
                catch(Throwable t)
                {		
                    // Any exception while selecting reports no data.
                    result = false;
                }
            }
            else
            {
                result = true;
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Checks whether the socket is ready to send data,
     *-----------------------------------------------------------------------------
     * [I] WaitTime -- number of milliseconds to wait
     */
    public final boolean CanSend(int WaitTime) 
    {
        boolean result;
        Selector Sel;
        SelectableChannel SC;
        SelectionKey Key;
        boolean TempVal;
        int ANow;
        int I1;
        try
        {
            // TCP needs state 4; UDP may be checked in any state; otherwise it throws 96258.
            if ( (GetState() == 4) || (FSktType != 0) )
            {
                // With throttling and WaitTime 0, a used-up send window reports false at once.
                if (FOutgoingSpeedLimit > 0)
                {
                    ANow = (int)SBUtils.GetTickCount();
                    if (FBandwidthPolicy == 1)
                        if (WaitTime == 0)
                        {
                            if (((SBUtils.TickDiff(FblLastSentTime, ANow) ^ 0x80000000) < -2147482648))
                                if (FOutgoingSpeedLimit <= FblLastSentSize)
                                {
                                    result = false;
                                    return result;
                                }
                        }
                }

                SC = null;
                try {
                    I1 = FSktType;

                    if (( I1 >= 0 ))
                    {
                        if (( I1 != 0 ))
                        {
                            switch (I1 - 1)
                            {
                                case 0:
                                    SC = FDgrSocket.getChannel();
                                    break;

                                default:
                                    break;
                            }
                        }
                        else SC = FSocket.getChannel();
                    }

                    TempVal = SC.isBlocking();
                    Sel = Selector.open();
                    SC.configureBlocking(false);
                    Key = SC.register(Sel, SelectionKey.OP_WRITE);
                    try {
                        // WaitTime 0 becomes 1 ms so the call returns almost immediately.
                        if (WaitTime == 0 )
                            WaitTime = 1;
                        if (((Sel.select(WaitTime)) <= 0) || (!Key.isWritable()))
                            result =  false;
                        else
                            result =  true;
                    } finally {
                        Key.cancel();
                        SC.configureBlocking(TempVal);
                        Sel.close();
                    }
                }
                catch(Throwable t)
                {		
                    // Any exception while selecting reports the socket as ready, so callers go on
                    // to Send.
                    result = true;
                }
            }
            else
            {
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "CanSend" })
                ,96258);
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     * Checks whether the socket can accept an incoming connection.
     *-----------------------------------------------------------------------------
     * The method will return True if there is an incoming connection to accept,
     * otherwise it will wait the specified time for the incoming connection.
     */
    public final boolean CanAccept(int WaitTime) 
    {
        boolean result;
        Selector Sel;
        SelectableChannel SC;
        SelectionKey Key;
        boolean TempVal;

        // Without a listening socket there is nothing to accept.
        if (  FServerSocket == null )
            result = false;
        else
        {
            try {
                Sel = Selector.open();
                SC = FServerSocket.getChannel();
                TempVal = SC.isBlocking();
                SC.configureBlocking(false);
                // Registration needs non-blocking mode; the finally restores the saved mode.
                Key = SC.register(Sel, SelectionKey.OP_ACCEPT);
                try {
                    // WaitTime 0 becomes 1 ms; the result is true only if the key is ready to
                    // accept.
                    if (WaitTime == 0 )
                        WaitTime = 1;
                    if (((Sel.select(WaitTime)) <= 0) || (!Key.isAcceptable()))
                        result =  false;
                    else
                        result =  true;
                } finally {
                    Key.cancel();
                    SC.configureBlocking(TempVal);
                    Sel.close();
                }
            }
            catch(Throwable t)
            {		
                result = false;
            }
        }
        return result;
    }

    /**
     * Prepares the socket to listen the incoming connections using the
     * port/address that was set previously.
     */
    public final int Bind() 
    {
        int result;
        // Binds the listening side without address reuse.
        result = Bind(false);
        return result;
    }

    /**
     * Binds the socket to the desired port and address.
     * @param Outgoing [I] Flag that indicates the client socket
     */
    public final int Bind(boolean Outgoing) 
    {
        int result;
        // Same as Bind(Outgoing, false).
        result = Bind(Outgoing, false);
        return result;
    }

    /**
     * Binds the socket to the desired port and address.
     * <p>If the Outgoing flag is set to <b>true</b>, the socket will be bound to the
     * outgoing port/address that should be set using the <i>TElSocket::OutgoingLocalBinding</i>
     * property. Otherwise the listening binding is used.
     * @param Outgoing [I] Flag that indicates the client socket
     * @param ReuseAddress [I] Flag that indicates whether to reuse the address
     */
    public final int Bind(boolean Outgoing, boolean ReuseAddress) 
    {
        int result;
        String AddrToBind;
        InetAddress RemoteIP,TempIP;
        int PortToBind;
        boolean UseIPv6;
        int I1;
        AddrToBind = "";
        try
        {
            result = -1;
            I1 = FState;

            // Binding is allowed only in states 0 and 2; otherwise it throws 96258. Returns 0 with
            // state 3, or -1 when the bind itself fails.
            if ( (I1 == 0) || (I1 == 2) )
            {
                // The listening and outgoing sides each have their own binding.
                if (!Outgoing)
                    AddrToBind = FListenBinding.GetLocalIntfAddress();
                else
                    AddrToBind = FLocalBinding.GetLocalIntfAddress();

                // A configured address is resolved and decides the family; a lookup failure throws
                // 96260.
                if ((AddrToBind == null ? 0 : AddrToBind.length()) != 0)
                {
                    try
                    {
                        RemoteIP = SBSocket.ResolveHostName(AddrToBind, FUseIPv6);
                    }
                    catch (Throwable err)
                    {
                        throw new EElSocketError("Invalid address", 96260);
                    }

                    UseIPv6 = SBSocket.IsIPv6Address(RemoteIP);
                }
                else
                {
                    // No address: the preference decides the family and the socket binds to the
                    // wildcard address.
                    UseIPv6 = FUseIPv6;
                    RemoteIP = InetAddress.getByName("0.0.0.0");
                }

                // An uninitialized socket runs Init first with the chosen family.
                if (FState == 0)
                {
                    if ( Outgoing && UseIPv6 )
                    {
                        // For an outgoing IPv6 bind, the target FRemoteAddress must resolve
                        // through FDNS first, otherwise 96260.
                        TempIP = FDNS.ResolveHostName(FRemoteAddress, true);
                        if ( TempIP == null )
                            throw new EElSocketError("Invalid address",96260);

                        UseIPv6 = SBSocket.IsIPv6Address(RemoteIP);
                        if (!UseIPv6)
                        {
                            if ((AddrToBind == null ? 0 : AddrToBind.length()) == 0)
                                RemoteIP = InetAddress.getByName("0.0.0.0");
                        }
                    }
                    if (Init(UseIPv6) != 0)
                        throw new EElSocketError("Not a socket", 96259);
                }

                try
                {
                    if (!Outgoing)
                    {
                        // A fixed port wins; with port 0 and a range set, PortRangeFrom (at least
                        // 1) is used. Example: port 0 and range 5000..5100 bind 5000; range 0..100
                        // binds 1.
                        if ((FListenBinding.GetPort() == 0) && ((FListenBinding.GetPortRangeFrom() != 0) || (FListenBinding.GetPortRangeTo() != 0)))
                            PortToBind = (int)SBUtils.Max( FListenBinding.GetPortRangeFrom(), 1L );
                        else
                            PortToBind = FListenBinding.GetPort();
                    }
                    else
                    {
                        // Same port choice for the outgoing binding.
                        if ((FLocalBinding.GetPort() == 0) && ((FLocalBinding.GetPortRangeFrom() != 0) || (FLocalBinding.GetPortRangeTo() != 0)))
                            PortToBind = (int)SBUtils.Max( FLocalBinding.GetPortRangeFrom(), 1L );
                        else
                            PortToBind = FLocalBinding.GetPort();
                    }

                    result = 0;

                    switch (FSktType)
                    {
                        case 0:
                        {
                            // An outgoing bind binds the client socket that the connect then uses.
                            if (Outgoing)
                            {
                                // Outgoing TCP binds FSocket itself, which StartAsyncConnect then
                                // connects from that local endpoint.
                                if (ReuseAddress)
                                    FSocket.setReuseAddress(true);
                                FSocket.bind(new InetSocketAddress(RemoteIP, PortToBind));
                                break;
                            }
                            // Listening TCP replaces FServerSocket with one opened from a channel,
                            // so Accept and CanAccept can select on it; the backlog is 128.
                            FServerSocket = ServerSocketChannel.open().socket();
                            if (ReuseAddress)
                                FServerSocket.setReuseAddress(true);
                            FServerSocket.bind( new InetSocketAddress(RemoteIP, PortToBind), 128);
                            break;
                        }
                        case 1:
                        {
                            // UDP replaces FDgrSocket with a channel-backed socket so the
                            // selector-based checks work on it.
                            FDgrSocket = DatagramChannel.open().socket();
                            if (ReuseAddress)
                                FDgrSocket.setReuseAddress(true);

                            FDgrSocket.bind(new InetSocketAddress(RemoteIP, PortToBind));
                            break;
                        }
                        default:
                            break;
                    }

                    // get the assigned local address and port
                    switch (FSktType)
                    {
                        case 0:
                        {
                            if (Outgoing)
                            {
                                // Reads back the actual endpoint, including an OS-chosen port when
                                // PortToBind was 0.
                                FBoundAddress = FSocket.getLocalAddress().getHostAddress();
                                FBoundPort = FSocket.getLocalPort();
                                break;
                            }
                            FBoundAddress = FServerSocket.getInetAddress().getHostAddress();
                            FBoundPort = FServerSocket.getLocalPort();
                            break;
                        }
                        case 1:
                        {
                            FBoundAddress = FDgrSocket.getLocalAddress().getHostAddress();
                            FBoundPort = FDgrSocket.getLocalPort();
                            break;
                        }
                        default:
                            break;
                    }
                    result = 0;
                }
                catch (Throwable err)
                {
                    // Any bind error gives -1 and leaves the state unchanged.
                    result = -1;
                }
                if (result == 0)
                {
                    // State 3 permits Listen, connecting from the bound endpoint, and ReceiveFrom
                    // on UDP.
                    FState = 3;
                }
            }
            else
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "Bind" }),96258);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     * Initiates the listening procedure.
     */
    public final int Listen() 
    {
        int result;
        try
        {
            // Listening was already set up by Bind with its backlog, so this only moves state 3 to
            // 5, which both Accept methods require.
            if ( GetState() == 3 )
            {
                FState = 5;
                result = 0;
            }
            else
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "Listen" }),96258);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     * Accepts an awaiting incoming connection on this socket.
     * <p>The method waits until the connection is established by the
     * remote side or until the time interval specified by the Timeout parameter
     * (in milliseconds) elapses.
     * @param Timeout [I] Period of time for which the method will be blocked
     */
    public final int Accept(int Timeout) 
    {
        int result;
        try
        {
            // This form makes the listening object itself the connection: the accepted socket
            // replaces FSocket and the state becomes 4.
            if ( GetState() == 5 )
            {
                try
                {
                    Selector Sel;
                    ServerSocketChannel SC;
                    SelectionKey Key;
                    boolean TempVal;

                    result = -1;
                    // Registration needs non-blocking mode; the finally restores the saved mode
                    // and closes the selector.
                    Sel = Selector.open();

                    SC = FServerSocket.getChannel();
                    TempVal = SC.isBlocking();
                    SC.configureBlocking(false);
                    Key = SC.register(Sel, SelectionKey.OP_ACCEPT);
                    try
                    {
                        Socket iSocket;
                        // Timeout 0 becomes 1 ms, so 0 means one quick check rather than an
                        // endless wait.
                        if (Timeout == 0)
                            Timeout = 1;

                        if ((Sel.select(Timeout) <= 0) || (!Key.isAcceptable()))
                        {
                            result = -1;
                        }
                        else
                        {
                            // The channel's socket is taken, so Send and Receive can use
                            // getChannel() on it.
                            iSocket = SC.accept().socket();

                            if (iSocket == null)
                                throw new Exception("");

                            // A socket already held in FSocket is closed before it is replaced.
                            if ( FSocket != null )
                            {
                                FSocket.close();
                            }

                            // Local and peer endpoints come from the accepted socket;
                            // FServerSocket stays open, so Close also closes it.
                            FSocket = iSocket;
                            FBoundAddress = FSocket.getLocalAddress().getHostAddress();

                            FBoundPort = FSocket.getLocalPort();
                            FRemoteAddress = FSocket.getInetAddress().getHostAddress();

                            FRemotePort = FSocket.getPort();
                            result = 0;
                        }
                    }
                    finally
                    {
                        Key.cancel();
                        SC.configureBlocking(TempVal);
                        Sel.close();
                    }
                }
                catch (Throwable err)
                {
                    // Any failure while accepting gives -1 and leaves the state at 5.
                    result = -1;
                }

                if (result == 0)
                    FState = 4;
            }
            else
                throw new EElSocketError(SBStrUtils.Format("Wrong socket state %d in %s", new Object[] { new Integer(GetState()), "Accept" }),96258);
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
        return result;
    }

    /**
     * Accepts an awaiting incoming connection into a new socket object.
     * @param Timeout [I] Period of time for which the method will be blocked
     * @param Res [O] The newly-created socket, or null if no connection was accepted
     */
    public final void Accept(int Timeout, /* out */ TSBObject Res) 
    {
        Selector Sel;
        ServerSocketChannel SC;
        SelectionKey Key;
        boolean TempVal;
        TElSocket Socket1;
        Socket iSocket;
        try
        {
            Socket1 = null;
            // Res starts at null, and the finally always stores the socket created so far, so Res
            // stays null when nothing was accepted.
            Res.Value = null;
            try
            {
                // Requires state 5; the listening object stays in state 5, so it can accept again.
                if (GetState() != 5)
                    throw new EElSocketError(
                        SBStrUtils.Format(
                            "Wrong socket state %d in %s",
                            new Object[] { new Integer(GetState()), "Accept"}
                        ),
                        96258
                    );

                Sel = Selector.open();
                SC = FServerSocket.getChannel();
                TempVal = SC.isBlocking();
                SC.configureBlocking(false);
                Key = SC.register(Sel, SelectionKey.OP_ACCEPT);
                try
                {
                    if (Timeout == 0)
                        Timeout = 1;

                    // Timeout 0 became 1 ms above; only a ready key leads to accept.
                    if (((Sel.select(Timeout)) > 0) && (Key.isAcceptable()))
                    {
                        SocketChannel Accepted = SC.accept();
                        iSocket = Accepted != null ? Accepted.socket() : null;

                        if (iSocket == null)
                            throw new Exception("");

                        // The new object starts with constructor defaults (no speed limits,
                        // default buffer and headers) and owns only the accepted TCP socket.
                        Socket1 = new TElSocket();

                        // Set directly to 4 so Send and Receive work on the new object without
                        // Init.
                        Socket1.FState = 4;
                        Socket1.FSocket = iSocket;

                        // Copies the IPv6 flags so the new socket treats address families as the
                        // listener does.
                        Socket1.FUseIPv6 = FUseIPv6;
                        Socket1.FUsingIPv6 = FUsingIPv6;

                        Socket1.FBoundAddress = iSocket.getLocalAddress().getHostAddress();
                        Socket1.FBoundPort = iSocket.getLocalPort();
                        Socket1.FRemoteAddress = iSocket.getInetAddress().getHostAddress();
                        Socket1.FRemotePort = iSocket.getPort();
                    }
                }
                finally
                {
                    Key.cancel();
                    SC.configureBlocking(TempVal);
                    Sel.close();	
                }
            }
            finally
            {
                Res.Value = Socket1;
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Empty frame passed to fdIsSet.
     */
    public static class AsyncEventFrame {
    }

    /**
     *-----------------------------------------------------------------------------
     * Connects while monitoring a secondary socket for activity
     *-----------------------------------------------------------------------------
     * [I] SecondarySocket -- socket to be monitored during the connection
     * [I] SecSend  -- flag indicating whether to monitor SecondarySocket for
     *      readiness to send
     * [I] SecRecv  -- flag indicating whether to monitor SecondarySocket for
     *      data arrival
     * [I] event  -- event used to notify of the monitored events
     *      for SecondarySocket; it may cancel the connection
     */
    public final int AsyncConnectEx(int Timeout, TElSocket SecondarySocket, boolean SecSend, boolean SecRecv, TElSocketSecondaryEvent event)
        throws IOException 
    {
        int result;
        int Elapsed;
        boolean Cancel;
        Date StartTime;
        int TimeoutVal;
        int SelectResult;
        int Step;
        String LocalIntfAddress;
        AsyncEventFrame frame = new AsyncEventFrame();
        TElSocketSecondaryEvent SecEvent = new TElSocketSecondaryEvent();
        // A copy of the caller's event is kept in SecEvent and invoked below.
        event.fpcDeepCopy(SecEvent);
        LocalIntfAddress = FLocalBinding.GetLocalIntfAddress();
        // Binds the outgoing interface only when one is configured and the socket is not already
        // bound.
        if (((LocalIntfAddress == null ? 0 : LocalIntfAddress.length()) == 0) || FState == 3)
            result = 0;
        else
            result = Bind(true, false);

        if (result == 0)
        {
            // StartAsyncConnect performs the connect; its result is not kept, and the loop below
            // decides from the state.
            StartAsyncConnect();
            Elapsed = 0;
            while (true)
            {
                // The loop runs while the state is 6 and time remains. Once the state differs or
                // Timeout ms have passed, state 4 gives 0, and anything else sets state 2 and
                // returns 10060.
                if ((GetState() != 6) || ((Timeout <= Elapsed) && (Timeout != 0)))
                {
                    if (GetState() == 4)
                        result = 0;
                    else 
                    {
                        FState = 2;
                        LastNetError = 10060;
                        result = 10060;
                    }
                    if (FState == 4)
                        DoAfterConnect();
                    return result;
                }
                // Each round registers both channels on one selector: FSocket for writability and
                // the secondary socket for the events chosen by SecSend and SecRecv.
                Selector Sel1 = Selector.open();
                try
                {
                    SocketChannel StdSC = FSocket.getChannel();
                    boolean BlStd = StdSC.isBlocking();
                    StdSC.configureBlocking(false);
                    SelectionKey KeyStd = StdSC.register(Sel1, SelectionKey.OP_WRITE);

                    SocketChannel SecSC = SecondarySocket.FSocket.getChannel();
                    boolean BlSec = SecSC.isBlocking();
                    // Ops bits: OP_WRITE for SecSend and OP_READ for SecRecv.
                    int Ops = 0;
                    if (SecSend) Ops = Ops | SelectionKey.OP_WRITE;
                    if (SecRecv) Ops = Ops | SelectionKey.OP_READ;
                    SecSC.configureBlocking(false);
                    SelectionKey KeySec = SecSC.register(Sel1, Ops);

                    if (Timeout == 0)
                        TimeoutVal = -1;
                    else
                        TimeoutVal = (Timeout - Elapsed) * 1000;
                    // The time of this round is measured so Elapsed can be updated after the wait.
                    StartTime = SBUtils.UTCNow();
                    try
                    {
                        SelectResult = -1;
                        try {
                            if (TimeoutVal == 0)
                                TimeoutVal = 1;
                            Sel1.select(TimeoutVal);
                            SelectResult = Sel1.selectedKeys().size();
                        }
                        catch(Throwable t)
                        {
                            SelectResult = -1;
                        }

                        // An expired wait continues the loop; a selector error sets state 2,
                        // returns LastNetError and ends the attempt.
                        if (SelectResult <= 0)
                        {
                            if (SelectResult != -1)
                                Step = 0;
                            else
                            {
                                FState = 2;
                                result = LastNetError;
                                Step = 2;
                            }
                        }
                        else
                        {
                            Cancel = false;
                            if (fdIsSet( frame, SecondarySocket.FSocket, Sel1.selectedKeys()))
                            {
                                // Direction bits passed to the event: 1 for readable, 4 for
                                // writable, both set when both are ready.
                                int Dir = 0;
                                if (KeySec.isReadable())
                                    Dir |= 1;
                                if (KeySec.isWritable())
                                    Dir |= 4;
                                // The event may set Cancel through its one-element array.
                                if (SecEvent.method.code != null)
                                {
                                    boolean[] Cancel_r = new boolean[] { Cancel };
                                    SecEvent.invoke(this, SecondarySocket, Dir, Cancel_r);
                                    Cancel = Cancel_r[0];
                                }
                            }
                            // Activity on FSocket skips the time update and re-checks the state; a
                            // cancel closes the socket by force and returns -1.
                            if (fdIsSet( frame, FSocket, Sel1.selectedKeys()))
                                Step = 4;
                            else if (!Cancel)
                                Step = 0;
                            else
                            {
                                FState = 2;
                                Close(true);
                                result = -1;
                                Step = 2;
                            }
                        }
                    }
                    finally
                    {
                        // Keys are cancelled and both channels get their saved blocking modes back
                        // before the selector closes.
                        KeyStd.cancel();
                        if (KeySec != null) KeySec.cancel();
                        StdSC.configureBlocking(BlStd);
                        SecSC.configureBlocking(BlSec);
                        Sel1.close();
                    }
                }
                finally
                {
                    Sel1.close();
                }
                if (Step == 2)
                    return result;
                if (Step != 0)
                    continue;
                // Same rounding as elsewhere: each round adds at least 1 to Elapsed.
                Elapsed += Math.round(SBUtils.UTCNow().getTime() - StartTime.getTime() + 0.5f);
            }
        }

        return result;
    }

    public static final boolean fdIsSet( AsyncEventFrame frame, Socket ASocket, Set ASet)
    {
        // Membership test of ASocket in ASet using the set's contains; frame is not read.
        boolean result = ASet.contains(ASocket);
        return result;
    }

    /**
     * State shared by SocksAccept and its static helpers: the socket, the wait limit (0 = none),
     * the last error and the offered authentication methods.
     */
    public static class SocksAcceptFrame {
        public TElSocket owner;
        public int Timeout;
        /**
         * Set from each read or send; readUntilNullFromSocket sets -1 when a string reaches 256
         * bytes.
         */
        public int Err;
        /**
         * Offered methods in this class's numbering (0 none, 1 password), passed to the
         * method-choice event.
         */
        public int[] AuthMethods;
        public int[] hiddenAuthMethods;
    }

    /**
     *-----------------------------------------------------------------------------
     * Socks accept for SOCKS4 or SOCKS5 clients.
     *-----------------------------------------------------------------------------
     * Use this method to negotiate Socks protocol
     * @param Timeout [I] Socket operation timeout
     * @param event [I] Event used to choose the socks authentication method
     * @param event1 [I] Event used to authenticate the client
     *           (for SOCKS4: authentication is performed before the connect event)
     *           (for SOCKS5: authentication is performed only if the client chooses a
     *            password-based authentication method)
     * @param event2 [I] Event used to check if the client request should be allowed
     * @param CloseConnectionOnError [I] If True, close connection if Socks protocol failed
     * @param ResolveAddress [I] If true, a requested host name is resolved to an IP address
     */
    public final void SocksAccept(int Timeout,
        TSBSocksAuthMethodChooseEvent event,
        TSBSocksAuthPasswordEvent event1,
        TSBSocksConnectEvent event2,
        boolean CloseConnectionOnError,
        boolean ResolveAddress)
    {
        // Receives the method chosen by the method-choice event.
        TSBInteger Ref = new TSBInteger();
        SocksAcceptFrame frame = new SocksAcceptFrame();
        TSBSocksAuthMethodChooseEvent OnAuthMethodChoose = new TSBSocksAuthMethodChooseEvent();
        // The three events are copied, so the caller's objects are not invoked directly.
        event.fpcDeepCopy(OnAuthMethodChoose);
        TSBSocksAuthPasswordEvent OnAuthPassword = new TSBSocksAuthPasswordEvent();
        event1.fpcDeepCopy(OnAuthPassword);
        TSBSocksConnectEvent OnConnect = new TSBSocksConnectEvent();
        event2.fpcDeepCopy(OnConnect);
        int AuthMethod;
        int ChosenAuth;
        byte[] Buf = new byte[0];
        byte[] Addr = new byte[0];
        byte[] UserCode = new byte[0];
        byte[] Pass = new byte[0];
        byte[] DN = new byte[0];
        String AddrStr = "";
        int AddrLen;
        int Port;
        int I1;
        boolean Cancel;
        boolean AuthSucceeded;
        boolean Allow;
        frame.hiddenAuthMethods = new int[0];
        frame.owner = this;
        frame.Timeout = Timeout;
        try
        {
            try
            {
                // client request: preparing to negotiate
                AddrStr = "";
                // Default method 1 (password) applies when no choice event is assigned, so without
                // one the client is asked for a password.
                AuthMethod = 1;
                UserCode = new byte[0];
                Pass = new byte[0];
                DN = new byte[0];
                Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
                int[] err_r = new int[] {frame.Err};	
                // The first two bytes are the version and, for SOCKS5, the method count, or for
                // SOCKS4 the command.
                Buf = readNBytesFromSocket(frame, 2, err_r, true, 96264);
                frame.Err = err_r[0];
                // Version 4 takes the SOCKS4 branch further down, 5 continues here, and anything
                // else fails with 96264.
                if ((Buf[0] & 0xff) != 4)
                {
                    if ((Buf[0] & 0xff) != 5)
                        reportSocksError(frame,96264);
                    else
                    {
                        // SOCKS5: list of the offered authentication methods
                        int[] err_r1 = new int[]{frame.Err};
                        // Reads exactly as many method bytes as the client announced.
                        Buf = readNBytesFromSocket(frame, Buf[1] & 0xff, err_r1, true, 96264);
                        frame.Err = err_r1[0];
                        I1 = 0;
                        if( I1 <= ((Buf != null ? Buf.length : 0) - 1) )
                        {
                            I1--;
                            do 
                            {
                                I1++;
                                // Client method 0 maps to 0 and method 2 (username/password) to 1;
                                // other methods are not offered. Duplicates stay: 0,2,0 gives
                                // [0,1,0].
                                if ( (Buf[I1] & 0xff) != 0 )
                                {
                                    if ((Buf[I1] & 0xff) == 2)
                                        addAuthMethod(frame, 1);
                                }
                                else
                                    addAuthMethod(frame, 0);
                            }
                            while (I1 != ((Buf != null ? Buf.length : 0) - 1));
                        }
                        // send the chosen method to the client
                        Cancel = false;
                        if ( ((TSBSocksAuthMethodChooseEvent)OnAuthMethodChoose).method.code != null )
                        {
                            Cancel = ((TSBSocksAuthMethodChooseEvent)OnAuthMethodChoose).invoke(frame.owner, frame.AuthMethods, Ref);
                            // The event both chooses (through Ref) and may cancel (return value).
                            AuthMethod = Ref.Value;
                        }
                        // 255 tells a SOCKS5 client that no method is acceptable; it is sent on a
                        // cancel or when the choice is neither 0 nor 1.
                        ChosenAuth = 255;
                        if (!Cancel)
                        {
                            if (AuthMethod == 0)
                                ChosenAuth = 0;
                            else if (AuthMethod == 1)
                                ChosenAuth = 2;
                        }
                        // Method reply: version 5 and the chosen method.
                        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
                        Buf[0] = 5;
                        Buf[1] = (byte)(ChosenAuth & 0xff);
                        frame.Err = sendNBytesToSocket(frame, Buf, 2, true, 96264);
                        // Method 2 runs the username/password exchange; 255 or any value other
                        // than 0 fails with 96265 after the reply is sent.
                        if (ChosenAuth == 2)
                        {
                            // username/password sub-negotiation
                            int[] err_r3 = new int[]{ frame.Err };
                            // Reads version and user length without raising, then checks that the
                            // version is 1.
                            Buf = readNBytesFromSocket(frame, 2, err_r3, false, 0);
                            frame.Err = err_r3[0];
                            if ((frame.Err != 0) || (((Buf[0]) & 0xff) != 1))
                                reportSocksError(frame, 96265);
                            int[] err_r4 = new int[] {frame.Err};
                            // Reads the user and the following password-length byte together.
                            // Example: 01 03 'b' 'o' 'b' 02 'p' 'w' reads 'b','o','b',02 here,
                            // then 2 password bytes.
                            Buf = readNBytesFromSocket(frame, ((Buf[1]) & 0xff) + 1, err_r4, true, 96265);
                            frame.Err = err_r4[0];
                            // UserCode is everything except that last length byte.
                            UserCode = (byte[])system.fpc_setlength_dynarr_generic(UserCode, new byte[(Buf != null ? Buf.length : 0) - 1], false, true);
                            SBUtils.Move(Buf, 0, UserCode, 0, UserCode != null ? UserCode.length : 0);
                            int [] err_r5 = new int[] {frame.Err};
                            Pass = readNBytesFromSocket(frame, (Buf[(Buf != null ? Buf.length : 0) - 1]) & 0xff, err_r5, true, 96265);
                            frame.Err = err_r5[0];
                            // Without a password handler authentication fails.
                            AuthSucceeded = false;
                            if ( ((TSBSocksAuthPasswordEvent)OnAuthPassword).method.code != null )
                                AuthSucceeded = ((TSBSocksAuthPasswordEvent)OnAuthPassword).invoke(frame.owner, SBStrUtils.UTF8ToStr(UserCode), SBStrUtils.UTF8ToStr(Pass));
                            // send the response to the client
                            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[2], false, true);
                            // Status byte 0 accepts and 1 rejects; the rejection is sent before
                            // the error is raised.
                            Buf[0] = 1;
                            if (!AuthSucceeded)
                                Buf[1] = 1;
                            else 
                                Buf[1] = 0;
                            frame.Err = sendNBytesToSocket(frame, Buf, 2, true, 96265);
                            if (!AuthSucceeded) reportSocksError(frame,96265);   
                        }
                        else if (ChosenAuth != 0)
                            reportSocksError(frame,96265);

                        // get remote address information
                        int [] err_r7 = new int[]{ frame.Err };
                        // Request header: version 5, command 1 (CONNECT), reserved 0; anything
                        // else fails with 96264.
                        Buf = readNBytesFromSocket(frame, 4, err_r7, true, 96264);
                        frame.Err = err_r7[0];
                        if (((Buf[0] & 0xff) != 5) || ((Buf[1] & 0xff) != 1) || ((Buf[2] & 0xff) != 0))
                            reportSocksError(frame,96264);
                        AddrLen = 0;
                        // Address type: 1 IPv4, 3 domain name, 4 IPv6; other types fail with
                        // 96264.
                        switch (Buf[3] & 0xff)
                        {
                            case 1: // IPv4
                            {
                                int [] err_r8 = new int[]{frame.Err};
                                Addr = readNBytesFromSocket(frame, 4, err_r8, true, 96264);
                                frame.Err = err_r8[0];
                                AddrStr = SBStrUtils.IntToStr(((Addr[0]) & 0xff)) + "." + SBStrUtils.IntToStr(((Addr[1]) & 0xff)) + "." + SBStrUtils.IntToStr(((Addr[2]) & 0xff)) + "." + SBStrUtils.IntToStr(((Addr[3]) & 0xff));
                                AddrLen = 4;
                                break;
                            }
                            case 3: // domain name
                            {
                                int [] err_r9 = new int[]{frame.Err};
                                Buf = readNBytesFromSocket(frame, 1, err_r9, true, 96264);
                                frame.Err = err_r9[0];
                                int [] err_r10 = new int[] {frame.Err};
                                // A domain name is a length byte followed by that many bytes.
                                DN = readNBytesFromSocket(frame, ((Buf[0]) & 0xff), err_r10, true, 96264);
                                frame.Err = err_r10[0];
                                // Without resolving, the name goes to the connect event as text;
                                // the reply still uses an IPv4-sized address field (AddrLen 4).
                                if (!ResolveAddress)
                                {
                                    AddrStr = SBStrUtils.UTF8ToStr(DN);
                                    AddrLen = 4;
                                }
                                else 
                                {
                                    try 
                                    {
                                        // Resolving turns the name into an address string; a
                                        // failure sends SOCKS5 reply code 4 and raises 96266.
                                        AddrStr = frame.owner.IPFromHost(SBStrUtils.UTF8ToStr(DN), frame.owner.FUseIPv6);
                                        if ( AddrStr == null || AddrStr.length() == 0)
                                            throw new EElSocketError("");
                                    }
                                    catch (Throwable ex)
                                    {
                                        sendV5Error(frame,(byte)4);	
                                        reportSocksError(frame,96266);	
                                    }
                                    AddrLen = 4;
                                }
                                break;
                            }
                            case 4: // IPv6
                            {
                                int [] err_r11 = new int[]{frame.Err};
                                // The 16 bytes become eight 4-digit hex groups, for example
                                // "2001:0db8:0000:0000:0000:0000:0000:0001", without shortening.
                                Addr = readNBytesFromSocket(frame, 16, err_r11, true, 96264);
                                frame.Err = err_r11[0];
                                AddrStr = "";
                                I1 = 0;
                                I1--;
                                do 
                                {
                                    I1++;
                                    AddrStr = AddrStr + SBUtils.IntToHex((Addr[I1 << 1] & 0xff),2) + SBUtils.IntToHex((Addr[(I1 << 1)+1] & 0xff),2) + ":";
                                }
                                while (I1 < 7);
                                // drop the trailing colon
                                AddrStr = AddrStr.substring(0, AddrStr.length() - 1);
                                // AddrLen 16 makes the reply use address type 4 with a 16-byte
                                // zero address.
                                AddrLen = 16;
                                break;
                            }
                            default:
                                reportSocksError(frame,96264);
                                break;
                        }
                        // read the port
                        int[] err_r12 = new int[] {frame.Err};
                        Buf = readNBytesFromSocket(frame, 2, err_r12, true, 96264);
                        frame.Err = err_r12[0];
                        // Port in network byte order: bytes 0x1F 0x90 give 8080.
                        Port = ((Buf[0] & 0xff) << 8) | (Buf[1] & 0xff);
                        // Without a connect handler every request is allowed.
                        Allow = true;
                        if ( ((TSBSocksConnectEvent)OnConnect).method.code != null)
                            Allow = ((TSBSocksConnectEvent)OnConnect).invoke(frame.owner, AddrStr, Port);
                        // send the response
                        Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[AddrLen+6], false, true);
                        // Reply: version 5, status 0 or 2, reserved 0, address type 1 or 4, then a
                        // zeroed address and port; AddrLen 4 gives 10 bytes.
                        SBUtils.FillChar(Buf, Buf!=null ? Buf.length : 0, (byte)0, 0);
                        Buf[0] = 5;
                        // Status 2 tells the client the ruleset refused the request; the error is
                        // raised after the reply is sent.
                        if (!Allow)
                            Buf[1] = 2;
                        if (AddrLen != 4)
                            Buf[3] = 4;
                        else 
                            Buf[3] = 1;
                        // Failures while sending raise 96264.
                        sendNBytesToSocket(frame, Buf, (Buf != null ? Buf.length : 0), true, 96264);
                        if (!Allow)
                            reportSocksError(frame,96264);
                    }
                } 
                else if ((Buf[1] & 0xff) != 1) // command must be CONNECT (0x01)
                    reportSocksError(frame,96264);
                else 
                {
                    // SOCKS4 request: port, address, user id
                    int[] err_r14 = new int[] {frame.Err};
                    // SOCKS4 request after the two leading bytes: 2 port bytes and 4 IPv4 bytes,
                    // then the user id up to a zero byte.
                    Buf = readNBytesFromSocket(frame, 6, err_r14, true, 96264);
                    frame.Err = err_r14[0];
                    // Port big-endian as in SOCKS5.
                    Port = ((Buf[0] & 0xff) << 8) | (Buf[1] & 0xff);
                    Addr = (byte[])system.fpc_setlength_dynarr_generic(Addr, new byte[4], false, true);
                    SBUtils.Move(Buf, 2, Addr, 0, 4);
                    int[] frame_Err_r = new int[] {frame.Err};
                    UserCode = readUntilNullFromSocket(frame, frame_Err_r, true, 96264);
                    frame.Err = frame_Err_r[0];
                    // An address with its first three bytes zero marks SOCKS4a, where the host
                    // name follows the user id.
                    if (((Addr[0] & 0xff) != 0) || ((Addr[1] & 0xff) != 0) || ((Addr[2] & 0xff) != 0))
                    {
                        AddrStr = SBStrUtils.IntToStr(((Addr[0]) & 0xff)) + "." + SBStrUtils.IntToStr(((Addr[1]) & 0xff)) + "." + SBStrUtils.IntToStr(((Addr[2]) & 0xff)) + "." + SBStrUtils.IntToStr(((Addr[3]) & 0xff));
                    }
                    else
                    {
                        // SOCKS4a: the host name follows the user id
                        try
                        {
                            int[] frame_Err_r1 = new int[] {frame.Err};
                            // A failure in this block, including the 96266 raised by
                            // reportSocksError, reaches the catch below, which sends the reject
                            // status before rethrowing.
                            DN = readUntilNullFromSocket(frame, frame_Err_r1, true, 96264);
                            frame.Err = frame_Err_r1[0];
                            // Without resolving, the host name itself is passed to the connect
                            // event.
                            if (!ResolveAddress)
                                AddrStr = SBStrUtils.UTF8ToStr(DN);
                            else 
                            {     
                                try
                                {
                                    // Resolves the name to IPv4 text and replaces Addr with the
                                    // resolved bytes.
                                    AddrStr = frame.owner.IPFromHost(SBStrUtils.UTF8ToStr(DN),false);
                                    InetAddress IPAddr = InetAddress.getByName(AddrStr);
                                    Addr = SBUtils.JByteArrayToByteArray(IPAddr.getAddress());					
                                    if ( AddrStr == null || AddrStr.length() == 0 )
                                        throw new EElSocketError("");
                                }
                                catch (Throwable e)
                                {					
                                    reportSocksError(frame,96266);
                                }    
                            }
                        }
                        catch (Throwable ex)
                        {
                            sendV4Status(frame, false);
                            throw ex;
                        }
                    }
                    Cancel = false;
                    // SOCKS4 offers both method numbers, 0 and 1, to the choice event; with no
                    // event the default 1 stays.
                    if ( ((TSBSocksAuthMethodChooseEvent)OnAuthMethodChoose).method.code != null )
                    {
                        frame.AuthMethods = (int[])system.fpc_setlength_dynarr_generic(frame.AuthMethods, new int[2], false, true);
                        frame.AuthMethods[0] = 0;
                        frame.AuthMethods[1] = 1;
                        Cancel = ((TSBSocksAuthMethodChooseEvent)OnAuthMethodChoose).invoke(frame.owner, frame.AuthMethods, Ref);
                        AuthMethod = Ref.Value;
                    }
                    AuthSucceeded = false;
                    // Method 1 checks the user id with an empty password through the password
                    // event, and without that handler it fails. Any other method succeeds unless
                    // cancelled.
                    if (!Cancel && (AuthMethod == 1))
                    {
                        if ( ((TSBSocksAuthPasswordEvent)OnAuthPassword).method.code != null )
                            AuthSucceeded = ((TSBSocksAuthPasswordEvent)OnAuthPassword).invoke(frame.owner, SBStrUtils.UTF8ToStr(UserCode), "");
                    }
                    else if (!Cancel)
                        AuthSucceeded = true;
                    // A rejected client gets status 91 before 96265 is raised.
                    if (!AuthSucceeded)
                    {
                        sendV4Status(frame, false);
                        reportSocksError(frame,96265);
                    }
                    Allow = true;
                    if ( ((TSBSocksConnectEvent)OnConnect).method.code != null )
                        Allow = ((TSBSocksConnectEvent)OnConnect).invoke(frame.owner, AddrStr, Port);
                    // Sends 90 if the connect event allowed the request and 91 otherwise; a
                    // refusal then raises 96264.
                    sendV4Status(frame, Allow);
                    if (!Allow) reportSocksError(frame,96264);
                }
            }
            catch (Throwable ex)
            {
                // On any failure the connection may be force-closed; errors from that close are
                // ignored so the original exception is rethrown.
                if (CloseConnectionOnError)
                {
                    try
                    {
                        frame.owner.Close(true);
                    }
                    catch (Throwable ex1)
                    {
                    }
                }
                // Re-raise the exception for the caller
                throw ex;
            }
        }
        finally
        {                    
            // Releases the buffers still referenced and clears the offered methods on every exit.
            SBUtils.ReleaseArray((byte[][]) new byte[][] { Buf });
            SBUtils.ReleaseArray((byte[][]) new byte[][] { Addr });
            SBUtils.ReleaseArray((byte[][]) new byte[][] { UserCode });
            SBUtils.ReleaseArray((byte[][]) new byte[][] { Pass });
            SBUtils.ReleaseArray((byte[][]) new byte[][] { DN });
            frame.AuthMethods = new int[0];
        }
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public static final void reportSocksError( final SocksAcceptFrame frame, int Code)
    {
        // Always throws EElSocketError with Code, so callers' code after a call runs only when no
        // error was reported.
        throw rethrow(new EElSocketError("Socks negotiation failed", Code));
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public static final byte[] readNBytesFromSocket(final SocksAcceptFrame frame, int Count, int[] ErrCode,
        boolean ReportErrorOnFailure, int ReportErrorCode)
    {
        byte[] result;
        int Time;
        int Idx;
        byte[] TmpBuf;
        int Read;
        result = new byte[0];
        TmpBuf = new byte[0];
        try
        {
            Read = 0;
            ErrCode[0] = 0;
            // frame.Timeout applies to each wait for data, not to the whole read; -1 is what
            // CanReceive receives when there is no limit.
            if ( frame.Timeout != 0 )
                Time = frame.Timeout;
            else
                Time = -1; // Infinite
            // The result always has Count bytes; after a failure that is not raised, only the
            // first Idx bytes are valid.
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Count], false, true);
            Idx = 0;
            // Loops until Count bytes have arrived. Example: Count 4 read as 3 then 1 fills
            // offsets 0..2 then 3.
            while (Count > 0)
            {
                // CanReceive returns true at once for buffered bytes, so data queued by ReturnData
                // is read before the socket.
                if ( frame.owner.CanReceive( Time ) )
                {
                    TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true);
                    byte [][] TmpBuf_r = new byte[][] {TmpBuf};
                    int[] Read_r = new int[] {Read};
                    // Receive asks for at most the bytes still missing, so it never reads past
                    // this message.
                    ErrCode[0] = frame.owner.Receive( TmpBuf_r, Count, Read_r );
                    TmpBuf = TmpBuf_r[0];
                    Read = Read_r[0];
                    // Bytes are copied only from a successful read; a -1 becomes the error code.
                    if (ErrCode[0] == 0)
                        SBUtils.Move(TmpBuf, 0, result, Idx, Read );
                }
                else if ( frame.Timeout == 0 )
                    continue; // no limit: keep waiting
                else
                    ErrCode[0] = 10060;
                // With Timeout 0 the continue above keeps waiting; with a timeout an empty wait
                // gives 10060.
                if ( ErrCode[0] != 0 ) break;
                // A successful read of 0 bytes gives 10054 and stops the loop.
                if (Read == 0)
                {
                    ErrCode[0] = 10054;
                    break;
                }
                Idx += Read;
                Count -= Read;
            }
            // When raising, ReportErrorCode 0 means the network error code itself is used.
            if ((ErrCode[0] != 0) && (ReportErrorOnFailure))
            {
                if (ReportErrorCode == 0)
                    ReportErrorCode = ErrCode[0];
                reportSocksError(frame, ReportErrorCode);
            }
        }
        finally
        {
            SBUtils.ReleaseArray((byte[][]) new byte[][] { TmpBuf });
        }
        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public static final byte[] readUntilNullFromSocket(final SocksAcceptFrame frame, int[] ErrCode,
        boolean ReportErrorOnFailure, int ReportErrorCode)
    {
        byte[] result;
        byte [] TmpBuf;
        TmpBuf = new byte[0];
        result = new byte[0];
        // Collects at most 256 bytes before the terminator.
        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[256], false, true);
        int Idx = 0;
        do 
        {
            int[] ErrCode_r = new int[] {ErrCode[0]};
            // Reads one byte at a time so nothing after the zero byte is consumed.
            TmpBuf = readNBytesFromSocket( frame, 1, ErrCode_r, false, 0);
            ErrCode[0] = ErrCode_r[0];
            // The zero byte ends the string and is not stored.
            if ((ErrCode[0] != 0) || ((TmpBuf[0] & 0xff) == 0))
                break;
            result[Idx] = (byte)(TmpBuf[0] & 0xff);
            ++Idx;
            // 256 bytes without a terminator set frame.Err to -1 and stop; ErrCode stays 0, so the
            // 256 bytes are returned.
            if (Idx >= 256)
            {
                frame.Err = -1;
                break;
            }
        } while( true );
        // On a read error the 256-byte array comes back untrimmed unless the error is raised.
        if (ErrCode[0] != 0)
        {
            if (ReportErrorOnFailure)
            {
                if (ReportErrorCode == 0)
                    ReportErrorCode = ErrCode[0];
                reportSocksError( frame, ReportErrorCode);
            }
        }
        else 
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Idx], false, true);

        SBUtils.ReleaseArray((byte[][]) new byte[][] { TmpBuf });

        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public static final int sendNBytesToSocket(final SocksAcceptFrame frame, byte[] Buffer, int Count, boolean ReportErrorOnFailure,
        int ReportErrorCode)
    {
        int result;
        int BufPtr;
        int Time;
        int Sent;
        result = 0;
        // frame.Timeout 0 is passed to CanSend as -1.
        if ( frame.Timeout != 0 )
            Time = frame.Timeout;
        else
            Time = -1;  // Infinite
        BufPtr = 0;
        Sent = 0;
        // Loops until all Count bytes are written, since Send may write only part. Example: 10
        // bytes sent as 6 then 4.
        while (Count > 0)
        {
            // A socket not ready in time gives 10060.
            if (frame.owner.CanSend( Time ))
            {
                int[] Sent_r = new int[] {Sent};
                result = frame.owner.Send( Buffer, BufPtr, Count, Sent_r);
                Sent = Sent_r[0];
            }
            else 
                result = 10060;
            // Send returns 0 on success and -1 on failure; any nonzero result stops the loop.
            if (result != 0)
                break;
            // Moves past the bytes written, so the next Send starts where this one ended.
            BufPtr += Sent;
            Count -= Sent;
        }
        // When raising, ReportErrorCode 0 means the failing result itself is used.
        if ((result != 0) && (ReportErrorOnFailure))
        {
            if (ReportErrorCode == 0)
                ReportErrorCode = result;
            reportSocksError( frame, ReportErrorCode);
        }

        return result;
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public static final void sendV4Status( final SocksAcceptFrame frame, boolean Success)
    {
        byte[] Msg = new byte[0];
        Msg = (byte[])system.fpc_setlength_dynarr_generic(Msg, new byte[8], false, true);
        SBUtils.FillChar(Msg, 0, (byte)((Msg != null ? Msg.length : 0) & 0xff), 0);
        // 8-byte SOCKS4 reply where byte 1 carries 90 (granted) or 91 (rejected); address and port
        // are not filled in.
        if (!Success)
            Msg[1] = 91;
        else 
            Msg[1] = 90;
        // Failures while sending raise 96264.
        sendNBytesToSocket( frame, Msg, (Msg !=null ? Msg.length : 0 ), true, 96264);

        SBUtils.ReleaseArray((byte[][]) new byte[][] { Msg });
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public static final void sendV5Error( final SocksAcceptFrame frame, byte b)
    {
        int Code;
        Code = b & 0xff;
        byte[] Msg = new byte[0];
        Msg = (byte[])system.fpc_setlength_dynarr_generic(Msg, new byte[10], false, true);
        SBUtils.FillChar(Msg, 0, (byte)((Msg != null ? Msg.length : 0) & 0xff), 0);
        // 10-byte SOCKS5 error reply: version 5, the given status at byte 1, reserved 0, address
        // type 1 with address and port bytes not filled in.
        Msg[0] = 5;
        Msg[1] = (byte)Code;
        Msg[3] = 1;
        sendNBytesToSocket( frame, Msg, Msg != null ? Msg.length : 0, true, 96264);

        SBUtils.ReleaseArray((byte[][]) new byte[][] { Msg });
    }

    /**
     *-----------------------------------------------------------------------------
     */
    public static final void addAuthMethod( final SocksAcceptFrame frame, int V)
    {
        int Len;
        // Appends one method; the array grows by one element for each call.
        Len = (frame.AuthMethods != null ? frame.AuthMethods.length : 0);
        frame.AuthMethods = (int[])system.fpc_setlength_dynarr_generic(frame.AuthMethods, new int[Len+1], false, true);
        frame.AuthMethods[Len] = V;
    }

    public boolean GetUsingIPv6()
    {
        boolean result = FUsingIPv6;
        return result;
    }

    public int GetBoundPort()
    {
        int result = FBoundPort;
        return result;
    }

    public String GetBoundAddress()
    {
        String result = FBoundAddress;
        return result;
    }

    public Socket GetNativeSocket()
    {
        // Returns the live socket, which AsyncConnect, Accept and Close replace or null, so a
        // stored reference can become stale.
        Socket result = FSocket;
        return result;
    }

    public DatagramSocket GetNativeDatagramSocket()
    {
        DatagramSocket result = FDgrSocket;
        return result;
    }

    public ServerSocket GetNativeServerSocket()
    {
        ServerSocket result = FServerSocket;
        return result;
    }

    public int GetPort()
    {
        // FRemotePort as set by SetPort or taken from an accepted connection; StartAsyncConnect
        // connects to it.
        int result = FRemotePort;
        return result;
    }

    public TElClientSocketBinding GetListenBinding()
    {
        TElClientSocketBinding result = FListenBinding;
        return result;
    }

    public TElClientSocketBinding GetOutgoingLocalBinding()
    {
        // Returns the owned binding itself, so changes to it affect the next outgoing Bind.
        TElClientSocketBinding result = FLocalBinding;
        return result;
    }

    public final void SetOutgoingLocalBinding(TElClientSocketBinding value)
    {
        // Copies through SetLocalBinding, so the caller keeps its own object.
        SetLocalBinding(value);
    }

    public int GetIncomingSpeedLimit()
    {
        int result = FIncomingSpeedLimit;
        return result;
    }

    public void SetIncomingSpeedLimit(int Value)
    {
        // Takes effect at the next Receive or CanReceive; 0 or less turns throttling off.
        FIncomingSpeedLimit = Value;
    }

    public int GetOutgoingSpeedLimit()
    {
        int result = FOutgoingSpeedLimit;
        return result;
    }

    public void SetOutgoingSpeedLimit(int Value)
    {
        // Takes effect at the next Send or CanSend; 0 or less turns throttling off.
        FOutgoingSpeedLimit = Value;
    }

    public int GetSocksAuthentication()
    {
        int result = FSocksAuthentication;
        return result;
    }

    public void SetSocksAuthentication(int Value)
    {
        // SocksConnect handles 0 and 1.
        FSocksAuthentication = Value;
    }

    public String GetSocksPassword()
    {
        String result = FSocksPassword;
        return result;
    }

    public void SetSocksPassword(String Value)
    {
        FSocksPassword = Value;
    }

    public int GetSocksPort()
    {
        int result = FSocksPort;
        return result;
    }

    public void SetSocksPort(int Value)
    {
        FSocksPort = Value;
    }

    public boolean GetSocksResolveAddress()
    {
        boolean result = FSocksResolveAddress;
        return result;
    }

    public void SetSocksResolveAddress(boolean Value)
    {
        // Read only when a target host is not a literal address.
        FSocksResolveAddress = Value;
    }

    public String GetSocksServer()
    {
        String result = FSocksServer;
        return result;
    }

    public void SetSocksServer(String Value)
    {
        FSocksServer = Value;
    }

    public boolean GetSocksUseIPv6()
    {
        boolean result = FSocksUseIPv6;
        return result;
    }

    public void SetSocksUseIPv6(boolean Value)
    {
        FSocksUseIPv6 = Value;
    }

    public String GetSocksUserCode()
    {
        String result = FSocksUserCode;
        return result;
    }

    public void SetSocksUserCode(String Value)
    {
        FSocksUserCode = Value;
    }

    public int GetSocksVersion()
    {
        int result = FSocksVersion;
        return result;
    }

    public void SetSocksVersion(int Value)
    {
        // 1 selects SOCKS5 in SocksConnect and any other value SOCKS4/4a.
        FSocksVersion = Value;
    }

    public boolean GetUseSocks()
    {
        boolean result = FUseSocks;
        return result;
    }

    public boolean GetUseIPv6()
    {
        boolean result = FUseIPv6;
        return result;
    }

    public void SetUseIPv6(boolean Value)
    {
        FUseIPv6 = Value;
    }

    public boolean GetUseNagle()
    {
        boolean result = FUseNagle;
        return result;
    }

    public void SetUseNagle(boolean Value)
    {
        // Only stores the flag; IntSetUseNagle also applies it to an open socket.
        FUseNagle = Value;
    }

    public boolean GetUseWebTunneling()
    {
        boolean result = FUseWebTunneling;
        return result;
    }

    public int GetWebTunnelAuthentication()
    {
        int result = FWebTunnelAuthentication;
        return result;
    }

    public void SetWebTunnelAuthentication(int Value)
    {
        FWebTunnelAuthentication = Value;
    }

    public String GetWebTunnelPassword()
    {
        String result = FWebTunnelPassword;
        return result;
    }

    public void SetWebTunnelPassword(String Value)
    {
        FWebTunnelPassword = Value;
    }

    public int GetWebTunnelPort()
    {
        int result = FWebTunnelPort;
        return result;
    }

    public void SetWebTunnelPort(int Value)
    {
        FWebTunnelPort = Value;
    }

    public String GetWebTunnelUserId()
    {
        String result = FWebTunnelUserId;
        return result;
    }

    public void SetWebTunnelUserId(String Value)
    {
        FWebTunnelUserId = Value;
    }

    public TElStringList GetWebTunnelRequestHeaders()
    {
        // The live list; its lines are inserted into each CONNECT request.
        TElStringList result = FWebTunnelRequestHeaders;
        return result;
    }

    public TElStringList GetWebTunnelResponseHeaders()
    {
        // Filled by HTTPConnect from the last tunnel reply, with the status line left out.
        TElStringList result = FWebTunnelResponseHeaders;
        return result;
    }

    public String GetWebTunnelResponseBody()
    {
        // Body text of the last tunnel reply, including bytes fetched through Content-Length.
        String result = FWebTunnelResponseBody;
        return result;
    }

    public TElDNSSettings GetDNS()
    {
        TElDNSSettings result = FDNS;
        return result;
    }

    public TSBDNSKeyNeededEvent GetOnDNSKeyNeeded()
    {
        TSBDNSKeyNeededEvent result = new TSBDNSKeyNeededEvent();
        // Returns a copy of the handler, so changing the copy does not change the socket.
        FOnDNSKeyNeeded.fpcDeepCopy(result);
        return result;
    }

    public void SetOnDNSKeyNeeded(TSBDNSKeyNeededEvent Value)
    {
        // Copies into the held event object, which HandleDNSKeyNeeded reads each time FDNS calls
        // it.
        Value.fpcDeepCopy(FOnDNSKeyNeeded);
    }

    public TSBDNSKeyValidateEvent GetOnDNSKeyValidate()
    {
        TSBDNSKeyValidateEvent result = new TSBDNSKeyValidateEvent();
        FOnDNSKeyValidate.fpcDeepCopy(result);
        return result;
    }

    public void SetOnDNSKeyValidate(TSBDNSKeyValidateEvent Value)
    {
        Value.fpcDeepCopy(FOnDNSKeyValidate);
    }

    public TSBDNSResolveEvent GetOnDNSResolve()
    {
        TSBDNSResolveEvent result = new TSBDNSResolveEvent();
        FOnDNSResolve.fpcDeepCopy(result);
        return result;
    }

    public void SetOnDNSResolve(TSBDNSResolveEvent Value)
    {
        Value.fpcDeepCopy(FOnDNSResolve);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred at each call site, so the cast lets a checked exception leave without a
        // throws clause; callers write "throw rethrow(t)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
