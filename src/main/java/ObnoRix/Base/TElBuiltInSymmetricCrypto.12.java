package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public class TElBuiltInSymmetricCrypto extends TObject {

    /**
     * Dispatches to the IsAlgorithmSupported__fpcvirtualclassmethod__ implementation chosen by
     * ACls, so a subclass can answer for its own algorithms. "[B" is the JVM name of byte[], so
     * this Class.forName call cannot fail for a missing class.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] AlgOID) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t214 pv;
        pv = new __fpc_virtualclassmethod_pv_t214();
        // The method is looked up by name and by this exact parameter list. The leading
        // Class.class matches the ACls parameter that every __fpcvirtualclassmethod__
        // implementation takes first. Changing either the name or the signature breaks the lookup.
        new __fpc_virtualclassmethod_pv_t214(ACls, "IsAlgorithmSupported__fpcvirtualclassmethod__", new Class[] {Class.class,Class.forName("[B")})
            .fpcDeepCopy(pv);
        return pv
            .invoke(AlgOID);
    }

    private static final class __fpc_virtualclassmethod_pv_t214 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t214(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t214(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t214() {
        }

        public final boolean invoke(byte[] AlgOID) {
            Object[] o = new Object[] {AlgOID};
            // The unboxing assumes the target returns a non-null Boolean. A null result would
            // throw NullPointerException here.
            return ((Boolean) invokeObjectFunc(o))
                .booleanValue();
        }
    }

    /**
     * Class-level query resolved against ACls, so each subclass can report its own answer. It
     * takes no further arguments.
     */
    protected static boolean StreamCipher(Class<? extends TElBuiltInSymmetricCrypto> ACls) {
        __fpc_virtualclassmethod_pv_t222 pv;
        pv = new __fpc_virtualclassmethod_pv_t222();
        new __fpc_virtualclassmethod_pv_t222(ACls, "StreamCipher__fpcvirtualclassmethod__", new Class[] {Class.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke();
    }

    private static final class __fpc_virtualclassmethod_pv_t222 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t222(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t222(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t222() {
        }

        public final boolean invoke() {
            return ((Boolean) invokeObjectFunc(new Object[] { }))
                .booleanValue();
        }
    }

    /**
     * KeyLen and BlockLen act as in/out parameters. Each must have at least one element, because
     * element 0 is read before the call and overwritten afterwards. An empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> ACls, int AlgID, int[] KeyLen, int[] BlockLen) {
        try {
            __fpc_virtualclassmethod_pv_t230 pv;
            pv = new __fpc_virtualclassmethod_pv_t230();
            new __fpc_virtualclassmethod_pv_t230(ACls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class,Integer.TYPE,Class.forName("[I"),Class.forName("[I")})
                .fpcDeepCopy(pv);
            // var parameters are passed through one-element copies and written back afterwards
            int[] keyLenRef = new int[] {KeyLen[0]};
            int[] blockLenRef = new int[] {BlockLen[0]};
            pv
                .invoke(AlgID, keyLenRef, blockLenRef);
            // Values are copied back only after invoke returns normally. If the callee throws, the
            // caller's KeyLen and BlockLen keep their original contents.
            KeyLen[0] = keyLenRef[0];
            BlockLen[0] = blockLenRef[0];
        } catch (Throwable e) {
            // Exceptions from the dispatched method, and the ClassNotFoundException from
            // Class.forName, pass through unchanged rather than wrapped. That is why this overload
            // declares no checked exception.
            throw rethrow$(e);
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t230 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t230(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t230(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t230() {
        }

        public final void invoke(int AlgID, int[] KeyLen, int[] BlockLen) {
            Object[] o = new Object[] {AlgID, KeyLen, BlockLen};
            invokeObjectFunc(o);
        }
    }

    /**
     * OID variant of the lookup above. There is no try/catch here, so ClassNotFoundException is
     * declared and other failures propagate as they are.
     */
    protected static void GetDefaultKeyAndBlockLengths(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] OID, int[] KeyLen, int[] BlockLen) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t238 pv;
        pv = new __fpc_virtualclassmethod_pv_t238();
        new __fpc_virtualclassmethod_pv_t238(ACls, "GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__", new Class[] {Class.class,Class.forName("[B"),Class.forName("[I"),Class.forName("[I")})
            .fpcDeepCopy(pv);
        // As in the AlgID overload, the callee writes into private one-element copies, and the
        // caller's arrays are updated only after it returns.
        int[] keyLenRef = new int[] {KeyLen[0]};
        int[] blockLenRef = new int[] {BlockLen[0]};
        pv
            .invoke(OID, keyLenRef, blockLenRef);
        KeyLen[0] = keyLenRef[0];
        BlockLen[0] = blockLenRef[0];
    }

    private static final class __fpc_virtualclassmethod_pv_t238 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t238(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t238(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t238() {
        }

        public final void invoke(byte[] OID, int[] KeyLen, int[] BlockLen) {
            Object[] o = new Object[] {OID, KeyLen, BlockLen};
            invokeObjectFunc(o);
        }
    }

    /**
     * Base implementation. It ignores ACls and always constructs a TElBuiltInSymmetricCrypto
     * itself. A subclass gets instances of its own type only by supplying its own
     * Create__fpcvirtualclassmethod__.
     */
    public static TElBuiltInSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ACls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInSymmetricCrypto(AlgID, Mode);
    }

    /**
     * Factory that goes through the implementation selected by ACls instead of calling a
     * constructor directly. Callers should use this, not the __fpcvirtualclassmethod__ form.
     */
    public static TElBuiltInSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> ACls, int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
        __fpc_virtualclassmethod_pv_t248 pv;
        pv = new __fpc_virtualclassmethod_pv_t248();
        new __fpc_virtualclassmethod_pv_t248(ACls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,Integer.TYPE,TSBBuiltInSymmetricCryptoMode.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke(AlgID, Mode);
    }

    private static final class __fpc_virtualclassmethod_pv_t248 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t248(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t248(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t248() {
        }

        public final TElBuiltInSymmetricCrypto invoke(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] o = new Object[] {AlgID, Mode};
            // The cast fails with ClassCastException if the resolved implementation returns
            // something other than a TElBuiltInSymmetricCrypto.
            return (TElBuiltInSymmetricCrypto) invokeObjectFunc(o);
        }
    }

    public static TElBuiltInSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInSymmetricCrypto(AlgOID, Mode);
    }

    /**
     * Same dispatch as the AlgID factory, keyed by an algorithm OID instead.
     */
    public static TElBuiltInSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> ACls, byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) throws ClassNotFoundException {
        __fpc_virtualclassmethod_pv_t258 pv;
        pv = new __fpc_virtualclassmethod_pv_t258();
        new __fpc_virtualclassmethod_pv_t258(ACls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,Class.forName("[B"),TSBBuiltInSymmetricCryptoMode.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke(AlgOID, Mode);
    }

    private static final class __fpc_virtualclassmethod_pv_t258 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t258(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t258(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t258() {
        }

        public final TElBuiltInSymmetricCrypto invoke(byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] o = new Object[] {AlgOID, Mode};
            return (TElBuiltInSymmetricCrypto) invokeObjectFunc(o);
        }
    }

    public static TElBuiltInSymmetricCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ACls, TSBBuiltInSymmetricCryptoMode Mode) {
        return new TElBuiltInSymmetricCrypto(Mode);
    }

    /**
     * Creates an instance from Mode alone, again through the implementation that ACls selects.
     */
    public static TElBuiltInSymmetricCrypto Create(Class<? extends TElBuiltInSymmetricCrypto> ACls, TSBBuiltInSymmetricCryptoMode Mode) {
        __fpc_virtualclassmethod_pv_t268 pv;
        pv = new __fpc_virtualclassmethod_pv_t268();
        new __fpc_virtualclassmethod_pv_t268(ACls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class,TSBBuiltInSymmetricCryptoMode.class})
            .fpcDeepCopy(pv);
        return pv
            .invoke(Mode);
    }

    private static final class __fpc_virtualclassmethod_pv_t268 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t268(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t268(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t268() {
        }

        public final TElBuiltInSymmetricCrypto invoke(TSBBuiltInSymmetricCryptoMode Mode) {
            Object[] o = new Object[] {Mode};
            return (TElBuiltInSymmetricCrypto) invokeObjectFunc(o);
        }
    }

    private static final class __fpc_virtualclassmethod_pv_t206 extends FpcBaseProcVarType {
        public __fpc_virtualclassmethod_pv_t206(Object obj, String meth, Class<?>[] sig) {
            super(obj,meth,sig);
        }

        public __fpc_virtualclassmethod_pv_t206(TMethod meth) {
            super(meth);
        }

        public __fpc_virtualclassmethod_pv_t206() {
        }

        public final boolean invoke(int AlgID) {
            Object[] o = new Object[] {AlgID};
            return ((Boolean) invokeObjectFunc(o))
                .booleanValue();
        }
    }

    public static void fpc_init_typed_consts_helper() {
    }

    /**
     * Rethrows any Throwable, checked ones included, as it is, without wrapping it. The
     * RuntimeException return type exists only so callers can write "throw rethrow$(e)" and
     * satisfy the compiler; this method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
        throw (T)x;
    }

}
