/*
 * Wraps a DH key held as a provider key object in FKey and exposes its P, G, X, Y and peer Y
 * values as byte arrays through GetKeyProp and SetKeyProp, each keyed by a fixed property
 * identifier. Each constructor creates FKey from the provider before calling Reset, so FKey exists
 * before any getter or setter can run. Parameters move to and from a DH algorithm identifier, and
 * the public value is written as an ASN.1 tag using a size-query protocol. Secrets pass through
 * the key's export and import, and XML import accepts only public values. The static Create
 * methods look up a factory by name through typed procedure-variable wrappers.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDHKeyMaterial extends TElPublicKeyMaterial 
{

/**
 * Format reported by GetKeyFormat. Reset sets it to dhRaw and Assign copies it from the source; no
 * other code here changes it.
 */
protected TSBDHKeyFormat FKeyFormat;

static
{
	fpc_init_typed_consts_helper();
}

/**
 * Restores the raw key format and the raw store format (FStoreFormat is inherited). Each
 * constructor calls this after FKey is created, and InternalGenerate calls it before generating.
 */
protected final void Reset()
{
	FKeyFormat = TSBDHKeyFormat.dhRaw;
	FStoreFormat = TSBKeyStoreFormat.ksfRaw;
}

@Override
protected void InternalGenerate(int Bits)
{
	TSBProgressFunc ProgressFunc = new TSBProgressFunc();
	// With a working thread present, progress is bound by name to the thread's ProgressHandler,
	// whose parameters are two longs and a TObject.
	if (FWorkingThread == null)
		new TSBProgressFunc().fpcDeepCopy(ProgressFunc);
	else
		new TSBProgressFunc((TElPublicKeyMaterialWorkingThread)FWorkingThread, "ProgressHandler", 
							new Class[]{long.class, long.class, TObject.class}).fpcDeepCopy(ProgressFunc);
	// Formats are reset before Generate, so the new key is reported as raw.
	Reset();
	FKey.Generate(Bits, null, new TSBProgressFunc(), null);
} // InternalGenerate

/**
 * Checks no key values and returns true in every case.
 */
@Override
public boolean GetValid()
{
	final boolean Result;
	Result = true;
	return Result;
} // GetValid

@Override
public int GetBits()
{
	final int Result;
	Result = FKey.GetBits();
	return Result;
} // GetBits

/**
 * The empty array set first is replaced by whatever GetKeyProp returns. GetY reads this key's own
 * public value, while GetPeerY reads the value stored by LoadPublic or LoadPeerY.
 */
public final byte[] GetP()
{
	byte[] Result;

	Result = new byte[0];
	Result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), null);
	return Result;
} // GetP

public final byte[] GetG()
{
	byte[] Result;

	Result = new byte[0];
	Result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), null);
	return Result;
} // GetG

public final byte[] GetX()
{
	byte[] Result;

	Result = new byte[0];
	Result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), null);
	return Result;
} // GetX

public final byte[] GetY()
{
	byte[] Result;

	Result = new byte[0];
	Result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), null);
	return Result;
} // GetY

public final byte[] GetPeerY()
{
	byte[] Result;

	Result = new byte[0];
	Result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), null);
	return Result;
} // GetPeerY

/**
 * Stores the whole array as given. LoadPublic instead stores a sub-range taken with CloneBuffer.
 */
public final void SetP(byte[] Value)
{
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), Value);
} // SetP

public final void SetG(byte[] Value)
{
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), Value);
} // SetG

public final void SetX(byte[] Value)
{
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_X), Value);
} // SetX

public final void SetY(byte[] Value)
{
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), Value);
} // SetY

public final void SetPeerY(byte[] Value)
{
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), Value);
} // SetPeerY

/**
 * The base constructor sets FProvider from Prov, and the key object is then created from FProvider
 * using a fixed numeric algorithm code. Reset must follow because it assumes the key already
 * exists.
 */
