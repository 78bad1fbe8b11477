package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

// CFB8 and GCM encryption routines, which feed the block cipher helpers and reuse the shared
// feedback vector and GHASH state.
public class TElBuiltInSymmetricCrypto extends TObject {
    protected boolean FAssociatedData;
    protected byte[] FGCMH;
    protected byte[] FAEADY;
    protected int FBlockSize;
    protected byte[] FVector;
    protected int FBytesLeft;

    /**
     * Encrypts Size bytes in CFB with an 8-byte block: first drains keystream pending from an
     * earlier call, then processes whole blocks, then starts a partial block whose unused
     * keystream stays in FVector for the next call. Input and output windows must each hold Size
     * bytes from their offsets.
     */
    protected void InternalEncryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        try {
            // FVector must hold exactly one cipher block; a null or wrongly sized vector is
            // rejected before any output is written.
            if ((FVector != null ? FVector.length : 0) != FBlockSize) {
                throw new EElSymmetricCryptoError("Invalid key material");
            }
            int Count;
            int Index = 0, IInIndex = InIndex, IOutIndex = OutIndex, ISize = Size;
            int endIdx;
            // use up the keystream left over from the previous call
            if (FBlockSize > FBytesLeft) {
                Count = (int) SBUtils.Min((long) FBytesLeft, (long) ISize);
                endIdx = Count - 1;
                if (endIdx >= Index) {
                    do {
                        // Keystream bytes left from the previous call sit at the front of FVector,
                        // so byte Index of the vector pairs with byte Index of this call's input.
                        OutBuffer[0][IOutIndex + Index] = (byte) ((FVector[Index]) ^ (Buffer[IInIndex + Index]));
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = 0;
                endIdx = FBlockSize - Count - 1;
                if (endIdx >= Index) {
                    do {
                        // Shift the unused keystream to the front so the ciphertext just produced
                        // can be appended behind it, keeping FVector exactly FBlockSize long.
                        FVector[Index] = (byte) (FVector[Index + Count]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                Index = FBlockSize - Count;
                endIdx = FBlockSize - 1;
                if (endIdx >= Index) {
                    do {
                        // Append the ciphertext just written: the output is what feeds back into
                        // the next block. Example: block 8, Count 3 fills vector slots 5..7 from
                        // output bytes 0..2.
                        FVector[Index] = (byte) (OutBuffer[0][IOutIndex + Index + Count - FBlockSize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                FBytesLeft -= Count;
                IOutIndex += Count;
                IInIndex += Count;
                ISize -= Count;
                // FBytesLeft counts keystream bytes not yet used; it is reset to a full block,
                // never left at zero, so the test FBlockSize > FBytesLeft stays false until a
                // partial block is pending again.
                if (FBytesLeft == 0) {
                    FBytesLeft = FBlockSize;
                }
            }
            byte[] VectorRef = FVector;
            int[] IV0Ref = new int[1], IV1Ref = new int[1];
            // The vector is held as two little-endian 32-bit words so each block step works on
            // ints instead of bytes.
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
                    // Input bytes are assembled little-endian, matching the word layout used for
                    // the vector, so the XOR lines up byte for byte.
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
                    // Advances by 8 fixed bytes, which assumes FBlockSize is 8; the unrolled byte
                    // offsets above make the same assumption.
                    IInIndex += 8;
                    IOutIndex += 8;
                    Index++;
                } while (!(endIdx1 == Index - 1));
            }
            // ISize is now below one block; zero means the last block ended exactly on a boundary.
            ISize -= (Count * FBlockSize);
            if (ISize <= 0) {
                // With no partial block, the last ciphertext block becomes the feedback vector for
                // the next call.
                UIntsToBlock8(IV0, IV1, FVector);
            } else {
                // trailing partial block; the rest of the keystream is kept for the next call
                int[] IV0Ref2 = new int[1], IV1Ref2 = new int[1];
                IV0Ref2[0] = IV0;
                IV1Ref2[0] = IV1;
                EncryptBlock8(IV0Ref2, IV1Ref2);
                IV0 = IV0Ref2[0];
                IV1 = IV1Ref2[0];
                // The fresh keystream block is stored in FVector so its unused tail can be carried
                // into the next call.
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
                        // After the shift, the partial ciphertext fills the tail of the vector, as
                        // in the leading step.
                        FVector[Index] = (byte) (OutBuffer[0][IOutIndex + Index + ISize - FBlockSize]);
                        Index++;
                    } while (!(endIdx == Index - 1));
                }
                // The new block started full, so this leaves FBlockSize - ISize bytes pending.
                FBytesLeft -= ISize;
                if (FBytesLeft == 0) {
                    FBytesLeft = FBlockSize;
                }
            }
        } catch (Throwable undeclared$) {
            // Any exception, checked or not, propagates to the caller unchanged in kind.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same CFB scheme as InternalEncryptCFB88 for a 16-byte block, with the vector held as four
     * little-endian words. FBlockSize is assumed to be 16.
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
                    // Fixed 16-byte step; must agree with FBlockSize.
                    IInIndex += 16;
                    IOutIndex += 16;
                    Index++;
                } while (!(endIdx1 == Index - 1));
            }
            ISize -= (Count * FBlockSize);
            if (ISize <= 0) {
                UIntsToBlock16((int) IV0, IV1, IV2, IV3, FVector);
            } else {
                // trailing partial block; the rest of the keystream is kept for the next call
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
     * GCM step over whole blocks only; Size bytes beyond the last full block are not touched here.
     * Without associated data it runs counter mode and hashes ciphertext; with it, input is only
     * hashed into FAEADY and nothing is written to OutBuffer.
     */
    protected void InternalEncryptGCM(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        byte[] Block = new byte[0];
        int Index = 0, IInIndex = InIndex, IOutIndex = OutIndex, ISize = Size;
        // Integer division drops any partial block; Size 40 with a 16-byte block processes 2
        // blocks and ignores 8 bytes.
        int Count = ISize / FBlockSize;
        // Block is a scratch buffer of one block, reused for keystream and then for ciphertext.
        Block = (byte[])(system.fpc_setlength_dynarr_generic(Block, new byte[FBlockSize], false, true));
        if (!FAssociatedData) {
            int endIdx = Count - 1;
            if (endIdx >= Index) {
                do {
                    byte[] VectorRef = FVector;
                    int[] IV0Ref = new int[1], IV1Ref = new int[1], IV2Ref = new int[1], IV3Ref = new int[1];
                    // FVector is the current counter block; it is encrypted to produce keystream,
                    // and FVector itself is left unchanged until it is incremented below.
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
                            OutBuffer[0][IOutIndex + OIndex] = (byte) ((Buffer[IInIndex + OIndex]) ^ (Block[OIndex]));
                            OIndex++;
                        } while (!(endIdx1 == OIndex - 1));
                    }
                    // the ciphertext block is what goes into GHASH
                    SBUtils.Move(OutBuffer[0], IOutIndex, Block, 0, FBlockSize);
                    IOutIndex += FBlockSize;
                    IInIndex += FBlockSize;
                    byte[][] fvArr = new byte[1][];
                    system.fpc_initialize_array_dynarr(fvArr, 0);
                    fvArr[0] = FVector;
                    byte[][] fvRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(fvRef, 0);
                    fvRef[0] = FVector;
                    // The counter is advanced once per block after use, so each block gets a
                    // distinct keystream.
                    SBCryptoProvBuiltInSym.GCMInc32(fvArr, fvRef);
                    FVector = fvArr[0];
                    FVector = fvRef[0];
                    byte[][] FAEADYRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(FAEADYRef, 0);
                    FAEADYRef[0] = FAEADY;
                    // FAEADY accumulates the GHASH over the data in order; hashing blocks in a
                    // different order changes the tag.
                    SBCryptoProvBuiltInSym.GHASH(FAEADY, Block, FGCMH, FAEADYRef);
                    FAEADY = FAEADYRef[0];
                    Index++;
                } while (!(endIdx == Index - 1));
            }
        } else {
            int endIdx = Count - 1;
            if (endIdx >= Index) {
                do {
                    // Associated data is hashed as-is and gets no output, so IOutIndex is not
                    // advanced.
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
        // The scratch block holds keystream and ciphertext, and is handed to ReleaseArray before
        // return.
        SBUtils.ReleaseArray(BlockArr);
        Block = BlockArr[0];
    }
}
