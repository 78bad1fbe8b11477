package ObnoRix.Base;

public final class SBECMath {

	// Reduces a 36-word product modulo the B-571 polynomial x^571 + x^10 + x^5 + x^2 + 1.
	static final void NISTB571Reduce(TLInt[] A) {
		int i = 36;

		// Folding from the top down lets bits spilled into words 18 and up be folded again later
		// in the loop. Digits must have at least 36 entries whatever Length says.
		while (true) {
			--i;
			int num = A[0].Digits[i];
			// Bit 32*i lies 571 bits above bit 32*(i-18)+5, so the terms 1, x^2, x^5 and x^10 land
			// shifted by 5, 7, 10 and 15 in word i-18, and their overflow lands in word i-17.
			A[0].Digits[i - 18] = A[0].Digits[i - 18] ^ (num << 5) ^ (num << 7) ^ (num << 10) ^ (num << 15);
			A[0].Digits[i - 17] = A[0].Digits[i - 17] ^ (num >>> 27) ^ (num >>> 25) ^ (num >>> 22) ^ (num >>> 17);
			if (i <= 18) {
				break;
			}
		}

		// Word 17 holds bits 544..575, so its top five bits are x^571 and up; they fold into word
		// 0 with shifts of at most 10, which fit.
		int num2 = A[0].Digits[17] >>> 27;
		A[0].Digits[0] = A[0].Digits[0] ^ num2 ^ (num2 << 2) ^ (num2 << 5) ^ (num2 << 10);
		TLInt num3 = A[0];
		num3.Digits[17] = num3.Digits[17] & 0x7FFFFFF;
		int num4 = A[0].Length - 1;

		for (i = 18; i <= num4; i++) {
			A[0].Digits[i] = 0;
		}

		A[0].Length = 18;
	}

	static final void FpExp(TLInt A, TLInt E, TLInt P, TLInt[] C) {
		TLInt[] array = C;
		SBMath.LMModPower(A, E, P, array, new TSBMathProgressFunc(), null, false);
		C[0] = array[0];
		// Pads with zero words so the result is always P.Length wide; a 2-word result under a
		// 4-word P gets Digits[2] and Digits[3] cleared.
		for (int i = P.Length; i >= C[0].Length + 1; i--) {
			C[0].Digits[i - 1] = 0;
		}

		C[0].Length = P.Length;
	}

	// Computes U and V by stepping the Lucas recurrence K.Digits[0] - 1 times.
	static final void FpSlowLucasSequence(TLInt K, TLInt SP, TLInt SQ, TLInt P, TLInt[] U, TLInt[] V, int Field) {
		TLInt[] tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt u0 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt u1 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt u2 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt v0 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt v1 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt v2 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt t = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt t1 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt t2 = tmp[0];

		tmp[0] = u0;
		FpZero(tmp, P);
		u0 = tmp[0];
		tmp[0] = u1;
		FpOne(tmp, P);
		u1 = tmp[0];
		tmp[0] = v0;
		FpOne(tmp, P);
		v0 = tmp[0];
		tmp[0] = v0;
		FpAdd(v0, v0, P, tmp);
		v0 = tmp[0];
		tmp[0] = v1;
		SBMath.LCopy(tmp, SP);
		v1 = tmp[0];
		try {
			// Only the low word of K counts, and with K.Digits[0] <= 1 the result is U=1, V=SP.
			// For K=3 the result is U = SP^2 - SQ, V = SP^3 - 3*SP*SQ.
			for (int i = 2; i <= K.Digits[0]; i++) {
				tmp[0] = u2;
				FpMul(SP, u1, P, t1, t2, tmp, Field);
				u2 = tmp[0];
				tmp[0] = t;
				FpMul(SQ, u0, P, t1, t2, tmp, Field);
				t = tmp[0];
				tmp[0] = u2;
				FpSub(u2, t, P, tmp);
				u2 = tmp[0];
				tmp[0] = v2;
				FpMul(SP, v1, P, t1, t2, tmp, Field);
				v2 = tmp[0];
				tmp[0] = t;
				FpMul(SQ, v0, P, t1, t2, tmp, Field);
				t = tmp[0];
				tmp[0] = v2;
				FpSub(v2, t, P, tmp);
				v2 = tmp[0];
				// u0 must take u1 before u1 takes u2, and the same holds for v.
				tmp[0] = u0;
				SBMath.LCopy(tmp, u1);
				u0 = tmp[0];
				tmp[0] = u1;
				SBMath.LCopy(tmp, u2);
				u1 = tmp[0];
				tmp[0] = v0;
				SBMath.LCopy(tmp, v1);
				v0 = tmp[0];
				tmp[0] = v1;
				SBMath.LCopy(tmp, v2);
				v1 = tmp[0];
			}

			tmp[0] = U[0];
			SBMath.LCopy(tmp, u1);
			U[0] = tmp[0];
			tmp[0] = V[0];
			SBMath.LCopy(tmp, v1);
			V[0] = tmp[0];
		} finally {
			tmp[0] = u0;
			SBMath.LDestroy(tmp);
			u0 = tmp[0];
			tmp[0] = u1;
			SBMath.LDestroy(tmp);
			u1 = tmp[0];
			tmp[0] = u2;
			SBMath.LDestroy(tmp);
			u2 = tmp[0];
			tmp[0] = v0;
			SBMath.LDestroy(tmp);
			v0 = tmp[0];
			tmp[0] = v1;
			SBMath.LDestroy(tmp);
			v1 = tmp[0];
			tmp[0] = v2;
			SBMath.LDestroy(tmp);
			v2 = tmp[0];
			tmp[0] = t;
			SBMath.LDestroy(tmp);
			t = tmp[0];
			tmp[0] = t1;
			SBMath.LDestroy(tmp);
			t1 = tmp[0];
			tmp[0] = t2;
			SBMath.LDestroy(tmp);
			t2 = tmp[0];
		}
	}

