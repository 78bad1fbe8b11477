/*
 * Represents the CRL distribution points extension as a list of TElDistributionPoint objects that
 * it owns and frees. SetValue parses the DER value into that list, while SetCount, Remove and
 * ClearList grow or shrink the list and free the points they drop. GetOID always reports the fixed
 * distribution points OID and SetOID ignores its argument, so the OID cannot be changed.
 */
package ObnoRix.Base;

public class TElCRLDistributionPointsExtension extends TElCustomExtension  
{

	protected ArrayList FPoints = new ArrayList(); 
	
	protected final void ClearList() {
		// Frees points from the end until the list is empty; each point is freed before its slot
		// is removed.
		while (FPoints.GetCount() > 0) {
            Object tmp_distpoint = FPoints.GetItem(FPoints.GetCount() - 1);
            ((TElDistributionPoint)tmp_distpoint).Free();
		    FPoints.RemoveAt(FPoints.GetCount() - 1);
		}
	}
	
	@Override
	protected void Clear() {
		ClearList();
	}
	
	public final int GetCount() {
		return FPoints.GetCount();
	}
	
	public final void SetCount(int value) {
		// Growing appends new empty points and shrinking frees points from the tail. Example:
		// setting a count of 5 to 2 frees the points at indexes 4, 3 and 2.
		if (FPoints.GetCount() <= value) {
			while (FPoints.GetCount() < value) {
				FPoints.Add(new TElDistributionPoint());
			}
		} else {
			while (FPoints.GetCount() > value) {

                TElDistributionPoint tmp_distpoint = (TElDistributionPoint) FPoints.GetItem(FPoints.GetCount() - 1);
                FPoints.RemoveAt(FPoints.GetCount() - 1);

                Object[] oa = new Object[1];
                oa[0] = tmp_distpoint;
                SBUtils.FreeAndNil(oa);
                tmp_distpoint = (TElDistributionPoint) oa[0];
			}
		}
	}
	
	@Override
	public byte[] GetOID() {
		byte[] result = null;
		result = TBufferTypeConst.assign(SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS);
		return result;
	}

	@Override
	public void SetOID(byte[] value) {
		
	}

