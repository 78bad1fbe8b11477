package ObnoRix.Base;
import org.freepascal.rtl.system;

public final class SBRSA
{
	/**
	 * Makes a PKCS#1 v1.5 type 1 signature over Hash using the CRT fields of a DER RSAPrivateKey
	 * blob. Returns false on a bad key or a too-long hash. When SignatureSize is too small, it
	 * returns false with SignatureSize set to the size needed.
	 */
	public static final boolean Sign(byte[] Hash, byte[] PrivateKeyBlob, byte[][] Signature, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams)
	{
		boolean result;
		byte[] T = new byte[0];
		int index = 0;
		int SigSize = 0;
		TElASN1ConstrainedTag TempStruct = null;
		TLInt[] xM = new TLInt[1];
		TLInt M = xM[0];
		TLInt[] xD = new TLInt[1];
		TLInt D = xD[0];
		TLInt[] xP = new TLInt[1];
		TLInt P = xP[0];
		TLInt[] xQ = new TLInt[1];
		TLInt Q = xQ[0];
		TLInt[] xdP = new TLInt[1];
		TLInt dP = xdP[0];
		TLInt[] xdQ = new TLInt[1];
		TLInt dQ = xdQ[0];
		TLInt[] xqInv = new TLInt[1];
		TLInt qInv = xqInv[0];
		TLInt[] xM1 = new TLInt[1];
		TLInt M1 = xM1[0];
		TLInt[] xM2 = new TLInt[1];
		TLInt M2 = xM2[0];
		TLInt[] xEnc = new TLInt[1];
		TLInt Enc = xEnc[0];
		TLInt[] xDec = new TLInt[1];
		TLInt Dec = xDec[0];
		TLInt[] xTmp = new TLInt[1];
		TLInt Tmp = xTmp[0];
		TLInt[] xVI = new TLInt[1];
		TLInt VI = xVI[0];
		TLInt[] xVF = new TLInt[1];
		TLInt VF = xVF[0];
		int E;
		boolean Error = false;

		SBMath.LCreate(xM);
		M = xM[0];
		SBMath.LCreate(xD);
		D = xD[0];
		SBMath.LCreate(xP);
		P = xP[0];
		SBMath.LCreate(xQ);
		Q = xQ[0];
		SBMath.LCreate(xdP);
		dP = xdP[0];
		SBMath.LCreate(xdQ);
		dQ = xdQ[0];
		SBMath.LCreate(xqInv);
		qInv = xqInv[0];
		SBMath.LCreate(xM1);
		M1 = xM1[0];
		SBMath.LCreate(xM2);
		M2 = xM2[0];
		SBMath.LCreate(xEnc);
		Enc = xEnc[0];
		SBMath.LCreate(xDec);
		Dec = xDec[0];
		SBMath.LCreate(xTmp);
		Tmp = xTmp[0];
		SBMath.LCreate(xVI);
		VI = xVI[0];
		SBMath.LCreate(xVF);
		VF = xVF[0];
		try
		{
			TempStruct = new  TElASN1ConstrainedTag();
			try
			{
				// The blob must be one SEQUENCE holding nine fields: field 1 is the modulus, then
				// d, p, q, dP, dQ and qInv at fields 3 to 8.
				if (TempStruct.LoadFromBuffer(PrivateKeyBlob))
					if ((TempStruct.GetField(0).GetIsConstrained()) && (TempStruct.GetCount() == 1))
						if (((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetCount() == 9)
						{
							// all nine fields of the key must be primitive INTEGERs
							Error = false;
							index = -1;
							do
							{
								index++;
								if ((!((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(index).GetIsConstrained()) && ((((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(index).GetTagId() & 0xff) == 2))
								{
									if (index == 8)
										break;
								}
								else
								{
									Error = true;
									break;
								}
							} while (true);
							if (Error)
							{
								result = false;
								return result;
							}
							// The signature length is the modulus length without leading zero
							// bytes, since DER may prefix a zero to keep the INTEGER positive.
							T = SBUtils.CloneArray(((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent());
							index = 0;
							while (((T != null ? T.length : 0)>index) && (T[index] == 0))
								index++;
							T = SBStrUtils.Copy(T, index, (T != null ? T.length : 0) - index);
							if ((T != null ? T.length : 0)>SignatureSize[0])
							{
								SignatureSize[0] = (T != null ? T.length : 0);
								result = false;
								return result;
							}
							SigSize = (T != null ? T.length : 0);
							byte[] ModContent = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent();
							// Eleven bytes are the two header bytes, the zero separator and at
							// least eight 0xFF bytes.
							index = (ModContent != null ? ModContent.length : 0) - 11;
							if ((Hash != null ? Hash.length : 0)>index)
							{
								SignatureSize[0] = 0;
								result = false;
								return result;
							}
							SBUtils.PointerToLInt(xM, T);
							M = xM[0];
							SBUtils.PointerToLInt(xD, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(3)).GetContent());
							D = xD[0];
							SBUtils.PointerToLInt(xP, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(4)).GetContent());
							P = xP[0];
							SBUtils.PointerToLInt(xQ, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(5)).GetContent());
							Q = xQ[0];
							SBUtils.PointerToLInt(xdP, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(6)).GetContent());
							dP = xdP[0];
							SBUtils.PointerToLInt(xdQ, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(7)).GetContent());
							dQ = xdQ[0];
							SBUtils.PointerToLInt(xqInv, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(8)).GetContent());
							qInv = xqInv[0];
							int ModLen = (ModContent != null ? ModContent.length : 0);
							index = 0;
							while ((((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent()[index] == 0) && (ModLen > index))
								index++;
							ModContent = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent();
							T = (byte[])system.fpc_setlength_dynarr_generic(T, new byte[(ModContent != null ? ModContent.length : 0) - index], false, true);
							// PKCS#1 v1.5 block type 1 padding
							T[0] = 0;
							T[1] = 1;
							// For a 128-byte modulus and a 35-byte hash, 0xFF fills bytes 2 to 91,
							// byte 92 is zero and the hash takes bytes 93 to 127.
							index = (T != null ? T.length : 0) - (Hash != null ? Hash.length : 0) - 2;
							if (index >= 2)
								do
								{
									T[index] = (byte)0xff;
									index--;
								}
								while (index >= 2);
							T[(T != null ? T.length : 0) - (Hash != null ? Hash.length : 0) - 1] = 0;
							SBUtils.Move(Hash, 0, T, (T != null ? T.length : 0) - (Hash != null ? Hash.length : 0), (Hash != null ? Hash.length : 0));
							SBUtils.PointerToLInt(xEnc,
								T,
								(T != null ? T.length : 0));
							Enc = xEnc[0];
						}
						else
						{
							result = false;
							return result;
						}
					else
					{
						result = false;
						return result;
					}
				else
				{
					result = false;
					return result;
				}

				// VI blinds the padded block before exponentiation and VF removes the blinding
				// afterwards, so the two must be a matching pair.
				if (AntiTimingParams!=null)
				{
					AntiTimingParams.GetNextBlindingPair(VI, VF);
				}

				SBMath.LMult(Enc, VI, xTmp);
				Tmp = xTmp[0];
				SBMath.LModEx(Tmp, M, xEnc);
				Enc = xEnc[0];
				SBMath.LMModPower(Enc, dP, P, xM1, new TSBMathProgressFunc(), null, false);
				M1 = xM1[0];

				//' M1 = C^dP mod p
				//' M2 = C^dQ mod q
				SBMath.LMModPower(Enc, dQ, Q, xM2, new TSBMathProgressFunc(), null, false);
				M2 = xM2[0];

				// The values are subtracted without going negative. When M1 is not greater than
				// M2, (M1 - M2) mod p is computed as p - ((M2 - M1) mod p). The next reduction mod
				// p turns a result equal to p into zero.
				if (!SBMath.LGreater(M1, M2))
				{
					SBMath.LSub(M2, M1, xDec);
					Dec = xDec[0];
					if (!SBMath.LGreater(P, Dec))
					{
						SBMath.LModEx(Dec, P, xTmp);
						Tmp = xTmp[0];
						SBMath.LSub(P, Tmp, xDec);
						Dec = xDec[0];
						SBMath.LCopy(xTmp, Dec);
						Tmp = xTmp[0];
					}
					else
					{
						SBMath.LSub(P, Dec, xTmp);
						Tmp = xTmp[0];
					}
				}
				else
				{
					SBMath.LSub(M1, M2, xTmp);
					Tmp = xTmp[0];
				}

				// Garner recombination: h = qInv * (M1 - M2) mod p, signature = M2 + h * q.
				SBMath.LMult(Tmp, qInv, xDec);
				Dec = xDec[0];
				SBMath.LModEx(Dec, P, xTmp);
				Tmp = xTmp[0];
				// dQ is no longer needed as an exponent here and is reused to hold h * q.
				SBMath.LMult(Tmp, Q, xdQ);
				dQ = xdQ[0];
				SBMath.LAdd(M2, dQ, xDec);
				Dec = xDec[0];

				SBMath.LMult(Dec, VF, xTmp);
				Tmp = xTmp[0];
				SBMath.LModEx(Tmp, M, xDec);
				Dec = xDec[0];

				// When SigSize is not a multiple of four, Dec is written out at four bytes per
				// unit of Dec.Length. Only the last SigSize bytes are copied, dropping the leading
				// zero bytes.
				if ((SigSize & 0x03) != 0)
				{
					index = Dec.Length << 2;
					T = (byte[])system.fpc_setlength_dynarr_generic(T, new byte[index], false, true);
					byte[][] BufRef = new byte[1][];
					system.fpc_initialize_array_dynarr(BufRef, 0);
					BufRef[0] = T;
					int[] SizeRef = new int[1];
					SizeRef[0] = index;
					SBUtils.LIntToPointer(Dec, BufRef, SizeRef);
					T = BufRef[0];
					index = SizeRef[0];
					SignatureSize[0] = SigSize;
					SBUtils.Move(T, index - SignatureSize[0], Signature[0], 0, SignatureSize[0]);
					T = new  byte[0];
				}
				else
				{
					byte[][] BufRef = new byte[1][];
					system.fpc_initialize_array_dynarr(BufRef, 0);
					BufRef[0] = Signature[0];
					int[] SizeRef = new int[1];
					SizeRef[0] = SignatureSize[0];
					SBUtils.LIntToPointer(Dec, BufRef, SizeRef);
					Signature[0] = BufRef[0];
					SignatureSize[0] = SizeRef[0];
				}

				E = 0;

			// Freeing up any temporary resources 
			} finally
			{
				Object[] TagRef = new Object[1];
				TagRef[0] = TempStruct;
				SBUtils.FreeAndNil(TagRef);
				TempStruct = (TElASN1ConstrainedTag)TagRef[0];
			}
		}
		finally
		{
			SBMath.LDestroy(xM);
			M = xM[0];
			SBMath.LDestroy(xD);
			D = xD[0];
			SBMath.LDestroy(xP);
			P = xP[0];
			SBMath.LDestroy(xQ);
			Q = xQ[0];
			SBMath.LDestroy(xdP);
			dP = xdP[0];
			SBMath.LDestroy(xdQ);
			dQ = xdQ[0];
			SBMath.LDestroy(xqInv);
			qInv = xqInv[0];
			SBMath.LDestroy(xM1);
			M1 = xM1[0];
			SBMath.LDestroy(xM2);
			M2 = xM2[0];
			SBMath.LDestroy(xEnc);
			Enc = xEnc[0];
			SBMath.LDestroy(xDec);
			Dec = xDec[0];
			SBMath.LDestroy(xTmp);
			Tmp = xTmp[0];
			SBMath.LDestroy(xVI);
			VI = xVI[0];
			SBMath.LDestroy(xVF);
			VF = xVF[0];
		}
		if (E == 0)
			result = true;
		else
			result = false;
		return result;
	}

	/**
	 * Pads InBuffer with PKCS#1 v1.5 type 2 and raises it to PublicExponent mod PublicModulus.
	 * Returns false when the input is too long, or when OutSize is smaller than the modulus; in
	 * that second case OutSize is set to the size needed.
	 */
	public static final boolean Encrypt(byte[] InBuffer, byte[] PublicModulus, byte[] PublicExponent, byte[][] OutBuffer, int[] OutSize)
	{
		boolean result;
		byte[] T = new byte[0];
		int index;
		TLInt X;
		TLInt E;
		TLInt M;
		TLInt Y;
		int RealModulusSize;

		RealModulusSize = (PublicModulus != null ? PublicModulus.length : 0);
		index = 0;
		while ((RealModulusSize>0) && (PublicModulus[index] == 0))
		{
			RealModulusSize--;
			index++;
		}
		// The input limit uses the modulus length without leading zeros, leaving room for three
		// fixed bytes and eight padding bytes.
		if ((InBuffer != null ? InBuffer.length : 0)>(RealModulusSize - 11))
		{
			OutSize[0] = 0;
			result = false;
			return result;
		}
		// Output room is checked against the full modulus length, including any leading zero
		// bytes.
		if ((PublicModulus != null ? PublicModulus.length : 0)>OutSize[0])
		{
			OutSize[0] = (PublicModulus != null ? PublicModulus.length : 0);
			result = false;
			return result;
		}

		int InSize = (InBuffer != null ? InBuffer.length : 0);
		T = (byte[])system.fpc_setlength_dynarr_generic(T, new byte[RealModulusSize], false, true);

		// PKCS#1 v1.5 block type 2 padding with nonzero random bytes
		T[0] = 0;
		T[1] = 2;
		index = (T != null ? T.length : 0) - InSize - 2;
		if (index >= 2)
			do
			{
				// Padding bytes must not be zero, so that the separator is the first zero byte
				// after the block type.
				T[index] = (byte)(1 + SBRandom.SBRndGenerate(255));
				index--;
			}
			while (index >= 2);
		T[(T != null ? T.length : 0) - InSize - 1] = 0;
		SBUtils.Move(InBuffer, 0, T, (T != null ? T.length : 0) - InSize, InSize);

		TLInt[] xX = new TLInt[1];
		TLInt[] xE = new TLInt[1];
		TLInt[] xM = new TLInt[1];
		TLInt[] xY = new TLInt[1];

		/* create variables */
		SBMath.LCreate(xX);
		X = xX[0];
		SBMath.LCreate(xE);
		E = xE[0];
		SBMath.LCreate(xM);
		M = xM[0];
		SBMath.LCreate(xY);
		Y = xY[0];

		/* use variables */
		SBUtils.PointerToLInt(xX, T, (T != null ? T.length : 0));
		X = xX[0];
		SBUtils.PointerToLInt(xE, PublicExponent, (PublicExponent != null ? PublicExponent.length : 0));
		E = xE[0];
		SBUtils.PointerToLInt(xM, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
		M = xM[0];
		SBMath.LMModPower(X,
			E,
			M,
			xY, new TSBMathProgressFunc(), null, false);
		Y = xY[0];

		byte[][] OutRef = new byte[1][];
		system.fpc_initialize_array_dynarr(OutRef, 0);
		OutRef[0] = OutBuffer[0];
		int[] OutSizeRef = new int[1];
		OutSizeRef[0] = OutSize[0];
		SBUtils.LIntToPointerTrunc(Y, OutRef, OutSizeRef);
		OutBuffer[0] = OutRef[0];
		OutSize[0] = OutSizeRef[0];
		SBMath.LDestroy(xX);
		X = xX[0];
		SBMath.LDestroy(xE);
		E = xE[0];
		SBMath.LDestroy(xM);
		M = xM[0];
		SBMath.LDestroy(xY);
		Y = xY[0];
		result = true;
		return result;
	}
}
