/*
 * Holds an elliptic-curve key whose curve comes from one of six fixed GOST parameter-set OIDs: a
 * secret scalar FD, public coordinates FQX and FQY, and a domain-parameter object loaded from the
 * curve OID. Most access goes through SetKeyProp and GetKeyProp; the import paths pass raw bytes
 * and parameter lists through SetKeyProp, which raises the FPublicKey and FSecretKey flags, while
 * Generate writes the fields directly. LoadParamset must run whenever FParamSet changes so that
 * FDomainParameters matches it. Import and export reverse the byte order of each coordinate and of
 * the scalar, so external buffers and stored fields use opposite orders.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInGOST34102001CryptoKey extends TElBuiltInCryptoKey
{
    
    /**
     * Set once both coordinates are known, by SetKeyProp for QX/QY or Q, or by Generate;
     * ExportPublic and GetIsValid check it.
     */
    boolean FPublicKey;
    
    /**
     * Set by SetKeyProp for the scalar or by Generate, and cleared by Reset and ClearSecret;
     * ExportSecret returns nothing while it is false.
     */
    boolean FSecretKey;
    
    /**
     * X coordinate in stored byte order, which is the reverse of what ExportPublic writes and of
     * the matching half that SetKeyProp(EC_Q) receives.
     */
    byte[] FQX;
    
    byte[] FQY;
    
    /**
     * Concatenation of X and Y: SetKeyProp(EC_Q) stores its input here as given, and
     * GetKeyProp(EC_Q) rebuilds it from FQX and FQY on each read.
     */
    byte[] FQ;
    
    /**
     * Secret scalar, held in the reverse of the byte order that ImportSecret takes and
     * ExportSecret gives.
     */
    byte[] FD;
    
    /**
     * Owned by this key: created in the constructor, freed in Destroy, and reloaded by
     * LoadParamset whenever the curve OID changes.
     */
    TElECDomainParameters FDomainParameters;
    
    byte[] FParamSet;
    
    /**
     * The digest and encryption parameter-set OIDs are copied, compared by Equals and returned by
     * GetKeyProp; nothing else here reads them.
     */
    byte[] FDigestParamSet;
    
    byte[] FEncryptionParamSet;
    
    /**
     * Accepts only the six curve OIDs listed. The nested ifs reach the throw only when every
     * comparison fails, so any other value, empty included, raises EElCryptoKeyError before
     * FDomainParameters is touched. On a match the OID goes to FDomainParameters.SetCurveOID.
     */
    final void LoadParamset(byte[] Paramset)
    {
        try
        {
        if (!(
        SBUtils.CompareContent(Paramset,TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_TEST))))
        if (!(
        SBUtils.CompareContent(Paramset,TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_A))))
        if (!(
        SBUtils.CompareContent(Paramset,TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_B))))
        if (!(
        SBUtils.CompareContent(Paramset,TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_C))))
        if (!(
        SBUtils.CompareContent(Paramset,TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_XCHA))))
        if (!(
        SBUtils.CompareContent(Paramset,TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_XCHB))))
            throw new EElCryptoKeyError("Invalid property value");
        FDomainParameters.SetCurveOID(Paramset);
        }
        catch(Throwable ex) {throw rethrow(ex);}
    }
    
    public boolean GetIsPublic()
    {
        boolean result;
        result = FPublicKey;
        return result;
    }
    
    public boolean GetIsSecret()
    {
        boolean result;
        result = FSecretKey;
        return result;
    }
    
    /**
     * Always reports exportable; ExportPublic and ExportSecret do not consult this value.
     */
    public boolean GetIsExportable()
    {
        boolean result;
        result = true;
        return result;
    }
    
    public boolean GetIsPersistent()
    {
        boolean result;
        result = false;
        return result;
    }
    
    /**
     * Valid only if the domain parameters pass Check, each part the flags claim is non-empty, and
     * SBECCommon.ValidateKey accepts the scalar and point together. Example: FPublicKey true with
     * FQY empty gives false without calling ValidateKey. With both flags false the length checks
     * are skipped, but ValidateKey still receives the arrays.
     */
    public boolean GetIsValid()
    {
        boolean result;
        result = 
        FDomainParameters.Check
        ();
        if (result)
        {
            if (FPublicKey)
            {
                if (result)
                result = (((FQX == null) ? 0 : FQX.length) > 0);
                if (result)
                result = (((FQY == null) ? 0 : FQY.length) > 0);
            }
            if (FSecretKey)
            {
                if (result)
                result = (((FD == null) ? 0 : FD.length) > 0);
            }
            if (result)
                result = 
                (result)?(SBECCommon.ValidateKey(FDomainParameters,FD,FQX,FQY)):(false);
            else
                result = false;
        }
        return result;
    }
    
    /**
     * Fixed algorithm identifier; Equals compares it first to reject keys of another algorithm.
     */
    public int GetAlgorithm()
    {
        int result;
        result = 29706;
        return result;
    }
    
    /**
     * Returns null, so the key has no backing storage, in line with GetIsPersistent returning
     * false.
     */
    public TElCustomCryptoKeyStorage GetKeyStorage()
    {
        TElCustomCryptoKeyStorage result;
        result = null;
        return result;
    }
    
    /**
     * Constant 512, whatever curve or key material is loaded.
     */
    public int GetBits()
    {
        int result;
        result = 512;
        return result;
    }
    
    /**
     * FDomainParameters is created before Reset because Reset calls LoadParamset, which writes
     * into it.
     */
    public TElBuiltInGOST34102001CryptoKey(TElCustomCryptoProvider CryptoProvider)
    {
        super(CryptoProvider);
        FDomainParameters = new TElECDomainParameters();
        Reset();
    }
    
    /**
     * Frees the owned domain parameters through a one-element holder, the pattern used here for
     * by-reference arguments: the callee may replace the element, so it is read back into the
     * field before the base class is torn down.
     */
    public void Destroy()
    {
        Object[] holder = new Object[1];
        holder[0] = FDomainParameters;
        SBUtils.FreeAndNil(holder);
        FDomainParameters = (TElECDomainParameters) holder[0];
        super.Destroy();
    }
    
    /**
     * Returns the key to its empty state: no key bytes, both flags false, the CP_A curve loaded,
     * and default digest and encryption parameter sets. LoadParamset gets its own assigned copy of
     * the OID, not FParamSet itself.
     */
    public void Reset()
    {
        super.Reset();
        FQ = new byte[0];
        FQX = new byte[0];
        FQY = new byte[0];
        FD = new byte[0];
        FParamSet = TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_A);
        LoadParamset(TBufferTypeConst.assign(SBConstants.SB_OID_EC_GOST_CP_A));
        FDigestParamSet = TBufferTypeConst.assign(SBConstants.SB_OID_GOST_R3411_1994_PARAM_CP);
        FEncryptionParamSet = TBufferTypeConst.assign(SBConstants.SB_OID_GOST_28147_1989_PARAM_CP_A);
        FPublicKey = false;
        FSecretKey = false;
    }
    
    /**
     * Each Params entry is applied through SetKeyProp first, so a caller can choose the curve
     * before generation. Both flags then drop, so a failure leaves the key marked as holding
     * nothing.
     */
    public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData)
    {
        try
        {
        TSBProgressFunc ProgressFunc = new TSBProgressFunc();
        func.fpcDeepCopy(ProgressFunc);
        int i;
        if (Params != null)
        for (int stop = (Params.GetCount() - 1), i2 = 0; i2 <= stop; i2++)
        {
            i = i2;
            SetKeyProp(Params.GetOID(i),Params.GetValue(i));
        }
        FPublicKey = false;
        FSecretKey = false;
        // Stops before generation when no curve OID is held.
        if (((FParamSet == null) ? 0 : FParamSet.length) == 0)
            throw new EElBuiltInCryptoProviderError("Invalid elliptic curve domain parameters");
        {
            int DSize = 0;
            int QxSize = 0;
            int QySize = 0;
            // first call is made with zero sizes to obtain the required buffer sizes
            byte[] curveA;
            curveA = FDomainParameters.GetA();
            byte[] curveB;
            curveB = FDomainParameters.GetB();
            byte[] curveX;
            curveX = FDomainParameters.GetX();
            byte[] curveY;
            curveY = FDomainParameters.GetY();
            byte[] curveN;
            curveN = FDomainParameters.GetN();
            byte[] curveP;
            curveP = FDomainParameters.GetP();
            int curveField;
            curveField = FDomainParameters.GetField();
            // Each out parameter of SBGOST341001.Generate is passed as a one-element array; after
            // the call the element holds the buffer or size the callee chose, and it is copied
            // back to the field.
            byte dBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(dBox, 0);
            byte dRef[][] = dBox;
            dRef[0] = FD;
            int dSizeRef[] = new int[1];
            dSizeRef[0] = DSize;
            byte qxBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(qxBox, 0);
            byte qxRef[][] = qxBox;
            qxRef[0] = FQX;
            int qxSizeRef[] = new int[1];
            qxSizeRef[0] = QxSize;
            byte qyBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(qyBox, 0);
            byte qyRef[][] = qyBox;
            qyRef[0] = FQY;
            int qySizeRef[] = new int[1];
            qySizeRef[0] = QySize;
            SBGOST341001.Generate(curveA,
            curveB,
            curveX,
            curveY,
            curveN,
            curveP,
            curveField,
            dRef,
            dSizeRef,
            qxRef,
            qxSizeRef,
            qyRef,
            qySizeRef);
            FD = dRef[0];
            DSize = dSizeRef[0];
            FQX = qxRef[0];
            QxSize = qxSizeRef[0];
            FQY = qyRef[0];
            QySize = qySizeRef[0];
            // The sizes written back by the first pass resize FD, FQX and FQY, so the second pass
            // has buffers of the required length to fill.
            FD = (byte[]) system.fpc_setlength_dynarr_generic(FD, new byte[DSize], false, true);
            FQX = (byte[]) system.fpc_setlength_dynarr_generic(FQX, new byte[QxSize], false, true);
            FQY = (byte[]) system.fpc_setlength_dynarr_generic(FQY, new byte[QySize], false, true);
            {
                // The same domain values are fetched again for the second pass, which writes the
                // key material and whose boolean result decides success.
                byte[] genA;
                genA = FDomainParameters.GetA();
                byte[] genB;
                genB = FDomainParameters.GetB();
                byte[] genX;
                genX = FDomainParameters.GetX();
                byte[] genY;
                genY = FDomainParameters.GetY();
                byte[] genN;
                genN = FDomainParameters.GetN();
                byte[] genP;
                genP = FDomainParameters.GetP();
                int genField;
                genField = FDomainParameters.GetField();
                byte dBox2[][] = new byte[1][];
                system.fpc_initialize_array_dynarr(dBox2, 0);
                byte dRef2[][] = dBox2;
                dRef2[0] = FD;
                int dSizeRef2[] = new int[1];
                dSizeRef2[0] = DSize;
                byte qxBox2[][] = new byte[1][];
                system.fpc_initialize_array_dynarr(qxBox2, 0);
                byte qxRef2[][] = qxBox2;
                qxRef2[0] = FQX;
                int qxSizeRef2[] = new int[1];
                qxSizeRef2[0] = QxSize;
                byte qyBox2[][] = new byte[1][];
                system.fpc_initialize_array_dynarr(qyBox2, 0);
                byte qyRef2[][] = qyBox2;
                qyRef2[0] = FQY;
                int qySizeRef2[] = new int[1];
                qySizeRef2[0] = QySize;
                boolean generated = SBGOST341001.Generate(genA,
                genB,
                genX,
                genY,
                genN,
                genP,
                genField,
                dRef2,
                dSizeRef2,
                qxRef2,
                qxSizeRef2,
                qyRef2,
                qySizeRef2);
                FD = dRef2[0];
                DSize = dSizeRef2[0];
                FQX = qxRef2[0];
                QxSize = qxSizeRef2[0];
                FQY = qyRef2[0];
                QySize = qySizeRef2[0];
                // Throws before any flag is raised, so after a failed generation FPublicKey and
                // FSecretKey stay false from the earlier reset.
                if (!generated) throw new EElBuiltInCryptoProviderError("Key generation failed");
                // Trims each buffer to the length the second pass reported.
                FD = (byte[]) system.fpc_setlength_dynarr_generic(FD, new byte[DSize], false, true);
                FQX = (byte[]) system.fpc_setlength_dynarr_generic(FQX, new byte[QxSize], false, true);
                FQY = (byte[]) system.fpc_setlength_dynarr_generic(FQY, new byte[QySize], false, true);
                // FQ is emptied because it only caches X and Y, and GetKeyProp rebuilds it on
                // demand.
                FQ = new byte[0];
                FPublicKey = true;
                FSecretKey = true;
            }
        }
        }
        catch(Throwable ex) {throw rethrow(ex);}
    }
    
    /**
     * Copies Size bytes from StartIndex and stores them as EC_Q, so SetKeyProp enforces the
     * 64-byte length and splits and reverses the halves. ClearPublic runs first, so a rejected
     * buffer leaves no public key, and Params are applied before that, so a curve OID in them
     * takes effect.
     */
    public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        byte[] PubKey = new byte[0];
        try
        {
        int i;
        if (Params != null)
        for (int stop = (Params.GetCount() - 1), i2 = 0; i2 <= stop; i2++)
        {
            i = i2;
            SetKeyProp(Params.GetOID(i),Params.GetValue(i));
        }
        ClearPublic();
        PubKey = (byte[]) system.fpc_setlength_dynarr_generic(PubKey, new byte[Size], false, true);
        SBUtils.Move(Buffer,StartIndex,PubKey,0,Size);
        SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q),PubKey);
        }
        finally
        {
            // The temporary copy is released in finally, so this also happens when SetKeyProp
            // throws.
            byte pubKeyBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(pubKeyBox, 0);
            byte pubKeyRef[][] = pubKeyBox;
            pubKeyRef[0] = PubKey;
            SBUtils.ReleaseBuffer(pubKeyRef);
            PubKey = pubKeyRef[0];
        }
    }
    
    /**
     * Reverses the input's byte order before storing it as EC_D, so the stored scalar is the
     * reverse of the given bytes. With Size zero the secret is only cleared and FSecretKey stays
     * false.
     */
    public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params)
    {
        byte[] Value = new byte[0];
        try
        {
        int i;
        if (Params != null)
        for (int stop = (Params.GetCount() - 1), i2 = 0; i2 <= stop; i2++)
        {
            i = i2;
            SetKeyProp(Params.GetOID(i),Params.GetValue(i));
        }
        ClearSecret();
        Value = (byte[]) system.fpc_setlength_dynarr_generic(Value, new byte[Size], false, true);
        if (Size > 0)
        {
            SBUtils.Move(Buffer,StartIndex,Value,0,Size);
            SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D),SBUtils.ChangeByteOrder(Value));
        }
        }
        finally
        {
            byte valueBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(valueBox, 0);
            byte valueRef[][] = valueBox;
            valueRef[0] = Value;
            SBUtils.ReleaseBuffer(valueRef);
            Value = valueRef[0];
        }
    }
    
    /**
     * Uses a two-step size protocol. Without a public key Size becomes 0. If Size is smaller than
     * X plus Y, Size is set to the needed total and nothing is written. Otherwise reversed X then
     * reversed Y are copied to Buffer[0] at StartIndex, and Size receives the count. Example:
     * 32-byte coordinates with Size 10 return Size 64 and leave the buffer untouched.
     */
    public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        byte[] TmpX = new byte[0];
        byte[] TmpY = new byte[0];
        byte[] PubKey = new byte[0];
        try
        {
        if (!FPublicKey)
        {
            Size[0] = 0;
            return;
        }
        // Reversing the stored coordinates undoes the reversal SetKeyProp(EC_Q) applied, so a
        // 64-byte buffer imported with ImportPublic exports unchanged.
        TmpX = SBUtils.ChangeByteOrder(GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX),null));
        TmpY = SBUtils.ChangeByteOrder(GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY),null));
        if ((((TmpY == null) ? 0 : TmpY.length) + ((TmpX == null) ? 0 : TmpX.length)) > Size[0])
        {
            Size[0] = (((TmpY == null) ? 0 : TmpY.length) + ((TmpX == null) ? 0 : TmpX.length));
            return;
        }
        PubKey = (byte[]) system.fpc_setlength_dynarr_generic(PubKey, new byte[(((TmpY == null) ? 0 : TmpY.length) + ((TmpX == null) ? 0 : TmpX.length))], false, true);
        SBUtils.Move(TmpX,0,PubKey,0,((TmpX == null) ? 0 : TmpX.length));
        SBUtils.Move(TmpY,0,PubKey,((TmpX == null) ? 0 : TmpX.length),((TmpY == null) ? 0 : TmpY.length));
        Size[0] = ((PubKey == null) ? 0 : PubKey.length);
        SBUtils.Move(PubKey,0,Buffer[0],StartIndex,Size[0]);
        }
        finally
        {
            // All three temporaries are released in finally, including on the early returns above.
            byte tmpXBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(tmpXBox, 0);
            byte tmpXRef[][] = tmpXBox;
            tmpXRef[0] = TmpX;
            SBUtils.ReleaseBuffer(tmpXRef);
            TmpX = tmpXRef[0];
            byte tmpYBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(tmpYBox, 0);
            byte tmpYRef[][] = tmpYBox;
            tmpYRef[0] = TmpY;
            SBUtils.ReleaseBuffer(tmpYRef);
            TmpY = tmpYRef[0];
            byte pubKeyBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(pubKeyBox, 0);
            byte pubKeyRef[][] = pubKeyBox;
            pubKeyRef[0] = PubKey;
            SBUtils.ReleaseBuffer(pubKeyRef);
            PubKey = pubKeyRef[0];
        }
    }
    
    /**
     * Same size protocol as ExportPublic, applied to the scalar: Size 0 without a secret, the
     * needed length when Size is too small, otherwise the reversed scalar copied to Buffer[0] at
     * StartIndex.
     */
    public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params)
    {
        byte[] SecKey = new byte[0];
        try
        {
        if (!FSecretKey)
        {
            Size[0] = 0;
            return;
        }
        SecKey = SBUtils.ChangeByteOrder(GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D),null));
        if (((SecKey == null) ? 0 : SecKey.length) > Size[0])
        {
            Size[0] = ((SecKey == null) ? 0 : SecKey.length);
            return;
        }
        Size[0] = ((SecKey == null) ? 0 : SecKey.length);
        SBUtils.Move(SecKey,0,Buffer[0],StartIndex,Size[0]);
        }
        finally
        {
            byte secKeyBox[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(secKeyBox, 0);
            byte secKeyRef[][] = secKeyBox;
            secKeyRef[0] = SecKey;
            SBUtils.ReleaseBuffer(secKeyRef);
            SecKey = secKeyRef[0];
        }
    }
    
    /**
     * Builds a new key on the same provider, which its constructor has already reset to CP_A. It
     * then copies the key bytes, flags and OIDs, and reruns LoadParamset so the clone's own
     * FDomainParameters matches the copied paramset rather than the default.
     */
    public TElCustomCryptoKey Clone(TElCPParameters Params)
    {
        TElCustomCryptoKey result;
        TElBuiltInGOST34102001CryptoKey Res;
        Res = new TElBuiltInGOST34102001CryptoKey(FCryptoProvider);
        Res.FD = SBUtils.CloneArray(FD);
        Res.FQ = SBUtils.CloneArray(FQ);
        Res.FQX = SBUtils.CloneArray(FQX);
        Res.FQY = SBUtils.CloneArray(FQY);
        Res.FSecretKey = FSecretKey;
        Res.FPublicKey = FPublicKey;
        Res.FParamSet = SBUtils.CloneBuffer(FParamSet);
        Res.LoadParamset(Res.FParamSet);
        Res.FDigestParamSet = SBUtils.CloneBuffer(FDigestParamSet);
        Res.FEncryptionParamSet = SBUtils.CloneBuffer(FEncryptionParamSet);
        result = Res;
        return result;
    }
    
    /**
     * A full clone with the secret scalar cleared afterwards, so only the public point and
     * parameter sets remain.
     */
    public TElCustomCryptoKey ClonePublic(TElCPParameters Params)
    {
        TElCustomCryptoKey result;
        result = Clone(Params);
        TElBuiltInGOST34102001CryptoKey Res;
        Res = (TElBuiltInGOST34102001CryptoKey) result;
        Res.ClearSecret();
        return result;
    }
    
    /**
     * FQ is cleared along with the coordinates, so no stale concatenation survives.
     */
    public void ClearPublic()
    {
        FQ = new byte[0];
        FQX = new byte[0];
        FQY = new byte[0];
        FPublicKey = false;
    }
    
    public void ClearSecret()
    {
        FD = SBUtils.EmptyArray();
        FSecretKey = false;
    }
    
    /**
     * Reads every value of Source through GetKeyProp, so Source can be any key that answers the
     * same property IDs. The checks run in order: algorithm, then the scalar unless PublicOnly,
     * then X, Y and the three parameter-set OIDs. Once result is false each later step keeps it
     * false, although the properties are still fetched. Coordinates and scalar must match in both
     * length and bytes.
     */
    public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
    {
        boolean result;
        byte[] B1 = new byte[0];
        try
        {
        result = false;
        if (Source.GetAlgorithm() != GetAlgorithm())
            return result;
        result = true;
        if (!PublicOnly)
        {
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D),null);
        if (result)
        result = (B1 != null ? B1.length : 0) == (((FD == null) ? 0 : FD.length)) && SBUtils.CompareMem(FD,
        0,
        B1,
        0,
        ((FD == null) ? 0 : FD.length));
        else
            result = false;
        }
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX),null);
        if (result)
        result = (B1 != null ? B1.length : 0) == (((FQX == null) ? 0 : FQX.length)) && SBUtils.CompareMem(FQX,
        0,
        B1,
        0,
        ((FQX == null) ? 0 : FQX.length));
        else
            result = false;
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY),null);
        if (result)
        result = (B1 != null ? B1.length : 0) == (((FQY == null) ? 0 : FQY.length)) && SBUtils.CompareMem(FQY,
        0,
        B1,
        0,
        ((FQY == null) ? 0 : FQY.length));
        else
            result = false;
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET),null);
        if (result)
        result = 
        SBUtils.CompareContent(B1,
        FParamSet);
        else
            result = false;
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET),null);
        if (result)
        result = 
        SBUtils.CompareContent(B1,
        FDigestParamSet);
        else
            result = false;
        B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET),null);
        if (result)
        result = 
        SBUtils.CompareContent(B1,
        FEncryptionParamSet);
        else
            result = false;
        }
        finally
        {
            // The last fetched property buffer is released in finally, including on the early
            // return after the algorithm check.
            byte b1Box[][] = new byte[1][];
            system.fpc_initialize_array_dynarr(b1Box, 0);
            byte b1Ref[][] = b1Box;
            b1Ref[0] = B1;
            SBUtils.ReleaseBuffer(b1Ref);
            B1 = b1Ref[0];
        }
        return result;
    }
    
    /**
     * Dispatches on PropID by content, and unknown IDs return Default. Key and OID values come
     * back through CloneArray or CloneBuffer. Several branches leave the initial empty array, not
     * Default, when their source is empty.
     */
    public byte[] GetKeyProp(byte[] PropID, byte[] Default)
    {
        byte[] result = new byte[0];
        byte[] TmpX = new byte[0];
        byte[] TmpY = new byte[0];

        TmpX = new byte[0];
        TmpY = new byte[0];
        if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
        {
        // An empty curve OID yields Default here; apart from unknown IDs, this is the only branch
        // that returns it.
        if (((FParamSet == null) ? 0 : FParamSet.length) <= 0)
            result = Default;
        else
            result = SBUtils.CloneBuffer(FParamSet);
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT)))
            
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetCurve());
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD)))
        {
        // Returns the custom-field OID only for this one field code; any other field leaves the
        // initial empty array.
        if (FDomainParameters.GetField() == 24832)
            
            result = TBufferTypeConst.assign(SBConstants.SB_OID_FLD_CUSTOM);
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT)))
            
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetField());
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS)))
            
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetFieldBits());
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS)))
            
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetSubgroupBits());
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX)))
            
            result = SBUtils.CloneArray(FQX);
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY)))
            
            result = SBUtils.CloneArray(FQY);
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q)))
        {
        // Rebuilds the FQ cache from the current FQX and FQY on each read, in stored byte order
        // with X first. Example: 32-byte X and Y give a 64-byte FQ with Y starting at offset 32.
        FQ = (byte[]) system.fpc_setlength_dynarr_generic(FQ, new byte[(((FQX == null) ? 0 : FQX.length)+((FQY == null) ? 0 : FQY.length))], false, true);
        TmpX = FQX;
        TmpY = FQY;
        SBUtils.Move(TmpX,0,FQ,0,((TmpX == null) ? 0 : TmpX.length));
        SBUtils.Move(TmpY,0,FQ,((TmpX == null) ? 0 : TmpX.length),((TmpY == null) ? 0 : TmpY.length));
        result = SBUtils.CloneArray(FQ);
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D)))
            
            result = SBUtils.CloneArray(FD);
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P)))
        {
        // An empty domain value leaves the initial empty array instead of Default; A, B, N, X and
        // Y below behave the same way.
        if (((FDomainParameters.GetP() == null) ? 0 : FDomainParameters.GetP().length) > 0)
            result = SBUtils.CloneBuffer(FDomainParameters.GetP());
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A)))
        {
        if (((FDomainParameters.GetA() == null) ? 0 : FDomainParameters.GetA().length) > 0)
            result = SBUtils.CloneBuffer(FDomainParameters.GetA());
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B)))
        {
        if (((FDomainParameters.GetB() == null) ? 0 : FDomainParameters.GetB().length) > 0)
            result = SBUtils.CloneBuffer(FDomainParameters.GetB());
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N)))
        {
        if (((FDomainParameters.GetN() == null) ? 0 : FDomainParameters.GetN().length) > 0)
            result = SBUtils.CloneBuffer(FDomainParameters.GetN());
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X)))
        {
        if (((FDomainParameters.GetX() == null) ? 0 : FDomainParameters.GetX().length) > 0)
            result = SBUtils.CloneBuffer(FDomainParameters.GetX());
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y)))
        {
        if (((FDomainParameters.GetY() == null) ? 0 : FDomainParameters.GetY().length) > 0)
            result = SBUtils.CloneBuffer(FDomainParameters.GetY());
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
            
            result = SBUtils.CloneBuffer(FParamSet);
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
            
            result = SBUtils.CloneBuffer(FDigestParamSet);
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
            
            result = SBUtils.CloneBuffer(FEncryptionParamSet);
        else
        {
            result = Default;
        }

        // TmpX and TmpY are passed to ReleaseArray through one-element holders, and each element
        // is read back afterwards.
        byte tmpXBox[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpXBox, 0);
        byte tmpXRef[][] = tmpXBox;
        tmpXRef[0] = TmpX;
        SBUtils.ReleaseArray(tmpXRef);
        TmpX = tmpXRef[0];
        byte tmpYBox[][] = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpYBox, 0);
        byte tmpYRef[][] = tmpYBox;
        tmpYRef[0] = TmpY;
        SBUtils.ReleaseArray(tmpYRef);
        TmpY = tmpYRef[0];
        return result;
    }
    
    /**
     * Dispatches on PropID by content and silently ignores unknown IDs; any exception, such as
     * LoadParamset rejecting an OID, passes out through rethrow unchanged.
     */
    public void SetKeyProp(byte[] PropID, byte[] Value)
    {
        try
        {
        if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE)))
        {
        // The curve OID can be set under EC_CURVE or under the GOST paramset ID; both store a copy
        // and reload the domain parameters.
        FParamSet = SBUtils.CloneBuffer(Value);
        LoadParamset(FParamSet);
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX)))
        {
        FQX = SBUtils.CloneArray(Value);
        // FPublicKey is raised only when both coordinates are non-empty, so setting X and Y in
        // either order marks the key public once the second arrives.
        if (((FQY == null) ? 0 : FQY.length) > 0)
            FPublicKey = true;
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY)))
        {
        FQY = SBUtils.CloneArray(Value);
        if (((FQX == null) ? 0 : FQX.length) > 0)
            FPublicKey = true;
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q)))
        {
        // Requires exactly 64 bytes. Example: 64 input bytes give FQ as the input unchanged, FQX
        // as bytes 0 to 31 reversed, and FQY as bytes 32 to 63 reversed.
        if (((Value == null) ? 0 : Value.length) != 64)
            throw new EElCryptoKeyError("Invalid property value");
        FQ = (byte[]) system.fpc_setlength_dynarr_generic(FQ, new byte[((Value == null) ? 0 : Value.length)], false, true);
        FQX = (byte[]) system.fpc_setlength_dynarr_generic(FQX, new byte[(((Value == null) ? 0 : Value.length) >>> 1)], false, true);
        FQY = (byte[]) system.fpc_setlength_dynarr_generic(FQY, new byte[(((Value == null) ? 0 : Value.length) >>> 1)], false, true);
        SBUtils.Move(Value,0,FQ,0,((Value == null) ? 0 : Value.length));
        SBUtils.Move(Value,0,FQX,0,((FQX == null) ? 0 : FQX.length));
        SBUtils.Move(Value,((FQX == null) ? 0 : FQX.length),FQY,0,((FQY == null) ? 0 : FQY.length));
        FQX = SBUtils.ChangeByteOrder(FQX);
        FQY = SBUtils.ChangeByteOrder(FQY);
        FPublicKey = true;
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D)))
        {
        // The flag is raised whatever the length of Value.
        FD = SBUtils.CloneArray(Value);
        FSecretKey = true;
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
        {
        FParamSet = SBUtils.CloneBuffer(Value);
        LoadParamset(FParamSet);
        }
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
            
            FDigestParamSet = SBUtils.CloneBuffer(Value);
        else if (SBUtils.CompareContent(PropID,
        TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
            
            FEncryptionParamSet = SBUtils.CloneBuffer(Value);
        }
        catch(Throwable ex) {throw rethrow(ex);}
    }
    
    /**
     * Leaves every field at its Java default, including a null FDomainParameters, and does not
     * call Reset.
     */
    public TElBuiltInGOST34102001CryptoKey()
    {
        
    }

    /**
     * The cast to the unchecked type parameter lets any Throwable, checked or not, leave a method
     * without wrapping and without a throws clause; the RuntimeException return type exists only
     * so callers can write throw rethrow(ex).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Procedure-variable wrapper that Create uses to call a class-level factory by name; invoke
     * packs the provider into the argument array and casts the result of invokeObjectFunc to this
     * key type.
     */
    private static final class VirtualClassMethodProcVar
            extends FpcBaseProcVarType
    {
        public VirtualClassMethodProcVar(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }
        
        public VirtualClassMethodProcVar(TMethod meth)
        {
            super(meth);
        }
        
        public VirtualClassMethodProcVar()
        {
        }
        public final TElBuiltInGOST34102001CryptoKey invoke(TElCustomCryptoProvider CryptoProvider)
        {
            Object args[] = new Object[1];
            args[0] = CryptoProvider;
            TElBuiltInGOST34102001CryptoKey result = (TElBuiltInGOST34102001CryptoKey)invokeObjectFunc(args);
            return result;
        }
    }

    /**
     * Binds a wrapper to the named factory, with cls as the target and Class and provider as
     * argument types, deep-copies it into pv, and invokes it with the provider.
     */
    public static TElBuiltInGOST34102001CryptoKey Create(
            Class<? extends TElCustomCryptoKey> cls,
            TElCustomCryptoProvider CryptoProvider
    )
    {
        VirtualClassMethodProcVar pv = new VirtualClassMethodProcVar();
        Class[] argTypes = new Class[2];
        argTypes[0] = Class.class;
        argTypes[1] = TElCustomCryptoProvider.class;
        // the factory method is resolved by name via reflection
        new VirtualClassMethodProcVar(cls, "Create__fpcvirtualclassmethod__", argTypes).fpcDeepCopy(pv);
        TElBuiltInGOST34102001CryptoKey result = pv.invoke(CryptoProvider);
        return result;
    }

    /**
     * Builds an instance of this class whatever cls is.
     */
    public static TElBuiltInGOST34102001CryptoKey Create__fpcvirtualclassmethod__(
            Class<? extends TElCustomCryptoKey> cls,
            TElCustomCryptoProvider CryptoProvider
    )
    {
        TElBuiltInGOST34102001CryptoKey result = new TElBuiltInGOST34102001CryptoKey(CryptoProvider);
        return result;
    }

    /**
     * Runs the typed-constant initialiser, which is empty here, once when the class loads.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
}
