package ObnoRix.Base;

public final class SBECMath {

    // Maps each byte to its bits spread over the even positions (squaring in GF(2^m))
    static int[] F2M_SQR_TABLE = new int[256];

    static {
        // For example, 11 (binary 1011) maps to 0x45 (binary 1000101): bit i moves to bit 2i. The
        // largest entry, 0x5555, fits in 16 bits.
        final int[] table = F2M_SQR_TABLE;
        table[0] = 0x0;
        table[1] = 0x1;
        table[2] = 0x4;
        table[3] = 0x5;
        table[4] = 0x10;
        table[5] = 0x11;
        table[6] = 0x14;
        table[7] = 0x15;
        table[8] = 0x40;
        table[9] = 0x41;
        table[10] = 0x44;
        table[11] = 0x45;
        table[12] = 0x50;
        table[13] = 0x51;
        table[14] = 0x54;
        table[15] = 0x55;
        table[16] = 0x100;
        table[17] = 0x101;
        table[18] = 0x104;
        table[19] = 0x105;
        table[20] = 0x110;
        table[21] = 0x111;
        table[22] = 0x114;
        table[23] = 0x115;
        table[24] = 0x140;
        table[25] = 0x141;
        table[26] = 0x144;
        table[27] = 0x145;
        table[28] = 0x150;
        table[29] = 0x151;
        table[30] = 0x154;
        table[31] = 0x155;
        table[32] = 0x400;
        table[33] = 0x401;
        table[34] = 0x404;
        table[35] = 0x405;
        table[36] = 0x410;
        table[37] = 0x411;
        table[38] = 0x414;
        table[39] = 0x415;
        table[40] = 0x440;
        table[41] = 0x441;
        table[42] = 0x444;
        table[43] = 0x445;
        table[44] = 0x450;
        table[45] = 0x451;
        table[46] = 0x454;
        table[47] = 0x455;
        table[48] = 0x500;
        table[49] = 0x501;
        table[50] = 0x504;
        table[51] = 0x505;
        table[52] = 0x510;
        table[53] = 0x511;
        table[54] = 0x514;
        table[55] = 0x515;
        table[56] = 0x540;
        table[57] = 0x541;
        table[58] = 0x544;
        table[59] = 0x545;
        table[60] = 0x550;
        table[61] = 0x551;
        table[62] = 0x554;
        table[63] = 0x555;
        table[64] = 0x1000;
        table[65] = 0x1001;
        table[66] = 0x1004;
        table[67] = 0x1005;
        table[68] = 0x1010;
        table[69] = 0x1011;
        table[70] = 0x1014;
        table[71] = 0x1015;
        table[72] = 0x1040;
        table[73] = 0x1041;
        table[74] = 0x1044;
        table[75] = 0x1045;
        table[76] = 0x1050;
        table[77] = 0x1051;
        table[78] = 0x1054;
        table[79] = 0x1055;
        table[80] = 0x1100;
        table[81] = 0x1101;
        table[82] = 0x1104;
        table[83] = 0x1105;
        table[84] = 0x1110;
        table[85] = 0x1111;
        table[86] = 0x1114;
        table[87] = 0x1115;
        table[88] = 0x1140;
        table[89] = 0x1141;
        table[90] = 0x1144;
        table[91] = 0x1145;
        table[92] = 0x1150;
        table[93] = 0x1151;
        table[94] = 0x1154;
        table[95] = 0x1155;
        table[96] = 0x1400;
        table[97] = 0x1401;
        table[98] = 0x1404;
        table[99] = 0x1405;
        table[100] = 0x1410;
        table[101] = 0x1411;
        table[102] = 0x1414;
        table[103] = 0x1415;
        table[104] = 0x1440;
        table[105] = 0x1441;
        table[106] = 0x1444;
        table[107] = 0x1445;
        table[108] = 0x1450;
        table[109] = 0x1451;
        table[110] = 0x1454;
        table[111] = 0x1455;
        table[112] = 0x1500;
        table[113] = 0x1501;
        table[114] = 0x1504;
        table[115] = 0x1505;
        table[116] = 0x1510;
        table[117] = 0x1511;
        table[118] = 0x1514;
        table[119] = 0x1515;
        table[120] = 0x1540;
        table[121] = 0x1541;
        table[122] = 0x1544;
        table[123] = 0x1545;
        table[124] = 0x1550;
        table[125] = 0x1551;
        table[126] = 0x1554;
        table[127] = 0x1555;
        table[128] = 0x4000;
        table[129] = 0x4001;
        table[130] = 0x4004;
        table[131] = 0x4005;
        table[132] = 0x4010;
        table[133] = 0x4011;
        table[134] = 0x4014;
        table[135] = 0x4015;
        table[136] = 0x4040;
        table[137] = 0x4041;
        table[138] = 0x4044;
        table[139] = 0x4045;
        table[140] = 0x4050;
        table[141] = 0x4051;
        table[142] = 0x4054;
        table[143] = 0x4055;
        table[144] = 0x4100;
        table[145] = 0x4101;
        table[146] = 0x4104;
        table[147] = 0x4105;
        table[148] = 0x4110;
        table[149] = 0x4111;
        table[150] = 0x4114;
        table[151] = 0x4115;
        table[152] = 0x4140;
        table[153] = 0x4141;
        table[154] = 0x4144;
        table[155] = 0x4145;
        table[156] = 0x4150;
        table[157] = 0x4151;
        table[158] = 0x4154;
        table[159] = 0x4155;
        table[160] = 0x4400;
        table[161] = 0x4401;
        table[162] = 0x4404;
        table[163] = 0x4405;
        table[164] = 0x4410;
        table[165] = 0x4411;
        table[166] = 0x4414;
        table[167] = 0x4415;
        table[168] = 0x4440;
        table[169] = 0x4441;
        table[170] = 0x4444;
        table[171] = 0x4445;
        table[172] = 0x4450;
        table[173] = 0x4451;
        table[174] = 0x4454;
        table[175] = 0x4455;
        table[176] = 0x4500;
        table[177] = 0x4501;
        table[178] = 0x4504;
        table[179] = 0x4505;
        table[180] = 0x4510;
        table[181] = 0x4511;
        table[182] = 0x4514;
        table[183] = 0x4515;
        table[184] = 0x4540;
        table[185] = 0x4541;
        table[186] = 0x4544;
        table[187] = 0x4545;
        table[188] = 0x4550;
        table[189] = 0x4551;
        table[190] = 0x4554;
        table[191] = 0x4555;
        table[192] = 0x5000;
        table[193] = 0x5001;
        table[194] = 0x5004;
        table[195] = 0x5005;
        table[196] = 0x5010;
        table[197] = 0x5011;
        table[198] = 0x5014;
        table[199] = 0x5015;
        table[200] = 0x5040;
        table[201] = 0x5041;
        table[202] = 0x5044;
        table[203] = 0x5045;
        table[204] = 0x5050;
        table[205] = 0x5051;
        table[206] = 0x5054;
        table[207] = 0x5055;
        table[208] = 0x5100;
        table[209] = 0x5101;
        table[210] = 0x5104;
        table[211] = 0x5105;
        table[212] = 0x5110;
        table[213] = 0x5111;
        table[214] = 0x5114;
        table[215] = 0x5115;
        table[216] = 0x5140;
        table[217] = 0x5141;
        table[218] = 0x5144;
        table[219] = 0x5145;
        table[220] = 0x5150;
        table[221] = 0x5151;
        table[222] = 0x5154;
        table[223] = 0x5155;
        table[224] = 0x5400;
        table[225] = 0x5401;
        table[226] = 0x5404;
        table[227] = 0x5405;
        table[228] = 0x5410;
        table[229] = 0x5411;
        table[230] = 0x5414;
        table[231] = 0x5415;
        table[232] = 0x5440;
        table[233] = 0x5441;
        table[234] = 0x5444;
        table[235] = 0x5445;
        table[236] = 0x5450;
        table[237] = 0x5451;
        table[238] = 0x5454;
        table[239] = 0x5455;
        table[240] = 0x5500;
        table[241] = 0x5501;
        table[242] = 0x5504;
        table[243] = 0x5505;
        table[244] = 0x5510;
        table[245] = 0x5511;
        table[246] = 0x5514;
        table[247] = 0x5515;
        table[248] = 0x5540;
        table[249] = 0x5541;
        table[250] = 0x5544;
        table[251] = 0x5545;
        table[252] = 0x5550;
        table[253] = 0x5551;
        table[254] = 0x5554;
        table[255] = 0x5555;
    }

