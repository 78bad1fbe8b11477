/*
 * Provides DNSSEC helpers. It converts between numeric verification codes and status values and
 * merges two statuses. It computes NSEC3 hashes by running SHA-1 over the lowercased wire-format
 * name plus salt, repeated over several rounds, and renders them as Base32 labels. It searches a
 * record set for NSEC3 records that match or cover hashed names; FindClosestEncloser builds on
 * FindCoveringNSEC3, which uses NSEC3HashToDomainName to compare next-owner names. An in-place
 * quicksort orders string lists through a caller-supplied index comparer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBDNSSEC
{
	static final String InAddrArpa = ".in-addr.arpa";
	
	/**
	 * Maps 42780, 42781 and 42782 to statuses 1, 2 and 4, and maps 0 to 8; any other code throws
	 * EElDNSSECError. StatusToVCode is the exact inverse.
	 */
	static final byte VCodeToStatus(int ACode)
	{
		 byte result;
		 switch (ACode)
		 {
			  case 42780 : result = 1;
				  break;
			  case 42781:
			  result = 2;
			  break;
			  case 42782:
			  result = 4;
			  break;
			  case 0:
			  result = 8;
			  break;
			  default:
			  throw new EElDNSSECError(SBStrUtils.Format("Invalid verification code: %d", new Object[] { ACode }));
		 }
		 return result;
	}
	
	static final int StatusToVCode(byte statusByte)
	{
		 // Masking with 0xFF reads the byte as unsigned, so stored values 128–255 reach the switch
		 // as positive numbers.
		 short status = (short) (statusByte & 0xFF);
		 
		 int result;
		 switch (status)
		 {
			  case 1 : result = 42780;
				  break;
			  case 2:
			  result = 42781;
			  break;
			  case 4:
			  result = 42782;
			  break;
			  case 8:
			  result = 0;
			  break;
			  default:
			  throw new EElDNSSECError(SBStrUtils.Format("Invalid security status: %s", new Object[] { (int) status }));
		 }
		 return result;
	}
	
	/**
	 * Precedence is 4, then 1, then 2; anything else, including two 8s or unknown values, yields
	 * 8. Example: statuses 2 and 4 give 4, and statuses 2 and 1 give 1.
	 */
	static final byte MuxStatus(byte statusByte1, byte statusByte2)
	{
		short status1 = (short) (statusByte1 & 0xFF);
		short status2 = (short) (statusByte2 & 0xFF);
		
		 byte result;
		 if ((status1 == 4) || (status2 == 4)) {
			  result = 4;
		 }
		 else if ((status1 == 1) || (status2 == 1)) {
			  result = 1;
		 }
		 else if ((status1 == 2) || (status2 == 2)) {
			  result = 2;
		 }
		 else
		 {
			  result = 8;
		 }
		 return result;
	}
	
	static final String NSEC3HashToString(byte[] Value, boolean UseLowerCase)
	{
		 String result = "";
		
		 result = SBUtils.StringOfBytes(SBEncoding.Base32EncodeBuffer(Value, true));
		 
		 // Lowercase conversion happens only on request; otherwise the encoder's output is
		 // returned as is.
		 if (UseLowerCase) {
			  result = SBStrUtils.LowerCase(result);
		 }
		
		 return result;
	}
	
	static final String NSEC3HashToDomainName(byte[] Value, String ZoneName, boolean UseLowerCase)
	{
		String result = "";
		
		result = NSEC3HashToString(Value, UseLowerCase);
		
		int i;
		// A null or empty zone leaves the bare hash label; otherwise the zone is appended after a
		// dot, e.g. "abc" with zone "example" gives "abc.example".
		if (ZoneName == null) {
			i = 0;
		}else{
			i = ZoneName.length();
		}
		 if (i > 0) {
			  result = result +  "." + ZoneName;
		 }
		
		 return result;
	}
	
	static final byte[] HashNSEC3ToBuffer(String Name, byte[] Salt, int Iterations)
	{
		 TSHA1Context Context = new TSHA1Context();
		 TMessageDigest160 Digest = new TMessageDigest160();
		 byte[] result = new byte[0];
		
		 int i;
		 if (Name == null) {
			i = 0;
		}else{
			i = Name.length();
		}
		 // room for the wire-format encoding of the name
		 int BL = i + 1;
		 // A non-empty name needs one more byte than its length, so "a.b" (3 chars) gets 5 bytes:
		 // 1,'a',1,'b',0. An empty name needs only the single root byte.
		 if (BL > 1) {
			 BL++;
		 }
		 result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[BL], false, true);
		 
		 int position = 0;
		 // The name is lowercased first so that names differing only in case produce the same
		 // hash.
		 String s = SBStrUtils.LowerCase(Name);
		
		// The single-element arrays stand in for by-reference parameters; WriteDomainName may
		// replace the buffer or advance the position, and both are read back afterwards.
		byte[][] nameBuf = {result};
		int[]    positionRef = {position};

		SBDNSSECUtils.WriteDomainName(s, nameBuf, positionRef);

		result   = nameBuf [0];
		position = positionRef[0];
		
		int SL;
		if (Salt != null){
			SL = Salt.length;
		}else{
			SL = 0;
		}
		
		// the initial hash plus Iterations additional rounds, each salted
		int iterationCount = Iterations;
		// The position variable is reused as the round counter; decrementing it first makes the
		// first pass run with 0.
		position = 0;
		
		// The loop performs Iterations+1 hashes, so Iterations = 2 gives three SHA-1 rounds. Each
		// round after the first hashes the previous 20-byte digest plus the salt.
		if (iterationCount >= position)
		{
			position--;
			do
			{
				position++;
				SBSHA.InitializeSHA1(Context);
				if (BL > 0) {
					SBSHA.HashSHA1(Context, result, 0, BL);
				}
				if (SL > 0) {
					SBSHA.HashSHA1(Context, Salt, 0, SL);
				}
				SBSHA.FinalizeSHA1(Context).fpcDeepCopy(Digest);

				// BL is refreshed so that the next round hashes the whole new digest rather than
				// the length of the original name.
				result = SBUtils.DigestToByteArray160(Digest);
				if (result != null){
					BL = result.length;
				}else{
					BL = 0;
				}
				
			}while (iterationCount > position);
		}
		return result;
	}
	
	static final String HashNSEC3ToString(String Name, byte[] Salt, int Iterations, boolean UseLowerCase)
	{
		 String result = "";
		
		 result = NSEC3HashToString(HashNSEC3ToBuffer(Name, Salt, Iterations), UseLowerCase);     
		 return result;
	}
	
	static final void GetSystemNameServers(TElStringList Servers, boolean UseIPv6) {}
  
	/**
	 * Scans every NSEC3 record with algorithm 1, rehashing Name with that record's salt and
	 * iterations. It returns the index of the first record whose owner sorts before the hash and
	 * whose next owner either equals the zone's domain or sorts after the hash; otherwise it
	 * returns a negative index.
	 */
	static final int FindCoveringNSEC3(TElDNSResourceRecordSet RRset, TElNSEC3Hash Name, TElNSEC3Hash Zone)
	{
		String Next = "";
		
		int result = RRset.FindAny(TSBDNSResourceType.dnsNextSecure3, 0);
		while (result >= 0)
		{
			TElDNSNextSecure3Record NSec = (TElDNSNextSecure3Record)RRset.GetItem(result);
			if ((NSec.GetAlgorithm() & 0xFF) == 1)
			{
				Name.Validate(NSec.GetSalt(), (short)(NSec.GetIterations() & 0xFFFF));
				if (SBDNSSECUtils.CompareDomainNames(NSec.GetName(), Name.GetDomain()) < 0)
				{
					Next = NSEC3HashToDomainName(NSec.GetNextOwnerName(), Zone.GetName(), true);
					if ((SBStrUtils.SameText(Next, Zone.GetDomain())) || (SBDNSSECUtils.CompareDomainNames(Name.GetDomain(), Next) < 0)) {
						break;
					}
				}
			}
			result = RRset.FindAny(TSBDNSResourceType.dnsNextSecure3, result + 1);
		}
		return result;
	}
  
	static final int FindCoveringNSEC3(TElDNSResourceRecordSet RRset, String Name, TElNSEC3Hash Zone)
	{
		 // The temporary hash uses the zone's salt and iterations and is freed even if the search
		 // throws.
		 TElNSEC3Hash NameHash = new TElNSEC3Hash(Name, Zone.GetName(), Zone.GetSalt(), (short)(Zone.GetIterations() & 0xFFFF));
		 int result;
		 try
		 {
			  result = FindCoveringNSEC3(RRset, NameHash, Zone);
		 }
		 finally
		 {
			  SBUtils.FreeAndNil(new Object[] { NameHash });
		 }
		 return result;
	}
	
	/**
	 * Strips leading labels from Name one at a time until an algorithm-1 NSEC3 owner equals the
	 * candidate's hash, or the zone name is reached. Results come back through the single-element
	 * arrays. It returns true only when both indices are non-negative.
	 */
	static final boolean FindClosestEncloser(TElDNSResourceRecordSet RRset, TElNSEC3Hash Zone, String Name, String[] ClosestEncloser, int[] ClosestEncloserIndex, int[] NextCloserIndex)
	{
		 ClosestEncloser[0]         = null;
		 NextCloserIndex[0] = 0;
		
		 boolean result = false;
		
		 int Labels = SBDNSSECUtils.LabelCount(Name);     
		boolean Flag = false;
		ClosestEncloser[0] = Name;
		
		TElNSEC3Hash Hash = new TElNSEC3Hash(Name, Zone.GetName(), Zone.GetSalt(), (short)(Zone.GetIterations() & 0xFFFF));
		try
		{
			// walk up the name one label at a time until a matching NSEC3 is found
			for (;;)
			{
				ClosestEncloserIndex[0] = RRset.Find(Hash.GetDomain(), TSBDNSResourceType.dnsNextSecure3, 0);
				while ((ClosestEncloserIndex[0] >= 0) && (((TElDNSNextSecure3Record)RRset.GetItem(ClosestEncloserIndex[0])).GetAlgorithm() & 0xFF) != 1)
				{
					ClosestEncloserIndex[0] = RRset.Find(Hash.GetDomain(), TSBDNSResourceType.dnsNextSecure3, ClosestEncloserIndex[0] + 1);
				}
				if (ClosestEncloserIndex[0] < 0) {
					// Flag is cleared only at a level with no exact match. At the matching level
					// it therefore still records a covering record found one label below, or one
					// found at this level, which overwrites NextCloserIndex.
					Flag = false;
				}
				int covering = FindCoveringNSEC3(RRset, Hash, Zone);
				if (covering >= 0)
				{
					NextCloserIndex[0] = covering;
					Flag             = true;
				}
				// An exact match with no covering record at this or the next lower level
				// invalidates both indices.
				if (ClosestEncloserIndex[0] >= 0) {
					if (!Flag)
					{
						ClosestEncloserIndex[0] = -1;
						NextCloserIndex[0] = -1;
					}
					break;
				}
				// Reaching the zone apex without a match stops the walk; ClosestEncloserIndex is
				// then negative, so the result is false.
				if (SBStrUtils.SameText(ClosestEncloser[0], Zone.GetName())) {
					break;
				}
				Labels--;
				ClosestEncloser[0] = SBDNSSECUtils.ExtractLabels(ClosestEncloser[0], Labels);
				Hash.SetName(ClosestEncloser[0]);
			}
		}
		finally
		{
			if ((ClosestEncloserIndex[0] < 0) || (NextCloserIndex[0] < 0)){
				result = false;
			}else{
				result = true;
			}
			SBUtils.FreeAndNil(new Object[] { Hash });
		}
		
		return result;
	}
	
	/**
	 * Hoare-style partitioning compares entries by index against pivot index P. It recurses into
	 * the left part and loops over the right part.
	 */
	static final void QuickSort(TElStringList List, int L, int R, TStringListComparer Comparer)
	{
		for (;;)
		{
			int I = L;
			int J = R;
			int P = L + R >>> 1;
			
			do
			{
				while (Comparer.invoke(List, I, P) < 0) {
					I++;
				}
				while (Comparer.invoke(List, J, P) > 0) {
					J--;
				}
				if (J >= I)
				{
					if (J != I) {
						List.Exchange(I, J);
					}
					if (I == P)
					{
						// Exchange may move the pivot element, so P follows it to its new position
						// and later comparisons still use the pivot value.
						P = J;
						I++;
						J--;
					}
					else
					{
						if (J == P) {
							P = I;
						}
						I++;
						J--;
					}
				}
			} while (I <= J);
			if (J > L) {
				QuickSort(List, L, J, Comparer);
			}
			L = I;
			if (R <= I) {
				return;
			}
		}
	}
	
	static final void SortStringListInD4(TElStringList List, TStringListComparer Comparer)
	{
		// Lists with zero or one entries are already sorted, and the check also avoids a call with
		// R = -1.
		if (List.GetCount() > 1) {
			QuickSort(List, 0, List.GetCount() - 1, Comparer);
		}
	}
}
