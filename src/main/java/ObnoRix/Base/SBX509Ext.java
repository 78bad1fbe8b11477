/*
 * Holds bit-flag constants for key usage, revocation reasons, extension kinds, certificate types
 * and distribution point parts, along with PEM marker lines and OID buffers that a static
 * initializer fills when the class loads. It also converts IP addresses between text and bytes.
 * OctetsToIPAddress turns 4 bytes into dotted decimal and 16 bytes into eight colon-separated
 * groups of four uppercase hex digits. IPAddressToOctets goes the other way: it chooses IPv6 when
 * a colon is found and IPv4 otherwise, checks each element through TryStrToIPv4Elem or
 * TryStrToIPv6Elem, and returns SBUtils.EmptyBuffer() on any failure. All members are static.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
*
* This unit contains certificate extension-related types and methods.
* 
*/
public final class SBX509Ext 
{
    
    /**
     * Key usage flags, each a distinct power of two from 1 to 256, so a set of usages is an OR of
     * them and a test is a bitwise AND; 256 needs nine bits, which is why the type is short rather
     * than byte.
     */
    public static final short kuDigitalSignature = (short) 1;
    public static final short kuNonRepudiation = (short) 2;
    public static final short kuKeyEncipherment = (short) 4;
    public static final short kuDataEncipherment = (short) 8;
    public static final short kuKeyAgreement = (short) 16;
    public static final short kuKeyCertSign = (short) 32;
    public static final short kuCRLSign = (short) 64;
    public static final short kuEncipherOnly = (short) 128;
    public static final short kuDecipherOnly = (short) 256;
    /**
     * Revocation reason flags, single bits from 1 to 1024, combined by OR in the same way as the
     * key usage flags.
     */
    public static final short rfUnspecified = (short) 1;
    public static final short rfKeyCompromise = (short) 2;
    public static final short rfCACompromise = (short) 4;
    public static final short rfAffiliationChanged = (short) 8;
    public static final short rfSuperseded = (short) 16;
    public static final short rfCessationOfOperation = (short) 32;
    public static final short rfCertificateHold = (short) 64;
    public static final short rfObsolete1 = (short) 128;
    public static final short rfRemoveFromCRL = (short) 256;
    public static final short rfPrivilegeWithdrawn = (short) 512;
    public static final short rfAACompromise = (short) 1024;
    /**
     * 1918 is 2+4+8+16+32+64+256+512+1024, so it covers every reason flag except rfUnspecified (1)
     * and rfObsolete1 (128).
     */
    public static final short rfAllReasons = (short) 1918;
    /**
     * Extension kind flags are int because they run from 1 up to 2^23 (8388608), past the range of
     * short; each is a single bit, so several kinds fit in one mask.
     */
    public static final int ceAuthorityKeyIdentifier = 1;
    public static final int ceSubjectKeyIdentifier = 2;
    public static final int ceKeyUsage = 4;
    public static final int cePrivateKeyUsagePeriod = 8;
    public static final int ceCertificatePolicies = 16;
    public static final int cePolicyMappings = 32;
    public static final int ceSubjectAlternativeName = 64;
    public static final int ceIssuerAlternativeName = 128;
    public static final int ceBasicConstraints = 256;
    public static final int ceNameConstraints = 512;
    public static final int cePolicyConstraints = 1024;
    public static final int ceExtendedKeyUsage = 2048;
    public static final int ceCRLDistributionPoints = 4096;
    public static final int ceAuthorityInformationAccess = 8192;
    public static final int ceNetscapeCertType = 16384;
    public static final int ceNetscapeBaseURL = 32768;
    public static final int ceNetscapeRevokeURL = 65536;
    public static final int ceNetscapeCARevokeURL = 131072;
    public static final int ceNetscapeRenewalURL = 262144;
    public static final int ceNetscapeCAPolicyURL = 524288;
    public static final int ceNetscapeServerName = 1048576;
    public static final int ceNetscapeComment = 2097152;
    public static final int ceCommonName = 4194304;
    public static final int ceSubjectDirectoryAttributes = 8388608;
    /**
     * Certificate type flags, single bits from 1 to 64, combined by OR.
     */
    public static final short nsSSLClient = (short) 1;
    public static final short nsSSLServer = (short) 2;
    public static final short nsSMIME = (short) 4;
    public static final short nsObjectSign = (short) 8;
    public static final short nsSSLCA = (short) 16;
    public static final short nsSMIMECA = (short) 32;
    public static final short nsObjectSignCA = (short) 64;
    /**
     * Distribution point part flags, single bits 1, 2 and 4; for example 5 means name plus reason
     * flags.
     */
    public static final short dppName = (short) 1;
    public static final short dppCRLIssuer = (short) 2;
    public static final short dppReasonFlags = (short) 4;
    
