/*
 * Holds an elliptic-curve key pair in memory: the private scalar in FD, the public point as
 * coordinates FQX and FQY plus a cached encoding in FQ, and the curve in a TElECDomainParameters
 * object that this key owns. Key material and curve values enter and leave mainly through
 * SetKeyProp and GetKeyProp, keyed by property-ID buffers; Generate, ImportPublic, ImportSecret,
 * ExportPublic, ExportSecret and Equals all route their data through these two methods. The
 * FPublicKey and FSecretKey flags gate what the getters and exports return, and the domain check
 * also gates the public and secret queries. The curve must be configured first, directly or
 * through a Params list applied at the start of a call, because point decoding and generation take
 * the current domain parameters. Calls that produce buffers use a two-pass pattern: one call
 * reports a size, the array is resized, and a second call fills it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Each instance owns its FDomainParameters object: the provider constructor creates it and Destroy
 * frees it. The flags, coordinates and cache below must be kept consistent by every method that
 * changes them.
 */
public class TElBuiltInECCryptoKey extends TElBuiltInCryptoKey 
{

	/**
	 * Set by Generate, by SetKeyProp once both coordinates are non-empty, or by a decoded EC_Q.
	 * While it is false, GetIsPublic, the QX/QY/Q properties and ExportPublic report nothing.
	 */
	boolean FPublicKey;
	/**
	 * Follows the length of D in SetKeyProp, and is set after generation or ImportSecret. It gates
	 * GetIsSecret, reading EC_D and ExportSecret.
	 */
	boolean FSecretKey;

	/**
	 * Raw coordinate bytes, as written back by BufferToPoint or by the key generator.
	 */
	byte[] FQX;
	byte[] FQY;
	/**
	 * Cached encoded point. GetKeyProp EC_Q fills it on the first read when it is empty,
	 * SetKeyProp EC_Q stores the input encoding verbatim, and Generate empties it so the new point
	 * gets re-encoded.
	 */
	byte[] FQ;

	/**
	 * Private scalar bytes; empty when no secret is held.
	 */
	byte[] FD;

	/**
	 * Generation, validation, point encoding and point decoding all take this object, so it must
	 * be configured before any of them run.
	 */
	TElECDomainParameters FDomainParameters;

	/**
	 * These choose the encoding PointToBuffer produces for EC_Q and EC_BP. SetKeyProp EC_Q also
	 * sets them from the first byte of an imported encoding.
	 */
	boolean FCompressPoints;
	boolean FHybridPoints;
	/**
	 * When true, GetIsValid also runs SBECCommon.ValidateKey on D, QX and QY; Clone copies it.
	 */
	boolean FStrictKeyValidation;

	/**
	 * Stored as an algorithm code and converted to or from an OID only at the HASH_ALGORITHM key
	 * property.
	 */
	int FHashAlgorithm;

    /**
     * Delegates to the domain parameters' own Check. GetIsPublic, GetIsSecret, GetIsValid and
     * Generate all gate on it, so a key with an unusable curve reports neither part even when a
     * flag is set.
     */
    final boolean CheckDomainParameters()
    {
        boolean Result;
        
        Result = FDomainParameters.Check();
        return Result;
    }
    
	/**
	 * Both conditions are required: for example, FPublicKey true with domain parameters that fail
	 * Check yields false. GetIsSecret below applies the same rule to FSecretKey.
	 */
	public boolean GetIsPublic() 
	{
		boolean result;
		if (!FPublicKey || !CheckDomainParameters()) {
			result = false;
		} else {
			result = true;
		}
		return result;
		
	}

	public boolean GetIsSecret() 
	{
		boolean result;
		if (!FSecretKey || !CheckDomainParameters()) {
			result = false;
		} else {
			result = true;
		}
		return result;
		
	}

	/**
	 * Fixed answers that no field or state affects.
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
	 * Starts from the domain check, then requires content for each part that is held. With
	 * FPublicKey set, QX and QY must both be non-empty; with FSecretKey set, D must be non-empty.
	 * Example: FPublicKey true, QX 32 bytes, QY empty gives false even when the domain passes. A
	 * key with neither flag set but a valid domain is reported valid. Strict validation runs last
	 * and only on a key that is otherwise valid.
	 */
	public boolean GetIsValid() 
	{
		boolean result;
        result = CheckDomainParameters();
        
        if (result) {
            if (FPublicKey)
            {            
        		if (result) {
        			if ((FQX != null ? FQX.length : 0) > 0) {
        				result = true;
        			} else {
        				result = false;
        			}
        		} else {
        			result = false;
        		}
        
        	if (result) {
        			if ((FQY != null ? FQY.length : 0) > 0) {
        				result = true;
        			} else {
        				result = false;
        			}
        		} else {
        			result = false;
        		}
          
            }
            
            if (FSecretKey)
            {
                if (result) {
        			if ((FD != null ? FD.length : 0) > 0) {
        				result = true;
        			} else {
        				result = false;
        			}
        		} else {
        			result = false;
        		}
            }

            // ValidateKey receives D, QX and QY even when one of them is empty; a public-only key,
            // for example, passes an empty D.
            if ((result && FStrictKeyValidation))
            { 
             	if ((!result || !SBECCommon.ValidateKey(FDomainParameters, FD, FQX, FQY))) {
					result = false;
				} else {
					result = true;
				} 
            }
        }		
		return result;
		
	}

	/**
	 * Fixed algorithm code. Equals compares it first and rejects a key of any other algorithm
	 * before reading a single property.
	 */
	public int GetAlgorithm() 
	{
		int result;
		result = 29701;
		return result;
		
	}

	/**
	 * Returns null: no storage object is associated with this key.
	 */
	public TElCustomCryptoKeyStorage GetKeyStorage() 
	{
		TElCustomCryptoKeyStorage result;
		result = null;
		return result;
		
	}

	/**
	 * The key size is the subgroup bit length from the domain parameters, not the field size.
	 */
	public int GetBits() 
	{
		int result;
        result = FDomainParameters.GetSubgroupBits();
        return result;
		
	}

