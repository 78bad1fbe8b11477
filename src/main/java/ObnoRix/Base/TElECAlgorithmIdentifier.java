/*
 * Reads and writes the parameters of an elliptic-curve public-key algorithm identifier as an ASN.1
 * tree, and keeps the decoded curve description in fields. LoadParameters looks at field 1 of the
 * given tag. An OBJECT IDENTIFIER there selects a named curve, NULL selects an implicit curve, and
 * a SEQUENCE is parsed as explicit domain parameters: version, prime or binary field,
 * coefficients, base point, order, and an optional cofactor and hash. SaveParameters does the
 * reverse, appending field 1 to a tag that already holds field 0. The byte-array fields are set
 * through cloning setters and Assign, released by Destroy, and handed out directly by the getters.
 */
package ObnoRix.Base;

public class TElECAlgorithmIdentifier extends TElAlgorithmIdentifier
{
	/**
	 * Version read from explicit parameters. LoadParameters accepts only 1 to 3, and versions
	 * above 1 must carry a seed.
	 */
	int FVersion;
	/**
	 * FCurve, FFieldID and FBasis are handled with the Buffer helpers (EmptyBuffer, CloneBuffer,
	 * ReleaseBuffer), while the fields from FSeed on use the Array helpers.
	 */
	byte[] FCurve = SBUtils.EmptyBuffer();
	byte[] FFieldID = SBUtils.EmptyBuffer();
	int FFieldType;
	byte[] FBasis = SBUtils.EmptyBuffer();
	/**
	 * Binary-field degree and basis exponents. For a trinomial basis only FK1 is set and FK2 and
	 * FK3 are zero. SaveParameters relies on that zero pair to choose the trinomial form.
	 */
	int FM;
	int FK1;
	int FK2;
	int FK3;
	int FHashAlgorithm;
	/**
	 * At most one of FSpecifiedCurve and FImplicitCurve is set by LoadParameters. If both are
	 * false, a named curve in FCurve is meant.
	 */
	boolean FSpecifiedCurve;
	boolean FCompressPoints;
	boolean FHybridPoints;
	boolean FImplicitCurve;
	byte[] FSeed = SBUtils.EmptyArray();
	byte[] FP = SBUtils.EmptyArray();
	byte[] FN = SBUtils.EmptyArray();
	int FH;
	byte[] FA = SBUtils.EmptyArray();
	byte[] FB = SBUtils.EmptyArray();
	byte[] FX = SBUtils.EmptyArray();
	byte[] FY = SBUtils.EmptyArray();
	byte[] FBase = SBUtils.EmptyArray();

	{
		// With these defaults FHashAlgorithm is not 0x7FFF, so SaveParameters writes a hash
		// sequence unless the value is changed to 0x7FFF.
		FVersion = 1;
		FFieldType = 0x6000;
		FM = 0;
		FK1 = 0;
		FK2 = 0;
		FK3 = 0;
		FHashAlgorithm = 0x7101;
		FSpecifiedCurve = false;
		FCompressPoints = false;
		FHybridPoints = false;
		FImplicitCurve = false;
		FH = 0;
	}

