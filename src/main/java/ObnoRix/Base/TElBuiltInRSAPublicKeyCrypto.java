/*
 * Implements RSA encryption, decryption, signing and verification in PKCS#1, OAEP and PSS forms on
 * top of the built-in public key crypto base, using the key material passed to SetKeyMaterial.
 * Each operation runs Init, then Update, then Final. Init checks the capability flags and the key.
 * Update either feeds a running hash or appends to the byte spool FSpool. Final hands the
 * collected bytes to SBRSA and passes the result to WriteToOutput. VerifyInit decodes or stores
 * the signature in FSignature, and VerifyFinal compares it with the digest of the data fed through
 * VerifyUpdate.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.ShortstringClass;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

/**
 * The constructors and setters decide which capability flags are on and which branch each Final
 * method takes. Every operation shares FSpool and FHashFunction, so one instance runs one
 * operation at a time.
 */
public class TElBuiltInRSAPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	/**
	 * Checked by EncryptInit, EncryptUpdate and EncryptFinal and by the three Decrypt methods;
	 * false for PSS.
	 */
	boolean FSupportsEncryption;
	/**
	 * Checked by SignInit, SignUpdate, SignFinal, VerifyInit and VerifyFinal; false for OAEP.
	 */
	boolean FSupportsSigning;
	/**
	 * Read through its ordinal. 1 takes the OAEP branches, 2 the PSS branches, and 0 and 3 share
	 * the PKCS#1 branches. 3 also skips the algorithm prefix in SignFinal and VerifyInit.
	 */
	TSBBuiltInRSAPublicKeyCryptoType FCryptoType;
	/**
	 * Explicit OID for the algorithm prefix. When it is empty, GetUsedHashFunctionOID derives the
	 * OID from the hash algorithm instead. Reset empties it.
	 */
	byte FHashFuncOID[];
	/**
	 * Hash algorithm code, 32767 until set. VerifyInit fills it from the decoded prefix while it
	 * is still 32767, and SignFinal and VerifyFinal fall back to the key's hash property in that
	 * case.
	 */
	int FHashAlgorithm;
	/**
	 * Algorithm OID chosen by a constructor or by SetCryptoType; GetUsedHashFunction maps it to a
	 * hash code.
	 */
	byte FOID[];
	/**
	 * Filled by VerifyInit for VerifyFinal: the recovered digest on the PKCS#1 path, or the raw
	 * signature bytes on the PSS path.
	 */
	byte FSignature[];
	/**
	 * When true, which is the Reset value, SignFinal wraps the hash with AddAlgorithmPrefix and
	 * VerifyInit strips it with RemoveAlgorithmPrefix.
	 */
	boolean FUseAlgorithmPrefix;
	/**
	 * Running hash of the input, used when FInputIsHash is false. SignInit or VerifyInit creates
	 * it, and the matching Final or Destroy frees it.
	 */
	TElBuiltInHashFunction FHashFunction;
	/**
	 * Accumulated input: ready-made hash bytes for signing and verifying, or the whole plaintext
	 * or ciphertext for encryption and decryption. Every Init method empties it.
	 */
	byte FSpool[];
	/**
	 * PSS salt length; 0 means the key's salt size property decides.
	 */
	int FSaltSize;
	/**
	 * PSS MGF algorithm; 0 means the key's MGF property decides.
	 */
	int FMGFAlgorithm;
	/**
	 * PSS trailer field; 0 means the key's trailer field property decides.
	 */
	int FTrailerField;
	
	/**
	 * Runs the empty typed-constant helper once, when the class loads.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	// 32767 marks an unknown algorithm
	final int GetUsedHashFunction()
	{
		int Result;
		// An explicit FHashAlgorithm always wins. Only the unknown marker sends the code into the
		// OID-based derivation below.
		if (FHashAlgorithm == 32767) 
		{
			// For PSS the hash comes from the key's hash property, or is 28929 while no key is
			// set. This holds only when FOID is the PSS or OAEP OID; otherwise the result stays
			// 32767.
			if (GetCryptoType().fpcOrdinal() == TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal()) 
			{
				if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS)) ||
				SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP))))
				{
					if (FKeyMaterial == null)
					{
						Result = 28929;
					}
					else
					{
						Result = SBConstants.GetHashAlgorithmByOID(
								FKeyMaterial.GetKeyProp(
										TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM),
										SBUtils.EmptyBuffer()));
					}
				}
				else
				{
					Result = 32767;
				}
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION))))
			{
				Result = 28929;
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_MD2_RSAENCRYPTION))))//MD2
			{
				Result = 28931;
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_MD5_RSAENCRYPTION))))
			{
				Result = 28930;
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION))) ||
			 	(SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION2))))
			{
				Result = 28929;
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA224_RSAENCRYPTION))))// SHA224
			{
				Result = 28935;
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION))))// SHA256
			{
				Result = 28932;
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA384_RSAENCRYPTION))))// SHA384
			{
				Result = 28933;
			}
			else
			if ((SBUtils.CompareContent(FOID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA512_RSAENCRYPTION))))// SHA512
			{
				Result = 28934;
			}
			else
		
			Result = 32767;
		}
		else
		{
			Result = FHashAlgorithm;
		}
		return Result;
		
	}
	
	/**
	 * Returns the OID to embed in the algorithm prefix. A non-empty FHashFuncOID is passed through
	 * CloneBuffer and returned; a null or empty one counts as unset, and the OID for
	 * GetUsedHashFunction's code is returned instead.
	 */
	final byte[] GetUsedHashFunctionOID()
	{
		byte[] Result = new byte[0];
		if ((FHashFuncOID!= null ? FHashFuncOID.length : 0) <= 0)
		{
			Result = SBConstants.GetOIDByHashAlgorithm(GetUsedHashFunction());
		}
		else
		{
			Result = SBUtils.CloneBuffer(FHashFuncOID);
		}
		return Result;
	}
	
	/**
	 * Sets the explicit prefix OID that GetUsedHashFunctionOID prefers over the derived one; an
	 * empty V brings back derivation.
	 */
	public final void SetHashFuncOID(byte[] V)
	{
		FHashFuncOID = SBUtils.CloneBuffer(V);
	}
	
	/**
	 * Builds the prefix around Hash in four steps. The OID gets a header, that part is wrapped as
	 * the algorithm element, the hash gets its own header and is appended, and the whole is
	 * wrapped in an outer header. Each header is a tag string followed by one length byte, the
	 * count masked with 0xff, so the layout assumes each part stays below 256 bytes.
	 * RemoveAlgorithmPrefix parses the same shape back.
	 */
	final byte[] AddAlgorithmPrefix(byte[] Hash)
	{
		byte[] Result = new byte[0];
		byte[] HashFuncOID = new byte[0];
		HashFuncOID = GetUsedHashFunctionOID();
		ShortstringClass OIDHeader = ShortstringClass.CreateEmpty((byte) -1);
		ShortstringClass OIDTag = ShortstringClass.CreateFromLiteralStringBytes("");
		ShortstringClass OIDLen = ShortstringClass.CreateEmpty((byte) -1);
		// Header for the OID: the tag string plus one byte that holds the OID length.
		system.fpc_char_to_shortstr(OIDLen, 255, (byte) ((HashFuncOID!= null ? HashFuncOID.length : 0) & 0xff));
		system.fpc_shortstr_concat(OIDHeader, 255, OIDTag, OIDLen);
		// The OID header, the OID bytes and a further literal make up the content of the algorithm
		// element.
		Result = SBUtils.SBConcatBuffers(SBUtils.SBConcatBuffers(SBUtils.BytesOfString(system.fpc_shortstr_to_ansistr(OIDHeader, (short) 0)), HashFuncOID), SBUtils.BytesOfString(""));
		ShortstringClass AlgSeqHeader = ShortstringClass.CreateEmpty((byte) -1);
		ShortstringClass AlgSeqTag = ShortstringClass.CreateFromLiteralStringBytes("0");
		ShortstringClass AlgSeqLen = ShortstringClass.CreateEmpty((byte) -1);
		// The algorithm element's length byte counts everything built so far.
		system.fpc_char_to_shortstr(AlgSeqLen, 255, (byte) ((Result!= null ? Result.length : 0) & 0xff));
		system.fpc_shortstr_concat(AlgSeqHeader, 255, AlgSeqTag, AlgSeqLen);
		Result = SBUtils.SBConcatBuffers(SBUtils.BytesOfString(system.fpc_shortstr_to_ansistr(AlgSeqHeader, (short) 0)), Result);
		ShortstringClass HashHeader = ShortstringClass.CreateEmpty((byte) -1);
		ShortstringClass HashTag = ShortstringClass.CreateFromLiteralStringBytes("");
		ShortstringClass HashLen = ShortstringClass.CreateEmpty((byte) -1);
		system.fpc_char_to_shortstr(HashLen, 255, (byte) ((Hash!= null ? Hash.length : 0) & 0xff));
		system.fpc_shortstr_concat(HashHeader, 255, HashTag, HashLen);
		// The hash part, a header plus Hash, is appended after the algorithm element. For example,
		// a 32-byte hash adds a header whose length byte is 32.
		Result = SBUtils.SBConcatBuffers(Result, SBUtils.SBConcatBuffers(SBUtils.BytesOfString(system.fpc_shortstr_to_ansistr(HashHeader, (short) 0)), Hash));
		ShortstringClass OuterHeader = ShortstringClass.CreateEmpty((byte) -1);
		ShortstringClass OuterTag = ShortstringClass.CreateFromLiteralStringBytes("0");
		ShortstringClass OuterLen = ShortstringClass.CreateEmpty((byte) -1);
		// The outer length byte covers both elements, and its header is placed in front of
		// everything.
		system.fpc_char_to_shortstr(OuterLen, 255, (byte) ((Result!= null ? Result.length : 0) & 0xff));
		system.fpc_shortstr_concat(OuterHeader, 255, OuterTag, OuterLen);
		Result = SBUtils.SBConcatBuffers(SBUtils.BytesOfString(system.fpc_shortstr_to_ansistr(OuterHeader, (short) 0)), Result);
		return Result;
	}
	
	
	/**
	 * Strips the DigestInfo wrapper from Value.
	 * HashAlg and HashPar receive the algorithm OID and its encoded parameters.
	 */
	final byte[] RemoveAlgorithmPrefix(byte[] Value, byte[][] HashAlg, byte[][] HashPar)
	{
		try
		{
			byte[] Result = new byte[0];
			boolean Processed;
			TElASN1ConstrainedTag Tag;
			TElASN1ConstrainedTag TagSeq;
			int Size;
			TElASN1CustomTag tag;
			// Processed turns true only after every structural check passes. Any mismatch,
			// including a buffer that LoadFromBuffer rejects, leaves it false. The code then
			// throws "Bad signature formatting" once the tag tree has been freed.
			Processed = false;
			Tag = new TElASN1ConstrainedTag();
			try
			{
				if (Tag.LoadFromBuffer(Value, 0, (Value!= null ? Value.length : 0)))
				{
					// SEQUENCE
					if ((Tag.GetCount() == 1) &&
					(Tag.GetField(0).CheckType((byte) 48, true)))
					{
						// This cast to a constrained tag follows a CheckType call with true, the
						// form used for both container fields. The OCTET STRING and OBJECT
						// IDENTIFIER checks pass false.
						TagSeq = (TElASN1ConstrainedTag)(Tag.GetField(0));
						// SEQUENCE followed by OCTET STRING
						if ((TagSeq.GetCount() == 2) &&
							(TagSeq.GetField(0).CheckType((byte) 48, true)) &&
							(TagSeq.GetField(1).CheckType((byte) 4, false)))
						{
							// Result takes the OCTET STRING content before TagSeq moves on to the
							// inner sequence.
							Result = ((TElASN1SimpleTag)(TagSeq.GetField(1))).GetContent();
							TagSeq = (TElASN1ConstrainedTag)(TagSeq.GetField(0));
							// OBJECT IDENTIFIER
							if ((TagSeq.GetCount() <= 2) &&
								(TagSeq.GetField(0).CheckType((byte) 6, false)))
							{
								// HashAlg and HashPar act as out parameters: one-element arrays
								// whose slot 0 the caller reads back after the call.
								HashAlg[0] = ((TElASN1SimpleTag)(TagSeq.GetField(0))).GetContent();
								if (TagSeq.GetCount() == 2)
								{
									// The parameters field is re-encoded with SaveToBuffer in two
									// calls. The first, with the caller's buffer and size 0, sets
									// Size. The array is then resized to Size, and the second call
									// fills it.
									Size = 0;
									tag = TagSeq.GetField(1);
									byte[][] ParRef = new byte[1][];
									system.fpc_initialize_array_dynarr(ParRef, 0);
									ParRef[0] = HashPar[0];
									int[] SizeRef = new int[1];
									SizeRef[0] = Size;
									tag.SaveToBuffer(ParRef, SizeRef);
									HashPar[0] = ParRef[0];
									Size = SizeRef[0];
									HashPar[0] = (byte[])(system.fpc_setlength_dynarr_generic(HashPar[0], new byte[Size], false, true));
									tag = TagSeq.GetField(1);
									ParRef = new byte[1][];
									system.fpc_initialize_array_dynarr(ParRef, 0);
									ParRef[0] = HashPar[0];
									SizeRef = new int[1];
									SizeRef[0] = Size;
									tag.SaveToBuffer(ParRef, SizeRef);
									HashPar[0] = ParRef[0];
									Size = SizeRef[0];
									HashPar[0] = (byte[])(system.fpc_setlength_dynarr_generic(HashPar[0], new byte[Size], false, true));
								}
								else
								{
									// When only the OID is present, HashPar[0] becomes empty
									// rather than keeping the caller's value.
									HashPar[0] = new byte[0];
								}
								Processed = true;
							}
						}
					}
				}
			}
			finally
			{
				{	Object[] Holder=new Object[1];
					Holder[0]=Tag;
					// The holder array lets FreeAndNil clear the reference. The tree is freed
					// whether or not parsing succeeded.
					SBUtils.FreeAndNil(Holder);
					Tag=(TElASN1ConstrainedTag)Holder[0];}
			}
			if (!Processed)
			{
				throw new EElBuiltInCryptoProviderError("Bad signature formatting");
			}
			return Result;
		}
		catch (Throwable E)
		{
			// The catch only passes each throwable on as it is, so errors raised above reach the
			// caller in their own type.
			throw rethrow(E);
		}
	}
	
	/**
	 * Returns the key's anti-timing parameters only if four conditions hold: the key's provider is
	 * the built-in one, its timing attack protection option is on, the key is a built-in RSA key,
	 * and its parameters are initialized. Otherwise it returns null, and the SBRSA calls receive
	 * that as it is. Each instanceof test runs before the cast it guards, so a foreign key or
	 * provider yields null instead of a ClassCastException. KM must not be null.
	 */
	final TElRSAAntiTimingParams GetAntiTimingParams(TElCustomCryptoKey KM)
	{
		TElRSAAntiTimingParams Result;
		if ((!(KM.GetCryptoProvider() instanceof TElBuiltInCryptoProvider)) ||
		(!(KM instanceof TElBuiltInRSACryptoKey)) ||
		(!((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)KM.GetCryptoProvider()).GetOptions()).GetUseTimingAttackProtection()) ||
		(!((TElBuiltInRSACryptoKey)KM).FAntiTimingParams.GetInitialized()))
		{
			Result = null;
		}
		else
		{
			Result = ((TElBuiltInRSACryptoKey)KM).FAntiTimingParams;
		}
		return Result;
	}
	
	@Override
	public boolean GetSupportsEncryption()
	{
		boolean Result;
		Result = FSupportsEncryption;
		return Result;
	}
	
	@Override
	public boolean GetSupportsSigning()
	{
		boolean Result;
		Result = FSupportsSigning;
		return Result;
	}
	
	/**
	 * Accepts only material whose algorithm code is 29697 and throws for anything else; a null
	 * Material fails at GetAlgorithm. Call it before the Final methods, since they all read
	 * FKeyMaterial.
	 */
	@Override
	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		try
		{
			// RSA key
			if (Material.GetAlgorithm() == 29697)
			{
				FKeyMaterial = Material;
			}
			else
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Both capability flags are set to true first. The matching case then clears the one the
	 * scheme lacks and sets FOID to the scheme's OID. Every ordinal other than 1 and 2, including
	 * 3, gets the plain RSAENCRYPTION OID with both flags on. FHashAlgorithm and FHashFuncOID are
	 * left as they are.
	 */
	public final void SetCryptoType(TSBBuiltInRSAPublicKeyCryptoType Value)
	{
		FCryptoType = Value;
		FSupportsEncryption = true;
		FSupportsSigning = true;
		switch (Value.fpcOrdinal())
		{
			// PSS
			case 2 :
				FSupportsEncryption = false;
				FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS);
				break;
				// OAEP
			case 1 :
				FSupportsSigning = false;
				FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP);
				break;
				
			default :
			FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
			break;
			
		}
	}
	
	/**
	 * Reset runs first so the settings start from known values, then the OID picks the type. Any
	 * listed PKCS#1 OID enables both operations, the PSS OID enables only signing and the OAEP OID
	 * only encryption. Anything else throws, with the OID rendered as text. FOID refers to the
	 * caller's array itself.
	 */
	public TElBuiltInRSAPublicKeyCrypto(byte[] OID)
	{
		try
		{
			Reset();
			FHashAlgorithm = 32767;
			FOID = OID;
			if (!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION)) &&
			// PKCS#1
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD2_RSAENCRYPTION)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD5_RSAENCRYPTION)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSA)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) &&
			!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA512_RSAENCRYPTION)))
			{
				if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS)))
				{
					//RSASSA-PSS
					FSupportsSigning = true;
					FSupportsEncryption = false;
					FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS;
				}
				else
				if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP)))// RSAES-OAEP
				{
					FSupportsSigning = false;
					FSupportsEncryption = true;
					FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP;
				}
				else
				{
					throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.OIDToStr(OID)}));
				}
			}
			else
			{
				
				FSupportsSigning = true;
				FSupportsEncryption = true;
				FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	public TElBuiltInRSAPublicKeyCrypto(int Alg)
	{
		try
		{
			Reset();
			FHashAlgorithm = 32767;
			// FOID starts empty and stays empty for any code the branches below do not handle; the
			// check at the end turns that into an "Unsupported algorithm" error.
			FOID = SBUtils.EmptyBuffer();
			// 0..3 and 7..10 are PKCS#1 algorithms
			if ((((Alg ^ 0x80000000) < -2147483644) || (((Alg - 7) ^ 0x80000000) < -2147483644)))
			{
				
				FSupportsSigning = true;
				FSupportsEncryption = true;
				// The PK-algorithm table is tried first, and the signature-algorithm table only
				// when the first yields nothing. If both are empty, the check at the end throws.
				FOID = SBConstants.GetOIDByPKAlgorithm(Alg);
				if ((FOID!= null ? FOID.length : 0) == 0)
				{
					FOID = SBConstants.GetOIDBySigAlgorithm(Alg);
				}
				FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
			}
			else
			{
				
				// Codes 11 and 12 select PSS and OAEP. Other codes match no case and leave FOID
				// empty.
				switch (Alg)
				{
					case 11 :
						FSupportsSigning = true;
						FSupportsEncryption = false;
						FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS);
						FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS;
						break;
						
					case 12 :
						FSupportsSigning = false;
						FSupportsEncryption = true;
						FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP);
						FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP;
						break;
						
				}
			}
			if (SBUtils.CompareContent(FOID, SBUtils.EmptyBuffer()))
			{
				throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{Alg}));
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Sets up plain PKCS#1 with the RSAENCRYPTION OID. The assignments after Reset repeat Reset's
	 * values, except FHashAlgorithm and FOID, which Reset does not touch.
	 */
	public TElBuiltInRSAPublicKeyCrypto()
	{
		
		Reset();
		FHashAlgorithm = 32767;
		FOID = TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
		FSupportsSigning = true;
		FSupportsEncryption = true;
		FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
		FHashFuncOID = SBUtils.EmptyBuffer();
		FSaltSize = 0;
	}
	
	/**
	 * Frees a hash function that is still held, for instance after an Init whose Final never ran,
	 * then runs the base class cleanup.
	 */
	@Override
	public void Destroy()
	{
		if (FHashFunction != null)
		{
			{	Object[] Holder=new Object[1];
				Holder[0]=FHashFunction;
				SBUtils.FreeAndNil(Holder);
				FHashFunction=(TElBuiltInHashFunction)Holder[0];}
		}
		super.Destroy();
	}
	
	/**
	 * Always true and final, so in SignFinal the prefix depends only on FUseAlgorithmPrefix and
	 * the crypto type.
	 */
	protected final boolean AlgorithmPrefixNeeded()
	{
		boolean Result;
		Result = true;
		return Result;
	}
	
	@Override
	protected void WriteToOutput(byte[] Buffer, int Index, int Size)
	{
		super.WriteToOutput(Buffer, Index, Size);
	}
	
	/**
	 * Restores PKCS#1 with both operations allowed, the prefix on and input treated as data rather
	 * than a hash. Salt, MGF and trailer go to 0, so they are taken from the key. FHashAlgorithm,
	 * FOID and FHashFunction are not touched, which is why the constructors set FHashAlgorithm
	 * themselves after calling it.
	 */
	@Override
	protected void Reset()
	{
		super.Reset();
		FSupportsEncryption = true;
		FSupportsSigning = true;
		FInputIsHash = false;
		FUseAlgorithmPrefix = true;
		FCryptoType = TSBBuiltInRSAPublicKeyCryptoType.rsapktPKCS1;
		FSaltSize = 0;
		FHashFuncOID = SBUtils.EmptyBuffer();
		FMGFAlgorithm = 0;
		FTrailerField = 0;
	}
	
	// supported: 0..3 and 7..12
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> clazz, int Alg)
	{
		boolean Result;
		// Uses the same unsigned-range test as the int constructor. It is false only when Alg is
		// outside 0..3 and Alg - 7 is outside 0..5. Alg = 12 gives 5, and 0x80000005 = -2147483643
		// is below -2147483642, so it is supported. Alg = 5 gives -2, which flips to 0x7FFFFFFE
		// and is rejected.
		if (((Alg ^ 0x80000000) >= -2147483644) &&
		(((Alg - 7) ^ 0x80000000) >= -2147483642))
		Result = false;
		else
		Result = true;
		return Result;
	}
	
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> clazz, byte[] OID)
	{
		boolean Result;
		// True for the listed PKCS#1 OIDs, the PSS OID and the OAEP OID, compared by content; any
		// other OID gives false.
		if (!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION)) &&
		// PKCS#1
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD2_RSAENCRYPTION)) &&
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_MD5_RSAENCRYPTION)) &&
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION)) &&
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA1_RSAENCRYPTION2)) &&
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA224_RSAENCRYPTION)) &&
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA256_RSAENCRYPTION)) &&
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA384_RSAENCRYPTION)) &&
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SHA512_RSAENCRYPTION)) &&
		//RSASSA-PSS
		!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS)))
		{
			Result = SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_RSAOAEP)); // RSAES-OAEP
		}
		else
		Result = true;
		return Result;
	}
	
	protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> clazz)
	{
		String Result;
		Result = "";
		Result = "RSA";
		return Result;
	}
	
	protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> clazz)
	{
		String Result;
		Result = "";
		Result = "Implements base RSA encrypting and signing functionality";
		return Result;
	}
	
	/**
	 * Requires signing support and secret key material, so SetKeyMaterial must come first; a null
	 * FKeyMaterial throws at GetIsSecret. The spool is cleared. Unless the input is already a
	 * hash, a hash function is created for GetUsedHashFunction's code, and SignUpdate feeds it.
	 */
	@Override
	public void SignInit(boolean Detached)
	{
		try
		{
			if (!FSupportsSigning)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			if (!FKeyMaterial.GetIsSecret())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			FSpool = new byte[0];
			if (!FInputIsHash)
			{
				FHashFunction = new TElBuiltInHashFunction(GetUsedHashFunction(), null, null);
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * With FInputIsHash set, the bytes are appended to FSpool; for example, OldLen 5 and Size 3
	 * grow it to 8 and place the new bytes at 5..7. Otherwise they go to the hash function
	 * SignInit created, which must exist.
	 */
	@Override
	public void SignUpdate(byte[] Buffer, int Index, int Size)
	{
		try
		{
			if (!FSupportsSigning)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			if (!FInputIsHash)
			{
				FHashFunction.Update(Buffer, Index, Size);
			}
			else
			{
				int OldLen = (FSpool!= null ? FSpool.length : 0);
				FSpool = (byte[])(system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true));
				SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Signs once, writes the signature through WriteToOutput, then copies FOutput to the caller
	 * when the output is not a stream. FFinished makes later calls skip signing. A caller can
	 * therefore call once to learn the size and again to collect the bytes.
	 */
	@Override
	public void SignFinal(byte[][] Buffer, int StartIndex, int[] Size)
	{
		try
		{
			byte[] Hash = new byte[0];
			byte[] Sig = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] KeyBlob = new byte[0];
			byte[] DEF_SALT_SIZE = new byte[0];
			int SaltSize;
			int HashAlg;
			int TrField;
			int MGFAlg;
			int SigSize;
			int BlobSize;
			
			if (!FSupportsSigning)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			DEF_SALT_SIZE = SBUtils.BufferTypeOfString("");
			try
			{
				if (!FFinished)
				{
					// The digest is either finished from the hash function, which is then freed,
					// or copied from the spooled bytes when the caller supplied a hash.
					if (!FInputIsHash)
					{
						Hash = FHashFunction.Finish();
						{	Object[] Holder=new Object[1];
							Holder[0]=FHashFunction;
							SBUtils.FreeAndNil(Holder);
							FHashFunction=(TElBuiltInHashFunction)Holder[0];}
					}
					else
					{
						Hash = (byte[])(system.fpc_setlength_dynarr_generic(Hash, new byte[FSpool!= null ? FSpool.length : 0], false, true));
						SBUtils.Move(FSpool, 0, Hash, 0, (Hash!= null ? Hash.length : 0));
					}
					// The secret key is exported in two calls. The first, with an empty blob and
					// size 0, leaves the needed size in BlobSize. The blob is resized to that
					// size, and the second call fills it. SBRSA.Sign and SignPSS below follow the
					// same two-call pattern.
					BlobSize = 0;
					
					{
						TElCustomCryptoKey Key = FKeyMaterial;
						byte[][] KeyBlobRef = new byte[1][];
						system.fpc_initialize_array_dynarr(KeyBlobRef, 0);
						KeyBlobRef[0] = KeyBlob;
						int[] BlobSizeRef = new int[1];
						BlobSizeRef[0] = BlobSize;
						Key.ExportSecret(KeyBlobRef, 0, BlobSizeRef, null);
						KeyBlob = KeyBlobRef[0];
						BlobSize = BlobSizeRef[0];
					}
					KeyBlob = (byte[])(system.fpc_setlength_dynarr_generic(KeyBlob, new byte[BlobSize], false, true));
					{
						TElCustomCryptoKey Key = FKeyMaterial;
						byte[][] KeyBlobRef = new byte[1][];
						system.fpc_initialize_array_dynarr(KeyBlobRef, 0);
						KeyBlobRef[0] = KeyBlob;
						int[] BlobSizeRef = new int[1];
						BlobSizeRef[0] = BlobSize;
						Key.ExportSecret(KeyBlobRef, 0, BlobSizeRef, null);
						KeyBlob = KeyBlobRef[0];
						BlobSize = BlobSizeRef[0];
					}
					// Every type except PSS signs with SBRSA.Sign, and the key format property
					// must be PKCS#1. An absent property passes, because PKCS#1 is also the
					// default handed to GetKeyProp.
					if (FCryptoType.fpcOrdinal() != TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS.fpcOrdinal())
					{
						KeyFormat = FKeyMaterial.GetKeyProp(
								TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
								TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
						if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
						{
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						}
						// Type ordinal 3 signs the hash bytes without a prefix; other types wrap
						// them when FUseAlgorithmPrefix is set.
						if (GetCryptoType().fpcOrdinal() != 3)
						{
							if (FUseAlgorithmPrefix && (AlgorithmPrefixNeeded()))
							{
								Hash = AddAlgorithmPrefix(Hash);
							}
						}
						SigSize = 0;
						// An empty export means the key has no secret part, which is reported only
						// after the prefix is built.
						if (BlobSize > 0)
						{
							byte[][] SigRef = new byte[1][];
							system.fpc_initialize_array_dynarr(SigRef, 0);
							SigRef[0] = Sig;
							int[] SigSizeRef = new int[1];
							SigSizeRef[0] = SigSize;
							SBRSA.Sign(Hash, KeyBlob, SigRef, SigSizeRef, GetAntiTimingParams(FKeyMaterial));
							Sig = SigRef[0];
							SigSize = SigSizeRef[0];
							Sig = (byte[])(system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true));
							SigRef = new byte[1][];
							system.fpc_initialize_array_dynarr(SigRef, 0);
							SigRef[0] = Sig;
							SigSizeRef = new int[1];
							SigSizeRef[0] = SigSize;
							boolean Signed = SBRSA.Sign(Hash, KeyBlob, SigRef, SigSizeRef, GetAntiTimingParams(FKeyMaterial));
							Sig = SigRef[0];
							SigSize = SigSizeRef[0];
							// Only the second call's return value decides failure; the first call
							// only sizes Sig.
							if (!Signed)
							{
								throw new EElBuiltInCryptoProviderError("Signing failed");
							}
							WriteToOutput(Sig, 0, SigSize);
						}
						else
						{
							throw new EElBuiltInCryptoProviderError("Secret key not found");
						}
					}
					else
					{
						// PSS accepts the PKCS#1 or PSS key format and signs the raw hash without
						// any prefix.
						KeyFormat = FKeyMaterial.GetKeyProp(
								TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
								TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
						if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) &&
						!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS)))
						{
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						}
						SigSize = 0;
						if (BlobSize <= 0)
						{
							throw new EElBuiltInCryptoProviderError("Secret key not found");
						}
						// Each PSS setting uses the field when it differs from its unset value
						// (32767 for the hash, 0 for the rest) and otherwise reads the key
						// property.
						if (FHashAlgorithm == 32767)
						{
							HashAlg = SBConstants.GetHashAlgorithmByOID(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.EmptyBuffer()));
						}
						else
						{
							HashAlg = FHashAlgorithm;
						}
						if (FSaltSize != 0)
						{
							SaltSize = FSaltSize;
						}
						else
						{
							SaltSize = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), DEF_SALT_SIZE), 0);
						}
						if (FTrailerField != 0)
						{
							TrField = FTrailerField;
						}
						else
						{
							// The trailer property is read with 1 as the second argument, the same
							// value the check below requires.
							TrField = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null), 1);
						}
						if (FMGFAlgorithm != 0)
						{
							MGFAlg = FMGFAlgorithm;
						}
						else
						{
							// The MGF property's OID is mapped to an algorithm code; when the
							// property is absent, GetKeyProp gets an empty buffer as its default.
							MGFAlg = SBConstants.GetAlgorithmByOID(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.EmptyBuffer()), false);
						}
						// only trailer field 1 with MGF1 (513) is supported
						if (!((TrField == 1) && (MGFAlg == 513)))
						{
							throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported property value (%s)", new Object[]{(SBStrUtils.IntToStr(TrField) + "/" + SBStrUtils.IntToStr(MGFAlg))}));
						}
						// Sig starts empty, so the first SignPSS call only yields SigSize. The
						// array is then sized and the call repeated, and the second result alone
						// decides failure.
						Sig = SBUtils.EmptyArray();
						{
							byte[][] SigRef = new byte[1][];
							system.fpc_initialize_array_dynarr(SigRef, 0);
							SigRef[0] = Sig;
							int[] SigSizeRef = new int[1];
							SigSizeRef[0] = SigSize;
							SBRSA.SignPSS(Hash, 0, (Hash!= null ? Hash.length : 0), HashAlg, SaltSize, KeyBlob, 0, BlobSize, SigRef, 0, SigSizeRef, GetAntiTimingParams(FKeyMaterial));
							Sig = SigRef[0];
							SigSize = SigSizeRef[0];
						}
						Sig = (byte[])(system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true));
						byte[][] SigRef = new byte[1][];
						system.fpc_initialize_array_dynarr(SigRef, 0);
						SigRef[0] = Sig;
						int[] SigSizeRef = new int[1];
						SigSizeRef[0] = SigSize;
						boolean Signed = SBRSA.SignPSS(Hash, 0, (Hash!= null ? Hash.length : 0), HashAlg, SaltSize, KeyBlob, 0, BlobSize, SigRef, 0, SigSizeRef, GetAntiTimingParams(FKeyMaterial));
						Sig = SigRef[0];
						SigSize = SigSizeRef[0];
						if (!Signed)
						{
							throw new EElBuiltInCryptoProviderError("Signing failed");
						}
						WriteToOutput(Sig, 0, SigSize);
					}
					// Set only after a signature has been written, so a failed attempt leaves
					// FFinished false.
					FFinished = true;
				}
				// An empty Buffer[0] is a size query, answered in Size[0]. Otherwise Size[0] is
				// the caller's room. A 256-byte signature with Size[0] = 300 copies 256 bytes to
				// StartIndex and sets Size[0] to 256. With Size[0] = 200 it throws "Buffer too
				// small".
				if (!FOutputIsStream)
				{
					if ((Buffer[0]!= null ? Buffer[0].length : 0) == 0)
					{
						Size[0] = (FOutput!= null ? FOutput.length : 0);
					}
					else
					if ((FOutput!= null ? FOutput.length : 0) <= Size[0])
					{
						Size[0] = (FOutput!= null ? FOutput.length : 0);
						SBUtils.Move(FOutput, 0, Buffer[0], StartIndex, Size[0]);
					}
					else
					{
						throw new EElBuiltInCryptoProviderError("Buffer too small");
					}
				}
			}
			finally
			{
				{
					{	byte[][] Holder=new byte[1][];
						// The local buffers go through the release helpers whether signing
						// succeeded or failed.
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=Hash;
						SBUtils.ReleaseBuffer(Holder);
						Hash=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=Sig;
						SBUtils.ReleaseArray(Holder);
						Sig=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=KeyFormat;
						SBUtils.ReleaseBuffer(Holder);
						KeyFormat=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=KeyBlob;
						SBUtils.ReleaseArray(Holder);
						KeyBlob=Holder[0];}
					
				}
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Only clears the spool. Encryption uses the public modulus and exponent, so no secret key
	 * check is made here.
	 */
	@Override
	public void EncryptInit()
	{
		try
		{
			if (!FSupportsEncryption)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			FSpool = new byte[0];
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Appends the input to FSpool; all Update calls together form the single block that
	 * EncryptFinal encrypts.
	 */
	@Override
	public void EncryptUpdate(byte[] Buffer, int Index, int Size)
	{
		try
		{
			if (!FSupportsEncryption)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			int OldLen = (FSpool!= null ? FSpool.length : 0);
			FSpool = (byte[])(system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true));
			SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Encrypts the spooled bytes with the key's modulus and exponent properties and writes the
	 * result via WriteToOutput. OAEP uses SBRSA.EncryptOAEP; every other type uses SBRSA.Encrypt.
	 */
	@Override
	public void EncryptFinal()
	{
		try
		{
			byte[] OutBuf = new byte[0];
			byte[] LabelPtr = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] StrLabel = new byte[0];
			byte[] RSAM = new byte[0];
			byte[] RSAE = new byte[0];
			int OutSize;
			int HashAlg;
			
			if (!FSupportsEncryption)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			try
			{
				StrLabel = new byte[0];
				// Non-OAEP keys must have the PKCS#1 format; an absent format property counts as
				// PKCS#1.
				if (FCryptoType.fpcOrdinal() != TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP.fpcOrdinal())
				{
					// PKCS1
					KeyFormat = FKeyMaterial.GetKeyProp(
							TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
							TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
					{
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					}
					RSAM = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.EmptyBuffer());
					RSAE = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.EmptyBuffer());
					// Two-call pattern: the first Encrypt reports OutSize, OutBuf is resized, and
					// the second call fills it. Its result decides failure.
					OutSize = 0;
					{
						byte[][] OutBufRef = new byte[1][];
						system.fpc_initialize_array_dynarr(OutBufRef, 0);
						OutBufRef[0] = OutBuf;
						int[] OutSizeRef = new int[1];
						OutSizeRef[0] = OutSize;
						SBRSA.Encrypt(FSpool, RSAM, RSAE, OutBufRef, OutSizeRef);
						OutBuf = OutBufRef[0];
						OutSize = OutSizeRef[0];
					}
					OutBuf = (byte[])(system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true));
					byte[][] OutBufRef = new byte[1][];
					system.fpc_initialize_array_dynarr(OutBufRef, 0);
					OutBufRef[0] = OutBuf;
					int[] OutSizeRef = new int[1];
					OutSizeRef[0] = OutSize;
					boolean Encrypted = SBRSA.Encrypt(FSpool, RSAM, RSAE, OutBufRef, OutSizeRef);
					OutBuf = OutBufRef[0];
					OutSize = OutSizeRef[0];
					if (!Encrypted)
					{
						throw new EElBuiltInCryptoProviderError("Encryption failed");
					}
					WriteToOutput(OutBuf, 0, OutSize);
				}
				else
				{
					
					KeyFormat = FKeyMaterial.GetKeyProp(
							TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
							TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP)))
					{
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					}
					OutSize = 0;
					// The OAEP label comes from the key's string-label property, empty when
					// absent. The hash comes from the key's hash property; FHashAlgorithm is not
					// consulted here.
					StrLabel = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), SBUtils.EmptyBuffer());
					LabelPtr = StrLabel;
					HashAlg = SBConstants.GetHashAlgorithmByOID(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.EmptyBuffer()));
					RSAM = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.EmptyBuffer());
					RSAE = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.EmptyBuffer());
					{
						int[] OutSizeRef = new int[1];
						OutSizeRef[0] = OutSize;
						// Unlike the PKCS#1 path, OutBuf is passed directly with an offset. It is
						// resized to the OutSize reported by this first call before the second
						// call runs.
						SBRSA.EncryptOAEP(FSpool, 0, (FSpool!= null ? FSpool.length : 0), RSAM, 0, (RSAM!= null ? RSAM.length : 0), RSAE, 0, (RSAE!= null ? RSAE.length : 0), LabelPtr, 0, (LabelPtr!= null ? LabelPtr.length : 0), HashAlg, OutBuf, 0, OutSizeRef);
						OutSize = OutSizeRef[0];
					}
					OutBuf = (byte[])(system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true));
					int[] OutSizeRef = new int[1];
					OutSizeRef[0] = OutSize;
					boolean Encrypted = SBRSA.EncryptOAEP(FSpool, 0, (FSpool!= null ? FSpool.length : 0), RSAM, 0, (RSAM!= null ? RSAM.length : 0), RSAE, 0, (RSAE!= null ? RSAE.length : 0), LabelPtr, 0, (LabelPtr!= null ? LabelPtr.length : 0), HashAlg, OutBuf, 0, OutSizeRef);
					OutSize = OutSizeRef[0];
					if (!Encrypted)
					{
						throw new EElBuiltInCryptoProviderError("Encryption failed");
					}
					WriteToOutput(OutBuf, 0, OutSize);
				}
			}
			finally
			{
				{
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=OutBuf;
						SBUtils.ReleaseArray(Holder);
						OutBuf=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=LabelPtr;
						SBUtils.ReleaseArray(Holder);
						LabelPtr=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=KeyFormat;
						SBUtils.ReleaseBuffer(Holder);
						KeyFormat=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=StrLabel;
						SBUtils.ReleaseArray(Holder);
						StrLabel=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=RSAM;
						SBUtils.ReleaseBuffer(Holder);
						RSAM=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=RSAE;
						SBUtils.ReleaseBuffer(Holder);
						RSAE=Holder[0];}
					
				}
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Decryption needs the private key, so secret material is required; the spool is cleared for
	 * DecryptUpdate.
	 */
	@Override
	public void DecryptInit()
	{
		try
		{
			if (!FSupportsEncryption)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			if (!FKeyMaterial.GetIsSecret())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			FSpool = new byte[0];
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Appends ciphertext to FSpool, growing it by Size on each call.
	 */
	@Override
	public void DecryptUpdate(byte[] Buffer, int Index, int Size)
	{
		try
		{
			if (!FSupportsEncryption)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			int OldLen = (FSpool!= null ? FSpool.length : 0);
			FSpool = (byte[])(system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true));
			SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Decrypts the whole spool with the exported secret key blob. OAEP uses SBRSA.DecryptOAEP;
	 * every other type uses SBRSA.Decrypt.
	 */
	@Override
	public void DecryptFinal()
	{
		try
		{
			byte[] OutBuf = new byte[0];
			byte[] Buf = new byte[0];
			byte[] LabelPtr = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] StrLabel = new byte[0];
			byte[] KeyBlob = new byte[0];
			int RealSize;
			int BlobSize;
			int OutSize;
			int HashAlg;
			
			if (!FSupportsEncryption)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			try
			{
				// Buf is a copy of the spool and RealSize its length. The key blob is exported
				// before the scheme is checked, with the same two-call pattern as SignFinal.
				Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[FSpool!= null ? FSpool.length : 0], false, true));
				SBUtils.Move(FSpool, 0, Buf, 0, (FSpool!= null ? FSpool.length : 0));
				RealSize = (FSpool!= null ? FSpool.length : 0);
				BlobSize = 0;
				
				{
					TElCustomCryptoKey Key = FKeyMaterial;
					byte[][] KeyBlobRef = new byte[1][];
					system.fpc_initialize_array_dynarr(KeyBlobRef, 0);
					KeyBlobRef[0] = KeyBlob;
					int[] BlobSizeRef = new int[1];
					BlobSizeRef[0] = BlobSize;
					Key.ExportSecret(KeyBlobRef, 0, BlobSizeRef, null);
					KeyBlob = KeyBlobRef[0];
					BlobSize = BlobSizeRef[0];
				}
				KeyBlob = (byte[])(system.fpc_setlength_dynarr_generic(KeyBlob, new byte[BlobSize], false, true));
				{
					TElCustomCryptoKey Key = FKeyMaterial;
					byte[][] KeyBlobRef = new byte[1][];
					system.fpc_initialize_array_dynarr(KeyBlobRef, 0);
					KeyBlobRef[0] = KeyBlob;
					int[] BlobSizeRef = new int[1];
					BlobSizeRef[0] = BlobSize;
					Key.ExportSecret(KeyBlobRef, 0, BlobSizeRef, null);
					KeyBlob = KeyBlobRef[0];
					BlobSize = BlobSizeRef[0];
				}
				if (FCryptoType.fpcOrdinal() != TSBBuiltInRSAPublicKeyCryptoType.rsapktOAEP.fpcOrdinal())
				{
					// PKCS1
					KeyFormat = FKeyMaterial.GetKeyProp(
							TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
							TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
					{
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					}
					OutSize = 0;
					// A zero BlobSize means the key exported nothing, and the call ends in "Secret
					// key not found".
					if (BlobSize > 0)
					{
						byte[][] OutBufRef = new byte[1][];
						system.fpc_initialize_array_dynarr(OutBufRef, 0);
						OutBufRef[0] = OutBuf;
						int[] OutSizeRef = new int[1];
						OutSizeRef[0] = OutSize;
						// First call sizes OutBuf, second call fills it; only the second result is
						// checked.
						SBRSA.Decrypt(Buf, KeyBlob, OutBufRef, OutSizeRef, GetAntiTimingParams(FKeyMaterial));
						OutBuf = OutBufRef[0];
						OutSize = OutSizeRef[0];
						OutBuf = (byte[])(system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true));
						OutBufRef = new byte[1][];
						system.fpc_initialize_array_dynarr(OutBufRef, 0);
						OutBufRef[0] = OutBuf;
						OutSizeRef = new int[1];
						OutSizeRef[0] = OutSize;
						boolean Decrypted = SBRSA.Decrypt(Buf, KeyBlob, OutBufRef, OutSizeRef, GetAntiTimingParams(FKeyMaterial));
						OutBuf = OutBufRef[0];
						OutSize = OutSizeRef[0];
						if (!Decrypted)
						{
							throw new EElBuiltInCryptoProviderError("Decryption failed");
						}
						WriteToOutput(OutBuf, 0, OutSize);
					}
					else
					{
						throw new EElBuiltInCryptoProviderError("Secret key not found");
					}
				}
				else
				{
					
					KeyFormat = FKeyMaterial.GetKeyProp(
							TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
							TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
					if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_OAEP)))
					{
						throw new EElBuiltInCryptoProviderError("Invalid key material type");
					}
					OutSize = 0;
					// Here the label property's default is null; a null label is passed with
					// length 0.
					StrLabel = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_STRLABEL), null);
					LabelPtr = StrLabel;
					if (BlobSize > 0)
					{
						// As in EncryptFinal, the OAEP hash comes only from the key's hash
						// property.
						HashAlg = SBConstants.GetHashAlgorithmByOID(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.EmptyBuffer()));
						{
							byte[][] OutBufRef = new byte[1][];
							system.fpc_initialize_array_dynarr(OutBufRef, 0);
							OutBufRef[0] = OutBuf;
							int[] OutSizeRef = new int[1];
							OutSizeRef[0] = OutSize;
							// Same two-call sizing as the PKCS#1 branch, with RealSize and
							// BlobSize limiting the ciphertext and key ranges.
							SBRSA.DecryptOAEP(Buf, 0, RealSize, KeyBlob, 0, BlobSize, LabelPtr, 0, (LabelPtr!= null ? LabelPtr.length : 0), HashAlg, OutBufRef, 0, OutSizeRef, GetAntiTimingParams(FKeyMaterial));
							OutBuf = OutBufRef[0];
							OutSize = OutSizeRef[0];
						}
						OutBuf = (byte[])(system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true));
						byte[][] OutBufRef = new byte[1][];
						system.fpc_initialize_array_dynarr(OutBufRef, 0);
						OutBufRef[0] = OutBuf;
						int[] OutSizeRef = new int[1];
						OutSizeRef[0] = OutSize;
						boolean Decrypted = SBRSA.DecryptOAEP(Buf, 0, RealSize, KeyBlob, 0, BlobSize, LabelPtr, 0, (LabelPtr!= null ? LabelPtr.length : 0), HashAlg, OutBufRef, 0, OutSizeRef, GetAntiTimingParams(FKeyMaterial));
						OutBuf = OutBufRef[0];
						OutSize = OutSizeRef[0];
						if (!Decrypted)
						{
							throw new EElBuiltInCryptoProviderError("Decryption failed");
						}
						WriteToOutput(OutBuf, 0, OutSize);
					}
					else
					{
						throw new EElBuiltInCryptoProviderError("Secret key not found");
					}
				}
			}
			finally
			{
				{
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=OutBuf;
						SBUtils.ReleaseArray(Holder);
						OutBuf=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=Buf;
						SBUtils.ReleaseArray(Holder);
						Buf=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=LabelPtr;
						SBUtils.ReleaseArray(Holder);
						LabelPtr=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=KeyFormat;
						SBUtils.ReleaseBuffer(Holder);
						KeyFormat=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=StrLabel;
						SBUtils.ReleaseBuffer(Holder);
						StrLabel=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=KeyBlob;
						SBUtils.ReleaseArray(Holder);
						KeyBlob=Holder[0];}
					
				}
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Prepares verification from Signature[Index..Index+SigSize). The PKCS#1 path recovers the
	 * signed digest with the public modulus and exponent and keeps it in FSignature; the PSS path
	 * keeps the raw signature for VerifyPSS. Unless the input is already a hash, it then sets up a
	 * hash function for the digest's algorithm, ready for VerifyUpdate.
	 */
	@Override
	public void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	{
		try
		{
			byte[] Hash = new byte[0];
			byte[] HashAlg = new byte[0];
			byte[] HashPar = new byte[0];
			byte[] TmpSigBuf = new byte[0];
			byte[] Buf = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] RSAM = new byte[0];
			byte[] RSAE = new byte[0];
			int HashSize;
			int PrefixAlg;
			
			if (!FSupportsSigning)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			if (!FKeyMaterial.GetIsPublic())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			try
			{
				// The signature is copied first, so later steps never read the caller's array.
				TmpSigBuf = (byte[])(system.fpc_setlength_dynarr_generic(TmpSigBuf, new byte[SigSize], false, true));
				SBUtils.Move(Signature, Index, TmpSigBuf, 0, SigSize);
				Hash = SBUtils.EmptyArray();
				HashAlg = SBUtils.EmptyArray();
				HashPar = SBUtils.EmptyArray();
				FSpool = new byte[0];
				KeyFormat = FKeyMaterial.GetKeyProp(
						TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
						TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
				switch (GetCryptoType().fpcOrdinal())
				{
					case 0 :
					case 3 :
						if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
						{
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						}
						Buf = (byte[])(system.fpc_setlength_dynarr_generic(Buf, new byte[SigSize], false, true));
						SBUtils.Move(TmpSigBuf, 0, Buf, 0, SigSize);
						HashSize = 0;
						RSAM = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.EmptyBuffer());
						RSAE = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.EmptyBuffer());
						{
							byte[][] HashRef = new byte[1][];
							system.fpc_initialize_array_dynarr(HashRef, 0);
							HashRef[0] = Hash;
							int[] HashSizeRef = new int[1];
							HashSizeRef[0] = HashSize;
							// Decrypt receives the public modulus and exponent and null
							// anti-timing parameters, with the usual two-call pattern: size first,
							// then fill.
							SBRSA.Decrypt(Buf, RSAM, RSAE, HashRef, HashSizeRef, null);
							Hash = HashRef[0];
							HashSize = HashSizeRef[0];
						}
						Hash = (byte[])(system.fpc_setlength_dynarr_generic(Hash, new byte[HashSize], false, true));
						byte[][] HashRef = new byte[1][];
						system.fpc_initialize_array_dynarr(HashRef, 0);
						HashRef[0] = Hash;
						int[] HashSizeRef = new int[1];
						HashSizeRef[0] = HashSize;
						boolean Decrypted = SBRSA.Decrypt(Buf, RSAM, RSAE, HashRef, HashSizeRef, null);
						Hash = HashRef[0];
						HashSize = HashSizeRef[0];
						// A signature that fails to decrypt clears FSignature before the
						// invalid-signature error is thrown, so no earlier digest stays behind.
						if (!Decrypted)
						{
							FSignature = new byte[0];
							throw new EElCryptoProviderInvalidSignatureError("Invalid signature");
						}
						// Hash is trimmed to the size the second call reported.
						Hash = (byte[])(system.fpc_setlength_dynarr_generic(Hash, new byte[HashSize], false, true));
						// Type ordinal 3 keeps the decrypted bytes whole. Other types take HashAlg
						// from GetUsedHashFunctionOID when no prefix is used. Otherwise they strip
						// the prefix and read the algorithm OID from it.
						if (GetCryptoType().fpcOrdinal() != 3)
						{
							if (!GetUseAlgorithmPrefix())
							{
								HashAlg = GetUsedHashFunctionOID();
							}
							else
							{
								
								{
									byte[][] HashAlgRef = new byte[1][];
									system.fpc_initialize_array_dynarr(HashAlgRef, 0);
									HashAlgRef[0] = HashAlg;
									byte[][] HashParRef = new byte[1][];
									system.fpc_initialize_array_dynarr(HashParRef, 0);
									HashParRef[0] = HashPar;
									Hash = RemoveAlgorithmPrefix(Hash, HashAlgRef, HashParRef);
									HashAlg = HashAlgRef[0];
									HashPar = HashParRef[0];
								}
								// The prefix OID may name either a hash or a signature algorithm.
								// The hash table is tried first, then the signature table mapped
								// to its hash; 32767 remains if neither knows the OID.
								PrefixAlg = SBConstants.GetHashAlgorithmByOID(HashAlg);
								if (PrefixAlg == 32767)
								{
									PrefixAlg = SBConstants.GetSigAlgorithmByOID(HashAlg);
									if (PrefixAlg != 32767)
									{
										PrefixAlg = SBConstants.GetHashAlgorithmBySigAlgorithm(PrefixAlg);
									}
								}
								// A hash algorithm that is already set must match the prefix, or
								// the mismatch error names the prefix's code. An unset one adopts
								// the prefix's code, which stays in FHashAlgorithm after this
								// call.
								if (FHashAlgorithm != 32767)
								{
									if (FHashAlgorithm != PrefixAlg)
									{
										throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Hash algorithm mismatch (%d)", new Object[]{PrefixAlg}));
									}
								}
								else
								{
									FHashAlgorithm = PrefixAlg;
								}
							}
						}
						// FSignature receives the digest itself, which VerifyFinal compares byte
						// by byte.
						FSignature = (byte[])(system.fpc_setlength_dynarr_generic(FSignature, new byte[Hash!= null ? Hash.length : 0], false, true));
						SBUtils.Move(Hash, 0, FSignature, 0, (Hash!= null ? Hash.length : 0));
						break;
						
					case 2 :
						if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS)))
						{
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						}
						FSignature = (byte[])(system.fpc_setlength_dynarr_generic(FSignature, new byte[SigSize], false, true));
						SBUtils.Move(TmpSigBuf, 0, FSignature, 0, SigSize);
						// PSS uses the configured or derived hash OID, since its signature carries
						// no prefix.
						HashAlg = GetUsedHashFunctionOID();
						break;
						
					default :
					// Ordinals other than 0, 2 and 3 are rejected.
					throw new EElBuiltInCryptoProviderError("Encryption type");
					
				}
				// The hash function is built from an OID here, whereas SignInit builds it from an
				// algorithm code.
				if (!FInputIsHash)
				{
					FHashFunction = new TElBuiltInHashFunction(HashAlg, null, null);
				}
			}
			finally
			{
				{
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=Hash;
						SBUtils.ReleaseBuffer(Holder);
						Hash=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=HashAlg;
						SBUtils.ReleaseBuffer(Holder);
						HashAlg=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=HashPar;
						SBUtils.ReleaseBuffer(Holder);
						HashPar=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=TmpSigBuf;
						SBUtils.ReleaseArray(Holder);
						TmpSigBuf=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=Buf;
						SBUtils.ReleaseArray(Holder);
						Buf=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=KeyFormat;
						SBUtils.ReleaseBuffer(Holder);
						KeyFormat=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=RSAM;
						SBUtils.ReleaseBuffer(Holder);
						RSAM=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=RSAE;
						SBUtils.ReleaseBuffer(Holder);
						RSAE=Holder[0];}
					
				}
			}
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Feeds data to the hash function made by VerifyInit, or appends ready-made hash bytes to
	 * FSpool when FInputIsHash is set.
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
			int OldLen = (FSpool!= null ? FSpool.length : 0);
			FSpool = (byte[])(system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true));
			SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
		}
	}
	
	/**
	 * Returns 0 when the signature matches and 1 when it does not; bad key formats and unsupported
	 * settings throw instead. The data's digest comes from the hash function, which is then freed,
	 * or from the spooled hash bytes.
	 */
	@Override
	public int VerifyFinal()
	{
		try
		{
			int Result;
			byte[] Hash = new byte[0];
			byte[] KeyFormat = new byte[0];
			byte[] RSAM = new byte[0];
			byte[] RSAE = new byte[0];
			byte[] Prop = new byte[0];
			byte[] DEF_SALT_SIZE = new byte[0];
			int SaltSize;
			int HashAlg;
			int TrField;
			int MGFAlg;
			
			if (!FSupportsSigning)
			{
				throw new EElBuiltInCryptoProviderError("Unsupported operation");
			}
			DEF_SALT_SIZE = SBUtils.BufferTypeOfString("");
			try
			{
				if (!FInputIsHash)
				{
					Hash = FHashFunction.Finish();
					{	Object[] Holder=new Object[1];
						Holder[0]=FHashFunction;
						SBUtils.FreeAndNil(Holder);
						FHashFunction=(TElBuiltInHashFunction)Holder[0];}
				}
				else
				{
					Hash = (byte[])(system.fpc_setlength_dynarr_generic(Hash, new byte[FSpool!= null ? FSpool.length : 0], false, true));
					SBUtils.Move(FSpool, 0, Hash, 0, (FSpool!= null ? FSpool.length : 0));
				}
				KeyFormat = FKeyMaterial.GetKeyProp(
						TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT),
						TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1));
				switch (GetCryptoType().fpcOrdinal())
				{
					case 0 :
					case 3 :
						if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)))
						{
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						}
						// PKCS#1 and ordinal 3 compare the digest with what VerifyInit recovered:
						// equal length and equal bytes give 0. An empty FSignature, as left by a
						// failed decrypt, always gives 1. The return inside the try still runs the
						// finally block.
						if ((FSignature!= null ? FSignature.length : 0) > 0)
						{
							if (((Hash!= null ? Hash.length : 0) == (FSignature!= null ? FSignature.length : 0)) && (SBUtils.CompareMem(Hash, 0, FSignature, 0, (Hash!= null ? Hash.length : 0))))
							{
								Result = 0;
								return Result;
							}
						}
						Result = 1;
						break;
						
					case 2 :
						if (!SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PKCS1)) && !SBUtils.CompareContent(KeyFormat, TBufferTypeConst.assign(SBCryptoProvBuiltInPKI.SB_KEYPROP_RSA_KEYFORMAT_PSS)))
						{
							throw new EElBuiltInCryptoProviderError("Invalid key material type");
						}
						// Resolves the PSS settings as SignFinal does, except that an empty MGF
						// property becomes 513 and an empty trailer property becomes 1 before the
						// check.
						if (GetHashAlgorithm() != 32767)
						{
							HashAlg = GetHashAlgorithm();
						}
						else
						{
							HashAlg = SBConstants.GetHashAlgorithmByOID(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBUtils.EmptyBuffer()));
						}
						if (FSaltSize != 0)
						{
							SaltSize = FSaltSize;
						}
						else
						{
							SaltSize = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_SALT_SIZE), DEF_SALT_SIZE), 0);
						}
						if (FMGFAlgorithm != 0)
						{
							MGFAlg = FMGFAlgorithm;
						}
						else
						{
							Prop = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_MGF_ALGORITHM), SBUtils.EmptyBuffer());
							if ((Prop!= null ? Prop.length : 0) <= 0)
							{
								MGFAlg = 513;
							}
							else
							{
								MGFAlg = SBConstants.GetAlgorithmByOID(Prop, false);
							}
						}
						if (FTrailerField != 0)
						{
							TrField = FTrailerField;
						}
						else
						{
							Prop = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD), null);
							if ((Prop!= null ? Prop.length : 0) <= 0)
							{
								TrField = 1;
							}
							else
							{
								TrField = SBCryptoProvUtils.GetIntegerPropFromBuffer(Prop, 0);
							}
						}
						// only trailer field 1 with MGF1 (513) is supported
						if (!((TrField == 1) && (MGFAlg == 513)))
						{
							throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported property value (%s)", new Object[]{(SBStrUtils.IntToStr(TrField) + "/" + SBStrUtils.IntToStr(MGFAlg))}));
						}
						RSAM = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.EmptyBuffer());
						RSAE = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E), SBUtils.EmptyBuffer());
						// VerifyPSS gets the data's digest, the public key parts and the raw
						// signature that VerifyInit stored.
						if (SBRSA.VerifyPSS(Hash, 0, (Hash!= null ? Hash.length : 0), HashAlg, SaltSize, RSAM, 0, (RSAM!= null ? RSAM.length : 0), RSAE, 0, (RSAE!= null ? RSAE.length : 0), FSignature, 0, (FSignature!= null ? FSignature.length : 0)))
						{
							Result = 0;
						}
						else
						{
							Result = 1;
						}
						break;
						
					default :
					throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{""}));
					
				}
			}
			finally
			{
				{
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=Hash;
						SBUtils.ReleaseBuffer(Holder);
						Hash=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=KeyFormat;
						SBUtils.ReleaseBuffer(Holder);
						KeyFormat=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=RSAM;
						SBUtils.ReleaseBuffer(Holder);
						RSAM=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=RSAE;
						SBUtils.ReleaseBuffer(Holder);
						RSAE=Holder[0];}
					{	byte[][] Holder=new byte[1][];
						system.fpc_initialize_array_dynarr(Holder, 0);
						Holder[0]=Prop;
						SBUtils.ReleaseBuffer(Holder);
						Prop=Holder[0];}
					
				}
			}
			return Result;
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	/**
	 * Returns the modulus length in bytes once the limits pass. With a 256-byte modulus the result
	 * is 256 whatever InSize is. InSize is cast to int before the checks.
	 */
	@Override
	public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		try
		{
			long Result;
			byte[] RSAM = new byte[0];
			int RealSize;
			
			// Operation ordinals 2 and 4 are refused for crypto types 0 and 2. The inner switch
			// has no break, and control leaves the outer switch next.
			switch (Operation.fpcOrdinal())
			{
				case 2 :
				case 4 :
					switch (GetCryptoType().fpcOrdinal())
					{
						case 0 :
						case 2 :
							throw new EElBuiltInCryptoProviderError("Only detached signing supported");
							
					}
					
			}
			
			RealSize = (int)InSize;
			RSAM = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M), SBUtils.EmptyBuffer());
			// operations 0 and 1 accept no more input than the modulus length
			if (((Operation.fpcOrdinal() ^ 0x80000000) < -2147483646) && ((RSAM!= null ? RSAM.length : 0) < RealSize))
			{
				throw new EElBuiltInCryptoProviderError("Input too long");
			}
			// For operation 2 with input that is already a hash, 11 bytes are held back. A
			// 256-byte modulus then allows at most 245 input bytes, so 246 throws.
			if ((Operation.fpcOrdinal() == 2) && GetInputIsHash() && (((RSAM!= null ? RSAM.length : 0) - 11 < RealSize)))
			{
				throw new EElBuiltInCryptoProviderError("Input too long");
			}
			Result = (RSAM!= null ? RSAM.length : 0);
			{
				byte[][] Holder = new byte[1][];
				system.fpc_initialize_array_dynarr(Holder, 0);
				Holder[0] = RSAM;
				SBUtils.ReleaseArray(Holder);
				RSAM=Holder[0];}
			return Result;
		}
		catch (Throwable E)
		{
			throw rethrow(E);
		}
	}
	
	public TSBBuiltInRSAPublicKeyCryptoType GetCryptoType()
	{
		TSBBuiltInRSAPublicKeyCryptoType Result;
		Result = FCryptoType;
		return Result;
	}
	
	public boolean GetUseAlgorithmPrefix()
	{
		boolean Result;
		Result = FUseAlgorithmPrefix;
		return Result;
	}
	
	public void SetUseAlgorithmPrefix(boolean __fpc_newval__)
	{
		FUseAlgorithmPrefix = __fpc_newval__;
	}
	
	/**
	 * Returns the field itself, empty when unset, whereas GetUsedHashFunctionOID derives an OID
	 * when the field is empty.
	 */
	public byte[] GetHashFuncOID()
	{
		byte[] Result = new byte[0];
		Result = FHashFuncOID;
		return Result;
	}
	
	public int GetHashAlgorithm()
	{
		int Result;
		Result = FHashAlgorithm;
		return Result;
	}
	
	/**
	 * Setting 32767 goes back to deriving the algorithm. Any other code is used for signing and
	 * must match a verified prefix.
	 */
	public void SetHashAlgorithm(int __fpc_newval__)
	{
		FHashAlgorithm = __fpc_newval__;
	}
	
	public int GetSaltSize()
	{
		int Result;
		Result = FSaltSize;
		return Result;
	}
	
	/**
	 * 0 means the salt size is read from the key in SignFinal or VerifyFinal.
	 */
	public void SetSaltSize(int __fpc_newval__)
	{
		FSaltSize = __fpc_newval__;
	}
	
	public int GetMGFAlgorithm()
	{
		int Result;
		Result = FMGFAlgorithm;
		return Result;
	}
	
	/**
	 * 0 means the key's MGF property decides; only 513 passes the PSS check.
	 */
	public void SetMGFAlgorithm(int __fpc_newval__)
	{
		FMGFAlgorithm = __fpc_newval__;
	}
	
	public int GetTrailerField()
	{
		int Result;
		Result = FTrailerField;
		return Result;
	}
	
	/**
	 * 0 means the key's trailer property decides; only 1 passes the PSS check.
	 */
	public void SetTrailerField(int __fpc_newval__)
	{
		FTrailerField = __fpc_newval__;
	}
	
	// Dispatches to the Create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInRSAPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> OID__t, byte[] OID)
	throws ClassNotFoundException
	{
		// Method starts empty and receives a deep copy of a wrapper bound to OID__t, the method
		// name and the parameter types (Class, byte[]). invoke then calls it with OID.
		__fpc_virtualclassmethod_pv_t518 Method = new __fpc_virtualclassmethod_pv_t518();
		Class[] ArgTypes = new Class[2];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = byte[].class;
		new __fpc_virtualclassmethod_pv_t518(OID__t, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
		return Method.invoke(OID);
	}
	
	public static TElBuiltInRSAPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> Alg__t, int Alg)
	{
		// Same dispatch as the OID variant, with an int parameter type; Alg is boxed when invoke
		// packs it.
		__fpc_virtualclassmethod_pv_t528 Method = new __fpc_virtualclassmethod_pv_t528();
		Class[] ArgTypes = new Class[2];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = int.class;
		new __fpc_virtualclassmethod_pv_t528(Alg__t, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
		return Method.invoke(Alg);
	}
	
	public static TElBuiltInRSAPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> SysParam__t)
	{
		// Same dispatch with Class as the only parameter type; invoke passes no arguments.
		__fpc_virtualclassmethod_pv_t538 Method = new __fpc_virtualclassmethod_pv_t538();
		Class[] ArgTypes = new Class[1];
		ArgTypes[0] = Class.class;
		new __fpc_virtualclassmethod_pv_t538(SysParam__t, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Method);
		return Method.invoke();
	}
	
	/**
	 * Forwards to the base class's static of the same name, passing the class token; this class's
	 * own answers sit in the __fpcvirtualclassmethod__ forms above.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> Alg__t, int Alg)
	{
		
		return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(Alg__t, Alg);
	}
	
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> OID__t, byte[] OID)
	{
		
		return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(OID__t, OID);
	}
	
	protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> SysParam__t)
	{
		
		return TElBuiltInPublicKeyCrypto.GetName(SysParam__t);
	}
	
	protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> SysParam__t)
	{
		
		return TElBuiltInPublicKeyCrypto.GetDescription(SysParam__t);
	}
	
	/**
	 * Target of the Create dispatch for byte[]; runs the OID constructor.
	 */
	public static TElBuiltInRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> OID__t, byte[] OID)
	{
		
		TElBuiltInRSAPublicKeyCrypto Result;
		Result = new TElBuiltInRSAPublicKeyCrypto(OID);
		return Result;
	}
	
	/**
	 * Target of the Create dispatch for int; runs the algorithm-code constructor.
	 */
	public static TElBuiltInRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> Alg__t, int Alg)
	{
		
		TElBuiltInRSAPublicKeyCrypto Result;
		Result = new TElBuiltInRSAPublicKeyCrypto(Alg);
		return Result;
	}
	
	/**
	 * Target of the Create dispatch with no argument; runs the default constructor.
	 */
	public static TElBuiltInRSAPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> SysParam__t)
	{
		
		TElBuiltInRSAPublicKeyCrypto Result;
		Result = new TElBuiltInRSAPublicKeyCrypto();
		return Result;
	}
	
	/**
	 * Typed wrapper over FpcBaseProcVarType. Its invoke packs OID into a one-element argument
	 * array and casts the result to this class.
	 */
	private static final class __fpc_virtualclassmethod_pv_t518 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t518(Object inst, String methodName, Class[] argTypes){
			super(inst, methodName, argTypes);
		}
		
		public __fpc_virtualclassmethod_pv_t518(TMethod meth)
		{
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t518()
		{
			super();
		}
		
		public final TElBuiltInRSAPublicKeyCrypto invoke(byte[] OID)
		{
			
			Object[] args = new Object[1];
			args[0] = OID;
			TElBuiltInRSAPublicKeyCrypto result = (TElBuiltInRSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	/**
	 * Typed wrapper like the byte[] one, for a single int argument.
	 */
	private static final class __fpc_virtualclassmethod_pv_t528 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t528(Object inst, String methodName, Class[] argTypes){
			super(inst, methodName, argTypes);
		}
		
		public __fpc_virtualclassmethod_pv_t528(TMethod meth)
		{
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t528()
		{
			super();
		}
		
		public final TElBuiltInRSAPublicKeyCrypto invoke(int Alg)
		{
			
			Object[] args = new Object[1];
			args[0] = Alg;
			TElBuiltInRSAPublicKeyCrypto result = (TElBuiltInRSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	/**
	 * Typed wrapper like the others, for a call with an empty argument array.
	 */
	private static final class __fpc_virtualclassmethod_pv_t538 extends FpcBaseProcVarType
	{
		public __fpc_virtualclassmethod_pv_t538(Object inst, String methodName, Class[] argTypes){
			super(inst, methodName, argTypes);
		}
		
		public __fpc_virtualclassmethod_pv_t538(TMethod meth)
		{
			super(meth);
		}
		
		public __fpc_virtualclassmethod_pv_t538()
		{
			super();
		}
		
		public final TElBuiltInRSAPublicKeyCrypto invoke()
		{
			
			Object[] args = new Object[0];
			TElBuiltInRSAPublicKeyCrypto result = (TElBuiltInRSAPublicKeyCrypto) invokeObjectFunc(args);
			return result;
		}
	}
	/**
	 * Empty; it is called only from the static initializer.
	 */
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	// Rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
