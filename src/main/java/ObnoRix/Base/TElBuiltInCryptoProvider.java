/*
 * Implements a crypto provider that creates keys and operation contexts, answers which algorithms,
 * operations and algorithm properties it supports, and supplies random data. Every key and context
 * it hands out is kept in FKeys or FContexts under FLock, and DoCreateObject and DoDestroyObject
 * are raised as they are added or removed. A context goes through an Init method, then Update
 * calls, then a Final call, and is then given back through ReleaseCryptoContext. Public-key
 * encryption and decryption collect all input in the context's FSpool and process it only in the
 * Final call. When an output buffer is empty, the Update and Final methods only report a size and
 * do no work.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInCryptoProvider extends TElCustomCryptoProvider
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * Hands the base class this concrete provider class, so that DoSetAsDefault can record which
	 * provider type becomes the default for RefClass.
	 */
	public static void SetAsDefault__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> RefClass)
	{
		TElCustomCryptoProvider.DoSetAsDefault(RefClass, TElBuiltInCryptoProvider.class);
	}

	/**
	 * Forwards the same class reference to the base class's static SetAsDefault. The method above
	 * is the one that names TElBuiltInCryptoProvider.
	 */
	public static void SetAsDefault(Class<? extends TElCustomCryptoProvider> RefClass)
	{
		TElCustomCryptoProvider.SetAsDefault(RefClass);
	}

	/**
	 * RefClass is ignored here, so the result is always a TElBuiltInCryptoProvider built with the
	 * no-options constructor.
	 */
	public static TElBuiltInCryptoProvider Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> RefClass)
	{
		TElBuiltInCryptoProvider result = new TElBuiltInCryptoProvider();
		return result;
	}
	
	// Dispatches to the class method of the given class through a method reference
	public static TElBuiltInCryptoProvider Create(Class<? extends TElCustomCryptoProvider> RefClass) 
	{ 
		// pv starts empty and is then filled by deep copy from a handle bound to RefClass and to
		// the method named here, whose parameter list is a single Class. The result is whatever
		// that method returns, cast to TElBuiltInCryptoProvider.
		CreateProcVar1 pv = new CreateProcVar1();
		new CreateProcVar1(RefClass, "Create__fpcvirtualclassmethod__", new Class[]{ Class.class }).fpcDeepCopy(pv);
		TElBuiltInCryptoProvider result = pv.invoke();
		return result;
	}
	
	public static TElBuiltInCryptoProvider Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoProvider> RefClass, TElCustomCryptoProviderOptions Options)
	{
		TElBuiltInCryptoProvider result = new TElBuiltInCryptoProvider(Options);
		return result;
	}
	
	public static TElBuiltInCryptoProvider Create(Class<? extends TElCustomCryptoProvider> RefClass,TElCustomCryptoProviderOptions Options) 
	{ 
		// The same lookup as the no-options Create, but the handle's signature also has the
		// options type, so the overload below is chosen and Options is forwarded through invoke.
		CreateProcVar2 pv = new CreateProcVar2();
		new CreateProcVar2(RefClass, "Create__fpcvirtualclassmethod__", new Class[]{ Class.class, TElCustomCryptoProviderOptions.class }).fpcDeepCopy(pv);
		TElBuiltInCryptoProvider result = pv.invoke(Options);
		return result;
	}
	
	/**
	 * Each call builds a new factory, and the caller owns it. IsAlgorithmSupported and
	 * GetAlgorithmProperty free theirs in a finally block, so no factory is shared between calls.
	 */
	protected TObject CreateSymmetricCryptoFactory()
	{
		TObject result = null;
		result = new TElBuiltInSymmetricCryptoFactory();
		return result;
	}
	
	@Override
	protected TElCustomCryptoProviderOptions CreateOptions()
	{
		TElCustomCryptoProviderOptions result = null;
		result = new TElBuiltInCryptoProviderOptions();
		return result;
	}
	
	/**
	 * Shared by both CreateKey overloads. The method picks a key class from the algorithm code,
	 * applies the mode and the parameters, and only then registers the key. If any step throws
	 * before registration, FKeys is left unchanged. Every failure, checked or not, leaves through
	 * rethrow.
	 */
	final TElCustomCryptoKey InternalCreateKey(int Algorithm, int Mode, byte[] AlgOID, byte[] AlgParams, TElCPParameters Params)
	{
		try
		{
			TElCustomCryptoKey result = null;
			byte[] OID = null;
			int i = 0;

			OID = new byte[0];

			// 32767 is the code CreateKey(byte[]...) passes in, and it makes the OID decide the
			// algorithm. The lookup runs with false as its second argument, while the support
			// queries pass true.
			if (Algorithm == 32767)
				Algorithm = SBConstants.GetAlgorithmByOID(AlgOID, false);

			// Each asymmetric code here gets its own key class. For example, 29697 yields a
			// TElBuiltInRSACryptoKey and 29701 a TElBuiltInECCryptoKey. Every other code falls
			// through to the symmetric and MAC checks in the default branch.
			switch ((int)Algorithm)
			{
				case 29697:
					result = new TElBuiltInRSACryptoKey(this);
					break;
				case 29698:
					result = new TElBuiltInDSACryptoKey(this);
					break;
				case 29699:
					result = new TElBuiltInElgamalCryptoKey(this);
					break;
				case 29703:
					result = new TElBuiltInDHCryptoKey(this);
					break;
				case 29701:
					result = new TElBuiltInECCryptoKey(this);
					break;
				case 29700:
					result = new TElBuiltInGOST341094CryptoKey(this);
					break;
				case 29706:
					result = new TElBuiltInGOST34102001CryptoKey(this);
					break;
				default:
				{
					if (SBConstants.IsSymmetricKeyAlgorithm(Algorithm))
					{
						// A null or empty AlgOID makes the key use the table OID for the
						// algorithm. Otherwise the OID passed in, run through CloneBuffer, goes to
						// the key together with AlgParams.
						if ((AlgOID != null ? AlgOID.length : 0) <= 0)
							OID = SBConstants.GetOIDByAlgorithm(Algorithm);
						else
							OID = SBUtils.CloneBuffer(AlgOID);

						result = new TElBuiltInSymmetricCryptoKey(this, OID, AlgParams);
					}
					else
					{
						// Neither a listed asymmetric code, a symmetric code nor a MAC code. For
						// example, an OID that resolves to no known algorithm ends here with an
						// "Unsupported algorithm" error carrying the numeric code.
						if (SBConstants.IsMACAlgorithm(Algorithm))
							result = new TElBuiltInMACKey(this);
						else
							throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Algorithm) }));
					}
					break;
				}
			}
			((TElBuiltInCryptoKey)result).SetMode(Mode);

			// Params are applied in index order. If the same OID appears twice, the later
			// SetKeyProp call is made after the earlier one.
			if (Params != null)
			{			
				for (i = 0; i <= Params.GetCount() - 1; i++)
					result.SetKeyProp(Params.GetOID(i), Params.GetValue(i));
			}

			// Adding the key and raising DoCreateObject happen under the write lock, so ClearKeys,
			// CloneKey and ReleaseKey never see a key that is listed but not yet announced.
			FLock.WaitToWrite();
			try
			{
				FKeys.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Prepares a context that has just been built for encryption. Context type 1 starts the
	 * symmetric cipher, and type 2 empties the spool so that EncryptUpdate appends from the start.
	 * Any other type, such as a hash context, throws. FOperation is set only when no exception was
	 * thrown.
	 */
	final void InternalEncryptInit(TElCustomCryptoContext Context)
	{
		try
		{
			switch (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal())
			{
				case 1: // symmetric cipher context
					((TElBuiltInCryptoContext)Context).FSymCrypto.InitializeEncryption();
					break;
				case 2: // public key context
				{
					TElBuiltInCryptoContext Ctx = (TElBuiltInCryptoContext)Context;
					Ctx.FSpool = new byte[0];
					break;
				}
				default:
					throw new EElBuiltInCryptoProviderError("Invalid algorithm");
			}

			((TElBuiltInCryptoContext)Context).FOperation = TSBBuiltInCryptoContextOperation.ccoEncrypt;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * The decrypt counterpart of InternalEncryptInit: type 1 starts symmetric decryption, type 2
	 * empties the spool, and any other type throws before FOperation is set.
	 */
	final void InternalDecryptInit(TElCustomCryptoContext Context)
	{
		try
		{
			switch (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal())
			{
				case 1: // symmetric cipher context
					((TElBuiltInCryptoContext)Context).FSymCrypto.InitializeDecryption();
					break;
				case 2: // public key context
				{
					TElBuiltInCryptoContext Ctx = (TElBuiltInCryptoContext)Context;
					Ctx.FSpool = new byte[0];
					break;
				}
				default:
					throw new EElBuiltInCryptoProviderError("Invalid algorithm");
			}

			((TElBuiltInCryptoContext)Context).FOperation = TSBBuiltInCryptoContextOperation.ccoDecrypt;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * Signing is accepted only on public-key contexts. Detached is passed on to FPKICrypto and
	 * also picks ccoSign or ccoSignDetached for FOperation.
	 */
	final void InternalSignInit(TElCustomCryptoContext Context, boolean Detached)
	{
		try
		{
			if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() != 2)
				throw new EElBuiltInCryptoProviderError("Invalid algorithm");

			((TElBuiltInCryptoContext)Context).FPKICrypto.SignInit(Detached);

			if (!Detached)
				((TElBuiltInCryptoContext)Context).FOperation = TSBBuiltInCryptoContextOperation.ccoSign;
			else
				((TElBuiltInCryptoContext)Context).FOperation = TSBBuiltInCryptoContextOperation.ccoSignDetached;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	/**
	 * A signature size other than zero marks a detached verify. For example, SigSize 256 passes
	 * true with the signature bytes to VerifyInit and records ccoVerifyDetached, while SigSize 0
	 * passes false and records ccoVerify.
	 */
	final void InternalVerifyInit(TElCustomCryptoContext Context, byte[] SigBuffer, int SigStartIndex, int SigSize)
	{
		try
		{
			if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() != 2)
				throw new EElBuiltInCryptoProviderError("Invalid algorithm");

			((TElBuiltInCryptoContext)Context).FPKICrypto.VerifyInit(SigSize != 0, SigBuffer, SigStartIndex, SigSize);

			if (SigSize != 0)
				((TElBuiltInCryptoContext)Context).FOperation = TSBBuiltInCryptoContextOperation.ccoVerifyDetached;
			else
				((TElBuiltInCryptoContext)Context).FOperation = TSBBuiltInCryptoContextOperation.ccoVerify;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Runs under the write lock. Each key is first announced through DoDestroyObject and then
	 * freed, and only after the loop is the list emptied, so the indices stay valid while the loop
	 * runs.
	 */
	final void ClearKeys()
	{
		int i = 0;

		FLock.WaitToWrite();
		try
		{
			for (i = 0; i <= FKeys.GetCount() - 1; i++)
			{
				DoDestroyObject((TObject)FKeys.GetItem(i));
				((TElCustomCryptoKey)FKeys.GetItem(i)).Free();
			}

			FKeys.clear();
		}
		finally
		{
			FLock.Done();
		}
	}
	
	/**
	 * Works like ClearKeys but for contexts: each one gets DoDestroyObject and Free under the
	 * write lock, and then the list is cleared.
	 */
	final void ClearContexts()
	{
		int i = 0;

		FLock.WaitToWrite();
		try
		{
			for (i = 0; i <= FContexts.GetCount() - 1; i++)
			{
				DoDestroyObject((TObject)FContexts.GetItem(i));
				((TElCustomCryptoContext)FContexts.GetItem(i)).Free();
			}

			FContexts.clear();
		}
		finally
		{
			FLock.Done();
		}
	}
	
	/**
	 * Builds 48 bytes of seed from the 4-byte tick count and the 8-byte Unix time of the current
	 * UTC moment. Four 12-byte blocks each hold the tick count at offset 0 and the time at offset
	 * 4, so the blocks start at 0, 12, 24 and 36. The buffer is then passed to RandomSeed, and
	 * both arrays are released in the finally block.
	 */
	final void RandomSeedTime()
	{
		byte[] Buf = null;
		int T = 0;
		long UT = 0;

		byte[] LocalBuf_ = null;
		Buf = new byte[0];
		LocalBuf_ = new byte[0];

		try
		{
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[48], false, true);
			T = (int)SBUtils.GetTickCount();
			UT = SBUtils.DateTimeToUnixTime(SBUtils.UTCNow());
			LocalBuf_ = SBUtils.GetBytes32(T);
			SBUtils.Move(LocalBuf_, 0, Buf, 0, 4);
			SBUtils.Move(LocalBuf_, 0, Buf, 12, 4);
			SBUtils.Move(LocalBuf_, 0, Buf, 24, 4);
			SBUtils.Move(LocalBuf_, 0, Buf, 36, 4);
			LocalBuf_ = SBUtils.GetBytes64(UT);
			SBUtils.Move(LocalBuf_, 0, Buf, 4, 8);
			SBUtils.Move(LocalBuf_, 0, Buf, 16, 8);
			SBUtils.Move(LocalBuf_, 0, Buf, 28, 8);
			SBUtils.Move(LocalBuf_, 0, Buf, 40, 8);
			RandomSeed(Buf, 0, Buf != null ? Buf.length : 0);
		}
		finally
		{
			// ReleaseArrays takes array holders, so both locals are wrapped and then read back to
			// pick up whatever the release left in them.
			byte[][] buf_arr = {Buf};
			byte[][] localBuf_arr = {LocalBuf_};
			SBUtils.ReleaseArrays(buf_arr, localBuf_arr);
			Buf = buf_arr[0];
			LocalBuf_ = localBuf_arr[0];
		}
	}
	
	/**
	 * Creates the two tracking lists, the generator and the two locks. Until Init has run, all of
	 * these fields are null, so every key, context and random method depends on it having run
	 * first.
	 */
	@Override
	public void Init()
	{
		FKeys = new ArrayList();
		FContexts = new ArrayList();
		FRandom = new TElRandom();
		FRandomAccess = new TElSharedResource();
		FLock = new TElSharedResource();
	}
	
	/**
	 * Keys and contexts are cleared first, so that each gets DoDestroyObject and Free, and only
	 * then are their lists freed. FLock goes last because ClearKeys and ClearContexts lock it.
	 */
	@Override
	public void Deinit()
	{
		ClearKeys();
		ClearContexts();
		{
			Object[] objs = { FKeys };
			SBUtils.FreeAndNil(objs);
			FKeys = (ArrayList)objs[0];
		}
		{
			Object[] objs = { FContexts };
			SBUtils.FreeAndNil(objs);
			FContexts = (ArrayList)objs[0];
		}
		{
			Object[] objs = { FRandom };
			SBUtils.FreeAndNil(objs);
			FRandom = (TElRandom)objs[0];
		}
		{
			Object[] objs = { FRandomAccess };
			SBUtils.FreeAndNil(objs);
			FRandomAccess = (TElSharedResource)objs[0];
		}
		{
			Object[] objs = { FLock };
			SBUtils.FreeAndNil(objs);
			FLock = (TElSharedResource)objs[0];
		}
	}
	
	/**
	 * Mode is never consulted. Symmetric codes are checked first, so a code that also counts as a
	 * hash goes to the symmetric factory. Code 28706 is accepted directly, and the other symmetric
	 * codes ask a short-lived factory.
	 */
	@Override
	public boolean IsAlgorithmSupported(int Algorithm, int Mode)
	{
		boolean result = false;
		TElBuiltInSymmetricCryptoFactory Fac = null;

		if (SBConstants.IsSymmetricKeyAlgorithm(Algorithm))
		{
			switch ((int)Algorithm)
			{
				case 28706:
					result = true;
					break;
				default:
				{
					// A factory is built and freed on each call, so the answer reflects
					// TElBuiltInSymmetricCryptoFactory.IsAlgorithmSupported and keeps no state
					// between queries.
					Fac = (TElBuiltInSymmetricCryptoFactory)(CreateSymmetricCryptoFactory());
					try
					{
						result = Fac.IsAlgorithmSupported(Algorithm);
					}
					finally
					{
						{
							Object[] objs = { Fac };
							SBUtils.FreeAndNil(objs);
							Fac = (TElBuiltInSymmetricCryptoFactory)objs[0];
						}
					}
					break;
				}
			}
		}
		else
		{
			// Hash and MAC codes other than 29448 are answered by TElBuiltInHashFunction's
			// class-level check.
			if (SBConstants.IsHashAlgorithm(Algorithm) || SBConstants.IsMACAlgorithm(Algorithm))
			{
				switch ((int)Algorithm)
				{
					case 29448:
						result = true;
						break;
					default:
						result = TElBuiltInHashFunction.IsAlgorithmSupported(TElBuiltInHashFunction.class, Algorithm);
						break;
				}
			}
			else
			{
				if (SBConstants.IsPublicKeyAlgorithm(Algorithm))
				{
					// Nine public-key codes are accepted, including 29702 and 29705, which
					// InternalCreateKey has no key class for. Any other public-key code returns
					// false.
					switch ((int)Algorithm)
					{
						case 29697:
						case 29698:
						case 29699:
						case 29703:
						case 29702:
						case 29705:
						case 29701:
						case 29700:
						case 29706:
							result = true;
							break;
						default:
							result = false;
							break;
					}
				}
				else
					result = false;
			}
		}
		return result;
	}
	
	/**
	 * The OID is resolved with true as the second argument. A result of 32767 returns false
	 * without calling the int overload.
	 */
	@Override
	public boolean IsAlgorithmSupported(byte[] AlgOID, byte[] AlgParams, int Mode)
	{
		boolean result = false;
		int Alg = 0;

		Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
		if (Alg == 32767)
			return false;

		result = IsAlgorithmSupported(Alg, Mode);
		return result;
	}
	
	/**
	 * Algorithm-independent operations are supported unless the operation is 12. Operations 3 and
	 * 5 are never supported. Any other operation needs a supported algorithm, and a key-driven one
	 * also needs a non-null Key. Secret-key operations also need the key to be both secret and
	 * exportable. Operations 1 and 2 are refused for 29698 (the DSA key class in
	 * InternalCreateKey) and 29702. For example, operation 1 with algorithm 29698 and a key gives
	 * false.
	 */
	@Override
	public boolean IsOperationSupported(int Operation, int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
	{
		boolean result = false;
		
		if (!SBCryptoProvUtils.IsAlgorithmIndependentOperation(Operation))
		{
			if ((Operation == 3) || (Operation == 5))
				result = false;
			else
			{
				if (IsAlgorithmSupported(Algorithm, Mode))
				{
					result = true;
					
					if (SBCryptoProvUtils.IsKeyDrivenOperation(Operation))
					{
						result = false;
						
						if (Key != null)
						{
							result = true;
							if (SBCryptoProvUtils.IsSecretKeyOperation(Operation))
								result = Key.GetIsSecret() && Key.GetIsExportable();
							
							if (result && (Operation >= 1) && (Operation <= 2))
								result = (Algorithm != 29698) && (Algorithm != 29702);

						}
					}
				}
				else
					result = false;
			}
		}
		else
		{
			if (Operation == 12)
				result = false;
			else
				result = true;
		}
		return result;
	}
	
	/**
	 * Unlike the other OID overloads, this one does not test for 32767 and hands the lookup result
	 * straight to the int overload, which decides the unresolved case through its own checks.
	 */
	@Override
	public boolean IsOperationSupported(int Operation, byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params)
	{
		boolean result = false;
		int Alg = 0;

		Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
		result = IsOperationSupported(Operation, Alg, Mode, Key, Params);
		return result;
	}
	
	/**
	 * Plain symmetric ciphers, meaning symmetric codes that are neither hash nor MAC, answer the
	 * default key size or the block size from a temporary factory. Any other property ID returns
	 * an empty buffer for them. Hash and MAC codes accept only the digest-size property, answered
	 * in bits. Everything else throws.
	 */
	@Override
	public byte[] GetAlgorithmProperty(int Algorithm, int Mode, byte[] PropID)
	{
		try
		{
			byte[] result = null;
			int KeyLen = 0;
			int BlockLen = 0;
			TElBuiltInSymmetricCryptoFactory Fac = null;
			result = new byte[0];

			if (SBConstants.IsSymmetricKeyAlgorithm(Algorithm) && !SBConstants.IsHashAlgorithm(Algorithm) && !SBConstants.IsMACAlgorithm(Algorithm))
			{
				Fac = (TElBuiltInSymmetricCryptoFactory)(CreateSymmetricCryptoFactory());
				try
				{
					if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DEFAULT_KEY_SIZE)))
					{
						{
							// The one-element arrays act as out parameters for the factory. Both
							// lengths are filled, but only the key length is returned here and
							// only the block length in the branch below.
							int[] int_arr = new int[]{KeyLen};
							int[] int_arr1 = new int[]{BlockLen};
							Fac.GetDefaultKeyAndBlockLengths(Algorithm, int_arr, int_arr1);
							KeyLen = int_arr[0];
							BlockLen = int_arr1[0];
						}
						result = SBCryptoProvUtils.GetBufferFromInteger(KeyLen);
					}
					else
					{
						if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_BLOCK_SIZE)))
						{
							{
								int[] int_arr = new int[]{KeyLen};
								int[] int_arr1 = new int[]{BlockLen};
								Fac.GetDefaultKeyAndBlockLengths(Algorithm, int_arr, int_arr1);
								KeyLen = int_arr[0];
								BlockLen = int_arr1[0];
							}
							result = SBCryptoProvUtils.GetBufferFromInteger(BlockLen);
						}
					}
				}
				finally
				{
					{
						Object[] objs = { Fac };
						SBUtils.FreeAndNil(objs);
						Fac = (TElBuiltInSymmetricCryptoFactory)objs[0];
					}
				}
			}
			else
			{
				if (!SBConstants.IsHashAlgorithm(Algorithm) && !SBConstants.IsMACAlgorithm(Algorithm))
					throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Algorithm) }));
				else
				{
					// For hash and MAC codes, an unknown property ID is an error, whereas a plain
					// symmetric cipher returns an empty buffer for the same case.
					if (!SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_ALGPROP_DIGEST_SIZE)))
						throw new EElCryptoProviderError(SBStrUtils.Format("Unknown algorithm property (%s)", new Object[]{ SBUtils.StringOfBytes(PropID) }));
					else
						result = SBCryptoProvUtils.GetBufferFromInteger(SBUtils.GetDigestSizeBits(Algorithm));
				}
			}
			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * An OID that resolves to 32767 throws with the dotted OID text in the message. Any other
	 * result is handled by the int overload.
	 */
	@Override
	public byte[] GetAlgorithmProperty(byte[] AlgOID, byte[] AlgParams, int Mode, byte[] PropID)
	{
		try
		{
			byte[] result = null;
			int Alg = 0;
			result = new byte[0];

			Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
			if (Alg == 32767)
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(AlgOID) }));

			result = GetAlgorithmProperty(Alg, Mode, PropID);
			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Returns 2 for symmetric codes 28673 and 28682, 1 for the other symmetric codes, 3 for
	 * public-key codes, 4 for hash or MAC codes and 0 otherwise. The symmetric test comes first,
	 * so a code in more than one group gets 1 or 2.
	 */
	@Override
	public int GetAlgorithmClass(int Algorithm)
	{
		int result = 0;

		if (SBConstants.IsSymmetricKeyAlgorithm(Algorithm))
		{
			switch ((int)Algorithm)
			{
				case 28673:
				case 28682:
					result = 2;
					break;
				default:
					result = 1;
					break;
			}
		}
		else
		{
			if (SBConstants.IsPublicKeyAlgorithm(Algorithm))
				result = 3;
			else
			{
				if (SBConstants.IsHashAlgorithm(Algorithm) || SBConstants.IsMACAlgorithm(Algorithm))
					result = 4;
				else
					result = 0;
			}
		}

		return result;
	}
	
	/**
	 * An OID that resolves to 32767 gives class 0 instead of being passed on.
	 */
	@Override
	public int GetAlgorithmClass(byte[] AlgOID, byte[] AlgParams)
	{
		int result = 0;
		int Alg = 0;

		Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
		if (Alg == 32767)
			result = 0;
		else
			result = GetAlgorithmClass(Alg);

		return result;
	}
	
	/**
	 * Builds the shared instance in SBCryptoProvBuiltIn on first use and registers it with
	 * RegisterGlobalObject once. Later calls return that same object whichever provider instance
	 * they are made on.
	 */
	@Override
	public TElCustomCryptoProvider GetDefaultInstance()
	{
		TElCustomCryptoProvider result = null;
		
		if (SBCryptoProvBuiltIn.BuiltInCryptoProv == null)
		{
			SBCryptoProvBuiltIn.BuiltInCryptoProv = new TElBuiltInCryptoProvider();
			SBUtils.RegisterGlobalObject(SBCryptoProvBuiltIn.BuiltInCryptoProv);
		}
		result = SBCryptoProvBuiltIn.BuiltInCryptoProv;
		return result;
	}
	
	/**
	 * An empty OID and empty parameters go to InternalCreateKey, so the algorithm code alone
	 * selects the key class, and symmetric keys take their OID from the table.
	 */
	@Override
	public TElCustomCryptoKey CreateKey(int Algorithm, int Mode, TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		result = InternalCreateKey(Algorithm, Mode, SBUtils.EmptyBuffer(), SBUtils.EmptyBuffer(), Params);
		return result;
	}
	
	/**
	 * Passes 32767 and mode 0 so that InternalCreateKey resolves the algorithm from AlgOID and
	 * keeps the OID and parameters passed in for symmetric keys.
	 */
	@Override
	public TElCustomCryptoKey CreateKey(byte[] AlgOID, byte[] AlgParams, TElCPParameters Params)
	{
		TElCustomCryptoKey result = null;
		result = InternalCreateKey(32767, 0, AlgOID, AlgParams, Params);
		return result;
	}
	
	/**
	 * Only a key already tracked by this provider can be cloned. Anything else throws "Invalid key
	 * material". The read lock covers only the lookup, and Clone runs with no lock held. The clone
	 * is added unless it is already listed, and DoCreateObject is raised for it in either case.
	 */
	@Override
	public TElCustomCryptoKey CloneKey(TElCustomCryptoKey Key)
	{
		try
		{
			TElCustomCryptoKey result = null;
			int Index = 0;
				
			FLock.WaitToRead();
			try
			{
				Index = FKeys.indexOf(Key);
			}
			finally
			{
				FLock.Done();
			}
				
			if (Index >= 0)
			{
				result = Key.Clone(null);
				FLock.WaitToWrite();
				try
				{
					if (FKeys.indexOf(result) < 0)
						FKeys.Add(result);
					DoCreateObject(result);
				}
				finally
				{
					FLock.Done();
				}
			}
			else
				throw new EElBuiltInCryptoProviderError("Invalid key material");
			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Key is an in/out slot. A tracked key is announced, removed from the list and freed, and the
	 * slot is then written back from what FreeAndNil leaves. A key this provider does not track is
	 * left untouched and no error is raised.
	 */
	@Override
	public void ReleaseKey(TElCustomCryptoKey[] Key)
	{
		int Index = 0;
			
		FLock.WaitToWrite();
		try
		{
			Index = FKeys.indexOf(Key[0]);
			if (Index >= 0)
			{
				DoDestroyObject(Key[0]);
				FKeys.RemoveAt(Index);
				{
					Object[] objs = { Key[0] };
					SBUtils.FreeAndNil(objs);
					Key[0] = (TElCustomCryptoKey)objs[0];
				}
			}
		}
		finally
		{
			FLock.Done();
		}
	}
	
	/**
	 * Delete and release behave the same, because this provider keeps no persistent keys.
	 */
	@Override
	public void DeleteKey(TElCustomCryptoKey[] Key)
	{
		ReleaseKey(Key);
	}
	
	/**
	 * First checks that operation 9 is supported for KeyAlgOID with the unwrapping Key. Decrypt
	 * then runs twice: once with an empty buffer and a size of 0 to learn the size, and once into
	 * a buffer of that size with the progress callback. For example, if the first pass reports 32
	 * and the second writes 24, Buf is cut to 24 bytes. The result is a new key for EncKeyAlgOID
	 * holding those bytes.
	 */
	@Override
	public TElCustomCryptoKey DecryptKey(byte[] EncKey, int EncKeyStartIndex, int EncKeySize, byte[] EncKeyAlgOID, byte[] EncKeyAlgParams, TElCustomCryptoKey Key, byte[] KeyAlgOID, byte[] KeyAlgParams, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoKey result = null;
			byte[] Buf = null;
			int Sz = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			Buf = new byte[0];
			if (!IsOperationSupported(9, KeyAlgOID, KeyAlgParams, 0, Key, Params))
				throw new EElBuiltInCryptoProviderError("Decryption failed");

			Sz = 0;
			{
				byte[][] byte_arr = new byte[][]{Buf};
				int[] int_arr = new int[]{Sz};
				Decrypt(KeyAlgOID, KeyAlgParams, 0, Key, EncKey, EncKeyStartIndex, EncKeySize, byte_arr, 0, int_arr, Params, new TSBProgressFunc(), null);
				Buf = byte_arr[0];
				Sz = int_arr[0];
			}
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			{
				byte[][] byte_arr = new byte[][]{Buf};
				int[] int_arr = new int[]{Sz};
				Decrypt(KeyAlgOID, KeyAlgParams, 0, Key, EncKey, EncKeyStartIndex, EncKeySize, byte_arr, 0, int_arr, Params, ProgressFunc, ProgressData);
				Buf = byte_arr[0];
				Sz = int_arr[0];
			}
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			result = CreateKey(EncKeyAlgOID, EncKeyAlgParams, Params);
			result.SetValue(Buf);
			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Every context Init below follows the same pattern: check support, build the context, run the
	 * matching Internal init, and register the context under FLock. If the Internal step throws,
	 * the new context is freed and the error is raised again, so a failed init leaves FContexts
	 * unchanged.
	 */
	@Override
	public TElCustomCryptoContext EncryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(Algorithm, Mode))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Algorithm) }));

			// The context is built from the algorithm code and mode. Its constructor decides the
			// context type that InternalEncryptInit switches on.
			result = new TElBuiltInCryptoContext(Algorithm, Mode, Key, this, Params);
			try
			{
				InternalEncryptInit(result);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The OID form of EncryptInit. An unsupported OID is reported by its dotted text, and the
	 * context is built from the OID and its parameters.
	 */
	@Override
	public TElCustomCryptoContext EncryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(AlgOID, AlgParams, Mode))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(AlgOID) }));

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, Mode, Key, this, Params);
			try
			{
				InternalEncryptInit(result);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The same pattern as EncryptInit, but InternalDecryptInit chooses symmetric decryption or an
	 * empty spool for public-key decryption.
	 */
	@Override
	public TElCustomCryptoContext DecryptInit(int Algorithm, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(Algorithm, Mode))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Algorithm) }));

			result = new TElBuiltInCryptoContext(Algorithm, Mode, Key, this, Params);
			try
			{
				InternalDecryptInit(result);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The OID form of DecryptInit. Only the support check and the context constructor differ from
	 * the int form.
	 */
	@Override
	public TElCustomCryptoContext DecryptInit(byte[] AlgOID, byte[] AlgParams, int Mode, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(AlgOID, AlgParams, Mode))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(AlgOID) }));

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, Mode, Key, this, Params);
			try
			{
				InternalDecryptInit(result);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Signing always uses mode 0, both for the support check and for the new context. Detached is
	 * passed to InternalSignInit, which refuses contexts that are not public-key.
	 */
	@Override
	public TElCustomCryptoContext SignInit(int Algorithm, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(Algorithm, 0))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Algorithm) }));

			result = new TElBuiltInCryptoContext(Algorithm, 0, Key, this, Params);
			try
			{
				InternalSignInit(result, Detached);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
		
	/**
	 * The OID form of SignInit, with mode fixed at 0 in the same way.
	 */
	@Override
	public TElCustomCryptoContext SignInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, boolean Detached, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(AlgOID, AlgParams, 0))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(AlgOID) }));

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, 0, Key, this, Params);
			try
			{
				InternalSignInit(result, Detached);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The signature arguments are not checked here. They go to InternalVerifyInit, where a SigSize
	 * other than zero selects detached verification.
	 */
	@Override
	public TElCustomCryptoContext VerifyInit(int Algorithm, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(Algorithm, 0))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Algorithm) }));

			result = new TElBuiltInCryptoContext(Algorithm, 0, Key, this, Params);
			try
			{
				InternalVerifyInit(result, SigBuffer, SigStartIndex, SigSize);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The OID form of VerifyInit, with the same mode 0 and the same handling of the signature
	 * arguments.
	 */
	@Override
	public TElCustomCryptoContext VerifyInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, byte[] SigBuffer, int SigStartIndex, int SigSize, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(AlgOID, AlgParams, 0))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(AlgOID) }));

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, 0, Key, this, Params);
			try
			{
				InternalVerifyInit(result, SigBuffer, SigStartIndex, SigSize);
			}
			catch (Throwable e)
			{
				{
					Object[] objs = { result };
					SBUtils.FreeAndNil(objs);
					result = (TElCustomCryptoContext)objs[0];
				}
				throw e;
			}

			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * For symmetric contexts, the cipher writes its output and size through the one-element
	 * holders. For public-key contexts, nothing is produced until EncryptFinal, and this call only
	 * collects input.
	 */
	@Override
	public void EncryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElBuiltInCryptoContext Ctx = null;
			int OldLen = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!(Context instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			switch (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal())
			{
				case 1: // symmetric cipher context
				{
					byte[][] byte_arr = new byte[][]{OutBuffer[0]};
					int[] int_arr = new int[]{OutSize[0]};
					((TElBuiltInCryptoContext)Context).FSymCrypto.EncryptUpdate(InBuffer, InStartIndex, InSize, byte_arr, OutStartIndex, int_arr);
					OutBuffer[0] = byte_arr[0];
					OutSize[0] = int_arr[0];
					break;
				}
				case 2: // public key context: input is spooled until the final call
				{
					{
						// A null or empty output buffer only reports a size of 1 and leaves the
						// switch. The input is not spooled, so the caller has to repeat the call
						// with a non-empty buffer for the data to count.
						byte[] __test__ = OutBuffer[0];
						if ((__test__ != null ? __test__.length : 0) == 0)
						{
							OutSize[0] = 1;
							break;
						}
					}
					Ctx = (TElBuiltInCryptoContext)Context;

					// Grows the spool by InSize and copies the new bytes to its old end. For
					// example, a 10-byte spool and InSize 6 give 16 bytes, with the new data
					// starting at offset 10. OutSize 0 tells the caller that nothing was written.
					OldLen = Ctx.FSpool != null ? Ctx.FSpool.length : 0;
					Ctx.FSpool = (byte[])system.fpc_setlength_dynarr_generic(Ctx.FSpool, new byte[OldLen + InSize], false, true);
					SBUtils.Move(InBuffer, InStartIndex, Ctx.FSpool, OldLen, InSize);

					OutSize[0] = 0;
					break;
				}
				default:
					throw new EElBuiltInCryptoProviderError("Invalid context");
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The mirror of EncryptUpdate: symmetric input is decrypted at once, and public-key input is
	 * appended to FSpool for DecryptFinal, with the same size-only reply when the output buffer is
	 * empty.
	 */
	@Override
	public void DecryptUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElBuiltInCryptoContext Ctx = null;
			int OldLen = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!(Context instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			switch (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal())
			{
				case 1: // symmetric cipher context
				{
					byte[][] byte_arr = new byte[][]{OutBuffer[0]};
					int[] int_arr = new int[]{OutSize[0]};
					((TElBuiltInCryptoContext)Context).FSymCrypto.DecryptUpdate(InBuffer, InStartIndex, InSize, byte_arr, OutStartIndex, int_arr);
					OutBuffer[0] = byte_arr[0];
					OutSize[0] = int_arr[0];
					break;
				}
				case 2: // public key context: input is spooled until the final call
				{
					{
						byte[] __test__ = OutBuffer[0];
						if ((__test__ != null ? __test__.length : 0) == 0)
						{
							OutSize[0] = 1;
							break;
						}
					}
					Ctx = (TElBuiltInCryptoContext)Context;

					OldLen = Ctx.FSpool != null ? Ctx.FSpool.length : 0;
					Ctx.FSpool = (byte[])system.fpc_setlength_dynarr_generic(Ctx.FSpool, new byte[OldLen + InSize], false, true);
					SBUtils.Move(InBuffer, InStartIndex, Ctx.FSpool, OldLen, InSize);

					OutSize[0] = 0;
					break;
				}
				default:
					throw new EElBuiltInCryptoProviderError("Invalid context");
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Accepts only public-key contexts. With an empty output buffer, it sets OutSize to 1 and
	 * returns before SignUpdate, so that data is not signed. Otherwise the data goes to FPKICrypto
	 * and OutSize is 0.
	 */
	@Override
	public void SignUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!(Context instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() != 2)
				throw new EElBuiltInCryptoProviderError("Invalid context");
			{
				byte[] __test__ = OutBuffer[0];
				if ((__test__ != null ? __test__.length : 0) == 0)
				{
					OutSize[0] = 1;
					return;
				}
			}
			((TElBuiltInCryptoContext)Context).FPKICrypto.SignUpdate(InBuffer, InStartIndex, InSize);
			OutSize[0] = 0;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Follows the same rules as SignUpdate: an empty output buffer only reports 1, and otherwise
	 * the data goes to VerifyUpdate and OutSize becomes 0.
	 */
	@Override
	public void VerifyUpdate(TElCustomCryptoContext Context, byte[] InBuffer, int InStartIndex, int InSize, byte[][] OutBuffer, int OutStartIndex, int[] OutSize, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!(Context instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() != 2)
				throw new EElBuiltInCryptoProviderError("Invalid context");
			{
				byte[] __test__ = OutBuffer[0];
				if ((__test__ != null ? __test__.length : 0) == 0)
				{
					OutSize[0] = 1;
					return;
				}
			}
			((TElBuiltInCryptoContext)Context).FPKICrypto.VerifyUpdate(InBuffer, InStartIndex, InSize);
			OutSize[0] = 0;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Symmetric contexts finish through FinalizeEncryption. Public-key contexts encrypt the whole
	 * spool into TmpBuf first to learn the output size. TmpBuf is released in the finally block
	 * whatever the outcome.
	 */
	@Override
	public void EncryptFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			byte[] TmpBuf = null;
			TElBuiltInCryptoContext Ctx = null;
			int OutSize = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			TmpBuf = new byte[0];
			try
			{
				if (!(Context instanceof TElBuiltInCryptoContext))
					throw new EElBuiltInCryptoProviderError("Invalid context");

				switch (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal())
				{
					case 1: // symmetric cipher context
					{
						byte[][] byte_arr = new byte[][]{Buffer[0]};
						int[] int_arr = new int[]{Size[0]};
						((TElBuiltInCryptoContext)Context).FSymCrypto.FinalizeEncryption(byte_arr, StartIndex, int_arr);
						Buffer[0] = byte_arr[0];
						Size[0] = int_arr[0];
						break;
					}
					case 2: // public key context
					{
						Ctx = (TElBuiltInCryptoContext)Context;

						OutSize = 0;
						{
							byte[][] byte_arr = new byte[][]{TmpBuf};
							int[] int_arr = new int[]{OutSize};
							Ctx.FPKICrypto.Encrypt(Ctx.FSpool, 0, Ctx.FSpool != null ? Ctx.FSpool.length : 0, byte_arr, 0, int_arr);
							TmpBuf = byte_arr[0];
							OutSize = int_arr[0];
						}

						{
							// With a non-empty caller buffer, Size must be at least the measured
							// output, and the spool is then encrypted again straight into Buffer
							// at StartIndex. For example, a measured 256 against a Size of 128
							// throws "Buffer too small". With an empty buffer, only the size is
							// reported, with 0 raised to 1.
							byte[] __test__ = Buffer[0];
							if ((__test__ != null ? __test__.length : 0) != 0)
							{
								if (Size[0] < OutSize)
									throw new EElBuiltInCryptoProviderError("Buffer too small");

								{
									byte[][] byte_arr = new byte[][]{Buffer[0]};
									int[] int_arr = new int[]{Size[0]};
									((TElBuiltInCryptoContext)Context).FPKICrypto.Encrypt(Ctx.FSpool, 0, Ctx.FSpool != null ? Ctx.FSpool.length : 0, byte_arr, StartIndex, int_arr);
									Buffer[0] = byte_arr[0];
									Size[0] = int_arr[0];
								}
							}
							else
							{
								Size[0] = OutSize;
								if (Size[0] == 0)
									Size[0] = 1;
							}
						}
						break;
					}
					default:
						throw new EElBuiltInCryptoProviderError("Invalid context");
				}
			}
			finally
			{
				{
					byte[][] byte_arr = new byte[][]{TmpBuf};
					SBUtils.ReleaseArray(byte_arr);
					TmpBuf = byte_arr[0];
				}
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Works like EncryptFinal, with Decrypt in place of Encrypt: one pass into TmpBuf for the
	 * size, then a second pass into the caller's buffer when it is non-empty and large enough.
	 */
	@Override
	public void DecryptFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			byte[] TmpBuf = null;
			TElBuiltInCryptoContext Ctx = null;
			int OutSize = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			TmpBuf = new byte[0];
			try
			{
				if (!(Context instanceof TElBuiltInCryptoContext))
					throw new EElBuiltInCryptoProviderError("Invalid context");

				switch (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal())
				{
					case 1: // symmetric cipher context
					{
						byte[][] byte_arr = new byte[][]{Buffer[0]};
						int[] int_arr = new int[]{Size[0]};
						((TElBuiltInCryptoContext)Context).FSymCrypto.FinalizeDecryption(byte_arr, StartIndex, int_arr);
						Buffer[0] = byte_arr[0];
						Size[0] = int_arr[0];
						break;
					}
					case 2: // public key context
					{
						Ctx = (TElBuiltInCryptoContext)Context;

						OutSize = 0;
						{
							byte[][] byte_arr = new byte[][]{TmpBuf};
							int[] int_arr = new int[]{OutSize};
							Ctx.FPKICrypto.Decrypt(Ctx.FSpool, 0, Ctx.FSpool != null ? Ctx.FSpool.length : 0, byte_arr, 0, int_arr);
							TmpBuf = byte_arr[0];
							OutSize = int_arr[0];
						}

						{
							// When this is only a size query, an empty result is still reported as
							// 1, so a size of 0 never comes back from it.
							byte[] __test__ = Buffer[0];
							if ((__test__ != null ? __test__.length : 0) != 0)
							{
								if (Size[0] < OutSize)
									throw new EElBuiltInCryptoProviderError("Buffer too small");

								{
									byte[][] byte_arr = new byte[][]{Buffer[0]};
									int[] int_arr = new int[]{Size[0]};
									Ctx.FPKICrypto.Decrypt(Ctx.FSpool, 0, Ctx.FSpool != null ? Ctx.FSpool.length : 0, byte_arr, StartIndex, int_arr);
									Buffer[0] = byte_arr[0];
									Size[0] = int_arr[0];
								}
							}
							else
							{
								Size[0] = OutSize;
								if (Size[0] == 0)
									Size[0] = 1;
							}
						}
						break;
					}
					default:
						throw new EElBuiltInCryptoProviderError("Invalid context");
				}
			}
			finally
			{
				{
					byte[][] byte_arr = new byte[][]{TmpBuf};
					SBUtils.ReleaseArray(byte_arr);
					TmpBuf = byte_arr[0];
				}
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Only public-key contexts are accepted. SignFinal runs once into TmpBuf to measure the
	 * signature and runs again into the caller's buffer when that buffer is non-empty, so
	 * FPKICrypto has to accept two SignFinal calls on one context.
	 */
	@Override
	public void SignFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			byte[] TmpBuf = null;
			int OutSize = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			TmpBuf = new byte[0];
			try
			{
				if (!(Context instanceof TElBuiltInCryptoContext))
					throw new EElBuiltInCryptoProviderError("Invalid context");

				if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() != 2)
					throw new EElBuiltInCryptoProviderError("Invalid context");

				OutSize = 0;
				{
					byte[][] byte_arr = new byte[][]{TmpBuf};
					int[] int_arr = new int[]{OutSize};
					((TElBuiltInCryptoContext)Context).FPKICrypto.SignFinal(byte_arr, 0, int_arr);
					TmpBuf = byte_arr[0];
					OutSize = int_arr[0];
				}

				{
					byte[] __test__ = Buffer[0];
					if ((__test__ != null ? __test__.length : 0) != 0)
					{
						if (Size[0] < OutSize)
							throw new EElBuiltInCryptoProviderError("Buffer too small");

						{
							byte[][] byte_arr = new byte[][]{Buffer[0]};
							int[] int_arr = new int[]{Size[0]};
							((TElBuiltInCryptoContext)Context).FPKICrypto.SignFinal(byte_arr, StartIndex, int_arr);
							Buffer[0] = byte_arr[0];
							Size[0] = int_arr[0];
						}
					}
					else
					{
						Size[0] = OutSize;
						if (Size[0] == 0)
							Size[0] = 1;
					}
				}
			}
			finally
			{
				{
					byte[][] byte_arr = new byte[][]{TmpBuf};
					SBUtils.ReleaseArray(byte_arr);
					TmpBuf = byte_arr[0];
				}
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * With an empty Buffer, this returns 3 and reports a size of 1 without verifying. Otherwise
	 * the result is whatever FPKICrypto.VerifyFinal returns, and Size becomes 0. The bytes in
	 * Buffer are never read.
	 */
	@Override
	public int VerifyFinal(TElCustomCryptoContext Context, byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			int result = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!(Context instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() != 2)
				throw new EElBuiltInCryptoProviderError("Invalid context");
			{
				byte[] __test__ = Buffer[0];
				if ((__test__ != null ? __test__.length : 0) == 0)
				{
					result = 3;
					Size[0] = 1;
					return result;
				}
			}
			result = ((TElBuiltInCryptoContext)Context).FPKICrypto.VerifyFinal();
			Size[0] = 0;
			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * The support check runs before the hash/MAC check. An unknown code therefore raises
	 * EElCryptoProviderError, while a supported code that is not a hash or MAC raises
	 * EElBuiltInCryptoProviderError. No Internal init step runs, and the new context is registered
	 * directly.
	 */
	@Override
	public TElCustomCryptoContext HashInit(int Algorithm, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(Algorithm, 0))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ new Integer(Algorithm) }));

			if (!SBConstants.IsHashAlgorithm(Algorithm) && !SBConstants.IsMACAlgorithm(Algorithm))
				throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported hash algorithm (%d)", new Object[]{ new Integer(Algorithm) }));

			result = new TElBuiltInCryptoContext(Algorithm, 0, Key, this, Params);
			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	@Override
	public TElCustomCryptoContext HashInit(byte[] AlgOID, byte[] AlgParams, TElCustomCryptoKey Key, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TElCustomCryptoContext result = null;
			int Alg = 0;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!IsAlgorithmSupported(AlgOID, AlgParams, 0))
				throw new EElCryptoProviderError(SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{ SBStrUtils.OIDToStr(AlgOID) }));

			// Resolved again here because the hash/MAC test needs the code. IsAlgorithmSupported
			// above has already thrown for OIDs that resolve to 32767.
			Alg = SBConstants.GetAlgorithmByOID(AlgOID, true);
			if (!SBConstants.IsHashAlgorithm(Alg) && !SBConstants.IsMACAlgorithm(Alg) && Alg != 32767)
				throw new EElBuiltInCryptoProviderError(SBStrUtils.Format("Unsupported hash algorithm (%d)", new Object[]{ new Integer(Alg) }));

			result = new TElBuiltInCryptoContext(AlgOID, AlgParams, 0, Key, this, Params);
			FLock.WaitToWrite();
			try
			{
				FContexts.Add(result);
				DoCreateObject(result);
			}
			finally
			{
				FLock.Done();
			}

			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * Only context type 3 carries FHashFunction, so any other context type is refused instead of
	 * being fed data.
	 */
	@Override
	public void HashUpdate(TElCustomCryptoContext Context, byte[] Buffer, int StartIndex, int Size, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			
			if (!(Context instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			// 3 is the hash function context
			if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() == 3)
				((TElBuiltInCryptoContext)Context).FHashFunction.Update(Buffer, StartIndex, Size);
			else
				throw new EElBuiltInCryptoProviderError("Invalid context");
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	@Override
	public byte[] HashFinal(TElCustomCryptoContext Context, TElCPParameters Params, TSBProgressFunc _func, TObject ProgressData)
	{
		try
		{
			byte[] result = null;
			TSBProgressFunc ProgressFunc = new TSBProgressFunc();
			_func.fpcDeepCopy(ProgressFunc);
			result = new byte[0];
			
			if (!(Context instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			// The value Finish returns is passed through CloneBuffer before it is handed to the
			// caller.
			if (((TElBuiltInCryptoContext)Context).FContextType.fpcOrdinal() == 3)
				result = SBUtils.CloneBuffer(((TElBuiltInCryptoContext)Context).FHashFunction.Finish());
			else
				throw new EElBuiltInCryptoProviderError("Invalid context");
			return result;
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * A context of another provider type throws before any lock is taken. A built-in context that
	 * this provider does not track is ignored. A tracked one is announced, removed, freed, and its
	 * slot is written back.
	 */
	@Override
	public void ReleaseCryptoContext(TElCustomCryptoContext[] Context)
	{
		try
		{
			int Index = 0;

			if (!(Context[0] instanceof TElBuiltInCryptoContext))
				throw new EElBuiltInCryptoProviderError("Invalid context");

			FLock.WaitToWrite();
			try
			{
				Index = FContexts.indexOf(Context[0]);
				if (Index >= 0)
				{
					DoDestroyObject(Context[0]);
					FContexts.RemoveAt(Index);
					{
						Object[] objs = { Context[0] };
						SBUtils.FreeAndNil(objs);
						Context[0] = (TElCustomCryptoContext)objs[0];
					}
				}
			}
			finally
			{
				FLock.Done();
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}
	
	/**
	 * This provider has no key storage, so callers always receive null. The release and delete
	 * methods below accept any storage and do nothing.
	 */
	@Override
	public TElCustomCryptoKeyStorage CreateKeyStorage(boolean Persistent, TElCPParameters Params)
	{
		TElCustomCryptoKeyStorage result = null;
		result = null;
		return result;
	}
	
	@Override
	public void ReleaseKeyStorage(TElCustomCryptoKeyStorage[] KeyStorage)
	{
	}
	
	@Override
	public void DeleteKeyStorage(TElCustomCryptoKeyStorage[] KeyStorage)
	{
	}
	
	/**
	 * Replaces the generator under the random lock and then seeds it, first with the caller's data
	 * and then with the time-based seed. A caller's generate call therefore never sees a
	 * half-replaced generator.
	 */
	@Override
	public void RandomInit(byte[] BaseData, int BaseStartIndex, int BaseDataSize, TElCPParameters Params)
	{
		FRandomAccess.WaitToWrite();
		try
		{
			{
				Object[] objs = { FRandom };
				SBUtils.FreeAndNil(objs);
				FRandom = (TElRandom)objs[0];
			}
			FRandom = new TElRandom();

			RandomSeed(BaseData, BaseStartIndex, BaseDataSize);
			RandomSeedTime();
		}
		finally
		{
			FRandomAccess.Done();
		}

	}
	
	/**
	 * Only the DataSize bytes starting at DataStartIndex, taken through CloneBuffer, are fed to
	 * the generator.
	 */
	@Override
	public void RandomSeed(byte[] Data, int DataStartIndex, int DataSize)
	{
		FRandomAccess.WaitToWrite();
		try
		{
			FRandom.Seed(SBUtils.CloneBuffer(Data, DataStartIndex, DataSize));
		}
		finally
		{
			FRandomAccess.Done();
		}

	}
	
	/**
	 * Writes Size random bytes into Buffer[0] at StartIndex. The holder array is used only to
	 * reach that buffer.
	 */
	@Override
	public void RandomGenerate(byte[][] Buffer, int StartIndex, int Size)
	{
		FRandomAccess.WaitToWrite();
		try
		{
			FRandom.Generate(Buffer[0], StartIndex, Size);
		}
		finally
		{
			FRandomAccess.Done();
		}

	}
		
	/**
	 * Four random bytes are read as an unsigned 32-bit value stored in an int, so the result can
	 * be negative. A MaxValue of 0 skips the reduction. Java's remainder keeps the sign of the
	 * dividend, so -7 % 5 gives -2, and the result lies strictly between -MaxValue and MaxValue.
	 */
	@Override
	public int RandomGenerate(int MaxValue)
	{
		int result = 0;
		byte[] Buf = null;
		Buf = new byte[0];
		FRandomAccess.WaitToWrite();
		try
		{
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[4], false, true);
			FRandom.Generate(Buf, 4);
			result = SBUtils.GetUInt32(Buf, 0);
			if (MaxValue != 0)
				result = result % MaxValue;
		}
		finally
		{
			FRandomAccess.Done();
			{
				byte[][] byte_arr = new byte[][]{Buf};
				SBUtils.ReleaseArray(byte_arr);
				Buf = byte_arr[0];
			}
		}

		return result;
	}

	public TElBuiltInCryptoProvider() {}

	/**
	 * Hands Options to the base constructor. Create(RefClass, Options) ends up here.
	 */
	public TElBuiltInCryptoProvider(TElCustomCryptoProviderOptions Options)
	{
		super(Options);
	}

	// Throws any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
	
	/**
	 * Holds a method handle that Create fills through fpcDeepCopy. invoke calls the target with no
	 * arguments and casts what it returns to this provider class.
	 */
	private static final class CreateProcVar1 extends FpcBaseProcVarType
	{
		public CreateProcVar1(Object aobject, String MethodName, Class[] MethodParams) { super(aobject, MethodName, MethodParams); }
		public CreateProcVar1(TMethod m) { super(m); }
		public CreateProcVar1() {}
		
		public final TElBuiltInCryptoProvider invoke()
	    {
	    	return (TElBuiltInCryptoProvider)invokeObjectFunc(new Object[0]);
	    }
	}
	
	/**
	 * Like CreateProcVar1, but invoke passes Options as the single argument to the bound method.
	 */
	private static final class CreateProcVar2 extends FpcBaseProcVarType
	{
		public CreateProcVar2(Object aobject, String MethodName, Class[] MethodParams) { super(aobject, MethodName, MethodParams); }
		public CreateProcVar2(TMethod m) { super(m); }
		public CreateProcVar2() {}
		
		public final TElBuiltInCryptoProvider invoke(TElCustomCryptoProviderOptions Options)
	    {
	    	return (TElBuiltInCryptoProvider)invokeObjectFunc(new Object[]{ Options });
	    }
	}

	/**
	 * Every key returned by CreateKey, CloneKey or DecryptKey is listed here until ReleaseKey,
	 * DeleteKey or Deinit takes it out. Reads and writes go through FLock.
	 */
	ArrayList FKeys;
	/**
	 * Every context returned by an Init method is listed here until ReleaseCryptoContext or
	 * Deinit, and it is guarded by FLock in the same way.
	 */
	ArrayList FContexts;
	/**
	 * The generator behind all the Random methods. RandomInit replaces it, and every access is
	 * serialized by FRandomAccess.
	 */
	TElRandom FRandom;
	TElSharedResource FRandomAccess;
	/**
	 * Guards FKeys and FContexts only. The generator uses FRandomAccess, so random calls do not
	 * wait on key or context bookkeeping.
	 */
	TElSharedResource FLock;
}
