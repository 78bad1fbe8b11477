/*
 * Adapts the TElGOST block cipher to the built-in symmetric crypto framework. Constructors and the
 * Create factories check the algorithm ID or OID. SetKeyMaterial checks the key and IV lengths,
 * and the ExpandKey hooks build or reset the cipher from the stored key material. EncryptBlock8
 * and DecryptBlock8 pass each 64-bit block, held as two 32-bit words, to the cipher. When meshing
 * is on and the mode's ordinal is 4, they first rekey through DoKeyMeshing every 128 blocks.
 * SetParamSet and SetSBoxes load new substitution tables into the existing cipher object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInGOST28147SymmetricCrypto extends TElBuiltInSymmetricCrypto {

	/**
	 * Cipher engine: created in each constructor with arguments, reset or recreated by
	 * InitializeCipher, and released in Destroy.
	 */
	protected TElGOST fGOST;

	/**
	 * Count of blocks handled since the last key setup or meshing; it is checked against 128
	 * before each block while meshing is on.
	 */
	protected int/*LongWord*/ FProcessedBlocks;

	/**
	 * False unless SetUseKeyMeshing turns it on; the constructors with arguments set it false
	 * explicitly.
	 */
	protected boolean FUseKeyMeshing;

	/**
	 * Accepts an IV of 0 or 8 bytes and a key of exactly TElGOST.KeySize bytes; anything else
	 * raises EElSymmetricCryptoError before the base class stores the material.
	 */
	public void SetKeyMaterial(TElCustomCryptoKey Material) {
		try {
			int/*Integer*/ I,
			IVL = 0;
			byte[] IV = Material.GetIV();
			IVL = IV != null ? IV.length : 0;
			if (! ((IVL == 0) || (IVL == 8)))
				throw new EElSymmetricCryptoError("Invalid key material");
			I = TElGOST.KeySize(TElGOST.class);
			byte[] Value = Material.GetValue();
			if ((Value != null ? Value.length : 0) != I)
				throw new EElSymmetricCryptoError("Invalid key material");
			super.SetKeyMaterial(Material);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Derives a new key and IV from the current cipher state and writes the new IV back into the
	 * two words passed in, so those words are changed in place.
	 */
	protected final void DoKeyMeshing(int[] IV0 /*LongWord*/, int[] IV1 /*LongWord*/) {
		byte[] NewKey = new byte[0], OldIV = new byte[0], NewIV = new byte[0], C = new byte[0];
		int/*Integer*/ i = 0, OutLen = 0;
		NewKey = (byte[]) system.fpc_setlength_dynarr_generic(NewKey, new byte[32], false, true);
		OldIV = (byte[]) system.fpc_setlength_dynarr_generic(OldIV, new byte[8], false, true);
		NewIV = (byte[]) system.fpc_setlength_dynarr_generic(NewIV, new byte[8], false, true);
		C = (byte[]) system.fpc_setlength_dynarr_generic(C, new byte[32], false, true);
		// C gets the fixed 32-byte meshing constant, which is decrypted block by block under the
		// current key.
		SBUtils.Move(SBGOSTCommon.SB_GOST_CRYPTOPRO_KEYMESH_C, 0, /* out */ C, 0, 32);
		// The decrement before the post-test loop makes i start at 0; the loop then runs for i =
		// 0, 1, 2, 3 and stops after i == 3.
		i--;
		do {
		i++;
		byte[][] NewKeyRef = new byte[][]{NewKey};
		int[] OutLenRef = new int[1];
		// i << 3 gives offsets 0, 8, 16 and 24, so each pass decrypts one 8-byte slice of C into
		// the same slice of NewKey.
		fGOST.Decrypt_Block(/* const */ C, i << 3, 8, /* var */ NewKeyRef, /* out */ OutLenRef, i << 3);
		NewKey = NewKeyRef[0];
		OutLen = OutLenRef[0];
		} while ( ! (i == 3) );
		// The cipher is reset and rekeyed only after all four slices are done, because every slice
		// has to be decrypted under the old key.
		fGOST.Reset();
		fGOST.SetKey(/* const */ NewKey);
		fGOST.SetMode(0);
		// The two 32-bit words are packed into 8 bytes and encrypted under the new key to produce
		// the new IV.
		UIntsToBlock8(IV0[0], IV1[0], OldIV);
		byte[][] NewIVRef = new byte[][]{NewIV};
		int[] OutLenRef = new int[1];
		fGOST.Encrypt_Block(/* const */ OldIV, 0, 8, /* var */ NewIVRef, /* out */ OutLenRef, 0);
		NewIV = NewIVRef[0];
		OutLen = OutLenRef[0];
		int[] __OutVar1__ = new int[1];
		int[] __OutVar2__ = new int[1];
		BlockToUInts8(/* const */ NewIV, /* out */ __OutVar1__, __OutVar2__);
		IV0 [0] = __OutVar1__[0];
		IV1 [0] = __OutVar2__[0];
	}

	/**
	 * The loop body runs exactly once; the do-while only serves as a block.
	 */
	protected void EncryptBlock8(int[] B0 /*LongWord*/, int[] B1 /*LongWord*/) {
		Label_69: do {
			if (FUseKeyMeshing) {
				// Example: blocks 1 to 128 raise the counter to 128. The 129th call meshes, sets
				// the counter to 0 and then raises it to 1, so meshing repeats every 128 blocks.
				if ((FProcessedBlocks == 128) && (/* Ord */ FMode.fpcOrdinal() == 4)) {
					// The block words themselves are passed as the IV, so they are replaced by
					// their encryption under the new key before the block is enciphered.
					this.DoKeyMeshing(B0, B1);
					FProcessedBlocks = 0;
				}
				FProcessedBlocks++;
			}
			fGOST.EncryptBlock(B0, B1);
		} while ( ! true );
	}

	/**
	 * Mirrors EncryptBlock8, with the same counter and meshing rule before decryption.
	 */
	protected void DecryptBlock8(int[] B0 /*LongWord*/, int[] B1 /*LongWord*/) {
		Label_69: do {
			if (FUseKeyMeshing) {
				if ((FProcessedBlocks == 128) && (/* Ord */ FMode.fpcOrdinal() == 4)) {
					this.DoKeyMeshing(B0, B1);
					FProcessedBlocks = 0;
				}
				FProcessedBlocks++;
			}
			fGOST.DecryptBlock(B0, B1);
		} while ( ! true );
	}

	/**
	 * Resetting the counter here restarts the 128-block meshing interval on each new key setup.
	 */
	protected void ExpandKeyForEncryption() {
		InitializeCipher();
		FProcessedBlocks = 0;
	}

	/**
	 * Same as encryption: the cipher is rebuilt and the meshing counter restarts.
	 */
	protected void ExpandKeyForDecryption() {
		InitializeCipher();
		FProcessedBlocks = 0;
	}

	/**
	 * True only for the ID 28707, which is the same value the ID constructor accepts.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID) {
		boolean result = false;
		result = false;
		Label_69: do {
			if (AlgID != 28707)
				break Label_69;
			result = true;
		} while ( ! true );
		return result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) {
		boolean result = false;
		// Matches only the GOST 28147-89 OID, compared by content.
		result = SBUtils.CompareContent(/* const */ AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989));
		return result;
	}

	/**
	 * The ID is ignored; the cipher's own key and block sizes are always returned.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen /*Integer*/, int[] BlockLen /*Integer*/) {
		KeyLen[0] = TElGOST.KeySize(TElGOST.class);
		BlockLen[0] = TElGOST.BlockSize(TElGOST.class);
	}

	/**
	 * The OID is ignored, as in the ID overload.
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen /*Integer*/, int[] BlockLen /*Integer*/) {
		KeyLen[0] = TElGOST.KeySize(TElGOST.class);
		BlockLen[0] = TElGOST.BlockSize(TElGOST.class);
	}

	/**
	 * FKeyMaterial must already be set, since its value and IV are read without a check.
	 */
	protected final void InitializeCipher() {
		if (fGOST == null)
			fGOST = new TElGOST ( );
		else
			fGOST.Reset();
		// Mode 0 is set before the key and IV, the same order DoKeyMeshing uses after a reset.
		fGOST.SetMode(0);
		fGOST.SetKey(FKeyMaterial.GetValue());
		fGOST.SetIV(FKeyMaterial.GetIV());
	}

	/**
	 * Maps one of five parameter-set OIDs to its substitution tables; any other OID raises
	 * EElBuiltInCryptoProviderError.
	 */
	public final void SetParamSet(byte[] Value) {
		try {
			String SBoxes = "";
			// An error is raised if no cipher object exists, since the tables are loaded into it.
			if (fGOST == null)
				throw new EElSymmetricCryptoError("Invalid context");
			Label_69: do {
				if (SBUtils.CompareContent(/* const */ Value, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_TEST))) {
					SBoxes = SBGOSTCommon.SB_GOST28147_89_TestParamSet;
					break Label_69;
				}
				if (SBUtils.CompareContent(/* const */ Value, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A))) {
					SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_A_ParamSet;
					break Label_69;
				}
				if (SBUtils.CompareContent(/* const */ Value, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_B))) {
					SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_B_ParamSet;
					break Label_69;
				}
				if (SBUtils.CompareContent(/* const */ Value, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_C))) {
					SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_C_ParamSet;
					break Label_69;
				}
				if (SBUtils.CompareContent(/* const */ Value, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_D))) {
					SBoxes = SBGOSTCommon.SB_GOST28147_89_CryptoPro_D_ParamSet;
					break Label_69;
				}
				throw new EElBuiltInCryptoProviderError("Invalid property value");
			} while ( ! true );
			// The chosen table string is turned into the cipher's substitution block.
			fGOST.Init(TElGOSTBase.MakeSubstBlock(TElGOST.class, SBoxes));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The value must be exactly 128 bytes; a null or empty array counts as length 0 and is
	 * rejected.
	 */
	public final void SetSBoxes(byte[] Value) {
		try {
			String SBoxes;
			if ((Value != null ? Value.length : 0) != 128)
				throw new EElBuiltInCryptoProviderError("Invalid property value");
			// The bytes are turned into a string so they use the same MakeSubstBlock path as the
			// named parameter sets.
			SBoxes = SBUtils.StringOfBytes(/* const */ Value);
			fGOST.Init(TElGOSTBase.MakeSubstBlock(TElGOST.class, SBoxes));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The one-element array lets FreeAndNil both free the cipher and clear the reference, which is
	 * then copied back to fGOST.
	 */
	public void Destroy() {
		if (fGOST != null) {
			Object[] __OutVar1__ = new Object[]{fGOST};
			SBUtils.FreeAndNil(__OutVar1__);
			fGOST = (TElGOST)__OutVar1__[0];
		}
		super.Destroy();
	}

	public TElBuiltInGOST28147SymmetricCrypto(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		super(Mode);
		try {
			// Only ID 28707 is accepted; anything else raises an error that includes the ID.
			if (AlgID != 28707)
				throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{Integer.valueOf(AlgID)}));
			fGOST = new TElGOST ( );
			FBlockSize = (int/*Integer*/)TElGOST.BlockSize(TElGOST.class);
			FKeySize = (int/*Integer*/)TElGOST.KeySize(TElGOST.class);
			FUseKeyMeshing = false;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public TElBuiltInGOST28147SymmetricCrypto(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
		super(Mode);
		try {
			// Only the GOST 28147-89 OID is accepted; the error message shows the rejected OID in
			// text form.
			if (! SBUtils.CompareContent(/* const */ AlgOID, TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989)))
				throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.OIDToStr(AlgOID)}));
			fGOST = new TElGOST ( );
			// The given OID is kept as the instance's OID.
			FOID = AlgOID;
			FBlockSize = (int/*Integer*/)TElGOST.BlockSize(TElGOST.class);
			FKeySize = (int/*Integer*/)TElGOST.KeySize(TElGOST.class);
			FUseKeyMeshing = false;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * No algorithm check here; the instance is always GOST.
	 */
	public TElBuiltInGOST28147SymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode) {
		super(Mode);
		fGOST = new TElGOST ( );
		FBlockSize = (int/*Integer*/)TElGOST.BlockSize(TElGOST.class);
		FKeySize = (int/*Integer*/)TElGOST.KeySize(TElGOST.class);
		FUseKeyMeshing = false;
	}

	public boolean GetUseKeyMeshing() {
		boolean result = false;
		result = FUseKeyMeshing;
		return result;
	}

	public void SetUseKeyMeshing(boolean __fpc_newval__) {
		FUseKeyMeshing = __fpc_newval__;
	}

	protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c) {
		boolean result = false;
		// Defers to the base class answer.
		result = TElBuiltInSymmetricCrypto.StreamCipher__fpcvirtualclassmethod__(c);
		return result;
	}

	public TElBuiltInGOST28147SymmetricCrypto()
	{

	}

	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID)
	{
		return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgID);
	}

	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID) throws ClassNotFoundException
	{
		return TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgOID);
	}

	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, int[] KeyLen /*Integer*/, int[] BlockLen /*Integer*/)
	{
		TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, KeyLen, BlockLen);
	}

	protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] OID, int[] KeyLen /*Integer*/, int[] BlockLen /*Integer*/) throws ClassNotFoundException
	{
		TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, OID, KeyLen, BlockLen);
	}

	public static TElBuiltInGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInGOST28147SymmetricCrypto(AlgID, Mode);
	}

	public static TElBuiltInGOST28147SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, int AlgID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Builds a procedure variable that targets Create__fpcvirtualclassmethod__ on class c with
		// these parameter types, copies it into fpcresult and invokes it, so the call goes to the
		// static method found for c.
		ProcVarCreateByAlgId fpcresult = new ProcVarCreateByAlgId();
		(new ProcVarCreateByAlgId(c, "Create__fpcvirtualclassmethod__", Class.class, int.class, TSBBuiltInSymmetricCryptoMode.class)).fpcDeepCopy(fpcresult);
		return ((ProcVarCreateByAlgId)fpcresult).invoke(AlgID, Mode);
	}

	public static TElBuiltInGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInGOST28147SymmetricCrypto(AlgOID, Mode);
	}

	public static TElBuiltInGOST28147SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException
	{
		ProcVarCreateByOid fpcresult = new ProcVarCreateByOid();
		(new ProcVarCreateByOid(c, "Create__fpcvirtualclassmethod__", Class.class, Class.forName("[B"), TSBBuiltInSymmetricCryptoMode.class)).fpcDeepCopy(fpcresult);
		return ((ProcVarCreateByOid)fpcresult).invoke(AlgOID, Mode);
	}

	public static TElBuiltInGOST28147SymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		return new TElBuiltInGOST28147SymmetricCrypto(Mode);
	}

	public static TElBuiltInGOST28147SymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> c, TSBBuiltInSymmetricCryptoMode Mode)
	{
		// Same dispatch pattern, for the overload that takes only the mode.
		ProcVarCreateByMode fpcresult = new ProcVarCreateByMode();
		(new ProcVarCreateByMode(c, "Create__fpcvirtualclassmethod__", Class.class, TSBBuiltInSymmetricCryptoMode.class)).fpcDeepCopy(fpcresult);
		return ((ProcVarCreateByMode)fpcresult).invoke(Mode);
	}

	protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> c)
	{
		return TElBuiltInSymmetricCrypto.StreamCipher(c);
	}
	public static void fpc_init_typed_consts_helper() {
	}
	static {
	fpc_init_typed_consts_helper();
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// Because of type erasure the cast to T is unchecked, so checked exceptions pass through
		// without a throws clause.
		throw (T) thrown;
	}

	private static final class ProcVarCreateByAlgId extends FpcBaseProcVarType {
		public ProcVarCreateByAlgId(Object _fpcinst, String methodName, Class<?>... params)	{
			super(_fpcinst, methodName, params);
		}
		public ProcVarCreateByAlgId(TMethod meth) {
			super(meth);
		}
		public ProcVarCreateByAlgId() {
			super();
		}
		/**
		 * Boxes the arguments in declaration order and casts the generic result back to this
		 * class.
		 */
		public final TElBuiltInGOST28147SymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
			return (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[]{
				(int)AlgID, Mode
			});
		}
	}


	private static final class ProcVarCreateByOid extends FpcBaseProcVarType {
		public ProcVarCreateByOid(Object _fpcinst, String methodName, Class<?>... params)	{
			super(_fpcinst, methodName, params);
		}
		public ProcVarCreateByOid(TMethod meth) {
			super(meth);
		}
		public ProcVarCreateByOid() {
			super();
		}
		/**
		 * Passes the OID array and mode unchanged and casts the result.
		 */
		public final TElBuiltInGOST28147SymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
			return (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[]{
				AlgOID, Mode
			});
		}
	}


	private static final class ProcVarCreateByMode extends FpcBaseProcVarType {
		public ProcVarCreateByMode(Object _fpcinst, String methodName, Class<?>... params)	{
			super(_fpcinst, methodName, params);
		}
		public ProcVarCreateByMode(TMethod meth) {
			super(meth);
		}
		public ProcVarCreateByMode() {
			super();
		}
		/**
		 * Wraps the mode as the only argument.
		 */
		public final TElBuiltInGOST28147SymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
			return (TElBuiltInGOST28147SymmetricCrypto)invokeObjectFunc(new Object[]{
				Mode
			});
		}
	}

}
