package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject
{
  protected TElCustomCryptoKey FKeyMaterial;
  protected TSBBuiltInSymmetricCryptoMode FMode;
  protected boolean FAssociatedData;
  protected byte[] FNonce;
  // GCM state
  protected byte[] FGCMH;
  protected byte[] FAEADY;
  protected byte[] FAEADCtr0;
  protected long FAEADASize;
  protected long FAEADPSize;
  protected long FAssociatedDataSize;
  protected long FPayloadSize;
  protected int FTagSize;
  protected TSBBuiltInSymmetricCryptoOperation FOperation;
  // endian-ness of CTR counter calculation
  protected boolean FCTRLittleEndian;
  protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
  protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
  protected int FKeySize;
  protected int FBlockSize;
  protected TSBBuiltInSymmetricCipherPadding FPadding;
  protected byte[] FVector;
  protected int FBytesLeft;
  protected byte[] FTail;
  protected byte[] FPadBytes;
  protected byte[] FOID;
  protected TSBProgressEvent FOnProgress;
  /**
   * Chunk size in bytes, 64 KiB.
   */
  static int Encrypt$$153$CHUNK_SIZE = 65536;

  protected final boolean DoProgress(long Total, long Current)
  {
    boolean Cancel;

    boolean result;

    Cancel = false;
    // The handler is invoked only when one is attached; its true result means cancel, so this
    // returns false to stop processing.
    if (FOnProgress.method.code != null) {
      Cancel = FOnProgress.invoke(this, Total, Current);
    }
    if (!Cancel) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  public void SetKeyMaterial(TElCustomCryptoKey Material)
  {
    try {
      // A key size fixed before (FKeySize > 0) must be matched exactly; with 0 any key length is
      // accepted and then becomes FKeySize.
      if (FKeySize > 0) {
        if ((Material.GetValue() != null ? Material.GetValue().length : 0) != FKeySize) {
          throw new EElSymmetricCryptoError("Invalid key material");
        }
      } 
      if (!GetIsStreamCipher()) {
        if (FBlockSize > 0) {
          if ((!((Material.GetIV() != null ? Material.GetIV().length : 0) == FBlockSize))
              && (!((Material.GetIV() != null ? Material.GetIV().length : 0) == 0))) {
            throw new EElSymmetricCryptoError("Required IV not set in key material");
          }
        } 
        if ((Material.GetIV() != null ? Material.GetIV().length : 0) == 0) {
          // modes with ordinals 0, 1, 5 and 6 may go without an IV
          int ModeOrdinal = FMode.fpcOrdinal();
          // IV length 0 is only accepted for mode ordinals 0, 1, 5 and 6; every other block mode
          // needs an IV of exactly FBlockSize bytes.
          if ((ModeOrdinal >= 2) && (ModeOrdinal != 5) && (ModeOrdinal != 6)) {
            throw new EElSymmetricCryptoError("Required IV not set in key material");
          }
        }
      }
      FKeyMaterial = Material;
      if (!GetIsStreamCipher()) {
        if ((Material.GetIV() != null ? Material.GetIV().length : 0) > 0) {
          // A non-empty IV overrides FBlockSize, so later padding and block sizes follow the IV
          // length.
          FBlockSize = Material.GetIV() != null ? Material.GetIV().length : 0;
        }
      }
      if ((Material.GetValue() != null ? Material.GetValue().length : 0) > 0) {
        FKeySize = Material.GetValue() != null ? Material.GetValue().length : 0;
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public final void SetAssociatedData(boolean Value)
  {
    try {
      int OldSize;
      int NewSize;
      int NumBlocks;
      // only modes with ordinals 5 and 6 take associated data
      if ((FMode.fpcOrdinal() != 6) && (FMode.fpcOrdinal() != 5)) {
        throw new EElBuiltInCryptoProviderError("Invalid cipher mode of operation");
      }
      // Only the switch from true to false does work; false to true is rejected, and setting the
      // same value again is a no-op.
      if (!FAssociatedData || Value) {
        if (!FAssociatedData && Value) {
          throw new EElBuiltInCryptoProviderError("Invalid property value");
        }
        return;
      }
      // leaving the associated data: flush the zero-padded tail
      if ((FTail != null ? FTail.length : 0) > 0) {
        // Encryption zero-pads the pending tail to one whole block, e.g. 5 bytes with a 16-byte
        // block get 11 zero bytes, and passes it through the encrypt function before data
        // processing continues.
        if (FOperation.fpcOrdinal() == 1) {
          OldSize = FTail != null ? FTail.length : 0;
          FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
          for (int i = OldSize; i <= FBlockSize - 1; i++) {
            FTail[i] = 0;
          }
          FInternalEncryptFunction.invoke(FTail, 0, new byte [] []{FTail}, 0, FBlockSize);
          FTail = new byte []{};
        } else if (FOperation.fpcOrdinal() == 2) {
          OldSize = FTail != null ? FTail.length : 0;
          NewSize = FTail != null ? FTail.length : 0;
          // Rounds the tail up to whole blocks, e.g. 20 bytes with FBlockSize 16 give 2 blocks, so
          // NewSize is 32.
          NumBlocks = (NewSize + FBlockSize - 1) / FBlockSize;
          NewSize = NumBlocks * FBlockSize;
          FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[NewSize], false, true);
          for (int i = OldSize; i <= NewSize - 1; i++) {
            FTail[i] = 0;
          }
          FInternalDecryptFunction.invoke(FTail, 0, new byte [] []{FTail}, 0, NewSize);
          FTail = new byte []{};
        }
      }
      // Cleared only after any tail has been flushed, so a failure in the processing function
      // leaves the flag set.
      FAssociatedData = false;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  ///Returns the Size bytes of Block that start at BlockIndex, padded as FPadding requires
  ///
  ///Block - the data to be padded.
  ///
  ///
  ///Size - the initial size of the data.
  protected final byte[] AddPadding(byte[] Block, int BlockIndex, int Size)
  {
    try {
      byte[] result = new byte[0];
      // Size must be strictly below FBlockSize: callers pass only the incomplete last piece of the
      // data.
      if (FBlockSize <= Size) {
        throw new EElSymmetricCryptoError("Internal error");
      }
      if (FPadding.fpcOrdinal() == 1) {
        // fill up to the block size with bytes holding the pad length
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[FBlockSize], false, true);
        SBUtils.Move(Block, BlockIndex, result, 0, Size);
        for (int i = Size; i <= FBlockSize - 1; i++) {
          // Each pad byte holds the pad length, e.g. Size 13 with FBlockSize 16 gives three bytes
          // of value 3; a full block is never produced here because Size < FBlockSize.
          result[i] = (byte)((FBlockSize - Size) & 0xFF);
        }
      } else {
        if (FPadding.fpcOrdinal() == 0) {
          // Padding ordinal 0 returns the bytes unchanged, with no padding added.
          result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true);
          if (Size > 0) {
            SBUtils.Move(Block, BlockIndex, result, 0, Size);
          }
        } else {
          throw new EElSymmetricCryptoError("Internal error");
        }
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  ///Estimates output size depending on padding, direction, and encryption type
  ///
  ///InputSize - size of the input stream
  ///
  ///
  ///Encrypt - whether we have encryption or decryption
  ///
  ///
  ///the estimated size of the output stream
  protected final int EstimatedOutputSize(int InputSize, boolean Encrypt)
  {
    try {
      int result;
      if (GetIsStreamCipher()) {
        result = InputSize;
      } else if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4)) {
        result = InputSize;
      } else {
        if (!Encrypt) {
          if (FPadding.fpcOrdinal() == 0) {
            result = InputSize;
          } else if (FPadding.fpcOrdinal() == 1) {
            result = InputSize;
          } else {
            throw new EElSymmetricCryptoError("Internal exception");
          }
        } else {
          if (FPadding.fpcOrdinal() == 0) {
            result = InputSize;
          } else if (FPadding.fpcOrdinal() == 1) {
            // Always adds between 1 and FBlockSize bytes, e.g. 32 bytes with block 16 give 48, 30
            // give 32; decryption estimates stay at InputSize because the pad is only removed
            // later.
            result = InputSize + FBlockSize - InputSize % FBlockSize;
          } else {
            throw new EElSymmetricCryptoError("Internal exception");
          }
        }
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  ///Sets the nonce; a copy of V is kept
  public final void SetNonce(byte[] V)
  {
    // Later changes to the caller's array do not affect the stored nonce.
    FNonce = SBUtils.CloneArray(V);
  }

  ///Converts a byte array to two dwords/uint32_t/32bit values (little-endian)
  ///the 8byte/64bit array provided
  protected final void BlockToUInts8(byte[] Buf, int[] B0, int[] B1)
  {
    B0[0] = (Buf[3] & 0xFF);
    B0[0] = B0[0] << 8;
    B0[0] |= (Buf[2] & 0xFF);
    B0[0] = B0[0] << 8;
    B0[0] |= (Buf[1] & 0xFF);
    B0[0] = B0[0] << 8;
    B0[0] |= (Buf[0] & 0xFF);
    B1[0] = (Buf[7] & 0xFF);
    B1[0] = B1[0] << 8;
    B1[0] |= (Buf[6] & 0xFF);
    B1[0] = B1[0] << 8;
    B1[0] |= (Buf[5] & 0xFF);
    B1[0] = B1[0] << 8;
    B1[0] |= (Buf[4] & 0xFF);
  }

  ///Converts a byte array to four dwords/uint32_t/32bit values (little-endian)
  ///the 16byte/128bit array provided
  protected final void BlockToUints16(byte[] Buf, int[] B0, int[] B1, int[] B2, int[] B3)
  {
    B0[0] = (Buf[3] & 0xFF);
    B0[0] = B0[0] << 8;
    B0[0] |= (Buf[2] & 0xFF);
    B0[0] = B0[0] << 8;
    B0[0] |= (Buf[1] & 0xFF);
    B0[0] = B0[0] << 8;
    B0[0] |= (Buf[0] & 0xFF);
    B1[0] = (Buf[7] & 0xFF);
    B1[0] = B1[0] << 8;
    B1[0] |= (Buf[6] & 0xFF);
    B1[0] = B1[0] << 8;
    B1[0] |= (Buf[5] & 0xFF);
    B1[0] = B1[0] << 8;
    B1[0] |= (Buf[4] & 0xFF);
    B2[0] = (Buf[11] & 0xFF);
    B2[0] = B2[0] << 8;
    B2[0] |= (Buf[10] & 0xFF);
    B2[0] = B2[0] << 8;
    B2[0] |= (Buf[9] & 0xFF);
    B2[0] = B2[0] << 8;
    B2[0] |= (Buf[8] & 0xFF);
    B3[0] = (Buf[15] & 0xFF);
    B3[0] = B3[0] << 8;
    B3[0] |= (Buf[14] & 0xFF);
    B3[0] = B3[0] << 8;
    B3[0] |= (Buf[13] & 0xFF);
    B3[0] = B3[0] << 8;
    B3[0] |= (Buf[12] & 0xFF);
  }

  ///Converts two uints into a byte buffer of size 8
  protected final void UIntsToBlock8(int B0, int B1, byte[] Buf)
  {
    Buf[0] = (byte) (B0 & 0xFF);
    Buf[1] = (byte) ((B0 >> 8) & 0xFF);
    Buf[2] = (byte) ((B0 >> 16) & 0xFF);
    Buf[3] = (byte) ((B0 >> 24) & 0xFF);
    Buf[4] = (byte) (B1 & 0xFF);
    Buf[5] = (byte) ((B1 >> 8) & 0xFF);
    Buf[6] = (byte) ((B1 >> 16) & 0xFF);
    Buf[7] = (byte) ((B1 >> 24) & 0xFF);
  }

  ///Converts four uints into a byte buffer of size 16
  protected final void UIntsToBlock16(int B0, int B1, int B2, int B3, byte[] Buf)
  {
    Buf[0] = (byte) (B0 & 0xFF);
    Buf[1] = (byte) ((B0 >> 8) & 0xFF);
    Buf[2] = (byte) ((B0 >> 16) & 0xFF);
    Buf[3] = (byte) ((B0 >> 24) & 0xFF);
    Buf[4] = (byte) (B1 & 0xFF);
    Buf[5] = (byte) ((B1 >> 8) & 0xFF);
    Buf[6] = (byte) ((B1 >> 16) & 0xFF);
    Buf[7] = (byte) ((B1 >> 24) & 0xFF);
    Buf[8] = (byte) (B2 & 0xFF);
    Buf[9] = (byte) ((B2 >> 8) & 0xFF);
    Buf[10] = (byte) ((B2 >> 16) & 0xFF);
    Buf[11] = (byte) ((B2 >> 24) & 0xFF);
    Buf[12] = (byte) (B3 & 0xFF);
    Buf[13] = (byte) ((B3 >> 8) & 0xFF);
    Buf[14] = (byte) ((B3 >> 16) & 0xFF);
    Buf[15] = (byte) ((B3 >> 24) & 0xFF);
  }

  ///Increments a CTR counter held in a 64-bit block;
  ///the block bytes are counted big-endian unless FCTRLittleEndian is set,
  ///in which case C0 is the low and C1 the high part of the counter
  protected final void IncrementCounter8(int[] C0, int[] C1)
  {
    byte[] Buf = new byte[0];
    if (!FCTRLittleEndian) {
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[8], false, true);
      UIntsToBlock8(C0[0], C1[0], Buf);
      // Walks from the last byte backwards so the block is counted big-endian; a 0xFF byte becomes
      // 0 and carries into the byte before it, e.g. ...00 FF becomes ...01 00.
      for (int i = 7; i >= 0; i--) {
        if ((Buf[i] & 0xFF) != 0xFF) {
          Buf[i] = (byte) (((Buf[i] & 0xFF) + 1) & 0xFF);
          break;
        } else {
          Buf[i] = 0;
        }
      }
      // Repacks the bytes into C0 and C1 with the same little-endian word layout they were
      // unpacked with, so only the counter value changes.
      BlockToUInts8(Buf, C0, C1);
      byte[][] Binding = new byte [][]{Buf};
      // The temporary buffer is released through a holder array so ReleaseArray can replace the
      // reference.
      SBUtils.ReleaseArray(Binding);
      Buf = Binding[0];
    } else {
      // C0 at 0xFFFFFFFF carries into C1
      if ((C0[0] ^ 0x80000000) >= 0x7FFFFFFF) {
        C0[0] = 0;
        C1[0]++;
      } else {
        C0[0]++;
      }
    }
  }

  ///Increments a CTR counter held in a 128-bit block;
  ///the block bytes are counted big-endian unless FCTRLittleEndian is set,
  ///in which case C0 is the lowest and C3 the highest part of the counter
  protected final void IncrementCounter16(int[] C0, int[] C1, int[] C2, int[] C3)
  {
    byte[] Buf = new byte[0];
    if (!FCTRLittleEndian) {
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
      UIntsToBlock16(C0[0], C1[0], C2[0], C3[0], Buf);
      // Same big-endian byte carry as IncrementCounter8, over 16 bytes.
      for (int i = 15; i >= 0; i--) {
        if ((Buf[i] & 0xFF) != 0xFF) {
          Buf[i] = (byte) (((Buf[i] & 0xFF) + 1) & 0xFF);
          break;
        } else {
          Buf[i] = 0;
        }
      }
      BlockToUints16(Buf, C0, C1, C2, C3);
      byte[][] Binding = new byte [][]{Buf};
      SBUtils.ReleaseArray(Binding);
      Buf = Binding[0];
    } else {
      // Java int overflow wraps to 0, so a word that reaches 0 after the increment has carried
      // into the next higher word; a counter that is all ones wraps to all zeros.
      C0[0]++;
      if (C0[0] == 0) {
        C1[0]++;
        if (C1[0] == 0) {
          C2[0]++;
          if (C2[0] == 0) {
            C3[0]++;
          }
        }
      }
    }
  }

  ///Encrypts a 64-bit block held in B0 and B1 in place;
  ///does nothing here, ciphers with 64-bit blocks override it
  protected void EncryptBlock8(int[] B0, int[] B1)
  {
  }

  ///Encrypts a 128-bit block held in B0..B3 in place;
  ///does nothing here, ciphers with 128-bit blocks override it
  protected void EncryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
  {
  }

  ///Decrypts a 64-bit block held in B0 and B1 in place;
  ///does nothing here, ciphers with 64-bit blocks override it
  protected void DecryptBlock8(int[] B0, int[] B1)
  {
  }

  ///Decrypts a 128-bit block held in B0..B3 in place;
  ///does nothing here, ciphers with 128-bit blocks override it
  protected void DecryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
  {
  }

  ///Encrypts a single block
  ///
  ///Src - the source array
  ///
  ///
  ///Dest - the destination array
  protected final void EncryptBlockArr(byte[] Src, byte[][] Dest)
  {
    int[] B0 = new int[1];
    int[] B1 = new int[1];
    int[] B2 = new int[1];
    int[] B3 = new int[1];
    // Only 8- and 16-byte blocks are handled; with any other block size Dest is left untouched.
    if (GetBlockSize() == 8) {
      BlockToUInts8(Src, B0, B1);
      EncryptBlock8(B0, B1);
      // Dest is a one-element holder so the result can be written into the caller's array; Src and
      // Dest[0] may be the same array because Src is fully read first.
      UIntsToBlock8(B0[0], B1[0], Dest[0]);
    } else {
      if (GetBlockSize() == 16) {
        BlockToUints16(Src, B0, B1, B2, B3);
        EncryptBlock16(B0, B1, B2, B3);
        UIntsToBlock16(B0[0], B1[0], B2[0], B3[0], Dest[0]);
      }
    }
  }

  ///Decrypts a single block
  ///
  ///Src - the source array
  ///
  ///
  ///Dest - the destination array
  protected final void DecryptBlockArr(byte[] Src, byte[][] Dest)
  {
    int[] B0 = new int[1];
    int[] B1 = new int[1];
    int[] B2 = new int[1];
    int[] B3 = new int[1];
    // Same 8- or 16-byte dispatch as EncryptBlockArr; other sizes leave Dest untouched.
    if (GetBlockSize() == 8) {
      BlockToUInts8(Src, B0, B1);
      DecryptBlock8(B0, B1);
      UIntsToBlock8(B0[0], B1[0], Dest[0]);
    } else {
      if (GetBlockSize() == 16) {
        BlockToUints16(Src, B0, B1, B2, B3);
        DecryptBlock16(B0, B1, B2, B3);
        UIntsToBlock16(B0[0], B1[0], B2[0], B3[0], Dest[0]);
      }
    }
  }

  static {
    fpc_init_typed_consts_helper();
  }
}
