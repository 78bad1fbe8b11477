/*
 * Runs signing, verification, encryption and decryption on streamed input by driving a crypto
 * provider context kept in FContext. Each operation goes in the order Init, Update, Final. Init
 * checks the key material, empties FSpool, builds parameters through AdjustContextProps and opens
 * FContext from a provider chosen for that operation. Update and Final append the provider's
 * output to FSpool. Sign, encrypt and decrypt finals then write the spool out, verification maps
 * the provider's code to a result instead, and every Final releases FContext. The UKM, ephemeral
 * key and CEK MAC buffers go into the context as parameters and are read back after encryption,
 * while static Create overloads build instances by binding a named static method and invoking it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * State for the current operation lives in fields shared by its Init, Update and Final methods, so
 * a single instance should run one operation at a time in that order.
 */
public class TElGOST2001PublicKeyCrypto extends TElPublicKeyCrypto
{
    /**
     * Output gathered across the Update and Final calls of the current operation. Each Init resets
     * it to empty, and each provider call grows it by the byte count that call reports.
     */
    protected byte[] FSpool;
    /**
     * Keying material passed to the provider as a context property only when non-empty. Reset
     * empties it, and EncryptFinal replaces it with the context's value.
     */
    protected byte[] FUKM;
    /**
     * Passed to the provider under the ephemeral key property when non-empty; EncryptFinal
     * overwrites it with the value read back from the context.
     */
    protected byte[] FEphemeralKey;
    /**
     * Passed under the CEK MAC property when non-empty; EncryptFinal overwrites it with the value
     * read back from the context.
     */
    protected byte[] FCEKMAC;

