/*
 * Implements a Camellia-style 128-bit block cipher. ExpandKeyForEncryption turns a 16-, 24- or
 * 32-byte key into a subkey schedule inside a TSBCamelliaExpandedKey. EncryptBlock then runs one
 * 16-byte block through input whitening, 18 or 24 Feistel rounds broken up by FL/FLInv layers, and
 * output whitening. ExpandKeyForDecryption builds the same schedule and then mirrors its subkey
 * order, so decryption also runs through EncryptBlock with the matching LongKey flag. Every 64-bit
 * quantity is two ints with the high word at index 1, and every 128-bit key value is four ints
 * with the high word at index 3. The S-box and Sigma tables are filled once in static initializers
 * and are only read by the methods here.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Holds only static tables and static methods, with no instance state; every method works on
 * arrays the caller passes in plus locals it allocates itself.
 */
public final class SBCamellia
{
    /**
     * First of four 256-entry substitution tables. CamelliaF indexes it with an unsigned byte in
     * 0..255 and masks each result with 0xFF, because Java bytes are signed.
     */
    static byte[] SBOX1 = new byte[256];
    static {
        SBOX1[0]=(byte)0x70;SBOX1[1]=(byte)0x82;SBOX1[2]=(byte)0x2C;SBOX1[3]=(byte)0xEC;SBOX1[4]=(byte)0xB3;SBOX1[5]=(byte)0x27;SBOX1[6]=(byte)0xC0;SBOX1[7]=(byte)0xE5;
        SBOX1[8]=(byte)0xE4;SBOX1[9]=(byte)0x85;SBOX1[10]=(byte)0x57;SBOX1[11]=(byte)0x35;SBOX1[12]=(byte)0xEA;SBOX1[13]=(byte)0x0C;SBOX1[14]=(byte)0xAE;SBOX1[15]=(byte)0x41;
        SBOX1[16]=(byte)0x23;SBOX1[17]=(byte)0xEF;SBOX1[18]=(byte)0x6B;SBOX1[19]=(byte)0x93;SBOX1[20]=(byte)0x45;SBOX1[21]=(byte)0x19;SBOX1[22]=(byte)0xA5;SBOX1[23]=(byte)0x21;
        SBOX1[24]=(byte)0xED;SBOX1[25]=(byte)0x0E;SBOX1[26]=(byte)0x4F;SBOX1[27]=(byte)0x4E;SBOX1[28]=(byte)0x1D;SBOX1[29]=(byte)0x65;SBOX1[30]=(byte)0x92;SBOX1[31]=(byte)0xBD;
        SBOX1[32]=(byte)0x86;SBOX1[33]=(byte)0xB8;SBOX1[34]=(byte)0xAF;SBOX1[35]=(byte)0x8F;SBOX1[36]=(byte)0x7C;SBOX1[37]=(byte)0xEB;SBOX1[38]=(byte)0x1F;SBOX1[39]=(byte)0xCE;
        SBOX1[40]=(byte)0x3E;SBOX1[41]=(byte)0x30;SBOX1[42]=(byte)0xDC;SBOX1[43]=(byte)0x5F;SBOX1[44]=(byte)0x5E;SBOX1[45]=(byte)0xC5;SBOX1[46]=(byte)0x0B;SBOX1[47]=(byte)0x1A;
        SBOX1[48]=(byte)0xA6;SBOX1[49]=(byte)0xE1;SBOX1[50]=(byte)0x39;SBOX1[51]=(byte)0xCA;SBOX1[52]=(byte)0xD5;SBOX1[53]=(byte)0x47;SBOX1[54]=(byte)0x5D;SBOX1[55]=(byte)0x3D;
        SBOX1[56]=(byte)0xD9;SBOX1[57]=(byte)0x01;SBOX1[58]=(byte)0x5A;SBOX1[59]=(byte)0xD6;SBOX1[60]=(byte)0x51;SBOX1[61]=(byte)0x56;SBOX1[62]=(byte)0x6C;SBOX1[63]=(byte)0x4D;
        SBOX1[64]=(byte)0x8B;SBOX1[65]=(byte)0x0D;SBOX1[66]=(byte)0x9A;SBOX1[67]=(byte)0x66;SBOX1[68]=(byte)0xFB;SBOX1[69]=(byte)0xCC;SBOX1[70]=(byte)0xB0;SBOX1[71]=(byte)0x2D;
        SBOX1[72]=(byte)0x74;SBOX1[73]=(byte)0x12;SBOX1[74]=(byte)0x2B;SBOX1[75]=(byte)0x20;SBOX1[76]=(byte)0xF0;SBOX1[77]=(byte)0xB1;SBOX1[78]=(byte)0x84;SBOX1[79]=(byte)0x99;
        SBOX1[80]=(byte)0xDF;SBOX1[81]=(byte)0x4C;SBOX1[82]=(byte)0xCB;SBOX1[83]=(byte)0xC2;SBOX1[84]=(byte)0x34;SBOX1[85]=(byte)0x7E;SBOX1[86]=(byte)0x76;SBOX1[87]=(byte)0x05;
        SBOX1[88]=(byte)0x6D;SBOX1[89]=(byte)0xB7;SBOX1[90]=(byte)0xA9;SBOX1[91]=(byte)0x31;SBOX1[92]=(byte)0xD1;SBOX1[93]=(byte)0x17;SBOX1[94]=(byte)0x04;SBOX1[95]=(byte)0xD7;
        SBOX1[96]=(byte)0x14;SBOX1[97]=(byte)0x58;SBOX1[98]=(byte)0x3A;SBOX1[99]=(byte)0x61;SBOX1[100]=(byte)0xDE;SBOX1[101]=(byte)0x1B;SBOX1[102]=(byte)0x11;SBOX1[103]=(byte)0x1C;
        SBOX1[104]=(byte)0x32;SBOX1[105]=(byte)0x0F;SBOX1[106]=(byte)0x9C;SBOX1[107]=(byte)0x16;SBOX1[108]=(byte)0x53;SBOX1[109]=(byte)0x18;SBOX1[110]=(byte)0xF2;SBOX1[111]=(byte)0x22;
        SBOX1[112]=(byte)0xFE;SBOX1[113]=(byte)0x44;SBOX1[114]=(byte)0xCF;SBOX1[115]=(byte)0xB2;SBOX1[116]=(byte)0xC3;SBOX1[117]=(byte)0xB5;SBOX1[118]=(byte)0x7A;SBOX1[119]=(byte)0x91;
        SBOX1[120]=(byte)0x24;SBOX1[121]=(byte)0x08;SBOX1[122]=(byte)0xE8;SBOX1[123]=(byte)0xA8;SBOX1[124]=(byte)0x60;SBOX1[125]=(byte)0xFC;SBOX1[126]=(byte)0x69;SBOX1[127]=(byte)0x50;
        SBOX1[128]=(byte)0xAA;SBOX1[129]=(byte)0xD0;SBOX1[130]=(byte)0xA0;SBOX1[131]=(byte)0x7D;SBOX1[132]=(byte)0xA1;SBOX1[133]=(byte)0x89;SBOX1[134]=(byte)0x62;SBOX1[135]=(byte)0x97;
        SBOX1[136]=(byte)0x54;SBOX1[137]=(byte)0x5B;SBOX1[138]=(byte)0x1E;SBOX1[139]=(byte)0x95;SBOX1[140]=(byte)0xE0;SBOX1[141]=(byte)0xFF;SBOX1[142]=(byte)0x64;SBOX1[143]=(byte)0xD2;
        SBOX1[144]=(byte)0x10;SBOX1[145]=(byte)0xC4;SBOX1[146]=(byte)0x00;SBOX1[147]=(byte)0x48;SBOX1[148]=(byte)0xA3;SBOX1[149]=(byte)0xF7;SBOX1[150]=(byte)0x75;SBOX1[151]=(byte)0xDB;
        SBOX1[152]=(byte)0x8A;SBOX1[153]=(byte)0x03;SBOX1[154]=(byte)0xE6;SBOX1[155]=(byte)0xDA;SBOX1[156]=(byte)0x09;SBOX1[157]=(byte)0x3F;SBOX1[158]=(byte)0xDD;SBOX1[159]=(byte)0x94;
        SBOX1[160]=(byte)0x87;SBOX1[161]=(byte)0x5C;SBOX1[162]=(byte)0x83;SBOX1[163]=(byte)0x02;SBOX1[164]=(byte)0xCD;SBOX1[165]=(byte)0x4A;SBOX1[166]=(byte)0x90;SBOX1[167]=(byte)0x33;
        SBOX1[168]=(byte)0x73;SBOX1[169]=(byte)0x67;SBOX1[170]=(byte)0xF6;SBOX1[171]=(byte)0xF3;SBOX1[172]=(byte)0x9D;SBOX1[173]=(byte)0x7F;SBOX1[174]=(byte)0xBF;SBOX1[175]=(byte)0xE2;
        SBOX1[176]=(byte)0x52;SBOX1[177]=(byte)0x9B;SBOX1[178]=(byte)0xD8;SBOX1[179]=(byte)0x26;SBOX1[180]=(byte)0xC8;SBOX1[181]=(byte)0x37;SBOX1[182]=(byte)0xC6;SBOX1[183]=(byte)0x3B;
        SBOX1[184]=(byte)0x81;SBOX1[185]=(byte)0x96;SBOX1[186]=(byte)0x6F;SBOX1[187]=(byte)0x4B;SBOX1[188]=(byte)0x13;SBOX1[189]=(byte)0xBE;SBOX1[190]=(byte)0x63;SBOX1[191]=(byte)0x2E;
        SBOX1[192]=(byte)0xE9;SBOX1[193]=(byte)0x79;SBOX1[194]=(byte)0xA7;SBOX1[195]=(byte)0x8C;SBOX1[196]=(byte)0x9F;SBOX1[197]=(byte)0x6E;SBOX1[198]=(byte)0xBC;SBOX1[199]=(byte)0x8E;
        SBOX1[200]=(byte)0x29;SBOX1[201]=(byte)0xF5;SBOX1[202]=(byte)0xF9;SBOX1[203]=(byte)0xB6;SBOX1[204]=(byte)0x2F;SBOX1[205]=(byte)0xFD;SBOX1[206]=(byte)0xB4;SBOX1[207]=(byte)0x59;
        SBOX1[208]=(byte)0x78;SBOX1[209]=(byte)0x98;SBOX1[210]=(byte)0x06;SBOX1[211]=(byte)0x6A;SBOX1[212]=(byte)0xE7;SBOX1[213]=(byte)0x46;SBOX1[214]=(byte)0x71;SBOX1[215]=(byte)0xBA;
        SBOX1[216]=(byte)0xD4;SBOX1[217]=(byte)0x25;SBOX1[218]=(byte)0xAB;SBOX1[219]=(byte)0x42;SBOX1[220]=(byte)0x88;SBOX1[221]=(byte)0xA2;SBOX1[222]=(byte)0x8D;SBOX1[223]=(byte)0xFA;
        SBOX1[224]=(byte)0x72;SBOX1[225]=(byte)0x07;SBOX1[226]=(byte)0xB9;SBOX1[227]=(byte)0x55;SBOX1[228]=(byte)0xF8;SBOX1[229]=(byte)0xEE;SBOX1[230]=(byte)0xAC;SBOX1[231]=(byte)0x0A;
        SBOX1[232]=(byte)0x36;SBOX1[233]=(byte)0x49;SBOX1[234]=(byte)0x2A;SBOX1[235]=(byte)0x68;SBOX1[236]=(byte)0x3C;SBOX1[237]=(byte)0x38;SBOX1[238]=(byte)0xF1;SBOX1[239]=(byte)0xA4;
        SBOX1[240]=(byte)0x40;SBOX1[241]=(byte)0x28;SBOX1[242]=(byte)0xD3;SBOX1[243]=(byte)0x7B;SBOX1[244]=(byte)0xBB;SBOX1[245]=(byte)0xC9;SBOX1[246]=(byte)0x43;SBOX1[247]=(byte)0xC1;
        SBOX1[248]=(byte)0x15;SBOX1[249]=(byte)0xE3;SBOX1[250]=(byte)0xAD;SBOX1[251]=(byte)0xF4;SBOX1[252]=(byte)0x77;SBOX1[253]=(byte)0xC7;SBOX1[254]=(byte)0x80;SBOX1[255]=(byte)0x9E;
    }
    /**
     * Second substitution table. CamelliaF uses it for the second-highest byte of the high word
     * and the top byte of the low word.
     */
    static byte[] SBOX2 = new byte[256];
    static {
        SBOX2[0]=(byte)0xE0;SBOX2[1]=(byte)0x05;SBOX2[2]=(byte)0x58;SBOX2[3]=(byte)0xD9;SBOX2[4]=(byte)0x67;SBOX2[5]=(byte)0x4E;SBOX2[6]=(byte)0x81;SBOX2[7]=(byte)0xCB;
        SBOX2[8]=(byte)0xC9;SBOX2[9]=(byte)0x0B;SBOX2[10]=(byte)0xAE;SBOX2[11]=(byte)0x6A;SBOX2[12]=(byte)0xD5;SBOX2[13]=(byte)0x18;SBOX2[14]=(byte)0x5D;SBOX2[15]=(byte)0x82;
        SBOX2[16]=(byte)0x46;SBOX2[17]=(byte)0xDF;SBOX2[18]=(byte)0xD6;SBOX2[19]=(byte)0x27;SBOX2[20]=(byte)0x8A;SBOX2[21]=(byte)0x32;SBOX2[22]=(byte)0x4B;SBOX2[23]=(byte)0x42;
        SBOX2[24]=(byte)0xDB;SBOX2[25]=(byte)0x1C;SBOX2[26]=(byte)0x9E;SBOX2[27]=(byte)0x9C;SBOX2[28]=(byte)0x3A;SBOX2[29]=(byte)0xCA;SBOX2[30]=(byte)0x25;SBOX2[31]=(byte)0x7B;
        SBOX2[32]=(byte)0x0D;SBOX2[33]=(byte)0x71;SBOX2[34]=(byte)0x5F;SBOX2[35]=(byte)0x1F;SBOX2[36]=(byte)0xF8;SBOX2[37]=(byte)0xD7;SBOX2[38]=(byte)0x3E;SBOX2[39]=(byte)0x9D;
        SBOX2[40]=(byte)0x7C;SBOX2[41]=(byte)0x60;SBOX2[42]=(byte)0xB9;SBOX2[43]=(byte)0xBE;SBOX2[44]=(byte)0xBC;SBOX2[45]=(byte)0x8B;SBOX2[46]=(byte)0x16;SBOX2[47]=(byte)0x34;
        SBOX2[48]=(byte)0x4D;SBOX2[49]=(byte)0xC3;SBOX2[50]=(byte)0x72;SBOX2[51]=(byte)0x95;SBOX2[52]=(byte)0xAB;SBOX2[53]=(byte)0x8E;SBOX2[54]=(byte)0xBA;SBOX2[55]=(byte)0x7A;
        SBOX2[56]=(byte)0xB3;SBOX2[57]=(byte)0x02;SBOX2[58]=(byte)0xB4;SBOX2[59]=(byte)0xAD;SBOX2[60]=(byte)0xA2;SBOX2[61]=(byte)0xAC;SBOX2[62]=(byte)0xD8;SBOX2[63]=(byte)0x9A;
        SBOX2[64]=(byte)0x17;SBOX2[65]=(byte)0x1A;SBOX2[66]=(byte)0x35;SBOX2[67]=(byte)0xCC;SBOX2[68]=(byte)0xF7;SBOX2[69]=(byte)0x99;SBOX2[70]=(byte)0x61;SBOX2[71]=(byte)0x5A;
        SBOX2[72]=(byte)0xE8;SBOX2[73]=(byte)0x24;SBOX2[74]=(byte)0x56;SBOX2[75]=(byte)0x40;SBOX2[76]=(byte)0xE1;SBOX2[77]=(byte)0x63;SBOX2[78]=(byte)0x09;SBOX2[79]=(byte)0x33;
        SBOX2[80]=(byte)0xBF;SBOX2[81]=(byte)0x98;SBOX2[82]=(byte)0x97;SBOX2[83]=(byte)0x85;SBOX2[84]=(byte)0x68;SBOX2[85]=(byte)0xFC;SBOX2[86]=(byte)0xEC;SBOX2[87]=(byte)0x0A;
        SBOX2[88]=(byte)0xDA;SBOX2[89]=(byte)0x6F;SBOX2[90]=(byte)0x53;SBOX2[91]=(byte)0x62;SBOX2[92]=(byte)0xA3;SBOX2[93]=(byte)0x2E;SBOX2[94]=(byte)0x08;SBOX2[95]=(byte)0xAF;
        SBOX2[96]=(byte)0x28;SBOX2[97]=(byte)0xB0;SBOX2[98]=(byte)0x74;SBOX2[99]=(byte)0xC2;SBOX2[100]=(byte)0xBD;SBOX2[101]=(byte)0x36;SBOX2[102]=(byte)0x22;SBOX2[103]=(byte)0x38;
        SBOX2[104]=(byte)0x64;SBOX2[105]=(byte)0x1E;SBOX2[106]=(byte)0x39;SBOX2[107]=(byte)0x2C;SBOX2[108]=(byte)0xA6;SBOX2[109]=(byte)0x30;SBOX2[110]=(byte)0xE5;SBOX2[111]=(byte)0x44;
        SBOX2[112]=(byte)0xFD;SBOX2[113]=(byte)0x88;SBOX2[114]=(byte)0x9F;SBOX2[115]=(byte)0x65;SBOX2[116]=(byte)0x87;SBOX2[117]=(byte)0x6B;SBOX2[118]=(byte)0xF4;SBOX2[119]=(byte)0x23;
        SBOX2[120]=(byte)0x48;SBOX2[121]=(byte)0x10;SBOX2[122]=(byte)0xD1;SBOX2[123]=(byte)0x51;SBOX2[124]=(byte)0xC0;SBOX2[125]=(byte)0xF9;SBOX2[126]=(byte)0xD2;SBOX2[127]=(byte)0xA0;
        SBOX2[128]=(byte)0x55;SBOX2[129]=(byte)0xA1;SBOX2[130]=(byte)0x41;SBOX2[131]=(byte)0xFA;SBOX2[132]=(byte)0x43;SBOX2[133]=(byte)0x13;SBOX2[134]=(byte)0xC4;SBOX2[135]=(byte)0x2F;
        SBOX2[136]=(byte)0xA8;SBOX2[137]=(byte)0xB6;SBOX2[138]=(byte)0x3C;SBOX2[139]=(byte)0x2B;SBOX2[140]=(byte)0xC1;SBOX2[141]=(byte)0xFF;SBOX2[142]=(byte)0xC8;SBOX2[143]=(byte)0xA5;
        SBOX2[144]=(byte)0x20;SBOX2[145]=(byte)0x89;SBOX2[146]=(byte)0x00;SBOX2[147]=(byte)0x90;SBOX2[148]=(byte)0x47;SBOX2[149]=(byte)0xEF;SBOX2[150]=(byte)0xEA;SBOX2[151]=(byte)0xB7;
        SBOX2[152]=(byte)0x15;SBOX2[153]=(byte)0x06;SBOX2[154]=(byte)0xCD;SBOX2[155]=(byte)0xB5;SBOX2[156]=(byte)0x12;SBOX2[157]=(byte)0x7E;SBOX2[158]=(byte)0xBB;SBOX2[159]=(byte)0x29;
        SBOX2[160]=(byte)0x0F;SBOX2[161]=(byte)0xB8;SBOX2[162]=(byte)0x07;SBOX2[163]=(byte)0x04;SBOX2[164]=(byte)0x9B;SBOX2[165]=(byte)0x94;SBOX2[166]=(byte)0x21;SBOX2[167]=(byte)0x66;
        SBOX2[168]=(byte)0xE6;SBOX2[169]=(byte)0xCE;SBOX2[170]=(byte)0xED;SBOX2[171]=(byte)0xE7;SBOX2[172]=(byte)0x3B;SBOX2[173]=(byte)0xFE;SBOX2[174]=(byte)0x7F;SBOX2[175]=(byte)0xC5;
        SBOX2[176]=(byte)0xA4;SBOX2[177]=(byte)0x37;SBOX2[178]=(byte)0xB1;SBOX2[179]=(byte)0x4C;SBOX2[180]=(byte)0x91;SBOX2[181]=(byte)0x6E;SBOX2[182]=(byte)0x8D;SBOX2[183]=(byte)0x76;
        SBOX2[184]=(byte)0x03;SBOX2[185]=(byte)0x2D;SBOX2[186]=(byte)0xDE;SBOX2[187]=(byte)0x96;SBOX2[188]=(byte)0x26;SBOX2[189]=(byte)0x7D;SBOX2[190]=(byte)0xC6;SBOX2[191]=(byte)0x5C;
        SBOX2[192]=(byte)0xD3;SBOX2[193]=(byte)0xF2;SBOX2[194]=(byte)0x4F;SBOX2[195]=(byte)0x19;SBOX2[196]=(byte)0x3F;SBOX2[197]=(byte)0xDC;SBOX2[198]=(byte)0x79;SBOX2[199]=(byte)0x1D;
        SBOX2[200]=(byte)0x52;SBOX2[201]=(byte)0xEB;SBOX2[202]=(byte)0xF3;SBOX2[203]=(byte)0x6D;SBOX2[204]=(byte)0x5E;SBOX2[205]=(byte)0xFB;SBOX2[206]=(byte)0x69;SBOX2[207]=(byte)0xB2;
        SBOX2[208]=(byte)0xF0;SBOX2[209]=(byte)0x31;SBOX2[210]=(byte)0x0C;SBOX2[211]=(byte)0xD4;SBOX2[212]=(byte)0xCF;SBOX2[213]=(byte)0x8C;SBOX2[214]=(byte)0xE2;SBOX2[215]=(byte)0x75;
        SBOX2[216]=(byte)0xA9;SBOX2[217]=(byte)0x4A;SBOX2[218]=(byte)0x57;SBOX2[219]=(byte)0x84;SBOX2[220]=(byte)0x11;SBOX2[221]=(byte)0x45;SBOX2[222]=(byte)0x1B;SBOX2[223]=(byte)0xF5;
        SBOX2[224]=(byte)0xE4;SBOX2[225]=(byte)0x0E;SBOX2[226]=(byte)0x73;SBOX2[227]=(byte)0xAA;SBOX2[228]=(byte)0xF1;SBOX2[229]=(byte)0xDD;SBOX2[230]=(byte)0x59;SBOX2[231]=(byte)0x14;
        SBOX2[232]=(byte)0x6C;SBOX2[233]=(byte)0x92;SBOX2[234]=(byte)0x54;SBOX2[235]=(byte)0xD0;SBOX2[236]=(byte)0x78;SBOX2[237]=(byte)0x70;SBOX2[238]=(byte)0xE3;SBOX2[239]=(byte)0x49;
        SBOX2[240]=(byte)0x80;SBOX2[241]=(byte)0x50;SBOX2[242]=(byte)0xA7;SBOX2[243]=(byte)0xF6;SBOX2[244]=(byte)0x77;SBOX2[245]=(byte)0x93;SBOX2[246]=(byte)0x86;SBOX2[247]=(byte)0x83;
        SBOX2[248]=(byte)0x2A;SBOX2[249]=(byte)0xC7;SBOX2[250]=(byte)0x5B;SBOX2[251]=(byte)0xE9;SBOX2[252]=(byte)0xEE;SBOX2[253]=(byte)0x8F;SBOX2[254]=(byte)0x01;SBOX2[255]=(byte)0x3D;
    }
    /**
     * Third substitution table. CamelliaF uses it for the third byte of the high word and the
     * second byte of the low word.
     */
    static byte[] SBOX3 = new byte[256];
    static {
        SBOX3[0]=(byte)0x38;SBOX3[1]=(byte)0x41;SBOX3[2]=(byte)0x16;SBOX3[3]=(byte)0x76;SBOX3[4]=(byte)0xD9;SBOX3[5]=(byte)0x93;SBOX3[6]=(byte)0x60;SBOX3[7]=(byte)0xF2;
        SBOX3[8]=(byte)0x72;SBOX3[9]=(byte)0xC2;SBOX3[10]=(byte)0xAB;SBOX3[11]=(byte)0x9A;SBOX3[12]=(byte)0x75;SBOX3[13]=(byte)0x06;SBOX3[14]=(byte)0x57;SBOX3[15]=(byte)0xA0;
        SBOX3[16]=(byte)0x91;SBOX3[17]=(byte)0xF7;SBOX3[18]=(byte)0xB5;SBOX3[19]=(byte)0xC9;SBOX3[20]=(byte)0xA2;SBOX3[21]=(byte)0x8C;SBOX3[22]=(byte)0xD2;SBOX3[23]=(byte)0x90;
        SBOX3[24]=(byte)0xF6;SBOX3[25]=(byte)0x07;SBOX3[26]=(byte)0xA7;SBOX3[27]=(byte)0x27;SBOX3[28]=(byte)0x8E;SBOX3[29]=(byte)0xB2;SBOX3[30]=(byte)0x49;SBOX3[31]=(byte)0xDE;
        SBOX3[32]=(byte)0x43;SBOX3[33]=(byte)0x5C;SBOX3[34]=(byte)0xD7;SBOX3[35]=(byte)0xC7;SBOX3[36]=(byte)0x3E;SBOX3[37]=(byte)0xF5;SBOX3[38]=(byte)0x8F;SBOX3[39]=(byte)0x67;
        SBOX3[40]=(byte)0x1F;SBOX3[41]=(byte)0x18;SBOX3[42]=(byte)0x6E;SBOX3[43]=(byte)0xAF;SBOX3[44]=(byte)0x2F;SBOX3[45]=(byte)0xE2;SBOX3[46]=(byte)0x85;SBOX3[47]=(byte)0x0D;
        SBOX3[48]=(byte)0x53;SBOX3[49]=(byte)0xF0;SBOX3[50]=(byte)0x9C;SBOX3[51]=(byte)0x65;SBOX3[52]=(byte)0xEA;SBOX3[53]=(byte)0xA3;SBOX3[54]=(byte)0xAE;SBOX3[55]=(byte)0x9E;
        SBOX3[56]=(byte)0xEC;SBOX3[57]=(byte)0x80;SBOX3[58]=(byte)0x2D;SBOX3[59]=(byte)0x6B;SBOX3[60]=(byte)0xA8;SBOX3[61]=(byte)0x2B;SBOX3[62]=(byte)0x36;SBOX3[63]=(byte)0xA6;
        SBOX3[64]=(byte)0xC5;SBOX3[65]=(byte)0x86;SBOX3[66]=(byte)0x4D;SBOX3[67]=(byte)0x33;SBOX3[68]=(byte)0xFD;SBOX3[69]=(byte)0x66;SBOX3[70]=(byte)0x58;SBOX3[71]=(byte)0x96;
        SBOX3[72]=(byte)0x3A;SBOX3[73]=(byte)0x09;SBOX3[74]=(byte)0x95;SBOX3[75]=(byte)0x10;SBOX3[76]=(byte)0x78;SBOX3[77]=(byte)0xD8;SBOX3[78]=(byte)0x42;SBOX3[79]=(byte)0xCC;
        SBOX3[80]=(byte)0xEF;SBOX3[81]=(byte)0x26;SBOX3[82]=(byte)0xE5;SBOX3[83]=(byte)0x61;SBOX3[84]=(byte)0x1A;SBOX3[85]=(byte)0x3F;SBOX3[86]=(byte)0x3B;SBOX3[87]=(byte)0x82;
        SBOX3[88]=(byte)0xB6;SBOX3[89]=(byte)0xDB;SBOX3[90]=(byte)0xD4;SBOX3[91]=(byte)0x98;SBOX3[92]=(byte)0xE8;SBOX3[93]=(byte)0x8B;SBOX3[94]=(byte)0x02;SBOX3[95]=(byte)0xEB;
        SBOX3[96]=(byte)0x0A;SBOX3[97]=(byte)0x2C;SBOX3[98]=(byte)0x1D;SBOX3[99]=(byte)0xB0;SBOX3[100]=(byte)0x6F;SBOX3[101]=(byte)0x8D;SBOX3[102]=(byte)0x88;SBOX3[103]=(byte)0x0E;
        SBOX3[104]=(byte)0x19;SBOX3[105]=(byte)0x87;SBOX3[106]=(byte)0x4E;SBOX3[107]=(byte)0x0B;SBOX3[108]=(byte)0xA9;SBOX3[109]=(byte)0x0C;SBOX3[110]=(byte)0x79;SBOX3[111]=(byte)0x11;
        SBOX3[112]=(byte)0x7F;SBOX3[113]=(byte)0x22;SBOX3[114]=(byte)0xE7;SBOX3[115]=(byte)0x59;SBOX3[116]=(byte)0xE1;SBOX3[117]=(byte)0xDA;SBOX3[118]=(byte)0x3D;SBOX3[119]=(byte)0xC8;
        SBOX3[120]=(byte)0x12;SBOX3[121]=(byte)0x04;SBOX3[122]=(byte)0x74;SBOX3[123]=(byte)0x54;SBOX3[124]=(byte)0x30;SBOX3[125]=(byte)0x7E;SBOX3[126]=(byte)0xB4;SBOX3[127]=(byte)0x28;
        SBOX3[128]=(byte)0x55;SBOX3[129]=(byte)0x68;SBOX3[130]=(byte)0x50;SBOX3[131]=(byte)0xBE;SBOX3[132]=(byte)0xD0;SBOX3[133]=(byte)0xC4;SBOX3[134]=(byte)0x31;SBOX3[135]=(byte)0xCB;
        SBOX3[136]=(byte)0x2A;SBOX3[137]=(byte)0xAD;SBOX3[138]=(byte)0x0F;SBOX3[139]=(byte)0xCA;SBOX3[140]=(byte)0x70;SBOX3[141]=(byte)0xFF;SBOX3[142]=(byte)0x32;SBOX3[143]=(byte)0x69;
        SBOX3[144]=(byte)0x08;SBOX3[145]=(byte)0x62;SBOX3[146]=(byte)0x00;SBOX3[147]=(byte)0x24;SBOX3[148]=(byte)0xD1;SBOX3[149]=(byte)0xFB;SBOX3[150]=(byte)0xBA;SBOX3[151]=(byte)0xED;
        SBOX3[152]=(byte)0x45;SBOX3[153]=(byte)0x81;SBOX3[154]=(byte)0x73;SBOX3[155]=(byte)0x6D;SBOX3[156]=(byte)0x84;SBOX3[157]=(byte)0x9F;SBOX3[158]=(byte)0xEE;SBOX3[159]=(byte)0x4A;
        SBOX3[160]=(byte)0xC3;SBOX3[161]=(byte)0x2E;SBOX3[162]=(byte)0xC1;SBOX3[163]=(byte)0x01;SBOX3[164]=(byte)0xE6;SBOX3[165]=(byte)0x25;SBOX3[166]=(byte)0x48;SBOX3[167]=(byte)0x99;
        SBOX3[168]=(byte)0xB9;SBOX3[169]=(byte)0xB3;SBOX3[170]=(byte)0x7B;SBOX3[171]=(byte)0xF9;SBOX3[172]=(byte)0xCE;SBOX3[173]=(byte)0xBF;SBOX3[174]=(byte)0xDF;SBOX3[175]=(byte)0x71;
        SBOX3[176]=(byte)0x29;SBOX3[177]=(byte)0xCD;SBOX3[178]=(byte)0x6C;SBOX3[179]=(byte)0x13;SBOX3[180]=(byte)0x64;SBOX3[181]=(byte)0x9B;SBOX3[182]=(byte)0x63;SBOX3[183]=(byte)0x9D;
        SBOX3[184]=(byte)0xC0;SBOX3[185]=(byte)0x4B;SBOX3[186]=(byte)0xB7;SBOX3[187]=(byte)0xA5;SBOX3[188]=(byte)0x89;SBOX3[189]=(byte)0x5F;SBOX3[190]=(byte)0xB1;SBOX3[191]=(byte)0x17;
        SBOX3[192]=(byte)0xF4;SBOX3[193]=(byte)0xBC;SBOX3[194]=(byte)0xD3;SBOX3[195]=(byte)0x46;SBOX3[196]=(byte)0xCF;SBOX3[197]=(byte)0x37;SBOX3[198]=(byte)0x5E;SBOX3[199]=(byte)0x47;
        SBOX3[200]=(byte)0x94;SBOX3[201]=(byte)0xFA;SBOX3[202]=(byte)0xFC;SBOX3[203]=(byte)0x5B;SBOX3[204]=(byte)0x97;SBOX3[205]=(byte)0xFE;SBOX3[206]=(byte)0x5A;SBOX3[207]=(byte)0xAC;
        SBOX3[208]=(byte)0x3C;SBOX3[209]=(byte)0x4C;SBOX3[210]=(byte)0x03;SBOX3[211]=(byte)0x35;SBOX3[212]=(byte)0xF3;SBOX3[213]=(byte)0x23;SBOX3[214]=(byte)0xB8;SBOX3[215]=(byte)0x5D;
        SBOX3[216]=(byte)0x6A;SBOX3[217]=(byte)0x92;SBOX3[218]=(byte)0xD5;SBOX3[219]=(byte)0x21;SBOX3[220]=(byte)0x44;SBOX3[221]=(byte)0x51;SBOX3[222]=(byte)0xC6;SBOX3[223]=(byte)0x7D;
        SBOX3[224]=(byte)0x39;SBOX3[225]=(byte)0x83;SBOX3[226]=(byte)0xDC;SBOX3[227]=(byte)0xAA;SBOX3[228]=(byte)0x7C;SBOX3[229]=(byte)0x77;SBOX3[230]=(byte)0x56;SBOX3[231]=(byte)0x05;
        SBOX3[232]=(byte)0x1B;SBOX3[233]=(byte)0xA4;SBOX3[234]=(byte)0x15;SBOX3[235]=(byte)0x34;SBOX3[236]=(byte)0x1E;SBOX3[237]=(byte)0x1C;SBOX3[238]=(byte)0xF8;SBOX3[239]=(byte)0x52;
        SBOX3[240]=(byte)0x20;SBOX3[241]=(byte)0x14;SBOX3[242]=(byte)0xE9;SBOX3[243]=(byte)0xBD;SBOX3[244]=(byte)0xDD;SBOX3[245]=(byte)0xE4;SBOX3[246]=(byte)0xA1;SBOX3[247]=(byte)0xE0;
        SBOX3[248]=(byte)0x8A;SBOX3[249]=(byte)0xF1;SBOX3[250]=(byte)0xD6;SBOX3[251]=(byte)0x7A;SBOX3[252]=(byte)0xBB;SBOX3[253]=(byte)0xE3;SBOX3[254]=(byte)0x40;SBOX3[255]=(byte)0x4F;
    }
    /**
     * Fourth substitution table. CamelliaF uses it for the lowest byte of the high word and the
     * third byte of the low word.
     */
    static byte[] SBOX4 = new byte[256];
    static {
        SBOX4[0]=(byte)0x70;SBOX4[1]=(byte)0x2C;SBOX4[2]=(byte)0xB3;SBOX4[3]=(byte)0xC0;SBOX4[4]=(byte)0xE4;SBOX4[5]=(byte)0x57;SBOX4[6]=(byte)0xEA;SBOX4[7]=(byte)0xAE;
        SBOX4[8]=(byte)0x23;SBOX4[9]=(byte)0x6B;SBOX4[10]=(byte)0x45;SBOX4[11]=(byte)0xA5;SBOX4[12]=(byte)0xED;SBOX4[13]=(byte)0x4F;SBOX4[14]=(byte)0x1D;SBOX4[15]=(byte)0x92;
        SBOX4[16]=(byte)0x86;SBOX4[17]=(byte)0xAF;SBOX4[18]=(byte)0x7C;SBOX4[19]=(byte)0x1F;SBOX4[20]=(byte)0x3E;SBOX4[21]=(byte)0xDC;SBOX4[22]=(byte)0x5E;SBOX4[23]=(byte)0x0B;
        SBOX4[24]=(byte)0xA6;SBOX4[25]=(byte)0x39;SBOX4[26]=(byte)0xD5;SBOX4[27]=(byte)0x5D;SBOX4[28]=(byte)0xD9;SBOX4[29]=(byte)0x5A;SBOX4[30]=(byte)0x51;SBOX4[31]=(byte)0x6C;
        SBOX4[32]=(byte)0x8B;SBOX4[33]=(byte)0x9A;SBOX4[34]=(byte)0xFB;SBOX4[35]=(byte)0xB0;SBOX4[36]=(byte)0x74;SBOX4[37]=(byte)0x2B;SBOX4[38]=(byte)0xF0;SBOX4[39]=(byte)0x84;
        SBOX4[40]=(byte)0xDF;SBOX4[41]=(byte)0xCB;SBOX4[42]=(byte)0x34;SBOX4[43]=(byte)0x76;SBOX4[44]=(byte)0x6D;SBOX4[45]=(byte)0xA9;SBOX4[46]=(byte)0xD1;SBOX4[47]=(byte)0x04;
        SBOX4[48]=(byte)0x14;SBOX4[49]=(byte)0x3A;SBOX4[50]=(byte)0xDE;SBOX4[51]=(byte)0x11;SBOX4[52]=(byte)0x32;SBOX4[53]=(byte)0x9C;SBOX4[54]=(byte)0x53;SBOX4[55]=(byte)0xF2;
        SBOX4[56]=(byte)0xFE;SBOX4[57]=(byte)0xCF;SBOX4[58]=(byte)0xC3;SBOX4[59]=(byte)0x7A;SBOX4[60]=(byte)0x24;SBOX4[61]=(byte)0xE8;SBOX4[62]=(byte)0x60;SBOX4[63]=(byte)0x69;
        SBOX4[64]=(byte)0xAA;SBOX4[65]=(byte)0xA0;SBOX4[66]=(byte)0xA1;SBOX4[67]=(byte)0x62;SBOX4[68]=(byte)0x54;SBOX4[69]=(byte)0x1E;SBOX4[70]=(byte)0xE0;SBOX4[71]=(byte)0x64;
        SBOX4[72]=(byte)0x10;SBOX4[73]=(byte)0x00;SBOX4[74]=(byte)0xA3;SBOX4[75]=(byte)0x75;SBOX4[76]=(byte)0x8A;SBOX4[77]=(byte)0xE6;SBOX4[78]=(byte)0x09;SBOX4[79]=(byte)0xDD;
        SBOX4[80]=(byte)0x87;SBOX4[81]=(byte)0x83;SBOX4[82]=(byte)0xCD;SBOX4[83]=(byte)0x90;SBOX4[84]=(byte)0x73;SBOX4[85]=(byte)0xF6;SBOX4[86]=(byte)0x9D;SBOX4[87]=(byte)0xBF;
        SBOX4[88]=(byte)0x52;SBOX4[89]=(byte)0xD8;SBOX4[90]=(byte)0xC8;SBOX4[91]=(byte)0xC6;SBOX4[92]=(byte)0x81;SBOX4[93]=(byte)0x6F;SBOX4[94]=(byte)0x13;SBOX4[95]=(byte)0x63;
        SBOX4[96]=(byte)0xE9;SBOX4[97]=(byte)0xA7;SBOX4[98]=(byte)0x9F;SBOX4[99]=(byte)0xBC;SBOX4[100]=(byte)0x29;SBOX4[101]=(byte)0xF9;SBOX4[102]=(byte)0x2F;SBOX4[103]=(byte)0xB4;
        SBOX4[104]=(byte)0x78;SBOX4[105]=(byte)0x06;SBOX4[106]=(byte)0xE7;SBOX4[107]=(byte)0x71;SBOX4[108]=(byte)0xD4;SBOX4[109]=(byte)0xAB;SBOX4[110]=(byte)0x88;SBOX4[111]=(byte)0x8D;
        SBOX4[112]=(byte)0x72;SBOX4[113]=(byte)0xB9;SBOX4[114]=(byte)0xF8;SBOX4[115]=(byte)0xAC;SBOX4[116]=(byte)0x36;SBOX4[117]=(byte)0x2A;SBOX4[118]=(byte)0x3C;SBOX4[119]=(byte)0xF1;
        SBOX4[120]=(byte)0x40;SBOX4[121]=(byte)0xD3;SBOX4[122]=(byte)0xBB;SBOX4[123]=(byte)0x43;SBOX4[124]=(byte)0x15;SBOX4[125]=(byte)0xAD;SBOX4[126]=(byte)0x77;SBOX4[127]=(byte)0x80;
        SBOX4[128]=(byte)0x82;SBOX4[129]=(byte)0xEC;SBOX4[130]=(byte)0x27;SBOX4[131]=(byte)0xE5;SBOX4[132]=(byte)0x85;SBOX4[133]=(byte)0x35;SBOX4[134]=(byte)0x0C;SBOX4[135]=(byte)0x41;
        SBOX4[136]=(byte)0xEF;SBOX4[137]=(byte)0x93;SBOX4[138]=(byte)0x19;SBOX4[139]=(byte)0x21;SBOX4[140]=(byte)0x0E;SBOX4[141]=(byte)0x4E;SBOX4[142]=(byte)0x65;SBOX4[143]=(byte)0xBD;
        SBOX4[144]=(byte)0xB8;SBOX4[145]=(byte)0x8F;SBOX4[146]=(byte)0xEB;SBOX4[147]=(byte)0xCE;
        SBOX4[148]=(byte)0x30;SBOX4[149]=(byte)0x5F;SBOX4[150]=(byte)0xC5;SBOX4[151]=(byte)0x1A;SBOX4[152]=(byte)0xE1;SBOX4[153]=(byte)0xCA;SBOX4[154]=(byte)0x47;SBOX4[155]=(byte)0x3D;
        SBOX4[156]=(byte)0x01;SBOX4[157]=(byte)0xD6;SBOX4[158]=(byte)0x56;SBOX4[159]=(byte)0x4D;SBOX4[160]=(byte)0x0D;SBOX4[161]=(byte)0x66;SBOX4[162]=(byte)0xCC;SBOX4[163]=(byte)0x2D;
        SBOX4[164]=(byte)0x12;SBOX4[165]=(byte)0x20;SBOX4[166]=(byte)0xB1;SBOX4[167]=(byte)0x99;SBOX4[168]=(byte)0x4C;SBOX4[169]=(byte)0xC2;SBOX4[170]=(byte)0x7E;SBOX4[171]=(byte)0x05;
        SBOX4[172]=(byte)0xB7;SBOX4[173]=(byte)0x31;SBOX4[174]=(byte)0x17;SBOX4[175]=(byte)0xD7;SBOX4[176]=(byte)0x58;SBOX4[177]=(byte)0x61;SBOX4[178]=(byte)0x1B;SBOX4[179]=(byte)0x1C;
        SBOX4[180]=(byte)0x0F;SBOX4[181]=(byte)0x16;SBOX4[182]=(byte)0x18;SBOX4[183]=(byte)0x22;SBOX4[184]=(byte)0x44;SBOX4[185]=(byte)0xB2;SBOX4[186]=(byte)0xB5;SBOX4[187]=(byte)0x91;
        SBOX4[188]=(byte)0x08;SBOX4[189]=(byte)0xA8;SBOX4[190]=(byte)0xFC;SBOX4[191]=(byte)0x50;SBOX4[192]=(byte)0xD0;SBOX4[193]=(byte)0x7D;SBOX4[194]=(byte)0x89;SBOX4[195]=(byte)0x97;
        SBOX4[196]=(byte)0x5B;SBOX4[197]=(byte)0x95;SBOX4[198]=(byte)0xFF;SBOX4[199]=(byte)0xD2;SBOX4[200]=(byte)0xC4;SBOX4[201]=(byte)0x48;SBOX4[202]=(byte)0xF7;SBOX4[203]=(byte)0xDB;
        SBOX4[204]=(byte)0x03;SBOX4[205]=(byte)0xDA;SBOX4[206]=(byte)0x3F;SBOX4[207]=(byte)0x94;SBOX4[208]=(byte)0x5C;SBOX4[209]=(byte)0x02;SBOX4[210]=(byte)0x4A;SBOX4[211]=(byte)0x33;
        SBOX4[212]=(byte)0x67;SBOX4[213]=(byte)0xF3;SBOX4[214]=(byte)0x7F;SBOX4[215]=(byte)0xE2;SBOX4[216]=(byte)0x9B;SBOX4[217]=(byte)0x26;SBOX4[218]=(byte)0x37;SBOX4[219]=(byte)0x3B;
        SBOX4[220]=(byte)0x96;SBOX4[221]=(byte)0x4B;SBOX4[222]=(byte)0xBE;SBOX4[223]=(byte)0x2E;SBOX4[224]=(byte)0x79;SBOX4[225]=(byte)0x8C;SBOX4[226]=(byte)0x6E;SBOX4[227]=(byte)0x8E;
        SBOX4[228]=(byte)0xF5;SBOX4[229]=(byte)0xB6;SBOX4[230]=(byte)0xFD;SBOX4[231]=(byte)0x59;SBOX4[232]=(byte)0x98;SBOX4[233]=(byte)0x6A;SBOX4[234]=(byte)0x46;SBOX4[235]=(byte)0xBA;
        SBOX4[236]=(byte)0x25;SBOX4[237]=(byte)0x42;SBOX4[238]=(byte)0xA2;SBOX4[239]=(byte)0xFA;SBOX4[240]=(byte)0x07;SBOX4[241]=(byte)0x55;SBOX4[242]=(byte)0xEE;SBOX4[243]=(byte)0x0A;
        SBOX4[244]=(byte)0x49;SBOX4[245]=(byte)0x68;SBOX4[246]=(byte)0x38;SBOX4[247]=(byte)0xA4;SBOX4[248]=(byte)0x28;SBOX4[249]=(byte)0x7B;SBOX4[250]=(byte)0xC9;SBOX4[251]=(byte)0xC1;
        SBOX4[252]=(byte)0xE3;SBOX4[253]=(byte)0xF4;SBOX4[254]=(byte)0xC7;SBOX4[255]=(byte)0x9E;
    }

