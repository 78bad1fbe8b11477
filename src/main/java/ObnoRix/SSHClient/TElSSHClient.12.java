package ObnoRix.SSHClient;
import ObnoRix.Base.SBMath;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TLInt;
import ObnoRix.Base.TMessageDigest160;
import ObnoRix.SSHCommon.EElSSHSilentException;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHAuthHandler;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass {

    /**
     *  <p>Parses the SSH_MSG_KEX_DH_REPLY</p>
     *
     *  @param Buffer Packet to be parsed.
     *  @param Size Size of the data in the Buffer in bytes.
     */
    protected final void SSH2ParseKexDHReply(byte[] Buffer, int Size) {
        final TMessageDigest160 Hash = new TMessageDigest160();
        String ErrStr = "";
        byte[] PubKeyStr = new byte[0];
        byte[] FStr = new byte[0];
        byte[] Signature = new byte[0];
        byte[] Tmp = new byte[0];
        byte[] Tmp2 = new byte[0];
        byte[] FHostAlg = new byte[0];
        byte[] FHostE = new byte[0];
        byte[] FHostN = new byte[0];
        byte[] FSignAlg = new byte[0];
        byte[] FSignVal = new byte[0];
        byte[] Arr = new byte[0];
        byte[] HashBuf = new byte[0];
        byte[] M = new byte[0];
        byte[] P = new byte[0];
        byte[] Q = new byte[0];
        byte[] G = new byte[0];
        byte[] Y = new byte[0];
        byte[] R = new byte[0];
        byte[] S = new byte[0];
        byte[] CertBody = new byte[0];
        int psize = 0;
        int qsize = 0;
        int gsize = 0;
        int ysize = 0;
        int Sz = 0;
        try {
            try {
                PubKeyStr = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
                int[] MPIntSzBox = new int[]{Sz};
                FStr = SBSSHUtils.ReadSSH2MPInt(Buffer, 1 + (PubKeyStr != null ? PubKeyStr.length : 0) + 4, Size, MPIntSzBox);
                Sz = MPIntSzBox[0];
                Signature = SBSSHUtils.ReadBuffer(Buffer, 1 + (PubKeyStr != null ? PubKeyStr.length : 0) + 4 + Sz + (FStr != null ? FStr.length : 0), Size);
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }
            try {
                FHostAlg = SBSSHUtils.ReadBuffer(PubKeyStr, 0, PubKeyStr != null ? PubKeyStr.length : 0);
                if ((FPublicKeyAlgorithm - 2 ^ 0x80000000) < -2147483646) {
                    CertBody = new byte[(PubKeyStr != null ? PubKeyStr.length : 0) - (FHostAlg != null ? FHostAlg.length : 0) - 4];
                    SBUtils.Move(PubKeyStr, 4 + (FHostAlg != null ? FHostAlg.length : 0), CertBody, 0, CertBody != null ? CertBody.length : 0);
                }
            } catch (Throwable e) {
                if ((FPublicKeyAlgorithm - 2 ^ 0x80000000) >= -2147483646) {
                    DoError(6);
                    CloseByError("Invalid packet");
                    return;
                } else {
                    FHostAlg = SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[FPublicKeyAlgorithm & 0xffff]);
                    CertBody = PubKeyStr;
                }
            }
            int Alg = -1;
            int ErrCode = 0;
            ErrStr = "";
            int HandlerIndex = 0;
            while (true) {
                TElSSHAuthHandler FAuthHandler1 = GetAuthHandler(HandlerIndex++);
                if (FAuthHandler1 != null) {
                    Alg = FAuthHandler1.GetAlgorithmFromClientKexDHReply(FHostAlg);
                }
                if (FAuthHandler1 == null || Alg != -1) {
                    break;
                }
            }
            ;
            if (Alg == -1) {
                if (SBUtils.CompareContent(FHostAlg, "ssh-rsa") && FSSH2Params.ServerHostKeyAlgorithm == 1) {
                    Alg = 1;
                } else if (SBUtils.CompareContent(FHostAlg, "") && FSSH2Params.ServerHostKeyAlgorithm == 0) {
                    Alg = 2;
                } else if (SBUtils.CompareContent(FHostAlg, "x509v3-sign-rsa") && FSSH2Params.ServerHostKeyAlgorithm == 2) {
                    Alg = 3;
                } else if (SBUtils.CompareContent(FHostAlg, "") && FSSH2Params.ServerHostKeyAlgorithm == 3) {
                    Alg = 4;
                }
            }
            ;
            if (Alg == -1) {
                DoError(103);
                CloseByError("Key exchange failed");
                return;
            }
            ;
            TLInt[] FBox = new TLInt[1];
            SBMath.LCreate(FBox);
            TLInt F = FBox[0];
            try {
                FBox[0] = F;
                SBUtils.PointerToLInt(FBox, FStr, FStr != null ? FStr.length : 0);
                F = FBox[0];
                if (!SBMath.LGreater(F, FDHParams.P)) {
                    TLInt[] KBox = new TLInt[]{FDHParams.K};
                    SSH2KexDHPower(F, FDHParams.X, FDHParams.P, KBox);
                    FDHParams.K = KBox[0];
                    TElHashFunction HashFunc = null;
                    HashFunc = new TElHashFunction(28929, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
                    try {
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ClientVersionString, 0, FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ServerVersionString, 0, FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ClientKexInit, 0, FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(FHandshakeParams.ServerKexInit, 0, FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0);
                        Tmp = SBSSHUtils.WriteUINT32(PubKeyStr != null ? PubKeyStr.length : 0);
                        HashFunc.Update(Tmp, 0, 4);
                        HashFunc.Update(PubKeyStr, 0, PubKeyStr != null ? PubKeyStr.length : 0);

                        Arr = new byte[FDHParams.E.Length << 2];
                        Sz = FDHParams.E.Length << 2;
                        byte[][] ArrBoxE = new byte[][]{Arr};
                        int[] SzBoxE = new int[]{Sz};
                        SBUtils.LIntToPointer(FDHParams.E, ArrBoxE, SzBoxE);
                        Arr = ArrBoxE[0];
                        Sz = SzBoxE[0];
                        Arr = (byte[]) system.fpc_setlength_dynarr_generic(Arr, new byte[Sz], false, true);
                        Tmp = SBSSHUtils.WriteSSH2MPInt(Arr, Sz);
                        HashFunc.Update(Tmp, 0, Tmp != null ? Tmp.length : 0);

                        Arr = new byte[F.Length << 2];
                        Sz = F.Length << 2;
                        byte[][] ArrBoxF = new byte[][]{Arr};
                        int[] SzBoxF = new int[]{Sz};
                        SBUtils.LIntToPointer(F, ArrBoxF, SzBoxF);
                        Arr = ArrBoxF[0];
                        Sz = SzBoxF[0];
                        Arr = (byte[]) system.fpc_setlength_dynarr_generic(Arr, new byte[Sz], false, true);
                        Tmp = SBSSHUtils.WriteSSH2MPInt(Arr, Sz);
                        HashFunc.Update(Tmp, 0, Tmp != null ? Tmp.length : 0);

                        Arr = new byte[FDHParams.K.Length << 2];
                        Sz = FDHParams.K.Length << 2;
                        byte[][] ArrBoxK = new byte[][]{Arr};
                        int[] SzBoxK = new int[]{Sz};
                        SBUtils.LIntToPointer(FDHParams.K, ArrBoxK, SzBoxK);
                        Arr = ArrBoxK[0];
                        Sz = SzBoxK[0];
                        Arr = (byte[]) system.fpc_setlength_dynarr_generic(Arr, new byte[Sz], false, true);
                        // Tmp keeps the encoded shared secret K for key generation below
                        Tmp = SBSSHUtils.WriteSSH2MPInt(Arr, Sz);
                        HashFunc.Update(Tmp, 0, Tmp != null ? Tmp.length : 0);
                        HashBuf = HashFunc.Finish();
                        SBUtils.BinaryToDigest(HashBuf, Hash);
                    } finally {
                        SBUtils.FreeAndNil(new Object[]{HashFunc});
                    }
                } else {
                    DoError(103);
                    CloseByError("Key exchange failed");
                    return;
                }
                ;
            } finally {
                SBMath.LDestroy(new TLInt[]{F});
            }
            boolean Handled = false;
            int HandlerIndex1 = 0;
            while (true) {
                TElSSHAuthHandler FAuthHandler2 = GetAuthHandler(HandlerIndex1++);
                if (FAuthHandler2 != null) {
                    int[] ErrCodeBox = new int[]{ErrCode};
                    String[] ErrStrBox = new String[]{ErrStr};
                    Handled = FAuthHandler2.ValidateServerSignature(Alg, PubKeyStr, Signature, Hash, ErrCodeBox, ErrStrBox);
                    ErrCode = ErrCodeBox[0];
                    ErrStr = ErrStrBox[0];
                }
                if (FAuthHandler2 == null || Handled) {
                    break;
                }
            }
            ;
            if (!Handled) {
                TElX509Certificate Cert = null;
                TElSSHKey Key = null;
                boolean B1 = false;
                if ((Alg == 2) || (Alg == 4)) {
                    if (Alg != 2) {
                        Cert = new TElX509Certificate(null);
                        try {
                            Cert.LoadFromBuffer(CertBody);
                            if (Cert.GetPublicKeyAlgorithm() != 4) {
                                throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                            }
                            byte[][] PBox = new byte[][]{P};
                            int[] PSizeBox = new int[]{psize};
                            byte[][] QBox = new byte[][]{Q};
                            int[] QSizeBox = new int[]{qsize};
                            byte[][] GBox = new byte[][]{G};
                            int[] GSizeBox = new int[]{gsize};
                            byte[][] YBox = new byte[][]{Y};
                            int[] YSizeBox = new int[]{ysize};
                            Cert.GetDSSParams(PBox, PSizeBox, QBox, QSizeBox, GBox, GSizeBox, YBox, YSizeBox);
                            P = PBox[0];
                            psize = PSizeBox[0];
                            Q = QBox[0];
                            qsize = QSizeBox[0];
                            G = GBox[0];
                            gsize = GSizeBox[0];
                            Y = YBox[0];
                            ysize = YSizeBox[0];
                            if ((psize <= 0) || (qsize <= 0) || (gsize <= 0) || (ysize <= 0)) {
                                SBUtils.FreeAndNil(new Object[]{Cert});
                                DoError(6);
                                CloseByError("Invalid packet");
                                return;
                            }
                            ;
                            P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[psize], false, true);
                            Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[qsize], false, true);
                            G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[gsize], false, true);
                            Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[ysize], false, true);
                            PBox = new byte[][]{P};
                            PSizeBox = new int[]{psize};
                            QBox = new byte[][]{Q};
                            QSizeBox = new int[]{qsize};
                            GBox = new byte[][]{G};
                            GSizeBox = new int[]{gsize};
                            YBox = new byte[][]{Y};
                            YSizeBox = new int[]{ysize};
                            Cert.GetDSSParams(PBox, PSizeBox, QBox, QSizeBox, GBox, GSizeBox, YBox, YSizeBox);
                            P = PBox[0];
                            psize = PSizeBox[0];
                            Q = QBox[0];
                            qsize = QSizeBox[0];
                            G = GBox[0];
                            gsize = GSizeBox[0];
                            Y = YBox[0];
                            ysize = YSizeBox[0];
                            P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[psize], false, true);
                            Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[qsize], false, true);
                            G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[gsize], false, true);
                            Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[ysize], false, true);
                        } catch (Throwable e) {
                            SBUtils.FreeAndNil(new Object[]{Cert});
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    } else {
                        try {
                            Tmp2 = SBSSHUtils.ReadBuffer(PubKeyStr, 0, PubKeyStr != null ? PubKeyStr.length : 0);
                            P = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 1, PubKeyStr != null ? PubKeyStr.length : 0);
                            Q = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 5 + (P != null ? P.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                            G = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 5 + (P != null ? P.length : 0) + 4 + (Q != null ? Q.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                            Y = SBSSHUtils.ReadBuffer(PubKeyStr, 3 + (Tmp2 != null ? Tmp2.length : 0) + 5 + (P != null ? P.length : 0) + 4 + (Q != null ? Q.length : 0) + 4 + (G != null ? G.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                        } catch (Throwable e) {
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    }
                    ;
                    Key = new TElSSHKey();
                    try {
                        if (Cert != null) {
                            Key.Import(Cert);
                            SBUtils.FreeAndNil(new Object[]{Cert});
                        }
                        Key.SetAlgorithm(1);
                        Key.SetDSSP(P);
                        Key.SetDSSQ(Q);
                        Key.SetDSSG(G);
                        Key.SetDSSY(Y);
                        B1 = true;
                        boolean[] B1Box = new boolean[]{B1};
                        DoKeyValidate(Key, B1Box);
                        B1 = B1Box[0];
                    } finally {
                        SBUtils.FreeAndNil(new Object[]{Key});
                    }
                    if (!B1) {
                        DoError(109);
                        CloseByError("Host key not verifiable");
                        return;
                    }
                    ;
                    int SigOffset;
                    if ((SBStrUtils.SBPos("", Signature, 0) == 0) && ((Signature != null ? Signature.length : 0) == 55)) {
                        SigOffset = 15;
                    } else if ((SBStrUtils.SBPos("", Signature, 0) == 0) && ((Signature != null ? Signature.length : 0) == 63)) {
                        SigOffset = 23;
                    } else if ((Signature != null ? Signature.length : 0) == 40) {
                        SigOffset = 0;
                    } else if ((SBStrUtils.SBPos("", Signature, 0) == 0) && ((Signature != null ? Signature.length : 0) == 81)) {
                        SigOffset = 41;
                    } else if ((Signature != null ? Signature.length : 0) == 40) {
                        SigOffset = 0;
                    } else {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                    M = new byte[20];
                    SBUtils.Move(SBUtils.DigestToByteArray160(Hash), 0, M, 0, 20);
                    R = new byte[20];
                    S = new byte[20];
                    SBUtils.Move(Signature, SigOffset, R, 0, 20);
                    SBUtils.Move(Signature, SigOffset + 20, S, 0, 20);
                    if (!SSH2ValidateDSS(M, P, Q, G, Y, R, S)) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                } else {
                    if (Alg != 1) {
                        Cert = new TElX509Certificate(null);
                        try {
                            Cert.LoadFromBuffer(CertBody);
                            if (Cert.GetPublicKeyAlgorithm() != 0) {
                                throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                            }
                            int NSize = 0;
                            int ESize = 0;
                            byte[][] NBox = new byte[][]{FHostN};
                            int[] NSizeBox = new int[]{NSize};
                            byte[][] EBox = new byte[][]{FHostE};
                            int[] ESizeBox = new int[]{ESize};
                            Cert.GetRSAParams(NBox, NSizeBox, EBox, ESizeBox);
                            FHostN = NBox[0];
                            NSize = NSizeBox[0];
                            FHostE = EBox[0];
                            ESize = ESizeBox[0];
                            if ((NSize <= 0) || (ESize <= 0)) {
                                DoError(6);
                                CloseByError("Invalid packet");
                                return;
                            }
                            ;
                            FHostN = (byte[]) system.fpc_setlength_dynarr_generic(FHostN, new byte[NSize], false, true);
                            FHostE = (byte[]) system.fpc_setlength_dynarr_generic(FHostE, new byte[ESize], false, true);
                            NBox = new byte[][]{FHostN};
                            NSizeBox = new int[]{NSize};
                            EBox = new byte[][]{FHostE};
                            ESizeBox = new int[]{ESize};
                            Cert.GetRSAParams(NBox, NSizeBox, EBox, ESizeBox);
                            FHostN = NBox[0];
                            NSize = NSizeBox[0];
                            FHostE = EBox[0];
                            ESize = ESizeBox[0];
                            FHostN = (byte[]) system.fpc_setlength_dynarr_generic(FHostN, new byte[NSize], false, true);
                            FHostE = (byte[]) system.fpc_setlength_dynarr_generic(FHostE, new byte[ESize], false, true);
                        } catch (Throwable e) {
                            SBUtils.FreeAndNil(new Object[]{Cert});
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    } else {
                        try {
                            FHostE = SBSSHUtils.ReadBuffer(PubKeyStr, 4 + (FHostAlg != null ? FHostAlg.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                            FHostN = SBSSHUtils.ReadBuffer(PubKeyStr, 8 + (FHostAlg != null ? FHostAlg.length : 0) + (FHostE != null ? FHostE.length : 0), PubKeyStr != null ? PubKeyStr.length : 0);
                        } catch (Throwable e) {
                            DoError(6);
                            CloseByError("Invalid packet");
                            return;
                        }
                    }
                    ;
                    Key = new TElSSHKey();
                    try {
                        if (Cert != null) {
                            Key.Import(Cert);
                            SBUtils.FreeAndNil(new Object[]{Cert});
                        }
                        Key.SetAlgorithm(0);
                        Key.SetRSAPublicExponent(FHostE);
                        Key.SetRSAPublicModulus(FHostN);
                        B1 = true;
                        boolean[] B1Box = new boolean[]{B1};
                        DoKeyValidate(Key, B1Box);
                        B1 = B1Box[0];
                    } finally {
                        SBUtils.FreeAndNil(new Object[]{Key});
                    }
                    if (!B1) {
                        DoError(109);
                        CloseByError("Host key not verifiable");
                        return;
                    }
                    ;
                    try {
                        FSignAlg = SBSSHUtils.ReadBuffer(Signature, 0, Signature != null ? Signature.length : 0);
                        FSignVal = SBSSHUtils.ReadBuffer(Signature, 4 + (FSignAlg != null ? FSignAlg.length : 0), Signature != null ? Signature.length : 0);
                    } catch (Throwable e) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                    if (((FSSH2Params.ServerHostKeyAlgorithm == 1) && (!SBUtils.CompareContent(FSignAlg, "ssh-rsa"))) || ((FSSH2Params.ServerHostKeyAlgorithm == 2) && (!SBUtils.CompareContent(FSignAlg, "x509v3-sign-rsa")))) {
                        DoError(103);
                        CloseByError("Key exchange failed");
                        return;
                    }
                    ;
                    B1 = true;
                    try {
                        TElRSAPublicKeyCrypto RSACrypto = null;
                        RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
                        try {
                            TElRSAKeyMaterial RSAKeyMaterial = null;
                            RSAKeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
                            try {
                                RSAKeyMaterial.LoadPublic(FHostN, 0, FHostN != null ? FHostN.length : 0, FHostE, 0, FHostE != null ? FHostE.length : 0);
                                RSACrypto.SetKeyMaterial(RSAKeyMaterial);
                                B1 = RSACrypto.VerifyDetached(SBUtils.DigestToByteArray160(Hash), 0, 20, FSignVal, 0, FSignVal != null ? FSignVal.length : 0).fpcOrdinal() == 0;
                            } finally {
                                SBUtils.FreeAndNil(new Object[]{RSAKeyMaterial});
                            }
                        } finally {
                            SBUtils.FreeAndNil(new Object[]{RSACrypto});
                        }
                    } catch (Throwable e) {
                        B1 = false;
                    }
                    ;
                    if (!B1) {
                        DoError(6);
                        CloseByError("Invalid packet");
                        return;
                    }
                    ;
                }
                ;
            } else {
                if (ErrCode != 0) {
                    DoError(ErrCode);
                    CloseByError(ErrStr);
                    return;
                }
                ;
            }
            ;
            if (FSSH2State.fpcOrdinal() != 1) {
                FSSH2Params.SessionID = new byte[20];
                SBUtils.Move(SBUtils.DigestToByteArray160(Hash), 0, FSSH2Params.SessionID, 0, 20);
                SSH2GenerateKeys(Tmp, SBUtils.DigestToByteArray160(Hash), 20);
                SSH2SendNewKeys();
            } else {
                SSH2SendNewKeys();
                FKexHash = SBUtils.DigestToByteArray160(Hash);
                FKexKey = Tmp;
            }
            ;
        } finally {
            SBUtils.ReleaseString(new String[]{ErrStr});
            SBUtils.ReleaseBuffer(new byte[][]{PubKeyStr});
            SBUtils.ReleaseBuffer(new byte[][]{FStr});
            SBUtils.ReleaseBuffer(new byte[][]{Signature});
            SBUtils.ReleaseBuffer(new byte[][]{Tmp});
            SBUtils.ReleaseBuffer(new byte[][]{Tmp2});
            SBUtils.ReleaseBuffer(new byte[][]{FHostAlg});
            SBUtils.ReleaseBuffer(new byte[][]{FHostE});
            SBUtils.ReleaseBuffer(new byte[][]{FHostN});
            SBUtils.ReleaseBuffer(new byte[][]{FSignAlg});
            SBUtils.ReleaseBuffer(new byte[][]{FSignVal});
            SBUtils.ReleaseBuffer(new byte[][]{HashBuf});
            SBUtils.ReleaseBuffer(new byte[][]{M});
            SBUtils.ReleaseBuffer(new byte[][]{P});
            SBUtils.ReleaseBuffer(new byte[][]{Q});
            SBUtils.ReleaseBuffer(new byte[][]{G});
            SBUtils.ReleaseBuffer(new byte[][]{Y});
            SBUtils.ReleaseBuffer(new byte[][]{R});
            SBUtils.ReleaseBuffer(new byte[][]{S});
            SBUtils.ReleaseBuffer(new byte[][]{CertBody});
            SBUtils.ReleaseArray(new byte[][]{Arr});
        }
    }

    /**
     *  <p>Parses the SSH_MSG_KEX_DH_GEX_GROUP</p>
     *
     *  @param Buffer Packet to be parsed.
     *  @param Size Size of the data in the Buffer in bytes.
     */
    protected final void SSH2ParseKexDHGexGroup(byte[] Buffer, int Size) {
        byte[] BufP = new byte[0];
        byte[] BufG = new byte[0];
        try {
            try {
                BufP = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
                BufG = SBSSHUtils.ReadBuffer(Buffer, 1 + 4 + (BufP != null ? BufP.length : 0), Size);
                FHandshakeParams.P = SBSSHUtils.WriteSSH2MPInt(BufP, BufP != null ? BufP.length : 0);
                FHandshakeParams.G = SBSSHUtils.WriteSSH2MPInt(BufG, BufG != null ? BufG.length : 0);
                TLInt[] PBox = new TLInt[]{FDHParams.P};
                SBUtils.PointerToLInt(PBox, BufP, BufP != null ? BufP.length : 0);
                FDHParams.P = PBox[0];
                TLInt[] GBox = new TLInt[]{FDHParams.G};
                SBUtils.PointerToLInt(GBox, BufG, BufG != null ? BufG.length : 0);
                FDHParams.G = GBox[0];
            } catch (Throwable e) {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            }
            GenerateDHX();
            SSH2SendKexDHGexInit();
        } finally {
            SBUtils.ReleaseBuffer(new byte[][]{BufP});
            SBUtils.ReleaseBuffer(new byte[][]{BufG});
        }
    }

    protected byte[] FKexHash;
    protected byte[] FKexKey;
}
