/*
 * Decompresses data pulled from either a source stream or the compressed content parts of a PKCS#7
 * compressed-data object and delivers it through Read. The decompressor pushes its output through
 * the ZLibOutput callback into FSpool, a growable buffer of bytes not yet delivered to a caller.
 * Each Read empties the spool first, then reads an input chunk, decompresses it and copies from
 * the spool until the request is filled or the input runs out. Reaching the end of the input
 * finalizes the decompressor, and Destroy finalizes it only if Read has not. Seek only reports a
 * size or a position.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

class TElZlibDecompressingStream extends TElStream
{
    TElStream FSourceStream;
    
    TElPKCS7CompressedData FSourceData;
 
    /**
     * Index of the content part currently being read; it is used only when the source is the
     * compressed-data object.
     */
    int FCurrentContentPart;
 
    /**
     * Bytes already read from the current content part, passed as the read offset into that part.
     */
    long FCurrentContentPartRead;
 
    TZlibContext FZLibCtx = new TZlibContext();
 
    long FRead;
 
    long FWritten;
 
    byte[] FSpool;
 
    long FTotalIn;
 
    long FTotalOut;
 
    boolean FFinalized;
 
    protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
    
    /**
     * Takes up to Size bytes from the front of the spool, shifts the rest down and shrinks it;
     * with 10 bytes spooled and Size 4, it returns 4 and leaves 6.
     */
    final int ReadFromSpool(byte[] Buffer,int StartIndex,int Size)
    {
        int result = 0;
        result = (int) SBUtils.Min(Size, (FSpool != null) ? (FSpool.length - 0) : 0);
        SBUtils.Move (FSpool, 0, Buffer, StartIndex, result);
        SBUtils.Move (FSpool, result, FSpool, 0, ((FSpool != null) ? (FSpool.length - 0) : 0) - result);
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[((FSpool != null) ? (FSpool.length - 0) : 0) - result], false, true);
        return result;
    }
    
    final void WriteToSpool(byte[] Buffer,int StartIndex,int Size)
    {
        int OldLen = 0;
        OldLen = (FSpool != null) ? (FSpool.length - 0) : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
        SBUtils.Move (Buffer, StartIndex, FSpool, OldLen, Size);
    }
    
    
    
    /**
     * Output callback for the decompressor: it appends each decompressed chunk to the spool and
     * always returns true. Read binds it by its name and signature, so renaming or changing it
     * breaks decompression.
     */
    final boolean ZLibOutput(byte[] Buffer,int Size,TObject Param)
    {
        boolean result = false;
        WriteToSpool(Buffer, 0, Size);
        result = true;
        return result;
    }
    
            
    public TElZlibDecompressingStream(TElStream SourceStream, int Count)
    {
        super();
        FSourceData = null;
        FSourceStream = SourceStream;
        FRead = 0;
        FWritten = 0;
        FSpool = new byte[0];
        // A Count of zero takes everything from the current position to the end of the source;
        // otherwise Count is capped by what remains.
        if ( Count != 0 )
        {
            FTotalIn = SBUtils.Min(Count, SourceStream.GetLength() - SourceStream.GetPosition());
        }
        else
        {
            FTotalIn = SourceStream.GetLength() - SourceStream.GetPosition();
        }
        FTotalOut = 1;
        FFinalized = false;
        TSBProgressEvent trec0 = new TSBProgressEvent();
        trec0.fpcDeepCopy(FOnProgress);
        SBZlib.InitializeDecompressionEx(FZLibCtx, true);
    }
    
    public TElZlibDecompressingStream(TElPKCS7CompressedData Source)
    {
        super();
        FSourceData = Source;
        FCurrentContentPart = 0;
        FSourceStream = null;
        FRead = 0;
        FCurrentContentPartRead = 0;
        FWritten = 0;
        FSpool = new byte[0];
        FTotalIn = 0;
        // The input budget is the sum of the sizes of all content parts, so progress and the read
        // caps cover the whole object.
        for ( int i = 0, stop0 = Source.GetCompressedContentPartCount() - 1; i <= stop0; i++ )
        {
            FTotalIn += Source.GetCompressedContentPart(i).GetSize();
        }
        FTotalOut = 1;
        FFinalized = false;
        TSBProgressEvent trec0 = new TSBProgressEvent();
        trec0.fpcDeepCopy(FOnProgress);
        SBZlib.InitializeDecompressionEx(FZLibCtx, true);
    }
    
    @Override
    public void Destroy()
    {
        // Read may already have finalized the decompressor at the end of the input; this check
        // keeps it from being finalized twice.
        if ( !FFinalized )
        {
            SBZlib.FinalizeDecompressionEx(FZLibCtx);
        }
        byte[][] ref = new byte[1][];
        system.fpc_initialize_array_dynarr(ref, 0);
        ref[0] = FSpool;
        SBUtils.ReleaseArray(ref);
        FSpool = ref[0];
        super.Destroy();
    }
    
    @Override
    public int Read(byte[] Buffer,int Offset,int Count)
    {
        int result = 0;
        byte[] Buf = new byte[0];
        int Len = 0;
        int DataLeft = 0;
        int Ptr = 0;
        int OutSize = 0;
        boolean cancel = false;
        try
        {
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
            result = 0;
            DataLeft = Count;
            Ptr = Offset;
            Len = ReadFromSpool(Buffer, Ptr, DataLeft);
            ;
            Ptr += Len;
            DataLeft -= Len;
            FWritten += Len;
            result += Len;
            try
            {
                while ( DataLeft > 0 )
                {
                    if ( !FFinalized )
                    {
                        if ( FSourceStream == null )
                        {
                            // Once the current part has been read up to its size, reading moves on
                            // to the next part from offset 0.
                            if ( FSourceData.GetCompressedContentPart(FCurrentContentPart).GetSize() <= FCurrentContentPartRead )
                            {
                                FCurrentContentPart++;
                                FCurrentContentPartRead = 0;
                            }
                            // Running past the last part is treated as a zero-length read, which
                            // finalizes below.
                            if ( FSourceData.GetCompressedContentPartCount() <= FCurrentContentPart )
                            {
                                Len = 0;
                            }
                            else
                            {
                                Len = FSourceData.GetCompressedContentPart(FCurrentContentPart).Read(Buf, 0, (int) SBUtils.Min(((Buf != null) ? (Buf.length - 0) : 0), FTotalIn - FRead), FCurrentContentPartRead);
                                FCurrentContentPartRead += Len;
                            }
                        }
                        else
                        {
                            Len = FSourceStream.Read(Buf, 0, (int) SBUtils.Min(((Buf != null) ? (Buf.length - 0) : 0), FTotalIn - FRead));
                        };
                        FRead += Len;
                        if ( Len <= 0 )
                        {
                            SBZlib.FinalizeDecompressionEx(FZLibCtx);
                            FFinalized = true;
                        }
                        else
                        {
                            // The decompressor writes its output through ZLibOutput, which is
                            // resolved by reflection from the method name and a parameter list of
                            // byte[], int and Object.
                            SBZlib.DecompressEx(FZLibCtx, Buf, Len, new TSBZLibOutputFunc(this, "ZLibOutput", new Class[] { Class.forName("[B"), Integer.TYPE, TObject.class }), null);
                        }
                        // Unlike the compressing stream, progress is reported after the chunk has
                        // been decompressed, so the callback sees FRead including the current
                        // chunk.
                        cancel = false;
                        if ( FOnProgress.method.code != null )
                        {
                            cancel = FOnProgress.invoke(this, FTotalIn, FRead);
                        }
                        if ( cancel )
                        {
                            throw new EElMessageError("Cancelled by user");
                        }
                    }
                    OutSize = (FSpool != null) ? (FSpool.length - 0) : 0;
                    Len = (int) SBUtils.Min(OutSize, DataLeft);
                    // ReadFromSpool copies at most the spool length, so passing DataLeft copies
                    // the same Len bytes counted on the next lines.
                    ReadFromSpool(Buffer, Ptr, DataLeft);
                    Ptr += Len;
                    FWritten += Len;
                    result += Len;
                    DataLeft -= Len;
                    if ( !FFinalized )
                    {
                        // Reported size stays one above delivered plus spooled bytes until the
                        // decompressor is finalized, so callers comparing position to size do not
                        // stop early.
                        FTotalOut = FWritten + ((FSpool != null) ? (FSpool.length - 0) : 0) + 1;
                    }
                    else
                    {
                        FTotalOut = FWritten + ((FSpool != null) ? (FSpool.length - 0) : 0);
                    }
                    // The loop ends only when the input is finished and every spooled byte has
                    // been delivered.
                    if ( FFinalized && ((FSpool != null) ? (FSpool.length - 0) : 0) == 0 )
                    {
                        break;
                    }
                }
            }
            finally
            {
                byte[][] ref = new byte[1][];
                system.fpc_initialize_array_dynarr(ref, 0);
                ref[0] = Buf;
                SBUtils.ReleaseArray(ref);
                Buf = ref[0];
            }
            return result;
        }
        catch (Throwable undeclared)
        {
            throw sneakyRethrow(undeclared);
        }
    }
    
    @Override
    public void Write(byte[] Buffer, int Offset, int Count)
    {
    }
    
    @Override
    public long Seek(long Offset, TSBSeekOrigin Origin)
    {
        long result = 0;
        // A zero offset with origin ordinal 2 returns the size, and a zero offset with origin
        // ordinal 1 returns the position. Any other request returns 0 without moving the stream.
        if ( Origin.fpcOrdinal() == 2 && Offset == 0 )
        {
            result = FTotalOut;
        }
        else if ( Origin.fpcOrdinal() == 1 && Offset == 0 )
        {
            result = FWritten;
        }
        else
        {
            result = 0;
        }
        return result;
    }
    
    /**
     * Returns a copy, so changes made to the result do not affect the stored handler.
     */
    public TSBProgressEvent GetOnProgress()
    {
        TSBProgressEvent result = new TSBProgressEvent();
        FOnProgress.fpcDeepCopy(result);
        return result;
    }
    
    public void SetOnProgress(TSBProgressEvent __fpc_newval__)
    {
        (__fpc_newval__).fpcDeepCopy(FOnProgress);
    }
 
    public TElZlibDecompressingStream()
    {
        super();
    }
 
    public static void fpc_init_typed_consts_helper()
    {
    }
 
    // rethrows any exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }    
}
