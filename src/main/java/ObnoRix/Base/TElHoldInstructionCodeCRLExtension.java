/*
 * Represents a CRL hold-instruction-code extension whose value is a single ASN.1 OBJECT
 * IDENTIFIER. SetValue decodes the encoded value into a TElInstructionCode, falling back to icNone
 * for malformed input or unknown OIDs, and GetValue rebuilds the encoding from the current code.
 * The extension's own OID is fixed, so SetOID ignores its input.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElHoldInstructionCodeCRLExtension extends TElCustomExtension
{
    
    /**
     * Current hold instruction; it is icNone after Clear or whenever SetValue cannot match its
     * input.
     */
    TElInstructionCode FCode;

    static {
        fpc_init_typed_consts_helper();
    }

    
    @Override
    protected void Clear() 
    {
        FCode = TElInstructionCode.icNone;
    }

    
    @Override
    public byte[] GetOID() 
    {
        byte[] result = new byte[0];
        result = TBufferTypeConst.<byte[]>assign(SBCRL.SB_OID_EXT_HOLDINSTRUCTIONCODE);
        return result;
    }

    @Override
    public void SetOID(byte[] Value) 
    {
    }

    
    @Override
    public void SetValue(byte[] Value) 
    {
        byte[] Data;
        int Len;
        Data = new byte[0];
        // The raw value goes to the base class before parsing, so it is kept even when it does not
        // decode to a known code.
        super.SetValue(Value);
        // 6 is the ASN.1 OBJECT IDENTIFIER tag
        if (((Value != null ? Value.length : 0) <= 3) || ((Value[0] & 0xff) != 6) || ((Value[1] & 0xff) > Value.length - 2)) {
            // Reached when the value is under 4 bytes, lacks tag 6, or declares more content than
            // follows the two header bytes; e.g. {6, 8, ...} needs at least 10 bytes.
            FCode = TElInstructionCode.icNone;
        }
        else {
            // Only the Len content bytes after the header are compared, so any trailing bytes are
            // ignored.
            Len = Value[1] & 0xff;
            Data = (byte[]) system.fpc_setlength_dynarr_generic(Data, new byte[Len], false, true);
            SBUtils.Move(Value, 2, Data, 0, Len);
            if (SBUtils.CompareContent(Data, TBufferTypeConst.<byte[]>assign(SBCRL.SB_OID_EXT_HIC_CALLISSUER))) {
                FCode = TElInstructionCode.icCallIssuer;
            }
            else if (SBUtils.CompareContent(Data, TBufferTypeConst.<byte[]>assign(SBCRL.SB_OID_EXT_HIC_REJECT))) {
                FCode = TElInstructionCode.icReject;
            }
            else {
                // Any other OID, including SB_OID_EXT_HIC_NONE, decodes to icNone.
                FCode = TElInstructionCode.icNone;
            }
        }
    }

    
    @Override
    public byte[] GetValue() 
    {
        byte[] result = new byte[0];
        TBufferTypeConst Oid;
        // Ordinal 0 maps to the none OID, 1 to call-issuer, and every other ordinal to reject.
        switch (FCode.fpcOrdinal()) {
            case 0:
                Oid = SBCRL.SB_OID_EXT_HIC_NONE;
                break;
            case 1:
                Oid = SBCRL.SB_OID_EXT_HIC_CALLISSUER;
                break;
            default:
                Oid = SBCRL.SB_OID_EXT_HIC_REJECT;
                break;
        }
        // Encoded as ASN.1 OBJECT IDENTIFIER: tag 6, one length byte, OID content
        TBufferTypeConst Encoded = new TBufferTypeConst();
        TBufferTypeConst Header = new TBufferTypeConst();
        TBufferTypeConst Tag = new TBufferTypeConst();
        TBufferTypeConst.assign((char) 6).fpcDeepCopy(Tag);
        TBufferTypeConst LenByte = new TBufferTypeConst();
        // The single length byte holds the low 8 bits of the OID content length.
        TBufferTypeConst.assign(system.fpc_char_to_uchar((byte) (Oid.Length() & 0xff))).fpcDeepCopy(LenByte);
        TBufferTypeConst.plus(Tag, LenByte).fpcDeepCopy(Header);
        TBufferTypeConst.plus(Header, Oid).fpcDeepCopy(Encoded);
        result = TBufferTypeConst.assign(Encoded);
        return result;
    }

    
    public TElInstructionCode GetCode() 
    {
        TElInstructionCode result = FCode;
        return result;
    }

    public void SetCode(TElInstructionCode __fpc_newval__) 
    {
        FCode = __fpc_newval__;
    }

    public TElHoldInstructionCodeCRLExtension() 
    {
        super();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
