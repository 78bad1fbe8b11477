/*
 * Computes fixed-length message authentication tags of 4, 8, 12 or 16 bytes from a key of up to 16
 * bytes and a caller-supplied nonce. The key is expanded by SBAES into a 44-word schedule. That
 * schedule seeds the nonce stage held in fPDF and, through SBUMAC.KDF, the hashing keys held in
 * fHash. Messages go through SBUMAC.NH in 1024-byte blocks. A message of at most 1024 bytes passes
 * its single NH result to SBUMAC.IP_Short, while a longer one folds each block result through
 * SBUMAC.Poly_Hash and finishes with SBUMAC.IP_Long. The hashed tag is then combined with the
 * nonce by SBUMAC.PDF_gen_XOR, and the state is reset for the next message.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Callers either stream a message with repeated Update calls followed by Final, or hash one buffer
 * with Calculate. Calculate begins with Reset, so it discards any partly streamed message. The
 * no-argument constructor sets no key and no tag length; only clone fills such an instance in.
 */
public class TElUMAC extends TObject
{
	/**
	 * Hashing keys and running state: NH state, per-stream polynomial keys and accumulators,
	 * inner-product keys, translation bytes, and the byte count Msg_Len.
	 */
	protected TUHASHContext fHash;
	protected TPDFContext fPDF;
	/**
	 * Tag length in bytes, one of 4, 8, 12 or 16 once a key is set.
	 */
	protected int fOutputLen;
	/**
	 * Number of hash streams, fOutputLen / 4, so 1 to 4; it sizes every per-stream array in fHash.
	 */
	protected int fStreams;

	/**
	 * Sets the tag length, sizes all arrays and derives every key from Key; it throws on any tag
	 * length other than 4, 8, 12 or 16.
	 */
	protected final void Initialize_UMAC(byte[] Key, int TagLen)
	{
		try
		{
			byte[] aKey = new byte[16];
			int[] PRF_Key = new int[44];
			int tagSize = TagLen;
			// The check runs before any field is written, so a rejected length leaves the earlier
			// configuration in place.
			if ((tagSize == 4) || (tagSize == 8) || (tagSize == 12) || (tagSize == 16))
			{
			}
			else
			{
				throw new EObnoRixError("Invalid UMAC tag size");
			}

			fOutputLen = TagLen;
			// For example, TagLen 12 gives 3 streams.
			fStreams = fOutputLen/4;

			// Arrays must be sized for the new stream count before UHASH_Init writes keys into
			// them.
			Init_Members();

			// Zero-fills the 16-byte key buffer so that a shorter key is padded.
			int index = 0;
			index--;
			do
			{
				index++;
				aKey[index] = 0;
			}
			while (!(index >= 15));

			// A null key counts as length 0, and bytes past the 16th are ignored, so a 20-byte key
			// is cut to its first 16.
			int N = ((Key) != null ? (Key).length : 0);
			if (N > 16)
				N = 16;

			int lastIndex = N - 1;
			index = 0;
			if (lastIndex >= index)
			{
				index--;
				do
				{
					index++;
					aKey[index] = (byte)(Key[index] & 0xff);
				}
				while (!(lastIndex <= index));
			}

			// Expands the 16 bytes into the 44-word AES-128 schedule, which keys both the nonce
			// stage and every KDF call in UHASH_Init.
			SBAES.ExpandKeyForEncryption128(aKey, PRF_Key);
			SBUMAC.PDF_Init(fPDF, PRF_Key);
			UHASH_Init(PRF_Key);
		}
		catch (Throwable e)
		{
			// Passes on any exception unchanged, checked or not.
			throw rethrow(e);
		}
	}

	/**
	 * After NH_Init takes its own key, derives the per-stream keys with KDF index 2 for polynomial
	 * keys, 3 for inner-product keys and 4 for translation bytes. Init_Members must already have
	 * sized the arrays for fStreams.
	 */
	protected final void UHASH_Init(int[] PRF_Key)
	{
		{
			byte[] Buf = new byte[0];

			// Shift binds looser than addition, so the size is ((fStreams * 8) + 4) * 8 bytes: 96
			// for one stream, 288 for four. The same buffer is refilled by the second KDF call.
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(fStreams << 3) + 4 << 3], false, true);
			SBUMAC.NH_Init(fHash.Hash, PRF_Key);

