/*
 * Keeps an Elgamal key as four byte arrays (prime, generator, public value and secret value) and
 * two flags that say whether a usable public or secret part is present. Generate fills the arrays
 * from freshly built big integers. SetKeyProp fills them one at a time and recomputes the flags
 * after each change, while GetKeyProp, Equals and the two exporters read the same arrays back.
 * PrepareForEncryption and PrepareForSigning hand the parameters to the global asynchronous
 * calculator and keep the returned token, which CancelPreparation must release before the key can
 * be prepared again. Create builds keys through a class method looked up by name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInElgamalCryptoKey extends TElBuiltInCryptoKey
{
	// Elgamal prime
	byte[] FP;
	// generator
	byte[] FG;
	// public value
	byte[] FY;
	// secret value
	byte[] FX;
	// public key mathematical properties indicator
	boolean FPublicKey;
	// secret key mathematical properties indicator
	boolean FSecretKey;
	// token used for asynchronous encryption and signing operations
	TElPublicKeyComputationToken FToken;
	// set when the preparation was requested for single use
	boolean FReleaseToken;

	/**
	 * Runs the typed-constant helper once, when the class loads; the helper shown here has an
	 * empty body.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

// removes unnecessary zeroes in the params arrays
	final void TrimParams()
	{
		SBCryptoProvBuiltInPKI.TrimParam(FP);
		SBCryptoProvBuiltInPKI.TrimParam(FG);
		SBCryptoProvBuiltInPKI.TrimParam(FY);
		// FX is trimmed only while the secret flag is set, so a key without a secret part leaves
		// FX as it is.
		if (FSecretKey)
			SBCryptoProvBuiltInPKI.TrimParam(FX);
	}

	@Override
	public boolean GetIsPublic()
	{
		boolean result;
		result = FPublicKey;
		return result;
		
	}

	@Override
	public boolean GetIsSecret()
	{
		boolean result;
		result = FSecretKey;
		return result;
		
	}

	@Override
	public boolean GetIsExportable()
	{
		boolean result;
		result = true;
		return result;
		
	}

	@Override
	public boolean GetIsPersistent()
	{
		boolean result;
		result = false;
		return result;
		
	}
// Indicates whether this key is valid. Elgamal keys are always valid.

	@Override
	public boolean GetIsValid()
	{
		boolean result;
		result = true;
		return result;
		
	}
// Returns the size of the prime in bits, i.e. 8*(length(FP)) or 0 if the
// prime is empty

	@Override
	public int GetBits()
	{
		int result;
		result = (FP != null ? FP.length : 0) << 3;
		return result;
		
	}
// This call will return Elgamal algorithm identifier

	@Override
	public int GetAlgorithm()
	{
		int result;
		result = 29699;
		return result;
		
	}
// This call will return key storage; however the call will always return null for built-in keys

	@Override
	public TElCustomCryptoKeyStorage GetKeyStorage()
	{
		TElCustomCryptoKeyStorage result;
		result = (TElCustomCryptoKeyStorage)null;
		return result;
		
	}

	public TElBuiltInElgamalCryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
		// Reset starts the key with four empty arrays and both flags false, so the getters and
		// GetBits work before any material is set.
		Reset();
	}

	@Override
	public void Destroy()
	{
		super.Destroy();
	}

	@Override
	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
	{
		try
		{
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			func.fpcDeepCopy(ProgressFunc);
			// A maximum of zero or less means no limit. With a limit of 2048, a request for 4096
			// bits is refused before any work is done.
			if ((FCryptoProvider != null) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() < Bits))
				throw new EElBuiltInCryptoProviderError("Public key is too long");
			
			boolean UseExtGenerator = false;
			// The platform generator is used only when the provider is the built-in one and its
			// options ask for it; any other provider, or none, uses SBElgamal.Generate.
			if (FCryptoProvider instanceof TElBuiltInCryptoProvider)
				UseExtGenerator = ((TElBuiltInCryptoProviderOptions)(((TElBuiltInCryptoProvider)FCryptoProvider).GetOptions())).GetUsePlatformKeyGeneration();
			
			// Each big integer is created through a one-element array because LCreate hands the
			// new object back in that slot. The finally block passes the same slots to LDestroy,
			// so the temporaries are released even when generation throws.
			TLInt[] __lp = new TLInt[1];
			SBMath.LCreate(__lp);
			TLInt LP = __lp[0];
			TLInt[] __lg = new TLInt[1];
			SBMath.LCreate(__lg);
			TLInt LG = __lg[0];
			TLInt[] __ly = new TLInt[1];
			SBMath.LCreate(__ly);
			TLInt LY = __ly[0];
			TLInt[] __lx = new TLInt[1];
			SBMath.LCreate(__lx);
			TLInt LX = __lx[0];
			
			try
			{
				boolean BoolRes;
				if (!UseExtGenerator)
					BoolRes = SBElgamal.Generate(Bits, LP, LG, LX, LY, new TSBMathProgressFunc(), (TObject)null);
				else
					BoolRes = SBElgamal.ExternalGenerate(Bits, LP, LG, LX, LY, new TSBMathProgressFunc(), (TObject)null);
				
				if (!BoolRes)
					throw new EElBuiltInCryptoProviderError("Key generation failed");
				
				// Each array is sized at the big integer's Length shifted left by two, so a Length
				// of 32 gives 128 bytes, before LIntToPointer writes the value into it. TrimParams
				// then removes the unneeded zeroes.
				FP = (byte[])  system.fpc_setlength_dynarr_generic(FP, new byte[LP.Length << 2], false, true);
				FG = (byte[])  system.fpc_setlength_dynarr_generic(FG, new byte[LG.Length << 2], false, true);
				FX = (byte[])  system.fpc_setlength_dynarr_generic(FX, new byte[LX.Length << 2], false, true);
				FY = (byte[])  system.fpc_setlength_dynarr_generic(FY, new byte[LY.Length << 2], false, true);
				byte[][] __fp = new byte[][] { FP };
				SBUtils.LIntToPointer(LP, __fp);
				FP = __fp[0];
				byte[][] __fg = new byte[][] { FG };
				SBUtils.LIntToPointer(LG, __fg);
				FG = __fg[0];
				byte[][] __fy = new byte[][] { FY };
				SBUtils.LIntToPointer(LY, __fy);
				FY = __fy[0];
				byte[][] __fx = new byte[][] { FX };
				SBUtils.LIntToPointer(LX, __fx);
				FX = __fx[0];
				// Both flags are set only after all four arrays hold the new values, so a failure
				// part-way leaves the flags as they were.
				FSecretKey = true;
				FPublicKey = true;
				TrimParams();
			}
			finally
			{
				__lp[0] = LP;
				SBMath.LDestroy(__lp);
				LP = __lp[0];
				__lg[0] = LG;
				SBMath.LDestroy(__lg);
				LG = __lg[0];
				__ly[0] = LY;
				SBMath.LDestroy(__ly);
				LY = __ly[0];
				__lx[0] = LX;
				SBMath.LDestroy(__lx);
				LX = __lx[0];
			}
		}
		catch (Throwable undeclared)
		{
			// Any Throwable, checked ones included, leaves the method unwrapped through rethrow.
			throw rethrow(undeclared);
		}
	}

	@Override
	public void Reset()
	{
		super.Reset();
		// Four fresh empty arrays replace the old references. This override does not touch FToken
		// or FReleaseToken.
		FP = new byte[0];
		FG = new byte[0];
		FY = new byte[0];
		FX = new byte[0];
		FPublicKey = false;
		FSecretKey = false;
	}

	@Override
	public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
	}

	@Override
	public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
	{
	}

	@Override
	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try
		{
			byte[] Buf = new byte[0];
			int Sz = 0;
			Buf = SBUtils.EmptyArray();
			byte[][] __box__1 = new byte[][] { Buf };
			int[] __box__2 = new int[] { Sz };
			// EncodePublicKey is called twice. The first call, with an empty buffer, learns the
			// encoded length in Sz. The second call fills a buffer of that length, and the last
			// SetLength cuts the buffer to the size the second call reported.
			SBElgamal.EncodePublicKey(FP, FG, FY, __box__1, __box__2);
			Buf = __box__1[0];
			Sz = __box__2[0];
			Buf = (byte[])  system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			byte[][] __box__3 = new byte[][] { Buf };
			int[] __box__4 = new int[] { Sz };
			SBElgamal.EncodePublicKey(FP, FG, FY, __box__3, __box__4);
			Buf = __box__3[0];
			Sz = __box__4[0];
			Buf = (byte[])  system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			// Size[0] works both ways: zero asks only for the needed length, and any other value
			// is the room available in Buffer[0] from StartIndex. With a 300-byte encoding, a
			// Size[0] of 256 throws "Buffer too small", while 512 copies 300 bytes and sets
			// Size[0] to 300.
			if (Size[0] != 0)
			{
				if ((Buf != null ? Buf.length : 0) > Size[0])
					throw new EElCryptoKeyError("Buffer too small");
				
				Size[0] = (Buf != null ? Buf.length : 0);
				SBUtils.Move(Buf, 0, Buffer[0], StartIndex, Size[0]);
			}
			else
				Size[0] = (Buf != null ? Buf.length : 0);
			
			byte[][] __box__5 = new byte[][] { Buf };
			SBUtils.ReleaseArray(__box__5);
			Buf = __box__5[0];
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	@Override
	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
	{
		try
		{
			byte[] Buf = new byte[0];
			int Sz = 0;
			Buf = SBUtils.EmptyArray();
			byte[][] __box__1 = new byte[][] { Buf };
			int[] __box__2 = new int[] { Sz };
			// Uses the same two-pass sizing and Size[0] rules as ExportPublic, but the encoding is
			// built from P, G and X instead of Y.
			SBElgamal.EncodePrivateKey(FP, FG, FX, __box__1, __box__2);
			Buf = __box__1[0];
			Sz = __box__2[0];
			Buf = (byte[])  system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			byte[][] __box__3 = new byte[][] { Buf };
			int[] __box__4 = new int[] { Sz };
			SBElgamal.EncodePrivateKey(FP, FG, FX, __box__3, __box__4);
			Buf = __box__3[0];
			Sz = __box__4[0];
			Buf = (byte[])  system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			if (Size[0] != 0)
			{
				if ((Buf != null ? Buf.length : 0) > Size[0])
					throw new EElCryptoKeyError("Buffer too small");
				
				Size[0] = (Buf != null ? Buf.length : 0);
				SBUtils.Move(Buf, 0, Buffer[0], StartIndex, Size[0]);
			}
			else
				Size[0] = (Buf != null ? Buf.length : 0);
			
			byte[][] __box__5 = new byte[][] { Buf };
			SBUtils.ReleaseArray(__box__5);
			Buf = __box__5[0];
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	@Override
	public TElCustomCryptoKey Clone(TElCPParameters Params)
	{
		TElCustomCryptoKey result;
		// The new key's constructor resets it first. Its four arrays and both flags are then
		// replaced with values from CloneArray, and FToken and FReleaseToken are not copied.
		TElBuiltInElgamalCryptoKey Res = new TElBuiltInElgamalCryptoKey(FCryptoProvider);
		Res.FP = SBUtils.CloneArray(FP);
		Res.FG = SBUtils.CloneArray(FG);
		Res.FY = SBUtils.CloneArray(FY);
		Res.FX = SBUtils.CloneArray(FX);
		Res.FSecretKey = FSecretKey;
		Res.FPublicKey = FPublicKey;
		result = Res;
		return result;
		
	}

	@Override
	public TElCustomCryptoKey ClonePublic(TElCPParameters Params)
	{
		TElCustomCryptoKey result;
		// FPublicKey keeps the source's value, so the result can still serve public operations
		// when P, G and Y were present.
		result = Clone(Params);
		((TElBuiltInElgamalCryptoKey)result).FX = SBUtils.EmptyArray();
		((TElBuiltInElgamalCryptoKey)result).FSecretKey = false;
		return result;
		
	}

	@Override
	public void ClearPublic()
	{
		// Reset empties all four arrays, so clearing the public part also drops the secret part
		// and both flags.
		Reset();
	}

	@Override
	public void ClearSecret()
	{
		// P, G and Y stay, so FPublicKey is left as it was.
		FX = SBUtils.EmptyArray();
		FSecretKey = false;
	}

	@Override
	public byte[] GetKeyProp(byte[] PropID, byte[] Default)
	{
		byte[] result;
		byte[] Res = new byte[0];
		// Property IDs are matched by content against the four Elgamal constants in turn. A match
		// returns the field passed through CloneBuffer, and an unknown ID returns Default itself.
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P)))
			Res = SBUtils.CloneBuffer(FP);
		else
			if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G)))
				Res = SBUtils.CloneBuffer(FG);
			else
				if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X)))
					Res = SBUtils.CloneBuffer(FX);
				else
					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y)))
						Res = SBUtils.CloneBuffer(FY);
					else
						Res = Default;
		
		result = Res;
		return result;
	
	}

	@Override
	public void SetKeyProp(byte[] PropID, byte[] Value)
	{
		final SBCryptoProvBuiltInPKI_fpcNestedvarsClosure120 nestedVars = new SBCryptoProvBuiltInPKI_fpcNestedvarsClosure120();
		nestedVars.self = this;

		// Each accepted value is stored via CloneBuffer and the flags are recomputed at once. An
		// ID that matches none of the four constants is ignored without error.
		if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P)))
		{
			nestedVars.self.FP = SBUtils.CloneBuffer(Value);
			reAdjustKeyFlags(nestedVars);
		}
		else
			if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G)))
			{
				nestedVars.self.FG = SBUtils.CloneBuffer(Value);
				reAdjustKeyFlags(nestedVars);
			}
			else
				if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X)))
				{
					nestedVars.self.FX = SBUtils.CloneBuffer(Value);
					reAdjustKeyFlags(nestedVars);
				}
				else
					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y)))
					{
						nestedVars.self.FY = SBUtils.CloneBuffer(Value);
						reAdjustKeyFlags(nestedVars);
					}
				
	}

	
	/**
	 * The flags depend only on whether the arrays are non-empty, not on their values. Setting X
	 * before P and G leaves FSecretKey false; it turns true once the last of P, G and X is set. A
	 * key holding P, G and X but no Y is secret but not public. The method is static and reaches
	 * the key through the closure's self field.
	 */
	public static final void reAdjustKeyFlags(SBCryptoProvBuiltInPKI_fpcNestedvarsClosure120 parentFp)
	{
		// FP, FG, and FY should be present
		if (((parentFp.self.FP != null ? parentFp.self.FP.length : 0) > 0) && 
			((parentFp.self.FG != null ? parentFp.self.FG.length : 0) > 0) && ((parentFp.self.FY != null ? parentFp.self.FY.length : 0) > 0))
			parentFp.self.FPublicKey = true;
		else
			parentFp.self.FPublicKey = false;
		
		
		// FX should be present in addition to FP and FG
		if (((parentFp.self.FP != null ? parentFp.self.FP.length : 0) > 0) && 
			((parentFp.self.FG != null ? parentFp.self.FG.length : 0) > 0) && ((parentFp.self.FX != null ? parentFp.self.FX.length : 0) > 0))
			parentFp.self.FSecretKey = true;
		else
			parentFp.self.FSecretKey = false;
		
	}
