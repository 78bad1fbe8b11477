/*
 * Wraps Java JCE Key objects so the custom crypto-provider framework can use them: a public Key, a
 * private or secret Key, an integer algorithm code, an IV and a few flags. Keys arrive through
 * Generate (JCE KeyGenerator or KeyPairGenerator, using the provider's JCE Provider when one is
 * set), through SetPublicKey/SetSecretKey, or through SetValue for MAC algorithms. GetBits,
 * GetKeyProp and ExportPublic read the keys back, turning BigInteger fields into unsigned
 * big-endian bytes with ToSBB. Many import, export and preparation calls simply throw an
 * unsupported-feature error. Persistentiate stores the key in a java.security.KeyStore, and for
 * key pairs it builds a one-certificate chain to go with the private key.
 */
package ObnoRix.Base;

import ObnoRix.PKI.TElX509CertificateEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.DSAKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElJCECryptoKey extends TElCustomCryptoKey 
{
	/**
	 * The public half of an asymmetric pair; GetBits, ExportPublic and GetKeyProp cast it to
	 * RSAPublicKey, DSAPublicKey or DSAKey according to FAlgorithm.
	 */
	protected Key FPublicKey;
	/**
	 * Holds either the private half of a pair or a symmetric or MAC secret; GetIsSecret accepts
	 * only PrivateKey or SecretKey instances.
	 */
	protected Key FSecretKey;
	/**
	 * KeyStore type name passed to KeyStore.getInstance by Persistentiate; Reset leaves it
	 * untouched, so it survives Generate and ClearPublic.
	 */
	protected String FStoreType;
	/**
	 * Algorithm code chosen by the constructors, ChangeAlgorithm or Generate; Reset sets it to
	 * 0x7FFF, which matches none of the RSA or DSA cases in the switches below.
	 */
	protected int FAlgorithm;
	protected byte[] FIV;
	/**
	 * Chooses the encoding in the second EncodePublicKey pass of ExportPublic; set through
	 * SetKeyProp and reported by GetKeyProp.
	 */
	protected boolean FRawPublicKey;
	/**
	 * True after Reset and after a successful Persistentiate, false right after Generate.
	 */
	protected boolean FPersistent;
	/**
	 * Set through SetKeyProp; Persistentiate uses it to protect the keystore entry, and an empty
	 * value means no PasswordProtection for secret keys.
	 */
	protected String FPassphrase;
	
	static
    {
        // The helper called here has an empty body.
        fpc_init_typed_consts_helper();
    }
	
	public boolean GetIsPublic()
	{
		boolean result;
		// True only when a public key is present and really implements PublicKey; the negation on
		// the next line turns the "missing" test into "present".
		result = (((FPublicKey == null) || !(FPublicKey instanceof PublicKey)));
		result = !result;
		return result;
	}
	
	public boolean GetIsSecret()
	{
		boolean result;
		// A secret counts as present when FSecretKey is a PrivateKey or a SecretKey, so a bare Key
		// of another type reads as absent.
		result = ((FSecretKey == null) || !((FSecretKey instanceof PrivateKey) || (FSecretKey instanceof SecretKey)));
		result = !result;
		return result;
	}
	
	public boolean GetIsExportable()
	{
		boolean result;
		// Tied directly to GetIsSecret: a key holding a private or secret part reports itself as
		// not exportable, and a public-only or empty key as exportable.
		result = !(GetIsSecret());
		return result;
	}
	
	public boolean GetIsPersistent()
	{
		boolean result;
		result = FPersistent;
		return result;
	}
	
	public boolean GetIsValid()
	{
		boolean result;
		// No check is made on the stored keys; the answer is always true.
		result = true;
		return result;
	}
	
	/**
	 * Key sizes come from the Java key objects. For the public-key cases, the result is the
	 * bitLength of the modulus or of p. For a 2048-bit modulus, this returns 2048.
	 * Symmetric and MAC keys report their encoded length times 8, so a 16-byte key gives 128.
	 * Unknown algorithms, or a missing encoding, give 0.
	 */
	public int GetBits()
	{
		int result;
		switch(FAlgorithm)
		{
			// RSA key algorithms
			case 29697:
			case 0:
			case 1:
			case 2:
			case 3:
			case 8:
			case 9:
			case 10:
				result = ((RSAPublicKey)FPublicKey).getModulus().bitLength();
				break;
			// DSA key algorithms
			case 29698:
			case 4:
			case 5:
				result = (((DSAPublicKey)FPublicKey).getParams().getP()).bitLength();
				break;
			default:
				if (SBConstants.IsSymmetricKeyAlgorithm(FAlgorithm)
					|| SBConstants.IsMACAlgorithm(FAlgorithm)) 
				{
					byte[] secretKey;
					secretKey = FSecretKey.getEncoded();
					// The encoded length in bytes is shifted left by 3, that is multiplied by 8,
					// and a null encoding counts as 0 bytes.
					result = (secretKey != null ? secretKey.length : 0) << 3;
				}
				else
				{
					result = 0;
				}
				break;
		}
		
		return result;
	}
	
	public int GetAlgorithm()
	{
		int result;
		result = FAlgorithm;
		return result;
	}
	
	public TElCustomCryptoKeyStorage GetKeyStorage()
	{
		TElCustomCryptoKeyStorage result;
		// The key has no storage object, so callers always get null.
		result = null;
		return result;
	}
	
	public int GetMode()
	{
		try
		{
			// Thrown inside the try only to pass through rethrow; the same exception reaches the
			// caller unchanged.
			throw new EElJCECryptoProviderError("Feature not available");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public void SetMode(int Value)
	{
		try
		{
			throw new EElJCECryptoProviderError("Feature not available");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public byte[] GetIV()
	{
		byte[] result = new byte[0];
		// Returns the stored array itself, so a caller writing into the result changes this key's
		// IV.
		result = FIV;
		return result;
	} 
	public void SetIV(byte[] Value)
	{
		// SetIV goes through SBUtils.CloneArray, while GetIV hands back the field directly.
		FIV = SBUtils.CloneArray(Value);
	}
	
	public byte[] GetValue()
	{
		try
		{
			byte[] result = new byte[0];
			// The value is never returned; every call ends in this exception.
			throw new EElJCECryptoProviderError("Unsupported feature");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	} 
	public void SetValue(byte[] Value)
	{
		try
		{
			// Only MAC algorithms accept a raw value; it becomes a SecretKeySpec stored as the
			// secret key, and all other algorithms throw.
			if (SBConstants.IsMACAlgorithm(FAlgorithm)) 
			{
				FSecretKey = (Key)new SecretKeySpec(SBUtils.ByteArrayToJByteArray(Value), "");
			}
			else
			{
				throw new EElJCECryptoProviderError("Unsupported feature");
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	protected final byte[] ToSBB(BigInteger N)
	{
		byte[] result = new byte[0];
		byte[] Buf = new byte[0];
		
		result = SBUtils.EmptyArray();
		// BigInteger.toByteArray gives big-endian two's complement, which adds a leading 0x00 byte
		// whenever the top bit of the magnitude is set.
		Buf = N.toByteArray();
		if ((Buf != null ? Buf.length : 0) != 0)
		{
			// Strips that sign byte unless it is the only byte, so zero still yields one 0x00
			// byte; for example 255 gives [0x00,0xFF] from toByteArray and [0xFF] here, while 127
			// gives [0x7F] unchanged.
			if ((Buf[0] == 0) && (Buf != null ? Buf.length : 0) != 1)
			{
				result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(Buf != null ? Buf.length : 0) - 1], false, true);
				SBUtils.JMove(Buf, 1, result, 0, (result != null ? result.length : 0));
			}
			else
			{
				result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[(Buf != null ? Buf.length : 0)], false, true);
				SBUtils.JMove(Buf, 0, result, 0, (result != null ? result.length : 0));
			}
		}
		
		return result;
	}
	
	/**
	 * Reverse of ToSBB: reads Buf as an unsigned big-endian magnitude. Buf must hold at least one
	 * byte, since Buf[0] is read before any length check.
	 */
	protected final BigInteger ToJava(byte[] Buf)
	{
		byte[] Tmp = new byte[0];
		BigInteger result = null;
		
		// A nonzero first byte gets a 0x00 prefix so BigInteger cannot read it as negative; [0xFF]
		// becomes [0x00,0xFF] and then 255, whereas without the prefix it would be -1.
		if ( ((Buf[0] & 0xff) != 0) )
		{
			Tmp = (byte[])system.fpc_setlength_dynarr_generic(Tmp, new byte[(Buf != null ? Buf.length : 0) + 1], false, true);
			Tmp[0] = 0;
			SBUtils.Move(Buf, 0, Tmp, 1, (Buf != null ? Buf.length : 0));
			result = new BigInteger(SBUtils.ByteArrayToJByteArray(Tmp));
		}
		else
			result = new BigInteger(SBUtils.ByteArrayToJByteArray(Buf));
		
		return result;
	}
	
	public TElJCECryptoKey(TElCustomCryptoProvider CryptoProvider) 
	{
		super(CryptoProvider);
		// Reset runs first so every field starts from its defaults; only the store type is then
		// set, to "PKCS11".
		Reset();
		this.FStoreType = "PKCS11";
	}
	
	public TElJCECryptoKey(TElCustomCryptoProvider CryptoProvider, int Alg, String StoreType) 
	{
		super(CryptoProvider);
		Reset();
		// The algorithm is assigned after Reset because Reset would overwrite it with 0x7FFF.
		this.FAlgorithm = Alg;
		this.FStoreType = StoreType;
	}
	
	public void Destroy()
	{
		// Drops the key references before the base class tears down.
		Reset();
		super.Destroy();
	}
	
	public void Reset()
	{
		this.FPublicKey = null;
		this.FSecretKey = null;
		// 0x7FFF marks "no algorithm chosen"; GetBits returns 0 for it unless SBConstants classes
		// it as symmetric or MAC, and Generate, ExportPublic and Persistentiate find no case for
		// it.
		this.FAlgorithm = 0x7FFF;
		this.FRawPublicKey = false;
		this.FPersistent = true;
		this.FPassphrase = "";
		this.FIV = new byte[0];
	}
	
	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		try
		{
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			int Alg = 0;
			KeyGenerator KG = null;
			KeyPairGenerator KPG = null;
			KeyPair keyPair = null;
			
			// The requested algorithm is read before Reset, because Reset replaces FAlgorithm; the
			// passphrase and raw-key flag are likewise saved and restored, so only the key
			// material and persistence flag start fresh.
			Alg = FAlgorithm;
			String SavedPassphrase = FPassphrase;
			boolean SavedRawPublicKey = FRawPublicKey;
			Reset();
			FPassphrase = SavedPassphrase;
			FRawPublicKey = SavedRawPublicKey;
			
			// Symmetric and MAC codes go to a KeyGenerator, and everything else to the
			// KeyPairGenerator branch, which accepts only the RSA and DSA groups.
			if (SBConstants.IsSymmetricKeyAlgorithm(Alg) || SBConstants.IsMACAlgorithm(Alg)) 
			{
				switch (Alg)
				{
					case 28673:
						
						// Every case uses the JCE Provider object held by a TElJCECryptoProvider
						// when there is one, and otherwise falls back to the default JCE provider
						// lookup by algorithm name.
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("ARCFOUR", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("ARCFOUR");
						// ARCFOUR, AES and Blowfish take Bits as the key size; the DES, DESede and
						// HMAC cases skip init and get the generator's default size, so Bits has
						// no effect for them.
						KG.init(Bits);
						break;
						
					case 28677:
					case 28678:
					case 28679:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("AES", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("AES");
						KG.init(Bits);
						break;
						
					case 28674:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("DES", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("DES");
						break;
						
					case 28675:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("DESede", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("DESede");
						break;
						
					case 28688:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("Blowfish", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("Blowfish");
						KG.init(Bits);
						break;
					
					case 29441:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("HmacSHA1", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("HmacSHA1");
						break;
					
					case 29443:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("HmacSHA256", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("HmacSHA256");
						break;
					
					case 29444:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("HmacSHA384", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("HmacSHA384");
						break;
						
					case 29445:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("HmacSHA512", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("HmacSHA512");
						break;
					
					case 29446:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KG = KeyGenerator.getInstance("HmacMD5", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KG = KeyGenerator.getInstance("HmacMD5");
						break;	
						
					default:
						// An unknown code throws before KG is used, so a null generator is never
						// reached.
						throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{new Integer(Alg)}));
				}
				
				// A freshly generated key is not yet in any keystore, so FPersistent drops to
				// false until Persistentiate runs; FAlgorithm is restored from Alg after Reset.
				FSecretKey = KG.generateKey();
				FPersistent = false;
				FAlgorithm = Alg;
			}
			else
			{
				switch (Alg)
				{
					case 29697:
					case 0:
					case 1:
					case 2:
					case 3:
					case 8:
					case 9:
					case 10:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))	
							KPG = KeyPairGenerator.getInstance("RSA", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KPG = KeyPairGenerator.getInstance("RSA");
						
						break;
					case 29698:
					case 4:
					case 5:
						
						if ((GetCryptoProvider() instanceof TElJCECryptoProvider) && (((TElJCECryptoProvider)GetCryptoProvider())
							.GetJCEProvider() != null))
							KPG = KeyPairGenerator.getInstance("DSA", ((TElJCECryptoProvider)GetCryptoProvider())
								.GetJCEProvider());
						else
							KPG = KeyPairGenerator.getInstance("DSA");
						break;
						
					default:
						throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{new Integer(Alg)}));
				}
				
				// Bits is the modulus size for RSA or the size of p for DSA, as reported later by
				// GetBits; generator errors such as an unsupported size reach the caller through
				// rethrow.
				KPG.initialize(Bits);
				keyPair = KPG.generateKeyPair();
				FPublicKey = keyPair.getPublic();
				FSecretKey = keyPair.getPrivate();
				FPersistent = false;
				FAlgorithm = Alg;
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public void ChangeAlgorithm(int Algorithm)
	{
		FAlgorithm = Algorithm;
	}
	
	public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		try
		{
			throw new EElJCECryptoProviderError("Unsupported feature");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
		try
		{
			throw new EElJCECryptoProviderError("Unsupported feature");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	/**
	 * Buffer[0] is the caller's output array and Size[0] works both ways: on entry 0 asks only for
	 * the required length, and any other value is the space available from StartIndex.
	 */
	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try
		{
			byte[] PublicKeyBlob = new byte[0];
			byte[] M = new byte[0];
			byte[] E = new byte[0];
			int OutSize = 0;
			
			switch (FAlgorithm)
			{
				case 29697:
				case 0:
				case 1:
				case 2:
				case 3:
				case 8:
				case 9:
				case 10:
					
					// Modulus and exponent are converted to unsigned big-endian bytes without the
					// sign byte before encoding.
					M = ToSBB(((RSAPublicKey)FPublicKey).getModulus());
					E = ToSBB(((RSAPublicKey)FPublicKey).getPublicExponent());
					
					// First EncodePublicKey pass runs with an empty output array so that it
					// reports the needed length in OutSize; the blob is then sized to match.
					OutSize = 0;
					PublicKeyBlob = SBUtils.EmptyArray();
					{
						final byte[][] ref0 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref0, 0);
						ref0[0] = PublicKeyBlob;
						final int[] ref1 = new int[1];
						ref1[0] = OutSize;
						SBRSA.EncodePublicKey(M, E, TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION), ref0, ref1, false);
						PublicKeyBlob = ref0[0];
						OutSize = ref1[0];
					}
					PublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[OutSize], false, true);
					{
						final byte[][] ref2 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref2, 0);
						ref2[0] = PublicKeyBlob;
						final int[] ref3 = new int[1];
						ref3[0] = OutSize;
						// Second pass writes the encoding into the sized blob, this time honouring
						// FRawPublicKey, and a false result becomes an error.
						if (!(SBRSA.EncodePublicKey(M, E, TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION), ref2, ref3, FRawPublicKey)))
							throw new EElCryptoKeyError("Internal error");
						PublicKeyBlob = ref2[0];
						OutSize = ref3[0];
					}
						
					// Trims or grows the blob to the length reported by the second pass.
					PublicKeyBlob = (byte[])system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[OutSize], false, true);
					if (!(Size[0] == 0))
					{
						// A caller buffer smaller than the blob is rejected, and nothing is
						// copied.
						if ((PublicKeyBlob != null ? PublicKeyBlob.length : 0) > Size[0])
							throw new EElCryptoKeyError("Buffer too small");
						else
						{
							// On success Size[0] is set to the bytes actually written, for example
							// 270 when the blob is 270 bytes and the caller offered 512.
							Size[0] = (PublicKeyBlob != null ? PublicKeyBlob.length : 0);
							SBUtils.Move(PublicKeyBlob, 0, Buffer[0], StartIndex, Size[0]);
						}
					}
					else
						Size[0] = (PublicKeyBlob != null ? PublicKeyBlob.length : 0);
					break;
				default:
					// Only the RSA group can be exported; DSA and symmetric keys throw here.
					throw new EElJCECryptoProviderError("Unsupported feature");
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try
		{
			throw new EElJCECryptoProviderError("Unsupported feature");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public TElCustomCryptoKey Clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result;
		
		// The provider creates the new key object, which is then cast to TElJCECryptoKey, so the
		// provider must hand back this class or a subclass.
		result = GetCryptoProvider().CreateKey(FAlgorithm, 0, Params);
		
		TElJCECryptoKey Key = (TElJCECryptoKey)result;
		
		// The IV goes through CloneArray, but the Key objects are shared by reference, so both
		// keys point at the same JCE key instances.
		Key.FIV = SBUtils.CloneArray(FIV);
		Key.FPublicKey = FPublicKey;
		Key.FSecretKey = FSecretKey;
		
		return result;
	}
	
	public TElCustomCryptoKey ClonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result;
		result = Clone(Params);
		// Only public-key algorithms lose their secret part; for symmetric and MAC keys the result
		// of ClonePublic still holds the secret.
		if (SBConstants.IsPublicKeyAlgorithm(FAlgorithm))
			((TElJCECryptoKey)result).ClearSecret();
		return result;
	}
	
	public void ClearPublic()
	{
		// Clears everything through Reset, including the secret key, the IV, the passphrase and
		// the algorithm code, not only the public key.
		Reset();
	}
	
	public void ClearSecret()
	{
		// Only the reference is dropped; the public key, algorithm and IV stay as they are.
		this.FSecretKey = null;
	}
	
	/**
	 * Property IDs are compared by content one at a time; the RSA and DSA branches cast
	 * FPublicKey, so they need a key of that family to be loaded, and unknown IDs return Default
	 * unchanged.
	 */
	public byte[] GetKeyProp(byte[] PropID, byte[] Default)
	{
		byte[] result = new byte[0];
		TBufferTypeConst SB_KEYPROP_RSA_KEYFORMAT_X509 = new TBufferTypeConst();
		
		// The key format property always answers "X.509", whatever the algorithm.
		TBufferTypeConst.assign("X.509").fpcDeepCopy(SB_KEYPROP_RSA_KEYFORMAT_X509);
		
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYFORMAT)))
			result = TBufferTypeConst.assign(SB_KEYPROP_RSA_KEYFORMAT_X509);
		else
		{
			if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_M)))
				result = ToSBB(((RSAPublicKey)FPublicKey).getModulus());
			else
			{
				if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_E)))
					result = ToSBB(((RSAPublicKey)FPublicKey).getPublicExponent());
				else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_P))) 
				{
					result = ToSBB(((DSAKey)FPublicKey).getParams().getP());
				}
				else
				{
					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Q))) 
					{
						result = ToSBB(((DSAKey)FPublicKey).getParams().getQ());
					}
					else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_G))) 
					{
						result = ToSBB(((DSAKey)FPublicKey).getParams().getG());
					}
					else
					{
						if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_Y))) 
						{
							result = ToSBB(((DSAPublicKey)FPublicKey).getY());
						}
						else
						{
							if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DSA_QBITS))) 
							{
								// Reports the bit size of q as its unsigned byte length times 8; a
								// 20-byte q gives 160 and a 32-byte q gives 256.
								result = SBCryptoProvUtils.GetBufferFromInteger((ToSBB(((DSAKey)FPublicKey).getParams().getQ()) != null ? ToSBB(((DSAKey)FPublicKey).getParams().getQ()).length : 0) << 3);
							}
							else
							{
								if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM)))
									result = TBufferTypeConst.assign(SBConstants.SB_OID_SHA1);
								else
								{
									if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
										result = SBCryptoProvUtils.GetBufferFromBool(FRawPublicKey);
									else
										result = Default;
								}
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public void SetKeyProp(byte[] PropID, byte[] Value)
	{
		// Only the raw-key flag and the passphrase can be set; any other property ID is silently
		// ignored.
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_RSA_RAWKEY)))
			FRawPublicKey = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
		else
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_KEYPASSPHRASE))) 
		{
			// The passphrase bytes become a string through StringOfBytes and are later turned into
			// a char array by Persistentiate.
			FPassphrase = SBUtils.StringOfBytes(Value);
		}
	}
	
	public void PrepareForEncryption(boolean MultiUse)
	{
		try
		{
			throw new EElJCECryptoProviderError("Unsupported feature");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public void PrepareForSigning(boolean MultiUse)
	{
		try
		{
			throw new EElJCECryptoProviderError("Unsupported feature");
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}
	
	public void CancelPreparation()
	{
		// not actually supported
	}
	
	public boolean AsyncOperationFinished()
	{
		boolean result;
		// not supported
		result = false;
		return result;
	}
	
	public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		boolean result;
		TElJCECryptoKey Ctx;
		
		// Only another TElJCECryptoKey can compare equal.
		if (!(Source instanceof TElJCECryptoKey))
			result = false;
		else
		{
			Ctx = (TElJCECryptoKey)Source;
			
			// The keys are compared by reference (==), not by content, so two separately loaded
			// copies of the same key differ, while a Clone shares its Key objects and matches; IVs
			// are compared byte by byte.
			result = (Ctx.GetAlgorithm() == GetAlgorithm()) && (Ctx.GetPublicKey() == FPublicKey) 
				&& (SBUtils.CompareMem(FIV, Ctx.FIV));

			if (!PublicOnly) 
			{
				// The secret key counts only when PublicOnly is false.
				result = result && (Ctx.GetSecretKey() == FSecretKey);
			}
		}
		
		return result;
	}
	
	public void Persistentiate()
	{
		TElX509CertificateEx Cert = null;
		Certificate[] Chain = new Certificate[1];
		String Id = "";
		int Alg = 0;
		KeyStore KS;
		KeyStore.SecretKeyEntry SecKey;
		char[] Pass = new char[0];
		TElPublicKeyMaterial KM = null;
		CertificateFactory CertFactory;
		ByteArrayOutputStream OMS;
		ByteArrayInputStream IMS;
		TName Name;
		
		try 
		{
			// Only a TElJCECryptoProvider supplies the JCE Provider and the store PIN used below.
			if (!(GetCryptoProvider() instanceof TElJCECryptoProvider))
				throw new EElJCECryptoProviderError("Invalid cryptographic provider");
			
			if (!(SBConstants.IsPublicKeyAlgorithm(FAlgorithm))) 
			{
				// Non-public-key algorithms take the secret-key path; FSecretKey is cast to
				// SecretKey, so it must hold one.
				SecKey = new KeyStore.SecretKeyEntry((SecretKey)FSecretKey);
				Pass = FPassphrase.toCharArray();
				KeyStore.PasswordProtection PassProt;
				// With an empty passphrase the entry is stored with null protection instead of an
				// empty password.
				if ((Pass != null ? Pass.length : 0) <= 0) 
				{
					PassProt = null;
				} 
				else 
				{
					PassProt = new KeyStore.PasswordProtection(Pass);
				}

				final String[] ref = new String[1];
				system.fpc_initialize_array_unicodestring(ref, 0);
				ref[0] = Id;
				// The alias is "SBBSymKey" followed by the current time value as decimal text, so
				// two keys stored within the same tick get the same alias.
				system.fpc_unicodestr_concat(ref, "SBBSymKey", SBStrUtils.IntToStr(SBUtils.Now().getTime()));
				Id = ref[0];

				if (((TElJCECryptoProvider)GetCryptoProvider()).GetJCEProvider() == null) 
				{
					KS = KeyStore.getInstance(FStoreType);
				}
				else
				{
					KS = KeyStore.getInstance(FStoreType, ((TElJCECryptoProvider)GetCryptoProvider()).GetJCEProvider());
				}

				// KeyStore.load with a null stream initialises the store without reading data,
				// using the provider's store PIN as the password.
				KS.load(null, ((TElJCECryptoProvider)GetCryptoProvider()).GetStorePIN().toCharArray());
				Pass = FPassphrase.toCharArray();

				// setEntry makes the secret key persistent under the generated alias; FPersistent
				// is set only after it succeeds.
				KS.setEntry(Id, SecKey, PassProt);
				FPersistent = true;
			} 
			else 
			{
				// Key pairs are stored with setKeyEntry, which takes a certificate chain for a
				// private key, so a certificate is built around this key first.
				Cert = new TElX509CertificateEx();
				Cert.SetCryptoProvider(GetCryptoProvider());

				switch (FAlgorithm) 
				{
				case 29697:
				case 0:
				case 1:
				case 2:
				case 3:
				case 8:
				case 9:
				case 10:
					KM = new TElRSAKeyMaterial();
					Alg = 0;
					break;

				case 29698:
				case 4:
				case 5:
					KM = new TElDSAKeyMaterial();
					Alg = 4;
					break;
				}

				// Loads this key's JCE keys into the key material object, which the certificate
				// then uses.
				KM.AssignCryptoKey(this);

				final String[] ref0 = new String[1];
				system.fpc_initialize_array_unicodestring(ref0, 0);
				ref0[0] = Id;
				system.fpc_unicodestr_concat(ref0, "SBBPubKey", SBStrUtils.IntToStr(SBUtils.Now().getTime()));
				Id = ref0[0];

				Cert.SetKeyMaterial(KM);
				// Keeps the assigned key material so certificate generation uses this key instead
				// of generating another one.
				Cert.SetPreserveKeyMaterial(true);

				// The serial number is the decimal text of System.nanoTime as bytes, and the
				// certificate runs from now for 3660 days.
				Cert.SetSerialNumber(SBUtils.BytesOfString(SBStrUtils
						.IntToStr(System.nanoTime())));
				Cert.SetValidFrom(SBUtils.Now());
				Cert.SetValidTo(SBUtils.AddDays(SBUtils.Now(), 3660L));

				TElRelativeDistinguishedName RDN = Cert.GetIssuerRDN();
				final String[] ref1 = new String[1];
				system.fpc_initialize_array_unicodestring(ref1, 0);
				ref1[0] = "";
				// Issuer and subject both get the DN "CN=" plus the alias, so the certificate
				// names the same entity on both sides.
				system.fpc_unicodestr_concat(ref1, "CN=", Id);
				RDN.LoadFromDNString(ref1[0], true);
				Name = new TName();
				Cert.GetIssuerName().fpcDeepCopy(Name);
				
				Name.CommonName = Id;
				
				RDN = Cert.GetSubjectRDN();
				final String[] ref2 = new String[1];
				system.fpc_initialize_array_unicodestring(ref2, 0);
				ref2[0] = "";
				system.fpc_unicodestr_concat(ref2, "CN=", Id);
				RDN.LoadFromDNString(ref2[0], true);
				Name = new TName();
				Cert.GetSubjectName().fpcDeepCopy(Name);
				Name.CommonName = Id;
 
				// The second argument is the key size divided by 32; a 2048-bit RSA key passes 64.
				Cert.CAGenerate(Alg, GetBits()/32);

				OMS = new ByteArrayOutputStream();
				// The certificate is written out and read back through a JCE CertificateFactory,
				// because KeyStore.setKeyEntry needs java.security.cert.Certificate objects.
				Cert.SaveToStream(OMS);
				IMS = new ByteArrayInputStream(OMS.toByteArray());

				CertFactory = CertificateFactory.getInstance("X.509");
				Chain[0] = CertFactory.generateCertificate(IMS);

				if (((TElJCECryptoProvider)GetCryptoProvider()).GetJCEProvider() == null) 
				{
					KS = KeyStore.getInstance(FStoreType);
				}
				else
				{
					KS = KeyStore.getInstance(FStoreType, ((TElJCECryptoProvider)GetCryptoProvider()).GetJCEProvider());
				}

				KS.load(null, ((TElJCECryptoProvider)GetCryptoProvider()).GetStorePIN().toCharArray());
				Pass = FPassphrase.toCharArray();

				// The private key is stored under the alias with the passphrase as the entry
				// password and the single certificate as its chain.
				KS.setKeyEntry(Id, FSecretKey, Pass, Chain);
				FPersistent = true;
			}
		} 
		catch (Throwable t)
		{
			throw rethrow(t);
		}
		finally 
		{
			// Runs on success and on failure: the temporary key material and certificate are
			// released, and FreeAndNil receives the reference through a one-element array.
			if (KM != null) 
			{
				final Object[] ref3 = new Object[1];
				ref3[0] = KM;
				SBUtils.FreeAndNil(ref3);
				KM = (TElPublicKeyMaterial)ref3[0];
			}
			final Object[] ref4 = new Object[1];
			ref4[0] = Cert;
			SBUtils.FreeAndNil(ref4);
			Cert = (TElX509CertificateEx)ref4[0];
		}
	}
	
	public Key GetPublicKey()
	{
		Key result;
		result = FPublicKey;
		return result;
	}
	
	public void SetPublicKey(Key value)
	{
		FPublicKey = value;
	}
	
	public Key GetSecretKey() 
	{
		Key result;
		result = FSecretKey;
		return result;
	}
	
	public void SetSecretKey(Key value)
	{
		FSecretKey = value;
	}
	
	public String GetStoreType()
	{
		String result = "";
		result = FStoreType;
		return result;
	}
	
	public void SetStoreType(String value)
	{
		FStoreType = value;
	}
	
	/**
	 * Generic helper that throws any Throwable, checked ones included, without declaring it; the
	 * cast to T is erased, so the original exception object propagates unchanged and callers write
	 * "throw rethrow(t)" so the compiler sees the method end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
	
	/**
	 * Leaves the fields at Java defaults: Reset is not called, so FAlgorithm is 0 and FIV is null
	 * until they are set.
	 */
	public TElJCECryptoKey()
	{
	}
	
	/**
	 * Holds a reference to a method that takes a crypto provider and returns a TElJCECryptoKey;
	 * invoke packs the provider into a one-element argument array and casts the result.
	 */
	private static final class VirtualClassMethodPv extends FpcBaseProcVarType
    {
        public VirtualClassMethodPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public VirtualClassMethodPv(TMethod meth)
        {
            super(meth);
        }

        public VirtualClassMethodPv()
        {
        }

        public final TElJCECryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
        {
            TElJCECryptoKey result;
            Object[] args = new Object[1];
            args[0] = CryptoProvider;
            result = (TElJCECryptoKey)this.invokeObjectFunc(args);
            return result;
        }
    }
	
	/**
	 * The target that Create looks up by name; it always builds a plain TElJCECryptoKey with the
	 * single-provider constructor, whatever cls is.
	 */
	public static TElJCECryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> cls, TElCustomCryptoProvider CryptoProvider)
    {
        TElJCECryptoKey result;
        result = new TElJCECryptoKey(CryptoProvider);
        return result;
    }
	
	/**
	 * Binds a VirtualClassMethodPv to the method named "Create__fpcvirtualclassmethod__" with
	 * parameter types (Class, TElCustomCryptoProvider), looked up on the class passed as cls, then
	 * calls it with the provider.
	 */
	public static TElJCECryptoKey Create(Class<? extends TElCustomCryptoKey> cls, TElCustomCryptoProvider CryptoProvider)
    {
        TElJCECryptoKey result;
        VirtualClassMethodPv method = new VirtualClassMethodPv();
        Class<?>[] argTypes = new Class<?>[2];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProvider.class;
        new VirtualClassMethodPv(cls, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(method);
        result = method.invoke(CryptoProvider);
        return result;
    }
	
	/**
	 * Has an empty body; the static initializer above calls it when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
    {
    }

	
}
