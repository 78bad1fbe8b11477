/*
 * Signs and verifies data with elliptic-curve keys by handing each step to a crypto provider
 * chosen for the detached sign or detached verify operation. SignInit or VerifyInit first checks
 * that the key material is EC and holds the needed private or public part. It then builds context
 * properties through AdjustContextProps and opens a provider context. The Update methods stream
 * data into that context, and the Final methods close it, write the collected output and release
 * it. FOID and FHashAlg, set by the Initialize overloads that every constructor calls, decide the
 * hash and whether the plain-ECDSA property is on. EncodeSignature and DecodeSignature convert
 * between separate R and S values and one signature buffer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElECDSAPublicKeyCrypto extends TElPublicKeyCrypto
{
  /**
   * OID fixed by Initialize after the support check. AdjustContextProps compares it against the
   * recommended and plain ECDSA OIDs each time a context is set up.
   */
  protected byte[] FOID;
  /**
   * Output collected from the provider across Update and Final calls. SignInit and VerifyInit
   * empty it, and SignFinal or VerifyFinal write it out in full.
   */
  protected byte[] FSpool;
  /**
   * Packs R and S into one signature through SBDSA.EncodeSignature. SigSize[0] is the room in
   * Sig[0] from SigIndex on. On return it holds the encoded length whether or not the result
   * fitted, so a caller can pass 0 to learn the size and then call again with a large enough
   * buffer.
   */
  public final void EncodeSignature(byte[] R, int RIndex, int RSize, byte[] S, int SIndex, int SSize, byte[][] Sig, int SigIndex, int[] SigSize)
  {
    byte[] TmpR;
    byte[] TmpS;
    byte[] TmpSig;
    {
      TmpR = new byte[0];
      TmpS = new byte[0];
      TmpSig = new byte[0];
      TmpR = SBStrUtils.Copy(R, RIndex, RSize);
      TmpS = SBStrUtils.Copy(S, SIndex, SSize);
      // The working buffer starts at the caller's capacity. SBDSA.EncodeSignature reports the real
      // length through TmpSigSizeRef and may hand back a different array through TmpSigRef, so
      // both are read back below.
      TmpSig = (byte [])system.fpc_setlength_dynarr_generic(TmpSig, new byte[SigSize[0]], false, true);
      
      int TmpSigSize = SigSize[0];
      byte[][] TmpSigRef = new byte[][] {TmpSig};
      int[] TmpSigSizeRef = new int[] {TmpSigSize};
      SBDSA.EncodeSignature(TmpR, TmpS, TmpSigRef, TmpSigSizeRef);
      TmpSig = TmpSigRef[0];TmpSigSize = TmpSigSizeRef[0];
      // Bytes are copied only when the caller's buffer is large enough. For example, with
      // SigSize[0] = 64 and a 70-byte encoding, nothing is written to Sig[0] and SigSize[0]
      // becomes 70.
      if (SigSize[0] >= TmpSigSize)
      {
        SBUtils.Move(TmpSig, 0, Sig[0], SigIndex, TmpSigSize);
      }
      SigSize[0] = TmpSigSize;
    }
    {
      {
        // The three working arrays go to SBUtils.ReleaseArrays. Each is wrapped in a one-element
        // array so the call can replace the reference, which is read back afterwards.
        byte[][] blTemp = new byte[1][];
        system.fpc_initialize_array_dynarr(blTemp, 0);
        blTemp[0] = TmpS;
        byte[][] blTemp0 = new byte[1][];
        system.fpc_initialize_array_dynarr(blTemp0, 0);
        blTemp0[0] = TmpR;
        byte[][] blTemp1 = new byte[1][];
        system.fpc_initialize_array_dynarr(blTemp1, 0);
        blTemp1[0] = TmpSig;
        SBUtils.ReleaseArrays(blTemp, blTemp0, blTemp1);
        TmpS = blTemp[0];
        TmpR = blTemp0[0];
        TmpSig = blTemp1[0];
      }
    }
  }

  /**
   * Splits a signature buffer into R and S through SBDSA.DecodeSignature. RSize[0] and SSize[0]
   * give the room in R[0] and S[0], and both are always overwritten with the decoded lengths. The
   * bytes are copied only when both fit, so if either buffer is too small neither output array is
   * touched.
   */
  public final void DecodeSignature(byte[] Sig, int SigIndex, int SigSize, byte[][] R, int RIndex, int[] RSize, byte[][] S, int SIndex, int[] SSize)
  {
    byte[] TmpR;
    byte[] TmpS;
    byte[] TmpSig;
    {
      TmpR = new byte[0];
      TmpS = new byte[0];
      TmpSig = new byte[0];
      TmpSig = SBStrUtils.Copy(Sig, SigIndex, SigSize);
      // The R and S working arrays start at the caller's capacities and are replaced by whatever
      // the decoder hands back through the reference arrays.
      TmpR = (byte [])system.fpc_setlength_dynarr_generic(TmpR, new byte[RSize[0]], false, true);
      TmpS = (byte [])system.fpc_setlength_dynarr_generic(TmpS, new byte[SSize[0]], false, true);
      int TmpRSize = RSize[0];
      int TmpSSize = SSize[0];
      byte[][] TmpRRef = new byte[][] {TmpR};
      int[] TmpRSizeRef = new int[] {TmpRSize};
      byte[][] TmpSRef = new byte[][] {TmpS};
      int[] TmpSSizeRef = new int[] {TmpSSize};
      SBDSA.DecodeSignature(TmpSig, TmpRRef, TmpRSizeRef, TmpSRef, TmpSSizeRef);
      TmpR = TmpRRef[0];TmpRSize = TmpRSizeRef[0];
      TmpS = TmpSRef[0];TmpSSize = TmpSSizeRef[0];
      if ((RSize[0] >= TmpRSize) && (SSize[0] >= TmpSSize))
      {
        SBUtils.Move(TmpR, 0, R[0], RIndex, TmpRSize);
        SBUtils.Move(TmpS, 0, S[0], SIndex, TmpSSize);
      }
      RSize[0] = TmpRSize;
      SSize[0] = TmpSSize;
    }
    {
      {
        byte[][] blTemp = new byte[1][];
        system.fpc_initialize_array_dynarr(blTemp, 0);
        blTemp[0] = TmpR;
        byte[][] blTemp0 = new byte[1][];
        system.fpc_initialize_array_dynarr(blTemp0, 0);
        blTemp0[0] = TmpS;
        byte[][] blTemp1 = new byte[1][];
        system.fpc_initialize_array_dynarr(blTemp1, 0);
        blTemp1[0] = TmpSig;
        SBUtils.ReleaseArrays(blTemp, blTemp0, blTemp1);
        TmpR = blTemp[0];
        TmpS = blTemp0[0];
        TmpSig = blTemp1[0];
      }
    }
  }

  /**
   * Opens a signing context. The key material must be a TElECKeyMaterial holding a private key;
   * otherwise EElPublicKeyCryptoError is raised before any provider is touched.
   */
  protected /*override*/  void SignInit(boolean Detached)
  {
    if (!(FKeyMaterial instanceof TElECKeyMaterial))
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }
    if (!FKeyMaterial.GetSecretKey())
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }
    // Clears output left from an earlier operation, because SignUpdate and SignFinal append to
    // FSpool.
    FSpool = new byte[0];
    
    TElCPParameters Params = new TElCPParameters();
    try {
      // Context properties are filled before the provider is chosen, because
      // GetSuitableCryptoProvider receives the same Params that is then used to open the context.
      AdjustContextProps(Params);
      // The provider is picked for detached signing and given the key from FKey. The context it
      // returns is stored in FContext, which every later Update and Final call reads.
      FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoSignDetached, 29702, Params).SignInit(29702, ((TElKeyMaterial) FKeyMaterial).FKey, Detached, Params, new TSBProgressFunc(), null);
    }
    finally {
      {
        // Params is freed in finally, so it is released even when provider lookup or SignInit
        // throws.
        Object[] blTemp = new Object[1];
        blTemp[0] = Params;
        SBUtils.FreeAndNil(blTemp);
        Params = (TElCPParameters) blTemp[0];
      }
    }
  }

  /**
   * Feeds one chunk of data to the signing context and appends any output to FSpool. It needs the
   * FContext that SignInit set up.
   */
  protected /*override*/  void SignUpdate(byte[] Buffer, int Index, int Size)
  {
    byte[] TmpBuf;
    TElCustomCryptoProvider Prov;
    int OutSize;
    int OldLen;
    TmpBuf = new byte[0];
    Prov = FContext.GetCryptoProvider();
    OutSize = 0;
    byte[][] TmpBufRef = new byte[][] {TmpBuf};
    int[] OutSizeRef = new int[] {OutSize};
    // First pass: an empty buffer and a size of 0 are passed. The OutSize read back is used as the
    // amount of room to add to FSpool.
    Prov.SignUpdate(FContext, Buffer, Index, Size, TmpBufRef
    , 0, OutSizeRef, null, new TSBProgressFunc(), null);
    TmpBuf = TmpBufRef[0];OutSize = OutSizeRef[0];
    // Output is appended after what earlier calls spooled. For example, with 10 bytes already
    // spooled and OutSize 4, FSpool grows to 14 and the second call writes at offset 10.
    OldLen = FSpool != null ? FSpool.length : 0;
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+OutSize], false, true);
    byte[][] SpoolRef = new byte[][] {FSpool};
    int[] SpoolSizeRef = new int[] {OutSize};
    // Second pass: writes into the grown FSpool at offset OldLen with capacity OutSize. The size
    // it returns may be smaller than that capacity.
    Prov.SignUpdate(FContext, Buffer, Index, Size, SpoolRef
    , OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
    FSpool = SpoolRef[0];OutSize = SpoolSizeRef[0];
    // Trims FSpool to OldLen plus the size actually written, so unused room from the first pass
    // does not end up in the output.
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+OutSize], false, true);
  }

  /**
   * Finishes signing with the same two-pass size query and append as SignUpdate. It then writes
   * the whole of FSpool as the signature output and releases the provider context. It must follow
   * SignInit, and afterwards FContext holds whatever the release call leaves in the array.
   */
  protected /*override*/  void SignFinal()
  {
    byte[] TmpBuf;
    TElCustomCryptoProvider Prov;
    int SigSize;
    int OldLen;
    TmpBuf = new byte[0];
    Prov = FContext.GetCryptoProvider();
    SigSize = 0;
    byte[][] TmpBufRef = new byte[][] {TmpBuf};
    int[] SigSizeRef = new int[] {SigSize};
    Prov.SignFinal(FContext, TmpBufRef
    , 0, SigSizeRef, null, new TSBProgressFunc(), null);
    TmpBuf = TmpBufRef[0];SigSize = SigSizeRef[0];
    OldLen = FSpool != null ? FSpool.length : 0;
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+SigSize], false, true);
    byte[][] SpoolRef = new byte[][] {FSpool};
    int[] SpoolSizeRef = new int[] {SigSize};
    Prov.SignFinal(FContext, SpoolRef
    , OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
    FSpool = SpoolRef[0];SigSize = SpoolSizeRef[0];
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+SigSize], false, true);
    // Everything spooled since SignInit, from both the updates and the final call, is written in
    // one piece.
    WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
    {
      // The release goes through the context's own provider. The one-element array lets that call
      // replace the FContext reference.
      TElCustomCryptoContext[] blTemp = new TElCustomCryptoContext[1];
      blTemp[0] = FContext;
      FContext.GetCryptoProvider().ReleaseCryptoContext(blTemp);
      FContext = blTemp[0];
    }
  }

  /**
   * Opens a verification context for the given signature. The key material must be a
   * TElECKeyMaterial with a public key. The signature bytes from Index for SigSize go to the
   * provider's VerifyInit together with the key and the properties from AdjustContextProps.
   */
  protected /*override*/  void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
  {
    if (!(FKeyMaterial instanceof TElECKeyMaterial))
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }
    if (!FKeyMaterial.GetPublicKey())
    {
      throw new EElPublicKeyCryptoError("Bad key material");
    }
    FSpool = new byte[0];
    
    TElCPParameters Params = new TElCPParameters();
    try {
      AdjustContextProps(Params);
      // The provider is chosen for detached verification, with the same Params that is freed in
      // the finally block.
      FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoVerifyDetached, 29702, Params).VerifyInit(29702, ((TElKeyMaterial) FKeyMaterial).FKey, Signature, Index, SigSize, Params, new TSBProgressFunc(), null);
    }
    finally {
      {
        Object[] blTemp = new Object[1];
        blTemp[0] = Params;
        SBUtils.FreeAndNil(blTemp);
        Params = (TElCPParameters) blTemp[0];
      }
    }
  }

  /**
   * Streams data into the verification context. Any provider output is appended to FSpool with the
   * same size-query, write and trim steps as SignUpdate.
   */
  protected /*override*/  void VerifyUpdate(byte[] Buffer, int Index, int Size)
  {
    byte[] TmpBuf;
    TElCustomCryptoProvider Prov;
    int OutSize;
    int OldLen;
    TmpBuf = new byte[0];
    Prov = FContext.GetCryptoProvider();
    OutSize = 0;
    byte[][] TmpBufRef = new byte[][] {TmpBuf};
    int[] OutSizeRef = new int[] {OutSize};
    Prov.VerifyUpdate(FContext, Buffer, Index, Size, TmpBufRef
    , 0, OutSizeRef, null, new TSBProgressFunc(), null);
    TmpBuf = TmpBufRef[0];OutSize = OutSizeRef[0];
    OldLen = FSpool != null ? FSpool.length : 0;
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+OutSize], false, true);
    byte[][] SpoolRef = new byte[][] {FSpool};
    int[] SpoolSizeRef = new int[] {OutSize};
    Prov.VerifyUpdate(FContext, Buffer, Index, Size, SpoolRef
    , OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
    FSpool = SpoolRef[0];OutSize = SpoolSizeRef[0];
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+OutSize], false, true);
  }

  /**
   * Finishes verification and maps the provider's integer result to a
   * TSBPublicKeyVerificationResult. It then writes the spooled output and releases the context the
   * same way SignFinal does.
   */
  protected /*override*/  TSBPublicKeyVerificationResult VerifyFinal()
  {
    TSBPublicKeyVerificationResult Result;
    byte[] TmpBuf;
    TElCustomCryptoProvider Prov;
    int OutSize;
    int OldLen;
    int R;
    TmpBuf = new byte[0];
    Prov = FContext.GetCryptoProvider();
    OutSize = 0;
    byte[][] TmpBufRef = new byte[][] {TmpBuf};
    int[] OutSizeRef = new int[] {OutSize};
    Prov.VerifyFinal(FContext, TmpBufRef
    , 0, OutSizeRef, null, new TSBProgressFunc(), null);
    TmpBuf = TmpBufRef[0];OutSize = OutSizeRef[0];
    OldLen = FSpool != null ? FSpool.length : 0;
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+OutSize], false, true);
    byte[][] SpoolRef = new byte[][] {FSpool};
    int[] SpoolSizeRef = new int[] {OutSize};
    R = Prov.VerifyFinal(FContext, SpoolRef
    , OldLen, SpoolSizeRef, null, new TSBProgressFunc(), null);
    FSpool = SpoolRef[0];OutSize = SpoolSizeRef[0];
    // Only 0, 1 and 2 have their own results; any other value, negative or not, gives pkvrFailure.
    // For example, R = 3 yields pkvrFailure.
    if (R >= 0)
    {
      switch (R)
      {
        case 0 :
          Result = TSBPublicKeyVerificationResult.pkvrSuccess;
          break;
        case 1 :
          Result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
          break;
        case 2 :
          Result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
          break;
        default:
          Result = TSBPublicKeyVerificationResult.pkvrFailure;
          break;
      }
    }
    else
    {
      Result = TSBPublicKeyVerificationResult.pkvrFailure;
    }
    // The trim and output steps run for every result, so spooled output is written even when the
    // signature does not verify.
    FSpool = (byte [])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen+OutSize], false, true);
    WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);
    {
      TElCustomCryptoContext[] blTemp = new TElCustomCryptoContext[1];
      blTemp[0] = FContext;
      FContext.GetCryptoProvider().ReleaseCryptoContext(blTemp);
      FContext = blTemp[0];
    }
    return Result;
  }

  /**
   * Returns a size estimate for the two detached operations only; any other operation throws. The
   * key material must be EC, and signing also needs the private key. Signing estimates twice the
   * length of N plus 16 bytes, and verification returns 0.
   */
  protected /*override*/  int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
  {
    int Result;
    Result = 0;
    switch (Operation)
    {
      case pkoSignDetached :
      case pkoVerifyDetached :
        break;
      default:
        {
          throw new EElPublicKeyCryptoError("Unsupported operation");
        }
    }
    if (!(GetKeyMaterial() instanceof TElECKeyMaterial))
    {
      throw new EElPublicKeyCryptoError("Invalid key material type");
    }
    if (Operation == TSBPublicKeyOperation.pkoSignDetached)
    {
      if (!FKeyMaterial.GetSecretKey())
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }
    }
    if (Operation == TSBPublicKeyOperation.pkoSignDetached)
    {
      byte[] N = ((TElECKeyMaterial) FKeyMaterial).GetN();
      // For example, a 32-byte N gives 32 * 2 + 16 = 80.
      Result = ((N != null ? N.length : 0) * 2) + 16;
      // A result of exactly 16 means N is null or empty, and the fixed 8192 is used instead.
      if (Result == 16)
      {
        Result = 8192;
      }
    }
    else
    {
      Result = 0;
    }
    return Result;
  }

  /**
   * Returns true only for the thirteen algorithm codes listed; any other value returns false.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg)
  {
    boolean Result;
    Result = false;
    switch (Alg)
    {
      case 15 :
      case 16 :
      case 17 :
      case 18 :
      case 19 :
      case 20 :
      case 22 :
      case 27 :
      case 28 :
      case 29 :
      case 30 :
      case 31 :
      case 32 :
        {
          Result = true;
          break;
        }

      default:
        break;
    }
    return Result;
  }

  /**
   * Returns true when the OID equals, by content, one of the fourteen OIDs compared here. The
   * checks run in order and stop at the first match.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
  {
    boolean Result;
    Result = false;
    if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_RECOMMENDED))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA224))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA256))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA384))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA512))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SPECIFIED))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_EC_KEY))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA1))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA224))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA384))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA512))
       || SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
    {
      Result = true;
    }
    return Result;
  }

  /**
   * Returns a fixed name, whatever class is passed in c.
   */
  protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
  {
    String Result;
    Result = "";
    Result = "ECDSA";
    return Result;
  }

  protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
  {
    String Result;
    Result = "";
    Result = "Implements ECDSA signing functionality";
    return Result;
  }

  /**
   * Restores the defaults: input is not marked as a precomputed hash, and both input and output
   * use the binary encoding.
   */
  protected /*override*/  void Reset()
  {
    FInputIsHash = false;
    FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
    FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
  }

  /**
   * Adds the EC properties on top of those set by the base class. It runs before the provider is
   * chosen in SignInit and VerifyInit, so FHashAlg may change here before it is written into
   * Params.
   */
  protected /*override*/  void AdjustContextProps(TElCPParameters Params)
  {
    super.AdjustContextProps(Params);
    // For the recommended OID the hash comes from the key itself, which needs key material.
    // Without key material, FHashAlg keeps its earlier value.
    if (SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_RECOMMENDED)) && (FKeyMaterial != null))
    {
      FHashAlg = ((TElECKeyMaterial) FKeyMaterial).GetRecommendedHashAlgorithm();
    }
    // The plain-ECDSA property is always added: true for the six plain OIDs and false for any
    // other OID.
    if (SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA1))
       || SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA224))
       || SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256))
       || SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA384))
       || SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA512))
       || SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
    {
      Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA), SBCryptoProvUtils.GetBufferFromBool(true), (byte) 0);
    }
    else
    {
      Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA), SBCryptoProvUtils.GetBufferFromBool(false), (byte) 0);
    }
    // Added last so that it carries FHashAlg after any change made above.
    Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.GetOIDByAlgorithm(FHashAlg), (byte) 0);
  }

  /**
   * Overloads without a manager pass null and defer to the three-argument forms.
   */
  protected /*override*/  void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
  {
    Initialize(OID, null, CryptoProvider);
  }

  protected /*override*/  void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    Initialize(Alg, null, CryptoProvider);
  }

  /**
   * With no OID given, the default is SB_OID_ECDSA_SHA1.
   */
  protected /*override*/  void Initialize(TElCustomCryptoProvider CryptoProvider)
  {
    Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1),CryptoProvider);
  }

  /**
   * Every constructor and Initialize overload ends here. Base setup runs first, then the OID is
   * checked against the support list for the runtime class. An unsupported OID throws with the OID
   * in text form and leaves FOID unchanged.
   */
  protected /*override*/  void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super.Initialize(Manager, CryptoProvider);
    if (!IsAlgorithmSupported((Class)this.getClass() , OID))
    {
      throw new EElPublicKeyCryptoError(SBStrUtils.Format("Unsupported algorithm: %s", new Object[] {SBStrUtils.OIDToStr(OID)}));
    }
    FOID = OID;
    // The hash algorithm is derived from the OID through its signature algorithm.
    // AdjustContextProps may later replace it when the OID is the recommended one.
    FHashAlg = SBConstants.GetHashAlgorithmBySigAlgorithm(SBConstants.GetSigAlgorithmByOID(OID));
  }

  /**
   * Maps an algorithm code to an OID, trying the public-key table first and then the signature
   * table.
   */
  protected /*override*/  void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    byte[] OID;
    {
      OID = new byte[0];
      OID = SBConstants.GetOIDByPKAlgorithm(Alg);
      // A null or empty result from the first table triggers the second lookup.
      if ((OID != null ? OID.length : 0) == 0)
      {
        OID = SBConstants.GetOIDBySigAlgorithm(Alg);
      }
      Initialize(OID,Manager, CryptoProvider);
    }
  }

  protected /*override*/  void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1),Manager, CryptoProvider);
  }

  /**
   * Always false: this class only signs and verifies.
   */
  public /*override*/  boolean GetSupportsEncryption()
  {
    boolean Result;
    Result = false;
    return Result;
  }

  public /*override*/  boolean GetSupportsSigning()
  {
    boolean Result;
    Result = true;
    return Result;
  }

  /**
   * Accepts only TElECKeyMaterial and throws for any other type, including null. While FBusy is
   * set, the call does nothing and raises no error, so the key cannot change during an operation.
   */
  public /*override*/  void SetKeyMaterial(TElPublicKeyMaterial Material)
  {
    if (!FBusy)
    {
      if (!(Material instanceof TElECKeyMaterial))
      {
        throw new EElPublicKeyCryptoError("Bad key material");
      }
      FKeyMaterial = Material;
    }
  }

  /**
   * Each constructor runs the base constructor and then the matching Initialize overload, which
   * may throw for an unsupported OID or algorithm.
   */
  public TElECDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
  {
    super();
    Initialize(OID, null, CryptoProvider);
  }

  public TElECDSAPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    super();
    Initialize(Alg, null, CryptoProvider);
  }

  public TElECDSAPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
  {
    super();
    Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1),CryptoProvider);
  }

  public TElECDSAPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super();
    Initialize(OID, Manager, CryptoProvider);
  }

  public TElECDSAPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super();
    Initialize(Alg, Manager, CryptoProvider);
  }

  public TElECDSAPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    super();
    Initialize(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1),Manager, CryptoProvider);
  }

  /**
   * Passes a null provider, which ends in the default SB_OID_ECDSA_SHA1 with no manager.
   */
  public TElECDSAPublicKeyCrypto()
  {
    super();
    TElCustomCryptoProvider Prov = null;
    Initialize(Prov);
  }

  /**
   * Adds nothing to the base class teardown.
   */
  public /*override*/  void Destroy()
  {
    super.Destroy();
  }

  /**
   * Copies the hash algorithm from an ECDSA algorithm identifier into this object. Any other
   * identifier type, or null, throws.
   */
  public /*override*/  void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
  {
    if (AlgorithmIdentifier instanceof TElECDSAAlgorithmIdentifier)
    {
      SetHashAlgorithm(((TElECDSAAlgorithmIdentifier) AlgorithmIdentifier).GetHashAlgorithm());
    }
    else
    {
      throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
  }

  /**
   * The reverse of LoadParameters: writes this object's hash algorithm into the identifier, under
   * the same type rule.
   */
  public /*override*/  void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
  {
    if (AlgorithmIdentifier instanceof TElECDSAAlgorithmIdentifier)
    {
      ((TElECDSAAlgorithmIdentifier) AlgorithmIdentifier).SetHashAlgorithm(GetHashAlgorithm());
    }
    else
    {
      throw new EElPublicKeyCryptoError("Invalid algorithm identifier");
    }
  }

  /**
   * This static and the next three each pass c on to the same-named static of TElPublicKeyCrypto
   * and return its result unchanged.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, int Alg)
  {
    boolean Result;
    Result = TElPublicKeyCrypto.IsAlgorithmSupported(c, Alg);
    return Result;
  }

  protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
  {
    boolean Result;
    Result = TElPublicKeyCrypto.IsAlgorithmSupported(c, OID);
    return Result;
  }

  protected static String GetName(Class<? extends TElPublicKeyCrypto> c)
  {
    String Result;
    Result = "";
    Result = TElPublicKeyCrypto.GetName(c);
    return Result;
  }

  protected static String GetDescription(Class<? extends TElPublicKeyCrypto> c)
  {
    String Result;
    Result = "";
    Result = TElPublicKeyCrypto.GetDescription(c);
    return Result;
  }

  /**
   * Builds an instance with the OID-and-provider constructor. The Create overload below reaches it
   * by name.
   */
  public static  TElECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto Result;
    Result = new TElECDSAPublicKeyCrypto(OID, CryptoProvider);
    return Result;
  }

  /**
   * Callable wrapper for an OID-and-provider factory. invoke packs its arguments into an array for
   * invokeObjectFunc and casts the result.
   */
  private static final class CreateByteArrayProvider extends FpcBaseProcVarType
  {
    public CreateByteArrayProvider(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public CreateByteArrayProvider(TMethod meth) { super(meth); }
    public CreateByteArrayProvider() { }
    /**
     * args holds only the OID and the provider; the leading Class in the lookup type list is not
     * passed here.
     */
    public final TElECDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
      Object[] args = new Object[2];
      args[0] = OID;
      args[1] = CryptoProvider;
      TElECDSAPublicKeyCrypto result = (TElECDSAPublicKeyCrypto) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Creates an instance through the Create__fpcvirtualclassmethod__ entry bound to class c. The
   * parameter types are listed as that overload declares them: a Class, a byte array and a
   * provider. Class.forName("[B") yields the byte-array type and is why ClassNotFoundException is
   * declared. The bound wrapper is deep-copied into procVar before invoke.
   */
  public static  TElECDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    CreateByteArrayProvider procVar = new CreateByteArrayProvider();
    {
      CreateByteArrayProvider baTemp = (CreateByteArrayProvider) new CreateByteArrayProvider(c, "Create__fpcvirtualclassmethod__", new Class[/*3*/] {Class.class, Class.forName("[B"), TElCustomCryptoProvider.class});
      baTemp.fpcDeepCopy(procVar);
    }
    TElECDSAPublicKeyCrypto result = ((CreateByteArrayProvider)(procVar)).invoke(OID, CryptoProvider);
    return result;
  }

  public static  TElECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto Result;
    Result = new TElECDSAPublicKeyCrypto(Alg, CryptoProvider);
    return Result;
  }

  private static final class CreateIntProvider extends FpcBaseProcVarType
  {
    public CreateIntProvider(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public CreateIntProvider(TMethod meth) { super(meth); }
    public CreateIntProvider() { }
    public final TElECDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
      Object[] args = new Object[2];
      args[0] = Alg;
      args[1] = CryptoProvider;
      TElECDSAPublicKeyCrypto result = (TElECDSAPublicKeyCrypto) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Same pattern for the algorithm-code overload. Because int.class names the primitive parameter
   * directly, no ClassNotFoundException is declared.
   */
  public static  TElECDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
  {
    CreateIntProvider procVar = new CreateIntProvider();
    {
      CreateIntProvider baTemp = (CreateIntProvider) new CreateIntProvider(c, "Create__fpcvirtualclassmethod__", new Class[/*3*/] {Class.class, int.class, TElCustomCryptoProvider.class});
      baTemp.fpcDeepCopy(procVar);
    }
    TElECDSAPublicKeyCrypto result = ((CreateIntProvider)(procVar)).invoke(Alg, CryptoProvider);
    return result;
  }

  public static  TElECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto Result;
    Result = new TElECDSAPublicKeyCrypto(CryptoProvider);
    return Result;
  }

  private static final class CreateProviderOnly extends FpcBaseProcVarType
  {
    public CreateProviderOnly(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public CreateProviderOnly(TMethod meth) { super(meth); }
    public CreateProviderOnly() { }
    public final TElECDSAPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
    {
      Object[] args = new Object[1];
      args[0] = CryptoProvider;
      TElECDSAPublicKeyCrypto result = (TElECDSAPublicKeyCrypto) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Same pattern with only a provider, so the type list has just the Class and the provider.
   */
  public static  TElECDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
  {
    CreateProviderOnly procVar = new CreateProviderOnly();
    {
      CreateProviderOnly baTemp = (CreateProviderOnly) new CreateProviderOnly(c, "Create__fpcvirtualclassmethod__", new Class[/*2*/] {Class.class, TElCustomCryptoProvider.class});
      baTemp.fpcDeepCopy(procVar);
    }
    TElECDSAPublicKeyCrypto result = ((CreateProviderOnly)(procVar)).invoke(CryptoProvider);
    return result;
  }

  public static  TElECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto Result;
    Result = new TElECDSAPublicKeyCrypto(OID, Manager, CryptoProvider);
    return Result;
  }

  private static final class CreateByteArrayManager extends FpcBaseProcVarType
  {
    public CreateByteArrayManager(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public CreateByteArrayManager(TMethod meth) { super(meth); }
    public CreateByteArrayManager() { }
    public final TElECDSAPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      Object[] args = new Object[3];
      args[0] = OID;
      args[1] = Manager;
      args[2] = CryptoProvider;
      TElECDSAPublicKeyCrypto result = (TElECDSAPublicKeyCrypto) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Same pattern with OID, manager and provider; the byte-array type again comes from
   * Class.forName.
   */
  public static  TElECDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
  {
    CreateByteArrayManager procVar = new CreateByteArrayManager();
    {
      CreateByteArrayManager baTemp = (CreateByteArrayManager) new CreateByteArrayManager(c, "Create__fpcvirtualclassmethod__", new Class[/*4*/] {Class.class, Class.forName("[B"), TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
      baTemp.fpcDeepCopy(procVar);
    }
    TElECDSAPublicKeyCrypto result = ((CreateByteArrayManager)(procVar)).invoke(OID, Manager, CryptoProvider);
    return result;
  }

  public static  TElECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto Result;
    Result = new TElECDSAPublicKeyCrypto(Alg, Manager, CryptoProvider);
    return Result;
  }

  private static final class CreateIntManager extends FpcBaseProcVarType
  {
    public CreateIntManager(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public CreateIntManager(TMethod meth) { super(meth); }
    public CreateIntManager() { }
    public final TElECDSAPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      Object[] args = new Object[3];
      args[0] = Alg;
      args[1] = Manager;
      args[2] = CryptoProvider;
      TElECDSAPublicKeyCrypto result = (TElECDSAPublicKeyCrypto) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Same pattern with an algorithm code, manager and provider.
   */
  public static  TElECDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateIntManager procVar = new CreateIntManager();
    {
      CreateIntManager baTemp = (CreateIntManager) new CreateIntManager(c, "Create__fpcvirtualclassmethod__", new Class[/*4*/] {Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
      baTemp.fpcDeepCopy(procVar);
    }
    TElECDSAPublicKeyCrypto result = ((CreateIntManager)(procVar)).invoke(Alg, Manager, CryptoProvider);
    return result;
  }

  public static  TElECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    TElECDSAPublicKeyCrypto Result;
    Result = new TElECDSAPublicKeyCrypto(Manager, CryptoProvider);
    return Result;
  }

  private static final class CreateManagerProvider extends FpcBaseProcVarType
  {
    public CreateManagerProvider(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public CreateManagerProvider(TMethod meth) { super(meth); }
    public CreateManagerProvider() { }
    public final TElECDSAPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
      Object[] args = new Object[2];
      args[0] = Manager;
      args[1] = CryptoProvider;
      TElECDSAPublicKeyCrypto result = (TElECDSAPublicKeyCrypto) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Same pattern with a manager and a provider; the instance gets the default OID through its
   * constructor.
   */
  public static  TElECDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
  {
    CreateManagerProvider procVar = new CreateManagerProvider();
    {
      CreateManagerProvider baTemp = (CreateManagerProvider) new CreateManagerProvider(c, "Create__fpcvirtualclassmethod__", new Class[/*3*/] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class});
      baTemp.fpcDeepCopy(procVar);
    }
    TElECDSAPublicKeyCrypto result = ((CreateManagerProvider)(procVar)).invoke(Manager, CryptoProvider);
    return result;
  }

  public static  TElECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
  {
    TElECDSAPublicKeyCrypto Result;
    Result = new TElECDSAPublicKeyCrypto();
    return Result;
  }

  private static final class CreateNoArgs extends FpcBaseProcVarType
  {
    public CreateNoArgs(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }
    public CreateNoArgs(TMethod meth) { super(meth); }
    public CreateNoArgs() { }
    public final TElECDSAPublicKeyCrypto invoke()
    {
      Object[] args = new Object[0];
      TElECDSAPublicKeyCrypto result = (TElECDSAPublicKeyCrypto) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Same pattern with no arguments; the type list holds only the Class and invoke passes an empty
   * array.
   */
  public static  TElECDSAPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c)
  {
    CreateNoArgs procVar = new CreateNoArgs();
    {
      CreateNoArgs baTemp = (CreateNoArgs) new CreateNoArgs(c, "Create__fpcvirtualclassmethod__", new Class[/*1*/] {Class.class});
      baTemp.fpcDeepCopy(procVar);
    }
    TElECDSAPublicKeyCrypto result = ((CreateNoArgs)(procVar)).invoke();
    return result;
  }

  /**
   * Has no body. The static initializer below calls it once when the class is initialized.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
