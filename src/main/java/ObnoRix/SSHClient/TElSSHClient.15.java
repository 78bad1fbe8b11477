package ObnoRix.SSHClient;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TNotifyEvent;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import ObnoRix.SSHCommon.TSSH1State;
import ObnoRix.SSHCommon.TSSHAuthenticationKeyboardEvent;
import ObnoRix.SSHCommon.TSSHBannerEvent;
import ObnoRix.SSHCommon.TSSHCloseType;
import ObnoRix.SSHCommon.TSSHPrivateKeyNeededEvent;
import org.freepascal.rtl.system;

// Handlers that process server messages during the SSH2 handshake, authentication and session setup.
public class TElSSHClient extends TElSSHClass {
    protected String FServerCloseReason;
    /**
     * Held from the key exchange until NEWKEYS, then cleared once keys are derived.
     */
    protected byte[] FKexHash;
    protected byte[] FKexKey;
    protected TSSHPrivateKeyNeededEvent FOnPrivateKeyNeeded;
    protected boolean FSSH2ZlibInitialized;
    protected boolean FKexInitSent;
    protected String FKbdIntName;
    protected String FKbdIntInstruction;
    protected String FSSH2AuthTypesStr;
    protected int FAuthAttempts;
    /**
     * Failure count for the current method, reset when it reaches FAuthAttempts.
     */
    protected int FAuthAttemptsDone;
    protected int FCurrAuthPriority;
    // Names and flags of the authentication types looked up in a USERAUTH_FAILURE method list
    static String[] SSH2ParseServerUserauthFailure$$247$AuthTypeNames;
    /**
     * Parallel to the names table: entry i holds the flag for name i.
     */
    static int[] SSH2ParseServerUserauthFailure$$247$AuthTypeConsts;

    protected final void SSH2ParseServerNewkeys(byte[] Buffer, int Size) {
        if (FObfuscateHandshake) {
            FinalizeObfuscation();
        }
        // Any state other than ordinal 1 moves to stEncrypted and requests ssh-userauth. In
        // ordinal 1 the keys are instead derived from the stored exchange key and hash.
        if (FSSH2State.fpcOrdinal() != 1) {
            FSSH2State = TSSH1State.stEncrypted;
            SSH2SendServiceRequest(SBUtils.BytesOfString("ssh-userauth"));
        } else {
            byte[] keyBytes = FKexKey;
            byte[] hashBytes = FKexHash;
            byte[] hashCopy = FKexHash;
            SSH2GenerateKeys(keyBytes, hashBytes, hashCopy != null ? hashCopy.length : 0);
            // Stored exchange material is cleared right after derivation so it is not used again.
            FKexHash = SBUtils.EmptyArray();
            FKexKey = SBUtils.EmptyBuffer();
            DoCiphersNegotiated();
        }
        // Compression algorithm 2 is restarted only in state ordinal 1 and only when zlib was
        // already initialized.
        if (FSSH2Params.CompAlgorithmSC == 2 && FSSH2State.fpcOrdinal() == 1 && FSSH2ZlibInitialized) {
            InitZlib(true);
        }
        // Flushing comes after key generation and zlib restart, so pending data goes out under the
        // new settings.
        if (FSSH2State.fpcOrdinal() == 1) {
            SSH2FlushConnections();
        }
    }

