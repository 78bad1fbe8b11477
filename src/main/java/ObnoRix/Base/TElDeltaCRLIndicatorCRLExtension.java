/*
 * Keeps a CRL delta indicator number as big-endian bytes. It converts these bytes to and from an
 * int, and to and from a DER INTEGER value with a one-byte length. SetValue parses the encoded
 * form, GetValue rebuilds it, and GetNumber and SetNumber work on the same byte array.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElDeltaCRLIndicatorCRLExtension extends TElCustomExtension
{
    byte[] FBinaryNumber;

    @Override
    protected void Clear()
    {
        FBinaryNumber = SBUtils.EmptyBuffer();
    }

    @Override
    public byte[] GetOID()
    {
        byte[] result = new byte[0];
        result = TBufferTypeConst.assign(SBCRL.SB_OID_EXT_DELTACRLINDICATOR);
        return result;
    }

    @Override
    public void SetOID(byte[] Value)
    {
        // do nothing
    }

    @Override
    public void SetValue(byte[] Value) {
        int Len = 0;
        byte[] TmpValue = new byte[0];
        super.SetValue(Value);
        // Parsing happens only for tag 2 with a length byte no larger than the bytes that follow;
        // otherwise the block is skipped and FBinaryNumber is not set here. For example {2, 1, 5}
        // yields {5}, and trailing bytes past the length are ignored.
        if ((Value != null) && (Value.length >= 2) && ((Value[0] & 0xFF) == 2) && ((Value[1] & 0xFF) <= Value.length - 2))
        {
            Len = Value[1] & 0xFF;
            TmpValue = (byte[])system.fpc_setlength_dynarr_generic(TmpValue, new byte[Len], false, true);
            SBUtils.Move(Value, 2, TmpValue, 0, Len);
            FBinaryNumber = SBUtils.CloneBuffer(TmpValue);
            byte[][] TmpValueRef = new byte[][]{ TmpValue };
            SBUtils.ReleaseBuffer(TmpValueRef);
            TmpValue = TmpValueRef[0];
        }
    }

    @Override
    public byte[] GetValue() {
        byte[] result = new byte[0];
        // Empty content is encoded as {2, 1, 0}, a one-byte zero.
        if ((FBinaryNumber != null ? FBinaryNumber.length : 0) != 0)
        {
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[FBinaryNumber.length + 2], false, true);
            result[0] = 2;
            // The length goes into one byte, so only its low eight bits are kept.
            result[1] = (byte)(FBinaryNumber.length & 255);
            SBUtils.Move(FBinaryNumber, 0, result, 2, FBinaryNumber.length);
        }
        else
        {
            result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[3], false, true);
            result[0] = 2;
            result[1] = 1;
            result[2] = 0;
        }
        return result;
    }

    public final int GetNumber() {
        try {
            int result;
            int I = 0;
            int K = 0;
            if ((FBinaryNumber != null ? FBinaryNumber.length : 0) != 0)
            {
                // Five or more bytes throw EElCRLError, even when the leading bytes are zero.
                if (FBinaryNumber.length >= 5)
                {
                    throw new EElCRLError("Number is too long to fit into 32 bit integer");
                }
                else
                {
                    result = 0;
                    K = 0;
                    I = FBinaryNumber.length;
                    if (I >= 1)
                    {
                        I++;
                        // bytes are big-endian, so walk from the last one upwards
                        do {
                            I--;
                            result |= (FBinaryNumber[I-1] & 0xFF) << K;
                            K += 8;
                        } while (I > 1);
                    }
                }
            }
            else
                result = 0;
            return result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public final void SetNumber(int Value)
    {
        byte[] V = new byte[0];
        int Idx = 0;
        // Zero is stored as an empty array, which GetValue encodes as {2, 1, 0}.
        if (Value != 0)
        {
            V = (byte[])system.fpc_setlength_dynarr_generic(V, new byte[4], false, true);
            V[0] = (byte)((Value >>> 24) & 255);
            V[1] = (byte)((Value >>> 16) & 255);
            V[2] = (byte)((Value >>> 8) & 255);
            V[3] = (byte)(Value & 255);
            Idx = 0;
            // Skips leading zero bytes, and since Value is non-zero Idx stops before 4. For 258, V
            // is {0, 0, 1, 2}, Idx is 2 and {1, 2} is kept.
            while (((V[Idx] & 0xFF) == 0) && (Idx < 4))
            {
                Idx++;
            }

            FBinaryNumber = (byte[])system.fpc_setlength_dynarr_generic(FBinaryNumber, new byte[4 - Idx], false, true);
            SBUtils.Move(V, Idx, FBinaryNumber, 0, FBinaryNumber.length);
            byte[][] VRef = new byte[][]{ V };
            SBUtils.ReleaseArray(VRef);
            V = VRef[0];
        }
        else
            FBinaryNumber = new byte[0];
    }

    public final void SetBinaryNumber(byte[] Value)
    {
        FBinaryNumber = SBUtils.CloneBuffer(Value);
    }

    public byte[] GetBinaryNumber()
    {
        byte[] result = new byte[0];
        // Returns the stored array itself, not a copy.
        result = FBinaryNumber;
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
