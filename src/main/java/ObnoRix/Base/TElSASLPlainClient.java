/*
 * Builds the single PLAIN message from the stored user name and password on the first
 * ProcessChallenge call and then marks the exchange complete. Each later call returns an empty
 * response. The server challenge is never read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.system;

public class TElSASLPlainClient extends TElSASLClient {
    /**
     * Becomes true after the one message is built; nothing here resets it to false.
     */
    boolean FComplete = false;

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
        boolean result = FComplete;

        return result;
    }

    @Override
    public String GetMechanismName() {
        String result = "";
        result = "PLAIN";
        return result;
    }

    @Override
    public void ProcessChallenge(byte[] Challenge, byte[][] Response) {
        Response[0] = null;

        byte[] AUserName = new byte[0];

        byte[] APassword = new byte[0];

        int Index = 0;
        int Size = 0;

        AUserName = SBUtils.EmptyArray();
        APassword = SBUtils.EmptyArray();
        // Only the first call builds a message; the flag keeps later calls from sending the
        // credentials again.
        if (!FComplete) {
            AUserName = SBUtils.BytesOfString(RequestValue("UserName"));
            APassword = SBUtils.BytesOfString(RequestValue("Password"));
            // message is NUL <user name> NUL <password>
            Response[0] = (byte[]) system.fpc_setlength_dynarr_generic(Response[0], new byte[(((((APassword != null) ? APassword.length : 0) + ((AUserName != null) ? AUserName.length : 0)) + 1) + 1)], false, true);
            Index = 0;
            Response[0][Index] = 0;
            Index++;
            Size = ((AUserName != null) ? AUserName.length : 0);
            // An empty user name skips the copy, so the two zero bytes end up next to each other.
            if (Size > 0) {
                SBUtils.Move(AUserName, 0, Response[0], Index, Size);
                Index += Size;
            }
            Response[0][Index] = 0;
            Index++;
            Size = ((APassword != null) ? APassword.length : 0);
            // Index is not advanced after the password because nothing follows it in the message.
            if (Size > 0)
                SBUtils.Move(APassword, 0, Response[0], Index, Size);
            FComplete = true;
        }
        else
            Response[0] = new byte[0];
    }

    public static TElSASLPlainClient Create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz) {
        TElSASLPlainClient result = new TElSASLPlainClient();

        return result;
    }

    public static TElSASLPlainClient Create(Class<? extends TElSASLClient> clazz) {
        CreateProcVar pv;

        pv = new CreateProcVar();
        new CreateProcVar(clazz, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
        TElSASLPlainClient result = null;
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

        public final TElSASLPlainClient invoke() {
            return (TElSASLPlainClient) invokeObjectFunc(new Object[]{});
        }
    }
}
