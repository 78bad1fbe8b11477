package ObnoRix.Base;

public final class SBECMath
{

    /**
     * Computes C = A / B modulo P without a separate inverse. Every step on U is mirrored on G1
     * and every step on V on G2; when U or V reaches one, its partner holds the quotient.
     */
    public static final void FpDiv(TLInt A, TLInt B, TLInt P, TLInt[] C, int Field)
    {
        TLInt[] tlis = new TLInt[1];
        SBMath.LCreate(tlis);

        TLInt U = tlis[0];
        TLInt[] tlis1 = new TLInt[1];
        SBMath.LCreate(tlis1);

        TLInt V = tlis1[0];
        TLInt[] tlis2 = new TLInt[1];
        SBMath.LCreate(tlis2);

        TLInt G1 = tlis2[0];
        TLInt[] tlis3 = new TLInt[1];
        SBMath.LCreate(tlis3);

        TLInt G2 = tlis3[0];
        // Each call gets a one-element array so the callee can replace the object. The local is
        // read back afterwards, and dropping that write-back would leave it stale.
        TLInt[] _U_ = new TLInt[1];
        _U_[0] = U;
        SBMath.LCopy(_U_, B);
        U = _U_[0];
        TLInt[] _V_ = new TLInt[1];
        _V_[0] = V;
        SBMath.LCopy(_V_, P);
        V = _V_[0];
        TLInt[] _G1_ = new TLInt[1];
        _G1_[0] = G1;
        SBMath.LCopy(_G1_, A);
        G1 = _G1_[0];
        TLInt[] _G2_ = new TLInt[1];
        _G2_[0] = G2;
        FpZero(_G2_, P);
        G2 = _G2_[0];

        // Stops as soon as either side is one; if B is already one, no step runs and C is A.
        while (!FpIsOne(U, P) && !FpIsOne(V, P)) {
            while ((U.Digits[0] & 1) == 0) {
                TLInt[] _U_1 = new TLInt[1];
                _U_1[0] = U;
                FpDiv2(U, P, _U_1);
                U = _U_1[0];
                TLInt[] _G1_1 = new TLInt[1];
                _G1_1[0] = G1;
                FpDiv2(G1, P, _G1_1);
                G1 = _G1_1[0];
            }

            while ((V.Digits[0] & 1) == 0) {
                TLInt[] _V_1 = new TLInt[1];
                _V_1[0] = V;
                FpDiv2(V, P, _V_1);
                V = _V_1[0];
                TLInt[] _G2_1 = new TLInt[1];
                _G2_1[0] = G2;
                FpDiv2(G2, P, _G2_1);
                G2 = _G2_1[0];
            }

            if (FpCmp(U, V, P) >= 0) {
                TLInt[] _U_2 = new TLInt[1];
                _U_2[0] = U;
                FpSub(U, V, P, _U_2);
                U = _U_2[0];
                TLInt[] _G1_2 = new TLInt[1];
                _G1_2[0] = G1;
                FpSub(G1, G2, P, _G1_2);
                G1 = _G1_2[0];
            } else {
                TLInt[] _V_2 = new TLInt[1];
                _V_2[0] = V;
                FpSub(V, U, P, _V_2);
                V = _V_2[0];
                TLInt[] _G2_2 = new TLInt[1];
                _G2_2[0] = G2;
                FpSub(G2, G1, P, _G2_2);
                G2 = _G2_2[0];
            }
        }

        if (FpIsOne(U, P)) {
            TLInt tlint = C[0];
            TLInt[] _C_ = new TLInt[1];
            _C_[0] = tlint;
            SBMath.LCopy(_C_, G1);
            C[0] = _C_[0];
        } else {
            TLInt tlint1 = C[0];
            TLInt[] _C_ = new TLInt[1];
            _C_[0] = tlint1;
            SBMath.LCopy(_C_, G2);
            C[0] = _C_[0];
        }

        // Forces the quotient to exactly P.Length digits, whichever partner was copied.
        C[0].Length = P.Length;

        // Only the four temporaries are destroyed; C[0] belongs to the caller.
        TLInt[] _U_3 = new TLInt[1];
        _U_3[0] = U;
        SBMath.LDestroy(_U_3);
        U = _U_3[0];
        TLInt[] _U_4 = new TLInt[1];
        _U_4[0] = V;
        SBMath.LDestroy(_U_4);
        V = _U_4[0];
        TLInt[] _U_5 = new TLInt[1];
        _U_5[0] = G1;
        SBMath.LDestroy(_U_5);
        G1 = _U_5[0];
        TLInt[] _U_6 = new TLInt[1];
        _U_6[0] = G2;
        SBMath.LDestroy(_U_6);
        G2 = _U_6[0];
    }

