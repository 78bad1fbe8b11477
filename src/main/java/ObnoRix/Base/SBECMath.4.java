package ObnoRix.Base;

/// <summary>
/// Class with routines for usage in ECC.
/// </summary>
public final class SBECMath
{
	/**
	 * Doubles an affine point on y^2 = x^3 + A*x + B over GF(P); an empty x stands for the point
	 * at infinity. Example with P = 17, A = 2: doubling (5, 1) gives s = 77/2 = 13, x3 = 169 - 10
	 * = 6 and y3 = 13*(5 - 6) - 1 = 3, so the result is (6, 3).
	 */
	public static final void ECPFpDouble(TLInt x1, TLInt y1, TLInt P, TLInt A, TLInt[] x3, TLInt[] y3, int Field)
	{
		// A point with y1 = 0 has a vertical tangent, so its double is infinity, and the slope
		// division below would divide by zero. Infinity is signalled by emptying x3 alone; y3 is
		// not written.
		if ((x1.Length == 0) || FpIsZero(y1, P))
			x3[0].Length = 0;
		else
		{
			// Each temporary sits in a one-element array because the Fp routines return their
			// result through the slot; the local is read back after every call.
			TLInt[] T_;
			T_ = new TLInt[1];
			SBMath.LCreate(T_);
			TLInt T = T_[0];
			TLInt[] T1_;
			T1_ = new TLInt[1];
			SBMath.LCreate(T1_);
			TLInt T1 = T1_[0];
			TLInt[] T2_;
			T2_ = new TLInt[1];
			SBMath.LCreate(T2_);
			TLInt T2 = T2_[0];
			TLInt[] T3_;
			T3_ = new TLInt[1];
			SBMath.LCreate(T3_);
			TLInt T3 = T3_[0];
			TLInt[] Tmp1_;
			Tmp1_ = new TLInt[1];
			SBMath.LCreate(Tmp1_);
			TLInt Tmp1 = Tmp1_[0];
			TLInt[] Tmp2_;
			Tmp2_ = new TLInt[1];
			SBMath.LCreate(Tmp2_);
			TLInt Tmp2 = Tmp2_[0];
			TLInt[] Tmp3_;
			Tmp3_ = new TLInt[1];
			SBMath.LCreate(Tmp3_);
			TLInt Tmp3 = Tmp3_[0]; // initializing
			T_[0] = T;
			FpSqr(x1, P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = x1^2
			T1_[0] = T1;
			FpAdd(T, T, P, T1_);
			T1 = T1_[0]; // T1 = 2*x1^2
			T2_[0] = T2;
			FpAdd(T1, T, P, T2_);
			T2 = T2_[0]; // T2 = 3*x1^2
			T1_[0] = T1;
			FpAdd(T2, A, P, T1_);
			T1 = T1_[0]; // T1 = 3*x1^2 + A
			T_[0] = T;
			FpAdd(y1, y1, P, T_);
			T = T_[0]; // T = 2*y1
			T2_[0] = T2;
			FpDiv(T1, T, P, T2_, Field);
			T2 = T2_[0]; // T2 = (3*x1^2 + A) / 2*y1 = s
			T_[0] = T;
			FpSqr(T2, P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = s^2
			T1_[0] = T1;
			FpAdd(x1, x1, P, T1_);
			T1 = T1_[0]; // T1 = 2x1
			T_[0] = T;
			// x3 must be final here, because the y3 step below reads x3[0].
			FpSub(T, T1, P, x3); // x3 = s^2 - 2*x1
			T_[0] = T;
			FpSub(x1, x3[0], P, T_);
			T = T_[0]; // T = (x1 - x3)
			T1_[0] = T1;
			FpMul(T2, T, P, Tmp1, Tmp2, T1_, Field);
			T1 = T1_[0]; // T1 = s*(x1-x3)
			T_[0] = T;
			FpSub(T1, y1, P, y3); // y3 = s*(x1-x3)-y1

			SBMath.LDestroy(T_);
			T = T_[0];
			SBMath.LDestroy(T1_);
			T1 = T1_[0];
			SBMath.LDestroy(T2_);
			T2 = T2_[0];
			SBMath.LDestroy(T3_);
			T3 = T3_[0];
			SBMath.LDestroy(Tmp1_);
			Tmp1 = Tmp1_[0];
			SBMath.LDestroy(Tmp2_);
			Tmp2 = Tmp2_[0];
			SBMath.LDestroy(Tmp3_);
			Tmp3 = Tmp3_[0];
		}
	}

	/**
	 * Adds two affine points. An empty x on either side stands for infinity, and the other operand
	 * is returned.
	 */
	public static final void ECPFpAdd(TLInt x1, TLInt y1, TLInt x2, TLInt y2, TLInt P, TLInt A, TLInt[] x3, TLInt[] y3, int Field)
	{
		if (x1.Length == 0)
			// first operand is zero point
		{
			SBMath.LCopy(x3, x2);
			SBMath.LCopy(y3, y2);
		}
		else
		{
			if (x2.Length == 0)
			{
				// second operand is zero point
				SBMath.LCopy(x3, x1);
				SBMath.LCopy(y3, y1);
			}
			else
			{
				TLInt[] T_;
				T_ = new TLInt[1];
				SBMath.LCreate(T_);
				TLInt T = T_[0];
				TLInt[] T1_;
				T1_ = new TLInt[1];
				SBMath.LCreate(T1_);
				TLInt T1 = T1_[0];
				TLInt[] T2_;
				T2_ = new TLInt[1];
				SBMath.LCreate(T2_);
				TLInt T2 = T2_[0];
				TLInt[] T3_;
				T3_ = new TLInt[1];
				SBMath.LCreate(T3_);
				TLInt T3 = T3_[0];
				TLInt[] Tmp1_;
				Tmp1_ = new TLInt[1];
				SBMath.LCreate(Tmp1_);
				TLInt Tmp1 = Tmp1_[0];
				TLInt[] Tmp2_;
				Tmp2_ = new TLInt[1];
				SBMath.LCreate(Tmp2_);
				TLInt Tmp2 = Tmp2_[0];
				TLInt[] Tmp3_;
				Tmp3_ = new TLInt[1];
				SBMath.LCreate(Tmp3_);
				TLInt Tmp3 = Tmp3_[0]; // initializing
				T1_[0] = T1;
				FpSub(x2, x1, P, T1_);
				T1 = T1_[0]; // T1 = x2 - x1

				T2_[0] = T2;
				FpSub(y2, y1, P, T2_);
				T2 = T2_[0]; // T2 = y2 - y1
				// Equal x coordinates make x2 - x1 zero, so the chord slope cannot be used.
				boolean L1 = (FpIsZero(T1, P));

				if (!L1)
				{
					// if x1 <> x2
					T3_[0] = T3;
					FpDiv(T2, T1, P, T3_, Field);
					T3 = T3_[0]; // T3 = (y2 - y1) / (x2 - x1) = s
					T1_[0] = T1;
					FpSqr(T3, P, Tmp1, Tmp2, T1_, Field);
					T1 = T1_[0];
					T_[0] = T;
					FpSub(T1, x1, P, T_);
					T = T_[0];
					T_[0] = T;
					FpSub(T, x2, P, x3); // x3[0] = x3 = s*s-x1-x2
					T1_[0] = T1;
					FpSub(x1, x3[0], P, T1_);
					T1 = T1_[0]; // T1 = x1-x3
					T_[0] = T;
					FpMul(T3, T1, P, Tmp1, Tmp2, T_, Field);
					T = T_[0];
					T_[0] = T;
					FpSub(T, y1, P, y3); // y3[0] = s*(x1-x3)-y1
				}
				else
				{
					// Same x with different y means the points are negatives of each other and sum
					// to infinity. Same x and same y means both operands are one point, which goes
					// to doubling.
					L1 = (FpIsZero(T2, P));

					if (!L1)
					{
						// if y1 <> y2 then infinity point
						x3[0].Length = 0;
					}
					else
						// if y1 = y2 then double substitution
					{
						ECPFpDouble(x1, y1, P, A, x3, y3, Field);
					}
				}

				SBMath.LDestroy(T_);
				T = T_[0];
				SBMath.LDestroy(T1_);
				T1 = T1_[0];
				SBMath.LDestroy(T2_);
				T2 = T2_[0];
				SBMath.LDestroy(T3_);
				T3 = T3_[0];
				SBMath.LDestroy(Tmp1_);
				Tmp1 = Tmp1_[0];
				SBMath.LDestroy(Tmp2_);
				Tmp2 = Tmp2_[0];
				SBMath.LDestroy(Tmp3_);
				Tmp3 = Tmp3_[0];
			}
		}
	}

	/**
	 * Jacobian doubling, where the affine point is (X/Z^2, Y/Z^3). This overload takes no A. 3*(X1
	 * - Z1^2)*(X1 + Z1^2) = 3*X1^2 - 3*Z1^4 matches the general 3*X1^2 + A*Z1^4 only when A = -3
	 * mod P, so use it only on such curves.
	 */
	public static final void ECPFpJDouble(TLInt X1, TLInt Y1, TLInt Z1, TLInt P, TLInt[] X3, TLInt[] Y3, TLInt[] Z3, int Field)
	{
		if (X1.Length == 0)
			X3[0].Length = 0;
		else
		{
			TLInt[] T_;
			T_ = new TLInt[1];
			SBMath.LCreate(T_);
			TLInt T = T_[0];
			TLInt[] T1_;
			T1_ = new TLInt[1];
			SBMath.LCreate(T1_);
			TLInt T1 = T1_[0];
			TLInt[] T2_;
			T2_ = new TLInt[1];
			SBMath.LCreate(T2_);
			TLInt T2 = T2_[0];
			TLInt[] T3_;
			T3_ = new TLInt[1];
			SBMath.LCreate(T3_);
			TLInt T3 = T3_[0];
			TLInt[] Tmp1_;
			Tmp1_ = new TLInt[1];
			SBMath.LCreate(Tmp1_);
			TLInt Tmp1 = Tmp1_[0];
			TLInt[] Tmp2_;
			Tmp2_ = new TLInt[1];
			SBMath.LCreate(Tmp2_);
			TLInt Tmp2 = Tmp2_[0]; // initializing
			T_[0] = T;
			FpSqr(Z1, P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = Z1^2
			T2_[0] = T2;
			FpSub(X1, T, P, T2_);
			T2 = T2_[0]; // T2 = X1-T
			T1_[0] = T1;
			FpAdd(X1, T, P, T1_);
			T1 = T1_[0]; // T1 = X1+T
			T_[0] = T;
			FpMul(T1, T2, P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = T1*T2
			Tmp1_[0] = Tmp1;
			FpAdd(T, T, P, Tmp1_);
			Tmp1 = Tmp1_[0]; // Tmp1 = 2*T
			T2_[0] = T2;
			FpAdd(Tmp1, T, P, T2_);
			T2 = T2_[0]; // T2 = 3*T
			T_[0] = T;
			FpAdd(Y1, Y1, P, T_);
			T = T_[0]; // T = 2*Y1
			// T still holds 2*Y1 here, and Z3 and Y3 must be taken from it before T is reused.
			FpMul(T, Z1, P, Tmp1, Tmp2, Z3, Field); // Z3[0] = 2*Y1*Z1
			FpSqr(T, P, Tmp1, Tmp2, Y3, Field); // Y3[0] = 4*Y1^2
			T3_[0] = T3;
			FpMul(Y3[0], X1, P, Tmp1, Tmp2, T3_, Field);
			T3 = T3_[0]; // T3 = 4*X1*Y1^2
			T_[0] = T;
			FpSqr(Y3[0], P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = 16*Y1^4
			// Halving 16*Y1^4 gives the 8*Y1^4 term that is subtracted at the end; Y3 serves as
			// scratch until the final copy.
			FpDiv2(T, P, Y3); // Y3[0] = 8*Y1^4
			T_[0] = T; // T = T2^2
			FpSqr(T2, P, Tmp1, Tmp2, T_, Field);
			T = T_[0];
			T1_[0] = T1;
			FpAdd(T3, T3, P, T1_);
			T1 = T1_[0]; // T1 = 2*T3
			FpSub(T, T1, P, X3); // X3[0] = (T2^2 - T1)
			T_[0] = T;
			FpSub(T3, X3[0], P, T_);
			T = T_[0]; // T = (T3 - X3)
			T1_[0] = T1;
			FpMul(T, T2, P, Tmp1, Tmp2, T1_, Field);
			T1 = T1_[0]; // T1 = T2*(T3-X3)
			T_[0] = T;
			FpSub(T1, Y3[0], P, T_);
			T = T_[0]; // T = T2*(T3-X3)-Y3
			SBMath.LCopy(Y3, T); // Y3[0] = T2*(T3-X3)-Y3

			SBMath.LDestroy(T_);
			T = T_[0];
			SBMath.LDestroy(T1_);
			T1 = T1_[0];
			SBMath.LDestroy(T2_);
			T2 = T2_[0];
			SBMath.LDestroy(T3_);
			T3 = T3_[0];
			SBMath.LDestroy(Tmp1_);
			Tmp1 = Tmp1_[0];
			SBMath.LDestroy(Tmp2_);
			Tmp2 = Tmp2_[0];
		}
	}

	/**
	 * Jacobian doubling for any A, with the same output layout as the overload above.
	 */
	public static final void ECPFpJDouble(TLInt X1, TLInt Y1, TLInt Z1, TLInt P, TLInt A, TLInt[] X3, TLInt[] Y3, TLInt[] Z3, int Field)
	{
		if (X1.Length == 0)
			X3[0].Length = 0;
		else
		{
			TLInt[] T_;
			T_ = new TLInt[1];
			SBMath.LCreate(T_);
			TLInt T = T_[0];
			TLInt[] T1_;
			T1_ = new TLInt[1];
			SBMath.LCreate(T1_);
			TLInt T1 = T1_[0];
			TLInt[] T2_;
			T2_ = new TLInt[1];
			SBMath.LCreate(T2_);
			TLInt T2 = T2_[0];
			TLInt[] T3_;
			T3_ = new TLInt[1];
			SBMath.LCreate(T3_);
			TLInt T3 = T3_[0];
			TLInt[] Tmp1_;
			Tmp1_ = new TLInt[1];
			SBMath.LCreate(Tmp1_);
			TLInt Tmp1 = Tmp1_[0];
			TLInt[] Tmp2_;
			Tmp2_ = new TLInt[1];
			SBMath.LCreate(Tmp2_);
			TLInt Tmp2 = Tmp2_[0]; // initializing

			// With A = 0 the A*Z1^4 term vanishes, so its two squarings and one multiplication are
			// skipped.
			boolean L1 = (FpIsZero(A, P));

			if (!L1)
			{
				T_[0] = T;
				FpSqr(Z1, P, Tmp1, Tmp2, T_, Field);
				T = T_[0]; // T = Z1^2
				T2_[0] = T2;
				FpSqr(T, P, Tmp1, Tmp2, T2_, Field);
				T2 = T2_[0]; // T2 = Z1^4
				T_[0] = T;
				FpMul(A, T2, P, Tmp1, Tmp2, T_, Field);
				T = T_[0]; // T = A*T2
			}
			else
			{
				// if A == 0
				T_[0] = T;
				FpZero(T_, P);
				T = T_[0]; // T = 0
			}

			T1_[0] = T1;
			FpSqr(X1, P, Tmp1, Tmp2, T1_, Field);
			T1 = T1_[0]; // T1 = X1^2
			T2_[0] = T2;
			FpAdd(T1, T1, P, T2_);
			T2 = T2_[0]; // T2 = 2*X1^2
			T1_[0] = T1;
			FpAdd(T2, T1, P, T1_);
			T1 = T1_[0]; // T1 = 3*X1^2
			T2_[0] = T2;
			FpAdd(T, T1, P, T2_);
			T2 = T2_[0]; // T2 = 3*X1^2 + A*Z1^4
			T_[0] = T;
			FpAdd(Y1, Y1, P, T_);
			T = T_[0]; // T = 2*Y1
			FpMul(T, Z1, P, Tmp1, Tmp2, Z3, Field); // Z3[0] = 2*Y1*Z1
			FpSqr(T, P, Tmp1, Tmp2, Y3, Field); // Y3[0] = 4*Y1^2
			T3_[0] = T3;
			FpMul(Y3[0], X1, P, Tmp1, Tmp2, T3_, Field);
			T3 = T3_[0]; // T3 = 4*X1*Y1^2
			T_[0] = T;
			FpSqr(Y3[0], P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = 16*Y1^4
			FpDiv2(T, P, Y3); // Y3[0] = 8*Y1^4
			T_[0] = T; // T = T2^2
			FpSqr(T2, P, Tmp1, Tmp2, T_, Field);
			T = T_[0];
			T1_[0] = T1;
			FpAdd(T3, T3, P, T1_);
			T1 = T1_[0]; // T1 = 2*T3
			FpSub(T, T1, P, X3); // X3[0] = (T2^2 - T1)
			T_[0] = T;
			FpSub(T3, X3[0], P, T_);
			T = T_[0]; // T = (T3 - X3)
			T1_[0] = T1;
			FpMul(T, T2, P, Tmp1, Tmp2, T1_, Field);
			T1 = T1_[0]; // T1 = T2*(T3-X3)
			T_[0] = T;
			FpSub(T1, Y3[0], P, T_);
			T = T_[0]; // T = T2*(T3-X3)-Y3
			SBMath.LCopy(Y3, T); // Y3[0] = T2*(T3-X3)-Y3

			SBMath.LDestroy(T_);
			T = T_[0];
			SBMath.LDestroy(T1_);
			T1 = T1_[0];
			SBMath.LDestroy(T2_);
			T2 = T2_[0];
			SBMath.LDestroy(T3_);
			T3 = T3_[0];
			SBMath.LDestroy(Tmp1_);
			Tmp1 = Tmp1_[0];
			SBMath.LDestroy(Tmp2_);
			Tmp2 = Tmp2_[0];
		}
	}
}
