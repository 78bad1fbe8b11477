package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Stateless SRP helpers. Every TLInt in a TSRPContext is created by SrpInitContext and released by
 * SrpDestroyContext, so the two calls must be paired.
 */
public final class SBSRP {

  /**
   * Creates all twelve big integers. The context is only usable after this call, since the other
   * routines write into these objects rather than allocating their own.
   */
  public static final void SrpInitContext(TSRPContext SRP) {
    TLInt[] tlis = new TLInt[1];
    SBMath.LCreate(tlis);
    SRP.Salt = tlis[0];
    TLInt[] tlis1 = new TLInt[1];
    SBMath.LCreate(tlis1);
    SRP.N = tlis1[0];
    TLInt[] tlis2 = new TLInt[1];
    SBMath.LCreate(tlis2);
    SRP.G = tlis2[0];
    TLInt[] tlis3 = new TLInt[1];
    SBMath.LCreate(tlis3);
    SRP.X = tlis3[0];
    TLInt[] tlis4 = new TLInt[1];
    SBMath.LCreate(tlis4);
    SRP.A = tlis4[0];
    TLInt[] tlis5 = new TLInt[1];
    SBMath.LCreate(tlis5);
    SRP.K = tlis5[0];
    TLInt[] tlis6 = new TLInt[1];
    SBMath.LCreate(tlis6);
    SRP.A_Small = tlis6[0];
    TLInt[] tlis7 = new TLInt[1];
    SBMath.LCreate(tlis7);
    SRP.B = tlis7[0];
    TLInt[] tlis8 = new TLInt[1];
    SBMath.LCreate(tlis8);
    SRP.B_Small = tlis8[0];
    TLInt[] tlis9 = new TLInt[1];
    SBMath.LCreate(tlis9);
    SRP.V = tlis9[0];
    TLInt[] tlis10 = new TLInt[1];
    SBMath.LCreate(tlis10);
    SRP.U = tlis10[0];
    TLInt[] tlis11 = new TLInt[1];
    SBMath.LCreate(tlis11);
    SRP.S = tlis11[0];
    // Set only after every field has been created, so a true flag means all twelve objects exist.
    SRP.Initialized = true;
  }

  public static final void SrpDestroyContext(TSRPContext SRP) {
    // LDestroy takes its argument as a one-element array. The field is then overwritten with
    // whatever LDestroy leaves in that slot, so a destroyed field never keeps its old reference.
    TLInt[] tlis_local_0 = new TLInt[1];
    tlis_local_0[0] = SRP.Salt;
    SBMath.LDestroy(tlis_local_0);
    SRP.Salt = tlis_local_0[0];
    TLInt[] tlis_local_1 = new TLInt[1];
    tlis_local_1[0] = SRP.N;
    SBMath.LDestroy(tlis_local_1);
    SRP.N = tlis_local_1[0];
    TLInt[] tlis_local_2 = new TLInt[1];
    tlis_local_2[0] = SRP.G;
    SBMath.LDestroy(tlis_local_2);
    SRP.G = tlis_local_2[0];
    TLInt[] tlis_local_3 = new TLInt[1];
    tlis_local_3[0] = SRP.X;
    SBMath.LDestroy(tlis_local_3);
    SRP.X = tlis_local_3[0];
    TLInt[] tlis_local_4 = new TLInt[1];
    tlis_local_4[0] = SRP.A;
    SBMath.LDestroy(tlis_local_4);
    SRP.A = tlis_local_4[0];
    TLInt[] tlis_local_5 = new TLInt[1];
    tlis_local_5[0] = SRP.K;
    SBMath.LDestroy(tlis_local_5);
    SRP.K = tlis_local_5[0];
    TLInt[] tlis_local_6 = new TLInt[1];
    tlis_local_6[0] = SRP.A_Small;
    SBMath.LDestroy(tlis_local_6);
    SRP.A_Small = tlis_local_6[0];
    TLInt[] tlis_local_7 = new TLInt[1];
    tlis_local_7[0] = SRP.B;
    SBMath.LDestroy(tlis_local_7);
    SRP.B = tlis_local_7[0];
    TLInt[] tlis_local_8 = new TLInt[1];
    tlis_local_8[0] = SRP.B_Small;
    SBMath.LDestroy(tlis_local_8);
    SRP.B_Small = tlis_local_8[0];
    TLInt[] tlis_local_9 = new TLInt[1];
    tlis_local_9[0] = SRP.V;
    SBMath.LDestroy(tlis_local_9);
    SRP.V = tlis_local_9[0];
    TLInt[] tlis_local_10 = new TLInt[1];
    tlis_local_10[0] = SRP.U;
    SBMath.LDestroy(tlis_local_10);
    SRP.U = tlis_local_10[0];
    TLInt[] tlis_local_11 = new TLInt[1];
    tlis_local_11[0] = SRP.S;
    SBMath.LDestroy(tlis_local_11);
    SRP.S = tlis_local_11[0];
  }

