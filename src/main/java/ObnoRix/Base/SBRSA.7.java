package ObnoRix.Base;
import org.freepascal.rtl.system;

/**
 * Encodes, decodes and checks RSA private keys held as an ASN.1 SEQUENCE of nine INTEGERs.
 */
public final class SBRSA
{
	/**
	 * Returns false on malformed input without touching the size arrays. On well-formed input each
	 * size goes in as a capacity and comes out as the actual content length.
	 */
	public static final boolean DecodePrivateKey(byte[] Buffer, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] PrivateExponent, int[] PrivateExponentSize, byte[][] P, int[] PSize, byte[][] Q, int[] QSize, byte[][] E1, int[] E1Size, byte[][] E2, int[] E2Size, byte[][] U, int[] USize) {
		byte[] TV = new byte[0];
		TElASN1ConstrainedTag EncodedKey = null;
		TElASN1ConstrainedTag CTag = null;
		boolean result = false;
		EncodedKey = new TElASN1ConstrainedTag();
		try {
			// Early returns below still run the finally block that frees EncodedKey.
			if (!EncodedKey.LoadFromBuffer(Buffer)) {
				result = false;
				return result;
			}
			// Tag 48 is a constructed SEQUENCE. Only the first top-level element is read, and any
			// elements after it are ignored.
			if ((EncodedKey.GetCount() < 1) || ((EncodedKey.GetField(0).GetTagId() & 0xFF) != 48) || !(EncodedKey.GetField(0).GetIsConstrained())) {
				result = false;
				return result;
			}
			CTag = (TElASN1ConstrainedTag)EncodedKey.GetField(0);
			// Exactly nine fields are required: the version, then eight key components in fixed
			// order.
			if (CTag.GetCount() != 9) {
				result = false;
				return result;
			}
			for (int i = 0; i <= 8; i++) {
				// Every field must be a primitive INTEGER, tag 2.
				if ((CTag.GetField(i).GetTagId() & 0xFF) != 2 || CTag.GetField(i).GetIsConstrained()) {
					result = false;
					return result;
				}
			}
			TV = ((TElASN1SimpleTag)CTag.GetField(0)).GetContent();
			// Field 0 is the version and must be exactly one zero byte. A null content counts as
			// length 0, and the short-circuit keeps TV[0] from being read.
			if (((TV != null ? TV.length : 0) != 1) || ((TV[0] & 0xFF) != 0)) {
				result = false;
				return result;
			}
			// The required sizes are reported back even when the caller's buffers are too small
			result = (((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0) <= PublicModulusSize[0] && (((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0) <= PublicExponentSize[0] && (((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0) <= PrivateExponentSize[0] && (((TElASN1SimpleTag)CTag.GetField(4)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(4)).GetContent().length : 0) <= PSize[0] && (((TElASN1SimpleTag)CTag.GetField(5)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(5)).GetContent().length : 0) <= QSize[0] && (((TElASN1SimpleTag)CTag.GetField(6)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(6)).GetContent().length : 0) <= E1Size[0] && (((TElASN1SimpleTag)CTag.GetField(7)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(7)).GetContent().length : 0) <= E2Size[0] && (((TElASN1SimpleTag)CTag.GetField(8)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(8)).GetContent().length : 0) <= USize[0];
			PublicModulusSize[0] = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0;
			PublicExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0;
			PrivateExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0;
			PSize[0] = ((TElASN1SimpleTag)CTag.GetField(4)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(4)).GetContent().length : 0;
			QSize[0] = ((TElASN1SimpleTag)CTag.GetField(5)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(5)).GetContent().length : 0;
			E1Size[0] = ((TElASN1SimpleTag)CTag.GetField(6)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(6)).GetContent().length : 0;
			E2Size[0] = ((TElASN1SimpleTag)CTag.GetField(7)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(7)).GetContent().length : 0;
			USize[0] = ((TElASN1SimpleTag)CTag.GetField(8)).GetContent() != null ? ((TElASN1SimpleTag)CTag.GetField(8)).GetContent().length : 0;
			// Nothing is copied unless every component fits. Otherwise the output buffers are left
			// as they were, and false is returned with the needed sizes.
			if (result) {
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(1)).GetContent(), 0, PublicModulus[0], 0, PublicModulusSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(2)).GetContent(), 0, PublicExponent[0], 0, PublicExponentSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(3)).GetContent(), 0, PrivateExponent[0], 0, PrivateExponentSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(4)).GetContent(), 0, P[0], 0, PSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(5)).GetContent(), 0, Q[0], 0, QSize[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(6)).GetContent(), 0, E1[0], 0, E1Size[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(7)).GetContent(), 0, E2[0], 0, E2Size[0]);
				SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(8)).GetContent(), 0, U[0], 0, USize[0]);
			}
		} finally {
			// The reference travels in a one-element array so the callee can replace it, and it is
			// read back afterwards.
			Object[] os = new Object[] {EncodedKey};
			SBUtils.FreeAndNil(os);
			EncodedKey = (TElASN1ConstrainedTag)os[0];
		}
		return result;
	}
	
	public static final boolean EncodePrivateKey(byte[] PublicModulus, byte[] PublicExponent, byte[] PrivateExponent, byte[] Prime1, byte[] Prime2, byte[] Exponent1, byte[] Exponent2, byte[] Coef, byte[][] OutBuffer, int[] OutSize) {
		boolean result = false;
		TElASN1ConstrainedTag Tag = null;
		TElASN1SimpleTag STag = null;
		Tag = new TElASN1ConstrainedTag();
		Tag.SetTagId((byte)48);
		// Field 0 is the version INTEGER with a single zero byte, as DecodePrivateKey requires.
		STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
		STag.SetTagId((byte)2);
		STag.SetContent(SBUtils.GetBufferTypeFromByte((byte)(0)));
		try {
			// Components are added in the order DecodePrivateKey reads fields 1 to 8. Reordering
			// them breaks round trips.
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, PublicModulus);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, PublicExponent);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, PrivateExponent);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Prime1);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Prime2);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Exponent1);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Exponent2);
			STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
			SBASN1Tree.asymWriteInteger(STag, Coef);
			result = Tag.SaveToBuffer(OutBuffer, OutSize);
		} finally {
			Object[] os = new Object[] {Tag};
			SBUtils.FreeAndNil(os);
			Tag = (TElASN1ConstrainedTag)os[0];
		}
		return result;
	}
	
	public static final boolean IsValidKey(byte[] Blob) {
		
		int[] MSize = new int[] {0};
		int[] ESize = new int[] {0};
		int[] DSize = new int[] {0};
		int[] PSize = new int[] {0};
		int[] QSize = new int[] {0};
		int[] E1Size = new int[] {0};
		int[] E2Size = new int[] {0};
		int[] USize = new int[] {0};
		TLInt[] LM = new TLInt[1];
		TLInt[] LE = new TLInt[1];
		TLInt[] LD = new TLInt[1];
		TLInt[] LP = new TLInt[1];
		TLInt[] LQ = new TLInt[1];
		TLInt[] LTmp = new TLInt[1];
		boolean result = false;
		byte[] M = new byte[0];
		byte[] E = new byte[0];
		byte[] D = new byte[0];
		byte[] P = new byte[0];
		byte[] Q = new byte[0];
		byte[] E1 = new byte[0];
		byte[] E2 = new byte[0];
		byte[] U = new byte[0];
		M = new byte[0];
		E = new byte[0];
		D = new byte[0];
		P = new byte[0];
		Q = new byte[0];
		E1 = new byte[0];
		E2 = new byte[0];
		U = new byte[0];
		// First pass only queries the component sizes
		DecodePrivateKey(Blob, new byte[][] {M}, MSize, new byte[][] {E}, ESize, new byte[][] {D}, DSize, new byte[][] {P}, PSize, new byte[][] {Q}, QSize, new byte[][] {E1}, E1Size, new byte[][] {E2}, E2Size, new byte[][] {U}, USize);
		// The sizes stay 0 when the structure checks fail, so a malformed blob stops here. E1, E2
		// and U may be empty.
		if ((MSize[0] <= 0) || (ESize[0] <= 0) || (DSize[0] <= 0) || (PSize[0] <= 0) || (QSize[0] <= 0)) {
			result = false;
			return result;
		}
		// Each buffer gets exactly its reported size, so the second decode passes its fit check.
		M = (byte[])system.fpc_setlength_dynarr_generic(M, new byte[MSize[0]], false, true);
		E = (byte[])system.fpc_setlength_dynarr_generic(E, new byte[ESize[0]], false, true);
		D = (byte[])system.fpc_setlength_dynarr_generic(D, new byte[DSize[0]], false, true);
		P = (byte[])system.fpc_setlength_dynarr_generic(P, new byte[PSize[0]], false, true);
		Q = (byte[])system.fpc_setlength_dynarr_generic(Q, new byte[QSize[0]], false, true);
		E1 = (byte[])system.fpc_setlength_dynarr_generic(E1, new byte[E1Size[0]], false, true);
		E2 = (byte[])system.fpc_setlength_dynarr_generic(E2, new byte[E2Size[0]], false, true);
		U = (byte[])system.fpc_setlength_dynarr_generic(U, new byte[USize[0]], false, true);
		result = DecodePrivateKey(Blob, new byte[][] {M}, MSize, new byte[][] {E}, ESize, new byte[][] {D}, DSize, new byte[][] {P}, PSize, new byte[][] {Q}, QSize, new byte[][] {E1}, E1Size, new byte[][] {E2}, E2Size, new byte[][] {U}, USize);
		if (!result) {
			result = false;
			return result;
		}
		SBMath.LCreate(LD);
		SBMath.LCreate(LE);
		SBMath.LCreate(LP);
		SBMath.LCreate(LQ);
		SBMath.LCreate(LM);
		SBMath.LCreate(LTmp);
		// Early returns below still destroy all six big integers in the finally block.
		try {
			SBUtils.PointerToLInt(LP, P);
			SBUtils.PointerToLInt(LQ, Q);
			if (!SBMath.LIsPrime(LP[0], (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false) || !SBMath.LIsPrime(LQ[0], (TSBMathProgressFunc)new TSBMathProgressFunc(), null, false)) {
				result = false;
				return result;
			}
			// The modulus must equal p * q.
			SBUtils.PointerToLInt(LM, M);
			SBMath.LMult(LP[0], LQ[0], LTmp);
			if (!SBMath.LEqual(LTmp[0], LM[0])) {
				result = false;
				return result;
			}
			SBUtils.PointerToLInt(LD, D);
			SBUtils.PointerToLInt(LE, E);
			// From here LP and LQ hold p - 1 and q - 1, decremented in place.
			SBMath.LDec(LP);
			SBMath.LDec(LQ);
			// d * e mod ((p - 1) * (q - 1)) must equal 1
			SBMath.LMult(LP[0], LQ[0], LTmp);
			SBMath.LMult(LD[0], LE[0], LM);
			// The remainder overwrites LP, which held p - 1 and is not needed again. Example: p =
			// 61 and q = 53 give 60 * 52 = 3120; e = 17 and d = 2753 give 46801, and 46801 mod
			// 3120 = 1.
			SBMath.LMod(LM[0], LTmp[0], LP);
			// Subtracting one turns the test for a remainder of 1 into a zero test.
			SBMath.LDec(LP);
			result = SBMath.LNull(LP[0]);
		} finally {
			SBMath.LDestroy(LD);
			SBMath.LDestroy(LE);
			SBMath.LDestroy(LP);
			SBMath.LDestroy(LQ);
			SBMath.LDestroy(LM);
			SBMath.LDestroy(LTmp);
		}
		return result;
	}

}
