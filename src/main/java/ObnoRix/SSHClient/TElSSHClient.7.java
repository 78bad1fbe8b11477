package ObnoRix.SSHClient;
import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.SBMath;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TSBLicenseType;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElShellSSHTunnel;
import ObnoRix.SSHCommon.TElTerminalInfo;
import ObnoRix.SSHCommon.TRSAParams;
import ObnoRix.SSHCommon.TSSH1Params;
import ObnoRix.SSHCommon.TSSH1State;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass
{
	protected TRSAParams FSSH1ServerRSAParams;
	protected TRSAParams FSSH1HostRSAParams;
	protected TSSH1State FSSH1State;
	protected TSSH1Params FSSH1Params;
	protected int FSSH1ShellTunnelIndex;
	protected int FSSH1SessionType;
	
	protected final void SSH1SendSessionKey()
	{
		try
		{
		byte[] SessionKey, Buffer, NextBuffer;
		int I, MaxLen, LTmp0;

		Buffer = new byte[0];
		NextBuffer = new byte[0];
		// 32 bytes: the first 16 are XORed with the session ID, and the last 16 are copied
		// unchanged.
		SessionKey = new byte[32];
		// The license is checked before any key material is built, so an unlicensed call sends
		// nothing.
		SBUtils.CheckLicenseKey();
		if (!((SBUtils.GetLicense().contains(TSBLicenseType.ltSSHC)) || 
			(SBUtils.GetLicense().contains(TSBLicenseType.ltSSHS))))
		{
			throw new EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
		}
		// the first 16 bytes of the session key are XORed with the session ID
		for (I = 0; I < 16; I++)
		{
			SessionKey[I] = (byte)(((int)FSSH1Params.SessionID[I] & 0xff) ^ ((int)FSSH1Params.SessionKey[I] & 0xff));
		}
		SBUtils.Move(FSSH1Params.SessionKey,16,SessionKey,16,16);
		try
		{
			// The session key is encrypted twice, with the smaller modulus first. The inner result
			// then stays below the larger modulus and can still be encrypted by the outer key. The
			// host key goes first when its modulus is not greater than the server's.
			if (!SBMath.LGreater(FSSH1HostRSAParams.Modulus, FSSH1ServerRSAParams.Modulus))
			{
				MaxLen = 4096;
				// 4096 bytes is only the capacity handed to the encrypt call. That call returns
				// the real output length in MaxLen, and the buffer is cut to that length right
				// after.
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				byte [][] Buffer__ref = new byte[1][];
system.fpc_initialize_array_dynarr(Buffer__ref,0);
Buffer__ref[0] = Buffer;
				int [] MaxLen__ref = new int[1];
MaxLen__ref[0] = MaxLen;
				SSH1EncryptWithHostRSAKey(SessionKey, Buffer__ref, MaxLen__ref);
Buffer = Buffer__ref[0];
MaxLen = MaxLen__ref[0];
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				MaxLen = 4096;
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
				byte [][] NextBuffer__ref = new byte[1][];
system.fpc_initialize_array_dynarr(NextBuffer__ref,0);
NextBuffer__ref[0] = NextBuffer;
				int [] MaxLen__ref3 = new int[1];
MaxLen__ref3[0] = MaxLen;
				SSH1EncryptWithServerRSAKey(Buffer, NextBuffer__ref, MaxLen__ref3);
NextBuffer = NextBuffer__ref[0];
MaxLen = MaxLen__ref3[0];
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
			}
			else
			{
				MaxLen = 4096;
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				byte [][] Buffer__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(Buffer__ref2,0);
Buffer__ref2[0] = Buffer;
				int [] MaxLen__ref4 = new int[1];
MaxLen__ref4[0] = MaxLen;
				SSH1EncryptWithServerRSAKey(SessionKey, Buffer__ref2, MaxLen__ref4);
Buffer = Buffer__ref2[0];
MaxLen = MaxLen__ref4[0];
				Buffer = (byte [])system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxLen], false, true);
				MaxLen = 4096;
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
				byte [][] NextBuffer__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(NextBuffer__ref2,0);
NextBuffer__ref2[0] = NextBuffer;
				int [] MaxLen__ref5 = new int[1];
MaxLen__ref5[0] = MaxLen;
				SSH1EncryptWithHostRSAKey(Buffer, NextBuffer__ref2, MaxLen__ref5);
NextBuffer = NextBuffer__ref2[0];
MaxLen = MaxLen__ref5[0];
				NextBuffer = (byte [])system.fpc_setlength_dynarr_generic(NextBuffer, new byte[MaxLen], false, true);
			}
			// The payload starts at offset 16. It holds type 3, the cipher byte, the 8-byte server
			// cookie, a 2-byte bit count, the encrypted key and a 4-byte flags word. The sent
			// length 10+n+6 equals 16+n.
			LTmp0 = 16;
			FOutBuffer[LTmp0] = (byte)(3);
			LTmp0 = LTmp0 + 1;
			FOutBuffer[LTmp0+0] = (byte)((int)FSSH1Params.Cipher & 0xff);
			SBUtils.Move(FServerCookie,0,FOutBuffer,LTmp0+1,8);
			// The bit count is the encrypted length times 8, written high byte first. For example,
			// 128 bytes gives 1024 bits, written as 0x04 0x00.
			FOutBuffer[LTmp0+9] = (byte)(((((NextBuffer!= null)?NextBuffer.length:0)<<3)>>>8)&0xff);
			FOutBuffer[LTmp0+10] = (byte)(((((NextBuffer!= null)?NextBuffer.length:0)<<3)&0xff)&0xff);
			SBUtils.Move(NextBuffer,0,FOutBuffer,LTmp0+11,(NextBuffer!= null)?NextBuffer.length:0);
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+2] = 0;
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+3] = 0;
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+4] = 0;
			FOutBuffer[LTmp0+9+((NextBuffer!= null)?NextBuffer.length:0)+5] = (byte)(3);
			SSH1SendOnTransportLayer(10+((NextBuffer!= null)?NextBuffer.length:0)+6);
			// The state changes only after the message is sent, so the session key message itself
			// goes out under the previous state.
			FSSH1State =TSSH1State.stEncrypted;
			if (FObfuscatePackets)
			{
				FinalizeObfuscation();
			}
		}
		finally
		{
			// Both intermediate buffers are released here even when encryption or sending throws.
			byte [][] Buffer__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(Buffer__ref1,0);
Buffer__ref1[0] = Buffer;
			SBUtils.ReleaseArray(Buffer__ref1);
Buffer = Buffer__ref1[0];
			byte [][] NextBuffer__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(NextBuffer__ref1,0);
NextBuffer__ref1[0] = NextBuffer;
			SBUtils.ReleaseArray(NextBuffer__ref1);
NextBuffer = NextBuffer__ref1[0];
		}
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
	}
	
	protected final void SSH1SendUser()
	{
		int J;
		byte[] UN;

		UN = new byte[0];
		// The message type goes at offset 16 and the payload from 17 on. The length passed to
		// SSH1SendOnTransportLayer counts the type byte, so here it is 4 + name length + 1.
		FOutBuffer[16] = (byte)(4);
		UN = SBUtils.BytesOfString(FUserName);
		J = ((UN!= null)?UN.length:0);
		// This reverses the byte order of J. For example, a length of 5 (0x00000005) becomes
		// 0x05000000. It is the same swap used for the lengths in the other senders.
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		SBUtils.Move(UN,0,FOutBuffer,21,(UN!= null)?UN.length:0);
		try
		{
			// The name buffer is released even if sending fails.
			SSH1SendOnTransportLayer(4+((UN!= null)?UN.length:0)+1);
		}
		finally
		{
			byte [][] UN__ref0 = new byte[1][];
system.fpc_initialize_array_dynarr(UN__ref0,0);
UN__ref0[0] = UN;
			SBUtils.ReleaseBuffer(UN__ref0);
UN = UN__ref0[0];
		}
	}
	
	protected final void SSH1SendAuthPassword()
	{
		int J;
		byte[] Pass;

		Pass = new byte[0];
		// Type 9 carries the password as a 4-byte length followed by its bytes.
		FOutBuffer[16] = (byte)(9);
		Pass = SBUtils.BytesOfString(FPassword);
		J = ((Pass!= null)?Pass.length:0);
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		SBUtils.Move(Pass,0,FOutBuffer,21,((Pass!= null)?Pass.length:0));
		try
		{
			SSH1SendOnTransportLayer(4+((Pass!= null)?Pass.length:0)+1);
		}
		finally
		{
			// The password bytes are released even if sending fails.
			byte [][] Pass__ref0 = new byte[1][];
system.fpc_initialize_array_dynarr(Pass__ref0,0);
Pass__ref0[0] = Pass;
			SBUtils.ReleaseBuffer(Pass__ref0);
Pass = Pass__ref0[0];
		}
	}
	
	protected final void SSH1SendAuthRSA(byte[] Modulus, int ModulusSize)
	{
		byte[] S1;

		S1 = new byte[0];
		FOutBuffer[16] = (byte)(6);
		S1 = (byte [])system.fpc_setlength_dynarr_generic(S1, new byte[2], false, true);
		// ModulusSize is a byte count. Shifting right by 5 equals (ModulusSize*8)>>8, the high
		// byte of the bit count. For example, 128 bytes gives 1024 bits, written as 0x04 0x00.
		// Sizes of 8192 bytes or more lose their upper bits.
		S1[0] = (byte)((ModulusSize >>> 5) & 0xff);
		S1[1] = (byte)(((ModulusSize << 3) & 0xff)&0xff);
		SBUtils.Move(S1,0,FOutBuffer,17,2);
		SBUtils.Move(Modulus,0,FOutBuffer,19,ModulusSize);
		try
		{
			SSH1SendOnTransportLayer(2+ModulusSize+1);
		}
		finally
		{
			byte [][] S1__ref0 = new byte[1][];
system.fpc_initialize_array_dynarr(S1__ref0,0);
S1__ref0[0] = S1;
			SBUtils.ReleaseBuffer(S1__ref0);
S1 = S1__ref0[0];
		}
	}
	
	protected final void SSH1SendAuthRSAResponse(byte[] Buffer, int Size)
	{
		// Exactly 16 bytes are taken from Buffer whatever Size is, so Buffer must hold at least 16
		// bytes.
		FOutBuffer[16] = (byte)(8);
		SBUtils.Move(Buffer,0,FOutBuffer,17,16);
		SSH1SendOnTransportLayer(16+1);
	}
	
	protected final void SSH1SendAuthRhosts()
	{
		byte[] S, UN;

		S = new byte[0];
		UN = new byte[0];
		FOutBuffer[16] = (byte)(5);
		UN = SBUtils.BytesOfString(FUserName);
		// This sends the name with a WriteUINT32 prefix, where the other senders use the manual
		// byte swap.
		S=SBUtils.SBConcatBuffers(SBSSHUtils.WriteUINT32(((UN!= null)?UN.length:0)), UN);
		SBUtils.Move(S,0,FOutBuffer,17,((S!= null)?S.length:0));
		try
		{
			SSH1SendOnTransportLayer(((S!= null)?S.length:0)+1);
		}
		finally
		{
			byte [][] S__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(S__ref1,0);
S__ref1[0] = S;
			SBUtils.ReleaseBuffer(S__ref1);
S = S__ref1[0];
			byte [][] UN__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(UN__ref1,0);
UN__ref1[0] = UN;
			SBUtils.ReleaseBuffer(UN__ref1);
UN = UN__ref1[0];
		}
	}
	
	/**
	 * Type 39 has no payload, so only the type byte is sent.
	 */
	protected final void SSH1SendAuthTIS()
	{
		FOutBuffer[16] = (byte)(39);
		SSH1SendOnTransportLayer(1);
	}
	
	protected final void SSH1SendAuthRhostsRSA(byte[] Modulus, int ModulusSize, byte[] Exponent, int ExponentSize)
	{
		byte[] S, Tmp, LTmp0, LTmp1, LTmp2, UN;
		int I;

		S = new byte[0];
		Tmp = new byte[0];
		LTmp0 = new byte[0];
		LTmp1 = new byte[0];
		LTmp2 = new byte[0];
		UN = new byte[0];
		// This uses FClientUserName, not FUserName as the other user senders do.
		FOutBuffer[16] = (byte)(35);
		UN = SBUtils.BytesOfString(FClientUserName);
		Tmp = SBSSHUtils.WriteUINT32(((UN!= null)?UN.length:0));
		S = SBSSHUtils.WriteBitCount(Modulus,ModulusSize);
		I = (((int)S[0] & 0xff) << 8) | ((int)S[1] & 0xff);
		LTmp0 = UN;
		LTmp1 = SBSSHUtils.WriteUINT32(I);
		LTmp2 = SBSSHUtils.WriteBitCount(Exponent,ExponentSize);
		SBUtils.Move(Tmp,0,FOutBuffer,17,((Tmp!= null)?Tmp.length:0));
		SBUtils.Move(LTmp0,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0),((LTmp0!= null)?LTmp0.length:0));
		SBUtils.Move(LTmp1,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+((LTmp0!= null)?LTmp0.length:0),((LTmp1!= null)?LTmp1.length:0));
		SBUtils.Move(LTmp2,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+((LTmp0!= null)?LTmp0.length:0)+((LTmp1!= null)?LTmp1.length:0),((LTmp2!= null)?LTmp2.length:0));
		SBUtils.Move(Exponent,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0),ExponentSize);
		SBUtils.Move(S,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+ExponentSize,((S!= null)?S.length:0));
		SBUtils.Move(Modulus,0,FOutBuffer,17+((Tmp!= null)?Tmp.length:0)+ExponentSize+2,ModulusSize);
		try
		{
			SSH1SendOnTransportLayer(1+((Tmp!= null)?Tmp.length:0)+ModulusSize+2+ExponentSize);
		}
		finally
		{
			byte [][] S__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(S__ref2,0);
S__ref2[0] = S;
			SBUtils.ReleaseBuffer(S__ref2);
S = S__ref2[0];
			byte [][] Tmp__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(Tmp__ref1,0);
Tmp__ref1[0] = Tmp;
			SBUtils.ReleaseBuffer(Tmp__ref1);
Tmp = Tmp__ref1[0];
			byte [][] LTmp0__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp0__ref1,0);
