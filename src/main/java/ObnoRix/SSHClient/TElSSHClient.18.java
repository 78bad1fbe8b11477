package ObnoRix.SSHClient;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TLInt;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TSBSSHAuthOrder;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass {
  protected TSBSSHAuthOrder FAuthOrder;
  protected boolean FWrkArdFSecure1;
  protected boolean FSSH2ZlibInitialized;
  protected boolean FRequestPasswordChange;
  protected boolean FPasswordChangeRequested;
  
  // SSH method names and the matching authentication type bits, looked up by SSH2ContinueAuthentication
  static String [] SSH2ContinueAuthentication$$266$AuthTypeNames;
  static int [] SSH2ContinueAuthentication$$266$AuthTypeConsts;
  
  protected final void SSH2ContinueAuthentication(String AuthTypes) {
    String  /* UnicodeString */ PromptStr, NewPass;
    PromptStr = "";
    NewPass = "";
    
    // Runs the normal method selection unless a password change was asked for and the user has not
    // been prompted for it yet.
    if (!FRequestPasswordChange || FPasswordChangeRequested) 
    {
      // Ordinal 2 chooses by priority. Any other order uses a fixed sequence: keyboard-interactive
      // first only for ordinal 0, then publickey, password and hostbased, and keyboard-interactive
      // last only for ordinal 1.
      if (FAuthOrder.fpcOrdinal() == 2) 
      {
        int MaxPriority = 0;
        int AuthTypeIndex = -1;
        
        // scan all five methods from the last one to the first one
        int TypeIndex = 5;
        do { TypeIndex = TypeIndex - 1;
        
          // The test is >= and the scan runs downward, so on equal priority the lower index wins.
          // Because MaxPriority starts at 0, a method with priority 0 can still be chosen.
          if (GetAuthTypePriority(SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex]) >= MaxPriority) 
            if ((int) (SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex] & this.FAuthenticationTypes) > 0 && (int) (SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex] & FSSH2EnabledAuthTypes ^ 0x80000000 ) > Integer.MIN_VALUE ) 
              if (system.Pos(SSH2ContinueAuthentication$$266$AuthTypeNames[TypeIndex], AuthTypes) > 0) 
              {
                MaxPriority = GetAuthTypePriority(SSH2ContinueAuthentication$$266$AuthTypeConsts[TypeIndex]);
                AuthTypeIndex = TypeIndex;
              }
        }
        while (!(TypeIndex <= 0));
        
        if (AuthTypeIndex < 0) 
        {
          DoError(114);
          CloseByError("No more authentication methods available");
          
          return;
        }
        {
          // Dispatches on the chosen bit: 2 is publickey, 4 is password, 8 is hostbased and 16 is
          // keyboard-interactive. Any other value sends nothing.
          int i = SSH2ContinueAuthentication$$266$AuthTypeConsts[AuthTypeIndex];
          if (i >= 2)
            {
              int typeBits = i;
              int afterPublicKey = i - 2;
              if (typeBits != 2)
                {
                  int checkPassword = afterPublicKey;
                  int afterPassword = afterPublicKey - 2;
                  if (checkPassword != 2)
                    {
                      int checkHostbased = afterPassword;
                      int afterHostbased = afterPassword - 4;
                      if (checkHostbased != 4)
                        {
                          int checkKeyboard = afterHostbased;
                          int afterKeyboard = afterHostbased - 8;
                          if (checkKeyboard == 8)
                            SSH2EstablishAuthKeyboardInteractive();
                        }
                      else
                        {
                          // Restarts at the first key only when switching from another method.
                          // Repeated hostbased attempts keep FSSH2LastKeyIndex and continue with
                          // the next key.
                          if (FSSH2LastUserauthMethod != 8) 
                            FSSH2LastKeyIndex = 0;
                          
                          SSH2EstablishAuthHostbased(FSSH2LastKeyIndex);
                        }
                    }
                  else
                    {
                      SSH2SendUserauthRequestPassword(false, "");
                    }
                }
              else
                {
                  // Same rule for publickey. Switching here also clears FWrkArdFSecure1.
                  if (FSSH2LastUserauthMethod != 2) 
                  {
                    FSSH2LastKeyIndex = 0;
                    FWrkArdFSecure1 = false;
                  }
                  
                  SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
                }
            }
        }
      }
      else 
        if ((int) (FSSH2EnabledAuthTypes & 16 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 16 ) <= 0 || FAuthOrder.fpcOrdinal() != 0 || system.Pos("keyboard-interactive", AuthTypes) <= 0) 
        {
          if ((int) (FSSH2EnabledAuthTypes & 2 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 2 ) <= 0 || system.Pos("publickey", AuthTypes) <= 0) 
          {
            if ((int) (FSSH2EnabledAuthTypes & 4 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 4 ) <= 0 || system.Pos("password", AuthTypes) <= 0) 
            {
              if ((int) (FSSH2EnabledAuthTypes & 8 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 8 ) <= 0 || system.Pos("hostbased", AuthTypes) <= 0) 
              {
                
                if ((int) (FSSH2EnabledAuthTypes & 16 ^ 0x80000000 ) <= Integer.MIN_VALUE || (int) (FAuthenticationTypes & 16 ) <= 0 || FAuthOrder.fpcOrdinal() != 1 || system.Pos("keyboard-interactive", AuthTypes) <= 0) 
                {
                  DoError(114);
                  CloseByError("No more authentication methods available");
                }
                else 
                  SSH2EstablishAuthKeyboardInteractive();
              }
              else 
              {
                if (FSSH2LastUserauthMethod != 8) 
                  FSSH2LastKeyIndex = 0;
                
                SSH2EstablishAuthHostbased(FSSH2LastKeyIndex);
              }
            }
            else 
              SSH2SendUserauthRequestPassword(false, "");
          }
          else 
          {
            if (FSSH2LastUserauthMethod != 2) 
            {
              FSSH2LastKeyIndex = 0;
              FWrkArdFSecure1 = false;
            }
            
            SSH2EstablishAuthPublicKey(FSSH2LastKeyIndex);
          }
        }
        else 
          SSH2EstablishAuthKeyboardInteractive();
    }
    else 
    {
      // Prompts once. FPasswordChangeRequested is set whether or not the user supplies a password.
      // If the user declines, no request is sent from here.
      PromptStr = "New password needed";
      String[] NewPassRef =  new String[1];
      
      system.fpc_initialize_array_unicodestring(NewPassRef,0);
      NewPassRef[0] = NewPass;
      if (DoPasswordChangeRequest(PromptStr, NewPassRef)) 
      {
        
        NewPass = NewPassRef[0];
        SSH2SendUserauthRequestPassword(true, NewPass);
      }
      else 
        
       NewPass = NewPassRef[0];
      
      FPasswordChangeRequested = true;
    }
    
  }
  
  protected final void SSH2SendOnTransportLayer(int Size) {
    byte [] MAC = new byte[0];
    byte [] Compressed = new byte[0];
    int RetSize = 0;
    
    // FOutBuffer holds the 4-byte packet length at 0, the padding length at 4, and the payload
    // from 5. The message type is read before compression can rewrite it.
    FSSH2ClientLastMessage = (FOutBuffer[5] & 0xff);
    try { 
      
      // Compression applies only for compression algorithm 1 or 2, in state 1, and after zlib is
      // set up. Size becomes the compressed length.
      if (((int) (FSSH2Params.CompAlgorithmCS) == 1 || (int) (FSSH2Params.CompAlgorithmCS) == 2) && FSSH2State.fpcOrdinal() == 1 && FSSH2ZlibInitialized) 
        try { 
          {
            
            Compressed = (byte[])system.fpc_setlength_dynarr_generic(Compressed,new byte[Size], false, true);
            SBUtils.Move(FOutBuffer,5, Compressed,0, Size);
            
            byte [][] CompressedRef =  new byte[1][];
            system.fpc_initialize_array_dynarr(CompressedRef,0);
            CompressedRef[0] = Compressed;
            
            int [] RetSizeRef =  new int[1];
            RetSizeRef[0] = RetSize;
            SSH2CompressPacket(Compressed, CompressedRef, RetSizeRef);
            
            Compressed = (byte[])CompressedRef[0];
            
            
            RetSize = RetSizeRef[0];
            SBUtils.Move(Compressed,0, FOutBuffer,5, RetSize);
            Size = RetSize;
          }
        }
        catch (Exception E) 
        {
          DoError(106);
          CloseByError(E.getMessage());
          
          return;
        }
      
      
      
      // The padding makes length field, padding byte, payload and padding a multiple of the block
      // size, which is at least 8. At least 4 bytes of padding are kept. For example, Size 10 with
      // block 8 gives 8 - 15 % 8 = 1, raised to 9, for 24 bytes in all.
      int BlSize = SBSSHClient.Max(8, FSSH2Params.EncCSBlockSize);
      short PaddingLen = ((short)( (int) (BlSize - (Size  +5) % BlSize) & 0xff ));
      if (PaddingLen < 4) 
        PaddingLen = ((short)( (int) (PaddingLen + ((int) (BlSize & 0xff ))) & 0xff ));
      
      // The packet length counts the padding-length byte, the payload and the padding, written
      // big-endian. It does not count the length field itself or the MAC.
      FOutBuffer[0] = ((byte)( (int) (Size + PaddingLen + 1) >>> 24 & 0xff ));
      FOutBuffer[1] = ((byte)( (int) ((int) (Size + PaddingLen + 1) >>> 16) & 0xff & 0xff ));
      FOutBuffer[2] = ((byte)( (int) ((int) (Size + PaddingLen + 1) >>> 8) & 0xff & 0xff ));
      FOutBuffer[3] = ((byte)( (int) (Size + PaddingLen + 1 & 0xff) & 0xff));
      FOutBuffer[4] = ((byte)(PaddingLen));
      
      SBUtils.FillChar(FOutBuffer,PaddingLen, (byte) 0, Size +5);
      // Random padding and encryption happen only in state 1. Otherwise the padding stays zero.
      if (FSSH2State.fpcOrdinal() == 1) 
      {
        RetSize = 0;
        
        if (PaddingLen - 1 >= RetSize)
        {
          RetSize = RetSize - 1;
          do { RetSize++;
          
            
            FOutBuffer[RetSize +(Size  +5)] = ((byte)( (int) (SBRandom.SBRndGenerate(255) & 0xff) &  0xff ));
            
          }
          while (!(RetSize >=  PaddingLen - 1));
          
          
        }
        
        // The MAC is computed over the plaintext packet before it is encrypted in place. It is
        // also computed before the sequence number is incremented.
        MAC = SSH2ComputeMAC(FOutBuffer, Size +5 + PaddingLen, true);
        byte [] InBuffer =  FOutBuffer;
        byte [][] OutBufferRef =  new byte[1][];
        system.fpc_initialize_array_dynarr(OutBufferRef,0);
        OutBufferRef[0] = FOutBuffer;
        SSH2EncryptPacket(InBuffer, OutBufferRef, Size +5 + PaddingLen);
        
        FOutBuffer =  (byte[])OutBufferRef[0];
      }
      
      // The sequence number advances for every packet, in either state.
      FSSH2ClientSequenceNumber++;
      if (FSSH2State.fpcOrdinal() != 1) 
      {
        if (FObfuscatePackets) 
          ObfuscateOutput(FOutBuffer, 0, Size + 5 +  PaddingLen);
        
        
        DoSend(FOutBuffer, Size + 5 +  PaddingLen);
      }
      else 
      {
        // The MAC is appended after the encrypted packet, so the bytes sent are the padded length
        // plus the MAC length.
        SBUtils.Move(MAC, 0, FOutBuffer, Size + 5 +  PaddingLen, MAC != null ? MAC.length : 0 - 0);
        
        DoSend(FOutBuffer, ((MAC != null ? MAC.length : 0 - 0)) + (Size + 5 +  PaddingLen));
      }
      
    }
    finally { 
      byte [][] MACRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(MACRef,0);
      MACRef[0] = MAC;
      SBUtils.ReleaseBuffer(MACRef);
      MAC = MACRef[0];
      byte [][] CompressedRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(CompressedRef,0);
      CompressedRef[0] = Compressed;
      SBUtils.ReleaseArray(CompressedRef);
      Compressed = CompressedRef[0];
    } 
    
  }
  
  protected final void SSH2SendDisconnect(int ReasonCode, byte [] Desc) {
    byte [] Payload = new byte[0];
    byte [] tmpBuf = new byte[0];
    int i =0;
    
    // Message type 1. The payload that follows is a uint32 reason code, the description string and
    // a language tag string.
    FOutBuffer[5] = (byte) 1;
    Payload = SBSSHUtils.WriteUINT32(ReasonCode);
    tmpBuf = SBSSHUtils.WriteString(Desc, false);
    i = Payload != null ? Payload.length : 0;
    Payload = (byte[])system.fpc_setlength_dynarr_generic(Payload,new byte[i + (tmpBuf != null ? tmpBuf.length : 0)], false, true);
    SBUtils.Move(tmpBuf,0, Payload,i, tmpBuf != null ? tmpBuf.length : 0);
    
    // empty language tag
    tmpBuf = SBSSHUtils.WriteString(SBUtils.BytesOfString(""),false);
    i = Payload != null ? Payload.length : 0;
    Payload = (byte[])system.fpc_setlength_dynarr_generic(Payload,new byte[i + (tmpBuf != null ? tmpBuf.length : 0)], false, true);
    SBUtils.Move(tmpBuf,0, Payload,i, tmpBuf != null ? tmpBuf.length : 0);
    
    SBUtils.Move(Payload,0, FOutBuffer,6, Payload  != null ? Payload.length : 0);
    
    try { 
      
      // The type byte at offset 5 is counted in the size along with the payload written from
      // offset 6.
      SSH2SendOnTransportLayer((Payload  != null ? Payload.length : 0) + 1); // SB_SSH_DISCONNECT type byte
      
    }
    finally { 
      byte [][] PayloadRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(PayloadRef,0);
      PayloadRef[0] = Payload;
      SBUtils.ReleaseBuffer(PayloadRef);
      Payload = PayloadRef[0];
      byte [][] tmpBufRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(tmpBufRef,0);
      tmpBufRef[0] = tmpBuf;
      SBUtils.ReleaseArray(tmpBufRef);
      tmpBuf = tmpBufRef[0];
    } 
  }
  
  protected final void SSH2SendKexInit() {
    byte [] KexInit = new byte[0];
    int Length = 0;
    int i = 0;
    
    try { 
      
      
      // Message type 20, followed by a 16-byte random cookie at offsets 6 to 21. The cookie is
      // also kept in FClientCookie.
      FOutBuffer[5] = (byte) 20;
      Length = 0;
      {
        Length = Length - 1;
        do { Length++;
          FClientCookie[Length] = ((byte)( (int) (SBRandom.SBRndGenerate(255) & 0xff) &  0xff ));
          FOutBuffer[5 + Length + 1] = ((byte)( (int) (FClientCookie[Length] & 0xff) &  0xff ));
          
        }
        while (!(Length >=  15));
        
      }
      KexInit = WriteKexAlgorithms();
      // 17 is the type byte plus the 16 cookie bytes. The name lists follow in a fixed order.
      i = 17;
      
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteServerHostKeyAlgorithms();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteEncAlgorithmsCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteEncAlgorithmsSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteMACAlgorithmsCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteMACAlgorithmsSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteCompAlgorithmsCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteCompAlgorithmsSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteLanguagesCS();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      KexInit = WriteLanguagesSC();
      SBUtils.Move(KexInit,0, FOutBuffer,5 + i, KexInit  != null ? KexInit.length : 0 - 0);
      i += (KexInit  != null ? KexInit.length : 0 - 0);
      // The first-packet-follows flag, then four zero bytes for the reserved uint32.
      FOutBuffer[5 + i] = (byte) 0; // is first KexPacket
      FOutBuffer[5 + i + 1] = (byte) 0;
      FOutBuffer[5 + i + 2] = (byte) 0;
      FOutBuffer[5 + i + 3] = (byte) 0;
      FOutBuffer[5 + i + 4] = (byte) 0;
      
      // The payload is copied before sending, because sending may compress, pad and encrypt
      // FOutBuffer in place.
      FHandshakeParams.ClientKexInit = (byte[])system.fpc_setlength_dynarr_generic(FHandshakeParams.ClientKexInit,new byte[i + 5], false, true);
      SBUtils.Move(FOutBuffer,5, FHandshakeParams.ClientKexInit,0, i + 5);
      
      // The key exchange is marked active before the packet goes out.
      FKexActive = true;
      
      SSH2SendOnTransportLayer(i + 5);
      
    }
    
    finally { 
      byte [][] KexInitRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(KexInitRef,0);
      KexInitRef[0] = KexInit;
      SBUtils.ReleaseBuffer(KexInitRef);
      KexInit = KexInitRef[0];
    } 
  }
  
  protected final void SSH2SendKexDHInit() {
    byte [] BNBuffer = new byte[0];
    byte [] BNAsBuffer = new byte[0];
    int i = 0;
    
    // Message type 30, carrying E as an mpint.
    FOutBuffer[5] = (byte) 30;
    
    // The buffer is sized at 4 bytes per element of E. LIntToPointer reports the actual byte count
    // back through SizeRef.
    i = FDHParams.E.Length * 4;
    BNBuffer = (byte[])system.fpc_setlength_dynarr_generic(BNBuffer,new byte[i], false, true);
    {
      TLInt E = FDHParams.E;
      byte [][] BNBufferRef = new byte[1][];
      system.fpc_initialize_array_dynarr(BNBufferRef,0);
      BNBufferRef[0] = BNBuffer;
      
      int [] SizeRef = new int[1];
      SizeRef[0] = i;
      SBUtils.LIntToPointer(E, BNBufferRef, SizeRef);
      
      BNBuffer =  (byte[])BNBufferRef[0];
      
      
      i = SizeRef[0];
      
      
      
      SBUtils.Move(BNBuffer,0, FOutBuffer,5 + 1 + 4, i);
    }
    
    BNAsBuffer = SBSSHUtils.WriteSSH2MPInt(BNBuffer, i);
    
    SBUtils.Move(BNAsBuffer,0, FOutBuffer,5 + 1, BNAsBuffer  != null ? BNAsBuffer.length : 0 - 0);
    
    try { 
      
      SSH2SendOnTransportLayer((BNAsBuffer  != null ? BNAsBuffer.length : 0) + 1); // SB_SSH_KEXDH_INIT + E Buffer Length
      
    }
    finally { 
      byte [][] BNAsBufferRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(BNAsBufferRef,0);
      BNAsBufferRef[0] = BNAsBuffer;
      SBUtils.ReleaseBuffer(BNAsBufferRef);
      BNAsBuffer = BNAsBufferRef[0];
      byte [][] BNBufferRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(BNBufferRef,0);
      BNBufferRef[0] = BNBuffer;
      SBUtils.ReleaseArray(BNBufferRef);
      BNBuffer = BNBufferRef[0];
    } 
  }
  
  protected final void SSH2SendKexDHGexRequest() {
    
    byte [] Buffer = new byte[0];
    int i = 0;
    
    
    try { 
      
      
      // i is the largest block, cipher key or MAC key size in either direction. For example, a
      // largest value of 16 gives 16 << 4 = 256, which requests 1024 bits, while 64 gives 1024 and
      // requests 2048.
      i = SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmCS];
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2CipherBlockSizes[FSSH2Params.EncryptionAlgorithmSC]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmCS]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2CipherKeyLengths[FSSH2Params.EncryptionAlgorithmSC]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmCS]);
      i = SBSSHClient.Max(i, SBSSHConstants.SSH2MacKeySizes[FSSH2Params.MacAlgorithmSC]);
      
      if (i << 4 < 1024) 
        i = 1024;
      else 
        i = 2048;
      
      // Message type 34 with uint32 min, n and max at offsets 6, 10 and 14. Each is kept in
      // FHandshakeParams. The size 13 is the type byte plus three uint32 values.
      FOutBuffer[5] = (byte) 34;
      Buffer = SBSSHUtils.WriteUINT32(1024);
      FHandshakeParams.Min = Buffer;
      
      SBUtils.Move(Buffer,0, FOutBuffer,5 + 1, Buffer != null ? Buffer.length : 0 - 0);
      Buffer = SBSSHUtils.WriteUINT32(i);
      FHandshakeParams.N = Buffer;
      SBUtils.Move(Buffer,0, FOutBuffer,5 + 5, Buffer != null ? Buffer.length : 0 - 0);
      Buffer = SBSSHUtils.WriteUINT32(8192);
      FHandshakeParams.Max = Buffer;
      SBUtils.Move(Buffer,0, FOutBuffer,5 + 9, Buffer != null ? Buffer.length : 0 - 0);
      
      SSH2SendOnTransportLayer(13);
      
    }
    finally { 
      byte [][] BufferRef =  new byte[1][];
      system.fpc_initialize_array_dynarr(BufferRef,0);
      BufferRef[0] = Buffer;
      SBUtils.ReleaseBuffer(BufferRef);
      Buffer = BufferRef[0];
    } 
    
    
  }
  
  
  
}
