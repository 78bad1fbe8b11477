/*
 * Computes the 32-byte GOST R 34.11-94 digest, using the inherited GOST block cipher as its step
 * function. Update hands Hash_Block to the inherited Process_Data as the per-block routine. Each
 * block runs through Process_Block, which updates the chaining value fH, and is also added into
 * the checksum fSum. Final pads and hashes any leftover tail bytes, then compresses a length block
 * and then the checksum block, and copies fH out. Reset must run before a new message, since Final
 * uses up fTotalLen and overwrites fTail.
 */
package ObnoRix.Base;

public class TElGOSTMD extends TElGOSTBase
{
	/**
	 * Chaining value that each Process_Block replaces; Final returns it as the digest.
	 */
	protected byte[] fH;

	/**
	 * Working buffers for one compression; their contents matter only within a single
	 * Process_Block call.
	 */
	protected byte[] fS;

	protected byte[] fM;

	protected byte[] fU;

	protected byte[] fV;

	protected byte[] fW;

	protected byte[] fTmp;

	/**
	 * Running checksum of all message blocks; it is compressed last in Final.
	 */
	protected byte[] fSum;

	/**
	 * Counts bytes during hashing; Final turns it into a bit count and then shifts it down to
	 * zero.
	 */
	protected long fTotalLen;

	/**
	 * Adds 32 to the length because every block this routine gets is full; a short last block is
	 * counted separately in Final.
	 */
	protected final void Hash_Block(byte[] InBuf, int In_StartIdx)
	{
		Process_Block(InBuf, In_StartIdx);
		byte[][] newParam0 =
		{
			fSum
		}
		;
		SBGOST341194.Sum_Blocks(newParam0, InBuf, In_StartIdx);
		fSum = newParam0[0];
		fTotalLen += 32;
	}

	/**
	 * Compresses one 32-byte block M into fH. It derives four cipher keys from H and M, encrypts
	 * each 8-byte quarter of H into S with its own key, then sets H to psi^61(H xor psi(M xor
	 * psi^12(S))), where psi is transformF.
	 */
	protected final void Process_Block(byte[] InBuf, int In_StartIdx)
	{
		SBGOST341194_fpcNestedvarsClosure5 $ = new SBGOST341194_fpcNestedvarsClosure5();
		$.self = this;
		int i;
		int Offset;
		byte[][] newParam0 =
		{
			$.self.fM
		}
		;
		// M is copied first so that InBuf may be fTail or fSum, as Final passes.
		TElGOSTBase.ArrayCopy($.self.getClass(), InBuf, In_StartIdx, newParam0, 0, 32);
		$.self.fM = newParam0[0];
		byte[][] newParam1 =
		{
			$.self.fU
		}
		;
		TElGOSTBase.ArrayCopy($.self.getClass(), $.self.fH, 0, newParam1, 0, 32);
		$.self.fU = newParam1[0];
		byte[][] newParam2 =
		{
			$.self.fV
		}
		;
		TElGOSTBase.ArrayCopy($.self.getClass(), $.self.fM, 0, newParam2, 0, 32);
		$.self.fV = newParam2[0];
		byte[][] newParam3 =
		{
			$.self.fW
		}
		;
		SBGOST341194.XOR_Blocks(newParam3, $.self.fU, $.self.fV);
		$.self.fW = newParam3[0];
		byte[][] newParam4 =
		{
			$.self.fTmp
		}
		;
		transformP($, newParam4, $.self.fW);
		$.self.fTmp = newParam4[0];
		// First key: P(H xor M), which encrypts bytes 0..7 of H.
		$.self.int_SetKey($.self.fTmp);
		byte[][] newParam5 =
		{
			$.self.fS
		}
		;
		$.self.int_Encrypt($.self.fH, 0, newParam5, 0);
		$.self.fS = newParam5[0];
		// Runs i = 2, 3, 4 and uses constants C[0..2]. Each pass sets U = A(U) xor C, V = A(A(V))
		// and key P(U xor V), and encrypts the quarter at Offset 8, 16 and then 24.
		i = 2;
		Offset = 8;
		do
		{
			byte[][] newParam6 =
			{
				$.self.fTmp
			}
			;
			transformA($, newParam6, $.self.fU);
			$.self.fTmp = newParam6[0];
			byte[][] newParam7 =
			{
				$.self.fU
			}
			;
			SBGOST341194.XOR_Blocks(newParam7, $.self.fTmp, SBGOST341194.C[i - 2]);
			$.self.fU = newParam7[0];
			byte[][] newParam8 =
			{
				$.self.fTmp
			}
			;
			transformA($, newParam8, $.self.fV);
			$.self.fTmp = newParam8[0];
			byte[][] newParam9 =
			{
				$.self.fV
			}
			;
			transformA($, newParam9, $.self.fTmp);
			$.self.fV = newParam9[0];
			byte[][] newParam10 =
			{
				$.self.fW
			}
			;
			SBGOST341194.XOR_Blocks(newParam10, $.self.fU, $.self.fV);
			$.self.fW = newParam10[0];
			byte[][] newParam11 =
			{
				$.self.fTmp
			}
			;
			transformP($, newParam11, $.self.fW);
			$.self.fTmp = newParam11[0];
			$.self.int_SetKey($.self.fTmp);
			byte[][] newParam12 =
			{
				$.self.fS
			}
			;
			$.self.int_Encrypt($.self.fH, Offset, newParam12, Offset);
			$.self.fS = newParam12[0];
			Offset += 8;
			i++;
		}
		while (!(i > 4));
		// Twelve psi rounds on S, then M is mixed in, one round, H is mixed in, and 61 more
		// rounds.
		for (i = 1;!(i > 12);i++)
		{
			byte[][] newParam13 =
			{
				$.self.fS
			}
			;
			transformF($, newParam13);
			$.self.fS = newParam13[0];
		}
		byte[][] newParam14 =
		{
			$.self.fS
		}
		;
		SBGOST341194.XOR_Blocks(newParam14, $.self.fS, $.self.fM);
		$.self.fS = newParam14[0];
		byte[][] newParam15 =
		{
			$.self.fS
		}
		;
		transformF($, newParam15);
		$.self.fS = newParam15[0];
		byte[][] newParam16 =
		{
			$.self.fS
		}
		;
		SBGOST341194.XOR_Blocks(newParam16, $.self.fS, $.self.fH);
		$.self.fS = newParam16[0];
		for (i = 1;!(i > 61);i++)
		{
			byte[][] newParam17 =
			{
				$.self.fS
			}
			;
			transformF($, newParam17);
			$.self.fS = newParam17[0];
		}
		byte[][] newParam18 =
		{
			$.self.fH
		}
		;
		TElGOSTBase.ArrayCopy($.self.getClass(), $.self.fS, 0, newParam18, 0, 32);
		$.self.fH = newParam18[0];
	}

