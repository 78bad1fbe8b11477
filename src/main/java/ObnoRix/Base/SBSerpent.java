/*
 * Implements the Serpent block cipher on a 128-bit block held as four 32-bit words, in its
 * bitsliced form. ExpandKey turns a key of up to 32 bytes into a table of 33 four-word subkeys.
 * EncryptBlock and DecryptBlock then each transform one block in place and read that table, so
 * ExpandKey must fill it before either of them is called with it. Both block methods pass the four
 * words through the eight bitsliced S-box methods or their inverses, with rotations and XORs
 * between rounds. The S-boxes return their results through one-element int arrays because Java has
 * no output parameters. No state is kept between calls: the caller owns the subkey table and the
 * block arrays.
 */
package ObnoRix.Base;

/**
 * All members are static and the class keeps no mutable fields. Every method works only on the
 * values and arrays its caller passes in, so no setup is needed beyond filling a subkey table with
 * ExpandKey.
 */
public final class SBSerpent {
    /**
     * Constant XORed into each of the 132 generated prekey words in ExpandKey, together with that
     * word's position, so the recurrence never depends on the key bytes alone.
     */
    static final int PHI = -1640531527;

    /**
     * Fills ExpandedKey with 33 subkeys of four words. The key is padded to 32 bytes and packed
     * into eight little-endian words, then a linear recurrence stretches these to 140 words. Each
     * group of four words from index 8 on goes through one S-box. ExpandedKey must already have at
     * least 33 rows of at least four ints; otherwise an ArrayIndexOutOfBoundsException stops the
     * method, with only the earlier rows written. A null or empty Key is accepted and treated as
     * length zero.
     */
    public static final void ExpandKey(byte[] Key, int[][] ExpandedKey) {
        // Words 0..7 hold the packed key and words 8..139 the generated values. Only words 8..139
        // reach the S-boxes; those 132 words make exactly 33 groups of four, one per subkey.
        int[] PreKey = new int[140];
        int Size = 0;
        // Padded working copy of the key. Java zero-fills it on allocation, so any byte that is
        // neither copied nor set below stays zero.
        byte[] ExpKey = new byte[32];
        // A null key leaves Size at 0. That skips the copy and gives a padded key with the marker
        // byte in position 0.
        if (Key != null) {
            Size = Key.length;
        }
        // Keys longer than 32 bytes are truncated, so only their first 32 bytes affect the
        // subkeys.
        if (Size >= 32) {
            Size = 32;
        }
        // Copies Size bytes from the start of Key to the start of ExpKey. The call is skipped for
        // a null or empty key, so it never runs with a zero count.
        if (Size > 0) {
            SBUtils.Move(Key, 0, ExpKey, 0, Size);
        }
        // A short key gets a single 1 byte right after its last byte. This keeps keys that differ
        // only in trailing zero bytes apart: the empty key sets ExpKey[0] = 1, while the one-byte
        // key {0} leaves ExpKey[0] = 0 and sets ExpKey[1] = 1. A 16-byte key sets ExpKey[16] = 1,
        // and a 32-byte key gets no marker at all.
        if (Size < 32) {
            ExpKey[Size] = 1;
        }
        // Zero-fills the region after the marker, from byte Size + 1 through byte 31, which is 31
        // - Size bytes. For a 31-byte key the marker already sits in byte 31, so the guard skips
        // the call. A 32-byte key fails this check and the one above.
        if (Size + 1 < 32) {
            SBUtils.FillChar(ExpKey, 31 - Size, (byte) 0, Size + 1);
        }
        // Index starts at -1 because each do-while loop increments it before use. This loop
        // therefore writes PreKey[0] through PreKey[7] and exits with Index = 7, where the next
        // loop continues.
        int Index = -1;
        do {
            Index++;
            // Packs four key bytes little-endian, masking each with 255 so that negative bytes do
            // not sign-extend over the higher bytes. For example, bytes 0x01, 0x02, 0x03, 0x80
            // give 0x80030201, which is negative as an int.
            PreKey[Index] = (ExpKey[(Index * 4) + 0] & 255) | ((ExpKey[(Index * 4) + 1] & 255) << 8) | ((ExpKey[(Index * 4) + 2] & 255) << 16) | ((ExpKey[(Index * 4) + 3] & 255) << 24);
        } while (Index < 7);
        // Continues from Index = 7, so the first pass computes PreKey[8] and the last PreKey[139].
        // Each word reads four earlier words, so the words must be built in ascending order.
        do {
            Index++;
            // XORs the words 8, 5, 3 and 1 positions back with PHI and with the count Index - 8,
            // which runs 0..131 across the generated words. For PreKey[8] this reads PreKey[0],
            // [3], [5] and [7] and XORs in 0; for PreKey[139] it XORs in 131.
            PreKey[Index] = (((((Index - 8) ^ PreKey[Index - 5]) ^ PreKey[Index - 8]) ^ PreKey[Index - 3]) ^ PreKey[Index - 1]) ^ PHI;
            // Rotates left by 11, pairing it with an unsigned right shift by 21. A signed shift
            // would copy the sign bit into the low bits and spoil the rotation.
            PreKey[Index] = (PreKey[Index] << 11) | (PreKey[Index] >>> 21);
        } while (Index < 139);
        // One-element arrays serve as output parameters for the S-box calls. A fresh set is made
        // for every group, and each S-box writes all four before they are read back.
        int[] w = new int[1];
        int[] x = new int[1];
        int[] y = new int[1];
        int[] z = new int[1];
        // Subkey k comes from PreKey[4k + 8] through PreKey[4k + 11], passed through S-box number
        // (3 - k) mod 8. The boxes therefore run 3, 2, 1, 0, 7, 6, 5, 4 and repeat. For subkey 4,
        // (3 - 4) mod 8 = 7, so SBox7 is applied to PreKey[24..27].
        SBox3(PreKey[8], PreKey[9], PreKey[10], PreKey[11], w, x, y, z);
        // Row 0 is the first subkey. EncryptBlock XORs it into the block before its first S-box,
        // and DecryptBlock XORs it in after its last inverse S-box.
        ExpandedKey[0][0] = w[0];
        ExpandedKey[0][1] = x[0];
        ExpandedKey[0][2] = y[0];
        ExpandedKey[0][3] = z[0];
        int[] w2 = new int[1];
        int[] x2 = new int[1];
        int[] y2 = new int[1];
        int[] z2 = new int[1];
        SBox2(PreKey[12], PreKey[13], PreKey[14], PreKey[15], w2, x2, y2, z2);
        ExpandedKey[1][0] = w2[0];
        ExpandedKey[1][1] = x2[0];
        ExpandedKey[1][2] = y2[0];
        ExpandedKey[1][3] = z2[0];
        int[] w3 = new int[1];
        int[] x3 = new int[1];
        int[] y3 = new int[1];
        int[] z3 = new int[1];
        SBox1(PreKey[16], PreKey[17], PreKey[18], PreKey[19], w3, x3, y3, z3);
        ExpandedKey[2][0] = w3[0];
        ExpandedKey[2][1] = x3[0];
        ExpandedKey[2][2] = y3[0];
        ExpandedKey[2][3] = z3[0];
        int[] w4 = new int[1];
        int[] x4 = new int[1];
        int[] y4 = new int[1];
        int[] z4 = new int[1];
        // Subkey 3 uses SBox0, the end of the first descending run. The next group wraps around to
        // SBox7.
        SBox0(PreKey[20], PreKey[21], PreKey[22], PreKey[23], w4, x4, y4, z4);
        ExpandedKey[3][0] = w4[0];
        ExpandedKey[3][1] = x4[0];
        ExpandedKey[3][2] = y4[0];
        ExpandedKey[3][3] = z4[0];
        int[] w5 = new int[1];
        int[] x5 = new int[1];
        int[] y5 = new int[1];
        int[] z5 = new int[1];
        SBox7(PreKey[24], PreKey[25], PreKey[26], PreKey[27], w5, x5, y5, z5);
        ExpandedKey[4][0] = w5[0];
        ExpandedKey[4][1] = x5[0];
        ExpandedKey[4][2] = y5[0];
        ExpandedKey[4][3] = z5[0];
        int[] w6 = new int[1];
        int[] x6 = new int[1];
        int[] y6 = new int[1];
        int[] z6 = new int[1];
        SBox6(PreKey[28], PreKey[29], PreKey[30], PreKey[31], w6, x6, y6, z6);
        ExpandedKey[5][0] = w6[0];
        ExpandedKey[5][1] = x6[0];
        ExpandedKey[5][2] = y6[0];
        ExpandedKey[5][3] = z6[0];
        int[] w7 = new int[1];
        int[] x7 = new int[1];
        int[] y7 = new int[1];
        int[] z7 = new int[1];
        SBox5(PreKey[32], PreKey[33], PreKey[34], PreKey[35], w7, x7, y7, z7);
        ExpandedKey[6][0] = w7[0];
        ExpandedKey[6][1] = x7[0];
        ExpandedKey[6][2] = y7[0];
        ExpandedKey[6][3] = z7[0];
        int[] w8 = new int[1];
        int[] x8 = new int[1];
        int[] y8 = new int[1];
        int[] z8 = new int[1];
        SBox4(PreKey[36], PreKey[37], PreKey[38], PreKey[39], w8, x8, y8, z8);
        ExpandedKey[7][0] = w8[0];
        ExpandedKey[7][1] = x8[0];
        ExpandedKey[7][2] = y8[0];
        ExpandedKey[7][3] = z8[0];
        int[] w9 = new int[1];
        int[] x9 = new int[1];
        int[] y9 = new int[1];
        int[] z9 = new int[1];
        // Second cycle of the pattern: subkey 8 again uses SBox3, as do subkeys 16, 24 and 32,
        // since each is 3 mod 8 away from box 3.
        SBox3(PreKey[40], PreKey[41], PreKey[42], PreKey[43], w9, x9, y9, z9);
        ExpandedKey[8][0] = w9[0];
        ExpandedKey[8][1] = x9[0];
        ExpandedKey[8][2] = y9[0];
        ExpandedKey[8][3] = z9[0];
        int[] w10 = new int[1];
        int[] x10 = new int[1];
        int[] y10 = new int[1];
        int[] z10 = new int[1];
        SBox2(PreKey[44], PreKey[45], PreKey[46], PreKey[47], w10, x10, y10, z10);
        ExpandedKey[9][0] = w10[0];
        ExpandedKey[9][1] = x10[0];
        ExpandedKey[9][2] = y10[0];
        ExpandedKey[9][3] = z10[0];
        int[] w11 = new int[1];
        int[] x11 = new int[1];
        int[] y11 = new int[1];
        int[] z11 = new int[1];
        SBox1(PreKey[48], PreKey[49], PreKey[50], PreKey[51], w11, x11, y11, z11);
        ExpandedKey[10][0] = w11[0];
        ExpandedKey[10][1] = x11[0];
        ExpandedKey[10][2] = y11[0];
        ExpandedKey[10][3] = z11[0];
        int[] w12 = new int[1];
        int[] x12 = new int[1];
        int[] y12 = new int[1];
        int[] z12 = new int[1];
        SBox0(PreKey[52], PreKey[53], PreKey[54], PreKey[55], w12, x12, y12, z12);
        ExpandedKey[11][0] = w12[0];
        ExpandedKey[11][1] = x12[0];
        ExpandedKey[11][2] = y12[0];
        ExpandedKey[11][3] = z12[0];
        int[] w13 = new int[1];
        int[] x13 = new int[1];
        int[] y13 = new int[1];
        int[] z13 = new int[1];
        SBox7(PreKey[56], PreKey[57], PreKey[58], PreKey[59], w13, x13, y13, z13);
        ExpandedKey[12][0] = w13[0];
        ExpandedKey[12][1] = x13[0];
        ExpandedKey[12][2] = y13[0];
        ExpandedKey[12][3] = z13[0];
        int[] w14 = new int[1];
        int[] x14 = new int[1];
        int[] y14 = new int[1];
        int[] z14 = new int[1];
        SBox6(PreKey[60], PreKey[61], PreKey[62], PreKey[63], w14, x14, y14, z14);
        ExpandedKey[13][0] = w14[0];
        ExpandedKey[13][1] = x14[0];
        ExpandedKey[13][2] = y14[0];
        ExpandedKey[13][3] = z14[0];
        int[] w15 = new int[1];
        int[] x15 = new int[1];
        int[] y15 = new int[1];
        int[] z15 = new int[1];
        SBox5(PreKey[64], PreKey[65], PreKey[66], PreKey[67], w15, x15, y15, z15);
        ExpandedKey[14][0] = w15[0];
        ExpandedKey[14][1] = x15[0];
        ExpandedKey[14][2] = y15[0];
        ExpandedKey[14][3] = z15[0];
        int[] w16 = new int[1];
        int[] x16 = new int[1];
        int[] y16 = new int[1];
        int[] z16 = new int[1];
        SBox4(PreKey[68], PreKey[69], PreKey[70], PreKey[71], w16, x16, y16, z16);
        ExpandedKey[15][0] = w16[0];
        ExpandedKey[15][1] = x16[0];
        ExpandedKey[15][2] = y16[0];
        ExpandedKey[15][3] = z16[0];
        int[] w17 = new int[1];
        int[] x17 = new int[1];
        int[] y17 = new int[1];
        int[] z17 = new int[1];
        // Third cycle begins at subkey 16. Its slice starts at PreKey[4 * 16 + 8] = PreKey[72].
        SBox3(PreKey[72], PreKey[73], PreKey[74], PreKey[75], w17, x17, y17, z17);
        ExpandedKey[16][0] = w17[0];
        ExpandedKey[16][1] = x17[0];
        ExpandedKey[16][2] = y17[0];
        ExpandedKey[16][3] = z17[0];
        int[] w18 = new int[1];
        int[] x18 = new int[1];
        int[] y18 = new int[1];
        int[] z18 = new int[1];
        SBox2(PreKey[76], PreKey[77], PreKey[78], PreKey[79], w18, x18, y18, z18);
        ExpandedKey[17][0] = w18[0];
        ExpandedKey[17][1] = x18[0];
        ExpandedKey[17][2] = y18[0];
        ExpandedKey[17][3] = z18[0];
        int[] w19 = new int[1];
        int[] x19 = new int[1];
        int[] y19 = new int[1];
        int[] z19 = new int[1];
        SBox1(PreKey[80], PreKey[81], PreKey[82], PreKey[83], w19, x19, y19, z19);
        ExpandedKey[18][0] = w19[0];
        ExpandedKey[18][1] = x19[0];
        ExpandedKey[18][2] = y19[0];
        ExpandedKey[18][3] = z19[0];
        int[] w20 = new int[1];
        int[] x20 = new int[1];
        int[] y20 = new int[1];
        int[] z20 = new int[1];
        SBox0(PreKey[84], PreKey[85], PreKey[86], PreKey[87], w20, x20, y20, z20);
        ExpandedKey[19][0] = w20[0];
        ExpandedKey[19][1] = x20[0];
        ExpandedKey[19][2] = y20[0];
        ExpandedKey[19][3] = z20[0];
        int[] w21 = new int[1];
        int[] x21 = new int[1];
        int[] y21 = new int[1];
        int[] z21 = new int[1];
        SBox7(PreKey[88], PreKey[89], PreKey[90], PreKey[91], w21, x21, y21, z21);
        ExpandedKey[20][0] = w21[0];
        ExpandedKey[20][1] = x21[0];
        ExpandedKey[20][2] = y21[0];
        ExpandedKey[20][3] = z21[0];
        int[] w22 = new int[1];
        int[] x22 = new int[1];
        int[] y22 = new int[1];
        int[] z22 = new int[1];
        SBox6(PreKey[92], PreKey[93], PreKey[94], PreKey[95], w22, x22, y22, z22);
        ExpandedKey[21][0] = w22[0];
        ExpandedKey[21][1] = x22[0];
        ExpandedKey[21][2] = y22[0];
        ExpandedKey[21][3] = z22[0];
        int[] w23 = new int[1];
        int[] x23 = new int[1];
        int[] y23 = new int[1];
        int[] z23 = new int[1];
        SBox5(PreKey[96], PreKey[97], PreKey[98], PreKey[99], w23, x23, y23, z23);
        ExpandedKey[22][0] = w23[0];
        ExpandedKey[22][1] = x23[0];
        ExpandedKey[22][2] = y23[0];
        ExpandedKey[22][3] = z23[0];
        int[] w24 = new int[1];
        int[] x24 = new int[1];
        int[] y24 = new int[1];
        int[] z24 = new int[1];
        SBox4(PreKey[100], PreKey[101], PreKey[102], PreKey[103], w24, x24, y24, z24);
        ExpandedKey[23][0] = w24[0];
        ExpandedKey[23][1] = x24[0];
        ExpandedKey[23][2] = y24[0];
        ExpandedKey[23][3] = z24[0];
        int[] w25 = new int[1];
        int[] x25 = new int[1];
        int[] y25 = new int[1];
        int[] z25 = new int[1];
        // Fourth cycle begins at subkey 24, with 4 * 24 + 8 = 104 as the first prekey index.
        SBox3(PreKey[104], PreKey[105], PreKey[106], PreKey[107], w25, x25, y25, z25);
        ExpandedKey[24][0] = w25[0];
        ExpandedKey[24][1] = x25[0];
        ExpandedKey[24][2] = y25[0];
        ExpandedKey[24][3] = z25[0];
        int[] w26 = new int[1];
        int[] x26 = new int[1];
        int[] y26 = new int[1];
        int[] z26 = new int[1];
        SBox2(PreKey[108], PreKey[109], PreKey[110], PreKey[111], w26, x26, y26, z26);
        ExpandedKey[25][0] = w26[0];
        ExpandedKey[25][1] = x26[0];
        ExpandedKey[25][2] = y26[0];
        ExpandedKey[25][3] = z26[0];
        int[] w27 = new int[1];
        int[] x27 = new int[1];
        int[] y27 = new int[1];
        int[] z27 = new int[1];
        SBox1(PreKey[112], PreKey[113], PreKey[114], PreKey[115], w27, x27, y27, z27);
        ExpandedKey[26][0] = w27[0];
        ExpandedKey[26][1] = x27[0];
        ExpandedKey[26][2] = y27[0];
        ExpandedKey[26][3] = z27[0];
        int[] w28 = new int[1];
        int[] x28 = new int[1];
        int[] y28 = new int[1];
        int[] z28 = new int[1];
        SBox0(PreKey[116], PreKey[117], PreKey[118], PreKey[119], w28, x28, y28, z28);
        ExpandedKey[27][0] = w28[0];
        ExpandedKey[27][1] = x28[0];
        ExpandedKey[27][2] = y28[0];
        ExpandedKey[27][3] = z28[0];
        int[] w29 = new int[1];
        int[] x29 = new int[1];
        int[] y29 = new int[1];
        int[] z29 = new int[1];
        SBox7(PreKey[120], PreKey[121], PreKey[122], PreKey[123], w29, x29, y29, z29);
        ExpandedKey[28][0] = w29[0];
        ExpandedKey[28][1] = x29[0];
        ExpandedKey[28][2] = y29[0];
        ExpandedKey[28][3] = z29[0];
        int[] w30 = new int[1];
        int[] x30 = new int[1];
        int[] y30 = new int[1];
        int[] z30 = new int[1];
        SBox6(PreKey[124], PreKey[125], PreKey[126], PreKey[127], w30, x30, y30, z30);
        ExpandedKey[29][0] = w30[0];
        ExpandedKey[29][1] = x30[0];
        ExpandedKey[29][2] = y30[0];
        ExpandedKey[29][3] = z30[0];
        int[] w31 = new int[1];
        int[] x31 = new int[1];
        int[] y31 = new int[1];
        int[] z31 = new int[1];
        SBox5(PreKey[128], PreKey[129], PreKey[130], PreKey[131], w31, x31, y31, z31);
        ExpandedKey[30][0] = w31[0];
        ExpandedKey[30][1] = x31[0];
        ExpandedKey[30][2] = y31[0];
        ExpandedKey[30][3] = z31[0];
        int[] w32 = new int[1];
        int[] x32 = new int[1];
        int[] y32 = new int[1];
        int[] z32 = new int[1];
        SBox4(PreKey[132], PreKey[133], PreKey[134], PreKey[135], w32, x32, y32, z32);
        ExpandedKey[31][0] = w32[0];
        ExpandedKey[31][1] = x32[0];
        ExpandedKey[31][2] = y32[0];
        ExpandedKey[31][3] = z32[0];
        int[] w33 = new int[1];
        int[] x33 = new int[1];
        int[] y33 = new int[1];
        int[] z33 = new int[1];
        // The 33rd subkey is built from the last four prekey words, 136..139. It is used only for
        // the final XOR of EncryptBlock and the first XOR of DecryptBlock.
        SBox3(PreKey[136], PreKey[137], PreKey[138], PreKey[139], w33, x33, y33, z33);
        ExpandedKey[32][0] = w33[0];
        ExpandedKey[32][1] = x33[0];
        ExpandedKey[32][2] = y33[0];
        ExpandedKey[32][3] = z33[0];
    }