    protected final void SSH2ParseServerDisconnect(byte[] Buffer, int Size) {
        byte[] LangTag = new byte[0];
        byte[] Desc = new byte[0];
        try {
            int ReasonCode;
            int flow;
            try {
                ReasonCode = SBSSHUtils.ReadLength(Buffer, 1, Size);
                Desc = SBSSHUtils.ReadBuffer(Buffer, 5, Size);
                // The description occupies bytes 9 to 9+length-1, so the language tag length
                // follows at Desc.length + 9. A 10-byte description puts it at 19.
                LangTag = SBSSHUtils.ReadBuffer(Buffer, (Desc != null ? Desc.length : 0) + 9, Size);
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                flow = 2;
                return;
            }
            FServerCloseReason = DecodeString(Desc);
            // Every channel is closed with ctError before the error and close events fire. With no
            // channels, the loop is skipped.
            int lastIndex = FChannels.GetCount() - 1;
            int index = 0;
            if (lastIndex >= index) {
                index--;
                do {
                    index++;
                    ((TElSSHClientTunnelConnection) FChannels.GetItem(index)).DoClose(TSSHCloseType.ctError);
                } while (lastIndex > index);
            }
            // The server's own reason code is reported, unlike parse failures, which report 6.
            DoError(ReasonCode);
            DoCloseConnection();
            flow = 0;
        } finally {
            byte[][] langTagHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(langTagHolder, 0);
            byte[][] langTagRef = langTagHolder;
            langTagRef[0] = LangTag;
            SBUtils.ReleaseBuffer(langTagRef);
            LangTag = langTagRef[0];
            byte[][] descHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(descHolder, 0);
            byte[][] descRef = descHolder;
            descRef[0] = Desc;
            SBUtils.ReleaseBuffer(descRef);
            Desc = descRef[0];
        }
    }

    protected final void SSH2ParseServerDebug(byte[] Buffer, int Size) {
        byte[] LTmpBuf = new byte[0];
        int Len;
        try {
            // Byte 1 holds the display flag, so the message length sits at 2 to 5 and the text
            // starts at 6.
            Len = SBSSHUtils.ReadLength(Buffer, 2, Size);
        } catch (Throwable e) {
            DoError(6);
            CloseByError("Invalid packet");
            return;
        }
        // A length that does not fit the packet is reported as invalid instead of being copied.
        if (Len + 4 <= Size) {
            LTmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(LTmpBuf, new byte[Len], false, true);
            SBUtils.Move(Buffer, 6, LTmpBuf, 0, Len);
            try {
                DoDataDebug(LTmpBuf);
                int flow = 0;
            } finally {
                byte[][] bufHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(bufHolder, 0);
                byte[][] bufRef = bufHolder;
                bufRef[0] = LTmpBuf;
                SBUtils.ReleaseArray(bufRef);
                LTmpBuf = bufRef[0];
            }
        } else {
            DoError(6);
            CloseByError("Invalid packet");
        }
    }

    protected final void SSH2ParseServerServiceAccept(byte[] Buffer, int Size) {
        byte[] Svc = new byte[0];
        try {
            // An unreadable packet is treated as an accept of ssh-userauth.
            Svc = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
        } catch (Throwable e) {
            Svc = SBUtils.BytesOfString("ssh-userauth");
        }
        try {
            // Authentication starts only if the client's last message was type 5, so an unexpected
            // accept is ignored.
            if (SBUtils.CompareContent(Svc, "ssh-userauth") && FSSH2ClientLastMessage == 5) {
                SSH2StartClientAuthentication();
            }
            int flow = 0;
        } finally {
            byte[][] svcHolder = new byte[1][];
            system.fpc_initialize_array_dynarr(svcHolder, 0);
            byte[][] svcRef = svcHolder;
            svcRef[0] = Svc;
            SBUtils.ReleaseBuffer(svcRef);
            Svc = svcRef[0];
        }
    }

    protected final void SSH2ParseServerUserauthSuccess(byte[] Buffer, int Size) {
        FSSH2AuthenticationPassed = true;
        // Compression algorithm 2 in either direction is initialized only once authentication has
        // passed.
        if (FSSH2Params.CompAlgorithmCS == 2 || FSSH2Params.CompAlgorithmSC == 2) {
            InitZlib(true);
        }
        // The success event fires before DoOpenConnection.
        if (((TNotifyEvent) FOnAuthenticationSuccess).method.code != null) {
            ((TNotifyEvent) FOnAuthenticationSuccess).invoke(this);
        }
        DoOpenConnection();
        // Cleared before interactive sessions are set up.
        FKexInitSent = false;
        SSH2EstablishInteractiveSessions();
    }

