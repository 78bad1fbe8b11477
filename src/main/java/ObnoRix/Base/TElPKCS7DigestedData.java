/*
 * Holds a digested-data structure's version, digest algorithm and parameters, content and digest.
 * Each setter stores its argument through CloneBuffer, while the getters return the stored field
 * itself, so changing a returned array changes this object's state.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7DigestedData extends TObject  
{
	/**
	 * Stays 0 unless SetVersion is called, since Java zero-initialises int fields.
	 */
	int FVersion;
	
	byte[] FDigestAlgorithm;
	byte[] FDigestAlgorithmParams;
	

	byte[] FContent;
	byte[] FDigest;

	public final void SetDigestAlgorithm( byte[] V )
	{
		FDigestAlgorithm = SBUtils.CloneBuffer(V);
	}
	
	public final void SetDigestAlgorithmParams( byte[] V )
	{
		FDigestAlgorithmParams = SBUtils.CloneBuffer(V);
	}
	
	public final void SetContent( byte[] V )
	{
		FContent = SBUtils.CloneBuffer(V);
	}
	
	public final void SetDigest( byte[] V )
	{
		FDigest = SBUtils.CloneBuffer(V);
	}
	
    @Override
    public void Destroy()         {
		super.Destroy();
    }

	public byte[] GetDigestAlgorithm()             {  return FDigestAlgorithm;  }
	public byte[] GetDigestAlgorithmParams()             {  return FDigestAlgorithmParams;  }
	public byte[] GetContent()             {  return FContent;  }
	public byte[] GetDigest()             {  return FDigest;  }

 	public int GetVersion()             {  return FVersion;  }
	public void SetVersion(int __fpc_newval__)  { FVersion = __fpc_newval__; }

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
