package ObnoRix.Base;

import org.freepascal.rtl.TObject ;
import org.freepascal.rtl.system ;
import java.io.InputStream ;
import java.io.OutputStream ;
import org.freepascal.rtl.FpcBaseProcVarType ;
import org.freepascal.rtl.TMethod ;

/**
 * Base cipher class; its static factory and query methods look up same-named class methods on the
 * class they are given, and its constructors taking an algorithm id or OID always raise an
 * unsupported-algorithm error, so a working cipher needs a subclass that supplies the block
 * transforms.
 */
public class TElBuiltInSymmetricCrypto extends TObject
{


  /**
   * Key and IV source accepted by SetKeyMaterial; each Initialize call moves its IV bytes into
   * FVector again, so every encryption or decryption restarts from this IV rather than from the
   * last chaining value.
   */
  protected TElCustomCryptoKey FKeyMaterial;

  /**
   * Mode of operation; the code branches on its ordinal: 0 default, 1 ECB and 2 CBC (as the inline
   * comments label them), 3 counter, 4 full-block cipher feedback, 5 CCM and 6 GCM.
   */
  protected TSBBuiltInSymmetricCryptoMode FMode;

  /**
   * True while GCM or CCM is taking associated data instead of payload; InitializeGCM always sets
   * it, InitializeCCM sets it only when FAssociatedDataSize is positive, and SetAssociatedData
   * only lets it go from true to false.
   */
  protected boolean FAssociatedData;

  /**
   * Nonce read by InitializeGCM and InitializeCCM; CCM accepts 7 to 13 bytes, GCM uses a 12-byte
   * nonce directly and hashes any other length into the starting counter.
   */
  protected byte[] FNonce;

  // GCM state
  protected byte[] FGCMH;

  /**
   * Running authentication value: the GHASH accumulator in GCM, keyed by FGCMH (the encryption of
   * a zero block), or the CBC-MAC chain value in CCM; finalization XORs it with the encrypted
   * FAEADCtr0 to form the tag.
   */
  protected byte[] FAEADY;

  /**
   * Initial counter block (J0 in GCM, Ctr0 in CCM) whose encryption masks the tag; payload
   * counters start at its successor, which the initializers store in FVector.
   */
  protected byte[] FAEADCtr0;

  /**
   * Associated-data bytes counted by EncryptUpdate and DecryptUpdate; the GCM finalizers multiply
   * it by 8 in place for the length block, so its value is in bits after finalization.
   */
  protected long FAEADASize;

  /**
   * Payload bytes counted by the update methods; on decryption the count also includes the
   * trailing tag bytes, which FinalizeDecryption subtracts before use.
   */
  protected long FAEADPSize;

  /**
   * Declared associated-data length for CCM; it must be set before initialization because
   * InitializeCCM encodes it into the length prefix, and the finalizers compare it with
   * FAEADASize.
   */
  protected long FAssociatedDataSize;

  /**
   * Declared payload length for CCM; InitializeCCM writes it into block B0 and the finalizers
   * compare it with the bytes actually processed.
   */
  protected long FPayloadSize;

  /**
   * Tag length in bytes: FinalizeEncryption writes this many tag bytes after the data and
   * FinalizeDecryption splits this many off the end of the buffered input; CCM accepts only sizes
   * in a fixed set.
   */
  protected int FTagSize;

  /**
   * Current operation; the Initialize methods set it to encryption or decryption and most finalize
   * paths reset it to coNone; SetAssociatedData uses its ordinal to choose which routine flushes
   * the held associated data.
   */
  protected TSBBuiltInSymmetricCryptoOperation FOperation;

  // endian-ness of CTR counter calculation
  protected boolean FCTRLittleEndian;

  // internal encryption function
  protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction();

  // internal decryption function
  protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction();

  /**
   * Required key length in bytes; 0 accepts any length, and SetKeyMaterial replaces it with the
   * length of every non-empty key it accepts.
   */
  protected int FKeySize;

  /**
   * Block size in bytes; the constructor sets 0 for block ciphers and 1 for stream ciphers, and
   * SetKeyMaterial takes it from any non-empty IV, which is what later selects the 8-byte or
   * 16-byte routines.
   */
  protected int FBlockSize;

  /**
   * Padding scheme: ordinal 0 adds none, ordinal 1 fills the last block with bytes holding the pad
   * length; other ordinals raise an internal error where padding is added or removed.
   */
  protected TSBBuiltInSymmetricCipherPadding FPadding;

  /**
   * Working chaining state: the CBC chain block, the CTR, GCM or CCM counter block, or the CFB
   * register holding leftover keystream; each routine writes its updated value back so the next
   * call continues the same stream.
   */
  protected byte[] FVector;

  /**
   * Count of unused keystream bytes, kept in FTail for counter mode and at the front of FVector
   * for cipher feedback; a value equal to FBlockSize means none are held, and the initializers
   * reset it to that for modes 3 and 4.
   */
  protected int FBytesLeft;

  /**
   * Bytes held between calls: the partial input block in buffered encryption and ECB or CBC
   * decryption, all buffered input in GCM and CCM decryption, the CCM associated-data length
   * prefix, or the last keystream block in counter mode.
   */
  protected byte[] FTail;

  /**
   * With padding on, the last decrypted block, held back by DecryptUpdate until more data shows it
   * is not the final one, or until FinalizeDecryption strips its padding.
   */
  protected byte[] FPadBytes;

  /**
   * Object identifier buffer; the constructor sets it empty and Destroy releases it.
   */
  protected byte[] FOID;


  /**
    Occurs when the component performs some lengthy operation, such as data processing.
   **/
  protected TSBProgressEvent FOnProgress = new TSBProgressEvent();

  /**
   * Largest slice the buffer form of Encrypt passes to one EncryptUpdate call; progress is
   * reported after each slice.
   */
  static int Encrypt$$153$CHUNK_SIZE = 65536;


  /**
   * Reports progress to FOnProgress and returns true to continue or false when the handler asks to
   * cancel; the stream and buffer methods turn false into an "Interrupted by user" error.
   */
  protected final boolean DoProgress(long Total, long Current)
  {
    boolean Cancel;

    boolean result;

    Cancel = false;
    // With no handler code attached nothing can cancel, so the result stays true.
    if (FOnProgress.method.code != null) {
      Cancel = FOnProgress.invoke(this, Total, Current);
    }
    // Result is the inverse of Cancel, so a handler that returns true stops processing.
    if (!Cancel) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }


  /**
   * Validates key and IV lengths against the current key size, block size and mode, then adopts
   * the material and records its key and IV lengths; when a check fails nothing is changed.
   */
  public void SetKeyMaterial(TElCustomCryptoKey Material)
  {
    try {
      // A fixed key size rejects any other key length, e.g. FKeySize 16 with a 24-byte key raises
      // "Invalid key material".
      if (FKeySize > 0) {
        if ((Material.GetValue() != null ? Material.GetValue().length : 0) != FKeySize) {
          throw new EElSymmetricCryptoError("Invalid key material");
        }
      } 
      // Stream ciphers take no IV, so only block ciphers get the IV checks.
      if (!GetIsStreamCipher()) {
        if (FBlockSize > 0) {
          // Once the block size is known the IV must be empty or exactly one block; e.g. with
          // block 16 an 8-byte IV raises.
          if ((!((Material.GetIV() != null ? Material.GetIV().length : 0) == FBlockSize))
              && (!((Material.GetIV() != null ? Material.GetIV().length : 0) == 0))) {
            throw new EElSymmetricCryptoError("Required IV not set in key material");
          }
        } 
        // An empty IV passes only in modes that need none or that build their starting counter
        // from the nonce.
        if ((Material.GetIV() != null ? Material.GetIV().length : 0) == 0) {
          // modes with ordinals 0, 1, 5 and 6 may go without an IV
          int ModeOrdinal = FMode.fpcOrdinal();
          if ((ModeOrdinal >= 2) && (ModeOrdinal != 5) && (ModeOrdinal != 6)) {
            throw new EElSymmetricCryptoError("Required IV not set in key material");
          }
        }
      }
      // Material is stored only after all checks passed.
      FKeyMaterial = Material;
      if (!GetIsStreamCipher()) {
        if ((Material.GetIV() != null ? Material.GetIV().length : 0) > 0) {
          // IV length becomes the block size, e.g. a 16-byte IV makes the Initialize methods bind
          // the 16-byte routines.
          FBlockSize = Material.GetIV() != null ? Material.GetIV().length : 0;
        }
      }
      if ((Material.GetValue() != null ? Material.GetValue().length : 0) > 0) {
        // Later key material must then have this same length, since the fixed-size check above
        // uses it.
        FKeySize = Material.GetValue() != null ? Material.GetValue().length : 0;
      }
    } catch (Throwable undeclared$) {
      // Checked exceptions from the calls above leave through rethrow$ without being declared by
      // this method.
      throw rethrow$(undeclared$);
    }
  }