    /**
     * Called by every Init method before the provider is chosen, so the parameters reflect the
     * fields as they stand at Init time.
     */
    @Override
    protected void AdjustContextProps(TElCPParameters Params)
    {
        super.AdjustContextProps(Params);
        // Adds the hash algorithm as an OID derived from FHashAlg. Reset and each Initialize
        // overload, directly or by forwarding, set FHashAlg to 28940, so this property is present
        // in every call.
        Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.GetOIDByHashAlgorithm(FHashAlg), (byte)0);
        // A null or zero-length buffer is skipped, so the provider only sees the extra properties
        // a caller actually set; after Reset none of the three is added.
        if ((FUKM != null ? FUKM.length : 0) > 0)
            Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM), FUKM, (byte)0);
        if ((FEphemeralKey != null ? FEphemeralKey.length : 0) > 0)
            Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY), FEphemeralKey, (byte)0);
        if ((FCEKMAC != null ? FCEKMAC.length : 0) > 0)
            Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC), FCEKMAC, (byte)0);

    }

    @Override
    protected void SaveContextProps()
    {
        super.SaveContextProps();
        // Must run while FContext is still open, which is why EncryptFinal calls it before
        // ReleaseCryptoContext. Each property is requested with null as the default when the
        // context lacks it.
        FUKM = SBUtils.CloneBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_UKM), null));
        FEphemeralKey = SBUtils.CloneBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_EPHEMERAL_KEY), null));
        FCEKMAC = SBUtils.CloneBuffer(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_GOST3410_CEK_MAC), null));

    }

    @Override
    protected void SignInit(boolean Detached)
    {
        try {
            // Signing needs non-null material for which GetSecretKey is true; both checks raise
            // the same error text.
            if (FKeyMaterial == null)
                throw new EElPublicKeyCryptoError("Bad key material");
            else
            {
                if (!FKeyMaterial.GetSecretKey())
                    throw new EElPublicKeyCryptoError("Bad key material");
            }

            // A fresh spool keeps output from an earlier operation out of this one.
            FSpool = new byte[0];

            TElCPParameters Params = new TElCPParameters();
            try {
                AdjustContextProps(Params);
                TSBPublicKeyOperation Op;
                // The operation kind picks attached or detached signing so
                // GetSuitableCryptoProvider can choose a provider for that exact operation;
                // Detached is also passed on to SignInit.
                if (!Detached)
                    Op = TSBPublicKeyOperation.pkoSign;
                else
                    Op = TSBPublicKeyOperation.pkoSignDetached;

                // The same algorithm code 29706 goes to provider selection and to SignInit. The
                // returned context is what SignUpdate and SignFinal work on.
                FContext = GetSuitableCryptoProvider(Op, 29706, Params).SignInit(29706, ((TElKeyMaterial)FKeyMaterial).FKey, Detached, Params, new TSBProgressFunc(), null);
            } finally {
                // Runs whether or not provider selection or SignInit throws. FreeAndNil takes a
                // one-slot array so it can set the variable, and the slot is copied back into
                // Params.
                Object[] tempRef_Params = new Object[] { Params };
                SBUtils.FreeAndNil(tempRef_Params);
                Params = (TElCPParameters)tempRef_Params[0];
            }
        } catch (Throwable e) {
            // Any throwable, checked or not, leaves unchanged through rethrow, including the key
            // material errors above.
            throw rethrow(e);
        }

    }

    @Override
    protected void SignUpdate(byte[] Buffer, int Index, int Size)
    {
        // Must follow SignInit, since FContext supplies the provider used for both calls below.
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        int TmpSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_TmpSize = new int[] { TmpSize };
        // This first call gives the provider an empty buffer at offset 0, and only the byte count
        // it reports in TmpSize is kept; TmpBuf is not read afterwards.
        prov.SignUpdate(FContext, Buffer, Index, Size, tempRef_TmpBuf, 0, tempRef_TmpSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        TmpSize = tempRef_TmpSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        // Grows FSpool by the reported count so the next call can write after the bytes already
        // spooled. For example, 10 spooled bytes and a report of 32 give a 42-byte spool with room
        // at offset 10.
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_TmpSize2 = new int[] { TmpSize };
        // The second call gets the same input range, writes into FSpool starting at OldLen, and
        // reports in TmpSize how many bytes it actually wrote.
        prov.SignUpdate(FContext, Buffer, Index, Size, tempRef_FSpool, OldLen, tempRef_TmpSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        TmpSize = tempRef_TmpSize2[0];
        // Sets the spool to OldLen plus the count actually written, dropping slack when fewer
        // bytes came than first reported. With 10 old bytes and 30 written, the spool ends at 40
        // bytes.
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

    }

    @Override
    protected void SignFinal()
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        int TmpSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_TmpSize = new int[] { TmpSize };
        // Same size-then-write pattern as SignUpdate but with no input: the first call only
        // reports how large the final output will be.
        prov.SignFinal(FContext, tempRef_TmpBuf, 0, tempRef_TmpSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        TmpSize = tempRef_TmpSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_TmpSize2 = new int[] { TmpSize };
        prov.SignFinal(FContext, tempRef_FSpool, OldLen, tempRef_TmpSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        TmpSize = tempRef_TmpSize2[0];
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

        // One write covers every byte produced since SignInit, from all Update calls and this
        // Final.
        WriteToOutput(FSpool, 0, FSpool != null ? FSpool.length : 0);


        {
            // ReleaseCryptoContext takes a one-slot array; whatever it leaves in the slot is
            // stored back in FContext, so a new Init is needed before further updates.
            TElCustomCryptoProvider tempVar = FContext.GetCryptoProvider();
            TElCustomCryptoContext[] tempRef_FContext = new TElCustomCryptoContext[] { FContext };
            tempVar.ReleaseCryptoContext(tempRef_FContext);
            FContext = tempRef_FContext[0];
        }

    }

    @Override
    protected void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
    {
        try {
            if (FKeyMaterial == null)
                throw new EElPublicKeyCryptoError("Bad key material");
            else
            {
                // Verification needs non-null material for which GetPublicKey is true.
                if (!FKeyMaterial.GetPublicKey())
                    throw new EElPublicKeyCryptoError("Bad key material");
            }

            // Verification output is spooled too, though nothing writes it out.
            FSpool = new byte[0];

            TElCPParameters Params = new TElCPParameters();
            try {
                AdjustContextProps(Params);
                TSBPublicKeyOperation Op;
                if (!Detached)
                    Op = TSBPublicKeyOperation.pkoVerify;
                else
                    Op = TSBPublicKeyOperation.pkoVerifyDetached;

                // The signature range starting at Index and spanning SigSize bytes goes to the
                // provider at Init time, so the update calls carry only the data being checked.
                FContext = GetSuitableCryptoProvider(Op, 29706, Params).VerifyInit(29706, ((TElKeyMaterial)FKeyMaterial).FKey, Signature, Index, SigSize, Params, new TSBProgressFunc(), null);
            } finally {
                Object[] tempRef_Params = new Object[] { Params };
                SBUtils.FreeAndNil(tempRef_Params);
                Params = (TElCPParameters)tempRef_Params[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    protected void VerifyUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        int TmpSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_TmpSize = new int[] { TmpSize };
        // Uses the size-then-write pattern of SignUpdate; the provider output ends up in FSpool
        // only.
        prov.VerifyUpdate(FContext, Buffer, Index, Size, tempRef_TmpBuf, 0, tempRef_TmpSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        TmpSize = tempRef_TmpSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_TmpSize2 = new int[] { TmpSize };
        prov.VerifyUpdate(FContext, Buffer, Index, Size, tempRef_FSpool, OldLen, tempRef_TmpSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        TmpSize = tempRef_TmpSize2[0];
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

    }

    @Override
    protected TSBPublicKeyVerificationResult VerifyFinal()
    {
		TSBPublicKeyVerificationResult result;
        // Res takes the return code of the second provider call only, the one that writes into the
        // spool.
        int Res = 0;
        {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        int TmpSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_TmpSize = new int[] { TmpSize };
        prov.VerifyFinal(FContext, tempRef_TmpBuf, 0, tempRef_TmpSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        TmpSize = tempRef_TmpSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_TmpSize2 = new int[] { TmpSize };
        Res = prov.VerifyFinal(FContext, tempRef_FSpool, OldLen, tempRef_TmpSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        TmpSize = tempRef_TmpSize2[0];
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);
        }
        { int stVar1 = Res;
        // Maps the provider code: 0 is success, 1 an invalid signature, 2 a missing key, and any
        // negative or larger value a general failure. For example, both 5 and -1 give pkvrFailure.
        if (stVar1 < 0)
            result = TSBPublicKeyVerificationResult.pkvrFailure;
        else if (stVar1 == 0)
            result = TSBPublicKeyVerificationResult.pkvrSuccess;
        else if (stVar1 == 1)
            result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
        else if (stVar1 == 2)
            result = TSBPublicKeyVerificationResult.pkvrKeyNotFound;
        else
            result = TSBPublicKeyVerificationResult.pkvrFailure;
        }


        {
            // The context is released after the code is mapped, whatever the result, so a new
            // VerifyInit is needed for another check.
            TElCustomCryptoProvider tempVar = FContext.GetCryptoProvider();
            TElCustomCryptoContext[] tempRef_FContext = new TElCustomCryptoContext[] { FContext };
            tempVar.ReleaseCryptoContext(tempRef_FContext);
            FContext = tempRef_FContext[0];
        }

		return result;
    }

    @Override
    protected void EncryptInit()
    {
        try {
            // Encryption requires an instance of TElGOST2001KeyMaterial with GetSecretKey true. A
            // null FKeyMaterial fails the instanceof test and raises the same error.
            if (!(FKeyMaterial instanceof TElGOST2001KeyMaterial))
                throw new EElPublicKeyCryptoError("Bad key material");
            else
            {
                if (!FKeyMaterial.GetSecretKey())
                    throw new EElPublicKeyCryptoError("Bad key material");
            }

            FSpool = new byte[0];

            TElCPParameters Params = new TElCPParameters();
            try {
                AdjustContextProps(Params);
                // Params carries any UKM, ephemeral key or CEK MAC set before this call, so those
                // values reach the provider before the first EncryptUpdate.
                FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoEncrypt, 29706, Params).EncryptInit(29706, 0, ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
            } finally {
                Object[] tempRef_Params = new Object[] { Params };
                SBUtils.FreeAndNil(tempRef_Params);
                Params = (TElCPParameters)tempRef_Params[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    protected void EncryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        int TmpSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_TmpSize = new int[] { TmpSize };
        // Same size-then-write pattern as SignUpdate: the first call's count grows the spool, and
        // the second writes at OldLen and sets its final length.
        prov.EncryptUpdate(FContext, Buffer, Index, Size, tempRef_TmpBuf, 0, tempRef_TmpSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        TmpSize = tempRef_TmpSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_TmpSize2 = new int[] { TmpSize };
        prov.EncryptUpdate(FContext, Buffer, Index, Size, tempRef_FSpool, OldLen, tempRef_TmpSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        TmpSize = tempRef_TmpSize2[0];
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

    }

    @Override
    protected void EncryptFinal()
    {
        TSBProgressFunc ProgressFunc;
        if (FWorkingThread == null)
            ProgressFunc = new TSBProgressFunc();
        else
            ProgressFunc = new TSBProgressFunc(((TElPublicKeyCryptoWorkingThread)FWorkingThread), "ProgressHandler", new Class[] { long.class, long.class, TObject.class });
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        // SigSize holds the size of the final encryption output and follows the same two-call
        // pattern as SignFinal.
        int SigSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_SigSize = new int[] { SigSize };
        prov.EncryptFinal(FContext, tempRef_TmpBuf, 0, tempRef_SigSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        SigSize = tempRef_SigSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_SigSize2 = new int[] { SigSize };
        prov.EncryptFinal(FContext, tempRef_FSpool, OldLen, tempRef_SigSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        SigSize = tempRef_SigSize2[0];
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);


        // res equals FSpool's length after the trim, so the whole spool is written, as in
        // SignFinal.
        int res = OldLen + SigSize;

        WriteToOutput(FSpool, 0, res);

        // Reads the three extra properties back from the context before it is released. Afterwards
        // GetUKM, GetEphemeralKey and GetCEKMAC return the context's values, which may differ from
        // those set before EncryptInit.
        SaveContextProps();

        {
            TElCustomCryptoProvider tempVar = FContext.GetCryptoProvider();
            TElCustomCryptoContext[] tempRef_FContext = new TElCustomCryptoContext[] { FContext };
            tempVar.ReleaseCryptoContext(tempRef_FContext);
            FContext = tempRef_FContext[0];
        }

    }

    @Override
    protected void DecryptInit()
    {
        try {
            // Same check as EncryptInit: a TElGOST2001KeyMaterial instance with GetSecretKey true,
            // with null failing the instanceof test.
            if (!(FKeyMaterial instanceof TElGOST2001KeyMaterial))
                throw new EElPublicKeyCryptoError("Bad key material");
            else
            {
                if (!FKeyMaterial.GetSecretKey())
                    throw new EElPublicKeyCryptoError("Bad key material");
            }

            FSpool = new byte[0];

            TElCPParameters Params = new TElCPParameters();
            try {
                AdjustContextProps(Params);
                // Uses the same parameter set as encryption, so a UKM, ephemeral key or CEK MAC
                // must be set before DecryptInit to reach the provider.
                FContext = GetSuitableCryptoProvider(TSBPublicKeyOperation.pkoDecrypt, 29706, Params).DecryptInit(29706, 0, ((TElKeyMaterial)FKeyMaterial).FKey, Params, new TSBProgressFunc(), null);
            } finally {
                Object[] tempRef_Params = new Object[] { Params };
                SBUtils.FreeAndNil(tempRef_Params);
                Params = (TElCPParameters)tempRef_Params[0];
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    protected void DecryptUpdate(byte[] Buffer, int Index, int Size)
    {
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        int TmpSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_TmpSize = new int[] { TmpSize };
        // Same size-then-write pattern as SignUpdate, spooling the decrypted bytes.
        prov.DecryptUpdate(FContext, Buffer, Index, Size, tempRef_TmpBuf, 0, tempRef_TmpSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        TmpSize = tempRef_TmpSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_TmpSize2 = new int[] { TmpSize };
        prov.DecryptUpdate(FContext, Buffer, Index, Size, tempRef_FSpool, OldLen, tempRef_TmpSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        TmpSize = tempRef_TmpSize2[0];
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + TmpSize], false, true);

    }

    @Override
    protected void DecryptFinal()
    {
        TSBProgressFunc ProgressFunc;
        if (FWorkingThread == null)
            ProgressFunc = new TSBProgressFunc();
        else
            ProgressFunc = new TSBProgressFunc(((TElPublicKeyCryptoWorkingThread)FWorkingThread), "ProgressHandler", new Class[] { long.class, long.class, TObject.class });
        byte[] TmpBuf = new byte[0];
        TElCustomCryptoProvider prov = FContext.GetCryptoProvider();
        int SigSize = 0;
        byte[][] tempRef_TmpBuf = new byte[][] { TmpBuf };
        int[] tempRef_SigSize = new int[] { SigSize };
        // SigSize carries the size of the final decrypted block through the same two provider
        // calls as in EncryptFinal.
        prov.DecryptFinal(FContext, tempRef_TmpBuf, 0, tempRef_SigSize, null, new TSBProgressFunc(), null);
        TmpBuf = tempRef_TmpBuf[0];
        SigSize = tempRef_SigSize[0];

        int OldLen = FSpool != null ? FSpool.length : 0;
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);

        byte[][] tempRef_FSpool = new byte[][] { FSpool };
        int[] tempRef_SigSize2 = new int[] { SigSize };
        prov.DecryptFinal(FContext, tempRef_FSpool, OldLen, tempRef_SigSize2, null, new TSBProgressFunc(), null);
        FSpool = tempRef_FSpool[0];
        SigSize = tempRef_SigSize2[0];
        FSpool = (byte[])system.fpc_setlength_dynarr_generic(FSpool, new byte[OldLen + SigSize], false, true);

        int res = OldLen + SigSize;

        // Unlike EncryptFinal, no SaveContextProps call follows, so the three property fields keep
        // the values the caller set.
        WriteToOutput(FSpool, 0, res);


        {
            TElCustomCryptoProvider tempVar = FContext.GetCryptoProvider();
            TElCustomCryptoContext[] tempRef_FContext = new TElCustomCryptoContext[] { FContext };
            tempVar.ReleaseCryptoContext(tempRef_FContext);
            FContext = tempRef_FContext[0];
        }

    }

    @Override
    protected int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
    {
        try {
		int result;
        // The key material check comes before the operation switch, so wrong material raises its
        // error for any operation, even an unsupported one.
        if (!(GetKeyMaterial() instanceof TElGOST2001KeyMaterial))
            throw new EElPublicKeyCryptoError("Bad key material");
        { int stVar1 = Operation.fpcOrdinal();
        // The result depends only on Operation's ordinal, not on InSize: ordinals 0 and 1 give 32,
        // 3 gives 64, 4 gives 0, and ordinal 2 or any other raises Unsupported operation.
        if (stVar1 == 0)
            result = (int)32;
        else if (stVar1 == 3)
            result = (int)64;
        else if (stVar1 == 4)
            result = (int)0;
        else if (stVar1 == 1)
            result = (int)32;
        else
            throw new EElPublicKeyCryptoError("Unsupported operation");
        }

		return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Class, int Alg) {
		boolean result;
        // Accepts exactly the three codes 26, 24 and 29706; 29706 is also the code that the
        // overloads without Alg or OID pass in.
        result = (Alg == 26) || (Alg == 24) || (Alg == 29706);
		return result;
	}

    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Class, byte[] OID) {
		boolean result;
        // The OID is first mapped to an algorithm code by GetAlgorithmByOID with false as its
        // second argument, then checked through IsAlgorithmSupported(Class, int), which delegates
        // to the base class.
        result = IsAlgorithmSupported(Class, SBConstants.GetAlgorithmByOID(OID, false));
		return result;
	}

    protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Class) {
		String result;
        result = "";
        result = "GOST R 34.10-2001";
		return result;
	}

    protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> Class) {
		String result;
        result = "";
        result = "Implements GOST 34.10-2001 digital signature and key derivation operations.";
		return result;
	}

    @Override
    protected void Reset()
    {
        // Sets FInputIsHash to true, binary input and output encodings, hash algorithm 28940 and
        // empty extra buffers, so AdjustContextProps then adds only the hash algorithm property.
        FInputIsHash = true;
        FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
        FHashAlg = 28940;
        FUKM = new byte[0];
        FEphemeralKey = new byte[0];
        FCEKMAC = new byte[0];

    }

    @Override
    protected void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        try {
        // The base class is initialized first; an unsupported OID then raises
        // EElPublicKeyCryptoError, which leaves the constructor through rethrow.
        super.Initialize(CryptoProvider);
        if (!IsAlgorithmSupported((Class)this.getClass(), OID))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

        // The same hash algorithm value that Reset uses, set only once the OID check has passed.
        FHashAlg = 28940;
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    protected void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        try {
        super.Initialize(CryptoProvider);
        // The check goes through IsAlgorithmSupported(Class, int) with the runtime class, so it
        // follows the base class's dispatch.
        if (!IsAlgorithmSupported((Class)this.getClass(), Alg))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

        FHashAlg = 28940;
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    protected void Initialize(TElCustomCryptoProvider CryptoProvider)
    {
        // Forwards with 29706, so a provider-only setup checks support for that code and sets the
        // same hash algorithm.
        Initialize(29706, CryptoProvider);
    }

    @Override
    protected void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try {
        // Same steps as the OID overload without a manager, except that the manager is also given
        // to the base initialization.
        super.Initialize(Manager, CryptoProvider);
        if (!IsAlgorithmSupported((Class)this.getClass(), OID))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

        FHashAlg = 28940;
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    protected void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        try {
        // Checks Alg after the base initialization with the manager, then sets the hash algorithm
        // on success.
        super.Initialize(Manager, CryptoProvider);
        if (!IsAlgorithmSupported((Class)this.getClass(), Alg))
            throw new EElPublicKeyCryptoError("Unsupported algorithm: %s");

        FHashAlg = 28940;
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    protected void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        // Forwards with 29706, like the provider-only overload.
        Initialize(29706, Manager, CryptoProvider);
    }

    /**
     * Reports true without consulting any provider; whether one accepts the operation is settled
     * only when an Init method selects it.
     */
    @Override
    public boolean GetSupportsEncryption()
    {
		boolean result;
        result = true;
		return result;
	}

    @Override
    public boolean GetSupportsSigning()
    {
		boolean result;
        result = true;
		return result;
	}

    @Override
    public void SetKeyMaterial(TElPublicKeyMaterial Material)
    {
        try {
        // While FBusy is true, the call returns without checking or changing the material.
        // Otherwise only TElGOST2001KeyMaterial is accepted, and null fails the instanceof test.
        if (!FBusy)
        {
            if (!(Material instanceof TElGOST2001KeyMaterial))
                throw new EElPublicKeyCryptoError("Invalid key material type");
            FKeyMaterial = Material;
        }
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    public final void SetUKM(byte[] V)
    {
        // SetUKM, SetEphemeralKey and SetCEKMAC store the given value through CloneArray; it
        // reaches a provider only when a later Init calls AdjustContextProps.
        FUKM = SBUtils.CloneArray(V);
    }

    public final void SetEphemeralKey(byte[] V)
    {
        FEphemeralKey = SBUtils.CloneArray(V);
    }

    public final void SetCEKMAC(byte[] V)
    {
        FCEKMAC = SBUtils.CloneArray(V);
    }


    public TElGOST2001PublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        // Each constructor runs an Initialize overload, so an unsupported algorithm or OID makes
        // construction throw EElPublicKeyCryptoError.
        Initialize(OID, CryptoProvider);

    }

    public TElGOST2001PublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Alg, CryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(29706, CryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(OID, Manager, CryptoProvider);

    }

    public TElGOST2001PublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(Alg, Manager, CryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        Initialize(29706, Manager, CryptoProvider);
    }

    public TElGOST2001PublicKeyCrypto()
    {
        // A null provider passes through Initialize(TElCustomCryptoProvider) to Initialize(29706,
        // null).
        TElCustomCryptoProvider Prov = null;
        Initialize(Prov);
    }

    @Override
    public void Destroy()
    {
        // Adds no cleanup of its own beyond the base class.
        super.Destroy();
    }

    public byte[] GetUKM()
    {
		byte[] result;
        // Returns the stored array itself, so changes a caller makes to it show up in the
        // parameters of the next Init.
        result = FUKM;
		return result;
	}

    public byte[] GetCEKMAC()
    {
		byte[] result;
        result = FCEKMAC;
		return result;
	}

    public byte[] GetEphemeralKey()
    {
		byte[] result;
        result = FEphemeralKey;
		return result;
	}

    protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> Class, int Alg) {
		boolean result;
        // Delegates to the base class's static IsAlgorithmSupported with the same class argument;
        // this class's own list of codes sits in the __fpcvirtualclassmethod__ variant above.
        result = TElPublicKeyCrypto.IsAlgorithmSupported(Class, Alg);
		return result;
	}

    protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> Class, byte[] OID) {
		boolean result;
        result = TElPublicKeyCrypto.IsAlgorithmSupported(Class, OID);
		return result;
	}

    protected static String GetName(Class<? extends TElPublicKeyCrypto> Class) {
		String result;
        // Delegates to the base class's static GetName with the same class argument, as
        // GetDescription below does for the description.
        result = TElPublicKeyCrypto.GetName(Class);
		return result;
	}

    protected static String GetDescription(Class<? extends TElPublicKeyCrypto> Class) {
		String result;
        result = TElPublicKeyCrypto.GetDescription(Class);
		return result;
	}

    public static TElGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProvider CryptoProvider)
    {
        // Plain construction target; the Create overload with the same parameters reaches it by
        // name.
        return new TElGOST2001PublicKeyCrypto( OID, CryptoProvider);
    }
    private static final class CreateByOidProc extends FpcBaseProcVarType 
    {
		
		public CreateByOidProc(Object instance, String name, Class handler[]) 
        { super(instance, name, handler); }
    
		public CreateByOidProc(TMethod m) 
        { super(m); }
    
		public CreateByOidProc() {}
    
    	public final TElGOST2001PublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider) 
    	{ 
            Object args[] = { OID, CryptoProvider };
            // Packs the arguments in declaration order and casts the returned object to this
            // class.
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(args);
        }
    }
	 
    public static TElGOST2001PublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {		
            // pv starts unbound. A second instance is bound to Create__fpcvirtualclassmethod__ on
            // cls with this exact parameter type list, fpcDeepCopy copies that binding into pv,
            // and pv then invokes it.
            CreateByOidProc pv = new CreateByOidProc();		
            // Class.forName("[B") is the JVM class for byte[], needed to match the OID parameter;
            // it is why this overload declares ClassNotFoundException.
            new CreateByOidProc(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TElCustomCryptoProvider.class }). fpcDeepCopy(pv);	
            return pv.invoke( OID, CryptoProvider);
    }


    public static TElGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProvider CryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto( Alg, CryptoProvider);
    }
    private static final class CreateByAlgProc extends FpcBaseProcVarType 
    {
		
		public CreateByAlgProc(Object instance, String name, Class handler[]) 
        { super(instance, name, handler); }
    
		public CreateByAlgProc(TMethod m) 
        { super(m); }
    
		public CreateByAlgProc() {}
    
    	public final TElGOST2001PublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider) 
    	{ 
            // Alg is autoboxed to Integer when placed in the argument array.
            Object args[] = { Alg, CryptoProvider };
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(args);
        }
    }
	 
    public static TElGOST2001PublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProvider CryptoProvider)
    {		
            CreateByAlgProc pv = new CreateByAlgProc();		
            // The list uses int.class rather than Integer.class to match the primitive Alg
            // parameter of the target method.
            new CreateByAlgProc(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TElCustomCryptoProvider.class }). fpcDeepCopy(pv);	
            return pv.invoke( Alg, CryptoProvider);
    }


    public static TElGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProvider CryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto( CryptoProvider);
    }
    private static final class CreateByProviderProc extends FpcBaseProcVarType 
    {
		
		public CreateByProviderProc(Object instance, String name, Class handler[]) 
        { super(instance, name, handler); }
    
		public CreateByProviderProc(TMethod m) 
        { super(m); }
    
		public CreateByProviderProc() {}
    
    	public final TElGOST2001PublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider) 
    	{ 
            Object args[] = { CryptoProvider };
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(args);
        }
    }
	 
    public static TElGOST2001PublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProvider CryptoProvider)
    {		
            CreateByProviderProc pv = new CreateByProviderProc();		
            // Binds the provider-only target; its type list has just the leading Class and the
            // provider.
            new CreateByProviderProc(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProvider.class }). fpcDeepCopy(pv);	
            return pv.invoke( CryptoProvider);
    }


    public static TElGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto( OID, Manager, CryptoProvider);
    }
    private static final class CreateByOidManagerProc extends FpcBaseProcVarType 
    {
		
		public CreateByOidManagerProc(Object instance, String name, Class handler[]) 
        { super(instance, name, handler); }
    
		public CreateByOidManagerProc(TMethod m) 
        { super(m); }
    
		public CreateByOidManagerProc() {}
    
    	public final TElGOST2001PublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    	{ 
            Object args[] = { OID, Manager, CryptoProvider };
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(args);
        }
    }
	 
    public static TElGOST2001PublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> cls, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
    {		
            CreateByOidManagerProc pv = new CreateByOidManagerProc();		
            // Again uses Class.forName("[B") for the OID parameter, hence the declared
            // ClassNotFoundException.
            new CreateByOidManagerProc(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, Class.forName("[B"), TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }). fpcDeepCopy(pv);	
            return pv.invoke( OID, Manager, CryptoProvider);
    }


    public static TElGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto( Alg, Manager, CryptoProvider);
    }
    private static final class CreateByAlgManagerProc extends FpcBaseProcVarType 
    {
		
		public CreateByAlgManagerProc(Object instance, String name, Class handler[]) 
        { super(instance, name, handler); }
    
		public CreateByAlgManagerProc(TMethod m) 
        { super(m); }
    
		public CreateByAlgManagerProc() {}
    
    	public final TElGOST2001PublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    	{ 
            Object args[] = { Alg, Manager, CryptoProvider };
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(args);
        }
    }
	 
    public static TElGOST2001PublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> cls, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {		
            CreateByAlgManagerProc pv = new CreateByAlgManagerProc();		
            // int.class matches the primitive Alg parameter, as in the provider-only Alg overload.
            new CreateByAlgManagerProc(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, int.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }). fpcDeepCopy(pv);	
            return pv.invoke( Alg, Manager, CryptoProvider);
    }


    public static TElGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {
        return new TElGOST2001PublicKeyCrypto( Manager, CryptoProvider);
    }
    private static final class CreateByManagerProc extends FpcBaseProcVarType 
    {
		
		public CreateByManagerProc(Object instance, String name, Class handler[]) 
        { super(instance, name, handler); }
    
		public CreateByManagerProc(TMethod m) 
        { super(m); }
    
		public CreateByManagerProc() {}
    
    	public final TElGOST2001PublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) 
    	{ 
            Object args[] = { Manager, CryptoProvider };
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(args);
        }
    }
	 
    public static TElGOST2001PublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> cls, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
    {		
            CreateByManagerProc pv = new CreateByManagerProc();		
            // Binds the manager-and-provider target, which constructs through Initialize(29706,
            // Manager, CryptoProvider).
            new CreateByManagerProc(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class, TElCustomCryptoProviderManager.class, TElCustomCryptoProvider.class }). fpcDeepCopy(pv);	
            return pv.invoke( Manager, CryptoProvider);
    }


    public static TElGOST2001PublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> cls)
    {
        return new TElGOST2001PublicKeyCrypto();
    }
    private static final class CreateProc extends FpcBaseProcVarType 
    {
		
		public CreateProc(Object instance, String name, Class handler[]) 
        { super(instance, name, handler); }
    
		public CreateProc(TMethod m) 
        { super(m); }
    
		public CreateProc() {}
    
    	public final TElGOST2001PublicKeyCrypto invoke() 
    	{ 
            Object args[] = {  };
            return (TElGOST2001PublicKeyCrypto)invokeObjectFunc(args);
        }
    }
	 
    public static TElGOST2001PublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> cls)
    {		
            CreateProc pv = new CreateProc();		
            // Binds the no-argument target, whose constructor passes a null provider on to
            // initialization.
            new CreateProc(cls, "Create__fpcvirtualclassmethod__", new Class[] {Class.class }). fpcDeepCopy(pv);	
            return pv.invoke();
    }

    static { fpc_init_typed_consts_helper(); };

    /**
     * Has an empty body, so the static initializer that calls it has no effect.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // as is. The RuntimeException return type lets callers write throw rethrow(e), so the
        // compiler treats the catch branch as ending there.
        throw (T) thrown;
    }
    
}
