/*
 * Builds prime parameters from seeded linear congruential sequences and arbitrary-precision TLInt
 * arithmetic. Procedure_A grows a chain of primes, each found from the smaller one above it, down
 * to a prime of Size bits. Procedure_B runs Procedure_A twice, for 256 and 512 bits, and searches
 * for a 1024-bit p with p - 1 divisible by their product. Procedure_C then draws random values
 * until one, raised to (P - 1) / Q modulo P, differs from One. Results leave through one-element
 * holder arrays, and every TLInt a method creates is released in its finally block.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBGOST341094
{
	/**
	 * Resizes the TLInt array held in Arr[0] to Size, keeping each element's lifetime paired with
	 * its slot: trailing elements are destroyed on shrink and new slots get fresh values on
	 * growth. Size 0 releases every element.
	 */
	static final void SetLength_BI(TLInt[][] Arr, int Size)
	{
	  int L = ((Arr[0] != null) ? Arr[0].length : 0);
	  if ((L != Size))
	  {
	    if ((L >= Size))
	    {
	      // Walks from the top index down to Size, so shrinking from 3 to 1 destroys indices 2 and
	      // then 1. This runs before the resize below because the resize drops those slots.
	      for (int I = ((L) - 1), _L = Size; I >= _L; --I)
	      {
	        TLInt[] _A = new TLInt[1];
	        _A[0] = Arr[0][I];
	        SBMath.LDestroy(_A);
	        Arr[0][I] = _A[0];
	      }
	    }
	    Arr[0] = (TLInt[])system.fpc_setlength_dynarr_generic(Arr[0], new TLInt[(Size)], false, true);
	    if ((L < Size))
	    {
	      // Each new slot gets its own LCreate value, so callers can pass y[i] or p[i] straight in
	      // as a target.
	      for (int I = L, _L = ((Size) - 1); I <= _L; ++I)
	      {
	        TLInt[] _A = new TLInt[1];
	        SBMath.LCreate(_A);
	        Arr[0][I] = _A[0];
	      }
	    }
	  }
	}

	/**
	 * Resizes only when the length differs, so a same-size call leaves the existing array in
	 * place.
	 */
	static final void SetLength_BA(byte[][] Arr, int Size)
	{
	  if ((((Arr[0] != null) ? Arr[0].length : 0) != Size))
	  {
	    Arr[0] = (byte[])system.fpc_setlength_dynarr_generic(Arr[0], new byte[(Size)], false, true);
	  }
	}

	/**
	 * Converts the whole buffer through SBUtils.PointerToLInt. Res[0] is passed in as the target
	 * and replaced by whatever the call leaves there.
	 */
	static final void BufferTypeToPLInt(byte[] Buf, TLInt[] Res)
	{
	  TLInt[] _A = new TLInt[1];
	  _A[0] = Res[0];
	  SBUtils.PointerToLInt(_A, Buf);
	  Res[0] = _A[0];
	}

	/**
	 * Converts only Size bytes starting at Offset, copied out with SBCopy first, so the caller's
	 * array is not passed to the conversion.
	 */
	static final void BA_to_PLInt(byte[] Arr, int Offset, int Size, TLInt[] Res)
	{
	  TLInt[] _A = new TLInt[1];
	  _A[0] = Res[0];
	  SBUtils.PointerToLInt(_A, SBStrUtils.SBCopy(Arr, Offset, Size));
	  Res[0] = _A[0];
	}

	/**
	 * Writes V as a big-endian byte field: zeros first, then the value's bytes right-aligned. The
	 * last byte written is always Offset + Size - 1, so the field ends Size bytes after Offset.
	 * Example: Size 32 with a 30-byte value zeroes Offset and Offset + 1, then copies to
	 * Offset + 2 through Offset + 31.
	 */
	static final void PLInt_to_BA(TLInt V, byte[] Arr, int Offset, int Size)
	{
	  String S = "";
	  byte[] T = new byte[0];
	  int I = 0;
	  int J = 0;
	  int L = 0;
	  S = SBMath.LToStr(V);
	  // Allocates one byte per two characters of the string form of V.
	  I = ((((S == null) ? 0 : S.length())) / (2));
	  T = SBUtils.EmptyArray();
	  byte[][] _V = new byte[1][];
	  system.fpc_initialize_array_dynarr(_V, 0);
	  _V[0] = T;
	  SetLength_BA(_V, I);
	  T = _V[0];
	  int[] _Larg = new int[1];
	  _Larg[0] = I;
	  SBUtils.StringToBinary(S, T, _Larg);
	  I = _Larg[0];
	  // When the value already fills or exceeds Size bytes, no padding is written, and only the
	  // value's first Size bytes are copied.
	  if (Size <= I)
	  {
	    L = 0;
	  }
	  else
	  {
	    L = ((Size) - (I));
	  }
	  // L becomes the last zero-filled index. With no padding it is Offset - 1, so the zero loop
	  // does not run.
	  L = ((L + (Offset)) - (1));
	  for (int _I = (Offset), _L = L; _I <= _L; ++_I)
	  {
	    Arr[_I] = (byte)(0);
	  }
	  I = ((((Offset) + (Size))) - (1));
	  // The value bytes start right after the padding, at Offset + (Size - I) when the value is
	  // shorter.
	  L = ((L) + (1));
	  J = 0;
	  for (int _I = L, _L = I; _I <= _L; ++_I)
	  {
	    Arr[_I] = T[J];
	    ++J;
	  }
	}

	/**
	 * Passes through to SBMath.LMModPower with an empty progress callback and no sender. Res[0] is
	 * the target. Every prime test below calls it with base c2.
	 */
	static final void LModPower(TLInt A, TLInt E, TLInt N, TLInt[] Res)
	{
	  TLInt[] _A = new TLInt[1];
	  _A[0] = Res[0];
	  SBMath.LMModPower(A, E, N, _A, new TSBMathProgressFunc(), /*TObject*/ null, true);
	  Res[0] = _A[0];
	}

	/**
	 * Reads a TLInt back as an int through its string form, prefixed with "$" and parsed by
	 * SBStrUtils.StrToInt. Procedure_A returns its seed this way.
	 */
	static final int BigNum_to_Int(TLInt V)
	{
	  try
	  {
	    String S = "";
	    
	    S = SBMath.LToStr(V);
	    // Only strings of at most 8 characters are parsed. Anything longer raises
	    // EElMathException.
	    if ((((S == null) ? 0 : S.length())) <= (8))
	    {
	      String _Sarg1 = "";
	      String[] _Sarg2 = new String[1];
	      system.fpc_initialize_array_unicodestring(_Sarg2, 0);
	      _Sarg2[0] = _Sarg1;
	      system.fpc_unicodestr_concat(_Sarg2, "$", S);
	      return SBStrUtils.StrToInt(_Sarg2[0]);
	    }
	    else
	    {
	      throw new EElMathException("Number too large");
	    }
	  }
	  catch (Throwable thrown)
	  {
	    // Every throwable, the EElMathException above included, leaves unchanged through
	    // sneakyThrow. The catch adds no wrapping.
	    throw sneakyThrow(thrown);
	  }
	}

	/**
	 * Keeps drawing new random values until both seeds meet their rules, and writes them back
	 * through the holders. Valid inputs are left as they are.
	 */
	static final void Check_X0_C(int Bits, long[] x0, long[] c)
	{
	  long MM = 0;
	  
	  MM = 1L << Bits;
	  // x0 must be nonzero, and its low 32 bits, read unsigned, must not exceed MM = 2^Bits. For
	  // Bits 16 that limit is 65536.
	  while (!(((x0[0] != 0)&&(Long.compareUnsigned(x0[0] & 0xFFFFFFFFL, MM) <= 0))))
	  {
	    x0[0] = (long)(SBRandom.SBRndGenerate((int)(MM))&0xFFFFFFFFL);
	  }
	  // c has the same range rule and must also be odd.
	  while (!((((c[0] != 0)&&(Long.compareUnsigned(c[0] & 0xFFFFFFFFL, MM) <= 0))&&(c[0] % (2) != 0))))
	  {
	    c[0] = (long)(SBRandom.SBRndGenerate((int)(MM))&0xFFFFFFFFL);
	  }
	}

	/**
	 * Returns the generator state y[0] that is current when the last prime is accepted. res_P
	 * receives the Size-bit prime p[0], and res_Q receives p[1], the prime it was built from.
	 */
	static final int Procedure_A(int Bits, int Size, long[] x0, long[] c, TLInt[] res_P, TLInt[] res_Q)
	{
	  int result = 0;
	  SBGOST341094_fpcNestedvarsClosure270 nestedVars = new SBGOST341094_fpcNestedvarsClosure270();
	  nestedVars.$hiddenaPow2 = new TLInt[0];
	  TLInt[] y = new TLInt[0];
	  TLInt N = null;
	  TLInt bC = null;
	  TLInt cA = null;
	  TLInt c1 = null;
	  TLInt c2 = null;
	  int I = 0;
	  int J = 0;
	  int K = 0;
	  int RM = 0;
	  int S = 0;
	  TLInt V1 = null;
	  TLInt V2 = null;
	  TLInt V3 = null;
	  TLInt V4 = null;
	  TLInt V5 = null;
	  TLInt Ym = null;
	  boolean Flag1 = false;
	  TLInt[] p = new TLInt[0];
	  int[] t = new int[0];
	  TLInt aAux = null;
	  long[] _Larg1 = new long[1];
	  _Larg1[0] = x0[0];
	  long[] _Larg2 = new long[1];
	  _Larg2[0] = c[0];
	  // The adjusted seeds are copied back to the caller, so x0 and c report the values actually
	  // used.
	  Check_X0_C(Bits, _Larg1, _Larg2);
	  x0[0] = _Larg1[0];
	  c[0] = _Larg2[0];
	  TLInt[] _A = new TLInt[1];
	  SBMath.LCreate(_A);
	  bC = _A[0];
	  TLInt[] _A1 = new TLInt[1];
	  SBMath.LCreate(_A1);
	  cA = _A1[0];
	  TLInt[] _A2 = new TLInt[1];
	  SBMath.LCreate(_A2);
	  c1 = _A2[0];
	  TLInt[] _A3 = new TLInt[1];
	  SBMath.LCreate(_A3);
	  c2 = _A3[0];
	  TLInt[] _A4 = new TLInt[1];
	  SBMath.LCreate(_A4);
	  V1 = _A4[0];
	  TLInt[] _A5 = new TLInt[1];
	  SBMath.LCreate(_A5);
	  V2 = _A5[0];
	  TLInt[] _A6 = new TLInt[1];
	  SBMath.LCreate(_A6);
	  V3 = _A6[0];
	  TLInt[] _A7 = new TLInt[1];
	  SBMath.LCreate(_A7);
	  V4 = _A7[0];
	  TLInt[] _A8 = new TLInt[1];
	  SBMath.LCreate(_A8);
	  V5 = _A8[0];
	  TLInt[] _A9 = new TLInt[1];
	  SBMath.LCreate(_A9);
	  Ym = _A9[0];
	  TLInt[] _A10 = new TLInt[1];
	  SBMath.LCreate(_A10);
	  N = _A10[0];
	  try
	  {
	    // aAux is the Bits-bit modulus of the congruential step, taken from the shared power
	    // cache.
	    aAux = procedureAPow2(nestedVars, Bits);
	    TLInt[] _A11 = new TLInt[1];
	    _A11[0] = c2;
	    SBMath.LInit(_A11, "2");
	    c2 = _A11[0];
	    TLInt[] _A12 = new TLInt[1];
	    _A12[0] = bC;
	    // The increment bC is c written as 8 hex digits. The multiplier cA depends on whether Bits
	    // is 16.
	    SBMath.LInit(_A12, SBUtils.IntToHex((int)(c[0]), 8));
	    bC = _A12[0];
	    if (Bits != 16)
	    {
	      TLInt[] _A13 = new TLInt[1];
	      _A13[0] = cA;
	      SBMath.LInit(_A13, SBUtils.IntToHex(97781173, 8));
	      cA = _A13[0];
	    }
	    else
	    {
	      TLInt[] _A13 = new TLInt[1];
	      _A13[0] = cA;
	      SBMath.LInit(_A13, SBUtils.IntToHex(19381, 4));
	      cA = _A13[0];
	    }
	    t = (int[])system.fpc_setlength_dynarr_generic(t, new int[(1)], false, true);
	    TLInt[][] _A14 = new TLInt[1][];
	    system.fpc_initialize_array_dynarr(_A14, 0);
	    _A14[0] = y;
	    SetLength_BI(_A14, 1);
	    y = _A14[0];
	    TLInt[] _A15 = new TLInt[1];
	    _A15[0] = y[0];
	    SBMath.LInit(_A15, SBUtils.IntToHex((int)(x0[0]), 8));
	    y[0] = _A15[0];
	    t[0] = Size;
	    if (Bits != 16)
	    {
	      K = 33;
	    }
	    else
	    {
	      K = 17;
	    }
	    // Builds the size chain by halving until below K. Size 256 with K 33 gives t = 256, 128,
	    // 64, 32, so S = 3. Size 512 gives 512 down to 32, so S = 4.
	    I = 0;
	    while (true)
	    {
	      I = ((I) + (1));
	      if ((t[I - 1] < K))
	      {
	        break;
	      }
	      t = (int[])system.fpc_setlength_dynarr_generic(t, new int[(((t != null) ? t.length : 0) + (1))], false, true);
	      t[I] = ((t[I - 1]) / (2));
	      // Caps the halving loop at 100000 rounds.
	      if ((I > 99999))
	      {
	        break;
	      }
	    }
	    S = ((((t != null) ? t.length : 0)) - (1));  //Indexes in t: 0..S
	    TLInt[][] _A16 = new TLInt[1][];
	    system.fpc_initialize_array_dynarr(_A16, 0);
	    _A16[0] = p;
	    // One prime slot per chain entry. p[S] is the fixed starting value, and p[0] ends up as
	    // the Size-bit result.
	    SetLength_BI(_A16, ((S) + (1)));
	    p = _A16[0];
	    if (Bits != 16)
	    {
	      TLInt[] _A17 = new TLInt[1];
	      _A17[0] = p[S];
	      SBMath.LInit(_A17, "8000000B");
	      p[S] = _A17[0];
	    }
	    else
	    {
	      TLInt[] _A17 = new TLInt[1];
	      _A17[0] = p[S];
	      SBMath.LInit(_A17, "8003");
	      p[S] = _A17[0];
	    }
	    // J walks from S - 1 down to 0, and each level builds p[J] from p[J + 1].
	    J = ((S) - (1));

		  while (true)
	    {
	      Flag1 = true;
	      // RM is the number of Bits-sized words needed for t[J]. For t[J] = 64 and Bits 32, RM is
	      // 2.
	      RM = ((t[J]) / (Bits));
	      TLInt[][] _A18 = new TLInt[1][];
	      system.fpc_initialize_array_dynarr(_A18, 0);
	      _A18[0] = y;
	      SetLength_BI(_A18, ((RM) + (1)));
	      y = _A18[0];
  	    
	      while (Flag1)
	      {
	        TLInt[] _A19 = new TLInt[1];
	        _A19[0] = Ym;
	        SBMath.LZero(_A19);
	        Ym = _A19[0];
	        // Each step computes y[i + 1] = (y[i] * cA + bC) mod 2^Bits.
	        for (int _I = 0, _L = ((RM) - (1)); _I <= _L; ++_I)
	        {
	          TLInt[] _A20 = new TLInt[1];
	          _A20[0] = V1;
	          SBMath.LMult(y[_I], cA, _A20);
	          V1 = _A20[0];
	          TLInt[] _A21 = new TLInt[1];
	          _A21[0] = V2;
	          SBMath.LAdd(V1, bC, _A21);
	          V2 = _A21[0];
	          TLInt[] _A22 = new TLInt[1];
	          _A22[0] = y[((_I) + (1))];
	          SBMath.LMod(V2, aAux, _A22);
	          y[((_I) + (1))] = _A22[0];
	        }  //for I := 0 to RM - 1
	        // Ym joins y[0] to y[RM - 1] into one number, with y[i] shifted by Bits * i.
	        for (int _I = 0, _L = ((RM) - (1)); _I <= _L; ++_I)
	        {
	          TLInt[] _A23 = new TLInt[1];
	          _A23[0] = V1;
	          SBMath.LMult(y[_I], procedureAPow2(nestedVars, Bits * (_I)), _A23);
	          V1 = _A23[0];
	          TLInt[] _A24 = new TLInt[1];
	          _A24[0] = V2;
	          SBMath.LAdd(Ym, V1, _A24);
	          V2 = _A24[0];
	          TLInt[] _A25 = new TLInt[1];
	          _A25[0] = Ym;
	          SBMath.LCopy(_A25, V2);
	          Ym = _A25[0];
	        }  //for I := 0 to RM - 1
	        // The last word becomes the next seed, so a retry or the next level continues the same
	        // sequence.
	        TLInt[] _A26 = new TLInt[1];
	        _A26[0] = y[0];
	        SBMath.LCopy(_A26, y[RM]);
	        y[0] = _A26[0];
	        {
	          TLInt[] _A27 = new TLInt[1];
	          _A27[0] = V1;
	          TLInt[] _A28 = new TLInt[1];
	          _A28[0] = V2;
	          // V1 is the quotient of 2^(t[J] - 1) divided by p[J + 1]. The remainder lands in V2
	          // and is overwritten on the next step.
	          SBMath.LDiv(procedureAPow2(nestedVars, t[J] - (1)), p[J + 1], _A27, _A28);
	          V1 = _A27[0];
	          V2 = _A28[0];
	        }
	        TLInt[] _A29 = new TLInt[1];
	        _A29[0] = V2;
	        SBMath.LMult(procedureAPow2(nestedVars, t[J] - (1)), Ym, _A29);
	        V2 = _A29[0];
	        {
	          TLInt[] _A30 = new TLInt[1];
	          _A30[0] = V3;
	          SBMath.LMult(procedureAPow2(nestedVars, Bits * RM), p[J + 1], _A30);
	          V3 = _A30[0];
	        }
	        TLInt[] _A31 = new TLInt[1];
	        _A31[0] = V4;
	        TLInt[] _A32 = new TLInt[1];
	        _A32[0] = V5;
	        // V4 = 2^(t[J] - 1) * Ym div (2^(Bits * RM) * p[J + 1]). The random Ym adds an offset
	        // on top of V1 to give the multiplier N.
	        SBMath.LDiv(V2, V3, _A31, _A32);
	        V4 = _A31[0];
	        V5 = _A32[0];
	        TLInt[] _A33 = new TLInt[1];
	        _A33[0] = N;
	        SBMath.LAdd(V1, V4, _A33);
	        N = _A33[0];
	        // N is forced even. K also steps by 2, so N + K stays even and p[J] = p[J + 1] * (N +
	        // K) + 1 stays odd.
	        if (!(SBMath.LEven(N)))
	        {
	          TLInt[] _A34 = new TLInt[1];
	          _A34[0] = N;
	          SBMath.LAdd(N, 1, _A34);
	          N = _A34[0];
	        }
  	      
	        K = 0;
	        while (true)
	        {
	          TLInt[] _A35 = new TLInt[1];
	          _A35[0] = V1;
	          SBMath.LAdd(N, K, _A35);
	          V1 = _A35[0];
	          TLInt[] _A36 = new TLInt[1];
	          _A36[0] = V2;
	          SBMath.LMult(p[J + 1], V1, _A36);
	          V2 = _A36[0];
	          TLInt[] _A37 = new TLInt[1];
	          _A37[0] = p[J];
	          SBMath.LAdd(V2, 1, _A37);
	          p[J] = _A37[0];
	          // Once the candidate passes 2^t[J], the loop breaks with Flag1 still true, so a
	          // fresh Ym and N are generated for the same J.
	          if (SBMath.LGreater(p[J], procedureAPow2(nestedVars, t[J])))
	          {
	            break;
	          }
	          {
	            TLInt[] _A38 = new TLInt[1];
	            _A38[0] = V3;
	            // V3 uses the full exponent p[J + 1] * (N + K). V4 uses only N + K. A candidate is
	            // accepted when V3 equals c1 and V4 does not.
	            LModPower(c2, V2, p[J], _A38);
	            V3 = _A38[0];
	          }
	          {
	            TLInt[] _A39 = new TLInt[1];
	            _A39[0] = V4;
	            LModPower(c2, V1, p[J], _A39);
	            V4 = _A39[0];
	          }
	          if (SBMath.LEqual(V3, c1))
	          {
	            if (!(SBMath.LEqual(V4, c1)))
	            {
	              // The candidate is accepted. Moving to J - 1 makes it the base of the next,
	              // larger prime.
	              J = ((J) - (1));
	              if ((J < 0))
	              {
	                String _Sarg1 = "";
	                String[] _Sarg2 = new String[1];
	                system.fpc_initialize_array_unicodestring(_Sarg2, 0);
	                _Sarg2[0] = _Sarg1;
	                system.fpc_unicodestr_concat(_Sarg2, "$", SBMath.LToStr(y[0]));
	                // All levels are done. The current seed goes back as the result before the two
	                // largest primes are copied out.
	                result = SBStrUtils.StrToInt(_Sarg2[0]);
	                {
	                  TLInt[] _A40 = new TLInt[1];
	                  _A40[0] = res_P[0];
	                  SBMath.LCopy(_A40, p[0]);
	                  res_P[0] = _A40[0];
	                }
	                {
	                  TLInt[] _A41 = new TLInt[1];
	                  _A41[0] = res_Q[0];
	                  SBMath.LCopy(_A41, p[1]);
	                  res_Q[0] = _A41[0];
	                }
	                return result;
	              }  //if (J < 0)
	              // Clearing Flag1 leaves the retry loop, and the outer loop recomputes RM and
	              // resizes y for the new J.
	              Flag1 = false;
	              break;
	            }  //if (!SBMath.LEqual(V4, c1))
	          }  //if (SBMath.LEqual(V3, c1))
	          K = ((K) + (2));
	        }
	      }  //while (Flag1)
	    }
	  }
	  finally
	  {
	    // The cleanup runs on return and on exceptions. It destroys every chain element, the
	    // cached powers and the temporaries, but not the values already copied into res_P and
	    // res_Q.
	    TLInt[][] _A42 = new TLInt[1][];
	    system.fpc_initialize_array_dynarr(_A42, 0);
	    _A42[0] = y;
	    SetLength_BI(_A42, 0);
	    y = _A42[0];
	    TLInt[][] _A43 = new TLInt[1][];
	    system.fpc_initialize_array_dynarr(_A43, 0);
	    _A43[0] = p;
	    SetLength_BI(_A43, 0);
	    p = _A43[0];
	    TLInt[][] _A44 = new TLInt[1][];
	    system.fpc_initialize_array_dynarr(_A44, 0);
	    _A44[0] = nestedVars.aPow2;
	    SetLength_BI(_A44, 0);
	    nestedVars.aPow2 = _A44[0];
	    TLInt[] _A45 = new TLInt[1];
	    _A45[0] = bC;
	    SBMath.LDestroy(_A45);
	    bC = _A45[0];
	    TLInt[] _A46 = new TLInt[1];
	    _A46[0] = cA;
	    SBMath.LDestroy(_A46);
	    cA = _A46[0];
	    TLInt[] _A47 = new TLInt[1];
	    _A47[0] = c1;
	    SBMath.LDestroy(_A47);
	    c1 = _A47[0];
	    TLInt[] _A48 = new TLInt[1];
	    _A48[0] = c2;
	    SBMath.LDestroy(_A48);
	    c2 = _A48[0];
	    TLInt[] _A49 = new TLInt[1];
	    _A49[0] = V1;
	    SBMath.LDestroy(_A49);
	    V1 = _A49[0];
	    TLInt[] _A50 = new TLInt[1];
	    _A50[0] = V2;
	    SBMath.LDestroy(_A50);
	    V2 = _A50[0];
	    TLInt[] _A51 = new TLInt[1];
	    _A51[0] = V3;
	    SBMath.LDestroy(_A51);
	    V3 = _A51[0];
	    TLInt[] _A52 = new TLInt[1];
	    _A52[0] = V4;
	    SBMath.LDestroy(_A52);
	    V4 = _A52[0];
	    TLInt[] _A53 = new TLInt[1];
	    _A53[0] = V5;
	    SBMath.LDestroy(_A53);
	    V5 = _A53[0];
	    TLInt[] _A54 = new TLInt[1];
	    _A54[0] = Ym;
	    SBMath.LDestroy(_A54);
	    Ym = _A54[0];
	    TLInt[] _A55 = new TLInt[1];
	    _A55[0] = N;
	    SBMath.LDestroy(_A55);
	    N = _A55[0];
	  }
	}

	/**
	 * Returns a cached TLInt that callers use as 2^N, built lazily with LShlEx and shared through
	 * the closure for one Procedure_A call. Callers must not destroy the returned value, because
	 * Procedure_A's cleanup releases it.
	 */
	public static final TLInt procedureAPow2(SBGOST341094_fpcNestedvarsClosure270 parentFrame, int N)
	{
	  int L = ((parentFrame.aPow2 != null) ? parentFrame.aPow2.length : 0);
	  if ((L <= N))
	  {
	    // The array grows to N + 1 slots and the new slots are set to null, which marks them as
	    // not yet built.
	    parentFrame.aPow2 = (TLInt[])system.fpc_setlength_dynarr_generic(parentFrame.aPow2, new TLInt[(N) + 1], false, true);
	    for (int _I = L, _L = N; _I <= _L; ++_I)
	    {
	      parentFrame.aPow2[_I] = null;
	    }
	  }
	  if ((parentFrame.aPow2[N] == null))
	  {
	    TLInt[] _A = new TLInt[1];
	    SBMath.LCreate(_A);
	    parentFrame.aPow2[N] = _A[0];
	    {
	      TLInt[] _A1 = new TLInt[1];
	      _A1[0] = parentFrame.aPow2[N];
	      SBMath.LShlEx(_A1, N);
	      parentFrame.aPow2[N] = _A1[0];
	    }
	  }
	  return parentFrame.aPow2[N];
	}

	/**
	 * Finds the 1024-bit prime in res_P[0]. res_Q[0] receives the 256-bit prime from Procedure_A,
	 * which divides res_P[0] - 1 together with the 512-bit prime Q.
	 */
	static final void Procedure_B(int Bits, long[] x0, long[] c, TLInt[] res_P, TLInt[] res_Q)
	{
	    SBGOST341094_fpcNestedvarsClosure394 nestedVars = new SBGOST341094_fpcNestedvarsClosure394();
	    nestedVars.$hiddenaPow2 = new TLInt[0];
	    TLInt[] y = new TLInt[0];
	    TLInt N = null;
	    TLInt bC = null;
	    TLInt cA = null;
	    TLInt c0 = null;
	    TLInt c1 = null;
	    TLInt c2 = null;
	    int K = 0;
	    int RM = 0;
	    int N1 = 0;
	    int tp = 0;
	    TLInt V1 = null;
	    TLInt V2 = null;
	    TLInt V3 = null;
	    TLInt V4 = null;
	    TLInt V5 = null;
	    TLInt Ym = null;
	    TLInt[] p = new TLInt[0];
	    TLInt vQ1Q2 = null;
	    TLInt vN1 = null;
	    TLInt vN2 = null;
	    long MM = 0;
	    TLInt Q = null;
	    long[] _Larg1 = new long[1];
	    _Larg1[0] = x0[0];
	    long[] _Larg2 = new long[1];
	    _Larg2[0] = c[0];
	    Check_X0_C(Bits, _Larg1, _Larg2);
	    x0[0] = _Larg1[0];
	    c[0] = _Larg2[0];
	    TLInt[] _A = new TLInt[1];
	    SBMath.LCreate(_A);
	    bC = _A[0];
	    TLInt[] _A1 = new TLInt[1];
	    SBMath.LCreate(_A1);
	    cA = _A1[0];
	    TLInt[] _A2 = new TLInt[1];
	    SBMath.LCreate(_A2);
	    c0 = _A2[0];
	    TLInt[] _A3 = new TLInt[1];
	    SBMath.LCreate(_A3);
	    c1 = _A3[0];
	    TLInt[] _A4 = new TLInt[1];
	    SBMath.LCreate(_A4);
	    c2 = _A4[0];
	    TLInt[] _A5 = new TLInt[1];
	    SBMath.LCreate(_A5);
	    V1 = _A5[0];
	    TLInt[] _A6 = new TLInt[1];
	    SBMath.LCreate(_A6);
	    V2 = _A6[0];
	    TLInt[] _A7 = new TLInt[1];
	    SBMath.LCreate(_A7);
	    V3 = _A7[0];
	    TLInt[] _A8 = new TLInt[1];
	    SBMath.LCreate(_A8);
	    V4 = _A8[0];
	    TLInt[] _A9 = new TLInt[1];
	    SBMath.LCreate(_A9);
	    V5 = _A9[0];
	    TLInt[] _A10 = new TLInt[1];
	    SBMath.LCreate(_A10);
	    Ym = _A10[0];
	    TLInt[] _A11 = new TLInt[1];
	    SBMath.LCreate(_A11);
	    N = _A11[0];
	    TLInt[] _A12 = new TLInt[1];
	    SBMath.LCreate(_A12);
	    Q = _A12[0];
	    TLInt[] _A13 = new TLInt[1];
	    SBMath.LCreate(_A13);
	    vQ1Q2 = _A13[0];
	    TLInt[] _A14 = new TLInt[1];
	    SBMath.LCreate(_A14);
	    vN1 = _A14[0];
	    TLInt[] _A15 = new TLInt[1];
	    SBMath.LCreate(_A15);
	    vN2 = _A15[0];
	    try
	    {
	      if (Bits != 16)
	      {
	        TLInt[] _A16 = new TLInt[1];
	        _A16[0] = cA;
	        SBMath.LInit(_A16, SBUtils.IntToHex(97781173, 8));
	        cA = _A16[0];
	        // Either way, the sequence builds 1024 bits per attempt: 32 words of 32 bits, or 64
	        // words of 16 bits.
	        N1 = 31;
	      }
	      else
	      {
	        TLInt[] _A17 = new TLInt[1];
	        _A17[0] = cA;
	        SBMath.LInit(_A17, SBUtils.IntToHex(19381, 4));
	        cA = _A17[0];
	        N1 = 63;
	      }
	      TLInt[] _A18 = new TLInt[1];
	      _A18[0] = c0;
	      SBMath.LInit(_A18, "0");
	      c0 = _A18[0];
	      TLInt[] _A19 = new TLInt[1];
	      _A19[0] = c1;
	      SBMath.LInit(_A19, "1");
	      c1 = _A19[0];
	      TLInt[] _A20 = new TLInt[1];
	      _A20[0] = c2;
	      SBMath.LInit(_A20, "2");
	      c2 = _A20[0];
	      TLInt[] _A21 = new TLInt[1];
	      _A21[0] = bC;
	      SBMath.LInit(_A21, SBUtils.IntToHex((int)(c[0]), 8));
	      bC = _A21[0];
	      // tp is the target bit length of p.
	      tp = 1024;
	      {
	        long[] _Larg3 = new long[1];
	        _Larg3[0] = x0[0];
	        long[] _Larg4 = new long[1];
	        _Larg4[0] = c[0];
	        TLInt[] _Larg5 = new TLInt[1];
	        _Larg5[0] = res_Q[0];
	        TLInt[] _Larg6 = new TLInt[1];
	        _Larg6[0] = V1;
	        // The 256-bit run's p[0] goes into res_Q, and its returned seed, MM, seeds the second
	        // run.
	        MM = Procedure_A(Bits, 256, _Larg3, _Larg4, _Larg5, _Larg6);
	        x0[0] = _Larg3[0];
	        c[0] = _Larg4[0];
	        res_Q[0] = _Larg5[0];
	        V1 = _Larg6[0];
	      }
	      {
	        long[] _Larg7 = new long[1];
	        _Larg7[0] = MM;
	        long[] _Larg8 = new long[1];
	        _Larg8[0] = c[0];
	        TLInt[] _Larg9 = new TLInt[1];
	        _Larg9[0] = Q;
	        TLInt[] _Larg10 = new TLInt[1];
	        _Larg10[0] = V1;
	        // This run shares the adjusted c with the first. Its returned seed, RM, starts the
	        // 1024-bit sequence below.
	        RM = Procedure_A(Bits, 512, _Larg7, _Larg8, _Larg9, _Larg10);
	        MM = _Larg7[0];
	        c[0] = _Larg8[0];
	        Q = _Larg9[0];
	        V1 = _Larg10[0];
	      }
	      {
	        TLInt[] _A22 = new TLInt[1];
	        _A22[0] = vQ1Q2;
	        SBMath.LMult(res_Q[0], Q, _A22);
	        vQ1Q2 = _A22[0];
	      }
	      {
	        TLInt[] _A23 = new TLInt[1];
	        _A23[0] = vN1;
	        TLInt[] _A24 = new TLInt[1];
	        _A24[0] = V1;
	        // vN1 becomes the ceiling of 2^(tp - 1) / (q * Q): one is added when the remainder
	        // left in V1 is above c0.
	        SBMath.LDiv(procedureBPow2(nestedVars, tp - (1)), vQ1Q2, _A23, _A24);
	        vN1 = _A23[0];
	        V1 = _A24[0];
	      }
	      if (SBMath.LGreater(V1, c0))
	      {
	        TLInt[] _A25 = new TLInt[1];
	        _A25[0] = vN1;
	        SBMath.LAdd(vN1, 1, _A25);
	        vN1 = _A25[0];
	      }
	      {
	        TLInt[] _A26 = new TLInt[1];
	        _A26[0] = vN2;
	        // vN2 = q * Q * 2^tp is the divisor that scales the random Ym into an offset added to
	        // vN1.
	        SBMath.LMult(vQ1Q2, procedureBPow2(nestedVars, tp), _A26);
	        vN2 = _A26[0];
	      }
	      TLInt[][] _A27 = new TLInt[1][];
	      system.fpc_initialize_array_dynarr(_A27, 0);
	      _A27[0] = y;
	      // 65 slots cover the seed plus at most 64 generated words.
	      SetLength_BI(_A27, 65);
	      y = _A27[0];
	      TLInt[] _A28 = new TLInt[1];
	      _A28[0] = y[0];
	      SBMath.LInit(_A28, SBUtils.IntToHex(RM, 8));
	      y[0] = _A28[0];
	    
	      while (true)
	      {
	        // The same congruential step as in Procedure_A, with modulus 2^Bits, filling y[1] to
	        // y[N1 + 1].
	        for (int _I = 0, _L = N1; _I <= _L; ++_I)
	        {
	          TLInt[] _A29 = new TLInt[1];
	          _A29[0] = V1;
	          SBMath.LMult(y[_I], cA, _A29);
	          V1 = _A29[0];
	          TLInt[] _A30 = new TLInt[1];
	          _A30[0] = V2;
	          SBMath.LAdd(V1, bC, _A30);
	          V2 = _A30[0];
	          TLInt[] _A31 = new TLInt[1];
	          _A31[0] = y[((_I) + (1))];
	          SBMath.LMod(V2, procedureBPow2(nestedVars, Bits), _A31);
	          y[((_I) + (1))] = _A31[0];
	        }  //for I := 0 to N1
	        TLInt[] _A32 = new TLInt[1];
	        _A32[0] = Ym;
	        SBMath.LZero(_A32);
	        Ym = _A32[0];
	        for (int _I = 0, _L = N1; _I <= _L; ++_I)
	        {
	          TLInt[] _A33 = new TLInt[1];
	          _A33[0] = V1;
	          SBMath.LMult(y[_I], procedureBPow2(nestedVars, Bits * (_I)), _A33);
	          V1 = _A33[0];
	          TLInt[] _A34 = new TLInt[1];
	          _A34[0] = V2;
	          SBMath.LAdd(Ym, V1, _A34);
	          V2 = _A34[0];
	          TLInt[] _A35 = new TLInt[1];
	          _A35[0] = Ym;
	          SBMath.LCopy(_A35, V2);
	          Ym = _A35[0];
	        }  //for I := 0 to N1
	        TLInt[] _A36 = new TLInt[1];
	        _A36[0] = y[0];
	        SBMath.LCopy(_A36, y[((N1) + (1))]);
	        y[0] = _A36[0];
	        {
	          TLInt[] _A37 = new TLInt[1];
	          _A37[0] = V1;
	          // N = vN1 + (2^(tp - 1) * Ym) div vN2, made even below so that the candidate stays
	          // odd.
	          SBMath.LMult(procedureBPow2(nestedVars, tp - (1)), Ym, _A37);
	          V1 = _A37[0];
	        }
	        {
	          TLInt[] _A38 = new TLInt[1];
	          _A38[0] = V2;
	          TLInt[] _A39 = new TLInt[1];
	          _A39[0] = V3;
	          SBMath.LDiv(V1, vN2, _A38, _A39);
	          V2 = _A38[0];
	          V3 = _A39[0];
	        }
	        {
	          TLInt[] _A40 = new TLInt[1];
	          _A40[0] = N;
	          SBMath.LAdd(vN1, V2, _A40);
	          N = _A40[0];
	        }
	        if (!(SBMath.LEven(N)))
	        {
	          TLInt[] _A41 = new TLInt[1];
	          _A41[0] = N;
	          SBMath.LAdd(N, 1, _A41);
	          N = _A41[0];
	        }
	      
	        K = 0;
	        while (true)
	        {
	          {
	            TLInt[] _A42 = new TLInt[1];
	            _A42[0] = V1;
	            SBMath.LAdd(N, K, _A42);
	            V1 = _A42[0];
	          }
	          {
	            TLInt[] _A43 = new TLInt[1];
	            _A43[0] = V2;
	            // The candidate q * Q * (N + K) + 1 is written directly into res_P[0]. On return
	            // it already holds the result.
	            SBMath.LMult(vQ1Q2, V1, _A43);
	            V2 = _A43[0];
	          }
	          {
	            TLInt[] _A44 = new TLInt[1];
	            _A44[0] = res_P[0];
	            SBMath.LAdd(V2, 1, _A44);
	            res_P[0] = _A44[0];
	          }
	          // When the candidate passes 2^tp, the loop breaks out to the outer loop, which
	          // generates a new Ym.
	          if (SBMath.LGreater(res_P[0], procedureBPow2(nestedVars, tp)))
	          {
	            break;
	          }
	          {
	            TLInt[] _A45 = new TLInt[1];
	            _A45[0] = V3;
	            // V3 uses the exponent q * Q * (N + K), and V5 uses (N + K) * q. Acceptance
	            // requires V3 to equal c1 and V5 not to.
	            LModPower(c2, V2, res_P[0], _A45);
	            V3 = _A45[0];
	          }
	          {
	            TLInt[] _A46 = new TLInt[1];
	            _A46[0] = V4;
	            SBMath.LMult(V1, res_Q[0], _A46);
	            V4 = _A46[0];
	          }
	          {
	            TLInt[] _A47 = new TLInt[1];
	            _A47[0] = V5;
	            LModPower(c2, V4, res_P[0], _A47);
	            V5 = _A47[0];
	          }
	          if (SBMath.LEqual(V3, c1))
	          {
	            if (!(SBMath.LEqual(V5, c1)))
	            {
	              return;
	            }  //if (!SBMath.LEqual(V5, c1))
	          }  //if (SBMath.LEqual(V3, c1))
	          K = ((K) + (2));
	        }
	      }
	    }
	    finally
	    {
	      // Also runs when Procedure_A throws, so every temporary and cached power created here is
	      // released.
	      TLInt[][] _A48 = new TLInt[1][];
	      system.fpc_initialize_array_dynarr(_A48, 0);
	      _A48[0] = y;
	      SetLength_BI(_A48, 0);
	      y = _A48[0];
	      TLInt[][] _A49 = new TLInt[1][];
	      system.fpc_initialize_array_dynarr(_A49, 0);
	      _A49[0] = p;
	      SetLength_BI(_A49, 0);
	      p = _A49[0];
	      TLInt[][] _A50 = new TLInt[1][];
	      system.fpc_initialize_array_dynarr(_A50, 0);
	      _A50[0] = nestedVars.aPow2;
	      SetLength_BI(_A50, 0);
	      nestedVars.aPow2 = _A50[0];
	      TLInt[] _A51 = new TLInt[1];
	      _A51[0] = bC;
	      SBMath.LDestroy(_A51);
	      bC = _A51[0];
	      TLInt[] _A52 = new TLInt[1];
	      _A52[0] = cA;
	      SBMath.LDestroy(_A52);
	      cA = _A52[0];
	      TLInt[] _A53 = new TLInt[1];
	      _A53[0] = c1;
	      SBMath.LDestroy(_A53);
	      c1 = _A53[0];
	      TLInt[] _A54 = new TLInt[1];
	      _A54[0] = c2;
	      SBMath.LDestroy(_A54);
	      c2 = _A54[0];
	      TLInt[] _A55 = new TLInt[1];
	      _A55[0] = V1;
	      SBMath.LDestroy(_A55);
	      V1 = _A55[0];
	      TLInt[] _A56 = new TLInt[1];
	      _A56[0] = V2;
	      SBMath.LDestroy(_A56);
	      V2 = _A56[0];
	      TLInt[] _A57 = new TLInt[1];
	      _A57[0] = V3;
	      SBMath.LDestroy(_A57);
	      V3 = _A57[0];
	      TLInt[] _A58 = new TLInt[1];
	      _A58[0] = V4;
	      SBMath.LDestroy(_A58);
	      V4 = _A58[0];
	      TLInt[] _A59 = new TLInt[1];
	      _A59[0] = V5;
	      SBMath.LDestroy(_A59);
	      V5 = _A59[0];
	      TLInt[] _A60 = new TLInt[1];
	      _A60[0] = Ym;
	      SBMath.LDestroy(_A60);
	      Ym = _A60[0];
	      TLInt[] _A61 = new TLInt[1];
	      _A61[0] = N;
	      SBMath.LDestroy(_A61);
	      N = _A61[0];
	      TLInt[] _A62 = new TLInt[1];
	      _A62[0] = Q;
	      SBMath.LDestroy(_A62);
	      Q = _A62[0];
	      TLInt[] _A63 = new TLInt[1];
	      _A63[0] = vQ1Q2;
	      SBMath.LDestroy(_A63);
	      vQ1Q2 = _A63[0];
	      TLInt[] _A64 = new TLInt[1];
	      _A64[0] = vN1;
	      SBMath.LDestroy(_A64);
	      vN1 = _A64[0];
	      TLInt[] _A65 = new TLInt[1];
	      _A65[0] = vN2;
	      SBMath.LDestroy(_A65);
	      vN2 = _A65[0];
	    }
	}

	/**
	 * Same lazy cache as procedureAPow2, bound to Procedure_B's closure and released in
	 * Procedure_B's finally block.
	 */
	public static final TLInt procedureBPow2(SBGOST341094_fpcNestedvarsClosure394 parentFrame, int N)
	{
	  int L = ((parentFrame.aPow2 != null) ? parentFrame.aPow2.length : 0);
	  if ((L <= N))
	  {
	    parentFrame.aPow2 = (TLInt[])system.fpc_setlength_dynarr_generic(parentFrame.aPow2, new TLInt[(N) + 1], false, true);
	    for (int _I = L, _L = N; _I <= _L; ++_I)
	    {
	      parentFrame.aPow2[_I] = null;
	    }
	  }
	  if ((parentFrame.aPow2[N] == null))
	  {
	    TLInt[] _A = new TLInt[1];
	    SBMath.LCreate(_A);
	    parentFrame.aPow2[N] = _A[0];
	    {
	      TLInt[] _A1 = new TLInt[1];
	      _A1[0] = parentFrame.aPow2[N];
	      SBMath.LShlEx(_A1, N);
	      parentFrame.aPow2[N] = _A1[0];
	    }
	  }
	  return parentFrame.aPow2[N];
	}

	/**
	 * Writes into A[0] the first value D^((P - 1) div Q) mod P that is not equal to One, where D
	 * is random. The loop has no attempt limit.
	 */
	static final void Procedure_C(TLInt P, TLInt Q, TLInt[] A)
	{
	  TLInt P_1 = null;
	  TLInt P_1DivQ = null;
	  TLInt D = null;
	  TLInt One = null;
	  TLInt[] _A = new TLInt[1];
	  SBMath.LCreate(_A);
	  P_1 = _A[0];
	  TLInt[] _A1 = new TLInt[1];
	  SBMath.LCreate(_A1);
	  P_1DivQ = _A1[0];
	  TLInt[] _A2 = new TLInt[1];
	  SBMath.LCreate(_A2);
	  D = _A2[0];
	  TLInt[] _A3 = new TLInt[1];
	  SBMath.LCreate(_A3);
	  One = _A3[0];
	  try
	  {
	    {
	      TLInt[] _A4 = new TLInt[1];
	      _A4[0] = P_1;
	      SBMath.LSub(P, 1, _A4);
	      P_1 = _A4[0];
	    }
	    {
	      TLInt[] _A5 = new TLInt[1];
	      _A5[0] = P_1DivQ;
	      TLInt[] _A6 = new TLInt[1];
	      _A6[0] = D;
	      // Only the quotient is used. The remainder lands in D and is replaced by the first
	      // random draw.
	      SBMath.LDiv(P_1, Q, _A5, _A6);
	      P_1DivQ = _A5[0];
	      D = _A6[0];
	    }
	    while (true)
	    {
	      {
	        TLInt[] _A7 = new TLInt[1];
	        _A7[0] = D;
	        // D is drawn at P's length and discarded unless it is above One and below P - 1.
	        SBMath.LGenerate(_A7, P.Length);
	        D = _A7[0];
	      }
	      if ((SBMath.LGreater(D, One)))
	      {
	        if ((SBMath.LGreater(P_1, D)))
	        {
	          {
	            TLInt[] _A8 = new TLInt[1];
	            _A8[0] = A[0];
	            LModPower(D, P_1DivQ, P, _A8);
	            A[0] = _A8[0];
	          }
	          // A[0] keeps the last computed power, so on return it holds the accepted value.
	          if (!(SBMath.LEqual(A[0], One)))
	          {
	            return;
	          }  //if (!SBMath.LEqual(A, One))
	        }  //if (SBMath.LGreater(P_1, D))
	      }  //if (SBMath.LGreater(D, One))
	    }
	  }
	  finally
	  {
	    // Releases the four temporaries. A[0] belongs to the caller and is left alone.
	    TLInt[] _A9 = new TLInt[1];
	    _A9[0] = P_1;
	    SBMath.LDestroy(_A9);
	    P_1 = _A9[0];
	    TLInt[] _A10 = new TLInt[1];
	    _A10[0] = P_1DivQ;
	    SBMath.LDestroy(_A10);
	    P_1DivQ = _A10[0];
	    TLInt[] _A11 = new TLInt[1];
	    _A11[0] = D;
	    SBMath.LDestroy(_A11);
	    D = _A11[0];
	    TLInt[] _A12 = new TLInt[1];
	    _A12[0] = One;
	    SBMath.LDestroy(_A12);
	    One = _A12[0];
	  }
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
	  throw (T) thrown;
	}
}
