package ObnoRix.Base;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCrypto extends TObject {
	protected int FBlockSize;
	
	protected byte[] FVector; // array of byte
	
	protected int FBytesLeft;
	
	protected void InternalDecryptCBC8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count;
		int i;
		int IV0, IV1, B0, B1, C0, C1;
		// The IV must be exactly one block long; otherwise nothing is decrypted and an error is
		// thrown. Trailing bytes beyond a whole number of blocks are ignored, e.g. Size 20 with
		// 8-byte blocks decrypts 2 blocks and leaves 4 bytes.
		if ((FVector != null ? FVector.length : 0) == FBlockSize) {
			Count = Size / FBlockSize;
			final int[] aint1 = new int[1];
			final int[] aint2 = new int[1];
			BlockToUInts8(FVector, aint1, aint2);
			IV0 = aint1[0];
			IV1 = aint2[0];
			for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
				// Words are packed little-endian: byte InIndex is the low byte of B0.
				B0 = (Buffer[InIndex] & 0xff) | ((Buffer[InIndex + 1] & 0xff) << 8) | ((Buffer[InIndex + 2] & 0xff) << 16) | ((Buffer[InIndex + 3] & 0xff) << 24);
				B1 = (Buffer[InIndex + 4] & 0xff) | ((Buffer[InIndex + 5] & 0xff) << 8) | ((Buffer[InIndex + 6] & 0xff) << 16) | ((Buffer[InIndex + 7] & 0xff) << 24);
				// The ciphertext words are kept before decryption overwrites B0/B1. They become
				// the IV for the next block, and OutBuffer may be the same array as Buffer.
				C0 = B0;
				C1 = B1;
				int[] B0Ref = new int[1];
				B0Ref[0] = B0;
				int[] B1Ref = new int[1];
				B1Ref[0] = B1;
				DecryptBlock8(B0Ref, B1Ref);
				B0 = B0Ref[0];
				B1 = B1Ref[0];
				B0 ^= IV0;
				B1 ^= IV1;
				IV0 = C0;
				IV1 = C1;
				// Unpacking is little-endian, matching how the words were packed. The long cast
				// and unsigned shift give the same low byte as an int shift would.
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
			// The last ciphertext block is written back to FVector, so a later call continues the
			// CBC chain across calls.
			UIntsToBlock8(IV0, IV1, FVector);
		}
		else {
			throw rethrow$(new EElSymmetricCryptoError("Invalid key material"));
		}
	}
	
	/**
	 * This is the 16-byte-block form of InternalDecryptCBC8, using four little-endian words per
	 * block. The rules are the same: the IV length must equal FBlockSize and partial trailing
	 * blocks are ignored.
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
				// The ciphertext is saved as the next IV before DecryptBlock16 overwrites the
				// words in place.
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
			// The chaining IV is persisted for the next call.
			UIntsToBlock16(IV0, IV1, IV2, IV3, FVector);
		}
		else {
			throw rethrow$(new EElSymmetricCryptoError("Invalid key material"));
		}
	}
	
	/**
	 * Decrypts in CFB mode with full-block feedback, and allows Size to be any length across
	 * calls. FBytesLeft is the count of unused keystream bytes at the front of FVector. It equals
	 * FBlockSize when no partial block is pending.
	 */
	protected void InternalDecryptCFB88(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count;
		int i;
		int IV0, IV1, B0, B1;
		if ((FVector != null ? FVector.length : 0) == FBlockSize) {
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft) {
				// Count is limited by both the pending keystream and the input, e.g. 5 pending
				// bytes and Size 3 consume 3 and leave FBytesLeft at 2.
				Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
				for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
					OutBuffer[0][OutIndex + i] = (byte)((FVector[i] & 0xFF) ^ (Buffer[InIndex + i] & 0xFF));
				}
				// The unused keystream is shifted to the front of FVector, and the consumed
				// ciphertext bytes are appended at the end. Once FBytesLeft reaches 0, FVector
				// holds the full previous ciphertext block, which is the next IV.
				for (int stop = FBlockSize - Count - 1, step = i = 0; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((FVector[i + Count] & 0xFF));
				}
				for (int stop = FBlockSize-1, step = i = FBlockSize - Count; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((Buffer[InIndex + i + Count - FBlockSize] & 0xFF));
				}
				FBytesLeft -= Count;
				OutIndex += Count;
				InIndex += Count;
				Size -= Count;
				// A full block has been gathered, so FBytesLeft is reset to show that no keystream
				// is pending.
				if (FBytesLeft == 0) {
					FBytesLeft = FBlockSize;
				}
			}
			int[] aint1 = new int[1];
			int[] aint2 = new int[1];
			// If pending keystream remains, Size is now 0. No blocks run, and the vector is
			// written back unchanged below.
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
				// In CFB, decryption also uses the forward cipher: the keystream is E(previous
				// ciphertext).
				EncryptBlock8(B0Ref, B1Ref);
				IV0 = B0Ref[0];
				IV1 = B1Ref[0];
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
				// The ciphertext of this block becomes the next feedback value. It was read before
				// any output was written, so in-place buffers work.
				IV0 = B0;
				IV1 = B1;
				InIndex += 8;
				OutIndex += 8;
			}
			//--Preparing the remaining data (if any)
			Size -= Count * FBlockSize;
			// With no tail, FVector ends up holding the last ciphertext block.
			if (Size <= 0) {
				UIntsToBlock8(IV0, IV1, FVector);
			}
			else {
				int[] B0Ref = new int[1];
				B0Ref[0] = IV0;
				int[] B1Ref = new int[1];
				B1Ref[0] = IV1;
				// For a partial tail, one keystream block is produced and stored in FVector. Only
				// Size bytes are used now, and the rest stay pending.
				EncryptBlock8(B0Ref, B1Ref);
				IV0 = B0Ref[0];
				IV1 = B1Ref[0];
				UIntsToBlock8(IV0, IV1, FVector);
				for (int stop = Size-1, step = i = 0; step <= stop; ++i, ++step) {
					OutBuffer[0][OutIndex + i] = (byte)((FVector[i] & 0xFF) ^ (Buffer[InIndex + i] & 0xFF));
				}
				// This is the same shift-and-append as at the top. E.g. with block 8 and Size 3,
				// keystream bytes 3..7 move to 0..4 and the 3 ciphertext bytes fill 5..7.
				for (int stop = FBlockSize - Size - 1, step = i = 0; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((FVector[i + Size] & 0xFF));
				}
				for (int stop = FBlockSize-1, step = i = FBlockSize - Size; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((Buffer[InIndex + i + Size - FBlockSize] & 0xFF));
				}
				// FBytesLeft must equal FBlockSize here, since the top branch either left it full
				// or consumed all input. So this gives FBlockSize - Size pending bytes.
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
	 * This is the 16-byte-block form of InternalDecryptCFB88. It uses the same FBytesLeft rules
	 * for keystream that carries over between calls.
	 */
	protected void InternalDecryptCFB816(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
		int Count;
		int i;
		int IV0, IV1, IV2, IV3, B0, B1, B2, B3;
		if ((FVector != null ? FVector.length : 0) == FBlockSize) {
			// use up the keystream bytes left over from the previous call
			if (FBlockSize > FBytesLeft) {
				// Pending keystream from an earlier partial block is used first. It is limited by
				// the input length.
				Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
				for (int stop = Count-1, step = i = 0; step <= stop; ++i, ++step) {
					OutBuffer[0][OutIndex + i] = (byte)((FVector[i] & 0xFF) ^ (Buffer[InIndex + i] & 0xFF));
				}
				for (int stop = FBlockSize - Count - 1, step = i = 0; step <= stop; ++i, ++step) {
					FVector[i] = (byte)((FVector[i + Count] & 0xFF));
				}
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
				// The forward cipher on the previous ciphertext block gives the keystream.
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
				// The ciphertext becomes the next feedback value.
				IV0 = B0;
				IV1 = B1;
				IV2 = B2;
				IV3 = B3;
				InIndex += 16;
				OutIndex += 16;
			}
			//--Preparing the remaining data (if any)
			Size -= Count * FBlockSize;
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
				// One keystream block is generated for the partial tail, and its unused bytes are
				// kept for the next call.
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
				// This leaves FBlockSize - Size keystream bytes pending, or resets to a full block
				// when none remain.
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
	
	
}
