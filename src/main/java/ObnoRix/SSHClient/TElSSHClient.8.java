package ObnoRix.SSHClient;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TNotifyEvent;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElShellSSHTunnel;
import ObnoRix.SSHCommon.TSSH1Params;
import org.freepascal.rtl.system;

/**
 * Client side of the SSH-1 exchange. It builds outgoing messages in FOutBuffer, with the type byte
 * at offset 16 and the payload from offset 17, and it steps through authentication methods and
 * tunnel setup as server replies arrive.
 */
public class TElSSHClient extends TElSSHClass
{
  protected TSSH1Params FSSH1Params;
  
  /**
   * Index in FTunnelList of the shell or command tunnel that drives the session, or -1 when there
   * is none.
   */
  protected int FSSH1ShellTunnelIndex;
  
  /**
   * 1 means a shell tunnel, 2 a command tunnel, 3 neither; set in SSH1LoginCompleted.
   */
  protected int FSSH1SessionType;
  
  protected final void SSH1SendDisconnect(byte[] ReasonLine)
  {
    FOutBuffer[16] = 1;
    int x = ReasonLine != null ? ReasonLine.length : 0;
    // Reverses the byte order of x before GetBytes32 writes it at offset 17; for example a length
    // of 0x0000000C becomes 0x0C000000.
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SBUtils.Move(ReasonLine, 0, FOutBuffer, 21, ReasonLine != null ? ReasonLine.length : 0);
    // Payload length counts the type byte and the 4-byte length field, so a 10-byte reason gives 1
    // + 4 + 10 = 15.
    SSH1SendOnTransportLayer((ReasonLine != null ? ReasonLine.length : 0) + 5);
  }
  
