package ObnoRix.Base;
import org.freepascal.rtl.system;

public final class SBRSA
{
  /**
   * Builds an EMSA-PSS encoding of HashValue, then applies the RSA private-key primitive to it.
   * Returns true only if both steps succeed. A zero modulus gives false with SignatureSize set to
   * 0.
   */
  public static final boolean SignPSS(byte[] HashValue, int HashValueStart, int HashValueSize, int HashAlgorithm, int SaltSize, byte[] PublicModulus, int PublicModulusStart, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStart, int PublicExponentSize, byte[] PrivateExponent, int PrivateExponentStart, int PrivateExponentSize, byte[][] Signature, int SignatureStart, int[] SignatureSize, TElRSAAntiTimingParams AntiTimingParams) {
    boolean result = false;
    byte[] EMessage = new byte[0];
    byte[] N;
    N = new byte[0];
    byte[] E;
    E = new byte[0];
    byte[] D;
    D = new byte[0];
    TLInt[] createRef0 = new TLInt[1];
    SBMath.LCreate(createRef0);
    TLInt LN = createRef0[0];
    {
      N = new byte[PublicModulusSize];
      SBUtils.Move(PublicModulus, PublicModulusStart, N, 0, PublicModulusSize);
    }
    {
      TLInt[] fpcTemp0 = new TLInt[1];
      fpcTemp0[0] = LN;
      SBUtils.PointerToLInt(fpcTemp0, N, PublicModulusSize);
      LN = fpcTemp0[0];
    }
    int mBits = SBMath.LBitCount(LN);
    createRef0[0] = LN;
    SBMath.LDestroy(createRef0);
    LN = createRef0[0];
    if (mBits == 0) {
      SignatureSize[0] = 0;
    } else {
      // The encoded message has one bit fewer than the modulus. Example: a 1025-bit modulus gives
      // mBits 1024 and EMessageLen 128, one byte shorter than the 129-byte modulus.
      --mBits;
      int EMessageLen = ((mBits + 7) / 8);
      // If SignatureSize is below EMessageLen, nothing is signed. The method returns false with
      // SignatureSize set to EMessageLen.
      if (EMessageLen > 0 && SignatureSize[0] >= EMessageLen) {
        EMessage = new byte[EMessageLen];
        byte[][] createRef1 = new byte[1][];
        system.fpc_initialize_array_dynarr(createRef1, 0);
        createRef1[0] = EMessage;
        int[] createRef2 = new int[1];
        createRef2[0] = EMessageLen;
        boolean fpcTemp1;
        fpcTemp1 = EncodePSS(HashValue, HashValueStart, HashValueSize, HashAlgorithm, SaltSize, mBits, createRef1, 0, createRef2);
        EMessage = createRef1[0];
        EMessageLen = createRef2[0];
        if (fpcTemp1) {
          {
            E = new byte[PublicExponentSize];
            SBUtils.Move(PublicExponent, PublicExponentStart, E, 0, PublicExponentSize);
          }
          {
            D = new byte[PrivateExponentSize];
            SBUtils.Move(PrivateExponent, PrivateExponentStart, D, 0, PrivateExponentSize);
          }
          byte[][] createRef3 = new byte[1][];
          system.fpc_initialize_array_dynarr(createRef3, 0);
          createRef3[0] = Signature[0];
          int[] createRef4 = new int[1];
          createRef4[0] = SignatureSize[0];
          boolean fpcTemp2;
          // On success, createRef4 carries back the length actually written at SignatureStart.
          fpcTemp2 = SignRSASP1(EMessage, EMessageLen, N, PublicModulusSize, E, PublicExponentSize, D, PrivateExponentSize, createRef3, SignatureStart, createRef4, AntiTimingParams);
          Signature[0] = createRef3[0];
          SignatureSize[0] = createRef4[0];
          result = fpcTemp2;
        }
      } else if (EMessageLen > 0) {
        SignatureSize[0] = EMessageLen;
      }
    }
    return result;
  }

