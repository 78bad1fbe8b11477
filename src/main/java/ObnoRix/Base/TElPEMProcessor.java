/*
 * Wraps the PEM encode and decode routines with a stored header, passphrase, algorithm and cipher
 * mode. Each public operation calls the same routine twice: first with a size of zero to learn how
 * many bytes are needed, then again with a buffer of that length. The caller gets the bytes back
 * through a one-element array holder. On failure the holder gets an empty array. A decode also
 * overwrites the stored header with the one found in the input, so a later encode uses that
 * header.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPEMProcessor
    extends TObject
{
    protected String FHeader;
    protected String FPassphrase;
    /**
     * Read only when PEMEncode is asked to encrypt; otherwise a fixed algorithm code replaces it.
     */
    protected int FEncryptionAlgorithm;
    protected TSBSymmetricCryptoMode FEncryptionMode;

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * The grown or trimmed result is handed back to the caller in OutBuffer[0].
     */
    public final boolean PEMEncode(byte [] InBuffer, byte [][] OutBuffer, boolean Encrypt)
    {
        boolean result = false;
        int Alg = 0;
        int OutSize = 0;
        
        // Without encryption the fixed code 28682 is passed, so the stored algorithm, and any
        // passphrase use that depends on it, is ignored.
        if (!Encrypt)
            Alg = 28682;
        else 
            Alg = FEncryptionAlgorithm;
        OutSize = 0;
        // first call only determines the required output size
        byte[][] bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = OutBuffer[0];
        int[] sizeRef = new int[1]; sizeRef[0] = OutSize;
        SBPEM.EncodeEx(InBuffer, bufRef, sizeRef, FHeader, Alg, FEncryptionMode, FPassphrase);
        OutBuffer[0] = bufRef[0]; OutSize = sizeRef[0];
        // Sizes the buffer to exactly the length reported by the sizing call before the real
        // encode.
        OutBuffer[0] = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte [OutSize], false, true);
        bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = OutBuffer[0];
        sizeRef = new int[1]; sizeRef[0] = OutSize;
        result = SBPEM.EncodeEx(InBuffer, bufRef, sizeRef, FHeader, Alg, FEncryptionMode, FPassphrase);
        OutBuffer[0] = bufRef[0]; OutSize = sizeRef[0];
        // The second call may report fewer bytes than were allocated, so the array is cut to that
        // count; a failed encode never leaves partial output behind.
        if (!result) 
            OutBuffer[0] = new byte [0];
        else
            if (((OutBuffer[0]) != null?OutBuffer[0].length:0) != OutSize)
                OutBuffer[0] = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte [OutSize], false, true);
        return result;
    }

    /**
     * Returns the decoder's status code unchanged; only the path through a first result of 7427
     * and a second result of 0 leaves decoded bytes in OutBuffer[0].
     */
    public final int PEMDecode(byte [] InBuffer, byte [][] OutBuffer)
    {
        int result = 0;
        int OutSize = 0;
        
        OutSize = 0;
        byte[][] bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = OutBuffer[0];
        String passphraseField = FPassphrase;
        int[] sizeRef = new int[1]; sizeRef[0] = OutSize;
        String[] headerRef = new String[1]; system.fpc_initialize_array_unicodestring(headerRef, 0); headerRef[0] = FHeader;
        result = SBPEM.Decode(InBuffer, bufRef, passphraseField, sizeRef, headerRef);
        // The header reference is written back to FHeader after each call, so even a failed decode
        // can replace the stored header.
        OutBuffer[0] = bufRef[0]; OutSize = sizeRef[0]; FHeader = headerRef[0];
        // Any first result other than 7427 ends the decode and is returned as is, with an empty
        // output.
        if (result != 7427) 
            OutBuffer[0] = new byte [0];
        else
        {
            OutBuffer[0] = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte [OutSize], false, true);
            bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = OutBuffer[0];
            passphraseField = FPassphrase;
            sizeRef = new int[1]; sizeRef[0] = OutSize;
            headerRef = new String[1]; system.fpc_initialize_array_unicodestring(headerRef, 0); headerRef[0] = FHeader;
            result = SBPEM.Decode(InBuffer, bufRef, passphraseField, sizeRef, headerRef);
            OutBuffer[0] = bufRef[0]; OutSize = sizeRef[0]; FHeader = headerRef[0];
            // The second pass must return 0; the output is then trimmed to the final length, which
            // can be shorter than the sized buffer.
            if (result != 0) 
                OutBuffer[0] = new byte [0];
            else
                if (((OutBuffer[0]) != null?OutBuffer[0].length:0) != OutSize)
                    OutBuffer[0] = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte [OutSize], false, true);
        }
        return result;
    }

    public String GetHeader()
    {
        String result = "";
        result = FHeader;
        return result;
    }

    public void SetHeader(String Value)
    {
        FHeader = Value;
    }


    public String GetPassphrase()
    {
        String result = "";
        result = FPassphrase;
        return result;
    }

    public void SetPassphrase(String Value)
    {
        FPassphrase = Value;
    }


    public int GetEncryptionAlgorithm()
    {
        int result = 0;
        result = FEncryptionAlgorithm;
        return result;
    }

    public void SetEncryptionAlgorithm(int Value)
    {
        FEncryptionAlgorithm = Value;
    }


    public TSBSymmetricCryptoMode GetEncryptionMode()
    {
        TSBSymmetricCryptoMode result = null;
        result = FEncryptionMode;
        return result;
    }

    public void SetEncryptionMode(TSBSymmetricCryptoMode Value)
    {
        FEncryptionMode = Value;
    }


    /**
     * Only this constructor sets defaults (algorithm code 28675, CBC mode); the no-argument one
     * leaves the algorithm at 0 and the mode null.
     */
    public  TElPEMProcessor (TObject AOwner)
    {
        FEncryptionAlgorithm=28675;
        FEncryptionMode=TSBSymmetricCryptoMode.cmCBC;
    }

    public TElPEMProcessor ()
    {
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