public TElDHKeyMaterial(TElCustomCryptoProvider Prov)
{
	super(Prov);
	FKey = FProvider.CreateKey(29703, 0, null);
	Reset();
} // Create

/**
 * Same as the single-provider constructor, except that the manager also goes to the base
 * constructor.
 */
public TElDHKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
{
	super(Manager, Prov);
	FKey = FProvider.CreateKey(29703, 0, null);
	Reset();
} // Create

public TElDHKeyMaterial()
{
	this((TElCustomCryptoProvider)null);
} // Create

@Override
public void Destroy() /*override*/
{
	super.Destroy();
} // Destroy

/**
 * Only P and G are taken from the identifier. Any identifier that is not a DH identifier raises
 * EElPublicKeyCryptoError before the key is touched.
 */
@Override
public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
{
	try
	{
	if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
		throw new EElPublicKeyCryptoError("Invalid key parameters");

	SetP(((TElDHAlgorithmIdentifier)AlgorithmIdentifier).GetP());
	SetG(((TElDHAlgorithmIdentifier)AlgorithmIdentifier).GetG());
	}
	catch (Throwable e)
	{
	// rethrow lets checked throwables pass up unchanged without being declared.
	throw rethrow(e);
	}
} // LoadParameters

/**
 * Writes this key's P and G into a DH identifier and sets its Q to one byte holding 2, whatever
 * the key contains.
 */
@Override
public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
{
	try
	{
	byte[] Q;

	Q = new byte[0];

	if (!(AlgorithmIdentifier instanceof TElDHAlgorithmIdentifier))
		throw new EElPublicKeyCryptoError("Invalid key parameters");

	((TElDHAlgorithmIdentifier)AlgorithmIdentifier).SetP(GetP());
	((TElDHAlgorithmIdentifier)AlgorithmIdentifier).SetG(GetG());
	// Grows Q from empty to one byte so that index 0 can be written.
	Q = (byte[])system.fpc_setlength_dynarr_generic(Q, new byte[1], false, true);
	Q[0] = 2;
	((TElDHAlgorithmIdentifier)AlgorithmIdentifier).SetQ(Q);
	}
	catch (Throwable e)
	{
	throw rethrow(e);
	}
} // SaveParameters

/**
 * Each value is taken from its own range through CloneBuffer. The Y given here is stored as the
 * peer Y, not as this key's own Y.
 */
public final void LoadPublic(byte[] P, int PStartIndex, int PSize, byte[] G, int GStartIndex, 
								   int GSize, byte[] Y, int YStartIndex, int YSize)
{
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_P), SBUtils.CloneBuffer(P, PStartIndex, PSize));
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_G), SBUtils.CloneBuffer(G, GStartIndex, GSize));
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), SBUtils.CloneBuffer(Y, YStartIndex, YSize));
} // LoadPublic

public final void LoadPeerY(byte[] Y, int YStartIndex, int YSize)
{
	FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_PEER_Y), SBUtils.CloneBuffer(Y, YStartIndex, YSize));
} // LoadPeerY

/**
 * Encodes this key's own Y as a tag with id 2 (ASN.1 INTEGER). Size works both ways: if Size is 0
 * or Buffer is empty, only the needed length is returned. If the length fits, the encoding is
 * written; if not, EElPublicKeyCryptoError is raised. Example: a 130-byte encoding with Size 0
 * returns 130, and with Size 128 it throws.
 */
