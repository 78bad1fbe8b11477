/*
 * Holds one date for a CRL extension and converts it to and from its DER value. SetValue reads a
 * GeneralizedTime element (tag 24) with a one-byte length into FDate and tries UTCTime parsing if
 * that throws. GetValue always writes FDate back as GeneralizedTime. The OID is fixed, and SetOID
 * ignores its argument.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElInvalidityDateCRLExtension extends TElCustomExtension
{
 	java.util.Date FDate;

	protected void Clear(){
		FDate = SBUtils.DateTimeFromOADate(0.0d);
	}

	public byte[] GetOID(){
		byte[] result = new byte[0];
		result = TBufferTypeConst.assign(SBCRL.SB_OID_EXT_INVALIDITYDATE);
		return result;
	}

	public void SetOID(byte[] Value){
;
	}

	public void SetValue(byte[] Value){
		byte[] Data = new byte[0];
		super.SetValue(Value);
		// Only tag 24 with a short-form length that fits the buffer is read. For {24, 15, then 15
		// bytes} the length is 17 and 15 + 2 <= 17, so Len is 15.
		if ( (((Value != null) ? (Value).length : 0) > 3) && ( (Value[ 0] & ((int)(255))) == 24) && ( (Value[1] & ((int)(255))) + 2 <= Value.length) ) {
			int Len = Value[1] & ((int)(255));
			Data = (byte[])system.fpc_setlength_dynarr_generic(Data, new byte[ Len], false, true);
			SBUtils.Move(Value, 2, Data, 0, Len);
			try {
				FDate = SBUtils.GeneralizedTimeToDateTime(SBUtils.StringOfBytes(Data));
			}
			catch (Throwable e) {
				FDate = SBUtils.UTCTimeToDateTime(SBUtils.StringOfBytes(Data), false);
			}
			byte[][] holder1 = new byte[1][];
			system.fpc_initialize_array_dynarr(holder1, 0);
			holder1[0] = Data;
			SBUtils.ReleaseBuffer(holder1);
		
			Data = holder1[0];
		}
		else 
		{
			FDate = new java.util.Date(0);
		}
	
	}

	public byte[] GetValue(){
		byte[] result = new byte[0];
		String Str = "";
		Str = SBUtils.DateTimeToGeneralizedTime(FDate);
		result = SBASN1.WriteStringPrimitive((byte)(24), Str);
		return result;
	}

	public java.util.Date GetInvalidityDate(){
		java.util.Date result;
		result = FDate;
		return result;
	}

	public void SetInvalidityDate(java.util.Date value){
		FDate = value;
	}


	public static void fpc_init_typed_consts_helper(){
	}

	static  {
		fpc_init_typed_consts_helper();
	}
}
