package ObnoRix.SSHClient;
import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCPParameters;
import ObnoRix.Base.TElCustomCryptoProvider;
import ObnoRix.Base.TElDSAKeyMaterial;
import ObnoRix.Base.TElDSAPublicKeyCrypto;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElRSAPublicKeyCrypto;
import ObnoRix.Base.TSBRSAPublicKeyCryptoType;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import org.freepascal.rtl.system;

// Handles the RSA key exchange messages: parsing the server's host key and transient key,
// generating and encrypting the shared secret, computing the exchange hash, and verifying
// the server's signature.
public class TElSSHClient extends TElSSHClass 
{
	protected byte[] FKexHash;
	protected byte[] FKexKey;
     
     /**
      * Parses the server's RSA key exchange message: message type byte, then a length-prefixed
      * host key, then a length-prefixed transient RSA key. It answers with the encrypted secret
      * and keeps the secret and the exchange hash for SSH2ParseKexRSADone.
      */
     protected final void SSH2ParseKexRSAPubKey(byte[] Buffer, int Size) {
     byte[] PubHostKey = new byte[0]; byte[] TransientPubKey = new byte[0]; byte[] K = new byte[0]; byte[] EncK = new byte[0]; byte[] Tmp = new byte[0]; byte[] Hash = new byte[0];
     int Index;
     TElPublicKeyMaterial PubKeyMaterial; TElPublicKeyMaterial TransientKeyMaterial; TElRSAPublicKeyCrypto Crypto; TElHashFunction HashFunc;
     int KLen; int HashAlg; int HashLen;
     boolean Valid; boolean[] ValidRef = new boolean[1];
     Valid = true;
     try
     {
      try
      {
       PubHostKey = SBSSHUtils.ReadBuffer(Buffer,1,Size);
       // The host key is stored with its uint32 length prefix, so the exchange hash adds it as is,
       // with no extra prefix.
       FHandshakeParams.PubHostKey = SBSSHUtils.WriteUINT32(PubHostKey != null ? PubHostKey.length : 0);
       KLen = (FHandshakeParams.PubHostKey != null ? FHandshakeParams.PubHostKey.length : 0);
       FHandshakeParams.PubHostKey= (byte[])system.fpc_setlength_dynarr_generic(FHandshakeParams.PubHostKey,new byte[KLen + (PubHostKey != null ? PubHostKey.length : 0)],false,true);
       SBUtils.Move(PubHostKey,0,FHandshakeParams.PubHostKey,KLen,(PubHostKey != null ? PubHostKey.length : 0));
       // Skips the type byte, the 4-byte length and the host key body to reach the transient key.
       Index = 5 + (PubHostKey != null ? PubHostKey.length : 0);
       TransientPubKey = SBSSHUtils.ReadBuffer(Buffer,Index,Size);
      }
      
      catch(java.lang.Throwable e)
      {
       DoError(6);
       CloseByError("Invalid packet");
       return;
      }
      ValidRef[0]=Valid;
      // The host key is parsed here only to check it; the material is freed at once and parsed
      // again when the signature arrives.
      PubKeyMaterial = PublicKeyToKeyMaterial(PubHostKey,FSSH2Params.ServerHostKeyAlgorithm,true,ValidRef);
      Valid=ValidRef[0];
      if (PubKeyMaterial == null)
       Valid = false;
      else
       SBUtils.FreeAndNil(new Object[] { PubKeyMaterial });
      if (!Valid)
      {
       DoError(109);
       CloseByError("Host key not verifiable");
       return;
      }
      switch (FSSH2Params.KexAlgorithm)
      {
       case 5:
        // RSA-1024 with SHA-1
        KLen = 1024;
        HashAlg = 28929;
        HashLen = 160;
        break;
       case 6:
        // RSA-2048 with SHA-256
        KLen = 2048;
        HashAlg = 28932;
        HashLen = 256;
        break;
       default:
        DoError(6);
        CloseByError("Invalid packet");
        return;
      }
      ValidRef[0]=Valid;
      TransientKeyMaterial = PublicKeyToKeyMaterial(TransientPubKey,1,false,ValidRef);
      Valid=ValidRef[0];
      try
      {
       // The transient key must be RSA and at least as long as the minimum set by the kex
       // algorithm.
       if ( (!(TransientKeyMaterial instanceof TElRSAKeyMaterial)) || (TransientKeyMaterial.GetBits() < KLen))
       {
        DoError(6);
        CloseByError("Invalid packet");
        return;
       }
       // The byte count keeps the secret under 2^(bits - 2*HashLen - 49), so its mpint encoding
       // fits the OAEP capacity. A 1024-bit key with SHA-1 gives (1024-320-49)>>>3 - 1 = 80 bytes.
       // That is at most 85 bytes as an mpint, under the 86-byte limit. A 2048-bit key with
       // SHA-256 gives 184 bytes.
       KLen = ((TransientKeyMaterial.GetBits() - (HashLen << 1) - 49) >>> 3) - 1;
       K= (byte[])system.fpc_setlength_dynarr_generic(K,new byte[KLen],false,true);
       SBRandom.SBRndGenerate(K,0,KLen);
       K = SBSSHUtils.WriteSSH2MPInt(K,KLen);
       // The mpint-encoded K is kept because key derivation in SSH2ParseKexRSADone needs it.
       FKexKey = K;
       // failures while encrypting the secret and computing the exchange hash abort the key exchange
       try
       {
        Crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager,null);
        try
        {
         Crypto.SetKeyMaterial(TransientKeyMaterial);
         Crypto.SetCryptoType(TSBRSAPublicKeyCryptoType.rsapktOAEP);
         Crypto.SetHashAlgorithm(HashAlg);
         KLen = 0;
         // The first call, with an empty output buffer, reports the size needed. The second call
         // fills the buffer. The resize then trims it to the length actually written.
         KLen = Crypto.Encrypt(K,0,(K != null ? K.length : 0),EncK,0,KLen);
         EncK= (byte[])system.fpc_setlength_dynarr_generic(EncK,new byte[KLen],false,true);
         KLen = Crypto.Encrypt(K,0,(K != null ? K.length : 0),EncK,0,KLen);
         EncK= (byte[])system.fpc_setlength_dynarr_generic(EncK,new byte[KLen],false,true);
         HashFunc = new TElHashFunction(HashAlg, (TElCPParameters)(null),FCryptoProviderManager,(TElCustomCryptoProvider)(null));
         try
         {
          // The field order and length prefixes must match what the server hashes, or its
          // signature will not verify. K is already mpint-encoded, so it gets no further prefix.
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ClientVersionString,0,(FHandshakeParams.ClientVersionString != null ? FHandshakeParams.ClientVersionString.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ServerVersionString,0,(FHandshakeParams.ServerVersionString != null ? FHandshakeParams.ServerVersionString.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ClientKexInit,0,(FHandshakeParams.ClientKexInit != null ? FHandshakeParams.ClientKexInit.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0)),0,4);
          HashFunc.Update(FHandshakeParams.ServerKexInit,0,(FHandshakeParams.ServerKexInit != null ? FHandshakeParams.ServerKexInit.length : 0));
          HashFunc.Update(FHandshakeParams.PubHostKey,0,(FHandshakeParams.PubHostKey != null ? FHandshakeParams.PubHostKey.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((TransientPubKey != null ? TransientPubKey.length : 0)),0,4);
          HashFunc.Update(TransientPubKey,0,(TransientPubKey != null ? TransientPubKey.length : 0));
          HashFunc.Update(SBSSHUtils.WriteUINT32((EncK != null ? EncK.length : 0)),0,4);
          HashFunc.Update(EncK,0,(EncK != null ? EncK.length : 0));
          HashFunc.Update(K,0,(K != null ? K.length : 0));
          Hash = HashFunc.Finish();
          FKexHash = Hash;
          // The secret is sent only after hashing, because the hash covers the encrypted secret.
          SSH2SendKexRSASecret(EncK,0,(EncK != null ? EncK.length : 0));
         }
         finally
         {
          SBUtils.FreeAndNil(new Object[] { HashFunc });
         }
        }
        finally
        {
         SBUtils.FreeAndNil(new Object[] { Crypto });
        }
       }
       catch(java.lang.Throwable e)
       {
        DoError(103);
        CloseByError("Key exchange failed");
        return;
       }
      }
      
      
      finally
      {
      	SBUtils.FreeAndNil(new Object[] { TransientKeyMaterial });
      }
     }
     
     
     finally
     {
      SBUtils.ReleaseBuffer(new byte[][] { PubHostKey });
      SBUtils.ReleaseBuffer(new byte[][] { TransientPubKey });
      SBUtils.ReleaseBuffer(new byte[][] { K });
      SBUtils.ReleaseBuffer(new byte[][] { EncK });
      SBUtils.ReleaseBuffer(new byte[][] { Tmp });
      SBUtils.ReleaseBuffer(new byte[][] { Hash });
     }
     
    }

