package ObnoRix.Base;
import java.security.NoSuchAlgorithmException;
import org.freepascal.rtl.system;

public final class SBRSA
{
    static byte[] Generate$$19$ZeroTagContent = new byte[1];

    static
    {
        Generate$$19$ZeroTagContent[0] = 0;
    }

    public static final boolean ValidateSignature(byte[] Hash, byte[] PublicModulus, byte[] PublicExponent, byte[] Signature)
    {


        boolean result = false;
        byte[] TmpBuf = new byte[0];


        int Sz;
        TLInt[] createdX = new TLInt[1];
        SBMath.LCreate(createdX);
        TLInt X = createdX[0];
        TLInt[] createdE = new TLInt[1];
        SBMath.LCreate(createdE);
        TLInt E = createdE[0];
        TLInt[] createdM = new TLInt[1];
        SBMath.LCreate(createdM);
        TLInt M = createdM[0];
        TLInt[] createdY = new TLInt[1];
        SBMath.LCreate(createdY);
        TLInt Y = createdY[0];

        TLInt[] xRef = new TLInt[1];
        xRef[0] = X;
        SBUtils.PointerToLInt(xRef, Signature, (Signature != null ? Signature.length : 0));
        X = xRef[0];
        TLInt[] eRef = new TLInt[1];
        eRef[0] = E;
        SBUtils.PointerToLInt(eRef, PublicExponent, (PublicExponent != null ? PublicExponent.length : 0));
        E = eRef[0];
        TLInt[] mRef = new TLInt[1];
        mRef[0] = M;
        SBUtils.PointerToLInt(mRef, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
        M = mRef[0];
        TLInt[] yRef = new TLInt[1];
        yRef[0] = Y;
        SBMath.LMModPower(X, E, M, yRef, new TSBMathProgressFunc(), null, false);
        Y = yRef[0];

        // Convert to bytes

        Sz = (int)(Y.Length << 2);
        TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true));
        byte[][] bufInit = new byte[1][];
        system.fpc_initialize_array_dynarr(bufInit, 0);
        byte[][] bufRef = bufInit;
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = Sz;
        SBUtils.LIntToPointer(Y, bufRef, sizeRef);
        TmpBuf = bufRef[0];
        Sz = sizeRef[0];

        TLInt[] destroyX = new TLInt[1];
        destroyX[0] = X;
        SBMath.LDestroy(destroyX);
        X = destroyX[0];
        TLInt[] destroyE = new TLInt[1];
        destroyE[0] = E;
        SBMath.LDestroy(destroyE);
        E = destroyE[0];
        TLInt[] destroyM = new TLInt[1];
        destroyM[0] = M;
        SBMath.LDestroy(destroyM);
        M = destroyM[0];
        TLInt[] destroyY = new TLInt[1];
        destroyY[0] = Y;
        SBMath.LDestroy(destroyY);
        Y = destroyY[0];

        // Drop leading zeros

        TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true));

        int PublicModulusSize = (PublicModulus != null ? PublicModulus.length : 0);
        if (PublicModulusSize < Sz)
        {
            SBUtils.Move(TmpBuf, Sz - PublicModulusSize, TmpBuf, 0, PublicModulusSize);
            TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicModulusSize], false, true));
        }

        // Check padding

        if (((((TmpBuf != null ? TmpBuf.length : 0)) >= 2 && (TmpBuf[0] & 0xFF) == 0 && (TmpBuf[1] & 0xFF) == 1) || ((TmpBuf[0] & 0xFF) == 1)))
        {
            if ((TmpBuf[0] & 0xFF) != 1)
            {
                Sz = 2;
            }
            else
                Sz = 1;

            while ((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 255))
                Sz++;

            if (((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 0)))
            {
                    int hashLen = 0;
                        hashLen = (int)(Hash != null ? Hash.length : 0);
                    int hashOffset = 0;
                    if ((TmpBuf != null ? TmpBuf.length : 0) - Sz - 1 == hashLen)
                        result = SBUtils.CompareMem(TmpBuf, (TmpBuf != null ? TmpBuf.length : 0) - hashLen, Hash, hashOffset);

            }

        }

        return result;
    }

    public static final byte[] ExtractSignedData(byte[] PublicModulus, byte[] PublicExponent, byte[] Signature)
    {
        byte[] result = new byte[0];
        byte[] TmpBuf = new byte[0];


        int Sz;
        TLInt[] createdX = new TLInt[1];
        SBMath.LCreate(createdX);
        TLInt X = createdX[0];
        TLInt[] createdE = new TLInt[1];
        SBMath.LCreate(createdE);
        TLInt E = createdE[0];
        TLInt[] createdM = new TLInt[1];
        SBMath.LCreate(createdM);
        TLInt M = createdM[0];
        TLInt[] createdY = new TLInt[1];
        SBMath.LCreate(createdY);
        TLInt Y = createdY[0];

        TLInt[] xRef = new TLInt[1];
        xRef[0] = X;
        SBUtils.PointerToLInt(xRef, Signature, (Signature != null ? Signature.length : 0));
        X = xRef[0];
        TLInt[] eRef = new TLInt[1];
        eRef[0] = E;
        SBUtils.PointerToLInt(eRef, PublicExponent, (PublicExponent != null ? PublicExponent.length : 0));
        E = eRef[0];
        TLInt[] mRef = new TLInt[1];
        mRef[0] = M;
        SBUtils.PointerToLInt(mRef, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
        M = mRef[0];
        TLInt[] yRef = new TLInt[1];
        yRef[0] = Y;
        SBMath.LMModPower(X, E, M, yRef, new TSBMathProgressFunc(), null, false);
        Y = yRef[0];

        // Convert to bytes

        Sz = (int)(Y.Length << 2);
        TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true));
        byte[][] bufInit = new byte[1][];
        system.fpc_initialize_array_dynarr(bufInit, 0);
        byte[][] bufRef = bufInit;
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = Sz;
        SBUtils.LIntToPointer(Y, bufRef, sizeRef);
        TmpBuf = bufRef[0];
        Sz = sizeRef[0];

        TLInt[] destroyX = new TLInt[1];
        destroyX[0] = X;
        SBMath.LDestroy(destroyX);
        X = destroyX[0];
        TLInt[] destroyE = new TLInt[1];
        destroyE[0] = E;
        SBMath.LDestroy(destroyE);
        E = destroyE[0];
        TLInt[] destroyM = new TLInt[1];
        destroyM[0] = M;
        SBMath.LDestroy(destroyM);
        M = destroyM[0];
        TLInt[] destroyY = new TLInt[1];
        destroyY[0] = Y;
        SBMath.LDestroy(destroyY);
        Y = destroyY[0];

        // Drop leading zeros

        TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true));

        int PublicModulusSize = (PublicModulus != null ? PublicModulus.length : 0);
        if (PublicModulusSize < Sz)
        {
            SBUtils.Move(TmpBuf, Sz - PublicModulusSize, TmpBuf, 0, PublicModulusSize);
            TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicModulusSize], false, true));
        }

        // Check padding

        result = SBUtils.EmptyArray();
        if (((((TmpBuf != null ? TmpBuf.length : 0)) >= 2 && (TmpBuf[0] & 0xFF) == 0 && (TmpBuf[1] & 0xFF) == 1) || ((TmpBuf[0] & 0xFF) == 1)))
        {
            if ((TmpBuf[0] & 0xFF) != 1)
            {
                Sz = 2;
            }
            else
                Sz = 1;

            while ((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 255))
                Sz++;

            if (((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 0)))
            {
                Sz++;
                result = SBUtils.CloneBuffer(TmpBuf, Sz, (TmpBuf != null ? TmpBuf.length : 0) - Sz);
            }

        }


        return result;
    }

    public static final void IntExternalGenerate(int Bits, byte[][] PublicModulus, byte[][] PublicExponent, byte[][] PrivateExponent, byte[][] P, byte[][] Q, byte[][] DP, byte[][] DQ, byte[][] U) throws NoSuchAlgorithmException
    {

        PublicModulus[0] = null;
        PublicExponent[0] = null;
        PrivateExponent[0] = null;
        P[0] = null;
        Q[0] = null;
        DP[0] = null;
        DQ[0] = null;
        U[0] = null;
        byte[][] modulusInit = new byte[1][];
        system.fpc_initialize_array_dynarr(modulusInit, 0);
        byte[][] modulusOut = modulusInit;
        byte[][] pubExpInit = new byte[1][];
        system.fpc_initialize_array_dynarr(pubExpInit, 0);
        byte[][] pubExpOut = pubExpInit;
        byte[][] privExpInit = new byte[1][];
        system.fpc_initialize_array_dynarr(privExpInit, 0);
        byte[][] privExpOut = privExpInit;
        byte[][] pInit = new byte[1][];
        system.fpc_initialize_array_dynarr(pInit, 0);
        byte[][] pOut = pInit;
        byte[][] qInit = new byte[1][];
        system.fpc_initialize_array_dynarr(qInit, 0);
        byte[][] qOut = qInit;
        byte[][] dpInit = new byte[1][];
        system.fpc_initialize_array_dynarr(dpInit, 0);
        byte[][] dpOut = dpInit;
        byte[][] dqInit = new byte[1][];
        system.fpc_initialize_array_dynarr(dqInit, 0);
        byte[][] dqOut = dqInit;
        byte[][] uInit = new byte[1][];
        system.fpc_initialize_array_dynarr(uInit, 0);
        byte[][] uOut = uInit;
        IntExternalGenerateJava(Bits, modulusOut, pubExpOut, privExpOut, pOut, qOut, dpOut, dqOut, uOut);
        PublicModulus[0] = modulusOut[0];
        PublicExponent[0] = pubExpOut[0];
        PrivateExponent[0] = privExpOut[0];
        P[0] = pOut[0];
        Q[0] = qOut[0];
        DP[0] = dpOut[0];
        DQ[0] = dqOut[0];
        U[0] = uOut[0];

    }


    public static final boolean Generate(int Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize)
    {


        boolean result = false;

        int Sz = Bits >>> 3;

        if ((PublicModulusSize[0] >= Sz && PrivateExponentSize[0] >= Sz && PublicExponentSize[0] >= 4))
        {
            TLInt[] createdP = new TLInt[1];
            SBMath.LCreate(createdP);
            TLInt P = createdP[0];
            TLInt[] createdQ = new TLInt[1];
            SBMath.LCreate(createdQ);
            TLInt Q = createdQ[0];
            TLInt[] createdN = new TLInt[1];
            SBMath.LCreate(createdN);
            TLInt N = createdN[0];
            TLInt[] createdPhi = new TLInt[1];
            SBMath.LCreate(createdPhi);
            TLInt Phi = createdPhi[0];
            TLInt[] createdPDec = new TLInt[1];
            SBMath.LCreate(createdPDec);
            TLInt PDec = createdPDec[0];
            TLInt[] createdQDec = new TLInt[1];
            SBMath.LCreate(createdQDec);
            TLInt QDec = createdQDec[0];

            SBMath.LGenPrime(P, Bits >>> 6, true, new TSBMathProgressFunc(), null, false);
            SBMath.LGenPrime(Q, Bits >>> 6, true, new TSBMathProgressFunc(), null, false);
            TLInt[] nRef = new TLInt[1];
            nRef[0] = N;
            SBMath.LMult(P, Q, nRef);
            N = nRef[0];
            TLInt[] pDecRef = new TLInt[1];
            pDecRef[0] = PDec;
            SBMath.LSub(P, Phi, pDecRef);
            PDec = pDecRef[0];
            TLInt[] qDecRef = new TLInt[1];
            qDecRef[0] = QDec;
            SBMath.LSub(Q, Phi, qDecRef);
            QDec = qDecRef[0];
            TLInt[] phiRef = new TLInt[1];
            phiRef[0] = Phi;
            SBMath.LMult(PDec, QDec, phiRef);
            Phi = phiRef[0];
            // Public exponent 65537; the extended GCD leaves the private exponent in QDec
            TLInt[] expRef = new TLInt[1];
            expRef[0] = PDec;
            SBMath.LInit(expRef, "00010001");
            PDec = expRef[0];
            TLInt[] gcdP = new TLInt[1];
            gcdP[0] = P;
            TLInt[] gcdQDec = new TLInt[1];
            gcdQDec[0] = QDec;
            SBMath.LGCD(PDec, Phi, gcdP, gcdQDec);
            P = gcdP[0];
            QDec = gcdQDec[0];


            byte[][] modulusInit = new byte[1][];
            system.fpc_initialize_array_dynarr(modulusInit, 0);
            byte[][] modulusRef = modulusInit;
            modulusRef[0] = PublicModulus[0];
            int[] modulusSizeRef = new int[1];
            modulusSizeRef[0] = PublicModulusSize[0];
            SBUtils.LIntToPointer(N, modulusRef, modulusSizeRef);
            PublicModulus[0] = modulusRef[0];
            PublicModulusSize[0] = modulusSizeRef[0];
            byte[][] pubExpInit = new byte[1][];
            system.fpc_initialize_array_dynarr(pubExpInit, 0);
            byte[][] pubExpRef = pubExpInit;
            pubExpRef[0] = PublicExponent[0];
            int[] pubExpSizeRef = new int[1];
            pubExpSizeRef[0] = PublicExponentSize[0];
            SBUtils.LIntToPointer(PDec, pubExpRef, pubExpSizeRef);
            PublicExponent[0] = pubExpRef[0];
            PublicExponentSize[0] = pubExpSizeRef[0];
            byte[][] privExpInit = new byte[1][];
            system.fpc_initialize_array_dynarr(privExpInit, 0);
            byte[][] privExpRef = privExpInit;
            privExpRef[0] = PrivateExponent[0];
            int[] privExpSizeRef = new int[1];
            privExpSizeRef[0] = PrivateExponentSize[0];
            SBUtils.LIntToPointer(QDec, privExpRef, privExpSizeRef);
            PrivateExponent[0] = privExpRef[0];
            PrivateExponentSize[0] = privExpSizeRef[0];

            TLInt[] destroyP = new TLInt[1];
            destroyP[0] = P;
            SBMath.LDestroy(destroyP);
            P = destroyP[0];
            TLInt[] destroyQ = new TLInt[1];
            destroyQ[0] = Q;
            SBMath.LDestroy(destroyQ);
            Q = destroyQ[0];
            TLInt[] destroyN = new TLInt[1];
            destroyN[0] = N;
            SBMath.LDestroy(destroyN);
            N = destroyN[0];
            TLInt[] destroyPhi = new TLInt[1];
            destroyPhi[0] = Phi;
            SBMath.LDestroy(destroyPhi);
            Phi = destroyPhi[0];
            TLInt[] destroyPDec = new TLInt[1];
            destroyPDec[0] = PDec;
            SBMath.LDestroy(destroyPDec);
            PDec = destroyPDec[0];
            TLInt[] destroyQDec = new TLInt[1];
            destroyQDec[0] = QDec;
            SBMath.LDestroy(destroyQDec);
            QDec = destroyQDec[0];
            result = true;
        }
        else
        {
            PublicModulusSize[0] = Sz;
            PrivateExponentSize[0] = Sz;
            PublicExponentSize[0] = Sz;
            result = false;
        }

        return result;
    }


    public static final boolean ExternalGenerate(int Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize)
    {
        boolean result = false;
        byte[] RSAM, RSAE, RSAD, RSAP, RSAQ, RSADP, RSADQ, RSAU;
        int FullLen, HalfLen;


        RSAM = new byte[0];
        RSAE = new byte[0];
        RSAD = new byte[0];
        RSAP = new byte[0];
        RSAQ = new byte[0];
        RSADP = new byte[0];
        RSADQ = new byte[0];
        RSAU = new byte[0];


        RSAM = new byte[0];
        RSAE = new byte[0];
        RSAD = new byte[0];
        RSAP = new byte[0];
        RSAQ = new byte[0];
        RSADP = new byte[0];
        RSADQ = new byte[0];
        RSAU = new byte[0];

        // Calculate sizes

        FullLen = ((int)(Bits - 1) >>> 3) + 1;
        HalfLen = ((FullLen - 1) >>> 1) + 1;
        if ((PublicModulusSize[0] >= FullLen && PrivateExponentSize[0] >= FullLen && PublicExponentSize[0] >= 4))
        {
            try
            {
                try
                {

                    // Generate the key externally

                    byte[][] mInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(mInit, 0);
                    byte[][] mOut = mInit;
                    byte[][] eInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(eInit, 0);
                    byte[][] eOut = eInit;
                    byte[][] dInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(dInit, 0);
                    byte[][] dOut = dInit;
                    byte[][] pInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(pInit, 0);
                    byte[][] pOut = pInit;
                    byte[][] qInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(qInit, 0);
                    byte[][] qOut = qInit;
                    byte[][] dpInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(dpInit, 0);
                    byte[][] dpOut = dpInit;
                    byte[][] dqInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(dqInit, 0);
                    byte[][] dqOut = dqInit;
                    byte[][] uInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(uInit, 0);
                    byte[][] uOut = uInit;
                    IntExternalGenerate(Bits, mOut, eOut, dOut, pOut, qOut, dpOut, dqOut, uOut);
                    RSAM = mOut[0];
                    RSAE = eOut[0];
                    RSAD = dOut[0];
                    RSAP = pOut[0];
                    RSAQ = qOut[0];
                    RSADP = dpOut[0];
                    RSADQ = dqOut[0];
                    RSAU = uOut[0];

                    // Output results

                    PublicModulusSize[0] = (RSAM != null ? RSAM.length : 0);
                    PublicExponentSize[0] = (RSAE != null ? RSAE.length : 0);
                    PrivateExponentSize[0] = (RSAD != null ? RSAD.length : 0);

                        int modulusLen = 0;
                            modulusLen = RSAM != null ? RSAM.length : 0;
                        int modulusStart = 0;
                        byte[][] modulusDestInit = new byte[1][];
                        system.fpc_initialize_array_dynarr(modulusDestInit, 0);
                        byte[][] modulusDest = modulusDestInit;
                        modulusDest[0] = PublicModulus[0];
                        SBStrUtils.CopyOrCloneArray(RSAM, modulusStart, modulusLen, modulusDest);
                        PublicModulus[0] = modulusDest[0];

                        int pubExpLen = 0;
                            pubExpLen = RSAE != null ? RSAE.length : 0;
                        int pubExpStart = 0;
                        byte[][] pubExpDestInit = new byte[1][];
                        system.fpc_initialize_array_dynarr(pubExpDestInit, 0);
                        byte[][] pubExpDest = pubExpDestInit;
                        pubExpDest[0] = PublicExponent[0];
                        SBStrUtils.CopyOrCloneArray(RSAE, pubExpStart, pubExpLen, pubExpDest);
                        PublicExponent[0] = pubExpDest[0];

                        int privExpLen = 0;
                            privExpLen = RSAD != null ? RSAD.length : 0;
                        int privExpStart = 0;
                        byte[][] privExpDestInit = new byte[1][];
                        system.fpc_initialize_array_dynarr(privExpDestInit, 0);
                        byte[][] privExpDest = privExpDestInit;
                        privExpDest[0] = PrivateExponent[0];
                        SBStrUtils.CopyOrCloneArray(RSAD, privExpStart, privExpLen, privExpDest);
                        PrivateExponent[0] = privExpDest[0];
                    result = true;

                }

                finally
                {


                    byte[][] mRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(mRelInit, 0);
                    byte[][] mRel = mRelInit;
                    mRel[0] = RSAM;
                    byte[][] eRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(eRelInit, 0);
                    byte[][] eRel = eRelInit;
                    eRel[0] = RSAE;
                    byte[][] dRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(dRelInit, 0);
                    byte[][] dRel = dRelInit;
                    dRel[0] = RSAD;
                    byte[][] pRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(pRelInit, 0);
                    byte[][] pRel = pRelInit;
                    pRel[0] = RSAP;
                    byte[][] qRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(qRelInit, 0);
                    byte[][] qRel = qRelInit;
                    qRel[0] = RSAQ;
                    byte[][] dpRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(dpRelInit, 0);
                    byte[][] dpRel = dpRelInit;
                    dpRel[0] = RSADP;
                    byte[][] dqRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(dqRelInit, 0);
                    byte[][] dqRel = dqRelInit;
                    dqRel[0] = RSADQ;
                    byte[][] uRelInit = new byte[1][];
                    system.fpc_initialize_array_dynarr(uRelInit, 0);
                    byte[][] uRel = uRelInit;
                    uRel[0] = RSAU;
                    SBUtils.ReleaseArrays(mRel, eRel, dRel, pRel, qRel, dpRel, dqRel, uRel);
                    RSAM = mRel[0];
                    RSAE = eRel[0];
                    RSAD = dRel[0];
                    RSAP = pRel[0];
                    RSAQ = qRel[0];
                    RSADP = dpRel[0];
                    RSADQ = dqRel[0];
                    RSAU = uRel[0];
                }

            }
            catch (Throwable e)
            {
                result = false;
            }
        }
        else
        {
            PublicModulusSize[0] = FullLen;
            PrivateExponentSize[0] = FullLen;
            PublicExponentSize[0] = FullLen;
        }

        return result;
    }



}
