package ObnoRix.SSHClient;
import ObnoRix.Base.SBMath;
import ObnoRix.Base.SBSHA;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TLInt;
import ObnoRix.Base.TMessageDigest160;
import ObnoRix.Base.TSBMathProgressFunc;
import ObnoRix.Base.TSHA1Context;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import org.freepascal.rtl.system;

/**
 * Builds client SSH2 messages. Each sender puts the message code at FOutBuffer[5] and the payload
 * from offset 6, then passes SSH2SendOnTransportLayer the code byte plus the payload length.
 */
public class TElSSHClient extends TElSSHClass   
{    
    protected boolean FKexInitSent;

    protected final void SSH2SendKexDHGexInit()
    {
        byte[] S = new byte[0];
        byte[] Buf = new byte[0];

        // Code 32 is SSH_MSG_KEX_DH_GEX_INIT.
        FOutBuffer[5] = 32;

        // E = G^X mod P; the result comes back through the one-element array.
        TLInt[] E = new TLInt[] {FDHParams.E};
        SBMath.LMModPower(FDHParams.G, FDHParams.X, FDHParams.P, E, 
            new TSBMathProgressFunc(), null, false);
        FDHParams.E = E[0];

        // 10000 bytes is the scratch size given to LIntToPointer; Sz comes back as the number of
        // bytes actually written.
        int Sz = 10000;
        Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
        byte[][] BufRef = new byte[][] { Buf };
        int[] SzRef = new int[] { Sz };
        SBUtils.LIntToPointer(FDHParams.E, BufRef, SzRef);
        Buf = BufRef[0];
        Sz = SzRef[0];
        
        // E goes out as an SSH mpint, and the same encoded bytes are kept in FHandshakeParams.
        S = SBSSHUtils.WriteSSH2MPInt(Buf, Sz);

        SBUtils.Move(S, 0, FOutBuffer, 6, S != null ? S.length : 0);

        FHandshakeParams.E = S;			

        try
        {
            SSH2SendOnTransportLayer(1 + (S != null ? S.length : 0));        
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { S });    
            SBUtils.ReleaseArray(new byte[][] { Buf });
        }        
    }

    /**
     * Sends Size bytes of Buffer from StartIndex as a length-prefixed string under code 31,
     * SSH_MSG_KEXRSA_SECRET.
     */
    protected final void SSH2SendKexRSASecret(byte[] Buffer, int StartIndex, int Size)
    {
        byte[] Tmp = new byte[0];

        FOutBuffer[5] = 31;
        Tmp = SBSSHUtils.WriteUINT32(Size);

        SBUtils.Move(Tmp, 0, FOutBuffer, 6, 4);
        SBUtils.Move(Buffer, StartIndex, FOutBuffer, 10, Size);
        
        try 
        {
            // 1 code byte, 4 length bytes, then Size data bytes.
            SSH2SendOnTransportLayer(5 + Size);        
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });
        }       
    }

    /**
     * Code 21 is SSH_MSG_NEWKEYS and has no payload.
     */
    protected final void SSH2SendNewKeys()
    {
        FOutBuffer[5] = 21;
        SSH2SendOnTransportLayer(1);
        // Cleared once NEWKEYS is sent, so a later key exchange starts with KEXINIT marked as not
        // sent.
        FKexInitSent = false;
    }

    protected final void SSH2SendIgnore(byte[] Data)
    {
        byte[] Tmp = new byte[0];

        // Code 2 is SSH_MSG_IGNORE; Data is sent as a single string.
        FOutBuffer[5] = 2;
        Tmp = SBSSHUtils.WriteString(Data, false);
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        try 
        {
        	SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally		
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });    
        }
    }

    /**
     * Sends an empty block on every channel while the shared resource's read lock is held; Done
     * runs even if a send throws.
     */
    protected final void SSH2FlushConnections() 
    {
        FSharedResource.WaitToRead();
        try 
        {
        	int i = FChannels.GetCount() - 1;
        	for (int I = 0; I <= i; I++)
        		((TElSSHClientTunnelConnection) FChannels.GetItem(I)).SendData(SBUtils.EmptyBuffer());
        } finally	
        {
            FSharedResource.Done();
        }
    }

    /**
     * Code 5 is SSH_MSG_SERVICE_REQUEST, and a null name goes out as an empty string. For
     * "ssh-userauth", 12 bytes, the length passed on is 5 + 12 = 17.
     */
    protected final void SSH2SendServiceRequest(byte[] ServiceName)
    {
        byte[] SN = new byte[0];
        int Len = ServiceName != null ? ServiceName.length : 0;

        FOutBuffer[5] = 5;
        SN = SBSSHUtils.WriteUINT32(Len);
        SBUtils.Move(SN, 0, FOutBuffer, 6, 4);
        SBUtils.Move(ServiceName, 0, FOutBuffer, 10, Len);        

        try 
        {        
            SSH2SendOnTransportLayer(5 + Len);            
        } finally		
        {
            SBUtils.ReleaseBuffer(new byte[][] { SN });
        }
    }

    protected final void SSH2SendUserauthRequestNone()
    {
        byte[] Tmp = new byte[0];
        byte[] UN = new byte[0];

        // -1 marks the "none" method, which carries no credentials and raises no
        // authentication-attempt event.
        FSSH2LastUserauthMethod = -1;
        FOutBuffer[5] = 50;
        UN = EncodeString(FUserName);
        Tmp = SBSSHUtils.WriteString(UN, false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("none"), false));
        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);	
        
        try 
        {   
            SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { UN });
        }
    }

    protected final void SSH2SendUserauthRequestPassword(boolean ChangePass, String NewPassword)
    {
        byte[] Tmp = new byte[0];
        byte[] UN = new byte[0];
        byte[] Pass = new byte[0];
        byte[] NewPass = new byte[0];

        DoAuthenticationAttempt(4, null);

        FSSH2LastUserauthMethod = 4;

        UN = EncodeString(FUserName);
        Pass = EncodeString(FPassword);
        NewPass = EncodeString(NewPassword);

        FOutBuffer[5] = 50;
        Tmp = SBSSHUtils.WriteString(UN, false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("password"), false));

        // FALSE sends just the current password. TRUE sends the current password followed by the
        // new one.
        if (!ChangePass)
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Pass, false));
        } else
        {
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(true));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Pass, false));
            Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(NewPass, false));
        }

        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        try 
        {
            SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });
            SBUtils.ReleaseBuffer(new byte[][] { UN });
            SBUtils.ReleaseBuffer(new byte[][] { Pass });
            SBUtils.ReleaseBuffer(new byte[][] { NewPass });
        }
    }

    protected final void SSH2SendUserauthRequestPublickey(byte[] AlgName, byte[] PublicKeyBlob)
    {
        byte[] Tmp = new byte[0];
        byte[] UN = new byte[0];

        FSSH2LastUserauthMethod = 2;
        FOutBuffer[5] = 50;
        // Stored already encoded as SSH strings, so they can be appended as they are.
        FSSH2UserauthAlgName = SBSSHUtils.WriteString(AlgName, false);
        FSSH2UserauthKeyBlob = SBSSHUtils.WriteString(PublicKeyBlob, false);

        UN = EncodeString(FUserName);

        Tmp = SBSSHUtils.WriteString(UN, false);
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("publickey"), false));
        // FALSE means the request carries no signature, only the algorithm name and key blob.
        Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteBoolean(false));
        Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
        Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);

        SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        try 
        {
            SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));            
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });
            SBUtils.ReleaseBuffer(new byte[][] { UN });
        }
    }

    protected final void SSH2SendUserauthRequestHostbased(byte[] AlgName, byte[] PublicKeyBlob)
    {        
        TMessageDigest160 M160 = new TMessageDigest160();
        TSHA1Context ShaCtx = new TSHA1Context();

        byte[] Tmp = new byte[0];        
        byte[] Signature = new byte[0];
        byte[] UN = new byte[0];
        byte[] CHN = new byte[0];
        byte[] CUN = new byte[0];

        try
        {
        	FSSH2LastUserauthMethod = 8;

        	FOutBuffer[5] = 50;
        	FSSH2UserauthAlgName = SBSSHUtils.WriteString(AlgName, false);
        	FSSH2UserauthKeyBlob = SBSSHUtils.WriteString(PublicKeyBlob, false);
        	UN = EncodeString(FUserName);
        	CUN = EncodeString(FClientUserName);
        	CHN = SBUtils.BytesOfString(FClientHostName);

        	// hash of session id, message code and request fields is what gets signed
        	SBSHA.InitializeSHA1(ShaCtx);

        	// Signed data starts with the session id as an SSH string: a 4-byte length, then its
        	// bytes.
        	byte[] SessionID = FSSH2Params.SessionID;
        	Tmp = SBSSHUtils.WriteUINT32(SessionID != null ? SessionID.length : 0);
        	SBSHA.HashSHA1(ShaCtx, Tmp, 4);
        	SBSHA.HashSHA1(ShaCtx, FSSH2Params.SessionID, FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0);

        	Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
        	// Code 50 is hashed between the session id and the fields, in the same place it takes
        	// in the sent packet.
        	Tmp[0] = 50;
        	SBSHA.HashSHA1(ShaCtx, Tmp, 1);
        	Tmp = new byte[0];
        	// These fields must match the request sent below in order and encoding, or the
        	// signature will not check out.
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(UN, false));		
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("hostbased"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CHN, false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CUN, false));

        	SBSHA.HashSHA1(ShaCtx, Tmp, Tmp != null ? Tmp.length : 0);
        	SBSHA.FinalizeSHA1(ShaCtx).fpcDeepCopy(M160);

        	// Tmp is reused as a 20-byte buffer for the digest.
        	Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);        	
        	SBUtils.Move(SBUtils.DigestToByteArray160(M160), 0, Tmp, 0, 20);

        	// The signature covers only the 20-byte SHA-1 digest, not the raw fields, and uses key
        	// slot FSSH2LastKeyIndex - 1.
        	Signature = SSH2CalculateSignature(Tmp, FSSH2LastKeyIndex - 1);

        	FOutBuffer[5] = 50;
        	Tmp = SBSSHUtils.WriteString(UN, false);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("ssh-connection"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(SBUtils.BytesOfString("hostbased"), false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthAlgName);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, FSSH2UserauthKeyBlob);
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CHN, false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(CUN, false));
        	Tmp = SBUtils.SBConcatBuffers(Tmp, SBSSHUtils.WriteString(Signature, false));

        	SBUtils.Move(Tmp, 0, FOutBuffer, 6, Tmp != null ? Tmp.length : 0);

        	SSH2SendOnTransportLayer(1 + (Tmp != null ? Tmp.length : 0));        
        } finally
        {
            SBUtils.ReleaseBuffer(new byte[][] { Tmp });        
            SBUtils.ReleaseBuffer(new byte[][] { Signature });
            SBUtils.ReleaseBuffer(new byte[][] { UN });
            SBUtils.ReleaseBuffer(new byte[][] { CHN });
            SBUtils.ReleaseBuffer(new byte[][] { CUN });
        }
    }	
}
