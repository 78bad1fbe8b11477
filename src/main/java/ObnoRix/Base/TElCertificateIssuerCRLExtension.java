/*
 * Keeps a certificate issuer extension as a list of general names: SetValue parses an ASN.1 value
 * into the list, GetValue encodes the list back, and the OID is fixed.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElCertificateIssuerCRLExtension extends TElCustomExtension
{
    /**
     * Created in the constructor and freed in Destroy; Clear only empties it, so GetIssuer returns
     * the same object throughout.
     */
    TElGeneralNames FIssuer;

    static
    {
        fpc_init_typed_consts_helper();
    }

    @Override
    protected void Clear()
    {
        FIssuer.Clear();
    }


    @Override
    public byte[] GetOID()
    {
        byte[] result;
        result = TBufferTypeConst.assign(SBCRL.SB_OID_EXT_CERTIFICATEISSUER);
        return result;
    }


    /**
     * Ignores any value, since GetOID returns the fixed certificate issuer OID.
     */
    @Override
    public void SetOID(byte[] Value)
    {
        return;
    }


    @Override
    public void SetValue(byte[] Value)
    {
        // The raw bytes go to the base class before parsing, whatever the parse outcome.
        super.SetValue(Value);
        TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
        try
        {
            // Names are loaded only when the buffer parses, has at least one field and that first
            // field is constructed; otherwise the issuer list keeps its earlier contents.
            if (Tag.LoadFromBuffer(Value) && (Tag.GetCount() >= 1) && (Tag.GetField(0).GetIsConstrained()))
            	FIssuer.LoadFromTag(((TElASN1ConstrainedTag)(Tag.GetField(0))), false);
        }
        finally
        {
            Object[] os = new Object[] { Tag };
            SBUtils.FreeAndNil(os);
        }
    }


    @Override
    public byte[] GetValue()
    {
        byte[] result;
        TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
        try
        {
        	FIssuer.SaveToTag(Tag);
        	{
        		int Size = 0;
        		result = new byte[0];
        		byte[][] bs = new byte[][] { result };
        		int[] is = new int[] { Size };
        		// The first call reports the needed size, the second one fills the buffer
        		Tag.SaveToBuffer(bs, is);
        		result = bs[0];
        		Size = is[0];
        		result = (byte[])(system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true));
        		bs[0] = result;
        		is[0] = Size;
        		Tag.SaveToBuffer(bs, is);
        		result = bs[0];
        		Size = is[0];
        		// The second resize trims the buffer to the size that the filling pass reported.
        		result = (byte[])(system.fpc_setlength_dynarr_generic(result, new byte[Size], false, true));
        	}
        }
        finally
        {
            Object[] os = new Object[] { Tag };
            SBUtils.FreeAndNil(os);
        }
        return result;
    }


    @Override
    public void Destroy()
    {
        Object[] os = new Object[] { FIssuer };
        SBUtils.FreeAndNil(os);
        FIssuer = (TElGeneralNames) os[0];
        super.Destroy();
    }


    public TElGeneralNames GetIssuer()
    {
        TElGeneralNames result;
        result = FIssuer;
        return result;
    }


    public TElCertificateIssuerCRLExtension()
    {
        super();
        FIssuer = new TElGeneralNames();
        return;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
