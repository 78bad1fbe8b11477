/*
 * Represents one ASN.1 tag. It holds the identifier byte and the size and offset fields, and it
 * builds the identifier-plus-length header. The constrained, length, load and save hooks return
 * false, zero or nothing in this class. The range and array-wrapping overloads of LoadFromBuffer
 * and SaveToBuffer adapt their arguments and delegate to those hooks, so their results depend on
 * what a subclass supplies. CheckType and ComposeHeader likewise go through the overridable
 * GetIsConstrained and GetTagId.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1CustomTag extends TObject
{

/**
 * Whole identifier byte as stored; GetTagNum takes its low five bits and CheckType compares all
 * eight.
 */
protected byte FTagId;
protected boolean FWriteHeader;
protected boolean FUndefSize;
protected long FTagOffset;
protected long FTagSize;
protected int FTagHeaderSize;
protected long FTagContentSize;
protected int FDepth;

protected boolean GetConstrained()
{
    boolean result;
    result = false;
    return result;
}

public final byte GetTagNum()
{
    byte result;
    // Keeps only the low five bits, e.g. 0x30 gives 0x10.
    result = (byte)(((short)(FTagId & 0xff)) & 0x1f);
    return result;
}

protected long GetEncodedLen()
{
    long result;
    result = 0;
    return result;
}

/**
 * Builds a definite-length header. It starts with the identifier byte. If Len is at most 127 it
 * adds one short-form length byte. Otherwise it adds a long-form prefix of 0x80 plus the count of
 * length bytes, then those bytes most significant first.
 */
protected final byte[] ComposeHeader(long Len)
{
    byte[] result;
    byte[] HeaderBuf = new byte[0];
    try { 
    long HLen = 0;
    long i = 0;
    long Tmp = 0;
    // HLen counts the length field: one prefix byte plus one per significant byte of Len. For
    // Len=300, Tmp goes 300, 1, 0, so HLen=3 and the header is four bytes.
    if (Len > 127)
    {
        HLen = 1;
        Tmp = Len;
        while (Tmp > 0)
        {
            Tmp = Tmp >>> 8;
            HLen += 1;
        }
    }
    else
        HLen = 1;

    HeaderBuf = (byte[] )system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[(int)(HLen + 1)], false, true);
    HeaderBuf[0] = (byte)(GetTagId() & 0xff);
    if (HLen != 1)
    {
        // Long-form prefix is 0x80 plus the number of following length bytes, HLen-1; for 300 this
        // is 0x82.
        HeaderBuf[1] = (byte)((int)(HLen + 0x80 - 1) & 0xff);
        for (i = 1;i <= HLen-1; i++)
        {
            // Shifts by whole bytes from the top: for 300, i=1 shifts by 8 giving 0x01, and i=2
            // shifts by 0 giving 0x2C.
            HeaderBuf[((int)(i)) + 1] = (byte)((int)((Len >>> ((int)((HLen-((i)+1)) << 3))) & 0xff) & 0xff);
        }
    }
    else
        HeaderBuf[1] = (byte)((int)(Len) & 0xff);

    result = HeaderBuf;
    } finally {
        byte[][] HeaderBufRef = new byte[][]{ HeaderBuf };
        SBUtils.ReleaseArray(HeaderBufRef);
        HeaderBuf = HeaderBufRef[0];
    }
    return result;
}

protected boolean UnknownSize()
{
    boolean result;
    result = false;
    return result;
}

public boolean LoadFromBuffer(byte[] Buffer)
{
    boolean result;
    result = false;
    return result;
}

/**
 * Rejects a Count above SBASN1Tree.G_MaxASN1BufferLength with false before copying. Otherwise it
 * copies the slice into a temporary array and loads it through the one-argument overload.
 */
