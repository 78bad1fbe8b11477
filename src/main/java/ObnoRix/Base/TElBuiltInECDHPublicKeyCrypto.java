/*
 * Adapts ECDH key agreement to the built-in provider's encrypt and decrypt call sequence, where
 * each operation runs Init, then any number of Update calls, then Final. Encrypting needs a public
 * key and outputs the key's own EC Q property. Decrypting needs a secret key: it buffers the
 * peer's encoded point in FSpool, decodes it against the key's domain parameters, combines it with
 * the secret scalar D in field arithmetic and writes the resulting X coordinate trimmed to the
 * field byte length. The static Create overloads reflectively call the
 * Create__fpcvirtualclassmethod__ method matching their arguments through the nested
 * procedure-variable classes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInECDHPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
	/**
	 * Input buffer shared by the update and final methods: Init and Reset set it to an empty
	 * array, each Update appends to it, and DecryptFinal decodes it. The constructors leave it
	 * null, which the update methods treat as length zero.
	 */
	protected byte[] FSpool;
	
	@Override
	public boolean GetSupportsEncryption()
	{
		boolean result = false;
		result = true;
		return result;
	}
	
	/**
	 * Signing is not offered; EstimateOutputSize also throws for operation ordinals 2 and 4.
	 */
	@Override
	public boolean GetSupportsSigning()
	{
		boolean result = false;
		result = false;
		return result;
	}
	
	/**
	 * Only material whose algorithm value is 29701 is accepted. The reference is kept as is, and
	 * later code casts it to TElBuiltInECCryptoKey to reach its domain parameters. A null Material
	 * fails on GetAlgorithm, and rethrow passes that exception on.
	 */
	@Override
	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		try
		{
			if (Material.GetAlgorithm() == 29701)
			{
				FKeyMaterial = Material;
			}
			else
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Returns true for algorithm value 29705 and false for every other value.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> _cls, int Alg)
	{
		boolean result = false;
		switch (Alg)
		{
			case 29705:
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
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> _cls, byte[] OID)
	{
		boolean result = false;
		return result;
	}
	
	protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> _cls)
	{
		String result = "";
		result = "ECDH";
		return result;
	}
	
	protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> _cls)
	{
		String result = "";
		result = "Implements ECDH key exchange algorithm";
		return result;
	}
	
	@Override
	protected void WriteToOutput(byte[] Buffer, int Index, int Size)
	{
		super.WriteToOutput(Buffer, Index, Size);
	}
	
	@Override
	protected void Reset()
	{
		// The base state is reset first, then the buffered input is dropped so a new operation
		// starts from an empty spool.
		super.Reset();
		FSpool = new byte[0];
	}
	
	@Override
	public void Destroy()
	{
		// The spool goes into a one-element array so ReleaseArray can replace the reference, and
		// the result is stored back before the base class is destroyed.
		byte[][] spoolRef = new byte[][] { FSpool };
		SBUtils.ReleaseArray(spoolRef);
		FSpool = spoolRef[0];
		super.Destroy();
	}
	
	@Override
	public void EncryptInit()
	{
		try
		{
			// Both a missing key and a key that is not public throw the same "Bad key material"
			// error.
			if (FKeyMaterial == null)
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			if (!FKeyMaterial.GetIsPublic())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			FSpool = new byte[0];
			// No initialization is required
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	@Override
	public void EncryptUpdate(byte[] Buffer, int Index, int Size)
	{
		
		// Grows the spool by Size and copies Buffer[Index, Index+Size) to its tail; for example, a
		// 10-byte spool and Size 5 give 15 bytes, with the new data at positions 10 to 14.
		int OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
	}
	
	@Override
	public void EncryptFinal()
	{
		try
		{
			byte[] Res = new byte[0];
			// The output is the public key's EC Q property as stored in the key; the spooled input
			// is not read here. An empty Q makes the call throw "Invalid public key".
			Res = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
			if ((Res != null ? Res.length : 0) != 0)
			{
				WriteToOutput(Res, 0, Res != null ? Res.length : 0);
			}
			else
			{
				throw new EElBuiltInCryptoProviderError("Invalid public key");
			}
			
			SBUtils.ReleaseBuffer(new byte[][] { Res });
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	@Override
	public void DecryptInit()
	{
		try
		{
			if (FKeyMaterial == null)
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			// Decryption needs the secret scalar, so a key that is not secret is rejected here
			// rather than in DecryptFinal.
			if (!FKeyMaterial.GetIsSecret())
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			FSpool = new byte[0];
			// No initialization required
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	@Override
	public void DecryptUpdate(byte[] Buffer, int Index, int Size)
	{
		
		// Same append as EncryptUpdate: a null spool counts as empty, and the copy lands after the
		// old bytes.
		int OldLen = FSpool != null ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * Needs at least one spooled byte. It then decodes the peer point, loads N, D, P, A, B and the
	 * two field integers from the key, and converts the byte arrays to TLInt values. Next it
	 * computes the result point with the routine chosen by FldType and outputs only its X
	 * coordinate. The inner finally destroys all nine TLInt values and the outer finally releases
	 * all eight byte buffers, whether the call succeeds or throws.
	 */
	@Override
	public void DecryptFinal()
	{
		try
		{
			byte[] Res = new byte[0];
			byte[] X = new byte[0];
			int XSize = 0;
			byte[] Y = new byte[0];
			int YSize = 0;
			byte[] A = new byte[0];
			byte[] B = new byte[0];
			byte[] D = new byte[0];
			byte[] P = new byte[0];
			byte[] N = new byte[0];
			int Fld = 0;
			int FldType = 0;
			TLInt LX;
			TLInt LY;
			TLInt LP;
			TLInt LA;
			TLInt LB;
			TLInt LD;
			TLInt LN;
			TLInt LX1;
			TLInt LY1;
			TLInt[] lintRef = new TLInt[1];
			// An empty spool is rejected before any decoding or big-number allocation.
			if ((FSpool != null ? FSpool.length : 0) < 1)
			{
				throw new EElBuiltInCryptoProviderError("Invalid input block size");
			}
			
			// get the peer point
			try 
			{
				// the key is built-in, so the domain parameters are stored in it
				XSize = 0;
				YSize = 0;
				byte[][] xRef = new byte[][] { X };
				int[] xSizeRef = new int[] { XSize };
				byte[][] yRef = new byte[][] { Y };
				int[] ySizeRef = new int[] { YSize };
				// first pass only determines the coordinate sizes
				SBECCommon.BufferToPoint(FSpool, ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters, xRef, xSizeRef, yRef, ySizeRef);
				X = xRef[0];
				XSize = xSizeRef[0];
				Y = yRef[0];
				YSize = ySizeRef[0];
				
				// Resizes X and Y to the sizes the first pass reported, so the second pass has
				// room to write the coordinates.
				X = (byte[]) system.fpc_setlength_dynarr_generic(X, new byte[XSize], false, true);
				Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
				
				xRef[0] = X;
				xSizeRef[0] = XSize;
				yRef[0] = Y;
				ySizeRef[0] = YSize;
				boolean decoded = SBECCommon.BufferToPoint(FSpool, ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters, xRef, xSizeRef, yRef, ySizeRef);
				X = xRef[0];
				XSize = xSizeRef[0];
				Y = yRef[0];
				YSize = ySizeRef[0];
				// A spool that does not decode to a point on the key's curve ends the call with
				// "Decryption failed"; the outer finally still releases the buffers.
				if (!decoded)
				{
					throw new EElBuiltInCryptoProviderError("Decryption failed");
				}
				
				N = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
				D = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
				P = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
				A = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
				B = FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
				// Fld and FldType come from integer properties of the key; FldType selects the
				// arithmetic routine below and Fld is passed to it as its last argument.
				Fld = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT), null), 0);
				FldType = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKeyMaterial.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
				// All nine big integers are created before the inner try, so its finally block can
				// destroy each of them without checking which ones exist.
				SBMath.LCreate(lintRef);
				LX = lintRef[0];
				SBMath.LCreate(lintRef);
				LY = lintRef[0];
				SBMath.LCreate(lintRef);
				LP = lintRef[0];
				SBMath.LCreate(lintRef);
				LA = lintRef[0];
				SBMath.LCreate(lintRef);
				LB = lintRef[0];
				SBMath.LCreate(lintRef);
				LD = lintRef[0];
				SBMath.LCreate(lintRef);
				LN = lintRef[0];
				SBMath.LCreate(lintRef);
				LX1 = lintRef[0];
				SBMath.LCreate(lintRef);
				LY1 = lintRef[0];
				try 
				{
					// lintRef acts as an in/out slot: each TLInt is placed in it, filled from its
					// byte array, then read back, because the callee may replace the reference.
					lintRef[0] = LX;
					SBUtils.PointerToLInt(lintRef, X, X != null ? X.length : 0);
					LX = lintRef[0];
					lintRef[0] = LY;
					SBUtils.PointerToLInt(lintRef, Y, Y != null ? Y.length : 0);
					LY = lintRef[0];
					lintRef[0] = LN;
					SBUtils.PointerToLInt(lintRef, N, N != null ? N.length : 0);
					LN = lintRef[0];
					lintRef[0] = LD;
					SBUtils.PointerToLInt(lintRef, D, D != null ? D.length : 0);
					LD = lintRef[0];
					lintRef[0] = LP;
					SBUtils.PointerToLInt(lintRef, P, P != null ? P.length : 0);
					LP = lintRef[0];
					lintRef[0] = LA;
					SBUtils.PointerToLInt(lintRef, A, A != null ? A.length : 0);
					LA = lintRef[0];
					lintRef[0] = LB;
					SBUtils.PointerToLInt(lintRef, B, B != null ? B.length : 0);
					LB = lintRef[0];
					TLInt[] resultX = new TLInt[] { LX1 };
					TLInt[] resultY = new TLInt[] { LY1 };
					switch (FldType)
					{
						// prime field
						case 24577: 
							// Takes the peer point (LX, LY), the curve values and the secret
							// scalar LD, and writes the result point into resultX and resultY.
							SBECMath.ECPFpExpJA(LX, LY, LP, LA, LD, resultX, resultY, Fld);
							break;
						
						// binary field
						case 24578: 
							SBECMath.ECPF2mPExpLDA(LX, LY, LA, LB, LP, LD, resultX, resultY, Fld);
							break;
						
						default: 
							// Any other field type value ends the call here; the finally blocks
							// still run.
							throw new EElECError("Decryption failed");
						
					}
					LX1 = resultX[0];
					LY1 = resultY[0];
					// The buffer is sized at four bytes per TLInt word. LIntToPointer then reports
					// the size it actually wrote back into XSize.
					XSize = 4 * LX1.Length;
					Res = (byte[]) system.fpc_setlength_dynarr_generic(Res, new byte[XSize], false, true);
					byte[][] resRef = new byte[][] { Res };
					int[] resSizeRef = new int[] { XSize };
					SBUtils.LIntToPointer(LX1, resRef, resSizeRef);
					Res = resRef[0];
					XSize = resSizeRef[0];
					// Discard leading zeroes
					YSize = ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters.GetFieldBits();
					// bits to bytes, rounded up
					YSize = (YSize + 7) >>> 3;
					// Keeps only the last YSize bytes of the X coordinate; for a 256-bit field,
					// YSize is (256+7)>>>3 = 32, so a 36-byte Res is written from offset 4. The Y
					// coordinate is not output.
					WriteToOutput(Res, XSize - YSize, YSize);
				}
				finally
				{
					lintRef[0] = LX;
					SBMath.LDestroy(lintRef);
					LX = lintRef[0];
					lintRef[0] = LY;
					SBMath.LDestroy(lintRef);
					LY = lintRef[0];
					lintRef[0] = LA;
					SBMath.LDestroy(lintRef);
					LA = lintRef[0];
					lintRef[0] = LB;
					SBMath.LDestroy(lintRef);
					LB = lintRef[0];
					lintRef[0] = LP;
					SBMath.LDestroy(lintRef);
					LP = lintRef[0];
					lintRef[0] = LD;
					SBMath.LDestroy(lintRef);
					LD = lintRef[0];
					lintRef[0] = LN;
					SBMath.LDestroy(lintRef);
					LN = lintRef[0];
					lintRef[0] = LX1;
					SBMath.LDestroy(lintRef);
					LX1 = lintRef[0];
					lintRef[0] = LY1;
					SBMath.LDestroy(lintRef);
					LY1 = lintRef[0];
				}
			}
			finally
			{
				SBUtils.ReleaseBuffer(new byte[][] { Res });
				SBUtils.ReleaseBuffer(new byte[][] { X });
				SBUtils.ReleaseBuffer(new byte[][] { Y });
				SBUtils.ReleaseBuffer(new byte[][] { A });
				SBUtils.ReleaseBuffer(new byte[][] { B });
				SBUtils.ReleaseBuffer(new byte[][] { D });
				SBUtils.ReleaseBuffer(new byte[][] { P });
				SBUtils.ReleaseBuffer(new byte[][] { N });
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	@Override
	public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		try
		{
			long result = 0;
			int PLen = 0;
			// Ordinals 2 and 4 are rejected before the key is examined.
			switch (Operation.fpcOrdinal())
			{
				case 2:
				case 4:
				throw new EElBuiltInCryptoProviderError("Not a signing algorithm");
			}
			// Reads the algorithm through GetKeyMaterial() but casts FKeyMaterial. Only material
			// with algorithm value 29701 is sized; anything else throws.
			if (GetKeyMaterial().GetAlgorithm() == 29701)
			{
				PLen = ((TElBuiltInECCryptoKey)FKeyMaterial).FDomainParameters.GetFieldBits();
				// bits to bytes, rounded up
				PLen = (PLen + 7) >>> 3;
				switch (Operation.fpcOrdinal())
				{
					// Ordinal 0 gives 2*PLen+1 and ordinal 1 gives PLen; for a 521-bit field, PLen
					// is (521+7)>>>3 = 66, so the results are 133 and 66. Any other ordinal gives
					// 0.
					case 0:
					result = (2 * PLen) + 1;
					break;
					
					case 1:
					result = PLen;
					break;
					
					default: 
					result = 0;
					
				}
			}
			else
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			
			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	/**
	 * These unsuffixed static methods hand the query to the base class's static method, passing
	 * _cls along, and do not call the suffixed versions above directly.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> _cls, int Alg)
	{
		boolean result = false;
		result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(_cls, Alg);
		return result;
	}
	
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> _cls, byte[] OID)
	{
		boolean result = false;
		result = TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(_cls, OID);
		return result;
	}
	
	protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> _cls)
	{
		String result = "";
		result = TElBuiltInPublicKeyCrypto.GetName(_cls);
		return result;
	}
	
	protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> _cls)
	{
		String result = "";
		result = TElBuiltInPublicKeyCrypto.GetDescription(_cls);
		return result;
	}
	
	public static TElBuiltInECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> _cls, byte[] OID)
	{
		TElBuiltInECDHPublicKeyCrypto result = null;
		result = new TElBuiltInECDHPublicKeyCrypto(OID);
		return result;
	}
	
	/**
	 * The argument types list the parameters of Create__fpcvirtualclassmethod__(Class, byte[]),
	 * with "[B" naming the byte array class; forName is why this overload declares
	 * ClassNotFoundException. The procedure variable is built for _cls and deep-copied into pv
	 * before being invoked with OID.
	 */
	public static TElBuiltInECDHPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> _cls, byte[] OID) throws ClassNotFoundException
	{
		// dispatch to the class method of the given class
		__fpc_virtualclassmethod_pv_t867 pv = new __fpc_virtualclassmethod_pv_t867();
		Class[] argTypes = new Class[] { Class.class, Class.forName("[B") };
		new __fpc_virtualclassmethod_pv_t867(_cls, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElBuiltInECDHPublicKeyCrypto result = pv.invoke(OID);
		return result;
	}
	
	public static TElBuiltInECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> _cls, int Alg)
	{
		TElBuiltInECDHPublicKeyCrypto result = null;
		result = new TElBuiltInECDHPublicKeyCrypto(Alg);
		return result;
	}
	
	/**
	 * Same reflective dispatch as above, with an int parameter and no class lookup by name.
	 */
	public static TElBuiltInECDHPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> _cls, int Alg)
	{
		// dispatch to the class method of the given class
		__fpc_virtualclassmethod_pv_t877 pv = new __fpc_virtualclassmethod_pv_t877();
		Class[] argTypes = new Class[] { Class.class, int.class };
		new __fpc_virtualclassmethod_pv_t877(_cls, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElBuiltInECDHPublicKeyCrypto result = pv.invoke(Alg);
		return result;
	}
	
	public static TElBuiltInECDHPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> _cls)
	{
		TElBuiltInECDHPublicKeyCrypto result = null;
		result = new TElBuiltInECDHPublicKeyCrypto();
		return result;
	}
	
	/**
	 * Same dispatch for the overload that takes only the class.
	 */
	public static TElBuiltInECDHPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> _cls)
	{
		// dispatch to the class method of the given class
		__fpc_virtualclassmethod_pv_t887 pv = new __fpc_virtualclassmethod_pv_t887();
		Class[] argTypes = new Class[] { Class.class };
		new __fpc_virtualclassmethod_pv_t887(_cls, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
		TElBuiltInECDHPublicKeyCrypto result = pv.invoke();
		return result;
	}
	
	/**
	 * The constructors do no set-up, so FSpool stays null until Init or Reset runs.
	 */
	public TElBuiltInECDHPublicKeyCrypto(byte[] OID)
	{
		
	}
	
	public TElBuiltInECDHPublicKeyCrypto(int Alg)
	{
		
	}
	
	public TElBuiltInECDHPublicKeyCrypto()
	{
		
	}
	
	public static void fpc_init_typed_consts_helper()
	{
		
	}
	
	static
	{
		// Runs once when the class loads; the helper body is empty here.
		fpc_init_typed_consts_helper();
	}
	
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
	/**
	 * Each nested class wraps one Create signature: invoke packs its arguments into an Object
	 * array, calls invokeObjectFunc and casts the result to this class.
	 */
	static private final class __fpc_virtualclassmethod_pv_t867 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t867(Object _inst, String _methodName, Class[] _argTypes) {super(_inst, _methodName, _argTypes);}
		public __fpc_virtualclassmethod_pv_t867(TMethod meth) {super(meth);}
		public __fpc_virtualclassmethod_pv_t867() {super();}
		public final TElBuiltInECDHPublicKeyCrypto invoke(byte[] OID)
		{
			Object[] params = new Object[1];
			params[0] = OID;
			return (TElBuiltInECDHPublicKeyCrypto) super.invokeObjectFunc(params);
		}
	}
	static private final class __fpc_virtualclassmethod_pv_t877 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t877(Object _inst, String _methodName, Class[] _argTypes) {super(_inst, _methodName, _argTypes);}
		public __fpc_virtualclassmethod_pv_t877(TMethod meth) {super(meth);}
		public __fpc_virtualclassmethod_pv_t877() {super();}
		public final TElBuiltInECDHPublicKeyCrypto invoke(int Alg)
		{
			Object[] params = new Object[1];
			params[0] = Alg;
			return (TElBuiltInECDHPublicKeyCrypto) super.invokeObjectFunc(params);
		}
	}
	static private final class __fpc_virtualclassmethod_pv_t887 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t887(Object _inst, String _methodName, Class[] _argTypes) {super(_inst, _methodName, _argTypes);}
		public __fpc_virtualclassmethod_pv_t887(TMethod meth) {super(meth);}
		public __fpc_virtualclassmethod_pv_t887() {super();}
		/**
		 * No arguments are packed here.
		 */
		public final TElBuiltInECDHPublicKeyCrypto invoke()
		{
			Object[] params = new Object[0];
			return (TElBuiltInECDHPublicKeyCrypto) super.invokeObjectFunc(params);
		}
	}
}
