/*
 * Supplies the content bytes of an ASN.1 element from one of three places, chosen by FSourceType:
 * an owned byte array, a window of a TElStream, or a virtual source whose bytes are requested
 * through the OnVirtualDataNeeded event. An Init overload or InitVirtual selects the source and
 * sets the size fields, and GetSize, Read and ToBuffer then switch on that type. Clone passes the
 * source description to another instance and shares the same stream object. CloneVirtual passes on
 * only the size. FSkipVirtualData lets a caller suppress the event, so virtual reads yield
 * nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1DataSource extends TObject
{

protected TElStream FContentStream;
/**
 * Start of the content within the stream; FContentSize gives its length for stream sources and the
 * whole size for virtual sources.
 */
protected long FContentOffset;
protected long FContentSize;
protected byte[] FContent;
/**
 * Set for streams read sequentially to their end; such sources never seek, and their offset and
 * size stay zero.
 */
protected boolean FUnknownSize;
protected TSBASN1DataSourceType FSourceType;
protected TSBASN1VirtualDataNeededEvent FOnVirtualDataNeeded;
protected boolean FSkipVirtualData;

public final long GetSize()
{
    long result;
    // Buffer sources report the array length, counting null content as zero; an unknown-size
    // stream reports zero.
    switch (FSourceType)
    {
        case dstBuffer:
        {
            result = (FContent != null ? FContent.length : 0);
            break;

        }
        case dstStream:
        case dstVirtual:
        {
            result = FContentSize;
            break;

        }
        default:
        {
            result = 0;
            break;

        }
    } //switch
    return result;
}

public TElASN1DataSource()
{
	super();
    // The event object is always created, so Read and ToBuffer can test its method pointer
    // directly; the default buffer source with no content has size zero.
    FOnVirtualDataNeeded = new TSBASN1VirtualDataNeededEvent();
    FSourceType = TSBASN1DataSourceType.dstBuffer;
    FSkipVirtualData = false;
}

@Override
public void Destroy()
{
    byte[][] ContentRef = new byte[][]{ FContent };
    // Releases the content array through SBUtils before the base destructor runs.
    SBUtils.ReleaseBuffer(ContentRef);
    FContent = ContentRef[0];
    super.Destroy();
}

public final void Init(byte[] Value)
{
    FUnknownSize = false;
    FSourceType = TSBASN1DataSourceType.dstBuffer;
    FContent = SBUtils.CloneBuffer(Value);
    FSkipVirtualData = false;
}

public final void Init(TElStream Stream, long Offset, long Size)
{
    FUnknownSize = false;
    FSourceType = TSBASN1DataSourceType.dstStream;
    FContentStream = Stream;
    FContentOffset = Offset;
    // A Size of zero means the rest of the stream after Offset; for example, a length of 1000 and
    // an Offset of 200 give 800.
    if (Size == 0)
        Size = Stream.GetLength() - Offset;
    FContentSize = Size;
    FSkipVirtualData = false;
}

public final void Init(TElStream Stream, boolean UnknownSize)
{
    FSourceType = TSBASN1DataSourceType.dstStream;
    FContentStream = Stream;
    FUnknownSize = UnknownSize;
    FSkipVirtualData = false;
    if (!UnknownSize)
    {
        // With a known size, the window runs from the stream's current position to its end.
        FContentOffset = Stream.GetPosition();
        FContentSize = Stream.GetLength() - FContentOffset;
    }
    else
    {
        FContentOffset = 0;
        FContentSize = 0;
    }
}

public final void Init(byte[] Buffer, int StartIndex, int Size)
{
    FUnknownSize = false;
    FSourceType = TSBASN1DataSourceType.dstBuffer;
    FContent = (byte[] )system.fpc_setlength_dynarr_generic(FContent, new byte[Size], false, true);
    // Copies Size bytes from Buffer at StartIndex into a content array resized to exactly Size.
    SBUtils.Move(Buffer, StartIndex, FContent, 0, (FContent != null ? FContent.length : 0));
    FSkipVirtualData = false;
}

public final void InitVirtual(long Size)
{
    FUnknownSize = false;
    FSourceType = TSBASN1DataSourceType.dstVirtual;
    FSkipVirtualData = false;
    FContentSize = Size;
}

public final int Read(byte[] Buffer, int StartIndex, int Size, long Offset)
{
    int result;
    switch (FSourceType)
    {
        case dstBuffer:
        {
            // Limits the request to what remains after Offset; for example, 10 content bytes,
            // Offset 7 and Size 5 copy 3.
            Size = (int)(SBUtils.Min((FContent != null ? FContent.length : 0) - Offset, Size));
            SBUtils.Move(FContent, (int)Offset, Buffer, StartIndex, Size);
            result = Size;
            break;

        }
        case dstStream:
        {
            if (!FUnknownSize)
            {
                Size = (int)(SBUtils.Min(FContentSize - Offset, Size));
                // Seeks on every call because clones share this stream object; Offset counts from
                // FContentOffset.
                FContentStream.SetPosition(Offset + FContentOffset);
                result = FContentStream.Read(Buffer, StartIndex, Size);
            }
            else
                result = FContentStream.Read(Buffer, StartIndex, Size);
            break;

        }
        case dstVirtual:
        {
            // Without a handler, or while skipping, virtual reads return zero bytes.
            if ((!FSkipVirtualData) && (FOnVirtualDataNeeded.method.code != null))
                result = FOnVirtualDataNeeded.invoke(this, Offset, Buffer, StartIndex, Size);
            else
                result = 0;
            break;

        }
        default:
        {
            result = 0;
            break;

        }
    } //switch
    return result;
}

