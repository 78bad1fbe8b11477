/*
 * Performs RSA on big-endian byte arrays and TLInt values: PKCS#1 v1.5 signing, verification,
 * encryption and decryption, OAEP, PSS, key generation, and ASN.1 coding of public keys and
 * private key blobs. Bytes are loaded with PointerToLInt and raised to a power with LMModPower,
 * either directly or, for nine-field blobs, through a CRT recombination. Results are written back
 * with LIntToPointer, and each TLInt comes from LCreate and goes back to LDestroy, mostly in
 * finally blocks. Outputs pass through one-element arrays; when a given size is too small, most
 * methods store the size they need and return false, so callers can decode a blob once for sizes
 * and again into sized buffers.
 */
package ObnoRix.Base;

import java.security.NoSuchAlgorithmException ;
import org.freepascal.rtl.system ;
import org.freepascal.rtl.TObject ;
import java.security.KeyPair ;
import java.security.KeyPairGenerator ;
import java.security.interfaces.RSAPrivateCrtKey ;
import java.security.interfaces.RSAPublicKey ;

/**
 * Holds only static members; its one piece of shared state is the one-byte array below, which the
 * key-blob Generate overload reads.
 */
public final class SBRSA
{


    /**
     * One-byte content for the first INTEGER, the version field, of the private key blob that the
     * Generate overload with PrivateKeyBlob builds. It is handed to SetContent directly, while
     * every other field gets a CloneBuffer copy.
     */
    static byte[] Generate$$19$ZeroTagContent = new byte[1];


    static
    {
        // Stores 0 in the single byte; a new Java byte array already starts zeroed, so this only
        // makes the version value explicit.
        Generate$$19$ZeroTagContent[0] = 0;
    }


