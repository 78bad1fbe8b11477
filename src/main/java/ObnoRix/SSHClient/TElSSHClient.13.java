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
import ObnoRix.Base.TSBMathProgressFunc;
import ObnoRix.SSHCommon.EElSSHSilentException;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHAuthHandler;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import ObnoRix.SSHCommon.TSSH2Params;
import org.freepascal.rtl.system;

/**
 * Represents an SSH2 client class.
 */
public class TElSSHClient extends TElSSHClass
{
   protected byte[] FKexKey;
   protected byte[] FKexHash;
   
   protected final void SSH2ParseKexDHGexReply(byte[] Buffer, int Size)
   {	
   
      byte[] PubHostKey = new byte[0];
      byte[] FStr = new byte[0];
      byte[] SignStr = new byte[0];
      byte[] Tmp = new byte[0];
      byte[] Tmp2 = new byte[0];
      byte[] PrivateExp = new byte[0];
      byte[] Modulus = new byte[0];
      byte[] KStr = new byte[0];
      byte[] M = new byte[0];
      byte[] P = new byte[0];
      byte[] Q = new byte[0];
      byte[] G = new byte[0];
      byte[] Y = new byte[0];
      byte[] R = new byte[0];
      byte[] S = new byte[0];
      byte[] Hash = new byte[0];
      byte[] CertBody = new byte[0];
      int PSize = 0;
      int QSize = 0;
      int GSize = 0;
      int YSize = 0;
      int NSize = 0;
      int ESize = 0;
      int LTSize = 0;
      int Index = 0;
      int SigOffset = 0;
      int Alg = 0;
      TLInt K;
      TLInt F;
   
      try {
         try {
            PubHostKey = SBSSHUtils.ReadBuffer(Buffer, 1, Size);
            FHandshakeParams.PubHostKey = SBSSHUtils.WriteUINT32((PubHostKey != null) ? PubHostKey.length : 0);
            LTSize = FHandshakeParams.PubHostKey == null ? 0 : FHandshakeParams.PubHostKey.length;
            FHandshakeParams.PubHostKey = (byte[]) system.fpc_setlength_dynarr_generic(FHandshakeParams.PubHostKey, new byte[LTSize + ((PubHostKey != null) ? PubHostKey.length : 0)], false, true);
            SBUtils.Move(PubHostKey, 0, FHandshakeParams.PubHostKey, LTSize, (PubHostKey != null) ? PubHostKey.length : 0);
            
            Index = 5 + ((PubHostKey != null) ? PubHostKey.length : 0);
            FStr = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
            Index += 4 + ((FStr != null) ? FStr.length : 0);
            SignStr = SBSSHUtils.ReadBuffer(Buffer, Index, Size);
            FHandshakeParams.F = SBSSHUtils.WriteUINT32((FStr != null) ? FStr.length : 0);
            LTSize = FHandshakeParams.F == null ? 0 : FHandshakeParams.F.length;
            FHandshakeParams.F = (byte[]) system.fpc_setlength_dynarr_generic(FHandshakeParams.F, new byte[LTSize + ((FStr != null) ? FStr.length : 0)], false, true);
            SBUtils.Move(FStr, 0, FHandshakeParams.F, LTSize, (FStr != null) ? FStr.length : 0);
            TLInt[] LIntRef = new TLInt[1];
            SBMath.LCreate(LIntRef);
            K = LIntRef[0];
            LIntRef = new TLInt[1];
            SBMath.LCreate(LIntRef);
            F = LIntRef[0];

            try {
               LIntRef = new TLInt[] { F };
               SBUtils.PointerToLInt(LIntRef, FStr, (FStr != null) ? FStr.length : 0);
               F = LIntRef[0];
               
               // shared secret K = F ^ X mod P
               LIntRef = new TLInt[] { K };
               SBMath.LMModPower(F, FDHParams.X, FDHParams.P, LIntRef, new TSBMathProgressFunc(), null, false);
               K = LIntRef[0];
               
               Index = K.Length << 2;
               KStr = (byte[]) system.fpc_setlength_dynarr_generic(KStr, new byte[Index], false, true);
               byte[][] KStrRef = new byte[][] { KStr };
               int[] IndexRef = new int[] { Index };
               SBUtils.LIntToPointer(K, KStrRef, IndexRef);
               KStr = KStrRef[0];
               Index = IndexRef[0];
               KStr = (byte[]) system.fpc_setlength_dynarr_generic(KStr, new byte[Index], false, true);
            } finally {
               SBMath.LDestroy(new TLInt[] { F });
               SBMath.LDestroy(new TLInt[] { K });
            }
         } catch (Throwable e) {
            DoError(6);
            CloseByError("Invalid packet");
            return;
         }

         try {
            Tmp = SBSSHUtils.ReadBuffer(PubHostKey, 0, (PubHostKey != null) ? PubHostKey.length : 0);
            if (FSSH2Params.ServerHostKeyAlgorithm == 2 || FSSH2Params.ServerHostKeyAlgorithm == 3) 
            {
                // X.509 host key: the certificate follows the algorithm name
                CertBody = (byte[]) system.fpc_setlength_dynarr_generic(CertBody,
                          new byte[((PubHostKey != null) ? PubHostKey.length : 0) - 4 - (Tmp != null ? Tmp.length : 0)], false, true);
                SBUtils.Move(PubHostKey, 4 + (Tmp != null ? Tmp.length : 0), CertBody, 0,
                          (CertBody != null) ? CertBody.length : 0);
                      
            }
         } catch (Throwable e) 
         {
            if (FSSH2Params.ServerHostKeyAlgorithm != 2 && FSSH2Params.ServerHostKeyAlgorithm != 3) 
            {
                DoError(6);
                CloseByError("Invalid packet");
                return;
            } else 
            {
               Tmp = SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[FSSH2Params.ServerHostKeyAlgorithm]);
               CertBody = PubHostKey;
            }

         }

         Tmp2 = Tmp;
         int HandlerIndex = 0;

         do {
            TElSSHAuthHandler FAuthHandler = GetAuthHandler(HandlerIndex++);
            Alg = -1;
            if (FAuthHandler != null)
            {
               Alg = FAuthHandler.GetAlgorithmFromClientKexDHReply(Tmp);
            }
            if ((FAuthHandler != null) && (Alg == -1)) 
            {
               continue;
            }
            if (Alg == -1) {
               if (SBUtils.CompareContent(Tmp, "") &&
                          (FSSH2Params.ServerHostKeyAlgorithm == 0))
               {
                  Alg = 2;
               }
               else if (SBUtils.CompareContent(Tmp, "ssh-rsa") &&
                       (FSSH2Params.ServerHostKeyAlgorithm == 1)
                ) {
                  Alg = 1;
               } else  if (SBUtils.CompareContent(Tmp, "x509v3-sign-rsa") &&
                       (FSSH2Params.ServerHostKeyAlgorithm == 2)) {
                  Alg = 3;
               } else if (SBUtils.CompareContent(Tmp, "") && (FSSH2Params.ServerHostKeyAlgorithm == 3)) {
                  Alg = 4;
               }
            }

            if (Alg == -1) {
               DoError(103);
               CloseByError("Key exchange failed");
               return;
            }

            TElX509Certificate Cert = null;
            TElHashFunction HashFunc = new TElHashFunction(FSSH2Params.HashAlgorithm, (TElCPParameters) null, FCryptoProviderManager, (TElCustomCryptoProvider) null);
            try {
               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientVersionString == null ? 0 : FHandshakeParams.ClientVersionString.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ClientVersionString, 0,
                          (FHandshakeParams.ClientVersionString == null) ? 0 : FHandshakeParams.ClientVersionString.length);

               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerVersionString == null ? 0 : FHandshakeParams.ServerVersionString.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ServerVersionString, 0,
                          (FHandshakeParams.ServerVersionString == null) ? 0 : FHandshakeParams.ServerVersionString.length);

               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ClientKexInit == null ? 0 : FHandshakeParams.ClientKexInit.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ClientKexInit, 0,
                          (FHandshakeParams.ClientKexInit == null) ? 0 : FHandshakeParams.ClientKexInit.length);

