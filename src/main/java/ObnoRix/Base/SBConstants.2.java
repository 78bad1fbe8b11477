package ObnoRix.Base;

// This file is an excerpt of the SBConstants class. It declares a group of constants
// for algorithm identifiers, elliptic curve and GOST parameter identifiers, and
// time-related values, along with a few static fields for tick counts and character tables.
final public class SBConstants {


    public  static final short SB_ALGORITHM_DGST_SHA224				          = (short)0x7107;
    public  static final short SB_ALGORITHM_DGST_MD4				              = (short)0x7108;
    public  static final short SB_ALGORITHM_DGST_RIPEMD160			          = (short)0x7109;
    public  static final short SB_ALGORITHM_DGST_CRC32				            = (short)0x710A;
    public  static final short SB_ALGORITHM_DGST_SSL3				              = (short)0x710B;
    public  static final short SB_ALGORITHM_DGST_GOST_R3411_1994          = (short)0x710C;
    public  static final short SB_ALGORITHM_DGST_WHIRLPOOL		            = (short)0x710D;

    //PBE base
    public  static final short SB_ALGORITHM_PBE_BASE                      = (short)0x7200; 
    
    /**
     * PBE ids are grouped by the second hex digit: 0x720x, 0x722x, 0x724x, 0x725x and 0x726x. A
     * new id should go in the gap of its own group.
     */
    public  static final short SB_ALGORITHM_PBE_SHA1_RC4_128              = (short)0x7201;  
    public  static final short SB_ALGORITHM_PBE_SHA1_RC4_40               = (short)0x7202;
    public  static final short SB_ALGORITHM_PBE_SHA1_3DES                 = (short)0x7203;
    public  static final short SB_ALGORITHM_PBE_SHA1_RC2_128              = (short)0x7204;
    public  static final short SB_ALGORITHM_PBE_SHA1_RC2_40               = (short)0x7205;
    
    public  static final short SB_ALGORITHM_P5_PBE_MD2_DES                 = (short)0x7221;
    public  static final short SB_ALGORITHM_P5_PBE_MD2_RC2                 = (short)0x7222;
    public  static final short SB_ALGORITHM_P5_PBE_MD5_DES                 = (short)0x7223;
    public  static final short SB_ALGORITHM_P5_PBE_MD5_RC2                 = (short)0x7224;
    public  static final short SB_ALGORITHM_P5_PBE_SHA1_DES                = (short)0x7225;
    public  static final short SB_ALGORITHM_P5_PBE_SHA1_RC2                = (short)0x7226;
    
    public  static final short SB_ALGORITHM_P5_PBES1                      = (short)0x7241;
    public  static final short SB_ALGORITHM_P5_PBES2                      = (short)0x7242;
    
    public  static final short SB_ALGORITHM_P5_PBKDF1                     = (short)0x7251;
    public  static final short SB_ALGORITHM_P5_PBKDF2                     = (short)0x7252;
    
    public  static final short SB_ALGORITHM_P5_PBMAC1                     = (short)0x7261;

    public  static final short SB_ALGORITHM_MAC_BASE                      = (short)0x7300;
    public  static final short SB_ALGORITHM_MAC_HMACSHA1                  = (short)0x7301;
    public  static final short SB_ALGORITHM_MAC_HMACSHA224                = (short)0x7302;
    public  static final short SB_ALGORITHM_MAC_HMACSHA256                = (short)0x7303;
    public  static final short SB_ALGORITHM_MAC_HMACSHA384                = (short)0x7304;
    public  static final short SB_ALGORITHM_MAC_HMACSHA512                = (short)0x7305;
    public  static final short SB_ALGORITHM_MAC_HMACMD5                   = (short)0x7306;
    public  static final short SB_ALGORITHM_MAC_HMACRIPEMD                = (short)0x7307;
    public  static final short SB_ALGORITHM_HMAC            			        = (short)0x7308;
    /**
     * UMAC ids start at 0x7310, leaving 0x7309..0x730F unused after HMAC.
     */
    public  static final short SB_ALGORITHM_UMAC32                        = (short)0x7310;
    public  static final short SB_ALGORITHM_UMAC64                        = (short)0x7311;
    public  static final short SB_ALGORITHM_UMAC96                        = (short)0x7312;
    public  static final short SB_ALGORITHM_UMAC128                       = (short)0x7313;
    public  static final short SB_ALGORITHM_MAC_GOST_28147_1989           = (short)0x7314;
    public  static final short SB_ALGORITHM_HMAC_GOST_R3411_1994          = (short)0x7315;

