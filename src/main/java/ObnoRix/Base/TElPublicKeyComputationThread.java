/*
 * Performs one public-key computation on a background thread for a TElPublicKeyComputationToken
 * and writes the result back into that owner's fields. Execute picks one of seven routines by the
 * ordinal of the owner's FTokenType: Elgamal encryption or signing, DSA signing, prime generation,
 * or DSA, RSA or Elgamal key generation. Each routine reads its inputs from the owner, FBits,
 * FElgG or FElgY, stores its outputs in owner fields, and sets FFinished only when it gets through
 * without an exception. Long arithmetic calls are given ProgressHandler, which reports false once
 * the thread has been asked to terminate. After any routine, whether it succeeded or not, Execute
 * calls the owner's OnThreadTerminate.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

class TElPublicKeyComputationThread extends TElThread
{

	/**
	 * Token that supplies the parameters, such as FElgP, FDSAQ and FTokenType, and receives every
	 * result; set by the owner constructor.
	 */
	TElPublicKeyComputationToken FOwner;
	/**
	 * Base for the Elgamal modular powers and for the power in DSASign; created in the
	 * constructors that take arguments and released in Destroy.
	 */
	TLInt FElgG;
	/**
	 * Base raised to K in ElgamalEncrypt to give the second result; its lifetime matches FElgG.
	 */
	TLInt FElgY;
	/**
	 * Requested size for the generation routines: PrimeGeneration passes FBits >>> 5, while RSA
	 * and DSA generation derive byte sizes from FBits >>> 3.
	 */
	int FBits;
	/**
	 * Starts false and is set true only as the last step of a routine that completed; an early
	 * return or an exception leaves it false, so the owner can tell a finished result from an
	 * interrupted one.
	 */
	boolean FFinished;

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Picks a random odd K no larger than P with gcd(K, P - One) equal to 1, then computes FElgA =
	 * FElgG^K mod P and FElgT1 = FElgY^K mod P into the owner. FElgT1 first holds the gcd result
	 * and is then overwritten by the second power, so its value only means the power once
	 * FFinished is set. The finally block destroys the four temporaries on every exit path.
	 */
	final void ElgamalEncrypt()
	{
		TLInt[] K = new TLInt[1];
		SBMath.LCreate(K);
		TLInt[] T2 = new TLInt[1];
		SBMath.LCreate(T2);
		TLInt[] T3 = new TLInt[1];
		SBMath.LCreate(T3);
		TLInt[] One = new TLInt[1];
		SBMath.LCreate(One);

		try
		{
			boolean F = false;
			do
			{
				TLInt[] kArg = new TLInt[1];
				kArg[0] = K[0];
				// K gets as many digits as P; because that may still exceed P, the loop below
				// halves K until it is no longer greater than P.
				SBMath.LGenerate(kArg, FOwner.FElgP.Length);
				K[0] = kArg[0];
				while (SBMath.LGreater(K[0], FOwner.FElgP))
				{
					TLInt[] shiftArg = new TLInt[1];
					shiftArg[0] = K[0];
					SBMath.LShr(shiftArg);
					K[0] = shiftArg[0];
				}

				// Setting the lowest bit makes K odd; for example a low digit of 6 becomes 7,
				// while 7 stays 7.
				K[0].Digits[0] = K[0].Digits[0] | 1;
				TLInt[] t2Arg = new TLInt[1];
				t2Arg[0] = T2[0];
				SBMath.LSub(FOwner.FElgP, One[0], t2Arg);
				T2[0] = t2Arg[0];
				TLInt[] gcdArg = new TLInt[1];
				gcdArg[0] = FOwner.FElgT1;
				TLInt[] t3Arg = new TLInt[1];
				t3Arg[0] = T3[0];
				// The third output is the gcd, written into the owner's FElgT1 and tested below;
				// the fourth output goes to T3.
				SBMath.LGCD(K[0], T2[0], gcdArg, t3Arg);
				FOwner.FElgT1 = gcdArg[0];
				T3[0] = t3Arg[0];
				// The gcd counts as 1 only if it has a single digit and that digit is 1; any other
				// value draws a new K.
				F = FOwner.FElgT1.Length == 1 && FOwner.FElgT1.Digits[0] == 1;
			} while (!(F));
			try
			{
				TLInt[] elgAArg = new TLInt[1];
				elgAArg[0] = FOwner.FElgA;
				Class[] progressArgs = new Class[1];
				progressArgs[0] = TObject.class;
				// An exception from either power lands in the catch below, which returns before
				// FFinished is set; the finally block still releases the temporaries.
				SBMath.LMModPower(FElgG, K[0], FOwner.FElgP, elgAArg, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs), null, true);
				FOwner.FElgA = elgAArg[0];
				TLInt[] elgT1Arg = new TLInt[1];
				elgT1Arg[0] = FOwner.FElgT1;
				Class[] progressArgs2 = new Class[1];
				progressArgs2[0] = TObject.class;
				// Uses the same K as the first power, so FElgA and FElgT1 come from one random
				// draw.
				SBMath.LMModPower(FElgY, K[0], FOwner.FElgP, elgT1Arg, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs2), null, true);
				FOwner.FElgT1 = elgT1Arg[0];
			}
			catch (Throwable e)
			{
				return;
			}

			FFinished = true;
		}
		finally
		{
			TLInt[] kDestroy = new TLInt[1];
			kDestroy[0] = K[0];
			SBMath.LDestroy(kDestroy);
			K[0] = kDestroy[0];

			TLInt[] t2Destroy = new TLInt[1];
			t2Destroy[0] = T2[0];
			SBMath.LDestroy(t2Destroy);
			T2[0] = t2Destroy[0];

			TLInt[] t3Destroy = new TLInt[1];
			t3Destroy[0] = T3[0];
			SBMath.LDestroy(t3Destroy);
			T3[0] = t3Destroy[0];

			TLInt[] oneDestroy = new TLInt[1];
			oneDestroy[0] = One[0];
			SBMath.LDestroy(oneDestroy);
			One[0] = oneDestroy[0];

		}
	}

	/**
	 * Like ElgamalEncrypt, draws a random odd K no larger than P, but redraws until gcd(K, FElgT2)
	 * is 1, where FElgT2 = P - One is stored in the owner. The fourth LGCD output is stored as the
	 * owner's FElgKInv. It then sets FElgA = FElgG^K mod P. Here the gcd lives in the local T1, so
	 * the owner receives FElgT2, FElgKInv and FElgA.
	 */
	final void ElgamalSign()
	{
		TLInt[] K = new TLInt[1];
		SBMath.LCreate(K);
		TLInt[] T1 = new TLInt[1];
		SBMath.LCreate(T1);
		TLInt[] One = new TLInt[1];
		SBMath.LCreate(One);

		try
		{
			TLInt[] elgT2Arg = new TLInt[1];
			elgT2Arg[0] = FOwner.FElgT2;
			// FElgT2 is computed once before the loop, since it does not depend on K and every gcd
			// attempt reuses it.
			SBMath.LSub(FOwner.FElgP, One[0], elgT2Arg);
			FOwner.FElgT2 = elgT2Arg[0];
			boolean F = false;
			do
			{
				TLInt[] kArg = new TLInt[1];
				kArg[0] = K[0];
				SBMath.LGenerate(kArg, FOwner.FElgP.Length);
				K[0] = kArg[0];
				while (SBMath.LGreater(K[0], FOwner.FElgP))
				{
					TLInt[] shiftArg = new TLInt[1];
					shiftArg[0] = K[0];
					SBMath.LShr(shiftArg);
					K[0] = shiftArg[0];
				}

				K[0].Digits[0] = K[0].Digits[0] | 1;
				TLInt[] t1Arg = new TLInt[1];
				t1Arg[0] = T1[0];
				TLInt[] kInvArg = new TLInt[1];
				kInvArg[0] = FOwner.FElgKInv;
				SBMath.LGCD(K[0], FOwner.FElgT2, t1Arg, kInvArg);
				T1[0] = t1Arg[0];
				FOwner.FElgKInv = kInvArg[0];
				// Same single-digit test as in ElgamalEncrypt; a failed test generates a fresh K.
				F = T1[0].Length == 1 && T1[0].Digits[0] == 1;
			} while (!(F));
			try
			{
				TLInt[] elgAArg = new TLInt[1];
				elgAArg[0] = FOwner.FElgA;
				Class[] progressArgs = new Class[1];
				progressArgs[0] = TObject.class;
				// Unlike the other power calls in this class, the thread itself is passed as the
				// progress data instead of null.
				SBMath.LMModPower(FElgG, K[0], FOwner.FElgP, elgAArg, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs), this, true);
				FOwner.FElgA = elgAArg[0];
			}
			catch (Throwable e)
			{
				return;
			}

			FFinished = true;
		}
		finally
		{
			TLInt[] kDestroy = new TLInt[1];
			kDestroy[0] = K[0];
			SBMath.LDestroy(kDestroy);
			K[0] = kDestroy[0];

			TLInt[] t1Destroy = new TLInt[1];
			t1Destroy[0] = T1[0];
			SBMath.LDestroy(t1Destroy);
			T1[0] = t1Destroy[0];

			TLInt[] oneDestroy = new TLInt[1];
			oneDestroy[0] = One[0];
			SBMath.LDestroy(oneDestroy);
			One[0] = oneDestroy[0];

		}
	}

	/**
	 * Fills the owner's FPrime through LGenPrime; for example FBits 1024 gives a size argument of
	 * 32. Any exception returns with FFinished still false.
	 */
	final void PrimeGeneration()
	{
		try
		{
			Class[] progressArgs = new Class[1];
			progressArgs[0] = TObject.class;
			SBMath.LGenPrime(FOwner.FPrime, FBits >>> 5, false, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs), null, true);
		}
		catch (Throwable e)
		{
			return;
		}

		FFinished = true;
	}

	/**
	 * Computes the DSA value R. A random K, reduced mod Q, is stored in the owner as FDSAK; then
	 * FDSAT1 = FElgG^K mod FDSAP and FDSAR = FDSAT1 mod FDSAQ. The random draw and the reduction
	 * run outside the try, so an exception there reaches Execute instead of returning quietly.
	 */
	final void DSASign()
	{
		// A fresh random k is generated before every signature.
		// k is drawn 64 bits longer than q and reduced modulo q.
		SBRandom.SBRndGenerateLInt(FOwner.FDSAK, FOwner.FDSAQ.Length * 4 + 8);
		TLInt[] kModArg = new TLInt[1];
		// The reduced value goes into a new TLInt; the old FDSAK is destroyed and the owner field
		// is pointed at the new one.
		SBMath.LCreate(kModArg);
		SBMath.LModEx(FOwner.FDSAK, FOwner.FDSAQ, kModArg);
		TLInt[] kOldArg = new TLInt[1];
		kOldArg[0] = FOwner.FDSAK;
		SBMath.LDestroy(kOldArg);
		FOwner.FDSAK = kModArg[0];
		try
		{
			TLInt[] dsaT1Arg = new TLInt[1];
			dsaT1Arg[0] = FOwner.FDSAT1;
			Class[] progressArgs = new Class[1];
			progressArgs[0] = TObject.class;
			SBMath.LMModPower(FElgG, FOwner.FDSAK, FOwner.FDSAP, dsaT1Arg, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs), null, true);
			FOwner.FDSAT1 = dsaT1Arg[0];
		}
		catch (Throwable e)
		{
			return;
		}

		TLInt[] dsaRArg = new TLInt[1];
		dsaRArg[0] = FOwner.FDSAR;
		// R is computed only after the power succeeded; if the power threw, FDSAR keeps its
		// previous value.
		SBMath.LModEx(FOwner.FDSAT1, FOwner.FDSAQ, dsaRArg);
		FOwner.FDSAR = dsaRArg[0];
		FFinished = true;
	}

	/**
	 * Calls SBRSA.Generate to fill the modulus, both exponents and a key blob, then decodes that
	 * blob to get P, Q, Exp1, Exp2 and Coeff, and copies everything into the owner's RSA fields
	 * and FKeyBlob. A false result from either step throws EElPublicKeyAsyncCalculatorError, which
	 * the outer catch rethrows unchanged to Execute. The finally block passes every working buffer
	 * to SBUtils.ReleaseArray.
	 */
	final void RSAGeneration()
	{
		try
		{
			byte[] BufM = new byte[0];
			byte[] BufPrivExp = new byte[0];
			byte[] BufPubExp = new byte[0];
			byte[] BufBlob = new byte[0];
			byte[] BufP = new byte[0];
			byte[] BufQ = new byte[0];
			byte[] BufExp1 = new byte[0];
			byte[] BufExp2 = new byte[0];
			byte[] BufCoeff = new byte[0];
			try
			{
				int Bytes = FBits >>> 3;
				int SizeM = Bytes + 4;
				int SizePrivExp = SizeM;
				int SizePubExp = SizeM;
				// Buffer sizes come from the key size in bytes; for example FBits 1024 gives Bytes
				// 128, SizeM, SizePrivExp and SizePubExp of 132, and SizeBlob of 65 + 512 + 5 + 64
				// = 646.
				int SizeBlob = ((Bytes >>> 1) + 1) + 4 * Bytes + 5 + 64;
				BufM = (byte[]) system.fpc_setlength_dynarr_generic(BufM, new byte[SizeM], false, true);
				BufPrivExp = (byte[]) system.fpc_setlength_dynarr_generic(BufPrivExp, new byte[SizePrivExp], false, true);
				BufPubExp = (byte[]) system.fpc_setlength_dynarr_generic(BufPubExp, new byte[SizePubExp], false, true);
				BufBlob = (byte[]) system.fpc_setlength_dynarr_generic(BufBlob, new byte[SizeBlob], false, true);
				int bits = FBits;
				byte[][] bufMArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufMArg, 0);
				bufMArg[0] = BufM;
				int[] sizeMArg = new int[1];
				sizeMArg[0] = SizeM;
				byte[][] bufPubExpArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufPubExpArg, 0);
				bufPubExpArg[0] = BufPubExp;
				int[] sizePubExpArg = new int[1];
				sizePubExpArg[0] = SizePubExp;
				byte[][] bufPrivExpArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufPrivExpArg, 0);
				bufPrivExpArg[0] = BufPrivExp;
				int[] sizePrivExpArg = new int[1];
				sizePrivExpArg[0] = SizePrivExp;
				byte[][] bufBlobArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufBlobArg, 0);
				bufBlobArg[0] = BufBlob;
				int[] sizeBlobArg = new int[1];
				sizeBlobArg[0] = SizeBlob;
				Class[] progressArgs = new Class[1];
				progressArgs[0] = TObject.class;
				// Each size is passed in a one-element array so Generate can report the length it
				// wrote; the buffers and sizes are copied back below.
				boolean generated = SBRSA.Generate(bits, bufMArg, sizeMArg, bufPubExpArg, sizePubExpArg, bufPrivExpArg, sizePrivExpArg, bufBlobArg, sizeBlobArg, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs), this);
				BufM = bufMArg[0];
				SizeM = sizeMArg[0];
				BufPubExp = bufPubExpArg[0];
				SizePubExp = sizePubExpArg[0];
				BufPrivExp = bufPrivExpArg[0];
				SizePrivExp = sizePrivExpArg[0];
				BufBlob = bufBlobArg[0];
				SizeBlob = sizeBlobArg[0];
				if (!(generated))
					throw (new EElPublicKeyAsyncCalculatorError("RSA generation failed"));
				int SizeP = Bytes;
				int SizeQ = Bytes;
				int SizeExp1 = Bytes;
				int SizeExp2 = Bytes;
				int SizeCoeff = Bytes;
				// Generate overwrote the size variables, so the decoding capacities are reset to
				// the original values before the buffers are resized; SizeBlob keeps the length
				// Generate reported, which sizes the blob buffer to the generated blob.
				SizeM = Bytes + 4;
				SizePrivExp = SizeM;
				SizePubExp = SizeM;
				BufP = (byte[]) system.fpc_setlength_dynarr_generic(BufP, new byte[SizeP], false, true);
				BufQ = (byte[]) system.fpc_setlength_dynarr_generic(BufQ, new byte[SizeQ], false, true);
				BufExp1 = (byte[]) system.fpc_setlength_dynarr_generic(BufExp1, new byte[SizeExp1], false, true);
				BufExp2 = (byte[]) system.fpc_setlength_dynarr_generic(BufExp2, new byte[SizeExp2], false, true);
				BufCoeff = (byte[]) system.fpc_setlength_dynarr_generic(BufCoeff, new byte[SizeCoeff], false, true);
				BufBlob = (byte[]) system.fpc_setlength_dynarr_generic(BufBlob, new byte[SizeBlob], false, true);
				BufM = (byte[]) system.fpc_setlength_dynarr_generic(BufM, new byte[SizeM], false, true);
				BufPubExp = (byte[]) system.fpc_setlength_dynarr_generic(BufPubExp, new byte[SizePubExp], false, true);
				BufPrivExp = (byte[]) system.fpc_setlength_dynarr_generic(BufPrivExp, new byte[SizePrivExp], false, true);
				byte[][] decBufM = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufM, 0);
				decBufM[0] = BufM;
				int[] decSizeM = new int[1];
				decSizeM[0] = SizeM;
				byte[][] decBufPubExp = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufPubExp, 0);
				decBufPubExp[0] = BufPubExp;
				int[] decSizePubExp = new int[1];
				decSizePubExp[0] = SizePubExp;
				byte[][] decBufPrivExp = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufPrivExp, 0);
				decBufPrivExp[0] = BufPrivExp;
				int[] decSizePrivExp = new int[1];
				decSizePrivExp[0] = SizePrivExp;
				byte[][] decBufP = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufP, 0);
				decBufP[0] = BufP;
				int[] decSizeP = new int[1];
				decSizeP[0] = SizeP;
				byte[][] decBufQ = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufQ, 0);
				decBufQ[0] = BufQ;
				int[] decSizeQ = new int[1];
				decSizeQ[0] = SizeQ;
				byte[][] decBufExp1 = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufExp1, 0);
				decBufExp1[0] = BufExp1;
				int[] decSizeExp1 = new int[1];
				decSizeExp1[0] = SizeExp1;
				byte[][] decBufExp2 = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufExp2, 0);
				decBufExp2[0] = BufExp2;
				int[] decSizeExp2 = new int[1];
				decSizeExp2[0] = SizeExp2;
				byte[][] decBufCoeff = new byte[1][];
				system.fpc_initialize_array_dynarr(decBufCoeff, 0);
				decBufCoeff[0] = BufCoeff;
				int[] decSizeCoeff = new int[1];
				decSizeCoeff[0] = SizeCoeff;
				// Decoding reads BufBlob, fills each component buffer and reports each length
				// through its size array.
				boolean decoded = SBRSA.DecodePrivateKey(BufBlob, decBufM, decSizeM, decBufPubExp, decSizePubExp, decBufPrivExp, decSizePrivExp, decBufP, decSizeP, decBufQ, decSizeQ, decBufExp1, decSizeExp1, decBufExp2, decSizeExp2, decBufCoeff, decSizeCoeff);
				BufM = decBufM[0];
				SizeM = decSizeM[0];
				BufPubExp = decBufPubExp[0];
				SizePubExp = decSizePubExp[0];
				BufPrivExp = decBufPrivExp[0];
				SizePrivExp = decSizePrivExp[0];
				BufP = decBufP[0];
				SizeP = decSizeP[0];
				BufQ = decBufQ[0];
				SizeQ = decSizeQ[0];
				BufExp1 = decBufExp1[0];
				SizeExp1 = decSizeExp1[0];
				BufExp2 = decBufExp2[0];
				SizeExp2 = decSizeExp2[0];
				BufCoeff = decBufCoeff[0];
				SizeCoeff = decSizeCoeff[0];
				if (!(decoded))
				{
					throw (new EElPublicKeyAsyncCalculatorError("RSA private key decoding failed"));
				}

				// FKeyBlob is resized to exactly SizeBlob bytes, the blob length reported by
				// Generate, before the copy.
				FOwner.FKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(FOwner.FKeyBlob, new byte[SizeBlob], false, true);
				SBUtils.Move(BufBlob, 0, FOwner.FKeyBlob, 0, SizeBlob);
				TLInt[] rsaMArg = new TLInt[1];
				rsaMArg[0] = FOwner.FRSAM;
				// Each component is converted into the owner's TLInt using the length reported by
				// decoding rather than the buffer's capacity.
				SBUtils.PointerToLInt(rsaMArg, BufM, SizeM);
				FOwner.FRSAM = rsaMArg[0];
				TLInt[] rsaPrivExpArg = new TLInt[1];
				rsaPrivExpArg[0] = FOwner.FRSAPrivExp;
				SBUtils.PointerToLInt(rsaPrivExpArg, BufPrivExp, SizePrivExp);
				FOwner.FRSAPrivExp = rsaPrivExpArg[0];
				TLInt[] rsaPubExpArg = new TLInt[1];
				rsaPubExpArg[0] = FOwner.FRSAPubExp;
				SBUtils.PointerToLInt(rsaPubExpArg, BufPubExp, SizePubExp);
				FOwner.FRSAPubExp = rsaPubExpArg[0];
				TLInt[] rsaPrime1Arg = new TLInt[1];
				rsaPrime1Arg[0] = FOwner.FRSAPrime1;
				SBUtils.PointerToLInt(rsaPrime1Arg, BufP, SizeP);
				FOwner.FRSAPrime1 = rsaPrime1Arg[0];
				TLInt[] rsaPrime2Arg = new TLInt[1];
				rsaPrime2Arg[0] = FOwner.FRSAPrime2;
				SBUtils.PointerToLInt(rsaPrime2Arg, BufQ, SizeQ);
				FOwner.FRSAPrime2 = rsaPrime2Arg[0];
				TLInt[] rsaExp1Arg = new TLInt[1];
				rsaExp1Arg[0] = FOwner.FRSAExp1;
				SBUtils.PointerToLInt(rsaExp1Arg, BufExp1, SizeExp1);
				FOwner.FRSAExp1 = rsaExp1Arg[0];
				TLInt[] rsaExp2Arg = new TLInt[1];
				rsaExp2Arg[0] = FOwner.FRSAExp2;
				SBUtils.PointerToLInt(rsaExp2Arg, BufExp2, SizeExp2);
				FOwner.FRSAExp2 = rsaExp2Arg[0];
				TLInt[] rsaCoeffArg = new TLInt[1];
				rsaCoeffArg[0] = FOwner.FRSACoeff;
				SBUtils.PointerToLInt(rsaCoeffArg, BufCoeff, SizeCoeff);
				FOwner.FRSACoeff = rsaCoeffArg[0];
				FFinished = true;
			}
			finally
			{
				// Runs on success and on failure, so the buffers holding key material reach
				// ReleaseArray even when generation or decoding throws.
				byte[][] releaseM = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseM, 0);
				releaseM[0] = BufM;
				SBUtils.ReleaseArray(releaseM);
				BufM = releaseM[0];

				byte[][] releasePrivExp = new byte[1][];
				system.fpc_initialize_array_dynarr(releasePrivExp, 0);
				releasePrivExp[0] = BufPrivExp;
				SBUtils.ReleaseArray(releasePrivExp);
				BufPrivExp = releasePrivExp[0];

				byte[][] releasePubExp = new byte[1][];
				system.fpc_initialize_array_dynarr(releasePubExp, 0);
				releasePubExp[0] = BufPubExp;
				SBUtils.ReleaseArray(releasePubExp);
				BufPubExp = releasePubExp[0];

				byte[][] releaseBlob = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseBlob, 0);
				releaseBlob[0] = BufBlob;
				SBUtils.ReleaseArray(releaseBlob);
				BufBlob = releaseBlob[0];

				byte[][] releaseP = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseP, 0);
				releaseP[0] = BufP;
				SBUtils.ReleaseArray(releaseP);
				BufP = releaseP[0];

				byte[][] releaseQ = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseQ, 0);
				releaseQ[0] = BufQ;
				SBUtils.ReleaseArray(releaseQ);
				BufQ = releaseQ[0];

				byte[][] releaseExp1 = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseExp1, 0);
				releaseExp1[0] = BufExp1;
				SBUtils.ReleaseArray(releaseExp1);
				BufExp1 = releaseExp1[0];

				byte[][] releaseExp2 = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseExp2, 0);
				releaseExp2[0] = BufExp2;
				SBUtils.ReleaseArray(releaseExp2);
				BufExp2 = releaseExp2[0];

				byte[][] releaseCoeff = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseCoeff, 0);
				releaseCoeff[0] = BufCoeff;
				SBUtils.ReleaseArray(releaseCoeff);
				BufCoeff = releaseCoeff[0];

			}
		}
		catch (final Throwable e)
		{
			// rethrow lets any Throwable leave this method unchanged without a throws clause.
			throw rethrow(e);
		}
	}

	/**
	 * Same pattern as RSAGeneration for DSA: SBDSA.Generate fills P, Q, G, Y, X and a key blob,
	 * each component is converted into the owner's FDSA fields using its reported length, and the
	 * blob is copied into FKeyBlob.
	 */
	final void DSAGeneration()
	{
		try
		{
			byte[] BufP = new byte[0];
			byte[] BufQ = new byte[0];
			byte[] BufG = new byte[0];
			byte[] BufY = new byte[0];
			byte[] BufX = new byte[0];
			byte[] BufBlob = new byte[0];

			try
			{
				int Bytes = FBits >>> 3;
				int SizeP = Bytes + 4;
				// Q's buffer is a fixed 20 bytes whatever FBits is.
				int SizeQ = 20;
				int SizeG = SizeP;
				int SizeY = SizeP;
				int SizeX = SizeP;
				// For example FBits 1024 gives Bytes 128, SizeP, SizeG, SizeY and SizeX of 132,
				// and SizeBlob of 528 + 16 + 16 + 5 + 16 + 16 + 16 = 613.
				int SizeBlob = 4 * SizeP + 16 + 16 + 5 + 16 + 16 + 16;
				BufP = (byte[]) system.fpc_setlength_dynarr_generic(BufP, new byte[SizeP], false, true);
				BufQ = (byte[]) system.fpc_setlength_dynarr_generic(BufQ, new byte[SizeQ], false, true);
				BufG = (byte[]) system.fpc_setlength_dynarr_generic(BufG, new byte[SizeG], false, true);
				BufY = (byte[]) system.fpc_setlength_dynarr_generic(BufY, new byte[SizeY], false, true);
				BufX = (byte[]) system.fpc_setlength_dynarr_generic(BufX, new byte[SizeX], false, true);
				BufBlob = (byte[]) system.fpc_setlength_dynarr_generic(BufBlob, new byte[SizeBlob], false, true);
				int bits = FBits;
				byte[][] bufPArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufPArg, 0);
				bufPArg[0] = BufP;
				int[] sizePArg = new int[1];
				sizePArg[0] = SizeP;
				byte[][] bufQArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufQArg, 0);
				bufQArg[0] = BufQ;
				int[] sizeQArg = new int[1];
				sizeQArg[0] = SizeQ;
				byte[][] bufGArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufGArg, 0);
				bufGArg[0] = BufG;
				int[] sizeGArg = new int[1];
				sizeGArg[0] = SizeG;
				byte[][] bufYArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufYArg, 0);
				bufYArg[0] = BufY;
				int[] sizeYArg = new int[1];
				sizeYArg[0] = SizeY;
				byte[][] bufXArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufXArg, 0);
				bufXArg[0] = BufX;
				int[] sizeXArg = new int[1];
				sizeXArg[0] = SizeX;
				byte[][] bufBlobArg = new byte[1][];
				system.fpc_initialize_array_dynarr(bufBlobArg, 0);
				bufBlobArg[0] = BufBlob;
				int[] sizeBlobArg = new int[1];
				sizeBlobArg[0] = SizeBlob;
				Class[] progressArgs = new Class[1];
				progressArgs[0] = TObject.class;
				boolean generated = SBDSA.Generate(bits, bufPArg, sizePArg, bufQArg, sizeQArg, bufGArg, sizeGArg, bufYArg, sizeYArg, bufXArg, sizeXArg, bufBlobArg, sizeBlobArg, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs), this);
				BufP = bufPArg[0];
				SizeP = sizePArg[0];
				BufQ = bufQArg[0];
				SizeQ = sizeQArg[0];
				BufG = bufGArg[0];
				SizeG = sizeGArg[0];
				BufY = bufYArg[0];
				SizeY = sizeYArg[0];
				BufX = bufXArg[0];
				SizeX = sizeXArg[0];
				BufBlob = bufBlobArg[0];
				SizeBlob = sizeBlobArg[0];
				if (!(generated))
					throw (new EElPublicKeyAsyncCalculatorError("DSA generation failed"));
				TLInt[] dsaPArg = new TLInt[1];
				dsaPArg[0] = FOwner.FDSAP;
				SBUtils.PointerToLInt(dsaPArg, BufP, SizeP);
				FOwner.FDSAP = dsaPArg[0];
				TLInt[] dsaQArg = new TLInt[1];
				dsaQArg[0] = FOwner.FDSAQ;
				SBUtils.PointerToLInt(dsaQArg, BufQ, SizeQ);
				FOwner.FDSAQ = dsaQArg[0];
				TLInt[] dsaGArg = new TLInt[1];
				dsaGArg[0] = FOwner.FDSAG;
				SBUtils.PointerToLInt(dsaGArg, BufG, SizeG);
				FOwner.FDSAG = dsaGArg[0];
				TLInt[] dsaXArg = new TLInt[1];
				dsaXArg[0] = FOwner.FDSAX;
				SBUtils.PointerToLInt(dsaXArg, BufX, SizeX);
				FOwner.FDSAX = dsaXArg[0];
				TLInt[] dsaYArg = new TLInt[1];
				dsaYArg[0] = FOwner.FDSAY;
				SBUtils.PointerToLInt(dsaYArg, BufY, SizeY);
				FOwner.FDSAY = dsaYArg[0];
				// The blob is copied only after every component was converted, so if a conversion
				// throws, FKeyBlob is left as it was.
				FOwner.FKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(FOwner.FKeyBlob, new byte[SizeBlob], false, true);
				SBUtils.Move(BufBlob, 0, FOwner.FKeyBlob, 0, SizeBlob);
				FFinished = true;
			}
			finally
			{
				byte[][] releaseP = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseP, 0);
				releaseP[0] = BufP;
				SBUtils.ReleaseArray(releaseP);
				BufP = releaseP[0];

				byte[][] releaseQ = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseQ, 0);
				releaseQ[0] = BufQ;
				SBUtils.ReleaseArray(releaseQ);
				BufQ = releaseQ[0];

				byte[][] releaseG = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseG, 0);
				releaseG[0] = BufG;
				SBUtils.ReleaseArray(releaseG);
				BufG = releaseG[0];

				byte[][] releaseY = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseY, 0);
				releaseY[0] = BufY;
				SBUtils.ReleaseArray(releaseY);
				BufY = releaseY[0];

				byte[][] releaseX = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseX, 0);
				releaseX[0] = BufX;
				SBUtils.ReleaseArray(releaseX);
				BufX = releaseX[0];

				byte[][] releaseBlob = new byte[1][];
				system.fpc_initialize_array_dynarr(releaseBlob, 0);
				releaseBlob[0] = BufBlob;
				SBUtils.ReleaseArray(releaseBlob);
				BufBlob = releaseBlob[0];

			}
		}
		catch (final Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Hands the owner's FElgP and FElgT1 to FElgT3 to SBElgamal.Generate with FBits and the
	 * progress handler; a false result becomes EElPublicKeyAsyncCalculatorError, which is rethrown
	 * to Execute without setting FFinished.
	 */
	final void ElgamalGeneration()
	{
		try
		{
			int bits = FBits;
			TLInt elgP = FOwner.FElgP;
			TLInt elgT1 = FOwner.FElgT1;
			TLInt elgT2 = FOwner.FElgT2;
			TLInt elgT3 = FOwner.FElgT3;
			Class[] progressArgs = new Class[1];
			progressArgs[0] = TObject.class;
			// The locals hold the same references as the owner fields, so only changes made inside
			// those objects reach the owner.
			if (!SBElgamal.Generate(bits, elgP, elgT1, elgT2, elgT3, new TSBMathProgressFunc(this, "ProgressHandler", progressArgs), this))
				throw (new EElPublicKeyAsyncCalculatorError("Elgamal generation failed"));
		}
		catch (final Throwable e)
		{
			throw rethrow(e);
		}

		FFinished = true;
	}

	/**
	 * Bound by name through TSBMathProgressFunc with a single TObject parameter, so renaming this
	 * method or changing its parameter breaks every progress binding in this class. Returns true
	 * while the thread runs and false once termination was requested.
	 */
	final boolean ProgressHandler(TObject Data)
	{
		return !GetTerminated();
	}

	@Override
	protected void Execute()
	{
		// Every exception from the routines is caught and dropped here, so OnThreadTerminate below
		// is reached whether the routine finished, returned early or threw; the owner has to check
		// FFinished to tell these apart.
		try
		{
			// dispatch on the ordinal of the owner's token type
			switch (FOwner.FTokenType.fpcOrdinal())
			{
				case 0:
					ElgamalEncrypt();
					break;
				case 1:
					ElgamalSign();
					break;
				case 2:
					DSASign();
					break;
				case 3:
					PrimeGeneration();
					break;
				case 4:
					DSAGeneration();
					break;
				case 5:
					RSAGeneration();
					break;
				case 6:
					ElgamalGeneration();
					break;
			}

		}
		catch (Throwable e)
		{
		}

		// Runs on the worker thread itself, as the last step of Execute.
		FOwner.OnThreadTerminate(this);
	}

	/**
	 * Passes true to the TElThread constructor, which the other constructor's CreateSuspended
	 * parameter names, so the thread is created suspended.
	 */
	public TElPublicKeyComputationThread(TElPublicKeyComputationToken Owner)
	{
		super(true);
		FOwner = Owner;

		TLInt[] elgGArg = new TLInt[1];
		SBMath.LCreate(elgGArg);
		FElgG = elgGArg[0];

		TLInt[] elgYArg = new TLInt[1];
		SBMath.LCreate(elgYArg);
		FElgY = elgYArg[0];
		FFinished = false;

	}

	/**
	 * Leaves FOwner null; an owner has to be in place before Execute runs, since Execute reads
	 * FOwner.FTokenType.
	 */
	public TElPublicKeyComputationThread(boolean CreateSuspended)
	{
		super(CreateSuspended);
		FOwner = null;

		TLInt[] elgGArg = new TLInt[1];
		SBMath.LCreate(elgGArg);
		FElgG = elgGArg[0];

		TLInt[] elgYArg = new TLInt[1];
		SBMath.LCreate(elgYArg);
		FElgY = elgYArg[0];
		FFinished = false;

	}

	/**
	 * Releases the two TLInt fields created by the constructors before the base class cleanup
	 * runs.
	 */
	@Override
	public void Destroy()
	{

		TLInt[] elgGArg = new TLInt[1];
		elgGArg[0] = FElgG;
		SBMath.LDestroy(elgGArg);
		FElgG = elgGArg[0];

		TLInt[] elgYArg = new TLInt[1];
		elgYArg[0] = FElgY;
		SBMath.LDestroy(elgYArg);
		FElgY = elgYArg[0];

		super.Destroy();
	}

	/**
	 * Creates neither FElgG nor FElgY and sets no owner.
	 */
	public TElPublicKeyComputationThread()
	{
	}

	/**
	 * Wraps a named method so Create can call it through the runtime's procedure-variable support;
	 * invoke boxes the flag and casts the result back to this class.
	 */
	private static final class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar(Object inst, String methodName, Class args[])
		{
			super(inst, methodName, args);
		}

		public CreateProcVar(TMethod m)
		{
			super(m);
		}

		public CreateProcVar()
		{
			super();
		}

		public final TElPublicKeyComputationThread invoke(boolean CreateSuspended)
		{
			Object args[] = new Object[1];
			args[0] = CreateSuspended;
			return (TElPublicKeyComputationThread) invokeObjectFunc(args);
		}

	}

	;

	/**
	 * Ignores Self and constructs a TElPublicKeyComputationThread with the given flag.
	 */
	public static TElPublicKeyComputationThread Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyComputationThread> Self, boolean CreateSuspended)
	{
		return new TElPublicKeyComputationThread(CreateSuspended);
	}

	/**
	 * Binds a CreateProcVar to Create__fpcvirtualclassmethod__ on Self by method name and
	 * parameter types (Class, boolean), deep-copies that binding into procVar and invokes it with
	 * CreateSuspended.
	 */
	public static TElPublicKeyComputationThread Create(Class<? extends TElPublicKeyComputationThread> Self, boolean CreateSuspended)
	{
		CreateProcVar procVar = new CreateProcVar();
		((CreateProcVar) new CreateProcVar(Self, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, boolean.class})).fpcDeepCopy(procVar);
		return procVar.invoke(CreateSuspended);
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
	 * clause; the RuntimeException return type only lets callers write throw rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
	{
		throw (T) t;
	}

}