@Override
public void SavePublic(byte[] Buffer, int Index, TSBInteger Size)
{
	try
	{
	byte[] Y;
	byte[] TmpBuf;
	int RealSize;
	TElASN1SimpleTag Tag;

	Y = new byte[0];
	TmpBuf = new byte[0];

	Tag = new TElASN1SimpleTag();
	try
	{
	Tag.SetTagId((byte)2);
	
	Y = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_DH_Y), null);
	
	Tag.SetContent(Y);
	
	// first pass only determines the encoded size
	RealSize = 0;
	// SaveToBuffer receives the buffer and the size through one-element arrays so it can return
	// both; they are copied back straight afterwards.
	final byte[][] tempVar = new byte[1][];
	system.fpc_initialize_array_dynarr(tempVar, 0);
	tempVar[0] = TmpBuf;
	final int[] tempSize = new int[1];
	tempSize[0] = RealSize;
	Tag.SaveToBuffer(tempVar, tempSize);
	TmpBuf = tempVar[0];
	RealSize = tempSize[0];
	
	// This is the size-query case, which returns without writing anything.
	if (TSBInteger.equal(Size, 0) || (Buffer != null ? Buffer.length : 0) == 0)
	TSBInteger.assign(RealSize).fpcDeepCopy(Size);
	else if (TSBInteger.lower_or_equal(TSBInteger.assign(RealSize), Size))
	{
	// At Index 0 the tag writes straight into Buffer. Any other index needs a temporary encoding
	// that is then moved to the offset.
	if (Index == 0)
		Tag.SaveToBuffer(Buffer,Size);
	else
	{
		// The temporary array is sized to the length reported by the first pass.
		TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[RealSize], false, true);
		final byte[][] tempVar2 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempVar2, 0);
		tempVar2[0] = TmpBuf;
		final int[] tempSize2 = new int[1];
		tempSize2[0] = RealSize;
		Tag.SaveToBuffer(tempVar2, tempSize2);
		TmpBuf = tempVar2[0];
		RealSize = tempSize2[0];
		// The length is checked again after the second encoding. Size is then set to RealSize even
		// when nothing was moved.
		if (TSBInteger.lower_or_equal(TSBInteger.assign(RealSize), Size))
		SBUtils.Move(TmpBuf, 0, Buffer, Index, RealSize);
		TSBInteger.assign(RealSize).fpcDeepCopy(Size);
		final byte[][] tempVar3 = new byte[1][];
		system.fpc_initialize_array_dynarr(tempVar3, 0);
		tempVar3[0] = TmpBuf;
		// Frees the temporary encoding through a one-element array so that TmpBuf picks up the
		// released reference.
		SBUtils.ReleaseArray(tempVar3);
		TmpBuf = tempVar3[0];
	}
	}
	else
	throw new EElPublicKeyCryptoError("Output buffer is too small");
	}
	finally
	{
	// FreeAndNil takes the tag through an array so the local variable can be reset. Because it
	// sits in finally, this runs on both the error path and the normal path.
	final Object[] tempVar4 = new Object[1];
	tempVar4[0] = Tag;
	SBUtils.FreeAndNil(tempVar4);
	Tag = (TElASN1SimpleTag)tempVar4[0];
	}
	}
	catch (Throwable e)
	{
	throw rethrow(e);
	}
} // SavePublic

@Override
public void SaveSecret(byte[] Buffer, int Index, TSBInteger Size)
{
	// ExportSecret gets the buffer and the size through one-element arrays. The size it reports is
	// copied back into Size.Value so the caller sees it.
	final byte[][] tempVar = new byte[1][];
	system.fpc_initialize_array_dynarr(tempVar, 0);
	tempVar[0] = Buffer;
	final int[] tempSize = new int[1];
	tempSize[0] = Size.Value;
	FKey.ExportSecret(tempVar,Index,tempSize,null);
	Buffer = tempVar[0];
	Size.Value = tempSize[0];
} // SaveSecret

@Override
public void LoadSecret(byte[] Buffer, int Index, int Size)
{
	// Passes the given range of Buffer straight to the provider key.
	FKey.ImportSecret(Buffer, Index, Size, null);
} // LoadSecret

