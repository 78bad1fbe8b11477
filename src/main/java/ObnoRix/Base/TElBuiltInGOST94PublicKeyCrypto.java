/*
 * Signs and verifies with GOST R 34.10-94 key material, accepting only keys whose algorithm code
 * is 29700 and offering no encryption. A caller sets the key, then calls SignInit, SignUpdate and
 * SignFinal, or VerifyInit, VerifyUpdate and VerifyFinal, in that order. When FInputIsHash is set,
 * input is collected as is in FSpool and treated as a ready hash. Otherwise it is streamed into a
 * hash function created at init time, using the digest parameter set taken from the key. At the
 * final step the hash is reordered, the key parameters are loaded into big integers, and
 * TElGOSTSigner signs or checks it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInGOST94PublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
  /**
   * Holds raw input when FInputIsHash is set; SignInit and VerifyInit reset it to empty, and each
   * update call grows it.
   */
  byte[] FSpool;
  /**
   * Streaming hash created by SignInit or VerifyInit only when FInputIsHash is clear; the matching
   * final call or Destroy frees it.
   */
  TElBuiltInHashFunction FHashFunction;
  /**
   * Copy of the signature passed to VerifyInit, checked later by VerifyFinal.
   */
  byte[] FSignature;
  /**
   * Hash algorithm code used whenever a hash function is created; every constructor and Reset set
   * it to 28940.
   */
  int FHashAlgorithm;

  static
  {
    // Runs once when the class is loaded.
    fpc_init_typed_consts_helper();
  }

  /**
   * Reads key property PropID from the current key material, falling back to an empty buffer when
   * the property is absent, and loads its bytes into the big integer at Res[0]. Res is a
   * one-element array so the integer can be passed in and back out. Callers create the integer
   * with SBMath.LCreate beforehand and destroy it themselves. The temporary byte buffer is
   * released before returning.
   */
  protected final void Param_to_PLInt(byte[] PropID, TLInt[] Res)
  {
    byte[] V = new byte[0];
    V = GetKeyMaterial().GetKeyProp(PropID, SBUtils.EmptyBuffer());
    TLInt[] tlis = new TLInt[1];
    tlis[(0)] = Res[0];
    SBUtils.PointerToLInt(tlis, V);
    Res[0] = tlis[(0)];
    byte[][] batmp1 = new byte[1][];
    batmp1[(0)] = V;
    SBUtils.ReleaseBuffer(batmp1);
    V = batmp1[(0)];
    return;
  }

  /**
   * Always false, since this class only signs and verifies.
   */
  public boolean GetSupportsEncryption()
  {
    boolean result = false;
    result = false;
    return result;
  }

  public boolean GetSupportsSigning()
  {
    boolean result = false;
    result = true;
    return result;
  }

  /**
   * Accepts only key material whose algorithm code is 29700 and throws otherwise, which leaves the
   * previous key in place. Whether the key is secret or public is checked later, in SignInit or
   * VerifyInit.
   */
  public void SetKeyMaterial(TElCustomCryptoKey Material)
  {
    try
    {
      if (Material.GetAlgorithm() != 29700)
        throw new EElBuiltInCryptoProviderError("Bad key material");
      FKeyMaterial = Material;
      return;
    }
    catch (Throwable e)
    {
      // rethrowUnchecked throws by itself, so the outer throw only tells the compiler that this
      // path ends.
      throw rethrowUnchecked(e);
    }
  }

  /**
   * The integer code 29700 is the single algorithm accepted.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
  {
    boolean result;
    if ((Alg != 29700))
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
   * No OID is ever reported as supported here.
   */
  protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
  {
    boolean result = false;
    result = false;
    return result;
  }

  protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
    String result = "";
    result = "GOST3410_94";
    return result;
  }

  protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
    String result = "";
    result = "Implements GOST 34.10-94 signing functions";
    return result;
  }

  /**
   * SignFinal passes the finished signature here before it copies FOutput to the caller.
   */
  protected void WriteToOutput(byte[] Buffer, int Index, int Size)
  {
    super.WriteToOutput(Buffer, Index, Size);
    return;
  }

  /**
   * After the base reset, input is again treated as a ready-made hash and the hash algorithm goes
   * back to 28940. Hashing raw data therefore needs FInputIsHash cleared again after each reset.
   */
  protected void Reset()
  {
    super.Reset();
    FInputIsHash = true;
    FHashAlgorithm = 28940;
    return;
  }

  /**
   * Rejects an OID that IsAlgorithmSupported does not accept, and shows it in the error text
   * through SBStrUtils.OIDToStr.
   */
  public TElBuiltInGOST94PublicKeyCrypto(byte[] OID)
  {
    try
    {
      if (!IsAlgorithmSupported(getClass(), OID)) {
          throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", (Object[])(new Object[]{SBStrUtils.OIDToStr(OID)})));
      }
      FHashAlgorithm = 28940;
    }
    catch (Throwable e)
    {
      throw rethrowUnchecked(e);
    }
    return;
  }
  /**
   * Rejects any algorithm code that IsAlgorithmSupported does not accept; the class-level check
   * accepts only 29700.
   */
  public TElBuiltInGOST94PublicKeyCrypto(int Alg)
  {
    try
    {
      if (!IsAlgorithmSupported(getClass(), Alg)) {
          throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", (Object[])(new Object[]{Integer.valueOf(Alg)})));
      }
      FHashAlgorithm = 28940;
    }
    catch (Throwable e)
    {
      throw rethrowUnchecked(e);
    }
    return;
  }
  /**
   * Builds without any algorithm check; key material set later still has to pass SetKeyMaterial.
   */
  public TElBuiltInGOST94PublicKeyCrypto()
  {
    FHashAlgorithm = 28940;
    return;
  }
  /**
   * Frees a hash function still held from a sign or verify run that was started but not finished,
   * then lets the base class release the rest.
   */
  public void Destroy()
  {
    if (FHashFunction != null)
    {
      Object[] otmp = new Object[1];
      otmp[(0)] = FHashFunction;
      SBUtils.FreeAndNil(otmp);
      FHashFunction = (TElBuiltInHashFunction)otmp[(0)];
    }
    super.Destroy();
    return;
  }

  /**
   * Requires key material that is present and secret, and empties FSpool. When FInputIsHash is
   * clear, it creates the hash function from FHashAlgorithm and the digest parameter set read from
   * the key. The key must therefore be a TElBuiltInGOST341094CryptoKey, or the cast fails.
   */
  public void SignInit(boolean Detached)
  {
    try
    {
      if (FKeyMaterial == null)
        throw new EElBuiltInCryptoProviderError("Bad key material");
      if (!FKeyMaterial.GetIsSecret())
        throw new EElBuiltInCryptoProviderError("Bad key material");
      FSpool = new byte[0];
      if (!FInputIsHash)
      {
        // The parameter list is needed only while the hash function is built, so the finally block
        // frees it even if construction throws.
        TElCPParameters Params = new TElCPParameters();
        try
        {
          Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST341094CryptoKey)FKeyMaterial).FDigestParamSet, (byte)0);
          FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);
        }
        finally
        {
          Object[] otmp = new Object[1];
          otmp[(0)] = Params;
          SBUtils.FreeAndNil(otmp);
          Params = (TElCPParameters)otmp[(0)];
        }
      }
      return;
    }
    catch (Throwable e)
    {
      throw rethrowUnchecked(e);
    }
  }

  /**
   * Must follow SignInit. With FInputIsHash clear, the bytes go straight into the hash. Otherwise
   * they are appended to FSpool: 20 spooled bytes plus an update of Size 12 give a 32-byte spool,
   * with the new bytes copied at offset 20.
   */
  public void SignUpdate(byte[] Buffer, int Index, int Size)
  {
    int OldLen = 0;
    if (!FInputIsHash)
    {
      FHashFunction.Update(Buffer, Index, Size);
    }
    else
    {
      OldLen = FSpool != null ? FSpool.length : 0;
      // The resize keeps the existing bytes, so input from earlier updates is kept.
      FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
      SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
    }
    return;
  }

  /**
   * Produces the signature on the first call and, unless output is a stream, copies it to
   * Buffer[0] starting at StartIndex. Size[0] holds the room available on entry and the signature
   * length on return; an empty Buffer[0] only reports that length. With 64 bytes of output, a
   * Size[0] of 128 comes back as 64, while a Size[0] of 32 throws Buffer too small.
   */
  public void SignFinal(byte[][] Buffer, int StartIndex, int[] Size)
  {
    try
    {
      byte[] Hash = new byte[0];
      byte[] Sig = new byte[0];
      byte[] tmp = new byte[0];
      int SigSize = 0;
      try
      {
        Sig = new byte[0];
        // the signature is computed once; later calls only return the stored output
        if (!FFinished)
        {
          if (!FInputIsHash)
          {
            // The hash function is freed right after Finish, so a further run needs a new
            // SignInit.
            Hash = FHashFunction.Finish();
            Object[] otmp = new Object[1];
            otmp[(0)] = FHashFunction;
            SBUtils.FreeAndNil(otmp);
            FHashFunction = (TElBuiltInHashFunction)otmp[(0)];
          }
          else
          {
            // In spool mode the collected bytes are themselves the hash; they are copied, so
            // FSpool stays as it is.
            Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[FSpool != null ? FSpool.length : 0], false, true);
            SBUtils.Move(FSpool, 0, Hash, 0, Hash != null ? Hash.length : 0);
          }
          // The hash bytes pass through SBUtils.ChangeByteOrder before signing, and VerifyFinal
          // does the same, so both sides work on the same value.
          Hash = SBUtils.ChangeByteOrder(Hash);
          // All four integers are created before the try, so the finally block can destroy them
          // even when reading a key property fails.
          TLInt[] ltmp = new TLInt[1];
          SBMath.LCreate(ltmp);
          TLInt P = ltmp[(0)];
          ltmp = new TLInt[1];
          SBMath.LCreate(ltmp);
          TLInt Q = ltmp[(0)];
          ltmp = new TLInt[1];
          SBMath.LCreate(ltmp);
          TLInt A = ltmp[(0)];
          ltmp = new TLInt[1];
          SBMath.LCreate(ltmp);
          TLInt X = ltmp[(0)];
          try
          {
            // P, Q, A and the secret X are each read from the key by property ID.
            tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P);
            {
              TLInt[] batmp1 = new TLInt[1];
              batmp1[(0)] = P;
              Param_to_PLInt(tmp, batmp1);
              P = batmp1[(0)];
            }
            tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q);
            {
              TLInt[] batmp1 = new TLInt[1];
              batmp1[(0)] = Q;
              Param_to_PLInt(tmp, batmp1);
              Q = batmp1[(0)];
            }
            tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A);
            {
              TLInt[] batmp1 = new TLInt[1];
              batmp1[(0)] = A;
              Param_to_PLInt(tmp, batmp1);
              A = batmp1[(0)];
            }
            tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X);
            {
              TLInt[] batmp1 = new TLInt[1];
              batmp1[(0)] = X;
              Param_to_PLInt(tmp, batmp1);
              X = batmp1[(0)];
            }
            // The signature reaches the output through WriteToOutput before FFinished is set.
            Sig = TElGOSTSigner.Sign(TElGOSTSigner.class, Hash, P, Q, A, X);
            SigSize = Sig != null ? Sig.length : 0;
            WriteToOutput(Sig, 0, SigSize);
          }
          finally
          {
            TLInt[] dtmp = new TLInt[1];
            dtmp[(0)] = P;
            SBMath.LDestroy(dtmp);
            P = dtmp[(0)];
            dtmp = new TLInt[1];
            dtmp[(0)] = Q;
            SBMath.LDestroy(dtmp);
            Q = dtmp[(0)];
            dtmp = new TLInt[1];
            dtmp[(0)] = A;
            SBMath.LDestroy(dtmp);
            A = dtmp[(0)];
            dtmp = new TLInt[1];
            dtmp[(0)] = X;
            SBMath.LDestroy(dtmp);
            X = dtmp[(0)];
          }
          FFinished = true;
        }
        // With stream output nothing is copied here and Size[0] stays unchanged.
        if (!FOutputIsStream)
        {
          if ((Buffer[0] != null ? Buffer[0].length : 0) != 0)
          {
            if ((FOutput != null ? FOutput.length : 0) > Size[0])
              throw new EElBuiltInCryptoProviderError("Buffer too small");
            Size[0] = (FOutput != null ? FOutput.length : 0);
            SBUtils.Move(FOutput, 0, Buffer[0], StartIndex, Size[0]);
          }
          else
          {
            Size[0] = (FOutput != null ? FOutput.length : 0);
          }
        }
      }
      finally
      {
        // Hash and Sig are released on every exit path, errors included.
        byte[][] batmp1 = new byte[1][];
        batmp1[(0)] = Hash;
        SBUtils.ReleaseArray(batmp1);
        Hash = batmp1[(0)];
        byte[][] batmp2 = new byte[1][];
        batmp2[(0)] = Sig;
        SBUtils.ReleaseArray(batmp2);
        Sig = batmp2[(0)];
      }
      return;
    }
    catch (Throwable e)
    {
      throw rethrowUnchecked(e);
    }
  }
  /**
   * Requires key material that is present and public. It copies SigSize bytes of Signature,
   * starting at Index, into FSignature and empties FSpool. The hash function is set up as in
   * SignInit, with the same key-type requirement.
   */
  public void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
  {
    try
    {
      if (FKeyMaterial == null)
        throw new EElBuiltInCryptoProviderError("Bad key material");

      if (!FKeyMaterial.GetIsPublic())
        throw new EElBuiltInCryptoProviderError("Bad key material");
      FSpool = new byte[0];
      FSignature = (byte[])system.fpc_setlength_dynarr_generic(FSignature, new byte[SigSize], false, true);
      SBUtils.Move(Signature, Index, FSignature, 0, SigSize);
      if (!FInputIsHash)
      {
        TElCPParameters Params = new TElCPParameters();
        try
        {
          Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST341094CryptoKey)FKeyMaterial).FDigestParamSet, (byte)0);
          FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);
        }
        finally
        {
          Object[] otmp = new Object[1];
          otmp[(0)] = Params;
          SBUtils.FreeAndNil(otmp);
          Params = (TElCPParameters)otmp[(0)];
        }
      }
      return;
    }
    catch (Throwable e)
    {
      throw rethrowUnchecked(e);
    }
  }
  /**
   * Must follow VerifyInit; it stores input the same way SignUpdate does.
   */
  public void VerifyUpdate(byte[] Buffer, int Index, int Size)
  {
    int OldLen = 0;
    if (!FInputIsHash)
    {
      FHashFunction.Update(Buffer, Index, Size);
    }
    else
    {
      OldLen = FSpool != null ? FSpool.length : 0;
      FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
      SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
    }
    return;
  }

  /**
   * Returns 0 when FSignature matches the hash and 1 when it does not; failures while reading the
   * key or hashing come out as exceptions instead. It rebuilds the hash as SignFinal does, reads
   * P, Q, A and the public Y from the key, and passes them to TElGOSTSigner.Verify.
   */
  public int VerifyFinal()
  {
    int result = 0;
    byte[] Hash = new byte[0];
    byte[] tmp = new byte[0];
    try
    {
      if (!FInputIsHash)
      {
        Hash = FHashFunction.Finish();
        Object[] otmp = new Object[1];
        otmp[(0)] = FHashFunction;
        SBUtils.FreeAndNil(otmp);
        FHashFunction = (TElBuiltInHashFunction)otmp[(0)];
      }
      else
      {
        Hash = (byte[])system.fpc_setlength_dynarr_generic(Hash, new byte[FSpool != null ? FSpool.length : 0], false, true);
        SBUtils.Move(FSpool, 0, Hash, 0, FSpool != null ? FSpool.length : 0);
      }
      // The same reordering as in SignFinal, so the value checked here matches the value that was
      // signed.
      Hash = SBUtils.ChangeByteOrder(Hash);
      TLInt[] ltmp = new TLInt[1];
      SBMath.LCreate(ltmp);
      TLInt P = ltmp[(0)];
      ltmp = new TLInt[1];
      SBMath.LCreate(ltmp);
      TLInt Q = ltmp[(0)];
      ltmp = new TLInt[1];
      SBMath.LCreate(ltmp);
      TLInt A = ltmp[(0)];
      ltmp = new TLInt[1];
      SBMath.LCreate(ltmp);
      TLInt Y = ltmp[(0)];
      try
      {
        tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P);
        {
          TLInt[] batmp1 = new TLInt[1];
          batmp1[(0)] = P;
          Param_to_PLInt(tmp, batmp1);
          P = batmp1[(0)];
        }
        tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q);
        {
          TLInt[] batmp1 = new TLInt[1];
          batmp1[(0)] = Q;
          Param_to_PLInt(tmp, batmp1);
          Q = batmp1[(0)];
        }
        tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A);
        {
          TLInt[] batmp1 = new TLInt[1];
          batmp1[(0)] = A;
          Param_to_PLInt(tmp, batmp1);
          A = batmp1[(0)];
        }
        tmp = TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y);
        {
          TLInt[] batmp1 = new TLInt[1];
          batmp1[(0)] = Y;
          Param_to_PLInt(tmp, batmp1);
          Y = batmp1[(0)];
        }
        // Returning 1 from inside the try still runs both finally blocks, so the integers and Hash
        // are released on a mismatch too.
        if (!TElGOSTSigner.Verify(TElGOSTSigner.class, Hash, FSignature, P, Q, A, Y))
          return 1;
      }
      finally
      {
        TLInt[] dtmp = new TLInt[1];
        dtmp[(0)] = P;
        SBMath.LDestroy(dtmp);
        P = dtmp[(0)];
        dtmp = new TLInt[1];
        dtmp[(0)] = Q;
        SBMath.LDestroy(dtmp);
        Q = dtmp[(0)];
        dtmp = new TLInt[1];
        dtmp[(0)] = A;
        SBMath.LDestroy(dtmp);
        A = dtmp[(0)];
        dtmp = new TLInt[1];
        dtmp[(0)] = Y;
        SBMath.LDestroy(dtmp);
        Y = dtmp[(0)];
      }
    }
    finally
    {
      byte[][] batmp1 = new byte[1][];
      batmp1[(0)] = Hash;
      SBUtils.ReleaseArray(batmp1);
      Hash = batmp1[(0)];
    }
    return result;
  }

  /**
   * Works out the output length from the key size in bytes: a 1024-bit key gives PLen = 1024 >>> 3
   * = 128. Operation ordinals 2 and 3 return PLen, while 0, 1, 4 and any other ordinal return 0.
   * The input arguments are not read.
   */
  public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
  {
    try
    {
      long result = 0l;
      int PLen = 0;
      result = 0l;
      // Key material with an algorithm code other than 29700 is rejected before its size is read.
      if (GetKeyMaterial().GetAlgorithm() != 29700)
        throw new EElBuiltInCryptoProviderError("Bad key material");
      PLen = GetKeyMaterial().GetBits() >>> 3;
      switch (Operation.fpcOrdinal())
      {
        case 0 :
        case  1 :
        {
          result = 0l;
          break;
        }
        case  2 :
        case  3 :
        {
          result = PLen;
          break;
        }
        case  4 :
        {
          result = 0l;
          break;
        }
      }
      return result;
    }
    catch (Throwable e)
    {
      throw rethrowUnchecked(e);
    }
  }

  public int GetHashAlgorithm()
  {
    int result = 0;
    result = FHashAlgorithm;
    return result;
  }

  /**
   * Affects only hash functions created by a later SignInit or VerifyInit; Reset sets it back to
   * 28940.
   */
  public void SetHashAlgorithm(int value)
  {
    FHashAlgorithm = value;
    return;
  }

  /**
   * These static wrappers call the base-class versions directly with the given class object.
   */
  protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
  {
    boolean result = false;
    result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(cls, Alg);return result;
  }

  protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
  {
    boolean result = false;
    result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(cls, OID);return result;
  }

  protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
    String result = "";
    result = TElBuiltInPublicKeyCrypto.GetName(cls);return result;
  }

  protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
    String result = "";
    result = TElBuiltInPublicKeyCrypto.GetDescription(cls);return result;
  }

  // Dispatches by reflection to the Create__fpcvirtualclassmethod__ of the given class.
  public static TElBuiltInGOST94PublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID) throws ClassNotFoundException
  {
      // The reflective lookup uses parameter types Class and byte[], so cls must provide a
      // matching static Create__fpcvirtualclassmethod__.
      TOIDCreateProc proc = new TOIDCreateProc(cls, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, byte[].class });
      TElBuiltInGOST94PublicKeyCrypto result = proc.invoke(OID);
      return result;
  }

  /**
   * Target of the reflective Create. cls is not used, and the OID constructor performs the support
   * check.
   */
  public static TElBuiltInGOST94PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
  {
      TElBuiltInGOST94PublicKeyCrypto result;
      result = new TElBuiltInGOST94PublicKeyCrypto(OID);
      return result;
  }

  public static TElBuiltInGOST94PublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
  {
      // Same reflective dispatch as the OID form, but matching a Class and int signature.
      TAlgCreateProc proc = new TAlgCreateProc(cls, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class });
      return proc.invoke(Alg);
  }

  public static TElBuiltInGOST94PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
  {
      TElBuiltInGOST94PublicKeyCrypto result;
      result = new TElBuiltInGOST94PublicKeyCrypto(Alg);
      return result;
  }

  public static TElBuiltInGOST94PublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
    // Same dispatch with a Class-only signature, ending in the no-argument constructor.
    TNoArgCreateProc proc = new TNoArgCreateProc(cls, "Create__fpcvirtualclassmethod__", new Class[] { Class.class });
    return proc.invoke();
  }

  public static TElBuiltInGOST94PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
  {
      TElBuiltInGOST94PublicKeyCrypto result;
      result = new TElBuiltInGOST94PublicKeyCrypto();
      return result;
  }

  /**
   * Defines the type for the constructor of current class taking OID as a single argument.
   */
  private static final class TOIDCreateProc extends FpcBaseProcVarType {
    /**
     * Each proc type offers the same three constructors: from a TMethod, from a target plus method
     * name and parameter types, or empty.
     */
    public TOIDCreateProc(TMethod m) {
          super(m);
    }

    public TOIDCreateProc(Object target, String methodName, Class[] argumentTypes) {
          super(target, methodName, argumentTypes);
    }

    public TOIDCreateProc() {
          super();
    }

    // Invoker method.
    public final TElBuiltInGOST94PublicKeyCrypto invoke(final byte[] OID) {
          // The result of invokeObjectFunc is cast, so a target that returns another type fails
          // with ClassCastException.
          return (TElBuiltInGOST94PublicKeyCrypto)invokeObjectFunc(new Object[] { OID });
    }
  }

  /**
   * Defines the type for the constructor of current class taking algorithm as a single argument.
   */
  private static final class TAlgCreateProc extends FpcBaseProcVarType {
    public TAlgCreateProc(TMethod m) {
          super(m);
    }

    public TAlgCreateProc(Object target, String methodName, Class[] argumentTypes) {
          super(target, methodName, argumentTypes);
    }

    public TAlgCreateProc() {
          super();
    }

    // Invoker method.
    public final TElBuiltInGOST94PublicKeyCrypto invoke(final int Alg) {
          // The int is boxed because arguments travel as an Object array.
          return (TElBuiltInGOST94PublicKeyCrypto)invokeObjectFunc(new Object[] { Integer.valueOf(Alg) });
    }
  }

  /**
   * Defines the type for the constructor of current class with no arguments.
   */
  private static final class TNoArgCreateProc extends FpcBaseProcVarType {
    public TNoArgCreateProc(TMethod m) {
          super(m);
    }

    public TNoArgCreateProc(Object target, String methodName, Class[] argumentTypes) {
          super(target, methodName, argumentTypes);
    }

    public TNoArgCreateProc() {
          super();
    }

    // Invoker method.
    public final TElBuiltInGOST94PublicKeyCrypto invoke() {
          final Object[] args = new Object[] { };
          return (TElBuiltInGOST94PublicKeyCrypto)invokeObjectFunc(args);
    }
  }

  /**
   * Called from this class's static initializer.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    // The cast to T is erased at run time, so any Throwable, checked or not, is thrown unchanged.
    // The RuntimeException return type exists only so callers can write throw rethrowUnchecked(e).
    throw (T) thrown;
  }
}