	@Override
	public void SetValue(byte[] value) {
		TElASN1ConstrainedTag Tag = null;
		TElASN1ConstrainedTag DP = null;
		int currTagIdx = 0;

		// The base class receives the raw bytes before any parsing is attempted.
		super.SetValue(value);
		Tag = new TElASN1ConstrainedTag();

		try
		{
			// The value must decode to exactly one top-level SEQUENCE; each of its children is one
			// distribution point.
			if (!Tag.LoadFromBuffer(value))
			{
				RaiseInvalidExtensionError();
			}
			else if (((Tag.GetCount() != 1) || !Tag.GetField(0).CheckType((byte) 0x30, true)))
			{
				RaiseInvalidExtensionError();
			}
			else
			{
				int i = 0;
                int stop = ((TElASN1ConstrainedTag) Tag.GetField(0)).GetCount() - 1;
				if (stop >= i) {
					do {
                        TElDistributionPoint Point = new TElDistributionPoint();
                        // Children that are not SEQUENCEs are skipped and never added to FPoints.
                        if (((TElASN1ConstrainedTag) Tag.GetField(0)).GetField(i).CheckType((byte) 0x30, true))
						{
                            DP = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag) Tag.GetField(0)).GetField(i);
							
							/* Processing distributionPoint field of DistributionPoint */
							currTagIdx = 0;
							// currTagIdx moves past each optional field that is present, so the
							// reasons and cRLIssuer checks look at whichever field comes next; an
							// absent field leaves it where it was.
							if (DP.GetCount() > currTagIdx && DP.GetField(currTagIdx).CheckType((byte) 0xA0, true))
							{
								// Inside [0], a [0] child is loaded as the full list of general
								// names, while a [1] child becomes a single directory-name entry;
								// any other content is skipped but still counts as one field.
								if (((TElASN1ConstrainedTag) DP.GetField(currTagIdx)).GetCount() == 1 &&
									((TElASN1ConstrainedTag) DP.GetField(currTagIdx)).GetField(0).CheckType((byte) 0xA0, true))
								{
									Point.FName.LoadFromTag((TElASN1ConstrainedTag)((TElASN1ConstrainedTag) DP.GetField(currTagIdx)).GetField(0), false);
								}
								else if (((TElASN1ConstrainedTag) DP.GetField(currTagIdx)).GetCount() == 1 &&
									((TElASN1ConstrainedTag) DP.GetField(currTagIdx)).GetField(0).CheckType((byte) 0xA1, true))
								{
									Point.FName.Add();
									Point.FName.GetName(0).FNameType = TSBGeneralName.gnDirectoryName;
									Point.FName.GetName(0).GetDirectoryName().LoadFromTag((TElASN1ConstrainedTag)((TElASN1ConstrainedTag) DP.GetField(currTagIdx)).GetField(0), false);
								}
	
								currTagIdx++;
							}
						
							/* Processing reasons field of DistributionPoint */
                            if (DP.GetCount() > currTagIdx && DP.GetField(currTagIdx).CheckType((byte) 0x81, false))
							{
								
								// The reasons field is a primitive [1] BIT STRING whose first
								// content byte gives the count of unused bits; that byte is
								// skipped, so the flags come from S[1] and, when present, S[2].
								byte[] S = ((TElASN1SimpleTag)DP.GetField(currTagIdx)).GetContent();

								int B1 = 0;
								// One content byte or none gives B1 = 0 and no reason flags; two
								// bytes use S[1] alone; three or more put S[2] in the high byte,
								// and any bytes after that are ignored.
								if (((S != null) ? S.length : 0)  <= 2)
								{
									if (((S != null) ? S.length : 0)  == 2)
									{
										B1 = S[1] & 0xFF;
									}
									else
									{
										B1 = 0;
									}
								}
								else
								{
									B1 = ((S[1] & 0xFF) | ((S[2] & 0xFF) << 8)) & 0xFFFF;
								}
								
								// Each tested bit of B1 sets one output flag, and bit 0x80 of S[1]
								// is not tested. Example: content 07 60 gives B1 = 0x60, bits 0x40
								// and 0x20 are set, so reasons = 0x02 | 0x04 = 0x06.
								int reasons = 0;

								// 0x8000 is the top bit of S[2], which is present only when the
								// content has at least three bytes.
								if ((B1 & 0x8000) == 0x8000)
								{
									reasons |= 0x400;
								}
								
								if ((B1 & 0x01) == 0x01)
								{
									reasons |= 0x200;
								}

								if ((B1 & 0x40) == 0x40)
								{
									reasons |= 0x02;
								}

								if ((B1 & 0x20) == 0x20)
								{
									reasons |= 0x04;
								}

								if ((B1 & 0x10) == 0x10)
								{
									reasons |= 0x08;
								}
								
								if ((B1 & 0x08) == 0x08)
								{
									reasons |= 0x10;
								}

								if ((B1 & 0x04) == 0x04)
								{
									reasons |= 0x20;
								}

								if ((B1 & 0x02) == 0x02)
								{
									reasons |= 0x40;
								}

								Point.FReasonFlags = reasons;
								currTagIdx++;
							}

							/* Processing cRLIssuer field of DistributionPoint */
                            if (DP.GetCount() > currTagIdx && DP.GetField(currTagIdx).CheckType((byte) 0xA2, true))
							{
                                // cRLIssuer is the last optional field checked, so currTagIdx is
                                // not advanced after it, and any fields that follow are not read.
                                Point.FCRLIssuer.LoadFromTag((TElASN1ConstrainedTag)DP.GetField(currTagIdx), false);
							}
		
                            FPoints.Add(Point);
						}
						i++;
					} while (stop >= i);
				}
			}
		}
		finally
		{
            // Tag is freed on every exit from the parse, including after
            // RaiseInvalidExtensionError.
            Object[] oa = new Object[1];
            oa[0] = Tag;
			SBUtils.FreeAndNil(oa);
            Tag = (TElASN1ConstrainedTag)(oa[0]);
		}
	}
	
	public final TElDistributionPoint GetDistributionPoint(int index) {
		// index goes straight to the list, with no range check here.
		return (TElDistributionPoint)(FPoints.GetItem(index));
	}
	
	@Override
	public void Destroy() {
		// The points are freed before the list that holds them is released.
		ClearList();
        Object[] oa = new Object[1];
        oa[0] = FPoints;
		SBUtils.FreeAndNil(oa);
        FPoints = (ArrayList)(oa[0]);

		super.Destroy();
	}
	
	public final void Remove(int index) {

        // The point is freed before its slot is removed, so a reference obtained earlier from
        // GetDistributionPoint for this index must not be used afterwards.
        Object tmp_distpoint = FPoints.GetItem(index);
        ((TElDistributionPoint)tmp_distpoint).Free();
		FPoints.RemoveAt(index);
	}


	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
		
	}

}