    protected final void SSH2ParseServerUserauthFailure(byte[] Buffer, int Size) {
        String AuthTypes = "";
        // The whole raw packet is kept in FSSH2UserauthServerAlgs before parsing, even if parsing
        // then fails.
        FSSH2UserauthServerAlgs = (byte[]) system.fpc_setlength_dynarr_generic(FSSH2UserauthServerAlgs, new byte[Size],
                false, true);
        SBUtils.Move(Buffer, 0, FSSH2UserauthServerAlgs, 0, Size);
        try {
            boolean PartialSuccess;
            int flow;
            try {
                AuthTypes = SBSSHUtils.ReadString(Buffer, 1, Size);
                int authLen;
                if (AuthTypes == null) {
                    authLen = 0;
                } else {
                    authLen = AuthTypes.length();
                }
                // Offset of the partial-success flag is 1 type byte plus the 4-byte length plus
                // the method list. For example, "password,publickey" (18 characters) puts the flag
                // at 23.
                int Index = authLen + 5;
                PartialSuccess = SBSSHUtils.ReadBoolean(Buffer, Index, Size);
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                flow = 2;
                return;
            }
            int lastMethod = FSSH2LastUserauthMethod;
            // For methods 4 and 16, each failure counts against FAuthAttempts. Once the limit is
            // reached, that method's bit is cleared from the enabled types and the counter
            // restarts.
            if (lastMethod != 4 && lastMethod != 16) {
                // For methods 2 and 8, the bit is cleared only when there is no key storage or it
                // holds fewer keys than FSSH2LastKeyIndex. Otherwise the failure changes no state
                // here.
                if (FSSH2LastUserauthMethod != 2 || FKeyStorage != null && FKeyStorage.GetCount() >= FSSH2LastKeyIndex) {
                    if (FSSH2LastUserauthMethod != 8
                            || FKeyStorage != null && FKeyStorage.GetCount() >= FSSH2LastKeyIndex) {
                        // When the last method is -1, the reply is used only to build the bitmask
                        // of supported types passed to DoAuthenticationStart.
                        if (FSSH2LastUserauthMethod == -1) {
                            int SupportedAuths = 0;
                            FCurrAuthPriority = 0;
                            int index = 0;
                            index--;
                            // Walks indexes 0 to 3 only, so both static tables need at least four
                            // entries. A name that appears inside a longer listed name also
                            // matches, because Pos does a substring search.
                            do {
                                index++;
                                if (system.Pos(SSH2ParseServerUserauthFailure$$247$AuthTypeNames[index], AuthTypes) > 0) {
                                    SupportedAuths |= SSH2ParseServerUserauthFailure$$247$AuthTypeConsts[index];
                                }
                                // The priority is raised for every table entry, whether or not the
                                // server listed it. FCurrAuthPriority ends as the highest of the
                                // four.
                                if (GetAuthTypePriority(SSH2ParseServerUserauthFailure$$247$AuthTypeConsts[index])
                                        > FCurrAuthPriority) {
                                    FCurrAuthPriority = GetAuthTypePriority(SSH2ParseServerUserauthFailure$$247$AuthTypeConsts[index]);
                                }
                            } while (index < 3);
                            DoAuthenticationStart(SupportedAuths);
                        }
                    } else {
                        FSSH2EnabledAuthTypes &= ~8;
                    }
                } else {
                    FSSH2EnabledAuthTypes &= ~2;
                }
            } else {
                FAuthAttemptsDone++;
                if (FAuthAttempts <= FAuthAttemptsDone) {
                    int mask = ~FSSH2LastUserauthMethod;
                    FSSH2EnabledAuthTypes &= mask;
                    FAuthAttemptsDone = 0;
                }
                // A failure reported with partial success does not raise DoAuthenticationFailed.
                if (!PartialSuccess) {
                    DoAuthenticationFailed(FSSH2LastUserauthMethod);
                }
            }
            // Kept so a declined password change can resume with the list from the last failure.
            FSSH2AuthTypesStr = AuthTypes;
            SSH2ContinueAuthentication(AuthTypes);
            flow = 0;
        } finally {
            String[] typesHolder = new String[1];
            system.fpc_initialize_array_unicodestring(typesHolder, 0);
            String[] typesRef = typesHolder;
            typesRef[0] = AuthTypes;
            SBUtils.ReleaseString(typesRef);
            AuthTypes = typesRef[0];
        }
    }

