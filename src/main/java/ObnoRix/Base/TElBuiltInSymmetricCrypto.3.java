package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * CTR-mode core shared by block ciphers. FVector holds the next counter block and FTail holds the
 * keystream of the last partly used block. FBytesLeft counts the unused bytes still at the end of
 * FTail, and equals FBlockSize when none are pending.
 */
public class TElBuiltInSymmetricCrypto extends TObject  {
	
	/**
	 * Selects which end of the counter is incremented. When true, the first word counts up with
	 * ordinary increments; when false, the top byte of the last word is stepped.
	 */
	protected boolean FCTRLittleEndian;
    protected int FBlockSize;
    protected byte[] FVector;
	protected int FBytesLeft;
    protected byte[] FTail;	

    // Counter-mode encryption for ciphers with a 64-bit block
    protected void InternalEncryptCTR8(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count,Index,J,IV0,IV1,B0,B1;

        // The counter must be exactly one block long. A null vector counts as length 0 and is
        // rejected.
        if ((FVector != null ? FVector.length : 0) != FBlockSize)
        {    
            throw new EElSymmetricCryptoError("Invalid key material");
        }
        int[] Integer_FCTRLittleEndian = new  int[1];
        int[] Integer_FCTRLittleEndian2 = new  int[1];

        BlockToUInts8(FVector, Integer_FCTRLittleEndian, Integer_FCTRLittleEndian2);
        IV0 = Integer_FCTRLittleEndian[0];
        IV1 = Integer_FCTRLittleEndian2[0]; ;

        // Any keystream left from a previous call must be used up first, so that output stays
        // continuous across calls with arbitrary sizes.
        if (FBlockSize > FBytesLeft)
        {      
// encrypting the data from the last block
            Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
            for (Index = 0; Index <= Count - 1; Index++)
            {
                // FBlockSize - FBytesLeft is the number of tail bytes already used. For example,
                // with an 8-byte block and 3 bytes left, this continues at FTail[5].
                OutBuffer[0][OutIndex + Index] = (byte)(Buffer[InIndex + Index] ^ FTail[Index + (FBlockSize - FBytesLeft)]);
            }

            // If Size was smaller than the remainder, FBytesLeft stays above zero and the counter
            // is not advanced. The rest of the tail is then kept for the next call.
            FBytesLeft -= Count;
            OutIndex += Count;
            InIndex += Count;
            Size -= Count;
            // The counter moves on only once the partly used block has been fully consumed. It was
            // not advanced when that tail was made.
            if (FBytesLeft == 0)
            {
                // (IV0 ^ 0x80000000) < 0x7FFFFFFF is an unsigned test that IV0 is below
                // 0xFFFFFFFF, done with signed ints. So IV0++ never wraps here. For example, IV0 =
                // 0xFFFFFFFE passes and becomes 0xFFFFFFFF, while IV0 = 0xFFFFFFFF gives
                // 0x7FFFFFFF, fails, and goes to the carry branch.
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
                    int[] Integer_FCTRLittleEndian3 = new  int[1];
                    Integer_FCTRLittleEndian3[0] = IV0;
                    int[] Integer_FCTRLittleEndian4 = new int[1];
                    Integer_FCTRLittleEndian4[0] = IV1;
                    IncrementCounter8(Integer_FCTRLittleEndian3, Integer_FCTRLittleEndian4);
                    IV0 = Integer_FCTRLittleEndian3[0];
                    IV1 = Integer_FCTRLittleEndian4[0];
                }
                FBytesLeft = FBlockSize;
            }
        }

// encrypting the data
        int[] Integer_FCTRLittleEndian5 = new int[1];
        int[] Integer_FCTRLittleEndian6 = new int[1];

