/*
 * Builds signed and MAC-protected PKCS#7 messages from a buffer or a stream, and adds
 * countersignatures and timestamps to existing SignedData messages. Sign dispatches on the
 * signature type to SignPublicKey or SignMAC. Each of those checks output capacity with
 * CalculateEstimatedSize, digests the content, folds attributes into FAAttributes and then saves
 * the message. FillSigner writes one SignerInfo per signing certificate, choosing an algorithm OID
 * by key type and calling one of the SignDSA, SignRSAPSS, SignEC or SignGOST2001 helpers. The
 * shared FOperationType field switches FillSigner between signing locally, preparing an
 * asynchronous request and completing it. The async entry points set that field and put it back to
 * generic in a finally block.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageSigner extends TElMessageProcessor
{
	/**
	 * When true, certificates with plain RSA keys (algorithm 0) are signed with RSA-PSS, the same
	 * path that keys of type 11 always take.
	 */
	boolean FUsePSS;
	TElCustomCertStorage FCertStorage;
	TElCustomCertStorage FRecipientCerts;
	/**
	 * Authenticated attributes that are copied into each signer or AuthenticatedData. The signing
	 * paths append signing-time, message-digest and, for MAC, content-type entries to this
	 * collection itself, so those entries remain after the call returns.
	 */
	TElPKCS7Attributes FAAttributes;
	/**
	 * Unauthenticated attributes, copied unchanged into each signer or AuthenticatedData.
	 */
	TElPKCS7Attributes FUAttributes;
	/**
	 * Hash algorithm code used for the content digest, the attribute digest, countersignature
	 * hashes and the RSA-PSS key material. GetOIDByHashAlgorithm maps it to the digest algorithm
	 * OID.
	 */
	int FAlgorithm;
	/**
	 * MAC algorithm code passed to CalculateMAC and mapped to the MacAlgorithm OID of
	 * AuthenticatedData.
	 */
	int FMacAlgorithm;
	boolean FIncludeCertificates;
	/**
	 * Chain certificates are added only when the storage holds exactly one certificate with a
	 * non-null chain. Chain entries equal to that certificate are skipped so it is not embedded
	 * twice.
	 */
	boolean FIncludeChain;
	TSBMessageSignatureType FSignatureType;
	byte[] FContentType;
	boolean FUseUndefSize;
	/**
	 * Bit flags. 1 keeps the message-digest attribute current. 2 ignores timestamping failures. 4
	 * saves only the SignedData structure. 8 countersigns the input itself. 0x10 adds a
	 * signing-time attribute and 0x20 encodes that time as GeneralizedTime. 0x40 tolerates
	 * malformed countersignatures. 0x80 turns on implicit content when saving a full message to a
	 * buffer.
	 */
	short FSigningOptions;
	byte[] FDigestEncryptionAlgorithm;
	/**
	 * A value whose OLE date is 0, which is the constructor default, makes the signing-time
	 * attribute use the current time converted to UTC.
	 */
	java.util.Date FSigningTime;
	/**
	 * Content digest of the most recent SignPublicKey or SignMAC call. SignMAC empties it first
	 * and fills it only when attributes are present.
	 */
	byte[] FDataHash;
	/**
	 * Mode read by FillSigner, CalculateEstimatedSize and SignPublicKey. Only the async entry
	 * points change it, and each of them restores generic mode in a finally block.
	 */
	TSBSignOperationType FOperationType;
	/**
	 * Bytes added to every non-zero CalculateEstimatedSize result, on top of the built-in margins.
	 */
	int FExtraSpace;
	/**
	 * Request that SignPublicKey builds in preparation mode. InitiateAsyncSign hands it to the
	 * caller and then clears it.
	 */
	TElDCAsyncState FAsyncState;
	/**
	 * When set, SignPublicKey in generic mode, SignMAC and async completion call TimestampMessage.
	 * The public Timestamp and TimestampCountersignature methods return 8217 without it.
	 */
	TElCustomTSPClient FTSPClient;
	
	/*
	Operation type ordinals: 0 - the signature is computed here, 1 - asynchronous preparation,
	2 - asynchronous completion (the hash already holds the signature value).
	Public key algorithms: 0 - RSA, 11 - RSA-PSS, 4 - DSA, 21 - EC, 24 - GOST R 34.10-2001.
	*/
	
	protected final int FillSigner(TElPKCS7Signer Signer, TElX509Certificate Certificate, byte[] DigestAlgorithm, byte[] Hash)
	{
		// Fills one SignerInfo from Certificate: issuer and serial, digest algorithm, a
		// digest-encryption OID chosen by key type and the encrypted digest, then copies both
		// attribute sets into it. A non-empty FDigestEncryptionAlgorithm overrides the default
		// OID. Hash is the value to sign: the attribute digest, or the content digest when there
		// are no attributes. Returns 0, or 8200 for an unknown key type. When a helper reports
		// failure it returns 8219 for RSA, 8221 for PSS, 8220 for DSA, 8223 for EC or 8227 for
		// GOST.
		int Result;
		byte[] EncryptedDigest;
		byte[] Serial;
		
		EncryptedDigest = new byte[0];
		Serial = new byte[0];
		
		// Version 1 is set even in preparation mode, where nothing but the attributes is filled
		// afterwards.
		Signer.SetVersion(1);
		
		// asynchronous preparation has no certificate to fill the signer from
		if (FOperationType.fpcOrdinal() != 1)
		{
			// The serial comes from SBX509.GetOriginalSerialNumber, whereas the signers in
			// CalculateEstimatedSize use the certificate's GetSerialNumber.
			Serial = SBX509.GetOriginalSerialNumber(Certificate);
			Signer.GetIssuer().SetSerialNumber(Serial);
			// The RDN count is set before the loop so that indexes 0 to count-1 exist for
			// SetValue, SetOID, SetTag and SetGroup. With an empty issuer RDN the loop body never
			// runs.
			Signer.GetIssuer().GetIssuer().SetCount(Certificate.GetIssuerRDN().GetCount());
			{
				int LastRDN = Certificate.GetIssuerRDN().GetCount() -1;
				int I = 0;
				if (I <= LastRDN)
				{
					do
					{
						Signer.GetIssuer().GetIssuer().SetValue(I,SBUtils.CloneBuffer(Certificate.GetIssuerRDN().GetValue(I)));
						Signer.GetIssuer().GetIssuer().SetOID(I,SBUtils.CloneBuffer(Certificate.GetIssuerRDN().GetOID(I)));
						// The tag is narrowed to a byte; the mask keeps its low eight bits.
						Signer.GetIssuer().GetIssuer().SetTag(I,(byte)(Certificate.GetIssuerRDN().GetTag(I) & 0xFF));
						Signer.GetIssuer().GetIssuer().SetGroup(I,Certificate.GetIssuerRDN().GetGroup(I));
						I++;
					}
					while (!(I > LastRDN));
				}
			}
			
			Signer.SetDigestAlgorithm(SBUtils.CloneBuffer(DigestAlgorithm));
			// Digest algorithm parameters are always written empty, whatever DigestAlgorithm
			// names.
			Signer.SetDigestAlgorithmParams(SBUtils.EmptyBuffer());
			// Plain RSA without UsePSS fails this test and goes to the final else, which uses the
			// RSA encryption OID. Every other case, including RSA with UsePSS, walks the key-type
			// chain below.
			if ((Certificate.GetPublicKeyAlgorithm() != 0) || GetUsePSS())
			{
				if (
						(Certificate.GetPublicKeyAlgorithm() == 11) || 
						((Certificate.GetPublicKeyAlgorithm() == 0) && (GetUsePSS()))
					)
				{
					if ((FDigestEncryptionAlgorithm != null ? FDigestEncryptionAlgorithm.length : 0) != 0)
					{
						Signer.SetDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
					}
					else
					{
						Signer.SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS));
					}
					
					// In completion mode (ordinal 2) Hash already is the finished signature and is
					// stored as is, without calling a helper.
					if (FOperationType.fpcOrdinal() != 0)
					{
						if (FOperationType.fpcOrdinal() != 2)
						{
							EncryptedDigest = SBUtils.EmptyBuffer();
						}
						else
						{
							EncryptedDigest = SBUtils.CloneArray(Hash);
						}
					}
					else
					{
						// The PSS parameters are written from a PSS identifier assigned from the
						// certificate's public-key algorithm identifier. The temporary identifier
						// is freed in finally even if Assign throws.
						TElAlgorithmIdentifier AlgID = new TElRSAPSSAlgorithmIdentifier();
						try 
						{
							AlgID.Assign(Certificate.GetPublicKeyAlgorithmIdentifier());
							Signer.SetDigestEncryptionAlgorithmParams(AlgID.WriteParameters());
						}
						finally
						{
							Object[] AlgIDRef = new Object[]{AlgID};
							SBUtils.FreeAndNil(AlgIDRef);
							AlgID = (TElAlgorithmIdentifier)AlgIDRef[0];
						}
						
						// Helpers return the signature through a one-element array; every out
						// parameter in this class uses that pattern.
						byte[][] SignatureRef = new byte[][]{EncryptedDigest};
						boolean Signed = SignRSAPSS(Certificate, Hash, SignatureRef);
						EncryptedDigest = SignatureRef[0];
						if (!Signed)
						{
							Result = 8221;
							return Result;
						}
					}
					
					Signer.SetEncryptedDigest(EncryptedDigest);
					// The attributes are copied after the encrypted digest is set. The same two
					// copies close every key-type branch, so each signer ends up with both sets.
					FAAttributes.Copy(Signer.GetAuthenticatedAttributes());
					FUAttributes.Copy(Signer.GetUnauthenticatedAttributes());
				}
				else if (Certificate.GetPublicKeyAlgorithm() == 4)
				{
					if ((FDigestEncryptionAlgorithm != null ? FDigestEncryptionAlgorithm.length : 0) != 0)
					{
						Signer.SetDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
					}
					else
					{
						Signer.SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_DSA));
					}
					
					// DSA, EC and GOST signers get empty digest-encryption parameters; only the
					// PSS branch writes parameters.
					Signer.SetDigestEncryptionAlgorithmParams(SBUtils.EmptyBuffer());
					if (FOperationType.fpcOrdinal() != 0)
					{
						if (FOperationType.fpcOrdinal() != 2)
						{
							EncryptedDigest = SBUtils.EmptyBuffer();
						}
						else
						{
							EncryptedDigest = SBUtils.CloneArray(Hash);
						}
					}
					else
					{
						byte[][] SignatureRef = new byte[][]{EncryptedDigest};
						boolean Signed = SignDSA(Certificate, Hash, SignatureRef);
						EncryptedDigest = SignatureRef[0];
						if (!Signed)
						{
							Result = 8220;
							return Result;
						}
					}
					Signer.SetEncryptedDigest(EncryptedDigest);
					FAAttributes.Copy(Signer.GetAuthenticatedAttributes());
					FUAttributes.Copy(Signer.GetUnauthenticatedAttributes());
				}
				else if (Certificate.GetPublicKeyAlgorithm() == 21)
				{
					int SigAlg;
					// The EC signature algorithm is derived from the key type and from the hash
					// algorithm code that GetAlgorithmByOID finds for DigestAlgorithm.
					SigAlg = SBConstants.GetSigAlgorithmByHashAlgorithm(21, SBConstants.GetAlgorithmByOID(DigestAlgorithm,false));
					if ((FDigestEncryptionAlgorithm != null ? FDigestEncryptionAlgorithm.length : 0) != 0)
					{
						Signer.SetDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
					}
					else
					{
						// 32767 - no signature algorithm matches the hash algorithm
						if (SigAlg == 32767)
						{
							Signer.SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1));
						}
						else
						{
							Signer.SetDigestEncryptionAlgorithm(SBConstants.GetOIDByAlgorithm(SigAlg));
						}
					}
					
					Signer.SetDigestEncryptionAlgorithmParams(SBUtils.EmptyBuffer());
					if (FOperationType.fpcOrdinal() != 0)
					{
						if (FOperationType.fpcOrdinal() != 2)
						{
							EncryptedDigest = SBUtils.EmptyBuffer();
						}
						else
						{
							EncryptedDigest = SBUtils.CloneArray(Hash);
						}
					}
					else
					{
						byte[][] SignatureRef = new byte[][]{EncryptedDigest};
						// SignEC builds its crypto object from the digest-encryption OID stored in
						// Signer. That OID must therefore be set, as it is just above, before this
						// call.
						boolean Signed = SignEC(Signer, Certificate, Hash, SignatureRef);
						EncryptedDigest = SignatureRef[0];
						if (!Signed)
						{
							Result = 8223;
							return Result;
						}
					}
					Signer.SetEncryptedDigest(EncryptedDigest);
					FAAttributes.Copy(Signer.GetAuthenticatedAttributes());
					FUAttributes.Copy(Signer.GetUnauthenticatedAttributes());
				}
				else if (Certificate.GetPublicKeyAlgorithm() == 24)
				{
					if ((FDigestEncryptionAlgorithm != null ? FDigestEncryptionAlgorithm.length : 0) != 0)
					{
						Signer.SetDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
					}
					else
					{
						Signer.SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3410_2001));
					}
					Signer.SetDigestEncryptionAlgorithmParams(SBUtils.EmptyBuffer());
					if (FOperationType.fpcOrdinal() != 0)
					{
						if (FOperationType.fpcOrdinal() != 2)
						{
							EncryptedDigest = SBUtils.EmptyBuffer();
						}
						else
						{
							EncryptedDigest = SBUtils.CloneArray(Hash);
						}
					}
					else
					{
						byte[][] SignatureRef = new byte[][]{EncryptedDigest};
						// As with SignEC, SignGOST2001 reads the digest-encryption OID already
						// stored in Signer, so the OID assignment above must come first.
						boolean Signed = SignGOST2001(Signer, Certificate, Hash, SignatureRef);
						EncryptedDigest = SignatureRef[0];
						if (!Signed)
						{
							Result = 8227;
							return Result;
						}
					}
					Signer.SetEncryptedDigest(EncryptedDigest);
					FAAttributes.Copy(Signer.GetAuthenticatedAttributes());
					FUAttributes.Copy(Signer.GetUnauthenticatedAttributes());
				}
				else
				{
					// Any key type other than 0, 4, 11, 21 and 24 ends here with 8200, and the
					// signer is left without an encrypted digest.
					Result = 8200;
					return Result;
				}
			}
			else
			{
				// Plain RSA with UsePSS off. Unlike the other helpers, SignRSA also receives
				// DigestAlgorithm.
				if ((FDigestEncryptionAlgorithm != null ? FDigestEncryptionAlgorithm.length : 0) != 0)
				{
					Signer.SetDigestEncryptionAlgorithm(FDigestEncryptionAlgorithm);
				}
				else
				{
					Signer.SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
				}
				Signer.SetDigestEncryptionAlgorithmParams(SBUtils.EmptyBuffer());
				if (FOperationType.fpcOrdinal() != 0)
				{
					if (FOperationType.fpcOrdinal() != 2)
					{
						EncryptedDigest = SBUtils.EmptyBuffer();
					}
					else
					{
						EncryptedDigest = SBUtils.CloneArray(Hash);
					}
				}
				else
				{
					byte[][] SignatureRef = new byte[][]{EncryptedDigest};
					boolean Signed = SignRSA(Certificate, Hash, DigestAlgorithm, SignatureRef);
					EncryptedDigest = SignatureRef[0];
					if (!Signed)
					{
						Result = 8219;
						return Result;
					}
				}
				Signer.SetEncryptedDigest(EncryptedDigest);
				FAAttributes.Copy(Signer.GetAuthenticatedAttributes());
				FUAttributes.Copy(Signer.GetUnauthenticatedAttributes());
			}
			// Reached only when the chosen branch stored an encrypted digest and copied the
			// attributes.
			Result = 0;
		}
		else
		{
			// Preparation mode puts only the attributes into the signer. InternalCompleteAsyncSign
			// later calls FillSigner again on this signer to add issuer, algorithms and the
			// returned signature.
			FAAttributes.Copy(Signer.GetAuthenticatedAttributes());
			FUAttributes.Copy(Signer.GetUnauthenticatedAttributes());
			Result = 0;
		}
		
		return Result;
	}
	
	protected final boolean SignDSA(TElX509Certificate Certificate, byte[] Digest, byte[][] Signature)
	{
		// Signs a precomputed digest (InputIsHash) with the certificate's DSA key and returns the
		// signature in Signature[0]. The key material is assigned from the certificate into a
		// local object, and both locals are freed in nested finally blocks. Any Throwable becomes
		// false, which FillSigner maps to 8220.
		boolean Result;
		TElDSAPublicKeyCrypto Crypto;
		TElDSAKeyMaterial KeyMaterial;
		int Sz;
		
		try 
		{
			Crypto = new TElDSAPublicKeyCrypto(FCryptoProviderManager, null);
			try 
			{
				KeyMaterial = new TElDSAKeyMaterial(FCryptoProviderManager, null);
				try 
				{
					KeyMaterial.Assign(Certificate.GetKeyMaterial());
					Crypto.SetKeyMaterial(KeyMaterial);
					Sz = 0;
					
					Crypto.SetInputIsHash(true);
					// the first call returns the required size
					Sz = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, Sz);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[Sz], false, true);
					// The buffer is sized from the first call's result. The second call writes the
					// signature, and the length it returns sets the final size of Signature[0].
					Sz = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, Sz);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[Sz], false, true);
					Result = true;
				}
				finally
				{
					Object[] KeyMaterialRef = new Object[]{KeyMaterial};
					SBUtils.FreeAndNil(KeyMaterialRef);
					KeyMaterial = (TElDSAKeyMaterial)KeyMaterialRef[0];
				}
				
			}
			finally
			{
				Object[] CryptoRef = new Object[]{Crypto};
				SBUtils.FreeAndNil(CryptoRef);
				Crypto = (TElDSAPublicKeyCrypto)CryptoRef[0];
			}
			
		}
		catch (java.lang.Throwable __ex) 
		{
			Result = false;
		}
		
		return Result;
	}
	
	protected final boolean SignRSAPSS(TElX509Certificate Certificate, byte[] Digest, byte[][] Signature)
	{
		// Same two-pass signing as SignDSA, but with RSA key material and the crypto object
		// switched to PSS. A Throwable becomes false, which FillSigner maps to 8221.
		boolean Result;
		TElRSAPublicKeyCrypto Crypto;
		TElRSAKeyMaterial KeyMaterial;
		int SigSize;
		
		try 
		{
			Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
			try 
			{
				KeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
				try 
				{
					KeyMaterial.Assign(Certificate.GetKeyMaterial());
					// The key material's hash algorithm is set to FAlgorithm, the code the caller
					// used to compute Digest, so the PSS encoding and the digest agree.
					KeyMaterial.SetHashAlgorithm(FAlgorithm);
					Crypto.SetKeyMaterial(KeyMaterial);
					Crypto.SetCryptoType(TSBRSAPublicKeyCryptoType.rsapktPSS);
					SigSize = 0;
					
					Crypto.SetInputIsHash(true);
					// the first call returns the required size
					SigSize = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, SigSize);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[SigSize], false, true);
					SigSize = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, SigSize);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[SigSize], false, true);
					Result = true;
				}
				finally
				{
					Object[] KeyMaterialRef = new Object[]{KeyMaterial};
					SBUtils.FreeAndNil(KeyMaterialRef);
					KeyMaterial = (TElRSAKeyMaterial)KeyMaterialRef[0];
				}
				
			}
			finally
			{
				Object[] CryptoRef = new Object[]{Crypto};
				SBUtils.FreeAndNil(CryptoRef);
				Crypto = (TElRSAPublicKeyCrypto)CryptoRef[0];
			}
			
		}
		catch (java.lang.Throwable __ex) 
		{
			Result = false;
		}
		
		return Result;
	}
	
	protected final boolean SignEC(TElPKCS7Signer Signer, TElX509Certificate Certificate, byte[] Digest, byte[][] Signature)
	{
		// Same two-pass signing with EC key material. The crypto object is created for the
		// digest-encryption OID that FillSigner stored in Signer. A Throwable becomes false, and
		// FillSigner then returns 8223.
		boolean Result;
		TElECDSAPublicKeyCrypto Crypto;
		TElECKeyMaterial KeyMaterial;
		int Sz;
		
		try 
		{
			Crypto = new TElECDSAPublicKeyCrypto(Signer.GetDigestEncryptionAlgorithm(),FCryptoProviderManager, null);
			try 
			{
				KeyMaterial = new TElECKeyMaterial(FCryptoProviderManager, null);
				try 
				{
					KeyMaterial.Assign(Certificate.GetKeyMaterial());
					Crypto.SetKeyMaterial(KeyMaterial);
					Sz = 0;
					
					Crypto.SetInputIsHash(true);
					// the first call returns the required size
					Sz = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, Sz);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[Sz], false, true);
					Sz = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, Sz);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[Sz], false, true);
					Result = true;
				}
				finally
				{
					Object[] KeyMaterialRef = new Object[]{KeyMaterial};
					SBUtils.FreeAndNil(KeyMaterialRef);
					KeyMaterial = (TElECKeyMaterial)KeyMaterialRef[0];
				}
				
			}
			finally
			{
				Object[] CryptoRef = new Object[]{Crypto};
				SBUtils.FreeAndNil(CryptoRef);
				Crypto = (TElECDSAPublicKeyCrypto)CryptoRef[0];
			}
			
		}
		catch (java.lang.Throwable __ex) 
		{
			Result = false;
		}
		
		return Result;
	}
	
	protected final boolean SignGOST2001(TElPKCS7Signer Signer, TElX509Certificate Certificate, byte[] Digest, byte[][] Signature)
	{
		// Same two-pass signing with GOST R 34.10-2001 key material and the digest-encryption OID
		// from Signer. A Throwable becomes false, and FillSigner then returns 8227.
		boolean Result;
		TElGOST2001PublicKeyCrypto Crypto;
		TElGOST2001KeyMaterial KeyMaterial;
		int Sz;
		
		try 
		{
			Crypto = new TElGOST2001PublicKeyCrypto(Signer.GetDigestEncryptionAlgorithm(),FCryptoProviderManager, null);
			try 
			{
				KeyMaterial = new TElGOST2001KeyMaterial(FCryptoProviderManager, null);
				try 
				{
					KeyMaterial.Assign(Certificate.GetKeyMaterial());
					Crypto.SetKeyMaterial(KeyMaterial);
					Sz = 0;
					
					Crypto.SetInputIsHash(true);
					// the first call returns the required size
					Sz = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, Sz);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[Sz], false, true);
					Sz = Crypto.SignDetached(Digest, 0, (Digest != null ? Digest.length : 0), Signature[0], 0, Sz);
					Signature[0] = (byte[])system.fpc_setlength_dynarr_generic(Signature[0], new byte[Sz], false, true);
					Result = true;
				}
				finally
				{
					Object[] KeyMaterialRef = new Object[]{KeyMaterial};
					SBUtils.FreeAndNil(KeyMaterialRef);
					KeyMaterial = (TElGOST2001KeyMaterial)KeyMaterialRef[0];
				}
				
			}
			finally
			{
				Object[] CryptoRef = new Object[]{Crypto};
				SBUtils.FreeAndNil(CryptoRef);
				Crypto = (TElGOST2001PublicKeyCrypto)CryptoRef[0];
			}
			
		}
		catch (java.lang.Throwable __ex) 
		{
			Result = false;
		}
		
		return Result;
	}
	
	/*
	Estimated size of the output, used to verify there is enough space in the output buffer.
	A dummy message of the same shape is built and saved to measure it.
	*/
	protected final int CalculateEstimatedSize(int InputSize, boolean Detached)
	{
		// Estimates the output size by building a message of the configured shape and measuring
		// its encoding with SaveToBuffer. Content, digests, keys and the MAC are zero-filled
		// buffers sized like the real values. The result then gains room for timestamps, for async
		// operations without local certificates, and FExtraSpace. It stays 0 for public-key
		// signing without FCertStorage, or MAC signing without FRecipientCerts, in generic mode;
		// both callers reject those cases before calling.
		int Result;
		byte[] Cnt;
		int SzA;
		int SzB;
		int I1;
		int J;
		int K;
		TElPKCS7Message DumbMessage;
		
		Result = 0;
		Cnt = new byte[0];
		
		
		// Computed for any async operation, or when the source the signature type needs is
		// present: FCertStorage for type 0 and FRecipientCerts for type 1.
		if ((FOperationType.fpcOrdinal() != 0) || 
				(((FCertStorage != null) || (GetSignatureType().fpcOrdinal() != 0)) 
				&& ((FRecipientCerts != null) || (GetSignatureType().fpcOrdinal() != 1))))
		{
			DumbMessage = new TElPKCS7Message();
			try 
			{
				if (GetSignatureType().fpcOrdinal() == 0)
				{
					DumbMessage.SetContentType(TSBPKCS7ContentType.ctSignedData);
					if (FCertStorage != null)
					{
						FCertStorage.ExportTo(DumbMessage.GetSignedData().GetCertificates());
						if ((FIncludeChain && FCertStorage.GetCount() == 1) && (FCertStorage.GetCertificate(0).GetChain() != null))
						{
							{
								int LastChainCert = FCertStorage.GetCertificate(0).GetChain().GetCount() -1;
								I1 = 0;
								if (I1 <= LastChainCert)
								{
									do
									{
										if (!FCertStorage.GetCertificate(0).GetChain().GetCertificate(I1).Equals(FCertStorage.GetCertificate(0)))
										{
											DumbMessage.GetSignedData().GetCertificates().Add(FCertStorage.GetCertificate(0).GetChain().GetCertificate(I1),true);
										}
										I1++;
									}
									while (!(I1 > LastChainCert));
								}
							}
						}
					}
					
					if (!Detached)
					{
						// Non-detached content is measured as InputSize zero bytes; detached
						// output carries none.
						Cnt = new byte[InputSize];
					}
					else
					{
						Cnt = new byte[0];
					}
					
					DumbMessage.GetSignedData().SetContent(SBUtils.CloneBuffer(Cnt));
					DumbMessage.GetSignedData().SetContentType(FContentType);
					if (FCertStorage != null)
					{
						{
							int LastCert = FCertStorage.GetCount() -1;
							I1 = 0;
							if (I1 <= LastCert)
							{
								do
								{
									// Only certificates with a private key produce a signer here,
									// matching the signer loop in SignPublicKey.
									if (FCertStorage.GetCertificate(I1).GetPrivateKeyExists())
									{
										K = DumbMessage.GetSignedData().AddSigner();
										DumbMessage.GetSignedData().GetSigner(K).GetIssuer().SetSerialNumber(FCertStorage.GetCertificate(I1).GetSerialNumber());
										DumbMessage.GetSignedData().GetSigner(K).GetIssuer().GetIssuer().SetCount(FCertStorage.GetCertificate(I1).GetIssuerRDN().GetCount());
										{
											int LastRDN = FCertStorage.GetCertificate(I1).GetIssuerRDN().GetCount() -1;
											J = 0;
											if (J <= LastRDN)
											{
												do
												{
													DumbMessage.GetSignedData().GetSigner(K).GetIssuer().GetIssuer().SetValue(J,FCertStorage.GetCertificate(I1).GetIssuerRDN().GetValue(J));
													DumbMessage.GetSignedData().GetSigner(K).GetIssuer().GetIssuer().SetOID(J,FCertStorage.GetCertificate(I1).GetIssuerRDN().GetOID(J));
													J++;
												}
												while (!(J > LastRDN));
											}
										}
										DumbMessage.GetSignedData().GetSigner(K).SetDigestAlgorithm(SBUtils.BufferTypeOfString(""));
										DumbMessage.GetSignedData().GetSigner(K).SetDigestAlgorithmParams(SBUtils.EmptyBuffer());
										// The attributes are copied so that their encoded size
										// counts toward the estimate.
										FAAttributes.Copy(DumbMessage.GetSignedData().GetSigner(K).GetAuthenticatedAttributes());
										FUAttributes.Copy(DumbMessage.GetSignedData().GetSigner(K).GetUnauthenticatedAttributes());
										if ((FCertStorage.GetCertificate(I1).GetPublicKeyAlgorithm() != 0) || GetUsePSS())
										{
											if (
													(FCertStorage.GetCertificate(I1).GetPublicKeyAlgorithm() == 11) || 
													((FCertStorage.GetCertificate(I1).GetPublicKeyAlgorithm() == 0) && (GetUsePSS()))
												)
											{
												DumbMessage.GetSignedData().GetSigner(K).SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_RSAPSS));
												SzA = 0;
												SzB = 0;
												Cnt = new byte[SzA];
												byte[][] ModulusRef = new byte[][]{Cnt};
												int[] ModulusSizeRef = new int[]{SzA};
												byte[][] ExponentRef = new byte[][]{Cnt};
												int[] ExponentSizeRef = new int[]{SzB};
												// GetRSAParams returns modulus and exponent with
												// their sizes through the ref arrays. Only the
												// modulus size SzA is kept, because an RSA signature
												// is as long as the modulus. The PSS parameters here
												// use fixed arguments, not the certificate's own.
												FCertStorage.GetCertificate(I1).GetRSAParams(ModulusRef,ModulusSizeRef,ExponentRef,ExponentSizeRef);
												Cnt = ModulusRef[0];
												SzA = ModulusSizeRef[0];
												Cnt = ExponentRef[0];
												SzB = ExponentSizeRef[0];
												Cnt = new byte[SzA];
												DumbMessage.GetSignedData().GetSigner(K).SetDigestEncryptionAlgorithmParams(TElRSAKeyMaterial.WritePSSParams(TElRSAKeyMaterial.class,28929,20,513,1));
												DumbMessage.GetSignedData().GetSigner(K).SetEncryptedDigest(SBUtils.CloneBuffer(Cnt));
											}
											else if (FCertStorage.GetCertificate(I1).GetPublicKeyAlgorithm() == 4)
											{
												DumbMessage.GetSignedData().GetSigner(K).SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_DSA));
												DumbMessage.GetSignedData().GetSigner(K).SetDigestEncryptionAlgorithmParams(SBUtils.EmptyBuffer());
												// A DSA signature is sized as the public-key size in
												// bytes. For example, a 1024-bit key gives 1024 >>>
												// 3 = 128 zero bytes.
												Cnt = new byte[FCertStorage.GetCertificate(I1).GetPublicKeySize() >>> 3];
												DumbMessage.GetSignedData().GetSigner(K).SetEncryptedDigest(SBUtils.CloneBuffer(Cnt));
											}
										}
										else
										{
											DumbMessage.GetSignedData().GetSigner(K).SetDigestEncryptionAlgorithm(TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
											DumbMessage.GetSignedData().GetSigner(K).SetDigestEncryptionAlgorithmParams(SBUtils.EmptyBuffer());
											SzA = 0;
											SzB = 0;
											Cnt = new byte[SzA];
											byte[][] ModulusRef = new byte[][]{Cnt};
											int[] ModulusSizeRef = new int[]{SzA};
											byte[][] ExponentRef = new byte[][]{Cnt};
											int[] ExponentSizeRef = new int[]{SzB};
											// Plain RSA: the modulus length again sizes the
											// encrypted digest.
											FCertStorage.GetCertificate(I1).GetRSAParams(ModulusRef,ModulusSizeRef,ExponentRef,ExponentSizeRef);
											Cnt = ModulusRef[0];
											SzA = ModulusSizeRef[0];
											Cnt = ExponentRef[0];
											SzB = ExponentSizeRef[0];
											Cnt = new byte[SzA];
											DumbMessage.GetSignedData().GetSigner(K).SetEncryptedDigest(SBUtils.CloneBuffer(Cnt));
										}
									}
									I1++;
								}
								while (!(I1 > LastCert));
							}
						}
					}
				}
				else if (GetSignatureType().fpcOrdinal() == 1)
				{
					DumbMessage.SetContentType(TSBPKCS7ContentType.ctAuthenticatedData);
					if (FRecipientCerts != null)
					{
						// Recipient certificates go into the originator certificate set of the
						// AuthenticatedData.
						FRecipientCerts.ExportTo(DumbMessage.GetAuthenticatedData().GetOriginatorCerts());
					}
					if (!Detached)
					{
						Cnt = new byte[InputSize];
					}
					else
					{
						Cnt = new byte[0];
					}
					DumbMessage.GetAuthenticatedData().SetContent(SBUtils.CloneBuffer(Cnt));
					DumbMessage.GetAuthenticatedData().SetContentType(FContentType);
					if (FRecipientCerts != null)
					{
						{
							int LastRecipient = FRecipientCerts.GetCount() -1;
							I1 = 0;
							if (I1 <= LastRecipient)
							{
								do
								{
									K = DumbMessage.GetAuthenticatedData().AddRecipient();
									DumbMessage.GetAuthenticatedData().GetRecipient(K).GetIssuer().SetSerialNumber(FRecipientCerts.GetCertificate(I1).GetSerialNumber());
									DumbMessage.GetAuthenticatedData().GetRecipient(K).GetIssuer().GetIssuer().SetCount(FRecipientCerts.GetCertificate(I1).GetIssuerRDN().GetCount());
									{
										int LastRDN = FRecipientCerts.GetCertificate(I1).GetIssuerRDN().GetCount() -1;
										J = 0;
										if (J <= LastRDN)
										{
											do
											{
												DumbMessage.GetAuthenticatedData().GetRecipient(K).GetIssuer().GetIssuer().SetValue(J,FRecipientCerts.GetCertificate(I1).GetIssuerRDN().GetValue(J));
												DumbMessage.GetAuthenticatedData().GetRecipient(K).GetIssuer().GetIssuer().SetOID(J,FRecipientCerts.GetCertificate(I1).GetIssuerRDN().GetOID(J));
												J++;
											}
											while (!(J > LastRDN));
										}
									}
									DumbMessage.GetAuthenticatedData().GetRecipient(K).SetKeyEncryptionAlgorithm(SBUtils.BufferTypeOfString(""));
									DumbMessage.GetAuthenticatedData().GetRecipient(K).SetKeyEncryptionAlgorithmParams(SBUtils.EmptyBuffer());
									// Each encrypted key is sized as the key bytes plus 4. For
									// example, a 2048-bit recipient key gives 256 + 4 = 260 bytes.
									SzA = (FRecipientCerts.GetCertificate(I1).GetPublicKeySize() >>> 3) + 4;
									Cnt = new byte[SzA];
									DumbMessage.GetAuthenticatedData().GetRecipient(K).SetEncryptedKey(SBUtils.CloneBuffer(Cnt));
									I1++;
								}
								while (!(I1 > LastRecipient));
							}
						}
					}
					DumbMessage.GetAuthenticatedData().SetMacAlgorithm(SBUtils.BufferTypeOfString(""));
					DumbMessage.GetAuthenticatedData().SetDigestAlgorithm(SBUtils.BufferTypeOfString(""));
					// 64 zero bytes stand for the MAC value.
					Cnt = new byte[64];
					DumbMessage.GetAuthenticatedData().SetMac(SBUtils.CloneBuffer(Cnt));
					FAAttributes.Copy(DumbMessage.GetAuthenticatedData().GetAuthenticatedAttributes());
					FUAttributes.Copy(DumbMessage.GetAuthenticatedData().GetUnauthenticatedAttributes());
				}
				SzA = 0;
				
				Cnt = new byte[SzA];
				byte[][] MessageRef = new byte[][]{Cnt};
				int[] MessageSizeRef = new int[]{SzA};
				// SaveToBuffer is called with an empty buffer so that it reports the encoded
				// length in SzA, which becomes the base result.
				DumbMessage.SaveToBuffer(MessageRef,MessageSizeRef);
				Cnt = MessageRef[0];
				SzA = MessageSizeRef[0];
				Result = SzA;
				if (FTSPClient != null)
				{
					// room for the timestamp tokens of the signers
					if (DumbMessage.GetContentType().fpcOrdinal() == 1)
					{
						// Each signer reserves 4096 bytes (count << 12), plus 2048 overall. For
						// example, two signers add 8192 + 2048 = 10240. Only the SignedData shape
						// is counted; AuthenticatedData gets no timestamp room.
						Result += (DumbMessage.GetSignedData().GetSignerCount() << 12) + 2048;
					}
				}
			}
			finally
			{
				Object[] DumbMessageRef = new Object[]{DumbMessage};
				SBUtils.FreeAndNil(DumbMessageRef);
				DumbMessage = (TElPKCS7Message)DumbMessageRef[0];
			}
			
			// asynchronous operations without local certificates
			if (((FOperationType.fpcOrdinal() == 1) || (FOperationType.fpcOrdinal() == 2)) && ((FCertStorage == null) || (FCertStorage.GetCount() == 0)))
			{
				Result += 4096;
			}
			
			Result += FExtraSpace;
		}
		return Result;
	}
	
	/*
	Timestamps every signer of a SignedData message.
	*/
	protected final int TimestampMessage(TElPKCS7Message Msg)
	{
		// For each signer, hashes its encrypted digest with the TSP client's hash algorithm,
		// requests a timestamp and appends the returned token as a timestamp-token unauthenticated
		// attribute. Without FTSPClient, or for a message that is not SignedData, it does nothing
		// and returns 0. An unsupported hash algorithm returns 8212. A failed request returns its
		// code at once, or 0 when option 2 is set; in both cases later signers get no token.
		int Result;
		TElTSPReply Reply;
		byte[] Buf;
		byte[] Hash;
		TElHashFunction Func;
		int I;
		int OldCount;
		
		Result = 0;
		// One reply object is reused for every signer; its ReplyCMS is read after each Timestamp
		// call.
		Reply = new TElTSPReply();
		Buf = new byte[0];
		Hash = new byte[0];
		
		if ((FTSPClient != null) && (Msg.GetContentType().fpcOrdinal() == 1))
		{
			{
				int LastSigner = Msg.GetSignedData().GetSignerCount() -1;
				I = 0;
				if (I <= LastSigner)
				{
					do
					{
						// we need a digest of the field encryptedDigest
						Hash = new byte[0];
						try 
						{
							// The hash function is created per signer and freed in finally before
							// the timestamp request is sent.
							Func = new TElHashFunction(FTSPClient.GetHashAlgorithm(),(TElCPParameters)null,FCryptoProviderManager,(TElCustomCryptoProvider)null);
							try 
							{
								Buf = SBUtils.CloneBuffer(Msg.GetSignedData().GetSigner(I).GetEncryptedDigest());
								Func.Update(Buf, 0, (Buf != null ? Buf.length : 0));
								Hash = Func.Finish();
							}
							finally
							{
								Object[] FuncRef = new Object[]{Func};
								SBUtils.FreeAndNil(FuncRef);
								Func = (TElHashFunction)FuncRef[0];
							}
						}
						catch (EElHashFunctionUnsupportedError e)
						{
							Result = 8212;
							return Result;
						}
						
						Result = FTSPClient.Timestamp(Hash, Reply);
						if (Result != 0)
						{
							// option 2 ignores timestamping failures
							if ((GetSigningOptions() & 2) != 2)
							{
								return Result;
							}
							else
							{
								Result = 0;
								return Result;
							}
						}
						else
						{
							// A zero result with an empty ReplyCMS adds no attribute.
							if ((Reply.ReplyCMS != null ? Reply.ReplyCMS.length : 0) > 0)
							{
								// The count is raised first so that index OldCount exists before
								// its OID and value are set.
								OldCount = Msg.GetSignedData().GetSigner(I).GetUnauthenticatedAttributes().GetCount();
								Msg.GetSignedData().GetSigner(I).GetUnauthenticatedAttributes().SetCount(OldCount + 1);
								Msg.GetSignedData().GetSigner(I).GetUnauthenticatedAttributes().SetAttribute(OldCount,TBufferTypeConst.assign(SBConstants.SB_OID_TIMESTAMP_TOKEN));
								Msg.GetSignedData().GetSigner(I).GetUnauthenticatedAttributes().GetValue(OldCount).Add(Reply.ReplyCMS);
							}
						}
						
						I++;
					}
					while (!(I > LastSigner));
				}
			}
		}
		return Result;
	}
	
	/*
	Timestamps the countersignatures whose running numbers are listed in SigIndexes.
	Message must be SignedData type.
	*/
	protected final int TimestampCountersignatures(TElPKCS7Message Msg, int[] SigIndexes)
	{
		// Walks every countersignature value of every signer and numbers them with a running
		// index, CurrSigIndex, across the whole message; values whose number is in SigIndexes are
		// timestamped. Each selected value is parsed into a SignerInfo, timestamped through
		// TimestampSignerInfo, re-encoded and stored back in place. For example, if signer 0 holds
		// two countersignatures and signer 1 holds one, they are numbered 0, 1 and 2, so
		// SigIndexes {2} touches only signer 1's. Returns 0, 8210 for an unparsable value unless
		// option 0x40 is set, or the first timestamping error.
		int Result;
		int I;
		int K;
		int L;
		int J;
		byte[] Countersignature;
		TElPKCS7Signer Signer;
		TElPKCS7Signer Info;
		boolean B1;
		TElASN1ConstrainedTag Tag;
		TElASN1ConstrainedTag DestTag;
		int CurrSigIndex;
		
		int[] SigIndexesCopy = new int[SigIndexes != null ? SigIndexes.length : 0];
		system.fpc_copy_shallow_array(SigIndexes, SigIndexesCopy, -1, -1);
		SigIndexes = SigIndexesCopy;
		Result = 0;
		Countersignature = new byte[0];
		
		if ((FTSPClient != null) && (Msg.GetContentType().fpcOrdinal() == 1))
		{
			CurrSigIndex = 0;
			{
				int LastSigner = Msg.GetSignedData().GetSignerCount() -1;
				I = 0;
				if (I <= LastSigner)
				{
					do
					{
						Signer = Msg.GetSignedData().GetSigner(I);
						{
							int LastAttr = Signer.GetUnauthenticatedAttributes().GetCount() -1;
							K = 0;
							if (K <= LastAttr)
							{
								do
								{
									if (SBUtils.CompareContent(Signer.GetUnauthenticatedAttributes().GetAttribute(K),TBufferTypeConst.assign(SBConstants.SB_OID_COUNTER_SIGNATURE)))
									{
										{
											int LastValue = Signer.GetUnauthenticatedAttributes().GetValue(K).GetCount() -1;
											L = 0;
											if (L <= LastValue)
											{
												do
												{
													B1 = false;
													{
														int LastSigIndex = (SigIndexes != null ? SigIndexes.length : 0) -1;
														J = 0;
														if (J <= LastSigIndex)
														{
															do
															{
																// A linear search of SigIndexes; duplicate entries
																// make no difference.
																if (SigIndexes[J] == CurrSigIndex)
																{
																	B1 = true;
																	break;
																}
																J++;
															}
															while (!(J > LastSigIndex));
														}
													}
													try 
													{
														if (B1)
														{
															Countersignature = (byte[])Signer.GetUnauthenticatedAttributes().GetValue(K).GetItem(L);
															Tag = new TElASN1ConstrainedTag();
															try 
															{
																// a malformed countersignature ends processing of this attribute's values
																if (!Tag.LoadFromBuffer(Countersignature))
																{
																	if ((GetSigningOptions() & 0x40) == 0)
																	{
																		Result = 8210;
																	}
																	break;
																}
																// The buffer must hold exactly one top-level field,
																// a constructed SEQUENCE (tag 48 = 0x30), which is
																// how a SignerInfo is encoded.
																if ((Tag.GetCount() != 1) || (! Tag.GetField(0).CheckType((byte)48, true)))
																{
																	if ((GetSigningOptions() & 0x40) == 0)
																	{
																		Result = 8210;
																	}
																	break;
																}
																Info = new TElPKCS7Signer();
																try 
																{
																	// A SignerInfo that SBPKCS7.ProcessSignerInfo
																	// rejects is treated like a malformed buffer.
																	if (SBPKCS7.ProcessSignerInfo(Tag.GetField(0), Info) != 0)
																	{
																		if ((GetSigningOptions() & 0x40) == 0)
																		{
																			Result = 8210;
																		}
																		break;
																	}
																	
																	// TimestampSignerInfo runs for every selected value.
																	// The re-encoded SignerInfo replaces the stored one
																	// only while Result is still 0, so the first error
																	// code is the one kept.
																	int R = TimestampSignerInfo(Info);
																	if (Result == 0)
																	{
																		Result = R;
																		DestTag = new TElASN1ConstrainedTag();
																		try 
																		{
																			SBPKCS7.SaveSignerInfo(DestTag,Info);
																			// Two-pass save: the first SaveToBuffer reports the
																			// size, the buffer is resized, and the second call
																			// writes the bytes.
																			int Sz = 0;
																			byte[][] SignerInfoRef = new byte[][]{Countersignature};
																			int[] SizeRef = new int[]{Sz};
																			DestTag.SaveToBuffer(SignerInfoRef,SizeRef);
																			Countersignature = SignerInfoRef[0];
																			Sz = SizeRef[0];
																			Countersignature = (byte[])system.fpc_setlength_dynarr_generic(Countersignature, new byte[Sz], false, true);
																			byte[][] SignerInfoRef2 = new byte[][]{Countersignature};
																			int[] SizeRef2 = new int[]{Sz};
																			DestTag.SaveToBuffer(SignerInfoRef2,SizeRef2);
																			Countersignature = SignerInfoRef2[0];
																			Sz = SizeRef2[0];
																			Countersignature = (byte[])system.fpc_setlength_dynarr_generic(Countersignature, new byte[Sz], false, true);
																			// SetArrays replaces value L of attribute K with the
																			// new encoding, so the countersignature keeps its
																			// position.
																			Signer.GetUnauthenticatedAttributes().GetValue(K).SetArrays(L, Countersignature);
																		}
																		finally
																		{
																			Object[] DestTagRef = new Object[]{DestTag};
																			SBUtils.FreeAndNil(DestTagRef);
																			DestTag = (TElASN1ConstrainedTag)DestTagRef[0];
																		}
																	}
																}
																finally
																{
																	Object[] InfoRef = new Object[]{Info};
																	SBUtils.FreeAndNil(InfoRef);
																	Info = (TElPKCS7Signer)InfoRef[0];
																}
															}
															finally
															{
																Object[] TagRef = new Object[]{Tag};
																SBUtils.FreeAndNil(TagRef);
																Tag = (TElASN1ConstrainedTag)TagRef[0];
															}
														}
													}
													finally
													{
														// The counter advances in finally, so a value is
														// counted even when its processing breaks out of the
														// loop.
														CurrSigIndex++;
													}
													
													L++;
												}
												while (!(L > LastValue));
											}
										}
									}
									
									K++;
								}
								while (!(K > LastAttr));
							}
						}
						
						I++;
					}
					while (!(I > LastSigner));
				}
			}
		}
		return Result;
	}
	
	/*
	Single SignerInfo timestamping. 
	Does not check SignerInfo correctness, it is caller's duty. 
	*/
	protected final int TimestampSignerInfo(TElPKCS7Signer SignerInfo)
	{
		// Hashes SignerInfo's encrypted digest with the TSP client's hash algorithm, requests a
		// timestamp and appends the token as a timestamp-token unauthenticated attribute.
		// FTSPClient must be non-null; TimestampCountersignatures checks this before calling.
		// Returns 8212 for an unsupported hash, the client's error code, or 0 when option 2
		// suppresses that error.
		int Result;
		TElTSPReply Reply;
		byte[] Hash;
		TElHashFunction Func;
		byte[] Buf;
		int OldCount;
		
		Reply = new TElTSPReply();
		Hash = new byte[0];
		Buf = new byte[0];
		
		Hash = new byte[0];
		try 
		{
			Func = new TElHashFunction(FTSPClient.GetHashAlgorithm(), (TElCustomCryptoProvider)null);
			try 
			{
				// we need a digest of the field encryptedDigest
				Buf = SBUtils.CloneBuffer(SignerInfo.GetEncryptedDigest());
				Func.Update(Buf, 0, (Buf != null ? Buf.length : 0));
				Hash = Func.Finish();
			}
			finally
			{
				Object[] FuncRef = new Object[]{Func};
				SBUtils.FreeAndNil(FuncRef);
				Func = (TElHashFunction)FuncRef[0];
			}
			
		}
		catch (EElHashFunctionUnsupportedError e)
		{
			Result = 8212;
			return Result;
		}
		
		Result = FTSPClient.Timestamp(Hash, Reply);
		if (Result != 0)
		{
			// option 2 ignores timestamping failures
			if ((GetSigningOptions() & 2) == 2)
			{
				Result = 0;
			}
		}
		else
		{
			// Only a successful reply with a non-empty ReplyCMS changes the SignerInfo.
			if ((Reply.ReplyCMS != null ? Reply.ReplyCMS.length : 0) > 0)
			{
				OldCount = SignerInfo.GetUnauthenticatedAttributes().GetCount();
				SignerInfo.GetUnauthenticatedAttributes().SetCount(OldCount + 1);
				SignerInfo.GetUnauthenticatedAttributes().SetAttribute(OldCount, TBufferTypeConst.assign(SBConstants.SB_OID_TIMESTAMP_TOKEN));
				SignerInfo.GetUnauthenticatedAttributes().GetValue(OldCount).Add(Reply.ReplyCMS);
			}
		}
		return Result;
	}
	
	/*
	Input message - InBuffer/InStream, indexes and sizes, outbound message - OutBuffer, OutStream, OutSize. 
	Detached detaches content. 
	*/
	protected final int SignPublicKey(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, TElStream InStream, TElStream OutStream, long InCount, boolean Detached)
	{
		// Builds a SignedData message. It checks for a signing key, checks capacity for buffer
		// output, adds certificates, digests the content into FDataHash, attaches or detaches the
		// content, folds signing time and message digest into FAAttributes, and derives AttrHash.
		// In generic mode it fills one signer for each certificate with a private key. In
		// preparation mode it adds a single signer holding only attributes, and FAsyncState
		// receives a request for AttrHash. Timestamping, done only in generic mode, comes before
		// saving to OutStream or OutBuffer.
		int Result;
		byte[] TmpS;
		TElASN1DataSource TmpDataSource;
		byte[] SgnTimeValue;
		byte[] DAlg;
		byte[] AttrHash;
		boolean DigestAttrFound;
		boolean PrivateKeyFound;
		long OriginalPos;
		ArrayList HashFuncList;
		ArrayList HashResults;
		TElHashFunction HashFunc;
		TElPKCS7Message FMessage;
		int Index;
		int TSResult;
		int I1;
		int SzInt;
		boolean BB;
		java.util.Date SgnTime;
		TElPKCS7SignedData SgnData;
		
		Result = 0;
		TmpS = new byte[0];
		DAlg = new byte[0];
		AttrHash = new byte[0];
		SgnTimeValue = new byte[0];
		
		// Generic mode needs at least one certificate, and one of them must have a private key,
		// otherwise 8194. Preparation mode skips both checks.
		if (FOperationType.fpcOrdinal() == 0 && (FCertStorage == null || FCertStorage.GetCount() == 0))
		{
			Result = 8194;
			return Result;
		}
		
		if (FOperationType.fpcOrdinal() == 0)
		{
			PrivateKeyFound = false;
			{
				int LastCert = FCertStorage.GetCount() -1;
				I1 = 0;
				if (I1 <= LastCert)
				{
					do
					{
						if (FCertStorage.GetCertificate(I1).GetPrivateKeyExists())
						{
							PrivateKeyFound = true;
							break;
						}
						I1++;
					}
					while (!(I1 > LastCert));
				}
			}
			if (! PrivateKeyFound)
			{
				Result = 8194;
				return Result;
			}
		}
		
		// The capacity check applies only to buffer output. The estimate plus 128 bytes must fit
		// OutSize; otherwise OutSize is set to that figure and 8196 is returned, so the caller can
		// retry with a larger buffer. For example, an estimate of 3000 requires an OutSize of at
		// least 3128.
		if (OutStream == null)
		{
			// first checking for capacity
			SzInt = CalculateEstimatedSize((InBuffer != null ? InBuffer.length : 0), Detached);
			SzInt += 128;
			if (TSBInteger.lower(OutSize,SzInt))
			{
				TSBInteger.assign(SzInt).fpcDeepCopy(OutSize);
				Result = 8196;
				return Result;
			}
		}
		
		// The message is freed in the outer finally, which also covers every early return below.
		FMessage = new TElPKCS7Message();
		try 
		{
			FMessage.SetUseUndefSize(FUseUndefSize);
			FMessage.SetContentType(TSBPKCS7ContentType.ctSignedData);
			SgnData = FMessage.GetSignedData();
			SgnData.SetVersion(1);
			// Certificates are embedded only with IncludeCertificates, and the chain follows the
			// rule described on FIncludeChain.
			if (FIncludeCertificates && (FCertStorage != null))
			{
				FCertStorage.ExportTo(SgnData.GetCertificates());
				if ((FIncludeChain && FCertStorage.GetCount() == 1) && (FCertStorage.GetCertificate(0).GetChain() != null))
				{
					{
						int LastChainCert = FCertStorage.GetCertificate(0).GetChain().GetCount() -1;
						I1 = 0;
						if (I1 <= LastChainCert)
						{
							do
							{
								if (!FCertStorage.GetCertificate(0).GetChain().GetCertificate(I1).Equals(FCertStorage.GetCertificate(0)))
								{
									SgnData.GetCertificates().Add(FCertStorage.GetCertificate(0).GetChain().GetCertificate(I1), false);
								}
								I1++;
							}
							while (!(I1 > LastChainCert));
						}
					}
				}
			}
			
			SgnData.SetContentType(FContentType);
			
			// digest of the content
			try 
			{
				if (InStream == null)
				{
					// Buffer input is digested over InSize bytes from InStartIndex. An empty
					// result means FAlgorithm is unsupported and raises an error, which the catch
					// below reports as 8215.
					FDataHash = CalculateDigest(InBuffer, InStartIndex, InSize, FAlgorithm, null, null, true);
					if ((GetDataHash() != null ? GetDataHash().length : 0) == 0)
					{
						throw new EElMessageError(SBStrUtils.Format("Unsupported algorithm: %d", new Object[]{FAlgorithm}));
					}
					OriginalPos = 0;
				}
				else
				{
					// The stream position is saved before hashing, so that the content source
					// below reads the same range from OriginalPos.
					OriginalPos = InStream.GetPosition();
					HashFunc = new TElHashFunction(FAlgorithm,(TElCPParameters)null,FCryptoProviderManager,(TElCustomCryptoProvider)null);
					try 
					{
						HashFuncList = new ArrayList();
						HashResults = new ArrayList();
						try 
						{
							HashFuncList.Add(HashFunc);
							TmpDataSource = new TElASN1DataSource();
							try 
							{
								// The hashing data source starts at the current position and spans
								// InCount bytes.
								TmpDataSource.Init(InStream,InStream.GetPosition(),InCount);
								CalculateDigests(null,0,0,HashFuncList,HashResults,null,TmpDataSource,true);
								byte[] Digest = (byte[])HashResults.GetItem(0);
								FDataHash = SBUtils.CloneBuffer(Digest);
							}
							finally
							{
								Object[] TmpDataSourceRef = new Object[]{TmpDataSource};
								SBUtils.FreeAndNil(TmpDataSourceRef);
								TmpDataSource = (TElASN1DataSource)TmpDataSourceRef[0];
							}
							
						}
						finally
						{
							Object[] HashFuncListRef = new Object[]{HashFuncList};
							SBUtils.FreeAndNil(HashFuncListRef);
							HashFuncList = (ArrayList)HashFuncListRef[0];
							Object[] HashResultsRef = new Object[]{HashResults};
							SBUtils.FreeAndNil(HashResultsRef);
							HashResults = (ArrayList)HashResultsRef[0];
						}
						
					}
					finally
					{
						Object[] HashFuncRef = new Object[]{HashFunc};
						SBUtils.FreeAndNil(HashFuncRef);
						HashFunc = (TElHashFunction)HashFuncRef[0];
					}
					
					
				}
			}
			catch (Exception e)
			{
				// Any exception raised while digesting is reported as 8215, with its message in
				// FErrorInfo.
				FErrorInfo = e.getMessage();
				Result = 8215;
				return Result;
			}
			
			// information for Data
			if (!Detached)
			{
				if (InStream == null)
				{
					// Non-detached output embeds the content from the same range that was hashed.
					SgnData.GetDataSource().Init(InBuffer,InStartIndex,InSize);
				}
				else
				{
					SgnData.GetDataSource().Init(InStream,OriginalPos,InCount);
				}
			}
			else
			{
				// Detached output gets an empty data source, so the message carries no content.
				SgnData.GetDataSource().Init(SBUtils.EmptyBuffer());
			}
			
			// signing time
			if ((FSigningOptions & 0x10) == 16)
			{
				if ((SBUtils.DateTimeToOADate(FSigningTime) == 0))
				{
					SgnTime = new java.util.Date();
					SgnTime = SBUtils.LocalTimeToUTCTime(SgnTime);
				}
				else
				{
					SgnTime = FSigningTime;
				}
				// The signing-time attribute is appended to FAAttributes itself, so each further
				// Sign on the same object appends one more.
				FAAttributes.SetCount(FAAttributes.GetCount() + 1);
				FAAttributes.SetAttribute(FAAttributes.GetCount() - 1,TBufferTypeConst.assign(SBConstants.SB_OID_SIGNING_TIME));
				// Option 0x20 selects GeneralizedTime (tag 24); without it UTCTime (tag 23) is
				// used.
				if ((FSigningOptions & 0x20) != 32)
				{
					SgnTimeValue = SBASN1Tree.FormatAttributeValue(23,SBUtils.BytesOfString(SBUtils.DateTimeToUTCTime(SgnTime, false)));
				}
				else
				{
					SgnTimeValue = SBASN1Tree.FormatAttributeValue(24,SBUtils.BytesOfString(SBUtils.DateTimeToGeneralizedTime(SgnTime)));
				}
				FAAttributes.GetValue(FAAttributes.GetCount() - 1).Add(SgnTimeValue);
			}
			
			// creation of AttrHash
			if (FAAttributes.GetCount() <= 0)
			{
				// No attributes included
				AttrHash = GetDataHash();
			}
			else
			{
				// Attributes added, forming authenticated attributes
				if ((FSigningOptions & 1) == 1)
				{
					// Option 1 keeps the message-digest attribute in step with FDataHash. The
					// first existing one has its values replaced; otherwise one is appended.
					// Either way the value is an OCTET STRING (tag 4).
					DigestAttrFound = false;
					{
						int LastAttr = FAAttributes.GetCount() -1;
						I1 = 0;
						if (I1 <= LastAttr)
						{
							do
							{
								if (!DigestAttrFound)
								{
									if (SBUtils.CompareContent(FAAttributes.GetAttribute(I1),TBufferTypeConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST)))
									{
										FAAttributes.GetValue(I1).clear();
										FAAttributes.GetValue(I1).Add(SBASN1Tree.FormatAttributeValue(4,GetDataHash()));
										DigestAttrFound = true;
										break;
									}
								}
								I1++;
							}
							while (!(I1 > LastAttr));
						}
					}
					if (!DigestAttrFound)
					{
						Index = FAAttributes.GetCount();
						FAAttributes.SetCount(Index + 1);
						FAAttributes.SetAttribute(Index,TBufferTypeConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
						FAAttributes.GetValue(Index).Add(SBASN1Tree.FormatAttributeValue(4,GetDataHash()));
					}
				}
				
				// Attributes are sorted before encoding, so the hashed encoding and the copy
				// FillSigner later places in each signer share one order. The first SaveToBuffer
				// with an empty buffer returns the length, and the second fills TmpS; a false
				// second result gives 8207.
				FAAttributes.SortLexicographically();
				I1 = 0;
				TmpS = new byte[I1];
				int[] SizeRef = new int[]{I1};
				FAAttributes.SaveToBuffer(TmpS, SizeRef);
				I1 = SizeRef[0];
				TmpS = new byte[I1];
				int[] SizeRef2 = new int[]{I1};
				BB = FAAttributes.SaveToBuffer(TmpS, SizeRef2);
				I1 = SizeRef2[0];
				if (!BB)
				{
					Result = 8207;
					return Result;
				}
				
				// AttrHash is the digest of the encoded attribute set, and this is what FillSigner
				// signs.
				AttrHash = CalculateDigest(TmpS, 0, (TmpS != null ? TmpS.length : 0), FAlgorithm, null, null, false);
			}
			
			// Creation of signer information
			if ((AttrHash != null ? AttrHash.length : 0) != 0)
			{
				// DAlg is the OID for FAlgorithm, recorded as each signer's digest algorithm.
				DAlg = SBConstants.GetOIDByHashAlgorithm(FAlgorithm);
				if (FOperationType.fpcOrdinal() == 0)
				{
					if (FCertStorage != null)
					{
						int LastCert = FCertStorage.GetCount() -1;
						I1 = 0;
						if (I1 <= LastCert)
						{
							do
							{
								if (FCertStorage.GetCertificate(I1).GetPrivateKeyExists())
								{
									// AddSigner returns the new index, so each private-key
									// certificate fills its own signer. The first failing
									// FillSigner stops the loop, and its code is returned.
									Result = FillSigner(SgnData.GetSigner(SgnData.AddSigner()),FCertStorage.GetCertificate(I1), DAlg, AttrHash);
									if (Result != 0)
									{
										return Result;
									}
								}
								I1++;
							}
							while (!(I1 > LastCert));
						}
					}
				}
				else
				{
					// In preparation mode FillSigner ignores the null certificate and only copies
					// attributes. The async request carries AttrHash, FAlgorithm and the
					// IncludeCertificates flag.
					FillSigner(SgnData.GetSigner(SgnData.AddSigner()),null,DAlg,AttrHash);
					FAsyncState = SBDCDef.DefaultDCRequestFactory().CreatePKCS1SignRequest("MainOperation",AttrHash,FAlgorithm,GetIncludeCertificates());
				}
				
				TSResult = 0;
				if ((FOperationType.fpcOrdinal() == 0) && (FTSPClient != null))
				{
					// Timestamps are requested only after every signer holds its encrypted digest,
					// because TimestampMessage hashes those digests.
					TSResult = TimestampMessage(FMessage);
				}
				
				if (TSResult != 0)
				{
					Result = TSResult;
				}
				else
				{
					// storing the message
					if (OutStream != null)
					{
						// Option 4 writes only the SignedData structure instead of the full
						// message.
						if ((GetSigningOptions() & 4) != 0)
						{
							FMessage.GetSignedData().SaveToStream(OutStream);
						}
						else
						{
							FMessage.SaveToStream(OutStream);
						}
						Result = 0;
					}
					else
					{
						if ((GetSigningOptions() & 4) != 0)
						{
							if (!FMessage.GetSignedData().SaveToBuffer(OutBuffer,OutStartIndex,OutSize))
							{
								Result = 8196;
							}
							else
							{
								Result = 0;
							}
						}
						else
						{
							// Option 0x80 turns on implicit content for the full-message buffer
							// save.
							FMessage.SetUseImplicitContent((GetSigningOptions() & 0x80) == 128);
							if (!FMessage.SaveToBuffer(OutBuffer,OutSize))
							{
								Result = 8196;
							}
							else
							{
								Result = 0;
							}
						}
					}
				}
			}
			else
			{
				Result = 8200;
			}
		}
		finally
		{
			Object[] FMessageRef = new Object[]{FMessage};
			SBUtils.FreeAndNil(FMessageRef);
			FMessage = (TElPKCS7Message)FMessageRef[0];
		}
		
		
		return Result;
	}
	
	/*
	The MAC key is generated once and delivered to every recipient able to encrypt;
	recipients for which this fails are skipped.
	*/
	protected final int SignMAC(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, TElStream InStream, TElStream OutStream, long InCount, boolean Detached)
	{
		// Builds an AuthenticatedData message. It checks recipients and capacity, generates one
		// random key and passes it to FillRecipient for each recipient that can encrypt. The MAC
		// then covers either the content (no attributes) or the encoded authenticated attributes,
		// which then include message digest and content type. Returns 8194 without recipients,
		// 8199 when no recipient was filled, 8215 or 8216 for digest or MAC exceptions, 8200 when
		// CalculateMAC fails, and 8196 for short output.
		int Result;
		int I;
		int SzInt;
		int SzA;
		java.util.Date SgnTime;
		int Index;
		TElPKCS7Message FMessage;
		boolean Err;
		boolean DigestAttrFound;
		boolean ContentAttrFound;
		byte[] TmpS;
		byte[] Hash;
		byte[] Key;
		byte[] SgnTimeValue;
		long OriginalPos;
		int TSResult;
		TElPKCS7AuthenticatedData AuthData;
		TElASN1DataSource TmpDataSource;
		TElHashFunction HashFunc;
		ArrayList HashFuncList;
		ArrayList HashResults;
		
		Result = 0;
		TmpS = new byte[0];
		Hash = new byte[0];
		Key = new byte[0];
		SgnTimeValue = new byte[0];
		FDataHash = new byte[0];
		
		if ((FRecipientCerts == null) || (FRecipientCerts.GetCount() == 0))
		{
			Result = 8194;
			return Result;
		}
		
		// The same capacity rule as in SignPublicKey: estimate plus 128 bytes, or 8196 with the
		// needed size in OutSize.
		if (OutStream == null)
		{
			// first checking for capacity
			SzInt = CalculateEstimatedSize((InBuffer != null ? InBuffer.length : 0), Detached);
			SzInt += 128;
			if (TSBInteger.lower(OutSize,SzInt))
			{
				TSBInteger.assign(SzInt).fpcDeepCopy(OutSize);
				Result = 8196;
				return Result;
			}
		}
		
		FMessage = new TElPKCS7Message();
		try 
		{
			FMessage.SetUseUndefSize(FUseUndefSize);
			FMessage.SetContentType(TSBPKCS7ContentType.ctAuthenticatedData);
			AuthData = FMessage.GetAuthenticatedData();
			
			AuthData.SetVersion(0);
			AuthData.SetContentType(FContentType);
			// key length limited by the smallest recipient key
			SzInt = 64;
			{
				int LastRecipient = FRecipientCerts.GetCount() -1;
				I = 0;
				if (I <= LastRecipient)
				{
					do
					{
						if (FRecipientCerts.GetCertificate(I).GetCanEncrypt())
						{
							// Each encrypting recipient caps the key length at its key bytes minus
							// 16. For example, a 512-bit key gives 64 - 16 = 48 bytes, while a
							// 2048-bit key gives 240, so 64 stays.
							SzInt = (int)SBUtils.Min((long)SzInt,(long)((FRecipientCerts.GetCertificate(I).GetPublicKeySize() >>> 3) - 16));
						}
						I++;
					}
					while (!(I > LastRecipient));
				}
			}
			Key = new byte[SzInt];
			SBRandom.SBRndGenerate(Key, 0, (Key != null ? Key.length : 0));
			Err = true;
			if (FRecipientCerts != null)
			{
				{
					int LastRecipient = FRecipientCerts.GetCount() -1;
					I = 0;
					if (I <= LastRecipient)
					{
						do
						{
							if (FRecipientCerts.GetCertificate(I).GetCanEncrypt())
							{
								Index = AuthData.AddRecipient();
								// Err turns false at the first recipient that FillRecipient
								// accepts. If none is accepted, the method ends with 8199.
								if (!FillRecipient(AuthData.GetRecipient(Index), FRecipientCerts.GetCertificate(I), Key))
								{
									AuthData.RemoveRecipient(Index);
								}
								else
								{
									Err = false;
								}
							}
							I++;
						}
						while (!(I > LastRecipient));
					}
				}
			}
			
			if (!Err)
			{
				// OriginalPos lets the content source and the MAC or digest source read the same
				// stream range.
				if (InStream == null)
				{
					OriginalPos = 0;
				}
				else
				{
					OriginalPos = InStream.GetPosition();
				}
				
				// information for Data
				if (!Detached)
				{
					if (InStream == null)
					{
						AuthData.GetDataSource().Init(InBuffer,InStartIndex,InSize);
					}
					else
					{
						AuthData.GetDataSource().Init(InStream,OriginalPos,InCount);
					}
				}
				else
				{
					AuthData.GetDataSource().Init(SBUtils.EmptyBuffer());
				}
				
				// signing time
				if ((FSigningOptions & 0x10) == 16)
				{
					if ((SBUtils.DateTimeToOADate(FSigningTime) == 0))
					{
						SgnTime = new java.util.Date();
						SgnTime = SBUtils.LocalTimeToUTCTime(SgnTime);
					}
					else
					{
						SgnTime = FSigningTime;
					}
					FAAttributes.SetCount(FAAttributes.GetCount() + 1);
					FAAttributes.SetAttribute(FAAttributes.GetCount() - 1,TBufferTypeConst.assign(SBConstants.SB_OID_SIGNING_TIME));
					if ((FSigningOptions & 0x20) != 32)
					{
						SgnTimeValue = SBASN1Tree.FormatAttributeValue(23,SBUtils.BytesOfString(SBUtils.DateTimeToUTCTime(SgnTime, false)));
					}
					else
					{
						SgnTimeValue = SBASN1Tree.FormatAttributeValue(24,SBUtils.BytesOfString(SBUtils.DateTimeToGeneralizedTime(SgnTime)));
					}
					FAAttributes.GetValue(FAAttributes.GetCount() - 1).Add(SgnTimeValue);
				}
				
				// crafting the MAC
				if (FAAttributes.GetCount() <= 0)
				{
					// No attributes included
					try 
					{
						// Without attributes the key MACs the content directly, from the buffer or
						// from the stream source, and DigestAlgorithm stays empty.
						if (InStream == null)
						{
							Hash = new byte[0];
							byte[][] MacRef = new byte[][]{Hash};
							Err = CalculateMAC(InBuffer,0,InSize,Key,MacRef,FMacAlgorithm,null,null,true);
							Hash = MacRef[0];
						}
						else
						{
							TmpDataSource = new TElASN1DataSource();
							try 
							{
								TmpDataSource.Init(InStream,OriginalPos,InCount);
								Hash = new byte[0];
								byte[][] MacRef = new byte[][]{Hash};
								Err = CalculateMAC(null,0,0,Key,MacRef,FMacAlgorithm,null,TmpDataSource,true);
								Hash = MacRef[0];
							}
							finally
							{
								Object[] TmpDataSourceRef = new Object[]{TmpDataSource};
								SBUtils.FreeAndNil(TmpDataSourceRef);
								TmpDataSource = (TElASN1DataSource)TmpDataSourceRef[0];
							}
							
						}
					}
					catch (Exception e)
					{
						FErrorInfo = e.getMessage();
						Result = 8216;
						return Result;
					}
					
					// A false result from CalculateMAC maps to 8200.
					if (! Err)
					{
						Result = 8200;
						return Result;
					}
					AuthData.SetMacAlgorithm(SBConstants.GetOIDByAlgorithm(FMacAlgorithm));
					AuthData.SetDigestAlgorithm(SBUtils.EmptyBuffer());
					AuthData.SetMac(Hash);
				}
				else
				{
					// Attributes added, forming authenticated attributes
					try 
					{
						// With attributes the content is first digested into FDataHash, as in
						// SignPublicKey, so that the message-digest attribute can hold it.
						if (InStream == null)
						{
							FDataHash = CalculateDigest(InBuffer,InStartIndex,InSize,FAlgorithm,null,null,true);
							if ((GetDataHash() != null ? GetDataHash().length : 0) == 0)
							{
								throw new EElMessageError(SBStrUtils.Format("Unsupported algorithm: %d", new Object[]{FAlgorithm}));
							}
						}
						else
						{
							HashFunc = new TElHashFunction(FAlgorithm,(TElCPParameters)null,FCryptoProviderManager,(TElCustomCryptoProvider)null);
							try 
							{
								HashFuncList = new ArrayList();
								HashResults = new ArrayList();
								try 
								{
									HashFuncList.Add(HashFunc);
									TmpDataSource = new TElASN1DataSource();
									try 
									{
										TmpDataSource.Init(InStream,InStream.GetPosition(),InCount);
										CalculateDigests(null,0,0,HashFuncList,HashResults,null,TmpDataSource,true);
										byte[] Digest = (byte[])HashResults.GetItem(0);
										FDataHash = SBUtils.CloneBuffer(Digest);
									}
									finally
									{
										Object[] TmpDataSourceRef = new Object[]{TmpDataSource};
										SBUtils.FreeAndNil(TmpDataSourceRef);
										TmpDataSource = (TElASN1DataSource)TmpDataSourceRef[0];
									}
									
								}
								finally
								{
									Object[] HashFuncListRef = new Object[]{HashFuncList};
									SBUtils.FreeAndNil(HashFuncListRef);
									HashFuncList = (ArrayList)HashFuncListRef[0];
									Object[] HashResultsRef = new Object[]{HashResults};
									SBUtils.FreeAndNil(HashResultsRef);
									HashResults = (ArrayList)HashResultsRef[0];
								}
								
							}
							finally
							{
								Object[] HashFuncRef = new Object[]{HashFunc};
								SBUtils.FreeAndNil(HashFuncRef);
								HashFunc = (TElHashFunction)HashFuncRef[0];
							}
							
						}
					}
					catch (Exception e)
					{
						FErrorInfo = e.getMessage();
						Result = 8215;
						return Result;
					}
					
					DigestAttrFound = false;
					ContentAttrFound = false;
					{
						int LastAttr = FAAttributes.GetCount() -1;
						I = 0;
						if (I <= LastAttr)
						{
							do
							{
								// The search stops once both attributes are seen. Without option 1
								// the digest flag never turns true, so the whole list is scanned.
								if (!DigestAttrFound && SBUtils.CompareContent(FAAttributes.GetAttribute(I),TBufferTypeConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST)))
								{
									if ((FSigningOptions & 1) == 1)
									{
										FAAttributes.GetValue(I).clear();
										FAAttributes.GetValue(I).Add(SBASN1Tree.FormatAttributeValue(4,GetDataHash()));
										DigestAttrFound = true;
									}
								}
								if (SBUtils.CompareContent(FAAttributes.GetAttribute(I),TBufferTypeConst.assign(SBConstants.SB_OID_CONTENT_TYPE)))
								{
									ContentAttrFound = true;
								}
								I++;
							}
							while (!((DigestAttrFound && ContentAttrFound) || (I > LastAttr)));
						}
					}
					if (!DigestAttrFound && ((FSigningOptions & 1) == 1))
					{
						Index = FAAttributes.GetCount();
						FAAttributes.SetCount(Index + 1);
						FAAttributes.SetAttribute(Index,TBufferTypeConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
						FAAttributes.GetValue(Index).Add(SBASN1Tree.FormatAttributeValue(4,GetDataHash()));
					}
					// A missing content-type attribute is appended with the SB_OID_PKCS7_DATA
					// value, encoded with tag 6 (OBJECT IDENTIFIER).
					if (!ContentAttrFound)
					{
						Index = FAAttributes.GetCount();
						FAAttributes.SetCount(Index + 1);
						FAAttributes.SetAttribute(Index,TBufferTypeConst.assign(SBConstants.SB_OID_CONTENT_TYPE));
						FAAttributes.GetValue(Index).Add(SBASN1Tree.FormatAttributeValue(6,TBufferTypeConst.assign(SBPKCS7.SB_OID_PKCS7_DATA)));
					}
					
					// The attributes are copied into AuthData and re-encoded there. The MAC is
					// computed over that plain encoding, the same bytes the message will carry.
					FAAttributes.Copy(AuthData.GetAuthenticatedAttributes());
					FUAttributes.Copy(AuthData.GetUnauthenticatedAttributes());
					AuthData.RecalculateAuthenticatedAttributes();
					TmpS = AuthData.GetAuthenticatedAttributesPlain();
					SzA = (TmpS != null ? TmpS.length : 0);
					Hash = new byte[0];
					byte[][] MacRef = new byte[][]{Hash};
					Err = CalculateMAC(TmpS,0,SzA,Key,MacRef,FMacAlgorithm,null,null,false);
					Hash = MacRef[0];
					if (!Err)
					{
						Result = 8200;
						return Result;
					}
					AuthData.SetMacAlgorithm(SBConstants.GetOIDByAlgorithm(FMacAlgorithm));
					// With attributes, DigestAlgorithm names FAlgorithm, the digest stored inside
					// the message-digest attribute.
					AuthData.SetDigestAlgorithm(SBConstants.GetOIDByHashAlgorithm(FAlgorithm));
					AuthData.SetMac(Hash);
				}
				TSResult = 0;
				if (FTSPClient != null)
				{
					// TimestampMessage acts only on SignedData, so for this AuthenticatedData it
					// returns 0 without a request.
					TSResult = TimestampMessage(FMessage);
				}
				
				if (TSResult != 0)
				{
					Result = TSResult;
				}
				// storing the message
				else if (((OutBuffer != null ? OutBuffer.length : 0) != 0) && (TSBInteger.not_equal(OutSize,0)))
				{
					if (!FMessage.SaveToBuffer(OutBuffer,OutSize))
					{
						Result = 8196;
					}
					else
					{
						Result = 0;
					}
				}
				else
				{
					if (OutStream == null)
					{
						Result = 0;
					}
					else
					{
						FMessage.SaveToStream(OutStream);
						Result = 0;
					}
				}
			}
			else
			{
				Result = 8199;
			}
		}
		finally
		{
			Object[] FMessageRef = new Object[]{FMessage};
			SBUtils.FreeAndNil(FMessageRef);
			FMessage = (TElPKCS7Message)FMessageRef[0];
		}
		
		
		return Result;
	}
	
	/*
	Adds countersignatures over the encrypted digests of the signers of a SignedData message.
	With option 8 the input itself is countersigned and only the SignerInfo is output.
	*/
	protected final int InternalCountersign(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, TElStream InStream, TElStream OutStream, long InCount)
	{
		// Countersigns with every FCertStorage certificate that has a private key. Normally it
		// loads a SignedData message and may add certificates. For each signer it hashes the
		// encrypted digest, signs through FillSigner and appends the encoded SignerInfo as a
		// countersignature attribute, then saves the message. With option 8 the input itself is
		// hashed, only the first private-key certificate signs, and the SignerInfo alone is
		// output. Returns 8209, 8194, load errors, 8203, 8200, 8196 or 8206.
		int Result;
		byte[] Hash;
		byte[] HashSource;
		byte[] DAlg;
		byte[] Buf;
		TElPKCS7Message Msg;
		int I1;
		int J;
		int K;
		int Index;
		int BufSize;
		boolean BufferSource;
		int Cnt;
		long OrigOffset;
		long Total;
		TElASN1DataSource DataSource;
		TElPKCS7SignedData SgnData;
		TElPKCS7Signer Countersignature;
		TElASN1ConstrainedTag Tag;
		
		Hash = new byte[0];
		HashSource = new byte[0];
		DAlg = new byte[0];
		Buf = new byte[0];
		
		if (FSignatureType.fpcOrdinal() != 0)
		{
			Result = 8209;
			return Result;
		}
		
		if ((FCertStorage == null) || (FCertStorage.GetCount() == 0))
		{
			Result = 8194;
			return Result;
		}
		
		// With option 8 and no certificate holding a private key, this default is returned
		// unchanged.
		Result = 8206;
		DataSource = null;
		
		// input preparation
		if (InStream == null)
		{
			OrigOffset = 0;
		}
		else
		{
			OrigOffset = InStream.GetPosition();
		}
		
		if (InStream == null)
		{
			// Total is used only for progress. It is InSize for buffers, InCount for streams, or
			// the rest of the stream when InCount is 0.
			Total = InSize;
		}
		else
		{
			if (InCount != 0)
			{
				Total = InCount;
			}
			else
			{
				Total = InStream.GetLength() - InStream.GetPosition();
			}
		}
		
		// This first progress call sits outside the try below, so a cancellation raised here is
		// not turned into 8206.
		if (!DoProgress(Total, 0))
		{
			RaiseCancelledByUserError();
		}
		
		try 
		{
			Msg = new TElPKCS7Message();
			try 
			{
				// Prepare message
				if ((GetSigningOptions() & 8) != 0)
				{
					SgnData = null;
				}
				else
				{
					if ((InStream == null))
					{
						Result = Msg.LoadFromBuffer(SBUtils.CloneBuffer(InBuffer, InStartIndex, InSize));
					}
					else
					{
						Result = Msg.LoadFromStream(InStream,(int)InCount);
					}
					if (Result != 0)
					{
						return Result;
					}
					if (Msg.GetContentType().fpcOrdinal() != 1)
					{
						Result = 8203;
						return Result;
					}
					
					SgnData = Msg.GetSignedData();
					// Every storage certificate is added, not only the signing ones, followed by
					// the chain under the single-certificate rule.
					if (GetIncludeCertificates())
					{
						{
							int LastCert = FCertStorage.GetCount() -1;
							I1 = 0;
							if (I1 <= LastCert)
							{
								do
								{
									SgnData.GetCertificates().Add(FCertStorage.GetCertificate(I1),false);
									I1++;
								}
								while (!(I1 > LastCert));
							}
						}
						
						if (FIncludeChain && (FCertStorage.GetCount() == 1) && (FCertStorage.GetCertificate(0).GetChain() != null))
						{
							int LastChainCert = FCertStorage.GetCertificate(0).GetChain().GetCount() -1;
							I1 = 0;
							if (I1 <= LastChainCert)
							{
								do
								{
									if (!FCertStorage.GetCertificate(0).GetChain().GetCertificate(I1).Equals(FCertStorage.GetCertificate(0)))
									{
										SgnData.GetCertificates().Add(FCertStorage.GetCertificate(0).GetChain().GetCertificate(I1),false);
									}
									I1++;
								}
								while (!(I1 > LastChainCert));
							}
						}
					}
				}
				
				// content type attributes are removed from the countersignature attributes
				I1 = 0;
				while (I1 < FAAttributes.GetCount())
				{
					if (SBUtils.CompareContent(FAAttributes.GetAttribute(I1), TBufferTypeConst.assign(SBConstants.SB_OID_CONTENT_TYPE)))
					{
						// Remove shifts later entries down, so I1 advances only when nothing was
						// removed. The removal persists in FAAttributes after the call.
						FAAttributes.Remove(I1);
					}
					else
					{
						I1++;
					}
				}
				
				// now we are ready to sign 
				{
					int LastCert = FCertStorage.GetCount() -1;
					I1 = 0;
					if (I1 <= LastCert)
					{
						do
						{
							if (FCertStorage.GetCertificate(I1).GetPrivateKeyExists())
							{
								Cnt = 1;
								// Option 8 has one target, the input; otherwise every signer of
								// the loaded message is countersigned by this certificate.
								if ((GetSigningOptions() & 8) != 8)
								{
									Cnt = SgnData.GetSignerCount();
								}
								{
									int LastSigner = Cnt -1;
									J = 0;
									if (J <= LastSigner)
									{
										do
										{
											if ((GetSigningOptions() & 8) != 0)
											{
												if (InStream == null)
												{
													// Option 8 with a buffer hashes the whole InBuffer.
													// With a stream, a data source covers InCount bytes
													// from OrigOffset.
													HashSource = SBUtils.CloneBuffer(InBuffer);
													BufferSource = true;
												}
												else
												{
													DataSource = new TElASN1DataSource();
													DataSource.Init(InStream,OrigOffset,InCount);
													BufferSource = false;
												}
											}
											else
											{
												// Normally the hashed value is the signer's
												// encrypted digest.
												HashSource = SgnData.GetSigner(J).GetEncryptedDigest();
												BufferSource = true;
											}
											
											if (!BufferSource)
											{
												Hash = CalculateDigest(null,0,0,FAlgorithm, null, DataSource,false);
												// The stream is rewound to OrigOffset after hashing.
												InStream.SetPosition(OrigOffset);
											}
											else
											{
												Hash = CalculateDigest(HashSource,0,(HashSource != null ? HashSource.length : 0),FAlgorithm,null,null,false);
											}
											if ((Hash != null ? Hash.length : 0) == 0)
											{
												Result = 8200;
												return Result;
											}
											DAlg = SBConstants.GetOIDByHashAlgorithm(FAlgorithm);
											if (FAAttributes.GetCount() > 0)
											{
												// the message-digest attribute gets the hash, then the attributes are hashed
												Index = -1;
												{
													int LastAttr = FAAttributes.GetCount() -1;
													K = 0;
													if (K <= LastAttr)
													{
														do
														{
															if (SBUtils.CompareContent(FAAttributes.GetAttribute(K),TBufferTypeConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST)))
															{
																Index = K;
																break;
															}
															K++;
														}
														while (!(K > LastAttr));
													}
												}
												// A missing message-digest attribute is appended
												// once and then reused for later signers, since
												// FAAttributes keeps it; its value is overwritten
												// each time below.
												if (Index == -1)
												{
													Index = FAAttributes.GetCount();
													FAAttributes.SetCount(FAAttributes.GetCount() + 1);
													FAAttributes.SetAttribute(Index,TBufferTypeConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
												}
												
												FAAttributes.GetValue(Index).clear();
												FAAttributes.GetValue(Index).Add(SBASN1Tree.FormatAttributeValue(4,Hash));
												
												BufSize = 0;
												int[] SizeRef = new int[]{BufSize};
												FAAttributes.SaveToBuffer(Buf, SizeRef);
												BufSize = SizeRef[0];
												// The attribute set is saved in two passes, first
												// for the length and then into Buf of that size. Its
												// digest becomes the value FillSigner signs.
												Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[BufSize], false, true);
												int[] SizeRef2 = new int[]{BufSize};
												FAAttributes.SaveToBuffer(Buf, SizeRef2);
												BufSize = SizeRef2[0];
												Hash = CalculateDigest(Buf, 0, BufSize, FAlgorithm, null, null, false);
											}
											
											// now we sign
											Countersignature = new TElPKCS7Signer();
											try 
											{
												// FillSigner runs on a standalone signer object. The
												// signer is then encoded with SaveSignerInfo and
												// serialized to Buf in two passes.
												Result = FillSigner(Countersignature,FCertStorage.GetCertificate(I1), DAlg, Hash);
												if (Result != 0)
												{
													return Result;
												}
												Tag = new TElASN1ConstrainedTag();
												try 
												{
													SBPKCS7.SaveSignerInfo(Tag,Countersignature);
													BufSize = 0;
													byte[][] SignerInfoRef = new byte[][]{Buf};
													int[] SizeRef = new int[]{BufSize};
													Tag.SaveToBuffer(SignerInfoRef,SizeRef);
													Buf = SignerInfoRef[0];
													BufSize = SizeRef[0];
													Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[BufSize], false, true);
													byte[][] SignerInfoRef2 = new byte[][]{Buf};
													int[] SizeRef2 = new int[]{BufSize};
													Tag.SaveToBuffer(SignerInfoRef2,SizeRef2);
													Buf = SignerInfoRef2[0];
													BufSize = SizeRef2[0];
													Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[BufSize], false, true);
												}
												finally
												{
													Object[] TagRef = new Object[]{Tag};
													SBUtils.FreeAndNil(TagRef);
													Tag = (TElASN1ConstrainedTag)TagRef[0];
												}
												
											}
											finally
											{
												Object[] CountersignatureRef = new Object[]{Countersignature};
												SBUtils.FreeAndNil(CountersignatureRef);
												Countersignature = (TElPKCS7Signer)CountersignatureRef[0];
											}
											
											if ((GetSigningOptions() & 8) != 0)
											{
												// no SignedData here, the SignerInfo itself is the output
												if (OutStream != null)
												{
													OutStream.Write(Buf,0,BufSize);
												}
												else
												{
													// The SignerInfo is copied to the start of
													// OutBuffer. When it is longer than OutSize, OutSize
													// receives the needed length and the result is 8196.
													if (TSBInteger.greater(TSBInteger.assign(BufSize),OutSize))
													{
														Result = 8196;
														TSBInteger.assign(BufSize).fpcDeepCopy(OutSize);
													}
													else
													{
														SBUtils.Move(Buf, 0, OutBuffer, 0, BufSize);
														TSBInteger.assign(BufSize).fpcDeepCopy(OutSize);
														Result = 0;
													}
												}
											}
											else
											{
												// Each countersignature goes into a new
												// countersignature attribute of signer J, so two
												// signing certificates give signer J two such
												// attributes.
												Index = SgnData.GetSigner(J).GetUnauthenticatedAttributes().GetCount();
												SgnData.GetSigner(J).GetUnauthenticatedAttributes().SetCount(Index + 1);
												SgnData.GetSigner(J).GetUnauthenticatedAttributes().SetAttribute(Index,TBufferTypeConst.assign(SBConstants.SB_OID_COUNTER_SIGNATURE));
												SgnData.GetSigner(J).GetUnauthenticatedAttributes().GetValue(Index).Add(Buf);
											}
											
											J++;
										}
										while (!(J > LastSigner));
									}
								}
								
								if ((GetSigningOptions() & 8) == 8)
								{
									// Option 8 stops after the first certificate with a private
									// key.
									break;
								}
							}
							I1++;
						}
						while (!(I1 > LastCert));
					}
				}
				
				// detached output was written in the loop itself
				if ((GetSigningOptions() & 8) == 0)
				{
					// Without option 8 the whole message, now carrying the new attributes, is
					// saved to OutStream or to OutBuffer.
					if (OutStream != null)
					{
						Msg.SaveToStream(OutStream);
						Result = 0;
					}
					else
					{
						if (!Msg.SaveToBuffer(OutBuffer, OutSize))
						{
							Result = 8196;
						}
						else
						{
							Result = 0;
						}
					}
				}
			}
			finally
			{
				Object[] MsgRef = new Object[]{Msg};
				SBUtils.FreeAndNil(MsgRef);
				Msg = (TElPKCS7Message)MsgRef[0];
				if (DataSource != null)
				{
					Object[] DataSourceRef = new Object[]{DataSource};
					SBUtils.FreeAndNil(DataSourceRef);
					DataSource = (TElASN1DataSource)DataSourceRef[0];
				}
				// This closing progress call lies inside the outer try, so an Exception raised
				// here is caught and becomes 8206.
				if (!DoProgress(Total, Total))
				{
					RaiseCancelledByUserError();
				}
			}
			
		}
		catch (Exception e)
		{
			FErrorInfo = e.getMessage();
			Result = 8206;
		}
		
		return Result;
	}
	
	/*
	Completes an asynchronous signature using the response found in AsyncState. 
	*/
	protected final int InternalCompleteAsyncSign(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, TElStream InStream, TElStream OutStream, long InCount, TElDCAsyncState AsyncState)
	{
		// Finishes a message prepared by InitiateAsyncSign. It validates AsyncState, finds the
		// operation response, checks buffer capacity, reloads the prepared SignedData and embeds
		// certificates. It takes the signing certificate from the response's key RDN and fills the
		// last signer with the returned signature through FillSigner in completion mode, then
		// timestamps and saves. FOperationType is switched to completion only for that part, and a
		// finally block restores generic mode.
		int Result;
		TElPKCS7Message Msg;
		int I;
		int SzInt;
		TElDCOperationResponseMessage RespMsg;
		byte[] DAlg;
		byte[] Buf;
		TElX509Certificate SigningCert;
		TElX509Certificate Cert;
		byte[] Res;
		
		DAlg = new byte[0];
		
		Res = new byte[0];
		
		
		Buf = new byte[0];
		// Only state type "standard", compared case-insensitively, passes, and only together with
		// the SubtypePresent check; anything else gives 8224.
		if ((SBUtils.CompareStr(SBStrUtils.LowerCase(AsyncState.GetStateType()),SBStrUtils.LowerCase("standard")) != 0) || (!AsyncState.SubtypePresent("")))
		{
			Result = 8224;
			return Result;
		}
		
		// checking the state
		Msg = null;
		RespMsg = null;
		{
			int LastMessage = AsyncState.GetMessages().GetCount() -1;
			I = 0;
			if (I <= LastMessage)
			{
				do
				{
					// The first response message with operation ordinal 1 is taken. An error
					// message met before it ends the method with its code, or with 8225 when that
					// code is 0.
					if ((AsyncState.GetMessages().GetMessage(I) instanceof TElDCOperationResponseMessage) && (((TElDCOperationResponseMessage)AsyncState.GetMessages().GetMessage(I)).GetOperation().fpcOrdinal() == 1))
					{
						RespMsg = (TElDCOperationResponseMessage)AsyncState.GetMessages().GetMessage(I);
						break;
					}
					else if (AsyncState.GetMessages().GetMessage(I) instanceof TElDCErrorMessage)
					{
						FErrorInfo = ((TElDCErrorMessage)AsyncState.GetMessages().GetMessage(I)).GetErrorMessage();
						Result = ((TElDCErrorMessage)AsyncState.GetMessages().GetMessage(I)).GetCode();
						if (Result != 0)
						{
							return Result;
						}
						Result = 8225;
						return Result;
					}
					I++;
				}
				while (!(I > LastMessage));
			}
		}
		
		if (RespMsg == null)
		{
			Result = 8224;
			return Result;
		}
		
		// The response must carry its request message, which supplies the hash algorithm OID used
		// as DAlg.
		if ((RespMsg.GetOriginalMessage() == null) || (!( RespMsg.GetOriginalMessage() instanceof TElDCOperationRequestMessage)))
		{
			Result = 8224;
			return Result;
		}
		
		// estimated size for buffer output
		if (InStream == null)
		{
			// The buffer estimate sums InSize, each key value plus 32, each certificate plus 20,
			// then 1024, the result plus 16, 2048, and 6144 with a TSP client. For example, 1000
			// input bytes, one 800-byte key value, no storage, a 256-byte result and no client
			// give 1000 + 832 + 1024 + 272 + 2048 = 5176.
			SzInt = InSize;
			if (GetIncludeCertificates())
			{
				{
					int LastKey = RespMsg.GetKeysRDN().GetCount() -1;
					I = 0;
					if (I <= LastKey)
					{
						do
						{
							SzInt += (RespMsg.GetKeysRDN().GetValue(I) != null ? RespMsg.GetKeysRDN().GetValue(I).length : 0) + 32;
							I++;
						}
						while (!(I > LastKey));
					}
				}
				if (FCertStorage != null)
				{
					{
						int LastCert = FCertStorage.GetCount() -1;
						I = 0;
						if (I <= LastCert)
						{
							do
							{
								SzInt += FCertStorage.GetCertificate(I).GetCertificateSize() + 20;
								I++;
							}
							while (!(I > LastCert));
						}
					}
					if (FIncludeChain && (FCertStorage.GetCount() == 1))
					{
						if (FCertStorage.GetCertificate(0).GetChain() != null)
						{
							{
								int LastChainCert = FCertStorage.GetCertificate(0).GetChain().GetCount() -1;
								I = 0;
								if (I <= LastChainCert)
								{
									do
									{
										if (!FCertStorage.GetCertificate(0).GetChain().GetCertificate(I).Equals(FCertStorage.GetCertificate(0)))
										{
											SzInt += FCertStorage.GetCertificate(0).GetChain().GetCertificate(I).GetCertificateSize() + 20;
										}
										I++;
									}
									while (!(I > LastChainCert));
								}
							}
						}
					}
				}
			}
			SzInt += 1024;
			SzInt += (RespMsg.GetOperationResult() != null ? RespMsg.GetOperationResult().length : 0) + 16;
			SzInt += 2048;
			if (FTSPClient != null)
			{
				SzInt += 6144;
			}
			
			if (TSBInteger.lower(OutSize,SzInt))
			{
				Result = 8196;
				TSBInteger.assign(SzInt).fpcDeepCopy(OutSize);
				return Result;
			}
		}
		
		
		DAlg = ((TElDCOperationRequestMessage)RespMsg.GetOriginalMessage()).GetHashAlgorithm();
		Res = RespMsg.GetOperationResult();
		// Completion mode makes FillSigner store Res as the encrypted digest instead of signing.
		FOperationType = TSBSignOperationType.sotAsyncComplete;
		try 
		{
			Msg = new TElPKCS7Message();
			try 
			{
				
				// Prepare message
				if ((InStream == null))
				{
					Result = Msg.LoadFromBuffer(SBUtils.CloneBuffer(InBuffer, InStartIndex, InSize));
				}
				else
				{
					Result = Msg.LoadFromStream(InStream,(int)InCount);
				}
				
				if (Result != 0)
				{
					return Result;
				}
				// The reloaded input must be SignedData; its last signer is the one filled below.
				if (Msg.GetContentType().fpcOrdinal() != 1)
				{
					Result = 8203;
					return Result;
				}
				
				
				{
					TElPKCS7SignedData SgnData;
					SgnData = Msg.GetSignedData();
					
					// including certificates (optional)
					if (FIncludeCertificates && (FCertStorage != null))
					{
						FCertStorage.ExportTo(SgnData.GetCertificates());
						if ((FIncludeChain && FCertStorage.GetCount() == 1) && (FCertStorage.GetCertificate(0).GetChain() != null))
						{
							{
								int LastChainCert = FCertStorage.GetCertificate(0).GetChain().GetCount() -1;
								I = 0;
								if (I <= LastChainCert)
								{
									do
									{
										if (!FCertStorage.GetCertificate(0).GetChain().GetCertificate(I).Equals(FCertStorage.GetCertificate(0)))
										{
											SgnData.GetCertificates().Add(FCertStorage.GetCertificate(0).GetChain().GetCertificate(I),false);
										}
										I++;
									}
									while (!(I > LastChainCert));
								}
							}
						}
					}
					
					SigningCert = null;
					Cert = new TElX509Certificate(null);
					try 
					{
						{
							int LastKey = RespMsg.GetKeysRDN().GetCount() -1;
							I = 0;
							if (I <= LastKey)
							{
								do
								{
									Buf = RespMsg.GetKeysRDN().GetValue(I);
									// Only the first signing-certificate entry is used. Without
									// IncludeCertificates the loop stops there, and other
									// certificate entries are not embedded.
									if ((SigningCert == null) && (SBUtils.CompareContent(RespMsg.GetKeysRDN().GetOID(I),TBufferTypeConst.assign(SBDCPKIConstants.SB_OID_DC_SIGNING_CERTIFICATE))))
									{
										SigningCert = new TElX509Certificate(null);
										
										SigningCert.LoadFromBuffer(Buf);
										if (!GetIncludeCertificates())
										{
											break;
										}
										SgnData.GetCertificates().Add(SigningCert,false);
									}
									else if (GetIncludeCertificates())
									{
										if (SBUtils.CompareContent(RespMsg.GetKeysRDN().GetOID(I), TBufferTypeConst.assign(SBDCPKIConstants.SB_OID_DC_CERTIFICATE)))
										{
											Cert.LoadFromBuffer(Buf);
											SgnData.GetCertificates().Add(Cert, false);
										}
									}
									I++;
								}
								while (!(I > LastKey));
							}
						}
						// A response without a signing certificate gives 8194.
						if (SigningCert == null)
						{
							Result = 8194;
							return Result;
						}
						
						// adding signerInfo with result
						Result = FillSigner(SgnData.GetSigner(SgnData.GetSignerCount() - 1), SigningCert, DAlg, Res);
						if (Result != 0)
						{
							return Result;
						}
						
					}
					finally
					{
						Object[] CertRef = new Object[]{Cert};
						SBUtils.FreeAndNil(CertRef);
						Cert = (TElX509Certificate)CertRef[0];
						if (SigningCert != null)
						{
							Object[] SigningCertRef = new Object[]{SigningCert};
							SBUtils.FreeAndNil(SigningCertRef);
							SigningCert = (TElX509Certificate)SigningCertRef[0];
						}
					}
					
				}
				
				if (FTSPClient != null)
				{
					Result = TimestampMessage(Msg);
					// Timestamp errors are returned unless option 2 is set.
					if ((Result != 0) && ((GetSigningOptions() & 2) == 0))
					{
						return Result;
					}
				}
				
				// Output goes to OutStream whenever InStream was given; buffer input is saved to
				// OutBuffer with OutSize.
				if (InStream != null)
				{
					Msg.SaveToStream(OutStream);
					Result = 0;
				}
				else
				{
					if (!Msg.SaveToBuffer(OutBuffer,OutSize))
					{
						Result = 8196;
					}
					else
					{
						Result = 0;
					}
				}
			}
			finally
			{
				Object[] MsgRef = new Object[]{Msg};
				SBUtils.FreeAndNil(MsgRef);
				Msg = (TElPKCS7Message)MsgRef[0];
			}
			
		}
		finally
		{
			FOperationType = TSBSignOperationType.sotGeneric;
		}
		
		return Result;
	}
	
	/**
	 * Initiates asynchronous signing; on success the prepared state is returned in State. 
	 */
	public final int InitiateAsyncSign(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, boolean Detached, TSBObject State)
	{
		// Runs the buffer Sign in preparation mode to produce a message with an attribute-only
		// signer and an async request. Only public-key signing is accepted; otherwise the result
		// is 8209. On success FAsyncState is assigned to State. The finally block restores generic
		// mode and clears FAsyncState whatever the outcome.
		int Result;
		
		if (FSignatureType.fpcOrdinal() == 0)
		{
			FOperationType = TSBSignOperationType.sotAsyncPrepare;
			try 
			{
				Result = Sign(InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, Detached);
				if (Result == 0)
				{
					TSBObject.assign((Object)FAsyncState).fpcDeepCopy(State);
				}
			}
			finally
			{
				FOperationType = TSBSignOperationType.sotGeneric;
				FAsyncState = null;
			}
			
		}
		else
		{
			Result = 8209;
		}
		
		return Result;
	}
	
	/**
	 * Completes asynchronous signing. 
	 */
	public final int CompleteAsyncSign(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, TElDCAsyncState AsyncState)
	{
		int Result;
		
		// Passes no streams and an InCount of 0, so only the buffer path of
		// InternalCompleteAsyncSign runs.
		Result = InternalCompleteAsyncSign(InBuffer, InStartIndex, InSize, OutBuffer, OutStartIndex, OutSize, null, null, 0, AsyncState);
		
		return Result;
	}
	
	/**
	 * Initiates asynchronous signing; on success the prepared state is returned in State. 
	 */
	public final int InitiateAsyncSign(TElStream InStream, TElStream OutStream, boolean Detached, TSBObject State, long InCount)
	{
		// Stream form of the buffer InitiateAsyncSign, with the same mode handling and result.
		int Result;
		
		if (FSignatureType.fpcOrdinal() == 0)
		{
			FOperationType = TSBSignOperationType.sotAsyncPrepare;
			try 
			{
				Result = Sign(InStream, OutStream, Detached, InCount);
				if (Result == 0)
				{
					TSBObject.assign((Object)FAsyncState).fpcDeepCopy(State);
				}
			}
			finally
			{
				FOperationType = TSBSignOperationType.sotGeneric;
				FAsyncState = null;
			}
			
		}
		else
		{
			Result = 8209;
		}
		
		return Result;
	}
	
	/**
	 * Completes asynchronous signing. 
	 */
	public final int CompleteAsyncSign(TElStream InStream, TElStream OutStream, TElDCAsyncState AsyncState, long InCount)
	{
		int Result;
		TSBInteger Dummy;
		byte[] DummyArr;
		
		// A zero OutSize and an empty buffer are passed. With InStream set,
		// InternalCompleteAsyncSign skips the buffer estimate and writes to OutStream.
		Dummy = new TSBInteger();
		DummyArr = new byte[0];
		TSBInteger.assign(0).fpcDeepCopy(Dummy);
		Result = InternalCompleteAsyncSign(SBUtils.EmptyArray(), 0, 0, DummyArr, 0, Dummy, InStream, OutStream, InCount, AsyncState);
		
		return Result;
	}
	
	public int Countersign(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize)
	{
		int Result;
		
		// FErrorInfo is cleared so that it reflects only this call.
		FErrorInfo = "";
		Result = InternalCountersign(InBuffer, 0, (InBuffer != null ? InBuffer.length : 0), OutBuffer, 0, OutSize, null, null, 0);
		return Result;
	}
	
	
	public int Countersign(TElStream InStream, TElStream OutStream, long InCount)
	{
		int Result;
		TSBInteger OutSize;
		byte[] OutBuf;
		
		FErrorInfo = "";
		// Stream output: zero OutSize and an empty buffer. Option 8 writes the SignerInfo to
		// OutStream; otherwise the whole message is saved there.
		OutSize = new TSBInteger();
		OutBuf = new byte[0];
		
		TSBInteger.assign(0).fpcDeepCopy(OutSize);
		
		OutBuf = new byte[0];
		Result = InternalCountersign(null, 0, 0, OutBuf, 0, OutSize, InStream, OutStream, InCount);
		return Result;
	}
	
	/**
	 * Timestamps one countersignature, chosen by its running number SigIndex as counted in
	 * TimestampCountersignatures. OutSize must be at least InSize + 8192, for example 13192 for
	 * 5000 input bytes, or it is set to that value with 8196. Returns 8217 without FTSPClient and
	 * 8203 for a message that is not SignedData.
	 */
	public final int TimestampCountersignature(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, int SigIndex)
	{
		int Result;
		TElPKCS7Message Msg;
		byte[] Buf;
		int[] SigIndexes;
		
		Result = 0;
		Buf = new byte[0];
		SigIndexes = new int[0];
		
		if (FTSPClient != null)
		{
			if (!TSBInteger.lower(OutSize,InSize + 8192))
			{
				Msg = new TElPKCS7Message();
				try 
				{
					
					Result = Msg.LoadFromBuffer(SBUtils.CloneBuffer(InBuffer,InStartIndex,InSize));
					if (Result != 0)
					{
						return Result;
					}
					
					if (Msg.GetContentType().fpcOrdinal() != 1)
					{
						Result = 8203;
						return Result;
					}
					
					SigIndexes = new int[1];
					SigIndexes[0] = SigIndex;
					Result = TimestampCountersignatures(Msg,SigIndexes);
					if (Result != 0)
					{
						return Result;
					}
					
					// The message is saved into a temporary buffer of OutSize bytes and then moved
					// to OutStartIndex, because this SaveToBuffer takes no start index. OutSize
					// holds the written length afterwards.
					Buf = new byte[TSBInteger.assign(OutSize)];
					if (!Msg.SaveToBuffer(Buf,OutSize))
					{
						Result = 8196;
					}
					else
					{
						SBUtils.Move(Buf, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
						Result = 0;
					}
					
				}
				finally
				{
					Object[] MsgRef = new Object[]{Msg};
					SBUtils.FreeAndNil(MsgRef);
					Msg = (TElPKCS7Message)MsgRef[0];
				}
				
			}
			else
			{
				TSBInteger.assign(InSize + 8192).fpcDeepCopy(OutSize);
				Result = 8196;
			}
		}
		else
		{
			Result = 8217;
		}
		
		return Result;
	}
	
	/**
	 * Stream form of TimestampCountersignature; there is no capacity check, and the message is
	 * written to OutStream.
	 */
	public final int TimestampCountersignature(TElStream InStream, TElStream OutStream, int SigIndex, long InCount)
	{
		int Result;
		TElPKCS7Message Msg;
		int[] SigIndexes;
		
		Result = 0;
		SigIndexes = new int[0];
		
		if (FTSPClient != null)
		{
			Msg = new TElPKCS7Message();
			try 
			{
				
				Result = Msg.LoadFromStream(InStream,(int)InCount);
				if (Result != 0)
				{
					return Result;
				}
				if (Msg.GetContentType().fpcOrdinal() != 1)
				{
					Result = 8203;
					return Result;
				}
				
				SigIndexes = new int[1];
				SigIndexes[0] = SigIndex;
				Result = TimestampCountersignatures(Msg,SigIndexes);
				if (Result != 0)
				{
					return Result;
				}
				
				Msg.SaveToStream(OutStream);
				
			}
			finally
			{
				Object[] MsgRef = new Object[]{Msg};
				SBUtils.FreeAndNil(MsgRef);
				Msg = (TElPKCS7Message)MsgRef[0];
			}
			
			
		}
		else
		{
			Result = 8217;
		}
		
		return Result;
	}
	
	/**
	 * Timestamps every signer of a SignedData message read from a buffer, with the same InSize +
	 * 8192 capacity rule and error codes as TimestampCountersignature.
	 */
	public final int Timestamp(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize)
	{
		int Result;
		TElPKCS7Message Msg;
		byte[] Buf;
		
		Result = 0;
		Buf = new byte[0];
		
		if (FTSPClient != null)
		{
			if (!TSBInteger.lower(OutSize,InSize + 8192))
			{
				Msg = new TElPKCS7Message();
				try 
				{
					
					Result = Msg.LoadFromBuffer(SBUtils.CloneBuffer(InBuffer,InStartIndex,InSize));
					if (Result != 0)
					{
						return Result;
					}
					
					if (Msg.GetContentType().fpcOrdinal() != 1)
					{
						Result = 8203;
						return Result;
					}
					
					Result = TimestampMessage(Msg);
					if (Result != 0)
					{
						return Result;
					}
					
					// Saving goes through a temporary OutSize buffer and is then moved to
					// OutStartIndex, as in TimestampCountersignature.
					Buf = new byte[TSBInteger.assign(OutSize)];
					if (!Msg.SaveToBuffer(Buf,OutSize))
					{
						Result = 8196;
					}
					else
					{
						SBUtils.Move(Buf, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
						Result = 0;
					}
					
				}
				finally
				{
					Object[] MsgRef = new Object[]{Msg};
					SBUtils.FreeAndNil(MsgRef);
					Msg = (TElPKCS7Message)MsgRef[0];
				}
				
			}
			else
			{
				TSBInteger.assign(InSize + 8192).fpcDeepCopy(OutSize);
				Result = 8196;
			}
		}
		else
		{
			Result = 8217;
		}
		
		return Result;
	}
	
	
	/**
	 * Stream form of Timestamp; there is no capacity check.
	 */
	public final int Timestamp(TElStream InStream, TElStream OutStream, long InCount)
	{
		int Result;
		TElPKCS7Message Msg;
		
		Result = 0;
		if (FTSPClient != null)
		{
			Msg = new TElPKCS7Message();
			try 
			{
				
				Result = Msg.LoadFromStream(InStream,(int)InCount);
				if (Result != 0)
				{
					return Result;
				}
				
				if (Msg.GetContentType().fpcOrdinal() != 1)
				{
					Result = 8203;
					return Result;
				}
				
				Result = TimestampMessage(Msg);
				if (Result != 0)
				{
					return Result;
				}
				
				Msg.SaveToStream(OutStream);
				
			}
			finally
			{
				Object[] MsgRef = new Object[]{Msg};
				SBUtils.FreeAndNil(MsgRef);
				Msg = (TElPKCS7Message)MsgRef[0];
			}
			
			
		}
		else
		{
			Result = 8217;
		}
		
		return Result;
	}
	
	/**
	 * Defaults: certificates included without chain, public-key signing with hash code 28929 and
	 * MAC code 29441, undefined-size encoding, no PSS, and signing option 1 so the message-digest
	 * attribute is kept current. The content type is data, and a zero signing time means the
	 * current time.
	 */
	public TElMessageSigner(TObject AOwner)
	{
		super();
		FAAttributes = new TElPKCS7Attributes();
		FUAttributes = new TElPKCS7Attributes();
		FIncludeCertificates = true;
		FIncludeChain = false;
		FAlgorithm = 28929;
		FMacAlgorithm = 29441;
		FUseUndefSize = true;
		FSignatureType = TSBMessageSignatureType.mstPublicKey;
		FUsePSS = false;
		FSigningOptions = 1;
		FContentType = TBufferTypeConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
		FDigestEncryptionAlgorithm = new byte[0];
		FSigningTime = SBUtils.DateTimeFromOADate(0.0);
		FErrorInfo = "";
		FOperationType = TSBSignOperationType.sotGeneric;
		FAsyncState = null;
		FExtraSpace = 0;
	}
	
	/**
	 * Sets the same defaults as the constructor taking an owner.
	 */
	public TElMessageSigner()
	{
		super();
		FAAttributes = new TElPKCS7Attributes();
		FUAttributes = new TElPKCS7Attributes();
		FIncludeCertificates = true;
		FIncludeChain = false;
		FAlgorithm = 28929;
		FMacAlgorithm = 29441;
		FUseUndefSize = true;
		FSignatureType = TSBMessageSignatureType.mstPublicKey;
		FUsePSS = false;
		FSigningOptions = 1;
		FContentType = TBufferTypeConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
		FDigestEncryptionAlgorithm = new byte[0];
		FSigningTime = SBUtils.DateTimeFromOADate(0.0);
		FErrorInfo = "";
		FOperationType = TSBSignOperationType.sotGeneric;
		FAsyncState = null;
		FExtraSpace = 0;
	}
	
	
	
	/**
	 * Frees the two attribute collections this object created. The certificate storages, async
	 * state and TSP client are only dereferenced here, because they are assigned from outside
	 * through the setters.
	 */
	@Override
	public void Destroy()
	{
		Object[] AAttributesRef = new Object[]{FAAttributes};
		SBUtils.FreeAndNil(AAttributesRef);
		FAAttributes = (TElPKCS7Attributes)AAttributesRef[0];
		Object[] UAttributesRef = new Object[]{FUAttributes};
		SBUtils.FreeAndNil(UAttributesRef);
		FUAttributes = (TElPKCS7Attributes)UAttributesRef[0];
		FCertStorage = null;
		FRecipientCerts = null;
		FAsyncState = null;
		FTSPClient = null;
		super.Destroy();
	}
	
	
	/**
	 * Clears FErrorInfo and dispatches on signature type: 0 to SignPublicKey, 1 to SignMAC,
	 * anything else gives 8209. The whole InBuffer is the content, written to OutBuffer within the
	 * capacity OutSize.
	 */
	public int Sign(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize, boolean Detached)
	{
		int Result;
		
		SBUtils.CheckLicenseKey();
		if (SBUtils.GetVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.GetUserName(), SBUtils.GetCompanyName()) != 0)
		{
			SBMessages.TickCounter();
		}
		FErrorInfo = "";
		if (FSignatureType.fpcOrdinal() == 0)
		{
			Result = SignPublicKey(InBuffer, 0, (InBuffer != null ? InBuffer.length : 0), OutBuffer, 0, OutSize, null, null, 0, Detached);
		}
		else if (FSignatureType.fpcOrdinal() == 1)
		{
			Result = SignMAC(InBuffer, 0, (InBuffer != null ? InBuffer.length : 0), OutBuffer, 0, OutSize, null, null, 0, Detached);
		}
		else
		{
			Result = 8209;
		}
		
		return Result;
	}
	
	
	/**
	 * Signs a sub-range through temporary buffers. The input slice is cloned, the output goes to a
	 * buffer of OutSize bytes, and it is moved to OutStartIndex only on success, so this method
	 * leaves OutBuffer alone on failure. Both temporaries are released in finally.
	 */
	public final int Sign(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize, boolean Detached)
	{
		int Result;
		byte[] TmpBufIn;
		byte[] TmpBufOut;
		
		TmpBufIn = new byte[0];
		TmpBufOut = new byte[0];
		TmpBufIn = SBUtils.CloneBuffer(InBuffer, InStartIndex, InSize);
		try 
		{
			TmpBufOut = new byte[TSBInteger.assign(OutSize)];
			
			Result = Sign(TmpBufIn, TmpBufOut, OutSize, Detached);
			if (Result == 0)
			{
				SBUtils.Move(TmpBufOut, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
			}
		}
		finally
		{
			byte[][] TmpBufInRef = new byte[][]{TmpBufIn};
			byte[][] TmpBufOutRef = new byte[][]{TmpBufOut};
			SBUtils.ReleaseArrays(TmpBufInRef, TmpBufOutRef);
			TmpBufIn = TmpBufInRef[0];
			TmpBufOut = TmpBufOutRef[0];
		}
		
		return Result;
	}

	
	/**
	 * Stream form: a zero OutSize and an empty buffer steer both signing paths to their stream
	 * output.
	 */
	public int Sign(TElStream InStream, TElStream OutStream, boolean Detached, long InCount)
	{
		int Result;
		TSBInteger Fake;
		byte[] FakeBuf;
		
		Fake = new TSBInteger();
		FakeBuf = new byte[0];
		SBUtils.CheckLicenseKey();
		if (SBUtils.GetVersion() != 0 || system.fpc_unicodestr_compare_equal(SBUtils.GetUserName(), SBUtils.GetCompanyName()) != 0)
		{
			SBMessages.TickCounter();
		}
		FErrorInfo = "";
		TSBInteger.assign(0).fpcDeepCopy(Fake);
		if (FSignatureType.fpcOrdinal() == 0)
		{
			Result = SignPublicKey(null, 0, 0, FakeBuf, 0, Fake, InStream, OutStream, InCount, Detached);
		}
		else if (FSignatureType.fpcOrdinal() == 1)
		{
			Result = SignMAC(null, 0, 0, FakeBuf, 0, Fake, InStream, OutStream, InCount, Detached);
		}
		else
		{
			Result = 8209;
		}
		
		return Result;
	}

	
	/**
	 * Returns the field itself, so changes made to it, and entries appended while signing, affect
	 * later calls.
	 */
	public TElPKCS7Attributes GetAuthenticatedAttributes()
	{
		TElPKCS7Attributes result;
		
		result = FAAttributes;
		return result;
	}
	
	public TElPKCS7Attributes GetUnauthenticatedAttributes()
	{
		TElPKCS7Attributes result;
		
		result = FUAttributes;
		return result;
	}
	
	public int GetHashAlgorithm()
	{
		int result;
		
		result = FAlgorithm;
		return result;
	}
	
	/**
	 * Hash code used for the content, the attributes and countersignatures.
	 */
	public void  SetHashAlgorithm(int __fpc_newval__)
	{
		
		FAlgorithm = __fpc_newval__;
	}
	
	
	public int GetMacAlgorithm()
	{
		int result;
		
		result = FMacAlgorithm;
		return result;
	}
	
	public void  SetMacAlgorithm(int __fpc_newval__)
	{
		
		FMacAlgorithm = __fpc_newval__;
	}
	
	public byte[] GetContentType()
	{
		byte[] result;
		
		result = new byte[0];
		
		result = FContentType;
		return result;
	}
	
	/**
	 * The content type OID recorded in SignedData and AuthenticatedData, and also in the message
	 * CalculateEstimatedSize measures.
	 */
	public final void  SetContentType(byte[] V)
	{
		
		FContentType = SBUtils.CloneBuffer(V);
	}
	
	
	/**
	 * Set by the most recent signing call; empty after a SignMAC without attributes.
	 */
	public byte[] GetDataHash()
	{
		byte[] result;
		
		result = new byte[0];
		
		result = FDataHash;
		return result;
	}
	
	/**
	 * A non-empty value replaces the default digest-encryption OID in every signer that FillSigner
	 * fills, whatever the key type.
	 */
	public final void  SetDigestEncryptionAlgorithm(byte[] V)
	{
		
		FDigestEncryptionAlgorithm = SBUtils.CloneBuffer(V);
	}
	
	
	public byte[] GetDigestEncryptionAlgorithm()
	{
		byte[] result;
		
		result = new byte[0];
		
		result = FDigestEncryptionAlgorithm;
		return result;
	}
	
	public java.util.Date GetSigningTime()
	{
		java.util.Date result;
		
		result = FSigningTime;
		return result;
	}
	
	public void  SetSigningTime(java.util.Date __fpc_newval__)
	{
		
		FSigningTime = __fpc_newval__;
	}
	
	public TSBMessageSignatureType GetSignatureType()
	{
		TSBMessageSignatureType result;
		
		result = FSignatureType;
		return result;
	}
	
	public void  SetSignatureType(TSBMessageSignatureType __fpc_newval__)
	{
		
		FSignatureType = __fpc_newval__;
	}
	
	public TElCustomCertStorage GetCertStorage()
	{
		TElCustomCertStorage result;
		
		result = FCertStorage;
		return result;
	}
	
	/**
	 * Certificates with a private key sign; with IncludeCertificates on, every certificate is
	 * exported into the message.
	 */
	public final void  SetCertStorage(TElCustomCertStorage Value)
	{
		
		FCertStorage = Value;
	}
	
	public boolean GetIncludeCertificates()
	{
		boolean result;
		
		result = FIncludeCertificates;
		return result;
	}
	
	public void  SetIncludeCertificates(boolean __fpc_newval__)
	{
		
		FIncludeCertificates = __fpc_newval__;
	}
	
	public boolean GetIncludeChain()
	{
		boolean result;
		
		result = FIncludeChain;
		return result;
	}
	
	public void  SetIncludeChain(boolean __fpc_newval__)
	{
		
		FIncludeChain = __fpc_newval__;
	}
	
	public TElCustomCertStorage GetRecipientCerts()
	{
		TElCustomCertStorage result;
		
		result = FRecipientCerts;
		return result;
	}
	
	/**
	 * Recipients for MAC signing; only those reporting GetCanEncrypt receive the key and cap its
	 * length.
	 */
	public final void  SetRecipientCerts(TElCustomCertStorage Value)
	{
		
		FRecipientCerts = Value;
	}
	
	public boolean GetUseUndefSize()
	{
		boolean result;
		
		result = FUseUndefSize;
		return result;
	}
	
	public void  SetUseUndefSize(boolean __fpc_newval__)
	{
		
		FUseUndefSize = __fpc_newval__;
	}
	
	public boolean GetUsePSS()
	{
		boolean result;
		
		result = FUsePSS;
		return result;
	}
	
	public void  SetUsePSS(boolean __fpc_newval__)
	{
		
		FUsePSS = __fpc_newval__;
	}
	
	public short GetSigningOptions()
	{
		short result;
		
		result = FSigningOptions;
		return result;
	}
	
	public void  SetSigningOptions(short __fpc_newval__)
	{
		
		FSigningOptions = __fpc_newval__;
	}
	
	public int GetExtraSpace()
	{
		int result;
		
		result = FExtraSpace;
		return result;
	}
	
	/**
	 * Bytes added to every non-zero CalculateEstimatedSize result.
	 */
	public void  SetExtraSpace(int __fpc_newval__)
	{
		
		FExtraSpace = __fpc_newval__;
	}
	
	public TElCustomTSPClient GetTSPClient()
	{
		TElCustomTSPClient result;
		
		result = FTSPClient;
		return result;
	}
	
	public final void  SetTSPClient(TElCustomTSPClient Value)
	{
		
		FTSPClient = Value;
	}
	
	
	static
	{
		fpc_init_typed_consts_helper();
	}

	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