    /**
     * Marker lines that bracket PEM-armored blocks, one begin/end pair for each kind of object;
     * each end line holds the -----END ...----- text for its kind.
     */
    public static final String PEM_CERTIFICATE_BEGIN_LINE = "";
    public static final String PEM_CERTIFICATE_END_LINE = "-----END CERTIFICATE-----";
    public static final String PEM_CERTIFICATEX509_BEGIN_LINE = "";
    public static final String PEM_CERTIFICATEX509_END_LINE = "-----END X509 CERTIFICATE-----";
    public static final String PEM_RSA_PRIVATE_KEY_BEGIN_LINE = "";
    public static final String PEM_RSA_PRIVATE_KEY_END_LINE = "-----END RSA PRIVATE KEY-----";
    public static final String PEM_DSA_PRIVATE_KEY_BEGIN_LINE = "";
    public static final String PEM_DSA_PRIVATE_KEY_END_LINE = "-----END DSA PRIVATE KEY-----";
    public static final String PEM_DH_PRIVATE_KEY_BEGIN_LINE = "";
    public static final String PEM_DH_PRIVATE_KEY_END_LINE = "-----END DH PRIVATE KEY-----";
    public static final String PEM_EC_PRIVATE_KEY_BEGIN_LINE = "";
    public static final String PEM_EC_PRIVATE_KEY_END_LINE = "-----END EC PRIVATE KEY-----";
    public static final String PEM_PRIVATE_KEY_BEGIN_LINE = "";
    public static final String PEM_PRIVATE_KEY_END_LINE = "-----END PRIVATE KEY-----";
    
    
    
    /**
     * Each OID object is created here and then filled by the static block below, which Java runs
     * after these declarations in textual order.
     */
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_CERT_TYPE = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_BASE_URL = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_REVOKE_URL = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_CA_REVOKE_URL = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_RENEWAL_URL = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_CA_POLICY = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_SERVER_NAME = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NETSCAPE_COMMENT = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_SUBJECT_KEY_IDENTIFIER = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_KEY_USAGE = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_ISSUER_ALTERNATIVE_NAME = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_BASIC_CONSTRAINTS = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_NAME_CONSTRAINTS = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_CRL_DISTRIBUTION_POINTS = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_CERTIFICATE_POLICIES = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_POLICY_MAPPINGS = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_POLICY_CONSTRAINTS = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_EXTENDED_KEY_USAGE = new TBufferTypeConst();
    public static TBufferTypeConst SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS = new TBufferTypeConst();
    /**
     * Package-private message texts, visible to other classes in ObnoRix.Base.
     */
    static final String SInvalidCertificateExtension = "Unrecognized critical certificate extension";
    static final String SInvalidTypeCast = "Invalid type cast";
    static final String SNonCriticalExtensionMarkedAsCritical = "Non-critical extension is marked as critical";
    
