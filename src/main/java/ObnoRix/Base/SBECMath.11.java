package ObnoRix.Base;

/**
 * A TLInt passed in a one-element array is an in/out reference. The local is re-read from the
 * array after each call.
 */
public final class SBECMath {



	/**
	 * Square root of A modulo prime P, with the method chosen by P's low bits. C[0] is written
	 * only when true is returned. An even P matches no branch and yields false.
	 */
	static final boolean FpSqrt(TLInt A, TLInt P, TLInt[] C, int Field)
	{

		TLInt LQ, LP;

		TLInt K, D, T, T1, T2, T3, U, V;
		boolean Result = false;

		if ((P.Digits[0] & 3) == 3)
		{
			
			TLInt[] LPa  = new TLInt[1]; SBMath.LCreate(LPa); U  = LPa[0];
			TLInt[] LPa1 = new TLInt[1]; SBMath.LCreate(LPa1); T1 = LPa1[0];
			TLInt[] LPa2 = new TLInt[1]; SBMath.LCreate(LPa2); T2 = LPa2[0];
			TLInt[] LPa3 = new TLInt[1]; SBMath.LCreate(LPa3); T3 = LPa3[0];
			TLInt[] LPa4 = new TLInt[1]; SBMath.LCreate(LPa4); T  = LPa4[0];

			try
			{

				TLInt[] LPa5 = new TLInt[1]; LPa5[0] = T; SBMath.LCopy(LPa5, P); T = LPa5[0];
				// For P ≡ 3 mod 4, (P >> 2) + 1 equals (P + 1) / 4. For P = 7 this is 2, and A = 2
				// gives U = 4, since 16 ≡ 2.
				TLInt[] LPa6 = new TLInt[1]; LPa6[0] = T; SBMath.LShrEx(LPa6, 2); T = LPa6[0];
				TLInt[] LPa7 = new TLInt[1]; LPa7[0] = T; SBMath.LInc(LPa7); T = LPa7[0];
				TLInt[] LPa8 = new TLInt[1]; LPa8[0] = U; FpExp(A, T, P, LPa8); U = LPa8[0];
				TLInt[] LPa9 = new TLInt[1]; LPa9[0] = T3; FpSqr(U, P, T1, T2, LPa9, Field); T3 = LPa9[0];
				// Squaring back is the existence test: a non-residue fails it.
				if (FpCmp(A, T3, P) != 0)
				{
					Result = false;
				}
				else
				{
					Result = true;
				}
				if (Result)
				{
					TLInt[] LPa10 = new TLInt[1]; LPa10[0] = C[0]; SBMath.LCopy(LPa10, U); C[0] = LPa10[0];
				}

			}
			finally
			{
				TLInt[] LPa10 = new TLInt[1]; LPa10[0] = T; SBMath.LDestroy(LPa10); T = LPa10[0];
				TLInt[] LPa11 = new TLInt[1]; LPa11[0] = T3; SBMath.LDestroy(LPa11); T3 = LPa11[0];
				TLInt[] LPa12 = new TLInt[1]; LPa12[0] = T2; SBMath.LDestroy(LPa12); T2 = LPa12[0];
				TLInt[] LPa13 = new TLInt[1]; LPa13[0] = T1; SBMath.LDestroy(LPa13); T1 = LPa13[0];
				TLInt[] LPa14 = new TLInt[1]; LPa14[0] = U; SBMath.LDestroy(LPa14); U = LPa14[0];

			}

		}
		else
			if ((P.Digits[0] & 7) == 5)
			{
			
				TLInt[] LPa15 = new TLInt[1]; SBMath.LCreate(LPa15); U  = LPa15[0];
				TLInt[] LPa16 = new TLInt[1]; SBMath.LCreate(LPa16); T1 = LPa16[0];
				TLInt[] LPa17 = new TLInt[1]; SBMath.LCreate(LPa17); T2 = LPa17[0];
				TLInt[] LPa18 = new TLInt[1]; SBMath.LCreate(LPa18); T3 = LPa18[0];
				TLInt[] LPa19 = new TLInt[1]; SBMath.LCreate(LPa19); T  = LPa19[0];

				TLInt[] LPa20 = new TLInt[1]; SBMath.LCreate(LPa20); TLInt A2 = LPa20[0];
				TLInt[] LPa21 = new TLInt[1]; SBMath.LCreate(LPa21); TLInt LI = LPa21[0];
				try
				{

					TLInt[] LPa22 = new TLInt[1]; LPa22[0] = T; SBMath.LCopy(LPa22, P); T = LPa22[0];
					// For P ≡ 5 mod 8, P >> 3 equals (P - 5) / 8.
					TLInt[] LPa23 = new TLInt[1]; LPa23[0] = T; SBMath.LShrEx(LPa23, 3); T = LPa23[0];
					// With v = (2A)^((P-5)/8) and i = 2A·v², the root is A·v·(i - 1). For P = 13
					// and A = 3: v = 6, i = 8, and the root is 3·6·7 ≡ 9, with 81 ≡ 3.
					TLInt[] LPa24 = new TLInt[1]; LPa24[0] = A2; FpAdd(A, A, P, LPa24); A2 = LPa24[0];
					TLInt[] LPa25 = new TLInt[1]; LPa25[0] = T3; FpExp(A2, T, P, LPa25); T3 = LPa25[0];
					TLInt[] LPa26 = new TLInt[1]; LPa26[0] = T; FpSqr(T3, P, T1, T2, LPa26, Field); T = LPa26[0];
					TLInt[] LPa27 = new TLInt[1]; LPa27[0] = LI; FpMul(A2, T, P, T1, T2, LPa27, Field); LI = LPa27[0];
					TLInt[] LPa28 = new TLInt[1]; LPa28[0] = T1; FpOne(LPa28, P); T1 = LPa28[0];
					TLInt[] LPa29 = new TLInt[1]; LPa29[0] = LI; FpSub(LI, T1, P, LPa29); LI = LPa29[0];
					TLInt[] LPa30 = new TLInt[1]; LPa30[0] = T; FpMul(LI, T3, P, T1, T2, LPa30, Field); T = LPa30[0];
					TLInt[] LPa31 = new TLInt[1]; LPa31[0] = T3; FpMul(T, A, P, T1, T2, LPa31, Field); T3 = LPa31[0];
					TLInt[] LPa32 = new TLInt[1]; LPa32[0] = T; FpSqr(T3, P, T1, T2, LPa32, Field); T = LPa32[0];
					if (FpCmp(T, A, P) != 0)
					{
						Result = false;
					}
					else
					{
						Result = true;
					}
					if (Result)
					{
						TLInt[] LPa33 = new TLInt[1]; LPa33[0] = C[0]; SBMath.LCopy(LPa33, T3); C[0] = LPa33[0];
					}

				}
				finally
				{
					TLInt[] LPa34 = new TLInt[1]; LPa34[0] = LI; SBMath.LDestroy(LPa34); LI = LPa34[0];
					TLInt[] LPa35 = new TLInt[1]; LPa35[0] = A2; SBMath.LDestroy(LPa35); A2 = LPa35[0];

					TLInt[] LPa36 = new TLInt[1]; LPa36[0] = T; SBMath.LDestroy(LPa36); T = LPa36[0];
					TLInt[] LPa37 = new TLInt[1]; LPa37[0] = T3; SBMath.LDestroy(LPa37); T3 = LPa37[0];
					TLInt[] LPa38 = new TLInt[1]; LPa38[0] = T2; SBMath.LDestroy(LPa38); T2 = LPa38[0];
					TLInt[] LPa39 = new TLInt[1]; LPa39[0] = T1; SBMath.LDestroy(LPa39); T1 = LPa39[0];
					TLInt[] LPa40 = new TLInt[1]; LPa40[0] = U; SBMath.LDestroy(LPa40); U = LPa40[0];
				}

			}
			else
				if ((P.Digits[0] & 3) == 1)
				{
					{
						TLInt[] LPa41 = new TLInt[1]; SBMath.LCreate(LPa41); LP = LPa41[0];
						TLInt[] LPa42 = new TLInt[1]; SBMath.LCreate(LPa42); LQ = LPa42[0];
						TLInt[] LPa43 = new TLInt[1]; SBMath.LCreate(LPa43); T = LPa43[0];
						TLInt[] LPa44 = new TLInt[1]; SBMath.LCreate(LPa44); T1 = LPa44[0];
						TLInt[] LPa45 = new TLInt[1]; SBMath.LCreate(LPa45); T2 = LPa45[0];
						TLInt[] LPa46 = new TLInt[1]; SBMath.LCreate(LPa46); T3 = LPa46[0];
						TLInt[] LPa47 = new TLInt[1]; SBMath.LCreate(LPa47); U = LPa47[0];
						TLInt[] LPa48 = new TLInt[1]; SBMath.LCreate(LPa48); V = LPa48[0];
						TLInt[] LPa49 = new TLInt[1]; SBMath.LCreate(LPa49); D = LPa49[0];
						TLInt[] LPa50 = new TLInt[1]; SBMath.LCreate(LPa50); K = LPa50[0];
					}

					try
					{
						
						for (; ; )
						{

							// Random Lucas parameter, reduced below P. A failed sequence just
							// draws again.
							TLInt[] LPa51 = new TLInt[1]; LPa51[0] = LP; SBMath.LGenerate(LPa51, P.Length); LP = LPa51[0];
							TLInt[] LPa52 = new TLInt[1]; LPa52[0] = LP; FpReduce(LPa52, P, T1, T2, Field); LP = LPa52[0];
							TLInt[] LPa53 = new TLInt[1]; LPa53[0] = LQ; SBMath.LCopy(LPa53, A); LQ = LPa53[0];
							TLInt[] LPa54 = new TLInt[1]; LPa54[0] = K; SBMath.LCopy(LPa54, P); K = LPa54[0];
							// K = (P >> 1) + 1, which is (P + 1) / 2.
							TLInt[] LPa55 = new TLInt[1]; LPa55[0] = K; SBMath.LShr(LPa55); K = LPa55[0];
							TLInt[] LPa56 = new TLInt[1]; LPa56[0] = K; SBMath.LInc(LPa56); K = LPa56[0];
							TLInt[] LPa57 = new TLInt[1]; LPa57[0] = U; TLInt[] LPa58 = new TLInt[1]; LPa58[0] = V; Result = FpLucasSequence(K, LP, LQ, P, LPa57, LPa58, Field); U = LPa57[0]; V = LPa58[0];
							if (!Result)
							{
								continue;
							}

							TLInt[] LPa59 = new TLInt[1]; LPa59[0] = T; FpSqr(V, P, T1, T2, LPa59, Field); T = LPa59[0];
							TLInt[] LPa60 = new TLInt[1]; LPa60[0] = T3; FpAdd(LQ, LQ, P, LPa60); T3 = LPa60[0];
							TLInt[] LPa61 = new TLInt[1]; LPa61[0] = T3; FpAdd(T3, T3, P, LPa61); T3 = LPa61[0];
							// V_K² = 4A means V_K / 2 is a root. T3 is A doubled twice.
							if (FpCmp(T, T3, P) == 0)
							{
								Result = true;
								TLInt[] LPa62 = new TLInt[1]; LPa62[0] = C[0]; FpDiv2(V, P, LPa62); C[0] = LPa62[0];
								break;
							}
							else
								if (!FpIsOne(U, P))
								{
									TLInt[] LPa63 = new TLInt[1]; LPa63[0] = T1; FpOne(LPa63, P); T1 = LPa63[0];
									TLInt[] LPa64 = new TLInt[1]; LPa64[0] = T3; FpAdd(U, T1, P, LPa64); T3 = LPa64[0];
									if (!FpIsZero(T3, P))
									{
										Result = false;
										break;
									}
								}

						}

					}
					finally
					{
						TLInt[] LPa65 = new TLInt[1]; LPa65[0] = K; SBMath.LDestroy(LPa65); K = LPa65[0];
						TLInt[] LPa66 = new TLInt[1]; LPa66[0] = D; SBMath.LDestroy(LPa66); D = LPa66[0];
						TLInt[] LPa67 = new TLInt[1]; LPa67[0] = V; SBMath.LDestroy(LPa67); V = LPa67[0];
						TLInt[] LPa68 = new TLInt[1]; LPa68[0] = U; SBMath.LDestroy(LPa68); U = LPa68[0];
						TLInt[] LPa69 = new TLInt[1]; LPa69[0] = T3; SBMath.LDestroy(LPa69); T3 = LPa69[0];
						TLInt[] LPa70 = new TLInt[1]; LPa70[0] = T2; SBMath.LDestroy(LPa70); T2 = LPa70[0];
						TLInt[] LPa71 = new TLInt[1]; LPa71[0] = T1; SBMath.LDestroy(LPa71); T1 = LPa71[0];
						TLInt[] LPa72 = new TLInt[1]; LPa72[0] = T; SBMath.LDestroy(LPa72); T = LPa72[0];
						TLInt[] LPa73 = new TLInt[1]; LPa73[0] = LQ; SBMath.LDestroy(LPa73); LQ = LPa73[0];
						TLInt[] LPa74 = new TLInt[1]; LPa74[0] = LP; SBMath.LDestroy(LPa74); LP = LPa74[0];

					}

				}

		return Result;

	}

