/*
 * Implements ECDSA key generation, signing and verification for curves passed as byte buffers:
 * coefficients A and B, base point X/Y, order N and field value P. FldType selects a prime or a
 * binary field. GenerateEx, SignEx and VerifyEx load these buffers into TLInt big integers, run
 * point multiplication and addition from SBECMath, write results into caller-supplied buffers and
 * destroy their TLInts in finally blocks. ExternalGenerateEx instead hands the curve to the
 * platform's EC KeyPairGenerator through IntExternalGenerate and IntExternalGenerateJava. Outputs
 * are one-element arrays used as by-reference slots, and the generate and sign methods share a
 * size-query rule: when a supplied capacity is too small, they write the needed sizes and return
 * false so the caller can retry.
 */
package ObnoRix.Base;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.freepascal.rtl.system;

/**
 * Keeps no fields other than the two message constants, so each call works only on its arguments
 * and its own locals.
 */
public final class SBECDSA{

    /**
     * Message of the EElECError raised when SignEx gets a private key longer than the order allows
     * and when platform key generation reports failure.
     */
    static final String SInvalidECParameter = "Invalid EC parameter";
    /**
     * Message raised by every field-type switch when FldType is neither the prime nor the binary
     * field type.
     */
    static final String SUnsupportedField = "Unsupported field";
    /**
     * Generates a key pair in TLInt arithmetic: a random private scalar d in [1, N-1] and the
     * public point Q = d times (X, Y). D, Qx and Qy receive the results, while DSize, QxSize and
     * QySize carry capacities in and actual lengths out. Errors from parsing, arithmetic or an
     * unsupported FldType propagate as exceptions after the finally block has freed every TLInt.
     */
    public static final boolean GenerateEx(byte[] A, byte[] B1, byte[] X, byte[] Y, byte[] N, byte[] P, int FldType, int Fld, byte[][] D, int[] DSize, byte[][] Qx, int[] QxSize, byte[][] Qy, int[] QySize) {
        boolean result;
        result = false;
        int NRSize = 0;
        int FldSize = 0;
        // Bytes needed for the order, rounded up: a 256-bit N gives (256 + 7) >>> 3 = 32.
        NRSize = (SBUtils.BufferBitCount(N, 0, N != null ? N.length : 0) + 7) >>> 3;
        // 24577 is the prime field type, 24578 the binary field type
        if (FldType != 24577) {
            // Every type but the prime one drops one bit before rounding, so a 233-bit P gives
            // (233 + 6) >>> 3 = 29 bytes, where the prime rule in the else branch would give 30.
            FldSize = ((SBUtils.BufferBitCount(P, 0, P != null ? P.length : 0) + 7) - 1) >>> 3;
        } else {
            FldSize = (SBUtils.BufferBitCount(P, 0, P != null ? P.length : 0) + 7) >>> 3;
        }
        // Size query: if any capacity is short, all three sizes are overwritten with the required
        // values and false is returned before any TLInt is created, so nothing needs freeing; the
        // caller can resize and call again.
        if ((DSize[0] < NRSize) || (QxSize[0] < FldSize) || (QySize[0] < FldSize)) {
            DSize[0] = NRSize;
            QxSize[0] = FldSize;
            QySize[0] = FldSize;
            return result;
        }
        // Each TLInt is created through a one-element holder array that acts as a by-reference
        // slot; the same pattern wraps every later call that may replace a TLInt, and the slot is
        // read back after the call.
        TLInt[] xBox_10 = new TLInt[1];
        SBMath.LCreate(xBox_10);
        TLInt LX = xBox_10[0];
        TLInt[] xBox_11 = new TLInt[1];
        SBMath.LCreate(xBox_11);
        TLInt LY = xBox_11[0];
        TLInt[] xBox_12 = new TLInt[1];
        SBMath.LCreate(xBox_12);
        TLInt LA = xBox_12[0];
        TLInt[] xBox_13 = new TLInt[1];
        SBMath.LCreate(xBox_13);
        TLInt LB = xBox_13[0];
        TLInt[] xBox_14 = new TLInt[1];
        SBMath.LCreate(xBox_14);
        TLInt LN = xBox_14[0];
        TLInt[] xBox_15 = new TLInt[1];
        SBMath.LCreate(xBox_15);
        TLInt LP = xBox_15[0];
        TLInt[] xBox_16 = new TLInt[1];
        SBMath.LCreate(xBox_16);
        TLInt LD = xBox_16[0];
        TLInt[] xBox_17 = new TLInt[1];
        SBMath.LCreate(xBox_17);
        TLInt LQX = xBox_17[0];
        TLInt[] xBox_18 = new TLInt[1];
        SBMath.LCreate(xBox_18);
        TLInt LQY = xBox_18[0];
        TLInt[] xBox_19 = new TLInt[1];
        SBMath.LCreate(xBox_19);
        TLInt LTmp = xBox_19[0];
        try {
            // P and N are loaded as plain integers first because BufferToFieldElement takes LP as
            // an argument, so the field value must exist before X, Y, A and B are converted.
            TLInt[] xBox_20 = new TLInt[1];
            xBox_20[0] = LP;
            SBUtils.PointerToLInt(xBox_20, P, P != null ? P.length : 0);
            LP = xBox_20[0];
            TLInt[] xBox_21 = new TLInt[1];
            xBox_21[0] = LN;
            SBUtils.PointerToLInt(xBox_21, N, N != null ? N.length : 0);
            LN = xBox_21[0];
            TLInt[] xBox_22 = new TLInt[1];
            xBox_22[0] = LX;
            SBECCommon.BufferToFieldElement(X, xBox_22, LP);
            LX = xBox_22[0];
            TLInt[] xBox_23 = new TLInt[1];
            xBox_23[0] = LY;
            SBECCommon.BufferToFieldElement(Y, xBox_23, LP);
            LY = xBox_23[0];
            TLInt[] xBox_24 = new TLInt[1];
            xBox_24[0] = LA;
            SBECCommon.BufferToFieldElement(A, xBox_24, LP);
            LA = xBox_24[0];
            TLInt[] xBox_25 = new TLInt[1];
            xBox_25[0] = LB;
            SBECCommon.BufferToFieldElement(B1, xBox_25, LP);
            LB = xBox_25[0];
            // pick a non-zero private key below the group order
            do {
                TLInt[] xBox_26 = new TLInt[1];
                xBox_26[0] = LTmp;
                // The random candidate is sized by LN.Length and then reduced mod N; only a zero
                // remainder causes another round.
                SBMath.LGenerate(xBox_26, LN.Length);
                LTmp = xBox_26[0];
                TLInt[] xBox_27 = new TLInt[1];
                xBox_27[0] = LD;
                SBMath.LModEx(LTmp, LN, xBox_27);
                LD = xBox_27[0];
            } while (!(!SBMath.LNull(LD)));
            // Q = d times G: the prime branch calls ECPFpExpJA with A but not B, and the binary
            // branch calls ECPF2mPExpLDA with both coefficients; Fld is passed through unchanged
            // to either.
            switch (FldType) {
                case 24577:
                    TLInt[] xBox_28 = new TLInt[1];
                    xBox_28[0] = LQX;
                    TLInt[] xBox_29 = new TLInt[1];
                    xBox_29[0] = LQY;
                    SBECMath.ECPFpExpJA(LX, LY, LP, LA, LD, xBox_28, xBox_29, Fld);
                    LQX = xBox_28[0];
                    LQY = xBox_29[0];
                    break;
                case 24578:
                    TLInt[] xBox_30 = new TLInt[1];
                    xBox_30[0] = LQX;
                    TLInt[] xBox_31 = new TLInt[1];
                    xBox_31[0] = LQY;
                    SBECMath.ECPF2mPExpLDA(LX, LY, LA, LB, LP, LD, xBox_30, xBox_31, Fld);
                    LQX = xBox_30[0];
                    LQY = xBox_31[0];
                    break;
                default:
                    // The throw happens after d was drawn; the finally block still frees all
                    // TLInts, and the outputs are left untouched.
                    throw new EElECError(SUnsupportedField);
            }
            
            byte[][] xBox_32 = new byte[1][];
            system.fpc_initialize_array_dynarr(xBox_32, 0);
            byte[][] xBox_33 = xBox_32;
            xBox_33[0] = D[0];
            int[] xBox_34 = new int[1];
            xBox_34[0] = DSize[0];
            // LIntToPointerTrunc receives D's slot and DSize's current value, and both are copied
            // back, so the size the caller sees is what this call reports; the check above ensured
            // at least NRSize bytes of capacity.
            SBUtils.LIntToPointerTrunc(LD, xBox_33, xBox_34);
            D[0] = xBox_33[0];
            DSize[0] = xBox_34[0];
            byte[][] xBox_35 = new byte[1][];
            system.fpc_initialize_array_dynarr(xBox_35, 0);
            byte[][] xBox_36 = xBox_35;
            xBox_36[0] = Qx[0];
            int[] xBox_37 = new int[1];
            xBox_37[0] = QxSize[0];
            SBUtils.LIntToPointerTrunc(LQX, xBox_36, xBox_37);
            Qx[0] = xBox_36[0];
            QxSize[0] = xBox_37[0];
            byte[][] xBox_38 = new byte[1][];
            system.fpc_initialize_array_dynarr(xBox_38, 0);
            byte[][] xBox_39 = xBox_38;
            xBox_39[0] = Qy[0];
            int[] xBox_40 = new int[1];
            xBox_40[0] = QySize[0];
            SBUtils.LIntToPointerTrunc(LQY, xBox_39, xBox_40);
            Qy[0] = xBox_39[0];
            QySize[0] = xBox_40[0];
            // True is set only after all three outputs are written, so an exception midway leaves
            // the method without returning a partial success.
            result = true;
        } finally {
            // Every TLInt created above is destroyed here, on both normal and exceptional exit;
            // the slot round-trip stores back whatever LDestroy leaves in the holder.
            TLInt[] xBox_41 = new TLInt[1];
            xBox_41[0] = LX;
            SBMath.LDestroy(xBox_41);
            LX = xBox_41[0];
            TLInt[] xBox_42 = new TLInt[1];
            xBox_42[0] = LY;
            SBMath.LDestroy(xBox_42);
            LY = xBox_42[0];
            TLInt[] xBox_43 = new TLInt[1];
            xBox_43[0] = LA;
            SBMath.LDestroy(xBox_43);
            LA = xBox_43[0];
            TLInt[] xBox_44 = new TLInt[1];
            xBox_44[0] = LB;
            SBMath.LDestroy(xBox_44);
            LB = xBox_44[0];
            TLInt[] xBox_45 = new TLInt[1];
            xBox_45[0] = LN;
            SBMath.LDestroy(xBox_45);
            LN = xBox_45[0];
            TLInt[] xBox_46 = new TLInt[1];
            xBox_46[0] = LP;
            SBMath.LDestroy(xBox_46);
            LP = xBox_46[0];
            TLInt[] xBox_47 = new TLInt[1];
            xBox_47[0] = LD;
            SBMath.LDestroy(xBox_47);
            LD = xBox_47[0];
            TLInt[] xBox_48 = new TLInt[1];
            xBox_48[0] = LQX;
            SBMath.LDestroy(xBox_48);
            LQX = xBox_48[0];
            TLInt[] xBox_49 = new TLInt[1];
            xBox_49[0] = LQY;
            SBMath.LDestroy(xBox_49);
            LQY = xBox_49[0];
            TLInt[] xBox_50 = new TLInt[1];
            xBox_50[0] = LTmp;
            SBMath.LDestroy(xBox_50);
            LTmp = xBox_50[0];
        }
        return result;
    }

