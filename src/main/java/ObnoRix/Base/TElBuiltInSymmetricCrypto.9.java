package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject {
protected TSBBuiltInSymmetricCryptoMode FMode;
protected boolean FAssociatedData;
protected byte[] FGCMH;
protected byte[] FAEADY;
protected byte[] FAEADCtr0;
protected long FAEADASize;
protected long FAEADPSize;
protected long FAssociatedDataSize;
protected long FPayloadSize;
protected int FTagSize;
protected TSBBuiltInSymmetricCryptoOperation FOperation;
protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
protected int FBlockSize;
protected TSBBuiltInSymmetricCipherPadding FPadding;
protected byte[] FVector;
protected byte[] FTail;

public void FinalizeEncryption(byte[][] OutBuffer, int OutIndex, int[] OutSize) {
    try {
      byte[] PadBytes = {}, TmpBuf = {};

      try
      {
        PadBytes = SBUtils.EmptyArray();
        if (GetIsStreamCipher())
        {
          // Stream ciphers keep no tail, so there is nothing to flush.
          OutSize[0] = 0;
        }
        else if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
        {
          // These modes drop any leftover bytes and produce no final output.
          FTail = new byte[0];
          OutSize[0] = 0;
        }
        else if (FMode.fpcOrdinal() == 5)
        {
          // Every byte announced for associated data and payload must have been processed before
          // the tag can be produced.
          if ((FAssociatedDataSize != FAEADASize) || (FPayloadSize != FAEADPSize))
          {
            throw new EElBuiltInCryptoProviderError("Invalid input block size");
          }

          /* the tail is output only when it holds payload */
          int EstSize = FTagSize + ((FAssociatedData) ? 0 : (FTail != null ? FTail.length : 0));
          // An empty output buffer or zero size asks only for the required size; nothing is
          // encrypted.
          if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0 && OutSize[0] != 0)
          {
            int InSz = 0;
            if ((FTail != null ? FTail.length : 0) > 0)
            {
              int ToAppend = FTail.length;
              InSz = ToAppend;
              FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
              TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
              // The zero fill runs to FBlockSize, but the tail was resized to 16 bytes. This
              // assumes a 16-byte block.
              for (int i = ToAppend; i <= FBlockSize - 1; i++)
              {
                FTail[i] = 0;
              }
              byte[][] TmpRef = { TmpBuf };
              FInternalEncryptFunction.invoke(FTail, 0, TmpRef, 0, FBlockSize);
              TmpBuf = TmpRef[0];
              if (!FAssociatedData)
              {
                SBUtils.Move(TmpBuf, 0, OutBuffer[0], OutIndex, InSz);
              }
              else
              {
                InSz = 0;
              }
            }

            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);

            /* get final authentication tag */
            byte[][] TmpRef = { TmpBuf };
            EncryptBlockArr(FAEADCtr0, TmpRef);
            TmpBuf = TmpRef[0];
            for (int i = 0; i <= 15; i++)
            {
              // The final tag is the running value XORed with the encrypted initial counter block.
              FAEADY[i] = (byte)((FAEADY[i] & (int)0xff) ^ TmpBuf[i]);
            }

            // The tag follows any tail bytes written and is cut to FTagSize bytes.
            SBUtils.Move(FAEADY, 0, OutBuffer[0], OutIndex + InSz, FTagSize);
            OutSize[0] = InSz + FTagSize;
            // The operation ends only once the tag has been written.
            FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
          }
          else if (EstSize != 0)
          {
            OutSize[0] = EstSize;
          }
          else
          {
            // The size reported is never zero, even when nothing is left to write.
            OutSize[0] = 1;
          }
        }
        else if (FMode.fpcOrdinal() == 6)
        {
          /* the tail is output only when it holds payload */
          int EstSize = FTagSize + ((FAssociatedData) ? 0 : (FTail != null ? FTail.length : 0));
          if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0 && (OutSize[0] != 0))
          {
            int InSz = 0;
            if ((FTail != null ? FTail.length : 0) > 0)
            {
              int ToAppend = FTail.length;
              InSz = ToAppend;
              FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[16], false, true);
              TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
              for (int i = ToAppend; i <= 15; i++)
              {
                FTail[i] = 0;
              }

              if (!FAssociatedData)
              {
                byte[][] TmpRef = { TmpBuf };
                // The tail is encrypted by XOR with the encrypted counter block, and only InSz
                // bytes are kept.
                EncryptBlockArr(FVector, TmpRef);
                TmpBuf = TmpRef[0];
                for (int i = 0; i <= InSz - 1; i++)
                {
                  FTail[i] = (byte)((FTail[i] & (int)0xff) ^ TmpBuf[i]);
                }

                SBUtils.Move(FTail, 0, OutBuffer[0], OutIndex, InSz);

                // Bytes past the payload must be zero in the block fed to GHASH.
                for (int i = ToAppend; i <= 15; i++)
                {
                  FTail[i] = 0;
                }

                /* update the GHASH value */
                byte[][] YRef = { FAEADY };
                // GHASH runs over the encrypted tail with zero padding, so it must come after the
                // XOR and the re-zeroing above.
                SBCryptoProvBuiltInSym.GHASH(FAEADY, FTail, FGCMH, YRef);
                FAEADY = YRef[0];
              }
              else
              {
                byte[][] YRef = { FAEADY };
                // When only associated data is pending, the tail is hashed as-is and nothing is
                // output before the tag.
                SBCryptoProvBuiltInSym.GHASH(FAEADY, FTail, FGCMH, YRef);
                FAEADY = YRef[0];
                InSz = 0;
              }
            }

            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[16], false, true);
            // Bit lengths are stored back into the byte-count fields, so running this branch twice
            // without reinitialising would multiply them again. For example, 20 bytes of
            // associated data becomes 160.
            FAEADASize = (FAEADASize * 8);
            FAEADPSize = (FAEADPSize * 8);
            // The final GHASH block is the associated-data bit length followed by the payload bit
            // length, each as a 64-bit big-endian value. For example, 160 bits puts 0x00 in byte 6
            // and 0xA0 in byte 7.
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
            SBCryptoProvBuiltInSym.GHASH(FAEADY, TmpBuf, FGCMH, YRef);
            FAEADY = YRef[0];

            /* get final gcm tag */
            byte[][] TmpRef = { TmpBuf };
            EncryptBlockArr(FAEADCtr0, TmpRef);
            TmpBuf = TmpRef[0];
            for (int i = 0; i <= 15; i++)
            {
              FAEADY[i] = (byte)((FAEADY[i] & (int)0xff) ^ TmpBuf[i]);
            }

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
          // Without this padding, a leftover partial block cannot be encrypted and is an error.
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
          FTail = new byte[0];
          int Ln = (PadBytes != null ? PadBytes.length : 0);
          EncryptUpdate(PadBytes, 0, Ln, OutBuffer, OutIndex, OutSize);
          FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
        }
        else
        {
          // The size query reports one block as the most that padding can produce.
          OutSize[0] = GetBlockSize();
        }
      }
      finally
      {
        // The temporary block may hold keystream or tag material, so it is released on every path.
        SBUtils.ReleaseArray(new byte[][] { TmpBuf });
      }
    } catch (Throwable $ex) {
      throw rethrow$($ex);
    }
  }
