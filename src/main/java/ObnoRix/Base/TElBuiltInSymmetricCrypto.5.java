package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject {
    protected TSBBuiltInSymmetricCryptoMode FMode;
    protected boolean FAssociatedData;
    protected byte[] FAEADY;
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
	
	protected int FBlockSize;

	protected byte[] FVector;

	/**
	 * Encrypts Size bytes from Buffer at InIndex into OutBuffer[0] at OutIndex while updating the
	 * CCM authentication state; OutBuffer is a one-element holder so the callee may write through
	 * it.
	 */
	protected void InternalEncryptCCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		byte[] Block = new byte[0];
		int i;
		int Y0 = 0; 
		int Y1 = 0; 
		int Y2 = 0; 
		int Y3 = 0 ;
		int z, Count, BIIndex, BOIndex;
		// one-element holders for the block words passed by reference
		int[] Y0Ref = new int[1];
		int[] Y1Ref = new int[1];
		int[] Y2Ref = new int[1];
		int[] Y3Ref = new int[1];

		// Only whole blocks are processed; trailing bytes beyond Count * FBlockSize are ignored,
		// so Size of 20 with 16-byte blocks handles one block and drops 4 bytes.
		Count = Size / FBlockSize;

		// CBC-MAC over the input blocks
		Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
		BIIndex = InIndex;
		
		// The running CBC-MAC state lives in FAEADY between calls: it is loaded here and written
		// back after the loop, so successive calls continue one MAC over all data fed so far.
		BlockToUints16(FAEADY, Y0Ref, Y1Ref, Y2Ref, Y3Ref);
		Y0 = Y0Ref[0];
		Y1 = Y1Ref[0];
		Y2 = Y2Ref[0];
		Y3 = Y3Ref[0];
		z = Count - 1;
		// The loop always steps 16 bytes per block regardless of FBlockSize, so this path assumes
		// 16-byte blocks.
		for (i = 0; i <= z; i++) {
			// Bytes are packed little-endian into the four words, matching the word order
			// BlockToUints16 and UIntsToBlock16 use; the MAC step is Y = E(Y xor block).
			Y0 ^= Buffer[BIIndex] & 0xff; 
			Y0 ^= (Buffer[BIIndex + 1] & 0xff) << 8;
			Y0 ^= (Buffer[BIIndex + 2] & 0xff) << 16;
			Y0 ^= (Buffer[BIIndex + 3] & 0xff) << 24;

			Y1 ^= Buffer[BIIndex + 4] & 0xff;
			Y1 ^= (Buffer[BIIndex + 5] & 0xff) << 8;
			Y1 ^= (Buffer[BIIndex + 6] & 0xff) << 16;
			Y1 ^= (Buffer[BIIndex + 7] & 0xff) << 24;

			Y2 ^= Buffer[BIIndex + 8] & 0xff;
			Y2 ^= (Buffer[BIIndex + 9] & 0xff) << 8;
			Y2 ^= (Buffer[BIIndex + 10] & 0xff) << 16;
			Y2 ^= (Buffer[BIIndex + 11] & 0xff) << 24;

			Y3 ^= Buffer[BIIndex + 12] & 0xff;
			Y3 ^= (Buffer[BIIndex + 13] & 0xff) << 8;
			Y3 ^= (Buffer[BIIndex + 14] & 0xff) << 16;
			Y3 ^= (Buffer[BIIndex + 15] & 0xff) << 24;
			
			BIIndex += 16;
			Y0Ref[0] = Y0;
			Y1Ref[0] = Y1;
			Y2Ref[0] = Y2;
			Y3Ref[0] = Y3;
			EncryptBlock16(Y0Ref, Y1Ref, Y2Ref, Y3Ref);
			Y0 = Y0Ref[0];
			Y1 = Y1Ref[0];
			Y2 = Y2Ref[0];
			Y3 = Y3Ref[0];
		}
		UIntsToBlock16(Y0,Y1,Y2,Y3,FAEADY);

		//xor with encrypted vector
		if (!FAssociatedData) {
			BIIndex = InIndex;
			BOIndex = OutIndex;
			z = Count - 1;

			for (i = 0; i <= z; i++) {
				// Counter mode: the keystream is E(FVector), and the plaintext goes into the MAC
				// before being encrypted, which is the CCM order the decryption side must reverse.
				BlockToUints16(FVector, Y0Ref, Y1Ref, Y2Ref, Y3Ref);
				EncryptBlock16(Y0Ref, Y1Ref, Y2Ref, Y3Ref);
				Y0 = Y0Ref[0];
				Y1 = Y1Ref[0];
				Y2 = Y2Ref[0];
				Y3 = Y3Ref[0];
				// Each output byte is the matching keystream byte xor input byte; the outer mask
				// keeps only the low 8 bits before the cast.
				OutBuffer[0][BOIndex] = (byte)((Y0 ^ Buffer[BIIndex] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 1] = (byte)((Y0 >>> 8 ^ Buffer[BIIndex + 1] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 2] = (byte)((Y0 >>> 16 ^ Buffer[BIIndex + 2] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 3] = (byte)((Y0 >>> 24 ^ Buffer[BIIndex + 3] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 4] = (byte)((Y1 ^ Buffer[BIIndex + 4] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 5] = (byte)((Y1 >>> 8 ^ Buffer[BIIndex + 5] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 6] = (byte)((Y1 >>> 16 ^ Buffer[BIIndex + 6] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 7] = (byte)((Y1 >>> 24 ^ Buffer[BIIndex + 7] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 8] = (byte)((Y2 ^ Buffer[BIIndex + 8] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 9] = (byte)((Y2 >>> 8 ^ Buffer[BIIndex + 9] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 10] = (byte)((Y2 >>> 16 ^ Buffer[BIIndex + 10] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 11] = (byte)((Y2 >>> 24 ^ Buffer[BIIndex + 11] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 12] = (byte)((Y3 ^ Buffer[BIIndex + 12] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 13] = (byte)((Y3 >>> 8 ^ Buffer[BIIndex + 13] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 14] = (byte)((Y3 >>> 16 ^ Buffer[BIIndex + 14] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 15] = (byte)((Y3 >>> 24 ^ Buffer[BIIndex + 15] & 0xff) & 0xff);
				BOIndex += 16;
				BIIndex += 16;
				byte[][] tempIn = new byte[1][];
				system.fpc_initialize_array_dynarr(tempIn, 0);
				tempIn[0] = FVector;
				byte[][] tempOut = new byte[1][];
				system.fpc_initialize_array_dynarr(tempOut, 0);
				tempOut[0] = FVector;
				// CCMInc24 advances the counter block once per 16-byte block, after the current
				// counter has been used, so the first block uses the counter as it was on entry.
				SBCryptoProvBuiltInSym.CCMInc24(tempIn, tempOut);
				FVector = tempIn[0];
				FVector = tempOut[0];
			}
		}
		byte[][] tempBlock = new byte[1][];
		system.fpc_initialize_array_dynarr(tempBlock, 0);
		tempBlock[0] = Block;
		SBUtils.ReleaseArray(tempBlock);
		Block = tempBlock[0];
	}

	/**
	 * Picks the block routine for decryption from the mode ordinal and block size and stores it in
	 * FInternalDecryptFunction; stream ciphers skip selection entirely.
	 */
	protected final void InternalDecryptInit() {
		try {
		if (!GetIsStreamCipher()) {
			if (FMode.fpcOrdinal() == 1 && (FBlockSize == 8)) { // ecb8
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptECB8", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 1 && (FBlockSize == 16)) { // ecb16
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptECB16", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 2 && (FBlockSize == 8)) { // cbc8
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCBC8", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 2 && (FBlockSize == 16)) { // cbc16
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCBC16", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 3 && (FBlockSize == 8)) { // ctr8
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCTR8", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 3 && (FBlockSize == 16)) { // ctr16
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCTR16", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 4 && (FBlockSize == 8)) { // cfb88
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCFB88", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 4 && (FBlockSize == 16)) { // cfb816
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCFB816", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 6 && (FBlockSize == 16)) {
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptGCM", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
				// GCM is only accepted with 16-byte blocks and its state is set up here, after the
				// routine is chosen.
				InitializeGCM();
			} else
			if (FMode.fpcOrdinal() == 5) {
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCCM", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
				// CCM is chosen for any block size, unlike the other modes, and its state is set
				// up right after.
				InitializeCCM();
			} else
			if (FMode.fpcOrdinal() == 0 && (GetIsStreamCipher())) {
				(new TSBSymmetricCryptoProcessingFunction()).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
				throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
		}
		} catch (Throwable undeclared$) {
			// Checked exceptions such as ClassNotFoundException from Class.forName are passed on
			// through rethrow$.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Decrypts whole 8-byte blocks in place order; bytes past Count * FBlockSize are not touched.
	 */
	protected void InternalDecryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count, Index;
		int I1, I2;
		int OI1, OI2;

		Count = Size / FBlockSize;
		for (Index = 0; Index <= Count - 1; Index++) {
			// Two little-endian 32-bit words per block; for bytes 01 02 03 04, I1 is 0x04030201.
			I1 = Buffer[InIndex] & 0xff | (Buffer[InIndex + 1] & 0xff) << 8 | (Buffer[InIndex + 2] & 0xff) << 16
					| (Buffer[InIndex + 3] & 0xff) << 24;

			I2 = Buffer[InIndex + 4] & 0xff | (Buffer[InIndex + 5] & 0xff) << 8 | (Buffer[InIndex + 6] & 0xff) << 16
					| (Buffer[InIndex + 7] & 0xff) << 24;
			InIndex += 8;

			int[] I1Ref = { I1 };
			int[] I2Ref = { I2 };
			DecryptBlock8(I1Ref, I2Ref);

			OI1 = I1Ref[0];
			OI2 = I2Ref[0];
			// write decrypted data to dest buffer
			OutBuffer[0][OutIndex] = (byte)(OI1 & 0xff);
			OutBuffer[0][OutIndex + 1] = (byte)(OI1 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 2] = (byte)(OI1 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 3] = (byte)(OI1 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 4] = (byte)(OI2 & 0xff);
			OutBuffer[0][OutIndex + 5] = (byte)(OI2 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 6] = (byte)(OI2 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 7] = (byte)(OI2 >>> 24 & 0xff);
			OutIndex += 8;
		}
	}

	/**
	 * Same as the 8-byte ECB routine but with four words per 16-byte block.
	 */
	protected void InternalDecryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count, Index;
		int I1, I2, I3, I4;
		int OI1, OI2, OI3, OI4;

		Count = Size / FBlockSize;
		for (Index = 0; Index <= Count - 1; Index++) {

			I1 = Buffer[InIndex] & 0xff | (Buffer[InIndex + 1] & 0xff) << 8 | (Buffer[InIndex + 2] & 0xff) << 16
					| (Buffer[InIndex + 3] & 0xff) << 24;

			I2 = Buffer[InIndex + 4] & 0xff | (Buffer[InIndex + 5] & 0xff) << 8 | (Buffer[InIndex + 6] & 0xff) << 16
					| (Buffer[InIndex + 7] & 0xff) << 24;

			I3 = Buffer[InIndex + 8] & 0xff | (Buffer[InIndex + 9] & 0xff) << 8 | (Buffer[InIndex + 10] & 0xff) << 16
					| (Buffer[InIndex + 11] & 0xff) << 24;

			I4 = Buffer[InIndex + 12] & 0xff | (Buffer[InIndex + 13] & 0xff) << 8 | (Buffer[InIndex + 14] & 0xff) << 16
					| (Buffer[InIndex + 15] & 0xff) << 24;
			InIndex += 16;

			int[] I1Ref = { I1 };
			int[] I2Ref = { I2 };
			int[] I3Ref = { I3 };
			int[] I4Ref = { I4 };
			DecryptBlock16(I1Ref, I2Ref, I3Ref, I4Ref);

			OI1 = I1Ref[0];
			OI2 = I2Ref[0];
			OI3 = I3Ref[0];
			OI4 = I4Ref[0];
			// write processed data to dest buffer
			OutBuffer[0][OutIndex] = (byte)(OI1 & 0xff);
			OutBuffer[0][OutIndex + 1] = (byte)(OI1 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 2] = (byte)(OI1 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 3] = (byte)(OI1 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 4] = (byte)(OI2 & 0xff);
			OutBuffer[0][OutIndex + 5] = (byte)(OI2 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 6] = (byte)(OI2 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 7] = (byte)(OI2 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 8] = (byte)(OI3 & 0xff);
			OutBuffer[0][OutIndex + 9] = (byte)(OI3 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 10] = (byte)(OI3 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 11] = (byte)(OI3 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 12] = (byte)(OI4 & 0xff);
			OutBuffer[0][OutIndex + 13] = (byte)(OI4 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 14] = (byte)(OI4 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 15] = (byte)(OI4 >>> 24 & 0xff);
			OutIndex += 16;
		}
	}

}
