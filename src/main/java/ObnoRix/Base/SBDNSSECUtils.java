/*
 * Converts DNS enumerations to and from their numeric codes, and reads and writes pieces of a DNS
 * message in a byte array: domain names with compression pointers, IPv4 and IPv6 addresses, and
 * length-prefixed strings. The writers share one convention: Buffer is a holder whose element 0 is
 * the target array, and Index is a holder whose element 0 is the write offset, moved past the
 * bytes written. ReadDomainName uses a short holder for its read offset in the same way. The
 * writers never grow the array, so the caller must size it first. The domain helpers test, count,
 * cut and order dot-separated names as text, and failures surface as EElDNSSECError with a numeric
 * code.
 */
package ObnoRix.Base;

/**
 *  Utility methods used by classes from DNSSEC namespace.
 */
public final class SBDNSSECUtils
{
    /**
     * Switches on the enum ordinal, mapping ordinals 1 to 20 onto numeric type codes. Ordinal 0
     * and any ordinal above 20 raise EElDNSSECError 42802. Example: ordinal 11 gives 28, which
     * ResourceCodeToType turns back into dnsIPv6Address.
     */
    public static final short ResourceTypeToCode(TSBDNSResourceType AType)
    {
        try
        {
            short result = 0;
            switch (AType.fpcOrdinal())
            {
                case 1:
                    result = 1;
                    break;
                case 2:
                    result = 2;
                    break;
                case 3:
                    result = 5;
                    break;
                case 4:
                    result = 6;
                    break;
                case 5:
                    result = 11;
                    break;
                case 6:
                    result = 12;
                    break;
                case 7:
                    result = 13;
                    break;
                case 8:
                    result = 14;
                    break;
                case 9:
                    result = 15;
                    break;
                case 10:
                    result = 16;
                    break;
                case 11:
                    result = 28;
                    break;
                case 12:
                    result = 33;
                    break;
                case 13:
                    result = 41;
                    break;
                case 14:
                    result = 43;
                    break;
                case 15:
                    result = 46;
                    break;
                case 16:
                    result = 47;
                    break;
                case 17:
                    result = 48;
                    break;
                case 18:
                    result = 50;
                    break;
                case 19:
                    result = 51;
                    break;
                case 20:
                    result = 255;
                    break;
                default:
                    throw new EElDNSSECError("Invalid resource type", 42802);
            }
            return result;
        }
        catch (Throwable thrown)
        {
            // Anything thrown above, including the EElDNSSECError from the default case, leaves
            // unchanged; the catch only lets it pass without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Inverse of ResourceTypeToCode for its twenty codes; it never throws. Each step subtracts the
     * gap to the next known code, so each test compares what is left. Example: for 33, the
     * subtractions up to the dnsTextStrings test total 16, leaving 17; the next step fails (17 is
     * not 12), and subtracting 12 leaves 5, which matches dnsServiceLocation.
     */
    public static final TSBDNSResourceType ResourceCodeToType(short Code)
    {
        TSBDNSResourceType result;
        // The code is read as unsigned, so a short of -1 becomes 65535 and ends as
        // dnsUnknownResource.
        int ACode = Code & 0xffff;
        if (ACode == 1)
        {
            result = TSBDNSResourceType.dnsIPv4Address;
            return result;
        }
        else
        {
            ACode -= 1;
            if (ACode == 1)
            {
                result = TSBDNSResourceType.dnsNameServer;
                return result;
            }
            else
            {
                ACode -= 1;
                if (ACode == 3)
                {
                    result = TSBDNSResourceType.dnsCanonicalName;
                    return result;
                }
                else
                {
                    ACode -= 3;
                    if (ACode == 1)
                    {
                        result = TSBDNSResourceType.dnsStartOfAuthority;
                        return result;
                    }
                    else
                    {
                        ACode -= 1;
                        if (ACode == 5)
                        {
                            result = TSBDNSResourceType.dnsWellKnownService;
                            return result;
                        }
                        else
                        {
                            ACode -= 5;
                            if (ACode == 1)
                            {
                                result = TSBDNSResourceType.dnsDomainNamePointer;
                                return result;
                            }
                            else
                            {
                                ACode -= 1;
                                if (ACode == 1)
                                {
                                    result = TSBDNSResourceType.dnsHostInfo;
                                    return result;
                                }
                                else
                                {
                                    ACode -= 1;
                                    if (ACode == 1)
                                    {
                                        result = TSBDNSResourceType.dnsMailInfo;
                                        return result;
                                    }
                                    else
                                    {
                                        ACode -= 1;
                                        if (ACode == 1)
                                        {
                                            result = TSBDNSResourceType.dnsMailExchange;
                                            return result;
                                        }
                                        else
                                        {
                                            ACode -= 1;
                                            if (ACode == 1)
                                            {
                                                result = TSBDNSResourceType.dnsTextStrings;
                                                return result;
                                            }
                                            else
                                            {
                                                ACode -= 1;
                                                if (ACode == 12)
                                                {
                                                    result = TSBDNSResourceType.dnsIPv6Address;
                                                    return result;
                                                }
                                                else
                                                {
                                                    ACode -= 12;
                                                    if (ACode == 5)
                                                    {
                                                        result = TSBDNSResourceType.dnsServiceLocation;
                                                        return result;
                                                    }
                                                    else
                                                    {
                                                        ACode -= 5;
                                                        if (ACode == 8)
                                                        {
                                                            result = TSBDNSResourceType.dnsExtensions;
                                                            return result;
                                                        }
                                                        else
                                                        {
                                                            ACode -= 8;
                                                            if (ACode == 2)
                                                            {
                                                                result = TSBDNSResourceType.dnsDelegationSigner;
                                                                return result;
                                                            }
                                                            else
                                                            {
                                                                ACode -= 2;
                                                                if (ACode == 3)
                                                                {
                                                                    result = TSBDNSResourceType.dnsSignature;
                                                                    return result;
                                                                }
                                                                else
                                                                {
                                                                    ACode -= 3;
                                                                    if (ACode == 1)
                                                                    {
                                                                        result = TSBDNSResourceType.dnsNextSecure;
                                                                        return result;
                                                                    }
                                                                    else
                                                                    {
                                                                        ACode -= 1;
                                                                        if (ACode == 1)
                                                                        {
                                                                            result = TSBDNSResourceType.dnsPublicKey;
                                                                            return result;
                                                                        }
                                                                        else
                                                                        {
                                                                            ACode -= 1;
                                                                            if (ACode == 2)
                                                                            {
                                                                                result = TSBDNSResourceType.dnsNextSecure3;
                                                                                return result;
                                                                            }
                                                                            else
                                                                            {
                                                                                ACode -= 2;
                                                                                if (ACode == 1)
                                                                                {
                                                                                    result = TSBDNSResourceType.dnsNextSecure3Param;
                                                                                    return result;
                                                                                }
                                                                                else
                                                                                {
                                                                                    ACode -= 1;
                                                                                    // 204 is 255 minus the 51 subtracted so far, so this
                                                                                    // matches code 255.
                                                                                    if (ACode == 204)
                                                                                    {
                                                                                        result = TSBDNSResourceType.dnsAll;
                                                                                        return result;
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        // Every code not in the chain lands here, including
                                                                                        // 0 and gaps such as 3 or 4.
                                                                                        result = TSBDNSResourceType.dnsUnknownResource;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads 16 bytes from offset 0 as eight 16-bit groups through SwapUInt16 and renders each with
     * IntToHex at width 4, joining them with ':'. Runs of zero groups are not shortened, so the
     * text always has eight groups and seven colons. Buffer needs at least 16 bytes.
     */
    public static final String IPv6ToString(byte[] Buffer)
    {
        String result;
        String SBpfpcresult = SBStrUtils.EmptyString;
        int I;
        int W = 0;
        StringBuilder SB = new StringBuilder();
        try
        {
            I = 0;
            do
            {
                W = SBUtils.SwapUInt16(Buffer, I) & 0xffff;
                // The separator goes before every group except the first.
                if (I > 0)
                {
                    SB.append((char)(':'));
                }
                SB.append(SBUtils.IntToHex(W, 4));
                I = I + 2;
            }
            while (I != 16);
            SBpfpcresult = SB.toString();
        }
        finally
        {
            SB = null;
        }
        result = SBpfpcresult;
        return result;
    }

    public static final String ReadDomainName(byte[] Buffer, short[] Position)
    {
        String result;
        int NewOffset;
        short B1 = 0;
        // Offset where this call began reading. Compression pointers must point strictly before
        // it, so each recursive call starts lower and a chain of pointers cannot loop.
        int StartOffset = Position[0] & 0xffff;
        result = SBStrUtils.EmptyString;
        do
        {
            // Running out of buffer returns the labels read so far as a shorter name instead of
            // raising an error.
            if ((Buffer != null ? Buffer.length : 0) <= (Position[0] & 0xffff))
            {
                return result;
            }
            B1 = (short)(Buffer[Position[0] & 0xffff] & 0xff);
            // Position is a 16-bit unsigned offset kept in a short, so every advance is masked to
            // 0..65535.
            Position[0] = (short) ((Position[0] & 0xffff) + 1 & 0xffff);
            // Any length byte from 64 to 255 is taken as a two-byte pointer rather than a label
            // length.
            if (B1 > 63)
            {
                // compression pointer: the rest of the name is read from the given offset
                NewOffset = (B1 & 0x3f) << 8 & 0xffff;
                if ((Buffer != null ? Buffer.length : 0) <= (Position[0] & 0xffff))
                {
                    return result;
                }
                // The low six bits of the first byte form the high part of the target offset.
                // Example: bytes 0xC0 0x1C give (0x00 << 8) | 0x1C = 28.
                NewOffset = NewOffset | Buffer[Position[0] & 0xffff] & 0xff;
                Position[0] = (short) ((Position[0] & 0xffff) + 1 & 0xffff);
                // a pointer may only refer to data preceding the current name
                if (NewOffset >= StartOffset)
                {
                    return result;
                }
                if ((result == null ? 0 : result.length()) > 0)
                	result = result + ".";
                // The recursion reads from its own position holder, so the caller's Position stays
                // just after the two pointer bytes. A pointer always ends the name, so the method
                // returns at once.
                result = result + ReadDomainName(Buffer, new short[] {(short) NewOffset});
                return result;
            }
            if (B1 > 0)
            {
                if ((Buffer != null ? Buffer.length : 0) <= (Position[0] & 0xffff))
                {
                    return result;
                }
                // The label length is clamped to the bytes remaining, so StringOfBytes never reads
                // past the end. After a clamp, Position reaches the end and the next pass returns.
                B1 = (short)((int)(SBUtils.Min((long) B1, (long) ((Buffer != null ? Buffer.length : 0) - (Position[0] & 0xffff)))) & 0xff);
                if ((result == null ? 0 : result.length()) > 0)
                {
                	result = result + ".";
                }
                result = result + SBUtils.StringOfBytes(Buffer, Position[0] & 0xffff, B1);
                // Moves past the label text, leaving Position on the next length byte.
                Position[0] = (short)((Position[0] & 0xffff) + B1 & 0xffff);
            }
        }
        while (B1 != 0);
        // Reached after a zero length byte, with Position already past it. A name that is just
        // that single zero byte reads as an empty string.
        return result;
    }

    public static final void WriteDomainName(String Name, byte[][] Buffer, int[] Index)
    {
        SBDNSSECUtils_fpcNestedvarsClosure39 state = new SBDNSSECUtils_fpcNestedvarsClosure39();
        byte C = 0;
        int LabelLength = 0;
        state.hiddenData = new byte[0];
        state.Index = Index;
        state.Buffer = Buffer;
        state.Data = SBUtils.BytesOfString(Name);
        state.B = 0;
        state.Start = 0;

        byte[] Data = state.Data;
        int LC = 0;
        // LabelLength is the last valid index; an empty name gives -1, skips the loop and writes
        // only the terminator.
        LabelLength = (Data != null ? Data.length : 0) - 1;
        if (LabelLength >= LC)
        {
            // LC is pre-decremented so that the loop's pre-increment visits index 0 first; the
            // loop then covers indexes 0 to length-1.
            LC--;
            do
            {
                LC++;
                C = Data[LC];
                // A '.' byte closes the pending label and writes it.
                if (C == (byte)(46))
                {
                    writeLabel(state);
                    state.B = (byte)(0);
                    // The next label starts just after the dot.
                    state.Start = LC + 1;
                }
                else
                {
                    state.B = (byte) ((state.B & 0xff) + 1 & 0xff);
                }
            }
            while (!(LabelLength <= LC));
        }
        // Writes the last label when the name has no trailing dot. With a trailing dot, B is
        // already 0 here, so "a." and "a" encode the same.
        if ((state.B & 0xff) > 0)
        {
            writeLabel(state);
            state.B = (byte)(0);
        }
        // terminating zero-length label
        writeLabel(state);
        byte[][] SBpfpcassign = new byte[1][];
        SBpfpcassign[0] = state.Data;
        SBUtils.ReleaseArray(SBpfpcassign);
        state.Data = SBpfpcassign[0];
        return;
    }

    /**
     * Writes the length byte B, then copies B bytes of the name from Start, moving Index on by
     * B+1. With B equal to 0 only the zero byte is written, which WriteDomainName uses for the
     * terminator.
     */
    public static final void writeLabel(SBDNSSECUtils_fpcNestedvarsClosure39 state)
    {
        state.Buffer[0][state.Index[0]] = (byte)((state.B & 0xff));
        state.Index[0]++;
        if ((state.B & 0xff) > 0)
        {
        	SBUtils.Move(state.Data, state.Start, state.Buffer[0], state.Index[0], ( state.B & 0xff) );
            state.Index[0] = state.Index[0] + (state.B & 0xff);
        }
    }

    /**
     * Writes a dotted address as four bytes, one per part, at Index, and moves Index on by 4. A
     * wrong part count or a part that is not a number raises EElDNSSECError 42816.
     */
    public static final void WriteIPv4Address(String Address, byte[][] Buffer, int[] Index)
    {
        try
        {
            String[] Parts = new String[0];
            int I = 0;
            int B = 0;
            byte[][] c = new byte[1][];
            c[0] = Buffer[0];
            String[][] SBpfpcassign = new String[1][];
            Parts = SBStrUtils.StringSplit(Address, (char)('.'), true);
            // A string with other than four parts is rejected before any byte is written.
            if ((Parts != null ? Parts.length : 0) != 4)
            {
                SBpfpcassign[0] = Parts;
                SBUtils.ReleaseArray(SBpfpcassign);
                Parts = SBpfpcassign[0];
                throw new EElDNSSECError(SBStrUtils.Format("Invalid IPv4 address: %s", new Object[] {Address}), 42816);
            }
            I = 0;
            do
            {
                try
                {
                    // parseInt reads the part as decimal; text that is not a number throws
                    // NumberFormatException, which the catch below converts.
                    B = Integer.parseInt(Parts[I]);
                    // an octet may be as large as 255
                    if (B < Byte.MIN_VALUE || B > 255)
                    {
                        throw new NumberFormatException(Parts[I]);
                    }
                    // Only the low 8 bits are stored, so part "255" becomes byte 0xFF.
                    c[0][Index[0]] = (byte)(B & 0xff);
                }
                catch (Throwable pfpcexception)
                {
                    SBpfpcassign[0] = Parts;
                    SBUtils.ReleaseArray(SBpfpcassign);
                    Parts = SBpfpcassign[0];
                    throw new EElDNSSECError(SBStrUtils.Format("Invalid IPv4 address: %s", new Object[] {Address}), 42816);
                }
                Index[0]++;
                I++;
            }
            while (!(I > 3));
            Buffer[0] = c[0];
            return;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes an address given as exactly eight colon-separated groups, handing each group to
     * SwapUInt16 at Index. Shortened forms split into another count; for example "1::2" gives
     * three parts and is rejected with EElDNSSECError 42817.
     */
    public static final void WriteIPv6Address(String Address, byte[][] Buffer, int[] Index)
    {
        try
        {
            String[] Parts = new String[0];
            int I = 0;
            int W = 0;
            byte[][] c = new byte[1][];
            int[] Pos = new int[1];
            String[][] SBpfpcassign = new String[1][];
            Parts = SBStrUtils.StringSplit(Address, (char)(':'), true);
            if ((Parts != null ? Parts.length : 0) != 8)
            {
                SBpfpcassign[0] = Parts;
                SBUtils.ReleaseArray(SBpfpcassign);
                Parts = SBpfpcassign[0];
                throw new EElDNSSECError(SBStrUtils.Format("Invalid IPv6 address or unsupported format: %s", new Object[] {Address}), 42817);
            }
            I = 0;
            do
            {
                try
                {
                    // Each group is prefixed with '$' before StrToInt parses it, and only the low
                    // 16 bits are kept.
                    W = SBStrUtils.StrToInt("$" + Parts[I]) & 0xffff;
                    c[0] = Buffer[0];
                    Pos[0] = Index[0];
                    // SwapUInt16 works on array holders, so Buffer and Index are copied into c and
                    // Pos and then copied back. Index takes whatever position SwapUInt16 leaves in
                    // Pos.
                    SBUtils.SwapUInt16((short) W, c, Pos);
                    Buffer[0] = c[0];
                    Index[0] = Pos[0];
                }
                catch (Throwable pfpcexception)
                {
                    SBpfpcassign[0] = Parts;
                    SBUtils.ReleaseArray(SBpfpcassign);
                    Parts = SBpfpcassign[0];
                    throw new EElDNSSECError(SBStrUtils.Format("Invalid IPv6 address or unsupported format: %s", new Object[] {Address}), 42817);
                }
                I++;
            }
            while (!(I > 7));
            return;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes a length byte followed by the string's bytes at Index, moving Index past both.
     */
    public static final void WriteString(String Str, byte[][] Buffer, int[] Index)
    {
        int L = 0;
        byte[][] b = new byte[1][];
        b[0] = Buffer[0];

        byte[] Temp = new byte[0];
        Temp = SBUtils.BytesOfString(Str);
        L = Temp != null ? Temp.length : 0;
        // The length fits in one byte, so longer text is cut. Example: 300 bytes give length 255,
        // the last 45 bytes are dropped, and Index moves on by 256.
        L = (int) SBUtils.Min((long) L, 255L);
        b[0][Index[0]] = (byte)(L & 0xff);
        Index[0]++;
        // An empty or null string writes a single zero byte.
        if (L > 0)
        {
        	SBUtils.Move(Temp, 0, b[0], Index[0], L);
            Index[0] = Index[0] + L;
        }
        byte[][] SBpfpcassign = new byte[1][];
        SBpfpcassign[0] = Temp;
        SBUtils.ReleaseArray(SBpfpcassign);
        Temp = SBpfpcassign[0];
        Buffer[0] = b[0];
    }

    /**
     * Maps ordinals 1 to 19 onto numeric response codes. Ordinals 1 to 11 give 0 to 10, and 14 to
     * 19 give 17 to 22. Any other ordinal raises EElDNSSECError 42804.
     */
    public static final short ResponseCodeToRCode(TSBDNSResponseCode ACode)
    {
        try
        {
            short result;
            byte SBpfpcresult = 0;
            switch (ACode.fpcOrdinal())
            {
                case 1:
                    SBpfpcresult = 0;
                    break;
                case 2:
                    SBpfpcresult = 1;
                    break;
                case 3:
                    SBpfpcresult = 2;
                    break;
                case 4:
                    SBpfpcresult = 3;
                    break;
                case 5:
                    SBpfpcresult = 4;
                    break;
                case 6:
                    SBpfpcresult = 5;
                    break;
                case 7:
                    SBpfpcresult = 6;
                    break;
                case 8:
                    SBpfpcresult = 7;
                    break;
                case 9:
                    SBpfpcresult = 8;
                    break;
                case 10:
                    SBpfpcresult = 9;
                    break;
                case 11:
                    SBpfpcresult = 10;
                    break;
                case 12:
                // Two ordinals share code 16; RCodeToResponseCode tells them apart only through
                // its UsedInExtensions flag.
                case 13:
                    SBpfpcresult = 16;
                    break;
                case 14:
                    SBpfpcresult = 17;
                    break;
                case 15:
                    SBpfpcresult = 18;
                    break;
                case 16:
                    SBpfpcresult = 19;
                    break;
                case 17:
                    SBpfpcresult = 20;
                    break;
                case 18:
                    SBpfpcresult = 21;
                    break;
                case 19:
                    SBpfpcresult = 22;
                    break;
                default:
                    throw new EElDNSSECError("Invalid response code", 42804);
            }
            // Widens the byte to the short return type; the values used (0 to 22) are unchanged.
            result = (short) ((short)(SBpfpcresult)& 0xffff);
            return result;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * do/while(false) runs the body once and lets each match break to the single return. As in
     * ResourceCodeToType, each test subtracts the gap to the next code. Example: 18 loses 1 ten
     * times (8), then 6 (2), then 1 twice, reaching 0 at dnsSignatureTimeout.
     */
    public static final TSBDNSResponseCode RCodeToResponseCode(short rcode, boolean UsedInExtensions)
    {
        TSBDNSResponseCode result;
        int ACode = rcode & 0xffff;
        do
        {
            short _temps = (short)(ACode & 0xffff); 
            if ((_temps) == 0)
            {
                result = TSBDNSResponseCode.dnsNoError;
                break;
            }
            
            _temps-=1;
            if ((_temps) == 0)
            {
                result = TSBDNSResponseCode.dnsInvalidRequest;
                break;
            }
            _temps-=1;
            if ((_temps)== 0)
            {
                result = TSBDNSResponseCode.dnsServerError;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsNameError;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsNotImplemented;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsQueryRefused;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsNameExists;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsRRSetExists;
                break;
            }
            
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsRRSetNotExists;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsNotAuthoritative;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsNotInZone;
                break;
            }
            // Jumps from 10 to 16, so codes 11 to 15 go on to the end and become
            // dnsUnknownResource.
            _temps-=6;
            if ((_temps)==0)
            {
                // Code 16 has two meanings: without extensions it is dnsSignatureFailure, with
                // them dnsInvalidVersion.
                if (!UsedInExtensions)
                {
                    result = TSBDNSResponseCode.dnsSignatureFailure;
                    break;
                }
                result = TSBDNSResponseCode.dnsInvalidVersion;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsKeyNotRecognized;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsSignatureTimeout;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsInvalidKeyMode;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsDuplicateKeyName;
                break;
            }
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsAlgorithmNotSupported;
                break;
            }
            
            _temps-=1;
            if ((_temps)==0)
            {
                result = TSBDNSResponseCode.dnsBadTruncation;
                break;
            }
            // codes 3841..4095 are reserved for private use
            _temps-=3819;
            // 3819 is the step from 22 to 3841, so 0..254 here covers 3841 to 4095 inclusive.
            short Limit = 254;
            if ((_temps >=0) && (_temps <= Limit))
            {
                result = TSBDNSResponseCode.dnsPrivate;
                break;
            }
            // Reached for 11 to 15, 23 to 3840 and anything above 4095.
            result = TSBDNSResponseCode.dnsUnknownResponse;
        }
        while (false);
        return result;
    }

    /**
     * Maps ordinals 1 to 5 onto 0, 1, 2, 4 and 5, so value 3 is never produced. Any other ordinal
     * raises EElDNSSECError 42803.
     */
    public static final byte OperationCodeToOpCode(TSBDNSOperationCode ACode)
    {
        try
        {
            byte result = 0;
            switch (ACode.fpcOrdinal())
            {
                case 1:
                    result = 0;
                    break;
                case 2:
                    result = 1;
                    break;
                case 3:
                    result = 2;
                    break;
                case 4:
                    result = 4;
                    break;
                case 5:
                    result = 5;
                    break;
                default:
                    throw new EElDNSSECError("Invalid operation code", 42803);
            }
            return result;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the byte as unsigned and walks the same subtract-and-test chain, so 3 and every value
     * from 6 upward give dnsUnknownOperation. Example: 4 is not 0 or 1, drops to 3, then to 2, and
     * matches dnsNotification.
     */
    public static final TSBDNSOperationCode OpCodeToOperationCode(byte opCode)
    {
        TSBDNSOperationCode result;
        short ACode = (short)(opCode & 0xff);
        do
        {
            if (ACode == 0)
            {
                result = TSBDNSOperationCode.dnsStandardQuery;
                break;
            }
            if (ACode == 1)
            {
                result = TSBDNSOperationCode.dnsInverseQuery;
                break;
            }
            // The mask keeps ACode within 0..255 after each subtraction.
            ACode = (short)(ACode - 1 & 0xff);
            if (ACode == 1)
            {
                result = TSBDNSOperationCode.dnsStatusRequest;
                break;
            }
            ACode = (short)(ACode - 1 & 0xff);
            if (ACode == 2)
            {
                result = TSBDNSOperationCode.dnsNotification;
                break;
            }
            ACode = (short)(ACode - 2 & 0xff);
            if (ACode == 1)
            {
                result = TSBDNSOperationCode.dnsUpdate;
                break;
            }
            result = TSBDNSOperationCode.dnsUnknownOperation;
        }
        while (false);
        return result;
    }

    /**
     * Valid offsets run from 0 to length-1, with position read as unsigned. Example: with 12
     * bytes, 11 passes and 12 raises EElDNSSECError 42800, whose message gives both numbers. A
     * null buffer counts as size 0, so it always fails.
     */
    public static final void CheckBufferBounds(byte[] Buffer, short position)
    {
        try
        {
            if ((Buffer != null ? Buffer.length : 0) <= (position & 0xffff))
            {
                throw new EElDNSSECError(SBStrUtils.Format("Out of buffer. Offset: %d. Buffer size: %d", new Object[] {position & 0xffff, Buffer != null ? Buffer.length : 0}), 42800);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public static final boolean IsSubdomain(String Subdomain, String Domain)
    {
        boolean result;
        int I = (Subdomain == null ? 0 : Subdomain.length()) - (Domain == null ? 0 : Domain.length());
        result = I < 0 ? false : true;
        if (result)
        {
            String S2 = Subdomain;
            String S1 = Domain;
            S2 = S2.substring(I);
            // The suffix must match Domain, ignoring case.
            result = S1.equalsIgnoreCase(S2);
            if (result)
            {
                // The match must start a label. Example: "a.example.com" against "example.com"
                // gives I = 2, and the character at index 1 is '.', so true; "xexample.com" gives
                // I = 1 with 'x' there, so false. With I = 0 (equal names) a name counts as its
                // own subdomain.
                if (I > 0)
                {
                    result = Subdomain.charAt(I - 1) == '.';
                }
            }
        }
        return result;
    }

    /**
     * Counts dot-separated segments as one more than the number of dots, then drops one when the
     * name starts with '*'. Example: "*.example.com" has 3 segments and gives 2. An empty or null
     * name gives 0.
     */
    public static final int LabelCount(String Domain)
    {
        int result = 0;
        int I = 0;
        if ((Domain == null ? 0 : Domain.length()) != 0)
        {
            String S = Domain;
            I = -1;
            do
            {
                // Each pass searches from just after the previous dot; the final pass finds none,
                // gives -1 and ends the loop, so it runs once per dot plus once.
                I = S.indexOf(".", I+1);
                result++;
            }
            while (!(I < 0));
            if (S.charAt(0) == '*')
            {
                result--;
            }
        }
        return result;
    }

    /**
     * Scans right to left, counting dots until Count reaches zero, then returns the text after
     * that dot. An empty name or a Count of 0 gives an empty string.
     */
    public static final String ExtractLabels(String Domain, int Count)
    {
        String result;
        int I = 0;
        result = SBStrUtils.EmptyString;
        if ((Domain == null ? 0 : Domain.length()) != 0 && Count != 0)
        {
            I = Domain == null ? 0 : Domain.length();
            do
            {
                if (Domain.charAt(I - 1) == '.')
                {
                    Count--;
                    if (Count == 0)
                    {
                        // I + 1 is the 1-based position just past the dot at 0-based index I-1.
                        // Example: "a.b.c" with Count 2 meets dots at I = 4 and I = 2, then calls
                        // StringSubstring(Domain, 3).
                        result = SBStrUtils.StringSubstring(Domain, I + 1);
                        return result;
                    }
                }
                I--;
            }
            while (!(I < 1));
            // Fewer dots than Count, or a negative Count, returns the whole name.
            result = Domain;
        }
        return result;
    }

    /**
     * Orders names label by label from the right, ignoring case, with getNextLabel giving each
     * label in turn. Example: "a.example" and "b.example" share "example", then "a" against "b"
     * gives a negative result.
     */
    public static final int CompareDomainNames(String Name1, String Name2)
    {
        int result;
        SBDNSSECUtils_fpcNestedvarsClosure51 state = new SBDNSSECUtils_fpcNestedvarsClosure51();
        String Label1 = "";
        String Label2 = "";
        int I1 = 0;
        int I2 = 0;
        // Names equal ignoring case return 0 without walking the labels.
        if (!SBStrUtils.SameText(Name1, Name2))
        {
            I1 = Name1 == null ? 0 : Name1.length();
            I2 = Name2 == null ? 0 : Name2.length();
            if (I1 >= 1)
            {
                if (I2 >= 1)
                {
                    // labels are compared from the rightmost one
                    do
                    {
                        int I1Container[] = new int[1];
                        I1Container[0] = I1;
                        Label1 = getNextLabel(state, Name1, I1Container);
                        I1 = I1Container[0];
                        int I2Container[] = new int[1];
                        I2Container[0] = I2;
                        Label2 = getNextLabel(state, Name2, I2Container);
                        I2 = I2Container[0];
                        result = Label1.compareToIgnoreCase(Label2);
                    }
                    while (!(result != 0 || I1 < 1 || I2 < 1));
                    String[] Label1Container = new String[1];
                    Label1Container[0] = Label1;
                    SBUtils.ReleaseString(Label1Container);
                    Label1 = Label1Container[0];
                    String[] Label2Container = new String[1];
                    Label2Container[0] = Label2;
                    SBUtils.ReleaseString(Label2Container);
                    Label2 = Label2Container[0];
                    
                }
                else
                {
                    // A non-empty Name1 against an empty Name2 sorts after it.
                    result = 1;
                }
            }
            else
            {
                // An empty Name1 sorts first.
                result = -1;
            }
            // All compared labels matched, so the name with labels left is greater. Example:
            // "example" against "a.example" runs out first and gives -1.
            if (result == 0)
            {
                if (I1 >= 1 || I2 < 1)
                {
                    if (I2 < 1 && I1 >= 1)
                    {
                        result = 1;
                    }
                }
                else
                {
                    result = -1;
                }
            }
        }
        else
        {
            result = 0;
        }
        return result;
    }

    /**
     * Index holds the 1-based end position of the unread part of Name. The method scans left to
     * the nearest dot, returns the text between that dot and Index, and leaves Index just before
     * the dot. Example: "a.example" with Index 9 stops at P = 2, returns Copy(Name, 3, 7) =
     * "example" and sets Index to 1.
     */
    public static final String getNextLabel(SBDNSSECUtils_fpcNestedvarsClosure51 state, String Name, int[] Index)
    {
        String result;
        int P = Index[0];

        while (P>=1 && Name.charAt(P-1) != '.' )
        {
        	P -= 1;
        }
        
        // P at 1 or above means a dot sits at 1-based position P, so the label starts at P + 1. A
        // trailing dot gives an empty label.
        if (P >= 1)
        {
            result = SBStrUtils.Copy(Name, P + 1, Index[0] - P);
        }        
        else if (Index[0] >= 1)
        {
            result = SBStrUtils.Copy(Name, 1, Index[0]);
        } else {
          result = SBStrUtils.EmptyString;
        }

        // P - 1 skips the dot. When no dot was found, P is 0 and Index becomes -1, which callers
        // read as no labels left.
        Index[0] = P - 1;
        return result;
    }

    // lets checked exceptions pass through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable passes through unchanged. The
        // RuntimeException return type lets callers write "throw rethrow(...)", so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
