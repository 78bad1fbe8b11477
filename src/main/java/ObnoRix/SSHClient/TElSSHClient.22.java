package ObnoRix.SSHClient;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import org.freepascal.rtl.system;

/**
 * SSH client; this part builds the public key userauth request, walking the stored keys in up to
 * three passes.
 */
public class TElSSHClient extends TElSSHClass
{

	/**
	 * Set when the key list is walked a second time from index 0. Once set it is never cleared
	 * here, so that pass runs at most once.
	 */
	protected boolean FWrkArdFSecure1;
	protected TSBSSHCertAuthMode FCertAuthMode;
	protected boolean FIsTectia;
    protected boolean FIsOpenSSH;
	/**
	 * Set when the key list is walked again from index 0 in certificate mode. Once set, only
	 * certificate keys are offered, in their bare form.
	 */
	protected boolean FWrkArdCerts;


    protected final void SSH2EstablishAuthPublicKey(int KeyIndex) 
	{
        byte[] AlgName = new byte[0];
        byte[] PublicKeyBlob = new byte[0];
        byte[] TmpBuf = new byte[0];
        byte[] M  = new byte[0];
        byte[] E  = new byte[0];
        byte[] P  = new byte[0];
        byte[] Q  = new byte[0];
        byte[] G  = new byte[0];
        byte[] Y  = new byte[0];
        int MSize = 0;
        int ESize = 0;
        int PSize = 0;
        int QSize = 0;
        int GSize = 0;
        int YSize = 0;

        // A negative index can only come from a caller error. It is treated as an internal error
        // and closes the connection.
        if ( KeyIndex < 0 ) 
		{
            DoError(200);
            CloseByError("Internal error");
            return;
        }

        // user wants to authorize using public key
        FSSH2LastUserauthMethod = 2;
        // Next index to try. It is reused for the recursive call when a key cannot be offered, and
        // is set before any pass restarts below.
        FSSH2LastKeyIndex = KeyIndex + 1;

        try 
		{
            if ( (FKeyStorage != null) ) 
			{
            	// Reaching the end of the list (index equals count) starts the second pass at 0
            	// instead of giving up. The certificate pass below is only reachable once this
            	// flag is already set, so the order is always normal, then second pass, then
            	// certificate pass.
            	if ( ( !FWrkArdFSecure1 )  && ( FKeyStorage.GetCount() == KeyIndex ) ) 
				{
                    FWrkArdFSecure1 = true;
                    KeyIndex = 0;
                    FSSH2LastKeyIndex = 1;
                }
                else if ( ((( FIsTectia )  && ( FCertAuthMode.fpcOrdinal() ==  0 ) )  || ( FCertAuthMode.fpcOrdinal() ==  2 ) )  || ((( FIsOpenSSH )  && ( FCertAuthMode.fpcOrdinal() ==  0 ) ) ) ) 
				{
                	// Third pass, only for Tectia or OpenSSH with mode ordinal 0, or any server
                	// with mode ordinal 2.
                	if ( ( !FWrkArdCerts )  && ( FKeyStorage.GetCount() == KeyIndex ) ) 
					{
                        FWrkArdCerts = true;
                        KeyIndex = 0;
                        FSSH2LastKeyIndex = 1;
                    }
                }
            }

			// A missing key storage, or an index past the end after all passes, falls through to
			// the failure branch.
			if ( ( FKeyStorage != null )  && ( FKeyStorage.GetCount() > KeyIndex ) ) 
			{
				TElSSHKey Key = FKeyStorage.GetKey(KeyIndex);
                if ( Key == null ) 
				{
                    DoError(200);
                    CloseByError("Internal error");
                    return;
                }

                boolean Processed = false;
                // During the certificate pass, keys whose format ordinal is not 3 fall into
                // neither branch and are skipped, even plain RSA or DSS keys.
                if ( ( (Key.GetKeyFormat()).fpcOrdinal() ==  3 )  ||  FWrkArdCerts ) 
				{
                	if ( Key.GetKeyFormat().fpcOrdinal() ==  3 ) 
					{
                		// Any mode other than ordinal 3 sends the certificate itself. Ordinal 3
                		// sends only the certificate's public key as a plain key.
                		if ( GetCertAuthMode().fpcOrdinal() !=  3 ) 
						{
                            byte[][] tmpBufRef = new byte[][]{TmpBuf};
                            Key.GetCertificate().SaveToBuffer(tmpBufRef);
                            TmpBuf = tmpBufRef[0];
                			// Certificate algorithm 0 is RSA and 4 is DSS. Keys use 0 and 1
                			// instead, further below.
                			if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  0  )  
							{
                				AlgName = SBUtils.BytesOfString("x509v3-sign-rsa");
                				// The normal form is the algorithm name as an SSH string followed
                				// by the encoded certificate. The certificate pass sends the
                				// encoded certificate alone.
                				if ( !FWrkArdCerts ) 
								{
                					PublicKeyBlob = SBSSHUtils.WriteString(SBUtils.BytesOfString("x509v3-sign-rsa"), false);
                                    PublicKeyBlob = SBUtils.SBConcatBuffers(PublicKeyBlob, TmpBuf);
                                }
                				else 
								{                                    
                                    PublicKeyBlob = TmpBuf;
								}
                				Processed = true;
							}
							else 
							{
								if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  4  )  
								{
                                    AlgName = SBUtils.BytesOfString("x509v3-sign-dss");
                                    if ( !FWrkArdCerts ) 
                                    {
                                        PublicKeyBlob = SBSSHUtils.WriteString(SBUtils.BytesOfString("x509v3-sign-dss"), false);
                                        PublicKeyBlob = SBUtils.SBConcatBuffers(PublicKeyBlob, TmpBuf);
                                    }
                                    else 
                                    {
                                        PublicKeyBlob = TmpBuf;
                                    }
                                    Processed = true;
								}
							}
                        }
                		else 
						{
                            if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  0  )  
							{
                                AlgName = SBUtils.BytesOfString("ssh-rsa");
                                byte[][] mRef = new byte[][]{M};
                                int[] mSizeRef = new int[]{MSize};                                
                                byte[][] eRef = new byte[][]{E};
                                int[] eSizeRef = new int[]{ESize};
                                // Called twice. The first call, with empty buffers, yields the
                                // sizes; the buffers are then sized to match before the second
                                // call fills them.
                                Key.GetCertificate().GetRSAParams(mRef, mSizeRef, eRef, eSizeRef);
                                M = mRef[0];
                                MSize = mSizeRef[0];
                                E = eRef[0];
                                ESize = eSizeRef[0];
                                E = (byte[]) system.fpc_setlength_dynarr_generic(E, new byte[ESize], false, true);
                                M = (byte[]) system.fpc_setlength_dynarr_generic(M, new byte[MSize], false, true);

                                mRef = new byte[][]{M};
                                mSizeRef = new int[]{MSize};
                                eRef = new byte[][]{E};
                                eSizeRef = new int[]{ESize};
                                Key.GetCertificate().GetRSAParams(mRef, mSizeRef, eRef, eSizeRef);
                                M = mRef[0];
                                MSize = mSizeRef[0];
                                E = eRef[0];
                                ESize = eSizeRef[0];

                                // Same layout as a plain RSA key: name, then e, then n, in RFC
                                // 4253 order.
                                byte[][] buff = new byte[][]
                                {
                                    SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-rsa"), false),
                                    SBSSHUtils.WriteSSH2MPInt(E, ESize),
                                    SBSSHUtils.WriteSSH2MPInt(M, MSize)
                                };
                                PublicKeyBlob = SBUtils.SBConcatMultipleBuffers(buff);
                                Processed = true;
                            }
							else 
							{
								if ( Key.GetCertificate().GetPublicKeyAlgorithm() ==  4  )  
								{
									AlgName = SBUtils.BytesOfString("ssh-dss");

                                    byte[][] pRef = new byte[][]{P};
                                    int[] pSizeRef = new int[]{PSize};
                                    byte[][] qRef = new byte[][]{Q};
                                    int[] qSizeRef = new int[]{QSize};
                                    byte[][] gRef = new byte[][]{G};
                                    int[] gSizeRef = new int[]{GSize};
                                    byte[][] yRef = new byte[][]{Y};
                                    int[] ySizeRef = new int[]{YSize};
                                    // Same two-call sizing as for RSA, for all four DSS values.
                                    Key.GetCertificate().GetDSSParams(pRef, pSizeRef, qRef, qSizeRef, gRef, gSizeRef, yRef, ySizeRef);
                                    P = pRef[0];
                                    PSize = pSizeRef[0];
                                    Q = qRef[0];
                                    QSize = qSizeRef[0];
                                    G = gRef[0];
                                    GSize = gSizeRef[0];
                                    Y = yRef[0];
                                    YSize = ySizeRef[0];

                                    P = (byte[]) system.fpc_setlength_dynarr_generic(P, new byte[PSize], false, true);
                                    Q = (byte[]) system.fpc_setlength_dynarr_generic(Q, new byte[QSize], false, true);
                                    G = (byte[]) system.fpc_setlength_dynarr_generic(G, new byte[GSize], false, true);
                                    Y = (byte[]) system.fpc_setlength_dynarr_generic(Y, new byte[YSize], false, true);

                                    pRef = new byte[][]{P};
                                    pSizeRef = new int[]{PSize};
                                    qRef = new byte[][]{Q};
                                    qSizeRef = new int[]{QSize};
                                    gRef = new byte[][]{G};
                                    gSizeRef = new int[]{GSize};
                                    yRef = new byte[][]{Y};
                                    ySizeRef = new int[]{YSize};
                                    Key.GetCertificate().GetDSSParams( pRef, pSizeRef, qRef, qSizeRef, gRef, gSizeRef, yRef, ySizeRef);
                                    P = pRef[0];
                                    PSize = pSizeRef[0];
                                    Q = qRef[0];
                                    QSize = qSizeRef[0];
                                    G = gRef[0];
                                    GSize = gSizeRef[0];
                                    Y = yRef[0];
                                    YSize = ySizeRef[0];

                                    // RFC 4253 ssh-dss layout: name, p, q, g, y.
                                    byte[][] buff = new byte[][]
                                    {
                                        SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-dss"), false),
                                        SBSSHUtils.WriteSSH2MPInt(P, PSize),
                                        SBSSHUtils.WriteSSH2MPInt(Q, QSize),
                                        SBSSHUtils.WriteSSH2MPInt(G, GSize),
                                        SBSSHUtils.WriteSSH2MPInt(Y, YSize)
                                    };
                                    PublicKeyBlob = SBUtils.SBConcatMultipleBuffers(buff);
                                    Processed = true;
								}
							}
						}
					}
				}
                else if ( Key.GetAlgorithm() ==  0  )  
				{
					AlgName = SBUtils.BytesOfString("ssh-rsa");
                    byte[] exp = Key.GetRSAPublicExponent();
                    byte[] mod = Key.GetRSAPublicModulus();
                    // A null component is written with length 0 instead of failing.
                    PublicKeyBlob = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-rsa"), false),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(exp, exp != null ? exp.length : 0),
                                                    SBSSHUtils.WriteSSH2MPInt(mod, mod != null ? mod.length : 0)));
					Processed = true;
				}
                else if ( Key.GetAlgorithm() ==  1  )  
				{
                    AlgName = SBUtils.BytesOfString("ssh-dss");
                    byte[] DSSP = Key.GetDSSP();                 
                    byte[] DSSQ = Key.GetDSSQ();
                    byte[] DSSG = Key.GetDSSG();
                    byte[] DSSY = Key.GetDSSY();
                    PublicKeyBlob = SBUtils.SBConcatBuffers(SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-dss"), false),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(DSSP, DSSP != null ? DSSP.length : 0),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(DSSQ, DSSQ != null ? DSSQ.length : 0),
                                                    SBUtils.SBConcatBuffers(SBSSHUtils.WriteSSH2MPInt(DSSG, DSSG != null ? DSSG.length : 0),
                                                    SBSSHUtils.WriteSSH2MPInt(DSSY, DSSY != null ? DSSY.length : 0)))));
					Processed = true;
				}

                // Recursion moves to the next index. Each skipped key adds one stack frame, and
                // this frame's buffers are released only after the deeper call returns.
                if ( !Processed ) 
				{
                    // key is not applicable
                	SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
                }
                else 
				{
                    // Listeners are notified before the request is sent. 2 is the method code set
                    // above.
                    DoAuthenticationAttempt(2, Key);
                    SSH2SendUserauthRequestPublickey(AlgName, PublicKeyBlob);
                }
            }
            else 
			{
                // there are no more keys left
                DoAuthenticationFailed(2);
                // All passes are exhausted. The server's stored method list is passed back in,
                // with length 0 when it is null.
                SSH2ParseServerUserauthFailure(FSSH2UserauthServerAlgs, (FSSH2UserauthServerAlgs != null ? FSSH2UserauthServerAlgs.length : 0));
            }
        }
        finally 
		{
            // Runs on every exit, including the early return for a null key, so no key material
            // outlives the call.
            SBUtils.ReleaseBuffer(new byte[][]{AlgName});
            AlgName = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{PublicKeyBlob});
            PublicKeyBlob = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{TmpBuf});
            TmpBuf = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{M});
            M  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{E});
            E  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{P});
            P  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{Q});
            Q  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{G});
            G  = new byte[0];
            SBUtils.ReleaseBuffer(new byte[][]{Y});
            Y  = new byte[0];            
        }
    }
}