    /**
     * 0x7FFF is Short.MAX_VALUE. It sits above every algorithm block (0x71xx digests, 0x72xx PBE,
     * 0x73xx MAC).
     */
    public  static final short SB_ALGORITHM_UNKNOWN          		          = (short)0x7FFF;


    
    /**
     * 24576 is 0x6000, the same number as SB_EC_FLD_TYPE_BASE and SB_EC_FLD_TYPE_UNKNOWN. A bare
     * short value therefore does not tell which group it came from.
     */
    public  static final short ALG_CLASS_DATA_ENCRYPT = 24576;

    public  static final short ALG_TYPE_BLOCK         = 1536;

    public  static final short ALG_TYPE_STREAM        = 2048;

    public  static final short ALG_SID_DES            = 1;

    public  static final short ALG_SID_3DES           = 3;

    public  static final short ALG_SID_RC2            = 2;

    public  static final short ALG_SID_RC4            = 1;

    /**
     * The ORed parts give CALG_DES = 0x6000 | 0x600 | 1 = 0x6601 (26113), CALG_3DES = 0x6603 and
     * CALG_RC2 = 0x6602. Java only accepts the narrowing to short because the result is a constant
     * that fits, so a component that pushes the sum past 32767 stops this from compiling.
     */
    public  static final short CALG_DES               = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_DES);

    public  static final short  CALG_3DES             = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_3DES);

    public  static final short CALG_RC2                = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_RC2);

    /**
     * The stream type bit gives 0x6000 | 0x800 | 1 = 0x6801 (26625). That differs from CALG_DES
     * only in the type bits, because both use sub-id 1.
     */
    public  static final short CALG_RC4                = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_STREAM | ALG_SID_RC4);
    

    public  static final short SB_EC_FLD_TYPE_BASE  = 24576; //$6000

    /**
     * UNKNOWN has the same value as the base, so a check that compares against either name matches
     * both.
     */
    public  static final short SB_EC_FLD_TYPE_UNKNOWN = 24576; //  $6000

    public  static final short SB_EC_FLD_TYPE_FP   = 24577; // $6001

    public  static final short SB_EC_FLD_TYPE_F2MP = 24578; // $6002

    public  static final short SB_EC_FLD_TYPE_F2MN = 24579; // $6003
    
    
    public  static final short SB_EC_FLD_BASE     = 24832; // $6100

    /**
     * FIRST, BASE and CUSTOM are one value, 0x6100. A FIRST..LAST range check therefore accepts
     * the custom field as well as the named ones.
     */
    public  static final short  SB_EC_FLD_FIRST    = SB_EC_FLD_BASE;

      /*
      Custom user-defined elliptic curve fields
      */

    public  static final short  SB_EC_FLD_CUSTOM = SB_EC_FLD_BASE;

    public  static final short SB_EC_FLD_NIST_P192S = 24833; // $6101

    public  static final short SB_EC_FLD_NIST_P224S = 24834; // $6102

    public  static final short SB_EC_FLD_NIST_P256S = 24835; // $6103

    public  static final short SB_EC_FLD_NIST_P384 	= 24836; // $6104

    public  static final short SB_EC_FLD_NIST_P521 	= 24837; // $6105

    public  static final short SB_EC_FLD_NIST_B163 	= 24838; // $6106

    public  static final short SB_EC_FLD_NIST_B233 	= 24839; // $6107

    public  static final short SB_EC_FLD_NIST_B283 	= 24840; // $6108

    public  static final short SB_EC_FLD_NIST_B409 	= 24841; // $6109

    public  static final short SB_EC_FLD_NIST_B571 	= 24842; // $610A

    /**
     * LAST must move to the new highest entry when a field is added. Otherwise range checks from
     * FIRST to LAST will miss it.
     */
    public  static final short SB_EC_FLD_LAST = SB_EC_FLD_NIST_B571;
      

    /**
     * The two wrap modes are told apart only by these byte values, 0 and 1.
     */
    public  static final byte SB_ECDSA_WRAP_SHIFT   = 0;
    public  static final byte SB_ECDSA_WRAP_MOD_N   = 1;

    public  static final short SB_EC_BASE          = 25088;

    /**
     * FIRST equals BASE and CUSTOM, 0x6200, so the FIRST..LAST span 0x6200..0x6240 includes the
     * custom curve.
     */
    public  static final short  SB_EC_FIRST         = SB_EC_BASE;

      /*
      Custom user-defined elliptic curves
      */

    public  static final short SB_EC_CUSTOM        = SB_EC_BASE; //$6200

    public  static final short SB_EC_SECP112R1     = 25089; //$6201
    public  static final short SB_EC_SECP112R2     = 25090; //$6202
    public  static final short SB_EC_SECP128R1     = 25091; //$6203
    public  static final short SB_EC_SECP128R2     = 25092; //$6204
    public  static final short SB_EC_SECP160K1     = 25093; //$6205
    public  static final short SB_EC_SECP160R1     = 25094; //$6206
    public  static final short SB_EC_SECP160R2     = 25095; //$6207
    public  static final short SB_EC_SECP192K1     = 25096; //$6208
    public  static final short SB_EC_SECP192R1     = 25097; //$6209
    public  static final short SB_EC_SECP224K1     = 25098; //$620A
    public  static final short SB_EC_SECP224R1     = 25099; //$620B
    public  static final short SB_EC_SECP256K1     = 25100; //$620C
    public  static final short SB_EC_SECP256R1     = 25101; //$620D
    public  static final short SB_EC_SECP384R1     = 25102; //$620E
    public  static final short SB_EC_SECP521R1     = 25103; //$620F
    public  static final short SB_EC_SECT113R1     = 25104; //$6210
    public  static final short SB_EC_SECT113R2     = 25105; //$6211
    public  static final short SB_EC_SECT131R1     = 25106; //$6212
    public  static final short SB_EC_SECT131R2     = 25107; //$6213
    public  static final short SB_EC_SECT163K1     = 25108; //$6214
    public  static final short SB_EC_SECT163R1     = 25109; //$6215
    public  static final short SB_EC_SECT163R2     = 25110; //$6216
    public  static final short SB_EC_SECT193R1     = 25111; //$6217
    public  static final short SB_EC_SECT193R2     = 25112; //$6218
    public  static final short SB_EC_SECT233K1     = 25113; //$6219
    public  static final short SB_EC_SECT233R1     = 25114; //$621A
    public  static final short SB_EC_SECT239K1     = 25115; //$621B
    public  static final short SB_EC_SECT283K1     = 25116; //$621C
    public  static final short SB_EC_SECT283R1     = 25117; //$621D
    public  static final short SB_EC_SECT409K1     = 25118; //$621E
    public  static final short SB_EC_SECT409R1     = 25119; //$621F
    public  static final short SB_EC_SECT571K1     = 25120; //$6220
    public  static final short SB_EC_SECT571R1     = 25121; //$6221

    /**
     * PRIME192V1 and PRIME256V1 reuse SECP192R1 and SECP256R1 instead of taking new numbers. A
     * switch cannot list both names of a pair, because Java rejects duplicate case labels.
     */
    public  static final short SB_EC_PRIME192V1    = SB_EC_SECP192R1; //$6209
    public  static final short SB_EC_PRIME192V2    = 25122; //$6222
    public  static final short SB_EC_PRIME192V3    = 25123; //$6223
    public  static final short SB_EC_PRIME239V1    = 25124; //$6224
    public  static final short SB_EC_PRIME239V2    = 25125; //$6225
    public  static final short SB_EC_PRIME239V3    = 25126; //$6226
    public  static final short SB_EC_PRIME256V1    = SB_EC_SECP256R1; //$620D

    public  static final short SB_EC_C2PNB163V1    = 25127; //$6227
    public  static final short SB_EC_C2PNB163V2    = 25128; //$6228
    public  static final short SB_EC_C2PNB163V3    = 25129; //$6229
    public  static final short SB_EC_C2PNB176W1    = 25130; //$622A
    public  static final short SB_EC_C2TNB191V1    = 25131; //$622B
    public  static final short SB_EC_C2TNB191V2    = 25132; //$622C
    public  static final short SB_EC_C2TNB191V3    = 25133; //$622D
    public  static final short SB_EC_C2ONB191V4    = 25134; //$622E
    public  static final short SB_EC_C2ONB191V5    = 25135; //$622F
    public  static final short SB_EC_C2PNB208W1    = 25136; //$6230
    public  static final short SB_EC_C2TNB239V1    = 25137; //$6231
    public  static final short SB_EC_C2TNB239V2    = 25138; //$6232
    public  static final short SB_EC_C2TNB239V3    = 25139; //$6233
    public  static final short SB_EC_C2ONB239V4    = 25140; //$6234
    public  static final short SB_EC_C2ONB239V5    = 25141; //$6235
    public  static final short SB_EC_C2PNB272W1    = 25142; //$6236
    public  static final short SB_EC_C2PNB304W1    = 25143; //$6237
    public  static final short SB_EC_C2TNB359V1    = 25144; //$6238
    public  static final short SB_EC_C2PNB368W1    = 25145; //$6239
    public  static final short SB_EC_C2TNB431R1    = 25146; //$623A



  // NIST prime curves

    public  static final short SB_EC_NIST_P192     = SB_EC_SECP192R1;
    /**
     * Each NIST name is an alias of a SEC curve value. The same duplicate-label rule for switch
     * statements applies to every NIST alias.
     */
    public  static final short SB_EC_NIST_P224     = SB_EC_SECP224R1;
    public  static final short SB_EC_NIST_P256     = SB_EC_SECP256R1;
    public  static final short SB_EC_NIST_P384     = SB_EC_SECP384R1;
    public  static final short SB_EC_NIST_P521     = SB_EC_SECP521R1;

  // NIST binary curves (pseudo randomly generated)

    public  static final short SB_EC_NIST_B163     = SB_EC_SECT163R2;
    public  static final short SB_EC_NIST_B233     = SB_EC_SECT233R1;
    public  static final short SB_EC_NIST_B283     = SB_EC_SECT283R1;
    public  static final short SB_EC_NIST_B409     = SB_EC_SECT409R1;
    public  static final short SB_EC_NIST_B571     = SB_EC_SECT571R1;

  // NIST binary curves (Koblitz)

    public  static final short SB_EC_NIST_K163     = SB_EC_SECT163K1;
    public  static final short SB_EC_NIST_K233     = SB_EC_SECT233K1;
    public  static final short SB_EC_NIST_K283     = SB_EC_SECT283K1;
    public  static final short SB_EC_NIST_K409     = SB_EC_SECT409K1;
    public  static final short SB_EC_NIST_K571     = SB_EC_SECT571K1;

  // GOST R 34.10-2001 CryptoPro curve parameter sets

    public  static final short SB_EC_GOST_CP_TEST   = 25147; //$623B
    public  static final short SB_EC_GOST_CP_A      = 25148; //$623C
    public  static final short SB_EC_GOST_CP_B      = 25149; //$623D
    public  static final short SB_EC_GOST_CP_C      = 25150; //$623E
    public  static final short SB_EC_GOST_CP_XCHA   = 25151; //$623F
    public  static final short SB_EC_GOST_CP_XCHB   = 25152; //$6240

    /**
     * LAST must move to the new highest entry whenever a curve is appended after the GOST sets.
     */
    public  static final short SB_EC_LAST          = SB_EC_GOST_CP_XCHB;


    public  static final short SB_GOST_PARAM_BASE                      = 25344; //$6300

    /**
     * NONE equals the base, 0x6300. The parameter sets follow at base plus an offset, up to base +
     * 19 = 0x6313.
     */
    public  static final short SB_GOST_PARAM_NONE                      = SB_GOST_PARAM_BASE;

    public  static final short SB_GOST_PARAM_CUSTOM                    = (SB_GOST_PARAM_BASE + 1);

  // GOST 28147-1989 CryptoPro parameter sets

    public  static final short SB_GOST_28147_1989_PARAM_CP_TEST        = (SB_GOST_PARAM_BASE + 2);
    public  static final short SB_GOST_28147_1989_PARAM_CP_A           = (SB_GOST_PARAM_BASE + 3);
    public  static final short SB_GOST_28147_1989_PARAM_CP_B           = (SB_GOST_PARAM_BASE + 4);
    public  static final short SB_GOST_28147_1989_PARAM_CP_C           = (SB_GOST_PARAM_BASE + 5);
    public  static final short SB_GOST_28147_1989_PARAM_CP_D           = (SB_GOST_PARAM_BASE + 6);
    public  static final short SB_GOST_28147_1989_PARAM_CP_OSCAR_11    = (SB_GOST_PARAM_BASE + 7);
    public  static final short SB_GOST_28147_1989_PARAM_CP_OSCAR_10    = (SB_GOST_PARAM_BASE + 8);
    public  static final short SB_GOST_28147_1989_PARAM_CP_RIC_1       = (SB_GOST_PARAM_BASE + 9);

  // GOST R 34.11-1994 CryptoPro parameter sets

    public  static final short SB_GOST_R3411_1994_PARAM_CP_TEST        = (SB_GOST_PARAM_BASE + 10);
    public  static final short SB_GOST_R3411_1994_PARAM_CP             = (SB_GOST_PARAM_BASE + 11);

  // GOST R 34.10-1994 CryptoPro parameter sets

    public  static final short SB_GOST_R3410_1994_PARAM_CP_TEST        = (SB_GOST_PARAM_BASE + 12);
    public  static final short SB_GOST_R3410_1994_PARAM_CP_A           = (SB_GOST_PARAM_BASE + 13);
    public  static final short SB_GOST_R3410_1994_PARAM_CP_B           = (SB_GOST_PARAM_BASE + 14);
    public  static final short SB_GOST_R3410_1994_PARAM_CP_C           = (SB_GOST_PARAM_BASE + 15);
    public  static final short SB_GOST_R3410_1994_PARAM_CP_D           = (SB_GOST_PARAM_BASE + 16);
    public  static final short SB_GOST_R3410_1994_PARAM_CP_XCHA        = (SB_GOST_PARAM_BASE + 17);
    public  static final short SB_GOST_R3410_1994_PARAM_CP_XCHB        = (SB_GOST_PARAM_BASE + 18);
    public  static final short SB_GOST_R3410_1994_PARAM_CP_XCHC        = (SB_GOST_PARAM_BASE + 19);

    // hex digits [0-9] and [a-f] / [A-F]
    public  static final String LowerAlphabet = "0123456789abcdef";

    /**
     * Index n (0..15) holds the digit for n; for example, index 11 gives 'B' here and 'b' in
     * LowerAlphabet.
     */
    public  static final String UpperAlphabet = "0123456789ABCDEF";
	          
    /**
     * These tick fields are not final, so they hold 0 until some code assigns them. A long
     * division by one of them while it is still 0 throws ArithmeticException.
     */
    public  static long TicksPerSec;

    public  static long TicksPerMS;

    /**
     * The byte type holds these values because 24 and 60 are both below 128.
     */
    public  static final byte HoursPerDay = 24;

    public  static final byte MinsPerHour = 60;

    public  static final byte SecsPerMin = 60;

    public  static final short MSecsPerSec = 1000;

    /**
     * The byte operands are widened to int: 24 * 60 = 1440, which fits in a short.
     */
    public  static final short MinsPerDay = HoursPerDay * MinsPerHour;

    /**
     * 1440 * 60 = 86400, which needs an int.
     */
    public  static final int SecsPerDay = MinsPerDay * SecsPerMin;

    /**
     * 86400 * 1000 = 86,400,000, still well inside int range.
     */
    public  static final int MSecsPerDay = SecsPerDay * MSecsPerSec;

    public  static long TicksPerDay;

    public  static long TicksPerHour;

    public  static long TicksPerMinute;

    /**
     * This array is not final and stays null until some code assigns it.
     */
    public static int[] offsetsFromUTF8;

    /*
    * Lead byte marks for UTF-8 encoded sequences
    */
    public static byte[] firstByteMark;

}