    /**
     * Checks a PKCS#1 v1.5 type 1 signature against the raw public key. It returns true only when
     * Signature raised to PublicExponent modulo PublicModulus, trimmed to the modulus length,
     * carries 00 01 (or a bare 01), a run of 0xFF bytes, a zero separator, and then exactly the
     * bytes of Hash. Null arrays count as length zero. Hash must equal the bytes after the
     * separator byte for byte.
     */
    public static final boolean ValidateSignature(byte[] Hash, byte[] PublicModulus, byte[] PublicExponent, byte[] Signature)
    {


        // Stays false unless every padding check below passes and the trailing bytes equal Hash.
        boolean result = false;
        byte[] TmpBuf = new byte[0];


        int Sz;
        // LCreate returns its new value through element 0 of a one-element array, so each TLInt is
        // created in a holder and read back. The same holder pattern wraps every later call that
        // replaces a TLInt.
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
        // Loads the signature bytes as the base; a null Signature is passed with length 0, as are
        // the exponent and modulus below.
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
        // Computes Y = X^E mod M with a fresh, empty progress callback and no callback data.
        SBMath.LMModPower(X, E, M, yRef, new TSBMathProgressFunc(), null, false);
        Y = yRef[0];

        // Convert to bytes

        Sz = (int)(Y.Length << 2);
        // Sz starts as four bytes per unit of Y.Length, and TmpBuf is sized to it before
        // LIntToPointer writes into it.
        TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true));
        byte[][] bufInit = new byte[1][];
        system.fpc_initialize_array_dynarr(bufInit, 0);
        // LIntToPointer takes the buffer and size through one-element arrays and may replace both,
        // so TmpBuf and Sz are read back from bufRef and sizeRef afterwards.
        byte[][] bufRef = bufInit;
        bufRef[0] = TmpBuf;
        int[] sizeRef = new int[1];
        sizeRef[0] = Sz;
        SBUtils.LIntToPointer(Y, bufRef, sizeRef);
        TmpBuf = bufRef[0];
        Sz = sizeRef[0];

        // The TLInts are released right after conversion; everything below works on TmpBuf alone.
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

        // The conversion can produce more bytes than the modulus has, and the block examined for
        // padding must have the modulus length.
        int PublicModulusSize = (PublicModulus != null ? PublicModulus.length : 0);
        if (PublicModulusSize < Sz)
        {
            // Keeps only the last PublicModulusSize bytes by moving them to the front and then
            // truncating; a 132-byte conversion against a 128-byte modulus keeps bytes 4 to 131.
            SBUtils.Move(TmpBuf, Sz - PublicModulusSize, TmpBuf, 0, PublicModulusSize);
            TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicModulusSize], false, true));
        }

        // Check padding

        if (((((TmpBuf != null ? TmpBuf.length : 0)) >= 2 && (TmpBuf[0] & 0xFF) == 0 && (TmpBuf[1] & 0xFF) == 1) || ((TmpBuf[0] & 0xFF) == 1)))
        {
            // Sz becomes the index of the first padding byte: 2 when the block starts 00 01, and 1
            // when it starts with a bare 01.
            if ((TmpBuf[0] & 0xFF) != 1)
            {
                Sz = 2;
            }
            else
                Sz = 1;

            // Advances Sz across the 0xFF run, stopping at the first other byte or at the end of
            // the buffer.
            while ((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 255))
                Sz++;

            // The byte that ended the 0xFF run must be the zero separator; anything else leaves
            // result false.
            if (((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 0)))
            {
                    // The digest must fill everything after the separator. With a 128-byte block,
                    // the separator at index 107 and a 20-byte Hash, 128 - 107 - 1 = 20 matches,
                    // so the last 20 bytes are compared with Hash.
                    int hashLen = 0;
                        hashLen = (int)(Hash != null ? Hash.length : 0);
                    int hashOffset = 0;
                    if ((TmpBuf != null ? TmpBuf.length : 0) - Sz - 1 == hashLen)
                        result = SBUtils.CompareMem(TmpBuf, (TmpBuf != null ? TmpBuf.length : 0) - hashLen, Hash, hashOffset);

            }

        }

        // False covers a short block, wrong leading bytes, a missing separator, a length mismatch
        // and a content mismatch alike; the caller cannot tell them apart.
        return result;
    }


    /**
     * Runs the same public-key exponentiation, trimming and padding checks as ValidateSignature,
     * but returns a copy of every byte after the zero separator instead of comparing with a hash.
     * When the padding does not match, the result is the empty array from SBUtils.EmptyArray, so a
     * failed check and a signature over empty data give the same result.
     */
    public static final byte[] ExtractSignedData(byte[] PublicModulus, byte[] PublicExponent, byte[] Signature)
    {
        // Replaced below by EmptyArray, and then by the extracted bytes only if the padding checks
        // pass.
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
        // Signature, exponent and modulus are loaded in the same order, and with the same
        // null-as-zero-length rule, as in ValidateSignature.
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
        // Y = X^E mod M, the recovered padded block as a number.
        SBMath.LMModPower(X, E, M, yRef, new TSBMathProgressFunc(), null, false);
        Y = yRef[0];

        // Convert to bytes

        Sz = (int)(Y.Length << 2);
        // Allocated at four bytes per unit of Y.Length; LIntToPointer hands back the buffer and
        // its size through bufRef and sizeRef.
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
        // If the conversion gave more bytes than the modulus, only the trailing modulus-sized part
        // is kept, exactly as in ValidateSignature.
        if (PublicModulusSize < Sz)
        {
            SBUtils.Move(TmpBuf, Sz - PublicModulusSize, TmpBuf, 0, PublicModulusSize);
            TmpBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicModulusSize], false, true));
        }

        // Check padding

        result = SBUtils.EmptyArray();
        // Accepts a block beginning 00 01, or one beginning 01 with no zero in front; any other
        // block leaves the empty result.
        if (((((TmpBuf != null ? TmpBuf.length : 0)) >= 2 && (TmpBuf[0] & 0xFF) == 0 && (TmpBuf[1] & 0xFF) == 1) || ((TmpBuf[0] & 0xFF) == 1)))
        {
            // Sz points at the first padding byte: index 2 after 00 01, index 1 after a bare 01.
            if ((TmpBuf[0] & 0xFF) != 1)
            {
                Sz = 2;
            }
            else
                Sz = 1;

            // Skips the 0xFF padding run, stopping at the first other byte or at the end of
            // TmpBuf.
            while ((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 255))
                Sz++;

            if (((((TmpBuf != null ? TmpBuf.length : 0)) > Sz && (TmpBuf[Sz] & 0xFF) == 0)))
            {
                // Steps past the zero separator so that Sz is the first data byte. For a 128-byte
                // block with the separator at 107, CloneBuffer copies the 20 bytes from 108 to
                // 127.
                Sz++;
                result = SBUtils.CloneBuffer(TmpBuf, Sz, (TmpBuf != null ? TmpBuf.length : 0) - Sz);
            }

        }


        // Either the empty array or the copied data bytes.
        return result;
    }


    /**
     * Generates a key through IntExternalGenerateJava and returns its eight parts through the
     * one-element output arrays. The parts are the modulus, both exponents, both primes, both
     * prime exponents and the CRT coefficient. All outputs are set to null first, so if key
     * generation throws, each caller's slot is left null rather than holding an old value.
     * NoSuchAlgorithmException from the platform key generator passes on to the caller.
     */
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
        // Fresh one-element holders are passed to the worker instead of the caller's arrays, and
        // results are copied out only after it returns normally.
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
        // Fills the eight holders with byte arrays derived from the platform-generated key.
        IntExternalGenerateJava(Bits, modulusOut, pubExpOut, privExpOut, pOut, qOut, dpOut, dqOut, uOut);
        // Copies each result into the caller's slot; reached only when IntExternalGenerateJava
        // returned without throwing.
        PublicModulus[0] = modulusOut[0];
        PublicExponent[0] = pubExpOut[0];
        PrivateExponent[0] = privExpOut[0];
        P[0] = pOut[0];
        Q[0] = qOut[0];
        DP[0] = dpOut[0];
        DQ[0] = dqOut[0];
        U[0] = uOut[0];

    }



    /**
     * Generates a key with the library's own prime search and writes the modulus, the public
     * exponent 65537 and the private exponent into the caller's buffers. Each size array holds the
     * caller's capacity on entry and the written length on success. If the modulus or private
     * exponent capacity is below Bits / 8, or the public exponent capacity is below 4, it stores
     * Bits / 8 in all three sizes and returns false without generating anything.
     */
    public static final boolean Generate(int Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize)
    {


        boolean result = false;

        // Bytes needed for a Bits-bit modulus and private exponent: 1024 bits give 128. Bits that
        // are not a multiple of 8 round down, so 1020 gives 127.
        int Sz = Bits >>> 3;

        // The public exponent needs only 4 bytes of capacity because in this method it is always
        // the fixed value loaded below.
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

            // Both primes get Bits >>> 6 as their size argument, which is 16 for Bits = 1024. The
            // prime search receives a new empty progress callback, no data, and false as its last
            // flag.
            SBMath.LGenPrime(P, Bits >>> 6, true, new TSBMathProgressFunc(), null, false);
            SBMath.LGenPrime(Q, Bits >>> 6, true, new TSBMathProgressFunc(), null, false);
            TLInt[] nRef = new TLInt[1];
            nRef[0] = N;
            // N = P * Q becomes the modulus.
            SBMath.LMult(P, Q, nRef);
            N = nRef[0];
            TLInt[] pDecRef = new TLInt[1];
            pDecRef[0] = PDec;
            // PDec becomes P minus Phi and QDec becomes Q minus Phi, where Phi has so far only
            // been created by LCreate. Phi is then overwritten by the product PDec * QDec and used
            // as the LGCD modulus.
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
            // PDec is no longer needed as a factor, so its TLInt is reused to hold the public
            // exponent from the hexadecimal string.
            expRef[0] = PDec;
            SBMath.LInit(expRef, "00010001");
            PDec = expRef[0];
            // P is passed as LGCD's first output, so after this call P no longer holds the prime;
            // only N, PDec and QDec are written out below.
            TLInt[] gcdP = new TLInt[1];
            gcdP[0] = P;
            TLInt[] gcdQDec = new TLInt[1];
            gcdQDec[0] = QDec;
            SBMath.LGCD(PDec, Phi, gcdP, gcdQDec);
            P = gcdP[0];
            QDec = gcdQDec[0];


            // Each value goes through LIntToPointer with the caller's array and capacity in
            // holders, and whatever array and size it hands back become the caller's output.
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
            // Writes the public exponent from PDec; the capacity check above guaranteed at least 4
            // bytes for it.
            SBUtils.LIntToPointer(PDec, pubExpRef, pubExpSizeRef);
            PublicExponent[0] = pubExpRef[0];
            PublicExponentSize[0] = pubExpSizeRef[0];
            byte[][] privExpInit = new byte[1][];
            system.fpc_initialize_array_dynarr(privExpInit, 0);
            byte[][] privExpRef = privExpInit;
            privExpRef[0] = PrivateExponent[0];
            int[] privExpSizeRef = new int[1];
            privExpSizeRef[0] = PrivateExponentSize[0];
            // QDec holds the private exponent produced by LGCD.
            SBUtils.LIntToPointer(QDec, privExpRef, privExpSizeRef);
            PrivateExponent[0] = privExpRef[0];
            PrivateExponentSize[0] = privExpSizeRef[0];

            // Releases all six TLInts before reporting success.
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
            // On a too-small buffer, all three sizes, including the public exponent's, are set to
            // Bits / 8. That figure is at least the 4 bytes the exponent check needs for any Bits
            // of 32 or more.
            PublicModulusSize[0] = Sz;
            PrivateExponentSize[0] = Sz;
            PublicExponentSize[0] = Sz;
            result = false;
        }

        return result;
    }



    /**
     * Generates a key through the platform key generator, via IntExternalGenerate, and copies its
     * modulus, public exponent and private exponent into the caller's buffers, reporting their
     * actual lengths. When a capacity is short, all three sizes receive the needed byte count and
     * the method returns false. Any Throwable during generation or copying also yields false. The
     * prime and CRT parts are generated but only released, never returned.
     */
    public static final boolean ExternalGenerate(int Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize)
    {
        // Set to true only after all three values have been copied; the catch below resets it on
        // any exception.
        boolean result = false;
        byte[] RSAM, RSAE, RSAD, RSAP, RSAQ, RSADP, RSADQ, RSAU;
        int FullLen, HalfLen;


        // The eight arrays start as empty arrays, so the finally block has something to release
        // even if generation fails early.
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
        // FullLen is Bits rounded up to whole bytes: (Bits - 1) >>> 3 plus one gives 128 for both
        // 1017 and 1024 bits, and 129 for 1025. The modulus and private exponent capacities must
        // reach FullLen, while the exponent needs 4.
        if ((PublicModulusSize[0] >= FullLen && PrivateExponentSize[0] >= FullLen && PublicExponentSize[0] >= 4))
        {
            // The inner try/finally releases the generated arrays whatever happens. The outer
            // catch turns any Throwable, including NoSuchAlgorithmException from the key
            // generator, into a false result.
            try
            {
                try
                {

                    // Generate the key externally

                    byte[][] mInit = new byte[1][];
                    // One-element holders for the eight outputs of IntExternalGenerate.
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
                    // Generates the key. If this throws before filling the holders, the RSA arrays
                    // keep their empty initial values.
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
                    // The sizes are overwritten with the real lengths of the generated values,
                    // which can differ from the capacities checked above.
                    PublicExponentSize[0] = (RSAE != null ? RSAE.length : 0);
                    PrivateExponentSize[0] = (RSAD != null ? RSAD.length : 0);

                        // CopyOrCloneArray copies the whole of RSAM from offset 0. Whatever array
                        // it leaves in modulusDest becomes PublicModulus[0], so the caller's array
                        // reference may be replaced.
                        int modulusLen = 0;
                            modulusLen = RSAM != null ? RSAM.length : 0;
                        int modulusStart = 0;
                        byte[][] modulusDestInit = new byte[1][];
                        system.fpc_initialize_array_dynarr(modulusDestInit, 0);
                        byte[][] modulusDest = modulusDestInit;
                        modulusDest[0] = PublicModulus[0];
                        SBStrUtils.CopyOrCloneArray(RSAM, modulusStart, modulusLen, modulusDest);
                        PublicModulus[0] = modulusDest[0];

                        // The public exponent is copied the same way.
                        int pubExpLen = 0;
                            pubExpLen = RSAE != null ? RSAE.length : 0;
                        int pubExpStart = 0;
                        byte[][] pubExpDestInit = new byte[1][];
                        system.fpc_initialize_array_dynarr(pubExpDestInit, 0);
                        byte[][] pubExpDest = pubExpDestInit;
                        pubExpDest[0] = PublicExponent[0];
                        SBStrUtils.CopyOrCloneArray(RSAE, pubExpStart, pubExpLen, pubExpDest);
                        PublicExponent[0] = pubExpDest[0];

                        // The private exponent is the last value handed out; P, Q, the prime
                        // exponents and the coefficient are only released.
                        int privExpLen = 0;
                            privExpLen = RSAD != null ? RSAD.length : 0;
                        int privExpStart = 0;
                        byte[][] privExpDestInit = new byte[1][];
                        system.fpc_initialize_array_dynarr(privExpDestInit, 0);
                        byte[][] privExpDest = privExpDestInit;
                        privExpDest[0] = PrivateExponent[0];
                        SBStrUtils.CopyOrCloneArray(RSAD, privExpStart, privExpLen, privExpDest);
                        PrivateExponent[0] = privExpDest[0];
                    // Reached only when generation and all three copies completed.
                    result = true;

                }

                finally
                {


                    // Each generated array is wrapped in a holder so that ReleaseArrays can clear
                    // or replace it, and the holders are read back afterwards.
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
                    // Releases all eight arrays, including the prime and CRT parts that are not
                    // returned.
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
                // Any exception from generation, copying or release ends here with false; the size
                // arrays may already hold the generated lengths.
                result = false;
            }
        }
        else
        {
            // All three sizes get FullLen, including the public exponent's, so a retry with these
            // capacities passes the check.
            PublicModulusSize[0] = FullLen;
            PrivateExponentSize[0] = FullLen;
            PublicExponentSize[0] = FullLen;
        }

        return result;
    }



	/*
		Generates a public and private RSA key of the size specified,
		outputting the public key as modulus and exponent,
		the private exponent, and the private key blob 
	*/
	public static final boolean Generate(int
		Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, 
		int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize, 
		byte[][] PrivateKeyBlob, int[] PrivateKeyBlobSize, TSBMathProgressFunc func, 
		TObject Data)
	{
		// Result takes the outcome of SaveToBuffer for the blob; every early exit leaves it false.
		boolean Result = false;
		TLInt P = null;
		TLInt Q = null;
		TLInt N = null;
		TLInt Phi = null;
		TLInt PDec = null;
		TLInt QDec = null;
		TLInt Tmp1 = null;
		TLInt Tmp2 = null;
		TLInt Tmp3 = null;
		TElASN1ConstrainedTag Tag = null;
		TElASN1SimpleTag SimpleTag;
		TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc();
		// The caller's progress callback is copied into a private TSBMathProgressFunc with
		// fpcDeepCopy, and that copy is what the prime search receives.
		func.fpcDeepCopy(ProgressFunc);
		byte[] TmpBuf = new byte[0];
		// Byte length of the modulus and private exponent for the requested key: Bits = 1024 gives
		// 128.
		int Sz = Bits >>> 3;
		// Capacity required for the blob is four times Sz, plus Sz / 2 + 1, plus 5, plus 64. For
		// Sz = 128 that is 512 + 65 + 5 + 64 = 646 bytes.
		int EstimatedBlobSize = (Sz << 2) + ((Sz >>> 1) + 1) + 5 + 64;
		// If any capacity is short, the four sizes receive Sz, Sz, Sz and EstimatedBlobSize and
		// the method returns false before any TLInt exists, so nothing needs releasing.
		if (PublicModulusSize[0] < Sz || PrivateExponentSize[0] < Sz || PublicExponentSize[0] < 4 || PrivateKeyBlobSize[0] < EstimatedBlobSize)
		{
			PublicModulusSize[0] = Sz;
			PrivateExponentSize[0] = Sz;
			PublicExponentSize[0] = Sz;
			PrivateKeyBlobSize[0] = EstimatedBlobSize;
			return false;
		}

		// All nine TLInts are created before the try block, so the outer finally can release every
		// one of them on any exit path.
		TLInt[] PRef = { P };
		SBMath.LCreate(PRef);
		P = PRef[0];

		TLInt[] QRef = { Q };
		SBMath.LCreate(QRef);
		Q = QRef[0];

		TLInt[] NRef = { N };
		SBMath.LCreate(NRef);
		N = NRef[0];

		TLInt[] PhiRef = { Phi };
		SBMath.LCreate(PhiRef);
		Phi = PhiRef[0];

		TLInt[] PDecRef = { PDec };
		SBMath.LCreate(PDecRef);
		PDec = PDecRef[0];

		TLInt[] QDecRef = { QDec };
		SBMath.LCreate(QDecRef);
		QDec = QDecRef[0];

		TLInt[] Tmp1Ref = { Tmp1 };
		SBMath.LCreate(Tmp1Ref);
		Tmp1 = Tmp1Ref[0];

		TLInt[] Tmp2Ref = { Tmp2 };
		SBMath.LCreate(Tmp2Ref);
		Tmp2 = Tmp2Ref[0];

		TLInt[] Tmp3Ref = { Tmp3 };
		SBMath.LCreate(Tmp3Ref);
		Tmp3 = Tmp3Ref[0];
		try
		{
			try
			{
				// Both primes use Bits >>> 6 as their size argument (16 for 1024 bits). They
				// receive the copied callback, the caller's Data, and true as the last flag.
				SBMath.LGenPrime(P, Bits >>> 6, true, ProgressFunc, Data, true);
				SBMath.LGenPrime(Q, Bits >>> 6, true, ProgressFunc, Data, true);
			}
			catch (java.lang.Throwable e)
			{
				// A failure in the prime search returns false; the outer finally still releases
				// all nine TLInts.
				return false;
			}
			TLInt[] NProd = { N };
			// N = P * Q. In this overload P and Q stay intact because the blob needs them.
			SBMath.LMult(P, Q, NProd);
			N = NProd[0];
			TLInt[] PDecDiff = { PDec };
			// PDec and QDec are P and Q minus Phi as LCreate left it. They are kept after Phi is
			// formed because the CRT exponents below are reduced by them.
			SBMath.LSub(P, Phi, PDecDiff);
			PDec = PDecDiff[0];
			TLInt[] QDecDiff = { QDec };
			SBMath.LSub(Q, Phi, QDecDiff);
			QDec = QDecDiff[0];
			TLInt[] PhiProd = { Phi };
			// Phi = PDec * QDec is the modulus for the exponent inverse.
			SBMath.LMult(PDec, QDec, PhiProd);
			Phi = PhiProd[0];
			TLInt[] ExpInit = { Tmp3 };
			// Tmp3 holds the public exponent only until it has been written out; afterwards it is
			// reused for the CRT exponents and the coefficient.
			SBMath.LInit(ExpInit, "00010001");
			Tmp3 = ExpInit[0];
			TLInt[] GcdA = { Tmp1 };
			TLInt[] GcdB = { Tmp2 };
			// LGCD of the exponent and Phi. Tmp2 receives the value written out as the private
			// exponent and later reduced into the CRT exponents; Tmp1 is scratch.
			SBMath.LGCD(Tmp3, Phi, GcdA, GcdB);
			Tmp1 = GcdA[0];
			Tmp2 = GcdB[0];
			byte[][] ModulusHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(ModulusHolder, 0);
			byte[][] tmpPointer = ModulusHolder;
			tmpPointer[0] = PublicModulus[0];
			int[] tmpSizeL = new int[1];
			tmpSizeL[0] = PublicModulusSize[0];
			// The modulus, exponent and private exponent go straight into the caller's buffers
			// first. Their blob fields are then built from those written bytes, not from the
			// TLInts.
			SBUtils.LIntToPointer(N, tmpPointer, tmpSizeL);
			PublicModulus[0] = tmpPointer[0];
			PublicModulusSize[0] = tmpSizeL[0];
			byte[][] ExponentHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(ExponentHolder, 0);
			tmpPointer = ExponentHolder;
			tmpPointer[0] = PublicExponent[0];
			tmpSizeL = new int[1];
			tmpSizeL[0] = PublicExponentSize[0];
			// Writes the public exponent from Tmp3 before Tmp3 is reused.
			SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
			PublicExponent[0] = tmpPointer[0];
			PublicExponentSize[0] = tmpSizeL[0];
			byte[][] PrivExpHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(PrivExpHolder, 0);
			tmpPointer = PrivExpHolder;
			tmpPointer[0] = PrivateExponent[0];
			tmpSizeL = new int[1];
			tmpSizeL[0] = PrivateExponentSize[0];
			SBUtils.LIntToPointer(Tmp2, tmpPointer, tmpSizeL);
			PrivateExponent[0] = tmpPointer[0];
			PrivateExponentSize[0] = tmpSizeL[0];
			// Sequence of INTEGERs: version, n, e, d, p, q, d mod (p-1), d mod (q-1), coefficient
			Tag = new TElASN1ConstrainedTag();
			// The inner finally frees the tag tree whether building or saving succeeds or throws.
			try
			{
				// Tag 0x30 marks the outer SEQUENCE, and each child added below gets tag 0x02, an
				// INTEGER.
				Tag.SetTagId((byte)0x30);
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// The first INTEGER is the version, taken from the shared one-byte zero array.
				SimpleTag.SetContent(Generate$$19$ZeroTagContent);
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// ASN.1 INTEGER contents are two's complement, so a value whose first byte is 0x80
				// or more gets a zero byte in front to stay positive; C3 ... becomes 00 C3 ....
				if ((PublicModulus[0][0] & 0xFF) < 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicModulus[0] != null ? PublicModulus[0].length : 0], false, true);
					SBUtils.Move(PublicModulus[0], 0, TmpBuf, 0, (PublicModulus[0] != null ? PublicModulus[0].length : 0));
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(PublicModulus[0] != null ? PublicModulus[0].length : 0) + 1], false, true);
					TmpBuf[0] = 0;
					SBUtils.Move(PublicModulus[0], 0, TmpBuf, 1, (PublicModulus[0] != null ? PublicModulus[0].length : 0));
				}
				// A copy of TmpBuf is stored because TmpBuf is resized and overwritten for the
				// next field.
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// The public exponent field applies the same sign rule, but takes its length from
				// the size LIntToPointer reported rather than from the array length.
				if ((PublicExponent[0][0] & 0xFF) < 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicExponentSize[0]], false, true);
					SBUtils.Move(PublicExponent[0], 0, TmpBuf, 0, PublicExponentSize[0]);
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PublicExponentSize[0] + 1], false, true);
					TmpBuf[0] = 0;
					SBUtils.Move(PublicExponent[0], 0, TmpBuf, 1, PublicExponentSize[0]);
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// The private exponent field follows the same sign rule, using the written array's
				// length.
				if ((PrivateExponent[0][0] & 0xFF) < 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[PrivateExponent[0] != null ? PrivateExponent[0].length : 0], false, true);
					SBUtils.Move(PrivateExponent[0], 0, TmpBuf, 0, (PrivateExponent[0] != null ? PrivateExponent[0].length : 0));
				}
				else
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(PrivateExponent[0] != null ? PrivateExponent[0].length : 0) + 1], false, true);
					TmpBuf[0] = 0;
					SBUtils.Move(PrivateExponent[0], 0, TmpBuf, 1, (PrivateExponent[0] != null ? PrivateExponent[0].length : 0));
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// The primes are converted directly from their TLInts into a buffer of four bytes
				// per unit of Length. Sz is reused as scratch and updated with the size
				// LIntToPointer hands back.
				Sz = P.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] PHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(PHolder, 0);
				tmpPointer = PHolder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(P, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				// A prime whose first byte has the top bit set is shifted up one place in the
				// grown buffer, and a zero byte is stored at index 0.
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				// The second prime is encoded the same way.
				Sz = Q.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] QHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(QHolder, 0);
				tmpPointer = QHolder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Q, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				TLInt[] Exp1Ref = { Tmp3 };
				// Tmp3 = private exponent mod PDec, the first CRT exponent; the next one uses
				// QDec.
				SBMath.LMod(Tmp2, PDec, Exp1Ref);
				Tmp3 = Exp1Ref[0];
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				Sz = Tmp3.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] Exp1Holder = new byte[1][];
				system.fpc_initialize_array_dynarr(Exp1Holder, 0);
				tmpPointer = Exp1Holder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				TLInt[] Exp2Ref = { Tmp3 };
				// Tmp3 = private exponent mod QDec, the second CRT exponent.
				SBMath.LMod(Tmp2, QDec, Exp2Ref);
				Tmp3 = Exp2Ref[0];
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				Sz = Tmp3.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] Exp2Holder = new byte[1][];
				system.fpc_initialize_array_dynarr(Exp2Holder, 0);
				tmpPointer = Exp2Holder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				TLInt[] CoefGcdA = { Tmp1 };
				TLInt[] CoefGcdB = { Tmp3 };
				// LGCD of Q and P leaves the value stored as the coefficient in Tmp3, with Tmp1 as
				// scratch.
				SBMath.LGCD(Q, P, CoefGcdA, CoefGcdB);
				Tmp1 = CoefGcdA[0];
				Tmp3 = CoefGcdB[0];
				SimpleTag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SimpleTag.SetTagId((byte)0x02);
				Sz = Tmp3.Length << 2;
				TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Sz], false, true);
				byte[][] CoefHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(CoefHolder, 0);
				tmpPointer = CoefHolder;
				tmpPointer[0] = TmpBuf;
				tmpSizeL = new int[1];
				tmpSizeL[0] = Sz;
				SBUtils.LIntToPointer(Tmp3, tmpPointer, tmpSizeL);
				TmpBuf = tmpPointer[0];
				Sz = tmpSizeL[0];
				if ((TmpBuf[0] & 0xFF) >= 0x80)
				{
					TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpBuf != null ? TmpBuf.length : 0) + 1], false, true);
					SBUtils.Move(TmpBuf, 0, TmpBuf, 1, (TmpBuf != null ? TmpBuf.length : 0) - 1);
					TmpBuf[0] = 0;
				}
				SimpleTag.SetContent(SBUtils.CloneBuffer(TmpBuf));
				// SaveToBuffer writes into the caller's blob array and capacity through holders.
				// Its boolean becomes Result, and the array and size it hands back are copied out.
				byte[][] BlobHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(BlobHolder, 0);
				tmpPointer = BlobHolder;
				tmpPointer[0] = PrivateKeyBlob[0];
				tmpSizeL = new int[1];
				tmpSizeL[0] = PrivateKeyBlobSize[0];
				Result = Tag.SaveToBuffer(tmpPointer, tmpSizeL);
				PrivateKeyBlob[0] = tmpPointer[0];
				PrivateKeyBlobSize[0] = tmpSizeL[0];
			}
			finally
			{
				// FreeAndNil takes the tag through an object holder, and the local is read back
				// from it.
				Object[] TagL = new Object[1]; TagL[0] = Tag; SBUtils.FreeAndNil(TagL); Tag = (TElASN1ConstrainedTag) TagL[0];
			}
		}
		finally
		{
			// Releases all nine TLInts on every exit, including the early return after a failed
			// prime search.
			TLInt[] PFree = { P };
			SBMath.LDestroy(PFree);
			P = PFree[0];

			TLInt[] QFree = { Q };
			SBMath.LDestroy(QFree);
			Q = QFree[0];

			TLInt[] NFree = { N };
			SBMath.LDestroy(NFree);
			N = NFree[0];

			TLInt[] PhiFree = { Phi };
			SBMath.LDestroy(PhiFree);
			Phi = PhiFree[0];

			TLInt[] PDecFree = { PDec };
			SBMath.LDestroy(PDecFree);
			PDec = PDecFree[0];

			TLInt[] QDecFree = { QDec };
			SBMath.LDestroy(QDecFree);
			QDec = QDecFree[0];

			TLInt[] Tmp1Free = { Tmp1 };
			SBMath.LDestroy(Tmp1Free);
			Tmp1 = Tmp1Free[0];

			TLInt[] Tmp2Free = { Tmp2 };
			SBMath.LDestroy(Tmp2Free);
			Tmp2 = Tmp2Free[0];

			TLInt[] Tmp3Free = { Tmp3 };
			SBMath.LDestroy(Tmp3Free);
			Tmp3 = Tmp3Free[0];
		}
		// True only when the blob was saved; the three key buffers may already be written even
		// when this is false.
		return Result;
	}



  /**
   * Same contract as the key-blob Generate overload, but the key comes from IntExternalGenerate.
   * The three values are copied into the caller's buffers, and the full nine-field blob is written
   * by EncodePrivateKey. The caller's key buffers must already be allocated to at least the
   * capacities they claim, because values are copied into them with Move rather than through
   * replaceable holders.
   */
  public static final boolean ExternalGenerate(int Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, 
      byte[][] PrivateExponent, int[] PrivateExponentSize, byte[][] PrivateKeyBlob, int[] PrivateKeyBlobSize, TSBMathProgressFunc func, TObject Data) {
    // Starts true; set to false when a size is short or when any Throwable is caught.
    boolean result;
    /* Generates a pair of keys of the specified bit size with IntExternalGenerate.
     The keys are returned as octet arrays; an encoded private key blob is also returned.
     If any of the output buffers is too small, the required sizes are returned instead.
      */
    byte[] RSAM;
    byte[] RSAE;
    byte[] RSAD;
    byte[] RSAP;
    byte[] RSAQ;
    byte[] RSADP;
    byte[] RSADQ;
    byte[] RSAU;
    int Sz;
    int EstimatedBlobSize;
    TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    RSAM = new byte[0];
    RSAE = new byte[0];
    RSAD = new byte[0];
    RSAP = new byte[0];
    RSAQ = new byte[0];
    RSADP = new byte[0];
    RSADQ = new byte[0];
    RSAU = new byte[0];
    result = true;
    Sz = Bits >>> 3;
    // Same capacity rule as the other blob overload: Sz = Bits / 8, and for 1024 bits the blob
    // needs 646 bytes.
    EstimatedBlobSize = (Sz << 2) + ((Sz >>> 1) + 1) + 5 + 64;
    // Any short capacity reports Sz, Sz, Sz and EstimatedBlobSize back and returns false before
    // generation starts.
    if ((PublicModulusSize[0] < Sz) || (PrivateExponentSize[0] < Sz) || (PublicExponentSize[0] < 4) || (PrivateKeyBlobSize[0] < EstimatedBlobSize)) {
      PublicModulusSize[0] = Sz;
      PrivateExponentSize[0] = Sz;
      PublicExponentSize[0] = Sz;
      PrivateKeyBlobSize[0] = EstimatedBlobSize;
      result = false;
      return result;
    }
    // Exceptions from generation, copying or encoding are all caught below and turned into false.
    try {
      RSAM = new byte[0];
      RSAE = new byte[0];
      RSAD = new byte[0];
      RSAP = new byte[0];
      RSAQ = new byte[0];
      RSADP = new byte[0];
      RSADQ = new byte[0];
      RSAU = new byte[0];
      byte[][] MOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(MOutBox, 0);
      byte[][] MOut = MOutBox;
      byte[][] EOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(EOutBox, 0);
      byte[][] EOut = EOutBox;
      byte[][] DOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DOutBox, 0);
      byte[][] DOut = DOutBox;
      byte[][] POutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(POutBox, 0);
      byte[][] POut = POutBox;
      byte[][] QOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(QOutBox, 0);
      byte[][] QOut = QOutBox;
      byte[][] DPOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DPOutBox, 0);
      byte[][] DPOut = DPOutBox;
      byte[][] DQOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DQOutBox, 0);
      byte[][] DQOut = DQOutBox;
      byte[][] UOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(UOutBox, 0);
      byte[][] UOut = UOutBox;
      // Fills the holders with the platform-generated key parts. If this throws, they are never
      // read back and the RSA arrays stay empty.
      IntExternalGenerate(Bits, MOut, EOut, DOut, POut, QOut, DPOut, DQOut, UOut);
      RSAM = MOut[0];
      RSAE = EOut[0];
      RSAD = DOut[0];
      RSAP = POut[0];
      RSAQ = QOut[0];
      RSADP = DPOut[0];
      RSADQ = DQOut[0];
      RSAU = UOut[0];
      // The finally below releases the eight arrays after copying, whether copying succeeds or
      // not.
      try {
        PublicModulusSize[0] = RSAM != null ? RSAM.length : 0;
        // Move copies into the caller's existing array, so PublicModulus[0] must be at least as
        // long as the generated modulus. The size is set first from the generated length.
        SBUtils.Move(RSAM, 0, PublicModulus[0], 0, PublicModulusSize[0]);
        PublicExponentSize[0] = RSAE != null ? RSAE.length : 0;
        SBUtils.Move(RSAE, 0, PublicExponent[0], 0, PublicExponentSize[0]);
        PrivateExponentSize[0] = RSAD != null ? RSAD.length : 0;
        SBUtils.Move(RSAD, 0, PrivateExponent[0], 0, PrivateExponentSize[0]);
        // The blob holder starts with the caller's array and capacity; EncodePrivateKey may hand
        // back a different array or size.
        byte[][] BlobBox = new byte[1][];
        system.fpc_initialize_array_dynarr(BlobBox, 0);
        byte[][] BlobRef = BlobBox;
        BlobRef[0] = PrivateKeyBlob[0];
        int[] BlobSizeRef = new int[1];
        BlobSizeRef[0] = PrivateKeyBlobSize[0];
        /* the encoder's own result is not reported; success is returned once the keys are copied */
        EncodePrivateKey(RSAM, RSAE, RSAD, RSAP, RSAQ, RSADP, RSADQ, RSAU, BlobRef, BlobSizeRef);
        // The blob array and size are taken from what EncodePrivateKey handed back.
        PrivateKeyBlob[0] = BlobRef[0];
        PrivateKeyBlobSize[0] = BlobSizeRef[0];
      } finally {
        // The release path mirrors the three-value ExternalGenerate: each array goes through a
        // holder so that ReleaseArrays can clear it.
        byte[][] MRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(MRelBox, 0);
        byte[][] MRel = MRelBox;
        MRel[0] = RSAM;
        byte[][] ERelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(ERelBox, 0);
        byte[][] ERel = ERelBox;
        ERel[0] = RSAE;
        byte[][] DRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DRelBox, 0);
        byte[][] DRel = DRelBox;
        DRel[0] = RSAD;
        byte[][] PRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(PRelBox, 0);
        byte[][] PRel = PRelBox;
        PRel[0] = RSAP;
        byte[][] QRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(QRelBox, 0);
        byte[][] QRel = QRelBox;
        QRel[0] = RSAQ;
        byte[][] DPRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DPRelBox, 0);
        byte[][] DPRel = DPRelBox;
        DPRel[0] = RSADP;
        byte[][] DQRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DQRelBox, 0);
        byte[][] DQRel = DQRelBox;
        DQRel[0] = RSADQ;
        byte[][] URelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(URelBox, 0);
        byte[][] URel = URelBox;
        URel[0] = RSAU;
        SBUtils.ReleaseArrays(MRel, ERel, DRel, PRel, QRel, DPRel, DQRel, URel);
        RSAM = MRel[0];
        RSAE = ERel[0];
        RSAD = DRel[0];
        RSAP = PRel[0];
        RSAQ = QRel[0];
        RSADP = DPRel[0];
        RSADQ = DQRel[0];
        RSAU = URel[0];
      }
    } catch (Throwable e) {
      // Reached for any Throwable; output sizes already overwritten before the exception keep
      // their new values.
      result = false;
    }
    return result;
  }

  
  /**
   * Fills caller-supplied TLInt values with a generated key: primes P and Q with P not greater
   * than Q, modulus P * Q, public exponent 65537, and the private exponent and U from LGCD.
   * Returns false at once if any argument is null. Otherwise it returns true, and any exception
   * from the arithmetic propagates after the scratch values are released.
   */
  public static final boolean Generate(int Bits, TLInt PublicModulus, TLInt PublicExponent, TLInt PrivateExponent, TLInt P, TLInt Q, TLInt U) {
    boolean result;
    /* Generates a pair of keys of specified bitsize, with public exponent 65537
     */
    TLInt Phi;
    TLInt PDec;
    TLInt QDec;
    TLInt Tmp1;
    result = true;
    // The null checks cover all six outputs. No TLInt is created before them, so an early false
    // leaves nothing to release.
    if ((PublicModulus == null) || (PublicExponent == null) || (PrivateExponent == null) || (P == null) || (Q == null) || (U == null)) {
      result = false;
      return result;
    }
    
      // Phi, PDec, QDec and Tmp1 are scratch values owned by this method and released in the
      // finally block; the six parameters belong to the caller.
      TLInt[] PhiBox = new TLInt[1];
      SBMath.LCreate(PhiBox);
      TLInt PhiNew = PhiBox[0];
      Phi = PhiNew;
      TLInt[] PDecBox = new TLInt[1];
      SBMath.LCreate(PDecBox);
      TLInt PDecNew = PDecBox[0];
      PDec = PDecNew;
      TLInt[] QDecBox = new TLInt[1];
      SBMath.LCreate(QDecBox);
      TLInt QDecNew = QDecBox[0];
      QDec = QDecNew;
      TLInt[] Tmp1Box = new TLInt[1];
      SBMath.LCreate(Tmp1Box);
      TLInt Tmp1New = Tmp1Box[0];
      Tmp1 = Tmp1New;
      try {
        // Both primes use Bits >>> 6 as the size argument, with a new empty callback, no data, and
        // false as the last flag.
        SBMath.LGenPrime(P, Bits >>> 6, true, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
        SBMath.LGenPrime(Q, Bits >>> 6, true, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
        // If P is greater than Q, the two are exchanged through Tmp1 by copying: Tmp1 takes P, P
        // takes Q, and Q takes Tmp1.
        if (SBMath.LGreater(P, Q)) {
          {
            TLInt Old = Tmp1;
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Old;
            SBMath.LCopy(Ref, P);
            Tmp1 = Ref[0];
          }
          {
            TLInt Old = P;
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Old;
            SBMath.LCopy(Ref, Q);
            P = Ref[0];
          }
          {
            TLInt Old = Q;
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Old;
            SBMath.LCopy(Ref, Tmp1);
            Q = Ref[0];
          }
        }
        /* P should be less than Q */
      {
        TLInt Old = PublicModulus;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        // Modulus = P * Q, computed after the exchange; the product does not depend on the order.
        SBMath.LMult(P, Q, Ref);
        PublicModulus = Ref[0];
      }
      {
        TLInt Old = PDec;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        // PDec and QDec are P and Q minus Phi as created, and Phi is then replaced by their
        // product.
        SBMath.LSub(P, Phi, Ref);
        PDec = Ref[0];
      }
      {
        TLInt Old = QDec;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        SBMath.LSub(Q, Phi, Ref);
        QDec = Ref[0];
      }
      {
        TLInt Old = Phi;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        SBMath.LMult(PDec, QDec, Ref);
        Phi = Ref[0];
      }
      // The public exponent is set directly as one digit holding 65537 with Length 1, instead of
      // through LInit as the other overloads do.
      PublicExponent.Digits[0] = 65537;
      PublicExponent.Length = 1;
        {
          TLInt Old1 = Tmp1;
          TLInt[] Ref1 = new TLInt[1];
          Ref1[0] = Old1;
          TLInt Old2 = PrivateExponent;
          TLInt[] Ref2 = new TLInt[1];
          Ref2[0] = Old2;
          // LGCD of the exponent and Phi; its second output becomes PrivateExponent and Tmp1 takes
          // the first.
          SBMath.LGCD(PublicExponent, Phi, Ref1, Ref2);
          Tmp1 = Ref1[0];
          PrivateExponent = Ref2[0];
        }
        {
          TLInt Old1 = Tmp1;
          TLInt[] Ref1 = new TLInt[1];
          Ref1[0] = Old1;
          TLInt Old2 = U;
          TLInt[] Ref2 = new TLInt[1];
          Ref2[0] = Old2;
          // LGCD of P and Q, taken after the exchange, gives U as its second output; Tmp1 is again
          // scratch.
          SBMath.LGCD(P, Q, Ref1, Ref2);
          Tmp1 = Ref1[0];
          U = Ref2[0];
        }
        int spare = 0;
      } finally {
        {
          // Only the four scratch values are released; the caller keeps ownership of the six
          // outputs.
          TLInt Old = Phi;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          Phi = Ref[0];
        }
        {
          TLInt Old = PDec;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          PDec = Ref[0];
        }
        {
          TLInt Old = QDec;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          QDec = Ref[0];
        }
        {
          TLInt Old = Tmp1;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          Tmp1 = Ref[0];
        }
      }
    // Always true when this point is reached, since null arguments returned earlier.
    return result;
  }


  /**
   * Generates a key through IntExternalGenerate and loads the modulus, public exponent, private
   * exponent, P, Q and U into the caller's TLInts with PointerToLInt. DP and DQ are produced by
   * generation but only released. Any Throwable, including NoSuchAlgorithmException, is caught and
   * returns false.
   */
  public static final boolean ExternalGenerate(int Bits, TLInt PublicModulus, TLInt PublicExponent, TLInt PrivateExponent, TLInt P, TLInt Q, TLInt U) {
    boolean result;
    /* Generates a pair of keys of the specified bit size with IntExternalGenerate.
     The key parts are returned as long integers.
      */
    byte[] RSAM;
    byte[] RSAE;
    byte[] RSAD;
    byte[] RSAP;
    byte[] RSAQ;
    byte[] RSADP;
    byte[] RSADQ;
    byte[] RSAU;
    // Starts true, and only the catch block clears it.
    result = true;
    RSAM = new byte[0];
    RSAE = new byte[0];
    RSAD = new byte[0];
    RSAP = new byte[0];
    RSAQ = new byte[0];
    RSADP = new byte[0];
    RSADQ = new byte[0];
    RSAU = new byte[0];
    try {
      RSAM = new byte[0];
      RSAE = new byte[0];
      RSAD = new byte[0];
      RSAP = new byte[0];
      RSAQ = new byte[0];
      RSADP = new byte[0];
      RSADQ = new byte[0];
      RSAU = new byte[0];
      byte[][] MOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(MOutBox, 0);
      byte[][] MOut = MOutBox;
      byte[][] EOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(EOutBox, 0);
      byte[][] EOut = EOutBox;
      byte[][] DOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DOutBox, 0);
      byte[][] DOut = DOutBox;
      byte[][] POutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(POutBox, 0);
      byte[][] POut = POutBox;
      byte[][] QOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(QOutBox, 0);
      byte[][] QOut = QOutBox;
      byte[][] DPOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DPOutBox, 0);
      byte[][] DPOut = DPOutBox;
      byte[][] DQOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DQOutBox, 0);
      byte[][] DQOut = DQOutBox;
      byte[][] UOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(UOutBox, 0);
      byte[][] UOut = UOutBox;
      // The eight holders receive the generated parts. If this throws, the arrays keep their empty
      // values and are still released.
      IntExternalGenerate(Bits, MOut, EOut, DOut, POut, QOut, DPOut, DQOut, UOut);
      RSAM = MOut[0];
      RSAE = EOut[0];
      RSAD = DOut[0];
      RSAP = POut[0];
      RSAQ = QOut[0];
      RSADP = DPOut[0];
      RSADQ = DQOut[0];
      RSAU = UOut[0];
      try {
        {
          TLInt Old = PublicModulus;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          // Each part is loaded into its TLInt with the two-argument PointerToLInt, which takes
          // the whole array; the holder's result is assigned to the parameter variable.
          SBUtils.PointerToLInt(Ref, RSAM);
          PublicModulus = Ref[0];
        }
        {
          TLInt Old = PublicExponent;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAE);
          PublicExponent = Ref[0];
        }
        {
          TLInt Old = PrivateExponent;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAD);
          PrivateExponent = Ref[0];
        }
        {
          TLInt Old = P;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAP);
          P = Ref[0];
        }
        {
          TLInt Old = Q;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAQ);
          Q = Ref[0];
        }
        {
          TLInt Old = U;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          // U takes the coefficient bytes; DP and DQ are the only generated parts not loaded.
          SBUtils.PointerToLInt(Ref, RSAU);
          U = Ref[0];
        }
        int spare = 0;
      } finally {
        // All eight arrays are released after loading, whether loading succeeded or threw.
        byte[][] MRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(MRelBox, 0);
        byte[][] MRel = MRelBox;
        MRel[0] = RSAM;
        byte[][] ERelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(ERelBox, 0);
        byte[][] ERel = ERelBox;
        ERel[0] = RSAE;
        byte[][] DRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DRelBox, 0);
        byte[][] DRel = DRelBox;
        DRel[0] = RSAD;
        byte[][] PRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(PRelBox, 0);
        byte[][] PRel = PRelBox;
        PRel[0] = RSAP;
        byte[][] QRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(QRelBox, 0);
        byte[][] QRel = QRelBox;
        QRel[0] = RSAQ;
        byte[][] DPRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DPRelBox, 0);
        byte[][] DPRel = DPRelBox;
        DPRel[0] = RSADP;
        byte[][] DQRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DQRelBox, 0);
        byte[][] DQRel = DQRelBox;
        DQRel[0] = RSADQ;
        byte[][] URelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(URelBox, 0);
        byte[][] URel = URelBox;
        URel[0] = RSAU;
        SBUtils.ReleaseArrays(MRel, ERel, DRel, PRel, QRel, DPRel, DQRel, URel);
        RSAM = MRel[0];
        RSAE = ERel[0];
        RSAD = DRel[0];
        RSAP = PRel[0];
        RSAQ = QRel[0];
        RSADP = DPRel[0];
        RSADQ = DQRel[0];
        RSAU = URel[0];
      }
    } catch (Throwable e) {
      // Any exception from generation, loading or release is reported as false.
      result = false;
    }
    return result;
  }


  /**
   * Produces a PKCS#1 v1.5 type 1 signature from raw Hash bytes and the private exponent, with no
   * ASN.1 wrapping. It pads Hash to the modulus length, optionally blinds, exponentiates, and
   * writes the result through the holders. SignatureSize must be at least the full modulus array
   * length, leading zeros included; otherwise it receives that length and the method returns
   * false.
   */
  public static final boolean Sign(byte[] Hash, byte[] PublicModulus, byte[] PrivateExponent, byte[][] Signature, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams) {
    boolean result;
    int HashSize;
    int PublicModulusSize;
    int RealModulusSize;
    int i;
    byte[] TmpBuf;
    TLInt X;
    TLInt Y;
    TLInt D;
    TLInt M;
    TLInt VF;
    TLInt VI;
    TLInt Tmp;
    
    TmpBuf = new byte[0];
    HashSize = Hash != null ? Hash.length : 0;
    PublicModulusSize = PublicModulus != null ? PublicModulus.length : 0;
    // The capacity check counts the whole modulus array, leading zero bytes included, and that
    // array length is the size reported back.
    if (SignatureSize[0] < PublicModulusSize) {
      SignatureSize[0] = PublicModulusSize;
      result = false;
      return result;
    }
    // Counts leading zero bytes of the modulus, such as a sign byte in front of a high first byte;
    // RealModulusSize is the number of significant bytes.
    i = 0;
    while ((PublicModulusSize > i) && ((PublicModulus[i] & 0xff) == 0))
      i++;
    RealModulusSize = PublicModulusSize - i;
    // Padding needs 00, 01, at least eight 0xFF bytes and a zero separator, 11 bytes in all, so a
    // 128-byte modulus allows a Hash of at most 117 bytes.
    if ((RealModulusSize - 11) < HashSize) {
      // A zero size tells the caller the hash is too long, as opposed to the capacity failure
      // above, which reports a non-zero size.
      SignatureSize[0] = 0;
      result = false;
      return result;
    }
    
      /* PKCS#1 v1.5 type 1 padding: 00 01 FF .. FF 00 hash */
      TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[RealModulusSize], false, true);
      // Hash goes at the end of the block before the fixed bytes are filled in around it.
      SBUtils.Move(Hash, 0, TmpBuf, RealModulusSize - HashSize, HashSize);
      TmpBuf[0] = 0x0;
      TmpBuf[1] = 0x1;
      // Bytes 2 through RealModulusSize - HashSize - 2 become 0xFF. With a 128-byte modulus and a
      // 20-byte Hash that is indices 2 to 106, and index 107 gets the zero separator.
      for (i = 2; ((RealModulusSize - HashSize) - 2) >= i; i++) {
        TmpBuf[i] = (byte) 0xff;
      }
      TmpBuf[(RealModulusSize - HashSize) - 1] = 0x0;
      {
        // The seven TLInts are created after all early returns, so the finally block below is
        // their only release path.
        TLInt[] XBox = new TLInt[1];
        SBMath.LCreate(XBox);
        X = XBox[0];
        TLInt[] YBox = new TLInt[1];
        SBMath.LCreate(YBox);
        Y = YBox[0];
        TLInt[] DBox = new TLInt[1];
        SBMath.LCreate(DBox);
        D = DBox[0];
        TLInt[] MBox = new TLInt[1];
        SBMath.LCreate(MBox);
        M = MBox[0];
        TLInt[] VFBox = new TLInt[1];
        SBMath.LCreate(VFBox);
        VF = VFBox[0];
        TLInt[] VIBox = new TLInt[1];
        SBMath.LCreate(VIBox);
        VI = VIBox[0];
        TLInt[] TmpBox = new TLInt[1];
        SBMath.LCreate(TmpBox);
        Tmp = TmpBox[0];
        try {
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = X;
            // The padded block, private exponent and full modulus array are loaded as numbers;
            // PointerToLInt takes the modulus with any leading zero bytes.
            SBUtils.PointerToLInt(Ref, TmpBuf, (TmpBuf != null ? TmpBuf.length : 0));
            X = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = D;
            SBUtils.PointerToLInt(Ref, PrivateExponent, (PrivateExponent != null ? PrivateExponent.length : 0));
            D = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = M;
            SBUtils.PointerToLInt(Ref, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
            M = Ref[0];
          }
          /* blinding against timing attacks */
          if (AntiTimingParams != null) 
            AntiTimingParams.GetNextBlindingPair(VI, VF);
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Tmp;
            // Tmp = X * VI and then X = Tmp mod M blind the block before exponentiation. With
            // AntiTimingParams null, VI and VF keep the values LCreate gave them and the same
            // multiplications still run.
            SBMath.LMult(X, VI, Ref);
            Tmp = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = X;
            SBMath.LModEx(Tmp, M, Ref);
            X = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Y;
            // Y = X^D mod M, the blinded signature.
            SBMath.LMModPower(X, D, M, Ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
            Y = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Tmp;
            // Tmp = Y * VF and then Y = Tmp mod M apply VF to the exponentiated result.
            SBMath.LMult(Y, VF, Ref);
            Tmp = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Y;
            SBMath.LModEx(Tmp, M, Ref);
            Y = Ref[0];
          }
          {
            byte[][] SigBox = new byte[1][];
            system.fpc_initialize_array_dynarr(SigBox, 0);
            byte[][] SigRef = SigBox;
            SigRef[0] = Signature[0];
            int[] SigSizeRef = new int[1];
            SigSizeRef[0] = SignatureSize[0];
            // LIntToPointer writes into the caller's signature array with the caller's capacity;
            // the array and size it hands back are stored in Signature and SignatureSize.
            SBUtils.LIntToPointer(Y, SigRef, SigSizeRef);
            Signature[0] = SigRef[0];
            SignatureSize[0] = SigSizeRef[0];
          }
          // Set only after the signature has been written.
          result = true;
          int spare = 0;
        } finally {
          {
            // Releases all seven TLInts whether or not the arithmetic threw.
            TLInt[] Ref = new TLInt[1];
            Ref[0] = X;
            SBMath.LDestroy(Ref);
            X = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Y;
            SBMath.LDestroy(Ref);
            Y = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = D;
            SBMath.LDestroy(Ref);
            D = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = M;
            SBMath.LDestroy(Ref);
            M = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = VF;
            SBMath.LDestroy(Ref);
            VF = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = VI;
            SBMath.LDestroy(Ref);
            VI = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Tmp;
            SBMath.LDestroy(Ref);
            Tmp = Ref[0];
          }
        }
      }
    return result;
  }


	/**
	 * Signs raw Hash bytes with PKCS#1 v1.5 type 1 padding, using a nine-INTEGER private key blob
	 * and the CRT form of exponentiation. The blob must hold one SEQUENCE whose fields are
	 * version, modulus, public exponent, private exponent, P, Q, dP, dQ and qInv, all primitive
	 * INTEGERs. The signature length is the modulus content length without leading zero bytes. A
	 * smaller SignatureSize receives that length, and a hash too long for the padding sets it to
	 * 0; both return false.
	 */
	public static final boolean Sign(byte[] Hash, byte[] PrivateKeyBlob, byte[][] Signature, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams)
	{
		boolean result;
		byte[] T = new byte[0];
		int index = 0;
		int SigSize = 0;
		TElASN1ConstrainedTag TempStruct = null;
		// Each TLInt has its own holder array; the locals start null and take their values once
		// LCreate fills the holders below.
		TLInt[] xM = new TLInt[1];
		TLInt M = xM[0];
		TLInt[] xD = new TLInt[1];
		TLInt D = xD[0];
		TLInt[] xP = new TLInt[1];
		TLInt P = xP[0];
		TLInt[] xQ = new TLInt[1];
		TLInt Q = xQ[0];
		TLInt[] xdP = new TLInt[1];
		TLInt dP = xdP[0];
		TLInt[] xdQ = new TLInt[1];
		TLInt dQ = xdQ[0];
		TLInt[] xqInv = new TLInt[1];
		TLInt qInv = xqInv[0];
		TLInt[] xM1 = new TLInt[1];
		TLInt M1 = xM1[0];
		TLInt[] xM2 = new TLInt[1];
		TLInt M2 = xM2[0];
		TLInt[] xEnc = new TLInt[1];
		TLInt Enc = xEnc[0];
		TLInt[] xDec = new TLInt[1];
		TLInt Dec = xDec[0];
		TLInt[] xTmp = new TLInt[1];
		TLInt Tmp = xTmp[0];
		TLInt[] xVI = new TLInt[1];
		TLInt VI = xVI[0];
		TLInt[] xVF = new TLInt[1];
		TLInt VF = xVF[0];
		int E;
		// Error marks a field that fails the primitive-INTEGER test during the nine-field scan.
		boolean Error = false;

		// All fourteen TLInts are created before the try, so the outer finally can release them on
		// every return, including the early false returns during parsing.
		SBMath.LCreate(xM);
		M = xM[0];
		SBMath.LCreate(xD);
		D = xD[0];
		SBMath.LCreate(xP);
		P = xP[0];
		SBMath.LCreate(xQ);
		Q = xQ[0];
		SBMath.LCreate(xdP);
		dP = xdP[0];
		SBMath.LCreate(xdQ);
		dQ = xdQ[0];
		SBMath.LCreate(xqInv);
		qInv = xqInv[0];
		SBMath.LCreate(xM1);
		M1 = xM1[0];
		SBMath.LCreate(xM2);
		M2 = xM2[0];
		SBMath.LCreate(xEnc);
		Enc = xEnc[0];
		SBMath.LCreate(xDec);
		Dec = xDec[0];
		SBMath.LCreate(xTmp);
		Tmp = xTmp[0];
		SBMath.LCreate(xVI);
		VI = xVI[0];
		SBMath.LCreate(xVF);
		VF = xVF[0];
		try
		{
			// The parsed tag tree is freed in the inner finally, before the TLInts are released.
			TempStruct = new  TElASN1ConstrainedTag();
			try
			{
				// Parsing proceeds only if the buffer loads, holds exactly one top-level element
				// that is constrained, and that element has exactly nine children; each failure
				// returns false.
				if (TempStruct.LoadFromBuffer(PrivateKeyBlob))
					if ((TempStruct.GetField(0).GetIsConstrained()) && (TempStruct.GetCount() == 1))
						if (((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetCount() == 9)
						{
							// all nine fields of the key must be primitive INTEGERs
							Error = false;
							// index starts at -1 so that the pre-increment checks children 0
							// through 8. The loop leaves normally after child 8 passes, or with
							// Error set at the first failing child.
							index = -1;
							do
							{
								index++;
								if ((!((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(index).GetIsConstrained()) && ((((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(index).GetTagId() & 0xff) == 2))
								{
									if (index == 8)
										break;
								}
								else
								{
									Error = true;
									break;
								}
							} while (true);
							if (Error)
							{
								result = false;
								return result;
							}
							// T is a copy of the modulus content (field 1) with its leading zero
							// bytes removed, which gives the signature length.
							T = SBUtils.CloneArray(((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent());
							index = 0;
							while (((T != null ? T.length : 0)>index) && (T[index] == 0))
								index++;
							T = SBStrUtils.Copy(T, index, (T != null ? T.length : 0) - index);
							// A capacity smaller than the significant modulus length is answered
							// with that length and false.
							if ((T != null ? T.length : 0)>SignatureSize[0])
							{
								SignatureSize[0] = (T != null ? T.length : 0);
								result = false;
								return result;
							}
							// SigSize keeps the significant modulus length for the output step,
							// where it decides how the signature is written.
							SigSize = (T != null ? T.length : 0);
							byte[] ModContent = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent();
							// The hash limit is the full modulus content length minus 11 bytes of
							// padding overhead, so a 128-byte modulus content allows up to 117
							// bytes.
							index = (ModContent != null ? ModContent.length : 0) - 11;
							if ((Hash != null ? Hash.length : 0)>index)
							{
								// A zero size signals a hash that cannot fit the padding.
								SignatureSize[0] = 0;
								result = false;
								return result;
							}
							// M is loaded from the stripped modulus; D, P, Q, dP, dQ and qInv come
							// from fields 3 to 8 in that order.
							SBUtils.PointerToLInt(xM, T);
							M = xM[0];
							SBUtils.PointerToLInt(xD, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(3)).GetContent());
							D = xD[0];
							SBUtils.PointerToLInt(xP, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(4)).GetContent());
							P = xP[0];
							SBUtils.PointerToLInt(xQ, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(5)).GetContent());
							Q = xQ[0];
							SBUtils.PointerToLInt(xdP, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(6)).GetContent());
							dP = xdP[0];
							SBUtils.PointerToLInt(xdQ, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(7)).GetContent());
							dQ = xdQ[0];
							SBUtils.PointerToLInt(xqInv, ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(8)).GetContent());
							qInv = xqInv[0];
							int ModLen = (ModContent != null ? ModContent.length : 0);
							index = 0;
							// Counts the leading zero bytes of the modulus content again so that T
							// can be sized to the significant length.
							while ((((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent()[index] == 0) && (ModLen > index))
								index++;
							ModContent = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)TempStruct.GetField(0)).GetField(1)).GetContent();
							// T is resized to the significant modulus length, and every byte is
							// then set by the padding steps below.
							T = (byte[])system.fpc_setlength_dynarr_generic(T, new byte[(ModContent != null ? ModContent.length : 0) - index], false, true);
							// PKCS#1 v1.5 block type 1 padding
							T[0] = 0;
							T[1] = 1;
							// The 0xFF run goes downward from index T.length - Hash.length - 2 to
							// index 2. For a 128-byte modulus and a 20-byte Hash that is indices
							// 106 down to 2; the zero separator lands at 107 and Hash fills 108 to
							// 127.
							index = (T != null ? T.length : 0) - (Hash != null ? Hash.length : 0) - 2;
							if (index >= 2)
								do
								{
									T[index] = (byte)0xff;
									index--;
								}
								while (index >= 2);
							T[(T != null ? T.length : 0) - (Hash != null ? Hash.length : 0) - 1] = 0;
							SBUtils.Move(Hash, 0, T, (T != null ? T.length : 0) - (Hash != null ? Hash.length : 0), (Hash != null ? Hash.length : 0));
							// Enc is the padded block as a number, the value to be raised to the
							// private exponent.
							SBUtils.PointerToLInt(xEnc,
								T,
								(T != null ? T.length : 0));
							Enc = xEnc[0];
						}
						else
						{
							// The key SEQUENCE has the wrong number of children.
							result = false;
							return result;
						}
					else
					{
						// The top-level element is primitive, or other top-level elements
						// accompany it.
						result = false;
						return result;
					}
				else
				{
					// The buffer did not parse as ASN.1.
					result = false;
					return result;
				}

				// With AntiTimingParams null, VI and VF keep their LCreate values and the blinding
				// multiplications below still run.
				if (AntiTimingParams!=null)
				{
					AntiTimingParams.GetNextBlindingPair(VI, VF);
				}

				// Enc = Enc * VI mod M blinds the block before the CRT exponentiations.
				SBMath.LMult(Enc, VI, xTmp);
				Tmp = xTmp[0];
				SBMath.LModEx(Tmp, M, xEnc);
				Enc = xEnc[0];
				// M1 = Enc^dP mod P. Together with M2 from Q below, the two half-size results are
				// recombined into the full result.
				SBMath.LMModPower(Enc, dP, P, xM1, new TSBMathProgressFunc(), null, false);
				M1 = xM1[0];

				//' M1 = C^dP mod p
				//' M2 = C^dQ mod q
				SBMath.LMModPower(Enc, dQ, Q, xM2, new TSBMathProgressFunc(), null, false);
				M2 = xM2[0];

				// The branches below leave Tmp congruent to M1 - M2 modulo P without going
				// negative; each subtraction in them takes the larger value first.
				if (!SBMath.LGreater(M1, M2))
				{
					// When M1 <= M2, Dec = M2 - M1, and P minus that amount (reduced first when
					// needed) is congruent to M1 - M2. Example: P = 11, M1 = 3 and M2 = 7 give Dec
					// = 4 and Tmp = 7, which is congruent to -4 mod 11.
					SBMath.LSub(M2, M1, xDec);
					Dec = xDec[0];
					// When Dec is not below P, it is first reduced mod P and Tmp gets P minus the
					// remainder. If the remainder is zero, Tmp is P itself, which the later mod P
					// step turns into zero.
					if (!SBMath.LGreater(P, Dec))
					{
						SBMath.LModEx(Dec, P, xTmp);
						Tmp = xTmp[0];
						SBMath.LSub(P, Tmp, xDec);
						Dec = xDec[0];
						// LCopy moves the result from Dec into Tmp so that both branches leave it
						// in Tmp.
						SBMath.LCopy(xTmp, Dec);
						Tmp = xTmp[0];
					}
					else
					{
						SBMath.LSub(P, Dec, xTmp);
						Tmp = xTmp[0];
					}
				}
				else
				{
					// When M1 > M2, the plain difference is already the non-negative value.
					SBMath.LSub(M1, M2, xTmp);
					Tmp = xTmp[0];
				}

				// Tmp becomes (Tmp * qInv) mod P, the multiplier of Q in the recombination.
				SBMath.LMult(Tmp, qInv, xDec);
				Dec = xDec[0];
				SBMath.LModEx(Dec, P, xTmp);
				Tmp = xTmp[0];
				// dQ is no longer needed once M2 has been computed, so its TLInt receives Tmp * Q.
				SBMath.LMult(Tmp, Q, xdQ);
				dQ = xdQ[0];
				// Dec = M2 + Q * ((M1 - M2) * qInv mod P), the blinded result modulo P * Q.
				SBMath.LAdd(M2, dQ, xDec);
				Dec = xDec[0];

				// Dec = Dec * VF mod M applies VF to the recombined value.
				SBMath.LMult(Dec, VF, xTmp);
				Tmp = xTmp[0];
				SBMath.LModEx(Tmp, M, xDec);
				Dec = xDec[0];

				// A significant modulus length that is not a multiple of 4, such as 129 (129 & 3 =
				// 1), goes through a scratch buffer of four bytes per unit of Dec.Length. Only its
				// last SigSize bytes are copied to Signature[0]. A length like 128 lets
				// LIntToPointer write the signature directly.
				if ((SigSize & 0x03) != 0)
				{
					index = Dec.Length << 2;
					T = (byte[])system.fpc_setlength_dynarr_generic(T, new byte[index], false, true);
					byte[][] BufRef = new byte[1][];
					system.fpc_initialize_array_dynarr(BufRef, 0);
					BufRef[0] = T;
					int[] SizeRef = new int[1];
					SizeRef[0] = index;
					SBUtils.LIntToPointer(Dec, BufRef, SizeRef);
					T = BufRef[0];
					index = SizeRef[0];
					// The reported size is SigSize, the significant modulus length.
					SignatureSize[0] = SigSize;
					// Copies the trailing SigSize bytes of the conversion to the start of the
					// caller's existing array, which must already hold that many bytes.
					SBUtils.Move(T, index - SignatureSize[0], Signature[0], 0, SignatureSize[0]);
					// T is reset to an empty array after the copy.
					T = new  byte[0];
				}
				else
				{
					// LIntToPointer writes into the caller's array with the caller's capacity and
					// hands back the array and size to store.
					byte[][] BufRef = new byte[1][];
					system.fpc_initialize_array_dynarr(BufRef, 0);
					BufRef[0] = Signature[0];
					int[] SizeRef = new int[1];
					SizeRef[0] = SignatureSize[0];
					SBUtils.LIntToPointer(Dec, BufRef, SizeRef);
					Signature[0] = BufRef[0];
					SignatureSize[0] = SizeRef[0];
				}

				// E is assigned only here, at the end of the successful path; every earlier exit
				// returns from inside the try.
				E = 0;

			// Freeing up any temporary resources 
			} finally
			{
				// Frees the parsed key structure on every exit from the inner try.
				Object[] TagRef = new Object[1];
				TagRef[0] = TempStruct;
				SBUtils.FreeAndNil(TagRef);
				TempStruct = (TElASN1ConstrainedTag)TagRef[0];
			}
		}
		finally
		{
			// Releases the fourteen TLInts through their own holders, refreshing each local from
			// its holder afterwards.
			SBMath.LDestroy(xM);
			M = xM[0];
			SBMath.LDestroy(xD);
			D = xD[0];
			SBMath.LDestroy(xP);
			P = xP[0];
			SBMath.LDestroy(xQ);
			Q = xQ[0];
			SBMath.LDestroy(xdP);
			dP = xdP[0];
			SBMath.LDestroy(xdQ);
			dQ = xdQ[0];
			SBMath.LDestroy(xqInv);
			qInv = xqInv[0];
			SBMath.LDestroy(xM1);
			M1 = xM1[0];
			SBMath.LDestroy(xM2);
			M2 = xM2[0];
			SBMath.LDestroy(xEnc);
			Enc = xEnc[0];
			SBMath.LDestroy(xDec);
			Dec = xDec[0];
			SBMath.LDestroy(xTmp);
			Tmp = xTmp[0];
			SBMath.LDestroy(xVI);
			VI = xVI[0];
			SBMath.LDestroy(xVF);
			VF = xVF[0];
		}
		// E can only be 0 here, so reaching this point means success.
		if (E == 0)
			result = true;
		else
			result = false;
		return result;
	}


	/**
	 * Encrypts InBuffer under the raw public key with PKCS#1 v1.5 type 2 padding and random
	 * nonzero filler, writing the result with LIntToPointerTrunc. The input may be at most the
	 * significant modulus length minus 11; otherwise OutSize becomes 0 and false is returned. The
	 * output capacity must reach the full modulus array length, leading zeros included, or that
	 * length is reported and false returned.
	 */
	public static final boolean Encrypt(byte[] InBuffer, byte[] PublicModulus, byte[] PublicExponent, byte[][] OutBuffer, int[] OutSize)
	{
		boolean result;
		byte[] T = new byte[0];
		int index;
		TLInt X;
		TLInt E;
		TLInt M;
		TLInt Y;
		int RealModulusSize;

		// RealModulusSize counts the modulus bytes after its leading zeros, while index walks over
		// those zeros.
		RealModulusSize = (PublicModulus != null ? PublicModulus.length : 0);
		index = 0;
		while ((RealModulusSize>0) && (PublicModulus[index] == 0))
		{
			RealModulusSize--;
			index++;
		}
		// The 11-byte overhead is 00, 02, eight or more filler bytes and a zero separator, so a
		// 128-byte modulus allows 117 input bytes.
		if ((InBuffer != null ? InBuffer.length : 0)>(RealModulusSize - 11))
		{
			// A zero size marks an input too long for the padding, unlike the capacity case below.
			OutSize[0] = 0;
			result = false;
			return result;
		}
		// The capacity check uses the full array length, while the block itself is built at the
		// significant length.
		if ((PublicModulus != null ? PublicModulus.length : 0)>OutSize[0])
		{
			OutSize[0] = (PublicModulus != null ? PublicModulus.length : 0);
			result = false;
			return result;
		}

		int InSize = (InBuffer != null ? InBuffer.length : 0);
		// T has the significant modulus length and starts with a zero byte, so the block as a
		// number stays below the modulus.
		T = (byte[])system.fpc_setlength_dynarr_generic(T, new byte[RealModulusSize], false, true);

		// PKCS#1 v1.5 block type 2 padding with nonzero random bytes
		T[0] = 0;
		T[1] = 2;
		// Filler runs from index T.length - InSize - 2 down to 2. With 128 bytes and a 16-byte
		// input that is 110 down to 2; the separator is at 111 and the input fills 112 to 127.
		index = (T != null ? T.length : 0) - InSize - 2;
		if (index >= 2)
			do
			{
				// Each filler byte is 1 plus SBRndGenerate(255). Decryption in this class ends the
				// filler at the first zero byte after index 2, so a zero here would cut the filler
				// short.
				T[index] = (byte)(1 + SBRandom.SBRndGenerate(255));
				index--;
			}
			while (index >= 2);
		T[(T != null ? T.length : 0) - InSize - 1] = 0;
		SBUtils.Move(InBuffer, 0, T, (T != null ? T.length : 0) - InSize, InSize);

		// The TLInt holders are created after all early returns, and the TLInts are released at
		// the end once the output is written.
		TLInt[] xX = new TLInt[1];
		TLInt[] xE = new TLInt[1];
		TLInt[] xM = new TLInt[1];
		TLInt[] xY = new TLInt[1];

		/* create variables */
		SBMath.LCreate(xX);
		X = xX[0];
		SBMath.LCreate(xE);
		E = xE[0];
		SBMath.LCreate(xM);
		M = xM[0];
		SBMath.LCreate(xY);
		Y = xY[0];

		/* use variables */
		SBUtils.PointerToLInt(xX, T, (T != null ? T.length : 0));
		X = xX[0];
		SBUtils.PointerToLInt(xE, PublicExponent, (PublicExponent != null ? PublicExponent.length : 0));
		E = xE[0];
		SBUtils.PointerToLInt(xM, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
		M = xM[0];
		// Y = X^E mod M with an empty progress callback.
		SBMath.LMModPower(X,
			E,
			M,
			xY, new TSBMathProgressFunc(), null, false);
		Y = xY[0];

		byte[][] OutRef = new byte[1][];
		system.fpc_initialize_array_dynarr(OutRef, 0);
		OutRef[0] = OutBuffer[0];
		int[] OutSizeRef = new int[1];
		OutSizeRef[0] = OutSize[0];
		// LIntToPointerTrunc writes Y into the caller's output array and capacity; the array and
		// size it hands back become OutBuffer and OutSize.
		SBUtils.LIntToPointerTrunc(Y, OutRef, OutSizeRef);
		OutBuffer[0] = OutRef[0];
		OutSize[0] = OutSizeRef[0];
		SBMath.LDestroy(xX);
		X = xX[0];
		SBMath.LDestroy(xE);
		E = xE[0];
		SBMath.LDestroy(xM);
		M = xM[0];
		SBMath.LDestroy(xY);
		Y = xY[0];
		// True whenever the input and capacity checks pass.
		result = true;
		return result;
	}



    /**
     * Encrypts InBuffer with PKCS#1 v1.5 type 2 padding under a TLInt public key. The output
     * capacity must be at least four bytes per unit of PublicModulus.Length; otherwise OutSize
     * receives that figure and false is returned. An input longer than the modulus byte length
     * minus 11 returns false without touching OutSize, and so does a result larger than the
     * capacity.
     */
    public static final boolean Encrypt(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize, TLInt PublicModulus, TLInt PublicExponent) {
        TLInt X = null;
        TLInt[] cell_X = new TLInt[] { X };
        TLInt R = null;
        TLInt[] cell_R = new TLInt[] { R };
        byte[] Buf = new byte[0];
        int Len = 0;
        int I = 0;
        boolean result = false;
        // The capacity test counts four bytes per unit of PublicModulus.Length rather than the bit
        // count used for the block below.
        if ((PublicModulus.Length << 2) <= OutSize[0]) {
            // Len is the modulus length in bytes, rounded up from its bit count: 1024 bits give
            // (1023 >>> 3) + 1 = 128, and 1025 bits give 129. The bit count is widened as unsigned
            // before one is subtracted.
            Len = (int)(((SBMath.LBitCount(PublicModulus) & 0xFFFFFFFFL) - 1L >>> (3 & 31)) + 1L);
            // Inputs of up to Len - 11 bytes fit, which is 117 for a 128-byte modulus.
            if ((InBuffer != null ? InBuffer.length : 0) <= Len - 11) {
                // Buf has Len bytes and starts 00 02, so its value stays below the modulus.
                Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Len], false, true);
                Buf[0] = 0;
                Buf[1] = 2;
                // Filler covers indices 2 through Len - InLen - 2; with Len = 128 and 16 input
                // bytes that is 2 to 110.
                for (I = 2; I <= (Buf != null ? Buf.length : 0) - (InBuffer != null ? InBuffer.length : 0) - 2; I += 1) {
                    do {
                        // Draws SBRndGenerate(256) and redraws while the byte is zero, so every
                        // filler byte is nonzero.
                        Buf[(int)(I & 0xFFFFFFFFL)] = (byte)(SBRandom.SBRndGenerate(256) & 0xFF);
                    } while (!(!((Buf[(int)(I & 0xFFFFFFFFL)] & 0xFF) == 0)));
                }
                // The zero separator goes at Len - InLen - 1 (index 111 in the example), and the
                // input fills the tail.
                Buf[(Buf != null ? Buf.length : 0) - (InBuffer != null ? InBuffer.length : 0) - 1] = 0;
                SBUtils.Move(InBuffer, 0, Buf, (Buf != null ? Buf.length : 0) - (InBuffer != null ? InBuffer.length : 0), (InBuffer != null ? InBuffer.length : 0));
                // X and R are created here, after the size checks, and released on both branches
                // below.
                SBMath.LCreate(cell_X);
                X = cell_X[0];
                SBMath.LCreate(cell_R);
                R = cell_R[0];
                cell_X[0] = X;
                SBUtils.PointerToLInt(cell_X, Buf, (Buf != null ? Buf.length : 0));
                X = cell_X[0];
                cell_R[0] = R;
                // R = X^PublicExponent mod PublicModulus, using the caller's TLInts directly.
                SBMath.LMModPower(X, PublicExponent, PublicModulus, cell_R, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
                R = cell_R[0];
                cell_X[0] = X;
                // X is released as soon as the exponentiation is done.
                SBMath.LDestroy(cell_X);
                X = cell_X[0];
                // The result is written only if its storage size, four bytes per unit of R.Length,
                // fits the capacity; otherwise R is released and false returned with OutSize
                // unchanged.
                if ((R.Length << 2) <= OutSize[0]) {
                    byte[][] OutBufferRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(OutBufferRef, 0);
                    OutBufferRef[0] = OutBuffer[0];
                    int[] OutSizeRef = new int[1];
                    OutSizeRef[0] = OutSize[0];
                    // LIntToPointer writes into the caller's array; the array and size it hands
                    // back become OutBuffer and OutSize.
                    SBUtils.LIntToPointer(R, OutBufferRef, OutSizeRef);
                    OutBuffer[0] = OutBufferRef[0];
                    OutSize[0] = OutSizeRef[0];
                    cell_R[0] = R;
                    SBMath.LDestroy(cell_R);
                    R = cell_R[0];
                    result = true;
                } else {
                    cell_R[0] = R;
                    SBMath.LDestroy(cell_R);
                    R = cell_R[0];
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            // Reports four bytes per unit of PublicModulus.Length as the capacity needed.
            OutSize[0] = (PublicModulus.Length << 2);
            result = false;
        }
        return result;
    }


    /**
     * Decrypts with the raw private exponent, optionally blinded. It then strips either PKCS#1
     * v1.5 padding (00 02 or 00 01, nonzero bytes, a zero separator) or a block that starts with
     * 0x60 and ends with 0xBC. OutSize must be at least the full modulus array length, or it
     * receives that length and false is returned. The recovered data is copied with Move into the
     * caller's existing OutBuffer[0], and OutSize receives its length.
     */
    public static final boolean Decrypt(byte[] InBuffer, byte[] PublicModulus, byte[] PrivateExponent, byte[][] OutBuffer, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
        boolean result = false;
        TLInt X = null;
        TLInt D = null;
        TLInt M = null;
        TLInt Y = null;
        TLInt VI = null;
        TLInt VF = null;
        TLInt Tmp = null;
        // ByteTail first holds the converted length and is later reused as the scan position in
        // the padding parsers.
        int ByteTail = 0;
        byte[] Buf = new byte[0];
        // The capacity check uses the full modulus array length, leading zero bytes included.
        if ((PublicModulus != null ? PublicModulus.length : 0) <= OutSize[0]) {
            TLInt[] cell_X = new TLInt[] { X };
            SBMath.LCreate(cell_X);
            X = cell_X[0];
            TLInt[] cell_D = new TLInt[] { D };
            SBMath.LCreate(cell_D);
            D = cell_D[0];
            TLInt[] cell_M = new TLInt[] { M };
            SBMath.LCreate(cell_M);
            M = cell_M[0];
            TLInt[] cell_Y = new TLInt[] { Y };
            SBMath.LCreate(cell_Y);
            Y = cell_Y[0];
            TLInt[] cell_VI = new TLInt[] { VI };
            SBMath.LCreate(cell_VI);
            VI = cell_VI[0];
            TLInt[] cell_VF = new TLInt[] { VF };
            SBMath.LCreate(cell_VF);
            VF = cell_VF[0];
            TLInt[] cell_Tmp = new TLInt[] { Tmp };
            SBMath.LCreate(cell_Tmp);
            Tmp = cell_Tmp[0];
            try {
                cell_X[0] = X;
                // The ciphertext, private exponent and full modulus are loaded as numbers.
                SBUtils.PointerToLInt(cell_X, InBuffer, (InBuffer != null ? InBuffer.length : 0));
                X = cell_X[0];
                cell_D[0] = D;
                SBUtils.PointerToLInt(cell_D, PrivateExponent, (PrivateExponent != null ? PrivateExponent.length : 0));
                D = cell_D[0];
                cell_M[0] = M;
                SBUtils.PointerToLInt(cell_M, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
                M = cell_M[0];
                if (AntiTimingParams != null)
                    AntiTimingParams.GetNextBlindingPair(VI, VF);
                cell_Tmp[0] = Tmp;
                // X = X * VI mod M blinds the ciphertext; with no AntiTimingParams, VI and VF keep
                // their LCreate values.
                SBMath.LMult(X, VI, cell_Tmp);
                Tmp = cell_Tmp[0];
                cell_X[0] = X;
                SBMath.LModEx(Tmp, M, cell_X);
                X = cell_X[0];
                cell_Y[0] = Y;
                // Y = X^D mod M, the blinded plaintext block.
                SBMath.LMModPower(X, D, M, cell_Y, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
                Y = cell_Y[0];
                cell_Tmp[0] = Tmp;
                // Y = Y * VF mod M applies VF to the result.
                SBMath.LMult(Y, VF, cell_Tmp);
                Tmp = cell_Tmp[0];
                cell_Y[0] = Y;
                SBMath.LModEx(Tmp, M, cell_Y);
                Y = cell_Y[0];
                // Buf is allocated at four bytes per unit of Y.Length; LIntToPointer hands back
                // the buffer and the number of bytes to use.
                ByteTail = (Y.Length << 2);
                Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ByteTail], false, true);
                {
                    byte[][] BufRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(BufRef, 0);
                    BufRef[0] = Buf;
                    int[] ByteTailRef = new int[1];
                    ByteTailRef[0] = ByteTail;
                    SBUtils.LIntToPointer(Y, BufRef, ByteTailRef);
                    Buf = BufRef[0];
                    ByteTail = ByteTailRef[0];
                }
            } finally {
                // All seven TLInts are released before any padding is examined, whether the
                // arithmetic succeeded or threw.
                cell_X[0] = X;
                SBMath.LDestroy(cell_X);
                X = cell_X[0];
                cell_D[0] = D;
                SBMath.LDestroy(cell_D);
                D = cell_D[0];
                cell_M[0] = M;
                SBMath.LDestroy(cell_M);
                M = cell_M[0];
                cell_Y[0] = Y;
                SBMath.LDestroy(cell_Y);
                Y = cell_Y[0];
                cell_VI[0] = VI;
                SBMath.LDestroy(cell_VI);
                VI = cell_VI[0];
                cell_VF[0] = VF;
                SBMath.LDestroy(cell_VF);
                VF = cell_VF[0];
                cell_Tmp[0] = Tmp;
                SBMath.LDestroy(cell_Tmp);
                Tmp = cell_Tmp[0];
            }
            // Buf is set to the length LIntToPointer reported before it is aligned to the modulus.
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ByteTail], false, true);
            // Fewer than two bytes cannot hold any of the accepted block formats.
            if (ByteTail >= 2) {
                int I = (PublicModulus != null ? PublicModulus.length : 0);
                int K = 0;
                while (I > K && (PublicModulus[K] & 0xFF) == 0)
                    K += 1;
                I -= K;
                if (I < ByteTail) {
                    SBUtils.Move(Buf, ByteTail - I, Buf, 0, I);
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[I], false, true);
                }
                // A shorter conversion is padded at the front: the buffer grows to I, the ByteTail
                // bytes move to its end, and the first I - ByteTail bytes are zeroed. A 127-byte
                // result against I = 128 gains one leading zero, so a 00 02 block regains its
                // first byte.
                if (I > ByteTail) {
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[I], false, true);
                    SBUtils.Move(Buf, 0, Buf, I - ByteTail, ByteTail);
                    system.fillchar(Buf, I - ByteTail, (byte)0);
                }
                if (((Buf[0] & 0xFF) == 0x60) && ((Buf[(Buf != null ? Buf.length : 0) - 1] & 0xFF) == 0xBC)) {
                    // block framed by 0x60 ... 0xBC: skip the zero bytes after the header, then 9 more bytes
                    ByteTail = (1);
                    // Skips zero bytes starting at index 1.
                    while ((Buf != null ? Buf.length : 0) > ByteTail && (Buf[(int)(ByteTail & 0xFFFFFFFFL)] & 0xFF) == 0)
                        ByteTail += 1;
                    // At least 10 bytes must remain after those zeros; 9 of them are skipped and
                    // the final 0xBC is excluded. With 128 bytes and no zeros after the first
                    // byte, ByteTail ends at 10 and bytes 10 to 126, 117 in all, are returned.
                    if ((Buf != null ? Buf.length : 0) - ByteTail >= 10) {
                        ByteTail += 9;
                        // Copies into the caller's existing array, whose claimed capacity was
                        // checked against the modulus length.
                        SBUtils.Move(Buf, ByteTail, OutBuffer[0], 0, (Buf != null ? Buf.length : 0) - ByteTail - 1);
                        OutSize[0] = ((Buf != null ? Buf.length : 0) - ByteTail - 1);
                        result = true;
                    }
                } else if (((Buf[0] & 0xFF) == 0x00) && ((Buf[1] & 0xFF) == 0x02 || (Buf[1] & 0xFF) == 0x01)) {
                    // Scans from index 2 to the first zero byte, the separator.
                    for (ByteTail = (2); (Buf != null ? Buf.length : 0) > ByteTail && (Buf[(int)(ByteTail & 0xFFFFFFFFL)] & 0xFF) != 0; ByteTail += 1)
                        ;
                    // The separator must exist and sit at index 10 or later, which leaves at least
                    // eight nonzero filler bytes at 2 to 9. A separator at 111 of 128 yields the
                    // 16 bytes from 112 to 127.
                    if (ByteTail < (Buf != null ? Buf.length : 0) && ByteTail >= 10) {
                        SBUtils.Move(Buf, ByteTail + 1, OutBuffer[0], 0, (Buf != null ? Buf.length : 0) - ByteTail - 1);
                        OutSize[0] = ((Buf != null ? Buf.length : 0) - ByteTail - 1);
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false; // no valid padding scheme found
                }
            } else {
                result = false;
            }
        } else {
            // Reports the full modulus array length as the capacity needed.
            OutSize[0] = (PublicModulus != null ? PublicModulus.length : 0);
            result = false;
        }
        return result;
    }