public final void Decrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize) {
    try {
      int EstSz;

      // Modes 1 and 2 accept only whole blocks for block ciphers.
      if ((!GetIsStreamCipher()) && ((InSize % FBlockSize) != 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
      {
        throw new EElSymmetricCryptoError("Invalid input block size");
      }

      EstSz = EstimatedOutputSize(InSize, false);
      if ((OutBuffer[0] != null ? OutBuffer[0].length : 0) != 0 && OutSize[0] != 0)
      {
        // The buffer is checked against the estimate before any decryption state is touched.
        if (OutSize[0] >= EstSz)
        {
          int[] Wr = new int[1];
          int Written = 0;

          InitializeDecryption();

          Wr[0] = OutSize[0];
          DecryptUpdate(InBuffer, InIndex, InSize, OutBuffer, OutIndex, Wr);
          Written += Wr[0];
          // Finalisation gets only the space left after the update output.
          OutSize[0] -= Wr[0];
          Wr[0] = OutSize[0];
          FinalizeDecryption(OutBuffer, OutIndex + Written, Wr);
          OutSize[0] = Wr[0] + Written;
        }
        else
        {
          throw new EElSymmetricCryptoError("Buffer too small");
        }
      }
      else if (EstSz == 0)
      {
        // The size reported is never zero, even when the estimate is zero.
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

        // The block-multiple check applies only when a count is given; an unbounded read cannot be
        // checked in advance.
        if ((!GetIsStreamCipher()) && (InCount != 0) && ((BytesLeft % FBlockSize) != 0) && ((FMode.fpcOrdinal() == 1) || (FMode.fpcOrdinal() == 2)))
        {
          throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
        }

        // Reads, the output buffer and its reported capacity all use the same 16384-byte chunk
        // size.
        int MaxRead = 0x4000;
        Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[MaxRead], false, true);
        OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer, new byte[MaxRead], false, true);
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[MaxRead], false, true);

        Processed = 0;

        InitializeDecryption();

        // The progress total is the bytes remaining plus the bytes done, which is a large
        // placeholder when the count is unbounded.
        if (!DoProgress(BytesLeft + Processed, Processed))
          throw new EElSymmetricCryptoError("Interrupted by user");

        int[] Wr = new int[1];
        while (BytesLeft > 0)
        {
          // A read never asks for more than the bytes still allowed.
          int Size = InStream.read(Tmp, 0, (int) SBUtils.Min((long) MaxRead, BytesLeft));
          SBUtils.JMove(Tmp, 0, Buffer, 0, Size);
          // End of stream stops the loop even if fewer than InCount bytes arrived.
          if (Size <= 0)
          {
            break;
          }
          BytesLeft -= Size;

          // Each update is allowed up to one chunk of output.
          Wr[0] = MaxRead;
          byte[][] OutRef = { OutBuffer };
          DecryptUpdate(Buffer, 0, Size, OutRef, 0, Wr);
          OutBuffer = OutRef[0];
          OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, Wr[0]);

          Processed += Size;
          if (!DoProgress(BytesLeft + Processed, Processed))
            throw new EElSymmetricCryptoError("Interrupted by user");
        }

        Wr[0] = MaxRead;
        byte[][] OutRef = { OutBuffer };
        // Finalisation may flush held-back bytes such as a padded last block, so its output is
        // written separately.
        FinalizeDecryption(OutRef, 0, Wr);
        OutBuffer = OutRef[0];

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
}
