/*
 * Holds the three Diffie-Hellman domain values for an algorithm identifier and converts them to
 * and from an ASN.1 parameter tree. LoadParameters expects the tag's second field to be a sequence
 * that starts with three integers, and reads them in the order P, G, Q. SaveParameters builds the
 * same layout in the same order, so the two methods round-trip. Setters and Assign pass values
 * through SBUtils.CloneArray, while the getters return the held field itself.
 */
package ObnoRix.Base;

public class TElDHAlgorithmIdentifier extends TElAlgorithmIdentifier
{
	byte[] FP;

	byte[] FQ;

	byte[] FG;

	static
	{
		fpc_init_typed_consts_helper();
	}

	void LoadParameters(TElASN1ConstrainedTag Tag)
	{
		// The tag must have exactly two fields; only the second one, the parameter sequence, is
		// read here.
		if (Tag.GetCount() != 2)
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
		
		if (!Tag.GetField(1).CheckType((byte)(SBASN1Tree.SB_ASN1_SEQUENCE), true))
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
		
		TElASN1ConstrainedTag cTag = (TElASN1ConstrainedTag)Tag.GetField(1);
		
		// Fields after the third are accepted and ignored, but if any of the first three is not an
		// integer the whole tag is rejected.
		if ((cTag.GetCount() < 3) || !(cTag.GetField(0).CheckType((byte)(SBASN1Tree.SB_ASN1_INTEGER), false)) || 
		!(cTag.GetField(1).CheckType((byte)(SBASN1Tree.SB_ASN1_INTEGER), false)) || 
		!(cTag.GetField(2).CheckType((byte)(SBASN1Tree.SB_ASN1_INTEGER), false)))
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
		
		// The wire order is P, G, Q, which is not the P, Q, G order of the fields, and
		// SaveParameters must write the same order.
		FP = SBAlgorithmIdentifier.ReadASN1TagData((TElASN1SimpleTag)cTag.GetField(0));
		FG = SBAlgorithmIdentifier.ReadASN1TagData((TElASN1SimpleTag)cTag.GetField(1));
		FQ = SBAlgorithmIdentifier.ReadASN1TagData((TElASN1SimpleTag)cTag.GetField(2));
	}

	void SaveParameters(TElASN1ConstrainedTag Tag)
	{
		Tag.AddField(true);
		// The new child is fetched at index 1, so Tag must already hold exactly one field when
		// this method is called.
		TElASN1ConstrainedTag cTag = (TElASN1ConstrainedTag)Tag.GetField(1);
		cTag.SetTagId((byte)(SBASN1Tree.SB_ASN1_SEQUENCE));
		cTag.AddField(false);
		cTag.GetField(0).SetTagId((byte)(SBASN1Tree.SB_ASN1_INTEGER));
		cTag.AddField(false);
		cTag.GetField(1).SetTagId((byte)(SBASN1Tree.SB_ASN1_INTEGER));
		cTag.AddField(false);
		cTag.GetField(2).SetTagId((byte)(SBASN1Tree.SB_ASN1_INTEGER));

		SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag) cTag.GetField(0), FP);
		SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag) cTag.GetField(1), FG);
		SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag) cTag.GetField(2), FQ);
	}

	boolean CheckAlgorithmOID(byte[] OID)
	{
		return SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DH));
	}


  public boolean GetIsSignatureAlgorithm()
  {
    
  	return false; 
  }

  public boolean GetIsPublicKeyAlgorithm()
  {
    return true; 
  }

  public boolean GetIsEncryptionAlgorithm()
  {
    return true; 
  }


	public final void SetP(byte[] value)
	{
		FP = SBUtils.CloneArray(value);
	}

	public final void SetQ(byte[] value)
	{
		FQ = SBUtils.CloneArray(value);
	}

	public final void SetG(byte[] value)
	{
		FG = SBUtils.CloneArray(value);
	}

	public TElDHAlgorithmIdentifier()
	{
		FAlgorithmOID = TBufferTypeConst.assign(SBConstants.SB_OID_DH);
		FAlgorithm = 6;
		// Parameters start empty, so calling SaveParameters on a fresh object writes three empty
		// integers.
		FP = new byte[0];
		FQ = new byte[0];
		FG = new byte[0];
	}

	public void Destroy()
	{
		// ReleaseArray works on a by-reference holder
		byte[][] holder = new byte[][] { FP };
		SBUtils.ReleaseArray(holder);
		// Reading holder[0] back keeps whatever ReleaseArray left in the slot.
		FP = holder[0];
		holder = new byte[][] { FQ };
		SBUtils.ReleaseArray(holder);
		FQ = holder[0];
		holder = new byte[][] { FG };
		SBUtils.ReleaseArray(holder);
		FG = holder[0];
		super.Destroy();
	}

	public void Assign(TElAlgorithmIdentifier Source)
	{
		// The base state is copied before the type check, so a Source of the wrong type still
		// changes this object before the error is thrown.
		super.Assign(Source);
		if (!(Source instanceof TElDHAlgorithmIdentifier))
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
		
		FP = SBUtils.CloneArray(((TElDHAlgorithmIdentifier)Source).FP);
		FQ = SBUtils.CloneArray(((TElDHAlgorithmIdentifier)Source).FQ);
		FG = SBUtils.CloneArray(((TElDHAlgorithmIdentifier)Source).FG);
	}

	public byte[] GetP()
	{
		byte[] result = new byte[0];
		// The empty array is replaced at once, and callers get the field itself, so changing the
		// returned array changes this identifier.
		result = FP;
		return result;
	}

	public byte[] GetQ()
	{
		byte[] result = new byte[0];
		result = FQ;
		return result;
	}

	public byte[] GetG()
	{
		byte[] result = new byte[0];
		result = FG;
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
