/*
 * Wraps an ElGamal key held by a crypto provider. Each constructor calls Reset, then asks the
 * provider for a key object stored in FKey, and every accessor, loader and exporter works through
 * that object's P, G, Y and X key properties. Keys come in by generation, by LoadPublic or
 * LoadSecret from byte ranges, or by LoadFromXML, which feeds those loaders. They go out through
 * SavePublic, SaveSecret or SaveToXML. Assign and clone copy another instance's key through a
 * provider, and Equals compares either the public parameters or the whole key. The static Create
 * overloads call a named factory method on a given class through a method reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElElGamalKeyMaterial extends TElPublicKeyMaterial
{
	static { fpc_init_typed_consts_helper(); }
	/**
	 * Sets the stored format to raw; each constructor calls this before the key object is created.
	 */
	protected final void Reset()
	{
		FStoreFormat = ObnoRix.Base.TSBKeyStoreFormat.ksfRaw;
	}

	/**
	 * Asks the provider key object to generate a new key pair of Bits bits.
	 */
	@Override
	protected void InternalGenerate(int Bits)
	{
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		if (FWorkingThread == null)
			ProgressFunc = new TSBProgressFunc();
		else
			ProgressFunc = (new TSBProgressFunc(((TElPublicKeyMaterialWorkingThread)FWorkingThread), "ProgressHandler", new Class[]{long.class, long.class, TObject.class}));
		FKey.Generate(Bits, null, new TSBProgressFunc(), null);
	}

	@Override
	public boolean GetValid()
	{
		boolean result;
		result =  FKey.GetIsValid();
		return result;
	}
	@Override
	public int GetBits()
	{
		int result;
		result =  FKey.GetBits();
		return result;
	}

	/**
	 * Reads the P property from the provider key; GetG, GetY and GetX below read the other
	 * parameters the same way.
	 */
	public final byte[] GetP()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), null);
		return result;
	}


	public final byte[] GetG()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), null);
		return result;
	}

	public final byte[] GetY()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), null);
		return result;
	}

	public final byte[] GetX()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), null);
		return result;
	}


	/**
	 * FProvider comes from the base constructor, so super must run before CreateKey is called on
	 * it.
	 */
	public TElElGamalKeyMaterial(TElCustomCryptoProvider Prov )
	{
		super(Prov);
		Reset();
		FKey = FProvider.CreateKey(29699, 0, null);
	}

	public TElElGamalKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		super(Manager, Prov);
		Reset();
		FKey = FProvider.CreateKey(29699, 0, null);
	}

	public TElElGamalKeyMaterial()
	{
		// The provider passed up is null, and the next lines dereference FProvider directly, so
		// that field must hold a provider once super returns.
		super((TElCustomCryptoProvider)null);
		Reset();
		FKey = FProvider.CreateKey(29699, 0, null);
	}

	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	/**
	 * Accepts only another ElGamal key material; any other type raises EElPublicKeyCryptoError.
	 * The current key is released through this instance's provider, the source's key is cloned by
	 * the source key's own provider, and then provider and manager are copied from the source.
	 */
	@Override
	public void Assign(TElKeyMaterial Source)
	{
		try
		{
			if (Source instanceof TElElGamalKeyMaterial)
			{
				// ReleaseKey takes the key by reference through a one-element array, so whatever
				// it leaves in the slot is copied back into FKey.
				TElCustomCryptoKey[] tmpVar0 = new TElCustomCryptoKey[]{FKey};
				FProvider.ReleaseKey(tmpVar0);
				FKey = tmpVar0[0];
				FKey = ((TElElGamalKeyMaterial) Source).FKey.GetCryptoProvider().CloneKey(((TElElGamalKeyMaterial) Source).FKey);
				FProvider = ((TElElGamalKeyMaterial) Source).FProvider;
				FProviderManager = ((TElElGamalKeyMaterial) Source).FProviderManager;
			}
			else
				throw new EElPublicKeyCryptoError("Invalid key material type");
		}
		catch (Throwable undeclared$)
		{
			// Passes any Throwable on unchanged, checked ones included.
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public Object clone()
	{
		// The new instance creates its own key object, which Assign then releases and replaces
		// with a clone of this key.
		TElKeyMaterial Res = new TElElGamalKeyMaterial(FProvider);
		Res.Assign(this);
		Object result = Res;
		return result;
	}

	/**
	 * Copies each byte range into a fresh buffer before storing it. X is set to an empty buffer,
	 * so a secret part left by an earlier load does not survive a public-only load.
	 */
	public final void LoadPublic(byte[] P, int PIndex, int PSize, byte[] G, int GIndex,
	                             int GSize, byte[] Y, int YIndex, int YSize)
	{
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P),
		                                        SBUtils.CloneBuffer(P, PIndex, PSize));
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G),
		                                        SBUtils.CloneBuffer(G, GIndex, GSize));
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y),
		                                        SBUtils.CloneBuffer(Y, YIndex, YSize));
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X),
		                                        SBUtils.EmptyBuffer());
	}
	/**
	 * Sets all four parameters, each copied from its own byte range, so the key also carries the
	 * secret part X.
	 */
	public final void LoadSecret(byte[] P, int PIndex, int PSize, byte[] G, int GIndex,
	                             int GSize, byte[] Y, int YIndex, int YSize, byte[] X, int XIndex, int XSize)
	{
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P),
		                                        SBUtils.CloneBuffer(P, PIndex, PSize));
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G),
		                                        SBUtils.CloneBuffer(G, GIndex, GSize));
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y),
		                                        SBUtils.CloneBuffer(Y, YIndex, YSize));
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X),
		                                        SBUtils.CloneBuffer(X, XIndex, XSize));
	}

	/**
	 * Exports the public key blob into Buffer at Index. Size is both input and output: 0 on entry
	 * asks only for the needed length, and any other value is the room available. On return, Size
	 * holds the blob length in both cases.
	 */
	@Override
	public void SavePublic(byte[] Buffer, int Index, TSBInteger Size)
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			byte[] PublicKeyBlob = new byte[0];
			int OutSize = 0;
			// the first export only reports the required size
			byte[][] bufRef = new byte[][]{TmpBuf};
			int[] sizeRef = new int[]{OutSize};
			FKey.ExportPublic(bufRef, 0, sizeRef, null);
			TmpBuf = bufRef[0];
			OutSize = sizeRef[0];
			// The blob is sized to the reported length and exported again. It is then trimmed to
			// the length the second export reports.
			PublicKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[OutSize], false, true);
			bufRef = new byte[][]{PublicKeyBlob};
			sizeRef = new int[]{OutSize};
			FKey.ExportPublic(bufRef, 0, sizeRef, null);
			PublicKeyBlob = bufRef[0];
			OutSize = sizeRef[0];
			PublicKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(PublicKeyBlob, new byte[OutSize], false, true);
			// Example: a 300-byte blob with Size 256 raises "Output buffer is too small". With
			// Size 512, it writes 300 bytes and leaves Size at 300.
			if (!TSBInteger.equal(Size, 0))
			{
				if (TSBInteger.lower(Size, (PublicKeyBlob != null ? PublicKeyBlob.length : 0)))
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				// Size is overwritten before Move, so Move copies exactly the blob length, not the
				// caller's larger capacity.
				TSBInteger.assign((PublicKeyBlob != null ? PublicKeyBlob.length : 0)).fpcDeepCopy(Size);
				SBUtils.Move(PublicKeyBlob, 0, Buffer, Index, TSBInteger.assign(Size));
			}
			else
				TSBInteger.assign((PublicKeyBlob != null ? PublicKeyBlob.length : 0)).fpcDeepCopy(Size);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same two-pass export and in/out Size handling as SavePublic, applied to the secret key blob.
	 */
	@Override
	public void SaveSecret(byte[] Buffer, int Index, TSBInteger Size)
	{
		try
		{
			byte[] TmpBuf = new byte[0];
			byte[] SecretKeyBlob = new byte[0];
			int OutSize = 0;
			// the first export only reports the required size
			byte[][] bufRef = new byte[][]{TmpBuf};
			int[] sizeRef = new int[]{OutSize};
			FKey.ExportSecret(bufRef, 0, sizeRef, null);
			TmpBuf = bufRef[0];
			OutSize = sizeRef[0];
			SecretKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(SecretKeyBlob, new byte[OutSize], false, true);
			bufRef = new byte[][]{SecretKeyBlob};
			sizeRef = new int[]{OutSize};
			FKey.ExportSecret(bufRef, 0, sizeRef, null);
			SecretKeyBlob = bufRef[0];
			OutSize = sizeRef[0];
			SecretKeyBlob = (byte[]) system.fpc_setlength_dynarr_generic(SecretKeyBlob, new byte[OutSize], false, true);
			if (!TSBInteger.equal(Size, 0))
			{
				if (TSBInteger.lower(Size, (SecretKeyBlob != null ? SecretKeyBlob.length : 0)))
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				TSBInteger.assign((SecretKeyBlob != null ? SecretKeyBlob.length : 0)).fpcDeepCopy(Size);
				SBUtils.Move(SecretKeyBlob, 0, Buffer, Index, TSBInteger.assign(Size));
			}
			else
				TSBInteger.assign((SecretKeyBlob != null ? SecretKeyBlob.length : 0)).fpcDeepCopy(Size);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Clears the current key first, so a parse failure leaves it empty. The ElGamalKeyValue
	 * element is split into six fields in the order P, G, Y, X, Generator, Public.
	 */
	@Override
	public void LoadFromXML(String Str)
	{
		try
		{
			byte[][] parts = new byte[0][];
			Clear();
			parts = SBPublicKeyCrypto.ParseXmlString(Str, "ElGamalKeyValue", 
			                   new String[]{"P", "G", "Y", "X", "Generator", "Public"});
			// Any result other than six parts counts as malformed input.
			if ((parts != null ? parts.length : 0) == 6)
			{
				// Generator and Public stand in for an empty G or Y. For example, XML with a
				// Generator element but no G element still fills G.
				if ((parts[1] != null ? parts[1].length : 0) == 0)
					parts[1] = parts[4];
				if ((parts[2] != null ? parts[2].length : 0) == 0)
					parts[2] = parts[5];
				// P, G and Y are all required once the fallbacks have been applied.
				if ((parts[0] != null ? parts[0].length : 0) == 0 || (parts[1] != null ? parts[1].length : 0) == 0 || (parts[2] != null ? parts[2].length : 0) == 0)
					throw new EElPublicKeyCryptoError("Invalid XML string");
				// An empty or absent X selects the public-only load; otherwise the secret load is
				// used.
				if ((parts[3] != null ? parts[3].length : 0) <= 0)
					LoadPublic(parts[0], 0, (parts[0] != null ? parts[0].length : 0), parts[1], 0, (parts[1] != null ? parts[1].length : 0), parts[2], 0, (parts[2] != null ? parts[2].length : 0));
				else
					LoadSecret(parts[0], 0, (parts[0] != null ? parts[0].length : 0), parts[1], 0, (parts[1] != null ? parts[1].length : 0), parts[2], 0, (parts[2] != null ? parts[2].length : 0), parts[3], 0, (parts[3] != null ? parts[3].length : 0));
			}
			else
				throw new EElPublicKeyCryptoError("Invalid XML string");
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Writes all four parameters in base64 only when IncludePrivateKey is set and the key has a
	 * secret part. Otherwise it writes P, G and Y when a public part exists, and returns an empty
	 * string when there is none.
	 */
	@Override
	public String SaveToXML(boolean IncludePrivateKey)
	{
		String result = "";
		result = "";
		if (!(IncludePrivateKey) || !GetSecretKey())
		{
			if (GetPublicKey())
				result = SBStrUtils.Format("<ElGamalKeyValue><P>%s</P><G>%s</G><Y>%s</Y></ElGamalKeyValue>", 
				                           new Object[]{SBPublicKeyCrypto.ConvertToBase64String(GetP()),
				                                        SBPublicKeyCrypto.ConvertToBase64String(GetG()), SBPublicKeyCrypto.ConvertToBase64String(GetY())});
		}
		else
			result = SBStrUtils.Format("<ElGamalKeyValue><P>%s</P><G>%s</G><Y>%s</Y><X>%s</X></ElGamalKeyValue>", 
			                           new Object[]{SBPublicKeyCrypto.ConvertToBase64String(GetP()), SBPublicKeyCrypto.ConvertToBase64String(GetG()), SBPublicKeyCrypto.ConvertToBase64String(GetY()),
			                                        SBPublicKeyCrypto.ConvertToBase64String(GetX())});
		return result;
	}

	/**
	 * Returns false unless Source is ElGamal material whose key matches this one on being public.
	 * If either side lacks a secret part, or PublicOnly is set, G, P and Y are compared byte by
	 * byte, and once one differs the result stays false. If both sides are secret and PublicOnly
	 * is false, the provider key's own comparison decides.
	 */
	@Override
	public boolean Equals(TElKeyMaterial Source, boolean PublicOnly )
	{
		byte[] blob1;
		byte[] blob2;
		boolean result = false;
		blob1 = new byte[0];
		blob2 = new byte[0];
		result = false;
		if (Source instanceof TElElGamalKeyMaterial && Source.GetKey().GetIsPublic() == GetKey().GetIsPublic())
		{
			if (!(GetKey().GetIsSecret()) || !(Source.GetKey().GetIsSecret()) || PublicOnly)
			{
				result = true;
				blob1 = ((TElElGamalKeyMaterial)Source).GetG();
				blob2 = GetG();
				// The length check comes first, so CompareMem is only reached for blobs of equal
				// length.
				if (result)
					result = ((blob1 != null ? blob1.length : 0) == (blob2 != null ? blob2.length : 0) && SBUtils.CompareMem(blob2, 0, blob1, 0, 
					                  (blob2 != null ? blob2.length : 0)));
				else
					result = false;
				blob1 = ((TElElGamalKeyMaterial)Source).GetP();
				blob2 = GetP();
				if (result)
					result = ((blob1 != null ? blob1.length : 0) == (blob2 != null ? blob2.length : 0) && SBUtils.CompareMem(blob2, 0, blob1, 0, 
					                  (blob2 != null ? blob2.length : 0)));
				else
					result = false;
				blob1 = ((TElElGamalKeyMaterial)Source).GetY();
				blob2 = GetY();
				if (result)
					result = ((blob1 != null ? blob1.length : 0) == (blob2 != null ? blob2.length : 0) && SBUtils.CompareMem(blob2, 0, blob1, 0, 
					                  (blob2 != null ? blob2.length : 0)));
				else
					result = false;
			}
			else
				result = GetKey().Equals(Source.GetKey(), false, null);
		}
		return result;
	}

	@Override
	public void ClearSecret()
	{
		FKey.ClearSecret();
	}

	@Override
	public void ClearPublic()
	{
		FKey.ClearPublic();
	}

	/**
	 * Factory target found by name from Create(c, Prov); it builds an instance on the given
	 * provider.
	 */
	public static TElElGamalKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c, 
	                                                                    TElCustomCryptoProvider Prov)
	{
		TElElGamalKeyMaterial result;
		result = new TElElGamalKeyMaterial(Prov);
		return result;
	}

	// dispatches to the factory of the given class, looked up by name
	public static TElElGamalKeyMaterial Create(Class<? extends TElPublicKeyMaterial> c,
	                                           TElCustomCryptoProvider Prov) 
	{
		// Builds a method reference on class c for Create__fpcvirtualclassmethod__ with Class and
		// provider argument types. It copies that reference into pv and invokes it with Prov.
		PvCreateProv pv = new PvCreateProv();
		new PvCreateProv(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(Prov);
	}

	public static TElElGamalKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c,
	                                                                    TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		TElElGamalKeyMaterial result;
		result = new TElElGamalKeyMaterial(Manager, Prov);
		return result;
	}

	/**
	 * Same lookup as the provider overload, but it targets the factory that also takes a provider
	 * manager.
	 */
	public static TElElGamalKeyMaterial Create(Class<? extends TElPublicKeyMaterial> c,
	                                           TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) 
	{
		PvCreateManagerProv pv = new PvCreateManagerProv();
		new PvCreateManagerProv(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(Manager, Prov);
	}

	public static TElElGamalKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> c)
	{
		TElElGamalKeyMaterial result;
		result = new TElElGamalKeyMaterial();
		return result;
	}

	/**
	 * Empty; the class's static initializer calls it when the class is loaded.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Same lookup for the factory that takes only the class, which builds an instance through the
	 * no-argument constructor.
	 */
	public static TElElGamalKeyMaterial Create(Class<? extends TElPublicKeyMaterial> c)
	{
		PvCreate pv = new PvCreate();
		new PvCreate(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
		return pv.invoke();
	}

	/**
	 * The unchecked cast to T lets a checked exception leave methods that declare none. Callers
	 * write "throw rethrow$(...)" so the compiler sees that branch end.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * Typed wrapper over a method reference; its invoke passes the provider and casts the returned
	 * object to TElElGamalKeyMaterial.
	 */
	private static final class PvCreateProv extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public PvCreateProv(TMethod meth)
		{
			super(meth);
		}

		public PvCreateProv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public PvCreateProv()
		{
			super();
		}

		public final TElElGamalKeyMaterial invoke(TElCustomCryptoProvider Prov)
		{
			TElElGamalKeyMaterial result = (TElElGamalKeyMaterial)invokeObjectFunc(new Object[]{Prov});
			return result;
		}
	}

	/**
	 * Like PvCreateProv, but invoke passes a provider manager and a provider.
	 */
	private static final class PvCreateManagerProv extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public PvCreateManagerProv(TMethod meth)
		{
			super(meth);
		}

		public PvCreateManagerProv(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public PvCreateManagerProv()
		{
			super();
		}

		public final TElElGamalKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
		{
			TElElGamalKeyMaterial result = (TElElGamalKeyMaterial)invokeObjectFunc(new Object[]{Manager, Prov});
			return result;
		}
	}

	/**
	 * Like PvCreateProv, but invoke passes no arguments.
	 */
	private static final class PvCreate extends org.freepascal.rtl.FpcBaseProcVarType
	{
		public PvCreate(TMethod meth)
		{
			super(meth);
		}

		public PvCreate(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public PvCreate()
		{
			super();
		}

		public final TElElGamalKeyMaterial invoke()
		{
			TElElGamalKeyMaterial result = (TElElGamalKeyMaterial)invokeObjectFunc(new Object[]{});
			return result;
		}
	}

}