    /**
     * Fixed 64-bit constants that act as the key argument to CamelliaF during key derivation.
     * Index 0 holds the low word and index 1 the high word, the same layout F expects of every
     * round key.
     */
    static int[] Sigma1 = new int[2];
    static {
        Sigma1[0]=0x3BCC908B;Sigma1[1]=0xA09E667F;
    }
    static int[] Sigma2 = new int[2];
    static {
        Sigma2[0]=0x4CAA73B2;Sigma2[1]=(int)0xB67AE858; 
    }
    static int[] Sigma3 = new int[2];
    static {
        Sigma3[0]=(int)0xE94F82BE;Sigma3[1]=(int)0xC6EF372F;
    }
    static int[] Sigma4 = new int[2];
    static {
        Sigma4[0]=(int)0xF1D36F1C;Sigma4[1]=(int)0x54FF53A5;
    }
    /**
     * Sigma5 and Sigma6 key only the two rounds that derive KB; Sigma1..Sigma4 key the four rounds
     * that derive KA.
     */
    static int[] Sigma5 = new int[2];
    static {
        Sigma5[0]=(int)0xDE682D1D;Sigma5[1]=(int)0x10E527FA;
    }
    static int[] Sigma6 = new int[2];
    static {
        Sigma6[0]=(int)0xB3E6C1FD;Sigma6[1]=(int)0xB05688C2;
    }

