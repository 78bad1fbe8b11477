package ObnoRix.Base;

/**
 * Tests points on binary-field curves and reduces modulo the NIST P-192, P-224 and P-256 primes.
 * Values are little-endian arrays of 32-bit digits, with Digits[0] holding the lowest word.
 */
public final class SBECMath
{
	/**
	 * Returns whether y^2 + xy equals x^3 + a·x^2 + b, the binary-field curve equation, computed
	 * in the field given by P and Field.
	 */
	public static final boolean ECPF2mPPointOnCurve(TLInt X, TLInt Y, TLInt A, TLInt B, TLInt P, int Field)
	{
		TLInt[] ref0 = new TLInt[1];
		SBMath.LCreate(ref0);
		TLInt T = ref0[0];
		TLInt[] ref1 = new TLInt[1];
		SBMath.LCreate(ref1);
		TLInt T1 = ref1[0];
		TLInt[] ref2 = new TLInt[1];
		SBMath.LCreate(ref2);
		TLInt T2 = ref2[0];
		TLInt[] ref3 = new TLInt[1];
		SBMath.LCreate(ref3);
		TLInt T3 = ref3[0];
		boolean result;
		try
		{
			TLInt[] ref4 = new TLInt[1];
			ref4[0] = T;
			F2mPSqr(X, P, ref4, Field);
			T = ref4[0];
			TLInt[] ref5 = new TLInt[1];
			ref5[0] = T1;
			TLInt[] ref6 = new TLInt[1];
			ref6[0] = T2;
			// Only the second output of F2mPMul is read afterwards, and the first acts as scratch.
			// Here T2 becomes A·X^2.
			F2mPMul(T, A, P, ref5, ref6, Field);
			T1 = ref5[0];
			T2 = ref6[0];
			TLInt[] ref7 = new TLInt[1];
			ref7[0] = T1;
			TLInt[] ref8 = new TLInt[1];
			ref8[0] = T3;
			F2mPMul(T, X, P, ref7, ref8, Field);
			T1 = ref7[0];
			T3 = ref8[0];
			TLInt[] ref9 = new TLInt[1];
			ref9[0] = T;
			F2mPAdd(T2, T3, P, ref9);
			T = ref9[0];
			TLInt[] ref10 = new TLInt[1];
			ref10[0] = T;
			F2mPAdd(T, B, P, ref10);
			T = ref10[0];
			TLInt[] ref11 = new TLInt[1];
			ref11[0] = T3;
			F2mPSqr(Y, P, ref11, Field);
			T3 = ref11[0];
			TLInt[] ref12 = new TLInt[1];
			ref12[0] = T1;
			TLInt[] ref13 = new TLInt[1];
			ref13[0] = T2;
			F2mPMul(Y, X, P, ref12, ref13, Field);
			T1 = ref12[0];
			T2 = ref13[0];
			TLInt[] ref14 = new TLInt[1];
			ref14[0] = T3;
			// In characteristic two, addition and subtraction coincide, so each side is built with
			// additions alone.
			F2mPAdd(T2, T3, P, ref14);
			T3 = ref14[0];
			if (F2mPCmp(T, T3, P) != 0)
			{
				result = false;
			}
			else
			{
				result = true;
			}
			int i = 0;
		}
		finally
		{
			// The temporaries are released even when a field operation throws, and in that case no
			// result is returned.
			TLInt[] ref4 = new TLInt[1];
			ref4[0] = T;
			SBMath.LDestroy(ref4);
			T = ref4[0];
			TLInt[] ref5 = new TLInt[1];
			ref5[0] = T1;
			SBMath.LDestroy(ref5);
			T1 = ref5[0];
			TLInt[] ref6 = new TLInt[1];
			ref6[0] = T2;
			SBMath.LDestroy(ref6);
			T2 = ref6[0];
			TLInt[] ref7 = new TLInt[1];
			ref7[0] = T3;
			SBMath.LDestroy(ref7);
			T3 = ref7[0];
		}
		return result;
	}

