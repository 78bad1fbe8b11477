// Stands in for a missing part of the bundled library: SBGOSTCommon, the GOST parameter sets; they are not part of this build, and the first use of this class says so.
package ObnoRix.Base;

/**
 * Every field's initializer calls NotAvailable, which throws, so the first use of any field or
 * method starts class initialization, and that fails with an ExceptionInInitializerError wrapping
 * the UnsupportedOperationException. Any later use then gets NoClassDefFoundError, so no parameter
 * set value is ever held.
 */
public class SBGOSTCommon {
	static String NotAvailable() {
		throw new UnsupportedOperationException("The GOST parameter sets are not available");
	}

	public static final String SB_GOST28147_89_TestParamSet = NotAvailable();
	public static final String SB_GOST28147_89_CryptoPro_A_ParamSet = NotAvailable();
	public static final String SB_GOST28147_89_CryptoPro_B_ParamSet = NotAvailable();
	public static final String SB_GOST28147_89_CryptoPro_C_ParamSet = NotAvailable();
	public static final String SB_GOST28147_89_CryptoPro_D_ParamSet = NotAvailable();
	public static final String SB_GOSTR3411_94_TestParamSet = NotAvailable();
	public static final String SB_GOSTR3411_94_CryptoProParamSet = NotAvailable();
	public static final String SB_GOSTR3410_94_TestParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_TestParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_TestParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_TestParamSet_T = NotAvailable().length();
	public static final String SB_GOSTR3410_94_CryptoPro_A_ParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_A_ParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_A_ParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_CryptoPro_A_ParamSet_T = NotAvailable().length();
	public static final String SB_GOSTR3410_94_CryptoPro_B_ParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_B_ParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_B_ParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_CryptoPro_B_ParamSet_T = NotAvailable().length();
	public static final String SB_GOSTR3410_94_CryptoPro_C_ParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_C_ParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_C_ParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_CryptoPro_C_ParamSet_T = NotAvailable().length();
	public static final String SB_GOSTR3410_94_CryptoPro_D_ParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_D_ParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_D_ParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_CryptoPro_D_ParamSet_T = NotAvailable().length();
	public static final String SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_CryptoPro_XchA_ParamSet_T = NotAvailable().length();
	public static final String SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_CryptoPro_XchB_ParamSet_T = NotAvailable().length();
	public static final String SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_P = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_Q = NotAvailable();
	public static final String SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_A = NotAvailable();
	public static final int SB_GOSTR3410_94_CryptoPro_XchC_ParamSet_T = NotAvailable().length();
	public static final byte[] SB_GOST_CRYPTOPRO_KEYMESH_C = NotAvailable().getBytes();
}