               Tmp = SBSSHUtils.WriteUINT32(FHandshakeParams.ServerKexInit == null ? 0 : FHandshakeParams.ServerKexInit.length);
               HashFunc.Update(Tmp, 0, 4);
               HashFunc.Update(FHandshakeParams.ServerKexInit, 0,
                          (FHandshakeParams.ServerKexInit == null) ? 0 : FHandshakeParams.ServerKexInit.length);

               HashFunc.Update(FHandshakeParams.PubHostKey, 0,
                          (FHandshakeParams.PubHostKey == null) ? 0 : FHandshakeParams.PubHostKey.length);

               HashFunc.Update(FHandshakeParams.Min, 0,
                          (FHandshakeParams.Min == null) ? 0 : FHandshakeParams.Min.length);
               HashFunc.Update(FHandshakeParams.N, 0,
                           ((FHandshakeParams.N == null) ? 0 : FHandshakeParams.N.length));
               HashFunc.Update(FHandshakeParams.Max, 0,
                          (FHandshakeParams.Max == null) ? 0 : FHandshakeParams.Max.length);

               HashFunc.Update(FHandshakeParams.P, 0, ((FHandshakeParams.P == null) ? 0 : FHandshakeParams.P.length));
               HashFunc.Update(FHandshakeParams.G, 0, ((FHandshakeParams.G == null) ? 0 : FHandshakeParams.G.length));

