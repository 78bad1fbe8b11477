package ObnoRix.Base;

/**
 * Static elliptic-curve routines over binary fields; every result is written through a one-element
 * array supplied by the caller.
 */
public final class SBECMath {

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
        // An empty X marks the point at infinity, so the accumulator starts as the neutral
        // element.
        X2.Length = 0;
        // The loop covers bit indices from LBitCount(n) - 1 down to 1. Bit 0 is handled after the
        // loop, so the last addition is not followed by a doubling. When this is below 1 (n of 0
        // or 1) the loop is skipped entirely.
        i = SBMath.LBitCount(n) - 1;
        if(i >= 1) {
            i = i + 1;
            // Each pass adds (x1, y1) into X3 if bit i is set and then doubles X3 into X2. For n =
            // 5 (binary 101): bit 2 gives 2P, bit 1 gives 4P, and bit 0 after the loop gives 5P.
            do {
                i = i - 1;
                // A clear bit copies the accumulator into X3 so the doubling below can always read
                // from X3. The add writes only X3 and the double writes only X2, so neither call
                // receives its own output as an input.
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
                        // On the first pass X2 is still infinity, so this yields (x1, y1) with Z =
                        // 1.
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
        // The last bit is added without a following doubling. The result is copied back so the
        // code below has a single place to read it from.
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
        // A zero Z is also treated as infinity, because the affine conversion needs the inverse of
        // Z.
        if(X2.Length == 0 || FpIsZero(Z2, P)) {
            // Infinity is returned as an empty x with y set to zero.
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
        X2.Length = 0;
        // Same bit walk as the Lopez-Dahab version, but it works directly on affine pairs.
        i = SBMath.LBitCount(n) - 1;
        if(i >= 1) {
            i = i + 1;
            do {
                i = i - 1;
                // Copying keeps X3 as the single input to the doubling, so the add and the double
                // never share an output.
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
                    ECPF2mPDouble(X3, Y3, a, b, P, _out, _out2, Field);
                    X2 = _out[0];
                    Y2 = _out2[0];
                }
            } while(i > 1);
        }
        // Bit 0 gets its addition without a doubling and is copied back into X2.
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
            // There is no separate infinity case here. An empty X2 is copied out unchanged as an
            // empty xr.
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
        // Z must be nonzero because its inverse is taken. Callers route Z = 0 to the infinity
        // result instead.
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
            // T1 = Z^-1.
            F2mPInv(Z, P, _out);
            T1 = _out[0];
        }
        {
            TLInt[] _out2 = new TLInt[1];
            _out2[0] = T2;
            // T2 = Z^-2, which is needed for y.
            F2mPSqr(T1, P, _out2, Field);
            T2 = _out2[0];
        }
        {
            TLInt[] _out3 = new TLInt[1];
            _out3[0] = T3;
            TLInt[] _out4 = new TLInt[1];
            _out4[0] = xr[0];
            // T3 only serves as the work buffer of the multiply; its value is never read back.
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

        // Adding infinity leaves the projective point as it was.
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
            // With the first point at infinity, the affine point is lifted to projective form with
            // Z = 1.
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
                // Tmp1 is only ever passed as the multiply's work buffer and is never read.
                TLInt Tmp1 = _t6[0];
                {
                    TLInt[] _out = new TLInt[1];
                    _out[0] = Tmp1;
                    TLInt[] _out2 = new TLInt[1];
                    _out2[0] = T1;
                    // T1 = x2 * Z1, which brings x2 to the projective scale of the first point.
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
                    // X3 temporarily holds B = X1 + x2 * Z1. In characteristic 2, addition and
                    // subtraction coincide, so B is zero exactly when the x coordinates match.
                    F2mPAdd(T1, X1, P, _out4);
                    X3[0] = _out4[0];
                }
                {
                    TLInt[] _out5 = new TLInt[1];
                    _out5[0] = Tmp1;
                    TLInt[] _out6 = new TLInt[1];
                    _out6[0] = T1;
                    // T1 = C = Z1 * B.
                    F2mPMul(Z1, X3[0], P, _out5, _out6, Field);
                    Tmp1 = _out5[0];
                    T1 = _out6[0];
                }
                {
                    TLInt[] _out7 = new TLInt[1];
                    _out7[0] = Tmp1;
                    TLInt[] _out8 = new TLInt[1];
                    _out8[0] = T3;
                    // T3 = y2 * Z1^2, the y coordinate on the same scale.
                    F2mPMul(T2, y2, P, _out7, _out8, Field);
                    Tmp1 = _out7[0];
                    T3 = _out8[0];
                }
                {
                    TLInt[] _out9 = new TLInt[1];
                    _out9[0] = Y3[0];
                    // Y3 temporarily holds A = Y1 + y2 * Z1^2. It is zero exactly when the scaled
                    // y coordinates match.
                    F2mPAdd(Y1, T3, P, _out9);
                    Y3[0] = _out9[0];
                }
                // A nonzero B means the x coordinates differ, so the general addition formula
                // applies.
                if(!F2mPIsZero(X3[0], P)) {
                    {
                        TLInt[] _out = new TLInt[1];
                        _out[0] = Z3[0];
                        // Z3 = C^2.
                        F2mPSqr(T1, P, _out, Field);
                        Z3[0] = _out[0];
                    }
                    {
                        TLInt[] _out10 = new TLInt[1];
                        _out10[0] = Tmp1;
                        TLInt[] _out11 = new TLInt[1];
                        _out11[0] = T3;
                        // T3 = E = C * A. It is kept until G is formed.
                        F2mPMul(T1, Y3[0], P, _out10, _out11, Field);
                        Tmp1 = _out10[0];
                        T3 = _out11[0];
                    }
                    // T1 becomes C + a * Z1^2. For a = 1 this is a plain addition, for a = 0 the
                    // term is dropped, and only other values of a cost a multiply.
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
                        // T2 = B^2.
                        F2mPSqr(X3[0], P, _out16, Field);
                        T2 = _out16[0];
                    }
                    {
                        TLInt[] _out17 = new TLInt[1];
                        _out17[0] = Tmp1;
                        TLInt[] _out18 = new TLInt[1];
                        _out18[0] = X3[0];
                        // X3 = D = (C + a * Z1^2) * B^2.
                        F2mPMul(T1, T2, P, _out17, _out18, Field);
                        Tmp1 = _out17[0];
                        X3[0] = _out18[0];
                    }
                    {
                        TLInt[] _out19 = new TLInt[1];
                        _out19[0] = T2;
                        // T2 = A^2.
                        F2mPSqr(Y3[0], P, _out19, Field);
                        T2 = _out19[0];
                    }
                    {
                        TLInt[] _out20 = new TLInt[1];
                        _out20[0] = X3[0];
                        // X3 = A^2 + D + E, the final x coordinate.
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
                        // T2 = F = x2 * Z3 + X3.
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
                        // T1 = Z3^2. It is needed for the final y term.
                        F2mPSqr(Z3[0], P, _out25, Field);
                        T1 = _out25[0];
                    }
                    {
                        TLInt[] _out26 = new TLInt[1];
                        _out26[0] = T3;
                        // T3 = G = E + Z3.
                        F2mPAdd(T3, Z3[0], P, _out26);
                        T3 = _out26[0];
                    }
                    {
                        TLInt[] _out27 = new TLInt[1];
                        _out27[0] = Tmp1;
                        TLInt[] _out28 = new TLInt[1];
                        _out28[0] = Y3[0];
                        // Y3 = F * G at this point. The term (x2 + y2) * Z3^2 is added below.
                        F2mPMul(T2, T3, P, _out27, _out28, Field);
                        Tmp1 = _out27[0];
                        Y3[0] = _out28[0];
                    }
                    {
                        TLInt[] _out29 = new TLInt[1];
                        _out29[0] = T2;
                        // T2 = x2 + y2, reusing the affine inputs after all projective terms are
                        // done.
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
                        // A nonzero A with B = 0 means the points are negatives of each other.
                        // Only the empty X3 marks infinity; Y3 and Z3 keep intermediate values.
                        X3[0].Length = 0;
                    } else {
                        {
                            TLInt[] _out = new TLInt[1];
                            _out[0] = T1;
                            // The points are equal, so the affine point is doubled with Z = 1. The
                            // input (x2, y2) is used because it is already at that scale.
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
                            ECPF2mPLDDouble(x2, y2, T1, a, b, P, _x3, _y3, _z3, Field);
                            X3[0] = _x3[0];
                            Y3[0] = _y3[0];
                            Z3[0] = _z3[0];
                        }
                    }
                }
                {
                    // The temporaries are released only on the general path; both shortcut
                    // branches above allocate none.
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

}
