/*
 * Caches copies of CRLs in an in-memory CRL store. When an added CRL matches one already stored,
 * the stored copy is replaced only if the new CRL has a later next-update time.
 */
package ObnoRix.Base;

public class TElCRLCacheStorage extends TElMemoryCRLStorage 
{

	public TElCRLCacheStorage() {
		super();
	}

	@Override
	public int Add(TElCertificateRevocationList CRL) {
		TElCertificateRevocationList CurCRL = null;
		TElCertificateRevocationList NewCRL = null;

		int OldIdx = -1;
		// When caching is disabled nothing is stored, and -1 is returned before the write lock is
		// taken.
		if (!FEnabled) {
			return -1;
		}

		int result = -1;
		BeginWrite();
		try {

			int i = 0;
			int to_ = GetCount() - 1;
			if (to_ >= i) {
				do {
					CurCRL = GetCRL(i);
					if (CurCRL.SameCRL(CRL, false)) {
						// Example: a stored match at index 1 with an earlier NextUpdate is freed
						// and a fresh copy is inserted at index 1, so later indexes keep their
						// positions; an equal or later stored date leaves the entry as it is.
						// Either way 1 is returned.
						if (CurCRL.GetNextUpdate().compareTo(CRL.GetNextUpdate()) < 0) {
							FList.RemoveAt(i);
                            Object[] oa = new Object[1];
                            oa[0] = CurCRL;
							SBUtils.FreeAndNil(oa);
                            CurCRL = (TElCertificateRevocationList)(oa[0]);

							NewCRL = new TElCertificateRevocationList(null);
							NewCRL.Assign(CRL);
							FList.Insert(i, NewCRL);
							result = i;
						}
						OldIdx = i;
						break;
					}
					i++;
				} while (to_ >= i);
			}

			if (OldIdx != -1) {
				result = OldIdx;
			} else {
				// With no match a copy, not CRL itself, is appended; with three entries already
				// stored the result is 3.
				NewCRL = new TElCertificateRevocationList(null);
				NewCRL.Assign(CRL);
				FList.Add(NewCRL);
				result = (FList.GetCount() - 1);
			}
	
		} finally {
			EndWrite();
		}

		return result;
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {

	}

    public boolean GetEnabled() {
        return FEnabled;
    }


    public void SetEnabled(boolean value) {
        FEnabled = value;
    }

}