    public static final void F2mPZero(TLInt[] A, TLInt P)
    {
        A[0].Length = P.Length;
        for (int j = 0; j < A[0].Length; j++)
            A[0].Digits[j] = 0;

    }

    /**
     * Digit 0 is written regardless of length, so P.Length must be at least one and Digits must
     * hold P.Length entries.
     */
    public static final void F2mPOne(TLInt[] A, TLInt P)
    {
        A[0].Length = P.Length;
        A[0].Digits[0] = 1;
        for (int i = 1; i < A[0].Length; i++)
            A[0].Digits[i] = 0;

    }

    /**
     * Looks only at the low P.Length digits; A.Length is ignored.
     */
    public static final boolean F2mPIsZero(TLInt A, TLInt P)
    {
        boolean result = false;
        for (int i = 0; i < P.Length; i++)
            if (A.Digits[i] != 0)
                return result;

        result = true;
        return result;
    }

    public static final boolean F2mPIsOne(TLInt A, TLInt P)
    {
        boolean result = false;
        if (A.Digits[0] == 1) {
            for (int i = 1; i < P.Length; i++)
                if (A.Digits[i] != 0)
                    return result;

        } else {
            return result;
        }
        result = true;
        return result;
    }

    /**
     * Returns 1 when A > B, -1 when A < B and 0 when equal, over the low P.Length digits only.
     */
    public static final int F2mPCmp(TLInt A, TLInt B, TLInt P)
    {
        int result = 0;
        // unsigned comparison, most significant digit first
        for (int i = P.Length - 1; i >= 0; i--) {
            // XOR with the sign bit makes signed order match unsigned: 0xFFFFFFFF becomes
            // 0x7FFFFFFF, above 0x00000001's 0x80000001.
            if ((B.Digits[i] ^ 0x80000000) > (A.Digits[i] ^ 0x80000000)) {
                result = -1;
                return result;
            }
            if ((B.Digits[i] ^ 0x80000000) < (A.Digits[i] ^ 0x80000000)) {
                result = 1;
                return result;
            }
        }
        return result;
    }

    /**
     * Addition in GF(2)[x] is XOR with no carries. Each digit is read before its own slot is
     * written, so C may be A or B, as the division loops require.
     */
    public static final void F2mPAdd(TLInt A, TLInt B, TLInt P, TLInt[] C)
    {
        C[0].Length = P.Length;
        for (int j = 0; j < C[0].Length; j++)
            C[0].Digits[j] = B.Digits[j] ^ A.Digits[j];

    }

    /**
     * Field codes 24838 to 24842 select the dedicated reducers B163 through B571 in that order.
     * Any other code, smaller ones included, reduces by P through F2mPReduceCustom.
     */
    public static final void F2mPReduce(TLInt[] A, TLInt P, int Field)
    {
        if (Field >= 24838) {
            int _Field_ = Field;
            int _Field_1 = _Field_ - 24838;
            if (_Field_1 == 0) {
                TLInt[] _A_ = new TLInt[1];
                _A_[0] = A[0];
                NISTB163Reduce(_A_);
                A[0] = _A_[0];
                return;
            }
            _Field_1--;
            if (_Field_1 == 0) {
                TLInt[] _A_1 = new TLInt[1];
                _A_1[0] = A[0];
                NISTB233Reduce(_A_1);
                A[0] = _A_1[0];
                return;
            }
            _Field_1--;
            if (_Field_1 == 0) {
                TLInt[] _A_2 = new TLInt[1];
                _A_2[0] = A[0];
                NISTB283Reduce(_A_2);
                A[0] = _A_2[0];
                return;
            }
            _Field_1--;
            if (_Field_1 == 0) {
                TLInt[] _A_3 = new TLInt[1];
                _A_3[0] = A[0];
                NISTB409Reduce(_A_3);
                A[0] = _A_3[0];
                return;
            }
            _Field_1--;
            if (_Field_1 == 0) {
                TLInt[] _A_4 = new TLInt[1];
                _A_4[0] = A[0];
                NISTB571Reduce(_A_4);
                A[0] = _A_4[0];
                return;
            }
        }
        TLInt[] _A_5 = new TLInt[1];
        _A_5[0] = A[0];
        F2mPReduceCustom(_A_5, P);
        A[0] = _A_5[0];
    }

