package ObnoRix.Base;
import org.freepascal.rtl.system;

public final class SBRSA 
{
	static final byte[] MGF1(byte[] InBuffer, int StartIndex, int Count, int Needed, int HashAlg)
	{
		byte[] result = new byte[0];
		byte[] HashInput = new byte[0];
		byte[] Hash = new byte[0];
		int I;
		int hLen = TElHashFunction.GetDigestSizeBits(TElHashFunction.class, HashAlg, null);
		// An unknown algorithm (-1) or a zero request returns an empty array.
		if ((hLen == -1) || (Needed == 0)) 
		{
			return result;
		}
		// The digest size is given in bits; 256 bits becomes 32 bytes.
		hLen >>>= 3;
		// The four extra bytes hold the counter. The seed is copied once, and only the counter
		// tail changes each round.
		HashInput = (byte[]) system.fpc_setlength_dynarr_generic(HashInput, new byte[Count + 4], false, true);
		SBUtils.Move(InBuffer, StartIndex, HashInput, 0, Count);
		I = 0;
		TElHashFunction HashFunction;
		HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider)null);
		// counter is appended big-endian after the seed
		while ((result != null ? result.length : 0) < Needed) 
		{
			HashInput[Count] = (byte)((I >>> 24) & 0xff);
			HashInput[Count + 1] = (byte)(((I >>> 16) & 0xff) & 0xff);
			HashInput[Count + 2] = (byte)(((I >>> 8) & 0xff) & 0xff);
			HashInput[Count + 3] = (byte)((I & 0xff) & 0xff);
			HashFunction.Reset();
			HashFunction.Update(HashInput, 0, Count + 4);
			Hash = HashFunction.Finish();
			int OldLen = result != null ? result.length : 0;
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OldLen + hLen], false, true);
			SBUtils.Move(Hash, 0, result, OldLen, hLen);
			I++;
		}
		Object [] TempObjectArray = new Object[1];
		TempObjectArray[0] = HashFunction;
		SBUtils.FreeAndNil(TempObjectArray);
		HashFunction = (TElHashFunction)(TempObjectArray[0]);
		// Output grows one whole digest per round, so it is cut to Needed. For example, Needed 100
		// with a 32-byte digest takes four rounds (128 bytes) and keeps the first 100.
		result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Needed], false, true);
		return result;
	}
	static final boolean SignRSASP1(byte[] EMessage, int EMessageSize, byte[] N, int NSize, byte[] E, int ESize, byte[] D, int DSize, byte[][] Signature, int SignatureStart, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams)
	{
		TLInt LN, LD, LM, LS, LVI, LVF, LTmp;
		byte[] S = new byte[0];
		boolean result = false;
		int SSize;
		int Index;
		TLInt[] lnBox = new TLInt[1];
		SBMath.LCreate(lnBox);
		LN = lnBox[0];
		TLInt[] nBox = new TLInt[1];
		nBox[0] = LN;
		SBUtils.PointerToLInt(nBox, N, NSize);
		LN = nBox[0];
		// Signature length is the modulus length in bytes; a 2047-bit modulus gives 256.
		SSize = ((SBMath.LBitCount(LN) + 7) >>> 3);
		// If the buffer is too small, the required size is reported and false is returned without
		// signing, so the caller can retry.
		if (SignatureSize[0] < SSize) 
		{
			SignatureSize[0] = SSize;
			TLInt[] lnRef = new TLInt[1];
			lnRef[0] = LN;
			SBMath.LDestroy(lnRef);
			LN = lnRef[0];
			return result;
		}
		TLInt[] ldBox = new TLInt[1];
		SBMath.LCreate(ldBox);
		LD = ldBox[0];
		TLInt[] lmBox = new TLInt[1];
		SBMath.LCreate(lmBox);
		LM = lmBox[0];
		TLInt[] lsBox = new TLInt[1];
		SBMath.LCreate(lsBox);
		LS = lsBox[0];
		TLInt[] lviBox = new TLInt[1];
		SBMath.LCreate(lviBox);
		LVI = lviBox[0];
		TLInt[] lvfBox = new TLInt[1];
		SBMath.LCreate(lvfBox);
		LVF = lvfBox[0];
		TLInt[] ltmpBox = new TLInt[1];
		SBMath.LCreate(ltmpBox);
		LTmp = ltmpBox[0];
		try 
		{
			TLInt[] lmLoad = new TLInt[1];
			lmLoad[0] = LM;
			SBUtils.PointerToLInt(lmLoad, EMessage, EMessageSize);
			LM = lmLoad[0];
			// The message representative must be below N, otherwise signing fails.
			if (!SBMath.LGreater(LN, LM)) 
			{
				return result;
			}
			TLInt[] ldLoad = new TLInt[1];
			ldLoad[0] = LD;
			SBUtils.PointerToLInt(ldLoad, D, DSize);
			LD = ldLoad[0];
			// blinding: M' = M * VI mod N, S = (M'^D mod N) * VF mod N
			if (AntiTimingParams != null) 
				AntiTimingParams.GetNextBlindingPair(LVI, LVF);
			TLInt[] ltmpMul = new TLInt[1];
			ltmpMul[0] = LTmp;
			SBMath.LMult(LM, LVI, ltmpMul);
			LTmp = ltmpMul[0];
			TLInt[] lmMod = new TLInt[1];
			lmMod[0] = LM;
			SBMath.LModEx(LTmp, LN, lmMod);
			LM = lmMod[0];
			TLInt[] lsPow = new TLInt[1];
			lsPow[0] = LS;
			SBMath.LMModPower(LM, LD, LN, lsPow, new TSBMathProgressFunc(), null, false);
			LS = lsPow[0];
			TLInt[] ltmpMul2 = new TLInt[1];
			ltmpMul2[0] = LTmp;
			SBMath.LMult(LS, LVF, ltmpMul2);
			LTmp = ltmpMul2[0];
			TLInt[] lsMod = new TLInt[1];
			lsMod[0] = LS;
			SBMath.LModEx(LTmp, LN, lsMod);
			LS = lsMod[0];
			// The scratch buffer is sized at four bytes per unit of LS.Length.
			S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[LS.Length << 2], false, true);
			Index = S != null ? S.length : 0;
			byte[][] outBox = new byte[1][];
			outBox[0] = S;
			int[] indexBox = new int[1];
			indexBox[0] = Index;
			SBUtils.LIntToPointer(LS, outBox, indexBox);
			S = outBox[0];
			Index = indexBox[0];
			// Only the SSize bytes ending at Index are copied, so the signature always has the
			// modulus byte length.
			SBUtils.Move(S, Index - SSize, Signature[0], SignatureStart, SSize);
			SignatureSize[0] = SSize;
			result = true;
		}
		finally 
		{
			// Runs on every exit, including the early return when M is not below N, so every big
			// integer is destroyed.
			TLInt[] lnRef2 = new TLInt[1];
			lnRef2[0] = LN;
			SBMath.LDestroy(lnRef2);
			LN = lnRef2[0];
			TLInt[] ldRef = new TLInt[1];
			ldRef[0] = LD;
			SBMath.LDestroy(ldRef);
			LD = ldRef[0];
			TLInt[] lmRef = new TLInt[1];
			lmRef[0] = LM;
			SBMath.LDestroy(lmRef);
			LM = lmRef[0];
			TLInt[] lsRef = new TLInt[1];
			lsRef[0] = LS;
			SBMath.LDestroy(lsRef);
			LS = lsRef[0];
			TLInt[] lviRef = new TLInt[1];
			lviRef[0] = LVI;
			SBMath.LDestroy(lviRef);
			LVI = lviRef[0];
			TLInt[] lvfRef = new TLInt[1];
			lvfRef[0] = LVF;
			SBMath.LDestroy(lvfRef);
			LVF = lvfRef[0];
			TLInt[] ltmpRef = new TLInt[1];
			ltmpRef[0] = LTmp;
			SBMath.LDestroy(ltmpRef);
			LTmp = ltmpRef[0];
		}
		return result;
	}
	static final boolean VerifyRSAVP1(byte[] Signature, int SignatureStart, int SignatureSize, byte[] PublicModulus, int PublicModulusStart, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStart, int PublicExponentSize, byte[][] EMessage, int EMessageStart, int[] EMessageSize)
	{
		boolean result = false;
		// The output must hold at least the modulus size. Otherwise that size is reported and
		// false is returned.
		if (EMessageSize[0] >= PublicModulusSize) 
		{
			byte[] outBuf = EMessage[0];
			int[] sizeBox = new int[1];
			sizeBox[0] = EMessageSize[0];
			boolean exponentiated = PerformExponentiation
			(PublicModulus, PublicModulusStart, PublicModulusSize, PublicExponent, PublicExponentStart, PublicExponentSize, Signature, SignatureStart, SignatureSize, outBuf, EMessageStart, sizeBox, null);
			EMessageSize[0] = sizeBox[0];
			result = exponentiated;
		}
		else 
			EMessageSize[0] = PublicModulusSize;
		return result;
	}
	static final boolean EncodePSS(byte[] HashValue, int HashValueStart, int HashValueLen, int HashAlgorithm, int SaltLen, int mBits, byte[][] EMessage, int EMessageStart, int[] EMessageLen)
	{
		byte[] MTemp, DB, DBMask, H, Salt;
		boolean result = false;
		MTemp = new byte[0];
		DB = new byte[0];
		DBMask = new byte[0];
		H = new byte[0];
		Salt = new byte[0];
		if (!TElHashFunction.IsAlgorithmSupported(TElHashFunction.class, HashAlgorithm, null))
		{
			return result;
		}
		// The salt is freshly random on each call, so encodings differ unless SaltLen is 0.
		Salt = (byte[]) system.fpc_setlength_dynarr_generic(Salt, new byte[SaltLen], false, true);
		if (SaltLen > 0) 
			SBRandom.SBRndGenerate(Salt, SaltLen);
		int emLen = ((mBits + 7) / 8);
		// If the output is too small, the required length is reported and false is returned.
		if (EMessageLen[0] < emLen) 
		{
			EMessageLen[0] = emLen;
			return result;
		}
		// emLen must fit the hash, the salt and two fixed bytes (the 0x01 separator and the 0xBC
		// trailer).
		if (HashValueLen + SaltLen + 2 > emLen) 
		{
			return result;
		}
		// M' = 8 zero bytes || mHash || salt
		MTemp = (byte[]) system.fpc_setlength_dynarr_generic(MTemp, new byte[HashValueLen + (SaltLen + 8)], false, true);
		system.fillchar(MTemp, 8, (byte)0);
		SBUtils.Move(HashValue, 0, MTemp, 8, HashValueLen);
		if (SaltLen > 0) 
			SBUtils.Move(Salt, 0, MTemp, HashValueLen + 8, SaltLen);
		int hLen = TElHashFunction.GetDigestSizeBits(TElHashFunction.class, HashAlgorithm, null) / 8;
		TElHashFunction HashFunction = new TElHashFunction(HashAlgorithm, (TElCustomCryptoProvider)null);
		try 
		{
			HashFunction.Update(MTemp, 0, MTemp != null ? MTemp.length : 0);
			H = HashFunction.Finish();
		}
		finally 
		{
			Object [] TempObjectArray2 = new Object[1];
			TempObjectArray2[0] = HashFunction;
			SBUtils.FreeAndNil(TempObjectArray2);
			HashFunction = (TElHashFunction)(TempObjectArray2[0]);
		}
		// DB = PS || 0x01 || salt
		DB = (byte[]) system.fpc_setlength_dynarr_generic(DB, new byte[emLen - hLen - 1], false, true);
		DBMask = (byte[]) system.fpc_setlength_dynarr_generic(DBMask, new byte[emLen - hLen - 1], false, true);
		// With emLen 256, hLen 32 and salt 32, DB has 223 bytes: 190 zeros, 0x01 at index 190,
		// then the salt.
		system.fillchar(DB, emLen - SaltLen - hLen - 2, (byte)0);
		DB[emLen - SaltLen - hLen - 2] = (byte)1;
		SBUtils.Move(Salt, 0, DB, emLen - SaltLen - hLen - 1, SaltLen);
		DBMask = MGF1
		(H, 0, H != null ? H.length : 0, emLen - hLen - 1, HashAlgorithm);
		int Index;
		for (Index = 0; Index <= emLen - hLen - 2; Index++) 
		{
			DB[Index] = (byte)(((DB[Index]) & 0xff) ^ ((DBMask[Index]) & 0xff));
		}
		// clear the leftmost 8*emLen - mBits bits
		for (Index = 1; Index <= (emLen << 3) - mBits; Index++) 
		{
			DB[0] = (byte)((DB[0] & 0xff) & ~(1 << (8 - Index)) & 0xff);
		}
		SBUtils.Move(DB, 0, EMessage[0], 0, emLen - hLen - 1);
		SBUtils.Move(H, 0, EMessage[0], emLen - hLen - 1, hLen);
		EMessage[0][emLen - 1] = (byte)(0xBC);
		result = true;
		return result;
	}
	static final byte[] FormatIntegerValue(byte[] Buffer)
	{
		byte[] result = new byte[0];
		int Size = Buffer != null ? Buffer.length : 0;
		// An empty input is returned as the buffer built from the byte 0.
		if (Size == 0) 
		{
			result = SBUtils.GetBufferTypeFromByte((byte)0);
			return result;
		}
		// If the high bit is clear, the bytes already read as a non-negative value and are copied
		// unchanged.
		if ((Buffer[0] & 0xff) < 0x80) 
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
			SBUtils.Move(Buffer, 0, result, 0, Size);
		}
		else 
		{
			// prepend a zero byte so the value stays positive
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size + 1], false, true);
			SBUtils.Move(Buffer, 0, result, 1, Size);
			result[0] = (byte)0;
		}
		return result;
	}
}
