/*
 * Implements GOST 34.10-2001 signing and verification over elliptic-curve key material, plus
 * wrapping and unwrapping of a 32-byte content key under a key-encryption key derived from that
 * material. Each operation follows an Init, Update, Final order: Init checks the key and clears
 * the shared FSpool buffer, Update appends input to FSpool or feeds FHashFunction, and Final
 * computes the result and hands it to WriteToOutput. Encryption and decryption share DeriveKEK,
 * which combines the private scalar with FEphemeralKey and FUKM, and FCEKMAC carries the 4-byte
 * MAC from EncryptFinal into DecryptFinal. FInputIsHash, set to true by Reset, decides whether
 * signing input is taken as a ready hash or hashed here.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * Uses the inherited FKeyMaterial, FInputIsHash, FFinished, FOutput and FOutputIsStream, so the
 * base class holds the key, the input mode and the collected output.
 */
public class TElBuiltInGOST2001PublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	/**
	 * Collects all Update input: the 32-byte key for Encrypt and Decrypt, or the ready hash for
	 * Sign and Verify when FInputIsHash is true.
	 */
	byte[] FSpool;
	/**
	 * Created in SignInit or VerifyInit only when input is not a hash, and freed by SignFinal,
	 * VerifyFinal or Destroy.
	 */
	TElBuiltInHashFunction FHashFunction;
	/**
	 * Signature copied in VerifyInit; VerifyFinal accepts it only when it is 64 bytes, S first and
	 * R second.
	 */
	byte[] FSignature;
	int FHashAlgorithm;
	/**
	 * User keying material; DeriveKEK requires exactly 8 bytes, and EncryptFinal fills it with 8
	 * random bytes when it is null or empty.
	 */
	byte[] FUKM;
	/**
	 * Ephemeral public point, 64 bytes: X coordinate in the first 32, Y in the last 32, each
	 * byte-reversed before use.
	 */
	byte[] FEphemeralKey;
	/**
	 * 4-byte MAC that EncryptFinal produces and DecryptFinal requires to check the unwrapped key.
	 */
	byte[] FCEKMAC;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public boolean GetSupportsEncryption()
	{
		boolean result;
		result = true;
		return result;
	}
	
	public boolean GetSupportsSigning()
	{
		boolean result;
		result = true;
		return result;
	}
	
	/**
	 * Accepts only TElBuiltInGOST34102001CryptoKey, which the casts in SignInit and VerifyInit
	 * depend on; any other type throws and leaves the old material in place.
	 */
	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		try {
			if (!(Material instanceof TElBuiltInGOST34102001CryptoKey))
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			FKeyMaterial = Material;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Only the single algorithm constant 29706 is reported as supported; every other value gives
	 * false.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		boolean result;
		switch (Alg)
		{
			case 29706:
					result = true;
					break;
			default:
					result = false;
		}
		return result;
	}
	
	/**
	 * Returns false for every OID.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
	{
		boolean result;
		result = false;
		return result;
	}
	
	protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String result;
		result = "";
		result = "GOST3410_2001";
		return result;
	}
	
	protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		String result;
		result = "";
		result = "Implements GOST 34.10-2001 signing and key derivation functions";
		return result;
	}
	
	protected void WriteToOutput(byte[] Buffer, int Index, int Size) {
		super.WriteToOutput(Buffer,Index,Size);
	}
	/**
	 * Restores the default state after the base reset: input is treated as a ready hash, and the
	 * hash algorithm goes back to 28940, the same value the constructors set.
	 */
	protected void Reset() {
		super.Reset();
		FInputIsHash = true;
		FHashAlgorithm = 28940;
	}

	/**
	 * Builds the key-encryption key: the curve and private scalar come from FKeyMaterial, and the
	 * other party's point comes from FEphemeralKey. SBGOST341001.DeriveKey computes a shared value
	 * as two parts, R and S, and their byte-reversed concatenation is hashed with algorithm 28940
	 * under the key's digest parameter set. Throws when FUKM or FEphemeralKey has the wrong length
	 * or when derivation fails.
	 */
	protected final byte[] DeriveKEK()
	{
		try {
			byte[] result;
			byte[] A, B, P, N, X, Y, D, KEK, UKMR, QX, QY, R, S;
			int RSize, SSize;
			
			N = new byte[0]; P = new byte[0]; R = new byte[0]; S = new byte[0];
			A = new byte[0]; B = new byte[0]; X = new byte[0]; Y = new byte[0]; D = new byte[0]; KEK = new byte[0]; UKMR = new byte[0]; QX = new byte[0]; QY = new byte[0];
			
			// A null FUKM or FEphemeralKey counts as length 0, so unset values fail here and not
			// inside DeriveKey.
			if ((FUKM != null ? FUKM.length:0) != 8 || (FEphemeralKey != null ? FEphemeralKey.length:0) != 2 * 32)
			{
				throw new EElBuiltInCryptoProviderError("Invalid property value");
			}
			
			QX = new byte[32];
			QY = new byte[32];
			
			SBUtils.Move(FEphemeralKey, 0 , QX, 0, 32);
			SBUtils.Move(FEphemeralKey, 32, QY, 0, 32);
			
			// Both coordinates and the UKM are byte-reversed before going to DeriveKey, so the
			// stored forms use the opposite byte order from what the curve routines take.
			QX = SBUtils.ChangeByteOrder(QX);
			QY = SBUtils.ChangeByteOrder(QY);
			
			UKMR = SBUtils.ChangeByteOrder(FUKM);
			
			N = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
			P = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
			D = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
			A = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
			B = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
			X = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
			Y = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
			
			// The field type is read as an integer from its property buffer, with 0 as the default
			// when it cannot be read.
			int Fld = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
			
			// Both output parts are sized to the order length N, for example 32 bytes each for a
			// 32-byte N; DeriveKey reports the lengths it actually used through the size
			// references.
			RSize = N != null ? N.length : 0;
			SSize = N != null ? N.length : 0;
			
			R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
			S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
			
			byte[][] RRef = new byte[][]{ R };
			int[] RSizeRef = new int[]{ RSize };
			byte[][] SRef = new byte[][]{ S };
			int[] SSizeRef = new int[]{ SSize };
			// Results come back through one-element arrays that act as reference parameters; R, S
			// and their sizes must be read back from them after the call.
			boolean Derived = SBGOST341001.DeriveKey(
				UKMR,
				D,
				QX,
				QY,
				A,
				B,
				X,
				Y,
				N,
				P,
				Fld,
				RRef,
				RSizeRef,
				SRef,
				SSizeRef);
			R = RRef[0];
			RSize = RSizeRef[0];
			S = SRef[0];
			SSize = SSizeRef[0];
			
			if (!Derived)
			{
				throw new EElBuiltInCryptoProviderError("KEK derivation failed");
			}
			
			// Trims R and S to the lengths DeriveKey reported, so no unused tail bytes get into
			// the hash.
			R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
			S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
			
			// Grows S to hold both parts and copies R in after S, giving S followed by R; with 32
			// bytes each the buffer is 64 bytes with R at offset 32.
			S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[RSize + SSize], false, true);
			SBUtils.Move(R, 0, S, SSize, RSize);
			// The whole 64-byte block is reversed before hashing, so R's bytes, in reverse, come
			// first in the hashed data.
			S = SBUtils.ChangeByteOrder(S);
			
			TElBuiltInHashFunction HashFunc = new TElBuiltInHashFunction(28940, null, null);
			try {
				// The hash parameter set is taken from the key's digest parameter set property, so
				// the same key always gives the same KEK for the same UKM and ephemeral point.
				HashFunc.SetHashFunctionProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET), null));
				
				HashFunc.Update(S, 0, S != null ? S.length : 0);
				KEK = HashFunc.Finish();
			}
			finally
			{
				// The hash object is freed through a one-element reference array even when Update
				// or Finish throws.
				Object[] HashFuncRef = new Object[]{ HashFunc };
				SBUtils.FreeAndNil(HashFuncRef);
				HashFunc = (TElBuiltInHashFunction) HashFuncRef[0];
			}
			
			result = KEK;
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Stores the result of CloneArray; the matching getters return the stored array itself.
	 */
	public final void SetUKM(byte[] V)
	{
		FUKM = SBUtils.CloneArray(V);
	}
	
	public final void SetCEKMAC(byte[] V)
	{
		FCEKMAC = SBUtils.CloneArray(V);
	}
	
	public final void SetEphemeralKey(byte[] V)
	{
		FEphemeralKey = SBUtils.CloneArray(V);
	}
	
	/**
	 * Checks the OID through the static IsAlgorithmSupported and throws with the OID in text form
	 * when it is rejected.
	 */
	public TElBuiltInGOST2001PublicKeyCrypto(byte[] OID)
	{
		try {
			if (!IsAlgorithmSupported(getClass(),OID))
			{
				throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(OID) }));
			}
			
			FHashAlgorithm = 28940;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Throws with the numeric value in the message unless IsAlgorithmSupported accepts it; the
	 * only value the own check accepts is 29706.
	 */
	public TElBuiltInGOST2001PublicKeyCrypto(int Alg)
	{
		try {
			if (!IsAlgorithmSupported(getClass(),Alg))
			{
				throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Alg) }));
			}
			
			FHashAlgorithm = 28940;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	public TElBuiltInGOST2001PublicKeyCrypto()
	{
		FHashAlgorithm = 28940;
	}
	
	/**
	 * Frees a hash function left over from a Sign or Verify that never reached its Final call,
	 * then runs the base teardown.
	 */
	public void Destroy()
	{
		if (FHashFunction != null)
		{
			Object[] HashFunctionRef = new Object[]{ FHashFunction };
			SBUtils.FreeAndNil(HashFunctionRef);
			FHashFunction = (TElBuiltInHashFunction) HashFunctionRef[0];
		}
		super.Destroy();
	}
	
	/**
	 * Encryption requires secret key material because DeriveKEK reads the private scalar; FSpool
	 * is cleared so that a new run starts empty.
	 */
	@Override 
	public void EncryptInit()
	{
		try {
			if (FKeyMaterial == null)
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			if (!FKeyMaterial.GetIsSecret())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			FSpool = new byte[0];
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Appends Size bytes from Buffer at Index to FSpool by growing it and copying into the new
	 * tail; EncryptFinal checks the total length.
	 */
	@Override 
	public void EncryptUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		
		SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * Wraps the 32 collected key bytes: generates a UKM if none is set, derives the KEK, and calls
	 * KeyWrapCryptoPro. It writes only the 32-byte wrapped key to the output; the 4-byte MAC goes
	 * into FCEKMAC, and the caller must read it there.
	 */
	@Override 
	public void EncryptFinal()
	{
		try {
			byte[] KEK, WCEK, MAC;
			int WCEKSize, MACSize;
			
			KEK = new byte[0]; WCEK = new byte[0]; MAC = new byte[0];
			
			// Exactly 32 input bytes are required; 31 or 33 throw before any key work is done.
			if ((FSpool != null ? FSpool.length : 0) != 32)
			{
				throw new EElBuiltInCryptoProviderError("Invalid property value");
			}
			
			// A UKM generated here stays in FUKM, and the caller must pass it on with the wrapped
			// key for the matching decrypt.
			if (FUKM == null || (FUKM != null ? FUKM.length : 0) == 0)
			{
				FUKM = new byte[8];
				SBRandom.SBRndGenerate(FUKM, 8);
			}
			
			KEK = DeriveKEK();
			
			WCEKSize = 32;
			MACSize = 4;
			
			WCEK = new byte[WCEKSize];
			MAC = new byte[MACSize];
			
			byte[][] WCEKRef = new byte[][]{ WCEK };
			int[] WCEKSizeRef = new int[]{ WCEKSize };
			byte[][] MACRef = new byte[][]{ MAC };
			int[] MACSizeRef = new int[]{ MACSize };
			boolean Wrapped = SBGOST2814789.KeyWrapCryptoPro(FUKM, FSpool, KEK, WCEKRef, WCEKSizeRef, MACRef, MACSizeRef);
			WCEK = WCEKRef[0];
			WCEKSize = WCEKSizeRef[0];
			MAC = MACRef[0];
			MACSize = MACSizeRef[0];
			
			if (!Wrapped)
			{
				throw new EElBuiltInCryptoProviderError("Encryption failed");
			}
			
			FCEKMAC = MAC;
			
			this.WriteToOutput(WCEK, 0, WCEKSize);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Same preconditions as EncryptInit: key material must be set and secret.
	 */
	@Override 
	public void DecryptInit()
	{
		try {
			if (FKeyMaterial == null)
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			if (!FKeyMaterial.GetIsSecret())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			FSpool = new byte[0];
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Appends input to FSpool exactly as EncryptUpdate does.
	 */
	@Override 
	public void DecryptUpdate(byte[] Buffer, int Index, int Size)
	{
		int OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		
		SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
	}
	
		/**
		 * Unwraps the 32-byte wrapped key in FSpool with the KEK derived from the same UKM and
		 * ephemeral point, checking it against FCEKMAC; only after a successful unwrap are the 32
		 * key bytes written to the output.
		 */
		@Override 

	public void DecryptFinal()
	{
		try {
			byte[] KEK, CEK;
			int CEKSize;
			
			KEK = new byte[0]; CEK = new byte[0];
			
			// FCEKMAC and the wrapped key are checked first, and DeriveKEK then checks FUKM and
			// FEphemeralKey, so all four must be set before this call.
			if ((FCEKMAC != null ? FCEKMAC.length:0) != 4 || (FSpool != null ? FSpool.length:0) != 32)
			{
				throw new EElBuiltInCryptoProviderError("Invalid property value");
			}
			
			KEK = DeriveKEK();
			CEK = new byte[32];
			
			CEKSize = 32;
			
			byte[][] CEKRef = new byte[][]{ CEK };
			int[] CEKSizeRef = new int[]{ CEKSize };
			boolean Unwrapped = SBGOST2814789.KeyUnwrapCryptoPro(FUKM, FSpool, KEK, FCEKMAC, CEKRef, CEKSizeRef);
			CEK = CEKRef[0];
			CEKSize = CEKSizeRef[0];
			
			if (!Unwrapped)
			{
				throw new EElBuiltInCryptoProviderError("Decryption failed");
			}
			
			this.WriteToOutput(CEK, 0, CEKSize);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Signing requires a secret key; when input is not a ready hash, a hash function is built here
	 * with FHashAlgorithm and the key's digest parameter set.
	 */
	@Override 
	public void SignInit(boolean Detached)
	{
		try {
			if (FKeyMaterial == null)
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			if (!FKeyMaterial.GetIsSecret())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			FSpool = new byte[0];
			
			if (!FInputIsHash)
			{
				TElCPParameters Params = new TElCPParameters();
				try {
					Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST34102001CryptoKey)(FKeyMaterial)).FDigestParamSet, (byte) 0);
					FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);
				} finally {
					// The parameter list is only needed while the hash function is constructed and
					// is freed right after, even if construction throws.
					Object[] ParamsRef = new Object[]{ Params };
					SBUtils.FreeAndNil(ParamsRef);
					Params = (TElCPParameters) ParamsRef[0];
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Routes input to the hash function when hashing here, or buffers it in FSpool as the ready
	 * hash; this needs SignInit to have run first with the same FInputIsHash value.
	 */
	@Override 
	public void SignUpdate(byte[] Buffer, int Index, int Size)
	{
		if (!FInputIsHash)
		{
			FHashFunction.Update(Buffer, Index, Size);
		}
		else
		{
			int OldLen = FSpool != null ? FSpool.length : 0;
			FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
			
			SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
		}
	}
	
		/**
		 * Signs the hash on the first call and keeps the 64-byte signature in the output, then
		 * copies it into the caller's buffer. FFinished stops a repeated call from signing again:
		 * it only returns the size or copies the existing output. An empty Buffer[0] returns just
		 * the needed length in Size[0], so callers can ask for the size first and then call again
		 * with a buffer.
		 */
		@Override 

	public void SignFinal(byte[][] Buffer, int StartIndex, int[] Size)
	{
		try {
			byte[] Hash, Sig, A, B, P, N, X, Y, D, R, S;
			int Fld, RSize, SSize, SigSize;
			
			Hash = new byte[0]; Sig = new byte[0]; A = new byte[0]; B = new byte[0]; P = new byte[0]; N = new byte[0]; X = new byte[0]; Y = new byte[0]; D = new byte[0]; R = new byte[0]; S = new byte[0];
			
			try
			{
				if (!FFinished)
				{
					// The hash function is freed right after Finish, so FHashFunction is null
					// again when this call ends.
					if (!FInputIsHash)
					{
						Hash = FHashFunction.Finish();
						Object[] HashFunctionRef = new Object[]{ FHashFunction };
						SBUtils.FreeAndNil(HashFunctionRef);
						FHashFunction = (TElBuiltInHashFunction) HashFunctionRef[0];
					}
					else
					{
						Hash = new byte[FSpool != null ? FSpool.length : 0];
						SBUtils.Move(FSpool, 0, Hash, 0, Hash != null ? Hash.length : 0);
					}
					
					// The hash is byte-reversed before signing, matching the reversal VerifyFinal
					// does before verifying.
					Hash = SBUtils.ChangeByteOrder(Hash);
					
					N = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
					P = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
					D = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
					A = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
					B = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
					X = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
					Y = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
					
					Fld = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
					// Every curve value and the private scalar must be non-empty; a null property
					// counts as empty.
					if ((N != null ? N.length:0) == 0 || (D != null ? D.length:0)== 0 || (A != null ? A.length:0)== 0 || (B != null ? B.length:0)== 0 || (X != null ? X.length:0)== 0 || (Y != null ? Y.length:0)== 0 || (P != null ? P.length:0) == 0)
					{
						throw new EElBuiltInCryptoProviderError("Bad key material");
					}
					
					RSize = 0;
					SSize = 0;
					
					// first call with empty buffers only reports the needed R and S sizes
					byte[][] RRef = new byte[][]{ R };
					int[] RSizeRef = new int[]{ RSize };
					byte[][] SRef = new byte[][]{ S };
					int[] SSizeRef = new int[]{ SSize };
					SBGOST341001.Sign(Hash, D, A, B, X, Y, N, P, Fld, RRef, RSizeRef, SRef, SSizeRef);
					R = RRef[0];
					RSize = RSizeRef[0];
					S = SRef[0];
					SSize = SSizeRef[0];
					
					// A zero size after the sizing call is treated as a failure, so the second
					// call never gets an empty buffer.
					if ((RSize == 0) || (SSize == 0))
					{
						throw new EElBuiltInCryptoProviderError("Signing failed");
					}
					
					R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[RSize], false, true);
					S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[SSize], false, true);
					
					RRef = new byte[][]{ R };
					RSizeRef = new int[]{ RSize };
					SRef = new byte[][]{ S };
					SSizeRef = new int[]{ SSize };
					boolean Signed = SBGOST341001.Sign(Hash, D, A, B, X, Y, N, P, Fld, RRef, RSizeRef, SRef, SSizeRef);
					R = RRef[0];
					RSize = RSizeRef[0];
					S = SRef[0];
					SSize = SSizeRef[0];
					
					if (!Signed)
					{
						throw new EElBuiltInCryptoProviderError("Signing failed");
					}
					
					// Checked again after the real call, since Sign can report different sizes
					// from the sizing call.
					if ((RSize == 0) || (SSize == 0))
					{
						throw new EElBuiltInCryptoProviderError("Signing failed");
					}
					
					// The signature has a fixed 64-byte layout: S right-aligned in bytes 0 to 31
					// and R right-aligned in bytes 32 to 63.
					SigSize = 64;
					Sig = new byte[SigSize];
					
					SBUtils.FillChar(Sig, 0, (byte)(64), 0);
					// A Java byte array starts zeroed, so a short part is padded with leading
					// zeros; for example, a 31-byte S goes in at offset 1, leaving byte 0 as zero.
					SBUtils.Move(S, 0, Sig, (32 - SSize), SSize);
					SBUtils.Move(R, 0, Sig, (64 - RSize), RSize);
					
					WriteToOutput(Sig, 0, SigSize);
					FFinished = true;
				}
				
				// In stream mode the signature is left for the base class, and Buffer and Size are
				// not touched.
				if (!FOutputIsStream)
				{
					if ((Buffer[0] != null ? Buffer[0].length:0) != 0)
					{
						// A caller buffer shorter than the signature throws; otherwise Size[0] is
						// set to the output length and the bytes are copied to StartIndex.
						if ((FOutput != null ? FOutput.length:0) > Size[0])
						{
							throw new EElBuiltInCryptoProviderError("Buffer too small");
						}
						else
						{
							Size[0] = FOutput != null ? FOutput.length : 0;
						}
						SBUtils.Move(FOutput, 0, Buffer[0], StartIndex, Size[0]);
					}
					else
					{
						Size[0] = FOutput != null ? FOutput.length : 0;
					}
				}
			}
			finally
			{
				// Every intermediate value, including the private scalar D, is released on both
				// normal and exception exit.
				byte[][] __tmpHash_0 = new byte[][]{ Hash };
				SBUtils.ReleaseBuffer( __tmpHash_0 );
				Hash = __tmpHash_0[0];
				byte[][] __tmpSig_1 = new byte[][]{ Sig };
				SBUtils.ReleaseArray( __tmpSig_1 );
				Sig = __tmpSig_1[0];
				byte[][] __tmpA_2 = new byte[][]{ A };
				SBUtils.ReleaseBuffer( __tmpA_2 );
				A = __tmpA_2[0];
				byte[][] __tmpB_3 = new byte[][]{ B };
				SBUtils.ReleaseBuffer( __tmpB_3 );
				B = __tmpB_3[0];
				byte[][] __tmpP_4 = new byte[][]{ P };
				SBUtils.ReleaseBuffer( __tmpP_4 );
				P = __tmpP_4[0];
				byte[][] __tmpN_5 = new byte[][]{ N };
				SBUtils.ReleaseBuffer( __tmpN_5 );
				N = __tmpN_5[0];
				byte[][] __tmpX_6 = new byte[][]{ X };
				SBUtils.ReleaseBuffer( __tmpX_6 );
				X = __tmpX_6[0];
				byte[][] __tmpY_7 = new byte[][]{ Y };
				SBUtils.ReleaseBuffer( __tmpY_7 );
				Y = __tmpY_7[0];
				byte[][] __tmpD_8 = new byte[][]{ D };
				SBUtils.ReleaseBuffer( __tmpD_8 );
				D = __tmpD_8[0];
				byte[][] __tmpR_9 = new byte[][]{ R };
				SBUtils.ReleaseArray( __tmpR_9 );
				R = __tmpR_9[0];
				byte[][] __tmpS_10 = new byte[][]{ S };
				SBUtils.ReleaseArray( __tmpS_10 );
				S = __tmpS_10[0];
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Verification requires public key material; the signature is copied into FSignature so later
	 * changes to the caller's array do not affect the result.
	 */
	@Override 
	public void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	{
		try {
			if (FKeyMaterial == null)
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			if (!FKeyMaterial.GetIsPublic())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			FSpool = new byte[0];
			// SigSize is used as given; the 64-byte length check comes later, in VerifyFinal.
			FSignature = new byte[SigSize];
			
			SBUtils.Move(Signature, Index, FSignature, 0, SigSize);
			
			if (!FInputIsHash)
			{
				TElCPParameters Params = new TElCPParameters();
				try {
					Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOSTR3411_1994_PARAMSET), ((TElBuiltInGOST34102001CryptoKey)(FKeyMaterial)).FDigestParamSet, (byte) 0);
					FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, Params, null);
				} finally {
					Object[] ParamsRef = new Object[]{ Params };
					SBUtils.FreeAndNil(ParamsRef);
					Params = (TElCPParameters) ParamsRef[0];
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Same routing as SignUpdate: hash input here, or buffer the ready hash in FSpool.
	 */
	@Override 
	public void VerifyUpdate(byte[] Buffer, int Index, int Size)
	{
		if (!FInputIsHash)
		{
			FHashFunction.Update(Buffer, Index, Size);
		}
		else
		{
			int OldLen = FSpool != null ? FSpool.length : 0;
			FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
			
			SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
		}
	}
	
	/**
	 * Returns 0 when the signature verifies and 1 when it does not, including when FSignature is
	 * not exactly 64 bytes. Missing curve values or public point throw instead of returning 1.
	 */
	@Override 
	public int VerifyFinal()
	{
		try {
			int result;
			byte[] R, S, Hash, N, QX, QY, A, B, P, X, Y;
			int Fld, RSize, SSize;
			
			R = new byte[0]; S = new byte[0]; Hash = new byte[0]; N = new byte[0]; QX = new byte[0]; QY = new byte[0]; A = new byte[0]; B = new byte[0]; P = new byte[0]; X = new byte[0]; Y = new byte[0];
			
			try
			{
				// The hash is finished and the hash function freed before the length check, so a
				// wrongly sized signature still leaves no hash function behind.
				if (!FInputIsHash)
				{
					Hash = FHashFunction.Finish();
					Object[] HashFunctionRef = new Object[]{ FHashFunction };
					SBUtils.FreeAndNil(HashFunctionRef);
					FHashFunction = (TElBuiltInHashFunction) HashFunctionRef[0];
				}
				else
				{
					Hash = new byte[FSpool != null ? FSpool.length : 0];
					SBUtils.Move(FSpool, 0, Hash, 0, FSpool != null ? FSpool.length : 0);
				}
				
				if ((FSignature != null ? FSignature.length:0) != 64)
				{
					result = 1;
					return result;
				}
				
				Hash = SBUtils.ChangeByteOrder(Hash);
				
				RSize = 32;
				SSize = 32;
				
				R = new byte[RSize];
				S = new byte[SSize];
				
				// Splits the signature in the layout SignFinal writes: the first 32 bytes are S
				// and the last 32 are R.
				SBUtils.Move(FSignature, 0, S, 0, 32);
				SBUtils.Move(FSignature, 32, R, 0, 32);
				
				N = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
				P = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
				A = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
				B = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
				X = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
				Y = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
				QX = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
				QY = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
				
				Fld = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
				
				// The public point QX, QY and all curve values must be non-empty; the private
				// scalar is not needed here.
				if ((QX != null ? QX.length:0) == 0 || (QY != null ? QY.length:0)== 0 || (N != null ? N.length:0) == 0 || (A != null ?A.length:0)== 0 || (B != null ?B.length:0)== 0 || (X != null ?X.length:0)== 0 || (Y != null ?Y.length:0)== 0 || (P != null ?P.length:0)== 0)
				{
					throw new EElBuiltInCryptoProviderError("Bad key material");
				}
				
				if (!SBGOST341001.Verify(Hash, QX, QY, R, S, A, B, X, Y, N, P, Fld))
				{
					result = 1;
				}
				else
				{
					result = 0;
				}
			}
			finally
			{
				byte[][] __tmpR_11 = new byte[][]{ R };
				SBUtils.ReleaseArray( __tmpR_11 );
				R = __tmpR_11[0];
				byte[][] __tmpS_12 = new byte[][]{ S };
				SBUtils.ReleaseArray( __tmpS_12 );
				S = __tmpS_12[0];
				byte[][] __tmpHash_13 = new byte[][]{ Hash };
				SBUtils.ReleaseBuffer( __tmpHash_13 );
				Hash = __tmpHash_13[0];
				byte[][] __tmpN_14 = new byte[][]{ N };
				SBUtils.ReleaseBuffer( __tmpN_14 );
				N = __tmpN_14[0];
				byte[][] __tmpQX_15 = new byte[][]{ QX };
				SBUtils.ReleaseBuffer( __tmpQX_15 );
				QX = __tmpQX_15[0];
				byte[][] __tmpQY_16 = new byte[][]{ QY };
				SBUtils.ReleaseBuffer( __tmpQY_16 );
				QY = __tmpQY_16[0];
				byte[][] __tmpA_17 = new byte[][]{ A };
				SBUtils.ReleaseBuffer( __tmpA_17 );
				A = __tmpA_17[0];
				byte[][] __tmpB_18 = new byte[][]{ B };
				SBUtils.ReleaseBuffer( __tmpB_18 );
				B = __tmpB_18[0];
				byte[][] __tmpP_19 = new byte[][]{ P };
				SBUtils.ReleaseBuffer( __tmpP_19 );
				P = __tmpP_19[0];
				byte[][] __tmpX_20 = new byte[][]{ X };
				SBUtils.ReleaseBuffer( __tmpX_20 );
				X = __tmpX_20[0];
				byte[][] __tmpY_21 = new byte[][]{ Y };
				SBUtils.ReleaseBuffer( __tmpY_21 );
				Y = __tmpY_21[0];
			}
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
		/**
		 * Reports fixed sizes from the operation ordinal: 64 for ordinal 3, which equals the
		 * signature length SignFinal writes; 32 for ordinals 0 and 1, which equals the key block
		 * length EncryptFinal and DecryptFinal write; 0 for ordinal 4. Any other ordinal, or key
		 * material of another type, throws.
		 */
		@Override 

	public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		try {
			long result;

			if (!(GetKeyMaterial() instanceof TElBuiltInGOST34102001CryptoKey))
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			else
			{
				switch (Operation.fpcOrdinal())
				{
					case 3 :
							result = 64;
							break;
					case 4 :
							result = 0;
							break;
					case 0 :
							result = 32;
							break;
					case 1 :
							result = 32;
							break;
					default:
							throw new EElBuiltInCryptoProviderError("Unsupported operation");

				}
			}
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Hash algorithm used by SignInit and VerifyInit when FInputIsHash is false; DeriveKEK uses
	 * the fixed value 28940 and not this one.
	 */
	public int GetHashAlgorithm()
	{
		int result;
		result = FHashAlgorithm;
		return result;
	}
	
	public void SetHashAlgorithm(int __fpc_newval__)
	{
		FHashAlgorithm = __fpc_newval__;
	}
	
	/**
	 * Returns the stored array itself, so changes to it change the UKM used by the next DeriveKEK.
	 */
	public byte[] GetUKM()
	{
		byte[] result;
		result = new byte[0];
		result = FUKM;
		return result;
	}
	
	public byte[] GetCEKMAC()
	{
		byte[] result;
		result = new byte[0];
		result = FCEKMAC;
		return result;
	}
	
	public byte[] GetEphemeralKey()
	{
		byte[] result;
		result = new byte[0];
		result = FEphemeralKey;
		return result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{

	}
		/**
		 * Forwards to the base class's static IsAlgorithmSupported; the constructors call these
		 * forwarding methods.
		 */
		protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
		{
			return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(c,Alg);
		}
		protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
		{
			return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(c,OID);
		}
		protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> c)
		{
			return TElBuiltInPublicKeyCrypto.GetName(c);
		}
		protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> c)
		{
			return TElBuiltInPublicKeyCrypto.GetDescription(c);
		}

	/**
	 * Throws any Throwable, including checked exceptions, without declaring it, because the cast
	 * to the type parameter is unchecked; the return type only lets callers write throw
	 * rethrow$(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * Procedure-variable wrapper bound to a named method; invoke boxes the OID into an argument
	 * array, calls it through invokeObjectFunc and casts the result back to this class.
	 */
	final private static class __fpc_virtualclassmethod_pv_t1025 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t1025(Object inst, String methodName, Class[] argTypes)
		{ super(inst,methodName,argTypes); }
		public __fpc_virtualclassmethod_pv_t1025(TMethod meth)
		{ super(meth); }
		public __fpc_virtualclassmethod_pv_t1025()
		{ super(); }
		final public TElBuiltInGOST2001PublicKeyCrypto invoke(byte[] OID)
		{
			Object[] args = new Object[1];
			args[0] = OID;
			TElBuiltInGOST2001PublicKeyCrypto result = (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(args);
			return result;
		}
	};
	final private static class __fpc_virtualclassmethod_pv_t1035 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t1035(Object inst, String methodName, Class[] argTypes)
		{ super(inst,methodName,argTypes); }
		public __fpc_virtualclassmethod_pv_t1035(TMethod meth)
		{ super(meth); }
		public __fpc_virtualclassmethod_pv_t1035()
		{ super(); }
		final public TElBuiltInGOST2001PublicKeyCrypto invoke(int Alg)
		{
			Object[] args = new Object[1];
			args[0] = new Integer(Alg);
			TElBuiltInGOST2001PublicKeyCrypto result = (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(args);
			return result;
		}
	};
	final private static class __fpc_virtualclassmethod_pv_t1045 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t1045(Object inst, String methodName, Class[] argTypes)
		{ super(inst,methodName,argTypes); }
		public __fpc_virtualclassmethod_pv_t1045(TMethod meth)
		{ super(meth); }
		public __fpc_virtualclassmethod_pv_t1045()
		{ super(); }
		final public TElBuiltInGOST2001PublicKeyCrypto invoke()
		{
			Object[] args = new Object[0];
			TElBuiltInGOST2001PublicKeyCrypto result = (TElBuiltInGOST2001PublicKeyCrypto)invokeObjectFunc(args);
			return result;
		}
	};
/**
 * Builds a procedure variable bound to class c's Create__fpcvirtualclassmethod__ taking a Class
 * and a byte array, copies it into pv, and invokes it. Which class c names decides which factory
 * method runs.
 */
public static TElBuiltInGOST2001PublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID) throws ClassNotFoundException
	{
			 __fpc_virtualclassmethod_pv_t1025 pv = new __fpc_virtualclassmethod_pv_t1025();
			Class[] argTypes = new Class[2];
			// The type name of a byte array is written this way, which is why this overload
			// declares ClassNotFoundException.
			argTypes[0] = Class.class; argTypes[1] = Class.forName("[B");
			new __fpc_virtualclassmethod_pv_t1025(c,"Create__fpcvirtualclassmethod__",argTypes).fpcDeepCopy(pv);
			TElBuiltInGOST2001PublicKeyCrypto result = pv.invoke(OID);
			return result;
	}
/**
 * Same lookup as the OID overload, but matching an int parameter through Integer.TYPE.
 */
public static TElBuiltInGOST2001PublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
			 __fpc_virtualclassmethod_pv_t1035 pv = new __fpc_virtualclassmethod_pv_t1035();
			Class[] argTypes = new Class[2];
			argTypes[0] = Class.class; argTypes[1] = Integer.TYPE;
			new __fpc_virtualclassmethod_pv_t1035(c,"Create__fpcvirtualclassmethod__",argTypes).fpcDeepCopy(pv);
			TElBuiltInGOST2001PublicKeyCrypto result = pv.invoke(Alg);
			return result;
	}
public static TElBuiltInGOST2001PublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
			 __fpc_virtualclassmethod_pv_t1045 pv = new __fpc_virtualclassmethod_pv_t1045();
			Class[] argTypes = new Class[1];
			argTypes[0] = Class.class;
			new __fpc_virtualclassmethod_pv_t1045(c,"Create__fpcvirtualclassmethod__",argTypes).fpcDeepCopy(pv);
			TElBuiltInGOST2001PublicKeyCrypto result = pv.invoke();
			return result;
	}
/**
 * Factory targets looked up by name from the Create methods; each one calls the matching
 * constructor, whatever class c is passed.
 */
public static TElBuiltInGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte[] OID)
	{
		TElBuiltInGOST2001PublicKeyCrypto result = (TElBuiltInGOST2001PublicKeyCrypto)null;
		result = new TElBuiltInGOST2001PublicKeyCrypto(OID);
		return result;
	}
public static TElBuiltInGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
	{
		TElBuiltInGOST2001PublicKeyCrypto result = (TElBuiltInGOST2001PublicKeyCrypto)null;
		result = new TElBuiltInGOST2001PublicKeyCrypto(Alg);
		return result;
	}
public static TElBuiltInGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
	{
		TElBuiltInGOST2001PublicKeyCrypto result = (TElBuiltInGOST2001PublicKeyCrypto)null;
		result = new TElBuiltInGOST2001PublicKeyCrypto();
		return result;
	}
}
