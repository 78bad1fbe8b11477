/*
 * Encodes and decodes text through a set of member charsets that are switched by byte sequences.
 * Encoding picks the first member charset that can convert a code point. It writes that charset's
 * designation bytes and its group's locking-shift or single-shift bytes only when the current
 * state needs them, then lets the member charset write the character. Decoding first matches any
 * designation, then any shift or single-shift sequence, and updates FGroups, FActive and
 * FNextActive; otherwise it lets FNextActive decode one character. The sequence and group hooks
 * here return empty buffers, zero or raise AbstractError, so subclasses must supply them.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCustomISO_2022Charset extends TPlMixedCharset {
    /**
     * Member charset in use for encoding and the default for decoding; null after WriteLineEnd,
     * which makes the next ConvertFromUCS search again.
     */
    protected TPlCharset FActive;
    protected int FActiveIndex;
    protected int FActiveGroup;
    /**
     * Charset currently designated into each group slot; every index returned by GetCharsetGroup
     * has to be below 16.
     */
    protected TPlCharset[] FGroups = new TPlCharset[16];
    protected int FGroupsCount;
    /**
     * Charset that decodes the next character; it differs from FActive only after a single shift
     * has been read.
     */
    protected TPlCharset FNextActive;
    
    protected byte[] GetCharsetDesignationString(int Index) {
        byte[] result = new byte[0];
        result = SBUtils.EmptyBuffer();
        return result;
    }
    
    /**
     * Subclasses must map a member charset index to its group index; the base only reports an
     * abstract error.
     */
    protected int GetCharsetGroup(int Index) {
        int result = 0;
        SBChSConvBase.AbstractError(getClass().getName(), "GetCharsetGroup");
        result = -1;
        return result;
    }
    
    protected int GetGroupsCount() {
        int result = 0;
        return result;
    }
    
    protected byte[] GetGroupShiftString(int GroupIndex) {
        byte[] result = new byte[0];
        SBChSConvBase.AbstractError(getClass().getName(), "GetGroupShiftString");
        result = SBUtils.EmptyBuffer();
        return result;
    }
    
    protected byte[] GetGroupSingleShiftString(int GroupIndex) {
        byte[] result = new byte[0];
        result = SBUtils.EmptyBuffer();
        return result;
    }
    
    /**
     * Clears the used group slots, then gives each group the first charset, in index order, whose
     * designation string is empty. Such a charset is in place without any escape. Example: if
     * charsets 0 and 2 both have empty designations and map to group 0, group 0 gets charset 0 and
     * charset 2 is skipped.
     */
    protected final void InitGroups() {
        int stop = FGroupsCount - 1;
        for (int i = 0; i <= stop; i++) {
            FGroups[i] = null;
        }
        stop = FCount - 1;
        for (int i = 0; i <= stop; i++) {
            byte[] s = GetCharsetDesignationString(i);
            if ((s != null ? s.length : 0) == 0 && ((FGroups[GetCharsetGroup(i)] == null))) {
                FGroups[GetCharsetGroup(i)] = FCharsets[i];
            }
        }
    }
    
    @Override
    public void Reset() {
        // Resets the encoder to charset 0 in group 0, with index -1 meaning no charset has been
        // picked yet; FGroups is left as it is.
        super.Reset();
        FActive = FCharsets[0];
        FNextActive = FActive;
        FActiveGroup = 0;
        FActiveIndex = -1;
    }
    
    @Override
    public int WriteLineBegin() {
        // Rebuilding FGroups drops designations made on the previous line, so each line writes its
        // escapes again.
        InitGroups();
        return super.WriteLineBegin();
    }
    
    @Override
    public int WriteLineEnd() {
        byte[] Str = new byte[0];
        int result = 0;
        // Any group other than 0, including the -1 set after a designation, is shifted back to
        // group 0 before the line ends.
        if (FActiveGroup != 0) {
            Str = GetGroupShiftString(0);
            WriteString(SBUtils.AnsiStringOfBytes(Str));
            FActiveGroup = 0;
            FActiveIndex = 0;
            FActive = null;
        }
        result = super.WriteLineEnd();
        byte[][] StrRef = new byte[][]{ Str };
        SBUtils.ReleaseArray(StrRef);
        Str = StrRef[0];
        return result;
    }
    
    public TPlCustomISO_2022Charset() {
        super();
        // FGroupsCount must be set before InitGroups, which clears slots up to it; FCharsets must
        // already hold charset 0.
        FGroupsCount = GetGroupsCount();
        InitGroups();
        FActiveGroup = 0;
        FActiveIndex = -1;
        FActive = (TPlCharset) FCharsets[0];
        FNextActive = FActive;
    }
    
    public TPlCustomISO_2022Charset(boolean NoInit) {
        // Skips the group setup, so FGroupsCount stays 0 and FActive stays null until Reset runs.
        super(NoInit);
    }
    
    public TPlCustomISO_2022Charset(int Shift) {
        super(Shift);
    }
    
    /**
     * Returns the number of bytes written for Char, counting designation, shift and character
     * bytes, or -1 when no member charset can convert it.
     */
    @Override
    public int ConvertFromUCS(int Char) {
        byte[] Str = new byte[0];
        byte[] SingleStr = new byte[0];
        int CurrGroup = FActiveGroup;
        int CurrIndex = FActiveIndex;
        TPlCharset PrevActive = FActive;
        int PrevGroup = FActiveGroup;
        int PrevIndex = FActiveIndex;
        TPlCharset CurrActive = null;
        int result = 0;
        // The current charset is kept if it can convert Char, and then CurrIndex stays
        // FActiveIndex; otherwise the first convertible charset in index order wins.
        if (FActive == null || !FActive.CanConvert(Char)) {
            CurrIndex = 0;
            CurrActive = null;
            while (FCount > CurrIndex) {
                if (FCharsets[CurrIndex].CanConvert(Char)) {
                    CurrGroup = GetCharsetGroup(CurrIndex);
                    CurrActive = FCharsets[CurrIndex];
                    break;
                }
                ++CurrIndex;
            }
        }
        else {
            CurrActive = FActive;
        }
        if (CurrActive == null) {
            result = -1;
        }
        else {
            result = 0;
            // A designation is needed when the group slot holds a different charset. FActiveGroup
            // becomes CurrGroup at once only if the group has neither kind of shift; otherwise -1
            // forces the shift step below.
            if (FGroups[CurrGroup] != CurrActive) {
                Str = GetCharsetDesignationString(CurrIndex);
                WriteString(SBUtils.AnsiStringOfBytes(Str));
                FActive = CurrActive;
                byte[] ShiftStr = GetGroupShiftString(CurrGroup);
                if ((ShiftStr != null ? ShiftStr.length : 0) == 0) {
                    byte[] SingleShiftStr = GetGroupSingleShiftString(CurrGroup);
                    if ((SingleShiftStr != null ? SingleShiftStr.length : 0) == 0) {
                        FActiveGroup = CurrGroup;
                    }
                    else {
                        FActiveGroup = -1;
                    }
                }
                else {
                    FActiveGroup = -1;
                }
                FActiveIndex = CurrIndex;
                FGroups[CurrGroup] = CurrActive;
                result += Str != null ? Str.length : 0;
            }
            // A locking shift is written when one exists or when no single shift exists, and the
            // state moves to the group. Otherwise the single shift is written and the previous
            // state is restored, so only this character uses the group. Trace: group 2 has only a
            // single shift. Designation is written, FActiveGroup becomes -1, then the single shift
            // is written and FActive returns to PrevActive, while FGroups[2] keeps the new
            // charset.
            if (FActiveGroup != CurrGroup) {
                SingleStr = GetGroupSingleShiftString(CurrGroup);
                Str = GetGroupShiftString(CurrGroup);
                if ((Str != null ? Str.length : 0) != 0 || (SingleStr != null ? SingleStr.length : 0) <= 0) {
                    WriteString(SBUtils.AnsiStringOfBytes(Str));
                    FActive = CurrActive;
                    FActiveGroup = CurrGroup;
                    FActiveIndex = CurrIndex;
                    FGroups[CurrGroup] = CurrActive;
                    result += Str != null ? Str.length : 0;
                }
                else {
                    WriteString(SBUtils.AnsiStringOfBytes(SingleStr));
                    FActive = PrevActive;
                    FActiveGroup = PrevGroup;
                    FActiveIndex = PrevIndex;
                    result += SingleStr != null ? SingleStr.length : 0;
                }
            }
            // Adds the bytes the member charset writes for the character itself.
            result += CurrActive.ConvertFromUCS(Char);
        }
        byte[][] StrRef = new byte[][]{ Str };
        byte[][] SingleStrRef = new byte[][]{ SingleStr };
        SBUtils.ReleaseArrays(StrRef, SingleStrRef);
        Str = StrRef[0];
        SingleStr = SingleStrRef[0];
        return result;
    }
    @Override
    public int ConvertToUCS(TElStream Stream, int[] Char) {
        byte[] Str = new byte[0];
        int I = 0;
        int result = 0;
        // Value left in Char when nothing is decoded.
        Char[0] = 65533;
        int stop = FCount - 1;
        for (I = 0; I <= stop; ++I) {
            Str = GetCharsetDesignationString(I);
            if (GetBuffer().CheckString(Stream, SBUtils.AnsiStringOfBytes(Str), 0)) {
                FGroups[GetCharsetGroup(I)] = FCharsets[I];
                FActive = FCharsets[I];
                FNextActive = FActive;
                // 65535 marks a consumed control sequence that yields no character.
                Char[0] = 65535;
                result = Str != null ? Str.length : 0;
                break;
            }
        }
        if (result == 0) {
            stop = FGroupsCount - 1;
            for (I = 0; I <= stop; ++I) {
                Str = GetGroupShiftString(I);
                if (GetBuffer().CheckString(Stream, SBUtils.AnsiStringOfBytes(Str), 0)) {
                    Char[0] = 65535;
                    // A locking shift switches both decoders to the charset the group holds now,
                    // so the group must have been designated or set up by InitGroups.
                    FActive = FGroups[I];
                    FNextActive = FActive;
                    result = Str != null ? Str.length : 0;
                    break;
                }
                Str = GetGroupSingleShiftString(I);
                if (GetBuffer().CheckString(Stream, SBUtils.AnsiStringOfBytes(Str), 0)) {
                    Char[0] = 65535;
                    // A single shift changes only FNextActive, so the group is used for one
                    // character.
                    FNextActive = FGroups[I];
                    result = Str != null ? Str.length : 0;
                    break;
                }
            }
        }
        if (result == 0) {
            int[] CharOut = new int[1];
            result = (int) FNextActive.ConvertToUCS(Stream, CharOut);
            Char[0] = CharOut[0];
            // Returns to the locking-shift charset after the single-shifted character.
            if (FActive != FNextActive) {
                FNextActive = FActive;
            }
        }
        byte[][] StrRef = new byte[][]{ Str };
        SBUtils.ReleaseArray(StrRef);
        Str = StrRef[0];
        return result;
    }
    
    @Override
    public int ConvertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char) {
        SBChSCJK_fpcNestedvarsClosure64 NestedVars = new SBChSCJK_fpcNestedvarsClosure64();
        
        byte[] Str = new byte[0];
        int I = 0;
        int result = 0;
        NestedVars.Offset = Offset;
        NestedVars.Buffer = Buffer;
        Char[0] = 65533;
        int stop = FCount - 1;
        for (I = 0; I <= stop; ++I) {
            Str = GetCharsetDesignationString(I);
            // The length check keeps CheckStringInBuffer from reading past the Count available
            // bytes.
            if ((Str != null ? Str.length : 0) <= Count) {
                if (CheckStringInBuffer(NestedVars, Str)) {
                    FGroups[GetCharsetGroup(I)] = FCharsets[I];
                    FActive = FCharsets[I];
                    FNextActive = FActive;
                    Char[0] = 65535;
                    result = Str != null ? Str.length : 0;
                    break;
                }
            }
        }
        if (result == 0) {
            stop = FGroupsCount - 1;
            for (I = 0; I <= stop; ++I) {
                Str = GetGroupShiftString(I);
                if ((Str != null ? Str.length : 0) <= Count && CheckStringInBuffer(NestedVars, Str)) {
                    Char[0] = 65535;
                    FActive = (TPlCharset) FGroups[I];
                    FNextActive = FActive;
                    result = Str != null ? Str.length : 0;
                    break;
                }
                Str = GetGroupSingleShiftString(I);
                if ((Str != null ? Str.length : 0) <= Count && CheckStringInBuffer(NestedVars, Str)) {
                    Char[0] = 65535;
                    FNextActive = FGroups[I];
                    result = Str != null ? Str.length : 0;
                    break;
                }
            }
        }
        if (result == 0) {
            int[] CharOut = new int[1];
            // The member charset reads from the same offset, because no sequence bytes were
            // consumed on this path.
            result = (int) FNextActive.ConvertBufferToUCS(NestedVars.Buffer, NestedVars.Offset, Count, IsLastChunk, CharOut);
            Char[0] = CharOut[0];
            if (FActive != FNextActive) {
                FNextActive = FActive;
            }
        }
        byte[][] StrRef = new byte[][]{ Str };
        SBUtils.ReleaseArray(StrRef);
        Str = StrRef[0];
        return result;
    }
    
    // True if the buffer holds Str (non-empty) at the given offset
    public static final boolean CheckStringInBuffer(SBChSCJK_fpcNestedvarsClosure64 Nested, byte[] Str) {
        // Compares bytes as unsigned values and stops at the first mismatch; a match needs all Len
        // bytes. Example: Str {27, 40} against buffer bytes 27, 36 stops at I = 1 and returns
        // false.
        boolean result = false;
        int Len = Str != null ? Str.length : 0;
        if (Len > 0) {
            int I = 0;
            while (Len > I && ((Nested.Buffer[I + Nested.Offset] & 0xff) == (Str[I] & 0xff))) {
                ++I;
            }
            if (Len == I) {
                result = true;
            }
        }
        return result;
    }
    
    protected static boolean AllowSerializationData__fpcvirtualclassmethod__(Class<? extends TPlCharset> c) {
        boolean result = false;
        // Adds no rule of its own and uses the parent's answer.
        result = TPlMixedCharset.AllowSerializationData__fpcvirtualclassmethod__(c);
        return result;
    }
    
    /**
     * Builds this class no matter which class c is passed.
     */
    public static TPlCustomISO_2022Charset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> c) {
        TPlCustomISO_2022Charset result = null;
        TPlCustomISO_2022Charset Obj = null;
        Obj = (TPlCustomISO_2022Charset) new TPlCustomISO_2022Charset();
        result = Obj;
        return result;
    }
    
    public static TPlCustomISO_2022Charset Create(Class<? extends TPlCharset> c) {
        // Looks up Create__fpcvirtualclassmethod__ by name and parameter types through an invoker
        // bound to c, copies it into a fresh invoker and calls that.
        CreateInvoker fpcFuncInvoker = new CreateInvoker();
        new CreateInvoker(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class})
            .fpcDeepCopy(fpcFuncInvoker);
        TPlCustomISO_2022Charset result = fpcFuncInvoker.invoke();
        return result;
    }
    
    public static TPlCustomISO_2022Charset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> c, boolean NoInit) {
        TPlCustomISO_2022Charset result = null;
        TPlCustomISO_2022Charset Obj = null;
        Obj = (TPlCustomISO_2022Charset) new TPlCustomISO_2022Charset(NoInit);
        result = Obj;
        return result;
    }
    
    public static TPlCustomISO_2022Charset Create(Class<? extends TPlCharset> c, boolean NoInit) {
        // Same lookup as the no-argument Create, with the NoInit flag passed as a boxed Boolean.
        CreateNoInitInvoker fpcFuncInvoker = new CreateNoInitInvoker();
        new CreateNoInitInvoker(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class})
            .fpcDeepCopy(fpcFuncInvoker);
        TPlCustomISO_2022Charset result = fpcFuncInvoker.invoke(NoInit);
        return result;
    }
    
    public static TPlCustomISO_2022Charset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> c, int Shift) {
        TPlCustomISO_2022Charset result = null;
        TPlCustomISO_2022Charset Obj = null;
        Obj = (TPlCustomISO_2022Charset) new TPlCustomISO_2022Charset(Shift);
        result = Obj;
        return result;
    }
    
    public static TPlCustomISO_2022Charset Create(Class<? extends TPlCharset> c, int Shift) {
        // Same lookup, with Shift boxed as an Integer and matched against the int parameter type.
        CreateShiftInvoker fpcFuncInvoker = new CreateShiftInvoker();
        new CreateShiftInvoker(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE})
            .fpcDeepCopy(fpcFuncInvoker);
        TPlCustomISO_2022Charset result = fpcFuncInvoker.invoke(Shift);
        return result;
    }
    
    protected static boolean AllowSerializationData(Class<? extends TPlCharset> c) {
        boolean result = false;
        result = TPlMixedCharset.AllowSerializationData(c);
        return result;
    }
    
    static {
        fpc_init_typed_consts_helper();
    }
    
    public static void fpc_init_typed_consts_helper() {
    }
    
    // Dispatches to the class's Create__fpcvirtualclassmethod__ overloads
    private static final class CreateInvoker extends FpcBaseProcVarType {
        public CreateInvoker(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        
        public CreateInvoker(TMethod meth) {
            super(meth);
        }
        
        public CreateInvoker() {
        }
        
        public final TPlCustomISO_2022Charset invoke() {
            Object[] args = { };
            return (TPlCustomISO_2022Charset) invokeObjectFunc(args);
        }
    }
    
    private static final class CreateNoInitInvoker extends FpcBaseProcVarType {
        public CreateNoInitInvoker(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        
        public CreateNoInitInvoker(TMethod meth) {
            super(meth);
        }
        
        public CreateNoInitInvoker() {
        }
        
        /**
         * Wraps NoInit in the argument array given to invokeObjectFunc, and casts the result to
         * this class.
         */
        public final TPlCustomISO_2022Charset invoke(boolean NoInit) {
            Object[] args = { Boolean.valueOf(NoInit) };
            return (TPlCustomISO_2022Charset) invokeObjectFunc(args);
        }
    }
    
    private static final class CreateShiftInvoker extends FpcBaseProcVarType {
        public CreateShiftInvoker(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        
        public CreateShiftInvoker(TMethod meth) {
            super(meth);
        }
        
        public CreateShiftInvoker() {
        }
        
        /**
         * Wraps Shift in the argument array given to invokeObjectFunc, and casts the result to
         * this class.
         */
        public final TPlCustomISO_2022Charset invoke(int Shift) {
            Object[] args = { Integer.valueOf(Shift) };
            return (TPlCustomISO_2022Charset) invokeObjectFunc(args);
        }
    }
}
