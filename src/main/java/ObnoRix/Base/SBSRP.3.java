package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBSRP {

    /**
     * Computes the client values x, verifier v = g^x mod N, a random private value a
     * and the public value A = g^a mod N.
     **/
    public static final void SrpGetA(String UserName, String UserPassword, TSRPContext SRP) {
        TLInt[] X = new TLInt[1];
        X[0] = SRP.X;
        SrpGetClientX(UserName, UserPassword, SRP.Salt, X);
        SRP.X = X[0];
        TLInt[] V = new TLInt[1];
        V[0] = SRP.V;
        SBMath.LMModPower(SRP.G, SRP.X, SRP.N, V, new TSBMathProgressFunc(), null, false);
        SRP.V = V[0];
        TLInt[] A_Small = new TLInt[1];
        A_Small[0] = SRP.A_Small;
        SBMath.LGenerate(A_Small, 16);
        SRP.A_Small = A_Small[0];
        TLInt[] A = new TLInt[1];
        A[0] = SRP.A;
        SBMath.LMModPower(SRP.G, SRP.A_Small, SRP.N, A, new TSBMathProgressFunc(), null, false);
        SRP.A = A[0];
    }

    /**
     * x = H(salt | H(user ":" password)), where the salt is taken as hex digits without leading zeros.
     **/
    public static final void SrpGetClientX(String User, String Password, TLInt Salt, TLInt[] ClX) {
        String St = "";
        TElHashFunction HF;
        byte[] BA = new byte[0];
        byte[] Ba1 = new byte[0];
        try {
            St = User + ":" + Password;
            BA = SBUtils.BytesOfString(St);
            // 28929 selects SHA-1 (20-byte digest)
            HF = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            HF.Update(BA, 0, BA != null ? BA.length : 0);
            int Len = 20;
            Ba1 = HF.Finish();
            Object[] HFRef = new Object[1];
            HFRef[0] = HF;
            SBUtils.FreeAndNil(HFRef);
            HF = (TElHashFunction) HFRef[0];
            BA = (byte[]) system.fpc_setlength_dynarr_generic(BA, new byte[40], false, true);
            Len = 10;
            St = SBMath.LToStr(Salt);
            while (St != null && St.length() > 0 && St.charAt(0) == '0') {
                St = SBStrUtils.Copy(St, 2, St.length());
            }
            if (St == null || St.length() == 0) {
                St = "0";
            }
            if (Odd(St.length())) {
                St = "0" + St;
            }
            Len = 40;
            BA = (byte[]) system.fpc_setlength_dynarr_generic(BA, new byte[Len + 20], false, true);
            int[] LenRef = new int[1];
            LenRef[0] = Len;
            SBUtils.StringToBinary(St, BA, LenRef);
            Len = LenRef[0];
            SBUtils.Move(Ba1, 0, BA, Len, 20);
            HF = new TElHashFunction(28929, (TElCustomCryptoProvider) null);
            HF.Update(BA, 0, Len + 20);
            Len = 20;
            BA = HF.Finish();
            HFRef[0] = HF;
            SBUtils.FreeAndNil(HFRef);
            HF = (TElHashFunction) HFRef[0];
            SBMath.LInit(ClX, SBUtils.BinaryToString(BA));
        }
        finally {
            byte[][] BARef = new byte[1][];
            BARef[0] = BA;
            byte[][] Ba1Ref = new byte[1][];
            Ba1Ref[0] = Ba1;
            SBUtils.ReleaseArrays(BARef, Ba1Ref);
        }
    }

    /**
     * S = (B - k * g^x) ^ (a + u * x) mod N
     **/
    public static final void SrpGetClientKey(TSRPContext SRP) {
        String St = "";
        TLInt[] Tmp = new TLInt[1];
        TLInt[] Tmp1 = new TLInt[1];
        TLInt[] Tmp2 = new TLInt[1];
        SBMath.LCreate(Tmp);
        SBMath.LCreate(Tmp1);
        SBMath.LCreate(Tmp2);
        SBMath.LMModPower(SRP.G, SRP.X, SRP.N, Tmp, new TSBMathProgressFunc(), null, false);
        GenMulty(SRP.N, SRP.G, "6a", Tmp2);
        SBMath.LMult(Tmp[0], Tmp2[0], Tmp1);
        SBMath.LMult(SRP.N, Tmp2[0], Tmp);
        SBMath.LAdd(SRP.B, Tmp[0], Tmp2);
        SBMath.LSub(Tmp2[0], Tmp1[0], Tmp);
        SBMath.LMod(Tmp[0], SRP.N, Tmp1);
        SBMath.LCopy(Tmp, Tmp1[0]);
        SrpGetU(SRP.N, SRP.A, SRP.B, "6a", Tmp2);
        SBMath.LMult(SRP.X, Tmp2[0], Tmp1);
        SBMath.LAdd(Tmp1[0], SRP.A_Small, Tmp2);
        St = SBMath.LToStr(Tmp2[0]);
        TLInt[] S = new TLInt[1];
        S[0] = SRP.S;
        SBMath.LMModPower(Tmp[0], Tmp2[0], SRP.N, S, new TSBMathProgressFunc(), null, false);
        SRP.S = S[0];
    }

    /**
     * S = (A * v^u) ^ b mod N
     **/
    public static final void SrpGetServerKey(TSRPContext SRP) {
        TLInt[] PLTmp = new TLInt[1];
        TLInt[] PlTmp1 = new TLInt[1];
        SBMath.LCreate(PLTmp);
        SBMath.LCreate(PlTmp1);
        TLInt[] U = new TLInt[1];
        U[0] = SRP.U;
        SrpGetU(SRP.N, SRP.A, SRP.B, "6a", U);
        SRP.U = U[0];
        SBMath.LMModPower(SRP.V, SRP.U, SRP.N, PLTmp, new TSBMathProgressFunc(), null, false);
        SBMath.LMult(PLTmp[0], SRP.A, PlTmp1);
        SBMath.LMod(PlTmp1[0], SRP.N, PLTmp);
        TLInt[] S = new TLInt[1];
        S[0] = SRP.S;
        SBMath.LMModPower(PLTmp[0], SRP.B_Small, SRP.N, S, new TSBMathProgressFunc(), null, false);
        SRP.S = S[0];
    }

}