  /**
   * Checks an EMSA-PSS signature against HashValue. Every failed check returns false at once. True
   * is returned only when the recomputed hash equals H.
   */
  public static final boolean VerifyPSS(byte[] HashValue, int HashValueStart, int HashValueSize, int HashAlgorithm, int SaltSize, byte[] PublicModulus, int PublicModulusStart, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStart, int PublicExponentSize, byte[] Signature, int SignatureStart, int SignatureSize) {
    boolean result = false;
    byte[] EMessage = new byte[0];
    byte[] DB = new byte[0];
    byte[] DBMask = new byte[0];
    byte[] H = new byte[0];
    byte[] Salt = new byte[0];
    byte[] TmpMessage = new byte[0];
    byte[] MHash = new byte[0];
    int emLen = 0;
    int hLen = 0;
    DBMask = new byte[0];
    if (TElHashFunction.IsAlgorithmSupported(TElHashFunction.class, HashAlgorithm, null)) {
      // hLen is the digest length in bytes. A HashValue of any other length is rejected.
      hLen = (TElHashFunction.GetDigestSizeBits(TElHashFunction.class, HashAlgorithm, null) / 8);
      if (HashValueSize == hLen) {
        int emBits = 0;
        TLInt[] createRef0 = new TLInt[1];
        SBMath.LCreate(createRef0);
        TLInt N = createRef0[0];
        {
          TLInt[] fpcTemp0 = new TLInt[1];
          fpcTemp0[0] = N;
          SBUtils.PointerToLInt(fpcTemp0, PublicModulus, PublicModulusSize);
          N = fpcTemp0[0];
        }
        emBits = SBMath.LBitCount(N);
        createRef0[0] = N;
        SBMath.LDestroy(createRef0);
        N = createRef0[0];
        if (emBits != 0) {
          // emBits is the modulus bit length minus one, as for signing.
          --emBits;
          boolean fpcTemp1;
          // The buffer is sized to the whole modulus. The public-key primitive can shorten emLen
          // through createRef2.
          emLen = PublicModulusSize;
          EMessage = new byte[emLen];
          byte[][] createRef1 = new byte[1][];
          system.fpc_initialize_array_dynarr(createRef1, 0);
          createRef1[0] = EMessage;
          int[] createRef2 = new int[1];
          createRef2[0] = emLen;
          fpcTemp1 = VerifyRSAVP1(Signature, SignatureStart, SignatureSize, PublicModulus, PublicModulusStart, PublicModulusSize, PublicExponent, PublicExponentStart, PublicExponentSize, createRef1, 0, createRef2);
          EMessage = createRef1[0];
          emLen = createRef2[0];
          // The encoding must hold H, the salt, the 0x01 separator and the trailer byte.
          if (fpcTemp1 && hLen + SaltSize + 2 <= emLen) {
            // 188 is the fixed 0xBC trailer byte.
            if ((EMessage[emLen - 1] & 0xFF) == 188) {
              {
                DB = new byte[emLen - hLen - 1];
                H = new byte[hLen];
                SBUtils.Move(EMessage, 0, DB, 0, emLen - hLen - 1);
                SBUtils.Move(EMessage, emLen - hLen - 1, H, 0, hLen);
              }
              // The mask covers all of DB, which is emLen - hLen - 1 bytes.
              DBMask = MGF1(H, 0, hLen, emLen - hLen - 1, HashAlgorithm);
              // The leftmost 8*emLen - emBits bits of DB[0] must be zero before unmasking. For i =
              // 1 the bit tested is 0x80. Example: a 2048-bit modulus gives emLen 256 and emBits
              // 2047, so only the top bit is tested.
              for (int i1 = 1, stop2 = 8 * emLen - emBits; i1 <= stop2; ++i1) if ((DB[0] & 0xFF & (1 << (8 - i1))) != 0) {
                return result;
              }
              for (int i2 = 0, stop3 = emLen - hLen - 2; i2 <= stop3; ++i2)
              DB[i2] = (byte)((DB[i2] & 0xFF) ^ (DBMask[i2] & 0xFF));
              // The same leading bits are cleared after unmasking, so that DB[0] can be checked as
              // padding.
              for (int i3 = 1, stop4 = 8 * emLen - emBits; i3 <= stop4; ++i3)
              DB[0] = (byte)((byte)(DB[0]) & ((byte)(DB[0]) & ~((1 << (8 - i3)) & 0xFF)));
              // Everything before the separator must be zero. Example: with hLen 32, SaltSize 32
              // and emLen 256, bytes 0..189 are zero and byte 190 must be 0x01.
              for (int i4 = 0, stop5 = emLen - hLen - SaltSize - 3; i4 <= stop5; ++i4) if ((DB[i4] & 0xFF) != 0) {
                return result;
              }
              if ((DB[emLen - hLen - SaltSize - 2] & 0xFF) == 1) {
                {
                  Salt = new byte[SaltSize];
                  // M' is eight zero bytes, then the message hash, then the salt. Example: SHA-256
                  // with a 32-byte salt gives 72 bytes.
                  TmpMessage = new byte[SaltSize + (hLen + 8)];
                  // The salt is the last SaltSize bytes of DB. In the example above that is bytes
                  // 191..222.
                  SBUtils.Move(DB, emLen - hLen - SaltSize - 1, Salt, 0, SaltSize);
                  system.fillchar(TmpMessage, 8, (byte) 0);
                  SBUtils.Move(HashValue, 0, TmpMessage, 8, hLen);
                  if (SaltSize > 0) {
                    SBUtils.Move(Salt, 0, TmpMessage, hLen + 8, SaltSize);
                  }
                }
                TElHashFunction HashFunction;
                HashFunction = new TElHashFunction(HashAlgorithm, (TElCustomCryptoProvider) null);
                try {
                  HashFunction.Update(TmpMessage, 0, hLen + (SaltSize + 8));
                  MHash = HashFunction.Finish();
                } finally {
                  Object[] freeRef = new Object[1];
                  freeRef[0] = HashFunction;
                  SBUtils.FreeAndNil(freeRef);
                  HashFunction = (TElHashFunction) freeRef[0];
                }
                if (SBUtils.CompareMem(H, 0, MHash, 0, hLen)) {
                  result = true;
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Computes InBuffer^Exponent mod Modulus into OutBuffer. If OutSize is below ModulusSize, it
   * returns false with OutSize set to ModulusSize and writes nothing.
   */
  public static final boolean PerformExponentiation(byte[] Modulus, int ModulusStartIndex, int ModulusSize, byte[] Exponent, int ExponentStartIndex, int ExponentSize, byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
    boolean result = false;
    if (OutSize[0] >= ModulusSize) {
      TLInt[] createRef0 = new TLInt[1];
      SBMath.LCreate(createRef0);
      TLInt base = createRef0[0];
      TLInt[] createRef1 = new TLInt[1];
      SBMath.LCreate(createRef1);
      TLInt exp = createRef1[0];
      TLInt[] createRef2 = new TLInt[1];
      SBMath.LCreate(createRef2);
      TLInt mod = createRef2[0];
      TLInt[] createRef3 = new TLInt[1];
      SBMath.LCreate(createRef3);
      TLInt r = createRef3[0];
      TLInt[] createRef4 = new TLInt[1];
      SBMath.LCreate(createRef4);
      TLInt vi = createRef4[0];
      TLInt[] createRef5 = new TLInt[1];
      SBMath.LCreate(createRef5);
      TLInt vf = createRef5[0];
      TLInt[] createRef6 = new TLInt[1];
      SBMath.LCreate(createRef6);
      TLInt tmp = createRef6[0];
      try {
        {
          TLInt[] fpcTemp0 = new TLInt[1];
          fpcTemp0[0] = base;
          SBUtils.PointerToLInt(fpcTemp0, InBuffer, InStartIndex, InSize);
          base = fpcTemp0[0];
        }
        {
          TLInt[] fpcTemp1 = new TLInt[1];
          fpcTemp1[0] = exp;
          SBUtils.PointerToLInt(fpcTemp1, Exponent, ExponentStartIndex, ExponentSize);
          exp = fpcTemp1[0];
        }
        {
          TLInt[] fpcTemp2 = new TLInt[1];
          fpcTemp2[0] = mod;
          SBUtils.PointerToLInt(fpcTemp2, Modulus, ModulusStartIndex, ModulusSize);
          mod = fpcTemp2[0];
        }
        // blind the input with vi, unblind the result with vf
        if (AntiTimingParams != null) {
          AntiTimingParams.GetNextBlindingPair(vi, vf);
        }
        {
          // The input is multiplied by vi and reduced before exponentiation. The result is
          // multiplied by vf and reduced afterwards. Moving either step to the other side of
          // LMModPower changes the result.
          TLInt[] fpcTemp3 = new TLInt[1];
          fpcTemp3[0] = tmp;
          SBMath.LMult(base, vi, fpcTemp3);
          tmp = fpcTemp3[0];
        }
        {
          TLInt[] fpcTemp4 = new TLInt[1];
          fpcTemp4[0] = base;
          SBMath.LModEx(tmp, mod, fpcTemp4);
          base = fpcTemp4[0];
        }
        {
          TLInt[] fpcTemp5 = new TLInt[1];
          fpcTemp5[0] = r;
          SBMath.LMModPower(base, exp, mod, fpcTemp5, (TSBMathProgressFunc) new TSBMathProgressFunc(), null, false);
          r = fpcTemp5[0];
        }
        {
          TLInt[] fpcTemp6 = new TLInt[1];
          fpcTemp6[0] = tmp;
          SBMath.LMult(r, vf, fpcTemp6);
          tmp = fpcTemp6[0];
        }
        {
          TLInt[] fpcTemp7 = new TLInt[1];
          fpcTemp7[0] = r;
          SBMath.LModEx(tmp, mod, fpcTemp7);
          r = fpcTemp7[0];
        }
        byte[][] createRef7 = new byte[1][];
        system.fpc_initialize_array_dynarr(createRef7, 0);
        createRef7[0] = OutBuffer;
        int[] createRef8 = new int[1];
        createRef8[0] = OutSize[0];
        // Writes r at OutStartIndex and stores the written length in OutSize.
        SBUtils.LIntToPointer(r, createRef7, OutStartIndex, createRef8);
        OutBuffer = createRef7[0];
        OutSize[0] = createRef8[0];
      } finally {
        {
          TLInt[] fpcTemp8 = new TLInt[1];
          fpcTemp8[0] = base;
          SBMath.LDestroy(fpcTemp8);
          base = fpcTemp8[0];
        }
        {
          TLInt[] fpcTemp9 = new TLInt[1];
          fpcTemp9[0] = exp;
          SBMath.LDestroy(fpcTemp9);
          exp = fpcTemp9[0];
        }
        {
          TLInt[] fpcTemp10 = new TLInt[1];
          fpcTemp10[0] = mod;
          SBMath.LDestroy(fpcTemp10);
          mod = fpcTemp10[0];
        }
        {
          TLInt[] fpcTemp11 = new TLInt[1];
          fpcTemp11[0] = r;
          SBMath.LDestroy(fpcTemp11);
          r = fpcTemp11[0];
        }
        {
          TLInt[] fpcTemp12 = new TLInt[1];
          fpcTemp12[0] = vi;
          SBMath.LDestroy(fpcTemp12);
          vi = fpcTemp12[0];
        }
        {
          TLInt[] fpcTemp13 = new TLInt[1];
          fpcTemp13[0] = vf;
          SBMath.LDestroy(fpcTemp13);
          vf = fpcTemp13[0];
        }
        {
          TLInt[] fpcTemp14 = new TLInt[1];
          fpcTemp14[0] = tmp;
          SBMath.LDestroy(fpcTemp14);
          tmp = fpcTemp14[0];
        }
      }
      // Reached only if nothing threw. All seven big integers are destroyed in the finally block
      // either way.
      result = true;
    } else {
      OutSize[0] = ModulusSize;
      result = false;
    }
    return result;
  }

}
