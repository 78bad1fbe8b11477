// Stands in for a missing part of the bundled library: SBMath, the big-integer arithmetic on TLInt.
// The arithmetic hands on to java.math.BigInteger; results go into the caller's TLInt objects.
package ObnoRix.Base;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

import org.freepascal.rtl.TObject;

/**
 * Arithmetic on TLInt, whose Digits hold 32-bit limbs lowest first, with Length counting the limbs
 * in use. Big reads those limbs into an unsigned BigInteger: Digits {5, 1} with Length 2 gives
 * 0x100000005. Each operation computes with BigInteger, and Put writes the absolute value back,
 * growing Digits when it is too short and zeroing the limbs above the new Length. The progress
 * callback is polled once before LMModPower and LIsPrime run, and before each candidate in
 * GenPrime, never during the arithmetic. LRC4Init does nothing, and random values come from one
 * shared SecureRandom.
 */
public class SBMath {
	static final SecureRandom Random = new SecureRandom();

	static BigInteger Big(TLInt A) {
		byte[] b = new byte[A.Length * 4];
		for (int i = 0; i < A.Length; i++) {
			int d = A.Digits[i];
			int p = b.length - 4 * i - 4;
			b[p] = (byte)(d >>> 24);
			b[p + 1] = (byte)(d >>> 16);
			b[p + 2] = (byte)(d >>> 8);
			b[p + 3] = (byte)d;
		}
		return new BigInteger(1, b);
	}

	static void Put(BigInteger V, TLInt[] A) {
		if (A[0] == null)
			A[0] = new TLInt();
		Put(V, A[0]);
	}

	static void Put(BigInteger V, TLInt A) {
		V = V.abs();
		int n = Math.max(1, (V.bitLength() + 31) >>> 5);
		if (n > A.Digits.length)
			A.Digits = new int[n];
		for (int i = 0; i < n; i++)
			A.Digits[i] = V.shiftRight(32 * i).intValue();
		Arrays.fill(A.Digits, n, A.Digits.length, 0);
		A.Length = n;
	}

	// a new number, of value 1
	public static void LCreate(TLInt[] A) {
		A[0] = new TLInt();
		A[0].Digits[0] = 1;
	}

	public static void LDestroy(TLInt[] A) {
		A[0] = null;
	}

	public static void LZero(TLInt[] A) {
		Put(BigInteger.ZERO, A);
	}

	public static void LCopy(TLInt[] P, TLInt A) {
		Put(Big(A), P);
	}

	public static void LSwap(TLInt[] A, TLInt[] B) {
		TLInt T = A[0];
		A[0] = B[0];
		B[0] = T;
	}

	public static void LTrim(TLInt[] A) {
		while (A[0].Length > 1 && A[0].Digits[A[0].Length - 1] == 0)
			A[0].Length--;
	}

	public static void LInit(TLInt[] A, String Hex) {
		Put(Hex == null || Hex.length() == 0 ? BigInteger.ZERO : new BigInteger(Hex, 16), A);
	}

	public static String LToStr(TLInt A) {
		StringBuilder S = new StringBuilder();
		for (int i = A.Length - 1; i >= 0; i--)
			S.append(String.format("%08X", A.Digits[i]));
		return S.toString();
	}

	public static boolean LGreater(TLInt A, TLInt B) {
		return Big(A).compareTo(Big(B)) > 0;
	}

	public static boolean LEqual(TLInt A, TLInt B) {
		return Big(A).equals(Big(B));
	}

	public static boolean LNull(TLInt A) {
		return Big(A).signum() == 0;
	}

	public static boolean LEven(TLInt A) {
		return (A.Digits[0] & 1) == 0;
	}

	public static int LBitCount(TLInt A) {
		return Big(A).bitLength();
	}

	public static boolean LBitSet(TLInt A, int N) {
		return N >= 0 && (N >>> 5) < A.Digits.length && (A.Digits[N >>> 5] >>> (N & 31) & 1) != 0;
	}

	public static void LSetBit(TLInt[] A, int N, boolean Value) {
		BigInteger V = Big(A[0]);
		Put(Value ? V.setBit(N) : V.clearBit(N), A);
	}

	public static void LAdd(TLInt A, TLInt B, TLInt[] C) {
		Put(Big(A).add(Big(B)), C);
	}

	public static void LAdd(TLInt A, int B, TLInt[] C) {
		Put(Big(A).add(BigInteger.valueOf(B & 0xFFFFFFFFL)), C);
	}

	// the callers order the operands so that the difference is not negative
	public static void LSub(TLInt A, TLInt B, TLInt[] C) {
		Put(Big(A).subtract(Big(B)), C);
	}

	public static void LSub(TLInt A, int B, TLInt[] C) {
		Put(Big(A).subtract(BigInteger.valueOf(B & 0xFFFFFFFFL)), C);
	}

	public static void LInc(TLInt[] A) {
		Put(Big(A[0]).add(BigInteger.ONE), A);
	}

	public static void LDec(TLInt[] A) {
		Put(Big(A[0]).subtract(BigInteger.ONE), A);
	}

	public static void LMult(TLInt A, TLInt B, TLInt[] C) {
		Put(Big(A).multiply(Big(B)), C);
	}