  /**
   * Ends the associated-data phase of GCM or CCM: only a change from true to false does work, and
   * it pushes any held associated bytes, zero-padded, through the bound mode routine so they reach
   * GHASH or the MAC before payload starts.
   */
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
      // Setting the current value again does nothing; setting true while false raises, so
      // associated data cannot resume once payload has begun.
      if (!FAssociatedData || Value) {
        if (!FAssociatedData && Value) {
          throw new EElBuiltInCryptoProviderError("Invalid property value");
        }
        return;
      }
      // leaving the associated data: flush the zero-padded tail
      if ((FTail != null ? FTail.length : 0) > 0) {
        // Encryption keeps less than a block in FTail, so one zero-padded block is enough; e.g. 5
        // held bytes with block 16 become 5 data bytes and 11 zeros.
        if (FOperation.fpcOrdinal() == 1) {
          OldSize = FTail != null ? FTail.length : 0;
          FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
          for (int i = OldSize; i <= FBlockSize - 1; i++) {
            FTail[i] = 0;
          }
          // In the associated-data state the encrypt routines only update the MAC or GHASH and
          // write no output, so reusing FTail as the output holder is harmless.
          FInternalEncryptFunction.invoke(FTail, 0, new byte [] []{FTail}, 0, FBlockSize);
          FTail = new byte []{};
        } else if (FOperation.fpcOrdinal() == 2) {
          OldSize = FTail != null ? FTail.length : 0;
          NewSize = FTail != null ? FTail.length : 0;
          // Rounds up to whole blocks: 20 bytes with block 16 give 2 blocks, 32 bytes.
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
      // From here on the update methods count and process payload instead of associated data.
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
      // Padding applies only to a partial block; a full block here is an internal error.
      if (FBlockSize <= Size) {
        throw new EElSymmetricCryptoError("Internal error");
      }
      // Ordinal 1, e.g. 5 bytes with block 8 get three bytes of value 3 appended, giving one
      // 8-byte block; 0 bytes give a whole block of 8s.
      if (FPadding.fpcOrdinal() == 1) {
        // fill up to the block size with bytes holding the pad length
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[FBlockSize], false, true);
        SBUtils.Move(Block, BlockIndex, result, 0, Size);
        for (int i = Size; i <= FBlockSize - 1; i++) {
          result[i] = (byte)((FBlockSize - Size) & 0xFF);
        }
      } else {
        // Ordinal 0 returns just the data, so an unpadded remainder stays shorter than a block and
        // FinalizeEncryption rejects it.
        if (FPadding.fpcOrdinal() == 0) {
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
            // Padding always adds 1 to FBlockSize bytes: 20 with block 16 gives 32, and 32 gives
            // 48 because a full block of padding is appended.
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
    FNonce = SBUtils.CloneArray(V);
  }


  ///Converts a byte array to two dwords/uint32_t/32bit values (little-endian)
  ///the 8byte/64bit array provided
  protected final void BlockToUInts8(byte[] Buf, int[] B0, int[] B1)
  {
    // Bytes 0 to 3 go into B0 with byte 0 lowest, e.g. 01 02 03 04 gives 0x04030201; bytes 4 to 7
    // fill B1 the same way. Every block routine uses this word layout.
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
    // Same layout as the 8-byte form, extended to B2 (bytes 8 to 11) and B3 (bytes 12 to 15); Buf
    // must hold at least 16 bytes.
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
    // Inverse of BlockToUInts8: each word is written lowest byte first, so unpacking and packing
    // again yields the original bytes.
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
    // Inverse of BlockToUints16 with the same lowest-byte-first order for all four words.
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
    // Big-endian counting: the words are unpacked to bytes, the last byte is incremented with 0xFF
    // bytes rolling to 0 and carrying leftward, then the bytes are packed back into C0 and C1.
    if (!FCTRLittleEndian) {
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[8], false, true);
      UIntsToBlock8(C0[0], C1[0], Buf);
      // E.g. a block ending 00 FF FF ends 01 00 00 afterwards; a block of all 0xFF wraps to all
      // zeros.
      for (int i = 7; i >= 0; i--) {
        if ((Buf[i] & 0xFF) != 0xFF) {
          Buf[i] = (byte) (((Buf[i] & 0xFF) + 1) & 0xFF);
          break;
        } else {
          Buf[i] = 0;
        }
      }
      BlockToUInts8(Buf, C0, C1);
      // Buf goes to ReleaseArray through a one-element holder and the value left there is stored
      // back.
      byte[][] Binding = new byte [][]{Buf};
      SBUtils.ReleaseArray(Binding);
      Buf = Binding[0];
    } else {
      // C0 at 0xFFFFFFFF carries into C1
      if ((C0[0] ^ 0x80000000) >= 0x7FFFFFFF) {
        C0[0] = 0;
        // C1 follows Java int arithmetic and wraps after 0xFFFFFFFF.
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
      // Same byte-wise carry as the 8-byte form over 16 bytes, starting at byte 15.
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
      UIntsToBlock16(C0[0], C1[0], C2[0], C3[0], Buf);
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
      // Java int overflow turns 0xFFFFFFFF into 0, so a zero word after incrementing means the
      // carry moves into the next word.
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
    // Only block sizes 8 and 16 are handled; any other size leaves Dest[0] untouched.
    int[] B0 = new int[1];
    int[] B1 = new int[1];
    int[] B2 = new int[1];
    int[] B3 = new int[1];
    // Reads the block size through GetBlockSize; InitializeGCM and InitializeCCM require 16 before
    // they call this.
    if (GetBlockSize() == 8) {
      BlockToUInts8(Src, B0, B1);
      EncryptBlock8(B0, B1);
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
    // Mirror of EncryptBlockArr using the decryption hooks; sizes other than 8 and 16 leave
    // Dest[0] untouched.
    int[] B0 = new int[1];
    int[] B1 = new int[1];
    int[] B2 = new int[1];
    int[] B3 = new int[1];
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
    // Runs once when the class is loaded; the helper it calls has an empty body.
    fpc_init_typed_consts_helper();
  }



    /**
     * Binds the encryption routine for the current mode and block size into
     * FInternalEncryptFunction by method name and parameter list (byte[], int, byte[][], int,
     * int); for GCM and CCM it also derives the counters and the starting MAC value. Stream
     * ciphers bind nothing.
     */
    protected final void InternalEncryptInit() {
        try {
            // Stream ciphers go through EncryptStreamBlock instead of a bound routine.
            if (!GetIsStreamCipher()) {
                // Each binding is created by name on this object and copied into the existing
                // field object with fpcDeepCopy.
                if (FMode.fpcOrdinal() == 1 && FBlockSize == 8)
                    //FBlockSize = 8
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptECB8",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 1 && FBlockSize == 16)
                    //FBlockSize = 16
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptECB16",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 2 && FBlockSize == 8)
                    //FBlockSize = 8
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCBC8",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 2 && FBlockSize == 16)
                    //FBlockSize = 16
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCBC16",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 3 && FBlockSize == 8)
                    //FBlockSize = 8
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCTR8",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 3 && FBlockSize == 16)
                    //FBlockSize = 16
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCTR16",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 4 && FBlockSize == 8)
                    //FBlockSize = 8
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCFB88",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 4 && FBlockSize == 16)
                    //FBlockSize = 16
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCFB816",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                else if (FMode.fpcOrdinal() == 6 && FBlockSize == 16) {
                    //FBlockSize = 16
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptGCM",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                    // InitializeGCM needs the expanded key, since it encrypts a zero block for the
                    // hash key; it also overwrites FVector with the first payload counter.
                    InitializeGCM();
                } else if (FMode.fpcOrdinal() == 5) {
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCCM",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                    // CCM is bound for any block size here, but InitializeCCM then rejects
                    // anything other than 16.
                    InitializeCCM();
                } else
                    throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
            }
        } catch (Throwable __e) { throw rethrow$(__e); }
    }


    /**
     * Encrypts Size / FBlockSize whole 8-byte blocks independently; trailing bytes of a partial
     * block are ignored, so callers pass block multiples.
     */
    protected void InternalEncryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        int Count;
        int B0;
        int B1;
        int Index;
        Count = (Size) / (FBlockSize);
        {
            for (Index = 0; Index <= Count - 1; Index++) {
                // Bytes are packed little-endian, the same layout as BlockToUInts8.
                B0 = (((int) ((Buffer[InIndex + 3])) & 255) << 24) | (((int) ((Buffer[InIndex + 2])) & 255) << 16) | (((int) ((Buffer[InIndex + 1])) & 255) << 8) | ((int) ((Buffer[InIndex])) & 255);
                B1 = (((int) ((Buffer[InIndex + 7])) & 255) << 24) | (((int) ((Buffer[InIndex + 6])) & 255) << 16) | (((int) ((Buffer[InIndex + 5])) & 255) << 8) | ((int) ((Buffer[InIndex + 4])) & 255);
                InIndex += 8;
                {

                    // One-element arrays carry the words into EncryptBlock8 and back, since it
                    // changes them in place.
                    int[] __tempParam = new int[1];
                    int[] __tempParam1 = new int[1];

                    __tempParam[0] = B0;
                    __tempParam1[0] = B1;
                    EncryptBlock8(__tempParam, __tempParam1);
                    B0 = __tempParam[0];
                    B1 = __tempParam1[0];
                }
                // Words are unpacked lowest byte first, matching the packing above.
                OutBuffer[0][OutIndex] = (byte) ((B0) & 255);
                OutBuffer[0][OutIndex + 1] = (byte) ((B0 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 2] = (byte) ((B0 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 3] = (byte) ((B0 >>> (24)) & 255);
                OutBuffer[0][OutIndex + 4] = (byte) ((B1) & 255);
                OutBuffer[0][OutIndex + 5] = (byte) ((B1 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 6] = (byte) ((B1 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 7] = (byte) ((B1 >>> (24)) & 255);
                OutIndex += 8;
            }
        }
    }


    /**
     * Same as the 8-byte form with four words per 16-byte block; partial trailing bytes are
     * ignored.
     */
    protected void InternalEncryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        int Count;
        int B0;
        int B1;
        int B2;
        int B3;
        int Index;
        Count = (Size) / (FBlockSize);
        {
            for (Index = 0; Index <= Count - 1; Index++) {
                B0 = (((int) ((Buffer[InIndex + 3])) & 255) << 24) | (((int) ((Buffer[InIndex + 2])) & 255) << 16) | (((int) ((Buffer[InIndex + 1])) & 255) << 8) | ((int) ((Buffer[InIndex])) & 255);
                B1 = (((int) ((Buffer[InIndex + 7])) & 255) << 24) | (((int) ((Buffer[InIndex + 6])) & 255) << 16) | (((int) ((Buffer[InIndex + 5])) & 255) << 8) | ((int) ((Buffer[InIndex + 4])) & 255);
                B2 = (((int) ((Buffer[InIndex + 11])) & 255) << 24) | (((int) ((Buffer[InIndex + 10])) & 255) << 16) | (((int) ((Buffer[InIndex + 9])) & 255) << 8) | ((int) ((Buffer[InIndex + 8])) & 255);
                B3 = (((int) ((Buffer[InIndex + 15])) & 255) << 24) | (((int) ((Buffer[InIndex + 14])) & 255) << 16) | (((int) ((Buffer[InIndex + 13])) & 255) << 8) | ((int) ((Buffer[InIndex + 12])) & 255);
                InIndex += 16;
                {

                    int[] __tempParam = new int[1];
                    int[] __tempParam1 = new int[1];
                    int[] __tempParam2 = new int[1];
                    int[] __tempParam3 = new int[1];

                    __tempParam[0] = B0;
                    __tempParam1[0] = B1;
                    __tempParam2[0] = B2;
                    __tempParam3[0] = B3;
                    EncryptBlock16(__tempParam, __tempParam1, __tempParam2, __tempParam3);
                    B0 = __tempParam[0];
                    B1 = __tempParam1[0];
                    B2 = __tempParam2[0];
                    B3 = __tempParam3[0];
                }
                OutBuffer[0][OutIndex] = (byte) ((B0) & 255);
                OutBuffer[0][OutIndex + 1] = (byte) ((B0 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 2] = (byte) ((B0 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 3] = (byte) ((B0 >>> (24)) & 255);
                OutBuffer[0][OutIndex + 4] = (byte) ((B1) & 255);
                OutBuffer[0][OutIndex + 5] = (byte) ((B1 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 6] = (byte) ((B1 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 7] = (byte) ((B1 >>> (24)) & 255);
                OutBuffer[0][OutIndex + 8] = (byte) ((B2) & 255);
                OutBuffer[0][OutIndex + 9] = (byte) ((B2 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 10] = (byte) ((B2 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 11] = (byte) ((B2 >>> (24)) & 255);
                OutBuffer[0][OutIndex + 12] = (byte) ((B3) & 255);
                OutBuffer[0][OutIndex + 13] = (byte) ((B3 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 14] = (byte) ((B3 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 15] = (byte) ((B3 >>> (24)) & 255);
                OutIndex += 16;
            }
        }
    }


    /**
     * CBC encryption of whole 8-byte blocks: each output is E(previous output XOR plaintext),
     * starting from FVector, and the last output is written back to FVector so the chain continues
     * across calls.
     */
    protected void InternalEncryptCBC8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            // FVector must be exactly one block long, which needs an IV of block size in the key
            // material.
            if ((FVector != null ? FVector.length : 0) == FBlockSize) {
                int Count;
                int vB0;
                int vB1;
                int Index;
                int B0;
                int B1;
                Count = (Size) / (FBlockSize);
                {

                    int[] __tempParam = new int[1];
                    int[] __tempParam1 = new int[1];

                    // Chain value starts from the IV or from the last ciphertext block of the
                    // previous call.
                    BlockToUInts8(FVector, __tempParam, __tempParam1);
                    vB0 = __tempParam[0];
                    vB1 = __tempParam1[0];
                }
                {
                    for (Index = 0; Index <= Count - 1; Index++) {
                        B0 = (((int) ((Buffer[InIndex + 3])) & 255) << 24) | (((int) ((Buffer[InIndex + 2])) & 255) << 16) | (((int) ((Buffer[InIndex + 1])) & 255) << 8) | ((int) ((Buffer[InIndex])) & 255);
                        B1 = (((int) ((Buffer[InIndex + 7])) & 255) << 24) | (((int) ((Buffer[InIndex + 6])) & 255) << 16) | (((int) ((Buffer[InIndex + 5])) & 255) << 8) | ((int) ((Buffer[InIndex + 4])) & 255);
                        InIndex += 8;
                        // Plaintext is XORed into the previous ciphertext before encryption.
                        vB0 = vB0 ^ (B0);
                        vB1 = vB1 ^ (B1);
                        {

                            int[] __tempParam2 = new int[1];
                            int[] __tempParam3 = new int[1];

                            __tempParam2[0] = vB0;
                            __tempParam3[0] = vB1;
                            EncryptBlock8(__tempParam2, __tempParam3);
                            vB0 = __tempParam2[0];
                            vB1 = __tempParam3[0];
                        }
                        OutBuffer[0][OutIndex] = (byte) ((vB0) & 255);
                        OutBuffer[0][OutIndex + 1] = (byte) ((vB0 >>> (8)) & 255);
                        OutBuffer[0][OutIndex + 2] = (byte) ((vB0 >>> (16)) & 255);
                        OutBuffer[0][OutIndex + 3] = (byte) ((vB0 >>> (24)) & 255);
                        OutBuffer[0][OutIndex + 4] = (byte) ((vB1) & 255);
                        OutBuffer[0][OutIndex + 5] = (byte) ((vB1 >>> (8)) & 255);
                        OutBuffer[0][OutIndex + 6] = (byte) ((vB1 >>> (16)) & 255);
                        OutBuffer[0][OutIndex + 7] = (byte) ((vB1 >>> (24)) & 255);
                        OutIndex += 8;
                    }
                }
                // Saving the last ciphertext block lets the next EncryptUpdate call continue the
                // chain.
                UIntsToBlock8(vB0, vB1, FVector);
            } else
                throw new EElSymmetricCryptoError("Invalid key material");
        } catch (Throwable __e) { throw rethrow$(__e); }
    }


    /**
     * Same CBC chaining as the 8-byte form with four words per 16-byte block.
     */
    protected void InternalEncryptCBC16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            if ((FVector != null ? FVector.length : 0) == FBlockSize) {
                int Count;
                int vB0;
                int vB1;
                int vB2;
                int vB3;
                int Index;
                int B0;
                int B1;
                int B2;
                int B3;
                Count = (Size) / (FBlockSize);
                {

                    int[] __tempParam = new int[1];
                    int[] __tempParam1 = new int[1];
                    int[] __tempParam2 = new int[1];
                    int[] __tempParam3 = new int[1];

                    // Chain value starts from the current FVector.
                    BlockToUints16(FVector, __tempParam, __tempParam1, __tempParam2, __tempParam3);
                    vB0 = __tempParam[0];
                    vB1 = __tempParam1[0];
                    vB2 = __tempParam2[0];
                    vB3 = __tempParam3[0];
                }
                {
                    for (Index = 0; Index <= Count - 1; Index++) {
                        B0 = (((int) ((Buffer[InIndex + 3])) & 255) << 24) | (((int) ((Buffer[InIndex + 2])) & 255) << 16) | (((int) ((Buffer[InIndex + 1])) & 255) << 8) | ((int) ((Buffer[InIndex])) & 255);
                        B1 = (((int) ((Buffer[InIndex + 7])) & 255) << 24) | (((int) ((Buffer[InIndex + 6])) & 255) << 16) | (((int) ((Buffer[InIndex + 5])) & 255) << 8) | ((int) ((Buffer[InIndex + 4])) & 255);
                        B2 = (((int) ((Buffer[InIndex + 11])) & 255) << 24) | (((int) ((Buffer[InIndex + 10])) & 255) << 16) | (((int) ((Buffer[InIndex + 9])) & 255) << 8) | ((int) ((Buffer[InIndex + 8])) & 255);
                        B3 = (((int) ((Buffer[InIndex + 15])) & 255) << 24) | (((int) ((Buffer[InIndex + 14])) & 255) << 16) | (((int) ((Buffer[InIndex + 13])) & 255) << 8) | ((int) ((Buffer[InIndex + 12])) & 255);
                        InIndex += 16;
                        vB0 = vB0 ^ (B0);
                        vB1 = vB1 ^ (B1);
                        vB2 = vB2 ^ (B2);
                        vB3 = vB3 ^ (B3);
                        {

                            int[] __tempParam4 = new int[1];
                            int[] __tempParam5 = new int[1];
                            int[] __tempParam6 = new int[1];
                            int[] __tempParam7 = new int[1];

                            __tempParam4[0] = vB0;
                            __tempParam5[0] = vB1;
                            __tempParam6[0] = vB2;
                            __tempParam7[0] = vB3;
                            EncryptBlock16(__tempParam4, __tempParam5, __tempParam6, __tempParam7);
                            vB0 = __tempParam4[0];
                            vB1 = __tempParam5[0];
                            vB2 = __tempParam6[0];
                            vB3 = __tempParam7[0];
                        }
                        OutBuffer[0][OutIndex] = (byte) ((vB0) & 255);
                        OutBuffer[0][OutIndex + 1] = (byte) ((vB0 >>> (8)) & 255);
                        OutBuffer[0][OutIndex + 2] = (byte) ((vB0 >>> (16)) & 255);
                        OutBuffer[0][OutIndex + 3] = (byte) ((vB0 >>> (24)) & 255);
                        OutBuffer[0][OutIndex + 4] = (byte) ((vB1) & 255);
                        OutBuffer[0][OutIndex + 5] = (byte) ((vB1 >>> (8)) & 255);
                        OutBuffer[0][OutIndex + 6] = (byte) ((vB1 >>> (16)) & 255);
                        OutBuffer[0][OutIndex + 7] = (byte) ((vB1 >>> (24)) & 255);
                        OutBuffer[0][OutIndex + 8] = (byte) ((vB2) & 255);
                        OutBuffer[0][OutIndex + 9] = (byte) ((vB2 >>> (8)) & 255);
                        OutBuffer[0][OutIndex + 10] = (byte) ((vB2 >>> (16)) & 255);
                        OutBuffer[0][OutIndex + 11] = (byte) ((vB2 >>> (24)) & 255);
                        OutBuffer[0][OutIndex + 12] = (byte) ((vB3) & 255);
                        OutBuffer[0][OutIndex + 13] = (byte) ((vB3 >>> (8)) & 255);
                        OutBuffer[0][OutIndex + 14] = (byte) ((vB3 >>> (16)) & 255);
                        OutBuffer[0][OutIndex + 15] = (byte) ((vB3 >>> (24)) & 255);
                        OutIndex += 16;
                    }
                }
                // Last ciphertext block becomes the chain value for the next call.
                UIntsToBlock16(vB0, vB1, vB2, vB3, FVector);
            } else
                throw new EElSymmetricCryptoError("Invalid key material");
        } catch (Throwable __e) { throw rethrow$(__e); }
    }

	

    // Counter-mode encryption for ciphers with a 64-bit block
    protected void InternalEncryptCTR8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count,Index,J,IV0,IV1,B0,B1;

        // Counter block must be exactly one block long.
        if ((FVector != null ? FVector.length : 0) != FBlockSize)
        {    
            throw new EElSymmetricCryptoError("Invalid key material");
        }
        int[] Integer_FCTRLittleEndian = new  int[1];
        int[] Integer_FCTRLittleEndian2 = new  int[1];

        // IV0 and IV1 hold the next counter block to encrypt.
        BlockToUInts8(FVector, Integer_FCTRLittleEndian, Integer_FCTRLittleEndian2);
        IV0 = Integer_FCTRLittleEndian[0];
        IV1 = Integer_FCTRLittleEndian2[0]; ;

        // FBytesLeft below the block size means the previous call left keystream in FTail, which
        // must be used first.
        if (FBlockSize > FBytesLeft)
        {      
// encrypting the data from the last block
            Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
            for (Index = 0; Index <= Count - 1; Index++)
            {
                // Next unused keystream byte is at offset FBlockSize - FBytesLeft, e.g. block 8
                // with 3 bytes left starts at FTail[5].
                OutBuffer[0][OutIndex + Index] = (byte)(Buffer[InIndex + Index] ^ FTail[Index + (FBlockSize - FBytesLeft)]);
            }

            FBytesLeft -= Count;
            OutIndex += Count;
            InIndex += Count;
            Size -= Count;
            // Counter advances only when the held keystream is used up, since producing it did not
            // advance the counter.
            if (FBytesLeft == 0)
            {
                // Little-endian fast path: IV0 below 0xFFFFFFFF unsigned takes a plain increment;
                // the sign-bit XOR turns the unsigned comparison into a signed one.
                if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                {
                    IV0++;
                }
                else if (!FCTRLittleEndian && (IV1 ^ 0x80000000) < 0x7F000000)
                {
                    // Big-endian fast path: byte 7 of the block is the top byte of IV1, so adding
                    // 0x1000000 increments it while it is below 0xFF, e.g. 0x05000000 becomes
                    // 0x06000000.
                    IV1 += 0x1000000;
                }
                else
                {
// carrying into the other counter word
                    int[] Integer_FCTRLittleEndian3 = new  int[1];
                    // Remaining cases need a carry between bytes or words, which IncrementCounter8
                    // performs.
                    Integer_FCTRLittleEndian3[0] = IV0;
                    int[] Integer_FCTRLittleEndian4 = new int[1];
                    Integer_FCTRLittleEndian4[0] = IV1;
                    IncrementCounter8(Integer_FCTRLittleEndian3, Integer_FCTRLittleEndian4);
                    IV0 = Integer_FCTRLittleEndian3[0];
                    IV1 = Integer_FCTRLittleEndian4[0];
                }
                // No keystream is held any more.
                FBytesLeft = FBlockSize;
            }
        }

// encrypting the data
        int[] Integer_FCTRLittleEndian5 = new int[1];
        int[] Integer_FCTRLittleEndian6 = new int[1];

        // Whole blocks: each encrypts the counter and XORs the keystream into 8 input bytes.
        Count = (int)(Size / FBlockSize);
        for (Index = 0; Index <= Count - 1; Index++)
        {      
// encrypting the counter
            Integer_FCTRLittleEndian5[0] = IV0;
            Integer_FCTRLittleEndian6[0] = IV1;
            // Encryption of the counter is the keystream for this block.
            EncryptBlock8(Integer_FCTRLittleEndian5, Integer_FCTRLittleEndian6);
            B0 = Integer_FCTRLittleEndian5[0];
            B1 = Integer_FCTRLittleEndian6[0];

            J = 0;
            // Keystream bytes come from the words lowest byte first, matching how the counter was
            // packed.
            OutBuffer[0][OutIndex + J] = (byte)((B0 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;
            OutBuffer[0][OutIndex + J] = (byte)((B0 >>> 8 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;
            OutBuffer[0][OutIndex + J] = (byte)((B0 >>> 16 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;
            OutBuffer[0][OutIndex + J] = (byte)((B0 >>> 24 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;

            OutBuffer[0][OutIndex + J] = (byte)((B1 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;
            OutBuffer[0][OutIndex + J] = (byte)((B1 >>> 8 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;
            OutBuffer[0][OutIndex + J] = (byte)((B1 >>> 16 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;
            OutBuffer[0][OutIndex + J] = (byte)((B1 >>> 24 ^ (Buffer[InIndex + J] & 0xFF)) & 0xFF);
            J++;

            InIndex += 8;
            OutIndex += 8;

// incrementing the counter
            if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
            {
                IV0++;
            }
            else if (!FCTRLittleEndian && (IV1 ^ 0x80000000) < 0x7F000000)
            {
                IV1 += 0x1000000;
            }
            else
            {
// carrying into the other counter word
                int[]  Integer_FCTRLittleEndian7 = new int[1];
                Integer_FCTRLittleEndian7[0] = IV0;
                int[] Integer_FCTRLittleEndian8 = new int[1];
                Integer_FCTRLittleEndian8[0] = IV1;
                IncrementCounter8(Integer_FCTRLittleEndian7, Integer_FCTRLittleEndian8);
                IV0 = Integer_FCTRLittleEndian7[0];
                IV1 = Integer_FCTRLittleEndian8[0];

            }
        }
        // What remains is fewer than one block.
        Size -= Count * FBlockSize;

// encryping remaining data
        if (Size > 0)
        {  
// encrypting the counter
            int[]  Integer_FCTRLittleEndian10 = new int[1];
            Integer_FCTRLittleEndian10[0] = IV0;
            int[] Integer_FCTRLittleEndian11 = new int[1];
            Integer_FCTRLittleEndian11[0] = IV1;
            EncryptBlock8(Integer_FCTRLittleEndian10, Integer_FCTRLittleEndian11);
            B0 = Integer_FCTRLittleEndian10[0];
            B1 = Integer_FCTRLittleEndian11[0];

            // Keystream for the partial block is stored in FTail so the next call can use its
            // unused bytes.
            FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
            UIntsToBlock8(B0, B1, FTail);
            for (Index = 0; Index <= Size - 1; Index++)
            {
                OutBuffer[0][OutIndex + Index] = (byte)(FTail[Index] ^ (Buffer[InIndex + Index] & 0xFF));
            }  
            // Records unused keystream, e.g. block 8 with 3 bytes encrypted leaves 5.
            FBytesLeft = FBlockSize - Size;
            if (FBytesLeft == 0)
            {
                if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                {
                    IV0++;
                }
                else if (!FCTRLittleEndian && (IV1 ^ 0x80000000) < 0x7F000000)
                {
                    IV1 += 0x1000000;
                }
                else
                {
// carrying into the other counter word
                    int[] Integer_FCTRLittleEndian12 = new int[1];
                    Integer_FCTRLittleEndian12[0] = IV0;
                    int[] Integer_FCTRLittleEndian13 = new int[1];
                    Integer_FCTRLittleEndian13[0] = IV1;
                    IncrementCounter8(Integer_FCTRLittleEndian12, Integer_FCTRLittleEndian13);
                    IV0 = Integer_FCTRLittleEndian12[0];
                    IV1 = Integer_FCTRLittleEndian13[0];
                }
                FBytesLeft = FBlockSize;
            }
        }

// updating the vector
        UIntsToBlock8(IV0, IV1, FVector);
        }
        catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
    }


    // Counter-mode encryption for ciphers with a 128-bit block
    protected void InternalEncryptCTR16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count, Index, IV0, IV1, IV2, IV3, B0, B1, B2, B3;

        // Counter block must be exactly one block long.
        if ((FVector != null ? FVector.length : 0) != FBlockSize)
        {
            throw new EElSymmetricCryptoError("Invalid key material");
        }

        int[] Integer_FCTRLittleEndian = new int[1];
        int[] Integer_FCTRLittleEndian2 = new int[1];
        int[] Integer_FCTRLittleEndian3 = new int[1];
        int[] Integer_FCTRLittleEndian4 = new int[1];

        // IV0 to IV3 hold the next counter block to encrypt.
        BlockToUints16(FVector, Integer_FCTRLittleEndian, Integer_FCTRLittleEndian2, Integer_FCTRLittleEndian3, Integer_FCTRLittleEndian4);
        IV0 = Integer_FCTRLittleEndian[0];
        IV1 = Integer_FCTRLittleEndian2[0];
        IV2 = Integer_FCTRLittleEndian3[0];
        IV3 = Integer_FCTRLittleEndian4[0];

        // Keystream left in FTail by the previous call is used first.
        if (FBlockSize > FBytesLeft)
        {
// encrypting the data from the last block
            Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
            for (Index = 0;Index <=  Count - 1; Index++)
            {
                // Next unused byte is at FBlockSize - FBytesLeft, e.g. block 16 with 6 left starts
                // at FTail[10].
                OutBuffer[0][OutIndex + Index] = (byte)(Buffer[InIndex + Index]  ^ FTail[Index + (FBlockSize - FBytesLeft)]);
            }
            FBytesLeft -= Count;
            OutIndex += Count;
            InIndex += Count;
            Size -= Count;
            // Counter advances only once the held keystream is fully used.
            if (FBytesLeft == 0)
            {
                // Little-endian fast path: IV0 below 0xFFFFFFFF unsigned takes a plain increment.
                if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                {
                    IV0++;
                }
                else if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 0x7F000000)
                {
                    // Big-endian fast path: IV3 holds bytes 12 to 15, so adding 0x1000000
                    // increments byte 15 while it is below 0xFF.
                    IV3 += 0x1000000;
                }
                else
                {
// carrying into the other counter words
                    int[] Integer_FCTRLittleEndian5 = new int[1];
                    // Other cases carry between bytes or words through IncrementCounter16.
                    Integer_FCTRLittleEndian5[0] = IV0;
                    int[] Integer_FCTRLittleEndian6 = new int[1];
                    Integer_FCTRLittleEndian6[0] = IV1;
                    int[] Integer_FCTRLittleEndian7 = new int[1];
                    Integer_FCTRLittleEndian7[0] = IV2;
                    int[] Integer_FCTRLittleEndian8 = new int[1];
                    Integer_FCTRLittleEndian8[0] = IV3;
                    IncrementCounter16(Integer_FCTRLittleEndian5, Integer_FCTRLittleEndian6, Integer_FCTRLittleEndian7, Integer_FCTRLittleEndian8);
                    IV0 = Integer_FCTRLittleEndian5[0];
                    IV1 = Integer_FCTRLittleEndian6[0];
                    IV2 = Integer_FCTRLittleEndian7[0];
                    IV3 = Integer_FCTRLittleEndian8[0]; ;
                }
                FBytesLeft = FBlockSize;
            }
        }

// encrypting the data
        int[] Integer_FCTRLittleEndian9 = new int[1];
        int[] Integer_FCTRLittleEndian10 = new int[1];
        int[] Integer_FCTRLittleEndian11= new int[1];
        int[] Integer_FCTRLittleEndian12 = new int[1];


        // Whole 16-byte blocks: counter encrypted, keystream XORed into the input.
        Count = (int)(Size / FBlockSize);
        for (Index = 0; Index <=  Count - 1 ; Index++)
        {
// encrypting the counter
            Integer_FCTRLittleEndian9[0] = IV0;
            Integer_FCTRLittleEndian10[0] = IV1;
            Integer_FCTRLittleEndian11[0] = IV2;
            Integer_FCTRLittleEndian12[0] = IV3;

            EncryptBlock16(Integer_FCTRLittleEndian9, Integer_FCTRLittleEndian10, Integer_FCTRLittleEndian11, Integer_FCTRLittleEndian12);
            B0 = Integer_FCTRLittleEndian9[0];
            B1 = Integer_FCTRLittleEndian10[0];
            B2 = Integer_FCTRLittleEndian11[0];
            B3 = Integer_FCTRLittleEndian12[0]; ;

            OutBuffer[0][OutIndex + 0] = (byte)((B0 ^ (Buffer[InIndex + 0] & 0xFF)) & 0xFF);
            OutBuffer[0][OutIndex + 1] = (byte)((B0 >>> 8 ^ (Buffer[InIndex + 1] & 0xFF )) & 0xFF);
            OutBuffer[0][OutIndex + 2] = (byte)((B0 >>> 16 ^ (Buffer[InIndex + 2] & 0xFF) ) & 0xFF);
            OutBuffer[0][OutIndex + 3] = (byte)((B0 >>> 24 ^ (Buffer[InIndex + 3] & 0xFF ) ) & 0xFF);

            OutBuffer[0][OutIndex + 4] = (byte)((B1 ^ (Buffer[InIndex + 4] & 0xFF) ) & 0xFF);
            OutBuffer[0][OutIndex + 5] = (byte)((B1 >>> 8 ^ (Buffer[InIndex + 5] & 0xFF )) & 0xFF);
            OutBuffer[0][OutIndex + 6] = (byte)((B1 >>> 16 ^ (Buffer[InIndex + 6] & 0xFF ) )& 0xFF);
            OutBuffer[0][OutIndex + 7] = (byte)((B1 >>> 24 ^ (Buffer[InIndex + 7] & 0xFF ) ) & 0xFF);

            OutBuffer[0][OutIndex + 8] = (byte)((B2 ^ (Buffer[InIndex + 8] & 0xFF) ) & 0xFF);
            OutBuffer[0][OutIndex + 9] = (byte)((B2 >>> 8 ^ (Buffer[InIndex + 9] & 0xFF )) & 0xFF);
            OutBuffer[0][OutIndex + 10] = (byte)((B2 >>> 16 ^ (Buffer[InIndex + 10] & 0xFF ) )& 0xFF);
            OutBuffer[0][OutIndex + 11] = (byte)((B2 >>> 24 ^ (Buffer[InIndex + 11] & 0xFF ) ) & 0xFF);

            OutBuffer[0][OutIndex + 12] = (byte)((B3 ^ (Buffer[InIndex + 12] & 0xFF) ) & 0xFF);
            OutBuffer[0][OutIndex + 13] = (byte)((B3 >>> 8 ^ (Buffer[InIndex + 13] & 0xFF )) & 0xFF);
            OutBuffer[0][OutIndex + 14] = (byte)((B3 >>> 16 ^ (Buffer[InIndex + 14] & 0xFF ) )& 0xFF);
            OutBuffer[0][OutIndex + 15] = (byte)((B3 >>> 24 ^ (Buffer[InIndex + 15] & 0xFF ) )& 0xFF);

            InIndex += 16;
            OutIndex += 16;

// incrementing the counter
            if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
            {
                IV0++;
            }
            else if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 0x7F000000)
            {
                IV3 += 0x1000000;
            }
            else
            {
// carrying into the other counter words
                int[] Integer_FCTRLittleEndian13 = new int[1];
                Integer_FCTRLittleEndian13[0] = IV0;
                int[] Integer_FCTRLittleEndian14 = new int[1];
                Integer_FCTRLittleEndian14[0] = IV1;
                int[] Integer_FCTRLittleEndian15 = new int[1];
                Integer_FCTRLittleEndian15[0] = IV2;
                int[] Integer_FCTRLittleEndian16 = new int[1];
                Integer_FCTRLittleEndian16[0] = IV3;
                IncrementCounter16(Integer_FCTRLittleEndian13, Integer_FCTRLittleEndian14, Integer_FCTRLittleEndian15, Integer_FCTRLittleEndian16);
                IV0 = Integer_FCTRLittleEndian13[0];
                IV1 = Integer_FCTRLittleEndian14[0];
                IV2 = Integer_FCTRLittleEndian15[0];
                IV3 = Integer_FCTRLittleEndian16[0];
            }
        }

        // What remains is fewer than one block.
        Size -= Count * FBlockSize;
// encryping remaining data
        if (Size > 0)
        {
// encrypting the counter
            int[] Integer_FCTRLittleEndian17 = new int[1];
            Integer_FCTRLittleEndian17[0] = IV0;
            int[] Integer_FCTRLittleEndian18 = new int[1];
            Integer_FCTRLittleEndian18[0] = IV1;
            int[] Integer_FCTRLittleEndian19 = new int[1];
            Integer_FCTRLittleEndian19[0] = IV2;
            int[] Integer_FCTRLittleEndian20 = new int[1];
            Integer_FCTRLittleEndian20[0] = IV3;

            EncryptBlock16(Integer_FCTRLittleEndian17, Integer_FCTRLittleEndian18, Integer_FCTRLittleEndian19, Integer_FCTRLittleEndian20);
            B0 = Integer_FCTRLittleEndian17[0];
            B1 = Integer_FCTRLittleEndian18[0];
            B2 = Integer_FCTRLittleEndian19[0];
            B3 = Integer_FCTRLittleEndian20[0];

            // Keystream of the partial block is kept in FTail for the next call.
            FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
            UIntsToBlock16(B0, B1, B2, B3, FTail);
            for (Index = 0;Index <=  Size - 1; Index++)
            {
                OutBuffer[0][OutIndex + Index] = (byte)(FTail[Index] ^ (Buffer[InIndex + Index] & 0xFF));
            }  
            // Records unused keystream, e.g. block 16 with 10 bytes encrypted leaves 6.
            FBytesLeft = FBlockSize - Size;
            if (FBytesLeft == 0)
            {
                if (FCTRLittleEndian && (IV0 ^ 0x80000000) < 0x7FFFFFFF)
                {
                    IV0++;
                }
                else if (!FCTRLittleEndian && (IV3 ^ 0x80000000) < 0x7F000000)
                {
                    IV3 += 0x1000000;
                }
                else
                {
// carrying into the other counter words
                    int[] Integer_FCTRLittleEndian21 = new int[1];
                    Integer_FCTRLittleEndian21[0] = IV0;
                    int[] Integer_FCTRLittleEndian22 = new int[1];
                    Integer_FCTRLittleEndian22[0] = IV1;
                    int[] Integer_FCTRLittleEndian23 = new int[1];
                    Integer_FCTRLittleEndian23[0] = IV2;
                    int[] Integer_FCTRLittleEndian24 = new int[1];
                    Integer_FCTRLittleEndian24[0] = IV3;
                    IncrementCounter16(Integer_FCTRLittleEndian21, Integer_FCTRLittleEndian22, Integer_FCTRLittleEndian23, Integer_FCTRLittleEndian24);
                    IV0 = Integer_FCTRLittleEndian21[0];
                    IV1 = Integer_FCTRLittleEndian22[0];
                    IV2 = Integer_FCTRLittleEndian23[0];
                    IV3 = Integer_FCTRLittleEndian24[0];
                }
                FBytesLeft = FBlockSize;
            }
        }

// updating the vector
        UIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
        }
        catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
    }



    /**
     * Full-block cipher feedback for 8-byte blocks: keystream is E(register), ciphertext is
     * plaintext XOR keystream, and each ciphertext block becomes the next register; a partial last
     * block leaves unused keystream at the front of FVector followed by the ciphertext produced so
     * far.
     */
    protected void InternalEncryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            if ((FVector != null ? FVector.length : 0) != FBlockSize) {
                throw new EElSymmetricCryptoError("Invalid key material");
            }
            int Count;
            // Working copies of the position and size arguments.
            int Index = 0, IInIndex = InIndex, IOutIndex = OutIndex, ISize = Size;
            int endIdx;
            // use up the keystream left over from the previous call
            if (FBlockSize > FBytesLeft) {
                // Uses at most the FBytesLeft keystream bytes waiting at the front of FVector.
                Count = (int) SBUtils.Min((long) FBytesLeft, (long) ISize);
                endIdx = Count - 1;
                if (endIdx >= Index) {
                    do {
                        // Held keystream XOR plaintext gives ciphertext.
                        OutBuffer[0][IOutIndex + Index] = (byte) ((FVector[Index]) ^ (Buffer[IInIndex + Index]));
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = 0;
                // Register is shifted left by Count bytes, dropping the keystream just used.
                endIdx = FBlockSize - Count - 1;
                if (endIdx >= Index) {
                    do {
                        FVector[Index] = (byte) (FVector[Index + Count]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                // New ciphertext bytes are appended at its end, so once FBytesLeft reaches 0
                // FVector is the whole previous ciphertext block; e.g. block 8: a 5-byte partial
                // leaves keystream bytes 5 to 7 then 5 ciphertext bytes, and 3 more bytes complete
                // it.
                Index = FBlockSize - Count;
                endIdx = FBlockSize - 1;
                if (endIdx >= Index) {
                    do {
                        FVector[Index] = (byte) (OutBuffer[0][IOutIndex + Index + Count - FBlockSize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                FBytesLeft -= Count;
                IOutIndex += Count;
                IInIndex += Count;
                ISize -= Count;
                // Register complete, so no keystream is held.
                if (FBytesLeft == 0) {
                    FBytesLeft = FBlockSize;
                }
            }
            byte[] VectorRef = FVector;
            int[] IV0Ref = new int[1], IV1Ref = new int[1];
            // Register to encrypt for the next block.
            BlockToUInts8(VectorRef, IV0Ref, IV1Ref);
            int IV0 = IV0Ref[0];
            int IV1 = IV1Ref[0];
            // whole blocks
            Count = ISize / FBlockSize;
            int endIdx1 = Count - 1;
            Index = 0;
            if (endIdx1 >= Index) {
                do {
                    int[] IV0Ref1 = new int[1], IV1Ref1 = new int[1];
                    IV0Ref1[0] = IV0;
                    IV1Ref1[0] = IV1;
                    EncryptBlock8(IV0Ref1, IV1Ref1);
                    IV0 = IV0Ref1[0];
                    IV1 = IV1Ref1[0];
                    // After encryption the words hold keystream; XOR with the plaintext yields the
                    // ciphertext, which is also the next register.
                    IV0 = IV0 ^ ((((Buffer[IInIndex + 1] & 0xff) << 8) | (Buffer[IInIndex + 0] & 0xff)) | (((Buffer[IInIndex + 2] & 0xff) << 16) | ((Buffer[IInIndex + 3] & 0xff) << 24)));
                    IV1 = IV1 ^ ((((Buffer[IInIndex + 5] & 0xff) << 8) | (Buffer[IInIndex + 4] & 0xff)) | (((Buffer[IInIndex + 6] & 0xff) << 16) | ((Buffer[IInIndex + 7] & 0xff) << 24)));
                    OutBuffer[0][IOutIndex + 0] = (byte) (IV0 & 0xff);
                    OutBuffer[0][IOutIndex + 1] = (byte) ((IV0 >>> 8) & 0xff);
                    OutBuffer[0][IOutIndex + 2] = (byte) ((IV0 >>> 16) & 0xff);
                    OutBuffer[0][IOutIndex + 3] = (byte) ((IV0 >>> 24) & 0xff);
                    OutBuffer[0][IOutIndex + 4] = (byte) (IV1 & 0xff);
                    OutBuffer[0][IOutIndex + 5] = (byte) ((IV1 >>> 8) & 0xff);
                    OutBuffer[0][IOutIndex + 6] = (byte) ((IV1 >>> 16) & 0xff);
                    OutBuffer[0][IOutIndex + 7] = (byte) ((IV1 >>> 24) & 0xff);
                    IInIndex += 8;
                    IOutIndex += 8;
                    Index++;
                } while (!(endIdx1 == Index - 1));
            }
            ISize -= (Count * FBlockSize);
            // No remainder: the register (the last ciphertext block) is stored for the next call.
            if (ISize <= 0) {
                UIntsToBlock8(IV0, IV1, FVector);
            } else {
                // trailing partial block; the rest of the keystream is kept for the next call
                int[] IV0Ref2 = new int[1], IV1Ref2 = new int[1];
                IV0Ref2[0] = IV0;
                IV1Ref2[0] = IV1;
                // Partial block: keystream computed now, kept in FVector, then shifted and filled
                // with ciphertext as in the leftover step.
                EncryptBlock8(IV0Ref2, IV1Ref2);
                IV0 = IV0Ref2[0];
                IV1 = IV1Ref2[0];
                UIntsToBlock8(IV0, IV1, FVector);
                Index = 0;
                endIdx = ISize - 1;
                if (endIdx >= Index) {
                    do {
                        OutBuffer[0][IOutIndex + Index] = (byte) ((FVector[Index]) ^ (Buffer[IInIndex + Index]));
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = 0;
                endIdx = FBlockSize - ISize - 1;
                if (endIdx >= Index) {
                    do {
                        FVector[Index] = (byte) (FVector[Index + ISize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = FBlockSize - ISize;
                endIdx = FBlockSize - 1;
                if (endIdx >= Index) {
                    do {
                        FVector[Index] = (byte) (OutBuffer[0][IOutIndex + Index + ISize - FBlockSize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                // FBytesLeft equals FBlockSize on this path, so this leaves FBlockSize - ISize
                // unused keystream bytes.
                FBytesLeft -= ISize;
                if (FBytesLeft == 0) {
                    FBytesLeft = FBlockSize;
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }


    /**
     * Same feedback scheme as the 8-byte form with four words per 16-byte block.
     */
    protected void InternalEncryptCFB816(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            if ((FVector != null ? FVector.length : 0) != FBlockSize) {
                throw new EElSymmetricCryptoError("Invalid key material");
            }
            int Count;
            int Index = 0, IInIndex = InIndex, IOutIndex = OutIndex, ISize = Size;
            int endIdx;
            // use up the keystream left over from the previous call
            if (FBlockSize > FBytesLeft) {
                // Uses at most the FBytesLeft keystream bytes at the front of FVector.
                Count = (int) SBUtils.Min((long) FBytesLeft, (long) ISize);
                endIdx = Count - 1;
                if (endIdx >= 0) {
                    do {
                        OutBuffer[0][IOutIndex + Index] = (byte) ((FVector[Index]) ^ (Buffer[IInIndex + Index]));
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = 0;
                endIdx = FBlockSize - Count - 1;
                if (endIdx >= 0) {
                    do {
                        FVector[Index] = (byte) (FVector[Index + Count]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                // Appended ciphertext completes the register once the held keystream is used up.
                Index = FBlockSize - Count;
                endIdx = FBlockSize - 1;
                if (endIdx >= Index) {
                    do {
                        FVector[Index] = (byte) (OutBuffer[0][IOutIndex + Index + Count - FBlockSize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                FBytesLeft -= Count;
                IOutIndex += Count;
                IInIndex += Count;
                ISize -= Count;
                if (FBytesLeft == 0) {
                    FBytesLeft = FBlockSize;
                }
            }
            byte[] VectorRef = FVector;
            int[] IV0Ref = new int[1], IV1Ref = new int[1], IV2Ref = new int[1], IV3Ref = new int[1];
            // Register to encrypt for the next block.
            BlockToUints16(VectorRef, IV0Ref, IV1Ref, IV2Ref, IV3Ref);
            int IV0 = IV0Ref[0];
            int IV1 = IV1Ref[0];
            int IV2 = IV2Ref[0];
            int IV3 = IV3Ref[0];
            // whole blocks
            Count = ISize / FBlockSize;
            int endIdx1 = Count - 1;
            Index = 0;
            if (endIdx1 >= Index) {
                do {
                    int[] IV0Ref1 = new int[1], IV1Ref1 = new int[1], IV2Ref1 = new int[1], IV3Ref1 = new int[1];
                    IV0Ref1[0] = IV0;
                    IV1Ref1[0] = IV1;
                    IV2Ref1[0] = IV2;
                    IV3Ref1[0] = IV3;
                    EncryptBlock16(IV0Ref1, IV1Ref1, IV2Ref1, IV3Ref1);
                    IV0 = IV0Ref1[0];
                    IV1 = IV1Ref1[0];
                    IV2 = IV2Ref1[0];
                    IV3 = IV3Ref1[0];
                    // Keystream XOR plaintext gives the ciphertext, which is also the next
                    // register.
                    IV0 = IV0 ^ ((((Buffer[IInIndex + 1] & 0xff) << 8) | (Buffer[IInIndex + 0] & 0xff)) | (((Buffer[IInIndex + 2] & 0xff) << 16) | ((Buffer[IInIndex + 3] & 0xff) << 24)));
                    IV1 = IV1 ^ ((((Buffer[IInIndex + 5] & 0xff) << 8) | (Buffer[IInIndex + 4] & 0xff)) | (((Buffer[IInIndex + 6] & 0xff) << 16) | ((Buffer[IInIndex + 7] & 0xff) << 24)));
                    IV2 = IV2 ^ ((((Buffer[IInIndex + 9] & 0xff) << 8) | (Buffer[IInIndex + 8] & 0xff)) | (((Buffer[IInIndex + 10] & 0xff) << 16) | ((Buffer[IInIndex + 11] & 0xff) << 24)));
                    IV3 = IV3 ^ ((((Buffer[IInIndex + 13] & 0xff) << 8) | (Buffer[IInIndex + 12] & 0xff)) | (((Buffer[IInIndex + 14] & 0xff) << 16) | ((Buffer[IInIndex + 15] & 0xff) << 24)));
                    OutBuffer[0][IOutIndex + 0] = (byte) (IV0 & 0xff);
                    OutBuffer[0][IOutIndex + 1] = (byte) ((IV0 >>> 8) & 0xff);
                    OutBuffer[0][IOutIndex + 2] = (byte) ((IV0 >>> 16) & 0xff);
                    OutBuffer[0][IOutIndex + 3] = (byte) ((IV0 >>> 24) & 0xff);
                    OutBuffer[0][IOutIndex + 4] = (byte) (IV1 & 0xff);
                    OutBuffer[0][IOutIndex + 5] = (byte) ((IV1 >>> 8) & 0xff);
                    OutBuffer[0][IOutIndex + 6] = (byte) ((IV1 >>> 16) & 0xff);
                    OutBuffer[0][IOutIndex + 7] = (byte) ((IV1 >>> 24) & 0xff);
                    OutBuffer[0][IOutIndex + 8] = (byte) (IV2 & 0xff);
                    OutBuffer[0][IOutIndex + 9] = (byte) ((IV2 >>> 8) & 0xff);
                    OutBuffer[0][IOutIndex + 10] = (byte) ((IV2 >>> 16) & 0xff);
                    OutBuffer[0][IOutIndex + 11] = (byte) ((IV2 >>> 24) & 0xff);
                    OutBuffer[0][IOutIndex + 12] = (byte) (IV3 & 0xff);
                    OutBuffer[0][IOutIndex + 13] = (byte) ((IV3 >>> 8) & 0xff);
                    OutBuffer[0][IOutIndex + 14] = (byte) ((IV3 >>> 16) & 0xff);
                    OutBuffer[0][IOutIndex + 15] = (byte) ((IV3 >>> 24) & 0xff);
                    IInIndex += 16;
                    IOutIndex += 16;
                    Index++;
                } while (!(endIdx1 == Index - 1));
            }
            ISize -= (Count * FBlockSize);
            // No remainder: the last ciphertext block stays as the register.
            if (ISize <= 0) {
                UIntsToBlock16((int) IV0, IV1, IV2, IV3, FVector);
            } else {
                // trailing partial block; the rest of the keystream is kept for the next call
                int[] IV0Ref1 = new int[1], IV1Ref1 = new int[1], IV2Ref1 = new int[1], IV3Ref1 = new int[1];
                IV0Ref1[0] = IV0;
                IV1Ref1[0] = IV1;
                IV2Ref1[0] = IV2;
                IV3Ref1[0] = IV3;
                // Partial block: keystream kept in FVector and then shifted with ciphertext
                // appended.
                EncryptBlock16(IV0Ref1, IV1Ref1, IV2Ref1, IV3Ref1);
                IV0 = IV0Ref1[0];
                IV1 = IV1Ref1[0];
                IV2 = IV2Ref1[0];
                IV3 = IV3Ref1[0];
                UIntsToBlock16((int) IV0, IV1, IV2, IV3, FVector);
                Index = 0;
                endIdx = ISize - 1;
                if (endIdx >= Index) {
                    do {
                        OutBuffer[0][IOutIndex + Index] = (byte) ((FVector[Index]) ^ (Buffer[IInIndex + Index]));
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = 0;
                endIdx = FBlockSize - ISize - 1;
                if (endIdx >= 0) {
                    do {
                        FVector[Index] = (byte) (FVector[Index + ISize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = FBlockSize - ISize;
                endIdx = FBlockSize - 1;
                if (endIdx >= Index) {
                    do {
                        FVector[Index] = (byte) (OutBuffer[0][IOutIndex + Index + ISize - FBlockSize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                // FBytesLeft equals FBlockSize on this path, so this leaves FBlockSize - ISize
                // bytes of keystream.
                FBytesLeft -= ISize;
                if (FBytesLeft == 0) {
                    FBytesLeft = FBlockSize;
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }


    /**
     * GCM step for 16-byte blocks: in the payload state each block is XORed with E(FVector), the
     * counter advanced with GCMInc32 and the ciphertext hashed into FAEADY; in the associated-data
     * state blocks are only hashed and nothing is written. Only Size / FBlockSize whole blocks are
     * handled.
     */
    protected void InternalEncryptGCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        byte[] Block = new byte[0];
        int Index = 0, IInIndex = InIndex, IOutIndex = OutIndex, ISize = Size;
        int Count = ISize / FBlockSize;
        // Scratch block of one block size for keystream and hashing.
        Block = (byte[])(system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true));
        if (!FAssociatedData) {
            int endIdx = Count - 1;
            if (endIdx >= Index) {
                do {
                    byte[] VectorRef = FVector;
                    int[] IV0Ref = new int[1], IV1Ref = new int[1], IV2Ref = new int[1], IV3Ref = new int[1];
                    // Counter re-read for every block because GCMInc32 replaces FVector.
                    BlockToUints16(VectorRef, IV0Ref, IV1Ref, IV2Ref, IV3Ref);
                    int IV0 = IV0Ref[0];
                    int IV1 = IV1Ref[0];
                    int IV2 = IV2Ref[0];
                    int IV3 = IV3Ref[0];
                    int[] IV0Ref1 = new int[1], IV1Ref1 = new int[1], IV2Ref1 = new int[1], IV3Ref1 = new int[1];
                    IV0Ref1[0] = IV0;
                    IV1Ref1[0] = IV1;
                    IV2Ref1[0] = IV2;
                    IV3Ref1[0] = IV3;
                    EncryptBlock16(IV0Ref1, IV1Ref1, IV2Ref1, IV3Ref1);
                    IV0 = IV0Ref1[0];
                    IV1 = IV1Ref1[0];
                    IV2 = IV2Ref1[0];
                    IV3 = IV3Ref1[0];
                    UIntsToBlock16((int) IV0, IV1, IV2, IV3, Block);
                    int endIdx1 = FBlockSize - 1;
                    int OIndex = 0;
                    if (endIdx1 >= OIndex) {
                        do {
                            // Plaintext XOR keystream gives the ciphertext block.
                            OutBuffer[0][IOutIndex + OIndex] = (byte) ((Buffer[IInIndex + OIndex]) ^ (Block[OIndex]));
                            OIndex++;
                        } while (!(endIdx1 == OIndex - 1));
                    }
                    // the ciphertext block is what goes into GHASH
                    SBUtils.Move(OutBuffer[0], IOutIndex, Block, 0, FBlockSize);
                    // Positions advance by a whole block.
                    IOutIndex += FBlockSize;
                    IInIndex += FBlockSize;
                    byte[][] fvArr = new byte[1][];
                    system.fpc_initialize_array_dynarr(fvArr, 0);
                    fvArr[0] = FVector;
                    byte[][] fvRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(fvRef, 0);
                    fvRef[0] = FVector;
                    // Advances the counter for the next block; both holders start as FVector and
                    // the value left in the second one is kept.
                    SBCryptoProvBuiltInSym.GCMInc32(fvArr, fvRef);
                    FVector = fvArr[0];
                    FVector = fvRef[0];
                    byte[][] FAEADYRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(FAEADYRef, 0);
                    FAEADYRef[0] = FAEADY;
                    // GHASH folds the block into FAEADY under hash key FGCMH.
                    SBCryptoProvBuiltInSym.GHASH(FAEADY, Block, FGCMH, FAEADYRef);
                    FAEADY = FAEADYRef[0];
                    Index++;
                } while (!(endIdx == Index - 1));
            }
        } else {
            int endIdx = Count - 1;
            if (endIdx >= Index) {
                do {
                    // Associated data goes into GHASH unchanged and produces no output.
                    SBUtils.Move(Buffer, IInIndex, Block, 0, FBlockSize);
                    byte[][] FAEADYRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(FAEADYRef, 0);
                    FAEADYRef[0] = FAEADY;
                    SBCryptoProvBuiltInSym.GHASH(FAEADY, Block, FGCMH, FAEADYRef);
                    FAEADY = FAEADYRef[0];
                    IInIndex += FBlockSize;
                    Index++;
                } while (!(endIdx == Index - 1));
            }
        }
        byte[][] BlockArr = new byte[1][];
        system.fpc_initialize_array_dynarr(BlockArr, 0);
        BlockArr[0] = Block;
        // Scratch block handed to ReleaseArray once done.
        SBUtils.ReleaseArray(BlockArr);
        Block = BlockArr[0];
    }



	/**
	 * CCM step for 16-byte blocks: every whole input block is first chained into the CBC-MAC in
	 * FAEADY (Y = E(Y XOR block)); then, only in the payload state, the same blocks are encrypted
	 * with E(counter) and the counter advanced with CCMInc24.
	 */
	protected void InternalEncryptCCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		byte[] Block = new byte[0];
		int i;
		int Y0 = 0; 
		int Y1 = 0; 
		int Y2 = 0; 
		int Y3 = 0 ;
		int z, Count, BIIndex, BOIndex;
		// one-element holders for the block words passed by reference
		int[] Y0Ref = new int[1];
		int[] Y1Ref = new int[1];
		int[] Y2Ref = new int[1];
		int[] Y3Ref = new int[1];

		// Only whole blocks are handled; callers hold the remainder in FTail.
		Count = Size / FBlockSize;

		// CBC-MAC over the input blocks
		Block = (byte[]) system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
		BIIndex = InIndex;
		
		// MAC chain resumes from FAEADY.
		BlockToUints16(FAEADY, Y0Ref, Y1Ref, Y2Ref, Y3Ref);
		Y0 = Y0Ref[0];
		Y1 = Y1Ref[0];
		Y2 = Y2Ref[0];
		Y3 = Y3Ref[0];
		z = Count - 1;
		for (i = 0; i <= z; i++) {
			// Plaintext block is XORed into the chain value, lowest byte first per word.
			Y0 ^= Buffer[BIIndex] & 0xff; 
			Y0 ^= (Buffer[BIIndex + 1] & 0xff) << 8;
			Y0 ^= (Buffer[BIIndex + 2] & 0xff) << 16;
			Y0 ^= (Buffer[BIIndex + 3] & 0xff) << 24;

			Y1 ^= Buffer[BIIndex + 4] & 0xff;
			Y1 ^= (Buffer[BIIndex + 5] & 0xff) << 8;
			Y1 ^= (Buffer[BIIndex + 6] & 0xff) << 16;
			Y1 ^= (Buffer[BIIndex + 7] & 0xff) << 24;

			Y2 ^= Buffer[BIIndex + 8] & 0xff;
			Y2 ^= (Buffer[BIIndex + 9] & 0xff) << 8;
			Y2 ^= (Buffer[BIIndex + 10] & 0xff) << 16;
			Y2 ^= (Buffer[BIIndex + 11] & 0xff) << 24;

			Y3 ^= Buffer[BIIndex + 12] & 0xff;
			Y3 ^= (Buffer[BIIndex + 13] & 0xff) << 8;
			Y3 ^= (Buffer[BIIndex + 14] & 0xff) << 16;
			Y3 ^= (Buffer[BIIndex + 15] & 0xff) << 24;
			
			BIIndex += 16;
			Y0Ref[0] = Y0;
			Y1Ref[0] = Y1;
			Y2Ref[0] = Y2;
			Y3Ref[0] = Y3;
			// Encryption closes one CBC-MAC step.
			EncryptBlock16(Y0Ref, Y1Ref, Y2Ref, Y3Ref);
			Y0 = Y0Ref[0];
			Y1 = Y1Ref[0];
			Y2 = Y2Ref[0];
			Y3 = Y3Ref[0];
		}
		// MAC state is stored back before the payload pass, so associated data updates it too.
		UIntsToBlock16(Y0,Y1,Y2,Y3,FAEADY);

		//xor with encrypted vector
		if (!FAssociatedData) {
			// Second pass over the same input produces the ciphertext.
			BIIndex = InIndex;
			BOIndex = OutIndex;
			z = Count - 1;

			for (i = 0; i <= z; i++) {
				// Keystream block is E(current counter).
				BlockToUints16(FVector, Y0Ref, Y1Ref, Y2Ref, Y3Ref);
				EncryptBlock16(Y0Ref, Y1Ref, Y2Ref, Y3Ref);
				Y0 = Y0Ref[0];
				Y1 = Y1Ref[0];
				Y2 = Y2Ref[0];
				Y3 = Y3Ref[0];
				// Each output byte is keystream byte XOR input byte.
				OutBuffer[0][BOIndex] = (byte)((Y0 ^ Buffer[BIIndex] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 1] = (byte)((Y0 >>> 8 ^ Buffer[BIIndex + 1] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 2] = (byte)((Y0 >>> 16 ^ Buffer[BIIndex + 2] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 3] = (byte)((Y0 >>> 24 ^ Buffer[BIIndex + 3] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 4] = (byte)((Y1 ^ Buffer[BIIndex + 4] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 5] = (byte)((Y1 >>> 8 ^ Buffer[BIIndex + 5] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 6] = (byte)((Y1 >>> 16 ^ Buffer[BIIndex + 6] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 7] = (byte)((Y1 >>> 24 ^ Buffer[BIIndex + 7] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 8] = (byte)((Y2 ^ Buffer[BIIndex + 8] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 9] = (byte)((Y2 >>> 8 ^ Buffer[BIIndex + 9] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 10] = (byte)((Y2 >>> 16 ^ Buffer[BIIndex + 10] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 11] = (byte)((Y2 >>> 24 ^ Buffer[BIIndex + 11] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 12] = (byte)((Y3 ^ Buffer[BIIndex + 12] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 13] = (byte)((Y3 >>> 8 ^ Buffer[BIIndex + 13] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 14] = (byte)((Y3 >>> 16 ^ Buffer[BIIndex + 14] & 0xff) & 0xff);
				OutBuffer[0][BOIndex + 15] = (byte)((Y3 >>> 24 ^ Buffer[BIIndex + 15] & 0xff) & 0xff);
				BOIndex += 16;
				BIIndex += 16;
				byte[][] tempIn = new byte[1][];
				system.fpc_initialize_array_dynarr(tempIn, 0);
				tempIn[0] = FVector;
				byte[][] tempOut = new byte[1][];
				system.fpc_initialize_array_dynarr(tempOut, 0);
				tempOut[0] = FVector;
				// Advances the counter for the next block.
				SBCryptoProvBuiltInSym.CCMInc24(tempIn, tempOut);
				FVector = tempIn[0];
				FVector = tempOut[0];
			}
		}
		byte[][] tempBlock = new byte[1][];
		system.fpc_initialize_array_dynarr(tempBlock, 0);
		tempBlock[0] = Block;
		SBUtils.ReleaseArray(tempBlock);
		Block = tempBlock[0];
	}


	/**
	 * Binds the decryption routine for the current mode and block size into
	 * FInternalDecryptFunction; counter mode reuses the encryption routines because XOR with the
	 * keystream is its own inverse, and GCM and CCM derive their counters and MAC start as on
	 * encryption.
	 */
	protected final void InternalDecryptInit() {
		try {
		if (!GetIsStreamCipher()) {
			if (FMode.fpcOrdinal() == 1 && (FBlockSize == 8)) { // ecb8
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptECB8", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 1 && (FBlockSize == 16)) { // ecb16
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptECB16", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 2 && (FBlockSize == 8)) { // cbc8
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCBC8", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 2 && (FBlockSize == 16)) { // cbc16
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCBC16", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 3 && (FBlockSize == 8)) { // ctr8
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCTR8", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 3 && (FBlockSize == 16)) { // ctr16
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCTR16", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 4 && (FBlockSize == 8)) { // cfb88
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCFB88", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 4 && (FBlockSize == 16)) { // cfb816
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCFB816", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
			if (FMode.fpcOrdinal() == 6 && (FBlockSize == 16)) {
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptGCM", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
				// Needs the encryption key schedule, which InitializeDecryption expands for every
				// mode except ECB and CBC.
				InitializeGCM();
			} else
			if (FMode.fpcOrdinal() == 5) {
				(new TSBSymmetricCryptoProcessingFunction(this, "InternalDecryptCCM", new Class[] {
						Class.forName("[B"),
						int.class,
						Class.forName("[[B"),
						int.class,
						int.class
				})).fpcDeepCopy(FInternalDecryptFunction);
				// Also needs the encryption key schedule, and the nonce, sizes and tag size set
				// beforehand.
				InitializeCCM();
			} else
			if (FMode.fpcOrdinal() == 0 && (GetIsStreamCipher())) {
				(new TSBSymmetricCryptoProcessingFunction()).fpcDeepCopy(FInternalDecryptFunction);
			}
			else
				throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
		}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}


	/**
	 * ECB decryption of Size / FBlockSize whole 8-byte blocks through DecryptBlock8, with the same
	 * byte packing as the encrypt side.
	 */
	protected void InternalDecryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count, Index;
		int I1, I2;
		int OI1, OI2;

		Count = Size / FBlockSize;
		for (Index = 0; Index <= Count - 1; Index++) {
			I1 = Buffer[InIndex] & 0xff | (Buffer[InIndex + 1] & 0xff) << 8 | (Buffer[InIndex + 2] & 0xff) << 16
					| (Buffer[InIndex + 3] & 0xff) << 24;

			I2 = Buffer[InIndex + 4] & 0xff | (Buffer[InIndex + 5] & 0xff) << 8 | (Buffer[InIndex + 6] & 0xff) << 16
					| (Buffer[InIndex + 7] & 0xff) << 24;
			InIndex += 8;

			int[] I1Ref = { I1 };
			int[] I2Ref = { I2 };
			// Words are decrypted in place through one-element arrays.
			DecryptBlock8(I1Ref, I2Ref);

			OI1 = I1Ref[0];
			OI2 = I2Ref[0];
			// write decrypted data to dest buffer
			OutBuffer[0][OutIndex] = (byte)(OI1 & 0xff);
			OutBuffer[0][OutIndex + 1] = (byte)(OI1 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 2] = (byte)(OI1 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 3] = (byte)(OI1 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 4] = (byte)(OI2 & 0xff);
			OutBuffer[0][OutIndex + 5] = (byte)(OI2 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 6] = (byte)(OI2 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 7] = (byte)(OI2 >>> 24 & 0xff);
			OutIndex += 8;
		}
	}


	/**
	 * Same as the 8-byte form with four words per 16-byte block.
	 */
	protected void InternalDecryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count, Index;
		int I1, I2, I3, I4;
		int OI1, OI2, OI3, OI4;

		Count = Size / FBlockSize;
		for (Index = 0; Index <= Count - 1; Index++) {

			I1 = Buffer[InIndex] & 0xff | (Buffer[InIndex + 1] & 0xff) << 8 | (Buffer[InIndex + 2] & 0xff) << 16
					| (Buffer[InIndex + 3] & 0xff) << 24;

			I2 = Buffer[InIndex + 4] & 0xff | (Buffer[InIndex + 5] & 0xff) << 8 | (Buffer[InIndex + 6] & 0xff) << 16
					| (Buffer[InIndex + 7] & 0xff) << 24;

			I3 = Buffer[InIndex + 8] & 0xff | (Buffer[InIndex + 9] & 0xff) << 8 | (Buffer[InIndex + 10] & 0xff) << 16
					| (Buffer[InIndex + 11] & 0xff) << 24;

			I4 = Buffer[InIndex + 12] & 0xff | (Buffer[InIndex + 13] & 0xff) << 8 | (Buffer[InIndex + 14] & 0xff) << 16
					| (Buffer[InIndex + 15] & 0xff) << 24;
			InIndex += 16;

			int[] I1Ref = { I1 };
			int[] I2Ref = { I2 };
			int[] I3Ref = { I3 };
			int[] I4Ref = { I4 };
			DecryptBlock16(I1Ref, I2Ref, I3Ref, I4Ref);

			OI1 = I1Ref[0];
			OI2 = I2Ref[0];
			OI3 = I3Ref[0];
			OI4 = I4Ref[0];
			// write processed data to dest buffer
			OutBuffer[0][OutIndex] = (byte)(OI1 & 0xff);
			OutBuffer[0][OutIndex + 1] = (byte)(OI1 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 2] = (byte)(OI1 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 3] = (byte)(OI1 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 4] = (byte)(OI2 & 0xff);
			OutBuffer[0][OutIndex + 5] = (byte)(OI2 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 6] = (byte)(OI2 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 7] = (byte)(OI2 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 8] = (byte)(OI3 & 0xff);
			OutBuffer[0][OutIndex + 9] = (byte)(OI3 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 10] = (byte)(OI3 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 11] = (byte)(OI3 >>> 24 & 0xff);
			OutBuffer[0][OutIndex + 12] = (byte)(OI4 & 0xff);
			OutBuffer[0][OutIndex + 13] = (byte)(OI4 >>> 8 & 0xff);
			OutBuffer[0][OutIndex + 14] = (byte)(OI4 >>> 16 & 0xff);
			OutBuffer[0][OutIndex + 15] = (byte)(OI4 >>> 24 & 0xff);
			OutIndex += 16;
		}
	}


	
	/**
	 * CBC decryption: each plaintext block is D(C) XOR the previous ciphertext (the IV at first);
	 * the last ciphertext block is kept in FVector so the next call continues the chain.
	 */
	protected void InternalDecryptCBC8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count;
		int i;
		int IV0, IV1, B0, B1, C0, C1;
		if ((FVector != null ? FVector.length : 0) == FBlockSize) {
			Count = Size / FBlockSize;
			final int[] aint1 = new int[1];
			final int[] aint2 = new int[1];
			BlockToUInts8(FVector, aint1, aint2);
			IV0 = aint1[0];
			IV1 = aint2[0];
			for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
				B0 = (Buffer[InIndex] & 0xff) | ((Buffer[InIndex + 1] & 0xff) << 8) | ((Buffer[InIndex + 2] & 0xff) << 16) | ((Buffer[InIndex + 3] & 0xff) << 24);
				B1 = (Buffer[InIndex + 4] & 0xff) | ((Buffer[InIndex + 5] & 0xff) << 8) | ((Buffer[InIndex + 6] & 0xff) << 16) | ((Buffer[InIndex + 7] & 0xff) << 24);
				// Ciphertext is saved before decryption overwrites the words; it is the chain
				// value for the next block.
				C0 = B0;
				C1 = B1;
				int[] B0Ref = new int[1];
				B0Ref[0] = B0;
				int[] B1Ref = new int[1];
				B1Ref[0] = B1;
				DecryptBlock8(B0Ref, B1Ref);
				B0 = B0Ref[0];
				B1 = B1Ref[0];
				// XOR with the previous ciphertext undoes the chaining.
				B0 ^= IV0;
				B1 ^= IV1;
				IV0 = C0;
				IV1 = C1;
				// The byte cast keeps only the low 8 bits, so widening to long does not change the
				// stored byte.
				OutBuffer[0][OutIndex] = (byte)(B0);
				OutBuffer[0][OutIndex + 1] = (byte)(((long)(B0) >>> 8));
				OutBuffer[0][OutIndex + 2] = (byte)(((long)(B0) >>> 16));
				OutBuffer[0][OutIndex + 3] = (byte)(((long)(B0) >>> 24));
				OutBuffer[0][OutIndex + 4] = (byte)(B1);
				OutBuffer[0][OutIndex + 5] = (byte)(((long)(B1) >>> 8));
				OutBuffer[0][OutIndex + 6] = (byte)(((long)(B1) >>> 16));
				OutBuffer[0][OutIndex + 7] = (byte)(((long)(B1) >>> 24));
				OutIndex += 8;
				InIndex += 8;
			}
			// Last ciphertext block becomes the chain value for the next call.
			UIntsToBlock8(IV0, IV1, FVector);
		}
		else {
			// FVector not one block long raises, as on encryption.
			throw rethrow$(new EElSymmetricCryptoError("Invalid key material"));
		}
	}

	
	/**
	 * Same CBC decryption as the 8-byte form with four words per 16-byte block.
	 */
	protected void InternalDecryptCBC16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count;
		int i;
		int IV0, IV1, IV2, IV3, B0, B1, B2, B3, C0, C1, C2, C3;
		if ((FVector != null ? FVector.length : 0) == FBlockSize) {
			Count = Size / FBlockSize;
			final int[] aint1 = new int[1];
			final int[] aint2 = new int[1];
			final int[] aint3 = new int[1];
			final int[] aint4 = new int[1];
			BlockToUints16(FVector, aint1, aint2, aint3, aint4);
			IV0 = aint1[0];
			IV1 = aint2[0];
			IV2 = aint3[0];
			IV3 = aint4[0];
			for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
				B0 = (Buffer[InIndex] & 0xff) | ((Buffer[InIndex + 1] & 0xff) << 8) | ((Buffer[InIndex + 2] & 0xff) << 16) | ((Buffer[InIndex + 3] & 0xff) << 24);
				B1 = (Buffer[InIndex + 4] & 0xff) | ((Buffer[InIndex + 5] & 0xff) << 8) | ((Buffer[InIndex + 6] & 0xff) << 16) | ((Buffer[InIndex + 7] & 0xff) << 24);
				B2 = (Buffer[InIndex + 8] & 0xff) | ((Buffer[InIndex + 9] & 0xff) << 8) | ((Buffer[InIndex + 10] & 0xff) << 16) | ((Buffer[InIndex + 11] & 0xff) << 24);
				B3 = (Buffer[InIndex + 12] & 0xff) | ((Buffer[InIndex + 13] & 0xff) << 8) | ((Buffer[InIndex + 14] & 0xff) << 16) | ((Buffer[InIndex + 15] & 0xff) << 24);
				// Ciphertext kept as the next chain value before it is decrypted.
				C0 = B0;
				C1 = B1;
				C2 = B2;
				C3 = B3;
				int[] B0Ref = new int[1];
				B0Ref[0] = B0;
				int[] B1Ref = new int[1];
				B1Ref[0] = B1;
				int[] B2Ref = new int[1];
				B2Ref[0] = B2;
				int[] B3Ref = new int[1];
				B3Ref[0] = B3;
				DecryptBlock16(B0Ref, B1Ref, B2Ref, B3Ref);
				B0 = B0Ref[0];
				B1 = B1Ref[0];
				B2 = B2Ref[0];
				B3 = B3Ref[0];
				B0 ^= IV0;
				B1 ^= IV1;
				B2 ^= IV2;
				B3 ^= IV3;
				IV0 = C0;
				IV1 = C1;
				IV2 = C2;
				IV3 = C3;
				OutBuffer[0][OutIndex] = (byte)(B0);
				OutBuffer[0][OutIndex + 1] = (byte)(((long)(B0) >>> 8));
				OutBuffer[0][OutIndex + 2] = (byte)(((long)(B0) >>> 16));
				OutBuffer[0][OutIndex + 3] = (byte)(((long)(B0) >>> 24));
				OutBuffer[0][OutIndex + 4] = (byte)(B1);
				OutBuffer[0][OutIndex + 5] = (byte)(((long)(B1) >>> 8));
				OutBuffer[0][OutIndex + 6] = (byte)(((long)(B1) >>> 16));
				OutBuffer[0][OutIndex + 7] = (byte)(((long)(B1) >>> 24));
				OutBuffer[0][OutIndex + 8] = (byte)(B2);
				OutBuffer[0][OutIndex + 9] = (byte)(((long)(B2) >>> 8));
				OutBuffer[0][OutIndex + 10] = (byte)(((long)(B2) >>> 16));
				OutBuffer[0][OutIndex + 11] = (byte)(((long)(B2) >>> 24));
				OutBuffer[0][OutIndex + 12] = (byte)(B3);
				OutBuffer[0][OutIndex + 13] = (byte)(((long)(B3) >>> 8));
				OutBuffer[0][OutIndex + 14] = (byte)(((long)(B3) >>> 16));
				OutBuffer[0][OutIndex + 15] = (byte)(((long)(B3) >>> 24));
				OutIndex += 16;
				InIndex += 16;
			}
			// Last ciphertext block becomes the chain value for the next call.
			UIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
		}
		else {
			throw rethrow$(new EElSymmetricCryptoError("Invalid key material"));
		}
	}

	
	/**
	 * Decryption counterpart of InternalEncryptCFB88: the feedback register is filled from the
	 * incoming ciphertext instead of the output; the leftover, whole-block and partial-block steps
	 * otherwise match.
	 */
	protected void InternalDecryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count;
		int i;
		int IV0, IV1, B0, B1;
		if ((FVector != null ? FVector.length : 0) == FBlockSize) {
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft) {
				// Uses at most the FBytesLeft keystream bytes held at the front of FVector.
				Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
				for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
					OutBuffer[0][OutIndex + i] = (byte)((FVector[i] & 0xFF) ^ (Buffer[InIndex + i] & 0xFF));
				}
				// Register shifted left by the bytes just used.
				for (int stop = FBlockSize - Count - 1, step = i = 0; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((FVector[i + Count] & 0xFF));
				}
				for (int stop = FBlockSize-1, step = i = FBlockSize - Count; step <= stop; ++i, ++step) {
					// Appended register bytes come from the input ciphertext here.
					FVector[i] = (byte)((Buffer[InIndex + i + Count - FBlockSize] & 0xFF));
				}
				FBytesLeft -= Count;
				OutIndex += Count;
				InIndex += Count;
				Size -= Count;
				if (FBytesLeft == 0) {
					FBytesLeft = FBlockSize;
				}
			}
			int[] aint1 = new int[1];
			int[] aint2 = new int[1];
			// Register to encrypt for the next block.
			BlockToUInts8(FVector, aint1, aint2);
			IV0 = aint1[0];
			IV1 = aint2[0];
			//--Normal decryption loop
			Count = Size / FBlockSize;
			for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
				int[] B0Ref = new int[1];
				B0Ref[0] = IV0;
				int[] B1Ref = new int[1];
				B1Ref[0] = IV1;
				EncryptBlock8(B0Ref, B1Ref);
				IV0 = B0Ref[0];
				IV1 = B1Ref[0];
				// Ciphertext words are read before the XOR so they can become the next register.
				B0 = (Buffer[InIndex] & 0xff) | ((Buffer[InIndex + 1] & 0xff) << 8) | ((Buffer[InIndex + 2] & 0xff) << 16) | ((Buffer[InIndex + 3] & 0xff) << 24);
				B1 = (Buffer[InIndex + 4] & 0xff) | ((Buffer[InIndex + 5] & 0xff) << 8) | ((Buffer[InIndex + 6] & 0xff) << 16) | ((Buffer[InIndex + 7] & 0xff) << 24);
				IV0 ^= B0;
				IV1 ^= B1;
				OutBuffer[0][OutIndex] = (byte)(IV0);
				OutBuffer[0][OutIndex + 1] = (byte)(((long)(IV0) >>> 8));
				OutBuffer[0][OutIndex + 2] = (byte)(((long)(IV0) >>> 16));
				OutBuffer[0][OutIndex + 3] = (byte)(((long)(IV0) >>> 24));
				OutBuffer[0][OutIndex + 4] = (byte)(IV1);
				OutBuffer[0][OutIndex + 5] = (byte)(((long)(IV1) >>> 8));
				OutBuffer[0][OutIndex + 6] = (byte)(((long)(IV1) >>> 16));
				OutBuffer[0][OutIndex + 7] = (byte)(((long)(IV1) >>> 24));
				// Ciphertext block becomes the next register.
				IV0 = B0;
				IV1 = B1;
				InIndex += 8;
				OutIndex += 8;
			}
			//--Preparing the remaining data (if any)
			Size -= Count * FBlockSize;
			// No remainder: the last ciphertext block is stored as the register.
			if (Size <= 0) {
				UIntsToBlock8(IV0, IV1, FVector);
			}
			else {
				int[] B0Ref = new int[1];
				B0Ref[0] = IV0;
				int[] B1Ref = new int[1];
				B1Ref[0] = IV1;
				// Partial block: keystream computed now and kept in FVector for the next call.
				EncryptBlock8(B0Ref, B1Ref);
				IV0 = B0Ref[0];
				IV1 = B1Ref[0];
				UIntsToBlock8(IV0, IV1, FVector);
				for (int stop = Size-1, step = i = 0; step <= stop; ++i, ++step) {
					OutBuffer[0][OutIndex + i] = (byte)((FVector[i] & 0xFF) ^ (Buffer[InIndex + i] & 0xFF));
				}
				for (int stop = FBlockSize - Size - 1, step = i = 0; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((FVector[i + Size] & 0xFF));
				}
				// Input ciphertext fills the end of the register.
				for (int stop = FBlockSize-1, step = i = FBlockSize - Size; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((Buffer[InIndex + i + Size - FBlockSize] & 0xFF));
				}
				// Leaves FBlockSize - Size keystream bytes held.
				FBytesLeft -= Size;
				if (FBytesLeft == 0) {
					FBytesLeft = FBlockSize;
				}
			}
		}
		else {
			throw rethrow$(new EElSymmetricCryptoError("Invalid key material"));
		}
	}

	
	/**
	 * Same feedback decryption as the 8-byte form with four words per 16-byte block.
	 */
	protected void InternalDecryptCFB816(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count;
		int i;
		int IV0, IV1, IV2, IV3, B0, B1, B2, B3;
		if ((FVector != null ? FVector.length : 0) == FBlockSize) {
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft) {
				// Uses at most the held keystream bytes at the front of FVector.
				Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
				for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
					OutBuffer[0][OutIndex + i] = (byte)((FVector[i] & 0xFF) ^ (Buffer[InIndex + i] & 0xFF));
				}
				for (int stop = FBlockSize - Count - 1, step = i = 0; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((FVector[i + Count] & 0xFF));
				}
				// Appended register bytes come from the input ciphertext.
				for (int stop = FBlockSize-1, step = i = FBlockSize - Count; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((Buffer[InIndex + i + Count - FBlockSize] & 0xFF));
				}
				FBytesLeft -= Count;
				OutIndex += Count;
				InIndex += Count;
				Size -= Count;
				if (FBytesLeft == 0) {
					FBytesLeft = FBlockSize;
				}
			}
			final int[] aint1 = new int[1];
			final int[] aint2 = new int[1];
			final int[] aint3 = new int[1];
			final int[] aint4 = new int[1];
			// Register to encrypt for the next block.
			BlockToUints16(FVector, aint1, aint2, aint3, aint4);
			IV0 = aint1[0];
			IV1 = aint2[0];
			IV2 = aint3[0];
			IV3 = aint4[0];
			//--Normal decryption loop
			Count = Size / FBlockSize;
			for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
				int[] B0Ref = new int[1];
				B0Ref[0] = IV0;
				int[] B1Ref = new int[1];
				B1Ref[0] = IV1;
				int[] B2Ref = new int[1];
				B2Ref[0] = IV2;
				int[] B3Ref = new int[1];
				B3Ref[0] = IV3;
				EncryptBlock16(B0Ref, B1Ref, B2Ref, B3Ref);
				IV0 = B0Ref[0];
				IV1 = B1Ref[0];
				IV2 = B2Ref[0];
				IV3 = B3Ref[0];
				B0 = (Buffer[InIndex] & 0xff) | ((Buffer[InIndex + 1] & 0xff) << 8) | ((Buffer[InIndex + 2] & 0xff) << 16) | ((Buffer[InIndex + 3] & 0xff) << 24);
				B1 = (Buffer[InIndex + 4] & 0xff) | ((Buffer[InIndex + 5] & 0xff) << 8) | ((Buffer[InIndex + 6] & 0xff) << 16) | ((Buffer[InIndex + 7] & 0xff) << 24);
				B2 = (Buffer[InIndex + 8] & 0xff) | ((Buffer[InIndex + 9] & 0xff) << 8) | ((Buffer[InIndex + 10] & 0xff) << 16) | ((Buffer[InIndex + 11] & 0xff) << 24);
				B3 = (Buffer[InIndex + 12] & 0xff) | ((Buffer[InIndex + 13] & 0xff) << 8) | ((Buffer[InIndex + 14] & 0xff) << 16) | ((Buffer[InIndex + 15] & 0xff) << 24);
				IV0 ^= B0;
				IV1 ^= B1;
				IV2 ^= B2;
				IV3 ^= B3;
				OutBuffer[0][OutIndex] = (byte)(IV0);
				OutBuffer[0][OutIndex + 1] = (byte)(((long)(IV0) >>> 8));
				OutBuffer[0][OutIndex + 2] = (byte)(((long)(IV0) >>> 16));
				OutBuffer[0][OutIndex + 3] = (byte)(((long)(IV0) >>> 24));
				OutBuffer[0][OutIndex + 4] = (byte)(IV1);
				OutBuffer[0][OutIndex + 5] = (byte)(((long)(IV1) >>> 8));
				OutBuffer[0][OutIndex + 6] = (byte)(((long)(IV1) >>> 16));
				OutBuffer[0][OutIndex + 7] = (byte)(((long)(IV1) >>> 24));
				OutBuffer[0][OutIndex + 8] = (byte)(IV2);
				OutBuffer[0][OutIndex + 9] = (byte)(((long)(IV2) >>> 8));
				OutBuffer[0][OutIndex + 10] = (byte)(((long)(IV2) >>> 16));
				OutBuffer[0][OutIndex + 11] = (byte)(((long)(IV2) >>> 24));
				OutBuffer[0][OutIndex + 12] = (byte)(IV3);
				OutBuffer[0][OutIndex + 13] = (byte)(((long)(IV3) >>> 8));
				OutBuffer[0][OutIndex + 14] = (byte)(((long)(IV3) >>> 16));
				OutBuffer[0][OutIndex + 15] = (byte)(((long)(IV3) >>> 24));
				// Ciphertext block becomes the next register.
				IV0 = B0;
				IV1 = B1;
				IV2 = B2;
				IV3 = B3;
				InIndex += 16;
				OutIndex += 16;
			}
			//--Preparing the remaining data (if any)
			Size -= Count * FBlockSize;
			// No remainder: the last ciphertext block is stored as the register.
			if (Size <= 0) {
				UIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
			}
			else {
				int[] B0Ref = new int[1];
				B0Ref[0] = IV0;
				int[] B1Ref = new int[1];
				B1Ref[0] = IV1;
				int[] B2Ref = new int[1];
				B2Ref[0] = IV2;
				int[] B3Ref = new int[1];
				B3Ref[0] = IV3;
				// Partial block: keystream kept in FVector for the next call.
				EncryptBlock16(B0Ref, B1Ref, B2Ref, B3Ref);
				IV0 = B0Ref[0];
				IV1 = B1Ref[0];
				IV2 = B2Ref[0];
				IV3 = B3Ref[0];
				UIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
				for (int stop = Size-1, step = i = 0; step <= stop; ++i, ++step) {
					OutBuffer[0][OutIndex + i] = (byte)((FVector[i] & 0xFF) ^ (Buffer[InIndex + i] & 0xFF));
				}
				for (int stop = FBlockSize - Size - 1, step = i = 0; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((FVector[i + Size] & 0xFF));
				}
				for (int stop = FBlockSize-1, step = i = FBlockSize - Size; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((Buffer[InIndex + i + Size - FBlockSize] & 0xFF));
				}
				// Leaves FBlockSize - Size keystream bytes held.
				FBytesLeft -= Size;
				if (FBytesLeft == 0) {
					FBytesLeft = FBlockSize;
				}
			}
		}
		else {
			throw rethrow$(new EElSymmetricCryptoError("Invalid key material"));
		}
	}



/**
 * GCM decryption step: each ciphertext block is hashed into FAEADY before it is decrypted with
 * E(FVector) and the counter advanced; in the associated-data state blocks are only hashed. Count
 * must be whole blocks, which FinalizeDecryption and SetAssociatedData supply by zero-padding.
 */
protected void InternalDecryptGCM(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
	byte[] tmp = new byte[0];
	int n;
	int i;
	int j;

	n = Count / FBlockSize;
	tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[FBlockSize], false, true);
	if (!FAssociatedData)
	{
		// One iteration per whole block, n in all.
		for (i = 0; i < (n - 1) + 1; i++)
		{
			SBUtils.Move(Buffer, Ofst, tmp, 0, FBlockSize);
			byte[][] y = new byte[][] { FAEADY };
			// GHASH runs over the ciphertext, as on encryption.
			SBCryptoProvBuiltInSym.GHASH(FAEADY, tmp, FGCMH, y);
			FAEADY = y[0];
			int[] IV0 = new int[1];
			int[] IV1 = new int[1];
			int[] IV2 = new int[1];
			int[] IV3 = new int[1];
			BlockToUints16(FVector, IV0, IV1, IV2, IV3);
			// Keystream block is E(current counter).
			EncryptBlock16(IV0, IV1, IV2, IV3);
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], tmp);
			for (j = 0; j < FBlockSize - 1 + 1; j++)
			{
				Result[0][Offset + j] = (byte)(Buffer[Ofst + j] ^ tmp[j]);
			}
			Offset += FBlockSize;
			Ofst += FBlockSize;
			byte[][] ctr = new byte[][] { FVector };
			byte[][] vec = new byte[][] { FVector };
			// Advances the counter for the next block.
			SBCryptoProvBuiltInSym.GCMInc32(ctr, vec);
			FVector = vec[0];
		}
	}
	else
	{
		// Associated-data blocks are only hashed.
		for (i = 0; i < (n - 1) + 1; i++)
		{
			SBUtils.Move(Buffer, Ofst, tmp, 0, FBlockSize);
			byte[][] y = new byte[][] { FAEADY };
			SBCryptoProvBuiltInSym.GHASH(FAEADY, tmp, FGCMH, y);
			FAEADY = y[0];
			// Advances by 16, the only block size InitializeGCM accepts.
			Ofst += 16;
		}
	}
	byte[][] tmpRef = new byte[][] { tmp };
	SBUtils.ReleaseArray(tmpRef);
	tmp = tmpRef[0];
}


/**
 * CCM decryption step: each block is decrypted with E(FVector), the recovered plaintext is chained
 * into the CBC-MAC (Y = E(Y XOR P)) and the counter advanced; associated-data blocks only update
 * the MAC.
 */
protected void InternalDecryptCCM(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
	byte[] tmp = new byte[0];
	int n;
	int i;
	int j;

	n = Count / FBlockSize;
	tmp = (byte[])system.fpc_setlength_dynarr_generic(tmp, new byte[FBlockSize], false, true);
	if (!FAssociatedData)
	{
		for (i = 0; i < (n - 1) + 1; i++)
		{
			int[] IV0 = new int[1];
			int[] IV1 = new int[1];
			int[] IV2 = new int[1];
			int[] IV3 = new int[1];
			BlockToUints16(FVector, IV0, IV1, IV2, IV3);
			// Keystream block is E(current counter).
			EncryptBlock16(IV0, IV1, IV2, IV3);
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], tmp);
			for (j = 0; j < FBlockSize - 1 + 1; j++)
			{
				// Plaintext byte is formed first and then XORed with the MAC value in the same
				// pass, building the next MAC input.
				Result[0][Offset + j] = (byte)(Buffer[Ofst + j] ^ tmp[j]);
				tmp[j] = (byte)(Result[0][Offset + j] ^ FAEADY[j]);
			}
			Ofst += FBlockSize;
			Offset += FBlockSize;
			BlockToUints16(tmp, IV0, IV1, IV2, IV3);
			EncryptBlock16(IV0, IV1, IV2, IV3);
			// Encryption of P XOR Y is the new MAC value.
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], FAEADY);
			byte[][] ctr = new byte[][] { FVector };
			byte[][] vec = new byte[][] { FVector };
			// Advances the counter for the next block.
			SBCryptoProvBuiltInSym.CCMInc24(ctr, vec);
			FVector = vec[0];
		}
	}
	else
	{
		for (i = 0; i < (n - 1) + 1; i++)
		{
			for (j = 0; j < FBlockSize - 1 + 1; j++)
			{
				// Associated-data block XORed into the MAC value before encryption.
				tmp[j] = (byte)(Buffer[Ofst + j] ^ FAEADY[j]);
			}
			int[] IV0 = new int[1];
			int[] IV1 = new int[1];
			int[] IV2 = new int[1];
			int[] IV3 = new int[1];
			BlockToUints16(tmp, IV0, IV1, IV2, IV3);
			Ofst += FBlockSize;
			EncryptBlock16(IV0, IV1, IV2, IV3);
			// Encryption result is the new MAC value.
			UIntsToBlock16(IV0[0], IV1[0], IV2[0], IV3[0], FAEADY);
		}
	}
	byte[][] tmpRef = new byte[][] { tmp };
	SBUtils.ReleaseArray(tmpRef);
	tmp = tmpRef[0];
}


/**
 * Stream-cipher transform that EncryptUpdate calls with all input; the base body does nothing.
 */
protected void EncryptStreamBlock(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
}


/**
 * Stream-cipher transform that DecryptUpdate calls with all input; the base body does nothing.
 */
protected void DecryptStreamBlock(byte[] Buffer, int Ofst, byte[][] Result, int Offset, int Count)
{
}


/**
 * Builds the encryption key schedule; InitializeEncryption calls it before the mode routine is
 * bound, and InitializeDecryption calls it for modes that only encrypt blocks. Empty in the base
 * class.
 */
protected void ExpandKeyForEncryption()
{
}


/**
 * Builds the decryption key schedule used by the ECB and CBC decrypt routines; empty in the base
 * class.
 */
protected void ExpandKeyForDecryption()
{
}


/**
 * Prepares GCM: hash key FGCMH = E(zero block), FAEADY cleared, J0 derived from the nonce, FVector
 * set to inc32(J0) for the first payload block, size counters cleared and the associated-data
 * state entered. Needs block size 16, the expanded key and FNonce.
 */
protected void InitializeGCM()
{
	try
	{
		byte[] Buf = new byte[0];
		int i;
		int n;

		try
		{
			// GCM is defined here only for 16-byte blocks.
			if (FBlockSize != 16)
			{
				throw new EElBuiltInCryptoProviderError("Invalid cipher mode of operation");
			}

			// Hash key, scratch block and accumulator each get 16 bytes.
			FGCMH = (byte[])system.fpc_setlength_dynarr_generic(FGCMH, new byte[16], false, true);
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
			FAEADY = (byte[])system.fpc_setlength_dynarr_generic(FAEADY, new byte[16], false, true);
			SBUtils.FillChar(Buf, 16, (byte)0, 0);
			SBUtils.FillChar(FAEADY, 16, (byte)0, 0);
			byte[][] h = new byte[][] { FGCMH };
			// Hash key is the encryption of the zero-filled Buf.
			EncryptBlockArr(Buf, h);
			FGCMH = h[0];
			FAEADCtr0 = (byte[])system.fpc_setlength_dynarr_generic(FAEADCtr0, new byte[16], false, true);

			// Calculate starting counter value (AEAD Ctr0)

			if ((FNonce != null ? FNonce.length : 0) != 12)
			{
				// Non-12-byte nonce: length rounded up to whole 16-byte blocks, e.g. 20 bytes give
				// n = 32, followed by one more block for the length.
				n = ((((FNonce != null ? FNonce.length : 0) + 15) >>> 4) << 4);
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[n + 16], false, true);
				SBUtils.Move(FNonce, 0, Buf, 0, (FNonce != null ? FNonce.length : 0));

				// Bytes after the nonce are cleared, including the final length block.
				for (i = (FNonce != null ? FNonce.length : 0); i < (n + 16 - 1) + 1; i++)
				{
					Buf[i] = 0;
				}

				// Nonce length in bits written big-endian into the last bytes of Buf, e.g. 8 bytes
				// give 64 in the final byte.
				int tmp = ((FNonce != null ? FNonce.length : 0) << 3);
				i = ((Buf != null ? Buf.length : 0) - 1);
				while (tmp > 0)
				{
					Buf[i] = (byte)(tmp & 0xFF);
					tmp = tmp >>> 8;
					i--;
				}

				byte[][] ctr0 = new byte[][] { FAEADCtr0 };
				// J0 is the GHASH of the padded nonce and its length block.
				SBCryptoProvBuiltInSym.GHASHData(Buf, FGCMH, ctr0);
				FAEADCtr0 = ctr0[0];
			}
			else
			{
				// 12-byte nonce: J0 is the nonce followed by 00 00 00 01.
				for (i = 0; i < 11 + 1; i++)
				{
					FAEADCtr0[i] = (byte)(FNonce[i]);
				}

				for (i = 12; i < 14 + 1; i++)
				{
					FAEADCtr0[i] = 0;
				}

				FAEADCtr0[15] = 1;
			}

			FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[16], false, true);
			byte[][] ctr = new byte[][] { FAEADCtr0 };
			byte[][] vec = new byte[][] { FVector };
			// First payload counter is J0 with its low 32 bits incremented; J0 itself stays in
			// FAEADCtr0 to mask the tag.
			SBCryptoProvBuiltInSym.GCMInc32(ctr, vec);
			FAEADCtr0 = ctr[0];
			FVector = vec[0];
			FAEADASize = 0;
			FAEADPSize = 0;
			// Data passed before SetAssociatedData(false) is treated as associated data.
			FAssociatedData = true;
		}
		finally
		{
			// Scratch buffer goes to ReleaseArray whether or not an error was raised.
			byte[][] bufRef = new byte[][] { Buf };
			SBUtils.ReleaseArray(bufRef);
			Buf = bufRef[0];
		}
	}
	catch (Throwable e)
	{
		throw rethrow$(e);
	}
}


/**
 * Prepares CCM: checks block size, nonce length, tag size and that the payload length fits its
 * field, builds block B0 (flags, nonce, payload length), sets FAEADY = E(B0), queues the encoded
 * associated-data length in FTail and sets FVector to the first payload counter.
 */
protected void InitializeCCM()
{
	try
	{
		byte[] Buf = new byte[0];
		int n;
		int i;

		try
		{
			// CCM is defined here only for 16-byte blocks.
			if (FBlockSize != 16)
			{
				throw new EElBuiltInCryptoProviderError("Invalid cipher mode of operation");
			}

			n = (FNonce != null ? FNonce.length : 0);

			// Nonce of n bytes leaves 15 - n bytes for the payload length, e.g. 13 bytes leave 2.
			if ((n < 7) || (n > 13))
			{
				throw new EElBuiltInCryptoProviderError("Invalid key material");
			}

			// Tag size must be one of the sizes in the constant set, else "Invalid property
			// value".
			if (!system.fpc_bitset_from_string("\u0aaa\u8000").contains(FTagSize))
			{
				throw new EElBuiltInCryptoProviderError("Invalid property value");
			}

			// Bit count that BitCount reports for FPayloadSize may not exceed the (15 - n) * 8
			// bits of the length field.
			if (((15 - n) << 3) < SBCryptoProvBuiltInSym.BitCount(FPayloadSize))
			{
				throw new EElBuiltInCryptoProviderError("Invalid input block size");
			}

			// Calculate IV for payload data processing
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[16], false, true);
			// Flags byte holds (tag size - 2) * 4 and 14 - n, e.g. tag 16 with a 12-byte nonce
			// gives 0x3A.
			Buf[0] = (byte)((((FTagSize - 2) << 2) | (14 - n)) & 0xFF);
			// Nonce follows the flags byte.
			for (i = 0; i < (n - 1) + 1; i++)
			{
				Buf[i + 1] = (byte)(FNonce[i]);
			}

			// Payload length big-endian in the remaining bytes, ending at byte 15.
			for (i = n + 1; i < 15 + 1; i++)
			{
				Buf[i] = (byte)((FPayloadSize >>> ((15 - i) << 3)) & 0xFF);
			}

			// No associated data: the payload phase starts at once.
			if (FAssociatedDataSize <= 0)
			{
				FAssociatedData = false;
			}
			else
			{
				// Bit 6 of the flags marks associated data, e.g. 0x3A becomes 0x7A.
				Buf[0] = (byte)((Buf[0] | 64) & 0xFF);
				FAssociatedData = true;

				// Length prefix goes into FTail so the update methods process it ahead of the
				// associated data itself; below 0xFF00 it is two bytes, e.g. 300 gives 01 2C.
				if (FAssociatedDataSize < 0xFF00)
				{
					FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[2], false, true);
					FTail[0] = (byte)((FAssociatedDataSize >>> 8) & 0xFF);
					FTail[1] = (byte)(FAssociatedDataSize & 0xFF);
				}
				else if (FAssociatedDataSize <= 0xFFFFFFFFL)
				{
					// Up to 32 bits: FF FE then four length bytes.
					FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[6], false, true);
					FTail[0] = (byte)0xFF;
					FTail[1] = (byte)0xFE;
					FTail[2] = (byte)((FAssociatedDataSize >>> 24) & 0xFF);
					FTail[3] = (byte)((FAssociatedDataSize >>> 16) & 0xFF);
					FTail[4] = (byte)((FAssociatedDataSize >>> 8) & 0xFF);
					FTail[5] = (byte)(FAssociatedDataSize & 0xFF);
				}
				else
				{
					// Larger lengths: FF FF then eight length bytes.
					FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[10], false, true);
					FTail[0] = (byte)0xFF;
					FTail[1] = (byte)0xFF;
					FTail[2] = (byte)((FAssociatedDataSize >>> 56) & 0xFF);
					FTail[3] = (byte)((FAssociatedDataSize >>> 48) & 0xFF);
					FTail[4] = (byte)((FAssociatedDataSize >>> 40) & 0xFF);
					FTail[5] = (byte)((FAssociatedDataSize >>> 32) & 0xFF);
					FTail[6] = (byte)((FAssociatedDataSize >>> 24) & 0xFF);
					FTail[7] = (byte)((FAssociatedDataSize >>> 16) & 0xFF);
					FTail[8] = (byte)((FAssociatedDataSize >>> 8) & 0xFF);
					FTail[9] = (byte)(FAssociatedDataSize & 0xFF);
				}
			}

			FAEADY = (byte[])system.fpc_setlength_dynarr_generic(FAEADY, new byte[16], false, true);
			byte[][] y = new byte[][] { FAEADY };
			// MAC chain starts as E(B0).
			EncryptBlockArr(Buf, y);
			FAEADY = y[0];

			// Calculate starting counter value (AEAD Ctr0)

			FAEADCtr0 = (byte[])system.fpc_setlength_dynarr_generic(FAEADCtr0, new byte[16], false, true);

			// Counter flags keep only the low three bits (14 - n), dropping the tag and
			// associated-data bits.
			FAEADCtr0[0] = (byte)((Buf[0] & 0x07) & 0xFF);
			for (i = 0; i < (n - 1) + 1; i++)
			{
				FAEADCtr0[i + 1] = (byte)(FNonce[i]);
			}

			// Counter field after the nonce starts at zero.
			for (i = n + 1; i < 15 + 1; i++)
			{
				FAEADCtr0[i] = 0;
			}

			FVector = (byte[])system.fpc_setlength_dynarr_generic(FVector, new byte[16], false, true);
			byte[][] ctr = new byte[][] { FAEADCtr0 };
			byte[][] vec = new byte[][] { FVector };
			// First payload counter follows Ctr0; Ctr0 itself is kept to mask the tag.
			SBCryptoProvBuiltInSym.CCMInc24(ctr, vec);
			FAEADCtr0 = ctr[0];
			FVector = vec[0];
		}
		finally
		{
			// Scratch buffer goes to ReleaseArray on every exit.
			byte[][] bufRef = new byte[][] { Buf };
			SBUtils.ReleaseArray(bufRef);
			Buf = bufRef[0];
		}
	}
	catch (Throwable e)
	{
		throw rethrow$(e);
	}
}


	/**
	 * Base class supports no algorithm id.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CryptoClass, int AlgorithmID)
	{
		boolean result = false;
		return result;
	}


	/**
	 * Base class supports no algorithm OID.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> CryptoClass, byte[] AlgOID)
	{
		boolean result = false;
		return result;
	}



	/**
	 releases the buffers held by the cipher
	 */
	@Override
	public void Destroy()
	{
		// Each buffer goes through ReleaseArray in a one-element holder and the value left there
		// is stored back into the field.
		byte[][] Ref = new byte[][]{ FNonce };
		SBUtils.ReleaseArray(Ref);
		FNonce = Ref[0];
		Ref = new byte[][]{ FGCMH };
		SBUtils.ReleaseArray(Ref);
		FGCMH = Ref[0];
		Ref = new byte[][]{ FAEADY };
		SBUtils.ReleaseArray(Ref);
		FAEADY = Ref[0];
		Ref = new byte[][]{ FAEADCtr0 };
		SBUtils.ReleaseArray(Ref);
		FAEADCtr0 = Ref[0];
		Ref = new byte[][]{ FVector };
		SBUtils.ReleaseArray(Ref);
		FVector = Ref[0];
		Ref = new byte[][]{ FTail };
		SBUtils.ReleaseArray(Ref);
		FTail = Ref[0];
		Ref = new byte[][]{ FPadBytes };
		SBUtils.ReleaseArray(Ref);
		FPadBytes = Ref[0];
		Ref = new byte[][]{ FOID };
		SBUtils.ReleaseArray(Ref);
		FOID = Ref[0];
		// Only the reference to the key material is cleared.
		FKeyMaterial = null;
		// Base teardown runs after the buffers are handled.
		super.Destroy();
	}


	/**
	 returns the default key and block length (in bytes) for the algorithm;
	 the base class knows no algorithm and returns zeroes
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ClassRef, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// zerro output values
		KeyLen[0]    = 0;
		BlockLen[0]  = 0;
	}

	
	/**
	 returns the default key and block length (in bytes) for the algorithm OID;
	 the base class knows no algorithm and returns zeroes
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ClassRef, final byte[] OID, int[] KeyLen, int[] BlockLen)
	{
		// zerro output values
		KeyLen[0]    = 0;
		BlockLen[0]  = 0;
	}

	
	/**
	 returns whether the algorithm is a stream cipher; false for the base class
	 */
	protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ClassRef)
	{
		// False here, so GetIsStreamCipher reports a block cipher unless the runtime class has its
		// own class method of this name.
		boolean result = false;
		return result;
	}

	
	/**
	 returns whether the algorithm is a stream cipher
	 */
	public boolean GetIsStreamCipher() 
	{
		// Asks the runtime class each time, so the subclass's StreamCipher answer decides the mode
		// checks everywhere.
		boolean result = StreamCipher(getClass());
		return result;
	}

	
	
	/**
	 the base class supports no algorithm, so this always fails
	 */
	public TElBuiltInSymmetricCrypto(int AlgID,TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Always ends with EElSymmetricCryptoError naming the algorithm id, so this base type
		// cannot be built from an id.
		super();
		try
		{
			FOnProgress = new TSBProgressEvent() ;
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			// Error text carries the id, e.g. "Unsupported algorithm (7)".
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ Integer.valueOf(AlgID)}));
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}


	/**
	 the base class supports no algorithm, so this always fails
	 */
	public TElBuiltInSymmetricCrypto(final byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Always ends with EElSymmetricCryptoError naming the OID in text form.
		super();
		try
		{
			FOnProgress = new TSBProgressEvent() ;
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			throw new EElSymmetricCryptoError(
					SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.OIDToStr(AlgOID)}));
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}


	/**
	 sets up the common state; block ciphers default to CBC mode,
	 stream ciphers use the default mode with a block size of 1
	 */
	public TElBuiltInSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Event and function holders exist before anything can read them.
		super();FOnProgress = new TSBProgressEvent() ;
		FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
		FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
		// Block ciphers: default mode becomes CBC; block size stays 0 until key material or a
		// subclass sets it.
		if (!GetIsStreamCipher())
		{
			if (Mode.fpcOrdinal() == 0 /* cmDefault */)
				Mode = TSBBuiltInSymmetricCryptoMode.cmCBC;
			FMode = Mode;
			FBlockSize = 0;
		}
		else
		{
			// Stream ciphers ignore the requested mode and use block size 1.
			FMode = TSBBuiltInSymmetricCryptoMode.cmDefault;
			FBlockSize = 1;
		}
		FAssociatedData = false;
		// Tag size copies the block size at this point, 0 for a block cipher, until SetTagSize
		// changes it.
		FTagSize = FBlockSize;
		FKeyMaterial = null;
		FOID = SBUtils.EmptyBuffer();
		FKeySize = 0;
		FCTRLittleEndian = false;
	// No operation is active until an Initialize call.
	FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
	}


	/**
	 copies the IV from the key material and prepares the key schedule for encryption
	 */
	public void InitializeEncryption()
	{
		// Needs SetKeyMaterial first; FKeyMaterial is dereferenced directly.
		byte[] IV = FKeyMaterial.GetIV();
		// FVector resized to the IV length and filled from it, so every initialization restarts
		// from the key material's IV.
		FVector = (byte[]) system.fpc_setlength_dynarr_generic(FVector, new byte[IV != null ? IV.length : 0], false, true);
		if ((FVector != null ? FVector.length : 0) > 0)
			SBUtils.Move(FKeyMaterial.GetIV(), 0, FVector, 0, FVector.length);
		// Tail cleared before InternalEncryptInit, since InitializeCCM puts the associated-data
		// length prefix into it.
		FTail = new byte[0];
		// Counter and feedback modes start with no held keystream.
		if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
			FBytesLeft = FBlockSize;
		// Key expansion must come first: InternalEncryptInit encrypts blocks while preparing GCM
		// and CCM.
		ExpandKeyForEncryption();
		InternalEncryptInit();
		// Marks encryption active; SetAssociatedData reads this.
		FOperation = TSBBuiltInSymmetricCryptoOperation.coEncryption;
	}


	/**
	 copies the IV from the key material and prepares the key schedule for decryption;
	 only ECB and CBC use the decryption key schedule
	 */
	public void InitializeDecryption()
	{
		// Needs SetKeyMaterial first; the IV is copied into FVector as on encryption.
		byte[] IV = FKeyMaterial.GetIV();
		FVector = (byte[]) system.fpc_setlength_dynarr_generic(FVector, new byte[IV != null ? IV.length : 0], false, true);
		if ((FVector != null ? FVector.length : 0) > 0)
			SBUtils.Move(FKeyMaterial.GetIV(), 0, FVector, 0, FVector.length);
		// Counter and feedback modes start with no held keystream.
		if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
			FBytesLeft = FBlockSize;
		// Tail and held padding block are cleared before InternalDecryptInit, which may put the
		// CCM length prefix into FTail.
		FTail = new byte[0];
		FPadBytes = new byte[0];
		// Only ECB and CBC call DecryptBlock; every other mode runs the block cipher forward and
		// needs the encryption schedule.
		if ((FMode.fpcOrdinal() != 2 /* cmCBC */) && (FMode.fpcOrdinal() != 1 /* cmECB */))
			ExpandKeyForEncryption();
		else
			ExpandKeyForDecryption();
		InternalDecryptInit();
		// Marks decryption active; SetAssociatedData reads this.
		FOperation = TSBBuiltInSymmetricCryptoOperation.coDecryption;
	}


	/**
	 encrypts data from a buffer to a buffer

	 byte[] InBuffer holds the data to encrypt
	 int InIndex a start byte in the InBuffer
	 int InSize a number of data bytes in the InBuffer to encrypt
	 byte[][] OutBuffer receives the encrypted data
	 int OutIndex a start byte for encrypted data in the OutBuffer
	 int[] OutSize the space available in the OutBuffer; receives the number of bytes written,
	 or the estimated size needed when no output buffer is given
	 */
	public final void Encrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		try
		{
			int EstimatedSize;
			int PtrIn;
			int PtrOut;
			int TotalIn;
			int Count;
			int OutCount;
			// ECB or CBC without padding need whole blocks, e.g. 20 bytes with block 16 raise.
			if (!GetIsStreamCipher() && ((InSize % FBlockSize) != 0) 
					&& ((FPadding.fpcOrdinal() == 0)) 
						&& ((FMode.fpcOrdinal() == 1 /* cmECB */) || (FMode.fpcOrdinal() == 2 /* cmCBC */)) )
			{
				throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
			}

			// Estimate includes any padding block.
			EstimatedSize = this.EstimatedOutputSize(InSize, true);
			// Missing buffer or zero OutSize is a size query: OutSize gets the estimate (at least
			// 1) and nothing is encrypted.
			if ((OutBuffer[0]==null) || (OutBuffer[0].length == 0) || (OutSize[0] == 0))
			{
				if (EstimatedSize != 0)
					OutSize[0] = EstimatedSize;
				else
					OutSize[0] = 1;
			}
			else
			{
				// Given space below the estimate raises before any state changes.
				if (OutSize[0] < EstimatedSize)
				{
					throw new EElSymmetricCryptoError("Buffer too small");
				}
				else
				{
					// Each call restarts from the key material's IV.
					InitializeEncryption();
					PtrIn = InIndex;
					PtrOut = OutIndex;
					TotalIn = InSize;
					while (InSize > 0)
					{
						// Slices of up to CHUNK_SIZE bytes, e.g. 150000 bytes run as 65536, 65536
						// and 18928.
						Count = (int) SBUtils.Min((long) Encrypt$$153$CHUNK_SIZE, (long) InSize);
						// Each update is offered all remaining output space.
						OutCount = OutSize[0];
						int[] OutCountRef = new int[]{ OutCount };
						EncryptUpdate(InBuffer, PtrIn, Count, OutBuffer, PtrOut, OutCountRef);
						OutCount = OutCountRef[0];
						PtrIn += Count;
						PtrOut += OutCount;
						InSize -= Count;
						// OutSize tracks the space still free after this slice.
						OutSize[0] -= OutCount;
						// Progress after each slice; a cancel raises "Interrupted by user".
						if (!DoProgress(TotalIn,TotalIn - InSize))
						{
							throw new EElSymmetricCryptoError("Interrupted by user");
						}
					}
					// Finalization writes padding or the tag after the data, into the remaining
					// space.
					FinalizeEncryption(OutBuffer, PtrOut, OutSize);
					PtrOut += OutSize[0];
					// OutSize becomes the total bytes written from OutIndex.
					OutSize[0] = PtrOut - OutIndex;
				}
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}


	/**
	 encrypts a stream

	 InputStream InStream A source stream
	 OutputStream OutStream A destination stream
	 */
	public final void Encrypt(InputStream /*TStream*/ InStream, OutputStream /*TStream*/ OutStream)
	{
		try
		{
			byte[] Buffer = new byte[0];
			byte[] OutBuffer = new byte[0];
			byte[] Tmp = new byte[0];
			int BytesLeft;
			int Size;
			int OutSize;
			try
			{
				// Reads continue until the stream returns no data.
				BytesLeft = Integer.MAX_VALUE;
				// BytesLeft starts at Integer.MAX_VALUE for an unbounded read, so the
				// block-multiple check cannot be made in advance; a leftover partial block is
				// rejected when encryption is finalized.
				if (!GetIsStreamCipher() && (BytesLeft != Integer.MAX_VALUE) && ((BytesLeft % FBlockSize) != 0) 
						&& ((FPadding.fpcOrdinal() == 0)) 
							&& ((FMode.fpcOrdinal() == 1 /* cmECB */) || (FMode.fpcOrdinal() == 2 /* cmCBC */)) )
				{
					throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
				}

				// 16 KiB buffers: input, output and a read buffer whose bytes are copied into
				// Buffer.
				Buffer = (byte[]) 
						system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
				OutBuffer = (byte[]) 
						system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
				Tmp = (byte[]) 
						system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
				// Encryption starts from the key material's IV.
				InitializeEncryption();
				byte[][] OutBufferRef;
				int[] OutSizeRef;
				while (BytesLeft>0)
				{
					// Reads up to 16384 bytes; Size may be shorter.
					Size = (int) InStream.read( Tmp, 0,  (int) SBUtils.Min(16384L, BytesLeft));
					SBUtils.JMove(Tmp, 0, Buffer, 0, Size);
					// End of stream or an empty read stops the loop.
					if (Size <= 0)
						break;
					BytesLeft -= Size;
					// Output space for one chunk; EncryptUpdate emits only whole blocks of tail
					// plus chunk, which fit because the tail is shorter than a block and 16384 is
					// a multiple of 8 and 16.
					OutSize = 16384; 
					OutBufferRef = new byte[][]{ OutBuffer };
					OutSizeRef = new int[]{ OutSize };
					EncryptUpdate(Buffer, 0, Size, OutBufferRef, 0, OutSizeRef);
					OutBuffer = OutBufferRef[0];
					OutSize = OutSizeRef[0];
					// Only OutSize bytes are written.
					OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize); 
				}
				OutSize = 16384; 
				OutBufferRef = new byte[][]{ OutBuffer };
				OutSizeRef = new int[]{ OutSize };
				// Final padding or tag is written into the same 16 KiB buffer.
				FinalizeEncryption(OutBufferRef, 0, OutSizeRef);
				OutBuffer = OutBufferRef[0];
				OutSize = OutSizeRef[0];
				// No final output, e.g. unpadded data, writes nothing more.
				if (OutSize <= 0)
					return;
				OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize); 
			}
			finally
			{
				// Buffers go to ReleaseArray on every exit.
				byte[][] Ref = new byte[][]{ Buffer };
				SBUtils.ReleaseArray(Ref);
				Buffer = Ref[0];
				Ref = new byte[][]{ OutBuffer };
				SBUtils.ReleaseArray(Ref);
				OutBuffer = Ref[0];
				Tmp = new byte[0];
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}


	/**
	 encrypts the whole blocks available from the Tail and the input buffer
	 and keeps the remainder in the Tail

	 byte[] InBuffer holds the data
	 int InIndex a start byte for encryption in the InBuffer
	 int InSize a number of data bytes in the InBuffer to encrypt
	 byte[][] OutBuffer receives the encrypted data
	 int OutIndex a start byte for encrypted data in the OutBuffer
	 int[] OutSize the space available in the OutBuffer; receives the number of bytes written,
	 or the estimated size needed when no output buffer is given
	 */
	public final void EncryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		try
		{
			int OutBufPtr;
			int InBufPtr;
			int OldSize;
			int EstimatedSize;
			int Count;
			int Size;
			// Empty input writes nothing and reports 0.
			if (InSize == 0)
			{
				OutSize[0] = 0;
				return;
			}

			// Buffered modes output only whole blocks, e.g. tail 5 plus 20 new bytes with block 16
			// give 16.
			if (!GetIsStreamCipher() &&
			((FMode.fpcOrdinal() != 4) && (FMode.fpcOrdinal() != 3)))
			{
				// GCM or CCM associated data produces no output, so the estimate is 0.
				if (!((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5)) || !FAssociatedData)
				{
					EstimatedSize = InSize + (FTail != null ? FTail.length : 0);  
					EstimatedSize = EstimatedSize - (EstimatedSize % FBlockSize);
				}
				else
					EstimatedSize = 0;
			}
			else
				EstimatedSize = InSize;

			// Size query: nothing is processed and no state changes.
			if ((OutBuffer[0]==null) || (OutBuffer[0].length == 0) || (OutSize[0] == 0))
			{
				if (EstimatedSize != 0)
					OutSize[0] = EstimatedSize;
				else
					OutSize[0] = 1;
				return;
			}

			// Given space below the estimate raises before any state changes.
			if (OutSize[0] < EstimatedSize)
			{
				throw new EElSymmetricCryptoError("Buffer too small");
			}
			// update aead params
			if (((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5)))
			{
				// Counts feed the GCM length block and the CCM size checks.
				if (!FAssociatedData)
					FAEADPSize= InSize+ FAEADPSize;
				else
				FAEADASize= InSize + FAEADASize; 
			}
			
		

			if (!GetIsStreamCipher())
			{
				// CTR and CFB keep their own leftover state, so all input goes straight to the
				// mode routine.
				if ((FMode.fpcOrdinal() == 4) || (FMode.fpcOrdinal() == 3))
				{
					((TSBSymmetricCryptoProcessingFunction)FInternalEncryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
					OutSize[0] = InSize;
				}
				else
				{
					InBufPtr = InIndex;
					OutBufPtr = OutIndex;
					// OldSize is the partial block carried from the previous call.
					OldSize = FTail != null ? FTail.length : 0;
					Count = 0;
					// Enough bytes for at least one block.
					if ((OldSize + InSize) >= FBlockSize)
					{
						// Empty tail: whole blocks are taken straight from InBuffer and the
						// remainder copied into FTail.
						if (OldSize <= 0)
						{
							// In the associated-data state the estimate is 0, so the block count
							// comes from InSize.
							if (!FAssociatedData)
								Count = EstimatedSize/ FBlockSize;
							else
								Count = InSize/ FBlockSize;
							FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize], false, true);
							if ((FTail != null ? FTail.length : 0) > 0)
								SBUtils.Move(InBuffer, InBufPtr+  Count * FBlockSize, FTail, 0, FTail.length); 
						}
						else
						{
							// Tail topped up to one block from the input and encrypted first, e.g.
							// 5 held bytes take 11 new ones with block 16.
							FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
							Size = FBlockSize - OldSize;
							SBUtils.Move(InBuffer, InBufPtr, FTail, OldSize, Size); 
							((TSBSymmetricCryptoProcessingFunction) FInternalEncryptFunction).invoke(FTail, 0, OutBuffer, OutBufPtr, FBlockSize);
							InBufPtr = InBufPtr + Size;
							OutBufPtr = OutBufPtr+ FBlockSize;
							// Remaining input splits into whole blocks and a new tail.
							Count = (InSize- Size) / FBlockSize;
							FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail,  new byte[((InSize- Size) % FBlockSize)], false, true);
							if ((FTail != null ? FTail.length : 0) > 0)
								SBUtils.Move(InBuffer, InBufPtr+ Count * FBlockSize, FTail, 0, FTail.length); 
						}
					}
					else
					{
						// Not a full block yet: input is only appended to FTail.
						FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail,  new byte[OldSize + InSize], false, true);
						SBUtils.Move(InBuffer, InBufPtr, FTail, OldSize, InSize); 
					}
					// Whole blocks are encrypted from InBuffer after any tail block.
					if (Count > 0)
						((TSBSymmetricCryptoProcessingFunction) FInternalEncryptFunction).invoke(InBuffer, InBufPtr, OutBuffer, OutBufPtr, Count * FBlockSize);
					// Reported output equals the whole-block estimate (0 for associated data).
					OutSize[0] = EstimatedSize;
				}
			}
			else
			{
				// Stream ciphers transform all input at once.
				EncryptStreamBlock(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
				OutSize[0] = InSize;
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}



public void FinalizeEncryption(byte[][] OutBuffer, int OutIndex, int[] OutSize) {
    try {
      byte[] PadBytes = {}, TmpBuf = {};

      try
      {
        // PadBytes starts empty so the padding path can fill it.
        PadBytes = SBUtils.EmptyArray();
        // Stream ciphers hold nothing back.
        if (GetIsStreamCipher())
        {
          OutSize[0] = 0;
        }
        else if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
        {
          // CTR and CFB have written every byte already; held keystream is discarded.
          FTail = new byte[0];
          OutSize[0] = 0;
        }
        else if (FMode.fpcOrdinal() == 5)
        {
          // CCM requires the declared sizes to match what was processed, since they were encoded
          // at initialization.
          if ((FAssociatedDataSize != FAEADASize) || (FPayloadSize != FAEADPSize))
          {
            throw new EElBuiltInCryptoProviderError("Invalid input block size");
          }

          /* the tail is output only when it holds payload */
          int EstSize = FTagSize + ((FAssociatedData) ? 0 : (FTail != null ? FTail.length : 0));
          // A real buffer finishes the operation; otherwise EstSize (or 1) is reported.
          if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0 && OutSize[0] != 0)
          {
            int InSz = 0;
            if ((FTail != null ? FTail.length : 0) > 0)
            {
              // Partial last block is zero-padded to 16 bytes and run through the CCM routine,
              // which MACs the padded plaintext and encrypts it; only the first InSz output bytes
              // are kept.
              int ToAppend = FTail.length;
              InSz = ToAppend;
              FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
              TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
              for (int i = ToAppend; i <= FBlockSize - 1; i++)
              {
                FTail[i] = 0;
              }
              byte[][] TmpRef = { TmpBuf };
              FInternalEncryptFunction.invoke(FTail, 0, TmpRef, 0, FBlockSize);
              TmpBuf = TmpRef[0];
              // Payload bytes are copied out; associated data produces none.
              if (!FAssociatedData)
              {
                SBUtils.Move(TmpBuf, 0, OutBuffer[0], OutIndex, InSz);
              }
              else
              {
                // A partial associated-data block produces no output.
                InSz = 0;
              }
            }

            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);

            /* get final authentication tag */
            byte[][] TmpRef = { TmpBuf };
            // Tag is the MAC value XOR E(Ctr0), truncated to FTagSize.
            EncryptBlockArr(FAEADCtr0, TmpRef);
            TmpBuf = TmpRef[0];
            for (int i = 0; i <= 15; i++)
            {
              FAEADY[i] = (byte)((FAEADY[i] & (int)0xff) ^ TmpBuf[i]);
            }

            SBUtils.Move(FAEADY, 0, OutBuffer[0], OutIndex + InSz, FTagSize);
            // E.g. 5 tail bytes and tag 16 report 21.
            OutSize[0] = InSz + FTagSize;
            // Operation ends; a new Initialize is needed to encrypt again.
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
          }
          else if (EstSize != 0)
          {
            OutSize[0] = EstSize;
          }
          else
          {
            OutSize[0] = 1;
          }
        }
        else if (FMode.fpcOrdinal() == 6)
        {
          /* the tail is output only when it holds payload */
          int EstSize = FTagSize + ((FAssociatedData) ? 0 : (FTail != null ? FTail.length : 0));
          // A real buffer finishes the operation; otherwise EstSize (or 1) is reported.
          if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0 && (OutSize[0] != 0))
          {
            int InSz = 0;
            if ((FTail != null ? FTail.length : 0) > 0)
            {
              int ToAppend = FTail.length;
              InSz = ToAppend;
              // Tail zero-padded to 16 bytes, as GHASH expects for a partial block.
              FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
              TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
              for (int i = ToAppend; i <= 15; i++)
              {
                FTail[i] = 0;
              }

              if (!FAssociatedData)
              {
                byte[][] TmpRef = { TmpBuf };
                // Keystream for the last partial block from the current counter.
                EncryptBlockArr(FVector, TmpRef);
                TmpBuf = TmpRef[0];
                for (int i = 0; i <= InSz - 1; i++)
                {
                  // Only the InSz data bytes are encrypted.
                  FTail[i] = (byte)((FTail[i] & (int)0xff) ^ TmpBuf[i]);
                }

                SBUtils.Move(FTail, 0, OutBuffer[0], OutIndex, InSz);

                // Bytes past the ciphertext stay zero for GHASH.
                for (int i = ToAppend; i <= 15; i++)
                {
                  FTail[i] = 0;
                }

                /* update the GHASH value */
                byte[][] YRef = { FAEADY };
                // GHASH over the zero-padded ciphertext.
                SBCryptoProvBuiltInSym.GHASH(FAEADY, FTail, FGCMH, YRef);
                FAEADY = YRef[0];
              }
              else
              {
                byte[][] YRef = { FAEADY };
                // Padded associated-data remainder is hashed with no output.
                SBCryptoProvBuiltInSym.GHASH(FAEADY, FTail, FGCMH, YRef);
                FAEADY = YRef[0];
                InSz = 0;
              }
            }

            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
            // Lengths in bits for the final GHASH block: 64-bit associated-data length then 64-bit
            // payload length, both big-endian.
            FAEADASize = (FAEADASize * 8);
            FAEADPSize = (FAEADPSize * 8);
            TmpBuf[0] = (byte)(((FAEADASize >> 56)) & 0xFF);
            TmpBuf[1] = (byte)(((FAEADASize >> 48)) & 0xFF);
            TmpBuf[2] = (byte)(((FAEADASize >> 40)) & 0xFF);
            TmpBuf[3] = (byte)(((FAEADASize >> 32)) & 0xFF);
            TmpBuf[4] = (byte)(((FAEADASize >> 24)) & 0xFF);
            TmpBuf[5] = (byte)(((FAEADASize >> 16)) & 0xFF);
            TmpBuf[6] = (byte)(((FAEADASize >> 8)) & 0xFF);
            TmpBuf[7] = (byte)(((FAEADASize)) & 0xFF);
            TmpBuf[8] = (byte)(((FAEADPSize >> 56)) & 0xFF);
            TmpBuf[9] = (byte)(((FAEADPSize >> 48)) & 0xFF);
            TmpBuf[10] = (byte)(((FAEADPSize >> 40)) & 0xFF);
            TmpBuf[11] = (byte)(((FAEADPSize >> 32)) & 0xFF);
            TmpBuf[12] = (byte)(((FAEADPSize >> 24)) & 0xFF);
            TmpBuf[13] = (byte)(((FAEADPSize >> 16)) & 0xFF);
            TmpBuf[14] = (byte)(((FAEADPSize >> 8)) & 0xFF);
            TmpBuf[15] = (byte)(((FAEADPSize)) & 0xFF);

            /* update the GHASH value */
            byte[][] YRef = { FAEADY };
            // Length block closes the GHASH.
            SBCryptoProvBuiltInSym.GHASH(FAEADY, TmpBuf, FGCMH, YRef);
            FAEADY = YRef[0];

            /* get final gcm tag */
            byte[][] TmpRef = { TmpBuf };
            // Tag is GHASH XOR E(J0).
            EncryptBlockArr(FAEADCtr0, TmpRef);
            TmpBuf = TmpRef[0];
            for (int i = 0; i <= 15; i++)
            {
              FAEADY[i] = (byte)((FAEADY[i] & (int)0xff) ^ TmpBuf[i]);
            }

            // Tag follows any final ciphertext bytes.
            SBUtils.Move(FAEADY, 0, OutBuffer[0], OutIndex + InSz, FTagSize);
            OutSize[0] = InSz + FTagSize;
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
          }
          else if (EstSize != 0)
          {
            OutSize[0] = EstSize;
          }
          else
          {
            OutSize[0] = 1;
          }
        }
        else if (FPadding.fpcOrdinal() != 1)
        {
          // Without padding a leftover partial block cannot be encrypted, so it raises.
          if ((FTail != null ? FTail.length : 0) == 0)
            OutSize[0] = 0;
          else
            throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
          FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
        }
        else if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0 && OutSize[0] != 0)
        {
          /* we can encrypt directly */
          PadBytes = AddPadding(FTail, 0, (FTail != null ? FTail.length : 0));
          // Tail emptied first so EncryptUpdate sees only the padded block.
          FTail = new byte[0];
          int Ln = (PadBytes != null ? PadBytes.length : 0);
          // Padded data is exactly one block, so EncryptUpdate encrypts it directly.
          EncryptUpdate(PadBytes, 0, Ln, OutBuffer, OutIndex, OutSize);
          FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
        }
        else
        {
          // Size query: one block always holds the padded remainder.
          OutSize[0] = GetBlockSize();
        }
      }
      finally
      {
        SBUtils.ReleaseArray(new byte[][] { TmpBuf });
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

public final void Decrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize) {
    try {
      int EstSz;

      // ECB and CBC ciphertext must be whole blocks.
      if ((!GetIsStreamCipher()) && ((InSize % FBlockSize) != 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
      {
        throw new EElSymmetricCryptoError("Invalid input block size");
      }

      // Decryption estimate equals the input size.
      EstSz = EstimatedOutputSize(InSize, false);
      if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0 && OutSize[0] != 0)
      {
        // Given space below the estimate raises.
        if (OutSize[0] >= EstSz)
        {
          int[] Wr = new int[1];
          int Written = 0;

          // Each call restarts from the key material's IV.
          InitializeDecryption();

          Wr[0] = OutSize[0];
          // Update gets all the space; finalization gets what is left, written after the update
          // output.
          DecryptUpdate(InBuffer, InIndex, InSize, OutBuffer, OutIndex, Wr);
          Written += Wr[0];
          OutSize[0] -= Wr[0];
          Wr[0] = OutSize[0];
          FinalizeDecryption(OutBuffer, OutIndex + Written, Wr);
          // Total is update output plus finalization output.
          OutSize[0] = Wr[0] + Written;
        }
        else
        {
          throw new EElSymmetricCryptoError("Buffer too small");
        }
      }
      else if (EstSz == 0)
      {
        // Query returns at least 1 so a zero estimate is not read as a real size.
        OutSize[0] = 1;
      }
      else
      {
        OutSize[0] = EstSz;
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }

public final void Decrypt(InputStream InStream, OutputStream OutStream, int InCount) {
    try {
      byte[] Buffer = {}, OutBuffer = {}, Tmp = {};
      int Processed = 0, BytesLeft = 0;

      try
      {
        /* zero count means reading until the end of the stream */
        if (InCount != 0)
          BytesLeft = InCount;
        else
          BytesLeft = Integer.MAX_VALUE;

        // A fixed count for ECB or CBC must be whole blocks.
        if ((!GetIsStreamCipher()) && (InCount != 0) && ((BytesLeft % FBlockSize) != 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
        {
          throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
        }

        // 16 KiB chunks, as in the stream form of Encrypt.
        int MaxRead = 0x4000;
        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxRead], false, true);
        OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer, new byte[MaxRead], false, true);
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[MaxRead], false, true);

        Processed = 0;

        // Decryption starts from the key material's IV.
        InitializeDecryption();

        // Initial progress call; the total is only an upper bound when InCount is 0.
        if (!DoProgress(BytesLeft + Processed, Processed))
          throw new EElSymmetricCryptoError("Interrupted by user");

        int[] Wr = new int[1];
        while (BytesLeft > 0)
        {
          // Reads up to 16384 bytes or the rest of InCount.
          int Size = InStream.read(Tmp, 0, (int) SBUtils.Min((long) MaxRead, BytesLeft));
          SBUtils.JMove(Tmp, 0, Buffer, 0, Size);
          if (Size <= 0)
          {
            break;
          }
          BytesLeft -= Size;

          // DecryptUpdate emits at most the whole blocks of tail plus input, which fit in MaxRead.
          Wr[0] = MaxRead;
          byte[][] OutRef = { OutBuffer };
          DecryptUpdate(Buffer, 0, Size, OutRef, 0, Wr);
          OutBuffer = OutRef[0];
          // Only the bytes DecryptUpdate reported are written.
          OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, Wr[0]);

          Processed += Size;
          if (!DoProgress(BytesLeft + Processed, Processed))
            throw new EElSymmetricCryptoError("Interrupted by user");
        }

        Wr[0] = MaxRead;
        byte[][] OutRef = { OutBuffer };
        // Finalization yields the unpadded last block, the buffered AEAD plaintext, or nothing.
        FinalizeDecryption(OutRef, 0, Wr);
        OutBuffer = OutRef[0];

        // Zero or negative sizes, such as -1 on a tag mismatch, write nothing.
        if (Wr[0] > 0)
          OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, Wr[0]);

        if (!DoProgress(Processed, Processed))
          throw new EElSymmetricCryptoError("Interrupted by user");
      }
      finally
      {
        SBUtils.ReleaseArray(new byte[][] { Buffer });
        SBUtils.ReleaseArray(new byte[][] { OutBuffer });
        Tmp = new byte[0];
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }



	public final void DecryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize) {
		try
		{
		int EstimatedSize = 0, Count = 0;

		// Single-pass loop so each early exit can use break.
		do
		{
			// Empty input writes nothing and reports 0.
			if (InSize == 0 )
			{
				OutSize[0] = 0;
				break;
			}

			if (GetIsStreamCipher()) EstimatedSize = InSize;
			else if (FMode.fpcOrdinal() == 3 || FMode.fpcOrdinal() == 4)
			{
				EstimatedSize = InSize;
			}
			else if (FMode.fpcOrdinal() == 5 || FMode.fpcOrdinal() == 6)
			{
				// GCM and CCM decryption buffer everything until finalization, so no output.
				EstimatedSize = 0;
			}
			else
			{
				// ECB and CBC: whole blocks available from tail plus input, e.g. tail 10 plus 30
				// with block 16 give 32.
				EstimatedSize = InSize  + (FTail !=null? FTail.length : 0) - (InSize + (FTail !=null? FTail.length : 0)) % FBlockSize;
			}
			// Size query: nothing is processed and no state changes.
			if (OutBuffer[0] == null  ||  OutBuffer[0].length  == 0 ||
				OutSize[0] == 0) {
				// size query only: report the required output size
				if (EstimatedSize == 0 )
				{
					OutSize[0] = 1;
				}
				else
				{
					OutSize[0] = EstimatedSize;
				}
				break;
			}
			else if (OutSize[0] < EstimatedSize )
				throw new EElSymmetricCryptoError("Buffer too small");
			


			// Counts include the tag bytes at the end of the input; FinalizeDecryption accounts
			// for them.
			if (FMode.fpcOrdinal() == 6 || FMode.fpcOrdinal() == 5) {
				if (!FAssociatedData) {
					FAEADPSize += InSize;
				}
				else {
					FAEADASize += InSize;
				}
			}

			if (GetIsStreamCipher())
			{
				// Stream ciphers transform all input at once.
				DecryptStreamBlock(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
				OutSize[0] = InSize;
			}
			else if (FMode.fpcOrdinal() == 3 || FMode.fpcOrdinal() == 4)
			{
				(FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
				// CTR and CFB handle partial blocks themselves.
				OutSize[0] = InSize;
			}
			else if (FMode.fpcOrdinal() == 5 || FMode.fpcOrdinal() == 6)
			{
				// input is only buffered here, it is processed when decryption finishes
				int i = FTail !=null? FTail.length : 0;
				// Input appended to FTail; the tag is split off only at finalization because the
				// end of input is unknown here.
				FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[i + InSize ], false, true);
				SBUtils.Move(InBuffer, InIndex, FTail, i, InSize);
				OutSize[0] = 0;
			}
			else
			{
				int OldSize = FTail !=null? FTail.length : 0;
				int OutBytes = 0;
				// Enough bytes for at least one block.
				if (OldSize + InSize >= FBlockSize )
				{
					if (OldSize > 0 )
					{
						// Tail topped up to a full block and decrypted before the new input's
						// blocks.
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize ], false, true);
						int  Size = FBlockSize - OldSize;
						SBUtils.Move(InBuffer, InIndex, FTail, OldSize, Size);

						// No padding: decrypted output goes straight to the caller.
						if (FPadding.fpcOrdinal() == 0 )
						{
							(FInternalDecryptFunction).invoke(FTail, 0, OutBuffer, OutIndex, FBlockSize);
							OutBytes += FBlockSize;
						}
						else
						{
							// the last decrypted block is held back in FPadBytes until more data arrives
							if ((FPadBytes !=null ? FPadBytes.length : 0) <=0 )
								FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize ], false, true);
							else
							{
								// Held block is released now that a later block exists, so it
								// cannot be the padded one.
								SBUtils.Move(FPadBytes, 0, OutBuffer[0], OutIndex, FBlockSize);
								OutBytes += FBlockSize;
							}
							byte[][] PadRef = new byte[][] {FPadBytes};
							(FInternalDecryptFunction).invoke(FTail, 0, PadRef, 0, FBlockSize);
							FPadBytes = PadRef[0];
						}
						// Input position moves past the bytes used to fill the tail.
						InIndex += Size;
						OutIndex += OutBytes;
						// Remaining input splits into whole blocks and a new tail.
						Count = (InSize - Size) / FBlockSize;
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[(InSize - Size) % FBlockSize ], false, true);
						if ((FTail !=null? FTail.length : 0) >0 )
							SBUtils.Move(InBuffer, InIndex + Count * FBlockSize, FTail, 0, FTail !=null? FTail.length : 0);

					}
					else
					{
						// Empty tail: block count from the estimate.
						Count = EstimatedSize / FBlockSize;
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize ], false, true);
						if ((FTail !=null? FTail.length : 0) >0 )
							SBUtils.Move(InBuffer, InIndex + Count * FBlockSize, FTail, 0, FTail !=null? FTail.length : 0);
					}
				}
				else
				{
					FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
					SBUtils.Move(InBuffer, InIndex, FTail, OldSize, InSize);
					Count = 0;
				}
				// New whole blocks, decrypted straight from InBuffer.
				if (Count >0 )
				{
					if (FPadding.fpcOrdinal() == 0 )
					{
						(FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, FBlockSize * Count);
						OutBytes += FBlockSize * Count;
					}
					else
					{
						// First held block: nothing to release yet.
						if ((FPadBytes !=null ? FPadBytes.length : 0) <=0 )
							FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize ], false, true);
						else
						{
							// Previous held block goes out before the new blocks.
							SBUtils.Move(FPadBytes, 0, OutBuffer[0], OutIndex, FBlockSize);
							OutIndex += FBlockSize;
							OutBytes += FBlockSize;
						}
						// All but the last new block go straight out.
						if (Count >1 )
						{
							(FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, FBlockSize * (Count - 1));
							InIndex += FBlockSize * (Count - 1);
							OutBytes += FBlockSize * (Count - 1);
						}
						// Last block is decrypted into FPadBytes and held back.
						byte[][] PadRef = new byte[][] {FPadBytes};
						(FInternalDecryptFunction).invoke(InBuffer, InIndex, PadRef, 0, FBlockSize);
						FPadBytes = PadRef[0];
					}
				}
				// Only bytes written are reported, e.g. a first 48-byte call with padding emits 32
				// and holds 16.
				OutSize[0] = OutBytes;
			}
		} while(false);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}

	}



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
          // The default branch covers modes other than 3, 4, 5 and 6, that is ECB, CBC and the
          // default mode.
          switch (FMode.fpcOrdinal()) { default: 
            if ((FTail == null ? 0 : FTail.length) > 0 && (FPadding.fpcOrdinal() != 0 || FMode.fpcOrdinal() == 2 || FMode.fpcOrdinal() == 1))
              throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
            // Padding on: the held block decides the output length.
            if (FPadding.fpcOrdinal() != 0)
            {
              // No held block means nothing to output.
              if ((FPadBytes == null ? 0 : FPadBytes.length) <= 0)
                OutSize[0] = 0;
              else 
              {
                if (FPadding.fpcOrdinal() != 0)
                {
                  // E.g. block 16 ending in 04 yields 12 data bytes; a last byte of 0 yields 16.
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
                // A pad value above the block size makes i negative and raises.
                if (i < 0 || FBlockSize < i)
                  throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
                // Size query returns the unpadded length (at least 1).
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
                  // Unpadded bytes of the held block are copied out.
                  SBUtils.Move(FPadBytes, 0, OutBuffer[0], OutIndex, i);
                  // Held block consumed, so a repeated finalize outputs nothing.
                  FPadBytes = new byte[0];
                }
              }
            }
            else 
            {
              // No leftover means nothing to output.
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
                  // Leftover shorter than a block is zero-padded, decrypted, and only its original
                  // length returned.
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
            // Operation ends for these modes.
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
            break;
          case 6: 
            // Tag is the last FTagSize bytes of the buffered input, e.g. 36 bytes with tag 16
            // leave 20 of ciphertext.
            PartSize = (FTail == null ? 0 : FTail.length) - FTagSize;
            // Size query reports the plaintext length (at least 1).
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
              // E.g. 20 bytes with block 16 round to 32; zero padding matches how GHASH treats a
              // partial block.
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
                // Decrypt routine hashes the padded ciphertext and decrypts it; bytes past
                // PartSize are ignored.
                FInternalDecryptFunction.invoke(FTail, 0, outRef, 0, i);
                OutArr = outRef[0];
              };
              // lengths of the associated data and the ciphertext in bits
              FAEADASize <<= 3;
              // Payload count included the tag, so it is removed before converting to bits.
              FAEADPSize = (FAEADPSize - FTagSize) << 3;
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
                // Length block closes the GHASH.
                SBCryptoProvBuiltInSym.GHASH(FAEADY, Block, FGCMH, yRef);
                FAEADY = yRef[0];
              };
              {
                byte[][] blockRef = new byte[1][];
                system.fpc_initialize_array_dynarr(blockRef, 0);
                blockRef[0] = Block;
                // Tag mask is E(J0).
                EncryptBlockArr(FAEADCtr0, blockRef);
                Block = blockRef[0];
              };
              for (j = 0; j <= 15; j++)
              {
                FAEADY[j] = (byte)((FAEADY[j] & 255) ^ (Block[j] & 255));
              }
              // On a tag mismatch OutSize is -1 and no plaintext is copied to OutBuffer.
              if (!SBUtils.CompareMem(FAEADY, 0, Tag, 0, FTagSize))
              {
                OutSize[0] = -1;
                return;
              }
              // Plaintext released only after the tag matched.
              SBUtils.Move(OutArr, 0, OutBuffer[0], OutIndex, PartSize);
              OutSize[0] = PartSize;
            }
            break;
          case 5: 
            // Tag is the last FTagSize bytes of the buffered input.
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
              // Sizes must match the declared ones (payload plus tag), else -1 and no output.
              if (FAssociatedDataSize != FAEADASize || FPayloadSize + FTagSize != FAEADPSize)
              {
                OutSize[0] = -1;
              }
              else 
              {
                Tag = (byte[])system.fpc_setlength_dynarr_generic(Tag, new byte[FTagSize], false, true);
                Block = (byte[])system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true);
                SBUtils.Move(FTail, PartSize, Tag, 0, FTagSize);
                // Whole-block part, e.g. PartSize 20 with block 16 gives 16.
                i = PartSize - (PartSize % FBlockSize);
                OutArr = (byte[])system.fpc_setlength_dynarr_generic(OutArr, new byte[PartSize], false, true);
                {
                  byte[][] outRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(outRef, 0);
                  outRef[0] = OutArr;
                  // Whole blocks are decrypted and MACed by the bound routine.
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
                    // Keystream for the partial last block from the current counter.
                    EncryptBlockArr(FVector, blockRef);
                    Block = blockRef[0];
                  };
                  for (j = 0; j <= PartSize % FBlockSize - 1; j++)
                  {
                    OutArr[i + j] = (byte)((Block[j] & 255) ^ (FTail[i + j] & 255));
                    Block[j] = (byte)((OutArr[i + j] & 255) ^ (FAEADY[j] & 255));
                  }
                  // MAC input is the plaintext zero-padded and XORed with the chain value, so
                  // bytes past the plaintext take FAEADY unchanged.
                  for (j = PartSize % FBlockSize; j <= FBlockSize - 1; j++)
                  {
                    Block[j] = (byte)(FAEADY[j] & 255);
                  }
                  {
                    byte[][] yRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(yRef, 0);
                    yRef[0] = FAEADY;
                    // Encryption of that block is the final MAC value.
                    EncryptBlockArr(Block, yRef);
                    FAEADY = yRef[0];
                  };
                }
                {
                  byte[][] blockRef = new byte[1][];
                  system.fpc_initialize_array_dynarr(blockRef, 0);
                  blockRef[0] = Block;
                  // Tag mask is E(Ctr0).
                  EncryptBlockArr(FAEADCtr0, blockRef);
                  Block = blockRef[0];
                };
                for (j = 0; j <= FBlockSize - 1; j++)
                {
                  FAEADY[j] = (byte)((FAEADY[j] & 255) ^ (Block[j] & 255));
                }
                // On a tag mismatch OutSize is -1 and no plaintext is copied.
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
            // CTR and CFB have output every byte already; held keystream is discarded.
            FTail = new byte[0];
            OutSize[0] = 0;
            break;
          } /*case*/
        }
        else 
        {
          // Stream ciphers hold nothing back.
          OutSize[0] = 0;
        }
      }
      finally
      {
        // Scratch arrays go to ReleaseArray on every exit, including early returns and errors.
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
    // Read by InitializeCCM and the finalizers; set it before initialization.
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
    // Read by InitializeCCM and the finalizers; set it before initialization.
    FPayloadSize = __fpc_newval__;
  }


  /**
    Nonce used to initialize the cipher.
   **/
  public byte[] GetNonce()
  {
    byte[] result = new byte[0];
    // Returns the stored array itself, not a copy.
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
    // Set before initialization for CCM, which checks it, and before finalization for both AEAD
    // modes.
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
    // Read by the padding checks in Encrypt, Decrypt and the finalizers; set before they run.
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
    // Affects the next counter step; the counter bytes already in FVector are not converted.
    FCTRLittleEndian = __fpc_newval__;
  }


  /**
    Progress event handler.
   **/
  public TSBProgressEvent GetOnProgress()
  {
    TSBProgressEvent result = new TSBProgressEvent();
    // Returns a new holder filled through fpcDeepCopy rather than the field itself.
    FOnProgress.fpcDeepCopy(result);
    return result;
  }


  public void SetOnProgress(TSBProgressEvent __fpc_newval__)
  {
    // Handler is copied into the existing FOnProgress holder.
    __fpc_newval__.fpcDeepCopy(FOnProgress);
  }


  // Dispatches to the virtual class method implemented by the given class
  protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
  {
    // Builds a reference to the class method of that name on c with parameters (Class, int) and
    // calls it with AlgID, so a subclass with its own such method answers for its algorithms.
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


  /**
   * Reflective call holder returning boolean; invoke boxes AlgID and unboxes the Boolean result.
   */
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
  }



    /**
     * OID form of the lookup: the class method with parameters (Class, byte[]) on ACls answers.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] AlgOID) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t214 pv;
        pv = new __fpc_virtualclassmethod_pv_t214();
        new __fpc_virtualclassmethod_pv_t214(ACls, "IsAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class,Class.forName("[B")})
            .fpcDeepCopy(pv);
        return pv
            .invoke(AlgOID);
    }


    /**
     * Reflective call holder returning boolean from one byte[] argument.
     */
    private static final class __fpc_virtualclassmethod_pv_t214 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t214(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t214(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t214() {
        }

        public final boolean invoke(byte[] AlgOID) {
            Object[] o = new Object[] {AlgOID};
            return ((Boolean) invokeObjectFunc(o))
                .booleanValue();
        }
    }


    /**
     * Calls the class method of that name on ACls with no further arguments.
     */
    protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> ACls) {
        __fpc_virtualclassmethod_pv_t222 pv;
        pv = new __fpc_virtualclassmethod_pv_t222();
        new __fpc_virtualclassmethod_pv_t222(ACls, "StreamCipher__fpcvirtualclassmethod__", new Class[] {Class.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke();
    }


    /**
     * Reflective call holder returning boolean with no extra arguments.
     */
    private static final class __fpc_virtualclassmethod_pv_t222 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t222(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t222(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t222() {
        }

        public final boolean invoke() {
            return ((Boolean) invokeObjectFunc(new Object[] { }))
                .booleanValue();
        }
    }


    /**
     * Calls the class method of that name on ACls and copies the lengths it writes back into
     * KeyLen and BlockLen.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> ACls, int AlgID, int[] KeyLen, int[] BlockLen) {
        try {
            __fpc_virtualclassmethod_pv_t230 pv;
            pv = new __fpc_virtualclassmethod_pv_t230();
            new __fpc_virtualclassmethod_pv_t230(ACls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class,Integer.TYPE,Class.forName("[I"),Class.forName("[I")})
                .fpcDeepCopy(pv);
            // var parameters are passed through one-element copies and written back afterwards
            int[] keyLenRef = new int[] {KeyLen[0]};
            // Lengths travel through one-element copies; the caller's arrays change only after the
            // call returns.
            int[] blockLenRef = new int[] {BlockLen[0]};
            pv
                .invoke(AlgID, keyLenRef, blockLenRef);
            KeyLen[0] = keyLenRef[0];
            BlockLen[0] = blockLenRef[0];
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }


    /**
     * Reflective call holder passing the id and two one-element length arrays.
     */
    private static final class __fpc_virtualclassmethod_pv_t230 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t230(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t230(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t230() {
        }

        public final void invoke(int AlgID, int[] KeyLen, int[] BlockLen) {
            Object[] o = new Object[] {AlgID, KeyLen, BlockLen};
            invokeObjectFunc(o);
        }
    }


    /**
     * OID form: the class method with parameters (Class, byte[], int[], int[]) on ACls fills the
     * lengths.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t238 pv;
        pv = new __fpc_virtualclassmethod_pv_t238();
        new __fpc_virtualclassmethod_pv_t238(ACls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class,Class.forName("[B"),Class.forName("[I"),Class.forName("[I")})
            .fpcDeepCopy(pv);
        int[] keyLenRef = new int[] {KeyLen[0]};
        int[] blockLenRef = new int[] {BlockLen[0]};
        pv
            .invoke(OID, keyLenRef, blockLenRef);
        KeyLen[0] = keyLenRef[0];
        BlockLen[0] = blockLenRef[0];
    }


    /**
     * Reflective call holder passing the OID and two one-element length arrays.
     */
    private static final class __fpc_virtualclassmethod_pv_t238 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t238(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t238(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t238() {
        }

        public final void invoke(byte[] OID, int[] KeyLen, int[] BlockLen) {
            Object[] o = new Object[] {OID, KeyLen, BlockLen};
            invokeObjectFunc(o);
        }
    }


    /**
     * Base factory: the constructor it calls always raises.
     */
    public static TElBuiltInSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ACls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInSymmetricCrypto(AlgID, Mode);
    }


    /**
     * Calls the factory class method of that name on ACls, so a subclass's factory builds the
     * instance.
     */
    public static TElBuiltInSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> ACls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        __fpc_virtualclassmethod_pv_t248 pv;
        pv = new __fpc_virtualclassmethod_pv_t248();
        new __fpc_virtualclassmethod_pv_t248(ACls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,Integer.TYPE,TSBBuiltInSymmetricCryptoMode.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke(AlgID, Mode);
    }


    /**
     * Reflective call holder returning the created cipher from an id and a mode.
     */
    private static final class __fpc_virtualclassmethod_pv_t248 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t248(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t248(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t248() {
        }

        public final TElBuiltInSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] o = new Object[] {AlgID, Mode};
            return (TElBuiltInSymmetricCrypto) invokeObjectFunc(o);
        }
    }


    /**
     * Base factory: the constructor it calls always raises.
     */
    public static TElBuiltInSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInSymmetricCrypto(AlgOID, Mode);
    }


    /**
     * OID form of the factory dispatch on ACls.
     */
    public static TElBuiltInSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t258 pv;
        pv = new __fpc_virtualclassmethod_pv_t258();
        new __fpc_virtualclassmethod_pv_t258(ACls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,Class.forName("[B"),TSBBuiltInSymmetricCryptoMode.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke(AlgOID, Mode);
    }


    /**
     * Reflective call holder returning the created cipher from an OID and a mode.
     */
    private static final class __fpc_virtualclassmethod_pv_t258 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t258(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t258(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t258() {
        }

        public final TElBuiltInSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] o = new Object[] {AlgOID, Mode};
            return (TElBuiltInSymmetricCrypto) invokeObjectFunc(o);
        }
    }


    /**
     * Builds a base instance for the mode; it has no block transforms of its own.
     */
    public static TElBuiltInSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ACls, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInSymmetricCrypto(Mode);
    }


    /**
     * Mode-only form of the factory dispatch on ACls.
     */
    public static TElBuiltInSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> ACls, TSBBuiltInSymmetricCryptoMode Mode) {
        __fpc_virtualclassmethod_pv_t268 pv;
        pv = new __fpc_virtualclassmethod_pv_t268();
        new __fpc_virtualclassmethod_pv_t268(ACls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,TSBBuiltInSymmetricCryptoMode.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke(Mode);
    }


    /**
     * Reflective call holder returning the created cipher from a mode.
     */
    private static final class __fpc_virtualclassmethod_pv_t268 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t268(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t268(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t268() {
        }

        public final TElBuiltInSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] o = new Object[] {Mode};
            return (TElBuiltInSymmetricCrypto) invokeObjectFunc(o);
        }
    }


    /**
     * Called from the static initializer; the body is empty.
     */
    public static void fpc_init_typed_consts_helper() {
    }


    /**
     * Throws x unchecked: the cast to T erases to Throwable, so checked exceptions pass without a
     * throws clause; callers write throw rethrow$(x) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
        throw (T)x;
    }
}