	/**
	 * Reduces A (at most 12 digits) modulo P = 2^192 - 2^64 - 1 and overwrites A. Tmp1 and Tmp2
	 * are caller-owned scratch holding at least 6 digits.
	 */
	static final void NISTP192MOD(TLInt[] A, TLInt P, TLInt Tmp1, TLInt Tmp2)
	{
		int i = A[0].Length + 1;
		// Clears digits from Length up to index 11 so the fixed word reads below see zeros, while
		// A's Length stays as it is. For Length 9, digits 9, 10 and 11 are cleared.
		if (i <= ((6) << (1)))
		{
			i--;
			do
			{
				i++;
				A[0].Digits[i - 1] = 0;
			} while (!(i >= ((6) << 1)));
		}
		Tmp1.Digits[0] = A[0].Digits[0];
		Tmp1.Digits[1] = A[0].Digits[1];
		Tmp1.Digits[2] = A[0].Digits[2];
		Tmp1.Digits[3] = A[0].Digits[3];
		Tmp1.Digits[4] = A[0].Digits[4];
		Tmp1.Digits[5] = A[0].Digits[5];
		Tmp1.Length = 6;
		// Because 2^192 ≡ 2^64 + 1, the 64-bit word in digits 6-7 is added at bit offsets 0 and
		// 64.
		Tmp2.Digits[0] = A[0].Digits[6];
		Tmp2.Digits[1] = A[0].Digits[7];
		Tmp2.Digits[2] = A[0].Digits[6];
		Tmp2.Digits[3] = A[0].Digits[7];
		Tmp2.Length = 4;
		TLInt[] ref0 = new TLInt[1];
		ref0[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref0);
		Tmp1 = ref0[0];
		Tmp2.Digits[0] = 0;
		Tmp2.Digits[1] = 0;
		// Digits 8-9 fold in at offsets 64 and 128.
		Tmp2.Digits[2] = A[0].Digits[8];
		Tmp2.Digits[3] = A[0].Digits[9];
		Tmp2.Digits[4] = A[0].Digits[8];
		Tmp2.Digits[5] = A[0].Digits[9];
		Tmp2.Length = 6;
		TLInt[] ref1 = new TLInt[1];
		ref1[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref1);
		Tmp1 = ref1[0];
		// Digits 10-11 fold in at offsets 0, 64 and 128.
		Tmp2.Digits[0] = A[0].Digits[10];
		Tmp2.Digits[1] = A[0].Digits[11];
		Tmp2.Digits[2] = A[0].Digits[10];
		Tmp2.Digits[3] = A[0].Digits[11];
		Tmp2.Digits[4] = A[0].Digits[10];
		Tmp2.Digits[5] = A[0].Digits[11];
		Tmp2.Length = 6;
		TLInt[] ref2 = new TLInt[1];
		ref2[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref2);
		Tmp1 = ref2[0];
		// Leading zero digits are trimmed so LGreater sees the real size. Four terms, each below
		// 2^192, sum to less than 4·2^192, so P is subtracted at most four times.
		for (i = Tmp1.Length; i > 0 && Tmp1.Digits[i - 1] == 0; i--) ;
		Tmp1.Length = i;
		TLInt[] ref3;
		while (SBMath.LGreater(Tmp1, P))
		{
			ref3 = new TLInt[1];
			ref3[0] = Tmp1;
			SBMath.LSub(Tmp1, P, ref3);
			Tmp1 = ref3[0];
		}
		TLInt[] ref4 = new TLInt[1];
		ref4[0] = A[0];
		SBMath.LCopy(ref4, Tmp1);
		A[0] = ref4[0];
	}

