/*
 * Performs Elgamal encryption, decryption, signing and verification on top of the shared
 * public-key crypto base class. Each operation runs as Init, any number of Update calls, then
 * Final. Init checks the key and clears FSpool. Update appends raw input to FSpool, or, for
 * signing and verifying when FInputIsHash is false, feeds a TElBuiltInHashFunction instead. Final
 * turns the collected bytes and the key's P, G and X or Y properties into TLInt values and calls
 * the SBElgamal routines or the global async calculator. Two-part results are packed with
 * SBElgamal.EncodeResult and unpacked with DecodeResult. Output goes through WriteToOutput. The
 * static Create methods pick the constructor at run time through method lookup on a class object.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElBuiltInElgamalPublicKeyCrypto extends TElBuiltInPublicKeyCrypto
{
    /**
     * Input collected across Update calls. Every Init resets it to empty, so bytes from an earlier
     * operation are never mixed into the next one.
     */
    byte[] FSpool;

	/**
	 * Created by SignInit or VerifyInit only when FInputIsHash is false. The matching Final call
	 * frees it and sets it back to null, and Destroy frees it if it is still set.
	 */
	TElBuiltInHashFunction FHashFunction;
	/**
	 * A private copy of the signature taken in VerifyInit. VerifyFinal later decodes it, so the
	 * caller may reuse its own buffer in between.
	 */
	byte[] FSignature;
	/**
	 * The algorithm id passed to the TElBuiltInHashFunction constructor. The constructors and
	 * Reset both set it to 28929.
	 */
	int FHashAlgorithm;

	@Override
	public boolean GetSupportsEncryption()
	{
		boolean result;
		result = true;
		return result;
		
	}
	
	@Override
	public boolean GetSupportsSigning()
	{
		boolean result;
		result = true;
		return result;
		
	}
	
	@Override
	public void SetKeyMaterial(TElCustomCryptoKey Material)
	{
		// The try/catch only routes every throwable through sneakyThrow. Callers see the same
		// exception object without this method declaring checked exceptions.
		try
		{
			// 29699: Elgamal key algorithm
			if (Material.GetAlgorithm() == 29699)
				FKeyMaterial = Material;
			else
				throw new EElBuiltInCryptoProviderError("Bad key material");
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Accepts only the id that SetKeyMaterial also checks for. Any other int returns false.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		boolean result;
		if (Alg != 29699)
			result = false;
		else
			result = true;
		
		return result;
	}
	
	/**
	 * Returns false for every OID, whatever its value.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
	{
		boolean result;
		result = false;
		return result;
	}
	
	protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		String result;
		result = "";
		
		result = "Elgamal";
		return result;
	}
	
	protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		String result;
		result = "";
		
		result = "Implements Elgamal encryption and signing functions";
		return result;
	}
	
	@Override
	protected void WriteToOutput(byte[] Buffer, int Index, int Size)
	{
		super.WriteToOutput(Buffer, Index, Size);
	}
	
	/**
	 * Runs the base reset first and then restores this class's defaults, so these two values win
	 * over whatever the base sets. After a reset the input is treated as an already computed hash.
	 */
	@Override
	protected void Reset()
	{
		super.Reset();
		FInputIsHash = true;
		FHashAlgorithm = 28929;
	}
	
	/**
	 * Fails with the OID rendered as text unless the support check passes. On success it sets the
	 * same default hash algorithm that Reset sets.
	 */
	public TElBuiltInElgamalPublicKeyCrypto(byte[] OID)
	{
		
		super();
		try
		{
			if (!IsAlgorithmSupported(this.getClass(), OID))
				throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.OIDToStr(OID)}));
			
			FHashAlgorithm = 28929;
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Same as the OID constructor, but the error message shows the numeric id, for example
	 * "Unsupported algorithm (17)".
	 */
	public TElBuiltInElgamalPublicKeyCrypto(int Alg)
	{
		
		super();
		try
		{
			if (!IsAlgorithmSupported(this.getClass(), Alg))
				throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{Alg}));
			
			FHashAlgorithm = 28929;
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * No support check here. Only the hash algorithm default is set.
	 */
	public TElBuiltInElgamalPublicKeyCrypto()
	{
		super();
		FHashAlgorithm = 28929;
	}
	
	/**
	 * Frees a hash function left over from a SignInit or VerifyInit that never reached its Final
	 * call, then lets the base class finish. The one-element array carries the reference into
	 * FreeAndNil and back, since Java has no by-reference parameters.
	 */
	@Override
	public void Destroy()
	{
		Object[] ref = new Object[1];
		if (FHashFunction != null)
		{
			ref[0] = FHashFunction;
			SBUtils.FreeAndNil(ref);
			FHashFunction = (TElBuiltInHashFunction) ref[0];
		}
		super.Destroy();
		
	}
	
	/**
	 * Needs key material but does not check here whether the key is public or secret.
	 */
	@Override
	public void SignInit(boolean Detached)
	{
		try
		{
			if (FKeyMaterial == null)
				throw new EElBuiltInCryptoProviderError("Bad key material");
			FSpool = new byte[0];
			// The hash function exists only in hashing mode. SignUpdate and SignFinal take the
			// same branch on FInputIsHash, so that flag must not change between SignInit and
			// SignFinal.
			if (!FInputIsHash)
				FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, null, null);
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public void SignUpdate(byte[] Buffer, int Index, int Size)
	{
		
		// In hashing mode FHashFunction was created by SignInit. Otherwise the bytes are appended
		// to the spool: a 10-byte spool plus Size 5 becomes 15 bytes, with the new bytes copied
		// from offset 10.
		if (!FInputIsHash)
			FHashFunction.Update(Buffer, Index, Size);
		else
		{
			int OldLen = (FSpool != null) ? FSpool.length : 0;
			FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
			SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
		}
	}
	
	/**
	 * On the first call it computes and writes the signature, then sets FFinished. Later calls
	 * skip the math and only copy FOutput to the caller or report its size. Buffer[0] and Size[0]
	 * act as by-reference parameters.
	 */
	@Override
	public void SignFinal(byte[][] Buffer, int StartIndex, int[] Size)
	{
		try
		{
			// Every temporary starts as an empty array so the outer finally can release each one,
			// even when an exception occurs before it is filled.
			byte[] Hash = new byte[0];
			byte[] TmpR = new byte[0];
			byte[] TmpS = new byte[0];
			byte[] Sig = new byte[0];
			byte[] PV = new byte[0];
			byte[] GV = new byte[0];
			byte[] XV = new byte[0];
			try
			{
				if (!FFinished)
				{
					// Finish produces the digest. The hash function is freed right away, and the
					// field is nulled through the ref cell, so Destroy will not free it a second
					// time.
					if (!FInputIsHash)
					{
						Hash = FHashFunction.Finish();
						Object[] ref = new Object[1];
						ref[0] = FHashFunction;
						SBUtils.FreeAndNil(ref);
						FHashFunction = (TElBuiltInHashFunction) ref[0];
					}
					else
					{
						// The spool is copied into Hash rather than aliased, so releasing Hash in
						// the finally block leaves FSpool untouched.
						Hash = (byte[]) system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null) ? FSpool.length : 0], false, true);
						SBUtils.Move(FSpool, 0, Hash, 0, (Hash != null) ? Hash.length : 0);
					}
					
					// All six integers are created before the try block so the finally block can
					// destroy each of them on any path.
					TLInt[] pCell = new TLInt[1];
					SBMath.LCreate(pCell);
					TLInt P = pCell[0];
					TLInt[] gCell = new TLInt[1];
					SBMath.LCreate(gCell);
					TLInt G = gCell[0];
					TLInt[] xCell = new TLInt[1];
					SBMath.LCreate(xCell);
					TLInt X = xCell[0];
					TLInt[] rCell = new TLInt[1];
					SBMath.LCreate(rCell);
					TLInt R = rCell[0];
					TLInt[] sCell = new TLInt[1];
					SBMath.LCreate(sCell);
					TLInt S = sCell[0];
					TLInt[] mCell = new TLInt[1];
					SBMath.LCreate(mCell);
					TLInt M = mCell[0];
					try
					{
						// The local path is used when the key is not a TElBuiltInElgamalCryptoKey
						// or carries no computation token. Otherwise the token path finishes
						// signing through the global async calculator.
						if ((!(GetKeyMaterial() instanceof TElBuiltInElgamalCryptoKey)) || ((TElBuiltInElgamalCryptoKey) GetKeyMaterial()).FToken == null)
						{
							// Each key property is fetched with an empty buffer as the default.
							PV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.EmptyBuffer());
							XV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.EmptyBuffer());
							GV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.EmptyBuffer());
							TLInt[] mRef = new TLInt[1];
							mRef[0] = M;
							SBUtils.PointerToLInt(mRef, Hash);
							M = mRef[0];
							TLInt[] pRef = new TLInt[1];
							pRef[0] = P;
							SBUtils.PointerToLInt(pRef, PV);
							P = pRef[0];
							TLInt[] gRef = new TLInt[1];
							gRef[0] = G;
							SBUtils.PointerToLInt(gRef, GV);
							G = gRef[0];
							TLInt[] xRef = new TLInt[1];
							xRef[0] = X;
							SBUtils.PointerToLInt(xRef, XV);
							X = xRef[0];
							// Fills R and S from the message integer and the three key integers.
							SBElgamal.Sign(M, P, G, X, R, S);
						}
						else
						{
							// The token path loads only X and the hash. The token supplies
							// whatever else EndElgamalSigning needs.
							XV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.EmptyBuffer());
							TLInt[] xRef = new TLInt[1];
							xRef[0] = X;
							SBUtils.PointerToLInt(xRef, XV);
							X = xRef[0];
							TLInt[] mRef = new TLInt[1];
							mRef[0] = M;
							SBUtils.PointerToLInt(mRef, Hash, 0, (Hash != null) ? Hash.length : 0);
							M = mRef[0];
							
							try
							{
								// The finally below runs even if EndElgamalSigning throws. A token
								// marked FReleaseToken is therefore freed, and the key's FToken
								// gets whatever FreeAndNil leaves in the cell.
								SBPKIAsync.GetGlobalAsyncCalculator().EndElgamalSigning(((TElBuiltInElgamalCryptoKey) GetKeyMaterial()).FToken, X, M, R, S);
							}
							finally
							{
								TElBuiltInElgamalCryptoKey CryptoKey = (TElBuiltInElgamalCryptoKey) GetKeyMaterial();
								if (CryptoKey.FReleaseToken)
								{
									Object[] ref = new Object[1];
									ref[0] = CryptoKey.FToken;
									SBUtils.FreeAndNil(ref);
									CryptoKey.FToken = (TElPublicKeyComputationToken) ref[0];
								}
							}
						}
						// Each buffer gets four bytes per unit of Length. For example, an R with
						// Length 32 gives a 128-byte TmpR.
						TmpR = (byte[]) system.fpc_setlength_dynarr_generic(TmpR, new byte[R.Length << 2], false, true);
						TmpS = (byte[]) system.fpc_setlength_dynarr_generic(TmpS, new byte[S.Length << 2], false, true);
						
						// LIntToPointer takes its target through a one-element array. The result
						// is copied back because the call may replace the array.
						byte[][] tmpRHolder = new byte[1][];
						system.fpc_initialize_array_dynarr(tmpRHolder, 0);
						byte[][] tmpRAlias = tmpRHolder;
						tmpRAlias[0] = TmpR;
						SBUtils.LIntToPointer(R, tmpRAlias);
						TmpR = tmpRAlias[0];
						byte[][] tmpSHolder = new byte[1][];
						system.fpc_initialize_array_dynarr(tmpSHolder, 0);
						byte[][] tmpSAlias = tmpSHolder;
						tmpSAlias[0] = TmpS;
						SBUtils.LIntToPointer(S, tmpSAlias);
						TmpS = tmpSAlias[0];

						// First call obtains the encoded size, second one encodes
						int SigSize = 0;
						byte[][] sigHolder = new byte[1][];
						system.fpc_initialize_array_dynarr(sigHolder, 0);
						byte[][] sigAlias = sigHolder;
						sigAlias[0] = Sig;
						int[] sigSizeRef = new int[1];
						sigSizeRef[0] = SigSize;
						SBElgamal.EncodeResult(TmpR, TmpS, sigAlias, sigSizeRef);
						Sig = sigAlias[0];
						SigSize = sigSizeRef[0];
						// The first EncodeResult call only reported the needed size in SigSize.
						// Sig is grown to that size before the second call writes into it.
						Sig = (byte[]) system.fpc_setlength_dynarr_generic(Sig, new byte[SigSize], false, true);
						byte[][] sigHolder2 = new byte[1][];
						system.fpc_initialize_array_dynarr(sigHolder2, 0);
						byte[][] sigAlias2 = sigHolder2;
						sigAlias2[0] = Sig;
						int[] sigSizeRef2 = new int[1];
						sigSizeRef2[0] = SigSize;
						SBElgamal.EncodeResult(TmpR, TmpS, sigAlias2, sigSizeRef2);
						Sig = sigAlias2[0];
						SigSize = sigSizeRef2[0];
						// The encoded R/S pair goes to the base output, either the stream or
						// FOutput.
						WriteToOutput(Sig, 0, SigSize);
					}
					finally
					{
						TLInt[] pRef = new TLInt[1];
						pRef[0] = P;
						SBMath.LDestroy(pRef);
						P = pRef[0];
						TLInt[] gRef = new TLInt[1];
						gRef[0] = G;
						SBMath.LDestroy(gRef);
						G = gRef[0];
						TLInt[] xRef = new TLInt[1];
						xRef[0] = X;
						SBMath.LDestroy(xRef);
						X = xRef[0];
						TLInt[] rRef = new TLInt[1];
						rRef[0] = R;
						SBMath.LDestroy(rRef);
						R = rRef[0];
						TLInt[] sRef = new TLInt[1];
						sRef[0] = S;
						SBMath.LDestroy(sRef);
						S = sRef[0];
						TLInt[] mRef = new TLInt[1];
						mRef[0] = M;
						SBMath.LDestroy(mRef);
						M = mRef[0];
					}
					// Set only after output was written. If anything above throws, FFinished stays
					// false and a later call recomputes the signature.
					FFinished = true;
				}
				// For buffer output, an empty Buffer[0] is a size query that only sets Size[0]. A
				// non-empty buffer must hold all of FOutput. For example, with 272 bytes of
				// output, Size[0] of 256 throws, while 300 copies 272 bytes to StartIndex and sets
				// Size[0] to 272.
				if (!FOutputIsStream)
				{
					if ((Buffer[0] != null ? Buffer[0].length : 0) != 0)
					{
						if ((FOutput != null ? FOutput.length : 0) > Size[0])
							throw new EElBuiltInCryptoProviderError("Buffer too small");
						Size[0] = FOutput != null ? FOutput.length : 0;
						SBUtils.Move(FOutput, 0, Buffer[0], StartIndex, Size[0]);
					}
					else
					{
						Size[0] = FOutput != null ? FOutput.length : 0;
					}
				}
			}
			finally
			{
				// Releases every byte temporary on all paths, success or failure. The holder
				// arrays let each release routine replace the reference it was given.
				byte[][] hashHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(hashHolder, 0);
				byte[][] hashAlias = hashHolder;
				hashAlias[0] = Hash;
				SBUtils.ReleaseBuffer(hashAlias);
				Hash = hashAlias[0];
				byte[][] tmpRHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpRHolder, 0);
				byte[][] tmpRAlias = tmpRHolder;
				tmpRAlias[0] = TmpR;
				SBUtils.ReleaseArray(tmpRAlias);
				TmpR = tmpRAlias[0];
				byte[][] tmpSHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpSHolder, 0);
				byte[][] tmpSAlias = tmpSHolder;
				tmpSAlias[0] = TmpS;
				SBUtils.ReleaseArray(tmpSAlias);
				TmpS = tmpSAlias[0];
				byte[][] sigHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(sigHolder, 0);
				byte[][] sigAlias = sigHolder;
				sigAlias[0] = Sig;
				SBUtils.ReleaseArray(sigAlias);
				Sig = sigAlias[0];
				byte[][] pvHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(pvHolder, 0);
				byte[][] pvAlias = pvHolder;
				pvAlias[0] = PV;
				SBUtils.ReleaseBuffer(pvAlias);
				PV = pvAlias[0];
				byte[][] gvHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(gvHolder, 0);
				byte[][] gvAlias = gvHolder;
				gvAlias[0] = GV;
				SBUtils.ReleaseBuffer(gvAlias);
				GV = gvAlias[0];
				byte[][] xvHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(xvHolder, 0);
				byte[][] xvAlias = xvHolder;
				xvAlias[0] = XV;
				SBUtils.ReleaseBuffer(xvAlias);
				XV = xvAlias[0];
			}
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Encryption needs key material whose GetIsPublic is true. Otherwise it fails with the same
	 * "Bad key material" error as a missing key.
	 */
	@Override
	public void EncryptInit()
	{
		try
		{
			if (FKeyMaterial == null)
				throw new EElBuiltInCryptoProviderError("Bad key material");
			if (!FKeyMaterial.GetIsPublic())
				throw new EElBuiltInCryptoProviderError("Bad key material");
			FSpool = new byte[0];
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public void EncryptUpdate(byte[] Buffer, int Index, int Size)
	{
		
		// Input is always spooled here, with no hashing mode. The spool grows by Size bytes on
		// each call.
		int OldLen = (FSpool != null) ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * The whole spool is read as one integer and encrypted into A and B1. Their encoded pair is
	 * written out with no length check on the input. Unlike SignFinal, there is no FFinished guard
	 * and no copy into a caller buffer.
	 */
	@Override
	public void EncryptFinal()
	{
		
		byte[] TmpA = new byte[0];
		byte[] TmpB = new byte[0];
		byte[] OutBuf = new byte[0];
		byte[] PV = new byte[0];
		byte[] GV = new byte[0];
		byte[] YV = new byte[0];
		try
		{
			TLInt[] mCell = new TLInt[1];
			SBMath.LCreate(mCell);
			TLInt M = mCell[0];
			TLInt[] pCell = new TLInt[1];
			SBMath.LCreate(pCell);
			TLInt P = pCell[0];
			TLInt[] gCell = new TLInt[1];
			SBMath.LCreate(gCell);
			TLInt G = gCell[0];
			TLInt[] yCell = new TLInt[1];
			SBMath.LCreate(yCell);
			TLInt Y = yCell[0];
			TLInt[] aCell = new TLInt[1];
			SBMath.LCreate(aCell);
			TLInt A = aCell[0];
			TLInt[] b1Cell = new TLInt[1];
			SBMath.LCreate(b1Cell);
			TLInt B1 = b1Cell[0];
			try
			{
				// Same branch rule as in SignFinal. A TElBuiltInElgamalCryptoKey with a token uses
				// the async calculator; otherwise P, G and Y come from the key properties.
				if ((!(GetKeyMaterial() instanceof TElBuiltInElgamalCryptoKey)) || ((TElBuiltInElgamalCryptoKey) GetKeyMaterial()).FToken == null)
				{
					PV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.EmptyBuffer());
					GV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.EmptyBuffer());
					YV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), SBUtils.EmptyBuffer());
					
					TLInt[] mRef = new TLInt[1];
					mRef[0] = M;
					// The spool goes into M as is, without hashing.
					SBUtils.PointerToLInt(mRef, FSpool);
					M = mRef[0];
					TLInt[] pRef = new TLInt[1];
					pRef[0] = P;
					SBUtils.PointerToLInt(pRef, PV);
					P = pRef[0];
					TLInt[] gRef = new TLInt[1];
					gRef[0] = G;
					SBUtils.PointerToLInt(gRef, GV);
					G = gRef[0];
					TLInt[] yRef = new TLInt[1];
					yRef[0] = Y;
					SBUtils.PointerToLInt(yRef, YV);
					Y = yRef[0];
					SBElgamal.Encrypt(M, P, G, Y, A, B1);
				}
				else
				{
					try
					{
						TLInt[] mRef = new TLInt[1];
						mRef[0] = M;
						SBUtils.PointerToLInt(mRef, FSpool);
						M = mRef[0];
						// The token path loads only the message. The finally block still frees a
						// token marked FReleaseToken when EndElgamalEncryption throws.
						SBPKIAsync.GetGlobalAsyncCalculator().EndElgamalEncryption(((TElBuiltInElgamalCryptoKey) GetKeyMaterial()).FToken, M, A, B1);
					}
					finally
					{
						TElBuiltInElgamalCryptoKey CryptoKey = (TElBuiltInElgamalCryptoKey) GetKeyMaterial();
						if (CryptoKey.FReleaseToken)
						{
							Object[] ref = new Object[1];
							ref[0] = CryptoKey.FToken;
							SBUtils.FreeAndNil(ref);
							CryptoKey.FToken = (TElPublicKeyComputationToken) ref[0];
						}
					}
				}
				// Buffers are sized at four bytes per unit of Length, as in SignFinal.
				TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA, new byte[A.Length << 2], false, true);
				TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB, new byte[B1.Length << 2], false, true);
				
				byte[][] tmpAHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpAHolder, 0);
				byte[][] tmpAAlias = tmpAHolder;
				tmpAAlias[0] = TmpA;
				SBUtils.LIntToPointer(A, tmpAAlias);
				TmpA = tmpAAlias[0];
				byte[][] tmpBHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBHolder, 0);
				byte[][] tmpBAlias = tmpBHolder;
				tmpBAlias[0] = TmpB;
				SBUtils.LIntToPointer(B1, tmpBAlias);
				TmpB = tmpBAlias[0];

				// First call obtains the encoded size, second one encodes
				int OutSize = 0;
				byte[][] outHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(outHolder, 0);
				byte[][] outAlias = outHolder;
				outAlias[0] = OutBuf;
				int[] outSizeRef = new int[1];
				outSizeRef[0] = OutSize;
				SBElgamal.EncodeResult(TmpA, TmpB, outAlias, outSizeRef);
				OutBuf = outAlias[0];
				OutSize = outSizeRef[0];
				// The first EncodeResult call filled OutSize, and OutBuf is grown to that size
				// before the second call encodes into it.
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
				byte[][] outHolder2 = new byte[1][];
				system.fpc_initialize_array_dynarr(outHolder2, 0);
				byte[][] outAlias2 = outHolder2;
				outAlias2[0] = OutBuf;
				int[] outSizeRef2 = new int[1];
				outSizeRef2[0] = OutSize;
				SBElgamal.EncodeResult(TmpA, TmpB, outAlias2, outSizeRef2);
				OutBuf = outAlias2[0];
				OutSize = outSizeRef2[0];
				WriteToOutput(OutBuf, 0, OutSize);
			}
			finally
			{
				// The integers are destroyed here, inside the outer try block, so the byte buffers
				// released in the outer finally are always freed afterwards.
				TLInt[] mRef = new TLInt[1];
				mRef[0] = M;
				SBMath.LDestroy(mRef);
				M = mRef[0];
				TLInt[] pRef = new TLInt[1];
				pRef[0] = P;
				SBMath.LDestroy(pRef);
				P = pRef[0];
				TLInt[] gRef = new TLInt[1];
				gRef[0] = G;
				SBMath.LDestroy(gRef);
				G = gRef[0];
				TLInt[] yRef = new TLInt[1];
				yRef[0] = Y;
				SBMath.LDestroy(yRef);
				Y = yRef[0];
				TLInt[] aRef = new TLInt[1];
				aRef[0] = A;
				SBMath.LDestroy(aRef);
				A = aRef[0];
				TLInt[] b1Ref = new TLInt[1];
				b1Ref[0] = B1;
				SBMath.LDestroy(b1Ref);
				B1 = b1Ref[0];
			}
		}
		finally
		{
			byte[][] tmpAHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpAHolder, 0);
			byte[][] tmpAAlias = tmpAHolder;
			tmpAAlias[0] = TmpA;
			SBUtils.ReleaseArray(tmpAAlias);
			TmpA = tmpAAlias[0];
			byte[][] tmpBHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpBHolder, 0);
			byte[][] tmpBAlias = tmpBHolder;
			tmpBAlias[0] = TmpB;
			SBUtils.ReleaseArray(tmpBAlias);
			TmpB = tmpBAlias[0];
			byte[][] outHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(outHolder, 0);
			byte[][] outAlias = outHolder;
			outAlias[0] = OutBuf;
			SBUtils.ReleaseArray(outAlias);
			OutBuf = outAlias[0];
			byte[][] pvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(pvHolder, 0);
			byte[][] pvAlias = pvHolder;
			pvAlias[0] = PV;
			SBUtils.ReleaseBuffer(pvAlias);
			PV = pvAlias[0];
			byte[][] gvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(gvHolder, 0);
			byte[][] gvAlias = gvHolder;
			gvAlias[0] = GV;
			SBUtils.ReleaseBuffer(gvAlias);
			GV = gvAlias[0];
			byte[][] yvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(yvHolder, 0);
			byte[][] yvAlias = yvHolder;
			yvAlias[0] = YV;
			SBUtils.ReleaseBuffer(yvAlias);
			YV = yvAlias[0];
		}

		
	}
	
	/**
	 * Decryption needs a key whose GetIsSecret is true.
	 */
	@Override
	public void DecryptInit()
	{
		try
		{
			if (FKeyMaterial == null)
				throw new EElBuiltInCryptoProviderError("Bad key material");
			if (!FKeyMaterial.GetIsSecret())
				throw new EElBuiltInCryptoProviderError("Bad key material");
			FSpool = new byte[0];
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public void DecryptUpdate(byte[] Buffer, int Index, int Size)
	{
		
		// The ciphertext is collected whole. DecryptFinal decodes it in one piece.
		int OldLen = (FSpool != null) ? FSpool.length : 0;
		FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
		SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
	}
	
	/**
	 * Always uses the key properties, with no token path. The spool is split into two parts by
	 * DecodeResult, converted to A and B1, and decrypted into M, which is written out.
	 */
	@Override
	public void DecryptFinal()
	{
		
		byte[] TmpA = new byte[0];
		byte[] TmpB = new byte[0];
		byte[] OutBuf = new byte[0];
		byte[] PV = new byte[0];
		byte[] GV = new byte[0];
		byte[] XV = new byte[0];
		try
		{
			TLInt[] mCell = new TLInt[1];
			SBMath.LCreate(mCell);
			TLInt M = mCell[0];
			TLInt[] pCell = new TLInt[1];
			SBMath.LCreate(pCell);
			TLInt P = pCell[0];
			TLInt[] gCell = new TLInt[1];
			SBMath.LCreate(gCell);
			TLInt G = gCell[0];
			TLInt[] xCell = new TLInt[1];
			SBMath.LCreate(xCell);
			TLInt X = xCell[0];
			TLInt[] aCell = new TLInt[1];
			SBMath.LCreate(aCell);
			TLInt A = aCell[0];
			TLInt[] b1Cell = new TLInt[1];
			SBMath.LCreate(b1Cell);
			TLInt B1 = b1Cell[0];
			try
			{
				PV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.EmptyBuffer());
				GV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.EmptyBuffer());
				XV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_X), SBUtils.EmptyBuffer());
				
				TLInt[] mRef = new TLInt[1];
				mRef[0] = M;
				// M is loaded from the spool here, and Decrypt then produces M again from A and
				// B1.
				SBUtils.PointerToLInt(mRef, FSpool);
				M = mRef[0];
				TLInt[] pRef = new TLInt[1];
				pRef[0] = P;
				SBUtils.PointerToLInt(pRef, PV);
				P = pRef[0];
				TLInt[] gRef = new TLInt[1];
				gRef[0] = G;
				SBUtils.PointerToLInt(gRef, GV);
				G = gRef[0];
				TLInt[] xRef = new TLInt[1];
				xRef[0] = X;
				SBUtils.PointerToLInt(xRef, XV);
				X = xRef[0];
				
				// First call obtains the part sizes, second one decodes
				int ASize = 0;
				int BSize = 0;
				byte[] spool = FSpool;
				byte[][] tmpAHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpAHolder, 0);
				byte[][] tmpAAlias = tmpAHolder;
				tmpAAlias[0] = TmpA;
				int[] aSizeRef = new int[1];
				aSizeRef[0] = ASize;
				byte[][] tmpBHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBHolder, 0);
				byte[][] tmpBAlias = tmpBHolder;
				tmpBAlias[0] = TmpB;
				int[] bSizeRef = new int[1];
				bSizeRef[0] = BSize;
				SBElgamal.DecodeResult(spool, tmpAAlias, aSizeRef, tmpBAlias, bSizeRef);
				TmpA = tmpAAlias[0];
				ASize = aSizeRef[0];
				TmpB = tmpBAlias[0];
				BSize = bSizeRef[0];
				// The first DecodeResult call only reported ASize and BSize. The buffers are sized
				// to those values before the second call fills them.
				TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA, new byte[ASize], false, true);
				TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB, new byte[BSize], false, true);
				spool = FSpool;
				byte[][] tmpAHolder2 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpAHolder2, 0);
				byte[][] tmpAAlias2 = tmpAHolder2;
				tmpAAlias2[0] = TmpA;
				int[] aSizeRef2 = new int[1];
				aSizeRef2[0] = ASize;
				byte[][] tmpBHolder2 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBHolder2, 0);
				byte[][] tmpBAlias2 = tmpBHolder2;
				tmpBAlias2[0] = TmpB;
				int[] bSizeRef2 = new int[1];
				bSizeRef2[0] = BSize;
				SBElgamal.DecodeResult(spool, tmpAAlias2, aSizeRef2, tmpBAlias2, bSizeRef2);
				TmpA = tmpAAlias2[0];
				ASize = aSizeRef2[0];
				TmpB = tmpBAlias2[0];
				BSize = bSizeRef2[0];
				
				TLInt[] aRef = new TLInt[1];
				aRef[0] = A;
				// Only the first ASize bytes of TmpA are used, and likewise BSize bytes of TmpB.
				SBUtils.PointerToLInt(aRef, TmpA, ASize);
				A = aRef[0];
				TLInt[] b1Ref = new TLInt[1];
				b1Ref[0] = B1;
				SBUtils.PointerToLInt(b1Ref, TmpB, BSize);
				B1 = b1Ref[0];
				
				SBElgamal.Decrypt(P, G, X, A, B1, M);
				// Starts from four bytes per unit of M's Length. LIntToPointer may lower OutSize,
				// and only OutSize bytes are written out.
				int OutSize = (M.Length << 2);
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);

				byte[][] outHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(outHolder, 0);
				byte[][] outAlias = outHolder;
				outAlias[0] = OutBuf;
				int[] outSizeRef = new int[1];
				outSizeRef[0] = OutSize;
				SBUtils.LIntToPointer(M, outAlias, outSizeRef);
				OutBuf = outAlias[0];
				OutSize = outSizeRef[0];
				WriteToOutput(OutBuf, 0, OutSize);
			}
			finally
			{
				TLInt[] mRef = new TLInt[1];
				mRef[0] = M;
				SBMath.LDestroy(mRef);
				M = mRef[0];
				TLInt[] pRef = new TLInt[1];
				pRef[0] = P;
				SBMath.LDestroy(pRef);
				P = pRef[0];
				TLInt[] gRef = new TLInt[1];
				gRef[0] = G;
				SBMath.LDestroy(gRef);
				G = gRef[0];
				TLInt[] xRef = new TLInt[1];
				xRef[0] = X;
				SBMath.LDestroy(xRef);
				X = xRef[0];
				TLInt[] aRef = new TLInt[1];
				aRef[0] = A;
				SBMath.LDestroy(aRef);
				A = aRef[0];
				TLInt[] b1Ref = new TLInt[1];
				b1Ref[0] = B1;
				SBMath.LDestroy(b1Ref);
				B1 = b1Ref[0];
			}
		}
		finally
		{
			byte[][] tmpAHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpAHolder, 0);
			byte[][] tmpAAlias = tmpAHolder;
			tmpAAlias[0] = TmpA;
			SBUtils.ReleaseArray(tmpAAlias);
			TmpA = tmpAAlias[0];
			byte[][] tmpBHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpBHolder, 0);
			byte[][] tmpBAlias = tmpBHolder;
			tmpBAlias[0] = TmpB;
			SBUtils.ReleaseArray(tmpBAlias);
			TmpB = tmpBAlias[0];
			byte[][] outHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(outHolder, 0);
			byte[][] outAlias = outHolder;
			outAlias[0] = OutBuf;
			SBUtils.ReleaseArray(outAlias);
			OutBuf = outAlias[0];
			byte[][] pvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(pvHolder, 0);
			byte[][] pvAlias = pvHolder;
			pvAlias[0] = PV;
			SBUtils.ReleaseBuffer(pvAlias);
			PV = pvAlias[0];
			byte[][] gvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(gvHolder, 0);
			byte[][] gvAlias = gvHolder;
			gvAlias[0] = GV;
			SBUtils.ReleaseBuffer(gvAlias);
			GV = gvAlias[0];
			byte[][] xvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(xvHolder, 0);
			byte[][] xvAlias = xvHolder;
			xvAlias[0] = XV;
			SBUtils.ReleaseBuffer(xvAlias);
			XV = xvAlias[0];
		}
	}
	
	/**
	 * Verification needs a public key. The signature is copied right away, and a hash function is
	 * started only when FInputIsHash is false.
	 */
	@Override
	public void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	{
		try
		{
			if (FKeyMaterial == null)
				throw new EElBuiltInCryptoProviderError("Bad key material");
			if (!FKeyMaterial.GetIsPublic())
				throw new EElBuiltInCryptoProviderError("Bad key material");
			FSpool = new byte[0];
			// The copy is exactly SigSize bytes, taken from Signature starting at Index.
			FSignature = (byte[]) system.fpc_setlength_dynarr_generic(FSignature, new byte[SigSize], false, true);
			SBUtils.Move(Signature, Index, FSignature, 0, SigSize);
			if (!FInputIsHash)
				FHashFunction = new TElBuiltInHashFunction(FHashAlgorithm, null, null);
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public void VerifyUpdate(byte[] Buffer, int Index, int Size)
	{
		
		// Mirrors SignUpdate: the hash function in hashing mode, otherwise appending to the spool.
		// It relies on FInputIsHash being unchanged since VerifyInit.
		if (!FInputIsHash)
			FHashFunction.Update(Buffer, Index, Size);
		else
		{
			int OldLen = (FSpool != null) ? FSpool.length : 0;
			FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
			SBUtils.Move(Buffer, Index, FSpool, OldLen, Size);
		}
	}
	
	/**
	 * Returns 0 only when the signature decodes and SBElgamal.Verify accepts it. A decode failure
	 * or a rejected signature both return 1.
	 */
	@Override
	public int VerifyFinal()
	{
		int result;
		
		byte[] TmpA = new byte[0];
		byte[] TmpB = new byte[0];
		byte[] Hash = new byte[0];
		byte[] PV = new byte[0];
		byte[] GV = new byte[0];
		byte[] YV = new byte[0];
		try
		{
			// The digest comes from the hash function, which is then freed, or from a copy of the
			// spool when the input is already a hash.
			if (!FInputIsHash)
			{
				Hash = FHashFunction.Finish();
				Object[] ref = new Object[1];
				ref[0] = FHashFunction;
				SBUtils.FreeAndNil(ref);
				FHashFunction = (TElBuiltInHashFunction) ref[0];
			}
			else
			{
				Hash = (byte[]) system.fpc_setlength_dynarr_generic(Hash, new byte[(FSpool != null) ? FSpool.length : 0], false, true);
				SBUtils.Move(FSpool, 0, Hash, 0, (FSpool != null) ? FSpool.length : 0);
			}
			TLInt[] mCell = new TLInt[1];
			SBMath.LCreate(mCell);
			TLInt M = mCell[0];
			TLInt[] pCell = new TLInt[1];
			SBMath.LCreate(pCell);
			TLInt P = pCell[0];
			TLInt[] gCell = new TLInt[1];
			SBMath.LCreate(gCell);
			TLInt G = gCell[0];
			TLInt[] yCell = new TLInt[1];
			SBMath.LCreate(yCell);
			TLInt Y = yCell[0];
			TLInt[] aCell = new TLInt[1];
			SBMath.LCreate(aCell);
			TLInt A = aCell[0];
			TLInt[] b1Cell = new TLInt[1];
			SBMath.LCreate(b1Cell);
			TLInt B1 = b1Cell[0];
			try
			{
				PV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_P), SBUtils.EmptyBuffer());
				GV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_G), SBUtils.EmptyBuffer());
				YV = GetKeyMaterial().GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_ELGAMAL_Y), SBUtils.EmptyBuffer());
				
				TLInt[] mRef = new TLInt[1];
				mRef[0] = M;
				// M is loaded from the spool first and replaced by the hash further down, before
				// Verify uses it.
				SBUtils.PointerToLInt(mRef, FSpool);
				M = mRef[0];
				TLInt[] pRef = new TLInt[1];
				pRef[0] = P;
				SBUtils.PointerToLInt(pRef, PV);
				P = pRef[0];
				TLInt[] gRef = new TLInt[1];
				gRef[0] = G;
				SBUtils.PointerToLInt(gRef, GV);
				G = gRef[0];
				TLInt[] yRef = new TLInt[1];
				yRef[0] = Y;
				SBUtils.PointerToLInt(yRef, YV);
				Y = yRef[0];
				
				// First call obtains the part sizes, second one decodes
				int ASize = 0;
				int BSize = 0;
				byte[] signature = FSignature;
				byte[][] tmpAHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpAHolder, 0);
				byte[][] tmpAAlias = tmpAHolder;
				tmpAAlias[0] = TmpA;
				int[] aSizeRef = new int[1];
				aSizeRef[0] = ASize;
				byte[][] tmpBHolder = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBHolder, 0);
				byte[][] tmpBAlias = tmpBHolder;
				tmpBAlias[0] = TmpB;
				int[] bSizeRef = new int[1];
				bSizeRef[0] = BSize;
				// The first DecodeResult call only reports the part sizes. Its return value is
				// ignored, and only the second call's return value decides the result.
				SBElgamal.DecodeResult(signature, tmpAAlias, aSizeRef, tmpBAlias, bSizeRef);
				TmpA = tmpAAlias[0];
				ASize = aSizeRef[0];
				TmpB = tmpBAlias[0];
				BSize = bSizeRef[0];
				TmpA = (byte[]) system.fpc_setlength_dynarr_generic(TmpA, new byte[ASize], false, true);
				TmpB = (byte[]) system.fpc_setlength_dynarr_generic(TmpB, new byte[BSize], false, true);
				signature = FSignature;
				byte[][] tmpAHolder2 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpAHolder2, 0);
				byte[][] tmpAAlias2 = tmpAHolder2;
				tmpAAlias2[0] = TmpA;
				int[] aSizeRef2 = new int[1];
				aSizeRef2[0] = ASize;
				byte[][] tmpBHolder2 = new byte[1][];
				system.fpc_initialize_array_dynarr(tmpBHolder2, 0);
				byte[][] tmpBAlias2 = tmpBHolder2;
				tmpBAlias2[0] = TmpB;
				int[] bSizeRef2 = new int[1];
				bSizeRef2[0] = BSize;
				boolean decoded = SBElgamal.DecodeResult(signature, tmpAAlias2, aSizeRef2, tmpBAlias2, bSizeRef2);
				TmpA = tmpAAlias2[0];
				ASize = aSizeRef2[0];
				TmpB = tmpBAlias2[0];
				BSize = bSizeRef2[0];
				// A signature that cannot be split into two parts is rejected without running
				// Verify.
				if (!decoded)
				{
					result = 1;
				}
				else
				{
					TLInt[] aRef = new TLInt[1];
					aRef[0] = A;
					SBUtils.PointerToLInt(aRef, TmpA, ASize);
					A = aRef[0];
					TLInt[] b1Ref = new TLInt[1];
					b1Ref[0] = B1;
					SBUtils.PointerToLInt(b1Ref, TmpB, BSize);
					B1 = b1Ref[0];
					TLInt[] hashRef = new TLInt[1];
					hashRef[0] = M;
					// The hash replaces the spool value in M, so Verify checks the hash bytes
					// against A and B1.
					SBUtils.PointerToLInt(hashRef, Hash);
					M = hashRef[0];
					if (!SBElgamal.Verify(M, P, G, Y, A, B1))
					{
						result = 1;
					}
					else
					{
						result = 0;
					}
				}
			}
			finally
			{
				TLInt[] mRef = new TLInt[1];
				mRef[0] = M;
				SBMath.LDestroy(mRef);
				M = mRef[0];
				TLInt[] pRef = new TLInt[1];
				pRef[0] = P;
				SBMath.LDestroy(pRef);
				P = pRef[0];
				TLInt[] gRef = new TLInt[1];
				gRef[0] = G;
				SBMath.LDestroy(gRef);
				G = gRef[0];
				TLInt[] yRef = new TLInt[1];
				yRef[0] = Y;
				SBMath.LDestroy(yRef);
				Y = yRef[0];
				TLInt[] aRef = new TLInt[1];
				aRef[0] = A;
				SBMath.LDestroy(aRef);
				A = aRef[0];
				TLInt[] b1Ref = new TLInt[1];
				b1Ref[0] = B1;
				SBMath.LDestroy(b1Ref);
				B1 = b1Ref[0];
			}
		}
		finally
		{
			byte[][] tmpAHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpAHolder, 0);
			byte[][] tmpAAlias = tmpAHolder;
			tmpAAlias[0] = TmpA;
			SBUtils.ReleaseArray(tmpAAlias);
			TmpA = tmpAAlias[0];
			byte[][] tmpBHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpBHolder, 0);
			byte[][] tmpBAlias = tmpBHolder;
			tmpBAlias[0] = TmpB;
			SBUtils.ReleaseArray(tmpBAlias);
			TmpB = tmpBAlias[0];
			byte[][] hashHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(hashHolder, 0);
			byte[][] hashAlias = hashHolder;
			hashAlias[0] = Hash;
			SBUtils.ReleaseBuffer(hashAlias);
			Hash = hashAlias[0];
			byte[][] pvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(pvHolder, 0);
			byte[][] pvAlias = pvHolder;
			pvAlias[0] = PV;
			SBUtils.ReleaseBuffer(pvAlias);
			PV = pvAlias[0];
			byte[][] gvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(gvHolder, 0);
			byte[][] gvAlias = gvHolder;
			gvAlias[0] = GV;
			SBUtils.ReleaseBuffer(gvAlias);
			GV = gvAlias[0];
			byte[][] yvHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(yvHolder, 0);
			byte[][] yvAlias = yvHolder;
			yvAlias[0] = YV;
			SBUtils.ReleaseBuffer(yvAlias);
			YV = yvAlias[0];
		}
		
		return result;
	}
	
	/**
	 * Estimates output size from the key length alone. Only the operation check reads InSize, and
	 * only for ordinal 0. Ordinals not listed in the switch return 0.
	 */
	@Override
	public long EstimateOutputSize(byte[] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
	{
		try
		{
			long result;
			
			result = 0;
			
			// Any key whose algorithm differs from the one SetKeyMaterial accepts fails with "Bad
			// key material".
			if (GetKeyMaterial().GetAlgorithm() == 29699)
			{
				// Bits converted to whole bytes. For example, a 2048-bit key gives PLen 256.
				int PLen = GetKeyMaterial().GetBits() >>> 3;
				// Ordinal 0 fails when InSize is larger than PLen. With PLen 256, InSize 300
				// throws "Input too long", while InSize 200 gives 528.
				if (Operation.fpcOrdinal() != 0 || PLen >= InSize)
				{
					switch (Operation.fpcOrdinal())
					{
						case 0:
						case 3:
							// Two key-length parts plus 16 bytes. For example, PLen 128 gives 272.
							result = (PLen << 1) + 16;
							break;
						case 1:
							result = PLen;
							break;
						case 4:
							result = 0;
							break;
					}
				}
				else
				{
					throw new EElBuiltInCryptoProviderError("Input too long");
				}
			}
			else
			{
				throw new EElBuiltInCryptoProviderError("Bad key material");
			}
			return result;
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Reports the hash algorithm id. Reset and the constructors set it to 28929.
	 */
	public int GetHashAlgorithm()
	{
		int result;
		result = FHashAlgorithm;
		return result;
	}
	
	/**
	 * Used only when SignInit or VerifyInit creates a hash function. A change after Init does not
	 * affect a hash function already running, and Reset restores the default.
	 */
	public void SetHashAlgorithm(int value)
	{
		FHashAlgorithm = value;
	}
	
	/**
	 * Forwards to the base class's static check with the given class object.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(cls, Alg);
	}
	
	protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
	{
		return TElBuiltInPublicKeyCrypto.IsAlgorithmSupported(cls, OID);
	}
	
	protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		return TElBuiltInPublicKeyCrypto.GetName(cls);
	}
	
	protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		return TElBuiltInPublicKeyCrypto.GetDescription(cls);
	}
	
	/**
	 * The target that Create(cls, OID) looks up by name. The OID constructor may throw for an
	 * unsupported OID.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID)
	{
		return new TElBuiltInElgamalPublicKeyCrypto(OID);
	}
	
	// Dispatches to Create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInElgamalPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> cls, byte[] OID) throws ClassNotFoundException
	{
		
		// Binds a proc var to cls and the method named Create__fpcvirtualclassmethod__ with
		// parameters (Class, byte[]), then invokes it with the OID. Class.forName("[B") names the
		// byte[] type and is why ClassNotFoundException is declared.
		return ((CreateByOidProcVar) new CreateByOidProcVar(cls,
							"Create__fpcvirtualclassmethod__",
							new Class[]{Class.class, Class.forName("[B")})).
			invoke(OID);
		
	}

	/**
	 * Typed wrapper over FpcBaseProcVarType whose invoke casts the looked-up method's result to
	 * this class.
	 */
	private static final class CreateByOidProcVar extends FpcBaseProcVarType
	{
		public CreateByOidProcVar(TMethod meth)
		{
			super(meth);
		}

		public CreateByOidProcVar()
		{
			super();
		}

		public CreateByOidProcVar(Object inst, String methodName, Class<?>[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public final TElBuiltInElgamalPublicKeyCrypto invoke(byte[] OID)
		{
			// The result is cast to TElBuiltInElgamalPublicKeyCrypto, so a target returning
			// another type fails with a ClassCastException.
			return (TElBuiltInElgamalPublicKeyCrypto)invokeObjectFunc(new Object[]{OID});
		}
	}

	/**
	 * The target of Create(cls, Alg). The int constructor throws for any id other than the
	 * supported one.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		return new TElBuiltInElgamalPublicKeyCrypto(Alg);
	}

	// Dispatches to Create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInElgamalPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> cls, int Alg)
	{
		
		// Looks up Create__fpcvirtualclassmethod__ with parameters (Class, int). Integer.TYPE
		// selects the primitive int overload, not one taking Integer.
		return ((CreateByAlgProcVar) new CreateByAlgProcVar(cls,
							"Create__fpcvirtualclassmethod__",
							new Class[]{Class.class, Integer.TYPE})).
			invoke(Alg);
		
	}

	/**
	 * Same as CreateByOidProcVar, except that invoke boxes the int id before passing it on.
	 */
	private static final class CreateByAlgProcVar extends FpcBaseProcVarType
	{
		public CreateByAlgProcVar(TMethod meth)
		{
			super(meth);
		}

		public CreateByAlgProcVar()
		{
			super();
		}

		public CreateByAlgProcVar(Object inst, String methodName, Class<?>[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public final TElBuiltInElgamalPublicKeyCrypto invoke(int Alg)
		{
			return (TElBuiltInElgamalPublicKeyCrypto)invokeObjectFunc(new Object[]{Integer.valueOf(Alg)});
		}
	}

	/**
	 * The target of Create(cls). It uses the constructor that performs no support check.
	 */
	public static TElBuiltInElgamalPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		return new TElBuiltInElgamalPublicKeyCrypto();
	}

	// Dispatches to Create__fpcvirtualclassmethod__ of the given class
	public static TElBuiltInElgamalPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> cls)
	{
		
		// Looks up the overload whose only parameter is a Class, then invokes it with an empty
		// argument array.
		return ((CreateDefaultProcVar) new CreateDefaultProcVar(cls,
							"Create__fpcvirtualclassmethod__",
							new Class[]{Class.class}))
			.invoke();
		
	}

	/**
	 * Wrapper for the no-argument creation path. Its invoke passes no arguments of its own.
	 */
	private static final class CreateDefaultProcVar extends FpcBaseProcVarType
	{
		public CreateDefaultProcVar(TMethod meth)
		{
			super(meth);
		}

		public CreateDefaultProcVar()
		{
			super();
		}

		public CreateDefaultProcVar(Object inst, String methodName, Class<?>[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public final TElBuiltInElgamalPublicKeyCrypto invoke()
		{
			return (TElBuiltInElgamalPublicKeyCrypto)invokeObjectFunc(new Object[0]);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked exception escape. Because the declared return type is
		// RuntimeException, callers can write "throw sneakyThrow(e)", which tells the compiler
		// that the path ends there.
		throw (T) thrown;
	}


	/**
	 * The helper it calls has an empty body, so loading the class does nothing else here.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
