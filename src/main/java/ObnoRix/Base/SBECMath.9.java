package ObnoRix.Base;

/**
 * Static reductions of multi-digit values held in TLInt; Digits[k] holds the 32-bit digit of
 * weight 2^(32k). A is a one-element holder, and the reduced value ends up in A[0].
 */
public final class SBECMath 
{



    
    // Modular reduction for curve NIST P-384 P = 2^384 - 2^128 - 2^96 + 2^32 - 1
    static final void NISTP384MOD(final TLInt[] A, final TLInt P, TLInt Tmp1, final TLInt Tmp2)
    {
        int i;
        // Extend A to the full size (24 digits)
        if (A[0].Length + 1 <= 24)
        {
            for (i = A[0].Length + 1; i <= 24; i++)
                A[0].Digits[(i)-1] = 0;
        }
        Tmp1.Length = 12;
        Tmp2.Length = 12;
        // Uses 2^384 ≡ 2^128 + 2^96 - 2^32 + 1 (mod P) to fold the high digits a12..a23 into 12
        // digits through the sums and subtractions below. Example: a12 lands at digits 0, 3 and 4
        // through the additions and is subtracted at digit 1.
        Tmp1.Digits[0] = A[0].Digits[0]; //00 +
        Tmp1.Digits[1] = A[0].Digits[1];
        Tmp1.Digits[2] = A[0].Digits[2];
        Tmp1.Digits[3] = A[0].Digits[3];
        Tmp1.Digits[4] = A[0].Digits[4];
        Tmp1.Digits[5] = A[0].Digits[5];
        Tmp1.Digits[6] = A[0].Digits[6];
        Tmp1.Digits[7] = A[0].Digits[7];
        Tmp1.Digits[8] = A[0].Digits[8];
        Tmp1.Digits[9] = A[0].Digits[9];
        Tmp1.Digits[10] = A[0].Digits[10];
        Tmp1.Digits[11] = A[0].Digits[11];
        Tmp2.Digits[0] = 0; //00 +
        Tmp2.Digits[1] = 0;
        Tmp2.Digits[2] = 0;
        Tmp2.Digits[3] = 0;
        Tmp2.Digits[4] = A[0].Digits[21];
        Tmp2.Digits[5] = A[0].Digits[22];
        Tmp2.Digits[6] = A[0].Digits[23];
        Tmp2.Digits[7] = 0;
        Tmp2.Digits[8] = 0;
        Tmp2.Digits[9] = 0;
        Tmp2.Digits[10] = 0;
        Tmp2.Digits[11] = 0;
        {
            // LAdd returns its result through a one-element array, and Tmp1 is read back from it.
            final TLInt[] holder = new TLInt[1];
            holder[0] = Tmp1;
            // This vector is added twice, giving 2*(a21,a22,a23) at digits 4..6.
            SBMath.LAdd(Tmp1, Tmp2, holder);
            Tmp1 = holder[0];
        }
        
        {
            final TLInt[] holder1 = new TLInt[1];
            holder1[0] = Tmp1;
            SBMath.LAdd(Tmp1, Tmp2, holder1);
            Tmp1 = holder1[0];
        }
        Tmp2.Digits[0] = A[0].Digits[12]; //12 +
        Tmp2.Digits[1] = A[0].Digits[13];
        Tmp2.Digits[2] = A[0].Digits[14];
        Tmp2.Digits[3] = A[0].Digits[15];
        Tmp2.Digits[4] = A[0].Digits[16];
        Tmp2.Digits[5] = A[0].Digits[17];
        Tmp2.Digits[6] = A[0].Digits[18];
        Tmp2.Digits[7] = A[0].Digits[19];
        Tmp2.Digits[8] = A[0].Digits[20];
        Tmp2.Digits[9] = A[0].Digits[21];
        Tmp2.Digits[10] = A[0].Digits[22];
        Tmp2.Digits[11] = A[0].Digits[23];
        {
            final TLInt[] holder2 = new TLInt[1];
            holder2[0] = Tmp1;
            SBMath.LAdd(Tmp1, Tmp2, holder2);
            Tmp1 = holder2[0];
        }
        Tmp2.Digits[0] = A[0].Digits[21]; //21 +
        Tmp2.Digits[1] = A[0].Digits[22];
        Tmp2.Digits[2] = A[0].Digits[23];
        Tmp2.Digits[3] = A[0].Digits[12];
        Tmp2.Digits[4] = A[0].Digits[13];
        Tmp2.Digits[5] = A[0].Digits[14];
        Tmp2.Digits[6] = A[0].Digits[15];
        Tmp2.Digits[7] = A[0].Digits[16];
        Tmp2.Digits[8] = A[0].Digits[17];
        Tmp2.Digits[9] = A[0].Digits[18];
        Tmp2.Digits[10] = A[0].Digits[19];
        Tmp2.Digits[11] = A[0].Digits[20];
        {
            final TLInt[] holder3 = new TLInt[1];
            holder3[0] = Tmp1;
            SBMath.LAdd(Tmp1, Tmp2, holder3);
            Tmp1 = holder3[0];
        }
        Tmp2.Digits[0] = 0; //00 +
        Tmp2.Digits[1] = A[0].Digits[23];
        Tmp2.Digits[2] = 0;
        Tmp2.Digits[3] = A[0].Digits[20];
        Tmp2.Digits[4] = A[0].Digits[12];
        Tmp2.Digits[5] = A[0].Digits[13];
        Tmp2.Digits[6] = A[0].Digits[14];
        Tmp2.Digits[7] = A[0].Digits[15];
        Tmp2.Digits[8] = A[0].Digits[16];
        Tmp2.Digits[9] = A[0].Digits[17];
        Tmp2.Digits[10] = A[0].Digits[18];
        Tmp2.Digits[11] = A[0].Digits[19];
        {
            final TLInt[] holder4 = new TLInt[1];
            holder4[0] = Tmp1;
            SBMath.LAdd(Tmp1, Tmp2, holder4);
            Tmp1 = holder4[0];
        }
        // Digits 0 and 2 keep the zeros written for the previous vector.
        Tmp2.Digits[1] = 0; //00 +
        Tmp2.Digits[3] = 0;
        Tmp2.Digits[4] = A[0].Digits[20];
        Tmp2.Digits[5] = A[0].Digits[21];
        Tmp2.Digits[6] = A[0].Digits[22];
        Tmp2.Digits[7] = A[0].Digits[23];
        Tmp2.Digits[8] = 0;
        Tmp2.Digits[9] = 0;
        Tmp2.Digits[10] = 0;
        Tmp2.Digits[11] = 0;
        {
            final TLInt[] holder5 = new TLInt[1];
            holder5[0] = Tmp1;
            SBMath.LAdd(Tmp1, Tmp2, holder5);
            Tmp1 = holder5[0];
        }
        // Digits 1, 2 and 8..11 keep the zeros written above.
        Tmp2.Digits[0] = A[0].Digits[20]; //20 +
        Tmp2.Digits[3] = A[0].Digits[21];
        Tmp2.Digits[4] = A[0].Digits[22];
        Tmp2.Digits[5] = A[0].Digits[23];
        Tmp2.Digits[6] = 0;
        Tmp2.Digits[7] = 0;
        {
            final TLInt[] holder6 = new TLInt[1];
            holder6[0] = Tmp1;
            SBMath.LAdd(Tmp1, Tmp2, holder6);
            Tmp1 = holder6[0];
        }
        Tmp2.Digits[0] = A[0].Digits[23]; //23 +
        Tmp2.Digits[1] = A[0].Digits[12];
        Tmp2.Digits[2] = A[0].Digits[13];
        Tmp2.Digits[3] = A[0].Digits[14];
        Tmp2.Digits[4] = A[0].Digits[15];
        Tmp2.Digits[5] = A[0].Digits[16];
        Tmp2.Digits[6] = A[0].Digits[17];
        Tmp2.Digits[7] = A[0].Digits[18];
        Tmp2.Digits[8] = A[0].Digits[19];
        Tmp2.Digits[9] = A[0].Digits[20];
        Tmp2.Digits[10] = A[0].Digits[21];
        Tmp2.Digits[11] = A[0].Digits[22];
        // Tmp2.Length must match its top non-zero digit before LGreater compares it with Tmp1.
        for (i = 12; i >= 1 && Tmp2.Digits[(i)-1] == 0; i--)
            ;
        Tmp2.Length = i;
        // Adding P first keeps Tmp1 - Tmp2 non-negative without changing the value mod P.
        if (SBMath.LGreater(Tmp2, Tmp1))
        {
            final TLInt[] holder7 = new TLInt[1];
            holder7[0] = Tmp1;
            SBMath.LAdd(Tmp1, P, holder7);
            Tmp1 = holder7[0];
        }
        {
            final TLInt[] holder7 = new TLInt[1];
            holder7[0] = Tmp1;
            SBMath.LSub(Tmp1, Tmp2, holder7);
            Tmp1 = holder7[0];
        }
        Tmp2.Digits[0] = 0; // 00-
        Tmp2.Digits[1] = A[0].Digits[20];
        Tmp2.Digits[2] = A[0].Digits[21];
        Tmp2.Digits[3] = A[0].Digits[22];
        Tmp2.Digits[4] = A[0].Digits[23];
        Tmp2.Digits[5] = 0;
        Tmp2.Digits[6] = 0;
        Tmp2.Digits[7] = 0;
        Tmp2.Digits[8] = 0;
        Tmp2.Digits[9] = 0;
        Tmp2.Digits[10] = 0;
        Tmp2.Digits[11] = 0;
        for (i = 12; i >= 1 && Tmp2.Digits[(i)-1] == 0; i--)
            ;
        Tmp2.Length = i;
        if (SBMath.LGreater(Tmp2, Tmp1))
        {
            final TLInt[] holder8 = new TLInt[1];
            holder8[0] = Tmp1;
            SBMath.LAdd(Tmp1, P, holder8);
            Tmp1 = holder8[0];
        }
        {
            final TLInt[] holder8 = new TLInt[1];
            holder8[0] = Tmp1;
            SBMath.LSub(Tmp1, Tmp2, holder8);
            Tmp1 = holder8[0];
        }
        Tmp2.Digits[1] = 0; //00 -
        Tmp2.Digits[2] = 0;
        Tmp2.Digits[3] = A[0].Digits[23];
        for (i = 12; i >= 1 && Tmp2.Digits[(i)-1] == 0; i--)
            ;
        Tmp2.Length = i;
        if (SBMath.LGreater(Tmp2, Tmp1))
        {
            final TLInt[] holder9 = new TLInt[1];
            holder9[0] = Tmp1;
            SBMath.LAdd(Tmp1, P, holder9);
            Tmp1 = holder9[0];
        }
        {
            final TLInt[] holder9 = new TLInt[1];
            holder9[0] = Tmp1;
            SBMath.LSub(Tmp1, Tmp2, holder9);
            Tmp1 = holder9[0];
        }
        // Trim high zero digits so LGreater sees the true size of Tmp1 before the final
        // subtractions of P.
        for (i = Tmp1.Length; i >= 1 && Tmp1.Digits[(i)-1] == 0; i--)
            ;
        Tmp1.Length = i;
        while (SBMath.LGreater(Tmp1, P))
        {
            final TLInt[] holder10 = new TLInt[1];
            holder10[0] = Tmp1;
            SBMath.LSub(Tmp1, P, holder10);
            Tmp1 = holder10[0];
        }
        {
            // Tmp1 is a local reference that is reassigned after every call, so the result reaches
            // the caller only through this copy into A[0].
            final TLInt[] holder11 = new TLInt[1];
            holder11[0] = A[0];
            SBMath.LCopy(holder11, Tmp1);
            A[0] = holder11[0];
        }
    }