    /**
     * P is not read. The same two values are written into slot 0 of the output arrays for every
     * input.
     */
    public static final void GetFieldByP(TLInt[] P, int[] Field, int[] FldType) {
        Field[0] = 0x6100;
        FldType[0] = 0x6000;
    }

    /**
     * Reads the field polynomial back into its degree M and up to three middle exponents, found in
     * ascending order. For x^163 + x^7 + x^6 + x^3 + 1 this gives M = 163, K1 = 3, K2 = 6 and K3 =
     * 7. An output is written only when a bit is found, so for a trinomial K2 and K3 keep whatever
     * the caller put there. Preset them to 0 so SetBinaryFieldK skips them.
     */
    public static final void GetBinaryFieldK(TLInt P, int[] M, int[] K1, int[] K2, int[] K3) {
        // M is the index of the highest set bit, the degree of the polynomial.
        M[0] = SBMath.LBitCount(P) - 1;
        int next = 0;
        final int msb = M[0] - 1;
        int bit = 1;
        // Each scan checks bits from its start up to M - 1 inclusive; the decrement before the
        // loop is undone by the first increment.
        if (msb >= bit) {
            bit--;
            do {
                bit++;
                if (SBMath.LBitSet(P, bit)) {
                    K1[0] = bit;
                    next = bit + 1;
                    break;
                }
            } while (msb > bit);
        }
        // The next scan starts just above the exponent found last, which keeps K1 < K2 < K3.
        bit = next;
        if (msb >= bit) {
            bit--;
            do {
                bit++;
                if (SBMath.LBitSet(P, bit)) {
                    K2[0] = bit;
                    next = bit + 1;
                    break;
                }
            } while (msb > bit);
        }
        bit = next;
        if (msb >= bit) {
            bit--;
            do {
                bit++;
                if (SBMath.LBitSet(P, bit)) {
                    K3[0] = bit;
                    return;
                }
            } while (msb > bit);
        }
    }