// Reserves the key for asynchronous encryption. If the key has previously been
// prepared, an exception is raised. With MultiUse set to false the token is
// marked for release after a single use.

	@Override
	public void PrepareForEncryption(boolean MultiUse)
	{
		try
		{
			// Only one token can be held at a time; CancelPreparation must clear it before the key
			// can be prepared again.
			if (FToken != null)
				throw new EElBuiltInCryptoProviderError("Key is already prepared");
			
			// The limit is checked against GetBits, so a 256-byte prime counts as 2048 bits.
			if ((FCryptoProvider != null) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() < GetBits()))
				throw new EElBuiltInCryptoProviderError("Public key is too long");
			
			TLInt[] __p = new TLInt[1];
			SBMath.LCreate(__p);
			TLInt P = __p[0];
			TLInt[] __g = new TLInt[1];
			SBMath.LCreate(__g);
			TLInt G = __g[0];
			TLInt[] __y = new TLInt[1];
			SBMath.LCreate(__y);
			TLInt Y = __y[0];
			
			try
			{
				__p[0] = P;
				// PointerToLInt reads each whole array into its big integer; a null array is read
				// with length 0.
				SBUtils.PointerToLInt(__p, FP, 0, FP != null ? FP.length : 0);
				P = __p[0];
				__g[0] = G;
				SBUtils.PointerToLInt(__g, FG, 0, FG != null ? FG.length : 0);
				G = __g[0];
				__y[0] = Y;
				SBUtils.PointerToLInt(__y, FY, 0, FY != null ? FY.length : 0);
				Y = __y[0];
				// The token returned by the global calculator is kept in FToken.
				// AsyncOperationFinished then reports on it, and a second preparation is refused.
				// FReleaseToken records the opposite of MultiUse.
				FToken = SBPKIAsync.GetGlobalAsyncCalculator().BeginElgamalEncryption(P, G, Y);
				if (!MultiUse)
					FReleaseToken = true;
				else
					FReleaseToken = false;
				
			}
			finally
			{
				// The temporary big integers are destroyed whether BeginElgamalEncryption succeeds
				// or throws.
				__p[0] = P;
				SBMath.LDestroy(__p);
				P = __p[0];
				__g[0] = G;
				SBMath.LDestroy(__g);
				G = __g[0];
				__y[0] = Y;
				SBMath.LDestroy(__y);
				Y = __y[0];
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	@Override
	public void PrepareForSigning(boolean MultiUse)
	{
		try
		{
			if (FToken != null)
				throw new EElBuiltInCryptoProviderError("Key is already prepared");
			
			if ((FCryptoProvider != null) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() > 0) && (FCryptoProvider.GetOptions().GetMaxPublicKeySize() < GetBits()))
				throw new EElBuiltInCryptoProviderError("Public key is too long");
			
			// Signing preparation needs only the prime and the generator; Y and X are not
			// converted here.
			TLInt[] __egp = new TLInt[1];
			SBMath.LCreate(__egp);
			TLInt EGP = __egp[0];
			TLInt[] __egg = new TLInt[1];
			SBMath.LCreate(__egg);
			TLInt EGG = __egg[0];
			
			try
			{
				__egp[0] = EGP;
				SBUtils.PointerToLInt(__egp, FP, 0, FP != null ? FP.length : 0);
				EGP = __egp[0];
				__egg[0] = EGG;
				SBUtils.PointerToLInt(__egg, FG, 0, FG != null ? FG.length : 0);
				EGG = __egg[0];
				// The token and MultiUse handling match PrepareForEncryption.
				FToken = SBPKIAsync.GetGlobalAsyncCalculator().BeginElgamalSigning(EGP, EGG);
				if (!MultiUse)
					FReleaseToken = true;
				else
					FReleaseToken = false;
				
			}
			finally
			{
				__egp[0] = EGP;
				SBMath.LDestroy(__egp);
				EGP = __egp[0];
				__egg[0] = EGG;
				SBMath.LDestroy(__egg);
				EGG = __egg[0];
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
// Cancels the asynchronous calculations started by a PrepareFor* call and
// releases the token, leaving the key in unprepared state.

	@Override
	public void CancelPreparation() throws InterruptedException
	{
		// On an unprepared key this method does nothing.
		if (FToken == null)
			return;
		
		try
		{
			FToken.Cancel();
		}
		finally
		{
			// FreeAndNil runs in finally, so the token is freed and FToken set to null even when
			// Cancel throws, and the key can then be prepared again.
			Object[] __box__1 = new Object[] { FToken };
			SBUtils.FreeAndNil(__box__1);
			FToken = (TElPublicKeyComputationToken)__box__1[0];
		}
	}

	@Override
	public boolean AsyncOperationFinished()
	{
		boolean result;
		// Without a token there is no operation to finish, so false is returned.
		if (FToken == null)
			result = false;
		else
			result = FToken.GetFinished();
		
		return result;
	}

	@Override
	public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		boolean result;
		byte[] B1 = new byte[0];
		try
		{
			result = false;
			// A key of another algorithm is unequal at once, before any property is read.
			if (Source.GetAlgorithm() != GetAlgorithm())
				return result;
			
			result = true;
			// Source is asked with a null default, so a missing property comes back null and
			// counts as length 0; it matches only an empty own field. Each later property is
			// compared only while all earlier ones matched, so a differing P forces false whatever
			// G, X and Y hold.
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), null);
			if (result)
			{
				if (((FP != null ? FP.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(FP, 0, B1, 0, FP != null ? FP.length : 0))
					result = true;
				else
					result = false;
				
			}
			else
				result = false;
			
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), null);
			if (result)
			{
				if (((FG != null ? FG.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(FG, 0, B1, 0, FG != null ? FG.length : 0))
					result = true;
				else
					result = false;
				
			}
			else
				result = false;
			
			// X is compared only when PublicOnly is false, so a secret key equals its
			// public-only copy when PublicOnly is true.
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), null);
			if (result)
			{
				if (PublicOnly || (((FX != null ? FX.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(FX, 0, B1, 0, FX != null ? FX.length : 0)))
					result = true;
				else
					result = false;
				
			}
			else
				result = false;
			
			// Y is checked even when PublicOnly is set.
			B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), null);
			if (result)
			{
				if (((FY != null ? FY.length : 0) == (B1 != null ? B1.length : 0)) && SBUtils.CompareMem(FY, 0, B1, 0, FY != null ? FY.length : 0))
					result = true;
				else
					result = false;
				
			}
			else
				result = false;
			
		}
		finally
		{
			byte[][] __box__1 = new byte[][] { B1 };
			// The last property buffer read from Source is released in finally, whatever the
			// result.
			SBUtils.ReleaseArray(__box__1);
			B1 = __box__1[0];
		}
		return result;
	}

	/**
	 * This constructor skips Reset, leaving all four arrays null and both flags false. The
	 * null-guarded length reads elsewhere cover that state.
	 */
	public TElBuiltInElgamalCryptoKey()
	{
		
	}

	// looked up by name from Create
	public static TElBuiltInElgamalCryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> c,
			TElCustomCryptoProvider CryptoProvider) 
	{
		return new TElBuiltInElgamalCryptoKey(CryptoProvider);
	}

	public static TElBuiltInElgamalCryptoKey Create(Class<? extends TElCustomCryptoKey> c,
			TElCustomCryptoProvider CryptoProvider)
	{
		// The target is looked up on the class passed as c, by the name
		// Create__fpcvirtualclassmethod__ with parameter types Class and TElCustomCryptoProvider.
		// It is copied into pv before invoke supplies the provider.
		VirtualClassMethodPv pv = new VirtualClassMethodPv();
		new VirtualClassMethodPv(c, "Create__fpcvirtualclassmethod__",
	            new Class[] { Class.class, TElCustomCryptoProvider.class }).fpcDeepCopy(pv);
		return pv.invoke(CryptoProvider);
	    
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked exception leave through methods that declare none. The
		// RuntimeException return type is never produced and only lets callers write throw
		// rethrow(...).
		throw (T) thrown;
	}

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

	    public VirtualClassMethodPv() { }

	    /**
	     * Passes the provider as the only argument and casts the result to this key class.
	     */
	    public final TElBuiltInElgamalCryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
	    {
	        return (TElBuiltInElgamalCryptoKey)
	            invokeObjectFunc(new Object[] { CryptoProvider });
	    }
	}
}
