/*
 * Holds a Diffie-Hellman key as big-endian-style byte buffers for the prime P, generator G,
 * private value X, public value Y and a peer's public value, with two flags recording whether
 * public and secret parts are present. Generate fills P, G, X and Y either with the library's own
 * big-integer routines or with the platform "DH" KeyPairGenerator, depending on the provider
 * options. GetKeyProp and SetKeyProp read and write each buffer by property id, and SetKeyProp
 * recomputes both flags from which buffers are non-empty. Clone, ClonePublic, Equals and the
 * secret import and export all work on these same shared fields.
 */
package ObnoRix.Base;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInDHCryptoKey extends TElBuiltInCryptoKey {
  /**
   * Buffers for P, G, X, Y and the peer's Y; Reset sets each to an empty array, and GetBits
   * derives the key size from FP alone.
   */
  byte[] FP;

  byte[] FG;

  byte[] FX;

  byte[] FY;

  byte[] FPeerY;

  /**
   * Set by Generate, ImportSecret and SetKeyProp, and cleared by Reset, ClearSecret and
   * ClonePublic.
   */
  boolean FSecretKey;

  boolean FPublicKey;

  public boolean GetIsPublic() {
    boolean result = FPublicKey;
    return result;
  }

  public boolean GetIsSecret() {
    boolean result = FSecretKey;
    return result;
  }

  public boolean GetIsExportable() {
    boolean result = true;
    return result;
  }

  public boolean GetIsPersistent() {
    boolean result = false;
    return result;
  }

  public boolean GetIsValid() {
    boolean result = true;
    return result;
  }

  /**
   * Size in bits is the byte length of P times eight, so a 128-byte P gives 1024 and an empty or
   * null P gives 0.
   */
  public int GetBits() {
    byte[] buf = FP;
    int result = (buf != null ? buf.length : 0) << 3;
    return result;
  }

  public int GetAlgorithm() {
    int result = 29703;
    return result;
  }

  public TElCustomCryptoKeyStorage GetKeyStorage() {
    TElCustomCryptoKeyStorage result = null;
    return result;
  }

  /**
   * Wraps a method looked up through FpcBaseProcVarType so that Create can call it reflectively;
   * invoke packs the single provider argument and casts whatever the target returns to this key
   * type.
   */
  private static final class ClassMethodProcVar extends FpcBaseProcVarType {

    public ClassMethodProcVar(Object inst, String methodName, Class[] argTypes) {
      super(inst,methodName,argTypes);
    }

    public ClassMethodProcVar(TMethod meth) {
      super(meth);
    }

    public ClassMethodProcVar() {
      super();
    }

    public final TElBuiltInDHCryptoKey invoke(TElCustomCryptoProvider CryptoProvider) {
      Object[] args = new Object[1];
      args[0] = CryptoProvider;
      TElBuiltInDHCryptoKey result = (TElBuiltInDHCryptoKey) invokeObjectFunc(args);
      return result;
    }
  }

  /**
   * Each output is cleared first, so after a failure any slot not yet reached stays null. The
   * BigInteger values from the generated key pair are turned into byte arrays and then into the
   * library's integer byte form, one per slot.
   */
  protected final void IntExternalGenerateJava(int Bits, byte[][] P, byte[][] G, byte[][] Y,
      byte[][] X) {
    try {
      P[0] = null;
      G[0] = null;
      Y[0] = null;
      X[0] = null;
      // Relies on the platform provider for the group: only the bit size is given, and P and G are
      // read back from the public key's parameters.
      KeyPairGenerator KG = KeyPairGenerator.getInstance("DH");
      KG.initialize(Bits);
      KeyPair keyPair = KG.genKeyPair();
      DHPublicKey pub = (DHPublicKey) keyPair.getPublic();
      DHPrivateKey priv = (DHPrivateKey) keyPair.getPrivate();
      DHParameterSpec Params = pub.getParams();
      P[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Params.getP().toByteArray()));
      G[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Params.getG().toByteArray()));
      Y[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(pub.getY().toByteArray()));
      X[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(priv.getX().toByteArray()));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Adapts IntExternalGenerateJava to this class's X-before-Y parameter order by routing results
   * through fresh one-element holders and copying them out afterwards.
   */
  protected final void ExternalGenerate(int Bits, byte[][] P, byte[][] G, byte[][] X, byte[][] Y) {
    byte[][] pP = new byte[1][];
    system.fpc_initialize_array_dynarr(pP, 0);
    byte[][] p__Q_1 = pP;
    byte[][] pP_1 = new byte[1][];
    system.fpc_initialize_array_dynarr(pP_1, 0);
    byte[][] p__Q_1_1 = pP_1;
    byte[][] pP_2 = new byte[1][];
    system.fpc_initialize_array_dynarr(pP_2, 0);
    byte[][] p__Q_1_2 = pP_2;
    byte[][] pP_3 = new byte[1][];
    system.fpc_initialize_array_dynarr(pP_3, 0);
    byte[][] p__Q_1_3 = pP_3;
    // IntExternalGenerateJava takes Y before X
    IntExternalGenerateJava(Bits,p__Q_1,p__Q_1_1,p__Q_1_3,p__Q_1_2);
    P[0] = p__Q_1[0];
    G[0] = p__Q_1_1[0];
    X[0] = p__Q_1_2[0];
    Y[0] = p__Q_1_3[0];
  }

  /**
   * Reset right after the base constructor puts every buffer in an empty, non-null state and both
   * flags to false.
   */
  public TElBuiltInDHCryptoKey(TElCustomCryptoProvider CryptoProvider) {
    super(CryptoProvider);
    Reset();
  }

  public void Destroy() {
    super.Destroy();
  }

  /**
   * Params and ProgressData are not read here, and the callback is copied into ProgressFunc, which
   * is not used afterwards.
   */
  public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
    try {
      TSBProgressFunc ProgressFunc = new TSBProgressFunc();
      /*
       * Copy func into the newly created ProgressFunc
       */
      func.fpcDeepCopy(ProgressFunc);
      boolean UseExtGenerator;
      // Generation goes ahead when there is no provider, when its maximum public key size is zero
      // or negative, or when that maximum is at least Bits; for example a limit of 2048 with Bits
      // 4096 falls through to the "Public key is too long" error.
      if ((FCryptoProvider == null) || (FCryptoProvider.GetOptions().GetMaxPublicKeySize() <= 0)
          || (FCryptoProvider.GetOptions().GetMaxPublicKeySize() >= Bits)) {
        // Clears any earlier key material before new values are made, so a failure part-way leaves
        // an empty key rather than a mix of old and new.
        Reset();
        // Only the built-in provider has the platform-generation option, so any other provider,
        // and a null one, always takes the own-math path.
        if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider)) {
          UseExtGenerator = false;
        } else {
          UseExtGenerator = ((TElBuiltInCryptoProviderOptions) ((TElBuiltInCryptoProvider) FCryptoProvider)
              .GetOptions()).GetUsePlatformKeyGeneration();
        }
        if (!UseExtGenerator) {
          TLInt[] pP = new TLInt[1];
          SBMath.LCreate(pP);
          TLInt P = pP[0];
          TLInt[] pP_1 = new TLInt[1];
          SBMath.LCreate(pP_1);
          TLInt G = pP_1[0];
          TLInt[] pP_2 = new TLInt[1];
          SBMath.LCreate(pP_2);
          TLInt X = pP_2[0];
          TLInt[] pP_3 = new TLInt[1];
          SBMath.LCreate(pP_3);
          TLInt Y = pP_3[0];
          try {
            // Bits >>> 5 is the number of 32-bit digits, for example 1024 bits gives 32 digits,
            // since the buffer sizes below treat each digit as four bytes.
            SBMath.LGenPrime(P,(int) (Bits >>> 5),false,(TSBMathProgressFunc) new TSBMathProgressFunc(),null,false);
            TLInt[] pP_4 = new TLInt[1];
            pP_4[0] = G;
            SBMath.LInit(pP_4,"2");
            G = pP_4[0];
            // X gets the same digit count as P, filled with random data.
            SBRandom.SBRndGenerateLInt(X,(int) (Bits >>> 5));
            // Clears the low eight bits of the lowest digit, so 0x12345678 becomes 0x12345600.
            int digit = X.Digits[0] & ~ 0xFF;
            X.Digits[0] = digit;
            TLInt[] pP_5 = new TLInt[1];
            pP_5[0] = Y;
            // Y is G to the power X modulo P, the public half that goes with private X.
            SBMath.LMModPower(G,X,P,pP_5,(TSBMathProgressFunc) new TSBMathProgressFunc(),null,false);
            Y = pP_5[0];
            // Each buffer is first sized at four bytes per digit as an upper bound for
            // LIntToPointer.
            int GSize = G.Length << 2;
            FG = (byte[]) system.fpc_setlength_dynarr_generic(FG, new byte[GSize],false,true);
            int XSize = X.Length << 2;
            FX = (byte[]) system.fpc_setlength_dynarr_generic(FX, new byte[XSize],false,true);
            int PSize = P.Length << 2;
            FP = (byte[]) system.fpc_setlength_dynarr_generic(FP, new byte[PSize],false,true);
            int YSize = Y.Length << 2;
            FY = (byte[]) system.fpc_setlength_dynarr_generic(FY, new byte[YSize],false,true);
            byte[][] pFG = new byte[1][];
            system.fpc_initialize_array_dynarr(pFG, 0);
            byte[][] p__Q_2 = pFG;
            p__Q_2[0] = FG;
            int[] pGSize = new int[1];
            pGSize[0] = GSize;
            // LIntToPointer writes the value into the buffer and reports through the size holder
            // how many bytes it used, which is read back into GSize.
            SBUtils.LIntToPointer(G,p__Q_2,pGSize);
            FG = p__Q_2[0];
            GSize = pGSize[0];
            byte[][] pFX = new byte[1][];
            system.fpc_initialize_array_dynarr(pFX, 0);
            byte[][] p__Q_2_1 = pFX;
            p__Q_2_1[0] = FX;
            int[] pXSize = new int[1];
            pXSize[0] = XSize;
            SBUtils.LIntToPointer(X,p__Q_2_1,pXSize);
            FX = p__Q_2_1[0];
            XSize = pXSize[0];
            byte[][] pFP = new byte[1][];
            system.fpc_initialize_array_dynarr(pFP, 0);
            byte[][] p__Q_2_2 = pFP;
            p__Q_2_2[0] = FP;
            int[] pPSize = new int[1];
            pPSize[0] = PSize;
            SBUtils.LIntToPointer(P,p__Q_2_2,pPSize);
            FP = p__Q_2_2[0];
            PSize = pPSize[0];
            byte[][] pFY = new byte[1][];
            system.fpc_initialize_array_dynarr(pFY, 0);
            byte[][] p__Q_2_3 = pFY;
            p__Q_2_3[0] = FY;
            int[] pYSize = new int[1];
            pYSize[0] = YSize;
            SBUtils.LIntToPointer(Y,p__Q_2_3,pYSize);
            FY = p__Q_2_3[0];
            YSize = pYSize[0];
            // Trims each buffer to the byte count actually written, so GetBits and the exports see
            // the exact length.
            FG = (byte[]) system.fpc_setlength_dynarr_generic(FG, new byte[GSize],false,true);
            FX = (byte[]) system.fpc_setlength_dynarr_generic(FX, new byte[XSize],false,true);
            FP = (byte[]) system.fpc_setlength_dynarr_generic(FP, new byte[PSize],false,true);
            FY = (byte[]) system.fpc_setlength_dynarr_generic(FY, new byte[YSize],false,true);
          } finally {
            // Runs even when generation throws, so the four temporary integers are always
            // destroyed.
            TLInt[] pP_6 = new TLInt[1];
            pP_6[0] = P;
            SBMath.LDestroy(pP_6);
            P = pP_6[0];
            TLInt[] pP_7 = new TLInt[1];
            pP_7[0] = G;
            SBMath.LDestroy(pP_7);
            G = pP_7[0];
            TLInt[] pP_8 = new TLInt[1];
            pP_8[0] = X;
            SBMath.LDestroy(pP_8);
            X = pP_8[0];
            TLInt[] pP_9 = new TLInt[1];
            pP_9[0] = Y;
            SBMath.LDestroy(pP_9);
            Y = pP_9[0];
          }
        } else {
          // Platform path: the current buffers are passed in holders and the generated values
          // replace them.
          byte[][] pP_10 = new byte[1][];
          system.fpc_initialize_array_dynarr(pP_10, 0);
          byte[][] p__Q_3 = pP_10;
          p__Q_3[0] = FP;
          byte[][] pP_11 = new byte[1][];
          system.fpc_initialize_array_dynarr(pP_11, 0);
          byte[][] p__Q_3_1 = pP_11;
          p__Q_3_1[0] = FG;
          byte[][] pP_12 = new byte[1][];
          system.fpc_initialize_array_dynarr(pP_12, 0);
          byte[][] p__Q_3_2 = pP_12;
          p__Q_3_2[0] = FX;
          byte[][] pP_13 = new byte[1][];
          system.fpc_initialize_array_dynarr(pP_13, 0);
          byte[][] p__Q_3_3 = pP_13;
          p__Q_3_3[0] = FY;
          ExternalGenerate(Bits,p__Q_3,p__Q_3_1,p__Q_3_2,p__Q_3_3);
          FP = p__Q_3[0];
          FG = p__Q_3_1[0];
          FX = p__Q_3_2[0];
          FY = p__Q_3_3[0];
        }
        // Both paths produce P, G, X and Y together, so the key is marked as having public and
        // secret parts.
        FPublicKey = true;
        FSecretKey = true;
        return;
      }
      throw new EElBuiltInCryptoProviderError("Public key is too long");
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public void Reset() {
    super.Reset();
    FP = new byte[0];
    FG = new byte[0];
    FY = new byte[0];
    FPeerY = new byte[0];
    FX = new byte[0];
    FPublicKey = false;
    FSecretKey = false;
  }

  /**
   * This method body is empty.
   */
  public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) {
  }

  /**
   * Takes Size bytes from Buffer starting at StartIndex as X; P, G and Y and the public flag are
   * left as they were.
   */
  public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) {
    FX = (byte[]) system.fpc_setlength_dynarr_generic(FX, new byte[Size],false,true);
    SBUtils.Move(Buffer,StartIndex,FX,0,FX != null ? FX.length : 0);
    FSecretKey = true;
  }

  /**
   * This method body is empty.
   */
  public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) {
  }

  /**
   * Two-step protocol: with Size 0 only the needed length is reported; otherwise the capacity is
   * checked first. For a 32-byte X, Size 16 throws "Buffer too small", and Size 64 copies 32 bytes
   * and sets Size to 32.
   */
  public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) {
    try {
      if (Size[0] != 0) {
        if ((FX != null ? FX.length : 0) > Size[0]) {
          throw new EElBuiltInCryptoProviderError("Buffer too small");
        }
        Size[0] = FX != null ? FX.length : 0;
        SBUtils.Move(FX,0,Buffer[0],StartIndex,Size[0]);
      } else {
        Size[0] = FX != null ? FX.length : 0;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * The new key is made with the same provider, then each buffer is copied through CloneArray
   * along with both flags.
   */
  public TElCustomCryptoKey Clone(TElCPParameters Params) {
    TElCustomCryptoKey result;
    TElBuiltInDHCryptoKey Res;
    Res = new TElBuiltInDHCryptoKey(FCryptoProvider);
    Res.FP = SBUtils.CloneArray(FP);
    Res.FG = SBUtils.CloneArray(FG);
    Res.FX = SBUtils.CloneArray(FX);
    Res.FY = SBUtils.CloneArray(FY);
    Res.FPeerY = SBUtils.CloneArray(FPeerY);
    Res.FPublicKey = FPublicKey;
    Res.FSecretKey = FSecretKey;
    result = Res;
    return result;
  }

  /**
   * Same as Clone, then X is emptied and the secret flag cleared, so the copy keeps P, G, Y and
   * the peer value.
   */
  public TElCustomCryptoKey ClonePublic(TElCPParameters Params) {
    TElCustomCryptoKey result;
    TElBuiltInDHCryptoKey Res;
    Res = (TElBuiltInDHCryptoKey) Clone(Params);
    Res.FX = SBUtils.EmptyArray();
    Res.FSecretKey = false;
    result = Res;
    return result;
  }

  /**
   * Clears everything, including X and the secret flag, since Reset empties all buffers.
   */
  public void ClearPublic() {
    Reset();
  }

  public void ClearSecret() {
    FX = SBUtils.EmptyArray();
    FSecretKey = false;
  }

  /**
   * Checks the id against each DH property in turn and returns a copy of the matching buffer; an
   * unknown id returns Default as given, not a copy.
   */
  public byte[] GetKeyProp(byte[] PropID, byte[] Default) {
    byte[] result = new byte[0];
    if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P))) {
      if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_G))) {
        if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_X))) {
          if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y))) {
            if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y))) {
              result = Default;
            } else {
              result = SBUtils.CloneBuffer(FPeerY);
            }
          } else {
            result = SBUtils.CloneBuffer(FY);
          }
        } else {
          result = SBUtils.CloneBuffer(FX);
        }
      } else {
        result = SBUtils.CloneBuffer(FG);
      }
    } else {
      result = SBUtils.CloneBuffer(FP);
    }
    return result;
  }

  /**
   * An unknown id changes no buffer, but both flags are still recomputed from the current buffers
   * below.
   */
  public void SetKeyProp(byte[] PropID, byte[] Value) {
    if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P))) {
      if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_G))) {
        if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_X))) {
          if (!SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y))) {
            if (SBUtils.CompareContent(PropID,TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y))) {
              FPeerY = SBUtils.CloneBuffer(Value);
            }
          } else {
            FY = SBUtils.CloneBuffer(Value);
          }
        } else {
          FX = SBUtils.CloneBuffer(Value);
        }
      } else {
        FG = SBUtils.CloneBuffer(Value);
      }
    } else {
      FP = SBUtils.CloneBuffer(Value);
    }
    // The public flag is true only when P and G are non-empty and at least one of Y or the peer Y
    // is non-empty.
    TElBuiltInDHCryptoKey key = this;
    if ((FP != null ? FP.length : 0) > 0) {
      if ((FG != null ? FG.length : 0) > 0) {
        if ((FY != null ? FY.length : 0) <= 0) {
          if ((FPeerY != null ? FPeerY.length : 0) <= 0) {
            key.FPublicKey = false;
          } else {
            key.FPublicKey = true;
          }
        } else {
          key.FPublicKey = true;
        }
      } else {
        key.FPublicKey = false;
      }
    } else {
      key.FPublicKey = false;
    }
    // The secret flag needs the public flag plus a non-empty X or peer Y; for example setting only
    // P, G and the peer Y makes both flags true.
    TElBuiltInDHCryptoKey key_1 = this;
    if (FPublicKey) {
      if ((FX != null ? FX.length : 0) <= 0) {
        if ((FPeerY != null ? FPeerY.length : 0) > 0) {
          key_1.FSecretKey = true;
          return;
        }
        key_1.FSecretKey = false;
        return;
      }
      key_1.FSecretKey = true;
      return;
    }
    key_1.FSecretKey = false;
  }

  /**
   * PublicOnly and Params are not read; the comparison covers P, G and Y, each by length and then
   * by content, and keys of another algorithm are unequal.
   */
  public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params) {
    boolean result;
    byte[] B1 = new byte[0];
    try {
      result = false;
      if (Source.GetAlgorithm() == GetAlgorithm()) {
        result = true;
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P),(byte[]) null);
        // Once one part differs, result stays false, though the later properties are still fetched
        // from Source.
        if (result) {
          if ((B1 != null ? B1.length : 0) == (FP != null ? FP.length : 0)) {
            if (SBUtils.CompareMem(FP,0,B1,0,FP != null ? FP.length : 0)) {
              result = true;
            } else {
              result = false;
            }
          } else {
            result = false;
          }
        } else {
          result = false;
        }
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_G),(byte[]) null);
        if (result) {
          if ((B1 != null ? B1.length : 0) == (FG != null ? FG.length : 0)) {
            if (SBUtils.CompareMem(FG,0,B1,0,FG != null ? FG.length : 0)) {
              result = true;
            } else {
              result = false;
            }
          } else {
            result = false;
          }
        } else {
          result = false;
        }
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y),(byte[]) null);
        if (result) {
          if ((B1 != null ? B1.length : 0) == (FY != null ? FY.length : 0)) {
            if (SBUtils.CompareMem(FY,0,B1,0,FY != null ? FY.length : 0)) {
              result = true;
            } else {
              result = false;
            }
          } else {
            result = false;
          }
        } else {
          result = false;
        }
      }
    } catch (Throwable e) {
      byte[][] pB1 = new byte[1][];
      system.fpc_initialize_array_dynarr(pB1, 0);
      byte[][] p__Q_4 = pB1;
      p__Q_4[0] = B1;
      SBUtils.ReleaseArray(p__Q_4);
      B1 = p__Q_4[0];
      throw e;
    }
    byte[][] pB1_1 = new byte[1][];
    system.fpc_initialize_array_dynarr(pB1_1, 0);
    byte[][] p__Q_4_1 = pB1_1;
    p__Q_4_1[0] = B1;
    SBUtils.ReleaseArray(p__Q_4_1);
    B1 = p__Q_4_1[0];
    return result;
  }

  public TElBuiltInDHCryptoKey() {
  }

  /**
   * The target that Create finds by name; here it simply constructs this class for the given
   * provider.
   */
  public static TElBuiltInDHCryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> cls,
      TElCustomCryptoProvider CryptoProvider) {
    TElBuiltInDHCryptoKey result;
    result = new TElBuiltInDHCryptoKey(CryptoProvider);
    return result;
  }

  /**
   * The type parameter is erased, so the cast checks nothing and t is thrown as it is, checked
   * exceptions included, without a throws clause at the call site. The RuntimeException return
   * type only lets callers write throw rethrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  /**
   * Builds a proc var bound to the named static method on cls, copies it into pMethod and calls it
   * with the provider, so the object returned depends on which class's method is found.
   */
  public static TElBuiltInDHCryptoKey Create(Class<? extends TElCustomCryptoKey> cls,
      TElCustomCryptoProvider CryptoProvider) {
    TElBuiltInDHCryptoKey result;
    Class[] argTypes;
    ClassMethodProcVar pMethod;
    pMethod = new ClassMethodProcVar();
    Class[] argTypes_1 = new Class[2];
    argTypes_1[0] = Class.class;
    argTypes_1[1] = TElCustomCryptoProvider.class;
    argTypes = argTypes_1;
    // Looked up by name so that subclasses can supply their own constructor method
    ((ClassMethodProcVar) new ClassMethodProcVar(cls,"Create__fpcvirtualclassmethod__",argTypes)).fpcDeepCopy(pMethod);
    result = ((ClassMethodProcVar) pMethod).invoke(CryptoProvider);
    return result;
  }

  public static void fpc_init_typed_consts_helper() {
  }

  static {
    fpc_init_typed_consts_helper();
  }
}
