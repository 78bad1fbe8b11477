/*
 * Computes message digests, HMACs, UMACs and GOST MACs through one streaming object whose
 * behaviour is picked by a numeric algorithm code. A constructor checks the code, decides whether
 * HMAC padding applies, stores the key and calls InitializeDigest. Update passes bytes through
 * UpdateDigest into the context for that code, Finish runs FinalizeDigest and returns the stored
 * result, and Reset rebuilds the starting state. Every step dispatches with a switch on
 * FAlgorithm. SHA-224 shares a context with SHA-256, and SHA-384 shares one with SHA-512. HMAC
 * pads are built from the key in both InitializeDigest and FinalizeDigest, so both must see the
 * same key value.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInHashFunction extends TObject
{
    /**
     * Algorithm code that selects the branch in every switch of this class; set once by a
     * constructor and copied by clone.
     */
    int FAlgorithm;
    
    /**
     * Each context field below is allocated up front whatever the algorithm, and only the one or
     * two matching FAlgorithm are driven.
     */
    TMD2Context FCtxMD2 = new TMD2Context();
    
    TMD5Context FCtxMD5 = new TMD5Context();
    
    TSHA1Context FCtxSHA1 = new TSHA1Context();
    
    /**
     * Shared by the SHA-224 and SHA-256 codes, plain and HMAC; the Initialize call chosen decides
     * which of the two it computes.
     */
    TSHA256Context FCtxSHA256 = new TSHA256Context();
    
    /**
     * Shared by the SHA-384 and SHA-512 codes, plain and HMAC, in the same way as FCtxSHA256.
     */
    TSHA512Context FCtxSHA512 = new TSHA512Context();
    
    TRMD160Context FCtxRMD160 = new TRMD160Context();
    TWhirlpoolContext FCtxWhirlpool = new TWhirlpoolContext();
    
    /**
     * Running CRC value. InitializeDigest starts it at 0, each UpdateDigest feeds the previous
     * value back into SBCRC.CRC32, and FinalizeDigest writes it out as four bytes.
     */
    int FCRC32;
    /**
     * Result of the last FinalizeDigest; Finish hands out this reference, and Destroy passes it to
     * ReleaseArray.
     */
    byte[] FDigest;
    /**
     * Key for HMAC, UMAC and GOST MAC codes. For HMAC a key longer than the block is replaced
     * inside this object by its digest during InitializeDigest.
     */
    TElCustomCryptoKey FKeyMaterial;
    
    /**
     * True for MAC codes other than the four UMAC codes; switches on the inner pad in
     * InitializeDigest and the outer pad in FinalizeDigest.
     */
    boolean FUseHMAC;
    /**
     * Pad length in bytes for HMAC: 128 for the SHA-384 and SHA-512 HMAC codes, 64 for the rest.
     * Only meaningful while FUseHMAC is true.
     */
    int FHMACBlockSize;
    /**
     * Created in InitializeDigest for the UMAC codes only, and replaced by a new instance on each
     * Reset.
     */
    TElUMAC FCtxUMAC;
    /**
     * Holds a TElGOSTMD for the GOST hash code or a TElGOST for the GOST MAC code; created on
     * first InitializeDigest and reused afterwards.
     */
    TElGOSTBase FCtxGOST;
    
    /**
     * Puts the selected context into its starting state. For HMAC it first derives the inner pad
     * from the key and absorbs it, so data from UpdateDigest follows the pad as HMAC requires.
     * Called by both constructors and by Reset; the constructors must set FAlgorithm, FUseHMAC and
     * FKeyMaterial first, because this method reads all three. Throws
     * EElHashFunctionUnsupportedError for a code none of its cases handle.
     */
    final void InitializeDigest(TElCPParameters Parameters)
    {
        try
        {
            // Holders that receive fixed-size digests through fpcDeepCopy before they are turned
            // into byte arrays; only used when a long HMAC key is hashed.
            TMessageDigest128  M128 = new TMessageDigest128();
            TMessageDigest160  M160 = new TMessageDigest160();
            TMessageDigest224 M224 = new TMessageDigest224();
            TMessageDigest256 M256 = new TMessageDigest256();
            TMessageDigest384 M384 = new TMessageDigest384();
            TMessageDigest512 M512 = new TMessageDigest512();
            
            // Buf becomes the inner-pad block and KeyBuf the working key. Both are handed to
            // ReleaseArray in the finally block, whether or not an exception occurs.
            byte[] Buf = new byte[0];
            byte[] KeyBuf = new byte[0];
            int i = 0;
            int I__ = 0;
            try
            {
                // prepare hmac pads
                if (FUseHMAC)
                {
                    // SHA-384 and SHA-512 HMAC use 128-byte blocks
                    switch (FAlgorithm)
                    {
                        // Only these two HMAC codes get a 128-byte block; every other HMAC code,
                        // including SHA-224 and MD5, uses 64.
                        case 29444:
                        case 29445:
                            FHMACBlockSize = 128;
                            break;
                        default:
                            FHMACBlockSize = 64;
                            break;
                    }
                    // HMAC needs a TElBuiltInMACKey; any other key class, or a null key, is
                    // rejected before its value is read.
                    if (!(FKeyMaterial  instanceof  TElBuiltInMACKey)) {
                        throw new EElHashFunctionError("Invalid key material");
                    }
                    // A null key value counts as length 0. Example: a 100-byte key with SHA-256
                    // HMAC exceeds the 64-byte block and is hashed, but the same key with SHA-384
                    // HMAC fits in 128 bytes and is used as is.
                    if ((FKeyMaterial.GetValue() != null ? FKeyMaterial.GetValue().length: 0) > FHMACBlockSize)
                    // hash the secret key -- it is too large
                    {
                        // The key is hashed with the same function the HMAC uses, so the
                        // replacement key is the digest length, for example 32 bytes for SHA-256,
                        // and always fits in the block.
                        KeyBuf = SBUtils.CloneArray(FKeyMaterial.GetValue());
                        {
                            // Only the seven HMAC codes can hash a key; any other code that
                            // reaches here with FUseHMAC set and a long key ends in the
                            // unsupported-algorithm error.
                            switch (FAlgorithm)
                            {
                                case 29441 : // SHA-1 HMAC
                                    SBSHA.HashSHA1(KeyBuf, (KeyBuf != null ? KeyBuf.length: 0)).fpcDeepCopy(M160);
                                    KeyBuf = SBUtils.DigestToByteArray160(M160);
                                    break;
                                case 29442 : // SHA-224 HMAC
                                    SBSHA2.HashSHA224(KeyBuf, 0, (KeyBuf != null ? KeyBuf.length: 0)).fpcDeepCopy(M224);
                                    KeyBuf = SBUtils.DigestToByteArray224(M224);
                                    break;
                                case 29443 : // SHA-256 HMAC
                                    SBSHA2.HashSHA256(KeyBuf, 0, (KeyBuf != null ? KeyBuf.length: 0)).fpcDeepCopy(M256);
                                    KeyBuf = SBUtils.DigestToByteArray256(M256);
                                    break;
                                case 29444 : // SHA-384 HMAC
                                    SBSHA2.HashSHA384(KeyBuf, 0, (KeyBuf != null ? KeyBuf.length: 0)).fpcDeepCopy(M384);
                                    KeyBuf = SBUtils.DigestToByteArray384(M384);
                                    break;
                                case 29445 : // SHA-512 HMAC
                                    SBSHA2.HashSHA512(KeyBuf, 0, (KeyBuf != null ? KeyBuf.length: 0)).fpcDeepCopy(M512);
                                    KeyBuf = SBUtils.DigestToByteArray512(M512);
                                    break;
                                case 29446 : // MD5 HMAC
                                    SBMD.HashMD5(KeyBuf, (KeyBuf != null ? KeyBuf.length: 0)).fpcDeepCopy(M128);
                                    KeyBuf = SBUtils.DigestToByteArray128(M128);
                                    break;
                                case 29447: // RIPEMD-160 HMAC
                                    SBRIPEMD.HashRMD160(KeyBuf, (KeyBuf != null ? KeyBuf.length: 0)).fpcDeepCopy(M160);
                                    KeyBuf = SBUtils.DigestToByteArray160(M160);
                                    break;
                                default:
                                {
                                    Object[] __tempArgs7 = {FAlgorithm};
                                    throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%d)", __tempArgs7));
                                }
                            }
                        }
                        // The key object itself now holds the shortened key. FinalizeDigest builds
                        // the outer pad from FKeyMaterial, so both pads must come from the same
                        // shortened value; a later Reset finds the key short enough and keeps it.
                        FKeyMaterial.SetValue(SBUtils.CloneArray(KeyBuf));
                    }
                    else
                    {
                        // Key fits the block, so it is used unchanged; the copy keeps the key
                        // object's array out of the finally release.
                        KeyBuf = SBUtils.CloneArray(FKeyMaterial.GetValue());
                    }
                    
                    // Sized to exactly one block so the XOR loop and the hash calls below can
                    // treat it as FHMACBlockSize bytes.
                    Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[FHMACBlockSize], false, true);
                    
                    // Fills the whole block with the HMAC inner-pad byte before the key is mixed
                    // in; bytes past the key's end keep this value.
                    system.fillchar(Buf, FHMACBlockSize, ((byte)(0x36)));
                    
                    // XORs the key into the front of the pad. KeyBuf is never longer than the
                    // block, so indexes stay in range. An empty or null key gives an upper bound
                    // of -1, the loop body never runs, and the pad stays all 0x36.
                    for (i = 0,I__ = (KeyBuf != null ? KeyBuf.length: 0) - 1; i <= I__; i++)
                    {
                        Buf[i] = ((byte)(Buf[i] ^ KeyBuf[i]));
                    }
                }
                
                {
                    // Second dispatch: plain hash codes only initialize their context, HMAC codes
                    // initialize and absorb the inner pad, and UMAC and GOST codes build or reset
                    // their helper objects.
                    switch (FAlgorithm)
                    {
                        case 28929 : // SHA-1
                        {
                            SBSHA.InitializeSHA1(FCtxSHA1);
                            break;
                        }
                        case 28930 : // MD5
                        {
                            SBMD.InitializeMD5(FCtxMD5);
                            break;
                        }
                        case 28931 : // MD2
                            SBMD.InitializeMD2(FCtxMD2);
                            break;
                        case 28932 : // SHA-256
                        {
                            SBSHA2.InitializeSHA256(FCtxSHA256);
                            break;
                        }
                        case 28933 : // SHA-384
                        {
                            SBSHA2.InitializeSHA384(FCtxSHA512);
                            break;
                        }
                        case 28934 : // SHA-512
                        {
                            SBSHA2.InitializeSHA512(FCtxSHA512);
                            break;
                        }
                        case 28935 : // SHA-224
                        {
                            SBSHA2.InitializeSHA224(FCtxSHA256);
                        }
                        break;
                        
                        case 28937 : // RIPEMD-160
                        {
                            SBRIPEMD.InitializeRMD160(FCtxRMD160);
                            break;
                        }
                        
                        case 28938 : // CRC32
                        {
                            // CRC starts from 0 and UpdateDigest passes each running value back
                            // in.
                            FCRC32 = 0;
                            break;
                        }
                        // Combined code: both contexts start fresh and UpdateDigest feeds every
                        // byte to both.
                        case 28939: // MD5 + SHA-1
                        {
                            SBSHA.InitializeSHA1(FCtxSHA1);
                            SBMD.InitializeMD5(FCtxMD5);
                            break;
                        }
                        case 28940: // GOST R 34.11-94
                            // The GOST hash object is created once and then only reset, so
                            // settings applied through SetHashFunctionProp stay in place across
                            // Reset.
                            if (FCtxGOST == null) {
                                FCtxGOST = new TElGOSTMD();
                            } else {
                                ((TElGOSTMD) FCtxGOST).Reset();
                            }
                            break;
                        case 28941: // Whirlpool
                            SBWhirlpool.InitializeWhirlpool(FCtxWhirlpool);
                            break;
                        // Each HMAC case starts its context and absorbs the full inner-pad block,
                        // which is why Buf must already be FHMACBlockSize bytes long here.
                        case 29441: // SHA-1 HMAC
                        {
                            SBSHA.InitializeSHA1(FCtxSHA1);
                            SBSHA.HashSHA1(FCtxSHA1, Buf, FHMACBlockSize);
                            break;
                        }
                        case 29442: // SHA-224 HMAC
                        {
                            SBSHA2.InitializeSHA224(FCtxSHA256);
                            SBSHA2.HashSHA224(FCtxSHA256, Buf, 0, FHMACBlockSize);
                            break;
                        }
                        case 29443: // SHA-256 HMAC
                        {
                            SBSHA2.InitializeSHA256(FCtxSHA256);
                            SBSHA2.HashSHA256(FCtxSHA256, Buf, 0, FHMACBlockSize);
                            break;
                        }
                        case 29444: // SHA-384 HMAC
                        {
                            SBSHA2.InitializeSHA384(FCtxSHA512);
                            SBSHA2.HashSHA384(FCtxSHA512, Buf, 0, FHMACBlockSize);
                            break;
                        }
                        case 29445: // SHA-512 HMAC
                        {
                            SBSHA2.InitializeSHA512(FCtxSHA512);
                            SBSHA2.HashSHA512(FCtxSHA512, Buf, 0, FHMACBlockSize);
                            break;
                        }
                        case 29446: // MD5 HMAC
                        {
                            SBMD.InitializeMD5(FCtxMD5);
                            SBMD.HashMD5(FCtxMD5, Buf, FHMACBlockSize);
                            break;
                        }
                        case 29447: // RIPEMD-160 HMAC
                        {
                            SBRIPEMD.InitializeRMD160(FCtxRMD160);
                            SBRIPEMD.HashRMD160(FCtxRMD160, Buf, FHMACBlockSize);
                            break;
                        }
                        case 29456: // UMAC-32
                            // Any earlier UMAC instance is released through a one-element holder
                            // so FreeAndNil can clear the reference before a new one is built.
                            if (FCtxUMAC != null) {
                                Object[] _umac = {FCtxUMAC};
                                SBUtils.FreeAndNil(_umac);
                                FCtxUMAC = (TElUMAC) _umac[0];
                            }
                            // The second argument is the tag length in bytes: 4, 8, 12 and 16 for
                            // the four UMAC codes, matching the 32 to 128 bit sizes in the case
                            // comments.
                            FCtxUMAC = new TElUMAC(FKeyMaterial.GetValue(), 4);
                            break;
                        case 29457: // UMAC-64
                            if (FCtxUMAC != null) {
                                Object[] _umac = {FCtxUMAC};
                                SBUtils.FreeAndNil(_umac);
                                FCtxUMAC = (TElUMAC) _umac[0];
                            }
                            FCtxUMAC = new TElUMAC(FKeyMaterial.GetValue(), 8);
                            break;
                        case 29458: // UMAC-96
                            if (FCtxUMAC != null) {
                                Object[] _umac = {FCtxUMAC};
                                SBUtils.FreeAndNil(_umac);
                                FCtxUMAC = (TElUMAC) _umac[0];
                            }
                            FCtxUMAC = new TElUMAC(FKeyMaterial.GetValue(), 12);
                            break;
                        case 29459: // UMAC-128
                            if (FCtxUMAC != null) {
                                Object[] _umac = {FCtxUMAC};
                                SBUtils.FreeAndNil(_umac);
                                FCtxUMAC = (TElUMAC) _umac[0];
                            }
                            FCtxUMAC = new TElUMAC(FKeyMaterial.GetValue(), 16);
                            break;
                        case 29460: // GOST 28147-89 MAC
                            // The GOST MAC object is created only once and then reused.
                            if (FCtxGOST == null) {
                                FCtxGOST = new TElGOST();
                            }
                            {
                                // Every initialization reloads the IV and key from FKeyMaterial
                                // and then resets, so a key swapped with SetKeyMaterial takes
                                // effect at the next Reset.
                                TElGOST gost = (TElGOST) FCtxGOST;
                                gost.SetIV(FKeyMaterial.GetIV());
                                gost.SetKey(FKeyMaterial.GetValue());
                                gost.Reset();
                            }
                            break;
                        // Reached for codes that passed IsAlgorithmSupported but have no branch
                        // here, so construction fails with the same unsupported-algorithm error.
                        default:
                        {
                            Object[] __tempArgs8 = {FAlgorithm};
                            throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%d)", __tempArgs8));
                        }
                    }
                }
            }
            finally
            {
                {
                    // Each buffer goes through a one-element holder so ReleaseArray can replace
                    // the reference, and the result is read back into the local variable.
                    byte[][] _temp1 = new byte[1][];
                    system.fpc_initialize_array_dynarr(_temp1, 0);
                    (_temp1)[0] = Buf;
                    SBUtils.ReleaseArray(_temp1);
                    Buf = _temp1[0];
                    byte[][] _temp2 = new byte[1][];
                    system.fpc_initialize_array_dynarr(_temp2, 0);
                    (_temp2)[0] = KeyBuf;
                    SBUtils.ReleaseArray(_temp2);
                    KeyBuf = _temp2[0];
                }
            }
        }
        catch (Throwable undeclared)
        {
            // Passes any throwable on unchanged, including checked ones, without declaring them.
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Feeds Count bytes of Buffer, starting at StartIndex, into the context for FAlgorithm. Plain
     * and HMAC codes use the same contexts here, because the inner pad was already absorbed by
     * InitializeDigest. InitializeDigest must have run first; for the UMAC and GOST codes the
     * helper objects it creates are used directly.
     */
    final void UpdateDigest(byte[] Buffer, int StartIndex, int Count)
    {
        try
        {
            // Holds a copy of the input range for the hash functions that take no start index;
            // released in the finally block.
            byte[] TmpBuf = new byte[0];
            try
            {
                {
                    switch (FAlgorithm)
                    {
                        case 28929: // SHA-1
                        {
                            // The copy begins at index 0, so HashSHA1 can take TmpBuf with just a
                            // count. Example: StartIndex 10 and Count 5 copy Buffer[10..14] into a
                            // 5-byte array. MD5, RIPEMD-160 and their HMAC forms use the same copy
                            // step.
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBSHA.HashSHA1(FCtxSHA1, TmpBuf, Count);
                            break;
                        }
                        case 28930: // MD5
                        {
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBMD.HashMD5(FCtxMD5, TmpBuf, Count);
                            break;
                        }
                        case 28931: // MD2
                        {
                            // MD2, the SHA-2 family and Whirlpool take the start index directly,
                            // so no copy is made.
                            SBMD.HashMD2(FCtxMD2, Buffer, StartIndex, Count);
                            break;
                        }
                        case 28932: // SHA-256
                        {
                            SBSHA2.HashSHA256(FCtxSHA256, Buffer, StartIndex, Count);
                            break;
                        }
                        case 28933: // SHA-384
                        {
                            SBSHA2.HashSHA384(FCtxSHA512, Buffer, StartIndex, Count);
                            break;
                        }
                        case 28934: // SHA-512
                        {
                            SBSHA2.HashSHA512(FCtxSHA512, Buffer, StartIndex, Count);
                            break;
                        }
                        case 28935: // SHA-224
                        {
                            SBSHA2.HashSHA224(FCtxSHA256, Buffer, StartIndex, Count);
                            break;
                        }
                        case 28937: // RIPEMD-160
                        {
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBRIPEMD.HashRMD160(FCtxRMD160, TmpBuf, Count);
                            break;
                        }
                        
                        case 28938: // CRC32
                        {
                            // The new CRC comes from the previous value plus this range, so a
                            // message split over any number of calls gives the same result as one
                            // call.
                            FCRC32 = SBCRC.CRC32(Buffer, StartIndex, Count, FCRC32);
                            break;
                        }
                        case 28939: // MD5 + SHA-1
                        {
                            // The same range goes into both contexts, each from its own copy.
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBSHA.HashSHA1(FCtxSHA1, TmpBuf, Count);
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBMD.HashMD5(FCtxMD5, TmpBuf, Count);
                            break;
                        }
                        case 28940: { // GOST R 34.11-94
                            // Cast to TElGOSTMD, the type InitializeDigest stores for the GOST
                            // hash code.
                            TElGOSTMD gostmd = (TElGOSTMD) FCtxGOST;
                            gostmd.Update(Buffer, StartIndex, Count);
                            break;
                        }
                        case 28941: { // Whirlpool
                            SBWhirlpool.HashWhirlpool(FCtxWhirlpool, Buffer, StartIndex, Count);
                            break;
                        }
                        
                        case 29441: // SHA-1 HMAC
                        {
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBSHA.HashSHA1(FCtxSHA1, TmpBuf, Count);
                            break;
                        }
                        case 29442: // SHA-224 HMAC
                        {
                            SBSHA2.HashSHA224(FCtxSHA256, Buffer, StartIndex, Count);
                            break;
                        }
                        case 29443: // SHA-256 HMAC
                        {
                            SBSHA2.HashSHA256(FCtxSHA256, Buffer, StartIndex, Count);
                            break;
                        }
                        case 29444: // SHA-384 HMAC
                        {
                            SBSHA2.HashSHA384(FCtxSHA512, Buffer, StartIndex, Count);
                            break;
                        }
                        case 29445: // SHA-512 HMAC
                        {
                            SBSHA2.HashSHA512(FCtxSHA512, Buffer, StartIndex, Count);
                            break;
                        }
                        case 29446: // MD5 HMAC
                        {
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBMD.HashMD5(FCtxMD5, TmpBuf, Count);
                            break;
                        }
                        case 29447: // RIPEMD-160 HMAC
                        {
                            TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Count);
                            SBRIPEMD.HashRMD160(FCtxRMD160, TmpBuf, Count);
                            break;
                        }
                        case 29456: // UMAC-32 .. UMAC-128
                        case 29457:
                        case 29458:
                        case 29459:
                        {
                            // All four UMAC codes share one path; the tag length was fixed when
                            // InitializeDigest built the instance.
                            FCtxUMAC.Update(Buffer, StartIndex, Count);
                            break;
                        }
                        case 29460: // GOST 28147-89 MAC
                        {
                            ((TElGOST) FCtxGOST).MAC_Block(Buffer, StartIndex, Count);
                            break;
                        }
                        default:
                        {
                            Object[] __tempArgs9 = {FAlgorithm};
                            throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%d)", __tempArgs9));
                        }
                    }
                }
            }
            finally
            {
                {
                    // TmpBuf is released through a holder after every call, including calls that
                    // throw and calls that never assigned it.
                    byte[][] _temp3 = new byte[1][];
                    system.fpc_initialize_array_dynarr(_temp3, 0);
                    (_temp3)[0] = TmpBuf;
                    SBUtils.ReleaseArray(_temp3);
                    TmpBuf = _temp3[0];
                }
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Turns the selected context into FDigest. For the HMAC codes it finishes the inner hash,
     * builds the outer pad from the current key, and hashes the pad block followed by the inner
     * digest in the same context. Each finalized context must be reinitialized by Reset before it
     * can hash another message.
     */
    final void FinalizeDigest()
    {
        try
        {
            TMessageDigest128  M128 = new TMessageDigest128();
            TMessageDigest160 M160 = new TMessageDigest160();
            TMessageDigest224 M224 = new TMessageDigest224();
            TMessageDigest256 M256 = new TMessageDigest256();
            TMessageDigest384 M384 = new TMessageDigest384();
            TMessageDigest512 M512 = new TMessageDigest512();
            
            byte[] Buf = new byte[0];
            int i = 0;
            int I__ = 0;
            
            try
            {
                // finalize HMAC
                if (FUseHMAC)
                {
                    // Sized to one block to build the HMAC outer pad. For UMAC and GOST codes Buf
                    // is reused below to receive their output.
                    Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[FHMACBlockSize], false, true);
                    
                    // 0x5C is the HMAC outer-pad byte; bytes past the key's end keep this value.
                    system.fillchar(Buf, FHMACBlockSize, ((byte)(0x5C)));
                    
                    // Reads FKeyMaterial again, so it sees the value InitializeDigest may have
                    // shortened. A null value gives an upper bound of -1 and skips the loop.
                    for (i = 0,I__ = (FKeyMaterial.GetValue() != null ? FKeyMaterial.GetValue().length: 0) - 1; i <= I__; i++)
                    {
                        Buf[i] = ((byte)(FKeyMaterial.GetValue()[i] ^ Buf[i]));
                    }
                }
                {
                    switch (FAlgorithm)
                    {
                        case 28929 : // SHA-1
                        {
                            // Plain hash codes finalize their context and turn the fixed-size
                            // digest into a byte array of its length, for example 20 bytes for
                            // SHA-1 and 16 for MD5 and MD2.
                            SBSHA.FinalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                            FDigest = SBUtils.DigestToByteArray160(M160);
                            break;
                        }
                        case 28930 : // MD5
                            SBMD.FinalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                            FDigest = SBUtils.DigestToByteArray128(M128);
                            break;
                        case 28931 : // MD2
                            SBMD.FinalizeMD2(FCtxMD2).fpcDeepCopy(M128);
                            FDigest = SBUtils.DigestToByteArray128(M128);
                            break;
                        case 28932 : // SHA-256
                        {
                            SBSHA2.FinalizeSHA256(FCtxSHA256).fpcDeepCopy(M256);
                            FDigest = SBUtils.DigestToByteArray256(M256);
                            break;
                        }
                        case 28933 : // SHA-384
                        {
                            SBSHA2.FinalizeSHA384(FCtxSHA512).fpcDeepCopy(M384);
                            
                            FDigest = SBUtils.DigestToByteArray384(M384);
                            break;
                        }
                        case 28934 : // SHA-512
                        {
                            SBSHA2.FinalizeSHA512(FCtxSHA512).fpcDeepCopy(M512);
                            FDigest = SBUtils.DigestToByteArray512(M512);
                            break;
                        }
                        case 28935 : // SHA-224
                        {
                            SBSHA2.FinalizeSHA224(FCtxSHA256).fpcDeepCopy(M224);
                            FDigest = SBUtils.DigestToByteArray224(M224);
                        }
                        
                        break;
                        
                        case 28937 : // RIPEMD-160
                        {
                            SBRIPEMD.FinalizeRMD160(FCtxRMD160).fpcDeepCopy(M160);
                            FDigest = SBUtils.DigestToByteArray160(M160);
                            break;
                        }
                        case 28938 : // CRC32, little-endian
                        {
                            // CRC output is least significant byte first. Example: FCRC32 =
                            // 0x12345678 gives bytes 0x78, 0x56, 0x34, 0x12.
                            FDigest = (byte[]) system.fpc_setlength_dynarr_generic(FDigest, new byte[4], false, true);
                            
                            FDigest[0] = ((byte)(FCRC32 & 0xFF));
                            FDigest[1] = ((byte)(FCRC32 >>> 8 & 0xFF));
                            FDigest[2] = ((byte)(FCRC32 >>> 16 & 0xFF));
                            FDigest[3] = ((byte)(FCRC32 >>> 24 & 0xFF));
                            break;
                        }
                        case 28939: // MD5 + SHA-1
                        {
                            // Result is the 16-byte MD5 digest followed by the 20-byte SHA-1
                            // digest, 36 bytes in total, with MD5 first.
                            SBMD.FinalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                            FDigest = SBUtils.DigestToByteArray128(M128);
                            SBSHA.FinalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                            FDigest = SBUtils.SBConcatBuffers(FDigest, SBUtils.DigestToByteArray160(M160));
                            break;
                        }
                        case 28940: // GOST R 34.11-94
                        {
                            TElGOSTMD gostmd = (TElGOSTMD) FCtxGOST;
                            {
                                // Final writes into the holder's single slot, which is read back
                                // into Buf.
                                byte[][] _temp4 = new byte[1][];
                                system.fpc_initialize_array_dynarr(_temp4, 0);
                                gostmd.Final(_temp4);
                                Buf = _temp4[0];
                            }
                            // Buf is released in the finally block, so FDigest takes its own copy.
                            FDigest = SBUtils.CloneBuffer(Buf);
                            break;
                        }
                        case 28941: { // Whirlpool

                            SBWhirlpool.FinalizeWhirlpool(FCtxWhirlpool).fpcDeepCopy(M512);
                            FDigest = SBUtils.DigestToByteArray512(M512);
                            break;
                        }
                        case 29441: // SHA-1 HMAC
                        {
                            
                            // First the inner digest is finalized, then the same context is
                            // reinitialized for the outer hash over the 64-byte pad block and the
                            // 20-byte inner digest, 84 bytes in total. The other HMAC cases follow
                            // the same order with their own sizes, for example 64 plus 32 bytes
                            // for SHA-256 and 128 plus 64 for SHA-512.
                            SBSHA.FinalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                            FDigest = SBUtils.DigestToByteArray160(M160);
                            
                            
                            SBSHA.InitializeSHA1(FCtxSHA1);
                            SBSHA.HashSHA1(FCtxSHA1, Buf, FHMACBlockSize);
                            SBSHA.HashSHA1(FCtxSHA1, FDigest, (FDigest != null ? FDigest.length: 0));
                            SBSHA.FinalizeSHA1(FCtxSHA1).fpcDeepCopy(M160);
                            FDigest = SBUtils.DigestToByteArray160(M160);
                            
                            
                            
                            break;
                        }
                        case 29442: // SHA-224 HMAC
                        {
                            SBSHA2.FinalizeSHA224(FCtxSHA256).fpcDeepCopy(M224);
                            FDigest = SBUtils.DigestToByteArray224(M224);
                            SBSHA2.InitializeSHA224(FCtxSHA256);
                            SBSHA2.HashSHA224(FCtxSHA256, Buf, 0, FHMACBlockSize);
                            SBSHA2.HashSHA224(FCtxSHA256, FDigest, 0, (FDigest != null ? FDigest.length: 0));
                            SBSHA2.FinalizeSHA224(FCtxSHA256).fpcDeepCopy(M224);
                            
                            FDigest = SBUtils.DigestToByteArray224(M224);
                            
                            break;
                        }
                        case 29443: // SHA-256 HMAC
                        {
                            
                            SBSHA2.FinalizeSHA256(FCtxSHA256).fpcDeepCopy(M256);
                            FDigest = SBUtils.DigestToByteArray256(M256);
                            SBSHA2.InitializeSHA256(FCtxSHA256);
                            SBSHA2.HashSHA256(FCtxSHA256, Buf, 0, FHMACBlockSize);
                            SBSHA2.HashSHA256(FCtxSHA256, FDigest, 0, (FDigest != null ? FDigest.length: 0));
                            
                            SBSHA2.FinalizeSHA256(FCtxSHA256).fpcDeepCopy(M256);
                            FDigest = SBUtils.DigestToByteArray256(M256);
                            
                            break;
                        }
                        
                        case 29444: // SHA-384 HMAC
                        {
                            
                            
                            
                            SBSHA2.FinalizeSHA384(FCtxSHA512).fpcDeepCopy(M384);
                            
                            FDigest = SBUtils.DigestToByteArray384(M384);
                            
                            SBSHA2.InitializeSHA384(FCtxSHA512);
                            SBSHA2.HashSHA384(FCtxSHA512, Buf, 0, FHMACBlockSize);
                            SBSHA2.HashSHA384(FCtxSHA512, FDigest, 0, (FDigest != null ? FDigest.length: 0));
                            SBSHA2.FinalizeSHA384(FCtxSHA512).fpcDeepCopy(M384);

                            FDigest = SBUtils.DigestToByteArray384(M384);
                            
                            break;
                        }
                        
                        case 29445: // SHA-512 HMAC
                        {
                            
                            SBSHA2.FinalizeSHA512(FCtxSHA512).fpcDeepCopy(M512);
                            FDigest = SBUtils.DigestToByteArray512(M512);
                            SBSHA2.InitializeSHA512(FCtxSHA512);
                            SBSHA2.HashSHA512(FCtxSHA512, Buf, 0, FHMACBlockSize);
                            SBSHA2.HashSHA512(FCtxSHA512, FDigest, 0, (FDigest != null ? FDigest.length: 0));
                            
                            
                            SBSHA2.FinalizeSHA512(FCtxSHA512).fpcDeepCopy(M512);
                            FDigest = SBUtils.DigestToByteArray512(M512);
                            
                            break;
                        }
                        
                        case 29446: // MD5 HMAC
                        {
                            SBMD.FinalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                            FDigest = SBUtils.DigestToByteArray128(M128);
                            SBMD.InitializeMD5(FCtxMD5);
                            SBMD.HashMD5(FCtxMD5, Buf, FHMACBlockSize);
                            SBMD.HashMD5(FCtxMD5, FDigest, (FDigest != null ? FDigest.length: 0));
                            
                            
                            
                            SBMD.FinalizeMD5(FCtxMD5).fpcDeepCopy(M128);
                            FDigest = SBUtils.DigestToByteArray128(M128);
                            break;
                        }
                        
                        
                        case 29447: // RIPEMD-160 HMAC
                        {
                            
                            
                            SBRIPEMD.FinalizeRMD160(FCtxRMD160).fpcDeepCopy(M160);
                            FDigest = SBUtils.DigestToByteArray160(M160);
                            SBRIPEMD.InitializeRMD160(FCtxRMD160);
                            SBRIPEMD.HashRMD160(FCtxRMD160, Buf, FHMACBlockSize);
                            SBRIPEMD.HashRMD160(FCtxRMD160, FDigest, (FDigest != null ? FDigest.length: 0));
                            
                            
                            SBRIPEMD.FinalizeRMD160(FCtxRMD160).fpcDeepCopy(M160);
                            FDigest = SBUtils.DigestToByteArray160(M160);
                            break;
                        }
                        
                        case 29456: // UMAC-32 .. UMAC-128
                        case 29457:
                        case 29458:
                        case 29459:
                        {
                            // UMAC gets the key's IV at finalization and writes the tag into the
                            // holder; the tag is copied out because Buf is released below.
                            byte[][] _temp5 = new byte[1][];
                            system.fpc_initialize_array_dynarr(_temp5, 0);
                            FCtxUMAC.Final(FKeyMaterial.GetIV(), _temp5);
                            Buf = _temp5[0];
                            FDigest = SBUtils.CloneBuffer(Buf);
                            break;
                        }
                        
                        case 29460: // GOST 28147-89 MAC
                        {
                            TElGOST gost = (TElGOST) FCtxGOST;
                            // The MAC length in bits comes from the same table that constructors
                            // use to check support, so the tag matches the size reported for this
                            // code.
                            int bits = GetDigestSizeBits((Class) this.getClass(), FAlgorithm);
                            {
                                byte[][] _temp6 = new byte[1][];
                                system.fpc_initialize_array_dynarr(_temp6, 0);
                                gost.MAC_Finalize(bits, _temp6);
                                Buf = _temp6[0];
                            }
                            // Copied for the same reason as the GOST and UMAC outputs above: Buf
                            // is about to be released.
                            FDigest = SBUtils.CloneBuffer(Buf);
                            break;
                        }
                        default:
                        {
                            Object[] __tempArgs10 = {FAlgorithm};
                            throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%d)", __tempArgs10));
                        }
                    }
                }
            }
            finally
            {
                {
                    // Releases the pad or output buffer after every call, successful or not.
                    byte[][] _temp7 = new byte[1][];
                    system.fpc_initialize_array_dynarr(_temp7, 0);
                    (_temp7)[0] = Buf;
                    SBUtils.ReleaseArray(_temp7);
                    Buf = _temp7[0];
                }
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Builds a function from an algorithm code. It rejects codes with no known digest size, then
     * sets the algorithm, HMAC flag and key before InitializeDigest reads them. Any exception from
     * validation or initialization propagates, and no partly initialized object is returned.
     */
    public TElBuiltInHashFunction(int Algorithm, TElCPParameters Parameters, TElCustomCryptoKey Key)
    {
        super();
        try
        {
            // Support is judged only by GetDigestSizeBits, so a code with a size but no branch in
            // InitializeDigest passes here and fails there instead.
            if (!IsAlgorithmSupported((Class) this.getClass(), Algorithm))
            {
                Object[] __tempArgs0 = {Algorithm};
                throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%d)", __tempArgs0));
            }
            // The HMAC flag computed next excludes the four UMAC codes, because they derive their
            // tag from the key inside TElUMAC and need no pad.
            FAlgorithm = Algorithm;
            // UMAC algorithms do not use HMAC padding
            FUseHMAC = (SBConstants.IsMACAlgorithm(FAlgorithm)) && (!(FAlgorithm == 29456
                || FAlgorithm == 29457
                || FAlgorithm == 29458
                || FAlgorithm == 29459));
            // The key is held by reference, and a long HMAC key may be changed in place by
            // InitializeDigest.
            FKeyMaterial = Key;
            // Null helpers make InitializeDigest build fresh UMAC and GOST objects instead of
            // reusing any.
            FCtxGOST = null;
            FCtxUMAC = null;
            InitializeDigest(Parameters);
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Same steps as the code-based constructor, with the code looked up from an OID first; an
     * unrecognized OID fails the support check.
     */
    public TElBuiltInHashFunction(byte[] OID, TElCPParameters Parameters, TElCustomCryptoKey Key)
    {
        super();
        try
        {
            // The code found for the OID feeds the same support check, flag and initialization as
            // the other constructor.
            int Alg = SBConstants.GetHashAlgorithmByOID(OID);
            if (!IsAlgorithmSupported((Class) this.getClass(), Alg))
            {
                Object[] __tempArgs1 = {Alg};
                throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%d)", __tempArgs1));
            }
            FAlgorithm = Alg;
            // UMAC algorithms do not use HMAC padding
            FUseHMAC = (SBConstants.IsMACAlgorithm(FAlgorithm)) && (!(FAlgorithm == 29456
                || FAlgorithm == 29457
                || FAlgorithm == 29458
                || FAlgorithm == 29459));
            FKeyMaterial = Key;
            FCtxGOST = null;
            FCtxUMAC = null;
            InitializeDigest(Parameters);
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Sets a property of the GOST R 34.11-94 hash context. For any other algorithm, and for any
     * unrecognized PropID, the call returns without effect. Parameter-set and parameter changes
     * call Init on the existing TElGOSTMD, so they must come after construction, which creates it.
     */
    public final void SetHashFunctionProp(byte[] PropID, byte[] Value)
    {
        try
        {
            // only GOST R 34.11-94 has settable properties
            if (FAlgorithm == 28940)
            {
                // A parameter-set property accepts exactly two OIDs, each choosing a fixed
                // substitution table; any other value throws "Invalid property value".
                if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET)))
                {
                    if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP_TEST)))
                    {
                        FCtxGOST.Init(TElGOSTBase.MakeSubstBlock(TElGOST.class, SBGOSTCommon.SB_GOSTR3411_94_TestParamSet));
                    }
                    else
                    {
                        if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP)))
                        {
                            FCtxGOST.Init(TElGOSTBase.MakeSubstBlock(TElGOST.class, SBGOSTCommon.SB_GOSTR3411_94_CryptoProParamSet));
                        }
                        else
                        {
                            throw new EElHashFunctionError("Invalid property value");
                        }
                        
                    }
                    
                }
                else
                {
                    if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMETERS)))
                    {
                        // Raw parameters must be exactly 128 bytes; a null or shorter value throws
                        // before anything is changed.
                        if ((Value != null ? Value.length: 0) != 128)
                        {
                            throw new EElHashFunctionError("Invalid property value");
                        }
                        else
                        {
                            // The 128 bytes are converted to a string and used to build the
                            // substitution block.
                            FCtxGOST.Init(TElGOSTBase.MakeSubstBlock(TElGOST.class, SBUtils.StringOfBytes(Value)));
                        }
                        
                    }
                    
                }
                
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * No properties are readable: the result is always the Default passed in, whatever PropID is,
     * and the initial empty array is discarded.
     */
    public final byte[] GetHashFunctionProp(byte[] PropID, byte[] Default)
    {
        byte[] result = new byte[0];
        result = Default;
        return result;
    }
    
    /**
     * Releases the UMAC and GOST helpers and the last digest through holders so FreeAndNil and
     * ReleaseArray can clear each reference.
     */
    @Override
    public void Destroy()
    {
        // Both helpers may be null, for example for plain hash codes, so each release is guarded.
        if (FCtxUMAC != null)
        {
            Object[] _umac = {FCtxUMAC};
            SBUtils.FreeAndNil(_umac);
            FCtxUMAC = (TElUMAC) _umac[0];
        }
        if (FCtxGOST != null)
        {
            Object[] _gost = {FCtxGOST};
            SBUtils.FreeAndNil(_gost);
            FCtxGOST = (TElGOSTBase) _gost[0];
        }
        {
            // FDigest is released here; a caller still holding the array returned by Finish holds
            // the same reference.
            byte[][] _temp8 = new byte[1][];
            system.fpc_initialize_array_dynarr(_temp8, 0);
            (_temp8)[0] = FDigest;
            SBUtils.ReleaseArray(_temp8);
            FDigest = _temp8[0];
        }
        
        
        // Only the reference is dropped; the key object is not freed here.
        FKeyMaterial = null;
        
        // Runs last, after this class's own fields are cleared.
        super.Destroy();
    }
    
    /**
     * Starts a new message with the same algorithm and key by rerunning InitializeDigest. For HMAC
     * the inner pad is absorbed again, and the UMAC object is rebuilt from the key's current
     * value.
     */
    public final void Reset()
    {
        InitializeDigest(null);
    }
    
    /**
     * Same as UpdateDigest; the range rules are those of the hash function chosen there.
     */
    public final void Update(byte[] Buffer, int StartIndex, int Count)
    {
        UpdateDigest(Buffer, StartIndex, Count);
    }
    
    /**
     * Reads up to Count bytes from Stream in 32768-byte chunks and feeds each chunk to
     * UpdateDigest. Count 0 means read to end of stream. Reading stops when Count reaches 0 or
     * read returns -1, and IOException from the stream propagates.
     */
    public final void Update(InputStream Stream, long Count) throws IOException
    {
        byte[] Buf = new byte[0];
        int ReadResult = 0;
        // Fixed chunk buffer; the int cast below is safe because the read size never exceeds its
        // 32768 length.
        Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
        
        // zero count means "read until end of stream"
        if (Count == 0)
            Count = Long.MAX_VALUE;
        
        // A read returning 0 leaves Count unchanged and simply loops again.
        while ((Count > 0) && (ReadResult != -1))
        {
            // Example: Count 40000 reads at most 32768 bytes, then at most 7232, then stops at 0.
            ReadResult = Stream.read(Buf, 0, (int)(SBUtils.Min(Count, (Buf != null ? Buf.length: 0))));
            
            if (ReadResult > 0)
            {
                // Only the ReadResult bytes actually read are hashed, so a short read never feeds
                // stale bytes from an earlier chunk.
                UpdateDigest(SBUtils.JByteArrayToByteArray(Buf), 0, ReadResult);
                Count = Count - ReadResult;
            }
            
        }
        
    }
    
    /**
     * Finalizes the current message and returns FDigest by reference. The array is replaced, not
     * overwritten, by the next Finish. Call Reset before hashing another message.
     */
    public final byte[] Finish()
    {
        byte[] result = new byte[0];
        FinalizeDigest();
        // Returns the field itself, not a copy; Destroy later passes this same array to
        // ReleaseArray.
        result = FDigest;
        return result;
    }
    
    /**
     * The constructor already rebuilds HMAC and UMAC state from the key; the explicit field copies
     * below then overwrite every built-in context with this object's current mid-stream state,
     * including the CRC32 running value. FDigest is not copied.
     */
    @Override
    public Object clone()
    {
        // Built with a null Parameters and the same key object, so both objects share one key
        // reference.
        TElBuiltInHashFunction Res = new TElBuiltInHashFunction(FAlgorithm, null, FKeyMaterial);
        Res.FAlgorithm = FAlgorithm;
        Res.FUseHMAC = FUseHMAC;
        Res.FHMACBlockSize = FHMACBlockSize;
        Res.FCRC32 = FCRC32;
        // Every built-in context is re-initialized first, then overwritten with this object's
        // state field by field, so the copy is correct whichever context FAlgorithm uses.
        SBMD.InitializeMD2(Res.FCtxMD2);
        SBMD.InitializeMD5(Res.FCtxMD5);
        SBSHA.InitializeSHA1(Res.FCtxSHA1);
        SBSHA2.InitializeSHA224(Res.FCtxSHA256);
        SBSHA2.InitializeSHA256(Res.FCtxSHA256);
        SBSHA2.InitializeSHA512(Res.FCtxSHA512);
        SBSHA2.InitializeSHA384(Res.FCtxSHA512);
        SBRIPEMD.InitializeRMD160(Res.FCtxRMD160);
        
        // Fixed byte counts match each context's buffer: 16 for MD2, 64 for MD5, SHA-1, RIPEMD-160
        // and SHA-256, and 128 for the SHA-512 context.
        Res.FCtxMD2.Size = FCtxMD2.Size;
        SBUtils.Move(FCtxMD2.Buffer, 0, Res.FCtxMD2.Buffer, 0, 16);
        Res.FCtxMD2.BufSize = FCtxMD2.BufSize;
        SBUtils.Move(FCtxMD2.Checksum, 0, Res.FCtxMD2.Checksum, 0, 16);
        SBUtils.Move(FCtxMD2.State, 0, Res.FCtxMD2.State, 0, 16);
        Res.FCtxMD5.Size = FCtxMD5.Size;
        SBUtils.Move(FCtxMD5.Buffer, 0, Res.FCtxMD5.Buffer, 0, 64);
        Res.FCtxMD5.BufSize = FCtxMD5.BufSize;
        Res.FCtxMD5.A = FCtxMD5.A;
        Res.FCtxMD5.B = FCtxMD5.B;
        Res.FCtxMD5.C = FCtxMD5.C;
        Res.FCtxMD5.D = FCtxMD5.D;
        
        Res.FCtxSHA1.Size = FCtxSHA1.Size;
        SBUtils.Move(FCtxSHA1.Buffer, 0, Res.FCtxSHA1.Buffer, 0, 64);
        Res.FCtxSHA1.BufSize = FCtxSHA1.BufSize;
        Res.FCtxSHA1.A = FCtxSHA1.A;
        Res.FCtxSHA1.B = FCtxSHA1.B;
        Res.FCtxSHA1.C = FCtxSHA1.C;
        Res.FCtxSHA1.D = FCtxSHA1.D;
        Res.FCtxSHA1.E = FCtxSHA1.E;
        SBUtils.Move(FCtxRMD160.Buffer, 0, Res.FCtxRMD160.Buffer, 0, 64);
        Res.FCtxRMD160.BufSize = FCtxRMD160.BufSize;
        Res.FCtxRMD160.MessageSizeLo = FCtxRMD160.MessageSizeLo;
        Res.FCtxRMD160.MessageSizeHi = FCtxRMD160.MessageSizeHi;
        Res.FCtxRMD160.h1 = FCtxRMD160.h1;
        Res.FCtxRMD160.h2 = FCtxRMD160.h2;
        Res.FCtxRMD160.h3 = FCtxRMD160.h3;
        Res.FCtxRMD160.h4 = FCtxRMD160.h4;
        Res.FCtxRMD160.h5 = FCtxRMD160.h5;
        
        SBUtils.Move(FCtxSHA256.Buffer, 0, Res.FCtxSHA256.Buffer, 0, 64);
        Res.FCtxSHA256.Size = FCtxSHA256.Size;
        Res.FCtxSHA256.BufSize = FCtxSHA256.BufSize;
        Res.FCtxSHA256.A = FCtxSHA256.A;
        Res.FCtxSHA256.B = FCtxSHA256.B;
        Res.FCtxSHA256.C = FCtxSHA256.C;
        Res.FCtxSHA256.D = FCtxSHA256.D;
        Res.FCtxSHA256.E = FCtxSHA256.E;
        Res.FCtxSHA256.F = FCtxSHA256.F;
        Res.FCtxSHA256.G = FCtxSHA256.G;
        Res.FCtxSHA256.H = FCtxSHA256.H;
        SBUtils.Move(FCtxSHA512.Buffer, 0, Res.FCtxSHA512.Buffer, 0, 128);
        Res.FCtxSHA512.Size = FCtxSHA512.Size;
        Res.FCtxSHA512.BufSize = FCtxSHA512.BufSize;
        Res.FCtxSHA512.A = FCtxSHA512.A;
        Res.FCtxSHA512.B = FCtxSHA512.B;
        Res.FCtxSHA512.C = FCtxSHA512.C;
        Res.FCtxSHA512.D = FCtxSHA512.D;
        Res.FCtxSHA512.E = FCtxSHA512.E;
        Res.FCtxSHA512.F = FCtxSHA512.F;
        Res.FCtxSHA512.G = FCtxSHA512.G;
        Res.FCtxSHA512.H = FCtxSHA512.H;
        // Whirlpool arrays are copied by their own lengths, and State's count is its length
        // shifted left by 3, eight times its element count.
        SBWhirlpool.InitializeWhirlpool(Res.FCtxWhirlpool);
        SBUtils.Move(FCtxWhirlpool.BitsHashed, 0, Res.FCtxWhirlpool.BitsHashed, 0, (FCtxWhirlpool.BitsHashed != null ? FCtxWhirlpool.BitsHashed.length: 0));
        SBUtils.Move(FCtxWhirlpool.Buffer, 0, Res.FCtxWhirlpool.Buffer, 0, (FCtxWhirlpool.Buffer != null ? FCtxWhirlpool.Buffer.length: 0));
        SBUtils.Move(FCtxWhirlpool.State, 0, Res.FCtxWhirlpool.State, 0, (FCtxWhirlpool.State != null ? FCtxWhirlpool.State.length: 0) << 3);
        Res.FCtxWhirlpool.BufferSize = FCtxWhirlpool.BufferSize;
        // The clone gets its own UMAC copy; the instance its constructor built is released first
        // so that only the copied state remains.
        if (FCtxUMAC != null) {
            if (Res.FCtxUMAC != null) {
                Object[] _umac = {Res.FCtxUMAC};
                SBUtils.FreeAndNil(_umac);
                Res.FCtxUMAC = (TElUMAC) _umac[0];
            }
            Res.FCtxUMAC = (TElUMAC) FCtxUMAC.clone();
        }
        
        if (FCtxGOST != null) {
            if (Res.FCtxGOST != null)
            {
                Object[] _gost = {Res.FCtxGOST};
                SBUtils.FreeAndNil(_gost);
                Res.FCtxGOST = (TElGOSTBase) _gost[0];
            }
            // A new helper of the same class as the source is created, and its state is then
            // copied in from FCtxGOST.
            if (!(FCtxGOST  instanceof  TElGOSTMD))
            {
                Res.FCtxGOST = new TElGOST();
            }
            else
            {
                Res.FCtxGOST = new TElGOSTMD();
            }
            Res.FCtxGOST.Clone(FCtxGOST);
        }
        Object result = Res;
        return result;
    }
    
    /**
     * Returns the code fixed at construction.
     */
    public int GetAlgorithm()
    {
        int result = FAlgorithm;
        return result;
    }
    
    /**
     * Returns the shared key object; for a long HMAC key its value may already be the hashed form.
     */
    public TElCustomCryptoKey GetKeyMaterial()
    {
        TElCustomCryptoKey result = FKeyMaterial;
        return result;
    }
    
    /**
     * InitializeDigest and, for HMAC, FinalizeDigest both read this field, so a key replaced
     * between Update and Finish without a Reset makes the inner and outer pads come from different
     * keys.
     */
    public void SetKeyMaterial(TElCustomCryptoKey __fpc_newval__)
    {
        FKeyMaterial = __fpc_newval__;
    }
    
    /**
     * True when the code has a positive digest size. A zero size gives false, while a negative
     * size makes GetDigestSizeBits throw, and that exception propagates out of this method.
     */
    public static boolean IsAlgorithmSupported(Class<? extends TElBuiltInHashFunction> c, int Algorithm)
    {
        boolean result;
        
        // The class argument is not consulted; only the algorithm code matters.
        if (GetDigestSizeBits(c, Algorithm) <= 0)
        {
            result = false;
        }
        else
        {
            result = true;
        }
        return result;
    }
    
    /**
     * Looks up the code for the OID and applies the same size test as the code-based overload.
     */
    public static boolean IsAlgorithmSupported(Class<? extends TElBuiltInHashFunction> c, byte[] OID)
    {
        int Alg = SBConstants.GetHashAlgorithmByOID(OID);
        boolean result = IsAlgorithmSupported(c, Alg);
        return result;
    }
    
    /**
     * Returns the size in bits for the code from SBUtils.GetDigestSizeBits and turns any negative
     * result into EElHashFunctionUnsupportedError. Used by the support checks and by
     * FinalizeDigest to size the GOST MAC.
     */
    public static int GetDigestSizeBits(Class<? extends TElBuiltInHashFunction> c, int Algorithm)
    {
        try
        {
            int result = SBUtils.GetDigestSizeBits(Algorithm);
            if (result < 0)
            {
                Object[] __tempArgs0 = {Algorithm};
                throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%d)", __tempArgs0));
            }
            else
            {
                return result;
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Resolves the OID to a code and returns its digest size. The unknown-OID code is reported
     * with the OID's string form in the message, so the caller sees which OID failed.
     */
    public static int GetDigestSizeBits(Class<? extends TElBuiltInHashFunction> c, byte[] OID)
    {
        try
        {
            int Alg = SBConstants.GetHashAlgorithmByOID(OID);
            // unknown OID
            if (Alg == 32767)
            {
                // The error message names the OID, not the code, because the code here only says
                // that the lookup failed.
                Object[] __tempArgs1 = {SBStrUtils.OIDToStr(OID)};
                throw new EElHashFunctionUnsupportedError(SBStrUtils.Format("Unsupported algorithm (%s)", __tempArgs1));
            }
            int ret = GetDigestSizeBits(c, Alg);
            return ret;
        }
        catch (Throwable undeclared)
        {
            throw rethrow(undeclared);
        }
    }
    
    
    
    /**
     * Leaves FAlgorithm at 0 with no key and does not call InitializeDigest, so the contexts are
     * not prepared by this constructor.
     */
    public TElBuiltInHashFunction()
    {
        super();
    }
    
    static  {
        // Runs once when the class loads; the helper it calls has an empty body.
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() {
        
    }
    
    /**
     * The type parameter is erased, so the cast never fails and the original throwable, checked or
     * not, reaches the caller undeclared. The RuntimeException return type lets callers write
     * throw rethrow(...) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
