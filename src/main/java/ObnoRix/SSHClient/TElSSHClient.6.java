package ObnoRix.SSHClient;
import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.SBCRC;
import ObnoRix.Base.SBMD;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TMD5Context;
import ObnoRix.Base.TMessageDigest128;
import ObnoRix.Base.TSBInteger;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElAuthenticationAgentSSHTunnel;
import ObnoRix.SSHCommon.TElRemotePortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import ObnoRix.SSHCommon.TElX11ForwardSSHTunnel;
import ObnoRix.SSHCommon.TSBSSHKeyFormat;
import ObnoRix.SSHCommon.TSSH1Params;
import ObnoRix.SSHCommon.TSSH1State;
import ObnoRix.SSHCommon.TSSHCloseType;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass 
{
  protected 	TSSH1State FSSH1State;
  protected 	TSSH1Params FSSH1Params;
  protected 	int FSSH1ClientLastMessage;

  // Protected
  protected final void SSH1ParseServerAuthRSAChallenge(byte[] Buffer, int Size)
  {
    int Sz;
    TMD5Context Ctx = new TMD5Context();
    TMessageDigest128 M128 = new TMessageDigest128();
    TSBInteger BlobSize = new TSBInteger();
    byte[] Challenge = new byte[0];
    byte[] DecChallenge = new byte[0];
    byte[] Blob = new byte[0];
    TElRSAPublicKeyCrypto Crypto;
    TElRSAKeyMaterial KeyMaterial;
    TElSSHKey Key;
    TSBSSHKeyFormat OldKeyFormat;
    boolean Fail;
    try {
    try {
    Challenge = SBSSHUtils.ReadSSH1MPInt(Buffer, 1, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    // Fail stays true unless every step through the decryption succeeds. Any exception therefore
    // ends in the "Invalid RSA challenge" close.
    Fail = true;
    try {
    Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
    try {
    KeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
    try {
    Key = FKeyStorage.GetKey(FLastKeyIndex);
    if (Key == null)
    throw new EObnoRixError("");
    OldKeyFormat = Key.GetKeyFormat();
    try {
    Key.SetKeyFormat(TSBSSHKeyFormat.kfBinary);
    TSBInteger.assign(0).fpcDeepCopy(BlobSize);
    Key.SavePrivateKey(Blob, BlobSize, "");
    // The first SavePrivateKey call runs with BlobSize 0 only to learn the needed size. The second
    // call fills the buffer that was sized from it.
    Blob = (byte[])system.fpc_setlength_dynarr_generic(Blob, new byte[TSBInteger.assign(BlobSize)], false, true);
    Key.SavePrivateKey(Blob, BlobSize, "");
    } finally {
    // The caller's key format is restored even when saving fails, because the binary format is
    // needed only for this export.
    Key.SetKeyFormat(OldKeyFormat);
    }
    KeyMaterial.LoadSecret(Blob, 0, TSBInteger.assign(BlobSize));
    Crypto.SetKeyMaterial(KeyMaterial);
    // first call yields the required output size
    Sz = 0;
    Sz = Crypto.Decrypt(Challenge, 0, (Challenge != null ? Challenge.length : 0), DecChallenge, 0, Sz);
    DecChallenge = (byte[])system.fpc_setlength_dynarr_generic(DecChallenge, new byte[Sz], false, true);
    Sz = Crypto.Decrypt(Challenge, 0, (Challenge != null ? Challenge.length : 0), DecChallenge, 0, Sz);
    // The second resize trims DecChallenge to the byte count the decryption actually produced.
    DecChallenge = (byte[])system.fpc_setlength_dynarr_generic(DecChallenge, new byte[Sz], false, true);
    Challenge = DecChallenge;
    Fail = false;
    } finally {
    Object[] KeyMaterialWrapper = new Object[] { KeyMaterial };
    SBUtils.FreeAndNil(KeyMaterialWrapper);
    KeyMaterial = (TElRSAKeyMaterial)KeyMaterialWrapper[0];
    }
    } finally {
    Object[] CryptoWrapper = new Object[] { Crypto };
    SBUtils.FreeAndNil(CryptoWrapper);
    Crypto = (TElRSAPublicKeyCrypto)CryptoWrapper[0];
    }
    } catch (Throwable e) {
    Fail = true;
    }
    // The response is the MD5 of the 32-byte decrypted challenge followed by the 16-byte session
    // ID. A challenge of any other length is rejected.
    if ((!Fail) && ((Challenge != null ? Challenge.length : 0) == 32))
    {
      SBMD.InitializeMD5(Ctx);
      SBMD.HashMD5(Ctx, Challenge, (Challenge != null ? Challenge.length : 0));
      SBMD.HashMD5(Ctx, FSSH1Params.SessionID, 16);
      SBMD.FinalizeMD5(Ctx).fpcDeepCopy(M128);
      SSH1SendAuthRSAResponse(SBUtils.DigestToByteArray128(M128), 16);
    }
    else
    {
      DoError(9);
      CloseByError("Invalid RSA challenge");
    }
    } finally {
      byte[][] ChallengeWrapper = new byte[][] { Challenge };
      SBUtils.ReleaseBuffer(ChallengeWrapper);
      Challenge = ChallengeWrapper[0];
      byte[][] DecChallengeWrapper = new byte[][] { DecChallenge };
      SBUtils.ReleaseBuffer(DecChallengeWrapper);
      DecChallenge = DecChallengeWrapper[0];
      byte[][] BlobWrapper = new byte[][] { Blob };
      // The finally releases the private key blob and both challenge buffers on every path,
      // including the early return.
      SBUtils.ReleaseBuffer(BlobWrapper);
      Blob = BlobWrapper[0];
    }
  }
  protected final void SSH1ParseServerPortOpen(byte[] Buffer, int Size)
  {
    TElRemotePortForwardSSHTunnel PFTunnel;
    int i, HostPort, ClientChannel, ServerChannel;
    String HostName = "";
    String OrigString = "";
    TElSSHClientTunnelConnection Conn = null;
    boolean Found;
    try {
    try {
    ServerChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
    HostName = SBSSHUtils.ReadString(Buffer, 5, Size);
    // Layout: type byte, 4-byte server channel, a length-prefixed host name, a 4-byte port, then
    // the originator string. The port keeps only its low 16 bits.
    HostPort = (SBSSHUtils.ReadLength(Buffer, 1 + 4 + (HostName == null ? 0 : HostName.length()) + 4, Size)) & 65535;
    OrigString = SBSSHUtils.ReadString(Buffer, 1 + 4 + (HostName == null ? 0 : HostName.length()) + 4 + 4, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    Found = false;
    if (FTunnelList != null)
    {
    for (i = 0; i <= FTunnelList.GetCount() - 1; i++)
    {
    // Only the first remote-forward tunnel whose target host and port both match takes the
    // request.
    if ((FTunnelList.GetTunnel(i) instanceof TElRemotePortForwardSSHTunnel) && (((TElRemotePortForwardSSHTunnel)(FTunnelList.GetTunnel(i))).GetToPort() == HostPort) && (SBUtils.CompareStr(((TElRemotePortForwardSSHTunnel)(FTunnelList.GetTunnel(i))).GetToHost(), HostName) == 0))
    {
      Found = true;
      PFTunnel = (TElRemotePortForwardSSHTunnel)(FTunnelList.GetTunnel(i));
      TElSSHClientTunnelConnection[] ConnWrapper = new TElSSHClientTunnelConnection[] { Conn };
      ClientChannel = SSH1CreateServerClientChannel(ServerChannel, i, ConnWrapper);
      Conn = ConnWrapper[0];
      SSH1SendChannelOpenConfirmation(ServerChannel, ClientChannel);
      PFTunnel.DoOpen(Conn);
      break;
    }
    }
    }
    } finally {
      String[] HostNameWrapper = new String[] { HostName };
      SBUtils.ReleaseString(HostNameWrapper);
      HostName = HostNameWrapper[0];
      String[] OrigStringWrapper = new String[] { OrigString };
      SBUtils.ReleaseString(OrigStringWrapper);
      OrigString = OrigStringWrapper[0];
    }
    // This runs after the strings are released. A request without a matching tunnel, or with no
    // tunnel list, is refused instead of closing the session.
    if (!Found)
    SSH1SendChannelOpenFailure(ServerChannel);
  }
  protected final void SSH1ParseServerChannelData(byte[] Buffer, int Size)
  {
    int ClientChannel;
    byte[] Data = new byte[0];
    TElSSHClientTunnelConnection Conn;
    try {
    try {
    ClientChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
    Data = SBSSHUtils.ReadBuffer(Buffer, 5, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    Conn = SSH1GetTunnelConnectionByLocalChannel(ClientChannel);
    // Data for an unknown local channel is a protocol error and closes the whole session.
    if (Conn == null)
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
    else
    Conn.DoData(Data);
    } finally {
      byte[][] DataWrapper = new byte[][] { Data };
      SBUtils.ReleaseBuffer(DataWrapper);
      Data = DataWrapper[0];
    }
  }
  protected final void SSH1ParseServerChannelOpenConfirmation(byte[] Buffer, int Size)
  {
    TElSSHClientTunnelConnection Conn;
    int ClientCh, ServerCh;
    // Needs the type byte plus two 4-byte channel numbers.
    if (Size >= 9)
    {
      ClientCh = SBSSHUtils.ReadLength(Buffer, 1, Size);
      ServerCh = SBSSHUtils.ReadLength(Buffer, 5, Size);
      Conn = SSH1GetTunnelConnectionByLocalChannel(ClientCh);
      if (Conn == null)
      {
      DoError(6);
      CloseByError("Invalid packet");
      }
      else
      {
      // The remote channel is stored before DoOpen, so the tunnel's open handler can already send
      // on it.
      Conn.SetRemoteChannel(ServerCh);
      Conn.GetTunnel().DoOpen(Conn);
      }
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }
  protected final void SSH1ParseServerChannelOpenFailure(byte[] Buffer, int Size)
  {
    TElSSHClientTunnelConnection Conn;
    int Ch;
    if (Size >= 5)
    {
      Ch = SBSSHUtils.ReadLength(Buffer, 1, Size);
      Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
      if (Conn == null)
      {
      DoError(6);
      CloseByError("Invalid packet");
      }
      else
      {
      // The connection is detached from the channel list and from its tunnel before it is freed.
      // The tunnel gets error 2 while the connection's data is still valid.
      FChannels.remove(Conn);
      Conn.GetTunnel().GetConnectionsList().remove(Conn);
      Conn.GetTunnel().DoError(2, Conn.GetData());
      Object[] ConnWrapper = new Object[] { Conn };
      SBUtils.FreeAndNil(ConnWrapper);
      Conn = (TElSSHClientTunnelConnection)ConnWrapper[0];
      }
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }
  protected final void SSH1ParseServerChannelClose(byte[] Buffer, int Size)
  {
    TElSSHClientTunnelConnection Conn;
    int Ch;
    if (Size >= 5)
    {
      Ch = SBSSHUtils.ReadLength(Buffer, 1, 4);
      Conn = SSH1GetTunnelConnectionByLocalChannel(Ch);
      if (Conn != null)
      {
      // The close confirmation goes out before local teardown. A close of our own is sent
      // afterwards only if the local side has not already closed.
      SSH1SendChannelCloseConfirmation(Conn.GetRemoteChannel());
      Conn.DoClose(TSSHCloseType.ctReturn);
      SSH1CloseChannel(Conn.GetRemoteChannel(), false);
      if (Conn != null)
      if (!Conn.GetLocalChannelClosed())
      SSH1SendChannelClose(Conn.GetRemoteChannel());
      }
      else
      {
      DoError(6);
      CloseByError("Invalid packet");
      }
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }
  protected final void SSH1ParseServerChannelCloseConfirmation(byte[] Buffer, int Size)
  {
    int Ch;
    if (Size >= 5)
    {
      Ch = SBSSHUtils.ReadLength(Buffer, 1, 4);
      // Confirms a close that this side started. No reply is sent here.
      SSH1CloseChannel(Ch, true);
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }
  protected final void SSH1ParseServerAgentOpen(byte[] Buffer, int Size)
  {
    TElAuthenticationAgentSSHTunnel AGTunnel;
    TElSSHClientTunnelConnection Conn = null;
    int i, ServerChannel, ClientChannel;
    boolean Found;
    if (Size >= 5)
    {
      ServerChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
      Found = false;
      if (FTunnelList != null)
      for (i = 0; i <= FTunnelList.GetCount() - 1; i++)
      {
        // Any agent tunnel accepts the request, and only the first one in the list is used.
        if (FTunnelList.GetTunnel(i) instanceof TElAuthenticationAgentSSHTunnel)
        {
        Found = true;
        AGTunnel = (TElAuthenticationAgentSSHTunnel)(FTunnelList.GetTunnel(i));
        TElSSHClientTunnelConnection[] ConnWrapper1 = new TElSSHClientTunnelConnection[] { Conn };
        ClientChannel = SSH1CreateServerClientChannel(ServerChannel, i, ConnWrapper1);
        Conn = ConnWrapper1[0];
        SSH1SendChannelOpenConfirmation(ServerChannel, ClientChannel);
        AGTunnel.DoOpen(Conn);
        break;
        }
      }
      if (!Found)
      SSH1SendChannelOpenFailure(ServerChannel);
    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");
    }
  }
  protected final void SSH1ParseServerX11Open(byte[] Buffer, int Size)
  {
    TElX11ForwardSSHTunnel XTunnel;
    TElSSHClientTunnelConnection Conn = null;
    int i, ServerChannel, ClientChannel;
    boolean Found;
    byte[] Orig = new byte[0];
    try {
    try {
    ServerChannel = SBSSHUtils.ReadLength(Buffer, 1, Size);
    Orig = SBSSHUtils.ReadBuffer(Buffer, 5, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    Found = false;
    if (FTunnelList != null)
    for (i = 0; i <= FTunnelList.GetCount() - 1; i++)
    {
      // The first X11 tunnel in the list takes every X11 open request.
      if (FTunnelList.GetTunnel(i) instanceof TElX11ForwardSSHTunnel)
      {
      Found = true;
      XTunnel = (TElX11ForwardSSHTunnel)(FTunnelList.GetTunnel(i));
      TElSSHClientTunnelConnection[] ConnWrapper2 = new TElSSHClientTunnelConnection[] { Conn };
      ClientChannel = SSH1CreateServerClientChannel(ServerChannel, i, ConnWrapper2);
      Conn = ConnWrapper2[0];
      SSH1SendChannelOpenConfirmation(ServerChannel, ClientChannel);
      XTunnel.DoOpen(Conn);
      break;
      }
    }
    if (!Found)
    SSH1SendChannelOpenFailure(ServerChannel);
    } finally {
      byte[][] OrigWrapper = new byte[][] { Orig };
      SBUtils.ReleaseBuffer(OrigWrapper);
      Orig = OrigWrapper[0];
    }
  }
  protected final void SSH1ParseServerDebug(byte[] Buffer, int Size)
  {
    byte[] DebugStr = new byte[0];
    try {
    try {
    DebugStr = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
    } catch (Throwable e) {
    DoError(6);
    CloseByError("Invalid packet");
    return;
    }
    DoDataDebug(DebugStr);
    } finally {
      byte[][] DebugStrWrapper = new byte[][] { DebugStr };
      SBUtils.ReleaseBuffer(DebugStrWrapper);
      DebugStr = DebugStrWrapper[0];
    }
  }
  protected final void SSH1SendOnTransportLayer(int Size)
  {
    int i, TotalLen, PaddingLen, CheckSum;
    byte[] LTmpBuf = new byte[0];
  // The message type byte at offset 16 is recorded before compression, because compression
  // rewrites the buffer from offset 16.
  FSSH1ClientLastMessage = FOutBuffer[16] & 0xff;
    if (FUseCompression)
    {
      i = Size;
      try {
      LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[i], false, true);
      SBUtils.Move(FOutBuffer, 16, LTmpBuf, 0, i);
      byte[][] FOutBufferWrapper = new byte[][] { FOutBuffer };
      int[] iWrapper = new int[] { i };
      SSH1CompressPacket(LTmpBuf, FOutBufferWrapper, 16, iWrapper);
      FOutBuffer = FOutBufferWrapper[0];
      i = iWrapper[0];
      // From here on Size is the compressed length, so padding, CRC and length are all computed on
      // the compressed payload.
      Size = i;
      } catch (Exception e) {
      DoError(106);
      CloseByError(e.getMessage());
      return;
      }
    }
    TotalLen = Size + 4;
    // PaddingLen is always 1..8, never 0, so TotalLen + PaddingLen is a multiple of 8. Example:
    // Size 10 gives TotalLen 14 and PaddingLen 2, so 16 bytes are padded, checksummed and
    // encrypted.
    PaddingLen = 8 - TotalLen % 8;
    // padding is placed right before the payload at offset 16
    if (FSSH1State.fpcOrdinal() != 1)
    {
      for (i = 0; i < PaddingLen; i++)
      FOutBuffer[15 - i] = 0;
    }
    else
    for (i = 0; i < PaddingLen; i++)
    FOutBuffer[15 - i] = (byte)(SBRandom.SBRndGenerate(256));
    // The CRC covers padding plus payload and is stored right after the payload, at offset Size +
    // 16.
    CheckSum = SBCRC.CRC32(FOutBuffer, 16 - PaddingLen, Size + PaddingLen);
    // checksum and length are written big-endian
    CheckSum = Integer.reverseBytes(CheckSum);
    SBUtils.Move(SBUtils.GetBytes32(CheckSum), 0, FOutBuffer, Size + 16, 4);
    if (FSSH1State.fpcOrdinal() == 1)
    {
      LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[TotalLen + PaddingLen], false, true);
      SBUtils.Move(FOutBuffer, 16 - PaddingLen, LTmpBuf, 0, TotalLen + PaddingLen);
      byte[][] LTmpBufWrapper = new byte[][] { LTmpBuf };
      // Encryption covers padding, payload and checksum but not the length prefix. That prefix is
      // written afterwards, at 16 - PaddingLen - 4.
      SSH1EncryptPacket(LTmpBuf, LTmpBufWrapper, TotalLen + PaddingLen);
      LTmpBuf = LTmpBufWrapper[0];
      SBUtils.Move(LTmpBuf, 0, FOutBuffer, 16 - PaddingLen, TotalLen + PaddingLen);
    }
    // The length field holds TotalLen without the padding. It is written just before the padding,
    // so FOutBuffer needs at least 12 free bytes (8 padding plus 4 length) before offset 16.
    SBUtils.Move(SBUtils.GetBytes32(Integer.reverseBytes(TotalLen)), 0, FOutBuffer, 16 - PaddingLen - 4, 4);
    LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[TotalLen + PaddingLen + 4], false, true);
    SBUtils.Move(FOutBuffer, 16 - PaddingLen - 4, LTmpBuf, 0, TotalLen + PaddingLen + 4);
    if (FObfuscatePackets)
    ObfuscateOutput(LTmpBuf, 4, TotalLen + PaddingLen);
    DoSend(LTmpBuf, TotalLen + PaddingLen + 4);
    byte[][] LTmpBufWrapper = new byte[][] { LTmpBuf };
    SBUtils.ReleaseArray(LTmpBufWrapper);
    LTmpBuf = LTmpBufWrapper[0];
  }
}
