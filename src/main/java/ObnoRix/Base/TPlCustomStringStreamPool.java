/*
 * Pools reusable string streams. Acquire takes the most recently freed stream, or creates one
 * through CreateUnderlyingStream when none is free. Release clears a stream and moves it back to
 * the free list. Both steps run under FCS's write lock. Destroy frees every stream in both lists,
 * then the lists and the lock.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TPlCustomStringStreamPool extends TObject {
    protected TElSharedResource FCS = new TElSharedResource();
    /**
     * Used as a stack: the last stream released is the first handed out again.
     */
    protected ArrayList FFreeStreams = new ArrayList();
    /**
     * Streams handed out now; release accepts only streams found here.
     */
    protected ArrayList FOccupiedStreams = new ArrayList();
    
    protected final TPlCustomStringStream InternalAcquireStream() {
        TPlCustomStringStream result = null;
        FCS.WaitToWrite();
        try {
            if (FFreeStreams.GetCount() <= 0) {
                // Both branches add the stream to FOccupiedStreams, so release can find it later.
                result = CreateUnderlyingStream();
                FOccupiedStreams.Add(result);
            }
            else {
                result = (TPlCustomStringStream) FFreeStreams.GetItem(FFreeStreams.GetCount() - 1);
                FFreeStreams.RemoveAt(FFreeStreams.GetCount() - 1);
                FOccupiedStreams.Add(result);
            }
        } finally {
            FCS.Done();
        }
        return result;
    }
    
    protected final void InternalReleaseStream(TPlCustomStringStream Stream) {
        FCS.WaitToWrite();
        try {
            // A stream not acquired from this pool, or released twice, is not found here and is
            // ignored.
            int Idx = FOccupiedStreams.indexOf(Stream);
            if (Idx >= 0) {
                // Cleared before reuse, so the next caller gets an empty stream.
                Stream.Clear();
                FOccupiedStreams.RemoveAt(Idx);
                FFreeStreams.Add(Stream);
            }
        } finally {
            FCS.Done();
        }
    }
    
    /**
     * Override point for subclasses that pool a different stream type.
     */
    protected TPlCustomStringStream CreateUnderlyingStream() {
        TPlCustomStringStream result = null;
        result = new TPlCustomStringStream();
        return result;
    }
    
    @Override
    public void Destroy() {
        int stop = 0;
        FCS.WaitToWrite();
        try {
            stop = FFreeStreams.GetCount() - 1;
            for (int i = 0; i <= stop; i++) {
                ((TPlCustomStringStream) FFreeStreams.GetItem(i)).Free();
            }
            stop = FOccupiedStreams.GetCount() - 1;
            for (int i = 0; i <= stop; i++) {
                ((TPlCustomStringStream) FOccupiedStreams.GetItem(i)).Free();
            }
        } finally {
            FCS.Done();
        }
        {
            // The lists and the lock are freed only after the locked section, since FCS.Done needs
            // the lock still alive.
            Object[] o = new Object[]{ FFreeStreams };
            SBUtils.FreeAndNil(o);
            FFreeStreams = (ArrayList) o[0];
        }
        {
            Object[] o = new Object[]{ FOccupiedStreams };
            SBUtils.FreeAndNil(o);
            FOccupiedStreams = (ArrayList) o[0];
        }
        {
            Object[] o = new Object[]{ FCS };
            SBUtils.FreeAndNil(o);
            FCS = (TElSharedResource) o[0];
        }
    }
    
    static {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() {
    }
}
