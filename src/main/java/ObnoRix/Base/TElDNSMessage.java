/*
 * Models one DNS message: a header with ID, flags and opcode/response codes, plus question,
 * answer, authority and additional sections. Read parses a wire-format byte array by decoding the
 * 12-byte header and then consuming each section through a shared 16-bit offset. Read also lifts
 * one extensions record out of the additionals into FExtensions. Write does the reverse into a
 * temporary memory stream and copies the result to the caller's stream. The raw opcode and
 * response-code numbers are kept in step with their enum forms by the setters and by UnpackFlags.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Owns the extensions object and the four section collections: the constructor creates them,
 * Assign and the setters copy into them in place, and Destroy frees them.
 */
public class TElDNSMessage extends TObject {
    protected boolean FAuthenticated;
    protected boolean FAuthoritative;
    protected boolean FCheckingDisabled;
    /**
     * Holds the header extension data; Read fills it from the additionals section, and Write emits
     * it as one extra additional record when it is enabled.
     */
    protected TElDNSMessageExtensions FExtensions;
    /**
     * Message ID, held as a signed short but treated everywhere as unsigned 16-bit through the
     * 0xffff mask.
     */
    protected short FID;
    /**
     * Raw response code; UnpackFlags sets only the low 4 bits, and Read may OR further bits into
     * it from an extensions record.
     */
    protected short FRCode;
    /**
     * Raw 4-bit opcode, paired with FOperation; SetOpCode and SetOperation update both so the two
     * never disagree.
     */
    protected byte FOpCode;
    protected TSBDNSOperationCode FOperation;
    protected boolean FRecursionAvailable;
    protected boolean FRecursionDesired;
    protected TSBDNSResponseCode FResponseCode;
    protected boolean FTruncated;
    protected TSBDNSMessageType FType;
    /**
     * Section collections; Read appends to them in wire order, and Write emits them in the same
     * order after the header.
     */
    protected TElDNSQuestionList FQuestions;
    protected TElDNSResourceRecordSet FAnswers;
    protected TElDNSResourceRecordSet FAuthorities;
    protected TElDNSResourceRecordSet FAdditionals;
    protected boolean FZ;

    // Builds the 16-bit header flags word: QR, opcode, AA, TC, RD, RA, Z, AD, CD and RCODE
    protected short PackFlags() {
        // Each set flag ORs in its bit. For example, a response with RD and RA set and rcode 3
        // gives 0x8000|0x100|0x80|3 = 0x8183.
        int result = 0;
        if (FType.fpcOrdinal() == 1) result = (
                int) ((result | 0x8000));
        // The opcode is masked to 4 bits and shifted into bits 11-14, so opcode 2 contributes
        // 2<<11 = 0x1000; higher opcode bits are dropped.
        result = ((result | ((int) ((int) ((int) ((FOpCode & (int) (0xff)) & (int) (0xf)) <<
                (int) (11))))) & 0xffff);
        if (FAuthoritative) result = ((result | 0x400) & 0xffff);
        if (FTruncated) result = ((result | 0x200) & 0xffff);
        if (FRecursionDesired) result = ((result | 0x100) & 0xffff);
        if (FRecursionAvailable) result = (int) ((result | 0x80));
        if (FZ) result = ((result | 0x40) & 0xffff);
        if (FAuthenticated) result = ((result | 0x20) & 0xffff);
        if (FCheckingDisabled) result = ((result | 0x10) & 0xffff);
        // Only the low 4 bits of FRCode fit in the header; any extended bits merged in by Read are
        // not written here.
        result = (int) ((result | ((int) (int) (FRCode & (short) (0xffff) & (short) (0xf)))));
        return (short) result;
    }

