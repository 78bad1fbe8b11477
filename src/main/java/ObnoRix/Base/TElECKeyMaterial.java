/*
 * Wraps an elliptic-curve key object held in FKey and exposes its domain parameters, public point
 * and private value as typed get/set pairs, each reading or writing one named property buffer on
 * that key. Setters write nothing while the inherited FBusy flag is set, but the two curve-form
 * flags live in fields of this class rather than in FKey. LoadParameters and SaveParameters copy
 * curve settings between FKey and an algorithm identifier, Equals compares two keys field by
 * field, and the static Create overloads build instances through a by-name method lookup on a
 * given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElECKeyMaterial extends TElPublicKeyMaterial
{
	
	/**
	 * Runs the typed-constant hook once at class load; the hook is empty, so loading the class has
	 * no other side effect.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	// field
	protected boolean FSpecifiedCurve;
	
	/**
	 * Together with FSpecifiedCurve this records the form the curve was described in; neither flag
	 * is stored in FKey, so Assign copies both by hand and SaveParameters reads them back from
	 * here.
	 */
	protected boolean FImplicitCurve;
	
	/**
	 * Generation relies entirely on the curve settings already stored in FKey, so set a curve OID
	 * or explicit parameters before calling; Bits has no effect on the result.
	 */
	protected void InternalGenerate(int Bits)
	{
		// bits parameter is ignored!
		FKey.Generate(0, null, new TSBProgressFunc(), null);
	}
	
	// property read implementation
	public boolean GetValid()
	{
		// Validity is decided by the key object, not by any check in this class.
		boolean result = FKey.GetIsValid();
		return result;
	}
	
	public int GetBits()
	{
		int result = FKey.GetBits();
		return result;
	}
	
	/**
	 * The field size is kept as an integer property in FKey and decoded from its buffer form on
	 * each call, so every read queries the key again.
	 */
	public final int GetFieldBits()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS), null), 0);
		return result;
	}
	
	/**
	 * The hash algorithm is stored in FKey as an OID and mapped back to an algorithm constant
	 * here; SetHashAlgorithm does the reverse mapping, so both go through the same OID table.
	 */
	public final int GetHashAlgorithm()
	{
		int result = SBConstants.GetAlgorithmByOID(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), null), false);
		return result;
	}
	
	// Picks a hash algorithm from the bit length of the curve order N
	public final int GetRecommendedHashAlgorithm()
	{
		// Derives the choice from N alone and ignores any hash algorithm already stored in FKey.
		int result;
		byte[] NParam = new byte[0];
		int NParamLen;
		int NParamBitCount;
		NParam = GetN();
		NParamLen = NParam != null ? NParam.length : 0;
		// An absent or empty N gives the fallback value 32767 instead of reaching the bit count.
		if (NParamLen <= 0)
			result = 32767;
		else
		{
			NParamBitCount = SBUtils.BufferBitCount(NParam, 0, NParam != null ? NParam.length : 0);
			// Thresholds are checked in ascending order, so the first bound the bit count falls
			// under wins: a 255-bit N gives 28935, a 256-bit N fails that test and gives 28932,
			// and 521 bits passes every bound and gives 28934.
			if (NParamBitCount < 224)
				result = 28929;
			else
				if (NParamBitCount < 256)
					result = 28935;
				else
					if (NParamBitCount < 384)
						result = 28932;
					else
						if (NParamBitCount < 512)
							result = 28933;
						else
							result = 28934;
		}
		return result;
	}
	
	public final void SetHashAlgorithm(int Value)
	{
		// While FBusy is set the call returns quietly, so the caller gets no sign the value was
		// dropped; every setter below follows this rule.
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM), SBConstants.GetOIDByHashAlgorithm(Value));
		}
	}
	
	public final byte[] GetA()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
		return result;
	}
	
	public final void SetA(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), Value);
		}
	}
	
	public final byte[] GetB()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
		return result;
	}
	
	public final void SetB(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), Value);
		}
	}
	
	public final byte[] GetP()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
		return result;
	}
	
	public final void SetP(byte[] Value)
	{
		if (!FBusy)
		{
			// setting P switches the field type to prime (24577)
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), SBCryptoProvUtils.GetBufferFromInteger(24577));
			// P is stored only after the field type, so a key given a P always reports the prime
			// field type afterwards, even if a different type was set earlier.
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), Value);
		}
	}
	
	public final byte[] GetN()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
		return result;
	}
	
	public final void SetN(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), Value);
		}
	}
	
	public final int GetH()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_H), null), 0);
		return result;
	}
	
	public final void SetH(int Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_H), SBCryptoProvUtils.GetBufferFromInteger(Value));
		}
	}
	
	public final byte[] GetX()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
		return result;
	}
	
	public final void SetX(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), Value);
		}
	}
	
	public final byte[] GetY()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
		return result;
	}
	
	public final void SetY(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), Value);
		}
	}
	
	public final byte[] GetQX()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
		return result;
	}
	
	public final void SetQX(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), Value);
		}
	}
	
	public final byte[] GetQY()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
		return result;
	}
	
	public final void SetQY(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), Value);
		}
	}
	
	public final byte[] GetQ()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
		return result;
	}
	
	public final void SetQ(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), Value);
		}
	}
	
	public final byte[] GetD()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
		return result;
	}
	
	public final void SetD(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), Value);
		}
	}
	
	public final byte[] GetBase()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP), null);
		return result;
	}
	
	public final void SetBase(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP), Value);
		}
	}
	
	/**
	 * The curve number and the curve OID are two separate properties in FKey; setting one here
	 * does not change the other in this class.
	 */
	public final int GetCurve()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), null), 0);
		return result;
	}
	
	public final void SetCurve(int Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), SBCryptoProvUtils.GetBufferFromInteger(Value));
		}
	}
	
	public final byte[] GetCurveOID()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE), null);
		return result;
	}
	
	public final void SetCurveOID(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE), Value);
		}
	}
	
	public final byte[] GetSeed()
	{
		byte[] result = new byte[0];
		result = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_SEED), null);
		return result;
	}
	
	public final void SetSeed(byte[] Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_SEED), Value);
		}
	}
	
	public final int GetFieldType()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), null), 0);
		return result;
	}
	
	public final void SetFieldType(int Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT), SBCryptoProvUtils.GetBufferFromInteger(Value));
		}
	}
	
	public final int GetM()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_M), null), 0);
		return result;
	}
	
	public final void SetM(int Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_M), SBCryptoProvUtils.GetBufferFromInteger(Value));
		}
	}
	
	public final int GetK1()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K1), null), 0);
		return result;
	}
	
	public final void SetK1(int Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K1), SBCryptoProvUtils.GetBufferFromInteger(Value));
		}
	}
	
	public final int GetK2()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K2), null), 0);
		return result;
	}
	
	public final void SetK2(int Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K2), SBCryptoProvUtils.GetBufferFromInteger(Value));
		}
	}
	
	public final int GetK3()
	{
		int result = SBCryptoProvUtils.GetIntegerPropFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K3), null), 0);
		return result;
	}
	
	public final void SetK3(int Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K3), SBCryptoProvUtils.GetBufferFromInteger(Value));
		}
	}
	
	/**
	 * Reads a flag from FKey's buffer form, so an unset property yields whatever the buffer helper
	 * returns for a missing value.
	 */
	public final boolean GetCompressPoints()
	{
		boolean result = SBCryptoProvUtils.GetBoolFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS), null), false);
		return result;
	}
	
	public final void SetCompressPoints(boolean Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS), SBCryptoProvUtils.GetBufferFromBool(Value));
		}
	}
	
	public final boolean GetHybridPoints()
	{
		boolean result = SBCryptoProvUtils.GetBoolFromBuffer(FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS), null), false);
		return result;
	}
	
	public final void SetHybridPoints(boolean Value)
	{
		if (!FBusy)
		{
			FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS), SBCryptoProvUtils.GetBufferFromBool(Value));
		}
	}
	
	/**
	 * FProvider is read right after the superclass constructor returns, so the key object comes
	 * from whatever provider that constructor settles on; the curve-form flags start out false.
	 */
	public TElECKeyMaterial(TElCustomCryptoProvider Prov)
	{
		super(Prov);
		FKey = FProvider.CreateKey(29701, 0, null);
		FSpecifiedCurve = false;
		FImplicitCurve = false;
	}
	
	public TElECKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		super(Manager, Prov);
		FKey = FProvider.CreateKey(29701, 0, null);
		FSpecifiedCurve = false;
		FImplicitCurve = false;
	}
	
	public TElECKeyMaterial()
	{
		// Passes a null provider up, then creates FKey from FProvider just like the other
		// constructors do.
		super((TElCustomCryptoProvider)null);
		FKey = FProvider.CreateKey(29701, 0, null);
		FSpecifiedCurve = false;
		FImplicitCurve = false;
	}
	
	public void Destroy()
	{
		super.Destroy();
	}
	
	/**
	 * Only another EC key material is accepted; any other type throws before the current key is
	 * touched.
	 */
	public void Assign(TElKeyMaterial Source)
	{
		if (!(Source instanceof TElECKeyMaterial))
			throw new EElPublicKeyCryptoError("Invalid key material type");
		{
			// The current key is released through a one-slot array so ReleaseKey can write back
			// the slot, and FKey takes that value before being overwritten by the clone.
			TElCustomCryptoKey[] keyRef = new TElCustomCryptoKey[1];
			keyRef[0] = FKey;
			FProvider.ReleaseKey(keyRef);
			FKey = keyRef[0];
			// The copy is made by the source key's own provider, so this object holds a separate
			// key rather than sharing the source's FKey.
			FKey = ((TElECKeyMaterial)Source).FKey.GetCryptoProvider().CloneKey(((TElECKeyMaterial)Source).FKey);
			FSpecifiedCurve = ((TElECKeyMaterial)Source).GetSpecifiedCurve();
			FImplicitCurve = ((TElECKeyMaterial)Source).GetImplicitCurve();
			// Provider and manager are taken from the source after cloning, so this object
			// afterwards refers to the source's provider instead of its own.
			FProvider = ((TElECKeyMaterial)Source).FProvider;
			FProviderManager = ((TElECKeyMaterial)Source).FProviderManager;
		}
	}
	
	/**
	 * Does nothing while FBusy is set; otherwise generates a new key pair from the stored curve
	 * settings.
	 */
	public void Generate()
	{
		if (!FBusy)
			InternalGenerate(0);
	}
	
	public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		TElECAlgorithmIdentifier AlgID;
		// Non-EC identifiers pass only when they report algorithm 24; then just the curve OID is
		// copied and both curve-form flags keep their old values.
		if (!(AlgorithmIdentifier instanceof TElECAlgorithmIdentifier))
		{
			// only GOST 34.10 identifiers (algorithm 24) are accepted besides EC ones
			if (AlgorithmIdentifier.GetAlgorithm() != 24)
				throw new EElPublicKeyCryptoError("Invalid key parameters");
			SetCurveOID(((TElGOST3410AlgorithmIdentifier)AlgorithmIdentifier).GetPublicKeyParamSet());
		}
		else
		{
			AlgID = (TElECAlgorithmIdentifier)AlgorithmIdentifier;
			// Both flags are cleared first so that only the branch taken below can set one; the
			// hash algorithm is copied in every EC case.
			SetImplicitCurve(false);
			SetSpecifiedCurve(false);
			SetHashAlgorithm(AlgID.GetHashAlgorithm());
			// Three cases: an implicit curve only sets its flag, a named curve only copies the
			// OID, and a specified curve copies the full explicit parameter set.
			if (!AlgID.GetImplicitCurve())
			{
				if (!AlgID.GetSpecifiedCurve())
					SetCurveOID(AlgID.GetCurve());
				else
				{
					SetSpecifiedCurve(true);
					SetCompressPoints(AlgID.GetCompressPoints());
					SetHybridPoints(AlgID.GetHybridPoints());
					// The field type and point options are written before the field type is
					// checked, so an unsupported field type throws with those values already
					// stored in FKey.
					SetFieldType(AlgID.GetFieldType());
					// 24577: prime field, 24578: binary field
					if (AlgID.GetFieldType() == 24577)
						SetP(AlgID.GetP());
					else
						if (AlgID.GetFieldType() == 24578)
						{
							SetM(AlgID.GetM());
							SetK1(AlgID.GetK1());
							SetK2(AlgID.GetK2());
							SetK3(AlgID.GetK3());
						}
						else
							throw new EElPublicKeyCryptoError("Invalid key parameters");
					// These parameters apply to both field types and are copied after the
					// field-specific ones.
					SetN(AlgID.GetN());
					SetH(AlgID.GetH());
					SetA(AlgID.GetA());
					SetB(AlgID.GetB());
					SetBase(AlgID.GetBase());
					SetSeed(AlgID.GetSeed());
				}
			}
			else
				SetImplicitCurve(true);
		}
	}
	
	/**
	 * Unlike LoadParameters, EC identifiers receive every curve property whatever form the curve
	 * is in, and the flags only tell the reader which form applies.
	 */
	public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
		TElECAlgorithmIdentifier AlgID;
		// ECDSA identifiers are tested first and never take the full-parameter branch; they only
		// get a hash algorithm, and only when their algorithm is 16.
		if (!(AlgorithmIdentifier instanceof TElECDSAAlgorithmIdentifier))
		{
			if (!(AlgorithmIdentifier instanceof TElECAlgorithmIdentifier))
				throw new EElPublicKeyCryptoError("Invalid key parameters");
			else
			{
				AlgID = (TElECAlgorithmIdentifier)AlgorithmIdentifier;
				AlgID.SetCompressPoints(GetCompressPoints());
				AlgID.SetHybridPoints(GetHybridPoints());
				AlgID.SetFieldType(GetFieldType());
				// 24577: prime field, 24578: binary field
				if (GetFieldType() == 24577)
					AlgID.SetP(GetP());
				else
					if (GetFieldType() == 24578)
					{
						AlgID.SetM(GetM());
						AlgID.SetK1(GetK1());
						AlgID.SetK2(GetK2());
						AlgID.SetK3(GetK3());
					}
					else
						throw new EElPublicKeyCryptoError("Invalid key parameters");
				// The curve OID is written even for explicit curves, so it may be empty on the
				// identifier.
				AlgID.SetCurve(GetCurveOID());
				AlgID.SetBase(GetBase());
				AlgID.SetX(GetX());
				AlgID.SetY(GetY());
				AlgID.SetA(GetA());
				AlgID.SetB(GetB());
				AlgID.SetN(GetN());
				AlgID.SetH(GetH());
				AlgID.SetSeed(GetSeed());
				// At most one flag ends up true on the identifier; if both local flags were true,
				// implicit wins because it is tested first.
				if (!GetImplicitCurve())
				{
					if (!GetSpecifiedCurve())
					{
						AlgID.SetImplicitCurve(false);
						AlgID.SetSpecifiedCurve(false);
					}
					else
					{
						AlgID.SetSpecifiedCurve(true);
						AlgID.SetImplicitCurve(false);
					}
				}
				else
				{
					AlgID.SetImplicitCurve(true);
					AlgID.SetSpecifiedCurve(false);
				}
				AlgID.SetHashAlgorithm(GetHashAlgorithm());
			}
		}
		else
		{
			if (AlgorithmIdentifier.GetAlgorithm() == 16)
			{
				((TElECDSAAlgorithmIdentifier)AlgorithmIdentifier).SetHashAlgorithm(GetRecommendedHashAlgorithm());
			}
		}
	}
	
	/**
	 * The buffer slice goes directly to the key object; no property of this class is updated by
	 * hand.
	 */
	public void LoadSecret(byte[] Buffer, int Index, int Size)
	{
		FKey.ImportSecret(Buffer, Index, Size, null);
	}
	
	public void LoadPublic(byte[] Buffer, int Index, int Size)
	{
		FKey.ImportPublic(Buffer, Index, Size, null);
	}
	
	/**
	 * Each coordinate is copied into a new array of exactly its given size, so the key stores only
	 * the slice; e.g. QXIndex 1 with QXSize 32 takes bytes 1 to 32 of QX. This path ignores FBusy.
	 */
	public final void ImportPublicKey(byte[] QX, int QXIndex, int QXSize, byte[] QY, int QYIndex, int QYSize)
	{
		byte[] BufQX = new byte[0];
		byte[] BufQY = new byte[0];
		BufQX = (byte[])system.fpc_setlength_dynarr_generic(BufQX, new byte[QXSize], false, true);
		BufQY = (byte[])system.fpc_setlength_dynarr_generic(BufQY, new byte[QYSize], false, true);
		SBUtils.Move(QX, QXIndex, BufQX, 0, QXSize);
		SBUtils.Move(QY, QYIndex, BufQY, 0, QYSize);
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), BufQX);
		FKey.SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), BufQY);
	}
	
	/**
	 * QXSize[0] and QYSize[0] carry the caller's capacities in and the actual lengths out; QX[0]
	 * and QY[0] must already be allocated.
	 */
	public final void ExportPublicKey(byte[][] QX, int QXIndex, int[] QXSize, byte[][] QY, int QYIndex, int[] QYSize)
	{
		byte[] BufQX = new byte[0];
		byte[] BufQY = new byte[0];
		BufQX = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
		BufQY = FKey.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
		// If either coordinate is longer than its capacity, only the lengths are reported and
		// nothing is copied: a 32-byte QX with capacity 16 sets QXSize[0] to 32 and leaves both
		// buffers untouched, so a second call with enough room is needed.
		if (((BufQX != null ? BufQX.length : 0) > QXSize[0]) || ((BufQY != null ? BufQY.length : 0) > QYSize[0]))
		{
			QXSize[0] = BufQX != null ? BufQX.length : 0;
			QYSize[0] = BufQY != null ? BufQY.length : 0;
		}
		else
		{
			QXSize[0] = BufQX != null ? BufQX.length : 0;
			QYSize[0] = BufQY != null ? BufQY.length : 0;
			SBUtils.Move(BufQX, 0, QX[0], QXIndex, QXSize[0]);
			SBUtils.Move(BufQY, 0, QY[0], QYIndex, QYSize[0]);
		}
	}
	
	/**
	 * Buffer and Size.Value are boxed into one-slot arrays so ExportPublic can update them; the
	 * updated size is handed back through Size.
	 */
	public void SavePublic(byte[] Buffer, int Index, TSBInteger Size)
	{
		{
			byte[][] ref = new byte[1][];
			system.fpc_initialize_array_dynarr(ref, 0);
			byte[][] refAlias = ref;
			refAlias[0] = Buffer;
			int[] sizeRef = new int[1];
			sizeRef[0] = Size.Value;
			// Whether a buffer that is too small is filled or only sized is decided by
			// ExportPublic; this method only forwards the result.
			FKey.ExportPublic(refAlias, Index, sizeRef, null);
			Buffer = refAlias[0];
			Size.Value = sizeRef[0];
		}
	}
	
	public void SaveSecret(byte[] Buffer, int Index, TSBInteger Size)
	{
		{
			byte[][] ref = new byte[1][];
			system.fpc_initialize_array_dynarr(ref, 0);
			byte[][] refAlias = ref;
			refAlias[0] = Buffer;
			int[] sizeRef = new int[1];
			sizeRef[0] = Size.Value;
			FKey.ExportSecret(refAlias, Index, sizeRef, null);
			Buffer = refAlias[0];
			Size.Value = sizeRef[0];
		}
	}
	
	/**
	 * Builds the copy on this object's provider and then lets Assign clone the key and copy the
	 * flags, provider and manager.
	 */
	public Object clone()
	{
		Object result = null;
		TElKeyMaterial Res = new TElECKeyMaterial(FProvider);
		Res.Assign(this);
		result = Res;
		return result;
	}
	
	/**
	 * Returns false for any non-EC source, and also when one key holds public data and the other
	 * does not.
	 */
	public boolean Equals(TElKeyMaterial Source, boolean PublicOnly)
	{
		boolean result = false;
		byte[] B1, B11;
		boolean Tmp;
		B1 = new byte[0];
		B11 = new byte[0];
		Tmp = false;
		if ((Source instanceof TElECKeyMaterial) && (Source.GetKey().GetIsPublic() == GetKey().GetIsPublic()))
		{
			// When both keys hold secret data and PublicOnly is false, comparison is left entirely
			// to the key objects and no curve field is checked here.
			if (GetKey().GetIsSecret() && Source.GetKey().GetIsSecret() && !PublicOnly)
				result = GetKey().Equals(Source.GetKey(), true, null);
			else
			{
				byte[] CurveOID = GetCurveOID();
				// An empty curve OID means an explicit curve, so the domain parameters are
				// compared one by one; with an OID present only the OIDs and the public point are
				// compared.
				if ((CurveOID != null ? CurveOID.length : 0) <= 0)
				{
					if (((TElECKeyMaterial)Source).GetFieldType() != GetFieldType())
						Tmp = false;
					else
						Tmp = true;
					// Any field type other than the prime one is compared as a binary field, using
					// M and the K values.
					if (GetFieldType() != 24577)
					{
						if (!Tmp || (((TElECKeyMaterial)Source).GetM() != GetM()))
							Tmp = false;
						else
							Tmp = true;
						if (!Tmp || (((TElECKeyMaterial)Source).GetK1() != GetK1()))
							Tmp = false;
						else
							Tmp = true;
						// K2 and K3 are compared only when this key's K2 is positive; with K2 zero
						// the source's K2 and K3 are not looked at.
						if (GetK2() > 0)
						{
							if (!Tmp || (((TElECKeyMaterial)Source).GetK2() != GetK2()))
								Tmp = false;
							else
								Tmp = true;
							if (!Tmp || (((TElECKeyMaterial)Source).GetK3() != GetK3()))
								Tmp = false;
							else
								Tmp = true;
						}
					}
					else
					{
						// Each byte parameter matches only if the lengths are equal and the bytes
						// are identical; a null array counts as length zero, so two absent values
						// match.
						B1 = ((TElECKeyMaterial)Source).GetP();
						B11 = GetP();
						if (Tmp)
						{
							if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
								Tmp = true;
							else
								Tmp = false;
						}
						else
							Tmp = false;
					}
					// Tmp carries the running result: once any check fails it stays false, so the
					// later comparisons cannot set it back to true.
					B1 = ((TElECKeyMaterial)Source).GetA();
					B11 = GetA();
					if (Tmp)
					{
						if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
							Tmp = true;
						else
							Tmp = false;
					}
					else
						Tmp = false;
					B1 = ((TElECKeyMaterial)Source).GetB();
					B11 = GetB();
					if (Tmp)
					{
						if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
							Tmp = true;
						else
							Tmp = false;
					}
					else
						Tmp = false;
					B1 = ((TElECKeyMaterial)Source).GetN();
					B11 = GetN();
					if (Tmp)
					{
						if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
							Tmp = true;
						else
							Tmp = false;
					}
					else
						Tmp = false;
					B1 = ((TElECKeyMaterial)Source).GetX();
					B11 = GetX();
					if (Tmp)
					{
						if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
							Tmp = true;
						else
							Tmp = false;
					}
					else
						Tmp = false;
					B1 = ((TElECKeyMaterial)Source).GetY();
					B11 = GetY();
					if (Tmp)
					{
						if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
							Tmp = true;
						else
							Tmp = false;
					}
					else
						Tmp = false;
					// The cofactor is the last domain check before the public point.
					if (!Tmp || (((TElECKeyMaterial)Source).GetH() != GetH()))
						Tmp = false;
					else
						Tmp = true;
				}
				else
					Tmp = SBUtils.CompareContent(GetCurveOID(), ((TElECKeyMaterial)Source).GetCurveOID());
				// The public point QX and QY is checked in both curve forms, after the curve
				// itself matched.
				B1 = ((TElECKeyMaterial)Source).GetQX();
				B11 = GetQX();
				if (Tmp)
				{
					if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
						Tmp = true;
					else
						Tmp = false;
				}
				else
					Tmp = false;
				B1 = ((TElECKeyMaterial)Source).GetQY();
				B11 = GetQY();
				if (Tmp)
				{
					if (((B11 != null ? B11.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(B11, 0, B1, 0, B11 != null ? B11.length : 0))
						Tmp = true;
					else
						Tmp = false;
				}
				else
					Tmp = false;
				// For example, two keys on the same named curve with different QY values reach
				// here with Tmp false.
				result = Tmp;
			}
		}
		return result;
	}
	
	/**
	 * Delegates to the key object; the curve settings and flags in this class are kept.
	 */
	public void ClearSecret()
	{
		FKey.ClearSecret();
	}
	
	public void ClearPublic()
	{
		FKey.ClearPublic();
	}
	
	// property access methods
	public boolean GetSpecifiedCurve()
	{
		boolean result;
		result = FSpecifiedCurve;
		return result;
	}
	
	/**
	 * Writes the field directly with no FBusy check, unlike the key-property setters.
	 */
	public void SetSpecifiedCurve(boolean value)
	{
		FSpecifiedCurve = value;
	}
	
	public boolean GetImplicitCurve()
	{
		boolean result;
		result = FImplicitCurve;
		return result;
	}
	
	public void SetImplicitCurve(boolean value)
	{
		FImplicitCurve = value;
	}
	
	/**
	    * Typed-constant initialization hook run from the static initializer;
	    * this class has nothing to initialize.
	    */
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * A procedural variable type for the static/class method Create.
	 */
	private static final class CreateProvProcVar extends FpcBaseProcVarType
	{
		/**
		 * Creates a new procedural variable which refers to the method called methodName with
		 * the specified method argument types on inst.
		 */
		public CreateProvProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst,methodName,argTypes);
		}
		
		public CreateProvProcVar(TMethod meth)
		{
			super(meth);
		}
		
		public CreateProvProcVar()
		{
		}
		
		/**
		 * Wraps Prov as the sole argument and casts the invocation result back to this class.
		 */
		public final TElECKeyMaterial invoke(TElCustomCryptoProvider Prov)
		{
			TElECKeyMaterial result = null;
			Object[] args = new Object[1];
			args[0] = Prov;
			result = (TElECKeyMaterial)invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Target of the by-name lookup in Create; clazz is not used and the plain provider constructor
	 * is called.
	 */
	public static TElECKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> clazz, TElCustomCryptoProvider Prov)
	{
		TElECKeyMaterial result = null;
		result = new TElECKeyMaterial(Prov);
		return result;
	}
	
	/**
	 * Builds a procedural variable naming Create__fpcvirtualclassmethod__ on clazz with parameter
	 * types Class and provider, copies it into proc and invokes it with Prov alone.
	 */
	public static TElECKeyMaterial Create(Class<? extends TElPublicKeyMaterial> clazz, TElCustomCryptoProvider Prov)
	{
		TElECKeyMaterial result = null;
		CreateProvProcVar proc = new CreateProvProcVar();
		Class[] paramTypes = new Class[2];
		Class[] paramTypesAlias = paramTypes;
		paramTypesAlias[0] = Class.class;
		paramTypesAlias[1] = TElCustomCryptoProvider.class;
		((CreateProvProcVar)new CreateProvProcVar(clazz, "Create__fpcvirtualclassmethod__", paramTypes)).fpcDeepCopy(proc);
		result = proc.invoke(Prov);
		return result;
	}
	
	/**
	 * A procedural variable type for the static/class method Create.
	 */
	private static final class CreateManagerProvProcVar extends FpcBaseProcVarType
	{
		/**
		 * Creates a new procedural variable which refers to the method called methodName with
		 * the specified method argument types on inst.
		 */
		public CreateManagerProvProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst,methodName,argTypes);
		}
		
		public CreateManagerProvProcVar(TMethod meth)
		{
			super(meth);
		}
		
		public CreateManagerProvProcVar()
		{
		}
		
		public final TElECKeyMaterial invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
		{
			TElECKeyMaterial result = null;
			Object[] args = new Object[2];
			Object[] argsAlias = args;
			argsAlias[0] = Manager;
			argsAlias[1] = Prov;
			result = (TElECKeyMaterial)invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Target of the manager-and-provider lookup; clazz is unused here.
	 */
	public static TElECKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> clazz, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		TElECKeyMaterial result = null;
		result = new TElECKeyMaterial(Manager, Prov);
		return result;
	}
	
	/**
	 * Same by-name dispatch as the provider-only overload, but the lookup lists three parameter
	 * types and the call passes Manager and Prov.
	 */
	public static TElECKeyMaterial Create(Class<? extends TElPublicKeyMaterial> clazz, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov)
	{
		TElECKeyMaterial result = null;
		CreateManagerProvProcVar proc = new CreateManagerProvProcVar();
		Class[] paramTypes = new Class[3];
		Class[] paramTypesAlias = paramTypes;
		paramTypesAlias[0] = Class.class;
		paramTypesAlias[1] = TElCustomCryptoProviderManager.class;
		paramTypesAlias[2] = TElCustomCryptoProvider.class;
		((CreateManagerProvProcVar)new CreateManagerProvProcVar(clazz, "Create__fpcvirtualclassmethod__", paramTypes)).fpcDeepCopy(proc);
		result = proc.invoke(Manager, Prov);
		return result;
	}
	
	/**
	 * A procedural variable type for the static/class method Create.
	 */
	private static final class CreateProcVar extends FpcBaseProcVarType
	{
		/**
		 * Creates a new procedural variable which refers to the method called methodName with
		 * the specified method argument types on inst.
		 */
		public CreateProcVar(Object inst, String methodName, Class[] argTypes)
		{
			super(inst,methodName,argTypes);
		}
		
		public CreateProcVar(TMethod meth)
		{
			super(meth);
		}
		
		public CreateProcVar()
		{
		}
		
		public final TElECKeyMaterial invoke()
		{
			TElECKeyMaterial result = null;
			Object[] args = new Object[0];
			Object[] argsAlias = args;
			result = (TElECKeyMaterial)invokeObjectFunc(args);
			return result;
		}
	}
	
	/**
	 * Target of the no-argument lookup; it calls the constructor that passes a null provider up.
	 */
	public static TElECKeyMaterial Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyMaterial> clazz)
	{
		TElECKeyMaterial result = null;
		result = new TElECKeyMaterial();
		return result;
	}
	
	/**
	 * Resolves the class method by name with a single Class parameter type and invokes it with an
	 * empty argument list.
	 */
	public static TElECKeyMaterial Create(Class<? extends TElPublicKeyMaterial> clazz)
	{
		TElECKeyMaterial result = null;
		CreateProcVar proc = new CreateProcVar();
		Class[] paramTypes = new Class[1];
		paramTypes[0] = Class.class;
		((CreateProcVar)new CreateProcVar(clazz, "Create__fpcvirtualclassmethod__", paramTypes)).fpcDeepCopy(proc);
		result = proc.invoke();
		return result;
	}
	
}
