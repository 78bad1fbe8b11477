/*
 * Wraps the standard Java cryptography engines (Cipher, Signature, Mac, MessageDigest) behind the
 * provider's crypto-context interface. A constructor stores the provider and calls Init. Init
 * sorts the numeric algorithm code into one of four families, picks the matching JCE algorithm
 * name, and obtains the engine from the provider's JCE provider or from the default lookup. It
 * also records the context type, which the getters branch on, throwing when the context is the
 * wrong family. The key size, block size, digest size and mode setters always throw. Context
 * properties only control whether public-key input is already a hash.
 */
package ObnoRix.Base;

import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import org.freepascal.rtl.system;

class TElJCECryptoContext extends TElCustomCryptoContext
{
	  /**
	   * Family chosen by Init; every getter and SetContextProp branch on it, so it has to be set
	   * before any property is applied.
	   */
	  protected TSBJCECryptoContextType FContextType;
	  protected MessageDigest FHashFunction;
	  protected Signature FSignature;
	  /**
	   * Holds the symmetric cipher, or for RSA contexts the PKCS#1 cipher kept for output-size
	   * estimates.
	   */
	  protected Cipher FCipher;
	  protected Mac FMac;
	  /**
	   * The key as passed to Init, cast to the JCE key type; it may be null.
	   */
	  protected TElJCECryptoKey FKey;
	  protected byte[] FSpool;
	  protected int FAlgorithm;
	  protected TSBJCECryptoContextOperation FOperation;
	  protected byte[] FBuf;
	  /**
	   * Set only through the input-is-hash context property; it is false after every Init.
	   */
	  protected boolean FInputIsHash;
	  /**
	   * True when the signature name chosen in Init contains "RSA" after its digest prefix.
	   */
	  protected boolean FRSA;
	  /**
	   * Digest OID matching the chosen signature algorithm; it is SHA-1 unless the public-key
	   * branch picks another.
	   */
	  protected byte[] FHashOID;

	/**
	 * Rejects a key whose bit count exceeds the provider's configured maximum; a maximum of zero
	 * or less, or a null provider, means no limit.
	 */
	protected final void CheckKeyLength(TElCustomCryptoKey Key) {
		try {
		if ((FProvider != null) && (FProvider.GetOptions().GetMaxPublicKeySize() > 0) && (FProvider.GetOptions().GetMaxPublicKeySize() < Key.GetBits()))
		throw  new EElJCECryptoProviderError("Public key is too long");
		} catch (Throwable e) {
			// Rethrowing through sneakyThrow lets the provider error, or any checked exception,
			// leave unchanged without a throws clause.
			throw sneakyThrow(e);
		}
	}

	   public int GetAlgorithm() {
	     return FAlgorithm;
	   }

	  public int GetAlgorithmClass() {
	     // Delegates to the provider, so FProvider must already be set.
	     return FProvider.GetAlgorithmClass(FAlgorithm);
	   }