	/**
	 * Reduces A in place modulo the binary polynomial P by XOR-ing shifted copies of P, top bit
	 * first. Afterwards every bit from L - 1 upward is clear and A takes P's Length.
	 */
	static final void F2mPReduceCustom(TLInt[] A, TLInt P)
	{

		int I, J, K, L;

		TLInt[] LPa  ; TLInt T1;
		LPa = new TLInt[1]; SBMath.LCreate(LPa); T1 = LPa[0];

		L = SBMath.LBitCount(P);
		K = SBMath.LBitCount(A[0]) - L;
		if (K >= 0)
		{

			// T1 is P with its top bit aligned to A's top bit. It moves right one place per round.
			SBMath.LShlNum(P, T1, K);
			I = K;
			if (I >= 1)
			{
				I++;
				// Runs for I = K down to 1. I = 0 is handled below, once T1 has shifted back to P
				// itself. For P = 1011b (L = 4) and A = 10000b: K = 1, and XOR with 10110b leaves
				// 0110b, which is x² + x.
				do
				{
					I--;
					if (SBMath.LBitSet(A[0], I + L - 1))
					{
						for (J = 1; J <= (T1.Length - 1 - 0 + 1); J++)
						{
						
							A[0].Digits[J - 1] = (int) (A[0].Digits[J - 1] ^ T1.Digits[J - 1]);
						}
					}
					TLInt[] LPa1 = new TLInt[1]; LPa1[0] = T1; SBMath.LShrEx(LPa1, 1); T1 = LPa1[0];
				}
				while (I > 1);
			}

			if (SBMath.LBitSet(A[0], L - 1))
			{
				for (J = 1; J <= (T1.Length - 1 - 0 + 1); J++)
				{
				
					A[0].Digits[J - 1] = (int) (A[0].Digits[J - 1] ^ T1.Digits[J - 1]);
				
				}
			}

			A[0].Length = P.Length;
			TLInt[] LPa2 = new TLInt[1]; LPa2[0] = T1; SBMath.LDestroy(LPa2); T1 = LPa2[0];
		}
		else
		{
			A[0].Length = P.Length;
		}

	}