    /**
     * Carry-less shift-and-XOR product, then reduced through Field and P. C is zeroed before A is
     * copied into T1, so C must not be A or B. T1 is caller-supplied scratch and is overwritten.
     */
    public static final void F2mPMul(TLInt A, TLInt B, TLInt P, TLInt[] T1, TLInt[] C, int Field)
    {
        TLInt[] _C_ = new TLInt[1];
        _C_[0] = C[0];
        F2mPZero(_C_, P);
        C[0] = _C_[0];
        // Unreduced product of two n-digit polynomials needs at most 2n digits, plus one spare; n
        // = 6 gives 13. C's Digits must have that capacity.
        C[0].Length = (A.Length << 1) + 1;
        for (int k = 0; k < (A.Length << 1) + 1; k++)
            C[0].Digits[k] = 0;

        TLInt[] _T1_ = new TLInt[1];
        _T1_[0] = T1[0];
        SBMath.LCopy(_T1_, A);
        T1[0] = _T1_[0];
        int i = 1;
        // i is the mask for bit j. When digit k of B has bit j set, T1 (A after j shifts) is XORed
        // in at word offset k, adding A·x^(32k+j).
        for (int j = 0; j < 32; j++) {
            for (int k = 0; k < B.Length; k++)
                if ((B.Digits[k] & i) != 0) {
                    for (int i1 = 0; i1 < T1[0].Length; i1++)
                        C[0].Digits[i1 + k] ^= T1[0].Digits[i1];

                }

            TLInt[] _T1_1 = new TLInt[1];
            _T1_1[0] = T1[0];
            SBMath.LShl(_T1_1);
            T1[0] = _T1_1[0];
            i <<= 1;
        }
        TLInt[] _C_1 = new TLInt[1];
        _C_1[0] = C[0];
        F2mPReduce(_C_1, P, Field);
        C[0] = _C_1[0];
    }

    /**
     * Digit j of A fills output digits 2j (low 16 bits) and 2j+1 (high 16 bits), one lookup per
     * byte, so each table entry must fit in 16 bits. C must not be A: at j = 0 digit 1 would be
     * overwritten before it is read.
     */
    public static final void F2mPSqr(TLInt A, TLInt P, TLInt[] C, int Field)
    {
        C[0].Length = A.Length << 1;
        for (int j = 0; j < A.Length; j++) {
            C[0].Digits[(j << 1) + 1 - 1] = F2M_SQR_TABLE[A.Digits[j] >>> 8 & 0xff] << 16 | F2M_SQR_TABLE[A.Digits[j] & 0xff];
            C[0].Digits[(j << 1) + 2 - 1] = F2M_SQR_TABLE[A.Digits[j] >>> 24 & 0xff] << 16 | F2M_SQR_TABLE[A.Digits[j] >>> 16 & 0xff];
        }

        TLInt[] _C_ = new TLInt[1];
        _C_[0] = C[0];
        F2mPReduce(_C_, P, Field);
        C[0] = _C_[0];
    }

    static int[] F2M_SQR_TABLE = new int[256];

    /**
     * Divides by x modulo P. When bit 0 is set, P is added first; P's own bit 0 being set clears
     * it, so the right shift drops nothing. One-digit example, P = 1011 (x^3+x+1), A = 0001: (1011
     * ^ 0001) >>> 1 = 0101, and x·(x^2+1) = x^3+x ≡ 1.
     */
    public static final void F2mPDivX(TLInt A, TLInt P, TLInt[] C)
    {
        int i = 0;
        if ((A.Digits[i] & 1) != 0) {
            // Each output digit takes its top bit from digit j and its low 31 bits from digit j-1.
            // Both are read before slot j-1 is written, so C may be A. Length is not set here; C
            // keeps its own.
            for (int j = 1; j < P.Length; j++)
                C[0].Digits[j - 1] = (P.Digits[j + 1 - 1] ^ A.Digits[j + 1 - 1]) << 31 | (P.Digits[j - 1] ^ A.Digits[j - 1]) >>> 1;

            C[0].Digits[P.Length - 1] = (P.Digits[P.Length - 1] ^ A.Digits[P.Length - 1]) >>> 1;
        } else {
            for (int j = 1; j < P.Length; j++)
                C[0].Digits[j - 1] = A.Digits[j + 1 - 1] << 31 | A.Digits[j - 1] >>> 1;

            C[0].Digits[P.Length - 1] = A.Digits[P.Length - 1] >>> 1;
        }
    }