    /**
     * Encrypts one block in place: the four words are read from element 0 of B0..B3, and the
     * result is written back there, replacing the plaintext. Round r, for r from 0 to 31, XORs in
     * subkey r and applies S-box r mod 8 across all 32 bit positions. Rounds 0..30 then run the
     * linear mixing step, while round 31 ends with an XOR of subkey 32 instead. ExpandedKey must
     * be the 33-row table from ExpandKey for the same key that DecryptBlock will use.
     */
    public static final void EncryptBlock(int[] B0, int[] B1, int[] B2, int[] B3, int[][] ExpandedKey) {
        // X holds the state going into each S-box and Y the state coming out. The zero starting
        // values are overwritten before they are ever read.
        int X0 = 0;
        int X1 = 0;
        int X2 = 0;
        int X3 = 0;
        int Y0 = 0;
        int Y1 = 0;
        int Y2 = 0;
        int Y3 = 0;
        // Key mixing for round 0. From here on, each round's subkey is XORed in at the end of the
        // preceding round's linear step.
        X0 = B0[0] ^ ExpandedKey[0][0];
        X1 = B1[0] ^ ExpandedKey[0][1];
        X2 = B2[0] ^ ExpandedKey[0][2];
        X3 = B3[0] ^ ExpandedKey[0][3];
        int[] w = new int[1];
        int[] x = new int[1];
        int[] y = new int[1];
        int[] z = new int[1];
        // Round 0 uses SBox0. Later rounds step through SBox1..SBox7 and wrap, so round r uses
        // S-box r mod 8, for four full cycles in total.
        SBox0(X0, X1, X2, X3, w, x, y, z);
        Y0 = w[0];
        Y1 = x[0];
        Y2 = y[0];
        Y3 = z[0];
        // Linear mixing begins with Y0 rotated left 13 and Y2 rotated left 3. Both must be
        // computed before X1 and X3, because those fold them in.
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        // X0 << 3 is a plain shift, not a rotation: the top three bits of X0 drop out and zeros
        // enter at the bottom. DecryptBlock computes the same shifted value when it removes this
        // term.
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        // X1 and X3 are rotated only after they have absorbed X0 and X2. DecryptBlock relies on
        // this exact order, so reordering these lines would change the cipher.
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        // Another plain shift, X1 << 7, taken from X1 after its rotation by 1. X0 and X2 here are
        // updated from the already rotated X1 and X3.
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        // Rotating X2 left by 22 equals rotating it right by 10. The two shift amounts always sum
        // to 32, as in every rotation in this class.
        X2 = (X2 << 22) | (X2 >>> 10);
        // Key mixing for round 1, placed directly after the linear step of round 0.
        X0 ^= ExpandedKey[1][0];
        X1 ^= ExpandedKey[1][1];
        X2 ^= ExpandedKey[1][2];
        X3 ^= ExpandedKey[1][3];
        int[] w2 = new int[1];
        int[] x2 = new int[1];
        int[] y2 = new int[1];
        int[] z2 = new int[1];
        // Round 1. The same linear step and key XOR follow each of the next 30 S-box calls
        // unchanged.
        SBox1(X0, X1, X2, X3, w2, x2, y2, z2);
        Y0 = w2[0];
        Y1 = x2[0];
        Y2 = y2[0];
        Y3 = z2[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[2][0];
        X1 ^= ExpandedKey[2][1];
        X2 ^= ExpandedKey[2][2];
        X3 ^= ExpandedKey[2][3];
        int[] w3 = new int[1];
        int[] x3 = new int[1];
        int[] y3 = new int[1];
        int[] z3 = new int[1];
        SBox2(X0, X1, X2, X3, w3, x3, y3, z3);
        Y0 = w3[0];
        Y1 = x3[0];
        Y2 = y3[0];
        Y3 = z3[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[3][0];
        X1 ^= ExpandedKey[3][1];
        X2 ^= ExpandedKey[3][2];
        X3 ^= ExpandedKey[3][3];
        int[] w4 = new int[1];
        int[] x4 = new int[1];
        int[] y4 = new int[1];
        int[] z4 = new int[1];
        SBox3(X0, X1, X2, X3, w4, x4, y4, z4);
        Y0 = w4[0];
        Y1 = x4[0];
        Y2 = y4[0];
        Y3 = z4[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[4][0];
        X1 ^= ExpandedKey[4][1];
        X2 ^= ExpandedKey[4][2];
        X3 ^= ExpandedKey[4][3];
        int[] w5 = new int[1];
        int[] x5 = new int[1];
        int[] y5 = new int[1];
        int[] z5 = new int[1];
        SBox4(X0, X1, X2, X3, w5, x5, y5, z5);
        Y0 = w5[0];
        Y1 = x5[0];
        Y2 = y5[0];
        Y3 = z5[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[5][0];
        X1 ^= ExpandedKey[5][1];
        X2 ^= ExpandedKey[5][2];
        X3 ^= ExpandedKey[5][3];
        int[] w6 = new int[1];
        int[] x6 = new int[1];
        int[] y6 = new int[1];
        int[] z6 = new int[1];
        SBox5(X0, X1, X2, X3, w6, x6, y6, z6);
        Y0 = w6[0];
        Y1 = x6[0];
        Y2 = y6[0];
        Y3 = z6[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[6][0];
        X1 ^= ExpandedKey[6][1];
        X2 ^= ExpandedKey[6][2];
        X3 ^= ExpandedKey[6][3];
        int[] w7 = new int[1];
        int[] x7 = new int[1];
        int[] y7 = new int[1];
        int[] z7 = new int[1];
        SBox6(X0, X1, X2, X3, w7, x7, y7, z7);
        Y0 = w7[0];
        Y1 = x7[0];
        Y2 = y7[0];
        Y3 = z7[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[7][0];
        X1 ^= ExpandedKey[7][1];
        X2 ^= ExpandedKey[7][2];
        X3 ^= ExpandedKey[7][3];
        int[] w8 = new int[1];
        int[] x8 = new int[1];
        int[] y8 = new int[1];
        int[] z8 = new int[1];
        SBox7(X0, X1, X2, X3, w8, x8, y8, z8);
        Y0 = w8[0];
        Y1 = x8[0];
        Y2 = y8[0];
        Y3 = z8[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[8][0];
        X1 ^= ExpandedKey[8][1];
        X2 ^= ExpandedKey[8][2];
        X3 ^= ExpandedKey[8][3];
        int[] w9 = new int[1];
        int[] x9 = new int[1];
        int[] y9 = new int[1];
        int[] z9 = new int[1];
        // Round 8 returns to SBox0, starting the second of the four cycles through the eight
        // boxes.
        SBox0(X0, X1, X2, X3, w9, x9, y9, z9);
        Y0 = w9[0];
        Y1 = x9[0];
        Y2 = y9[0];
        Y3 = z9[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[9][0];
        X1 ^= ExpandedKey[9][1];
        X2 ^= ExpandedKey[9][2];
        X3 ^= ExpandedKey[9][3];
        int[] w10 = new int[1];
        int[] x10 = new int[1];
        int[] y10 = new int[1];
        int[] z10 = new int[1];
        SBox1(X0, X1, X2, X3, w10, x10, y10, z10);
        Y0 = w10[0];
        Y1 = x10[0];
        Y2 = y10[0];
        Y3 = z10[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[10][0];
        X1 ^= ExpandedKey[10][1];
        X2 ^= ExpandedKey[10][2];
        X3 ^= ExpandedKey[10][3];
        int[] w11 = new int[1];
        int[] x11 = new int[1];
        int[] y11 = new int[1];
        int[] z11 = new int[1];
        SBox2(X0, X1, X2, X3, w11, x11, y11, z11);
        Y0 = w11[0];
        Y1 = x11[0];
        Y2 = y11[0];
        Y3 = z11[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[11][0];
        X1 ^= ExpandedKey[11][1];
        X2 ^= ExpandedKey[11][2];
        X3 ^= ExpandedKey[11][3];
        int[] w12 = new int[1];
        int[] x12 = new int[1];
        int[] y12 = new int[1];
        int[] z12 = new int[1];
        SBox3(X0, X1, X2, X3, w12, x12, y12, z12);
        Y0 = w12[0];
        Y1 = x12[0];
        Y2 = y12[0];
        Y3 = z12[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[12][0];
        X1 ^= ExpandedKey[12][1];
        X2 ^= ExpandedKey[12][2];
        X3 ^= ExpandedKey[12][3];
        int[] w13 = new int[1];
        int[] x13 = new int[1];
        int[] y13 = new int[1];
        int[] z13 = new int[1];
        SBox4(X0, X1, X2, X3, w13, x13, y13, z13);
        Y0 = w13[0];
        Y1 = x13[0];
        Y2 = y13[0];
        Y3 = z13[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[13][0];
        X1 ^= ExpandedKey[13][1];
        X2 ^= ExpandedKey[13][2];
        X3 ^= ExpandedKey[13][3];
        int[] w14 = new int[1];
        int[] x14 = new int[1];
        int[] y14 = new int[1];
        int[] z14 = new int[1];
        SBox5(X0, X1, X2, X3, w14, x14, y14, z14);
        Y0 = w14[0];
        Y1 = x14[0];
        Y2 = y14[0];
        Y3 = z14[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[14][0];
        X1 ^= ExpandedKey[14][1];
        X2 ^= ExpandedKey[14][2];
        X3 ^= ExpandedKey[14][3];
        int[] w15 = new int[1];
        int[] x15 = new int[1];
        int[] y15 = new int[1];
        int[] z15 = new int[1];
        SBox6(X0, X1, X2, X3, w15, x15, y15, z15);
        Y0 = w15[0];
        Y1 = x15[0];
        Y2 = y15[0];
        Y3 = z15[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[15][0];
        X1 ^= ExpandedKey[15][1];
        X2 ^= ExpandedKey[15][2];
        X3 ^= ExpandedKey[15][3];
        int[] w16 = new int[1];
        int[] x16 = new int[1];
        int[] y16 = new int[1];
        int[] z16 = new int[1];
        SBox7(X0, X1, X2, X3, w16, x16, y16, z16);
        Y0 = w16[0];
        Y1 = x16[0];
        Y2 = y16[0];
        Y3 = z16[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[16][0];
        X1 ^= ExpandedKey[16][1];
        X2 ^= ExpandedKey[16][2];
        X3 ^= ExpandedKey[16][3];
        int[] w17 = new int[1];
        int[] x17 = new int[1];
        int[] y17 = new int[1];
        int[] z17 = new int[1];
        // Round 16 starts the third cycle, after subkey 16 was mixed in just above.
        SBox0(X0, X1, X2, X3, w17, x17, y17, z17);
        Y0 = w17[0];
        Y1 = x17[0];
        Y2 = y17[0];
        Y3 = z17[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[17][0];
        X1 ^= ExpandedKey[17][1];
        X2 ^= ExpandedKey[17][2];
        X3 ^= ExpandedKey[17][3];
        int[] w18 = new int[1];
        int[] x18 = new int[1];
        int[] y18 = new int[1];
        int[] z18 = new int[1];
        SBox1(X0, X1, X2, X3, w18, x18, y18, z18);
        Y0 = w18[0];
        Y1 = x18[0];
        Y2 = y18[0];
        Y3 = z18[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[18][0];
        X1 ^= ExpandedKey[18][1];
        X2 ^= ExpandedKey[18][2];
        X3 ^= ExpandedKey[18][3];
        int[] w19 = new int[1];
        int[] x19 = new int[1];
        int[] y19 = new int[1];
        int[] z19 = new int[1];
        SBox2(X0, X1, X2, X3, w19, x19, y19, z19);
        Y0 = w19[0];
        Y1 = x19[0];
        Y2 = y19[0];
        Y3 = z19[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[19][0];
        X1 ^= ExpandedKey[19][1];
        X2 ^= ExpandedKey[19][2];
        X3 ^= ExpandedKey[19][3];
        int[] w20 = new int[1];
        int[] x20 = new int[1];
        int[] y20 = new int[1];
        int[] z20 = new int[1];
        SBox3(X0, X1, X2, X3, w20, x20, y20, z20);
        Y0 = w20[0];
        Y1 = x20[0];
        Y2 = y20[0];
        Y3 = z20[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[20][0];
        X1 ^= ExpandedKey[20][1];
        X2 ^= ExpandedKey[20][2];
        X3 ^= ExpandedKey[20][3];
        int[] w21 = new int[1];
        int[] x21 = new int[1];
        int[] y21 = new int[1];
        int[] z21 = new int[1];
        SBox4(X0, X1, X2, X3, w21, x21, y21, z21);
        Y0 = w21[0];
        Y1 = x21[0];
        Y2 = y21[0];
        Y3 = z21[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[21][0];
        X1 ^= ExpandedKey[21][1];
        X2 ^= ExpandedKey[21][2];
        X3 ^= ExpandedKey[21][3];
        int[] w22 = new int[1];
        int[] x22 = new int[1];
        int[] y22 = new int[1];
        int[] z22 = new int[1];
        SBox5(X0, X1, X2, X3, w22, x22, y22, z22);
        Y0 = w22[0];
        Y1 = x22[0];
        Y2 = y22[0];
        Y3 = z22[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[22][0];
        X1 ^= ExpandedKey[22][1];
        X2 ^= ExpandedKey[22][2];
        X3 ^= ExpandedKey[22][3];
        int[] w23 = new int[1];
        int[] x23 = new int[1];
        int[] y23 = new int[1];
        int[] z23 = new int[1];
        SBox6(X0, X1, X2, X3, w23, x23, y23, z23);
        Y0 = w23[0];
        Y1 = x23[0];
        Y2 = y23[0];
        Y3 = z23[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[23][0];
        X1 ^= ExpandedKey[23][1];
        X2 ^= ExpandedKey[23][2];
        X3 ^= ExpandedKey[23][3];
        int[] w24 = new int[1];
        int[] x24 = new int[1];
        int[] y24 = new int[1];
        int[] z24 = new int[1];
        SBox7(X0, X1, X2, X3, w24, x24, y24, z24);
        Y0 = w24[0];
        Y1 = x24[0];
        Y2 = y24[0];
        Y3 = z24[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[24][0];
        X1 ^= ExpandedKey[24][1];
        X2 ^= ExpandedKey[24][2];
        X3 ^= ExpandedKey[24][3];
        int[] w25 = new int[1];
        int[] x25 = new int[1];
        int[] y25 = new int[1];
        int[] z25 = new int[1];
        // Round 24 starts the fourth and last cycle.
        SBox0(X0, X1, X2, X3, w25, x25, y25, z25);
        Y0 = w25[0];
        Y1 = x25[0];
        Y2 = y25[0];
        Y3 = z25[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[25][0];
        X1 ^= ExpandedKey[25][1];
        X2 ^= ExpandedKey[25][2];
        X3 ^= ExpandedKey[25][3];
        int[] w26 = new int[1];
        int[] x26 = new int[1];
        int[] y26 = new int[1];
        int[] z26 = new int[1];
        SBox1(X0, X1, X2, X3, w26, x26, y26, z26);
        Y0 = w26[0];
        Y1 = x26[0];
        Y2 = y26[0];
        Y3 = z26[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[26][0];
        X1 ^= ExpandedKey[26][1];
        X2 ^= ExpandedKey[26][2];
        X3 ^= ExpandedKey[26][3];
        int[] w27 = new int[1];
        int[] x27 = new int[1];
        int[] y27 = new int[1];
        int[] z27 = new int[1];
        SBox2(X0, X1, X2, X3, w27, x27, y27, z27);
        Y0 = w27[0];
        Y1 = x27[0];
        Y2 = y27[0];
        Y3 = z27[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[27][0];
        X1 ^= ExpandedKey[27][1];
        X2 ^= ExpandedKey[27][2];
        X3 ^= ExpandedKey[27][3];
        int[] w28 = new int[1];
        int[] x28 = new int[1];
        int[] y28 = new int[1];
        int[] z28 = new int[1];
        SBox3(X0, X1, X2, X3, w28, x28, y28, z28);
        Y0 = w28[0];
        Y1 = x28[0];
        Y2 = y28[0];
        Y3 = z28[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[28][0];
        X1 ^= ExpandedKey[28][1];
        X2 ^= ExpandedKey[28][2];
        X3 ^= ExpandedKey[28][3];
        int[] w29 = new int[1];
        int[] x29 = new int[1];
        int[] y29 = new int[1];
        int[] z29 = new int[1];
        SBox4(X0, X1, X2, X3, w29, x29, y29, z29);
        Y0 = w29[0];
        Y1 = x29[0];
        Y2 = y29[0];
        Y3 = z29[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[29][0];
        X1 ^= ExpandedKey[29][1];
        X2 ^= ExpandedKey[29][2];
        X3 ^= ExpandedKey[29][3];
        int[] w30 = new int[1];
        int[] x30 = new int[1];
        int[] y30 = new int[1];
        int[] z30 = new int[1];
        SBox5(X0, X1, X2, X3, w30, x30, y30, z30);
        Y0 = w30[0];
        Y1 = x30[0];
        Y2 = y30[0];
        Y3 = z30[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[30][0];
        X1 ^= ExpandedKey[30][1];
        X2 ^= ExpandedKey[30][2];
        X3 ^= ExpandedKey[30][3];
        int[] w31 = new int[1];
        int[] x31 = new int[1];
        int[] y31 = new int[1];
        int[] z31 = new int[1];
        SBox6(X0, X1, X2, X3, w31, x31, y31, z31);
        Y0 = w31[0];
        Y1 = x31[0];
        Y2 = y31[0];
        Y3 = z31[0];
        X0 = (Y0 << 13) | (Y0 >>> 19);
        X2 = (Y2 << 3) | (Y2 >>> 29);
        X1 = (Y1 ^ X0) ^ X2;
        X3 = (Y3 ^ X2) ^ (X0 << 3);
        X1 = (X1 << 1) | (X1 >>> 31);
        X3 = (X3 << 7) | (X3 >>> 25);
        X0 = (X0 ^ X1) ^ X3;
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 << 5) | (X0 >>> 27);
        X2 = (X2 << 22) | (X2 >>> 10);
        X0 ^= ExpandedKey[31][0];
        X1 ^= ExpandedKey[31][1];
        X2 ^= ExpandedKey[31][2];
        X3 ^= ExpandedKey[31][3];
        int[] w32 = new int[1];
        int[] x32 = new int[1];
        int[] y32 = new int[1];
        int[] z32 = new int[1];
        // Round 31 uses SBox7. No linear step follows it, because the last round ends with
        // whitening by subkey 32 instead.
        SBox7(X0, X1, X2, X3, w32, x32, y32, z32);
        Y0 = w32[0];
        Y1 = x32[0];
        Y2 = y32[0];
        Y3 = z32[0];
        // Output whitening with the 33rd subkey, written straight into the caller's arrays.
        B0[0] = Y0 ^ ExpandedKey[32][0];
        B1[0] = Y1 ^ ExpandedKey[32][1];
        B2[0] = Y2 ^ ExpandedKey[32][2];
        B3[0] = Y3 ^ ExpandedKey[32][3];
    }

    /**
     * Reverses EncryptBlock in place. It first removes the whitening with subkey 32. Then, for
     * rounds 31 down to 0, it applies the inverse of that round's S-box (SBox7Inv for round 31,
     * then downward, wrapping from SBox0Inv back to SBox7Inv) and XORs in that round's subkey. For
     * rounds 31..1 it then undoes the linear step that ended encryption round r - 1. It uses the
     * same subkey table as EncryptBlock, read in descending order.
     */
    public static final void DecryptBlock(int[] B0, int[] B1, int[] B2, int[] B3, int[][] ExpandedKey) {
        // Removes the output whitening, leaving the value that SBox7 produced in encryption round
        // 31.
        int X0 = B0[0] ^ ExpandedKey[32][0];
        int X1 = B1[0] ^ ExpandedKey[32][1];
        int X2 = B2[0] ^ ExpandedKey[32][2];
        int X3 = B3[0] ^ ExpandedKey[32][3];
        int[] w = new int[1];
        int[] x = new int[1];
        int[] y = new int[1];
        int[] z = new int[1];
        // Inverts the round-31 S-box. XORing the result with subkey 31 then gives the state the
        // linear step of round 30 produced.
        SBox7Inv(X0, X1, X2, X3, w, x, y, z);
        int Y0 = w[0];
        int Y1 = x[0];
        int Y2 = y[0];
        int Y3 = z[0];
        // Removes the round-31 key mixing.
        X0 = Y0 ^ ExpandedKey[31][0];
        X1 = Y1 ^ ExpandedKey[31][1];
        X2 = Y2 ^ ExpandedKey[31][2];
        X3 = Y3 ^ ExpandedKey[31][3];
        // Inverse linear step, running the encryption steps backwards. X2 and X0 are unrotated
        // first, right 22 and right 5. The XOR folds are then removed while X1 and X3 still hold
        // their rotated values, just as they were when folded in. Only after that are X3, X1, X2
        // and X0 unrotated.
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        // XOR undoes itself, so folding in the same X3 and X1 << 7 again removes them. This works
        // only because X1 and X3 hold the values the encryptor used at this point.
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        // Removes X2 and X0 << 3 using the X2 and X0 that were current when encryption folded them
        // into X3. That is why those two words are not yet unrotated.
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        // The last two rotations recover the S-box outputs Y2 and Y0 of encryption round 30, ready
        // for SBox6Inv.
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w2 = new int[1];
        int[] x2 = new int[1];
        int[] y2 = new int[1];
        int[] z2 = new int[1];
        // Inverse of round 30. Each later block repeats this pattern with the next lower subkey
        // and S-box.
        SBox6Inv(X0, X1, X2, X3, w2, x2, y2, z2);
        Y0 = w2[0];
        Y1 = x2[0];
        Y2 = y2[0];
        Y3 = z2[0];
        X0 = Y0 ^ ExpandedKey[30][0];
        X1 = Y1 ^ ExpandedKey[30][1];
        X2 = Y2 ^ ExpandedKey[30][2];
        X3 = Y3 ^ ExpandedKey[30][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w3 = new int[1];
        int[] x3 = new int[1];
        int[] y3 = new int[1];
        int[] z3 = new int[1];
        SBox5Inv(X0, X1, X2, X3, w3, x3, y3, z3);
        Y0 = w3[0];
        Y1 = x3[0];
        Y2 = y3[0];
        Y3 = z3[0];
        X0 = Y0 ^ ExpandedKey[29][0];
        X1 = Y1 ^ ExpandedKey[29][1];
        X2 = Y2 ^ ExpandedKey[29][2];
        X3 = Y3 ^ ExpandedKey[29][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w4 = new int[1];
        int[] x4 = new int[1];
        int[] y4 = new int[1];
        int[] z4 = new int[1];
        SBox4Inv(X0, X1, X2, X3, w4, x4, y4, z4);
        Y0 = w4[0];
        Y1 = x4[0];
        Y2 = y4[0];
        Y3 = z4[0];
        X0 = Y0 ^ ExpandedKey[28][0];
        X1 = Y1 ^ ExpandedKey[28][1];
        X2 = Y2 ^ ExpandedKey[28][2];
        X3 = Y3 ^ ExpandedKey[28][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w5 = new int[1];
        int[] x5 = new int[1];
        int[] y5 = new int[1];
        int[] z5 = new int[1];
        SBox3Inv(X0, X1, X2, X3, w5, x5, y5, z5);
        Y0 = w5[0];
        Y1 = x5[0];
        Y2 = y5[0];
        Y3 = z5[0];
        X0 = Y0 ^ ExpandedKey[27][0];
        X1 = Y1 ^ ExpandedKey[27][1];
        X2 = Y2 ^ ExpandedKey[27][2];
        X3 = Y3 ^ ExpandedKey[27][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w6 = new int[1];
        int[] x6 = new int[1];
        int[] y6 = new int[1];
        int[] z6 = new int[1];
        SBox2Inv(X0, X1, X2, X3, w6, x6, y6, z6);
        Y0 = w6[0];
        Y1 = x6[0];
        Y2 = y6[0];
        Y3 = z6[0];
        X0 = Y0 ^ ExpandedKey[26][0];
        X1 = Y1 ^ ExpandedKey[26][1];
        X2 = Y2 ^ ExpandedKey[26][2];
        X3 = Y3 ^ ExpandedKey[26][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w7 = new int[1];
        int[] x7 = new int[1];
        int[] y7 = new int[1];
        int[] z7 = new int[1];
        SBox1Inv(X0, X1, X2, X3, w7, x7, y7, z7);
        Y0 = w7[0];
        Y1 = x7[0];
        Y2 = y7[0];
        Y3 = z7[0];
        X0 = Y0 ^ ExpandedKey[25][0];
        X1 = Y1 ^ ExpandedKey[25][1];
        X2 = Y2 ^ ExpandedKey[25][2];
        X3 = Y3 ^ ExpandedKey[25][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w8 = new int[1];
        int[] x8 = new int[1];
        int[] y8 = new int[1];
        int[] z8 = new int[1];
        // SBox0Inv undoes round 24, the first round of the fourth cycle. The next block wraps back
        // to SBox7Inv for round 23.
        SBox0Inv(X0, X1, X2, X3, w8, x8, y8, z8);
        Y0 = w8[0];
        Y1 = x8[0];
        Y2 = y8[0];
        Y3 = z8[0];
        X0 = Y0 ^ ExpandedKey[24][0];
        X1 = Y1 ^ ExpandedKey[24][1];
        X2 = Y2 ^ ExpandedKey[24][2];
        X3 = Y3 ^ ExpandedKey[24][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w9 = new int[1];
        int[] x9 = new int[1];
        int[] y9 = new int[1];
        int[] z9 = new int[1];
        SBox7Inv(X0, X1, X2, X3, w9, x9, y9, z9);
        Y0 = w9[0];
        Y1 = x9[0];
        Y2 = y9[0];
        Y3 = z9[0];
        X0 = Y0 ^ ExpandedKey[23][0];
        X1 = Y1 ^ ExpandedKey[23][1];
        X2 = Y2 ^ ExpandedKey[23][2];
        X3 = Y3 ^ ExpandedKey[23][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w10 = new int[1];
        int[] x10 = new int[1];
        int[] y10 = new int[1];
        int[] z10 = new int[1];
        SBox6Inv(X0, X1, X2, X3, w10, x10, y10, z10);
        Y0 = w10[0];
        Y1 = x10[0];
        Y2 = y10[0];
        Y3 = z10[0];
        X0 = Y0 ^ ExpandedKey[22][0];
        X1 = Y1 ^ ExpandedKey[22][1];
        X2 = Y2 ^ ExpandedKey[22][2];
        X3 = Y3 ^ ExpandedKey[22][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w11 = new int[1];
        int[] x11 = new int[1];
        int[] y11 = new int[1];
        int[] z11 = new int[1];
        SBox5Inv(X0, X1, X2, X3, w11, x11, y11, z11);
        Y0 = w11[0];
        Y1 = x11[0];
        Y2 = y11[0];
        Y3 = z11[0];
        X0 = Y0 ^ ExpandedKey[21][0];
        X1 = Y1 ^ ExpandedKey[21][1];
        X2 = Y2 ^ ExpandedKey[21][2];
        X3 = Y3 ^ ExpandedKey[21][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w12 = new int[1];
        int[] x12 = new int[1];
        int[] y12 = new int[1];
        int[] z12 = new int[1];
        SBox4Inv(X0, X1, X2, X3, w12, x12, y12, z12);
        Y0 = w12[0];
        Y1 = x12[0];
        Y2 = y12[0];
        Y3 = z12[0];
        X0 = Y0 ^ ExpandedKey[20][0];
        X1 = Y1 ^ ExpandedKey[20][1];
        X2 = Y2 ^ ExpandedKey[20][2];
        X3 = Y3 ^ ExpandedKey[20][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w13 = new int[1];
        int[] x13 = new int[1];
        int[] y13 = new int[1];
        int[] z13 = new int[1];
        SBox3Inv(X0, X1, X2, X3, w13, x13, y13, z13);
        Y0 = w13[0];
        Y1 = x13[0];
        Y2 = y13[0];
        Y3 = z13[0];
        X0 = Y0 ^ ExpandedKey[19][0];
        X1 = Y1 ^ ExpandedKey[19][1];
        X2 = Y2 ^ ExpandedKey[19][2];
        X3 = Y3 ^ ExpandedKey[19][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w14 = new int[1];
        int[] x14 = new int[1];
        int[] y14 = new int[1];
        int[] z14 = new int[1];
        SBox2Inv(X0, X1, X2, X3, w14, x14, y14, z14);
        Y0 = w14[0];
        Y1 = x14[0];
        Y2 = y14[0];
        Y3 = z14[0];
        X0 = Y0 ^ ExpandedKey[18][0];
        X1 = Y1 ^ ExpandedKey[18][1];
        X2 = Y2 ^ ExpandedKey[18][2];
        X3 = Y3 ^ ExpandedKey[18][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w15 = new int[1];
        int[] x15 = new int[1];
        int[] y15 = new int[1];
        int[] z15 = new int[1];
        SBox1Inv(X0, X1, X2, X3, w15, x15, y15, z15);
        Y0 = w15[0];
        Y1 = x15[0];
        Y2 = y15[0];
        Y3 = z15[0];
        X0 = Y0 ^ ExpandedKey[17][0];
        X1 = Y1 ^ ExpandedKey[17][1];
        X2 = Y2 ^ ExpandedKey[17][2];
        X3 = Y3 ^ ExpandedKey[17][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w16 = new int[1];
        int[] x16 = new int[1];
        int[] y16 = new int[1];
        int[] z16 = new int[1];
        // Undoes round 16. The XOR with subkey 16 that follows removes the key mixing placed just
        // before that round's S-box.
        SBox0Inv(X0, X1, X2, X3, w16, x16, y16, z16);
        Y0 = w16[0];
        Y1 = x16[0];
        Y2 = y16[0];
        Y3 = z16[0];
        X0 = Y0 ^ ExpandedKey[16][0];
        X1 = Y1 ^ ExpandedKey[16][1];
        X2 = Y2 ^ ExpandedKey[16][2];
        X3 = Y3 ^ ExpandedKey[16][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w17 = new int[1];
        int[] x17 = new int[1];
        int[] y17 = new int[1];
        int[] z17 = new int[1];
        SBox7Inv(X0, X1, X2, X3, w17, x17, y17, z17);
        Y0 = w17[0];
        Y1 = x17[0];
        Y2 = y17[0];
        Y3 = z17[0];
        X0 = Y0 ^ ExpandedKey[15][0];
        X1 = Y1 ^ ExpandedKey[15][1];
        X2 = Y2 ^ ExpandedKey[15][2];
        X3 = Y3 ^ ExpandedKey[15][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w18 = new int[1];
        int[] x18 = new int[1];
        int[] y18 = new int[1];
        int[] z18 = new int[1];
        SBox6Inv(X0, X1, X2, X3, w18, x18, y18, z18);
        Y0 = w18[0];
        Y1 = x18[0];
        Y2 = y18[0];
        Y3 = z18[0];
        X0 = Y0 ^ ExpandedKey[14][0];
        X1 = Y1 ^ ExpandedKey[14][1];
        X2 = Y2 ^ ExpandedKey[14][2];
        X3 = Y3 ^ ExpandedKey[14][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w19 = new int[1];
        int[] x19 = new int[1];
        int[] y19 = new int[1];
        int[] z19 = new int[1];
        SBox5Inv(X0, X1, X2, X3, w19, x19, y19, z19);
        Y0 = w19[0];
        Y1 = x19[0];
        Y2 = y19[0];
        Y3 = z19[0];
        X0 = Y0 ^ ExpandedKey[13][0];
        X1 = Y1 ^ ExpandedKey[13][1];
        X2 = Y2 ^ ExpandedKey[13][2];
        X3 = Y3 ^ ExpandedKey[13][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w20 = new int[1];
        int[] x20 = new int[1];
        int[] y20 = new int[1];
        int[] z20 = new int[1];
        SBox4Inv(X0, X1, X2, X3, w20, x20, y20, z20);
        Y0 = w20[0];
        Y1 = x20[0];
        Y2 = y20[0];
        Y3 = z20[0];
        X0 = Y0 ^ ExpandedKey[12][0];
        X1 = Y1 ^ ExpandedKey[12][1];
        X2 = Y2 ^ ExpandedKey[12][2];
        X3 = Y3 ^ ExpandedKey[12][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w21 = new int[1];
        int[] x21 = new int[1];
        int[] y21 = new int[1];
        int[] z21 = new int[1];
        SBox3Inv(X0, X1, X2, X3, w21, x21, y21, z21);
        Y0 = w21[0];
        Y1 = x21[0];
        Y2 = y21[0];
        Y3 = z21[0];
        X0 = Y0 ^ ExpandedKey[11][0];
        X1 = Y1 ^ ExpandedKey[11][1];
        X2 = Y2 ^ ExpandedKey[11][2];
        X3 = Y3 ^ ExpandedKey[11][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w22 = new int[1];
        int[] x22 = new int[1];
        int[] y22 = new int[1];
        int[] z22 = new int[1];
        SBox2Inv(X0, X1, X2, X3, w22, x22, y22, z22);
        Y0 = w22[0];
        Y1 = x22[0];
        Y2 = y22[0];
        Y3 = z22[0];
        X0 = Y0 ^ ExpandedKey[10][0];
        X1 = Y1 ^ ExpandedKey[10][1];
        X2 = Y2 ^ ExpandedKey[10][2];
        X3 = Y3 ^ ExpandedKey[10][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w23 = new int[1];
        int[] x23 = new int[1];
        int[] y23 = new int[1];
        int[] z23 = new int[1];
        SBox1Inv(X0, X1, X2, X3, w23, x23, y23, z23);
        Y0 = w23[0];
        Y1 = x23[0];
        Y2 = y23[0];
        Y3 = z23[0];
        X0 = Y0 ^ ExpandedKey[9][0];
        X1 = Y1 ^ ExpandedKey[9][1];
        X2 = Y2 ^ ExpandedKey[9][2];
        X3 = Y3 ^ ExpandedKey[9][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w24 = new int[1];
        int[] x24 = new int[1];
        int[] y24 = new int[1];
        int[] z24 = new int[1];
        // Undoes round 8, the first round of the second cycle.
        SBox0Inv(X0, X1, X2, X3, w24, x24, y24, z24);
        Y0 = w24[0];
        Y1 = x24[0];
        Y2 = y24[0];
        Y3 = z24[0];
        X0 = Y0 ^ ExpandedKey[8][0];
        X1 = Y1 ^ ExpandedKey[8][1];
        X2 = Y2 ^ ExpandedKey[8][2];
        X3 = Y3 ^ ExpandedKey[8][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w25 = new int[1];
        int[] x25 = new int[1];
        int[] y25 = new int[1];
        int[] z25 = new int[1];
        SBox7Inv(X0, X1, X2, X3, w25, x25, y25, z25);
        Y0 = w25[0];
        Y1 = x25[0];
        Y2 = y25[0];
        Y3 = z25[0];
        X0 = Y0 ^ ExpandedKey[7][0];
        X1 = Y1 ^ ExpandedKey[7][1];
        X2 = Y2 ^ ExpandedKey[7][2];
        X3 = Y3 ^ ExpandedKey[7][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w26 = new int[1];
        int[] x26 = new int[1];
        int[] y26 = new int[1];
        int[] z26 = new int[1];
        SBox6Inv(X0, X1, X2, X3, w26, x26, y26, z26);
        Y0 = w26[0];
        Y1 = x26[0];
        Y2 = y26[0];
        Y3 = z26[0];
        X0 = Y0 ^ ExpandedKey[6][0];
        X1 = Y1 ^ ExpandedKey[6][1];
        X2 = Y2 ^ ExpandedKey[6][2];
        X3 = Y3 ^ ExpandedKey[6][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w27 = new int[1];
        int[] x27 = new int[1];
        int[] y27 = new int[1];
        int[] z27 = new int[1];
        SBox5Inv(X0, X1, X2, X3, w27, x27, y27, z27);
        Y0 = w27[0];
        Y1 = x27[0];
        Y2 = y27[0];
        Y3 = z27[0];
        X0 = Y0 ^ ExpandedKey[5][0];
        X1 = Y1 ^ ExpandedKey[5][1];
        X2 = Y2 ^ ExpandedKey[5][2];
        X3 = Y3 ^ ExpandedKey[5][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w28 = new int[1];
        int[] x28 = new int[1];
        int[] y28 = new int[1];
        int[] z28 = new int[1];
        SBox4Inv(X0, X1, X2, X3, w28, x28, y28, z28);
        Y0 = w28[0];
        Y1 = x28[0];
        Y2 = y28[0];
        Y3 = z28[0];
        X0 = Y0 ^ ExpandedKey[4][0];
        X1 = Y1 ^ ExpandedKey[4][1];
        X2 = Y2 ^ ExpandedKey[4][2];
        X3 = Y3 ^ ExpandedKey[4][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w29 = new int[1];
        int[] x29 = new int[1];
        int[] y29 = new int[1];
        int[] z29 = new int[1];
        SBox3Inv(X0, X1, X2, X3, w29, x29, y29, z29);
        Y0 = w29[0];
        Y1 = x29[0];
        Y2 = y29[0];
        Y3 = z29[0];
        X0 = Y0 ^ ExpandedKey[3][0];
        X1 = Y1 ^ ExpandedKey[3][1];
        X2 = Y2 ^ ExpandedKey[3][2];
        X3 = Y3 ^ ExpandedKey[3][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w30 = new int[1];
        int[] x30 = new int[1];
        int[] y30 = new int[1];
        int[] z30 = new int[1];
        SBox2Inv(X0, X1, X2, X3, w30, x30, y30, z30);
        Y0 = w30[0];
        Y1 = x30[0];
        Y2 = y30[0];
        Y3 = z30[0];
        X0 = Y0 ^ ExpandedKey[2][0];
        X1 = Y1 ^ ExpandedKey[2][1];
        X2 = Y2 ^ ExpandedKey[2][2];
        X3 = Y3 ^ ExpandedKey[2][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w31 = new int[1];
        int[] x31 = new int[1];
        int[] y31 = new int[1];
        int[] z31 = new int[1];
        // Undoes round 1. Subkey 1 is removed next, and the inverse linear step then restores the
        // output of SBox0 from round 0.
        SBox1Inv(X0, X1, X2, X3, w31, x31, y31, z31);
        Y0 = w31[0];
        Y1 = x31[0];
        Y2 = y31[0];
        Y3 = z31[0];
        X0 = Y0 ^ ExpandedKey[1][0];
        X1 = Y1 ^ ExpandedKey[1][1];
        X2 = Y2 ^ ExpandedKey[1][2];
        X3 = Y3 ^ ExpandedKey[1][3];
        X2 = (X2 >>> 22) | (X2 << 10);
        X0 = (X0 >>> 5) | (X0 << 27);
        X2 = (X2 ^ X3) ^ (X1 << 7);
        X0 = (X0 ^ X1) ^ X3;
        X3 = (X3 >>> 7) | (X3 << 25);
        X1 = (X1 >>> 1) | (X1 << 31);
        X3 = (X3 ^ X2) ^ (X0 << 3);
        X1 = (X1 ^ X0) ^ X2;
        X2 = (X2 >>> 3) | (X2 << 29);
        X0 = (X0 >>> 13) | (X0 << 19);
        int[] w32 = new int[1];
        int[] x32 = new int[1];
        int[] y32 = new int[1];
        int[] z32 = new int[1];
        // Inverts the round-0 S-box. No linear step comes before round 0 in encryption, so only
        // the XOR with subkey 0 remains after this.
        SBox0Inv(X0, X1, X2, X3, w32, x32, y32, z32);
        Y0 = w32[0];
        Y1 = x32[0];
        Y2 = y32[0];
        Y3 = z32[0];
        // Removes the initial key mixing and writes the recovered plaintext over the ciphertext in
        // the caller's arrays.
        B0[0] = Y0 ^ ExpandedKey[0][0];
        B1[0] = Y1 ^ ExpandedKey[0][1];
        B2[0] = Y2 ^ ExpandedKey[0][2];
        B3[0] = Y3 ^ ExpandedKey[0][3];
    }

    /**
     * Bitsliced S-box: bit i of a, b, c and d together form one 4-bit input, and bit i of w, x, y
     * and z the matching output. One call therefore substitutes 32 nibbles at once, using only
     * AND, OR, XOR and NOT. The four output arrays must be distinct and non-null. Tracing all-zero
     * inputs: z = 0, t09 = 0, y = 0, w = ~0 and x = w, so input 0 sets w and x and clears y and z
     * at every bit position.
     */
    static final void SBox0(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        z[0] = (b ^ c) ^ (a | d);
        int t06 = a ^ d;
        int t07 = b | c;
        int t09 = t07 & (a ^ b);
        // Reads z[0], so z must be computed first; the next line then reads y[0]. The outputs are
        // produced in this dependency order rather than w, x, y, z.
        y[0] = t09 ^ (d & (z[0] | c));
        w[0] = ~((t06 ^ t07) ^ (t09 & y[0]));
        x[0] = ((b & t06) ^ w[0]) ^ (c ^ d);
    }

    /**
     * Bitsliced S-box that DecryptBlock applies in rounds 24, 16, 8 and 0, where EncryptBlock used
     * SBox0. It uses the same layout of 32 lanes across four words.
     */
    static final void SBox0Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = c ^ d;
        int t03 = b | c;
        int t05 = t01 ^ (a | b);
        y[0] = ~t05;
        x[0] = (t03 & (b ^ d)) ^ (a | (c & t01));
        // Reads the x[0] and y[0] written just above, so w[0] and z[0] must come last.
        int t13 = x[0] ^ (a | t05);
        int t14 = t03 ^ (d | y[0]);
        z[0] = t14 ^ t13;
        w[0] = a ^ (c ^ (t14 | (t05 & t13)));
    }

    /**
     * Bitsliced S-box for rounds 1, 9, 17 and 25, and for subkeys 2, 10, 18 and 26. Tracing
     * all-zero inputs: t05 = ~0, y = ~0, t10 = 0, z = ~0, x = ~0 and w = ~0, so input 0 sets all
     * four outputs in every lane.
     */
    static final void SBox1(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = a | d;
        int t02 = c ^ d;
        int t05 = a | (~b);
        y[0] = t02 ^ t05;
        int t10 = (t01 & t02) ^ (b | (d & (a ^ c)));
        z[0] = ~t10;
        x[0] = t10 ^ (t01 ^ (y[0] ^ (b & d)));
        // Reads x[0], so w[0] is computed after it.
        w[0] = c ^ (t05 & (t10 | x[0]));
    }

    /**
     * Bitsliced S-box that DecryptBlock applies where encryption used SBox1, in the order rounds
     * 25, 17, 9 and 1.
     */
    static final void SBox1Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = a ^ b;
        int t03 = a & c;
        int t04 = c ^ (b | d);
        int t06 = t01 & (a | t04);
        y[0] = ~(t06 ^ (d | t03));
        x[0] = (t04 | t03) ^ (d & (b ^ t06));
        z[0] = t01 ^ t04;
        // Uses y[0] from two lines above, so y[0] must come before this line.
        int t08 = t06 ^ (c ^ (a | y[0]));
        w[0] = x[0] ^ t08;
    }

    /**
     * Bitsliced S-box for rounds 2, 10, 18 and 26, and for subkeys 1, 9, 17 and 25. Here w[0]
     * comes first, because t05 and through it the other outputs depend on it. Tracing all-zero
     * inputs gives w = x = y = 0 and z = ~0.
     */
    static final void SBox2(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = a | c;
        int t02 = a ^ b;
        int t03 = d ^ t01;
        w[0] = t02 ^ t03;
        int t05 = c ^ w[0];
        int t09 = t03 ^ (b | t05);
        x[0] = (t02 | t09) ^ (t01 & (b ^ t05));
        z[0] = ~t09;
        // Depends on x[0] and t09, so y[0] is the last output.
        y[0] = x[0] ^ (t09 ^ (b ^ (a | d)));
    }

    /**
     * Bitsliced S-box that DecryptBlock applies where encryption used SBox2. w[0] is built first
     * because x[0] and y[0] read it.
     */
    static final void SBox2Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t02 = c ^ d;
        w[0] = a ^ (d ^ (b | t02));
        int t06 = a | c;
        int t10 = (a & c) | (~d);
        // z[0] must be ready before y[0], which reads it along with w[0] and x[0].
        z[0] = t10 ^ (b & t06);
        x[0] = (t06 & t02) ^ (b & (d | w[0]));
        y[0] = (c & z[0]) ^ (t10 ^ (w[0] ^ x[0]));
    }

    /**
     * Bitsliced S-box for rounds 3, 11, 19 and 27, and for subkeys 0, 8, 16, 24 and 32. Tracing
     * all-zero inputs makes every temporary and every output 0, so input 0 maps to 0 in each lane.
     */
    static final void SBox3(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t02 = a | d;
        int t04 = t02 & (a ^ c);
        int t05 = b | (a & d);
        int t07 = d ^ t04;
        int t08 = c | (a & b);
        z[0] = t07 ^ (t08 ^ b);
        y[0] = (t08 ^ t02) ^ (d & t05);
        // Reads z[0], so z[0] is computed before w[0].
        w[0] = (a | t07) ^ (b & (d | z[0]));
        x[0] = t05 ^ t04;
    }

    /**
     * Bitsliced S-box that DecryptBlock applies where encryption used SBox3. The order matters:
     * w[0] is needed by x[0], and y[0] is needed by z[0].
     */
    static final void SBox3Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = c | d;
        int t02 = a | d;
        int t03 = c ^ t02;
        int t05 = a ^ d;
        y[0] = t05 ^ (t03 & (b ^ t02));
        w[0] = t03 ^ (b & t01);
        x[0] = b ^ ((a ^ t03) & (t05 | w[0]));
        z[0] = (t01 ^ t05) ^ (b | (a & y[0]));
    }

    /**
     * Bitsliced S-box for rounds 4, 12, 20 and 28, and for subkeys 7, 15, 23 and 31. z[0] is
     * computed first because t08 reads it and feeds both y[0] and x[0]. Tracing all-zero inputs
     * gives x = y = z = 0 and w = ~0.
     */
    static final void SBox4(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t03 = a ^ (b | c);
        int t04 = b ^ d;
        int t05 = d | t03;
        int t06 = d & (a | b);
        z[0] = t03 ^ t06;
        int t08 = t04 & z[0];
        int t11 = b & c;
        y[0] = t08 ^ (t11 | t03);
        x[0] = (a & t05) ^ ((t08 ^ t04) | t11);
        w[0] = ~((c ^ t06) ^ (t04 & t05));
    }

    /**
     * Bitsliced S-box that DecryptBlock applies where encryption used SBox4. x[0] comes before
     * t09, which reads it for both y[0] and w[0].
     */
    static final void SBox4Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = b | d;
        int t03 = a & t01;
        int t04 = b ^ (c | d);
        int t07 = a & t04;
        x[0] = t07 ^ (c ^ d);
        int t09 = x[0] | (~t03);
        z[0] = t04 ^ (t03 ^ d);
        y[0] = (t01 ^ t09) ^ (c | (t07 ^ a));
        w[0] = t09 ^ (a ^ t04);
    }

    /**
     * Bitsliced S-box for rounds 5, 13, 21 and 29, and for subkeys 6, 14, 22 and 30. w[0] is
     * derived first as ~t05, because t08 and z[0] use it. Tracing all-zero inputs: t05 = 0, w =
     * ~0, t08 = ~0, and x, y and z all come out ~0.
     */
    static final void SBox5(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = b ^ d;
        int t03 = a & t01;
        int t05 = t03 ^ (c ^ (b | d));
        w[0] = ~t05;
        int t07 = a ^ t01;
        int t08 = d | w[0];
        y[0] = (b | t05) ^ (t07 | (d ^ t08));
        x[0] = t07 ^ t08;
        z[0] = (b | t07) ^ (t01 ^ (t03 | w[0]));
    }

    /**
     * Bitsliced S-box that DecryptBlock applies where encryption used SBox5. w[0] is assembled in
     * two steps, first a ^ d and then the b & t02 term, and x[0], z[0] and y[0] all read the
     * finished value.
     */
    static final void SBox5Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = a & d;
        int t02 = c ^ t01;
        w[0] = a ^ d;
        w[0] = w[0] ^ (b & t02);
        x[0] = t01 ^ (w[0] ^ (b | (a & c)));
        // ~b | (a & w[0]) parses as (~b) | (a & w[0]), because unary ~ binds tighter than |.
        z[0] = t02 ^ (~b | (a & w[0]));
        y[0] = (t02 ^ (b ^ d)) ^ (w[0] | x[0]);
    }

    /**
     * Bitsliced S-box for rounds 6, 14, 22 and 30, and for subkeys 5, 13, 21 and 29. x[0] is
     * computed first, then y[0], which t08 reads to build w[0]. Tracing all-zero inputs gives w =
     * x = y = ~0 and z = 0.
     */
    static final void SBox6(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t03 = a ^ d;
        x[0] = ~(c ^ (b ^ (a & d)));
        int t07 = t03 & (b | c);
        y[0] = ~((t07 ^ (a | c)) ^ (b & x[0]));
        z[0] = t07 ^ (c ^ (b | d));
        int t08 = y[0] ^ (a ^ b);
        w[0] = (t03 & x[0]) ^ t08;
    }

    /**
     * Bitsliced S-box that DecryptBlock applies where encryption used SBox6. x[0] and w[0] are
     * written before z[0] and y[0], which read them.
     */
    static final void SBox6Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = a ^ c;
        int t02 = ~c;
        int t05 = d | (b & t01);
        int t07 = a & (b | t02);
        x[0] = (b ^ d) ^ (a | t02);
        w[0] = ~(t07 ^ t05);
        z[0] = (t01 & t05) ^ (t07 ^ (a ^ x[0]));
        y[0] = (b & w[0]) ^ (t01 ^ (d | t02));
    }

    /**
     * Bitsliced S-box for rounds 7, 15, 23 and 31, and for subkeys 4, 12, 20 and 28. The outputs
     * come in the order z, x, w, y, each reading the one before. Tracing all-zero inputs gives w =
     * ~0 and x = y = z = 0.
     */
    static final void SBox7(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = a & c;
        int t02 = ~d;
        int t04 = b | t01;
        int t05 = a & b;
        z[0] = t04 ^ (c ^ (a & t02));
        x[0] = (c | z[0]) ^ (a ^ (d | t05));
        w[0] = (t02 | (t01 ^ x[0])) ^ (c ^ t05);
        int t06 = b ^ x[0];
        y[0] = a ^ ((t04 & z[0]) | t06);
    }

    /**
     * Bitsliced S-box that DecryptBlock applies first, right after removing the whitening, and
     * again wherever encryption used SBox7. z[0] is computed first, x[0] reads it, and w[0] reads
     * x[0].
     */
    static final void SBox7Inv(int a, int b, int c, int d, int[] w, int[] x, int[] y, int[] z) {
        int t01 = a & b;
        int t04 = d & (a | b);
        z[0] = t04 ^ (c | t01);
        int t06 = b ^ t04;
        x[0] = a ^ (t06 | (~(d ^ z[0])));
        w[0] = c ^ (t06 ^ (d | x[0]));
        y[0] = (c & (a | d)) ^ (t01 | (b ^ d));
    }
}