@Override
public void LoadFromXML(String Str)
{
	try
	{
	byte[][] parsed;

	parsed = new byte[0][];
	system.fpc_initialize_array_dynarr(parsed, 0);
	String[] ParseTags;
	ParseTags = new String[6];
	system.fpc_initialize_array_unicodestring(ParseTags, 0);

	// Clear runs before any parsing, so a rejected string still leaves the material empty.
	Clear();
	ParseTags[0] = "P";
	ParseTags[1] = "G";
	ParseTags[2] = "Y";
	ParseTags[3] = "X";
	ParseTags[4] = "Generator";
	ParseTags[5] = "Public";

	// The parser must return exactly six entries, in ParseTags order; any other count rejects the
	// string.
	parsed = SBPublicKeyCrypto.ParseXmlString(Str, "DHKeyValue",ParseTags);

	if (((parsed != null ? parsed.length : 0) != (int)6))
		throw new EElPublicKeyCryptoError("Invalid XML string");

	// If G is empty, Generator is used in its place. For example, XML with only a Generator
	// element yields parsed[1] = parsed[4].
	if ((parsed[1] != null ? parsed[1].length : 0) == 0)
		parsed[1] = parsed[4]; /* G or Generator */

	if ((parsed[2] != null ? parsed[2].length : 0) == 0)
		parsed[2] = parsed[5]; /* Y or Public */

	// P, G and Y are all required after the fallbacks are applied.
	if ((parsed[0] != null ? parsed[0].length : 0) == 0 || (parsed[1] != null ? parsed[1].length : 0) == 0 || (parsed[2] != null ? parsed[2].length : 0) == 0)
		throw new EElPublicKeyCryptoError("Invalid XML string");

	// A non-empty X fails the whole load, and Clear has already run by this point, so the previous
	// key is lost.
	if ((parsed[3] != null ? parsed[3].length : 0) > (int)0)
		throw new EElPublicKeyCryptoError("Unsupported operation");
	
	// Only public values are loaded; Y goes in as the peer Y through LoadPublic, and an X element
	// is refused above.
	LoadPublic(parsed[0], 0, ((parsed[0] != null ? parsed[0].length : 0)), parsed[1], 0, 
					 ((parsed[1] != null ? parsed[1].length : 0)), parsed[2], 0, ((parsed[2] != null ? parsed[2].length : 0)));
	}
	catch (Throwable e)
	{
	throw rethrow(e);
	}
} // LoadFromXML

/**
 * Writes P, G and this key's own Y as Base64. X is added only when IncludePrivateKey is set and
 * GetSecretKey is true. LoadFromXML, by contrast, stores Y as the peer value.
 */
@Override
public String SaveToXML(boolean IncludePrivateKey)
{
	String Result;

	Result = "";
	if (!IncludePrivateKey || !GetSecretKey())
	{
	// With no secret output and no public key, the result is the empty string.
	if (!(GetPublicKey()))
		return Result;
	Result = SBStrUtils.Format("<DHKeyValue><P>%s</P><G>%s</G><Y>%s</Y></DHKeyValue>", 
												new Object[]{SBPublicKeyCrypto.ConvertToBase64String(GetP()), SBPublicKeyCrypto.ConvertToBase64String(GetG()), SBPublicKeyCrypto.ConvertToBase64String(GetY())});
	}
	else
	Result = SBStrUtils.Format("<DHKeyValue><P>%s</P><G>%s</G><Y>%s</Y><X>%s</X></DHKeyValue>", 
											 new Object[]{SBPublicKeyCrypto.ConvertToBase64String(GetP()), SBPublicKeyCrypto.ConvertToBase64String(GetG()), SBPublicKeyCrypto.ConvertToBase64String(GetY()), SBPublicKeyCrypto.ConvertToBase64String(GetX())});

	return Result;
} // SaveToXML

/**
 * Releases the current key through FProvider, then takes a clone made by the source key's own
 * provider. After that it copies the source's format, provider and manager. A source that is not
 * DH material raises before anything is released.
 */