  protected final void SSH1SendPortForwardRequest(short RemotePort, String Host, short Port)
  {
    // Widens the short port as unsigned, so (short)-1 becomes 65535 instead of a negative value.
    int nRemotePort = RemotePort & 0xFFFF;
    int nPort = Port & 0xFFFF;
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    byte[] Res3 = new byte[0];
    
    FOutBuffer[16] = 28;
    Res1 = SBSSHUtils.WriteUINT32(nRemotePort);
    Res2 = SBSSHUtils.WriteString(SBUtils.BytesOfString(Host), false);
    Res3 = SBSSHUtils.WriteUINT32(nPort);
    SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
    SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Res2 != null ? Res2.length : 0);
    SBUtils.Move(Res3, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0), Res3 != null ? Res3.length : 0);
    
    // Length passed on includes the type byte at offset 16 as well as every field written after
    // it.
    int L = 1 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0);
    try
    {
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      // These run in finally, so the field buffers are released even when the send throws.
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;
      byte[][] tmpReleaseVarC = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarC, 0);tmpReleaseVarC[0] = Res3;SBUtils.ReleaseArrays(tmpReleaseVarB, tmpReleaseVarC);Res2 = tmpReleaseVarB[0];
      Res3 = tmpReleaseVarC[0];
    }
  }
  
  protected final void SSH1SendPortOpen(int LocalChannel, String Host, short Port, byte[] OriginatorString)
  {
    int nPort = Port & 0xFFFF;
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    byte[] Res3 = new byte[0];
    byte[] Res4 = new byte[0];
    
    FOutBuffer[16] = 29;
    Res1 = SBSSHUtils.WriteUINT32(LocalChannel);
    Res2 = SBSSHUtils.WriteString(SBUtils.BytesOfString(Host), false);
    Res3 = SBSSHUtils.WriteUINT32(nPort);
    Res4 = SBSSHUtils.WriteString(OriginatorString, false);
    SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
    SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Res2 != null ? Res2.length : 0);
    SBUtils.Move(Res3, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0), Res3 != null ? Res3.length : 0);
    SBUtils.Move(Res4, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0), Res4 != null ? Res4.length : 0);
    
    int L = 1 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0) + (Res4 != null ? Res4.length : 0);
    try
    {
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;
      byte[][] tmpReleaseVarC = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarC, 0);tmpReleaseVarC[0] = Res3;
      byte[][] tmpReleaseVarD = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarD, 0);tmpReleaseVarD[0] = Res4;SBUtils.ReleaseArrays(tmpReleaseVarB, tmpReleaseVarC, tmpReleaseVarD);Res2 = tmpReleaseVarB[0];
      Res3 = tmpReleaseVarC[0];
      Res4 = tmpReleaseVarD[0];
    }
  }
  
  protected final void SSH1SendEOF()
  {
    FOutBuffer[16] = 19;
    SSH1SendOnTransportLayer(1);
  }
  
  protected final void SSH1SendAgentRequestForwarding()
  {
    FOutBuffer[16] = 30;
    SSH1SendOnTransportLayer(1);
  }
  
  protected final void SSH1SendChannelOpenConfirmation(int ServerChannel, int ClientChannel)
  {
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    
    FOutBuffer[16] = 21;
    Res1 = SBSSHUtils.WriteUINT32(ServerChannel);
    Res2 = SBSSHUtils.WriteUINT32(ClientChannel);
    SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
    SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Res2 != null ? Res2.length : 0);
    
    int L = 1 + (Res1 != null ? Res1.length : 0) + (Res2 != null ? Res2.length : 0);
    try
    {
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;SBUtils.ReleaseArray(tmpReleaseVarB);Res2 = tmpReleaseVarB[0];
    }
  }
  
  /**
   * Payload is the type byte plus one 4-byte channel number, hence 5.
   */
  protected final void SSH1SendChannelOpenFailure(int ServerChannel)
  {
    FOutBuffer[16] = 22;
    int x = ServerChannel;
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SSH1SendOnTransportLayer(5);
  }
  
  protected final void SSH1SendChannelData(int ServerChannel, byte[] Buffer, int Offset, int Size)
  {
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    
    FOutBuffer[16] = 23;
    Res1 = SBSSHUtils.WriteUINT32(ServerChannel);
    Res2 = SBSSHUtils.WriteUINT32(Size);
    // Fixed offsets 17, 21 and 25 assume each WriteUINT32 result is 4 bytes. The total is 1 + 4 +
    // 4 + Size = 9 + Size.
    SBUtils.Move(Res1, 0, FOutBuffer, 17, 4);
    SBUtils.Move(Res2, 0, FOutBuffer, 21, 4);
    SBUtils.Move(Buffer, Offset, FOutBuffer, 25, Size);
    try
    {
      SSH1SendOnTransportLayer(9 + Size);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Res1;SBUtils.ReleaseBuffer(tmpReleaseVarA);Res1 = tmpReleaseVarA[0];
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res2;SBUtils.ReleaseArray(tmpReleaseVarB);Res2 = tmpReleaseVarB[0];
    }
  }
  
  protected final void SSH1SendChannelClose(int ServerChannel)
  {
    FOutBuffer[16] = 24;
    int x = ServerChannel;
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SSH1SendOnTransportLayer(5);
  }
  
  protected final void SSH1SendChannelCloseConfirmation(int ServerChannel)
  {
    FOutBuffer[16] = 25;
    int x = ServerChannel;
    x = (x << 24 & 0xFFFFFFFF & 0xFF000000 | x << 8 & 0xFFFFFFFF & 0xFF0000 | x >>> 24 & 0xFFFFFFFF & 0xFF | x >>> 8 & 0xFFFFFFFF & 0xFF00);
    SBUtils.Move(SBUtils.GetBytes32(x), 0, FOutBuffer, 17, 4);
    SSH1SendOnTransportLayer(5);
  }
  
  /**
   * A remote channel of -1 means the session's stdin, not a numbered channel.
   */
  protected final void SSH1SendTunnelData(int RemoteChannel, byte[] Buffer, int Offset, int Size)
  {
    if (RemoteChannel != -1) {
      SSH1SendChannelData(RemoteChannel, Buffer, Offset, Size);
    } else {
      SSH1SendStdinData(Buffer, Offset, Size);
    }
  }
  
  /**
   * Sends a length-prefixed protocol name, a length-prefixed data string and a trailing uint32 of
   * 150. With the literals here, L = 1 + 4 + 18 + 4 + 4 + 4 = 35.
   */
  protected final void SSH1SendX11RequestForwarding()
  {
    byte[] Cookie = new byte[0];
    byte[] Res1 = new byte[0];
    byte[] Res2 = new byte[0];
    byte[] Res3 = new byte[0];
    byte[] Res4 = new byte[0];
    
    FOutBuffer[16] = 34;
    try
    {
      Cookie = SBUtils.BytesOfString("MIT-MAGIC-COOKIE-1");
      Res1 = SBSSHUtils.WriteUINT32(Cookie != null ? Cookie.length : 0);
      Res3 = SBUtils.BytesOfString("abcd");
      Res2 = SBSSHUtils.WriteUINT32(Res3 != null ? Res3.length : 0);
      Res4 = SBSSHUtils.WriteUINT32(150);
      SBUtils.Move(Res1, 0, FOutBuffer, 17, Res1 != null ? Res1.length : 0);
      SBUtils.Move(Cookie, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0), Cookie != null ? Cookie.length : 0);
      SBUtils.Move(Res2, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0), Res2 != null ? Res2.length : 0);
      SBUtils.Move(Res3, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0) + (Res2 != null ? Res2.length : 0), Res3 != null ? Res3.length : 0);
      SBUtils.Move(Res4, 0, FOutBuffer, 17 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0), Res4 != null ? Res4.length : 0);
      
      int L = 1 + (Res1 != null ? Res1.length : 0) + (Cookie != null ? Cookie.length : 0) + (Res2 != null ? Res2.length : 0) + (Res3 != null ? Res3.length : 0) + (Res4 != null ? Res4.length : 0);
      SSH1SendOnTransportLayer(L);
    }
    finally
    {
      byte[][] tmpReleaseVarA = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarA, 0);tmpReleaseVarA[0] = Cookie;
      byte[][] tmpReleaseVarB = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarB, 0);tmpReleaseVarB[0] = Res1;
      byte[][] tmpReleaseVarC = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarC, 0);tmpReleaseVarC[0] = Res2;
      byte[][] tmpReleaseVarD = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarD, 0);tmpReleaseVarD[0] = Res3;
      byte[][] tmpReleaseVarE = new byte[1][];system.fpc_initialize_array_dynarr(tmpReleaseVarE, 0);tmpReleaseVarE[0] = Res4;SBUtils.ReleaseArrays(tmpReleaseVarA, tmpReleaseVarB, tmpReleaseVarC, tmpReleaseVarD, tmpReleaseVarE);Cookie = tmpReleaseVarA[0];
      Res1 = tmpReleaseVarB[0];
      Res2 = tmpReleaseVarC[0];
      Res3 = tmpReleaseVarD[0];
      Res4 = tmpReleaseVarE[0];
    }
  }
  
  /**
   * Writes four big-endian uint32 values by hand, so the payload is 1 + 16 = 17 bytes.
   */
  protected final void SSH1SendWindowSize(int Rows, int Cols, int Width, int Height)
  {
    FOutBuffer[16] = 11;
    FOutBuffer[17] = ((byte)(Rows >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[18] = ((byte)(Rows >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[19] = ((byte)(Rows >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[20] = ((byte)(Rows & 0xFFFFFFFF & 0xFF));
    FOutBuffer[21] = ((byte)(Cols >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[22] = ((byte)(Cols >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[23] = ((byte)(Cols >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[24] = ((byte)(Cols & 0xFFFFFFFF & 0xFF));
    FOutBuffer[25] = ((byte)(Width >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[26] = ((byte)(Width >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[27] = ((byte)(Width >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[28] = ((byte)(Width & 0xFFFFFFFF & 0xFF));
    FOutBuffer[29] = ((byte)(Height >>> 24 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[30] = ((byte)(Height >>> 16 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[31] = ((byte)(Height >>> 8 & 0xFFFFFFFF & 0xFF));
    FOutBuffer[32] = ((byte)(Height & 0xFFFFFFFF & 0xFF));
    SSH1SendOnTransportLayer(17);
  }
  
  protected final void SSH1StartClientAuthentication()
  {
    SSH1ContinueClientAuthentication(FSSH1Params.Auth);
  }
  
  protected final void SSH1ContinueClientAuthentication(int AuthMask)
  {
    // Methods are tried in a fixed order: 0x1, then 0x2, 0x4, 0x8. Each attempt clears its own bit
    // in FLastAuthMask, so a rejection resumes with only the methods still untried. For example,
    // mask 0x6 tries 0x2 with 0x4 left over, then 0x4 with nothing left.
    if ((AuthMask & 0x1) == 0) {
      if ((AuthMask & 0x2) != 0)
      {
        // FCurrentRSAAuth records which RSA variant is in progress, using the same bit value as
        // the mask (2 here, 8 for the rhosts variant).
        FCurrentRSAAuth = 2;
        FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFFD);
        SSH1EstablishAuthRSA(0);
      }
      else if ((AuthMask & 0x4) != 0)
      {
        FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFFB);
        SSH1SendAuthPassword();
      }
      else if ((AuthMask & 0x8) != 0)
      {
        FCurrentRSAAuth = 8;
        FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFF7);
        SSH1EstablishAuthRhostsRSA(0);
      }
      else
      {
        // Every bit in the mask has been tried or cleared, so the connection is closed with error
        // 10.
        DoError(10);CloseByError("Authentication failed");
      }
    } else {
      // Bit 0x1 is handled before all the others; its bit is cleared first, so a rejection in
      // SSH1AuthRhostsAllowed moves on to the remaining bits.
      FLastAuthMask = (AuthMask & 0xFFFFFFFF & 0xFFFFFFFE);SSH1SendAuthRhosts();
    }
  }
  
  protected final void SSH1LoginCompleted()
  {
    if (((TNotifyEvent) FOnAuthenticationSuccess).method.code != null) {
      ((TNotifyEvent) FOnAuthenticationSuccess).invoke(this);
    }
    // Defaults mean no shell or command tunnel: index -1 and session type 3. Otherwise the first
    // shell or command tunnel in list order wins.
    FSSH1ShellTunnelIndex = -1;
    FSSH1SessionType = 3;
    if (FTunnelList != null)
    {
      int L = FTunnelList.GetCount() - 1;
      for (int k = 0; k <= L; k++)
      {
        if ((FTunnelList.GetTunnel(k) instanceof TElShellSSHTunnel))
        {
          FSSH1SessionType = 1;
          FSSH1ShellTunnelIndex = k;
          break;
        }
        if ((FTunnelList.GetTunnel(k) instanceof TElCommandSSHTunnel))
        {
          FSSH1SessionType = 2;
          FSSH1ShellTunnelIndex = k;
          break;
        }
      }
    }
    // When compression is requested, the pty request waits until SSH1CompressionAllowed handles
    // the reply.
    if (!FRequestCompression)
    {
      if ((FSSH1SessionType == 2) || (FSSH1SessionType == 1)) {
        SSH1SendRequestPty();
      } else {
        DoOpenConnection();
      }
    }
    else {
      SSH1SendRequestCompression();
    }
  }
  
  protected final void SSH1PtyAllocated()
  {
    SSH1EstablishTunneling(0);
  }
  
  protected final void SSH1ShellAllocated()
  {
    DoOpenConnection();
  }
  
  protected final void SSH1CompressionAllowed(boolean Allow)
  {
    FUseCompression = Allow;
    if (!Allow)
    {
      FCompressionAlgorithmCS = 0;
      FCompressionAlgorithmSC = 0;
    }
    else
    {
      InitZlib(false);
      FCompressionAlgorithmCS = 1;
      FCompressionAlgorithmSC = 1;
    }
    // Whether compression was granted or refused, the next step is always the pty request.
    SSH1SendRequestPty();
  }
  
  protected final void SSH1AuthRSAAllowed(boolean Allow)
  {
    // A rejected key moves on to the next key index. Acceptance needs no action here.
    if (!Allow) {
      SSH1EstablishAuthRSA(FLastKeyIndex + 1);
    }
  }
  
  protected final void SSH1AuthRhostsRSAAllowed(boolean Allow)
  {
    if (!Allow) {
      SSH1EstablishAuthRhostsRSA(FLastKeyIndex + 1);
    }
  }
  
  protected final void SSH1AuthTISAllowed(boolean Allow) {}
  
  protected final void SSH1AuthRhostsAllowed(boolean Allow)
  {
    // Failure 1 is reported before retrying with the methods left in FLastAuthMask.
    if (!Allow)
    {
      DoAuthenticationFailed(1);
      SSH1ContinueClientAuthentication(FLastAuthMask);
    }
  }
  
  protected final void SSH1AuthPasswordAllowed(boolean Allow)
  {
    if (!Allow)
    {
      DoAuthenticationFailed(4);
      SSH1ContinueClientAuthentication(FLastAuthMask);
    }
  }
  
  protected final void SSH1PortForwardAllowed(boolean Allow)
  {
    // A refused forward is reported on that tunnel only. Setup still continues with the next
    // tunnel index, so one refusal does not stop the remaining tunnels.
    if (!Allow) {
      FTunnelList.GetTunnel(FLastTunnelIndex).DoError(1, null);
    }
    SSH1EstablishTunneling(FLastTunnelIndex + 1);
  }
  
  protected final void SSH1X11ForwardAllowed(boolean Allow)
  {
    if (!Allow) {
      FTunnelList.GetTunnel(FLastTunnelIndex).DoError(1, null);
    }
    SSH1EstablishTunneling(FLastTunnelIndex + 1);
  }
  
  protected final void SSH1AgentForwardAllowed(boolean Allow)
  {
    if (!Allow) {
      FTunnelList.GetTunnel(FLastTunnelIndex).DoError(1, null);
    }
    SSH1EstablishTunneling(FLastTunnelIndex + 1);
  }
}
