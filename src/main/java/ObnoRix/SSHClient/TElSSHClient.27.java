package ObnoRix.SSHClient;
import ObnoRix.Base.SBMath;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TLInt;
import ObnoRix.Base.TSBMathProgressFunc;
import ObnoRix.Base.TSBString;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHTunnelConnection;
import ObnoRix.SSHCommon.TElTerminalInfo;
import ObnoRix.SSHCommon.TSSHCommandExecutionEvent;
import ObnoRix.SSHCommon.TSSHPasswordChangeRequestEvent;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass
{
	protected TSSHCommandExecutionEvent FOnSendCommandRequest;
	protected TSSHPasswordChangeRequestEvent FOnPasswordChangeRequest;
	static int SSH2KexDHPower$$345$E;
	/**
	 * Encodes terminal modes as opcode/value pairs. With no TerminalInfo, the fixed default tables
	 * are used instead.
	 */
	protected final byte[] SSH2EncodePtyModes(TElTerminalInfo TerminalInfo)
	{
		byte[] result = new byte[0];
		byte[] LTemp = new byte[0];
		short C = 0;
		int I = 0;
		result = new byte[0];
		LTemp = new byte[1];
		if (TerminalInfo != null){
			{
				I = 1;
				I--;
				// Tries every opcode from 1 to 159. Each mode that is set becomes one opcode byte
				// followed by its value as a uint32.
				do {
					I++;
					try{
						C = TerminalInfo.GetOpcode((byte) (I & 0xff));
						// GetOpcode reports a mode the terminal does not set as the short value
						// -32768 (32768 cast to short). Such modes are skipped. An exception for
						// one opcode is swallowed, so it drops only that mode.
						if (C != (short)32768) {
							LTemp[0] = (byte) (I & 0xff);
							result = SBUtils.SBConcatBuffers(result, LTemp);
							result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(C));
						} // if
					}
					catch(Throwable e) {
					} // except 
				}
				while (!(I >= 159));
			}
			// terminal input and output speeds, then the end marker
			LTemp[0] = -128;
			// Byte -128 is 0x80 and byte -127 is 0x81, the input and output speed opcodes; both
			// get 38400. The single 0 byte after them ends the mode list, so it must come last.
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = -127;
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = 0;
			result = SBUtils.SBConcatBuffers(result, LTemp);
		} // if
		else {
			I--;
			do {
				I++;
				LTemp[0] = (byte) (SBSSHConstants.PtyCodesFirsts[I] & 0xff);
				result = SBUtils.SBConcatBuffers(result, LTemp);
				result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(SBSSHConstants.PtyCodesSeconds[I] & (short)255));
			}
			while (!(I >= 46));
			LTemp[0] = -128;
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = -127;
			result = SBUtils.SBConcatBuffers(result, LTemp);
			result = SBUtils.SBConcatBuffers(result, SBSSHUtils.WriteUINT32(38400));
			LTemp[0] = 0;
			result = SBUtils.SBConcatBuffers(result, LTemp);
		} // else
		{
			// The array is passed inside a holder so ReleaseArray can replace the reference, and
			// LTemp is read back from the holder.
			byte[][] ArrayTemp = new byte[][] {LTemp};
			SBUtils.ReleaseArray(ArrayTemp);
			LTemp = ArrayTemp[0];
		}
		return result;
	}
	
	/**
	 * The result goes to D[0]. Q and P are scratch values, and both are destroyed before
	 * returning.
	 */
	protected final void SSH2KexDHPower(TLInt A, TLInt B, TLInt C, TLInt[] D)
	{
		TLInt[] Q = new TLInt[1];
		TLInt[] P = new TLInt[1];
		SBMath.LCreate(Q);
		SBMath.LCreate(P);
		SBMath.LMultSh(C, SSH2KexDHPower$$345$E, Q);
		SBMath.LMModPower(A, B, Q[0], P, new TSBMathProgressFunc(), null, false);
		SBMath.LMultSh(P[0], SSH2KexDHPower$$345$E, D);
		SBMath.LMod(D[0], Q[0], P);

		SBMath.LDivSh(P[0], SSH2KexDHPower$$345$E, D[0], Q[0]);

		SBMath.LTrim(D);
		SBMath.LDestroy(Q);
		SBMath.LDestroy(P);
	}
	
	protected final void GenerateDHX()
	{
		// X is generated with the same Length as the modulus P.
		SBRandom.SBRndGenerateLInt(FDHParams.X, FDHParams.P.Length);
	}
	
	protected final byte[] WriteKexAlgorithms()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		// The do-while runs at least once, so this check keeps an empty or null list from indexing
		// element 0. An empty list gives an empty name-list.
		if ((FSortedKexAlgorithms != null ? FSortedKexAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						// Kex ids are 1-based here, unlike the public key, cipher and MAC tables,
						// which are indexed directly.
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2KexStrings[FSortedKexAlgorithms[I] - 1]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedKexAlgorithms != null ? FSortedKexAlgorithms.length : 0) - 1));
				}
			}
		} // if
		// Every name is followed by a comma, so one byte is cut off the end. For "a,b," this
		// leaves "a,b". The list is then written with WriteString.
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	protected final byte[] WriteServerHostKeyAlgorithms()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedPublicKeyAlgorithms != null ? FSortedPublicKeyAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[FSortedPublicKeyAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedPublicKeyAlgorithms != null ? FSortedPublicKeyAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	protected final byte[] WriteEncAlgorithmsCS()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedEncryptionAlgorithms != null ? FSortedEncryptionAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CipherStrings[FSortedEncryptionAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedEncryptionAlgorithms != null ? FSortedEncryptionAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	protected final byte[] WriteEncAlgorithmsSC()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedRevEncryptionAlgorithms != null ? FSortedRevEncryptionAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CipherStrings[FSortedRevEncryptionAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedRevEncryptionAlgorithms != null ? FSortedRevEncryptionAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	protected final byte[] WriteMACAlgorithmsCS()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedMacAlgorithms != null ? FSortedMacAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2MacStrings[FSortedMacAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedMacAlgorithms != null ? FSortedMacAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	protected final byte[] WriteMACAlgorithmsSC()
	{
		byte[] result = new byte[0];
		result = new byte[0];
		int I = 0;
		if ((FSortedRevMacAlgorithms != null ? FSortedRevMacAlgorithms.length : 0) - 1 >= 0){
			{
				{
					I--;
					do {
						I++;
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2MacStrings[FSortedRevMacAlgorithms[I]]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					}
					while (!(I >= (FSortedRevMacAlgorithms != null ? FSortedRevMacAlgorithms.length : 0) - 1));
				}
			}
		} // if
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	protected final byte[] WriteCompAlgorithmsCS()
	{
		byte[] result = new byte[0];
		int I = 0;
		result = new byte[0];
		// Without compression requested, enabled entries are listed in ascending order, 0 to 2.
		// With it requested, they are listed in descending order, so the higher indices come
		// first. FCompressionAlgorithms needs at least 3 entries.
		if (!FRequestCompression){
			{
				I--;
				do {
					I++;
					if (FCompressionAlgorithms[I]){
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					} // if
				}
				while (!(I >= 2));
			}
		} // if
		else {
			I = 2;
			I++;
			do {
				I--;
				if (FCompressionAlgorithms[I]){
					result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
					result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
				} // if
			}
			while (!(I <= 0));
		} // else
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	protected final byte[] WriteCompAlgorithmsSC()
	{
		byte[] result = new byte[0];
		int I = 0;
		result = new byte[0];
		if (!FRequestCompression){
			{
				I--;
				do {
					I++;
					if (FCompressionAlgorithms[I]){
						result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
						result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
					} // if
				}
				while (!(I >= 2));
			}
		} // if
		else {
			I = 2;
			I++;
			do {
				I--;
				if (FCompressionAlgorithms[I]){
					result = SBUtils.SBConcatBuffers(result, SBUtils.BytesOfString(SBSSHConstants.SSH2CompStrings[I]));
					result = SBUtils.SBConcatBuffers(result, SBSSHConstants.COMMA);
				} // if
			}
			while (!(I <= 0));
		} // else
		if ((result != null ? result.length : 0) != 0) {
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(result != null ? result.length : 0)-1], false, true);
		}
		result = SBSSHUtils.WriteString(result, false);
		return result;
	}
	
	/**
	 * Sends an empty language name-list in each direction.
	 */
	protected final byte[] WriteLanguagesCS()
	{
		byte[] result = new byte[0];
		result = SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false);
		return result;
	}
	
	protected final byte[] WriteLanguagesSC()
	{
		byte[] result = new byte[0];
		result = SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false);
		return result;
	}
	
	protected final void CloseByError(String ReasonLine)
	{
		PerformClose(false, ReasonLine);
	}
	
	protected final void DoSendCommandRequest(TObject Sender, String Command, int CommandIdx)
	{
		// The event fires only when a handler is assigned.
		if (FOnSendCommandRequest.method.code != null) {
			FOnSendCommandRequest.invoke(Sender, Command, CommandIdx);
		}
	}
	@Override
	protected void DoTunnelOpen(TElSSHTunnelConnection Connection)
	{
		super.DoTunnelOpen(Connection);
	}
	
	protected final boolean DoPasswordChangeRequest(String Prompt, String[] NewPass)
	{
		TSBString Pass = new TSBString();
		boolean Cancel = false;
		Cancel = false;
		if (FOnPasswordChangeRequest.method.code != null) {
			// Pass starts empty and holds whatever the handler leaves in it. NewPass[0] is written
			// only when a handler is assigned; otherwise the caller's value is left as it was.
			Cancel = FOnPasswordChangeRequest.invoke(this, Prompt, Pass);
			NewPass[0] = TSBString.assign(Pass);
		} // if
		// With no handler assigned, this returns true. It returns false only when the handler
		// cancels.
		return !Cancel;
	}


}
