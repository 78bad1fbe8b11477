package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject
{
	protected boolean FAssociatedData;
	protected byte[] FNonce;
	protected byte[] FGCMH;
	protected byte[] FAEADY;
	protected byte[] FAEADCtr0;
	protected long FAEADASize;
	protected long FAEADPSize;
	protected long FAssociatedDataSize;
	protected long FPayloadSize;
	protected int FTagSize;
	protected int FBlockSize;
	protected byte[] FVector;
	protected byte[] FTail;

protected void InternalDecryptGCM(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
	byte[] tmp = new byte[0];
	int n;
	int i;
	int j;

	// Only whole blocks are processed here, and any remainder of Count is not touched.
	n = Count / FBlockSize;
	tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[FBlockSize], false, true);
	if (!FAssociatedData)
	{
		for (i = 0; i < (n - 1) + 1; i++)
		{
			SBUtils.Move(Buffer, Ofst, tmp, 0, FBlockSize);
			byte[][] y = new byte[][] { FAEADY };
			// GHASH is fed the ciphertext before it is decrypted, because GCM authenticates
			// ciphertext.
			SBCryptoProvBuiltInSym.GHASH(FAEADY, tmp, FGCMH, y);
			FAEADY = y[0];
			int[] IV0 = new int[1];
			int[] IV1 = new int[1];
			int[] IV2 = new int[1];
			int[] IV3 = new int[1];
			BlockToUints16(FVector, IV0, IV1, IV2, IV3);
			EncryptBlock16(IV0, IV1, IV2, IV3);
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], tmp);
			for (j = 0; j < FBlockSize - 1 + 1; j++)
			{
				Result[0][Offset + j] = (byte)(Buffer[Ofst + j] ^ tmp[j]);
			}
			Offset += FBlockSize;
			Ofst += FBlockSize;
			byte[][] ctr = new byte[][] { FVector };
			byte[][] vec = new byte[][] { FVector };
			SBCryptoProvBuiltInSym.GCMInc32(ctr, vec);
			FVector = vec[0];
		}
	}
	else
	{
		// In the associated-data phase, blocks are only hashed and nothing is written to Result.
		for (i = 0; i < (n - 1) + 1; i++)
		{
			SBUtils.Move(Buffer, Ofst, tmp, 0, FBlockSize);
			byte[][] y = new byte[][] { FAEADY };
			SBCryptoProvBuiltInSym.GHASH(FAEADY, tmp, FGCMH, y);
			FAEADY = y[0];
			Ofst += 16;
		}
	}
	byte[][] tmpRef = new byte[][] { tmp };
	SBUtils.ReleaseArray(tmpRef);
	tmp = tmpRef[0];
}

protected void InternalDecryptCCM(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
	byte[] tmp = new byte[0];
	int n;
	int i;
	int j;

	n = Count / FBlockSize;
	tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[FBlockSize], false, true);
	if (!FAssociatedData)
	{
		for (i = 0; i < (n - 1) + 1; i++)
		{
			int[] IV0 = new int[1];
			int[] IV1 = new int[1];
			int[] IV2 = new int[1];
			int[] IV3 = new int[1];
			BlockToUints16(FVector, IV0, IV1, IV2, IV3);
			EncryptBlock16(IV0, IV1, IV2, IV3);
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], tmp);
			for (j = 0; j < FBlockSize - 1 + 1; j++)
			{
				Result[0][Offset + j] = (byte)(Buffer[Ofst + j] ^ tmp[j]);
				// CCM MACs the plaintext, so the decrypted byte, not the input byte, is chained
				// into the CBC-MAC.
				tmp[j] = (byte)(Result[0][Offset + j] ^ FAEADY[j]);
			}
			Ofst += FBlockSize;
			Offset += FBlockSize;
			BlockToUints16(tmp, IV0, IV1, IV2, IV3);
			EncryptBlock16(IV0, IV1, IV2, IV3);
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], FAEADY);
			byte[][] ctr = new byte[][] { FVector };
			byte[][] vec = new byte[][] { FVector };
			SBCryptoProvBuiltInSym.CCMInc24(ctr, vec);
			FVector = vec[0];
		}
	}
	else
	{
		for (i = 0; i < (n - 1) + 1; i++)
		{
			for (j = 0; j < FBlockSize - 1 + 1; j++)
			{
				// Associated-data blocks go only into the CBC-MAC state and produce no output.
				tmp[j] = (byte)(Buffer[Ofst + j] ^ FAEADY[j]);
			}
			int[] IV0 = new int[1];
			int[] IV1 = new int[1];
			int[] IV2 = new int[1];
			int[] IV3 = new int[1];
			BlockToUints16(tmp, IV0, IV1, IV2, IV3);
			Ofst += FBlockSize;
			EncryptBlock16(IV0, IV1, IV2, IV3);
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], FAEADY);
		}
	}
	byte[][] tmpRef = new byte[][] { tmp };
	SBUtils.ReleaseArray(tmpRef);
	tmp = tmpRef[0];
}

