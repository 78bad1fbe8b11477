/*
 * Base class for character-set converters: it turns bytes into Unicode code points and code points
 * into bytes, and subclasses supply the per-charset decoding and encoding. ConvertBufferToUTF16
 * repeatedly calls the overridable ConvertBufferToUCS and packs each code point into UTF-16,
 * adding surrogate pairs as needed. On the output side, WriteString and the Write* hooks emit
 * bytes into the buffer attached with SetBuffer, so SetBuffer must be called before anything is
 * written. GetName takes the first alias, and GetResID combines it with the short class name. The
 * Create overloads go through a procedure variable bound to the given class's
 * Create__fpcvirtualclassmethod__.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//----------------------------------------------------------------------------------------------------------------------

public class TPlCharset extends TObject implements IPlCharset
{
	/**
	 * Output buffer that WriteString writes into and Reset clears; it stays null until SetBuffer
	 * is called.
	 */
	IPlConvBuffer fBuffer;
	/**
	 * Added modulo 256 to every byte that WriteString emits; it is 0 unless the Shift constructor
	 * was used.
	 */
	int fShift;
	
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public void SetBuffer(IPlConvBuffer Value){
		
		fBuffer = Value;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public String  GetAliases()
	{
		String  result = "";
		
		result = "";
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int GetDefaultChar()
	{
		// WriteDefaultChar encodes this value through ConvertFromUCS, so a subclass changes the
		// replacement character by overriding this method.
		int result = 0;
		
		result = 63; // '?'
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public boolean CanConvert(int UCS){
		
		boolean result = false;;
		// The base class accepts every code point.
		result = true;
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int ConvertFromUCS(int UCS){
		int result = 0;
		// The base class has no encoding, so it goes through SBChSConvBase.AbstractError and
		// returns 0.
		SBChSConvBase.AbstractError(getClass().getName(), "ConvertFromUCS");
		result = 0;
		return result;
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int ConvertToUCS(TElStream Stream, int[] UCS){
		
		int result = 0;;
		// The out slot holds U+FFFD before the error path runs, so a caller that reads it sees the
		// replacement character instead of an old value.
		UCS[0] = 0xfffd;
		
		SBChSConvBase.AbstractError(getClass().getName(), "ConvertToUCS");
		result = 0;
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int ConvertBufferToUCS(byte[] Buffer, int Offset, int Count, boolean IsLastChunk, int[] UCS){
		
		int result = 0;;
		UCS[0] = 0xfffd;
		
		// Returning 0 consumed bytes makes the loop in ConvertBufferToUTF16 stop at once, before
		// anything is written.
		SBChSConvBase.AbstractError(getClass().getName(), "ConvertBufferToUCS");
		result = 0;
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public void FinalizeCharset()
	{
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public void Reset()
	{
		// Clear(false) discards everything, including unprocessed data, and sets both size and
		// position to zero.
		if (this.GetBuffer() != null)
		{
			this.GetBuffer().Clear( false );
		}
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/**
	 * Result: number of source bytes consumed; DstCount returns the number of UTF-16 chars written
	 */
	/* TPlCharset */ public final int ConvertBufferToUTF16(byte[] SrcBuffer, int SrcOffset, int SrcCount, boolean IsLastChunk, char[][] DstBuffer, int DstOffset, int[] DstCount)
	{
		// On entry DstCount[0] is the room in DstBuffer in chars; on exit it holds the number
		// written. The result is the count of source bytes the caller may treat as used.
		int result = 0;;
		int i = 0;
		int Char = 0;
		int Written = 0;
		
		// A non-positive source count returns at once with nothing written, and the decoder is
		// never called.
		if (SrcCount <= 0)
		{
			DstCount[0] = 0;
			result = 0;
			return result;
		}
		
		Written = 0;
		// Each pass decodes one code point; i is the number of bytes the decoder used, and a value
		// of 0 or less means it could not move forward with the bytes given.
		while (SrcCount > 0)
		{
			int[] charOut = new int[1];
			i = ConvertBufferToUCS( SrcBuffer, SrcOffset, SrcCount, IsLastChunk, charOut );
			Char = charOut[0];
			if (!(i > 0))
				break;
			
			// The source bytes count as consumed here and are given back below if the output has no room.
			result += i;
			SrcOffset += i;
			SrcCount -= i;
			
			// 0xFFFF produces no output
			if(Char == 0xFFFF)
				continue;
			// Values beyond the Unicode range are written as '?'.
			if (Char > 0x10FFFF)
			{
				Char = 63; // '?'
			}
			//UCS2 range? (unsigned comparison)
			if (Integer.compareUnsigned(Char, 0xFFFF) > 0)
			{
				//outside the UCS2 range: needs a surrogate pair
				if (Written+2 <= DstCount[0])
				{
					// Example: U+1F600 becomes 0xF600 here, giving a high surrogate 0xD800|0x3D =
					// 0xD83D and a low surrogate 0xDC00|0x200 = 0xDE00.
					Char -= 0x10000;
					DstBuffer[0][DstOffset] = (char)(0xD800 | ((Char >>> 10) & 0x3FF));
					DstBuffer[0][DstOffset+1] = (char)(0xDC00 | (Char & 0x3FF));
					DstOffset += 2;
					Written += 2;
				}
				else
				{
					// Only the returned count is reduced, so a caller that resumes at
					// SrcOffset+result decodes this character again once it has room.
					result -= i;
					break;
				}
			}
			else
			{
				//inside the UCS2 range: a single char
				if (Written+1 <= DstCount[0])
				{
					DstBuffer[0][DstOffset] = (char)(Char);
					++DstOffset;
					++Written;
				}
				else
				{
					result -= i;
					break;
				}
			}
		}
		
		// DstCount is overwritten with the actual char count, and that count can be smaller than
		// the bytes consumed.
		DstCount[0] = Written;
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public String  GetCategory()
	{
		String  result = "";
		
		SBChSConvBase.AbstractError(getClass().getName(), "GetCategory");
		result = "";
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public String  GetDescription()
	{
		String  result = "";
		
		result = "";
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public String  GetName()
	{
		String  result = "";
		
		int I = 0;
		
		// The aliases form a comma-separated list, and the base class returns an empty one.
		result = GetAliases();
		
		// the name is the first of the comma separated aliases
		I = system.Pos((byte)',', result);
		// Pos gives the comma's 1-based position or 0 when there is none; for aliases "utf-8,utf8"
		// it is 6, so Copy keeps the first 5 chars, "utf-8". Without a comma the whole string is
		// the name.
		if (I > 0)
		{
			result = SBStrUtils.Copy(result, 1, (I) - (1));
		}
		
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/**
	 * IntegerFromBytes
	 */
	/* TPlCharset */ protected static int IntegerFromBytes(byte[] B1, int  iOffset){
		
		int result = 0;;
		// Reads a little-endian 32-bit value: the bytes 01 02 03 04 give 0x04030201. B1 must hold
		// at least iOffset+4 bytes.
		result = ((B1[iOffset+1] & 0xff) << 8) | (B1[iOffset] & 0xff) | ((B1[iOffset+2] & 0xff) << 16) | ((B1[iOffset+3] & 0xff) << 24);
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/**
	 * GetConversionTablesHashTable
	 */
	/* TPlCharset */ protected static HashTable GetConversionTablesHashTable()
	{
		HashTable result = null;
		
		// Double-checked creation: the check repeated inside BackGeneratorLock stops two threads
		// that both saw null from each creating a separate table.
		if (SBChSConvBase.ConversionTablesHashTable == null)
		{
			SBChSConvBase.BackGeneratorLock.Enter();
			try
			{
				if (SBChSConvBase.ConversionTablesHashTable == null)
				{
					SBChSConvBase.ConversionTablesHashTable = new HashTable();
				}
			}
			finally
			{
				SBChSConvBase.BackGeneratorLock.Leave();
			}
		}
		
		result = SBChSConvBase.ConversionTablesHashTable;
		
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/**
	 * GetBuffer
	 */
	/* TPlCharset */ public IPlConvBuffer  GetBuffer(){
		
		IPlConvBuffer  result = null;
		result = fBuffer;
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public TPlCharset(){
		// fShift stays 0 in this constructor and in the NoInit one.
		super();
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public TPlCharset(int Shift){
		super();
		
		fShift = Shift;
		
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public TPlCharset(boolean NoInit){
		super();
		
	}
//----------------------------------------------------------------------------------------------------------------------
	
	static {
		// Runs once when the class loads, so SBChSConvBase.Initialize has run before any instance
		// exists.
		fpc_init_typed_consts_helper();
		SBChSConvBase.Initialize();
	}
	public static void fpc_init_typed_consts_helper(){
	}
	
	private static final class CreateNoInitProcVar extends FpcBaseProcVarType {
		public CreateNoInitProcVar(Object instance, String methName, Class[] params){ super(instance, methName, params); }
		public CreateNoInitProcVar(TMethod method){ super(method); }
		public CreateNoInitProcVar(){}
		public TPlCharset invoke(boolean NoInit){
			return (TPlCharset) invokeObjectFunc(new Object[]{new Boolean(NoInit)});
		}
	}
	public static TPlCharset Create(Class<? extends TPlCharset> _toStatic, boolean NoInit){
		// The procedure variable is built naming Create__fpcvirtualclassmethod__(Class, boolean)
		// with _toStatic as its instance, then deep-copied into procVar and invoked. The same
		// pattern is used by the other Create overloads and by AllowSerializationData.
		CreateNoInitProcVar procVar = new CreateNoInitProcVar();
		((CreateNoInitProcVar) new CreateNoInitProcVar(_toStatic, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, boolean.class})).fpcDeepCopy(procVar);
		return procVar.invoke( NoInit );
	}
	public static TPlCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> _toStatic, boolean NoInit){
		// This implementation builds a plain TPlCharset, whatever class _toStatic names.
		return new TPlCharset(NoInit);
	}
	private static final class CreateShiftProcVar extends FpcBaseProcVarType {
		public CreateShiftProcVar(Object instance, String methName, Class[] params){ super(instance, methName, params); }
		public CreateShiftProcVar(TMethod method){ super(method); }
		public CreateShiftProcVar(){}
		public TPlCharset invoke(int Shift){
			return (TPlCharset) invokeObjectFunc(new Object[]{new Integer(Shift)});
		}
	}
	public static TPlCharset Create(Class<? extends TPlCharset> _toStatic, int Shift){
		CreateShiftProcVar procVar = new CreateShiftProcVar();
		((CreateShiftProcVar) new CreateShiftProcVar(_toStatic, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, int.class})).fpcDeepCopy(procVar);
		return procVar.invoke( Shift );
	}
	public static TPlCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> _toStatic, int Shift){
		return new TPlCharset(Shift);
	}
	private static final class CreateProcVar extends FpcBaseProcVarType {
		public CreateProcVar(Object instance, String methName, Class[] params){ super(instance, methName, params); }
		public CreateProcVar(TMethod method){ super(method); }
		public CreateProcVar(){}
		public TPlCharset invoke(){
			return (TPlCharset) invokeObjectFunc(new Object[]{});
		}
	}
	public static TPlCharset Create(Class<? extends TPlCharset> _toStatic){
		CreateProcVar procVar = new CreateProcVar();
		((CreateProcVar) new CreateProcVar(_toStatic, "Create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(procVar);
		return procVar.invoke();
	}
	public static TPlCharset Create__fpcvirtualclassmethod__(Class<? extends TPlCharset> _toStatic){
		return new TPlCharset();
	}
	
	private static final class AllowSerializationDataProcVar extends FpcBaseProcVarType {
		public AllowSerializationDataProcVar(Object instance, String methName, Class[] params){ super(instance, methName, params); }
		public AllowSerializationDataProcVar(TMethod method){ super(method); }
		public AllowSerializationDataProcVar(){}
		public boolean invoke(){
			return ((Boolean) invokeObjectFunc(new Object[]{})).booleanValue();
		}
	}
	protected static boolean AllowSerializationData(Class<? extends TPlCharset> _toStatic){
		AllowSerializationDataProcVar procVar = new AllowSerializationDataProcVar();
		((AllowSerializationDataProcVar) new AllowSerializationDataProcVar(_toStatic, "AllowSerializationData__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(procVar);
		return procVar.invoke();
	}
	protected static boolean AllowSerializationData__fpcvirtualclassmethod__(Class<? extends TPlCharset> _toStatic){
		// The base class does not allow serialization data.
		return false;
	}
	
	// strips the package part from a qualified class name
	public static final String ExtractClassName($SBChSConvBase$$_fpc_nestedvars$67 parentFrame, String S) {

		String result = "";

		result = S;
		
		// lastIndexOf returns -1 when there is no dot, so idx is 0 and nothing is deleted. For
		// "ObnoRix.Base.TPlCharset", idx is 13, and deleting 13 chars from position 1 leaves
		// "TPlCharset".
		int idx = result.lastIndexOf(".") + 1;
		
		String[] stringRef = new String[1];
		system.fpc_initialize_array_unicodestring(stringRef, 0);
		stringRef[0] = result;
		system.Delete(stringRef, 1, idx);
		result = stringRef[0];
		return result;
	}
//----------------------------------------------------------------------------------------------------------------------
	/**
	 * GetResID
	 */
	/*TPlCharset*/ public final String  GetResID(){
			String  result = "";
			
			$SBChSConvBase$$_fpc_nestedvars$67 nestedVars = new $SBChSConvBase$$_fpc_nestedvars$67();
			
			result = GetName();
			
			int Num = 0;
			
			// A null name counts as length 0.
			if (result == null) Num = 0; else Num = result.length();
			// With no name the ID becomes "@." followed by the short class name; otherwise it is
			// name + "." + short class name, for example "utf-8.TPlCharset".
			if (Num <= 0)
			{
			  String[] stringRef = new String[1];
			  system.fpc_initialize_array_unicodestring(stringRef, 0);
			  stringRef[0] = result;
			  system.fpc_unicodestr_concat( stringRef, new String("@."), ExtractClassName(nestedVars,  getClass().getName() ));
			  result = stringRef[0];
			}
			else
			{
			  String[] tempsArray = new String[3];
			  system.fpc_initialize_array_unicodestring(tempsArray, 0);
			  tempsArray[0] = result;
			  tempsArray[1] = ".";
			  tempsArray[2] = ExtractClassName(nestedVars,  getClass().getName()  );
			  
			  String[] resultArray = new String[1];
			  system.fpc_initialize_array_unicodestring(resultArray, 0);
			  resultArray[0] = result;
			  system.fpc_unicodestr_concat_multi(resultArray, tempsArray);
			  result = resultArray[0];
			}

			return result;


	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int WriteDefaultChar(){
		int result = 0;;
		// In the base class this ends in ConvertFromUCS's error path.
		result = ConvertFromUCS(GetDefaultChar());
		return result;
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int WriteFileHeader(){
		int result = 0;;
		// Hook for subclasses that emit a header; the base class writes nothing and reports 0
		// bytes.
		result = 0;
		
		return result;
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int WriteLineBegin(){
		int result = 0;;
		// Line-start hook; the base class writes nothing.
		result = 0;
		return result;
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public int WriteLineEnd(){
		int result = 0;;
		// Line-end hook; the base class writes nothing.
		result = 0;
		return result;
	}
//----------------------------------------------------------------------------------------------------------------------
	/* TPlCharset */ public final int WriteString(AnsistringClass Str){
		int result = 0;;
		
		int I = 0;
		byte[] OutChar = new byte[1];
		OutChar[0] = 0;
		
		// The result is the number of bytes written, which equals the string length; a null string
		// writes nothing and returns 0.
		result = (((Str == null)?(0):(Str.length())));
		
		// every byte is written shifted by fShift
		for ( I = 0; I < result; I++) {
			// The byte is shifted and wrapped to 8 bits: with fShift 3, 0xFE becomes 0x01.
			OutChar[0] = (byte)((fShift + (Str.charAt(I) & 0xff)) & 0xff);
			// GetBuffer() must be non-null whenever the string is non-empty, so SetBuffer has to
			// be called first.
			GetBuffer().Put(OutChar, 0 , 1);
		}
		
		return result;
		
	}
//----------------------------------------------------------------------------------------------------------------------
}
