/*
 * Wraps a zlib-style engine so callers can deflate and inflate whole buffers through a shared
 * TZlibContext whose strm record carries stream state between calls. An Initialize method must run
 * first to create and set up strm; Compress, CompressEx, Decompress or DecompressEx then process
 * input, and FinalizeCompressionEx or FinalizeDecompressionEx closes the stream. Each engine call
 * wraps strm in a one-element array so the callee can swap the record, and the result is copied
 * back into Context.strm. Each processing method drains output through a local chunk buffer
 * released in a finally block, and failures are rethrown unchecked through rethrow.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBZlib
{

/**
 * Message templates for the exceptions below; the two format strings receive the engine's status
 * code.
 */
static final String SCompressionFailed = "Compression failed, deflate returned [%d]";
static final String SDecompressionFailed = "Decompression failed, inflate returned [%d]";
static final String SOutputBufferTooSmall = "Output buffer too small";

/**
 * Creates the stream record if absent and starts deflate with the chosen level; must precede
 * Compress and FinalizeCompressionEx on this context.
 */
public static final void InitializeCompression(TZlibContext Context, int CompressionLevel)
{
    if (Context.strm == null)
        Context.strm = new TZStreamRec();
    // Levels outside 1..9 fall back to 6, so 0 and 10 both become 6.
    if ((CompressionLevel < 1) || (CompressionLevel > 9))
        CompressionLevel = 6;
    {
        // The engine may replace the record in b[0], so copying it back keeps Context.strm
        // current.
        TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZCompressUnit.deflateInit_(b, CompressionLevel, SBZCommonUnit.ZLIB_VERSION, 4); Context.strm = b[0]; };
}

/**
 * Starts inflate on a fresh or existing record; the indexes are zeroed and the deflate64 flag
 * cleared before init so a reused context keeps no old positions or mode.
 */
public static final void InitializeDecompression(TZlibContext Context)
{
    if (Context.strm == null)
        Context.strm = new TZStreamRec();
    { Context.strm.next_in_index = 0 ;;};
    { Context.strm.next_out_index = 0 ;;};
    Context.strm.deflate64 = false;
    {
        TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZUncompressUnit.inflateInit_(b, SBZCommonUnit.ZLIB_VERSION, 4); Context.strm = b[0]; };
}

/**
 * Same setup as InitializeDecompression, then turns on the deflate64 flag.
 */
public static final void InitializeDecompression64(TZlibContext Context)
{
    InitializeDecompression(Context);
    Context.strm.deflate64 = true;
    {
        // The reset runs after the flag is set so the stream restarts with the flag in place;
        // without it the state from the plain init would remain.
        TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZUncompressUnit.inflateReset(b); Context.strm = b[0]; };
}

/**
 * Starts deflate through deflateInit2_ with a fixed window-bits argument of -12; unlike
 * InitializeCompression, Level is passed on without clamping.
 */
public static final void InitializeCompressionEx(TZlibContext Context, int Level)
{
    if (Context.strm == null)
        Context.strm = new TZStreamRec();
    {
        TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZCompressUnit.deflateInit2_(b, Level, 8, -12, 8, 0, SBZCommonUnit.ZLIB_VERSION, 4); Context.strm = b[0]; };
}

/**
 * Like the two-argument overload but negates the caller's WindowBits, so 15 is passed as -15.
 */
public static final void InitializeCompressionEx(TZlibContext Context, int Level, int WindowBits)
{
    if (Context.strm == null)
        Context.strm = new TZStreamRec();
    {
        TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZCompressUnit.deflateInit2_(b, Level, 8, -WindowBits, 8, 0, SBZCommonUnit.ZLIB_VERSION, 4); Context.strm = b[0]; };
}

/**
 * Resets indexes and the deflate64 flag as InitializeDecompression does, then picks the
 * inflateInit2_ window argument from UseZLib: false passes -16, true passes 16.
 */
