/*
 * Signs and verifies DSA signatures, either hashing streamed input itself or collecting a hash the
 * caller already computed. A caller sets key material, then runs SignInit, SignUpdate and
 * SignFinal, or VerifyInit, VerifyUpdate and VerifyFinal. The Init step creates FHashFunction
 * unless FInputIsHash is set, the Update step feeds either that function or FSpool, and the Final
 * step turns whichever was used into the hash bytes. SignFinal gets R and S from a computation
 * token on the key or from SBDSA.SignEx with P, Q, G and X, encodes them and writes the signature
 * out. VerifyFinal decodes FSignature into R and S and checks them against the hash with P, Q, G
 * and Y, and one-element arrays throughout carry values that a callee may replace.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInDSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
    /**
     * OID this instance was built for; the constructors set it and throw when it is not supported.
     */
    protected byte[] FOID;
    /**
     * Accumulates input bytes when FInputIsHash is set; SignFinal and VerifyFinal use its contents
     * as the hash.
     */
    protected byte[] FSpool;
    /**
     * Hash of the streamed input; it exists between an Init call and the matching Final call only
     * when FInputIsHash is false, and it is freed there or in Destroy.
     */
    protected TElBuiltInHashFunction FHashFunction;
    /**
     * Copy of the signature passed to VerifyInit, kept until VerifyFinal decodes it.
     */
    protected byte[] FSignature;

    static
    {
        // Runs once when the class is loaded; the helper it calls has an empty body.
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Picks the hash algorithm code from the key's hash-algorithm property. With no key material
     * the result is 32767. When GetHashAlgorithmByOID also yields 32767 for the stored OID, 28929
     * is used instead, so a key without a recognised hash property still gets a hash function.
     */
    protected final int GetUsedHashFunction()
    {
        int result;
        byte[] HashAlg = new byte[0];

        if (FKeyMaterial == null)
            result = 32767;
        else 
        {
            // An empty buffer is passed as the default for a key that has no hash-algorithm
            // property.
            HashAlg = (FKeyMaterial).GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.EmptyBuffer());
            result = SBConstants.GetHashAlgorithmByOID(HashAlg);
            // 32767 is the same value returned above when there is no key at all; here it is
            // replaced by the fallback code.
            if (result == 32767)
                result = 28929;
        }
        return result;
    }
    
    
    /**
     * DSA in this class only signs and verifies, so encryption is reported as unsupported.
     */
    public boolean GetSupportsEncryption()
    {
        boolean result;
        result = false;
        return result;
    }

    public boolean GetSupportsSigning()
    {
        boolean result;
        result = true;
        return result;
    }

    /**
     * Accepts only keys whose GetAlgorithm returns 29698; any other key is rejected with an
     * exception and FKeyMaterial keeps its previous value. A null Material fails on the
     * GetAlgorithm call.
     */
    public void SetKeyMaterial(TElCustomCryptoKey Material)
    {
        try
        {
            if (Material.GetAlgorithm() == 29698)
                FKeyMaterial = Material;
            else 
                throw new EElBuiltInCryptoProviderError("Bad key material");
        }
        catch (Throwable undeclared$)
        {
            // rethrow$ passes the original exception through unchanged, checked or not, without a
            // throws clause.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Algorithm-code check used for this class: only the codes 4 and 5 are accepted, and every
     * other value returns false.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c,int Alg)
    {
        boolean result;
        switch (Alg)
        {
            case 4: 
            case 5: 
                result = true;
                break;
            default: 
                result = false;
                break;
        }
        return result;
    }

    /**
     * Returns true only when the OID matches SB_OID_DSA or SB_OID_DSA_SHA1 byte for byte; any
     * other OID, including an empty one, is rejected.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c,byte[] OID)
    {
        boolean result;
        if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA)) || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1)))
            result = true;
        else 
            result = false;
        return result;
    }

    /**
     * Fixed name reported for this algorithm class.
     */
    protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result;
        result = "";
        result = "DSA";
        return result;
    }

    protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result;
        result = "";
        result = "Implements DSA signing functionality";
        return result;
    }

    /**
     * Signature bytes from SignFinal pass through here unchanged to the base class.
     */
    protected void WriteToOutput(byte[] Buffer, int Index, int Size)
    {
        super.WriteToOutput(Buffer, Index, Size);
    }
    
    /**
     * After a reset, input is treated as raw data to be hashed until FInputIsHash is set again.
     */
    protected void Reset()
    {
        super.Reset();
        FInputIsHash = false;
    }
    
    /**
     * Stores the OID first, so FOID is set even when the check that follows throws. getClass()
     * passes the runtime class, so a subclass is checked under its own class.
     */
    public TElBuiltInDSAPublicKeyCrypto(byte[] OID)
    {
        try
        {
            FOID = OID;
            if (!IsAlgorithmSupported((Class) getClass(), OID))
                throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(OID) }));
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Resolves the OID for an algorithm code. FOID starts empty, and for a supported code it is
     * looked up in the public-key table and then, if that gives nothing, in the signature table.
     * If both lookups give nothing, or the code is not supported, FOID stays empty and the
     * constructor throws; for example, a code rejected by IsAlgorithmSupported never reaches the
     * lookups.
     */
    public TElBuiltInDSAPublicKeyCrypto(int Alg)
    {
        try
        {
            FOID = SBUtils.EmptyBuffer();
            if (IsAlgorithmSupported((Class) getClass(), Alg))
            {
                FOID = SBConstants.GetOIDByPKAlgorithm(Alg);
                // A null or zero-length result from the first table counts as not found.
                if ((FOID != null ? FOID.length : 0) == 0)
                    FOID = SBConstants.GetOIDBySigAlgorithm(Alg);
            }
            // An empty FOID at this point means no lookup succeeded.
            if (SBUtils.CompareContent(FOID, SBUtils.EmptyBuffer()))
                throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Alg) }));
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Without arguments the instance is bound to the plain DSA OID, and no support check is made.
     */
    public TElBuiltInDSAPublicKeyCrypto()
    {
        FOID = TBufferTypeConst.assign(SBConstants.SB_OID_DSA);
    }
    
    /**
     * Frees a hash function left over from an unfinished Init and Update sequence before the base
     * class cleans up.
     */
    public void Destroy()
    {
        if (FHashFunction != null)
        {
            // FreeAndNil takes the reference through a one-element array and clears it; the
            // cleared value is copied back into the field.
            Object[] holder = new Object[1];
            holder[0] = FHashFunction;
            SBUtils.FreeAndNil(holder);
            FHashFunction = (TElBuiltInHashFunction)holder[0];
        }
        super.Destroy();
    }
    
    /**
     * Encodes R and S into one signature. SigSize[0] holds the capacity of Sig[0] from SigIndex on
     * entry and the encoded length on return. Bytes are copied only when they fit; for example,
     * with capacity 40 and a 46-byte encoding nothing is written and SigSize[0] becomes 46, so the
     * caller can enlarge the buffer and call again.
     */
    public final void EncodeSignature(byte[] R, final int RIndex, int RSize, byte[] S, final int SIndex, int SSize, byte[][] Sig, final int SigIndex, int[] SigSize)
    {
        byte[] TmpR = new byte[0];
        byte[] TmpS = new byte[0];
        byte[] TmpSig = new byte[0];
        int TmpSigSize;
        try
        {
            // Private copies of the requested ranges are taken, so SBDSA works on whole arrays
            // starting at index 0.
            TmpR = SBStrUtils.Copy(R, RIndex, RSize);
            TmpS = SBStrUtils.Copy(S, SIndex, SSize);
            // The scratch output is sized to the caller's capacity and its size cell starts at
            // that same value.
            TmpSig = (byte[]) system.fpc_setlength_dynarr_generic(TmpSig, new byte[SigSize[0]], false, true);
            TmpSigSize = SigSize[0];
            // The one-element arrays let SBDSA.EncodeSignature replace both the output array and
            // its length; both are read back right after the call.
            byte[][] sigCell = new byte[1][];
            system.fpc_initialize_array_dynarr(sigCell,0);
            byte[][] sigRef = sigCell;
            sigRef[0] = TmpSig;
            int[] sigSizeRef = new int[1];
            sigSizeRef[0] = TmpSigSize;
            SBDSA.EncodeSignature(TmpR, TmpS, sigRef, sigSizeRef);
            TmpSig = sigRef[0];
            TmpSigSize = sigSizeRef[0];
            // The length is reported even when the copy is skipped, which makes a call with a
            // small buffer a size query.
            if (SigSize[0] >= TmpSigSize)
                SBUtils.Move(TmpSig, 0, Sig[0], SigIndex, TmpSigSize);
            SigSize[0] = TmpSigSize;
        }
        finally
        {
            // The temporary copies are released even if encoding throws.
            byte[][] rCell = new byte[1][];
            system.fpc_initialize_array_dynarr(rCell,0);
            byte[][] rRef = rCell;
            rRef[0] = TmpR;
            SBUtils.ReleaseArray(rRef);
            TmpR = rRef[0];
            byte[][] sCell = new byte[1][];
            system.fpc_initialize_array_dynarr(sCell,0);
            byte[][] sRef = sCell;
            sRef[0] = TmpS;
            SBUtils.ReleaseArray(sRef);
            TmpS = sRef[0];
            byte[][] sigCell = new byte[1][];
            system.fpc_initialize_array_dynarr(sigCell,0);
            byte[][] sigRef = sigCell;
            sigRef[0] = TmpSig;
            SBUtils.ReleaseArray(sigRef);
            TmpSig = sigRef[0];
        }
    }
    
    /**
     * Reverse of EncodeSignature. RSize[0] and SSize[0] give the capacities of R[0] and S[0] on
     * entry and the decoded lengths on return. Both values are copied only if both fit; if either
     * one is too large, neither is written, but both sizes are still updated.
     */
    public final void DecodeSignature(byte[] Sig, final int SigIndex, int SigSize, byte[][] R, final int RIndex, int[] RSize, byte[][] S, final int SIndex, int[] SSize)
    {
        byte[] TmpR = new byte[0];
        byte[] TmpS = new byte[0];
        byte[] TmpSig = new byte[0];
        int TmpRSize, TmpSSize;
        try
        {
            // The signature range is copied so the decoder sees it from index 0.
            TmpSig = SBStrUtils.Copy(Sig, SigIndex, SigSize);
            // Scratch buffers are sized to the caller's capacities, which are also the starting
            // sizes passed to the decoder.
            TmpR = (byte[]) system.fpc_setlength_dynarr_generic(TmpR, new byte[RSize[0]], false, true);
            TmpS = (byte[]) system.fpc_setlength_dynarr_generic(TmpS, new byte[SSize[0]], false, true);
            TmpRSize = RSize[0];
            TmpSSize = SSize[0];
            byte[][] rCell = new byte[1][];
            system.fpc_initialize_array_dynarr(rCell,0);
            byte[][] rRef = rCell;
            rRef[0] = TmpR;
            int[] rSizeRef = new int[1];
            rSizeRef[0] = TmpRSize;
            byte[][] sCell = new byte[1][];
            system.fpc_initialize_array_dynarr(sCell,0);
            byte[][] sRef = sCell;
            sRef[0] = TmpS;
            int[] sSizeRef = new int[1];
            sSizeRef[0] = TmpSSize;
            SBDSA.DecodeSignature(TmpSig, rRef, rSizeRef, sRef, sSizeRef);
            TmpR = rRef[0];
            TmpRSize = rSizeRef[0];
            TmpS = sRef[0];
            TmpSSize = sSizeRef[0];
            // Copying is all or nothing so the caller never gets an R from one call paired with an
            // S it could not receive.
            if ((RSize[0] >= TmpRSize) && (SSize[0] >= TmpSSize))
            {
                SBUtils.Move(TmpR, 0, R[0], RIndex, TmpRSize);
                SBUtils.Move(TmpS, 0, S[0], SIndex, TmpSSize);
            }
            // Sizes are updated on every successful decode, whether or not the copy happened.
            RSize[0] = TmpRSize;
            SSize[0] = TmpSSize;          
        }
        finally
        {
            // The temporary arrays are released on both normal and exceptional exit.
            byte[][] rCell = new byte[1][];
            system.fpc_initialize_array_dynarr(rCell,0);
            byte[][] rRef = rCell;
            rRef[0] = TmpR;
            SBUtils.ReleaseArray(rRef);
            TmpR = rRef[0];
            byte[][] sCell = new byte[1][];
            system.fpc_initialize_array_dynarr(sCell,0);
            byte[][] sRef = sCell;
            sRef[0] = TmpS;
            SBUtils.ReleaseArray(sRef);
            TmpS = sRef[0];
            byte[][] sigCell = new byte[1][];
            system.fpc_initialize_array_dynarr(sigCell,0);
            byte[][] sigRef = sigCell;
            sigRef[0] = TmpSig;
            SBUtils.ReleaseArray(sigRef);
            TmpSig = sigRef[0];
        }
    }
    
    /**
     * Starts a signing pass and needs a key that reports a secret part. Detached is not read here.
     */
    public void SignInit(boolean Detached)
    {
        try
        {
            if (!FKeyMaterial.GetIsSecret())
                throw new EElBuiltInCryptoProviderError("Bad key material");
            // Clears data spooled by any earlier pass so a new pass starts empty.
            FSpool = new byte[0];
            // A hash function is made only for raw input; with FInputIsHash set, SignUpdate spools
            // bytes instead.
            if (!FInputIsHash)
                FHashFunction = new TElBuiltInHashFunction(GetUsedHashFunction(), null, null);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Feeds input for signing. FHashFunction is used when FInputIsHash is false, so SignInit must
     * have run first, or the call fails on a null field.
     */
    public void SignUpdate(byte[] Buffer, int Index, int Size)
    {
        int OldLen;
        if (!FInputIsHash)
            FHashFunction.Update(Buffer, Index, Size);
        else 
        {
            // Appends to the spool: with 20 bytes already spooled and Size 12, FSpool grows to 32
            // and the new bytes land at offsets 20 to 31.
            OldLen = FSpool != null ? FSpool.length : 0;
            FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
            SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
        }
    }
    
    /**
     * Produces the signature and hands it to the caller. The signing part runs once, guarded by
     * FFinished, and writes the encoded signature via WriteToOutput. The copy part runs on every
     * call when output is not a stream. An empty Buffer[0] only reports the size in Size[0], so a
     * caller can call once to size a buffer and again to receive the bytes without signing twice.
     */
    public void SignFinal(byte[][] Buffer, int StartIndex, int[] Size)
    {
        try
        {
            byte[] Hash = new byte[0];
            byte[] R = new byte[0];
            byte[] S = new byte[0];
            byte[] Sig = new byte[0];
            byte[] DSAP = new byte[0];
            byte[] DSAQ = new byte[0];
            byte[] DSAG = new byte[0];
            byte[] DSAX = new byte[0];
            int RSize = 0;
            int SSize = 0;
            int SigSize = 0;
            boolean flg;
            try
            {
                // A second call after a finished signature skips straight to the copy-out step.
                if (!FFinished)
                {
                    // For raw input the hash function is finished and freed here, so a later Init
                    // has to create a new one.
                    if (!FInputIsHash)
                    {
                        Hash = FHashFunction.Finish();
                        Object[] holder = new Object[1];
                        holder[0] = FHashFunction;
                        SBUtils.FreeAndNil(holder);
                        FHashFunction = (TElBuiltInHashFunction)holder[0];
                    }
                    else 
                    {
                        // For prehashed input the spooled bytes are used as the hash exactly as
                        // given.
                        Hash = (byte[]) system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null ? FSpool.length : 0)], false, true);
                        SBUtils.Move(FSpool, 0, Hash, 0, (Hash != null ? Hash.length : 0));
                    }
                    // A DSA key that holds a computation token is signed through the global async
                    // calculator instead of SBDSA.SignEx.
                    if ((FKeyMaterial instanceof TElBuiltInDSACryptoKey) && (((TElBuiltInDSACryptoKey)FKeyMaterial).FToken != null))
                    {
                        try
                        {
                            // Each large integer is created through a one-element array that
                            // LCreate fills in; the three are destroyed in the finally block
                            // below.
                            TLInt[] xBox = new TLInt[1];
                            SBMath.LCreate(xBox);
                            TLInt dsaXInt = xBox[0];
                            TLInt[] rBox = new TLInt[1];
                            SBMath.LCreate(rBox);
                            TLInt dsaRInt = rBox[0];
                            TLInt[] sBox = new TLInt[1];
                            SBMath.LCreate(sBox);
                            TLInt dsaSInt = sBox[0];
                            try
                            {
                                // Only the secret X is read here; the token is passed to
                                // EndDSASigning together with X and the hash, and that call fills
                                // the R and S integers.
                                DSAX = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
                                TLInt[] xPointerBox = new TLInt[1];
                                xPointerBox[0] = dsaXInt;
                                SBUtils.PointerToLInt(xPointerBox, DSAX, 0, (DSAX != null ? DSAX.length : 0));
                                dsaXInt = xPointerBox[0];
                                SBPKIAsync.GetGlobalAsyncCalculator().EndDSASigning(((TElBuiltInDSACryptoKey)FKeyMaterial).FToken, dsaXInt, Hash, 0, (Hash != null ? Hash.length : 0), dsaRInt, dsaSInt);
                                // The byte sizes are four times each integer's Length;
                                // LIntToPointer then reports the size it actually wrote, which is
                                // kept.
                                RSize = (dsaRInt.Length << 2);
                                SSize = (dsaSInt.Length << 2);
                                R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
                                S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
                                byte[][] rCell = new byte[1][];
                                system.fpc_initialize_array_dynarr(rCell,0);
                                byte[][] rRef = rCell;
                                rRef[0] = R;
                                int[] rSizeRef = new int[1];
                                rSizeRef[0] = RSize;
                                SBUtils.LIntToPointer(dsaRInt, rRef, 0, rSizeRef);
                                R = rRef[0];
                                RSize = rSizeRef[0];
                                byte[][] sCell = new byte[1][];
                                system.fpc_initialize_array_dynarr(sCell,0);
                                byte[][] sRef = sCell;
                                sRef[0] = S;
                                int[] sSizeRef = new int[1];
                                sSizeRef[0] = SSize;
                                SBUtils.LIntToPointer(dsaSInt, sRef, 0, sSizeRef);
                                S = sRef[0];
                                SSize = sSizeRef[0];
                            }
                            finally
                            {
                                // The large integers are destroyed whether or not signing
                                // succeeded.
                                TLInt[] xDestroyBox = new TLInt[1];
                                xDestroyBox[0] = dsaXInt;
                                SBMath.LDestroy(xDestroyBox);
                                dsaXInt = xDestroyBox[0];
                                TLInt[] rDestroyBox = new TLInt[1];
                                rDestroyBox[0] = dsaRInt;
                                SBMath.LDestroy(rDestroyBox);
                                dsaRInt = rDestroyBox[0];
                                TLInt[] sDestroyBox = new TLInt[1];
                                sDestroyBox[0] = dsaSInt;
                                SBMath.LDestroy(sDestroyBox);
                                dsaSInt = sDestroyBox[0];
                            }
                        }
                        finally
                        {
                            // When the key says it owns its token, the token is freed and cleared
                            // after this single use, even if signing threw.
                            TElBuiltInDSACryptoKey CryptoKey = (TElBuiltInDSACryptoKey)FKeyMaterial;
                            if (CryptoKey.FReleaseToken)
                            {
                                Object[] holder = new Object[1];
                                holder[0] = CryptoKey.FToken;
                                SBUtils.FreeAndNil(holder);
                                CryptoKey.FToken = (TElPublicKeyComputationToken)holder[0];
                            }
                        }
                    }
                    else 
                    {
                        // Zero sizes and empty arrays make the first SignEx call only report how
                        // large R and S must be.
                        RSize = 0;
                        SSize = 0;
                        DSAP = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
                        DSAQ = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
                        DSAG = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
                        DSAX = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
                        byte[][] rCell = new byte[1][];
                        system.fpc_initialize_array_dynarr(rCell,0);
                        byte[][] rRef = rCell;
                        rRef[0] = R;
                        int[] rSizeRef = new int[1];
                        rSizeRef[0] = RSize;
                        byte[][] sCell = new byte[1][];
                        system.fpc_initialize_array_dynarr(sCell,0);
                        byte[][] sRef = sCell;
                        sRef[0] = S;
                        int[] sSizeRef = new int[1];
                        sSizeRef[0] = SSize;
                        // first call only reports the required sizes of R and S
                        SBDSA.SignEx(Hash, Hash != null ? Hash.length : 0, DSAP, DSAP != null ? DSAP.length : 0, DSAQ, DSAQ != null ? DSAQ.length : 0, DSAG, DSAG != null ? DSAG.length : 0, DSAX, DSAX != null ? DSAX.length : 0, rRef, rSizeRef, sRef, sSizeRef);
                        R = rRef[0];
                        RSize = rSizeRef[0];
                        S = sRef[0];
                        SSize = sSizeRef[0];
                        // R and S are allocated at the reported sizes before the second call does
                        // the actual signing.
                        R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
                        S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
                        byte[][] rOutCell = new byte[1][];
                        system.fpc_initialize_array_dynarr(rOutCell,0);
                        byte[][] rOutRef = rOutCell;
                        rOutRef[0] = R;
                        int[] rOutSizeRef = new int[1];
                        rOutSizeRef[0] = RSize;
                        byte[][] sOutCell = new byte[1][];
                        system.fpc_initialize_array_dynarr(sOutCell,0);
                        byte[][] sOutRef = sOutCell;
                        sOutRef[0] = S;
                        int[] sOutSizeRef = new int[1];
                        sOutSizeRef[0] = SSize;
                        flg = SBDSA.SignEx(Hash, Hash != null ? Hash.length : 0, DSAP, DSAP != null ? DSAP.length : 0, DSAQ, DSAQ != null ? DSAQ.length : 0, DSAG, DSAG != null ? DSAG.length : 0, DSAX, DSAX != null ? DSAX.length : 0, rOutRef, rOutSizeRef, sOutRef, sOutSizeRef);
                        R = rOutRef[0];
                        RSize = rOutSizeRef[0];
                        S = sOutRef[0];
                        SSize = sOutSizeRef[0];
                        // A false result from the real signing call aborts with an error before
                        // anything is encoded.
                        if (!flg)
                            throw new EElBuiltInCryptoProviderError("Signing failed");
                    }
                    // Both branches end here; R and S are trimmed to the sizes last reported, so
                    // no unused trailing bytes get encoded.
                    R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
                    S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
                    // A zero size and empty array make the first EncodeSignature call only report
                    // the encoded length.
                    SigSize = 0;
                    byte[][] sigCell = new byte[1][];
                    system.fpc_initialize_array_dynarr(sigCell,0);
                    byte[][] sigRef = sigCell;
                    sigRef[0] = Sig;
                    int[] sigSizeRef = new int[1];
                    sigSizeRef[0] = SigSize;
                    // first call only reports the required signature size
                    SBDSA.EncodeSignature(R, S, sigRef, sigSizeRef);
                    Sig = sigRef[0];
                    SigSize = sigSizeRef[0];
                    // The signature buffer is then sized to that length for the second, real
                    // encoding.
                    Sig = (byte[]) system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);
                    byte[][] sigOutCell = new byte[1][];
                    system.fpc_initialize_array_dynarr(sigOutCell,0);
                    byte[][] sigOutRef = sigOutCell;
                    sigOutRef[0] = Sig;
                    int[] sigOutSizeRef = new int[1];
                    sigOutSizeRef[0] = SigSize;
                    flg = SBDSA.EncodeSignature(R, S, sigOutRef, sigOutSizeRef);
                    Sig = sigOutRef[0];
                    SigSize = sigOutSizeRef[0];
                    if (!flg)
                        throw new EElBuiltInCryptoProviderError("Signing failed");
                    // The signature goes to the output before FFinished is set, so if writing
                    // throws, a later call will try signing again.
                    WriteToOutput(Sig, 0, SigSize);
                    FFinished = true;
                }
                // With stream output nothing is copied back to the caller's buffer.
                if (!FOutputIsStream)
                {
                    // A null or empty Buffer[0] is treated as a size query.
                    if ((Buffer[0] != null ? Buffer[0].length : 0) != 0)
                    {
                        // The check compares against Size[0], the caller's stated capacity; for
                        // example, 46 bytes of output with Size[0] of 40 throws, while Size[0] of
                        // 64 gets the 46 bytes and Size[0] becomes 46.
                        if (((FOutput != null ? FOutput.length : 0) > Size[0]))
                        {
                            throw new EElBuiltInCryptoProviderError("Buffer too small");
                        }
                        else 
                        {
                            Size[0] = (FOutput != null ? FOutput.length : 0);
                            SBUtils.Move(FOutput, 0, Buffer[0], StartIndex, Size[0]);
                        }
                    }
                    else 
                        Size[0] = (FOutput != null ? FOutput.length : 0);
                }
            }
            finally
            {
                // Every temporary, including the key parts read from FKeyMaterial, is released on
                // all exit paths.
                byte[][] hashCell = new byte[1][];
                system.fpc_initialize_array_dynarr(hashCell,0);
                byte[][] hashRef = hashCell;
                hashRef[0] = Hash;
                SBUtils.ReleaseBuffer(hashRef);
                Hash = hashRef[0];
                byte[][] rCell = new byte[1][];
                system.fpc_initialize_array_dynarr(rCell,0);
                byte[][] rRef = rCell;
                rRef[0] = R;
                SBUtils.ReleaseArray(rRef);
                R = rRef[0];
                byte[][] sCell = new byte[1][];
                system.fpc_initialize_array_dynarr(sCell,0);
                byte[][] sRef = sCell;
                sRef[0] = S;
                SBUtils.ReleaseArray(sRef);
                S = sRef[0];
                byte[][] sigCell = new byte[1][];
                system.fpc_initialize_array_dynarr(sigCell,0);
                byte[][] sigRef = sigCell;
                sigRef[0] = Sig;
                SBUtils.ReleaseArray(sigRef);
                Sig = sigRef[0];
                byte[][] dsapCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsapCell,0);
                byte[][] dsapRef = dsapCell;
                dsapRef[0] = DSAP;
                SBUtils.ReleaseBuffer(dsapRef);
                DSAP = dsapRef[0];
                byte[][] dsaqCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsaqCell,0);
                byte[][] dsaqRef = dsaqCell;
                dsaqRef[0] = DSAQ;
                SBUtils.ReleaseBuffer(dsaqRef);
                DSAQ = dsaqRef[0];
                byte[][] dsagCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsagCell,0);
                byte[][] dsagRef = dsagCell;
                dsagRef[0] = DSAG;
                SBUtils.ReleaseBuffer(dsagRef);
                DSAG = dsagRef[0];
                byte[][] dsaxCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsaxCell,0);
                byte[][] dsaxRef = dsaxCell;
                dsaxRef[0] = DSAX;
                SBUtils.ReleaseBuffer(dsaxRef);
                DSAX = dsaxRef[0];
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Starts a verification pass and needs a key that reports a public part. The signature range
     * is copied into FSignature, so the caller may reuse its array afterwards. Detached is not
     * read here.
     */
    public void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
    {
        try
        {
            byte[] RealSigPtr = new byte[0];
            int RealSigSize;
            if (!FKeyMaterial.GetIsPublic())
                throw new EElBuiltInCryptoProviderError("Bad key material");
            try
            {
                // Any spooled bytes from an earlier pass are dropped.
                FSpool = new byte[0];
                // The signature is first copied into a temporary array, then from there into
                // FSignature; the temporary is released in the finally block.
                RealSigPtr = (byte[]) system.fpc_setlength_dynarr_generic(RealSigPtr, new byte[SigSize], false, true);
                SBUtils.Move(Signature, Index, RealSigPtr, 0, SigSize);
                RealSigSize = SigSize;
                FSignature = (byte[]) system.fpc_setlength_dynarr_generic(FSignature, new byte[RealSigSize], false, true);
                SBUtils.Move(RealSigPtr, 0, FSignature, 0, RealSigSize);
                // As in SignInit, a hash function is made only for raw input.
                if (!FInputIsHash)
                    FHashFunction = new TElBuiltInHashFunction(GetUsedHashFunction(), null, null);
            }
            finally
            {
                byte[][] sigPtrCell = new byte[1][];
                system.fpc_initialize_array_dynarr(sigPtrCell,0);
                byte[][] sigPtrRef = sigPtrCell;
                sigPtrRef[0] = RealSigPtr;
                SBUtils.ReleaseArray(sigPtrRef);
                RealSigPtr = sigPtrRef[0];
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Mirrors SignUpdate: data goes either into the hash function or onto the end of FSpool.
     */
    public void VerifyUpdate(byte[] Buffer, int Index, int Size)
    {
        int OldLen;
        if (!FInputIsHash)
            FHashFunction.Update(Buffer, Index, Size);
        else 
        {
            OldLen = FSpool != null ? FSpool.length : 0;
            FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
            SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
        }
    }
    
    /**
     * Checks the stored signature against the hashed or spooled input. The result is 0 when the
     * signature is valid. It is 1 when the signature is empty, decodes to an empty R or S, fails
     * to decode, or fails validation. Errors reading key properties raise exceptions instead of
     * returning a code.
     */
    public int VerifyFinal()
    {
        try
        {
            int result;
            byte[] R = new byte[0];
            byte[] S = new byte[0];
            byte[] Hash = new byte[0];
            byte[] DSAP = new byte[0];
            byte[] DSAQ = new byte[0];
            byte[] DSAG = new byte[0];
            byte[] DSAY = new byte[0];
            int RSize = 0;
            int SSize = 0;
            boolean flg;
            // The key is checked again here, since it may have been replaced after VerifyInit.
            if (!FKeyMaterial.GetIsPublic())
            {
                throw new EElBuiltInCryptoProviderError("Bad key material");
            }
            try
            {
                if (!FInputIsHash)
                {
                    // The hash function is finished and freed, so another verification needs a new
                    // VerifyInit.
                    Hash = FHashFunction.Finish();
                    Object[] holder = new Object[1];
                    holder[0] = FHashFunction;
                    SBUtils.FreeAndNil(holder);
                    FHashFunction = (TElBuiltInHashFunction)holder[0];
                }
                else 
                {
                    // Prehashed input is taken from the spool, which is then emptied so it does
                    // not carry into a later pass.
                    Hash = (byte[]) system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null ? FSpool.length : 0)], false, true);
                    SBUtils.Move(FSpool, 0, Hash, 0, (FSpool != null ? FSpool.length : 0));
                    FSpool = new byte[0];
                }
                // An empty or missing signature is reported as invalid without decoding.
                if ((FSignature != null ? FSignature.length : 0) <= 0)
                {
                    result = 1;
                }
                else {
                    byte[][] rCell = new byte[1][];
                    system.fpc_initialize_array_dynarr(rCell,0);
                    byte[][] rRef = rCell;
                    rRef[0] = R;
                    int[] rSizeRef = new int[1];
                    rSizeRef[0] = RSize;
                    byte[][] sCell = new byte[1][];
                    system.fpc_initialize_array_dynarr(sCell,0);
                    byte[][] sRef = sCell;
                    sRef[0] = S;
                    int[] sSizeRef = new int[1];
                    sSizeRef[0] = SSize;
                    // first call only reports the sizes of R and S
                    SBDSA.DecodeSignature(FSignature, rRef, rSizeRef, sRef, sSizeRef);
                    R = rRef[0];
                    RSize = rSizeRef[0];
                    S = sRef[0];
                    SSize = sSizeRef[0];
                    // A signature that decodes to a zero-length R or S is treated as invalid
                    // rather than decoded again.
                    if ((RSize <= 0) || (SSize <= 0))
                    {
                        result = 1;
                    }
                    else {
                        // Buffers are allocated at the reported sizes for the real decode.
                        R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
                        S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
                        byte[][] rOutCell = new byte[1][];
                        system.fpc_initialize_array_dynarr(rOutCell,0);
                        byte[][] rOutRef = rOutCell;
                        rOutRef[0] = R;
                        int[] rOutSizeRef = new int[1];
                        rOutSizeRef[0] = RSize;
                        byte[][] sOutCell = new byte[1][];
                        system.fpc_initialize_array_dynarr(sOutCell,0);
                        byte[][] sOutRef = sOutCell;
                        sOutRef[0] = S;
                        int[] sOutSizeRef = new int[1];
                        sOutSizeRef[0] = SSize;
                        flg = SBDSA.DecodeSignature(FSignature, rOutRef, rOutSizeRef, sOutRef, sOutSizeRef);
                        R = rOutRef[0];
                        RSize = rOutSizeRef[0];
                        S = sOutRef[0];
                        SSize = sOutSizeRef[0];
                        if (!flg)
                        {
                            result = 1;
                        }
                        else {
                            // R and S are trimmed to the sizes the real decode reported before
                            // validation.
                            R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
                            S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
                            // Verification uses the public value Y together with the domain
                            // parameters P, Q and G.
                            DSAP = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
                            DSAQ = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
                            DSAG = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
                            DSAY = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
                            // ValidateSignature gets the hash bytes as they are, with no
                            // truncation done here.
                            if (!SBDSA.ValidateSignature(Hash, DSAP, DSAQ, DSAG, DSAY, R, S))
                                result = 1;
                            else 
                                result = 0;
                        }
                    }
                }
            }
            finally
            {
                // All temporaries are released on both normal and exceptional exit.
                byte[][] rCell = new byte[1][];
                system.fpc_initialize_array_dynarr(rCell,0);
                byte[][] rRef = rCell;
                rRef[0] = R;
                SBUtils.ReleaseArray(rRef);
                R = rRef[0];
                byte[][] sCell = new byte[1][];
                system.fpc_initialize_array_dynarr(sCell,0);
                byte[][] sRef = sCell;
                sRef[0] = S;
                SBUtils.ReleaseArray(sRef);
                S = sRef[0];
                byte[][] hashCell = new byte[1][];
                system.fpc_initialize_array_dynarr(hashCell,0);
                byte[][] hashRef = hashCell;
                hashRef[0] = Hash;
                SBUtils.ReleaseBuffer(hashRef);
                Hash = hashRef[0];
                byte[][] dsapCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsapCell,0);
                byte[][] dsapRef = dsapCell;
                dsapRef[0] = DSAP;
                SBUtils.ReleaseBuffer(dsapRef);
                DSAP = dsapRef[0];
                byte[][] dsaqCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsaqCell,0);
                byte[][] dsaqRef = dsaqCell;
                dsaqRef[0] = DSAQ;
                SBUtils.ReleaseBuffer(dsaqRef);
                DSAQ = dsaqRef[0];
                byte[][] dsagCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsagCell,0);
                byte[][] dsagRef = dsagCell;
                dsagRef[0] = DSAG;
                SBUtils.ReleaseBuffer(dsagRef);
                DSAG = dsagRef[0];
                byte[][] dsayCell = new byte[1][];
                system.fpc_initialize_array_dynarr(dsayCell,0);
                byte[][] dsayRef = dsayCell;
                dsayRef[0] = DSAY;
                SBUtils.ReleaseBuffer(dsayRef);
                DSAY = dsayRef[0];
            }
            return result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Gives an upper bound for the signature size from the key's Q size. Operation ordinals 0, 1
     * and 4 are refused. Ordinal 2 additionally needs a secret key.
     */
    public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
    {
        try
        {
            long result;
            int QBits;
            switch (Operation.fpcOrdinal())
            {
                case 0: 
                case 1: 
                case 4: 
                    throw new EElBuiltInCryptoProviderError("Unsupported operation");
                default: 
                    if (Operation.fpcOrdinal() == 2 && !FKeyMaterial.GetIsSecret())
                        throw new EElBuiltInCryptoProviderError("Bad key material");
                    // A key without a Q-size property is treated as having 160 bits.
                    QBits = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS), null), 160 );
                    // Two values of QBits/8 bytes plus 16 bytes of room for the encoding: 160 bits
                    // gives 20 * 2 + 16 = 56, and 256 bits gives 32 * 2 + 16 = 80.
                    result = (QBits >>> 3 << 1) + 16;
                    break;
            }
            return result;
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Delegates to the base class's static check with the class passed in.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c,int Alg)
    {
        boolean result;
        result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(c,Alg);
        return result;
    }

    /**
     * Same delegation as the algorithm-code overload, for OIDs.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c,byte[] OID)
    {
        boolean result;
        result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(c,OID);
        return result;
    }

    /**
     * Delegates to the base class with the given class.
     */
    protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result;
        result = "";
        result = TElBuiltInPublicKeyCrypto.GetName(c);
        return result;
    }

    /**
     * Delegates to the base class with the given class.
     */
    protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result;
        result = "";
        result = TElBuiltInPublicKeyCrypto.GetDescription(c);
        return result;
    }

    /**
     * Plain factory that calls the OID constructor.
     */
    public static TElBuiltInDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c,byte[] OID)
    {
        TElBuiltInDSAPublicKeyCrypto result;
        result = new TElBuiltInDSAPublicKeyCrypto(OID);
        return result;
    }

    /**
     * Builds a procedure-variable object from c, the name Create__fpcvirtualclassmethod__ and the
     * argument types (Class, byte[]). It copies that object into pv and invokes it with OID,
     * casting the result to this class.
     */
    public static TElBuiltInDSAPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c,byte[] OID)
            throws ClassNotFoundException
    {
        __fpc_virtualclassmethod_pv_t586 pv = new __fpc_virtualclassmethod_pv_t586();
        Class[] argTypes = new Class[2];
        Class[] argTypesRef = argTypes;
        argTypesRef[0] = Class.class;
        // "[B" is the JVM name of byte[], which matches the OID parameter; forName is the source
        // of the declared ClassNotFoundException.
        argTypesRef[1] = Class.forName("[B");
        ((__fpc_virtualclassmethod_pv_t586)new __fpc_virtualclassmethod_pv_t586(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
        TElBuiltInDSAPublicKeyCrypto result = ((__fpc_virtualclassmethod_pv_t586)pv).invoke(OID);
        return result;
    }

    /**
     * Plain factory that calls the algorithm-code constructor.
     */
    public static TElBuiltInDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c,int Alg)
    {
        TElBuiltInDSAPublicKeyCrypto result;
        result = new TElBuiltInDSAPublicKeyCrypto(Alg);
        return result;
    }

    /**
     * Same lookup as the OID variant, with the int type so the algorithm-code overload is matched.
     */
    public static TElBuiltInDSAPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c,int Alg)
    {
        __fpc_virtualclassmethod_pv_t596 pv = new __fpc_virtualclassmethod_pv_t596();
        Class[] argTypes = new Class[2];
        Class[] argTypesRef = argTypes;
        argTypesRef[0] = Class.class;
        argTypesRef[1] = Integer.TYPE;
        ((__fpc_virtualclassmethod_pv_t596)new __fpc_virtualclassmethod_pv_t596(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
        TElBuiltInDSAPublicKeyCrypto result = ((__fpc_virtualclassmethod_pv_t596)pv).invoke(Alg);
        return result;
    }

    /**
     * Plain factory that calls the argument-free constructor.
     */
    public static TElBuiltInDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        TElBuiltInDSAPublicKeyCrypto result;
        result = new TElBuiltInDSAPublicKeyCrypto();
        return result;
    }

    /**
     * Same lookup with only the Class parameter, matching the argument-free factory.
     */
    public static TElBuiltInDSAPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        __fpc_virtualclassmethod_pv_t606 pv = new __fpc_virtualclassmethod_pv_t606();
        Class[] argTypes = new Class[1];
        argTypes[0] = Class.class;
        ((__fpc_virtualclassmethod_pv_t606)new __fpc_virtualclassmethod_pv_t606(c, "Create__fpcvirtualclassmethod__", argTypes)).fpcDeepCopy(pv);
        TElBuiltInDSAPublicKeyCrypto result = ((__fpc_virtualclassmethod_pv_t606)pv).invoke();
        return result;
    }

	/**
	 * Called once from the static initializer; its body is empty.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

    /**
     * The unchecked cast to T lets a checked Throwable be thrown from methods that do not declare
     * it; the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Procedure-variable type for the OID factory; invoke wraps OID in a one-element argument
     * array.
     */
    private static final class __fpc_virtualclassmethod_pv_t586 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t586(Object inst, String methname, Class[] args) { super(inst, methname, args); }
        public __fpc_virtualclassmethod_pv_t586(TMethod meth) { super(meth); }
        public __fpc_virtualclassmethod_pv_t586() { super(); }
        public final TElBuiltInDSAPublicKeyCrypto invoke(byte[] OID) {
            Object[] _params = new Object[1];
            _params[0] = OID;
            TElBuiltInDSAPublicKeyCrypto result = (TElBuiltInDSAPublicKeyCrypto)this.invokeObjectFunc(_params);
            return result;
        }
    }

    /**
     * Procedure-variable type for the algorithm-code factory; Alg is boxed to an Integer in the
     * argument array.
     */
    private static final class __fpc_virtualclassmethod_pv_t596 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t596(Object inst, String methname, Class[] args) { super(inst, methname, args); }
        public __fpc_virtualclassmethod_pv_t596(TMethod meth) { super(meth); }
        public __fpc_virtualclassmethod_pv_t596() { super(); }
        public final TElBuiltInDSAPublicKeyCrypto invoke(int Alg) {
            Object[] _params = new Object[1];
            _params[0] = Alg;
            TElBuiltInDSAPublicKeyCrypto result = (TElBuiltInDSAPublicKeyCrypto)this.invokeObjectFunc(_params);
            return result;
        }
    }

    /**
     * Procedure-variable type for the argument-free factory; invoke passes an empty argument
     * array.
     */
    private static final class __fpc_virtualclassmethod_pv_t606 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t606(Object inst, String methname, Class[] args) { super(inst, methname, args); }
        public __fpc_virtualclassmethod_pv_t606(TMethod meth) { super(meth); }
        public __fpc_virtualclassmethod_pv_t606() { super(); }
        public final TElBuiltInDSAPublicKeyCrypto invoke() {
            Object[] _params = new Object[0];
            Object[] _params_final = _params;
            TElBuiltInDSAPublicKeyCrypto result = (TElBuiltInDSAPublicKeyCrypto)this.invokeObjectFunc(_params_final);
            return result;
        }
    }
}