public boolean LoadFromBuffer(byte[] Buffer, int StartIndex, int Count)
{
    boolean result;
    byte[] TmpBuf = new byte[0];
    try { 
    result = false;
    
    if (SBASN1Tree.G_MaxASN1BufferLength < Count)
        return result;

    TmpBuf = (byte[] )system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true);
    SBUtils.Move(Buffer, StartIndex, TmpBuf, 0, Count);
    result = LoadFromBuffer(TmpBuf);
    } finally {
        byte[][] TmpBufRef = new byte[][]{ TmpBuf };
        SBUtils.ReleaseArray(TmpBufRef);
        TmpBuf = TmpBufRef[0];
    }
    return result;
}



/**
 * Grows Buffer[0] to at least Size[0] bytes and lets the three-argument overload write from index
 * 0. When the requested size was non-zero, it then trims the array to whatever Size[0] holds after
 * that call.
 */
public final boolean SaveToBuffer(byte[][] Buffer, int[] Size)
{
    boolean result;
    if ((Buffer[0] != null ? Buffer[0].length : 0) < Size[0])
        Buffer[0] = (byte[] )system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
    if (Size[0] != 0)
    {
        result = SaveToBuffer(Buffer, 0, Size);
        Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[Size[0]], false, true);
    }
    else
        result = SaveToBuffer(Buffer, 0, Size);
    return result;
}

public boolean SaveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
{
    boolean result;
    result = false;
    return result;
}

/**
 * Wraps Size.Value in a one-element array for the array-based overload and writes the resulting
 * count back into Size.
 */
public final boolean SaveToBuffer(byte[] Buffer, TSBInteger Size)
{
    boolean result;
    int Tmp;
    Tmp = Size.Value;
    byte[][] BufferRef = new byte[][]{ Buffer };
    int[] TmpRef = new int[]{ Tmp };
    result = SaveToBuffer(BufferRef, TmpRef);
    Buffer = BufferRef[0];
    Tmp = TmpRef[0];
    Size.Value = Tmp;
    return result;
}

public boolean SaveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size)
{
    boolean result;
    result = false;
    return result;
}

/**
 * True only when the full identifier byte equals tagId and the GetIsConstrained result matches
 * Constrained.
 */
public final boolean CheckType(byte tagId, boolean Constrained)
{
    boolean result;
    if ((FTagId & 0xff) != (((short)(tagId & 0xff))) || (GetIsConstrained() != Constrained))
        result = false;
    else
        result = true;
    return result;
}

public boolean LoadFromStream(TElStream Stream, long Count)
{
    boolean result;
    result = false;
    return result;
}

public void SaveToStream(TElStream Stream)
{
}

public byte GetTagId()
{
    byte result;
    result = (byte)(((short)(FTagId & 0xff)));
    return result;
}

public void SetTagId(byte tagId)
{
    FTagId = (byte)(((short)(tagId & 0xff)));
}

public boolean GetUndefSize()
{
    boolean result;
    result = FUndefSize;
    return result;
}

public void SetUndefSize(boolean value)
{
    FUndefSize = value;
}

public boolean GetWriteHeader()
{
    boolean result;
    result = FWriteHeader;
    return result;
}

public void SetWriteHeader(boolean value)
{
    FWriteHeader = value;
}

public boolean GetIsConstrained()
{
    boolean result;
    result = GetConstrained();
    return result;
}

public long GetTagOffset()
{
    long result;
    result = FTagOffset;
    return result;
}

public long GetTagSize()
{
    long result;
    result = FTagSize;
    return result;
}

public int GetTagHeaderSize()
{
    int result;
    result = FTagHeaderSize;
    return result;
}

public long GetTagContentSize()
{
    long result;
    result = FTagContentSize;
    return result;
}

public int GetDepth()
{
    int result;
    result = FDepth;
    return result;
}

public TElASN1CustomTag()
{
    // New tags write their header by default and start at depth zero.
    FWriteHeader = true;
    FDepth = 0;
}

  public static void fpc_init_typed_consts_helper(){}
static
    {
        fpc_init_typed_consts_helper ();
    }

}
