/*
 * Defines the abstract base for crypto providers: subclasses supply the staged init, update and
 * final primitives for encryption, decryption, signing, verification and hashing, plus key, key
 * storage and random operations, and the base class builds one-shot Encrypt, Decrypt, Sign,
 * Verify, VerifyDetached and Hash calls on top of those stages. Each one-shot call opens a
 * context, drives it through its stages, and hands it to ReleaseCryptoContext in a finally block.
 * Output buffers and sizes pass through one-element arrays, so a callee can replace the buffer and
 * report byte counts back. Construction sets up the events, the options and the enabled flag
 * before calling the overridable Init, and Destroy calls Deinit before it frees the options. The
 * static Create and SetAsDefault methods reach class-specific methods by name through
 * procedure-value wrappers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * The base class for cryptographic providers.
 */
public abstract class TElCustomCryptoProvider extends TObject
{

  /**
   * Manager this provider is attached to; within this class only SetCryptoProviderManager assigns
   * it.
   */
  protected TElCustomCryptoProviderManager FCryptoProviderManager;
  protected TSBMathProgressFunc FOnProgress;
  /**
   * Event fired by DoCreateObject. Both constructors create the holder, and the setter copies into
   * it rather than replacing it, so the field stays non-null.
   */
  protected TSBCryptoProviderObjectEvent FOnCreateObject;
  /**
   * Event fired by DoDestroyObject; it is kept non-null the same way as FOnCreateObject.
   */
  protected TSBCryptoProviderObjectEvent FOnDestroyObject;
  /**
   * Options object owned by this provider: CreateOptions builds it, the options constructor fills
   * it through Assign, and Destroy frees it.
   */
  protected TElCustomCryptoProviderOptions FOptions;
  /**
   * Enabled flag, set to true by both constructors; GetEnabled and SetEnabled read and write it.
   */
  protected boolean FEnabled;
  /**
   * Fires the create event only when a handler is assigned, which shows as non-null method code;
   * the provider itself goes in as the first argument.
   */
  protected final void DoCreateObject(TObject Obj)
  {
    if (FOnCreateObject.method.code != null)
      FOnCreateObject.invoke(this, Obj);
  }

  /**
   * Mirrors DoCreateObject for the destroy event and uses the same check for an assigned handler.
   */
  protected final void DoDestroyObject(TObject Obj)
  {
    if (FOnDestroyObject.method.code != null)
      FOnDestroyObject.invoke(this, Obj);
  }

  /**
   * Registers Value as the default provider type through
   * SBCryptoProvDefault.SetDefaultCryptoProviderType.
   */
  protected static void DoSetAsDefault(Class<? extends TElCustomCryptoProvider> c, Class<? extends TElCustomCryptoProvider> Value)
  {
    SBCryptoProvDefault.SetDefaultCryptoProviderType(Value);
  }

  /**
   * Factory for the options object, called by both constructors before Init. A subclass can
   * override it to return its own options type, which the options constructor then fills through
   * Assign.
   */
  protected TElCustomCryptoProviderOptions CreateOptions()
  {
    TElCustomCryptoProviderOptions result = new TElCustomCryptoProviderOptions();
    return result;
  }

  /**
   * Sets up the event holders first, then the options, then the enabled flag, and calls Init last,
   * so an override of Init sees the base state already set. Because Init runs inside this
   * constructor, an override runs before the subclass's own field initializers and constructor
   * body.
   */
  public TElCustomCryptoProvider()
  {
    super();
    FOnProgress = new TSBMathProgressFunc();
    FOnCreateObject = new TSBCryptoProviderObjectEvent();
    FOnDestroyObject = new TSBCryptoProviderObjectEvent();
    FOptions = CreateOptions();
    FEnabled = true;
    Init();
  }

  /**
   * Same order as the default constructor, except that the object returned by CreateOptions is
   * filled from Options through Assign. The provider keeps its own options object, and the Options
   * argument itself is never stored.
   */
  public TElCustomCryptoProvider(TElCustomCryptoProviderOptions Options)
  {
    super();
    FOnProgress = new TSBMathProgressFunc();
    FOnCreateObject = new TSBCryptoProviderObjectEvent();
    FOnDestroyObject = new TSBCryptoProviderObjectEvent();
    FOptions = CreateOptions();
    FOptions.Assign(Options);
    FEnabled = true;
    Init();
  }

