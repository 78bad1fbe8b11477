package ObnoRix.Base;

public final class SBECMath {

    // Fp

    public final static boolean ECPFpPointOnCurve(TLInt X, TLInt Y, TLInt A, TLInt B, TLInt P, 
        int Field)
    {
        boolean result = false;
        TLInt[] T1 = new TLInt[1];
        SBMath.LCreate(T1);
        TLInt[] T2 = new TLInt[1];
        SBMath.LCreate(T2);
        TLInt[] T3 = new TLInt[1];
        SBMath.LCreate(T3);
        TLInt[] T4 = new TLInt[1];
        SBMath.LCreate(T4);        
            
        // The temporaries are released even if an operation throws.
        try
        {
            // y^2 == x^3 + a*x + b
            FpSqr(X, P, T3[0], T4[0], T1, Field);
            FpMul(T1[0], X, P, T3[0], T4[0], T2, Field);
            FpMul(X, A, P, T3[0], T4[0], T1, Field);
            FpAdd(T1[0], T2[0], P, T1);
            FpAdd(T1[0], B, P, T1);
            FpSqr(Y, P, T3[0], T4[0], T2, Field);
            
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
        // A zero-length x stands for the point at infinity. A point with x = 0 doubles to infinity
        // too, and y3 is left untouched in that case.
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
            
            // The slope is lambda = x1 + y1/x1. The earlier check keeps the division away from x1
            // = 0.
            F2mPDiv(y1, x1, P, T1);
            F2mPAdd(x1, T1[0], P, T1);
            F2mPSqr(T1[0], P, T2, Field);
            // x3 = lambda^2 + lambda + a.
            F2mPAdd(T1[0], T2[0], P, x3);
            F2mPAdd(x3[0], a, P, x3);
            // y3 = x1^2 + lambda*x3 + x3. This needs the finished x3, so it must come after.
            F2mPSqr(x1, P, y3, Field);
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
        // If either input is infinity, the result is a copy of the other point.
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
                
                // For distinct x, lambda = (y1+y2)/(x1+x2) and x3 = lambda^2 + lambda + x1 + x2 +
                // a. Equal x with different y means the points are opposite, so the sum is
                // infinity. Equal points are routed to doubling.
                if (F2mPCmp(x1, x2, P) != 0)
                {
                    F2mPAdd(x1, x2, P, T1);
                    F2mPAdd(y1, y2, P, T2);
                    F2mPDiv(T2[0], T1[0], P, T3);
                    F2mPSqr(T3[0], P, x3, Field);
                    F2mPAdd(x3[0], T3[0], P, x3);
                    F2mPAdd(x3[0], T1[0], P, x3);
                    F2mPAdd(x3[0], a, P, x3);
                    // T1 is free again here and is reused for x1 + x3, giving y3 = lambda*(x1+x3)
                    // + x3 + y1.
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
        // A zero-length X marks infinity; Z is not inspected.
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
                
            // Z3 = X1^2*Z1^2, X3 = X1^4 + b*Z1^4, and T2 holds b*Z1^4 for the later steps.
            F2mPSqr(Z1, P, T1, Field);
            F2mPSqr(X1, P, T2, Field);
            F2mPMul(T1[0], T2[0], P, Tmp1, Z3, Field);
            F2mPSqr(T2[0], P, X3, Field);
            F2mPSqr(T1[0], P, T, Field);
            F2mPMul(b, T[0], P, Tmp1, T2, Field);
            F2mPAdd(X3[0], T2[0], P, X3);
            F2mPSqr(Y1, P, T1, Field);
            // When a is 1 the multiply is skipped, and when a is 0 the a*Z3 term is dropped.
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
            // Y3 = X3*(Y1^2 + a*Z3 + b*Z1^4) + b*Z1^4*Z3.
            F2mPAdd(T1[0], T2[0], P, T1);
            F2mPMul(X3[0], T1[0], P, Tmp1, Y3, Field);
            F2mPMul(T2[0], Z3[0], P, Tmp1, T1, Field);
            F2mPAdd(Y3[0], T1[0], P, Y3);

            SBMath.LDestroy(T1);
            SBMath.LDestroy(T2);
            SBMath.LDestroy(Tmp1);
            SBMath.LDestroy(T);
        }
    }
}
