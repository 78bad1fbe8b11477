package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBRSA 
{

	/**
	 * One zero byte, used as the content of the version INTEGER at the head of the private key
	 * blob. It is static and shared by every call, and it is passed without cloning, so nothing
	 * may ever write to it.
	 */
	static byte[] Generate$$19$ZeroTagContent = new byte[1];

	/*
		Generates a public and private RSA key of the size specified,
		outputting the public key as modulus and exponent,
		the private exponent, and the private key blob 
	*/
	public static final boolean Generate(int
		Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, 
		int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize, 
		byte[][] PrivateKeyBlob, int[] PrivateKeyBlobSize, TSBMathProgressFunc func, 
		TObject Data)
	{
		boolean Result = false;
		TLInt P = null;
		TLInt Q = null;
		TLInt N = null;
		TLInt Phi = null;
		TLInt PDec = null;
		TLInt QDec = null;
		TLInt Tmp1 = null;
		TLInt Tmp2 = null;
		TLInt Tmp3 = null;
		TElASN1ConstrainedTag Tag = null;
		TElASN1SimpleTag SimpleTag;
		TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc();
		func.fpcDeepCopy(ProgressFunc);
		byte[] TmpBuf = new byte[0];
		int Sz = Bits >>> 3;
		// Worst-case blob size, assuming four full-length INTEGERs plus one of half length, with a
		// few bytes for headers and padding. For Bits = 1024: Sz = 128, giving 512 + 65 + 5 + 64 =
		// 646 bytes.
		int EstimatedBlobSize = (Sz << 2) + ((Sz >>> 1) + 1) + 5 + 64;
		// If any output buffer is too small, the required sizes are written back and false is
		// returned, so the caller can grow the buffers and call again. The public exponent size is
		// reported as Sz here, not 4. This exit happens before any TLInt is created, so there is
		// nothing to free.
		if (PublicModulusSize[0] < Sz || PrivateExponentSize[0] < Sz || PublicExponentSize[0] < 4 || PrivateKeyBlobSize[0] < EstimatedBlobSize)
		{
			PublicModulusSize[0] = Sz;
			PrivateExponentSize[0] = Sz;
			PublicExponentSize[0] = Sz;
			PrivateKeyBlobSize[0] = EstimatedBlobSize;
			return false;
		}

		TLInt[] PRef = { P };
		SBMath.LCreate(PRef);
		P = PRef[0];

		TLInt[] QRef = { Q };
		SBMath.LCreate(QRef);
		Q = QRef[0];

		TLInt[] NRef = { N };
		SBMath.LCreate(NRef);
		N = NRef[0];

		TLInt[] PhiRef = { Phi };
		SBMath.LCreate(PhiRef);
		Phi = PhiRef[0];

		TLInt[] PDecRef = { PDec };
		SBMath.LCreate(PDecRef);
		PDec = PDecRef[0];

		TLInt[] QDecRef = { QDec };
		SBMath.LCreate(QDecRef);
		QDec = QDecRef[0];

		TLInt[] Tmp1Ref = { Tmp1 };
		SBMath.LCreate(Tmp1Ref);
		Tmp1 = Tmp1Ref[0];

		TLInt[] Tmp2Ref = { Tmp2 };
		SBMath.LCreate(Tmp2Ref);
		Tmp2 = Tmp2Ref[0];

		TLInt[] Tmp3Ref = { Tmp3 };
		SBMath.LCreate(Tmp3Ref);
		Tmp3 = Tmp3Ref[0];
		try
		{
			try
			{
				// Any exception while generating a prime becomes a plain false result. The outer
				// finally still destroys all nine TLInts. The size argument is Bits >>> 6, for
				// example 16 for Bits = 1024.
				SBMath.LGenPrime(P, Bits >>> 6, true, ProgressFunc, Data, true);
				SBMath.LGenPrime(Q, Bits >>> 6, true, ProgressFunc, Data, true);
			}
			catch (java.lang.Throwable e)
			{
				return false;
			}
			TLInt[] NProd = { N };
			SBMath.LMult(P, Q, NProd);
			N = NProd[0];
			TLInt[] PDecDiff = { PDec };
			SBMath.LSub(P, Phi, PDecDiff);
			PDec = PDecDiff[0];
			TLInt[] QDecDiff = { QDec };
			SBMath.LSub(Q, Phi, QDecDiff);
			QDec = QDecDiff[0];
			TLInt[] PhiProd = { Phi };
			SBMath.LMult(PDec, QDec, PhiProd);
			Phi = PhiProd[0];
			TLInt[] ExpInit = { Tmp3 };
			// Fixed public exponent, given as a hex string.
			SBMath.LInit(ExpInit, "00010001");
			Tmp3 = ExpInit[0];
			TLInt[] GcdA = { Tmp1 };
			TLInt[] GcdB = { Tmp2 };
			// Tmp2 from this call is written out as the private exponent. It is also reduced below
			// to produce the two exponents mod (p-1) and mod (q-1), so it must not be overwritten
			// before those steps.
			SBMath.LGCD(Tmp3, Phi, GcdA, GcdB);
			Tmp1 = GcdA[0];
			Tmp2 = GcdB[0];
			byte[][] ModulusHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(ModulusHolder, 0);
			byte[][] tmpPointer = ModulusHolder;
			tmpPointer[0] = PublicModulus[0];
			int[] tmpSizeL = new int[1];
			tmpSizeL[0] = PublicModulusSize[0];
			// Each LIntToPointer call gets a size that was already checked against Sz or 4 above.
			// Its written length replaces the caller's size value.
			SBUtils.LIntToPointer(N, tmpPointer, tmpSizeL);
			PublicModulus[0] = tmpPointer[0];
			PublicModulusSize[0] = tmpSizeL[0];
			byte[][] ExponentHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(ExponentHolder, 0);
			tmpPointer = ExponentHolder;
			tmpPointer[0] = PublicExponent[0];
			tmpSizeL = new int[1];
			tmpSizeL[0] = PublicExponentSize[0];
			SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
			PublicExponent[0] = tmpPointer[0];
			PublicExponentSize[0] = tmpSizeL[0];
			byte[][] PrivExpHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(PrivExpHolder, 0);
			tmpPointer = PrivExpHolder;
			tmpPointer[0] = PrivateExponent[0];
			tmpSizeL = new int[1];
			tmpSizeL[0] = PrivateExponentSize[0];
			SBUtils.LIntToPointer(Tmp2, tmpPointer, tmpSizeL);
			PrivateExponent[0] = tmpPointer[0];
			PrivateExponentSize[0] = tmpSizeL[0];
			// Sequence of INTEGERs: version, n, e, d, p, q, d mod (p-1), d mod (q-1), coefficient
			Tag = new TElASN1ConstrainedTag();
			try
			{
				Tag.SetTagId((byte)0x30);
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				SimpleTag.SetContent(Generate$$19$ZeroTagContent);
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// A DER INTEGER is two's complement. A first byte of 0x80 or above would read as
				// negative, so one 0x00 byte is put in front. The same rule applies to every
				// INTEGER that follows.
				if ((PublicModulus[0][0] & 0xFF) < 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicModulus[0] != null ? PublicModulus[0].length : 0], false, true);
					SBUtils.Move(PublicModulus[0], 0, TmpBuf, 0, (PublicModulus[0] != null ? PublicModulus[0].length : 0));
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(PublicModulus[0] != null ? PublicModulus[0].length : 0) + 1], false, true);
					TmpBuf[0] = 0;
					SBUtils.Move(PublicModulus[0], 0, TmpBuf, 1, (PublicModulus[0] != null ? PublicModulus[0].length : 0));
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				if ((PublicExponent[0][0] & 0xFF) < 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicExponent[0] != null ? PublicExponent[0].length : 0], false, true);
					SBUtils.Move(PublicExponent[0], 0, TmpBuf, 0, (PublicExponent[0] != null ? PublicExponent[0].length : 0));
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(PublicExponent[0] != null ? PublicExponent[0].length : 0) + 1], false, true);
					TmpBuf[0] = 0;
					SBUtils.Move(PublicExponent[0], 0, TmpBuf, 1, (PublicExponent[0] != null ? PublicExponent[0].length : 0));
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				if ((PrivateExponent[0][0] & 0xFF) < 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PrivateExponent[0] != null ? PrivateExponent[0].length : 0], false, true);
					SBUtils.Move(PrivateExponent[0], 0, TmpBuf, 0, (PrivateExponent[0] != null ? PrivateExponent[0].length : 0));
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(PrivateExponent[0] != null ? PrivateExponent[0].length : 0) + 1], false, true);
					TmpBuf[0] = 0;
					SBUtils.Move(PrivateExponent[0], 0, TmpBuf, 1, (PrivateExponent[0] != null ? PrivateExponent[0].length : 0));
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// Length is scaled by four to get a byte count large enough for LIntToPointer. Sz
				// then takes the length that was actually written.
				Sz = P.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] PHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(PHolder, 0);
				tmpPointer = PHolder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(P, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					// The buffer is grown by one byte first, then the old length-1 bytes are
					// shifted right by one within the same buffer, and only then is byte 0
					// cleared. If this order changes, the high byte is lost.
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				// Each INTEGER takes its own clone, because TmpBuf is resized and reused for the
				// next field.
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				Sz = Q.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] QHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(QHolder, 0);
				tmpPointer = QHolder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Q, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				TLInt[] Exp1Ref = { Tmp3 };
				// Tmp3 is reused here: it no longer holds the public exponent, which has already
				// been encoded, and now holds d mod (p-1).
				SBMath.LMod(Tmp2, PDec, Exp1Ref);
				Tmp3 = Exp1Ref[0];
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				Sz = Tmp3.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] Exp1Holder = new byte[1][];
				system.fpc_initialize_array_dynarr(Exp1Holder, 0);
				tmpPointer = Exp1Holder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				TLInt[] Exp2Ref = { Tmp3 };
				SBMath.LMod(Tmp2, QDec, Exp2Ref);
				Tmp3 = Exp2Ref[0];
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				Sz = Tmp3.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] Exp2Holder = new byte[1][];
				system.fpc_initialize_array_dynarr(Exp2Holder, 0);
				tmpPointer = Exp2Holder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				TLInt[] CoefGcdA = { Tmp1 };
				TLInt[] CoefGcdB = { Tmp3 };
				// Tmp3 from this call is encoded as the last INTEGER, the coefficient. Tmp1 is not
				// used after it.
				SBMath.LGCD(Q, P, CoefGcdA, CoefGcdB);
				Tmp1 = CoefGcdA[0];
				Tmp3 = CoefGcdB[0];
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				Sz = Tmp3.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] CoefHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(CoefHolder, 0);
				tmpPointer = CoefHolder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				byte[][] BlobHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(BlobHolder, 0);
				tmpPointer = BlobHolder;
				tmpPointer[0] = PrivateKeyBlob[0];
				tmpSizeL = new int[1];
				tmpSizeL[0] = PrivateKeyBlobSize[0];
				// The method's result is whatever SaveToBuffer reports. The blob size is updated
				// either way.
				Result = Tag.SaveToBuffer(tmpPointer, tmpSizeL);
				PrivateKeyBlob[0] = tmpPointer[0];
				PrivateKeyBlobSize[0] = tmpSizeL[0];
			}
			finally
			{
				// The tag tree is freed even if encoding throws. The TLInts are released later, by
				// the outer finally.
				Object[] TagL = new Object[1]; TagL[0] = Tag; SBUtils.FreeAndNil(TagL); Tag = (TElASN1ConstrainedTag) TagL[0];
			}
		}
		finally
		{
			TLInt[] PFree = { P };
			SBMath.LDestroy(PFree);
			P = PFree[0];

			TLInt[] QFree = { Q };
			SBMath.LDestroy(QFree);
			Q = QFree[0];

			TLInt[] NFree = { N };
			SBMath.LDestroy(NFree);
			N = NFree[0];

			TLInt[] PhiFree = { Phi };
			SBMath.LDestroy(PhiFree);
			Phi = PhiFree[0];

			TLInt[] PDecFree = { PDec };
			SBMath.LDestroy(PDecFree);
			PDec = PDecFree[0];

			TLInt[] QDecFree = { QDec };
			SBMath.LDestroy(QDecFree);
			QDec = QDecFree[0];

			TLInt[] Tmp1Free = { Tmp1 };
			SBMath.LDestroy(Tmp1Free);
			Tmp1 = Tmp1Free[0];

			TLInt[] Tmp2Free = { Tmp2 };
			SBMath.LDestroy(Tmp2Free);
			Tmp2 = Tmp2Free[0];

			TLInt[] Tmp3Free = { Tmp3 };
			SBMath.LDestroy(Tmp3Free);
			Tmp3 = Tmp3Free[0];
		}
		return Result;
	} // Generate

} // SBRSA