	/**
	 * Expects the parameters at index 1 of Tag and reads nothing from index 0. Each branch sets
	 * only the fields it decodes, so values from earlier loads or setters stay in the untouched
	 * fields.
	 */
	void LoadParameters(TElASN1ConstrainedTag Tag)
	{
		try
		{
			byte[] FieldID = new byte[0];
			TElASN1ConstrainedTag cTag = null;
			// At least two children are needed because the parameters are read from index 1.
			if (Tag.GetCount() < 2)
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
			// A bare OID means a named curve. Its raw content is kept in FCurve, and no explicit
			// fields are touched.
			if (Tag.GetField(1).CheckType((byte)/*#6*/0x06, false))
			{
				FCurve = ( ((TElASN1SimpleTag) (Tag.GetField(1))).GetContent() );
				FSpecifiedCurve = false;
				FImplicitCurve = false;
			}
			else if (Tag.GetField(1).CheckType((byte)/*#$30*/0x30, true))
			{
				cTag = (TElASN1ConstrainedTag) Tag.GetField(1);
				// Explicit parameters need at least five children: version INTEGER, field-ID
				// SEQUENCE, curve SEQUENCE, base OCTET STRING, and order INTEGER. Any children
				// past index 4 are handled by the loop further down.
				if (cTag.GetCount() < 5 || 
					!cTag.GetField(0).CheckType((byte)/*#2*/0x02, false) ||
					!cTag.GetField(1).CheckType((byte)/*#$30*/0x30, true) ||
					!cTag.GetField(2).CheckType((byte)/*#$30*/0x30, true) ||
					!cTag.GetField(3).CheckType((byte)/*#4*/0x04, false) ||
					!cTag.GetField(4).CheckType((byte)/*#2*/0x02, false))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				FSpecifiedCurve = true;
				FImplicitCurve = false;
				FVersion = (int)SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cTag.GetField(0));
				// Example: version 2 passes this check, but at the curve step it then requires a
				// third, seed, child.
				if (FVersion < 1 || FVersion > 3)
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				if (!cTag.GetField(1).CheckType((byte)/*#$30*/0x30, true))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				cTag = (TElASN1ConstrainedTag) cTag.GetField(1);
				// The field-ID SEQUENCE must have exactly two children: the field-type OID and the
				// field-specific parameter.
				if (cTag.GetCount() != 2 || !cTag.GetField(0).CheckType((byte)/*#6*/0x06, false))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				FieldID = ( ((TElASN1SimpleTag) (cTag.GetField(0))).GetContent() );
				if (SBUtils.CompareContent(FieldID, TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_FP)))
				{
					if (!cTag.GetField(1).CheckType((byte)/*#2*/0x02, false))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					// For a prime field the second child is the INTEGER modulus, passed through
					// TrimLeadingZeros before being stored.
					FP = SBStrUtils.TrimLeadingZeros( ((TElASN1SimpleTag) (cTag.GetField(1))).GetContent() );
					FFieldType = 0x6001;
				}
				else if (SBUtils.CompareContent(FieldID, TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M)))
				{
					if (!cTag.GetField(1).CheckType((byte)/*#$30*/0x30, true))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					// A binary field carries a SEQUENCE of degree INTEGER, basis OID and basis
					// parameters.
					cTag = (TElASN1ConstrainedTag) cTag.GetField(1);
					if (cTag.GetCount() != 3 || !cTag.GetField(0).CheckType((byte)/*#2*/0x02, false) ||
						!cTag.GetField(1).CheckType((byte)/*#6*/0x06, false))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					FM = (int)SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cTag.GetField(0));
					// A normal basis is rejected as unsupported, not as malformed.
					if (SBUtils.CompareContent(((TElASN1SimpleTag) (cTag.GetField(1))).GetContent(), TBufferTypeConst.assign(SBConstants.SB_OID_FLD_BASIS_N)))
						throw new EElAlgorithmIdentifierError("Unsupported algorithm parameters");
					if (SBUtils.CompareContent(((TElASN1SimpleTag) (cTag.GetField(1))).GetContent(), TBufferTypeConst.assign(SBConstants.SB_OID_FLD_BASIS_T)))
					{
						// For a trinomial the third child is a single INTEGER exponent. FK2 and
						// FK3 are cleared so a later save picks the trinomial form again.
						if (!cTag.GetField(2).CheckType((byte)/*#2*/0x02, false))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						FP = SBUtils.EmptyArray();
						FK1 = (int)SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cTag.GetField(2));
						FK2 = 0;
						FK3 = 0;
						FFieldType = 0x6002;
					}
					else if (SBUtils.CompareContent(((TElASN1SimpleTag) (cTag.GetField(1))).GetContent(), TBufferTypeConst.assign(SBConstants.SB_OID_FLD_BASIS_P)))
					{
						if (!cTag.GetField(2).CheckType((byte)/*#$30*/0x30, true))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						cTag = (TElASN1ConstrainedTag) cTag.GetField(2);
						if (cTag.GetCount() < 3 || !cTag.GetField(0).CheckType((byte)/*#2*/0x02, false) ||
							!cTag.GetField(1).CheckType((byte)/*#2*/0x02, false) ||
							!cTag.GetField(2).CheckType((byte)/*#2*/0x02, false))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						FP = SBUtils.EmptyArray();
						FK1 = (int)SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cTag.GetField(0));
						FK2 = (int)SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cTag.GetField(1));
						FK3 = (int)SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cTag.GetField(2));
						// The exponents must rise strictly from a positive value. Example: 1, 3, 5
						// passes, but 0, 3, 5 or 2, 2, 5 throws.
						if (!(GetK1() > 0) || !(GetK1() < GetK2()) || !(GetK2() < GetK3()))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						FFieldType = 0x6002;
					}
					else
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				}
				else
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				// cTag was moved into the field-ID subtree above, so the curve SEQUENCE (index 2
				// of the parameters) is fetched again from the top.
				cTag = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) Tag.GetField(1)).GetField(2);
				// The curve SEQUENCE holds the coefficients a and b as OCTET STRINGs and an
				// optional third child, the seed.
				if (cTag.GetCount() < 2 || cTag.GetCount() > 3 || !cTag.GetField(0).CheckType((byte)/*#4*/0x04, false)
					|| !cTag.GetField(1).CheckType((byte)/*#4*/0x04, false))
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				// Example: version 3 with only a and b present fails here, while version 1 may
				// omit the seed.
				if (GetVersion() > 1 && cTag.GetCount() != 3)
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				if (cTag.GetCount() == 3)
				{
					if (!cTag.GetField(2).CheckType((byte)/*#3*/0x03, false))
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				}
				// Unlike the modulus and the order, a, b and the base point are stored without
				// trimming.
				FA = ( ((TElASN1SimpleTag) (cTag.GetField(0))).GetContent() );
				FB = ( ((TElASN1SimpleTag) (cTag.GetField(1))).GetContent() );
				if (cTag.GetCount() == 3)
					SetSeed( ((TElASN1SimpleTag) (cTag.GetField(2))).GetContent() );
				// Back to the parameters SEQUENCE to read the base point (index 3) and the order
				// (index 4).
				cTag = (TElASN1ConstrainedTag) Tag.GetField(1);
				FBase = ( ((TElASN1SimpleTag) (cTag.GetField(3))).GetContent() );
				FN = SBStrUtils.TrimLeadingZeros(((TElASN1SimpleTag) (cTag.GetField(4))).GetContent());
				// Extra children may appear in any order. An INTEGER sets the cofactor, and if
				// several INTEGERs appear the last one wins. A SEQUENCE that starts with an OID
				// sets the hash algorithm through the OID lookup, an empty SEQUENCE is skipped,
				// and any other tag throws.
				for (int i = 5; i <= cTag.GetCount() - 1; i++)
				{
					if (!cTag.GetField(i).CheckType((byte)/*#2*/0x02, false))
					{
						if (!cTag.GetField(i).CheckType((byte)/*#$30*/0x30, true))
							throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
						if (((TElASN1ConstrainedTag) (cTag.GetField(i))).GetCount() > 0 && ((TElASN1ConstrainedTag) (cTag.GetField(i))).GetField(0).CheckType((byte)/*#6*/0x06, false))
						{
							FHashAlgorithm = (int)SBConstants.GetHashAlgorithmByOID( ((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (cTag.GetField(i))).GetField(0))).GetContent() );
						}
					}
					else
						FH = (int)SBASN1Tree.ASN1ReadInteger((TElASN1SimpleTag) cTag.GetField(i));
				}
			}
			else if (Tag.GetField(1).CheckType((byte)/*#5*/0x05, false))
			{
				// NULL parameters mean the curve comes from elsewhere, so no curve fields are
				// read.
				FImplicitCurve = true;
				FSpecifiedCurve = false;
			}
			else
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
		}
		catch (Throwable undeclared)
		{
			// Every throwable, checked or not, leaves unchanged through rethrow.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Precondition: Tag must hold exactly one field on entry, since the parameters are written at
	 * index 1 right after AddField.
	 */
	void SaveParameters(TElASN1ConstrainedTag Tag)
	{
		TElASN1ConstrainedTag cTag = null;
		TElASN1ConstrainedTag cTag1 = null;
		TElASN1ConstrainedTag cTag2 = null;
		if (!FImplicitCurve)
		{
			// A named curve is written only if FCurve is non-empty and FSpecifiedCurve is false.
			// Otherwise explicit parameters are written, even when FSpecifiedCurve is false.
			if (!FSpecifiedCurve && ((FCurve != null) ? FCurve.length : 0) > 0)
			{
				Tag.AddField(false);
				Tag.GetField(1).SetTagId((byte)/*#6*/0x06);
				((TElASN1SimpleTag) (Tag.GetField(1))).SetContent(FCurve);
			}
			else
			{
				Tag.AddField(true);
				Tag.GetField(1).SetTagId((byte)/*#$30*/0x30);
				cTag = (TElASN1ConstrainedTag) Tag.GetField(1);
				cTag.AddField(false);
				// The version INTEGER is written as 1 here, whatever FVersion holds.
				SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cTag.GetField(0), 1);
				cTag.AddField(true);
				cTag1 = (TElASN1ConstrainedTag) cTag.GetField(1);
				cTag1.SetTagId((byte)/*#$30*/0x30);
				cTag1.AddField(false);
				((TElASN1SimpleTag) (cTag1.GetField(0))).SetTagId((byte)/*#6*/0x06);
				// The field-type code chooses the field-ID layout. 0x6001 pairs with the
				// prime-field OID and 0x6002 with the binary-field OID, the same codes that
				// LoadParameters assigns.
				switch (GetFieldType())
				{
					case 0x6001:
						((TElASN1SimpleTag) (cTag1.GetField(0))).SetContent(TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_FP));
						cTag1.AddField(false);
						((TElASN1SimpleTag) (cTag1.GetField(1))).SetTagId((byte)/*#2*/0x02);
						((TElASN1SimpleTag) (cTag1.GetField(1))).SetContent(FP);
						break;
					case 0x6002:
						((TElASN1SimpleTag) (cTag1.GetField(0))).SetContent(TBufferTypeConst.assign(SBConstants.SB_OID_FLD_TYPE_F2M));
						cTag1.AddField(true);
						cTag1.GetField(1).SetTagId((byte)/*#$30*/0x30);
						cTag2 = (TElASN1ConstrainedTag) cTag1.GetField(1);
						cTag2.AddField(false);
						SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cTag2.GetField(0), FM);
						cTag2.AddField(false);
						cTag2.GetField(1).SetTagId((byte)/*#6*/0x06);
						// Example: K1=7, K2=0, K3=0 writes a trinomial basis holding 7. K1=2,
						// K2=6, K3=7 writes a pentanomial SEQUENCE of the three values. K2=6 with
						// K3=0 falls back to the trinomial form.
						if (GetK2() != 0 && GetK3() != 0)
							((TElASN1SimpleTag) (cTag2.GetField(1))).SetContent(TBufferTypeConst.assign(SBConstants.SB_OID_FLD_BASIS_P));
						else
							((TElASN1SimpleTag) (cTag2.GetField(1))).SetContent(TBufferTypeConst.assign(SBConstants.SB_OID_FLD_BASIS_T));
						if (GetK2() != 0 && GetK3() != 0)
						{
							cTag2.AddField(true);
							cTag2.GetField(2).SetTagId((byte)/*#$30*/0x30);
							cTag2 = (TElASN1ConstrainedTag) cTag2.GetField(2);
							cTag2.AddField(false);
							cTag2.AddField(false);
							cTag2.AddField(false);
							SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cTag2.GetField(0), FK1);
							SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cTag2.GetField(1), FK2);
							SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cTag2.GetField(2), FK3);
						}
						else
						{
							// The single trinomial exponent sits at index 2, after the degree and
							// the basis OID.
							cTag2.AddField(false);
							SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cTag2.GetField(2), FK1);
						}
						break;
					default:
						// For any other field type, writing stops here. The parameters SEQUENCE is
						// left with only the version and the field-ID SEQUENCE, which holds just
						// the OID.
						return;
				}
				cTag.AddField(true);
				cTag.GetField(2).SetTagId((byte)/*#$30*/0x30);
				cTag2 = (TElASN1ConstrainedTag) cTag.GetField(2);
				cTag2.AddField(false);
				cTag2.GetField(0).SetTagId((byte)/*#4*/0x04);
				((TElASN1SimpleTag) (cTag2.GetField(0))).SetContent(FA);
				cTag2.AddField(false);
				cTag2.GetField(1).SetTagId((byte)/*#4*/0x04);
				((TElASN1SimpleTag) (cTag2.GetField(1))).SetContent(FB);
				// The seed child is added only for a non-empty seed, so it is omitted when it is
				// empty or null.
				if (((GetSeed() != null) ? GetSeed().length : 0) > 0)
				{
					cTag2.AddField(false);
					// the seed is a BIT STRING, as LoadParameters expects
					cTag2.GetField(2).SetTagId((byte)/*#3*/0x03);
					((TElASN1SimpleTag) (cTag2.GetField(2))).SetContent(FSeed);
				}
				cTag.AddField(false);
				((TElASN1SimpleTag) (cTag.GetField(3))).SetTagId((byte)/*#4*/0x04);
				((TElASN1SimpleTag) (cTag.GetField(3))).SetContent(FBase);
				// Fields 0 to 4 are always written in the order LoadParameters checks: version,
				// field ID, curve, base, order.
				cTag.AddField(false);
				((TElASN1SimpleTag) (cTag.GetField(4))).SetTagId((byte)/*#2*/0x02);
				((TElASN1SimpleTag) (cTag.GetField(4))).SetContent(FN);
				// A cofactor of zero or below is left out, so a cofactor of 0 that was read is not
				// written back.
				if (GetH() > 0)
				{
					cTag.AddField(false);
					SBASN1Tree.ASN1WriteInteger((TElASN1SimpleTag) cTag.GetField(5), FH);
				}
				if (FHashAlgorithm != 0x7FFF)
				{
					// Fields 0 to 4 are always present, so the hash SEQUENCE lands at index 6
					// after a cofactor or at index 5 without one. It holds the hash OID followed
					// by a NULL.
					cTag.AddField(true);
					// the hash sequence follows the cofactor only when one was written
					int hashIndex = cTag.GetCount() - 1;
					((TElASN1ConstrainedTag) (cTag.GetField(hashIndex))).SetTagId((byte)/*#$30*/0x30);
					((TElASN1ConstrainedTag) (cTag.GetField(hashIndex))).AddField(false);
					((TElASN1ConstrainedTag) (cTag.GetField(hashIndex))).AddField(false);
					((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (cTag.GetField(hashIndex))).GetField(0))).SetTagId((byte)/*#6*/0x06);
					((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (cTag.GetField(hashIndex))).GetField(0))).SetContent(SBConstants.GetOIDByHashAlgorithm(FHashAlgorithm));
					((TElASN1SimpleTag) (((TElASN1ConstrainedTag) (cTag.GetField(hashIndex))).GetField(1))).SetTagId((byte)/*#5*/0x05);
				}
			}
		}
		else
		{
			// An implicit curve is saved as a NULL parameter alone, whatever the other fields
			// hold.
			Tag.AddField(false);
			Tag.GetField(1).SetTagId((byte)/*#5*/0x05);
		}
	}

	/**
	 * True only when OID equals the EC key OID in content, so a comparison by reference is not
	 * what matters.
	 */
	boolean CheckAlgorithmOID(byte[] OID)
	{
		boolean result = false;
		result =  SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_EC_KEY));
		return result;
	}

	/**
	 * The answers are fixed: this identifier is a public-key algorithm, but neither a signature
	 * nor an encryption algorithm.
	 */
	public boolean GetIsSignatureAlgorithm()
	{
		boolean result = false;
		result = false;
		return result;
	}

	public boolean GetIsPublicKeyAlgorithm()
	{
		boolean result = false;
		result = true;
		return result;
	}

	public boolean GetIsEncryptionAlgorithm()
	{
		boolean result = false;
		result = false;
		return result;
	}

	public final void SetCurve(byte[] V)
	{
		FCurve = SBUtils.CloneBuffer(V);
	}

	public final void SetFieldID(byte[] V)
	{
		FFieldID = SBUtils.CloneBuffer(V);
	}

	public final void SetBasis(byte[] V)
	{
		FBasis = SBUtils.CloneBuffer(V);
	}

	/**
	 * Also called by LoadParameters to store the decoded seed.
	 */
	public final void SetSeed(byte[] V)
	{
		FSeed = SBUtils.CloneArray(V);
	}

	public final void SetP(byte[] V)
	{
		FP = SBUtils.CloneArray(V);
	}

	public final void SetN(byte[] V)
	{
		FN = SBUtils.CloneArray(V);
	}

	public final void SetA(byte[] V)
	{
		FA = SBUtils.CloneArray(V);
	}

	public final void SetB(byte[] V)
	{
		FB = SBUtils.CloneArray(V);
	}

	public final void SetX(byte[] V)
	{
		FX = SBUtils.CloneArray(V);
	}

	public final void SetY(byte[] V)
	{
		FY = SBUtils.CloneArray(V);
	}

	public final void SetBase(byte[] V)
	{
		FBase = SBUtils.CloneArray(V);
	}

	public TElECAlgorithmIdentifier()
	{
		super();
		// The algorithm OID is fixed to the EC key OID, matching what CheckAlgorithmOID accepts.
		SetAlgorithmOID(TBufferTypeConst.assign(SBConstants.SB_OID_EC_KEY));
	}

	public void Destroy()
	{
		// The release helpers take a one-slot array so they can replace the reference. Each field
		// is then read back from the slot after the call.
		byte[][] tempBuf = new byte[1][];
		tempBuf[0] = FCurve;
		SBUtils.ReleaseBuffer(tempBuf);
		FCurve = tempBuf[0];
		tempBuf[0] = FFieldID;
		SBUtils.ReleaseBuffer(tempBuf);
		FFieldID = tempBuf[0];
		tempBuf[0] = FBasis;
		SBUtils.ReleaseBuffer(tempBuf);
		FBasis = tempBuf[0];
		tempBuf[0] = FSeed;
		SBUtils.ReleaseArray(tempBuf);
		FSeed = tempBuf[0];
		tempBuf[0] = FP;
		SBUtils.ReleaseArray(tempBuf);
		FP = tempBuf[0];
		tempBuf[0] = FN;
		SBUtils.ReleaseArray(tempBuf);
		FN = tempBuf[0];
		tempBuf[0] = FA;
		SBUtils.ReleaseArray(tempBuf);
		FA = tempBuf[0];
		tempBuf[0] = FB;
		SBUtils.ReleaseArray(tempBuf);
		FB = tempBuf[0];
		tempBuf[0] = FX;
		SBUtils.ReleaseArray(tempBuf);
		FX = tempBuf[0];
		tempBuf[0] = FY;
		SBUtils.ReleaseArray(tempBuf);
		FY = tempBuf[0];
		tempBuf[0] = FBase;
		SBUtils.ReleaseArray(tempBuf);
		FBase = tempBuf[0];
		super.Destroy();
	}

	public void Assign(TElAlgorithmIdentifier Source)
	{
		try
		{
			// The base-class part is copied before the type check. A Source of another class
			// therefore throws only after that part has been assigned.
			super.Assign(Source);
			if (!(Source instanceof TElECAlgorithmIdentifier))
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			FVersion = ((TElECAlgorithmIdentifier)Source).FVersion;
			FCurve = SBUtils.CloneBuffer(((TElECAlgorithmIdentifier)Source).FCurve);
			FFieldID = SBUtils.CloneBuffer(((TElECAlgorithmIdentifier)Source).FFieldID);
			FFieldType = ((TElECAlgorithmIdentifier)Source).FFieldType;
			FBasis = SBUtils.CloneBuffer(((TElECAlgorithmIdentifier)Source).FBasis);
			FM = ((TElECAlgorithmIdentifier)Source).FM;
			FK1 = ((TElECAlgorithmIdentifier)Source).FK1;
			FK2 = ((TElECAlgorithmIdentifier)Source).FK2;
			FK3 = ((TElECAlgorithmIdentifier)Source).FK3;
			FHashAlgorithm = ((TElECAlgorithmIdentifier)Source).FHashAlgorithm;
			FSpecifiedCurve = ((TElECAlgorithmIdentifier)Source).FSpecifiedCurve;
			FCompressPoints = ((TElECAlgorithmIdentifier)Source).FCompressPoints;
			FHybridPoints = ((TElECAlgorithmIdentifier)Source).FHybridPoints;
			FImplicitCurve = ((TElECAlgorithmIdentifier)Source).FImplicitCurve;
			FSeed = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FSeed);
			FP = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FP);
			FN = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FN);
			FH = ((TElECAlgorithmIdentifier)Source).FH;
			FA = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FA);
			FB = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FB);
			FX = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FX);
			FY = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FY);
			FBase = SBUtils.CloneArray(((TElECAlgorithmIdentifier)Source).FBase);
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	public int GetVersion()
	{
		int result = 0;
		result = FVersion;
		return result;
	}

	public void SetVersion(int value)
	{
		FVersion = value;
	}

	/**
	 * This getter and every other byte-array getter return the stored array itself, so a caller
	 * that changes its contents changes this identifier.
	 */
	public byte[] GetCurve()
	{
		byte[] result = new byte[0];
		result = FCurve;
		return result;
	}

	public byte[] GetFieldID()
	{
		byte[] result = new byte[0];
		result = FFieldID;
		return result;
	}

	public int GetFieldType()
	{
		int result = 0;
		result = FFieldType;
		return result;
	}

	public void SetFieldType(int value)
	{
		FFieldType = value;
	}

	public byte[] GetBasis()
	{
		byte[] result = new byte[0];
		result = FBasis;
		return result;
	}

	public int GetM()
	{
		int result = 0;
		result = FM;
		return result;
	}

	public void SetM(int value)
	{
		FM = value;
	}

	public int GetK1()
	{
		int result = 0;
		result = FK1;
		return result;
	}

	public void SetK1(int value)
	{
		FK1 = value;
	}

	public int GetK2()
	{
		int result = 0;
		result = FK2;
		return result;
	}

	public void SetK2(int value)
	{
		FK2 = value;
	}

	public int GetK3()
	{
		int result = 0;
		result = FK3;
		return result;
	}

	public void SetK3(int value)
	{
		FK3 = value;
	}

	public int GetHashAlgorithm()
	{
		int result = 0;
		result = FHashAlgorithm;
		return result;
	}

	public void SetHashAlgorithm(int value)
	{
		FHashAlgorithm = value;
	}

	public boolean GetSpecifiedCurve()
	{
		boolean result = false;
		result = FSpecifiedCurve;
		return result;
	}

	public void SetSpecifiedCurve(boolean value)
	{
		FSpecifiedCurve = value;
	}

	public boolean GetCompressPoints()
	{
		boolean result = false;
		result = FCompressPoints;
		return result;
	}

	public void SetCompressPoints(boolean value)
	{
		FCompressPoints = value;
	}

	public boolean GetHybridPoints()
	{
		boolean result = false;
		result = FHybridPoints;
		return result;
	}

	public void SetHybridPoints(boolean value)
	{
		FHybridPoints = value;
	}

	public boolean GetImplicitCurve()
	{
		boolean result = false;
		result = FImplicitCurve;
		return result;
	}

	public void SetImplicitCurve(boolean value)
	{
		FImplicitCurve = value;
	}

	public byte[] GetSeed()
	{
		byte[] result = new byte[0];
		result = FSeed;
		return result;
	}

	public byte[] GetP()
	{
		byte[] result = new byte[0];
		result = FP;
		return result;
	}

	public byte[] GetN()
	{
		byte[] result = new byte[0];
		result = FN;
		return result;
	}

	public int GetH()
	{
		int result = 0;
		result = FH;
		return result;
	}

	public void SetH(int value)
	{
		FH = value;
	}

	public byte[] GetA()
	{
		byte[] result = new byte[0];
		result = FA;
		return result;
	}

	public byte[] GetB()
	{
		byte[] result = new byte[0];
		result = FB;
		return result;
	}

	public byte[] GetX()
	{
		byte[] result = new byte[0];
		result = FX;
		return result;
	}

	public byte[] GetY()
	{
		byte[] result = new byte[0];
		result = FY;
		return result;
	}

	public byte[] GetBase()
	{
		byte[] result = new byte[0];
		result = FBase;
		return result;
	}

	// lets checked exceptions pass through methods that do not declare them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is erased at run time, so the original throwable propagates as is. The
		// declared return type lets callers write throw rethrow(e), which keeps the compiler's
		// flow analysis satisfied.
		throw (T) thrown;
	}
}
