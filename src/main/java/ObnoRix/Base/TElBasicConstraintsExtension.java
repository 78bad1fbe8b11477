/*
 * Decodes and holds the basic constraints certificate extension. SetValue parses the DER value
 * into the cA flag and the path length limit, and the getters and setters expose those two fields.
 * Parsing resets both fields first, so optional elements that are absent keep their defaults. The
 * OID is fixed, so SetOID ignores its argument.
 */
package ObnoRix.Base;

/*
* The basic constraints extension
*/
public class TElBasicConstraintsExtension extends TElCustomExtension
{
	/**
	 * SetValue sets this true only when the encoded BOOLEAN's first content byte is 255; any other
	 * byte, or no BOOLEAN, gives false.
	 */
	protected boolean FCA;
	/**
	 * Clear sets this to 0; after SetValue it is 0xFFFFFFFF when no INTEGER follows.
	 */
	protected int FPathLenConstraint;

	protected void Clear()
	{
	    FCA = false;
	    FPathLenConstraint = 0;
	}

	public byte[] GetOID()
	{
		byte[] result = new byte[0];
	    result = TBufferTypeConst.assign(SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS);
	    return result;
	}

	public void SetOID(byte[] value)
	{
	}

	public void SetValue(byte[] value)
	{
	    byte[] cnt = new byte [0];

	    int i, len;
	    TElASN1ConstrainedTag tag;

	    super.SetValue(value);

	    FCA = false;
	    FPathLenConstraint = 0;
	    tag = new TElASN1ConstrainedTag();
	    try
	    {
	        if (!tag.LoadFromBuffer(value))
	        {
	        	RaiseInvalidExtensionError();
	        }
	        else
	        {
	            // The value must hold exactly one top-level element, a SEQUENCE (tag 48), or the
	            // invalid extension error is raised.
	            if ((tag.GetCount() != 1) || (!tag.GetField(0).CheckType((byte)48, true)))
	            {
	            	RaiseInvalidExtensionError();
	            }
	            else
	            {
	                // i indexes the SEQUENCE's children and moves past the optional BOOLEAN, so
	                // the INTEGER check looks at the next child.
	                i = 0;	    
	                if (!(((TElASN1ConstrainedTag)tag.GetField(0)).GetCount() > i) || (!((TElASN1ConstrainedTag)tag.GetField(0)).GetField(i).CheckType((byte)1, false)))
	                {
	                    FCA = false;
	                }
	                else
	                {
	                	cnt = ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)tag.GetField(0))).GetField(i))).GetContent();
	                    if (((((cnt) != null) ? cnt.length : 0) > 0) && (((int)cnt[0] & (int)'\u00ff') == 255))
	                    {
	                        FCA = true;
	                    }
	                    else
	                    {
	                        FCA = false;
	                    }
	                    i++;
	                }
	                if ((((TElASN1ConstrainedTag)tag.GetField(0)).GetCount() > i) && (((TElASN1ConstrainedTag)tag.GetField(0)).GetField(i).CheckType((byte)2, false)))
	                {
	                	cnt = ((TElASN1SimpleTag)(((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)tag.GetField(0))).GetField(i))).GetContent();
	                    FPathLenConstraint = 0;
	                    len = ((cnt) != null) ? cnt.length : 0;
	                    // i is reused as a byte counter, reading the big-endian INTEGER from its
	                    // last byte: content 01 02 gives 2 | (1 << 8) = 258, and bytes beyond the
	                    // low four are dropped.
	                    i = 0;
	                    while ((len > 0) && (i < 4))
	                    {
	                        FPathLenConstraint = FPathLenConstraint | (((int)cnt[len - 1] & (int)'\u00ff') << (i << 3));
	                        len--;
	                        i++;
	                    }
	                }
	                else
	                {
	                    FPathLenConstraint = (int)0xFFFFFFFF;
	                }
	            }
	        }
	    }
	    finally
	    {
	    	// The parsed tag tree is released even when an error is raised above.
	    	Object[] SBLow1 = new Object[1];
	    	SBLow1[0]= tag;
	        SBUtils.FreeAndNil(SBLow1);
	        tag = (TElASN1ConstrainedTag)SBLow1[0];
	    }
	}

	// true when the cA flag of the extension is set
	public boolean GetCA()
	{
		boolean result = false;
	    result = FCA;
	    return result;
	}

	public void SetCA(boolean value)
	{
	    FCA = value;
	}
	
    /*
    * -1 when the extension carries no path length constraint
    */
	public int GetPathLenConstraint()
	{
		int result = 0;
	    result = FPathLenConstraint;
	    return result;
	}

	public void SetPathLenConstraint(int value)
	{
	    FPathLenConstraint = value;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

}