    /**
     * Encrypts one 16-byte block, held as four one-element int arrays with B0 first, and
     * overwrites those arrays with the result. Key must come from one of the ExpandKey methods.
     * LongKey must be true exactly when that schedule came from a 24- or 32-byte key. With false,
     * only K[0..17] and KE[0..3] are read; with true, K[18..23] and KE[4..5] are read as well.
     */
    public final static void EncryptBlock(final int[] B0, final int[] B1, final int[] B2, final int[] B3,
                        final TSBCamelliaExpandedKey Key, final boolean LongKey) {
        // D1 is the left (first) 64-bit half and D2 the right half, each stored as {low word, high
        // word}; R receives each F output. Each word is byte-reversed on the way in, so B0 becomes
        // D1's high word and B3 becomes D2's low word.
        int[] D1 = new int[2];
        int[] D2 = new int[2];
        int[] R = new int[2]; 

        // to big-endian word order
        D1[0]=Integer.reverseBytes(B1[0]); D1[1]=Integer.reverseBytes(B0[0]);
        D2[0]=Integer.reverseBytes(B3[0]); D2[1]=Integer.reverseBytes(B2[0]);

        // Input whitening: KW[0] is XORed into the left half and KW[1] into the right half.
        D1[0] ^= (Key.KW[0][0]); D1[1] ^= (Key.KW[0][1]);
        D2[0] ^= (Key.KW[1][0]); D2[1] ^= (Key.KW[1][1]);

        // Each pair of lines is one Feistel round: F of one half, keyed by the next K entry, is
        // XORed into the other half. The halves alternate roles instead of being swapped. For
        // example, round 1 updates D2 with F(D1,K[0]), and round 2 updates D1 with F(D2,K[1]).
        CamelliaF(D1, Key.K[0], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[1], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);
        CamelliaF(D1, Key.K[2], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[3], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);
        CamelliaF(D1, Key.K[4], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[5], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);

        // First FL layer: FL with KE[0] on the left half and FLInv with KE[1] on the right.
        // Passing D1 as both input and output works because both functions copy their input into
        // locals before writing R.
        CamelliaFL(D1, Key.KE[0], D1);
        CamelliaFLInv(D2, Key.KE[1], D2);

        CamelliaF(D1, Key.K[6], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[7], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);
        CamelliaF(D1, Key.K[8], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[9], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);
        CamelliaF(D1, Key.K[10], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[11], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);

        // Second FL layer after twelve rounds, keyed by KE[2] and KE[3].
        CamelliaFL(D1, Key.KE[2], D1);
        CamelliaFLInv(D2, Key.KE[3], D2);

        CamelliaF(D1, Key.K[12], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[13], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);
        CamelliaF(D1, Key.K[14], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[15], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);
        CamelliaF(D1, Key.K[16], R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Key.K[17], R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);

        // Only long-key schedules get a third FL layer (KE[4], KE[5]) and six more rounds
        // (K[18..23]), giving 24 rounds instead of 18.
        if (LongKey) {
            CamelliaFL(D1, Key.KE[4], D1);
            CamelliaFLInv(D2, Key.KE[5], D2);

            CamelliaF(D1, Key.K[18], R);
            D2[0] ^= (R[0]); D2[1] ^= (R[1]);
            CamelliaF(D2, Key.K[19], R);
            D1[0] ^= (R[0]); D1[1] ^= (R[1]);
            CamelliaF(D1, Key.K[20], R);
            D2[0] ^= (R[0]); D2[1] ^= (R[1]);
            CamelliaF(D2, Key.K[21], R);
            D1[0] ^= (R[0]); D1[1] ^= (R[1]);
            CamelliaF(D1, Key.K[22], R);
            D2[0] ^= (R[0]); D2[1] ^= (R[1]);
            CamelliaF(D2, Key.K[23], R);
            D1[0] ^= (R[0]); D1[1] ^= (R[1]);
        }

        // Output whitening crosses the halves: KW[2] goes on D2 and KW[3] on D1. This matches the
        // final swap below, where D2 becomes the first 8 output bytes, B0 gets D2's high word and
        // B1 its low word, each byte-reversed back.
        D2[0] ^= (Key.KW[2][0]); D2[1] ^= (Key.KW[2][1]);
        D1[0] ^= (Key.KW[3][0]); D1[1] ^= (Key.KW[3][1]);

        // back to little-endian byte order
        B0[0]=Integer.reverseBytes(D2[1]); B1[0]=Integer.reverseBytes(D2[0]);
        // D1 fills B2 and B3, which completes the half swap. The caller's arrays now hold the
        // output and the input words are gone.
        B2[0]=Integer.reverseBytes(D1[1]); B3[0]=Integer.reverseBytes(D1[0]);
    }
    
