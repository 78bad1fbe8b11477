package ObnoRix.Base;

import org.freepascal.rtl.TObject;

// This part of TElBuiltInSymmetricCrypto sets up the internal encryption function for the
// selected cipher mode and block size, and holds the ECB and CBC block encryption loops.
// Members used here but declared in other parts:
//   protected final void BlockToUInts8(byte[] Buf, int[] B0, int[] B1)
//   protected final void BlockToUints16(byte[] Buf, int[] B0, int[] B1, int[] B2, int[] B3)
//   protected final void UIntsToBlock8(int B0, int B1, byte[] Buf)
//   protected final void UIntsToBlock16(int B0, int B1, int B2, int B3, byte[] Buf)
//   protected void EncryptBlock8(int[] B0, int[] B1)
//   protected void EncryptBlock16(int[] B0, int[] B1, int[] B2, int[] B3)
//   protected void InitializeGCM()
//   protected void InitializeCCM()
//   public boolean GetIsStreamCipher()
//   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
public class TElBuiltInSymmetricCrypto extends TObject {
    protected TSBBuiltInSymmetricCryptoMode FMode;

    protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
    protected int FBlockSize;
    protected byte[] FVector;

    /**
     * Picks the block routine from the mode ordinal and FBlockSize and deep-copies it into
     * FInternalEncryptFunction; stream ciphers skip this entirely and keep whatever function they
     * already had.
     */
    protected final void InternalEncryptInit() {
        try {
            if (!GetIsStreamCipher()) {
                // Ordinals 1 to 4 exist for both 8- and 16-byte blocks, so the size test is what
                // separates each pair of branches.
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
                    // GCM state is set up only after the function is bound and only on the 16-byte
                    // branch; GCM with an 8-byte block falls through to the error below.
                    InitializeGCM();
                } else if (FMode.fpcOrdinal() == 5) {
                    ((TSBSymmetricCryptoProcessingFunction)(new
                            TSBSymmetricCryptoProcessingFunction(this, "InternalEncryptCCM",
                            new Class[]{Class.forName("[B"), Integer.TYPE, Class.forName("[[B"), Integer.TYPE, Integer.TYPE}))
                    ).fpcDeepCopy(FInternalEncryptFunction);
                    // CCM is matched on the ordinal alone, with no block-size test, unlike every
                    // other mode here.
                    InitializeCCM();
                } else
                    throw new EElSymmetricCryptoError("Invalid cipher mode of operation");
            }
        } catch (Throwable __e) { throw rethrow$(__e); }
    }

    protected void InternalEncryptECB8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        int Count;
        int B0;
        int B1;
        int Index;
        // Integer division drops any trailing partial block: with Size = 20 and an 8-byte block,
        // Count = 2 and the last 4 input bytes are neither read nor written. Callers must pass
        // whole blocks to get all data processed.
        Count = (Size) / (FBlockSize);
        {
            for (Index = 0; Index <= Count - 1; Index++) {
                // Bytes are packed little-endian into 32-bit words: bytes 01 02 03 04 become
                // 0x04030201. The & 255 stops Java's signed byte from sign-extending over the
                // upper bits.
                B0 = (((int) ((Buffer[InIndex + 3])) & 255) << 24) | (((int) ((Buffer[InIndex + 2])) & 255) << 16) | (((int) ((Buffer[InIndex + 1])) & 255) << 8) | ((int) ((Buffer[InIndex])) & 255);
                B1 = (((int) ((Buffer[InIndex + 7])) & 255) << 24) | (((int) ((Buffer[InIndex + 6])) & 255) << 16) | (((int) ((Buffer[InIndex + 5])) & 255) << 8) | ((int) ((Buffer[InIndex + 4])) & 255);
                InIndex += 8;
                {

                    // EncryptBlock8 takes one-element int arrays so it can hand back the
                    // transformed words in place of by-reference parameters.
                    int[] __tempParam = new int[1];
                    int[] __tempParam1 = new int[1];

                    __tempParam[0] = B0;
                    __tempParam1[0] = B1;
                    // ECB encrypts each block on its own with no chaining, so equal plaintext
                    // blocks give equal ciphertext blocks.
                    EncryptBlock8(__tempParam, __tempParam1);
                    B0 = __tempParam[0];
                    B1 = __tempParam1[0];
                }
                // Words are unpacked back to bytes in the same little-endian order used when
                // reading, so the byte layout round-trips.
                OutBuffer[0][OutIndex] = (byte) ((B0) & 255);
                OutBuffer[0][OutIndex + 1] = (byte) ((B0 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 2] = (byte) ((B0 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 3] = (byte) ((B0 >>> (24)) & 255);
                OutBuffer[0][OutIndex + 4] = (byte) ((B1) & 255);
                OutBuffer[0][OutIndex + 5] = (byte) ((B1 >>> (8)) & 255);
                OutBuffer[0][OutIndex + 6] = (byte) ((B1 >>> (16)) & 255);
                OutBuffer[0][OutIndex + 7] = (byte) ((B1 >>> (24)) & 255);
                // OutIndex moves ahead apart from InIndex, so input and output may sit at
                // different offsets, or in the same array when OutBuffer[0] is Buffer.
                OutIndex += 8;
            }
        }
    }

    protected void InternalEncryptECB16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        int Count;
        int B0;
        int B1;
        int B2;
        int B3;
        int Index;
        // Same whole-block rule as the 8-byte path: with Size = 40, Count = 2 and the last 8 bytes
        // are left alone.
        Count = (Size) / (FBlockSize);
        {
            for (Index = 0; Index <= Count - 1; Index++) {
                // Four little-endian words, each built from 4 input bytes, make up one 16-byte
                // block.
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
                    // The four words are passed as one-element arrays so the block transform can
                    // return them in place.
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

    protected void InternalEncryptCBC8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            // CBC chaining needs exactly one block of prior ciphertext; an absent or wrongly sized
            // FVector is rejected here, before any output byte is written, so the caller's buffer
            // is left untouched on this error.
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

                    // The chaining vector is loaded once into local words. Work stays in locals
                    // inside the loop, and FVector is updated only after the loop.
                    BlockToUInts8(FVector, __tempParam, __tempParam1);
                    vB0 = __tempParam[0];
                    vB1 = __tempParam1[0];
                }
                {
                    for (Index = 0; Index <= Count - 1; Index++) {
                        // Input uses the same little-endian packing as ECB, so both modes read and
                        // write buffers in one byte order.
                        B0 = (((int) ((Buffer[InIndex + 3])) & 255) << 24) | (((int) ((Buffer[InIndex + 2])) & 255) << 16) | (((int) ((Buffer[InIndex + 1])) & 255) << 8) | ((int) ((Buffer[InIndex])) & 255);
                        B1 = (((int) ((Buffer[InIndex + 7])) & 255) << 24) | (((int) ((Buffer[InIndex + 6])) & 255) << 16) | (((int) ((Buffer[InIndex + 5])) & 255) << 8) | ((int) ((Buffer[InIndex + 4])) & 255);
                        InIndex += 8;
                        // XOR of the plaintext into the running vector happens before encryption,
                        // and vB0/vB1 then hold the ciphertext, which is both the output and the
                        // next block's chaining value.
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
                // The last ciphertext block is written back into FVector so the next call
                // continues the same chain; a later call with more data gives the same output as
                // one call with all the data joined, as long as each call passes whole blocks.
                UIntsToBlock8(vB0, vB1, FVector);
            } else
                throw new EElSymmetricCryptoError("Invalid key material");
        } catch (Throwable __e) { throw rethrow$(__e); }
    }

    protected void InternalEncryptCBC16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            // Same rule as the 8-byte variant: FVector must hold exactly 16 bytes, and a mismatch
            // throws before OutBuffer is touched.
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
                        // Plaintext is folded into the previous ciphertext (or the initial vector
                        // on the first block) before the block cipher runs, so each output depends
                        // on every earlier block.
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
                // Stores the final ciphertext block as the chaining value for the next call; if
                // Size is below 16, the loop does not run and FVector is written back unchanged.
                UIntsToBlock16(vB0, vB1, vB2, vB3, FVector);
            } else
                throw new EElSymmetricCryptoError("Invalid key material");
        } catch (Throwable __e) { throw rethrow$(__e); }
    }
}
