/*
 * Tracks CNG storage provider handles opened through SBWinCrypt, each with a reference count, so
 * that one open handle can be shared and is passed to NCryptFreeObject only when its count drops
 * to zero. OpenCNGStorageProvider records each handle it opens successfully,
 * CNGStorageProviderAddRef raises that handle's count and FreeCNGStorageProvider lowers it. All
 * three read or change FList only while holding FCS for writing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCNGCryptoProviderHandleManager extends TObject 
{

	/**
	 * Holds one TElCNGCryptoProviderHandleInfo per opened handle; lookups act on the first entry
	 * whose FHandle equals the given handle.
	 */
	protected ArrayList FList = new ArrayList();
	
	protected TElSharedResource FCS = new TElSharedResource();
	
	public TElCNGCryptoProviderHandleManager()
	{
	}

	@Override
	public void Destroy() {
		FList.clear();
        // FreeAndNil receives its target through a one-element array, and the field is read back
        // from that slot afterwards; FCS is released the same way below.
        Object[] oa = new Object[1];
        oa[0] = FList;
		SBUtils.FreeAndNil(oa);
        FList = (ArrayList)(oa[0]);

        oa = new Object[1];
        oa[0] = FCS;
        SBUtils.FreeAndNil(oa);
        FCS = (TElSharedResource)(oa[0]);

		super.Destroy();
	}

	public final int OpenCNGStorageProvider(ULONG_PTR_Ref phProvider, String pszProviderName,
			int dwFlags) {
		int Result = 0;
		long Handle = 0L;
		
		// The native call returns the handle through a one-element array, which acts as an out
		// parameter.
		long[] lArrayToPassByRef = new long[1];
		lArrayToPassByRef[0] = Handle;
		Result = SBWinCrypt.NCryptOpenStorageProvider(
				lArrayToPassByRef,
				pszProviderName, dwFlags);
		Handle = lArrayToPassByRef[0];

		// Zero means success; for any other result nothing is recorded, phProvider is left
		// untouched and the error code is returned as is.
		if (Result == 0) {
			phProvider.Value =  Handle;
			TElCNGCryptoProviderHandleInfo Info = new TElCNGCryptoProviderHandleInfo(Handle);
			
			FCS.WaitToWrite();
			try {
				FList.Add(Info);
			}
			finally {
				FCS.Done();
			}
		}
		
		return Result;
	}

	public final void FreeCNGStorageProvider(long hProvider) {
		FCS.WaitToWrite();
		try {
			int i = 0;
			int stop = FList.GetCount() - 1;
			if (stop >= i) {
				do {
					if (((TElCNGCryptoProviderHandleInfo) 
							FList.GetItem(i)).FHandle == hProvider) {
						((TElCNGCryptoProviderHandleInfo) FList.GetItem(i)).FRefCount--;
						// The native handle is freed and its entry removed only when the count
						// reaches zero; a handle not found in FList is ignored.
						if (((TElCNGCryptoProviderHandleInfo) 
								FList.GetItem(i)).FRefCount == 0) {
							SBWinCrypt.NCryptFreeObject(
									((TElCNGCryptoProviderHandleInfo) FList
											.GetItem(i)).FHandle);
							FList.RemoveAt(i);
						}
						return;
					}
					i++;
				} while (stop >= i);
			}
		} finally {
			FCS.Done();
		}	
	}

	/**
	 * A handle that is not in FList is not added, so nothing changes for it.
	 */
	public final void CNGStorageProviderAddRef(long hProvider) {
		FCS.WaitToWrite();
		try {
			int i = 0;
			int stop = FList.GetCount() - 1;
			if (stop >= i) {
				do {
					if (((TElCNGCryptoProviderHandleInfo) 
							FList.GetItem(i)).FHandle == hProvider) {
						((TElCNGCryptoProviderHandleInfo) FList.GetItem(i)).FRefCount++;
						// Only the first matching entry is changed; the finally block still
						// releases FCS on this early return.
						return;
					}
					i++;
				} while (stop >= i);
			}
		} finally {
			FCS.Done();
		}
	}


	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
		
	}

}
