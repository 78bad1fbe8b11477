package ObnoRix.Base;

public final class SBECMath
{
	  /**
	   * Recovers Y on the binary curve y^2 + xy = x^3 + ax^2 + b from X and the bit yp, which must
	   * be 0 or 1. Returns false when no Y exists for this X, leaving Y[0] untouched.
	   */
	  public static final boolean ECPF2mPDecompress(int yp, TLInt X, TLInt A, TLInt B, TLInt P, TLInt[] Y, int Field )
	  {
	    boolean Result;
	    TLInt[] box;
	    TLInt[] box2;

    	TLInt Tmp1 = null;
    	TLInt Tmp2 = null;
    	TLInt Tmp3 = null;
    	TLInt Tmp4 = null;
    	TLInt W = null;
    	int Len;
    	boolean IsZero;

	    Result = false;
        IsZero = F2mPIsZero(X, P);

	    // For nonzero X, dividing the equation by X^2 gives z^2 + z = X + A + B/X^2 with z = Y/X,
	    // so Y is X times a root z.
	    if (!(IsZero))
	    {
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp1 = box[0];
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp2 = box[0];
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp3 = box[0];
    		box = new TLInt[1];
    		SBMath.LCreate(box);
    		Tmp4 = box[0];
    		try
    		{
	    	  box = new TLInt[1];
	      	  box[0] = Tmp1;
	    	  F2mPInv(X, P, box);
	    	  Tmp1 = box[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp2;
	      	  F2mPSqr(Tmp1, P, box, Field);
	    	  Tmp2 = box[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp3;
		      box2 = new TLInt[1];
		 	  box2[0] = Tmp1;
			  // The product is read back from the fifth argument, with the fourth as scratch, as
			  // in ECPF2mPGetYpBit.
			  F2mPMul(Tmp2, B, P, box, box2, Field);
			  Tmp3 = box[0];
			  Tmp1 = box2[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp1;
	      	  F2mPAdd(Tmp1, A, P, box);
	      	  Tmp1 = box[0];
	          box = new TLInt[1];
	      	  box[0] = Tmp1;
	      	  F2mPAdd(Tmp1, X, P, box);
	      	  Tmp1 = box[0];

	          box = new TLInt[1];
	          box[0] = Tmp2;
	          // This fails when the quadratic has no root, so X is not the abscissa of a point on
	          // the curve.
	          Result = F2mPSolveQE(Tmp1, P, box, Field);
	    	  Tmp2 = box[0];
	    	  
	    	  if (Result)
	    	  {
	    	    // The two roots differ by one, so their lowest bits differ. yp picks the root
	    	    // whose lowest bit matches, the bit ECPF2mPGetYpBit reports for Y/X.
	    	    if ((Tmp2.Digits[0] & 1) != yp)
	    	    {
	    		  box = new TLInt[1];
	    	      box[0] = Tmp1;
	    	      // The right-hand side in Tmp1 is no longer needed, so Tmp1 is reused to hold
	    	      // one.
	    	      F2mPOne(box, P);
	    	      Tmp1 = box[0];

	    	      box = new TLInt[1];
	    	      box[0] = Tmp2;
	    	      F2mPAdd(Tmp2, Tmp1, P, box);
	    	      Tmp2 = box[0];

	    	      box = new TLInt[1];
	    	      box[0] = Tmp3;

	    	      box2 = new TLInt[1];
	    	      box2[0] = Y[0];

	    	      F2mPMul(Tmp2, X, P, box, box2, Field);

	    	      Tmp3 = box[0];
	    	      Y[0] = box2[0];
	    	    }
	    	    else
	    	    {
	    	      box = new TLInt[1];
	    	      box[0] = Tmp3;
	    	      box2 = new TLInt[1];
	    	      box2[0] = Y[0];
	    	      F2mPMul(Tmp2, X, P, box, box2, Field);

	    	      Tmp3 = box[0];
	    	      Y[0] = box2[0];
	    	    }
	    	  }
    		}
    		finally
    		{
    			box = new TLInt[1];
    			box[0] = Tmp1;
    			SBMath.LDestroy(box);
    			Tmp1 = box[0];
    			box = new TLInt[1];
    			box[0] = Tmp2;
    			SBMath.LDestroy(box);
    			Tmp2 = box[0];
    			box = new TLInt[1];
    			box[0] = Tmp3;
    			SBMath.LDestroy(box);
    			Tmp3 = box[0];
    			box = new TLInt[1];
    			box[0] = Tmp4;
    			SBMath.LDestroy(box);
    			Tmp4 = box[0];
    		}

          return Result;
	      
	    }
	    else
	    {
		  // With X zero the equation reduces to Y^2 = B, so Y is the square root of B, taken as a
		  // power of B. yp plays no part here, and this path always returns true.
		  box = new TLInt[1];
		  SBMath.LCreate(box);
		  W = box[0];
	    	  			
		  try
		  {
		    // Len is the degree of P, its bit count less one.
		    Len = SBMath.LBitCount(P) - 1;

	        box = new TLInt[1];
	        box[0] = W;

	        SBMath.LShlEx(box, Len);
	        W = box[0];	      

	        box = new TLInt[1];
	        box[0] = Y[0];
	        F2mPExp(B, W, P, box, Field);
	        Y[0] = box[0];
		       
	        return true;
  			  
		  }
		  finally
		  {
		  		box = new TLInt[1];
		  		box[0] = W;
		  		SBMath.LDestroy(box);
		  		W = box[0];
	      }
	    	
	    }
	    	
	  }

	  /**
	   * Returns the lowest bit of Y/X, the bit ECPF2mPDecompress uses to choose a root. Returns 0
	   * when X is zero, matching the decompression path that ignores yp.
	   */
	  public static final int ECPF2mPGetYpBit(TLInt X, TLInt Y, TLInt P, int field)
	  {
	    int Result;

	    TLInt T = null;
	    TLInt C = null;
	    TLInt T1 = null;
	    TLInt[] box;
	    TLInt[] box2;
	    boolean IsZero;

	    box = new TLInt[1];
	    SBMath.LCreate(box);
	    T = box[0];
	    box = new TLInt[1];
	    SBMath.LCreate(box);
	    T1 = box[0];
	    box = new TLInt[1];
	    SBMath.LCreate(box);
	    C = box[0];

	    IsZero = F2mPIsZero(X, P);

	    if (!(IsZero))
	    {
	      box = new TLInt[1];
          box[0] = T;
          F2mPInv(X, P, box);
          T = box[0];
          
	      box = new TLInt[1];
	      box[0] = T1;
	      box2 = new TLInt[1];
	      box2[0] = C;
          F2mPMul(Y, T, P, box, box2, field);
          T1 = box[0];
	      C = box2[0];
	      	  	      
	      Result = C.Digits[0] & 1;
	      
	      box = new TLInt[1];
	      box[0] = C;
	      SBMath.LDestroy(box);
	      C = box[0];
	      box = new TLInt[1];
	      box[0] = T1;
	      SBMath.LDestroy(box);
	      T1 = box[0];
	      box = new TLInt[1];
	      box[0] = T;
	      SBMath.LDestroy(box);
	      T = box[0];
	      
	    }
	    else
	    {
	        Result = 0;	      
	    }

	    return Result;
	  }
	  
	    public static final void FpZero(TLInt[] A, TLInt P)
	    {
	      int F;

	      // Length is set to P.Length so the value spans exactly the words the other Fp routines
	      // read.
	      A[0].Length = P.Length;
	      for (F = 1; F <= A[0].Length; F++)
	      {
	        A[0].Digits[F-1] = 0;
	      }
	      
	    }

	    public static final void FpOne(TLInt[] A, TLInt P)
	    {
	      int F;

	      A[0].Length = P.Length;
	      for (F = 2; F <= A[0].Length; F++)
	      {
	        A[0].Digits[F-1] = 0;
	      }
	      
	      A[0].Digits[0] = 1;
	    }

	    /**
	     * C goes into the lowest word only, so it is taken as a single 32-bit word.
	     */
	    public static final void FpInt(TLInt[] A, TLInt P, int C)
	    {
	      int F;

	      A[0].Length = P.Length;
	      for (F = 2; F <= A[0].Length; F++)
	      {
	        A[0].Digits[F-1] = 0;
	      }
	      
	      A[0].Digits[0] = C;
	    }

	    public static final int FpCmp(TLInt A, TLInt B, TLInt P)
	    {
	      int Result;
	      
	      int F;
	      Result = 0;

	      for (F = P.Length; F >= 1; F--)
	      {
	        // Flipping the sign bit lets a signed int comparison order the words as unsigned
	        // 32-bit values. Words are compared from the most significant down, over P.Length
	        // words only, giving -1, 0 or 1 for A below, equal to or above B.
	        if ((B.Digits[F-1] ^ (int) 0x80000000) > (A.Digits[F-1] ^ (int) 0x80000000))
	        {
	          Result = -1;
	          return Result;
	        }
	        
	        if ((B.Digits[F-1] ^ (int) 0x80000000) < (A.Digits[F-1] ^ (int) 0x80000000))
	        {
	          Result = 1;
	          return Result;
	        }
	        
	      }
	      
	      return Result;
	    }

	    public static final void FpAdd(TLInt A, TLInt B, TLInt P, TLInt[] C)
	    {
	      int Carry;

	      int Tmp;

	      int F;

	      Carry = 0;
	      for (F = 1; F <= P.Length; F++)
	      {
	        // Each word is added as its low 31 bits, with the top bits counted apart, so no step
	        // overflows an int. For 0x80000000 + 0x80000000, Tmp is 0 and Carry is 2, so the word
	        // becomes 0 and a carry of 1 passes on.
	        Tmp = (B.Digits[F-1] & 2147483647) + (A.Digits[F-1] & 2147483647) + Carry;
	        
	        Carry = (B.Digits[F-1] >>> 31) + (A.Digits[F-1] >>> 31) + (Tmp >>> 31);
	        
	        C[0].Digits[F-1] = (Carry << 31) | (Tmp & 2147483647);
	        Carry = Carry >>> 1;
	        
	      }
	      

	      // A and B must be below P, so the sum is below 2P and one subtraction of P brings it
	      // into range.
	      if ((Carry != 0) || (FpCmp(C[0], P, P) >= 0))
	      {
	        Carry = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          Tmp = P.Digits[F-1];
	          if (Carry == 0)
	          {
	            if ((C[0].Digits[F-1] ^ (int) 0x80000000) < (Tmp ^ (int) 0x80000000))
	            {
	              // Any nonzero Carry marks a borrow, and the next word subtracts one extra. On
	              // equal words the borrow stays, because the word minus Tmp minus one wraps.
	              Carry = ~Carry;
	              
	            }
	            
	            C[0].Digits[F-1] = C[0].Digits[F-1] - Tmp;
	            
	          }
	          else
	          {
	            if ((C[0].Digits[F-1] ^ (int) 0x80000000) > (Tmp ^ (int) 0x80000000))
	            {
	              Carry = 0;
	              
	            }
	            
	            C[0].Digits[F-1] = C[0].Digits[F-1] - Tmp - 1;
	            
	          }
	          
	          
	        }
	        
	      }
	      

	      C[0].Length = P.Length;
	    }

	    public static final void FpSub(TLInt A, TLInt B, TLInt P, TLInt[] C)
	    {
	      int Carry;

	      int Tmp;

	      int F;
	      // When A is below B, the result is (A + P) - B, added and subtracted word by word in one
	      // pass. The carry out of the top word and the final borrow cancel, so the result fits in
	      // P.Length words.
	      if (FpCmp(A, B, P) >= 0)
	      {
	        Carry = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          Tmp = B.Digits[F-1];
	          if (Carry == 0)
	          {
	            if ((A.Digits[F-1] ^ (int) 0x80000000) < (Tmp ^ (int) 0x80000000))
	            {
	              Carry = ~Carry;
	              
	            }
	            
	            C[0].Digits[F-1] = A.Digits[F-1] - Tmp;
	            
	          }
	          else
	          {
	            if ((A.Digits[F-1] ^ (int) 0x80000000) > (Tmp ^ (int) 0x80000000))
	            {
	              Carry = 0;
	              
	            }
	            
	            C[0].Digits[F-1] = A.Digits[F-1] - Tmp - 1;
	            
	          }
	          
	          
	        }
	        
	      }
	      else
	      {
	        // A < B: compute (A + P) - B
	        Carry = 0;
	        int Carry2 = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          Tmp = (P.Digits[F-1] & 2147483647) + (A.Digits[F-1] & 2147483647) + Carry;
	          
	          Carry = (P.Digits[F-1] >>> 31) + (A.Digits[F-1] >>> 31) + (Tmp >>> 31);
	          
	          Tmp = (Carry << 31) | (Tmp & 2147483647);
	          Carry = Carry >>> 1;
	          
	          int Tmp2 = B.Digits[F-1];
	          if (Carry2 == 0)
	          {
	            if ((Tmp2 ^ (int) 0x80000000) > (Tmp ^ (int) 0x80000000))
	            {
	              Carry2 = ~Carry2;
	              
	            }
	            
	            C[0].Digits[F-1] = Tmp - Tmp2;
	            
	          }
	          else
	          {
	            if ((Tmp2 ^ (int) 0x80000000) < (Tmp ^ (int) 0x80000000))
	            {
	              Carry2 = 0;
	              
	            }
	            
	            C[0].Digits[F-1] = Tmp - Tmp2 - 1;
	            
	          }
	          
	          
	        }
	        
	      }
	      

	      C[0].Length = P.Length;
	    }