protected void EncryptStreamBlock(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
}

protected void DecryptStreamBlock(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
}

protected void ExpandKeyForEncryption()
{
}

protected void ExpandKeyForDecryption()
{
}

protected void InitializeGCM()
{
	try
	{
		byte[] Buf = new byte[0];
		int i;
		int n;

		try
		{
			// GCM and CCM are defined only for 128-bit block ciphers.
			if (FBlockSize != 16)
			{
				throw new EElBuiltInCryptoProviderError("Invalid cipher mode of operation");
			}

			FGCMH = (byte[])system.fpc_setlength_dynarr_generic(FGCMH, new byte[16], false, true);
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
			FAEADY = (byte[])system.fpc_setlength_dynarr_generic(FAEADY, new byte[16], false, true);
			SBUtils.FillChar(Buf, 16, (byte)0, 0);
			SBUtils.FillChar(FAEADY, 16, (byte)0, 0);
			byte[][] h = new byte[][] { FGCMH };
			// The hash key H is the cipher applied to an all-zero block.
			EncryptBlockArr(Buf, h);
			FGCMH = h[0];
			FAEADCtr0 = (byte[])system.fpc_setlength_dynarr_generic(FAEADCtr0, new byte[16], false, true);

			// Calculate starting counter value (AEAD Ctr0)

			if ((FNonce != null ? FNonce.length : 0) != 12)
			{
				// Round the nonce length up to a multiple of 16 and add one more block for the
				// length field. For example, a 20-byte nonce gives n = 32 and a 48-byte buffer.
				n = ((((FNonce != null ? FNonce.length : 0) + 15) >>> 4) << 4);
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[n + 16], false, true);
				SBUtils.Move(FNonce, 0, Buf, 0, (FNonce != null ? FNonce.length : 0));

				for (i = (FNonce != null ? FNonce.length : 0); i < (n + 16 - 1) + 1; i++)
				{
					Buf[i] = 0;
				}

				// The nonce length in bits goes big-endian into the last bytes of the buffer. A
				// 20-byte nonce gives 160, so the last byte becomes 0xA0 and the bytes before it
				// stay zero.
				int tmp = ((FNonce != null ? FNonce.length : 0) << 3);
				i = ((Buf != null ? Buf.length : 0) - 1);
				while (tmp > 0)
				{
					Buf[i] = (byte)(tmp & 0xFF);
					tmp = tmp >>> 8;
					i--;
				}

				byte[][] ctr0 = new byte[][] { FAEADCtr0 };
				SBCryptoProvBuiltInSym.GHASHData(Buf, FGCMH, ctr0);
				FAEADCtr0 = ctr0[0];
			}
			else
			{
				// A 12-byte nonce skips GHASH and becomes the counter block directly, as nonce ||
				// 00 00 00 01.
				for (i = 0; i < 11 + 1; i++)
				{
					FAEADCtr0[i] = (byte)(FNonce[i]);
				}

				for (i = 12; i < 14 + 1; i++)
				{
					FAEADCtr0[i] = 0;
				}

				FAEADCtr0[15] = 1;
			}

			FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[16], false, true);
			byte[][] ctr = new byte[][] { FAEADCtr0 };
			byte[][] vec = new byte[][] { FVector };
			// Ctr0 is kept unchanged for the tag, and payload counters start at Ctr0 + 1.
			SBCryptoProvBuiltInSym.GCMInc32(ctr, vec);
			FAEADCtr0 = ctr[0];
			FVector = vec[0];
			FAEADASize = 0;
			FAEADPSize = 0;
			// Processing starts in the associated-data phase with both length counters reset.
			FAssociatedData = true;
		}
		finally
		{
			byte[][] bufRef = new byte[][] { Buf };
			SBUtils.ReleaseArray(bufRef);
			Buf = bufRef[0];
		}
	}
	catch (Throwable e)
	{
		throw rethrow$(e);
	}
}

