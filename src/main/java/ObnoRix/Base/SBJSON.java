/*
 * Converts JSON text to and from a tree whose root is a TElJsonObject or TElJsonArray, and holds
 * the shared scanning helpers that entity classes use while parsing. Byte input is checked for
 * UTF-16 and UTF-32 byte patterns, decoded as UTF-8 and passed to the string reader. The string
 * reader skips whitespace, picks the root type from the first significant character, and hands the
 * text and a shared cursor to that entity's Read. Positions are 1-based, so the current character
 * is charAt(Index-1), and single-element arrays act as by-reference cursors. Writers render the
 * root through Entity.Write and then optionally encode it as UTF-8 into a growable buffer or a
 * stream.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBJSON
{

    public static String CJsonMimeType = "application/json";
    /**
     * Error message templates; the ones with %s or %d are filled by SBStrUtils.Format with the
     * offending text or a 1-based position.
     */
    static final String SEmptyValueName = "Empty value name not allowed";
    static final String SUnknownEncoding = "Unknown encoding detected";
    static final String SNilValue = "Nil values not allowed";
    static final String SInvalidJsonTextFormat = "Invalid JSON text format";
    static final String SInvalidValueType = "Not expected type of the value";
    static final String SInvalidBooleanValue = "Invalid boolean value [%s]";
    static final String SInvalidArrayIndex = "Array index out of bounds: %d";
    static final String SInvalidObjectIndex = "Value index out of bounds: %d";
    static final String SNameNotFound = "Name \"%s\" was not found";
    static final String SInvalidCharacter = "Invalid character \"%s\" at position %d";
    static final String SInvalidRoot = "Invalid class of JSON root element (%s)";
    static final String SUnexpectedChar = "\"%s\" expected but \"%s\" found at position %d";
    static final String SInvalidJsonObjectFormat = "Invalid JSON object format at position %d";
    static final String SUnexpectedEndOfString = "Unexpected end of quoted string at position %d";
    static final String SUnknownEscapeSequence = "Unknown escape sequence at position %d";
    static final String SInvalidValueFormat = "Invalid JSON value format at position %d";
    static final String SInvalidLiteralName = "String \"%s\" is not a valid literal name at position %d";
    static final String SInvalidNumberValue = "\"%s\" is not a valid number at position %d";
    static final String SUnsupportedEncoding = "Unsupported encoding detected %s";
    /**
     * JSON literal spellings and the line break, kept as shared constants for the entity readers
     * and writers.
     */
    static final String ValueNull = "null";
    static final String ValueFalse = "false";
    static final String ValueTrue = "true";
    static final String CRLF = "\r\n";

    /**
     * Only a text starting with '{' or '[' after leading whitespace is accepted as a root; null or
     * empty text fails with the invalid-format error.
     */
    public static final TElJsonEntity Read (String Text)
    {
        int Index = 0;
        int Len = ((Text == null) ? (0) : (Text.length()));
        int LastIndex = 0;
        TElJsonEntity Entity = null;
        if (Len == 0)
            throw new EElJsonError(SInvalidJsonTextFormat);
        // Switches to the 1-based cursor convention used by every helper here; LastIndex is the
        // position of the last character.
        Index = 1;
        LastIndex = Len;
        {
            // The one-element array lets SkipWhitespaces move the cursor, and the result is copied
            // back into the local Index.
            int[] stub_Index = new int[1];
            stub_Index[0] = Index;
            SkipWhitespaces(Text, stub_Index, LastIndex);
            Index = stub_Index[0];
        }
        if (Index >= LastIndex)
            throw new EElJsonError(SInvalidJsonTextFormat);
        // 123 is '{' and 91 is '['; for any other character Entity stays null and the error
        // reports that character and its 1-based position, e.g. "x" at position 3 for "  x".
        switch (Text.charAt(Index-1))
        {
            case (char) 123:
                Entity = new TElJsonObject();
                break;
            case (char) 91:
                Entity = new TElJsonArray();
                break;
        }
        if (Entity == null)
            throw new EElJsonError(SBStrUtils.Format(SInvalidCharacter, new Object[] { Text.charAt(Index-1), Index }));
        try
        {
            int[] stub_Index = new int[1];
            stub_Index[0] = Index;
            // The entity parses from the cursor onwards, moving the shared Index past what it
            // consumed.
            Entity.Read(Text, stub_Index, LastIndex);
            Index = stub_Index[0];
        }
        catch (Throwable __caught_exception0)
        {
            {
                // On any failure the half-built entity is released through FreeAndNil before the
                // exception is rethrown, so the caller never receives a partial tree.
                Object[] ObjRef = new Object[1];
                ObjRef[0] = Entity;
                SBUtils.FreeAndNil(ObjRef);
                Entity = (TElJsonEntity)ObjRef[0];
            }
            
            throw __caught_exception0;
        }
        return Entity;
    }

    public static final TElJsonEntity Read (final byte[] Buffer)
    {
        TElJsonEntity result = null;
        // A null buffer gives a length of 0, which the ranged overload rejects as invalid format.
        result = Read(Buffer, 0, (Buffer == null) ? (0) : (Buffer.length));
        return result;
    }

    public static final TElJsonEntity Read (final byte[] Buffer, int StartIndex, int Length)
    {
        TElJsonEntity result = null;
        byte[] Enc = new byte[0];
        String S = "";
        // Clamps a length that runs past the end of the buffer, e.g. a buffer of 10 bytes with
        // StartIndex 4 and Length 20 is read as 6 bytes.
        if (((Buffer == null) ? (0) : (Buffer.length)) < (StartIndex + Length))
            Length = ((Buffer == null) ? (0) : (Buffer.length)) - StartIndex;
        // Two bytes are the minimum needed for the encoding test below.
        if (Length < 2)
            throw new EElJsonError(SInvalidJsonTextFormat);
        // zero bytes among the leading bytes indicate a UTF-16 or UTF-32 encoding
        short B0 = ((short)(Buffer[StartIndex] & 0xFF));
        short B1 = ((short)(Buffer[StartIndex + 1] & 0xFF));
        // Both leading bytes zero means UTF-32BE, a zero then a non-zero byte means UTF-16BE; each
        // is rejected by name.
        if (B0 == 0 && B1 == 0)
            throw new EElJsonError(SBStrUtils.Format(SUnsupportedEncoding, new Object[] { "UTF-32BE" }));
        if (B0 == 0 && B1 != 0)
            throw new EElJsonError(SBStrUtils.Format(SUnsupportedEncoding, new Object[] { "UTF-16BE" }));
        // A non-zero byte followed by zero is little-endian, and bytes 3 and 4 tell the width: "{"
        // as UTF-16LE is 7B 00 then the next character's bytes, e.g. 22 00, giving UTF-16LE, while
        // 7B 00 00 00 gives UTF-32LE. Any other pair falls through to the unknown-encoding error.
        if (B0 != 0 && B1 == 0)
        {
            if (Length < 4)
                throw new EElJsonError(SInvalidJsonTextFormat);
            B0 = ((short)(Buffer[StartIndex + 2] & 0xFF));
            B1 = ((short)(Buffer[StartIndex + 3] & 0xFF));
            if (B0 == 0 && B1 == 0)
                throw new EElJsonError(SBStrUtils.Format(SUnsupportedEncoding, new Object[] { "UTF-32LE" }));
            if (B0 != 0 && B1 == 0)
                throw new EElJsonError(SBStrUtils.Format(SUnsupportedEncoding, new Object[] { "UTF-16LE" }));
            throw new EElJsonError(SUnknownEncoding);
        }
        // Only when both leading bytes are non-zero does the input get here; the selected range is
        // copied out and decoded as UTF-8.
        Enc = (byte[])system.fpc_setlength_dynarr_generic(Enc, new byte[Length], false, true);
        SBUtils.Move(Buffer, StartIndex, Enc, 0, Length);
        S = SBStrUtils.UTF8ToStr(Enc);
        {
            // The temporary copy is handed to SBUtils.ReleaseBuffer once the string has been
            // produced from it.
            byte[][] ObjRef_Enc = new byte[1][];
            system.fpc_initialize_array_dynarr(ObjRef_Enc, 0);
            ObjRef_Enc[0] = Enc;
            SBUtils.ReleaseBuffer(ObjRef_Enc);
            Enc = ObjRef_Enc[0];
        }
        result = Read(S);
        return result;
    }

    public static final String Write (final TElJsonEntity Entity)
    {
        String result = "";
        result = "";
        // Only objects and arrays may be roots, and any other entity type raises the invalid-root
        // error naming its class. The compact form passes false for formatting, a zero indent
        // character and width, and nesting level 0.
        if ((Entity instanceof TElJsonObject) || (Entity instanceof TElJsonArray))
            result = Entity.Write(false, (char)(0), (byte)(0), (short)(0));
        else
            throw new EElJsonError(SBStrUtils.Format(SInvalidRoot, new Object[] { Entity.getClass().getCanonicalName() }));
        return result;
    }

    /**
     * Formatted variant: formatting is on, IndentChar is repeated CharsPerIndentLevel times per
     * level, and rendering starts at level 0.
     */
    public static final String Write (final TElJsonEntity Entity, char IndentChar, int CharsPerIndentLevel)
    {
        String result = "";
        result = "";
        if ((Entity instanceof TElJsonObject) || (Entity instanceof TElJsonArray))
            result = Entity.Write(true, IndentChar, (byte)(CharsPerIndentLevel & 0xFF), (short)(0));
        else
            throw new EElJsonError(SBStrUtils.Format(SInvalidRoot, new Object[] { Entity.getClass().getCanonicalName() }));
        return result;
    }

    /**
     * Buffer is a one-element holder so that a reallocated array reaches the caller. The UTF-8
     * bytes are written at StartIndex and their count is returned.
     */
    public static final int Write (final TElJsonEntity Entity, byte[][] Buffer, int StartIndex)
    {
        int result = 0;
        byte[] Encoded = new byte[0];
        Encoded = SBStrUtils.StrToUTF8(Write(Entity));
        result = ((Encoded == null) ? (0) : (Encoded.length));
        // The array is resized to exactly StartIndex plus the encoded length when the space after
        // StartIndex is too small, e.g. a 10-byte buffer, StartIndex 8 and 5 encoded bytes give a
        // 13-byte array.
        if (((Buffer[0] == null) ? (0) : (Buffer[0].length)) - StartIndex < result)
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[StartIndex + result], false, true);
        // The copy into the caller's buffer has to happen before the encoded array is released
        // below.
        SBUtils.Move(Encoded, 0, Buffer[0], StartIndex, result);
        {
            byte[][] ObjRef_Encoded = new byte[1][];
            system.fpc_initialize_array_dynarr(ObjRef_Encoded, 0);
            ObjRef_Encoded[0] = Encoded;
            SBUtils.ReleaseBuffer(ObjRef_Encoded);
            Encoded = ObjRef_Encoded[0];
        }
        return result;
    }

    /**
     * Same buffer handling as the compact overload, but the text comes from the indented writer.
     */
    public static final int Write (final TElJsonEntity Entity, char IndentChar, int CharsPerIndentLevel, byte[][] Buffer, int StartIndex)
    {
        int result = 0;
        byte[] Encoded = new byte[0];
        Encoded = SBStrUtils.StrToUTF8(Write(Entity, IndentChar, CharsPerIndentLevel));
        result = ((Encoded == null) ? (0) : (Encoded.length));
        if (((Buffer[0] == null) ? (0) : (Buffer[0].length)) - StartIndex < result)
            Buffer[0] = (byte[])system.fpc_setlength_dynarr_generic(Buffer[0], new byte[StartIndex + result], false, true);
        SBUtils.Move(Encoded, 0, Buffer[0], StartIndex, result);
        {
            byte[][] ObjRef_Encoded = new byte[1][];
            system.fpc_initialize_array_dynarr(ObjRef_Encoded, 0);
            ObjRef_Encoded[0] = Encoded;
            SBUtils.ReleaseBuffer(ObjRef_Encoded);
            Encoded = ObjRef_Encoded[0];
        }
        return result;
    }

    /**
     * Writes the compact UTF-8 form to the stream in one call and returns the number of bytes
     * written.
     */
    public static final int Write (final TElJsonEntity Entity, TElStream Stream)
    {
        int result = 0;
        byte[] Encoded = new byte[0];
        String temp_Encoded = "";
        
        temp_Encoded = Write(Entity);
        Encoded = SBStrUtils.StrToUTF8(temp_Encoded);
        result = ((Encoded == null) ? (0) : (Encoded.length));
        Stream.Write(Encoded, 0, result);
        {
            byte[][] ObjRef_Encoded = new byte[1][];
            system.fpc_initialize_array_dynarr(ObjRef_Encoded, 0);
            ObjRef_Encoded[0] = Encoded;
            SBUtils.ReleaseBuffer(ObjRef_Encoded);
            Encoded = ObjRef_Encoded[0];
        }
        return result;
    }

    /**
     * Stream variant of the indented writer; the returned count is in UTF-8 bytes, not characters.
     */
    public static final int Write (final TElJsonEntity Entity, char IndentChar, int CharsPerIndentLevel, TElStream Stream)
    {
        int result = 0;
        byte[] Encoded = new byte[0];
        String temp_Encoded = "";
        
        temp_Encoded = Write(Entity, IndentChar, CharsPerIndentLevel);
        Encoded = SBStrUtils.StrToUTF8(temp_Encoded);
        result = ((Encoded == null) ? (0) : (Encoded.length));
        Stream.Write(Encoded, 0, result);
        {
            byte[][] ObjRef_Encoded = new byte[1][];
            system.fpc_initialize_array_dynarr(ObjRef_Encoded, 0);
            ObjRef_Encoded[0] = Encoded;
            SBUtils.ReleaseBuffer(ObjRef_Encoded);
            Encoded = ObjRef_Encoded[0];
        }
        return result;
    }

    static final String NumberToStr (double N)
    {
        String result = "";
        // Double.toString always includes a decimal point or exponent, e.g. 1 becomes "1.0" and
        // 1e21 becomes "1.0E21".
        result = Double.toString(N);
        return result;
    }

    static final double StrToNumber (final String S)
    {
        double result = 0.0;
        // Double.parseDouble throws NumberFormatException on text it cannot parse.
        result = Double.parseDouble(S);
        return result;
    }

    /**
     * N is a one-element out-parameter. It is assigned only when parsing succeeds, and every
     * exception is turned into a false result.
     */
    static final boolean TryStrToNumber (final String S, final double[] N)
    {
        boolean result = false;
        try
        {
            N[0] = StrToNumber(S);
            result = true;
        }
        catch (Throwable __caught_exception1)
        {
            result = false;
        }
        return result;
    }

    static final boolean TryStrToChar (String S, char[] C1)
    {
        boolean result = false;
        int Code = 0;
        // Clearing the output first means a failed conversion leaves character 0 in C1.
        C1[0] = (char)(0);
        // "$" marks the text as hexadecimal for TryStrToInt
        String[] HexStr = new String[] { "" };
        system.fpc_unicodestr_concat(HexStr, "$", S);
        int[] ObjRef_Code = new int[1];
        result = SBStrUtils.TryStrToInt(HexStr[0], ObjRef_Code);
        Code = ObjRef_Code[0];
        if (result)
            C1[0] = (char)(Code);
        return result;
    }

    static final boolean AllowedChar (char C)
    {
        boolean result = false;
        // Printable characters that can be emitted unescaped: space, '!', '#' through '[', and
        // everything from ']' up, which excludes control characters below 32, '"' (34) and '\'
        // (92).
        result = C == (byte)' ' || C == (byte)'!' || (C >= (byte)'#') && (C <= (byte)'[') || C >= (byte)']';
        return result;
    }

    /**
     * Produces a double-quoted JSON string literal. Allowed characters are copied as they are, and
     * the rest are escaped by the switch below.
     */
    static final String QuoteString (final String S)
    {
        String result = "";
        StringBuilder SB = new StringBuilder("\"");
        int I = 1;
        int Len = ((S == null) ? (0) : (S.length()));
        // An empty or null string skips the loop and yields just "\"\"".
        if (Len >= I)
            do
            {
                if (AllowedChar(S.charAt(I-1)))
                    SB.append(S.charAt(I-1));
                else
                    switch (S.charAt(I-1))
                    {
                        case (char)(0):
                        case (char)(1):
                        case (char)(2):
                        case (char)(3):
                        case (char)(4):
                        case (char)(5):
                        case (char)(6):
                        case (char)(7):
                        case (char)(11):
                        case (char)(14):
                        case (char)(15):
                        case (char)(16):
                        case (char)(17):
                        case (char)(18):
                        case (char)(19):
                        case (char)(20):
                        case (char)(21):
                        case (char)(22):
                        case (char)(23):
                        case (char)(24):
                        case (char)(25):
                        case (char)(26):
                        case (char)(27):
                        case (char)(28):
                        case (char)(29):
                        case (char)(30):
                        case (char)(31):
                            SB.append("\\u"+SBUtils.IntToHex(S.charAt(I-1), 4));
                            break;
                        case (char)(8):
                            SB.append("\\b");
                            break;
                        case (char)(9):
                            SB.append("\\t");
                            break;
                        case (char)(10):
                            SB.append("\\n");
                            break;
                        case (char)(12):
                            SB.append("\\f");
                            break;
                        case (char)(13):
                            SB.append("\\r");
                            break;
                        case (char)(47):
                            SB.append("\\/");
                            break;
                        case (char)(92):
                            SB.append("\\\\");
                            break;
                        case (char)(34):
                            SB.append("\\\"");
                            break;
                    }
                I++;
            }
            while (!(Len <= I - 1));
        SB.append('"');
        result = SB.toString();
        return result;
    }

    /**
     * Reads a string literal whose opening quote is at Index and returns its unescaped content. On
     * success Index is left just after the closing quote, and hitting LastIndex without a closing
     * quote raises the unexpected-end error.
     */
    static final String ExtractQuotedString (String S, int[] Index, int LastIndex)
    {
        String result = "";
        char C1 = (char)(0);
        StringBuilder SB = new StringBuilder();
        if (S.charAt(Index[0]-1) != '"')
            throw new EElJsonError(SBStrUtils.Format(SUnexpectedChar, new Object[] { '"', S.charAt(Index[0]-1), Index[0] }));
        Index[0]++;
        while (Index[0] <= LastIndex)
        {
            switch (S.charAt(Index[0]-1))
            {
                // 34 is '"', the closing quote; the cursor moves past it before returning.
                case (char) 34:
                    Index[0]++;
                    result = SB.toString();
                    return result;
                case '\\':
                    // The backslash is consumed here, and a string that ends right after it is
                    // reported as an unexpected end.
                    Index[0]++;
                    if (Index[0] <= LastIndex)
                    {
                        switch (S.charAt(Index[0]-1))
                        {
                            case '"':
                                SB.append('"');
                                break;
                            case '/':
                                SB.append('/');
                                break;
                            case '\\':
                                SB.append('\\');
                                break;
                            case 'b':
                                SB.append('\b');
                                break;
                            case 'f':
                                SB.append('\f');
                                break;
                            case 'n':
                                SB.append('\n');
                                break;
                            case 'r':
                                SB.append((char) 13);
                                break;
                            case 't':
                                SB.append('\t');
                                break;
                            case 'u':
                                // At least four characters must follow the 'u' for the hex digits.
                                // With 'u' at position 10 they occupy positions 11 to 14, so
                                // LastIndex must be at least 14.
                                if (LastIndex - Index[0] >= 4)
                                {
                                    char[] ObjRef_C1 = new char[1];
                                    // SBStrUtils.Copy takes the 1-based start just after the 'u'
                                    // and a count of 4.
                                    boolean Converted = TryStrToChar(SBStrUtils.Copy(S, Index[0] + 1, 4), ObjRef_C1);
                                    C1 = ObjRef_C1[0];
                                    if (Converted)
                                        SB.append(C1);
                                    else
                                        throw new EElJsonError(SBStrUtils.Format(SUnknownEscapeSequence, new Object[] { Index[0] - 1 }));
                                    // Skips the four hex digits; the Index++ at the end of the
                                    // loop then moves past the last one.
                                    Index[0] += 4;
                                }
                                else
                                    throw new EElJsonError(SBStrUtils.Format(SUnknownEscapeSequence, new Object[] { Index[0] - 1 }));
                                break;
                            default:
                                // Any escape letter other than " / \ b f n r t u is rejected, and
                                // the error position points at the backslash.
                                throw new EElJsonError(SBStrUtils.Format(SUnknownEscapeSequence, new Object[] { Index[0] - 1 }));
                        }
                    }
                    else
                        throw new EElJsonError(SBStrUtils.Format(SUnexpectedEndOfString, new Object[] { Index[0] }));
                    break;
                default:
                    SB.append(S.charAt(Index[0]-1));
            }
            // Shared advance for plain characters and for simple escapes, where it steps past the
            // escape letter.
            Index[0]++;
        }
        throw new EElJsonError(SBStrUtils.Format(SUnexpectedEndOfString, new Object[] { Index[0] }));
    }

    static final boolean IsWhitespace (char C)
    {
        boolean result = false;
        // Tab, line feed, carriage return and space are the four characters that JSON treats as
        // whitespace.
        result = C == '\t' || C == '\n' || C == (byte) '\r' || C == ' ';
        return result;
    }

    /**
     * Advances Index past whitespace. It returns true when a non-whitespace character remains at
     * or before LastIndex, and false when the text ran out.
     */
    static final boolean SkipWhitespaces (final String Text, int[] Index, int LastIndex)
    {
        boolean result = false;
        while (Index[0] <= LastIndex && IsWhitespace(Text.charAt(Index[0]-1)))
            Index[0] = Index[0] + (1);
        result = Index[0] <= LastIndex;
        return result;
    }

    static final boolean IsEndChar (char C)
    {
        boolean result = false;
        // True for the characters at which a bare token such as a number or literal name can stop:
        // a comma, a closing bracket or brace, or whitespace.
        result = C == ',' || C == ']' || C == '}' || IsWhitespace(C);
        return result;
    }


}