/**
 * Decrypts with a nine-INTEGER private key blob using blinding and the CRT recombination, then
 * strips PKCS#1 v1.5 padding of block type 2 or 1. The output capacity must reach the length of
 * the blob's modulus content, including any leading zero; otherwise OutSize receives that length
 * and false is returned. The plaintext is copied with Move into the caller's existing
 * OutBuffer[0].
 */
public static final boolean Decrypt(byte[] InBuffer, byte[] PrivateKeyBlob, 
	byte[][] OutBuffer, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams)
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		byte[] ModVal = new byte[0];
		int idx = 0;
		// Fourteen TLInts, all sharing the single holder below, which is refilled before each call
		// that replaces one of them.
		TLInt M = null, D = null, P = null, Q = null, dP = null, dQ = null, qInv = null, M1 = null, M2 = null;
		TLInt Enc = null, Dec = null, Tmp = null, VI = null, VF = null;
		TElASN1ConstrainedTag Tag;
		TElASN1ConstrainedTag CTag;
		// status is 0 once the blob and ciphertext are loaded and 2 for any parse or capacity
		// failure; only 0 leads to decryption and padding removal.
		int status;
		TLInt[] tempLocalBigInteger3 = new TLInt[1];
		// LCreate is called fourteen times on the same holder, and each new value is copied into
		// its own local before the next call overwrites element 0.
		SBMath.LCreate(tempLocalBigInteger3);
		M = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		D = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		P = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Q = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		dP = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		dQ = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		qInv = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		M1 = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		M2 = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Enc = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Dec = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Tmp = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		VI = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		VF = tempLocalBigInteger3[0];
		// The outer finally releases all fourteen TLInts on every exit, and the inner one frees
		// the tag tree.
		try
		{
			Tag = new TElASN1ConstrainedTag();
			try 
			{
				// Fails with status 2 unless the buffer parses to exactly one top-level element
				// that is constrained.
				if (!Tag.LoadFromBuffer(PrivateKeyBlob) || !Tag.GetField(0).GetIsConstrained() || 
					Tag.GetCount() != 1)
				{
					status = 2;
				}
				else
				{
					CTag = (TElASN1ConstrainedTag)Tag.GetField(0);
					if (CTag.GetCount() == 9)
					{
						// all nine key components must be primitive INTEGERs
						boolean fieldsValid = true;
						// Checks children 0 to 8: the pre-increment starts at 0, and the loop ends
						// after index 8 or at the first child that is constrained or not tagged 2.
						idx = -1;
						do
						{
							idx++;
							if (CTag.GetField(idx).GetIsConstrained() || (CTag.GetField(idx).GetTagId() & 0xFF) != 2)
							{
								fieldsValid = false;
								break;
							}
						} while (idx < 8);
						if (!fieldsValid)
						{
							status = 2;
						}
						else if ((((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0) <= OutSize[0])
						{
							// The modulus from field 1 is loaded together with any leading zero
							// byte, and ModVal keeps the same content for sizing the output later.
							tempLocalBigInteger3[0] = M;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(1)).GetContent());
							M = tempLocalBigInteger3[0];
							ModVal = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent();
							tempLocalBigInteger3[0] = D;
							// D comes from field 3, and P, Q, dP, dQ and qInv from fields 4 to 8;
							// the ciphertext is loaded last.
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(3)).GetContent());
							D = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = P;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(4)).GetContent());
							P = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = Q;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(5)).GetContent());
							Q = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = dP;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(6)).GetContent());
							dP = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = dQ;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(7)).GetContent());
							dQ = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = qInv;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(8)).GetContent());
							qInv = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = Enc;
							// The ciphertext is taken whole with the two-argument PointerToLInt.
							SBUtils.PointerToLInt(tempLocalBigInteger3, InBuffer);
							Enc = tempLocalBigInteger3[0];
							status = 0;
						}
						else
						{
							// A capacity below the modulus content length reports that length.
							OutSize[0] = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0;
							status = 2;
						}
					}
					else
					{
						status = 2;
					}
				}
			}
			finally
			{
				// FreeAndNil receives a fresh holder and frees the tag; the local variable is not
				// used again.
				SBUtils.FreeAndNil(new Object[] { Tag });
			}
			// Everything below this test runs only after the key and ciphertext were loaded.
			if (status == 0)
			{
				// blinding
				if (AntiTimingParams != null)
				{
					AntiTimingParams.GetNextBlindingPair(VI, VF);
				}
				tempLocalBigInteger3[0] = Tmp;
				// Enc = Enc * VI mod M blinds the ciphertext.
				SBMath.LMult(Enc, VI, tempLocalBigInteger3);
				Tmp = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Enc;
				SBMath.LModEx(Tmp, M, tempLocalBigInteger3);
				Enc = tempLocalBigInteger3[0];
				// CRT exponentiation
				tempLocalBigInteger3[0] = M1;
				// M1 = Enc^dP mod P and M2 = Enc^dQ mod Q, the two half-size exponentiations.
				SBMath.LMModPower(Enc, dP, P, tempLocalBigInteger3, new TSBMathProgressFunc(), null, false);
				M1 = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = M2;
				SBMath.LMModPower(Enc, dQ, Q, tempLocalBigInteger3, new TSBMathProgressFunc(), null, false);
				M2 = tempLocalBigInteger3[0];
				// Tmp becomes (M1 - M2) mod P without a negative intermediate, as in the blob
				// overload of Sign. When M1 <= M2 it is P minus (M2 - M1), reduced first if that
				// difference is not below P.
				if (!SBMath.LGreater(M1, M2))
				{
					tempLocalBigInteger3[0] = Dec;
					SBMath.LSub(M2, M1, tempLocalBigInteger3);
					Dec = tempLocalBigInteger3[0];
					if (!SBMath.LGreater(P, Dec))
					{
						tempLocalBigInteger3[0] = Tmp;
						SBMath.LModEx(Dec, P, tempLocalBigInteger3);
						Tmp = tempLocalBigInteger3[0];
						tempLocalBigInteger3[0] = Dec;
						SBMath.LSub(P, Tmp, tempLocalBigInteger3);
						Dec = tempLocalBigInteger3[0];
						tempLocalBigInteger3[0] = Tmp;
						SBMath.LCopy(tempLocalBigInteger3, Dec);
						Tmp = tempLocalBigInteger3[0];
					}
					else
					{
						tempLocalBigInteger3[0] = Tmp;
						SBMath.LSub(P, Dec, tempLocalBigInteger3);
						Tmp = tempLocalBigInteger3[0];
					}
				}
				else
				{
					tempLocalBigInteger3[0] = Tmp;
					SBMath.LSub(M1, M2, tempLocalBigInteger3);
					Tmp = tempLocalBigInteger3[0];
				}
				tempLocalBigInteger3[0] = Dec;
				// Tmp = (Tmp * qInv) mod P; then dQ's TLInt takes Tmp * Q, and Dec = M2 + dQ is
				// the blinded plaintext.
				SBMath.LMult(Tmp, qInv, tempLocalBigInteger3);
				Dec = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Tmp;
				SBMath.LModEx(Dec, P, tempLocalBigInteger3);
				Tmp = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = dQ;
				SBMath.LMult(Tmp, Q, tempLocalBigInteger3);
				dQ = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Dec;
				SBMath.LAdd(M2, dQ, tempLocalBigInteger3);
				Dec = tempLocalBigInteger3[0];
				// unblinding
				tempLocalBigInteger3[0] = Tmp;
				// Dec = Dec * VF mod M applies VF to the recombined value.
				SBMath.LMult(Dec, VF, tempLocalBigInteger3);
				Tmp = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Dec;
				SBMath.LModEx(Tmp, M, tempLocalBigInteger3);
				Dec = tempLocalBigInteger3[0];
				// idx is first the buffer size, four bytes per unit of Dec.Length, and then
				// becomes the size LIntToPointer hands back.
				idx = Dec.Length << 2;
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[idx], false, true);
				byte[][] bufHolder = new byte[][] { Buf };
				int[] sizeHolder = new int[] { idx };
				SBUtils.LIntToPointer(Dec, bufHolder, sizeHolder);
				Buf = bufHolder[0];
				idx = sizeHolder[0];
				status = 0;
			}
		}
		finally
		{
			// Every TLInt goes back through the shared holder to LDestroy.
			tempLocalBigInteger3[0] = M;
			SBMath.LDestroy(tempLocalBigInteger3);
			M = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = D;
			SBMath.LDestroy(tempLocalBigInteger3);
			D = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = P;
			SBMath.LDestroy(tempLocalBigInteger3);
			P = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Q;
			SBMath.LDestroy(tempLocalBigInteger3);
			Q = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = dP;
			SBMath.LDestroy(tempLocalBigInteger3);
			dP = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = dQ;
			SBMath.LDestroy(tempLocalBigInteger3);
			dQ = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = qInv;
			SBMath.LDestroy(tempLocalBigInteger3);
			qInv = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = M1;
			SBMath.LDestroy(tempLocalBigInteger3);
			M1 = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = M2;
			SBMath.LDestroy(tempLocalBigInteger3);
			M2 = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Enc;
			SBMath.LDestroy(tempLocalBigInteger3);
			Enc = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Dec;
			SBMath.LDestroy(tempLocalBigInteger3);
			Dec = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Tmp;
			SBMath.LDestroy(tempLocalBigInteger3);
			Tmp = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = VI;
			SBMath.LDestroy(tempLocalBigInteger3);
			VI = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = VF;
			SBMath.LDestroy(tempLocalBigInteger3);
			VF = tempLocalBigInteger3[0];
		}
		if (status == 0)
		{
			// Buf is cut to the reported length, then to its last ModVal.length bytes if it is
			// longer.
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[idx], false, true);
			// The modulus content length here includes any leading zero byte stored in the blob.
			int PublicModulusSize = ModVal != null?ModVal.length : 0;
			if (PublicModulusSize < idx)
			{
				SBUtils.Move(Buf, idx - PublicModulusSize, Buf, 0, PublicModulusSize);
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[PublicModulusSize], false, true);
			}
			// strip PKCS#1 block type 1/2 padding
			if ((Buf != null?Buf.length : 0) >= 11 && (Buf[0] & 0xFF) == 0)
			{
				// Only 00 02 and 00 01 blocks of at least 11 bytes are accepted; this overload
				// handles no 0x60 ... 0xBC form.
				if ((Buf[1] & 0xFF) == 2 || (Buf[1] & 0xFF) == 1)
				{
					idx = 2;
					// Scans from index 2 for the zero separator, stopping at the end of Buf when
					// there is none.
					while ((Buf != null?Buf.length : 0) > idx)
					{
						if ((Buf[idx] & 0xFF) == 0)
						{
							break;
						}
						idx++;
					}
					// at least eight padding bytes and a zero separator are required
					if (idx < 10 || idx >= (Buf != null?Buf.length : 0))
					{
						result = false;
					}
					else
					{
						// Returns the bytes after the separator; with the separator at 111 in a
						// 128-byte block, that is 16 bytes.
						SBUtils.Move(Buf, idx + 1, OutBuffer[0], 0, (Buf != null?Buf.length : 0) - idx - 1);
						OutSize[0] = (Buf != null?Buf.length : 0) - idx - 1;
						result = true;
					}
				}
				else
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		// False for any status other than 0, too short a block, an unknown block type, or a
		// missing or early separator.
		return result;
	}


