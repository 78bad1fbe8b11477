package ObnoRix.SSHClient;
import ObnoRix.Base.SBMD;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TLInt;
import ObnoRix.Base.TMessageDigest128;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import ObnoRix.SSHCommon.TRSAParams;
import ObnoRix.SSHCommon.TSSH1Params;
import ObnoRix.SSHCommon.TSSHCloseType;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass  
{
  protected TRSAParams FSSH1ServerRSAParams;
  protected TRSAParams FSSH1HostRSAParams;
  protected TSSH1Params FSSH1Params;

  protected int FSSH1ClientLastMessage;

  protected int FSSH1ShellTunnelIndex;
  
  protected String FServerCloseReason;
  
  protected final void SSH1ParseServerPublicKey( byte[] Buffer, int Size )
  {
      int Index;

      TMessageDigest128 NewSessionID = new TMessageDigest128();
      byte[] SPubExp; byte[] SMod; byte[] HPubExp; byte[] HMod; byte[] Tmp; int Len;
      TLInt[] pint_a = new TLInt[1];
      SPubExp = new byte[0]; SMod = new byte[0]; HPubExp = new byte[0]; HMod = new byte[0]; Tmp = new byte[0];

      if (!((FSSH1ClientLastMessage == -1) && (Size >= 12)))
      {
        DoError(6);
        CloseByError("Invalid packet");
        return;

      }
      try 
      {
         SBUtils.Move(Buffer, 1, FServerCookie, 0, 8);
         Len = SBSSHUtils.ReadLength(Buffer, 9, Size);
         int SupportedCiphers; int SupportedAuths;
         Index = 13;

         // reading server RSA parameters
         try 
         {
            SPubExp = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (SPubExp != null ? SPubExp.length : 0) + 2;

            SMod = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (SMod != null ? SMod.length : 0) + 2;

            Len = SBSSHUtils.ReadLength(Buffer, Index, Size);
            Index += 4;

            HPubExp = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (HPubExp != null ? HPubExp.length : 0) + 2;

            HMod = SBSSHUtils.ReadSSH1MPInt(Buffer, Index, Size);
            Index += (HMod != null ? HMod.length : 0) + 2;

            Len = SBSSHUtils.ReadLength(Buffer, Index, Size);
            Index += 4;

            SupportedCiphers = SBSSHUtils.ReadLength(Buffer, Index, Size);
            Index += 4;

            SupportedAuths = SBSSHUtils.ReadLength(Buffer, Index, Size);

         }
         catch ( Throwable E)
         {
            DoError(6);
            CloseByError("Invalid packet");
            return;

         }

         // verifying host RSA parameters
         boolean Verified;
         
         TElSSHKey Key = new TElSSHKey();
         try 
         {
            // accessing Key Validation
            Key.SetAlgorithm(0);
            Key.SetRSAPublicExponent(HPubExp);
            Key.SetRSAPublicModulus(HMod);
            Verified = true;
            boolean[] pBoolean_0 = new boolean[1];
            pBoolean_0[0] = Verified;
            DoKeyValidate(Key, pBoolean_0);
            Verified = pBoolean_0[0];

         }
         finally
         {
            Object[] pObject_0 = new Object[1];
            pObject_0[0] = Key;
            SBUtils.FreeAndNil(pObject_0);
            Key = (TElSSHKey)(pObject_0[0]);

         }

         if (!Verified)
         {
           DoError(109);
           CloseByError("Host key not verifiable");
           return;

         }

         // computing SessionID
         NewSessionID.A = 39 + SupportedCiphers + SupportedAuths;
         Len = (0 + (SMod != null ? SMod.length : 0));
         Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[Len + (HMod != null ? HMod.length : 0) + 8], false, true);
         SBUtils.Move(HMod, 0, Tmp, 0, (HMod != null ? HMod.length : 0));
         SBUtils.Move(SMod, 0, Tmp, (HMod != null ? HMod.length : 0), (SMod != null ? SMod.length : 0));
         SBUtils.Move(FServerCookie, 0, Tmp, (Tmp != null ? Tmp.length : 0) - 8, 8);

         SBMD.HashMD5(Tmp, Tmp != null ? Tmp.length : 0).fpcDeepCopy(NewSessionID);
         SBUtils.Move(SBUtils.DigestToByteArray128(NewSessionID), 0, FSSH1Params.SessionID, 0, 16);

         try 
         {
            int pint_0 = SSH1ChooseCipher(SupportedCiphers);
            FSSH1Params.Cipher = pint_0;

         }
         catch ( Throwable e)
         {
             DoError(7);
             CloseByError("Unsupported cipher");
             return;

         }

         try 
         {
            int pint_0 = SSH1ChooseAuth(SupportedAuths);
            FSSH1Params.Auth = pint_0;

         }
         catch ( Throwable e)
         {
             DoError(8);
             CloseByError("Unsupported AUTH type");
             return;

         }

         SSH1GenerateSessionKey();

         // computing server RSA parameters
         pint_a[0] = FSSH1ServerRSAParams.Modulus;
         SBUtils.PointerToLInt(pint_a, SMod, (SMod != null ? SMod.length : 0));
         FSSH1ServerRSAParams.Modulus = pint_a[0];

         pint_a[0] = FSSH1ServerRSAParams.PublicExponent;
         SBUtils.PointerToLInt(pint_a, SPubExp, (SPubExp != null ? SPubExp.length : 0));
         FSSH1ServerRSAParams.PublicExponent = pint_a[0];

         // computing host RSA parameters
         pint_a[0] = FSSH1HostRSAParams.Modulus;
         SBUtils.PointerToLInt(pint_a, HMod, (HMod != null ? HMod.length : 0));
         FSSH1HostRSAParams.Modulus = pint_a[0];

         pint_a[0] = FSSH1HostRSAParams.PublicExponent;
         SBUtils.PointerToLInt(pint_a, HPubExp, (HPubExp != null ? HPubExp.length : 0));
         FSSH1HostRSAParams.PublicExponent = pint_a[0];

         SSH1SendSessionKey();

      }
      finally
      {
         byte[][] pBuf = new byte[1][];
         pBuf[0] = SPubExp;
         SBUtils.ReleaseBuffer(pBuf);
         SPubExp = pBuf[0];
         pBuf[0] = SMod;
         SBUtils.ReleaseBuffer(pBuf);
         SMod = pBuf[0];
         pBuf[0] = HPubExp;
         SBUtils.ReleaseBuffer(pBuf);
         HPubExp = pBuf[0];
         pBuf[0] = HMod;
         SBUtils.ReleaseBuffer(pBuf);
         HMod = pBuf[0];
         pBuf[0] = Tmp;
         SBUtils.ReleaseBuffer(pBuf);
         Tmp = pBuf[0];

      }

  }

  protected final void SSH1ParseServerSuccess(  )
  {
    if (FSSH1ClientLastMessage >= 3)
    {
      switch (FSSH1ClientLastMessage - 3)
      {
        case 0:
            SSH1SendUser();
            break;

        case 1:
            SSH1LoginCompleted();
            break;

        case 2:
            SSH1LoginCompleted();
            break;

        case 5:
            SSH1LoginCompleted();
            break;

        case 6:
            SSH1LoginCompleted();
            break;

        case 7:
            SSH1PtyAllocated();
            break;

        case 9:
            SSH1ShellAllocated();
            break;

        case 25:
            SSH1PortForwardAllowed(true);
            break;

        case 27:
            SSH1AgentForwardAllowed(true);
            break;

        case 31:
            SSH1X11ForwardAllowed(true);
            break;

        case 34:
            SSH1CompressionAllowed(true);
            break;

        default:
            DoError(6);

            CloseByError("Invalid packet");
            return;

      }

      return;

    }
    DoError(6);
    CloseByError("Invalid packet");

  }

  protected final void SSH1ParseServerFailure(  )
  {
    if (FSSH1ClientLastMessage >= 4)
    {
      switch (FSSH1ClientLastMessage - 4)
      {
        case 0:
            SSH1StartClientAuthentication();
            break;

        case 1:
            SSH1AuthRhostsAllowed(false);
            break;

        case 2:
            SSH1AuthRSAAllowed(false);
            break;

        case 4:
            switch (FCurrentRSAAuth)
            {
              case 2:
                  SSH1AuthRSAAllowed(false);
                  break;

              case 8:
                  SSH1AuthRhostsRSAAllowed(false);
                  break;

              default:
                  DoError(6);

                  CloseByError("Invalid packet");
                  return;

            }
            break;

        case 5:
            SSH1AuthPasswordAllowed(false);
            break;

        case 6:
            SSH1EstablishTunneling(0);
            break;

        case 24:
            SSH1PortForwardAllowed(false);
            break;

        case 26:
            SSH1AgentForwardAllowed(false);
            break;

        case 30:
            SSH1X11ForwardAllowed(false);
            break;

        case 31:
            SSH1AuthRhostsRSAAllowed(false);
            break;

        case 33:
            SSH1CompressionAllowed(false);
            break;

        case 35:
            SSH1AuthTISAllowed(false);
            break;

        default:
            DoError(6);

            CloseByError("Invalid packet");
            return;

      }

      return;

    }
    DoError(6);
    CloseByError("Invalid packet");

  }

  protected final void SSH1ParseServerCommandExitStatus( byte[] Buffer, int Size )
  {
    int ExitStatus;
    if (Size >= 4)
    {
      ExitStatus = (Buffer[2] & 0xFF) << 16 | ((Buffer[1] & 0xFF) << 24) | ((Buffer[3] & 0xFF) << 8) | (Buffer[4] & 0xFF);
      SSH1SendExitConfirmation();
      for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
        if ((((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 3) || (((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 2))
        {
          ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).SetExitStatus(ExitStatus);
          ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).SetExitMessage("");
          ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoClose( TSSHCloseType.ctReturn );
          DoCloseConnection();
          return;

        }

    }
    else
    {
      DoError(6);
      CloseByError("Invalid packet");

    }

  }

  protected final void SSH1ParseServerStdout( byte[] Buffer, int Size )
  {
    byte[] LTmpBuf;

    LTmpBuf = new byte[0];

    if (FSSH1ShellTunnelIndex == -1)
    {
      return;

    }
    for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
      if ((((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 3) || (((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 2))
      {
        if (Size <= 5)
        {
          return;

        }
        LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[Size - 5], false, true);
        SBUtils.Move(Buffer, 5, LTmpBuf, 0, Size - 5);
        ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoData(LTmpBuf);
        byte[][] pBuf = new byte[1][];
        pBuf[0] = LTmpBuf;
        SBUtils.ReleaseArray(pBuf);
        LTmpBuf = pBuf[0];
        return;

      }

  }

  protected final void SSH1ParseServerStderr( byte[] Buffer, int Size )
  {
    byte[] LTmpBuf;

    LTmpBuf = new byte[0];

    if (FSSH1ShellTunnelIndex == -1)
    {
      return;

    }
    for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
      if (((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).GetInternalType() == 3)
      {
        if (Size <= 5)
        {
          return;

        }
        LTmpBuf = (byte[])system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[Size - 5], false, true);
        SBUtils.Move(Buffer, 5, LTmpBuf, 0, Size - 5);
        ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoExtendedData(LTmpBuf);
        byte[][] pBuf = new byte[1][];
        pBuf[0] = LTmpBuf;
        SBUtils.ReleaseArray(pBuf);
        LTmpBuf = pBuf[0];
        return;

      }

  }

  protected final void SSH1ParseServerDisconnect( byte[] Buffer, int Size )
  {
    int Len;

    Len = (Buffer[2] & 0xFF) << 16 | ((Buffer[1] & 0xFF) << 24) | ((Buffer[3] & 0xFF) << 8) | (Buffer[4] & 0xFF);

    if (Size - 5 < Len)
    {
      DoError(6);
      CloseByError("Invalid packet");
      return;

    }
    String[] pString_0 = new String[1];
    pString_0[0] = FServerCloseReason;
    system.fpc_unicodestr_setlength(pString_0, Len);
    FServerCloseReason = pString_0[0];
    FServerCloseReason = SBUtils.StringOfBytes(Buffer, 5, Len);

    for (int i = 0, stop_a = FChannels.GetCount() - 1; i <= stop_a; i++)
      if (FChannels.GetItem(i) != null)
        ((TElSSHClientTunnelConnection)(FChannels.GetItem(i))).DoClose( TSSHCloseType.ctError);

    DoCloseConnection();

  }

}