	    /**
	     * Only the first P.Length words are examined; A's Length field is ignored.
	     */
	    public static final boolean FpIsOne(TLInt A, TLInt P)
	    {
	      boolean Result;

	      int F;
	      Result = false;
	      if (A.Digits[0] != 1)
	      {
	        return Result;
	      }
	      
	      for (F = 2; F <= P.Length; F++)
	      {
	        if (A.Digits[F-1] != 0)
	        {
	          return Result;
	        }
	        
	      }
	      
	      Result = true;
	      return Result;
	    }

	    /**
	     * As in FpIsOne, only the first P.Length words count.
	     */
	    public static final boolean FpIsZero(TLInt A, TLInt P)
	    {
	      boolean Result;

	      int F;
	      Result = false;
	      for (F = 1; F <= P.Length; F++)
	      {
	        if (A.Digits[F-1] != 0)
	        {
	          return Result;
	        }
	        
	      }
	      
	      Result = true;
	      return Result;
	    }

	  	    public static final void FpReduce(TLInt[] A, TLInt P, TLInt T1, TLInt T2, int Field)
  {
    int F;
    TLInt[] box;
    // NIST prime fields use dedicated reductions, others a generic modulo
    switch (Field)
    {
      // These Field codes select the dedicated reductions, with T1 and T2 as scratch.
      case 24833 :

		box = new TLInt[1];
		box[0] = A[0];
       NISTP192MOD(box, P, T1, T2);
       A[0] = box[0];
        break;

      case 24834 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP224MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      case 24835 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP256MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      case 24836 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP384MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      case 24837 :

		box = new TLInt[1];
		box[0] = A[0];
        NISTP521MOD(box, P, T1, T2);
        A[0] = box[0];
        break;

      default:
        
		// Any other Field takes a generic remainder into T1 and copies it back to A, so T1's
		// contents are overwritten.
		box = new TLInt[1];
		box[0] = T1;

        SBMath.LModEx(A[0], P, box);
        T1 = box[0];

        box = new TLInt[1];
        box[0] = A[0];
        SBMath.LCopy(box, T1);
        A[0] = box[0];
        break;
    }
    

    // A reduction may leave A shorter than P. Zeroing the words up to P.Length keeps routines that
    // always read P.Length words from seeing leftover digits.
    for (F = A[0].Length + 1; F <= P.Length; F++)
    {
      A[0].Digits[F-1] = 0;
    }
    
    
    A[0].Length = P.Length;
  }

