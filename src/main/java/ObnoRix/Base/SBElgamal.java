/*
 * Implements ElGamal key generation, encryption, decryption, signing and verification on SBMath
 * large integers (TLInt), plus DER encoding of signatures and keys through the ASN.1 tag classes.
 * Generate searches for a prime P where P-1 is a product of primes it generated itself, then picks
 * a generator G and a key pair X, Y. ExternalGenerate instead takes P, G, X and Y from a JCA DSA
 * key pair. The TLInt temporaries are made with LCreate and released with LDestroy in finally
 * blocks. SBMath results come back through one-element arrays, so each local is reloaded from its
 * array after the call. WienerQBits, driven by the static table, sizes both the factor Q in
 * Generate and the random exponent in Encrypt.
 */
package ObnoRix.Base;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBElgamal
{

	/**
	 * Converted with SBStrUtils.StrToOID and written as the algorithm identifier by both
	 * EncodePublicKey and EncodePrivateKey.
	 */
	static final String SB_ELGAMAL_OID = "1.3.14.7.2.1.1";
	/**
	 * Nineteen rows of {P bit size, Q bit size}, read only by WienerQBits. The first column rises
	 * in steps of 256 from 512 to 5120, so the first row whose first column is at least the
	 * requested size is the closest one at or above it.
	 */
	static int[][] wienerQBitsMap = new int[19][2];

	static
	{
		wienerQBitsMap[0][0] = 512;
		wienerQBitsMap[0][1] = 119;
		wienerQBitsMap[1][0] = 768;
		wienerQBitsMap[1][1] = 145;
		wienerQBitsMap[2][0] = 1024;
		wienerQBitsMap[2][1] = 165;
		wienerQBitsMap[3][0] = 1280;
		wienerQBitsMap[3][1] = 183;
		wienerQBitsMap[4][0] = 1536;
		wienerQBitsMap[4][1] = 198;
		wienerQBitsMap[5][0] = 1792;
		wienerQBitsMap[5][1] = 212;
		wienerQBitsMap[6][0] = 2048;
		wienerQBitsMap[6][1] = 225;
		wienerQBitsMap[7][0] = 2304;
		wienerQBitsMap[7][1] = 237;
		wienerQBitsMap[8][0] = 2560;
		wienerQBitsMap[8][1] = 249;
		wienerQBitsMap[9][0] = 2816;
		wienerQBitsMap[9][1] = 259;
		wienerQBitsMap[10][0] = 3072;
		wienerQBitsMap[10][1] = 269;
		wienerQBitsMap[11][0] = 3328;
		wienerQBitsMap[11][1] = 279;
		wienerQBitsMap[12][0] = 3584;
		wienerQBitsMap[12][1] = 288;
		wienerQBitsMap[13][0] = 3840;
		wienerQBitsMap[13][1] = 296;
		wienerQBitsMap[14][0] = 4096;
		wienerQBitsMap[14][1] = 305;
		wienerQBitsMap[15][0] = 4352;
		wienerQBitsMap[15][1] = 313;
		wienerQBitsMap[16][0] = 4608;
		wienerQBitsMap[16][1] = 320;
		wienerQBitsMap[17][0] = 4864;
		wienerQBitsMap[17][1] = 328;
		wienerQBitsMap[18][0] = 5120;
		wienerQBitsMap[18][1] = 335;
	}

	/**
	 * Returns true only when P, G, X and Y have all been filled. It returns false when Bits is
	 * below 512, or when any SBMath call throws EElMathException, which ends the search through
	 * the labelled breaks.
	 */
	public static final boolean Generate(int Bits, TLInt P, TLInt G, TLInt X, TLInt Y,
		TSBMathProgressFunc func, TObject Data)
	{
		SBElgamal_fpcNestedvarsClosure nestedVars = new SBElgamal_fpcNestedvarsClosure();

		// The deep copy of func, passed with Data to every long prime test and modular power
		// below, so progress is reported through the copy.
		TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc();
		func.fpcDeepCopy(ProgressFunc);
		byte[] Perm = new byte[0];
		TLInt[] Primes = new TLInt[0];
		TLInt Q, P1, C, D, Tmp;
		int GenPrimes, WBits, FBits, FPrimes;
		int QBits;
		int I;
		int MinTries;
		int MaxTries;
		int RLen;
		boolean Generated;

		boolean result = false;

		// Sizing example for Bits=1024. WBits=165, FPrimes=(1024-166)/165=5, FBits=858/5=171, and
		// QBits=1024-5*171=169, so Q plus the five small primes add up to exactly the requested
		// bits.
		if (Bits < 512) {
			return false;
		}

		WBits = WienerQBits(Bits);
		FPrimes = (Bits - WBits - 1) / WBits;
		QBits = WBits;

		FBits = (Bits - QBits - 1) / FPrimes;
		QBits = Bits - FBits*FPrimes;

		// Makes about three times as many small primes as are needed, with at least 15 of them, so
		// nextPermutation has many subsets to try. This also keeps GenPrimes at least FPrimes+2,
		// which the factor list built later (selected primes, then Q, then 2) relies on.
		GenPrimes = FPrimes*3 + 2;
		if (GenPrimes < 15) {

			GenPrimes = 15;

		}

		Primes = (TLInt[])system.fpc_setlength_dynarr_generic(Primes, new TLInt[GenPrimes], false, true);
		Perm = (byte[])system.fpc_setlength_dynarr_generic(Perm, new byte[GenPrimes], false, true);

		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			Q = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			P1 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			C = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			D = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			Tmp = ref[0];
		}

		// Each slot needs its own TLInt, because LGenPrimeEx fills an existing number and the
		// finally block destroys all GenPrimes entries.
		for (I = 0; I <= GenPrimes - 1; I++) {

			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			Primes[I] = ref[0];

		} //I

		try {

			Generated = false;

			search:
			while (true) {

				try {
					// lets the checked math exception be caught
					if (false) {
						throw (EElMathException)null;
					}

					// Q is generated with QBits bits and every pool prime with FBits bits. A
					// failure here abandons the whole search, leaving result false.
					SBMath.LGenPrimeEx(Q, QBits, false, ProgressFunc, Data, true);

					for (I = 0; I <= GenPrimes - 1; I++) {

						SBMath.LGenPrimeEx(Primes[I], FBits, false, ProgressFunc, Data, false);

					} //I
				} catch (EElMathException e) {
					break search;
				}

				// Perm marks which pool primes go into P-1. It starts with the first FPrimes
				// entries chosen, and nextPermutation keeps that count of ones.
				for (I = FPrimes; I <= GenPrimes - 1; I++) {

					Perm[I] = (byte)0;

				} //I

				for (I = 0; I <= FPrimes - 1; I++) {

					Perm[I] = (byte)1;

				} //I

				MinTries = 0;
				MaxTries = 0;

				// Each pass builds a candidate P = LMultSh(Q, 2) times the selected primes, plus
				// 1. The factor list assembled after success holds exactly those selected primes,
				// Q and 2.
				while (true) {

					{
						TLInt[] ref = new TLInt[1];
						ref[0] = P;
						SBMath.LMultSh(Q, 2, ref);
						P = ref[0];
					}

					for (I = 0; I <= GenPrimes - 1; I++) {

						if ((Perm[I] & 0xFF) == 1) {

							{
								TLInt prime = Primes[I];

								TLInt[] ref = new TLInt[1];
								ref[0] = Tmp;
								SBMath.LMult(P, prime, ref);
								Tmp = ref[0];
							}
							{
								TLInt[] ref = new TLInt[1];
								ref[0] = P;
								SBMath.LCopy(ref, Tmp);
								P = ref[0];
							}

						}

					} // I

					{
						TLInt[] ref = new TLInt[1];
						ref[0] = P;
						SBMath.LAdd(P, 1, ref);
						P = ref[0];
					}

					// RLen is compared with Bits. Only an exact match is tested for primality, so
					// a candidate that is too short or too long just moves on to the next subset.
					RLen = SBMath.LBitCount(P);

					// After 20 candidates that are too short, Q grows by one bit and is
					// regenerated, and both counters restart. The branch below shrinks Q the same
					// way after 20 candidates that are too long.
					if (Bits > RLen) {

						MinTries++;
						if (MinTries >= 20) {

							MinTries = 0;
							MaxTries = 0;
							QBits++;

							try {
								if (false) {
									throw (EElMathException)null;
								}
								SBMath.LGenPrimeEx(Q, QBits, false, ProgressFunc, Data, true);
							} catch (EElMathException e) {
								break search;
							}

						} // if
					}

					if (Bits < RLen) {

						MaxTries++;
						if (MaxTries >= 20) {

							MinTries = 0;
							MaxTries = 0;
							QBits--;

							try {
								if (false) {
									throw (EElMathException)null;
								}
								SBMath.LGenPrimeEx(Q, QBits, false, ProgressFunc, Data, true);
							} catch (EElMathException e) {
								break search;
							}

						} // if
					}

					try {
						if (false) {
							throw (EElMathException)null;
						}
						// The primality test runs only when the bit length already matches. This
						// avoids costly tests on candidates that would be rejected anyway.
						if (Bits == RLen && SBMath.LIsPrime(P, ProgressFunc, Data, true)) {

							Generated = true;

						}
					} catch (EElMathException e) {
						break search;
					}

					// A failed candidate moves to the next subset of the pool. When
					// nextPermutation runs out of subsets, this break leaves the inner loop, and
					// the outer search makes fresh primes.
					if (!Generated) {

						boolean permuted;
						byte[][] ref = new byte[1][];
						system.fpc_initialize_array_dynarr(ref, 0);
						ref[0] = Perm;
						permuted = nextPermutation(nestedVars, ref);
						Perm = ref[0];

						if (permuted) {
							continue;
						}

						// all permutations tried: start again with new primes
						break;
					}

					// Generated is reused below to mark that a generator was found, so it is
					// cleared here.
					Generated = false;

					{
						TLInt[] ref = new TLInt[1];
						ref[0] = P1;
						SBMath.LSub(P, 1, ref);
						P1 = ref[0];
					}

					I = 0;

					for (int i1 = 0; i1 <= GenPrimes - 1; i1++) {

						if ((Perm[i1] & 0xFF) == 1) {

							if (I != i1) {

								TLInt[] ref1 = new TLInt[1];
								ref1[0] = Primes[I];
								TLInt[] ref2 = new TLInt[1];
								ref2[0] = Primes[i1];
								SBMath.LSwap(ref1, ref2);
								Primes[I] = ref1[0];
								Primes[i1] = ref2[0];
							}

							I++;

						}

					}
					{
						// Q is swapped into Primes[I], and the constant 2 goes into Primes[I+1],
						// so indices 0..I+1 list every prime factor of P-1. Q now holds a leftover
						// pool prime, which the finally block destroys along with the rest.
						TLInt[] ref1 = new TLInt[1];
						ref1[0] = Primes[I];
						TLInt[] ref2 = new TLInt[1];
						ref2[0] = Q;
						SBMath.LSwap(ref1, ref2);
						Primes[I] = ref1[0];
						Q = ref2[0];
					}

					Primes[I+1].Length = 1;
					Primes[I+1].Digits[0] = 2;
					I = I + 2;
					// The candidate G starts at 4 and is incremented before the first test, so the
					// values tried are 5, 6, 7 and so on.
					G.Digits[0] = 4;
					G.Length = 1;

					generator:
					while (true) {

						// Tests G against each prime factor q of P-1. If G^((P-1)/q) mod P is 1
						// for any q, G is rejected and the next value is tried.
						G.Digits[0]++;

						for (int i1 = 0; i1 <= I - 1; i1++) {

							{
								TLInt prime = Primes[i1];

								TLInt[] ref1 = new TLInt[1];
								ref1[0] = C;
								TLInt[] ref2 = new TLInt[1];
								ref2[0] = D;
								// C receives (P-1)/q and becomes the exponent. D's remainder
								// output is overwritten by the power just below.
								SBMath.LDiv(P1, prime, ref1, ref2);
								C = ref1[0];
								D = ref2[0];
							}

							try {
								if (false) {
									throw (EElMathException)null;
								}

								TLInt[] ref = new TLInt[1];
								ref[0] = D;
								SBMath.LMModPower(G, C, P, ref, ProgressFunc, Data, true);
								D = ref[0];

							} catch (EElMathException e) {
								break generator;
							}
							{
								TLInt[] ref = new TLInt[1];
								ref[0] = D;
								SBMath.LTrim(ref);
								D = ref[0];
							}

							// LTrim drops leading zero digits so that a result of exactly 1 shows
							// up as Length 1 with digit 1.
							if (D.Length == 1 && D.Digits[0] == 1) {
								break;
							}

							// Generated is set only after the last factor has passed, so G is kept
							// only when none of the checks gave 1.
							if (I - 1 == i1) {
								Generated = true;
							}

						} // i1

						if (!Generated) {
							continue;
						}

						// X is given (QBits*2)/8 random units. For example, QBits=169 gives
						// 338>>>3 = 42.
						SBRandom.SBRndGenerateLInt(X, (QBits << 1) >>> 3);

						while (true) {

							// X is halved until it is no longer greater than P, then made odd. Y =
							// G^X mod P completes the key, and result becomes true only once this
							// power has succeeded.
							if (!SBMath.LGreater(X, P)) {

								X.Digits[0] = X.Digits[0] | 1;
								try {
									if (false) {
										throw (EElMathException)null;
									}

									TLInt[] ref = new TLInt[1];
									ref[0] = Y;
									SBMath.LMModPower(G, X, P, ref, ProgressFunc, Data, true);
									Y = ref[0];
								} catch (EElMathException e) {
									break;
								}

								result = true;
								break;
							}
							{
								TLInt[] ref = new TLInt[1];
								ref[0] = X;
								SBMath.LShr(ref);
								X = ref[0];
							}

						} // while (true)

						break;

					} // while (true)

					break search;

				} // while (true)

			} // while (true)

		} finally {

			{
				TLInt[] ref = new TLInt[1];
				ref[0] = C;
				SBMath.LDestroy(ref);
				C = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = D;
				SBMath.LDestroy(ref);
				D = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Q;
				SBMath.LDestroy(ref);
				Q = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = P1;
				SBMath.LDestroy(ref);
				P1 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Tmp;
				SBMath.LDestroy(ref);
				Tmp = ref[0];
			}

			for (I = 0; I <= GenPrimes - 1; I++) {

				TLInt[] ref = new TLInt[1];
				ref[0] = Primes[I];
				SBMath.LDestroy(ref);
				Primes[I] = ref[0];

			} //I

		} // finally

		return result;

	}

	/**
	 * Moves Data[0], an array of 0/1 flags, to the next arrangement that has the same number of
	 * ones, and returns false when none is left. For example, 1100 becomes 1010, then 0110, then
	 * 1001. A null array, an empty array, an all-zero array, or one whose ones already sit at the
	 * end all give false.
	 */
	public static final boolean nextPermutation(SBElgamal_fpcNestedvarsClosure parentFrame, byte[][] Data)
	{
		int I;
		int FirstOne;
		int NextZero;
		int Count = 0;

		int PermSize = Data[0] != null ? Data[0].length : 0;

		// FirstOne is the index of the lowest 1, NextZero is the first 0 after that run of ones,
		// and Count is the length of the run.
		for (FirstOne = 0; FirstOne < PermSize && (Data[0][FirstOne] & 0xFF) == 0; FirstOne++) {
		}

		for (NextZero = FirstOne; NextZero < PermSize && (Data[0][NextZero] & 0xFF) != 0; NextZero++) {

			Count++;

		}

		// When the run of ones reaches the end of the array there is no higher position to move
		// to, so every subset has been produced.
		if (NextZero >= PermSize) {

			return false;

		}

		// Moves the top one of the run up into the first zero above it. The other Count-1 ones
		// drop to the start of the array, and the gap up to NextZero is cleared.
		Data[0][NextZero] = (byte)(Data[0][NextZero - 1] & 0xFF);

		for (I = 0; I <= Count - 2; I++) {

			Data[0][I] = (byte)(Data[0][I + FirstOne] & 0xFF);

		} //I

		// Starting at Count-1 leaves the ones just copied to indices 0..Count-2 untouched. For
		// example, 0110 (FirstOne=1, NextZero=3, Count=2) becomes 1001.
		for (I = Count - 1; I <= NextZero - 1; I++) {

			Data[0][I] = (byte)0;

		} // I

		return true;

	}

	/**
	 * Fills P, G, X and Y from the JCA DSA key pair generator. It returns false on any Throwable,
	 * including a key size that KeyPairGenerator.initialize rejects.
	 */
	public static final boolean ExternalGenerate(int Bits, TLInt P, TLInt G, TLInt X,
		TLInt Y, TSBMathProgressFunc func, TObject Data)
	{
		boolean result;

		TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc();
		func.fpcDeepCopy(ProgressFunc);

		byte[] EP = new byte[0];
		byte[] EG = new byte[0];
		byte[] EX = new byte[0];
		byte[] EY = new byte[0];
		EP = new byte[0];
		EG = new byte[0];
		EX = new byte[0];
		EY = new byte[0];

		try
		{
			{
				byte[][] refP = new byte[1][];
				system.fpc_initialize_array_dynarr(refP, 0);
				refP[0] = EP;

				byte[][] refG = new byte[1][];
				system.fpc_initialize_array_dynarr(refG, 0);
				refG[0] = EG;

				byte[][] refX = new byte[1][];
				system.fpc_initialize_array_dynarr(refX, 0);
				refX[0] = EX;

				byte[][] refY = new byte[1][];
				system.fpc_initialize_array_dynarr(refY, 0);
				refY[0] = EY;

				// The byte buffers come back through the ref arrays. If this call throws, the
				// catch below turns that into false before any conversion happens.
				IntExternalGenerate(Bits, refP, refG, refX, refY);

				EP = refP[0];
				EG = refG[0];
				EX = refX[0];
				EY = refY[0];
			}

			// Each buffer is turned into a TLInt by PointerToLInt. The finally releases the four
			// buffers even if a conversion fails.
			try {
				{
					TLInt[] ref = new TLInt[1];
					ref[0] = P;
					SBUtils.PointerToLInt(ref, EP);
					P = ref[0];
				}
				{
					TLInt[] ref = new TLInt[1];
					ref[0] = G;
					SBUtils.PointerToLInt(ref, EG);
					G = ref[0];
				}
				{
					TLInt[] ref = new TLInt[1];
					ref[0] = X;
					SBUtils.PointerToLInt(ref, EX);
					X = ref[0];
				}
				{
					TLInt[] ref = new TLInt[1];
					ref[0] = Y;
					SBUtils.PointerToLInt(ref, EY);
					Y = ref[0];
				}
			} finally {

				byte[][] refP = new byte[1][];
				system.fpc_initialize_array_dynarr(refP, 0);
				refP[0] = EP;

				byte[][] refG = new byte[1][];
				system.fpc_initialize_array_dynarr(refG, 0);
				refG[0] = EG;

				byte[][] refX = new byte[1][];
				system.fpc_initialize_array_dynarr(refX, 0);
				refX[0] = EX;

				byte[][] refY = new byte[1][];
				system.fpc_initialize_array_dynarr(refY, 0);
				refY[0] = EY;

				SBUtils.ReleaseArrays(refP, refG, refX, refY);

				EP = refP[0];
				EG = refG[0];
				EX = refX[0];
				EY = refY[0];

			} // finally

			// True is reached only when generation and all four conversions completed without
			// throwing.
			result = true;

		} catch (Throwable e) {
			result = false;
		}

		return result;

	}

	/**
	 * Computes A = G^K mod P and B = Y^K * Src mod P for a random odd K. It returns false without
	 * touching A or B when Src, G or Y is greater than P; a value equal to P passes the check.
	 */
	public static final boolean Encrypt(TLInt Src, TLInt P, TLInt G, TLInt Y, TLInt A,
		TLInt B)
	{
		int KSize;

		boolean result = false;

		TLInt K, T1, T2, T3, One;
		boolean F;

		if (SBMath.LGreater(Src, P) || SBMath.LGreater(G, P) || SBMath.LGreater(Y, P))
		{
			return false;
		}

		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			K = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T1 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T2 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T3 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			One = ref[0];
		}

		try {

			// K is sized from P in SBMath digits. P.Length<<5 gives the bit count passed to
			// WienerQBits, and the result is rounded up to whole digits. For example, 32 digits
			// gives 1024 bits, then 165 bits, and (165+31)>>>5 = 6 digits.
			KSize = SBElgamal.WienerQBits(P.Length << 5) + 31 >>> 5;

			while (true) {

				{
					TLInt[] ref = new TLInt[1];
					ref[0] = K;
					SBMath.LGenerate(ref, KSize);
					K = ref[0];
				}

				// Forcing the lowest bit makes K odd before the LGCD check.
				K.Digits[0] = K.Digits[0] | 1;

				{
					TLInt[] ref = new TLInt[1];
					ref[0] = T2;
					SBMath.LSub(P, One, ref);
					T2 = ref[0];
				}
				{
					TLInt[] ref1 = new TLInt[1];
					ref1[0] = T1;
					TLInt[] ref2 = new TLInt[1];
					ref2[0] = T3;
					// T1 is the first LGCD output. K is kept only when T1 equals 1; otherwise a
					// new K is drawn.
					SBMath.LGCD(K, T2, ref1, ref2);
					T1 = ref1[0];
					T3 = ref2[0];
				}

				F = (T1.Length == 1 && T1.Digits[0] == 1);

				if (F) {
					break;
				}

			} // while (true)

			{
				// The modular powers here pass a fresh empty progress callback with null data, so
				// no progress is reported.
				TLInt[] ref = new TLInt[1];
				ref[0] = A;
				SBMath.LMModPower(G, K, P, ref, new TSBMathProgressFunc(), null, false);
				A = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T1;
				SBMath.LMModPower(Y, K, P, ref, new TSBMathProgressFunc(), null, false);
				T1 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T2;
				SBMath.LMult(T1, Src, ref);
				T2 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = B;
				SBMath.LModEx(T2, P, ref);
				B = ref[0];
			}

			result = true;

		} finally {

			{
				TLInt[] ref = new TLInt[1];
				ref[0] = K;
				SBMath.LDestroy(ref);
				K = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T1;
				SBMath.LDestroy(ref);
				T1 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T2;
				SBMath.LDestroy(ref);
				T2 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T3;
				SBMath.LDestroy(ref);
				T3 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = One;
				SBMath.LDestroy(ref);
				One = ref[0];
			}

		} // finally

		return result;

	}

	/**
	 * Computes Dest = B * T2^X mod P, where T2 is the second output of LGCD(A, P). It returns
	 * false without touching Dest when G, X, A or B is greater than P.
	 */
	public static final boolean Decrypt(TLInt P, TLInt G, TLInt X, TLInt A,
		TLInt B, TLInt Dest)
	{
		boolean result = false;

		TLInt T1;
		TLInt T2;

		if (SBMath.LGreater(G, P) || SBMath.LGreater(X, P) || SBMath.LGreater(A, P)
			|| SBMath.LGreater(B, P))
		{
			return result;
		}

		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T1 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T2 = ref[0];
		}

		try {
			{
				TLInt[] ref1 = new TLInt[1];
				ref1[0] = T1;
				TLInt[] ref2 = new TLInt[1];
				ref2[0] = T2;
				// The first LGCD output, T1, is not read. It is overwritten by the modular power
				// just below.
				SBMath.LGCD(A, P, ref1, ref2);
				T1 = ref1[0];
				T2 = ref2[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T1;
				SBMath.LMModPower(T2, X, P, ref, new TSBMathProgressFunc(), null, false);
				T1 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T2;
				SBMath.LMult(B, T1, ref);
				T2 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Dest;
				SBMath.LModEx(T2, P, ref);
				Dest = ref[0];
			}

			result = true;

		} finally {

			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T1;
				SBMath.LDestroy(ref);
				T1 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T2;
				SBMath.LDestroy(ref);
				T2 = ref[0];
			}

		} // finally

		return result;

	}

	/**
	 * Produces the pair A = G^K mod P and B = (Src - A*X) * KInv mod (P-One), with the subtraction
	 * kept non-negative. It returns false when Src, G or X is greater than P.
	 */
	public static final boolean Sign(TLInt Src, TLInt P, TLInt G, TLInt X, TLInt A, TLInt B)
	{
		boolean result = false;

		TLInt K;
		TLInt KInv;
		TLInt T1;
		TLInt T2;
		TLInt T3;
		TLInt One;
		boolean F;

		if (SBMath.LGreater(Src, P) || SBMath.LGreater(G, P) || SBMath.LGreater(X, P))
		{
			return result;
		}

		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			K = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			KInv = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T1 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T2 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			T3 = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			One = ref[0];
		}

		try {
			{
				// T2 is the modulus for the exponent arithmetic below. It is computed once,
				// outside the retry loop.
				TLInt[] ref = new TLInt[1];
				ref[0] = T2;
				SBMath.LSub(P, One, ref);
				T2 = ref[0];
			}

			while (true) {

				{
					TLInt[] ref = new TLInt[1];
					ref[0] = K;
					// K gets as many digits as P and is halved until it is not greater than P,
					// then made odd. It is retried until the first LGCD output with T2 equals 1.
					SBMath.LGenerate(ref, P.Length);
					K = ref[0];
				}

				while (SBMath.LGreater(K, P)) {

					TLInt[] ref = new TLInt[1];
					ref[0] = K;
					SBMath.LShr(ref);
					K = ref[0];
				}

				K.Digits[0] = K.Digits[0] | 1;

				{
					TLInt[] ref1 = new TLInt[1];
					ref1[0] = T1;
					TLInt[] ref2 = new TLInt[1];
					ref2[0] = KInv;
					// The second LGCD output is stored as KInv and later multiplies the difference
					// that forms B.
					SBMath.LGCD(K, T2, ref1, ref2);
					T1 = ref1[0];
					KInv = ref2[0];
				}

				F = (T1.Length == 1 && T1.Digits[0] == 1);
				if (F) {

					{
						TLInt[] ref = new TLInt[1];
						ref[0] = A;
						SBMath.LMModPower(G, K, P, ref, new TSBMathProgressFunc(), null, false);
						A = ref[0];
					}
					{
						TLInt[] ref = new TLInt[1];
						ref[0] = T1;
						SBMath.LMult(A, X, ref);
						T1 = ref[0];
					}
					{
						TLInt[] ref = new TLInt[1];
						ref[0] = T3;
						SBMath.LModEx(T1, T2, ref);
						T3 = ref[0];
					}

					// When Src is not greater than T3, T2 is added first so that T1 - T3 cannot go
					// below zero. For example, with T2=10, T3=7 and Src=3, T1=13 and the
					// difference is 6.
					if (!SBMath.LGreater(Src, T3)) {

						TLInt[] ref = new TLInt[1];
						ref[0] = T1;
						SBMath.LAdd(Src, T2, ref);
						T1 = ref[0];
					} // if
					else {

						TLInt[] ref = new TLInt[1];
						ref[0] = T1;
						SBMath.LCopy(ref, Src);
						T1 = ref[0];
					}

					break;

				}

			} // while(true)

			{
				// B is computed as (T1 - T3) * KInv, reduced mod T2 by LModEx.
				TLInt[] ref = new TLInt[1];
				ref[0] = B;
				SBMath.LSub(T1, T3, ref);
				B = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T1;
				SBMath.LMult(B, KInv, ref);
				T1 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = B;
				SBMath.LModEx(T1, T2, ref);
				B = ref[0];
			}

			result = true;

		} finally {

			{
				TLInt[] ref = new TLInt[1];
				ref[0] = K;
				SBMath.LDestroy(ref);
				K = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = KInv;
				SBMath.LDestroy(ref);
				KInv = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T1;
				SBMath.LDestroy(ref);
				T1 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T2;
				SBMath.LDestroy(ref);
				T2 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = T3;
				SBMath.LDestroy(ref);
				T3 = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = One;
				SBMath.LDestroy(ref);
				One = ref[0];
			}

		} // finally

		return result;

	}

	/**
	 * Returns true only when Y^A * A^B mod P equals G^Src mod P. Any of Src, G, Y, A or B greater
	 * than P gives false at once.
	 */
	public static final boolean Verify(TLInt Src, TLInt P, TLInt G, TLInt Y, TLInt A,
		TLInt B)
	{
		TLInt Signed;
		TLInt Test;
		TLInt Tmp;

		if (SBMath.LGreater(Src, P) || SBMath.LGreater(G, P) || SBMath.LGreater(Y, P)
			|| SBMath.LGreater(A, P) || SBMath.LGreater(B, P))
		{
			return false;
		}

		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			Signed = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			Test = ref[0];
		}
		{
			TLInt[] ref = new TLInt[1];
			SBMath.LCreate(ref);
			Tmp = ref[0];
		}

		boolean result = false;
		try {
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Signed;
				// Signed first holds Y^A mod P, then its product with A^B, reduced mod P.
				SBMath.LMModPower(Y, A, P, ref, new TSBMathProgressFunc(), null, false);
				Signed = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Test;
				SBMath.LMModPower(A, B, P, ref, new TSBMathProgressFunc(), null, false);
				Test = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Tmp;
				SBMath.LMult(Signed, Test, ref);
				Tmp = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Signed;
				SBMath.LModEx(Tmp, P, ref);
				Signed = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Test;
				SBMath.LMModPower(G, Src, P, ref, new TSBMathProgressFunc(), null, false);
				Test = ref[0];
			}

			// Test is rebuilt as G^Src mod P just before the comparison, so its earlier value A^B
			// is no longer needed.
			result = SBMath.LEqual(Test, Signed);

		} finally {

			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Signed;
				SBMath.LDestroy(ref);
				Signed = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Test;
				SBMath.LDestroy(ref);
				Test = ref[0];
			}
			{
				TLInt[] ref = new TLInt[1];
				ref[0] = Tmp;
				SBMath.LDestroy(ref);
				Tmp = ref[0];
			}

		} // finally

		return result;

	}

	/**
	 * Writes R and S as a DER SEQUENCE of two INTEGERs into Blob[0]. When BlobSize[0] is below the
	 * estimate, it stores the estimate and returns false, so a caller can retry with a bigger
	 * buffer. R and S must each hold at least one byte, since their first byte is read to decide
	 * the padding.
	 */
	public static final boolean EncodeResult(byte[] R, byte[] S, byte[][] Blob, int[] BlobSize)
	{
		byte[] BufR = new byte[0];
		byte[] BufS = new byte[0];

		int SSize = S != null ? S.length : 0;
		int RSize = R != null ? R.length : 0;

		// This is an upper estimate: 16 extra bytes on top of the raw values cover tags, lengths
		// and the optional zero pad bytes.
		int EstSize = RSize + SSize + 16;

		if (BlobSize[0] >= EstSize) {

			// A first byte of 128 or more would read as a negative INTEGER, so a 0 byte is put in
			// front. For example, {0x80,0x01} becomes {0x00,0x80,0x01}.
			if ((R[0] & 0xFF) < 128) {

				BufR = (byte[])system.fpc_setlength_dynarr_generic(BufR, new byte[RSize], false, true);

				SBUtils.Move(R, 0, BufR, 0, RSize);

			}
			else {

				BufR = (byte[])system.fpc_setlength_dynarr_generic(BufR, new byte[RSize + 1], false, true);

				SBUtils.Move(R, 0, BufR, 1, RSize);
				BufR[0] = (byte)0;

			}
			if ((S[0] & 0xFF) < 128) {

				BufS = (byte[])system.fpc_setlength_dynarr_generic(BufS, new byte[SSize], false, true);

				SBUtils.Move(S, 0, BufS, 0, SSize);

			}
			else {

				BufS = (byte[])system.fpc_setlength_dynarr_generic(BufS, new byte[SSize + 1], false, true);

				SBUtils.Move(S, 0, BufS, 1, SSize);
				BufS[0] = (byte)0;

			}

			// The tag tree is freed in the finally block whether or not saving succeeds.
			TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();

			try {

				Tag.SetTagId((byte)48);
				TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));

				STag.SetTagId((byte)2);
				STag.SetContent(BufR);

				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));

				STag.SetTagId((byte)2);
				STag.SetContent(BufS);

				byte[][] blobRef = new byte[1][];
				system.fpc_initialize_array_dynarr(blobRef, 0);
				blobRef[0] = Blob[0];

				int[] sizeRef = new int[1];
				sizeRef[0] = BlobSize[0];

				// The result and the final size written come from SaveToBuffer. It works on copies
				// in ref arrays, which are then stored back into Blob and BlobSize.
				boolean ret = Tag.SaveToBuffer(blobRef, sizeRef);

				Blob[0] = blobRef[0];
				BlobSize[0] = sizeRef[0];
				return ret;

			}
			finally {
				Object[] tagRef = new Object[1];
				tagRef[0] = Tag;
				SBUtils.FreeAndNil(tagRef);
				Tag = (TElASN1ConstrainedTag)tagRef[0];
			} // finally

		} // if (BlobSize[0] >= EstSize)
		else {

			BlobSize[0] = EstSize;
			return false;

		}
	}

	/**
	 * Parses a SEQUENCE of two primitive INTEGERs and copies their contents into R[0] and S[0].
	 * The content is copied as stored, including any 0 pad byte. R[0] and S[0] must hold at least
	 * RSize[0] and SSize[0] bytes.
	 */
	public static final boolean DecodeResult(byte[] Blob, byte[][] R, int[] RSize,
		byte[][] S, int[] SSize)
	{
		byte[] SR = new byte[0];
		byte[] SS = new byte[0];
		TElASN1ConstrainedTag CTag;
		TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
		boolean result = false;

		try {

			if (!Tag.LoadFromBuffer(Blob)) {
				return false;
			}

			// The loaded tree must be constructed with exactly one child. That child is the
			// SEQUENCE checked below.
			if (!(Tag.GetIsConstrained() && Tag.GetCount() == 1)) {
				return false;
			}

			CTag = (TElASN1ConstrainedTag)Tag.GetField(0);

			// Anything other than a SEQUENCE (tag 48) holding exactly two primitive INTEGERs (tag
			// 2) is refused.
			if ((CTag.GetTagId() & 0xFF) != 48 || CTag.GetCount() != 2 || CTag.GetField(0).GetIsConstrained() ||
				CTag.GetField(1).GetIsConstrained() || (CTag.GetField(0).GetTagId() & 0xFF) != 2 ||
				(CTag.GetField(1).GetTagId() & 0xFF) != 2)
			{
				return false;
			}

			SR = ((TElASN1SimpleTag)CTag.GetField(0)).GetContent();
			SS = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent();

			// Copying happens only when both values fit. The sizes are always updated so that a
			// caller can learn the room it needs.
			if ((SR != null ? SR.length : 0) <= RSize[0] && (SS != null ? SS.length : 0) <= SSize[0])
			{
				SBUtils.Move(SR, 0, R[0], 0, SR != null ? SR.length : 0);
				RSize[0] = SR != null ? SR.length : 0;
				SBUtils.Move(SS, 0, S[0], 0, SS != null ? SS.length : 0);
				SSize[0] = SS != null ? SS.length : 0;
				result = true;
			}
			else {
				RSize[0] = SR != null ? SR.length : 0;
				SSize[0] = SS != null ? SS.length : 0;
				result = false;  // buffer too small
			}

		}
		finally {

			Object[] tagRef = new Object[1];
			tagRef[0] = Tag;
			SBUtils.FreeAndNil(tagRef);
			Tag = (TElASN1ConstrainedTag)tagRef[0];

		} // finally

		return result;
	}

	/**
	 * Builds SEQUENCE { SEQUENCE { OID, SEQUENCE { P, G } }, BIT STRING } in the X.509
	 * SubjectPublicKeyInfo shape. The BIT STRING holds Y encoded as a complete DER INTEGER. The
	 * return value and the size written come from SaveToBuffer.
	 */
	public static final boolean EncodePublicKey(byte[] P, byte[] G, byte[] Y, byte[][] OutBuffer,
		int[] OutSize)
	{
		byte[] Tmp = new byte[0];
		TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
		TElASN1ConstrainedTag InnerTag;
		TElASN1SimpleTag SimpleTag;

		try {

			Tag.SetTagId((byte)48);

			InnerTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
			InnerTag.SetTagId((byte)48);

			SimpleTag = (TElASN1SimpleTag)InnerTag.GetField(InnerTag.AddField(false));
			SimpleTag.SetTagId((byte)6);
			SimpleTag.SetContent(SBStrUtils.StrToOID(SB_ELGAMAL_OID));
			// InnerTag is reassigned to a SEQUENCE nested inside the first one, so P and G sit
			// inside the algorithm part next to the OID.
			InnerTag = (TElASN1ConstrainedTag)InnerTag.GetField(InnerTag.AddField(true));
			InnerTag.SetTagId((byte)48);

			SimpleTag = (TElASN1SimpleTag)InnerTag.GetField(InnerTag.AddField(false));

			SimpleTag.SetTagId((byte)2);
			SimpleTag.SetContent(FormatIntegerValue(P));

			SimpleTag = (TElASN1SimpleTag)InnerTag.GetField(InnerTag.AddField(false));

			SimpleTag.SetTagId((byte)2);
			SimpleTag.SetContent(FormatIntegerValue(G));

			// Y is encoded on its own in a separate tag so that its full DER bytes, header
			// included, can become the BIT STRING content. That standalone tag is freed in the
			// finally block.
			SimpleTag = new TElASN1SimpleTag();

			try {

				SimpleTag.SetTagId((byte)2);
				SimpleTag.SetContent(FormatIntegerValue(Y));

				int Sz = 0;
				// the first pass yields the needed size
				{
					byte[][] tmpRef = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpRef, 0);
					tmpRef[0] = Tmp;

					int[] sizeRef = new int[1];
					sizeRef[0] = Sz;

					SimpleTag.SaveToBuffer(tmpRef, sizeRef);

					Tmp = tmpRef[0];
					Sz = sizeRef[0];
				}
				Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);
				{
					byte[][] tmpRef = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpRef, 0);
					tmpRef[0] = Tmp;

					int[] sizeRef = new int[1];
					sizeRef[0] = Sz;

					// The second save writes into a buffer of the size reported by the first pass.
					// The array is then cut to the size actually written.
					SimpleTag.SaveToBuffer(tmpRef, sizeRef);

					Tmp = tmpRef[0];
					Sz = sizeRef[0];
				}
				Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);

			}
			finally {

				Object[] simpleTagRef = new Object[1];
				simpleTagRef[0] = SimpleTag;
				SBUtils.FreeAndNil(simpleTagRef);
				SimpleTag = (TElASN1SimpleTag)simpleTagRef[0];

			} // finally

			SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));

			SimpleTag.SetTagId((byte)3);
			// The leading byte is the one from GetBufferTypeFromByte for 0, which serves as the
			// BIT STRING's unused-bits count.
			SimpleTag.SetContent(SBUtils.SBConcatBuffers(SBUtils.GetBufferTypeFromByte((byte)0), Tmp));

			byte[][] outRef = new byte[1][];
			system.fpc_initialize_array_dynarr(outRef, 0);
			outRef[0] = OutBuffer[0];

			int[] outSizeRef = new int[1];
			outSizeRef[0] = OutSize[0];

			boolean ret = Tag.SaveToBuffer(outRef, outSizeRef);

			OutBuffer[0] = outRef[0];
			OutSize[0] = outSizeRef[0];

			return ret;

		}
		finally {

			Object[] tagRef = new Object[1];
			tagRef[0] = Tag;
			SBUtils.FreeAndNil(tagRef);
			Tag = (TElASN1ConstrainedTag)tagRef[0];

		} // finally
	}

	/**
	 * Builds the same layout as EncodePublicKey, preceded by an INTEGER 0 field, with X in place
	 * of Y inside the BIT STRING. P and G are encoded identically in both encoders.
	 */
	public static final boolean EncodePrivateKey(byte[] P, byte[] G, byte[] X, byte[][] OutBuffer,
		int[] OutSize)
	{
		byte[] Tmp = new byte[0];
		TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
		TElASN1ConstrainedTag InnerTag;
		TElASN1SimpleTag SimpleTag;

		try {

			Tag.SetTagId((byte)48);

			// The first field is an INTEGER written with the value 0 by ASN1WriteInteger, ahead of
			// the algorithm SEQUENCE.
			SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
			SimpleTag.SetTagId((byte)2);
			SBASN1Tree.ASN1WriteInteger(SimpleTag, 0);

			InnerTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
			InnerTag.SetTagId((byte)48);

			SimpleTag = (TElASN1SimpleTag)InnerTag.GetField(InnerTag.AddField(false));
			SimpleTag.SetTagId((byte)6);
			SimpleTag.SetContent(SBStrUtils.StrToOID(SB_ELGAMAL_OID));
			InnerTag = (TElASN1ConstrainedTag)InnerTag.GetField(InnerTag.AddField(true));
			InnerTag.SetTagId((byte)48);

			SimpleTag = (TElASN1SimpleTag)InnerTag.GetField(InnerTag.AddField(false));

			SimpleTag.SetTagId((byte)2);
			SimpleTag.SetContent(FormatIntegerValue(P));

			SimpleTag = (TElASN1SimpleTag)InnerTag.GetField(InnerTag.AddField(false));

			SimpleTag.SetTagId((byte)2);
			SimpleTag.SetContent(FormatIntegerValue(G));

			// As in the public key encoder, X is saved twice: once to learn the size and once into
			// a buffer of that size. It is then wrapped as a BIT STRING.
			SimpleTag = new TElASN1SimpleTag();

			try {

				SimpleTag.SetTagId((byte)2);
				SimpleTag.SetContent(FormatIntegerValue(X));

				int Sz = 0;
				// the first pass yields the needed size
				{
					byte[][] tmpRef = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpRef, 0);
					tmpRef[0] = Tmp;

					int[] sizeRef = new int[1];
					sizeRef[0] = Sz;

					SimpleTag.SaveToBuffer(tmpRef, sizeRef);

					Tmp = tmpRef[0];
					Sz = sizeRef[0];
				}
				Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);
				{
					byte[][] tmpRef = new byte[1][];
					system.fpc_initialize_array_dynarr(tmpRef, 0);
					tmpRef[0] = Tmp;

					int[] sizeRef = new int[1];
					sizeRef[0] = Sz;

					SimpleTag.SaveToBuffer(tmpRef, sizeRef);

					Tmp = tmpRef[0];
					Sz = sizeRef[0];
				}
				Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[Sz], false, true);

			}
			finally {

				Object[] simpleTagRef = new Object[1];
				simpleTagRef[0] = SimpleTag;
				SBUtils.FreeAndNil(simpleTagRef);
				SimpleTag = (TElASN1SimpleTag)simpleTagRef[0];

			} // finally

			SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));

			SimpleTag.SetTagId((byte)3);
			SimpleTag.SetContent(SBUtils.SBConcatBuffers(SBUtils.GetBufferTypeFromByte((byte)0), Tmp));

			byte[][] outRef = new byte[1][];
			system.fpc_initialize_array_dynarr(outRef, 0);
			outRef[0] = OutBuffer[0];

			int[] outSizeRef = new int[1];
			outSizeRef[0] = OutSize[0];

			boolean ret = Tag.SaveToBuffer(outRef, outSizeRef);

			OutBuffer[0] = outRef[0];
			OutSize[0] = outSizeRef[0];

			return ret;

		}
		finally {

			Object[] tagRef = new Object[1];
			tagRef[0] = Tag;
			SBUtils.FreeAndNil(tagRef);
			Tag = (TElASN1ConstrainedTag)tagRef[0];

		} // finally
	}

	/**
	 * Scans the table in order and returns the Q size of the first row at or above PBits. For
	 * example, 1000 returns 165 from the 1024 row.
	 */
	static final int WienerQBits(int PBits)
	{
		int result = 0;
		int I;

		for (I = 0; I <= 18; I++) {

			if (wienerQBitsMap[I][0] >= PBits) {

				result = wienerQBitsMap[I][1];
				return result;

			}

		} // I

		// Above 5120 bits the result is PBits/8 + 200. For example, 6000 gives 750 + 200 = 950.
		result = (PBits >>> 3) + 0x00C8;
		return result;
	}

	/**
	 * Outputs are set to null first, so they stay null if getInstance, initialize or key
	 * generation throws. The exception then propagates.
	 */
	static final void IntExternalGenerateJava(int Bits, byte[][] P, byte[][] G, byte[][] X, byte[][] Y) throws NoSuchAlgorithmException
	{
		P[0] = null;
		G[0] = null;
		X[0] = null;
		Y[0] = null;

		// The DSA parameters supply P and G, the private key supplies X, and the public key
		// supplies Y.
		KeyPairGenerator KG = KeyPairGenerator.getInstance("DSA");

		KG.initialize(Bits);

		KeyPair KeyPair1 = KG.genKeyPair();

		DSAPublicKey Pub = (DSAPublicKey)KeyPair1.getPublic();
		DSAPrivateKey Priv = (DSAPrivateKey)KeyPair1.getPrivate();

		DSAParams Params = Pub.getParams();

		// BigInteger.toByteArray gives big-endian two's complement bytes, which can start with a 0
		// sign byte. These bytes pass through JByteArrayToByteArray and then JavaIntToSBBInt.
		P[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Params.getP().toByteArray()));
		G[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Params.getG().toByteArray()));
		X[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getX().toByteArray()));
		Y[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Pub.getY().toByteArray()));
	}

	/**
	 * Runs IntExternalGenerateJava on fresh arrays and copies the results back only after it
	 * returns. A thrown exception therefore leaves the caller's P, G, X and Y untouched.
	 */
	static final void IntExternalGenerate(int Bits, byte[][] P, byte[][] G, byte[][] X, byte[][] Y) throws NoSuchAlgorithmException
	{
		byte[][] refP = new byte[1][];
		system.fpc_initialize_array_dynarr(refP, 0);

		byte[][] refG = new byte[1][];
		system.fpc_initialize_array_dynarr(refG, 0);

		byte[][] refX = new byte[1][];
		system.fpc_initialize_array_dynarr(refX, 0);

		byte[][] refY = new byte[1][];
		system.fpc_initialize_array_dynarr(refY, 0);

		IntExternalGenerateJava(Bits, refP, refG, refX, refY);

		P[0] = refP[0];
		G[0] = refG[0];
		X[0] = refX[0];
		Y[0] = refY[0];
	}

	/**
	 * Returns Buffer ready for use as DER INTEGER content. A copy gets a leading 0 byte when the
	 * top bit is set, so {0xFF} becomes {0x00,0xFF}.
	 */
	static final byte[] FormatIntegerValue(byte[] Buffer)
	{
		byte[] result = new byte[0];
		int Size;

		Size = Buffer != null ? Buffer.length : 0;
		if (Size != 0) {
			if ((Buffer[0] & 0xFF) < 128) {

				result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
				SBUtils.Move(Buffer, 0, result, 0, Size);

			}
			else {

				result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[Size + 1], false, true);

				SBUtils.Move(Buffer, 0, result, 1, Size);
				result[0] = 0;

			}

		}
		else {

			// A null or empty input becomes the one buffer that GetBufferTypeFromByte gives for 0,
			// so the INTEGER content is never empty.
			result = SBUtils.GetBufferTypeFromByte((byte)0);

		}
		return result;
	}

}