  /**
   * Server side. Needs N, G and V already set in SRP. Fills K, picks a random B_Small and sets B
   * from them.
   */
  public static final void SrpServerInit(TSRPContext SRP) {
    String NH = "";
    String GH = "";
    String TS = "";
    byte[] BS = new byte[0];
    try {
        NH = SBMath.LToStr(SRP.N);
        // strip leading zeros
        while (true)
        {
            int objLength;
            if (NH == null)
            {
                objLength = 0;
            }
            else
            {
                objLength = NH.length();
            }
            // Character code 48 is '0'. The loop stops at the first non-zero character or when the
            // string is empty.
            if (objLength <= 0 || (int)(NH.charAt(0)) != 48)
            {
                break;
            }
            // Copy is 1-based, so starting at position 2 drops only the first character.
            NH = SBStrUtils.Copy(NH, 2, objLength);
        }
        int objLength0;
        if (NH == null)
        {
            objLength0 = 0;
        }
        else
        {
            objLength0 = NH.length();
        }
        if (objLength0 == 0)
        {
            NH = "0";
        }
        // Only TS gets the even-length padding below. NH itself stays unpadded.
        TS = NH;
        int objLength1;
        if (NH == null)
        {
            objLength1 = 0;
        }
        else
        {
            objLength1 = NH.length();
        }
        // An odd-length string gets one leading '0' so it splits into whole two-character bytes.
        if (Odd(objLength1))
        {
            String[] args = new String[1];
            system.fpc_initialize_array_unicodestring(args, 0);
            args[0] = TS;
            system.fpc_unicodestr_concat(args, "0", TS);
            TS = args[0];
        }
        GH = SBMath.LToStr(SRP.G);
        while (true)
        {
            int objLength2;
            if (GH == null)
            {
                objLength2 = 0;
            }
            else
            {
                objLength2 = GH.length();
            }
            // Unlike N, a G that strips to empty is not replaced by "0". The padding loop below
            // fills it with zeros to TS's length instead.
            if (objLength2 <= 0 || (int)(GH.charAt(0)) != 48)
            {
                break;
            }
            GH = SBStrUtils.Copy(GH, 2, objLength2);
        }
        // left-pad G to the length of N
        while (true)
        {
            int objLength3;
            if (TS == null)
            {
                objLength3 = 0;
            }
            else
            {
                objLength3 = TS.length();
            }
            int objLength4;
            if (GH == null)
            {
                objLength4 = 0;
            }
            else
            {
                objLength4 = GH.length();
            }
            // This loop only lengthens GH. A GH longer than TS is kept whole and is not truncated.
            if (objLength4 >= objLength3)
            {
                break;
            }
            String[] args1 = new String[1];
            system.fpc_initialize_array_unicodestring(args1, 0);
            args1[0] = GH;
            system.fpc_unicodestr_concat(args1, "0", GH);
            GH = args1[0];
        }
        String[] args2 = new String[1];
        system.fpc_initialize_array_unicodestring(args2, 0);
        args2[0] = TS;
        system.fpc_unicodestr_concat(args2, TS, GH);
        TS = args2[0];
        int objLength5;
        if (TS == null)
        {
            objLength5 = 0;
        }
        else
        {
            objLength5 = TS.length();
        }
        // Two characters per byte. For example, N "B3F" becomes TS "0B3F", G "2" is padded to
        // "0002", and "0B3F0002" gives 4 bytes.
        objLength5 /= 2;
        BS = (byte[])system.fpc_setlength_dynarr_generic(BS, new byte[objLength5], false, true);
        int[] index1 = new int[1];
        index1[0] = objLength5;
        SBUtils.StringToBinary(TS, BS, index1);
        // K = H(N | padded G) mod N
        TElHashFunction TH = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
        TH.Update(BS, 0, BS == null ? 0 : BS.length);
        BS = TH.Finish();
        String s = SBUtils.BinaryToString(BS);
        Object[] args3 = new Object[1];
        args3[0] = TH;
        SBUtils.FreeAndNil(args3);
        TH = (TElHashFunction)args3[0];
        TLInt[] tlis = new TLInt[1];
        tlis[0] = SRP.K;
        // K is built from the digest's string form and then reduced modulo N in place.
        SBMath.LInit(tlis, s);
        SRP.K = tlis[0];
        TLInt k = SRP.K;
        TLInt n = SRP.N;
        TLInt[] tlis1 = new TLInt[1];
        tlis1[0] = SRP.K;
        SBMath.LMod(k, n, tlis1);
        SRP.K = tlis1[0];
        TLInt[] tlis2 = new TLInt[1];
        tlis2[0] = SRP.B_Small;
        // The secret b is regenerated on every call, so each call produces a new B.
        SBMath.LGenerate(tlis2, 16);
        SRP.B_Small = tlis2[0];
        TLInt[] tlis3 = new TLInt[1];
        SBMath.LCreate(tlis3);
        TLInt kv = tlis3[0];
        TLInt[] tlis4 = new TLInt[1];
        SBMath.LCreate(tlis4);
        TLInt gbb = tlis4[0];
        // B = (K * V + G ^ b) mod N
        TLInt v = SRP.V;
        TLInt k1 = SRP.K;
        TLInt[] tlis5 = new TLInt[1];
        tlis5[0] = kv;
        // kv is left unreduced here. The single reduction modulo N happens after the addition.
        SBMath.LMult(v, k1, tlis5);
        kv = tlis5[0];
        TLInt g = SRP.G;
        TLInt bbs = SRP.B_Small;
        TLInt n1 = SRP.N;
        TLInt[] tlis6 = new TLInt[1];
        tlis6[0] = gbb;
        // gbb receives G^b mod N.
        SBMath.LMModPower(g, bbs, n1, tlis6, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
        gbb = tlis6[0];
        TLInt[] tlis7 = new TLInt[1];
        tlis7[0] = SRP.B;
        SBMath.LAdd(kv, gbb, tlis7);
        SRP.B = tlis7[0];
        TLInt bb = SRP.B;
        TLInt n2 = SRP.N;
        TLInt[] tlis8 = new TLInt[1];
        tlis8[0] = SRP.B;
        SBMath.LMod(bb, n2, tlis8);
        SRP.B = tlis8[0];
    }
    finally
    {
        // Runs on both normal exit and exception, releasing whatever array BS holds by then.
        byte[][] args8 = new byte[1][];
        system.fpc_initialize_array_dynarr(args8, 0);
        args8[0] = BS;
        SBUtils.ReleaseArray(args8);
        BS = args8[0];
    }
  }

  /**
   * Computes the SRP scrambler U into U[0]. Proto picks the encoding: "3" and "6" pad A and B to
   * even length, "6a"/"6A" pad both to N's length, and any other value hashes A | B with no
   * padding.
   */
  public static final void SrpGetU(TLInt N, TLInt A, TLInt B, String Proto, TLInt[] U) {
    String NH = "";
    String AH = "";
    String TS = "";
    String BH = "";
    byte[] BS = new byte[0];
    try {
      NH = SBMath.LToStr(N);
      // strip leading zeros
      while (true)
      {
          int objLength;
          if (NH == null)
          {
              objLength = 0;
          }
          else
          {
              objLength = NH.length();
          }
          if (objLength <= 0 || (int)(NH.charAt(0)) != 48)
          {
              break;
          }
          NH = SBStrUtils.Copy(NH, 2, objLength);
      }
      int objLength0;
      if (NH == null)
      {
          objLength0 = 0;
      }
      else
      {
          objLength0 = NH.length();
      }
      if (objLength0 == 0)
      {
          NH = "0";
      }
      int objLength1;
      if (NH == null)
      {
          objLength1 = 0;
      }
      else
      {
          objLength1 = NH.length();
      }
      if (Odd(objLength1))
      {
          String[] args = new String[1];
          system.fpc_initialize_array_unicodestring(args, 0);
          args[0] = NH;
          system.fpc_unicodestr_concat(args, "0", NH);
          NH = args[0];
      }
      int objLength2;
      if (NH == null)
      {
          objLength2 = 0;
      }
      else
      {
          objLength2 = NH.length();
      }
      // This is the padded length of N, used only as the target width for "6a".
      int objLength3 = objLength2;
      AH = SBMath.LToStr(A);
      while (true)
      {
          int objLength4;
          if (AH == null)
          {
              objLength4 = 0;
          }
          else
          {
              objLength4 = AH.length();
          }
          if (objLength4 <= 0 || (int)(AH.charAt(0)) != 48)
          {
              break;
          }
          AH = SBStrUtils.Copy(AH, 2, objLength4);
      }
      int objLength5;
      if (AH == null)
      {
          objLength5 = 0;
      }
      else
      {
          objLength5 = AH.length();
      }
      if (objLength5 == 0)
      {
          AH = "0";
      }
      // fpc_unicodestr_compare_equal returns 0 when the strings match. "3" and "6" are matched
      // exactly, while "6a" accepts either case.
      if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6") == 0)
      {
          int objLength6;
          if (AH == null)
          {
              objLength6 = 0;
          }
          else
          {
              objLength6 = AH.length();
          }
          if (Odd(objLength6))
          {
              String[] args1 = new String[1];
              system.fpc_initialize_array_unicodestring(args1, 0);
              args1[0] = AH;
              system.fpc_unicodestr_concat(args1, "0", AH);
              AH = args1[0];
          }
      }
      // A longer than N is left as is. Only shorter values are padded.
      if (system.fpc_unicodestr_compare_equal(Proto, "6a") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6A") == 0)
      {
          // left-pad A to the length of N
          while (true)
          {
              int objLength8;
              if (AH == null)
              {
                  objLength8 = 0;
              }
              else
              {
                  objLength8 = AH.length();
              }
              if (objLength8 >= objLength3)
              {
                  break;
              }
              String[] args2 = new String[1];
              system.fpc_initialize_array_unicodestring(args2, 0);
              args2[0] = AH;
              system.fpc_unicodestr_concat(args2, "0", AH);
              AH = args2[0];
          }
      }
      // TS keeps the encoded A for the concatenation and as B's padding target.
      TS = AH;
      BH = SBMath.LToStr(B);
      while (true)
      {
          int objLength9;
          if (BH == null)
          {
              objLength9 = 0;
          }
          else
          {
              objLength9 = BH.length();
          }
          if (objLength9 <= 0 || (int)(BH.charAt(0)) != 48)
          {
              break;
          }
          BH = SBStrUtils.Copy(BH, 2, objLength9);
      }
      int objLength10;
      if (BH == null)
      {
          objLength10 = 0;
      }
      else
      {
          objLength10 = BH.length();
      }
      if (objLength10 == 0)
      {
          BH = "0";
      }
      if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6") == 0)
      {
          int objLength11;
          if (BH == null)
          {
              objLength11 = 0;
          }
          else
          {
              objLength11 = BH.length();
          }
          if (Odd(objLength11))
          {
              String[] args3 = new String[1];
              system.fpc_initialize_array_unicodestring(args3, 0);
              args3[0] = BH;
              system.fpc_unicodestr_concat(args3, "0", BH);
              BH = args3[0];
          }
      }
      if (system.fpc_unicodestr_compare_equal(Proto, "6a") == 0
              || system.fpc_unicodestr_compare_equal(Proto, "6A") == 0)
      {
          // left-pad B to the length of the padded A
          while (true)
          {
              int objLength13;
              if (TS == null)
              {
                  objLength13 = 0;
              }
              else
              {
                  objLength13 = TS.length();
              }
              int objLength14;
              if (BH == null)
              {
                  objLength14 = 0;
              }
              else
              {
                  objLength14 = BH.length();
              }
              if (objLength14 >= objLength13)
              {
                  break;
              }
              String[] args4 = new String[1];
              system.fpc_initialize_array_unicodestring(args4, 0);
              args4[0] = BH;
              system.fpc_unicodestr_concat(args4, "0", BH);
              BH = args4[0];
          }
      }
      // protocol 3 hashes B alone, the others hash A | B
      if (system.fpc_unicodestr_compare_equal(Proto, "3") == 0)
      {
          TS = "";
      }
      String[] args5 = new String[1];
      system.fpc_initialize_array_unicodestring(args5, 0);
      args5[0] = TS;
      system.fpc_unicodestr_concat(args5, TS, BH);
      TS = args5[0];
      int objLength15;
      if (TS == null)
      {
          objLength15 = 0;
      }
      else
      {
          objLength15 = TS.length();
      }
      // For example, A "01AF" and B "002C" under "6a" give "01AF002C", which is 4 bytes hashed.
      objLength15 /= 2;
      BS = (byte[])system.fpc_setlength_dynarr_generic(BS, new byte[objLength15], false, true);
      int[] index1 = new int[1];
      index1[0] = objLength15;
      SBUtils.StringToBinary(TS, BS, index1);
      TElHashFunction TH = new TElHashFunction(28929, (TElCustomCryptoProvider)null);
      TH.Update(BS, 0, BS == null ? 0 : BS.length);
      BS = TH.Finish();
      TS = SBUtils.BinaryToString(BS);
      Object[] args7 = new Object[1];
      args7[0] = TH;
      SBUtils.FreeAndNil(args7);
      TH = (TElHashFunction)args7[0];
      int objLength16;
      if (TS == null)
      {
          objLength16 = 0;
      }
      else
      {
          objLength16 = TS.length();
      }
      // This keeps the hash string at whole bytes before it is parsed.
      if (Odd(objLength16))
      {
          String[] args8 = new String[1];
          system.fpc_initialize_array_unicodestring(args8, 0);
          args8[0] = TS;
          system.fpc_unicodestr_concat(args8, "0", TS);
          TS = args8[0];
      }
      // Every protocol except "3" uses the full hash as U. The return still runs the finally
      // block.
      if (system.fpc_unicodestr_compare_equal(Proto, "3") != 0)
      {
          TLInt[] tlis = new TLInt[1];
          tlis[0] = U[0];
          SBMath.LInit(tlis, TS);
          U[0] = tlis[0];
          return;
      }
      // protocol 3 takes only the first four characters of the hash string
      TLInt[] tlis1 = new TLInt[1];
      tlis1[0] = U[0];
      // Copy is 1-based here, taking characters 1 through 4. A hash string shorter than that
      // yields whatever characters exist.
      SBMath.LInit(tlis1, SBStrUtils.Copy(TS, 1, 4));
      U[0] = tlis1[0];
    }
    finally
    {
      byte[][] args9 = new byte[1][];
      system.fpc_initialize_array_dynarr(args9, 0);
      args9[0] = BS;
      SBUtils.ReleaseArray(args9);
      BS = args9[0];
    }
  }

}