	// Computes U and V by binary doubling over the bits of K; fails when SP^2 - 4*SQ is zero.
	static final boolean FpLucasSequence(TLInt K, TLInt SP, TLInt SQ, TLInt P, TLInt[] U, TLInt[] V, int Field) {
		boolean result = true;
		TLInt[] tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt d = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt t = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt t1 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt t2 = tmp[0];

		tmp = new TLInt[1];
		SBMath.LCreate(tmp);
		TLInt t3 = tmp[0];
		try {
			tmp[0] = U[0];
			FpOne(tmp, P);
			U[0] = tmp[0];
			tmp[0] = V[0];
			SBMath.LCopy(tmp, SP);
			V[0] = tmp[0];
			// d = SP^2 - 4*SQ, with 4*SQ built by doubling SQ twice.
			tmp[0] = d;
			FpSqr(SP, P, t1, t2, tmp, Field);
			d = tmp[0];
			tmp[0] = t1;
			FpAdd(SQ, SQ, P, tmp);
			t1 = tmp[0];
			tmp[0] = t1;
			FpAdd(t1, t1, P, tmp);
			t1 = tmp[0];
			tmp[0] = d;
			FpSub(d, t1, P, tmp);
			d = tmp[0];
			if (!FpIsZero(d, P)) {
				// Starting from U_1 and V_1 uses up the top bit of K, so K of 0 or 1 skips the
				// loop. For K=5 (101b) the index goes 1 -> 2 -> 4 -> 5.
				for (int i = SBMath.LBitCount(K) - 2; i >= 0; i--) {
					// Doubling gives U_2k = U*V and V_2k = (V^2 + d*U^2)/2. t3 takes d*U^2 before
					// t is reused, and U and V change only after both old values are used.
					tmp[0] = t;
					FpSqr(U[0], P, t1, t2, tmp, Field);
					t = tmp[0];
					tmp[0] = t3;
					FpMul(t, d, P, t1, t2, tmp, Field);
					t3 = tmp[0];
					tmp[0] = t;
					FpSqr(V[0], P, t1, t2, tmp, Field);
					t = tmp[0];
					tmp[0] = t1;
					FpAdd(t, t3, P, tmp);
					t1 = tmp[0];
					tmp[0] = t;
					FpDiv2(t1, P, tmp);
					t = tmp[0];
					tmp[0] = t3;
					FpMul(U[0], V[0], P, t1, t2, tmp, Field);
					t3 = tmp[0];
					tmp[0] = U[0];
					SBMath.LCopy(tmp, t3);
					U[0] = tmp[0];
					tmp[0] = V[0];
					SBMath.LCopy(tmp, t);
					V[0] = tmp[0];
					if (SBMath.LBitSet(K, i)) {
						// Adding one gives U_2k+1 = (SP*U + V)/2 and V_2k+1 = (d*U + SP*V)/2, both
						// from the doubled U and V.
						tmp[0] = t;
						FpMul(d, U[0], P, t1, t2, tmp, Field);
						t = tmp[0];
						tmp[0] = t3;
						FpMul(SP, V[0], P, t1, t2, tmp, Field);
						t3 = tmp[0];
						tmp[0] = t1;
						FpAdd(t3, t, P, tmp);
						t1 = tmp[0];
						tmp[0] = t3;
						FpDiv2(t1, P, tmp);
						t3 = tmp[0];
						tmp[0] = t;
						FpMul(SP, U[0], P, t1, t2, tmp, Field);
						t = tmp[0];
						tmp[0] = t1;
						FpAdd(t, V[0], P, tmp);
						t1 = tmp[0];
						tmp[0] = t;
						FpDiv2(t1, P, tmp);
						t = tmp[0];
						tmp[0] = U[0];
						SBMath.LCopy(tmp, t);
						U[0] = tmp[0];
						tmp[0] = V[0];
						SBMath.LCopy(tmp, t3);
						V[0] = tmp[0];
					}
				}
			} else {
				// U and V are already 1 and SP here, so on failure they hold U_1 and V_1.
				result = false;
			}
		} finally {
			tmp[0] = d;
			SBMath.LDestroy(tmp);
			d = tmp[0];
			tmp[0] = t;
			SBMath.LDestroy(tmp);
			t = tmp[0];
			tmp[0] = t1;
			SBMath.LDestroy(tmp);
			t1 = tmp[0];
			tmp[0] = t2;
			SBMath.LDestroy(tmp);
			t2 = tmp[0];
			tmp[0] = t3;
			SBMath.LDestroy(tmp);
			t3 = tmp[0];
		}

		return result;
	}

}
