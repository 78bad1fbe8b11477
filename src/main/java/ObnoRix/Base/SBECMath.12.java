package ObnoRix.Base;

public final class SBECMath {

    /**
     * Solves z^2 + z = A in GF(2^m) with reduction polynomial P. On success it copies one root
     * into C[0] and returns true. Otherwise C[0] is left untouched and the result is false. The
     * other root is that value plus one.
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
        // Field degree from the polynomial's bit length, e.g. a 164-bit P gives m = 163, which
        // takes the half-trace branch.
        m = SBMath.LBitCount(P) - 1;
        
        // Even degree has no half-trace shortcut, so a randomized search is used, with a fresh
        // random T on each pass.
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
                do {
                    box1 = new TLInt[1];
                    box1[0] = T;
                    // Random T, reduced modulo P so it is a field element.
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

                    // Runs m-1 steps of Z = Z^2 + W^2*T and W = W^2 + A. Starting from W = A, W
                    // ends as A + A^2 + ... + A^(2^(m-1)), the trace of A.
                    for(i=1; i<=m-1; i++) {
                        box1 = new TLInt[1];
                        box1[0] = T2;
                        F2mPSqr(W, P, box1, Field);
                        T2 = box1[0];
                        
                        TLInt[] box2 = new TLInt[1];
                        box2[0] = T1;
                        box1 = new TLInt[1];
                        box1[0] = T3;
                        // T1 from this call is overwritten on the next step; only T3 is used.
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
                    
                    // Retries with a new T while Z^2 + Z is zero, that is while Z is 0 or 1.
                    box1 = new TLInt[1];
                    box1[0] = T1;
                    F2mPSqr(Z, P, box1, Field);
                    T1 = box1[0];
                    
                    box1 = new TLInt[1];
                    box1[0] = T1;
                    F2mPAdd(T1, Z, P, box1);
                    T1 = box1[0];

                } while (F2mPIsZero(T1, P));
                // Reached only when the loop ends normally; the break above skips this copy.
                box1 = new TLInt[1];
                box1[0] = C[0];
                SBMath.LCopy(box1, Z);
                C[0] = box1[0];
                result = true;

            } finally {
                // Runs on both the success and the break exit, freeing the temporaries in reverse
                // creation order.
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
                
                box1 = new TLInt[1];
                box1[0] = Z;
                // For odd m the half-trace of A is a root whenever one exists.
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
                
                // Rejects A with trace 1, which has no root, so its half-trace does not satisfy
                // the equation.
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
