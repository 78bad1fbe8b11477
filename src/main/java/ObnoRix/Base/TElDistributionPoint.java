/*
 * Holds a distribution point's name and CRL issuer as general-name lists, plus integer reason
 * flags and a short Included value, each created with a default value; Destroy frees both lists.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElDistributionPoint extends TObject
{
    /**
     * Each list is freed through a one-element array so FreeAndNil can clear the reference, which
     * is copied back before the base destructor runs.
     */
    public void Destroy()
    {
            Object[] NameRef = new Object[] { FName };
            SBUtils.FreeAndNil(NameRef);
            FName = (TElGeneralNames)NameRef[0];
            Object[] IssuerRef = new Object[] { FCRLIssuer };
            SBUtils.FreeAndNil(IssuerRef);
            FCRLIssuer = (TElGeneralNames)IssuerRef[0];
            super.Destroy();
    }
    protected TElGeneralNames FName = new TElGeneralNames();
    protected TElGeneralNames FCRLIssuer = new TElGeneralNames();
    protected int FReasonFlags = 1919;
    protected short FIncluded = 7;
    /**
     * GetName and GetCRLIssuer return the field objects themselves, so callers edit them in place
     * and must not free them, since Destroy does.
     */
    public TElGeneralNames GetName() {
        TElGeneralNames result;
        result = FName;
        return result;
    }
    public int GetReasonFlags() {
        int result;
        result = FReasonFlags;
        return result;
    }

    public void SetReasonFlags(int __fpc_newval__) {
        FReasonFlags = __fpc_newval__;
    }

    public TElGeneralNames GetCRLIssuer() {
        TElGeneralNames result;
        result = FCRLIssuer;
        return result;
    }

    public short GetIncluded() {
        short result;
        result = FIncluded;
        return result;
    }

    public void SetIncluded(short __fpc_newval__) {
        FIncluded = __fpc_newval__;
    }

    // === RUNTIME INITIALIZATION ===
    static {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
