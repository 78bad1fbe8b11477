/*
 * Stream helpers that copy bytes between two TElStream objects, wrap position and size queries,
 * read and write exact byte counts and write CRLF-ended text lines. The three CopyStream overloads
 * each allocate a temporary buffer and release it in a finally block through SBUtils.ReleaseArray,
 * even when a read or write throws. The overloads that take an Offset move the source to that
 * offset first and can restore the previous source position afterwards. The progress overload also
 * calls a callback after every chunk, and the callback can cancel the copy.
 */
package ObnoRix.Base;

import java.io.IOException;

import org.freepascal.rtl.system;

public final class SBStreams {
    public static final byte fmCreate = 1;
    public static final byte fmOpenRead = 2;
    public static final byte fmOpenWrite = 4;
    public static final byte fmOpenReadWrite = 8;
    public static final byte fmExclusive = 16;
    public static final byte fmShareExclusive = 18;
    public static final byte fmShareDenyWrite = 20;
    public static final byte fmShareDenyRead = 22;
    public static final byte fmShareDenyNone = 24;
    /**
     * Chunk sizes for the two Offset-based CopyStream overloads; they are not final, so a change
     * here affects every later call.
     */
    static int CopyStreamBufferSize1 = 8192;
    static int CopyStreamBufferSize2 = 8192;
    static final String SStreamNotAssigned = "Stream is not assigned";
    static final int STREAM_CACHE_SIZE = 0x00020000;