	/**
	 * Reduces A (at most 14 digits) modulo P = 2^224 - 2^96 + 1 as T + S1 + S2 - D1 - D2, with
	 * each term a 7-digit rearrangement of the high words.
	 */
	static final void NISTP224MOD(TLInt[] A, TLInt P, TLInt Tmp1, TLInt Tmp2)
	{
		int i = A[0].Length + 1;
		if (i <= ((7) << (1)))
		{
			i--;
			do
			{
				i++;
				A[0].Digits[i - 1] = 0;
			} while (!(i >= ((7) << 1)));
		}
		Tmp1.Length = 7;
		Tmp2.Length = 7;
		Tmp1.Digits[0] = A[0].Digits[0];
		Tmp1.Digits[1] = A[0].Digits[1];
		Tmp1.Digits[2] = A[0].Digits[2];
		Tmp1.Digits[3] = A[0].Digits[3];
		Tmp1.Digits[4] = A[0].Digits[4];
		Tmp1.Digits[5] = A[0].Digits[5];
		Tmp1.Digits[6] = A[0].Digits[6];
		Tmp2.Digits[0] = 0;
		Tmp2.Digits[1] = 0;
		Tmp2.Digits[2] = 0;
		Tmp2.Digits[3] = A[0].Digits[7];
		Tmp2.Digits[4] = A[0].Digits[8];
		Tmp2.Digits[5] = A[0].Digits[9];
		Tmp2.Digits[6] = A[0].Digits[10];
		TLInt[] ref0 = new TLInt[1];
		ref0[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref0);
		Tmp1 = ref0[0];
		Tmp2.Digits[3] = A[0].Digits[11];
		Tmp2.Digits[4] = A[0].Digits[12];
		Tmp2.Digits[5] = A[0].Digits[13];
		Tmp2.Digits[6] = 0;
		TLInt[] ref1 = new TLInt[1];
		ref1[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref1);
		Tmp1 = ref1[0];
		Tmp2.Digits[0] = A[0].Digits[7];
		Tmp2.Digits[1] = A[0].Digits[8];
		Tmp2.Digits[2] = A[0].Digits[9];
		Tmp2.Digits[3] = A[0].Digits[10];
		Tmp2.Digits[4] = A[0].Digits[11];
		Tmp2.Digits[5] = A[0].Digits[12];
		Tmp2.Digits[6] = A[0].Digits[13];
		// The subtrahend is trimmed before comparing so that a zero top digit does not make it
		// look larger.
		for (i = Tmp2.Length; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		// Adding P before an unsigned subtraction keeps the difference non-negative without
		// changing the residue.
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref2 = new TLInt[1];
			ref2[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref2);
			Tmp1 = ref2[0];
		}
		TLInt[] ref2 = new TLInt[1];
		ref2[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref2);
		Tmp1 = ref2[0];
		Tmp2.Digits[0] = A[0].Digits[11];
		Tmp2.Digits[1] = A[0].Digits[12];
		Tmp2.Digits[2] = A[0].Digits[13];
		Tmp2.Digits[3] = 0;
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = 0;
		// Only digits 0-2 can be nonzero here, so trimming starts at 3.
		for (i = 3; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref3 = new TLInt[1];
			ref3[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref3);
			Tmp1 = ref3[0];
		}
		TLInt[] ref3 = new TLInt[1];
		ref3[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref3);
		Tmp1 = ref3[0];
		for (i = Tmp1.Length; i > 0 && Tmp1.Digits[i - 1] == 0; i--) ;
		Tmp1.Length = i;
		TLInt[] ref4;
		while (SBMath.LGreater(Tmp1, P))
		{
			ref4 = new TLInt[1];
			ref4[0] = Tmp1;
			SBMath.LSub(Tmp1, P, ref4);
			Tmp1 = ref4[0];
		}
		TLInt[] ref5 = new TLInt[1];
		ref5[0] = A[0];
		SBMath.LCopy(ref5, Tmp1);
		A[0] = ref5[0];
	}