public static final void InitializeDecompressionEx(TZlibContext Context, boolean UseZLib)
{
    if (Context.strm == null)
        Context.strm = new TZStreamRec();
    { Context.strm.next_in_index = 0 ;;};
    { Context.strm.next_out_index = 0 ;;};
    Context.strm.deflate64 = false;
    // the sign of the window bits selects the stream format
    if (!(UseZLib))
    {
        {
            TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZUncompressUnit.inflateInit2_(b, -16, SBZCommonUnit.ZLIB_VERSION, 4); Context.strm = b[0]; };
    }
    else
    {
        {
            TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZUncompressUnit.inflateInit2_(b, 16, SBZCommonUnit.ZLIB_VERSION, 4); Context.strm = b[0]; };
    }
}

/**
 * Runs InitializeDecompressionEx, sets deflate64, then resets, in the same order as
 * InitializeDecompression64.
 */
public static final void InitializeDecompressionEx64(TZlibContext Context, boolean UseZLib)
{
    InitializeDecompressionEx(Context, UseZLib);
    Context.strm.deflate64 = true;
    {
        TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZUncompressUnit.inflateReset(b); Context.strm = b[0]; };
}

/**
 * Flushes the remaining compressed bytes into OutBuffer[0] from index 0, stores the byte count in
 * OutSize[0], then ends the deflate stream; OutBuffer[0] must already have room, since no capacity
 * is checked here.
 */