LTmp0__ref1[0] = LTmp0;
			byte [][] LTmp1__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp1__ref1,0);
LTmp1__ref1[0] = LTmp1;
			byte [][] LTmp2__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp2__ref1,0);
LTmp2__ref1[0] = LTmp2;
			byte [][] UN__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(UN__ref2,0);
UN__ref2[0] = UN;
			SBUtils.ReleaseArrays(LTmp0__ref1, LTmp1__ref1, LTmp2__ref1, UN__ref2);
LTmp0 = LTmp0__ref1[0];
LTmp1 = LTmp1__ref1[0];
LTmp2 = LTmp2__ref1[0];
UN = UN__ref2[0];
		}
	}
	
	protected final void SSH1SendRequestPty()
	{
		byte[] PtyName, S1, LTmp;
		int HR, WC, WP, HP, OldLen;
		TElTerminalInfo TermInfo;

		PtyName = new byte[0];
		S1 = new byte[0];
		LTmp = new byte[0];
		TermInfo = null;
		// session type 1 is a shell, 2 is a command
		if ((FSSH1SessionType == 1) && (FSSH1ShellTunnelIndex >= 0))
		{
			TermInfo = ((TElShellSSHTunnel)(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex))).GetTerminalInfo();
		}
		else
		{
			if ((FSSH1SessionType == 2) && (FSSH1ShellTunnelIndex >= 0))
			{
				TermInfo = ((TElCommandSSHTunnel)(FTunnelList.GetTunnel(FSSH1ShellTunnelIndex))).GetTerminalInfo();
			}
		}
		// Without terminal info, "vt100" is sent as the terminal type and null is passed to
		// SSH1EncodePtyModes.
		if (TermInfo == null)
		{
			PtyName = SBUtils.BytesOfString("vt100");
		}
		else
		{
			PtyName = SBUtils.BytesOfString(TermInfo.GetTerminalType());
		}
		// This builds the length-prefixed terminal name and copies it back into PtyName. From here
		// on, PtyName includes its 4-byte prefix.
		LTmp = SBSSHUtils.WriteUINT32((PtyName!= null)?PtyName.length:0);
		OldLen = (LTmp!= null)?LTmp.length:0;
		LTmp = (byte [])system.fpc_setlength_dynarr_generic(LTmp, new byte[OldLen + ((PtyName!= null)?PtyName.length:0)], false, true);
		SBUtils.Move(PtyName,0,LTmp,OldLen,(PtyName!= null)?PtyName.length:0);
		PtyName = (byte [])system.fpc_setlength_dynarr_generic(PtyName, new byte[(LTmp!= null)?LTmp.length:0], false, true);
		SBUtils.Move(LTmp,0,PtyName,0,(PtyName!= null)?PtyName.length:0);
		// 24 rows and 80 columns, byte-swapped like the lengths above
		HR = 402653184;
		WC = 1342177280;
		// The pixel width and height are sent as zero.
		WP = 0;
		HP = 0;
		S1 = SSH1EncodePtyModes(TermInfo);
		FOutBuffer[16] = (byte)(10);
		SBUtils.Move(PtyName,0,FOutBuffer,17,(PtyName!= null)?PtyName.length:0);
		SBUtils.Move(SBUtils.GetBytes32(HR),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0),4);
		SBUtils.Move(SBUtils.GetBytes32(WC),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+4,4);
		SBUtils.Move(SBUtils.GetBytes32(WP),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+8,4);
		SBUtils.Move(SBUtils.GetBytes32(HP),0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+12,4);
		SBUtils.Move(S1,0,FOutBuffer,17+((PtyName!= null)?PtyName.length:0)+16,(S1!= null)?S1.length:0);
		try
		{
			// 1 type byte plus the prefixed name, 16 bytes of dimensions and the encoded modes: 17
			// + name + modes.
			SSH1SendOnTransportLayer(17+((PtyName!= null)?PtyName.length:0)+((S1!= null)?S1.length:0));
		}
		finally
		{
			byte [][] PtyName__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(PtyName__ref1,0);
PtyName__ref1[0] = PtyName;
			SBUtils.ReleaseBuffer(PtyName__ref1);
PtyName = PtyName__ref1[0];
			byte [][] S1__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(S1__ref1,0);
S1__ref1[0] = S1;
			SBUtils.ReleaseBuffer(S1__ref1);
S1 = S1__ref1[0];
			byte [][] LTmp__ref1 = new byte[1][];
system.fpc_initialize_array_dynarr(LTmp__ref1,0);
LTmp__ref1[0] = LTmp;
			SBUtils.ReleaseArray(LTmp__ref1);
LTmp = LTmp__ref1[0];
		}
	}
	
	protected final void SSH1SendExecShell()
	{
		// Type 12 has no payload.
		FOutBuffer[16] = (byte)(12);
		SSH1SendOnTransportLayer(1);
	}
	
	protected final void SSH1SendRequestCompression()
	{
		byte[] S;

		S = new byte[0];
		// The compression level is sent as a 4-byte value after type 37.
		S = SBSSHUtils.WriteUINT32(FCompressionLevel);
		FOutBuffer[16] = (byte)(37);
		SBUtils.Move(S,0,FOutBuffer,17,4);
		try
		{
			SSH1SendOnTransportLayer(1+4);
		}
		finally
		{
			byte [][] S__ref2 = new byte[1][];
system.fpc_initialize_array_dynarr(S__ref2,0);
S__ref2[0] = S;
			SBUtils.ReleaseBuffer(S__ref2);
S = S__ref2[0];
		}
	}
	
	protected final void SSH1SendExitConfirmation()
	{
		// Type 33 has no payload.
		FOutBuffer[16] = (byte)(33);
		SSH1SendOnTransportLayer(1);
	}
	
	protected final void SSH1SendExecCmd(byte[] Cmd)
	{
		int J;

		FOutBuffer[16] = (byte)(13);
		J = ((Cmd!= null)?Cmd.length:0);
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		SBUtils.Move(Cmd,0,FOutBuffer,21,(Cmd!= null)?Cmd.length:0);
		// Unlike the other senders, there is no try/finally here because Cmd belongs to the caller
		// and nothing is released.
		SSH1SendOnTransportLayer(4+((Cmd!= null)?Cmd.length:0)+1);
	}
	
	protected final void SSH1SendStdinData(byte[] Buffer, int Offset, int Size)
	{
		int J;

		FOutBuffer[16] = (byte)(16);
		J = Size;
		J = (J << 24) & (int)0xffffff00 | 
			((J << 8) & 0xff0000 | 
			((J >>> 24) & 0xff | 
			((J >>> 8) & 0xff00)));
		SBUtils.Move(SBUtils.GetBytes32(J),0,FOutBuffer,17,4);
		// Size bytes are copied from Buffer starting at Offset. The sent length is 4 + Size + 1.
		SBUtils.Move(Buffer,Offset,FOutBuffer,21,Size);
		SSH1SendOnTransportLayer(4+Size+1);
	}
	
}