	  	    public static final void FpMul(TLInt A, TLInt B, TLInt P, TLInt T1, TLInt T2, TLInt[] C, int Field)
	    {
		      TLInt[] box;

		      box = new TLInt[1];
		      box[0] = C[0];
	    	  SBMath.LMult(A, B, box);
	    	  C[0] = box[0];

	    	  box = new TLInt[1];
	    	  box[0] = C[0];
	    	  FpReduce(box, P, T1, T2, Field);
	    	  C[0] = box[0];
	    }

	  	    public static final void FpSqr(TLInt A, TLInt P, TLInt T1, TLInt T2, TLInt[] C, int Field)
	    {
	      TLInt[] box;

		  box = new TLInt[1];
		  box[0] = C[0];
	      FpMul(A, A, P, T1, T2, box, Field);
	      C[0] = box[0];
	    }

	    public static final void FpDiv2(TLInt A, TLInt P, TLInt[] C)
	    {
	      int Carry;

	      int F;
	      int N;
	      // P is odd, so an odd A becomes even after adding P and then halves exactly. For P = 7
	      // and A = 3 this gives (3 + 7) / 2 = 5, and 2 * 5 = 10, which is 3 mod 7.
	      if ((A.Digits[0] & 1) == 0)
	      {
	        for (F = 1; F <= P.Length - 1; F++)
	        {
	          C[0].Digits[F-1] = (A.Digits[F + 1 - 1] << 31) | (A.Digits[F-1] >>> 1);
	          
	        }
	        
	        N = P.Length;
	        C[0].Digits[N-1] = A.Digits[N-1] >>> 1;
	        
	      }
	      else
	      {
	        Carry = 0;
	        for (F = 1; F <= P.Length; F++)
	        {
	          N = (P.Digits[F-1] & 2147483647) + (A.Digits[F-1] & 2147483647) + Carry;
	          Carry = (P.Digits[F-1] >>> 31) + (A.Digits[F-1] >>> 31) + (N >>> 31);
	          C[0].Digits[F-1] = (Carry << 31) | (N & 2147483647);
	          Carry = Carry >>> 1;
	        }
	        
	        // The carry out of A + P goes one word above P.Length, so the shift below moves it
	        // into the top bit. C's Digits need room for P.Length + 1 words.
	        C[0].Digits[P.Length + 1 - 1] = Carry;
	        
	        for (F = 1; F <= P.Length; F++)
	        {
	          C[0].Digits[F-1] = (C[0].Digits[F + 1 - 1] << 31) | (C[0].Digits[F-1] >>> 1);
	          
	        }
	        
	        
	      }
	      

	      C[0].Length = P.Length;
	    }