    /**
     * Inverse of PackFlags: decodes each header bit into its field and refreshes the enum forms of
     * the opcode and response code. Example: 0x8183 yields a response, opcode 0, RD and RA set,
     * and rcode 3.
     */
    protected void UnpackFlags(short flags) {
        // Masking to int makes the value unsigned, so the top (QR) bit tests correctly even though
        // a short with that bit set is negative.
        int Value = (int) (flags & 0xffff);
        if ((Value & 0x8000) != 0) {
            FType = TSBDNSMessageType.dnsResponse;
        } else {
            FType = TSBDNSMessageType.dnsQuery;
        }

        // 0x7800 selects bits 11-14, and the unsigned shift brings them down to a 0-15 opcode.
        FOpCode = ((byte) ((int) (int) ((int) ((Value &
                (int) (0x7800))) >>> (int) (11))));
        FOperation = SBDNSSECUtils.OpCodeToOperationCode((byte) (int) (FOpCode &
                (short) (0xff)));
        TElDNSMessage message = this;
        if ((Value & 0x400) == 0) {
            message.FAuthoritative = false;
        } else {
            message.FAuthoritative = true;
        }

        TElDNSMessage message1 = this;
        if ((Value & 0x200) == 0) {
            message1.FTruncated = false;
        } else {
            message1.FTruncated = true;
        }

        TElDNSMessage message2 = this;
        if ((Value & 0x100) == 0) {
            message2.FRecursionDesired = false;
        } else {
            message2.FRecursionDesired = true;
        }

        TElDNSMessage message3 = this;
        if ((Value & 0x80) == 0) {
            message3.FRecursionAvailable = false;
        } else {
            message3.FRecursionAvailable = true;
        }

        TElDNSMessage message4 = this;
        if ((Value & 0x40) == 0) {
            message4.FZ = false;
        } else {
            message4.FZ = true;
        }

        TElDNSMessage message5 = this;
        if ((Value & 0x20) == 0) {
            message5.FAuthenticated = false;
        } else {
            message5.FAuthenticated = true;
        }

        TElDNSMessage message6 = this;
        if ((Value & 0x10) == 0) {
            message6.FCheckingDisabled = false;
        } else {
            message6.FCheckingDisabled = true;
        }

        // The low 4 bits replace any earlier rcode outright; extended bits are merged later in
        // Read.
        FRCode = (short) (Value & 0xF);
        FResponseCode = SBDNSSECUtils.RCodeToResponseCode((short) (int) (FRCode & 0xffff), true);
    }

    /**
     * Adds a new question to FQuestions and lets it parse itself. offsetRef is a one-element
     * in/out array: it enters at the question start and leaves just past it.
     */
    protected void ReadQuestion(byte[] Buffer, short[] offsetRef) {
        TElDNSQuestion Question = FQuestions.Add();
        short[] offsetCopy = new short[1];
        offsetCopy[0] = (short) (offsetRef[0] & 0xffff);
        Question.Read(Buffer, offsetCopy);
        offsetRef[0] = (short) (offsetCopy[0] & 0xffff);
    }