@Override
public void Assign(TElKeyMaterial Source)
{
	try
	{
	TElDHKeyMaterial KM;

	if (!(Source instanceof TElDHKeyMaterial))
		throw new EElPublicKeyCryptoError("Invalid key material type");

	KM = (TElDHKeyMaterial)Source;

	final TElCustomCryptoKey[] tempVar = new TElCustomCryptoKey[1];
	tempVar[0] = FKey;
	FProvider.ReleaseKey(tempVar);
	FKey = tempVar[0];
	FKey = KM.FKey.GetCryptoProvider().CloneKey(KM.FKey);
	FKeyFormat = KM.FKeyFormat;
	FProvider = ((TElDHKeyMaterial)Source).FProvider;
	FProviderManager = ((TElDHKeyMaterial)Source).FProviderManager;
	}
	catch (Throwable e)
	{
	throw rethrow(e);
	}
} // Assign

@Override
public Object clone() /*override*/
{
	Object result;
	TElKeyMaterial Res;

	// The constructor creates a fresh key, and Assign then releases it and replaces it with a
	// clone of this key.
	Res = new TElDHKeyMaterial(FProvider);
	Res.Assign(this);

	result = Res;
	return result;
} // Clone

/**
 * Returns false for a source that is not DH material, or when only one of the two keys has a
 * public part. When either side lacks a secret, or PublicOnly is set, G, P and Y are compared byte
 * for byte in that order. Otherwise the keys' own Equals decides.
 */
@Override
public boolean Equals(TElKeyMaterial Source, boolean PublicOnly)
{
	byte[] sourceValue;
	byte[] thisValue;
	boolean result;

	sourceValue = new byte[0];
	thisValue = new byte[0];

	result = false;
	if (!(Source instanceof TElDHKeyMaterial) || (Source.GetKey().GetIsPublic() != GetKey().GetIsPublic()))
		return result;

	if (!GetKey().GetIsSecret() || !Source.GetKey().GetIsSecret() || PublicOnly)
	{
		result = true;

		sourceValue = ((TElDHKeyMaterial)Source).GetG();
		thisValue = GetG();
		// After the first mismatch, the later comparisons are skipped and the result stays false.
		// The bytes are compared only when the two lengths match.
		if (result)
		{
			if ((sourceValue != null ? sourceValue.length : 0) == (thisValue != null ? thisValue.length : 0) && SBUtils.CompareMem(thisValue, 0, sourceValue, 0, (thisValue != null ? thisValue.length : 0)))
				result = true;
			else
				result = false;
		}
		else
			result = false;
		sourceValue = ((TElDHKeyMaterial)Source).GetP();
		thisValue = GetP();
		if (result)
		{
			if ((sourceValue != null ? sourceValue.length : 0) == (thisValue != null ? thisValue.length : 0) && SBUtils.CompareMem(thisValue, 0, sourceValue, 0, (thisValue != null ? thisValue.length : 0)))
				result = true;
			else
				result = false;
		}
		else
			result = false;
		sourceValue = ((TElDHKeyMaterial)Source).GetY();
		thisValue = GetY();
		if (result)
		{
			if ((sourceValue != null ? sourceValue.length : 0) == (thisValue != null ? thisValue.length : 0) && SBUtils.CompareMem(thisValue, 0, sourceValue, 0, (thisValue != null ? thisValue.length : 0)))
				result = true;
			else
				result = false;
		}
		else
			result = false;

	}
	else 
		result = GetKey().Equals(Source.GetKey(), false, null);

	return result;
} // Equals

@Override
public void ClearSecret()
{
	FKey.ClearSecret();
} // ClearSecret

@Override
public void ClearPublic()
{
	FKey.ClearPublic();
} // ClearPublic