    /**
     * Computes C = A / B modulo P by binary Euclid. G1 follows U and G2 follows V, each getting
     * the same halvings and additions, so when U or V reaches one its partner is the quotient. B
     * must be nonzero modulo P: a zero U stays even under F2mPDivX, and the first inner loop never
     * ends.
     */
    public static final void F2mPDiv(TLInt A, TLInt B, TLInt P, TLInt[] C)
    {
        TLInt[] tlis = new TLInt[1];
        SBMath.LCreate(tlis);

        TLInt U = tlis[0];
        TLInt[] tlis1 = new TLInt[1];
        SBMath.LCreate(tlis1);

        TLInt V = tlis1[0];
        TLInt[] tlis2 = new TLInt[1];
        SBMath.LCreate(tlis2);

        TLInt G1 = tlis2[0];
        TLInt[] tlis3 = new TLInt[1];
        SBMath.LCreate(tlis3);

        TLInt G2 = tlis3[0];
        TLInt[] _U_ = new TLInt[1];
        _U_[0] = U;
        SBMath.LCopy(_U_, B);
        U = _U_[0];
        TLInt[] _V_ = new TLInt[1];
        _V_[0] = V;
        SBMath.LCopy(_V_, P);
        V = _V_[0];
        TLInt[] _G1_ = new TLInt[1];
        _G1_[0] = G1;
        SBMath.LCopy(_G1_, A);
        G1 = _G1_[0];
        // F2mPDivX leaves Length alone, so G1 needs P.Length before any halving. Otherwise a
        // quotient reached without an addition would keep A's length.
        G1.Length = P.Length;
        TLInt[] _G2_ = new TLInt[1];
        _G2_[0] = G2;
        F2mPZero(_G2_, P);
        G2 = _G2_[0];
        while (!F2mPIsOne(U, P) && !F2mPIsOne(V, P)) {
            while ((U.Digits[0] & 1) == 0) {
                TLInt[] _U_1 = new TLInt[1];
                _U_1[0] = U;
                F2mPDivX(U, P, _U_1);
                U = _U_1[0];
                TLInt[] _G1_1 = new TLInt[1];
                _G1_1[0] = G1;
                F2mPDivX(G1, P, _G1_1);
                G1 = _G1_1[0];
            }

            while ((V.Digits[0] & 1) == 0) {
                TLInt[] _V_1 = new TLInt[1];
                _V_1[0] = V;
                F2mPDivX(V, P, _V_1);
                V = _V_1[0];
                TLInt[] _G2_1 = new TLInt[1];
                _G2_1[0] = G2;
                F2mPDivX(G2, P, _G2_1);
                G2 = _G2_1[0];
            }

            // U > V as integers means deg U ≥ deg V, so adding V cannot raise U's degree. A tie
            // goes to the else branch.
            if (F2mPCmp(U, V, P) == 1) {
                TLInt[] _U_2 = new TLInt[1];
                _U_2[0] = U;
                F2mPAdd(U, V, P, _U_2);
                U = _U_2[0];
                TLInt[] _G1_2 = new TLInt[1];
                _G1_2[0] = G1;
                F2mPAdd(G1, G2, P, _G1_2);
                G1 = _G1_2[0];
            } else {
                TLInt[] _V_2 = new TLInt[1];
                _V_2[0] = V;
                F2mPAdd(V, U, P, _V_2);
                V = _V_2[0];
                TLInt[] _G2_2 = new TLInt[1];
                _G2_2[0] = G2;
                F2mPAdd(G2, G1, P, _G2_2);
                G2 = _G2_2[0];
            }
        }

        // With P = 1011, A = 0001 and B = 0010, one halving turns U into 1 and G1 into 0101, which
        // is the result.
        if (F2mPIsOne(U, P)) {
            TLInt tlint = C[0];
            TLInt[] _C_ = new TLInt[1];
            _C_[0] = tlint;
            SBMath.LCopy(_C_, G1);
            C[0] = _C_[0];
        } else {
            TLInt tlint1 = C[0];
            TLInt[] _C_ = new TLInt[1];
            _C_[0] = tlint1;
            SBMath.LCopy(_C_, G2);
            C[0] = _C_[0];
        }

        TLInt[] _U_3 = new TLInt[1];
        _U_3[0] = U;
        SBMath.LDestroy(_U_3);
        U = _U_3[0];
        TLInt[] _U_4 = new TLInt[1];
        _U_4[0] = V;
        SBMath.LDestroy(_U_4);
        V = _U_4[0];
        TLInt[] _U_5 = new TLInt[1];
        _U_5[0] = G1;
        SBMath.LDestroy(_U_5);
        G1 = _U_5[0];
        TLInt[] _U_6 = new TLInt[1];
        _U_6[0] = G2;
        SBMath.LDestroy(_U_6);
        G2 = _U_6[0];
    }

