package ObnoRix.Base;
import org.freepascal.rtl.system;

public final class SBRSA {

    public static final boolean Encrypt(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize, TLInt PublicModulus, TLInt PublicExponent) {
        TLInt X = null;
        TLInt[] cell_X = new TLInt[] { X };
        TLInt R = null;
        TLInt[] cell_R = new TLInt[] { R };
        byte[] Buf = new byte[0];
        int Len = 0;
        int I = 0;
        boolean result = false;
        if ((PublicModulus.Length << 2) <= OutSize[0]) {
            Len = (int)(((SBMath.LBitCount(PublicModulus) & 0xFFFFFFFFL) - 1L >>> (3 & 31)) + 1L);
            if ((InBuffer != null ? InBuffer.length : 0) <= Len - 11) {
                Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Len], false, true);
                Buf[0] = 0;
                Buf[1] = 2;
                for (I = 2; I <= (Buf != null ? Buf.length : 0) - (InBuffer != null ? InBuffer.length : 0) - 2; I += 1) {
                    do {
                        Buf[(int)(I & 0xFFFFFFFFL)] = (byte)(SBRandom.SBRndGenerate(256) & 0xFF);
                    } while (!(!((Buf[(int)(I & 0xFFFFFFFFL)] & 0xFF) == 0)));
                }
                Buf[(Buf != null ? Buf.length : 0) - (InBuffer != null ? InBuffer.length : 0) - 1] = 0;
                SBUtils.Move(InBuffer, 0, Buf, (Buf != null ? Buf.length : 0) - (InBuffer != null ? InBuffer.length : 0), (InBuffer != null ? InBuffer.length : 0));
                SBMath.LCreate(cell_X);
                X = cell_X[0];
                SBMath.LCreate(cell_R);
                R = cell_R[0];
                cell_X[0] = X;
                SBUtils.PointerToLInt(cell_X, Buf, (Buf != null ? Buf.length : 0));
                X = cell_X[0];
                cell_R[0] = R;
                SBMath.LMModPower(X, PublicExponent, PublicModulus, cell_R, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
                R = cell_R[0];
                cell_X[0] = X;
                SBMath.LDestroy(cell_X);
                X = cell_X[0];
                if ((R.Length << 2) <= OutSize[0]) {
                    byte[][] OutBufferRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(OutBufferRef, 0);
                    OutBufferRef[0] = OutBuffer[0];
                    int[] OutSizeRef = new int[1];
                    OutSizeRef[0] = OutSize[0];
                    SBUtils.LIntToPointer(R, OutBufferRef, OutSizeRef);
                    OutBuffer[0] = OutBufferRef[0];
                    OutSize[0] = OutSizeRef[0];
                    cell_R[0] = R;
                    SBMath.LDestroy(cell_R);
                    R = cell_R[0];
                    result = true;
                } else {
                    cell_R[0] = R;
                    SBMath.LDestroy(cell_R);
                    R = cell_R[0];
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            OutSize[0] = (PublicModulus.Length << 2);
            result = false;
        }
        return result;
    }

    public static final boolean Decrypt(byte[] InBuffer, byte[] PublicModulus, byte[] PrivateExponent, byte[][] OutBuffer, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams) {
        boolean result = false;
        TLInt X = null;
        TLInt D = null;
        TLInt M = null;
        TLInt Y = null;
        TLInt VI = null;
        TLInt VF = null;
        TLInt Tmp = null;
        int ByteTail = 0;
        byte[] Buf = new byte[0];
        if ((PublicModulus != null ? PublicModulus.length : 0) <= OutSize[0]) {
            TLInt[] cell_X = new TLInt[] { X };
            SBMath.LCreate(cell_X);
            X = cell_X[0];
            TLInt[] cell_D = new TLInt[] { D };
            SBMath.LCreate(cell_D);
            D = cell_D[0];
            TLInt[] cell_M = new TLInt[] { M };
            SBMath.LCreate(cell_M);
            M = cell_M[0];
            TLInt[] cell_Y = new TLInt[] { Y };
            SBMath.LCreate(cell_Y);
            Y = cell_Y[0];
            TLInt[] cell_VI = new TLInt[] { VI };
            SBMath.LCreate(cell_VI);
            VI = cell_VI[0];
            TLInt[] cell_VF = new TLInt[] { VF };
            SBMath.LCreate(cell_VF);
            VF = cell_VF[0];
            TLInt[] cell_Tmp = new TLInt[] { Tmp };
            SBMath.LCreate(cell_Tmp);
            Tmp = cell_Tmp[0];
            try {
                cell_X[0] = X;
                SBUtils.PointerToLInt(cell_X, InBuffer, (InBuffer != null ? InBuffer.length : 0));
                X = cell_X[0];
                cell_D[0] = D;
                SBUtils.PointerToLInt(cell_D, PrivateExponent, (PrivateExponent != null ? PrivateExponent.length : 0));
                D = cell_D[0];
                cell_M[0] = M;
                SBUtils.PointerToLInt(cell_M, PublicModulus, (PublicModulus != null ? PublicModulus.length : 0));
                M = cell_M[0];
                if (AntiTimingParams != null)
                    AntiTimingParams.GetNextBlindingPair(VI, VF);
                cell_Tmp[0] = Tmp;
                SBMath.LMult(X, VI, cell_Tmp);
                Tmp = cell_Tmp[0];
                cell_X[0] = X;
                SBMath.LModEx(Tmp, M, cell_X);
                X = cell_X[0];
                cell_Y[0] = Y;
                SBMath.LMModPower(X, D, M, cell_Y, (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false);
                Y = cell_Y[0];
                cell_Tmp[0] = Tmp;
                SBMath.LMult(Y, VF, cell_Tmp);
                Tmp = cell_Tmp[0];
                cell_Y[0] = Y;
                SBMath.LModEx(Tmp, M, cell_Y);
                Y = cell_Y[0];
                ByteTail = (Y.Length << 2);
                Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ByteTail], false, true);
                {
                    byte[][] BufRef = new byte[1][];
                    system.fpc_initialize_array_dynarr(BufRef, 0);
                    BufRef[0] = Buf;
                    int[] ByteTailRef = new int[1];
                    ByteTailRef[0] = ByteTail;
                    SBUtils.LIntToPointer(Y, BufRef, ByteTailRef);
                    Buf = BufRef[0];
                    ByteTail = ByteTailRef[0];
                }
            } finally {
                cell_X[0] = X;
                SBMath.LDestroy(cell_X);
                X = cell_X[0];
                cell_D[0] = D;
                SBMath.LDestroy(cell_D);
                D = cell_D[0];
                cell_M[0] = M;
                SBMath.LDestroy(cell_M);
                M = cell_M[0];
                cell_Y[0] = Y;
                SBMath.LDestroy(cell_Y);
                Y = cell_Y[0];
                cell_VI[0] = VI;
                SBMath.LDestroy(cell_VI);
                VI = cell_VI[0];
                cell_VF[0] = VF;
                SBMath.LDestroy(cell_VF);
                VF = cell_VF[0];
                cell_Tmp[0] = Tmp;
                SBMath.LDestroy(cell_Tmp);
                Tmp = cell_Tmp[0];
            }
            Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[ByteTail], false, true);
            if (ByteTail >= 2) {
                int I = (PublicModulus != null ? PublicModulus.length : 0);
                int K = 0;
                while (I > K && (PublicModulus[K] & 0xFF) == 0)
                    K += 1;
                I -= K;
                if (I < ByteTail) {
                    SBUtils.Move(Buf, ByteTail - I, Buf, 0, I);
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[I], false, true);
                }
                if (I > ByteTail) {
                    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[I], false, true);
                    SBUtils.Move(Buf, 0, Buf, I - ByteTail, ByteTail);
                    system.fillchar(Buf, I - ByteTail, (byte)0);
                }
                if (((Buf[0] & 0xFF) == 0x60) && ((Buf[(Buf != null ? Buf.length : 0) - 1] & 0xFF) == 0xBC)) {
                    // block framed by 0x60 ... 0xBC: skip the zero bytes after the header, then 9 more bytes
                    ByteTail = (1);
                    while ((Buf != null ? Buf.length : 0) > ByteTail && (Buf[(int)(ByteTail & 0xFFFFFFFFL)] & 0xFF) == 0)
                        ByteTail += 1;
                    if ((Buf != null ? Buf.length : 0) - ByteTail >= 10) {
                        ByteTail += 9;
                        SBUtils.Move(Buf, ByteTail, OutBuffer[0], 0, (Buf != null ? Buf.length : 0) - ByteTail - 1);
                        OutSize[0] = ((Buf != null ? Buf.length : 0) - ByteTail - 1);
                        result = true;
                    }
                } else if (((Buf[0] & 0xFF) == 0x00) && ((Buf[1] & 0xFF) == 0x02 || (Buf[1] & 0xFF) == 0x01)) {
                    for (ByteTail = (2); (Buf != null ? Buf.length : 0) > ByteTail && (Buf[(int)(ByteTail & 0xFFFFFFFFL)] & 0xFF) != 0; ByteTail += 1)
                        ;
                    if (ByteTail < (Buf != null ? Buf.length : 0) && ByteTail >= 10) {
                        SBUtils.Move(Buf, ByteTail + 1, OutBuffer[0], 0, (Buf != null ? Buf.length : 0) - ByteTail - 1);
                        OutSize[0] = ((Buf != null ? Buf.length : 0) - ByteTail - 1);
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false; // no valid padding scheme found
                }
            } else {
                result = false;
            }
        } else {
            OutSize[0] = (PublicModulus != null ? PublicModulus.length : 0);
            result = false;
        }
        return result;
    }

}
