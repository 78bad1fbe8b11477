/*
 * Keeps an ordered list of DNS resource records and checks signatures over them. Records are made
 * by CreateResourceByType, which maps a type ordinal to a record subclass, and are then added,
 * inserted, copied, searched and removed through FList. FOwnRecords decides whether Clear, Delete
 * and Destroy free the records. Verify takes a signature record that must already sit in this set
 * and gathers the matching records placed before it into a temporary non-owning set. It prepares
 * and sorts them, writes the signature and those records into one memory stream, and passes that
 * stream to VerifyRSA or VerifyDSA according to the signature's algorithm number.
 */
package ObnoRix.Base;

import java.util.Collections;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElDNSResourceRecordSet extends TObject
{
	/**
	 * Records in insertion order. Verify depends on this order, because it only takes covered
	 * records found at indexes below the signature.
	 */
	protected ArrayList FList = new ArrayList();
	/**
	 * When true, the set frees its records in Clear, Delete and Destroy. When false it only
	 * forgets them, which lets a temporary set point at records owned elsewhere.
	 */
	protected boolean FOwnRecords = true;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public final int GetCount()
	{
		int result;
		result = FList.GetCount();
		return result;
	}
	
	/**
	 * Casts the raw list entry without a range check here, so Index must lie between 0 and
	 * GetCount() - 1.
	 */
	public final TElDNSResourceRecord GetItem(int Index)
	{
		TElDNSResourceRecord result;
		result = (TElDNSResourceRecord)FList.GetItem(Index);
		return result;
	}
	
	/**
	 * Maps the type's ordinal to a record class. For example, ordinal 15 gives
	 * TElDNSSignatureRecord and 17 gives TElDNSPublicKeyRecord, which the Find methods rely on
	 * when they cast. Any ordinal outside 1 to 19 falls to the plain TElDNSResourceRecord. The
	 * requested type is then stored on the record, so a default record still reports that type.
	 */
	protected TElDNSResourceRecord CreateResourceByType(TSBDNSResourceType ResourceType)
	{
		TElDNSResourceRecord result;
		switch (ResourceType.fpcOrdinal())
		{
			case 1 : 
				result = new TElDNSIPv4AddressRecord();
				break;
			case 2 : 
				result = new TElDNSNameServerRecord();
				break;
			case 3 : 
				result = new TElDNSCanonicalNameRecord();
				break;
			case 4 : 
				result = new TElDNSStartOfAuthorityRecord();
				break;
			case 5 : 
				result = new TElDNSWellKnownServiceRecord();
				break;
			case 6 : 
				result = new TElDNSDomainNamePointerRecord();
				break;
			case 7 : 
				result = new TElDNSHostInfoRecord();
				break;
			case 8 : 
				result = new TElDNSMailInfoRecord();
				break;
			case 9 : 
				result = new TElDNSMailExchangeRecord();
				break;
			case 10 : 
				result = new TElDNSTextStringsRecord();
				break;
			case 11 : 
				result = new TElDNSIPv6AddressRecord();
				break;
			case 12 : 
				result = new TElDNSServiceLocationRecord();
				break;
			case 13 : 
				result = new TElDNSExtensionsRecord();
				break;
			case 14 : 
				result = new TElDNSDelegationSignerRecord();
				break;
			case 15 : 
				result = new TElDNSSignatureRecord();
				break;
			case 16 : 
				result = new TElDNSNextSecureRecord();
				break;
			case 17 : 
				result = new TElDNSPublicKeyRecord();
				break;
			case 18 : 
				result = new TElDNSNextSecure3Record();
				break;
			case 19 : 
				result = new TElDNSNextSecure3ParamRecord();
				break;
			default: 
				result = new TElDNSResourceRecord();
				break;
		}
		result.SetResourceType(ResourceType);
		return result;
	}
	
	/**
	 * Rebuilds a DSA key from the key record's bytes and checks the detached signature over Data.
	 * Result starts at 0xA719, which is also what comes back if verification throws before result
	 * is assigned.
	 */
	protected final int VerifyDSA(TElStream Data, TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord Key)
	{
		int result;
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] G = new byte[0];
		byte[] Y = new byte[0];
		byte[] SData = new byte[0];
		byte[] SStream = new byte[0];
		TElDSAKeyMaterial KeyMaterial = null;
		TElDSAPublicKeyCrypto Verifier = null;
		TElStream Stream = null;
		int T;
		int Index;
		result =  (int)(0xA719);
		KeyMaterial = new TElDSAKeyMaterial();
		try
		{
			try
			{
				// key layout: T, Q (20 bytes), then P, G and Y of 64 + 8 * T bytes each
				T = Key.GetPublicKey()[0] & 0xff;
				// Values above 8 are rejected before any buffer is sized.
				if (T > 8)
				{
					result =  (int)(0xA717);
					return result;
				}
				
				Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[ (int) (20)], false, true);
				// From here on T no longer holds the size index read from the key. It holds the
				// byte length of each of P, G and Y.
				T = (T << 3) + 64;
				P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[ (int) (T)], false, true);
				G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[ (int) (T)], false, true);
				Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[ (int) (T)], false, true);
				SBUtils.Move(Key.GetPublicKey(), 1, Q, 0, 20);
				// P starts right after the one-byte T and the 20-byte Q. Each following part
				// starts T bytes after the previous one.
				Index = 21;
				SBUtils.Move(Key.GetPublicKey(), Index, P, 0, T);
				Index = Index + T;
				SBUtils.Move(Key.GetPublicKey(), Index, G, 0, T);
				Index = Index + T;
				SBUtils.Move(Key.GetPublicKey(), Index, Y, 0, T);
				KeyMaterial.ImportPublicKey(P, 0, T, Q, 0, 20, G, 0, T, Y, 0, T);
			}
			catch (Throwable e)
			{
				result =  (int)(0xA717);
				return result;
			}
			
			Verifier = new TElDSAPublicKeyCrypto(5, null);
			try
			{
				Verifier.SetInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
				Verifier.SetKeyMaterial(KeyMaterial);
				try
				{
					Stream = new TElMemoryStream();
					try
					{
						byte[] LocalTempArray1; 
						// The signature bytes go into a fresh memory stream, which is rewound so
						// StreamToBuffer reads it whole.
						Stream.Write(Signature.GetSignature(), 0, ((LocalTempArray1 = Signature.GetSignature()) != null ? LocalTempArray1.length : 0));
						Stream.SetPosition(0);
						SData = SBDNSSECTypes.StreamToBuffer(Data);
						SStream = SBDNSSECTypes.StreamToBuffer(Stream);
						byte[] LocalTempArray2; byte[] LocalTempArray3; 
						// VerifyDetached checks the whole data buffer against the whole signature
						// buffer. VerificationResults turns its outcome into the returned status.
						result =  (int)(SBDNSSECTypes.VerificationResults(Verifier.VerifyDetached(SData, 0, ((LocalTempArray2 = SData) != null ? LocalTempArray2.length : 0), SStream, 0, ((LocalTempArray3 = SStream) != null ? LocalTempArray3.length : 0))));
					}
					finally
					{
                        Object[] LocalTempArray4; 
                        LocalTempArray4 = new Object[]{Stream};
                        SBUtils.FreeAndNil(LocalTempArray4);Stream = (TElStream) LocalTempArray4[0];
					}
				}
				catch (Throwable e)
				{
					return result;
				}
				
			}
			finally
			{
                Object[] LocalTempArray5; 
                LocalTempArray5 = new Object[]{Verifier};
                SBUtils.FreeAndNil(LocalTempArray5);Verifier = (TElDSAPublicKeyCrypto) LocalTempArray5[0];
			}
		}
		finally
		{
            // Runs on every exit, including the early returns above: it frees the key material and
            // releases the P, Q, G and Y buffers.
            Object[] LocalTempArray6; 
            LocalTempArray6 = new Object[]{KeyMaterial};
            SBUtils.FreeAndNil(LocalTempArray6);KeyMaterial = (TElDSAKeyMaterial) LocalTempArray6[0];
			byte[][] LocalTempArray7 = new byte[][]{P};
			byte[][] LocalTempArray8 = new byte[][]{Q};
			byte[][] LocalTempArray9 = new byte[][]{G};
			byte[][] LocalTempArray10 = new byte[][]{Y};
			SBUtils.ReleaseArrays(LocalTempArray7, LocalTempArray8, LocalTempArray9, LocalTempArray10);
			P = LocalTempArray7[0];
			Q = LocalTempArray8[0];
			G = LocalTempArray9[0];
			Y = LocalTempArray10[0];
		}
		return result;
		
	}
	
	/**
	 * Rebuilds an RSA public key from the key record's bytes and checks the signature over Data.
	 * The verifier is chosen by the signature's algorithm number.
	 */
	protected final int VerifyRSA(TElStream Data, TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord Key)
	{
		int result;
		byte[] SData = new byte[0];
		byte[] SStream = new byte[0];
		TElRSAKeyMaterial KeyMaterial = null;
		TElRSAPublicKeyCrypto Verifier = null;
		TElStream Stream = null;
		int Size;
		KeyMaterial = new TElRSAKeyMaterial();
		try
		{
			try
			{
				// exponent length is in the first byte, or in the next two bytes when the first one is zero
				if ((Key.GetPublicKey()[0] & 0xff) != 0)
				{
					// Example: a first byte of 3 puts the exponent at indexes 1 to 3. Everything
					// from index 4 to the end is passed as the first buffer to LoadPublic.
					Size = Key.GetPublicKey()[0] & 0xff;
					byte[] LocalTempArray1; 
					KeyMaterial.LoadPublic(Key.GetPublicKey(), 1 + Size, ((LocalTempArray1 = Key.GetPublicKey()) != null ? LocalTempArray1.length : 0) - Size - 1, Key.GetPublicKey(), 1, Size);
				}
				else
				{
					// SwapUInt16 reads the two bytes at offsets 1 and 2 as Size. The exponent then
					// spans indexes 3 to 2 + Size, and the remainder starts at 3 + Size, for
					// example at 259 when Size is 256.
					Size = SBUtils.SwapUInt16(Key.GetPublicKey(), 1) & 0xffff;
					byte[] LocalTempArray3; 
					KeyMaterial.LoadPublic(Key.GetPublicKey(), 3 + Size, ((LocalTempArray3 = Key.GetPublicKey()) != null ? LocalTempArray3.length : 0) - Size - 3, Key.GetPublicKey(), 3, Size);
				}
			}
			catch (Throwable e)
			{
				result =  (int)(0xA717);
				return result;
			}
			
			// Algorithms 5 and 7 build the same verifier. Any other number outside 1, 5, 7, 8 and
			// 10 returns 0xA715 before a verifier exists; only the outer finally runs then,
			// freeing the key material.
			switch (Signature.GetAlgorithm() & 0xff)
			{
				case 1 : 
					Verifier = new TElRSAPublicKeyCrypto(2, null);
					break;
				case 5 : 
					Verifier = new TElRSAPublicKeyCrypto(3, null);
					break;
				case 7 : 
					Verifier = new TElRSAPublicKeyCrypto(3, null);
					break;
				case 8 : 
					Verifier = new TElRSAPublicKeyCrypto(8, null);
					break;
				case 10 : 
					Verifier = new TElRSAPublicKeyCrypto(10, null);
					break;
				default: 
					result =  (int)(0xA715);
					return result;
			}
			
			try
			{
				Verifier.SetInputEncoding(TSBPublicKeyCryptoEncoding.pkeBinary);
				Verifier.SetKeyMaterial(KeyMaterial);
				try
				{
					Stream = new TElMemoryStream();
					try
					{
						byte[] LocalTempArray5; 
						Stream.Write(Signature.GetSignature(), 0, ((LocalTempArray5 = Signature.GetSignature()) != null ? LocalTempArray5.length : 0));
						Stream.SetPosition(0);
						SData = SBDNSSECTypes.StreamToBuffer(Data);
						SStream = SBDNSSECTypes.StreamToBuffer(Stream);
						byte[] LocalTempArray6; byte[] LocalTempArray7; 
						result =  (int)(SBDNSSECTypes.VerificationResults(Verifier.VerifyDetached(SData, 0, ((LocalTempArray6 = SData) != null ? LocalTempArray6.length : 0), SStream, 0, ((LocalTempArray7 = SStream) != null ? LocalTempArray7.length : 0))));
					}
					finally
					{
                        Object[] LocalTempArray8; 
                        LocalTempArray8 = new Object[]{Stream};
                        SBUtils.FreeAndNil(LocalTempArray8);Stream = (TElStream) LocalTempArray8[0];
					}
				}
				catch (Throwable e)
				{
					result =  (int)(0xA719);
					return result;
				}
				
			}
			finally
			{
                Object[] LocalTempArray9; 
                LocalTempArray9 = new Object[]{Verifier};
                SBUtils.FreeAndNil(LocalTempArray9);Verifier = (TElRSAPublicKeyCrypto) LocalTempArray9[0];
			}
		}
		finally
		{
            // Frees the key material on every path, including the unknown-algorithm return.
            Object[] LocalTempArray10; 
            LocalTempArray10 = new Object[]{KeyMaterial};
            SBUtils.FreeAndNil(LocalTempArray10);KeyMaterial = (TElRSAKeyMaterial) LocalTempArray10[0];
		}
		return result;
	}
	
	@Override
	public void Destroy()
	{
		// Clear runs first so owned records are freed while the list still exists. Only then is
		// the list itself freed.
		Clear();
		Object[] LocalTempArray1; 
		LocalTempArray1 = new Object[]{FList};
		SBUtils.FreeAndNil(LocalTempArray1);FList = (ArrayList) LocalTempArray1[0];
		super.Destroy();
	}
	
	/**
	 * Creates the record through the type factory and appends it, then returns it for the caller
	 * to fill in. The set frees it later if FOwnRecords is true.
	 */
	public final TElDNSResourceRecord Add(TSBDNSResourceType ResourceType)
	{
		TElDNSResourceRecord result;
		result = CreateResourceByType(ResourceType);
		FList.Add(result);
		return result;
	}
	
	/**
	 * Appends the given instance itself, not a copy, and returns its index. With FOwnRecords true,
	 * Clear, Delete and Destroy will free it.
	 */
	public final int Add(TElDNSResourceRecord ResourceRecord)
	{
		int result;
		result = FList.Add(ResourceRecord);
		return result;
	}
	
	/**
	 * Builds a new record of the same type through the factory and copies the source into it with
	 * Assign. The source stays with the caller; the new index is returned.
	 */
	public final int AddCopy(TElDNSResourceRecord ResourceRecord)
	{
		int result;
		TElDNSResourceRecord NewRecord = null;
		NewRecord = CreateResourceByType(ResourceRecord.GetResourceType());
		NewRecord.Assign(ResourceRecord);
		result = FList.Add(NewRecord);
		return result;
	}
	
	/**
	 * Clears this set first, which frees its owned records. It then creates a new record for each
	 * source entry and copies into it through Assign, so the copies are new objects. FOwnRecords
	 * is not taken from Source.
	 */
	public void Assign(TElDNSResourceRecordSet Source)
	{
		int I;
		Clear();
		{
			for (I = 0; I <= Source.GetCount() - 1; I++)
			{
				Add(Source.GetItem(I).GetResourceType()).Assign(Source.GetItem(I));
			}
		}
	}
	
	/**
	 * Frees owned records from the last index down, nulling each slot before freeing it and
	 * skipping null slots. With FOwnRecords false, only the list is emptied.
	 */
	public final void Clear()
	{
		int I;
		if (FList.GetCount() > 0)
		{
			if (FOwnRecords)
			{
				{
					for (I = FList.GetCount() - 1; I >= 0; I--)
					{
						if (FList.GetItem(I) != null)
						{
                            TElDNSResourceRecord Obj = (TElDNSResourceRecord) FList.GetItem(I);
                            FList.SetItem(I, null);
							Object[] LocalTempArray1; 
							LocalTempArray1 = new Object[]{Obj};
							SBUtils.FreeAndNil(LocalTempArray1);Obj = (TElDNSResourceRecord) LocalTempArray1[0];
						}
					}
				}
			}
			FList.clear();
		}
	}
	
	public final void Delete(int Index)
	{
		TElDNSResourceRecord Item = null;
		// The record is fetched before its slot is removed, so it can still be freed after later
		// entries shift down.
		Item = GetItem(Index);
		FList.RemoveAt(Index);
		if (FOwnRecords)
		{
			Object[] LocalTempArray1; 
			LocalTempArray1 = new Object[]{Item};
			SBUtils.FreeAndNil(LocalTempArray1);Item = (TElDNSResourceRecord) LocalTempArray1[0];
		}
	}
	
	/**
	 * Scans from Start for the first record whose type ordinal equals ResourceType's and whose
	 * name matches Criteria by SameText. Returns -1 when nothing matches or when Start is not
	 * below GetCount(). Call again with the last result + 1 to find the next match.
	 */
	public final int Find(String Criteria, TSBDNSResourceType ResourceType, int Start)
	{
		int result;
		int I;
		result =  (int)(-1);
		if (FList.GetCount() > Start)
		{
			for (I = Start; I <= FList.GetCount() - 1; I++)
			{
				if ((ResourceType.fpcOrdinal() == ((TElDNSResourceRecord)FList.GetItem(I)).GetResourceType().fpcOrdinal()) && SBStrUtils.SameText(((TElDNSResourceRecord)FList.GetItem(I)).GetName(), Criteria))
				{
					result = I;
					return result;
				}
			}
			result =  (int)(-1);
		}
		return result;
	}
	
	/**
	 * Same scan as Find, but matches on type only.
	 */
	public final int FindAny(TSBDNSResourceType ResourceType, int Start)
	{
		int result;
		int I;
		result =  (int)(-1);
		if (FList.GetCount() > Start)
		{
			for (I = Start; I <= FList.GetCount() - 1; I++)
			{
				if (ResourceType.fpcOrdinal() == ((TElDNSResourceRecord)FList.GetItem(I)).GetResourceType().fpcOrdinal())
				{
					result = I;
					return result;
				}
			}
			result =  (int)(-1);
		}
		return result;
	}
	
	/**
	 * Looks for a record of ordinal 17 with name Owner, key tag s and algorithm b, all compared
	 * unsigned. For example, s = (short)0xFFFF matches key tag 65535. The type test comes first in
	 * the && chain, so the cast to TElDNSPublicKeyRecord only runs on records of that ordinal.
	 */
	public final int FindKey(String Owner, short s, byte b, int Start)
	{
		int result;
		int KeyTag = s & 0xffff;
		short Algorithm = (short) (b & 0xff);
		int I;
		result =  (int)(-1);
		if (FList.GetCount() > Start)
		{
			for (I = Start; I <= FList.GetCount() - 1; I++)
			{
				if ((((TElDNSResourceRecord)FList.GetItem(I)).GetResourceType().fpcOrdinal() == 17) && SBStrUtils.SameText(((TElDNSResourceRecord)FList.GetItem(I)).GetName(), Owner) && ((((TElDNSPublicKeyRecord)FList.GetItem(I)).GetKeyTag() & 0xffff) == (KeyTag & 0xffff)) && ((((TElDNSPublicKeyRecord)FList.GetItem(I)).GetAlgorithm() & 0xff) == (Algorithm & 0xff)))
				{
					result = I;
					return result;
				}
			}
			result =  (int)(-1);
		}
		return result;
	}
	
	/**
	 * Finds a signature record (ordinal 15) named Criteria that covers CoveredType and whose
	 * signer equals Criteria by SameText.
	 */
	public final int FindSelfSignedSignature(String Criteria, TSBDNSResourceType CoveredType, int Start)
	{
		int result;
		int I;
		TElDNSResourceRecord Resource = null;
		result =  (int)(-1);
		if (FList.GetCount() > Start)
		{
			for (I = Start; I <= FList.GetCount() - 1; I++)
			{
				Resource = (TElDNSResourceRecord)FList.GetItem(I);
				if ((Resource.GetResourceType().fpcOrdinal() == 15) && SBStrUtils.SameText(Resource.GetName(), Criteria) && (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).GetCoveredType().fpcOrdinal()) && SBStrUtils.SameText(((TElDNSSignatureRecord)Resource).GetSigner(), Criteria))
				{
					result = I;
					return result;
				}
			}
			result =  (int)(-1);
		}
		return result;
	}
	
	/**
	 * Matches signature records by name and covered type only, whatever the signer or key.
	 */
	public final int FindSignature(String Criteria, TSBDNSResourceType CoveredType, int Start)
	{
		int result;
		int I;
		TElDNSResourceRecord Resource = null;
		result =  (int)(-1);
		if (FList.GetCount() > Start)
		{
			for (I = Start; I <= FList.GetCount() - 1; I++)
			{
				Resource = (TElDNSResourceRecord)FList.GetItem(I);
				if ((Resource.GetResourceType().fpcOrdinal() == 15) && SBStrUtils.SameText(Resource.GetName(), Criteria) && (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).GetCoveredType().fpcOrdinal()))
				{
					result = I;
					return result;
				}
			}
			result =  (int)(-1);
		}
		return result;
	}
	
	/**
	 * Also requires the signature's key tag and algorithm to equal Key's. Key is dereferenced for
	 * every candidate, so it must not be null.
	 */
	public final int FindSignature(String Criteria, TSBDNSResourceType CoveredType, TElDNSPublicKeyRecord Key, int Start)
	{
		int result;
		int I;
		TElDNSResourceRecord Resource = null;
		result =  (int)(-1);
		if (FList.GetCount() > Start)
		{
			for (I = Start; I <= FList.GetCount() - 1; I++)
			{
				Resource = (TElDNSResourceRecord)FList.GetItem(I);
				if ((Resource.GetResourceType().fpcOrdinal() == 15) && SBStrUtils.SameText(Resource.GetName(), Criteria) && (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).GetCoveredType().fpcOrdinal()) && ((Key.GetKeyTag() & 0xffff) == (((TElDNSSignatureRecord)Resource).GetKeyTag() & 0xffff)) && ((Key.GetAlgorithm() & 0xff) == (((TElDNSSignatureRecord)Resource).GetAlgorithm() & 0xff)))
				{
					result = I;
					return result;
				}
			}
			result =  (int)(-1);
		}
		return result;
	}
	
	/**
	 * The reverse of FindSelfSignedSignature: the signer name must differ from Criteria.
	 */
	public final int FindSignatureByUpperLevel(String Criteria, TSBDNSResourceType CoveredType, int Start)
	{
		int result;
		int I;
		TElDNSResourceRecord Resource = null;
		result =  (int)(-1);
		if (FList.GetCount() > Start)
		{
			for (I = Start; I <= FList.GetCount() - 1; I++)
			{
				Resource = (TElDNSResourceRecord)FList.GetItem(I);
				if ((Resource.GetResourceType().fpcOrdinal() == 15) && SBStrUtils.SameText(Resource.GetName(), Criteria) && (CoveredType.fpcOrdinal() == ((TElDNSSignatureRecord)Resource).GetCoveredType().fpcOrdinal()) && !SBStrUtils.SameText(((TElDNSSignatureRecord)Resource).GetSigner(), Criteria))
				{
					result = I;
					return result;
				}
			}
			result =  (int)(-1);
		}
		return result;
	}
	
	public final int IndexOf(TElDNSResourceRecord Resource)
	{
		int result;
		// Returns -1 when the instance is not in the list.
		result = FList.indexOf(Resource);
		return result;
	}
	
	/**
	 * Works like Add(ResourceType) but places the record at Index and shifts later ones up. This
	 * can change which records Verify treats as coming before a signature.
	 */
	public final TElDNSResourceRecord Insert(int Index, TSBDNSResourceType ResourceType)
	{
		TElDNSResourceRecord result;
		result = CreateResourceByType(ResourceType);
		FList.Insert(Index, result);
		return result;
	}
	
	/**
	 * Only detaches the record and returns its former index, or -1. Unlike Delete it never frees
	 * the record, even with FOwnRecords true.
	 */
	public final int Remove(TElDNSResourceRecord Resource)
	{
		int result;
		result = FList.indexOf(Resource);
		if (result >= 0)
		{
			FList.RemoveAt(result);
		}
		return result;
	}
	
	public final void Sort()
	{
		// Reorders the whole list with TElDNSResourceRecordComparer. Afterwards, indexes and
		// Verify's before-the-signature rule follow the new order.
		Collections.sort(FList, new TElDNSResourceRecordComparer());
	}
	
	/**
	 * Checks run in a fixed order, and the first failing one decides the status. A null Key gives
	 * 0xA716. A key whose algorithm, name, key tag or zone-key flag does not match the signature,
	 * or whose public key is empty, gives 0xA717. A signature not in this set gives 0xA710. A
	 * non-zero result from Validate is returned as it is.
	 */
	public final int Verify(TElDNSSignatureRecord Signature, TElDNSPublicKeyRecord Key)
	{
		int result;
		int Index;
		int I;
		TElDNSResourceRecordSet SignedRRset = null;
		TElStream Stream = null;
		String CanonicalName;
		CanonicalName = "";
		if (Key != null)
		{
			if (((Key.GetAlgorithm() & 0xff) == (Signature.GetAlgorithm() & 0xff)) && SBStrUtils.SameText(Signature.GetSigner(), Key.GetName()) && ((Key.GetKeyTag() & 0xffff) == (Signature.GetKeyTag() & 0xffff)) && Key.GetZoneKey())
			{
				byte[] LocalTempArray1; 
				if (((LocalTempArray1 = Key.GetPublicKey()) != null ? LocalTempArray1.length : 0) != 0)
				{
					Index = FList.indexOf(Signature);
					if (Index >= 0)
					{
						result =  (int)(Signature.Validate());
						if (result == 0)
						{
							SignedRRset = new TElDNSResourceRecordSet();
							try
							{
								// The temporary set must not own the records. They still belong to
								// this set, and the finally block below frees the temporary set.
								SignedRRset.SetOwnRecords(false);
								{
									// the covered records are the ones placed before the signature
									for (I = 0; I <= Index - 1; I++)
									{
										// A record is covered when its resource code equals the
										// signature's covered code and its name matches the
										// signature's name.
										if (((Signature.GetCoveredCode() & 0xffff) == (GetItem(I).GetResourceCode() & 0xffff)) && SBStrUtils.SameText(GetItem(I).GetName(), Signature.GetName()))
										{
											SignedRRset.Add(GetItem(I));
										}
									}
								}
								// With no covered record, the result is 0xA711 and no key check
								// runs.
								if (SignedRRset.GetCount() != 0)
								{
									CanonicalName = SBStrUtils.LowerCase(Signature.GetName());
									// When the lowercased name has more labels than the
									// signature's Labels field, it becomes "*." followed by what
									// ExtractLabels returns for that count. For example, with a
									// label count of 4 and Labels 2, the "*." prefix is joined to
									// the result for 2.
									if (SBDNSSECUtils.LabelCount(CanonicalName) > (Signature.GetLabels() & 0xff))
									{
										String[] LocalTempArray2; 
										LocalTempArray2 = new String[]{CanonicalName};
										system.fpc_unicodestr_concat(LocalTempArray2, "*.", SBDNSSECUtils.ExtractLabels(CanonicalName, Signature.GetLabels() & 0xff));CanonicalName = LocalTempArray2[0];
									}
									{
										for (I = 0; I <= SignedRRset.GetCount() - 1; I++)
										{
											// Each covered record is prepared with this name and
											// the signature's original TTL. This changes the
											// records held by this set too, because the temporary
											// set shares them.
											SignedRRset.GetItem(I).Prepare(CanonicalName, Signature.GetOriginalTTL());
										}
									}
                                    String[] LocalTempArray3; 
                                    LocalTempArray3 = new String[]{CanonicalName};
                                    SBUtils.ReleaseString(LocalTempArray3);CanonicalName = LocalTempArray3[0];
									// The covered records are written in the comparer's order, not
									// in their order within this set.
									SignedRRset.Sort();
									Stream = new TElMemoryStream();
									try
									{
										// The signature is prepared with its signer name and
										// written first, and the covered records follow in the
										// same stream. The stream is then rewound so the verifiers
										// read it from the start.
										Signature.Prepare(Signature.GetSigner(), Signature.GetOriginalTTL());
										Signature.Write(Stream);
										{
											for (I = 0; I <= SignedRRset.GetCount() - 1; I++)
											{
												SignedRRset.GetItem(I).Write(Stream);
											}
										}
										Stream.SetPosition(0);
										// Algorithms 1, 5, 7, 8 and 10 go to VerifyRSA, and 3 and
										// 6 go to VerifyDSA. Any other number gives 0xA715.
										switch (Signature.GetAlgorithm() & 0xff)
										{
											case 1 : 
												result = VerifyRSA(Stream, Signature, Key);
												break;
											case 3 : 
												result = VerifyDSA(Stream, Signature, Key);
												break;
											case 5 : 
												result = VerifyRSA(Stream, Signature, Key);
												break;
											case 6 : 
												result = VerifyDSA(Stream, Signature, Key);
												break;
											case 7 : 
												result = VerifyRSA(Stream, Signature, Key);
												break;
											case 8 : 
												result = VerifyRSA(Stream, Signature, Key);
												break;
											case 10 : 
												result = VerifyRSA(Stream, Signature, Key);
												break;
											default: 
												result =  (int)(0xA715);
												break;
										}
									}
									finally
									{
                                        Object[] LocalTempArray4; 
                                        LocalTempArray4 = new Object[]{Stream};
                                        SBUtils.FreeAndNil(LocalTempArray4);Stream = (TElStream) LocalTempArray4[0];
									}
								}
								else
								{
									result =  (int)(0xA711);
								}
							}
							finally
							{
                                Object[] LocalTempArray5; 
                                LocalTempArray5 = new Object[]{SignedRRset};
                                SBUtils.FreeAndNil(LocalTempArray5);SignedRRset = (TElDNSResourceRecordSet) LocalTempArray5[0];
							}
						}
					}
					else
					{
						result =  (int)(0xA710);
					}
				}
				else
				{
					result =  (int)(0xA717);
				}
			}
			else
			{
				result =  (int)(0xA717);
			}
		}
		else
		{
			result =  (int)(0xA716);
		}
		return result;
	}
	
	public boolean GetOwnRecords()
	{
		boolean result;
		result = FOwnRecords;
		return result;
	}
	
	/**
	 * Changing this later also changes whether records added earlier get freed.
	 */
	public void SetOwnRecords(boolean value)
	{
		FOwnRecords = value;
	}
	
	/**
	 * Returns a plain TElDNSResourceRecordSet whatever class c is.
	 */
	public static TElDNSResourceRecordSet Create__fpcvirtualclassmethod__(Class<? extends TElDNSResourceRecordSet> c)
	{
		TElDNSResourceRecordSet result;
		result = new TElDNSResourceRecordSet();
		return result;
	}
	
	public static TElDNSResourceRecordSet Create(Class<? extends TElDNSResourceRecordSet> c)
	{
		VirtualClassMethodPv procVar = null;
		// Looks up Create__fpcvirtualclassmethod__ by name on c, then invokes it with no arguments
		// and casts the result.
		procVar = new VirtualClassMethodPv(c, "Create__fpcvirtualclassmethod__", new Class[] {Class.class});
		TElDNSResourceRecordSet result = null;
		result = ((VirtualClassMethodPv) procVar).invoke();
		return result;
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * Wraps FpcBaseProcVarType so a method found by name can be called and its result typed as
	 * TElDNSResourceRecordSet.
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
			super();
		}
		
		public final TElDNSResourceRecordSet invoke()
		{
			Object[] argsCopy;
			argsCopy = new Object[] {};
			// Passes an empty argument array to invokeObjectFunc and casts whatever it returns.
			return (TElDNSResourceRecordSet)invokeObjectFunc(argsCopy);
		}
	}
}
