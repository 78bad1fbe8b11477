/*
 * Runs the client side of the EXTERNAL mechanism. The first ProcessChallenge call sends the stored
 * AuthID as UTF-8 bytes, or an empty response when none is set. A step counter and a separate
 * completion flag together decide when the exchange counts as complete. The server challenge is
 * never read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.system;

public class TElSASLExternalClient extends TElSASLClient {
    /**
     * Set by the first call only when an AuthID is present, and otherwise by the second call.
     */
    boolean FComplete = false;
    int FStep = 0;

    static {
        fpc_init_typed_consts_helper();
    }

    public final String GetAuthID() {
        String result = "";
        result = GetValue("AuthID");
        return result;
    }

    public final void SetAuthID(String AValue) {
        SetValue("AuthID", AValue);
    }

    @Override
    public boolean GetComplete() {
        boolean result = FComplete;

        return result;
    }

    @Override
    public String GetMechanismName() {
        String result = "";
        result = "EXTERNAL";
        return result;
    }

    @Override
    public void ProcessChallenge(byte[] Challenge, byte[][] Response) {
        Response[0] = null;

        String ID = "";

        byte[] Buffer = new byte[0];

        int Size = 0;

        Response[0] = new byte[0];
        switch (FStep) {
            case 0: {
                ID = RequestValue("AuthID");
                // A null or empty AuthID leaves the response empty and FComplete false, so one
                // more call is needed to finish.
                if ((((ID) == null) ? 0 : ID.length()) > 0) {
                    // The ID is sent as UTF-8 bytes; for AuthID "ab" the response is two bytes and
                    // the exchange is complete after the first call.
                    Buffer = SBStrUtils.StrToUTF8(ID);
                    {
                        Size = ((Buffer != null) ? Buffer.length : 0);
                        if (Size > 0) {
                            Response[0] = (byte[]) system.fpc_setlength_dynarr_generic(Response[0], new byte[Size], false, true);
                            SBUtils.Move(Buffer, 0, Response[0], 0, Size);
                        }
                    }
                    FComplete = true;
                }
                FStep++;
                break;
            }
            // Reached only after the first call; it ends the exchange with an empty response
            // whether or not an AuthID was sent. Later calls match no case and return an empty
            // response.
            case 1: {
                FStep++;
                FComplete = true;
            }
        }
    }

    public static TElSASLExternalClient Create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz) {
        TElSASLExternalClient result = new TElSASLExternalClient();

        return result;
    }

    public static TElSASLExternalClient Create(Class<? extends TElSASLClient> clazz) {
        CreateProcVar pv;

        pv = new CreateProcVar();
        new CreateProcVar(clazz, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
        TElSASLExternalClient result = null;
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

        public final TElSASLExternalClient invoke() {
            return (TElSASLExternalClient) invokeObjectFunc(new Object[]{});
        }
    }
}