    protected final void SSH2ParseServerUserauthBanner(byte[] Buffer, int Size) {
        byte[] Msg = new byte[0];
        byte[] Lang = new byte[0];
        l1: {
            int flow;
            try {
                try {
                    int Index = 1;
                    Msg = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                    // The language tag length follows the message at Msg.length + 5. A 12-byte
                    // message puts it at 17.
                    Index += (Msg != null ? Msg.length : 0) + 4;
                    Lang = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                } catch (Throwable e) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    flow = 2;
                    break l1;
                }
                // An exception from the banner handler is rethrown after both buffers are
                // released. A parse error instead closes the connection without throwing.
                if (((TSSHBannerEvent) FOnBanner).method.code != null) {
                    ((TSSHBannerEvent) FOnBanner).invoke(this, Msg, Lang);
                }
            } catch (Throwable e) {
                byte[][] msgHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(msgHolder, 0);
                byte[][] msgRef = msgHolder;
                msgRef[0] = Msg;
                SBUtils.ReleaseBuffer(msgRef);
                Msg = msgRef[0];
                byte[][] langHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(langHolder, 0);
                byte[][] langRef = langHolder;
                langRef[0] = Lang;
                SBUtils.ReleaseBuffer(langRef);
                Lang = langRef[0];
                throw e;
            }
            flow = 0;
        }
        byte[][] msgHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(msgHolder, 0);
        byte[][] msgRef = msgHolder;
        msgRef[0] = Msg;
        SBUtils.ReleaseBuffer(msgRef);
        Msg = msgRef[0];
        byte[][] langHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(langHolder, 0);
        byte[][] langRef = langHolder;
        langRef[0] = Lang;
        SBUtils.ReleaseBuffer(langRef);
        Lang = langRef[0];
    }

    protected final void SSH2ParseServerUserauthPKOK(byte[] Buffer, int Size) {
        // FSSH2LastKeyIndex is one-based. Zero or less means no key was offered, so the reply is
        // invalid.
        if (FSSH2LastKeyIndex >= 1) {
            TElSSHKey Key = FKeyStorage.GetKey(FSSH2LastKeyIndex - 1);
            boolean Succ;
            // A key without its private part may get one from OnPrivateKeyNeeded. If the handler
            // skips or still leaves it public, no signature is sent.
            if (!Key.GetIsPrivate()) {
                if (((TSSHPrivateKeyNeededEvent) FOnPrivateKeyNeeded).method.code == null) {
                    Succ = false;
                } else {
                    boolean Skip = false;
                    Skip = ((TSSHPrivateKeyNeededEvent) FOnPrivateKeyNeeded).invoke(this, Key);
                    if (!Skip && Key.GetIsPrivate()) {
                        Succ = true;
                    } else {
                        Succ = false;
                    }
                }
            } else {
                Succ = true;
            }
            if (!Succ) {
                // Without a private key, authentication continues from the current key index
                // instead of signing.
                SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
            } else {
                SSH2SendUserauthRequestPublickeySignature();
            }
        } else {
            DoError(6);
            CloseByError("Invalid packet");
        }
    }

    protected final void SSH2ParseServerUserauthInfoRequest(byte[] Buffer, int Size) {
        byte[] Name = new byte[0];
        byte[] Instruction = new byte[0];
        byte[] Lang = new byte[0];
        byte[] Tmp = new byte[0];
        boolean[] Echo = new boolean[0];
        TElStringList Prompt = new TElStringList();
        TElStringList Response = new TElStringList();
        l1: {
            int flow;
            l2: {
                try {
                    int Index = 1;
                    int Num;
                    try {
                        Name = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                        Index += (Name != null ? Name.length : 0) + 4;
                        // FKbdIntName and FKbdIntInstruction are set before the rest is validated,
                        // so they stay set when the packet is later rejected.
                        FKbdIntName = DecodeString(Name);
                        Instruction = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                        Index += (Instruction != null ? Instruction.length : 0) + 4;
                        FKbdIntInstruction = DecodeString(Instruction);
                        Lang = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                        Index += (Lang != null ? Lang.length : 0) + 4;
                        Num = SBSSHUtils.ReadLength(Buffer, Index, Size);
                    } catch (Throwable e) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        // Parse errors leave through l2, which still releases all buffers and
                        // lists but throws nothing.
                        break l2;
                    }
                    // every prompt takes at least a 4-byte length and a 1-byte echo flag
                    if (Num < 0 || Num > (Size - Index - 4) / 5) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        break l2;
                    }
                    // Skips the 4-byte prompt count so Index points at the first prompt.
                    Index += 4;
                    Echo = (boolean[]) system.fpc_setlength_dynarr_generic(Echo, new boolean[Num], false, true);
                    int lastIndex = Num - 1;
                    int index = 0;
                    if (lastIndex >= index) {
                        index--;
                        do {
                            index++;
                            try {
                                Tmp = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
                                Index += (Tmp != null ? Tmp.length : 0) + 4;
                                boolean echoFlag = SBSSHUtils.ReadBoolean(Buffer, Index, Size);
                                Index++;
                                Prompt.Add(DecodeString(Tmp));
                                Echo[index] = echoFlag;
                            } catch (Throwable e) {
                                DoError(6);
                                CloseByError("Invalid packet");
                                break l2;
                            }
                        } while (lastIndex > index);
                    }
                    if (((TSSHAuthenticationKeyboardEvent) FOnAuthenticationKeyboard).method.code != null) {
                        ((TSSHAuthenticationKeyboardEvent) FOnAuthenticationKeyboard)
                                .invoke(this, Prompt, Echo, Response);
                    }
                    // When there is a single prompt and the handler gave no response, FPassword is
                    // sent as the answer.
                    if (Prompt.GetCount() == 1 && Response.GetCount() == 0) {
                        Response.Add(FPassword);
                    }
                    // Num is passed separately, so the response count can differ from the prompt
                    // count.
                    SSH2SendUserauthInfoResponse(Response, Num);
                    flow = 0;
                    break l1;
                } catch (Throwable e) {
                    Object[] promptHolder = new Object[1];
                    promptHolder[0] = Prompt;
                    SBUtils.FreeAndNil(promptHolder);
                    Prompt = (TElStringList) promptHolder[0];
                    Object[] responseHolder = new Object[1];
                    responseHolder[0] = Response;
                    SBUtils.FreeAndNil(responseHolder);
                    Response = (TElStringList) responseHolder[0];
                    Echo = new boolean[0];
                    byte[][] nameHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(nameHolder, 0);
                    byte[][] nameRef = nameHolder;
                    nameRef[0] = Name;
                    SBUtils.ReleaseBuffer(nameRef);
                    Name = nameRef[0];
                    byte[][] instrHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(instrHolder, 0);
                    byte[][] instrRef = instrHolder;
                    instrRef[0] = Instruction;
                    SBUtils.ReleaseBuffer(instrRef);
                    Instruction = instrRef[0];
                    byte[][] langHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(langHolder, 0);
                    byte[][] langRef = langHolder;
                    langRef[0] = Lang;
                    SBUtils.ReleaseBuffer(langRef);
                    Lang = langRef[0];
                    byte[][] tmpHolder = new byte[1][];
                    system.fpc_initialize_array_dynarr(tmpHolder, 0);
                    byte[][] tmpRef = tmpHolder;
                    tmpRef[0] = Tmp;
                    SBUtils.ReleaseBuffer(tmpRef);
                    Tmp = tmpRef[0];
                    throw e;
                }
            }
            flow = 2;
        }
        Object[] promptHolder = new Object[1];
        promptHolder[0] = Prompt;
        SBUtils.FreeAndNil(promptHolder);
        Prompt = (TElStringList) promptHolder[0];
        Object[] responseHolder = new Object[1];
        responseHolder[0] = Response;
        SBUtils.FreeAndNil(responseHolder);
        Response = (TElStringList) responseHolder[0];
        Echo = new boolean[0];
        byte[][] nameHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(nameHolder, 0);
        byte[][] nameRef = nameHolder;
        nameRef[0] = Name;
        SBUtils.ReleaseBuffer(nameRef);
        Name = nameRef[0];
        byte[][] instrHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(instrHolder, 0);
        byte[][] instrRef = instrHolder;
        instrRef[0] = Instruction;
        SBUtils.ReleaseBuffer(instrRef);
        Instruction = instrRef[0];
        byte[][] langHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(langHolder, 0);
        byte[][] langRef = langHolder;
        langRef[0] = Lang;
        SBUtils.ReleaseBuffer(langRef);
        Lang = langRef[0];
        byte[][] tmpHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(tmpHolder, 0);
        byte[][] tmpRef = tmpHolder;
        tmpRef[0] = Tmp;
        SBUtils.ReleaseBuffer(tmpRef);
        Tmp = tmpRef[0];
    }

    protected final void SSH2ParseServerUserauthPasswdChangeReq(byte[] Buffer, int Size) {
        byte[] promptBuf = new byte[0];
        String NewPass = "";
        String PromptStr = "";
        l1: {
            int flow;
            try {
                try {
                    // Only the prompt string is read. The language tag after it is never parsed.
                    promptBuf = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
                } catch (Throwable e) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    flow = 2;
                    break l1;
                }
                PromptStr = DecodeString(promptBuf);
                String[] passHolder = new String[1];
                system.fpc_initialize_array_unicodestring(passHolder, 0);
                String[] passRef = passHolder;
                passRef[0] = NewPass;
                boolean accepted = DoPasswordChangeRequest(PromptStr, passRef);
                NewPass = passRef[0];
                // If the handler declines, password authentication (bit 4) is disabled and the
                // method list from the last failure is reused.
                if (!accepted) {
                    FSSH2EnabledAuthTypes &= ~4;
                    SSH2ContinueAuthentication(FSSH2AuthTypesStr);
                } else {
                    // The new password is sent with the change flag set.
                    SSH2SendUserauthRequestPassword(true, NewPass);
                }
            } catch (Throwable e) {
                byte[][] bufHolder = new byte[1][];
                system.fpc_initialize_array_dynarr(bufHolder, 0);
                byte[][] bufRef = bufHolder;
                bufRef[0] = promptBuf;
                SBUtils.ReleaseBuffer(bufRef);
                promptBuf = bufRef[0];
                String[] passHolder = new String[1];
                system.fpc_initialize_array_unicodestring(passHolder, 0);
                String[] passRef = passHolder;
                passRef[0] = NewPass;
                SBUtils.ReleaseString(passRef);
                NewPass = passRef[0];
                String[] promptStrHolder = new String[1];
                system.fpc_initialize_array_unicodestring(promptStrHolder, 0);
                String[] promptStrRef = promptStrHolder;
                promptStrRef[0] = PromptStr;
                SBUtils.ReleaseString(promptStrRef);
                PromptStr = promptStrRef[0];
                throw e;
            }
            flow = 0;
        }
        byte[][] bufHolder = new byte[1][];
        system.fpc_initialize_array_dynarr(bufHolder, 0);
        byte[][] bufRef = bufHolder;
        bufRef[0] = promptBuf;
        SBUtils.ReleaseBuffer(bufRef);
        promptBuf = bufRef[0];
        String[] passHolder = new String[1];
        system.fpc_initialize_array_unicodestring(passHolder, 0);
        String[] passRef = passHolder;
        passRef[0] = NewPass;
        SBUtils.ReleaseString(passRef);
        NewPass = passRef[0];
        String[] promptStrHolder = new String[1];
        system.fpc_initialize_array_unicodestring(promptStrHolder, 0);
        String[] promptStrRef = promptStrHolder;
        promptStrRef[0] = PromptStr;
        SBUtils.ReleaseString(promptStrRef);
        PromptStr = promptStrRef[0];
    }

}
