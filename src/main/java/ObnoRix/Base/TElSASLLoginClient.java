/*
 * Runs the client side of the LOGIN mechanism as a three-step sequence driven by a counter. The
 * first call answers empty, the second sends the user name bytes and the third sends the password
 * bytes. Both values come from the stored value list, and the server challenge is never inspected.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;

public class TElSASLLoginClient extends TElSASLClient {
    /**
     * Number of ProcessChallenge calls handled so far; from 3 upward the exchange counts as
     * complete.
     */
    int FStep = 0;

    static {
        fpc_init_typed_consts_helper();
    }

    public final String GetPassword() {
        String result = "";
        result = GetValue("Password");
        return result;
    }

    public final String GetUserName() {
        String result = "";
        result = GetValue("UserName");
        return result;
    }

    public final void SetPassword(String AValue) {
        SetValue("Password", AValue);
    }

    public final void SetUserName(String AValue) {
        SetValue("UserName", AValue);
    }

    @Override
    public boolean GetComplete() {
        boolean result;
        // False while FStep is 0, 1 or 2, so it turns true only after the password step has run.
        result = !(FStep <= 2);
        return result;
    }

    @Override
    public String GetMechanismName() {
        String result = "";
        result = "LOGIN";
        return result;
    }

    @Override
    public void ProcessChallenge(byte[] Challenge, byte[][] Response) {
        Response[0] = null;

        byte[] Buffer = new byte[0];

        Response[0] = new byte[0];
        Buffer = new byte[0];
        switch (FStep) {
            case 0:
                FStep++;
                break;
            case 1: {
                // A user name that was never set gives an empty string here, so an empty response
                // is sent.
                Response[0] = SBUtils.BytesOfString(RequestValue("UserName"));
                FStep++;
                break;
            }
            // After this step FStep is 3. Later calls match no case and return the empty array set
            // above.
            case 2: {
                Response[0] = SBUtils.BytesOfString(RequestValue("Password"));
                FStep++;
            }
        }
    }

    public static TElSASLLoginClient Create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz) {
        TElSASLLoginClient result = new TElSASLLoginClient();

        return result;
    }

    public static TElSASLLoginClient Create(Class<? extends TElSASLClient> clazz) {
        CreateProcVar pv;

        pv = new CreateProcVar();
        new CreateProcVar(clazz, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
        TElSASLLoginClient result = null;
        result = pv.invoke();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {}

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

        public final TElSASLLoginClient invoke() {
            return (TElSASLLoginClient) invokeObjectFunc(new Object[]{});
        }
    }
}