			int last, index;
			{
				byte[][] bufSbumac1 = new byte[1][];
				system.fpc_initialize_array_dynarr(bufSbumac1, 0);
				bufSbumac1[0] = Buf;
				SBUMAC.KDF(bufSbumac1, PRF_Key, 2, (Buf) != null ? (Buf).length : 0);
				Buf = bufSbumac1[0];
			}

			last = fStreams - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					// Each stream reads its key at position index * 3 in Buf; the byte order is
					// fixed afterwards by Endian_Convert_if_LE_8.
					long ww = SBUMAC.Get_UINT64(Buf, index * 3);
					fHash.Poly_Key_8[index] = ww;
					{
						long[][] arrSbumac = new long[1][];
						system.fpc_initialize_array_dynarr(arrSbumac, 0);
						arrSbumac[0] = fHash.Poly_Key_8;
						SBUMAC.Endian_Convert_if_LE_8(arrSbumac, index, 1);
						fHash.Poly_Key_8 = arrSbumac[0];
					}

					// The mask clears the top seven bits of each 32-bit half of the key.
					ww = fHash.Poly_Key_8[index] & 0x1ffffff01ffffffL;
					fHash.Poly_Key_8[index] = ww;
					// Accumulators start at 1; Reset restores this same value.
					fHash.Poly_Accum[index] = 1;
				}
				while (!(last <= index));
			}

			{
				byte[][] bufSbumac2 = new byte[1][];
				system.fpc_initialize_array_dynarr(bufSbumac2, 0);
				bufSbumac2[0] = Buf;
				SBUMAC.KDF(bufSbumac2, PRF_Key, 3, (Buf) != null ? (Buf).length : 0);
				Buf = bufSbumac2[0];
			}

			last = fStreams - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					// Stream index takes IP_Keys[4*index .. 4*index+3] from Buf positions
					// 8*index+4 to 8*index+7; for stream 1 that is positions 12 to 15 into
					// IP_Keys[4..7].
					int i4 = index << 2;
					int i8 = (index << 3) + 4;

					int j = 0;
					j--;
					do
					{
						j++;
						long ww = SBUMAC.Get_UINT64(Buf, i8 + j);
						fHash.IP_Keys[i4 + j] = ww;
					}
					while (!(j >= 3));
				}
				while (!(last <= index));
			}

			{
				long[][] arrSbumac = new long[1][];
				system.fpc_initialize_array_dynarr(arrSbumac, 0);
				arrSbumac[0] = fHash.IP_Keys;
				SBUMAC.Endian_Convert_if_LE_8(arrSbumac, 0, (fHash.IP_Keys) != null ? (fHash.IP_Keys).length : 0);
				fHash.IP_Keys = arrSbumac[0];
			}

			last = (fStreams << 2) - 1;
			index = 0;
			if (last >= index)
			{
				index--;
				do
				{
					index++;
					// Each of the fStreams * 4 inner-product keys is reduced modulo SBUMAC.p36.
					fHash.IP_Keys[index] = SBUMAC.Calc_MOD(fHash.IP_Keys[index], SBUMAC.p36);
				}
				while (!(last <= index));
			}
			{
				byte[][] trSbumac = new byte[1][];
				system.fpc_initialize_array_dynarr(trSbumac, 0);
				trSbumac[0] = fHash.IP_Trans;
				// Four translation bytes per stream, converted below as fStreams 32-bit words.
				SBUMAC.KDF(trSbumac, PRF_Key, 4, fStreams << 2);
				fHash.IP_Trans = trSbumac[0];
			}

			{
				byte[][] trSbumac = new byte[1][];
				system.fpc_initialize_array_dynarr(trSbumac, 0);
				trSbumac[0] = fHash.IP_Trans;
				SBUMAC.Endian_Convert_if_LE_4(trSbumac, 0, fStreams);
				fHash.IP_Trans = trSbumac[0];
			}

			{
				byte[][] bufSbumac4 = new byte[1][];
				system.fpc_initialize_array_dynarr(bufSbumac4, 0);
				bufSbumac4[0] = Buf;
				SBUtils.ReleaseArray(bufSbumac4);
				Buf = bufSbumac4[0];
			}

		}
	}

	/**
	 * Sizes every per-stream array for the current fStreams and zeroes the counters. NH_Key gets
	 * 16 bytes per extra stream beyond 1024, so 1072 for four streams. It must run after fStreams
	 * is set and before any key or state is written.
	 */
	protected final void Init_Members()
	{
		fHash.Poly_Key_8 = (long[])system.fpc_setlength_dynarr_generic(fHash.Poly_Key_8, new long[fStreams], false, true);
		fHash.Poly_Accum = (long[])system.fpc_setlength_dynarr_generic(fHash.Poly_Accum, new long[fStreams], false, true);
		fHash.IP_Keys = (long[])system.fpc_setlength_dynarr_generic(fHash.IP_Keys, new long[fStreams << 2], false, true);
		fHash.IP_Trans = (byte[])system.fpc_setlength_dynarr_generic(fHash.IP_Trans, new byte[fStreams << 2], false, true);
		fHash.Hash.NH_Key = (byte[])system.fpc_setlength_dynarr_generic(fHash.Hash.NH_Key, new byte[((fStreams - 1) << 4) + 1024], false, true);
		fHash.Hash.Data = (byte[])system.fpc_setlength_dynarr_generic(fHash.Hash.Data, new byte[64], false, true);
		fHash.Hash.State = (long[])system.fpc_setlength_dynarr_generic(fHash.Hash.State, new long[fStreams], false, true);
		fHash.Msg_Len = 0;
		fHash.Hash.Next_Data_Empty = 0;
		fHash.Hash.Bytes_Hashed = 0;
	}

	/**
	 * Used by clone, which sets the lengths and sizes the arrays itself.
	 */
	public TElUMAC()
	{
		fHash = new TUHASHContext();
		fPDF = new TPDFContext();
	}

	public TElUMAC(byte[] Key, int TagLen)
	{
		fHash = new TUHASHContext();
		fPDF = new TPDFContext();
		Initialize_UMAC(Key, TagLen);
	}

	/**
	 * Uses the low byte of each of the first 16 characters as a key byte, so characters above 0xFF
	 * lose their high bits. A null string gives an empty key.
	 */
	public TElUMAC(String Key, int TagLen)
	{
		byte[] aKey = new byte[0];

		fHash = new TUHASHContext();
		fPDF = new TPDFContext();
		int i;
		if (Key == null)
			i = 0;
		else
			i = Key.length();

		int N = i;
		if (N > 16)
			N = 16;

		aKey = (byte[])system.fpc_setlength_dynarr_generic(aKey, new byte[N], false, true);
		SBUMAC.Clear_Array(aKey);

		int i1 = N;
		int i2 = (int)1;
		if (i1 >= i2)
		{
			i2--;
			do
			{
				i2++;
				// i2 runs from 1 to N, hence the minus one on both sides.
				aKey[i2 - 1] = (byte)(Key.charAt(i2 - 1) & 0xff);
			}
			while (!(i1 <= i2));
		}

		Initialize_UMAC(aKey, TagLen);
		aKey = new byte[0];
	}


	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Returns a copy with the same keys and mid-message state, so a shared prefix can be hashed
	 * once and then finished in different ways.
	 */
	public Object clone()
	{
		TElUMAC Res = new TElUMAC();

		Res.fOutputLen = fOutputLen;
		Res.fStreams = fStreams;

		// Sizes the copy's arrays from the copied fStreams first, because the unwrapped Copy_Array
		// calls below write into destination arrays that must already exist.
		Res.Init_Members();

		int i = 0;
		i--;
		do
		{
			i++;
			Res.fPDF.Cache[i] = (byte)(fPDF.Cache[i] & 0xff);
		}
		while (!(i >= 15));
		i = 0;
		i--;
		do
		{
			i++;
			Res.fPDF.Nonce[i] = (byte)(fPDF.Nonce[i] & 0xff);
		}
		while (!(i >= 15));

		i = 0;
		i--;
		do
		{
			i++;
			// All 44 words of the expanded key are copied, so the copy needs no key.
			Res.fPDF.PRF_Key[i] = fPDF.PRF_Key[i];
		}
		while (!(i >= 43));

		Res.fHash.Msg_Len = fHash.Msg_Len;
		Res.fHash.Hash.Next_Data_Empty = fHash.Hash.Next_Data_Empty;
		Res.fHash.Hash.Bytes_Hashed = fHash.Hash.Bytes_Hashed;

		SBUMAC.Copy_Array(Res.fHash.Hash.NH_Key, fHash.Hash.NH_Key);
		SBUMAC.Copy_Array(Res.fHash.Hash.Data, fHash.Hash.Data);

		{
			// The one-element wrapper lets Copy_Array replace the destination array; the result is
			// written back into the copy.
			long[][] statesbumac1 = new long[1][];
			system.fpc_initialize_array_dynarr(statesbumac1, 0);
			statesbumac1[0] = Res.fHash.Hash.State;
			SBUMAC.Copy_Array(statesbumac1, fHash.Hash.State);
			Res.fHash.Hash.State = statesbumac1[0];
		}

		{
			long[][] pkeysbumac1 = new long[1][];
			system.fpc_initialize_array_dynarr(pkeysbumac1, 0);
			pkeysbumac1[0] = Res.fHash.Poly_Key_8;
			SBUMAC.Copy_Array(pkeysbumac1, fHash.Poly_Key_8);
			Res.fHash.Poly_Key_8 = pkeysbumac1[0];
		}

		{
			long[][] pkeysbumac = new long[1][];
			system.fpc_initialize_array_dynarr(pkeysbumac, 0);
			pkeysbumac[0] = Res.fHash.Poly_Accum;
			SBUMAC.Copy_Array(pkeysbumac, fHash.Poly_Accum);
			Res.fHash.Poly_Accum = pkeysbumac[0];
		}

		{
			long[][] ikeysbumac = new long[1][];
			system.fpc_initialize_array_dynarr(ikeysbumac, 0);
			ikeysbumac[0] = Res.fHash.IP_Keys;
			SBUMAC.Copy_Array(ikeysbumac, fHash.IP_Keys);
			Res.fHash.IP_Keys = ikeysbumac[0];
		}

		SBUMAC.Copy_Array(Res.fHash.IP_Trans, fHash.IP_Trans);

		return Res;
	}

	/**
	 * Prepares for a new message without touching any key: NH state is reset, the byte count is
	 * cleared and each polynomial accumulator goes back to 1.
	 */
	public final void Reset()
	{
		SBUMAC.NH_Reset(fHash.Hash);

		fHash.Msg_Len = 0;

		int i = ((fHash.Poly_Accum) != null ? (fHash.Poly_Accum).length : 0) - 1;

		int index = 0;
		if (i >= index)
		{
			index--;
			do
			{
				index++;
				fHash.Poly_Accum[index] = 1;
			}
			while (!(i <= index));
		}

	}

	/**
	 * Appends Len bytes from In_Buf at StartIndex to the current message. While the total stays at
	 * most 1024, the block is never finalized, so Final can still choose IP_Short. Past that, each
	 * filled 1024-byte block is finalized by NH_Final and folded in by Poly_Hash.
	 */
	public final void Update(byte[] In_Buf, int StartIndex, int Len)
	{
		// The frame carries the buffer, start offset and instance for $Update$132$NHU, whose
		// Offset is relative to StartIndex.
		$SBUMAC$$_fpc_nestedvars$33 frame = new $SBUMAC$$_fpc_nestedvars$33();
		byte[] NH_Result = new byte[0]; 

		frame.StartIndex = StartIndex;
		frame.In_Buf = In_Buf;
		frame.$self = this;

		NH_Result = (byte[])system.fpc_setlength_dynarr_generic(NH_Result, new byte[frame.$self.fStreams << 3], false, true);

		// lengths are compared as unsigned values
		if (Integer.compareUnsigned(Len + frame.$self.fHash.Msg_Len, 1024) <= 0)
		{
			$Update$132$NHU(frame, 0, Len);
		}
		else
		{
			{
				int inIndex = 0;
				// Counts the bytes pending in the current block. A Msg_Len of exactly 1024 is a
				// full first block the short path never finalized, which the mask alone would read
				// as 0. Example: Msg_Len 1500 and Len 600 give 476 pending, 548 to fill the block
				// and 52 left over.
				int Bytes_Hashed = frame.$self.fHash.Msg_Len & 1023;
				if (frame.$self.fHash.Msg_Len == 1024)
					Bytes_Hashed = 1024;

				if (Integer.compareUnsigned(Bytes_Hashed + Len, 1024) >= 0)
				{
					if (Bytes_Hashed != 0)
					{
						// Example: Msg_Len 1024 and Len 10 give 0 remaining, so this only
						// finalizes the held first block, and the 10 bytes start a new one.
						int Bytes_Remaining = 1024 - Bytes_Hashed;

						$Update$132$NHU(frame, 0, Bytes_Remaining);

						{
							byte[][] resultSbumac = new byte[1][];
							system.fpc_initialize_array_dynarr(resultSbumac, 0);
							resultSbumac[0] = NH_Result;
							SBUMAC.NH_Final(frame.$self.fHash.Hash, resultSbumac, frame.$self.fOutputLen);
							NH_Result = resultSbumac[0];
						}

						{
							byte[][] resultSbumac = new byte[1][];
							system.fpc_initialize_array_dynarr(resultSbumac, 0);
							resultSbumac[0] = NH_Result;
							SBUMAC.Poly_Hash(frame.$self.fHash, resultSbumac, frame.$self.fStreams);
							NH_Result = resultSbumac[0];
						}

						Len = Len - Bytes_Remaining;
						inIndex = inIndex + Bytes_Remaining;
					}

					// Whole blocks are hashed straight from the caller's buffer, and both length
					// arguments are 1024 for a full block. Msg_Len is updated here because
					// $Update$132$NHU is bypassed.
					while (Integer.compareUnsigned(Len, 1024) >= 0)
					{
						{
							byte[][] resultSbumac = new byte[1][];
							system.fpc_initialize_array_dynarr(resultSbumac, 0);
							resultSbumac[0] = NH_Result;
							SBUMAC.NH(frame.$self.fHash.Hash, frame.In_Buf, inIndex + frame.StartIndex, 1024, 1024, resultSbumac, frame.$self.fOutputLen);
							NH_Result = resultSbumac[0];
						}

						{
							byte[][] resultSbumac = new byte[1][];
							system.fpc_initialize_array_dynarr(resultSbumac, 0);
							resultSbumac[0] = NH_Result;
							SBUMAC.Poly_Hash(frame.$self.fHash, resultSbumac, frame.$self.fStreams);
							NH_Result = resultSbumac[0];
						}

						Len = Len - 1024;
						inIndex = inIndex + 1024;
						frame.$self.fHash.Msg_Len = frame.$self.fHash.Msg_Len + 1024;
					}
				}

				// The remaining tail is shorter than 1024 bytes and stays pending in NH until a
				// later Update or Final.
				if (Len != 0)
					$Update$132$NHU(frame, inIndex, Len);
			}

		}
		{
			byte[][] srbumac = new byte[1][];
			system.fpc_initialize_array_dynarr(srbumac, 0);
			srbumac[0] = NH_Result;
			SBUtils.ReleaseArray(srbumac);
			NH_Result = srbumac[0];
		}

	}

	/**
	 * Feeds Len bytes at StartIndex + Offset into the open NH block and adds them to Msg_Len,
	 * without finalizing the block.
	 */
	public final static void $Update$132$NHU($SBUMAC$$_fpc_nestedvars$33 frame, int Offset, int Len)
	{
		SBUMAC.NH_Update(frame.$self.fHash.Hash, frame.In_Buf, Offset + frame.StartIndex, Len, frame.$self.fOutputLen);
		frame.$self.fHash.Msg_Len = frame.$self.fHash.Msg_Len + Len;
	}

	/**
	 * Finishes the streamed message, writes fOutputLen bytes into Tag[0] and resets for the next
	 * message; Nonce is used only in the last step.
	 */
	public final void Final(byte[] Nonce, byte[][] Tag)
	{
		Tag[0] = null;
		byte[] NH_Result = new byte[0]; 

		Tag[0] = (byte[])system.fpc_setlength_dynarr_generic(Tag[0], new byte[fOutputLen], false, true);
		NH_Result = (byte[])system.fpc_setlength_dynarr_generic(NH_Result, new byte[fStreams << 3], false, true);

		// At most 1024 bytes means a single block is still pending in NH, so it goes to IP_Short;
		// an empty message also takes this branch.
		if (Integer.compareUnsigned(fHash.Msg_Len, 1024) <= 0)
		{
			{
				byte[][] resultSbumac = new byte[1][];
				system.fpc_initialize_array_dynarr(resultSbumac, 0);
				resultSbumac[0] = NH_Result;
				SBUMAC.NH_Final(fHash.Hash, resultSbumac, fOutputLen);
				NH_Result = resultSbumac[0];
			}

			{
				byte[][] tagSbumac = new byte[1][];
				system.fpc_initialize_array_dynarr(tagSbumac, 0);
				tagSbumac[0] = Tag[0];
				SBUMAC.IP_Short(fHash, NH_Result, tagSbumac, fOutputLen);
				Tag[0] = tagSbumac[0];
			}

		}
		else
		{
			{
				// A multiple of 1024 above 1024 leaves nothing pending, because Update finalizes
				// each block as it fills. Only a partial block needs NH_Final and Poly_Hash here.
				if ((fHash.Msg_Len & 1023) != 0)
				{
					{
						byte[][] resultSbumac = new byte[1][];
						system.fpc_initialize_array_dynarr(resultSbumac, 0);
						resultSbumac[0] = NH_Result;
						SBUMAC.NH_Final(fHash.Hash, resultSbumac, fOutputLen);
						NH_Result = resultSbumac[0];
					}

					{
						byte[][] resultSbumac = new byte[1][];
						system.fpc_initialize_array_dynarr(resultSbumac, 0);
						resultSbumac[0] = NH_Result;
						SBUMAC.Poly_Hash(fHash, resultSbumac, fStreams);
						NH_Result = resultSbumac[0];
					}

				}

				{
					byte[][] sbumac = new byte[1][];
					system.fpc_initialize_array_dynarr(sbumac, 0);
					sbumac[0] = Tag[0];

					SBUMAC.IP_Long(fHash, sbumac, fStreams);
					Tag[0] = sbumac[0];
				}

			}

		}
		{
			byte[][] rtagSbumac = new byte[1][];
			system.fpc_initialize_array_dynarr(rtagSbumac, 0);
			rtagSbumac[0] = Tag[0];
			// Both branches pass their tag through the nonce stage held in fPDF.
			SBUMAC.PDF_gen_XOR(fPDF, Nonce, rtagSbumac, fOutputLen);
			Tag[0] = rtagSbumac[0];
		}

		// Without this Reset, the next Update would continue the finished message.
		Reset();

		{
			byte[][] srbumac1 = new byte[1][];
			system.fpc_initialize_array_dynarr(srbumac1, 0);
			srbumac1[0] = NH_Result;
			SBUtils.ReleaseArray(srbumac1);
			NH_Result = srbumac1[0];
		}

	}

	/**
	 * Hashes Len bytes at StartIndex as one whole message, resetting before and after. Unlike
	 * Update, it never reads or advances Msg_Len; the branch depends on Len alone.
	 */
	public final void Calculate(byte[] In_Buf, int StartIndex, int Len, byte[] Nonce, byte[][] Tag)
	{
		Tag[0] = null;
		byte[] wBuf = new byte[0]; 
		byte[] NH_Result = new byte[0];

		Reset();

		Tag[0] = (byte[])system.fpc_setlength_dynarr_generic(Tag[0], new byte[fOutputLen], false, true);
		// Padding buffer for a tail or a short message, which NH receives rounded up to a multiple
		// of 32 bytes.
		wBuf = (byte[])system.fpc_setlength_dynarr_generic(wBuf, new byte[1024], false, true);
		NH_Result = (byte[])system.fpc_setlength_dynarr_generic(NH_Result, new byte[fStreams << 3], false, true);

		int NH_Len, extra_zeroes_needed;

		// Exactly 1024 bytes takes the short branch, matching Final's use of IP_Short for Msg_Len
		// up to 1024.
		if (Integer.compareUnsigned(Len, 1024) > 0)
		{
			{
				int inIndex = 0;
				while (Integer.compareUnsigned(Len, 1024) >= 0)
				{
					{
						byte[][] resultSbumac = new byte[1][];
						system.fpc_initialize_array_dynarr(resultSbumac, 0);
						resultSbumac[0] = NH_Result;
						SBUMAC.NH(fHash.Hash, In_Buf, StartIndex + inIndex, 1024, 1024, resultSbumac, fOutputLen);
						NH_Result = resultSbumac[0];
					}

					{
						byte[][] resultSbumac = new byte[1][];
						system.fpc_initialize_array_dynarr(resultSbumac, 0);
						resultSbumac[0] = NH_Result;
						SBUMAC.Poly_Hash(fHash, resultSbumac, fStreams);
						NH_Result = resultSbumac[0];
					}

					Len = Len - 1024;
					inIndex = inIndex + 1024;
				}
				// Example: Len 2148 gives two full blocks and a 100-byte tail, padded to 128 with
				// 28 zero bytes; Len 2048 leaves no tail.
				if (Len != 0)
				{
					{
						NH_Len = (Len + 31) & ~31;
					}

					extra_zeroes_needed = NH_Len - Len;

					SBUMAC.Copy_Array(wBuf, 0, In_Buf, StartIndex + inIndex, Len);
					SBUMAC.Clear_Array(wBuf, Len, extra_zeroes_needed);
					{
						byte[][] resultSbumac = new byte[1][];
						system.fpc_initialize_array_dynarr(resultSbumac, 0);
						resultSbumac[0] = NH_Result;
						SBUMAC.NH(fHash.Hash, wBuf, 0, NH_Len, Len, resultSbumac, fOutputLen);
						NH_Result = resultSbumac[0];
					}

					{
						byte[][] resultSbumac = new byte[1][];
						system.fpc_initialize_array_dynarr(resultSbumac, 0);
						resultSbumac[0] = NH_Result;
						SBUMAC.Poly_Hash(fHash, resultSbumac, fStreams);
						NH_Result = resultSbumac[0];
					}

				}
			}

			{
				byte[][] sbumac = new byte[1][];
				system.fpc_initialize_array_dynarr(sbumac, 0);
				sbumac[0] = Tag[0];
				SBUMAC.IP_Long(fHash, sbumac, fStreams);
				Tag[0] = sbumac[0];
			}

		}
		else
		{
			if (Len != 0)
			{
				{
					// Len 1000 rounds to 1024 and Len 33 to 64, while the true length is still
					// passed to NH.
					NH_Len = (Len + 31) & ~31;
				}

			}
			else
			{
				// An empty message is hashed as 32 zero bytes with an actual length of 0.
				NH_Len = 32;
			}

			extra_zeroes_needed = NH_Len - Len;

			SBUMAC.Copy_Array(wBuf, 0, In_Buf, StartIndex, Len);
			SBUMAC.Clear_Array(wBuf, Len, extra_zeroes_needed);
			{
				byte[][] resultSbumac = new byte[1][];
				system.fpc_initialize_array_dynarr(resultSbumac, 0);
				resultSbumac[0] = NH_Result;
				SBUMAC.NH(fHash.Hash, wBuf, 0, NH_Len, Len, resultSbumac, fOutputLen);
				NH_Result = resultSbumac[0];
			}

			{
				byte[][] sbumac = new byte[1][];
				system.fpc_initialize_array_dynarr(sbumac, 0);
				sbumac[0] = Tag[0];
				SBUMAC.IP_Short(fHash, NH_Result, sbumac, fOutputLen);
				Tag[0] = sbumac[0];
			}

		}
		{
			byte[][] rtagSbumac = new byte[1][];
			system.fpc_initialize_array_dynarr(rtagSbumac, 0);
			rtagSbumac[0] = Tag[0];
			SBUMAC.PDF_gen_XOR(fPDF, Nonce, rtagSbumac, fOutputLen);
			Tag[0] = rtagSbumac[0];
		}

		Reset();

		{
			byte[][] sbwBuf = new byte[1][];
			system.fpc_initialize_array_dynarr(sbwBuf, 0);
			sbwBuf[0] = wBuf;
			byte[][] sbNH_Result = new byte[1][];
			system.fpc_initialize_array_dynarr(sbNH_Result, 0);
			sbNH_Result[0] = NH_Result;
			// Releases both scratch arrays after the tag is complete.
			SBUtils.ReleaseArrays(sbwBuf, sbNH_Result);
			wBuf = sbwBuf[0];
			NH_Result = sbNH_Result[0];
		}

	}


	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * The cast to the type parameter is unchecked, so any Throwable leaves through a method that
	 * declares none. The RuntimeException return type only lets callers write throw rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T 
	{
		throw (T)e;
	}
}
