/*
 * Runs the client side of CRAM-MD5 as a small step counter that moves forward on each
 * ProcessChallenge call. The first call answers with an empty response. The second call needs the
 * server challenge and builds the reply from the stored user name, a space and the digest text
 * produced by HashMACMD5 over the challenge and the password bytes. GetComplete turns true once
 * that reply has been built. User name and password are read from the base class value list, which
 * the setters fill.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.system;

public class TElSASLCRAMMD5Client extends TElSASLClient {
    /**
     * Counts processed calls: 0 before any call, 1 after the empty first reply, 2 after the digest
     * reply; no later value changes it.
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
        // True only from FStep 2 onward, so it stays false until the digest reply has been built.
        result = !(FStep <= 1);
        return result;
    }

    @Override
    public String GetMechanismName() {
        String result = "";
        result = "CRAM-MD5";
        return result;
    }

    @Override
    public void ProcessChallenge(byte[] Challenge, byte[][] Response) {
        try {
            TMessageDigest128 Digest = new TMessageDigest128();

            // Clearing the caller's slot first means a throw further down leaves no reply from an
            // earlier call in it.
            Response[0] = null;

            byte[] Buffer = new byte[0];

            byte[] Temp = new byte[0];

            String Pass = "";

            int Index = 0;
            int Size = 0;

            Response[0] = new byte[0];
            Temp = new byte[0];
            switch (FStep) {
                case 0:
                    // The first call only advances, so the caller sends an empty response for it.
                    FStep++;
                    break;
                case 1: {
                    // A null challenge counts as length 0, so both null and empty reach the error
                    // with code 47697 and FStep stays at 1.
                    if (((Challenge != null) ? Challenge.length : 0) == 0) {
                        throw new EElSASLError("Server challenge cannot be empty", 47697);
                    }
                    Pass = SBUtils.StringOfBytes(Challenge);
                    // RequestValue reads only the stored value list, not the OnGetValue event, and
                    // gives an empty string when no password was set.
                    Buffer = SBUtils.BytesOfString(RequestValue("Password"));
                    SBHMAC.HashMACMD5(Challenge, ((Challenge != null) ? Challenge.length : 0), Buffer).fpcDeepCopy(Digest);
                    Temp = SBUtils.BytesOfString(RequestValue("UserName"));
                    // response is "<user name> <hex digest>"
                    Response[0] = (byte[]) system.fpc_setlength_dynarr_generic(Response[0], new byte[((((Temp != null) ? Temp.length : 0) + 32) + 1)], false, true);
                    Index = 0;
                    Size = ((Temp != null) ? Temp.length : 0);
                    // An empty user name skips the copy, so the reply begins directly with the
                    // space.
                    if (Size > 0) {
                        SBUtils.Move(Temp, 0, Response[0], Index, Size);
                        Index += Size;
                    }
                    Response[0][Index] = 0x20;
                    Index++;
                    Temp = SBUtils.BytesOfString(SBUtils.DigestToStr128(Digest, true));
                    SBUtils.Move(Temp, 0, Response[0], Index, ((Temp != null) ? Temp.length : 0));
                    Pass = SBUtils.StringOfBytes(Response[0]);
                    FStep++;
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static TElSASLCRAMMD5Client Create__fpcvirtualclassmethod__(Class<? extends TElSASLClient> clazz) {
        TElSASLCRAMMD5Client result = new TElSASLCRAMMD5Client();

        return result;
    }

    /**
     * Looks up the method named "Create__fpcvirtualclassmethod__" on clazz through a procedure
     * variable and returns what it yields, cast to this class.
     */
    public static TElSASLCRAMMD5Client Create(Class<? extends TElSASLClient> clazz) {
        CreateProcVar pv;

        pv = new CreateProcVar();
        new CreateProcVar(clazz, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
        TElSASLCRAMMD5Client result = null;
        result = pv.invoke();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {}

    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause. The
     * RuntimeException return type lets callers write "throw rethrow$(...)" so the compiler sees
     * the branch end.
     */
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

        public final TElSASLCRAMMD5Client invoke() {
            return (TElSASLCRAMMD5Client) invokeObjectFunc(new Object[]{});
        }
    }
}
