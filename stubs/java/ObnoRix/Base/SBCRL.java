// Stands in for a missing part of the bundled library: SBCRL, the object identifiers of the CRL extensions (RFC 5280) as DER content bytes.
package ObnoRix.Base;

public class SBCRL {
	public static TBufferTypeConst SB_OID_EXT_REASONCODE = TBufferTypeConst.assign(new byte[] { 0x55, 0x1D, 0x15 });
	public static TBufferTypeConst SB_OID_EXT_HOLDINSTRUCTIONCODE = TBufferTypeConst.assign(new byte[] { 0x55, 0x1D, 0x17 });
	public static TBufferTypeConst SB_OID_EXT_INVALIDITYDATE = TBufferTypeConst.assign(new byte[] { 0x55, 0x1D, 0x18 });
	public static TBufferTypeConst SB_OID_EXT_DELTACRLINDICATOR = TBufferTypeConst.assign(new byte[] { 0x55, 0x1D, 0x1B });
	public static TBufferTypeConst SB_OID_EXT_ISSUINGDISTRIBUTIONPOINT = TBufferTypeConst.assign(new byte[] { 0x55, 0x1D, 0x1C });
	public static TBufferTypeConst SB_OID_EXT_CERTIFICATEISSUER = TBufferTypeConst.assign(new byte[] { 0x55, 0x1D, 0x1D });
	// hold instructions 1.2.840.10040.2.1 to .3
	public static TBufferTypeConst SB_OID_EXT_HIC_NONE = TBufferTypeConst.assign(new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0xCE, 0x38, 0x02, 0x01 });
	public static TBufferTypeConst SB_OID_EXT_HIC_CALLISSUER = TBufferTypeConst.assign(new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0xCE, 0x38, 0x02, 0x02 });
	public static TBufferTypeConst SB_OID_EXT_HIC_REJECT = TBufferTypeConst.assign(new byte[] { 0x2A, (byte)0x86, 0x48, (byte)0xCE, 0x38, 0x02, 0x03 });
}
