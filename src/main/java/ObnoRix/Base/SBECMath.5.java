package ObnoRix.Base;

/**
 * SBECMath unit contains the math algorithms required for operations with elliptic curves.
 */
public final class SBECMath {

  /**
   * Adds a Jacobian point (X1, Y1, Z1) to an affine point (x2, y2) modulo P and writes a Jacobian
   * result. A point whose X has Length 0 is the point at infinity, both for the inputs and for X3.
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
        // With H = x2*Z1^2 - X1 and R = y2*Z1^3 - Y1, the sum is X3 = R^2 - H^3 - 2*X1*H^2, Y3 =
        // R*(X1*H^2 - X3) - Y1*H^3 and Z3 = Z1*H. T1 ends up holding H and T2 holds R. Tmp1 and
        // Tmp2 are scratch space for every multiply.
        SBECMath.FpSqr(Z1, P, Tmp1, Tmp2, cell7, Field);
        T1 = cell7[0];

        TLInt[] cell8 = new TLInt[1];
        cell8[0] = T2;
        SBECMath.FpMul(T1, Z1, P, Tmp1, Tmp2, cell8, Field);
        T2 = cell8[0];

        TLInt[] cell9 = new TLInt[1];
        cell9[0] = T;
        SBECMath.FpMul(T1, x2, P, Tmp1, Tmp2, cell9, Field);
        T = cell9[0];

        TLInt[] cell10 = new TLInt[1];
        cell10[0] = T1;
        SBECMath.FpSub(T, X1, P, cell10);
        T1 = cell10[0];

        TLInt[] cell11 = new TLInt[1];
        cell11[0] = T;
        SBECMath.FpMul(T2, y2, P, Tmp1, Tmp2, cell11, Field);
        T = cell11[0];

        TLInt[] cell12 = new TLInt[1];
        cell12[0] = T2;
        SBECMath.FpSub(T, Y1, P, cell12);
        T2 = cell12[0];

        // A nonzero H means the x coordinates differ, so the general formula applies.
        if (!SBECMath.FpIsZero(T1, P)) {
          TLInt[] cell13 = new TLInt[1];
          cell13[0] = Z3[0];
          SBECMath.FpMul(Z1, T1, P, Tmp1, Tmp2, cell13, Field);
          Z3[0] = cell13[0];

          TLInt[] cell14 = new TLInt[1];
          cell14[0] = T3;
          SBECMath.FpSqr(T1, P, Tmp1, Tmp2, cell14, Field);
          T3 = cell14[0];

          TLInt[] cell15 = new TLInt[1];
          cell15[0] = T4;
          SBECMath.FpMul(T3, T1, P, Tmp1, Tmp2, cell15, Field);
          T4 = cell15[0];

          TLInt[] cell16 = new TLInt[1];
          cell16[0] = T;
          SBECMath.FpMul(T3, X1, P, Tmp1, Tmp2, cell16, Field);
          T = cell16[0];

          TLInt[] cell17 = new TLInt[1];
          cell17[0] = T3;
          // X1*H^2 is kept in T3 because T is overwritten before X1*H^2 is needed again for Y3.
          SBMath.LCopy(cell17, T);
          T3 = cell17[0];

          TLInt[] cell18 = new TLInt[1];
          cell18[0] = T1;
          SBECMath.FpAdd(T3, T3, P, cell18);
          T1 = cell18[0];

          TLInt[] cell19 = new TLInt[1];
          cell19[0] = X3[0];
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
          SBECMath.FpSub(T3, X3[0], P, cell22);
          T = cell22[0];

          TLInt[] cell23 = new TLInt[1];
          cell23[0] = T3;
          SBECMath.FpMul(T, T2, P, Tmp1, Tmp2, cell23, Field);
          T3 = cell23[0];

          TLInt[] cell24 = new TLInt[1];
          cell24[0] = T;
          SBECMath.FpMul(T4, Y1, P, Tmp1, Tmp2, cell24, Field);
          T = cell24[0];

          TLInt[] cell25 = new TLInt[1];
          cell25[0] = Y3[0];
          SBECMath.FpSub(T3, T, P, cell25);
          Y3[0] = cell25[0];
        } else if (!SBECMath.FpIsZero(T2, P)) {
          X3[0].Length = 0;
        } else {
          // H and R both zero means the points are equal. The affine point, lifted with Z = 1, is
          // doubled with the overload that takes no A.
          TLInt[] cell13 = new TLInt[1];
          cell13[0] = T;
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

        // Scratch values are released only on the path that created them. The infinity shortcuts
        // allocate nothing.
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
        // The Jacobian operand is infinity, so the result is the affine point lifted with Z = 1.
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
      // The affine operand is infinity, so the result is the Jacobian operand, copied unchanged.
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
   * Computes n*(x1, y1) on the curve with coefficient A modulo P. It scans n from the top bit with
   * mixed Jacobian-affine additions, then converts the result to affine. An infinite result,
   * including n = 0, comes back as xr with Length 0 and yr zero.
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
    // X2 was only scratch for the A test. Clearing it makes the accumulator start at the point at
    // infinity.
    X2.Length = 0;

    // The loop handles bits LBitCount(n)-1 down to 1: it adds if the bit is set, then doubles. Bit
    // 0 is added afterwards with no final doubling. For n = 6 (binary 110) the steps are P, then
    // 2P, then 3P, then 6P; bit 0 is clear, so the result is 6P. For n = 0 or 1 the loop is
    // skipped.
    int i = SBMath.LBitCount(n) - 1;
    if (i >= 1) {
      // i is pre-incremented because the loop decrements it before use, so the first bit tested is
      // the top one.
      i++;
      do {
        i--;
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
        // The doubled value goes to X2, the accumulator for the next bit. X3 holds the sum before
        // doubling.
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

    // The sum is copied back so the final result is always read from X2, Y2, Z2.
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

    // A zero Z also marks infinity, and ECPFpJ2A needs an invertible Z.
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
      xr[0].Length = 0;

      TLInt[] cell34 = new TLInt[1];
      cell34[0] = yr[0];
      SBECMath.FpZero(cell34, P);
      yr[0] = cell34[0];
    }
  }

  /**
   * Affine counterpart of ECPFpExpJA, with the same bit order and bit 0 handling, using ECPFpAdd
   * and ECPFpDouble with A. The final copy has no infinity check, so an infinite result comes back
   * with xr of Length 0 and yr as the accumulator held it.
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

    // An empty X2 marks the point at infinity, the starting value of the accumulator.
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
   * Converts Jacobian (X, Y, Z) to affine as x = X/Z^2 and y = Y/Z^3 modulo P. Z must be nonzero
   * mod P; ECPFpExpJA checks this before calling. Example with plain residues mod 7, X = 2, Y = 3,
   * Z = 2: Z^-1 = 4, Z^-2 = 2 and Z^-3 = 1, so x = 4 and y = 3.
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
    SBECMath.FpInv(Z, P, cell4, Field);
    T1 = cell4[0];

    TLInt[] cell5 = new TLInt[1];
    cell5[0] = T2;
    SBECMath.FpSqr(T1, P, T3, T4, cell5, Field);
    T2 = cell5[0];

    TLInt[] cell6 = new TLInt[1];
    cell6[0] = xr[0];
    // xr briefly holds Z^-3 so that yr can be formed from it. yr must be computed before xr is
    // overwritten with its final value.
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

}
