/*
 * Encodes ASN.1 values in two ways. The asn1Add methods build an identifier byte (or a base-128
 * multi-byte tag), a length and the content, and push every byte through the shared asn1WriteFunc
 * callback, which must be set before any of them is called. Constructed tags opened with size zero
 * get an indefinite length and are ended by asn1CloseConstrained. IsUniType lets asn1AddTag treat
 * other tags as universal ones through aliases that asn1AddTypeEqu stores in the shared EquList.
 * The Write methods instead return whole byte arrays: WritePrimitive and WritePrimitiveSeq join a
 * one-byte tag, a WriteSize length and the content, and the typed writers prepare that content
 * first.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBASN1
{
    /**
     * Universal tag numbers, used as the Tag byte with TagType 0 (asn1tUniversal); IsUniType
     * compares against them after resolving aliases.
     */
    public final static byte asn1Boolean = 1;

    public final static byte asn1Integer = 2;

    public final static byte asn1BitStr = 3;

    public final static byte asn1OctetStr = 4;

    public final static byte asn1NULL = 5;

    public final static byte asn1Object = 6;

    public final static byte asn1Real = 9;

    public final static byte asn1Enumerated = 10;

    public final static byte asn1UTF8String = 12;

    public final static byte asn1Sequence = 16;

    public final static byte asn1Set = 17;

    public final static byte asn1NumericStr = 18;

    public final static byte asn1PrintableStr = 19;

    public final static byte asn1T61String = 20;

    /**
     * Same number as asn1T61String, so either name selects the same tag.
     */
    public final static byte asn1TeletexStr = 20;

    public final static byte asn1IA5String = 22;

    public final static byte asn1UTCTime = 23;

    public final static byte asn1GeneralizedTime = 24;

    public final static byte asn1VisibleStr = 26;

    public final static byte asn1GeneralStr = 27;

    public final static byte asn1A0 = 0;

    public final static byte asn1A1 = 1;

    public final static byte asn1A2 = 2;

    public final static byte asn1A3 = 3;

    public final static byte asn1A4 = 4;

    public final static byte asn1A5 = 5;

    public final static byte asn1A6 = 6;

    public final static byte asn1A7 = 7;

    public final static byte asn1A8 = 8;

    /**
     * Tag classes: asn1AddTag shifts TagType left by six, so the values 0 to 3 fill bits 7 and 6
     * of the identifier byte.
     */
    public final static byte asn1tUniversal = 0;

    public final static byte asn1tApplication = 1;

    public final static byte asn1tSpecific = 2;

    public final static byte asn1tPrivate = 3;

    public final static byte asn1tEOC = 4;

    public static int SB_MAX_ASN1_DEPTH = 1000;

    /**
     * Passed as the Revert flag when asn1AddTag writes a multi-byte tag, so WriteRepackedBits
     * reads the Tag bytes from the last one backwards.
     */
    public static boolean asn1RevertTagBytes = true;

    public static boolean asn1RevertReadInts = true;

    /**
     * Receives every byte that asn1AddTag and its helpers emit, as (stream, buffer, count, start
     * index); it is null until assigned, so any asn1Add call before that fails.
     */
    public static asn1tWriteFunc asn1WriteFunc;

    /**
     * Both bytes of this value are written by asn1CloseConstrained; at 0 they form the
     * end-of-contents marker that closes an indefinite length.
     */
    static short finalSignature = 0;

    final static String SMaxDepthExceeded = "Maximal ASN.1 tag depth exceeded";

    /**
     * Aliases from asn1AddTypeEqu, shared by every caller; IsUniType walks them in insertion order
     * and nothing in this class removes them.
     */
    static ArrayList EquList = new ArrayList();

    final static byte asn1MaxTagSize = 100;

    /**
     * Writes one tag-length-value through asn1WriteFunc and returns true, or returns false without
     * writing when TagSize is below 1 or a multi-byte tag starts with a zero byte. With
     * TagConstrained set only identifier and length are written and Data is ignored. Revert means
     * the value's leading byte is Data[Size-1], so reading runs from the end down.
     */
    public final static boolean asn1AddTag(byte[] Stream, short TagType, boolean TagConstrained, byte[] Tag, int TagSize, int Size, byte[] Data, boolean Revert, int BitRest)
    {
        try
        {
            boolean result;

            result = false;
            if (TagSize >= 1)
            {
                int LTemp;
                short lTag;

                // Identifier byte: class in bits 7-6, constructed flag in bit 5. For TagType 2
                // with the constructed flag this is 0x80 | 0x20 = 0xA0, before the tag number is
                // added.
                lTag = (short)((TagType << 6 | ((TagConstrained) ? 1 : 0) << 5) & 0xff);
                // Tag numbers below 30 fit in the low five bits of one identifier byte; universal
                // INTEGER (2) gives 0x02.
                if (TagSize == 1 && (Tag[0] & 0xff) < 30)
                {
                    lTag = (short)(lTag | (int)(Tag[0] & 0xff));
                    LTemp = lTag;
                    asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( LTemp ), 1, 0 );
                }
                else
                if ((Tag[0] & 0xff) == 0)
                    return result;
                else
                {
                    // All five low bits set mark a long-form tag; the tag number follows as
                    // base-128 bytes from WriteRepackedBits.
                    lTag = (short)((lTag | 31) & 0xff);
                    LTemp = lTag;
                    asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( LTemp ), 1, 0 );
                    WriteRepackedBits( Stream, Tag, TagSize, asn1RevertTagBytes, true );
                }

                // pSize is the length to be written and pData the index of the first content byte;
                // both move when an INTEGER is trimmed.
                int pSize = Size;
                int pData = 0;
                if (Size > 0 && !TagConstrained)
                {
                    pData = !Revert ? 0 : Size - 1;
                    // A BIT STRING carries an extra unused-bits byte, so the written length is one
                    // more than Size.
                    if (IsUniType(TagType, Tag, TagSize, asn1BitStr))
                        pSize++;
                    // The check goes through IsUniType, so a tag aliased to universal INTEGER is
                    // trimmed as well.
                    if (IsUniType(TagType, Tag, TagSize, asn1Integer))
                    {
                        // strip redundant leading sign bytes
                        while (pSize > 1)
                        {
                            short Prev;

                            if (!Revert)
                                Prev = (short)(Data[pData + 1] & 0xff);
                            else
                                Prev = (short)(Data[pData - 1] & 0xff);
                            int cur = Data[pData] & 0xff;
                            // Stop unless the byte is 0x00 with the next byte's top bit clear, or
                            // 0xFF with it set; only then is it a pure sign copy. Example: 00 00
                            // 01 2C with Revert off loses two bytes, leaving 01 2C and pSize 2,
                            // while 00 80 keeps its 00 because dropping it would make the value
                            // negative.
                            if ((cur != 0 || ((Prev & 0x80) != 0)) && (cur != 255 || ((Prev & 0x80) != 128)))
                                break;

                            pSize--;
                            if (!Revert)
                                pData = pData + 1;
                            else
                                pData = pData - 1;
                        }
                    }
                }

                short lLen;
                if (pSize > 0)
                {
                    // Long form: 0x80 plus the number of length bytes, then those bytes. Size 300
                    // has 9 significant bits, so (9+7)/8 = 2 and the first byte is 0x82.
                    if (pSize > 127)
                    {
                        lLen = (short)((noOfBits(pSize) + 7) / 8 + 128 & 0xff);
                        if (lLen == 255)
                            throw new EElASN1Error("Data size too large");
                        LTemp = lLen;
                        asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( LTemp ), 1, 0 );
                        // Writes the low lLen & 0x7f bytes of GetBytes32(pSize), taking them from
                        // the highest index down.
                        WriteRevertBytes( Stream, SBUtils.GetBytes32( pSize ), (int)(lLen & 0x7f) );
                    }
                    else
                    {
                        lLen = (short)(((int)pSize) & 0xff);
                        LTemp = lLen;
                        asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( LTemp ), 1, 0 );
                    }
                }
                else
                {
                    // With no content a primitive gets length 0, while a constructed tag gets
                    // 0x80, the indefinite-length form that asn1CloseConstrained ends later.
                    if (!TagConstrained)
                        lLen = 0;
                    else
                        lLen = 128;
                    LTemp = lLen;
                    asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( LTemp ), 1, 0 );
                }

                if (Size > 0 && !TagConstrained)
                {
                    // The unused-bits count goes out first, then pSize goes back to Size because
                    // the extra byte was only needed in the length.
                    if (IsUniType(TagType, Tag, TagSize, asn1BitStr))
                    {
                        asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( BitRest ), 1, 0 );
                        pSize = Size;
                    }
                    // Without Revert, pSize bytes go out starting at pData; with Revert,
                    // WriteRevertBytes writes Data[pSize-1] down to Data[0], which leaves out the
                    // high-index sign bytes dropped by the trimming.
                    if (!Revert)
                        asn1WriteFunc.invoke( Stream, Data, pSize, pData );
                    else
                        WriteRevertBytes( Stream, Data, pSize );
                }
                result = true;
            }

            return result;
        }
        catch (Throwable thrown)
        {
            // Any Throwable, including the EElASN1Error above, leaves unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    public final static void asn1ParseStream(byte[] Stream, asn1tCallBackFunc func)
    {
        asn1tCallBackFunc CallBack = new asn1tCallBackFunc();

        func.fpcDeepCopy(CallBack);

    }

    /**
     * Single-byte tag form: b is masked to 0..255 and wrapped by GetBytes8 as a one-byte Tag.
     */
    public final static boolean asn1AddTag(byte[] Stream, short TagType, boolean TagConstrained, byte b, int Size, byte[] Data, boolean Revert, int BitRest)
    {
        boolean Result;
        short Tag = (short)(b & 0xff);

        Result = asn1AddTag( Stream, TagType, TagConstrained, SBUtils.GetBytes8( (byte)(Tag) ), 1, Size, Data, Revert, BitRest );
        return Result;
    }

    /**
     * Universal INTEGER from the four bytes GetBytes32 gives for Value; asn1AddTag then trims
     * leading sign bytes, reading from the end when Revert is set.
     */
    public final static boolean asn1AddInt(byte[] Stream, int Value, boolean Revert)
    {
        boolean Result;

        Result = asn1AddTag( Stream, (short)(0), false, asn1Integer, 4, SBUtils.GetBytes32( Value ), Revert, 0 );
        return Result;
    }

    /**
     * Universal BOOLEAN with content 01 for true and 00 for false.
     */
    public final static boolean asn1AddBool(byte[] Stream, boolean Value)
    {
        boolean Result;

        Result = asn1AddTag( Stream, (short)(0), false, asn1Boolean, 1, SBUtils.GetBytes8( (byte)((Value) ? 1 : 0) ), false, 0 );
        return Result;
    }

    /**
     * Writes Value as a VisibleString (tag 26); a null Value has length 0, so only the identifier
     * and a zero length are written.
     */
    public final static boolean asn1AddStr(byte[] Stream, AnsistringClass Value)
    {
        boolean Result;
        int i;

        if (Value == null)
            i = 0;
        else
            i = Value.length();
        Result = asn1AddTag( Stream, (short)(0), false, asn1VisibleStr, i, SBUtils.BytesOfString(Value), false, 0 );
        return Result;
    }

    /**
     * OCTET STRING of the first Size bytes of Value; Size 0 writes 04 00.
     */
    public final static boolean asn1AddBuf(byte[] Stream, byte[] Value, int Size)
    {
        boolean Result;

        Result = asn1AddTag( Stream, (short)(0), false, asn1OctetStr, Size, Value, false, 0 );
        return Result;
    }

    /**
     * Opens a universal constructed SEQUENCE with indefinite length (identifier 0x30, length
     * 0x80); the caller writes the elements and then calls asn1CloseConstrained.
     */
    public final static boolean asn1AddSeq(byte[] Stream)
    {
        boolean Result;

        Result = asn1AddConstrained( Stream, (short)(0), asn1Sequence, 0 );
        return Result;
    }

    /**
     * Same as asn1AddSeq for SET, identifier 0x31.
     */
    public final static boolean asn1AddSet(byte[] Stream)
    {
        boolean Result;

        Result = asn1AddConstrained( Stream, (short)(0), asn1Set, 0 );
        return Result;
    }

    /**
     * Writes only the identifier and length of a constructed tag. Size 0 opens an indefinite
     * length that needs asn1CloseConstrained; a positive Size is written as a definite length and
     * the caller must then supply exactly that many content bytes.
     */
    public final static boolean asn1AddConstrained(byte[] Stream, short TagType, byte[] Tag, int TagSize, int Size)
    {
        boolean Result;

        Result = asn1AddTag( Stream, TagType, true, Tag, TagSize, Size, null, false, 0 );
        return Result;
    }

    public final static boolean asn1AddConstrained(byte[] Stream, short TagType, byte b, int Size)
    {
        boolean Result;
        short Tag = (short)(b & 0xff);

        Result = asn1AddConstrained( Stream, TagType, SBUtils.GetBytes8( (byte)(Tag) ), 1, Size );
        return Result;
    }

    /**
     * Ends the innermost indefinite-length value, so each asn1AddSeq, asn1AddSet or zero-size
     * asn1AddConstrained needs one matching call, in nesting order.
     */
    public final static void asn1CloseConstrained(byte[] Stream)
    {
        asn1WriteFunc.invoke( Stream, SBUtils.GetBytes16( (short)(finalSignature & 0xffff) ), 2, 0 );
    }

    /**
     * Registers that type 1 is to be read as type 2 by IsUniType; a duplicate call adds a second
     * entry.
     */
    public final static void asn1AddTypeEqu(short TagType1, byte[] Tag1, int TagSize1, short TagType2, byte[] Tag2, int TagSize2)
    {
        TTypeEqu Equ;

        Equ = new TTypeEqu( TagType1, Tag1, TagSize1, TagType2, Tag2, TagSize2 );
        EquList.Add( Equ );
    }

    /**
     * Shortcut whose target is the universal type with the one-byte tag number b.
     */
    public final static void asn1AddTypeEqu(short TagType1, byte[] Tag1, int TagSize1, byte b)
    {
        short Tag2 = (short)(b & 0xff);

        asn1AddTypeEqu( TagType1, Tag1, TagSize1, (short)(0), SBUtils.GetBytes8( (byte)(Tag2) ), 1 );
    }

    /**
     * Definite-length SEQUENCE around already-encoded elements: tag 0x30, WriteSize of their total
     * length, then each element in order.
     */
    public final static byte[] WriteSequence(byte[][] Strings)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitiveSeq( (byte)(48), Strings );
        return Result;
    }

    /**
     * Same result from an ArrayList whose items must all be byte arrays; any other item fails the
     * cast.
     */
    public final static byte[] WriteSequence(ArrayList Values)
    {
        byte[] Result = new byte[0];
        byte[][] arr = new byte[0][];

        try
        {
            byte[][] bs = new byte[Values.GetCount()][];
            system.fpc_initialize_array_dynarr(bs,0);
            arr = (byte[][]) system.fpc_setlength_dynarr_generic(arr, bs, false, true);

            for ( int I = 0, last = Values.GetCount() - 1; last >= I; I++ )
                arr[I] = (byte[])Values.GetItem(I);
            Result = WritePrimitiveSeq((byte)(48), arr);
        }
        finally
        {
            byte[][] bs = new byte[0][];
            system.fpc_initialize_array_dynarr(bs,0);
            arr = bs;
        }

        return Result;
    }

    /**
     * Concatenates Strings behind tag b and their combined length. Example: elements of 3 and 5
     * bytes give TotalSize 8, length byte 08 and a 10-byte result. A null Strings array or a null
     * element counts as empty.
     */
    public final static byte[] WritePrimitiveSeq(byte b, byte[][] Strings)
    {
        byte[] Result = new byte[0];
        short Tag = (short)(b & 0xff);

        byte[][] bs = new byte[Strings != null ? Strings.length : 0][]; 
        system.fpc_initialize_array_dynarr(bs,0); 
        byte[][] copy = bs; 
        system.fpc_copy_shallow_array(Strings, copy, -1, -1); 
        Strings = copy;

        byte[] CurLine = new byte[0];
        int TotalSize = 0;
        for (int I = 0, last = (Strings != null ? Strings.length : 0) - 1; I <= last; I++)
            TotalSize = TotalSize + (Strings[I] != null ? Strings[I].length : 0);
        int CurPos;
        try
        {
            CurLine = WriteSize( TotalSize );
            // Room for the tag byte, the length bytes and all content.
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[TotalSize + ((CurLine != null ? CurLine.length : 0) + 1)], false, true);
            Result[0] = (byte)(Tag);
            SBUtils.Move( CurLine, 0, Result, 1, CurLine != null ? CurLine.length : 0 );
            CurPos = (CurLine != null ? CurLine.length : 0) + 1;
        }
        finally
        {
            // CurLine has already been copied into Result, so releasing it here loses nothing.
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = CurLine;
            SBUtils.ReleaseArray(holderRef);
            CurLine = holderRef[0];
        }
        // CurPos starts after tag and length and advances by each element's size, ending at
        // Result's length.
        for ( int I = 0, last = (Strings != null ? Strings.length : 0) - 1; I <= last; I++ )
        {
            CurLine = Strings[I];
            SBUtils.Move(CurLine, 0, Result, CurPos, CurLine != null ? CurLine.length : 0);
            CurPos += CurLine != null ? CurLine.length : 0;
        }
        return Result;
    }

    /**
     * SET with tag 0x31; the elements stay in the given order and are not sorted.
     */
    public final static byte[] WriteSet(byte[][] Strings)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitiveSeq( (byte)(49), Strings );
        return Result;
    }

    /**
     * Context-specific constructed [0] (0xA0) around several encoded elements.
     */
    public final static byte[] WriteA0(byte[][] Strings)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitiveSeq( (byte)(160), Strings );
        return Result;
    }

    /**
     * Wraps one already-encoded element in 0xA0 as an explicit [0] tag.
     */
    public final static byte[] WriteExplicit(byte[] Data)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitive( (byte)(160), Data );
        return Result;
    }

    /**
     * Encodes Data as an unsigned big-endian magnitude: leading zero bytes are dropped and a 00 is
     * put back in front when the first remaining byte has its top bit set, so the value reads as
     * positive. Example: 00 00 80 becomes 00 80, giving b 02 00 80. An empty or all-zero Data
     * gives the single content byte 00.
     */
    public final static byte[] WriteInteger(byte[] Data, byte b)
    {
        byte[] Result = new byte[0];
        short TagID = (short)(b & 0xff);

        byte[] Tmp = new byte[0];
        try
        {
            int Index;

            // Index stops at the first non-zero byte or at Data's length.
            for (Index = 0; (((Data != null ? Data.length : 0) - 1) >= Index) && (Data[Index] & 0xff) == 0; Index++);
            if (((Data != null ? Data.length : 0) - 1) >= Index)
                if ((Data[Index] & 0xff) < 128)
                {
                    Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[(Data != null ? Data.length : 0) - Index], false, true);
                    SBUtils.Move(Data, Index, Tmp, 0, (Data != null ? Data.length : 0) - Index);
                }
                else
                {
                    Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[((Data != null ? Data.length : 0) - Index) + 1], false, true);
                    Tmp[0] = 0;
                    SBUtils.Move(Data, Index, Tmp, 1, (Data != null ? Data.length : 0) - Index);
                }
            else
            {
                Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[1], false, true);
                Tmp[0] = 0;
            }
            Result = WritePrimitive( (byte)(TagID), Tmp );
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = Tmp;
            SBUtils.ReleaseBuffer(holderRef);
            Tmp = holderRef[0];
        }

        return Result;
    }

    /**
     * Turns Number into four big-endian bytes, drops leading zeros and passes the rest to the
     * byte-array WriteInteger. Example: 300 gives 00 00 01 2C, pos ends at 1, the clone keeps 01
     * 2C, and the result is b 02 01 2C. Because the shift is unsigned, a negative Number keeps all
     * four bytes and gains a leading 00, so it is written as its unsigned 32-bit value.
     */
    public final static byte[] WriteInteger(int Number, byte b)
    {
        byte[] Result = new byte[0];
        short TagID = (short)(b & 0xff);

        byte[] TmpBuf = new byte[0];
        if (Number != 0)
        {
            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[4], false, true);
            system.fillchar(TmpBuf, (TmpBuf != null ? TmpBuf.length : 0), (byte)0);
            int pos = (int)((TmpBuf != null ? TmpBuf.length : 0) - 1);
            while (Number != 0)
            {
                TmpBuf[pos] = (byte)(((int)Number & 0xff) & 0xff);
                Number = Number >>> 8;
                pos--;
            }
            TmpBuf = SBUtils.CloneBuffer(TmpBuf, pos + 1, (TmpBuf != null ? TmpBuf.length : 0) - pos - 1);
            TmpBuf = WriteInteger( TmpBuf, (byte)(TagID) );
        }
        else
            TmpBuf = WriteInteger( SBUtils.GetBytes8( (byte)(0) ), (byte)(TagID) );
        Result = TmpBuf;
        return Result;
    }

    /**
     * OID from ready-made content bytes; only tag 6 and the length are added.
     */
    public final static byte[] WriteOID(byte[] Data)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitive( (byte)(6), Data );
        return Result;
    }

    /**
     * PrintableString (tag 19) from the bytes SBUtils.BytesOfString gives; the characters are not
     * checked against the PrintableString set.
     */
    public final static byte[] WritePrintableString(String Data)
    {
        byte[] Result = new byte[0];

        Result = WriteStringPrimitive( (byte)(19), Data );
        return Result;
    }

    /**
     * Converts Data with SBStrUtils.StrToUTF8 before writing it under tag 12.
     */
    public final static byte[] WriteUTF8String(String Data)
    {
        byte[] Result = new byte[0];

        Result = WriteStringPrimitive( (byte)(12), SBStrUtils.StrToUTF8( Data ) );
        return Result;
    }

    /**
     * IA5String under tag 22, converted like WritePrintableString.
     */
    public final static byte[] WriteIA5String(String Data)
    {
        byte[] Result = new byte[0];

        Result = WriteStringPrimitive( (byte)(22), Data );
        return Result;
    }

    /**
     * The byte-array forms write Data unchanged under the same tags.
     */
    public final static byte[] WritePrintableString(byte[] Data)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitive( (byte)(19), Data );
        return Result;
    }

    public final static byte[] WriteUTF8String(byte[] Data)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitive( (byte)(12), Data );
        return Result;
    }

    public final static byte[] WriteIA5String(byte[] Data)
    {
        byte[] Result = new byte[0];

        Result = WritePrimitive( (byte)(22), Data );
        return Result;
    }

    /**
     * UTCTime (tag 23) from already formatted text, which is not checked.
     */
    public final static byte[] WriteUTCTime(String Data)
    {
        byte[] Result = new byte[0];

        Result = WriteStringPrimitive( (byte)(23), Data );
        return Result;
    }

    /**
     * Builds GeneralizedTime text from java.util.Date fields: the year, then month, day, hour,
     * minute and second as two digits each, then Z, written under tag 24. The year adds 1900 and
     * the month adds 1 because Date counts years from 1900 and months from 0.
     */
    public final static byte[] WriteGeneralizedTime(Date T)
    {
        SBASN1_fpcNestedvarsClosure140 nestedVars = new SBASN1_fpcNestedvarsClosure140();
        byte[] Result = new byte[0];

        byte[] TmpBuf = new byte[0];
        AnsistringClass TmpStr = null;
        try
        {
            String s = "";
            String[] ss = new String[1]; 
            system.fpc_initialize_array_unicodestring(ss,0); 
            String[] ss1 = ss; 
            ss1[0] = s; 
            String[] ss2 = new String[7]; 
            system.fpc_initialize_array_unicodestring(ss2,0); 
            String[] ss3 = ss2; 
            String[] ss4 = ss3; 
            ss4[0] = SBStrUtils.IntToStr( T.getYear() + 1900 ); 
            ss4[1] = IntToStr2( nestedVars, (short)(T.getMonth() + 1 & 0xffff) ); 
            ss4[2] = IntToStr2( nestedVars, (short)(T.getDate() & 0xffff) ); 
            ss4[3] = IntToStr2( nestedVars, (short)(T.getHours() & 0xffff) ); 
            ss4[4] = IntToStr2( nestedVars, (short)(T.getMinutes() & 0xffff) ); 
            ss4[5] = IntToStr2( nestedVars, (short)(T.getSeconds() & 0xffff) ); 
            ss4[6] = "Z"; 
            // Joins the seven parts into ss1[0], which started empty.
            system.fpc_unicodestr_concat_multi(ss1, ss3);
            // The text becomes an AnsistringClass whose bytes are copied into TmpBuf for
            // WritePrimitive.
            TmpStr = system.fpc_unicodestr_to_ansistr(ss1[0], (short)0); 
            TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[(TmpStr == null ? 0 : TmpStr.length())], false, true);
            SBUtils.Move(TmpStr, 0, TmpBuf, 0, (TmpStr == null ? 0 : TmpStr.length()));
            Result = WritePrimitive( (byte)(24), TmpBuf );
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = TmpBuf;
            SBUtils.ReleaseBuffer(holderRef);
            TmpBuf = holderRef[0];
        }

        return Result;
    }

    /**
     * Last two decimal digits of s with a leading zero: 7 gives 07 and 123 gives 23.
     */
    public final static String IntToStr2(SBASN1_fpcNestedvarsClosure140 parentFp, short s)
    {
        int Value = s & 0xffff;
        String Result = "";

        String[] ss = new String[1]; system.fpc_initialize_array_unicodestring(ss,0); String[] ss1 = ss; ss1[0] = Result; system.fpc_unicodestr_concat(ss1, SBStrUtils.IntToStr( Value / 10 % 10 ), SBStrUtils.IntToStr( Value % 10 )); Result = ss1[0];
        return Result;
    }

    /**
     * Length field: below 0x80 one byte, 0x80 to 0xFF the byte 0x81 then the size, larger sizes
     * 0x80 plus the byte count and then the bytes.
     */
    public final static byte[] WriteSize(int Size)
    {
        byte[] Result = new byte[0];

        // unsigned comparisons: Size >= 0x80, and 0x80 <= Size < 0x100
        if ((Size ^ 0x80000000) >= -2147483520)
            if ((Size ^ 0x80000000) >= -2147483520 && (Size ^ 0x80000000) < -2147483392)
            {
                Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[2], false, true);
                // -127 is 0x81, meaning one length byte follows; 200 gives 81 C8.
                Result[0] = -127;
                Result[1] = (byte)(((Size) & 0xff));
            }
            else
            {
                // noOfBits gives the significant bits, rounded up to whole bytes: 70000 has 17
                // bits, so 3 bytes.
                int Octets = (noOfBits(Size) + 7) / 8;
                Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[Octets + 1], false, true);
                // 0x80 plus the count of length octets, then the length big-endian. Example:
                // 70000 gives 83 01 11 70.
                Result[0] = (byte)(128 + Octets);
                // Fills from the last index backwards, shifting Size right by a byte each time, so
                // the most significant byte lands first.
                for (int I = Octets; I >= 1; I--, Size >>>= 8)
                    Result[I] = (byte)(Size & 0xff);
            }
        else
        {
            // Sizes below 0x80 are their own single length byte, so 5 gives 05.
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[1], false, true);
            Result[0] = (byte)(((int)Size) & 0xff);
        }
        return Result;
    }

    /**
     * BIT STRING of whole bytes: the length counts Data plus one, and the unused-bits byte after
     * the length is 0. Example: 4 data bytes give 03 05 00 and then the data.
     */
    public final static byte[] WriteBitString(byte[] Data)
    {
        byte[] Result = new byte[0];

        byte[] SizeBuf = new byte[0];
        try
        {
            SizeBuf = WriteSize( (Data != null ? Data.length : 0) + 1 );
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[((SizeBuf != null ? SizeBuf.length : 0) + 1 + 1) + (Data != null ? Data.length : 0)], false, true);
            Result[0] = 3;
            SBUtils.Move(SizeBuf, 0, Result, 1, SizeBuf != null ? SizeBuf.length : 0);
            SBUtils.Move(Data, 0, Result, ((SizeBuf != null ? SizeBuf.length : 0) + 1 + 1), Data != null ? Data.length : 0);
            // Fills the gap left between the length and the data copied above.
            Result[(SizeBuf != null ? SizeBuf.length : 0) + 1] = 0;
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = SizeBuf;
            SBUtils.ReleaseBuffer(holderRef);
            SizeBuf = holderRef[0];
        }

        return Result;
    }

    /**
     * OCTET STRING from a String: the length is Data.length() and that many bytes of
     * SBUtils.GetBytesStr(Data) are copied, so length and content agree only when the conversion
     * gives one byte per character.
     */
    public final static byte[] WriteOctetString(String Data)
    {
        byte[] Result = new byte[0];

        byte[] SizeBuf = new byte[0];
        byte[] TmpStr = new byte[0];
        try
        {
            int i;

            // A null Data counts as length 0 and yields 04 00.
            if (Data == null)
                i = 0;
            else
                i = Data.length();
            SizeBuf = WriteSize( i );
            if (Data == null)
                i = 0;
            else
                i = Data.length();
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[((SizeBuf != null ? SizeBuf.length : 0) + 1) + i], false, true);
            Result[0] = 4;
            SBUtils.Move(SizeBuf, 0, Result, 1, SizeBuf != null ? SizeBuf.length : 0);
            TmpStr = SBUtils.GetBytesStr( Data );
            if (Data == null)
                i = 0;
            else
                i = Data.length();
            SBUtils.Move(TmpStr, 0, Result, (SizeBuf != null ? SizeBuf.length : 0) + 1, i);
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = SizeBuf;
            SBUtils.ReleaseArray(holderRef);
            SizeBuf = holderRef[0];
        }

        return Result;
    }

    /**
     * OCTET STRING from bytes; null Data gives 04 00.
     */
    public final static byte[] WriteOctetString(byte[] Data)
    {
        byte[] Result = new byte[0];

        byte[] SizeBuf = new byte[0];
        try
        {
            SizeBuf = WriteSize( (Data != null ? Data.length : 0) );
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[((SizeBuf != null ? SizeBuf.length : 0) + 1) + (Data != null ? Data.length : 0)], false, true);
            Result[0] = 4;
            SBUtils.Move(SizeBuf, 0, Result, 1, SizeBuf != null ? SizeBuf.length : 0);
            SBUtils.Move(Data, 0, Result, (SizeBuf != null ? SizeBuf.length : 0) + 1, Data != null ? Data.length : 0);
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = SizeBuf;
            SBUtils.ReleaseArray(holderRef);
            SizeBuf = holderRef[0];
        }

        return Result;
    }

    /**
     * VisibleString (tag 26), built like the String OCTET STRING but converted with
     * SBUtils.BytesOfString.
     */
    public final static byte[] WriteVisibleString(String Data)
    {
        byte[] Result = new byte[0];

        byte[] SizeBuf = new byte[0];
        byte[] TmpStr = new byte[0];
        try
        {
            int i;

            if (Data == null)
                i = 0;
            else
                i = Data.length();
            SizeBuf = WriteSize( i );
            if (Data == null)
                i = 0;
            else
                i = Data.length();
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[((SizeBuf != null ? SizeBuf.length : 0) + 1) + i], false, true);
            Result[0] = 26;
            SBUtils.Move(SizeBuf, 0, Result, 1, SizeBuf != null ? SizeBuf.length : 0);
            TmpStr = SBUtils.BytesOfString( Data );
            if (Data == null)
                i = 0;
            else
                i = Data.length();
            SBUtils.Move(TmpStr, 0, Result, (SizeBuf != null ? SizeBuf.length : 0) + 1, i);
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = SizeBuf;
            SBUtils.ReleaseArray(holderRef);
            SizeBuf = holderRef[0];
        }

        return Result;
    }

    /**
     * DER BOOLEAN: true is FF and false 00, giving 01 01 FF or 01 01 00.
     */
    public final static byte[] WriteBoolean(boolean Data)
    {
        byte[] Result = new byte[0];

        Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[3], false, true);
        Result[0] = 1;
        Result[1] = 1;
        if (!(Data))
            Result[2] = 0;
        else
            Result[2] = (byte)(255);
        return Result;
    }

    /**
     * NULL is tag 05 with zero length and no content.
     */
    public final static byte[] WriteNULL()
    {
        byte[] Result = new byte[0];

        Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[2], false, true);
        Result[0] = 5;
        Result[1] = 0;
        return Result;
    }

    /**
     * Single-element writer used by most Write methods: tag b, WriteSize of Data's length, then
     * Data. Example: tag 6 with 9 content bytes gives 06 09 and the 9 bytes, 11 in all; null Data
     * gives b 00.
     */
    public final static byte[] WritePrimitive(byte b, byte[] Data)
    {
        byte[] Result = new byte[0];
        short Tag = (short)(b & 0xff);

        byte[] LenBuf = new byte[0];
        try
        {
            LenBuf = WriteSize( (Data != null ? Data.length : 0) );
            Result = (byte[]) system.fpc_setlength_dynarr_generic(Result, new byte[((LenBuf != null ? LenBuf.length : 0) + 1) + (Data != null ? Data.length : 0)], false, true);
            Result[0] = (byte)(Tag);
            SBUtils.Move(LenBuf, 0, Result, 1, LenBuf != null ? LenBuf.length : 0);
            SBUtils.Move(Data, 0, Result, (LenBuf != null ? LenBuf.length : 0) + 1, Data != null ? Data.length : 0);
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = LenBuf;
            SBUtils.ReleaseArray(holderRef);
            LenBuf = holderRef[0];
        }

        return Result;
    }

    /**
     * Converts Data with SBUtils.BytesOfString, then writes it with WritePrimitive.
     */
    public final static byte[] WriteStringPrimitive(byte b, String Data)
    {
        byte[] Result = new byte[0];
        short Tag = (short)(b & 0xff);

        byte[] TmpBuf = new byte[0];
        try
        {
            TmpBuf = SBUtils.BytesOfString( Data );
            Result = WritePrimitive( (byte)(Tag), TmpBuf );
        }
        finally
        {
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder,0);
            byte[][] holderRef = holder;
            holderRef[0] = TmpBuf;
            SBUtils.ReleaseArray(holderRef);
            TmpBuf = holderRef[0];
        }

        return Result;
    }

    /**
     * Passes byte content through unchanged.
     */
    public final static byte[] WriteStringPrimitive(byte b, byte[] Data)
    {
        byte[] Result = new byte[0];
        short Tag = (short)(b & 0xff);

        Result = WritePrimitive( (byte)(Tag), Data );
        return Result;
    }

    /**
     * Types match only when class, tag length and every tag byte are equal.
     */
    final static boolean CompareTypes(short TagType1, byte[] Tag1, int TagSize1, short TagType2, byte[] Tag2, int TagSize2)
    {
        boolean result;

        result = false;
        if (TagType2 == TagType1 && TagSize2 == TagSize1)
        {
            for (int i = 1, last = TagSize1; i <= last; i++)
                if ((Tag2[i - 1] & 0xff) != (Tag1[i - 1] & 0xff))
                    return result;
            result = true;
        }
        return result;
    }

    /**
     * Follows aliases from EquList: when the current type matches an entry's first type it becomes
     * that entry's second type and the scan restarts at the first entry, so chains of aliases
     * resolve fully. The result is true only when the final type is universal, one byte long and
     * equal to b. The aliases must not form a cycle, or the scan never ends.
     */
    final static boolean IsUniType(short TagType, byte[] Tag, int TagSize, byte b)
    {
        boolean Result;
        short Uni = (short)(b & 0xff);

        int i;
        byte[] t = new byte[0];
        short tType;
        int tSize;

        tType = TagType;
        t = Tag;
        tSize = TagSize;
        for (i = 1; EquList.GetCount() >= i; i++)
        {
            TTypeEqu e;

            e = (TTypeEqu)EquList.GetItem(i - 1);
            if (CompareTypes(tType, t, tSize, e.TagType1, e.Tag1, e.TagSize1))
            {
                tType = e.TagType2;
                t = e.Tag2;
                tSize = e.TagSize2;
                // Set to 0 so the loop increment brings i back to 1, restarting the scan.
                i = 0;
            }
        }
        // t[0] is read only when tSize is 1, because of the short-circuit.
        if (tType != 0 || tSize != 1 || Uni != (t[0] & 0xff))
            Result = false;
        else
            Result = true;
        return Result;
    }

    /**
     * Number of significant bits: 300 gives 9 and 255 gives 8; zero and negative input give 0.
     */
    final static int noOfBits(int Bits)
    {
        int result;

        result = 0;
        while (Bits > 0)
        {
            Bits = Bits >>> 1;
            result++;
        }
        return result;
    }

    /**
     * Writes Data[Size-1] first and Data[0] last, one byte per call, reversing the first Size
     * bytes.
     */
    final static void WriteRevertBytes(byte[] Stream, byte[] Data, int Size)
    {
        while (Size > 0)
        {
            asn1WriteFunc.invoke( Stream, Data, 1, Size - 1 );
            Size--;
        }
    }

    /**
     * Writes the number in Data as base-128 bytes for a long-form tag, most significant group
     * first, with bit 7 set on every byte but the last. Revert reads Data from its last byte
     * towards its first; PackedBytes drops leading zero bytes first, keeping at least one.
     */
    final static void WriteRepackedBits(byte[] Stream, byte[] Data, int Size, boolean Revert, boolean PackedBytes)
    {
        int lBits;
        int lBytes;
        int lRest;
        int lData;
        int lFirst;
        int pData;

        pData = !Revert ? 0 : Size - 1;
        if (PackedBytes)
            while (Size > 1 && (Data[pData] & 0xff) == 0)
            {
                Size--;
                if (!Revert)
                    ++pData;
                else
                    --pData;
            }
        // lRest counts the unread bits of the current byte, lBits the total significant bits and
        // lBytes the output bytes, lBits/7 rounded up. Example: one byte 0xC8 (200) gives lRest 8,
        // lBits 8, lBytes 2 and lFirst 1.
        lRest = noOfBits( Data[pData] & 0xff );
        lBits = lRest + (Size - 1 << 3);
        lBytes = (lBits + 6) / 7;
        // A zero leading byte is handled as if it held seven bits.
        if (lRest == 0)
            lRest = lRest + 7;
        lData = 128;
        // lFirst is how many bits the first output byte carries when lBits is not a multiple of 7.
        lFirst = lBits % 7;
        if (lFirst > 0)
        {
            if (lRest >= lFirst)
            {
                // The top lFirst unread bits fit in the current byte; for 0xC8 with lFirst 1 that
                // is bit 7, giving 0x81 and leaving lRest 7.
                lData = lData | ~(255 << lFirst) & (Data[pData] & 0xff) >>> lRest - lFirst;
                lRest = lRest - lFirst;
            }
            else
            {
                // Otherwise the rest of this byte is shifted up and the missing bits come from the
                // top of the next byte.
                lData = lData | (Data[pData] & 0xff & ~(255 << lRest)) << lFirst - lRest;
                if (!Revert)
                    ++pData;
                else
                    --pData;
                lRest = lRest + 8 - lFirst;
                lData = lData | (Data[pData] & 0xff) >>> lRest;
            }
            asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( lData ), 1, 0 );
            lBytes--;
        }
        if (lRest == 0)
            lRest = lRest + 7;
        while (lBytes > 0)
        {
            // The final output byte has bit 7 clear; every earlier one sets it as a continuation
            // flag.
            if (lBytes <= 1)
                lData = 0;
            else
                lData = 128;
            // More than seven unread bits: take bits 7 to 1 of the current byte.
            if (lRest > 7)
            {
                lData = lData | (Data[pData] & 0xff & 0xfe) >>> 1;
                lRest = lRest - 7;
            }
            else
            {
                // Seven or fewer: the low lRest bits go high in the output and the next byte's top
                // 7-lRest bits fill the rest, which leaves lRest+1 unread bits there.
                lData = lData | (Data[pData] & 0xff & ~(255 << lRest)) << 7 - lRest;
                if (!Revert)
                    ++pData;
                else
                    --pData;
                lData = lData | (Data[pData] & 0xff) >>> lRest + 1;
                lRest++;
            }
            asn1WriteFunc.invoke( Stream, SBUtils.GetBytes32( lData ), 1, 0 );
            lBytes--;
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
