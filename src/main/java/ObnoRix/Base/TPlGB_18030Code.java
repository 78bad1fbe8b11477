/*
 * Converts between Unicode code points and GB 18030 four-byte sequences, using two parallel 16-bit
 * range tables shared through SBChSCJK. LoadResources fills GB_18030_Raw_Ranges and
 * GB_18030_Uni_Ranges once from a class-loader resource under a shared lock, and FinalizeCharset
 * empties them so that the next load reads them again. Encoding turns a code point into a linear
 * index and splits that index into four bytes. For the basic plane the index comes from the
 * Unicode table; above it, 0x10000 is subtracted. Both decoders validate four bytes, rebuild the
 * linear index and map it back the same way. GetRegion is the binary search that finds the table
 * pair covering a value for every basic-plane mapping, and the Create methods dispatch
 * construction through a class reference.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlGB_18030Code extends TPlCharset
{
    /**
     * Runs the typed-constant helper when the class loads; that helper has an empty body here.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    //.................................................
    // GetRegion
    //
    // In: Value        -   character for which the region is needed
    //     Regions      -   list of regions, stored as (start, end) pairs
    //
    // Returns: index of the start of the region that contains the value,
    // or -1 if no region contains it
    //.................................................

    final int GetRegion(int Value, short[] Regions)
    {
        int result;

        // Rejects values below the first start or above the last end at once. Regions[0] is read
        // before the null-guarded length, so Regions must be non-null and non-empty. All values
        // are compared as unsigned 16-bit numbers.
        if ((Regions[0] & 0xFFFF) <= Value &&
            (Regions[((Regions == null) ? 0 : Regions.length) - 1] & 0xFFFF) >= Value)
        {
            int I1 = 0;
            // I1 and I2 are pair indexes, not array indexes: for a table {10,20,30,40}, I2 is
            // (4-1)/2 = 1, the last pair.
            int I2 = (((Regions == null) ? 0 : Regions.length) - 1) / 2;

            while (I2 >= I1)
            {
                int I = (I1 + I2) / 2;
                result = (I << 1) + 1;
                if ((Regions[result] & 0xFFFF) >= Value)
                {
                    I2 = I - 1;
                    // A pair whose start lies above Value does not hold it, so the search keeps
                    // going left. With {10,20,30,40} and Value 25, pair 0 ends below 25 and pair 1
                    // starts at 30, above it, so I2 drops below I1 and -1 results.
                    if ((Regions[result - 1] & 0xFFFF) > Value || (Regions[result] & 0xFFFF) < Value)
                        continue;

                    // Steps back from the end index to the start index, so Value 35 in
                    // {10,20,30,40} returns 2. Callers use this even index in both parallel
                    // tables.
                    result--;
                    return result;
                }

                I1 = I + 1;
            }
        }

        result = -1;
        return result;
    }

    /**
     * Always returns true, unlike AllowSerializationData below, which returns the base class's
     * answer.
     */
    protected static boolean AllowSerializationData__fpcvirtualclassmethod__(java.lang.Class<? extends TPlCharset>  __fpcvcmt__)
    {
        boolean result = true;
        return result;
    }

    /**
     * Loads both tables only when bFinallize is false and the Unicode table is still empty; with
     * true it does nothing.
     */
    protected final void LoadResources(boolean bFinallize)
    {
        try
        {
            String sResID;
            ClassLoader Loader;

            int iCount;
            int iLen;
            byte[] B1;
            TElMemoryStream stm;

            sResID = "";
            B1     = new byte[0];

            // The length of GB_18030_Uni_Ranges acts as the loaded flag, checked once without the
            // lock and again inside it.
            if (!bFinallize && (((short[])SBChSCJK.GB_18030_Uni_Ranges) == null ? 0 : SBChSCJK.GB_18030_Uni_Ranges.length) <= 0)
            {
                sResID = GetResID();

                SBChSConvBase.BackGeneratorLock.Enter();

                try
                {
                    // Recheck, it may be initialized by another thread
                    if (!((((short[])SBChSCJK.GB_18030_Uni_Ranges) == null ? 0 : SBChSCJK.GB_18030_Uni_Ranges.length) > 0))
                    {
                        // load the table of raw ranges

                        try
                        {
                            // The resource is looked up as Charsets/ plus the resource ID, through
                            // the current thread's context class loader.
                            Loader = Thread.currentThread().getContextClassLoader();

                            // read stream from resource
                            stm = new TElMemoryStream(Loader.getResourceAsStream("Charsets/" + sResID));
                        }
                        catch (Exception e)
                        {
                            throw new Exception("Charset ID: \"" + sResID + "\" not defined in resource", e);
                        }

                        // An empty stream is reported the same way as a missing resource.
                        if (stm == null || stm.GetLength() == 0)
                            throw new Exception("Charset ID: \"" + sResID + "\" not defined in resource");

                        // Resource layout: a 4-byte count read with IntegerFromBytes, that many
                        // 16-bit values, then a second count and its 16-bit values.
                        stm.SetPosition(0);
                        B1 = (byte[])system.fpc_setlength_dynarr_generic(B1, new byte[4], false, true);
                        stm.Read(B1, 0, 4);

                        // A zero count is treated as a missing charset, so neither table may be
                        // empty in the resource.
                        iLen = TPlCharset.IntegerFromBytes(B1, 0);
                        if (iLen == 0)
                            throw new Exception("Charset ID: \"" + sResID + "\" not defined in resource");

                        // Each entry takes two bytes, so the buffer size is the count shifted left
                        // by one.
                        B1 = (byte[])system.fpc_setlength_dynarr_generic(B1, new byte[iLen<<1], false, true);
                        stm.Read(B1, 0, (B1 == null) ? 0 : B1.length);

                        SBChSCJK.GB_18030_Raw_Ranges = (short[])system.fpc_setlength_dynarr_generic(SBChSCJK.GB_18030_Raw_Ranges, new short[iLen], false, true);
                        // Entries are little-endian: bytes 0x34, 0x12 give 0x1234. The short keeps
                        // the bits, and readers mask with 0xFFFF to get back values up to 65535.
                        for (iCount = 0; iCount <= iLen - 1; iCount++)
                            SBChSCJK.GB_18030_Raw_Ranges[iCount] = (short)(((B1[(iCount<<1)+1] & 0xff) << 8) | (B1[(iCount<<1)] & 0xff));

                        // load the table of unicode ranges
                        // read count of records
                        B1 = (byte[])system.fpc_setlength_dynarr_generic(B1, new byte[4], false, true);
                        stm.Read(B1, 0, 4);

                        iLen = TPlCharset.IntegerFromBytes(B1, 0);
                        if (iLen == 0)
                            throw new Exception("Charset ID: \"" + sResID + "\" not defined in resource");

                        B1 = (byte[])system.fpc_setlength_dynarr_generic(B1, new byte[iLen<<1], false, true);
                        stm.Read(B1, 0, (B1 == null) ? 0 : B1.length);

                        // The Unicode table is built in a local array and assigned only once full,
                        // because its length is the flag other callers test; Raw_Ranges is already
                        // filled by then.
                        short[] UniRanges = new short[iLen];
                        for (iCount = 0; iCount <= iLen - 1; iCount++)
                            UniRanges[iCount] = (short)(((B1[(iCount<<1)+1] & 0xff) << 8) | (B1[(iCount<<1)] & 0xff));
                        SBChSCJK.GB_18030_Uni_Ranges = UniRanges;
                    }
                }

                finally
                {
                    // The lock is released even when loading throws.
                    SBChSConvBase.BackGeneratorLock.Leave();
                }
            }
        }
        catch (Throwable thrown)
        {
            // Every failure, including the checked Exceptions above, is rethrown unchanged without
            // a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    //...........................................
    // Queries
    //
    //...........................................

    @Override
    public void FinalizeCharset()
    {
        // Emptying the Unicode table resets the loaded flag, so a later LoadResources(false) reads
        // the resource again. The check itself looks only at the raw table.
        if ((((short[])SBChSCJK.GB_18030_Raw_Ranges) == null ? 0 : SBChSCJK.GB_18030_Raw_Ranges.length) != 0)
        {
            SBChSCJK.GB_18030_Raw_Ranges = new short[0];
            SBChSCJK.GB_18030_Uni_Ranges = new short[0];
        }
    }

    //...........................................
    // TPlGB_18030Code() methods
    //
    //...........................................

    public TPlGB_18030Code()
    {
        super();

        // Loads the shared tables unless an earlier instance already has.
        LoadResources(false);
    }

    public TPlGB_18030Code(boolean NoInit)
    {
        super(NoInit);

        // LoadResources(true) returns without loading, so this constructor does not fill the
        // tables.
        if (!NoInit)
            LoadResources(true);
    }

    public TPlGB_18030Code(int Shift)
    {
        // Does not load the tables. Mapping needs them loaded first, because GetRegion reads their
        // first entry.
        super(Shift);
    }

    //..............................................
    // methods
    //
    //..............................................

    // Returns true if a unicode char UCS can be converted to a byte sequence using
    // this charset, false otherwise

    @Override
    public boolean CanConvert(int Char)
    {
        // Code points from 0x10000 to 0x10FFFF are always accepted, because they are encoded
        // arithmetically. Basic-plane and negative values need a Unicode-table region, and values
        // at or above 0x110000 are rejected.
        boolean result = true;

        // WARNING! this internally expects Char < = UCS4 1114111 rather than UCS3 65535

        if (Char >= 0x110000 || (Char < 65536) && GetRegion(Char, SBChSCJK.GB_18030_Uni_Ranges) < 0)
            result = false;

        return result;
    }

    @Override
    public int ConvertFromUCS(int Char)
    {
        int result;
        byte[] OutChars;
        int Base;
        int I1;

        OutChars = new byte[0];
        // One four-byte sequence is built here before it is written out.
        OutChars = (byte[])system.fpc_setlength_dynarr_generic(OutChars, new byte[4], false, true);

        // WARNING! this internally expects Char < = UCS4 1114111 rather than UCS3 65535

        if (Char >= 1114112)
            result = -1;
        else
        {
            if (Char >= 65536)
            {
                // Above the basic plane, the linear index is the code point minus 0x10000 and the
                // first byte starts at 144, which is 15 above 129. The decoders treat a first-byte
                // offset of 15 or more as this case.
                Char -= 65536;
                Base = 144;
            }
            else
            {
                // A basic-plane code point outside every Unicode region has no four-byte form; it
                // gives -1 and nothing is written.
                I1 = GetRegion(Char, SBChSCJK.GB_18030_Uni_Ranges);
                if (I1 < 0)
                {
                    result = -1;
                    return result;
                }
                else
                {
                    // Shifts the code point from its Unicode region onto the matching raw region:
                    // if Uni_Ranges[I1] were 0x500 and Raw_Ranges[I1] were 100, U+0503 would give
                    // linear index 103.
                    Char = Char + (((SBChSCJK.GB_18030_Raw_Ranges[I1] & 0xFFFF))) - (SBChSCJK.GB_18030_Uni_Ranges[I1] & 0xFFFF);
                    Base = 129;
                }
            }

            // Splits the linear index from the last byte backwards as a mixed-radix number, using
            // GB_18030_Ranges and GB_18030_Bases. When Ranges[1..3] are 10, 126 and 10, this
            // inverts the decoders' formula; for example, index 0 gives Base followed by Bases[1],
            // Bases[2] and Bases[3].
            for (I1 = 3; I1 >= 1; I1--)
            {
                OutChars[I1] = (byte)((short)(SBChSCJK.GB_18030_Bases[I1] + (Char % SBChSCJK.GB_18030_Ranges[I1])) & 0xff);
                Char /= SBChSCJK.GB_18030_Ranges[I1];
            }

            // Whatever remains after the three divisions becomes the first byte's offset from
            // Base.
            OutChars[0] = (byte)((short)(Base + (Char)) & 0xff);

            result = 4;

            // Writes the bytes to the shared output buffer and returns the byte count, which is 4
            // on every success.
            GetBuffer().Put(OutChars, 0, result);
        }

        return result;
    }

    @Override
    public int ConvertToUCS(TElStream Stream, int[] Char)
    {
        int result;
        int[] InChars;
        byte TmpChar;
        boolean Exists = false;
        int I1;
        boolean Plane1 = false;

        InChars = new int[4];

        // Takes up to four bytes, with result counting the bytes taken. If a byte is missing, the
        // loop stops with Exists false and result equal to the bytes already taken.
        for (result = 0; result < 4; result++)
        {
            {
                boolean[] out_ = new boolean[1];
                out_[0] = Exists;
                TmpChar = GetBuffer().GetByte(Stream, out_);
                Exists = out_[0];
            }

            InChars[result] = TmpChar & 0xff;

            // pick byte(s) from the stream/buffer
            if (!Exists)
                break;
        }

        if (Exists)
        {
            for (I1 = 0; I1 < 4; I1++)
            {
                if (!Exists)
                    // break cycle once a byte is out of range
                    break;

                // convert
                InChars[I1] -= SBChSCJK.GB_18030_Bases[I1];
                // Checks each byte against its own base and span; the first out-of-range byte ends
                // the loop.
                if ((InChars[I1] < 0) || (InChars[I1] >= SBChSCJK.GB_18030_Ranges[I1]))
                    Exists = false;
            }

            if (!Exists)
                // the current byte is not in range
                {
                }

            else
            {
                // First-byte offsets 0 to 4 are basic-plane sequences, 5 to 14 are invalid, and 15
                // or more are supplementary, with 15 removed.
                if ((InChars[0] < 15))
                {
                    if (InChars[0] <= 4)
                        // mapped through the range tables
                        Plane1 = true;
                    else
                        Exists = false;
                }

                else
                {
                    Plane1 = false;
                    InChars[0] -= 0xF;
                }

                if (!Exists)
                {
                    // error
                }

                else
                {
                    // calculate the result
                    Char[0] = InChars[3] + (((InChars[2] + ((InChars[1] + ((InChars[0] * 10))) * (1 + 0xFE - 0x81))) * 10));

                    // The index is ((b0*10+b1)*126+b2)*10+b3 over the byte offsets, so offsets 4,
                    // 9, 125, 9 give 62999, the highest basic-plane index. Supplementary indexes
                    // of 0x100000 or more would exceed U+10FFFF, so they become U+FFFD while the
                    // four bytes still count as used.
                    if (!Plane1)
                    {
                        // supplementary planes of UNICODE
                        if (Char[0] >= 1048576) // this is outside of UNICODE limits
                            Char[0] = 0xFFFD;
                        else
                            Char[0] = Char[0] + 65536;
                    }

                    else
                    {
                        // basic plane, mapped through the range tables
                        I1 = GetRegion(Char[0], SBChSCJK.GB_18030_Raw_Ranges);
                        // A valid sequence whose index lies in no raw region decodes to U+FFFD but
                        // still returns 4. Otherwise the encoder's shift is reversed: in the
                        // earlier example, index 103 maps back to U+0503.
                        if (I1 < 0)
                            Char[0] = 0xFFFD;
                        else
                            Char[0] = Char[0] + ((SBChSCJK.GB_18030_Uni_Ranges[I1] & 0xFFFF)) - ((SBChSCJK.GB_18030_Raw_Ranges[I1] & 0xFFFF));
                    }
                }
            }
        }

        if (!Exists)
        {
            // ReturnByte is called result times, giving back every byte taken in this call,
            // and 0 is returned with U+FFFD so the caller sees no character consumed.
            while (result > 0)
            {
                // we return the leftovers to the buffer
                GetBuffer().ReturnByte();
                result--;
            }

            Char[0] = 0xFFFD;
        }

        return result;
    }

    // Decodes one 4-byte sequence from Buffer at position Offset.
    // Returns the number of bytes used, or 0 if the bytes do not form a valid sequence

    @Override
    public int ConvertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char)
    {
        int result;
        int[] InChars;
        boolean Exists;
        int I1;
        boolean Plane1 = false;

        Exists = true;

        InChars = new int[4];

        // With fewer than four bytes available, returns 0 at once. Buffer must hold positions
        // Offset through Offset+3, which Count is taken to guarantee.
        if (Count > 3)
        {
            result = 4;

            InChars[0] = (0xff & (Buffer[Offset]));
            InChars[1] = (0xff & (Buffer[Offset + 1]));
            InChars[2] = (0xff & (Buffer[Offset + 2]));
            InChars[3] = (0xff & (Buffer[Offset + 3]));

            // Validation and decoding follow ConvertToUCS, but with no stream or buffer to give
            // bytes back to.
            for (I1 = 0; I1 < 4; I1++)
            {
                if (!Exists)
                    // break cycle once a byte is out of range
                    break;

                // convert
                InChars[I1] -= SBChSCJK.GB_18030_Bases[I1];
                if ((InChars[I1] < 0) || (InChars[I1] >= SBChSCJK.GB_18030_Ranges[I1]))
                    Exists = false;
            }

            if (Exists)
            {
                if ((InChars[0] < 15))
                {
                    if (InChars[0] <= 4)
                        // mapped through the range tables
                        Plane1 = true;
                    else
                        Exists = false;
                }

                else
                {
                    Plane1 = false;
                    InChars[0] -= 0xF;
                }

                if (Exists)
                {
                    // calculate the result
                    Char[0] = InChars[3] + (((InChars[2] + ((InChars[1] + ((InChars[0] * 10))) * (1 + 0xFE - 0x81))) * 10));

                    if (!Plane1)
                    {
                        // supplementary planes of UNICODE
                        if (Char[0] >= 1048576) // this is outside of UNICODE limits
                            Char[0] = 0xFFFD;
                        else
                            Char[0] = Char[0] + 65536;
                    }

                    else
                    {
                        // basic plane, mapped through the range tables
                        I1 = GetRegion(Char[0], SBChSCJK.GB_18030_Raw_Ranges);
                        // An unmapped index or an out-of-range supplementary index gives U+FFFD
                        // with result still 4, unlike an invalid byte, which gives 0.
                        if (I1 < 0)
                            Char[0] = 0xFFFD;
                        else
                            Char[0] = Char[0] + ((SBChSCJK.GB_18030_Uni_Ranges[I1] & 0xFFFF)) - ((SBChSCJK.GB_18030_Raw_Ranges[I1] & 0xFFFF));
                    }
                }
            }
        }

        else
        {
            result = 0;
            Exists = false;
        }

        if (!Exists)
        {
            Char[0] = 0xFFFD;
            result = 0;
        }

        return result;
    }

    //..............................................
    // overridden fpc_virtualclassmethods
    //
    //..............................................

    protected static boolean AllowSerializationData(java.lang.Class<? extends TPlCharset>  __fpcvcmt__)
    {
        boolean result = (boolean)TPlCharset.AllowSerializationData(__fpcvcmt__);
        return result;
    }

    public static TPlGB_18030Code Create__fpcvirtualclassmethod__(java.lang.Class<? extends TPlCharset>  __fpcvcmt__)
    {
        TPlGB_18030Code result = null;
        result = new TPlGB_18030Code();
        return result;
    }

    //..............................................
    // fpc_virtualclassmethod overloaded wrappers
    //
    //..............................................

    public static TPlGB_18030Code Create(java.lang.Class<? extends TPlCharset>  __fpcvcmt__)
    {
        TPlGB_18030Code result = null;
         // Hands the class argument, the method name and its parameter types to a
         // procedure-variable wrapper. The call therefore reaches the
         // Create__fpcvirtualclassmethod__ overload of that class rather than being fixed to this
         // one.
         result = ((CreateNoArgPv)(new CreateNoArgPv(__fpcvcmt__, "Create__fpcvirtualclassmethod__", new Class[]{ Class.class }))).invoke();
        return result;
    }

    public static TPlGB_18030Code Create__fpcvirtualclassmethod__(java.lang.Class<? extends TPlCharset>  __fpcvcmt__, boolean NoInit)
    {
        TPlGB_18030Code result = null;
        result = new TPlGB_18030Code(NoInit);
        return result;
    }

    public static TPlGB_18030Code Create(java.lang.Class<? extends TPlCharset>  __fpcvcmt__, boolean NoInit)
    {
        TPlGB_18030Code result = null;
         // Uses the same dispatch as the no-argument Create, with NoInit passed on after the
         // class.
         result = ((CreateNoInitPv)(new CreateNoInitPv(__fpcvcmt__, "Create__fpcvirtualclassmethod__", new Class[]{ Class.class, boolean.class }))).invoke(NoInit);
        return result;
    }

    public static TPlGB_18030Code Create__fpcvirtualclassmethod__(java.lang.Class<? extends TPlCharset>  __fpcvcmt__, int Shift)
    {
        TPlGB_18030Code result = null;
        result = new TPlGB_18030Code(Shift);
        return result;
    }

    public static TPlGB_18030Code Create(java.lang.Class<? extends TPlCharset>  __fpcvcmt__, int Shift)
    {
        TPlGB_18030Code result = null;
         // Uses the same dispatch as the no-argument Create, with Shift passed on after the class.
         result = ((CreateShiftPv)(new CreateShiftPv(__fpcvcmt__, "Create__fpcvirtualclassmethod__", new Class[]{ Class.class, int.class }))).invoke(Shift);
        return result;
    }

    //..............................................
    // initialization
    //
    //..............................................

    public static void fpc_init_typed_consts_helper()
    {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast to T is erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * A typed wrapper whose invoke packs its arguments into an Object array and casts the returned
     * object; the other two wrappers differ only in the argument they pass.
     */
    private final static class CreateNoArgPv extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public final TPlGB_18030Code invoke()
        {
            TPlGB_18030Code result;

            Object[] args = new Object[]{};
            result = (TPlGB_18030Code)invokeObjectFunc(args);

            return result;
        }

        public CreateNoArgPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateNoArgPv(TMethod meth)
        {
            super(meth);
        }

        public CreateNoArgPv()
        {
        }
    }

    private final static class CreateNoInitPv extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public final TPlGB_18030Code invoke(boolean NoInit)
        {
            TPlGB_18030Code result;

            Object[] args = new Object[]{ NoInit };
            result = (TPlGB_18030Code)invokeObjectFunc(args);

            return result;
        }

        public CreateNoInitPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateNoInitPv(TMethod meth)
        {
            super(meth);
        }

        public CreateNoInitPv()
        {
        }
    }

    private final static class CreateShiftPv extends org.freepascal.rtl.FpcBaseProcVarType
    {
        public final TPlGB_18030Code invoke(int Shift)
        {
            TPlGB_18030Code result;

            Object[] args = new Object[]{ Shift };
            result = (TPlGB_18030Code)invokeObjectFunc(args);

            return result;
        }

        public CreateShiftPv(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateShiftPv(TMethod meth)
        {
            super(meth);
        }

        public CreateShiftPv()
        {
        }
    }
}