	/**
	 * Writes V[8..31] to Res[0..23] and V[0..7] xor V[8..15] to Res[24..31]. T is filled before
	 * Res is written. For example, Res[24] = V[0] ^ V[8].
	 */
	public static final void transformA(final SBGOST341194_fpcNestedvarsClosure5 $, byte[][] Res, byte[] V)
	{
		final byte[] T = new byte[8];
		int i;
		for (i = 0;!(i > 7);i++)
		{
			T[i] = (byte)(V[i + 8] ^ V[i]);
		}
		byte[][] newParam0 =
		{
			Res[0]
		}
		;
		TElGOSTBase.ArrayCopy($.self.getClass(), V, 8, newParam0, 0, 24);
		Res[0] = newParam0[0];
		for (i = 0;!(i > 7);i++)
		{
			Res[0][i + 24] = T[i];
		}
	}

	/**
	 * Transposes the 32 bytes so that Res[4i+k] = V[i+8k]; for example, i=1 and k=2 give Res[6] =
	 * V[17]. Res must not be the same array as V, or bytes would be overwritten before they are
	 * read.
	 */
	public static final void transformP(final SBGOST341194_fpcNestedvarsClosure5 $, byte[][] Res, byte[] V)
	{
		int i;
		for (i = 0;!(i > 7);i++)
		{
			Res[0][i << 2] = (byte)V[i];
			Res[0][(i << 2) + 1] = (byte)V[i + 8];
			Res[0][(i << 2) + 2] = (byte)V[i + 16];
			Res[0][(i << 2) + 3] = (byte)V[i + 24];
		}
	}