public static final void FinalizeCompressionEx(TZlibContext Context, byte[][] OutBuffer, int[] OutSize)
{
    int Status;
    int Index;
    byte[] FBuffer;
    { FBuffer = null; };
    try
    {
        try
        {
            FBuffer = new byte[4096];
            if (Context.strm.internal == null)
                Context.strm.internal = new internal_state_s();
            // No new input: the call only drains what deflate still holds.
            Context.strm.next_in_index = 0;
            Context.strm.next_in = new byte[0];
            Context.strm.avail_in = 0;
            Index = 0;
            // Each pass hands the engine the whole 4096-byte chunk; a pass that leaves room in it
            // ends the loop.
            do
            {
                Context.strm.next_out = FBuffer;
                Context.strm.next_out_index = 0;
                Context.strm.avail_out = (FBuffer != null ? FBuffer.length : 0);
                { TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; Status = SBZCompressUnit.deflate(b, 4); Context.strm = b[0]; };
                // This flush must report status 1 on every pass; any other value aborts with the
                // status in the message and deflateEnd is not reached.
                if (Status != 1)
                    throw new Exception(SBStrUtils.Format(SCompressionFailed, new Object[]{new Integer(Status).toString()}));
                // Bytes produced equal chunk length minus avail_out: 300 bytes of output leave
                // avail_out at 3796, so 300 bytes are copied and Index becomes 300.
                SBUtils.Move(FBuffer, 0, OutBuffer[0], Index, (FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out);
                Index+=(FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out;
            }
            while (!(Context.strm.avail_out != 0));
            { OutSize[0] = Index ;;};
            { TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZCompressUnit.deflateEnd(b); Context.strm = b[0]; };
        }

        finally

        {
            // Runs on success and failure, so the chunk is always passed to ReleaseArray.
            byte[][] b = new byte[1][]; b[0] = FBuffer; SBUtils.ReleaseArray(b); FBuffer = b[0];
        }
    }
    catch (Throwable e)
    {
        throw rethrow(e);
    }
}

/**
 * Ends the inflate stream; call once decompression on this context is done.
 */
public static final void FinalizeDecompressionEx(TZlibContext Context)
{
    { TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; SBZUncompressUnit.inflateEnd(b); Context.strm = b[0]; };
}

/**
 * Deflates InSize bytes of InBuffer with flush mode 1 and writes all output of this call into
 * OutBuffer[0] from index 0, setting OutSize[0] to the total; the stream stays open for further
 * calls.
 */
public static final void Compress(TZlibContext Context, byte[] InBuffer, int InSize, byte[][] OutBuffer, int[] OutSize)
{
    int Status;
    int Index;
    byte[] FBuffer;
    { FBuffer = null; };
    try
    {
        try
        {
            FBuffer = new byte[65536];
            if (Context.strm.internal == null)
                Context.strm.internal = new internal_state_s();
            Context.strm.next_in_index = 0;
            Context.strm.next_in = InBuffer;
            Context.strm.avail_in = InSize;
            Index = 0;
            // Loops while a pass fills the 65536-byte chunk exactly. Example: 70000 output bytes
            // give one full pass of 65536 with avail_out 0, then a pass of 4464 leaving 61072
            // free, so the loop stops with OutSize 70000.
            do
            {
                Context.strm.next_out = FBuffer;
                Context.strm.next_out_index = 0;
                Context.strm.avail_out = (FBuffer != null ? FBuffer.length : 0);
                { TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; Status = SBZCompressUnit.deflate(b, 1); Context.strm = b[0]; };
                // Any status but 0 throws, with the status formatted into the message.
                if (Status != 0)
                    throw new Exception(SBStrUtils.Format(SCompressionFailed, new Object[]{new Integer(Status).toString()}));
                SBUtils.Move(FBuffer, 0, OutBuffer[0], Index, (FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out);
                Index+=(FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out;
            }
            while (!(Context.strm.avail_out != 0));
            { OutSize[0] = Index ;;};
        }

        finally

        {
            byte[][] b = new byte[1][]; b[0] = FBuffer; SBUtils.ReleaseArray(b); FBuffer = b[0];
        }
    }
    catch (Throwable e)
    {
        throw rethrow(e);
    }
}

/**
 * On entry OutSize[0] is the capacity of OutBuffer[0]; on return it holds the number of inflated
 * bytes written from index 0.
 */
public static final void Decompress(TZlibContext Context, byte[] InBuffer, int InSize, byte[][] OutBuffer, int[] OutSize)
{
    int ToMove;
    int Status;
    int CurrIndex;
    byte[] FBuffer;
    { FBuffer = null; };
    try
    {
        try
        {
            FBuffer = new byte[65536];
            if (Context.strm.internal == null)
                Context.strm.internal = new internal_state_s();
            Context.strm.next_in = InBuffer;
            Context.strm.avail_in = InSize;
            Context.strm.next_in_index = 0;
            CurrIndex = 0;
            // Primes avail_out so the first loop test sees free room and stops at once only when
            // InSize is 0.
            Context.strm.avail_out = (FBuffer != null ? FBuffer.length : 0);
            // Keeps inflating until the input is consumed and the last pass left space in the
            // chunk, meaning nothing more is pending.
            while (!((Context.strm.avail_in == 0) && (Context.strm.avail_out != 0)))
            {
                Context.strm.next_out = FBuffer;
                Context.strm.next_out_index = 0;
                Context.strm.avail_out = (FBuffer != null ? FBuffer.length : 0);
                { TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; Status = SBZUncompressUnit.inflate(b, 1); Context.strm = b[0]; };
                // Status -5 ends the loop without copying that pass's output; values other than 0
                // and 1 throw.
                if ((Status != 0) && (Status != 1))
                    if (Status == -5)
                        break;
                    else
                        throw new Exception(SBStrUtils.Format(SDecompressionFailed, new Object[]{new Integer(Status).toString()}));
                ToMove = (FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out;
                // Capacity check before every copy: with OutSize[0] of 1000 and a pass producing
                // 1200 bytes, the method throws and OutSize[0] is not updated.
                if (OutSize[0] < CurrIndex + ToMove)
                    throw new Exception(SOutputBufferTooSmall);
                SBUtils.Move(FBuffer, 0, OutBuffer[0], CurrIndex, ToMove);
                CurrIndex+=ToMove;
                // Status 1 ends the loop after its bytes are copied.
                if (Status == 1)
                    break;
            }
            { OutSize[0] = CurrIndex ;;};
        }

        finally

        {
            byte[][] b = new byte[1][]; b[0] = FBuffer; SBUtils.ReleaseArray(b); FBuffer = b[0];
        }
    }
    catch (Throwable e)
    {
        throw rethrow(e);
    }
}

/**
 * Same steps as Compress: 65536-byte chunks, flush mode 1, status 0 required, output copied into
 * OutBuffer[0] and the total put in OutSize[0].
 */
public static final void CompressEx(TZlibContext Context, byte[] InBuffer, int InSize, byte[][] OutBuffer, int[] OutSize)
{
    int Status;
    int Index;
    byte[] FBuffer;
    { FBuffer = null; };
    try
    {
        try
        {
            FBuffer = new byte[65536];
            if (Context.strm.internal == null)
                Context.strm.internal = new internal_state_s();
            Context.strm.next_in_index = 0;
            Context.strm.next_in = InBuffer;
            Context.strm.avail_in = InSize;
            Index = 0;
            do
            {
                Context.strm.next_out = FBuffer;
                Context.strm.next_out_index = 0;
                Context.strm.avail_out = (FBuffer != null ? FBuffer.length : 0);
                { TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; Status = SBZCompressUnit.deflate(b, 1); Context.strm = b[0]; };
                if (Status != 0)
                    throw new Exception(SBStrUtils.Format(SCompressionFailed, new Object[]{new Integer(Status).toString()}));
                SBUtils.Move(FBuffer, 0, OutBuffer[0], Index, (FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out);
                Index+=(FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out;
            }
            while (!(Context.strm.avail_out != 0));
            { OutSize[0] = Index ;;};
        }

        finally

        {
            byte[][] b = new byte[1][]; b[0] = FBuffer; SBUtils.ReleaseArray(b); FBuffer = b[0];
        }
    }
    catch (Throwable e)
    {
        throw rethrow(e);
    }
}

/**
 * Inflates InSize bytes of InBuffer in 70000-byte chunks with flush mode 3 and passes each chunk
 * to func with Param instead of collecting it, so no caller buffer bounds the output size.
 */
public static final void DecompressEx(TZlibContext Context, byte[] InBuffer, int InSize, TSBZLibOutputFunc func, TObject Param)
{
    int ToMove;
    int Status;
    byte[] FBuffer;
    { FBuffer = null; };
    try
    {
        try
        {
            FBuffer = new byte[70000];
            if (Context.strm.internal == null)
                Context.strm.internal = new internal_state_s();
            Context.strm.next_in = InBuffer;
            Context.strm.avail_in = InSize;
            Context.strm.next_in_index = 0;
            Context.strm.avail_out = (FBuffer != null ? FBuffer.length : 0);
            while (!((Context.strm.avail_in == 0) && (Context.strm.avail_out != 0)))
            {
                Context.strm.next_out = FBuffer;
                Context.strm.next_out_index = 0;
                Context.strm.avail_out = (FBuffer != null ? FBuffer.length : 0);
                { TZStreamRec[] b = new TZStreamRec[1]; b[0] = Context.strm; Status = SBZUncompressUnit.inflate(b, 3); Context.strm = b[0]; };
                // Same status handling as Decompress: -5 stops quietly, 1 ends after this chunk is
                // delivered, others throw.
                if ((Status != 0) && (Status != 1))
                    if (Status == -5)
                        break;
                    else
                        throw new Exception(SBStrUtils.Format(SDecompressionFailed, new Object[]{new Integer(Status).toString()}));
                ToMove = (FBuffer != null ? FBuffer.length : 0) - Context.strm.avail_out;
                // FBuffer is reused on the next pass and released when the method ends, so func
                // must copy what it needs before returning; ToMove may be 0.
                func.invoke(FBuffer, ToMove, Param);
                if (Status == 1)
                    break;
            }
        }

        finally

        {
            byte[][] b = new byte[1][]; b[0] = FBuffer; SBUtils.ReleaseArray(b); FBuffer = b[0];
        }
    }
    catch (Throwable e)
    {
        throw rethrow(e);
    }
}

// rethrows checked exceptions without declaring them
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
{
    // The unchecked cast lets T be inferred as RuntimeException at call sites, so the original
    // Throwable propagates unchanged; callers write throw rethrow(e) to satisfy the compiler,
    // though the method never returns normally.
    throw (T) thrown;
}

}
