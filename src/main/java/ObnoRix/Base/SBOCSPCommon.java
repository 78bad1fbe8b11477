/*
 * Shared OCSP constants: response status codes, certificate status values, responder ID kinds and
 * error codes. Each error code combines a facility value, a protocol-error flag and a small index.
 * There are conversions both ways between single reason bits and enumeration indices, and a helper
 * that drops a leading zero byte from an ASN.1 integer. Three OID buffers are filled in place by
 * the static block when the class loads.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBOCSPCommon {
  public static final short oseSuccessful = 0;
  public static final short oseMalformedRequest = 1;
  public static final short oseInternalError = 2;
  public static final short oseTryLater = 3;
  public static final short oseUnused1 = 4;
  public static final short oseSigRequired = 5;
  public static final short oseUnauthorized = 6;

  public static final short csGood = 0;
  public static final short csRevoked = 1;
  public static final short csUnknown = 2;

  public static final short ritName = 0;
  public static final short ritKeyHash = 1;

  public static final int ERROR_FACILITY_OCSP = 77824;
  public static final short ERROR_OCSP_PROTOCOL_ERROR_FLAG = 2048;

  /**
   * Each code ORs the facility and flag with an index; for the first, 77824 (0x13000) | 2048
   * (0x800) | 1 gives 0x13801, which is 79873.
   */
  public static final int SB_OCSP_ERROR_NO_CERTIFICATES = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0001);
  public static final int SB_OCSP_ERROR_NO_ISSUER_CERTIFICATES = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0002);
  public static final int SB_OCSP_ERROR_WRONG_DATA = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0003);
  public static final int SB_OCSP_ERROR_NO_EVENT_HANDLER = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0004);
  public static final int SB_OCSP_ERROR_NO_PARAMETERS = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0005);
  public static final int SB_OCSP_ERROR_NO_REPLY = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0006);
  public static final int SB_OCSP_ERROR_WRONG_SIGNATURE = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0007);
  public static final int SB_OCSP_ERROR_UNSUPPORTED_ALGORITHM = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0008);
  public static final int SB_OCSP_ERROR_INVALID_RESPONSE = (ERROR_FACILITY_OCSP | ERROR_OCSP_PROTOCOL_ERROR_FLAG | 0x0009);

  // Maps a single reason bit to its enumeration index.
  public static final int ReasonFlagToEnum(int Value) {
    int result;
    // Only exact single-bit values match; a combined value such as 3 (bits 1 and 2) falls to the
    // default and gives 0, the same result as 1. For example, 256 maps to 8.
    switch (Value) {
      case 1:
        result = 0;
        break;
      case 2:
        result = 1;
        break;
      case 4:
        result = 2;
        break;
      case 8:
        result = 3;
        break;
      case 16:
        result = 4;
        break;
      case 32:
        result = 5;
        break;
      case 64:
        result = 6;
        break;
      case 128:
        result = 0;
        break;
      case 256:
        result = 8;
        break;
      case 512:
        result = 9;
        break;
      case 1024:
        result = 10;
        break;
      default:
        result = 0;
        break;
    };
    return result;
  }

  // Maps an enumeration index back to its reason bit.
  public static final int EnumToReasonFlag(int Value) {
    int result;
    // Each listed index n gives the bit 1 shifted left by n, e.g. 9 gives 512; any index not
    // listed falls to the default and gives 1.
    switch (Value) {
      case 0:
        result = 1;
        break;
      case 1:
        result = 2;
        break;
      case 2:
        result = 4;
        break;
      case 3:
        result = 8;
        break;
      case 4:
        result = 16;
        break;
      case 5:
        result = 32;
        break;
      case 6:
        result = 64;
        break;
      case 8:
        result = 256;
        break;
      case 9:
        result = 512;
        break;
      case 10:
        result = 1024;
        break;
      default:
        result = 1;
        break;
    };
    return result;
  }

  /**
   * Strips one leading zero byte, the sign padding of an encoded integer, e.g. {0x00, 0x80} gives
   * {0x80}; only one byte goes, so {0, 0, 5} gives {0, 5}.
   */
  public static final byte[] ReadAsnInteger(byte[] IntBuf) {
    byte[] result = new byte[0];
    if (((IntBuf != null ? IntBuf.length : 0) > 0) && (0xff & IntBuf[0]) == 0) {
      { 
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[(IntBuf != null ? IntBuf.length : 0) - 1], false, true);
      };
      SBUtils.Move(IntBuf, 1, result, 0, result != null ? result.length : 0);
    } else result = SBUtils.CloneBuffer(IntBuf);
    return result;
  }

  private static final void unitFinalizeImplicit() {
  }

  /**
   * The static block below fills these through fpcDeepCopy, so each public field keeps the object
   * it was created with and is not reassigned.
   */
  public static TBufferTypeConst SB_OCSP_OID_BASIC_RESPONSE = new TBufferTypeConst();
  public static TBufferTypeConst SB_OCSP_OID_NONCE = new TBufferTypeConst();
  public static TBufferTypeConst SB_OCSP_OID_OCSP_RESPONSE = new TBufferTypeConst();

  static {
    {
      TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBOCSPCommon.SB_OCSP_OID_BASIC_RESPONSE);
      TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBOCSPCommon.SB_OCSP_OID_NONCE);
      TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SBOCSPCommon.SB_OCSP_OID_OCSP_RESPONSE);
    };
  }
}
