/*
 * Holds the parts of an authenticated-data message: version, MAC and digest algorithm identifiers
 * with their parameters, content type, MAC value, originator certificate storage, recipients and
 * two attribute sets. Content is kept as an ordered list of data-source parts. SetContent and the
 * AddContentPart overloads fill that list, and GetContent joins the parts into one buffer. The
 * authenticated attributes are encoded on demand and cached in a byte array.
 * RecalculateAuthenticatedAttributes empties that cache so the next read encodes them again. The
 * object owns its parts, recipients, attribute sets and certificate storage, and releases them all
 * in Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7AuthenticatedData extends TObject  
{
	int FVersion;
	TElCustomCertStorage FOriginatorCerts;
	byte[] FMacAlgorithm;
	byte[] FMacAlgorithmParams;
	byte[] FDigestAlgorithm;
	byte[] FDigestAlgorithmParams;
		
	byte[] FContentType;
	/**
	 * Owned list of TElASN1DataSource parts; ClearContentParts frees each entry before emptying
	 * the list.
	 */
	ArrayList FContentParts;
	TElPKCS7Attributes FAuthenticatedAttributes;
	TElPKCS7Attributes FUnauthenticatedAttributes;
	byte[] FMac;

	ArrayList FRecipientList = new ArrayList();
	/**
	 * Cached encoding of the authenticated attributes; null or empty means it is not yet encoded,
	 * so GetAuthenticatedAttributesPlain rebuilds it.
	 */
	byte[] FAuthenticatedAttributesPlain;

	public final void SetMacAlgorithm( byte[] V )
	{
		FMacAlgorithm = SBUtils.CloneBuffer(V);
	}
	
	final void SetMacAlgorithmParams( byte[] V )
	{
		FMacAlgorithmParams = SBUtils.CloneBuffer(V);
	}

	public final void SetDigestAlgorithm( byte[] V )
	{
		FDigestAlgorithm = SBUtils.CloneBuffer(V);
	}

	final void SetDigestAlgorithmParams( byte[] V )
	{
		FDigestAlgorithmParams = SBUtils.CloneBuffer(V);
	}

	public final void SetContentType( byte[] V )
	{
		FContentType = SBUtils.CloneBuffer(V);
	}
	
	public final void SetMac( byte[] V )
	{
		FMac = SBUtils.CloneBuffer(V);
	}

	public final int GetRecipientCount()  
	{
		int result;

		result = FRecipientList.GetCount();		
		return result;
	}

	/**
	 * Encodes FAuthenticatedAttributes as a SET only when the cache is null or empty, then returns
	 * it. Later calls reuse the cached bytes even if the attribute set has changed, until
	 * RecalculateAuthenticatedAttributes clears it. An encoding of zero bytes does not count as
	 * cached and is rebuilt on every call.
	 */
	public final byte[] GetAuthenticatedAttributesPlain()  
	{
		byte[] result;
		int Sz;
		TElASN1ConstrainedTag Tag;

		if (FAuthenticatedAttributesPlain==null || FAuthenticatedAttributesPlain.length <= 0)
        {
			Tag = new TElASN1ConstrainedTag();
			try
			{
				// 49 (0x31) is the ASN.1 SET tag
				SBPKCS7Utils.SaveAttributes(Tag, FAuthenticatedAttributes, (byte) 49);
				// first pass only determines the required size
				Sz = 0;
				// The one-element arrays carry the buffer and its size into SaveToBuffer and back
				// out, since it updates both; with Sz at 0 the call reports the needed length, for
				// example 120, in the size slot.
				FAuthenticatedAttributesPlain = (byte[]) system.fpc_setlength_dynarr_generic(FAuthenticatedAttributesPlain, new byte[Sz], false, true);
				byte[][] fpc_temp_array_for_param_0 = new byte[1][];
				system.fpc_initialize_array_dynarr(fpc_temp_array_for_param_0, 0);
				byte[][] fpc_temp_array_for_param_0_ref =  fpc_temp_array_for_param_0;
				fpc_temp_array_for_param_0_ref[0] = FAuthenticatedAttributesPlain;
				int[] fpc_temp_array_for_param_1 = new int[1]; fpc_temp_array_for_param_1[0] = Sz;
				Tag.SaveToBuffer(fpc_temp_array_for_param_0_ref, fpc_temp_array_for_param_1);
				FAuthenticatedAttributesPlain = fpc_temp_array_for_param_0_ref[0];
				Sz = fpc_temp_array_for_param_1[0];
				// Resize to the length reported by the first pass so the second SaveToBuffer
				// writes the full encoding, e.g. 120 bytes.
				FAuthenticatedAttributesPlain = (byte[]) system.fpc_setlength_dynarr_generic(FAuthenticatedAttributesPlain, new byte[Sz], false, true);
				byte[][] fpc_temp_array_for_param_2 = new byte[1][];
				system.fpc_initialize_array_dynarr(fpc_temp_array_for_param_2, 0);
				byte[][] fpc_temp_array_for_param_2_ref =  fpc_temp_array_for_param_2;
				fpc_temp_array_for_param_2_ref[0] = FAuthenticatedAttributesPlain;
				int[] fpc_temp_array_for_param_3 = new int[1]; fpc_temp_array_for_param_3[0] = Sz;
				Tag.SaveToBuffer(fpc_temp_array_for_param_2_ref, fpc_temp_array_for_param_3);
				FAuthenticatedAttributesPlain = fpc_temp_array_for_param_2_ref[0];
				Sz = fpc_temp_array_for_param_3[0];
			}
			finally
			{
				// Tag is released in the finally block so it is freed even when encoding throws.
				Object[] fpc_temp_tobject_para_4 = new Object[1]; fpc_temp_tobject_para_4[0] = Tag; SBUtils.FreeAndNil(fpc_temp_tobject_para_4); Tag = (TElASN1ConstrainedTag)fpc_temp_tobject_para_4[0];
			}

			result = SBUtils.CloneBuffer(FAuthenticatedAttributesPlain);
        }
		else
		{
			result = SBUtils.CloneBuffer(FAuthenticatedAttributesPlain);
		}
		
		return result;
	}
	
	/**
	 * Clones DataSource into a new part the list owns, so ClearContentParts can free it while the
	 * caller keeps its own object; returns the new part's index.
	 */
	final int AddContentPart( TElASN1DataSource DataSource )
	{
		int result;
		TElASN1DataSource DS;
		
		DS = new TElASN1DataSource();
		(DataSource).Clone(DS);
		result = FContentParts.Add(DS);
		return result;
	}

	final int AddContentPart( byte[] Value )
	{
		int result;
		TElASN1DataSource DS;
		
		DS = new TElASN1DataSource( ); 
		(DS).Init(Value);
		result = FContentParts.Add(DS);
		return result;
	}

	/**
	 * Wraps Size bytes of Buffer starting at StartIndex as one new part and returns its index.
	 */
	final int AddContentPart( byte[] Buffer, int StartIndex, int Size)
	{
		int result;
		TElASN1DataSource DS;
		
		DS = new TElASN1DataSource();
		DS.Init(Buffer, StartIndex, Size);
		result = FContentParts.Add(DS);
		return result;
	}

	final void ClearContentParts()
	{
		int i;

		for ( i = 0; i <= FContentParts.GetCount() - 1; i++)
		{
			((TElASN1DataSource)FContentParts.GetItem(i)).Free();
		}
		FContentParts.clear();
	}

	public final int GetContentPartCount()  
	{
		int result;

		result = FContentParts.GetCount();		
		return result;
	}

	/**
	 * Joins every part's ToBuffer output in list order; with no parts the result is the empty
	 * buffer, and parts of 3 and 5 bytes give 8.
	 */
	public final byte[] GetContent()  
	{
		byte[] result;
		int i;
		
		result = new byte[0];

		result = SBUtils.EmptyBuffer();
		for ( i = 0; i <= GetContentPartCount() - 1; i++)
		{
			result = SBUtils.SBConcatBuffers(result, (GetContentPart(i)).ToBuffer());
		}
		
		return result;
	}

	/**
	 * Replaces all existing parts with a single part holding Value.
	 */
	public final void SetContent( byte[] Value )
	{
		ClearContentParts();
		AddContentPart(Value);
	}

	/**
	 * Adds an empty part when there are none, so a first part always exists; later calls return
	 * that same part.
	 */
	public final TElASN1DataSource GetDataSource() 
	{ 
		TElASN1DataSource result;
		if (GetContentPartCount() == 0)
			FContentParts.Add(new TElASN1DataSource( )); 

		result = GetContentPart(0);
		return result;
	}
	public final TElPKCS7Recipient GetRecipient( int Index ) 
	{ 
		TElPKCS7Recipient result;
		// Out-of-range indexes, including negative ones, yield null rather than an exception.
		if (Index < 0 || FRecipientList.GetCount() <= Index)
			result = null;
		else
			result = (TElPKCS7Recipient)FRecipientList.GetItem(Index);
		return result;
	}

	/**
	 * Unlike GetRecipient, passes Index straight to the list, so callers must keep it within 0 to
	 * GetContentPartCount() - 1.
	 */
	public final TElASN1DataSource GetContentPart( int Index ) 
	{ 
		TElASN1DataSource result;
		result = (TElASN1DataSource)FContentParts.GetItem(Index);
		return result;
	}

	public TElPKCS7AuthenticatedData()    
	{
		FAuthenticatedAttributes = new TElPKCS7Attributes();
		FUnauthenticatedAttributes = new TElPKCS7Attributes();
		// Originator certificates are held in an in-memory storage owned by this object and freed
		// in Destroy.
		FOriginatorCerts = new TElMemoryCertStorage(null);
		FContentParts = new ArrayList();
		FVersion = 0;
	}
	
	@Override
	public void Destroy()    
	{
		// Recipients are removed one at a time from index 0, so each is freed before
		// FRecipientList itself is released below.
		while (GetRecipientCount() > 0)
			RemoveRecipient(0);

		// Parts must be freed before the list holding them is released, or the entries would be
		// left unreleased.
		ClearContentParts();
		Object[] fpc_temp_tobject_para_0 = new Object[1]; fpc_temp_tobject_para_0[0] = FContentParts; SBUtils.FreeAndNil(fpc_temp_tobject_para_0); FContentParts = (ArrayList)fpc_temp_tobject_para_0[0];
		Object[] fpc_temp_tobject_para_1 = new Object[1]; fpc_temp_tobject_para_1[0] = FRecipientList; SBUtils.FreeAndNil(fpc_temp_tobject_para_1); FRecipientList = (ArrayList)fpc_temp_tobject_para_1[0];
		Object[] fpc_temp_tobject_para_2 = new Object[1]; fpc_temp_tobject_para_2[0] = FAuthenticatedAttributes; SBUtils.FreeAndNil(fpc_temp_tobject_para_2); FAuthenticatedAttributes = (TElPKCS7Attributes)fpc_temp_tobject_para_2[0];
		Object[] fpc_temp_tobject_para_3 = new Object[1]; fpc_temp_tobject_para_3[0] = FUnauthenticatedAttributes; SBUtils.FreeAndNil(fpc_temp_tobject_para_3); FUnauthenticatedAttributes = (TElPKCS7Attributes)fpc_temp_tobject_para_3[0];
		Object[] fpc_temp_tobject_para_4 = new Object[1]; fpc_temp_tobject_para_4[0] = FOriginatorCerts; SBUtils.FreeAndNil(fpc_temp_tobject_para_4); FOriginatorCerts = (TElCustomCertStorage)fpc_temp_tobject_para_4[0];
		super.Destroy();
	}
	
	/**
	 * Appends a fresh recipient and returns its index, which GetRecipient accepts so the caller
	 * can fill it in.
	 */
	public final int AddRecipient()   
	{
		int result;
		
		result = FRecipientList.Add(new TElPKCS7Recipient());
		return result;	
	}

	public final boolean RemoveRecipient( int Index )             
	{
		boolean result;
		
		// Returns false without change for an out-of-range index; otherwise the recipient is freed
		// before its slot is removed, so callers must not keep references to it.
		if (Index < 0 || FRecipientList.GetCount() <= Index)
			result = false;
		else
		{
			((TElPKCS7Recipient)FRecipientList.GetItem(Index)).Free();
			FRecipientList.RemoveAt(Index);
			result = true;
		}
		
		return result;
	}

	/**
	 * Call after changing the authenticated attributes: emptying the cache forces an immediate
	 * encoding of the current set.
	 */
	public final void RecalculateAuthenticatedAttributes()
	{
		FAuthenticatedAttributesPlain = new byte[0];
		GetAuthenticatedAttributesPlain();
	}

 	public int GetVersion()             {  return FVersion;  }
	public void SetVersion(int __fpc_newval__)  { FVersion = __fpc_newval__; }
	public TElCustomCertStorage GetOriginatorCerts()             {  return FOriginatorCerts;  }
	public byte[] GetMacAlgorithm()             {  return FMacAlgorithm;  }
	public byte[] GetDigestAlgorithm()             {  return FDigestAlgorithm;  }
	public byte[] GetContentType()             {  return FContentType;  }
	public TElPKCS7Attributes GetAuthenticatedAttributes()             {  return FAuthenticatedAttributes;  }
	public TElPKCS7Attributes GetUnauthenticatedAttributes()             {  return FUnauthenticatedAttributes;  }
	public byte[] GetMac()             {  return FMac;  }

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