	/**
	 * The domain parameters must exist before Reset runs, because Reset calls their own Reset. The
	 * new key starts with empty D, QX and QY and both flags clear.
	 */
	public  TElBuiltInECCryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
        super(CryptoProvider);
        FDomainParameters = new TElECDomainParameters();
        Reset();
	}

	/**
	 * FreeAndNil works through a one-element array, so the field takes the value left in the slot.
	 * The domain object is freed before the inherited teardown.
	 */
	public void Destroy() 
	{
        Object[] domainRef = new Object[1];
        domainRef[0] = FDomainParameters;
        SBUtils.FreeAndNil(domainRef);
        FDomainParameters = (TElECDomainParameters) domainRef[0];
        super.Destroy();
		
	}

	/**
	 * Clears both flags and all key material, and resets the domain parameters. FQ, the
	 * point-format flags, strict validation and the hash algorithm are left as they were.
	 */
	public void Reset() 
	{
        FPublicKey = false;
        FSecretKey = false;
        FDomainParameters.Reset();
        FD = new byte[0];
        FQX = new byte[0];
        FQY = new byte[0];
		
	}

	/**
	 * Each Params entry is applied through SetKeyProp first, so the curve can be chosen in the
	 * same call. Both flags are then cleared and the domain is checked; an invalid domain throws.
	 * The generator runs twice. The first call gets the current buffers with zero sizes and
	 * reports the sizes it needs, the arrays are resized, and the second call fills them. Only the
	 * second call's result decides success, and a final resize trims each array to the length
	 * actually written.
	 */
	public void Generate(int Bits, TElCPParameters Params, TSBProgressFunc func, TObject ProgressData) 
	{
		try
		{
		// func must be non-null, because its contents are deep-copied here before any other step.
		TSBProgressFunc ProgressFunc = new TSBProgressFunc();
		func.fpcDeepCopy(ProgressFunc);
        int i;
        boolean UseExtGenerator;
        boolean BoolRes;
        int DSize = 0;
        int QxSize = 0;
        int QySize = 0;
        // Params may be null. Entries are applied in index order, so a later entry for the same
        // property overrides an earlier one.
        if (Params != null) {
            for (i = 0; i <= Params.GetCount() - 1; i++) {
                SetKeyProp(Params.GetOID(i + 0), Params.GetValue(i + 0));
            }
        }

        
        // Clearing the flags before the domain check means a failed or throwing generation leaves
        // the key reporting no public or secret part.
        FPublicKey = false;
        FSecretKey = false;
        
        if (!CheckDomainParameters()) {
            throw new EElBuiltInCryptoProviderError("Invalid elliptic curve domain parameters");
        }

        // Only a TElBuiltInCryptoProvider can select the platform generator through its options;
        // every other provider uses SBECDSA.GenerateEx.
        if (!(FCryptoProvider instanceof TElBuiltInCryptoProvider )) 
        	UseExtGenerator = false;
        else
        	UseExtGenerator = ((TElBuiltInCryptoProviderOptions)((TElBuiltInCryptoProvider)FCryptoProvider).GetOptions()).GetUsePlatformKeyGeneration();
        
        // First pass only queries the required buffer sizes
        if (!UseExtGenerator)
        	{
        	// The built-in generator takes the A, B, X, Y, N and P buffers and the two field
        	// codes, but not the curve code or the curve OID.
        	byte[] domainA= FDomainParameters.GetA();
        	byte[] domainB= FDomainParameters.GetB();
        	byte[] domainX= FDomainParameters.GetX();
        	byte[] domainY= FDomainParameters.GetY();
        	byte[] domainN= FDomainParameters.GetN();
        	byte[] domainP= FDomainParameters.GetP();
        	int fieldType = FDomainParameters.GetFieldType(); 
        	int domainField = FDomainParameters.GetField();

        	// Each one-element array lets the callee replace the buffer, and each int array lets
        	// it report a size; both are read back after the call.
        	byte[][] D = new byte[1][0];
        	D[0] = FD;
        	int[] DSize2 = new int[1];
        	DSize2[0] = DSize;

        	byte[][] QX = new byte[1][0];
        	QX[0] = FQX;
        	int[] QXSize2 = new int[1];
        	QXSize2[0] = QxSize;
        	
        	byte[][] QY = new byte[1][0];
        	QY[0] = FQY;        
        	int[] QYSize2 = new int[1];
        	QYSize2[0] = QySize;        
        	
			// The boolean result of this sizing call is discarded; only the sizes it writes back
			// are used.
			SBECDSA.GenerateEx(domainA, domainB, domainX, domainY, domainN, domainP, fieldType, domainField,D, DSize2, QX, QXSize2, QY, QYSize2);
        	
        	FD = D[0];
        	DSize = DSize2[0];
        	FQX = QX[0];
        	QxSize = QXSize2[0];
        	FQY = QY[0];
        	QySize = QYSize2[0];
        	}
        else
        	{
                // The external generator also receives the curve code and the curve OID, which the
                // built-in one does not take.
                byte[] domainA= FDomainParameters.GetA();
                byte[] domainB= FDomainParameters.GetB();
                byte[] domainX= FDomainParameters.GetX();
                byte[] domainY= FDomainParameters.GetY();
                byte[] domainN= FDomainParameters.GetN();
                byte[] domainP= FDomainParameters.GetP();
                int domainCurve =FDomainParameters.GetCurve();
                byte[] domainCurveOID = FDomainParameters.GetCurveOID();
                int fieldType = FDomainParameters.GetFieldType(); 
                int domainField =FDomainParameters.GetField();

                byte[][] D = new byte[1][0];
                D[0] = FD;
                int[] DSize2 = new int[1];
                DSize2[0] = DSize;

                byte[][] QX = new byte[1][0];
                QX[0] = FQX;
                int[] QXSize2 = new int[1];
                QXSize2[0] = QxSize;
                
                byte[][] QY = new byte[1][0];
                QY[0] = FQY;        
                int[] QYSize2 = new int[1];
                QYSize2[0] = QySize;        
                      
    			SBECDSA.ExternalGenerateEx(domainA, domainB, domainX, domainY, domainN, domainP, domainCurve, domainCurveOID, fieldType, domainField,D, DSize2, QX, QXSize2, QY, QYSize2);
        	
                FD = D[0];
                DSize = DSize2[0];
                FQX = QX[0];
                QxSize = QXSize2[0];
                FQY = QY[0];
                QySize = QYSize2[0];         		
        	}
        
        
        // Resizing to the reported sizes gives the fill pass buffers of the right capacity.
        // Example: if the first call reports DSize 32, QxSize 32 and QySize 32, each array becomes
        // 32 bytes before the second call.
        FD = (byte[]) system.fpc_setlength_dynarr_generic(FD, new byte[DSize], false, true);
        FQX = (byte[]) system.fpc_setlength_dynarr_generic(FQX, new byte[QxSize], false, true);
        FQY = (byte[]) system.fpc_setlength_dynarr_generic(FQY, new byte[QySize], false, true);
        
        
        
        // The fill pass passes the same arguments as the sizing pass, now with sized buffers, and
        // keeps its result in BoolRes.
        if (!UseExtGenerator)
        	{
        	byte[] domainA= FDomainParameters.GetA();
        	byte[] domainB= FDomainParameters.GetB();
        	byte[] domainX= FDomainParameters.GetX();
        	byte[] domainY= FDomainParameters.GetY();
        	byte[] domainN= FDomainParameters.GetN();
        	byte[] domainP= FDomainParameters.GetP();
        	int fieldType = FDomainParameters.GetFieldType(); 
        	int domainField =FDomainParameters.GetField();

        	byte[][] D = new byte[1][0];
        	D[0] = FD;
        	int[] DSize2 = new int[1];
        	DSize2[0] = DSize;

        	byte[][] QX = new byte[1][0];
        	QX[0] = FQX;
        	int[] QXSize2 = new int[1];
        	QXSize2[0] = QxSize;
        	
        	byte[][] QY = new byte[1][0];
        	QY[0] = FQY;        
        	int[] QYSize2 = new int[1];
        	QYSize2[0] = QySize;        

			BoolRes = SBECDSA.GenerateEx(domainA, domainB, domainX, domainY, domainN, domainP, fieldType, domainField,D, DSize2, QX, QXSize2, QY, QYSize2);
        	        	
        	FD = D[0];
        	DSize = DSize2[0];
        	FQX = QX[0];
        	QxSize = QXSize2[0];
        	FQY = QY[0];
        	QySize = QYSize2[0];
        	}
        else
        	{
                byte[] domainA= FDomainParameters.GetA();
                byte[] domainB= FDomainParameters.GetB();
                byte[] domainX= FDomainParameters.GetX();
                byte[] domainY= FDomainParameters.GetY();
                byte[] domainN= FDomainParameters.GetN();
                byte[] domainP= FDomainParameters.GetP();
                int domainCurve =FDomainParameters.GetCurve();
                byte[] domainCurveOID = FDomainParameters.GetCurveOID();
                int fieldType = FDomainParameters.GetFieldType(); 
                int domainField =FDomainParameters.GetField();

                byte[][] D = new byte[1][0];
                D[0] = FD;
                int[] DSize2 = new int[1];
                DSize2[0] = DSize;

                byte[][] QX = new byte[1][0];
                QX[0] = FQX;
                int[] QXSize2 = new int[1];
                QXSize2[0] = QxSize;
                
                byte[][] QY = new byte[1][0];
                QY[0] = FQY;        
                int[] QYSize2 = new int[1];
                QYSize2[0] = QySize;        
                      
    			BoolRes = SBECDSA.ExternalGenerateEx(domainA, domainB, domainX, domainY, domainN, domainP, domainCurve, domainCurveOID, fieldType, domainField,D, DSize2, QX, QXSize2, QY, QYSize2);
        	
                FD = D[0];
                DSize = DSize2[0];
                FQX = QX[0];
                QxSize = QXSize2[0];
                FQY = QY[0];
                QySize = QYSize2[0];         		
        	}

        
        // A false result throws before the flags are set, so they remain false.
        if (!BoolRes) {
            throw new EElBuiltInCryptoProviderError("Key generation failed");
        }

        // The fill call may report smaller sizes than the sizing call did, so each array is cut to
        // the length actually produced.
        FD = (byte[]) system.fpc_setlength_dynarr_generic(FD, new byte[DSize], false, true);
        FQX = (byte[]) system.fpc_setlength_dynarr_generic(FQX, new byte[QxSize], false, true);
        FQY = (byte[]) system.fpc_setlength_dynarr_generic(FQY, new byte[QySize], false, true);
        
        // Emptying FQ makes GetKeyProp re-encode the new point instead of returning the cached
        // encoding of an earlier key.
        FQ = new byte[0];
        FPublicKey = true;
        FSecretKey = true;
		}
		catch (Throwable e)
		{
			// Every failure, checked or not, propagates unchanged through rethrow.
			throw rethrow(e);
		}
		
	}

	/**
	 * Expects Size bytes of an encoded point starting at StartIndex. Params are applied first so
	 * the domain is set before decoding. The old public part is then cleared, and SetKeyProp EC_Q
	 * decodes a copy into QX and QY, caches it in FQ and sets the point-format flags. The
	 * temporary copy is released in finally, whether decoding succeeds or throws.
	 */
	public void ImportPublic(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) 
	{
        int i;
        byte[] PubKey = new byte[0];
        try
        {
            
            if (Params != null) {
                for (i = 0; i <= Params.GetCount() - 1; i++) {
                    SetKeyProp(Params.GetOID(i + 0), Params.GetValue(i + 0));
                }
            }

            
            // Because the public part is cleared first, a decode failure leaves FPublicKey false
            // rather than keeping the previous point.
            ClearPublic();
            
            PubKey = (byte[]) system.fpc_setlength_dynarr_generic(PubKey, new byte[Size], false, true);
            // Exactly Size bytes are copied. With Size 0 the value is empty, SetKeyProp EC_Q
            // ignores it, and the key stays without a public part.
            SBUtils.Move(Buffer, StartIndex, PubKey, 0, Size);
            SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), PubKey);

        }
        finally
        {
        	byte[][] pubKeyRef = new byte[1][0];
        	pubKeyRef[0] = PubKey;
        	SBUtils.ReleaseBuffer(pubKeyRef);
        	PubKey = pubKeyRef[0];
            
        }
		
	}

	/**
	 * Params are applied, then the old secret is cleared. The public part is replaced only when
	 * the input carries one. The checks run in order: the buffer must parse, hold exactly one
	 * top-level element, and that element must be a constructed SEQUENCE whose first two fields
	 * are an INTEGER and an OCTET STRING. Any failure throws EElCryptoKeyError with the same
	 * message.
	 */
	public void ImportSecret(byte[] Buffer, int StartIndex, int Size, TElCPParameters Params) 
	{
        int i, ver;
        byte[] SecKey = new byte[0];
        byte[] PubKey = new byte[0];
        TElASN1ConstrainedTag cTag;
        TElASN1ConstrainedTag cSubTag;
        if (Params != null) {
            for (i = 0; i <= Params.GetCount() - 1; i++) {
                SetKeyProp(Params.GetOID(i + 0), Params.GetValue(i + 0));
            }
            
        }

        ClearSecret();
        
        cTag = new TElASN1ConstrainedTag();
        try
        {
            try
            {
                SecKey = (byte[]) system.fpc_setlength_dynarr_generic(SecKey, new byte[Size], false, true);
                SBUtils.Move(Buffer, StartIndex, SecKey, 0, Size);
                if (!cTag.LoadFromBuffer(SecKey)) {
                    throw new EElCryptoKeyError("Invalid secret key");
                }
                
                if (cTag.GetCount() != 1) {
                    throw new EElCryptoKeyError("Invalid secret key");
                }
                
                // ECPrivateKey: SEQUENCE { INTEGER version, OCTET STRING privateKey, ... }
                cSubTag = (TElASN1ConstrainedTag) cTag.GetField(0);
                if ((!cSubTag.CheckType((byte) 48, true) || 
                    cSubTag.GetCount() < 2 || 
                    !cSubTag.GetField(0).CheckType((byte) 2, false) || 
                    !cSubTag.GetField(1).CheckType((byte) 4, false))) {
                    throw new EElCryptoKeyError("Invalid secret key");
                }
                
                // Version 1 is the only value accepted; for example, version 0 is rejected even
                // when the rest is well formed.
                ver = SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cSubTag.GetField(0));
                if (ver != 1) {
                    throw new EElCryptoKeyError("Invalid secret key");
                }
               
                // D is the OCTET STRING content. Setting it through SetKeyProp ties FSecretKey to
                // its length, but the line after sets the flag true even when that content is
                // empty.
                SecKey = SBUtils.CloneBuffer(((TElASN1SimpleTag) cSubTag.GetField(1)).GetContent());
                
                SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), SecKey);
                FSecretKey = true;

                // Optional [1] tag holding the public key as a BIT STRING
                if (cSubTag.GetCount() > 2) {
                    // The fields after the private key are scanned in order, and only the first
                    // [1] tag is used; any other field is skipped.
                    for (i = 2; i <= cSubTag.GetCount() - 1; i++) {
                        if (cSubTag.GetField(i).CheckType((byte) -95, true)) {
                            cSubTag = (TElASN1ConstrainedTag) cSubTag.GetField(i);
                            if (~cSubTag.GetCount() == 1 || !cSubTag.GetField(0).CheckType((byte) 3,
                                false)) {
                                throw new EElCryptoKeyError("Invalid secret key");
                            }
                            
                            // The BIT STRING content begins with the zero unused-bits byte.
                            // Trimming leading zeros removes it, so the bytes passed to SetKeyProp
                            // EC_Q are the encoded point itself.
                            PubKey = SBStrUtils.TrimLeadingZeros(((TElASN1SimpleTag) cSubTag.GetField(0)).GetContent());
                            SetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), PubKey);
                            FPublicKey = true;
                            // Returning here still runs the finally block, so the tag tree and
                            // buffers are released on this path too.
                            return;
                        }
                    }
                }

            }
            finally
            {
                // This cleanup runs on success and on every "Invalid secret key" throw.
                Object[] tagRef = new Object[1];
                tagRef[0] = cTag;
                SBUtils.FreeAndNil(tagRef);
                cTag = (TElASN1ConstrainedTag) tagRef[0];
                byte[][] pubKeyRef = new byte[1][0];
                pubKeyRef[0] = PubKey;
                SBUtils.ReleaseBuffer(pubKeyRef);
                PubKey = pubKeyRef[0];
                byte[][] secKeyRef = new byte[1][0];
                secKeyRef[0] = SecKey;
                SBUtils.ReleaseBuffer(secKeyRef);
                SecKey = secKeyRef[0];
                
            }

        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
		
	}

	/**
	 * The caller's Size is the buffer capacity. When the encoded Q is longer, only the needed
	 * length is written to Size and nothing is copied, so a caller can call once with Size 0 to
	 * learn the length. Example: a 65-byte encoding with Size[0] = 64 returns Size[0] = 65 and
	 * leaves Buffer untouched; with Size[0] = 100 it copies 65 bytes to Buffer[0] at StartIndex
	 * and sets Size[0] = 65. Without a public part, Size becomes 0.
	 */
	public void ExportPublic(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) 
	{
        byte[] PubKey = new byte[0];
        try
        {
        			
            if (!FPublicKey) {
                Size[0] = 0;
                return;
            }

            
            // The bytes come from the FQ cache when it is filled, so they follow the current
            // point-format flags only when the point is encoded fresh.
            PubKey = GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);

            
            if ((PubKey != null ? PubKey.length : 0) > Size[0]) {
                Size[0] = (PubKey != null ? PubKey.length : 0);
            } else {
                Size[0] = (PubKey != null ? PubKey.length : 0);
                SBUtils.Move(PubKey, 0, Buffer[0], StartIndex, Size[0]);
            }

        }
        finally
        {
            byte[][] pubKeyRef = new byte[1][0];
            pubKeyRef[0] = PubKey;
            SBUtils.ReleaseBuffer(pubKeyRef);
            PubKey = pubKeyRef[0];
            
        }

		
	}

	/**
	 * Serializes SEQUENCE { INTEGER 1, OCTET STRING D, [1] { BIT STRING 0x00 followed by Q } },
	 * the same shape ImportSecret accepts. Returns Size 0 when no secret is held. The [1] part is
	 * always written; when Q is empty, the BIT STRING holds only the leading zero byte.
	 */
	public void ExportSecret(byte[][] Buffer, int StartIndex, int[] Size, TElCPParameters Params) 
	{
        byte[] PubKey = new byte[0];
        byte[] SecKey = new byte[0];
        byte[] Tmp = new byte[0];
        TElASN1ConstrainedTag cTag;
        TElASN1ConstrainedTag cSubTag;
        boolean Ok;
        
        if (!FSecretKey) {
            Size[0] = 0;
            return ;
        }


        SecKey = GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
        Tmp = GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q), null);
        // Leading zero is the BIT STRING unused-bits byte
        PubKey = new byte[(Tmp != null ? Tmp.length : 0) + 1];
        PubKey[0] = 0;
        SBUtils.Move(Tmp, 0, PubKey, 1, Tmp != null ? Tmp.length : 0);


        // cTag is a container whose only field is the outer SEQUENCE. Only that field is
        // serialized, not the container itself.
        cTag = new TElASN1ConstrainedTag();
        try
        {
            cTag.AddField(true);
            cTag.GetField(0).SetTagId((byte) 48);

            cSubTag = (TElASN1ConstrainedTag) cTag.GetField(0);
            cSubTag.AddField(false);
            SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cSubTag.GetField(0), 1);
            cSubTag.AddField(false);
            cSubTag.GetField(1).SetTagId((byte) 4);
            ((TElASN1SimpleTag) cSubTag.GetField(1)).SetContent(SBUtils.CloneBuffer(SecKey));
            cSubTag.AddField(true);
            cSubTag.GetField(2).SetTagId((byte) -95);

            cSubTag = (TElASN1ConstrainedTag) cSubTag.GetField(2);

            cSubTag.AddField(false);
            cSubTag.GetField(0).SetTagId((byte) 3);
            ((TElASN1SimpleTag) cSubTag.GetField(0)).SetContent(PubKey);

            // Tmp becomes the output buffer, sized to the caller's capacity in Size[0].
            // SaveToBuffer receives that capacity and writes back a length, and bytes reach
            // Buffer[0] only when it reports success; otherwise Size[0] keeps the length it wrote
            // back.
            Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size[0]], false, true);

			byte[][] tmpRef = new byte[1][0];
			tmpRef[0] = Tmp;
			int[] sizeRef = new int[1];
			sizeRef[0] = Size[0];
			Ok =cTag.GetField(0).SaveToBuffer(tmpRef,sizeRef);
            Tmp = tmpRef[0];
            Size[0] = sizeRef[0];
            
            if (Ok) {
                SBUtils.Move(Tmp, 0, Buffer[0], StartIndex, Size[0]);
            }

        }
        finally
        {
            // Runs even when building or saving the tag tree throws, so the tree and both key
            // copies are always released.
            Object[] tagRef = new Object[1];
            tagRef[0] = cTag;
            SBUtils.FreeAndNil(tagRef);
            cTag = (TElASN1ConstrainedTag) tagRef[0];
            byte[][] pubKeyRef = new byte[1][0];
            pubKeyRef[0] = PubKey;
            SBUtils.ReleaseBuffer(pubKeyRef);
            PubKey = pubKeyRef[0];
            byte[][] secKeyRef = new byte[1][0];
            secKeyRef[0] = SecKey;
            SBUtils.ReleaseBuffer(secKeyRef);
            SecKey = secKeyRef[0];
        	
        }		
		
	}

	/**
	 * Builds a new key on the same provider and copies both flags, all key material, FQ, strict
	 * validation and the hash algorithm. The domain is carried either by the curve OID when one is
	 * present, or, for curve code 25088 with no OID, by every explicit parameter. The point-format
	 * flags are not copied, so the clone has the Java default of false for both.
	 */
	public TElCustomCryptoKey Clone(TElCPParameters Params) 
	{
		TElCustomCryptoKey result;
        TElBuiltInECCryptoKey Res;
        Res = new TElBuiltInECCryptoKey(FCryptoProvider);
        Res.FPublicKey = FPublicKey;
        Res.FSecretKey = FSecretKey;
        
        if ((FDomainParameters.GetCurveOID() != null ? FDomainParameters.GetCurveOID().length : 0) > 0) {
            Res.FDomainParameters.SetCurveOID(SBUtils.CloneBuffer(FDomainParameters.GetCurveOID()));
        }
        
        // Custom curve without an OID: copy all domain parameters explicitly
        if (FDomainParameters.GetCurve() == 25088 && (FDomainParameters.GetCurveOID() != null ? FDomainParameters.GetCurveOID().length : 0) == 0) {
            Res.FDomainParameters.SetField(FDomainParameters.GetField());
            Res.FDomainParameters.SetFieldType(FDomainParameters.GetFieldType());

            // 24577 is the field-type code that GetKeyProp maps to SB_OID_FLD_TYPE_FP. That case
            // copies P; any other field type copies M and K1 to K3 instead.
            if (FDomainParameters.GetFieldType() != 24577) {
                Res.FDomainParameters.SetM(FDomainParameters.GetM());
                Res.FDomainParameters.SetK1(FDomainParameters.GetK1());
                Res.FDomainParameters.SetK2(FDomainParameters.GetK2());
                Res.FDomainParameters.SetK3(FDomainParameters.GetK3());
            } else {
                Res.FDomainParameters.SetP( SBUtils.CloneArray(FDomainParameters.GetP()));
            }

            Res.FDomainParameters.SetA(SBUtils.CloneArray(FDomainParameters.GetA()));
            Res.FDomainParameters.SetB(SBUtils.CloneArray(FDomainParameters.GetB()));
            Res.FDomainParameters.SetN(SBUtils.CloneArray(FDomainParameters.GetN()));
            
            Res.FDomainParameters.SetX(SBUtils.CloneArray(FDomainParameters.GetX()));
            Res.FDomainParameters.SetY(SBUtils.CloneArray(FDomainParameters.GetY()));
            Res.FDomainParameters.SetH(FDomainParameters.GetH());            
            Res.FDomainParameters.SetSeed( SBUtils.CloneArray(FDomainParameters.GetSeed()));
            
        }

        
        // FQ is copied too, so the clone returns the same cached encoding for EC_Q.
        Res.FQX = SBUtils.CloneArray(FQX);
        Res.FQY = SBUtils.CloneArray(FQY);
        Res.FQ = SBUtils.CloneArray(FQ);

        Res.FD = SBUtils.CloneArray(FD);

        Res.FStrictKeyValidation = FStrictKeyValidation;

        Res.FHashAlgorithm = FHashAlgorithm;

        result = Res;
        return result;
		
	}

	/**
	 * Makes a full Clone, then drops the secret: the flag is cleared and D is emptied, while the
	 * public point, FQ and the domain stay intact.
	 */
	public TElCustomCryptoKey ClonePublic(TElCPParameters Params) 
	{
		TElCustomCryptoKey result;
        result = Clone(Params);
        ((TElBuiltInECCryptoKey)result).FSecretKey = false;
        ((TElBuiltInECCryptoKey)result).FD = SBUtils.EmptyArray();
		return result;
		
	}

	/**
	 * Clears the flag and both coordinates; FQ and the point-format flags are left as they are.
	 */
	public void ClearPublic() 
	{
		FPublicKey = false;
        FQX = new byte[0];
        FQY = new byte[0];
		
	}

	public void ClearSecret() 
	{
		FSecretKey = false;
        FD = new byte[0];
		
	}

	/**
	 * Dispatches on PropID by comparing content. The result starts as a copy of Default, or an
	 * empty buffer when Default is empty. Several branches overwrite it only when the key has that
	 * value, so callers get Default for a missing P, A, B, N, X, Y, QX, QY, Q or D, and for a
	 * field or field type that has no OID mapping. An unrecognized PropID throws
	 * EElCryptoProviderError.
	 */
	public byte[] GetKeyProp(byte[] PropID, byte[] Default) 
	{
		try
		{
		byte[] result;
        
        result = new byte[0];
        if ((Default != null ? Default.length : 0) <= 0) {
            result = SBUtils.EmptyBuffer();
        } else {
            result = SBUtils.CloneBuffer(Default);
        }

        
        
        // The curve OID replaces Default unconditionally, even when it is empty.
        if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE))) {
            result = SBUtils.CloneBuffer(FDomainParameters.GetCurveOID());

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetCurve());

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD))) {
            
            // Only field code 24832 maps to an OID, mirroring SetKeyProp; for any other code,
            // Default is returned.
            if (FDomainParameters.GetField() == 24832) {
                result = TBufferTypeConst.assign(SBConstants.SB_OID_FLD_CUSTOM);
            }          

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetField());
            
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetFieldBits());

        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetSubgroupBits());

        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE))) {
            // 24577 and 24578 map to SB_OID_FLD_TYPE_FP and SB_OID_FLD_TYPE_F2M, the reverse of
            // SetKeyProp; any other code returns Default.
            if (FDomainParameters.GetFieldType() == 24577) {                                              
                result = TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_FP);
            } else if (FDomainParameters.GetFieldType() == 24578) {
                result = TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M);
            } 

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT))) {
			result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetFieldType());
            
        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_H))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetH());     

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K1))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetK1());            

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K2))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetK2());            

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K3))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetK3());            

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_M))) {
            result = SBCryptoProvUtils.GetBufferFromInteger(FDomainParameters.GetM());            

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P))) {
            if ((FDomainParameters.GetP() != null ? FDomainParameters.GetP().length : 0) > 0) {
                result = SBUtils.CloneBuffer(FDomainParameters.GetP());
            }             

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A))) {
            if ((FDomainParameters.GetA() != null ? FDomainParameters.GetA().length : 0) > 0) {
                result = SBUtils.CloneBuffer(FDomainParameters.GetA());
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B))) {
            if ((FDomainParameters.GetB() != null ? FDomainParameters.GetB().length : 0) > 0) {
                result = SBUtils.CloneBuffer(FDomainParameters.GetB());
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N))) {
            if ((FDomainParameters.GetN() != null ? FDomainParameters.GetN().length : 0) > 0) {
                result = SBUtils.CloneBuffer(FDomainParameters.GetN());
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X))) {
            if ((FDomainParameters.GetX() != null ? FDomainParameters.GetX().length : 0) > 0) {
                result = SBUtils.CloneBuffer(FDomainParameters.GetX());
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y))) {
            if ((FDomainParameters.GetY() != null ? FDomainParameters.GetY().length : 0) > 0) {
                result = SBUtils.CloneBuffer(FDomainParameters.GetY());
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP))) {
            // The base point is encoded in two calls, as for EC_Q. The first PointToBuffer call
            // gets size 0 and reports the needed length, the second fills a buffer of that length,
            // and the result is trimmed to what was written. The point-format flags apply here as
            // well, and nothing is cached.
            if ((FDomainParameters.GetX() != null ? FDomainParameters.GetX().length : 0) > 0 
                && (FDomainParameters.GetY() != null ? FDomainParameters.GetY().length : 0) > 0) {
                
                // First call only returns the required size
                byte[][] bufRef = new byte[1][0];
                bufRef[0] = result;
                int[] sizeRef = new int[1];
                sizeRef[0] = 0;
                SBECCommon.PointToBuffer(FDomainParameters.GetX(), FDomainParameters.GetY(),
                		FDomainParameters, bufRef, sizeRef, FCompressPoints, FHybridPoints);
                result = bufRef[0];
                int BufSize = sizeRef[0];
                if (BufSize != 0) {
                    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[BufSize], false, true);

                    bufRef[0] = result;
                    sizeRef[0] = BufSize;
                    SBECCommon.PointToBuffer(FDomainParameters.GetX(), FDomainParameters.GetY(),
                    		FDomainParameters, bufRef, sizeRef, FCompressPoints, FHybridPoints);
                    result = bufRef[0];
                    BufSize  = sizeRef[0];
                    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[BufSize], false, true);
                }
            }

        } else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX))) {
            // QX and QY are returned only while FPublicKey is set, so a cleared key yields Default
            // even if coordinate bytes remain.
            if (FPublicKey && (FQX != null ? FQX.length : 0) > 0) {
                result = SBUtils.CloneBuffer(FQX);
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY))) {
            if (FPublicKey && (FQY != null ? FQY.length : 0) > 0) {
                result = SBUtils.CloneBuffer(FQY);
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q))) {
            
            // Requires the flag and both coordinates; without them, Default is returned and FQ is
            // not touched.
            if (FPublicKey && (FQX != null ? FQX.length : 0) > 0 && (FQY != null ? FQY.length : 0) > 0) {
                if ((FQ != null ? FQ.length : 0) <= 0) {
                    
                    // Encode the point once and cache it in FQ
                    byte[][] bufRef = new byte[1][0];
                    bufRef[0] = result;
                    int[] sizeRef = new int[1];
                    sizeRef[0] = 0;
                    SBECCommon.PointToBuffer(
                        FQX, FQY, FDomainParameters, bufRef, sizeRef, FCompressPoints, FHybridPoints);
                    result = bufRef[0];
                    int BufSize = sizeRef[0];
                    // When the sizing call reports 0, nothing is cached and FQ stays empty, so the
                    // next read tries the encoding again.
                    if (BufSize != 0) {
                        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[BufSize], false, true);

						bufRef[0] = result;
						sizeRef[0] = BufSize;
						SBECCommon.PointToBuffer(
                            FQX, FQY, FDomainParameters, bufRef, sizeRef, FCompressPoints, FHybridPoints);
                        result = bufRef[0];
                        BufSize = sizeRef[0];

                        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[BufSize], false, true);

                        // Because of the cache, later changes to FCompressPoints or FHybridPoints
                        // do not alter the returned bytes until FQ is emptied, for example by
                        // Generate.
                        FQ = (byte[]) system.fpc_setlength_dynarr_generic(FQ, new byte[BufSize], false, true);
                        SBUtils.Move(result, 0, FQ, 0, BufSize);
                    }
                } else {
                    // On a cache hit, a new array of FQ's length receives FQ's bytes, so the
                    // caller never holds FQ itself.
                    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[FQ != null ? FQ.length : 0], false, true);
                    SBUtils.Move(FQ, 0, result, 0, FQ != null ? FQ.length : 0);
                }
            }

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_SEED))) {
            result = SBUtils.CloneBuffer(FDomainParameters.GetSeed());

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D))) {
            // D is returned only while FSecretKey is set, so after ClearSecret or ClonePublic,
            // Default is returned.
            if (FSecretKey && (FD != null ? FD.length : 0) > 0) {
                result = SBUtils.CloneBuffer(FD);
            }        

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS))) {
            result = SBCryptoProvUtils.GetBufferFromBool(FCompressPoints);

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS))) {
            result = SBCryptoProvUtils.GetBufferFromBool(FHybridPoints);

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
			// The stored code is converted to an OID on each read.
			result = SBConstants.GetOIDByHashAlgorithm(FHashAlgorithm);
        } else {
        	throw new EElCryptoProviderError("Invalid key property");
        }


        
		return result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
		
	}

	/**
	 * Counterpart of GetKeyProp, dispatched the same way; an unknown PropID throws
	 * EElCryptoProviderError. Domain values go into FDomainParameters, while QX, QY, Q and D also
	 * update the public and secret flags. X and Y are scratch arrays that only the EC_BP branch
	 * fills.
	 */
	public void SetKeyProp(byte[] PropID, byte[] Value) 
	{
		try
		{
        
        int   YSize, XSize;
        short  Bt;
        byte[]    Y;
        byte[]    X;
        
        Y = SBUtils.EmptyArray();
        X = SBUtils.EmptyArray();
        
        if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE))) {
            FDomainParameters.SetCurveOID(Value);
        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT))) {
            FDomainParameters.SetCurve(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD))) {
            
            // SB_OID_FLD_CUSTOM is the only field OID accepted; it sets field code 24832, and any
            // other value throws.
            if (SBUtils.CompareContent (Value, TBufferTypeConst.assign(SBConstants.SB_OID_FLD_CUSTOM))){
                FDomainParameters.SetField(24832);
            } else {
                throw new EElBuiltInCryptoProviderError("Unknown elliptic curve field");
            }        
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_INT))) {
            FDomainParameters.SetField(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
            
        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE))) {
            // An unrecognized field-type OID throws with the same message as an unknown field.
            if (SBUtils.CompareContent (Value, TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_FP))) {
                FDomainParameters.SetFieldType(24577);
            } else if (SBUtils.CompareContent (Value, TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M))) {
                FDomainParameters.SetFieldType(24578);
            } else {
                throw new EElBuiltInCryptoProviderError("Unknown elliptic curve field");
            }
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT))) {
			FDomainParameters.SetFieldType(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
            
        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P))) {
            // Byte-valued parameters are stored from CloneBuffer(Value). Integer-valued ones (M,
            // K1 to K3, H and the _INT forms) are parsed from the buffer starting at offset 0.
            FDomainParameters.SetP(SBUtils.CloneBuffer(Value));          
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_M))) {
            FDomainParameters.SetM(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));            
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K1))) {
            FDomainParameters.SetK1(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));            
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K2))) {
            FDomainParameters.SetK2(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));            
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_K3))) {
            FDomainParameters.SetK3(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));            
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A))) {
            FDomainParameters.SetA(SBUtils.CloneBuffer(Value));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B))) {
            FDomainParameters.SetB(SBUtils.CloneBuffer(Value));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N))) {
            FDomainParameters.SetN(SBUtils.CloneBuffer(Value));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_H))) {
            FDomainParameters.SetH(SBCryptoProvUtils.GetIntegerPropFromBuffer(Value, 0));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X))) {
            FDomainParameters.SetX(SBUtils.CloneBuffer(Value));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y))) {
            FDomainParameters.SetY(SBUtils.CloneBuffer(Value));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_SEED))) {
            FDomainParameters.SetSeed(SBUtils.CloneBuffer(Value));
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_BP))) {
            // The base point is decoded in two calls: one to learn the sizes, then one to fill. A
            // size of 0 after the first call means Value was not decoded as a point, and the
            // property is rejected. BufferToPoint receives the current domain parameters, so the
            // curve is set before the base point.
            XSize = 0;
            YSize = 0;
            // First call only returns the required sizes
            byte[][] xRef = new byte[1][0];
            xRef[0] = X;
            int[] xSizeRef = new int[1];
            xSizeRef[0] = XSize;
            byte[][] yRef = new byte[1][0];
            yRef[0] = Y;
            int[] ySizeRef = new int[1];
            ySizeRef[0] = YSize;
            SBECCommon.BufferToPoint(Value, FDomainParameters, xRef, xSizeRef, yRef, ySizeRef); 
            X = xRef[0];
            XSize = xSizeRef[0];
            Y = yRef[0];
            YSize = ySizeRef[0];
            
            if ((XSize == 0)||(YSize == 0)) {
                throw new EElBuiltInCryptoProviderError("Unsupported property value (%s)");
            }
            X = (byte[]) system.fpc_setlength_dynarr_generic(X, new byte[XSize], false, true);
            Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
            xRef[0] = X;
            xSizeRef[0] = XSize;
            yRef[0] = Y;
            ySizeRef[0] = YSize;
            SBECCommon.BufferToPoint(Value, FDomainParameters, xRef, xSizeRef, yRef, ySizeRef); 
            X = xRef[0];
            XSize = xSizeRef[0];
            Y = yRef[0];
            YSize = ySizeRef[0];
            X = (byte[]) system.fpc_setlength_dynarr_generic(X, new byte[XSize], false, true);
            Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
            
            FDomainParameters.SetX(X);
            FDomainParameters.SetY(Y);
        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX))) {
            // FPublicKey becomes true only when both coordinates are non-empty: setting QX and
            // then QY marks the key public on the second call, and setting either one to empty
            // clears the flag. FQ is not updated here.
            FQX = SBUtils.CloneBuffer(Value);
            if (((FQX != null ? FQX.length : 0) > 0)&(((FQY != null ? FQY.length : 0) > 0)))
                  FPublicKey = true;
                  else FPublicKey = false;
		} else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY))) {
            FQY = SBUtils.CloneBuffer(Value);
            if (((FQX != null ? FQX.length : 0) > 0)&(((FQY != null ? FQY.length : 0) > 0)))
                  FPublicKey = true;
                  else FPublicKey = false;
        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Q))) {
            XSize = 0;
            YSize = 0;
            // An empty Value is ignored; the coordinates, FQ and the flags stay as they were.
            if ((Value != null ? Value.length : 0) < 1) {
                return;
            }            
            // First byte of an encoded point is its form indicator
            Bt = (short) (Value[0] & 0xff);
            byte[][] xRef = new byte[1][0];
            xRef[0] = FQX;
            int[] xSizeRef = new int[1];
            xSizeRef[0] = XSize;
            byte[][] yRef = new byte[1][0];
            yRef[0] = FQY;
            int[] ySizeRef = new int[1];
            ySizeRef[0] = YSize;
            // Decodes straight into FQX and FQY, using the same size-then-fill pattern as EC_BP; a
            // zero size after the first call throws.
            SBECCommon.BufferToPoint(Value, FDomainParameters, xRef, xSizeRef, yRef, ySizeRef);
            FQX = xRef[0];
            XSize = xSizeRef[0];
            FQY = yRef[0];
            YSize = ySizeRef[0];

            if ((XSize == 0) || (YSize == 0)) {
                throw new EElBuiltInCryptoProviderError("Unsupported property value (%s)");
            }
            FQX = (byte[]) system.fpc_setlength_dynarr_generic(FQX, new byte[XSize], false, true);
            FQY = (byte[]) system.fpc_setlength_dynarr_generic(FQY, new byte[YSize], false, true);
            xRef[0] = FQX;
            xSizeRef[0] = XSize;
            yRef[0] = FQY;
            ySizeRef[0] = YSize;
            SBECCommon.BufferToPoint(Value, FDomainParameters, xRef, xSizeRef, yRef, ySizeRef);
            FQX = xRef[0];
            XSize = xSizeRef[0];
            FQY = yRef[0];
            YSize = ySizeRef[0];
            FQX = (byte[]) system.fpc_setlength_dynarr_generic(FQX, new byte[XSize], false, true);
            FQY = (byte[]) system.fpc_setlength_dynarr_generic(FQY, new byte[YSize], false, true);
            
            if ((FQX.length) > 0 && (FQY.length > 0))
                  FPublicKey = true;
                  else FPublicKey = false;
            // The input encoding itself becomes the FQ cache, so GetKeyProp EC_Q returns these
            // exact bytes rather than a re-encoding.
            FQ = (byte[]) system.fpc_setlength_dynarr_generic(FQ, new byte[Value != null ? Value.length : 0], false, true);
            SBUtils.Move(Value, 0, FQ, 0, Value != null ? Value.length : 0);
            // 2/3: compressed point, 6/7: hybrid point
            if ((Bt == 2)||
          	  (Bt == 3)) {
          	  // For 2 or 3, only FCompressPoints is set and FHybridPoints keeps its previous
          	  // value. Example: a first byte of 6 sets both true, and a first byte of 4 clears
          	  // both.
          	  FCompressPoints = true;
            } else if ((Bt == 6) ||(Bt == 7)) {
          	  FCompressPoints = true;
          	  FHybridPoints = true;
            } else {
          	  FCompressPoints = false;
          	  FHybridPoints = false;
            }

        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D))) {
            // FSecretKey follows the length of the new value, so an empty Value removes the
            // secret.
            FD = SBUtils.CloneBuffer(Value);
            if ((FD != null ? FD.length : 0) <= 0)
                  FSecretKey = false;
                  else FSecretKey = true;
        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_COMPRESS_POINTS))) {
            // false is passed as the default value to GetBoolFromBuffer.
            FCompressPoints = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);
        } else if (SBUtils.CompareContent (PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_HYBRID_POINTS))) {
            FHybridPoints = SBCryptoProvUtils.GetBoolFromBuffer(Value, false);

		} else if (SBUtils.CompareContent(PropID, TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_HASH_ALGORITHM))) {
				// Stores whatever code GetHashAlgorithmByOID returns for the OID.
				FHashAlgorithm = SBConstants.GetHashAlgorithmByOID(Value);

		}else {
        	throw new EElCryptoProviderError("Invalid key property");
        }
        

        
        // Releases the EC_BP scratch arrays; for every other property they are still the initial
        // empty arrays.
        byte[][] xReleaseRef = new byte[1][0];
        xReleaseRef[0] = X;
        SBUtils.ReleaseArray(xReleaseRef);
        X = xReleaseRef[0];
        byte[][] yReleaseRef = new byte[1][0];
        yReleaseRef[0] = Y;
        SBUtils.ReleaseArray(yReleaseRef);
        Y = yReleaseRef[0];
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
		
	}

	/**
	 * Constant false.
	 */
	public boolean AsyncOperationFinished() 
	{
		boolean result;
		result = false;
		return result;
		
	}

	/**
	 * Reads each property from Source through GetKeyProp with a null default, then compares
	 * lengths before bytes; for example, a 32-byte P against a 33-byte P fails without calling
	 * CompareMem. An algorithm mismatch returns at once. Any other mismatch sets result false, and
	 * every later step keeps it false because each comparison requires result to be true.
	 */
	public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params) 
	{
		boolean result;
        byte[] B1 = new byte[0];
        
        try
        {        
            result = true;
            
            if (Source.GetAlgorithm() != GetAlgorithm()) {
                result = false;
                return result;
            }

            
            // Curve codes are compared as the byte buffers that GetKeyProp produces for
            // EC_CURVE_INT.
            if (!SBUtils.CompareContent(Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), null), 
                    GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT), null))) {
                result = false;
            }
            
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_P), null);
            if (result && ((B1 != null ? B1.length : 0) == (FDomainParameters.GetP() != null ? FDomainParameters.GetP().length : 0))) {
                result = SBUtils.CompareMem(FDomainParameters.GetP(), 0, B1, 0, (FDomainParameters.GetP() != null ? FDomainParameters.GetP().length : 0));
            } else {
                result = false;
            }
            
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_A), null);
            if (result && ((B1 != null ? B1.length : 0) == (FDomainParameters.GetA() != null ? FDomainParameters.GetA().length : 0))) {
                result = SBUtils.CompareMem(FDomainParameters.GetA(), 0, B1, 0, FDomainParameters.GetA() != null ? FDomainParameters.GetA().length : 0);
            } else {
                result = false;
            }
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_B), null);
            if (result && ((B1 != null ? B1.length : 0) == (FDomainParameters.GetB() != null ? FDomainParameters.GetB().length : 0))) {
                result = SBUtils.CompareMem(FDomainParameters.GetB(), 0, B1, 0, FDomainParameters.GetB() != null ? FDomainParameters.GetB().length : 0);
            } else {
                result = false;
            }
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_N), null);
            if (result && ((B1 != null ? B1.length : 0) == (FDomainParameters.GetN() != null ? FDomainParameters.GetN().length : 0))) {
                result = SBUtils.CompareMem(FDomainParameters.GetN(), 0, B1, 0, FDomainParameters.GetN() != null ? FDomainParameters.GetN().length : 0);
            } else {
                result = false;
            }
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_X), null);
            if (result && ((B1 != null ? B1.length : 0) == (FDomainParameters.GetX() != null ? FDomainParameters.GetX().length : 0))) {
                result = SBUtils.CompareMem(FDomainParameters.GetX(), 0, B1, 0, FDomainParameters.GetX() != null ? FDomainParameters.GetX().length : 0);
            } else {
                result = false;
            }
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_Y), null);
            if (result && ((B1 != null ? B1.length : 0) == (FDomainParameters.GetY() != null ? FDomainParameters.GetY().length : 0))) {
                result = SBUtils.CompareMem(FDomainParameters.GetY(), 0, B1, 0, FDomainParameters.GetY() != null ? FDomainParameters.GetY().length : 0);
            } else {
                result = false;
            }  
            
            // D is compared only when PublicOnly is not set, and a key without a secret reads D as
            // empty. So without PublicOnly, two keys compare equal only if their D values match or
            // both lack D.
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_D), null);
            if (result && !PublicOnly && ((B1 != null ? B1.length : 0) == (FD != null ? FD.length : 0))) {
                result = SBUtils.CompareMem(FD, 0, B1, 0, FD != null ? FD.length : 0);
            } else if (!PublicOnly) {
                result = false;
            }   
            
            // QX and QY are compared regardless of PublicOnly. A Source without a public part
            // reads them as empty, so it matches only a key whose own coordinates are empty.
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QX), null);
            if (result && ((B1 != null ? B1.length : 0) == (FQX != null ? FQX.length : 0))) {
                result = SBUtils.CompareMem(FQX, 0, B1, 0, FQX != null ? FQX.length : 0);
            } else {
                result = false;
            }   
            
            B1 = Source.GetKeyProp(TBufferTypeConst.assign(SBCryptoProv.SB_KEYPROP_EC_QY), null);
            if (result && ((B1 != null ? B1.length : 0) == (FQY != null ? FQY.length : 0))) {
                result = SBUtils.CompareMem(FQY, 0, B1, 0, FQY != null ? FQY.length : 0);
            } else {
                result = false;
            }   
                             
        }
        finally
        {
            byte[][] b1Ref = new byte[1][0];
            b1Ref[0] = B1;
            SBUtils.ReleaseBuffer(b1Ref);
            B1 = b1Ref[0];
            
        }
		
		return result;
		
	}

	/**
	 * Creates no domain parameters and does not call Reset, so FDomainParameters stays null.
	 */
	public TElBuiltInECCryptoKey() {
		super();		
	}

    /**
     * Factory target for Create. The class argument is ignored and a key is built on the given
     * provider.
     */
    public static TElBuiltInECCryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey > c, TElCustomCryptoProvider CryptoProvider)
    {
        TElBuiltInECCryptoKey result;
        
        result = new TElBuiltInECCryptoKey(CryptoProvider);
        return result;
    }
    
    
    /**
     * Through FpcBaseProcVarType, names the method Create__fpcvirtualclassmethod__ with parameter
     * types Class and TElCustomCryptoProvider on c and invokes it. The result is cast to
     * TElBuiltInECCryptoKey, so that method on c must return one.
     */
    public static TElBuiltInECCryptoKey Create(Class<? extends TElCustomCryptoKey > c, TElCustomCryptoProvider CryptoProvider)
    {
        TElBuiltInECCryptoKey result;
        
        // Dispatches to the class-specific factory method by reflection
        class VirtualClassMethod extends FpcBaseProcVarType {

            public VirtualClassMethod(Object instance, String methodName, final Class... paramsTypes) {
                super(instance, methodName, paramsTypes);
            }
            
            /**
             * Packs the provider as the only entry of the argument array for invokeObjectFunc and
             * casts what it returns.
             */
            public TElBuiltInECCryptoKey invoke(TElCustomCryptoProvider CryptoProvider) {
                Object[] args = new Object[1];
                args[0] = CryptoProvider;
                return (TElBuiltInECCryptoKey) invokeObjectFunc(args);
            }
        }    

        
        VirtualClassMethod proc = new VirtualClassMethod(c, "Create__fpcvirtualclassmethod__", Class.class, TElCustomCryptoProvider.class);
        result = proc.invoke(CryptoProvider);
        return result;
    }

    /**
     * Runs the typed-constants helper once when the class loads; the helper's body is empty.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at each call site, so the compiler accepts throwing a
        // checked Throwable without a throws clause. The RuntimeException return type lets callers
        // write throw rethrow(e), which ends the path for flow analysis; the method never actually
        // returns.
        throw (T) thrown;
    }
}
