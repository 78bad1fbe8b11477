package ObnoRix.SSHClient;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.SSHCommon.TElAuthenticationAgentSSHTunnel;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElCustomSSHTunnel;
import ObnoRix.SSHCommon.TElRemotePortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import ObnoRix.SSHCommon.TElX11ForwardSSHTunnel;
import ObnoRix.SSHCommon.TRSAParams;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass
{
  protected TRSAParams FSSH1ServerRSAParams;

  protected TRSAParams FSSH1HostRSAParams;

  protected int FSSH1ShellTunnelIndex;

  protected int FSSH1SessionType;

  protected final void SSH1EstablishTunneling ( int TunnelIndex )
  {
    TElCustomSSHTunnel Tunnel;
    TElSSHClientTunnelConnection Conn;

    // This is recorded before any request is sent. The three forwarding branches return without
    // advancing, so this field is the only record of which tunnel is pending.
    FLastTunnelIndex = TunnelIndex;

    // When the index passes the last tunnel, forwarding setup is over and the session is opened
    // according to FSSH1SessionType. 1 is a shell, 2 is the command of the tunnel at
    // FSSH1ShellTunnelIndex, and anything else only raises the open event.
    if (FTunnelList == null || FTunnelList.GetCount() <= TunnelIndex)
    {
      switch (FSSH1SessionType)
      {
        case 1:
          SSH1SendExecShell();
          Conn = new TElSSHClientTunnelConnection();
          Conn.SetTunnel(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex));
          Conn.SetParent(this);
          // The session connection gets -1 for both channel numbers instead of real ids.
          Conn.SetLocalChannel(-1);
          Conn.SetRemoteChannel(-1);
          Conn.SetInternalType(3);
          FChannels.Add(Conn);
          Conn.GetTunnel().GetConnectionsList().Add(Conn);
          FTunnelList.GetTunnel(FSSH1ShellTunnelIndex).DoOpen(Conn);
          DoOpenConnection();

          break;
        case 2:
          SSH1SendExecCmd(((TElCommandSSHTunnel)FTunnelList.GetTunnel(FSSH1ShellTunnelIndex)).GetCommandB());
          Conn = new TElSSHClientTunnelConnection();
          Conn.SetTunnel(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex));
          Conn.SetParent(this);
          Conn.SetLocalChannel(-1);
          Conn.SetRemoteChannel(-1);
          Conn.SetInternalType(2);
          FChannels.Add(Conn);
          Conn.GetTunnel().AddConnection(Conn);
          FTunnelList.GetTunnel(FSSH1ShellTunnelIndex).DoOpen(Conn);
          DoOpenConnection();

          break;
        default:
          DoOpenConnection();

          break;
      }
      return;
    }

    Tunnel = FTunnelList.GetTunnel(TunnelIndex);

    if (Tunnel instanceof TElRemotePortForwardSSHTunnel) {
      // Ports are cut to 16 bits and sent as short: 65535 travels as the bit pattern 0xFFFF, i.e.
      // (short)-1, and 65536 would become 0.
      SSH1SendPortForwardRequest((short)(((TElRemotePortForwardSSHTunnel)Tunnel).GetPort() & 0xFFFF),
          ((TElRemotePortForwardSSHTunnel)Tunnel).GetToHost(), (short)(((TElRemotePortForwardSSHTunnel)Tunnel).GetToPort() & 0xFFFF));
    } else if (Tunnel instanceof TElX11ForwardSSHTunnel) {
      SSH1SendX11RequestForwarding();
    } else if (Tunnel instanceof TElAuthenticationAgentSSHTunnel) {
      SSH1SendAgentRequestForwarding();
    } else {
      // Tunnel types with no SSH-1 request are skipped by recursion, one stack frame per skipped
      // tunnel.
      SSH1EstablishTunneling(TunnelIndex + 1);
    }
  }

  protected final void SSH1EstablishAuthRSA ( int KeyIndex )
  {
    TElSSHKey Key;
    FLastKeyIndex = KeyIndex;

    // When keys run out, authentication failure 2 is reported and the other methods in
    // FLastAuthMask are tried.
    if (FKeyStorage == null || FKeyStorage.GetCount() <= KeyIndex)
    {
      DoAuthenticationFailed(2);
      SSH1ContinueClientAuthentication(FLastAuthMask);
      return;
    }

    Key = FKeyStorage.GetKey(KeyIndex);

    // A null slot is skipped, but a non-RSA key below stops this method instead of moving to the
    // next key.
    if (Key == null)
    {
      SSH1EstablishAuthRSA(KeyIndex + 1);
      return;
    }

    if (Key.GetAlgorithm() != 0)
    {
      SSH1AuthRSAAllowed(false);
      return;
    }

    byte[] Modulus = Key.GetRSAPublicModulus();
    // The size comes from a second fetch of the modulus; if that returns null, 0 is sent as the
    // size.
    byte[] ModulusForSize = Key.GetRSAPublicModulus();
    SSH1SendAuthRSA(Modulus, ModulusForSize != null ? ModulusForSize.length : 0);
  }

  protected final void SSH1EstablishAuthRhostsRSA ( int KeyIndex )
  {
    TElSSHKey Key;
    FLastKeyIndex = KeyIndex;

    if (FKeyStorage == null || FKeyStorage.GetCount() <= KeyIndex)
    {
      // Same key walk as SSH1EstablishAuthRSA, but failure is reported as 8 and the exponent is
      // sent too.
      DoAuthenticationFailed(8);
      SSH1ContinueClientAuthentication(FLastAuthMask);
      return;
    }

    Key = FKeyStorage.GetKey(KeyIndex);

    if (Key == null)
    {
      SSH1EstablishAuthRhostsRSA(KeyIndex + 1);
      return;
    }

    if (Key.GetAlgorithm() != 0)
    {
      SSH1AuthRhostsRSAAllowed(false);
      return;
    }

    byte[] Modulus = Key.GetRSAPublicModulus();
    byte[] ModulusForSize = Key.GetRSAPublicModulus();
    int ModulusSize = ModulusForSize != null ? ModulusForSize.length : 0;
    byte[] Exponent = Key.GetRSAPublicExponent();
    byte[] ExponentForSize = Key.GetRSAPublicExponent();
    SSH1SendAuthRhostsRSA(Modulus, ModulusSize,
                          Exponent, ExponentForSize != null ? ExponentForSize.length : 0);

  }

  protected final void SSH1CloseTunnel ( TElSSHClientTunnelConnection Tunnel )
  {
    // The connection is marked closed locally before the close message goes out to the remote
    // channel.
    Tunnel.SetLocalChannelClosed(true);
    SSH1SendChannelClose(Tunnel.GetRemoteChannel());
  }

  protected final void SSH1ExecuteCommand ( String Command )
  {
    // The command text is turned into bytes by SBUtils.BytesOfString before sending.
    SSH1SendExecCmd(SBUtils.BytesOfString(Command));
  }

  protected final void SSH1EncryptWithServerRSAKey(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
  {
    byte[] Modulus = new byte[0];
    byte[] Exponent = new byte[0];
    TElRSAPublicKeyCrypto Crypto;
    TElRSAKeyMaterial KeyMaterial;
    int InSize;
    int ModulusSize;
    int ExponentSize;
    InSize = InBuffer != null ? InBuffer.length : 0;

    // output buffer too small: report the required size
    if (FSSH1ServerRSAParams.Modulus.Length << 2 > OutSize[0])
    {
      OutSize[0] = FSSH1ServerRSAParams.Modulus.Length << 2;
      return;
    }

    try
    {
      Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
      try
      {
        KeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
        try
        {
          ModulusSize = FSSH1ServerRSAParams.Modulus.Length << 2;

          Modulus = (byte[])(system.fpc_setlength_dynarr_generic(Modulus, new byte[ModulusSize], false, true));
          byte[][] ModulusRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ModulusRef, 0);
          ModulusRef[0] = Modulus;
          int[] ModulusSizeRef = new int[1];
          ModulusSizeRef[0] = ModulusSize;
          // The converter can change ModulusSizeRef, so LoadPublic gets the size it returns rather
          // than the 4 * Length estimate.
          SBUtils.LIntToPointer(FSSH1ServerRSAParams.Modulus, ModulusRef, 0, ModulusSizeRef);
          Modulus = ModulusRef[0];
          ModulusSize = ModulusSizeRef[0];
          ExponentSize = FSSH1ServerRSAParams.PublicExponent.Length << 2;

          Exponent = (byte[])(system.fpc_setlength_dynarr_generic(Exponent, new byte[ExponentSize], false, true));
          byte[][] ExponentRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ExponentRef, 0);
          ExponentRef[0] = Exponent;
          int[] ExponentSizeRef = new int[1];
          ExponentSizeRef[0] = ExponentSize;
          SBUtils.LIntToPointer(FSSH1ServerRSAParams.PublicExponent, ExponentRef, 0, ExponentSizeRef);
          Exponent = ExponentRef[0];
          ExponentSize = ExponentSizeRef[0];

          KeyMaterial.LoadPublic(Modulus,0,ModulusSize, Exponent,0,ExponentSize);
          Crypto.SetKeyMaterial(KeyMaterial);
          OutSize[0] = Crypto.Encrypt(InBuffer,0,InSize, OutBuffer[0],0,OutSize[0]);

        }
        finally
        {
          Object[] KeyMaterialRef = new Object[1];
          KeyMaterialRef[0] = KeyMaterial;
          SBUtils.FreeAndNil(KeyMaterialRef);
          KeyMaterial = (TElRSAKeyMaterial)KeyMaterialRef[0];
        }
      }
      finally
      {
        Object[] CryptoRef = new Object[1];
        CryptoRef[0] = Crypto;
        SBUtils.FreeAndNil(CryptoRef);
        Crypto = (TElRSAPublicKeyCrypto)CryptoRef[0];
        byte[][] ModulusRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ModulusRef, 0);
        ModulusRef[0] = Modulus;
        SBUtils.ReleaseArray(ModulusRef);
        Modulus = ModulusRef[0];
        byte[][] ExponentRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ExponentRef, 0);
        ExponentRef[0] = Exponent;
        SBUtils.ReleaseArray(ExponentRef);
        Exponent = ExponentRef[0];
      }

    }
    catch (java.lang.Throwable __e)
    {
      OutSize[0] = 0;
    }
  }

  protected final void SSH1EncryptWithHostRSAKey(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
  {
    byte[] Modulus = new byte[0];
    byte[] Exponent = new byte[0];
    TElRSAPublicKeyCrypto Crypto;
    TElRSAKeyMaterial KeyMaterial;
    int InSize;
    int ModulusSize;
    int ExponentSize;
    InSize = InBuffer != null ? InBuffer.length : 0;

    // output buffer too small: report the required size
    if (FSSH1HostRSAParams.Modulus.Length << 2 > OutSize[0])
    {
      OutSize[0] = FSSH1HostRSAParams.Modulus.Length << 2;
      return;
    }

    try
    {
      Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
      try
      {
        KeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
        try
        {
          ModulusSize = FSSH1HostRSAParams.Modulus.Length << 2;

          Modulus = (byte[])(system.fpc_setlength_dynarr_generic(Modulus, new byte[ModulusSize], false, true));
          byte[][] ModulusRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ModulusRef, 0);
          ModulusRef[0] = Modulus;
          int[] ModulusSizeRef = new int[1];
          ModulusSizeRef[0] = ModulusSize;
          SBUtils.LIntToPointer(FSSH1HostRSAParams.Modulus, ModulusRef, 0, ModulusSizeRef);
          Modulus = ModulusRef[0];
          ModulusSize = ModulusSizeRef[0];
          ExponentSize = FSSH1HostRSAParams.PublicExponent.Length << 2;

          Exponent = (byte[])(system.fpc_setlength_dynarr_generic(Exponent, new byte[ExponentSize], false, true));
          byte[][] ExponentRef = new byte[1][];
          system.fpc_initialize_array_dynarr(ExponentRef, 0);
          ExponentRef[0] = Exponent;
          int[] ExponentSizeRef = new int[1];
          ExponentSizeRef[0] = ExponentSize;
          SBUtils.LIntToPointer(FSSH1HostRSAParams.PublicExponent, ExponentRef, 0, ExponentSizeRef);
          Exponent = ExponentRef[0];
          ExponentSize = ExponentSizeRef[0];

          KeyMaterial.LoadPublic(Modulus,0,ModulusSize, Exponent,0,ExponentSize);
          Crypto.SetKeyMaterial(KeyMaterial);
          OutSize[0] = Crypto.Encrypt(InBuffer,0,InSize, OutBuffer[0],0,OutSize[0]);
        }
        finally
        {
          Object[] KeyMaterialRef = new Object[1];
          KeyMaterialRef[0] = KeyMaterial;
          SBUtils.FreeAndNil(KeyMaterialRef);
          KeyMaterial = (TElRSAKeyMaterial)KeyMaterialRef[0];
        }
      }
      finally
      {
        Object[] CryptoRef = new Object[1];
        CryptoRef[0] = Crypto;
        SBUtils.FreeAndNil(CryptoRef);
        Crypto = (TElRSAPublicKeyCrypto)CryptoRef[0];
        byte[][] ModulusRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ModulusRef, 0);
        ModulusRef[0] = Modulus;
        SBUtils.ReleaseArray(ModulusRef);
        Modulus = ModulusRef[0];
        byte[][] ExponentRef = new byte[1][];
        system.fpc_initialize_array_dynarr(ExponentRef, 0);
        ExponentRef[0] = Exponent;
        SBUtils.ReleaseArray(ExponentRef);
        Exponent = ExponentRef[0];
      }
    }
    catch (java.lang.Throwable __e)
    {
      OutSize[0] = 0;
    }
  }

}