    // Modular reduction for curve NIST P-521 P = 2^521 - 1
    static final void NISTP521MOD(final TLInt[] A, final TLInt P, final TLInt Tmp1, final TLInt Tmp2)
    {
        int i;
        // Extend A to the full size (35 digits)
        if (A[0].Length + 1 <= 35)
        {
            for (i = A[0].Length + 1; i <= 35; i++)
                A[0].Digits[(i)-1] = 0;
        }
        // Split into lower 521 bits and higher bits
        Tmp1.Length = 17;
        // 521 = 16*32 + 9, so A >> 521 starts at bit 9 of digit 16. The >>> keeps the shift
        // unsigned for Java's signed int.
        for (i = 1; i <= 17; i++)
            Tmp1.Digits[(i)-1] = (A[0].Digits[(i + 17)-1] << 23) | (A[0].Digits[(i + 16)-1] >>> 9);
        // Keep the low 9 bits of digit 16, so A[0] now holds the low 521 bits.
        A[0].Digits[16] = A[0].Digits[16] & 0x1FF;
        for (i = 18; i <= 34; i++)
            A[0].Digits[(i)-1] = 0;
        A[0].Length = 17;
        {
            final TLInt[] holder = new TLInt[1];
            holder[0] = A[0];
            // 2^521 ≡ 1 (mod P), so low + high is congruent to A. For example, 2^521 + 5 becomes 5
            // + 1 = 6.
            SBMath.LAdd(A[0], Tmp1, holder);
            A[0] = holder[0];
        }
        for (i = A[0].Length; i >= 1 && A[0].Digits[(i)-1] == 0; i--)
            ;
        A[0].Length = i;
        while (SBMath.LGreater(A[0], P))
        {
            {
                final TLInt[] holder1 = new TLInt[1];
                holder1[0] = A[0];
                SBMath.LSub(A[0], P, holder1);
                A[0] = holder1[0];
            }
        }
    }

