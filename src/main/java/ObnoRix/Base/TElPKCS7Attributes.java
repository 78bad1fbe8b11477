/*
 * Holds a list of attributes kept as three parallel lists indexed alike: each entry's identifier
 * bytes, its encoded sequence bytes, and a list of value byte arrays. Every add, remove, resize
 * and swap touches all three lists together, so one index names the same attribute in each.
 * Getters and setters copy byte arrays in and out, but GetValue hands out the live value list.
 * SortLexicographically first builds any missing encoded sequence from the identifier and values,
 * then sorts all three lists by those encoded bytes. The whole set can be written out as one ASN.1
 * SET by SaveToBuffer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7Attributes
    extends TObject
{
    /**
     * Identifier bytes per attribute; its count is the count of the collection, and index checks
     * elsewhere use it.
     */
    ArrayList FAttributes = new ArrayList(); /* TByteArrays */
    /**
     * Encoded sequence for each attribute; an empty array marks one still to be built by
     * SortLexicographically or RecalculateRawAttributeSequences.
     */
    ArrayList FRawAttributeSequences = new ArrayList(); /* TByteArrays */
    /**
     * One inner list of value byte arrays per attribute; the inner lists are owned here and freed
     * on Remove and Destroy.
     */
    ArrayList FValues = new ArrayList(); /* TArrayLists of TByteArrays */

    static {
        fpc_init_typed_consts_helper();
    }

    /**
     * In-place quicksort over indices L..R by encoded sequence. It recurses on the left part and
     * loops on the right part by moving L up to I, which keeps recursion depth down on one side.
     * Callers pass 0 and GetCount() - 1.
     */
    protected final void QuickSort(int L, int R)
    {
        SBPKCS7Utils_fpcNestedvarsClosure2 nestedVars = new SBPKCS7Utils_fpcNestedvarsClosure2();
        byte[] Pivot = new byte[0];
        int I = 0;
        int J = 0;
        Object TempPtr;
        byte[] Temp = new byte[0];
        do {
            I = L;
            J = R;
            // The pivot is a copy, so the swaps below cannot change it mid-pass; the shift binds
            // after the sum, e.g. L=0, R=5 gives index 2.
            Pivot = GetRawAttributeSequence(L + R >>> 1);
            do {
                while (compareLex(nestedVars, GetRawAttributeSequence(I), Pivot) < 0) 
                    I++;
                while (compareLex(nestedVars, GetRawAttributeSequence(J), Pivot) > 0) 
                    J--;
                if (J >= I) 
                {
                    if (J != I) 
                    {
                        Temp = GetRawAttributeSequence(I);
                        SetRawAttributeSequence(I, GetRawAttributeSequence(J));
                        SetRawAttributeSequence(J, SBUtils.CloneBuffer(Temp));
                        Temp = GetAttribute(I);
                        SetAttribute(I, GetAttribute(J));
                        SetAttribute(J, SBUtils.CloneBuffer(Temp));
                        TempPtr = FValues.GetItem(I);
                        FValues.SetItem(I, FValues.GetItem(J));
                        FValues.SetItem(J, TempPtr);
                    }
                    I++;
                    J--;
                }
            } while (J >= I);
            if (J > L) 
                QuickSort(L, J);
            L = I;
        } while (!(R <= I));
    }

    /**
     * Returns a negative, zero or positive int comparing A and B byte by byte as unsigned values.
     * Null inputs count as length zero, and two empty inputs compare as 0 because the loop never
     * runs. The temporary buffers are released in the finally block even if copying fails.
     */
    public static final int compareLex(SBPKCS7Utils_fpcNestedvarsClosure2 parentFp, byte[] A, byte[] B)
    {
        int result = 0;
        byte[] BufA = new byte[0];
        byte[] BufB = new byte[0];
        int LenA = 0;
        int LenB = 0;
        int Len = 0;
        int i = 0;
        try {
            LenA = (A) != null?A.length:0;
            LenB = (B) != null?B.length:0;
            Len = (int) SBUtils.Max((long) LenA, (long) LenB);
            BufA = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(BufA, new byte [Len], false, true);
            BufB = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(BufB, new byte [Len], false, true);
            SBUtils.Move(A, 0, BufA, 0, LenA);
            SBUtils.Move(B, 0, BufB, 0, LenB);
            SBUtils.FillChar(BufA, Len - LenA, (byte)0, 0);
            SBUtils.FillChar(BufB, Len - LenB, (byte)0, 0);
            result = 0;
            {
                int b_18 = Len - 1;
                i = 0;
                if (i <= b_18){
	                for (i--; (i++) <= b_18; )
	                {
	                    // Masking with 0xff makes bytes unsigned: for A={0x01,0x80} and
	                    // B={0x01,0x7F}, index 0 gives 0 and index 1 gives 128 - 127 = 1, so A
	                    // sorts after B.
	                    result = (BufA[i] & 0xff) - (BufB[i] & 0xff);
	                    if (result != 0 || i == Len - 1) break;            
	                }
                }
            }
        } finally {
            byte[][] bufARef = new byte[1][]; system.fpc_initialize_array_dynarr(bufARef, 0); bufARef[0] = BufA;
            SBUtils.ReleaseArray(bufARef);
            BufA = bufARef[0];
            byte[][] bufBRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufBRef, 0); bufBRef[0] = BufB;
            SBUtils.ReleaseArray(bufBRef);
            BufB = bufBRef[0];
        }
        return result;
    }

    /**
     * Shrinking cuts all three lists down to Value entries; growing appends empty identifier and
     * sequence arrays and a fresh empty value list, so GetValue never returns null for a new
     * index.
     */
    public final void SetCount(int Value)
    {
        if (FAttributes.GetCount() > Value) 
        {
            FValues.removeRange(Value, FAttributes.GetCount() -Value);
            FAttributes.removeRange(Value, FAttributes.GetCount() -Value);
            FRawAttributeSequences.removeRange(Value, FRawAttributeSequences.GetCount() -Value);
        }
        else
            if (FAttributes.GetCount() < Value) 
            {
                while (FAttributes.GetCount() < Value) 
                    FAttributes.Add(SBUtils.BufferTypeOfString(""));
                while (FRawAttributeSequences.GetCount() < Value) 
                    FRawAttributeSequences.Add(SBUtils.BufferTypeOfString(""));
                while (FValues.GetCount() < Value) 
                    FValues.Add(new ArrayList());
            }
    }

    public final int GetCount()
    {
        int result = 0;
        result = FAttributes.GetCount();
        return result;
    }

    /**
     * Out-of-range indices give an empty array rather than an error; an in-range result is a copy,
     * so changing it does not change the stored identifier.
     */
    public final byte[] GetAttribute(int Index)
    {
        byte[] result = new byte[0];
        if (FAttributes.GetCount() <= Index) 
            result = new byte [0];
        else
            result = SBUtils.CloneBuffer((byte [] ) FAttributes.GetItem(Index));
        return result;
    }

    /**
     * Out-of-range indices are silently ignored; the stored array is a copy of Value.
     */
    public final void SetAttribute(int Index, byte [] Value)
    {
        if (FAttributes.GetCount() > Index) 
            FAttributes.SetArrays(Index, SBUtils.CloneBuffer(Value));
    }


    /**
     * Returns the stored list itself, so adding to it changes this collection; an index at or past
     * the count gives null.
     */
    public final ArrayList GetValue(int Index)
    {
        ArrayList result = null;
        if (FValues.GetCount() <= Index) 
            result = null;
        else
            result = (ArrayList) FValues.GetItem(Index);
        return result;
    }

    public final byte[] GetRawAttributeSequence(int Index)
    {
        byte[] result = new byte[0];
        if (FRawAttributeSequences.GetCount() <= Index) 
            result = new byte [0];
        else
            result = SBUtils.CloneBuffer(FRawAttributeSequences.GetArrays(Index));
        return result;
    }

    public final void SetRawAttributeSequence(int Index, byte [] Value)
    {
        if (FRawAttributeSequences.GetCount() > Index) 
            FRawAttributeSequences.SetArrays(Index, SBUtils.CloneBuffer(Value));
    }


    @Override
    public  void Destroy()
    {
        ArrayList Lst = null;
        Lst = null;
        Object[] objRef = new Object[1]; objRef[0] = FAttributes;
        SBUtils.FreeAndNil(objRef);
        FAttributes = (ArrayList) objRef[0];
        objRef = new Object[1]; objRef[0] = FRawAttributeSequences;
        SBUtils.FreeAndNil(objRef);
        FRawAttributeSequences = (ArrayList) objRef[0];
        // Each inner value list is freed before the outer list that holds them.
        while (FValues.GetCount() > 0) 
        {
            Lst = (ArrayList) FValues.GetItem(0);
            FValues.RemoveAt(0);
            objRef = new Object[1]; objRef[0] = Lst;
            SBUtils.FreeAndNil(objRef);
            Lst = (ArrayList) objRef[0];
        }
        objRef = new Object[1]; objRef[0] = FValues;
        SBUtils.FreeAndNil(objRef);
        FValues = (ArrayList) objRef[0];
        super.Destroy();
    }

    /**
     * Returns false without change when Index is at or past the count; otherwise drops the entry
     * from all three lists and frees its value list.
     */
    public final boolean Remove(int Index)
    {
        boolean result = false;
        ArrayList Lst = null;
        Lst = null;
        if (FAttributes.GetCount() <= Index) 
            result = false;
        else
        {
            FAttributes.RemoveAt(Index);
            FRawAttributeSequences.RemoveAt(Index);
            Lst = (ArrayList) FValues.GetItem(Index);
            FValues.RemoveAt(Index);
            Object[] objRef = new Object[1]; objRef[0] = Lst;
            SBUtils.FreeAndNil(objRef);
            Lst = (ArrayList) objRef[0];
            result = true;
        }
        return result;
    }

    /**
     * Appends deep copies of every entry after those already in Dest, leaving Dest's existing
     * entries in place; a null Dest does nothing.
     */
    public final void Copy(TElPKCS7Attributes Dest)
    {
        int OldCount = 0;
        
        if (Dest != null) 
        {
            OldCount = Dest.GetCount();
            // Growing Dest first creates empty slots with empty value lists, which the loop then
            // fills at OldCount + i.
            Dest.SetCount(OldCount + FAttributes.GetCount());
            {
                int b_18 = FAttributes.GetCount() - 1;
                int i = 0;
                if (i<=b_18) for (i--; (i++) <= b_18; ) 
                {
                    Dest.FAttributes.SetArrays(OldCount + i, SBUtils.CloneBuffer(FAttributes.GetArrays(i)));
                    Dest.FRawAttributeSequences.SetArrays(OldCount + i, SBUtils.CloneBuffer(FRawAttributeSequences.GetArrays(i)));
                    {
                        int b_19 = GetValue(i).GetCount() - 1;
                        int j = 0;
                        if (j<=b_19) for (j--; (j++) <= b_19; ) 
                            Dest.GetValue(OldCount + i).Add(SBUtils.CloneBuffer(GetValue(i).GetArrays(j)));
                    }
                }
            }
        }
    }

    /**
     * Encodes every attribute into one SET tag and writes it with the tag's own size protocol:
     * Size carries a count in and the encoder's reported length out. The tag is freed even if
     * encoding throws.
     */
    public final boolean SaveToBuffer(byte[] Buffer, int[] Size)
    {
        boolean result = false;
        TElASN1ConstrainedTag CTag = null;
        CTag = new TElASN1ConstrainedTag();
        try {
            SBPKCS7Utils.SaveAttributes(CTag, this, (byte) 49 /* SET */);
            byte[][] bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = Buffer;
            int[] sizeRef = new int[1]; sizeRef[0] = Size[0];
            result = CTag.SaveToBuffer(bufRef, sizeRef);
            Buffer = bufRef[0]; Size[0] = sizeRef[0];
        } finally {
            Object[] objRef = new Object[1]; objRef[0] = CTag;
            SBUtils.FreeAndNil(objRef);
            CTag = (TElASN1ConstrainedTag) objRef[0];
        }
        return result;
    }

    /**
     * Runs one sizing pass, then encodes into a buffer of that size; the resized array is handed
     * back to the caller in Buffer[0].
     */
    public final boolean SaveToBuffer(byte[][] Buffer)
    {
        boolean result = false;
        int Size = 0;
        
        Size = 0;
        int[] sizeRef = new int[1]; sizeRef[0] = Size;
        // Sizing pass: with a size of zero only the required length is expected back.
        SaveToBuffer(Buffer[0], sizeRef);
        Size = sizeRef[0];
        // The array is sized to that length so the second pass has room to write into it.
        Buffer[0] = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(Buffer[0], new byte [Size], false, true);
        sizeRef = new int[1]; sizeRef[0] = Size;
        result = SaveToBuffer(Buffer[0], sizeRef);
        Size = sizeRef[0];
        // Resized again to the length of the second pass, so the caller never sees extra trailing
        // bytes.
        Buffer[0] = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(Buffer[0], new byte [Size], false, true);
        return result;
    }

    /**
     * Returns the index of the first entry whose identifier bytes equal Name, or -1 if none match
     * or the list is empty.
     */
    public final int FindAttribute(byte [] Name)
    {
        int result = 0;
        result = -1;
        {
            int b_18 = FAttributes.GetCount() - 1;
            int i = 0;
            if (i<=b_18) for (i--; (i++) <= b_18; ) 
            {
                if (SBUtils.CompareContent(FAttributes.GetArrays(i), Name)) 
                {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sorting needs every entry to have an encoded sequence, so missing ones are built first and
     * stored, then all three lists are sorted together by those bytes. An empty collection is left
     * untouched. Existing non-empty encodings are kept as they are, even if the identifier or
     * values changed after they were made.
     */
    public final void SortLexicographically()
    {
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        TElASN1ConstrainedTag SubCTag = null;
        byte[] Buf = new byte[0];
        int Size = 0;

        if (GetCount() != 0) 
        {
            try {
                {
                    int b_19 = GetCount() - 1;
                    int i = 0;
                    if (i<=b_19) for (i--; (i++) <= b_19; ) 
                    {
                    byte[] raw = GetRawAttributeSequence(i);
                    // Builds SEQUENCE { OBJECT IDENTIFIER, SET { values } } from the stored parts.
                    if (((raw) != null?raw.length:0) == 0) 
                    {
                        CTag = new TElASN1ConstrainedTag();
                        try {
                            CTag.SetTagId((byte) 48 /* SEQUENCE */);
                            STag = (TElASN1SimpleTag) CTag.GetField(CTag.AddField(false));
                            STag.SetTagId((byte) 6 /* OBJECT IDENTIFIER */);
                            STag.SetContent(SBUtils.CloneBuffer((byte [] ) FAttributes.GetItem(i)));
                            SubCTag = (TElASN1ConstrainedTag) CTag.GetField(CTag.AddField(true));
                            SubCTag.SetTagId((byte) 49 /* SET */);
                            {
                                int b_20 = GetValue(i).GetCount() - 1;
                                int j = 0;
                                if (j<=b_20) for (j--; (j++) <= b_20; ) 
                                {
                                    STag = (TElASN1SimpleTag) SubCTag.GetField(SubCTag.AddField(false));
                                    // Values are written without a new tag header, so each stored
                                    // value must already hold its own complete encoding.
                                    STag.SetWriteHeader(false);
                                    STag.SetContent(SBUtils.CloneBuffer((byte [] ) GetValue(i).GetItem(j)));
                                }
                            }
                            Size = 0;
                            byte[][] bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = Buf;
                            int[] sizeRef = new int[1]; sizeRef[0] = Size;
                            // Same two-pass sizing as SaveToBuffer: learn the length, allocate it,
                            // encode, then trim to the final length.
                            CTag.SaveToBuffer(bufRef, sizeRef);
                            Buf = bufRef[0]; Size = sizeRef[0];
                            Buf = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(Buf, new byte [Size], false, true);
                            bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = Buf;
                            sizeRef = new int[1]; sizeRef[0] = Size;
                            CTag.SaveToBuffer(bufRef, sizeRef);
                            Buf = bufRef[0]; Size = sizeRef[0];
                            Buf = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(Buf, new byte [Size], false, true);
                            SetRawAttributeSequence(i, SBUtils.CloneBuffer(Buf));
                        } finally {
                            Object[] objRef = new Object[1]; objRef[0] = CTag;
                            SBUtils.FreeAndNil(objRef);
                            CTag = (TElASN1ConstrainedTag) objRef[0];
                        }
                    }
                    }
                }
                // Runs only after every empty encoding has been filled in, since the comparison
                // uses those bytes.
                QuickSort(0, GetCount() - 1);
            } finally {
                byte[][] bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = Buf;
                SBUtils.ReleaseArray(bufRef);
                Buf = bufRef[0];
            }
        }
    }

    /** 
     * Re-calculates raw attribute sequences
     */
    public final void RecalculateRawAttributeSequences()
    {
        TElASN1ConstrainedTag CTag = null;
        TElASN1ConstrainedTag SubCTag = null;
        TElASN1SimpleTag STag = null;
        byte[] Buf = new byte[0];
        int Size = 0;

        CTag = null;
        SubCTag = null;
        STag = null;
        Buf = new byte [0];
        {
            int b_19 = GetCount() - 1;
            int i = 0;
            if (i<=b_19) for (i--; (i++) <= b_19; ) 
            {
            byte[] raw = GetRawAttributeSequence(i);
            // Only entries with an empty encoding are rebuilt; ones already present are kept as
            // they are.
            if (((raw) != null?raw.length:0) == 0) 
            {
                CTag = new TElASN1ConstrainedTag();
                try {
                    CTag.SetTagId((byte) 48 /* SEQUENCE */);
                    STag = (TElASN1SimpleTag) CTag.GetField(CTag.AddField(false));
                    STag.SetTagId((byte) 6 /* OBJECT IDENTIFIER */);
                    STag.SetContent(SBUtils.CloneBuffer((byte [] ) FAttributes.GetItem(i)));
                    SubCTag = (TElASN1ConstrainedTag) CTag.GetField(CTag.AddField(true));
                    SubCTag.SetTagId((byte) 49 /* SET */);
                    {
                        int b_20 = GetValue(i).GetCount() - 1;
                        int j = 0;
                        if (j<=b_20) for (j--; (j++) <= b_20; ) 
                        {
                            STag = (TElASN1SimpleTag) SubCTag.GetField(SubCTag.AddField(false));
                            STag.SetWriteHeader(false);
                            STag.SetContent(SBUtils.CloneBuffer((byte [] ) GetValue(i).GetItem(j)));
                        }
                    }
                    Size = 0;
                    byte[][] bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = Buf;
                    int[] sizeRef = new int[1]; sizeRef[0] = Size;
                    CTag.SaveToBuffer(bufRef, sizeRef);
                    Buf = bufRef[0]; Size = sizeRef[0];
                    Buf = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(Buf, new byte [Size], false, true);
                    bufRef = new byte[1][]; system.fpc_initialize_array_dynarr(bufRef, 0); bufRef[0] = Buf;
                    sizeRef = new int[1]; sizeRef[0] = Size;
                    CTag.SaveToBuffer(bufRef, sizeRef);
                    Buf = bufRef[0]; Size = sizeRef[0];
                    Buf = (byte [] )(byte []) system.fpc_setlength_dynarr_generic(Buf, new byte [Size], false, true);
                    // Stores a copy of the new encoding, which SortLexicographically will then use
                    // as its sort key.
                    SetRawAttributeSequence(i, SBUtils.CloneBuffer(Buf));
                } finally {
                    Object[] objRef = new Object[1]; objRef[0] = CTag;
                    SBUtils.FreeAndNil(objRef);
                    CTag = (TElASN1ConstrainedTag) objRef[0];
                }
            }
            }
        }
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

}
