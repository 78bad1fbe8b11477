/*
 * Holds a certificate extension as an OID, a raw value and a critical flag, and serialises them
 * into an ASN.1 SEQUENCE. SetOID and SetValue store copies of their inputs, but the getters return
 * the stored arrays directly. Clear empties the OID and value but leaves the critical flag
 * unchanged. RaiseInvalidExtensionError raises an error only for an extension marked critical.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCustomExtension extends TObject {
    protected byte[] FOID;
    protected byte[] FValue;
    protected boolean FCritical;

    static {
        fpc_init_typed_consts_helper();
    }

    protected void Clear() {
        FOID = new byte[0];
        FValue = new byte[0];
    }

    /**
     * Does nothing for a non-critical extension, so callers can invoke it for any unrecognised
     * extension.
     */
    protected final void RaiseInvalidExtensionError() {
        try {
            if (GetCritical()) {
                throw new EElCertificateError("Unrecognized critical certificate extension");
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public byte[] GetOID() 
    {
    	byte[] result = new byte[0];
        result = FOID;
        return result;
    }

    public void SetOID(byte[] newValue) 
    {
        FOID = SBUtils.CloneBuffer(newValue);
    }

    /**
     * Clear also empties FOID, so the OID is kept aside and restored around it; SetOID may be
     * called before or after SetValue.
     */
    public void SetValue(byte[] newValue) 
    {
        byte[] oid = FOID;
        Clear();
        FOID = oid;

        FValue = SBUtils.CloneBuffer(newValue);
    }

    public byte[] GetValue() 
    {
    	byte[] result = new byte[0];
        result = FValue;
        return result;
    }
    
    @Override
    public void Destroy()
    {
        // The fields are wrapped in one-element arrays so ReleaseArrays can replace the
        // references, and the results are copied back before the base destructor runs.
        byte[][] oid = new byte[][] { FOID };
        byte[][] value = new byte[][] { FValue };
    	SBUtils.ReleaseArrays (oid, value);
        FOID = oid[0];
        FValue = value[0];
        super.Destroy();
    }

    public TElCustomExtension() {
        super();
        FOID = new byte[0];
        FValue = new byte[0];
    }

    /**
     * Fills the given tag with three children in this order: an OID, a BOOLEAN that is always
     * written (0 or 255), and an OCTET STRING holding a copy of the value.
     */
    public void SaveToTag(TElASN1ConstrainedTag Tag) {
        // SEQUENCE
        Tag.SetTagId((byte) 0x30);

        // OBJECT IDENTIFIER
        TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
        STag.SetTagId((byte) 6);
        STag.SetContent(GetOID());

        // BOOLEAN
        STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
        STag.SetTagId((byte) 1);

        if (GetCritical() == false) {
            STag.SetContent(SBUtils.GetByteArrayFromByte((byte) 0));
        } else {
            STag.SetContent(SBUtils.GetByteArrayFromByte((byte) 255));
        }

        // OCTET STRING
        STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
        STag.SetTagId((byte) 4);
        STag.SetContent(SBUtils.CloneBuffer(GetValue()));
    }

    public boolean GetCritical() 
    {
    	boolean result = false;
        result = FCritical;
        return result;
    }

    public void SetCritical(boolean newValue) 
    {
        FCritical = newValue;
    }

    public static void fpc_init_typed_consts_helper() {}

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