    public static final void SetBinaryFieldK(TLInt[] P, int M, int K1, int K2, int K3) {
        // One 32-bit digit more than floor(M/32), enough to hold bit M. For M = 163 that is 195
        // >>> 5 = 6 digits (192 bits); for M = 32 it is 2.
        P[0].Length = (M + 32) >>> 5;
        final int digits = P[0].Length;
        int i = 1;
        // Clears every digit first so bits left from an earlier value of P cannot remain;
        // afterwards only the bits set below are 1.
        if (digits >= i) {
            i--;
            do {
                i++;
                P[0].Digits[i - 1] = 0;
            } while (digits > i);
        }
        SBMath.LSetBit(P, M, true);
        // The constant term is always set, whatever the K values.
        SBMath.LSetBit(P, 0, true);
        // A K of 0 or less means that term is absent, which is how a trinomial passes K2 = K3 = 0.
        if (K1 > 0) {
            SBMath.LSetBit(P, K1, true);
        }
        if (K2 > 0) {
            SBMath.LSetBit(P, K2, true);
        }
        if (K3 > 0) {
            SBMath.LSetBit(P, K3, true);
        }
    }

    // Recovers Y from X on y^2 = x^3 + a*x + b, picking the root whose low bit matches yp
    public static final boolean ECPFpDecompress(int yp, TLInt X, TLInt A, TLInt B, final TLInt P, TLInt[] Y, int Field) {
        TLInt[] T = new TLInt[1];
        SBMath.LCreate(T);
        TLInt[] T1 = new TLInt[1];
        SBMath.LCreate(T1);
        TLInt[] T2 = new TLInt[1];
        SBMath.LCreate(T2);
        TLInt[] T3 = new TLInt[1];
        SBMath.LCreate(T3);
        TLInt[] alpha = new TLInt[1];
        SBMath.LCreate(alpha);
        // alpha = X^3 + A*X + B mod P. T holds X^2 and then A*X, while T1 and T2 are scratch for
        // FpMul.
        FpMul(X, X, P, T1[0], T2[0], T, Field);
        FpMul(T[0], X, P, T1[0], T2[0], alpha, Field);
        FpMul(A, X, P, T1[0], T2[0], T, Field);
        FpAdd(alpha[0], T[0], P, alpha);
        FpAdd(alpha[0], B, P, alpha);
        // With no square root, X is not on the curve: the result is false and Y is left untouched.
        final boolean result = FpSqrt(alpha[0], P, T, Field);
        if (result) {
            // yp is compared with a single bit, so it must be 0 or 1. For an odd P, P - T has the
            // other parity whenever T is nonzero, so exactly one of the two roots matches.
            if ((T[0].Digits[0] & 0x1) == yp) {
                SBMath.LCopy(Y, T[0]);
            } else {
                FpSub(P, T[0], P, Y);
            }
        }
        SBMath.LDestroy(alpha);
        SBMath.LDestroy(T3);
        SBMath.LDestroy(T2);
        SBMath.LDestroy(T1);
        SBMath.LDestroy(T);
        return result;
    }
}