/**
 * Reads the modulus, public exponent and private exponent from a private key blob: one SEQUENCE
 * (tag 48) of 4 to 9 primitive INTEGERs, the first being a one-byte zero version. Once the
 * structure is valid, the three content lengths are reported back. The bytes are copied with Move
 * only when every caller capacity is large enough, so callers can pass zero capacities first to
 * learn the sizes. Contents are copied as stored, so a leading zero sign byte is kept.
 */
public static final boolean DecodePrivateKey(byte[] Buffer, byte[][] PublicModulus, 
	int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] 
	PrivateExponent, int[] PrivateExponentSize)
	{
		boolean result = false;
		TElASN1ConstrainedTag EncodedKey;
		TElASN1ConstrainedTag CTag;
		byte[] TV = new byte[0];
		// EncodedKey is freed in the finally block on every exit, including the early returns
		// inside the loop.
		EncodedKey = new TElASN1ConstrainedTag();
		try
		{
			// The first top-level element must be a constrained SEQUENCE; any further top-level
			// elements are ignored.
			if (EncodedKey.LoadFromBuffer(Buffer) && EncodedKey.GetCount() >= 1 && (EncodedKey.GetField(0).GetTagId() & 0xFF) == 48 && EncodedKey.GetField(0).GetIsConstrained())
			{
				CTag = (TElASN1ConstrainedTag)EncodedKey.GetField(0);
				// Four to nine fields are accepted, so a blob holding only version, modulus and
				// both exponents parses here.
				if (CTag.GetCount() < 4 || CTag.GetCount() > 9)
				{
					result = false;
				}
				else
				{
					int idx = 0;
					// The count is at least 4 here, so this test holds, and idx steps back to -1
					// so that the loop's pre-increment visits every field from 0 to count - 1.
					if (CTag.GetCount() - 1 >= idx)
					{
						idx--;
						do
						{
							idx++;
							// Every field must be a primitive INTEGER (tag 2); the first that is
							// not returns false.
							if (((CTag.GetField(idx).GetTagId() & 0xFF) != 2) || CTag.GetField(idx).GetIsConstrained())
							{
								result = false;
								return result;
							}
						} while (CTag.GetCount() - 1 > idx);
					}
					// version must be 0
					TV = ((TElASN1SimpleTag)CTag.GetField(0)).GetContent();
					// The content must be exactly one byte long and equal to 0, so a longer zero
					// such as 00 00 is refused.
					if ((TV != null?TV.length : 0) != 1 || (TV[0] & 0xFF) != 0)
					{
						return false;
					}
					// Success requires each of the three contents to fit its capacity; a too-small
					// buffer still gets its size reported below.
					if ((((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0) <= PublicModulusSize[0] &&
						(((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0) <= PublicExponentSize[0] &&
						(((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0) <= PrivateExponentSize[0])
					{
						result = true;
					}
					else
					{
						result = false;
					}
					// Sizes are written in every valid case, after the fit test, so false with
					// non-zero sizes tells the caller which capacities to retry with.
					PublicModulusSize[0] = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0;
					PublicExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0;
					PrivateExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0;
					if (result)
					{
						// Move copies into the caller's existing arrays, which must be at least as
						// long as the capacities claimed.
						SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(1)).GetContent(), 0, PublicModulus[0], 0, PublicModulusSize[0]);
						SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(2)).GetContent(), 0, PublicExponent[0], 0, PublicExponentSize[0]);
						SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(3)).GetContent(), 0, PrivateExponent[0], 0, PrivateExponentSize[0]);
					}
				}
			}
			else
			{
				result = false;
			}
		}
		finally
		{
			SBUtils.FreeAndNil(new Object[] { EncodedKey });
		}
		return result;
	}


	/**
	 * Reads all eight values of a nine-field private key blob. The top-level SEQUENCE must have
	 * exactly nine primitive INTEGER fields and a one-byte zero version. Once the structure is
	 * valid, each content length is reported in its size array, and the eight contents are copied
	 * with Move only if every one fits its capacity. IsValidKey and PerformExponentiation call it
	 * first with zero capacities to learn the sizes.
	 */
	public static final boolean DecodePrivateKey(byte[] Buffer, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] E1, int[] E1Size, byte[][] E2, int[] E2Size, byte[][] U, int[] USize) {
		byte[] TV = new byte[0];
		TElASN1ConstrainedTag EncodedKey = null;
		TElASN1ConstrainedTag CTag = null;
		boolean result = false;
		EncodedKey = new TElASN1ConstrainedTag();
		try {
			// Each failed structural test returns false directly; the finally block still frees
			// EncodedKey.
			if (!EncodedKey.LoadFromBuffer(Buffer)) {
				result = false;
				return result;
			}
			// The first element must be a constrained SEQUENCE (tag 48).
			if ((EncodedKey.GetCount() < 1) || ((EncodedKey.GetField(0).GetTagId() & 0xFF) != 48) || !(EncodedKey.GetField(0).GetIsConstrained())) {
				result = false;
				return result;
			}
			CTag = (TElASN1ConstrainedTag)EncodedKey.GetField(0);
			// Unlike the three-value overload, this one requires exactly nine fields.
			if (CTag.GetCount() != 9) {
				result = false;
				return result;
			}
			// Fields 0 to 8 must all be primitive INTEGERs.
			for (int i = 0; i <= 8; i++) {
				if ((CTag.GetField(i).GetTagId() & 0xFF) != 2 || CTag.GetField(i).GetIsConstrained()) {
					result = false;
					return result;
				}
			}
			TV = ((TElASN1SimpleTag)CTag.GetField(0)).GetContent();
			// The version must be one byte equal to 0.
			if (((TV != null ? TV.length : 0) != 1) || ((TV[0] & 0xFF) != 0)) {
				result = false;
				return result;
			}
			// The required sizes are reported back even when the caller's buffers are too small
			result = (((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0) <= PublicModulusSize[0] && (((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0) <= PublicExponentSize[0] && (((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0) <= PrivateExponentSize[0] && (((TElASN1SimpleTag)CTag.GetField(4)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(4)).GetContent().length : 0) <= PSize[0] && (((TElASN1SimpleTag)CTag.GetField(5)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(5)).GetContent().length : 0) <= QSize[0] && (((TElASN1SimpleTag)CTag.GetField(6)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(6)).GetContent().length : 0) <= E1Size[0] && (((TElASN1SimpleTag)CTag.GetField(7)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(7)).GetContent().length : 0) <= E2Size[0] && (((TElASN1SimpleTag)CTag.GetField(8)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(8)).GetContent().length : 0) <= USize[0];
			// All eight sizes are overwritten with the stored lengths, whether or not they fit.
			PublicModulusSize[0] = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0;
			PublicExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0;
			PrivateExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0;
			PSize[0] = ((TElASN1SimpleTag)CTag.GetField(4)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(4)).GetContent().length : 0;
			QSize[0] = ((TElASN1SimpleTag)CTag.GetField(5)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(5)).GetContent().length : 0;
			E1Size[0] = ((TElASN1SimpleTag)CTag.GetField(6)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(6)).GetContent().length : 0;
			E2Size[0] = ((TElASN1SimpleTag)CTag.GetField(7)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(7)).GetContent().length : 0;
			USize[0] = ((TElASN1SimpleTag)CTag.GetField(8)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(8)).GetContent().length : 0;
			// Copies happen only when all eight values fit, never partially.
			if (result) {
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(1)).GetContent(), 0, PublicModulus[0], 0, PublicModulusSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(2)).GetContent(), 0, PublicExponent[0], 0, PublicExponentSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(3)).GetContent(), 0, PrivateExponent[0], 0, PrivateExponentSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(4)).GetContent(), 0, P[0], 0, PSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(5)).GetContent(), 0, Q[0], 0, QSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(6)).GetContent(), 0, E1[0], 0, E1Size[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(7)).GetContent(), 0, E2[0], 0, E2Size[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(8)).GetContent(), 0, U[0], 0, USize[0]);
			}
		} finally {
			// EncodedKey goes through a holder so that FreeAndNil can clear the reference.
			Object[] os = new Object[] {EncodedKey};
			SBUtils.FreeAndNil(os);
			EncodedKey = (TElASN1ConstrainedTag)os[0];
		}
		return result;
	}

	
	/**
	 * Encodes a nine-field private key blob: a SEQUENCE (tag 48) holding version 0 followed by the
	 * modulus, public exponent, private exponent, both primes, both exponents and the coefficient.
	 * Each value is written as an INTEGER by SBASN1Tree.asymWriteInteger. The result is
	 * SaveToBuffer's outcome, with OutBuffer and OutSize passed straight through.
	 */
	public static final boolean EncodePrivateKey(byte[] PublicModulus, byte[] PublicExponent, byte[] PrivateExponent, byte[] Prime1, byte[] Prime2, byte[] Exponent1, byte[] Exponent2, byte[] Coef, byte[][] OutBuffer, int[] OutSize) {
		boolean result = false;
		TElASN1ConstrainedTag Tag = null;
		TElASN1SimpleTag STag = null;
		Tag = new TElASN1ConstrainedTag();
		// The version INTEGER is added before the try block; the tag tree is freed in the finally
		// block.
		Tag.SetTagId((byte)48);
		STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
		STag.SetTagId((byte)2);
		// The version content is a single zero byte.
		STag.SetContent(SBUtils.GetBufferTypeFromByte((byte)(0)));
		try {
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			// Field order matches what DecodePrivateKey and the blob readers expect: modulus at 1,
			// exponents at 2 and 3, primes at 4 and 5, CRT exponents at 6 and 7, coefficient at 8.
			SBASN1Tree.asymWriteInteger(STag, PublicModulus);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, PublicExponent);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, PrivateExponent);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Prime1);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Prime2);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Exponent1);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Exponent2);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Coef);
			// SaveToBuffer decides success and reports the encoded size through OutSize.
			result = Tag.SaveToBuffer(OutBuffer, OutSize);
		} finally {
			Object[] os = new Object[] {Tag};
			SBUtils.FreeAndNil(os);
			Tag = (TElASN1ConstrainedTag)os[0];
		}
		return result;
	}

	
	public static final boolean IsValidKey(byte[] Blob) {
		
		int[] MSize = new int[] {0};
		int[] ESize = new int[] {0};
		int[] DSize = new int[] {0};
		int[] PSize = new int[] {0};
		int[] QSize = new int[] {0};
		int[] E1Size = new int[] {0};
		int[] E2Size = new int[] {0};
		int[] USize = new int[] {0};
		TLInt[] LM = new TLInt[1];
		TLInt[] LE = new TLInt[1];
		TLInt[] LD = new TLInt[1];
		TLInt[] LP = new TLInt[1];
		TLInt[] LQ = new TLInt[1];
		TLInt[] LTmp = new TLInt[1];
		boolean result = false;
		byte[] M = new byte[0];
		byte[] E = new byte[0];
		byte[] D = new byte[0];
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] E1 = new byte[0];
		byte[] E2 = new byte[0];
		byte[] U = new byte[0];
		M = new byte[0];
		E = new byte[0];
		D = new byte[0];
		P = new byte[0];
		Q = new byte[0];
		E1 = new byte[0];
		E2 = new byte[0];
		U = new byte[0];
		// First pass only queries the component sizes
		DecodePrivateKey(Blob, new byte[][] {M}, MSize, new byte[][] {E}, ESize, new byte[][] {D}, DSize, new byte[][] {P}, PSize, new byte[][] {Q}, QSize, new byte[][] {E1}, E1Size, new byte[][] {E2}, E2Size, new byte[][] {U}, USize);
		if ((MSize[0] <= 0) || (ESize[0] <= 0) || (DSize[0] <= 0) || (PSize[0] <= 0) || (QSize[0] <= 0)) {
			result = false;
			return result;
		}
		M = (byte[])system.fpc_setlength_dynarr_generic(M, new byte[MSize[0]], false, true);
		E = (byte[])system.fpc_setlength_dynarr_generic(E, new byte[ESize[0]], false, true);
		D = (byte[])system.fpc_setlength_dynarr_generic(D, new byte[DSize[0]], false, true);
		P = (byte[])system.fpc_setlength_dynarr_generic(P, new byte[PSize[0]], false, true);
		Q = (byte[])system.fpc_setlength_dynarr_generic(Q, new byte[QSize[0]], false, true);
		E1 = (byte[])system.fpc_setlength_dynarr_generic(E1, new byte[E1Size[0]], false, true);
		E2 = (byte[])system.fpc_setlength_dynarr_generic(E2, new byte[E2Size[0]], false, true);
		U = (byte[])system.fpc_setlength_dynarr_generic(U, new byte[USize[0]], false, true);
		result = DecodePrivateKey(Blob, new byte[][] {M}, MSize, new byte[][] {E}, ESize, new byte[][] {D}, DSize, new byte[][] {P}, PSize, new byte[][] {Q}, QSize, new byte[][] {E1}, E1Size, new byte[][] {E2}, E2Size, new byte[][] {U}, USize);
		if (!result) {
			result = false;
			return result;
		}
		SBMath.LCreate(LD);
		SBMath.LCreate(LE);
		SBMath.LCreate(LP);
		SBMath.LCreate(LQ);
		SBMath.LCreate(LM);
		SBMath.LCreate(LTmp);
		try {
			SBUtils.PointerToLInt(LP, P);
			SBUtils.PointerToLInt(LQ, Q);
			if (!SBMath.LIsPrime(LP[0], (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false) || !SBMath.LIsPrime(LQ[0], (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false)) {
				result = false;
				return result;
			}
			SBUtils.PointerToLInt(LM, M);
			SBMath.LMult(LP[0], LQ[0], LTmp);
			if (!SBMath.LEqual(LTmp[0], LM[0])) {
				result = false;
				return result;
			}
			SBUtils.PointerToLInt(LD, D);
			SBUtils.PointerToLInt(LE, E);
			SBMath.LDec(LP);
			SBMath.LDec(LQ);
			// d * e mod ((p - 1) * (q - 1)) must equal 1
			SBMath.LMult(LP[0], LQ[0], LTmp);
			SBMath.LMult(LD[0], LE[0], LM);
			SBMath.LMod(LM[0], LTmp[0], LP);
			SBMath.LDec(LP);
			result = SBMath.LNull(LP[0]);
		} finally {
			SBMath.LDestroy(LD);
			SBMath.LDestroy(LE);
			SBMath.LDestroy(LP);
			SBMath.LDestroy(LQ);
			SBMath.LDestroy(LM);
			SBMath.LDestroy(LTmp);
		}
		return result;
	}


    // ASN.1 tags used below: 48 SEQUENCE, 3 BIT STRING, 6 OBJECT IDENTIFIER, 2 INTEGER, 5 NULL
    public static final boolean DecodePublicKey(byte[] Buffer, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] AlgID, boolean InnerValuesOnly)
    {
        boolean result = false;
        TElASN1ConstrainedTag Tag = null;
        TElASN1ConstrainedTag CTag = null;
        byte[] Buf = new byte[0];
        TElASN1ConstrainedTag InnerTag = null;
        int RealMSize = 0;
        int RealESize = 0;
        result = false;
        if ( !InnerValuesOnly )
        {
            Tag = new TElASN1ConstrainedTag();
            try
            {
                if ( Tag.LoadFromBuffer(Buffer, 0, Buffer != null ? Buffer.length : 0) && Tag.GetCount() == 1 &&  (Tag.GetField(0).CheckType((byte)48, true) ))
                {
                    CTag = (TElASN1ConstrainedTag)(Tag.GetField(0));
                    if ( CTag.GetCount() != 2 ||  (!CTag.GetField(0).CheckType((byte)48, true)) ||  (!CTag.GetField(1).CheckType((byte)3, false)) ||  (!((TElASN1ConstrainedTag)(CTag.GetField(0))).GetField(0).CheckType((byte)6, false)) ||  (!SBUtils.CompareContent( (( TElASN1SimpleTag    )(( TElASN1ConstrainedTag    )(CTag.GetField(0))).GetField(0)).GetContent(), TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION) )) )
                    {
                        return result;
                    }
                }
                else
                {
                    return result;
                }

                AlgID[0] = (( TElASN1SimpleTag    )(( TElASN1ConstrainedTag    )(CTag.GetField(0))).GetField(0)).GetContent();
                Buf = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                Buf = SBStrUtils.Copy(Buf, 1, (Buf != null ? Buf.length : 0) - 1);
                InnerTag = new TElASN1ConstrainedTag();
                try
                {
                    if ( !InnerTag.LoadFromBuffer(Buf) || InnerTag.GetCount() != 1 ||  (!InnerTag.GetField(0).CheckType((byte)48, true)) )
                    {
                        return result;
                    }

                    CTag = (TElASN1ConstrainedTag)(InnerTag.GetField(0));
                    if ( CTag.GetCount() != 2 ||  (!CTag.GetField(0).CheckType((byte)2, false)) ||  (!CTag.GetField(1).CheckType((byte)2, false)) )
                    {
                        return result;
                    }

                    byte[] ModulusContent = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                    RealMSize =  ModulusContent != null ? ModulusContent.length : 0;
                    byte[] ExponentContent = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                    RealESize =  ExponentContent != null ? ExponentContent.length : 0;
                    if ( PublicModulusSize[0] < RealMSize || PublicExponentSize[0] < RealESize )
                    {
                        PublicModulusSize[0] = RealMSize;
                        PublicExponentSize[0] = RealESize;
                        return result;
                    }

                    Buf = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                    PublicModulusSize[0] =  Buf != null ? Buf.length : 0;
                    SBUtils.Move(Buf, 0, PublicModulus[0], 0, PublicModulusSize[0]);
                    Buf = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                    PublicExponentSize[0] =  Buf != null ? Buf.length : 0;
                    SBUtils.Move(Buf, 0, PublicExponent[0], 0, PublicExponentSize[0]);
                    result = true;
                }
                finally
                {
                    Object[] os = new Object[] { InnerTag };
                    SBUtils.FreeAndNil(os);
                    InnerTag = (TElASN1ConstrainedTag)os[0];
                }

            }
            finally
            {
                Object[] os = new Object[] { Tag };
                SBUtils.FreeAndNil(os);
                Tag = (TElASN1ConstrainedTag)os[0];
            }

        }
        else
        {
            InnerTag = new TElASN1ConstrainedTag();
            try
            {
                if ( !InnerTag.LoadFromBuffer(Buffer) || InnerTag.GetCount() != 1 ||  (!InnerTag.GetField(0).CheckType((byte)48, true)) )
                {
                    return result;
                }

                CTag = (TElASN1ConstrainedTag)(InnerTag.GetField(0));
                if ( CTag.GetCount() != 2 ||  (!CTag.GetField(0).CheckType((byte)2, false)) ||  (!CTag.GetField(1).CheckType((byte)2, false)) )
                {
                    return result;
                }

                byte[] ModulusContent = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                RealMSize =  ModulusContent != null ? ModulusContent.length : 0;
                byte[] ExponentContent = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                RealESize =  ExponentContent != null ? ExponentContent.length : 0;
                if ( PublicModulusSize[0] < RealMSize || PublicExponentSize[0] < RealESize )
                {
                    PublicModulusSize[0] = RealMSize;
                    PublicExponentSize[0] = RealESize;
                    return result;
                }

                Buf = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                PublicModulusSize[0] =  Buf != null ? Buf.length : 0;
                SBUtils.Move(Buf, 0, PublicModulus[0], 0, PublicModulusSize[0]);
                Buf = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                PublicExponentSize[0] =  Buf != null ? Buf.length : 0;
                SBUtils.Move(Buf, 0, PublicExponent[0], 0, PublicExponentSize[0]);
                result = true;
            }
            finally
            {
                Object[] os = new Object[] { InnerTag };
                SBUtils.FreeAndNil(os);
                InnerTag = (TElASN1ConstrainedTag)os[0];
            }

        }

        return result;
    }


    public static final boolean EncodePublicKey(byte[] PublicModulus, byte[] PublicExponent, byte[] AlgID, byte[][] OutBuffer, int[] OutSize, boolean InnerValuesOnly)
    {
        boolean result = false;
        byte[] Buf = new byte[0];
        TElASN1ConstrainedTag Tag = null;
        TElASN1SimpleTag SimpleTag = null;
        TElASN1ConstrainedTag InnerTag = null;
        byte[][] BufHolder = null;
        int[] BufSize = null;
        result = false;
        Buf = new byte[0];
        if ( !InnerValuesOnly )
        {
            Tag = new TElASN1ConstrainedTag();
            try
            {
                Tag.SetTagId((byte)48);
                InnerTag = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
                InnerTag.SetTagId((byte)48);
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)6);
                SimpleTag.SetContent(AlgID);
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)5);
                SimpleTag.SetContent(SBUtils.EmptyBuffer());
                InnerTag = new TElASN1ConstrainedTag();
                InnerTag.SetTagId((byte)48);
                try
                {
                    SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                    SimpleTag.SetTagId((byte)2);
                    SimpleTag.SetContent(FormatIntegerValue(PublicModulus));
                    SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                    SimpleTag.SetTagId((byte)2);
                    SimpleTag.SetContent(FormatIntegerValue(PublicExponent));
                    BufHolder = new byte[][] { Buf };
                    BufSize = new int[] { 0 };
                    // the first pass only reports the needed size
                    InnerTag.SaveToBuffer(BufHolder, BufSize);
                    Buf = BufHolder[0];
                    Buf = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(Buf, new byte[(int)BufSize[0]], false, true);
                    BufHolder[0] = Buf;
                    if ( !InnerTag.SaveToBuffer(BufHolder, BufSize) )
                    {
                        return result;
                    }

                    Buf = BufHolder[0];
                    Buf = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(Buf, new byte[(int)BufSize[0]], false, true);
                    Buf = SBUtils.SBConcatBuffers(SBUtils.GetBufferTypeFromByte((byte)0), Buf); /* 0 bits of bit string */
                }
                finally
                {
                    Object[] os = new Object[] { InnerTag };
                    SBUtils.FreeAndNil(os);
                    InnerTag = (TElASN1ConstrainedTag)os[0];
                }

                SimpleTag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
                SimpleTag.SetTagId((byte)3);
                SimpleTag.SetContent(SBUtils.CloneBuffer(Buf));
                result = Tag.SaveToBuffer(OutBuffer, OutSize);
            }
            finally
            {
                Object[] os = new Object[] { Tag };
                SBUtils.FreeAndNil(os);
                Tag = (TElASN1ConstrainedTag)os[0];
            }

        }
        else
        {
            InnerTag = new TElASN1ConstrainedTag();
            InnerTag.SetTagId((byte)48);
            try
            {
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)2);
                SimpleTag.SetContent(FormatIntegerValue(PublicModulus));
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)2);
                SimpleTag.SetContent(FormatIntegerValue(PublicExponent));
                result = InnerTag.SaveToBuffer(OutBuffer, OutSize);
            }
            finally
            {
                Object[] os = new Object[] { InnerTag };
                SBUtils.FreeAndNil(os);
                InnerTag = (TElASN1ConstrainedTag)os[0];
            }

        }

        return result;
    }


    public static final boolean EncryptOAEP(byte[] InBuffer, int InStartIndex, int InSize, byte[] PublicModulus, int PublicModulusStartIndex, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStartIndex, int PublicExponentSize, byte[] Salt, int SaltStartIndex, int SaltSize, int HashAlg, byte[] OutBuffer, int OutStartIndex, int[] OutSize)
    {
        boolean result = false;
        int hLen = 0;
        byte[] Hash = new byte[0];
        byte[] PS = new byte[0];
        byte[] DataBlock = new byte[0];
        byte[] Seed = new byte[0];
        byte[] DataMask = new byte[0];
        byte[] SeedMask = new byte[0];
        byte[] EncSource = new byte[0];
        TElHashFunction HashFunction = null;
        int I = 0;
        int J = 0;
        result = false;
        hLen = SBUtils.GetDigestSizeBits(HashAlg);
        if ( hLen == -1 )
        {
            return result;
        }

        DataMask = new byte[0];
        SeedMask = new byte[0];
        hLen = hLen >>> 3; // number of octets in output of digest algorithm
        I = PublicModulusStartIndex;
        while (PublicModulusSize > 0 &&  (PublicModulus[I]  & 0xff) == 0)
        {
            ++I;
            --PublicModulusSize;
        }

        PublicModulusStartIndex = I;
        if ( PublicModulusSize - (hLen << 1) - 2 < InSize )
        {
            return result;
        }

        if ( OutSize[0] < PublicModulusSize )
        {
            OutSize[0] = PublicModulusSize;
            return result;
        }

        HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider)null);
        HashFunction.Update(Salt, SaltStartIndex, SaltSize);
        Hash = HashFunction.Finish();
        Object[] os = new Object[] { HashFunction };
        SBUtils.FreeAndNil(os);
        HashFunction = (TElHashFunction)os[0];
        PS = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(PS,  new byte[(int)(PublicModulusSize - InSize - (hLen << 1) - 2)], false, true);
        SBUtils.ZeroMemory(PS, 0, PublicModulusSize - InSize - (hLen << 1) - 2);
        DataBlock = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(DataBlock,  new byte[(int)(hLen + PublicModulusSize - InSize - (hLen << 1) - 2 + InSize + 1)], false, true);
        SBUtils.Move(Hash, 0, DataBlock, 0, hLen);
        SBUtils.Move(PS, 0, DataBlock, hLen, PublicModulusSize - InSize - (hLen << 1) - 2);
        DataBlock[hLen + PublicModulusSize - InSize - (hLen << 1) - 2] = (byte)(1);
        SBUtils.Move(InBuffer, InStartIndex, DataBlock, hLen + PublicModulusSize - InSize - (hLen << 1) - 2 + 1, InSize);
        Seed = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(Seed,  new byte[(int)(hLen)], false, true);
        // retry with a fresh seed until the masked seed does not start with a zero byte
        while (true)
        {
            SBRandom.SBRndGenerate(Seed, 0, hLen);
            DataMask = MGF1(Seed, 0, hLen, PublicModulusSize - hLen - 1, HashAlg);
            for (I = 0; I < DataBlock.length; I = I + 1 )
            {
                DataBlock[I] = (byte)( (DataMask[I]  & 0xff) ^  (DataBlock[I]  & 0xff) );
            }

            SeedMask = MGF1(DataBlock, 0,  DataBlock != null ? DataBlock.length : 0, hLen, HashAlg);
            for (I = 0; I < Seed.length; I = I + 1 )
            {
                Seed[I] = (byte)( (SeedMask[I]  & 0xff) ^  (Seed[I]  & 0xff) );
            }

            if ( (Seed[0]  & 0xff) == 0 )
            {
                // undo the data block masking before the next attempt
                for (J = 0; J < DataBlock.length; J = J + 1 )
                {
                    DataBlock[J] = (byte)( (DataMask[J]  & 0xff) ^  (DataBlock[J]  & 0xff) );
                }

            }

            if ( (Seed[0]  & 0xff) != 0 )
            {
                break;
            }

        }

        EncSource = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(EncSource,  new byte[(int)(PublicModulusSize)], false, true);
        EncSource[0] = 0;
        SBUtils.Move(Seed, 0, EncSource, 1, hLen);
        SBUtils.Move(DataBlock, 0, EncSource, hLen + 1,  DataBlock != null ? DataBlock.length : 0);
        result = PerformExponentiation(PublicModulus, PublicModulusStartIndex, PublicModulusSize, PublicExponent, PublicExponentStartIndex, PublicExponentSize, EncSource, 0,  EncSource != null ? EncSource.length : 0, OutBuffer, OutStartIndex, OutSize, null);
        return result;
    }


   public static final boolean DecryptOAEP(byte[] InBuffer, int InStartIndex, int InSize, byte[] PublicModulus, int PublicModulusStartIndex, int PublicModulusSize, byte[] PrivateExponent, int PrivateExponentStartIndex, int PrivateExponentSize, byte[] Salt, int SaltStartIndex, int SaltSize, int HashAlg, byte[] OutBuffer, int OutStartIndex, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
      boolean Result = false;
      int Ptr = 0;
      int DecSize = 0;
      byte[] DecBuffer = new byte[0];
      int Size = 0;
      TElHashFunction HashFunction = null;
      byte[] Hash = new byte[0];
      byte[] Seed = new byte[0];
      byte[] DataBlock = new byte[0];
      byte[] DataMask = new byte[0];
      byte[] SeedMask = new byte[0];
      byte[] MsgHash = new byte[0];
      int HLen = SBUtils.GetDigestSizeBits(HashAlg);
      if (HLen != -1) {
         HLen >>>= 3;
         if (PublicModulusSize - (HLen << 1) - 2 <= OutSize[0]) {
            while (PublicModulusSize > 0 && (PublicModulus[PublicModulusStartIndex] & 255) == 0) {
               ++PublicModulusStartIndex;
               --PublicModulusSize;
            }

            while (InSize > 0 && (InBuffer[InStartIndex] & 255) == 0) {
               ++InStartIndex;
               --InSize;
            }

            if (PublicModulusSize >= InSize && (HLen << 1) + 2 <= PublicModulusSize) {
               DecSize = (PublicModulusSize - 1 >>> 2) + 1 << 2;
               DecBuffer = new byte[DecSize];
               int[] DecSizeRef = new int[]{DecSize};
               PerformExponentiation(PublicModulus, PublicModulusStartIndex, PublicModulusSize, PrivateExponent, PrivateExponentStartIndex, PrivateExponentSize, InBuffer, InStartIndex, InSize, DecBuffer, 0, DecSizeRef, AntiTimingParams);
               DecSize = DecSizeRef[0];
               if (DecSize > 0 && (DecBuffer[Ptr] & 255) == 0) {
                  --DecSize;
                  ++Ptr;
               }

               if (PublicModulusSize - 1 >= DecSize) {
                  HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider) null);
                  HashFunction.Update(Salt, SaltStartIndex, SaltSize);
                  Hash = HashFunction.Finish();
                  Object[] HashFunctionRef = new Object[]{HashFunction};
                  SBUtils.FreeAndNil(HashFunctionRef);
                  HashFunction = (TElHashFunction) HashFunctionRef[0];
                  Seed = new byte[HLen];
                  SBUtils.Move(DecBuffer, Ptr, Seed, 0, HLen);
                  Ptr += HLen;
                  DataBlock = new byte[PublicModulusSize - HLen - 1];
                  SBUtils.Move(DecBuffer, Ptr, DataBlock, 0, DataBlock.length);
                  SeedMask = MGF1(DataBlock, 0, DataBlock.length, HLen, HashAlg);

                  int I;
                  for(I = 0; I <= HLen - 1; ++I) {
                     Seed[I] = (byte)((Seed[I] & 255) ^ (SeedMask[I] & 255));
                  }

                  DataMask = MGF1(Seed, 0, HLen, DataBlock.length, HashAlg);

                  for(I = 0; I <= DataBlock.length - 1; ++I) {
                     DataBlock[I] = (byte)((DataBlock[I] & 255) ^ (DataMask[I] & 255));
                  }

                  MsgHash = new byte[HLen];
                  SBUtils.Move(DataBlock, 0, MsgHash, 0, HLen);
                  if (!SBUtils.CompareMem(MsgHash, 0, Hash, 0, HLen)) {
                     return Result;
                  }

                  Ptr = HLen;
                  Size = DataBlock.length - HLen;

                  // skip the zero padding up to the 0x01 separator
                  while(Size > 0 && (DataBlock[Ptr] & 255) == 0) {
                     --Size;
                     ++Ptr;
                  }

                  if (Size == 0 || (DataBlock[Ptr] & 255) != 1) {
                     return Result;
                  }

                  --Size;
                  ++Ptr;
                  OutSize[0] = Size;
                  SBUtils.Move(DataBlock, Ptr, OutBuffer, OutStartIndex, OutSize[0]);
                  Result = true;
               }
            }

            return Result;
         }

         // output buffer too small: report the size needed
         OutSize[0] = PublicModulusSize - (HLen << 1) - 2;
      }

      return Result;
   }


   public static final boolean DecryptOAEP(byte[] InBuffer, int InStartIndex, int InSize, byte[] Blob, int BlobStartIndex, int BlobSize, byte[] Salt, int SaltStartIndex, int SaltSize, int HashAlg, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
      boolean Result = false;
      byte[] PublicModulus = new byte[0];
      int PublicModulusSize = 0;
      byte[] E = new byte[0];
      int ESize = 0;
      byte[] D = new byte[0];
      int DSize = 0;
      int Ptr = 0;
      byte[] DecBuffer = new byte[0];
      int DecSize = 0;
      int Size = 0;
      TElHashFunction HashFunction = null;
      byte[] Hash = new byte[0];
      byte[] Seed = new byte[0];
      byte[] DataBlock = new byte[0];
      byte[] DataMask = new byte[0];
      byte[] SeedMask = new byte[0];
      byte[] MsgHash = new byte[0];
      int HLen = SBUtils.GetDigestSizeBits(HashAlg);
      if (HLen != -1) {
         HLen >>>= 3;
         // first pass only obtains the component sizes
         int[] ModulusSizeRef = new int[]{PublicModulusSize};
         byte[][] ModulusRef = new byte[][]{PublicModulus};
         byte[][] ERef = new byte[][]{E};
         byte[][] DRef = new byte[][]{D};
         int[] ESizeRef = new int[]{ESize};
         int[] DSizeRef = new int[]{DSize};
         DecodePrivateKey(SBUtils.CloneBuffer(Blob, BlobStartIndex, BlobSize), ModulusRef, ModulusSizeRef, ERef, ESizeRef, DRef, DSizeRef);
         PublicModulusSize = ModulusSizeRef[0];
         PublicModulus = ModulusRef[0];
         ESize = ESizeRef[0];
         E = ERef[0];
         DSize = DSizeRef[0];
         D = DRef[0];
         if (PublicModulusSize > 0 && ESize > 0 && DSize > 0) {
            if (PublicModulusSize - (HLen << 1) - 2 <= OutSize[0]) {
               PublicModulus = new byte[PublicModulusSize];
               E = new byte[ESize];
               D = new byte[DSize];
               int[] KeyModulusSizeRef = new int[]{PublicModulusSize};
               byte[][] KeyModulusRef = new byte[][]{PublicModulus};
               byte[][] KeyERef = new byte[][]{E};
               byte[][] KeyDRef = new byte[][]{D};
               int[] KeyESizeRef = new int[]{ESize};
               int[] KeyDSizeRef = new int[]{DSize};
               DecodePrivateKey(SBUtils.CloneBuffer(Blob, BlobStartIndex, BlobSize), KeyModulusRef, KeyModulusSizeRef, KeyERef, KeyESizeRef, KeyDRef, KeyDSizeRef);
               PublicModulusSize = KeyModulusSizeRef[0];
               PublicModulus = KeyModulusRef[0];
               ESize = KeyESizeRef[0];
               E = KeyERef[0];
               DSize = KeyDSizeRef[0];
               D = KeyDRef[0];

               while(PublicModulusSize > 0 && (PublicModulus[Ptr] & 255) == 0) {
                  ++Ptr;
                  --PublicModulusSize;
               }

               if ((HLen << 1) + 2 > PublicModulusSize) {
                  return Result;
               }

               DecSize = ((PublicModulusSize - 1 >>> 2) + 1 << 2) + 1;
               DecBuffer = new byte[DecSize];
               int[] DecSizeRef = new int[]{DecSize};
               PerformExponentiation(Blob, BlobStartIndex, BlobSize, InBuffer, InStartIndex, InSize, DecBuffer, 0, DecSizeRef, AntiTimingParams);
               DecSize = DecSizeRef[0];
               Ptr = 0;
               if (DecSize > 0 && (DecBuffer[Ptr] & 255) == 0) {
                  --DecSize;
                  ++Ptr;
               }

               if (PublicModulusSize - 1 >= DecSize) {
                  HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider) null);
                  HashFunction.Update(Salt, SaltStartIndex, SaltSize);
                  Hash = HashFunction.Finish();
                  Object[] HashFunctionRef = new Object[]{HashFunction};
                  SBUtils.FreeAndNil(HashFunctionRef);
                  HashFunction = (TElHashFunction) HashFunctionRef[0];
                  Seed = new byte[HLen];
                  SBUtils.Move(DecBuffer, Ptr, Seed, 0, HLen);
                  Ptr += HLen;
                  DataBlock = new byte[PublicModulusSize - HLen - 1];
                  SBUtils.Move(DecBuffer, Ptr, DataBlock, 0, DataBlock.length);
                  SeedMask = MGF1(DataBlock, 0, DataBlock.length, HLen, HashAlg);

                  int I;
                  for(I = 0; I <= HLen - 1; ++I) {
                     Seed[I] = (byte)((Seed[I] & 255) ^ (SeedMask[I] & 255));
                  }

                  DataMask = MGF1(Seed, 0, HLen, DataBlock.length, HashAlg);

                  for(I = 0; I <= DataBlock.length - 1; ++I) {
                     DataBlock[I] = (byte)((DataBlock[I] & 255) ^ (DataMask[I] & 255));
                  }

                  MsgHash = new byte[HLen];
                  SBUtils.Move(DataBlock, 0, MsgHash, 0, HLen);
                  if (!SBUtils.CompareMem(MsgHash, 0, Hash, 0, HLen)) {
                     return Result;
                  }

                  Ptr = HLen;
                  Size = DataBlock.length - HLen;

                  // skip the zero padding up to the 0x01 separator
                  while(Size > 0 && (DataBlock[Ptr] & 255) == 0) {
                     --Size;
                     ++Ptr;
                  }

                  if (Size == 0 || (DataBlock[Ptr] & 255) != 1) {
                     return Result;
                  }

                  --Size;
                  ++Ptr;
                  OutSize[0] = Size;
                  SBUtils.Move(DataBlock, Ptr, OutBuffer[0], OutStartIndex, OutSize[0]);
                  Result = true;
               }

               return Result;
            }

            // output buffer too small: report the size needed
            OutSize[0] = PublicModulusSize - (HLen << 1) - 2;
         }

         return Result;
      } else {
         return Result;
      }
   }


   public static final boolean EncodePrivateKey(byte[] PublicModulus, byte[] PublicExponent, byte[] PrivateExponent, byte[][] OutBuffer, int[] OutSize) {
      boolean Result = false;
      TElASN1ConstrainedTag Tag = null;
      TElASN1SimpleTag STag = null;
      Tag = new TElASN1ConstrainedTag();
      Tag.SetTagId((byte)48);
      STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
      STag.SetTagId((byte)2);
      STag.SetContent(SBUtils.GetBufferTypeFromByte((byte)0));

      try {
         STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
         SBASN1Tree.asymWriteInteger(STag, PublicModulus);
         STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
         SBASN1Tree.asymWriteInteger(STag, PublicExponent);
         STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
         SBASN1Tree.asymWriteInteger(STag, PrivateExponent);
         int[] SizeRef = new int[]{OutSize[0]};
         byte[][] BufferRef = new byte[][]{OutBuffer[0]};
         Result = Tag.SaveToBuffer(BufferRef, SizeRef);
         OutBuffer[0] = BufferRef[0];
         OutSize[0] = SizeRef[0];
      } finally {
         Object[] TagRef = new Object[]{Tag};
         SBUtils.FreeAndNil(TagRef);
         Tag = (TElASN1ConstrainedTag) TagRef[0];
      }

      return Result;
   }


   public static final boolean SignPSS(byte[] HashValue, int HashValueStart, int HashValueSize, int HashAlgorithm, int SaltSize, byte[] KeyBlob, int KeyBlobStart, int KeyBlobSize, byte[][] Signature, int SignatureStart, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams) {
      boolean Result = false;
      byte[] N = new byte[0];
      int NSize = 0;
      byte[] E = new byte[0];
      int ESize = 0;
      byte[] D = new byte[0];
      int DSize = 0;
      // first pass only obtains the component sizes
      int[] NSizeRef = new int[]{NSize};
      byte[][] NRef = new byte[][]{N};
      byte[][] ERef = new byte[][]{E};
      byte[][] DRef = new byte[][]{D};
      int[] ESizeRef = new int[]{ESize};
      int[] DSizeRef = new int[]{DSize};
      DecodePrivateKey(SBUtils.CloneBuffer(KeyBlob, KeyBlobStart, KeyBlobSize), NRef, NSizeRef, ERef, ESizeRef, DRef, DSizeRef);
      NSize = NSizeRef[0];
      N = NRef[0];
      ESize = ESizeRef[0];
      E = ERef[0];
      DSize = DSizeRef[0];
      D = DRef[0];
      if (NSize > 0 && ESize > 0 && DSize > 0) {
         N = new byte[NSize];
         E = new byte[ESize];
         D = new byte[DSize];
         byte[][] KeyNRef = new byte[][]{N};
         byte[][] KeyERef = new byte[][]{E};
         byte[][] KeyDRef = new byte[][]{D};
         int[] KeyNSizeRef = new int[]{NSize};
         int[] KeyESizeRef = new int[]{ESize};
         int[] KeyDSizeRef = new int[]{DSize};
         boolean Decoded = DecodePrivateKey(SBUtils.CloneBuffer(KeyBlob, KeyBlobStart, KeyBlobSize), KeyNRef, KeyNSizeRef, KeyERef, KeyESizeRef, KeyDRef, KeyDSizeRef);
         N = KeyNRef[0];
         NSize = KeyNSizeRef[0];
         E = KeyERef[0];
         ESize = KeyESizeRef[0];
         D = KeyDRef[0];
         DSize = KeyDSizeRef[0];
         if (Decoded) {
            int[] SignatureSizeRef = new int[]{SignatureSize[0]};
            byte[][] SignatureRef = new byte[][]{Signature[0]};
            Result = SignPSS(HashValue, HashValueStart, HashValueSize, HashAlgorithm, SaltSize, N, 0, NSize, E, 0, ESize, D, 0, DSize, SignatureRef, SignatureStart, SignatureSizeRef, AntiTimingParams);
            Signature[0] = SignatureRef[0];
            SignatureSize[0] = SignatureSizeRef[0];
         }
      }

      return Result;
   }


  public static final boolean SignPSS(byte[] HashValue, int HashValueStart, int HashValueSize, int HashAlgorithm, int SaltSize, byte[] PublicModulus, int PublicModulusStart, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStart, int PublicExponentSize, byte[] PrivateExponent, int PrivateExponentStart, int PrivateExponentSize, byte[][] Signature, int SignatureStart, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams) {
    boolean result = false;
    byte[] EMessage = new byte[0];
    byte[] N;
    N = new byte[0];
    byte[] E;
    E = new byte[0];
    byte[] D;
    D = new byte[0];
    TLInt[] createRef0 = new TLInt[1];
    SBMath.LCreate(createRef0);
    TLInt LN = createRef0[0];
    {
      N = new byte[PublicModulusSize];
      SBUtils.Move(PublicModulus, PublicModulusStart, N, 0, PublicModulusSize);
    }
    {
      TLInt[] fpcTemp0 = new TLInt[1];
      fpcTemp0[0] = LN;
      SBUtils.PointerToLInt(fpcTemp0, N, PublicModulusSize);
      LN = fpcTemp0[0];
    }
    int mBits = SBMath.LBitCount(LN);
    createRef0[0] = LN;
    SBMath.LDestroy(createRef0);
    LN = createRef0[0];
    if (mBits == 0) {
      SignatureSize[0] = 0;
    } else {
      --mBits;
      int EMessageLen = ((mBits + 7) / 8);
      if (EMessageLen > 0 && SignatureSize[0] >= EMessageLen) {
        EMessage = new byte[EMessageLen];
        byte[][] createRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(createRef1, 0);
        createRef1[0] = EMessage;
        int[] createRef2 = new int[1];
        createRef2[0] = EMessageLen;
        boolean fpcTemp1;
        fpcTemp1 = EncodePSS(HashValue, HashValueStart, HashValueSize, HashAlgorithm, SaltSize, mBits, createRef1, 0, createRef2);
        EMessage = createRef1[0];
        EMessageLen = createRef2[0];
        if (fpcTemp1) {
          {
            E = new byte[PublicExponentSize];
            SBUtils.Move(PublicExponent, PublicExponentStart, E, 0, PublicExponentSize);
          }
          {
            D = new byte[PrivateExponentSize];
            SBUtils.Move(PrivateExponent, PrivateExponentStart, D, 0, PrivateExponentSize);
          }
          byte[][] createRef3 = new byte[1][];
          system.fpc_initialize_array_dynarr(createRef3, 0);
          createRef3[0] = Signature[0];
          int[] createRef4 = new int[1];
          createRef4[0] = SignatureSize[0];
          boolean fpcTemp2;
          fpcTemp2 = SignRSASP1(EMessage, EMessageLen, N, PublicModulusSize, E, PublicExponentSize, D, PrivateExponentSize, createRef3, SignatureStart, createRef4, AntiTimingParams);
          Signature[0] = createRef3[0];
          SignatureSize[0] = createRef4[0];
          result = fpcTemp2;
        }
      } else if (EMessageLen > 0) {
        SignatureSize[0] = EMessageLen;
      }
    }
    return result;
  }


  public static final boolean VerifyPSS(byte[] HashValue, int HashValueStart, int HashValueSize, int HashAlgorithm, int SaltSize, byte[] PublicModulus, int PublicModulusStart, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStart, int PublicExponentSize, byte[] Signature, int SignatureStart, int SignatureSize) {
    boolean result = false;
    byte[] EMessage = new byte[0];
    byte[] DB = new byte[0];
    byte[] DBMask = new byte[0];
    byte[] H = new byte[0];
    byte[] Salt = new byte[0];
    byte[] TmpMessage = new byte[0];
    byte[] MHash = new byte[0];
    int emLen = 0;
    int hLen = 0;
    DBMask = new byte[0];
    if (TElHashFunction.IsAlgorithmSupported(TElHashFunction.class, HashAlgorithm, null)) {
      hLen = (TElHashFunction.GetDigestSizeBits(TElHashFunction.class, HashAlgorithm, null) / 8);
      if (HashValueSize == hLen) {
        int emBits = 0;
        TLInt[] createRef0 = new TLInt[1];
        SBMath.LCreate(createRef0);
        TLInt N = createRef0[0];
        {
          TLInt[] fpcTemp0 = new TLInt[1];
          fpcTemp0[0] = N;
          SBUtils.PointerToLInt(fpcTemp0, PublicModulus, PublicModulusSize);
          N = fpcTemp0[0];
        }
        emBits = SBMath.LBitCount(N);
        createRef0[0] = N;
        SBMath.LDestroy(createRef0);
        N = createRef0[0];
        if (emBits != 0) {
          --emBits;
          boolean fpcTemp1;
          emLen = PublicModulusSize;
          EMessage = new byte[emLen];
          byte[][] createRef1 = new byte[1][];
          system.fpc_initialize_array_dynarr(createRef1, 0);
          createRef1[0] = EMessage;
          int[] createRef2 = new int[1];
          createRef2[0] = emLen;
          fpcTemp1 = VerifyRSAVP1(Signature, SignatureStart, SignatureSize, PublicModulus, PublicModulusStart, PublicModulusSize, PublicExponent, PublicExponentStart, PublicExponentSize, createRef1, 0, createRef2);
          EMessage = createRef1[0];
          emLen = createRef2[0];
          if (fpcTemp1 && hLen + SaltSize + 2 <= emLen) {
            if ((EMessage[emLen - 1] & 0xFF) == 188) {
              {
                DB = new byte[emLen - hLen - 1];
                H = new byte[hLen];
                SBUtils.Move(EMessage, 0, DB, 0, emLen - hLen - 1);
                SBUtils.Move(EMessage, emLen - hLen - 1, H, 0, hLen);
              }
              DBMask = MGF1(H, 0, hLen, emLen - hLen - 1, HashAlgorithm);
              for (int i1 = 1, stop2 = 8 * emLen - emBits; i1 <= stop2; ++i1) if ((DB[0] & 0xFF & (1 << (8 - i1))) != 0) {
                return result;
              }
              for (int i2 = 0, stop3 = emLen - hLen - 2; i2 <= stop3; ++i2)
              DB[i2] = (byte)((DB[i2] & 0xFF) ^ (DBMask[i2] & 0xFF));
              for (int i3 = 1, stop4 = 8 * emLen - emBits; i3 <= stop4; ++i3)
              DB[0] = (byte)((byte)(DB[0]) & ((byte)(DB[0]) & ~((1 << (8 - i3)) & 0xFF)));
              for (int i4 = 0, stop5 = emLen - hLen - SaltSize - 3; i4 <= stop5; ++i4) if ((DB[i4] & 0xFF) != 0) {
                return result;
              }
              if ((DB[emLen - hLen - SaltSize - 2] & 0xFF) == 1) {
                {
                  Salt = new byte[SaltSize];
                  TmpMessage = new byte[SaltSize + (hLen + 8)];
                  SBUtils.Move(DB, emLen - hLen - SaltSize - 1, Salt, 0, SaltSize);
                  system.fillchar(TmpMessage, 8, (byte) 0);
                  SBUtils.Move(HashValue, HashValueStart, TmpMessage, 8, hLen);
                  if (SaltSize > 0) {
                    SBUtils.Move(Salt, 0, TmpMessage, hLen + 8, SaltSize);
                  }
                }
                TElHashFunction HashFunction;
                HashFunction = new TElHashFunction(HashAlgorithm, (TElCustomCryptoProvider) null);
                try {
                  HashFunction.Update(TmpMessage, 0, hLen + (SaltSize + 8));
                  MHash = HashFunction.Finish();
                } finally {
                  Object[] freeRef = new Object[1];
                  freeRef[0] = HashFunction;
                  SBUtils.FreeAndNil(freeRef);
                  HashFunction = (TElHashFunction) freeRef[0];
                }
                if (SBUtils.CompareMem(H, 0, MHash, 0, hLen)) {
                  result = true;
                }
              }
            }
          }
        }
      }
    }
    return result;
  }


  public static final boolean PerformExponentiation(byte[] Modulus, int ModulusStartIndex, int ModulusSize, byte[] Exponent, int ExponentStartIndex, int ExponentSize, byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
    boolean result = false;
    if (OutSize[0] >= ModulusSize) {
      TLInt[] createRef0 = new TLInt[1];
      SBMath.LCreate(createRef0);
      TLInt base = createRef0[0];
      TLInt[] createRef1 = new TLInt[1];
      SBMath.LCreate(createRef1);
      TLInt exp = createRef1[0];
      TLInt[] createRef2 = new TLInt[1];
      SBMath.LCreate(createRef2);
      TLInt mod = createRef2[0];
      TLInt[] createRef3 = new TLInt[1];
      SBMath.LCreate(createRef3);
      TLInt r = createRef3[0];
      TLInt[] createRef4 = new TLInt[1];
      SBMath.LCreate(createRef4);
      TLInt vi = createRef4[0];
      TLInt[] createRef5 = new TLInt[1];
      SBMath.LCreate(createRef5);
      TLInt vf = createRef5[0];
      TLInt[] createRef6 = new TLInt[1];
      SBMath.LCreate(createRef6);
      TLInt tmp = createRef6[0];
      try {
        {
          TLInt[] fpcTemp0 = new TLInt[1];
          fpcTemp0[0] = base;
          SBUtils.PointerToLInt(fpcTemp0, InBuffer, InStartIndex, InSize);
          base = fpcTemp0[0];
        }
        {
          TLInt[] fpcTemp1 = new TLInt[1];
          fpcTemp1[0] = exp;
          SBUtils.PointerToLInt(fpcTemp1, Exponent, ExponentStartIndex, ExponentSize);
          exp = fpcTemp1[0];
        }
        {
          TLInt[] fpcTemp2 = new TLInt[1];
          fpcTemp2[0] = mod;
          SBUtils.PointerToLInt(fpcTemp2, Modulus, ModulusStartIndex, ModulusSize);
          mod = fpcTemp2[0];
        }
        // blind the input with vi, unblind the result with vf
        if (AntiTimingParams != null) {
          AntiTimingParams.GetNextBlindingPair(vi, vf);
        }
        {
          TLInt[] fpcTemp3 = new TLInt[1];
          fpcTemp3[0] = tmp;
          SBMath.LMult(base, vi, fpcTemp3);
          tmp = fpcTemp3[0];
        }
        {
          TLInt[] fpcTemp4 = new TLInt[1];
          fpcTemp4[0] = base;
          SBMath.LModEx(tmp, mod, fpcTemp4);
          base = fpcTemp4[0];
        }
        {
          TLInt[] fpcTemp5 = new TLInt[1];
          fpcTemp5[0] = r;
          SBMath.LMModPower(base, exp, mod, fpcTemp5, (TSBMathProgressFunc) new TSBMathProgressFunc(), null, false);
          r = fpcTemp5[0];
        }
        {
          TLInt[] fpcTemp6 = new TLInt[1];
          fpcTemp6[0] = tmp;
          SBMath.LMult(r, vf, fpcTemp6);
          tmp = fpcTemp6[0];
        }
        {
          TLInt[] fpcTemp7 = new TLInt[1];
          fpcTemp7[0] = r;
          SBMath.LModEx(tmp, mod, fpcTemp7);
          r = fpcTemp7[0];
        }
        byte[][] createRef7 = new byte[1][];
        system.fpc_initialize_array_dynarr(createRef7, 0);
        createRef7[0] = OutBuffer;
        int[] createRef8 = new int[1];
        createRef8[0] = OutSize[0];
        SBUtils.LIntToPointer(r, createRef7, OutStartIndex, createRef8);
        OutBuffer = createRef7[0];
        OutSize[0] = createRef8[0];
      } finally {
        {
          TLInt[] fpcTemp8 = new TLInt[1];
          fpcTemp8[0] = base;
          SBMath.LDestroy(fpcTemp8);
          base = fpcTemp8[0];
        }
        {
          TLInt[] fpcTemp9 = new TLInt[1];
          fpcTemp9[0] = exp;
          SBMath.LDestroy(fpcTemp9);
          exp = fpcTemp9[0];
        }
        {
          TLInt[] fpcTemp10 = new TLInt[1];
          fpcTemp10[0] = mod;
          SBMath.LDestroy(fpcTemp10);
          mod = fpcTemp10[0];
        }
        {
          TLInt[] fpcTemp11 = new TLInt[1];
          fpcTemp11[0] = r;
          SBMath.LDestroy(fpcTemp11);
          r = fpcTemp11[0];
        }
        {
          TLInt[] fpcTemp12 = new TLInt[1];
          fpcTemp12[0] = vi;
          SBMath.LDestroy(fpcTemp12);
          vi = fpcTemp12[0];
        }
        {
          TLInt[] fpcTemp13 = new TLInt[1];
          fpcTemp13[0] = vf;
          SBMath.LDestroy(fpcTemp13);
          vf = fpcTemp13[0];
        }
        {
          TLInt[] fpcTemp14 = new TLInt[1];
          fpcTemp14[0] = tmp;
          SBMath.LDestroy(fpcTemp14);
          tmp = fpcTemp14[0];
        }
      }
      result = true;
    } else {
      OutSize[0] = ModulusSize;
      result = false;
    }
    return result;
  }


 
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
            OutSize[0] = PublicModulusSize;
            return result;
        }
        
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
        
        try {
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
                
                if (!SBMath.LGreater(lp,auxLDec))  // lp <= M2 - M1
                {
                    // (M2 - M1) mod P
                    auxLRef = new TLInt[] {auxLTmp};
                    SBMath.LModEx(auxLDec, lp, auxLRef);  // auxLTmp := (M2 - M1) mod lp
                    auxLTmp = auxLRef[0];
                    auxLRef = new TLInt[] {auxLDec};
                    SBMath.LSub(lp, auxLTmp, auxLRef);    // auxLDec := lp - [(M2 - M1) mod P]
                    auxLDec = auxLRef[0];
                    auxLRef = new TLInt[] {auxLTmp};
                    SBMath.LCopy(auxLRef, auxLDec);       // auxLTmp := auxLDec
                    auxLTmp = auxLRef[0];
                } 
                else 
                {
                    auxLRef = new TLInt[] {auxLTmp};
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
            SBMath.LMult(auxLTmp, lu, auxLRef);     // auxLDec := (M1 - M2) * u
            auxLDec = auxLRef[0];
            auxLRef = new TLInt[] {auxLTmp};
            SBMath.LModEx(auxLDec, lp, auxLRef);  // auxLTmp := auxLDec mod lp
            auxLTmp = auxLRef[0];
            
            // multiply this by q (Q)
            auxLRef = new TLInt[] {ldq};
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
        
        l_buf = (byte[]) system.fpc_setlength_dynarr_generic(l_buf, new byte[l_bufLen], false, true);
        PublicModulusSizeForUnblinder = (ModVal != null) ? ModVal.length : 0;
        
        // keep only the trailing bytes that fit the modulus size
        if (PublicModulusSizeForUnblinder < l_bufLen)
        {
            SBUtils.Move(l_buf, l_bufLen - PublicModulusSizeForUnblinder, l_buf, 0, PublicModulusSizeForUnblinder);
            l_buf = (byte[]) system.fpc_setlength_dynarr_generic(l_buf, new byte[PublicModulusSizeForUnblinder], false, true);
        }
        OutSize[0] = (int) SBUtils.Min(((long) ((l_buf != null)? l_buf.length:0)), ((long) PublicModulusSizeForUnblinder));
        SBUtils.Move(l_buf, 0, OutBuffer, (int) (OutBuffer_Offset), OutSize[0]);
        result = true;
        return result;
    }


    static final void IntExternalGenerateJava(int Bits, byte[][] PublicModulus, byte[][] PublicExponent, byte[][] PrivateExponent, byte[][] P, byte[][] Q, byte[][] DP, byte[][] DQ, byte[][] U) throws NoSuchAlgorithmException
    {
        PublicModulus[0] = null;
        PublicExponent[0] = null;
        PrivateExponent[0] = null;
        P[0] = null;
        Q[0] = null;
        DP[0] = null;
        DQ[0] = null;
        U[0] = null;
        
        KeyPairGenerator KG = KeyPairGenerator.getInstance("RSA");
        KG.initialize(Bits);
        KeyPair KeyPair1 = KG.genKeyPair();
        
        RSAPublicKey Pub = (RSAPublicKey) KeyPair1.getPublic();
        RSAPrivateCrtKey Priv = (RSAPrivateCrtKey) KeyPair1.getPrivate();
        
        PublicModulus[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getModulus().toByteArray()));
        PublicExponent[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPublicExponent().toByteArray()));
        PrivateExponent[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrivateExponent().toByteArray()));
        P[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeP().toByteArray()));
        Q[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeQ().toByteArray()));
        DP[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeExponentP().toByteArray()));
        DQ[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getPrimeExponentQ().toByteArray()));
        U[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getCrtCoefficient().toByteArray()));
    }


	static final byte[] MGF1(byte[] InBuffer, int StartIndex, int Count, int Needed, int HashAlg)
	{
		byte[] result = new byte[0];
		byte[] HashInput = new byte[0];
		byte[] Hash = new byte[0];
		int I;
		int hLen = TElHashFunction.GetDigestSizeBits(TElHashFunction.class, HashAlg, null);
		if ((hLen == -1) || (Needed == 0)) 
		{
			return result;
		}
		hLen >>>= 3;
		HashInput = (byte[]) system.fpc_setlength_dynarr_generic(HashInput, new byte[Count + 4], false, true);
		SBUtils.Move(InBuffer, StartIndex, HashInput, 0, Count);
		I = 0;
		TElHashFunction HashFunction;
		HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider)null);
		// counter is appended big-endian after the seed
		while ((result != null ? result.length : 0) < Needed) 
		{
			HashInput[Count] = (byte)((I >>> 24) & 0xff);
			HashInput[Count + 1] = (byte)(((I >>> 16) & 0xff) & 0xff);
			HashInput[Count + 2] = (byte)(((I >>> 8) & 0xff) & 0xff);
			HashInput[Count + 3] = (byte)((I & 0xff) & 0xff);
			HashFunction.Reset();
			HashFunction.Update(HashInput, 0, Count + 4);
			Hash = HashFunction.Finish();
			int OldLen = result != null ? result.length : 0;
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OldLen + hLen], false, true);
			SBUtils.Move(Hash, 0, result, OldLen, hLen);
			I++;
		}
		Object [] TempObjectArray = new Object[1];
		TempObjectArray[0] = HashFunction;
		SBUtils.FreeAndNil(TempObjectArray);
		HashFunction = (TElHashFunction)(TempObjectArray[0]);
		result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Needed], false, true);
		return result;
	}

	static final boolean SignRSASP1(byte[] EMessage, int EMessageSize, byte[] N, int NSize, byte[] E, int ESize, byte[] D, int DSize, byte[][] Signature, int SignatureStart, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams)
	{
		TLInt LN, LD, LM, LS, LVI, LVF, LTmp;
		byte[] S = new byte[0];
		boolean result = false;
		int SSize;
		int Index;
		TLInt[] lnBox = new TLInt[1];
		SBMath.LCreate(lnBox);
		LN = lnBox[0];
		TLInt[] nBox = new TLInt[1];
		nBox[0] = LN;
		SBUtils.PointerToLInt(nBox, N, NSize);
		LN = nBox[0];
		SSize = ((SBMath.LBitCount(LN) + 7) >>> 3);
		if (SignatureSize[0] < SSize) 
		{
			SignatureSize[0] = SSize;
			TLInt[] lnRef = new TLInt[1];
			lnRef[0] = LN;
			SBMath.LDestroy(lnRef);
			LN = lnRef[0];
			return result;
		}
		TLInt[] ldBox = new TLInt[1];
		SBMath.LCreate(ldBox);
		LD = ldBox[0];
		TLInt[] lmBox = new TLInt[1];
		SBMath.LCreate(lmBox);
		LM = lmBox[0];
		TLInt[] lsBox = new TLInt[1];
		SBMath.LCreate(lsBox);
		LS = lsBox[0];
		TLInt[] lviBox = new TLInt[1];
		SBMath.LCreate(lviBox);
		LVI = lviBox[0];
		TLInt[] lvfBox = new TLInt[1];
		SBMath.LCreate(lvfBox);
		LVF = lvfBox[0];
		TLInt[] ltmpBox = new TLInt[1];
		SBMath.LCreate(ltmpBox);
		LTmp = ltmpBox[0];
		try 
		{
			TLInt[] lmLoad = new TLInt[1];
			lmLoad[0] = LM;
			SBUtils.PointerToLInt(lmLoad, EMessage, EMessageSize);
			LM = lmLoad[0];
			if (!SBMath.LGreater(LN, LM)) 
			{
				return result;
			}
			TLInt[] ldLoad = new TLInt[1];
			ldLoad[0] = LD;
			SBUtils.PointerToLInt(ldLoad, D, DSize);
			LD = ldLoad[0];
			// blinding: M' = M * VI mod N, S = (M'^D mod N) * VF mod N
			if (AntiTimingParams != null) 
				AntiTimingParams.GetNextBlindingPair(LVI, LVF);
			TLInt[] ltmpMul = new TLInt[1];
			ltmpMul[0] = LTmp;
			SBMath.LMult(LM, LVI, ltmpMul);
			LTmp = ltmpMul[0];
			TLInt[] lmMod = new TLInt[1];
			lmMod[0] = LM;
			SBMath.LModEx(LTmp, LN, lmMod);
			LM = lmMod[0];
			TLInt[] lsPow = new TLInt[1];
			lsPow[0] = LS;
			SBMath.LMModPower(LM, LD, LN, lsPow, new TSBMathProgressFunc(), null, false);
			LS = lsPow[0];
			TLInt[] ltmpMul2 = new TLInt[1];
			ltmpMul2[0] = LTmp;
			SBMath.LMult(LS, LVF, ltmpMul2);
			LTmp = ltmpMul2[0];
			TLInt[] lsMod = new TLInt[1];
			lsMod[0] = LS;
			SBMath.LModEx(LTmp, LN, lsMod);
			LS = lsMod[0];
			S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[LS.Length << 2], false, true);
			Index = S != null ? S.length : 0;
			byte[][] outBox = new byte[1][];
			outBox[0] = S;
			int[] indexBox = new int[1];
			indexBox[0] = Index;
			SBUtils.LIntToPointer(LS, outBox, indexBox);
			S = outBox[0];
			Index = indexBox[0];
			SBUtils.Move(S, Index - SSize, Signature[0], SignatureStart, SSize);
			SignatureSize[0] = SSize;
			result = true;
		}
		finally 
		{
			TLInt[] lnRef2 = new TLInt[1];
			lnRef2[0] = LN;
			SBMath.LDestroy(lnRef2);
			LN = lnRef2[0];
			TLInt[] ldRef = new TLInt[1];
			ldRef[0] = LD;
			SBMath.LDestroy(ldRef);
			LD = ldRef[0];
			TLInt[] lmRef = new TLInt[1];
			lmRef[0] = LM;
			SBMath.LDestroy(lmRef);
			LM = lmRef[0];
			TLInt[] lsRef = new TLInt[1];
			lsRef[0] = LS;
			SBMath.LDestroy(lsRef);
			LS = lsRef[0];
			TLInt[] lviRef = new TLInt[1];
			lviRef[0] = LVI;
			SBMath.LDestroy(lviRef);
			LVI = lviRef[0];
			TLInt[] lvfRef = new TLInt[1];
			lvfRef[0] = LVF;
			SBMath.LDestroy(lvfRef);
			LVF = lvfRef[0];
			TLInt[] ltmpRef = new TLInt[1];
			ltmpRef[0] = LTmp;
			SBMath.LDestroy(ltmpRef);
			LTmp = ltmpRef[0];
		}
		return result;
	}

	static final boolean VerifyRSAVP1(byte[] Signature, int SignatureStart, int SignatureSize, byte[] PublicModulus, int PublicModulusStart, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStart, int PublicExponentSize, byte[][] EMessage, int EMessageStart, int[] EMessageSize)
	{
		boolean result = false;
		if (EMessageSize[0] >= PublicModulusSize) 
		{
			byte[] outBuf = EMessage[0];
			int[] sizeBox = new int[1];
			sizeBox[0] = EMessageSize[0];
			boolean exponentiated = PerformExponentiation
			(PublicModulus, PublicModulusStart, PublicModulusSize, PublicExponent, PublicExponentStart, PublicExponentSize, Signature, SignatureStart, SignatureSize, outBuf, EMessageStart, sizeBox, null);
			EMessageSize[0] = sizeBox[0];
			result = exponentiated;
		}
		else 
			EMessageSize[0] = PublicModulusSize;
		return result;
	}

	static final boolean EncodePSS(byte[] HashValue, int HashValueStart, int HashValueLen, int HashAlgorithm, int SaltLen, int mBits, byte[][] EMessage, int EMessageStart, int[] EMessageLen)
	{
		byte[] MTemp, DB, DBMask, H, Salt;
		boolean result = false;
		MTemp = new byte[0];
		DB = new byte[0];
		DBMask = new byte[0];
		H = new byte[0];
		Salt = new byte[0];
		if (!TElHashFunction.IsAlgorithmSupported(TElHashFunction.class, HashAlgorithm, null))
		{
			return result;
		}
		Salt = (byte[]) system.fpc_setlength_dynarr_generic(Salt, new byte[SaltLen], false, true);
		if (SaltLen > 0) 
			SBRandom.SBRndGenerate(Salt, SaltLen);
		int emLen = ((mBits + 7) / 8);
		if (EMessageLen[0] < emLen) 
		{
			EMessageLen[0] = emLen;
			return result;
		}
		if (HashValueLen + SaltLen + 2 > emLen) 
		{
			return result;
		}
		// M' = 8 zero bytes || mHash || salt
		MTemp = (byte[]) system.fpc_setlength_dynarr_generic(MTemp, new byte[HashValueLen + (SaltLen + 8)], false, true);
		system.fillchar(MTemp, 8, (byte)0);
		SBUtils.Move(HashValue, HashValueStart, MTemp, 8, HashValueLen);
		if (SaltLen > 0) 
			SBUtils.Move(Salt, 0, MTemp, HashValueLen + 8, SaltLen);
		int hLen = TElHashFunction.GetDigestSizeBits(TElHashFunction.class, HashAlgorithm, null) / 8;
		TElHashFunction HashFunction = new TElHashFunction(HashAlgorithm, (TElCustomCryptoProvider)null);
		try 
		{
			HashFunction.Update(MTemp, 0, MTemp != null ? MTemp.length : 0);
			H = HashFunction.Finish();
		}
		finally 
		{
			Object [] TempObjectArray2 = new Object[1];
			TempObjectArray2[0] = HashFunction;
			SBUtils.FreeAndNil(TempObjectArray2);
			HashFunction = (TElHashFunction)(TempObjectArray2[0]);
		}
		// DB = PS || 0x01 || salt
		DB = (byte[]) system.fpc_setlength_dynarr_generic(DB, new byte[emLen - hLen - 1], false, true);
		DBMask = (byte[]) system.fpc_setlength_dynarr_generic(DBMask, new byte[emLen - hLen - 1], false, true);
		system.fillchar(DB, emLen - SaltLen - hLen - 2, (byte)0);
		DB[emLen - SaltLen - hLen - 2] = (byte)1;
		SBUtils.Move(Salt, 0, DB, emLen - SaltLen - hLen - 1, SaltLen);
		DBMask = MGF1
		(H, 0, H != null ? H.length : 0, emLen - hLen - 1, HashAlgorithm);
		int Index;
		for (Index = 0; Index <= emLen - hLen - 2; Index++) 
		{
			DB[Index] = (byte)(((DB[Index]) & 0xff) ^ ((DBMask[Index]) & 0xff));
		}
		// clear the leftmost 8*emLen - mBits bits
		for (Index = 1; Index <= (emLen << 3) - mBits; Index++) 
		{
			DB[0] = (byte)((DB[0] & 0xff) & ~(1 << (8 - Index)) & 0xff);
		}
		SBUtils.Move(DB, 0, EMessage[0], 0, emLen - hLen - 1);
		SBUtils.Move(H, 0, EMessage[0], emLen - hLen - 1, hLen);
		EMessage[0][emLen - 1] = (byte)(0xBC);
		result = true;
		return result;
	}

	static final byte[] FormatIntegerValue(byte[] Buffer)
	{
		byte[] result = new byte[0];
		int Size = Buffer != null ? Buffer.length : 0;
		if (Size == 0) 
		{
			result = SBUtils.GetBufferTypeFromByte((byte)0);
			return result;
		}
		if ((Buffer[0] & 0xff) < 0x80) 
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
			SBUtils.Move(Buffer, 0, result, 0, Size);
		}
		else 
		{
			// prepend a zero byte so the value stays positive
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size + 1], false, true);
			SBUtils.Move(Buffer, 0, result, 1, Size);
			result[0] = (byte)0;
		}
		return result;
	}
}