    /**
     * Fills EKey with the encryption schedule and returns true for 16-, 24- or 32-byte keys. Any
     * other length, including null (counted as length 0), returns false before EKey is touched.
     * EKey's KW, K and KE arrays must already exist, with two-int entries up to KW[3], K[23] and
     * KE[5] (K[17] and KE[3] for 16-byte keys), because nothing here allocates them.
     */
    public final static boolean ExpandKeyForEncryption(final byte[] Key, TSBCamelliaExpandedKey EKey) {
        // KL StartKey
        // KR InterVar1
        // KA InterVar2
        // KB InterVar3
        int[] KL = new int[4]; 
        // KL, KR, KA and KB are 128-bit values with word 3 most significant. CamelliaROL rotates
        // them in place, so each later read sees the sum of all earlier rotations.
        int[] KR = new int[4]; 
        int[] KA = new int[4]; 
        int[] KB = new int[4];
        int[] D1 = new int[2];
        int[] D2 = new int[2];
        int[] R = new int[2];
        // Each length read is null-guarded, so a null Key counts as length 0, fails the check
        // below and never reaches the byte reads.
        boolean LongKey = ((Key != null ? Key.length : 0) == 24) || ((Key != null ? Key.length : 0) == 32);

        if (((Key != null ? Key.length : 0) != 16) && !LongKey) {
            return false;
        }

        // input
        KL[0]=(int) ((Key[12+0]&0xFF) << 24) | ((Key[12+1]&0xFF) << 16) | ((Key[12+2]&0xFF) << 8) | ((Key[12+3]&0xFF));
        // KL takes key bytes 0..15 big-endian: Key[0..3] become the top word KL[3], and
        // Key[12..15] the bottom word KL[0] (line above). Each byte is masked first so a negative
        // byte cannot sign-extend. For example, (byte)0x80 masks to 128; unmasked as the lowest
        // byte, it would OR 0xFFFFFF80 into the word.
        KL[1]=(int) ((Key[8+0]&0xFF) << 24) | ((Key[8+1]&0xFF) << 16) | ((Key[8+2]&0xFF) << 8) | ((Key[8+3]&0xFF));
        KL[2]=(int) ((Key[4+0]&0xFF) << 24) | ((Key[4+1]&0xFF) << 16) | ((Key[4+2]&0xFF) << 8) | ((Key[4+3]&0xFF));
        KL[3]=(int) ((Key[0+0]&0xFF) << 24) | ((Key[0+1]&0xFF) << 16) | ((Key[0+2]&0xFF) << 8) | ((Key[0+3]&0xFF));

        // For 16-byte keys KR is zero, so KL^KR below is just KL.
        if ((Key != null ? Key.length : 0) == 16) {
            KR[0]=0; KR[1]=0; KR[2]=0; KR[3]=0;
        } else if ((Key != null ? Key.length : 0) == 24) {
            // For 24-byte keys, bytes 16..23 fill KR's high half, with Key[16..19] as KR[3].
            KR[2]=(int)((Key[20+0]&0xFF) << 24) | ((Key[20+1]&0xFF) << 16) | ((Key[20+2]&0xFF) << 8) | ((Key[20+3]&0xFF));
            KR[3]=(int)((Key[16+0]&0xFF) << 24) | ((Key[16+1]&0xFF) << 16) | ((Key[16+2]&0xFF) << 8) | ((Key[16+3]&0xFF));
            // KR's low half is the bitwise complement of its high half: XOR with 0xFFFFFFFF flips
            // every bit, so 0x0000FFFF becomes 0xFFFF0000.
            KR[0]=(KR[2])^0xFFFFFFFF; KR[1]=(KR[3])^0xFFFFFFFF;
        } else { // key_len=32
            // For 32-byte keys, bytes 16..31 form KR big-endian: Key[16..19] is the top word KR[3]
            // and Key[28..31] the bottom word KR[0].
            KR[0]=(int)((Key[28+0]&0xFF) << 24) | ((Key[28+1]&0xFF) << 16) | ((Key[28+2]&0xFF) << 8) | ((Key[28+3]&0xFF));
            KR[1]=(int)((Key[24+0]&0xFF) << 24) | ((Key[24+1]&0xFF) << 16) | ((Key[24+2]&0xFF) << 8) | ((Key[24+3]&0xFF));
            KR[2]=(int)((Key[20+0]&0xFF) << 24) | ((Key[20+1]&0xFF) << 16) | ((Key[20+2]&0xFF) << 8) | ((Key[20+3]&0xFF));
            KR[3]=(int)((Key[16+0]&0xFF) << 24) | ((Key[16+1]&0xFF) << 16) | ((Key[16+2]&0xFF) << 8) | ((Key[16+3]&0xFF));
        }

        //generating KA
        D1[0]=(KR[2]^KL[2]); D1[1]=(KR[3]^KL[3]);
        // With the line above, this starts KA derivation: D1 holds the high 64 bits of KL^KR and
        // D2 the low 64 bits.
        D2[0]=(KR[0]^KL[0]); D2[1]=(KR[1]^KL[1]);

        // Two Feistel rounds keyed by Sigma1 then Sigma2, in the same alternating pattern as
        // EncryptBlock.
        CamelliaF(D1, Sigma1, R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Sigma2, R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);

        // KL alone, not KR, is XORed back in between the round pairs, and then the Sigma3 and
        // Sigma4 rounds follow.
        D1[0] ^= (KL[2]); D1[1] ^= (KL[3]);
        D2[0] ^= (KL[0]); D2[1] ^= (KL[1]);
        CamelliaF(D1, Sigma3, R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Sigma4, R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);

        // KA is read off without a half swap: D1, updated last, becomes the high half KA[2..3] and
        // D2 the low half KA[0..1].
        KA[0]=(D2[0]); KA[1]=(D2[1]);
        KA[2]=(D1[0]); KA[3]=(D1[1]);

        //generating KB
        D1[0]=(KR[2]^KA[2]); D1[1]=(KR[3]^KA[3]);
        // KB is derived from KA^KR through two rounds keyed by Sigma5 and Sigma6, and is packed
        // the same way as KA.
        D2[0]=(KR[0]^KA[0]); D2[1]=(KR[1]^KA[1]);

        CamelliaF(D1, Sigma5, R);
        D2[0] ^= (R[0]); D2[1] ^= (R[1]);
        CamelliaF(D2, Sigma6, R);
        D1[0] ^= (R[0]); D1[1] ^= (R[1]);

        KB[0]=(D2[0]); KB[1]=(D2[1]);
        KB[2]=(D1[0]); KB[3]=(D1[1]);

        // The schedule depends on key length: 16-byte keys draw only on KL and KA, while longer
        // keys use KL, KR, KA and KB. Each subkey is one 64-bit half of a rotated value, usually
        // the high half ([2],[3]) for the lower-numbered slot.
        if ((Key != null ? Key.length : 0) == 16) {
            // generating subkeys
            EKey.KW[0][0] = (KL[2]); EKey.KW[0][1]= (KL[3]);
            // KW[0] and KW[1] are KL's high and low halves before any rotation (the previous line
            // sets KW[0]). K[0] and K[1] are likewise KA unrotated.
            EKey.KW[1][0] = (KL[0]); EKey.KW[1][1]= (KL[1]);
            EKey.K[0][0] = (KA[2]); EKey.K[0][1] = (KA[3]);
            EKey.K[1][0] = (KA[0]); EKey.K[1][1] = (KA[1]);
            // After this pair, KL and KA are each rotated 15 bits from their starting values;
            // every later rotation adds to that total.
            CamelliaROL(KL, 15);
            CamelliaROL(KA, 15);
            EKey.K[2][0] = (KL[2]); EKey.K[2][1] = (KL[3]);
            EKey.K[3][0] = (KL[0]); EKey.K[3][1] = (KL[1]);
            EKey.K[4][0] = (KA[2]); EKey.K[4][1] = (KA[3]);
            EKey.K[5][0] = (KA[0]); EKey.K[5][1] = (KA[1]);
            // KA reaches 30 bits in total, and its halves become the first FL keys KE[0] and
            // KE[1].
            CamelliaROL(KA, 15);
            EKey.KE[0][0] = (KA[2]); EKey.KE[0][1] = (KA[3]);
            EKey.KE[1][0] = (KA[0]); EKey.KE[1][1] = (KA[1]);
            // KL jumps 30 bits to a 45-bit total for K[6] and K[7].
            CamelliaROL(KL, 30);
            EKey.K[6][0] = (KL[2]); EKey.K[6][1] = (KL[3]);
            EKey.K[7][0] = (KL[0]); EKey.K[7][1] = (KL[1]);
            // KA reaches 45 bits; only its high half is used, for K[8].
            CamelliaROL(KA, 15);
            EKey.K[8][0] = (KA[2]); EKey.K[8][1] = (KA[3]);
            // Both values reach 60 bits. K[9] takes only KL's low half, while KA supplies K[10]
            // and K[11].
            CamelliaROL(KL, 15);
            CamelliaROL(KA, 15);
            EKey.K[9][0] = (KL[0]); EKey.K[9][1] = (KL[1]);
            EKey.K[10][0] = (KA[2]); EKey.K[10][1] = (KA[3]);
            EKey.K[11][0] = (KA[0]); EKey.K[11][1] = (KA[1]);
            // KL at 77 bits supplies the second FL layer keys KE[2] and KE[3].
            CamelliaROL(KL, 17);
            EKey.KE[2][0] = (KL[2]); EKey.KE[2][1] = (KL[3]);
            EKey.KE[3][0] = (KL[0]); EKey.KE[3][1] = (KL[1]);
            // KL reaches 94 bits, and KA jumps 34 bits to 94 as well, giving K[12] through K[15].
            CamelliaROL(KL, 17);
            CamelliaROL(KA, 34);
            EKey.K[12][0] = (KL[2]); EKey.K[12][1] = (KL[3]);
            EKey.K[13][0] = (KL[0]); EKey.K[13][1] = (KL[1]);
            EKey.K[14][0] = (KA[2]); EKey.K[14][1] = (KA[3]);
            EKey.K[15][0] = (KA[0]); EKey.K[15][1] = (KA[1]);
            // Both values reach 111 bits: KL gives the last round keys K[16] and K[17], and KA
            // gives the output whitening keys KW[2] and KW[3].
            CamelliaROL(KL, 17);
            CamelliaROL(KA, 17);
            EKey.K[16][0] = (KL[2]); EKey.K[16][1] = (KL[3]);
            EKey.K[17][0] = (KL[0]); EKey.K[17][1] = (KL[1]);
            EKey.KW[2][0] = (KA[2]); EKey.KW[2][1] = (KA[3]);
            EKey.KW[3][0] = (KA[0]); EKey.KW[3][1] = (KA[1]);
        } else { // key_len=24 or 32
            // generating subkeys
            EKey.KW[0][0] = (KL[2]); EKey.KW[0][1] = (KL[3]);
            // KW[0] and KW[1] again come from unrotated KL (the previous line sets KW[0]); K[0]
            // and K[1] come from unrotated KB.
            EKey.KW[1][0] = (KL[0]); EKey.KW[1][1] = (KL[1]);
            EKey.K[0][0] = (KB[2]); EKey.K[0][1] = (KB[3]);
            EKey.K[1][0] = (KB[0]); EKey.K[1][1] = (KB[1]);
            // KR and KA rotated 15 bits give K[2] through K[5]; later calls add to these totals.
            CamelliaROL(KR, 15);
            CamelliaROL(KA, 15);
            EKey.K[2][0] = (KR[2]); EKey.K[2][1] = (KR[3]);
            EKey.K[3][0] = (KR[0]); EKey.K[3][1] = (KR[1]);
            EKey.K[4][0] = (KA[2]); EKey.K[4][1] = (KA[3]);
            EKey.K[5][0] = (KA[0]); EKey.K[5][1] = (KA[1]);
            // KR at 30 bits supplies KE[0] and KE[1].
            CamelliaROL(KR, 15);
            EKey.KE[0][0] = (KR[2]); EKey.KE[0][1] = (KR[3]);
            EKey.KE[1][0] = (KR[0]); EKey.KE[1][1] = (KR[1]);
            // KB at 30 bits supplies K[6] and K[7].
            CamelliaROL(KB, 30);
            EKey.K[6][0] = (KB[2]); EKey.K[6][1] = (KB[3]);
            EKey.K[7][0] = (KB[0]); EKey.K[7][1] = (KB[1]);
            // KL is rotated for the first time here, 45 bits in one call. CamelliaROL splits this
            // into one whole-word move plus 13 bits.
            CamelliaROL(KL, 45);
            EKey.K[8][0] = (KL[2]); EKey.K[8][1] = (KL[3]);
            EKey.K[9][0] = (KL[0]); EKey.K[9][1] = (KL[1]);
            // KA reaches 45 bits for K[10] and K[11].
            CamelliaROL(KA, 30);
            EKey.K[10][0] = (KA[2]); EKey.K[10][1] = (KA[3]);
            EKey.K[11][0] = (KA[0]); EKey.K[11][1] = (KA[1]);
            // KL reaches 60 bits for KE[2] and KE[3].
            CamelliaROL(KL, 15);
            EKey.KE[2][0] = (KL[2]); EKey.KE[2][1] = (KL[3]);
            EKey.KE[3][0] = (KL[0]); EKey.KE[3][1] = (KL[1]);
            // KR and KB both reach 60 bits, giving K[12] through K[15].
            CamelliaROL(KR, 30);
            CamelliaROL(KB, 30);
            EKey.K[12][0] = (KR[2]); EKey.K[12][1] = (KR[3]);
            EKey.K[13][0] = (KR[0]); EKey.K[13][1] = (KR[1]);
            EKey.K[14][0] = (KB[2]); EKey.K[14][1] = (KB[3]);
            EKey.K[15][0] = (KB[0]); EKey.K[15][1] = (KB[1]);
            // KL reaches 77 bits for K[16] and K[17].
            CamelliaROL(KL, 17);
            EKey.K[16][0] = (KL[2]); EKey.K[16][1] = (KL[3]);
            EKey.K[17][0] = (KL[0]); EKey.K[17][1] = (KL[1]);
            // KA moves 32 bits to 77, a pure word shift that takes the zero-remainder path in
            // CamelliaROL. It feeds the third FL layer, KE[4] and KE[5], which EncryptBlock reads
            // only when LongKey is true.
            CamelliaROL(KA, 32);
            EKey.KE[4][0] = (KA[2]); EKey.KE[4][1] = (KA[3]);
            EKey.KE[5][0] = (KA[0]); EKey.KE[5][1] = (KA[1]);
            // KR and KA both reach 94 bits, giving K[18] through K[21].
            CamelliaROL(KR, 34);
            CamelliaROL(KA, 17);
            EKey.K[18][0] = (KR[2]); EKey.K[18][1] = (KR[3]);
            EKey.K[19][0] = (KR[0]); EKey.K[19][1] = (KR[1]);
            EKey.K[20][0] = (KA[2]); EKey.K[20][1] = (KA[3]);
            EKey.K[21][0] = (KA[0]); EKey.K[21][1] = (KA[1]);
            // KL reaches 111 bits for K[22] and K[23].
            CamelliaROL(KL, 34);
            EKey.K[22][0] = (KL[2]); EKey.K[22][1] = (KL[3]);
            EKey.K[23][0] = (KL[0]); EKey.K[23][1] = (KL[1]);
            // KB rotated 51 more bits reaches 111 and gives the output whitening keys KW[2] and
            // KW[3].
            CamelliaROL(KB, 51);
            EKey.KW[2][0] = (KB[2]); EKey.KW[2][1] = (KB[3]);
            EKey.KW[3][0] = (KB[0]); EKey.KW[3][1] = (KB[1]);
        }

        return true;
    }