    /**
     * Copies up to Count bytes from the source's current position and returns how many bytes the
     * destination accepted; a negative Count copies nothing and returns 0.
     */
    public static final long CopyStream(TElStream SrcStream, TElStream DestStream, long Count) {
        byte[] Buffer = new byte[0];
        long result;
        try {
            if (Count >= 0) {
                long iRead;
                long iWritten;
                long iStreamCopyBufferSize;
                // Count 0 means the whole stream: the limit becomes Long.MAX_VALUE and the source
                // is rewound to 0, so the loop runs until a read returns nothing.
                if (Count == 0) {
                    Count = Long.MAX_VALUE;
                    SrcStream.SetPosition(0);
                }

                iWritten = 0;
                result = 0;
                long fSize = SrcStream.GetLength();
                long fPosition = SrcStream.GetPosition();
                // The buffer covers the remaining source bytes, capped at 32768; for example
                // length 1000 at position 200 gives an 800-byte buffer, while an unknown length or
                // nothing remaining gives 32768.
                if (fSize <= 0) {
                    iStreamCopyBufferSize = 32768;
                } else {
                    iStreamCopyBufferSize = fSize - fPosition;
                    if (iStreamCopyBufferSize <= 0 || iStreamCopyBufferSize > 32768) {
                        iStreamCopyBufferSize = 32768;
                    }
                }

                Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[(int) (iStreamCopyBufferSize)], false, true);
                main_while:
                {
                    while (Count > result) {
                        iRead = Count - result;
                        if (iStreamCopyBufferSize < iRead) {
                            iRead = iStreamCopyBufferSize;
                        }

                        // A read of zero or fewer bytes is taken as end of source.
                        iRead = SrcStream.Read(Buffer, 0, (int) (iRead));
                        if (iRead <= 0) {
                            break;
                        }

                        long iTotalWritten = 0;
                        inner_while:
                        {
                            // Progress is measured by how far the destination position moved, not
                            // by a return value, so partial writes are retried from the first
                            // unwritten byte; no movement stops this chunk.
                            while (iRead > iTotalWritten) {
                                iWritten = DestStream.GetPosition();
                                DestStream.Write(Buffer, (int) (iTotalWritten), (int) (iRead - iTotalWritten));
                                iWritten = DestStream.GetPosition() - iWritten;
                                if (iWritten > 0) {
                                    iTotalWritten += iWritten;
                                    result += iWritten;
                                } else {
                                    break inner_while;
                                }
                            }

                        }

                        // iWritten still holds the movement from the last write, so a write that
                        // moved nothing ends the whole copy instead of reading more data.
                        if (iWritten == 0) {
                            break main_while;
                        }
                    }

                }

            } else {
                result = 0;
            }

        } finally {
            // The buffer goes through a one-element holder so ReleaseArray can replace the
            // reference, which is then read back.
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = Buffer;
            SBUtils.ReleaseArray(holder);
            Buffer = holder[0];
        }
        return result;
    }

    /**
     * Copies from Offset in chunks of CopyStreamBufferSize1 until Count is used up or the source
     * position reaches its length; for Count 20000 the reads ask for 8192, 8192 and 3616 bytes. A
     * Count of 0 or less copies nothing. The return value sums the byte counts that Read returned.
     */
    public static final long CopyStream(TElStream SrcStream, TElStream DestStream, long Offset, long Count, boolean PreservePosition) {
        byte[] Buf = new byte[0];
        long result = 0;
        long ToRead;
        long ToWrite;
        long OldPos;

        // Saved before any repositioning so the finally block can restore it when PreservePosition
        // is set, even if a read or write throws.
        OldPos = SrcStream.GetPosition();
        try
        {
            Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[ CopyStreamBufferSize1], false, true);

            SrcStream.SetPosition(Offset);

            while (!((Count <= 0) || (SrcStream.GetLength() <= SrcStream.GetPosition())))
            {
                ToRead = SBUtils.Min(Count, CopyStreamBufferSize1);
                ToWrite = SrcStream.Read(Buf, 0, (int) (ToRead));
                DestStream.Write(Buf, 0, (int) (ToWrite));
                Count -= ToWrite;
                result += ToWrite;
            }
        }
        finally
        {
            if (PreservePosition)
            {
                SrcStream.SetPosition(OldPos);
            }

            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            holder[0] = Buf;
            SBUtils.ReleaseArray(holder);
            Buf = holder[0];
        }

        return result;
    }

    /**
     * Copies from Offset in chunks of CopyStreamBufferSize2. After each written chunk it calls the
     * progress callback, if one is set, with a null sender, the requested total and the running
     * count. The loop ends only on a zero-byte read or when the callback returns true. A Count of
     * 0 returns 0 without touching either stream, so no position is saved or restored.
     */
    public static final long CopyStream(TElStream Source, TElStream Dest, long Offset, long Count, boolean PreservePosition, TSBProgressEvent event) {
        TSBProgressEvent ProgressEvent = new TSBProgressEvent();
        // The event is deep-copied into a local instance, and only that copy is invoked.
        event.fpcDeepCopy(ProgressEvent);

        long Total, ToRead, ToWrite, OldPos;
        long result = 0;
        boolean Cancelled;
        byte[] Buf = new byte[0];
        boolean NoCallback = Count == 0;
        if (!NoCallback)
        {
            OldPos = Source.GetPosition();
            try
            {
                Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[ CopyStreamBufferSize2], false, true);

                Source.SetPosition(Offset);
                Total = Count;
                inner_while:
                {
                    do
                    {
                        ToRead = SBUtils.Min(Count, CopyStreamBufferSize2);
                        ToWrite = Source.Read(Buf, 0, (int) (ToRead));
                        if (ToWrite == 0)
                        {
                            break inner_while;
                        }

                        Dest.Write(Buf, 0, (int) (ToWrite));
                        Count -= ToWrite;
                        result += ToWrite;
                        // Reset on every pass so that, with no callback assigned, the do-while
                        // continues until a read returns zero bytes.
                        Cancelled = false;
                        if (ProgressEvent.method.code != null)
                        {
                            Cancelled = ProgressEvent.invoke(null, Total, result);
                        }
                    }
                    while (!Cancelled);
                }

            }
            finally
            {
                if (PreservePosition)
                {
                    Source.SetPosition(OldPos);
                }

                byte[][] holder = new byte[1][];
                system.fpc_initialize_array_dynarr(holder,0);
                holder[0] = Buf;
                SBUtils.ReleaseArray(holder);
                Buf = holder[0];
            }

        }

        return result;
    }

    public static final long StreamPosition(TElStream Stream) {
        long result;
        result = Stream.GetPosition();
        return result;
    }

    public static final long StreamSize(TElStream Stream) {
        long result;
        result = Stream.GetLength();
        return result;
    }

    public static final void SetStreamPosition(TElStream Stream, long Position) {
        Stream.SetPosition(Position);
    }

    /**
     * Buffer is a one-element holder whose first element receives the data. Any read that returns
     * a count other than Count raises IOException, so callers get either every byte they asked for
     * or an exception.
     */
    public static final void StreamRead(TElStream Stream, byte[][] Buffer, int Offset, int Count) {
        try {
            if (Stream.Read(Buffer[0], Offset, Count) != Count) {
                throw new IOException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final void StreamWrite(TElStream Stream, byte[] Buffer, int Offset, int Count) {
        Stream.Write(Buffer, Offset, Count);
    }

    /**
     * Writes the text bytes followed by a two-byte CRLF; empty text writes only the CRLF.
     */
    public static final void StreamWriteLn(TElStream Stream, String Text) {
        byte[] TextBuf = new byte[0];
        TextBuf = SBUtils.EmptyArray();

        if (!SBStrUtils.StringIsEmpty(Text)) {
            TextBuf = SBUtils.BytesOfString(Text);
            StreamWrite(Stream, TextBuf, 0, (TextBuf == null? 0 : TextBuf.length));
        }

        StreamWrite(Stream, SBUtils.BytesOfString("\r\n"), 0, 2);
    }

    /**
     * Truncates the memory stream to zero length.
     */
    public static final void StreamClear(TElMemoryStream Stream) {
        Stream.SetLength(0);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
