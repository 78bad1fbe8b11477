/*
 * Converts text between two charsets one character at a time: the source charset decodes bytes
 * from an input stream into a code point, and the destination charset encodes it into its output
 * buffer, which is flushed to the output stream. fSrc is bound to fInBuffer and fDst to
 * fOutBuffer, and each name setter binds its new charset to the same buffer. The string and
 * wide-string methods wrap their arguments in pooled streams and call the stream Convert. The Is*
 * variants add option bit 4, so an illegal character raises an exception that they turn into
 * false.
 */
package ObnoRix.Base;

import java.util.EnumSet;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TPlConverter extends TObject
{
  /**
   * Bound to whichever charset fSrc holds; the raw-byte fallback in Convert reads from it
   * directly, and it is cleared after every character.
   */
  IPlConvBuffer fInBuffer;
  /**
   * fDst writes here, and Convert flushes it to the output stream after every character.
   */
  IPlConvBuffer fOutBuffer;
  /**
   * Records whether a line begin or a line end was written last, so that each is emitted once per
   * run of non-break or break characters.
   */
  EnumSet<TPlConverterLineState> fLineStates = EnumSet.noneOf(TPlConverterLineState.class);
  IPlCharset fSrc;
  IPlCharset fDst;

  static
  {
    fpc_init_typed_consts_helper();
    // Runs once when the class loads, before any instance uses SBChSConv.
    SBChSConv.Initialize();
  }

  protected final String GetDstName(){
    String result = "";
    result = fDst.GetName();
    return result;
  }
  
  protected final String GetSrcName(){
    String result = "";
    result = fSrc.GetName();
    return result;
  }
  
  protected final void SetDstName(String Value){
    // Binding to fOutBuffer is what lets Convert flush this charset's output; the previous charset
    // is simply replaced.
    IPlCharset NewCharset = SBChSConv.CreateCharset(Value);
    NewCharset.SetBuffer(fOutBuffer);
    fDst = NewCharset;
  }
  
  protected final void SetSrcName(String Value){
    // Binding to fInBuffer lets Convert's raw-byte fallback read the same bytes this charset
    // reads.
    IPlCharset NewCharset = SBChSConv.CreateCharset(Value);
    NewCharset.SetBuffer(fInBuffer);
    fSrc = NewCharset;
  }
  
  public TPlConverter()
  {
    // Both sides use the system default charset name.
    this(SBChSConv.GetSystemDefaultCharsetName(), SBChSConv.GetSystemDefaultCharsetName());
  }
  
  public TPlConverter(String SrcCharset, String DstCharset)
  {
    // Java evaluates arguments left to right, so InitAndCreateCharset runs InitCharsets before the
    // destination charset is created.
    this(InitAndCreateCharset(SrcCharset), SBChSConv.CreateCharset(DstCharset));
  }
  
  // Charsets must be initialized before the first charset is created
  private static IPlCharset InitAndCreateCharset(String Name)
  {
    SBChSConv.InitCharsets();
    return SBChSConv.CreateCharset(Name);
  }
  
  public TPlConverter(IPlCharset SrcCharset, IPlCharset DstCharset)
  {
    // Each converter gets its own pair of buffers, and the charsets passed in are bound to them.
    fInBuffer = new TPlConvBuffer();
    fOutBuffer = new TPlConvBuffer();
    fSrc = SrcCharset;
    fSrc.SetBuffer(fInBuffer);
    fDst = DstCharset;
    fDst.SetBuffer(fOutBuffer);
    // Starts with no line state, so the first non-break character triggers WriteLineBegin.
    system.fpc_enumset_copy(EnumSet.noneOf(TPlConverterLineState.class), fLineStates);
  }
  
  @Override
  public void Destroy(){
    super.Destroy();
  }
  
  /**
   * Sets Dest[0] to null for a null or empty source. fDst and fSrc are compared by reference, so
   * only the same charset object on both sides takes the plain byte copy; otherwise the bytes go
   * through the stream Convert with no character limit.
   */
  public final void Convert(AnsistringClass Source, AnsistringClass[] Dest, short Options)
  {
    int sourceLength_0 = 0;

    TPlAnsiStringStream lSrcAnsi = null;
    TPlAnsiStringStream lDstAnsi = null;
    
    AnsistringClass[] lvar_aStr1_1_0= new AnsistringClass[]{null};
    AnsistringClass[] lvar_aStr1_1= new AnsistringClass[]{null};
    AnsistringClass[] lvar_aStr2_1_0= new AnsistringClass[]{null};
    AnsistringClass[] lvar_aStr2_1=  new AnsistringClass[]{null};
    
    Dest[0] = null;
    
    sourceLength_0 = ((Source == null) ? 0 : Source.length());
    
    if (sourceLength_0 == 0)
    {
      Dest[0] = null;
      return;
    }
    if (fDst != fSrc)
    {
      lSrcAnsi = SBChSConv.GetAnsiStringStreamPool().AcquireStream();
      lSrcAnsi.SetData(Source);
      lDstAnsi = SBChSConv.GetAnsiStringStreamPool().AcquireStream();
      try
      {
        Convert(lSrcAnsi, lDstAnsi, Options, 0);
        Dest[0] = SBUtils.AnsiStringOfBytes(lDstAnsi.fData);
        // The pooled stream is emptied before it goes back to the pool, so its next user starts
        // with no data.
        lDstAnsi.Clear();
      }
      finally
      {
        // Released in finally, so an EPlConvError from the conversion still returns both streams
        // to the pool.
        SBChSConv.GetAnsiStringStreamPool().ReleaseStream(lDstAnsi);
        SBChSConv.GetAnsiStringStreamPool().ReleaseStream(lSrcAnsi);
      }
    }
    else
    {
      // Same charset: copy the source unchanged
      system.fpc_initialize_array_ansistring(lvar_aStr1_1_0,0);
      lvar_aStr1_1= lvar_aStr1_1_0;
      lvar_aStr1_1[0] = Dest[0];
      {
        int i1_1 = ((Source == null) ? 0 : Source.length());
        // Sizes Dest to the source length; Move then copies the bytes unchanged.
        system.fpc_ansistr_setlength(lvar_aStr1_1, i1_1, (short) 0);
      }
      Dest[0] = lvar_aStr1_1[0];
      system.fpc_initialize_array_ansistring(lvar_aStr2_1_0,0);
      lvar_aStr2_1= lvar_aStr2_1_0;
      lvar_aStr2_1[0] = Dest[0];
      int i2_1 = ((Source == null) ? 0 : Source.length());
      SBUtils.Move(Source, 0, lvar_aStr2_1, 0, i2_1);
      Dest[0] = lvar_aStr2_1[0];
    }
  }
  
  /**
   * Option bits: 1 keeps the charsets' state and only restarts the input buffer, 2 skips the
   * default character for illegal input, 4 throws EPlConvError on illegal input, 8 forces a file
   * header, 16 writes a line begin first, and 32 writes a line end after the last character. With
   * MaxChars 0 there is no limit; MaxChars 3 breaks right after the third character. A null
   * stream, an empty source or a source already at its end produces no output.
   */
  public final void Convert(TElStream Source, TElStream Dest, short Options, int MaxChars)
  {
    int Char_0 = 0;
    int CharsConverted = 0;
    long l1= 0;
    try
    {
      Block1: do
      {
        if (Source == null) { break Block1; }
        if (Dest == null) { break Block1; }
        if (Source.GetLength() == 0) { break Block1; }
        l1 = Source.GetPosition();
        if ((Source.GetLength() - l1) == 0) { break Block1; }
        if (MaxChars == 0) { MaxChars = 2147483647; }
        CharsConverted = 0;
        if ((Options & 1) == 0)
        {
          fSrc.Reset();
          fDst.Reset();
        }
        else
        {
          fInBuffer.Restart();
        }
        // A file stream at position 0 gets a header even when bit 8 is clear.
        if (    ((Options & 8) != 0) ||
                ( ( Dest instanceof TElFileStream) && ( Dest.GetPosition() == 0)))
          fDst.WriteFileHeader();
        if ((Options & 16) != 0)
        {
          fDst.WriteLineBegin();
          system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsStarted), fLineStates);
        }
        while (true)
        {
          int Consumed;
          {
            int[] is = new int[1];
            // Consumed 0 together with U+FFFD means the source charset could not decode at this
            // position.
            Consumed = fSrc.ConvertToUCS(Source, is);
            Char_0 = is[0];
          }
          if (Consumed == 0 && Char_0 == 65533)
          {
            // Source charset could not decode: take the raw byte
            boolean Exists = false;
            boolean[] b = new boolean[1];
            b[0] = Exists;
            // The undecodable byte is taken as a value from 0 to 255. When no byte is left the
            // loop ends, and this is how reaching the end of input stops the conversion.
            int Char_hlp = fInBuffer.GetByte(Source, b) & 255;
            Exists = b[0];
            Char_0 = Char_hlp;
            if (!Exists) break;
            if ((Options & 4) != 0)
            {
              if (Char_0 != 65533) throw new EPlConvError(true, fDst, "Illegal character");
              else throw new EPlConvError(false, fSrc, "Illegal character");
            }
            // With bit 2 clear, the byte is replaced by the default character and the loop moves
            // on. With bit 2 set, it falls through and its value is encoded by fDst like any
            // decoded character, e.g. 0xE9 as code point 233.
            if ((Options & 2) == 0)
            {
              fDst.WriteDefaultChar();
              fInBuffer.Clear(true);
              fOutBuffer.Flush(Dest);
              // The replaced byte counts toward MaxChars.
              if (MaxChars > (++CharsConverted)) continue;
              break;
            }
          }
          // CR (13) and LF (10) close the current line once, and any other character opens a line
          // once. So "a\r\nb" gives begin, a, end, CR, LF, begin, b, because the break characters
          // are still encoded.
          if (Char_0 != 13 && Char_0 != 10)
          {
            if (!fLineStates.contains(TPlConverterLineState.lsStarted))
            {
              fDst.WriteLineBegin();
              system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsStarted), fLineStates);
            }
          }
          else if (!fLineStates.contains(TPlConverterLineState.lsFinished))
          {
            fDst.WriteLineEnd();
            system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsFinished), fLineStates);
          }
          int CharToWrite = 0;
          // U+FFFD is always illegal here, and U+FFFF yields 0 without ever reaching
          // ConvertFromUCS. Any negative result from fDst means it cannot encode the character.
          if (Char_0 == 65533) CharToWrite = -1;
          else if (Char_0 == 65535) CharToWrite = 0;
          else CharToWrite = fDst.ConvertFromUCS(Char_0);
          if (CharToWrite < 0)
          {
            if ((Options & 4) != 0)
            {
              if (Char_0 != 65533) throw new EPlConvError(true, fDst, "Illegal character");
              else throw new EPlConvError(false, fSrc, "Illegal character");
            }
            if ((Options & 2) == 0)
            {
              fDst.WriteDefaultChar();
            }
          }
          // Drops this character's input bytes and writes out its encoded bytes before the next
          // character is read.
          fInBuffer.Clear(true);
          fOutBuffer.Flush(Dest);
          if (MaxChars <= (++CharsConverted)) break;
        }
        // Without bit 32 the run ends here with no closing line end.
        if ((Options & 32) == 0) break Block1;
        fDst.WriteLineEnd();
        system.fpc_enumset_copy(EnumSet.of(TPlConverterLineState.lsFinished), fLineStates);
        fOutBuffer.Flush(Dest);
      } while (false);
    } catch (Throwable ex) {
      // Every throwable, EPlConvError included, reaches the caller unchanged.
      throw sneakyRethrow(ex);
    }
  }
  
  /**
   * Only EPlConvError becomes false; other exceptions still propagate, and Dest[0] stays null on
   * failure.
   */
  public final boolean IsConvert(AnsistringClass Source, AnsistringClass[] Dest, short Options)
  {
    boolean result = false;
    
    AnsistringClass[] lvar_aStr1_1_0= new AnsistringClass[]{null};
    AnsistringClass[] lvar_aStr1_1= new AnsistringClass[]{null};
    
    Dest[0] = null;
    try
    {
      system.fpc_initialize_array_ansistring(lvar_aStr1_1_0,0);
      lvar_aStr1_1= lvar_aStr1_1_0;
      Convert(Source, lvar_aStr1_1, (short) (Options | 4));
      Dest[0] = lvar_aStr1_1[0];
      result = true;
    }
    catch (EPlConvError E)
    {
      result = false;
    }
    return result;
  }
  
  /**
   * Output flushed before an illegal character was met stays in Dest when this returns false.
   */
  public final boolean IsConvert(TElStream Source, TElStream Dest, short Options, int MaxChars)
  {
    boolean isconvert_result = false;
    try
    {
      Convert(Source, Dest, (short) (Options | 4), MaxChars);
      isconvert_result = true;
    }
    catch (EPlConvError E)
    {
      isconvert_result = false;
    }
    return isconvert_result;
  }
  
  /**
   * Decoding still goes through fSrc and encoding through fDst; only the Unicode side uses a
   * wide-string stream.
   */
  public final void ConvertFromUnicode(String Source, AnsistringClass[] Dest, short Options)
  {
    TPlWideStringStream lSrcWide = null;
    TPlAnsiStringStream lDstAnsi = null;
    
    Dest[0] = null;
    lSrcWide = SBChSConv.GetWideStringStreamPool().AcquireStream();
    lSrcWide.SetData(Source);
    lDstAnsi = SBChSConv.GetAnsiStringStreamPool().AcquireStream();
    lDstAnsi.Clear();
    try
    {
      Convert(lSrcWide, lDstAnsi, Options, 0);
      Dest[0] = SBUtils.AnsiStringOfBytes(lDstAnsi.fData);
      lDstAnsi.Clear();
    }
    finally
    {
      SBChSConv.GetAnsiStringStreamPool().ReleaseStream(lDstAnsi);
      SBChSConv.GetWideStringStreamPool().ReleaseStream(lSrcWide);
    }
  }
  
  public final void ConvertToUnicode(AnsistringClass Source, String[] Dest, short Options)
  {
    TPlAnsiStringStream lSrcAnsi = null;
    TPlWideStringStream lDstWide = null;
    
    Dest[0] = null;
    lSrcAnsi = SBChSConv.GetAnsiStringStreamPool().AcquireStream();
    lSrcAnsi.SetData(Source);
    lDstWide = SBChSConv.GetWideStringStreamPool().AcquireStream();
    lDstWide.Clear();
    try
    {
      Convert(lSrcAnsi, lDstWide, Options, 0);
      Dest[0] = SBUtils.WideStringOf(lDstWide.fData);
      lDstWide.Clear();
    }
    finally
    {
      SBChSConv.GetAnsiStringStreamPool().ReleaseStream(lSrcAnsi);
      SBChSConv.GetWideStringStreamPool().ReleaseStream(lDstWide);
    }
  }
  
  /**
   * Unlike IsConvert, any Throwable yields false, and Dest[0] is reset to null.
   */
  public final boolean IsConvertFromUnicode(String Source, AnsistringClass[] Dest, short Options)
  {
    boolean result = false;
    
    AnsistringClass[] lvar_aStr1_1_0= new AnsistringClass[]{null};
    AnsistringClass[] lvar_aStr1_1= new AnsistringClass[]{null};
    
    Dest[0] = null;
    try
    {
      system.fpc_initialize_array_ansistring(lvar_aStr1_1_0,0);
      lvar_aStr1_1= lvar_aStr1_1_0;
      ConvertFromUnicode(Source, lvar_aStr1_1, (short) (Options | 4));
      Dest[0] = lvar_aStr1_1[0];
      result = true;
    }
    catch (Throwable E)
    {
      Dest[0] = null;
      result = false;
    }
    return result;
  }
  
  /**
   * On failure Dest[0] becomes an empty string rather than null.
   */
  public final boolean IsConvertToUnicode(AnsistringClass Source, String[] Dest, short Options)
  {
    boolean result = false;
    
    String[] lvar_uStr1_1_0= new String[]{null};
    String[] lvar_uStr1_1=  new String[]{null};
    
    Dest[0] = null;
    try
    {
      system.fpc_initialize_array_unicodestring(lvar_uStr1_1_0,0);
      lvar_uStr1_1= lvar_uStr1_1_0;
      ConvertToUnicode(Source, lvar_uStr1_1, (short) (Options | 4));
      Dest[0] = lvar_uStr1_1[0];
      result = true;
    }
    catch (Throwable E)
    {
      Dest[0] = "";
      result = false;
    }
    return result;
  }
  
  public IPlCharset GetDstCharset()
  {
    IPlCharset result;
    result = fDst;
    return result;
  }
  
  public final String GetDstCharsetName()
  {
    String result = "";
    result = GetDstName();
    return result;
  }
  
  public final void SetDstCharsetName(String Value)
  {
    SetDstName(Value);
  }
  
  public IPlCharset GetSrcCharset()
  {
    IPlCharset result;
    result = fSrc;
    return result;
  }
  
  public final String GetSrcCharsetName()
  {
    String result = "";
    result = GetSrcName();
    return result;
  }
  
  public final void SetSrcCharsetName(String Value)
  {
    SetSrcName(Value);
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
