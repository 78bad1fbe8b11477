/*
 * Implements DSA on the TLInt big-number routines of SBMath: generating domain parameters and
 * keys, signing, verifying signatures, validating keys, and encoding or decoding private keys and
 * signatures. Most methods take big-endian byte arrays, turn them into TLInt values with
 * PointerToLInt, compute, write results back with LIntToPointer, and release each TLInt with
 * LDestroy. Output arguments are one-element arrays (byte[][] and int[]) that act as by-reference
 * parameters; calls move them into fresh holders, run the helper, and copy the holders back.
 * Generation and signing first check the caller's buffer sizes; when one is too small they write
 * the sizes needed and return false, so a caller can enlarge its buffers and call again. The
 * External variants get parameters from the Java DSA KeyPairGenerator, while the others build Q
 * and P through GenerateDSAQ and GenerateDSAP or through the hash-driven search in GenerateEx.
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

/**
 * Holds only static methods and declares no fields, so calls share no state of their own.
 */
public final class SBDSA
{
    /**
     * Checks a DSA signature (R, S) of Hash against P, Q, G and public value Y, all big-endian
     * bytes with null read as length 0. It returns false without exponentiating when any value
     * exceeds P, when R or S is zero, or when R or S is not below Q. Otherwise it computes W from
     * S and Q, u1 = M*W mod Q, u2 = R*W mod Q and v = (G^u1 * Y^u2 mod P) mod Q, and returns
     * whether v equals R.
     */
    public static final boolean ValidateSignature(byte[] Hash, byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] R, byte[] S)
    {
        boolean result = false;
		// Each TLInt comes out of a one-element holder filled by LCreate; the finally block
		// destroys all nine on every exit.
		TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LM = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LP = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LG = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LY = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LR = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LS = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LTmp = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LW = ref[0];
		try
		{
			ref = new TLInt[1];
			ref[0] = LM;
			// A null array converts with length 0; the same pattern follows for the other six
			// inputs.
			SBUtils.PointerToLInt(ref, Hash, Hash != null ? Hash.length : 0);
			LM = ref[0];
			ref = new TLInt[1];
			ref[0] = LP;
			SBUtils.PointerToLInt(ref, P, P != null ? P.length : 0);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBUtils.PointerToLInt(ref, Q, Q != null ? Q.length : 0);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBUtils.PointerToLInt(ref, G, G != null ? G.length : 0);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LY;
			SBUtils.PointerToLInt(ref, Y, Y != null ? Y.length : 0);
			LY = ref[0];
			ref = new TLInt[1];
			ref[0] = LR;
			SBUtils.PointerToLInt(ref, R, R != null ? R.length : 0);
			LR = ref[0];
			ref = new TLInt[1];
			ref[0] = LS;
			SBUtils.PointerToLInt(ref, S, S != null ? S.length : 0);
			LS = ref[0];
			// Keep only as many leading bytes of the hash as Q has
			int LBQ = SBMath.LBitCount(LQ) + 7 >>> 3;
			int LBM = SBMath.LBitCount(LM) + 7 >>> 3;
			// A 32-byte hash against a 20-byte Q gives Diff = 12, so M is shifted right by 96 bits
			// and keeps its top 20 bytes; a hash no longer than Q is used whole.
			int Diff = LBM - LBQ;
			if (Diff > 0)
			{
				ref = new TLInt[1];
				ref[0] = LTmp;
				// The shifted value goes to LTmp and is copied back, so LM holds the trimmed hash
				// for the rest of the method.
				SBMath.LShrNum(LM, ref, 8 * Diff);
				LTmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LM;
				SBMath.LCopy(ref, LTmp);
				LM = ref[0];
			}
			// Q, G, Y, R and S may not exceed P, and R and S must lie strictly between 0 and Q;
			// failing any test gives false without running the exponentiations.
			if (!SBMath.LGreater(LQ, LP) && !SBMath.LGreater(LG, LP) && !SBMath.LGreater(LY, LP) 
				&& !SBMath.LGreater(LS, LP) && !SBMath.LGreater(LR, LP)
				&& SBMath.LGreater(LQ, LR) && SBMath.LGreater(LQ, LS)
				&& !SBMath.LNull(LR) && !SBMath.LNull(LS))
			{
				ref = new TLInt[1];
				ref[0] = LTmp;
				TLInt[] ref2 = new TLInt[1];
				ref2[0] = LW;
				// LGCD of S and Q fills LW, which the following steps use as the inverse of S
				// modulo Q, the value DSA verification calls w.
				SBMath.LGCD(LS, LQ, ref, ref2);
				LTmp = ref[0];
				LW = ref2[0];
				ref = new TLInt[1];
				ref[0] = LTmp;
				// u1 = M*W mod Q is stored in LS, reusing S's slot since S is not read again.
				SBMath.LMult(LM, LW, ref);
				LTmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LS;
				SBMath.LMod(LTmp, LQ, ref);
				LS = ref[0];
				ref = new TLInt[1];
				ref[0] = LTmp;
				SBMath.LMult(LR, LW, ref);
				LTmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LM;
				// u2 = R*W mod Q is stored in LM, reusing the hash's slot.
				SBMath.LMod(LTmp, LQ, ref);
				LM = ref[0];
				ref = new TLInt[1];
				ref[0] = LTmp;
				// LTmp = G^u1 mod P, computed with a fresh empty progress callback, null data and
				// false, as for the other exponentiations not driven by a caller's callback.
				SBMath.LMModPower(LG, LS, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
					false);
				LTmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LG;
				// LG is overwritten with Y^u2 mod P; G itself is not needed after the previous
				// step.
				SBMath.LMModPower(LY, LM, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), 
					null, false);
				LG = ref[0];
				ref = new TLInt[1];
				ref[0] = LS;
				// The product is reduced mod P and then mod Q to give v, which must equal R for
				// the signature to hold.
				SBMath.LMult(LG, LTmp, ref);
				LS = ref[0];
				ref = new TLInt[1];
				ref[0] = LTmp;
				SBMath.LMod(LS, LP, ref);
				LTmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LS;
				SBMath.LMod(LTmp, LQ, ref);
				LS = ref[0];
				result = SBMath.LEqual(LS, LR);
			}
			else
				result = false;
		}
		finally
		{
			// Cleanup runs on every exit, including an exception thrown by the arithmetic.
			ref = new TLInt[1];
			ref[0] = LM;
			SBMath.LDestroy(ref);
			LM = ref[0];
			ref = new TLInt[1];
			ref[0] = LP;
			SBMath.LDestroy(ref);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBMath.LDestroy(ref);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBMath.LDestroy(ref);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LY;
			SBMath.LDestroy(ref);
			LY = ref[0];
			ref = new TLInt[1];
			ref[0] = LR;
			SBMath.LDestroy(ref);
			LR = ref[0];
			ref = new TLInt[1];
			ref[0] = LS;
			SBMath.LDestroy(ref);
			LS = ref[0];
			ref = new TLInt[1];
			ref[0] = LTmp;
			SBMath.LDestroy(ref);
			LTmp = ref[0];
			ref = new TLInt[1];
			ref[0] = LW;
			SBMath.LDestroy(ref);
			LW = ref[0];
		}
        return result;
    }
    
    /**
     * Generates a key with a 160-bit Q and a P bounded below by Cmp, writing P, Q, G, Y and X as
     * big-endian bytes into the caller's arrays together with their sizes. P, Y, G and X each need
     * at least Bits / 8 bytes of room and Q at least 20; otherwise those sizes are written back
     * and false returned, so Bits = 1024 asks for 128 bytes each. Q comes from GenerateDSAQ
     * repeated until prime, P from GenerateDSAP repeated until it exceeds Cmp and is prime, and G,
     * X and Y follow from them.
     */
    public static final boolean Generate(int Bits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize)
    {
        boolean result = false;
        TRC4RandomContext RandCtx = new TRC4RandomContext();
        byte[] Seed = new byte[0];
		// Seed is sized to 25 bytes before GenerateDSAQ, which reads its byte 24 and overwrites
		// all 25.
		Seed = (byte[])system.fpc_setlength_dynarr_generic(Seed, new byte[25], false, true);
        if (((Bits >>> 3) > PSize[0]) || ((Bits >>> 3) > YSize[0]) || ((Bits >>> 3) > GSize[0]) || ((Bits >>> 3) > XSize[0]) || (QSize[0] < 20))
        {
            PSize[0] = Bits >>> 3;
            YSize[0] = PSize[0];
            GSize[0] = PSize[0];
            XSize[0] = PSize[0];
            QSize[0] = 20;
            result = false;
            return result;
        }
		TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LP = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LG = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LX = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LY = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt H = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Tmp = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Cmp = ref[0];
		// Cmp is Tmp shifted left by Bits - 1 bits, taken from Tmp's LCreate value before Tmp is
		// reused for B; a P candidate is accepted only once it is greater than Cmp.
		SBMath.LShlNum(Tmp, Cmp, Bits - 1);
		do
		{
			ref = new TLInt[1];
			ref[0] = LQ;
			byte[][] SeedRef = new byte[1][];
			system.fpc_initialize_array_dynarr(SeedRef, 0);
			SeedRef[0] = Seed;
			// GenerateDSAQ both reads and rewrites the seed, so Seed passes through a holder and
			// is taken back after each attempt.
			GenerateDSAQ(ref, SeedRef);
			LQ = ref[0];
			Seed = SeedRef[0];
		}
		while (!SBMath.LIsPrime(LQ, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false));
		SBMath.LRC4Init(RandCtx);
		do
		{
			ref = new TLInt[1];
			ref[0] = LP;
			TLInt[] TmpRef = new TLInt[1];
			TmpRef[0] = Tmp;
			// GenerateDSAP returns its multiplier B through TmpRef, so after the loop Tmp holds
			// the B of the accepted P, and that B is the exponent used for G below.
			GenerateDSAP(ref, LQ, TmpRef, Bits);
			LP = ref[0];
			Tmp = TmpRef[0];
		}
		// Short-circuit evaluation rejects candidates not above Cmp before the costlier primality
		// test runs.
		while (!SBMath.LGreater(LP, Cmp) || !SBMath.LIsPrime(LP, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
			false));
		// LP.Length counts 32-bit digits, so with a 1024-bit P it is 32 and H gets 127 - TmpInt
		// random bytes, TmpInt being drawn from SBRndGenerate(64).
		int TmpInt = SBRandom.SBRndGenerate(LP.Length << 1);
		SBRandom.SBRndGenerateLInt(H, (LP.Length << 2) - TmpInt - 1);
		// G = H ^ ((P - 1) / Q) mod P
		ref = new TLInt[1];
		ref[0] = LG;
		SBMath.LMModPower(H, Tmp, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
			false);
		LG = ref[0];
		// X is 18 random bytes, fewer than the 20 bytes of Q.
		SBRandom.SBRndGenerateLInt(LX, 18);
		ref = new TLInt[1];
		ref[0] = LY;
		// Y = G^X mod P.
		SBMath.LMModPower(LG, LX, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
			false);
		LY = ref[0];
		byte[][] PRef = new byte[1][];
		system.fpc_initialize_array_dynarr(PRef, 0);
		PRef[0] = P[0];
		int[] PSizeRef = new int[1];
		PSizeRef[0] = PSize[0];
		// LIntToPointer writes P into the caller's array, and the size holder is read back as the
		// new PSize; G, Q, Y and X follow the same round trip.
		SBUtils.LIntToPointer(LP, PRef, PSizeRef);
		P[0] = PRef[0];
		PSize[0] = PSizeRef[0];
		int[] GSizeRef = new int[1];
		GSizeRef[0] = GSize[0];
		byte[][] GRef = new byte[1][];
		system.fpc_initialize_array_dynarr(GRef, 0);
		GRef[0] = G[0];
		SBUtils.LIntToPointer(LG, GRef, GSizeRef);
		G[0] = GRef[0];
		GSize[0] = GSizeRef[0];
		int[] QSizeRef = new int[1];
		QSizeRef[0] = QSize[0];
		byte[][] QRef = new byte[1][];
		system.fpc_initialize_array_dynarr(QRef, 0);
		QRef[0] = Q[0];
		SBUtils.LIntToPointer(LQ, QRef, QSizeRef);
		Q[0] = QRef[0];
		QSize[0] = QSizeRef[0];
		int[] YSizeRef = new int[1];
		YSizeRef[0] = YSize[0];
		byte[][] YRef = new byte[1][];
		system.fpc_initialize_array_dynarr(YRef, 0);
		YRef[0] = Y[0];
		SBUtils.LIntToPointer(LY, YRef, YSizeRef);
		Y[0] = YRef[0];
		YSize[0] = YSizeRef[0];
		int[] XSizeRef = new int[1];
		XSizeRef[0] = XSize[0];
		byte[][] XRef = new byte[1][];
		system.fpc_initialize_array_dynarr(XRef, 0);
		XRef[0] = X[0];
		SBUtils.LIntToPointer(LX, XRef, XSizeRef);
		X[0] = XRef[0];
		XSize[0] = XSizeRef[0];
		// result turns true only after all five values have been written.
		result = true;
		ref = new TLInt[1];
		ref[0] = Tmp;
		SBMath.LDestroy(ref);
		Tmp = ref[0];
		ref = new TLInt[1];
		ref[0] = Cmp;
		SBMath.LDestroy(ref);
		Cmp = ref[0];
		ref = new TLInt[1];
		ref[0] = H;
		SBMath.LDestroy(ref);
		H = ref[0];
		ref = new TLInt[1];
		ref[0] = LP;
		SBMath.LDestroy(ref);
		LP = ref[0];
		ref = new TLInt[1];
		ref[0] = LQ;
		SBMath.LDestroy(ref);
		LQ = ref[0];
		ref = new TLInt[1];
		ref[0] = LG;
		SBMath.LDestroy(ref);
		LG = ref[0];
		ref = new TLInt[1];
		ref[0] = LX;
		SBMath.LDestroy(ref);
		LX = ref[0];
		ref = new TLInt[1];
		ref[0] = LY;
		SBMath.LDestroy(ref);
		LY = ref[0];
        return result;
    }
    
    /**
     * Same buffer contract as the three-size Generate, but P, Q, G, Y and X come from the Java DSA
     * KeyPairGenerator through IntExternalGenerate with Bits as the key size. The sizes are set to
     * the lengths of the returned arrays and the bytes are copied into the caller's arrays with
     * CopyOrCloneArray. Any Throwable, such as a missing DSA provider or a key size the provider
     * refuses, makes the result false.
     */
    public static final boolean ExternalGenerate(int Bits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize)
    {
        boolean result = false;
        byte[] DSAP = new byte[0];
        byte[] DSAQ = new byte[0];
        byte[] DSAG = new byte[0];
        byte[] DSAY = new byte[0];
        byte[] DSAX = new byte[0];
        // The same size check as Generate guards this path, even though the real lengths come from
        // the Java generator.
        if (((Bits >>> 3) > PSize[0]) || ((Bits >>> 3) > YSize[0]) || ((Bits >>> 3) > GSize[0]) || ((Bits >>> 3) > XSize[0]) || (QSize[0] < 20))
        {
            PSize[0] = Bits >>> 3;
            YSize[0] = PSize[0];
            GSize[0] = PSize[0];
            XSize[0] = PSize[0];
            QSize[0] = 20;
            result = false;
            return result;
        }
		try
		{
			try
			{
				byte[][] PRef = new byte[1][];
				system.fpc_initialize_array_dynarr(PRef, 0);
				PRef[0] = DSAP;
				byte[][] QRef = new byte[1][];
				system.fpc_initialize_array_dynarr(QRef, 0);
				QRef[0] = DSAQ;
				byte[][] GRef = new byte[1][];
				system.fpc_initialize_array_dynarr(GRef, 0);
				GRef[0] = DSAG;
				byte[][] YRef = new byte[1][];
				system.fpc_initialize_array_dynarr(YRef, 0);
				YRef[0] = DSAY;
				byte[][] XRef = new byte[1][];
				system.fpc_initialize_array_dynarr(XRef, 0);
				XRef[0] = DSAX;
				// 160 goes through as QBits, while IntExternalGenerateJava hands only Bits to the
				// generator.
				IntExternalGenerate(Bits, 160, PRef, QRef, GRef, YRef, XRef);
				DSAP = PRef[0];
				DSAQ = QRef[0];
				DSAG = GRef[0];
				DSAY = YRef[0];
				DSAX = XRef[0];
				// Sizes become the lengths of the generated arrays, not the capacities checked
				// above; a two's-complement value from Java may carry an extra leading byte.
				PSize[0] = DSAP != null ? DSAP.length : 0;
				QSize[0] = DSAQ != null ? DSAQ.length : 0;
				GSize[0] = DSAG != null ? DSAG.length : 0;
				YSize[0] = DSAY != null ? DSAY.length : 0;
				XSize[0] = DSAX != null ? DSAX.length : 0;
				int Len = DSAP != null ? DSAP.length : 0;
				byte[][] OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = P[0];
				// The holder is read back into P[0] after the call, so whatever array it ends up
				// holding is what the caller receives; Q, G, Y and X follow the same steps.
				SBStrUtils.CopyOrCloneArray(DSAP, 0, Len, OutRef);
				P[0] = OutRef[0];
				Len = DSAQ != null ? DSAQ.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = Q[0];
				SBStrUtils.CopyOrCloneArray(DSAQ, 0, Len, OutRef);
				Q[0] = OutRef[0];
				Len = DSAG != null ? DSAG.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = G[0];
				SBStrUtils.CopyOrCloneArray(DSAG, 0, Len, OutRef);
				G[0] = OutRef[0];
				Len = DSAY != null ? DSAY.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = Y[0];
				SBStrUtils.CopyOrCloneArray(DSAY, 0, Len, OutRef);
				Y[0] = OutRef[0];
				Len = DSAX != null ? DSAX.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = X[0];
				SBStrUtils.CopyOrCloneArray(DSAX, 0, Len, OutRef);
				X[0] = OutRef[0];
				result = true;
			}
			finally
			{
				// ReleaseArrays runs on success and failure alike and acts on the local arrays,
				// not on the caller's.
				byte[][] PRef = new byte[1][];
				system.fpc_initialize_array_dynarr(PRef, 0);
				PRef[0] = DSAP;
				byte[][] QRef = new byte[1][];
				system.fpc_initialize_array_dynarr(QRef, 0);
				QRef[0] = DSAQ;
				byte[][] GRef = new byte[1][];
				system.fpc_initialize_array_dynarr(GRef, 0);
				GRef[0] = DSAG;
				byte[][] YRef = new byte[1][];
				system.fpc_initialize_array_dynarr(YRef, 0);
				YRef[0] = DSAY;
				byte[][] XRef = new byte[1][];
				system.fpc_initialize_array_dynarr(XRef, 0);
				XRef[0] = DSAX;
				SBUtils.ReleaseArrays(PRef, QRef, GRef, YRef, XRef);
				DSAP = PRef[0];
				DSAQ = QRef[0];
				DSAG = GRef[0];
				DSAY = YRef[0];
				DSAX = XRef[0];
			}
		}
		catch (Throwable ED)
		{
			// Failures in generation or copying end here as false; outputs written before the
			// failure are left as they are.
			result = false;
		}
        return result;
    }
    
    /**
     * Generates a key like the three-size Generate, but also encodes the private key into
     * PrivateKeyBlob and lets a caller callback cancel the work. The blob needs at least 4 * (Bits
     * / 8) + 85 bytes, which is 4 * 128 + 85 = 597 for Bits = 1024, and a short blob gets that
     * size written back with false. On cancellation, or on any Throwable from the two
     * exponentiations, it returns false, and the finally block still destroys every TLInt.
     */
    public static final boolean Generate(int Bits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize, byte[][] PrivateKeyBlob, int[] PrivateKeyBlobSize, TSBMathProgressFunc func, TObject Data)
    {
        // The caller's callback is deep-copied into a local instance, and that copy is what
        // MathOperationCanceled and the exponentiations are given.
        TSBMathProgressFunc ProgressFunc = (TSBMathProgressFunc) new TSBMathProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        boolean result = false;
        TRC4RandomContext RandCtx = new TRC4RandomContext();
        byte[] Seed = new byte[0];
        byte[] TmpBuf = new byte[0];
		Seed = (byte[])system.fpc_setlength_dynarr_generic(Seed, new byte[25], false, true);
        int Sz = Bits >>> 3;
        int EstimatedBlobSize = (Sz << 2) + 21 + 64;
        if (((Sz > PSize[0]) || (Sz > YSize[0]) || (Sz > GSize[0]) || (Sz > XSize[0])) || (QSize[0] < 20) || (PrivateKeyBlobSize[0] < EstimatedBlobSize))
        {
            PSize[0] = Bits >>> 3;
            YSize[0] = PSize[0];
            GSize[0] = PSize[0];
            XSize[0] = PSize[0];
            QSize[0] = 20;
            PrivateKeyBlobSize[0] = EstimatedBlobSize;
            result = false;
            return result;
        }
        result = false;
		TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LP = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LG = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LX = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LY = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt H = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Tmp = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Cmp = ref[0];
		try
		{
			SBMath.LShlNum(Tmp, Cmp, Bits - 1);
			do
			{
				ref = new TLInt[1];
				ref[0] = LQ;
				byte[][] SeedRef = new byte[1][];
				system.fpc_initialize_array_dynarr(SeedRef, 0);
				SeedRef[0] = Seed;
				GenerateDSAQ(ref, SeedRef);
				LQ = ref[0];
				Seed = SeedRef[0];
				// Cancellation is checked once per Q candidate, after it is built and before its
				// primality test; returning here still runs the finally cleanup.
				if (SBMath.MathOperationCanceled(ProgressFunc, Data))
					return result;
			}
			while (!SBMath.LIsPrime(LQ, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false));
			SBMath.LRC4Init(RandCtx);
			do
			{
				// For P the cancellation check comes before each candidate is built.
				if (SBMath.MathOperationCanceled(ProgressFunc, Data))
					return result;
				ref = new TLInt[1];
				ref[0] = LP;
				TLInt[] TmpRef = new TLInt[1];
				TmpRef[0] = Tmp;
				GenerateDSAP(ref, LQ, TmpRef, Bits);
				LP = ref[0];
				Tmp = TmpRef[0];
			}
			while (!SBMath.LGreater(LP, Cmp) || !SBMath.LIsPrime(LP, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
				false));
			int TmpInt = SBRandom.SBRndGenerate(LP.Length << 1);
			SBRandom.SBRndGenerateLInt(H, (LP.Length << 2) - TmpInt - 1);
			try
			{
				ref = new TLInt[1];
				ref[0] = LG;
				// These exponentiations get the caller's callback, Data and true instead of a
				// blank callback; the catch below turns any Throwable from them into a false
				// result.
				SBMath.LMModPower(H, Tmp, LP, ref, ProgressFunc, Data, true);
				LG = ref[0];
				SBRandom.SBRndGenerateLInt(LX, 18);
				ref = new TLInt[1];
				ref[0] = LY;
				SBMath.LMModPower(LG, LX, LP, ref, ProgressFunc, Data, true);
				LY = ref[0];
			}
			catch (Throwable ACL)
			{
				// Returning here skips encoding, and the outer finally still destroys the TLInt
				// values.
				return result;
			}

			byte[][] PRef = new byte[1][];
			system.fpc_initialize_array_dynarr(PRef, 0);
			PRef[0] = P[0];
			int[] PSizeRef = new int[1];
			PSizeRef[0] = PSize[0];
			SBUtils.LIntToPointer(LP, PRef, PSizeRef);
			P[0] = PRef[0];
			PSize[0] = PSizeRef[0];
			int[] GSizeRef = new int[1];
			GSizeRef[0] = GSize[0];
			byte[][] GRef = new byte[1][];
			system.fpc_initialize_array_dynarr(GRef, 0);
			GRef[0] = G[0];
			SBUtils.LIntToPointer(LG, GRef, GSizeRef);
			G[0] = GRef[0];
			GSize[0] = GSizeRef[0];
			int[] QSizeRef = new int[1];
			QSizeRef[0] = QSize[0];
			byte[][] QRef = new byte[1][];
			system.fpc_initialize_array_dynarr(QRef, 0);
			QRef[0] = Q[0];
			SBUtils.LIntToPointer(LQ, QRef, QSizeRef);
			Q[0] = QRef[0];
			QSize[0] = QSizeRef[0];
			int[] YSizeRef = new int[1];
			YSizeRef[0] = YSize[0];
			byte[][] YRef = new byte[1][];
			system.fpc_initialize_array_dynarr(YRef, 0);
			YRef[0] = Y[0];
			SBUtils.LIntToPointer(LY, YRef, YSizeRef);
			Y[0] = YRef[0];
			YSize[0] = YSizeRef[0];
			int[] XSizeRef = new int[1];
			XSizeRef[0] = XSize[0];
			byte[][] XRef = new byte[1][];
			system.fpc_initialize_array_dynarr(XRef, 0);
			XRef[0] = X[0];
			SBUtils.LIntToPointer(LX, XRef, XSizeRef);
			X[0] = XRef[0];
			XSize[0] = XSizeRef[0];
			// The blob is a tag-48 constructed element holding six tag-2 elements: a single zero
			// byte, then P, Q, G, Y and X.
			TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
			try
			{
				Tag.SetTagId((byte)48);
				TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				STag.SetTagId((byte)2);
				TmpBuf = STag.GetContent();
				// The first element's content is resized to one byte and set to zero.
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[1], false, true);
				TmpBuf[0] = 0;
				STag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				TmpBuf = new byte[0];
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				STag.SetTagId((byte)2);
				// When P's first byte has its high bit set, a zero byte is put in front so the
				// integer content does not read as negative; a value starting 0x9A grows by one
				// byte while one starting 0x5A is copied as is. Q, G, Y and X below follow the
				// same rule.
				if ((P[0][0] & 255) < 128)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[P[0] != null ? P[0].length : 0], 
						false, 
						true);
					SBUtils.Move(P[0], 0, TmpBuf, 0, P[0] != null ? P[0].length : 0);
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[(P[0] != null ? P[0].length : 0) + 1], 
						false, 
						true);
					TmpBuf[0] = 0;
					SBUtils.Move(P[0], 0, TmpBuf, 1, P[0] != null ? P[0].length : 0);
				}
				STag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				STag.SetTagId((byte)2);
				TmpBuf = new byte[0];
				if ((Q[0][0] & 255) < 128)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[Q[0] != null ? Q[0].length : 0], 
						false, 
						true);
					SBUtils.Move(Q[0], 0, TmpBuf, 0, Q[0] != null ? Q[0].length : 0);
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[(Q[0] != null ? Q[0].length : 0) + 1], 
						false, 
						true);
					TmpBuf[0] = 0;
					SBUtils.Move(Q[0], 0, TmpBuf, 1, Q[0] != null ? Q[0].length : 0);
				}
				STag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				STag.SetTagId((byte)2);
				TmpBuf = new byte[0];
				if ((G[0][0] & 255) < 128)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[G[0] != null ? G[0].length : 0], 
						false, 
						true);
					SBUtils.Move(G[0], 0, TmpBuf, 0, G[0] != null ? G[0].length : 0);
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[(G[0] != null ? G[0].length : 0) + 1], 
						false, 
						true);
					TmpBuf[0] = 0;
					SBUtils.Move(G[0], 0, TmpBuf, 1, G[0] != null ? G[0].length : 0);
				}
				STag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				STag.SetTagId((byte)2);
				TmpBuf = new byte[0];
				if ((Y[0][0] & 255) < 128)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[Y[0] != null ? Y[0].length : 0], 
						false, 
						true);
					SBUtils.Move(Y[0], 0, TmpBuf, 0, Y[0] != null ? Y[0].length : 0);
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[(Y[0] != null ? Y[0].length : 0) + 1], 
						false, 
						true);
					TmpBuf[0] = 0;
					SBUtils.Move(Y[0], 0, TmpBuf, 1, Y[0] != null ? Y[0].length : 0);
				}
				STag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				STag.SetTagId((byte)2);
				TmpBuf = new byte[0];
				if ((X[0][0] & 255) < 128)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[X[0] != null ? X[0].length : 0], 
						false, 
						true);
					SBUtils.Move(X[0], 0, TmpBuf, 0, X[0] != null ? X[0].length : 0);
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(
						TmpBuf, 
						new byte[(X[0] != null ? X[0].length : 0) + 1], 
						false, 
						true);
					TmpBuf[0] = 0;
					SBUtils.Move(X[0], 0, TmpBuf, 1, X[0] != null ? X[0].length : 0);
				}
				STag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				byte[][] BlobRef = new byte[1][];
				system.fpc_initialize_array_dynarr(BlobRef, 0);
				BlobRef[0] = PrivateKeyBlob[0];
				int[] BlobSizeRef = new int[1];
				BlobSizeRef[0] = PrivateKeyBlobSize[0];
				// SaveToBuffer's return value becomes the method's result, and the holders bring
				// back the blob and its size.
				result = Tag.SaveToBuffer(BlobRef, BlobSizeRef);
				PrivateKeyBlob[0] = BlobRef[0];
				PrivateKeyBlobSize[0] = BlobSizeRef[0];
			}
			finally
			{
				// Tag is freed even when encoding throws.
				Tag.Free();
			}
		}
		finally
		{
			// Runs on normal completion, on a cancellation return and on any exception, destroying
			// all eight TLInt values.
			ref = new TLInt[1];
			ref[0] = Tmp;
			SBMath.LDestroy(ref);
			Tmp = ref[0];
			ref = new TLInt[1];
			ref[0] = Cmp;
			SBMath.LDestroy(ref);
			Cmp = ref[0];
			ref = new TLInt[1];
			ref[0] = H;
			SBMath.LDestroy(ref);
			H = ref[0];
			ref = new TLInt[1];
			ref[0] = LP;
			SBMath.LDestroy(ref);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBMath.LDestroy(ref);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBMath.LDestroy(ref);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LX;
			SBMath.LDestroy(ref);
			LX = ref[0];
			ref = new TLInt[1];
			ref[0] = LY;
			SBMath.LDestroy(ref);
			LY = ref[0];
		}

        return result;
    }

	/**
	 * Combines the Java-based generation of ExternalGenerate with EncodePrivateKey: the generated
	 * values are copied into the caller's arrays and also encoded into PrivateKeyBlob. The
	 * blob-size check and its 4 * (Bits / 8) + 85 minimum are the same as in the blob-producing
	 * Generate. Any Throwable during generation, copying or encoding gives false.
	 */
	public static final boolean ExternalGenerate(int Bits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize, byte[][] PrivateKeyBlob, int[] PrivateKeyBlobSize, TSBMathProgressFunc func, TObject Data)
	{
		TSBMathProgressFunc ProgressFunc = (TSBMathProgressFunc) new TSBMathProgressFunc();
		func.fpcDeepCopy(ProgressFunc);
		boolean result = false;
		byte[] DSAP = new byte[0];
		byte[] DSAQ = new byte[0];
		byte[] DSAG = new byte[0];
		byte[] DSAY = new byte[0];
		byte[] DSAX = new byte[0];
		int Sz = Bits >>> 3;
		int EstimatedBlobSize = (Sz << 2) + 21 + 64;
		if (((Sz > PSize[0]) || (Sz > YSize[0]) || (Sz > GSize[0]) || (Sz > XSize[0])) || (QSize[0] < 20) || (PrivateKeyBlobSize[0] < EstimatedBlobSize))
		{
			PSize[0] = Bits >>> 3;
			YSize[0] = PSize[0];
			GSize[0] = PSize[0];
			XSize[0] = PSize[0];
			QSize[0] = 20;
			PrivateKeyBlobSize[0] = EstimatedBlobSize;
			result = false;
			return result;
		}
		try
		{
			try
			{
				byte[][] PRef = new byte[1][];
				system.fpc_initialize_array_dynarr(PRef, 0);
				PRef[0] = DSAP;
				byte[][] QRef = new byte[1][];
				system.fpc_initialize_array_dynarr(QRef, 0);
				QRef[0] = DSAQ;
				byte[][] GRef = new byte[1][];
				system.fpc_initialize_array_dynarr(GRef, 0);
				GRef[0] = DSAG;
				byte[][] YRef = new byte[1][];
				system.fpc_initialize_array_dynarr(YRef, 0);
				YRef[0] = DSAY;
				byte[][] XRef = new byte[1][];
				system.fpc_initialize_array_dynarr(XRef, 0);
				XRef[0] = DSAX;
				IntExternalGenerate(Bits, 160, PRef, QRef, GRef, YRef, XRef);
				DSAP = PRef[0];
				DSAQ = QRef[0];
				DSAG = GRef[0];
				DSAY = YRef[0];
				DSAX = XRef[0];
				PSize[0] = DSAP != null ? DSAP.length : 0;
				QSize[0] = DSAQ != null ? DSAQ.length : 0;
				GSize[0] = DSAG != null ? DSAG.length : 0;
				YSize[0] = DSAY != null ? DSAY.length : 0;
				XSize[0] = DSAX != null ? DSAX.length : 0;
				int Len = DSAP != null ? DSAP.length : 0;
				byte[][] OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = P[0];
				SBStrUtils.CopyOrCloneArray(DSAP, 0, Len, OutRef);
				P[0] = OutRef[0];
				Len = DSAQ != null ? DSAQ.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = Q[0];
				SBStrUtils.CopyOrCloneArray(DSAQ, 0, Len, OutRef);
				Q[0] = OutRef[0];
				Len = DSAG != null ? DSAG.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = G[0];
				SBStrUtils.CopyOrCloneArray(DSAG, 0, Len, OutRef);
				G[0] = OutRef[0];
				Len = DSAY != null ? DSAY.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = Y[0];
				SBStrUtils.CopyOrCloneArray(DSAY, 0, Len, OutRef);
				Y[0] = OutRef[0];
				Len = DSAX != null ? DSAX.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = X[0];
				SBStrUtils.CopyOrCloneArray(DSAX, 0, Len, OutRef);
				X[0] = OutRef[0];
				byte[][] BlobRef = new byte[1][];
				system.fpc_initialize_array_dynarr(BlobRef, 0);
				BlobRef[0] = PrivateKeyBlob[0];
				int[] BlobSizeRef = new int[1];
				BlobSizeRef[0] = PrivateKeyBlobSize[0];
				// The blob is built from the local arrays, before the finally block releases them.
				EncodePrivateKey(DSAP, DSAQ, DSAG, DSAY, DSAX, BlobRef, BlobSizeRef);
				PrivateKeyBlob[0] = BlobRef[0];
				PrivateKeyBlobSize[0] = BlobSizeRef[0];
				result = true;
			}
			finally
			{
				byte[][] PRef = new byte[1][];
				system.fpc_initialize_array_dynarr(PRef, 0);
				PRef[0] = DSAP;
				byte[][] QRef = new byte[1][];
				system.fpc_initialize_array_dynarr(QRef, 0);
				QRef[0] = DSAQ;
				byte[][] GRef = new byte[1][];
				system.fpc_initialize_array_dynarr(GRef, 0);
				GRef[0] = DSAG;
				byte[][] YRef = new byte[1][];
				system.fpc_initialize_array_dynarr(YRef, 0);
				YRef[0] = DSAY;
				byte[][] XRef = new byte[1][];
				system.fpc_initialize_array_dynarr(XRef, 0);
				XRef[0] = DSAX;
				SBUtils.ReleaseArrays(PRef, QRef, GRef, YRef, XRef);
				DSAP = PRef[0];
				DSAQ = QRef[0];
				DSAG = GRef[0];
				DSAY = YRef[0];
				DSAX = XRef[0];
			}
		}
		catch (Throwable ED)
		{
			result = false;
		}
		return result;
	}

    /**
     * Generates a key with a P built from PBits and a Q of QBits bits, searching for P among
     * hashes of a seed counter with a digest chosen by QBits. QBits must be 160 to 512 and a
     * multiple of 8 and PBits a multiple of 32, or it returns false at once; P, Y and G then need
     * PBits / 8 bytes of room and Q and X need QBits / 8, else those sizes are written back and
     * false returned. The caller's callback can cancel the Q and P searches; G and X are found
     * without it.
     */
    public static final boolean GenerateEx(int PBits, int QBits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize, TSBMathProgressFunc func, TObject Data)
    {
        boolean result = false;
		TSBMathProgressFunc ProgressFunc=(TSBMathProgressFunc) new TSBMathProgressFunc();
		func.fpcDeepCopy(ProgressFunc);
        byte[] Seed = new byte[0];
        byte[] HashBuf = new byte[0];
        byte[] HashRes = new byte[0];

        // Example: PBits = 2048 with QBits = 224 passes, while PBits = 1000 fails because 1000 &
        // 31 = 8.
        if ((QBits > 512) || (QBits < 160) || (((PBits & 31) != 0)) || (((QBits & 7) != 0)))
        {
            result = false;
            return result;
        }
        if (((PBits >>> 3) > PSize[0]) || ((PBits >>> 3) > YSize[0]) || ((PBits >>> 3) > GSize[0]) || ((QBits >>> 3) > XSize[0]) || ((QBits >>> 3) > QSize[0]))
        {
            PSize[0] = PBits >>> 3;
            QSize[0] = QBits >>> 3;
            YSize[0] = PSize[0];
            GSize[0] = PSize[0];
            XSize[0] = QSize[0];
            result = false;
            return result;
        }
        result = false;
		TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LP = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LG = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LX = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LY = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LSeed = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Tmp = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt L2 = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LC = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LDQ = ref[0];
		// L2 is Tmp shifted left by PBits - 1 bits from its LCreate value; it is added to every P
		// candidate before reduction.
		SBMath.LShlNum(Tmp, L2, PBits - 1);
		int HashLen;
		TElHashFunction HashFunction;
		int I1, J; 				
		int HashIter;
		// The digest length is the smallest of 20, 28, 32, 48 or 64 bytes whose bits cover QBits:
		// 160 takes 20, up to 224 takes 28, up to 256 takes 32, up to 384 takes 48, and above that
		// 64.
		if (QBits == 160)
		{
			HashLen = 20;
			HashFunction = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
		}
		else if (QBits > 224)
		{
			if (QBits > 256)
			{
				if (QBits > 384)
				{
					HashLen = 64;
					HashFunction = new TElHashFunction(28934, (TElCustomCryptoProvider) null);
				}
				else
				{
					HashLen = 48;
					HashFunction = new TElHashFunction(28933, (TElCustomCryptoProvider) null);
				}
			}
			else
			{
				HashLen = 32;
				HashFunction = new TElHashFunction(28932, (TElCustomCryptoProvider) null);
			}
		}
		else
		{
			HashLen = 28;
			HashFunction = new TElHashFunction(28935, (TElCustomCryptoProvider) null);
		}
		// Seed is one digest length long and is refilled with random bytes for each Q candidate.
		Seed = (byte[])system.fpc_setlength_dynarr_generic(Seed, new byte[HashLen], false, true);
		boolean Generated = false;
		while (!Generated)
		{
			do
			{
				HashFunction.Reset();
				SBRandom.SBRndGenerate(Seed, 0, HashLen);
				HashFunction.Update(Seed, 0, HashLen);
				HashRes = HashFunction.Finish();
				// When the digest is longer than Q, the digest integer is shifted right to QBits
				// bits; QBits = 200 with a 28-byte digest drops 224 - 200 = 24 bits.
				if (HashLen << 3 != QBits)
				{
					ref = new TLInt[1];
					ref[0] = Tmp;
					SBUtils.PointerToLInt(ref, HashRes, 0, HashLen);
					Tmp = ref[0];
					ref = new TLInt[1];
					ref[0] = LQ;
					SBMath.LShrNum(Tmp, ref, (HashLen << 3) - QBits);
					LQ = ref[0];
				}
				else
				{
					ref = new TLInt[1];
					ref[0] = LQ;
					SBUtils.PointerToLInt(ref, HashRes, 0, HashLen);
					LQ = ref[0];
				}
				// Q is made odd and gets its top bit set
				LQ.Digits[0] |= 1;
				// With QBits = 160 the top bit is bit 31 of digit (191 >>> 5) - 1 = 4, which is
				// bit 159 since each digit holds 32 bits.
				int TopBit = 1 << ((QBits - 1) & 31);
				LQ.Digits[((QBits + 31) >>> 5) - 1] |= TopBit;
				// Cancellation is checked once per Q candidate, before its primality test.
				if (SBMath.MathOperationCanceled(ProgressFunc, Data))
					return result;
			}
			while (!SBMath.LIsPrime(LQ, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false));
			ref = new TLInt[1];
			ref[0] = LSeed;
			// The seed that produced the accepted Q becomes the counter LSeed for the P search.
			SBUtils.PointerToLInt(ref, Seed, 0, HashLen);
			LSeed = ref[0];
			int HashBits = HashLen << 3;
			// HashIter digests cover PBits: PBits = 1024 with 20-byte digests gives (1024 + 159) /
			// 160 = 7, so HashBuf holds 140 bytes.
			HashIter = (PBits + HashBits - 1) / HashBits;
			HashBuf = (byte[])system.fpc_setlength_dynarr_generic(HashBuf, new byte[HashLen * HashIter], false, true);
			// I1 counts P candidates for the current Q; after 4096 of them with no prime, the
			// outer loop starts over with a new Q.
			I1 = -1;
			do
			{
				I1++;
				// J runs from 0 to HashIter - 1
				J = -1;
				// J++ gives the old value to the test, so the test fails only once the last slot
				// has run.
				while ((HashIter - 1) > (J++))
				{
					ref = new TLInt[1];
					ref[0] = LSeed;
					// The counter is incremented before each hash, so consecutive digests come
					// from consecutive seed values.
					SBMath.LInc(ref);
					LSeed = ref[0];
					// If the increment carries past HashLen / 4 digits, the length is cut back and
					// the carry digit cleared, so the counter wraps modulo 2^(8 * HashLen); a
					// 20-byte seed keeps 5 digits.
					if ((HashLen >>> 2) < LSeed.Length)
					{
						LSeed.Length = HashLen >>> 2;
						LSeed.Digits[LSeed.Length + 1 - 1] = 0;
					}
					byte[][] SeedRef = new byte[1][];
					system.fpc_initialize_array_dynarr(SeedRef, 0);
					SeedRef[0] = Seed;
					int[] HashLenRef = new int[1];
					HashLenRef[0] = HashLen;
					// The counter is written back into Seed as HashLen bytes, and HashLen is read
					// back from its holder.
					SBUtils.LIntToPointer(LSeed, SeedRef, 0, HashLenRef);
					Seed = SeedRef[0];
					HashLen = HashLenRef[0];
					HashFunction.Reset();
					HashFunction.Update(Seed, 0, HashLen);
					HashRes = HashFunction.Finish();
					// Digest J lands at offset J * HashLen, so the first digest forms the most
					// significant bytes of HashBuf.
					SBUtils.Move(HashRes, 0, HashBuf, J * HashLen, HashLen);
				}
				ref = new TLInt[1];
				ref[0] = Tmp;
				SBUtils.PointerToLInt(ref, HashBuf, 0, HashIter * HashLen);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LP;
				// The shift keeps the top PBits - 1 bits of the hash string: with 140 bytes and
				// PBits = 1024 it drops 1120 - 1024 + 1 = 97 bits, leaving 1023.
				SBMath.LShrNum(Tmp, ref, (HashIter * HashLen << 3) - PBits + 1);
				LP = ref[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				// Adding L2 gives the raw candidate from which P is derived.
				SBMath.LAdd(LP, L2, ref);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LDQ;
				SBMath.LCopy(ref, LQ);
				LDQ = ref[0];
				ref = new TLInt[1];
				ref[0] = LDQ;
				// LDQ = 2Q, LC = (candidate mod 2Q) - 1 and P = candidate - LC, so P leaves
				// remainder 1 when divided by 2Q and P - 1 is a multiple of Q.
				SBMath.LShl(ref);
				LDQ = ref[0];
				ref = new TLInt[1];
				ref[0] = LC;
				SBMath.LMod(Tmp, LDQ, ref);
				LC = ref[0];
				ref = new TLInt[1];
				ref[0] = LC;
				SBMath.LDec(ref);
				LC = ref[0];
				ref = new TLInt[1];
				ref[0] = LP;
				SBMath.LSub(Tmp, LC, ref);
				LP = ref[0];
				// A candidate that fell below PBits - 1 significant bits in the subtraction is
				// skipped without a primality test.
				if (PBits - 1 <= SBMath.LBitCount(LP))
				{
					if (SBMath.LIsPrime(LP, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false))
					{
						// Generated ends the outer while, and break leaves the do loop before I1
						// is compared with 4095.
						Generated = true;
						break;
					}
					// Cancellation is checked only after a candidate of full length fails the
					// primality test.
					if (SBMath.MathOperationCanceled(ProgressFunc, Data))
						return result;
				}
			}
			while (I1 < 4095);
		}
		ref = new TLInt[1];
		ref[0] = LDQ;
		TLInt[] L2Ref = new TLInt[1];
		L2Ref[0] = L2;
		// LDQ receives P divided by Q, which equals (P - 1) / Q because P mod Q is 1; L2 is
		// overwritten here and reused for random values below.
		SBMath.LDiv(LP, LQ, ref, L2Ref);
		LDQ = ref[0];
		L2 = L2Ref[0];
		Generated = false;
		do
		{
			// Each attempt takes PBits / 8 random bytes reduced mod P as H and sets G = H^((P - 1)
			// / Q) mod P.
			SBRandom.SBRndGenerateLInt(L2, PBits >>> 3);
			ref = new TLInt[1];
			ref[0] = Tmp;
			SBMath.LMod(L2, LP, ref);
			Tmp = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBMath.LMModPower(Tmp, LDQ, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
				false);
			LG = ref[0];
			// Unsigned comparison: G has more than one bit
			if ((SBMath.LBitCount(LG) ^ 0x80000000) > (-2147483647))
				Generated = true;
		}
		while (!Generated);
		// X = (random mod (Q - 1)) + 1, which lies in [1, Q - 1]; the random value has 8 bytes
		// more than P, which keeps the reduction close to uniform.
		SBRandom.SBRndGenerateLInt(Tmp, (PBits >>> 3) + 8);
		ref = new TLInt[1];
		ref[0] = LDQ;
		SBMath.LCopy(ref, LQ);
		LDQ = ref[0];
		ref = new TLInt[1];
		ref[0] = LDQ;
		SBMath.LDec(ref);
		LDQ = ref[0];
		ref = new TLInt[1];
		ref[0] = LX;
		SBMath.LMod(Tmp, LDQ, ref);
		LX = ref[0];
		ref = new TLInt[1];
		ref[0] = LX;
		SBMath.LInc(ref);
		LX = ref[0];
		ref = new TLInt[1];
		ref[0] = LY;
		// Y = G^X mod P.
		SBMath.LMModPower(LG, LX, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
			false);
		LY = ref[0];
		byte[][] PRef = new byte[1][];
		system.fpc_initialize_array_dynarr(PRef, 0);
		PRef[0] = P[0];
		int[] PSizeRef = new int[1];
		PSizeRef[0] = PSize[0];
		SBUtils.LIntToPointer(LP, PRef, PSizeRef);
		P[0] = PRef[0];
		PSize[0] = PSizeRef[0];
		int[] GSizeRef = new int[1];
		GSizeRef[0] = GSize[0];
		byte[][] GRef = new byte[1][];
		system.fpc_initialize_array_dynarr(GRef, 0);
		GRef[0] = G[0];
		SBUtils.LIntToPointer(LG, GRef, GSizeRef);
		G[0] = GRef[0];
		GSize[0] = GSizeRef[0];
		int[] QSizeRef = new int[1];
		QSizeRef[0] = QSize[0];
		byte[][] QRef = new byte[1][];
		system.fpc_initialize_array_dynarr(QRef, 0);
		QRef[0] = Q[0];
		SBUtils.LIntToPointer(LQ, QRef, QSizeRef);
		Q[0] = QRef[0];
		QSize[0] = QSizeRef[0];
		int[] YSizeRef = new int[1];
		YSizeRef[0] = YSize[0];
		byte[][] YRef = new byte[1][];
		system.fpc_initialize_array_dynarr(YRef, 0);
		YRef[0] = Y[0];
		SBUtils.LIntToPointer(LY, YRef, YSizeRef);
		Y[0] = YRef[0];
		YSize[0] = YSizeRef[0];
		int[] XSizeRef = new int[1];
		XSizeRef[0] = XSize[0];
		byte[][] XRef = new byte[1][];
		system.fpc_initialize_array_dynarr(XRef, 0);
		XRef[0] = X[0];
		SBUtils.LIntToPointer(LX, XRef, XSizeRef);
		X[0] = XRef[0];
		XSize[0] = XSizeRef[0];
		result = true;
		// On the normal path the hash object and all ten TLInt values are released here, after the
		// outputs are written.
		TElHashFunction[] HashFunctionRef = new TElHashFunction[1];
		HashFunctionRef[0] = HashFunction;
		SBUtils.FreeAndNil(HashFunctionRef);
		HashFunction = HashFunctionRef[0];
		ref = new TLInt[1];
		ref[0] = Tmp;
		SBMath.LDestroy(ref);
		Tmp = ref[0];
		ref = new TLInt[1];
		ref[0] = L2;
		SBMath.LDestroy(ref);
		L2 = ref[0];
		ref = new TLInt[1];
		ref[0] = LDQ;
		SBMath.LDestroy(ref);
		LDQ = ref[0];
		ref = new TLInt[1];
		ref[0] = LC;
		SBMath.LDestroy(ref);
		LC = ref[0];
		ref = new TLInt[1];
		ref[0] = LP;
		SBMath.LDestroy(ref);
		LP = ref[0];
		ref = new TLInt[1];
		ref[0] = LQ;
		SBMath.LDestroy(ref);
		LQ = ref[0];
		ref = new TLInt[1];
		ref[0] = LG;
		SBMath.LDestroy(ref);
		LG = ref[0];
		ref = new TLInt[1];
		ref[0] = LX;
		SBMath.LDestroy(ref);
		LX = ref[0];
		ref = new TLInt[1];
		ref[0] = LY;
		SBMath.LDestroy(ref);
		LY = ref[0];
		ref = new TLInt[1];
		ref[0] = LSeed;
		SBMath.LDestroy(ref);
		LSeed = ref[0];

        return result;
    }
    
    /**
     * Same range checks and buffer contract as GenerateEx, but the values come from the Java DSA
     * KeyPairGenerator. PBits and QBits both reach IntExternalGenerate, which gives only PBits to
     * the generator; sizes then become the lengths of the returned arrays and any Throwable gives
     * false.
     */
    public static final boolean ExternalGenerateEx(int PBits, int QBits, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize, TSBMathProgressFunc func, TObject Data)
    {
		TSBMathProgressFunc ProgressFunc=(TSBMathProgressFunc) new TSBMathProgressFunc();
		func.fpcDeepCopy(ProgressFunc);
        boolean result = false;
        byte[] DSAP = new byte[0];
        byte[] DSAQ = new byte[0];
        byte[] DSAG = new byte[0];
        byte[] DSAY = new byte[0];
        byte[] DSAX = new byte[0];
        if ((QBits > 512) || (QBits < 160) || ((PBits & 31) != 0) || (((QBits & 7) != 0)))
        {
            result = false;
            return result;
        }
        if (((PBits >>> 3) > PSize[0]) || ((PBits >>> 3) > YSize[0]) || ((PBits >>> 3) > GSize[0]) || ((QBits >>> 3) > XSize[0]) || ((QBits >>> 3) > QSize[0]))
        {
            PSize[0] = PBits >>> 3;
            QSize[0] = QBits >>> 3;
            YSize[0] = PSize[0];
            GSize[0] = PSize[0];
            XSize[0] = QSize[0];
            result = false;
            return result;
        }
		try
		{
			try
			{
				byte[][] PRef = new byte[1][];
				system.fpc_initialize_array_dynarr(PRef, 0);
				PRef[0] = DSAP;
				byte[][] QRef = new byte[1][];
				system.fpc_initialize_array_dynarr(QRef, 0);
				QRef[0] = DSAQ;
				byte[][] GRef = new byte[1][];
				system.fpc_initialize_array_dynarr(GRef, 0);
				GRef[0] = DSAG;
				byte[][] YRef = new byte[1][];
				system.fpc_initialize_array_dynarr(YRef, 0);
				YRef[0] = DSAY;
				byte[][] XRef = new byte[1][];
				system.fpc_initialize_array_dynarr(XRef, 0);
				XRef[0] = DSAX;
				// The checks above ran before this call, so a QBits outside 160 to 512 never
				// reaches the Java generator.
				IntExternalGenerate(PBits, QBits, PRef, QRef, GRef, YRef, XRef);
				DSAP = PRef[0];
				DSAQ = QRef[0];
				DSAG = GRef[0];
				DSAY = YRef[0];
				DSAX = XRef[0];
				PSize[0] = DSAP != null ? DSAP.length : 0;
				QSize[0] = DSAQ != null ? DSAQ.length : 0;
				GSize[0] = DSAG != null ? DSAG.length : 0;
				YSize[0] = DSAY != null ? DSAY.length : 0;
				XSize[0] = DSAX != null ? DSAX.length : 0;
				int Len = DSAP != null ? DSAP.length : 0;
				byte[][] OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = P[0];
				SBStrUtils.CopyOrCloneArray(DSAP, 0, Len, OutRef);
				P[0] = OutRef[0];
				Len = DSAQ != null ? DSAQ.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = Q[0];
				SBStrUtils.CopyOrCloneArray(DSAQ, 0, Len, OutRef);
				Q[0] = OutRef[0];
				Len = DSAG != null ? DSAG.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = G[0];
				SBStrUtils.CopyOrCloneArray(DSAG, 0, Len, OutRef);
				G[0] = OutRef[0];
				Len = DSAY != null ? DSAY.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = Y[0];
				SBStrUtils.CopyOrCloneArray(DSAY, 0, Len, OutRef);
				Y[0] = OutRef[0];
				Len = DSAX != null ? DSAX.length : 0;
				OutRef = new byte[1][];
				system.fpc_initialize_array_dynarr(OutRef, 0);
				OutRef[0] = X[0];
				SBStrUtils.CopyOrCloneArray(DSAX, 0, Len, OutRef);
				X[0] = OutRef[0];
				result = true;
			}
			finally
			{
				byte[][] PRef = new byte[1][];
				system.fpc_initialize_array_dynarr(PRef, 0);
				PRef[0] = DSAP;
				byte[][] QRef = new byte[1][];
				system.fpc_initialize_array_dynarr(QRef, 0);
				QRef[0] = DSAQ;
				byte[][] GRef = new byte[1][];
				system.fpc_initialize_array_dynarr(GRef, 0);
				GRef[0] = DSAG;
				byte[][] YRef = new byte[1][];
				system.fpc_initialize_array_dynarr(YRef, 0);
				YRef[0] = DSAY;
				byte[][] XRef = new byte[1][];
				system.fpc_initialize_array_dynarr(XRef, 0);
				XRef[0] = DSAX;
				SBUtils.ReleaseArrays(PRef, QRef, GRef, YRef, XRef);
				DSAP = PRef[0];
				DSAQ = QRef[0];
				DSAG = GRef[0];
				DSAY = YRef[0];
				DSAX = XRef[0];
			}
		}
		catch (Throwable ED)
		{
			result = false;
		}
        return result;
    }
    
    /**
     * Signs Hash with private value X under P, Q and G, writing R and S as 20-byte big-endian
     * values. RSize and SSize must each be at least 20 on entry, or both are set to 20 and false
     * returned. G, Q and X must not exceed P; unlike SignEx, the hash is used whole, without
     * trimming to Q's length or a range check.
     */
    public static final boolean Sign(byte[] Hash, byte[] P, int PSize, byte[] Q, int QSize, byte[] G, int GSize, byte[] X, int XSize, byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        boolean result = false;
        
        // Example: RSize = 16 sets both sizes to 20 and returns false, so the caller can resize
        // and call again.
        if ((RSize[0] < 20) || (SSize[0] < 20))
        {
            RSize[0] = 20;
            SSize[0] = 20;
            result = false;
            return result;
        }
		TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt K = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LR = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt DS = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Tmp = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt ASign = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt EncSign = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LP = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LG = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LX = ref[0];
		try
		{
			ref = new TLInt[1];
			ref[0] = LP;
			SBUtils.PointerToLInt(ref, P, P != null ? P.length : 0);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBUtils.PointerToLInt(ref, G, G != null ? G.length : 0);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBUtils.PointerToLInt(ref, Q, Q != null ? Q.length : 0);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LX;
			SBUtils.PointerToLInt(ref, X, X != null ? X.length : 0);
			LX = ref[0];
			// Any of G, Q or X larger than P gives false without signing.
			if (!SBMath.LGreater(LG, LP) && !SBMath.LGreater(LQ, LP) && !SBMath.LGreater(LX, LP))
			{
				// K is taken from [1, Q - 1]
				ref = new TLInt[1];
				ref[0] = EncSign;
				SBMath.LCopy(ref, LQ);
				EncSign = ref[0];
				ref = new TLInt[1];
				ref[0] = EncSign;
				SBMath.LDec(ref);
				EncSign = ref[0];
				// The random value has Q's length plus 8 bytes, which keeps its reduction modulo Q
				// - 1 close to uniform; adding one afterwards avoids K = 0.
				SBRandom.SBRndGenerateLInt(Tmp, (Q != null ? Q.length : 0) + 8);
				ref = new TLInt[1];
				ref[0] = K;
				SBMath.LMod(Tmp, EncSign, ref);
				K = ref[0];
				ref = new TLInt[1];
				ref[0] = K;
				SBMath.LInc(ref);
				K = ref[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				// R = (G^K mod P) mod Q.
				SBMath.LMModPower(LG, K, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, 
					false);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LR;
				SBMath.LMod(Tmp, LQ, ref);
				LR = ref[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				// EncSign is reused: after holding Q - 1 for the nonce it now takes X*R + H.
				SBMath.LMult(LX, LR, ref);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = ASign;
				SBUtils.PointerToLInt(ref, Hash, Hash != null ? Hash.length : 0);
				ASign = ref[0];
				ref = new TLInt[1];
				ref[0] = EncSign;
				SBMath.LAdd(Tmp, ASign, ref);
				EncSign = ref[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				TLInt[] ref2 = new TLInt[1];
				ref2[0] = ASign;
				// LGCD of K and Q puts the inverse of K modulo Q into ASign, replacing the hash,
				// which was already added in.
				SBMath.LGCD(K, LQ, ref, ref2);
				Tmp = ref[0];
				ASign = ref2[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				SBMath.LMult(ASign, EncSign, ref);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = DS;
				// S = K^-1 * (H + X*R) mod Q.
				SBMath.LMod(Tmp, LQ, ref);
				DS = ref[0];
				// Both sizes are set to 20 before conversion, so LIntToPointer is given 20 for R
				// and S whatever Q's length is.
				RSize[0] = 20;
				SSize[0] = 20;
				byte[][] RRef = new byte[1][];
				system.fpc_initialize_array_dynarr(RRef, 0);
				RRef[0] = R[0];
				int[] RSizeRef = new int[1];
				RSizeRef[0] = RSize[0];
				SBUtils.LIntToPointer(LR, RRef, RSizeRef);
				R[0] = RRef[0];
				RSize[0] = RSizeRef[0];
				int[] SSizeRef = new int[1];
				SSizeRef[0] = SSize[0];
				byte[][] SRef = new byte[1][];
				system.fpc_initialize_array_dynarr(SRef, 0);
				SRef[0] = S[0];
				SBUtils.LIntToPointer(DS, SRef, SSizeRef);
				S[0] = SRef[0];
				SSize[0] = SSizeRef[0];
				result = true;
			}
			else
				result = false;
		}
		finally
		{
			ref = new TLInt[1];
			ref[0] = EncSign;
			SBMath.LDestroy(ref);
			EncSign = ref[0];
			ref = new TLInt[1];
			ref[0] = ASign;
			SBMath.LDestroy(ref);
			ASign = ref[0];
			ref = new TLInt[1];
			ref[0] = Tmp;
			SBMath.LDestroy(ref);
			Tmp = ref[0];
			ref = new TLInt[1];
			ref[0] = K;
			SBMath.LDestroy(ref);
			K = ref[0];
			ref = new TLInt[1];
			ref[0] = LR;
			SBMath.LDestroy(ref);
			LR = ref[0];
			ref = new TLInt[1];
			ref[0] = DS;
			SBMath.LDestroy(ref);
			DS = ref[0];
			ref = new TLInt[1];
			ref[0] = LP;
			SBMath.LDestroy(ref);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBMath.LDestroy(ref);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBMath.LDestroy(ref);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LX;
			SBMath.LDestroy(ref);
			LX = ref[0];
		}

        return result;
    }
    
    /**
     * Takes the sizes from the array lengths, null counting as 0, and forwards to the sized Sign.
     */
    public static final boolean Sign(byte[] Hash, byte[] P, byte[] Q, byte[] G, byte[] X, byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        int PLen = P != null ? P.length : 0;
        int QLen = Q != null ? Q.length : 0;
        int GLen = G != null ? G.length : 0;
        int XLen = X != null ? X.length : 0;

        byte[][] RRef = new byte[1][];
		system.fpc_initialize_array_dynarr(RRef, 0);
		RRef[0] = R[0];
		int[] RSizeRef = new int[1];
		RSizeRef[0] = RSize[0];
		byte[][] SRef = new byte[1][];
		system.fpc_initialize_array_dynarr(SRef, 0);
		SRef[0] = S[0];
		int[] SSizeRef = new int[1];
		SSizeRef[0] = SSize[0];
		// The holders are copied back even on false, so sizes requested by the sized Sign reach
		// the caller.
		boolean result = Sign(Hash, P, PLen, Q, QLen, G, GLen, X, XLen, RRef, RSizeRef, SRef, SSizeRef);
		R[0] = RRef[0];
		RSize[0] = RSizeRef[0];
		S[0] = SRef[0];
		SSize[0] = SSizeRef[0];
		
        return result;
    }
    
    /**
     * Signs like Sign but with explicit input sizes and outputs sized to Q: RSize and SSize must
     * each be at least QSize, else both are set to QSize and false returned. It also rejects a
     * hash numerically larger than P and trims a hash longer than Q to Q's leading bytes before
     * signing, then computes R = (G^K mod P) mod Q and S = (X*R + M) * K^-1 mod Q.
     */
    public static final boolean SignEx(byte[] Hash, int HashSize, byte[] P, int PSize, byte[] Q, int QSize, byte[] G, int GSize, byte[] X, int XSize, byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        boolean result = false;
        
        if ((RSize[0] < QSize) || (SSize[0] < QSize))
        {
            RSize[0] = QSize;
            SSize[0] = QSize;
            result = false;
            return result;
        }
		TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LK = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LR = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LS = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Tmp = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LP = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LG = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LX = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ1 = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LK1 = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LM = ref[0];
		try
		{
			ref = new TLInt[1];
			ref[0] = LP;
			// PointerToLInt reads the given number of bytes from each array, so each size must be
			// within its array's length.
			SBUtils.PointerToLInt(ref, P, PSize);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBUtils.PointerToLInt(ref, G, GSize);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBUtils.PointerToLInt(ref, Q, QSize);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LX;
			SBUtils.PointerToLInt(ref, X, XSize);
			LX = ref[0];
			ref = new TLInt[1];
			ref[0] = LM;
			SBUtils.PointerToLInt(ref, Hash, HashSize);
			LM = ref[0];
			// Unlike Sign, the hash is also checked against P here.
			if (!SBMath.LGreater(LG, LP) && !SBMath.LGreater(LQ, LP) && !SBMath.LGreater(LX, LP) 
				&& !SBMath.LGreater(LM, LP))
			{
				// Keep only as many leading bytes of the hash as Q has
				int LBQ = SBMath.LBitCount(LQ) + 7 >>> 3;
				int LBM = SBMath.LBitCount(LM) + 7 >>> 3;
				// Example: a 48-byte hash with a 32-byte Q gives Diff = 16 and a right shift of
				// 128 bits.
				int Diff = LBM - LBQ;
				if (Diff > 0)
				{
					ref = new TLInt[1];
					ref[0] = Tmp;
					SBMath.LShrNum(LM, ref, 8 * Diff);
					Tmp = ref[0];
					ref = new TLInt[1];
					ref[0] = LM;
					SBMath.LCopy(ref, Tmp);
					LM = ref[0];
				}
				// K is taken from [1, Q - 1]
				ref = new TLInt[1];
				ref[0] = LQ1;
				SBMath.LCopy(ref, LQ);
				LQ1 = ref[0];
				ref = new TLInt[1];
				ref[0] = LQ1;
				SBMath.LDec(ref);
				LQ1 = ref[0];
				// QSize + 8 random bytes keep the reduction modulo Q - 1 close to uniform.
				SBRandom.SBRndGenerateLInt(Tmp, QSize + 8);
				ref = new TLInt[1];
				ref[0] = LK;
				SBMath.LMod(Tmp, LQ1, ref);
				LK = ref[0];
				ref = new TLInt[1];
				ref[0] = LK;
				SBMath.LInc(ref);
				LK = ref[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				TLInt[] ref2 = new TLInt[1];
				ref2[0] = LK1;
				// The inverse of K modulo Q goes to LK1 before R is computed, since S needs it.
				SBMath.LGCD(LK, LQ, ref, ref2);
				Tmp = ref[0];
				LK1 = ref2[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				// R = (G^K mod P) mod Q, after which LS becomes (X*R + M) * K^-1 mod Q.
				SBMath.LMModPower(LG, LK, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), 
					null, false);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LR;
				SBMath.LMod(Tmp, LQ, ref);
				LR = ref[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				SBMath.LMult(LX, LR, ref);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LS;
				SBMath.LAdd(Tmp, LM, ref);
				LS = ref[0];
				ref = new TLInt[1];
				ref[0] = Tmp;
				SBMath.LMult(LS, LK1, ref);
				Tmp = ref[0];
				ref = new TLInt[1];
				ref[0] = LS;
				SBMath.LMod(Tmp, LQ, ref);
				LS = ref[0];
				// Outputs are converted at QSize bytes, for example 32 bytes each for a 256-bit Q.
				RSize[0] = QSize;
				SSize[0] = QSize;
				byte[][] RRef = new byte[1][];
				system.fpc_initialize_array_dynarr(RRef, 0);
				RRef[0] = R[0];
				int[] RSizeRef = new int[1];
				RSizeRef[0] = RSize[0];
				SBUtils.LIntToPointer(LR, RRef, RSizeRef);
				R[0] = RRef[0];
				RSize[0] = RSizeRef[0];
				int[] SSizeRef = new int[1];
				SSizeRef[0] = SSize[0];
				byte[][] SRef = new byte[1][];
				system.fpc_initialize_array_dynarr(SRef, 0);
				SRef[0] = S[0];
				SBUtils.LIntToPointer(LS, SRef, SSizeRef);
				S[0] = SRef[0];
				SSize[0] = SSizeRef[0];
				result = true;
			}
			else
				result = false;
		}
		finally
		{
			ref = new TLInt[1];
			ref[0] = Tmp;
			SBMath.LDestroy(ref);
			Tmp = ref[0];
			ref = new TLInt[1];
			ref[0] = LK;
			SBMath.LDestroy(ref);
			LK = ref[0];
			ref = new TLInt[1];
			ref[0] = LR;
			SBMath.LDestroy(ref);
			LR = ref[0];
			ref = new TLInt[1];
			ref[0] = LS;
			SBMath.LDestroy(ref);
			LS = ref[0];
			ref = new TLInt[1];
			ref[0] = LP;
			SBMath.LDestroy(ref);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBMath.LDestroy(ref);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBMath.LDestroy(ref);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LX;
			SBMath.LDestroy(ref);
			LX = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ1;
			SBMath.LDestroy(ref);
			LQ1 = ref[0];
			ref = new TLInt[1];
			ref[0] = LK1;
			SBMath.LDestroy(ref);
			LK1 = ref[0];
			ref = new TLInt[1];
			ref[0] = LM;
			SBMath.LDestroy(ref);
			LM = ref[0];
		}

        return result;
    }
    
    /**
     * Reads a DSA private key blob in one of two layouts: first the six-integer layout of
     * DecodePrivateKeyClassic and, if that throws, the nested layout with an object identifier
     * read by DecodePrivateKeyJKS. A structure mismatch in the first reader raises an exception,
     * which is what starts the second. If both throw, every size is set to 0 and false returned;
     * false without an exception means a buffer was too small and the sizes hold what is needed.
     */
    public static final boolean DecodePrivateKey(byte[] Buffer, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize)
    {
        boolean result = false;
        try
        {
            byte[][] PRef = new byte[1][];
			system.fpc_initialize_array_dynarr(PRef, 0);
			PRef[0] = P[0];
			int[] PSizeRef = new int[1];
			PSizeRef[0] = PSize[0];
			byte[][] QRef = new byte[1][];
			system.fpc_initialize_array_dynarr(QRef, 0);
			QRef[0] = Q[0];
			int[] QSizeRef = new int[1];
			QSizeRef[0] = QSize[0];
			byte[][] GRef = new byte[1][];
			system.fpc_initialize_array_dynarr(GRef, 0);
			GRef[0] = G[0];
			int[] GSizeRef = new int[1];
			GSizeRef[0] = GSize[0];
			byte[][] YRef = new byte[1][];
			system.fpc_initialize_array_dynarr(YRef, 0);
			YRef[0] = Y[0];
			int[] YSizeRef = new int[1];
			YSizeRef[0] = YSize[0];
			byte[][] XRef = new byte[1][];
			system.fpc_initialize_array_dynarr(XRef, 0);
			XRef[0] = X[0];
			int[] XSizeRef = new int[1];
			XSizeRef[0] = XSize[0];
			// Fresh holders mean the classic reader's changes are copied back only when it returns
			// normally.
			boolean ClassicResult = DecodePrivateKeyClassic(
				Buffer, 
				PRef, 
				PSizeRef, 
				QRef, 
				QSizeRef, 
				GRef, 
				GSizeRef, 
				YRef, 
				YSizeRef, 
				XRef, 
				XSizeRef);
			P[0] = PRef[0];
			PSize[0] = PSizeRef[0];
			Q[0] = QRef[0];
			QSize[0] = QSizeRef[0];
			G[0] = GRef[0];
			GSize[0] = GSizeRef[0];
			Y[0] = YRef[0];
			YSize[0] = YSizeRef[0];
			X[0] = XRef[0];
			XSize[0] = XSizeRef[0];
			result = ClassicResult;
		}
		catch (Throwable ClassicEx)
		{
			// The second attempt starts again from the caller's original arrays and sizes.
			try
			{
				byte[][] PRef = new byte[1][];
				system.fpc_initialize_array_dynarr(PRef, 0);
				PRef[0] = P[0];
				int[] PSizeRef = new int[1];
				PSizeRef[0] = PSize[0];
				byte[][] QRef = new byte[1][];
				system.fpc_initialize_array_dynarr(QRef, 0);
				QRef[0] = Q[0];
				int[] QSizeRef = new int[1];
				QSizeRef[0] = QSize[0];
				byte[][] GRef = new byte[1][];
				system.fpc_initialize_array_dynarr(GRef, 0);
				GRef[0] = G[0];
				int[] GSizeRef = new int[1];
				GSizeRef[0] = GSize[0];
				byte[][] YRef = new byte[1][];
				system.fpc_initialize_array_dynarr(YRef, 0);
				YRef[0] = Y[0];
				int[] YSizeRef = new int[1];
				YSizeRef[0] = YSize[0];
				byte[][] XRef = new byte[1][];
				system.fpc_initialize_array_dynarr(XRef, 0);
				XRef[0] = X[0];
				int[] XSizeRef = new int[1];
				XSizeRef[0] = XSize[0];
				boolean JKSResult = DecodePrivateKeyJKS(
					Buffer, 
					PRef, 
					PSizeRef, 
					QRef, 
					QSizeRef, 
					GRef, 
					GSizeRef, 
					YRef, 
					YSizeRef, 
					XRef, 
					XSizeRef);
				P[0] = PRef[0];
				PSize[0] = PSizeRef[0];
				Q[0] = QRef[0];
				QSize[0] = QSizeRef[0];
				G[0] = GRef[0];
				GSize[0] = GSizeRef[0];
				Y[0] = YRef[0];
				YSize[0] = YSizeRef[0];
				X[0] = XRef[0];
				XSize[0] = XSizeRef[0];
				result = JKSResult;
			}
			catch (Throwable JKSEx)
			{
				// Both readers threw, so every size is reset to 0.
				result = false;
				PSize[0] = 0;
				QSize[0] = 0;
				GSize[0] = 0;
				YSize[0] = 0;
				XSize[0] = 0;
			}
		}

        return result;
    }
    
    /**
     * Encodes P, Q, G, Y and X as a tag-48 constructed element holding a zero version followed by
     * the five values, each written by asymWriteInteger, and saves it into OutBuffer. The result
     * and OutSize come from SaveToBuffer, and the tag tree is freed once the try block has been
     * entered.
     */
    public static final boolean EncodePrivateKey(byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] X, byte[][] OutBuffer, int[] OutSize)
    {
        boolean result = false;
        TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
        Tag.SetTagId((byte)48);
        TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
        STag.SetTagId((byte)2);
        // The version is the single byte 0, which is what DecodePrivateKeyClassic requires of the
        // first element.
        STag.SetContent(SBUtils.GetBufferTypeFromByte((byte)(0)));
        try
        {
            STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
            SBASN1Tree.asymWriteInteger(STag, P);
            STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
            SBASN1Tree.asymWriteInteger(STag, Q);
            STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
            SBASN1Tree.asymWriteInteger(STag, G);
            STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
            SBASN1Tree.asymWriteInteger(STag, Y);
            STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
            SBASN1Tree.asymWriteInteger(STag, X);
            byte[][] OutRef = new byte[1][];
			system.fpc_initialize_array_dynarr(OutRef, 0);
			OutRef[0] = OutBuffer[0];
			int[] OutSizeRef = new int[1];
			OutSizeRef[0] = OutSize[0];
			// SaveToBuffer's return value is the method's result, and the holders bring back the
			// buffer and the size it leaves.
			result = Tag.SaveToBuffer(OutRef, OutSizeRef);
			OutBuffer[0] = OutRef[0];
			OutSize[0] = OutSizeRef[0];
		}
		finally
		{
			TElASN1ConstrainedTag[] TagRef = new TElASN1ConstrainedTag[1];
			TagRef[0] = Tag;
			SBUtils.FreeAndNil(TagRef);
			Tag = TagRef[0];
		}
        return result;
    }
    
    /**
     * Wraps SBUtils.DecodeDSASignature, moving R, S and their sizes through fresh holders and
     * back.
     */
    public static final boolean DecodeSignature(byte[] Blob, byte[][] R, int[] RSize, byte[][] S, int[] SSize)
    {
        byte[][] outBuf0 = new byte[1][];
		system.fpc_initialize_array_dynarr(outBuf0, 0);
		byte[][] outBuf0Ref = outBuf0;
		outBuf0Ref[0] = R[0];
		int[] outSize0 = new int[1];
		outSize0[0] = RSize[0];
        byte[][] outBuf1 = new byte[1][];
		system.fpc_initialize_array_dynarr(outBuf1, 0);
		byte[][] outBuf1Ref = outBuf1;
		outBuf1Ref[0] = S[0];
		int[] outSize1 = new int[1];
		outSize1[0] = SSize[0];
		boolean result = SBUtils.DecodeDSASignature(Blob, outBuf0Ref, outSize0, outBuf1Ref, outSize1);
		R[0] = outBuf0Ref[0];
		RSize[0] = outSize0[0];
		S[0] = outBuf1Ref[0];
		SSize[0] = outSize1[0];
		
        return result;
    }
    
    /**
     * Wraps SBUtils.EncodeDSASignature; the blob and its size come back through the holders.
     */
    public static final boolean EncodeSignature(byte[] R, byte[] S, byte[][] Blob, int[] BlobSize)
    {
        byte[][] outBuf = new byte[1][];
		system.fpc_initialize_array_dynarr(outBuf, 0);
		byte[][] outBufRef = outBuf;
		outBufRef[0] = Blob[0];
		int[] outSize = new int[1];
		outSize[0] = BlobSize[0];
		boolean result = SBUtils.EncodeDSASignature(R, S, outBufRef, outSize);
		Blob[0] = outBufRef[0];
		BlobSize[0] = outSize[0];
		
        return result;
    }
    
    /**
     * Checks DSA key values step by step, leaving the labelled block Check as soon as a step
     * fails, so result stays false unless every step passes. Always checked: Q's bit count is a
     * multiple of 8, P has at least 512 bits and a multiple of 64, P mod Q is 1, G < P and Y < P,
     * and with Secret X < Q. StrictMode adds primality of P and Q, G^Q mod P = 1 and, with Secret,
     * G^X mod P = Y.
     */
    public static final boolean IsValidKey(byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] X, boolean Secret, boolean StrictMode)
    {
        boolean result = false;
        
        TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LP = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LQ = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LG = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LY = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LX = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt LTmp1 = ref[0];
		try
		{
			ref = new TLInt[1];
			ref[0] = LP;
			SBUtils.PointerToLInt(ref, P);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBUtils.PointerToLInt(ref, Q);
			LQ = ref[0];
			// Precedence groups this as (!StrictMode || (P prime && Q prime)) && Q's bit count is
			// a multiple of 8.
			Check:
			if ((!StrictMode || SBMath.LIsPrime(
					LP, 
					(TSBMathProgressFunc)new TSBMathProgressFunc(), 
					null, 
					false) && SBMath.LIsPrime(
					LQ, 
					(TSBMathProgressFunc)new TSBMathProgressFunc(), 
					null, 
					false)) && ((SBMath.LBitCount(LQ) & 7) == 0))
			{
				// Example: a 1024-bit P passes both tests, a 1000-bit P fails the multiple-of-64
				// test and a 448-bit P the minimum.
				int BCount = SBMath.LBitCount(LP);
				// Unsigned comparison: P has at least 512 bits
				if (((BCount ^ 0x80000000) >= (-2147483136)) && ((BCount & 63) == 0))
				{
					ref = new TLInt[1];
					ref[0] = LTmp1;
					SBMath.LMod(LP, LQ, ref);
					LTmp1 = ref[0];
					// P mod Q equal to 1 shows as a one-digit result holding 1, meaning Q divides
					// P - 1.
					if ((LTmp1.Length == 1) && (LTmp1.Digits[0] == 1))
					{
						ref = new TLInt[1];
						ref[0] = LG;
						SBUtils.PointerToLInt(ref, G);
						LG = ref[0];
						if (SBMath.LGreater(LP, LG))
						{
							// In strict mode a G whose Q-th power mod P is not 1 leaves Check with
							// result still false.
							if (StrictMode)
							{
								ref = new TLInt[1];
								ref[0] = LTmp1;
								SBMath.LMModPower(LG, LQ, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), 
									null, false);
								LTmp1 = ref[0];
								if ((LTmp1.Length > 1) || (LTmp1.Digits[0] != 1))
									break Check;
							}
							ref = new TLInt[1];
							ref[0] = LY;
							SBUtils.PointerToLInt(ref, Y);
							LY = ref[0];
							if (SBMath.LGreater(LP, LY))
							{
								if (Secret)
								{
									ref = new TLInt[1];
									ref[0] = LX;
									SBUtils.PointerToLInt(ref, X);
									LX = ref[0];
									// X must be strictly below Q; X is converted only when Secret
									// is set.
									if (!SBMath.LGreater(LQ, LX))
										break Check;
									if (StrictMode)
									{
										ref = new TLInt[1];
										ref[0] = LTmp1;
										SBMath.LMModPower(LG, LX, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), 
											null, false);
										LTmp1 = ref[0];
										// Strict mode ties X to Y by recomputing G^X mod P and
										// comparing.
										if (!SBMath.LEqual(LTmp1, LY))
											break Check;
									}
								}
								// Reached only when no step above left the Check block.
								result = true;
							}
						}
					}
				}
			}
		}
		finally
		{
			ref = new TLInt[1];
			ref[0] = LP;
			SBMath.LDestroy(ref);
			LP = ref[0];
			ref = new TLInt[1];
			ref[0] = LQ;
			SBMath.LDestroy(ref);
			LQ = ref[0];
			ref = new TLInt[1];
			ref[0] = LG;
			SBMath.LDestroy(ref);
			LG = ref[0];
			ref = new TLInt[1];
			ref[0] = LY;
			SBMath.LDestroy(ref);
			LY = ref[0];
			ref = new TLInt[1];
			ref[0] = LX;
			SBMath.LDestroy(ref);
			LX = ref[0];
			ref = new TLInt[1];
			ref[0] = LTmp1;
			SBMath.LDestroy(ref);
			LTmp1 = ref[0];
		}
        return result;
    }

    /**
     * Makes a 160-bit Q candidate from two SHA-1 digests of a 25-byte seed and stores that seed in
     * Seed[0] for the next call. The first digest is of 25 fresh random bytes; the second is of
     * the same bytes with byte 24 replaced by the caller's previous byte 24 plus one, wrapping at
     * 256. The XOR of the two, with its top and lowest bits set, becomes Q; primality is left to
     * the caller, and Seed[0] must hold at least 25 bytes.
     */
    static final void GenerateDSAQ(TLInt[] Q, byte[][] Seed)
    {
        TMessageDigest160 M1601, M1602;
        byte[] FSeed = new byte[0];
        byte[] U = new byte[0];
        byte[] TmpBuf1 = new byte[0];
        byte[] TmpBuf2 = new byte[0];
		M1601 = new TMessageDigest160();
		M1602 = new TMessageDigest160();
		// FSeed holds 25 bytes and U the 20-byte candidate.
		FSeed = (byte[])system.fpc_setlength_dynarr_generic(FSeed, new byte[25], false, true);
		U = (byte[])system.fpc_setlength_dynarr_generic(U, new byte[20], false, true);
		SBRandom.SBRndSeedTime();
		int I = -1;
		do
			FSeed[++I] = (byte)(SBRandom.SBRndGenerate(256) & 255);
		while (!(I >= 24));
		SBSHA.HashSHA1(FSeed, 25).fpcDeepCopy(M1601);
		// The second input differs from the first only in byte 24, which comes from Seed[0][24]
		// rather than from the new random byte.
		FSeed[24] = (byte)(((Seed[0][24] & 255) + 1) & 255);
		SBSHA.HashSHA1(FSeed, 25).fpcDeepCopy(M1602);
		TmpBuf1 = SBUtils.DigestToByteArray160(M1601);
		TmpBuf2 = SBUtils.DigestToByteArray160(M1602);
		I = -1;
		// Byte-wise XOR of the two 20-byte digests.
		do
			U[++I] = (byte)((TmpBuf1[I] & 255) ^ (TmpBuf2[I] & 255));
		while (!(I >= 19));
		U[0] = (byte)((U[0] & 255) | 128);               /* Set the 160th bit	*/
		U[19] = (byte)(((U[19] & 255) | 1) & 255);       /* Set the lowest bit	*/
		TLInt[] ref = new TLInt[1];
		ref[0] = Q[0];
		// U is read as a big-endian 20-byte number, so U[0] holds the top bits and U[19] the
		// lowest.
		SBUtils.PointerToLInt(ref, U, 20);
		Q[0] = ref[0];
		// The 25 bytes just hashed replace the caller's seed, so the next call derives its byte 24
		// from this one.
		SBUtils.Move(FSeed, 0, Seed[0], 0, 25);
        
    }
    
    /**
     * Builds a P candidate as Q * B + One, where B is fresh random bytes with the lowest bit
     * cleared and is handed back to the caller through B[0]. With Bits = 1024, B gets (1024 - 160)
     * / 8 = 108 bytes, so with a 20-byte Q the product is about 128 bytes. One is a TLInt straight
     * from LCreate; it and Tmp are destroyed before returning, and primality and the lower bound
     * are left to the caller.
     */
    static final void GenerateDSAP(TLInt[] P, TLInt Q, TLInt[] B, int Bits)
    {
        TLInt[] ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt Tmp = ref[0];
		ref = new TLInt[1];
		SBMath.LCreate(ref);
		TLInt One = ref[0];

		// B takes the bytes P needs beyond the 160 bits of Q
        SBRandom.SBRndGenerateLInt(B[0], (Bits - 160) / 8);
		
		// Clearing bit 0 makes B even, so with an odd Q the product Q * B is even.
		B[0].Digits[0] &= ~1;
		ref = new TLInt[1];
		ref[0] = Tmp;
        SBMath.LMult(Q, B[0], ref);
		Tmp = ref[0];
		ref = new TLInt[1];
		ref[0] = P[0];
        SBMath.LAdd(Tmp, One, ref);
		P[0] = ref[0];
		
		ref = new TLInt[1];
		ref[0] = Tmp;
        SBMath.LDestroy(ref);
		Tmp = ref[0];
		ref = new TLInt[1];
		ref[0] = One;
		SBMath.LDestroy(ref);
		One = ref[0];
    }

    /**
     * Generates a key pair with the Java KeyPairGenerator for DSA at key size Bits and converts P,
     * Q, G, Y and X into this library's byte form. BigInteger.toByteArray gives big-endian two's
     * complement, so a value whose top bit is set carries a leading zero byte; the bytes then pass
     * through JByteArrayToByteArray and JavaIntToSBBInt. QBits is not given to the generator,
     * which picks Q's size from Bits.
     */
    static final void IntExternalGenerateJava(int Bits, int QBits, byte[][] P, byte[][] Q, byte[][] G,
		byte[][] Y, byte[][] X)
		throws NoSuchAlgorithmException
    {
        KeyPairGenerator KG;
        DSAPublicKey Pub;
        DSAPrivateKey Priv;
        DSAParams Params;
        KeyPair keyPair;
		// Outputs are cleared first, so after an exception the holders are null.
		P[0] = null;
		Q[0] = null;
		G[0] = null;
		Y[0] = null;
		X[0] = null;
		// getInstance throws NoSuchAlgorithmException when no provider offers DSA, which is the
		// checked exception this method declares.
		KG = KeyPairGenerator.getInstance("DSA");
		KG.initialize(Bits);
		keyPair = KG.genKeyPair();
		Pub = (DSAPublicKey)keyPair.getPublic();
		Priv = ((DSAPrivateKey)keyPair.getPrivate());
		Params = Pub.getParams();
		// Parameters come from the public key's DSAParams, Y from the public key and X from the
		// private key.
		P[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Params.getP().toByteArray()));
		Q[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Params.getQ().toByteArray()));
		G[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Params.getG().toByteArray()));
		Y[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Pub.getY().toByteArray()));
		X[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getX().toByteArray()));
    }
    
    /**
     * Runs IntExternalGenerateJava with fresh holders and copies the five results into the
     * caller's holders. Exceptions pass through unchanged, leaving the caller's holders as they
     * were.
     */
    static final void IntExternalGenerate(int PBits, int QBits, byte[][] P, byte[][] Q, byte[][] G, byte[][] Y, byte[][] X)
            throws NoSuchAlgorithmException
    {
		byte[][] PRef = new byte[1][];
		system.fpc_initialize_array_dynarr(PRef, 0);
		byte[][] QRef = new byte[1][];
		system.fpc_initialize_array_dynarr(QRef, 0);
		byte[][] GRef = new byte[1][];
		system.fpc_initialize_array_dynarr(GRef, 0);
		byte[][] YRef = new byte[1][];
		system.fpc_initialize_array_dynarr(YRef, 0);
		byte[][] XRef = new byte[1][];
		system.fpc_initialize_array_dynarr(XRef, 0);
		IntExternalGenerateJava(PBits, QBits, PRef, QRef, GRef, YRef, XRef);
		P[0] = PRef[0];
		Q[0] = QRef[0];
		G[0] = GRef[0];
		Y[0] = YRef[0];
		X[0] = XRef[0];
    }

	/**
	 * Reads the six-integer layout that EncodePrivateKey writes: one tag-48 constructed element
	 * whose six children are primitive tag-2 elements, the first a single zero byte and the rest
	 * P, Q, G, Y and X. Any mismatch throws EObnoRixError, which the outer handler rethrows
	 * unchanged. Sizes are set to each value's length without a leading zero byte, and the bytes
	 * are copied only when every value fits, otherwise false is returned with the needed sizes.
	 */
	static final boolean DecodePrivateKeyClassic(byte[] Buffer, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize)
	{
		try
		{
			byte[] TV = new byte[0];
			boolean result = false;
			TElASN1ConstrainedTag EncodedKey = new TElASN1ConstrainedTag();
			try
			{
				if (!EncodedKey.LoadFromBuffer(Buffer))
				{
					throw new EObnoRixError("");
				}
				else
				{
					// Only the first top-level element is inspected; anything after it in the
					// buffer is not read.
					if ((EncodedKey.GetCount() < 1) || (EncodedKey.GetField(0).GetTagId() & 255) != 48 || 
						!EncodedKey.GetField(0).GetIsConstrained())
					{
						throw new EObnoRixError("");
					}
					TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)EncodedKey.GetField(0);
					// Exactly six children are needed: the version and the five values.
					if (CTag.GetCount() != 6)
					{
						throw new EObnoRixError("");
					}
					else
					{
						// I1 runs 0 to 5, so all six children must be primitive tag-2 elements.
						int I1 = -1;
						do
						{
							I1++;
							if ((CTag.GetField(I1).GetTagId() & 255) != 2 || CTag.GetField(I1).GetIsConstrained())
							{
								throw new EObnoRixError("");
							}
						}
						while (I1 < 5);
						TV = ((TElASN1SimpleTag)CTag.GetField(0)).GetContent();
						// The version must be one zero byte; a longer or non-zero version throws.
						if (((TV != null ? TV.length : 0) != 1) || ((TV[0] & 255) != 0))
						{
							throw new EObnoRixError("");
						}
						else
						{
							// Each length minus one is compared with its capacity, so a value with
							// a leading zero byte fits a buffer one byte shorter than its content;
							// a 129-byte P content passes with capacity 128.
							result = (((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0) - 
								1 <= 
								PSize[0] && 
								(((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 
								0) - 1 <= QSize[0] && 
								(((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 
								0) - 1 <= GSize[0] && 
								(((TElASN1SimpleTag)CTag.GetField(4)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(4)).GetContent().length : 
								0) - 1 <= YSize[0] && 
								(((TElASN1SimpleTag)CTag.GetField(5)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(5)).GetContent().length : 
								0) - 1 <= XSize[0];
							PSize[0] = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 
								0;
							QSize[0] = ((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 
								0;
							GSize[0] = ((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 
								0;
							YSize[0] = ((TElASN1SimpleTag)CTag.GetField(4)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(4)).GetContent().length : 
								0;
							XSize[0] = ((TElASN1SimpleTag)CTag.GetField(5)).GetContent() != null ? 
								((TElASN1SimpleTag)CTag.GetField(5)).GetContent().length : 
								0;
							int PInd;
							// A zero first byte is skipped as padding and the size reduced by one;
							// Q, G, Y and X below follow the same rule.
							if ((((TElASN1SimpleTag)CTag.GetField(1)).GetContent()[0] & 255) != 0)
							{
								PInd = 0;
							}
							else
							{
								PInd = 1;
								PSize[0]--;
							}
							int QInd;
							if ((((TElASN1SimpleTag)CTag.GetField(2)).GetContent()[0] & 255) != 0)
							{
								QInd = 0;
							}
							else
							{
								QInd = 1;
								QSize[0]--;
							}
							int GInd;
							if ((((TElASN1SimpleTag)CTag.GetField(3)).GetContent()[0] & 255) != 0)
							{
								GInd = 0;
							}
							else
							{
								GInd = 1;
								GSize[0]--;
							}
							int YInd;
							if ((((TElASN1SimpleTag)CTag.GetField(4)).GetContent()[0] & 255) != 0)
							{
								YInd = 0;
							}
							else
							{
								YInd = 1;
								YSize[0]--;
							}
							int XInd;
							if ((((TElASN1SimpleTag)CTag.GetField(5)).GetContent()[0] & 255) != 0)
							{
								XInd = 0;
							}
							else
							{
								XInd = 1;
								XSize[0]--;
							}
							// Copies start after any padding byte and go into the caller's arrays,
							// which must hold at least the checked capacities.
							if (result)
							{
								SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(1)).GetContent(), PInd, P[0], 0, PSize[0]);
								SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(2)).GetContent(), QInd, Q[0], 0, QSize[0]);
								SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(3)).GetContent(), GInd, G[0], 0, GSize[0]);
								SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(4)).GetContent(), YInd, Y[0], 0, YSize[0]);
								SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(5)).GetContent(), XInd, X[0], 0, XSize[0]);
								return result;
							}
						}
					}
				}
			}
			finally
			{
				TElASN1ConstrainedTag[] EncodedKeyRef = new TElASN1ConstrainedTag[1];
				EncodedKeyRef[0] = EncodedKey;
				SBUtils.FreeAndNil(EncodedKeyRef);
				EncodedKey = EncodedKeyRef[0];
			}
			return result;
		}
		catch (Throwable Ex)
		{
			// Every Throwable, EObnoRixError included, leaves through rethrow, so the method
			// declares none.
			throw rethrow(Ex);
		}
	}
    
    /**
     * Reads a nested layout: a tag-48 element holding a tag-2 version, a tag-48 algorithm element
     * and a tag-4 string. The algorithm element must hold a tag-6 identifier equal to SB_OID_DSA
     * and a tag-48 element with P, Q and G; the tag-4 content is parsed again and must hold
     * exactly one tag-2 element, X. As in the classic reader, leading zero bytes are dropped and
     * values are copied only when every one fits; any mismatch throws.
     */
    static final boolean DecodePrivateKeyJKS(byte[] Buffer, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] G, int[] GSize, byte[][] Y, int[] YSize, byte[][] X, int[] XSize)
	{	
		try
		{
	        byte[] KP = new byte[0];
	        byte[] KG = new byte[0];
	        byte[] KQ = new byte[0];
	        byte[] KX = new byte[0];
	        byte[] KY = new byte[0];
	        boolean result = false;
	        TElASN1ConstrainedTag EncodedKey = new TElASN1ConstrainedTag();
	        try
	        {
	            if (!EncodedKey.LoadFromBuffer(Buffer))
	            {
	                throw new EObnoRixError("");
	            }
	            else
	            {
	                if ((EncodedKey.GetCount() < 1) || (EncodedKey.GetField(0).GetTagId() & 255) != 48 || !EncodedKey.GetField(0).GetIsConstrained())
	                {
	                    throw new EObnoRixError("");
	                }
	                TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)EncodedKey.GetField(0);
	                // CheckType is called with false for the tag-2 and tag-4 children and with
	                // true for the tag-48 one.
	                if ((CTag.GetCount() != 3) || !CTag.GetField(0).CheckType((byte)2, false) || !CTag.GetField(1).CheckType((byte)48, true) || !CTag.GetField(2).CheckType((byte)4, false))
	                {
	                    throw new EObnoRixError("");
	                }
	                TElASN1ConstrainedTag CSubTag = (TElASN1ConstrainedTag)CTag.GetField(1);
	                if ((CSubTag.GetCount() != 2) || !CSubTag.GetField(0).CheckType((byte)6, false) || !CSubTag.GetField(1).CheckType((byte)48, true))
	                {
	                    throw new EObnoRixError("");
	                }
	                // The identifier content must match SB_OID_DSA byte for byte.
	                if (!SBUtils.CompareContent(((TElASN1SimpleTag)CSubTag.GetField(0)).GetContent(), TBufferTypeConst.assign(SBConstants.SB_OID_DSA)))
	                {
	                    throw new EObnoRixError("");
	                }
	                CSubTag = (TElASN1ConstrainedTag)CSubTag.GetField(1);
	                if ((CSubTag.GetCount() != 3) || !CSubTag.GetField(0).CheckType((byte)2, false) || !CSubTag.GetField(1).CheckType((byte)2, false) || !CSubTag.GetField(2).CheckType((byte)2, false))
	                {
	                    throw new EObnoRixError("");
	                }
	                KP = ((TElASN1SimpleTag)CSubTag.GetField(0)).GetContent();
	                KQ = ((TElASN1SimpleTag)CSubTag.GetField(1)).GetContent();
	                KG = ((TElASN1SimpleTag)CSubTag.GetField(2)).GetContent();
	                KX = ((TElASN1SimpleTag)CTag.GetField(2)).GetContent();
	                TElASN1ConstrainedTag XTag = new TElASN1ConstrainedTag();
					try
					{
						// The string's content is itself an encoded element, so a second tag tree
						// is loaded from it and freed in its own finally.
						if (!XTag.LoadFromBuffer(KX, 0, (KX != null ? KX.length : 0)))
						{
							throw new EObnoRixError("");
						}
						else
						{
							if ((XTag.GetCount() != 1) || !XTag.GetField(0).CheckType((byte)2, false))
							{
								throw new EObnoRixError("");
							}
							KX = ((TElASN1SimpleTag)XTag.GetField(0)).GetContent();
						}
					}
					finally
					{
						TElASN1ConstrainedTag[] XTagRef = new TElASN1ConstrainedTag[1];
						XTagRef[0] = XTag;
						SBUtils.FreeAndNil(XTagRef);
						XTag = XTagRef[0];
					}
	                // Y's room is checked against P's length, since Y is computed later and is
	                // reduced mod P.
	                result =     (KP != null ? KP.length : 0) <= PSize[0] && (KQ != null ? KQ.length : 0) <= QSize[0] && (KG != null ? KG.length : 0) <= GSize[0] && (KP != null ? KP.length : 0) <= YSize[0] && (KX != null ? KX.length : 0) <= XSize[0];
	                PSize[0] = KP != null ? KP.length : 0;
	                QSize[0] = KQ != null ? KQ.length : 0;
	                GSize[0] = KG != null ? KG.length : 0;
	                // YSize holds P's length for now and is replaced once Y is computed.
	                YSize[0] = KP != null ? KP.length : 0;
	                XSize[0] = KX != null ? KX.length : 0;
	                if (result)
	                {
	                    // Y is not stored in this format, so it is computed as G ^ X mod P
	                    TLInt[] ref = new TLInt[1];
						SBMath.LCreate(ref);
						TLInt LG = ref[0];
						ref = new TLInt[1];
						SBMath.LCreate(ref);
						TLInt LX = ref[0];
						ref = new TLInt[1];
						SBMath.LCreate(ref);
						TLInt LP = ref[0];
						ref = new TLInt[1];
						SBMath.LCreate(ref);
						TLInt LY = ref[0];
						try
						{
							ref = new TLInt[1];
							ref[0] = LG;
							// These sizes still include any leading zero byte, which does not
							// change the numeric value.
							SBUtils.PointerToLInt(ref, KG, 0, GSize[0]);
							LG = ref[0];
							ref = new TLInt[1];
							ref[0] = LX;
							SBUtils.PointerToLInt(ref, KX, 0, XSize[0]);
							LX = ref[0];
							ref = new TLInt[1];
							ref[0] = LP;
							SBUtils.PointerToLInt(ref, KP, 0, PSize[0]);
							LP = ref[0];
							ref = new TLInt[1];
							ref[0] = LY;
							SBMath.LMModPower(LG, LX, LP, ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), 
								null, false);
							LY = ref[0];
							// Four bytes per 32-bit digit: a 32-digit Y gets a 128-byte buffer.
							YSize[0] = LY.Length << 2;
							KY = (byte[])system.fpc_setlength_dynarr_generic(KY, new byte[YSize[0]], false, true);
							byte[][] KYRef = new byte[1][];
							system.fpc_initialize_array_dynarr(KYRef, 0);
							KYRef[0] = KY;
							int[] YSizeRef = new int[1];
							YSizeRef[0] = YSize[0];
							SBUtils.LIntToPointer(LY, KYRef, 0, YSizeRef);
							KY = KYRef[0];
							YSize[0] = YSizeRef[0];
							// KY is resized again to the size LIntToPointer reports back.
							KY = (byte[])system.fpc_setlength_dynarr_generic(KY, new byte[YSize[0]], false, true);
						}
						finally
						{
							ref = new TLInt[1];
							ref[0] = LG;
							SBMath.LDestroy(ref);
							LG = ref[0];
							ref = new TLInt[1];
							ref[0] = LX;
							SBMath.LDestroy(ref);
							LX = ref[0];
							ref = new TLInt[1];
							ref[0] = LP;
							SBMath.LDestroy(ref);
							LP = ref[0];
							ref = new TLInt[1];
							ref[0] = LY;
							SBMath.LDestroy(ref);
							LY = ref[0];
						}
	                    int PInd;
	                    // Same leading-zero rule as in the classic reader, applied to the stored
	                    // P, Q, G and X and to the computed Y.
	                    if ((KP[0] & 255) != 0)
	                        PInd = 0;
	                    else
	                    {
	                        PInd = 1;
	                        PSize[0]--;
	                    }
	                    int QInd;
	                    if ((KQ[0] & 255) != 0)
	                        QInd = 0;
	                    else
	                    {
	                        QInd = 1;
	                        QSize[0]--;
	                    }
	                    int GInd;
	                    if ((KG[0] & 255) != 0)
	                        GInd = 0;
	                    else
	                    {
	                        GInd = 1;
	                        GSize[0]--;
	                    }
	                    int YInd;
	                    if ((KY[0] & 255) != 0)
	                        YInd = 0;
	                    else
	                    {
	                        YInd = 1;
	                        YSize[0]--;
	                    }
	                    int XInd;
	                    if ((KX[0] & 255) != 0)
	                        XInd = 0;
	                    else
	                    {
	                        XInd = 1;
	                        XSize[0]--;
	                    }
	                    // Copies into the caller's arrays, whose capacities were checked above;
	                    // for Y that check used P's length.
	                    SBUtils.Move(KP, PInd, P[0], 0, PSize[0]);
	                    SBUtils.Move(KQ, QInd, Q[0], 0, QSize[0]);
	                    SBUtils.Move(KG, GInd, G[0], 0, GSize[0]);
	                    SBUtils.Move(KY, YInd, Y[0], 0, YSize[0]);
	                    SBUtils.Move(KX, XInd, X[0], 0, XSize[0]);
	                }
				}
			}
			finally
			{
				TElASN1ConstrainedTag[] EncodedKeyRef = new TElASN1ConstrainedTag[1];
				EncodedKeyRef[0] = EncodedKey;
				SBUtils.FreeAndNil(EncodedKeyRef);
				EncodedKey = EncodedKeyRef[0];
			}
	        return result;
		}
		catch (Throwable Ex)
		{
			// Errors leave through rethrow unchanged, so DecodePrivateKey's handlers see them.
			throw rethrow(Ex);
		}
	}

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is erased, so the cast is not checked at run time and the original Throwable is thrown
        // as it is; the RuntimeException return type only lets callers write throw rethrow(ex).
        throw (T) thrown;
    }
}
