package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject 
{
  protected TElCustomCryptoKey FKeyMaterial;
  protected TSBBuiltInSymmetricCryptoMode FMode;
  protected boolean FAssociatedData;
  protected byte[] FNonce;
  // AEAD stuff: GHASH key
  protected byte[] FGCMH;
  // AEAD stuff: running authentication value
  protected byte[] FAEADY;
  // AEAD stuff: initial counter block
  protected byte[] FAEADCtr0;
  protected long FAEADASize;
  protected long FAEADPSize;
  protected long FAssociatedDataSize;
  protected long FPayloadSize;
  protected int FTagSize;
  protected TSBBuiltInSymmetricCryptoOperation FOperation;
  protected boolean FCTRLittleEndian;
  // internal encryption function
  protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();
  // internal decryption function
  protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();
  // cipher key size
  protected int FKeySize;
  // cipher block size
  protected int FBlockSize;
  protected TSBBuiltInSymmetricCipherPadding FPadding;
  // initialization vector
  protected byte[] FVector;
  // tail (bytes not processed)
  protected byte[] FTail;
  // last decrypted block, kept back until finalization because it holds the padding
  protected byte[] FPadBytes;

  /**
    Occurs when the component performs some lengthy operation, such as data processing.
   **/
  protected TSBProgressEvent FOnProgress = new TSBProgressEvent();

  // Completes decryption: writes out the remaining data and, in the authenticated modes, checks the tag
  // (OutSize is set to -1 on a tag mismatch). An empty output buffer only queries the required size.
  public void FinalizeDecryption(byte[][] OutBuffer, int OutIndex, int[] OutSize)
  {
    try
    {
      byte[] Block = new byte[0]; int i = 0; byte[] Tag = new byte[0]; int j = 0; int PartSize = 0; byte[] OutArr = new byte[0];
      try
      {
        if (!GetIsStreamCipher())
        {
          switch (FMode.fpcOrdinal()) { default: 
            if ((FTail == null ? 0 : FTail.length) > 0 && (FPadding.fpcOrdinal() != 0 || FMode.fpcOrdinal() == 2 || FMode.fpcOrdinal() == 1))
              throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
            if (FPadding.fpcOrdinal() != 0)
            {
              // An empty FPadBytes means no block was held back, so there is nothing to emit.
              if ((FPadBytes == null ? 0 : FPadBytes.length) <= 0)
                OutSize[0] = 0;
              else 
              {
                if (FPadding.fpcOrdinal() != 0)
                {
                  if (FPadding.fpcOrdinal() == 1)
                  {
                    // the last byte holds the padding length
                    i = FBlockSize - (FPadBytes[FBlockSize - 1] & 255);
                  }
                  else 
                    throw new EElSymmetricCryptoError("Internal exception");
                }
                else 
                {
                  i = FBlockSize;
                }
                // The padding length must be between 0 and the block size.
                if (i < 0 || FBlockSize < i)
                  throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
                // An empty output buffer or a zero OutSize is a size query and returns without
                // consuming FPadBytes. The reported size is at least 1 even when the real result
                // is 0.
                if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) == 0 || OutSize[0] == 0)
                {
                  if (i != 0)
                    OutSize[0] = i;
                  else 
                    OutSize[0] = 1;
                  return;
                }
                else 
                {
                  if (OutSize[0] < i)
                    throw new EElSymmetricCryptoError("Buffer too small");
                  OutSize[0] = i;
                  SBUtils.Move(FPadBytes, 0, OutBuffer[0], OutIndex, i);
                  // The held-back block is cleared only after it has been copied, so a failed call
                  // can be retried.
                  FPadBytes = new byte[0];
                }
              }
            }
            else 
            {
              // Without padding, only leftover tail bytes can remain; here the tail is
              // zero-extended to a full block before being decrypted.
              if ((FTail == null ? 0 : FTail.length) <= 0)
                OutSize[0] = 0;
              else 
              {
                if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) == 0 || OutSize[0] == 0)
                {
                  OutSize[0] = FTail == null ? 0 : FTail.length;
                  return;
                }
                else 
                {
                  if ((FTail == null ? 0 : FTail.length) > OutSize[0])
                    throw new EElSymmetricCryptoError("Buffer too small");
                  OutSize[0] = FTail == null ? 0 : FTail.length;
                  // Growing FTail to a full block zero-fills the added bytes, and only the
                  // original OutSize bytes are copied out.
                  FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
                  Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
                  {
                    byte[][] blockRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(blockRef, 0);
                    blockRef[0] = Block;
                    FInternalDecryptFunction.invoke(FTail, 0, blockRef, 0, FBlockSize);
                    Block = blockRef[0];
                  };
                  SBUtils.Move(Block, 0, OutBuffer[0], OutIndex, OutSize[0]);
                }
              }
            }
            // The session is marked finished only on the non-authenticated block path. The other
            // branches leave FOperation unchanged.
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
            break;
          case 6: 
            // The last FTagSize bytes of FTail are the received tag; everything before them is
            // ciphertext still to be decrypted.
            PartSize = (FTail == null ? 0 : FTail.length) - FTagSize;
            // This is a size query, as in the padded case, and it reports at least 1.
            if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) == 0 || OutSize[0] == 0)
            {
              if (PartSize != 0)
                OutSize[0] = PartSize;
              else 
                OutSize[0] = 1;
            }
            else 
            {
              Tag = (byte[])system.fpc_setlength_dynarr_generic(Tag, new byte[FTagSize], false, true);
              Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
              SBUtils.Move(FTail, PartSize, Tag, 0, FTagSize);
              // zero-pad the ciphertext to whole blocks
              i = (PartSize + FBlockSize - 1) / FBlockSize * FBlockSize;
              FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[i], false, true);
              for (j = PartSize; j <= i - 1; j++)
              {
                FTail[j] = 0;
              }
              OutArr = (byte[])system.fpc_setlength_dynarr_generic(OutArr, new byte[i], false, true);
              {
                byte[][] outRef = new byte[1][];
                system.fpc_initialize_array_dynarr(outRef, 0);
                outRef[0] = OutArr;
                FInternalDecryptFunction.invoke(FTail, 0, outRef, 0, i);
                OutArr = outRef[0];
              };
              // lengths of the associated data and the ciphertext in bits
              FAEADASize <<= 3;
              // FAEADPSize counted the tag bytes as payload, so they are subtracted before
              // converting to bits. Example: 40 bytes received with a 16-byte tag gives (40 - 16)
              // << 3 = 192 bits.
              FAEADPSize = (FAEADPSize - FTagSize) << 3;
              // The length block holds the associated data length and then the ciphertext length,
              // each as a 64-bit big-endian bit count, and is folded into the running GHASH value
              // last.
              Block[0] = (byte)((int)(FAEADASize >>> 56) & 255);
              Block[1] = (byte)((int)((FAEADASize >>> 48) & 255) & 255);
              Block[2] = (byte)((int)((FAEADASize >>> 40) & 255) & 255);
              Block[3] = (byte)((int)((FAEADASize >>> 32) & 255) & 255);
              Block[4] = (byte)((int)((FAEADASize >>> 24) & 255) & 255);
              Block[5] = (byte)((int)((FAEADASize >>> 16) & 255) & 255);
              Block[6] = (byte)((int)((FAEADASize >>> 8) & 255) & 255);
              Block[7] = (byte)((int)(FAEADASize & 255) & 255);
              Block[8] = (byte)((int)(FAEADPSize >>> 56) & 255);
              Block[9] = (byte)((int)((FAEADPSize >>> 48) & 255) & 255);
              Block[10] = (byte)((int)((FAEADPSize >>> 40) & 255) & 255);
              Block[11] = (byte)((int)((FAEADPSize >>> 32) & 255) & 255);
              Block[12] = (byte)((int)((FAEADPSize >>> 24) & 255) & 255);
              Block[13] = (byte)((int)((FAEADPSize >>> 16) & 255) & 255);
              Block[14] = (byte)((int)((FAEADPSize >>> 8) & 255) & 255);
              Block[15] = (byte)((int)(FAEADPSize & 255) & 255);
              {
                byte[][] yRef = new byte[1][];
                system.fpc_initialize_array_dynarr(yRef, 0);
                yRef[0] = FAEADY;
                SBCryptoProvBuiltInSym.GHASH(FAEADY, Block, FGCMH, yRef);
                FAEADY = yRef[0];
              };
              {
                byte[][] blockRef = new byte[1][];
                system.fpc_initialize_array_dynarr(blockRef, 0);
                blockRef[0] = Block;
                // The tag is the GHASH result XORed with the encryption of the initial counter
                // block.
                EncryptBlockArr(FAEADCtr0, blockRef);
                Block = blockRef[0];
              };
              for (j = 0; j <= 15; j++)
              {
                FAEADY[j] = (byte)((FAEADY[j] & 255) ^ (Block[j] & 255));
              }
              // Only the first FTagSize bytes are compared, so truncated tags are accepted. On a
              // mismatch no plaintext is copied out and OutSize is -1.
              if (!SBUtils.CompareMem(FAEADY, 0, Tag, 0, FTagSize))
              {
                OutSize[0] = -1;
                return;
              }
              SBUtils.Move(OutArr, 0, OutBuffer[0], OutIndex, PartSize);
              OutSize[0] = PartSize;
            }
            break;
          case 5: 
            PartSize = (FTail == null ? 0 : FTail.length) - FTagSize;
            if ((OutBuffer[0] == null ? 0 : OutBuffer[0].length) == 0 || OutSize[0] == 0)
            {
              if (PartSize != 0)
                OutSize[0] = PartSize;
              else 
                OutSize[0] = 1;
            }
            else 
            {
              // The sizes declared beforehand must match the amounts actually processed, and the
              // payload count includes the tag. Any difference is reported as an authentication
              // failure (-1) before anything is decrypted.
              if (FAssociatedDataSize != FAEADASize || FPayloadSize + FTagSize != FAEADPSize)
              {
                OutSize[0] = -1;
              }
              else 
              {
                Tag = (byte[])system.fpc_setlength_dynarr_generic(Tag, new byte[FTagSize], false, true);
                Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
                SBUtils.Move(FTail, PartSize, Tag, 0, FTagSize);
                // i is the length covered by whole blocks. Example: PartSize 37 with 16-byte
                // blocks gives i = 32, which leaves 5 bytes for the partial-block step below.
                i = PartSize - (PartSize % FBlockSize);
                OutArr = (byte[])system.fpc_setlength_dynarr_generic(OutArr, new byte[PartSize], false, true);
                {
                  byte[][] outRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(outRef, 0);
                  outRef[0] = OutArr;
                  FInternalDecryptFunction.invoke(FTail, 0, outRef, 0, i);
                  OutArr = outRef[0];
                };
                // the incomplete last block is processed here
                if (PartSize % FBlockSize > 0)
                {
                  {
                    byte[][] blockRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(blockRef, 0);
                    blockRef[0] = Block;
                    // The keystream for the partial block comes from encrypting the current
                    // FVector, which is the next counter value.
                    EncryptBlockArr(FVector, blockRef);
                    Block = blockRef[0];
                  };
                  for (j = 0; j <= PartSize % FBlockSize - 1; j++)
                  {
                    OutArr[i + j] = (byte)((Block[j] & 255) ^ (FTail[i + j] & 255));
                    // The decrypted byte is XORed into the running MAC value, so the MAC covers
                    // the plaintext.
                    Block[j] = (byte)((OutArr[i + j] & 255) ^ (FAEADY[j] & 255));
                  }
                  // The bytes past the partial data keep the running MAC value unchanged before
                  // the final MAC block encryption.
                  for (j = PartSize % FBlockSize; j <= FBlockSize - 1; j++)
                  {
                    Block[j] = (byte)(FAEADY[j] & 255);
                  }
                  {
                    byte[][] yRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(yRef, 0);
                    yRef[0] = FAEADY;
                    EncryptBlockArr(Block, yRef);
                    FAEADY = yRef[0];
                  };
                }
                {
                  byte[][] blockRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(blockRef, 0);
                  blockRef[0] = Block;
                  EncryptBlockArr(FAEADCtr0, blockRef);
                  Block = blockRef[0];
                };
                for (j = 0; j <= FBlockSize - 1; j++)
                {
                  FAEADY[j] = (byte)((FAEADY[j] & 255) ^ (Block[j] & 255));
                }
                if (!SBUtils.CompareMem(FAEADY, 0, Tag, 0, FTagSize))
                {
                  OutSize[0] = -1;
                  return;
                }
                SBUtils.Move(OutArr, 0, OutBuffer[0], OutIndex, PartSize);
                OutSize[0] = PartSize;
              }
            }
            break;
          case 3: 
          case 4: 
            // Modes 3 and 4 produce no final output and only drop any leftover tail.
            FTail = new byte[0];
            OutSize[0] = 0;
            break;
          } /*case*/
        }
        else 
        {
          // Stream ciphers have emitted everything already, so finalization adds no bytes.
          OutSize[0] = 0;
        }
      }
      finally
      {
        // The temporary buffers are released even if an exception was thrown, because they can
        // hold plaintext, tag or keystream.
        byte[][] blockRef = new byte[1][];
        system.fpc_initialize_array_dynarr(blockRef, 0);
        blockRef[0] = Block;
        SBUtils.ReleaseArray(blockRef);
        Block = blockRef[0];
        byte[][] tagRef = new byte[1][];
        system.fpc_initialize_array_dynarr(tagRef, 0);
        tagRef[0] = Tag;
        SBUtils.ReleaseArray(tagRef);
        Tag = tagRef[0];
        byte[][] outRef = new byte[1][];
        system.fpc_initialize_array_dynarr(outRef, 0);
        outRef[0] = OutArr;
        SBUtils.ReleaseArray(outRef);
        OutArr = outRef[0];
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$(undeclared$);
    }
  }

  /**
    Key material used by the cipher.
   **/
  public TElCustomCryptoKey GetKeyMaterial()
  {
    TElCustomCryptoKey result = FKeyMaterial;
    return result;
  }

  /**
    Indicates whether the following encryption (decryption) calls process associated data.
   **/
  public boolean GetAssociatedData()
  {
    boolean result = FAssociatedData;
    return result;
  }

  /**
    Total associated data size for this encryption or decryption session.
   **/
  public long GetAssociatedDataSize()
  {
    long result = FAssociatedDataSize;
    return result;
  }

  public void SetAssociatedDataSize(long __fpc_newval__)
  {
    FAssociatedDataSize = __fpc_newval__;
  }

  /**
    Exact payload size, used by authenticated encryption modes.
   **/
  public long GetPayloadSize()
  {
    long result = FPayloadSize;
    return result;
  }

  public void SetPayloadSize(long __fpc_newval__)
  {
    FPayloadSize = __fpc_newval__;
  }

  /**
    Nonce used to initialize the cipher.
   **/
  public byte[] GetNonce()
  {
    // This returns the stored array itself, not a copy, so changes made by the caller affect
    // FNonce.
    byte[] result = new byte[0];
    result = FNonce;
    return result;
  }

  /**
    Size of authentication tag for modes with tag support.
   **/
  public int GetTagSize()
  {
    int result = FTagSize;
    return result;
  }

  public void SetTagSize(int __fpc_newval__)
  {
    FTagSize = __fpc_newval__;
  }

  /**
    Cipher mode.
   **/
  public TSBBuiltInSymmetricCryptoMode GetMode()
  {
    TSBBuiltInSymmetricCryptoMode result = FMode;
    return result;
  }

  /**
    Block size used by the current cipher/mode, in bytes.
   **/
  public int GetBlockSize()
  {
    int result = FBlockSize;
    return result;
  }

  /**
    Cipher key size.
   **/
  public int GetKeySize()
  {
    int result = FKeySize;
    return result;
  }

  public TSBBuiltInSymmetricCipherPadding GetPadding()
  {
    TSBBuiltInSymmetricCipherPadding result = FPadding;
    return result;
  }

  public void SetPadding(TSBBuiltInSymmetricCipherPadding __fpc_newval__)
  {
    FPadding = __fpc_newval__;
  }

  /**
    Indicates little endian counter increment mode of operation.
   **/
  public boolean GetCTRLittleEndian()
  {
    boolean result = FCTRLittleEndian;
    return result;
  }

  public void SetCTRLittleEndian(boolean __fpc_newval__)
  {
    FCTRLittleEndian = __fpc_newval__;
  }

  /**
    Progress event handler.
   **/
  public TSBProgressEvent GetOnProgress()
  {
    TSBProgressEvent result = new TSBProgressEvent();
    // The handler is copied in both directions, so callers never share the internal FOnProgress
    // instance.
    FOnProgress.fpcDeepCopy(result);
    return result;
  }

  public void SetOnProgress(TSBProgressEvent __fpc_newval__)
  {
    __fpc_newval__.fpcDeepCopy(FOnProgress);
  }

  // Dispatches to the virtual class method implemented by the given class
  protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
  {
    __fpc_virtualclassmethod_pv_t206 pv = new __fpc_virtualclassmethod_pv_t206();
    Class[] argTypes = new Class[2];
    argTypes[0] = Class.class;
    argTypes[1] = int.class;
    new __fpc_virtualclassmethod_pv_t206(c, "IsAlgorithmSupported__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
    boolean result = pv.invoke(AlgID);
    return result;
  }

  public TElBuiltInSymmetricCrypto()
  {
  }

  private static final class __fpc_virtualclassmethod_pv_t206 extends FpcBaseProcVarType
  {
    public __fpc_virtualclassmethod_pv_t206(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes);}
    public __fpc_virtualclassmethod_pv_t206(TMethod meth) { super(meth);}
    public __fpc_virtualclassmethod_pv_t206() { super();}
    public final boolean invoke(int AlgID)
    {
      Object[] os = new Object[1]; os[0] = AlgID;
      boolean result = (Boolean)invokeObjectFunc(os);
      return result;
    }
  };


}
