/*
 * Builds a charset on top of another one by remapping two-byte codes. fBase, created from the
 * class that GetBaseCharsetClass returns, does the real decoding and encoding. ConvertTo maps an
 * input byte pair to the base charset's pair, and ConvertFrom maps the base's output pair back.
 * All three hooks only call SBChSConvBase.AbstractError here, and a subclass supplies them by
 * overriding. This object and fBase share one buffer, so the wrapper can push bytes back for fBase
 * to read and take back the bytes fBase just wrote.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlConvertingCharset extends TPlCharset
{
  /**
   * The wrapped charset; the no-argument and Shift constructors set it, and the NoInit one leaves
   * it unassigned.
   */
  protected TPlCharset fBase;
  
  static
  {
    fpc_init_typed_consts_helper();
  }
  
  /**
   * A negative value in either slot after the call marks the pair as unmappable, and callers check
   * both slots.
   */
  protected void ConvertFrom(int[] C1, int[] C2)
  {
    SBChSConvBase.AbstractError(getClass().getName(), "ConvertFrom");
  }
  
  /**
   * Uses the same negative-means-unmappable convention as ConvertFrom, but maps bytes read from
   * the stream into bytes the base charset decodes.
   */
  protected void ConvertTo(int[] C1, int[] C2)
  {
    SBChSConvBase.AbstractError(getClass().getName(), "ConvertTo");
  }
  
  /**
   * Called from the constructors, so an override runs before the subclass's own field initializers
   * and must not rely on them.
   */
  protected Class GetBaseCharsetClass()
  {
    SBChSConvBase.AbstractError(getClass().getName(), "GetBaseCharsetClass");
    Class<? extends TPlCharset> result = null;
    return result;
  }
  
  @Override
  public void SetBuffer(IPlConvBuffer Value)
  {
    // fBase must use the same buffer, because ConvertFromUCS revokes the bytes fBase put there and
    // ConvertToUCS pushes back bytes for fBase to read.
    super.SetBuffer(Value);
    fBase.SetBuffer(Value);
  }
  
  public TPlConvertingCharset()
  {
    fBase = TPlCharset.Create(GetBaseCharsetClass());
  }
  
  public TPlConvertingCharset(int Shift)
  {
    fBase = TPlCharset.Create(GetBaseCharsetClass());
    // fShift is inherited; only this constructor assigns it here.
    fShift = Shift;
  }
  
  public TPlConvertingCharset(boolean NoInit)
  {
    super(NoInit);
  }
  
  @Override
  public void Destroy()
  {
    super.Destroy();
  }
  
  @Override
  public boolean CanConvert(final int Char)
  {
    boolean result;
    result = fBase.CanConvert(Char);
    return result;
  }
  
  @Override
  public int ConvertFromUCS(final int Char)
  {
    int result = 0;
    int C1_0 = 0, C2_0 = 0;
    
    // Only a two-byte result is remapped; any other result, including a negative failure, passes
    // through unchanged.
    result = fBase.ConvertFromUCS(Char);
    if (result == 2)
    {
      // Bytes come back in reverse write order, so for output AB the first revoke gives B as C2
      // and the second gives A as C1.
      C2_0 = fBuffer.RevokeByte() & 255;
      C1_0 = fBuffer.RevokeByte() & 255;
      {
        final int[] c1 = new int[]{C1_0};
        final int[] c2 = new int[]{C2_0};
        ConvertFrom(c1, c2);
        C1_0 = c1[0];
        C2_0 = c2[0];
      }
      // On a failed mapping the base's bytes are already removed, so nothing is written for this
      // character and -1 reports it.
      if ((C1_0 >= 0) && (C2_0 >= 0))
      {
        fBuffer.PutByte((byte) (C1_0 & 255));
        fBuffer.PutByte((byte) (C2_0 & 255));
      }
      else
      {
        result = -1;
      }
    }
    return result;
  }
  
  @Override
  public int ConvertToUCS(TElStream Stream, final int[] Char)
  {
    int result = 0;
    boolean Exists = false;
    int S1_0 = 0, S2_0 = 0;
    int C1_0 = 0, C2_0 = 0;
    
    // Starts as U+FFFD with result 0, the failure pair the converter loop tests for; a missing
    // first byte returns exactly that.
    Char[0] = 65533;
    boolean[] b = new boolean[]{Exists};
    C1_0 = GetBuffer().GetByte(Stream, b) & 255;
    Exists = b[0];
    if (Exists)
    {
      boolean[] b_1 = new boolean[]{Exists};
      C2_0 = GetBuffer().GetByte(Stream, b_1) & 255;
      Exists = b_1[0];
      if (!Exists)
      {
        // A lone trailing byte is pushed back unread, and U+FFFD with 0 is returned.
        GetBuffer().ReturnByte();
      }
      else
      {
        S1_0 = C1_0;
        S2_0 = C2_0;
        {
          final int[] c1 = new int[]{S1_0};
          final int[] c2 = new int[]{S2_0};
          ConvertTo(c1, c2);
          S1_0 = c1[0];
          S2_0 = c2[0];
        }
        if ((S1_0 >= 0) && (S2_0 >= 0))
        {
          // Pushed in reverse so that fBase reads S1 first, then S2.
          GetBuffer().ReturnByte((byte) (S2_0 & 255));
          GetBuffer().ReturnByte((byte) (S1_0 & 255));
          {
            int[] is = new int[1];
            result = fBase.ConvertToUCS(Stream, is);
            Char[0] = is[0];
          }
          // When fBase cannot decode, the two mapped bytes are read off again, so only the
          // originals get restored below.
          if (Char[0] == 65533)
          {
            boolean[] b_2 = new boolean[]{Exists};
            S1_0 = GetBuffer().GetByte(Stream, b_2) & 255;
            Exists = b_2[0];
            boolean[] b_3 = new boolean[]{Exists};
            S2_0 = GetBuffer().GetByte(Stream, b_3) & 255;
            Exists = b_3[0];
          }
        }
        else Char[0] = 65533;
        // Any failure restores the original two bytes, with C1 first on the next read, and reports
        // 0 bytes consumed.
        if (Char[0] == 65533)
        {
          result = 0;
          GetBuffer().ReturnByte((byte) (C2_0 & 255));
          GetBuffer().ReturnByte((byte) (C1_0 & 255));
        }
      }
    }
    return result;
  }
  
  @Override
  public int ConvertBufferToUCS(byte[] Buffer, final int Offset, final int Count, final boolean IsLastChunk, final int[] Char)
  {
    int result = 0;
    byte[] TmpBuf = new byte[2];
    int C1_0 = 0, C2_0 = 0;
    
    // Decoding needs a full pair: a single remaining byte fails even when IsLastChunk is true, and
    // bytes after the first two are never examined.
    if (Count <= 1)
    {
      Char[0] = 65533;
      result = 0;
    }
    else
    {
      C1_0 = Buffer[Offset] & 255;
      C2_0 = Buffer[Offset + 1] & 255;
      {
        final int[] c1 = new int[]{C1_0};
        final int[] c2 = new int[]{C2_0};
        ConvertTo(c1, c2);
        C1_0 = c1[0];
        C2_0 = c2[0];
      }
      if ((C1_0 >= 0) && (C2_0 >= 0))
      {
        TmpBuf[0] = (byte) (C1_0 & 255);
        TmpBuf[1] = (byte) (C2_0 & 255);
        {
          int[] is = new int[1];
          // The mapped pair is decoded as a complete last chunk, and success requires fBase to
          // consume exactly both bytes.
          result = fBase.ConvertBufferToUCS(TmpBuf, 0, 2, true, is);
          Char[0] = is[0];
        }
        if (result != 2)
        {
          result = 0;
          Char[0] = 65533;
        }
      }
      else
      {
        result = 0;
        Char[0] = 65533;
      }
    }
    return result;
  }
  
  protected static boolean AllowSerializationData__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self)
  {
    final boolean result = TPlCharset.AllowSerializationData__fpcvirtualclassmethod__(Self);
    return result;
  }
  
  public static TPlConvertingCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self)
  {
    final TPlConvertingCharset result = new TPlConvertingCharset();
    return result;
  }
  
  // Dispatches to the Create__fpcvirtualclassmethod__ of the given class
  public static TPlConvertingCharset Create(Class<? extends TPlCharset> cls)
  {
    CreateNoArgProcVarType pv = new CreateNoArgProcVarType();
    Class[] params = new Class[1];
    params[0] = Class.class;
    new CreateNoArgProcVarType(cls, "Create__fpcvirtualclassmethod__", params).fpcDeepCopy(pv);
    final TPlConvertingCharset result = pv.invoke();
    return result;
  }
  
  public static TPlConvertingCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self, int Shift)
  {
    final TPlConvertingCharset result = new TPlConvertingCharset(Shift);
    return result;
  }
  
  /**
   * Works like Create(cls), but the parameter list selects the overload that also takes an int,
   * and Shift is forwarded to it.
   */
  public static TPlConvertingCharset Create(Class<? extends TPlCharset> cls, int Shift)
  {
    CreateShiftProcVarType pv = new CreateShiftProcVarType();
    Class[] params = new Class[2];
    params[0] = Class.class;
    params[1] = int.class;
    new CreateShiftProcVarType(cls, "Create__fpcvirtualclassmethod__", params).fpcDeepCopy(pv);
    final TPlConvertingCharset result = pv.invoke(Shift);
    return result;
  }
  
  public static TPlConvertingCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> Self, boolean NoInit)
  {
    final TPlConvertingCharset result = new TPlConvertingCharset(NoInit);
    return result;
  }
  
  /**
   * Works like Create(cls), but the parameter list selects the overload that also takes a boolean,
   * and NoInit is forwarded to it.
   */
  public static TPlConvertingCharset Create(Class<? extends TPlCharset> cls, boolean NoInit)
  {
    CreateNoInitProcVarType pv = new CreateNoInitProcVarType();
    Class[] params = new Class[2];
    params[0] = Class.class;
    params[1] = boolean.class;
    new CreateNoInitProcVarType(cls, "Create__fpcvirtualclassmethod__", params).fpcDeepCopy(pv);
    final TPlConvertingCharset result = pv.invoke(NoInit);
    return result;
  }
  
  protected static boolean AllowSerializationData(Class<? extends TPlCharset> Self)
  {
    final boolean result = TPlCharset.AllowSerializationData(Self);
    return result;
  }
  
  public static void fpc_init_typed_consts_helper() 
  {
  }
  
  /**
   * Typed wrapper over the reflective call: invoke passes no extra arguments and casts the result
   * to TPlConvertingCharset.
   */
  private static final class CreateNoArgProcVarType extends FpcBaseProcVarType 
  {
    public CreateNoArgProcVarType(Object instance, String methodname, Class[] params)
    {
      super(instance, methodname, params);
    }
    
    public CreateNoArgProcVarType(TMethod method)
    {
      super(method);
    }
    
    public CreateNoArgProcVarType() {}
    
    public final TPlConvertingCharset invoke()
    {
      Object[] args = new Object[0];
      TPlConvertingCharset result = (TPlConvertingCharset) invokeObjectFunc(args);
      return result;
    }
  }
  
  /**
   * Typed wrapper whose invoke boxes Shift as the single argument.
   */
  private static final class CreateShiftProcVarType extends FpcBaseProcVarType 
  {
    public CreateShiftProcVarType(Object instance, String methodname, Class[] params)
    {
      super(instance, methodname, params);
    }
    
    public CreateShiftProcVarType(TMethod method)
    {
      super(method);
    }
    
    public CreateShiftProcVarType() {}
    
    public final TPlConvertingCharset invoke(int Shift)
    {
      Object[] args = new Object[1];
      args[0] = Shift;
      TPlConvertingCharset result = (TPlConvertingCharset) invokeObjectFunc(args);
      return result;
    }
  }
  
  /**
   * Typed wrapper whose invoke boxes NoInit as the single argument.
   */
  private static final class CreateNoInitProcVarType extends FpcBaseProcVarType 
  {
    public CreateNoInitProcVarType(Object instance, String methodname, Class[] params)
    {
      super(instance, methodname, params);
    }
    
    public CreateNoInitProcVarType(TMethod method)
    {
      super(method);
    }
    
    public CreateNoInitProcVarType() {}
    
    public final TPlConvertingCharset invoke(boolean NoInit)
    {
      Object[] args = new Object[1];
      args[0] = NoInit;
      TPlConvertingCharset result = (TPlConvertingCharset) invokeObjectFunc(args);
      return result;
    }
  }
}
