package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBRSA {

  /**
   * Returns false either when a buffer is too small, with the required sizes written back, or when
   * generation fails.
   */
  public static final boolean ExternalGenerate(int Bits, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, 
      byte[][] PrivateExponent, int[] PrivateExponentSize, byte[][] PrivateKeyBlob, int[] PrivateKeyBlobSize, TSBMathProgressFunc func, TObject Data) {
    boolean result;
    /* Generates a pair of keys of the specified bit size with IntExternalGenerate.
     The keys are returned as octet arrays; an encoded private key blob is also returned.
     If any of the output buffers is too small, the required sizes are returned instead.
      */
    byte[] RSAM;
    byte[] RSAE;
    byte[] RSAD;
    byte[] RSAP;
    byte[] RSAQ;
    byte[] RSADP;
    byte[] RSADQ;
    byte[] RSAU;
    int Sz;
    int EstimatedBlobSize;
    TSBMathProgressFunc ProgressFunc = new TSBMathProgressFunc();
    func.fpcDeepCopy(ProgressFunc);
    RSAM = new byte[0];
    RSAE = new byte[0];
    RSAD = new byte[0];
    RSAP = new byte[0];
    RSAQ = new byte[0];
    RSADP = new byte[0];
    RSADQ = new byte[0];
    RSAU = new byte[0];
    result = true;
    // Key size in whole bytes: 2048 bits gives 256, and 1023 bits gives 127, because the shift
    // truncates.
    Sz = Bits >>> 3;
    // Worked example: Bits = 2048 gives Sz = 256 and 1024 + 129 + 5 + 64 = 1222 bytes.
    EstimatedBlobSize = (Sz << 2) + ((Sz >>> 1) + 1) + 5 + 64;
    // The declared sizes are checked before anything is generated, so a caller with short buffers
    // gets the required sizes back and nothing is computed. The declared sizes must match the real
    // buffer capacities, because the copies below trust them.
    if ((PublicModulusSize[0] < Sz) || (PrivateExponentSize[0] < Sz) || (PublicExponentSize[0] < 4) || (PrivateKeyBlobSize[0] < EstimatedBlobSize)) {
      PublicModulusSize[0] = Sz;
      PrivateExponentSize[0] = Sz;
      PublicExponentSize[0] = Sz;
      PrivateKeyBlobSize[0] = EstimatedBlobSize;
      result = false;
      return result;
    }
    try {
      RSAM = new byte[0];
      RSAE = new byte[0];
      RSAD = new byte[0];
      RSAP = new byte[0];
      RSAQ = new byte[0];
      RSADP = new byte[0];
      RSADQ = new byte[0];
      RSAU = new byte[0];
      byte[][] MOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(MOutBox, 0);
      byte[][] MOut = MOutBox;
      byte[][] EOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(EOutBox, 0);
      byte[][] EOut = EOutBox;
      byte[][] DOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DOutBox, 0);
      byte[][] DOut = DOutBox;
      byte[][] POutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(POutBox, 0);
      byte[][] POut = POutBox;
      byte[][] QOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(QOutBox, 0);
      byte[][] QOut = QOutBox;
      byte[][] DPOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DPOutBox, 0);
      byte[][] DPOut = DPOutBox;
      byte[][] DQOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DQOutBox, 0);
      byte[][] DQOut = DQOutBox;
      byte[][] UOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(UOutBox, 0);
      byte[][] UOut = UOutBox;
      IntExternalGenerate(Bits, MOut, EOut, DOut, POut, QOut, DPOut, DQOut, UOut);
      RSAM = MOut[0];
      RSAE = EOut[0];
      RSAD = DOut[0];
      RSAP = POut[0];
      RSAQ = QOut[0];
      RSADP = DPOut[0];
      RSADQ = DQOut[0];
      RSAU = UOut[0];
      try {
        // The generated length is reported back, and it can be smaller than the size requested.
        PublicModulusSize[0] = RSAM != null ? RSAM.length : 0;
        SBUtils.Move(RSAM, 0, PublicModulus[0], 0, PublicModulusSize[0]);
        PublicExponentSize[0] = RSAE != null ? RSAE.length : 0;
        SBUtils.Move(RSAE, 0, PublicExponent[0], 0, PublicExponentSize[0]);
        PrivateExponentSize[0] = RSAD != null ? RSAD.length : 0;
        SBUtils.Move(RSAD, 0, PrivateExponent[0], 0, PrivateExponentSize[0]);
        byte[][] BlobBox = new byte[1][];
        system.fpc_initialize_array_dynarr(BlobBox, 0);
        byte[][] BlobRef = BlobBox;
        // The encoder works through one-element arrays, so it can replace the blob array and its
        // size. Both are copied back to the caller.
        BlobRef[0] = PrivateKeyBlob[0];
        int[] BlobSizeRef = new int[1];
        BlobSizeRef[0] = PrivateKeyBlobSize[0];
        /* the encoder's own result is not reported; success is returned once the keys are copied */
        EncodePrivateKey(RSAM, RSAE, RSAD, RSAP, RSAQ, RSADP, RSADQ, RSAU, BlobRef, BlobSizeRef);
        PrivateKeyBlob[0] = BlobRef[0];
        PrivateKeyBlobSize[0] = BlobSizeRef[0];
      } finally {
        // Released in finally so the generated key material is dropped even when a copy or the
        // encoding throws.
        byte[][] MRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(MRelBox, 0);
        byte[][] MRel = MRelBox;
        MRel[0] = RSAM;
        byte[][] ERelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(ERelBox, 0);
        byte[][] ERel = ERelBox;
        ERel[0] = RSAE;
        byte[][] DRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DRelBox, 0);
        byte[][] DRel = DRelBox;
        DRel[0] = RSAD;
        byte[][] PRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(PRelBox, 0);
        byte[][] PRel = PRelBox;
        PRel[0] = RSAP;
        byte[][] QRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(QRelBox, 0);
        byte[][] QRel = QRelBox;
        QRel[0] = RSAQ;
        byte[][] DPRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DPRelBox, 0);
        byte[][] DPRel = DPRelBox;
        DPRel[0] = RSADP;
        byte[][] DQRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DQRelBox, 0);
        byte[][] DQRel = DQRelBox;
        DQRel[0] = RSADQ;
        byte[][] URelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(URelBox, 0);
        byte[][] URel = URelBox;
        URel[0] = RSAU;
        SBUtils.ReleaseArrays(MRel, ERel, DRel, PRel, QRel, DPRel, DQRel, URel);
        RSAM = MRel[0];
        RSAE = ERel[0];
        RSAD = DRel[0];
        RSAP = PRel[0];
        RSAQ = QRel[0];
        RSADP = DPRel[0];
        RSADQ = DQRel[0];
        RSAU = URel[0];
      }
    } catch (Throwable e) {
      result = false;
    }
    return result;
  }
  
  /**
   * Returns false at once if any output is null. On success all six outputs are filled, and P is
   * never greater than Q.
   */
  public static final boolean Generate(int Bits, TLInt PublicModulus, TLInt PublicExponent, TLInt PrivateExponent, TLInt P, TLInt Q, TLInt U) {
    boolean result;
    /* Generates a pair of keys of specified bitsize, with public exponent 65537
     */
    TLInt Phi;
    TLInt PDec;
    TLInt QDec;
    TLInt Tmp1;
    result = true;
    if ((PublicModulus == null) || (PublicExponent == null) || (PrivateExponent == null) || (P == null) || (Q == null) || (U == null)) {
      result = false;
      return result;
    }
    
      TLInt[] PhiBox = new TLInt[1];
      SBMath.LCreate(PhiBox);
      TLInt PhiNew = PhiBox[0];
      Phi = PhiNew;
      TLInt[] PDecBox = new TLInt[1];
      SBMath.LCreate(PDecBox);
      TLInt PDecNew = PDecBox[0];
      PDec = PDecNew;
      TLInt[] QDecBox = new TLInt[1];
      SBMath.LCreate(QDecBox);
      TLInt QDecNew = QDecBox[0];
      QDec = QDecNew;
      TLInt[] Tmp1Box = new TLInt[1];
      SBMath.LCreate(Tmp1Box);
      TLInt Tmp1New = Tmp1Box[0];
      Tmp1 = Tmp1New;
      try {
        // Both primes use the same size argument, and no progress callback or cancel data is
        // passed.
        SBMath.LGenPrime(P, Bits >>> 6, true, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
        SBMath.LGenPrime(Q, Bits >>> 6, true, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
        // P and Q are swapped through Tmp1 so that P ends up the smaller one.
        if (SBMath.LGreater(P, Q)) {
          {
            TLInt Old = Tmp1;
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Old;
            SBMath.LCopy(Ref, P);
            Tmp1 = Ref[0];
          }
          {
            TLInt Old = P;
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Old;
            SBMath.LCopy(Ref, Q);
            P = Ref[0];
          }
          {
            TLInt Old = Q;
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Old;
            SBMath.LCopy(Ref, Tmp1);
            Q = Ref[0];
          }
        }
        /* P should be less than Q */
      {
        TLInt Old = PublicModulus;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        SBMath.LMult(P, Q, Ref);
        PublicModulus = Ref[0];
      }
      {
        TLInt Old = PDec;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        SBMath.LSub(P, Phi, Ref);
        PDec = Ref[0];
      }
      {
        TLInt Old = QDec;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        SBMath.LSub(Q, Phi, Ref);
        QDec = Ref[0];
      }
      {
        TLInt Old = Phi;
        TLInt[] Ref = new TLInt[1];
        Ref[0] = Old;
        SBMath.LMult(PDec, QDec, Ref);
        Phi = Ref[0];
      }
      // 65537 fits in a single digit, so the exponent is set directly with length 1.
      PublicExponent.Digits[0] = 65537;
      PublicExponent.Length = 1;
        {
          TLInt Old1 = Tmp1;
          TLInt[] Ref1 = new TLInt[1];
          Ref1[0] = Old1;
          TLInt Old2 = PrivateExponent;
          TLInt[] Ref2 = new TLInt[1];
          Ref2[0] = Old2;
          SBMath.LGCD(PublicExponent, Phi, Ref1, Ref2);
          Tmp1 = Ref1[0];
          PrivateExponent = Ref2[0];
        }
        {
          TLInt Old1 = Tmp1;
          TLInt[] Ref1 = new TLInt[1];
          Ref1[0] = Old1;
          TLInt Old2 = U;
          TLInt[] Ref2 = new TLInt[1];
          Ref2[0] = Old2;
          SBMath.LGCD(P, Q, Ref1, Ref2);
          Tmp1 = Ref1[0];
          U = Ref2[0];
        }
        int spare = 0;
      } finally {
        {
          TLInt Old = Phi;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          Phi = Ref[0];
        }
        {
          TLInt Old = PDec;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          PDec = Ref[0];
        }
        {
          TLInt Old = QDec;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          QDec = Ref[0];
        }
        {
          TLInt Old = Tmp1;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBMath.LDestroy(Ref);
          Tmp1 = Ref[0];
        }
      }
    return result;
  }

  /**
   * Same generation as the byte-array overload, with the results loaded into long integers. DP and
   * DQ are produced but only released, never returned.
   */
  public static final boolean ExternalGenerate(int Bits, TLInt PublicModulus, TLInt PublicExponent, TLInt PrivateExponent, TLInt P, TLInt Q, TLInt U) {
    boolean result;
    /* Generates a pair of keys of the specified bit size with IntExternalGenerate.
     The key parts are returned as long integers.
      */
    byte[] RSAM;
    byte[] RSAE;
    byte[] RSAD;
    byte[] RSAP;
    byte[] RSAQ;
    byte[] RSADP;
    byte[] RSADQ;
    byte[] RSAU;
    result = true;
    RSAM = new byte[0];
    RSAE = new byte[0];
    RSAD = new byte[0];
    RSAP = new byte[0];
    RSAQ = new byte[0];
    RSADP = new byte[0];
    RSADQ = new byte[0];
    RSAU = new byte[0];
    try {
      RSAM = new byte[0];
      RSAE = new byte[0];
      RSAD = new byte[0];
      RSAP = new byte[0];
      RSAQ = new byte[0];
      RSADP = new byte[0];
      RSADQ = new byte[0];
      RSAU = new byte[0];
      byte[][] MOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(MOutBox, 0);
      byte[][] MOut = MOutBox;
      byte[][] EOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(EOutBox, 0);
      byte[][] EOut = EOutBox;
      byte[][] DOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DOutBox, 0);
      byte[][] DOut = DOutBox;
      byte[][] POutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(POutBox, 0);
      byte[][] POut = POutBox;
      byte[][] QOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(QOutBox, 0);
      byte[][] QOut = QOutBox;
      byte[][] DPOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DPOutBox, 0);
      byte[][] DPOut = DPOutBox;
      byte[][] DQOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(DQOutBox, 0);
      byte[][] DQOut = DQOutBox;
      byte[][] UOutBox = new byte[1][];
      system.fpc_initialize_array_dynarr(UOutBox, 0);
      byte[][] UOut = UOutBox;
      IntExternalGenerate(Bits, MOut, EOut, DOut, POut, QOut, DPOut, DQOut, UOut);
      RSAM = MOut[0];
      RSAE = EOut[0];
      RSAD = DOut[0];
      RSAP = POut[0];
      RSAQ = QOut[0];
      RSADP = DPOut[0];
      RSADQ = DQOut[0];
      RSAU = UOut[0];
      try {
        {
          // Out parameters are emulated with one-element arrays. The callee may replace the
          // object, so the local variable is always reread from the array.
          TLInt Old = PublicModulus;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAM);
          PublicModulus = Ref[0];
        }
        {
          TLInt Old = PublicExponent;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAE);
          PublicExponent = Ref[0];
        }
        {
          TLInt Old = PrivateExponent;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAD);
          PrivateExponent = Ref[0];
        }
        {
          TLInt Old = P;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAP);
          P = Ref[0];
        }
        {
          TLInt Old = Q;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAQ);
          Q = Ref[0];
        }
        {
          TLInt Old = U;
          TLInt[] Ref = new TLInt[1];
          Ref[0] = Old;
          SBUtils.PointerToLInt(Ref, RSAU);
          U = Ref[0];
        }
        int spare = 0;
      } finally {
        byte[][] MRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(MRelBox, 0);
        byte[][] MRel = MRelBox;
        MRel[0] = RSAM;
        byte[][] ERelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(ERelBox, 0);
        byte[][] ERel = ERelBox;
        ERel[0] = RSAE;
        byte[][] DRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DRelBox, 0);
        byte[][] DRel = DRelBox;
        DRel[0] = RSAD;
        byte[][] PRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(PRelBox, 0);
        byte[][] PRel = PRelBox;
        PRel[0] = RSAP;
        byte[][] QRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(QRelBox, 0);
        byte[][] QRel = QRelBox;
        QRel[0] = RSAQ;
        byte[][] DPRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DPRelBox, 0);
        byte[][] DPRel = DPRelBox;
        DPRel[0] = RSADP;
        byte[][] DQRelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(DQRelBox, 0);
        byte[][] DQRel = DQRelBox;
        DQRel[0] = RSADQ;
        byte[][] URelBox = new byte[1][];
        system.fpc_initialize_array_dynarr(URelBox, 0);
        byte[][] URel = URelBox;
        URel[0] = RSAU;
        SBUtils.ReleaseArrays(MRel, ERel, DRel, PRel, QRel, DPRel, DQRel, URel);
        RSAM = MRel[0];
        RSAE = ERel[0];
        RSAD = DRel[0];
        RSAP = PRel[0];
        RSAQ = QRel[0];
        RSADP = DPRel[0];
        RSADQ = DQRel[0];
        RSAU = URel[0];
      }
    } catch (Throwable e) {
      result = false;
    }
    return result;
  }

  /**
   * Produces a PKCS#1 v1.5 type 1 signature of Hash. Hash is padded as given, so it must already
   * be in the form the verifier expects.
   */
  public static final boolean Sign(byte[] Hash, byte[] PublicModulus, byte[] PrivateExponent, byte[][] Signature, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams) {
    boolean result;
    int HashSize;
    int PublicModulusSize;
    int RealModulusSize;
    int i;
    byte[] TmpBuf;
    TLInt X;
    TLInt Y;
    TLInt D;
    TLInt M;
    TLInt VF;
    TLInt VI;
    TLInt Tmp;
    
    TmpBuf = new byte[0];
    HashSize = Hash != null ? Hash.length : 0;
    PublicModulusSize = PublicModulus != null ? PublicModulus.length : 0;
    // The buffer is checked against the full modulus length, leading zeros included, before any
    // padding check. On failure the required size is returned.
    if (SignatureSize[0] < PublicModulusSize) {
      SignatureSize[0] = PublicModulusSize;
      result = false;
      return result;
    }
    i = 0;
    // Leading zero bytes of the modulus are skipped, so the padded block is exactly as long as the
    // significant part of the modulus.
    while ((PublicModulusSize > i) && ((PublicModulus[i] & 0xff) == 0))
      i++;
    RealModulusSize = PublicModulusSize - i;
    // The bound is 11 because the padding needs three fixed bytes and at least eight 0xFF bytes. A
    // failure here sets SignatureSize to 0, so the caller can tell it apart from a too-small
    // buffer, which reports the required size instead.
    if ((RealModulusSize - 11) < HashSize) {
      SignatureSize[0] = 0;
      result = false;
      return result;
    }
    
      /* PKCS#1 v1.5 type 1 padding: 00 01 FF .. FF 00 hash */
      TmpBuf = (byte[])system.fpc_setlength_dynarr_generic(TmpBuf, new byte[RealModulusSize], false, true);
      SBUtils.Move(Hash, 0, TmpBuf, RealModulusSize - HashSize, HashSize);
      TmpBuf[0] = 0x0;
      TmpBuf[1] = 0x1;
      // Worked example: a 256-byte modulus and a 32-byte hash give FF at 2..222 (221 bytes), 00 at
      // 223 and the hash at 224..255. At the minimum gap of 11, FF fills 2..9.
      for (i = 2; ((RealModulusSize - HashSize) - 2) >= i; i++) {
        TmpBuf[i] = (byte) 0xff;
      }
      TmpBuf[(RealModulusSize - HashSize) - 1] = 0x0;
      {
        TLInt[] XBox = new TLInt[1];
        SBMath.LCreate(XBox);
        X = XBox[0];
        TLInt[] YBox = new TLInt[1];
        SBMath.LCreate(YBox);
        Y = YBox[0];
        TLInt[] DBox = new TLInt[1];
        SBMath.LCreate(DBox);
        D = DBox[0];
        TLInt[] MBox = new TLInt[1];
        SBMath.LCreate(MBox);
        M = MBox[0];
        TLInt[] VFBox = new TLInt[1];
        SBMath.LCreate(VFBox);
        VF = VFBox[0];
        TLInt[] VIBox = new TLInt[1];
        SBMath.LCreate(VIBox);
        VI = VIBox[0];
        TLInt[] TmpBox = new TLInt[1];
        SBMath.LCreate(TmpBox);
        Tmp = TmpBox[0];
        // If this block throws, the exception propagates after the temporaries are destroyed, and
        // true is only set once the signature has been written.
        try {
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = X;
            SBUtils.PointerToLInt(Ref, TmpBuf, (TmpBuf != null ? TmpBuf.length : 0));
            X = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = D;
            SBUtils.PointerToLInt(Ref, PrivateExponent, (PrivateExponent != null ? PrivateExponent.length : 0));
            D = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = M;
            SBUtils.PointerToLInt(Ref, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
            M = Ref[0];
          }
          /* blinding against timing attacks */
          if (AntiTimingParams != null) 
            AntiTimingParams.GetNextBlindingPair(VI, VF);
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Tmp;
            SBMath.LMult(X, VI, Ref);
            Tmp = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = X;
            SBMath.LModEx(Tmp, M, Ref);
            X = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Y;
            SBMath.LMModPower(X, D, M, Ref, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
            Y = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Tmp;
            SBMath.LMult(Y, VF, Ref);
            Tmp = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Y;
            SBMath.LModEx(Tmp, M, Ref);
            Y = Ref[0];
          }
          {
            byte[][] SigBox = new byte[1][];
            system.fpc_initialize_array_dynarr(SigBox, 0);
            byte[][] SigRef = SigBox;
            SigRef[0] = Signature[0];
            int[] SigSizeRef = new int[1];
            SigSizeRef[0] = SignatureSize[0];
            // The signature is written with the length of Y, which can be shorter than the
            // modulus. Both the array and the size are copied back to the caller.
            SBUtils.LIntToPointer(Y, SigRef, SigSizeRef);
            Signature[0] = SigRef[0];
            SignatureSize[0] = SigSizeRef[0];
          }
          result = true;
          int spare = 0;
        } finally {
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = X;
            SBMath.LDestroy(Ref);
            X = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Y;
            SBMath.LDestroy(Ref);
            Y = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = D;
            SBMath.LDestroy(Ref);
            D = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = M;
            SBMath.LDestroy(Ref);
            M = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = VF;
            SBMath.LDestroy(Ref);
            VF = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = VI;
            SBMath.LDestroy(Ref);
            VI = Ref[0];
          }
          {
            TLInt[] Ref = new TLInt[1];
            Ref[0] = Tmp;
            SBMath.LDestroy(Ref);
            Tmp = Ref[0];
          }
        }
      }
    return result;
  }

}