    /**
     * Builds the encryption schedule, then mirrors it in place so that EncryptBlock run with the
     * result undoes encryption under the same key. If the key length is rejected it returns false
     * and skips the swaps.
     */
    public final static boolean ExpandKeyForDecryption(final byte[] Key, TSBCamelliaExpandedKey EKey) {
        //update the expansion key for decryption
        boolean result = ExpandKeyForEncryption(Key, EKey);
        if (result) {
            // A 16-byte schedule has K[0..17] and KE[0..3], so each K[i] is exchanged with
            // K[17-i]; for example K[5] pairs with K[12]. The two whitening pairs trade places as
            // well.
            if ((Key != null ? Key.length : 0) == 16) {
                CamelliaSWAP(EKey.KW[0], EKey.KW[2]);
                CamelliaSWAP(EKey.KW[1], EKey.KW[3]);
                CamelliaSWAP(EKey.K[0], EKey.K[17]);
                CamelliaSWAP(EKey.K[1], EKey.K[16]);
                CamelliaSWAP(EKey.K[2], EKey.K[15]);
                CamelliaSWAP(EKey.K[3], EKey.K[14]);
                CamelliaSWAP(EKey.K[4], EKey.K[13]);
                CamelliaSWAP(EKey.K[5], EKey.K[12]);
                CamelliaSWAP(EKey.K[6], EKey.K[11]);
                CamelliaSWAP(EKey.K[7], EKey.K[10]);
                CamelliaSWAP(EKey.K[8], EKey.K[9]);
                // The FL keys mirror too: KE[0] trades with KE[3] and KE[1] with KE[2], so each FL
                // layer in decryption undoes the matching layer of encryption.
                CamelliaSWAP(EKey.KE[0], EKey.KE[3]);
                CamelliaSWAP(EKey.KE[1], EKey.KE[2]);
            } else {
                // A long schedule mirrors over 24 round keys (K[i] with K[23-i]) and six FL keys
                // (KE[i] with KE[5-i]), after the same whitening swaps.
                CamelliaSWAP(EKey.KW[0], EKey.KW[2]);
                CamelliaSWAP(EKey.KW[1], EKey.KW[3]);
                CamelliaSWAP(EKey.K[0], EKey.K[23]);
                CamelliaSWAP(EKey.K[1], EKey.K[22]);
                CamelliaSWAP(EKey.K[2], EKey.K[21]);
                CamelliaSWAP(EKey.K[3], EKey.K[20]);
                CamelliaSWAP(EKey.K[4], EKey.K[19]);
                CamelliaSWAP(EKey.K[5], EKey.K[18]);
                CamelliaSWAP(EKey.K[6], EKey.K[17]);
                CamelliaSWAP(EKey.K[7], EKey.K[16]);
                CamelliaSWAP(EKey.K[8], EKey.K[15]);
                CamelliaSWAP(EKey.K[9], EKey.K[14]);
                CamelliaSWAP(EKey.K[10], EKey.K[13]);
                CamelliaSWAP(EKey.K[11], EKey.K[12]);
                CamelliaSWAP(EKey.KE[0], EKey.KE[5]);
                CamelliaSWAP(EKey.KE[1], EKey.KE[4]);
                CamelliaSWAP(EKey.KE[2], EKey.KE[3]);
            }
        }
        return result;
    }

