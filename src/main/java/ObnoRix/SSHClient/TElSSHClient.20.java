package ObnoRix.SSHClient;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElStringList;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElCustomSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElShellSSHTunnel;
import ObnoRix.SSHCommon.TElTerminalInfo;
import ObnoRix.SSHCommon.TElX11ForwardSSHTunnel;
import org.freepascal.rtl.system;

/**
 * Builds and sends the client's SSH-2 messages. Every sender writes the message code at
 * FOutBuffer[5] and the body from index 6, then passes body length plus one to
 * SSH2SendOnTransportLayer. FOutBuffer is shared, so one message must be sent before the next is
 * built.
 */
public class TElSSHClient extends TElSSHClass
{
	/**
	 * Maximum packet size advertised when opening session channels.
	 */
	protected int FCurMaxPacketSize;
	
	protected final void SSH2SendUserauthRequestPublickeySignature()
	{
		byte[] Tmp = new byte[0];
		byte[] Signature = new byte[0];
		byte[] HashResult = new byte[0];
		byte[] UN = new byte[0];
		UN = this.EncodeString(this.FUserName);
		TElHashFunction HashFunc = new TElHashFunction(28929, (TElCPParameters)null, this.FCryptoProviderManager, (TElCustomCryptoProvider )null);
		try
		{
			// The session identifier is hashed as an SSH string: a four-byte length, then the
			// bytes. A 20-byte identifier gives 00 00 00 14 followed by those 20 bytes.
			Tmp = SBSSHUtils.WriteUINT32(FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0);
			HashFunc.Update(Tmp,0,4);
			HashFunc.Update(FSSH2Params.SessionID,0,FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0);
			/* SSH_MSG_USERAUTH_REQUEST */
			Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
			Tmp[0] = 50;
			HashFunc.Update(Tmp,0,1);
			// From here the hashed bytes must match, field for field, the request body built below
			// for sending. Changing one sequence without the other makes the signature fail to
			// verify.
			Tmp = new byte[0];
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(UN, false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("publickey"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
			// The algorithm name and key blob are appended as they are, so both must already carry
			// their own SSH length prefixes.
			Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
			Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
			HashFunc.Update(Tmp,0,Tmp != null ? Tmp.length : 0);
			HashResult = HashFunc.Finish();
			
		}
		finally
		{
			Object[] tempObjectArray = new Object[1];
			tempObjectArray[0] = HashFunc;
			// The hash object is freed even when hashing throws.
			SBUtils.FreeAndNil(tempObjectArray);
			HashFunc = (TElHashFunction)tempObjectArray[0];
		}
		
		// Tmp is resized to the digest length and the digest copied in, so the signer receives
		// exactly the hash bytes.
		Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[HashResult != null ? HashResult.length : 0], false, true);
		SBUtils.Move(HashResult,0,Tmp,0,Tmp != null ? Tmp.length : 0);
		Signature = this.SSH2CalculateSignature(Tmp, FSSH2LastKeyIndex - 1);
		/* SSH_MSG_USERAUTH_REQUEST */
		
		FOutBuffer[5] = 50;
		Tmp = SBSSHUtils.WriteString(UN, false);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("publickey"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
		Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
		// The signature goes last, as one more length-prefixed string after the fields that were
		// hashed.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Signature, false));
		SBUtils.Move(Tmp,0,FOutBuffer,6,Tmp != null ? Tmp.length : 0);
		try
		{
			// The length counts the code byte at index 5 plus the body copied from index 6.
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray0 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray0,0);
			tempByteArray0[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray0);
			Tmp = tempByteArray0[0];
			byte[][] tempByteArray1 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray1,0);
			tempByteArray1[0] = Signature;
			SBUtils.ReleaseBuffer(tempByteArray1);
			Signature = tempByteArray1[0];
			byte[][] tempByteArray2 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray2,0);
			tempByteArray2[0] = HashResult;
			SBUtils.ReleaseBuffer(tempByteArray2);
			HashResult = tempByteArray2[0];
			byte[][] tempByteArray3 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray3,0);
			tempByteArray3[0] = UN;
			SBUtils.ReleaseBuffer(tempByteArray3);
			UN = tempByteArray3[0];
		}
	}
	
	protected final void SSH2SendUserauthRequestKeyboardInteractive()
	{
		byte[] Tmp = new byte[0];
		byte[] UN = new byte[0];
		// The attempt is reported before any bytes are built, and 16 is stored as the last
		// user-auth method tried.
		this.DoAuthenticationAttempt(16, null);
		try
		{
			UN = this.EncodeString(this.FUserName);
			FSSH2LastUserauthMethod = 16;
			/* SSH_MSG_USERAUTH_REQUEST */
			FOutBuffer[5] = 50;
			Tmp = SBSSHUtils.WriteString(UN, false);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("keyboard-interactive"), false));
			// The two empty strings are the language tag and the submethods list of the
			// keyboard-interactive request.
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString(""), false));
			SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray4 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray4,0);
			tempByteArray4[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray4);
			Tmp = tempByteArray4[0];
			byte[][] tempByteArray5 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray5,0);
			tempByteArray5[0] = UN;
			SBUtils.ReleaseBuffer(tempByteArray5);
			UN = tempByteArray5[0];
		}
	}
	
	/**
	 * Sends SSH_MSG_USERAUTH_INFO_RESPONSE (61): a count, then exactly Count strings. Entries
	 * missing from Response go out as empty strings, and entries past Count are dropped. With
	 * Count 3 and a one-line Response the body is 3, the line, "", "". With Count 0 only the count
	 * is sent.
	 */
	protected final void SSH2SendUserauthInfoResponse(TElStringList Response, int Count)
	{
		byte[] Tmp = new byte[0];
		byte[] Str = new byte[0];
		String S = "";
		FOutBuffer[5] = 61;
		Tmp = SBSSHUtils.WriteUINT32(Count);
		int LastIndex = Count - 1;
		int Index = 0;
		if ((LastIndex >= Index))
		{
			// Index starts one below zero so the do-while covers 0 through LastIndex inclusive.
			Index--;
			do
			{
				Index++;
				if (Response.GetCount() <= Index)
				{
					S = "";
				}
				else
				{
					S = Response.GetString(Index);
				}
				Str = this.EncodeString(S);
				Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Str, false));
			}
			while(!(LastIndex <= Index));
		}
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray6 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray6,0);
			tempByteArray6[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray6);
			Tmp = tempByteArray6[0];
			byte[][] tempByteArray7 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray7,0);
			tempByteArray7[0] = Str;
			SBUtils.ReleaseBuffer(tempByteArray7);
			Str = tempByteArray7[0];
			String[] tempStringArray8 = new String[1];
			system.fpc_initialize_array_unicodestring(tempStringArray8,0);
			tempStringArray8[0] = S;
			SBUtils.ReleaseString(tempStringArray8);
			S = tempStringArray8[0];
		}
	}
	
	protected final void SSH2SendRequestSuccess(byte[] Data)
	{
		// SSH_MSG_REQUEST_SUCCESS (81). Data follows unframed, and a null Data sends the code
		// alone.
		FOutBuffer[5] = 81;
		int Len = Data != null ? Data.length : 0;
		SBUtils.Move(Data, 0, FOutBuffer, 6, Len);
		this.SSH2SendOnTransportLayer(Len + 1);
	}
	
	protected final void SSH2SendRequestFailure()
	{
		// SSH_MSG_REQUEST_FAILURE (82) has no body.
		FOutBuffer[5] = 82;
		this.SSH2SendOnTransportLayer(1);
	}
	
	protected final void SSH2SendChannelSuccess(int Channel)
	{
		byte[] Tmp = new byte[0];
		// SSH_MSG_CHANNEL_SUCCESS (99), carrying only the recipient channel number.
		FOutBuffer[5] = 99;
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray9 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray9,0);
			tempByteArray9[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray9);
			Tmp = tempByteArray9[0];
		}
	}
	
	protected final void SSH2SendChannelFailure(int Channel)
	{
		byte[] Tmp = new byte[0];
		// SSH_MSG_CHANNEL_FAILURE (100), carrying only the recipient channel number.
		FOutBuffer[5] = 100;
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray10 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray10,0);
			tempByteArray10[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray10);
			Tmp = tempByteArray10[0];
		}
	}
	
	protected final void SSH2SendChannelOpenSession(int Channel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 90;
		Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("session"), false);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Channel));
		// SSH_MSG_CHANNEL_OPEN (90) for a session: the sender channel, an initial window of 32768
		// bytes, and FCurMaxPacketSize as the largest packet this side accepts.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(32768));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(FCurMaxPacketSize));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
			
		}
		finally
		{
			byte[][] tempByteArray11 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray11,0);
			tempByteArray11[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray11);
			Tmp = tempByteArray11[0];
		}
	}
	
	protected final void SSH2SendChannelOpenDirectTcpIp(int Channel, byte[] Host, short portShort, byte[] OrigIP, short origPortShort)
    {
		// Ports arrive as signed shorts. Masking keeps ports above 32767 positive, so
		// (short)0xC350, which is -15536, is sent as 50000.
		int Port = portShort & 0xffff;
		int OrigPort = origPortShort & 0xffff;
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 90;
        Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("direct-tcpip"), false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Channel));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(32768));
        // Unlike session channels, this uses a fixed 16384-byte maximum packet instead of
        // FCurMaxPacketSize.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(16384));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Host, false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Port));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(OrigIP, false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(OrigPort));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray12 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray12,0);
			tempByteArray12[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray12);
			Tmp = tempByteArray12[0];
        }
    }

	protected final void SSH2SendChannelRequestPty(int Channel)
	{
		byte[] Tmp = new byte[0];
		byte[] TermType = new byte[0];
		TElTerminalInfo TermInfo = null;
		// The tunnel is found by the remote channel number. Only shell, command and X11-forward
		// tunnels supply terminal info; any other kind leaves TermInfo null.
		TElCustomSSHTunnel Tunnel = this.SSH1GetTunnelConnectionByRemoteChannel(Channel).GetTunnel();
		if (!(Tunnel instanceof TElShellSSHTunnel))
		{
			if (!(Tunnel instanceof TElCommandSSHTunnel))
			{
				if (Tunnel instanceof TElX11ForwardSSHTunnel)
				{
					TermInfo = ((TElX11ForwardSSHTunnel)Tunnel).GetTerminalInfo();
				}
			}
			else
			{
					TermInfo = ((TElCommandSSHTunnel)Tunnel).GetTerminalInfo();
            }
        }
        else
            TermInfo = ((TElShellSSHTunnel)Tunnel).GetTerminalInfo();
        // Without terminal info the request falls back to "vt100", 80 columns by 24 rows, and a
        // zero pixel size, which the protocol treats as unspecified.
        if (TermInfo == null)
            TermType = SBUtils.BytesOfString("vt100");
        else
            TermType = SBUtils.BytesOfString(TermInfo.GetTerminalType());
		/* SSH_MSG_CHANNEL_REQUEST */
		
		FOutBuffer[5] = 98;
        Tmp = SBSSHUtils.WriteUINT32(Channel);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("pty-req"), false));
        // A reply is requested, so the server answers with channel success or failure.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(TermType, false));
        if (TermInfo == null)
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(80));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(24));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(0));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(0));
        }
        else
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetCols()));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetRows()));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetWidth()));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(TermInfo.GetHeight()));
        }
        // TermInfo may still be null when the terminal modes are encoded.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SSH2EncodePtyModes(TermInfo), false));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray13 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray13,0);
			tempByteArray13[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray13);
			Tmp = tempByteArray13[0];
            byte[][] tempByteArray14 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray14,0);
			tempByteArray14[0] = TermType;
            SBUtils.ReleaseBuffer(tempByteArray14);
			TermType = tempByteArray14[0];
        }
	}
	
	protected final void SSH2SendChannelRequestShell(int Channel)
    {
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 98;
        Tmp = SBSSHUtils.WriteUINT32(Channel);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("shell"), false));
        // A reply is requested for the shell request.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray15 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray15,0);
			tempByteArray15[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray15);
			Tmp = tempByteArray15[0];
        }
    }

    protected final void SSH2SendChannelRequestExec(int Channel, String Command)
    {
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 98;
        Tmp = SBSSHUtils.WriteUINT32(Channel);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("exec"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
        // The command is encoded with the same EncodeString used for the user name.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(this.EncodeString(Command), false));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
        try
        {
            this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
            
        }
        finally
        {
            byte[][] tempByteArray16 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray16,0);
			tempByteArray16[0] = Tmp;
            SBUtils.ReleaseBuffer(tempByteArray16);
			Tmp = tempByteArray16[0];
        }
    }
	
	protected final void SSH2SendChannelRequestKeepAlive(int Channel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 98;
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("keepalive@openssh.com"), false));
		// No reply is requested, so the server sends nothing back for this keepalive.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);
		try
		{
			this.SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		}
		finally
		{
			byte[][] tempByteArray17 = new byte[1][];
			system.fpc_initialize_array_dynarr(tempByteArray17,0);
			tempByteArray17[0] = Tmp;
			SBUtils.ReleaseBuffer(tempByteArray17);
			Tmp = tempByteArray17[0];
		}
	}
	
	
}