	public static void LMultSh(TLInt A, int B, TLInt[] C) {
		Put(Big(A).multiply(BigInteger.valueOf(B & 0xFFFFFFFFL)), C);
	}

	public static void LDiv(TLInt A, TLInt B, TLInt[] C, TLInt[] D) {
		BigInteger[] QR = Big(A).divideAndRemainder(Big(B));
		Put(QR[0], C);
		Put(QR[1], D);
	}

	// A divided by the unsigned B: the quotient into C, the remainder into D
	public static void LDivSh(TLInt A, int B, TLInt C, TLInt D) {
		BigInteger[] QR = Big(A).divideAndRemainder(BigInteger.valueOf(B & 0xFFFFFFFFL));
		Put(QR[0], C);
		Put(QR[1], D);
	}

	public static void LMod(TLInt A, TLInt B, TLInt[] C) {
		Put(Big(A).mod(Big(B)), C);
	}

	public static void LModEx(TLInt A, TLInt B, TLInt[] C) {
		LMod(A, B, C);
	}

	public static void LShl(TLInt[] A) {
		Put(Big(A[0]).shiftLeft(1), A);
	}

	public static void LShlEx(TLInt[] A, int Bits) {
		Put(Big(A[0]).shiftLeft(Bits), A);
	}

	public static void LShr(TLInt[] A) {
		Put(Big(A[0]).shiftRight(1), A);
	}

	public static void LShrEx(TLInt[] A, int Bits) {
		Put(Big(A[0]).shiftRight(Bits), A);
	}

	public static void LShlNum(TLInt A, TLInt B, int Bits) {
		Put(Big(A).shiftLeft(Bits), B);
	}

	public static void LShrNum(TLInt A, TLInt[] B, int Bits) {
		Put(Big(A).shiftRight(Bits), B);
	}

	// C receives gcd(A, B), D the inverse of A modulo B when that gcd is 1 (else zero)
	public static void LGCD(TLInt A, TLInt B, TLInt[] C, TLInt[] D) {
		BigInteger X = Big(A), M = Big(B), G = X.gcd(M);
		Put(G, C);
		Put(G.equals(BigInteger.ONE) && M.signum() > 0 ? X.modInverse(M) : BigInteger.ZERO, D);
	}

	public static boolean MathOperationCanceled(TSBMathProgressFunc ProgressFunc, TObject Data) {
		if (ProgressFunc == null || ProgressFunc.method.code == null)
			return false;
		return !((Boolean)ProgressFunc.invokeObjectFunc(new Object[] { Data }));
	}

	static void CheckCanceled(TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel) {
		if (MathOperationCanceled(ProgressFunc, Data) && RaiseExceptionOnCancel)
			throw new EElMathException("Operation canceled");
	}

	public static void LMModPower(TLInt X, TLInt E, TLInt N, TLInt[] Res, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel) {
		CheckCanceled(ProgressFunc, Data, RaiseExceptionOnCancel);
		Put(Big(X).modPow(Big(E), Big(N)), Res);
	}

	public static boolean LIsPrime(TLInt P, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel) {
		CheckCanceled(ProgressFunc, Data, RaiseExceptionOnCancel);
		return Big(P).isProbablePrime(80);
	}

	// Limbs random 32-bit limbs
	public static void LGenerate(TLInt[] A, int Limbs) {
		Put(new BigInteger(Limbs * 32, Random), A);
	}

	// a prime of Limbs 32-bit limbs with the top bit set; an RSA prime also has its second bit set
	public static boolean LGenPrime(TLInt P, int Limbs, boolean RSAPrime, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel) {
		return GenPrime(P, Limbs * 32, RSAPrime, ProgressFunc, Data, RaiseExceptionOnCancel);
	}

	// a prime of exactly Bits bits
	public static boolean LGenPrimeEx(TLInt P, int Bits, boolean RSAPrime, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel) {
		return GenPrime(P, Bits, RSAPrime, ProgressFunc, Data, RaiseExceptionOnCancel);
	}

	static boolean GenPrime(TLInt P, int Bits, boolean RSAPrime, TSBMathProgressFunc ProgressFunc, TObject Data, boolean RaiseExceptionOnCancel) {
		BigInteger V;
		do {
			if (MathOperationCanceled(ProgressFunc, Data)) {
				if (RaiseExceptionOnCancel)
					throw new EElMathException("Operation canceled");
				return false;
			}
			V = new BigInteger(Bits, 80, Random);
		} while (RSAPrime && Bits > 1 && !V.testBit(Bits - 2));
		Put(V, P);
		return true;
	}

	public static void LRC4Init(TRC4RandomContext Context) {
	}

	// a signed big-endian value (as BigInteger.toByteArray gives) to an unsigned one
	public static byte[] JavaIntToSBBInt(byte[] V) {
		return V.length > 1 && V[0] == 0 ? Arrays.copyOfRange(V, 1, V.length) : V;
	}

	// an unsigned big-endian value to a signed one
	public static byte[] SBBIntToJavaInt(byte[] V) {
		if (V.length == 0 || (V[0] & 0x80) == 0)
			return V;
		byte[] R = new byte[V.length + 1];
		System.arraycopy(V, 0, R, 1, V.length);
		return R;
	}
}
