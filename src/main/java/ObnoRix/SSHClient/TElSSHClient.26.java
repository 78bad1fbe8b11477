package ObnoRix.SSHClient;
import ObnoRix.Base.SBMath;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.SBZlib;
import ObnoRix.Base.TElDSAPublicKeyCrypto;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TLInt;
import ObnoRix.Base.TSBMathProgressFunc;
import ObnoRix.Base.TSBZLibOutputFunc;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass
{
    protected byte[] FDecompressionBuffer;
    protected boolean FWrkArdFSecure1;
    protected boolean FIsTectia;
    protected boolean FIsOpenSSH;

    /**
     * Compresses InBuffer into a freshly sized OutBuffer[0]. The exact compressed length goes to
     * OutSize[0]. A null InBuffer is treated as zero length.
     */
    protected final void SSH2CompressPacket(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize)
    {
        byte[] buf = new byte[0];
        int le = 0, i = 0, offset = 0;
        if (InBuffer != null)
            le = InBuffer.length;
        /* extra room for the compressor's overhead */
        offset = 255;
        // The scratch buffer is input length plus 255. For example, 1000 input bytes give a
        // 1255-byte buffer.
        i = le + offset;
        buf = (byte[]) (system.fpc_setlength_dynarr_generic(buf, new byte[i], false, true));
        try
        {
            i = buf.length;
            byte[][] bufRef = new byte[][] {buf};
            int[] sizeRef = new int[] {i};
            // Compress gets the buffer capacity in sizeRef and replaces it with the number of
            // bytes written.
            SBZlib.Compress(FSSH2CompressionCtx, InBuffer, le, bufRef, sizeRef);
            buf = bufRef[0];
            i = sizeRef[0];
            // Only the written bytes are copied out, so OutBuffer[0] is exactly i long.
            OutBuffer[0] = (byte[]) (system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[i], false, true));
            SBUtils.Move(buf, 0, OutBuffer[0], 0, i);
            OutSize[0] = i;
            return;
        }
        finally
        {
            SBUtils.ReleaseArray(new byte[][] {buf});
        }
    }

    /**
     * Decompresses one packet. The output arrives through the DecomprFunc callback, not as a
     * return value.
     */
    protected final void SSH2DecompressPacket(byte[] InBuffer, int InSize) throws ClassNotFoundException
    {
        // The buffer starts empty for every packet.
        FDecompressionBuffer = new byte[0];
        /* output callback is looked up by name: DecomprFunc(byte[], int, TObject) */
        Class[] paramTypes = new Class[] {Class.forName("[B"), int.class, TObject.class};
        // The callback is found by reflection from this name and parameter list. Renaming
        // DecomprFunc or changing its signature makes the lookup fail at run time.
        // Class.forName("[B") is the class of byte[].
        SBZlib.DecompressEx(FSSH2DecompressionCtx, InBuffer, InSize, new TSBZLibOutputFunc(this, "DecomprFunc", paramTypes), null);
    }

    /**
     * Builds the SSH signature blob for a 20-byte hash with the key at KeyIndex. The result is
     * WriteString(algorithm name) followed by WriteString(signature). It returns an empty array if
     * the hash is not 20 bytes, if the index is out of range, or if signing throws.
     */
    protected final byte[] SSH2CalculateSignature(byte[] Hash, int KeyIndex)
    {
        byte[] Result = new byte[0];
        byte[] r = new byte[0];
        byte[] s = new byte[0];
        String AlgName = "";

        int BufSize = 0;
        boolean MustFree = false;

        Result = new byte[0];

        int le = 0;
        if (Hash != null)
            le = Hash.length;
        // Any other hash length skips signing entirely and returns the empty Result without
        // raising an error.
        if (le == 20 /*SHA1 hash expected*/)
        {
            // An out-of-range index or a missing key storage reports error 200 and closes the
            // connection. No signature is produced.
            if ((FKeyStorage != null) && ((FKeyStorage.GetCount() > KeyIndex) && (KeyIndex >= 0)))
            {
                try
                {
                    /* key format 3 carries a certificate */
                    if ((FKeyStorage.GetKey(KeyIndex).GetAlgorithm() == 0) || ((FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() == 3) && (FKeyStorage.GetKey(KeyIndex).GetCertificate().GetPublicKeyAlgorithm() == 0)))
                    {
                        try
                        {
                            TElRSAPublicKeyCrypto RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
                            try
                            {
                                TElPublicKeyMaterial KeyMaterial;
                                if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetKeyMaterial();
                                else
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetCertificate().GetKeyMaterial();
                                try
                                {
                                    RSACrypto.SetKeyMaterial(KeyMaterial);
                                    RSACrypto.SetInputIsHash(true);
                                    RSACrypto.SetHashAlgorithm(28929 /* SHA-1 */);
                                    BufSize = 0;
                                    // This is the first pass, with BufSize 0 and no room. It only
                                    // returns the size needed for the signature.
                                    BufSize = RSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                    // This is the second pass, with a buffer of the reported size.
                                    // It writes the signature, and BufSize becomes the number of
                                    // bytes actually used.
                                    BufSize = RSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    // Shrinks Result to the length actually written, which may be
                                    // less than the size first reported.
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                }
                                finally
                                {
                                    if (MustFree)
                                        SBUtils.FreeAndNil(new Object[] {KeyMaterial});
                                }
                            }
                            finally
                            {
                                SBUtils.FreeAndNil(new Object[] {RSACrypto});
                            }
                        }
                        catch (Throwable E)
                        {
                            Result = new byte[0];
                            return Result;
                        }

                        /* Workaround for FSecure SSH */
                        byte[][] resultRef = new byte[][] {Result};
                        // The trimming of the RSA value depends on the FSecure workaround flag,
                        // inverted. BufSize is passed as the length to consider.
                        SBSSHClient.TrimValueEx(resultRef, !FWrkArdFSecure1, BufSize);
                        Result = resultRef[0];

                        int le1 = 0;
                        if (Result != null)
                            le1 = Result.length;
                        // For Tectia, a leading byte of 0x80 or more gets a zero byte in front.
                        // For example, 9F 12 becomes 00 9F 12.
                        if (FIsTectia && (le1 > 0))
                        {
                            byte[] textVar1 = Result;
                            int le2 = 0;
                            if (textVar1 != null)
                                le2 = textVar1.length;
                            if (((le2 > 0) ? (textVar1[0] & 0xFF) : 0) >= 0x80)
                                Result = SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfChar((byte)0), Result);
                        }

                        int le3 = 0;
                        if (Result != null)
                            le3 = Result.length;
                        // For OpenSSH, this does the opposite: a leading zero followed by a byte
                        // of 0x80 or more is dropped. For example, 00 9F 12 becomes 9F 12.
                        if (FIsOpenSSH && ((le3 > 1) && (((le3 > 0) ? (Result[0] & 0xFF) : 0) == 0)) && (((le3 > 1) ? (Result[1] & 0xFF) : 0) >= 0x80))
                        {
                            int le4 = 0;
                            if (Result != null)
                                le4 = Result.length;
                            Result = SBUtils.CloneBuffer(Result, 1, ((le4 > 0) ? (le4 - 1) + 0 : 0));
                        }

                        // Key format 3 signs as x509v3-sign-rsa unless the certificate auth mode
                        // ordinal is 3. In that case it falls back to plain ssh-rsa, as
                        // non-certificate keys always do.
                        if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                            AlgName = "ssh-rsa";
                        else if (GetCertAuthMode().fpcOrdinal() != 3)
                            AlgName = "x509v3-sign-rsa";
                        else
                            AlgName = "ssh-rsa";
                        Result = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString(AlgName), false), SBSSHUtils.WriteString(Result, false));
                    }
                    else if ((FKeyStorage.GetKey(FSSH2LastKeyIndex - 1).GetAlgorithm() == 1) || ((FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() == 3) && (FKeyStorage.GetKey(KeyIndex).GetCertificate().GetPublicKeyAlgorithm() == 4)))
                    {
                        try
                        {
                            TElDSAPublicKeyCrypto DSACrypto = new TElDSAPublicKeyCrypto(FCryptoProviderManager, null);

                            try
                            {
                                TElPublicKeyMaterial KeyMaterial;
                                if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetKeyMaterial();
                                else
                                    KeyMaterial = FKeyStorage.GetKey(KeyIndex).GetCertificate().GetKeyMaterial();

                                try
                                {
                                    DSACrypto.SetKeyMaterial(KeyMaterial);
                                    DSACrypto.SetInputIsHash(true);
                                    DSACrypto.SetHashAlgorithm(28929 /* SHA-1 */);
                                    BufSize = 0;
                                    BufSize = DSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                    BufSize = DSACrypto.SignDetached(Hash, 0, Hash == null ? 0 : Hash.length, Result, 0, BufSize);
                                    Result = (byte[]) (system.fpc_setlength_dynarr_generic(Result, new byte[BufSize], false, true));
                                }
                                finally
                                {
                                    if (MustFree)
                                        SBUtils.FreeAndNil(new Object[] {KeyMaterial});
                                }

                                int rSize = 0;
                                int sSize = 0;
                                byte[][] rRef = new byte[][] {r};
                                int[] rSizeRef = new int[] {rSize};
                                byte[][] sRef = new byte[][] {s};
                                int[] sSizeRef = new int[] {sSize};
                                // DecodeSignature also runs in two passes. This first call only
                                // reports the sizes of r and s.
                                DSACrypto.DecodeSignature(Result, 0, BufSize, rRef, 0, rSizeRef, sRef, 0, sSizeRef);
                                r = rRef[0];
                                rSize = rSizeRef[0];
                                s = sRef[0];
                                sSize = sSizeRef[0];

                                r = (byte[]) (system.fpc_setlength_dynarr_generic(r, new byte[rSize], false, true));
                                s = (byte[]) (system.fpc_setlength_dynarr_generic(s, new byte[sSize], false, true));
                                rRef[0] = r;
                                rSizeRef[0] = rSize;
                                sRef[0] = s;
                                sSizeRef[0] = sSize;
                                // The second call fills r and s into buffers of the reported
                                // sizes. The arrays are then cut to the lengths it returns.
                                DSACrypto.DecodeSignature(Result, 0, BufSize, rRef, 0, rSizeRef, sRef, 0, sSizeRef);
                                r = rRef[0];
                                rSize = rSizeRef[0];
                                s = sRef[0];
                                sSize = sSizeRef[0];
                                r = (byte[]) (system.fpc_setlength_dynarr_generic(r, new byte[rSize], false, true));
                                s = (byte[]) (system.fpc_setlength_dynarr_generic(s, new byte[sSize], false, true));

                                /* strip off leading zeroes */
                                while ((r[0] & 0xFF) == 0)
                                    r = SBUtils.CloneBuffer(r, 1, ((r != null ? r.length : 0) - 1 > 0) ? (r != null ? r.length : 0) - 1 : 0);
                                // r and s are each normalised to exactly 20 bytes. Leading zeros
                                // are stripped first, then the value is left-padded. For example,
                                // a 21-byte r starting with 00 becomes 20 bytes, and a 19-byte s
                                // gains one leading zero.
                                while ((s[0] & 0xFF) == 0)
                                    s = SBUtils.CloneBuffer(s, 1, ((s != null ? s.length : 0) - 1 > 0) ? (s != null ? s.length : 0) - 1 : 0);

                                /* pad with leading zeroes to 20 bytes */
                                while ((r != null ? r.length : 0) < 20)
                                    r = SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfChar((byte)0), r);
                                while ((s != null ? s.length : 0) < 20)
                                    s = SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfChar((byte)0), s);

                                // The DSA signature body is the fixed 40-byte concatenation of r
                                // then s, with no length fields in between.
                                Result = SBUtils.SBConcatBuffers(r, s);
                            }
                            finally
                            {
                                SBUtils.FreeAndNil(new Object[] {DSACrypto});
                            }
                        }
                        catch (Throwable E)
                        {
                            Result = new byte[0];
                            return Result;
                        }

                        // The name choice follows the same rule as the RSA branch: x509v3-sign-dss
                        // only for format 3 when the certificate auth mode ordinal is not 3.
                        if (FKeyStorage.GetKey(KeyIndex).GetKeyFormat().fpcOrdinal() != 3)
                            AlgName = "ssh-dss";
                        else if (GetCertAuthMode().fpcOrdinal() != 3)
                            AlgName = "x509v3-sign-dss";
                        else
                            AlgName = "ssh-dss";

                        Result = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString(AlgName), false), SBSSHUtils.WriteString(Result, false));
                    }
                }
                finally
                {
                    // This runs on every exit path, including the early returns from the catch
                    // blocks.
                    SBUtils.ReleaseBuffer(new byte[][] {r});
                    SBUtils.ReleaseBuffer(new byte[][] {s});
                    SBUtils.ReleaseString(new String[] {AlgName});
                }
            }
            else
            {
                DoError(200);
                CloseByError("Internal error");
            }
        }

        return Result;
    }

    /**
     * Sets up DH parameters for the client side. P is set by KexAlgorithm 2 or 3, and any other
     * value leaves P as it already was. G is always 2.
     */
    protected final void SSH2KexDHGroupGenerate()
    {
        if (FSSH2Params.KexAlgorithm == 2)
        {
            /* 1024-bit MODP prime */
            TLInt[] pRef = new TLInt[] {FDHParams.P};
            SBMath.LInit(pRef, "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF");
            FDHParams.P = pRef[0];
        }
        else if (FSSH2Params.KexAlgorithm == 3)
        {
            /* 2048-bit MODP prime */
            TLInt[] pRef = new TLInt[] {FDHParams.P};
            SBMath.LInit(pRef, "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF");
            FDHParams.P = pRef[0];
        }
        TLInt[] gRef = new TLInt[] {FDHParams.G};
        SBMath.LInit(gRef, "02");
        FDHParams.G = gRef[0];

        TLInt[] oneRef = new TLInt[1];
        SBMath.LCreate(oneRef);
        TLInt One = oneRef[0];
        /* Q = (P - 1) / 2 */
        TLInt[] qRef = new TLInt[] {FDHParams.Q};
        // Q is P minus one, shifted right by one bit. For example, P = 23 gives Q = 11.
        SBMath.LSub(FDHParams.P, One, qRef);
        FDHParams.Q = qRef[0];
        qRef[0] = FDHParams.Q;
        SBMath.LShr(qRef);
        FDHParams.Q = qRef[0];
        oneRef[0] = One;
        SBMath.LDestroy(oneRef);
        One = oneRef[0];
        // X must exist before E is computed. Q is already set by this point.
        GenerateDHX();
        TLInt[] eRef = new TLInt[] {FDHParams.E};
        // E = G^X mod P. This is the public value sent to the server.
        SBMath.LMModPower(FDHParams.G, FDHParams.X, FDHParams.P, eRef, new TSBMathProgressFunc(), null, false);
        FDHParams.E = eRef[0];
    }

    /**
     * Returns a 1-based index, so a match at SSH2KexStrings[0] gives 1. It returns -1 when no name
     * matches.
     */
    protected final int SSH2GetKexByName(String KexStr)
    {
        int i = 0;
        int result = -1;
        for (i = 1; i <= 6; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2KexStrings[i - 1], KexStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }

    /**
     * Returns the 0-based index into SSH2CipherStrings, scanning entries 0 to 30, or -1 if none
     * match.
     */
    protected final int SSH2GetEncryptionAlgorithmByName(String EncStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 30; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2CipherStrings[i], EncStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }

    /**
     * Returns the 0-based index into SSH2PublicStrings, scanning entries 0 to 7, or -1 if none
     * match.
     */
    protected final int SSH2GetPublicKeyAlgorithmByName(String PubStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 7; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2PublicStrings[i], PubStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }

    /**
     * Returns the 0-based index into SSH2MacStrings, scanning entries 0 to 15, or -1 if none
     * match.
     */
    protected final int SSH2GetMacAlgorithmByName(String MacStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 15; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2MacStrings[i], MacStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }

    /**
     * Returns the 0-based index into SSH2CompStrings, scanning entries 0 to 2, or -1 if none
     * match.
     */
    protected final int SSH2GetCompressionAlgorithmByName(String CompStr)
    {
        int i = 0;
        int result = -1;
        for (i = 0; i <= 2; i++)
            if (SBUtils.CompareStr(SBSSHConstants.SSH2CompStrings[i], CompStr) == 0)
            {
                result = i;
                break;
            }
        return result;
    }
}