    /**
     * Same loop as F2mPDiv with G1 starting at one, so C = 1/A modulo P; A = 0010 with P = 1011
     * gives 0101. A zero A never terminates.
     */
    public static final void F2mPInv(TLInt A, TLInt P, TLInt[] C)
    {
        TLInt[] tlis = new TLInt[1];
        SBMath.LCreate(tlis);

        TLInt U = tlis[0];
        TLInt[] tlis1 = new TLInt[1];
        SBMath.LCreate(tlis1);

        TLInt V = tlis1[0];
        TLInt[] tlis2 = new TLInt[1];
        SBMath.LCreate(tlis2);

        TLInt G1 = tlis2[0];
        TLInt[] tlis3 = new TLInt[1];
        SBMath.LCreate(tlis3);

        TLInt G2 = tlis3[0];
        TLInt[] _U_ = new TLInt[1];
        _U_[0] = U;
        SBMath.LCopy(_U_, A);
        U = _U_[0];
        TLInt[] _V_ = new TLInt[1];
        _V_[0] = V;
        SBMath.LCopy(_V_, P);
        V = _V_[0];
        TLInt[] _G1_ = new TLInt[1];
        _G1_[0] = G1;
        F2mPOne(_G1_, P);
        G1 = _G1_[0];
        TLInt[] _G2_ = new TLInt[1];
        _G2_[0] = G2;
        F2mPZero(_G2_, P);
        G2 = _G2_[0];
        while (!F2mPIsOne(U, P) && !F2mPIsOne(V, P)) {
            while ((U.Digits[0] & 1) == 0) {
                TLInt[] _U_1 = new TLInt[1];
                _U_1[0] = U;
                F2mPDivX(U, P, _U_1);
                U = _U_1[0];
                TLInt[] _G1_1 = new TLInt[1];
                _G1_1[0] = G1;
                F2mPDivX(G1, P, _G1_1);
                G1 = _G1_1[0];
            }

            while ((V.Digits[0] & 1) == 0) {
                TLInt[] _V_1 = new TLInt[1];
                _V_1[0] = V;
                F2mPDivX(V, P, _V_1);
                V = _V_1[0];
                TLInt[] _G2_1 = new TLInt[1];
                _G2_1[0] = G2;
                F2mPDivX(G2, P, _G2_1);
                G2 = _G2_1[0];
            }

            if (F2mPCmp(U, V, P) == 1) {
                TLInt[] _U_2 = new TLInt[1];
                _U_2[0] = U;
                F2mPAdd(U, V, P, _U_2);
                U = _U_2[0];
                TLInt[] _G1_2 = new TLInt[1];
                _G1_2[0] = G1;
                F2mPAdd(G1, G2, P, _G1_2);
                G1 = _G1_2[0];
            } else {
                TLInt[] _V_2 = new TLInt[1];
                _V_2[0] = V;
                F2mPAdd(V, U, P, _V_2);
                V = _V_2[0];
                TLInt[] _G2_2 = new TLInt[1];
                _G2_2[0] = G2;
                F2mPAdd(G2, G1, P, _G2_2);
                G2 = _G2_2[0];
            }
        }

        if (F2mPIsOne(U, P)) {
            TLInt tlint = C[0];
            TLInt[] _C_ = new TLInt[1];
            _C_[0] = tlint;
            SBMath.LCopy(_C_, G1);
            C[0] = _C_[0];
        } else {
            TLInt tlint1 = C[0];
            TLInt[] _C_ = new TLInt[1];
            _C_[0] = tlint1;
            SBMath.LCopy(_C_, G2);
            C[0] = _C_[0];
        }

        TLInt[] _U_3 = new TLInt[1];
        _U_3[0] = U;
        SBMath.LDestroy(_U_3);
        U = _U_3[0];
        TLInt[] _U_4 = new TLInt[1];
        _U_4[0] = V;
        SBMath.LDestroy(_U_4);
        V = _U_4[0];
        TLInt[] _U_5 = new TLInt[1];
        _U_5[0] = G1;
        SBMath.LDestroy(_U_5);
        G1 = _U_5[0];
        TLInt[] _U_6 = new TLInt[1];
        _U_6[0] = G2;
        SBMath.LDestroy(_U_6);
        G2 = _U_6[0];
    }
}
