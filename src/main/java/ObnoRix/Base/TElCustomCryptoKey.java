/*
 * Defines an abstract cryptographic key: subclasses supply the properties, generation, import and
 * export, cloning and preparation, while this base keeps the owning provider and offers helpers
 * for a self-checking key blob. InternalExportPublic writes the algorithm, key and IV followed by
 * a SHA-256 digest, and InternalImportPublic reverses this after checking the lengths against
 * per-algorithm limits and verifying the digest. Both return their results through one-element
 * arrays used as out-parameters. Create builds an instance indirectly by wrapping a static class
 * method in a procedure-variable object and invoking it with the provider.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElCustomCryptoKey extends TObject {
    
    /**
     * Set only by the one-argument constructor; the parameterless constructor leaves it null, and
     * GetCryptoProvider returns it as is.
     */
    protected TElCustomCryptoProvider FCryptoProvider;

    static {
        fpc_init_typed_consts_helper();
    }
    
    public abstract boolean GetIsPublic();

    public abstract boolean GetIsSecret();

    public abstract boolean GetIsExportable();

    public abstract boolean GetIsPersistent();

    public abstract boolean GetIsValid();

    public abstract int GetBits();

    public abstract int GetAlgorithm();

    public abstract TElCustomCryptoKeyStorage GetKeyStorage();

    public abstract int GetMode();

    public abstract void SetMode(int newValue);

    public abstract byte[] GetIV();

    public abstract void SetIV(byte[] newValue);

    public abstract byte[] GetValue();

    public abstract void SetValue(byte[] newValue);

    // Key blob layout: algorithm (2), key length (2), key, IV length (2), IV,
    // SHA-256 of everything before it (32).
    protected final void InternalImportPublic(byte[] Buffer, int StartIndex, int Size, int[] Algorithm, byte[][] Key, byte[][] IV) {
        try {
        byte[]Hash =  new byte[0];
        byte[]OrigHash =  new byte[0];
        byte[]LKey =  new byte[0];
        byte[]LIV =  new byte[0];
        int Alg;
        int KeySize;
        int IVSize;
        int MinSize;
        int MaxSize;
        int NeedIVSize;

        // 38 bytes is the smallest possible blob, with an empty key and IV; it guarantees the
        // algorithm and key length fields can be read.
        if (Size < (2 + 2 + 2 + 32)) {
            throw new EElCryptoProviderError("Invalid key material");
        }

        Alg = (((Buffer[StartIndex + 0] & 0xFF) << 8) + (Buffer[StartIndex + 1] & 0xFF)) & 0xFFFF;
        KeySize = ((Buffer[StartIndex + 2] & 0xFF) << 8) + (Buffer[StartIndex + 3] & 0xFF);

        if (Size < (2 + 2 + 2 + KeySize + 32)) {
            throw new EElCryptoProviderError("Invalid key material");
        }

        // Defaults for an algorithm code the switch does not list: key of 1 to 56 bytes and no IV,
        // so any nonzero IV length is rejected.
        MinSize = 1;
        MaxSize = 56;
        NeedIVSize = 0;

        switch (Alg) {
            case 0x7001 :
                MinSize = 1;
                MaxSize = 32;
                NeedIVSize = 0;
                break;
            case 0x7002 :
                MinSize = 8;
                MaxSize = 8;
                NeedIVSize = 8;
                break;
            case 0x7003 :
                MinSize = 24;
                MaxSize = 24;
                NeedIVSize = 8;
                break;
            case 0x7004 :
                MinSize = 1;
                MaxSize = 16;
                NeedIVSize = 8;
                break;
            case 0x7005 :
                MinSize = 16;
                MaxSize = 16;
                NeedIVSize = 16;
                break;
            case 0x7006 :
                MinSize = 24;
                MaxSize = 24;
                NeedIVSize = 16;
                break;
            case 0x7007 :
                MinSize = 32;
                MaxSize = 32;
                NeedIVSize = 16;
                break;
            case 0x7010 :
                MinSize = 4;
                MaxSize = 56;
                NeedIVSize = 8;
                break;
            case 0x7011 :
            case 0x7012 :
                MinSize = 16;
                MaxSize = 32;
                NeedIVSize = 16;
                break;
            case 0x7013 :
            case 0x7014 :
                MinSize = 16;
                MaxSize = 16;
                NeedIVSize = 8;
                break;
            case 0x7015 :
                MinSize = 16;
                MaxSize = 32;
                NeedIVSize = 16;
                break;
        }

        // Each listed code either pins the key length or bounds it; for example, 0x7003 accepts
        // only a 24-byte key.
        if ((KeySize < MinSize) || (KeySize > MaxSize)) {
            throw new EElCryptoProviderError("Invalid key material");
        }

        IVSize = ((Buffer[StartIndex + 4 + KeySize + 0] & 0xFF) << 8) + (Buffer[StartIndex + 4 + KeySize + 1] & 0xFF);

        // An IV length of 0 is accepted for every algorithm; any other value must equal the
        // algorithm's required IV size, and the whole blob including that IV and the digest must
        // fit in Size.
        if (((NeedIVSize != IVSize) && (IVSize != 0)) || (Size < (2 + 2 + 2 + KeySize + IVSize + 32))) {
            throw new EElCryptoProviderError("Invalid key material");
        }

        // The stored digest sits immediately after the IV; for example, with a 24-byte key and an
        // 8-byte IV it is read from offset 36.
        Hash = (byte[]) system.fpc_setlength_dynarr_generic(Hash, new byte[32], false, true);
        SBUtils.Move(Buffer, (StartIndex + 4 + KeySize + 2 + IVSize), Hash, 0, 32);
        // The recomputed digest covers the 2+2+KeySize+2+IVSize header, key and IV bytes, which is
        // 36 bytes in the same example.
        OrigHash = SBUtils.DigestToByteArray256(SBSHA2.HashSHA256(Buffer, StartIndex, 4 + KeySize + IVSize + 2));

        if (!SBUtils.CompareMem(Hash, 0, OrigHash, 0, 32)) {
            throw new EElCryptoProviderError("Invalid key material");
        }

        // The out-parameters are written only after every check has passed, so a rejected blob
        // leaves the caller's arrays untouched.
        Algorithm[0] = Alg;

        // Fresh arrays are filled, so the returned key and IV do not share storage with Buffer.
        LKey = (byte[]) system.fpc_setlength_dynarr_generic(LKey, new byte[KeySize], false, true);
        LIV = (byte[]) system.fpc_setlength_dynarr_generic(LIV, new byte[IVSize], false, true);

        SBUtils.Move(Buffer, StartIndex + 4, LKey, 0, KeySize);
        SBUtils.Move(Buffer, StartIndex + 4 + KeySize + 2, LIV, 0, IVSize);

        Key[0] = LKey;
        IV[0] = LIV;
        } catch (Throwable undeclared$) {
            // Rethrows any exception unchanged without declaring checked exceptions.
            throw rethrow$(undeclared$);
        }
    }

    protected final void InternalExportPublic(int Algorithm, byte[] Key, byte[] IV, byte[][] Buffer, int StartIndex, int[] Size) {
        try {
        byte[]Hash =  new byte[0];
        int KeySize;
        int IVSize;

        // Required size is 38 plus the key and IV lengths, with a null key or IV counting as 0;
        // for example, a 16-byte key and a 16-byte IV need 70 bytes.
        if ((Size[0]) < ((2 + 2 + 2 + 32) + (Key!=null?Key.length:0) + (IV!=null?IV.length:0))) {
            if (Size[0] != 0) {
                throw new EElCryptoProviderError("Buffer too small");
            }
            // a zero size only queries the required length
            Size[0] = ((2 + 2 + 2 + 32) + (Key!=null?Key.length:0) + (IV!=null?IV.length:0));
            return;
        }

        // On success Size reports the bytes written, and Buffer[0] must hold at least StartIndex +
        // Size bytes.
        Size[0] = ((2 + 2 + 2 + 32) + (Key!=null?Key.length:0) + (IV!=null?IV.length:0));
        KeySize = (Key!=null?Key.length:0);
        IVSize = (IV!=null?IV.length:0);
        Buffer[0][StartIndex] = (byte)((Algorithm >>> 8) & 0xFF);
        Buffer[0][StartIndex + 1] = (byte)(Algorithm & 0xFF);
        Buffer[0][StartIndex + 2] = (byte)((KeySize >>> 8) & 0xFF);
        Buffer[0][StartIndex + 3] = (byte)(KeySize & 0xFF);
        SBUtils.Move(Key, 0, Buffer[0], StartIndex + 4, KeySize);
        Buffer[0][StartIndex + 4 + KeySize + 0] = (byte)((IVSize >>> 8) & 0xFF);
        Buffer[0][StartIndex + 4 + KeySize + 1] = (byte)(IVSize & 0xFF);
        SBUtils.Move(IV, 0, Buffer[0], StartIndex + 4 + KeySize + 2, IVSize);
        // Hashes everything written so far, which is Size − 32 bytes (38 in the 70-byte example),
        // so the result matches what InternalImportPublic recomputes.
        Hash = SBUtils.DigestToByteArray256(SBSHA2.HashSHA256(Buffer[0], StartIndex, ((Size[0]) - 32)));
        SBUtils.Move(Hash, 0, Buffer[0], StartIndex + 4 + KeySize + IVSize + 2, 32);
        Hash = new byte[0];
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public TElCustomCryptoKey(TElCustomCryptoProvider CryptoProvider) {
        FCryptoProvider = CryptoProvider;
    }

    public abstract void Reset();

    public abstract void Generate(int Bits, TElCPParameters Params, TSBProgressFunc Progress, TObject Sender);

    public abstract void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params);

    public abstract void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params);

    public abstract void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params);

    public abstract void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params);

    public abstract TElCustomCryptoKey Clone(TElCPParameters Params);

    public abstract TElCustomCryptoKey ClonePublic(TElCPParameters Params);

    public abstract void ClearPublic();

    public abstract void ClearSecret();

    public abstract byte[] GetKeyProp(byte[] Name, byte[] Value);

    public abstract void SetKeyProp(byte[] Name, byte[] Value);

    public abstract void ChangeAlgorithm(int Algorithm);

    public abstract void PrepareForEncryption(boolean AsyncMode);

    public abstract void PrepareForSigning(boolean AsyncMode);

    public abstract void CancelPreparation() throws InterruptedException;

    public abstract boolean AsyncOperationFinished();

    /**
     * The base version always raises "Unsupported operation"; a subclass must override it to
     * support comparison.
     */
    public boolean Equals(TElCustomCryptoKey Key, boolean PublicOnly, TElCPParameters Params) {
        try {
            throw new EElCryptoProviderError("Unsupported operation");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public abstract void Persistentiate();
    
    public TElCustomCryptoProvider GetCryptoProvider() 
    {
        return FCryptoProvider;
    }

    public TElCustomCryptoKey() {}

    public static TElCustomCryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> c,
            TElCustomCryptoProvider CryptoProvider) {
        return null;
    }

    // Dispatches to the virtual class constructor of the given class by reflection.
    public static TElCustomCryptoKey Create(Class<? extends TElCustomCryptoKey> c,
            TElCustomCryptoProvider CryptoProvider) {
        CreateMethodProcVar pv = new CreateMethodProcVar();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProvider.class;
        // Copies the freshly built wrapper into pv, and pv is then invoked with the provider.
        new CreateMethodProcVar(c, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        return pv.invoke(CryptoProvider);
    }

    public static void fpc_init_typed_consts_helper() {}

    /**
     * Generic cast trick that lets a checked exception escape methods that do not declare it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class CreateMethodProcVar extends FpcBaseProcVarType {
        public CreateMethodProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public CreateMethodProcVar(TMethod meth) {
            super(meth);
        }

        public CreateMethodProcVar() {}

        /**
         * Passes the provider as the only argument and casts the returned object to a key.
         */
        public final TElCustomCryptoKey invoke(TElCustomCryptoProvider CryptoProvider) {
            Object[] args = new Object[1];
            args[0] = CryptoProvider;
            return (TElCustomCryptoKey) invokeObjectFunc(args);
        }
    }
}
