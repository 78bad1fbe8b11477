package ObnoRix.SSHClient;
import ObnoRix.Base.SBDSA;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElDSAKeyMaterial;
import ObnoRix.Base.TElDSAPublicKeyCrypto;
import ObnoRix.Base.TElHMACKeyMaterial;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElSymmetricCrypto;
import ObnoRix.Base.TElSymmetricKeyMaterial;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.TElSSHClass;
import org.freepascal.rtl.FpcBitSet;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass {

    // Keeps only the entries of SortedArray[0] that are contained in Conf, preserving their order.
    public static final void $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets($SBSSHClient$$_fpc_nestedvars$324 parentFrame, int[][] SortedArray, FpcBitSet Conf) {
        // The write index never passes the read index I1, so compacting in place never overwrites
        // an entry not yet read.
        int ArrIndex = 0;
        int Len;
        int i;
        int I1;

        if ((((SortedArray[0])) == null)) {
            Len = 0;
        } else {
            Len = (((SortedArray[0]))).length;
        }
        i = (Len) - 1;
        I1 = 0;
        // A null or empty array skips the loop and ends up as an empty array.
        if (i >= I1) {
            I1 = I1 - 1;
            do {
                I1 = I1 + 1;
                if (Conf.contains(SortedArray[0][I1])) {
                    SortedArray[0][ArrIndex] = SortedArray[0][I1];
                    ArrIndex = ArrIndex + 1;
                }
            } while (i != I1);
        }
        // Shrinks the array to the kept entries. For [3, 1, 7] with Conf {1, 7} the result is [1,
        // 7].
        SortedArray[0] = (int[]) system.fpc_setlength_dynarr_generic(SortedArray[0], new int[ArrIndex], false, true);
    }

    /**
     * Derives Needed bytes of key data. The first block is HASH(K || H || Salt || SessionID), and
     * each later block is HASH(K || H || all bytes produced so far). Only the first HSize bytes of
     * H are hashed.
     */
    protected final byte[] SSH2ProduceKeyData(byte[] K, byte[] H, int HSize, byte[] Salt, int Needed) {
        byte[] result = new byte[0];
        byte[] Digest = new byte[0];
        byte[] Tmp = new byte[0];
        result = new byte[0];
        try {
            TElHashFunction HashFunc = new TElHashFunction(
                    FSSH2Params.HashAlgorithm, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
            try {
                HashFunc.Update(K, 0, ( K  !=  null   ?  K.length  :  0 ));
                HashFunc.Update(H, 0, HSize);
                HashFunc.Update(Salt, 0, ( Salt  !=  null   ?  Salt.length  :  0 ));
                // A null SessionID is hashed as zero bytes, so keys derived before a session ID
                // exists differ from those derived after.
                HashFunc.Update(FSSH2Params.SessionID, 0, ( FSSH2Params.SessionID  !=  null   ?  FSSH2Params.SessionID.length  :  0 ));
                Digest = HashFunc.Finish();
            } finally {
                {
                    Object[] HashFunc_ref = new Object[1];
                    HashFunc_ref[0] = HashFunc;
                    SBUtils.FreeAndNil(HashFunc_ref);
                    HashFunc = (TElHashFunction) HashFunc_ref[0];
                }
            }
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[( Digest  !=  null   ?  Digest.length  :  0 )], false, true);
            SBUtils.Move(Digest, 0, result, 0, ( result  !=  null   ?  result.length  :  0 ));
            // Extend the key material with HASH(K || H || result so far) until enough bytes are available.
            while (( result  !=  null   ?  result.length  :  0 ) < Needed) {
                HashFunc = new TElHashFunction(FSSH2Params.HashAlgorithm, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
                try {
                    HashFunc.Update(K, 0, ( K  !=  null   ?  K.length  :  0 ));
                    HashFunc.Update(H, 0, HSize);
                    HashFunc.Update(result, 0, ( result  !=  null   ?  result.length  :  0 ));
                    Digest = HashFunc.Finish();
                } finally {
                    {
                        Object[] HashFunc_ref = new Object[1];
                        HashFunc_ref[0] = HashFunc;
                        SBUtils.FreeAndNil(HashFunc_ref);
                        HashFunc = (TElHashFunction) HashFunc_ref[0];
                    }
                }
                Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[( Digest  !=  null   ?  Digest.length  :  0 )], false, true);
                SBUtils.Move(Digest, 0, Tmp, 0, ( Tmp  !=  null   ?  Tmp.length  :  0 ));
                result = SBUtils.SBConcatBuffers(result, Tmp);
            }
            // Cuts the output to exactly Needed bytes. With a 32-byte digest and Needed = 40, two
            // blocks give 64 bytes and 24 are dropped. Needed = 0 still costs one hash and returns
            // an empty array.
            result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(Needed)], false, true);
        } finally {
            {
                byte[][] Digest_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Digest_ref, 0);
                byte[][] _Cur = Digest_ref;
                _Cur[0] = Digest;
                SBUtils.ReleaseBuffer(_Cur);
                Digest = _Cur[0];
            }
            {
                byte[][] Tmp_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Tmp_ref, 0);
                byte[][] _Cur = Tmp_ref;
                _Cur[0] = Tmp;
                SBUtils.ReleaseBuffer(_Cur);
                Tmp = _Cur[0];
            }
        }
        return result;
    }

    protected final void SSH2GenerateKeys(byte[] K, byte[] H, int HSize) {
        byte[] IVCS = new byte[0];
        byte[] IVSC = new byte[0];
        byte[] EKCS = new byte[0];
        byte[] EKSC = new byte[0];
        byte[] IKCS = new byte[0];
        byte[] IKSC = new byte[0];
        byte[] LTemp = new byte[0];
        try {
            // Salts 'A'..'F' select the IVs, encryption keys and integrity keys for each direction.
            LTemp = (byte[]) system.fpc_setlength_dynarr_generic(LTemp, new byte[(1)], false, true);
            LTemp[0] = 65;
            // IV lengths follow the cipher block size, and encryption key lengths follow the
            // cipher key length of each direction.
            IVCS = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmCS]);
            LTemp[0] = 66;
            IVSC = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmSC]);
            LTemp[0] = 67;
            EKCS = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmCS]);
            LTemp[0] = 68;
            EKSC = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmSC]);
            LTemp[0] = 69;
            // MAC key lengths come from the MAC algorithm chosen for each direction.
            IKCS = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmCS]);
            LTemp[0] = 70;
            IKSC = SSH2ProduceKeyData(K, H, HSize, LTemp, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmSC]);
            // MAC keys are copied into arrays owned by FSSH2Params because the local IKCS and IKSC
            // buffers are released in the finally block below.
            FSSH2Params.MacKeyCS = (byte[]) system.fpc_setlength_dynarr_generic(FSSH2Params.MacKeyCS, new byte[(( IKCS  !=  null   ?  IKCS.length  :  0 ))], false, true);
            SBUtils.Move(IKCS, 0, FSSH2Params.MacKeyCS, 0, ( IKCS  !=  null   ?  IKCS.length  :  0 ));
            FSSH2Params.MacKeySC = (byte[]) system.fpc_setlength_dynarr_generic(FSSH2Params.MacKeySC, new byte[(( IKSC  !=  null   ?  IKSC.length  :  0 ))], false, true);
            SBUtils.Move(IKSC, 0, FSSH2Params.MacKeySC, 0, ( IKSC  !=  null   ?  IKSC.length  :  0 ));
            // Outgoing traffic uses the client-to-server key and IV, and incoming traffic uses the
            // server-to-client pair.
            SSH2SetEncryptionKeys(EKCS, IVCS);
            SSH2SetDecryptionKeys(EKSC, IVSC);
            // InitZlib runs once if either direction selected compression algorithm 1.
            if ((FSSH2Params.CompAlgorithmCS == 1) || (FSSH2Params.CompAlgorithmSC == 1)) {
                InitZlib(true);
            }
            // Block sizes are recorded from the same tables that sized the IVs, so IV length and
            // block size always agree.
            FSSH2Params.EncCSBlockSize = SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmCS];
            FSSH2Params.EncSCBlockSize = SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmSC];
            // Cleared only after every key and cipher is installed. If any step above throws, the
            // key-exchange flag stays set.
            FKexActive = false;
        } finally {
            {
                byte[][] IVCS_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IVCS_ref, 0);
                byte[][] _Cur = IVCS_ref;
                _Cur[0] = IVCS;
                SBUtils.ReleaseBuffer(_Cur);
                IVCS = _Cur[0];
            }
            {
                byte[][] IVSC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IVSC_ref, 0);
                byte[][] _Cur = IVSC_ref;
                _Cur[0] = IVSC;
                SBUtils.ReleaseBuffer(_Cur);
                IVSC = _Cur[0];
            }
            {
                byte[][] EKCS_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(EKCS_ref, 0);
                byte[][] _Cur = EKCS_ref;
                _Cur[0] = EKCS;
                SBUtils.ReleaseBuffer(_Cur);
                EKCS = _Cur[0];
            }
            {
                byte[][] EKSC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(EKSC_ref, 0);
                byte[][] _Cur = EKSC_ref;
                _Cur[0] = EKSC;
                SBUtils.ReleaseBuffer(_Cur);
                EKSC = _Cur[0];
            }
            {
                byte[][] IKCS_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IKCS_ref, 0);
                byte[][] _Cur = IKCS_ref;
                _Cur[0] = IKCS;
                SBUtils.ReleaseBuffer(_Cur);
                IKCS = _Cur[0];
            }
            {
                byte[][] IKSC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(IKSC_ref, 0);
                byte[][] _Cur = IKSC_ref;
                _Cur[0] = IKSC;
                SBUtils.ReleaseBuffer(_Cur);
                IKSC = _Cur[0];
            }
        }
    }

    /**
     * Frees any previous key material and cipher before installing new ones, so repeated key
     * exchanges do not keep old objects.
     */
    protected final void SSH2SetEncryptionKeys(byte[] Key, byte[] IV) {
        if (FOutputKeyMaterial != null) {
            Object[] KeyMaterial_ref = new Object[1];
            KeyMaterial_ref[0] = FOutputKeyMaterial;
            SBUtils.FreeAndNil(KeyMaterial_ref);
            FOutputKeyMaterial = (TElSymmetricKeyMaterial) KeyMaterial_ref[0];
        }
        FOutputKeyMaterial = new TElSymmetricKeyMaterial(FCryptoProviderManager, null);
        FOutputKeyMaterial.SetKey(Key);
        FOutputKeyMaterial.SetIV(IV);
        if (FOutputCrypto != null) {
            Object[] Crypto_ref = new Object[1];
            Crypto_ref[0] = FOutputCrypto;
            SBUtils.FreeAndNil(Crypto_ref);
            FOutputCrypto = (TElSymmetricCrypto) Crypto_ref[0];
        }
        FOutputCrypto = SSH2GetSymmetricCrypto(FSSH2Params.EncryptionAlgorithmCS);
        // If no cipher is available for the algorithm, FOutputCrypto stays null, and
        // SSH2EncryptPacket then leaves OutBuffer untouched.
        if (FOutputCrypto != null) {
            FOutputCrypto.SetKeyMaterial(FOutputKeyMaterial);
            FOutputCrypto.InitializeEncryption();
        }
    }

    protected final void SSH2SetDecryptionKeys(byte[] Key, byte[] IV) {
        if (FInputKeyMaterial != null) {
            Object[] KeyMaterial_ref = new Object[1];
            KeyMaterial_ref[0] = FInputKeyMaterial;
            SBUtils.FreeAndNil(KeyMaterial_ref);
            FInputKeyMaterial = (TElSymmetricKeyMaterial) KeyMaterial_ref[0];
        }
        FInputKeyMaterial = new TElSymmetricKeyMaterial(FCryptoProviderManager, null);
        FInputKeyMaterial.SetKey(Key);
        FInputKeyMaterial.SetIV(IV);
        if (FInputCrypto != null) {
            Object[] Crypto_ref = new Object[1];
            Crypto_ref[0] = FInputCrypto;
            SBUtils.FreeAndNil(Crypto_ref);
            FInputCrypto = (TElSymmetricCrypto) Crypto_ref[0];
        }
        FInputCrypto = SSH2GetSymmetricCrypto(FSSH2Params.EncryptionAlgorithmSC);
        // If no cipher is available for the algorithm, FInputCrypto stays null, and
        // SSH2DecryptPacket then leaves OutBuffer untouched.
        if (FInputCrypto != null) {
            FInputCrypto.SetKeyMaterial(FInputKeyMaterial);
            FInputCrypto.InitializeDecryption();
        }
    }

    /**
     * Uses the client-to-server sequence number, MAC algorithm and key. The second chunk has size
     * 0, so only the first Size bytes of P are hashed.
     */
    protected final byte[] SSH2ComputeMAC(byte[] P, int Size, boolean IsClient) {
        byte[] result = new byte[0];
        result = SSH2ComputeMAC(P, Size, P, 0, FSSH2ClientSequenceNumber, FSSH2Params.MacAlgorithmCS, FSSH2Params.MacKeyCS);
        return result;
    }

    protected final byte[] SSH2ComputeMAC(byte[] Chunk1, int Size1, byte[] Chunk2, int Size2, int SeqNo, int MacAlg, byte[] MacKey) {
        byte[] result = new byte[0];
        byte[] SeqStr = new byte[0];
        {
            // Algorithm 4 yields an empty MAC. SSH2ValidateMAC accepts any digest for that
            // algorithm without computing one.
            if (MacAlg != 4) {
                // A negative Size1 also yields an empty MAC.
                if (Size1 >= 0) {
                    TElHMACKeyMaterial KM = new TElHMACKeyMaterial(null);
                    KM.SetKey(MacKey);
                    TElHashFunction HF;
                    try {
                        HF = new TElHashFunction(SSH2GetHMACAlgorithmConstant(MacAlg), KM, FCryptoProviderManager, null);
                    } catch (java.lang.Throwable e) {
                        result = SBUtils.EmptyBuffer();
                        Object[] KM_ref = new Object[1];
                        KM_ref[0] = KM;
                        SBUtils.FreeAndNil(KM_ref);
                        KM = (TElHMACKeyMaterial) KM_ref[0];
                        return result;
                    }
                    try {
                        // Unsigned test: algorithms 10..13 take the sequence number as an 8-byte nonce,
                        // all others hash it as a 4-byte prefix.
                        if (((MacAlg - 10) ^ 0x80000000) >= (((4) ^ 0x80000000))) {
                            SeqStr = (byte[]) system.fpc_setlength_dynarr_generic(SeqStr, new byte[(4)], false, true);
                            SeqStr[0] = (byte) ((SeqNo >>> 24) & 0xFF & 0xFF);
                            SeqStr[1] = (byte) ((SeqNo >>> 16) & 0xFF & 0xFF);
                            SeqStr[2] = (byte) ((SeqNo >>> 8) & 0xFF & 0xFF);
                            SeqStr[3] = (byte) (SeqNo & 0xFF & 0xFF);
                            HF.Update(SeqStr, 0, 4);
                        } else {
                            long U64 = SeqNo;
                            SeqStr = (byte[]) system.fpc_setlength_dynarr_generic(SeqStr, new byte[(8)], false, true);
                            SeqStr[0] = (byte) ((U64 >>> 56) & 0xFF & 0xFF);
                            SeqStr[1] = (byte) ((U64 >>> 48) & 0xFF & 0xFF);
                            SeqStr[2] = (byte) ((U64 >>> 40) & 0xFF & 0xFF);
                            SeqStr[3] = (byte) ((U64 >>> 32) & 0xFF & 0xFF);
                            SeqStr[4] = (byte) ((U64 >>> 24) & 0xFF & 0xFF);
                            SeqStr[5] = (byte) ((U64 >>> 16) & 0xFF & 0xFF);
                            SeqStr[6] = (byte) ((U64 >>> 8) & 0xFF & 0xFF);
                            SeqStr[7] = (byte) (U64 & 0xFF & 0xFF);
                            KM.SetNonce(SeqStr);
                        }
                        HF.Update(Chunk1, 0, Size1);
                        // Chunk2 is hashed only when Size2 is positive, so it may be null when
                        // Size2 is 0.
                        if (Size2 > 0) {
                            HF.Update(Chunk2, 0, Size2);
                        }
                        result = SBUtils.CloneBuffer(HF.Finish());
                        // The HMAC output is resized to the digest size listed for MacAlg, so the
                        // returned MAC length follows SSH2MacDigestSizes, not the hash length.
                        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[((SBSSHConstants.SSH2MacDigestSizes[MacAlg]))], false, true);
                    } finally {
                        {
                            Object[] HF_ref = new Object[1];
                            HF_ref[0] = HF;
                            SBUtils.FreeAndNil(HF_ref);
                            HF = (TElHashFunction) HF_ref[0];
                        }
                        {
                            Object[] KM_ref = new Object[1];
                            KM_ref[0] = KM;
                            SBUtils.FreeAndNil(KM_ref);
                            KM = (TElHMACKeyMaterial) KM_ref[0];
                        }
                    }
                } else {
                    result = SBUtils.EmptyBuffer();
                }
            } else {
                result = SBUtils.EmptyBuffer();
            }
        }
        return result;
    }

    protected final boolean SSH2ValidateMAC(byte[] Chunk1, int Size1, byte[] Chunk2, int Size2, byte[] OrigDigest) {
        byte[] MAC = new byte[0];
        boolean result = false;
        // Negative sizes are rejected before any MAC is computed.
        if ((Size1 < 0) || (Size2 < 0)) {
            result = false;
            return result;
        }
        if (FSSH2Params.MacAlgorithmSC != 4) {
            MAC = SSH2ComputeMAC(Chunk1, Size1, Chunk2, Size2, FSSH2ServerSequenceNumber, FSSH2Params.MacAlgorithmSC, FSSH2Params.MacKeySC);
            if (!SBUtils.CompareMem(MAC, OrigDigest)) {
                result = false;
            } else {
                result = true;
            }
            {
                byte[][] MAC_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(MAC_ref, 0);
                byte[][] _Cur = MAC_ref;
                _Cur[0] = MAC;
                SBUtils.ReleaseBuffer(_Cur);
                MAC = _Cur[0];
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Encodes R and S into a DSA signature blob and verifies it over M with the public key (P, Q,
     * G, Y). Any exception from encoding, import or verification makes the result false.
     */
    protected final boolean SSH2ValidateDSS(byte[] M, byte[] P, byte[] Q, byte[] G, byte[] Y, byte[] R, byte[] S) {
        byte[] Blob = new byte[0];
        boolean result = false;
        try {
            int BlobSize = 0;
            // First call only reports the needed size, the second one fills the buffer.
            {
                byte[][] Blob_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Blob_ref, 0);
                byte[][] _Cur = Blob_ref;
                _Cur[0] = Blob;
                int[] BlobSize_ref = new int[1];
                BlobSize_ref[0] = BlobSize;
                SBDSA.EncodeSignature(R, S, Blob_ref, BlobSize_ref);
                Blob = _Cur[0];
                BlobSize = BlobSize_ref[0];
            }
            // The blob is sized to the length reported by the first call before the second call
            // writes into it.
            Blob = (byte[]) system.fpc_setlength_dynarr_generic(Blob, new byte[(BlobSize)], false, true);
            {
                byte[][] Blob_ref = new byte[1][];
                system.fpc_initialize_array_dynarr(Blob_ref, 0);
                byte[][] _Cur = Blob_ref;
                _Cur[0] = Blob;
                int[] BlobSize_ref = new int[1];
                BlobSize_ref[0] = BlobSize;
                SBDSA.EncodeSignature(R, S, Blob_ref, BlobSize_ref);
                Blob = _Cur[0];
                BlobSize = BlobSize_ref[0];
            }
            TElDSAPublicKeyCrypto DSACrypto = new TElDSAPublicKeyCrypto(FCryptoProviderManager, null);
            try {
                TElDSAKeyMaterial DSAKeyMaterial = new TElDSAKeyMaterial(FCryptoProviderManager, null);
                try {
                    DSAKeyMaterial.ImportPublicKey(P, 0, ( P  !=  null   ?  P.length  :  0 ), Q, 0, ( Q  !=  null   ?  Q.length  :  0 ), G, 0, ( G  !=  null   ?  G.length  :  0 ), Y, 0, ( Y  !=  null   ?  Y.length  :  0 ));
                    DSACrypto.SetKeyMaterial(DSAKeyMaterial);
                    // Only a verification result with ordinal 0 counts as a valid signature.
                    if (DSACrypto.VerifyDetached(M, 0, ( M  !=  null   ?  M.length  :  0 ), Blob, 0, BlobSize).fpcOrdinal() != 0) {
                        result = false;
                    } else {
                        result = true;
                    }
                } finally {
                    {
                        Object[] DSAKeyMaterial_ref = new Object[1];
                        DSAKeyMaterial_ref[0] = DSAKeyMaterial;
                        SBUtils.FreeAndNil(DSAKeyMaterial_ref);
                        DSAKeyMaterial = (TElDSAKeyMaterial) DSAKeyMaterial_ref[0];
                    }
                }
            } finally {
                {
                    Object[] DSACrypto_ref = new Object[1];
                    DSACrypto_ref[0] = DSACrypto;
                    SBUtils.FreeAndNil(DSACrypto_ref);
                    DSACrypto = (TElDSAPublicKeyCrypto) DSACrypto_ref[0];
                }
                {
                    byte[][] Blob_ref = new byte[1][];
                    system.fpc_initialize_array_dynarr(Blob_ref, 0);
                    byte[][] _Cur = Blob_ref;
                    _Cur[0] = Blob;
                    SBUtils.ReleaseBuffer(_Cur);
                    Blob = _Cur[0];
                }
            }
        } catch (java.lang.Throwable e) {
            result = false;
        }
        return result;
    }

    protected final void SSH2EncryptPacket(byte[] InBuffer, byte[][] OutBuffer, int Size) {
        byte[] TmpBuf = new byte[0];
        int Sz;
        // With algorithm 14 or no cipher installed, the packet is not processed and OutBuffer
        // keeps its contents.
        if (FEncryptionAlgorithmCS != 14) {
            if (FOutputCrypto == null) {
                return;
            }
        } else {
            return;
        }
        Sz = Size;
        // The scratch buffer is sized to the input. Only the Sz bytes the cipher reports are
        // copied, so OutBuffer[0] must hold at least that many.
        TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(Size)], false, true);
        try {
            if (FOutputCrypto != null) {
                Sz = FOutputCrypto.EncryptUpdate(InBuffer, 0, Size, TmpBuf, 0, Sz);
                SBUtils.Move(TmpBuf, 0, OutBuffer[0], 0, Sz);
            }
        } finally {
            {
                byte[][] ReleasePtr = new byte[1][];
                system.fpc_initialize_array_dynarr(ReleasePtr, 0);
                byte[][] _Cur = ReleasePtr;
                _Cur[0] = TmpBuf;
                SBUtils.ReleaseArray(_Cur);
                TmpBuf = _Cur[0];
            }
        }
    }

    protected final void SSH2DecryptPacket(byte[] InBuffer, int InIndex, byte[][] OutBuffer, int OutIndex, int Size) {
        byte[] TmpBuf = new byte[0];
        int Sz;
        // With algorithm 14 or no cipher installed, nothing is decrypted and OutBuffer keeps its
        // contents.
        if (FEncryptionAlgorithmSC != 14) {
            if (FInputCrypto == null) {
                return;
            }
        } else {
            return;
        }
        Sz = Size;
        // The scratch buffer is sized to the input. Only the Sz bytes reported by DecryptUpdate
        // reach OutBuffer[0].
        TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(Size)], false, true);
        try {
            Sz = FInputCrypto.DecryptUpdate(InBuffer, 0, Size, TmpBuf, 0, Sz);
            SBUtils.Move(TmpBuf, 0, OutBuffer[0], 0, Sz);
        } finally {
            {
                byte[][] ReleasePtr = new byte[1][];
                system.fpc_initialize_array_dynarr(ReleasePtr, 0);
                byte[][] _Cur = ReleasePtr;
                _Cur[0] = TmpBuf;
                SBUtils.ReleaseArray(_Cur);
                TmpBuf = _Cur[0];
            }
        }
    }

}