  /**
   * Tears down in reverse order of construction: Deinit runs while the options still exist, then
   * the options are freed, then the base object is destroyed.
   */
  @Override
  public void Destroy()
  {
    Deinit();
    {
      // FreeAndNil takes the reference through a one-element array, and the field is then
      // reassigned from that slot, so it ends up holding whatever FreeAndNil left there.
      Object[] optionsRef = new Object[1];
      optionsRef[0] = FOptions;
      SBUtils.FreeAndNil(optionsRef);
      FOptions = (TElCustomCryptoProviderOptions)optionsRef[0];
    }
    super.Destroy();
  }

  /**
   * Hook called at the end of both constructors; it does nothing in the base class.
   */
  public void Init()
  {

  }

  /**
   * Hook called first in Destroy, before the options are freed; it does nothing in the base class.
   */
  public void Deinit()
  {

  }

  /**
   * Class-method target that SetAsDefault reaches by name; this base version registers
   * TElCustomCryptoProvider.class itself as the default type.
   */
  public static void SetAsDefault__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c)
  {
    DoSetAsDefault(c, TElCustomCryptoProvider.class);
  }

  /**
   * The base version always fails with EElCryptoProviderError. The exception is thrown inside try
   * and rethrown through sneakyThrow, so it leaves the method unchecked, whatever its declared
   * type.
   */
  public TElCustomCryptoProvider GetDefaultInstance()
  {
    try
    {
      throw new EElCryptoProviderError("Failed to instantiate the type");
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Uses the same always-failing pattern as GetDefaultInstance; a subclass that supports copying
   * has to override it.
   */
  public TElCustomCryptoProvider Clone()
  {
    try
    {
      throw new EElCryptoProviderError("Failed to instantiate the type");
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * The base answer is false for every algorithm and mode; subclasses override it to report what
   * they support.
   */
  public boolean IsAlgorithmSupported(int Algorithm, int Mode)
  {
    boolean result = false;
    return result;
  }

  /**
   * OID-based counterpart of the check above; the base version also returns false for all inputs.
   */
  public boolean IsAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode)
  {
    boolean result = false;
    return result;
  }

  /**
   * The base version reports no operation as supported, whatever key or parameters are given.
   */
  public boolean IsOperationSupported(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
  {
    boolean result = false;
    return result;
  }

  /**
   * OID-based counterpart of the check above; it returns false for all inputs in the base class.
   */
  public boolean IsOperationSupported(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
  {
    boolean result = false;
    return result;
  }

  /**
   * The base version always throws EElCryptoProviderError, with the algorithm number formatted
   * into the message; the empty result is never returned.
   */
  public byte[] GetAlgorithmProperty(int Algorithm, int Mode, byte[] PropID)
  {
    try
    {
      byte[] result = new byte[0];
      throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{Integer.valueOf(Algorithm)}));
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * OID-based variant; it always throws, putting the value from SBStrUtils.OIDToStr into the
   * message.
   */
  public byte[] GetAlgorithmProperty(byte[] AlgOID, byte[] AlgParams, int Mode, byte[] PropID)
  {
    try
    {
      byte[] result = new byte[0];
      throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{SBStrUtils.OIDToStr(AlgOID)}));
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Implementations map an algorithm to an integer class; the numeric and the OID forms are
   * separate abstract methods.
   */
  public abstract int GetAlgorithmClass(int Algorithm);

  public abstract int GetAlgorithmClass(byte[] AlgOID, byte[] AlgParams);

  /**
   * The base version rejects every property ID by throwing, with PropID rendered into the message
   * by SBUtils.StringOfBytes.
   */
  public byte[] GetProviderProp(byte[] PropID, byte[] Default)
  {
    try
    {
      byte[] result = new byte[0];
      throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported property (%s)", new Object[]{SBUtils.StringOfBytes(PropID)}));
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * The base setter also throws for any PropID, and Value is not stored.
   */
  public void SetProviderProp(byte[] PropID, byte[] Value)
  {
    try
    {
      throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported property (%s)", new Object[]{SBUtils.StringOfBytes(PropID)}));
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  /**
   * Key lifecycle: CreateKey and CloneKey return keys, while ReleaseKey and DeleteKey take
   * one-element arrays, which lets an implementation write back into the caller's slot.
   */
  public abstract TElCustomCryptoKey CreateKey(int Algorithm, int Mode, TElCPParameters Params);

  public abstract TElCustomCryptoKey CreateKey(byte[] AlgOID, byte[] AlgParams, TElCPParameters Params);

  public abstract TElCustomCryptoKey CloneKey(TElCustomCryptoKey Key);

  public abstract void ReleaseKey(TElCustomCryptoKey[] Keys);

  public abstract void DeleteKey(TElCustomCryptoKey[] Keys);

  /**
   * Produces a key from Buffer. The parameter list carries both the numeric and the OID form of
   * the algorithm, together with the key, IV and salt inputs.
   */
  public abstract TElCustomCryptoKey DecryptKey(byte[] Buffer, int Algorithm, int Mode, byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] IV, byte[] Salt, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * Key storage follows the same pattern as keys: creation returns the object, while release and
   * delete take arrays.
   */
  public abstract TElCustomCryptoKeyStorage CreateKeyStorage(boolean Persistent, TElCPParameters Params);

  public abstract void ReleaseKeyStorage(TElCustomCryptoKeyStorage[] KeyStorages);

  public abstract void DeleteKeyStorage(TElCustomCryptoKeyStorage[] KeyStorages);

  /**
   * EncryptInit opens the context that EncryptUpdate and then EncryptFinal consume; Encrypt calls
   * them in that order and releases the context afterwards.
   */
  public abstract TElCustomCryptoContext EncryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract TElCustomCryptoContext EncryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract TElCustomCryptoContext DecryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract TElCustomCryptoContext DecryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * SignInit receives the Detached flag unchanged from Sign.
   */
  public abstract TElCustomCryptoContext SignInit(int Algorithm, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract TElCustomCryptoContext SignInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * SigBuffer, SigStartIndex and SigSize carry a separate signature. Verify passes null, 0 and 0
   * here, while VerifyDetached passes the caller's signature range.
   */
  public abstract TElCustomCryptoContext VerifyInit(int Algorithm, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract TElCustomCryptoContext VerifyInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * The one-shot methods rely on this contract: OutBuffer[0] may be replaced, and OutSize[0] goes
   * in as the capacity from OutStartIndex and comes back as the number of bytes written.
   */
  public abstract void EncryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract void DecryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract void SignUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract void VerifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * The final stage writes the remaining output at OutStartIndex and follows the same in/out
   * convention for OutSize.
   */
  public abstract void EncryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract void DecryptFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract void SignFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * Returns the verification code that Verify and VerifyDetached pass back to their callers.
   */
  public abstract int VerifyFinal(TElCustomCryptoContext Context, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * One-shot encryption with two modes. When OutBuffer[0] is null or empty, no data is processed
   * and OutSize[0] receives the context's estimate for InSize. Otherwise the update output starts
   * at OutStartIndex, the final output follows it, and OutSize[0] ends as the total number of
   * bytes written.
   */
  public void Encrypt(int Algorithm, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    TElCustomCryptoContext Context = EncryptInit(Algorithm, Mode, Key, Params, new TSBProgressFunc(), null);
    try
    {
      // Worked example: OutStartIndex 0 and OutSize 64; the update writes 48, so Ptr becomes 48
      // and 16 bytes of capacity remain; the final stage writes 16, so OutSize ends at 64.
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        // The update stage is offered the full capacity, and the value it writes back becomes its
        // byte count.
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        EncryptUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        // Takes back the buffer the update left in the slot, in case the implementation replaced
        // it.
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        // Moves past the update output and shrinks the remaining capacity, so the final stage is
        // offered only the room that is left.
        Ptr = (int)(Ptr + ChunkSize);
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        EncryptFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        // Adds the final stage's count to the update's count to give the total.
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        // Size-query path: nothing is encrypted, and the caller can allocate OutSize[0] bytes and
        // call again.
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
      }
    }
    finally
    {
      {
        // Releasing in finally frees the context even when a stage throws; the array lets
        // ReleaseCryptoContext write back into Context.
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
  }

  /**
   * OID-addressed variant with the same two-mode buffer handling and the same release as the
   * numeric Encrypt.
   */
  public void Encrypt(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    TElCustomCryptoContext Context = EncryptInit(AlgOID, AlgParams, Mode, Key, Params, new TSBProgressFunc(), null);
    try
    {
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        EncryptUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        Ptr = (int)(Ptr + ChunkSize);
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        EncryptFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
      }
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
  }

  /**
   * Decryption counterpart of Encrypt: the same size-query path, the same update-then-final
   * placement and the same release in finally.
   */
  public void Decrypt(int Algorithm, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    TElCustomCryptoContext Context = DecryptInit(Algorithm, Mode, Key, Params, new TSBProgressFunc(), null);
    try
    {
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        DecryptUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        Ptr = (int)(Ptr + ChunkSize);
        // What remains of the capacity after the update is what DecryptFinal is offered.
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        DecryptFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        // Estimate-only path, taken when OutBuffer[0] is null or empty.
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
      }
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
  }

  /**
   * OID-addressed decryption; the flow matches the numeric overload step for step.
   */
  public void Decrypt(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    TElCustomCryptoContext Context = DecryptInit(AlgOID, AlgParams, Mode, Key, Params, new TSBProgressFunc(), null);
    try
    {
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        DecryptUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        Ptr = (int)(Ptr + ChunkSize);
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        DecryptFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
      }
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
  }

  /**
   * Produces signature output through SignUpdate and then SignFinal, with the same buffer and size
   * rules as Encrypt; Detached goes straight to SignInit.
   */
  public void Sign(int Algorithm, TElCustomCryptoKey Key, boolean Detached, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    TElCustomCryptoContext Context = SignInit(Algorithm, Key, Detached, Params, new TSBProgressFunc(), null);
    try
    {
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        SignUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        Ptr = (int)(Ptr + ChunkSize);
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        SignFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
      }
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
  }

  /**
   * OID-addressed signing, with the same two paths as the numeric Sign.
   */
  public void Sign(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, boolean Detached, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    TElCustomCryptoContext Context = SignInit(AlgOID, AlgParams, Key, Detached, Params, new TSBProgressFunc(), null);
    try
    {
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        SignUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        Ptr = (int)(Ptr + ChunkSize);
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        SignFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
      }
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
  }

  /**
   * Verifies without a separate signature, passing null, 0 and 0 to VerifyInit, so all data goes
   * through InBuffer and OutBuffer. It returns VerifyFinal's code, or 3 on the size-query path,
   * where no verification takes place.
   */
  public int Verify(int Algorithm, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    int result;
    TElCustomCryptoContext Context = VerifyInit(Algorithm, Key, null, 0, 0, Params, new TSBProgressFunc(), null);
    try
    {
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        VerifyUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        Ptr = (int)(Ptr + ChunkSize);
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        // The result is assigned here or on the estimate path, so every normal return has a value;
        // an exception skips the return entirely.
        result = VerifyFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
        // Fixed code returned when only the output size is requested; VerifyFinal is not called on
        // this path.
        result = 3;
      }
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
    return result;
  }

  /**
   * OID-addressed counterpart of Verify; it returns 3 on the estimate path and VerifyFinal's code
   * otherwise.
   */
  public int Verify(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    int result;
    TElCustomCryptoContext Context = VerifyInit(AlgOID, AlgParams, Key, null, 0, 0, Params, new TSBProgressFunc(), null);
    try
    {
      if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) != 0)
      {
        int Ptr = OutStartIndex;
        int ChunkSize = OutSize[0];
        byte[][] updateBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(updateBufferRef, 0);
        byte[][] updateBuffer = updateBufferRef;
        updateBuffer[0] = OutBuffer[0];
        int[] updateSizeRef = new int[1];
        updateSizeRef[0] = ChunkSize;
        int[] updateSize = updateSizeRef;
        VerifyUpdate(Context, InBuffer, InStartIndex, InSize, updateBuffer, Ptr, updateSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = updateBuffer[0];
        ChunkSize = updateSize[0];
        Ptr = (int)(Ptr + ChunkSize);
        OutSize[0] = (int)(OutSize[0] - ChunkSize);
        byte[][] finalBufferRef = new byte[1][];
        system.fpc_initialize_array_dynarr(finalBufferRef, 0);
        byte[][] finalBuffer = finalBufferRef;
        finalBuffer[0] = OutBuffer[0];
        int[] finalSizeRef = new int[1];
        finalSizeRef[0] = OutSize[0];
        int[] finalSize = finalSizeRef;
        result = VerifyFinal(Context, finalBuffer, Ptr, finalSize, Params, new TSBProgressFunc(), null);
        OutBuffer[0] = finalBuffer[0];
        OutSize[0] = finalSize[0];
        OutSize[0] = (int)(ChunkSize + OutSize[0]);
      }
      else
      {
        OutSize[0] = (int)Context.EstimateOutputSize(InSize);
        result = 3;
      }
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
    return result;
  }

  /**
   * Verifies InBuffer against a separate signature handed to VerifyInit. Any output goes into the
   * local TmpBuf, which is dropped at the end, so only VerifyFinal's code reaches the caller.
   */
  public int VerifyDetached(int Algorithm, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    int result;
    byte[] TmpBuf = new byte[0];
    TElCustomCryptoContext Context = VerifyInit(Algorithm, Key, SigBuffer, SigStartIndex, SigSize, Params, new TSBProgressFunc(), null);
    try
    {
      // Starting from size 0 and an empty buffer, the first VerifyUpdate writes back the output
      // size it reports.
      int OutSize = 0;
      byte[][] updateBufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(updateBufRef, 0);
      byte[][] updateBufAlias = updateBufRef;
      updateBufAlias[0] = TmpBuf;
      byte[][] updateBuf = updateBufAlias;
      int[] updateSizeRef = new int[1];
      updateSizeRef[0] = OutSize;
      int[] updateSize = updateSizeRef;
      VerifyUpdate(Context, InBuffer, InStartIndex, InSize, updateBuf, 0, updateSize, Params, new TSBProgressFunc(), null);
      TmpBuf = updateBuf[0];
      OutSize = updateSize[0];
      // TmpBuf is resized to the reported size, and VerifyUpdate is called again with that
      // capacity and the same input range.
      TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[OutSize], false, true);
      byte[][] sizedUpdateBufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(sizedUpdateBufRef, 0);
      byte[][] sizedUpdateBufAlias = sizedUpdateBufRef;
      sizedUpdateBufAlias[0] = TmpBuf;
      byte[][] sizedUpdateBuf = sizedUpdateBufAlias;
      int[] sizedUpdateSizeRef = new int[1];
      sizedUpdateSizeRef[0] = OutSize;
      int[] sizedUpdateSize = sizedUpdateSizeRef;
      VerifyUpdate(Context, InBuffer, InStartIndex, InSize, sizedUpdateBuf, 0, sizedUpdateSize, Params, new TSBProgressFunc(), null);
      TmpBuf = sizedUpdateBuf[0];
      OutSize = sizedUpdateSize[0];
      // Reset to 0, with an empty buffer, so the first VerifyFinal call acts only as a size query.
      OutSize = 0;
      TmpBuf = new byte[0];
      byte[][] finalBufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(finalBufRef, 0);
      byte[][] finalBufAlias = finalBufRef;
      finalBufAlias[0] = TmpBuf;
      byte[][] finalBuf = finalBufAlias;
      int[] finalSizeRef = new int[1];
      finalSizeRef[0] = OutSize;
      int[] finalSize = finalSizeRef;
      VerifyFinal(Context, finalBuf, 0, finalSize, Params, new TSBProgressFunc(), null);
      TmpBuf = finalBuf[0];
      OutSize = finalSize[0];
      // Allocates exactly the size VerifyFinal reported before the call whose code is returned.
      TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[OutSize], false, true);
      byte[][] sizedFinalBufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(sizedFinalBufRef, 0);
      byte[][] sizedFinalBufAlias = sizedFinalBufRef;
      sizedFinalBufAlias[0] = TmpBuf;
      byte[][] sizedFinalBuf = sizedFinalBufAlias;
      int[] sizedFinalSizeRef = new int[1];
      sizedFinalSizeRef[0] = OutSize;
      int[] sizedFinalSize = sizedFinalSizeRef;
      // Only this second VerifyFinal's code becomes the result.
      result = VerifyFinal(Context, sizedFinalBuf, 0, sizedFinalSize, Params, new TSBProgressFunc(), null);
      TmpBuf = sizedFinalBuf[0];
      OutSize = sizedFinalSize[0];
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
    return result;
  }

  /**
   * OID-addressed detached verification: a single VerifyUpdate with an empty buffer and size 0,
   * then a single VerifyFinal whose code is returned.
   */
  public int VerifyDetached(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] InBuffer, int InStartIndex, int InSize, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    int result;
    byte[] TmpBuf = new byte[0];
    TElCustomCryptoContext Context = VerifyInit(AlgOID, AlgParams, Key, SigBuffer, SigStartIndex, SigSize, Params, new TSBProgressFunc(), null);
    try
    {
      int OutSize = 0;
      byte[][] updateBufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(updateBufRef, 0);
      byte[][] updateBufAlias = updateBufRef;
      updateBufAlias[0] = TmpBuf;
      byte[][] updateBuf = updateBufAlias;
      int[] updateSizeRef = new int[1];
      updateSizeRef[0] = OutSize;
      int[] updateSize = updateSizeRef;
      VerifyUpdate(Context, InBuffer, InStartIndex, InSize, updateBuf, 0, updateSize, Params, new TSBProgressFunc(), null);
      TmpBuf = updateBuf[0];
      OutSize = updateSize[0];
      // OutSize is set back to 0 before VerifyFinal, replacing the value VerifyUpdate wrote back.
      OutSize = 0;
      byte[][] finalBufRef = new byte[1][];
      system.fpc_initialize_array_dynarr(finalBufRef, 0);
      byte[][] finalBufAlias = finalBufRef;
      finalBufAlias[0] = TmpBuf;
      byte[][] finalBuf = finalBufAlias;
      int[] finalSizeRef = new int[1];
      finalSizeRef[0] = OutSize;
      int[] finalSize = finalSizeRef;
      result = VerifyFinal(Context, finalBuf, 0, finalSize, Params, new TSBProgressFunc(), null);
      TmpBuf = finalBuf[0];
      OutSize = finalSize[0];
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
    return result;
  }

  /**
   * Hash stages: HashInit opens a context that may be keyed, HashUpdate feeds it bytes, and
   * HashFinal returns the digest.
   */
  public abstract TElCustomCryptoContext HashInit(int Algorithm, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract TElCustomCryptoContext HashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract byte[] HashFinal(TElCustomCryptoContext Context, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  public abstract void HashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc ProgressFunc, TObject ProgressData);

  /**
   * One-shot hash over Size bytes of Buffer starting at StartIndex: one update, then the final
   * stage, with the digest passed through SBUtils.CloneBuffer before the context is released.
   */
  public byte[] Hash(int Algorithm, TElCustomCryptoKey Key, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    byte[] result = new byte[0];
    TElCustomCryptoContext Context = HashInit(Algorithm, Key, Params, new TSBProgressFunc(), null);
    try
    {
      HashUpdate(Context, Buffer, StartIndex, Size, Params, new TSBProgressFunc(), null);
      // The digest is taken before the finally block releases the context.
      result = SBUtils.CloneBuffer(HashFinal(Context, Params, new TSBProgressFunc(), null));
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
    return result;
  }

  /**
   * OID-addressed counterpart of Hash, following the same init, update, final and release order.
   */
  public byte[] Hash(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
  {
    TSBProgressFunc ProgressFunc = new TSBProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    byte[] result = new byte[0];
    TElCustomCryptoContext Context = HashInit(AlgOID, AlgParams, Key, Params, new TSBProgressFunc(), null);
    try
    {
      HashUpdate(Context, Buffer, StartIndex, Size, Params, new TSBProgressFunc(), null);
      result = SBUtils.CloneBuffer(HashFinal(Context, Params, new TSBProgressFunc(), null));
    }
    finally
    {
      {
        TElCustomCryptoContext[] contexts = new TElCustomCryptoContext[1];
        contexts[0] = Context;
        ReleaseCryptoContext(contexts);
        Context = contexts[0];
      }
    }
    return result;
  }

  /**
   * Takes a one-element array; each one-shot method in this class calls it in a finally block with
   * its own context.
   */
  public abstract void ReleaseCryptoContext(TElCustomCryptoContext[] Contexts);

  /**
   * Random-generator hooks; how seeding and generation use the given buffer ranges is up to the
   * implementation.
   */
  public abstract void RandomInit(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params);

  public abstract void RandomSeed(byte[] Buffer, int StartIndex, int Size);

  public abstract void RandomGenerate(byte[][] OutBuffer, int OutStartIndex, int OutSize);

  public abstract int RandomGenerate(int Size);

  /**
   * Returns the provider's own options object itself, so changes made through it affect this
   * provider.
   */
  public TElCustomCryptoProviderOptions GetOptions()
  {
    TElCustomCryptoProviderOptions  result = FOptions;
    return result;
  }

  public boolean GetEnabled()
  {
    boolean  result = FEnabled;
    return result;
  }

  public void SetEnabled(boolean value)
  {
    FEnabled = value;
  }

  public TElCustomCryptoProviderManager GetCryptoProviderManager()
  {
    TElCustomCryptoProviderManager  result = FCryptoProviderManager;
    return result;
  }

  public void SetCryptoProviderManager(TElCustomCryptoProviderManager  value)
  {
    FCryptoProviderManager = value;
  }

  /**
   * Returns a new holder filled by fpcDeepCopy from the stored event, rather than the stored
   * holder itself.
   */
  public TSBCryptoProviderObjectEvent GetOnCreateObject()
  {
    TSBCryptoProviderObjectEvent  result = new TSBCryptoProviderObjectEvent();
    FOnCreateObject.fpcDeepCopy(result);
    return result;
  }

  /**
   * Copies value into the existing holder through fpcDeepCopy instead of replacing the field,
   * which keeps FOnCreateObject non-null for DoCreateObject; value must not be null.
   */
  public void SetOnCreateObject(TSBCryptoProviderObjectEvent  value)
  {
    value.fpcDeepCopy(FOnCreateObject);
  }

  /**
   * Same pattern as GetOnCreateObject: a new holder is filled from the stored destroy event.
   */
  public TSBCryptoProviderObjectEvent GetOnDestroyObject()
  {
    TSBCryptoProviderObjectEvent  result = new TSBCryptoProviderObjectEvent();
    FOnDestroyObject.fpcDeepCopy(result);
    return result;
  }

  /**
   * Copies into the existing holder, so DoDestroyObject keeps its non-null field; value must not
   * be null.
   */
  public void SetOnDestroyObject(TSBCryptoProviderObjectEvent  value)
  {
    value.fpcDeepCopy(FOnDestroyObject);
  }

  // Rethrows any throwable, including checked ones, without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased at run time, so the original throwable propagates
    // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }

  /**
   * Procedure-value wrapper for a call with no arguments that yields a provider; Create(Class)
   * uses it.
   */
  private static final class VirtualClassCreateProc extends FpcBaseProcVarType
  {

    public VirtualClassCreateProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public VirtualClassCreateProc(TMethod meth)
    {
      super(meth);
    }

    public VirtualClassCreateProc()
    {
      super();
    }

    /**
     * Invokes the bound method with an empty argument array and casts the result to a provider.
     */
    public final TElCustomCryptoProvider invoke()
    {
      Object[] args = new Object[0];
      Object[] argsCopy = args;
      TElCustomCryptoProvider result = (TElCustomCryptoProvider)invokeObjectFunc(args);
      return result;
    }

  }

  /**
   * Base target that Create(Class) names; it returns null.
   */
  public static TElCustomCryptoProvider Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c)
  {
    return null;
  }

  /**
   * Builds a procedure value from c, the method name and a single Class parameter type, copies it
   * into pv with fpcDeepCopy, and returns whatever invoking it yields.
   */
  public static TElCustomCryptoProvider Create(Class<? extends TElCustomCryptoProvider> c)
  {
    VirtualClassCreateProc pv = new VirtualClassCreateProc();
    Class[] cs = new Class[1];
    cs[0] = Class.class;
    (new VirtualClassCreateProc(c, "Create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
    TElCustomCryptoProvider result = pv.invoke();
    return result;
  }

  /**
   * Wrapper like VirtualClassCreateProc, but its invoke passes a single options argument.
   */
  private static final class VirtualClassCreateWithOptionsProc extends FpcBaseProcVarType
  {

    public VirtualClassCreateWithOptionsProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public VirtualClassCreateWithOptionsProc(TMethod meth)
    {
      super(meth);
    }

    public VirtualClassCreateWithOptionsProc()
    {
      super();
    }

    /**
     * Wraps Options as the only element of the argument array and casts the result to a provider.
     */
    public final TElCustomCryptoProvider invoke(TElCustomCryptoProviderOptions Options)
    {
      Object[] args = new Object[1];
      args[0] = Options;
      TElCustomCryptoProvider result = (TElCustomCryptoProvider)invokeObjectFunc(args);
      return result;
    }

  }

  /**
   * Base target that Create(Class, Options) names; it returns null.
   */
  public static TElCustomCryptoProvider Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> c, TElCustomCryptoProviderOptions Options)
  {
    return null;
  }

  /**
   * Binds c with the method name and the parameter types Class and TElCustomCryptoProviderOptions,
   * then invokes the bound method with Options and returns the result.
   */
  public static TElCustomCryptoProvider Create(Class<? extends TElCustomCryptoProvider> c, TElCustomCryptoProviderOptions Options)
  {
    VirtualClassCreateWithOptionsProc pv = new VirtualClassCreateWithOptionsProc();
    Class[] cs = new Class[2];
    {
      Class[] _cs = cs;
      _cs[0] = Class.class;
      _cs[1] = TElCustomCryptoProviderOptions.class;
    }
    (new VirtualClassCreateWithOptionsProc(c, "Create__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
    TElCustomCryptoProvider result = pv.invoke(Options);
    return result;
  }

  /**
   * Wrapper for a call with no arguments whose result is discarded; SetAsDefault uses it.
   */
  private static final class VirtualClassSetAsDefaultProc extends FpcBaseProcVarType
  {

    public VirtualClassSetAsDefaultProc(Object inst, String methodName, Class[] argTypes)
    {
      super(inst, methodName, argTypes);
    }

    public VirtualClassSetAsDefaultProc(TMethod meth)
    {
      super(meth);
    }

    public VirtualClassSetAsDefaultProc()
    {
      super();
    }

    /**
     * Invokes with an empty argument array and ignores the value returned.
     */
    public final void invoke()
    {
      Object[] args = new Object[0];
      Object[] argsCopy = args;
      invokeObjectFunc(args);
    }

  }

  /**
   * Binds c to the name SetAsDefault__fpcvirtualclassmethod__ with a Class parameter type, then
   * invokes it; the base target registers TElCustomCryptoProvider.class.
   */
  public static void SetAsDefault(Class<? extends TElCustomCryptoProvider> c)
  {
    VirtualClassSetAsDefaultProc pv = new VirtualClassSetAsDefaultProc();
    Class[] cs = new Class[1];
    cs[0] = Class.class;
    (new VirtualClassSetAsDefaultProc(c, "SetAsDefault__fpcvirtualclassmethod__", cs)).fpcDeepCopy(pv);
    pv.invoke();
  }

  /**
   * Runs the typed-constant helper once when the class loads; the helper does nothing in this
   * class.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper()
  {

  }
}
