/*
 * Error codes and status numbers for the time-stamping module, plus two object-identifier buffers
 * filled when the class loads. Each error code combines the facility base, an optional protocol
 * flag and a small sequence number with bitwise OR. The protocol-flagged group and the plain group
 * can therefore reuse the same low numbers and still differ.
 */
package ObnoRix.Base;

public final class SBTSPCommon {
    public static final int ERROR_FACILITY_TSP = 0x00014000;
    public static final short ERROR_TSP_PROTOCOL_ERROR_FLAG = (short) 0x00000800;

    /**
     * For example 0x14000 | 0x800 | 0x0001 gives 0x14801 for ABORTED, while UNRECOGNIZED_FORMAT
     * below, without the flag, is 0x14001. The short flag value 0x800 is positive, so it widens to
     * int unchanged.
     */
    public static final int SB_TSP_ERROR_ABORTED = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0001;
    public static final int SB_TSP_ERROR_NO_REPLY = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0002;
    public static final int SB_TSP_ERROR_NO_PARAMETERS = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0003;
    public static final int SB_TSP_ERROR_NO_CERTIFICATES = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0004;
    public static final int SB_TSP_ERROR_WRONG_DATA = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0005;
    public static final int SB_TSP_ERROR_WRONG_IMPRINT = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0006;
    public static final int SB_TSP_ERROR_WRONG_NONCE = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0007;
    public static final int SB_TSP_ERROR_UNEXPECTED_CERTIFICATES = ERROR_FACILITY_TSP | ERROR_TSP_PROTOCOL_ERROR_FLAG | 0x0008;
    /**
     * Codes without the protocol flag; their low numbers 1 to 5 overlap the flagged group and stay
     * distinct only through the 0x800 bit.
     */
    public static final int SB_TSP_ERROR_UNRECOGNIZED_FORMAT = ERROR_FACILITY_TSP | 0x0001;
    public static final int SB_TSP_ERROR_DATA_TOO_LONG = ERROR_FACILITY_TSP | 0x0002;
    public static final int SB_TSP_ERROR_UNSUPPORTED_REPLY = ERROR_FACILITY_TSP | 0x0003;
    public static final int SB_TSP_ERROR_GENERAL_ERROR = ERROR_FACILITY_TSP | 0x0004;
    public static final int SB_TSP_ERROR_REQUEST_REJECTED = ERROR_FACILITY_TSP | 0x0005;

    public static final short tfiBadAlg = 0;
    public static final short tfiBadRequest = 2;
    public static final short tfiBadDataFormat = 5;
    public static final short tfiTimeNotAvailable = 14;
    public static final short tfiUnacceptedPolicy = 15;
    public static final short tfiUnacceptedExtension = 16;
    public static final short tfiAddInfoNotAvailable = 17;
    public static final short tfiSystemFailure = 25;

    /**
     * Public and non-final, so these instances are the ones the static block fills, and other code
     * can replace them.
     */
    public static TBufferTypeConst SB_TSP_OID_AUTHENTICODE_TIMESTAMP = new TBufferTypeConst();
    public static TBufferTypeConst SB_TSP_OID_PKCS7_DATA = new TBufferTypeConst();

    static final String SInvalidObjectType = "";

    private static final void finalizeImplicit() {
    }

    static {
        // Builds a buffer constant and deep-copies it into the object created at declaration, so
        // the declared instance itself holds the content rather than being swapped for a new one.
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_TSP_OID_AUTHENTICODE_TIMESTAMP);
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_TSP_OID_PKCS7_DATA);
    }

}
