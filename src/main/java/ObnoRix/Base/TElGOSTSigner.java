/*
 * Generates domain parameters P, Q and A, key pairs, and 64-byte signatures over a digest, using
 * modular exponentiation routines from SBGOST341094 and big-integer arithmetic from SBMath. The
 * three parameters are instance fields, created in the constructor and released in Destroy; the
 * secret and public keys are inherited fields. Instance methods wrap static overloads that take
 * everything as arguments. Each out value travels through a one-element array so the callee can
 * replace the object, and the caller then copies it back. A usable signer needs P, Q and A set (by
 * Set, Assign or Generate_PQA) and keys generated before Sign or Verify.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElGOSTSigner extends TElGOSTSignerBase {
    /**
     * Modulus for every exponentiation in signing and verification; allocated by the constructor
     * and released by Destroy.
     */
    protected TLInt fP;
    /**
     * Group order: secret keys and nonces are drawn below it, and R and S are reduced modulo it.
     */
    protected TLInt fQ;
    /**
     * Base raised to the secret key for the public key and to the nonce for R; when generated,
     * Procedure_C derives it from P and Q.
     */
    protected TLInt fA;

    /**
     * Copies V's value into the existing fP object through LCopy instead of storing V; the field
     * is read back from the array in case LCopy replaced the object.
     */
    public final void SetP(TLInt V){
        TLInt[] tArr1 = {fP};
		SBMath.LCopy(tArr1,V);
        fP = tArr1[0];
	}
    /**
     * Same copy pattern as SetP, applied to fQ.
     */
    public final void SetQ(TLInt V){
        TLInt[] tArr1 = {fQ};
		SBMath.LCopy(tArr1,V);
        fQ = tArr1[0];
	}
    /**
     * Same copy pattern as SetP, applied to fA.
     */
    public final void SetA(TLInt V){
        TLInt[] tArr1 = {fA};
		SBMath.LCopy(tArr1,V);
        fA = tArr1[0];
	}

    /**
     * Each field goes into LCreate through a one-element array and is read back, so the fields
     * hold the objects LCreate produced.
     */
    public TElGOSTSigner() {        
	    TLInt[] tArr1 = {fP};
		SBMath.LCreate(tArr1);
        fP = tArr1[0];
        TLInt[] tArr2 = {fQ};
		SBMath.LCreate(tArr2);
        fQ = tArr2[0];
        TLInt[] tArr3 = {fA};
		SBMath.LCreate(tArr3);
        fA = tArr3[0];
	}
    /**
     * Releases the three parameter objects before the base class's Destroy runs.
     */
    @Override public void Destroy() {
		TLInt[] tArr1 = {fP};
		SBMath.LDestroy(tArr1);
        fP = tArr1[0];
        TLInt[] tArr2 = {fQ};
		SBMath.LDestroy(tArr2);
        fQ = tArr2[0];
        TLInt[] tArr3 = {fA};
		SBMath.LDestroy(tArr3);
        fA = tArr3[0];

        super.Destroy();
	}   

    /**
     * Parses the string into fP with LInit, replacing its previous value; the text is handed to
     * LInit unchanged.
     */
    public final void AssignP( String HexStr ) {
        TLInt[] tArr1 = {fP};
		SBMath.LInit(tArr1,  HexStr );
        fP = tArr1[0];
	}
    public final void AssignQ( String HexStr ) {
        TLInt[] tArr1 = {fQ};
		SBMath.LInit(tArr1,  HexStr );
        fQ = tArr1[0];
	}
    public final void AssignA( String HexStr ) {
       
        TLInt[] tArr1 = {fA};
		SBMath.LInit(tArr1,  HexStr);
        fA = tArr1[0];
	}

    /**
     * Rebuilds P and Q from seed and counter and reports whether they match the given P and Q. It
     * tries Procedure A first (TypeProc 0), then Procedure B (TypeProc 1) only if the first result
     * differs. An unsupported Bits makes the first Generate_PQA return false, so the result stays
     * false.
     */
    public static boolean Check_Params(Class<? extends TElGOSTSigner> type, int Bits, TLInt P, TLInt Q, TLInt A, long seed, long counter) {
        boolean result = false;

        
		// Scratch values that Generate_PQA fills; the finally block releases them whatever the
		// outcome.
		TLInt[] tArr1  = {null};
		SBMath.LCreate(tArr1);
        TLInt vP = tArr1[0];
		TLInt[] tArr2  = {null};
		SBMath.LCreate(tArr2);
        TLInt vQ = tArr2[0];
		TLInt[] tArr3  = {null};
		SBMath.LCreate(tArr3);
        TLInt vA = tArr3[0];
		try{
        // First Generation
        long[] tArr4 = {seed};
        long[] tArr5 = {counter};
        TLInt[] tArr6= {vP};
        TLInt[] tArr7= {vQ};
        TLInt[] tArr8= {vA};
        boolean generated = Generate_PQA(type, Bits, 0, tArr4, tArr5, tArr6, tArr7, tArr8);
        // The second attempt starts from the seed and counter values the first attempt left in the
        // arrays, not from the caller's originals.
        seed = tArr4[0];
        counter = tArr5[0];
        vP = tArr6[0];
        vQ = tArr7[0];
        vA = tArr8[0];
        if (generated)
        {
            // Second Generation     
	        if (!SBMath.LEqual(vP, P) || !SBMath.LEqual(vQ, Q))
            {
	        	tArr4[0] = seed;
	        	tArr5[0] = counter;
	        	tArr6[0] = vP;
	        	tArr7[0] = vQ;
	        	tArr8[0] = vA;
	            Generate_PQA(type, Bits, 1, tArr4, tArr5, tArr6, tArr7, tArr8);
	            seed = tArr4[0];
	        	counter = tArr5[0];
	        	vP = tArr6[0];
	        	vQ = tArr7[0];
	        	vA = tArr8[0];
            }
	        // Only the final P and Q decide the result; neither the caller's A nor the generated
	        // vA is compared.
	        if (!SBMath.LEqual(vP, P) || !SBMath.LEqual(vQ, Q))
	            result = false;
	        else
	            result = true;
	        }
		} finally {
			TLInt[] tArr9 = {vP};
			SBMath.LDestroy(tArr9);
			vP = tArr9[0];
			
			TLInt[] tArr10 = {vQ};
			SBMath.LDestroy(tArr10);
			vQ = tArr10[0];
			
			TLInt[] tArr11 = {vA};
			SBMath.LDestroy(tArr11);
			vA = tArr11[0];
		}
		return result;
	}

    /**
     * Generates into this signer's own fields and writes the updated seed and counter back into
     * the caller's arrays. The existing key pair is left untouched, so Generate_Keys must follow
     * to get keys that match the new parameters.
     */
    public final boolean Generate_PQA( int Bits, int TypeProc, long[] seed, long[] counter ) {
        Class cls = getClass();
    	long[] tArr1 = new long[1];
    	tArr1[0] = seed[0];
		long[] tArr2 = new long[1];
		tArr2[0] = counter[0];
		TLInt[] tArr3 = new TLInt[1];
		tArr3[0] = fP;
		TLInt[] tArr4 = new TLInt[1];
		tArr4[0] = fQ;
		TLInt[] tArr5 = new TLInt[1];
		tArr5[0] = fA;
		boolean result = Generate_PQA(cls, Bits, TypeProc, tArr1, tArr2, tArr3, tArr4, tArr5);
		seed[0] = tArr1[0];
		counter[0] = tArr2[0];
		fP = tArr3[0];
		fQ = tArr4[0];
		fA = tArr5[0];
		return result;
	}

    /**
     * Fills P and Q from seed and counter with Procedure_A or Procedure_B, then derives A from
     * them with Procedure_C. Returns false only when Bits is neither 512 nor 1024, before touching
     * any output; otherwise it returns true.
     */
    public static boolean Generate_PQA( Class<? extends TElGOSTSigner> type, int Bits, int TypeProc, long[] seed, long[] counter, TLInt[] P, TLInt[] Q, TLInt[] A) {
        boolean result = false;
        int kBits = 0;
        // Any TypeProc other than 0 or 1, such as -1 or 5, is treated as 1 and so selects
        // Procedure_B.
        if (TypeProc<0 || TypeProc>1)
            TypeProc = 1;
        // kBits is Bits divided by 32: 512 gives 16 and 1024 gives 32.
        switch (Bits) {
            case 512: {
                kBits = 16;
                break;
            }
            case 1024: {
                kBits = 32;
                break;
            }
            default: {
                return result;
            }
        }
        if (TypeProc!=0)
        {
        	// Procedure_B receives only kBits, while Procedure_A below also receives Bits.
        	long[] tArr1 = new long[1];
        	tArr1[0] = seed[0];
    		long[] tArr2 = new long[1];
    		tArr2[0] = counter[0];
    		TLInt[] tArr3 = new TLInt[1];
    		tArr3[0] = P[0];
    		TLInt[] tArr4 = new TLInt[1];
    		tArr4[0] = Q[0];
	    	SBGOST341094.Procedure_B(kBits, tArr1, tArr2, tArr3, tArr4);
	    	seed[0] = tArr1[0];
	    	counter[0] = tArr2[0];
	    	P[0] = tArr3[0];
	    	Q[0] = tArr4[0];
        }
        else
        {
        	long[] tArr1 = new long[1];
        	tArr1[0] = seed[0];
    		long[] tArr2 = new long[1];
    		tArr2[0] = counter[0];
    		TLInt[] tArr3 = new TLInt[1];
    		tArr3[0] = P[0];
    		TLInt[] tArr4 = new TLInt[1];
    		tArr4[0] = Q[0];
	    	SBGOST341094.Procedure_A(kBits, Bits, tArr1, tArr2, tArr3, tArr4);
	    	seed[0] = tArr1[0];
	    	counter[0] = tArr2[0];
	    	P[0] = tArr3[0];
	    	Q[0] = tArr4[0];
        }

        TLInt[] tArr5 = new TLInt[1];
        tArr5[0] = A[0];
    	// A is derived from the final P and Q, so every successful call recomputes it, even when P
    	// and Q came out unchanged.
    	SBGOST341094.Procedure_C(P[0], Q[0], tArr5);
    	A[0] = tArr5[0];
        
        result = true;
        return result;
	}

    /**
     * Keys are regenerated only when parameter generation succeeded, so with a bad Bits the old
     * parameters and keys remain as they were.
     */
    public final boolean Generate_All( int Bits, int TypeProc, long[] seed, long[] counter ) {
        long[] tArr1 = new long[1];
    	tArr1[0] = seed[0];
		long[] tArr2 = new long[1];
		tArr2[0] = counter[0];
        boolean result = Generate_PQA(Bits, TypeProc, tArr1, tArr2);
        seed[0] = tArr1[0];
		counter[0] = tArr2[0];
        if (result)
            Generate_Keys();    
        return result;    	
	}

    /**
     * Passes the parameter fields and the inherited key fields to the static overload through
     * arrays; the key fields are updated only after it returns.
     */
    @Override public void Generate_Keys() {
        Class type = getClass();
        TLInt p = fP;
        TLInt q = fQ;
        TLInt a = fA;
        TLInt[] sk = new TLInt[1];
        sk[0] = fSecretKey;
        TLInt[] pk = new TLInt[1];
        pk[0] = fPublicKey;
        Generate_Keys(type, p, q, a, sk, pk);
        fSecretKey = sk[0];
        fPublicKey = pk[0];
	}
    /**
     * Draws a secret key and retries until it is non-zero and below Q, then sets the public key to
     * A raised to it modulo P. Example with P = 23, Q = 11, A = 2: secret key 3 gives public key
     * 2^3 mod 23 = 8.
     */
    public static void Generate_Keys( Class<? extends TElGOSTSigner> type, TLInt P, TLInt Q, TLInt A, TLInt[] SecretKey, TLInt[] PublicKey) {    	
    	do {
            TLInt[] tArr1 = new TLInt[1];
            tArr1[0] = SecretKey[0];
            // The size argument here is the constant 8, whereas Sign passes Q.Length; the loop
            // condition rejects draws of zero or of Q or more.
            SBMath.LGenerate(tArr1, 8);
            SecretKey[0] = tArr1[0];
        } while (SBMath.LNull(SecretKey[0]) || !SBMath.LGreater(Q, SecretKey[0]));

        TLInt[] tArr2 = new TLInt[1];
        tArr2[0] = PublicKey[0];
        SBGOST341094.LModPower(A, SecretKey[0], P, tArr2);
        PublicKey[0] = tArr2[0];    	
	}

    /**
     * GetP, GetQ and GetA return TLInt, so this call resolves to the TLInt overload of Sign rather
     * than the String one.
     */
    @Override public byte[] Sign(byte[] Digest) {
        byte[] result = new byte[0];
        result = Sign(getClass(), Digest, GetP(), GetQ(), GetA(), fSecretKey);
        return result;
	}
    /**
     * Parses the four strings into temporary TLInts with LInit and signs with the TLInt overload.
     * The finally block releases the temporaries, including when parsing or signing throws.
     */
    public static byte[] Sign( Class<? extends TElGOSTSigner> type, byte[] Digest, String P, String Q, String A, String Key ) {
        TLInt[] tArr1 = new TLInt[1];
        SBMath.LCreate(tArr1);
        TLInt tP = tArr1[0];
        TLInt[] tArr2 = new TLInt[1];
        SBMath.LCreate(tArr2);
        TLInt tQ = tArr2[0];
        TLInt[] tArr3 = new TLInt[1];
        SBMath.LCreate(tArr3);
        TLInt tA = tArr3[0];
        TLInt[] tArr4 = new TLInt[1];
        SBMath.LCreate(tArr4);
        TLInt tKey = tArr4[0];
        byte[] result = new byte[0];
        try {
            TLInt[] tArr5 = new TLInt[1];
            tArr5[0] = tP;
            SBMath.LInit(tArr5, P);
            tP = tArr5[0];
            TLInt[] tArr6 = new TLInt[1];
            tArr6[0] = tQ;
            SBMath.LInit(tArr6, Q);
            tQ = tArr6[0];
            TLInt[] tArr7 = new TLInt[1];
            tArr7[0] = tA;
            SBMath.LInit(tArr7, A);
            tA = tArr7[0];
            TLInt[] tArr8 = new TLInt[1];
            tArr8[0] = tKey;
            SBMath.LInit(tArr8, Key);
            tKey = tArr8[0];
            result = Sign(type, Digest, tP, tQ, tA, tKey);
        } finally {
            TLInt[] tArr9 = new TLInt[1];
            tArr9[0] = tP;
            SBMath.LDestroy(tArr9);
            tP = tArr9[0];
            TLInt[] tArr10 = new TLInt[1];
            tArr10[0] = tQ;
            SBMath.LDestroy(tArr10);
            tQ = tArr10[0];
            TLInt[] tArr11 = new TLInt[1];
            tArr11[0] = tA;
            SBMath.LDestroy(tArr11);
            tA = tArr11[0];
            TLInt[] tArr12 = new TLInt[1];
            tArr12[0] = tKey;
            SBMath.LDestroy(tArr12);
            tKey = tArr12[0];
        }
        return result;
	}

    /**
     * Produces a 64-byte signature with S in bytes 0 to 31 and R in bytes 32 to 63. R = (A^k mod
     * P) mod Q and S = (Key*R + k*m) mod Q, for a fresh random k. Example with P = 23, Q = 11, A =
     * 2, Key = 3, m = 5, k = 4: A^k mod P = 16, so R = 5 and S = (15 + 20) mod 11 = 2.
     */
    public static byte[] Sign( Class<? extends TElGOSTSigner> type, byte[] Digest, TLInt P, TLInt Q, TLInt A, TLInt Key ) {
        byte[] result = new byte[0];
        result = new byte[0];
        TLInt[] tArr1 = new TLInt[1];
        SBMath.LCreate(tArr1);
        TLInt m = tArr1[0];
        TLInt[] tArr2 = new TLInt[1];
        SBMath.LCreate(tArr2);
        TLInt k = tArr2[0];
        TLInt[] tArr3 = new TLInt[1];
        SBMath.LCreate(tArr3);
        TLInt V1 = tArr3[0];
        TLInt[] tArr4 = new TLInt[1];
        SBMath.LCreate(tArr4);
        TLInt V2 = tArr4[0];
        TLInt[] tArr5 = new TLInt[1];
        SBMath.LCreate(tArr5);
        TLInt R = tArr5[0];
        TLInt[] tArr6 = new TLInt[1];
        SBMath.LCreate(tArr6);
        TLInt S = tArr6[0];
        try {
            // A null digest is treated as zero bytes long instead of being dereferenced.
            int dl = Digest != null ? Digest.length : 0;
            TLInt[] tArr7 = new TLInt[1];
            tArr7[0] = m;
            SBGOST341094.BA_to_PLInt(Digest, 0, dl, tArr7);
            m = tArr7[0];
            TLInt[] tArr8 = new TLInt[1];
            tArr8[0] = V1;
            // m mod Q is computed only to test for zero. If it is zero, m becomes 1; otherwise m
            // itself, unreduced, is used in the products below.
            SBMath.LModEx(m, Q, tArr8);
            V1 = tArr8[0];
            if (SBMath.LNull(V1)) {
                TLInt[] tArr9 = new TLInt[1];
                tArr9[0] = m;
                SBMath.LInit(tArr9, "1");
                m = tArr9[0];
            }
            do {
                do {
                    do {
                        TLInt[] tArr10 = new TLInt[1];
                        tArr10[0] = k;
                        // k is drawn with Q's length and redrawn until it is non-zero and below Q.
                        SBMath.LGenerate(tArr10, Q. Length);
                        k = tArr10[0];
                    } while (SBMath.LNull(k) || !SBMath.LGreater(Q, k));
                    TLInt[] tArr11 = new TLInt[1];
                    tArr11[0] = V1;
                    SBGOST341094.LModPower(A, k, P, tArr11);
                    V1 = tArr11[0];
                    TLInt[] tArr12 = new TLInt[1];
                    tArr12[0] = R;
                    SBMath.LModEx(V1, Q, tArr12);
                    R = tArr12[0];
                } while (SBMath.LNull(R));
                TLInt[] tArr13 = new TLInt[1];
                tArr13[0] = V1;
                // V1 is reused as scratch for Key*R, since the A^k value is no longer needed once
                // R is known.
                SBMath.LMult(Key, R, tArr13);
                V1 = tArr13[0];
                TLInt[] tArr14 = new TLInt[1];
                tArr14[0] = V2;
                SBMath.LMult(k, m, tArr14);
                V2 = tArr14[0];
                TLInt[] tArr15 = new TLInt[1];
                tArr15[0] = k;
                // k is overwritten with the sum, so a zero S restarts the loop with a newly drawn
                // k rather than the old one.
                SBMath.LAdd(V1, V2, tArr15);
                k = tArr15[0];
                TLInt[] tArr16 = new TLInt[1];
                tArr16[0] = S;
                SBMath.LModEx(k, Q, tArr16);
                S = tArr16[0];
            } while (SBMath.LNull(S));
            byte[][] tArr = new byte[1][];
            system.fpc_initialize_array_dynarr(tArr, 0);
            tArr[0] = result;
            // The result is sized to 64 bytes before both halves are written into it, each as a
            // fixed 32-byte field.
            SBGOST341094.SetLength_BA(tArr, 64);
            result = tArr[0];
            SBGOST341094.PLInt_to_BA(S, result, 0, 32);
            SBGOST341094.PLInt_to_BA(R, result, 32, 32);
            int unused = 0;
            return result;
        } finally {
            // All six temporaries are released here, on a normal return as well as on an
            // exception.
            TLInt[] tArr17 = new TLInt[1];
            tArr17[0] = m;
            SBMath.LDestroy(tArr17);
            m = tArr17[0];
            TLInt[] tArr18 = new TLInt[1];
            tArr18[0] = k;
            SBMath.LDestroy(tArr18);
            k = tArr18[0];
            TLInt[] tArr19 = new TLInt[1];
            tArr19[0] = V1;
            SBMath.LDestroy(tArr19);
            V1 = tArr19[0];
            TLInt[] tArr20 = new TLInt[1];
            tArr20[0] = V2;
            SBMath.LDestroy(tArr20);
            V2 = tArr20[0];
            TLInt[] tArr21 = new TLInt[1];
            tArr21[0] = R;
            SBMath.LDestroy(tArr21);
            R = tArr21[0];
            TLInt[] tArr22 = new TLInt[1];
            tArr22[0] = S;
            SBMath.LDestroy(tArr22);
            S = tArr22[0];
        }
	}

    /**
     * Checks against this signer's parameters and inherited public key; the secret key is not
     * used.
     */
    @Override public boolean Verify( byte[] Digest, byte[] Sign) {
        boolean result = Verify(getClass(), Digest, Sign, fP, fQ, fA, fPublicKey);
        return result;
	}
    /**
     * Accepts only a 32-byte digest and a 64-byte signature laid out as Sign writes it. It then
     * checks that ((A^Z1 * Key^Z2) mod P) mod Q equals R, where Z1 = S*V and Z2 = (Q-R)*V modulo
     * Q, with V = m^(Q-2) mod Q.
     */
    public static boolean Verify( Class<? extends TElGOSTSigner> type, byte[] Digest, byte[] Sign, TLInt P, TLInt Q, TLInt A, TLInt Key ) {
        boolean result = false;
        int dl = Digest != null ? Digest.length : 0;
        int sl = Sign != null ? Sign.length : 0;
        // Null inputs count as length 0, so they fail here, before any TLInt is created or needs
        // releasing.
        if (dl != 32 || sl != 64) {
            return result;
        }

        TLInt[] tArr1 = new TLInt[1];
        SBMath.LCreate(tArr1);
        TLInt c0 = tArr1[0];
        TLInt[] tArr2 = new TLInt[1];
        SBMath.LCreate(tArr2);
        TLInt S = tArr2[0];
        TLInt[] tArr3 = new TLInt[1];
        SBMath.LCreate(tArr3);
        TLInt R = tArr3[0];
        TLInt[] tArr4 = new TLInt[1];
        SBMath.LCreate(tArr4);
        TLInt m = tArr4[0];
        TLInt[] tArr5 = new TLInt[1];
        SBMath.LCreate(tArr5);
        TLInt V = tArr5[0];
        TLInt[] tArr6 = new TLInt[1];
        SBMath.LCreate(tArr6);
        TLInt V1 = tArr6[0];
        TLInt[] tArr7 = new TLInt[1];
        SBMath.LCreate(tArr7);
        TLInt Z1 = tArr7[0];
        TLInt[] tArr8 = new TLInt[1];
        SBMath.LCreate(tArr8);
        TLInt Z2 = tArr8[0];
        TLInt[] tArr9 = new TLInt[1];
        SBMath.LCreate(tArr9);
        TLInt U = tArr9[0];
        try {
            TLInt[] tArr10 = new TLInt[1];
            tArr10[0] = m;
            SBGOST341094.BA_to_PLInt(Digest, 0, dl, tArr10);
            m = tArr10[0];
            TLInt[] tArr11 = new TLInt[1];
            tArr11[0] = S;
            SBGOST341094.BA_to_PLInt(Sign, 0, 32, tArr11);
            S = tArr11[0];
            TLInt[] tArr12 = new TLInt[1];
            tArr12[0] = R;
            SBGOST341094.BA_to_PLInt(Sign, 32, 32, tArr12);
            R = tArr12[0];
            TLInt[] tArr13 = new TLInt[1];
            tArr13[0] = c0;
            SBMath.LZero(tArr13);
            c0 = tArr13[0];
            // R and S must each be greater than zero and not greater than Q, or the signature is
            // rejected.
            if (!SBMath.LGreater(R, c0) || SBMath.LGreater(R, Q) || !SBMath.LGreater(S, c0) || SBMath.LGreater(S, Q)) {
                int unused = 2;
                return result;
            }
            TLInt[] tArr14 = new TLInt[1];
            tArr14[0] = V1;
            SBMath.LModEx(m, Q, tArr14);
            V1 = tArr14[0];
            // Applies the same zero rule as Sign, so both sides work with the same m.
            if (SBMath.LNull(V1)) {
                TLInt[] tArr15 = new TLInt[1];
                tArr15[0] = m;
                SBMath.LInit(tArr15, "1");
                m = tArr15[0];
            }
            TLInt[] tArr16 = new TLInt[1];
            tArr16[0] = V1;
            // V = m^(Q-2) mod Q, which is the inverse of m modulo Q when Q is prime. With Q = 11
            // and m = 5: 5^9 mod 11 = 9, and 5*9 = 45, which is 1 mod 11.
            SBMath.LSub(Q, 2, tArr16);
            V1 = tArr16[0];
            TLInt[] tArr17 = new TLInt[1];
            tArr17[0] = V;
            SBGOST341094.LModPower(m, V1, Q, tArr17);
            V = tArr17[0];
            TLInt[] tArr18 = new TLInt[1];
            tArr18[0] = V1;
            // Q - R stands for -R modulo Q and keeps the product non-negative before reduction.
            SBMath.LSub(Q, R, tArr18);
            V1 = tArr18[0];
            TLInt[] tArr19 = new TLInt[1];
            tArr19[0] = Z1;
            SBMath.LMult(V1, V, tArr19);
            Z1 = tArr19[0];
            TLInt[] tArr20 = new TLInt[1];
            tArr20[0] = Z2;
            SBMath.LModEx(Z1, Q, tArr20);
            Z2 = tArr20[0];
            TLInt[] tArr21 = new TLInt[1];
            tArr21[0] = V1;
            SBMath.LMult(S, V, tArr21);
            V1 = tArr21[0];
            TLInt[] tArr22 = new TLInt[1];
            tArr22[0] = Z1;
            SBMath.LModEx(V1, Q, tArr22);
            Z1 = tArr22[0];
            TLInt[] tArr23 = new TLInt[1];
            tArr23[0] = V1;
            // Continuing the example from Sign (S = 2, R = 5, public key 8): Z1 = 2*9 mod 11 = 7
            // and Z2 = 6*9 mod 11 = 10. That gives 2^7 mod 23 = 13 and 8^10 mod 23 = 3.
            SBGOST341094.LModPower(A, Z1, P, tArr23);
            V1 = tArr23[0];
            TLInt[] tArr24 = new TLInt[1];
            tArr24[0] = V;
            SBGOST341094.LModPower(Key, Z2, P, tArr24);
            V = tArr24[0];
            TLInt[] tArr25 = new TLInt[1];
            tArr25[0] = m;
            // The two powers are multiplied, then reduced modulo P and modulo Q: 13*3 = 39, 39 mod
            // 23 = 16, and 16 mod 11 = 5. That equals R, so the example verifies.
            SBMath.LMult(V, V1, tArr25);
            m = tArr25[0];
            TLInt[] tArr26 = new TLInt[1];
            tArr26[0] = V1;
            SBMath.LModEx(m, P, tArr26);
            V1 = tArr26[0];
            TLInt[] tArr27 = new TLInt[1];
            tArr27[0] = U;
            SBMath.LModEx(V1, Q, tArr27);
            U = tArr27[0];
            if (SBMath.LEqual(U, R)) {
                result = true;
            }
        } finally {
            // Every temporary is released here, including on the early return after the range
            // check.
            TLInt[] tArr28 = new TLInt[1];
            tArr28[0] = c0;
            SBMath.LDestroy(tArr28);
            c0 = tArr28[0];
            TLInt[] tArr29 = new TLInt[1];
            tArr29[0] = S;
            SBMath.LDestroy(tArr29);
            S = tArr29[0];
            TLInt[] tArr30 = new TLInt[1];
            tArr30[0] = R;
            SBMath.LDestroy(tArr30);
            R = tArr30[0];
            TLInt[] tArr31 = new TLInt[1];
            tArr31[0] = m;
            SBMath.LDestroy(tArr31);
            m = tArr31[0];
            TLInt[] tArr32 = new TLInt[1];
            tArr32[0] = V;
            SBMath.LDestroy(tArr32);
            V = tArr32[0];
            TLInt[] tArr33 = new TLInt[1];
            tArr33[0] = V1;
            SBMath.LDestroy(tArr33);
            V1 = tArr33[0];
            TLInt[] tArr34 = new TLInt[1];
            tArr34[0] = Z1;
            SBMath.LDestroy(tArr34);
            Z1 = tArr34[0];
            TLInt[] tArr35 = new TLInt[1];
            tArr35[0] = Z2;
            SBMath.LDestroy(tArr35);
            Z2 = tArr35[0];
            TLInt[] tArr36 = new TLInt[1];
            tArr36[0] = U;
            SBMath.LDestroy(tArr36);
            U = tArr36[0];
        }
        return result;
	}    

    /**
     * Returns the field object itself, not a copy, so changes made through it alter this signer's
     * P.
     */
    public TLInt GetP() {
       	TLInt result = fP;
        return result;
        
	}
    
    
    public TLInt GetQ() {
    	TLInt result = fQ;
    	return result;
        
	}

    public TLInt GetA() {
    	TLInt result = fA;
    	return result;
    }
    public static void fpc_init_typed_consts_helper() {
    }
    static {
        fpc_init_typed_consts_helper();
    }
}
