/*
 * Holds a DSA key for the built-in provider as byte arrays: the domain parameters P, Q and G, the
 * public value Y, the private value X, and an encoded private-key blob. Keys come from generation,
 * from import of an encoded secret key or a lone ASN.1 INTEGER holding Y, or from setting
 * properties one at a time. Generation, secret import and property setting update the public and
 * secret flags that validation and the getters read. The SBDSA routines are driven in two passes,
 * first to learn the buffer sizes and then to fill buffers of those sizes. Signing can be prepared
 * through a token from the global async calculator, which Reset, Destroy and CancelPreparation
 * free.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInDSACryptoKey extends TElBuiltInCryptoKey {
  /**
   * True once P, Q, G and Y are all present, as SetKeyProp checks, or after generation or secret
   * import.
   */
  boolean FPublicKey;
  /**
   * True when X is present; GetIsValid uses it to choose between public-only and private
   * validation.
   */
  boolean FSecretKey;
  /**
   * Encoded private key, either built by EncodePrivateKey during generation or copied from the
   * ImportSecret input; ExportSecret returns it byte for byte.
   */
  byte[] FKeyBlob;
  byte[] FP;
  byte[] FQ;
  byte[] FG;
  byte[] FY;
  byte[] FX;
  /**
   * Passed through to SBDSA.IsValidKey; read and written as a boolean key property.
   */
  boolean FStrictKeyValidation;
  /**
   * Zero means no hash algorithm is set; Generate then ignores it when sizing Q, and GetKeyProp
   * picks one from the size of Q.
   */
  int FHashAlgorithm;
  /**
   * Non-null while signing is prepared; PrepareForSigning refuses to run a second time until the
   * token is freed.
   */
  TElPublicKeyComputationToken FToken;
  /**
   * Set true by PrepareForSigning when the preparation is for a single use.
   */
  boolean FReleaseToken;

  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * Passes each parameter through TrimParam; X is trimmed only when non-empty, so a public-only
   * key keeps an empty X.
   */
  final void TrimParams() {
    FP = SBCryptoProvBuiltInPKI.TrimParam(FP);
    FQ = SBCryptoProvBuiltInPKI.TrimParam(FQ);
    FG = SBCryptoProvBuiltInPKI.TrimParam(FG);
    FY = SBCryptoProvBuiltInPKI.TrimParam(FY);
    if ((FX != null ? FX.length : 0) > 0) {
      FX = SBCryptoProvBuiltInPKI.TrimParam(FX);
    }
  }

  /**
   * Fills every parameter and the key blob from a fresh generation and marks the key both public
   * and secret; a false result from the generator raises "Key generation failed".
   */
  final void Generate(int PBits, int QBits) {
    try {
      boolean UseExtGenerator;
      int PSize = 0;
      int QSize = 0;
      int GSize = 0;
      int YSize = 0;
      int XSize = 0;
      int BlSize = 0;
      // A maximum of zero or less means no limit; with a limit of 2048, a PBits of 3072 is
      // rejected here before any work is done.
      if (FCryptoProvider != null && FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0 && FCryptoProvider.GetOptions().GetMaxPublicKeySize() < PBits) {
        throw new EElBuiltInCryptoProviderError("Public key is too long");
      }

      // Platform generation is used only when the provider is the built-in one and its options ask
      // for it; any other provider falls back to the built-in generator.
      if (FCryptoProvider instanceof TElBuiltInCryptoProvider) {
        UseExtGenerator = ((TElBuiltInCryptoProviderOptions) (((TElBuiltInCryptoProvider) (FCryptoProvider)).GetOptions())).GetUsePlatformKeyGeneration();
      }
      else {
        UseExtGenerator = false;
      }

      // The generator is called once to learn the parameter sizes, then again with the buffers sized
      byte[][] PRef = {FP};
      int[] PSizeRef = {PSize};
      byte[][] QRef = {FQ};
      int[] QSizeRef = {QSize};
      byte[][] GRef = {FG};
      int[] GSizeRef = {GSize};
      byte[][] YRef = {FY};
      int[] YSizeRef = {YSize};
      byte[][] XRef = {FX};
      int[] XSizeRef = {XSize};
      if (!UseExtGenerator) {
        SBDSA.GenerateEx(PBits, QBits, PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef, XRef, XSizeRef, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
      }
      else {
        SBDSA.ExternalGenerateEx(PBits, QBits, PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef, XRef, XSizeRef, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
      }
      FP = PRef[0];
      PSize = PSizeRef[0];
      FQ = QRef[0];
      QSize = QSizeRef[0];
      FG = GRef[0];
      GSize = GSizeRef[0];
      FY = YRef[0];
      YSize = YSizeRef[0];
      FX = XRef[0];
      XSize = XSizeRef[0];

      // Allocates each array at the size the first pass reported, so that the second pass has room
      // to write the values.
      FP = (byte[]) system.fpc_setlength_dynarr_generic(FP, new byte[PSize], false, true);
      FQ = (byte[]) system.fpc_setlength_dynarr_generic(FQ, new byte[QSize], false, true);
      FG = (byte[]) system.fpc_setlength_dynarr_generic(FG, new byte[GSize], false, true);
      FY = (byte[]) system.fpc_setlength_dynarr_generic(FY, new byte[YSize], false, true);
      FX = (byte[]) system.fpc_setlength_dynarr_generic(FX, new byte[XSize], false, true);

      PRef[0] = FP;
      PSizeRef[0] = PSize;
      QRef[0] = FQ;
      QSizeRef[0] = QSize;
      GRef[0] = FG;
      GSizeRef[0] = GSize;
      YRef[0] = FY;
      YSizeRef[0] = YSize;
      XRef[0] = FX;
      XSizeRef[0] = XSize;
      boolean BoolRes;
      if (!UseExtGenerator) {
        BoolRes = SBDSA.GenerateEx(PBits, QBits, PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef, XRef, XSizeRef, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
      }
      else {
        BoolRes = SBDSA.ExternalGenerateEx(PBits, QBits, PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef, XRef, XSizeRef, (TSBMathProgressFunc) new TSBMathProgressFunc(), null);
      }
      FP = PRef[0];
      PSize = PSizeRef[0];
      FQ = QRef[0];
      QSize = QSizeRef[0];
      FG = GRef[0];
      GSize = GSizeRef[0];
      FY = YRef[0];
      YSize = YSizeRef[0];
      FX = XRef[0];
      XSize = XSizeRef[0];
      // Raised only after the second pass; the first pass is used just to learn the sizes.
      if (!BoolRes) {
        throw new EElBuiltInCryptoProviderError("Key generation failed");
      }

      // Same two-pass scheme for the encoded key blob
      byte[][] KeyBlobRef = {FKeyBlob};
      int[] BlSizeRef = {BlSize};
      SBDSA.EncodePrivateKey(FP, FQ, FG, FY, FX, KeyBlobRef, BlSizeRef);
      FKeyBlob = KeyBlobRef[0];
      BlSize = BlSizeRef[0];
      FKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[BlSize], false, true);
      KeyBlobRef[0] = FKeyBlob;
      BlSizeRef[0] = BlSize;
      SBDSA.EncodePrivateKey(FP, FQ, FG, FY, FX, KeyBlobRef, BlSizeRef);
      FKeyBlob = KeyBlobRef[0];
      BlSize = BlSizeRef[0];

      // Sets each array to the size reported by the second pass, so any spare tail in the
      // allocated buffers is cut off.
      FP = (byte[]) system.fpc_setlength_dynarr_generic(FP, new byte[PSize], false, true);
      FQ = (byte[]) system.fpc_setlength_dynarr_generic(FQ, new byte[QSize], false, true);
      FG = (byte[]) system.fpc_setlength_dynarr_generic(FG, new byte[GSize], false, true);
      FY = (byte[]) system.fpc_setlength_dynarr_generic(FY, new byte[YSize], false, true);
      FX = (byte[]) system.fpc_setlength_dynarr_generic(FX, new byte[XSize], false, true);
      FKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[BlSize], false, true);

      FSecretKey = true;
      FPublicKey = true;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public boolean GetIsPublic() {
    boolean result;
    result = FPublicKey;
    return result;
  }

  @Override
  public boolean GetIsSecret() {
    boolean result;
    result = FSecretKey;
    return result;
  }

  /**
   * Built-in DSA keys always report as exportable.
   */
  @Override
  public boolean GetIsExportable() {
    boolean result;
    result = true;
    return result;
  }

  /**
   * Keys live only in memory, which is also why GetKeyStorage returns null.
   */
  @Override
  public boolean GetIsPersistent() {
    boolean result;
    result = false;
    return result;
  }

  /**
   * A key without X is checked as public-only; once X is present, the private value is checked as
   * well.
   */
  @Override
  public boolean GetIsValid() {
    boolean result;
    if (!FSecretKey) {
      result = SBDSA.IsValidKey(FP, FQ, FG, FY, FX, false, FStrictKeyValidation);
    }
    else {
      result = SBDSA.IsValidKey(FP, FQ, FG, FY, FX, true, FStrictKeyValidation);
    }

    return result;
  }

  /**
   * Length of P in bytes times eight, so a 128-byte P gives 1024 bits.
   */
  @Override
  public int GetBits() {
    int result;
    result = (FP != null ? FP.length : 0) << 3;
    return result;
  }

  @Override
  public int GetAlgorithm() {
    int result;
    // DSA
    result = 29698;
    return result;
  }

  /**
   * No storage object backs these keys.
   */
  @Override
  public TElCustomCryptoKeyStorage GetKeyStorage() {
    TElCustomCryptoKeyStorage result;
    result = null;
    return result;
  }

  /**
   * Reset leaves every array empty instead of null and clears both flags.
   */
  public TElBuiltInDSACryptoKey(TElCustomCryptoProvider CryptoProvider) {
    super(CryptoProvider);
    Reset();
  }

  /**
   * Frees any pending signing token before the base class tears down.
   */
  @Override
  public void Destroy() {
    if (FToken != null) {
      Object[] TokenRef = {FToken};
      SBUtils.FreeAndNil(TokenRef);
      FToken = (TElPublicKeyComputationToken) TokenRef[0];
    }

    super.Destroy();
  }

  /**
   * Clears key material, the flags, strict validation and the hash algorithm, and frees any
   * prepared signing token.
   */
  @Override
  public void Reset() {
    super.Reset();
    FPublicKey = false;
    FSecretKey = false;
    FKeyBlob = new byte[0];
    FP = new byte[0];
    FQ = new byte[0];
    FG = new byte[0];
    FY = new byte[0];
    FX = new byte[0];
    FStrictKeyValidation = false;
    FHashAlgorithm = 0;
    if (FToken != null) {
      Object[] TokenRef = {FToken};
      SBUtils.FreeAndNil(TokenRef);
      FToken = (TElPublicKeyComputationToken) TokenRef[0];
    }
  }

  @Override
  public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) {
    try {
      TSBProgressFunc ProgressFunc = new TSBProgressFunc();
      func.fpcDeepCopy(ProgressFunc);
      int QBits;
      // Same size limit as the inner Generate, checked here before the parameters are scanned.
      if (FCryptoProvider != null && FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0 && FCryptoProvider.GetOptions().GetMaxPublicKeySize() < Bits) {
        throw new EElBuiltInCryptoProviderError("Public key is too long");
      }

      QBits = 0;
      if (Params != null) {
        int I1;
        int I2;
        // Walks the parameters from index 0 to Count-1 and stops at the first QBits entry; an
        // empty list skips the loop.
        I1 = Params.GetCount() - 1;
        I2 = 0;
        if (I1 >= I2) {
          I2 = I2 - 1;
          do {
            I2 = I2 + 1;
            if (SBUtils.CompareContent(Params.GetOID(I2), TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS))) {
              // A value that cannot be read as an integer yields 0, which lets the fallbacks below
              // choose the size.
              QBits = SBCryptoProvUtils.GetIntegerPropFromBuffer(Params.GetValue(I2), 0);
              break;
            }

          } while (!(I1 <= I2));
        }
      }

      // Q size implied by the configured hash algorithm
      int I = 0;
      switch (FHashAlgorithm) {
        case 28929: // SHA-1
          I = 160;
          break;
        case 28935: // SHA-224
          I = 224;
          break;
        case 28932: // SHA-256
          I = 256;
          break;
        case 28933: // SHA-384
          I = 384;
          break;
        case 28934: // SHA-512
          I = 512;
          break;
      }

      if (QBits == 0) {
        QBits = I;
      }

      // Defaults by size of P: up to 1024 gives 160, up to 3072 gives 256, up to 8192 gives 384,
      // and anything larger gives 512; a Bits of 4096, for example, yields 384.
      if (QBits == 0) {
        if (Bits <= 1024) {
          QBits = 160;
        }
        else {
          if (Bits <= 2048) {
            QBits = 256;
          }
          else {
            if (Bits <= 3072) {
              QBits = 256;
            }
            else {
              if (Bits <= 8192) {
                QBits = 384;
              }
              else {
                QBits = 512;
              }
            }
          }
        }
      }

      Generate(Bits, QBits);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) {
    try {
      TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
      try {
        boolean Succ;
        Succ = false;
        // A single INTEGER holding Y
        if (Tag.LoadFromBuffer(Buffer, StartIndex, Size) && Tag.GetCount() == 1 && Tag.GetField(0).CheckType((byte) 2, false)) {
          FY = ((TElASN1SimpleTag) (Tag.GetField(0))).GetContent();
          Succ = true;
        }

        if (!Succ) {
          throw new EElBuiltInCryptoProviderError("Invalid public key");
        }

      }
      finally {
        // The tag is freed whether parsing succeeded or threw.
        Object[] TagRef = {Tag};
        SBUtils.FreeAndNil(TagRef);
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) {
    try {
      byte[] TmpBuf = new byte[0];
      try {
        int PSize = 0;
        int QSize = 0;
        int GSize = 0;
        int YSize = 0;
        int XSize = 0;

        // Decoding works on a copy of the slice from StartIndex through Size bytes, and that copy
        // also becomes the key blob.
        TmpBuf = SBUtils.CloneBuffer(Buffer, StartIndex, Size);
        // Decoded once to learn the parameter sizes, then again into the sized buffers
        byte[][] PRef = {FP};
        int[] PSizeRef = {PSize};
        byte[][] QRef = {FQ};
        int[] QSizeRef = {QSize};
        byte[][] GRef = {FG};
        int[] GSizeRef = {GSize};
        byte[][] YRef = {FY};
        int[] YSizeRef = {YSize};
        byte[][] XRef = {FX};
        int[] XSizeRef = {XSize};
        SBDSA.DecodePrivateKey(TmpBuf, PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef, XRef, XSizeRef);
        FP = PRef[0];
        PSize = PSizeRef[0];
        FQ = QRef[0];
        QSize = QSizeRef[0];
        FG = GRef[0];
        GSize = GSizeRef[0];
        FY = YRef[0];
        YSize = YSizeRef[0];
        FX = XRef[0];
        XSize = XSizeRef[0];
        // A first pass that reports a zero size for any of the five values means the input is not
        // a full DSA private key.
        if (PSize <= 0 || QSize <= 0 || GSize <= 0 || YSize <= 0 || XSize <= 0) {
          throw new EElCryptoKeyError("Invalid secret key");
        }

        FP = (byte[]) system.fpc_setlength_dynarr_generic(FP, new byte[PSize], false, true);
        FQ = (byte[]) system.fpc_setlength_dynarr_generic(FQ, new byte[QSize], false, true);
        FG = (byte[]) system.fpc_setlength_dynarr_generic(FG, new byte[GSize], false, true);
        FY = (byte[]) system.fpc_setlength_dynarr_generic(FY, new byte[YSize], false, true);
        FX = (byte[]) system.fpc_setlength_dynarr_generic(FX, new byte[XSize], false, true);

        PRef[0] = FP;
        PSizeRef[0] = PSize;
        QRef[0] = FQ;
        QSizeRef[0] = QSize;
        GRef[0] = FG;
        GSizeRef[0] = GSize;
        YRef[0] = FY;
        YSizeRef[0] = YSize;
        XRef[0] = FX;
        XSizeRef[0] = XSize;
        boolean BoolRes;
        BoolRes = SBDSA.DecodePrivateKey(TmpBuf, PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef, XRef, XSizeRef);
        FP = PRef[0];
        PSize = PSizeRef[0];
        FQ = QRef[0];
        QSize = QSizeRef[0];
        FG = GRef[0];
        GSize = GSizeRef[0];
        FY = YRef[0];
        YSize = YSizeRef[0];
        FX = XRef[0];
        XSize = XSizeRef[0];

        if (!BoolRes) {
          throw new EElCryptoKeyError("Invalid secret key");
        }

        FPublicKey = true;
        FSecretKey = true;
        // The blob holds exactly Size bytes of the original input, not a re-encoding of the
        // decoded values.
        FKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(FKeyBlob, new byte[Size], false, true);
        SBUtils.Move(TmpBuf, 0, FKeyBlob, 0, FKeyBlob != null ? FKeyBlob.length : 0);
        // Trimming happens after the blob is copied, so the blob keeps the input bytes while the
        // parameters are trimmed.
        TrimParams();
      }
      finally {
        // The temporary copy is released on both success and failure.
        byte[][] TmpBufRef = {TmpBuf};
        SBUtils.ReleaseArray(TmpBufRef);
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) {
    try {
      byte[] TmpBuf = new byte[0];
      TmpBuf = SBUtils.EmptyArray();
      TElASN1SimpleTag Tag = new TElASN1SimpleTag();
      try {
        int EstSize = 0;
        // INTEGER
        Tag.SetTagId((byte) 2);
        Tag.SetContent(FY);
        EstSize = 0;
        byte[][] TmpBufRef = {TmpBuf};
        int[] EstSizeRef = {EstSize};
        // Encoding with an empty buffer and an estimated size of 0 only measures the result.
        Tag.SaveToBuffer(TmpBufRef, EstSizeRef);
        TmpBuf = TmpBufRef[0];
        EstSize = EstSizeRef[0];
        if (Size[0] < EstSize) {
          if (Size[0] != 0) {
            throw new EElBuiltInCryptoProviderError("Buffer too small");
          }
          else {
            Size[0] = EstSize;
          }

        }
        else {
          TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[EstSize], false, true);
          TmpBufRef[0] = TmpBuf;
          // The second save writes into the sized buffer and updates Size[0] to the length
          // actually written, which the copy below then uses.
          Tag.SaveToBuffer(TmpBufRef, Size);
          TmpBuf = TmpBufRef[0];
          SBUtils.Move(TmpBuf, 0, Buffer[0], StartIndex, Size[0]);
        }

      }
      finally {
        Object[] TagRef = {Tag};
        SBUtils.FreeAndNil(TagRef);
        byte[][] TmpBufRef = {TmpBuf};
        SBUtils.ReleaseArray(TmpBufRef);
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) {
    try {
      if (Size[0] != 0) {
        if ((FKeyBlob != null ? FKeyBlob.length : 0) > Size[0]) {
          throw new EElCryptoKeyError("Buffer too small");
        }
        else {
          Size[0] = FKeyBlob != null ? FKeyBlob.length : 0;
          SBUtils.Move(FKeyBlob, 0, Buffer[0], StartIndex, Size[0]);
        }
      }
      else {
        Size[0] = FKeyBlob != null ? FKeyBlob.length : 0;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public TElCustomCryptoKey Clone(TElCPParameters Params) {
    TElCustomCryptoKey result;
    TElBuiltInDSACryptoKey Res = null;
    Res = new TElBuiltInDSACryptoKey(FCryptoProvider);
    Res.FKeyBlob = SBUtils.CloneArray(FKeyBlob);
    Res.FP = SBUtils.CloneArray(FP);
    Res.FQ = SBUtils.CloneArray(FQ);
    Res.FG = SBUtils.CloneArray(FG);
    Res.FY = SBUtils.CloneArray(FY);
    Res.FX = SBUtils.CloneArray(FX);
    Res.FPublicKey = FPublicKey;
    Res.FSecretKey = FSecretKey;
    Res.FHashAlgorithm = FHashAlgorithm;
    Res.FStrictKeyValidation = FStrictKeyValidation;
    result = Res;
    return result;
  }

  @Override
  public TElCustomCryptoKey ClonePublic(TElCPParameters Params) {
    TElCustomCryptoKey result;
    TElBuiltInDSACryptoKey Res = null;
    result = Clone(Params);
    Res = (TElBuiltInDSACryptoKey)result;
    Res.FX = SBUtils.EmptyArray();
    Res.FSecretKey = false;
    return result;
  }

  @Override
  public void ClearPublic() {
    Reset();
  }

  @Override
  public void ClearSecret() {
    FX = SBUtils.EmptyArray();
    FSecretKey = false;
  }

  @Override
  public byte[] GetKeyProp(byte[] PropID, byte[] Default) {
    byte[] result = new byte[0];
    if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION))) {
      result = SBCryptoProvUtils.GetBufferFromBool(FStrictKeyValidation);
    }
    else {
      if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
        // No hash algorithm set: pick one matching the size of Q
        if (FHashAlgorithm == 0) {
          byte[] TrimmedQ = SBCryptoProvBuiltInPKI.TrimParam(FQ);
          // Bits come from the trimmed Q, so a 20-byte Q gives 160 and picks the first code, while
          // a 32-byte Q gives 256 and selects 28932. The choice is stored in FHashAlgorithm, so
          // later reads return the same OID.
          int B1 = (TrimmedQ != null ? TrimmedQ.length : 0) << 3;
          if (B1 <= 160) {
            FHashAlgorithm = 28929;
          }
          else {
            if (B1 <= 224) {
              FHashAlgorithm = 28935;
            }
            else {
              if (B1 <= 256) {
                FHashAlgorithm = 28932;
              }
              else {
                if (B1 <= 384) {
                  FHashAlgorithm = 28933;
                }
                else {
                  FHashAlgorithm = 28934;
                }

              }

            }

          }

        }

        result = SBConstants.GetOIDByHashAlgorithm(FHashAlgorithm);
      }
      else {
        if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P))) {
          result = SBUtils.CloneBuffer(FP);
        }
        else {
          if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q))) {
            result = SBUtils.CloneBuffer(FQ);
          }
          else {
            if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G))) {
              result = SBUtils.CloneBuffer(FG);
            }
            else {
              if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X))) {
                result = SBUtils.CloneBuffer(FX);
              }
              else {
                if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y))) {
                  result = SBUtils.CloneBuffer(FY);
                }
                else {
                  if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS))) {
                    // Uses the stored Q length as is, without trimming, times eight.
                    result = SBCryptoProvUtils.GetBufferFromInteger((FQ != null ? FQ.length : 0) << 3);
                  }
                  else {
                    result = Default;
                  }

                }

              }

            }

          }

        }

      }

    }

    return result;
  }

  @Override
  public void SetKeyProp(byte[] PropID, byte[] Value) {
    try {
      if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_STRICT_VALIDATION))) {
        FStrictKeyValidation = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
      }
      else {
        if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
          // The OID is converted to the internal hash code here, and GetKeyProp turns it back into
          // an OID.
          FHashAlgorithm = SBConstants.GetHashAlgorithmByOID(Value);
        }
        else {
          if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P))) {
            FP = SBUtils.CloneBuffer(Value);
          }
          else {
            if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q))) {
              FQ = SBUtils.CloneBuffer(Value);
            }
            else {
              if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G))) {
                FG = SBUtils.CloneBuffer(Value);
              }
              else {
                if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X))) {
                  FX = SBUtils.CloneBuffer(Value);
                }
                else {
                  if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y))) {
                    FY = SBUtils.CloneBuffer(Value);
                  }
                  else {
                    if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS))) {
                      throw new EElBuiltInCryptoProviderError("Cannot modify read-only property");
                    }

                  }

                }

              }

            }

          }

        }

      }

      // Setting P, Q, G and Y makes the key public; adding X afterwards makes it secret as well,
      // and emptying any shared parameter clears both flags again.
      if ((FP != null ? FP.length : 0) > 0 && (FQ != null ? FQ.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FY != null ? FY.length : 0) > 0) {
        FPublicKey = true;
      }
      else {
        FPublicKey = false;
      }

      if ((FP != null ? FP.length : 0) > 0 && (FQ != null ? FQ.length : 0) > 0 && (FG != null ? FG.length : 0) > 0 && (FX != null ? FX.length : 0) > 0) {
        FSecretKey = true;
      }
      else {
        FSecretKey = false;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void PrepareForSigning(boolean MultiUse) {
    try {
      if (FToken != null) {
        throw new EElBuiltInCryptoProviderError("Key is already prepared");
      }

      if (FCryptoProvider != null && FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0 && FCryptoProvider.GetOptions().GetMaxPublicKeySize() < GetBits()) {
        throw new EElBuiltInCryptoProviderError("Public key is too long");
      }

      // The big integers serve only as carriers into BeginDSASigning and are destroyed in the
      // finally block, whether or not that call throws.
      TLInt[] DSAPRef = new TLInt[1];
      SBMath.LCreate(DSAPRef);
      TLInt[] DSAQRef = new TLInt[1];
      SBMath.LCreate(DSAQRef);
      TLInt[] DSAGRef = new TLInt[1];
      SBMath.LCreate(DSAGRef);
      try {
        SBUtils.PointerToLInt(DSAPRef, FP, 0, FP != null ? FP.length : 0);
        SBUtils.PointerToLInt(DSAQRef, FQ, 0, FQ != null ? FQ.length : 0);
        SBUtils.PointerToLInt(DSAGRef, FG, 0, FG != null ? FG.length : 0);
        FToken = SBPKIAsync.GetGlobalAsyncCalculator().BeginDSASigning(DSAPRef[0], DSAQRef[0], DSAGRef[0]);
        if (!MultiUse) {
          FReleaseToken = true;
        }
        else {
          FReleaseToken = false;
        }

      }
      finally {
        SBMath.LDestroy(DSAPRef);
        SBMath.LDestroy(DSAQRef);
        SBMath.LDestroy(DSAGRef);
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void CancelPreparation() throws InterruptedException {
    if (FToken != null) {
      try {
        FToken.Cancel();
      }
      finally {
        Object[] TokenRef = {FToken};
        SBUtils.FreeAndNil(TokenRef);
        FToken = (TElPublicKeyComputationToken) TokenRef[0];
      }

    }

  }

  @Override
  public boolean AsyncOperationFinished() {
    boolean result;
    if (FToken == null) {
      result = false;
    }
    else {
      result = FToken.GetFinished();
    }

    return result;
  }

  @Override
  public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params) {
    byte[] B1 = new byte[0];
    boolean result;
    try {
      result = false;
      if (Source.GetAlgorithm() != GetAlgorithm()) {
        result = false;
        return result;
      }

      result = true;
      B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P), null);
      if (result) {
        result = SBUtils.CompareMem(FP, 0, B1, 0, FP != null ? FP.length : 0);
      }
      else {
        result = false;
      }

      B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q), null);
      if (result) {
        result = (B1 != null ? B1.length : 0) == (FQ != null ? FQ.length : 0) && SBUtils.CompareMem(FQ, 0, B1, 0, FQ != null ? FQ.length : 0);
      }
      else {
        result = false;
      }

      B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G), null);
      if (result) {
        result = (B1 != null ? B1.length : 0) == (FG != null ? FG.length : 0) && SBUtils.CompareMem(FG, 0, B1, 0, FG != null ? FG.length : 0);
      }
      else {
        result = false;
      }

      B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_X), null);
      if (result) {
        // For X (skipped when PublicOnly is set) and Y, the comparison requires matching lengths
        // and equal bytes from offset 0.
        result = PublicOnly || ((B1 != null ? B1.length : 0) == (FX != null ? FX.length : 0) && SBUtils.CompareMem(FX, 0, B1, 0, FX != null ? FX.length : 0));
      }
      else {
        result = false;
      }

      B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y), null);
      if (result) {
        result = (B1 != null ? B1.length : 0) == (FY != null ? FY.length : 0) && SBUtils.CompareMem(FY, 0, B1, 0, FY != null ? FY.length : 0);
      }
      else {
        result = false;
      }

    }
    finally {
      // Only the last property buffer read is still held here to be released.
      byte[][] B1Ref = {B1};
      SBUtils.ReleaseArray(B1Ref);
    }

    return result;
  }

  /**
   * Unlike the other constructor this skips Reset, so the arrays start as null; the null-aware
   * length checks in the methods tolerate that.
   */
  public TElBuiltInDSACryptoKey() {
  }

  /**
   * Ignores the class argument and builds a key for the given provider.
   */
  public static TElBuiltInDSACryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider) {
    TElBuiltInDSACryptoKey result;
    result = new TElBuiltInDSACryptoKey(CryptoProvider);
    return result;
  }

  /**
   * Binds a procedure variable to the method named Create__fpcvirtualclassmethod__ on class c with
   * the listed argument types, then invokes it with CryptoProvider, so the creation method is
   * looked up on the class that was passed in.
   */
  public static TElBuiltInDSACryptoKey Create(Class<? extends TElCustomCryptoKey> c, TElCustomCryptoProvider CryptoProvider) {
    TElBuiltInDSACryptoKeyCreateProcVarType pv = new TElBuiltInDSACryptoKeyCreateProcVarType();
    ((TElBuiltInDSACryptoKeyCreateProcVarType) new TElBuiltInDSACryptoKeyCreateProcVarType(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class})).fpcDeepCopy(pv);
    return pv.invoke(CryptoProvider);
  }

  /**
   * Empty; the static initializer calls it when the class loads.
   */
  public static void fpc_init_typed_consts_helper() {
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so any throwable, checked or not, propagates unchanged
    // from methods that declare no throws clause; the return type only lets callers write "throw
    // rethrow(e)".
    throw (T) thrown;
  }

  /**
   * Wraps a method reference so that Create can call the creation method and get back a typed key.
   */
  private static final class TElBuiltInDSACryptoKeyCreateProcVarType extends FpcBaseProcVarType {
    public TElBuiltInDSACryptoKeyCreateProcVarType(Object inst, String methodName, Class[] argTypes) {
      super(inst, methodName, argTypes);
    }

    public TElBuiltInDSACryptoKeyCreateProcVarType(TMethod meth) {
      super(meth);
    }

    public TElBuiltInDSACryptoKeyCreateProcVarType() {
    }

    public final TElBuiltInDSACryptoKey invoke(TElCustomCryptoProvider CryptoProvider) {
      // Passes CryptoProvider as the single argument and casts the returned object to the key
      // type.
      return (TElBuiltInDSACryptoKey)this.invokeObjectFunc(new Object[] {CryptoProvider});
    }

  }

}