    /**
     * Has the same size-query rule as GenerateEx, but the key pair comes from the platform EC
     * KeyPairGenerator through IntExternalGenerate. Unlike GenerateEx, any Throwable after the
     * size check, including an unsupported curve, turns into a false result instead of an
     * exception.
     */
    public static final boolean ExternalGenerateEx(byte[] A, byte[] B1, byte[] X, byte[] Y, byte[] N, byte[] P, int CurveID, byte[] CurveOID, int FldType, int Fld, byte[][] D, int[] DSize, byte[][] Qx, int[] QxSize, byte[][] Qy, int[] QySize) {
        boolean result = false;
        byte[] EA = new byte[0];
        byte[] EB = new byte[0];
        byte[] EX = new byte[0];
        byte[] EY = new byte[0];
        byte[] EN = new byte[0];
        byte[] EP = new byte[0];
        byte[] ED = new byte[0];
        byte[] EQx = new byte[0];
        byte[] EQy = new byte[0];
        EA = new byte[0];
        EB = new byte[0];
        EX = new byte[0];
        EY = new byte[0];
        EN = new byte[0];
        EP = new byte[0];
        ED = new byte[0];
        EQx = new byte[0];
        EQy = new byte[0];
        result = false;
        int NRSize = 0, FldSize = 0;
        // The size rules match GenerateEx, so callers can size buffers the same way for either
        // generator.
        NRSize = (SBUtils.BufferBitCount(N, 0, N != null ? N.length : 0) + 7) >>> 3;
        if (FldType != 24577) {
            FldSize = ((SBUtils.BufferBitCount(P, 0, P != null ? P.length : 0) + 7) - 1) >>> 3;
        } else {
            FldSize = (SBUtils.BufferBitCount(P, 0, P != null ? P.length : 0) + 7) >>> 3;
        }
        if ((DSize[0] < NRSize) || (QxSize[0] < FldSize) || (QySize[0] < FldSize)) {
            DSize[0] = NRSize;
            QxSize[0] = FldSize;
            QySize[0] = FldSize;
            return result;
        }
        try {
            // The inputs go through CloneArray into locals, and only these locals, not the
            // caller's parameters, are later handed to ReleaseArrays.
            EA = SBUtils.CloneArray(A);
            EB = SBUtils.CloneArray(B1);
            EX = SBUtils.CloneArray(X);
            EY = SBUtils.CloneArray(Y);
            EN = SBUtils.CloneArray(N);
            EP = SBUtils.CloneArray(P);
            try {
                byte[][] xBox_16 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_16, 0);
                byte[][] xBox_17 = xBox_16;
                byte[][] xBox_18 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_18, 0);
                byte[][] IntQx_18 = xBox_18;
                byte[][] xBox_19 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_19, 0);
                byte[][] IntQy_19 = xBox_19;
                // IntExternalGenerate raises EElECError when platform generation fails, which the
                // outer catch turns into false.
                IntExternalGenerate(EA, EB, EX, EY, EN, EP, CurveID, CurveOID, FldType, Fld, xBox_17, IntQx_18, IntQy_19);
                ED = xBox_17[0];
                EQx = IntQx_18[0];
                EQy = IntQy_19[0];
                // Sizes are set from the lengths of the generated arrays rather than from the
                // capacity check above, and they are written before the copies below.
                DSize[0] = ED != null ? ED.length : 0;
                QxSize[0] = EQx != null ? EQx.length : 0;
                QySize[0] = EQy != null ? EQy.length : 0;
                int dName_Size = ED != null ? ED.length : 0;
                byte[][] xBox_20 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_20, 0);
                byte[][] D_20 = xBox_20;
                D_20[0] = D[0];
                // CopyOrCloneArray receives the caller's current D array in its slot and leaves
                // the bytes of ED there; the slot is then copied back into D. Qx and Qy follow the
                // same steps.
                SBStrUtils.CopyOrCloneArray(ED, 0, dName_Size, D_20);
                D[0] = D_20[0];
                int qxName_Size = EQx != null ? EQx.length : 0;
                byte[][] xBox_21 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_21, 0);
                byte[][] Qx_21 = xBox_21;
                Qx_21[0] = Qx[0];
                SBStrUtils.CopyOrCloneArray(EQx, 0, qxName_Size, Qx_21);
                Qx[0] = Qx_21[0];
                int qyName_Size = EQy != null ? EQy.length : 0;
                byte[][] xBox_22 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_22, 0);
                byte[][] Qy_22 = xBox_22;
                Qy_22[0] = Qy[0];
                SBStrUtils.CopyOrCloneArray(EQy, 0, qyName_Size, Qy_22);
                Qy[0] = Qy_22[0];
                // True only after all three outputs have been copied.
                result = true;
            } finally {
                // The nine locals, including the generated key bytes, are handed to ReleaseArrays
                // in one call, whether or not generation succeeded.
                byte[][] xBox_23 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_23, 0);
                byte[][] EA_23 = xBox_23;
                EA_23[0] = EA;
                byte[][] xBox_24 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_24, 0);
                byte[][] EB_24 = xBox_24;
                EB_24[0] = EB;
                byte[][] xBox_25 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_25, 0);
                byte[][] EX_25 = xBox_25;
                EX_25[0] = EX;
                byte[][] xBox_26 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_26, 0);
                byte[][] EY_26 = xBox_26;
                EY_26[0] = EY;
                byte[][] xBox_27 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_27, 0);
                byte[][] EN_27 = xBox_27;
                EN_27[0] = EN;
                byte[][] xBox_28 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_28, 0);
                byte[][] EP_28 = xBox_28;
                EP_28[0] = EP;
                byte[][] xBox_29 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_29, 0);
                byte[][] ED_29 = xBox_29;
                ED_29[0] = ED;
                byte[][] xBox_30 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_30, 0);
                byte[][] EQx_30 = xBox_30;
                EQx_30[0] = EQx;
                byte[][] xBox_31 = new byte[1][];
                system.fpc_initialize_array_dynarr(xBox_31, 0);
                byte[][] EQy_31 = xBox_31;
                EQy_31[0] = EQy;
                SBUtils.ReleaseArrays(EA_23, EB_24, EX_25, EY_26, EN_27, EP_28, ED_29, EQx_30, EQy_31);
                EA = EA_23[0];
                EB = EB_24[0];
                EX = EX_25[0];
                EY = EY_26[0];
                EN = EN_27[0];
                EP = EP_28[0];
                ED = ED_29[0];
                EQx = EQx_30[0];
                EQy = EQy_31[0];
            }
        } catch (Throwable e) {
            // Any Throwable from cloning, generation, copying or the release yields false; by then
            // the sizes and some outputs may already have been written.
            result = false;
        }
        return result;
    }

    /**
     * Signs hash with the private scalar D, producing r = x(k times G) mod N and s = k inverse
     * times (h + d times r) mod N for a random k in [1, N-1]. R and S are written through
     * LIntToPointerTrunc with RSize and SSize as capacities. An oversize D or an unsupported
     * FldType raises EElECError, and a short capacity returns false with the needed sizes.
     */
    public static final boolean SignEx(byte[] hash, byte[] D, byte[] A, byte[] B1, byte[] X, byte[] Y, byte[] N, byte[] P, int FldType, int Fld, int Flag, byte[][] R, int[] RSize, byte[][] S, int[] SSize) {
        boolean result;
        result = false;
        TLInt[] xBox_3 = new TLInt[1];
        SBMath.LCreate(xBox_3);
        TLInt LHash = xBox_3[0];
        TLInt[] xBox_4 = new TLInt[1];
        SBMath.LCreate(xBox_4);
        TLInt LX = xBox_4[0];
        TLInt[] xBox_5 = new TLInt[1];
        SBMath.LCreate(xBox_5);
        TLInt LY = xBox_5[0];
        TLInt[] xBox_6 = new TLInt[1];
        SBMath.LCreate(xBox_6);
        TLInt LA = xBox_6[0];
        TLInt[] xBox_7 = new TLInt[1];
        SBMath.LCreate(xBox_7);
        TLInt LB = xBox_7[0];
        TLInt[] xBox_8 = new TLInt[1];
        SBMath.LCreate(xBox_8);
        TLInt LN = xBox_8[0];
        TLInt[] xBox_9 = new TLInt[1];
        SBMath.LCreate(xBox_9);
        TLInt LP = xBox_9[0];
        TLInt[] xBox_10 = new TLInt[1];
        SBMath.LCreate(xBox_10);
        TLInt LD = xBox_10[0];
        TLInt[] xBox_11 = new TLInt[1];
        SBMath.LCreate(xBox_11);
        TLInt LR = xBox_11[0];
        TLInt[] xBox_12 = new TLInt[1];
        SBMath.LCreate(xBox_12);
        TLInt LS = xBox_12[0];
        TLInt[] xBox_13 = new TLInt[1];
        SBMath.LCreate(xBox_13);
        TLInt LX1 = xBox_13[0];
        TLInt[] xBox_14 = new TLInt[1];
        SBMath.LCreate(xBox_14);
        TLInt LY1 = xBox_14[0];
        TLInt[] xBox_15 = new TLInt[1];
        SBMath.LCreate(xBox_15);
        TLInt LK = xBox_15[0];
        TLInt[] xBox_16 = new TLInt[1];
        SBMath.LCreate(xBox_16);
        TLInt LK1 = xBox_16[0];
        TLInt[] xBox_17 = new TLInt[1];
        SBMath.LCreate(xBox_17);
        TLInt LTmp = xBox_17[0];
        try {
            TLInt[] xBox_18 = new TLInt[1];
            xBox_18[0] = LP;
            SBUtils.PointerToLInt(xBox_18, P, P != null ? P.length : 0);
            LP = xBox_18[0];
            TLInt[] xBox_19 = new TLInt[1];
            xBox_19[0] = LN;
            SBUtils.PointerToLInt(xBox_19, N, N != null ? N.length : 0);
            LN = xBox_19[0];
            TLInt[] xBox_20 = new TLInt[1];
            xBox_20[0] = LX;
            SBECCommon.BufferToFieldElement(X, xBox_20, LP);
            LX = xBox_20[0];
            TLInt[] xBox_21 = new TLInt[1];
            xBox_21[0] = LY;
            SBECCommon.BufferToFieldElement(Y, xBox_21, LP);
            LY = xBox_21[0];
            TLInt[] xBox_22 = new TLInt[1];
            xBox_22[0] = LA;
            SBECCommon.BufferToFieldElement(A, xBox_22, LP);
            LA = xBox_22[0];
            TLInt[] xBox_23 = new TLInt[1];
            xBox_23[0] = LB;
            SBECCommon.BufferToFieldElement(B1, xBox_23, LP);
            LB = xBox_23[0];
            // NRSize comes from the loaded order, so it is 32 for a 256-bit N. The check counts
            // D's byte length, so a 33-byte D is rejected even when its first byte is zero.
            int NRSize = (7 + SBMath.LBitCount(LN)) >>> 3;
            if ((D != null ? D.length : 0) > NRSize) {
                throw new EElECError(SInvalidECParameter);
            }
            // This size check comes after the curve is parsed, so TLInts are already loaded; the
            // early return still runs the finally block. Both sizes are set even if only one was
            // short.
            if ((SSize[0] < NRSize) || (RSize[0] < NRSize)) {
                RSize[0] = NRSize;
                SSize[0] = NRSize;
                return result;
            }
            TLInt[] xBox_24 = new TLInt[1];
            xBox_24[0] = LHash;
            // Hash and D are loaded only after the size check, each as a plain integer over its
            // full byte length.
            SBUtils.PointerToLInt(xBox_24, hash, hash != null ? hash.length : 0);
            LHash = xBox_24[0];
            TLInt[] xBox_25 = new TLInt[1];
            xBox_25[0] = LD;
            SBUtils.PointerToLInt(xBox_25, D, D != null ? D.length : 0);
            LD = xBox_25[0];
            // without flag bit 1 the hash is truncated to the bit length of the order
            if ((Flag & 1) == 0) {
                // bit_delta counts the hash bits beyond the order: a 64-byte hash with a 256-bit N
                // gives 512 - 256 = 256, and the right shift drops those 256 low bits. A hash no
                // longer than N in bits is used as is.
                int bit_delta = ((hash != null ? hash.length : 0) << 3) - SBMath.LBitCount(LN);
                if (bit_delta > 0) {
                    TLInt[] xBox_26 = new TLInt[1];
                    xBox_26[0] = LHash;
                    SBMath.LShrEx(xBox_26, bit_delta);
                    LHash = xBox_26[0];
                }
            } else if (SBMath.LGreater(LN, LHash)) {
                TLInt[] xBox_27 = new TLInt[1];
                xBox_27[0] = LTmp;
                SBMath.LModEx(LHash, LN, xBox_27);
                LTmp = xBox_27[0];
                TLInt[] xBox_28 = new TLInt[1];
                xBox_28[0] = LHash;
                SBMath.LCopy(xBox_28, LTmp);
                LHash = xBox_28[0];
            }
            // Nonce loop: a fresh k is drawn and k times G is recomputed until r = x1 mod N is
            // non-zero.
            do {
                TLInt[] xBox_29 = new TLInt[1];
                xBox_29[0] = LK;
                // (3 + NRSize) >>> 2 rounds the byte count up to four-byte units: 32 bytes give 8
                // and 33 give 9.
                SBMath.LGenerate(xBox_29, ((3 + NRSize) >>> 2));
                LK = xBox_29[0];
                TLInt[] xBox_30 = new TLInt[1];
                xBox_30[0] = LTmp;
                SBMath.LModEx(LK, LN, xBox_30);
                LTmp = xBox_30[0];
                // k is reduced mod N, and a zero remainder is replaced by LTmp + 1, which is 1, so
                // k always lies in [1, N-1].
                if (!SBMath.LNull(LTmp)) {
                    TLInt[] xBox_31 = new TLInt[1];
                    xBox_31[0] = LK;
                    SBMath.LCopy(xBox_31, LTmp);
                    LK = xBox_31[0];
                } else {
                    TLInt[] xBox_32 = new TLInt[1];
                    xBox_32[0] = LK;
                    SBMath.LAdd(LTmp, 1, xBox_32);
                    LK = xBox_32[0];
                }
                // Same curve dispatch as in GenerateEx with k as the scalar; an unsupported type
                // throws on the first round.
                switch (FldType) {
                    case 24577:
                        TLInt[] xBox_33 = new TLInt[1];
                        xBox_33[0] = LX1;
                        TLInt[] xBox_34 = new TLInt[1];
                        xBox_34[0] = LY1;
                        SBECMath.ECPFpExpJA(LX, LY, LP, LA, LK, xBox_33, xBox_34, Fld);
                        LX1 = xBox_33[0];
                        LY1 = xBox_34[0];
                        break;
                    case 24578:
                        TLInt[] xBox_35 = new TLInt[1];
                        xBox_35[0] = LX1;
                        TLInt[] xBox_36 = new TLInt[1];
                        xBox_36[0] = LY1;
                        SBECMath.ECPF2mPExpLDA(LX, LY, LA, LB, LP, LK, xBox_35, xBox_36, Fld);
                        LX1 = xBox_35[0];
                        LY1 = xBox_36[0];
                        break;
                    default:
                        throw new EElECError(SUnsupportedField);
                }
                TLInt[] xBox_37 = new TLInt[1];
                xBox_37[0] = LR;
                SBMath.LModEx(LX1, LN, xBox_37);
                LR = xBox_37[0];
            } while (!!SBMath.LNull(LR));
            TLInt[] xBox_38 = new TLInt[1];
            xBox_38[0] = LTmp;
            TLInt[] xBox_39 = new TLInt[1];
            xBox_39[0] = LK1;
            // LK1 takes the role of k's inverse modulo N in the formula for s below.
            SBMath.LGCD(LK, LN, xBox_38, xBox_39);
            LTmp = xBox_38[0];
            LK1 = xBox_39[0];
            // From here, LX1 and LY1 no longer hold k times G; they are reused as scratch: LY1 = d
            // times r, LX1 = d times r + h, LY1 = that sum times LK1, and s is the final product
            // mod N, the only reduction in the chain.
            TLInt[] xBox_40 = new TLInt[1];
            xBox_40[0] = LY1;
            SBMath.LMult(LD, LR, xBox_40);
            LY1 = xBox_40[0];
            TLInt[] xBox_41 = new TLInt[1];
            xBox_41[0] = LX1;
            SBMath.LAdd(LY1, LHash, xBox_41);
            LX1 = xBox_41[0];
            TLInt[] xBox_42 = new TLInt[1];
            xBox_42[0] = LY1;
            SBMath.LMult(LX1, LK1, xBox_42);
            LY1 = xBox_42[0];
            TLInt[] xBox_43 = new TLInt[1];
            xBox_43[0] = LS;
            SBMath.LModEx(LY1, LN, xBox_43);
            LS = xBox_43[0];
            byte[][] xBox_44 = new byte[1][];
            system.fpc_initialize_array_dynarr(xBox_44, 0);
            byte[][] R_44 = xBox_44;
            R_44[0] = R[0];
            int[] xBox_45 = new int[1];
            xBox_45[0] = RSize[0];
            // R and S use the same slot round-trip as GenerateEx's outputs; the capacity check
            // above guaranteed at least NRSize bytes for each.
            SBUtils.LIntToPointerTrunc(LR, R_44, xBox_45);
            R[0] = R_44[0];
            RSize[0] = xBox_45[0];
            byte[][] xBox_46 = new byte[1][];
            system.fpc_initialize_array_dynarr(xBox_46, 0);
            byte[][] S_46 = xBox_46;
            S_46[0] = S[0];
            int[] xBox_47 = new int[1];
            xBox_47[0] = SSize[0];
            SBUtils.LIntToPointerTrunc(LS, S_46, xBox_47);
            S[0] = S_46[0];
            SSize[0] = xBox_47[0];
            result = true;
        } finally {
            // Runs on every exit, including the early size-query return and any EElECError,
            // freeing all fifteen TLInts.
            TLInt[] xBox_48 = new TLInt[1];
            xBox_48[0] = LHash;
            SBMath.LDestroy(xBox_48);
            LHash = xBox_48[0];
            TLInt[] xBox_49 = new TLInt[1];
            xBox_49[0] = LX;
            SBMath.LDestroy(xBox_49);
            LX = xBox_49[0];
            TLInt[] xBox_50 = new TLInt[1];
            xBox_50[0] = LY;
            SBMath.LDestroy(xBox_50);
            LY = xBox_50[0];
            TLInt[] xBox_51 = new TLInt[1];
            xBox_51[0] = LA;
            SBMath.LDestroy(xBox_51);
            LA = xBox_51[0];
            TLInt[] xBox_52 = new TLInt[1];
            xBox_52[0] = LB;
            SBMath.LDestroy(xBox_52);
            LB = xBox_52[0];
            TLInt[] xBox_53 = new TLInt[1];
            xBox_53[0] = LN;
            SBMath.LDestroy(xBox_53);
            LN = xBox_53[0];
            TLInt[] xBox_54 = new TLInt[1];
            xBox_54[0] = LP;
            SBMath.LDestroy(xBox_54);
            LP = xBox_54[0];
            TLInt[] xBox_55 = new TLInt[1];
            xBox_55[0] = LD;
            SBMath.LDestroy(xBox_55);
            LD = xBox_55[0];
            TLInt[] xBox_56 = new TLInt[1];
            xBox_56[0] = LR;
            SBMath.LDestroy(xBox_56);
            LR = xBox_56[0];
            TLInt[] xBox_57 = new TLInt[1];
            xBox_57[0] = LS;
            SBMath.LDestroy(xBox_57);
            LS = xBox_57[0];
            TLInt[] xBox_58 = new TLInt[1];
            xBox_58[0] = LX1;
            SBMath.LDestroy(xBox_58);
            LX1 = xBox_58[0];
            TLInt[] xBox_59 = new TLInt[1];
            xBox_59[0] = LY1;
            SBMath.LDestroy(xBox_59);
            LY1 = xBox_59[0];
            TLInt[] xBox_60 = new TLInt[1];
            xBox_60[0] = LK;
            SBMath.LDestroy(xBox_60);
            LK = xBox_60[0];
            TLInt[] xBox_61 = new TLInt[1];
            xBox_61[0] = LK1;
            SBMath.LDestroy(xBox_61);
            LK1 = xBox_61[0];
            TLInt[] xBox_62 = new TLInt[1];
            xBox_62[0] = LTmp;
            SBMath.LDestroy(xBox_62);
            LTmp = xBox_62[0];
        }
        return result;
    }

    /**
     * Checks signature (R, S) on hash against the public point (Qx, Qy). It computes u1 = s
     * inverse times h and u2 = s inverse times r mod N, forms u1 times G + u2 times Q, and accepts
     * only if that sum's X coordinate mod N equals r. Oversize coordinates or out-of-range r and s
     * give false; an unsupported FldType or a failing helper throws instead.
     */
    public static final boolean VerifyEx(byte[] hash, byte[] Qx, byte[] Qy, byte[] R, byte[] S, byte[] A, byte[] B, byte[] X, byte[] Y, byte[] N, byte[] P, int FldType, int Fld, int Flags) {
        boolean result;
        result = false;
        TLInt[] xBox_3 = new TLInt[1];
        SBMath.LCreate(xBox_3);
        TLInt LHash = xBox_3[0];
        TLInt[] xBox_4 = new TLInt[1];
        SBMath.LCreate(xBox_4);
        TLInt LX = xBox_4[0];
        TLInt[] xBox_5 = new TLInt[1];
        SBMath.LCreate(xBox_5);
        TLInt LY = xBox_5[0];
        TLInt[] xBox_6 = new TLInt[1];
        SBMath.LCreate(xBox_6);
        TLInt LA = xBox_6[0];
        TLInt[] xBox_7 = new TLInt[1];
        SBMath.LCreate(xBox_7);
        TLInt LB = xBox_7[0];
        TLInt[] xBox_8 = new TLInt[1];
        SBMath.LCreate(xBox_8);
        TLInt LN = xBox_8[0];
        TLInt[] xBox_9 = new TLInt[1];
        SBMath.LCreate(xBox_9);
        TLInt LP = xBox_9[0];
        TLInt[] xBox_10 = new TLInt[1];
        SBMath.LCreate(xBox_10);
        TLInt LQX = xBox_10[0];
        TLInt[] xBox_11 = new TLInt[1];
        SBMath.LCreate(xBox_11);
        TLInt LQY = xBox_11[0];
        TLInt[] xBox_12 = new TLInt[1];
        SBMath.LCreate(xBox_12);
        TLInt LR = xBox_12[0];
        TLInt[] xBox_13 = new TLInt[1];
        SBMath.LCreate(xBox_13);
        TLInt LS = xBox_13[0];
        TLInt[] xBox_14 = new TLInt[1];
        SBMath.LCreate(xBox_14);
        TLInt LS1 = xBox_14[0];
        TLInt[] xBox_15 = new TLInt[1];
        SBMath.LCreate(xBox_15);
        TLInt LX1 = xBox_15[0];
        TLInt[] xBox_16 = new TLInt[1];
        SBMath.LCreate(xBox_16);
        TLInt LY1 = xBox_16[0];
        TLInt[] xBox_17 = new TLInt[1];
        SBMath.LCreate(xBox_17);
        TLInt LX2 = xBox_17[0];
        TLInt[] xBox_18 = new TLInt[1];
        SBMath.LCreate(xBox_18);
        TLInt LY2 = xBox_18[0];
        TLInt[] xBox_19 = new TLInt[1];
        SBMath.LCreate(xBox_19);
        TLInt LU1 = xBox_19[0];
        TLInt[] xBox_20 = new TLInt[1];
        SBMath.LCreate(xBox_20);
        TLInt LU2 = xBox_20[0];
        TLInt[] xBox_21 = new TLInt[1];
        SBMath.LCreate(xBox_21);
        TLInt LTmp = xBox_21[0];
        try {
            TLInt[] xBox_22 = new TLInt[1];
            xBox_22[0] = LP;
            SBUtils.PointerToLInt(xBox_22, P, P != null ? P.length : 0);
            LP = xBox_22[0];
            TLInt[] xBox_23 = new TLInt[1];
            xBox_23[0] = LN;
            SBUtils.PointerToLInt(xBox_23, N, N != null ? N.length : 0);
            LN = xBox_23[0];
            TLInt[] xBox_24 = new TLInt[1];
            xBox_24[0] = LX;
            SBECCommon.BufferToFieldElement(X, xBox_24, LP);
            LX = xBox_24[0];
            TLInt[] xBox_25 = new TLInt[1];
            xBox_25[0] = LY;
            SBECCommon.BufferToFieldElement(Y, xBox_25, LP);
            LY = xBox_25[0];
            TLInt[] xBox_26 = new TLInt[1];
            xBox_26[0] = LA;
            SBECCommon.BufferToFieldElement(A, xBox_26, LP);
            LA = xBox_26[0];
            TLInt[] xBox_27 = new TLInt[1];
            xBox_27[0] = LB;
            SBECCommon.BufferToFieldElement(B, xBox_27, LP);
            LB = xBox_27[0];
            // FldSize uses the prime rounding for every field type, so a 256-bit P allows
            // coordinates of at most 32 bytes; longer Qx or Qy buffers are rejected before
            // conversion, with the finally block still run.
            int FldSize = (7 + SBMath.LBitCount(LP)) >>> 3;
            if (((Qx != null ? Qx.length : 0) > FldSize) || ((Qy != null ? Qy.length : 0) > FldSize)) {
                return result;
            }
            TLInt[] xBox_28 = new TLInt[1];
            xBox_28[0] = LQX;
            SBECCommon.BufferToFieldElement(Qx, xBox_28, LP);
            LQX = xBox_28[0];
            TLInt[] xBox_29 = new TLInt[1];
            xBox_29[0] = LQY;
            SBECCommon.BufferToFieldElement(Qy, xBox_29, LP);
            LQY = xBox_29[0];
            // r and s are read as plain integers, not field elements, because they are used modulo
            // N.
            TLInt[] xBox_30 = new TLInt[1];
            xBox_30[0] = LHash;
            SBUtils.PointerToLInt(xBox_30, hash, hash != null ? hash.length : 0);
            LHash = xBox_30[0];
            TLInt[] xBox_31 = new TLInt[1];
            xBox_31[0] = LR;
            SBUtils.PointerToLInt(xBox_31, R, R != null ? R.length : 0);
            LR = xBox_31[0];
            TLInt[] xBox_32 = new TLInt[1];
            xBox_32[0] = LS;
            SBUtils.PointerToLInt(xBox_32, S, S != null ? S.length : 0);
            LS = xBox_32[0];
            // without flag bit 1 the hash is truncated to the bit length of the order
            if ((Flags & 1) == 0) {
                // Same truncation as SignEx, so a signature made without flag bit 1 must be
                // checked without it as well: a 48-byte hash with a 256-bit N drops 384 - 256 =
                // 128 bits.
                int bit_delta = ((hash != null ? hash.length : 0) << 3) - SBMath.LBitCount(LN);
                if (bit_delta > 0) {
                    TLInt[] xBox_33 = new TLInt[1];
                    xBox_33[0] = LHash;
                    SBMath.LShrEx(xBox_33, bit_delta);
                    LHash = xBox_33[0];
                }
            } else if (SBMath.LGreater(LN, LHash)) {
                TLInt[] xBox_34 = new TLInt[1];
                xBox_34[0] = LTmp;
                SBMath.LModEx(LHash, LN, xBox_34);
                LTmp = xBox_34[0];
                TLInt[] xBox_35 = new TLInt[1];
                xBox_35[0] = LHash;
                SBMath.LCopy(xBox_35, LTmp);
                LHash = xBox_35[0];
            }
            // r and s must be non-zero and not greater than N; a failing check returns false
            // through the finally block.
            if ((SBMath.LGreater(LR, LN)) || (SBMath.LGreater(LS, LN)) || (SBMath.LNull(LR)) || (SBMath.LNull(LS))) {
                return result;
            }
            TLInt[] xBox_36 = new TLInt[1];
            xBox_36[0] = LTmp;
            TLInt[] xBox_37 = new TLInt[1];
            xBox_37[0] = LS1;
            // LS1 plays the role of s inverse mod N, as LK1 does for k in SignEx.
            SBMath.LGCD(LS, LN, xBox_36, xBox_37);
            LTmp = xBox_36[0];
            LS1 = xBox_37[0];
            // u1 and u2 are both reduced mod N before the point multiplications, so the scalars
            // passed to SBECMath are below N.
            TLInt[] xBox_38 = new TLInt[1];
            xBox_38[0] = LTmp;
            SBMath.LMult(LS1, LHash, xBox_38);
            LTmp = xBox_38[0];
            TLInt[] xBox_39 = new TLInt[1];
            xBox_39[0] = LU1;
            SBMath.LModEx(LTmp, LN, xBox_39);
            LU1 = xBox_39[0];
            TLInt[] xBox_40 = new TLInt[1];
            xBox_40[0] = LTmp;
            SBMath.LMult(LS1, LR, xBox_40);
            LTmp = xBox_40[0];
            TLInt[] xBox_41 = new TLInt[1];
            xBox_41[0] = LU2;
            SBMath.LModEx(LTmp, LN, xBox_41);
            LU2 = xBox_41[0];
            // LX and LY are overwritten with the sum u1 times G + u2 times Q, so the base point is
            // no longer held after this switch.
            switch (FldType) {
                case 24577:
                    TLInt[] xBox_42 = new TLInt[1];
                    xBox_42[0] = LX1;
                    TLInt[] xBox_43 = new TLInt[1];
                    xBox_43[0] = LY1;
                    SBECMath.ECPFpExpJA(LX, LY, LP, LA, LU1, xBox_42, xBox_43, Fld);
                    LX1 = xBox_42[0];
                    LY1 = xBox_43[0];
                    TLInt[] xBox_44 = new TLInt[1];
                    xBox_44[0] = LX2;
                    TLInt[] xBox_45 = new TLInt[1];
                    xBox_45[0] = LY2;
                    SBECMath.ECPFpExpJA(LQX, LQY, LP, LA, LU2, xBox_44, xBox_45, Fld);
                    LX2 = xBox_44[0];
                    LY2 = xBox_45[0];
                    TLInt[] xBox_46 = new TLInt[1];
                    xBox_46[0] = LX;
                    TLInt[] xBox_47 = new TLInt[1];
                    xBox_47[0] = LY;
                    SBECMath.ECPFpAdd(LX1, LY1, LX2, LY2, LP, LA, xBox_46, xBox_47, Fld);
                    LX = xBox_46[0];
                    LY = xBox_47[0];
                    break;
                case 24578:
                    TLInt[] xBox_48 = new TLInt[1];
                    xBox_48[0] = LX1;
                    TLInt[] xBox_49 = new TLInt[1];
                    xBox_49[0] = LY1;
                    SBECMath.ECPF2mPExpLDA(LX, LY, LA, LB, LP, LU1, xBox_48, xBox_49, Fld);
                    LX1 = xBox_48[0];
                    LY1 = xBox_49[0];
                    TLInt[] xBox_50 = new TLInt[1];
                    xBox_50[0] = LX2;
                    TLInt[] xBox_51 = new TLInt[1];
                    xBox_51[0] = LY2;
                    SBECMath.ECPF2mPExpLDA(LQX, LQY, LA, LB, LP, LU2, xBox_50, xBox_51, Fld);
                    LX2 = xBox_50[0];
                    LY2 = xBox_51[0];
                    TLInt[] xBox_52 = new TLInt[1];
                    xBox_52[0] = LX;
                    TLInt[] xBox_53 = new TLInt[1];
                    xBox_53[0] = LY;
                    SBECMath.ECPF2mPAdd(LX1, LY1, LX2, LY2, LA, LB, LP, xBox_52, xBox_53, Fld);
                    LX = xBox_52[0];
                    LY = xBox_53[0];
                    break;
                default:
                    throw new EElECError(SUnsupportedField);
            }
            // If the sum's X has zero length, the comparison is skipped and false is returned. The
            // LEqual result is computed before the finally block frees LTmp and LR, so cleanup
            // does not change the returned value.
            if (LX.Length != 0) {
                TLInt[] xBox_54 = new TLInt[1];
                xBox_54[0] = LTmp;
                SBMath.LModEx(LX, LN, xBox_54);
                LTmp = xBox_54[0];
                return SBMath.LEqual(LTmp, LR);
            }
        } finally {
            TLInt[] xBox_55 = new TLInt[1];
            xBox_55[0] = LHash;
            SBMath.LDestroy(xBox_55);
            LHash = xBox_55[0];
            TLInt[] xBox_56 = new TLInt[1];
            xBox_56[0] = LX;
            SBMath.LDestroy(xBox_56);
            LX = xBox_56[0];
            TLInt[] xBox_57 = new TLInt[1];
            xBox_57[0] = LY;
            SBMath.LDestroy(xBox_57);
            LY = xBox_57[0];
            TLInt[] xBox_58 = new TLInt[1];
            xBox_58[0] = LA;
            SBMath.LDestroy(xBox_58);
            LA = xBox_58[0];
            TLInt[] xBox_59 = new TLInt[1];
            xBox_59[0] = LB;
            SBMath.LDestroy(xBox_59);
            LB = xBox_59[0];
            TLInt[] xBox_60 = new TLInt[1];
            xBox_60[0] = LN;
            SBMath.LDestroy(xBox_60);
            LN = xBox_60[0];
            TLInt[] xBox_61 = new TLInt[1];
            xBox_61[0] = LP;
            SBMath.LDestroy(xBox_61);
            LP = xBox_61[0];
            TLInt[] xBox_62 = new TLInt[1];
            xBox_62[0] = LQX;
            SBMath.LDestroy(xBox_62);
            LQX = xBox_62[0];
            TLInt[] xBox_63 = new TLInt[1];
            xBox_63[0] = LQY;
            SBMath.LDestroy(xBox_63);
            LQY = xBox_63[0];
            TLInt[] xBox_64 = new TLInt[1];
            xBox_64[0] = LR;
            SBMath.LDestroy(xBox_64);
            LR = xBox_64[0];
            TLInt[] xBox_65 = new TLInt[1];
            xBox_65[0] = LS;
            SBMath.LDestroy(xBox_65);
            LS = xBox_65[0];
            TLInt[] xBox_66 = new TLInt[1];
            xBox_66[0] = LS1;
            SBMath.LDestroy(xBox_66);
            LS1 = xBox_66[0];
            TLInt[] xBox_67 = new TLInt[1];
            xBox_67[0] = LX1;
            SBMath.LDestroy(xBox_67);
            LX1 = xBox_67[0];
            TLInt[] xBox_68 = new TLInt[1];
            xBox_68[0] = LY1;
            SBMath.LDestroy(xBox_68);
            LY1 = xBox_68[0];
            TLInt[] xBox_69 = new TLInt[1];
            xBox_69[0] = LX2;
            SBMath.LDestroy(xBox_69);
            LX2 = xBox_69[0];
            TLInt[] xBox_70 = new TLInt[1];
            xBox_70[0] = LY2;
            SBMath.LDestroy(xBox_70);
            LY2 = xBox_70[0];
            TLInt[] xBox_71 = new TLInt[1];
            xBox_71[0] = LU1;
            SBMath.LDestroy(xBox_71);
            LU1 = xBox_71[0];
            TLInt[] xBox_72 = new TLInt[1];
            xBox_72[0] = LU2;
            SBMath.LDestroy(xBox_72);
            LU2 = xBox_72[0];
            TLInt[] xBox_73 = new TLInt[1];
            xBox_73[0] = LTmp;
            SBMath.LDestroy(xBox_73);
            LTmp = xBox_73[0];
        }
        return result;
    }

    /**
     * Builds a java.security ECParameterSpec from the buffers and lets the platform "EC"
     * KeyPairGenerator produce the key. Qx, Qy and D receive the affine coordinates of the public
     * point W and the private value S, converted back through JavaIntToSBBInt. Any Throwable,
     * including an unsupported curve, is caught and reported only as false.
     */
    static final boolean IntExternalGenerateJava(byte[] A, byte[] B1, byte[] X, byte[] Y, byte[] N, byte[] P, int CurveID, byte[] CurveOID, int FldType, int Fld, byte[][] D, byte[][] Qx, byte[][] Qy) {
        boolean result;
        D[0] = null;
        Qx[0] = null;
        Qy[0] = null;
        result = true;
        try {
            ECField Field = null;
            // Every type but the prime one builds an ECFieldF2m; its degree M comes from
            // GetBinaryFieldK on P loaded as a TLInt, and P's BigInteger form is passed as the
            // reduction polynomial.
            if (FldType != 24577) {
                TLInt[] xBox_13 = new TLInt[1];
                SBMath.LCreate(xBox_13);
                TLInt LP = xBox_13[0];
                try {
                    TLInt[] xBox_14 = new TLInt[1];
                    xBox_14[0] = LP;
                    SBUtils.PointerToLInt(xBox_14, P, 0, P != null ? P.length : 0);
                    LP = xBox_14[0];
                    int M = 0;
                    int K1 = 0;
                    int K2 = 0;
                    int K3 = 0;
                    int[] xBox_15 = new int[1];
                    xBox_15[0] = M;
                    int[] xBox_16 = new int[1];
                    xBox_16[0] = K1;
                    int[] xBox_17 = new int[1];
                    xBox_17[0] = K2;
                    int[] xBox_18 = new int[1];
                    xBox_18[0] = K3;
                    SBECMath.GetBinaryFieldK(LP, xBox_15, xBox_16, xBox_17, xBox_18);
                    M = xBox_15[0];
                    K1 = xBox_16[0];
                    K2 = xBox_17[0];
                    K3 = xBox_18[0];
                    // Each buffer goes through SBBIntToJavaInt and ByteArrayToJByteArray before
                    // the BigInteger(byte[]) constructor, which reads big-endian two's-complement
                    // bytes.
                    Field = new ECFieldF2m(M, new BigInteger(SBUtils.ByteArrayToJByteArray(SBMath.SBBIntToJavaInt(P))));
                } finally {
                    TLInt[] xBox_19 = new TLInt[1];
                    xBox_19[0] = LP;
                    SBMath.LDestroy(xBox_19);
                    LP = xBox_19[0];
                }
            } else {
                Field = new ECFieldFp(new BigInteger(SBUtils.ByteArrayToJByteArray(SBMath.SBBIntToJavaInt(P))));
            }
            EllipticCurve Curve = new EllipticCurve(Field, new BigInteger(SBUtils.ByteArrayToJByteArray(SBMath.SBBIntToJavaInt(A))), new BigInteger(SBUtils.ByteArrayToJByteArray(SBMath.SBBIntToJavaInt(B1))));
            ECPoint Point = new ECPoint(new BigInteger(SBUtils.ByteArrayToJByteArray(SBMath.SBBIntToJavaInt(X))), new BigInteger(SBUtils.ByteArrayToJByteArray(SBMath.SBBIntToJavaInt(Y))));
            // A non-empty CurveOID overrides the CurveID argument; CurveID is then used only to
            // pick the cofactor passed to ECParameterSpec.
            if ((CurveOID != null ? CurveOID.length : 0) > 0) {
                CurveID = SBECCommon.GetCurveByOID(CurveOID);
            }
            ECParameterSpec Spec = new ECParameterSpec(Curve, Point, new BigInteger(SBUtils.ByteArrayToJByteArray(SBMath.SBBIntToJavaInt(N))), SBECCommon.CofactorByCurve(CurveID));
            // getInstance throws if no provider offers "EC", and initialize throws for parameters
            // the provider rejects; both end in the catch below.
            KeyPairGenerator KG = KeyPairGenerator.getInstance("EC");
            KG.initialize(Spec);
            KeyPair keyPair = KG.genKeyPair();
            ECPublicKey Pub = (ECPublicKey) keyPair.getPublic();
            ECPrivateKey Priv = (ECPrivateKey) keyPair.getPrivate();
            Spec = Pub.getParams();
            // BigInteger.toByteArray returns the minimal two's-complement form, which can include
            // a leading zero sign byte, so the output lengths follow the values before
            // JavaIntToSBBInt converts them.
            Qx[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Pub.getW().getAffineX().toByteArray()));
            Qy[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Pub.getW().getAffineY().toByteArray()));
            D[0] = SBMath.JavaIntToSBBInt(SBUtils.JByteArrayToByteArray(Priv.getS().toByteArray()));
        } catch (Throwable e) {
            // Outputs assigned before a failure stay set, since the slots are cleared only at the
            // method start.
            result = false;
        }
        return result;
    }

    /**
     * Clears the output slots first so a failed platform generation leaves them null; a false
     * result of the inner call is raised as an error, which ExternalGenerateEx turns into a false
     * result.
     */
    static final void IntExternalGenerate(byte[] A, byte[] B1, byte[] X, byte[] Y, byte[] N, byte[] P, int CurveID, byte[] CurveOID, int FldType, int Fld, byte[][] D, byte[][] Qx, byte[][] Qy) {
        D[0] = null;
        Qx[0] = null;
        Qy[0] = null;
        // Separate holders go to the inner call, so the caller's D, Qx and Qy are filled only
        // after it reports success.
        byte[][] xBox_8 = new byte[1][];
        system.fpc_initialize_array_dynarr(xBox_8, 0);
        byte[][] D_8 = xBox_8;
        byte[][] xBox_9 = new byte[1][];
        system.fpc_initialize_array_dynarr(xBox_9, 0);
        byte[][] Qx_9 = xBox_9;
        byte[][] xBox_10 = new byte[1][];
        system.fpc_initialize_array_dynarr(xBox_10, 0);
        byte[][] Qy_10 = xBox_10;
        // IntExternalGenerateJava catches every Throwable itself and signals failure only through
        // its false result, so this check is the only way a failure reaches the caller.
        if (!IntExternalGenerateJava(A, B1, X, Y, N, P, CurveID, CurveOID, FldType, Fld, D_8, Qx_9, Qy_10)) {
            throw new EElECError(SInvalidECParameter);
        }
        D[0] = D_8[0];
        Qx[0] = Qx_9[0];
        Qy[0] = Qy_10[0];
    }
}
