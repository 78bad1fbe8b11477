/*
 * Wraps a TElStream, remembering its position at construction as FStart and whether Close should
 * free the stream or only drop the reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElDataStream extends TObject
{
    protected long FStart;

    protected TElStream FStream;

    protected boolean FFreeOnSent;

    protected final void Close() {
        // When FFreeOnSent is set the stream is freed through FreeAndNil; in both cases FStream
        // ends up null.
        if (FFreeOnSent)
        {
            Object[] StreamRef = new Object[]{ FStream };
            SBUtils.FreeAndNil(StreamRef);
            FStream = (TElStream)StreamRef[0];
        }

        FStream = null;
    }

    public TElDataStream(TElStream LStream, boolean LFreeOnSent) {
        super();
        FStream = LStream;
        // LStream must not be null, since its position is read here.
        FStart = LStream.GetPosition();
        FFreeOnSent = LFreeOnSent;
    }

    @Override
    public void Destroy() {
        Close();
        super.Destroy();
    }

    public long GetStart()
    {
        long result;
        result = FStart;
        return result;
    }

    public TElStream GetStream()
    {
        TElStream result = null;
        result = FStream;
        return result;
    }

    public void SetStream(TElStream __fpc_newval__)
    {
        // Only replaces the reference; FStart still holds the old stream's position.
        FStream = __fpc_newval__;
    }

    public boolean GetFreeOnSent()
    {
        boolean result;
        result = FFreeOnSent;
        return result;
    }

    public void SetFreeOnSent(boolean __fpc_newval__)
    {
        FFreeOnSent = __fpc_newval__;
    }

    /**
     * Leaves FStream null, FStart 0 and FFreeOnSent false.
     */
    public TElDataStream() {
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
