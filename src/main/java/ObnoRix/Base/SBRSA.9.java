package ObnoRix.Base;
import org.freepascal.rtl.system;

/**
 * RSA helpers working on byte ranges. Sizes and buffers that must be returned to the caller are
 * passed as one-element arrays.
 */
public final class SBRSA {
   /**
    * Decrypts an OAEP block using a modulus and private exponent given as ranges. On entry
    * OutSize[0] holds the capacity, and on success it holds the message length. Any decoding
    * failure returns false.
    */
   public static final boolean DecryptOAEP(byte[] InBuffer, int InStartIndex, int InSize, byte[] PublicModulus, int PublicModulusStartIndex, int PublicModulusSize, byte[] PrivateExponent, int PrivateExponentStartIndex, int PrivateExponentSize, byte[] Salt, int SaltStartIndex, int SaltSize, int HashAlg, byte[] OutBuffer, int OutStartIndex, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
      boolean Result = false;
      int Ptr = 0;
      int DecSize = 0;
      byte[] DecBuffer = new byte[0];
      int Size = 0;
      TElHashFunction HashFunction = null;
      byte[] Hash = new byte[0];
      byte[] Seed = new byte[0];
      byte[] DataBlock = new byte[0];
      byte[] DataMask = new byte[0];
      byte[] SeedMask = new byte[0];
      byte[] MsgHash = new byte[0];
      int HLen = SBUtils.GetDigestSizeBits(HashAlg);
      // An unknown hash algorithm (size -1) returns false and leaves OutSize unchanged.
      if (HLen != -1) {
         HLen >>>= 3;
         // OAEP can carry at most k - 2*HLen - 2 bytes. A 256-byte modulus with a 20-byte hash
         // allows 214. The modulus is measured before its zeros are trimmed, so this requirement
         // is never below the real maximum.
         if (PublicModulusSize - (HLen << 1) - 2 <= OutSize[0]) {
            // Leading zero bytes do not count toward the modulus length k used below.
            while (PublicModulusSize > 0 && (PublicModulus[PublicModulusStartIndex] & 255) == 0) {
               ++PublicModulusStartIndex;
               --PublicModulusSize;
            }

            // Strips the ciphertext's leading zeros so its length can be compared with k.
            while (InSize > 0 && (InBuffer[InStartIndex] & 255) == 0) {
               ++InStartIndex;
               --InSize;
            }

            // The ciphertext may not be longer than the modulus, and k must hold two hashes plus
            // two bytes.
            if (PublicModulusSize >= InSize && (HLen << 1) + 2 <= PublicModulusSize) {
               // Rounds the modulus length up to a multiple of four for the exponentiation output.
               // For example, 257 becomes 260 and 256 stays 256.
               DecSize = (PublicModulusSize - 1 >>> 2) + 1 << 2;
               DecBuffer = new byte[DecSize];
               int[] DecSizeRef = new int[]{DecSize};
               PerformExponentiation(PublicModulus, PublicModulusStartIndex, PublicModulusSize, PrivateExponent, PrivateExponentStartIndex, PrivateExponentSize, InBuffer, InStartIndex, InSize, DecBuffer, 0, DecSizeRef, AntiTimingParams);
               DecSize = DecSizeRef[0];
               // The encoded block starts with a 0x00 byte. Drop it when the result kept it, so
               // that Ptr lands on the masked seed.
               if (DecSize > 0 && (DecBuffer[Ptr] & 255) == 0) {
                  --DecSize;
                  ++Ptr;
               }

               // The rest must fit in k - 1 bytes: HLen bytes of masked seed, then k - HLen - 1
               // bytes of masked data block.
               if (PublicModulusSize - 1 >= DecSize) {
                  // The first HLen bytes of the unmasked data block must equal this hash of Salt.
                  HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider) null);
                  HashFunction.Update(Salt, SaltStartIndex, SaltSize);
                  Hash = HashFunction.Finish();
                  Object[] HashFunctionRef = new Object[]{HashFunction};
                  SBUtils.FreeAndNil(HashFunctionRef);
                  HashFunction = (TElHashFunction) HashFunctionRef[0];
                  Seed = new byte[HLen];
                  SBUtils.Move(DecBuffer, Ptr, Seed, 0, HLen);
                  Ptr += HLen;
                  DataBlock = new byte[PublicModulusSize - HLen - 1];
                  SBUtils.Move(DecBuffer, Ptr, DataBlock, 0, DataBlock.length);
                  // The seed mask is derived from the masked data block. The seed must therefore
                  // be unmasked before DataMask, which is derived from the recovered seed.
                  SeedMask = MGF1(DataBlock, 0, DataBlock.length, HLen, HashAlg);

                  int I;
                  for(I = 0; I <= HLen - 1; ++I) {
                     Seed[I] = (byte)((Seed[I] & 255) ^ (SeedMask[I] & 255));
                  }

                  DataMask = MGF1(Seed, 0, HLen, DataBlock.length, HashAlg);

                  for(I = 0; I <= DataBlock.length - 1; ++I) {
                     DataBlock[I] = (byte)((DataBlock[I] & 255) ^ (DataMask[I] & 255));
                  }

                  MsgHash = new byte[HLen];
                  SBUtils.Move(DataBlock, 0, MsgHash, 0, HLen);
                  // A mismatch fails without changing OutSize.
                  if (!SBUtils.CompareMem(MsgHash, 0, Hash, 0, HLen)) {
                     return Result;
                  }

                  Ptr = HLen;
                  Size = DataBlock.length - HLen;

                  // skip the zero padding up to the 0x01 separator
                  while(Size > 0 && (DataBlock[Ptr] & 255) == 0) {
                     --Size;
                     ++Ptr;
                  }

                  // Reaching the end on zeros, or finding any byte other than 0x01, means the
                  // padding is invalid.
                  if (Size == 0 || (DataBlock[Ptr] & 255) != 1) {
                     return Result;
                  }

                  // Steps past the 0x01. The rest is the message, at most k - 2*HLen - 2 bytes,
                  // which the capacity check above already covered.
                  --Size;
                  ++Ptr;
                  OutSize[0] = Size;
                  SBUtils.Move(DataBlock, Ptr, OutBuffer, OutStartIndex, OutSize[0]);
                  Result = true;
               }
            }

            return Result;
         }

