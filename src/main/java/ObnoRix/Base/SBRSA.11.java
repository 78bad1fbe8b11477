package ObnoRix.Base;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import org.freepascal.rtl.system;

public final class SBRSA 
{
 
    /**
     * Performs the RSA private-key operation on InBuffer using the CRT parts of the key in Blob.
     * OutSize[0] is in/out: on entry it is the room in OutBuffer, and on success it is the number
     * of bytes written. Returns false if any key part is missing, if the second decode fails, or
     * if OutBuffer is too small.
     */
    public final static boolean PerformExponentiation(byte[] Blob, int Blob_Offset,int BlobSize, byte[] InBuffer, int InBuffer_Offset, int InSize, byte[] OutBuffer, int OutBuffer_Offset, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams)
    {
        byte[] PublicModulus = new byte[0];
        byte[] PublicExponent = new byte[0];
        byte[] PrivateExponent = new byte[0];
        byte[] P = new byte[0];
        byte[] Q = new byte[0];
        byte[] DP = new byte[0];
        byte[] DQ = new byte[0];
        byte[] U = new byte[0];
        byte[] ModVal = new byte[0];
        int PublicModulusSize = 0;
        int PublicModulusSizeForUnblinder = 0;
        int PublicExponentSize = 0;
        int PrivateExponentSize = 0;
        int PSize = 0;
        int QSize = 0;
        int DPSize = 0;
        int DQSize = 0;
        int USize = 0;
        boolean result = false;
        byte[] blobCopy = null;
        byte[] l_buf = new byte[0];
        int l_bufLen = 0;
        TLInt M = null;
        TLInt D = null;
        TLInt lp = null;
        TLInt lq = null;
        TLInt ldp = null;
        TLInt ldq = null;
        TLInt lu = null;
        TLInt M1 = null;
        TLInt M2 = null;
        TLInt auxLEnc = null;
        TLInt auxLDec = null;
        TLInt auxLTmp = null;
        TLInt vi = null;
        TLInt vf = null;
        TLInt[] auxLRef = null;
        
        U = new byte[0];
        DQ = new byte[0];
        DP = new byte[0];
        Q = new byte[0];
        P = new byte[0];
        PrivateExponent = new byte[0];
        PublicExponent = new byte[0];
        PublicModulus = new byte[0];
        PublicModulusSize = 0;
        PublicExponentSize = 0;
        PrivateExponentSize = 0;
        PSize = 0;
        QSize = 0;
        DPSize = 0;
        DQSize = 0;
        USize = 0;
        
        // First, decode the key blob to learn the sizes of its parts.
        
        blobCopy = SBUtils.CloneBuffer(Blob, (int) (Blob_Offset), BlobSize);
        
        //set one-element array 
        byte PublicModulusByArray[][] = new byte[1][];
        // Each one-element array stands in for a by-reference parameter of DecodePrivateKey. The
        // value is read back from slot 0 after the call.
        system.fpc_initialize_array_dynarr(PublicModulusByArray, 0);
        PublicModulusByArray[0] = PublicModulus;
        
        int PublicModulusSizeByArray[] = new int[1];
        PublicModulusSizeByArray[0] = PublicModulusSize;
        
        byte PublicExponentByArray[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(PublicExponentByArray, 0);
        PublicExponentByArray[0] = PublicExponent;
        
        int PublicExponentSizeByArray[] = new int[1];
        PublicExponentSizeByArray[0] = PublicExponentSize;
        
        byte PrivateExponentByArray[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(PrivateExponentByArray, 0);
        PrivateExponentByArray[0] = PrivateExponent;
        
        int PrivateExponentSizeByArray[] = new int[1];
        PrivateExponentSizeByArray[0] = PrivateExponentSize;
        
        byte PByArray[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(PByArray, 0);
        PByArray[0] = P;
        
        int PSizeByArray[] = new int[1];
        PSizeByArray[0] = PSize;
        
        byte QByArray[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(QByArray, 0);
        QByArray[0] = Q;
        
        int QSizeByArray[] = new int[1];
        QSizeByArray[0] = QSize;
        
        byte DPByArray[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(DPByArray, 0);
        DPByArray[0] = DP;
        
        int DPSizeByArray[] = new int[1];
        DPSizeByArray[0] = DPSize;
        
        byte DQByArray[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(DQByArray, 0);
        DQByArray[0] = DQ;
        
        int DQSizeByArray[] = new int[1];
        DQSizeByArray[0] = DQSize;
        
        byte UByArray[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(UByArray, 0);
        UByArray[0] = U;
        
        int USizeByArray[] = new int[1];
        USizeByArray[0] = USize;
        
        // the result of this call is not checked: it only reports the sizes
        DecodePrivateKey(blobCopy, PublicModulusByArray, PublicModulusSizeByArray, PublicExponentByArray, PublicExponentSizeByArray, PrivateExponentByArray, PrivateExponentSizeByArray, PByArray, PSizeByArray, QByArray, QSizeByArray, DPByArray, DPSizeByArray, DQByArray, DQSizeByArray, UByArray, USizeByArray);
        
        // These are the sizes DecodePrivateKey reported for each part; the buffers themselves are
        // not used yet.
        PublicModulus = PublicModulusByArray[0];
        PublicModulusSize = PublicModulusSizeByArray[0];
        
        PublicExponent = PublicExponentByArray[0];
        PublicExponentSize = PublicExponentSizeByArray[0];
        
        PrivateExponent = PrivateExponentByArray[0];
        PrivateExponentSize = PrivateExponentSizeByArray[0];
        
        P = PByArray[0];
        PSize = PSizeByArray[0];
        
        Q = QByArray[0];
        QSize = QSizeByArray[0];
        
        DP = DPByArray[0];
        DPSize = DPSizeByArray[0];
        
        DQ = DQByArray[0];
        DQSize = DQSizeByArray[0];
        
        U = UByArray[0];
        USize = USizeByArray[0];
        
        // all parts of the key must be present
        if ((PublicModulusSize <= 0) || (PublicExponentSize <= 0) || (PrivateExponentSize <= 0) || (PSize <= 0) || (QSize <= 0) || (DPSize <= 0) || (DQSize <= 0) || (USize <= 0))
        {
            return result;
        }
        
        // check the output buf size
        if (OutSize[0] < PublicModulusSize)
        {
            // Reports the needed size so the caller can grow OutBuffer and call again. Nothing is
            // written to OutBuffer on this path.
            OutSize[0] = PublicModulusSize;
            return result;
        }
        
        // Each buffer is grown to the reported size so the second decode has room for every part.
        PublicModulus = (byte[]) system.fpc_setlength_dynarr_generic(PublicModulus, new byte[PublicModulusSize], false, true);
        PublicExponent = (byte[]) system.fpc_setlength_dynarr_generic(PublicExponent, new byte[PublicExponentSize], false, true);
        PrivateExponent = (byte[]) system.fpc_setlength_dynarr_generic(PrivateExponent, new byte[PrivateExponentSize], false, true);
        P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
        Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
        DP = (byte[]) system.fpc_setlength_dynarr_generic(DP, new byte[DPSize], false, true);
        DQ = (byte[]) system.fpc_setlength_dynarr_generic(DQ, new byte[DQSize], false, true);
        U = (byte[]) system.fpc_setlength_dynarr_generic(U, new byte[USize], false, true);
        
        // decode the key blob again, now into buffers of the required sizes
        blobCopy = SBUtils.CloneBuffer(Blob, (int) (Blob_Offset), BlobSize);
        
        //set one-element array 
        PublicModulusByArray[0] = PublicModulus;
        PublicModulusSizeByArray[0] = PublicModulusSize;
        
        PublicExponentByArray[0] = PublicExponent;
        PublicExponentSizeByArray[0] = PublicExponentSize;
        
        PrivateExponentByArray[0] = PrivateExponent;
        PrivateExponentSizeByArray[0] = PrivateExponentSize;
        
        PByArray[0] = P;
        PSizeByArray[0] = PSize;
        
        QByArray[0] = Q;
        QSizeByArray[0] = QSize;
        
        DPByArray[0] = DP;
        DPSizeByArray[0] = DPSize;
        
        DQByArray[0] = DQ;
        DQSizeByArray[0] = DQSize;
        
        UByArray[0] = U;
        USizeByArray[0] = USize;
        
        // Unlike the first decode, this result is checked, because the buffers now have to hold
        // the real key parts.
        boolean decoded = DecodePrivateKey(blobCopy, PublicModulusByArray, PublicModulusSizeByArray, PublicExponentByArray, PublicExponentSizeByArray, PrivateExponentByArray, PrivateExponentSizeByArray, PByArray, PSizeByArray, QByArray, QSizeByArray, DPByArray, DPSizeByArray, DQByArray, DQSizeByArray, UByArray, USizeByArray);
        
        PublicModulus = PublicModulusByArray[0];
        PublicModulusSize = PublicModulusSizeByArray[0];
        
        PublicExponent = PublicExponentByArray[0];
        PublicExponentSize = PublicExponentSizeByArray[0];
        
        PrivateExponent = PrivateExponentByArray[0];
        PrivateExponentSize = PrivateExponentSizeByArray[0];
        
        P = PByArray[0];
        PSize = PSizeByArray[0];
        
        Q = QByArray[0];
        QSize = QSizeByArray[0];
        
        DP = DPByArray[0];
        DPSize = DPSizeByArray[0];
        
        DQ = DQByArray[0];
        DQSize = DQSizeByArray[0];
        
        U = UByArray[0];
        USize = USizeByArray[0];
        
        if (!decoded)
        {
            return result;
        }
        
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        M = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        D = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        lp = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        lq = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        ldp = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        ldq = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        lu = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        M1 = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        M2 = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        auxLEnc = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        auxLDec = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        auxLTmp = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        vi = auxLRef[0];
        auxLRef = new TLInt[1];
        SBMath.LCreate(auxLRef);
        vf = auxLRef[0];
        
        // The finally block destroys every TLInt created above, even if a step here throws.
        try {
            // Cloned only so its length can later bound the output size.
            ModVal = SBUtils.CloneBuffer(PublicModulus, 0, PublicModulusSize);
            
            // convert everything and the input in particular into the Integer
            auxLRef = new TLInt[] {M};
            SBUtils.PointerToLInt(auxLRef, PublicModulus, PublicModulusSize);
            M = auxLRef[0];
            
            auxLRef = new TLInt[] {D};
            SBUtils.PointerToLInt(auxLRef, PrivateExponent, PrivateExponentSize);
            D = auxLRef[0];
            
            auxLRef = new TLInt[] {lp};
            SBUtils.PointerToLInt(auxLRef, P, PSize);
            lp = auxLRef[0];
            
            auxLRef = new TLInt[] {lq};
            SBUtils.PointerToLInt(auxLRef, Q, QSize);
            lq = auxLRef[0];
            
            auxLRef = new TLInt[] {ldp};
            SBUtils.PointerToLInt(auxLRef, DP, DPSize);
            ldp = auxLRef[0];
            
            auxLRef = new TLInt[] {ldq};
            SBUtils.PointerToLInt(auxLRef, DQ, DQSize);
            ldq = auxLRef[0];
            
            auxLRef = new TLInt[] {lu};
            SBUtils.PointerToLInt(auxLRef, U, USize);
            lu = auxLRef[0];
            
            auxLRef = new TLInt[] {auxLEnc};
            SBUtils.PointerToLInt(auxLRef, InBuffer, InBuffer_Offset, InSize);
            auxLEnc = auxLRef[0];
            
            // take the next blinding pair (vi, vf) when anti-timing protection is on
            if (AntiTimingParams != null)
            {
                AntiTimingParams.GetNextBlindingPair(vi, vf);
            }
            
            // blind the input: auxLEnc := (auxLEnc * vi) mod M
            auxLRef = new TLInt[] {auxLTmp};
            SBMath.LMult(auxLEnc, vi, auxLRef);
            auxLTmp = auxLRef[0];
            auxLRef = new TLInt[] {auxLEnc};
            SBMath.LModEx(auxLTmp, M, auxLRef);
            auxLEnc = auxLRef[0];
            
            // our M = pq; let M1 = (y')dp mod p, while M2 = (y')dq mod q.
            auxLRef = new TLInt[] {M1};
            SBMath.LMModPower(auxLEnc, ldp, lp, auxLRef, new TSBMathProgressFunc(), null, false);
            M1 = auxLRef[0];
            auxLRef = new TLInt[] {M2};
            SBMath.LMModPower(auxLEnc, ldq, lq, auxLRef, new TSBMathProgressFunc(), null, false);
            M2 = auxLRef[0];
            
            ///////////////////////////////////////////////////////////////////////////
            // compute (M1 - M2) mod p as a non-negative value
            if (!SBMath.LGreater(M1, M2))
            {
                // M2 - M1 is taken instead and subtracted from P
                auxLRef = new TLInt[] {auxLDec};
                SBMath.LSub(M2, M1, auxLRef);   // auxLDec := M2 - M1
                auxLDec = auxLRef[0];
                
                // If lp <= M2 - M1, then lp - (M2 - M1) would go negative, so the difference is
                // reduced mod lp first.
                if (!SBMath.LGreater(lp,auxLDec))  // lp <= M2 - M1
                {
                    // (M2 - M1) mod P
                    auxLRef = new TLInt[] {auxLTmp};
                    SBMath.LModEx(auxLDec, lp, auxLRef);  // auxLTmp := (M2 - M1) mod lp
                    auxLTmp = auxLRef[0];
                    auxLRef = new TLInt[] {auxLDec};
                    // This yields the residue of M1 - M2 mod p, but as a value in 1..lp. When (M2
                    // - M1) mod lp is 0 it gives lp rather than 0; the mod lp below removes that.
                    // Example: p = 5, M1 = 1, M2 = 8: 7 mod 5 = 2, and 5 - 2 = 3, which is -7 mod
                    // 5.
                    SBMath.LSub(lp, auxLTmp, auxLRef);    // auxLDec := lp - [(M2 - M1) mod P]
                    auxLDec = auxLRef[0];
                    auxLRef = new TLInt[] {auxLTmp};
                    SBMath.LCopy(auxLRef, auxLDec);       // auxLTmp := auxLDec
                    auxLTmp = auxLRef[0];
                } 
                else 
                {
                    auxLRef = new TLInt[] {auxLTmp};
                    // Here 0 <= M2 - M1 < lp, so the result stays positive. Example: p = 5, M1 =
                    // 1, M2 = 3 gives 5 - 2 = 3.
                    SBMath.LSub(lp, auxLDec, auxLRef); // auxLTmp := lp - (M2 - M1)
                    auxLTmp = auxLRef[0];
                }
            } 
            else // (M1 > M2)
            {
                auxLRef = new TLInt[] {auxLTmp};
                SBMath.LSub(M1, M2, auxLRef);  // auxLTmp := M1 - M2
                auxLTmp = auxLRef[0];
            }
            
            // multiply this number by inverse of q modulo p, which is u.
            auxLRef = new TLInt[] {auxLDec};
            // This is Garner's recombination: m = M2 + q * (((M1 - M2) * u) mod p), with u = q^-1
            // mod p. Example: p = 5, q = 3, u = 2, m = 7. Then M1 = 2 and M2 = 1, so ((2 - 1) * 2)
            // mod 5 = 2, and 1 + 3 * 2 = 7.
            SBMath.LMult(auxLTmp, lu, auxLRef);     // auxLDec := (M1 - M2) * u
            auxLDec = auxLRef[0];
            auxLRef = new TLInt[] {auxLTmp};
            SBMath.LModEx(auxLDec, lp, auxLRef);  // auxLTmp := auxLDec mod lp
            auxLTmp = auxLRef[0];
            
            // multiply this by q (Q)
            auxLRef = new TLInt[] {ldq};
            // ldq is reused as scratch because DQ is no longer needed once M2 is known. It is
            // still destroyed in the finally block.
            SBMath.LMult(auxLTmp, lq, auxLRef);   // ldq := auxLTmp * lq
            ldq = auxLRef[0];
            
            // add the result to M2, giving our M.
            auxLRef = new TLInt[] {auxLDec};
            SBMath.LAdd(M2, ldq, auxLRef);         // auxLDec := M_2 + ldq
            auxLDec = auxLRef[0];
            
            /////////////////////////////////////////////////////////////////////////////////
            // multiply back by f and mod M.
            auxLRef = new TLInt[] {auxLTmp};
            SBMath.LMult(auxLDec, vf, auxLRef);  // auxLTmp := auxLDec * vf
            auxLTmp = auxLRef[0];
            auxLRef = new TLInt[] {auxLDec};
            SBMath.LModEx(auxLTmp, M, auxLRef);  // auxLDec := auxLTmp mod M
            auxLDec = auxLRef[0];
            /////////////////////////////////////////////////////////////////////////////////
            
            // calculate output size
            l_bufLen = auxLDec.Length << 2;
            l_buf = (byte[]) system.fpc_setlength_dynarr_generic(l_buf, new byte[l_bufLen], false, true);
            
            //set one-element array 
            byte l_bufByArray[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(l_bufByArray, 0);
            l_bufByArray[0] = l_buf;
            
            int l_bufLenByArray[] = new int[1];
            l_bufLenByArray[0] = l_bufLen;
            
            // LIntToPointer may change l_bufLen, and that length is then applied to l_buf after
            // the finally block.
            SBUtils.LIntToPointer(auxLDec, l_bufByArray, l_bufLenByArray);
            l_buf = l_bufByArray[0];
            l_bufLen = l_bufLenByArray[0];
        }
        finally {
            auxLRef = new TLInt[] {M};
            SBMath.LDestroy(auxLRef);
            M = auxLRef[0];
            auxLRef = new TLInt[] {D};
            SBMath.LDestroy(auxLRef);
            D = auxLRef[0];
            auxLRef = new TLInt[] {lp};
            SBMath.LDestroy(auxLRef);
            lp = auxLRef[0];
            auxLRef = new TLInt[] {lq};
            SBMath.LDestroy(auxLRef);
            lq = auxLRef[0];
            auxLRef = new TLInt[] {ldp};
            SBMath.LDestroy(auxLRef);
            ldp = auxLRef[0];
            auxLRef = new TLInt[] {ldq};
            SBMath.LDestroy(auxLRef);
            ldq = auxLRef[0];
            auxLRef = new TLInt[] {lu};
            SBMath.LDestroy(auxLRef);
            lu = auxLRef[0];
            auxLRef = new TLInt[] {M1};
            SBMath.LDestroy(auxLRef);
            M1 = auxLRef[0];
            auxLRef = new TLInt[] {M2};
            SBMath.LDestroy(auxLRef);
            M2 = auxLRef[0];
            auxLRef = new TLInt[] {auxLEnc};
            SBMath.LDestroy(auxLRef);
            auxLEnc = auxLRef[0];
            auxLRef = new TLInt[] {auxLDec};
            SBMath.LDestroy(auxLRef);
            auxLDec = auxLRef[0];
            auxLRef = new TLInt[] {auxLTmp};
            SBMath.LDestroy(auxLRef);
            auxLTmp = auxLRef[0];
            auxLRef = new TLInt[] {vi};
            SBMath.LDestroy(auxLRef);
            vi = auxLRef[0];
            auxLRef = new TLInt[] {vf};
            SBMath.LDestroy(auxLRef);
            vf = auxLRef[0];
        }
        
        // Trims l_buf to the length LIntToPointer reported.
        l_buf = (byte[]) system.fpc_setlength_dynarr_generic(l_buf, new byte[l_bufLen], false, true);
        PublicModulusSizeForUnblinder = (ModVal != null) ? ModVal.length : 0;
        
        // keep only the trailing bytes that fit the modulus size
        if (PublicModulusSizeForUnblinder < l_bufLen)
        {
            // Only the last PublicModulusSizeForUnblinder bytes are kept, moved to the front.
            // Example: l_bufLen 260 with a 256-byte modulus copies bytes 4..259 to 0..255.
            SBUtils.Move(l_buf, l_bufLen - PublicModulusSizeForUnblinder, l_buf, 0, PublicModulusSizeForUnblinder);
            l_buf = (byte[]) system.fpc_setlength_dynarr_generic(l_buf, new byte[PublicModulusSizeForUnblinder], false, true);
        }
        // The output is never longer than the modulus. It can be shorter if l_buf came out
        // shorter.
        OutSize[0] = (int) SBUtils.Min(((long) ((l_buf != null)? l_buf.length:0)), ((long) PublicModulusSizeForUnblinder));
        SBUtils.Move(l_buf, 0, OutBuffer, (int) (OutBuffer_Offset), OutSize[0]);
        result = true;
        return result;
    }

    /**
     * Generates an RSA key pair of Bits bits through the JCA provider and returns the modulus,
     * both exponents and the CRT parts through the one-element arrays.
     */
    static final void IntExternalGenerateJava(int Bits, byte[][] PublicModulus, byte[][] PublicExponent, byte[][] PrivateExponent, byte[][] P, byte[][] Q, byte[][] DP, byte[][] DQ, byte[][] U) throws NoSuchAlgorithmException
    {
        // The outputs are cleared first, so a throw from the provider leaves them all null rather
        // than holding values from an earlier call.
        PublicModulus[0] = null;
        PublicExponent[0] = null;
        PrivateExponent[0] = null;
        P[0] = null;
        Q[0] = null;
        DP[0] = null;
        DQ[0] = null;
        U[0] = null;
        
        // getInstance throws NoSuchAlgorithmException when no installed provider supports "RSA".
        KeyPairGenerator KG = KeyPairGenerator.getInstance("RSA");
        // The provider decides which key sizes it accepts. An unsupported Bits value is rejected
        // with an InvalidParameterException, which is unchecked.
        KG.initialize(Bits);
        KeyPair KeyPair1 = KG.genKeyPair();
        
        RSAPublicKey Pub = (RSAPublicKey) KeyPair1.getPublic();
        // The cast fails with ClassCastException if the provider returns a private key without CRT
        // parts.
        RSAPrivateCrtKey Priv = (RSAPrivateCrtKey) KeyPair1.getPrivate();
        
        // BigInteger.toByteArray gives a big-endian two's-complement form that can begin with an
        // extra zero sign byte. Each part goes through the same two conversions.
        PublicModulus[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getModulus().toByteArray()));
        PublicExponent[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPublicExponent().toByteArray()));
        PrivateExponent[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrivateExponent().toByteArray()));
        P[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeP().toByteArray()));
        Q[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeQ().toByteArray()));
        DP[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeExponentP().toByteArray()));
        DQ[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeExponentQ().toByteArray()));
        U[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getCrtCoefficient().toByteArray()));
    }


    
}
