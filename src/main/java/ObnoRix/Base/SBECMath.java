/*
 * Implements prime-field and binary-field arithmetic on multiword TLInt values, and elliptic-curve
 * point operations built on it. The Fp helpers keep each value at P.Length digits and feed the
 * affine (ECPFp*) and Jacobian (ECPFpJ*) point routines. The F2mP helpers work on polynomial-basis
 * values and feed the affine and Lopez-Dahab (ECPF2mP*) routines for curves y^2 + xy = x^3 + ax^2
 * + b. Each product passes through FpReduce or F2mPReduce, whose int Field code picks a fixed NIST
 * reduction or a generic one. Results come back through one-element TLInt arrays used as reference
 * cells, and an x with Length 0 stands for the point at infinity.
 */
package ObnoRix.Base;


/**
 * Only static members: callers pass the modulus P, and where needed a Field code, into each call,
 * so the class keeps no per-field state between calls.
 */
public final class SBECMath {



    // Maps each byte to its bits spread over the even positions (squaring in GF(2^m))
    static int[] F2M_SQR_TABLE = new int[256];


    static {
        // Filled once when the class loads; F2mPSqr indexes it with 8-bit slices of a digit and
        // joins pairs of 16-bit entries into one 32-bit output digit.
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
     * Ignores P and writes fixed values: Field[0] = 0x6100 (24832) and FldType[0] = 0x6000. That
     * Field value matches none of FpReduce's cases (24833 to 24837) and is below F2mPReduce's
     * 24838 threshold, so a caller that passes it on gets the generic LModEx and F2mPReduceCustom
     * paths.
     */
    public static final void GetFieldByP(TLInt[] P, int[] Field, int[] FldType) {
        Field[0] = 0x6100;
        FldType[0] = 0x6000;
    }


    /**
     * Reads a binary modulus P back into its degree M and up to three middle exponents in rising
     * order, the reverse of SetBinaryFieldK. Each scan stores the first set bit it meets at or
     * above its start and below M. For bits 163, 7, 6, 3 and 0 set, it gives M = 163, K1 = 3, K2 =
     * 6, K3 = 7. For a trinomial only K1 is found, and K2 and K3 keep whatever the caller put in
     * them.
     */
    public static final void GetBinaryFieldK(TLInt P, int[] M, int[] K1, int[] K2, int[] K3) {
        // M is the index of P's top bit, one less than its bit count.
        M[0] = SBMath.LBitCount(P) - 1;
        int next = 0;
        // msb is the highest index a middle term can have, so bit M itself is never scanned.
        final int msb = M[0] - 1;
        int bit = 1;
        // The bit-- before the do-while and the bit++ inside it make the first test hit the start
        // bit; the loop stops after testing msb, and a hit leaves next one past the found bit.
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
        // The K2 scan starts at next; if the K1 scan found nothing, next is still 0 and this scan
        // begins at bit 0.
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
        // K3 is the last exponent sought, so a hit returns at once.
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


    /**
     * Builds the modulus in P[0] with bits M and 0 set, plus each of K1, K2, K3 that is positive.
     * A K of 0 or less marks an absent term, so one call covers trinomials (K2 = K3 = 0) and
     * pentanomials.
     */
    public static final void SetBinaryFieldK(TLInt[] P, int M, int K1, int K2, int K3) {
        // (M + 32) >>> 5 digits are just enough to hold bit M: M = 163 gives 195 >>> 5 = 6 digits,
        // bits 0 to 191.
        P[0].Length = (M + 32) >>> 5;
        final int digits = P[0].Length;
        // Clears each digit first, because LSetBit with true only sets bits and cannot remove bits
        // left from an earlier value.
        int i = 1;
        if (digits >= i) {
            i--;
            do {
                i++;
                P[0].Digits[i - 1] = 0;
            } while (digits > i);
        }
        SBMath.LSetBit(P, M, true);
        SBMath.LSetBit(P, 0, true);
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
        // Five temporaries are created here and destroyed at the end: T ends with the square-root
        // candidate, alpha with the right-hand side, and T1, T2 serve as reduction workspace.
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
        // T = x^2, then alpha = x^3.
        FpMul(X, X, P, T1[0], T2[0], T, Field);
        FpMul(T[0], X, P, T1[0], T2[0], alpha, Field);
        // T is free again once x^2 has gone into alpha, so it takes a*x.
        FpMul(A, X, P, T1[0], T2[0], T, Field);
        FpAdd(alpha[0], T[0], P, alpha);
        FpAdd(alpha[0], B, P, alpha);
        // On false, the right-hand side has no square root mod P, and Y is left untouched.
        final boolean result = FpSqrt(alpha[0], P, T, Field);
        if (result) {
            // The roots are r and P - r, whose low bits differ for odd P and nonzero r, so
            // comparing with yp picks one. With P = 7 and root 4, yp = 1 gives Y = 7 - 4 = 3.
            if ((T[0].Digits[0] & 0x1) == yp) {
                SBMath.LCopy(Y, T[0]);
            } else {
                // P is at least T here, so FpSub takes its direct branch and gives P - T.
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


	  /**
	   * Recovers y for a given x on the binary curve y^2 + xy = x^3 + ax^2 + b. For nonzero x it
	   * divides the equation by x^2, solves z^2 + z = x + a + b/x^2 and returns y = x*z, with the
	   * root chosen by yp. For x = 0 the equation reduces to y^2 = b. It returns false only when
	   * the quadratic has no solution.
	   */
	  public static final boolean ECPF2mPDecompress(int yp, TLInt X, TLInt A, TLInt B, TLInt P, TLInt[] Y, int Field )
	  {
	    boolean Result;
	    TLInt[] box;
	    TLInt[] box2;

    	TLInt Tmp1 = null;
    	TLInt Tmp2 = null;
    	TLInt Tmp3 = null;
    	TLInt Tmp4 = null;
    	TLInt W = null;
    	int Len;
    	boolean IsZero;

	    Result = false;
        // x = 0 is tested first because the nonzero path needs 1/x.
        IsZero = F2mPIsZero(X, P);

	    if (!(IsZero))
	    {
    		// Each call below takes its output through a fresh one-element box, and the local is
    		// reloaded from that box afterwards, so a TLInt the callee puts in the box is picked
    		// up.
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp1 = box[0];
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp2 = box[0];
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp3 = box[0];
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp4 = box[0];
    		try
    		{
	    	  box = new TLInt[1];
	      	  box[0] = Tmp1;
	    	  // Tmp1 = 1/x.
	    	  F2mPInv(X, P, box);
	    	  Tmp1 = box[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp2;
	      	  // Tmp2 = 1/x^2.
	      	  F2mPSqr(Tmp1, P, box, Field);
	    	  Tmp2 = box[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp3;
		      box2 = new TLInt[1];
		 	  box2[0] = Tmp1;
			  // F2mPMul's fourth argument is scratch and its fifth is the product, so Tmp3 only
			  // serves as scratch and Tmp1 becomes b/x^2.
			  F2mPMul(Tmp2, B, P, box, box2, Field);
			  Tmp3 = box[0];
			  Tmp1 = box2[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp1;
	      	  // Adding a and then x gives beta = x + a + b/x^2 in Tmp1, the right-hand side of z^2
	      	  // + z = beta.
	      	  F2mPAdd(Tmp1, A, P, box);
	      	  Tmp1 = box[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp1;
	      	  F2mPAdd(Tmp1, X, P, box);
	      	  Tmp1 = box[0];

	          box = new TLInt[1];
	          box[0] = Tmp2;
	          // F2mPSolveQE puts one root z in Tmp2 and reports whether one exists; the other root
	          // is z + 1.
	          Result = F2mPSolveQE(Tmp1, P, box, Field);
	    	  Tmp2 = box[0];
	    	  
	    	  if (Result)
	    	  {
	    	    // z and z + 1 differ only in bit 0, so adding one flips the low bit to match yp
	    	    // before y = x*z is formed.
	    	    if ((Tmp2.Digits[0] & 1) != yp)
	    	    {
	    		  box = new TLInt[1];
	    	      box[0] = Tmp1;
	    	      // Tmp1 is no longer needed after the solve, so it takes the constant one.
	    	      F2mPOne(box, P);
	    	      Tmp1 = box[0];

	    	      box = new TLInt[1];
	    	      box[0] = Tmp2;
	    	      F2mPAdd(Tmp2, Tmp1, P, box);
	    	      Tmp2 = box[0];

	    	      box = new TLInt[1];
	    	      box[0] = Tmp3;

	    	      box2 = new TLInt[1];
	    	      box2[0] = Y[0];

	    	      // Y[0] gets x times the corrected z; Tmp3 is the multiplication scratch.
	    	      F2mPMul(Tmp2, X, P, box, box2, Field);

	    	      Tmp3 = box[0];
	    	      Y[0] = box2[0];
	    	    }
	    	    else
	    	    {
	    	      box = new TLInt[1];
	    	      box[0] = Tmp3;
	    	      box2 = new TLInt[1];
	    	      box2[0] = Y[0];
	    	      // The low bit already equals yp, so z is used as is.
	    	      F2mPMul(Tmp2, X, P, box, box2, Field);

	    	      Tmp3 = box[0];
	    	      Y[0] = box2[0];
	    	    }
	    	  }
    		}
    		finally
    		{
    			box = new TLInt[1];
    			box[0] = Tmp1;
    			SBMath.LDestroy(box);
    			Tmp1 = box[0];
    			box = new TLInt[1];
    			box[0] = Tmp2;
    			SBMath.LDestroy(box);
    			Tmp2 = box[0];
    			box = new TLInt[1];
    			box[0] = Tmp3;
    			SBMath.LDestroy(box);
    			Tmp3 = box[0];
    			box = new TLInt[1];
    			box[0] = Tmp4;
    			SBMath.LDestroy(box);
    			Tmp4 = box[0];
    		}

          return Result;
	      
	    }
	    else
	    {
		  box = new TLInt[1];
		  SBMath.LCreate(box);
		  W = box[0];
	    	  			
		  try
		  {
		    // Len is m, the degree, from P's bit count.
		    Len = SBMath.LBitCount(P) - 1;

	        box = new TLInt[1];
	        box[0] = W;

	        // W is shifted left by m - 1 bits to serve as the exponent. Squaring b^(2^(m-1)) gives
	        // b^(2^m) = b in GF(2^m), so that power solves y^2 = b when W holds 2^(m-1).
	        SBMath.LShlEx(box, Len - 1);
	        W = box[0];	      

	        box = new TLInt[1];
	        box[0] = Y[0];
	        F2mPExp(B, W, P, box, Field);
	        Y[0] = box[0];
		       
	        // A square root in GF(2^m) is unique, so this branch has no second root to choose and
	        // yp is not consulted.
	        return true;
  			  
		  }
		  finally
		  {
		  		box = new TLInt[1];
		  		box[0] = W;
		  		SBMath.LDestroy(box);
		  		W = box[0];
	      }
	    	
	    }
	    	
	  }


	  /**
	   * Returns the compression bit of a binary-curve point: the low bit of y/x, the same bit
	   * ECPF2mPDecompress matches against its z = y/x. For x = 0 the bit is 0, and decompression
	   * of such a point does not read yp.
	   */
	  public static final int ECPF2mPGetYpBit(TLInt X, TLInt Y, TLInt P, int field)
	  {
	    int Result;

	    TLInt T = null;
	    TLInt C = null;
	    TLInt T1 = null;
	    TLInt[] box;
	    TLInt[] box2;
	    boolean IsZero;

	    box = new TLInt[1];
	    SBMath.LCreate(box);
	    T = box[0];
	    box = new TLInt[1];
	    SBMath.LCreate(box);
	    T1 = box[0];
	    box = new TLInt[1];
	    SBMath.LCreate(box);
	    C = box[0];

	    // Tested first because the nonzero path inverts x.
	    IsZero = F2mPIsZero(X, P);

	    if (!(IsZero))
	    {
	      box = new TLInt[1];
          box[0] = T;
          F2mPInv(X, P, box);
          T = box[0];
          
	      box = new TLInt[1];
	      box[0] = T1;
	      box2 = new TLInt[1];
	      box2[0] = C;
          // C = y * (1/x); T1 is the multiplication scratch.
          F2mPMul(Y, T, P, box, box2, field);
          T1 = box[0];
	      C = box2[0];
	      	  	      
	      // Bit 0 of digit 0 is the polynomial's constant term.
	      Result = C.Digits[0] & 1;
	      
	      box = new TLInt[1];
	      box[0] = C;
	      SBMath.LDestroy(box);
	      C = box[0];
	      box = new TLInt[1];
	      box[0] = T1;
	      SBMath.LDestroy(box);
	      T1 = box[0];
	      box = new TLInt[1];
	      box[0] = T;
	      SBMath.LDestroy(box);
	      T = box[0];
	      
	    }
	    else
	    {
	        // x = 0 has a single y, so no bit is needed and 0 is returned.
	        Result = 0;	      
	    }

	    return Result;
	  }

	  
	    /**
	     * Zero at field width: Length becomes P.Length and each of those digits is cleared, so
	     * later loops that run to P.Length read defined digits.
	     */
	    public static final void FpZero(TLInt[] A, TLInt P)
	    {
	      int F;

	      A[0].Length = P.Length;
	      for (F = 1; F <= A[0].Length; F++)
	      {
	        A[0].Digits[F-1] = 0;
	      }
	      
	    }


	    /**
	     * Like FpZero but with digit 0 set to one; the loop starts at the second digit because the
	     * first is written after it.
	     */
	    public static final void FpOne(TLInt[] A, TLInt P)
	    {
	      int F;

	      A[0].Length = P.Length;
	      for (F = 2; F <= A[0].Length; F++)
	      {
	        A[0].Digits[F-1] = 0;
	      }
	      
	      A[0].Digits[0] = 1;
	    }


	    /**
	     * Like FpOne with digit 0 set to C, so only constants that fit one digit can be made;
	     * FpCmp and the add routines treat that digit as unsigned.
	     */
	    public static final void FpInt(TLInt[] A, TLInt P, int C)
	    {
	      int F;

	      A[0].Length = P.Length;
	      for (F = 2; F <= A[0].Length; F++)
	      {
	        A[0].Digits[F-1] = 0;
	      }
	      
	      A[0].Digits[0] = C;
	    }


	    /**
	     * Unsigned comparison over the low P.Length digits, most significant first, ignoring both
	     * Length fields: -1 when A < B, 1 when A > B, 0 when equal.
	     */
	    public static final int FpCmp(TLInt A, TLInt B, TLInt P)
	    {
	      int Result;
	      
	      int F;
	      Result = 0;

	      for (F = P.Length; F >= 1; F--)
	      {
	        // XOR with 0x80000000 flips the sign bit so Java's signed comparison orders digits as
	        // unsigned: 0xFFFFFFFF becomes 0x7FFFFFFF and ranks above 0x00000001, which becomes
	        // 0x80000001.
	        if ((B.Digits[F-1] ^ (int) 0x80000000) > (A.Digits[F-1] ^ (int) 0x80000000))
	        {
	          Result = -1;
	          return Result;
	        }
	        
	        if ((B.Digits[F-1] ^ (int) 0x80000000) < (A.Digits[F-1] ^ (int) 0x80000000))
	        {
	          Result = 1;
	          return Result;
	        }
	        
	      }
	      
	      return Result;
	    }


	    /**
	     * Computes C = (A + B) mod P over P.Length digits. A first pass adds with carry, splitting
	     * each digit into its low 31 bits and its top bit so no int sum overflows; a second pass
	     * subtracts P once when needed. A and B must already be below P for one subtraction to be
	     * enough. C may be A or B, since each digit is read before it is written.
	     */
	    public static final void FpAdd(TLInt A, TLInt B, TLInt P, TLInt[] C)
	    {
	      int Carry;

	      int Tmp;

	      int F;

	      Carry = 0;
	      for (F = 1; F <= P.Length; F++)
	      {
	        // Sum of the two low 31-bit halves and the incoming carry: at most 2^32 - 1 as an
	        // unsigned value, with bit 31 marking a carry out of the low halves.
	        Tmp = (B.Digits[F-1] & 2147483647) + (A.Digits[F-1] & 2147483647) + Carry;
	        
	        // Carry collects the three top-bit contributions, 0 to 3: bit 0 becomes the digit's
	        // top bit and bit 1 the carry out. Example 0xFFFFFFFF + 0x00000001, carry in 0: Tmp =
	        // 0x7FFFFFFF + 1 = 0x80000000, Carry = 1 + 0 + 1 = 2, the digit is (2 << 31) | 0 = 0
	        // and the carry out is 2 >>> 1 = 1.
	        Carry = (B.Digits[F-1] >>> 31) + (A.Digits[F-1] >>> 31) + (Tmp >>> 31);
	        
	        C[0].Digits[F-1] = (Carry << 31) | (Tmp & 2147483647);
	        Carry = Carry >>> 1;
	        
	      }
	      

	      // A leftover carry means the true sum reached 2^(32*P.Length) and so exceeds P;
	      // otherwise FpCmp decides whether the sum is at least P.
	      if ((Carry != 0) || (FpCmp(C[0], P, P) >= 0))
	      {
	        Carry = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          Tmp = P.Digits[F-1];
	          // Carry is now a borrow flag, 0 or -1 (~0). With no borrow in, a borrow out occurs
	          // when the digit is below P's digit.
	          if (Carry == 0)
	          {
	            if ((C[0].Digits[F-1] ^ (int) 0x80000000) < (Tmp ^ (int) 0x80000000))
	            {
	              Carry = ~Carry;
	              
	            }
	            
	            C[0].Digits[F-1] = C[0].Digits[F-1] - Tmp;
	            
	          }
	          else
	          {
	            // With a borrow in, digit - P's digit - 1 borrows unless the digit is strictly
	            // greater; equal digits give -1 and keep the borrow.
	            if ((C[0].Digits[F-1] ^ (int) 0x80000000) > (Tmp ^ (int) 0x80000000))
	            {
	              Carry = 0;
	              
	            }
	            
	            C[0].Digits[F-1] = C[0].Digits[F-1] - Tmp - 1;
	            
	          }
	          
	          
	        }
	        
	      }
	      

	      // Length is fixed at P.Length whatever the leading digits, the width each Fp helper
	      // expects.
	      C[0].Length = P.Length;
	    }


	    /**
	     * Computes C = (A - B) mod P for A and B below P. When A >= B it subtracts directly with a
	     * borrow flag. Otherwise it forms A + P and subtracts B in the same digit loop, so the
	     * result stays non-negative without a second pass. C may be A or B, because each digit
	     * position is read before it is written.
	     */
	    public static final void FpSub(TLInt A, TLInt B, TLInt P, TLInt[] C)
	    {
	      int Carry;

	      int Tmp;

	      int F;
	      if (FpCmp(A, B, P) >= 0)
	      {
	        Carry = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          Tmp = B.Digits[F-1];
	          // Same borrow scheme as the subtraction pass of FpAdd: Carry is 0 or -1.
	          if (Carry == 0)
	          {
	            if ((A.Digits[F-1] ^ (int) 0x80000000) < (Tmp ^ (int) 0x80000000))
	            {
	              Carry = ~Carry;
	              
	            }
	            
	            C[0].Digits[F-1] = A.Digits[F-1] - Tmp;
	            
	          }
	          else
	          {
	            if ((A.Digits[F-1] ^ (int) 0x80000000) > (Tmp ^ (int) 0x80000000))
	            {
	              Carry = 0;
	              
	            }
	            
	            C[0].Digits[F-1] = A.Digits[F-1] - Tmp - 1;
	            
	          }
	          
	          
	        }
	        
	      }
	      else
	      {
	        // A < B: compute (A + P) - B
	        Carry = 0;
	        // Carry tracks the addition of P to A and Carry2 the borrow from subtracting B, digit
	        // by digit. One-digit example with P = 7, A = 2, B = 5: the sum digit is 9, 9 - 5 = 4,
	        // and 2 - 5 is 4 mod 7.
	        int Carry2 = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          // Tmp becomes the current digit of A + P, built with the same 31-bit split as in
	          // FpAdd.
	          Tmp = (P.Digits[F-1] & 2147483647) + (A.Digits[F-1] & 2147483647) + Carry;
	          
	          Carry = (P.Digits[F-1] >>> 31) + (A.Digits[F-1] >>> 31) + (Tmp >>> 31);
	          
	          Tmp = (Carry << 31) | (Tmp & 2147483647);
	          Carry = Carry >>> 1;
	          
	          // B's digit is taken from that sum digit at once, so A + P is never stored; the
	          // result A + P - B is below P because A < B.
	          int Tmp2 = B.Digits[F-1];
	          if (Carry2 == 0)
	          {
	            if ((Tmp2 ^ (int) 0x80000000) > (Tmp ^ (int) 0x80000000))
	            {
	              Carry2 = ~Carry2;
	              
	            }
	            
	            C[0].Digits[F-1] = Tmp - Tmp2;
	            
	          }
	          else
	          {
	            if ((Tmp2 ^ (int) 0x80000000) < (Tmp ^ (int) 0x80000000))
	            {
	              Carry2 = 0;
	              
	            }
	            
	            C[0].Digits[F-1] = Tmp - Tmp2 - 1;
	            
	          }
	          
	          
	        }
	        
	      }
	      

	      // The result is kept at field width like every Fp output here.
	      C[0].Length = P.Length;
	    }


	    /**
	     * Tests for one over the low P.Length digits, returning at the first digit that rules it
	     * out; A's Length is not read.
	     */
	    public static final boolean FpIsOne(TLInt A, TLInt P)
	    {
	      boolean Result;

	      int F;
	      Result = false;
	      if (A.Digits[0] != 1)
	      {
	        return Result;
	      }
	      
	      for (F = 2; F <= P.Length; F++)
	      {
	        if (A.Digits[F-1] != 0)
	        {
	          return Result;
	        }
	        
	      }
	      
	      Result = true;
	      return Result;
	    }


	    /**
	     * Tests the low P.Length digits for zero and ignores Length, so a value must be padded to
	     * P.Length for the test to be reliable. ECPF2mPExpLDA also uses it on a binary-field
	     * value, since it only looks at digits.
	     */
	    public static final boolean FpIsZero(TLInt A, TLInt P)
	    {
	      boolean Result;

	      int F;
	      Result = false;
	      for (F = 1; F <= P.Length; F++)
	      {
	        if (A.Digits[F-1] != 0)
	        {
	          return Result;
	        }
	        
	      }
	      
	      Result = true;
	      return Result;
	    }


	  	    /**
	  	     * Reduces A modulo P in place and pads it to P.Length digits. Field 24833 to 24837
	  	     * call NISTP192MOD, NISTP224MOD, NISTP256MOD, NISTP384MOD and NISTP521MOD in that
	  	     * order, each using T1 and T2 as workspace; any other Field goes through
	  	     * SBMath.LModEx. A is normally a product of two reduced values, up to twice P's width.
	  	     */
	  	    public static final void FpReduce(TLInt[] A, TLInt P, TLInt T1, TLInt T2, int Field)
  {
    int F;
    TLInt[] box;
    // NIST prime fields use dedicated reductions, others a generic modulo
    switch (Field)
    {
      case 24833 :

		box = new TLInt[1];
		box[0] = A[0];
       NISTP192MOD(box, P, T1, T2);
       A[0] = box[0];
        break;

      case 24834 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP224MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      case 24835 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP256MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      case 24836 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP384MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      case 24837 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP521MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      default:
        
		box = new TLInt[1];
		box[0] = T1;

        // The remainder lands in T1 and is copied back into A, so A keeps acting as the result
        // holder the caller passed.
        SBMath.LModEx(A[0], P, box);
        T1 = box[0];

        box = new TLInt[1];
        box[0] = A[0];
        SBMath.LCopy(box, T1);
        A[0] = box[0];
        break;
    }
    

    // A shorter remainder leaves old digits above its Length; clearing them up to P.Length lets
    // FpCmp and other full-width loops read the right value.
    for (F = A[0].Length + 1; F <= P.Length; F++)
    {
      A[0].Digits[F-1] = 0;
    }
    
    
    A[0].Length = P.Length;
  }


	  	    /**
	  	     * Computes C = A*B mod P: SBMath.LMult writes the full product into C, which FpReduce
	  	     * then reduces in place, with T1 and T2 as reduction workspace.
	  	     */
	  	    public static final void FpMul(TLInt A, TLInt B, TLInt P, TLInt T1, TLInt T2, TLInt[] C, int Field)
	    {
		      TLInt[] box;

		      box = new TLInt[1];
		      box[0] = C[0];
	    	  SBMath.LMult(A, B, box);
	    	  C[0] = box[0];

	    	  box = new TLInt[1];
	    	  box[0] = C[0];
	    	  FpReduce(box, P, T1, T2, Field);
	    	  C[0] = box[0];
	    }


	  	    /**
	  	     * Squaring has no special path; it is FpMul with both operands equal.
	  	     */
	  	    public static final void FpSqr(TLInt A, TLInt P, TLInt T1, TLInt T2, TLInt[] C, int Field)
	    {
	      TLInt[] box;

		  box = new TLInt[1];
		  box[0] = C[0];
	      FpMul(A, A, P, T1, T2, box, Field);
	      C[0] = box[0];
	    }


	    /**
	     * Computes C = A/2 mod P for odd P. An even A is shifted right one bit across digits; an
	     * odd A first has P added, which makes it even, and the sum is shifted. With P = 7, A = 3
	     * gives (3 + 7)/2 = 5, and 2*5 = 10 is 3 mod 7. Each output digit is written after the
	     * input digits it needs, so C may be A.
	     */
	    public static final void FpDiv2(TLInt A, TLInt P, TLInt[] C)
	    {
	      int Carry;

	      int F;
	      int N;
	      if ((A.Digits[0] & 1) == 0)
	      {
	        for (F = 1; F <= P.Length - 1; F++)
	        {
	          // Each new digit takes bit 0 of the next digit as its top bit and the upper 31 bits
	          // of the current digit as the rest.
	          C[0].Digits[F-1] = (A.Digits[F + 1 - 1] << 31) | (A.Digits[F-1] >>> 1);
	          
	        }
	        
	        N = P.Length;
	        C[0].Digits[N-1] = A.Digits[N-1] >>> 1;
	        
	      }
	      else
	      {
	        Carry = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          N = (P.Digits[F-1] & 2147483647) + (A.Digits[F-1] & 2147483647) + Carry;
	          Carry = (P.Digits[F-1] >>> 31) + (A.Digits[F-1] >>> 31) + (N >>> 31);
	          C[0].Digits[F-1] = (Carry << 31) | (N & 2147483647);
	          Carry = Carry >>> 1;
	        }
	        
	        // The carry out of A + P goes into the digit just above the width so the shift can
	        // bring it down as the top bit; C needs room for P.Length + 1 digits.
	        C[0].Digits[P.Length + 1 - 1] = Carry;
	        
	        for (F = 1; F <= P.Length; F++)
	        {
	          C[0].Digits[F-1] = (C[0].Digits[F + 1 - 1] << 31) | (C[0].Digits[F-1] >>> 1);
	          
	        }
	        
	        
	      }
	      

	      // Length goes back to P.Length; the extra carry digit stays outside it.
	      C[0].Length = P.Length;
	    }


	    /**
	     * Computes C = 1/A mod P with the binary extended Euclidean algorithm. It keeps U = G1*A
	     * and V = G2*A mod P, starting from U = A, G1 = 1, V = P, G2 = 0. Halving U or V halves
	     * its G with FpDiv2, and subtracting the smaller of U, V from the larger does the same to
	     * the G values. P must be odd for FpDiv2, and A nonzero and coprime to P, since the inner
	     * halving loop only ends when U becomes odd.
	     */
	    public static final void FpInv(TLInt A, TLInt P, TLInt[] C, int Field)
	    {
	      TLInt[] box;

	      TLInt U = null;
	      TLInt V = null;
	      TLInt G1 = null;
	      TLInt G2 = null;

	      
	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      U = box[0];

	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      V = box[0];

	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      G1 = box[0];

	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      G2 = box[0];
	      
	      box = new TLInt[1];
	      box[0] = U;
	      SBMath.LCopy(box, A);
	      U = box[0];

	      box = new TLInt[1];
	      box[0] = V;
	      SBMath.LCopy(box, P);
	      V = box[0];

	      box = new TLInt[1];
	      box[0] = G1;
	      FpOne(box, P);
	      G1 = box[0];

	      box = new TLInt[1];
	      box[0] = G2;
	      FpZero(box, P);
	      G2 = box[0];
	      
	      // Example P = 7, A = 3: V = 7 - 3 = 4 with G2 = -1 = 6, then V halves to 2 and 1 while
	      // G2 goes to 3 and 5; the loop ends with V = 1, so C = G2 = 5, and 3*5 = 15 is 1 mod 7.
	      while ((!FpIsOne(U, P)) && (!FpIsOne(V, P)))
	      {
	        // Removes factors of two from U, halving G1 mod P each time so that U = G1*A still
	        // holds.
	        while ((U.Digits[0] & 1) == 0)
	        {

	          box = new TLInt[1];
	          box[0] = U;
	          FpDiv2(U, P, box);
	          U = box[0];

	          box = new TLInt[1];
	          box[0] = G1;
	          FpDiv2(G1, P, box);
	          G1 = box[0];

	        }
	        
	        while ((V.Digits[0] & 1) == 0)
	        {

	          box = new TLInt[1];
	          box[0] = V;
	          FpDiv2(V, P, box);
	          V = box[0];

	          box = new TLInt[1];
	          box[0] = G2;
	          FpDiv2(G2, P, box);
	          G2 = box[0];

	        }
	        
	        // Both U and V are odd here, so the difference is even and the next pass halves it;
	        // the larger one is always the one replaced.
	        if (FpCmp(U, V, P) < 0)
	        {
	          box = new TLInt[1];
	          box[0] = V;
	          FpSub(V, U, P, box);
	          V = box[0];

	          box = new TLInt[1];
	          box[0] = G2;
	          FpSub(G2, G1, P, box);
	          G2 = box[0];

	        }
	        else
	        {
	          box = new TLInt[1];
	          box[0] = U;
	          FpSub(U, V, P, box);
	          U = box[0];

	          box = new TLInt[1];
	          box[0] = G1;
	          FpSub(G1, G2, P, box);
	          G1 = box[0];

	        }
	        	
	      }
	      

	      // The loop ended because U or V is one; if U is not, V is, and G2 holds the inverse.
	      if (!(FpIsOne(U, P)))
	      {

	        box = new TLInt[1];
	        box[0] = C[0];
	        SBMath.LCopy(box, G2);
	        C[0] = box[0];

	      }
	      else
	      {
	        box = new TLInt[1];
	        box[0] = C[0];
	        SBMath.LCopy(box, G1);
	        C[0] = box[0];
	      }
	      
	      // Forces field width whatever Length the copied G value had.
	      C[0].Length = P.Length;

	      box = new TLInt[1];
	      box[0] = U;
	      SBMath.LDestroy(box);
	      U = box[0];

	      box = new TLInt[1];
	      box[0] = V;
	      SBMath.LDestroy(box);
	      V = box[0];

	      box = new TLInt[1];
	      box[0] = G1;
	      SBMath.LDestroy(box);
	      G1 = box[0];

	      box = new TLInt[1];
	      box[0] = G2;
	      SBMath.LDestroy(box);
	      G2 = box[0];
	      
	    }



    /**
     * Computes C = A/B mod P with the same binary loop as FpInv, but U starts at B and G1 at A, so
     * the result is A*B^(-1) without a separate multiplication. B must be nonzero and P odd, as in
     * FpInv. With P = 7, A = 2, B = 3 the result is 3, since 3*3 = 9 is 2 mod 7.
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
        TLInt[] _U_ = new TLInt[1];
        _U_[0] = U;
        SBMath.LCopy(_U_, B);
        U = _U_[0];
        TLInt[] _V_ = new TLInt[1];
        _V_[0] = V;
        SBMath.LCopy(_V_, P);
        V = _V_[0];
        // Seeding G1 with A sets the invariants G1*B = A*U and G2*B = A*V mod P, true at the start
        // because U = B and V = P; when U or V reaches one, its G equals A/B.
        TLInt[] _G1_ = new TLInt[1];
        _G1_[0] = G1;
        SBMath.LCopy(_G1_, A);
        G1 = _G1_[0];
        TLInt[] _G2_ = new TLInt[1];
        _G2_[0] = G2;
        FpZero(_G2_, P);
        G2 = _G2_[0];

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

        C[0].Length = P.Length;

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
     * Binary-field zero at P.Length digits, mirroring FpZero.
     */
    public static final void F2mPZero(TLInt[] A, TLInt P)
    {
        A[0].Length = P.Length;
        for (int j = 0; j < A[0].Length; j++)
            A[0].Digits[j] = 0;

    }


    /**
     * Binary-field one: the constant polynomial 1 at P.Length digits.
     */
    public static final void F2mPOne(TLInt[] A, TLInt P)
    {
        A[0].Length = P.Length;
        A[0].Digits[0] = 1;
        for (int i = 1; i < A[0].Length; i++)
            A[0].Digits[i] = 0;

    }


    /**
     * Checks P.Length digits, returning at the first nonzero one; A's Length is not read.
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


    /**
     * True only when digit 0 is exactly 1 and each other digit up to P.Length is zero.
     */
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
     * Numeric comparison of bit patterns, not a field operation; F2mPDiv and F2mPInv use it to
     * choose which of U and V to replace. A polynomial of higher degree has a higher top bit and
     * so compares greater.
     */
    public static final int F2mPCmp(TLInt A, TLInt B, TLInt P)
    {
        int result = 0;
        // unsigned comparison, most significant digit first
        for (int i = P.Length - 1; i >= 0; i--) {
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
     * Addition and subtraction in GF(2^m) are both bitwise XOR, so there is no carry and no
     * reduction; C may be A or B.
     */
    public static final void F2mPAdd(TLInt A, TLInt B, TLInt P, TLInt[] C)
    {
        C[0].Length = P.Length;
        for (int j = 0; j < C[0].Length; j++)
            C[0].Digits[j] = B.Digits[j] ^ A.Digits[j];

    }


    /**
     * Reduces A in place modulo the binary polynomial P. Field 24838 to 24842 select
     * NISTB163Reduce through NISTB571Reduce, which never read P and rely on their built-in
     * polynomials; any other value uses F2mPReduceCustom, which divides by P bit by bit.
     */
    public static final void F2mPReduce(TLInt[] A, TLInt P, int Field)
    {
        if (Field >= 24838) {
            int _Field_ = Field;
            // Subtracting 24838 and then decrementing turns the range into a case index: 0 selects
            // B-163, 1 B-233, up to 4 for B-571.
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
        // Field values below 24838 or above 24842 reach this generic path.
        TLInt[] _A_5 = new TLInt[1];
        _A_5[0] = A[0];
        F2mPReduceCustom(_A_5, P);
        A[0] = _A_5[0];
    }


    /**
     * Multiplies A by B as binary polynomials with shift-and-XOR and then reduces the product with
     * F2mPReduce. T1 is caller-owned scratch. C is cleared before A and B are read, so C must be
     * neither of them.
     */
    public static final void F2mPMul(TLInt A, TLInt B, TLInt P, TLInt[] T1, TLInt[] C, int Field)
    {
        TLInt[] _C_ = new TLInt[1];
        _C_[0] = C[0];
        F2mPZero(_C_, P);
        C[0] = _C_[0];
        // The raw product is sized from A's length alone, 2*A.Length + 1 digits.
        C[0].Length = (A.Length << 1) + 1;
        for (int k = 0; k < (A.Length << 1) + 1; k++)
            C[0].Digits[k] = 0;

        // T1 starts as a copy of A and is shifted one bit after each outer pass, so during pass j
        // it holds A*x^j.
        TLInt[] _T1_ = new TLInt[1];
        _T1_[0] = T1[0];
        SBMath.LCopy(_T1_, A);
        T1[0] = _T1_[0];
        int i = 1;
        // i is the one-bit mask for bit position j within a 32-bit digit.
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
        // Only this reduction depends on Field.
        TLInt[] _C_1 = new TLInt[1];
        _C_1[0] = C[0];
        F2mPReduce(_C_1, P, Field);
        C[0] = _C_1[0];
    }


    /**
     * Squares A in GF(2^m). Squaring a binary polynomial only spreads its bits, x^i becoming
     * x^(2i), because each cross term appears twice and cancels; for example x + 1 squares to x^2
     * + 1. Each input digit becomes two output digits, and the result is then reduced. C must not
     * be A, since output digit 1 is written before input digit 1 is read.
     */
    public static final void F2mPSqr(TLInt A, TLInt P, TLInt[] C, int Field)
    {
        C[0].Length = A.Length << 1;
        for (int j = 0; j < A.Length; j++) {
            // The low 16 bits of digit j become output digit 2j, one byte at a time through
            // F2M_SQR_TABLE.
            C[0].Digits[(j << 1) + 1 - 1] = F2M_SQR_TABLE[A.Digits[j] >>> 8 & 0xff] << 16 | F2M_SQR_TABLE[A.Digits[j] & 0xff];
            // The high 16 bits of digit j become output digit 2j + 1.
            C[0].Digits[(j << 1) + 2 - 1] = F2M_SQR_TABLE[A.Digits[j] >>> 24 & 0xff] << 16 | F2M_SQR_TABLE[A.Digits[j] >>> 16 & 0xff];
        }

        TLInt[] _C_ = new TLInt[1];
        _C_[0] = C[0];
        F2mPReduce(_C_, P, Field);
        C[0] = _C_[0];
    }


    /**
     * Computes C = A/x mod P, the binary counterpart of FpDiv2. If A has a constant term, P is
     * added first; P's constant term is one, so the sum is divisible by x, and the shift right
     * divides. Example P = x^3 + x + 1 (1011), A = 1: (1011 XOR 0001) >> 1 = 101 = x^2 + 1, and
     * x*(x^2 + 1) = 1 mod P. C may be A, because each digit is read before it is overwritten.
     */
    public static final void F2mPDivX(TLInt A, TLInt P, TLInt[] C)
    {
        int i = 0;
        // i is 0 here, so this tests the constant term.
        if ((A.Digits[i] & 1) != 0) {
            for (int j = 1; j < P.Length; j++)
                C[0].Digits[j - 1] = (P.Digits[j + 1 - 1] ^ A.Digits[j + 1 - 1]) << 31 | (P.Digits[j - 1] ^ A.Digits[j - 1]) >>> 1;

            C[0].Digits[P.Length - 1] = (P.Digits[P.Length - 1] ^ A.Digits[P.Length - 1]) >>> 1;
        } else {
            // An A without a constant term is already divisible by x, so it is shifted right
            // across P.Length digits.
            for (int j = 1; j < P.Length; j++)
                C[0].Digits[j - 1] = A.Digits[j + 1 - 1] << 31 | A.Digits[j - 1] >>> 1;

            C[0].Digits[P.Length - 1] = A.Digits[P.Length - 1] >>> 1;
        }
    }


    /**
     * Computes C = A/B in GF(2^m) with the binary Euclidean loop of FpDiv, using XOR for
     * subtraction, F2mPDivX for halving and F2mPCmp to pick the larger of U and V. The invariants
     * are G1*B = A*U and G2*B = A*V mod P, starting from U = B, V = P, G1 = A, G2 = 0. B must be
     * nonzero.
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
        // The copy of A keeps A's own Length; setting P.Length gives G1, and a result copied from
        // it, the field width of the other F2mP values.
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

            // U is replaced only when it compares strictly greater; ties take the V branch.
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


    /**
     * Inverts A in GF(2^m) with the F2mPDiv loop but with G1 seeded to one. Example P = x^3 + x +
     * 1, A = x: U halves to 1 while G1 goes to 1/x = x^2 + 1, the loop then stops with U = 1, and
     * C = x^2 + 1, since x*(x^2 + 1) = x^3 + x = 1 mod P.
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


	/**
	 * Doubles the affine point (x1, y1) on y^2 = x^3 + Ax + B mod P with slope s = (3x1^2 +
	 * A)/(2y1). Infinity (x1 Length 0) and points with y1 = 0, whose tangent is vertical, both
	 * give infinity. x3 is written before x1 is read for the last time, so x3 must not share
	 * storage with x1.
	 */
	public static final void ECPFpDouble(TLInt x1, TLInt y1, TLInt P, TLInt A, TLInt[] x3, TLInt[] y3, int Field)
	{
		// Only Length is set for infinity; y3 is left as it was.
		if ((x1.Length == 0) || FpIsZero(y1, P))
			x3[0].Length = 0;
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
			// FpDiv yields the slope in one step, without a separate inversion and multiplication.
			FpDiv(T1, T, P, T2_, Field);
			T2 = T2_[0]; // T2 = (3*x1^2 + A) / 2*y1 = s
			T_[0] = T;
			FpSqr(T2, P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = s^2
			T1_[0] = T1;
			FpAdd(x1, x1, P, T1_);
			T1 = T1_[0]; // T1 = 2x1
			T_[0] = T;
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
	 * Adds two affine points on the prime curve with chord slope s = (y2 - y1)/(x2 - x1). If
	 * either operand is infinity, the result is a copy of the other; equal x with different y
	 * means opposite points and gives infinity; equal points go to ECPFpDouble. x3 is written
	 * before x1 is read for the last time, so x3 must be separate from x1.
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
				// Equal x values are detected from the difference already computed, with no
				// separate comparison.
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
	 * Doubles the Jacobian point (X1, Y1, Z1), where x = X/Z^2 and y = Y/Z^3, for a curve with A =
	 * -3 mod P. That A lets the numerator 3X1^2 + A*Z1^4 be built as 3(X1 - Z1^2)(X1 + Z1^2) with
	 * one multiplication. Only an empty X1 marks infinity; Y1 = 0 gives Z3 = 0, which ECPFpExpJA
	 * treats as infinity. Z3 and Y3 are written while X1 is still needed, so outputs must be
	 * separate from inputs.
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
			// Z3 and Y3 both use T = 2*Y1 before T is overwritten at the 16*Y1^4 step; Y3 holds
			// 4*Y1^2 only as an intermediate.
			FpMul(T, Z1, P, Tmp1, Tmp2, Z3, Field); // Z3[0] = 2*Y1*Z1
			FpSqr(T, P, Tmp1, Tmp2, Y3, Field); // Y3[0] = 4*Y1^2
			T3_[0] = T3;
			FpMul(Y3[0], X1, P, Tmp1, Tmp2, T3_, Field);
			T3 = T3_[0]; // T3 = 4*X1*Y1^2
			T_[0] = T;
			FpSqr(Y3[0], P, Tmp1, Tmp2, T_, Field);
			T = T_[0]; // T = 16*Y1^4
			// Halving 16*Y1^4 mod P gives 8*Y1^4 without a multiplication; Y3 keeps it for the
			// final subtraction.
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
			// The result is formed in T while Y3 is still an operand, then copied in.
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
	 * The same doubling for any A: the numerator 3X1^2 + A*Z1^4 is built directly, at two
	 * squarings and one multiplication for the A*Z1^4 term. The steps after the numerator match
	 * the A = -3 overload.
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

			// A = 0 needs no Z1^4 at all, so that term is set to zero without any multiplication.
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



  /**
   * Adds the Jacobian point (X1, Y1, Z1) and the affine point (x2, y2), whose Z is one. With H =
   * x2*Z1^2 - X1 and R = y2*Z1^3 - Y1 it forms Z3 = Z1*H, X3 = R^2 - H^3 - 2*X1*H^2 and Y3 =
   * R*(X1*H^2 - X3) - Y1*H^3. H = 0 with R nonzero gives infinity; H = R = 0 doubles (x2, y2, 1)
   * with the overload that takes no A. An empty x2 returns the first point and an empty X1 returns
   * (x2, y2, 1).
   */
  public static final void ECPFpJAAdd(TLInt X1, TLInt Y1, TLInt Z1, TLInt x2, TLInt y2, TLInt P, TLInt[] X3, TLInt[] Y3, TLInt[] Z3, int Field) {
    if (x2.Length != 0) {
      if (X1.Length != 0) {
        TLInt[] cell = new TLInt[1];
        SBMath.LCreate(cell);
        TLInt T = cell[0];

        TLInt[] cell1 = new TLInt[1];
        SBMath.LCreate(cell1);
        TLInt T1 = cell1[0];

        TLInt[] cell2 = new TLInt[1];
        SBMath.LCreate(cell2);
        TLInt T2 = cell2[0];

        TLInt[] cell3 = new TLInt[1];
        SBMath.LCreate(cell3);
        TLInt T3 = cell3[0];

        TLInt[] cell4 = new TLInt[1];
        SBMath.LCreate(cell4);
        TLInt T4 = cell4[0];

        TLInt[] cell5 = new TLInt[1];
        SBMath.LCreate(cell5);
        TLInt Tmp1 = cell5[0];

        TLInt[] cell6 = new TLInt[1];
        SBMath.LCreate(cell6);
        TLInt Tmp2 = cell6[0];

        TLInt[] cell7 = new TLInt[1];
        cell7[0] = T1;
        // T1 = Z1^2, then T2 = Z1^3.
        SBECMath.FpSqr(Z1, P, Tmp1, Tmp2, cell7, Field);
        T1 = cell7[0];

        TLInt[] cell8 = new TLInt[1];
        cell8[0] = T2;
        SBECMath.FpMul(T1, Z1, P, Tmp1, Tmp2, cell8, Field);
        T2 = cell8[0];

        TLInt[] cell9 = new TLInt[1];
        cell9[0] = T;
        // T = x2*Z1^2, then T1 becomes H = x2*Z1^2 - X1.
        SBECMath.FpMul(T1, x2, P, Tmp1, Tmp2, cell9, Field);
        T = cell9[0];

        TLInt[] cell10 = new TLInt[1];
        cell10[0] = T1;
        SBECMath.FpSub(T, X1, P, cell10);
        T1 = cell10[0];

        TLInt[] cell11 = new TLInt[1];
        cell11[0] = T;
        // T = y2*Z1^3, then T2 becomes R = y2*Z1^3 - Y1.
        SBECMath.FpMul(T2, y2, P, Tmp1, Tmp2, cell11, Field);
        T = cell11[0];

        TLInt[] cell12 = new TLInt[1];
        cell12[0] = T2;
        SBECMath.FpSub(T, Y1, P, cell12);
        T2 = cell12[0];

        if (!SBECMath.FpIsZero(T1, P)) {
          TLInt[] cell13 = new TLInt[1];
          cell13[0] = Z3[0];
          // Z3 = Z1*H.
          SBECMath.FpMul(Z1, T1, P, Tmp1, Tmp2, cell13, Field);
          Z3[0] = cell13[0];

          TLInt[] cell14 = new TLInt[1];
          cell14[0] = T3;
          // T3 = H^2, then T4 = H^3.
          SBECMath.FpSqr(T1, P, Tmp1, Tmp2, cell14, Field);
          T3 = cell14[0];

          TLInt[] cell15 = new TLInt[1];
          cell15[0] = T4;
          SBECMath.FpMul(T3, T1, P, Tmp1, Tmp2, cell15, Field);
          T4 = cell15[0];

          TLInt[] cell16 = new TLInt[1];
          cell16[0] = T;
          // X1*H^2 is formed in T and copied into T3 so T is free; T1 then becomes 2*X1*H^2.
          SBECMath.FpMul(T3, X1, P, Tmp1, Tmp2, cell16, Field);
          T = cell16[0];

          TLInt[] cell17 = new TLInt[1];
          cell17[0] = T3;
          SBMath.LCopy(cell17, T);
          T3 = cell17[0];

          TLInt[] cell18 = new TLInt[1];
          cell18[0] = T1;
          SBECMath.FpAdd(T3, T3, P, cell18);
          T1 = cell18[0];

          TLInt[] cell19 = new TLInt[1];
          cell19[0] = X3[0];
          // X3 = R^2 - 2*X1*H^2 - H^3, built in two subtractions through T.
          SBECMath.FpSqr(T2, P, Tmp1, Tmp2, cell19, Field);
          X3[0] = cell19[0];

          TLInt[] cell20 = new TLInt[1];
          cell20[0] = T;
          SBECMath.FpSub(X3[0], T1, P, cell20);
          T = cell20[0];

          TLInt[] cell21 = new TLInt[1];
          cell21[0] = X3[0];
          SBECMath.FpSub(T, T4, P, cell21);
          X3[0] = cell21[0];

          TLInt[] cell22 = new TLInt[1];
          cell22[0] = T;
          // T3 = R*(X1*H^2 - X3).
          SBECMath.FpSub(T3, X3[0], P, cell22);
          T = cell22[0];

          TLInt[] cell23 = new TLInt[1];
          cell23[0] = T3;
          SBECMath.FpMul(T, T2, P, Tmp1, Tmp2, cell23, Field);
          T3 = cell23[0];

          TLInt[] cell24 = new TLInt[1];
          cell24[0] = T;
          // Y3 = T3 - Y1*H^3.
          SBECMath.FpMul(T4, Y1, P, Tmp1, Tmp2, cell24, Field);
          T = cell24[0];

          TLInt[] cell25 = new TLInt[1];
          cell25[0] = Y3[0];
          SBECMath.FpSub(T3, T, P, cell25);
          Y3[0] = cell25[0];
        } else if (!SBECMath.FpIsZero(T2, P)) {
          X3[0].Length = 0;
        } else {
          TLInt[] cell13 = new TLInt[1];
          cell13[0] = T;
          // T = 1 serves as the Z of the affine point for the doubling.
          SBECMath.FpOne(cell13, P);
          T = cell13[0];

          TLInt[] cell14 = new TLInt[1];
          cell14[0] = X3[0];
          TLInt[] cell15 = new TLInt[1];
          cell15[0] = Y3[0];
          TLInt[] cell16 = new TLInt[1];
          cell16[0] = Z3[0];
          SBECMath.ECPFpJDouble(x2, y2, T, P, cell14, cell15, cell16, Field);
          X3[0] = cell14[0];
          Y3[0] = cell15[0];
          Z3[0] = cell16[0];
        }

        TLInt[] cell17 = new TLInt[1];
        cell17[0] = T;
        SBMath.LDestroy(cell17);
        T = cell17[0];

        TLInt[] cell18 = new TLInt[1];
        cell18[0] = T1;
        SBMath.LDestroy(cell18);
        T1 = cell18[0];

        TLInt[] cell19 = new TLInt[1];
        cell19[0] = T2;
        SBMath.LDestroy(cell19);
        T2 = cell19[0];

        TLInt[] cell20 = new TLInt[1];
        cell20[0] = T3;
        SBMath.LDestroy(cell20);
        T3 = cell20[0];

        TLInt[] cell21 = new TLInt[1];
        cell21[0] = T4;
        SBMath.LDestroy(cell21);
        T4 = cell21[0];

        TLInt[] cell22 = new TLInt[1];
        cell22[0] = Tmp1;
        SBMath.LDestroy(cell22);
        Tmp1 = cell22[0];

        TLInt[] cell23 = new TLInt[1];
        cell23[0] = Tmp2;
        SBMath.LDestroy(cell23);
        Tmp2 = cell23[0];
      } else {
        // First point at infinity: the affine point is returned with Z3 = 1.
        TLInt[] cell24 = new TLInt[1];
        cell24[0] = X3[0];
        SBMath.LCopy(cell24, x2);
        X3[0] = cell24[0];

        TLInt[] cell25 = new TLInt[1];
        cell25[0] = Y3[0];
        SBMath.LCopy(cell25, y2);
        Y3[0] = cell25[0];

        TLInt[] cell26 = new TLInt[1];
        cell26[0] = Z3[0];
        SBECMath.FpOne(cell26, P);
        Z3[0] = cell26[0];
      }
    } else {
      // Second point at infinity: the first point is copied unchanged, Z included.
      TLInt[] cell27 = new TLInt[1];
      cell27[0] = X3[0];
      SBMath.LCopy(cell27, X1);
      X3[0] = cell27[0];

      TLInt[] cell28 = new TLInt[1];
      cell28[0] = Y3[0];
      SBMath.LCopy(cell28, Y1);
      Y3[0] = cell28[0];

      TLInt[] cell29 = new TLInt[1];
      cell29[0] = Z3[0];
      SBMath.LCopy(cell29, Z1);
      Z3[0] = cell29[0];
    }
  }


  /**
   * Computes n times the affine point (x1, y1) on the prime curve by left-to-right double-and-add
   * in Jacobian coordinates, converting to affine once at the end. For each bit of n from the top
   * down to bit 1, (X3, Y3, Z3) takes the accumulator, or the accumulator plus the base point, and
   * the accumulator becomes its double. Bit 0 then adds without doubling. Example n = 5 (binary
   * 101), base Q: bit 2 gives Q then 2Q, bit 1 gives 2Q then 4Q, bit 0 gives 5Q.
   */
  public static final void ECPFpExpJA(TLInt x1, TLInt y1, TLInt P, TLInt A, TLInt n, TLInt[] xr, TLInt[] yr, int Field) {
    TLInt[] cell = new TLInt[1];
    SBMath.LCreate(cell);
    TLInt X2 = cell[0];

    TLInt[] cell1 = new TLInt[1];
    SBMath.LCreate(cell1);
    TLInt Y2 = cell1[0];

    TLInt[] cell2 = new TLInt[1];
    SBMath.LCreate(cell2);
    TLInt Z2 = cell2[0];

    TLInt[] cell3 = new TLInt[1];
    SBMath.LCreate(cell3);
    TLInt X3 = cell3[0];

    TLInt[] cell4 = new TLInt[1];
    SBMath.LCreate(cell4);
    TLInt Y3 = cell4[0];

    TLInt[] cell5 = new TLInt[1];
    SBMath.LCreate(cell5);
    TLInt Z3 = cell5[0];

    // Checks whether A + 3 == 0 (mod P), i.e. A == -3, to select the matching doubling routine.
    TLInt[] cell6 = new TLInt[1];
    cell6[0] = X2;
    SBECMath.FpInt(cell6, P, 3);
    X2 = cell6[0];

    TLInt[] cell7 = new TLInt[1];
    cell7[0] = X2;
    SBECMath.FpAdd(A, X2, P, cell7);
    X2 = cell7[0];

    boolean AMinus3 = SBECMath.FpIsZero(X2, P);
    // X2 only held the A + 3 test; Length 0 turns it into infinity, the accumulator's start value.
    X2.Length = 0;

    // i starts at the top bit index; the i++ before the do-while and the i-- inside make the first
    // pass handle that bit and the last handle bit 1, so a bit count of one or less skips the
    // loop.
    int i = SBMath.LBitCount(n) - 1;
    if (i >= 1) {
      i++;
      do {
        i--;
        // A clear bit still copies the accumulator into X3, Y3, Z3, so the doubling below reads
        // from the same variables on both paths.
        if (!SBMath.LBitSet(n, i)) {
          TLInt[] cell8 = new TLInt[1];
          cell8[0] = X3;
          SBMath.LCopy(cell8, X2);
          X3 = cell8[0];

          TLInt[] cell9 = new TLInt[1];
          cell9[0] = Y3;
          SBMath.LCopy(cell9, Y2);
          Y3 = cell9[0];

          TLInt[] cell10 = new TLInt[1];
          cell10[0] = Z3;
          SBMath.LCopy(cell10, Z2);
          Z3 = cell10[0];
        } else {
          TLInt[] cell11 = new TLInt[1];
          cell11[0] = X3;
          TLInt[] cell12 = new TLInt[1];
          cell12[0] = Y3;
          TLInt[] cell13 = new TLInt[1];
          cell13[0] = Z3;
          SBECMath.ECPFpJAAdd(X2, Y2, Z2, x1, y1, P, cell11, cell12, cell13, Field);
          X3 = cell11[0];
          Y3 = cell12[0];
          Z3 = cell13[0];
        }
        // Curves with A = -3 use the cheaper doubling that takes no A.
        if (!AMinus3) {
          TLInt[] cell14 = new TLInt[1];
          cell14[0] = X2;
          TLInt[] cell15 = new TLInt[1];
          cell15[0] = Y2;
          TLInt[] cell16 = new TLInt[1];
          cell16[0] = Z2;
          SBECMath.ECPFpJDouble(X3, Y3, Z3, P, A, cell14, cell15, cell16, Field);
          X2 = cell14[0];
          Y2 = cell15[0];
          Z2 = cell16[0];
        } else {
          TLInt[] cell17 = new TLInt[1];
          cell17[0] = X2;
          TLInt[] cell18 = new TLInt[1];
          cell18[0] = Y2;
          TLInt[] cell19 = new TLInt[1];
          cell19[0] = Z2;
          SBECMath.ECPFpJDouble(X3, Y3, Z3, P, cell17, cell18, cell19, Field);
          X2 = cell17[0];
          Y2 = cell18[0];
          Z2 = cell19[0];
        }
      } while (i > 1);
    }

    // Bit 0 is added last and copied back, so the result ends in X2, Y2, Z2 whether or not the bit
    // is set.
    if (SBMath.LBitSet(n, 0)) {
      TLInt[] cell20 = new TLInt[1];
      cell20[0] = X3;
      TLInt[] cell21 = new TLInt[1];
      cell21[0] = Y3;
      TLInt[] cell22 = new TLInt[1];
      cell22[0] = Z3;
      SBECMath.ECPFpJAAdd(X2, Y2, Z2, x1, y1, P, cell20, cell21, cell22, Field);
      X3 = cell20[0];
      Y3 = cell21[0];
      Z3 = cell22[0];

      TLInt[] cell23 = new TLInt[1];
      cell23[0] = X2;
      SBMath.LCopy(cell23, X3);
      X2 = cell23[0];

      TLInt[] cell24 = new TLInt[1];
      cell24[0] = Y2;
      SBMath.LCopy(cell24, Y3);
      Y2 = cell24[0];

      TLInt[] cell25 = new TLInt[1];
      cell25[0] = Z2;
      SBMath.LCopy(cell25, Z3);
      Z2 = cell25[0];
    }

    // A zero Z2 is also treated as infinity, as when a doubling met Y = 0.
    if ((X2.Length != 0) && (!SBECMath.FpIsZero(Z2, P))) {
      TLInt[] cell26 = new TLInt[1];
      cell26[0] = xr[0];
      TLInt[] cell27 = new TLInt[1];
      cell27[0] = yr[0];
      SBECMath.ECPFpJ2A(X2, Y2, Z2, P, cell26, cell27, Field);
      xr[0] = cell26[0];
      yr[0] = cell27[0];

      TLInt[] cell28 = new TLInt[1];
      cell28[0] = X2;
      SBMath.LDestroy(cell28);
      X2 = cell28[0];

      TLInt[] cell29 = new TLInt[1];
      cell29[0] = Y2;
      SBMath.LDestroy(cell29);
      Y2 = cell29[0];

      TLInt[] cell30 = new TLInt[1];
      cell30[0] = Z2;
      SBMath.LDestroy(cell30);
      Z2 = cell30[0];

      TLInt[] cell31 = new TLInt[1];
      cell31[0] = X3;
      SBMath.LDestroy(cell31);
      X3 = cell31[0];

      TLInt[] cell32 = new TLInt[1];
      cell32[0] = Y3;
      SBMath.LDestroy(cell32);
      Y3 = cell32[0];

      TLInt[] cell33 = new TLInt[1];
      cell33[0] = Z3;
      SBMath.LDestroy(cell33);
      Z3 = cell33[0];
    } else {
      // Infinity comes back as xr with Length 0 and yr zeroed.
      xr[0].Length = 0;

      TLInt[] cell34 = new TLInt[1];
      cell34[0] = yr[0];
      SBECMath.FpZero(cell34, P);
      yr[0] = cell34[0];
    }
  }


  /**
   * The affine form of the same double-and-add: ECPFpAdd and ECPFpDouble replace the Jacobian
   * routines, so each step pays a field division but no final conversion is needed. The result,
   * which may be infinity with Length 0, is copied into xr and yr.
   */
  public static final void ECPFpExp(TLInt x1, TLInt y1, TLInt P, TLInt A, TLInt n, TLInt[] xr, TLInt[] yr, int Field) {
    TLInt[] cell = new TLInt[1];
    SBMath.LCreate(cell);
    TLInt X2 = cell[0];

    TLInt[] cell1 = new TLInt[1];
    SBMath.LCreate(cell1);
    TLInt Y2 = cell1[0];

    TLInt[] cell2 = new TLInt[1];
    SBMath.LCreate(cell2);
    TLInt X3 = cell2[0];

    TLInt[] cell3 = new TLInt[1];
    SBMath.LCreate(cell3);
    TLInt Y3 = cell3[0];

    // Starts the accumulator at infinity.
    X2.Length = 0;

    int i = SBMath.LBitCount(n) - 1;
    if (i >= 1) {
      i++;
      do {
        i--;
        if (!SBMath.LBitSet(n, i)) {
          TLInt[] cell4 = new TLInt[1];
          cell4[0] = X3;
          SBMath.LCopy(cell4, X2);
          X3 = cell4[0];

          TLInt[] cell5 = new TLInt[1];
          cell5[0] = Y3;
          SBMath.LCopy(cell5, Y2);
          Y3 = cell5[0];
        } else {
          TLInt[] cell6 = new TLInt[1];
          cell6[0] = X3;
          TLInt[] cell7 = new TLInt[1];
          cell7[0] = Y3;
          SBECMath.ECPFpAdd(X2, Y2, x1, y1, P, A, cell6, cell7, Field);
          X3 = cell6[0];
          Y3 = cell7[0];
        }
        TLInt[] cell8 = new TLInt[1];
        cell8[0] = X2;
        TLInt[] cell9 = new TLInt[1];
        cell9[0] = Y2;
        // Doubling reads X3, Y3 and writes X2, Y2, keeping outputs apart from inputs as
        // ECPFpDouble requires.
        SBECMath.ECPFpDouble(X3, Y3, P, A, cell8, cell9, Field);
        X2 = cell8[0];
        Y2 = cell9[0];
      } while (i > 1);
    }

    if (SBMath.LBitSet(n, 0)) {
      TLInt[] cell10 = new TLInt[1];
      cell10[0] = X3;
      TLInt[] cell11 = new TLInt[1];
      cell11[0] = Y3;
      SBECMath.ECPFpAdd(X2, Y2, x1, y1, P, A, cell10, cell11, Field);
      X3 = cell10[0];
      Y3 = cell11[0];

      TLInt[] cell12 = new TLInt[1];
      cell12[0] = X2;
      SBMath.LCopy(cell12, X3);
      X2 = cell12[0];

      TLInt[] cell13 = new TLInt[1];
      cell13[0] = Y2;
      SBMath.LCopy(cell13, Y3);
      Y2 = cell13[0];
    }

    TLInt[] cell14 = new TLInt[1];
    cell14[0] = xr[0];
    SBMath.LCopy(cell14, X2);
    xr[0] = cell14[0];

    TLInt[] cell15 = new TLInt[1];
    cell15[0] = yr[0];
    SBMath.LCopy(cell15, Y2);
    yr[0] = cell15[0];

    TLInt[] cell16 = new TLInt[1];
    cell16[0] = X2;
    SBMath.LDestroy(cell16);
    X2 = cell16[0];

    TLInt[] cell17 = new TLInt[1];
    cell17[0] = Y2;
    SBMath.LDestroy(cell17);
    Y2 = cell17[0];

    TLInt[] cell18 = new TLInt[1];
    cell18[0] = X3;
    SBMath.LDestroy(cell18);
    X3 = cell18[0];

    TLInt[] cell19 = new TLInt[1];
    cell19[0] = Y3;
    SBMath.LDestroy(cell19);
    Y3 = cell19[0];
  }


  /**
   * Converts a Jacobian point to affine: x = X/Z^2 and y = Y/Z^3, with one inversion and four
   * multiplications. Z must be nonzero for FpInv. xr first holds 1/Z^3 as an intermediate for y
   * and only then receives x, so the last two products must stay in this order.
   */
  public static final void ECPFpJ2A(TLInt X, TLInt Y, TLInt Z, TLInt P, TLInt[] xr, TLInt[] yr, int Field) {
    TLInt[] cell = new TLInt[1];
    SBMath.LCreate(cell);
    TLInt T1 = cell[0];

    TLInt[] cell1 = new TLInt[1];
    SBMath.LCreate(cell1);
    TLInt T2 = cell1[0];

    TLInt[] cell2 = new TLInt[1];
    SBMath.LCreate(cell2);
    TLInt T3 = cell2[0];

    TLInt[] cell3 = new TLInt[1];
    SBMath.LCreate(cell3);
    TLInt T4 = cell3[0];

    TLInt[] cell4 = new TLInt[1];
    cell4[0] = T1;
    // T1 = 1/Z, then T2 = 1/Z^2; T3 and T4 are reduction workspace for each product.
    SBECMath.FpInv(Z, P, cell4, Field);
    T1 = cell4[0];

    TLInt[] cell5 = new TLInt[1];
    cell5[0] = T2;
    SBECMath.FpSqr(T1, P, T3, T4, cell5, Field);
    T2 = cell5[0];

    TLInt[] cell6 = new TLInt[1];
    cell6[0] = xr[0];
    // xr temporarily holds 1/Z^3.
    SBECMath.FpMul(T1, T2, P, T3, T4, cell6, Field);
    xr[0] = cell6[0];

    TLInt[] cell7 = new TLInt[1];
    cell7[0] = yr[0];
    SBECMath.FpMul(Y, xr[0], P, T3, T4, cell7, Field);
    yr[0] = cell7[0];

    TLInt[] cell8 = new TLInt[1];
    cell8[0] = xr[0];
    SBECMath.FpMul(X, T2, P, T3, T4, cell8, Field);
    xr[0] = cell8[0];

    TLInt[] cell9 = new TLInt[1];
    cell9[0] = T1;
    SBMath.LDestroy(cell9);
    T1 = cell9[0];

    TLInt[] cell10 = new TLInt[1];
    cell10[0] = T2;
    SBMath.LDestroy(cell10);
    T2 = cell10[0];

    TLInt[] cell11 = new TLInt[1];
    cell11[0] = T3;
    SBMath.LDestroy(cell11);
    T3 = cell11[0];

    TLInt[] cell12 = new TLInt[1];
    cell12[0] = T4;
    SBMath.LDestroy(cell12);
    T4 = cell12[0];
  }



    // Fp

    public final static boolean ECPFpPointOnCurve(TLInt X, TLInt Y, TLInt A, TLInt B, TLInt P, 
        int Field)
    {
        // Evaluates both sides of y^2 = x^3 + Ax + B mod P and compares them; T3 and T4 serve only
        // as reduction workspace. X and Y must be below P, because FpCmp compares raw digits.
        boolean result = false;
        TLInt[] T1 = new TLInt[1];
        SBMath.LCreate(T1);
        TLInt[] T2 = new TLInt[1];
        SBMath.LCreate(T2);
        TLInt[] T3 = new TLInt[1];
        SBMath.LCreate(T3);
        TLInt[] T4 = new TLInt[1];
        SBMath.LCreate(T4);        
            
        try
        {
            // y^2 == x^3 + a*x + b
            FpSqr(X, P, T3[0], T4[0], T1, Field);
            FpMul(T1[0], X, P, T3[0], T4[0], T2, Field);
            // T1 is free once x^2 has gone into T2 = x^3, so it takes A*x.
            FpMul(X, A, P, T3[0], T4[0], T1, Field);
            FpAdd(T1[0], T2[0], P, T1);
            FpAdd(T1[0], B, P, T1);
            FpSqr(Y, P, T3[0], T4[0], T2, Field);
            
            // Equal digits over P.Length mean the point lies on the curve.
            result = (FpCmp(T1[0], T2[0], P) == 0);
        }
        finally
        {
            SBMath.LDestroy(T1);
            SBMath.LDestroy(T2);
            SBMath.LDestroy(T3);
            SBMath.LDestroy(T4);
        }
        return result;
    }


    // F2mP

    public final static void ECPF2mPDouble(TLInt x1, TLInt y1, TLInt a, TLInt b, TLInt P, TLInt[] x3, 
            TLInt[] y3, int Field)
    {
        // Doubles an affine point on y^2 + xy = x^3 + ax^2 + b with lambda = x1 + y1/x1, x3 =
        // lambda^2 + lambda + a and y3 = x1^2 + lambda*x3 + x3. A point with x1 = 0 is its own
        // negative, (x, y) and (x, x + y) coinciding, so it doubles to infinity, as does infinity
        // itself.
        if (x1.Length == 0 || F2mPIsZero(x1, P))
            x3[0].Length = 0;
        else
        {
            TLInt[] T1 = new TLInt[1];
            SBMath.LCreate(T1);            
            TLInt[] T2 = new TLInt[1];
            SBMath.LCreate(T2);
            TLInt[] Tmp1 = new TLInt[1];
            SBMath.LCreate(Tmp1);
            
            // T1 = y1/x1 through F2mPDiv, then lambda = x1 + y1/x1.
            F2mPDiv(y1, x1, P, T1);
            F2mPAdd(x1, T1[0], P, T1);
            F2mPSqr(T1[0], P, T2, Field);
            // x3 = lambda + lambda^2 + a, finished before y3 needs it.
            F2mPAdd(T1[0], T2[0], P, x3);
            F2mPAdd(x3[0], a, P, x3);
            // y3 starts as x1^2, so y3 must not share storage with x1.
            F2mPSqr(x1, P, y3, Field);
            // T2, free after the x3 step, takes lambda*x3; Tmp1 is the multiplication scratch.
            F2mPMul(T1[0], x3[0], P, Tmp1, T2, Field);
            F2mPAdd(y3[0], T2[0], P, y3);
            F2mPAdd(y3[0], x3[0], P, y3);

            SBMath.LDestroy(T1);            
            SBMath.LDestroy(T2);
            SBMath.LDestroy(Tmp1);
        }
    }


    public final static void ECPF2mPAdd(TLInt x1, TLInt y1, TLInt x2, TLInt y2, TLInt a, 
            TLInt b, TLInt P, TLInt[] x3, TLInt[] y3, int Field)
    {
        // Adds two affine binary-curve points with lambda = (y1 + y2)/(x1 + x2), x3 = lambda^2 +
        // lambda + x1 + x2 + a and y3 = lambda*(x1 + x3) + x3 + y1. If either point is infinity,
        // the result is a copy of the other.
        if (x2.Length == 0)
        {
            SBMath.LCopy(x3, x1);
            SBMath.LCopy(y3, y1);
        }
        else
            if (x1.Length == 0)
            {
                SBMath.LCopy(x3, x2);
                SBMath.LCopy(y3, y2);
            }
            else
            {
                TLInt[] T1 = new TLInt[1];
                SBMath.LCreate(T1);
                TLInt[] T2 = new TLInt[1];
                SBMath.LCreate(T2);
                TLInt[] T3 = new TLInt[1];
                SBMath.LCreate(T3);
                TLInt[] Tmp1 = new TLInt[1];
                SBMath.LCreate(Tmp1);
                
                // Distinct x uses the chord formula. For points on the curve, equal x with
                // different y means y2 = x1 + y1, the negative, so the sum is infinity; equal
                // points are doubled.
                if (F2mPCmp(x1, x2, P) != 0)
                {
                    F2mPAdd(x1, x2, P, T1);
                    F2mPAdd(y1, y2, P, T2);
                    F2mPDiv(T2[0], T1[0], P, T3);
                    F2mPSqr(T3[0], P, x3, Field);
                    F2mPAdd(x3[0], T3[0], P, x3);
                    F2mPAdd(x3[0], T1[0], P, x3);
                    F2mPAdd(x3[0], a, P, x3);
                    // T1 is free again once x1 + x2 has gone into x3, so it takes x1 + x3.
                    F2mPAdd(x1, x3[0], P, T1);
                    F2mPMul(T3[0], T1[0], P, Tmp1, y3, Field);
                    F2mPAdd(y3[0], x3[0], P, y3);
                    F2mPAdd(y3[0], y1, P, y3);
                }
                else
                    if(F2mPCmp(y1, y2, P) != 0)
                        x3[0].Length = 0;
                    else
                        ECPF2mPDouble(x1, y1, a, b, P, x3, y3, Field);

                SBMath.LDestroy(T1);
                SBMath.LDestroy(T2);
                SBMath.LDestroy(T3);
                SBMath.LDestroy(Tmp1);
            }
    }


    public final static void ECPF2mPLDDouble(TLInt X1, TLInt Y1, TLInt Z1, TLInt a, TLInt b, TLInt P, 
            TLInt[] X3, TLInt[] Y3, TLInt[] Z3, int Field)
    {
        // Doubles a Lopez-Dahab point (x = X/Z, y = Y/Z^2) with Z3 = X1^2*Z1^2, X3 = X1^4 + b*Z1^4
        // and Y3 = b*Z1^4*Z3 + X3*(a*Z3 + Y1^2 + b*Z1^4). Only an empty X1 marks infinity; X1 = 0
        // gives Z3 = 0, which ECPF2mPExpLDA treats as infinity.
        if (X1.Length == 0)
            X3[0].Length = 0;
        else
        {
            TLInt[] T1 = new TLInt[1];
            SBMath.LCreate(T1);
            TLInt[] T2 = new TLInt[1];
            SBMath.LCreate(T2);
            TLInt[] Tmp1 = new TLInt[1];
            SBMath.LCreate(Tmp1);
            TLInt[] T = new TLInt[1];
            SBMath.LCreate(T);
                
            F2mPSqr(Z1, P, T1, Field);
            F2mPSqr(X1, P, T2, Field);
            F2mPMul(T1[0], T2[0], P, Tmp1, Z3, Field);
            F2mPSqr(T2[0], P, X3, Field);
            F2mPSqr(T1[0], P, T, Field);
            // T = Z1^4, then T2 = b*Z1^4, which is used again in the Y3 steps.
            F2mPMul(b, T[0], P, Tmp1, T2, Field);
            F2mPAdd(X3[0], T2[0], P, X3);
            F2mPSqr(Y1, P, T1, Field);
            // a = 1 turns the multiplication into adding Z3 and a = 0 drops the term, so a
            // multiplication is only spent for other a.
            if (!F2mPIsOne(a, P))
            {
                if (!F2mPIsZero(a, P))
                {
                    F2mPMul(a, Z3[0], P, Tmp1, T, Field);
                    F2mPAdd(T1[0], T[0], P, T1);
                }
            }
            else
                F2mPAdd(T1[0], Z3[0], P, T1);
            F2mPAdd(T1[0], T2[0], P, T1);
            // T2 still holds b*Z1^4, reused here for b*Z1^4*Z3.
            F2mPMul(X3[0], T1[0], P, Tmp1, Y3, Field);
            F2mPMul(T2[0], Z3[0], P, Tmp1, T1, Field);
            F2mPAdd(Y3[0], T1[0], P, Y3);

            SBMath.LDestroy(T1);
            SBMath.LDestroy(T2);
            SBMath.LDestroy(Tmp1);
            SBMath.LDestroy(T);
        }
    }



    // Scalar multiplication n * (x1, y1) on a binary-field curve, using Lopez-Dahab
    // projective coordinates internally and converting the result back to affine form.
    public static final void ECPF2mPExpLDA(TLInt x1, TLInt y1, TLInt a, TLInt b, TLInt P, TLInt n, TLInt[] xr, TLInt[] yr, int Field) {
        int i;

        TLInt[] _t1 = new TLInt[1];
        SBMath.LCreate(_t1);
        TLInt X2 = _t1[0];
        TLInt[] _t2 = new TLInt[1];
        SBMath.LCreate(_t2);
        TLInt Y2 = _t2[0];
        TLInt[] _t3 = new TLInt[1];
        SBMath.LCreate(_t3);
        TLInt Z2 = _t3[0];
        TLInt[] _t4 = new TLInt[1];
        SBMath.LCreate(_t4);
        TLInt X3 = _t4[0];
        TLInt[] _t5 = new TLInt[1];
        SBMath.LCreate(_t5);
        TLInt Y3 = _t5[0];
        TLInt[] _t6 = new TLInt[1];
        SBMath.LCreate(_t6);
        TLInt Z3 = _t6[0];
        // Starts the accumulator at infinity; the loop below follows ECPFpExpJA step for step,
        // with the Lopez-Dahab add and double.
        X2.Length = 0;
        i = SBMath.LBitCount(n) - 1;
        if(i >= 1) {
            i = i + 1;
            do {
                i = i - 1;
                if(!SBMath.LBitSet(n, i)) {
                    {
                        TLInt[] _out = new TLInt[1];
                        _out[0] = X3;
                        SBMath.LCopy(_out, X2);
                        X3 = _out[0];
                    }
                    {
                        TLInt[] _out2 = new TLInt[1];
                        _out2[0] = Y3;
                        SBMath.LCopy(_out2, Y2);
                        Y3 = _out2[0];
                    }
                    {
                        TLInt[] _out3 = new TLInt[1];
                        _out3[0] = Z3;
                        SBMath.LCopy(_out3, Z2);
                        Z3 = _out3[0];
                    }
                } else {
                    {
                        TLInt[] _x3 = new TLInt[1];
                        _x3[0] = X3;
                        TLInt[] _y3 = new TLInt[1];
                        _y3[0] = Y3;
                        TLInt[] _z3 = new TLInt[1];
                        _z3[0] = Z3;
                        ECPF2mPLDAAdd(X2, Y2, Z2, x1, y1, a, b, P, _x3, _y3, _z3, Field);
                        X3 = _x3[0];
                        Y3 = _y3[0];
                        Z3 = _z3[0];
                    }
                }
                {
                    TLInt[] _out = new TLInt[1];
                    _out[0] = X2;
                    TLInt[] _out2 = new TLInt[1];
                    _out2[0] = Y2;
                    TLInt[] _out3 = new TLInt[1];
                    _out3[0] = Z2;
                    ECPF2mPLDDouble(X3, Y3, Z3, a, b, P, _out, _out2, _out3, Field);
                    X2 = _out[0];
                    Y2 = _out2[0];
                    Z2 = _out3[0];
                }
            } while(i > 1);
        }
        if(SBMath.LBitSet(n, 0)) {
            {
                TLInt[] _x3 = new TLInt[1];
                _x3[0] = X3;
                TLInt[] _y3 = new TLInt[1];
                _y3[0] = Y3;
                TLInt[] _z3 = new TLInt[1];
                _z3[0] = Z3;
                ECPF2mPLDAAdd(X2, Y2, Z2, x1, y1, a, b, P, _x3, _y3, _z3, Field);
                X3 = _x3[0];
                Y3 = _y3[0];
                Z3 = _z3[0];
            }
            {
                TLInt[] _out = new TLInt[1];
                _out[0] = X2;
                SBMath.LCopy(_out, X3);
                X2 = _out[0];
            }
            {
                TLInt[] _out2 = new TLInt[1];
                _out2[0] = Y2;
                SBMath.LCopy(_out2, Y3);
                Y2 = _out2[0];
            }
            {
                TLInt[] _out3 = new TLInt[1];
                _out3[0] = Z2;
                SBMath.LCopy(_out3, Z3);
                Z2 = _out3[0];
            }
        }
        // FpIsZero only looks at digits, so it also serves for the binary Z; a zero Z2 is returned
        // as infinity, like an empty X2.
        if(X2.Length == 0 || FpIsZero(Z2, P)) {
            xr[0].Length = 0;
            {
                TLInt[] _out = new TLInt[1];
                _out[0] = yr[0];
                F2mPZero(_out, P);
                yr[0] = _out[0];
            }
        } else {
            {
                TLInt[] _out = new TLInt[1];
                _out[0] = xr[0];
                TLInt[] _out2 = new TLInt[1];
                _out2[0] = yr[0];
                ECPF2mPLD2A(X2, Y2, Z2, P, _out, _out2, Field);
                xr[0] = _out[0];
                yr[0] = _out2[0];
            }
            {
                TLInt[] _out3 = new TLInt[1];
                _out3[0] = X2;
                SBMath.LDestroy(_out3);
                X2 = _out3[0];
            }
            {
                TLInt[] _out4 = new TLInt[1];
                _out4[0] = Y2;
                SBMath.LDestroy(_out4);
                Y2 = _out4[0];
            }
            {
                TLInt[] _out5 = new TLInt[1];
                _out5[0] = Z2;
                SBMath.LDestroy(_out5);
                Z2 = _out5[0];
            }
            {
                TLInt[] _out6 = new TLInt[1];
                _out6[0] = X3;
                SBMath.LDestroy(_out6);
                X3 = _out6[0];
            }
            {
                TLInt[] _out7 = new TLInt[1];
                _out7[0] = Y3;
                SBMath.LDestroy(_out7);
                Y3 = _out7[0];
            }
            {
                TLInt[] _out8 = new TLInt[1];
                _out8[0] = Z3;
                SBMath.LDestroy(_out8);
                Z3 = _out8[0];
            }
        }
    }


    // Scalar multiplication n * (x1, y1) on a binary-field curve in affine coordinates.
    public static final void ECPF2mPExp(TLInt x1, TLInt y1, TLInt a, TLInt b, TLInt P, TLInt n, TLInt[] xr, TLInt[] yr, int Field) {
        int i;

        TLInt[] _t1 = new TLInt[1];
        SBMath.LCreate(_t1);
        TLInt X2 = _t1[0];
        TLInt[] _t2 = new TLInt[1];
        SBMath.LCreate(_t2);
        TLInt Y2 = _t2[0];
        TLInt[] _t3 = new TLInt[1];
        SBMath.LCreate(_t3);
        TLInt X3 = _t3[0];
        TLInt[] _t4 = new TLInt[1];
        SBMath.LCreate(_t4);
        TLInt Y3 = _t4[0];
        // The same bit walk as ECPF2mPExpLDA in affine coordinates, with ECPF2mPAdd and
        // ECPF2mPDouble: one field division per step instead of one inversion at the end.
        X2.Length = 0;
        i = SBMath.LBitCount(n) - 1;
        if(i >= 1) {
            i = i + 1;
            do {
                i = i - 1;
                if(!SBMath.LBitSet(n, i)) {
                    {
                        TLInt[] _out = new TLInt[1];
                        _out[0] = X3;
                        SBMath.LCopy(_out, X2);
                        X3 = _out[0];
                    }
                    {
                        TLInt[] _out2 = new TLInt[1];
                        _out2[0] = Y3;
                        SBMath.LCopy(_out2, Y2);
                        Y3 = _out2[0];
                    }
                } else {
                    {
                        TLInt[] _x3 = new TLInt[1];
                        _x3[0] = X3;
                        TLInt[] _y3 = new TLInt[1];
                        _y3[0] = Y3;
                        ECPF2mPAdd(X2, Y2, x1, y1, a, b, P, _x3, _y3, Field);
                        X3 = _x3[0];
                        Y3 = _y3[0];
                    }
                }
                {
                    TLInt[] _out = new TLInt[1];
                    _out[0] = X2;
                    TLInt[] _out2 = new TLInt[1];
                    _out2[0] = Y2;
                    // Doubling reads X3, Y3 and writes X2, Y2, keeping outputs apart from inputs
                    // as ECPF2mPDouble requires.
                    ECPF2mPDouble(X3, Y3, a, b, P, _out, _out2, Field);
                    X2 = _out[0];
                    Y2 = _out2[0];
                }
            } while(i > 1);
        }
        if(SBMath.LBitSet(n, 0)) {
            {
                TLInt[] _x3 = new TLInt[1];
                _x3[0] = X3;
                TLInt[] _y3 = new TLInt[1];
                _y3[0] = Y3;
                ECPF2mPAdd(X2, Y2, x1, y1, a, b, P, _x3, _y3, Field);
                X3 = _x3[0];
                Y3 = _y3[0];
            }
            {
                TLInt[] _out = new TLInt[1];
                _out[0] = X2;
                SBMath.LCopy(_out, X3);
                X2 = _out[0];
            }
            {
                TLInt[] _out2 = new TLInt[1];
                _out2[0] = Y2;
                SBMath.LCopy(_out2, Y3);
                Y2 = _out2[0];
            }
        }
        {
            TLInt[] _out = new TLInt[1];
            _out[0] = xr[0];
            SBMath.LCopy(_out, X2);
            xr[0] = _out[0];
        }
        {
            TLInt[] _out2 = new TLInt[1];
            _out2[0] = yr[0];
            SBMath.LCopy(_out2, Y2);
            yr[0] = _out2[0];
        }
        {
            TLInt[] _out3 = new TLInt[1];
            _out3[0] = X2;
            SBMath.LDestroy(_out3);
            X2 = _out3[0];
        }
        {
            TLInt[] _out4 = new TLInt[1];
            _out4[0] = Y2;
            SBMath.LDestroy(_out4);
            Y2 = _out4[0];
        }
        {
            TLInt[] _out5 = new TLInt[1];
            _out5[0] = X3;
            SBMath.LDestroy(_out5);
            X3 = _out5[0];
        }
        {
            TLInt[] _out6 = new TLInt[1];
            _out6[0] = Y3;
            SBMath.LDestroy(_out6);
            Y3 = _out6[0];
        }
    }


    // Converts a Lopez-Dahab point (X, Y, Z) to affine coordinates: x = X / Z, y = Y / Z^2.
    public static final void ECPF2mPLD2A(TLInt X, TLInt Y, TLInt Z, TLInt P, TLInt[] xr, TLInt[] yr, int Field) {
        TLInt[] _t1 = new TLInt[1];
        SBMath.LCreate(_t1);
        TLInt T1 = _t1[0];
        TLInt[] _t2 = new TLInt[1];
        SBMath.LCreate(_t2);
        TLInt T2 = _t2[0];
        TLInt[] _t3 = new TLInt[1];
        SBMath.LCreate(_t3);
        TLInt T3 = _t3[0];
        {
            TLInt[] _out = new TLInt[1];
            _out[0] = T1;
            // T1 = 1/Z, then T2 = 1/Z^2; T3 is only the multiplication scratch for both products.
            // Z must be nonzero.
            F2mPInv(Z, P, _out);
            T1 = _out[0];
        }
        {
            TLInt[] _out2 = new TLInt[1];
            _out2[0] = T2;
            F2mPSqr(T1, P, _out2, Field);
            T2 = _out2[0];
        }
        {
            TLInt[] _out3 = new TLInt[1];
            _out3[0] = T3;
            TLInt[] _out4 = new TLInt[1];
            _out4[0] = xr[0];
            F2mPMul(X, T1, P, _out3, _out4, Field);
            T3 = _out3[0];
            xr[0] = _out4[0];
        }
        {
            TLInt[] _out5 = new TLInt[1];
            _out5[0] = T3;
            TLInt[] _out6 = new TLInt[1];
            _out6[0] = yr[0];
            F2mPMul(Y, T2, P, _out5, _out6, Field);
            T3 = _out5[0];
            yr[0] = _out6[0];
        }
        {
            TLInt[] _out7 = new TLInt[1];
            _out7[0] = T1;
            SBMath.LDestroy(_out7);
            T1 = _out7[0];
        }
        {
            TLInt[] _out8 = new TLInt[1];
            _out8[0] = T2;
            SBMath.LDestroy(_out8);
            T2 = _out8[0];
        }
        {
            TLInt[] _out9 = new TLInt[1];
            _out9[0] = T3;
            SBMath.LDestroy(_out9);
            T3 = _out9[0];
        }
    }


    // Mixed addition of a Lopez-Dahab point (X1, Y1, Z1) and an affine point (x2, y2);
    // an empty X coordinate stands for the point at infinity.
    public static final void ECPF2mPLDAAdd(TLInt X1, TLInt Y1, TLInt Z1, TLInt x2, TLInt y2, TLInt a, TLInt b, TLInt P, TLInt[] X3, TLInt[] Y3, TLInt[] Z3, int Field) {
        TLInt[] _t1;
        TLInt[] _t2;

        // An empty affine operand leaves the projective one unchanged.
        if(x2.Length == 0) {
            {
                TLInt[] _out = new TLInt[1];
                _out[0] = X3[0];
                SBMath.LCopy(_out, X1);
                X3[0] = _out[0];
            }
            {
                TLInt[] _out2 = new TLInt[1];
                _out2[0] = Y3[0];
                SBMath.LCopy(_out2, Y1);
                Y3[0] = _out2[0];
            }
            {
                TLInt[] _out3 = new TLInt[1];
                _out3[0] = Z3[0];
                SBMath.LCopy(_out3, Z1);
                Z3[0] = _out3[0];
            }
        } else {
            // An empty projective operand gives the affine point with Z3 = 1.
            if(X1.Length == 0) {
                {
                    TLInt[] _out = new TLInt[1];
                    _out[0] = X3[0];
                    SBMath.LCopy(_out, x2);
                    X3[0] = _out[0];
                }
                {
                    TLInt[] _out2 = new TLInt[1];
                    _out2[0] = Y3[0];
                    SBMath.LCopy(_out2, y2);
                    Y3[0] = _out2[0];
                }
                {
                    TLInt[] _out3 = new TLInt[1];
                    _out3[0] = Z3[0];
                    F2mPOne(_out3, P);
                    Z3[0] = _out3[0];
                }
            } else {
                // The outputs hold intermediate terms while Z1 is still being read, so they must
                // be separate from the inputs.
                _t1 = new TLInt[1];
                SBMath.LCreate(_t1);
                TLInt T1 = _t1[0];
                _t2 = new TLInt[1];
                SBMath.LCreate(_t2);
                TLInt T2 = _t2[0];
                TLInt[] _t3 = new TLInt[1];
                SBMath.LCreate(_t3);
                TLInt T3 = _t3[0];
                TLInt[] _t5 = new TLInt[1];
                SBMath.LCreate(_t5);
                TLInt T4 = _t5[0];
                TLInt[] _t6 = new TLInt[1];
                SBMath.LCreate(_t6);
                TLInt Tmp1 = _t6[0];
                {
                    TLInt[] _out = new TLInt[1];
                    _out[0] = Tmp1;
                    TLInt[] _out2 = new TLInt[1];
                    _out2[0] = T1;
                    // T1 = x2*Z1, then T2 = Z1^2.
                    F2mPMul(x2, Z1, P, _out, _out2, Field);
                    Tmp1 = _out[0];
                    T1 = _out2[0];
                }
                {
                    TLInt[] _out3 = new TLInt[1];
                    _out3[0] = T2;
                    F2mPSqr(Z1, P, _out3, Field);
                    T2 = _out3[0];
                }
                {
                    TLInt[] _out4 = new TLInt[1];
                    _out4[0] = X3[0];
                    // X3 temporarily holds B = x2*Z1 + X1, the x-difference term.
                    F2mPAdd(T1, X1, P, _out4);
                    X3[0] = _out4[0];
                }
                {
                    TLInt[] _out5 = new TLInt[1];
                    _out5[0] = Tmp1;
                    TLInt[] _out6 = new TLInt[1];
                    _out6[0] = T1;
                    // T1 = C = Z1*B.
                    F2mPMul(Z1, X3[0], P, _out5, _out6, Field);
                    Tmp1 = _out5[0];
                    T1 = _out6[0];
                }
                {
                    TLInt[] _out7 = new TLInt[1];
                    _out7[0] = Tmp1;
                    TLInt[] _out8 = new TLInt[1];
                    _out8[0] = T3;
                    // T3 = y2*Z1^2, and then Y3 holds A = Y1 + y2*Z1^2, the y-difference term.
                    F2mPMul(T2, y2, P, _out7, _out8, Field);
                    Tmp1 = _out7[0];
                    T3 = _out8[0];
                }
                {
                    TLInt[] _out9 = new TLInt[1];
                    _out9[0] = Y3[0];
                    F2mPAdd(Y1, T3, P, _out9);
                    Y3[0] = _out9[0];
                }
                // B nonzero means the x values differ, so the general formula applies.
                if(!F2mPIsZero(X3[0], P)) {
                    {
                        TLInt[] _out = new TLInt[1];
                        _out[0] = Z3[0];
                        // Z3 = C^2, then T3 = E = C*A.
                        F2mPSqr(T1, P, _out, Field);
                        Z3[0] = _out[0];
                    }
                    {
                        TLInt[] _out10 = new TLInt[1];
                        _out10[0] = Tmp1;
                        TLInt[] _out11 = new TLInt[1];
                        _out11[0] = T3;
                        F2mPMul(T1, Y3[0], P, _out10, _out11, Field);
                        Tmp1 = _out10[0];
                        T3 = _out11[0];
                    }
                    // T1 becomes C + a*Z1^2; a = 1 and a = 0 avoid the multiplication.
                    if(F2mPIsOne(a, P)) {
                        {
                            TLInt[] _out12 = new TLInt[1];
                            _out12[0] = T1;
                            F2mPAdd(T1, T2, P, _out12);
                            T1 = _out12[0];
                        }
                    } else {
                        if(!F2mPIsZero(a, P)) {
                            {
                                TLInt[] _out13 = new TLInt[1];
                                _out13[0] = Tmp1;
                                TLInt[] _out14 = new TLInt[1];
                                _out14[0] = T4;
                                F2mPMul(T2, a, P, _out13, _out14, Field);
                                Tmp1 = _out13[0];
                                T4 = _out14[0];
                            }
                            {
                                TLInt[] _out15 = new TLInt[1];
                                _out15[0] = T1;
                                F2mPAdd(T1, T4, P, _out15);
                                T1 = _out15[0];
                            }
                        }
                    }
                    {
                        TLInt[] _out16 = new TLInt[1];
                        _out16[0] = T2;
                        // X3 = D + A^2 + E, where D = (C + a*Z1^2)*B^2.
                        F2mPSqr(X3[0], P, _out16, Field);
                        T2 = _out16[0];
                    }
                    {
                        TLInt[] _out17 = new TLInt[1];
                        _out17[0] = Tmp1;
                        TLInt[] _out18 = new TLInt[1];
                        _out18[0] = X3[0];
                        F2mPMul(T1, T2, P, _out17, _out18, Field);
                        Tmp1 = _out17[0];
                        X3[0] = _out18[0];
                    }
                    {
                        TLInt[] _out19 = new TLInt[1];
                        _out19[0] = T2;
                        F2mPSqr(Y3[0], P, _out19, Field);
                        T2 = _out19[0];
                    }
                    {
                        TLInt[] _out20 = new TLInt[1];
                        _out20[0] = X3[0];
                        F2mPAdd(X3[0], T2, P, _out20);
                        X3[0] = _out20[0];
                    }
                    {
                        TLInt[] _out21 = new TLInt[1];
                        _out21[0] = X3[0];
                        F2mPAdd(X3[0], T3, P, _out21);
                        X3[0] = _out21[0];
                    }
                    {
                        TLInt[] _out22 = new TLInt[1];
                        _out22[0] = Tmp1;
                        TLInt[] _out23 = new TLInt[1];
                        _out23[0] = T2;
                        // T2 = F = X3 + x2*Z3.
                        F2mPMul(x2, Z3[0], P, _out22, _out23, Field);
                        Tmp1 = _out22[0];
                        T2 = _out23[0];
                    }
                    {
                        TLInt[] _out24 = new TLInt[1];
                        _out24[0] = T2;
                        F2mPAdd(T2, X3[0], P, _out24);
                        T2 = _out24[0];
                    }
                    {
                        TLInt[] _out25 = new TLInt[1];
                        _out25[0] = T1;
                        // T1 = Z3^2 and T3 = E + Z3, then Y3 = F*(E + Z3).
                        F2mPSqr(Z3[0], P, _out25, Field);
                        T1 = _out25[0];
                    }
                    {
                        TLInt[] _out26 = new TLInt[1];
                        _out26[0] = T3;
                        F2mPAdd(T3, Z3[0], P, _out26);
                        T3 = _out26[0];
                    }
                    {
                        TLInt[] _out27 = new TLInt[1];
                        _out27[0] = Tmp1;
                        TLInt[] _out28 = new TLInt[1];
                        _out28[0] = Y3[0];
                        F2mPMul(T2, T3, P, _out27, _out28, Field);
                        Tmp1 = _out27[0];
                        Y3[0] = _out28[0];
                    }
                    {
                        TLInt[] _out29 = new TLInt[1];
                        _out29[0] = T2;
                        // Y3 gains G = (x2 + y2)*Z3^2 to finish.
                        F2mPAdd(x2, y2, P, _out29);
                        T2 = _out29[0];
                    }
                    {
                        TLInt[] _out30 = new TLInt[1];
                        _out30[0] = Tmp1;
                        TLInt[] _out31 = new TLInt[1];
                        _out31[0] = T3;
                        F2mPMul(T1, T2, P, _out30, _out31, Field);
                        Tmp1 = _out30[0];
                        T3 = _out31[0];
                    }
                    {
                        TLInt[] _out32 = new TLInt[1];
                        _out32[0] = Y3[0];
                        F2mPAdd(Y3[0], T3, P, _out32);
                        Y3[0] = _out32[0];
                    }
                } else {
                    // Same x: either the points are opposite (result is infinity) or equal (double)
                    if(!F2mPIsZero(Y3[0], P)) {
                        X3[0].Length = 0;
                    } else {
                        {
                            TLInt[] _out = new TLInt[1];
                            _out[0] = T1;
                            F2mPOne(_out, P);
                            T1 = _out[0];
                        }
                        {
                            TLInt[] _x3 = new TLInt[1];
                            _x3[0] = X3[0];
                            TLInt[] _y3 = new TLInt[1];
                            _y3[0] = Y3[0];
                            TLInt[] _z3 = new TLInt[1];
                            _z3[0] = Z3[0];
                            // Equal points: the affine operand is doubled with Z = 1, held in T1.
                            ECPF2mPLDDouble(x2, y2, T1, a, b, P, _x3, _y3, _z3, Field);
                            X3[0] = _x3[0];
                            Y3[0] = _y3[0];
                            Z3[0] = _z3[0];
                        }
                    }
                }
                {
                    TLInt[] _out33 = new TLInt[1];
                    _out33[0] = T1;
                    SBMath.LDestroy(_out33);
                    T1 = _out33[0];
                }
                {
                    TLInt[] _out34 = new TLInt[1];
                    _out34[0] = T2;
                    SBMath.LDestroy(_out34);
                    T2 = _out34[0];
                }
                {
                    TLInt[] _out35 = new TLInt[1];
                    _out35[0] = T3;
                    SBMath.LDestroy(_out35);
                    T3 = _out35[0];
                }
                {
                    TLInt[] _out36 = new TLInt[1];
                    _out36[0] = T4;
                    SBMath.LDestroy(_out36);
                    T4 = _out36[0];
                }
                {
                    TLInt[] _out37 = new TLInt[1];
                    _out37[0] = Tmp1;
                    SBMath.LDestroy(_out37);
                    Tmp1 = _out37[0];
                }
            }
        }
    }


	/**
	 * Checks y^2 + xy = x^3 + ax^2 + b by computing both sides in GF(2^m) and comparing them digit
	 * for digit.
	 */
	public static final boolean ECPF2mPPointOnCurve(TLInt X, TLInt Y, TLInt A, TLInt B, TLInt P, int Field)
	{
		TLInt[] ref0 = new TLInt[1];
		SBMath.LCreate(ref0);
		TLInt T = ref0[0];
		TLInt[] ref1 = new TLInt[1];
		SBMath.LCreate(ref1);
		TLInt T1 = ref1[0];
		TLInt[] ref2 = new TLInt[1];
		SBMath.LCreate(ref2);
		TLInt T2 = ref2[0];
		TLInt[] ref3 = new TLInt[1];
		SBMath.LCreate(ref3);
		TLInt T3 = ref3[0];
		boolean result;
		try
		{
			TLInt[] ref4 = new TLInt[1];
			ref4[0] = T;
			F2mPSqr(X, P, ref4, Field);
			T = ref4[0];
			TLInt[] ref5 = new TLInt[1];
			ref5[0] = T1;
			TLInt[] ref6 = new TLInt[1];
			ref6[0] = T2;
			// T2 = a*x^2 and T3 = x^3, with T1 as scratch for both products.
			F2mPMul(T, A, P, ref5, ref6, Field);
			T1 = ref5[0];
			T2 = ref6[0];
			TLInt[] ref7 = new TLInt[1];
			ref7[0] = T1;
			TLInt[] ref8 = new TLInt[1];
			ref8[0] = T3;
			F2mPMul(T, X, P, ref7, ref8, Field);
			T1 = ref7[0];
			T3 = ref8[0];
			TLInt[] ref9 = new TLInt[1];
			ref9[0] = T;
			// T = a*x^2 + x^3 + b, the right-hand side.
			F2mPAdd(T2, T3, P, ref9);
			T = ref9[0];
			TLInt[] ref10 = new TLInt[1];
			ref10[0] = T;
			F2mPAdd(T, B, P, ref10);
			T = ref10[0];
			TLInt[] ref11 = new TLInt[1];
			ref11[0] = T3;
			// T3 = y^2, then T3 = y^2 + x*y, the left-hand side.
			F2mPSqr(Y, P, ref11, Field);
			T3 = ref11[0];
			TLInt[] ref12 = new TLInt[1];
			ref12[0] = T1;
			TLInt[] ref13 = new TLInt[1];
			ref13[0] = T2;
			F2mPMul(Y, X, P, ref12, ref13, Field);
			T1 = ref12[0];
			T2 = ref13[0];
			TLInt[] ref14 = new TLInt[1];
			ref14[0] = T3;
			F2mPAdd(T2, T3, P, ref14);
			T3 = ref14[0];
			if (F2mPCmp(T, T3, P) != 0)
			{
				result = false;
			}
			else
			{
				result = true;
			}
			int i = 0;
		}
		finally
		{
			TLInt[] ref4 = new TLInt[1];
			ref4[0] = T;
			SBMath.LDestroy(ref4);
			T = ref4[0];
			TLInt[] ref5 = new TLInt[1];
			ref5[0] = T1;
			SBMath.LDestroy(ref5);
			T1 = ref5[0];
			TLInt[] ref6 = new TLInt[1];
			ref6[0] = T2;
			SBMath.LDestroy(ref6);
			T2 = ref6[0];
			TLInt[] ref7 = new TLInt[1];
			ref7[0] = T3;
			SBMath.LDestroy(ref7);
			T3 = ref7[0];
		}
		return result;
	}


	/**
	 * Reduces a product of up to 12 digits modulo P = 2^192 - 2^64 - 1 using 2^192 = 2^64 + 1 mod
	 * P. The pair A6, A7 is added at digits 0 and 2, the pair A8, A9 (weight 2^256) at digits 2
	 * and 4, and A10, A11 (weight 2^320) at digits 0, 2 and 4. Repeated subtraction of P then
	 * finishes. Tmp1 and Tmp2 are workspace, and the result is copied into A.
	 */
	static final void NISTP192MOD(TLInt[] A, TLInt P, TLInt Tmp1, TLInt Tmp2)
	{
		// Clears digits above Length up to 12 so a short product reads zeros in its upper half; A
		// needs room for 12 digits.
		int i = A[0].Length + 1;
		if (i <= ((6) << (1)))
		{
			i--;
			do
			{
				i++;
				A[0].Digits[i - 1] = 0;
			} while (!(i >= ((6) << 1)));
		}
		Tmp1.Digits[0] = A[0].Digits[0];
		Tmp1.Digits[1] = A[0].Digits[1];
		Tmp1.Digits[2] = A[0].Digits[2];
		Tmp1.Digits[3] = A[0].Digits[3];
		Tmp1.Digits[4] = A[0].Digits[4];
		Tmp1.Digits[5] = A[0].Digits[5];
		Tmp1.Length = 6;
		Tmp2.Digits[0] = A[0].Digits[6];
		Tmp2.Digits[1] = A[0].Digits[7];
		Tmp2.Digits[2] = A[0].Digits[6];
		Tmp2.Digits[3] = A[0].Digits[7];
		Tmp2.Length = 4;
		TLInt[] ref0 = new TLInt[1];
		ref0[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref0);
		Tmp1 = ref0[0];
		Tmp2.Digits[0] = 0;
		Tmp2.Digits[1] = 0;
		Tmp2.Digits[2] = A[0].Digits[8];
		Tmp2.Digits[3] = A[0].Digits[9];
		Tmp2.Digits[4] = A[0].Digits[8];
		Tmp2.Digits[5] = A[0].Digits[9];
		Tmp2.Length = 6;
		TLInt[] ref1 = new TLInt[1];
		ref1[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref1);
		Tmp1 = ref1[0];
		Tmp2.Digits[0] = A[0].Digits[10];
		Tmp2.Digits[1] = A[0].Digits[11];
		Tmp2.Digits[2] = A[0].Digits[10];
		Tmp2.Digits[3] = A[0].Digits[11];
		Tmp2.Digits[4] = A[0].Digits[10];
		Tmp2.Digits[5] = A[0].Digits[11];
		Tmp2.Length = 6;
		TLInt[] ref2 = new TLInt[1];
		ref2[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref2);
		Tmp1 = ref2[0];
		// Drops leading zero digits so Length matches the value before the comparisons with P.
		for (i = Tmp1.Length; i > 0 && Tmp1.Digits[i - 1] == 0; i--) ;
		Tmp1.Length = i;
		TLInt[] ref3;
		// The sum of four terms each below 2^192 is below 2^194, so only a few subtractions run.
		while (SBMath.LGreater(Tmp1, P))
		{
			ref3 = new TLInt[1];
			ref3[0] = Tmp1;
			SBMath.LSub(Tmp1, P, ref3);
			Tmp1 = ref3[0];
		}
		TLInt[] ref4 = new TLInt[1];
		ref4[0] = A[0];
		SBMath.LCopy(ref4, Tmp1);
		A[0] = ref4[0];
	}


	/**
	 * Reduces a product of up to 14 digits modulo P = 2^224 - 2^96 + 1 using 2^224 = 2^96 - 1 mod
	 * P: terms built from the upper digits are added at digit 3 and subtracted at digit 0. Before
	 * each subtraction, P is added when the term exceeds Tmp1, and repeated subtraction of P
	 * finishes.
	 */
	static final void NISTP224MOD(TLInt[] A, TLInt P, TLInt Tmp1, TLInt Tmp2)
	{
		int i = A[0].Length + 1;
		if (i <= ((7) << (1)))
		{
			i--;
			do
			{
				i++;
				A[0].Digits[i - 1] = 0;
			} while (!(i >= ((7) << 1)));
		}
		Tmp1.Length = 7;
		Tmp2.Length = 7;
		Tmp1.Digits[0] = A[0].Digits[0];
		Tmp1.Digits[1] = A[0].Digits[1];
		Tmp1.Digits[2] = A[0].Digits[2];
		Tmp1.Digits[3] = A[0].Digits[3];
		Tmp1.Digits[4] = A[0].Digits[4];
		Tmp1.Digits[5] = A[0].Digits[5];
		Tmp1.Digits[6] = A[0].Digits[6];
		// Tmp2 = A7..A10 at digits 3 to 6, that is times 2^96.
		Tmp2.Digits[0] = 0;
		Tmp2.Digits[1] = 0;
		Tmp2.Digits[2] = 0;
		Tmp2.Digits[3] = A[0].Digits[7];
		Tmp2.Digits[4] = A[0].Digits[8];
		Tmp2.Digits[5] = A[0].Digits[9];
		Tmp2.Digits[6] = A[0].Digits[10];
		TLInt[] ref0 = new TLInt[1];
		ref0[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref0);
		Tmp1 = ref0[0];
		// Digits 0 to 2 of Tmp2 are still zero from the previous term.
		Tmp2.Digits[3] = A[0].Digits[11];
		Tmp2.Digits[4] = A[0].Digits[12];
		Tmp2.Digits[5] = A[0].Digits[13];
		Tmp2.Digits[6] = 0;
		TLInt[] ref1 = new TLInt[1];
		ref1[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref1);
		Tmp1 = ref1[0];
		// Tmp2 = A7..A13 at digit 0, the negative part of the fold.
		Tmp2.Digits[0] = A[0].Digits[7];
		Tmp2.Digits[1] = A[0].Digits[8];
		Tmp2.Digits[2] = A[0].Digits[9];
		Tmp2.Digits[3] = A[0].Digits[10];
		Tmp2.Digits[4] = A[0].Digits[11];
		Tmp2.Digits[5] = A[0].Digits[12];
		Tmp2.Digits[6] = A[0].Digits[13];
		for (i = Tmp2.Length; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		// When the subtrahend exceeds Tmp1, P is added once first; this leaves the value unchanged
		// mod P.
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref2 = new TLInt[1];
			ref2[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref2);
			Tmp1 = ref2[0];
		}
		TLInt[] ref2 = new TLInt[1];
		ref2[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref2);
		Tmp1 = ref2[0];
		// A11..A13 at digit 0 is the second negative term; only its first three digits can be
		// nonzero, so trimming starts at 3.
		Tmp2.Digits[0] = A[0].Digits[11];
		Tmp2.Digits[1] = A[0].Digits[12];
		Tmp2.Digits[2] = A[0].Digits[13];
		Tmp2.Digits[3] = 0;
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = 0;
		for (i = 3; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref3 = new TLInt[1];
			ref3[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref3);
			Tmp1 = ref3[0];
		}
		TLInt[] ref3 = new TLInt[1];
		ref3[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref3);
		Tmp1 = ref3[0];
		for (i = Tmp1.Length; i > 0 && Tmp1.Digits[i - 1] == 0; i--) ;
		Tmp1.Length = i;
		TLInt[] ref4;
		while (SBMath.LGreater(Tmp1, P))
		{
			ref4 = new TLInt[1];
			ref4[0] = Tmp1;
			SBMath.LSub(Tmp1, P, ref4);
			Tmp1 = ref4[0];
		}
		TLInt[] ref5 = new TLInt[1];
		ref5[0] = A[0];
		SBMath.LCopy(ref5, Tmp1);
		A[0] = ref5[0];
	}


	/**
	 * Reduces a product of up to 16 digits modulo the 256-bit NIST prime with terms rearranged
	 * from A8..A15. After the low eight digits, it adds two terms twice each and two further terms
	 * once, then subtracts four terms; before each subtraction, P is added if the term exceeds
	 * Tmp1. A final loop subtracts P while Tmp1 exceeds it.
	 */
	static final void NISTP256MOD(TLInt[] A, TLInt P, TLInt Tmp1, TLInt Tmp2)
	{
		int i = A[0].Length + 1;
		if (i <= ((8) << (1)))
		{
			i--;
			do
			{
				i++;
				A[0].Digits[i - 1] = 0;
			} while (!(i >= ((8) << 1)));
		}
		Tmp1.Length = 8;
		Tmp2.Length = 8;
		Tmp1.Digits[0] = A[0].Digits[0];
		Tmp1.Digits[1] = A[0].Digits[1];
		Tmp1.Digits[2] = A[0].Digits[2];
		Tmp1.Digits[3] = A[0].Digits[3];
		Tmp1.Digits[4] = A[0].Digits[4];
		Tmp1.Digits[5] = A[0].Digits[5];
		Tmp1.Digits[6] = A[0].Digits[6];
		Tmp1.Digits[7] = A[0].Digits[7];
		Tmp2.Digits[0] = 0;
		Tmp2.Digits[1] = 0;
		Tmp2.Digits[2] = 0;
		Tmp2.Digits[3] = A[0].Digits[11];
		Tmp2.Digits[4] = A[0].Digits[12];
		Tmp2.Digits[5] = A[0].Digits[13];
		Tmp2.Digits[6] = A[0].Digits[14];
		Tmp2.Digits[7] = A[0].Digits[15];
		TLInt[] ref0 = new TLInt[1];
		ref0[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref0);
		Tmp1 = ref0[0];
		// The same term is added twice to double it without a shift.
		TLInt[] ref1 = new TLInt[1];
		ref1[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref1);
		Tmp1 = ref1[0];
		// Digits 0 to 2 are still zero from the previous term.
		Tmp2.Digits[3] = A[0].Digits[12];
		Tmp2.Digits[4] = A[0].Digits[13];
		Tmp2.Digits[5] = A[0].Digits[14];
		Tmp2.Digits[6] = A[0].Digits[15];
		Tmp2.Digits[7] = 0;
		TLInt[] ref2 = new TLInt[1];
		ref2[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref2);
		Tmp1 = ref2[0];
		TLInt[] ref3 = new TLInt[1];
		ref3[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref3);
		Tmp1 = ref3[0];
		Tmp2.Digits[0] = A[0].Digits[8];
		Tmp2.Digits[1] = A[0].Digits[9];
		Tmp2.Digits[2] = A[0].Digits[10];
		Tmp2.Digits[3] = 0;
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = A[0].Digits[14];
		Tmp2.Digits[7] = A[0].Digits[15];
		TLInt[] ref4 = new TLInt[1];
		ref4[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref4);
		Tmp1 = ref4[0];
		Tmp2.Digits[0] = A[0].Digits[9];
		Tmp2.Digits[1] = A[0].Digits[10];
		Tmp2.Digits[2] = A[0].Digits[11];
		Tmp2.Digits[3] = A[0].Digits[13];
		Tmp2.Digits[4] = A[0].Digits[14];
		Tmp2.Digits[5] = A[0].Digits[15];
		Tmp2.Digits[6] = A[0].Digits[13];
		Tmp2.Digits[7] = A[0].Digits[8];
		TLInt[] ref5 = new TLInt[1];
		ref5[0] = Tmp1;
		SBMath.LAdd(Tmp1, Tmp2, ref5);
		Tmp1 = ref5[0];
		// Each subtrahend is trimmed before LGreater and LSub, and one P is added first when it
		// exceeds Tmp1.
		Tmp2.Digits[0] = A[0].Digits[11];
		Tmp2.Digits[1] = A[0].Digits[12];
		Tmp2.Digits[2] = A[0].Digits[13];
		Tmp2.Digits[3] = 0;
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = A[0].Digits[8];
		Tmp2.Digits[7] = A[0].Digits[10];
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref6 = new TLInt[1];
			ref6[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref6);
			Tmp1 = ref6[0];
		}
		TLInt[] ref6 = new TLInt[1];
		ref6[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref6);
		Tmp1 = ref6[0];
		Tmp2.Digits[0] = A[0].Digits[12];
		Tmp2.Digits[1] = A[0].Digits[13];
		Tmp2.Digits[2] = A[0].Digits[14];
		Tmp2.Digits[3] = A[0].Digits[15];
		Tmp2.Digits[4] = 0;
		Tmp2.Digits[5] = 0;
		Tmp2.Digits[6] = A[0].Digits[9];
		Tmp2.Digits[7] = A[0].Digits[11];
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref7 = new TLInt[1];
			ref7[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref7);
			Tmp1 = ref7[0];
		}
		TLInt[] ref7 = new TLInt[1];
		ref7[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref7);
		Tmp1 = ref7[0];
		Tmp2.Digits[0] = A[0].Digits[13];
		Tmp2.Digits[1] = A[0].Digits[14];
		Tmp2.Digits[2] = A[0].Digits[15];
		Tmp2.Digits[3] = A[0].Digits[8];
		Tmp2.Digits[4] = A[0].Digits[9];
		Tmp2.Digits[5] = A[0].Digits[10];
		Tmp2.Digits[6] = 0;
		Tmp2.Digits[7] = A[0].Digits[12];
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref8 = new TLInt[1];
			ref8[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref8);
			Tmp1 = ref8[0];
		}
		TLInt[] ref8 = new TLInt[1];
		ref8[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref8);
		Tmp1 = ref8[0];
		Tmp2.Digits[0] = A[0].Digits[14];
		Tmp2.Digits[1] = A[0].Digits[15];
		Tmp2.Digits[2] = 0;
		Tmp2.Digits[3] = A[0].Digits[9];
		Tmp2.Digits[4] = A[0].Digits[10];
		Tmp2.Digits[5] = A[0].Digits[11];
		Tmp2.Digits[6] = 0;
		Tmp2.Digits[7] = A[0].Digits[13];
		for (i = 8; i > 0 && Tmp2.Digits[i - 1] == 0; i--) ;
		Tmp2.Length = i;
		if (SBMath.LGreater(Tmp2, Tmp1))
		{
			TLInt[] ref9 = new TLInt[1];
			ref9[0] = Tmp1;
			SBMath.LAdd(Tmp1, P, ref9);
			Tmp1 = ref9[0];
		}
		TLInt[] ref9 = new TLInt[1];
		ref9[0] = Tmp1;
		SBMath.LSub(Tmp1, Tmp2, ref9);
		Tmp1 = ref9[0];
		for (i = Tmp1.Length; i > 0 && Tmp1.Digits[i - 1] == 0; i--) ;
		Tmp1.Length = i;
		TLInt[] ref10;
		while (SBMath.LGreater(Tmp1, P))
		{
			ref10 = new TLInt[1];
			ref10[0] = Tmp1;
			SBMath.LSub(Tmp1, P, ref10);
			Tmp1 = ref10[0];
		}
		TLInt[] ref11 = new TLInt[1];
		ref11[0] = A[0];
		SBMath.LCopy(ref11, Tmp1);
		A[0] = ref11[0];
	}





    
    // Modular reduction for curve NIST P-384 P = 2^384 - 2^128 - 2^96 + 2^32 - 1
    static final void NISTP384MOD(final TLInt[] A, final TLInt P, TLInt Tmp1, final TLInt Tmp2)
    {
        // Uses 2^384 = 2^128 + 2^96 - 2^32 + 1 mod P to fold A12..A23 into twelve-digit terms:
        // seven additions, one of them a repeat, and three subtractions, each preceded by adding P
        // if the term exceeds Tmp1.
        int i;
        // Extend A to the full size (24 digits)
        if (A[0].Length + 1 <= 24)
        {
            for (i = A[0].Length + 1; i <= 24; i++)
                A[0].Digits[(i)-1] = 0;
        }
        Tmp1.Length = 12;
        Tmp2.Length = 12;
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
            final TLInt[] holder = new TLInt[1];
            holder[0] = Tmp1;
            SBMath.LAdd(Tmp1, Tmp2, holder);
            Tmp1 = holder[0];
        }
        
        {
            // Added a second time to double the term.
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
        // Only digits 1 and 3 are cleared: digits 0 and 2 already hold zero from the previous
        // term, which this one reuses.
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
        // Digits 1, 2 and 8 to 11 keep zeros from the previous term; only the changed positions
        // are written.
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
        // This term overwrites all twelve digits, so nothing carries over from earlier terms.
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
        for (i = 12; i >= 1 && Tmp2.Digits[(i)-1] == 0; i--)
            ;
        Tmp2.Length = i;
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
        // Reuses the previous term: digit 0 and digits 5 to 11 are still zero and digit 4 still
        // holds A23, so setting digits 1 to 3 gives A23 at digits 3 and 4.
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
            final TLInt[] holder11 = new TLInt[1];
            holder11[0] = A[0];
            SBMath.LCopy(holder11, Tmp1);
            A[0] = holder11[0];
        }
    }


    // Modular reduction for curve NIST P-521 P = 2^521 - 1
    static final void NISTP521MOD(final TLInt[] A, final TLInt P, final TLInt Tmp1, final TLInt Tmp2)
    {
        // Uses 2^521 = 1 mod P: the value is split at bit 521, the parts are added, and P is
        // subtracted while the sum exceeds it. A needs room for 35 digits and holds the result;
        // Tmp2 is not used.
        int i;
        // Extend A to the full size (35 digits)
        if (A[0].Length + 1 <= 35)
        {
            for (i = A[0].Length + 1; i <= 35; i++)
                A[0].Digits[(i)-1] = 0;
        }
        // Split into lower 521 bits and higher bits
        Tmp1.Length = 17;
        // Shifts A right by 521 bits into Tmp1: 521 = 16*32 + 9, so each result digit joins the
        // top 23 bits of one digit with the low 9 bits of the next.
        for (i = 1; i <= 17; i++)
            Tmp1.Digits[(i)-1] = (A[0].Digits[(i + 17)-1] << 23) | (A[0].Digits[(i + 16)-1] >>> 9);
        // Masking digit 16 to 9 bits and clearing the digits above leaves only the low 521 bits in
        // A.
        A[0].Digits[16] = A[0].Digits[16] & 0x1FF;
        for (i = 18; i <= 34; i++)
            A[0].Digits[(i)-1] = 0;
        A[0].Length = 17;
        {
            final TLInt[] holder = new TLInt[1];
            holder[0] = A[0];
            SBMath.LAdd(A[0], Tmp1, holder);
            A[0] = holder[0];
        }
        for (i = A[0].Length; i >= 1 && A[0].Digits[(i)-1] == 0; i--)
            ;
        A[0].Length = i;
        // The sum of two parts below 2^521 is below 2^522, so few subtractions are needed.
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
        // Reduces a product of up to 11 digits in place. Offset counts digits from 1: digits 11
        // down to 7 are folded first, then the bits of digit 6 from bit 3 up, and finally the
        // upper digits are cleared and Length set to 6. Working from the top down means bits
        // folded into digits 7 and above are reduced again on a later pass.
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-163.
        // The reduction polynomial is x^163 + x^7 + x^6 + x^3 + 1
        for (Offset = 11; Offset >= 7; Offset--) {
            // A digit moved down 163 bits lands at bit 29 of digit Offset-6: T << 29 and T >>> 3
            // place it. The x^3, x^6 and x^7 copies land 32, 35 and 36 bits higher, at bits 0, 3
            // and 4 of Offset-5, with spills T >>> 29 and T >>> 28 into Offset-4.
            T = A[0].Digits[(Offset)-1];
            A[0].Digits[(Offset - 6)-1] = A[0].Digits[(Offset - 6)-1] ^ (T << 29);
            A[0].Digits[(Offset - 5)-1] = A[0].Digits[(Offset - 5)-1] ^ (T << 3) ^ (T << 4) ^ (T >>> 3) ^ T;
            A[0].Digits[(Offset - 4)-1] = A[0].Digits[(Offset - 4)-1] ^ (T >>> 29) ^ (T >>> 28);
        }
        // T holds the up to 29 bits at or above bit 163 in digit 6; they fold into digit 1 with
        // shifts 0, 3, 6, 7, and the spills T >>> 26 and T >>> 25 go into digit 2.
        T = A[0].Digits[(6)-1] >>> 3;
        A[0].Digits[(1)-1] = A[0].Digits[(1)-1] ^ T ^ (T << 3) ^ (T << 6) ^ (T << 7);
        A[0].Digits[(2)-1] = A[0].Digits[(2)-1] ^ (T >>> 26) ^ (T >>> 25);
        A[0].Digits[(6)-1] = A[0].Digits[(6)-1] & 0x7;
        // Clears digits 7 up to the input Length; the result fits 6 digits.
        for (Offset = 7; Offset <= A[0].Length; Offset++)
            A[0].Digits[(Offset)-1] = 0;
        A[0].Length = 6;
    }


    static final void NISTB233Reduce(final TLInt[] A)
    {
        // Folds digits 16 down to 9 (counted from 1) and then the bits of digit 8 from bit 9 up,
        // leaving a 233-bit value in 8 digits.
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-233. 
        // The reduction polynomial is x^233 + x^74 + 1
        for (Offset = 16; Offset >= 9; Offset--) {

            // A digit moved down 233 bits lands at bit 23 of Offset-8 and spills T >>> 9; the x^74
            // copy lands 74 bits higher, at bit 1 of Offset-5, and spills T >>> 31.
            T = A[0].Digits[(Offset)-1];
            A[0].Digits[(Offset - 8)-1] = A[0].Digits[(Offset - 8)-1] ^ (T << 23);
            A[0].Digits[(Offset - 7)-1] = A[0].Digits[(Offset - 7)-1] ^ (T >>> 9);
            A[0].Digits[(Offset - 5)-1] = A[0].Digits[(Offset - 5)-1] ^ (T << 1);
            A[0].Digits[(Offset - 4)-1] = A[0].Digits[(Offset - 4)-1] ^ (T >>> 31);
        }
        // The bits at or above bit 233 fold to bit 0 of digit 1 and, for x^74, to bit 10 of digit
        // 3, with the spill T >>> 22 into digit 4.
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
        // Folds digits 18 down to 10 (counted from 1), then the 5 bits of digit 9 from bit 27 up,
        // leaving a 283-bit value in 9 digits.
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-283. 
        // The reduction polynomial is x^283 + x^12 + x^7 + x^5 + 1        
        for (Offset = 18; Offset >= 10; Offset--) {

            // A digit moved down 283 bits lands at bit 5 of Offset-9; shifts 5, 10, 12, 17 add the
            // exponents 0, 5, 7, 12, and the matching right shifts spill into Offset-8.
            T = A[0].Digits[(Offset)-1];
            A[0].Digits[(Offset - 9)-1] = A[0].Digits[(Offset - 9)-1] ^ (T << 5) ^ (T << 10) ^ (T << 12) ^ (T << 17);
            A[0].Digits[(Offset - 8)-1] = A[0].Digits[(Offset - 8)-1] ^ (T >>> 27) ^ (T >>> 22) ^ (T >>> 20) ^ (T >>> 15);
        }
        // T has only 5 bits, so shifts up to 12 stay inside digit 1 and need no spill.
        T = A[0].Digits[(9)-1] >>> 27;
        A[0].Digits[(1)-1] = A[0].Digits[(1)-1] ^ T ^ (T << 5) ^ (T << 7) ^ (T << 12);
        A[0].Digits[(9)-1] = A[0].Digits[(9)-1] & 0x7FFFFFF;
        for (Offset = 10; Offset <= A[0].Length; Offset++)
            A[0].Digits[(Offset)-1] = 0;
        A[0].Length = 9;
    }


    static final void NISTB409Reduce(final TLInt[] A)
    {
        // Folds digits 26 down to 14 (counted from 1), then the 7 bits of digit 13 from bit 25 up,
        // leaving a 409-bit value in 13 digits.
        int T;
        int Offset;
        // Modular reduction for binary curve NIST B-409. 
        // The reduction polynomial is x^409 + x^87 + 1        
        for (Offset = 26; Offset >= 14; Offset--) {

            // A digit moved down 409 bits lands at bit 7 of Offset-13 and spills T >>> 25; the
            // x^87 copy lands at bit 30 of Offset-11 and spills T >>> 2.
            T = A[0].Digits[(Offset)-1];
            A[0].Digits[(Offset - 13)-1] = A[0].Digits[(Offset - 13)-1] ^ (T << 7);
            A[0].Digits[(Offset - 12)-1] = A[0].Digits[(Offset - 12)-1] ^ (T >>> 25);
            A[0].Digits[(Offset - 11)-1] = A[0].Digits[(Offset - 11)-1] ^ (T << 30);
            A[0].Digits[(Offset - 10)-1] = A[0].Digits[(Offset - 10)-1] ^ (T >>> 2);
        }
        // T holds 7 bits, so its x^87 copy at bit 23 of digit 3 ends below bit 30 and needs no
        // spill.
        T = A[0].Digits[(13)-1] >>> 25;
        A[0].Digits[(1)-1] = A[0].Digits[(1)-1] ^ T;
        A[0].Digits[(3)-1] = A[0].Digits[(3)-1] ^ (T << 23);
        A[0].Digits[(13)-1] = A[0].Digits[(13)-1] & 0x1FFFFFF;
        for (Offset = 14; Offset <= A[0].Length; Offset++)
            A[0].Digits[(Offset)-1] = 0;
        A[0].Length = 13;
    }



	// Reduces a 36-word product modulo the B-571 polynomial x^571 + x^10 + x^5 + x^2 + 1.
	static final void NISTB571Reduce(TLInt[] A) {
		// i counts down over the 0-based indices 35 to 18; starting at 36 with the pre-decrement
		// makes the first pass use 35.
		int i = 36;

		while (true) {
			--i;
			int num = A[0].Digits[i];
			// Index i moved down 571 bits lands at bit 5 of index i-18; shifts 5, 7, 10, 15 add
			// the exponents 0, 2, 5, 10, spilling into i-17. Indices 18 and above written here are
			// folded again on later passes.
			A[0].Digits[i - 18] = A[0].Digits[i - 18] ^ (num << 5) ^ (num << 7) ^ (num << 10) ^ (num << 15);
			A[0].Digits[i - 17] = A[0].Digits[i - 17] ^ (num >>> 27) ^ (num >>> 25) ^ (num >>> 22) ^ (num >>> 17);
			if (i <= 18) {
				break;
			}
		}

		// The 5 bits at or above bit 571 in index 17 fold into index 0 with shifts up to 10, which
		// fit without a spill.
		int num2 = A[0].Digits[17] >>> 27;
		A[0].Digits[0] = A[0].Digits[0] ^ num2 ^ (num2 << 2) ^ (num2 << 5) ^ (num2 << 10);
		TLInt num3 = A[0];
		num3.Digits[17] = num3.Digits[17] & 0x7FFFFFF;
		// Clears indices 18 up to Length - 1 and fixes Length at 18.
		int num4 = A[0].Length - 1;

		for (i = 18; i <= num4; i++) {
			A[0].Digits[i] = 0;
		}

		A[0].Length = 18;
	}


	/**
	 * Computes A^E mod P through SBMath.LMModPower and pads the result to P.Length digits, as
	 * FpReduce does.
	 */
	static final void FpExp(TLInt A, TLInt E, TLInt P, TLInt[] C) {
		TLInt[] array = C;
		SBMath.LMModPower(A, E, P, array, new TSBMathProgressFunc(), null, false);
		C[0] = array[0];
		// Clears from digit P.Length down to just above the result's Length.
		for (int i = P.Length; i >= C[0].Length + 1; i--) {
			C[0].Digits[i - 1] = 0;
		}

		C[0].Length = P.Length;
	}


	// Computes U and V by stepping the Lucas recurrence K.Digits[0] - 1 times.
	static final void FpSlowLucasSequence(TLInt K, TLInt SP, TLInt SQ, TLInt P, TLInt[] U, TLInt[] V, int Field) {
		// Starts from U(0) = 0, U(1) = 1, V(0) = 2, V(1) = SP and applies X(k) = SP*X(k-1) -
		// SQ*X(k-2) mod P to both sequences. Only K's lowest digit is read, and a value of 0 or 1
		// returns U(1), V(1). With SP = 3, SQ = 2, U runs 0, 1, 3, 7 and V runs 2, 3, 5, 9, so K =
		// 3 gives U = 7 and V = 9.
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

		// v0 = 2 is built as 1 + 1 at field width.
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
				// Shifts the window so u0, u1 and v0, v1 hold the last two terms of each sequence.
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
		// With d = SP^2 - 4*SQ, each bit doubles by U(2k) = U*V and V(2k) = (V^2 + d*U^2)/2, and a
		// set bit then steps by U(2k+1) = (SP*U + V)/2 and V(2k+1) = (d*U + SP*V)/2. Starting from
		// U(1) = 1, V(1) = SP and reading each bit below K's top bit gives U(K), V(K).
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
			tmp[0] = d;
			// d = SP^2 - 4*SQ, with 4*SQ built by doubling SQ twice.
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
			// With d = 0, false is returned and U, V keep 1 and SP.
			if (!FpIsZero(d, P)) {
				for (int i = SBMath.LBitCount(K) - 2; i >= 0; i--) {
					// Both doubled values come from the old U and V before either is overwritten:
					// t becomes V(2k) and t3 becomes U(2k).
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
					// Example K = 3, SP = 3, SQ = 2, so d = 1: doubling gives U = 3, V = 5, and
					// the set bit gives U = (9 + 5)/2 = 7 and V = (3 + 15)/2 = 9, matching
					// FpSlowLucasSequence.
					if (SBMath.LBitSet(K, i)) {
						tmp[0] = t;
						// Again both new values use the current U and V: t3 becomes V(2k+1) and t
						// becomes U(2k+1).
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





	/**
	 * Finds a square root of A mod P, choosing the method by P's low bits, and returns false when
	 * A has none; C is written only on success. P = 3 mod 4 uses one exponentiation, P = 5 mod 8
	 * one exponentiation plus a correction, and the other odd case, P = 1 mod 8, Lucas sequences
	 * with trial values of LP. Each branch squares its candidate to check it, and an even P
	 * matches no branch and gives false.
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

				// T = (P >> 2) + 1 = (P + 1)/4 for P = 3 mod 4. With P = 7 that is 2, and A = 2
				// gives U = 4, whose square 16 is 2 mod 7.
				TLInt[] LPa5 = new TLInt[1]; LPa5[0] = T; SBMath.LCopy(LPa5, P); T = LPa5[0];
				TLInt[] LPa6 = new TLInt[1]; LPa6[0] = T; SBMath.LShrEx(LPa6, 2); T = LPa6[0];
				TLInt[] LPa7 = new TLInt[1]; LPa7[0] = T; SBMath.LInc(LPa7); T = LPa7[0];
				TLInt[] LPa8 = new TLInt[1]; LPa8[0] = U; FpExp(A, T, P, LPa8); U = LPa8[0];
				TLInt[] LPa9 = new TLInt[1]; LPa9[0] = T3; FpSqr(U, P, T1, T2, LPa9, Field); T3 = LPa9[0];
				// Squaring rejects non-residues: for them U^2 comes out as -A instead of A.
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

					// T = P >> 3 = (P - 5)/8. The steps form v = (2A)^T, i = 2A*v^2 and root =
					// A*v*(i - 1). Example P = 13, A = 4: v = 8, i = 5, root = 4*8*4 = 128 = 11
					// mod 13, and 11^2 = 121 = 4 mod 13.
					TLInt[] LPa22 = new TLInt[1]; LPa22[0] = T; SBMath.LCopy(LPa22, P); T = LPa22[0];
					TLInt[] LPa23 = new TLInt[1]; LPa23[0] = T; SBMath.LShrEx(LPa23, 3); T = LPa23[0];
					TLInt[] LPa24 = new TLInt[1]; LPa24[0] = A2; FpAdd(A, A, P, LPa24); A2 = LPa24[0];
					TLInt[] LPa25 = new TLInt[1]; LPa25[0] = T3; FpExp(A2, T, P, LPa25); T3 = LPa25[0];
					TLInt[] LPa26 = new TLInt[1]; LPa26[0] = T; FpSqr(T3, P, T1, T2, LPa26, Field); T = LPa26[0];
					TLInt[] LPa27 = new TLInt[1]; LPa27[0] = LI; FpMul(A2, T, P, T1, T2, LPa27, Field); LI = LPa27[0];
					TLInt[] LPa28 = new TLInt[1]; LPa28[0] = T1; FpOne(LPa28, P); T1 = LPa28[0];
					TLInt[] LPa29 = new TLInt[1]; LPa29[0] = LI; FpSub(LI, T1, P, LPa29); LI = LPa29[0];
					TLInt[] LPa30 = new TLInt[1]; LPa30[0] = T; FpMul(LI, T3, P, T1, T2, LPa30, Field); T = LPa30[0];
					TLInt[] LPa31 = new TLInt[1]; LPa31[0] = T3; FpMul(T, A, P, T1, T2, LPa31, Field); T3 = LPa31[0];
					TLInt[] LPa32 = new TLInt[1]; LPa32[0] = T; FpSqr(T3, P, T1, T2, LPa32, Field); T = LPa32[0];
					// As in the first branch, squaring the candidate rejects non-residues.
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

							// Each pass takes a new LP from SBMath.LGenerate at P's width and
							// reduces it mod P; LQ = A and K = (P >> 1) + 1 = (P + 1)/2.
							TLInt[] LPa51 = new TLInt[1]; LPa51[0] = LP; SBMath.LGenerate(LPa51, P.Length); LP = LPa51[0];
							TLInt[] LPa52 = new TLInt[1]; LPa52[0] = LP; FpReduce(LPa52, P, T1, T2, Field); LP = LPa52[0];
							TLInt[] LPa53 = new TLInt[1]; LPa53[0] = LQ; SBMath.LCopy(LPa53, A); LQ = LPa53[0];
							TLInt[] LPa54 = new TLInt[1]; LPa54[0] = K; SBMath.LCopy(LPa54, P); K = LPa54[0];
							TLInt[] LPa55 = new TLInt[1]; LPa55[0] = K; SBMath.LShr(LPa55); K = LPa55[0];
							TLInt[] LPa56 = new TLInt[1]; LPa56[0] = K; SBMath.LInc(LPa56); K = LPa56[0];
							// A zero discriminant LP^2 - 4A makes FpLucasSequence return false,
							// and the loop tries another LP.
							TLInt[] LPa57 = new TLInt[1]; LPa57[0] = U; TLInt[] LPa58 = new TLInt[1]; LPa58[0] = V; Result = FpLucasSequence(K, LP, LQ, P, LPa57, LPa58, Field); U = LPa57[0]; V = LPa58[0];
							if (!Result)
							{
								continue;
							}

							// V(K)^2 = 4A means V(K)/2 is the root, taken with FpDiv2.
							TLInt[] LPa59 = new TLInt[1]; LPa59[0] = T; FpSqr(V, P, T1, T2, LPa59, Field); T = LPa59[0];
							TLInt[] LPa60 = new TLInt[1]; LPa60[0] = T3; FpAdd(LQ, LQ, P, LPa60); T3 = LPa60[0];
							TLInt[] LPa61 = new TLInt[1]; LPa61[0] = T3; FpAdd(T3, T3, P, LPa61); T3 = LPa61[0];
							if (FpCmp(T, T3, P) == 0)
							{
								Result = true;
								TLInt[] LPa62 = new TLInt[1]; LPa62[0] = C[0]; FpDiv2(V, P, LPa62); C[0] = LPa62[0];
								break;
							}
							else
								if (!FpIsOne(U, P))
								{
									// Otherwise a U(K) of 1 or -1 only means this LP gave no
									// answer, and another is tried; any other U(K) ends the search
									// with false.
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
	 * Reduces A in place modulo the binary polynomial P by long division: P is shifted to line up
	 * with each bit of A above P's degree, from the top down, and XORed in where that bit is set.
	 * Example P = x^3 + x + 1 (1011), A = x^4 (10000): K = 1, T1 = 10110, bit 4 is set so A
	 * becomes 00110, T1 shifts to 1011, bit 3 is clear, and A = x^2 + x. A value with fewer bits
	 * than P only has its Length set.
	 */
	static final void F2mPReduceCustom(TLInt[] A, TLInt P)
	{

		int I, J, K, L;

		TLInt[] LPa  ; TLInt T1;
		LPa = new TLInt[1]; SBMath.LCreate(LPa); T1 = LPa[0];

		// L is P's bit count, the degree plus one, and K is how many bits A's top bit lies above
		// P's.
		L = SBMath.LBitCount(P);
		K = SBMath.LBitCount(A[0]) - L;
		if (K >= 0)
		{

			// T1 = P << K, lined up with A's top bit.
			SBMath.LShlNum(P, T1, K);
			I = K;
			if (I >= 1)
			{
				I++;
				do
				{
					I--;
					// Bit I + L - 1 of A lines up with T1's top bit; XOR clears it.
					if (SBMath.LBitSet(A[0], I + L - 1))
					{
						for (J = 1; J <= (T1.Length - 1 - 0 + 1); J++)
						{
						
							A[0].Digits[J - 1] = (int) (A[0].Digits[J - 1] ^ T1.Digits[J - 1]);
						}
					}
					// One shift right per step lines T1 up with the next lower bit.
					TLInt[] LPa1 = new TLInt[1]; LPa1[0] = T1; SBMath.LShrEx(LPa1, 1); T1 = LPa1[0];
				}
				while (I > 1);
			}

			// The last step, with T1 back at P, handles bit L - 1 outside the loop.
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


	/**
	 * Computes the half-trace A + A^4 + A^16 + ... with (m - 1)/2 steps of C = C^4 + A, where m is
	 * the degree. For odd m and an A of trace zero, the result z satisfies z^2 + z = A, which
	 * F2mPSolveQE checks. C must not be A, since C is overwritten with a copy of A and A is read
	 * on every step.
	 */
	static final void F2mPHalfTrace(TLInt A, TLInt P, TLInt[] C, int Field)
	{

		int M, I;
		TLInt T ;
		TLInt[] LPa ; LPa = new TLInt[1]; SBMath.LCreate(LPa); T = LPa[0];

		// M is P's bit count, m + 1, so (M - 1) >>> 1 is (m - 1)/2 for odd m: m = 163 gives 81
		// steps.
		M = SBMath.LBitCount(P);
		TLInt[] LPa1 = new TLInt[1]; LPa1[0] = C[0]; SBMath.LCopy(LPa1, A); C[0] = LPa1[0];
		for (I = 1; I <= (((M - 1) >>> 1) - 1 + 1); I++)
		{
			// Two squarings through T give C^4.
			TLInt[] LPa2 = new TLInt[1]; LPa2[0] = T; F2mPSqr(C[0], P, LPa2, Field); T = LPa2[0];
			TLInt[] LPa3 = new TLInt[1]; LPa3[0] = C[0]; F2mPSqr(T, P, LPa3, Field); C[0] = LPa3[0];
			TLInt[] LPa4 = new TLInt[1]; LPa4[0] = C[0]; F2mPAdd(C[0], A, P, LPa4); C[0] = LPa4[0];
		}

		TLInt[] LPa5 = new TLInt[1]; LPa5[0] = T; SBMath.LDestroy(LPa5); T = LPa5[0];

	}


	/**
	 * Raises A to E in GF(2^m) by left-to-right square-and-multiply, with C = A standing for E's
	 * top bit. Example E = 5 (101): bit 1 squares to A^2, bit 0 squares to A^4 and multiplies by
	 * A, giving A^5. C must not be A, because A is read again after C changes.
	 */
	static final void F2mPExp(TLInt A, TLInt E, TLInt P, TLInt[] C, int Field)
	{

		int I;

		TLInt[] LPa6  ; TLInt T, T1;
		LPa6 = new TLInt[1]; SBMath.LCreate(LPa6); T = LPa6[0];
		LPa6 = new TLInt[1]; SBMath.LCreate(LPa6); T1 = LPa6[0];
		
		try
		{

			TLInt[] LPa7 = new TLInt[1]; LPa7[0] = C[0]; SBMath.LCopy(LPa7, A); C[0] = LPa7[0];
			for (I = SBMath.LBitCount(E) - 1 - 1; I >= 0; I--)
			{
				TLInt[] LPa8 = new TLInt[1]; LPa8[0] = T; F2mPSqr(C[0], P, LPa8, Field); T = LPa8[0];
				// A clear bit keeps the square; a set bit multiplies it by A directly into C.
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



    /**
     * Finds z with z^2 + z = A in GF(2^m), writes it to C and returns true, or returns false when
     * no z exists; the other solution is z + 1. Odd degree uses the half-trace directly, and even
     * degree a construction from a generated element, repeated until it yields a usable z.
     */
    static final boolean F2mPSolveQE(TLInt A, TLInt P, TLInt[] C, int Field) {
        boolean result;
        int i;
        int m;
        TLInt[] box1;
        TLInt Z;
        TLInt T;
        TLInt T1;
        TLInt T2;
        TLInt T3;
        TLInt W;

        result = false;
        // m is P's degree.
        m = SBMath.LBitCount(P) - 1;
        
        // Even m cannot use the half-trace, so z is built from a generated element T.
        if ((m & 1) != 1) {
            T = null;
            box1 = new TLInt[1];
            box1[0] = T;
            SBMath.LCreate(box1);
            T = box1[0];      
            T1 = null;
            box1 = new TLInt[1];
            box1[0] = T1;
            SBMath.LCreate(box1);
            T1 = box1[0];      
            T2 = null;
            box1 = new TLInt[1];
            box1[0] = T2;
            SBMath.LCreate(box1);
            T2 = box1[0];      
            T3 = null;
            box1 = new TLInt[1];
            box1[0] = T3;
            SBMath.LCreate(box1);
            T3 = box1[0];      
            Z = null;
            box1 = new TLInt[1];
            box1[0] = Z;
            SBMath.LCreate(box1);
            Z = box1[0];      
            W = null;
            box1 = new TLInt[1];
            box1[0] = W;
            SBMath.LCreate(box1);
            W = box1[0];      
            
try_finally23:
            try {
                // Each pass takes T from SBMath.LGenerate at P's width, reduces it mod P, and
                // restarts with Z = 0 and W = A.
                do {
                    box1 = new TLInt[1];
                    box1[0] = T;
                    SBMath.LGenerate(box1, P.Length);
                    T = box1[0];

                    box1 = new TLInt[1];
                    box1[0] = T;
                    F2mPReduce(box1, P, Field);
                    T = box1[0];
                    
                    box1 = new TLInt[1];
                    box1[0] = Z;
                    F2mPZero(box1, P);
                    Z = box1[0];

                    box1 = new TLInt[1];
                    box1[0] = W;
                    SBMath.LCopy(box1, A);
                    W = box1[0];

                    // m - 1 steps: W runs through A + A^2 + ... + A^(2^i), ending at the trace of
                    // A, while Z becomes its own square plus T times the square of the previous W.
                    for(i=1; i<=m-1; i++) {
                        box1 = new TLInt[1];
                        box1[0] = T2;
                        F2mPSqr(W, P, box1, Field);
                        T2 = box1[0];
                        
                        TLInt[] box2 = new TLInt[1];
                        box2[0] = T1;
                        box1 = new TLInt[1];
                        box1[0] = T3;
                        F2mPMul(T, T2, P, box2, box1, Field);
                        T1 = box2[0];
                        T3 = box1[0];
                        
                        box1 = new TLInt[1];
                        box1[0] = T1;
                        F2mPSqr(Z, P, box1, Field);
                        T1 = box1[0];
                        
                        box1 = new TLInt[1];
                        box1[0] = Z;
                        F2mPAdd(T3, T1, P, box1);
                        Z = box1[0];

                        box1 = new TLInt[1];
                        box1[0] = W;
                        F2mPAdd(T2, A, P, box1);
                        W = box1[0];
                    }

                    // W nonzero: no solution, give up with result false
                    if (!F2mPIsZero(W, P))
                        break try_finally23;
                    
                    // T1 = Z^2 + Z; it is zero only when Z is 0 or 1, and then the do-while draws
                    // another T.
                    box1 = new TLInt[1];
                    box1[0] = T1;
                    F2mPSqr(Z, P, box1, Field);
                    T1 = box1[0];
                    
                    box1 = new TLInt[1];
                    box1[0] = T1;
                    F2mPAdd(T1, Z, P, box1);
                    T1 = box1[0];

                } while (F2mPIsZero(T1, P));
                // Z is copied to C only after the loop ends with Z^2 + Z nonzero.
                box1 = new TLInt[1];
                box1[0] = C[0];
                SBMath.LCopy(box1, Z);
                C[0] = box1[0];
                result = true;

            } finally {
                box1 = new TLInt[1];
                box1[0] = W;
                SBMath.LDestroy(box1);
                W = box1[0];
                
                box1 = new TLInt[1];
                box1[0] = Z;
                SBMath.LDestroy(box1);
                Z = box1[0];
                
                box1 = new TLInt[1];
                box1[0] = T3;
                SBMath.LDestroy(box1);
                T3 = box1[0];
                
                box1 = new TLInt[1];
                box1[0] = T2;
                SBMath.LDestroy(box1);
                T2 = box1[0]; 
                
                box1 = new TLInt[1];
                box1[0] = T1;
                SBMath.LDestroy(box1);
                T1 = box1[0];
                
                box1 = new TLInt[1];
                box1[0] = T;
                SBMath.LDestroy(box1);
                T = box1[0];
            }

        } else {
            Z = null;
            box1 = new TLInt[1];
            box1[0] = Z;
            SBMath.LCreate(box1);
            Z = box1[0];      
            
            T = null;
            box1 = new TLInt[1];
            box1[0] = T;
            SBMath.LCreate(box1);
            T = box1[0];      

            try {
                
                // Odd m: Z is the half-trace of A, and checking Z^2 + Z against A rejects an A
                // that has no solution.
                box1 = new TLInt[1];
                box1[0] = Z;
                F2mPHalfTrace(A, P, box1, Field);
                Z = box1[0];
                
                box1 = new TLInt[1];
                box1[0] = T;
                F2mPSqr(Z, P, box1, Field);
                T = box1[0];
                
                box1 = new TLInt[1];
                box1[0] = T;
                F2mPAdd(T, Z, P, box1);
                T = box1[0];
                
                if (F2mPCmp(A, T, P) == 0) {
                    box1 = new TLInt[1];
                    box1[0] = C[0];
                    SBMath.LCopy(box1, Z);
                    C[0] = box1[0];
                    result = true;
                }

            } finally {
                box1 = new TLInt[1];
                box1[0] = T;
                SBMath.LDestroy(box1);
                T = box1[0];
                
                box1 = new TLInt[1];
                box1[0] = Z;
                SBMath.LDestroy(box1);
                Z = box1[0];
            }
        }

        return result;
    }
}