	/**
	 * One psi round: the 16-bit words at byte offsets 0, 2, 4, 6, 24 and 30 are xored into b.
	 * Bytes 2..31 then move down to 0..29, and b is stored at offset 30.
	 */
	public static final void transformF(final SBGOST341194_fpcNestedvarsClosure5 $, byte[][] Arr)
	{
		int b;
		b = (SBGOST341194.Get_Short(Arr[0], 30) & 0xFFFF) ^ (SBGOST341194.Get_Short(Arr[0], 24) & 0xFFFF) ^ (SBGOST341194.Get_Short(Arr[0], 6) & 0xFFFF) ^ (SBGOST341194.Get_Short(Arr[0], 4) & 0xFFFF) ^ (SBGOST341194.Get_Short(Arr[0], 2) & 0xFFFF) ^ (SBGOST341194.Get_Short(Arr[0], 0) & 0xFFFF);
		byte[][] newParam0 =
		{
			Arr[0]
		}
		;
		TElGOSTBase.ArrayCopy($.self.getClass(), Arr[0], 2, newParam0, 0, 30);
		Arr[0] = newParam0[0];
		byte[][] newParam1 =
		{
			Arr[0]
		}
		;
		SBGOST341194.Save_Short(newParam1, 30, (short)b);
		Arr[0] = newParam1[0];
	}

	/**
	 * Uses the CryptoPro S-box set; the other constructor takes a caller-supplied S-box.
	 */
	public TElGOSTMD()
	{
		// Both constructors set up the round constants and allocate each 32-byte buffer, including
		// the inherited fTail.
		super(TElGOSTBase.MakeSubstBlock(TElGOSTMD.class, SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet));
		SBGOST341194.Init_C();
		byte[][] newParam0 =
		{
			fS
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam0, 32);
		fS = newParam0[0];
		byte[][] newParam1 =
		{
			fH
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam1, 32);
		fH = newParam1[0];
		byte[][] newParam2 =
		{
			fM
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam2, 32);
		fM = newParam2[0];
		byte[][] newParam3 =
		{
			fU
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam3, 32);
		fU = newParam3[0];
		byte[][] newParam4 =
		{
			fV
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam4, 32);
		fV = newParam4[0];
		byte[][] newParam5 =
		{
			fW
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam5, 32);
		fW = newParam5[0];
		byte[][] newParam6 =
		{
			fTmp
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam6, 32);
		fTmp = newParam6[0];
		byte[][] newParam7 =
		{
			fSum
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam7, 32);
		fSum = newParam7[0];
		byte[][] newParam8 =
		{
			fTail
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam8, 32);
		fTail = newParam8[0];
	}

	public TElGOSTMD(byte[][] SubstBlock)
	{
		super(SubstBlock);
		SBGOST341194.Init_C();
		byte[][] newParam0 =
		{
			fS
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam0, 32);
		fS = newParam0[0];
		byte[][] newParam1 =
		{
			fH
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam1, 32);
		fH = newParam1[0];
		byte[][] newParam2 =
		{
			fM
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam2, 32);
		fM = newParam2[0];
		byte[][] newParam3 =
		{
			fU
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam3, 32);
		fU = newParam3[0];
		byte[][] newParam4 =
		{
			fV
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam4, 32);
		fV = newParam4[0];
		byte[][] newParam5 =
		{
			fW
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam5, 32);
		fW = newParam5[0];
		byte[][] newParam6 =
		{
			fTmp
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam6, 32);
		fTmp = newParam6[0];
		byte[][] newParam7 =
		{
			fSum
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam7, 32);
		fSum = newParam7[0];
		byte[][] newParam8 =
		{
			fTail
		}
		;
		TElGOSTBase.SetLength_BA(getClass(), newParam8, 32);
		fTail = newParam8[0];
	}

	/**
	 * Releases the working arrays before the base teardown.
	 */
	public void Destroy()
	{
		byte[][] newParam0 =
		{
			fH
		}
		;
		byte[][] newParam1 =
		{
			fS
		}
		;
		byte[][] newParam2 =
		{
			fM
		}
		;
		byte[][] newParam3 =
		{
			fU
		}
		;
		byte[][] newParam4 =
		{
			fV
		}
		;
		byte[][] newParam5 =
		{
			fW
		}
		;
		byte[][] newParam6 =
		{
			fTmp
		}
		;
		byte[][] newParam7 =
		{
			fSum
		}
		;
		SBUtils.ReleaseArrays(newParam0, newParam1, newParam2, newParam3, newParam4, newParam5, newParam6, newParam7);
		fH = newParam0[0];
		fS = newParam1[0];
		fM = newParam2[0];
		fU = newParam3[0];
		fV = newParam4[0];
		fW = newParam5[0];
		fTmp = newParam6[0];
		fSum = newParam7[0];
		super.Destroy();
	}