	/**
	 * Reduces A (at most 16 digits) modulo the P-256 prime as T + 2·S1 + 2·S2 + S3 + S4 - D1 - D2
	 * - D3 - D4, with each term a rearrangement of digits 8-15.
	 */
	static final void NISTP256MOD(TLInt[] A, TLInt P, TLInt Tmp1, TLInt Tmp2)
	{
		int i = A[0].Length + 1;
		if (i <= ((8) << (1)))
		{
			i--;
			do
			{
				i++;
				A[0].Digits[i - 1] = 0;
			} while (!(i >= ((8) << 1)));
		}
		Tmp1.Length = 8;
		Tmp2.Length = 8;
		Tmp1.Digits[0] = A[0].Digits[0];
		Tmp1.Digits[1] = A[0].Digits[1];
		Tmp1.Digits[2] = A[0].Digits[2];
		Tmp1.Digits[3] = A[0].Digits[3];
		Tmp1.Digits[4] = A[0].Digits[4];
		Tmp1.Digits[5] = A[0].Digits[5];
		Tmp1.Digits[6] = A[0].Digits[6];
		Tmp1.Digits[7] = A[0].Digits[7];
		Tmp2.Digits[0] = 0;
		Tmp2.Digits[1] = 0;
		Tmp2.Digits[2] = 0;
		Tmp2.Digits[3] = A[0].Digits[11];
		Tmp2.Digits[4] = A[0].Digits[12];
		Tmp2.Digits[5] = A[0].Digits[13];
		Tmp2.Digits[6] = A[0].Digits[14];
		Tmp2.Digits[7] = A[0].Digits[15];
		TLInt[] ref0 = new TLInt[1];
		ref0[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref0);
		Tmp1 = ref0[0];
		TLInt[] ref1 = new TLInt[1];
		ref1[0] = Tmp1;
		// S1 is added a second time, and S2 likewise at the next pair of additions.
		SBMath.LAdd(Tmp1, Tmp2, ref1);
		Tmp1 = ref1[0];
		Tmp2.Digits[3] = A[0].Digits[12];
		Tmp2.Digits[4] = A[0].Digits[13];
		Tmp2.Digits[5] = A[0].Digits[14];
		Tmp2.Digits[6] = A[0].Digits[15];
		Tmp2.Digits[7] = 0;
		TLInt[] ref2 = new TLInt[1];
		ref2[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref2);
		Tmp1 = ref2[0];
		TLInt[] ref3 = new TLInt[1];
		ref3[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref3);
		Tmp1 = ref3[0];
		Tmp2.Digits[0] = A[0].Digits[8];
		Tmp2.Digits[1] = A[0].Digits[9];
		Tmp2.Digits[2] = A[0].Digits[10];
		Tmp2.Digits[3] = 0;
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = A[0].Digits[14];
		Tmp2.Digits[7] = A[0].Digits[15];
		TLInt[] ref4 = new TLInt[1];
		ref4[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref4);
		Tmp1 = ref4[0];
		Tmp2.Digits[0] = A[0].Digits[9];
		Tmp2.Digits[1] = A[0].Digits[10];
		Tmp2.Digits[2] = A[0].Digits[11];
		Tmp2.Digits[3] = A[0].Digits[13];
		Tmp2.Digits[4] = A[0].Digits[14];
		Tmp2.Digits[5] = A[0].Digits[15];
		Tmp2.Digits[6] = A[0].Digits[13];
		Tmp2.Digits[7] = A[0].Digits[8];
		TLInt[] ref5 = new TLInt[1];
		ref5[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref5);
		Tmp1 = ref5[0];
		Tmp2.Digits[0] = A[0].Digits[11];
		Tmp2.Digits[1] = A[0].Digits[12];
		Tmp2.Digits[2] = A[0].Digits[13];
		Tmp2.Digits[3] = 0;
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = A[0].Digits[8];
		Tmp2.Digits[7] = A[0].Digits[10];
		// Every subtrahend is refilled in all 8 digits and trimmed again from 8, so the Length
		// left by the previous trim does not carry over.
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		// P is added at most once before each subtraction, and the final loop brings Tmp1 back
		// below or to P.
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref6 = new TLInt[1];
			ref6[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref6);
			Tmp1 = ref6[0];
		}
		TLInt[] ref6 = new TLInt[1];
		ref6[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref6);
		Tmp1 = ref6[0];
		Tmp2.Digits[0] = A[0].Digits[12];
		Tmp2.Digits[1] = A[0].Digits[13];
		Tmp2.Digits[2] = A[0].Digits[14];
		Tmp2.Digits[3] = A[0].Digits[15];
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = A[0].Digits[9];
		Tmp2.Digits[7] = A[0].Digits[11];
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref7 = new TLInt[1];
			ref7[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref7);
			Tmp1 = ref7[0];
		}
		TLInt[] ref7 = new TLInt[1];
		ref7[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref7);
		Tmp1 = ref7[0];
		Tmp2.Digits[0] = A[0].Digits[13];
		Tmp2.Digits[1] = A[0].Digits[14];
		Tmp2.Digits[2] = A[0].Digits[15];
		Tmp2.Digits[3] = A[0].Digits[8];
		Tmp2.Digits[4] = A[0].Digits[9];
		Tmp2.Digits[5] = A[0].Digits[10];
		Tmp2.Digits[6] = 0;
		Tmp2.Digits[7] = A[0].Digits[12];
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref8 = new TLInt[1];
			ref8[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref8);
			Tmp1 = ref8[0];
		}
		TLInt[] ref8 = new TLInt[1];
		ref8[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref8);
		Tmp1 = ref8[0];
		Tmp2.Digits[0] = A[0].Digits[14];
		Tmp2.Digits[1] = A[0].Digits[15];
		Tmp2.Digits[2] = 0;
		Tmp2.Digits[3] = A[0].Digits[9];
		Tmp2.Digits[4] = A[0].Digits[10];
		Tmp2.Digits[5] = A[0].Digits[11];
		Tmp2.Digits[6] = 0;
		Tmp2.Digits[7] = A[0].Digits[13];
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref9 = new TLInt[1];
			ref9[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref9);
			Tmp1 = ref9[0];
		}
		TLInt[] ref9 = new TLInt[1];
		ref9[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref9);
		Tmp1 = ref9[0];
		for (i = Tmp1.Length; i > 0 && Tmp1.Digits[i - 1] == 0; i--) ;
		Tmp1.Length = i;
		TLInt[] ref10;
		while (SBMath.LGreater(Tmp1, P))
		{
			ref10 = new TLInt[1];
			ref10[0] = Tmp1;
			SBMath.LSub(Tmp1, P, ref10);
			Tmp1 = ref10[0];
		}
		TLInt[] ref11 = new TLInt[1];
		ref11[0] = A[0];
		SBMath.LCopy(ref11, Tmp1);
		A[0] = ref11[0];
	}
}
