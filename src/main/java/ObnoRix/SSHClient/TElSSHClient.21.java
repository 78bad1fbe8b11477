package ObnoRix.SSHClient;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass 
{

	protected boolean FIsTectia;
	protected int FAuthAttemptsDone;

	// Characters used for the faked X11 authentication cookie
	static byte[] SSH2SendChannelRequestX11$$296$HexAlphabet;


	protected final void SSH2SendChannelRequestSubsystem
		(
		int Channel,
		byte[] SubSystem
		)
	{
		byte[] Tmp = new byte[0];
		// The message type goes at offset 5 and the payload from offset 6; the length handed to
		// the transport layer counts the type byte plus the payload.
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			// Want-reply is true for subsystem requests, so the server answers with success or
			// failure.
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("subsystem"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SubSystem, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		// The finally releases Tmp even when the send throws.
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf0 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf0, 0);
				TempBuf0[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf0);
				Tmp = TempBuf0[0];
			}
		};	
	}

	protected final void SSH2SendChannelRequestX11
		(
		int Channel,
		byte[] AuthProto,
		int ScreenNumber
		)
	{
		byte[] Tmp = new byte[0];
		byte[] FakedCookie = new byte[0];
		int I;
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		{
			// The cookie is always 32 bytes, each picked from HexAlphabet by a random index; the
			// loop below fills indexes 0 through 31.
			FakedCookie = (byte[]) system.fpc_setlength_dynarr_generic(FakedCookie, new byte[32], false, true);
		};
		Tmp = new byte[0];
		I = -1;
		do
		{
			I++;
			FakedCookie[I] = (byte) (SSH2SendChannelRequestX11$$296$HexAlphabet[SBRandom.SBRndGenerate(16)] & 0xFF);
		} while (!(I == 31));
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("x11-req"), false));
		// Field order follows the SSH x11-req request: want-reply true, single-connection false,
		// then protocol, cookie and screen number.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(AuthProto, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(FakedCookie, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(ScreenNumber));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf1 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf1, 0);
				TempBuf1[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf1);
				Tmp = TempBuf1[0];
			}
			{
				byte[][] TempBuf2 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf2, 0);
				TempBuf2[0] = FakedCookie;
				SBUtils.ReleaseBuffer(TempBuf2);
				FakedCookie = TempBuf2[0];
			}
		};	
	}

	protected final void SSH2SendChannelRequestSignal
		(
		int Channel,
		byte[] Signal
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("signal"), false));
		// Signal, env and window-change requests use want-reply false, so no reply is expected.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Signal, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf3 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf3, 0);
				TempBuf3[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf3);
				Tmp = TempBuf3[0];
			}
		};	
	}

	protected final void SSH2SendChannelRequestEnv
		(
		int Channel,
		byte[] VarName,
		byte[] VarValue
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(Channel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("env"), false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(VarName, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(VarValue, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf4 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf4, 0);
				TempBuf4[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf4);
				Tmp = TempBuf4[0];
			}
		};	
	}

	protected final void SSH2SendChannelClose(int Channel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 97; // SSH_MSG_CHANNEL_CLOSE
		Tmp = SBSSHUtils.WriteUINT32(Channel);
		// The payload is only the 4-byte channel number, so the sent length is fixed at 5.
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, 4);
		try
		{
			SSH2SendOnTransportLayer(5);
		} 
		finally
		{
			{
				byte[][] TempBuf5 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf5, 0);
				TempBuf5[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf5);
				Tmp = TempBuf5[0];
			}
		};	
	}

	protected final void SSH2SendChannelOpenConfirmation
		(
		int RemoteChannel,
		int LocalChannel,
		int WinSize,
		int MaxPacketSize
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 91; // SSH_MSG_CHANNEL_OPEN_CONFIRMATION
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(LocalChannel));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(WinSize));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(MaxPacketSize));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf6 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf6, 0);
				TempBuf6[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf6);
				Tmp = TempBuf6[0];
			}
		};	
	}

	protected final void SSH2SendChannelOpenFailure
		(
		int RemoteChannel,
		int ReasonCode,
		byte[] Comment,
		byte[] LanguageTag
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 92; // SSH_MSG_CHANNEL_OPEN_FAILURE
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(ReasonCode));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Comment, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(LanguageTag, false));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf7 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf7, 0);
				TempBuf7[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf7);
				Tmp = TempBuf7[0];
			}
		};	
	}

	protected final void SSH2SendChannelEOF(int RemoteChannel)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 96; // SSH_MSG_CHANNEL_EOF
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		// Same fixed layout as the close message: a 4-byte channel and length 5.
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, 4);
		try
		{
			SSH2SendOnTransportLayer(5);
		} 
		finally
		{
			{
				byte[][] TempBuf8 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf8, 0);
				TempBuf8[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf8);
				Tmp = TempBuf8[0];
			}
		};	
	}

	protected final void SSH2SendChannelWindowAdjust
		(
		int RemoteChannel,
		int WinSize
		)
	{
		byte[] Tmp = new byte[0];
		FOutBuffer[5] = 93; // SSH_MSG_CHANNEL_WINDOW_ADJUST
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(WinSize));
		// Two 4-byte fields make an 8-byte payload, sent as length 9.
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, 8);
		try
		{
			SSH2SendOnTransportLayer(9);
		} 
		finally
		{
			{
				byte[][] TempBuf9 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf9, 0);
				TempBuf9[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf9);
				Tmp = TempBuf9[0];
			}
		};	
	}

	protected final void SSH2SendChannelRequestWindowChange
		(
		int RemoteChannel,
		int Cols,
		int Rows,
		int Width,
		int Height
		)
	{
		byte[] Tmp = new byte[0];

		FOutBuffer[5] = 98; // SSH_MSG_CHANNEL_REQUEST
		Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("window-change"), false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Cols));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Rows));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Width));
			Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Height));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf10 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf10, 0);
				TempBuf10[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf10);
				Tmp = TempBuf10[0];
			}
		};	
	}

	protected final void SSH2SendGlobalRequestTcpIpForward
		(
		byte[] Addr,
		short ShortPort
		)
	{
		// Masking turns the signed short into an unsigned port of 0..65535; for example
		// (short)0xC350, which is -15536, becomes 50000.
		int Port = ShortPort & 0xFFFF;
		byte[] Tmp = new byte[0];

		FOutBuffer[5] = 80; // SSH_MSG_GLOBAL_REQUEST
		Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("tcpip-forward"), false);
		// Want-reply is true here so the server confirms the forward. The cancel request below
		// sends false.
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Addr, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Port));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf11 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf11, 0);
				TempBuf11[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf11);
				Tmp = TempBuf11[0];
			}
		};	
	}

	protected final void SSH2SendGlobalRequestCancelTcpIpForward
		(
		byte[] Addr,
		short ShortPort
		)
	{
		int Port = ShortPort & 0xFFFF;
		byte[] Tmp = new byte[0];

		FOutBuffer[5] = 80; // SSH_MSG_GLOBAL_REQUEST
		Tmp = SBSSHUtils.WriteString(SBUtils.BytesOfString("cancel-tcpip-forward"), false);
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Addr, false));
		Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Port));
		SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0 );
		try
		{
			SSH2SendOnTransportLayer((Tmp != null ? Tmp.length : 0) + 1);
		} 
		finally
		{
			{
				byte[][] TempBuf12 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf12, 0);
				TempBuf12[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf12);
				Tmp = TempBuf12[0];
			}
		};	
	}

	protected final void SSH2DestroyChannel
		(
		TElSSHClientTunnelConnection Conn,
		boolean KeepConnection
		)
	{
		// A null Conn skips teardown but still reaches the close-if-idle check.
		if (Conn != null)
		{
			// DoClose runs while Conn is still listed in FChannels and its tunnel. Only then is it
			// removed from both and freed.
			Conn.DoClose(Conn.GetCloseType());
			FChannels.remove(Conn);
			Conn.GetTunnel().RemoveConnection(Conn);
			{
				Object[] TempObj14 = new Object[1];
				TempObj14[0] = Conn;
				SBUtils.FreeAndNil(TempObj14);
				Conn = (TElSSHClientTunnelConnection) TempObj14[0];
			}
		};
		// The whole connection closes only when FCloseIfNoActiveTunnels is set, no channels remain
		// and the caller did not ask to keep it.
		if (FCloseIfNoActiveTunnels && (FChannels.GetCount() == 0) && !KeepConnection)
		{
			DoCloseConnection();
		};
	}

	protected final void SSH2StartClientAuthentication()
	{
		// Auth state is reset before the first "none" request, so a restarted authentication
		// begins from key 0 with no attempts counted. -1 has every bit set.
		FSSH2LastKeyIndex = 0;
		FSSH2EnabledAuthTypes = -1;
		FAuthAttemptsDone = 0;
		SSH2SendUserauthRequestNone();
	}

	protected final void SSH2SendTunnelData
		(
		int RemoteChannel,
		byte[] Buffer,
		int Offset,
		int Size
		)
	{
		int Len;
		byte[] Tmp = new byte[0];
		TElSSHClientTunnelConnection Conn;
		int Ptr = 0;


		Conn = SSH1GetTunnelConnectionByRemoteChannel(RemoteChannel);
		try
		{ 
			// Size of 0 or less sends nothing. Otherwise Conn must exist for RemoteChannel, since
			// its max packet size bounds every chunk.
			while (Size > 0)
			{
				Len = (int) SBUtils.Min((long) Conn.GetMaxPacketSize(), (long) Size);
				// When FIsTectia is set, each chunk is also capped at 34000 bytes, on top of the
				// peer's max packet size and the 131944 cap below.
				if (FIsTectia)
					Len = (int) SBUtils.Min(34000L, Len);
				Len = (int) SBUtils.Min(Len, 131944L);
				// The type byte sits at offset 5, the 8-byte channel/length header at 6..13 and
				// the data from 14, so the length passed on is 9 + Len. For example, Size 100000
				// with a max packet size of 32768 goes out as 32768, 32768, 32768 and 1696.
				FOutBuffer[5] = 94; // SSH_MSG_CHANNEL_DATA
				Tmp = SBSSHUtils.WriteUINT32(RemoteChannel);
				Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteUINT32(Len));
				SBUtils.Move(Tmp, 0, FOutBuffer, 6, 8);
				SBUtils.Move(Buffer, Offset + Ptr, FOutBuffer, 14, Len);
				SSH2SendOnTransportLayer(9 + Len);
				Ptr += Len;
				Size -= Len;
			};
		} 
		finally
		{
			{
				byte[][] TempBuf15 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf15, 0);
				TempBuf15[0] = Tmp;
				SBUtils.ReleaseBuffer(TempBuf15);
				Tmp = TempBuf15[0];
			}
		};
		
	}

	protected final void SSH2SendEnvironment
		(
		int RemoteChannel,
		TElStringList Environment
		)
	{
		int I;
		byte[] N = new byte[0];
		byte[] V = new byte[0];

		try
		{ 
			// One env request goes out per list entry, and an empty list sends none. The value is
			// looked up by the entry's name.
			for (I = 0; I <= Environment.GetCount() - 1; I++)
			{
				N = EncodeString(Environment.Name(I));
				V = EncodeString(Environment.Value(Environment.Name(I)));
				SSH2SendChannelRequestEnv(RemoteChannel, N, V);
			}
		} 
		finally
		{
			{
				byte[][] TempBuf16 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf16, 0);
				TempBuf16[0] = N;
				SBUtils.ReleaseBuffer(TempBuf16);
				N = TempBuf16[0];
			}
			{
				byte[][] TempBuf17 = new byte[1][];
				system.fpc_initialize_array_dynarr(TempBuf17, 0);
				TempBuf17[0] = V;
				SBUtils.ReleaseBuffer(TempBuf17);
				V = TempBuf17[0];
			}
		};
	}



}