    /**
     * Round function. It XORs the 64-bit input I1 with the 64-bit key passed as KE (callers pass K
     * entries or Sigma constants), sends each of the 8 bytes through one S-box, mixes the results
     * with XOR, and writes 64 bits to R. I1 and KE are left unchanged.
     */
    static final void CamelliaF(final int[] I1, final int[] KE, int[] R) {
        // X1 is the key-mixed high word (index 1) and X0 the low word.
        int X0 = (I1[0] ^ KE[0]), X1 = (I1[1] ^ KE[1]);

        // The high word's bytes, from the top down, go through SBOX1..SBOX4. Each lookup is masked
        // because a stored (byte)0x82 reads back as -126; the masked value 130 keeps every T in
        // 0..255.
        short T0= (short)(SBOX1[((X1 >>> 24) & 0xFF) ]&0xFF);
        short T1= (short)(SBOX2[((X1 >>> 16) & 0xFF) ]&0xFF);
        short T2= (short)(SBOX3[((X1 >>> 8) & 0xFF) ]&0xFF);
        short T3= (short)(SBOX4[(X1) & 0xFF]&0xFF);
        // The low word's bytes use the tables in the rotated order SBOX2, SBOX3, SBOX4, SBOX1, so
        // each table serves two byte positions.
        short T4= (short)(SBOX2[(X0 >>> 24) & 0xFF]&0xFF);
        short T5= (short)(SBOX3[(X0 >>> 16) & 0xFF]&0xFF);
        short T6= (short)(SBOX4[(X0 >>> 8) & 0xFF]&0xFF);
        short T7= (short)(SBOX1[(X0) & 0xFF]&0xFF);

        // Byte-wise XOR mixing: Y0..Y3 each combine six of the substituted bytes, and Y4..Y7 five
        // each. Because every T is in 0..255, every Y is too, so the shorts never go negative.
        short Y0 = (short)(T7^T6^T5^T3^T0^T2);
        short Y1 = (short)(T7^T6^T4^T3^T0^T1);
        short Y2 = (short)(T7^T5^T4^T2^T0^T1);
        short Y3 = (short)(T6^T5^T4^T3^T1^T2);
        short Y4 = (short)(T7^T6^T5^T0^T1);
        short Y5 = (short)(T7^T6^T4^T1^T2);
        short Y6 = (short)(T7^T5^T4^T2^T3);
        short Y7 = (short)(T6^T5^T4^T0^T3);

        // Y4..Y7 form the low word R[0] and Y0..Y3 the high word R[1], with Y4 or Y0 as the top
        // byte and Y7 or Y3 as the bottom byte. The shorts widen to int before shifting, so Y4<<24
        // may set bit 31.
        R[0]=((Y4<<24) | (Y5<<16) | (Y7 | (Y6<<8)));
        R[1]=((Y0<<24) | (Y1<<16) | (Y3 | (Y2<<8)));
    }

