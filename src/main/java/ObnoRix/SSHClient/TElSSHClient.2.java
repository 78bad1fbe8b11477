package ObnoRix.SSHClient;
import ObnoRix.Base.SBConstants;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TSSHReceiveState;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass 
{
	public static final class ArrangeSymmetricCiphersFrame 
	{
		public TElSSHClient self;
	}

	public static class AnalyseBufferFrame 
	{
	}

	protected TSSHClientState FClientState;
	protected byte[] FDecompressionBuffer;
	protected int[] FPreferredSymCiphers;
	protected boolean FKexInitSent;
	protected boolean FForwardKexinit;

	protected final void AnalyseBuffer() 
	{
		AnalyseBufferFrame frame = new AnalyseBufferFrame();
        byte[] ServerIdLine = new byte[0];
        byte[] LOrigDigest = new byte[0];
        byte[] DecryptedData = new byte[0];

        // looking for Server Identification Line
        // May also parse the SSH Kex phase
        ServerIdLine = new byte[0];
        try
        {

            // client state 0: server identification not received yet
            if (FClientState.fpcOrdinal() == 0)
                for (int Index = 0, stop = FInBufferIndex - 1; Index <= stop; Index++)
                {
                    if (FObfuscateHandshake && (FInBufferDeobfuscatedBytes <= Index))
                    {
                        DeobfuscateInput(FInBuffer, Index, 1);
                        FInBufferDeobfuscatedBytes = Index + 1;
                    }
                    if ((FInBuffer[Index] & 0xFF) == 0x0A) // terminator
                    {
                    	// Only a line that holds SSH_IDENTIFIER before its LF is taken as the
                    	// server ID. Other lines are passed over and scanning goes on to the next
                    	// LF.
                    	int SshIdIndex = SBSSHClient.MemPos(SBSSHConstants.SSH_IDENTIFIER, 4, FInBuffer, Index);
                        if ((SshIdIndex >= 0) && (SshIdIndex < Index))
                        {
                            if ((Index > 0) && (FInBuffer[Index - 1] & 0xFF) == 0x0D)
                                FServerNewLine = SBConstants.CRLFByteArray;
                            else
                                FServerNewLine = SBConstants.LFByteArray;
                            // Index is the LF position, so only the bytes before the terminator
                            // are searched for the line.
                            ServerIdLine = ExtractServerIdLine(frame, FInBuffer, Index);
                            // we have Server ID string here
                            ParseServerIdentificationString(ServerIdLine, (ServerIdLine != null)? ServerIdLine.length : 0);
                            if (FLastError == 0)
                            {
                                SendIdentificationString(); // version should be parsed by now

                                // if SSH2 and KEXInit forwarding is needed
                                if (FVersion == 2 && FForwardKexinit)
                                {
                                    TElStringList KexLines = new TElStringList();
                                    try
                                    {
                                        GenerateKexInit(KexLines);
                                        SSH2ChooseAlgorithms(KexLines);
                                        SSH2SendKexInit();
                                        FKexInitSent = true;
                                    }
                                    finally
                                    {
                                        { Object[] freeTempObj = { KexLines }; KexLines = null; SBUtils.FreeAndNil(freeTempObj); }
                                    }
                                }
                            }

                            // Bytes after the LF may already hold the server's first packet. They
                            // are moved to FInSpool and fed back through DataAvailable under the
                            // new receive state, so they are not lost.
                            Index++;
                            if (FInBufferIndex > Index)
                            {
                                FInSpool = new byte[FInBufferIndex - Index];
                                SBUtils.Move(FInBuffer, (int) (Index), FInSpool, 0, (int)(FInBufferIndex - Index));
                            }
                            // The buffer is reset before DataAvailable runs, so the spooled bytes
                            // land at offset 0.
                            FInBufferIndex = 0;
                            if (FObfuscateHandshake)
                                FInBufferDeobfuscatedBytes = 0;

                            // SSH1 first reads a 4-byte length field. SSH2 first reads one 8-byte
                            // block.
                            if (FVersion != 2)
                                FInBufferNeeded = 4; // header
                            else
                                FInBufferNeeded = 8 /*SSHBlockAlignment*/;
                            FReceiveState = TSSHReceiveState.rsRecordHeaderWanted;

                            while (((FInSpool != null ? FInSpool.length : 0) > 0))
                                DataAvailable();
                            // The spooled data has been handled, so scanning the old buffer must
                            // stop here.
                            break;
                        }
                    }
                }

            else
                // receive state 0: record header wanted
                if (FReceiveState.fpcOrdinal() == 0)
                {
                    // The state moves to record-wanted before the header is parsed.
                    FReceiveState = TSSHReceiveState.rsRecordWanted;
                    if (FVersion != 2)
                    {
                        // This reads a big-endian 32-bit length. A set top bit makes it negative,
                        // which the range check below rejects.
                        FInBufferNeeded = ((((FInBuffer[1] & 0xFF) << 16) | ((FInBuffer[0] & 0xFF) << 24)) | ((FInBuffer[2] & 0xFF) << 8)) | (FInBuffer[3] & 0xFF);
                        // calculate padding
                        FPaddingSize = 8 - FInBufferNeeded % 8;
                        FInBufferNeeded = FInBufferNeeded + FPaddingSize;
                        // Totals at or above 263168, or negative totals, close the connection
                        // before any buffer is sized from them.
                        if ((FInBufferNeeded >= 263168) || (FInBufferNeeded < 0))
                        {
                            DoError(11);
                            CloseByError("Invalid packet size");
                            return;
                        }
                        // The record body is read from offset 0, over the 4-byte header.
                        FInBufferIndex = 0;
                    }
                    else
                    {
                        if (FObfuscatePackets)
                        {
                        	// Only the bytes that arrived since the last transform are processed.
                        	// After that the mark moves to FInBufferIndex.
                        	DeobfuscateInput(FInBuffer, FInBufferDeobfuscatedBytes, FInBufferIndex - FInBufferDeobfuscatedBytes);
                            FInBufferDeobfuscatedBytes = FInBufferIndex;
                        }
                        // The one-element array lets SSH2ParseTransportLayerHeader replace
                        // FInBuffer. The result is copied back on the next line.
                        byte[][] headerRef = { FInBuffer };
                        SSH2ParseTransportLayerHeader(headerRef, FInBufferIndex);
                        FInBuffer = headerRef[0];
                    }
                }

                else
                    // receive state 1: record wanted
                    if (FReceiveState.fpcOrdinal() == 1)
                    {
                        if (FObfuscatePackets)
                        {
                            DeobfuscateInput(FInBuffer, FInBufferDeobfuscatedBytes, FInBufferIndex - FInBufferDeobfuscatedBytes);
                            FInBufferDeobfuscatedBytes = FInBufferIndex;
                        }

                        if (FVersion != 2)
                        {
                            SSH1ParseOnTransportLayer(FInBuffer, FInBufferIndex);
                            FInBufferNeeded = 4;
                        }
                        else
                        {
                            // SSH2 state 1: packets are decrypted and MAC-checked here
                            if (FSSH2State.fpcOrdinal() == 1)
                            {
                            	// Decryption covers FInBufferOffset up to the start of the
                            	// trailing MAC. The MAC bytes stay as received.
                            	DecryptedData = new byte[FInBufferIndex - FInBufferOffset - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]];
                                SBUtils.Move(FInBuffer, (int)(FInBufferOffset), DecryptedData, 0, (DecryptedData != null ? DecryptedData.length : 0));
                                byte[][] decryptedRef = { DecryptedData };
                                SSH2DecryptPacket(DecryptedData, 0, decryptedRef, 0, (DecryptedData != null ? DecryptedData.length : 0));
                                DecryptedData = decryptedRef[0];
                                // The plaintext is written back in place, so the MAC check and the
                                // parser below see decrypted bytes.
                                SBUtils.Move(DecryptedData, 0, FInBuffer, (int)(FInBufferOffset), (DecryptedData != null ? DecryptedData.length : 0));
                                // MAC algorithm 4 carries no digest
                                if (FSSH2Params.MacAlgorithmSC != 4)
                                {
                                	if (FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC] < 0)
                                    {
                                        DoError(105);
                                        CloseByError("Invalid MAC");
                                        return;
                                    }
                                    LOrigDigest = new byte[SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]];
                                    SBUtils.Move(FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], LOrigDigest, 0, (LOrigDigest != null ? LOrigDigest.length : 0));
                                    // The MAC is checked over FInBufferHeader plus the buffer up
                                    // to where the received digest starts.
                                    if (!SSH2ValidateMAC(FInBufferHeader, (FInBufferHeader != null ? FInBufferHeader.length : 0), FInBuffer, FInBufferIndex - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC], LOrigDigest))
                                    {
                                        DoError(105);
                                        CloseByError("Invalid MAC");
                                        return;
                                    }
                                }
                                // The payload length excludes both the padding and the MAC.
                                SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize - SBSSHConstants.SSH2MacDigestSizes[FSSH2Params.MacAlgorithmSC]);
                            }
                            else
                                SSH2ParseOnTransportLayer(FInBuffer, FInBufferIndex - FPaddingSize);
                            // The next header read is at least one server-to-client cipher block,
                            // and never less than 8 bytes.
                            FInBufferNeeded = SBSSHClient.Max(8, FSSH2Params.EncSCBlockSize);
                        }

                        FInBufferIndex = 0;
                        if (FObfuscatePackets)
                            FInBufferDeobfuscatedBytes = 0;
                        FReceiveState = TSSHReceiveState.rsRecordHeaderWanted;
                    }
        }
        finally
        {
            // The release runs in finally, so the temporary buffers are freed on the early returns
            // after DoError too.
            SBUtils.ReleaseBuffer(new byte[][] { ServerIdLine });
            SBUtils.ReleaseArray(new byte[][] { LOrigDigest });
            SBUtils.ReleaseArray(new byte[][] { DecryptedData });
        }
    }

	/**
	 * Extracts server identification line from the incoming packet.
	 * @param Buffer Buffer from which server identification line should be extracted.
	 * @param Size Size of the buffer.
	 * @return Server identification line.
	 */
	public static final byte[] ExtractServerIdLine(AnalyseBufferFrame parent, byte[] Buffer, int Size) 
	{
		byte[] result = new byte[0];
		int IdxId, IdxEOL, Len;

		// When the identifier is found at 0 and the text is "SSH-2.0-x" followed by CR, then LF at
		// Size 10, IdxEOL is 9 and Len is 9, so the CR is excluded. Without a CR, Len runs up to
		// Size.
		result = SBUtils.EmptyBuffer();
		IdxId = SBSSHClient.MemPos(SBSSHConstants.SSH_IDENTIFIER, 4, Buffer, Size);
		IdxEOL = -1;
		for (int index = IdxId + 1; index <= Size - 1; index++)
		{
			int ch = Buffer[index] & 0xFF;
			if (ch == 10 || ch == 13)
			{
				IdxEOL = index;
				break;
			}
		}
		if (IdxEOL <= 0)
			Len = Size - IdxId;
		else
			Len = IdxEOL - IdxId;
		result = SBUtils.CloneBuffer(Buffer, IdxId, Len);
		return result;
	}

	protected final boolean DecomprFunc(byte[] Buffer, int Size, TObject Param) 
	{
		int OldLen;

		OldLen = (FDecompressionBuffer != null ? FDecompressionBuffer.length : 0);
		// Each call appends one decompressed chunk: 100 bytes held plus Size 30 gives 130. The
		// result is always true.
		FDecompressionBuffer = (byte[])system.fpc_setlength_dynarr_generic(FDecompressionBuffer, new byte[OldLen + Size], false, true);
		SBUtils.Move(Buffer, 0, FDecompressionBuffer, OldLen, Size);
		boolean result = true;
		return result;
	}

	protected final void ArrangeSymmetricCiphers() 
	{
		ArrangeSymmetricCiphersFrame frame = new ArrangeSymmetricCiphersFrame();
		frame.self = this;
		// The list is rebuilt from empty on every call. The order of the calls below is the
		// preference order.
		frame.self.FPreferredSymCiphers = new int[0];
		// preferred cipher order; only enabled algorithms are added
		AddSymmetricCipher(frame, 7);
		AddSymmetricCipher(frame, 6);
		AddSymmetricCipher(frame, 5);
		AddSymmetricCipher(frame, 11);
		AddSymmetricCipher(frame, 13);
		AddSymmetricCipher(frame, 1);
		AddSymmetricCipher(frame, 4);
		AddSymmetricCipher(frame, 3);
		AddSymmetricCipher(frame, 2);
		AddSymmetricCipher(frame, 10);
		AddSymmetricCipher(frame, 9);
		AddSymmetricCipher(frame, 8);
		AddSymmetricCipher(frame, 12);
		AddSymmetricCipher(frame, 0);
		AddSymmetricCipher(frame, 15);
		AddSymmetricCipher(frame, 29);
		AddSymmetricCipher(frame, 30);
		AddSymmetricCipher(frame, 16);
		AddSymmetricCipher(frame, 17);
		AddSymmetricCipher(frame, 18);
		AddSymmetricCipher(frame, 28);
		AddSymmetricCipher(frame, 20);
		AddSymmetricCipher(frame, 21);
		AddSymmetricCipher(frame, 22);
		AddSymmetricCipher(frame, 23);
		AddSymmetricCipher(frame, 24);
		AddSymmetricCipher(frame, 25);
		AddSymmetricCipher(frame, 26);
		AddSymmetricCipher(frame, 27);
		AddSymmetricCipher(frame, 19);
		AddSymmetricCipher(frame, 14);
	}

	public static final void AddSymmetricCipher(ArrangeSymmetricCiphersFrame frame, int Alg) 
	{
		int OldLen;

		// Algorithms that GetEncryptionAlgorithm reports as disabled are skipped. The array grows
		// by one and keeps its earlier entries in order.
		if (frame.self.GetEncryptionAlgorithm((short)Alg))
		{
			OldLen = (frame.self.FPreferredSymCiphers != null ? frame.self.FPreferredSymCiphers.length : 0);
			frame.self.FPreferredSymCiphers = (int[])system.fpc_setlength_dynarr_generic(frame.self.FPreferredSymCiphers, new int[OldLen + 1], false, true);
			frame.self.FPreferredSymCiphers[OldLen] = Alg;
		}
	}

}