	protected final void Init(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params) {
	   try {
	     String AlgName = "";
	     // Checked before anything else because every later branch casts FProvider and Key to
	     // their JCE types.
	     if (!(FProvider instanceof TElJCECryptoProvider) || (Key != null && !(Key instanceof TElJCECryptoKey)))
	       throw  new EElJCECryptoProviderError("Invalid cryptographic provider");
	    
	     // Resets all per-operation state, so a context re-initialised for another algorithm keeps
	     // no flags from the previous one.
	     FContextType = TSBJCECryptoContextType.cctUndefined;
	     FOperation = TSBJCECryptoContextOperation.ccoUndefined;
	     FInputIsHash = false;
	     FRSA = false;
	     // SHA-1 is the default digest OID; only the public-key branch replaces it.
	     FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_SHA1);
	    
	     FKey = (TElJCECryptoKey) Key;
	    
	     // Families are tested in order: symmetric, public key, MAC, hash. An algorithm in none of
	     // them ends in the final unsupported-algorithm error.
	     if ( SBConstants.IsSymmetricKeyAlgorithm(Algorithm) ) {
	         switch ( Algorithm ) {
	           case 28673: AlgName = "ARCFOUR"; break; // RC4
	           case 28674: AlgName = "DES/CBC/NoPadding"; break; // DES
	           case 28675: AlgName = "DESede/CBC/NoPadding"; break; // 3DES
	           case 28677: case 28678: case 28679: AlgName = "AES/CBC/NoPadding"; break; // AES-128/192/256
	           case 28688: AlgName = "Blowfish/CBC/NoPadding"; break; // Blowfish
	           default:
	             throw new EElJCECryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(Algorithm)}));
	         
	         }
	         FContextType = TSBJCECryptoContextType.cctSymCrypto;
	         // A null JCE provider means the default provider lookup; otherwise the engine is
	         // bound to the configured provider. The same choice is repeated for every engine
	         // below.
	         if (((TElJCECryptoProvider) FProvider).GetJCEProvider() == null)
	           FCipher = Cipher.getInstance(AlgName);
	         else
	           FCipher = Cipher.getInstance(AlgName, ((TElJCECryptoProvider) FProvider).GetJCEProvider());
	       }
	     else {
	         if ( SBConstants.IsPublicKeyAlgorithm(Algorithm) ) {
	             // The size limit is enforced before any Signature is created, so an oversized key
	             // fails without allocating an engine.
	             CheckKeyLength(Key);
	             switch ( Algorithm ) {
	               case 4: case 5: case 29698: AlgName = "SHA1withDSA"; FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_SHA1); break;
	               case 0: case 3: case 29697: AlgName = "SHA1withRSA"; FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_SHA1); break;
	               case 2: AlgName = "MD5withRSA"; FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_MD5); break;
	               case 1: AlgName = "MD2withRSA"; FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_MD2); break;
	               case 8: AlgName = "SHA256withRSA"; FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_SHA256); break;
	               case 9: AlgName = "SHA384withRSA"; FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_SHA384); break;
	               case 10: AlgName = "SHA512withRSA"; FHashOID = TBufferTypeConst.assign(SBConstants.SB_OID_SHA512); break;
	               default:
	                 throw new EElJCECryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(Algorithm)}));
	             
	             }
	             FContextType = TSBJCECryptoContextType.cctPKICrypto;
	             if (((TElJCECryptoProvider) FProvider).GetJCEProvider() == null)
	               FSignature = Signature.getInstance(AlgName);
	             else
	               FSignature = Signature.getInstance(AlgName, ((TElJCECryptoProvider) FProvider).GetJCEProvider());
	             // Pos is one-based: "SHA1withRSA" finds "RSA" at position 9, so the flag is true,
	             // while "SHA1withDSA" yields 0 and leaves it false.
	             FRSA = system.Pos("RSA", AlgName) > 1;
	             // RSA contexts carry a PKCS#1 cipher alongside the Signature; EstimateOutputSize
	             // reads FCipher only for RSA, and sizes DSA from the key's q instead.
	             if (FRSA)
	               if (((TElJCECryptoProvider) FProvider).GetJCEProvider() == null)
	                 FCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	               else
	                 FCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", ((TElJCECryptoProvider) FProvider).GetJCEProvider());
	           }
	         else {
	             if ( SBConstants.IsMACAlgorithm(Algorithm) ) {
	                 switch ( Algorithm ) {
	                   case 29441: AlgName = "HmacSHA1"; break;
	                   case 29443: AlgName = "HmacSHA256"; break;
	                   case 29444: AlgName = "HmacSHA384"; break;
	                   case 29445: AlgName = "HmacSHA512"; break;
	                   case 29446: AlgName = "HmacMD5"; break;
	                   default:
	                     throw new EElJCECryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(Algorithm)}));
	                 
	                 }
	                 if (((TElJCECryptoProvider) FProvider).GetJCEProvider() == null)
	                   FMac = Mac.getInstance(AlgName);
	                 else
	                   FMac = Mac.getInstance(AlgName, ((TElJCECryptoProvider) FProvider).GetJCEProvider());
	                 FContextType = TSBJCECryptoContextType.cctMac;
	                 // MAC and hash contexts fix their operation here; symmetric and public-key
	                 // contexts leave it undefined.
	                 FOperation = TSBJCECryptoContextOperation.ccoMac;
	               }
	             else {
	                 if ( SBConstants.IsHashAlgorithm(Algorithm) ) {
	                     switch ( Algorithm ) {
	                       case 28931: AlgName = "MD2"; break;
	                       case 28930: AlgName = "MD5"; break;
	                       case 28929: AlgName = "SHA1"; break;
	                       case 28932: AlgName = "SHA-256"; break;
	                       case 28933: AlgName = "SHA-384"; break;
	                       case 28934: AlgName = "SHA-512"; break;
	                       default:
	                         throw new EElJCECryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(Algorithm)}));
	                     
	                     }
	                     if (((TElJCECryptoProvider) FProvider).GetJCEProvider() == null)
	                       FHashFunction = MessageDigest.getInstance(AlgName);
	                     else
	                       FHashFunction = MessageDigest.getInstance(AlgName, ((TElJCECryptoProvider) FProvider).GetJCEProvider());
	                     FContextType = TSBJCECryptoContextType.cctHash;
	                     FOperation = TSBJCECryptoContextOperation.ccoHash;
	                   }
	                 else
	                   throw new EElJCECryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[] {Integer.valueOf(Algorithm)}));
	               
	               }
	           
	           }
	       }
	    
	     // Reached only after an engine was obtained, because every unsupported code throws before
	     // this point.
	     FAlgorithm = Algorithm;
	    
	     // Parameters are applied only after FContextType is set, because SetContextProp rejects
	     // the input-is-hash property unless the context is already a public-key one.
	     if ( Params != null ) {
	         for ( int i = 0; i<=Params.GetCount()-1; i++ ) SetContextProp(Params.GetOID(i),
	           Params.GetValue(i));
	       }
	    
	     FBuf = new byte[0];
	   } catch (Throwable e) {
	     throw sneakyThrow(e);
	   }
	   }

	  public int GetKeySize() {
	     int result;
	     if (FContextType == TSBJCECryptoContextType.cctSymCrypto && FKey != null)
	     {
	       // The secret key's encoded bytes give the size: a 16-byte key yields 16 << 3 = 128
	       // bits. A null encoding yields 0.
	       byte[] Val = FKey.GetSecretKey().getEncoded();
	       result = ( Val != null ? Val.length : 0) << 3;
	     }
	     else if (FContextType == TSBJCECryptoContextType.cctPKICrypto && FKey != null)
	     {
	       switch (GetAlgorithm())
	       {
	         // Result is the bit length of p, e.g. a 1024-bit p gives 1024.
	         case 4: case 5: result = ((DSAPublicKey) FKey.GetPublicKey()).getParams().getP().bitLength();
	         break;
	         case 0: case 1: case 2: case 3:
	         case 8: case 9: case 10:
	         case 29697:
	           // Same formula on the modulus: a 2048-bit modulus gives 2048.
	           result = ((RSAPublicKey) FKey.GetPublicKey()).getModulus().bitLength();
	         break;
	         // Handled like the other DSA codes, using the bit length of p.
	         case 29698: result = ((DSAPublicKey) FKey.GetPublicKey()).getParams().getP().bitLength();
	         break;
	         default:
	           // Public-key codes not listed here report 0 rather than throwing.
	           result = 0;
	       
	       }
	     }
	     else
	     {
	       result = 0;
	     }
	     return result;
	   }

	  public void SetKeySize(int Value) {
	    try {
	     // Key size comes from the key itself, so it cannot be set.
	     throw  new EElJCECryptoProviderError("Cannot change read-only property");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public int GetBlockSize() {
	    try {
	     if (FContextType == TSBJCECryptoContextType.cctSymCrypto)
	       return FCipher.getBlockSize();
	     else
	       throw  new EElJCECryptoProviderError("Not a symmetric cipher context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public void SetBlockSize(int Value) {
	    try {
	     throw  new EElJCECryptoProviderError("Cannot change read-only property");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public int GetDigestSize() {
	    try {
	     if (FContextType == TSBJCECryptoContextType.cctHash)
	       return FHashFunction.getDigestLength();
	     else if (FContextType == TSBJCECryptoContextType.cctMac)
	       return FMac.getMacLength();
	     else
	       throw  new EElJCECryptoProviderError("Not a hash context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public void SetDigestSize(int Value) {
	    try {
	     throw  new EElJCECryptoProviderError("Cannot change read-only property");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public int GetMode() {
	    try {
	     // RC4 is reported as mode 0, every other cipher as mode 2 (CBC)
	     if (FContextType == TSBJCECryptoContextType.cctSymCrypto)
	       return FAlgorithm == 28673 ? 0 : 2;
	     else
	       throw  new EElJCECryptoProviderError("Not a symmetric cipher context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public void SetMode(int Value) {
	    try {
	     throw  new EElJCECryptoProviderError("Cannot change read-only property");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  /**
	   * Every symmetric transformation chosen in Init uses NoPadding, so padding is always
	   * reported as 0.
	   */
	  public int GetPadding() {
	    try {
	     if (FContextType == TSBJCECryptoContextType.cctSymCrypto)
	       return 0;
	     else
	       throw  new EElJCECryptoProviderError("Not a symmetric cipher context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public void SetPadding(int Value) {
	    try {
	     if (FContextType == TSBJCECryptoContextType.cctSymCrypto)
	     {
	       // Only 0, the value GetPadding reports, is accepted; any other value throws, even
	       // though nothing is stored.
	       if (Value == 0)
	       { }
	       else
	         throw  new EElJCECryptoProviderError("Invalid cipher mode of operation");
	     }
	     else
	       throw  new EElJCECryptoProviderError("Not a symmetric cipher context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public TElJCECryptoContext(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov, TElCPParameters Params){
super();
 // The provider must be stored before Init, which checks and casts it.
 FProvider = Prov;
	     Init(Algorithm, Mode, Key, Params);
	   }

	   public TElJCECryptoContext(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCustomCryptoProvider Prov, TElCPParameters Params){
super();
	    try {
	     int Alg;
	     FProvider = Prov;
	    
	     // The OID is turned into the numeric code, and the rest of construction follows the
	     // numeric constructor's path through Init.
	     Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
	     // 32767 marks an unknown algorithm
	     if (Alg == 32767)
	       throw new EElJCECryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[] {SBStrUtils.OIDToStr(AlgOID)}));
	     Init(Alg, Mode, Key, Params);
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	   public void Destroy() {
	     // Drops every engine and the key reference before the base class tears down its own
	     // state.
	     FCipher = null;
	     FSignature = null;
	     FHashFunction = null;
	     FMac = null;
	     FKey = null;
	     super.Destroy();
	   }

	   public long EstimateOutputSize(long InSize) {
	    try {
	     // Each family sizes its output from its own engine; an undefined context type throws.
	     if (FContextType == TSBJCECryptoContextType.cctSymCrypto)
	       return FCipher.getOutputSize((int)InSize);
	     else if (FContextType == TSBJCECryptoContextType.cctPKICrypto)
	       if (FRSA)
	         return FCipher.getOutputSize((int)InSize);
	       else
	         // DSA has no cipher: two Q-sized integers plus 16 bytes of room for the encoding,
	         // e.g. a 160-bit q gives 20 * 2 + 16 = 56.
	         return (((DSAPublicKey) FKey.GetPublicKey()).getParams().getQ().bitLength() >>> 3 << 1) + 16;
	     else if (FContextType == TSBJCECryptoContextType.cctHash)
	       return FHashFunction.getDigestLength();
	     else if (FContextType == TSBJCECryptoContextType.cctMac)
	       return FMac.getMacLength();
	     else
	       throw  new EElJCECryptoProviderError("Invalid context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public TElCustomCryptoContext Clone(TElCPParameters Params) {
	    try {
	     // Cloning is not supported for any context type, so this always throws.
	     throw  new EElJCECryptoProviderError("Cannot clone a context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public byte[] GetContextProp(byte[] PropID, byte[] Default) {
	    try {
	     byte[] result;
	     result = new byte[0];
	     // Only the input-is-hash property is recognised. Asking for it on a non-public-key
	     // context throws, while any other ID returns Default unchanged.
	     if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
	       if (FContextType == TSBJCECryptoContextType.cctPKICrypto)
	         return SBCryptoProvUtils.GetBufferFromBool(FInputIsHash);
	       else
	         throw  new EElJCECryptoProviderError("Not a public key operation context");
	     else
	       result = Default;
	     return result;
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }

	  public void SetContextProp(byte[] PropID, byte[] Value) {
	    try {
	     // Unrecognised property IDs are ignored without error.
	     if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH)))
	       if (FContextType == TSBJCECryptoContextType.cctPKICrypto)
	       {
	         // A missing or unreadable value falls back to false.
	         FInputIsHash = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
	         // Only DSA swaps its Signature: NONEwithDSA signs input that is already a digest, and
	         // SHA1withDSA hashes the input itself. RSA keeps the Signature chosen in Init.
	         if (!FRSA)
	           if (!FInputIsHash)
	             if (((TElJCECryptoProvider) FProvider).GetJCEProvider() == null)
	               FSignature = Signature.getInstance("SHA1withDSA");
	             else
	               FSignature = Signature.getInstance("SHA1withDSA", ((TElJCECryptoProvider) FProvider).GetJCEProvider());
	           else if (((TElJCECryptoProvider) FProvider).GetJCEProvider() == null)
	             FSignature = Signature.getInstance("NONEwithDSA");
	           else
	             FSignature = Signature.getInstance("NONEwithDSA", ((TElJCECryptoProvider) FProvider).GetJCEProvider());
	       }
	       else throw  new EElJCECryptoProviderError("Not a public key operation context");
	    } catch (Throwable e) {
	     throw sneakyThrow(e);
	    }
	   }


/**
 * Leaves every field at its Java default, including a null context type, until a provider is
 * assigned and Init is run.
 */
public TElJCECryptoContext() {
  super();
}

	  // Rethrows any throwable, checked ones included, without declaring it
	  @SuppressWarnings("unchecked")
	  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	    throw (T) thrown;
	  }

}
