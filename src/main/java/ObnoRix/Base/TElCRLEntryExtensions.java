/*
 * Holds the extensions of one CRL entry: four known kinds kept in their own fields, and any other
 * extension kept in FOtherExtensions. FIncluded is a bitmask of the known kinds that are present:
 * 0x01 reason code, 0x02 hold instruction code, 0x04 invalidity date and 0x08 certificate issuer.
 * LoadFromTag reads an ASN.1 SEQUENCE of extensions and passes each one to AddExtension, which
 * routes it by OID and sets the matching bit. SaveToTag writes the flagged kinds and then the
 * other extensions back out.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCRLEntryExtensions extends TObject 
{

	TElReasonCodeCRLExtension FReasonCode;
	TElHoldInstructionCodeCRLExtension FHoldInstructionCode;
	TElInvalidityDateCRLExtension FInvalidityDate;
	TElCertificateIssuerCRLExtension FCertificateIssuer;
	ArrayList FOtherExtensions = new ArrayList();
	/**
	 * Starts at 0, so a new object writes no known extensions until a bit is set by AddExtension
	 * or SetIncluded.
	 */
	int FIncluded;

	/**
	 * Frees each other extension and then empties the list; the four known-extension fields are
	 * not touched here.
	 */
	final void ClearList() {
		int i = 0;
		int stop = FOtherExtensions.GetCount() - 1;
		if (stop >= i) {
			do {
                Object tmp = FOtherExtensions.GetItem(i);
                ((TElCustomExtension)tmp).Free();
				i++;
			} while (stop >= i);
		}

		FOtherExtensions.clear();

	}
	
	final int LoadFromTag(TElASN1ConstrainedTag Tag) {
		boolean ExtCritical = false;
		TElASN1ConstrainedTag CTag = null;
		byte[] ExtOID = null;
		int Index = 0;

		// 8705 is returned on any structural mismatch and 0 on success; extensions added before a
		// mismatch stay added.
		int result = 8705;
		if ((Tag.GetTagId() & 0xff) != 0x30) {
			return result;
		}

		int i = 0;
		int to = Tag.GetCount() - 1;
		if (to >= i) {
			do {
				if ((!Tag.GetField(i).GetIsConstrained()) || ((Tag.GetField(i)
						.GetTagId() & 0xff) != 0x30)) {
					return result;
				}
				CTag = (TElASN1ConstrainedTag) Tag.GetField(i);
				// Each extension must be a SEQUENCE of at least two fields, and its first field
				// must be a primitive OID (tag 0x06).
				if ((CTag.GetCount() < 2) || (CTag.GetField(0)
						.GetIsConstrained()) || ((CTag.GetField(0).GetTagId() & 0xff) != 0x06)) {
					return result;
				}
				ExtOID = ((TElASN1SimpleTag) CTag.GetField(0))
						.GetContent();
				// With exactly three fields the middle one is the critical flag, a primitive
				// BOOLEAN (0x01) that is true when its first byte is nonzero and false when its
				// content is empty. With two fields, or more than three, the value is read from
				// index 1 and criticality defaults to false.
				if (CTag.GetCount() == 3) {
					if ((CTag.GetField(1).GetIsConstrained())
							|| ((CTag.GetField(1).GetTagId() & 0xff) != 0x01)) {
						return result;
					}

					byte[] bs = ((TElASN1SimpleTag) CTag.GetField(1)).GetContent();
					if (((bs != null) ? bs.length : 0) == 0) {
						ExtCritical = false;
					} else {
						ExtCritical = (((TElASN1SimpleTag) CTag.GetField(1))
								.GetContent()[0] & 0xff) != 0;
					}
					Index = 2;
				} else {
					ExtCritical = false;
					Index = 1;
				}
				// The value field must be a primitive OCTET STRING (0x04), and AddExtension
				// receives its content, not the tag.
				if (CTag.GetField(Index).GetIsConstrained()
						|| ((CTag.GetField(Index).GetTagId() & 0xff) != 0x04)) {
					return result;
				}

				AddExtension(ExtOID, ExtCritical,
						((TElASN1SimpleTag) CTag.GetField(Index)).GetContent());
				i++;
			} while (to >= i);
		}
		result = 0;
		return result;
	}
	
	final void SaveToTag(TElASN1ConstrainedTag Tag) {
		// Each output child is added with AddField(true) and filled by its extension, in a fixed
		// order: reason code, hold instruction code, invalidity date, certificate issuer, then the
		// others in list order. Example: FIncluded = 0x05 writes only the reason code and the
		// invalidity date.
		Tag.SetTagId((byte) 0x30);
		TElASN1ConstrainedTag TagSeq = null;

		if ((FIncluded & 0x01) == 0x01) {
			TagSeq = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
			FReasonCode.SaveToTag(TagSeq);
		}

		if ((FIncluded & 0x02) == 0x02) {
			TagSeq = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
			FHoldInstructionCode.SaveToTag(TagSeq);
		}

		if ((FIncluded & 0x04) == 0x04) {
			TagSeq = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
			FInvalidityDate.SaveToTag(TagSeq);
		}

		if ((FIncluded & 0x08) == 0x08) {
			TagSeq = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
			FCertificateIssuer.SaveToTag(TagSeq);
		}

		int i = 0;
		int stop = GetOtherCount() - 1;
		if (stop >= i) {
			do {
				TagSeq = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
				GetOtherExtension(i).SaveToTag(TagSeq);
				i++;
			} while (stop >= i);
		}
	}
	
	final int AddExtension(byte[] OID, boolean Critical, byte[] Value) {
		TElCustomExtension Extn = null;
		// Routing is by exact OID content. An OID that matches none of the four constants becomes
		// a new generic extension appended to FOtherExtensions, so a repeated unknown OID gives
		// separate entries.
		if (!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBCRL.SB_OID_EXT_REASONCODE))) {
			if (!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBCRL.SB_OID_EXT_HOLDINSTRUCTIONCODE))) {
				if (!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBCRL.SB_OID_EXT_INVALIDITYDATE))) {
					if (!SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBCRL.SB_OID_EXT_CERTIFICATEISSUER))) {
						Extn = new TElCustomExtension();
						FOtherExtensions.Add(Extn);
					} else {

                        // When a known kind appears again, the previous object is freed and a
                        // fresh one is built, so the last occurrence wins.
                        Object[] oa = new Object[1];
                        oa[0] = FCertificateIssuer;
						SBUtils.FreeAndNil(oa);
                        FCertificateIssuer = (TElCertificateIssuerCRLExtension)(oa[0]);
						
						FCertificateIssuer = new TElCertificateIssuerCRLExtension();
						FIncluded |= 0x08;
						Extn = FCertificateIssuer;
					}
				} else {
					// Unlike the other known kinds, the invalidity date keeps its existing object,
					// and only its fields are overwritten below.
					FIncluded |= 0x04;
					Extn = FInvalidityDate;
				}
			} else {

                Object[] oa = new Object[1];
                oa[0] = FHoldInstructionCode;
                SBUtils.FreeAndNil(oa);
                FHoldInstructionCode = (TElHoldInstructionCodeCRLExtension)(oa[0]);
				
				FHoldInstructionCode = new TElHoldInstructionCodeCRLExtension();
				FIncluded |= 0x02;
				Extn = FHoldInstructionCode;
			}
		} else {

            Object[] oa = new Object[1];
            oa[0] = FReasonCode;
            SBUtils.FreeAndNil(oa);
            FReasonCode = (TElReasonCodeCRLExtension)(oa[0]);
			
			FReasonCode = new TElReasonCodeCRLExtension();
			FIncluded |= 0x01;
			Extn = FReasonCode;
		}
		// The OID and value are cloned, so later changes to the caller's buffers do not reach the
		// stored extension. The result is always 0.
		Extn.SetOID(SBUtils.CloneBuffer(OID));
		Extn.SetCritical(Critical);
		Extn.SetValue(SBUtils.CloneBuffer(Value));
		int result = 0;
		return result;
	}

	public final int GetOtherCount() {
		return FOtherExtensions.GetCount();
	}
	
	/**
	 * Growing appends new empty generic extensions; shrinking frees every entry from index value
	 * to the end, and removeRange then removes those slots.
	 */
	public final void SetOtherCount(int value) {
		while (FOtherExtensions.GetCount() < value) {
			FOtherExtensions.Add(new TElCustomExtension());
		}

		if (FOtherExtensions.GetCount() > value) {
			int i = value;
			int to = FOtherExtensions.GetCount() - 1;
			if (to >= i) {
				do {
                    Object tmp = FOtherExtensions.GetItem(i);
                    ((TElCustomExtension)tmp).Free();
					i++;
				} while (to >= i);
			}
			FOtherExtensions.removeRange(value, FOtherExtensions.GetCount() - value);
		}
	}
	
	public final TElCustomExtension GetOtherExtension(int index) {
		// index goes straight to the list, with no range check here.
		return (TElCustomExtension)FOtherExtensions.GetItem(index);
	}
	
	public TElCRLEntryExtensions() {
		
		// All four known extensions exist from the start, so the getters and SaveToTag have an
		// object to use even before LoadFromTag runs.
		FReasonCode = new TElReasonCodeCRLExtension();
		FHoldInstructionCode = new TElHoldInstructionCodeCRLExtension();
		FInvalidityDate = new TElInvalidityDateCRLExtension();
		FCertificateIssuer = new TElCertificateIssuerCRLExtension();
	}
	
	@Override
	public void Destroy() {
		// Destroy frees the other extensions itself before calling the base class.
		ClearList();
		super.Destroy();
	}

	public TElReasonCodeCRLExtension GetReasonCode() {
		return FReasonCode;
	}

	public TElHoldInstructionCodeCRLExtension GetHoldInstructionCode() {
		return FHoldInstructionCode;
	}

	public TElInvalidityDateCRLExtension GetInvalidityDate() {
		return FInvalidityDate;
	}

	public TElCertificateIssuerCRLExtension GetCertificateIssuer() {
		return FCertificateIssuer;
	}

	public int GetIncluded() {
		return FIncluded;
	}

	public void SetIncluded(int value) {
		// Setting a bit makes SaveToTag write that extension from its field's current contents,
		// whether or not it was loaded.
		FIncluded  = value;
	}

	static {
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
		
	}

	
}