         // output buffer too small: report the size needed
         OutSize[0] = PublicModulusSize - (HLen << 1) - 2;
      }

      return Result;
   }

   /**
    * Performs the same OAEP decoding, with the key taken from an encoded blob. The message goes
    * into OutBuffer[0].
    */
   public static final boolean DecryptOAEP(byte[] InBuffer, int InStartIndex, int InSize, byte[] Blob, int BlobStartIndex, int BlobSize, byte[] Salt, int SaltStartIndex, int SaltSize, int HashAlg, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
      boolean Result = false;
      byte[] PublicModulus = new byte[0];
      int PublicModulusSize = 0;
      byte[] E = new byte[0];
      int ESize = 0;
      byte[] D = new byte[0];
      int DSize = 0;
      int Ptr = 0;
      byte[] DecBuffer = new byte[0];
      int DecSize = 0;
      int Size = 0;
      TElHashFunction HashFunction = null;
      byte[] Hash = new byte[0];
      byte[] Seed = new byte[0];
      byte[] DataBlock = new byte[0];
      byte[] DataMask = new byte[0];
      byte[] SeedMask = new byte[0];
      byte[] MsgHash = new byte[0];
      int HLen = SBUtils.GetDigestSizeBits(HashAlg);
      if (HLen != -1) {
         HLen >>>= 3;
         // first pass only obtains the component sizes
         int[] ModulusSizeRef = new int[]{PublicModulusSize};
         byte[][] ModulusRef = new byte[][]{PublicModulus};
         byte[][] ERef = new byte[][]{E};
         byte[][] DRef = new byte[][]{D};
         int[] ESizeRef = new int[]{ESize};
         int[] DSizeRef = new int[]{DSize};
         DecodePrivateKey(SBUtils.CloneBuffer(Blob, BlobStartIndex, BlobSize), ModulusRef, ModulusSizeRef, ERef, ESizeRef, DRef, DSizeRef);
         PublicModulusSize = ModulusSizeRef[0];
         PublicModulus = ModulusRef[0];
         ESize = ESizeRef[0];
         E = ERef[0];
         DSize = DSizeRef[0];
         D = DRef[0];
         // If any component is empty, the method returns false and OutSize is left as it was.
         if (PublicModulusSize > 0 && ESize > 0 && DSize > 0) {
            if (PublicModulusSize - (HLen << 1) - 2 <= OutSize[0]) {
               // Second pass: decodes into buffers of exactly the reported sizes.
               PublicModulus = new byte[PublicModulusSize];
               E = new byte[ESize];
               D = new byte[DSize];
               int[] KeyModulusSizeRef = new int[]{PublicModulusSize};
               byte[][] KeyModulusRef = new byte[][]{PublicModulus};
               byte[][] KeyERef = new byte[][]{E};
               byte[][] KeyDRef = new byte[][]{D};
               int[] KeyESizeRef = new int[]{ESize};
               int[] KeyDSizeRef = new int[]{DSize};
               DecodePrivateKey(SBUtils.CloneBuffer(Blob, BlobStartIndex, BlobSize), KeyModulusRef, KeyModulusSizeRef, KeyERef, KeyESizeRef, KeyDRef, KeyDSizeRef);
               PublicModulusSize = KeyModulusSizeRef[0];
               PublicModulus = KeyModulusRef[0];
               ESize = KeyESizeRef[0];
               E = KeyERef[0];
               DSize = KeyDSizeRef[0];
               D = KeyDRef[0];

               // Only the trimmed length is used afterwards. Ptr is reset before the decrypted
               // block is read.
               while(PublicModulusSize > 0 && (PublicModulus[Ptr] & 255) == 0) {
                  ++Ptr;
                  --PublicModulusSize;
               }

               // k must hold two hashes plus the two marker bytes.
               if ((HLen << 1) + 2 > PublicModulusSize) {
                  return Result;
               }

               // Uses the same rounding as the other overload plus one spare byte, so a 256-byte
               // modulus gives 257.
               DecSize = ((PublicModulusSize - 1 >>> 2) + 1 << 2) + 1;
               DecBuffer = new byte[DecSize];
               int[] DecSizeRef = new int[]{DecSize};
               // This overload takes the key blob itself rather than the decoded components.
               PerformExponentiation(Blob, BlobStartIndex, BlobSize, InBuffer, InStartIndex, InSize, DecBuffer, 0, DecSizeRef, AntiTimingParams);
               DecSize = DecSizeRef[0];
               Ptr = 0;
               if (DecSize > 0 && (DecBuffer[Ptr] & 255) == 0) {
                  --DecSize;
                  ++Ptr;
               }

               if (PublicModulusSize - 1 >= DecSize) {
                  HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider) null);
                  HashFunction.Update(Salt, SaltStartIndex, SaltSize);
                  Hash = HashFunction.Finish();
                  Object[] HashFunctionRef = new Object[]{HashFunction};
                  SBUtils.FreeAndNil(HashFunctionRef);
                  HashFunction = (TElHashFunction) HashFunctionRef[0];
                  Seed = new byte[HLen];
                  SBUtils.Move(DecBuffer, Ptr, Seed, 0, HLen);
                  Ptr += HLen;
                  DataBlock = new byte[PublicModulusSize - HLen - 1];
                  SBUtils.Move(DecBuffer, Ptr, DataBlock, 0, DataBlock.length);
                  SeedMask = MGF1(DataBlock, 0, DataBlock.length, HLen, HashAlg);

                  int I;
                  for(I = 0; I <= HLen - 1; ++I) {
                     Seed[I] = (byte)((Seed[I] & 255) ^ (SeedMask[I] & 255));
                  }

                  DataMask = MGF1(Seed, 0, HLen, DataBlock.length, HashAlg);

                  for(I = 0; I <= DataBlock.length - 1; ++I) {
                     DataBlock[I] = (byte)((DataBlock[I] & 255) ^ (DataMask[I] & 255));
                  }

                  MsgHash = new byte[HLen];
                  SBUtils.Move(DataBlock, 0, MsgHash, 0, HLen);
                  if (!SBUtils.CompareMem(MsgHash, 0, Hash, 0, HLen)) {
                     return Result;
                  }

                  Ptr = HLen;
                  Size = DataBlock.length - HLen;

                  // skip the zero padding up to the 0x01 separator
                  while(Size > 0 && (DataBlock[Ptr] & 255) == 0) {
                     --Size;
                     ++Ptr;
                  }

                  if (Size == 0 || (DataBlock[Ptr] & 255) != 1) {
                     return Result;
                  }

                  --Size;
                  ++Ptr;
                  OutSize[0] = Size;
                  SBUtils.Move(DataBlock, Ptr, OutBuffer[0], OutStartIndex, OutSize[0]);
                  Result = true;
               }

               return Result;
            }

            // output buffer too small: report the size needed
            OutSize[0] = PublicModulusSize - (HLen << 1) - 2;
         }

         return Result;
      } else {
         return Result;
      }
   }

   /**
    * Writes a SEQUENCE (0x30) of four INTEGERs (0x02): zero, the modulus, the public exponent and
    * the private exponent. Result and the size written back come from SaveToBuffer.
    */
   public static final boolean EncodePrivateKey(byte[] PublicModulus, byte[] PublicExponent, byte[] PrivateExponent, byte[][] OutBuffer, int[] OutSize) {
      boolean Result = false;
      TElASN1ConstrainedTag Tag = null;
      TElASN1SimpleTag STag = null;
      Tag = new TElASN1ConstrainedTag();
      Tag.SetTagId((byte)48);
      STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
      STag.SetTagId((byte)2);
      STag.SetContent(SBUtils.GetBufferTypeFromByte((byte)0));

      try {
         STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
         SBASN1Tree.asymWriteInteger(STag, PublicModulus);
         STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
         SBASN1Tree.asymWriteInteger(STag, PublicExponent);
         STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
         SBASN1Tree.asymWriteInteger(STag, PrivateExponent);
         int[] SizeRef = new int[]{OutSize[0]};
         byte[][] BufferRef = new byte[][]{OutBuffer[0]};
         Result = Tag.SaveToBuffer(BufferRef, SizeRef);
         OutBuffer[0] = BufferRef[0];
         OutSize[0] = SizeRef[0];
      } finally {
         // Tag is released even when writing an integer or saving throws.
         Object[] TagRef = new Object[]{Tag};
         SBUtils.FreeAndNil(TagRef);
         Tag = (TElASN1ConstrainedTag) TagRef[0];
      }

      return Result;
   }

   /**
    * Decodes the key blob and signs with the component overload. Returns false when any component
    * is empty or the second decode fails; Signature and SignatureSize are then left unchanged.
    */
   public static final boolean SignPSS(byte[] HashValue, int HashValueStart, int HashValueSize, int HashAlgorithm, int SaltSize, byte[] KeyBlob, int KeyBlobStart, int KeyBlobSize, byte[][] Signature, int SignatureStart, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams) {
      boolean Result = false;
      byte[] N = new byte[0];
      int NSize = 0;
      byte[] E = new byte[0];
      int ESize = 0;
      byte[] D = new byte[0];
      int DSize = 0;
      // first pass only obtains the component sizes
      int[] NSizeRef = new int[]{NSize};
      byte[][] NRef = new byte[][]{N};
      byte[][] ERef = new byte[][]{E};
      byte[][] DRef = new byte[][]{D};
      int[] ESizeRef = new int[]{ESize};
      int[] DSizeRef = new int[]{DSize};
      DecodePrivateKey(KeyBlob, NRef, NSizeRef, ERef, ESizeRef, DRef, DSizeRef);
      NSize = NSizeRef[0];
      N = NRef[0];
      ESize = ESizeRef[0];
      E = ERef[0];
      DSize = DSizeRef[0];
      D = DRef[0];
      if (NSize > 0 && ESize > 0 && DSize > 0) {
         // Second pass: decodes into buffers of exactly the sizes reported by the first pass.
         N = new byte[NSize];
         E = new byte[ESize];
         D = new byte[DSize];
         byte[][] KeyNRef = new byte[][]{N};
         byte[][] KeyERef = new byte[][]{E};
         byte[][] KeyDRef = new byte[][]{D};
         int[] KeyNSizeRef = new int[]{NSize};
         int[] KeyESizeRef = new int[]{ESize};
         int[] KeyDSizeRef = new int[]{DSize};
         boolean Decoded = DecodePrivateKey(KeyBlob, KeyNRef, KeyNSizeRef, KeyERef, KeyESizeRef, KeyDRef, KeyDSizeRef);
         N = KeyNRef[0];
         NSize = KeyNSizeRef[0];
         E = KeyERef[0];
         ESize = KeyESizeRef[0];
         D = KeyDRef[0];
         DSize = KeyDSizeRef[0];
         if (Decoded) {
            int[] SignatureSizeRef = new int[]{SignatureSize[0]};
            byte[][] SignatureRef = new byte[][]{Signature[0]};
            Result = SignPSS(HashValue, HashValueStart, HashValueSize, HashAlgorithm, SaltSize, N, 0, NSize, E, 0, ESize, D, 0, DSize, SignatureRef, SignatureStart, SignatureSizeRef, AntiTimingParams);
            Signature[0] = SignatureRef[0];
            SignatureSize[0] = SignatureSizeRef[0];
         }
      }

      return Result;
   }
}