	static final void F2mPHalfTrace(TLInt A, TLInt P, TLInt[] C, int Field)
	{

		int M, I;
		TLInt T ;
		TLInt[] LPa ; LPa = new TLInt[1]; SBMath.LCreate(LPa); T = LPa[0];

		M = SBMath.LBitCount(P);
		TLInt[] LPa1 = new TLInt[1]; LPa1[0] = C[0]; SBMath.LCopy(LPa1, A); C[0] = LPa1[0];
		// Horner form C = C⁴ + A gives A + A⁴ + A¹⁶ + ... M is P's bit count, one more than the
		// degree m, so this runs (m - 1) / 2 times. A degree-163 P gives M = 164 and 81 rounds.
		for (I = 1; I <= (((M - 1) >>> 1) - 1 + 1); I++)
		{
			TLInt[] LPa2 = new TLInt[1]; LPa2[0] = T; F2mPSqr(C[0], P, LPa2, Field); T = LPa2[0];
			TLInt[] LPa3 = new TLInt[1]; LPa3[0] = C[0]; F2mPSqr(T, P, LPa3, Field); C[0] = LPa3[0];
			TLInt[] LPa4 = new TLInt[1]; LPa4[0] = C[0]; F2mPAdd(C[0], A, P, LPa4); C[0] = LPa4[0];
		}

		TLInt[] LPa5 = new TLInt[1]; LPa5[0] = T; SBMath.LDestroy(LPa5); T = LPa5[0];

	}

