/*
 * Converts between strings, UTF-8 and wide-string bytes, but at this level every conversion method
 * and SetDefCharset throws EElUnicodeError asking the caller to initialize the Unicode module.
 * GetDefCharset is the only working member and returns the stored charset.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElStringConverter extends TObject
{
/**
 * Starts empty. SetDefCharset throws before it could assign, so GetDefCharset returns an empty
 * string here.
 */
protected String FDefCharset = "";
static {
	fpc_init_typed_consts_helper();
}
public void SetDefCharset( String Value ) {
	// The leading throw lets the compiler treat this call as one that never completes normally,
	// even though sneakyThrow itself already throws.
	throw sneakyThrow(new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project."));
}
//converts string to utf8
public byte[] StrToUtf8( String Source) {
	byte[] result = new byte[0];
	// This result is never returned, because the throw below always runs.
	throw sneakyThrow(new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project."));
}
//converts utf8 to string
public String Utf8ToStr( final byte[] Source) {
	String result = "";
	result = "";
	throw sneakyThrow(new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project."));
}
public byte[] StrToWideStr( String Source) {
	byte[] result = new byte[0];
	result = new byte[0];
	throw sneakyThrow(new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project."));
}
public String WideStrToStr( byte[] Source) {
	String result = "";
	result = "";
	throw sneakyThrow(new EElUnicodeError("Unicode module is not initialized. Please execute a SBUnicode.Unit.Initialize() call at the very start of your project."));
}
//specifies the default character set
public String GetDefCharset() {
	String result = "";
	result = FDefCharset;
	return result;
}
public static void fpc_init_typed_consts_helper() {
}

//throws the given exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