public TSBDHKeyFormat GetKeyFormat()
{
	TSBDHKeyFormat result;

	result = FKeyFormat;

	return result;
} // GetKeyFormat

	/**
	 * The factory that Create looks up by name; it builds an instance on the given provider.
	 */
	public static TElDHKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> type, 
						TElCustomCryptoProvider Prov)
	{
		return new TElDHKeyMaterial(Prov);
	}

	// dispatches to the class-specific Create__fpcvirtualclassmethod__ by reflection
	public static TElDHKeyMaterial Create(Class<? extends TElPublicKeyMaterial> type, TElCustomCryptoProvider Prov)
	{
		// The procedure variable binds to the method named Create__fpcvirtualclassmethod__ on the
		// class object type, matched by parameter types whose first entry is the class itself.
		CreateProcVar1 pv = new CreateProcVar1();
		new CreateProcVar1(type, "Create__fpcvirtualclassmethod__", 
						new Class[]{Class.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(Prov);
	}

	public static TElDHKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> type, 
						TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		return new TElDHKeyMaterial(Manager, Prov);
	}

	public static TElDHKeyMaterial Create(Class<? extends TElPublicKeyMaterial> type, TElCustomCryptoProviderManager Manager, 
						TElCustomCryptoProvider Prov)
	{
		// Same lookup as the provider-only Create, but matched on the manager-and-provider
		// signature.
		CreateProcVar2 pv = new CreateProcVar2();
		new CreateProcVar2(type, "Create__fpcvirtualclassmethod__", 
						new Class[]{Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class}).fpcDeepCopy(pv);
		return pv.invoke(Manager, Prov);
	}

	public static TElDHKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> type)
	{
		return new TElDHKeyMaterial();
	}

	public static TElDHKeyMaterial Create(Class<? extends TElPublicKeyMaterial> type)
	{
		// Same lookup, matched on the signature that takes only the class.
		CreateProcVar3 pv = new CreateProcVar3();
		new CreateProcVar3(type, "Create__fpcvirtualclassmethod__", 
						new Class[]{Class.class}).fpcDeepCopy(pv);
		return pv.invoke();
	}

	/**
	 * Called from the static initializer, and does nothing.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast to T makes the throw count as unchecked. The declared
		// RuntimeException is never returned; it only lets callers write throw rethrow(e).
		throw (T)thrown;
	}

	/**
	 * Typed wrapper over FpcBaseProcVarType for the provider-only factory. invoke passes Prov as
	 * the single argument and casts the object that comes back.
	 */
	private static final class CreateProcVar1 extends FpcBaseProcVarType
	{
		public CreateProcVar1(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateProcVar1(TMethod meth) 
		{
			super(meth);
		}

		public CreateProcVar1() 
		{
		}

		public final TElDHKeyMaterial invoke(TElCustomCryptoProvider Prov)
		{
			final Object tmp = invokeObjectFunc(new Object[]{Prov});
			return (TElDHKeyMaterial)tmp;
		}

	}

	/**
	 * Wrapper for the manager-and-provider factory; the arguments are passed in that order.
	 */
	private static final class CreateProcVar2 extends FpcBaseProcVarType
	{
		public CreateProcVar2(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateProcVar2(TMethod meth) 
		{
			super(meth);
		}

		public CreateProcVar2() 
		{
		}

		public final TElDHKeyMaterial invoke(TElCustomCryptoProviderManager Manager, 
						TElCustomCryptoProvider Prov)
		{
			final Object tmp = invokeObjectFunc(new Object[]{Manager, Prov});
			return (TElDHKeyMaterial)tmp;
		}

	}

	/**
	 * Wrapper for the factory that has no key arguments.
	 */
	private static final class CreateProcVar3 extends FpcBaseProcVarType
	{
		public CreateProcVar3(Object inst, String methodName, Class[] argTypes) 
		{
			super(inst, methodName, argTypes);
		}

		public CreateProcVar3(TMethod meth) 
		{
			super(meth);
		}

		public CreateProcVar3() 
		{
		}

		public final TElDHKeyMaterial invoke()
		{
			final Object tmp = invokeObjectFunc(new Object[0]);
			return (TElDHKeyMaterial)tmp;
		}

	}
}
