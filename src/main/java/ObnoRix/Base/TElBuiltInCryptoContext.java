/*
 * Wraps one built-in cryptographic engine behind the generic crypto context interface: a symmetric
 * cipher, a public-key engine, or a hash or MAC function. A constructor records the provider and
 * calls Init. Init classifies the algorithm code, builds the matching engine and loads the key. It
 * then stores FContextType to say which engine field is live and replays any supplied parameters
 * through SetContextProp. Every later query, setter, size estimate, Clone and Destroy branches on
 * FContextType, so calling a method on the wrong kind of context throws
 * EElBuiltInCryptoProviderError. Context properties are byte-string IDs matched one by one in long
 * if/else chains, and each branch checks the context type and engine class before touching the
 * engine.
 */
package ObnoRix.Base;

/**
 * Init fills one of the three engine fields per context, the one matching FContextType; the other
 * two keep their default null.
 */
class TElBuiltInCryptoContext extends TElCustomCryptoContext {
	/**
	 * Tag naming the live engine. Init resets it to cctUndefined first and sets it only once an
	 * engine object exists, and Destroy frees whichever engine it names.
	 */
	protected TSBBuiltInCryptoContextType FContextType;
	protected TElBuiltInHashFunction FHashFunction;
	protected TElBuiltInSymmetricCrypto FSymCrypto;
	protected TElBuiltInPublicKeyCrypto FPKICrypto;
	protected byte[] FSpool;
	/**
	 * Assigned only after Init has built an engine. Clone passes it back to the provider's
	 * HashInit to recreate the same hash.
	 */
	protected int FAlgorithm;
	/**
	 * Init sets ccoHash for hash and MAC contexts and ccoUndefined for the others.
	 * EstimateOutputSize reads it to decide whether encryption padding is added and which
	 * public-key operation to size. For a public-key context whose value is not one of the six
	 * encrypt, decrypt, sign or verify values, it throws.
	 */
	protected TSBBuiltInCryptoContextOperation FOperation;
	/**
	 * Enforces the provider's maximum public key size option, compared in bits with Key.GetBits().
	 * With no provider, or a limit of zero or less, there is no check. With a limit of 2048, a
	 * 2048-bit key passes and a 3072-bit key throws. Init's public-key branch calls it before
	 * creating the engine.
	 */
	protected final void CheckKeyLength(TElCustomCryptoKey Key) {
		if (FProvider != null && FProvider.GetOptions().GetMaxPublicKeySize() > 0 && FProvider.GetOptions().GetMaxPublicKeySize() < Key.GetBits()) {
			
			throw rethrow(new EElBuiltInCryptoProviderError("Public key is too long"));
		}
		
	}
	
	public int GetAlgorithm() {
		int result;
		result = FAlgorithm;
		return result;
	}
	
	/**
	 * Needs FProvider set; the class is looked up from the stored algorithm code, not from the
	 * engine object.
	 */
	public int GetAlgorithmClass() {
		int result;
		result = FProvider.GetAlgorithmClass(FAlgorithm);
		return result;
	}
	