public final void Clone(TElASN1DataSource Dest)
{
    Dest.FSourceType = FSourceType;
    Dest.FUnknownSize = FUnknownSize;
    Dest.FSkipVirtualData = FSkipVirtualData;
    switch (FSourceType)
    {
        case dstVirtual:
        {
            Dest.FContentSize = FContentSize;
            break;

        }
        case dstBuffer:
        {
            Dest.FContent = SBUtils.CloneBuffer(FContent);
            break;

        }
        case dstStream:
        {
            // Dest gets the same stream object, so reads through either instance move its
            // position.
            Dest.FContentStream = FContentStream;
            Dest.FContentOffset = FContentOffset;
            Dest.FContentSize = FContentSize;
            break;

        }
    } //switch
}

public final void CloneVirtual(TElASN1DataSource Dest)
{
    // Turns Dest into a virtual source of matching size with no content; a source over an
    // unknown-size stream passes on zero.
    Dest.FSourceType = TSBASN1DataSourceType.dstVirtual;
    Dest.FUnknownSize = FUnknownSize;
    Dest.FSkipVirtualData = FSkipVirtualData;
    switch (FSourceType)
    {
        case dstVirtual:
        {
            Dest.FContentSize = FContentSize;
            break;

        }
        case dstBuffer:
        {
            Dest.FContentSize = (FContent != null ? FContent.length : 0);
            break;

        }
        case dstStream:
        {
            Dest.FContentSize = FContentSize;
            break;

        }
    } //switch
}

public final byte[] ToBuffer()
{
    byte[] result = new byte[0];
    byte[] TmpBuf = new byte[0];
    try { 
    int Count = 0;
    switch (FSourceType)
    {
        case dstBuffer:
        {
            result = SBUtils.CloneBuffer(FContent);
            break;

        }
        case dstStream:
        {
            if (!FUnknownSize)
            {
                // Known size: reads the whole window in one call, then shrinks the result to the
                // count the stream returned.
                result = (byte[] )system.fpc_setlength_dynarr_generic(result, new byte[(int)FContentSize], false, true);
                FContentStream.SetPosition(FContentOffset);
                Count = FContentStream.Read(result, 0, (result != null ? result.length : 0));
                result = (byte[] )system.fpc_setlength_dynarr_generic(result, new byte[Count], false, true);
            }
            else
            {
                result = new byte[0];
                // Unknown size: appends 0x8000-byte chunks until a read returns zero, growing the
                // result by each chunk's count.
                TmpBuf = (byte[] )system.fpc_setlength_dynarr_generic(TmpBuf, new byte[0x8000], false, true);
                do
                {
                    int OldSize = (result != null ? result.length : 0);
                    Count = FContentStream.Read(TmpBuf, 0, 0x8000);
                    if (Count > 0)
                    {
                        result = (byte[] )system.fpc_setlength_dynarr_generic(result, new byte[OldSize + Count], false, true);
                        SBUtils.Move(TmpBuf, 0, result, OldSize, Count);
                    }
                }
                while (Count != 0);
            }
            break;

        }
        case dstVirtual:
        {
            if ((!FSkipVirtualData) && (FOnVirtualDataNeeded.method.code != null))
            {
                // Asks the handler for the whole content from offset zero; the result keeps length
                // FContentSize whatever count the handler returns.
                result = (byte[] )system.fpc_setlength_dynarr_generic(result, new byte[(int)FContentSize], false, true);
                Count = FOnVirtualDataNeeded.invoke(this, 0, result, 0, (result != null ? result.length : 0));
                result = (byte[] )system.fpc_setlength_dynarr_generic(result, new byte[(int)FContentSize], false, true);
            }
            else
                result = SBUtils.EmptyBuffer();
            break;

        }
        default:
        {
            result = SBUtils.EmptyBuffer();
            break;

        }
    } //switch
    } finally {
        byte[][] TmpBufRef = new byte[][]{ TmpBuf };
        SBUtils.ReleaseArray(TmpBufRef);
        TmpBuf = TmpBufRef[0];
    }
    return result;
}

public boolean GetUnknownSize()
{
    boolean result;
    result = FUnknownSize;
    return result;
}

public boolean GetSkipVirtualData()
{
    boolean result;
    result = FSkipVirtualData;
    return result;
}

public void SetSkipVirtualData(boolean value)
{
    FSkipVirtualData = value;
}

public TSBASN1DataSourceType GetSourceType()
{
    TSBASN1DataSourceType result;
    result = FSourceType;
    return result;
}

public TSBASN1VirtualDataNeededEvent GetOnVirtualDataNeeded()
{
    TSBASN1VirtualDataNeededEvent result;
    // Returns a copy made with fpcDeepCopy instead of the field object itself; the setter likewise
    // copies into the existing field object.
    result = new TSBASN1VirtualDataNeededEvent();
    FOnVirtualDataNeeded.fpcDeepCopy(result);
    return result;
}

public void SetOnVirtualDataNeeded(TSBASN1VirtualDataNeededEvent value)
{
    value.fpcDeepCopy(FOnVirtualDataNeeded);
}

  public static void fpc_init_typed_consts_helper(){}
static
    {
        fpc_init_typed_consts_helper ();
    }

}