    /**
     * FL layer on one 64-bit half. Split the half into high x1 and low x2, and the key into high
     * y1 and low y2. It XORs the low word with (x1 AND y1) rotated left one bit, then XORs the
     * high word with (new x2 OR y2). I1 and KE are read into locals first, so R may be the same
     * array as I1.
     */
    static final void CamelliaFL(final int[] I1, final int[] KE, int[] R) {
        int x1 = I1[1], x2 = I1[0];

        int y1 = KE[1];
        int y2 = KE[0];

        // One-bit left rotate: << 1 drops bit 31 and >>> 31 brings it back as bit 0, so 0x80000001
        // becomes 0x00000003. The unsigned shift matters because >> would fill with ones.
        x2 ^= (((x1 & y1) << 1) | ((x1 & y1) >>> 31));

        // This step uses the already-updated x2, so it must come after the previous step.
        x1 ^= (x2 | y2);

        R[0] = x2; R[1] = x1;
    }

    /**
     * Inverse of CamelliaFL for the same key, whose high word here is x1 and low word x2. It runs
     * FL's two steps in reverse order, so CamelliaFLInv applied to CamelliaFL(v,k) with key k
     * gives v back. Input is read into locals before R is written, so I1 and R may be the same
     * array.
     */
    static final void CamelliaFLInv(final int[] I1, final int[] KE, int[] R) {
        int y1 = I1[1], y2 = I1[0];

        int x1 = KE[1];
        int x2 = KE[0];

        // First undoes FL's high-word step, using the low word as it stands.
        y1 ^= (y2 | x2);

        // Then undoes the low-word step with the restored high word, using the same one-bit rotate
        // as CamelliaFL.
        y2 ^= (((y1 & x1) << 1) | ((y1 & x1) >>> 31));

        R[0] = y2; R[1] = y1;
    }