    /**
     * Parses one resource record starting at offsetRef[0] and advances the offset past it. Only
     * records with type 41 or class 1 are materialized into Records; all others are skipped by
     * their length field.
     */
    protected void ReadResourceRecord(byte[] Buffer,
            short[] offsetRef, TElDNSResourceRecordSet Records) {
        String Name = "";
        int RT = 0;
        int RC = 0;
        int TTL = 0;
        // A bounds check comes before each fixed-size field, so a truncated buffer stops inside
        // the bounds check rather than during the read.
        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) (offsetRef[0] & 0xffff));
        short[] nameOffsetRef = new short[1];
        nameOffsetRef[0] = (short) (offsetRef[0] & 0xffff);
        // ReadDomainName advances its own copy of the offset past the encoded name, and that copy
        // is then written back to the caller's offset.
        Name = SBDNSSECUtils.ReadDomainName(Buffer, nameOffsetRef);
        offsetRef[0] = (short) (nameOffsetRef[0] & 0xffff);
        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) (offsetRef[0] & 0xffff));
        RT = SBUtils.SwapUInt16(Buffer, offsetRef[0] & 0xffff) &
                0xffff;
        // Offsets are kept as unsigned 16-bit values, so each advance is masked with 0xffff and
        // wraps modulo 65536.
        offsetRef[0] = (short) ((offsetRef[0] & 0xffff) +
                2 & 0xffff);
        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) (offsetRef[0] & 0xffff));
        RC = SBUtils.SwapUInt16(Buffer, offsetRef[0] & 0xffff) &
                0xffff;
        offsetRef[0] = (short) ((offsetRef[0] & 0xffff) +
                2 & 0xffff);
        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) (offsetRef[0] & 0xffff));
        TTL = SBUtils.SwapUInt32(Buffer, offsetRef[0] & 0xffff);
        offsetRef[0] = (short) ((offsetRef[0] & 0xffff) +
                4 & 0xffff);
        // For a kept record, the name, class, type and TTL read here are set on the new record
        // before Resource.Read, which then consumes the rest of the record from the current
        // offset.
        if (RT == 41 || RC == 1) {
            TElDNSResourceRecord Resource = Records.Add(SBDNSSECUtils.ResourceCodeToType((short) RT));
            Resource.SetName(Name);
            Resource.SetResourceClass((short) RC);
            Resource.SetResourceCode((short) RT);
            Resource.SetTimeToLive(TTL);
            short[] resourceOffsetRef = new short[1];
            resourceOffsetRef[0] = (short) (offsetRef[0] & 0xffff);
            Resource.Read(Buffer, resourceOffsetRef);
            offsetRef[0] = (short) (resourceOffsetRef[0] & 0xffff);
            Resource = null;
        } else {
            // Unsupported record: skip its data using the RDLENGTH field
            SBDNSSECUtils.CheckBufferBounds(Buffer, (short) (offsetRef[0] & 0xffff));
            // RT is reused to hold the 16-bit data length. For example, a length of 4 read at
            // offset 100 moves the offset to 102 and then to 106.
            RT = SBUtils.SwapUInt16(Buffer, offsetRef[0] & 0xffff) &
                    0xffff;
            offsetRef[0] = (short) ((offsetRef[0] & 0xffff) +
                    2 & 0xffff);
            // This aliases the caller's array, so the skip updates the caller's offset directly.
            short[] elseOffsetRef = offsetRef;
            elseOffsetRef[0] = (short) ((elseOffsetRef[0] & 0xffff) +
                    RT & 0xffff);
        }

        // Passes the local name through ReleaseString using a one-element holder, as the string
        // helpers expect.
        String[] nameRef = new String[1];
        system.fpc_initialize_array_unicodestring(nameRef, 0);
        String[] nameRefAlias = nameRef;
        nameRefAlias[0] = Name;
        SBUtils.ReleaseString(nameRefAlias);
        Name = nameRefAlias[0];
    }

    /**
     * Each section setter copies Value's contents into the existing owned collection instead of
     * replacing the reference, so the message keeps owning its own instance.
     */
    public final void SetAdditionals(TElDNSResourceRecordSet Value) {
        FAdditionals.Assign(Value);
    }

    public final void SetAnswers(TElDNSResourceRecordSet Value) {
        FAnswers.Assign(Value);
    }

    public final void SetAuthorities(TElDNSResourceRecordSet Value) {
        FAuthorities.Assign(Value);
    }

    public final void SetExtensions(TElDNSMessageExtensions Value) {
        FExtensions.Assign(Value);
    }

    public final void SetQuestions(TElDNSQuestionList Value) {
        FQuestions.Assign(Value);
    }

    /**
     * Updates the raw opcode and recomputes FOperation only when the value changes, so setting the
     * same opcode again is a no-op.
     */
    public final void SetOpCode(byte opCode) {
        short Value = (short) (int) (opCode & 0xff);
        if ((int) (int) (FOpCode & (short) (0xff)) != (int) Value) {
            FOperation = SBDNSSECUtils.OpCodeToOperationCode((byte) Value);
            FOpCode = (byte) Value;
        }

    }

    /**
     * Mirror of SetOpCode: the enum is authoritative here, and the raw opcode is derived from it
     * through OperationCodeToOpCode.
     */
    public final void SetOperation(TSBDNSOperationCode Value) {
        if (Value.fpcOrdinal() != FOperation.fpcOrdinal()) {
            FOpCode = (byte) (int) (SBDNSSECUtils.OperationCodeToOpCode(Value) &
                    0xff);
            FOperation = Value;
        }

    }

    /**
     * Keeps FRCode and FResponseCode paired; the true argument is passed through to
     * RCodeToResponseCode unchanged from UnpackFlags.
     */
    public final void SetRCode(short rCode) {
        int Value = (int) (rCode & 0xffff);
        if ((int) (int) (FRCode & 0xffff) != (int) Value) {
            FResponseCode = SBDNSSECUtils.RCodeToResponseCode((short) Value, true);
            FRCode = (short) Value;
        }

    }

    /**
     * Derives the raw rcode from the enum and masks it to 16 bits before storing both.
     */
    public final void SetResponseCode(TSBDNSResponseCode Value) {
        if (Value.fpcOrdinal() != FResponseCode.fpcOrdinal()) {
            FRCode = (short) (int) (SBDNSSECUtils.ResponseCodeToRCode(Value) &
                    0xffff);
            FResponseCode = Value;
        }

    }

    /**
     * Starts as a standard query with no error. FOpCode and FRCode keep their Java default of 0,
     * and all five owned containers are created here.
     */
    public TElDNSMessage() {
        TElDNSMessage message = this;
        FID = 0;
        FAuthoritative = false;
        FOperation = TSBDNSOperationCode.dnsStandardQuery;
        FRecursionAvailable = false;
        FRecursionDesired = false;
        FResponseCode = TSBDNSResponseCode.dnsNoError;
        FTruncated = false;
        FType = TSBDNSMessageType.dnsQuery;
        FExtensions = new TElDNSMessageExtensions();
        FQuestions = new TElDNSQuestionList();
        FAnswers = new TElDNSResourceRecordSet();
        FAuthorities = new TElDNSResourceRecordSet();
        FAdditionals = new TElDNSResourceRecordSet();
        FZ = false;
    }

    @Override
    public void Destroy() {
        Clear();
        Object[] extensionsHolder = new Object[1];
        extensionsHolder[0] = FExtensions;
        SBUtils.FreeAndNil(extensionsHolder);
        FExtensions = (TElDNSMessageExtensions) extensionsHolder[0];
        Object[] additionalsHolder = new Object[1];
        additionalsHolder[0] = FAdditionals;
        SBUtils.FreeAndNil(additionalsHolder);
        FAdditionals = (TElDNSResourceRecordSet) additionalsHolder[0];
        Object[] authoritiesHolder = new Object[1];
        authoritiesHolder[0] = FAuthorities;
        SBUtils.FreeAndNil(authoritiesHolder);
        FAuthorities = (TElDNSResourceRecordSet) authoritiesHolder[0];
        Object[] answersHolder = new Object[1];
        answersHolder[0] = FAnswers;
        SBUtils.FreeAndNil(answersHolder);
        FAnswers = (TElDNSResourceRecordSet) answersHolder[0];
        Object[] questionsHolder = new Object[1];
        questionsHolder[0] = FQuestions;
        SBUtils.FreeAndNil(questionsHolder);
        FQuestions = (TElDNSQuestionList) questionsHolder[0];
        super.Destroy();
    }

    /**
     * Copies scalar header fields directly and deep-copies the extensions and the four sections
     * through their own Assign, so Source and this message share no containers afterwards.
     */
    public void Assign(TElDNSMessage Source) {
        FAuthenticated = Source.FAuthenticated;
        FAuthoritative = Source.FAuthoritative;
        FCheckingDisabled = Source.FCheckingDisabled;
        FExtensions.Assign(Source.FExtensions);
        FID = (short) (Source.FID & 0xffff);
        FOpCode = (byte) (Source.FOpCode & 0xff);
        FOperation = Source.FOperation;
        FRCode = (short) (Source.FRCode & 0xffff);
        FRecursionAvailable = Source.FRecursionAvailable;
        FRecursionDesired = Source.FRecursionDesired;
        FResponseCode = Source.FResponseCode;
        FTruncated = Source.FTruncated;
        FType = Source.FType;
        FQuestions.Assign(Source.FQuestions);
        FAnswers.Assign(Source.FAnswers);
        FAuthorities.Assign(Source.FAuthorities);
        FAdditionals.Assign(Source.FAdditionals);
    }

    /**
     * Resets the header to an empty query with unknown operation and response and empties every
     * section. Read calls it first so a parse never mixes with earlier content.
     */
    public void Clear() {
        FAuthenticated = false;
        FAuthoritative = false;
        FCheckingDisabled = false;
        FExtensions.Clear();
        FID = 0;
        FOpCode = 0;
        FOperation = TSBDNSOperationCode.dnsUnknownOperation;
        FRCode = 0;
        FRecursionAvailable = false;
        FRecursionDesired = false;
        FResponseCode = TSBDNSResponseCode.dnsUnknownResponse;
        FTruncated = false;
        FType = TSBDNSMessageType.dnsQuery;
        FQuestions.Clear();
        FAnswers.Clear();
        FAuthorities.Clear();
        FAdditionals.Clear();
    }

    /**
     * Parses a complete message. The first 12 bytes hold the ID, flags and four big-endian section
     * counts at offsets 0, 2, 4, 6, 8 and 10, and the sections follow from offset 12.
     */
    public void Read(byte[] Buffer) {
        int Offset = 0;
        int AuthoritiesCount = 0;
        int AnswersCount = 0;
        int QuestionsCount = 0;
        int AdditionalsCount = 0;
        int I = 0;
        Clear();
        // A null or shorter-than-12-byte buffer takes the else branch and raises EElDNSSECError
        // with code 42801, leaving the message already cleared.
        if ((int) (Buffer != null ? Buffer.length : 0) >= 12) {
            // QuestionsCount serves first as scratch for the ID and the flags word before it
            // receives the real question count.
            QuestionsCount = SBUtils.SwapUInt16(Buffer, 0) &
                    0xffff;
            FID = (short) QuestionsCount;
            QuestionsCount = (SBUtils.SwapUInt16(Buffer, 2) &
                    0xffff);
            UnpackFlags((short) QuestionsCount);
            QuestionsCount = (SBUtils.SwapUInt16(Buffer, 4) &
                    0xffff);
            AnswersCount = (SBUtils.SwapUInt16(Buffer, 6) &
                    0xffff);
            AuthoritiesCount = (SBUtils.SwapUInt16(Buffer, 8) &
                    0xffff);
            AdditionalsCount = (SBUtils.SwapUInt16(Buffer, 10) &
                    0xffff);
            Offset = 12;
            // The I--/do/I++ pattern visits I = 0 through count-1 exactly once each. For example,
            // a count of 2 gives i = 1 and runs the body for I = 0 and I = 1.
            if (QuestionsCount > 0) {
                int i = (int) (QuestionsCount - 1);
                I = (int) (0);
                if (i >= I) {
                    I--;
                    do {
                        I++;
                        // The offset is checked against the buffer before each item, so a count
                        // larger than the data present ends the parse inside CheckBufferBounds.
                        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) Offset);
                        short[] offsetRef = new short[1];
                        offsetRef[0] = (short) Offset;
                        ReadQuestion(Buffer, offsetRef);
                        Offset = offsetRef[0] & 0xffff;
                    } while ((int) (i) > (int) (I));
                }

            }

            // Answers, authorities and additionals share ReadResourceRecord and differ only in the
            // target set, so their order must follow the wire layout.
            if (AnswersCount > 0) {
                int i = (int) (AnswersCount - 1);
                I = (int) (0);
                if (i >= I) {
                    I--;
                    do {
                        I++;
                        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) Offset);
                        short[] offsetRef = new short[1];
                        offsetRef[0] = (short) Offset;
                        ReadResourceRecord(Buffer, offsetRef, FAnswers);
                        Offset = offsetRef[0] & 0xffff;
                    } while ((int) (i) > (int) (I));
                }

            }

            if (AuthoritiesCount > 0) {
                int i = (int) (AuthoritiesCount - 1);
                I = (int) (0);
                if (i >= I) {
                    I--;
                    do {
                        I++;
                        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) Offset);
                        short[] offsetRef = new short[1];
                        offsetRef[0] = (short) Offset;
                        ReadResourceRecord(Buffer, offsetRef, FAuthorities);
                        Offset = offsetRef[0] & 0xffff;
                    } while ((int) (i) > (int) (I));
                }

            }

            if (AdditionalsCount > 0) {
                int i = (int) (AdditionalsCount - 1);
                I = (int) (0);
                if (i >= I) {
                    I--;
                    do {
                        I++;
                        SBDNSSECUtils.CheckBufferBounds(Buffer, (short) Offset);
                        short[] offsetRef = new short[1];
                        offsetRef[0] = (short) Offset;
                        ReadResourceRecord(Buffer, offsetRef, FAdditionals);
                        Offset = offsetRef[0] & 0xffff;
                    } while ((int) (i) > (int) (I));
                }

                // Move the first extensions record from the additionals into FExtensions
                int i1 = (int) (FAdditionals.GetCount() - 1);
                // Only the first item whose resource type ordinal is 13 is taken. After it is
                // moved, Read returns at once and later additionals stay as they are.
                I = (int) (0);
                if (i1 >= I) {
                    I--;
                    do {
                        I++;
                        if (((FAdditionals.GetItem(I).GetResourceType().fpcOrdinal()) == 13)) {
                            FExtensions.Assign((TElDNSExtensionsRecord) FAdditionals.GetItem(I));
                            // QuestionsCount is reused again as scratch, this time for the
                            // extension's response code.
                            QuestionsCount = FExtensions.GetResponseCode() &
                                    0xffff;
                            // The extension's response code is ORed onto the 4-bit header rcode.
                            // For example, header rcode 3 and an extension value of 0x10 give
                            // 0x13, which is then stored back into FExtensions as well.
                            FRCode = (short) ((int) (FRCode & 0xffff) | ((int)
                                    QuestionsCount));
                            FExtensions.SetResponseCode((short) (FRCode & 0xffff));
                            // Deleting the record keeps it out of FAdditionals, so Write does not
                            // emit it twice when it re-adds FExtensions as a record.
                            FAdditionals.Delete(I);
                            return;
                        }

                    } while ((int) (i1) > (int) (I));
                }

            }

            return;
        } else {
            Object[] os = new Object[1];
            os[0] = new Integer(Buffer != null ? Buffer.length : 0);
            throw new EElDNSSECError(SBStrUtils.Format("Invalid DNS message size: %d (expected at least 12 bytes)",
                    os), 42801);
        }

    }

    /**
     * Serializes the header and all sections into a temporary memory stream and copies it to
     * Stream only at the end, so Stream receives the whole message in one copy.
     */
    public void Write(TElStream Stream) {
        int I = 0;
        byte[] Buffer = new byte[0];
        TElStream Temp = null;
        // Buffer is reused for every 2-byte header field: each SwapUInt16 call refills it through
        // a one-element holder before it is written.
        Buffer = SBUtils.EmptyArray();
        Temp = new TElMemoryStream();
        try {
            // Header fields go out in the fixed order ID, flags, QDCOUNT, ANCOUNT, NSCOUNT,
            // ARCOUNT, which matches the offsets Read expects.
            short id = (short) (FID & 0xffff);
            byte[][] idRef = new byte[1][];
            system.fpc_initialize_array_dynarr(idRef, 0);
            byte[][] idRefAlias = idRef;
            idRefAlias[0] = Buffer;
            SBUtils.SwapUInt16(id, idRefAlias);
            Buffer = idRefAlias[0];
            Temp.Write(Buffer, 0, 2);
            short flags = (short) (PackFlags() & 0xffff);
            byte[][] flagsRef = new byte[1][];
            system.fpc_initialize_array_dynarr(flagsRef, 0);
            byte[][] flagsRefAlias = flagsRef;
            flagsRefAlias[0] = Buffer;
            SBUtils.SwapUInt16(flags, flagsRefAlias);
            Buffer = flagsRefAlias[0];
            Temp.Write(Buffer, 0, 2);
            // Counts are truncated to 16 bits, so a section with 65536 items would be announced as
            // 0 while all its items are still written.
            short questionCount = (short) (FQuestions.GetCount() & 0xffff);
            byte[][] questionsRef = new byte[1][];
            system.fpc_initialize_array_dynarr(questionsRef, 0);
            byte[][] questionsRefAlias = questionsRef;
            questionsRefAlias[0] = Buffer;
            SBUtils.SwapUInt16(questionCount, questionsRefAlias);
            Buffer = questionsRefAlias[0];
            Temp.Write(Buffer, 0, 2);
            short answerCount = (short) (FAnswers.GetCount() & 0xffff);
            byte[][] answersRef = new byte[1][];
            system.fpc_initialize_array_dynarr(answersRef, 0);
            byte[][] answersRefAlias = answersRef;
            answersRefAlias[0] = Buffer;
            SBUtils.SwapUInt16(answerCount, answersRefAlias);
            Buffer = answersRefAlias[0];
            Temp.Write(Buffer, 0, 2);
            short authorityCount = (short) (FAuthorities.GetCount() & 0xffff);
            byte[][] authoritiesRef = new byte[1][];
            system.fpc_initialize_array_dynarr(authoritiesRef, 0);
            byte[][] authoritiesRefAlias = authoritiesRef;
            authoritiesRefAlias[0] = Buffer;
            SBUtils.SwapUInt16(authorityCount, authoritiesRefAlias);
            Buffer = authoritiesRefAlias[0];
            Temp.Write(Buffer, 0, 2);
            // When extensions are enabled, ARCOUNT counts the extra record appended after the
            // additionals. For example, 2 additionals plus extensions give ARCOUNT 3.
            if (!FExtensions.GetEnabled()) {
                short additionalCount = (short) (FAdditionals.GetCount() & 0xffff);
                byte[][] additionalsRef = new byte[1][];
                system.fpc_initialize_array_dynarr(additionalsRef, 0);
                byte[][] additionalsRefAlias = additionalsRef;
                additionalsRefAlias[0] = Buffer;
                SBUtils.SwapUInt16(additionalCount, additionalsRefAlias);
                Buffer = additionalsRefAlias[0];
            } else {
                // The extensions record is written as an extra additional record
                short additionalCount = (short) (FAdditionals.GetCount() + 1 & 0xffff);
                byte[][] additionalsRef = new byte[1][];
                system.fpc_initialize_array_dynarr(additionalsRef, 0);
                byte[][] additionalsRefAlias = additionalsRef;
                additionalsRefAlias[0] = Buffer;
                SBUtils.SwapUInt16(additionalCount, additionalsRefAlias);
                Buffer = additionalsRefAlias[0];
            }

            Temp.Write(Buffer, 0, 2);
            // The scratch buffer is released once the header is complete, because the section
            // writers write straight to Temp.
            byte[][] releaseRef = new byte[1][];
            system.fpc_initialize_array_dynarr(releaseRef, 0);
            byte[][] releaseRefAlias = releaseRef;
            releaseRefAlias[0] = Buffer;
            SBUtils.ReleaseArray(releaseRefAlias);
            Buffer = releaseRefAlias[0];
            // Each section item writes its own encoding to Temp, in list order.
            int i = (int) (FQuestions.GetCount() - 1);
            I = (int) (0);
            if (i >= I) {
                I--;
                do {
                    I++;
                    FQuestions.GetItem(I).Write(Temp);
                } while ((int) (i) > (int) (I));
            }

            int i1 = (int) (FAnswers.GetCount() - 1);
            I = (int) (0);
            if (i1 >= I) {
                I--;
                do {
                    I++;
                    FAnswers.GetItem(I).Write(Temp);
                } while ((int) (i1) > (int) (I));
            }

            int i2 = (int) (FAuthorities.GetCount() - 1);
            I = (int) (0);
            if (i2 >= I) {
                I--;
                do {
                    I++;
                    FAuthorities.GetItem(I).Write(Temp);
                } while ((int) (i2) > (int) (I));
            }

            int i3 = (int) (FAdditionals.GetCount() - 1);
            I = (int) (0);
            if (i3 >= I) {
                I--;
                do {
                    I++;
                    FAdditionals.GetItem(I).Write(Temp);
                } while ((int) (i3) > (int) (I));
            }

            // A fresh extensions record is built from the current FExtensions values (flags,
            // payload size, response code, version) and appended last, after all regular
            // additionals.
            if (FExtensions.GetEnabled()) {
                TElDNSExtensionsRecord ExtRecord = new TElDNSExtensionsRecord();
                ExtRecord.SetFlags((short) (FExtensions.GetFlags() & 0xffff));
                ExtRecord.SetPayloadSize((short) (FExtensions.GetPayloadSize() & 0xffff));
                ExtRecord.SetResponseCode((short) (FExtensions.GetResponseCode() & 0xffff));
                ExtRecord.SetVersion((byte) (FExtensions.GetVersion() & 0xff));
                ExtRecord.Write(Temp);
            }

            // Copies the entire temporary stream, from position 0 to its length, into the caller's
            // stream.
            SBStreams.CopyStream(Temp, Stream, 0L, Temp.GetLength(), false);
        } finally {
            // The finally block frees Temp even when a section writer throws, so the temporary
            // stream never outlives this call.
            Object[] tempHolder = new Object[1];
            tempHolder[0] = Temp;
            SBUtils.FreeAndNil(tempHolder);
            Temp = (TElStream) tempHolder[0];
        }

    }

    public boolean GetAuthenticated() {
        boolean result = FAuthenticated;
        return result;
    }

    public void SetAuthenticated(boolean value) {
        FAuthenticated = value;
    }

    public boolean GetAuthoritative() {
        boolean result = FAuthoritative;
        return result;
    }

    public void SetAuthoritative(boolean value) {
        FAuthoritative = value;
    }

    public boolean GetCheckingDisabled() {
        boolean result = FCheckingDisabled;
        return result;
    }

    public void SetCheckingDisabled(boolean value) {
        FCheckingDisabled = value;
    }

    /**
     * Returns the owned extensions object itself, so changes the caller makes to it take effect in
     * later Write calls.
     */
    public TElDNSMessageExtensions GetExtensions() {
        TElDNSMessageExtensions result = FExtensions;
        return result;
    }

    /**
     * The value is masked to unsigned 16 bits and then narrowed back to short, so the returned
     * bits equal FID unchanged.
     */
    public short GetID() {
        int result = (int) (FID & 0xffff);
        return (short) result;
    }

    public void SetID(short value) {
        int Value = (int) (value & 0xffff);
        FID = (short) Value;
    }

    public TSBDNSMessageType GetMessageType() {
        TSBDNSMessageType result = FType;
        return result;
    }

    /**
     * Sets only the QR-bit source; unlike the opcode and rcode setters, there is no paired field
     * to keep in sync.
     */
    public void SetMessageType(TSBDNSMessageType value) {
        FType = value;
    }

    public byte GetOpCode() {
        short result = (short) (int) (FOpCode & 0xff);
        return (byte) result;
    }

    public TSBDNSOperationCode GetOperation() {
        TSBDNSOperationCode result = FOperation;
        return result;
    }

    public short GetRCode() {
        int result = (int) (FRCode & 0xffff);
        return (short) result;
    }

    public boolean GetRecursionAvailable() {
        boolean result = FRecursionAvailable;
        return result;
    }

    public void SetRecursionAvailable(boolean value) {
        FRecursionAvailable = value;
    }

    public boolean GetRecursionDesired() {
        boolean result = FRecursionDesired;
        return result;
    }

    public void SetRecursionDesired(boolean value) {
        FRecursionDesired = value;
    }

    public TSBDNSResponseCode GetResponseCode() {
        TSBDNSResponseCode result = FResponseCode;
        return result;
    }

    public boolean GetTruncated() {
        boolean result = FTruncated;
        return result;
    }

    public void SetTruncated(boolean value) {
        FTruncated = value;
    }

    public boolean GetZ() {
        boolean result = FZ;
        return result;
    }

    public void SetZ(boolean value) {
        FZ = value;
    }

    public TElDNSQuestionList GetQuestions() {
        TElDNSQuestionList result = FQuestions;
        return result;
    }

    public TElDNSResourceRecordSet GetAnswers() {
        TElDNSResourceRecordSet result = FAnswers;
        return result;
    }

    public TElDNSResourceRecordSet GetAuthorities() {
        TElDNSResourceRecordSet result = FAuthorities;
        return result;
    }

    public TElDNSResourceRecordSet GetAdditionals() {
        TElDNSResourceRecordSet result = FAdditionals;
        return result;
    }

    /**
     * Target of the virtual constructor dispatch; it ignores c and always builds a plain
     * TElDNSMessage.
     */
    public static TElDNSMessage Create__fpcvirtualclassmethod__(
            Class<? extends TElDNSMessage> c) {
        TElDNSMessage result = new TElDNSMessage();
        return result;
    }

    /**
     * Builds a proc-var bound to class c and the method named above, deep-copies it into proc and
     * invokes it with no arguments, returning the created message.
     */
    public static TElDNSMessage Create(Class<? extends TElDNSMessage> c) {
        VirtualClassMethodProc proc = new TElDNSMessage.VirtualClassMethodProc();
        ((VirtualClassMethodProc) new TElDNSMessage.VirtualClassMethodProc(
                c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class})).
                fpcDeepCopy(proc);
        TElDNSMessage result = ((VirtualClassMethodProc) proc).invoke();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    static {
        // Runs the typed-constants helper once when the class loads; the helper body is empty.
        TElDNSMessage.fpc_init_typed_consts_helper();
    }

    /**
     * Method-reference wrapper that invokes the bound virtual class method and casts its result to
     * TElDNSMessage.
     */
    private final static class VirtualClassMethodProc extends
            FpcBaseProcVarType {
        public VirtualClassMethodProc(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }

        public VirtualClassMethodProc(TMethod meth) {
            super(meth);
        }

        public VirtualClassMethodProc() {
        }

        /**
         * Calls the bound function with an empty argument array and casts the returned object to
         * TElDNSMessage.
         */
        public final TElDNSMessage invoke() {
            Object[] os = new Object[0];
            Object[] osAlias = os;
            TElDNSMessage result = (TElDNSMessage) invokeObjectFunc(
                    os);
            return result;
        }
    }
}