    static final void NISTB163Reduce(final TLInt[] A)
    {
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-163.
        // The reduction polynomial is x^163 + x^7 + x^6 + x^3 + 1
        for (Offset = 11; Offset >= 7; Offset--) {
            // Digits up to index 10 are read whatever Length says, so they must hold the input or
            // zero.
            T = A[0].Digits[(Offset)-1];
            A[0].Digits[(Offset - 6)-1] = A[0].Digits[(Offset - 6)-1] ^ (T << 29);
            A[0].Digits[(Offset - 5)-1] = A[0].Digits[(Offset - 5)-1] ^ (T << 3) ^ (T << 4) ^ (T >>> 3) ^ T;
            A[0].Digits[(Offset - 4)-1] = A[0].Digits[(Offset - 4)-1] ^ (T >>> 29) ^ (T >>> 28);
        }
        // T holds bits 163..191 (29 bits). T<<3 cannot overflow, so only the x^6 and x^7 terms
        // spill into digit 1.
        T = A[0].Digits[(6)-1] >>> 3;
        A[0].Digits[(1)-1] = A[0].Digits[(1)-1] ^ T ^ (T << 3) ^ (T << 6) ^ (T << 7);
        A[0].Digits[(2)-1] = A[0].Digits[(2)-1] ^ (T >>> 26) ^ (T >>> 25);
        A[0].Digits[(6)-1] = A[0].Digits[(6)-1] & 0x7;
        for (Offset = 7; Offset <= A[0].Length; Offset++)
            A[0].Digits[(Offset)-1] = 0;
        // Length is fixed at 6 without trimming high zero digits.
        A[0].Length = 6;
    }