	/**
	 * Starts from a zero chaining value and a zero checksum.
	 */
	public void Reset()
	{
		super.Reset();
		byte[][] newParam0 =
		{
			fH
		}
		;
		TElGOSTBase.FillArray(getClass(), newParam0, (byte)0);
		fH = newParam0[0];
		byte[][] newParam1 =
		{
			fSum
		}
		;
		TElGOSTBase.FillArray(getClass(), newParam1, (byte)0);
		fSum = newParam1[0];
		fTotalLen = 0;
	}

	/**
	 * Copies each array into a new one so the two digests do not share state; fields are copied
	 * only when Source is a TElGOSTMD.
	 */
	public void Clone(TElGOSTBase Source)
	{
		super.Clone(Source);
		if (Source instanceof TElGOSTMD)
		{
			final TElGOSTMD Src = (TElGOSTMD)Source;
			fH = SBUtils.CloneArray(Src.fH);
			fS = SBUtils.CloneArray(Src.fS);
			fM = SBUtils.CloneArray(Src.fM);
			fU = SBUtils.CloneArray(Src.fU);
			fV = SBUtils.CloneArray(Src.fV);
			fW = SBUtils.CloneArray(Src.fW);
			fTmp = SBUtils.CloneArray(Src.fTmp);
			fSum = SBUtils.CloneArray(Src.fSum);
			fTotalLen = Src.fTotalLen;
		}
	}

	public final void Update(byte[] In_Buf, int StartIndex, int Len)
	{
		Process_Data(In_Buf, StartIndex, Len, new TElBlockProcess_proc(this, "Hash_Block", new Class[] { byte[].class, int.class }));
	}

	/**
	 * Leaves the object spent: fTotalLen ends at zero and fTail holds the length block. Call Reset
	 * before hashing again.
	 */
	public final void Final(byte[][] Digest)
	{
		Digest[0] = null;
		// A partial tail is zero-padded to 32 bytes, compressed and summed like a full block, but
		// only fTailLen bytes are counted. For an empty message this step is skipped, and both the
		// length block and the checksum are all zeros.
		if (fTailLen > 0)
		{
			if (fTailLen <= 31)
				for (int i = fTailLen;!(i > 31);i++)
					fTail[i] = 0;
			Process_Block(fTail, 0);
			byte[][] newParam0 =
			{
				fSum
			}
			;
			SBGOST341194.Sum_Blocks(newParam0, fTail, 0);
			fSum = newParam0[0];
			fTotalLen += fTailLen;
		}
		// Converts bytes to bits: 40 bytes give 320 = 0x140, so fTail[0] = 0x40 and fTail[1] =
		// 0x01.
		fTotalLen = fTotalLen << 3;
		byte[][] newParam1 =
		{
			fTail
		}
		;
		TElGOSTBase.FillArray(getClass(), newParam1, (byte)0);
		fTail = newParam1[0];
		// message length in bits, least significant byte first
		for (int i = 0;fTotalLen > 0;i++)
		{
			fTail[i] = (byte)(fTotalLen & 0xFF);
			fTotalLen = fTotalLen >>> 8;
		}
		// The length block is compressed before the checksum block.
		Process_Block(fTail, 0);
		Process_Block(fSum, 0);
		byte[][] newParam2 =
		{
			Digest[0]
		}
		;
		TElGOSTBase.Copy_BA(getClass(), fH, newParam2, 32);
		Digest[0] = newParam2[0];
	}

	/**
	 * One-shot hash of Len bytes from StartIndex; any earlier state is discarded by Reset.
	 */
	public final void Calculate(byte[] In_Buf, int StartIndex, int Len, byte[][] Digest)
	{
		Digest[0] = null;
		Reset();
		Update(In_Buf, StartIndex, Len);
		byte[][] newParam0 =
		{
			Digest[0]
		}
		;
		Final(newParam0);
		Digest[0] = newParam0[0];
	}

	protected static int GetBlockSize__fpcvirtualclassmethod__(Class<? extends TElGOSTBase> clazz)
	{
		return 32;
	}

	/**
	 * Always 32 bytes, the same as the block size.
	 */
	public static int DigestSize(Class<? extends TElGOSTMD> clazz)
	{
		return 32;
	}

	protected static int GetBlockSize(Class<? extends TElGOSTBase> clazz)
	{
		return TElGOSTBase.GetBlockSize(clazz);
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
