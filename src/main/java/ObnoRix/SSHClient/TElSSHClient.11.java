package ObnoRix.SSHClient;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCustomSSHTunnel;
import ObnoRix.SSHCommon.TElLocalPortForwardSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TSSHReceiveState;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass {
	protected byte[] FDecompressionBuffer;
	protected boolean FSSH2ZlibInitialized;
	protected boolean FKexInitSent;

	protected final void SSH1CloseChannel(int Channel, boolean Client) {
		TElSSHClientTunnelConnection Conn = null;
		if (!Client) {
			Conn = SSH1GetTunnelConnectionByRemoteChannel(Channel);
		} else {
			Conn = SSH1GetTunnelConnectionByLocalChannel(Channel);
		}
		if (Conn != null) {
			// The connection is dropped only once both sides have closed it
			if ((Client && Conn.GetRemoteChannelClosed()) || (!Client && Conn.GetLocalChannelClosed())) {
				FChannels.remove(Conn);
				Conn.GetTunnel().GetConnectionsList().remove(Conn);
				// A locked connection is already unlinked from both lists but is only marked
				// dirty, not freed.
				if (!Conn.FLockFlag) {
					Object[] t0 = new Object[1]; t0[0] = Conn; SBUtils.FreeAndNil(t0); Conn = (TElSSHClientTunnelConnection) t0[0];
				} else {
					Conn.FDirtyFlag = true;
				}
			} else {
				if (Client && !Conn.GetRemoteChannelClosed()) {
					Conn.SetLocalChannelClosed(true);
				} else {
					if (!Client && !Conn.GetLocalChannelClosed()) {
						Conn.SetRemoteChannelClosed(true);
					}
				}
			}
		}
	}

	protected final void SSH1ConnectTunnel(TElCustomSSHTunnel Tunnel, TObject Data) {
		TElSSHClientTunnelConnection Conn = null;
		if (!(Tunnel instanceof TElLocalPortForwardSSHTunnel)) {
			DoTunnelError(Tunnel, 703, Data);
		} else {
			// Numbering restarts at 1 when no channels exist. Otherwise it follows the last index
			// handed out, so a last index of 5 gives 6.
			int LastClientCh = FChannels.GetCount();
			if (LastClientCh != 0) {
				LastClientCh = FLastChannelIndex;
			} else {
				LastClientCh = 0;
			}
			FLastChannelIndex = LastClientCh + 1;
			Conn = new TElSSHClientTunnelConnection();
			Conn.SetLocalChannel(FLastChannelIndex);
			// -1 marks that no remote channel is known yet.
			Conn.SetRemoteChannel(-1);
			Conn.SetParent(this);
			Conn.SetData(Data);
			Conn.SetTunnel(Tunnel);
			FChannels.Add(Conn);
			Conn.GetTunnel().GetConnectionsList().Add(Conn);
			// The port is sent as its low 16 bits. Ports above 32767 become negative shorts with
			// the same bit pattern.
			SSH1SendPortOpen(Conn.GetLocalChannel(), ((TElLocalPortForwardSSHTunnel) (Tunnel)).GetToHost(), (short) (((TElLocalPortForwardSSHTunnel) (Tunnel)).GetToPort() & 0xFFFF), SBUtils.EmptyBuffer());
		}
	}

	/**
	 * Connection is an in/out slot: any object already in it is freed and replaced by the new
	 * connection.
	 */
	protected final int SSH1CreateServerClientChannel(int ServerChannel, int TunnelIndex, TElSSHClientTunnelConnection[] Connection) {
		int result = 0;
		int LastClientCh = FChannels.GetCount();
		if (LastClientCh != 0) {
			LastClientCh = FLastChannelIndex;
		} else {
			LastClientCh = 0;
		}
		result = LastClientCh + 1;
		FLastChannelIndex = result;
		if (Connection[0] != null) {
			Object[] t0 = new Object[1]; t0[0] = Connection[0]; SBUtils.FreeAndNil(t0); Connection[0] = (TElSSHClientTunnelConnection) t0[0];
		}
		Connection[0] = new TElSSHClientTunnelConnection();
		Connection[0].SetLocalChannel(result);
		Connection[0].SetRemoteChannel(ServerChannel);
		Connection[0].SetParent(this);
		Connection[0].SetTunnel(FTunnelList.GetTunnel(TunnelIndex));
		FChannels.Add(Connection[0]);
		Connection[0].GetTunnel().GetConnectionsList().Add(Connection[0]);
		return result;
	}

	/**
	 * Returns the first match, or null when no connection uses this channel.
	 */
	protected final TElSSHClientTunnelConnection SSH1GetTunnelConnectionByLocalChannel(int Channel) {
		TElSSHClientTunnelConnection result = null;
		int LastIndex = FChannels.GetCount() - 1;
		for (int I = 0; I <= LastIndex; I++) {
			if (((TElSSHClientTunnelConnection) (FChannels.GetItem(I))).GetLocalChannel() == Channel) {
				result = (TElSSHClientTunnelConnection) FChannels.GetItem(I);
				return result;
			}
		}
		return result;
	}

	/**
	 * Returns the first match. Connections still waiting for a remote channel hold -1.
	 */
	protected final TElSSHClientTunnelConnection SSH1GetTunnelConnectionByRemoteChannel(int Channel) {
		TElSSHClientTunnelConnection result = null;
		int LastIndex = FChannels.GetCount() - 1;
		for (int I = 0; I <= LastIndex; I++) {
			if (((TElSSHClientTunnelConnection) (FChannels.GetItem(I))).GetRemoteChannel() == Channel) {
				result = (TElSSHClientTunnelConnection) FChannels.GetItem(I);
				return result;
			}
		}
		return result;
	}

	protected final void SSH2ParseTransportLayerHeader(byte[][] Buffer, int Size) {
		int I = 0;
		byte[] MAC = new byte[0];
		// In state 1 the first block is decrypted before the length is read from it.
		if (FSSH2State.fpcOrdinal() == 1) {
			byte[] Encrypted = Buffer[0];
			byte[][] Decrypted = new byte[1][];
			system.fpc_initialize_array_dynarr(Decrypted, 0);
			Decrypted[0] = Buffer[0];
			SSH2DecryptPacket(Encrypted, 0, Decrypted, 0, Size);
			Buffer[0] = Decrypted[0];
		}
		// Packet length is a big-endian 32-bit value
		I = (Buffer[0][0] & 0xff) << 24
			| (Buffer[0][1] & 0xff) << 16
			| (Buffer[0][2] & 0xff) << 8
			| (Buffer[0][3] & 0xff);
		// The length field counts the padding-length byte, payload, padding and no MAC. The
		// padding-length byte is already read, hence the minus one. For example, length 28 with
		// Size 16 leaves 27 - 11 = 16 bytes still to read.
		FInBufferNeeded = I - 1;
		FPaddingSize = Buffer[0][4] & 0xff;
		// The 5 header bytes (length and padding length) are kept so the MAC can be checked over
		// them later.
		FInBufferHeader = (byte[]) system.fpc_setlength_dynarr_generic(FInBufferHeader, new byte[5], false, true);
		SBUtils.Move(Buffer[0], 0, FInBufferHeader, 0, 5);
		SBUtils.Move(Buffer[0], 5, FInBuffer, 0, Size - 5);
		FInBufferIndex = Size - 5;
		FInBufferNeeded -= FInBufferIndex;
		if (FObfuscatePackets) {
			FInBufferDeobfuscatedBytes = Size - 5;
		}
		// A negative value means the first block already held more than the declared packet. The
		// upper bound allows 256 KiB plus 1 KiB.
		if (FInBufferNeeded > (262144 + 1024) || FInBufferNeeded < 0) {
			DoError(11);
			CloseByError("Invalid packet size");
			return;
		}
		if (FSSH2State.fpcOrdinal() == 1) {
			// In state 1 a MAC trails the packet, so its digest size is added to the bytes still
			// wanted.
			FInBufferNeeded += SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC];
			FInBufferOffset = FInBufferIndex;
		}
		if (FInBufferNeeded != 0) {
			// The check is repeated after the MAC size is added, and an oversized total is refused
			// before any buffering.
			if (FInBufferNeeded >= (262144 + 1024) || FInBufferNeeded < 0) {
				FInBufferNeeded = 0;
				DoError(11);
				CloseByError("Invalid packet size");
				return;
			}
		} else {
			if (FSSH2State.fpcOrdinal() != 1) {
				SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize);
			} else {
				// When MacAlgorithmSC is 4, no MAC is checked here, but its digest size is still
				// subtracted from the payload size below.
				if (FSSH2Params.MacAlgorithmSC != 4) {
					try {
						MAC = (byte[]) system.fpc_setlength_dynarr_generic(MAC, new byte[SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]], false, true);
						SBUtils.Move(FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], MAC, 0, SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]);
						// The MAC is computed over the 5-byte header plus the body up to the
						// trailing MAC.
						if (!SSH2ValidateMAC(FInBufferHeader, (FInBufferHeader == null) ? 0 : FInBufferHeader.length, FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], MAC)) {
							DoError(105);
							CloseByError("Invalid MAC");
							return;
						}
					} finally {
						// This runs on every exit, including the early return after a MAC failure.
						byte[][] MACRef = new byte[1][];
						system.fpc_initialize_array_dynarr(MACRef, 0);
						MACRef[0] = MAC;
						SBUtils.ReleaseArray(MACRef);
						MAC = MACRef[0];
					}
				}
				// The size passed on excludes both the padding and the trailing MAC.
				SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]);
			}
			FInBufferIndex = 0;
			FReceiveState = TSSHReceiveState.rsRecordHeaderWanted;
			// The next header read needs at least 8 bytes, or one full block if the cipher block
			// is larger.
			FInBufferNeeded = SBSSHClient.Max(8, FSSH2Params.EncSCBlockSize);
		}
	}

	protected final void SSH2ParseOnTransportLayer(byte[] Buffer, int Size) {
		int MsgType = 0;
		byte[] Packet = new byte[0];
		if (Size < 0) {
			DoError(6);
			CloseByError("Invalid packet");
			return;
		}
		if ((FSSH2Params.CompAlgorithmSC == 1 || FSSH2Params.CompAlgorithmSC == 2) && FSSH2State.fpcOrdinal() == 1 && FSSH2ZlibInitialized) {
			try {
				SSH2DecompressPacket(Buffer, Size);
				Packet = FDecompressionBuffer;
			} catch (Exception e0) {
				DoError(106);
				CloseByError(e0.getMessage());
				return;
			}
			// From here on, Size is the decompressed length, not the wire length.
			Size = (FDecompressionBuffer == null) ? 0 : FDecompressionBuffer.length;
		} else {
			Packet = Buffer;
		}
		if (Size < 1) {
			DoError(6);
			CloseByError("Invalid packet");
			return;
		}
		MsgType = Packet[0] & 0xff;
		if (MsgType >= 50 && MsgType <= 79) {
			SSH2ParseOnUserauthLayer(Packet, Size);
		} else {
			if (MsgType >= 80 && MsgType <= 127) {
				SSH2ParseOnConnectionLayer(Packet, Size);
			} else {
				switch (MsgType) {
					case 1:
						SSH2ParseServerDisconnect(Packet, Size);
						break;
					case 2:
					case 3:
						// accepted without further handling
						break;
					case 4:
						SSH2ParseServerDebug(Packet, Size);
						break;
					case 6:
						SSH2ParseServerServiceAccept(Packet, Size);
						break;
					case 20:
						SSH2ParseKexInit(Packet, Size);
						break;
					case 21:
						SSH2ParseServerNewkeys(Packet, Size);
						break;
					case 30:
						SSH2ParseKexRSAPubKey(Packet, Size);
						break;
					case 31:
						// Message 31 means different things depending on the key exchange in use
						if (FSSH2Params.KexAlgorithm == 2
							|| FSSH2Params.KexAlgorithm == 3) {
						SSH2ParseKexDHReply(Packet, Size);
						} else {
							if (FSSH2Params.KexAlgorithm == 1
								|| FSSH2Params.KexAlgorithm == 4) {
							SSH2ParseKexDHGexGroup(Packet, Size);
							}
						}
						break;
					case 32:
						SSH2ParseKexRSADone(Packet, Size);
						break;
					case 33:
						SSH2ParseKexDHGexReply(Packet, Size);
						break;
					default:
						DoError(3);
						CloseByError("Invalid packet");
						break;
				}
			}
		}
		// Every packet that passes the size checks advances the sequence number. This includes
		// unknown types and ignored userauth messages. The early returns above do not advance it.
		FSSH2ServerSequenceNumber++;
	}

	protected final void SSH2ParseOnUserauthLayer(byte[] Buffer, int Size) {
		int MsgType = 0;
		// Once authentication has passed, userauth messages are dropped without effect.
		if (FSSH2AuthenticationPassed) {
			return;
		}
		MsgType = Buffer[0] & 0xff;
		if (MsgType >= 51) {
			switch (MsgType) {
				case 51:
					SSH2ParseServerUserauthFailure(Buffer, Size);
					break;
				case 52:
					SSH2ParseServerUserauthSuccess(Buffer, Size);
					break;
				case 53:
					SSH2ParseServerUserauthBanner(Buffer, Size);
					break;
				case 60:
					// Message 60 is shared by several methods; the last method tried decides its meaning
					if (FSSH2LastUserauthMethod == 2) {
						SSH2ParseServerUserauthPKOK(Buffer, Size);
					} else if (FSSH2LastUserauthMethod == 16) {
						SSH2ParseServerUserauthInfoRequest(Buffer, Size);
					} else if (FSSH2LastUserauthMethod == 4) {
						SSH2ParseServerUserauthPasswdChangeReq(Buffer, Size);
					}
					break;
			}
		}
	}

	protected final void SSH2ParseOnConnectionLayer(byte[] Buffer, int Size) {
		int MsgType = 0;
		MsgType = Buffer[0] & 0xff;
		if (MsgType >= 80) {
			switch (MsgType) {
				case 80:
					SSH2ParseServerGlobalRequest(Buffer, Size);
					break;
				case 81:
					SSH2ParseServerRequestSuccess(Buffer, Size);
					break;
				case 82:
					SSH2ParseServerRequestFailure(Buffer, Size);
					break;
				case 90:
					SSH2ParseServerChannelOpen(Buffer, Size);
					break;
				case 91:
					SSH2ParseServerChannelOpenConfirmation(Buffer, Size);
					break;
				case 92:
					SSH2ParseServerChannelOpenFailure(Buffer, Size);
					break;
				case 93:
					SSH2ParseServerChannelWindowAdjust(Buffer, Size);
					break;
				case 94:
					SSH2ParseServerChannelData(Buffer, Size);
					break;
				case 95:
					SSH2ParseServerChannelExtendedData(Buffer, Size);
					break;
				case 96:
					SSH2ParseServerChannelEOF(Buffer, Size);
					break;
				case 97:
					SSH2ParseServerChannelClose(Buffer, Size);
					break;
				case 98:
					SSH2ParseServerChannelRequest(Buffer, Size);
					break;
				case 99:
					SSH2ParseServerChannelSuccess(Buffer, Size);
					break;
				case 100:
					SSH2ParseServerChannelFailure(Buffer, Size);
					break;
			}
		}
	}

	protected final void SSH2ParseKexInit(byte[] Buffer, int Size) {
		TElStringList KexLines = null;
		// The minimum is one message-type byte plus the 16-byte cookie.
		if (Size < 17) {
			DoError(6);
			CloseByError("Invalid packet");
			return;
		}
		// The whole server KEXINIT, including its type byte, is kept verbatim in the handshake
		// params.
		FHandshakeParams.ServerKexInit = (byte[]) system.fpc_setlength_dynarr_generic(FHandshakeParams.ServerKexInit, new byte[Size], false, true);
		SBUtils.Move(Buffer, 0, FHandshakeParams.ServerKexInit, 0, Size);
		KexLines = new TElStringList();
		try {
			try {
				SBUtils.Move(Buffer, 1, FServerCookie, 0, 16);
				int index = 17;
				// The 16-byte cookie is followed by ten algorithm name lists
				for (int I = 0; I < 10; I++) {
					KexLines.Add(SBSSHUtils.ReadString(Buffer, index, Size));
					String Line = KexLines.GetString(KexLines.GetCount() - 1);
					// This skips the 4-byte length prefix plus the name list, assuming one
					// character per byte.
					index += ((Line == null) ? 0 : Line.length()) + 4;
				}
			} catch (Throwable e1) {
				DoError(6);
				CloseByError("Invalid packet");
				return;
			}
			SSH2ChooseAlgorithms(KexLines);
		} finally {
			Object[] t2 = new Object[1]; t2[0] = KexLines; SBUtils.FreeAndNil(t2); KexLines = (TElStringList) t2[0];
		}
		FKexActive = true;
		// The client's own KEXINIT is sent only if it has not been sent already.
		if (!FKexInitSent) {
			SSH2SendKexInit();
			FKexInitSent = true;
		}
		// Algorithms 2 and 3 start Diffie-Hellman at once, while 1 and 4 first request a group.
		// Any other value sends nothing here.
		if (FSSH2Params.KexAlgorithm == 2
			|| FSSH2Params.KexAlgorithm == 3) {
			SSH2KexDHGroupGenerate();
			SSH2SendKexDHInit();
		} else {
			if (FSSH2Params.KexAlgorithm == 1
				|| FSSH2Params.KexAlgorithm == 4) {
				SSH2SendKexDHGexRequest();
			}
		}
	}
}