    static final void NISTB233Reduce(final TLInt[] A)
    {
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-233. 
        // The reduction polynomial is x^233 + x^74 + 1
        for (Offset = 16; Offset >= 9; Offset--) {

            T = A[0].Digits[(Offset)-1];
            // 32k - 233 = 32(k-8) + 23 for k = Offset-1. The x^74 term lands 74 bits higher, at
            // bit 1 of word k-5.
            A[0].Digits[(Offset - 8)-1] = A[0].Digits[(Offset - 8)-1] ^ (T << 23);
            A[0].Digits[(Offset - 7)-1] = A[0].Digits[(Offset - 7)-1] ^ (T >>> 9);
            A[0].Digits[(Offset - 5)-1] = A[0].Digits[(Offset - 5)-1] ^ (T << 1);
            A[0].Digits[(Offset - 4)-1] = A[0].Digits[(Offset - 4)-1] ^ (T >>> 31);
        }
        // Bits 233..255 fold to bit 0, and for x^74 to bit 10 of digit 2, with one bit spilling
        // into digit 3.
        T = A[0].Digits[(8)-1] >>> 9;
        A[0].Digits[(1)-1] = A[0].Digits[(1)-1] ^ T;
        A[0].Digits[(3)-1] = A[0].Digits[(3)-1] ^ (T << 10);
        A[0].Digits[(4)-1] = A[0].Digits[(4)-1] ^ (T >>> 22);
        A[0].Digits[(8)-1] = A[0].Digits[(8)-1] & 0x1FF;
        for (Offset = 9; Offset <= A[0].Length; Offset++)
            A[0].Digits[(Offset)-1] = 0;
        A[0].Length = 8;
    }

