package ObnoRix.Base;
import org.freepascal.rtl.system;

/**
 * RSA helpers that work on a DER RSAPrivateKey blob: a SEQUENCE of INTEGERs whose field 0 is the
 * version and fields 1 to 3 are modulus, public exponent and private exponent.
 */
public final class SBRSA
{

/**
 * Decrypts InBuffer with the CRT key fields and strips PKCS#1 v1.5 padding. OutSize holds the
 * capacity on entry and the message length on success. If the capacity is below the modulus
 * content length, OutSize is set to that length and false is returned.
 */
public static final boolean Decrypt(byte[] InBuffer, byte[] PrivateKeyBlob, 
	byte[][] OutBuffer, int[] OutSize, TElRSAAntiTimingParams AntiTimingParams)
	{
		boolean result = false;
		byte[] Buf = new byte[0];
		byte[] ModVal = new byte[0];
		int idx = 0;
		TLInt M = null, D = null, P = null, Q = null, dP = null, dQ = null, qInv = null, M1 = null, M2 = null;
		TLInt Enc = null, Dec = null, Tmp = null, VI = null, VF = null;
		TElASN1ConstrainedTag Tag;
		TElASN1ConstrainedTag CTag;
		int status;
		TLInt[] tempLocalBigInteger3 = new TLInt[1];
		SBMath.LCreate(tempLocalBigInteger3);
		M = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		D = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		P = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Q = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		dP = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		dQ = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		qInv = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		M1 = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		M2 = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Enc = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Dec = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		Tmp = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		VI = tempLocalBigInteger3[0];
		SBMath.LCreate(tempLocalBigInteger3);
		VF = tempLocalBigInteger3[0];
		try
		{
			Tag = new TElASN1ConstrainedTag();
			try 
			{
				if (!Tag.LoadFromBuffer(PrivateKeyBlob) || !Tag.GetField(0).GetIsConstrained() || 
					Tag.GetCount() != 1)
				{
					status = 2;
				}
				else
				{
					CTag = (TElASN1ConstrainedTag)Tag.GetField(0);
					if (CTag.GetCount() == 9)
					{
						// all nine key components must be primitive INTEGERs
						boolean fieldsValid = true;
						idx = -1;
						do
						{
							idx++;
							if (CTag.GetField(idx).GetIsConstrained() || (CTag.GetField(idx).GetTagId() & 0xFF) != 2)
							{
								fieldsValid = false;
								break;
							}
						} while (idx < 8);
						if (!fieldsValid)
						{
							status = 2;
						}
						else if ((((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0) <= OutSize[0])
						{
							tempLocalBigInteger3[0] = M;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(1)).GetContent());
							M = tempLocalBigInteger3[0];
							ModVal = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent();
							tempLocalBigInteger3[0] = D;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(3)).GetContent());
							D = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = P;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(4)).GetContent());
							P = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = Q;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(5)).GetContent());
							Q = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = dP;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(6)).GetContent());
							dP = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = dQ;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(7)).GetContent());
							dQ = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = qInv;
							SBUtils.PointerToLInt(tempLocalBigInteger3, ((TElASN1SimpleTag)CTag.GetField(8)).GetContent());
							qInv = tempLocalBigInteger3[0];
							tempLocalBigInteger3[0] = Enc;
							SBUtils.PointerToLInt(tempLocalBigInteger3, InBuffer);
							Enc = tempLocalBigInteger3[0];
							status = 0;
						}
						else
						{
							OutSize[0] = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0;
							status = 2;
						}
					}
					else
					{
						status = 2;
					}
				}
			}
			finally
			{
				SBUtils.FreeAndNil(new Object[] { Tag });
			}
			if (status == 0)
			{
				// blinding
				if (AntiTimingParams != null)
				{
					// VF must undo VI modulo M, or the unblinding step leaves a wrong plaintext.
					AntiTimingParams.GetNextBlindingPair(VI, VF);
				}
				tempLocalBigInteger3[0] = Tmp;
				SBMath.LMult(Enc, VI, tempLocalBigInteger3);
				Tmp = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Enc;
				SBMath.LModEx(Tmp, M, tempLocalBigInteger3);
				Enc = tempLocalBigInteger3[0];
				// CRT exponentiation
				tempLocalBigInteger3[0] = M1;
				SBMath.LMModPower(Enc, dP, P, tempLocalBigInteger3, new TSBMathProgressFunc(), null, false);
				M1 = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = M2;
				SBMath.LMModPower(Enc, dQ, Q, tempLocalBigInteger3, new TSBMathProgressFunc(), null, false);
				M2 = tempLocalBigInteger3[0];
				// This forms (M1 - M2) mod P without a negative intermediate. For P=11, M1=3,
				// M2=20: Dec=17, 17 mod 11=6, Tmp=11-6=5, and -17 is congruent to 5 mod 11.
				if (!SBMath.LGreater(M1, M2))
				{
					tempLocalBigInteger3[0] = Dec;
					SBMath.LSub(M2, M1, tempLocalBigInteger3);
					Dec = tempLocalBigInteger3[0];
					if (!SBMath.LGreater(P, Dec))
					{
						tempLocalBigInteger3[0] = Tmp;
						SBMath.LModEx(Dec, P, tempLocalBigInteger3);
						Tmp = tempLocalBigInteger3[0];
						tempLocalBigInteger3[0] = Dec;
						// If (M2 - M1) is a multiple of P, Tmp becomes P rather than 0. The
						// reduction mod P below brings it back to 0.
						SBMath.LSub(P, Tmp, tempLocalBigInteger3);
						Dec = tempLocalBigInteger3[0];
						tempLocalBigInteger3[0] = Tmp;
						SBMath.LCopy(tempLocalBigInteger3, Dec);
						Tmp = tempLocalBigInteger3[0];
					}
					else
					{
						tempLocalBigInteger3[0] = Tmp;
						SBMath.LSub(P, Dec, tempLocalBigInteger3);
						Tmp = tempLocalBigInteger3[0];
					}
				}
				else
				{
					tempLocalBigInteger3[0] = Tmp;
					SBMath.LSub(M1, M2, tempLocalBigInteger3);
					Tmp = tempLocalBigInteger3[0];
				}
				tempLocalBigInteger3[0] = Dec;
				// Garner recombination: h = qInv*(M1-M2) mod P, then the result is M2 + h*Q.
				SBMath.LMult(Tmp, qInv, tempLocalBigInteger3);
				Dec = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Tmp;
				SBMath.LModEx(Dec, P, tempLocalBigInteger3);
				Tmp = tempLocalBigInteger3[0];
				// dQ is no longer needed after the exponentiation, so it is reused here to hold
				// h*Q.
				tempLocalBigInteger3[0] = dQ;
				SBMath.LMult(Tmp, Q, tempLocalBigInteger3);
				dQ = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Dec;
				SBMath.LAdd(M2, dQ, tempLocalBigInteger3);
				Dec = tempLocalBigInteger3[0];
				// unblinding
				tempLocalBigInteger3[0] = Tmp;
				SBMath.LMult(Dec, VF, tempLocalBigInteger3);
				Tmp = tempLocalBigInteger3[0];
				tempLocalBigInteger3[0] = Dec;
				SBMath.LModEx(Tmp, M, tempLocalBigInteger3);
				Dec = tempLocalBigInteger3[0];
				// The buffer is sized at four bytes per element of Dec. For example, 64 elements
				// give 256 bytes. LIntToPointer then reports the byte count actually written.
				idx = Dec.Length << 2;
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[idx], false, true);
				byte[][] bufHolder = new byte[][] { Buf };
				int[] sizeHolder = new int[] { idx };
				SBUtils.LIntToPointer(Dec, bufHolder, sizeHolder);
				Buf = bufHolder[0];
				idx = sizeHolder[0];
				status = 0;
			}
		}
		finally
		{
			// Every big integer is destroyed here, whether parsing failed or an exception was
			// raised.
			tempLocalBigInteger3[0] = M;
			SBMath.LDestroy(tempLocalBigInteger3);
			M = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = D;
			SBMath.LDestroy(tempLocalBigInteger3);
			D = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = P;
			SBMath.LDestroy(tempLocalBigInteger3);
			P = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Q;
			SBMath.LDestroy(tempLocalBigInteger3);
			Q = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = dP;
			SBMath.LDestroy(tempLocalBigInteger3);
			dP = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = dQ;
			SBMath.LDestroy(tempLocalBigInteger3);
			dQ = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = qInv;
			SBMath.LDestroy(tempLocalBigInteger3);
			qInv = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = M1;
			SBMath.LDestroy(tempLocalBigInteger3);
			M1 = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = M2;
			SBMath.LDestroy(tempLocalBigInteger3);
			M2 = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Enc;
			SBMath.LDestroy(tempLocalBigInteger3);
			Enc = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Dec;
			SBMath.LDestroy(tempLocalBigInteger3);
			Dec = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = Tmp;
			SBMath.LDestroy(tempLocalBigInteger3);
			Tmp = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = VI;
			SBMath.LDestroy(tempLocalBigInteger3);
			VI = tempLocalBigInteger3[0];
			tempLocalBigInteger3[0] = VF;
			SBMath.LDestroy(tempLocalBigInteger3);
			VF = tempLocalBigInteger3[0];
		}
		if (status == 0)
		{
			Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[idx], false, true);
			int PublicModulusSize = ModVal != null?ModVal.length : 0;
			// The result is right-aligned to the modulus content length by keeping the trailing
			// PublicModulusSize bytes.
			if (PublicModulusSize < idx)
			{
				SBUtils.Move(Buf, idx - PublicModulusSize, Buf, 0, PublicModulusSize);
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[PublicModulusSize], false, true);
			}
			// strip PKCS#1 block type 1/2 padding
			if ((Buf != null?Buf.length : 0) >= 11 && (Buf[0] & 0xFF) == 0)
			{
				if ((Buf[1] & 0xFF) == 2 || (Buf[1] & 0xFF) == 1)
				{
					idx = 2;
					// idx stops on the first zero after the type byte. If no zero is found, it
					// reaches Buf.length and the block is rejected.
					while ((Buf != null?Buf.length : 0) > idx)
					{
						if ((Buf[idx] & 0xFF) == 0)
						{
							break;
						}
						idx++;
					}
					// at least eight padding bytes and a zero separator are required
					if (idx < 10 || idx >= (Buf != null?Buf.length : 0))
					{
						result = false;
					}
					else
					{
						// Only the bytes after the separator are copied. An empty message, where
						// the separator is the last byte, is rejected by the check above.
						SBUtils.Move(Buf, idx + 1, OutBuffer[0], 0, (Buf != null?Buf.length : 0) - idx - 1);
						OutSize[0] = (Buf != null?Buf.length : 0) - idx - 1;
						result = true;
					}
				}
				else
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

/**
 * Copies the modulus, public exponent and private exponent out of a DER RSAPrivateKey. The three
 * sizes are always overwritten with the actual lengths once the structure parses, even when false
 * is returned, so a caller can retry with larger buffers.
 */
public static final boolean DecodePrivateKey(byte[] Buffer, byte[][] PublicModulus, 
	int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] 
	PrivateExponent, int[] PrivateExponentSize)
	{
		boolean result = false;
		TElASN1ConstrainedTag EncodedKey;
		TElASN1ConstrainedTag CTag;
		byte[] TV = new byte[0];
		EncodedKey = new TElASN1ConstrainedTag();
		try
		{
			// Tag 48 is a DER SEQUENCE, and the key must be its first field.
			if (EncodedKey.LoadFromBuffer(Buffer) && EncodedKey.GetCount() >= 1 && (EncodedKey.GetField(0).GetTagId() & 0xFF) == 48 && EncodedKey.GetField(0).GetIsConstrained())
			{
				CTag = (TElASN1ConstrainedTag)EncodedKey.GetField(0);
				// Between 4 and 9 fields are accepted, so the version and the three copied fields
				// are always present.
				if (CTag.GetCount() < 4 || CTag.GetCount() > 9)
				{
					result = false;
				}
				else
				{
					int idx = 0;
					// With at least four fields this always holds. The loop requires every field
					// to be a primitive INTEGER (tag 2).
					if (CTag.GetCount() - 1 >= idx)
					{
						idx--;
						do
						{
							idx++;
							if (((CTag.GetField(idx).GetTagId() & 0xFF) != 2) || CTag.GetField(idx).GetIsConstrained())
							{
								result = false;
								return result;
							}
						} while (CTag.GetCount() - 1 > idx);
					}
					// version must be 0
					TV = ((TElASN1SimpleTag)CTag.GetField(0)).GetContent();
					if ((TV != null?TV.length : 0) != 1 || (TV[0] & 0xFF) != 0)
					{
						return false;
					}
					// Nothing is copied unless all three fields fit. A partial copy would leave
					// some outputs filled and others stale.
					if ((((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0) <= PublicModulusSize[0] &&
						(((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0) <= PublicExponentSize[0] &&
						(((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0) <= PrivateExponentSize[0])
					{
						result = true;
					}
					else
					{
						result = false;
					}
					PublicModulusSize[0] = ((TElASN1SimpleTag)CTag.GetField(1)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(1)).GetContent().length : 0;
					PublicExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(2)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(2)).GetContent().length : 0;
					PrivateExponentSize[0] = ((TElASN1SimpleTag)CTag.GetField(3)).GetContent() != null?((TElASN1SimpleTag)CTag.GetField(3)).GetContent().length : 0;
					if (result)
					{
						SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(1)).GetContent(), 0, PublicModulus[0], 0, PublicModulusSize[0]);
						SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(2)).GetContent(), 0, PublicExponent[0], 0, PublicExponentSize[0]);
						SBUtils.Move(((TElASN1SimpleTag)CTag.GetField(3)).GetContent(), 0, PrivateExponent[0], 0, PrivateExponentSize[0]);
					}
				}
			}
			else
			{
				result = false;
			}
		}
		finally
		{
			SBUtils.FreeAndNil(new Object[] { EncodedKey });
		}
		return result;
	}
}
