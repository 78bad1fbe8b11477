/*
 * Holds encrypted content: its content type, encryption algorithm identifier and parameters, an
 * implicit-encoding flag, and the encrypted bytes. The bytes are kept as an ordered list of owned
 * data-source parts. Parts are added by cloning a data source or by wrapping a byte array.
 * GetEncryptedContent joins them, and ClearContentParts and Destroy free them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7EncryptedContent extends TObject  
{
	byte[] FContentType;
	byte[] FContentEncryptionAlgorithm;
	byte[] FContentEncryptionAlgorithmParams;
	/**
	 * Set to false by the constructor; only stored and returned here.
	 */
	boolean FUseImplicitContentEncoding;
	ArrayList FEncryptedContentParts = new ArrayList();

	/**
	 * Clones DataSource into a new part owned by the list, leaving the caller's object untouched;
	 * returns the new index.
	 */
	final int AddContentPart( TElASN1DataSource DataSource )
	{
		int result;
		TElASN1DataSource DS;
		DS = new TElASN1DataSource();
		(DataSource).Clone(DS);
		result = FEncryptedContentParts.Add(DS);
		return result;
	}

	final int AddContentPart( byte[] Value )
	{
		int result;
		TElASN1DataSource DS;
		
		DS = new TElASN1DataSource( );
		(DS).Init(Value);
		result = FEncryptedContentParts.Add(DS);
		return result;
	}

	/**
	 * Frees each part before clearing, since the list owns them; afterwards the count is 0.
	 */
	final void ClearContentParts()
	{
		int i;

		for ( i = 0; i <= FEncryptedContentParts.GetCount() - 1; i++)
		{
			((TElASN1DataSource)FEncryptedContentParts.GetItem(i)).Free();
		}
		FEncryptedContentParts.clear();
	}

	public final int GetEncryptedContentPartCount()  
	{
		int result;

		result = FEncryptedContentParts.GetCount();		
		return result;
	}

	/**
	 * Concatenates each part's bytes in order, so parts of 16 and 32 bytes give 48; no parts give
	 * the empty buffer.
	 */
	public final byte[] GetEncryptedContent()  
	{
		byte[] result;
		int i;
		
		result = new byte[0];
		result = SBUtils.EmptyBuffer();
		for ( i = 0; i <= (FEncryptedContentParts).GetCount() - 1; i++)
		{
			result = SBUtils.SBConcatBuffers(result, (((TElASN1DataSource)(FEncryptedContentParts).GetItem(i))).ToBuffer());
		}
		
		return result;
	}

	/**
	 * Replaces all parts with one part holding Value.
	 */
	public final void SetEncryptedContent( byte[] Value )
	{
		ClearContentParts();
		AddContentPart(Value);
	}

	/**
	 * Adds an empty part when none exist, so a first part can always be returned.
	 */
	public final TElASN1DataSource GetDataSource()
	{ 
		TElASN1DataSource result;
		if (GetEncryptedContentPartCount() == 0)
			(FEncryptedContentParts).Add(new TElASN1DataSource()); 

		result = GetEncryptedContentPart(0);
		return result;
	}

	public final void SetContentType( byte[] V )
	{
		FContentType = SBUtils.CloneBuffer(V);
	}

	public final void SetContentEncryptionAlgorithm( byte[] V )
	{
		FContentEncryptionAlgorithm = SBUtils.CloneBuffer(V);
	}

	public final void SetContentEncryptionAlgorithmParams( byte[] V )
    {
		FContentEncryptionAlgorithmParams = SBUtils.CloneBuffer(V);
	}

	/**
	 * Index goes straight to the list, so it must lie within 0 to GetEncryptedContentPartCount() -
	 * 1.
	 */
	public final TElASN1DataSource GetEncryptedContentPart( int Index ) 
	{ 
		TElASN1DataSource result;
		result = (TElASN1DataSource)FEncryptedContentParts.GetItem(Index);
		return result;
	}

	public TElPKCS7EncryptedContent()    
	{
		FUseImplicitContentEncoding = false;
	}
	
	@Override
	public void Destroy()         {
		// Parts are released before the list that holds them.
		ClearContentParts();
		Object[] fpc_temp_tobject_para_1 = new Object[1]; fpc_temp_tobject_para_1[0] = FEncryptedContentParts; SBUtils.FreeAndNil(fpc_temp_tobject_para_1); FEncryptedContentParts = (ArrayList)fpc_temp_tobject_para_1[0];
		super.Destroy();
	}

 	public byte[] GetContentType()             {  return FContentType;  }
 	public byte[] GetContentEncryptionAlgorithm()             {  return FContentEncryptionAlgorithm;  }
 	public byte[] GetContentEncryptionAlgorithmParams()             {  return FContentEncryptionAlgorithmParams;  }
 	public boolean GetUseImplicitContentEncoding()             {  return FUseImplicitContentEncoding;  }
	public void SetUseImplicitContentEncoding(boolean __fpc_newval__)  { FUseImplicitContentEncoding = __fpc_newval__; }

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