	/**
	 * Checks the server's signature over the stored exchange hash with the host key, then derives
	 * keys and sends NEWKEYS.
	 */
	protected final void  SSH2ParseKexRSADone(byte[] Buffer, int Size)
{
	byte[] Signature = new byte[0]; byte[] KeyBuf = new byte[0]; byte[] AlgID = new byte[0]; byte[] SigData = new byte[0]; byte[] R = new byte[0]; byte[] S = new byte[0];
boolean Valid; boolean[] ValidRef = new boolean[1];
byte[][] SigDataRef = new byte[1][]; int[] SigSizeRef = new int[1];
TElPublicKeyMaterial KeyMaterial;
TElDSAPublicKeyCrypto DSACrypto; TElRSAPublicKeyCrypto RSACrypto;
int SigSize;
Valid = false;
try
{
try
{
Signature = SBSSHUtils.ReadBuffer(Buffer,1,Size);
// The signature blob is an algorithm name followed by the signature bytes. If it does not parse
// that way, the whole blob is used as the signature.
try
{
AlgID = SBSSHUtils.ReadBuffer(Signature,0,(Signature != null ? Signature.length : 0));
SigData = SBSSHUtils.ReadBuffer(Signature,4 + (AlgID != null ? AlgID.length : 0),(Signature != null ? Signature.length : 0));
}

catch(java.lang.Throwable e)
{
SigData = Signature;
}

// Strips the uint32 prefix added when the host key was stored.
KeyBuf = SBSSHUtils.ReadBuffer(FHandshakeParams.PubHostKey,0,(FHandshakeParams.PubHostKey != null ? FHandshakeParams.PubHostKey.length : 0));
ValidRef[0]=Valid;
KeyMaterial = PublicKeyToKeyMaterial(KeyBuf,FSSH2Params.ServerHostKeyAlgorithm,false,ValidRef);
Valid=ValidRef[0];
if (!(KeyMaterial instanceof TElRSAKeyMaterial))
{
if (!(KeyMaterial instanceof TElDSAKeyMaterial))
throw new EObnoRixError("");
// The DSA signature is taken as two 20-byte halves, r and s. It is re-encoded into the form
// VerifyDetached accepts, using the same size-query-then-fill pattern as the RSA encryption.
R = SBUtils.CloneBuffer(SigData,0,20);
S = SBUtils.CloneBuffer(SigData,20,20);
DSACrypto = new TElDSAPublicKeyCrypto(FCryptoProviderManager,null);
try
{
SigSize = 0;
SigDataRef[0] = SigData;
SigSizeRef[0] = SigSize;
DSACrypto.EncodeSignature(R,0,(R != null ? R.length : 0),S,0,(S != null ? S.length : 0),SigDataRef,0,SigSizeRef);
SigData = SigDataRef[0];
SigSize = SigSizeRef[0];
SigData= (byte[])system.fpc_setlength_dynarr_generic(SigData,new byte[SigSize],false,true);
SigDataRef[0] = SigData;
SigSizeRef[0] = SigSize;
DSACrypto.EncodeSignature(R,0,(R != null ? R.length : 0),S,0,(S != null ? S.length : 0),SigDataRef,0,SigSizeRef);
SigData = SigDataRef[0];
SigSize = SigSizeRef[0];
SigData= (byte[])system.fpc_setlength_dynarr_generic(SigData,new byte[SigSize],false,true);
DSACrypto.SetKeyMaterial(KeyMaterial);
// The exchange hash is passed as the message, so the verifier hashes it again.
DSACrypto.SetInputIsHash(false);
Valid = (DSACrypto.VerifyDetached(FKexHash,0,(FKexHash != null ? FKexHash.length : 0),SigData,0,(SigData != null ? SigData.length : 0)).fpcOrdinal() == 0);
}


finally
{
SBUtils.FreeAndNil(new Object[] { DSACrypto });
}

}
 else
{
RSACrypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager,null);
try
{
RSACrypto.SetKeyMaterial(KeyMaterial);
RSACrypto.SetInputIsHash(false);
Valid = (RSACrypto.VerifyDetached(FKexHash,0,(FKexHash != null ? FKexHash.length : 0),SigData,0,(SigData != null ? SigData.length : 0)).fpcOrdinal() == 0);
}


finally
{
SBUtils.FreeAndNil(new Object[] { RSACrypto });
}

}

if (!Valid)
{
DoError(103);
CloseByError("Key exchange failed");
}
 else
{
FSSH2Params.SessionID= (byte[])system.fpc_setlength_dynarr_generic(FSSH2Params.SessionID,new byte[(FKexHash != null ? FKexHash.length : 0)],false,true);
// When the state is 1, the session ID is only resized, not overwritten, and no keys are derived
// here.
if (FSSH2State.fpcOrdinal() != 1)
{
SBUtils.Move(FKexHash,0,FSSH2Params.SessionID,0,(FSSH2Params.SessionID != null ? FSSH2Params.SessionID.length : 0));
SSH2GenerateKeys(FKexKey,FKexHash,(FKexHash != null ? FKexHash.length : 0));
SSH2SendNewKeys();
}
 else SSH2SendNewKeys();
}

if (KeyMaterial != null)
SBUtils.FreeAndNil(new Object[] { KeyMaterial });
}

catch(java.lang.Throwable e)
{
// Any exception raised while parsing or verifying is reported as an invalid packet.
DoError(6);
CloseByError("Invalid packet");
}
}


finally
{
SBUtils.ReleaseBuffer(new byte[][] { Signature });
SBUtils.ReleaseBuffer(new byte[][] { KeyBuf });
SBUtils.ReleaseBuffer(new byte[][] { AlgID });
SBUtils.ReleaseBuffer(new byte[][] { SigData });
SBUtils.ReleaseBuffer(new byte[][] { R });
SBUtils.ReleaseBuffer(new byte[][] { S });
}

}

}