	static final void F2mPExp(TLInt A, TLInt E, TLInt P, TLInt[] C, int Field)
	{

		int I;

		TLInt[] LPa6  ; TLInt T, T1;
		LPa6 = new TLInt[1]; SBMath.LCreate(LPa6); T = LPa6[0];
		LPa6 = new TLInt[1]; SBMath.LCreate(LPa6); T1 = LPa6[0];
		
		try
		{

			TLInt[] LPa7 = new TLInt[1]; LPa7[0] = C[0]; SBMath.LCopy(LPa7, A); C[0] = LPa7[0];
			// C already holds A for E's top bit, so scanning starts one bit lower. For E = 5
			// (101b): A, then A², then A⁴·A = A⁵. For E = 1 the loop does not run and C = A.
			for (I = SBMath.LBitCount(E) - 1 - 1; I >= 0; I--)
			{
				TLInt[] LPa8 = new TLInt[1]; LPa8[0] = T; F2mPSqr(C[0], P, LPa8, Field); T = LPa8[0];
				if (!SBMath.LBitSet(E, I))
				{
					TLInt[] LPa9 = new TLInt[1]; LPa9[0] = C[0]; SBMath.LCopy(LPa9, T); C[0] = LPa9[0];
				}
				else
				{
					TLInt[] LPa10 = new TLInt[1]; LPa10[0] = T1; TLInt[] LPa11 = new TLInt[1]; LPa11[0] = C[0]; F2mPMul(T, A, P, LPa10, LPa11, Field); T1 = LPa10[0]; C[0] = LPa11[0];
				}
			}

		}
		finally
		{
			TLInt[] LPa12 = new TLInt[1]; LPa12[0] = T1; SBMath.LDestroy(LPa12); T1 = LPa12[0];
			TLInt[] LPa13 = new TLInt[1]; LPa13[0] = T; SBMath.LDestroy(LPa13); T = LPa13[0];
		}

	}
}
