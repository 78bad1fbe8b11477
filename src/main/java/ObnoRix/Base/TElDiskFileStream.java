/*
 * A file stream whose Destroy, when an adapter is set, first hands the stream back to that adapter
 * before the base class is destroyed. That adapter must be a TElDiskFileSystemAdapter.
 */
package ObnoRix.Base;

import java.io.FileNotFoundException;
import java.io.IOException;

class TElDiskFileStream extends TElFileStream
{
    protected TElCustomFileSystemAdapter FAdapter;

    @Override
    public void Destroy() {
        if (FAdapter != null)
            ((TElDiskFileSystemAdapter)FAdapter).ReleaseHandle(this);
        super.Destroy();
    }

    protected TElDiskFileStream()
    {
        // do nothing
    }

    public TElDiskFileStream(String Name, String Mode, boolean Shared) throws FileNotFoundException {
        // None of these constructors set FAdapter, so it stays null unless assigned elsewhere.
        super(Name, Mode, Shared);
    }

    public TElDiskFileStream(String Name, short Mode) throws IOException {
        super(Name, Mode);
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        fpc_init_typed_consts_helper();
    }

}
