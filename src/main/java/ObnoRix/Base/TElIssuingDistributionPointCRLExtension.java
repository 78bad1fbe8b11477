/*
 * Models the issuing distribution point CRL extension. SetValue parses a DER SEQUENCE into a list
 * of distribution point names, four booleans and a reason mask, and GetValue rebuilds the SEQUENCE
 * from the same fields. Parsing checks the optional context tags [0] to [5] in order, using one
 * shared index. Because of this, an element that comes after a higher-numbered one is never read.
 * FDistributionPoint is created by the instance initializer, is owned by this object and is freed
 * in Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElIssuingDistributionPointCRLExtension extends TElCustomExtension
{
 	protected TElGeneralNames FDistributionPoint;
	/**
	 * Holds reasons in this class's own bit layout, not in DER bit order; SetValue and GetValue
	 * translate between the two.
	 */
	protected int FReasonFlags;
	protected boolean FOnlyContainsUserCerts;
	protected boolean FOnlyContainsCACerts;
	protected boolean FOnlyContainsAttributeCerts;
	protected boolean FIndirectCRL;
	/**
	 * Decides whether GetValue writes the [3] element at all, so an empty mask can still be
	 * encoded.
	 */
	protected boolean FReasonFlagsIncluded;

	/**
	 * Empties the name list in place, so the object returned by GetDistributionPoint stays the one
	 * in use.
	 */
	protected void Clear(){
		FDistributionPoint.Clear();
		FReasonFlags = 0;
		FOnlyContainsUserCerts = false;
		FOnlyContainsCACerts = false;
		FOnlyContainsAttributeCerts = false;
		FIndirectCRL = false;
		FReasonFlagsIncluded = false;
	}

	public byte[] GetOID(){
		byte[] result = new byte[0];
		result = TBufferTypeConst.assign(SBCRL.SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT);
		return result;
	}

	public void SetOID(byte[] Value){
;
	}

	public void SetValue(byte[] Value){
		byte[] S = new byte[0];
		int Reasons;
		int B1;
		super.SetValue(Value);
		TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
		int CurrIndex;
		try 
		{
			// If the buffer does not load, or the first element is not constructed, nothing below
			// runs and no field changes here.
			if (Tag.LoadFromBuffer(Value)) {
				if (Tag.GetCount() >= 1) {
					if (Tag.GetField(0).GetIsConstrained()) {
						TElASN1ConstrainedTag Root = (TElASN1ConstrainedTag)Tag.GetField(0);
						CurrIndex = 0;
						if (Root.GetCount() > CurrIndex) {
							// [0] is a constructed wrapper, and only an inner [0] is loaded into
							// the name list. A different inner element is passed over, but the
							// index still advances.
							if (Root.GetField(CurrIndex).CheckType((byte)(160), true)) {
								TElASN1ConstrainedTag Inner = (TElASN1ConstrainedTag)Root.GetField(CurrIndex);
								if (Inner.GetCount() > 0) {
									if (Inner.GetField(0).CheckType((byte)(160), true)) {
										FDistributionPoint.LoadFromTag((TElASN1ConstrainedTag)Inner.GetField(0), false);
									}
								}
							
								CurrIndex++;
							}
						
						}
					
						if (Root.GetCount() > CurrIndex) {
							// Each matched element moves CurrIndex on, so the next check looks at
							// the following element and an absent field keeps its value.
							if (Root.GetField(CurrIndex).CheckType((byte)(129), false)) {
								FOnlyContainsUserCerts = SBASN1Tree.ASN1ReadBoolean(((TElASN1SimpleTag)Root.GetField(CurrIndex)));
								CurrIndex++;
							}
						
						}
					
						if (Root.GetCount() > CurrIndex) {
							if (Root.GetField(CurrIndex).CheckType((byte)(130), false)) {
								FOnlyContainsCACerts = SBASN1Tree.ASN1ReadBoolean(((TElASN1SimpleTag)Root.GetField(CurrIndex)));
								CurrIndex++;
							}
						
						}
					
						if (Root.GetCount() > CurrIndex) {
							if (Root.GetField(CurrIndex).CheckType((byte)(131), false)) {
								FReasonFlagsIncluded = true;
								// S[1] is the first flag byte, and S[2], if present, becomes the
								// high byte of B1; anything after S[2] is ignored. Content {xx,
								// 0x00, 0x01} gives B1 = 256, and one byte or none gives 0.
								S = ((TElASN1SimpleTag)Root.GetField(CurrIndex)).GetContent();
								if (((S != null) ? (S).length : 0) <= 2) {
									if (((S != null) ? (S).length : 0) == 2) {
										B1 = S[1] & ((int)(255));
									}
									else 
									{
										B1 = 0;
									}
								
								}
								else 
								{
									B1 = (S[2] & ((int)(255))) << 8;
									B1 = (B1 | S[1] & ((int)(255))) & 0xFFFF;
								}
							
								// Bits 1024, 512, 256 and 128 keep their value, while 64, 32, 16,
								// 8, 4 and 2 map in reverse onto 2, 4, 8, 16, 32 and 64. For
								// example, B1 = 64 stores Reasons = 2. Bit 1 of B1 is not mapped.
								Reasons = 0;
								if ((B1 & 1024) == 1024)
									Reasons = Reasons | 1024;
							
								if ((B1 & 512) == 512)
									Reasons = Reasons | 512;
							
								if ((B1 & 256) == 256)
									Reasons = Reasons | 256;
							
								if ((B1 & 128) == 128)
									Reasons = Reasons | 128;
							
								if ((B1 & 64) == 64)
									Reasons = Reasons | 2;
							
								if ((B1 & 32) == 32)
									Reasons = Reasons | 4;
							
								if ((B1 & 16) == 16)
									Reasons = Reasons | 8;
							
								if ((B1 & 8) == 8)
									Reasons = Reasons | 16;
							
								if ((B1 & 4) == 4)
									Reasons = Reasons | 32;
							
								if ((B1 & 2) == 2)
									Reasons = Reasons | 64;
							
								FReasonFlags = Reasons;
								CurrIndex++;
							}
						
						}
					
						if (Root.GetCount() > CurrIndex) {
							if (Root.GetField(CurrIndex).CheckType((byte)(132), false)) {
								FIndirectCRL = SBASN1Tree.ASN1ReadBoolean(((TElASN1SimpleTag)Root.GetField(CurrIndex)));
								CurrIndex++;
							}
						
						}
					
						if (Root.GetCount() > CurrIndex) {
							if (Root.GetField(CurrIndex).CheckType((byte)(133), false)) {
								FOnlyContainsAttributeCerts = SBASN1Tree.ASN1ReadBoolean(((TElASN1SimpleTag)Root.GetField(CurrIndex)));
							}
						
						}
					
					}
				
				}
			
			}
		
		
		}
		finally 
		{
			// The temporary tree goes through a one-slot holder so FreeAndNil can clear it, and
			// this also runs if parsing threw.
			Object[] tagHolder = new Object[1];
			tagHolder[0] = Tag;
			SBUtils.FreeAndNil(tagHolder);
			Tag = (TElASN1ConstrainedTag)tagHolder[0];
		
		}
	
	}

	public byte[] GetValue(){
		byte[] result = new byte[0];
		byte[] Tmp = new byte[0];
		TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
		TElASN1ConstrainedTag CTag;
		TElASN1SimpleTag STag;
		int Size;
		int B1;
		try 
		{
			// Tag 48 is SEQUENCE, and each optional element is added only when set. With all
			// fields at their defaults, the result is an empty SEQUENCE.
			Tag.SetTagId((byte)(48));
			if (FDistributionPoint.GetCount() > 0) {
				// The names go inside a second constructed element whose tag is set to [0] after
				// SaveToTag. This gives the nested [0] { [0] names } shape that SetValue reads.
				CTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
				CTag.SetTagId((byte)(160));
				CTag = (TElASN1ConstrainedTag)CTag.GetField(CTag.AddField(true));
				FDistributionPoint.SaveToTag(CTag);
				CTag.SetTagId((byte)(160));
			}
		
			if (FOnlyContainsUserCerts) {
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SBASN1Tree.ASN1WriteBoolean(STag, true);
				// The boolean is written first and its tag is then replaced with implicit [1];
				// [2], [4] and [5] below follow the same pattern.
				STag.SetTagId((byte)(129));
			}
		
			if (FOnlyContainsCACerts) {
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SBASN1Tree.ASN1WriteBoolean(STag, true);
				STag.SetTagId((byte)(130));
			}
		
			if (FReasonFlagsIncluded) {
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				// Reverses the SetValue mapping, so Reasons = 2 gives B1 = 64. Flag 1 is copied
				// straight to bit 1.
				B1 = 0;
				if ((FReasonFlags & 1024) == 1024)
					B1 = (B1 | 1024) & 0xFFFF;
			
				if ((FReasonFlags & 512) == 512)
					B1 = (B1 | 512) & 0xFFFF;
			
				if ((FReasonFlags & 256) == 256)
					B1 = (B1 | 256) & 0xFFFF;
			
				if ((FReasonFlags & 128) == 128)
					B1 = (B1 | 128) & 0xFFFF;
			
				if ((FReasonFlags & 1) == 1)
					B1 = (B1 | 1) & 0xFFFF;
			
				if ((FReasonFlags & 2) == 2)
					B1 = (B1 | 64) & 0xFFFF;
			
				if ((FReasonFlags & 4) == 4)
					B1 = (B1 | 32) & 0xFFFF;
			
				if ((FReasonFlags & 8) == 8)
					B1 = (B1 | 16) & 0xFFFF;
			
				if ((FReasonFlags & 16) == 16)
					B1 = (B1 | 8) & 0xFFFF;
			
				if ((FReasonFlags & 32) == 32)
					B1 = (B1 | 4) & 0xFFFF;
			
				if ((FReasonFlags & 64) == 64)
					B1 = (B1 | 2) & 0xFFFF;
			
				// Only values of 255 or less fit in one flag byte. Anything higher is written as a
				// little-endian two-byte word, so mask 256 gives the bytes 00 01.
				if (B1 <= 255) {
					Tmp = SBASN1.WriteBitString(SBUtils.GetByteArrayFromByte((byte)(B1 & 255)));
				}
				else 
				{
					Tmp = SBASN1.WriteBitString(SBUtils.GetByteArrayFromWordLE((short)(B1)));
				}
			
				// WriteBitString returns a complete element whose first byte is its tag. Replacing
				// that byte with 131 makes it implicit [3], and SetWriteHeader(false) stops the
				// tag from adding a second header around it.
				Tmp[0] = (byte)(131);
				STag.SetWriteHeader(false);
				STag.SetContent(SBUtils.CloneBuffer(Tmp));
			}
		
			if (FIndirectCRL) {
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SBASN1Tree.ASN1WriteBoolean(STag, true);
				STag.SetTagId((byte)(132));
			}
		
			if (FOnlyContainsAttributeCerts) {
				STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
				SBASN1Tree.ASN1WriteBoolean(STag, true);
				STag.SetTagId((byte)(133));
			}
		
			// SaveToBuffer runs twice. The first pass, on an empty buffer, only supplies Size, and
			// the buffer is resized to it. The second pass writes the encoding, and the last
			// resize trims result to the bytes written.
			Size = 0;
			byte[][] resultHolder = new byte[1][];
			system.fpc_initialize_array_dynarr(resultHolder, 0);
			resultHolder[0] = result;
			int[] sizeHolder = new int[1];
			sizeHolder[0] = Size;
			Tag.SaveToBuffer(resultHolder, sizeHolder);
			result = resultHolder[0];
			Size = sizeHolder[0];
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[ Size], false, true);
			byte[][] resultHolder2 = new byte[1][];
			system.fpc_initialize_array_dynarr(resultHolder2, 0);
			resultHolder2[0] = result;
			int[] sizeHolder2 = new int[1];
			sizeHolder2[0] = Size;
			Tag.SaveToBuffer(resultHolder2, sizeHolder2);
			result = resultHolder2[0];
			Size = sizeHolder2[0];
			result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte[ Size], false, true);
		
		}
		finally 
		{
			Object[] tagHolder2 = new Object[1];
			tagHolder2[0] = Tag;
			SBUtils.FreeAndNil(tagHolder2);
			Tag = (TElASN1ConstrainedTag)tagHolder2[0];
		
		}
	
		return result;
	}

	/**
	 * Frees the owned name list before the base class teardown.
	 */
	public void Destroy(){
		Object[] distHolder = new Object[1];
		distHolder[0] = FDistributionPoint;
		SBUtils.FreeAndNil(distHolder);
		FDistributionPoint = (TElGeneralNames)distHolder[0];
		super.Destroy();
	}

	public TElGeneralNames GetDistributionPoint(){
		TElGeneralNames result;
		result = FDistributionPoint;
		return result;
	}

	public int GetOnlySomeReasons(){
		int result;
		result = FReasonFlags;
		return result;
	}

	public void SetOnlySomeReasons(int value){
		FReasonFlags = value;
	}

	public boolean GetOnlyContainsUserCerts(){
		boolean result;
		result = FOnlyContainsUserCerts;
		return result;
	}

	public void SetOnlyContainsUserCerts(boolean value){
		FOnlyContainsUserCerts = value;
	}

	public boolean GetOnlyContainsCACerts(){
		boolean result;
		result = FOnlyContainsCACerts;
		return result;
	}

	public void SetOnlyContainsCACerts(boolean value){
		FOnlyContainsCACerts = value;
	}

	public boolean GetOnlyContainsAttributeCerts(){
		boolean result;
		result = FOnlyContainsAttributeCerts;
		return result;
	}

	public void SetOnlyContainsAttributeCerts(boolean value){
		FOnlyContainsAttributeCerts = value;
	}

	public boolean GetIndirectCRL(){
		boolean result;
		result = FIndirectCRL;
		return result;
	}

	public void SetIndirectCRL(boolean value){
		FIndirectCRL = value;
	}

	public boolean GetReasonFlagsIncluded(){
		boolean result;
		result = FReasonFlagsIncluded;
		return result;
	}

	public void SetReasonFlagsIncluded(boolean value){
		FReasonFlagsIncluded = value;
	}


	public static void fpc_init_typed_consts_helper(){
	}

	{
		// The name list exists from construction on, which Clear, SetValue and GetValue rely on
		// because they use it without a null check.
		FDistributionPoint = new TElGeneralNames();
		FReasonFlagsIncluded = false;
	}

	static  {
		fpc_init_typed_consts_helper();
	}
}
