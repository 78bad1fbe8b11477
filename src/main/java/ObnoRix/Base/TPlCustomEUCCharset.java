/*
 * Converts between Unicode code points and an EUC-style multibyte encoding by routing each
 * character to one of the sub-charsets in the inherited FCharsets array, of which FCount are in
 * use. Encoding tries the sub-charsets in order and writes an 0x8E or 0x8F prefix byte before
 * characters from charsets 2 and 3. Decoding reads the lead byte, either from a stream through the
 * shared conversion buffer or from a byte array, and uses it to choose the sub-charset. The ...By
 * helpers hand the work to the chosen sub-charset and copy its code point out through a
 * one-element array. The static Create overloads dispatch through small invoker classes to the
 * matching Create__fpcvirtualclassmethod__ for the given class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlCustomEUCCharset extends TPlMixedCharset {
  static {
    fpc_init_typed_consts_helper();
  }
  
  /**
   * ConvertFromUCS adds this result to its own prefix-byte count to form the value it returns.
   */
  protected int ConvertFromUCSBy(int Index, int Char) {
    int result;
    result = FCharsets[Index].ConvertFromUCS(Char);
    return result;
  }
  
  /**
   * Index must be below FCount, or the array access fails. The decoded code point comes back
   * through ucs and is copied into Char[0]. The return value is passed on unchanged, so callers
   * can test it for <= 0.
   */
  protected int ConvertToUCSBy(int Index, TElStream Stream, int[] Char) {
    int result;
    TPlCharset charset;
    int[] ucs = new int[1];
    charset = FCharsets[Index];
    result = charset.ConvertToUCS(Stream, ucs);
    Char[0] = ucs[0];
    return result;
  }
  
  /**
   * Works like ConvertToUCSBy but over a byte range. Offset and Count are passed as given, so
   * callers that skip a prefix byte must adjust them before calling.
   */
  protected int ConvertBufferToUCSBy(int Index, byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char) {
    int result;
    TPlCharset charset;
    int[] ucs = new int[1];
    charset = FCharsets[Index];
    result = charset.ConvertBufferToUCS(Buffer, Offset, Count, IsLastChunk, ucs);
    Char[0] = ucs[0];
    return result;
  }
  
  /**
   * Charsets 1 and up report a 0x80 shift, the others none.
   */
  protected int GetCharsetShift(int Index) {
    int result;
    if (Index >= 1) {
      result = 0x80;
    }
    else {
      result = 0;
    }
    return result;
  }
  
  public TPlCustomEUCCharset() {
  }
  
  public TPlCustomEUCCharset(boolean NoInit) {
    super(NoInit);
  }
  
  public TPlCustomEUCCharset(int Shift) {
    super(Shift);
  }
  
  /**
   * Returns -1 when no sub-charset accepts Char. The first charset whose CanConvert accepts it
   * wins, so the order of FCharsets decides between charsets that overlap. Example: if only
   * charset 2 accepts Char, the byte 0x8E is put into the buffer, result becomes 1, and the
   * sub-charset's result is added to it.
   */
  public int ConvertFromUCS(int Char) {
    int result;
    // A one-byte array is used so the prefix can be passed to Put with an offset and a length.
    byte[] OutChar = new byte [0];
    OutChar = (byte[])system.fpc_setlength_dynarr_generic(OutChar, new byte[1], false, true);
    int I = 0;
    result = -1;
    while (FCount > I) {
      if (FCharsets[I].CanConvert(Char)) {
        result = 0;
        // charsets 2 and 3 are introduced by the SS2 (0x8E) and SS3 (0x8F) shift bytes
        switch(I) {
          case 0: case 1: 
            OutChar[0] = 0;
            break;
          
          case 2: 
            OutChar[0] = -114;
            break;
          
          // Charset 3, and any later index, gets the 0x8F prefix.
          default:
            OutChar[0] = -113;
            break;
        
        }
        // A zero value means no prefix, so charsets 0 and 1 write nothing here. Only a written
        // prefix adds 1 to result.
        if ((0xFF & OutChar[0]) != 0) {
          this.GetBuffer().Put(OutChar, 0, 1);
          result = result + 1;
        }
        result += ConvertFromUCSBy(I, Char);
        break;
      }
      I = I + 1;
    }
    return result;
  }
  
  /**
   * Reads one lead byte from the shared buffer to choose a sub-charset. If no byte is available,
   * result is 0 and Char is U+FFFD.
   */
  public int ConvertToUCS(TElStream Stream, int[] Char) {
    int result;
    int InChar;
    boolean Exists = false;
    IPlConvBuffer buffer = this.GetBuffer();
    boolean[] existsFlag = new boolean[1];
    existsFlag[0] = Exists;
    InChar = 0xFF & buffer.GetByte(Stream, existsFlag);
    Exists = existsFlag[0];
    if (!Exists) {
      result = 0;
      Char[0] = (int)0xFFFD;
    }
    else if (InChar < 0x80) {
      // The lead byte is pushed back because charset 0 reads the whole character itself.
      this.GetBuffer().ReturnByte();
      int[] ucs = new int[1];
      result = ConvertToUCSBy(0, Stream, ucs);
      Char[0] = ucs[0];
    }
    else if ((FCount > 3) && (InChar == 0x8F)) {
      int[] ucs = new int[1];
      result = ConvertToUCSBy(3, Stream, ucs);
      Char[0] = ucs[0];
      if (result <= 0) {
        this.GetBuffer().ReturnByte();
      }
      else {
        result = result + 1;
      }
    }
    else if ((FCount > 2) && (InChar == 0x8E)) {
      int[] ucs = new int[1];
      result = ConvertToUCSBy(2, Stream, ucs);
      Char[0] = ucs[0];
      if (result <= 0) {
        this.GetBuffer().ReturnByte();
      }
      else {
        result = result + 1;
      }
    }
    else {
      // Any other byte of 0x80 or above, including an 0x8E or 0x8F that had no charset, is pushed
      // back and decoded by charset 1 from the full sequence.
      this.GetBuffer().ReturnByte();
      int[] ucs = new int[1];
      result = ConvertToUCSBy(1, Stream, ucs);
      Char[0] = ucs[0];
    }
    return result;
  }
  
  /**
   * Mirrors ConvertToUCS over a byte array but needs no push-back: the prefix is skipped by
   * passing Offset + 1 and Count - 1, and on success result grows by 1. Example: bytes 8E xx at
   * Offset with Count 2 give charset 2 the range Offset+1 with Count 1, and a result of 1 becomes
   * 2. Count <= 0 yields 0 and U+FFFD.
   */
  public int ConvertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] Char) {
    int result;
    short InChar;
    if (Count <= 0) {
      result = 0;
      Char[0] = (int)0xFFFD;
    }
    else {
      // Masking with 0xFF turns the signed Java byte into 0..255 before the comparisons.
      InChar = (short)(0xFF & Buffer[Offset]);
      if (InChar < 0x80) {
        int[] ucs = new int[1];
        result = ConvertBufferToUCSBy(0, Buffer, Offset, Count, IsLastChunk, ucs);
        Char[0] = ucs[0];
      }
      else if ((FCount > 3) && (InChar == 0x8F)) {
        int[] ucs = new int[1];
        result = ConvertBufferToUCSBy(3, Buffer, Offset + 1, Count - 1, IsLastChunk, ucs);
        Char[0] = ucs[0];
        if (result > 0) {
          result = result + 1;
        }
      }
      else if ((FCount > 2) && (InChar == 0x8E)) {
        int[] ucs = new int[1];
        result = ConvertBufferToUCSBy(2, Buffer, Offset + 1, Count - 1, IsLastChunk, ucs);
        Char[0] = ucs[0];
        if (result > 0) {
          result = result + 1;
        }
      }
      else {
        int[] ucs = new int[1];
        result = ConvertBufferToUCSBy(1, Buffer, Offset, Count, IsLastChunk, ucs);
        Char[0] = ucs[0];
      }
    }
    return result;
  }
  
  /**
   * Only defers to TPlMixedCharset.
   */
  protected static boolean AllowSerializationData__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self) {
    boolean result;
    result = TPlMixedCharset.AllowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  public static TPlCustomEUCCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self) {
    TPlCustomEUCCharset result;
    result = new ObnoRix.Base.TPlCustomEUCCharset();
    return result;
  }
  
  /**
   * Builds an invoker bound to Self and the method name with a (Class) signature, copies it into
   * pv and calls it. The creation therefore goes through the method resolved for Self and not
   * directly through this class's constructor.
   */
  public static TPlCustomEUCCharset Create(Class<? extends TPlCharset> Self) {
    TPlCustomEUCCharset result;
    VirtualClassMethodCall16 pv = new VirtualClassMethodCall16();
    (new VirtualClassMethodCall16(Self, "Create__fpcvirtualclassmethod__", new Class[] { Class.class })).fpcDeepCopy(pv);
    result = pv.invoke();
    return result;
  }
  
  public static TPlCustomEUCCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self, boolean NoInit) {
    TPlCustomEUCCharset result;
    result = new ObnoRix.Base.TPlCustomEUCCharset(NoInit);
    return result;
  }
  
  /**
   * Same dispatch with a (Class, boolean) signature; NoInit is passed boxed.
   */
  public static TPlCustomEUCCharset Create(Class<? extends TPlCharset> Self, boolean NoInit) {
    TPlCustomEUCCharset result;
    VirtualClassMethodCallBoolean pv = new VirtualClassMethodCallBoolean();
    (new VirtualClassMethodCallBoolean(Self, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, boolean.class })).fpcDeepCopy(pv);
    result = pv.invoke(NoInit);
    return result;
  }
  
  public static TPlCustomEUCCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self, int Shift) {
    TPlCustomEUCCharset result;
    result = new ObnoRix.Base.TPlCustomEUCCharset(Shift);
    return result;
  }
  
  /**
   * Same dispatch with a (Class, int) signature; Shift is passed boxed.
   */
  public static TPlCustomEUCCharset Create(Class<? extends TPlCharset> Self, int Shift) {
    TPlCustomEUCCharset result;
    VirtualClassMethodCallInt pv = new VirtualClassMethodCallInt();
    (new VirtualClassMethodCallInt(Self, "Create__fpcvirtualclassmethod__", new Class[] { Class.class, int.class })).fpcDeepCopy(pv);
    result = pv.invoke(Shift);
    return result;
  }
  
  protected static boolean AllowSerializationData(Class<? extends TPlCharset> Self) {
    boolean result;
    result = TPlMixedCharset.AllowSerializationData(Self);
    return result;
  }
  
  public static void fpc_init_typed_consts_helper() {
  }
  
  /**
   * Typed wrapper over FpcBaseProcVarType for the no-argument Create. invoke casts the object
   * result to TPlCustomEUCCharset.
   */
  private final static class VirtualClassMethodCall16 extends FpcBaseProcVarType {
    public VirtualClassMethodCall16(Object inst, String methodName, Class<?>[] argtypes) {
      super(inst, methodName, argtypes);
    }
    
    public VirtualClassMethodCall16(TMethod meth) {
      super(meth);
    }
    
    public VirtualClassMethodCall16() {
    }
    
    public TPlCustomEUCCharset invoke() {
      TPlCustomEUCCharset result;
      Object[] args = new Object[] {};
      result = (TPlCustomEUCCharset)invokeObjectFunc(args);
      return result;
    }
  }
  
  /**
   * Wrapper for the boolean Create overload; invoke boxes NoInit as its single argument.
   */
  private final static class VirtualClassMethodCallBoolean extends FpcBaseProcVarType {
    public VirtualClassMethodCallBoolean(Object inst, String methodName, Class<?>[] argtypes) {
      super(inst, methodName, argtypes);
    }
    
    public VirtualClassMethodCallBoolean(TMethod meth) {
      super(meth);
    }
    
    public VirtualClassMethodCallBoolean() {
    }
    
    public TPlCustomEUCCharset invoke(boolean NoInit) {
      TPlCustomEUCCharset result;
      Object[] args = new Object[] { Boolean.valueOf(NoInit) };
      result = (TPlCustomEUCCharset)invokeObjectFunc(args);
      return result;
    }
  }
  
  /**
   * Wrapper for the int Create overload; invoke boxes Shift as its single argument.
   */
  private final static class VirtualClassMethodCallInt extends FpcBaseProcVarType {
    public VirtualClassMethodCallInt(Object inst, String methodName, Class<?>[] argtypes) {
      super(inst, methodName, argtypes);
    }
    
    public VirtualClassMethodCallInt(TMethod meth) {
      super(meth);
    }
    
    public VirtualClassMethodCallInt() {
    }
    
    public TPlCustomEUCCharset invoke(int Shift) {
      TPlCustomEUCCharset result;
      Object[] args = new Object[] { Integer.valueOf(Shift) };
      result = (TPlCustomEUCCharset)invokeObjectFunc(args);
      return result;
    }
  }
}