	/**
	 * Called once by each constructor after FProvider is assigned. Classification is tried in the
	 * order symmetric, public key, hash, MAC, and the first test that matches decides the engine.
	 * An algorithm matching none throws before FAlgorithm changes. Params are applied only at the
	 * end, because SetContextProp dispatches on FContextType and on the engine objects, which must
	 * exist by then.
	 */
	protected final void Init(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params) {
		TElBuiltInSymmetricCryptoFactory SymFac = null;
		// Both tags start undefined. Each branch below sets its own context type, and the
		// symmetric and public-key branches leave the operation at ccoUndefined.
		FContextType = TSBBuiltInCryptoContextType.cctUndefined;
		FOperation = TSBBuiltInCryptoContextOperation.ccoUndefined;
		if (SBConstants.IsSymmetricKeyAlgorithm(Algorithm)) {
			// The factory comes from the built-in provider class specifically, so any other
			// provider type is rejected before anything is allocated.
			if (!(FProvider instanceof TElBuiltInCryptoProvider)) {
				throw rethrow(new EElBuiltInCryptoProviderError("Invalid cryptographic provider"));
			}
			// The factory is short-lived. The finally block frees it whether CreateInstance or
			// SetKeyMaterial succeeds or throws, while the cipher it produced stays in FSymCrypto.
			SymFac = (TElBuiltInSymmetricCryptoFactory)(((TElBuiltInCryptoProvider)FProvider).CreateSymmetricCryptoFactory());
			try {
				// Mode arrives as the provider's integer code and is converted to the engine's
				// mode type here; GetMode performs the reverse conversion.
				FSymCrypto = SymFac.CreateInstance(Algorithm, SBCryptoProvBuiltIn.ConvertSymmetricCipherMode(Mode));
				// The tag is set before the key is loaded, so if SetKeyMaterial throws, the tag
				// already names the cipher held in FSymCrypto.
				FContextType = TSBBuiltInCryptoContextType.cctSymCrypto;
				FSymCrypto.SetKeyMaterial(Key);
			}
			finally
			{
				 {Object[] __temp_obj = new Object[] { SymFac };SBUtils.FreeAndNil(__temp_obj);SymFac = (TElBuiltInSymmetricCryptoFactory)__temp_obj[0];}
			}
		}
		else
		{
			if (SBConstants.IsPublicKeyAlgorithm(Algorithm)) {
				// The key size limit is checked before any public-key engine object is created.
				CheckKeyLength(Key);
				// Each supported public-key algorithm code maps to one built-in engine class,
				// constructed with no arguments. The key and engine options are applied
				// afterwards.
				switch(Algorithm)
				{
					case 0x7401:
						FPKICrypto = new TElBuiltInRSAPublicKeyCrypto();
						break;
					case 0x7402:
						FPKICrypto = new TElBuiltInDSAPublicKeyCrypto();
						break;
					case 0x7403:
						FPKICrypto = new TElBuiltInElgamalPublicKeyCrypto();
						break;
					case 0x7404:
						FPKICrypto = new TElBuiltInGOST94PublicKeyCrypto();
						break;
					case 0x7406:
						FPKICrypto = new TElBuiltInECDSAPublicKeyCrypto();
						break;
					case 0x7407:
						FPKICrypto = new TElBuiltInDHPublicKeyCrypto();
						break;
					case 0x7409:
						FPKICrypto = new TElBuiltInECDHPublicKeyCrypto();
						break;
					case 0x740A:
						FPKICrypto = new TElBuiltInGOST2001PublicKeyCrypto();
						break;
					default:
						FPKICrypto = null;
				}
				FContextType = TSBBuiltInCryptoContextType.cctPKICrypto;
				// The key is attached once the tag is set; options such as scheme or hash
				// algorithm come later from Params via SetContextProp.
				FPKICrypto.SetKeyMaterial(Key);
			}
			else
			{
				if (SBConstants.IsHashAlgorithm(Algorithm)) {
					// A plain hash gets no parameters or key in its constructor; any Params still
					// reach it afterwards through SetContextProp and SetHashFunctionProp.
					FHashFunction = new TElBuiltInHashFunction(Algorithm, null, null);
					FContextType = TSBBuiltInCryptoContextType.cctHash;
					FOperation = TSBBuiltInCryptoContextOperation.ccoHash;
				}
				else
				{
					// MAC codes reuse the hash function class but require a TElBuiltInMACKey. Both
					// Params and the key go to the constructor, so the parameters reach the hash
					// function twice: once here and once through the loop at the end of Init.
					if (SBConstants.IsMACAlgorithm(Algorithm)) {
						if (!(Key instanceof TElBuiltInMACKey)) {
							throw rethrow(new EElBuiltInCryptoProviderError("Invalid key material"));
						}
						FHashFunction = new TElBuiltInHashFunction(Algorithm, Params, Key);
						FContextType = TSBBuiltInCryptoContextType.cctHash;
						FOperation = TSBBuiltInCryptoContextOperation.ccoHash;
					}
					else
					{
						// The numeric code is formatted into the message, so unsupported
						// algorithms are reported by number.
						throw rethrow(new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] { Algorithm })));
					}
				}
			}
		}
		// Stored only after an engine exists, since every failing path above throws first.
		FAlgorithm = Algorithm;
		if (Params != null) {
			// Pairs are applied in index order. stop is Count - 1, so an empty parameter list runs
			// no iterations. Order matters because a later property can change what an earlier one
			// set. For example, a hash algorithm OID applied after an RSA scheme resets the scheme
			// to PKCS#1.
			for (int i = 0, stop = Params.GetCount() - 1; i <= stop; i++) {
				SetContextProp(Params.GetOID(i), Params.GetValue(i));
			}
		}
		
	}
	
	/**
	 * Hash and MAC contexts report 0. A public-key context reports the bit count of the attached
	 * key. A symmetric context reports whatever the cipher returns.
	 */
	public int GetKeySize() {
		int result;
		switch(FContextType)
		{
			case cctSymCrypto:
				result = FSymCrypto.GetKeySize();
				break;
			case cctPKICrypto:
				// Key material is checked before reading its bits, so an engine without a key
				// reports 0 instead of failing.
				if (FPKICrypto.GetKeyMaterial() != null) {
					result = FPKICrypto.GetKeyMaterial().GetBits();
				}
				else
				{
					result = 0;
				}
				break;
			default:
				result = 0;
		}
		return result;
	}
	
	/**
	 * The key size follows from the key material given to Init, so every assignment throws.
	 */
	public void SetKeySize(int Value) {
		throw rethrow(new EElBuiltInCryptoProviderError("Cannot change read-only property"));
	}
	
	/**
	 * Valid only for symmetric contexts. EstimateOutputSize rounds input sizes up to a multiple of
	 * this value.
	 */
	public int GetBlockSize() {
		int result;
		if (FContextType == TSBBuiltInCryptoContextType.cctSymCrypto) {
			result = FSymCrypto.GetBlockSize();
		}
		else
		{
			throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
		}
		return result;
	}
	
	/**
	 * The block size is fixed by the cipher chosen in Init, so the setter always throws.
	 */
	public void SetBlockSize(int Value) {
		throw rethrow(new EElBuiltInCryptoProviderError("Cannot change read-only property"));
	}
	
	/**
	 * Returns the digest length in bits, looked up from the hash function's class and algorithm
	 * code. EstimateOutputSize shifts the same value right by 3 to get bytes.
	 */
	public int GetDigestSize() {
		int result;
		if (FContextType == TSBBuiltInCryptoContextType.cctHash) {
			result = TElBuiltInHashFunction.GetDigestSizeBits((Class)FHashFunction.getClass(), FHashFunction.GetAlgorithm());
		}
		else
		{
			throw rethrow(new EElBuiltInCryptoProviderError("Not a hash context"));
		}
		return result;
	}
	
	/**
	 * The digest length is fixed by the hash algorithm, so the setter always throws.
	 */
	public void SetDigestSize(int Value) {
		throw rethrow(new EElBuiltInCryptoProviderError("Cannot change read-only property"));
	}
	
	/**
	 * Converts the cipher's own mode value back to the provider's integer code, the reverse of the
	 * conversion done in Init.
	 */
	public int GetMode() {
		int result;
		if (FContextType == TSBBuiltInCryptoContextType.cctSymCrypto) {
			result = SBCryptoProvBuiltIn.ConvertSymmetricCipherMode(FSymCrypto.GetMode());
		}
		else
		{
			throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
		}
		return result;
	}
	
	/**
	 * The mode is fixed when Init creates the cipher, so the setter always throws.
	 */
	public void SetMode(int Value) {
		throw rethrow(new EElBuiltInCryptoProviderError("Cannot change read-only property"));
	}
	
	/**
	 * Padding codes are translated between the provider and engine forms in both directions.
	 * Elsewhere in this class, code 1 means PKCS#5 and code 0 means no padding.
	 */
	public int GetPadding() {
		int result;
		if (FContextType == TSBBuiltInCryptoContextType.cctSymCrypto) {
			result = SBCryptoProvBuiltIn.ConvertSymmetricCipherPadding(FSymCrypto.GetPadding());
		}
		else
		{
			throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
		}
		return result;
	}
	
	/**
	 * Unlike the other size and mode setters, padding can be changed after creation, but only on a
	 * symmetric context. The padding-type property in SetContextProp ends up here.
	 */
	public void SetPadding(int Value) {
		if (FContextType == TSBBuiltInCryptoContextType.cctSymCrypto) {
			FSymCrypto.SetPadding(SBCryptoProvBuiltIn.ConvertSymmetricCipherPadding(Value));
		}
		else
		{
			throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
		}
	}
	
	/**
	 * The provider must be assigned before Init runs, since Init checks its type and reads its key
	 * size limit.
	 */
	public TElBuiltInCryptoContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov, TElCPParameters Params) {
		super();
		FProvider = Prov;
		Init(Algorithm, Mode, Key, Params);
	}
	
	/**
	 * Resolves the algorithm code from an OID, then follows the same Init path as the numeric
	 * constructor.
	 */
	public TElBuiltInCryptoContext(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov, TElCPParameters Params) {
		super();
		int Alg = 0;
		FProvider = Prov;
		Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
		// The unknown-algorithm marker produces an error that shows the OID in text form rather
		// than as a number.
		if (Alg == 0x7FFF /*TSB_CRYPTO_ALGORITHMS.SB_ALGORITHM_UNKNOWN*/) {
			throw rethrow(new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[] { SBStrUtils.OIDToStr(AlgOID) })));
		}
		
		if (SBConstants.IsSymmetricKeyAlgorithm(Alg)) {
			
		}
		Init(Alg, Mode, Key, Params);
	}
	
	/**
	 * Frees only the engine named by FContextType. The one-element array lets FreeAndNil set the
	 * field to null, since Java cannot pass a field by reference. The base class is destroyed
	 * last, after this context's own engine.
	 */
	public void Destroy() {
		switch(FContextType)
		{
			case cctSymCrypto:
			     {Object[] __temp_obj = new Object[] { FSymCrypto };SBUtils.FreeAndNil(__temp_obj);FSymCrypto = (TElBuiltInSymmetricCrypto)__temp_obj[0];}
			     break;
			case cctPKICrypto:
			     {Object[] __temp_obj1 = new Object[] { FPKICrypto };SBUtils.FreeAndNil(__temp_obj1);FPKICrypto = (TElBuiltInPublicKeyCrypto)__temp_obj1[0];}
			     break;
			case cctHash:
			     {Object[] __temp_obj2 = new Object[] { FHashFunction };SBUtils.FreeAndNil(__temp_obj2);FHashFunction = (TElBuiltInHashFunction)__temp_obj2[0];}
			     break;
		}
		super.Destroy();
	}
	
	public long EstimateOutputSize(long InSize) {
		long result;
		// The initial value is a placeholder. The public-key branch assigns Op in the inner switch
		// or throws before it is used.
		TSBBuiltInPublicKeyOperation Op = TSBBuiltInPublicKeyOperation.pkoEncrypt;
		switch(FContextType)
		{
			case cctSymCrypto:
				// Rounds InSize up to whole blocks. With a block size of 16, InSize 20 gives
				// (19/16+1)*16 = 32 and InSize 16 gives 16. Java division truncates toward zero,
				// so InSize 0 gives (-1/16+1)*16 = 16, one block.
				result = ((InSize - 1) / FSymCrypto.GetBlockSize() + 1) * FSymCrypto.GetBlockSize();
				// Encrypting with PKCS#5 padding can add a full block, so one more block is
				// reserved: InSize 16 then estimates 32. Other operations keep the rounded figure.
				if (FOperation == TSBBuiltInCryptoContextOperation.ccoEncrypt && GetPadding() == 1 /* PKCS#5 */) {
					result += FSymCrypto.GetBlockSize();
				}
				break;
			case cctPKICrypto:
				// The context's operation is mapped one to one onto the engine's operation enum,
				// and the engine itself sizes the output for that operation.
				switch(FOperation)
				{
					case ccoEncrypt:
						Op = TSBBuiltInPublicKeyOperation.pkoEncrypt;
						break;
					case ccoDecrypt: 
						Op = TSBBuiltInPublicKeyOperation.pkoDecrypt;
						break;
					case ccoSign: 
						Op = TSBBuiltInPublicKeyOperation.pkoSign;
						break;
					case ccoVerify: 
						Op = TSBBuiltInPublicKeyOperation.pkoVerify;
						break;
					case ccoSignDetached: 
						Op = TSBBuiltInPublicKeyOperation.pkoSignDetached;
						break;
					case ccoVerifyDetached: 
						Op = TSBBuiltInPublicKeyOperation.pkoVerifyDetached;
						break;
					default: 
						throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
				}
				result = FPKICrypto.EstimateOutputSize(InSize, Op);
				break;
			case cctHash:
				// The hash output size does not depend on InSize: a 256-bit digest gives 256 >>> 3
				// = 32 bytes.
				result = TElBuiltInHashFunction.GetDigestSizeBits((Class)FHashFunction.getClass(), FHashFunction.GetAlgorithm()) >>> 3;
				break;
			// Reached for a context whose type is cctUndefined.
			default: 
				throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
		}
		return result;
	}
	
	/**
	 * Only hash and MAC contexts can be cloned. The provider's HashInit builds a new context for
	 * the same algorithm and key. Its own hash function is then freed and replaced by
	 * FHashFunction.clone(), so the new context holds an object cloned from this one rather than
	 * the one HashInit built.
	 */
	public TElCustomCryptoContext Clone(TElCPParameters Params) {
		TElCustomCryptoContext result;
		TElBuiltInCryptoContext Ctx = null;
		if (FContextType != TSBBuiltInCryptoContextType.cctHash) {
			throw rethrow(new EElBuiltInCryptoProviderError("Cannot clone a context"));
		}
		// HashInit receives the same algorithm code and this hash function's key material, so a
		// MAC clone keeps its key. A new progress callback object and null are passed for the
		// remaining arguments.
		result = FProvider.HashInit(FAlgorithm, FHashFunction.GetKeyMaterial(), null, new TSBProgressFunc(), null);
		// The cast below needs a built-in context; a provider that returns another context class
		// gets a provider error instead of a ClassCastException.
		if (!(result instanceof TElBuiltInCryptoContext)) {
			throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
		}
		// Ctx's protected fields are reachable because both objects are of this class.
		Ctx = (TElBuiltInCryptoContext)result;
		{Object[] __temp_obj = new Object[] { Ctx.FHashFunction };SBUtils.FreeAndNil(__temp_obj);Ctx.FHashFunction = (TElBuiltInHashFunction)__temp_obj[0];}
		// Overwrites the field that HashInit filled; the object it pointed to was freed on the
		// line before.
		Ctx.FHashFunction = (TElBuiltInHashFunction)FHashFunction.clone();
		return result;
	}
	
	/**
	 * Looks up one property by its byte-string ID. Hash and MAC contexts pass every ID, along with
	 * Default, to the hash function. For other contexts the ID is compared with each known
	 * constant in turn. A match on the wrong context or engine class throws. An ID that matches
	 * nothing returns Default unchanged.
	 */
	public byte[] GetContextProp(byte[] PropID, byte[] Default) {
		byte[] result;
		// Starts as an empty array. A few branches below return this when their inner conditions
		// do not match, instead of Default.
		result = new byte [0];
		if (FContextType == TSBBuiltInCryptoContextType.cctHash) {
			result = FHashFunction.GetHashFunctionProp(PropID, Default);
		}
		else
		{
			if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES))) {
				// Requires both a symmetric context and the RC4 engine. The skip count is returned
				// as an integer-encoded buffer.
				if (!(FContextType == TSBBuiltInCryptoContextType.cctSymCrypto && FSymCrypto instanceof TElBuiltInRC4SymmetricCrypto)) {
					throw rethrow(new EElBuiltInCryptoProviderError("Not a RC4 context"));
				}
				result = SBCryptoProvUtils.GetBufferFromInteger(((TElBuiltInRC4SymmetricCrypto)FSymCrypto).GetSkipKeystreamBytes());
			}
			else
			{
				if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN))) {
					if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
						throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
					}
					result = SBCryptoProvUtils.GetBufferFromBool(FSymCrypto.GetCTRLittleEndian());
				}
				else
				{
					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_PADDING_TYPE))) {
						if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
							throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
						}
						// Reports only two states: the text bytes of "pkcs#5" for padding code 1,
						// and an empty buffer for anything else. SetContextProp accepts exactly
						// these two forms back.
						if (GetPadding() != 1 /* PKCS#5 */) {
							result = SBUtils.EmptyBuffer();
						}
						else
						{
							TBufferTypeConst tbtc = new TBufferTypeConst();
							// The "pkcs#5" text is deep-copied into a fresh buffer constant before
							// being returned.
							TBufferTypeConst.assign(SBUtils.BufferTypeOfString("pkcs#5")).fpcDeepCopy(tbtc);
							result = TBufferTypeConst.assign(tbtc);
						}
					}
					else
					{
						if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE))) {
							if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
								throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
							}
							// AEAD properties need a cipher whose mode ordinal is 5 or 6 (CCM or
							// GCM). Any other mode throws, even on a symmetric context.
							if (FSymCrypto.GetMode().fpcOrdinal() != 5 /* CCM */ && FSymCrypto.GetMode().fpcOrdinal() != 6 /* GCM */) {
								throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
							}
							result = SBStrUtils.SBCopy(FSymCrypto.GetNonce());
						}
						else
						{
							if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE))) {
								if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
									throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
								}
								if (FSymCrypto.GetMode().fpcOrdinal() != 5 && FSymCrypto.GetMode().fpcOrdinal() != 6) {
									throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
								}
								result = SBCryptoProvUtils.GetBufferFromInteger(FSymCrypto.GetTagSize());
							}
							else
							{
								if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA))) {
									if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
										throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
									}
									if (FSymCrypto.GetMode().fpcOrdinal() != 5 && FSymCrypto.GetMode().fpcOrdinal() != 6) {
										throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
									}
									// Associated data is exposed as a boolean flag encoded with
									// GetBufferFromBool, not as the data bytes.
									result = SBCryptoProvUtils.GetBufferFromBool(FSymCrypto.GetAssociatedData());
								}
								else
								{
									// GOST 34.10-2001 values need both a public-key context and
									// the GOST2001 engine. The first check reports a generic
									// invalid context and the second names GOST.
									if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM))) {
										if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
											throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
										}
										if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto)) {
											throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
										}
										result = SBUtils.CloneBuffer(((TElBuiltInGOST2001PublicKeyCrypto)FPKICrypto).GetUKM());
									}
									else
									{
										if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY))) {
											if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
												throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
											}
											if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto)) {
												throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
											}
											result = SBUtils.CloneBuffer(((TElBuiltInGOST2001PublicKeyCrypto)FPKICrypto).GetEphemeralKey());
										}
										else
										{
											if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC))) {
												if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
													throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
												}
												if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto)) {
													throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
												}
												result = SBUtils.CloneBuffer(((TElBuiltInGOST2001PublicKeyCrypto)FPKICrypto).GetCEKMAC());
											}
											else
											{
												// Both checks give the same RSA message, so a caller
												// cannot tell a non-public-key context from a
												// non-RSA engine.
												if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX))) {
													if (!(FContextType == TSBBuiltInCryptoContextType.cctPKICrypto)) {
														throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
													}
													if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
														throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
													}
													result = SBCryptoProvUtils.GetBufferFromBool(((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetUseAlgorithmPrefix());
												}
												else
												{
													if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH))) {
														if (!(FContextType == TSBBuiltInCryptoContextType.cctPKICrypto)) {
															throw rethrow(new EElBuiltInCryptoProviderError("Not a public key operation context"));
														}
														// Applies to any public-key engine, since the flag
														// is read through the base engine type.
														result = SBCryptoProvUtils.GetBufferFromBool(FPKICrypto.GetInputIsHash());
													}
													else
													{
														// The result depends on the engine. RSA returns its
														// hash algorithm OID, or the fixed SSL3 OID when its
														// scheme is SSL3. Elgamal and ECDSA return their
														// hash OID. Other engines and non-public-key
														// contexts keep the empty buffer, not Default, and
														// nothing throws.
														if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM))) {
															if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto) {
																if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto) {
																	if (((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetCryptoType() != TSBBuiltInRSAPublicKeyCryptoType.rsapktSSL3) {
																		result = SBConstants.GetOIDByHashAlgorithm(((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetHashAlgorithm());
																	}
																	else
																	{
																		result = TBufferTypeConst.assign(SBConstants.SB_OID_SSL3);
																	}
																}
																else
																{
																	if (FPKICrypto instanceof TElBuiltInElgamalPublicKeyCrypto) {
																		result = SBConstants.GetOIDByHashAlgorithm(((TElBuiltInElgamalPublicKeyCrypto)FPKICrypto).GetHashAlgorithm());
																	}
																	else
																	{
																		if (FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto) {
																			result = SBConstants.GetOIDByHashAlgorithm(((TElBuiltInECDSAPublicKeyCrypto)FPKICrypto).GetHashAlgorithm());
																		}
																	}
																}
															}
														}
														else
														{
															// On a public-key context only RSA is accepted. Any
															// other context type falls through with the empty
															// buffer.
															if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID))) {
																if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto) {
																	if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																		throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																	}
																	result = SBUtils.CloneBuffer(((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetHashFuncOID());
																}
															}
															else
															{
																if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME))) {
																	if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																		throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																	}
																	if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																		throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																	}
																	// Maps the RSA engine's scheme to its name constant.
																	// SSL3 and any other unlisted type report the PKCS#1
																	// name.
																	switch(((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetCryptoType())
																	{
																		case rsapktPKCS1:
																			result = TBufferTypeConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1);
																			break;
																		case rsapktOAEP: 
																			result = TBufferTypeConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_OAEP);
																			break;
																		case rsapktPSS: 
																			result = TBufferTypeConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PSS);
																			break;
																		default: 
																			result = TBufferTypeConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1);
																	}
																}
																else
																{
																	if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE))) {
																		if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																			throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																		}
																		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																			throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																		}
																		result = SBCryptoProvUtils.GetBufferFromInteger(((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetSaltSize());
																	}
																	else
																	{
																		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD))) {
																			if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																				throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																			}
																			if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																				throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																			}
																			result = SBCryptoProvUtils.GetBufferFromInteger(((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetTrailerField());
																		}
																		else
																		{
																			if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM))) {
																				if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																					throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																				}
																				if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																					throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																				}
																				result = SBConstants.GetOIDByAlgorithm(((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).GetMGFAlgorithm());
																			}
																			else
																			{
																				if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA))) {
																					if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																						throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																					}
																					if (!(FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto)) {
																						throw rethrow(new EElBuiltInCryptoProviderError("Not a ECDSA context"));
																					}
																					result = SBCryptoProvUtils.GetBufferFromBool(((TElBuiltInECDSAPublicKeyCrypto)FPKICrypto).GetPlainECDSA());
																				}
																				else
																				{
																					// CCM length values need mode ordinal 5 only, and
																					// the sizes are narrowed to int before being
																					// encoded.
																					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE))) {
																						if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
																							throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
																						}
																						if (FSymCrypto.GetMode().fpcOrdinal() != 5 /* CCM */) {
																							throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
																						}
																						result = SBCryptoProvUtils.GetBufferFromInteger((int)FSymCrypto.GetAssociatedDataSize());
																					}
																					else
																					{
																						if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE))) {
																							if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
																								throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
																							}
																							if (FSymCrypto.GetMode().fpcOrdinal() != 5) {
																								throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
																							}
																							result = SBCryptoProvUtils.GetBufferFromInteger((int)FSymCrypto.GetPayloadSize());
																						}
																						else
																						{
																							// An unknown ID on a non-hash context returns the
																							// caller's Default as given.
																							result = Default;
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Mirror of GetContextProp: decodes Value and pushes it into the engine. Hash and MAC contexts
	 * forward everything to SetHashFunctionProp. Init calls this for each supplied parameter, so
	 * every check here also runs during construction and can make a constructor throw. An ID that
	 * matches no branch is ignored without error. The GOST 28147-89 properties can be set here but
	 * have no branch in GetContextProp.
	 */
	public void SetContextProp(byte[] PropID, byte[] Value) {
		int Val = 0;
		boolean boolVal;
		if (FContextType == TSBBuiltInCryptoContextType.cctHash) {
			FHashFunction.SetHashFunctionProp(PropID, Value);
		}
		else
		{
			if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SKIP_KEYSTREAM_BYTES))) {
				// Same RC4-only rule as the getter. The decoded integer defaults to 0.
				if (!(FContextType == TSBBuiltInCryptoContextType.cctSymCrypto && FSymCrypto instanceof TElBuiltInRC4SymmetricCrypto)) {
					throw rethrow(new EElBuiltInCryptoProviderError("Not a RC4 context"));
				}
				Val = SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0);
				((TElBuiltInRC4SymmetricCrypto)FSymCrypto).SetSkipKeystreamBytes(Val);
			}
			else
			{
				if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CTR_LITTLE_ENDIAN))) {
					if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
						throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
					}
					// Booleans decode with a default of false, like every flag property below.
					boolVal = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
					FSymCrypto.SetCTRLittleEndian(boolVal);
				}
				else
				{
					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_PADDING_TYPE))) {
						if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
							throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
						}
						// Accepts exactly the two encodings GetContextProp returns. The bytes of
						// "pkcs#5" select padding 1, and a null or empty Value selects 0 (no
						// padding). Any other value throws with its bytes shown as text.
						if (SBUtils.CompareContent(Value, SBUtils.BufferTypeOfString("pkcs#5"))) {
							SetPadding(1);
						}
						else
						{
							if ((Value != null ? Value.length : 0) == 0) {
								SetPadding(0);
							}
							else
							{
								throw rethrow(new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported property value (%s)", new Object[] { SBUtils.StringOfBytes(Value) })));
							}
						}
					}
					else
					{
						if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_NONCE))) {
							if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
								throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
							}
							// Same CCM-or-GCM rule as the getter, applied before the nonce is
							// stored.
							if (FSymCrypto.GetMode().fpcOrdinal() != 5 /* CCM */ && FSymCrypto.GetMode().fpcOrdinal() != 6 /* GCM */) {
								throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
							}
							FSymCrypto.SetNonce(SBUtils.CloneArray(Value));
						}
						else
						{
							if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_TAG_SIZE))) {
								if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
									throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
								}
								if (FSymCrypto.GetMode().fpcOrdinal() != 5 && FSymCrypto.GetMode().fpcOrdinal() != 6) {
									throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
								}
								FSymCrypto.SetTagSize(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
							}
							else
							{
								if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_AEAD_ASSOCIATED_DATA))) {
									if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
										throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
									}
									if (FSymCrypto.GetMode().fpcOrdinal() != 5 && FSymCrypto.GetMode().fpcOrdinal() != 6) {
										throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
									}
									FSymCrypto.SetAssociatedData(SBCryptoProvUtils.GetBoolFromBuffer(Value, false));
								}
								else
								{
									// CCM length values are accepted only in CCM mode (ordinal 5).
									if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_ASSOCIATED_DATA_SIZE))) {
										if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
											throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
										}
										if (FSymCrypto.GetMode().fpcOrdinal() != 5 /* CCM */) {
											throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
										}
										FSymCrypto.SetAssociatedDataSize(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
									}
									else
									{
										if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_CCM_PAYLOAD_SIZE))) {
											if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto) {
												throw rethrow(new EElBuiltInCryptoProviderError("Not a symmetric cipher context"));
											}
											if (FSymCrypto.GetMode().fpcOrdinal() != 5) {
												throw rethrow(new EElBuiltInCryptoProviderError("Invalid cipher mode of operation"));
											}
											FSymCrypto.SetPayloadSize(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
										}
										else
										{
											if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_USE_ALGORITHM_PREFIX))) {
												// Combined check: a non-public-key context and a
												// non-RSA engine get the same RSA error.
												if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto || !(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
													throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
												}
												boolVal = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
												((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetUseAlgorithmPrefix(boolVal);
											}
											else
											{
												// Any public-key engine takes this flag through the
												// base engine type.
												if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH))) {
													if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
														throw rethrow(new EElBuiltInCryptoProviderError("Not a public key operation context"));
													}
													boolVal = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
													FPKICrypto.SetInputIsHash(boolVal);
												}
												else
												{
													// For RSA, the SSL3 OID switches the scheme to SSL3.
													// Any other OID resets the scheme to PKCS#1 before
													// setting the hash, which undoes an OAEP or PSS
													// choice made earlier. To keep OAEP or PSS, set the
													// algorithm scheme after the hash algorithm.
													// Elgamal, ECDSA and both GOST engines just take the
													// hash. Other engines and non-public-key contexts
													// ignore the value.
													if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM))) {
														if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto) {
															if (FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto) {
																if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBConstants.SB_OID_SSL3))) {
																	((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktSSL3);
																}
																else
																{
																	((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1);
																	((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetHashAlgorithm(SBConstants.GetHashAlgorithmByOID(Value));
																}
															}
															else
															{
																if (FPKICrypto instanceof TElBuiltInElgamalPublicKeyCrypto) {
																	((TElBuiltInElgamalPublicKeyCrypto)FPKICrypto).SetHashAlgorithm(SBConstants.GetHashAlgorithmByOID(Value));
																}
																else
																{
																	if (FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto) {
																		((TElBuiltInECDSAPublicKeyCrypto)FPKICrypto).SetHashAlgorithm(SBConstants.GetHashAlgorithmByOID(Value));
																	}
																	else
																	{
																		if (FPKICrypto instanceof TElBuiltInGOST94PublicKeyCrypto) {
																			((TElBuiltInGOST94PublicKeyCrypto)FPKICrypto).SetHashAlgorithm(SBConstants.GetHashAlgorithmByOID(Value));
																		}
																		else
																		{
																			if (FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto) {
																				((TElBuiltInGOST2001PublicKeyCrypto)FPKICrypto).SetHashAlgorithm(SBConstants.GetHashAlgorithmByOID(Value));
																			}
																		}
																	}
																}
															}
														}
													}
													else
													{
														// On a public-key context only RSA accepts the hash
														// function OID, passed on as given; other context
														// types ignore it.
														if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_FUNC_OID))) {
															if (FContextType == TSBBuiltInCryptoContextType.cctPKICrypto) {
																if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																	throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																}
																((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetHashFuncOID(Value);
															}
														}
														else
														{
															// Value must equal one of the three scheme name
															// constants exactly. GetContextProp returns these
															// same constants, so a value that was read can be
															// written back. Anything else throws.
															if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_ALGORITHM_SCHEME))) {
																if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																	throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																}
																if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																	throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																}
																if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PKCS1))) {
																	((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1);
																}
																else
																{
																	if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_OAEP))) {
																		((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP);
																	}
																	else
																	{
																		if (SBUtils.CompareContent(Value, TBufferTypeConst.assign(SBCryptoProvBuiltIn.SB_ALGSCHEME_PSS))) {
																			((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetCryptoType(TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS);
																		}
																		else
																		{
																			throw rethrow(new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported property value (%s)", new Object[] { SBUtils.StringOfBytes(Value) })));
																		}
																	}
																}
															}
															else
															{
																// Salt size and trailer field below are RSA-only
																// integers, decoded with a default of 0.
																if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_SALT_SIZE))) {
																	if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																		throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																	}
																	if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																		throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																	}
																	((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetSaltSize(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
																}
																else
																{
																	if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_TRAILER_FIELD))) {
																		if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																			throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																		}
																		if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																			throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																		}
																		((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetTrailerField(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
																	}
																	else
																	{
																		// The MGF OID is resolved with GetAlgorithmByOID
																		// using false as the second argument, unlike the
																		// true used by the OID constructor.
																		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_MGF_ALGORITHM))) {
																			if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																				throw rethrow(new EElBuiltInCryptoProviderError("Invalid context"));
																			}
																			if (!(FPKICrypto instanceof TElBuiltInRSAPublicKeyCrypto)) {
																				throw rethrow(new EElBuiltInCryptoProviderError("Not a RSA context"));
																			}
																			((TElBuiltInRSAPublicKeyCrypto)FPKICrypto).SetMGFAlgorithm(SBConstants.GetAlgorithmByOID(Value, false));
																		}
																		else
																		{
																			// No context-type test is needed: instanceof is
																			// false for a null field, so a context that never
																			// built a public-key engine is rejected by the same
																			// check.
																			if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_EC_PLAIN_ECDSA))) {
																				if (!(FPKICrypto instanceof TElBuiltInECDSAPublicKeyCrypto)) {
																					throw rethrow(new EElBuiltInCryptoProviderError("Not a ECDSA context"));
																				}
																				((TElBuiltInECDSAPublicKeyCrypto)FPKICrypto).SetPlainECDSA(SBCryptoProvUtils.GetBoolFromBuffer(Value, false));
																			}
																			else
																			{
																				// GOST 28147-89 settings need a symmetric context
																				// holding that cipher. Parameter-set and S-box bytes
																				// go to the engine as given.
																				if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET))) {
																					if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto || !(FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto)) {
																						throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 28147-89 context"));
																					}
																					((TElBuiltInGOST28147SymmetricCrypto)FSymCrypto).SetParamSet(Value);
																				}
																				else
																				{
																					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMETERS))) {
																						if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto || !(FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto)) {
																							throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 28147-89 context"));
																						}
																						((TElBuiltInGOST28147SymmetricCrypto)FSymCrypto).SetSBoxes(Value);
																					}
																					else
																					{
																						if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING))) {
																							if (FContextType != TSBBuiltInCryptoContextType.cctSymCrypto || !(FSymCrypto instanceof TElBuiltInGOST28147SymmetricCrypto)) {
																								throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 28147-89 context"));
																							}
																							((TElBuiltInGOST28147SymmetricCrypto)FSymCrypto).SetUseKeyMeshing(SBCryptoProvUtils.GetBoolFromBuffer(Value, false));
																						}
																						else
																						{
																							// Unlike the getter, both checks here report the
																							// GOST message. The UKM, ephemeral key and CEK MAC
																							// bytes are handed to the engine as given.
																							if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM))) {
																								if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																									throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
																								}
																								if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto)) {
																									throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
																								}
																								((TElBuiltInGOST2001PublicKeyCrypto)FPKICrypto).SetUKM(Value);
																							}
																							else
																							{
																								if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY))) {
																									if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																										throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
																									}
																									if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto)) {
																										throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
																									}
																									((TElBuiltInGOST2001PublicKeyCrypto)FPKICrypto).SetEphemeralKey(Value);
																								}
																								else
																								{
																									if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC))) {
																										if (FContextType != TSBBuiltInCryptoContextType.cctPKICrypto) {
																											throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
																										}
																										if (!(FPKICrypto instanceof TElBuiltInGOST2001PublicKeyCrypto)) {
																											throw rethrow(new EElBuiltInCryptoProviderError("Not a GOST 34.10-2001 context"));
																										}
																										((TElBuiltInGOST2001PublicKeyCrypto)FPKICrypto).SetCEKMAC(Value);
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	static {
		// Runs the empty typed-constant helper once, when the class is loaded.
		fpc_init_typed_consts_helper();
	}
	/**
	 * Does not call Init, so no engine, algorithm or context type is assigned.
	 */
	public TElBuiltInCryptoContext() {
		super();
	}
	
	public static void fpc_init_typed_consts_helper() {
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable, checked or not, propagates
		// unchanged. The declared RuntimeException result is never produced. It only lets callers
		// write throw rethrow(...), so the compiler treats the path as ending there.
		throw (T) thrown;
	}
}
