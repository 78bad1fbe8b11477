/*
 * Builds time-stamp requests and interprets time-stamp replies for a client, leaving the actual
 * exchange to subclasses through the abstract Timestamp. CreateRequest picks either a plain RFC
 * 3161 request or that same request signed with TElMessageSigner. ProcessReply decodes the reply,
 * reads the server status, passes the token bytes to the shared FTSPInfo for parsing and can run
 * the certificate-validation event; MatchTSPRequirements then compares the nonce, the imprint and
 * the certificates held in FTSPInfo against this client's settings. Single-element arrays
 * throughout carry by-reference results back to the caller.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElCustomTSPClient extends TElTSPClass
{
    /**
     * Created in the constructor with FOwner pointing back at this client, owned here and freed in
     * Destroy; request building and reply checking both go through it.
     */
    protected TElClientTSPInfo FTSPInfo;

    /**
     * Hash algorithm identifier whose OID goes into the message imprint and which
     * MatchTSPRequirements passes to ValidateImprint.
     */
    protected int FHashAlgorithm;

    protected boolean FIncludeCertificates;

    protected byte[] FReqPolicy;

    /**
     * Bit set of SBTSPClient tso flags, each tested with a bitwise AND where it is used.
     */
    protected int FOptions;

    /**
     * Any value other than tsfRFC3161 makes CreateRequest produce the signed form.
     */
    protected int FRequestFormat;

    /**
     * Handed to the signer in CreateRequestCMS; Destroy only drops the reference and does not free
     * it.
     */
    protected TElCustomCertStorage FCertStorage;

    protected TSBTSPBeforeSignEvent FOnBeforeSign;

    protected TSBCertificateValidationEvent FOnCertificateValidate;

    protected TSBTSPErrorEvent FOnTSPError;

    protected final void DoTSPError(int ResultCode) {
        // The handler runs only when a method has been assigned, which is detected through
        // method.code; otherwise the code is dropped.
        if ( FOnTSPError.method.code != null )
            FOnTSPError.invoke(this, ResultCode);
    }

    protected void DoCertificateValidate(TElX509Certificate Certificate, TElCustomCertStorage AdditionalCertificates, TSBCertificateValidity[] Validity, int[] Reason, boolean[] DoContinue) {
        // DoContinue starts true, so with no handler the caller proceeds, and Validity and Reason
        // keep whatever values the caller passed in.
        DoContinue[0] = true;
        if ( FOnCertificateValidate.method.code != null ) {
            TElCertificateValidationEventParams Params = new TElCertificateValidationEventParams();
            try {
                // The out values are copied only if the handler returns normally; the finally
                // block frees Params either way.
                FOnCertificateValidate.invoke(this, Certificate, AdditionalCertificates, Params);
                Validity[0] = Params.Validity;
                Reason[0] = Params.Reason;
                DoContinue[0] = Params.DoContinue;
            } finally {
                Object[] holder = new Object[1];
                holder[0] = Params;
                SBUtils.FreeAndNil(holder);
                Params = (TElCertificateValidationEventParams)holder[0];
            }

        }
    }

    /**
     * Passes Request through to the chosen builder and returns that builder's result code
     * unchanged.
     */
    protected final int CreateRequest(byte[] HashedData, byte[][] Request) {
        int result;
        if ( FRequestFormat != SBTSPClient.tsfRFC3161 ) {
            byte[][] requestRef = new byte[1][];
            system.fpc_initialize_array_dynarr(requestRef, 0);
            byte[][] requestRefCopy = requestRef;
            requestRefCopy[0] = Request[0];
            int cmsResult = CreateRequestCMS(HashedData, requestRefCopy);
            Request[0] = requestRefCopy[0];
            result = cmsResult;
        } else {
            byte[][] requestRef = new byte[1][];
            system.fpc_initialize_array_dynarr(requestRef, 0);
            byte[][] requestRefCopy = requestRef;
            requestRefCopy[0] = Request[0];
            int rfcResult = CreateRequestRFC3161(HashedData, requestRefCopy);
            Request[0] = requestRefCopy[0];
            result = rfcResult;
        }
        return result;
    }

    /**
     * Writes the request sequence in a fixed order of version, message imprint, optional policy
     * OID, optional nonce and the certificate-request flag, and always returns 0.
     */
    protected final int CreateRequestRFC3161(byte[] HashedData, byte[][] Request) {
        byte[] encoded = new byte[0];

        ArrayList requestParts = new ArrayList();
        try {
            byte remTmp0[] = null;
            remTmp0 = SBASN1.WriteInteger(1, (byte)2);
            requestParts.Add(remTmp0);
            requestParts.Add(MessageImprint(HashedData));
            byte[] reqPolicy = FReqPolicy;
            // A non-empty policy is always written; an empty one is written as an OID only when
            // tsoIncludeReqPolicy is set.
            if ( (reqPolicy != null ? reqPolicy.length : 0) > 0 ) {
                requestParts.Add(SBASN1.WriteOID(FReqPolicy));
            } else
            {
                int options = GetOptions();
                if ( (SBTSPClient.tsoIncludeReqPolicy & options) == SBTSPClient.tsoIncludeReqPolicy )
                    requestParts.Add(SBASN1.WriteOID(FReqPolicy));
            }


            byte[] nonce = FTSPInfo.GetNonce();
            // The nonce is sent only when GetNonce is non-empty; if the stored FNonce is longer
            // than 8 bytes, FTSPInfo.FNonce itself is resized to 8, not just the copy being
            // encoded.
            if ( (nonce != null ? nonce.length : 0) != 0 ) {
                byte[] storedNonce = FTSPInfo.FNonce;
                if ( (storedNonce != null ? storedNonce.length : 0) > 8 )
                    FTSPInfo.FNonce = (byte[])system.fpc_setlength_dynarr_generic(FTSPInfo.FNonce, new byte[8], false, true);
                requestParts.Add(SBASN1.WritePrimitive((byte)2, FTSPInfo.FNonce));
            }
            // The same FIncludeCertificates flag is read again by ProcessReply and
            // MatchTSPRequirements when checking the reply.
            requestParts.Add(SBASN1.WriteBoolean(FIncludeCertificates));
            encoded = SBASN1.WriteSequence(requestParts);
        } finally {
            // The part list is freed even if encoding throws, in which case Request[0] is left
            // unchanged.
            Object[] holder = new Object[1];
            holder[0] = requestParts;
            SBUtils.FreeAndNil(holder);
            requestParts = (ArrayList)holder[0];
        }

        Request[0] = encoded;
        return 0;
    }

    /**
     * Builds the RFC 3161 request first and signs those bytes; the inner builder's return value is
     * not checked because it always returns 0.
     */
    protected final int CreateRequestCMS(byte[] HashedData, byte[][] Request) {
        TSBInteger Sz = new TSBInteger();
        byte[] InnerRequest = new byte[0];

        byte[][] innerRequestRef = new byte[1][];
        system.fpc_initialize_array_dynarr(innerRequestRef, 0);
        byte[][] innerRequestRefCopy = innerRequestRef;
        innerRequestRefCopy[0] = InnerRequest;
        CreateRequestRFC3161(HashedData, innerRequestRefCopy);
        InnerRequest = innerRequestRefCopy[0];

        TElMessageSigner Signer = new TElMessageSigner();
        int result;
        try {
            // The signer gets the same constant the constructor uses as the default
            // FHashAlgorithm, independent of the client's current setting.
            Signer.SetHashAlgorithm(28929);
            Signer.SetCertStorage(FCertStorage);
            Signer.SetIncludeCertificates(true);
            Signer.SetUseUndefSize(false);
            // The hook runs after the defaults are set, so a handler can change any signer setting
            // before signing.
            if ( FOnBeforeSign.method.code != null )
                FOnBeforeSign.invoke(this, Signer);
            // Two-pass sizing: the first Sign call starts with Sz 0 and only reports the size it
            // needs, for example 1500; Request[0] is allocated to that many bytes, the second call
            // writes into it, and the final resize trims the buffer to the Sz that the second call
            // reports.
            TSBInteger.assign(0).fpcDeepCopy(Sz);
            Signer.Sign(InnerRequest, Request[0], Sz, false);
            Request[0] = (byte[])system.fpc_setlength_dynarr_generic(Request[0], new byte[TSBInteger.assign(Sz)], false, true);
            result = Signer.Sign(InnerRequest, Request[0], Sz, false);
            Request[0] = (byte[])system.fpc_setlength_dynarr_generic(Request[0], new byte[TSBInteger.assign(Sz)], false, true);
        } finally {
            // Frees the signer and releases the inner request bytes on success and on exception
            // alike.
            Object[] holder = new Object[1];
            holder[0] = Signer;
            SBUtils.FreeAndNil(holder);
            Signer = (TElMessageSigner)holder[0];
            byte[][] innerRequestRef2 = new byte[1][];
            system.fpc_initialize_array_dynarr(innerRequestRef2, 0);
            byte[][] innerRequestRefCopy2 = innerRequestRef2;
            innerRequestRefCopy2[0] = InnerRequest;
            SBUtils.ReleaseArray(innerRequestRefCopy2);
            InnerRequest = innerRequestRefCopy2[0];
        }

        return result;
    }

    /**
     * Wraps the OID of FHashAlgorithm in an algorithm sequence with no parameters, then pairs it
     * with HashedData as an octet string; HashedData is written unchanged, so the caller passes
     * the digest itself.
     */
    protected final byte[] MessageImprint(byte[] HashedData) {
        byte[] result = new byte[0];
        ArrayList algorithmParts = new ArrayList();
        try {
            algorithmParts.Add(SBASN1.WriteOID(SBConstants.GetOIDByHashAlgorithm(FHashAlgorithm)));
            result = SBASN1.WriteSequence(algorithmParts);
        } finally {
            Object[] holder = new Object[1];
            holder[0] = algorithmParts;
            SBUtils.FreeAndNil(holder);
            algorithmParts = (ArrayList)holder[0];
        }

        ArrayList imprintParts = new ArrayList();
        try {
            imprintParts.Add(result);
            imprintParts.Add(SBASN1.WriteOctetString(HashedData));
            result = SBASN1.WriteSequence(imprintParts);
        } finally {
            Object[] holder = new Object[1];
            holder[0] = imprintParts;
            SBUtils.FreeAndNil(holder);
            imprintParts = (ArrayList)holder[0];
        }


        return result;
    }

    /**
     * Returns 0 or an error code, fills ServerResult and FailureInfo from the reply's status, and
     * puts the token bytes in ReplyCMS.
     */
    protected final int ProcessReply(byte[] Reply, int[] ServerResult, int[] FailureInfo, byte[][] ReplyCMS) 
    {
        // ReplyCMS is cleared first, because a decoding exception before the defaults below
        // propagates out of this method.
        ReplyCMS[0] = null;
        byte[] TmpBuf = new byte[0];

        int result;
        try {
            // Accepts three forms: Unicode base64, plain base64, or raw bytes used as they are.
            // For base64 the buffer is first sized to the input length, then trimmed to the count
            // the decoder reports; 400 unpadded base64 characters, for instance, shrink to 300
            // bytes.
            int TmpBufSize = Reply != null ? Reply.length : 0;
            if ( !SBPEM.IsBase64UnicodeSequence(Reply) ) {
                if ( !SBPEM.IsBase64Sequence(Reply) )
                    TmpBuf = Reply;
                else {
                    TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Reply != null ? Reply.length : 0], false, true);
                    byte[][] tmpBufRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(tmpBufRef, 0);
                    byte[][] tmpBufRefCopy = tmpBufRef;
                    tmpBufRefCopy[0] = TmpBuf;
                    int[] tmpBufSizeRef = new int[1];
                    tmpBufSizeRef[0] = TmpBufSize;
                    SBEncoding.Base64Decode(Reply, tmpBufRefCopy, tmpBufSizeRef);
                    TmpBuf = tmpBufRefCopy[0];
                    TmpBufSize = tmpBufSizeRef[0];
                    TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
                }

            } else
            {
                TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Reply != null ? Reply.length : 0], false, true);
                byte[][] tmpBufRef = new byte[1][];
                system.fpc_initialize_array_dynarr(tmpBufRef, 0);
                byte[][] tmpBufRefCopy = tmpBufRef;
                tmpBufRefCopy[0] = TmpBuf;
                int[] tmpBufSizeRef = new int[1];
                tmpBufSizeRef[0] = TmpBufSize;
                SBEncoding.Base64UnicodeDecode(Reply, tmpBufRefCopy, tmpBufSizeRef);
                TmpBuf = tmpBufRefCopy[0];
                TmpBufSize = tmpBufSizeRef[0];
                TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[TmpBufSize], false, true);
            }

            // The default code is kept whenever the structure checks below fail, and ServerResult
            // and FailureInfo stay 0 in that case.
            result = 83973;
            ReplyCMS[0] = SBUtils.EmptyArray();
            ServerResult[0] = 0;
            FailureInfo[0] = 0;
            try {
                TElASN1ConstrainedTag ASN = new TElASN1ConstrainedTag();
                // set when the reply carries no time-stamp token; a granted status then counts as malformed data,
                // otherwise the result follows the server status
                boolean noToken = false;
                try {
                    boolean blockRes = true;
                    try {
                        // Both a -1 return and an exception mark the load as failed; nothing is
                        // parsed, and the early return below hands back the default code.
                        int RespLen = ASN.LoadFromBufferSingle(TmpBuf);
                        if ( RespLen == -1 )
                            blockRes = false;
                    } catch (Throwable e) {
                        blockRes = false;
                    }

                    parse:
                    if ( blockRes )
                        if ( ASN.GetCount() != 0 ) {
                            // Expected layout: field 0 of the outer sequence is the status
                            // sequence, holding a status integer, an optional constructed text
                            // element and optional failure bits, and field 1 is the token.
                            TElASN1ConstrainedTag Field = (TElASN1ConstrainedTag)ASN.GetField(0);
                            if ( Field != null && Field.GetIsConstrained() && Field.GetCount() >= 1 ) {
                                TElASN1ConstrainedTag Sequence = (TElASN1ConstrainedTag)Field.GetField(0);
                                if ( Sequence != null && Sequence.GetIsConstrained() ) {
                                    TElASN1SimpleTag Param = (TElASN1SimpleTag)Sequence.GetField(0);
                                    // Only the low byte of the tag id is compared; the status must
                                    // be a primitive tag 2.
                                    if ( Param != null && !Param.GetIsConstrained() && (Param.GetTagId() & 0xFF) == 2 ) {
                                        ServerResult[0] = SBASN1Tree.ASN1ReadInteger(Param);
                                        // When field 1 is constructed it is taken as the text
                                        // element, and the failure bits are looked for in field 2
                                        // instead.
                                        Param = (TElASN1SimpleTag)Sequence.GetField(1);
                                        if ( Param != null && Param.GetIsConstrained() )
                                            Param = (TElASN1SimpleTag)Sequence.GetField(2);
                                        if ( Param != null && !Param.GetIsConstrained() && (Param.GetTagId() & 0xFF) == 3 )
                                            FailureInfo[0] = SBASN1Tree.ASN1ReadInteger(Param);
                                        Sequence = (TElASN1ConstrainedTag)Field.GetField(1);
                                        // A status with no constructed token sets noToken and
                                        // leaves the labelled block with result unchanged.
                                        if ( Sequence == null || !Sequence.GetIsConstrained() ) {
                                            noToken = true;
                                            break parse;
                                        }
                                        // Same two-pass sizing as the signer: the first
                                        // SaveToBuffer call, with size 0, only reports the size,
                                        // and the second writes into a buffer of that size.
                                        int sz = 0;
                                        ReplyCMS[0] = (byte[])system.fpc_setlength_dynarr_generic(ReplyCMS[0], new byte[sz], false, true);
                                        byte[][] replyCmsRef = new byte[1][];
                                        system.fpc_initialize_array_dynarr(replyCmsRef, 0);
                                        byte[][] replyCmsRefCopy = replyCmsRef;
                                        replyCmsRefCopy[0] = ReplyCMS[0];
                                        int[] replyCmsSizeRef = new int[1];
                                        replyCmsSizeRef[0] = sz;
                                        Sequence.SaveToBuffer(replyCmsRefCopy, replyCmsSizeRef);
                                        ReplyCMS[0] = replyCmsRefCopy[0];
                                        sz = replyCmsSizeRef[0];
                                        ReplyCMS[0] = (byte[])system.fpc_setlength_dynarr_generic(ReplyCMS[0], new byte[sz], false, true);
                                        byte[][] replyCmsRef2 = new byte[1][];
                                        system.fpc_initialize_array_dynarr(replyCmsRef2, 0);
                                        byte[][] replyCmsRefCopy2 = replyCmsRef2;
                                        replyCmsRefCopy2[0] = ReplyCMS[0];
                                        int[] replyCmsSizeRef2 = new int[1];
                                        replyCmsSizeRef2[0] = sz;
                                        Sequence.SaveToBuffer(replyCmsRefCopy2, replyCmsSizeRef2);
                                        ReplyCMS[0] = replyCmsRefCopy2[0];
                                        sz = replyCmsSizeRef2[0];
                                        ReplyCMS[0] = (byte[])system.fpc_setlength_dynarr_generic(ReplyCMS[0], new byte[sz], false, true);
                                        TElClientTSPInfo info = FTSPInfo;
                                        int options = GetOptions();
                                        // The flag must be set on FTSPInfo before ParseCMS so that
                                        // the parse uses it; GetIgnoreBadSignature below reads it
                                        // back.
                                        boolean ignoreBadSignature;
                                        if ( (SBTSPClient.tsoIgnoreBadSignature & options) != SBTSPClient.tsoIgnoreBadSignature )
                                            ignoreBadSignature = false;
                                        else
                                            ignoreBadSignature = true;
                                        info.SetIgnoreBadSignature(ignoreBadSignature);
                                        result = FTSPInfo.ParseCMS(ReplyCMS[0]);
                                        // Validation runs only when ParseCMS returned 0,
                                        // certificates were requested and bad signatures are not
                                        // ignored. The result becomes 8204 only if the handler
                                        // reports a validity whose ordinal is not 0 and also
                                        // clears DoContinue; with no handler, cvOk and true are
                                        // kept and the result stays as it was.
                                        if ( result == 0 && GetIncludeCertificates() && 
                                            !FTSPInfo.GetIgnoreBadSignature() ) {
                                            TSBCertificateValidity Validity = TSBCertificateValidity.cvOk;
                                            int Reason = 0;
                                            boolean DoContinue = true;
                                            TElX509Certificate certificate = FTSPInfo.GetSignerCertificate();
                                            TElCustomCertStorage storage = FTSPInfo.GetCertificates();
                                            TSBCertificateValidity[] validityRef = new TSBCertificateValidity[1];
                                            system.fpc_initialize_array_object(validityRef, 0, TSBCertificateValidity.cvOk);
                                            TSBCertificateValidity[] validityRefCopy = validityRef;
                                            validityRefCopy[0] = Validity;
                                            int[] reasonRef = new int[1];
                                            reasonRef[0] = Reason;
                                            boolean[] doContinueRef = new boolean[1];
                                            doContinueRef[0] = DoContinue;
                                            DoCertificateValidate(certificate, storage, validityRefCopy, reasonRef, doContinueRef);
                                            Validity = validityRefCopy[0];
                                            Reason = reasonRef[0];
                                            DoContinue = doContinueRef[0];
                                            if ( Validity.fpcOrdinal() != 0 && !DoContinue )
                                                result = 8204;
                                        }

                                    }

                                }

                            }

                        }

                } finally {
                    // The parse tree is freed before the status is evaluated, including when
                    // parsing throws.
                    Object[] holder = new Object[1];
                    holder[0] = ASN;
                    SBUtils.FreeAndNil(holder);
                    ASN = (TElASN1ConstrainedTag)holder[0];
                }

                // Trace: with a token, the ParseCMS or validation result is returned whatever the
                // status; without a token, status 0 or 1 returns the default code, and any other
                // status falls through.
                if ( !noToken || ServerResult[0] == 0 || ServerResult[0] == 1 )
                    return result;

            } catch (Throwable e) {
                // Any throwable from loading, parsing or the validation handler is turned into
                // status 2 with failure info 25, which the line below maps to 81925.
                ServerResult[0] = 2;
                FailureInfo[0] = 25;
            }

            // Statuses 0 and 1 map to 0 and every other status to 81925; for example, status 2
            // with no token gives 81925.
            return (ServerResult[0] == 0) || (ServerResult[0] == 1) ? 0 : 81925;

        } finally {
            // Runs on every exit path, including the early return above.
            byte[][] tmpBufRef = new byte[1][];
            system.fpc_initialize_array_dynarr(tmpBufRef, 0);
            byte[][] tmpBufRefCopy = tmpBufRef;
            tmpBufRefCopy[0] = TmpBuf;
            SBUtils.ReleaseArray(tmpBufRefCopy);
            TmpBuf = tmpBufRefCopy[0];
        }

    }

    /**
     * Checks in a fixed order and returns the first failure: a nonce mismatch gives 83975 unless
     * tsoIgnoreBadNonce is set, then an imprint mismatch gives 83974, then certificates present
     * although none were requested give 83976, otherwise 0. A reply with both a bad nonce and a
     * bad imprint therefore reports 83975.
     */
    protected final int MatchTSPRequirements(byte[] HashedData) {
        int result = 0;
        int options = GetOptions();
        // TrimZeros is applied to both nonces before the byte comparison, and any nonzero bit of
        // tsoIgnoreBadNonce skips the comparison.
        if ( (SBTSPClient.tsoIgnoreBadNonce & options) != 0 || SBUtils.CompareMem(SBUtils.TrimZeros(FTSPInfo.GetNonce()), 
            SBUtils.TrimZeros(FTSPInfo.GetResponseNonce())) ) {
            if ( !(ValidateImprint(FHashAlgorithm, HashedData, FTSPInfo.FMessageImprint)) )
                result = 83974;
            else
            if ( !GetIncludeCertificates() && GetTSPInfo().GetCertificates().GetCount() > 0 )
                result = 83976;
        } else
            result = 83975;
        return result;
    }

    /**
     * Stored by reference; this client does not free it.
     */
    public final void SetCertStorage(TElCustomCertStorage Value) {
        FCertStorage = Value;
    }

    public final void SetReqPolicy(byte[] V) {
        FReqPolicy = SBUtils.CloneBuffer(V);
    }

    /**
     * Each event holder is created empty because the setters copy into these existing objects
     * rather than replacing them; the request format defaults to RFC 3161 and the options to none.
     */
    public TElCustomTSPClient(TObject Owner) {
        FOnBeforeSign = new TSBTSPBeforeSignEvent();
        FOnCertificateValidate = new TSBCertificateValidationEvent();
        FOnTSPError = new TSBTSPErrorEvent();
        FTSPInfo = new TElClientTSPInfo();
        FTSPInfo.FOwner = this;
        SetIncludeCertificates(true);
        FHashAlgorithm = 28929;
        FReqPolicy = SBUtils.EmptyBuffer();
        FOptions = 0;
        FRequestFormat = SBTSPClient.tsfRFC3161;
    }

    public TElCustomTSPClient() {
        this(null);
    }

    @Override
    public void Destroy() {
        Object[] holder = new Object[1];
        holder[0] = FTSPInfo;
        SBUtils.FreeAndNil(holder);
        FTSPInfo = (TElClientTSPInfo)holder[0];
        byte[][] reqPolicyRef = new byte[1][];
        system.fpc_initialize_array_dynarr(reqPolicyRef, 0);
        byte[][] reqPolicyRefCopy = reqPolicyRef;
        reqPolicyRefCopy[0] = FReqPolicy;
        SBUtils.ReleaseArray(reqPolicyRefCopy);
        FReqPolicy = reqPolicyRefCopy[0];
        FCertStorage = null;
        super.Destroy();
    }

    /**
     * Subclasses send the request bytes and fill Reply; the builders and checkers above are meant
     * to be called from there.
     */
    public abstract int Timestamp(byte[] Request, TElTSPReply Reply);

    public TElClientTSPInfo GetTSPInfo() {
        TElClientTSPInfo result = FTSPInfo;
        return result;
    }

    public int GetHashAlgorithm() {
        int result = FHashAlgorithm;
        return result;
    }

    public void SetHashAlgorithm(int value) {
        FHashAlgorithm = value;
    }

    public boolean GetIncludeCertificates() {
        boolean result = FIncludeCertificates;
        return result;
    }

    public void SetIncludeCertificates(boolean value) {
        FIncludeCertificates = value;
    }

    /**
     * Returns the stored array itself, so changing its contents changes the policy used by the
     * next request.
     */
    public byte[] GetReqPolicy() {
        byte[] result = new byte[0];
        result = FReqPolicy;
        return result;
    }

    public int GetOptions() {
        int result = FOptions;
        return result;
    }

    public void SetOptions(int value) {
        FOptions = value;
    }

    public int GetRequestFormat() {
        int result = FRequestFormat;
        return result;
    }

    public void SetRequestFormat(int value) {
        FRequestFormat = value;
    }

    public TElCustomCertStorage GetCertStorage() {
        TElCustomCertStorage result = FCertStorage;
        return result;
    }

    /**
     * The event getters return copies and the setters copy into the held object, so changing a
     * returned event object does not change the handler that is invoked.
     */
    public TSBCertificateValidationEvent GetOnCertificateValidate() {
        TSBCertificateValidationEvent result = new TSBCertificateValidationEvent();
        FOnCertificateValidate.fpcDeepCopy(result);
        return result;
    }

    public void SetOnCertificateValidate(TSBCertificateValidationEvent value) {
        value.fpcDeepCopy(FOnCertificateValidate);
    }

    public TSBTSPBeforeSignEvent GetOnBeforeSign() {
        TSBTSPBeforeSignEvent result = new TSBTSPBeforeSignEvent();
        FOnBeforeSign.fpcDeepCopy(result);
        return result;
    }

    public void SetOnBeforeSign(TSBTSPBeforeSignEvent value) {
        value.fpcDeepCopy(FOnBeforeSign);
    }

    public TSBTSPErrorEvent GetOnTSPError() {
        TSBTSPErrorEvent result = new TSBTSPErrorEvent();
        FOnTSPError.fpcDeepCopy(result);
        return result;
    }

    public void SetOnTSPError(TSBTSPErrorEvent value) {
        value.fpcDeepCopy(FOnTSPError);
    }

    /**
     * Looked up by name through reflection in Create; the version declared here returns null.
     */
    public static TElCustomTSPClient Create__fpcvirtualclassmethod__(Class<? extends TElCustomTSPClient> cls) {
        return null;
    }

    /**
     * Resolves the method named Create__fpcvirtualclassmethod__ on cls through
     * VirtualClassMethodProcVar, invokes it and returns its result.
     */
    public static TElCustomTSPClient Create(Class<? extends TElCustomTSPClient> cls) {
        VirtualClassMethodProcVar pv = new VirtualClassMethodProcVar();
        new VirtualClassMethodProcVar(cls, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(pv);
        TElCustomTSPClient result = pv.invoke();
        return result;
    }

    static {
        // Runs the typed-constant initialiser when the class loads; the helper declared here is
        // empty.
        fpc_init_typed_consts_helper();
    }

    static public void fpc_init_typed_consts_helper() {
    }

    /**
     * Wraps a method reference; invoke calls it with no arguments and casts the returned object to
     * TElCustomTSPClient.
     */
    private final static class VirtualClassMethodProcVar extends FpcBaseProcVarType
    {
        public VirtualClassMethodProcVar(Object inst, String methodName, Class[] argTypes) { super(inst, methodName, argTypes); }

        public VirtualClassMethodProcVar(TMethod meth) { super(meth); }

        public VirtualClassMethodProcVar() { super(); }

        public final TElCustomTSPClient invoke() {
            return (TElCustomTSPClient)invokeObjectFunc(new Object[]{});
        }
    }

}