	    /**
	     * Binary extended Euclid: G1*A = U and G2*A = V modulo P hold throughout, and the G
	     * matching whichever of U or V reaches one is the inverse. A must be nonzero modulo P,
	     * since a zero U stays even under halving and the inner loop never ends.
	     */
	    public static final void FpInv(TLInt A, TLInt P, TLInt[] C, int Field)
	    {
	      TLInt[] box;

	      TLInt U = null;
	      TLInt V = null;
	      TLInt G1 = null;
	      TLInt G2 = null;

	      
	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      U = box[0];

	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      V = box[0];

	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      G1 = box[0];

	      box = new TLInt[1];
	      SBMath.LCreate(box);
	      G2 = box[0];
	      
	      box = new TLInt[1];
	      box[0] = U;
	      SBMath.LCopy(box, A);
	      U = box[0];

	      box = new TLInt[1];
	      box[0] = V;
	      SBMath.LCopy(box, P);
	      V = box[0];

	      box = new TLInt[1];
	      box[0] = G1;
	      FpOne(box, P);
	      G1 = box[0];

	      box = new TLInt[1];
	      box[0] = G2;
	      FpZero(box, P);
	      G2 = box[0];
	      
	      while ((!FpIsOne(U, P)) && (!FpIsOne(V, P)))
	      {
	        while ((U.Digits[0] & 1) == 0)
	        {

	          box = new TLInt[1];
	          box[0] = U;
	          FpDiv2(U, P, box);
	          U = box[0];

	          box = new TLInt[1];
	          box[0] = G1;
	          FpDiv2(G1, P, box);
	          G1 = box[0];

	        }
	        
	        while ((V.Digits[0] & 1) == 0)
	        {

	          box = new TLInt[1];
	          box[0] = V;
	          FpDiv2(V, P, box);
	          V = box[0];

	          box = new TLInt[1];
	          box[0] = G2;
	          FpDiv2(G2, P, box);
	          G2 = box[0];

	        }
	        
	        if (FpCmp(U, V, P) < 0)
	        {
	          box = new TLInt[1];
	          box[0] = V;
	          FpSub(V, U, P, box);
	          V = box[0];

	          box = new TLInt[1];
	          box[0] = G2;
	          FpSub(G2, G1, P, box);
	          G2 = box[0];

	        }
	        else
	        {
	          box = new TLInt[1];
	          box[0] = U;
	          FpSub(U, V, P, box);
	          U = box[0];

	          box = new TLInt[1];
	          box[0] = G1;
	          FpSub(G1, G2, P, box);
	          G1 = box[0];

	        }
	        	
	      }
	      

	      if (!(FpIsOne(U, P)))
	      {

	        box = new TLInt[1];
	        box[0] = C[0];
	        SBMath.LCopy(box, G2);
	        C[0] = box[0];

	      }
	      else
	      {
	        box = new TLInt[1];
	        box[0] = C[0];
	        SBMath.LCopy(box, G1);
	        C[0] = box[0];
	      }
	      
	      C[0].Length = P.Length;

	      box = new TLInt[1];
	      box[0] = U;
	      SBMath.LDestroy(box);
	      U = box[0];

	      box = new TLInt[1];
	      box[0] = V;
	      SBMath.LDestroy(box);
	      V = box[0];

	      box = new TLInt[1];
	      box[0] = G1;
	      SBMath.LDestroy(box);
	      G1 = box[0];

	      box = new TLInt[1];
	      box[0] = G2;
	      SBMath.LDestroy(box);
	      G2 = box[0];
	      
	    }

}