               HashFunc.Update(FHandshakeParams.E, 0,
                          (FHandshakeParams.E == null) ? 0 : FHandshakeParams.E.length);
               HashFunc.Update(FHandshakeParams.F, 0,
                          (FHandshakeParams.F == null) ? 0 : FHandshakeParams.F.length);
               Tmp = SBSSHUtils.WriteSSH2MPInt(KStr, (KStr == null) ? 0 : KStr.length);
               HashFunc.Update(Tmp, 0, (Tmp == null) ? 0 : Tmp.length);
               Hash = HashFunc.Finish();
            } finally {
               SBUtils.FreeAndNil(new Object[] { HashFunc });
            }

            boolean Valid;
            if ((Alg == 2) || (Alg == 4)) {
               if (Alg == 4) {
                  Cert = new TElX509Certificate(null);
                  try {
                     Cert.LoadFromBuffer(CertBody);

                     if (Cert.GetPublicKeyAlgorithm() != 4) 
                     {
                       throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                     }

                     PSize = 0;
                     QSize = 0;
                     GSize = 0;
                     YSize = 0;
                     
                     // first call only reports the sizes
                     byte[][] PRef = new byte[][] { P };
                     int[] PSizeRef = new int[] { PSize };
                     byte[][] QRef = new byte[][] { Q };
                     int[] QSizeRef = new int[] { QSize };
                     byte[][] GRef = new byte[][] { G };
                     int[] GSizeRef = new int[] { GSize };
                     byte[][] YRef = new byte[][] { Y };
                     int[] YSizeRef = new int[] { YSize };
                     Cert.GetDSSParams(PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef);
                     P = PRef[0];
                     PSize = PSizeRef[0];
                     Q = QRef[0];
                     QSize = QSizeRef[0];
                     G = GRef[0];
                     GSize = GSizeRef[0];
                     Y = YRef[0];
                     YSize = YSizeRef[0];

                     if ((PSize <= 0) || (QSize <= 0) || (GSize <= 0) || (YSize <= 0)) 
                     {
                        throw new EElSSHSilentException("Bad certificate");
                     }

                     P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
                     Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
                     G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
                     Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);

                     PRef = new byte[][] { P };
                     PSizeRef = new int[] { PSize };
                     QRef = new byte[][] { Q };
                     QSizeRef = new int[] { QSize };
                     GRef = new byte[][] { G };
                     GSizeRef = new int[] { GSize };
                     YRef = new byte[][] { Y };
                     YSizeRef = new int[] { YSize };
                     Cert.GetDSSParams(PRef, PSizeRef, QRef, QSizeRef, GRef, GSizeRef, YRef, YSizeRef);
                     P = PRef[0];
                     PSize = PSizeRef[0];
                     Q = QRef[0];
                     QSize = QSizeRef[0];
                     G = GRef[0];
                     GSize = GSizeRef[0];
                     Y = YRef[0];
                     YSize = YSizeRef[0];

                     P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
                     Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
                     G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
                     Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);
                  } catch (Throwable e) 
                  {
                     SBUtils.FreeAndNil(new Object[] { Cert });
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               } else {
                  try {
                     P = SBSSHUtils.ReadBuffer(PubHostKey, 4 + ((Tmp2 == null) ? 0 : Tmp2.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                     Q = SBSSHUtils.ReadBuffer(PubHostKey, 4 + 4 + ((Tmp2 == null) ? 0 : Tmp2.length) + ((P == null) ? 0 : P.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                     G = SBSSHUtils.ReadBuffer(PubHostKey, 4 + 4 + ((Tmp2 == null) ? 0 : Tmp2.length) + ((P == null) ? 0 : P.length) + 4 + ((Q == null) ? 0 : Q.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                     Y = SBSSHUtils.ReadBuffer(PubHostKey, 4 + 4 + ((Tmp2 == null) ? 0 : Tmp2.length) + ((P == null) ? 0 : P.length) + 4 + ((Q == null) ? 0 : Q.length) + 4 + ((G == null) ? 0 : G.length), (PubHostKey == null) ? 0 : PubHostKey.length);
                  } catch (Throwable ignore1) {
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               }

               TElSSHKey Key = new TElSSHKey();
               try {
                  if (Cert != null) {
                     Key.Import(Cert);
                     SBUtils.FreeAndNil(new Object[] { Cert });
                  }

                  Key.SetAlgorithm(1);
                  Key.SetDSSP(P);
                  Key.SetDSSQ(Q);
                  Key.SetDSSG(G);
                  Key.SetDSSY(Y);

                  Valid = true;
                  boolean[] ValidRef = new boolean[] { Valid };
                  DoKeyValidate(Key, ValidRef);
                  Valid = ValidRef[0];
               } finally {
                  SBUtils.FreeAndNil(new Object[] { Key });
               }

               if (!Valid) {
                  DoError(109);
                  CloseByError("Host key not verifiable");
                  return;
               }

               // R and S follow the signature format name inside the blob
               if ((SBStrUtils.SBPos("", SignStr, 0) == 0) && (((SignStr == null) ? 0 : SignStr.length) == 55)) {
                  SigOffset = 7 + 8;
               } else if ((SBStrUtils.SBPos("", SignStr, 0) == 0) && (((SignStr == null) ? 0 : SignStr.length) == 63)) {
                  SigOffset = 7 + 8 + 8;
               } else {
                  DoError(6);
                  CloseByError("Invalid packet");
                  return;
               }

               M = (byte[]) system.fpc_setlength_dynarr_generic(M, new byte[((Hash == null) ? 0 : Hash.length)], false, true);
               SBUtils.Move(Hash, 0, M, 0, ((M == null) ? 0 : M.length));
               R = (byte[]) system.fpc_setlength_dynarr_generic(R, new byte[20], false, true);
               S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[20], false, true);
               SBUtils.Move(SignStr, SigOffset, R, 0, 20);
               SBUtils.Move(SignStr, SigOffset + 20, S, 0, 20);

               if (!SSH2ValidateDSS(M, P, Q, G, Y, R, S)) {
                  DoError(6);
                  CloseByError("Invalid packet");
                  return;
               }
            } else if ((Alg == 1) || (Alg == 3)) {
               if (Alg == 3) {
                  try {
                     Tmp2 = SBSSHUtils.ReadBuffer(SignStr, 0, (SignStr == null) ? 0 : SignStr.length);
                     LTSize = 4 + ((Tmp2 == null ? 0 : Tmp2.length));
                     SBUtils.Move(SignStr, LTSize, SignStr, 0, ((SignStr == null) ? 0 : SignStr.length) - LTSize);
                     SignStr = (byte[]) system.fpc_setlength_dynarr_generic(SignStr, new byte[((SignStr == null) ? 0 : SignStr.length) - LTSize], false, true);
                     SignStr = SBSSHUtils.ReadBuffer(SignStr, 0, SignStr == null ? 0 : SignStr.length);
                  } catch (Throwable ignore) {
                  }

                  Cert = new TElX509Certificate(null);
                  try {
                     Cert.LoadFromBuffer(CertBody);

                     if (Cert.GetPublicKeyAlgorithm() != 0) 
                     {
                       throw new EElSSHSilentException("Certificate algorithm does not match the negotiated one");
                     }

                     NSize = 0;
                     ESize = 0;

                     // first call only reports the sizes
                     byte[][] ModulusRef = new byte[][] { Modulus };
                     int[] NSizeRef = new int[] { NSize };
                     byte[][] ExpRef = new byte[][] { PrivateExp };
                     int[] ESizeRef = new int[] { ESize };
                     Cert.GetRSAParams(ModulusRef, NSizeRef, ExpRef, ESizeRef);
                     Modulus = ModulusRef[0];
                     NSize = NSizeRef[0];
                     PrivateExp = ExpRef[0];
                     ESize = ESizeRef[0];

                     if ((NSize <= 0) || (ESize <= 0)) 
                     {
                        throw new EElSSHSilentException("Bad certificate");
                     }

                     Modulus = (byte[]) system.fpc_setlength_dynarr_generic(Modulus, new byte[NSize], false, true);
                     PrivateExp = (byte[]) system.fpc_setlength_dynarr_generic(PrivateExp, new byte[ESize], false, true);

                     ModulusRef = new byte[][] { Modulus };
                     NSizeRef = new int[] { NSize };
                     ExpRef = new byte[][] { PrivateExp };
                     ESizeRef = new int[] { ESize };
                     Cert.GetRSAParams(ModulusRef, NSizeRef, ExpRef, ESizeRef);
                     Modulus = ModulusRef[0];
                     NSize = NSizeRef[0];
                     PrivateExp = ExpRef[0];
                     ESize = ESizeRef[0];

                     Modulus = (byte[]) system.fpc_setlength_dynarr_generic(Modulus, new byte[NSize], false, true);
                     PrivateExp = (byte[]) system.fpc_setlength_dynarr_generic(PrivateExp, new byte[ESize], false, true);
                  } catch (Throwable e) 
                  {
                     SBUtils.FreeAndNil(new Object[] { Cert });
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               } else {
                  try {
                      Tmp2 = SBSSHUtils.ReadBuffer(SignStr, 0, (SignStr == null) ? 0 : SignStr.length);
                      LTSize = 4 + ((Tmp2 == null ? 0 : Tmp2.length));
                      SBUtils.Move(SignStr, LTSize, SignStr, 0, ((SignStr == null) ? 0 : SignStr.length) - LTSize);
                      SignStr = (byte[]) system.fpc_setlength_dynarr_generic(SignStr, new byte[((SignStr == null) ? 0 : SignStr.length) - LTSize], false, true);
                      SignStr = SBSSHUtils.ReadBuffer(SignStr, 0,
                            (SignStr == null) ? 0 : SignStr.length);

                     SBUtils.Move(PubHostKey, LTSize, PubHostKey, 0, ((PubHostKey == null) ? 0 : PubHostKey.length) - LTSize);
                     PubHostKey = (byte[]) system.fpc_setlength_dynarr_generic(PubHostKey, new byte[((PubHostKey == null) ? 0 : PubHostKey.length) - LTSize], false, true);
                     PrivateExp = SBSSHUtils.ReadBuffer(PubHostKey, 0, (PubHostKey == null) ? 0 : PubHostKey.length);
                     SBUtils.Move(PubHostKey, 4 + ((PrivateExp == null) ? 0 : PrivateExp.length), PubHostKey, 0, ((PubHostKey == null) ? 0 : PubHostKey.length) - (4 + ((PrivateExp == null) ? 0 : PrivateExp.length)));
                     PubHostKey = (byte[]) system.fpc_setlength_dynarr_generic(PubHostKey, new byte[((PubHostKey == null) ? 0 : PubHostKey.length) - (4 + ((PrivateExp == null) ? 0 : PrivateExp.length))], false, true);
                     Modulus = SBSSHUtils.ReadBuffer(PubHostKey, 0, (PubHostKey == null) ? 0 : PubHostKey.length);
                  } catch (Throwable e2) {
                     DoError(6);
                     CloseByError("Invalid packet");
                     return;
                  }
               }

               TElSSHKey Key = new TElSSHKey();
               try {
                  if (Cert != null) {
                     Key.Import(Cert);
                     SBUtils.FreeAndNil(new Object[] { Cert });
                  }

                  Key.SetAlgorithm(0);
                  Key.SetRSAPublicExponent(PrivateExp);
                  Key.SetRSAPublicModulus(Modulus);

                  Valid = true;
                  boolean[] ValidRef = new boolean[] { Valid };
                  DoKeyValidate(Key, ValidRef);
                  Valid = ValidRef[0];
               } finally {
                  SBUtils.FreeAndNil(new Object[] { Key });
               }

               if (!Valid) {
                  DoError(109);
                  CloseByError("Host key not verifiable");
                  return;
               }

               Valid = true;
               try {
                   TElRSAPublicKeyCrypto RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, null);
                   try {
                      TElRSAKeyMaterial RSAKeyMaterial = new TElRSAKeyMaterial(FCryptoProviderManager, null);
                      try {
                         RSAKeyMaterial.LoadPublic(Modulus, 0, (Modulus == null) ? 0 : Modulus.length, PrivateExp, 0, (PrivateExp == null) ? 0 : PrivateExp.length);
                         RSACrypto.SetKeyMaterial(RSAKeyMaterial); 
                         RSACrypto.SetInputIsHash(false);
                         Valid = RSACrypto.VerifyDetached(Hash, 0, ((Hash == null) ? 0 : Hash.length), SignStr, 0, (SignStr == null) ? 0 : SignStr.length).fpcOrdinal() == 0;
                      } finally {
                         SBUtils.FreeAndNil(new Object[] { RSAKeyMaterial });
                      }
                   }
                   finally {
                      SBUtils.FreeAndNil(new Object[] { RSACrypto });
                   }
               } catch (Throwable e3) 
               {
                   Valid = false;
               }

               if (!Valid) {
                  DoError(6);
                  CloseByError("Invalid packet");
                  return;
               }
            }

            TSSH2Params Params = FSSH2Params;
            Params.SessionID = (byte[]) system.fpc_setlength_dynarr_generic(Params.SessionID, new byte[((Hash == null) ? 0 : Hash.length)], false, true);

            if (FSSH2State.fpcOrdinal() != 1) 
            {
               SBUtils.Move(Hash, 0, FSSH2Params.SessionID, 0, ((FSSH2Params.SessionID == null) ? 0 : FSSH2Params.SessionID.length));
               SSH2GenerateKeys(Tmp, Hash, (Hash == null) ? 0 : Hash.length);
               SSH2SendNewKeys();
            } else
            {
               // rekeying: the exchange hash and the shared secret are kept for later
               SSH2SendNewKeys();
               FKexHash = SBUtils.CloneBuffer(Hash);
               FKexKey = Tmp;
            }

            break;
         } while (true);
      } finally {
         SBUtils.ReleaseBuffer(new byte[][] { PubHostKey });
         SBUtils.ReleaseBuffer(new byte[][] { FStr });
         SBUtils.ReleaseBuffer(new byte[][] { SignStr });
         SBUtils.ReleaseBuffer(new byte[][] { Tmp });
         SBUtils.ReleaseBuffer(new byte[][] { Tmp2 });
         SBUtils.ReleaseBuffer(new byte[][] { PrivateExp });
         SBUtils.ReleaseBuffer(new byte[][] { Modulus });
         SBUtils.ReleaseBuffer(new byte[][] { KStr });
         SBUtils.ReleaseBuffer(new byte[][] { M });
         SBUtils.ReleaseBuffer(new byte[][] { P });
         SBUtils.ReleaseBuffer(new byte[][] { Q });
         SBUtils.ReleaseBuffer(new byte[][] { G });
         SBUtils.ReleaseBuffer(new byte[][] { Y });
         SBUtils.ReleaseBuffer(new byte[][] { R });
         SBUtils.ReleaseBuffer(new byte[][] { S });
         SBUtils.ReleaseBuffer(new byte[][] { Hash });
         SBUtils.ReleaseBuffer(new byte[][] { CertBody });
      }
  }

}