	static
	{
		// Each line builds a buffer from a string constant and copies it into the matching field's
		// object with fpcDeepCopy; the field itself is never reassigned, so it keeps the reference
		// set at its declaration.
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_CERT_TYPE);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_BASE_URL);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_REVOKE_URL);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_CA_REVOKE_URL);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_RENEWAL_URL);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_CA_POLICY);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_SERVER_NAME);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NETSCAPE_COMMENT);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_SUBJECT_KEY_IDENTIFIER);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_KEY_USAGE);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_ISSUER_ALTERNATIVE_NAME);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_BASIC_CONSTRAINTS);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_NAME_CONSTRAINTS);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_CRL_DISTRIBUTION_POINTS);
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_CERTIFICATE_POLICIES);
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_POLICY_MAPPINGS);
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER);
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_POLICY_CONSTRAINTS);
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_EXTENDED_KEY_USAGE);
        TBufferTypeConst.assign(SBUtils.BufferTypeOfString("")).fpcDeepCopy(SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS);
    }
    
    //  converts the binary IP address representation to a human readable format (currently IPv4/IPv6 are supported)
    public static final String OctetsToIPAddress(byte[ /* 0.. */ ] Octets)
    {
        // The result starts as SBStrUtils.EmptyString, which is what any input length other than 4
        // or 16 returns, null included.
        String result = "";
        result = SBStrUtils.EmptyString;
        StringBuilder sb;
        int i;
        // Null counts as length 0, so it fails both length checks.
        if ((Octets != null ? Octets.length : 0) != 4)
        {
            if ((Octets != null ? Octets.length : 0) == 16)
            {
                sb = new StringBuilder();
                // i starts at -1 and is incremented at the top of the do-while, so the body sees
                // indexes 0 through 15.
                i = 0;
                i--;
                do
                {
                    i++;
                    // A colon goes before every even index after 0 (2, 4, ..., 14), giving seven
                    // separators between eight two-byte groups.
                    if ((i > 0) && ((i & 1) == 0))
                        sb.append((char)58);
                    // Single-digit bytes get a leading '0' so that each byte prints as two hex
                    // digits. For example, 0x0D becomes 0D, and bytes 20 01 0D B8 give 2001:0DB8.
                    // Zero groups are never shortened, so all-zero input gives 0000 eight times.
                    if ((Octets[i] & (int)0xFF) < 16)
                        sb.append((char)48);
                    sb.append(Integer.toHexString((Octets[i] & (int)0xFF)).toUpperCase());
                }
                while (!(i >= 15));
                result = SBStrUtils.StringToUpper(sb.toString());
            }
        }
        else
        {
            // IPv4 path: a capacity of 15 fits the longest form, 255.255.255.255.
            sb = new StringBuilder(15);
            i = 0;
            i--;
            do
            {
                i++;
                if (i > 0)
                    sb.append((char)46);
                sb.append((new Integer((Octets[i] & (int)0xFF)).toString()));
            }
            while (!(i >= 3));
            result = sb.toString();
        }
        return result;
    }
    
    
    //  converts an IP address representation to a binary representation (currently IPv4/IPv6 are supported)
    public static final byte[ /* 0.. */ ] IPAddressToOctets(String IPAddrStr)
    {
        // Every failure path below returns the SBUtils.EmptyBuffer() value assigned to result
        // here.
        byte[ /* 0.. */ ] result = new byte[0];
        String[ /* 0.. */ ] ss = new String[0];
        system.fpc_initialize_array_unicodestring(ss,0);
        String[ /* 0.. */ ] Parts = ss;
        byte[ /* 0.. */ ] buffer = new byte[0];
        int j;
        // One-element array shared by all four IPv4 parts as the out-parameter of
        // TryStrToIPv4Elem.
        byte[ /* 0.. */ ] elemByte = new byte[1];
        
        //  empty values
        result = SBUtils.EmptyBuffer();

        // A colon reported at index 1 or above selects IPv6; otherwise the text is tried as IPv4.
        int pos = SBStrUtils.StringIndexOf(IPAddrStr, (char)58);
        if (pos >= 1)
        {
            //  IPv6 content detected
            Parts = SBStrUtils.StringSplit(IPAddrStr, (char)58, false);

            //  simple-check number of parts: basically address
            //  should be split at least on three parts and not
            //  exceed 8 parts
            int count = Parts != null ? Parts.length : 0;
            // Fewer than 3 or more than 8 parts skips conversion and returns the empty result.
            if ((count >= 3) && (count <= 8))
            {
                // A fresh, zero-filled 16-byte buffer; groups that an empty part leaves out stay
                // zero.
                buffer = (byte[ /* 0.. */ ])system.fpc_setlength_dynarr_generic(buffer, new byte[(15 - 0 + 1)], false, true);
                pos = 0;
                j = 0;
                boolean emptyFound = false;
                int elem;
                // Forward pass: parses parts left to right and stops at the first empty part.
                // Because pos is incremented only after a successful parse, it is left on the
                // index of that empty part.
                while (count > pos)
                {
                    emptyFound = SBStrUtils.StringIsEmpty(Parts[pos]);
                    if (emptyFound)
                        break;
                    //  try to convert value to normal representation
                    {
                        String part = Parts[pos];
                        int[] elemValue = new int[1];
                        boolean ok = TryStrToIPv6Elem(part,elemValue);
                        elem = elemValue[0];
                        if (ok)
                            //  OK
                            ;
                        else
                        {
                            // ReleaseBuffer takes a one-element array so that it can replace the
                            // reference it holds; buffer is read back from holder1[0], and the
                            // empty result is returned.
                            byte[][ /* 0..0 */ ] holder = new byte[1][];
                            system.fpc_initialize_array_dynarr(holder,0);
                            byte[][ /* 0.. */ ] holder1 = holder;
                            holder1[0] = buffer;
                            SBUtils.ReleaseBuffer(holder1);
                            buffer = holder1[0];
                            return result;
                        }
                    }
                    pos++;
                    // Each 16-bit value is stored big-endian, so 0xFE80 puts FE at j and 80 at
                    // j+1.
                    buffer[j] = (byte)((elem >>> 8 & 0xFF));
                    j++;
                    buffer[j] = (byte)((elem & 0xFF & 0xFF));
                    j++;
                };
                // No empty part was found. For example, parts 1, 2 and 3 fill bytes 0..5 with 00
                // 01 00 02 00 03, and bytes 6..15 stay zero.
                if (!emptyFound)
                {
                    //  contains just simple elements
                    //  the rest of the address stays zero
                    result = buffer;
                    return result;
                }
                //  process tail
                int rIndex = count - 1;
                int rj = 15;
                // Stops at pos, or at an empty part that sits at index 1 or is the last part; an
                // empty part anywhere else goes to the parser and fails. Trace parts fe80, empty,
                // 1: the forward pass writes FE 80 and stops with pos 1, then this pass writes 00
                // 01 into bytes 14-15 and stops at rIndex 1. With parts empty, empty, 1, the
                // forward pass stops at pos 0, and the rIndex != 1 test ends this pass before
                // index 1.
                while ((pos < rIndex) && (!SBStrUtils.StringIsEmpty(Parts[rIndex]) || ((rIndex != 1) && ((count - 1) != rIndex))))
                {
                    //  try to convert value to normal representation
                    {
                        String part = Parts[rIndex];
                        int[] elemValue = new int[1];
                        boolean ok = TryStrToIPv6Elem(part,elemValue);
                        elem = elemValue[0];
                        if (ok)
                            //  OK
                            ;
                        else
                        {
                            // Same release-and-return as in the forward pass.
                            byte[][ /* 0..0 */ ] holder = new byte[1][];
                            system.fpc_initialize_array_dynarr(holder,0);
                            byte[][ /* 0.. */ ] holder1 = holder;
                            holder1[0] = buffer;
                            SBUtils.ReleaseBuffer(holder1);
                            buffer = holder1[0];
                            return result;
                        }
                    }
                    rIndex--;
                    // The low byte goes to rj and the high byte to rj-1, so values stay big-endian
                    // while rj walks down by two.
                    buffer[rj] = (byte)((elem & 0xFF & 0xFF));
                    rj--;
                    buffer[rj] = (byte)((elem >>> 8 & 0xFF));
                    rj--;
                };
                result = buffer;
                return result;
            }
        }
        else
        {
            //  check if IPv4
            Parts = SBStrUtils.StringSplit(IPAddrStr, (char)46, true);
            if ((Parts != null ? Parts.length : 0) == 4)
            {
                //  IPv4 content detected
                buffer = (byte[ /* 0.. */ ])system.fpc_setlength_dynarr_generic(buffer, new byte[(3 - 0 + 1)], false, true);
                {
                    String part = Parts[0];
                    byte[] elemByte1 = elemByte;
                    // Each part's byte is written into the buffer before ok is checked. On
                    // failure, elemByte still holds the previous part's value, but the buffer is
                    // then released and never returned.
                    boolean ok = TryStrToIPv4Elem(part,elemByte1);
                    elemByte = elemByte1;
                    buffer[0] = (byte)(elemByte[0] & 0xFF);
                    if (ok)
                    {
                        String part1 = Parts[1];
                        byte[] elemByte11 = elemByte;
                        boolean ok1 = TryStrToIPv4Elem(part1,elemByte11);
                        elemByte = elemByte11;
                        buffer[1] = (byte)(elemByte[0] & 0xFF);
                        if (ok1)
                        {
                            String part2 = Parts[2];
                            byte[] elemByte2 = elemByte;
                            boolean ok2 = TryStrToIPv4Elem(part2,elemByte2);
                            elemByte = elemByte2;
                            buffer[2] = (byte)(elemByte[0] & 0xFF);
                            if (ok2)
                            {
                                String part3 = Parts[3];
                                byte[] elemByte3 = elemByte;
                                boolean ok3 = TryStrToIPv4Elem(part3,elemByte3);
                                elemByte = elemByte3;
                                buffer[3] = (byte)(elemByte[0] & 0xFF);
                                if (ok3)
                                    result = buffer;
                                else
                                {
                                    // A failed part releases the buffer through the holder array
                                    // and leaves result empty.
                                    byte[][ /* 0..0 */ ] holder = new byte[1][];
                                    system.fpc_initialize_array_dynarr(holder,0);
                                    byte[][ /* 0.. */ ] holder2 = holder;
                                    holder2[0] = buffer;
                                    SBUtils.ReleaseBuffer(holder2);
                                    buffer = holder2[0];
                                }
                            }
                            else
                            {
                                byte[][ /* 0..0 */ ] holder3 = new byte[1][];
                                system.fpc_initialize_array_dynarr(holder3,0);
                                byte[][ /* 0.. */ ] holder21 = holder3;
                                holder21[0] = buffer;
                                SBUtils.ReleaseBuffer(holder21);
                                buffer = holder21[0];
                            }
                        }
                        else
                        {
                            byte[][ /* 0..0 */ ] holder4 = new byte[1][];
                            system.fpc_initialize_array_dynarr(holder4,0);
                            byte[][ /* 0.. */ ] holder22 = holder4;
                            holder22[0] = buffer;
                            SBUtils.ReleaseBuffer(holder22);
                            buffer = holder22[0];
                        }
                    }
                    else
                    {
                        byte[][ /* 0..0 */ ] holder5 = new byte[1][];
                        system.fpc_initialize_array_dynarr(holder5,0);
                        byte[][ /* 0.. */ ] holder23 = holder5;
                        holder23[0] = buffer;
                        SBUtils.ReleaseBuffer(holder23);
                        buffer = holder23[0];
                    }
                }
            }
        }
        return result;
    }
    
    
    
    /**
     * Parses text with SBStrUtils.TryStrToInt and accepts only 0..255. elemByte[0] is written only
     * on success, so on failure it keeps its prior value. For example, 255 gives true with byte
     * 0xFF, while 256 or -1 gives false.
     */
    static final boolean TryStrToIPv4Elem(String text, byte[ /* 0.. */ ] elemByte)
    {
        boolean result;
        int value = 0;
        int[] valueHolder = new int[1];
        boolean ok = SBStrUtils.TryStrToInt(text,valueHolder);
        value = valueHolder[0];
        if (ok)
            result = true;
        else
        {
            result = false;
            return result;
        }
        if ((value < 0) || (value > 255))
            //  value out of range
            result = false;
        else
            result = true;
        if (result)
            elemByte[0] = (byte)(value & 0xFF);
        return result;
    }
    
    
    /**
     * Parses one hex group and writes Elem[0] only when the value fits 0..65535. For example, FE80
     * gives 65152 and true; 10000 gives 65536 and false.
     */
    static final boolean TryStrToIPv6Elem(String text, int[] Elem)
    {
        boolean result;
        int value = 0;
        //  parse errors are indicated by an exception
        try
        {
            // Integer.parseInt with radix 16 accepts upper- and lower-case digits and a leading
            // sign, and it throws NumberFormatException for null, empty or non-hex text. Every
            // throw is caught and mapped to false, which is how empty middle parts fail.
            value = Integer.parseInt(text, 16);
            result = true;
        }
        catch (Throwable e)
        {
            result = false;
        }
        if (result)
            ;
        else
        {
            result = false;
            return result;
        }
        // Rejects the negative values that parseInt accepts through a leading minus, such as -1,
        // and anything above FFFF.
        if ((value < 0) || (value > 65535))
            //  value out of range
            result = false;
        else
            Elem[0] = value;
        return result;
    }
    
    
    
    /**
     * The body is empty, so calling it has no effect.
     */
    private static final void finalizeImplicit()
    {
    }
}
