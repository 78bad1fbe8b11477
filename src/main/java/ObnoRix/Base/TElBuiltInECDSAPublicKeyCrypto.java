/*
 * Implements ECDSA signing and verification on top of the built-in public-key base class. A
 * constructor fixes either an OID or an algorithm code. SignInit or VerifyInit checks the key and
 * starts a hash, or a spool when FInputIsHash is set, and the Update methods feed it. SignFinal or
 * VerifyFinal then finishes the digest, reads the curve parameters from the key and calls SBECDSA.
 * GetUsedHashFunction picks the digest from FHashAlgorithm or, when that is unset, from the OID.
 * FPlainECDSA switches signatures between the SBDSA encoding and a plain R-then-S concatenation,
 * and the static Create overloads build instances through procedure variables.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInECDSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto 
{
  /**
   * Algorithm OID given to the OID constructor; Reset empties it, and GetUsedHashFunction reads it
   * only while FHashAlgorithm is 32767.
   */
  protected byte[] FOID;
  /**
   * Explicit digest code; any value other than 32767 overrides the OID. The int and no-argument
   * constructors set it to 28929.
   */
  protected int FHashAlgorithm;
  /**
   * Collects input while FInputIsHash is true, and its bytes are then used as the hash itself;
   * SignInit and VerifyInit empty it.
   */
  protected byte[] FSpool;
  /**
   * Digest engine created by SignInit or VerifyInit when input is not a hash; SignFinal,
   * VerifyFinal and Destroy free it and set it to null.
   */
  protected TElBuiltInHashFunction FHashFunction;
  /**
   * Signature stored by VerifyInit; if it is empty, VerifyFinal returns 1 without doing any curve
   * math.
   */
  protected byte[] FSignature;
  /**
   * False means signatures go through EncodeSignature/DecodeSignature and SBECDSA gets Flag 0;
   * true means plain R followed by S, with Flag 1.
   */
  protected boolean FPlainECDSA;

  static
  {
    // Runs the helper, which has an empty body.
    fpc_init_typed_consts_helper();
  }
  
  // Picks the digest algorithm from the OID; 32767 marks an unset or unknown hash algorithm
  protected final int GetUsedHashFunction() { 
		 int result;
    // Start as the unknown marker so that any OID missing from the chain below yields 32767.
    result = 32767;
    // The OID chain applies only while no explicit algorithm is set; a value from a constructor or
    // SetHashAlgorithm is returned unchanged at the else branch.
    if (FHashAlgorithm == 32767)
    {
      // Plain OIDs map to the same codes as their non-plain versions, and only PLAIN_RIPEMD160
      // gets its own code, 28937; these OIDs are exactly the twelve accepted by the OID form of
      // IsAlgorithmSupported.
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1)))
        result = 28929;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA224)))
        result = 28935;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA256)))
        result = 28932;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA384)))
        result = 28933;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA512)))
        result = 28934;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_RECOMMENDED)))
        if (FKeyMaterial == null)
          result = 32767;
        else
        {
        		// For the recommended OID the digest follows the key size. The cast holds because
        		// SetKeyMaterial accepts only TElBuiltInECCryptoKey. Example: a 256-bit key gives
        		// 28932, the code of the SHA256 OID, while 521 bits exceeds 512 and gives 32767.
        		int KeyBits = ((TElBuiltInECCryptoKey) (this.FKeyMaterial)).GetBits();
          if (KeyBits <= 160)
            result = 28929;
          else
          if (KeyBits <= 224)
            result = 28935;
          else
          if (KeyBits <= 256)
            result = 28932;
          else
          if (KeyBits <= 384)
            result = 28933;
          else
          if (KeyBits <= 512)
            result = 28934;
          else
            result = 32767;
        }
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)))
        result = 28929;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)))
        result = 28935;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)))
        result = 28932;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)))
        result = 28933;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)))
        result = 28934;
      else
      if (SBUtils.CompareContent(this.FOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160)))
        result = 28937;
      else
        result = 32767;
    }
    else
    {
      result = FHashAlgorithm;
    }
    return result;
  }
  
  /**
   * Always false: this class signs and verifies but never encrypts.
   */
  public boolean GetSupportsEncryption() { 
		 boolean result;
    result = false;
    return result;
  }

  
  public boolean GetSupportsSigning() { 
		 boolean result;
    result = true;
    return result;
  }

  
  public void SetKeyMaterial(TElCustomCryptoKey Material) 
  {
    try
    {
      // Only EC keys pass, which keeps the cast in GetUsedHashFunction valid; a null Material
      // fails instanceof and is rejected too.
      if (!(Material instanceof TElBuiltInECCryptoKey))
        throw new EElBuiltInCryptoProviderError("Bad key material");
      FKeyMaterial = Material;
    }
    catch (Throwable e)
    {
      // Passes any throwable on unchanged, including checked ones, without declaring them.
      throw rethrow(e);
    }
  }

 
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c,int Alg) 
  { 
		 boolean result;
    // Only algorithm code 29702 is accepted; the int constructor throws for any other code.
    switch (Alg)
    {
      case 29702:
        result = true;
        break;
      default:
        result = false;
    }
    return result;
  }

  
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c,byte[] OID) 
  { 
		 boolean result;
    // True for any of the twelve OIDs that GetUsedHashFunction maps, six plain and six non-plain;
    // any other OID makes the OID constructor throw.
    result = 
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1)) ||
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA224)) ||
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA256)) ||
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA384)) ||
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA512)) || 
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_RECOMMENDED)) || 
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA1)) || 
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA224)) || 
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256)) ||
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA384)) ||
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA512)) || 
      SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_RIPEMD160));
    return result;
  }

  
  protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
  { 
		 String result;
    result = "";
    result = "ECDSA";
    return result;
  }

  
  protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
  { 
		 String result;
    result = "";
    result = "Implements ECDSA signing functionality";
    return result;
  }

  
  protected void WriteToOutput(byte[] Buffer, int Index, int Size) 
  {
  	// SignFinal hands the finished signature to the base class through this override, which adds
  	// nothing.
  	super.WriteToOutput(Buffer, Index, Size);
  }

  
  protected void Reset() 
  {
  	// The base reset runs first; then the hash choice returns to the OID, the OID is emptied and
  	// input is again treated as raw data.
  	super.Reset();
    // 32767 makes GetUsedHashFunction fall back to the OID.
    FHashAlgorithm = 32767;
    this.FOID = SBUtils.EmptyBuffer();
    this.FInputIsHash = false;
  }

  
  public TElBuiltInECDSAPublicKeyCrypto(byte[] OID)
  {
  	super();
    try
    {
  	  // Reset must come before the FOID assignment, because Reset empties FOID.
  	  Reset();
      // FHashAlgorithm stays 32767 after Reset, so this OID decides the digest.
      this.FOID = SBUtils.CloneBuffer(OID);
      FPlainECDSA = false;
      // Validation runs after the fields are set; an unsupported OID throws, and its text form
      // appears in the message.
      if (!IsAlgorithmSupported(this.getClass(), OID))
        throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)",
          new Object[]{SBStrUtils.OIDToStr(OID)}));
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  
  /**
   * The algorithm code is only validated, never stored; the digest is fixed to 28929 unless
   * SetHashAlgorithm later changes it.
   */
  public TElBuiltInECDSAPublicKeyCrypto(int Alg) 
  {
  	super();
    try
    {
      Reset();
      // A value other than 32767 makes GetUsedHashFunction ignore the empty FOID.
      FHashAlgorithm = 28929;
      FPlainECDSA = false;
      if (!IsAlgorithmSupported(this.getClass(), Alg))
        throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)",
          new Object[]{Alg}));
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  
  /**
   * No supported-algorithm check runs here; the digest defaults to 28929 and FPlainECDSA keeps
   * Java's default of false.
   */
  public TElBuiltInECDSAPublicKeyCrypto() 
  {
  	super();
    Reset();
    FHashAlgorithm = 28929;
  }

  
  public void Destroy() 
  {
    // Frees a hash engine left over by an Init call that was never followed by its Final call.
    if (FHashFunction != null)
    {
      Object[] refHashFunction = new Object[]{FHashFunction};
      SBUtils.FreeAndNil(refHashFunction);
      FHashFunction = (TElBuiltInHashFunction)refHashFunction[0];
    }
    super.Destroy();
  }

  
  /**
   * In/out size protocol: SigSize[0] gives the capacity on entry and returns the needed length.
   * Bytes are copied into Sig[0] at SigIndex only when they fit, so passing 0 acts as a size
   * query, as SignFinal does.
   */
  public final void EncodeSignature(byte[] R, int RIndex, int RSize, byte[] S, 
  		int SIndex, int SSize, byte[][] Sig, int SigIndex, int[] SigSize)
  {
  	byte[] TmpR = new byte[0];
  	byte[] TmpS = new byte[0];
  	byte[] TmpSig = new byte[0];
  	int TmpSigSize;
  	try
    {
      TmpR = SBStrUtils.Copy(R, RIndex, RSize);
      TmpS = SBStrUtils.Copy(S, SIndex, SSize);
      // The temporary output buffer is sized to the caller's stated capacity before SBDSA fills
      // it.
      TmpSig= (byte[])system.fpc_setlength_dynarr_generic(TmpSig, new byte[SigSize[0]], false, true);
      TmpSigSize = SigSize[0];
      byte[][] refTmpSig = new byte[][]{TmpSig};
      int[] refTmpSigSize = new int[]{TmpSigSize};
      SBDSA.EncodeSignature(TmpR, TmpS, refTmpSig, refTmpSigSize);
      TmpSig = refTmpSig[0];
      TmpSigSize = refTmpSigSize[0];
      // If the capacity is too small nothing is copied, but the needed size is still reported on
      // the next line.
      if (SigSize[0] >= TmpSigSize)
        SBUtils.Move(TmpSig, 0, Sig[0], SigIndex, TmpSigSize);
      SigSize[0] = TmpSigSize;
    }
    finally
    {
    	// The temporaries are released even when encoding throws.
    	byte[][] refTmpR = new byte[][]{TmpR};
      SBUtils.ReleaseArray(refTmpR);
      TmpR = refTmpR[0];
      byte[][] refTmpS = new byte[][]{TmpS};
      SBUtils.ReleaseArray(refTmpS);
      TmpS = refTmpS[0];
      byte[][] refTmpSig = new byte[][]{TmpSig};
      SBUtils.ReleaseArray(refTmpSig);
      TmpSig = refTmpSig[0];
    }
  }
  
  /**
   * Mirrors EncodeSignature. RSize[0] and SSize[0] are capacities on entry and needed lengths on
   * exit, and R and S are copied only when both fit.
   */
  public final void DecodeSignature(byte[] Sig, int SigIndex, int SigSize, 
  		byte[][] R, int RIndex, int[] RSize, byte[][] S, int SIndex, int[] SSize)
  {
  	byte[] TmpR = new byte[0];
  	byte[] TmpS = new byte[0];
  	byte[] TmpSig = new byte[0];
  	int TmpRSize;
  	int TmpSSize;
  	try
    {
      TmpSig = SBStrUtils.Copy(Sig, SigIndex, SigSize);
      TmpR= (byte[])system.fpc_setlength_dynarr_generic(TmpR, new byte[RSize[0]], false, true);
      TmpS= (byte[])system.fpc_setlength_dynarr_generic(TmpS, new byte[SSize[0]], false, true);
      TmpRSize = RSize[0];
      TmpSSize = SSize[0];
      byte[][] refTmpR = new byte[][]{TmpR};
      int[] refTmpRSize = new int[]{TmpRSize};
      byte[][] refTmpS = new byte[][]{TmpS};
      int[] refTmpSSize = new int[]{TmpSSize};
      SBDSA.DecodeSignature(TmpSig, refTmpR, refTmpRSize, refTmpS, refTmpSSize);
      TmpR = refTmpR[0];
      TmpRSize = refTmpRSize[0];
      TmpS = refTmpS[0];
      TmpSSize = refTmpSSize[0];
      // Both parts must fit before either is copied, so a short R buffer leaves S untouched as
      // well.
      if (RSize[0] >= TmpRSize && SSize[0] >= TmpSSize)
      {
        SBUtils.Move(TmpR, 0, R[0], RIndex, TmpRSize);
        SBUtils.Move(TmpS, 0, S[0], SIndex, TmpSSize);
      }
      RSize[0] = TmpRSize;
      SSize[0] = TmpSSize;
    }
    finally
    {
    	byte[][] refTmpR = new byte[][]{TmpR};
      SBUtils.ReleaseArray(refTmpR);
      TmpR = refTmpR[0];
      byte[][] refTmpS = new byte[][]{TmpS};
      SBUtils.ReleaseArray(refTmpS);
      TmpS = refTmpS[0];
      byte[][] refTmpSig = new byte[][]{TmpSig};
      SBUtils.ReleaseArray(refTmpSig);
      TmpSig = refTmpSig[0];
    }
  }
  
 
  public void SignInit(boolean Detached) 
  {
    try
    {
      // Signing needs a secret key; a missing key fails the same way.
      if (FKeyMaterial == null || !FKeyMaterial.GetIsSecret())
        throw new EElBuiltInCryptoProviderError("Bad key material");
      this.FSpool= new byte[0];
      // The digest is chosen now, so calling SetHashAlgorithm after SignInit does not affect this
      // signature.
      if (!FInputIsHash)
        FHashFunction = new TElBuiltInHashFunction(GetUsedHashFunction(), null, null);
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  
  /**
   * Must follow SignInit, which creates FHashFunction or empties the spool.
   */
  public void SignUpdate(byte[] Buffer, int Index, int Size) 
  {
    int Lin;
    if (!FInputIsHash)
      FHashFunction.Update(Buffer, Index, Size);
    else
    {
      // Appends to the spool at its old end; for example, 20 bytes then 12 bytes leave a 32-byte
      // spool.
      Lin = this.FSpool!= null ? this.FSpool.length : 0;
      this.FSpool = (byte[])system.fpc_setlength_dynarr_generic(this.FSpool, new byte[Lin + Size], false, true);
      SBUtils.Move(Buffer, Index, this.FSpool, Lin, Size);
    }
  }

  
  public void SignFinal(byte[][] Buffer, int StartIndex, int[] Size) 
  {
    try
    {
  	byte[] Hash = new byte[0];
  	byte[] R = new byte[0];
  	byte[] S = new byte[0];
  	byte[] Sig = new byte[0];
  	byte[] N = new byte[0];
  	byte[] D = new byte[0];
  	byte[] A = new byte[0];
  	byte[] B1 = new byte[0];
  	byte[] P = new byte[0];
  	byte[] X = new byte[0];
  	byte[] Y = new byte[0];
  	int Fld;
  	int FldType;
  	int Flag;
  	int RSize;
  	int SSize;
  	int SigSize;
  	boolean signed;
  	try
    {
      // After one signature has been produced, later calls skip signing and only return FOutput;
      // this supports a size query followed by a fetch.
      if (!FFinished)
      {
        if (!FInputIsHash)
        {
          // The engine is freed right after finishing, so Destroy does not free it a second time.
          Hash = FHashFunction.Finish();
          Object[] refHashFunction = new Object[]{FHashFunction};
          SBUtils.FreeAndNil(refHashFunction);
          FHashFunction = (TElBuiltInHashFunction)refHashFunction[0];
        }
        else
        {
        	// With pre-hashed input, the spooled bytes are used as the hash unchanged.
        	Hash= (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[this.FSpool!= null ? this.FSpool.length : 0], false, true);
        	SBUtils.Move(this.FSpool, 0, Hash, 0, Hash!= null ? Hash.length : 0);
        }
        // Reads the curve parameters, the base point and the private scalar D from the key.
        N = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
        P = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
        D = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
        A = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
        B1 = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
        X = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
        Y = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
        Fld = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial
						.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT),
										null), 0);
        FldType = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial
					.GetKeyProp(TBufferTypeConst
									.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT),
									null), 0);
        // Tells SignEx which signature form is wanted.
        if (!FPlainECDSA)
          Flag = 0;
        else
          Flag = 1;
        // Any empty parameter stops the operation before SignEx is called.
        if ((N!= null ? N.length : 0) == 0 || (D!= null ? D.length : 0) == 0 || (A!= null ? A.length : 0) == 0 ||
           (B1!= null ? B1.length : 0) == 0 || 
           (X!= null ? X.length : 0) == 0 || 
           (Y!= null ? Y.length : 0) == 0 ||
           (P!= null ? P.length : 0) == 0)
          throw new EElBuiltInCryptoProviderError("Bad key material");
        // query the sizes of R and S, then sign into buffers of that size
        RSize = 0;
        SSize = 0;
        byte[][] refR = new byte[][]{R};
        int[] refRSize = new int[]{RSize};
        byte[][] refS = new byte[][]{S};
        int[] refSSize = new int[]{SSize};
        // The first SignEx call gets zero sizes and serves only to learn the lengths of R and S; a
        // zero length means signing cannot proceed.
        SBECDSA.SignEx(Hash, D, A, B1, X, Y, N, P, FldType, Fld, Flag,
            refR, refRSize, refS, refSSize);
        R = refR[0];
        RSize = refRSize[0];
        S = refS[0];
        SSize = refSSize[0];
        if (RSize == 0 || SSize == 0)
          throw new EElBuiltInCryptoProviderError("Signing failed");
        R= (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
        S= (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
        refR = new byte[][]{R};
        refRSize = new int[]{RSize};
        refS = new byte[][]{S};
        refSSize = new int[]{SSize};
        // The second call fills buffers allocated to the reported sizes, and its boolean result
        // decides success.
        signed = SBECDSA.SignEx(Hash, D, A, B1, X, Y, N, P, FldType, Fld, Flag,
            refR, refRSize, refS, refSSize);
        R = refR[0];
        RSize = refRSize[0];
        S = refS[0];
        SSize = refSSize[0];
        if (!signed)
          throw new EElBuiltInCryptoProviderError("Signing failed");
        if (!FPlainECDSA)
        {
          // Uses EncodeSignature's size protocol twice: first with an empty Sig and size 0 to
          // learn the length, then into a buffer of that length.
          SigSize = 0;
          byte[][] refSig = new byte[][]{Sig};
          int[] refSigSize = new int[]{SigSize};
          EncodeSignature(R, 0, RSize, S, 0, SSize, refSig, 0, refSigSize);
          Sig = refSig[0];
          SigSize = refSigSize[0];
          Sig= (byte[])system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);
          refSig = new byte[][]{Sig};
          refSigSize = new int[]{SigSize};
          EncodeSignature(R, 0, RSize, S, 0, SSize, refSig, 0, refSigSize);
          Sig = refSig[0];
          SigSize = refSigSize[0];
        }
        else
        {
          // Plain form: R then S, back to back; for example, 32-byte R and S give a 64-byte
          // signature with S at offset 32.
          SigSize = RSize + SSize;
          Sig= (byte[])system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);
          SBUtils.Move(R, 0, Sig, 0, RSize);
          SBUtils.Move(S, 0, Sig, RSize, SSize);
        }
        if (SigSize == 0)
          throw new EElBuiltInCryptoProviderError("Signing failed");
        WriteToOutput(Sig, 0, SigSize);
        // Set only after the output has been written, so a failed attempt can be retried.
        FFinished = true;
      }
      // An empty Buffer[0] is a size query returning FOutput's length. Otherwise Size[0] must be
      // at least that length: a 72-byte signature with Size[0]=64 throws, while Size[0]=80 copies
      // 72 bytes and sets Size[0] to 72.
      if (!FOutputIsStream)
      {
      	if ((Buffer[0]!= null ? Buffer[0].length : 0) != 0)
      	{
          if ((FOutput != null ? FOutput.length : 0) > Size[0])
            throw new EElBuiltInCryptoProviderError("Buffer too small");
          Size[0]=(FOutput!= null ? FOutput.length : 0);
          SBUtils.Move(FOutput, 0, Buffer[0], StartIndex, Size[0]);
        }
        else
        	Size[0] = FOutput != null ? FOutput.length : 0;
      }
    }
    finally
    {
      // Releases every temporary, including the private scalar D, on both the normal path and the
      // exception path.
      byte[][] refR = new byte[][]{R};
      SBUtils.ReleaseArray(refR);
      R = refR[0];
      byte[][] refS = new byte[][]{S};
      SBUtils.ReleaseArray(refS);
      S = refS[0];
      byte[][] refSig = new byte[][]{Sig};
      SBUtils.ReleaseArray(refSig);
      Sig = refSig[0];
      byte[][] refN = new byte[][]{N};
      SBUtils.ReleaseBuffer(refN);
      N = refN[0];
      byte[][] refD = new byte[][]{D};
      SBUtils.ReleaseBuffer(refD);
      D = refD[0];
      byte[][] refA = new byte[][]{A};
      SBUtils.ReleaseBuffer(refA);
      A = refA[0];
      byte[][] refB1 = new byte[][]{B1};
      SBUtils.ReleaseBuffer(refB1);
      B1 = refB1[0];
      byte[][] refP = new byte[][]{P};
      SBUtils.ReleaseBuffer(refP);
      P = refP[0];
      byte[][] refX = new byte[][]{X};
      SBUtils.ReleaseBuffer(refX);
      X = refX[0];
      byte[][] refY = new byte[][]{Y};
      SBUtils.ReleaseBuffer(refY);
      Y = refY[0];
    }
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }
  
  public void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize) 
  {
    try
    {
  	byte[] RealSigPtr = new byte[0];
  	int RealSigSize;
  	// Verification needs the public part of the key.
  	if (FKeyMaterial == null || !FKeyMaterial.GetIsPublic())
      throw new EElBuiltInCryptoProviderError("Bad key material");
    try
    {
      this.FSpool= new byte[0];
    	// The signature is copied out of the caller's buffer, so that buffer may change after this
    	// call.
    	RealSigPtr= (byte[])system.fpc_setlength_dynarr_generic(RealSigPtr, new byte[SigSize], false, true);
      SBUtils.Move(Signature, Index, RealSigPtr, 0, SigSize);
      RealSigSize = SigSize;
      FSignature= (byte[])system.fpc_setlength_dynarr_generic(FSignature, new byte[RealSigSize], false, true);
      SBUtils.Move(RealSigPtr, 0, this.FSignature, 0, RealSigSize);
      // As in SignInit, the digest is fixed at this point.
      if (!FInputIsHash)
        FHashFunction = new TElBuiltInHashFunction(GetUsedHashFunction(), null, null);
    }
    finally
    {
    	byte[][] refRealSigPtr = new byte[][]{RealSigPtr};
      SBUtils.ReleaseArray(refRealSigPtr);
      RealSigPtr = refRealSigPtr[0];
    }
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }
  
  /**
   * Same accumulation as SignUpdate: it hashes the bytes, or appends them to the spool when they
   * are pre-hashed.
   */
  public void VerifyUpdate(byte[] Buffer, int Index, int Size)
  {
    int OldLen;
    if (!FInputIsHash)
      FHashFunction.Update(Buffer, Index, Size);
    else
    {
      OldLen = this.FSpool != null ? this.FSpool.length : 0;
      this.FSpool = (byte[])system.fpc_setlength_dynarr_generic(this.FSpool, new byte[OldLen + Size], false, true);
      SBUtils.Move(Buffer, Index, this.FSpool, OldLen, Size);
    }
  }

  
  /**
   * Returns 0 when the signature verifies and 1 when it does not, cannot be decoded or is empty;
   * bad key material throws instead.
   */
  public int VerifyFinal() 
  {
    try
    {
  	int result;
  	byte[] R = new byte[0];
  	byte[] S = new byte[0];
  	byte[] Hash = new byte[0];
  	byte[] N = new byte[0];
  	byte[] QX = new byte[0];
  	byte[] QY = new byte[0];
  	byte[] A = new byte[0];
  	byte[] B=new byte[0];
  	byte[] P = new byte[0];
  	byte[] X = new byte[0];
  	byte[] Y = new byte[0];
  	int RSize;
  	int SSize;
  	int Fld;
  	int FldType;
  	int Flag;
    if (!FKeyMaterial.GetIsPublic())
      throw new EElBuiltInCryptoProviderError("Bad key material");
  	try
    {
      if (!FInputIsHash)
      {
        Hash = FHashFunction.Finish();
        Object[] refHashFunction = new Object[]{FHashFunction};
        SBUtils.FreeAndNil(refHashFunction);
        FHashFunction = (TElBuiltInHashFunction)refHashFunction[0];
      }
      else
      {
        Hash= (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[this.FSpool != null ? this.FSpool.length : 0], false, true);
        SBUtils.Move(this.FSpool, 0, Hash, 0, this.FSpool != null ? this.FSpool.length : 0);
        // The spool is emptied once its bytes have become the hash.
        this.FSpool= new byte[0];
      }
      // An empty stored signature gives 1 without reading the key.
      if ((FSignature != null ? FSignature.length : 0) > 0)
      {
        if (!FPlainECDSA)
        {
          Flag = 0;
          RSize = 0;
          SSize = 0;
          byte[][] refR = new byte[][]{R};
          int[] refRSize = new int[]{RSize};
          byte[][] refS = new byte[][]{S};
          int[] refSSize = new int[]{SSize};
          // The first decode uses zero capacities to learn the sizes of R and S; a non-positive
          // size means the signature could not be decoded, so 1 is returned.
          DecodeSignature(this.FSignature, 0, this.FSignature != null ? this.FSignature.length : 0, refR, 0, 
            refRSize, refS, 0, refSSize);
          R = refR[0];
          RSize = refRSize[0];
          S = refS[0];
          SSize = refSSize[0];
          if (RSize <= 0 || SSize <= 0)
          {
            result = 1;
            return result;
          }
          R= (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
          S= (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
          refR = new byte[][]{R};
          refRSize = new int[]{RSize};
          refS = new byte[][]{S};
          refSSize = new int[]{SSize};
          // The second decode fills buffers of the reported sizes, and the buffers are then
          // trimmed to what it actually wrote.
          DecodeSignature(this.FSignature, 0, this.FSignature != null ? this.FSignature.length : 0, refR, 0, 
            refRSize, refS, 0, refSSize);
          R = refR[0];
          RSize = refRSize[0];
          S = refS[0];
          SSize = refSSize[0];
          if (RSize <= 0 || SSize <= 0)
          {
            result = 1;
            return result;
          }
          R= (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
          S= (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
        }
        else
        {
          // Plain form: the signature is split at half its length, and an odd length gives S the
          // extra byte; for example, 65 bytes give a 32-byte R and a 33-byte S.
          RSize = (FSignature != null ? FSignature.length : 0) / 2;
          SSize = (FSignature != null ? FSignature.length : 0) - RSize;
          R= (byte[])system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
          S= (byte[])system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
          SBUtils.Move(FSignature, 0, R, 0, RSize);
          SBUtils.Move(FSignature, RSize, S, 0, SSize);
          Flag = 1;
        }
        N = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
        P = this.FKeyMaterial.GetKeyProp(TBufferTypeConst.assign((SBCryptoProv.SB_KEYPROP_EC_P)), null);
        A = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
        B = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
        X = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
        Y = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
        // Verification uses the public point QX/QY instead of the private scalar read in
        // SignFinal.
        QX = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
        QY = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
        Fld = SBCryptoProvUtils.GetIntegerPropFromBuffer(this.FKeyMaterial.GetKeyProp(TBufferTypeConst
            .assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
        FldType = SBCryptoProvUtils.GetIntegerPropFromBuffer(this.FKeyMaterial.GetKeyProp(TBufferTypeConst
            .assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
        // Any empty parameter throws rather than returning 1.
        if ((QX!= null ? QX.length : 0) == 0 || (QY!= null ? QY.length : 0) == 0 ||
             (N!= null ? N.length : 0) == 0 || 
             (A!= null ? A.length : 0) == 0 || (B!= null ? B.length : 0) == 0 || 
             (X!= null ? X.length : 0) == 0 ||
             (Y!= null ? Y.length : 0) == 0 ||
             (P!= null ? P.length : 0) == 0)
          throw new EElBuiltInCryptoProviderError("Bad key material");
        // VerifyEx returning true maps to 0 and false maps to 1.
        if (!SBECDSA.VerifyEx(Hash, QX, QY, R, S, A, B, X, Y, N, P, FldType, Fld, Flag))
          result = 1;
        else
          result = 0;
      }
      else
        result = 1;
    }
    finally
    {
      // Temporaries are released before the result computed in the try block is returned.
      byte[][] refR = new byte[][]{R};
      SBUtils.ReleaseArray(refR);
      R = refR[0];
      byte[][] refS = new byte[][]{S};
      SBUtils.ReleaseArray(refS);
      S = refS[0];
      byte[][] refHash = new byte[][]{Hash};
      SBUtils.ReleaseBuffer(refHash);
      Hash = refHash[0];
      byte[][] refN = new byte[][]{N};
      SBUtils.ReleaseBuffer(refN);
      N = refN[0];
      byte[][] refQX = new byte[][]{QX};
      SBUtils.ReleaseBuffer(refQX);
      QX = refQX[0];
      byte[][] refQY = new byte[][]{QY};
      SBUtils.ReleaseBuffer(refQY);
      QY = refQY[0];
      byte[][] refA = new byte[][]{A};
      SBUtils.ReleaseBuffer(refA);
      A = refA[0];
      byte[][] refB = new byte[][]{B};
      SBUtils.ReleaseBuffer(refB);
      B = refB[0];
      byte[][] refP = new byte[][]{P};
      SBUtils.ReleaseBuffer(refP);
      P = refP[0];
      byte[][] refX = new byte[][]{X};
      SBUtils.ReleaseBuffer(refX);
      X = refX[0];
      byte[][] refY = new byte[][]{Y};
      SBUtils.ReleaseBuffer(refY);
      Y = refY[0];
    }
    return result;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  
  public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize,
  		TSBBuiltInPublicKeyOperation Operation) 
  {
    try
    {
  	long result;
    // operations with ordinals 0 and 1 are not supported
    if (Operation.fpcOrdinal() < 2)
      throw new EElBuiltInCryptoProviderError("Unsupported operation");
    switch (Operation.fpcOrdinal())
    {
      case 4:
        result = 0;
        break;
      default:
        // Ordinal 2 additionally requires a secret key.
        if (Operation.fpcOrdinal() == 2 && !FKeyMaterial.GetIsSecret())
          throw new EElBuiltInCryptoProviderError("Bad key material");
        // The estimate starts from the byte length of the key's N property; 0 (no N) is returned
        // unchanged.
        byte[] NBuf = FKeyMaterial
        		.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), 
        				null);
        result = (NBuf != null ? NBuf.length : 0);
        // Example: a 32-byte N gives 32 * 2 + 16 = 80.
        if (result > 0)
          result = result * 2 + 16;
        break;
    }
    return result;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  public int GetHashAlgorithm(){ return FHashAlgorithm;}
  /**
   * The new value takes effect at the next SignInit or VerifyInit; setting 32767 returns the
   * choice to the OID.
   */
  public void SetHashAlgorithm(int value) { FHashAlgorithm = value;}
  
	public boolean GetPlainECDSA(){ return FPlainECDSA;}
  /**
   * Read by SignFinal and VerifyFinal, so it should be set before finishing an operation.
   */
  public void SetPlainECDSA( boolean value) { FPlainECDSA = value;}

  protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls,int Alg) 
  {
  	// Delegates to the base class's static method with the given class.
  	return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(cls,Alg);
  }
    
  protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls,byte[] OID)
  {
  	return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(cls,OID);
  }

  protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
  	return TElBuiltInPublicKeyCrypto.GetName(cls);
  }

  protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
  	return TElBuiltInPublicKeyCrypto.GetDescription(cls);
  }
  
  public static TElBuiltInECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(
  		Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
  {
  	// Ignores cls and always builds this class through the OID constructor.
  	return new TElBuiltInECDSAPublicKeyCrypto(OID);
  }

  /**
   * Typed procedure variable whose invoke passes the OID as the only argument and casts the result
   * to this class.
   */
  private final static class CreateOidProcVar extends FpcBaseProcVarType
  {
  	public CreateOidProcVar(Object inst, String methodName, Class[] params)
  	{
  		super(inst, methodName, params);
  	}

  	public CreateOidProcVar(TMethod tm)
  	{
  		super(tm);
  	}

  	public CreateOidProcVar()
  	{
  		super();
  	}

  	public final TElBuiltInECDSAPublicKeyCrypto invoke(byte[] OID)
  	{
  		return (TElBuiltInECDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{OID});
  	}
  }
  public static TElBuiltInECDSAPublicKeyCrypto Create(
  		Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID) throws ClassNotFoundException
  {
  	// Builds a procedure variable for cls that names Create__fpcvirtualclassmethod__ with Class
  	// and byte[] parameters, copies it into pv and invokes it with the OID.
  	final String methodName = "Create__fpcvirtualclassmethod__";
  	CreateOidProcVar pv = new CreateOidProcVar();
  	// "[B" is the JVM name of byte[], so Class.forName can throw the declared
  	// ClassNotFoundException.
  	final Class[] params = new Class[]{Class.class, Class.forName("[B")};
  	CreateOidProcVar clsPv = new CreateOidProcVar(cls, methodName, params);
  	clsPv.fpcDeepCopy(pv);
  	return pv.invoke(OID);
  }

  public static TElBuiltInECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(
  		Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
  {
  	// Ignores cls and builds through the int constructor, so Alg is checked against 29702.
  	return new TElBuiltInECDSAPublicKeyCrypto(Alg);
  }

  /**
   * Same wrapper as CreateOidProcVar, but invoke passes the int algorithm code instead.
   */
  private final static class CreateAlgProcVar extends FpcBaseProcVarType
  {
  	public CreateAlgProcVar(Object inst, String methodName, Class[] params)
  	{
  		super(inst, methodName, params);
  	}

  	public CreateAlgProcVar(TMethod tm)
  	{
  		super(tm);
  	}

  	public CreateAlgProcVar()
  	{
  		super();
  	}

  	public final TElBuiltInECDSAPublicKeyCrypto invoke(int Alg)
  	{
  		return (TElBuiltInECDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{Alg});
  	}
  }
  public static TElBuiltInECDSAPublicKeyCrypto Create(
  		Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
  {
  	final String methodName = "Create__fpcvirtualclassmethod__";
  	// Integer.TYPE stands for the primitive int parameter of the matching
  	// Create__fpcvirtualclassmethod__ overload.
  	final Class[] params = new Class[]{Class.class, Integer.TYPE};
		CreateAlgProcVar pv = new CreateAlgProcVar();
		CreateAlgProcVar clsPv = new CreateAlgProcVar(cls, methodName, params);
		clsPv.fpcDeepCopy(pv);
		return pv.invoke(Alg);
  }

  public static TElBuiltInECDSAPublicKeyCrypto Create__fpcvirtualclassmethod__(
  		Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
  	// Builds through the no-argument constructor, which performs no algorithm check.
  	return new TElBuiltInECDSAPublicKeyCrypto();
  }
  
  private final static class CreateProcVar extends FpcBaseProcVarType
  {
  	public CreateProcVar(Object inst, String methodName, Class[] params)
  	{
  		super(inst, methodName, params);
  	}
  	
  	public CreateProcVar(TMethod tm)
  	{
  		super(tm);
  	}

  	public CreateProcVar()
  	{
  		super();
  	}

  	public final TElBuiltInECDSAPublicKeyCrypto invoke()
  	{
  		return (TElBuiltInECDSAPublicKeyCrypto)invokeObjectFunc(new Object[]{});
  	}
  }
  public static TElBuiltInECDSAPublicKeyCrypto Create(
  		Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
  	final String methodName = "Create__fpcvirtualclassmethod__";
  	// The parameter list names only the Class argument, matching the one-parameter
  	// Create__fpcvirtualclassmethod__ overload.
  	final Class[] params = new Class[]{Class.class};
	CreateProcVar pv = new CreateProcVar();
	CreateProcVar clsPv = new CreateProcVar(cls, methodName, params);
	clsPv.fpcDeepCopy(pv);
	return pv.invoke();
  }
  
  /**
   * Called once from the static initializer; its body is empty.
   */
  public static void fpc_init_typed_consts_helper()
  {

  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased at runtime, so the original throwable propagates unchanged; callers
    // write "throw rethrow(e)" so the compiler treats the call as ending the method.
    throw (T) thrown;
  }
}