        // Only whole blocks are handled here. Integer division leaves the final 0..FBlockSize-1
        // bytes for the tail step below.
        Count = (int)(Size / FBlockSize);
        for (Index = 0; Index <= Count - 1; Index++)
        {      
// encrypting the counter
            Integer_FCTRLittleEndian5[0] = IV0;
            Integer_FCTRLittleEndian6[0] = IV1;
            // The counter copy is encrypted, never the data itself. The data is XORed with the
            // resulting keystream, so the same routine also decrypts.
            EncryptBlock8(Integer_FCTRLittleEndian5, Integer_FCTRLittleEndian6);
            B0 = Integer_FCTRLittleEndian5[0];
            B1 = Integer_FCTRLittleEndian6[0];

            J = 0;
            // Keystream bytes are taken from the low byte of each word first: B0 gives output
            // bytes 0..3 and B1 gives bytes 4..7.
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
        // What remains is fewer than FBlockSize bytes.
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

            // FTail is sized to exactly one block before the new keystream is stored in it.
            FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
            UIntsToBlock8(B0, B1, FTail);
            // Only the first Size keystream bytes are used here. The rest stay in FTail for the
            // next call.
            for (Index = 0; Index <= Size - 1; Index++)
            {
                OutBuffer[0][OutIndex + Index] = (byte)(FTail[Index] ^ (Buffer[InIndex + Index] & 0xFF));
            }  
            // This records how many keystream bytes of FTail remain unused.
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
            // Every failure, including the key material check, leaves the method through rethrow$.
            // By then FBytesLeft and FTail may already have changed while FVector has not.
            throw rethrow$(thrown);
        }
    }

    // Counter-mode encryption for ciphers with a 128-bit block
    protected void InternalEncryptCTR16(byte[] Buffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size)
    {
        try
        {
        int Count, Index, IV0, IV1, IV2, IV3, B0, B1, B2, B3;

        // The counter must be exactly one block long. A null vector counts as length 0 and is
        // rejected.
        if ((FVector != null ? FVector.length : 0) != FBlockSize)
        {
            throw new EElSymmetricCryptoError("Invalid key material");
        }

        int[] Integer_FCTRLittleEndian = new int[1];
        int[] Integer_FCTRLittleEndian2 = new int[1];
        int[] Integer_FCTRLittleEndian3 = new int[1];
        int[] Integer_FCTRLittleEndian4 = new int[1];

        BlockToUints16(FVector, Integer_FCTRLittleEndian, Integer_FCTRLittleEndian2, Integer_FCTRLittleEndian3, Integer_FCTRLittleEndian4);
        IV0 = Integer_FCTRLittleEndian[0];
        IV1 = Integer_FCTRLittleEndian2[0];
        IV2 = Integer_FCTRLittleEndian3[0];
        IV3 = Integer_FCTRLittleEndian4[0];

        if (FBlockSize > FBytesLeft)
        {
// encrypting the data from the last block
            Count = (int)SBUtils.Min((long)FBytesLeft, (long)Size);
            for (Index = 0;Index <=  Count - 1; Index++)
            {
                // This starts at the first unused tail byte. For example, with a 16-byte block and
                // 10 bytes left, this continues at FTail[6].
                OutBuffer[0][OutIndex + Index] = (byte)(Buffer[InIndex + Index]  ^ FTail[Index + (FBlockSize - FBytesLeft)]);
            }
            FBytesLeft -= Count;
            OutIndex += Count;
            InIndex += Count;
            Size -= Count;
            if (FBytesLeft == 0)
            {
                // This is the same unsigned bounds test as in the 8-byte version, so IV0++ never
                // wraps. A full IV0 goes to the multi-word carry.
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
                    int[] Integer_FCTRLittleEndian5 = new int[1];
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


        // Only whole 16-byte blocks are handled here. Any remainder goes to the tail step.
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

            // The 16 keystream bytes come from B0..B3 in order, each taken from its low byte
            // first.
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

        // What remains is fewer than FBlockSize bytes.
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

            FTail = (byte[])system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
            UIntsToBlock16(B0, B1, B2, B3, FTail);
            // Only the first Size keystream bytes are used here. The rest stay in FTail for the
            // next call.
            for (Index = 0;Index <=  Size - 1; Index++)
            {
                OutBuffer[0][OutIndex + Index] = (byte)(FTail[Index] ^ (Buffer[InIndex + Index] & 0xFF));
            }  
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

}
