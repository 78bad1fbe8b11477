/*
 * Holds a compressed-data structure: a version, a content type, a fragment size and the compressed
 * content. The content is an ordered list of owned data-source parts. Parts are added by cloning a
 * data source or by wrapping a byte array. GetCompressedContent joins them back together, and
 * ClearContentParts and Destroy free them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7CompressedData extends TObject  
{
	int FVersion = 0;
	byte[] FContentType = SBUtils.EmptyBuffer();
	ArrayList FCompressedContentParts = new ArrayList();
	TElPKCS7Message FOwner;
	/**
	 * Defaults to 65536; only stored and returned by the accessors shown here.
	 */
	int FFragmentSize = 65536;

	/**
	 * Clones DataSource into a new owned part so the caller keeps its own object; returns the new
	 * index.
	 */
	final int AddContentPart( TElASN1DataSource DataSource )
	{
		int result;
		TElASN1DataSource DS;
		DS = new TElASN1DataSource();
		(DataSource).Clone(DS);
		result = FCompressedContentParts.Add(DS);
		return result;
	}

	final int AddContentPart( byte[] Value )
	{
		int result;
		TElASN1DataSource DS;
		
		DS = new TElASN1DataSource( );
		(DS).Init(Value);
		result = FCompressedContentParts.Add(DS);
		return result;
	}

	final void ClearContentParts()
	{
		int i;

		for ( i = 0; i <= FCompressedContentParts.GetCount() - 1; i++)
		{
			((TElASN1DataSource)FCompressedContentParts.GetItem(i)).Free();
		}
		FCompressedContentParts.clear();
	}

	public final int GetCompressedContentPartCount()  
	{
		int result;

		result = FCompressedContentParts.GetCount();		
		return result;
	}

    public byte[] GetContentType()
    {
		return FContentType;
    }

    /**
     * Concatenates each part's bytes in list order; an empty list gives the empty buffer.
     */
    public final byte[] GetCompressedContent()  
	{
		byte[] result;
		int i;
		
		result = new byte[0];
		result = SBUtils.EmptyBuffer();
		for ( i = 0; i <= (FCompressedContentParts).GetCount() - 1; i++)
		{
			result = SBUtils.SBConcatBuffers(result, (((TElASN1DataSource)(FCompressedContentParts).GetItem(i))).ToBuffer());
		}
		
		return result;
	}

	/**
	 * Replaces every existing part with a single part holding Value.
	 */
	public final void SetCompressedContent( byte[] Value )
	{
		ClearContentParts();
		AddContentPart(Value);
	}

	/**
	 * Creates an empty part when the list is empty, so it always returns a first part.
	 */
	public final TElASN1DataSource GetDataSource()
	{ 
		TElASN1DataSource result;
		if (GetCompressedContentPartCount() == 0)
			(FCompressedContentParts).Add(new TElASN1DataSource()); 

		result = GetCompressedContentPart(0);
		return result;
	}

	public final void SetContentType( byte[] V )
	{
		FContentType = SBUtils.CloneBuffer(V);
	}

	public final TElASN1DataSource GetCompressedContentPart( int Index ) 
	{ 
		TElASN1DataSource result;
		// Negative or too-large indexes return null instead of throwing.
		if (Index < 0 || (FCompressedContentParts).GetCount() <= Index)
			result = null;
		else
			result = (TElASN1DataSource)(FCompressedContentParts).GetItem(Index);
		return result;
	}

	public TElPKCS7CompressedData()    
	{
		FOwner = null; 
	}
	
	@Override
	public void Destroy()         {
		// Parts are freed before the list itself is released.
		ClearContentParts();
		Object[] fpc_temp_tobject_para_1 = new Object[1]; fpc_temp_tobject_para_1[0] = FCompressedContentParts; SBUtils.FreeAndNil(fpc_temp_tobject_para_1); FCompressedContentParts = (ArrayList)fpc_temp_tobject_para_1[0];
		super.Destroy();
	}

	public final boolean SaveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
	{
		boolean result;
		result = false;
		return result;
	}

 	public int GetVersion()             {  return FVersion;  }
	public void SetVersion(int __fpc_newval__)  { FVersion = __fpc_newval__; }

	public int GetFragmentSize()             {  return FFragmentSize;  }

	public void SetFragmentSize(int __fpc_newval__)  { FFragmentSize = __fpc_newval__; }

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
		
	}

}
