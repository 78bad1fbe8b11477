/*
 * Compresses data pulled from either a source stream or an ASN.1 data source and hands the
 * compressed bytes out through Read. FSpool is a growable byte buffer that holds compressed output
 * not yet delivered to a caller. Each Read first empties the spool into the caller's buffer, then
 * repeatedly reads an input chunk, compresses it into the spool and copies from the spool until
 * the request is filled. When the source yields no bytes, FinalizeCompression flushes the
 * compressor's remaining output into the spool exactly once. Seek only reports a size or a
 * position, and Write stores nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

class TElZlibCompressingStream extends TElStream
{
    TElStream FSourceStream;
 
    TElASN1DataSource FDataSource;
 
    TZlibContext FZLibCtx = new TZlibContext();
 
    /**
     * Number of input bytes taken from the source so far; it is also passed as the read offset
     * when the data source is used.
     */
    long FRead;
 
    /**
     * Number of compressed bytes already handed to callers; Seek reports it as the position.
     */
    long FWritten;
 
    byte[] FSpool;
 
    /**
     * Input byte budget; every source read is capped at FTotalIn - FRead, so once the budget is
     * spent the request size becomes zero.
     */
    long FTotalIn;
 
    /**
     * Size reported by Seek, kept one above the known output until compression is finalized.
     */
    long FTotalOut;
 
    /**
     * Guards FinalizeCompression, so the closing output is produced only once even though both
     * Read and Destroy call it.
     */
    boolean FFinalized;
 
    protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
    
    /**
     * Takes up to Size bytes from the front of the spool, shifts the rest down and shrinks it; for
     * example, with 10 bytes spooled and Size 4, it copies 4 bytes, keeps 6 and returns 4. An
     * empty spool returns 0.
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
    
    /**
     * Appends Size bytes from Buffer to the end of the spool, so the spool keeps the order in
     * which output was produced.
     */
    final void WriteToSpool(byte[] Buffer,int StartIndex,int Size)
    {
        int OldLen = 0;
        OldLen = (FSpool != null) ? (FSpool.length - 0) : 0;
        FSpool = (byte[]) system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + Size], false, true);
        SBUtils.Move (Buffer, StartIndex, FSpool, OldLen, Size);
    }
    
    
    
    /**
     * Only the first call does any work; the closing output is appended to the spool, where Read
     * can still deliver it.
     */
    final void FinalizeCompression()
    {
        byte[]  Buffer = new byte[0];
        int Size = 0;
        if ( !FFinalized )
        {
            Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[65536], false, true);
            Size = (Buffer != null) ? (Buffer.length - 0) : 0;
            try
            {
                byte[][] ref = new byte[1][];
                system.fpc_initialize_array_dynarr(ref, 0);
                ref[0] = Buffer;
                int[] Size_ref = new int[1];
                // Size goes in as the buffer capacity (65536) and comes back as the number of
                // closing bytes produced, which is how many bytes get spooled.
                Size_ref[0] = Size;
                SBZlib.FinalizeCompressionEx(FZLibCtx, ref, Size_ref);
                Buffer = ref[0];
                Size = Size_ref[0];
                WriteToSpool(Buffer, 0, Size);
                FFinalized = true;
            }
            finally
            {
                byte[][] ref = new byte[1][];
                system.fpc_initialize_array_dynarr(ref, 0);
                ref[0] = Buffer;
                SBUtils.ReleaseArray(ref);
                Buffer = ref[0];
            }
        }
    }
    
        
    public TElZlibCompressingStream(TElStream SourceStream, int CompressionLevel, int Count)
    {
        super();
        FDataSource = null;
        FSourceStream = SourceStream;
        FRead = 0;
        FWritten = 0;
        FSpool = new byte[0];
        // A Count of zero takes everything from the current position to the end; otherwise Count
        // is capped by what remains. With length 1000 and position 200, Count 500 gives 500 and
        // Count 0 gives 800.
        if ( Count != 0 )
        {
            FTotalIn = SBUtils.Min(Count, SourceStream.GetLength() - SourceStream.GetPosition());
        }
        else
        {
            FTotalIn = SourceStream.GetLength() - SourceStream.GetPosition();
        }
        // Starting at 1 makes the reported size exceed position 0 before any output exists.
        FTotalOut = 1;
        FFinalized = false;
        TSBProgressEvent trec0 = new TSBProgressEvent();
        trec0.fpcDeepCopy(FOnProgress);
        SBZlib.InitializeCompressionEx(FZLibCtx, CompressionLevel, -13);
    }
    
    public TElZlibCompressingStream(TElASN1DataSource Source, int CompressionLevel)
    {
        super();
        FDataSource = Source;
        FSourceStream = null;
        FRead = 0;
        FWritten = 0;
        FSpool = new byte[0];
        FTotalIn = Source.GetSize();
        FTotalOut = 1;
        FFinalized = false;
        TSBProgressEvent trec0 = new TSBProgressEvent();
        trec0.fpcDeepCopy(FOnProgress);
        SBZlib.InitializeCompressionEx(FZLibCtx, CompressionLevel, -13);
    }
    
    @Override
    public void Destroy()
    {
        // Finalizing before the spool is released completes the compressor state even when Read
        // never reached the end of the input.
        FinalizeCompression();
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
        byte[] OutBuf = new byte[0];
        int Len = 0;
        int DataLeft = 0;
        int Ptr = 0;
        boolean Cancel = false;
        int OutSize = 0;
        try
        {
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[32768], false, true);
            OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[40000], false, true);
            try
            {
                result = 0;
                DataLeft = Count;
                Ptr = Offset;
                // Bytes left over from an earlier call are delivered first, so output stays in
                // order across calls.
                Len = ReadFromSpool(Buffer, Ptr, DataLeft);
                ;
                Ptr += Len;
                DataLeft -= Len;
                FWritten += (long) Len;
                result += Len;
                // Each pass may add nothing to the spool, because the compressor can hold input
                // back; the loop then keeps reading until output appears or the input ends.
                while ( DataLeft > 0 )
                {
                    if ( !FFinalized )
                    {
                        if ( FSourceStream == null )
                        {
                            Len = FDataSource.Read(Buf, 0, (int) SBUtils.Min(((Buf != null) ? (Buf.length - 0) : 0), FTotalIn - FRead), FRead);
                        }
                        else
                        {
                            Len = FSourceStream.Read(Buf, 0, (int) SBUtils.Min(((Buf != null) ? (Buf.length - 0) : 0), FTotalIn - FRead));
                        };
                        FRead += (long) Len;
                        Cancel = false;
                        // The callback runs after each source read with the input budget and the
                        // bytes read so far; returning true aborts the read with an exception.
                        if ( FOnProgress.method.code != null )
                        {
                            Cancel = FOnProgress.invoke(this, FTotalIn, FRead);
                        }
                        if ( Cancel )
                        {
                            throw new EElMessageError("Cancelled by user");
                        }
                        // A read of zero or fewer bytes means the input is exhausted, so the
                        // compressor is flushed instead of being fed.
                        if ( Len <= 0 )
                        {
                            FinalizeCompression();
                        }
                        else
                        {
                            // OutSize goes in as the capacity of OutBuf and comes back as the
                            // number of compressed bytes produced.
                            OutSize = (OutBuf != null) ? (OutBuf.length - 0) : 0;
                            byte[][] ref = new byte[1][];
                            system.fpc_initialize_array_dynarr(ref, 0);
                            ref[0] = OutBuf;
                            int[] OutSize_ref = new int[1];
                            OutSize_ref[0] = OutSize;
                            SBZlib.CompressEx(FZLibCtx, Buf, Len, ref, OutSize_ref);
                            OutBuf = ref[0];
                            OutSize = OutSize_ref[0];
                            WriteToSpool(OutBuf, 0, OutSize);
                        }
                    }
                    OutSize = (FSpool != null) ? (FSpool.length - 0) : 0;
                    Len = (int) SBUtils.Min(OutSize, DataLeft);
                    ReadFromSpool(Buffer, Ptr, Len);
                    Ptr += Len;
                    FWritten += (long) Len;
                    result += Len;
                    DataLeft -= Len;
                    if ( !FFinalized )
                    {
                        // While more output may still come, the size is reported as one more than
                        // delivered plus spooled bytes. For example, 100 delivered and 20 spooled
                        // gives 121, and after finalizing with an empty spool it equals 100.
                        FTotalOut = FWritten + ((FSpool != null) ? (FSpool.length - 0) : 0) + 1;
                    }
                    else
                    {
                        FTotalOut = FWritten + ((FSpool != null) ? (FSpool.length - 0) : 0);
                    }
                    // The loop stops early only when the compressor is finished and the spool is
                    // empty; a finished compressor with bytes still spooled keeps draining.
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
                ref[0] = OutBuf;
                byte[][] ref1 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref1, 0);
                ref1[0] = Buf;
                SBUtils.ReleaseArrays(ref, ref1);
                OutBuf = ref[0];
                Buf = ref1[0];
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
        //nop
    }
    
    @Override
    public long Seek(long Offset, TSBSeekOrigin Origin)
    {
        long result = 0;
        // A zero offset with origin ordinal 2 returns the size, and a zero offset with origin
        // ordinal 1 returns the position. Any other request returns 0 and never moves the stream.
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
 
    public TElZlibCompressingStream()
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
