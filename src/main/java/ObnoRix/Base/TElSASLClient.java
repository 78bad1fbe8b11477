/*
 * Abstract base for SASL client mechanisms. It keeps named string values as "Name=Value" lines in
 * a string list and declares the ProcessChallenge, GetComplete and GetMechanismName members that
 * each mechanism supplies. It also holds two event holders, one for challenge options and one for
 * value requests. Wrap and unwrap copy bytes through unchanged, and the default security level is
 * authentication only. Errors for an empty value name are raised through rethrow$.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElSASLClient extends TObject {
    /**
     * Entries are stored as "Name=Value"; every lookup passes the lower-cased name.
     */
    TElStringList FValues;

    TSBSASLChallengeEvent FOnChallenge;
    TSBSASLGetValueEvent FOnGetValue;

    static {
        fpc_init_typed_consts_helper();
    }

    public final String GetValue(String Name) {
        String result = "";
        // A null name counts as length 0, so null and "" both throw.
        if ((((Name) == null) ? 0 : Name.length()) != 0) {
            result = FValues.Value(SBStrUtils.LowerCase(Name));

            return result;
        }
        else
            throw rethrow$(new java.lang.Exception("Value name cannot be empty"));
    }

    public final void SetValue(String Name, String NewValue) {
        int I;

        if ((((Name) == null) ? 0 : Name.length()) != 0) {
            // Removing the entry found before appending replaces it instead of adding a second
            // line; the new line always goes at the end of the list.
            I = FValues.IndexOfName(SBStrUtils.LowerCase(Name));
            if (I != -1)
                FValues.RemoveAt(I);
            // A null value is stored as an empty string; the name is stored exactly as passed, not
            // lower-cased.
            FValues.Add(Name + "=" + (NewValue != null ? NewValue : ""));
        }
        else
            throw rethrow$(new java.lang.Exception("Value name cannot be empty"));
    }

    protected void DoChallenge(TElStringList Options) {
        // A holder with no method code means no handler is assigned, and the event is skipped
        // silently.
        if (FOnChallenge.method.code != null)
            ((TSBSASLChallengeEvent) FOnChallenge).invoke(Options);
    }

    public abstract boolean GetComplete();

    public abstract String GetMechanismName();

    public TSBSASLSecurityLevel GetSecurityLevel() {
        TSBSASLSecurityLevel result = TSBSASLSecurityLevel.saslAuthOnly;

        return result;
    }

    protected boolean RequestValue(String Name, String[] OutValue) {
        boolean result;

        // OutValue is "" whenever no handler is assigned; the boolean result tells that case apart
        // from a handler that returned an empty string.
        OutValue[0] = null;
        OutValue[0] = "";
        result = FOnGetValue.method.code != null;
        if (result) {
            String ss[] = new String[1];
            // The slot is set up before the handler runs, so a handler that writes nothing leaves
            // the initialized value in OutValue.
            system.fpc_initialize_array_unicodestring(ss, 0);
            ((TSBSASLGetValueEvent) FOnGetValue).invoke(Name, ss);
            OutValue[0] = ss[0];
        }
        return result;
    }

    /**
     * Reads only the stored list, never the OnGetValue event, and gives "" for a missing name; an
     * empty name still throws through ValueExists.
     */
    protected String RequestValue(String Name) {
        String result = "";
        result = "";
        if (ValueExists(Name))
            result = FValues.Value(SBStrUtils.LowerCase(Name));
        return result;
    }

    public TElSASLClient() {
        super();
        // Both event holders exist from construction on, so the method-code checks in DoChallenge
        // and RequestValue work before any handler is set.
        FOnChallenge = new TSBSASLChallengeEvent();
        FOnGetValue = new TSBSASLGetValueEvent();
        FValues = new TElStringList();
    }

    @Override
    public void Destroy() {
        // FreeAndNil takes the field through a one-element array, and reading it back leaves
        // FValues as null.
        Object[] tmpFree1 = new Object[]{FValues};
        SBUtils.FreeAndNil(tmpFree1);
        FValues = (TElStringList) tmpFree1[0];
        super.Destroy();
    }

    public abstract void ProcessChallenge(byte[] Challenge, byte[][] Response);

    public boolean ValueExists(String Name) {
        boolean result;

        if ((((Name) == null) ? 0 : Name.length()) != 0) {
            if (FValues.IndexOfName(SBStrUtils.LowerCase(Name)) == -1)
                result = false;
            else
                result = true;
            return result;
        }
        else
            throw rethrow$(new java.lang.Exception("Value name cannot be empty"));
    }

    public boolean WrapData(byte[] InData, int InStartIndex, int InSize, byte[][] OutData, int OutStartIndex, int[] OutSize) {
        boolean result;

        // Succeeds only if the given output size covers InSize and the region starting at
        // OutStartIndex fits inside the output array; a null output array counts as length 0.
        if ((OutSize[0] >= InSize) && (((OutStartIndex + OutSize[0]) <= ((((OutData[0]) != null) ? OutData[0].length : 0)))))
            result = true;
        else
            result = false;
        if (result)
            SBUtils.Move(InData, InStartIndex, OutData[0], OutStartIndex, InSize);
        // OutSize is set to InSize even on failure. For example, with InSize 10 and OutSize 8,
        // nothing is copied, false is returned and OutSize becomes 10, which is the size the
        // caller needs.
        OutSize[0] = InSize;
        return result;
    }

    public boolean UnwrapData(byte[] InData, int InStartIndex, int InSize, byte[][] OutData, int OutStartIndex, int[] OutSize) {
        boolean result;

        // Same pass-through rule as WrapData: bytes are copied unchanged only when the output size
        // and the array bounds both fit.
        if ((OutSize[0] >= InSize) && (((OutStartIndex + OutSize[0]) <= ((((OutData[0]) != null) ? OutData[0].length : 0)))))
            result = true;
        else
            result = false;
        if (result)
            SBUtils.Move(InData, InStartIndex, OutData[0], OutStartIndex, InSize);
        OutSize[0] = InSize;
        return result;
    }

    public TSBSASLChallengeEvent GetOnChallenge() {
        TSBSASLChallengeEvent result = new TSBSASLChallengeEvent();

        // Gives back a copy of the held handler rather than the held object itself.
        FOnChallenge.fpcDeepCopy(result);
        return result;
    }

    public void SetOnChallenge(TSBSASLChallengeEvent value) {
        // Copies the given handler into the held object, so the caller's instance is not kept.
        value.fpcDeepCopy(FOnChallenge);
    }

    public TSBSASLGetValueEvent GetOnGetValue() {
        TSBSASLGetValueEvent result = new TSBSASLGetValueEvent();

        FOnGetValue.fpcDeepCopy(result);
        return result;
    }

    public void SetOnGetValue(TSBSASLGetValueEvent value) {
        value.fpcDeepCopy(FOnGetValue);
    }

    /**
     * The base version returns null; each subclass has its own method of this name that creates an
     * instance.
     */
    public static TElSASLClient Create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz) {
        TElSASLClient result = null;

        return result;
    }

    public static TElSASLClient Create(Class<? extends TElSASLClient> clazz) {
        CreateProcVar pv;

        pv = new CreateProcVar();
        new CreateProcVar(clazz, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
        TElSASLClient result = null;
        result = pv.invoke();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {}

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class CreateProcVar extends FpcBaseProcVarType {
        public CreateProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateProcVar(org.freepascal.rtl.TMethod meth) {
            super(meth);
        }

        public CreateProcVar() {
            super();
        }

        public final TElSASLClient invoke() {
            return (TElSASLClient) invokeObjectFunc(new Object[]{});
        }
    }
}