protected void InitializeCCM()
{
	try
	{
		byte[] Buf = new byte[0];
		int n;
		int i;

		try
		{
			if (FBlockSize != 16)
			{
				throw new EElBuiltInCryptoProviderError("Invalid cipher mode of operation");
			}

			n = (FNonce != null ? FNonce.length : 0);

			// A nonce of 7 to 13 bytes leaves a length field of 15 - n bytes, which is 2 to 8
			// bytes.
			if ((n < 7) || (n > 13))
			{
				throw new EElBuiltInCryptoProviderError("Invalid key material");
			}

			if (!system.fpc_bitset_from_string("\u0aaa\u8000").contains(FTagSize))
			{
				throw new EElBuiltInCryptoProviderError("Invalid property value");
			}

			// The payload size must fit in the length field. For example, n = 13 leaves 2 bytes
			// (16 bits), so the payload must be under 65536 bytes.
			if (((15 - n) << 3) < SBCryptoProvBuiltInSym.BitCount(FPayloadSize))
			{
				throw new EElBuiltInCryptoProviderError("Invalid input block size");
			}

			// Calculate IV for payload data processing
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
			// The B0 flags byte holds the tag size in bits 3 to 5 and the length-field size minus
			// one in the low bits. For example, tag 16 with n = 13 gives (14 << 2) | 1 = 0x39.
			Buf[0] = (byte)((((FTagSize - 2) << 2) | (14 - n)) & 0xFF);
			for (i = 0; i < (n - 1) + 1; i++)
			{
				Buf[i + 1] = (byte)(FNonce[i]);
			}

			for (i = n + 1; i < 15 + 1; i++)
			{
				// The payload size is written big-endian into the last 15 - n bytes of B0.
				Buf[i] = (byte)((FPayloadSize >>> ((15 - i) << 3)) & 0xFF);
			}

			if (FAssociatedDataSize <= 0)
			{
				FAssociatedData = false;
			}
			else
			{
				// Bit 0x40 marks that associated data follows.
				Buf[0] = (byte)((Buf[0] | 64) & 0xFF);
				FAssociatedData = true;

				// The associated-data length prefix is 2 bytes below 0xFF00, 0xFF 0xFE plus 4
				// bytes up to 32 bits, and otherwise 0xFF 0xFF plus 8 bytes. FTail keeps this
				// prefix so it is MACed ahead of the data.
				if (FAssociatedDataSize < 0xFF00)
				{
					FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[2], false, true);
					FTail[0] = (byte)((FAssociatedDataSize >>> 8) & 0xFF);
					FTail[1] = (byte)(FAssociatedDataSize & 0xFF);
				}
				else if (FAssociatedDataSize <= 0xFFFFFFFFL)
				{
					FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[6], false, true);
					FTail[0] = (byte)0xFF;
					FTail[1] = (byte)0xFE;
					FTail[2] = (byte)((FAssociatedDataSize >>> 24) & 0xFF);
					FTail[3] = (byte)((FAssociatedDataSize >>> 16) & 0xFF);
					FTail[4] = (byte)((FAssociatedDataSize >>> 8) & 0xFF);
					FTail[5] = (byte)(FAssociatedDataSize & 0xFF);
				}
				else
				{
					FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[10], false, true);
					FTail[0] = (byte)0xFF;
					FTail[1] = (byte)0xFF;
					FTail[2] = (byte)((FAssociatedDataSize >>> 56) & 0xFF);
					FTail[3] = (byte)((FAssociatedDataSize >>> 48) & 0xFF);
					FTail[4] = (byte)((FAssociatedDataSize >>> 40) & 0xFF);
					FTail[5] = (byte)((FAssociatedDataSize >>> 32) & 0xFF);
					FTail[6] = (byte)((FAssociatedDataSize >>> 24) & 0xFF);
					FTail[7] = (byte)((FAssociatedDataSize >>> 16) & 0xFF);
					FTail[8] = (byte)((FAssociatedDataSize >>> 8) & 0xFF);
					FTail[9] = (byte)(FAssociatedDataSize & 0xFF);
				}
			}

			FAEADY = (byte[])system.fpc_setlength_dynarr_generic(FAEADY, new byte[16], false, true);
			byte[][] y = new byte[][] { FAEADY };
			// The encrypted B0 is the first CBC-MAC state.
			EncryptBlockArr(Buf, y);
			FAEADY = y[0];

			// Calculate starting counter value (AEAD Ctr0)

			FAEADCtr0 = (byte[])system.fpc_setlength_dynarr_generic(FAEADCtr0, new byte[16], false, true);

			// Counter blocks keep only the length-field size bits of the flags, and their counter
			// field starts at zero.
			FAEADCtr0[0] = (byte)((Buf[0] & 0x07) & 0xFF);
			for (i = 0; i < (n - 1) + 1; i++)
			{
				FAEADCtr0[i + 1] = (byte)(FNonce[i]);
			}

			for (i = n + 1; i < 15 + 1; i++)
			{
				FAEADCtr0[i] = 0;
			}

			FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[16], false, true);
			byte[][] ctr = new byte[][] { FAEADCtr0 };
			byte[][] vec = new byte[][] { FVector };
			// Payload counters start at Ctr0 + 1, leaving Ctr0 for encrypting the tag.
			SBCryptoProvBuiltInSym.CCMInc24(ctr, vec);
			FAEADCtr0 = ctr[0];
			FVector = vec[0];
		}
		finally
		{
			byte[][] bufRef = new byte[][] { Buf };
			SBUtils.ReleaseArray(bufRef);
			Buf = bufRef[0];
		}
	}
	catch (Throwable e)
	{
		throw rethrow$(e);
	}
}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CryptoClass, int AlgorithmID)
	{
		boolean result = false;
		return result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CryptoClass, byte[] AlgOID)
	{
		boolean result = false;
		return result;
	}
}