    static final void NISTB283Reduce(final TLInt[] A)
    {
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-283. 
        // The reduction polynomial is x^283 + x^12 + x^7 + x^5 + 1        
        for (Offset = 18; Offset >= 10; Offset--) {

            T = A[0].Digits[(Offset)-1];
            // 32k - 283 = 32(k-9) + 5, so the terms sit at bits 5, 10, 12 and 17 of word k-9, with
            // the overflow in word k-8.
            A[0].Digits[(Offset - 9)-1] = A[0].Digits[(Offset - 9)-1] ^ (T << 5) ^ (T << 10) ^ (T << 12) ^ (T << 17);
            A[0].Digits[(Offset - 8)-1] = A[0].Digits[(Offset - 8)-1] ^ (T >>> 27) ^ (T >>> 22) ^ (T >>> 20) ^ (T >>> 15);
        }
        // T holds bits 283..287. Shifted by at most 12, it stays inside digit 0.
        T = A[0].Digits[(9)-1] >>> 27;
        A[0].Digits[(1)-1] = A[0].Digits[(1)-1] ^ T ^ (T << 5) ^ (T << 7) ^ (T << 12);
        A[0].Digits[(9)-1] = A[0].Digits[(9)-1] & 0x7FFFFFF;
        for (Offset = 10; Offset <= A[0].Length; Offset++)
            A[0].Digits[(Offset)-1] = 0;
        A[0].Length = 9;
    }

    static final void NISTB409Reduce(final TLInt[] A)
    {
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-409. 
        // The reduction polynomial is x^409 + x^87 + 1        
        for (Offset = 26; Offset >= 14; Offset--) {

            T = A[0].Digits[(Offset)-1];
            // 32k - 409 = 32(k-13) + 7. x^87 lands at bit 30 of word k-11, with the rest in word
            // k-10.
            A[0].Digits[(Offset - 13)-1] = A[0].Digits[(Offset - 13)-1] ^ (T << 7);
            A[0].Digits[(Offset - 12)-1] = A[0].Digits[(Offset - 12)-1] ^ (T >>> 25);
            A[0].Digits[(Offset - 11)-1] = A[0].Digits[(Offset - 11)-1] ^ (T << 30);
            A[0].Digits[(Offset - 10)-1] = A[0].Digits[(Offset - 10)-1] ^ (T >>> 2);
        }
        // T holds 7 bits (409..415), so T<<23 stays within digit 2.
        T = A[0].Digits[(13)-1] >>> 25;
        A[0].Digits[(1)-1] = A[0].Digits[(1)-1] ^ T;
        A[0].Digits[(3)-1] = A[0].Digits[(3)-1] ^ (T << 23);
        A[0].Digits[(13)-1] = A[0].Digits[(13)-1] & 0x1FFFFFF;
        for (Offset = 14; Offset <= A[0].Length; Offset++)
            A[0].Digits[(Offset)-1] = 0;
        A[0].Length = 13;
    }
}