    //rotate the 128-bit value left by 'BITS' bits
    static final void CamelliaROL(int[] I1, int BITS) {
        // Rotates the 128-bit value in I1 (word 3 most significant) left by BITS. Results go into
        // Res first because each output word reads two input words, so writing straight into I1
        // would corrupt later reads.
        int[] Res = new int[4];
        int Ints;
        // A negative count becomes the equivalent left rotation; for example, -15 becomes 113.
        while (BITS < 0) {
            BITS = BITS + 128;
        }
        BITS = BITS % 128; // rotations are modulo 128
        // The count is split into whole-word moves and a 0..31 bit remainder: 45 gives Ints=1 and
        // BITS=13, while 32 gives Ints=1 and BITS=0.
        Ints = BITS >>> 5;
        BITS = BITS & 31;

        int lIdx=-1;
        // A zero remainder needs its own loop because Java masks int shift counts to five bits.
        // Without it, >>> (32-0) would shift by 0 and OR in a whole unshifted word.
        if (BITS != 0) {
            do {
                lIdx++;
                // Output word i takes the input word Ints places below it, shifted up by BITS, and
                // fills the gap with the top BITS bits of the word below that. The & 3 wraps
                // indices so bits leaving word 3 re-enter word 0. For Ints=0 and BITS=15, Res[0] =
                // (I1[3] >>> 17) | (I1[0] << 15).
                Res[lIdx]=((I1[(lIdx+3-Ints) & 3] >>> (32-BITS)) | (I1[(lIdx+4-Ints) & 3] << BITS));
            } while (lIdx != 3);
        } else {
            do {
                lIdx++;

                // Pure word move: with Ints=1, Res[0]=I1[3], Res[1]=I1[0], and so on.
                Res[lIdx]=(I1[(lIdx+4-Ints) & 3]);
            } while (lIdx != 3);
        }

        // Callers depend on I1 holding the rotated value after this call, because
        // ExpandKeyForEncryption reads KL, KR, KA and KB straight after each rotation.
        system.fpc_copy_shallow_array(Res,I1,-1,-1);
    }

    //swaps two 64-bit subkeys
    static final void CamelliaSWAP(int[] I1, int[] I2) {
        // Exchanges the contents of two two-int subkeys through Tmp rather than swapping
        // references. That way the change shows through the EKey arrays the caller passed in,
        // which a swap of the local parameters would not do.
        int[] Tmp = new int[2];

        system.fpc_copy_shallow_array(I1,Tmp,-1,-1);
        system.fpc_copy_shallow_array(I2,I1,-1,-1);
        system.fpc_copy_shallow_array(Tmp,I2,-1,-1);
    }
}
