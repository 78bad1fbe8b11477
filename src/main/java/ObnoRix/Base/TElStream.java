package ObnoRix.Base;

import org.freepascal.rtl.TObject;

//abstract stream
public abstract class TElStream extends TObject
{
static {
	fpc_init_typed_consts_helper();
}
//reads count bytes from stream
public abstract int Read( byte[] buffer, int offset, int count );
//writes count bytes to stream
public abstract void Write( final byte[] buffer, int offset, int count );
public abstract long Seek( long offset, TSBSeekOrigin origin );
/**
 * Returns the byte as 0 to 255, or -1 when Read yields anything but exactly one byte.
 */
public int ReadByte() {
	int result = 0;
	byte[] tmp = new byte[1];
	result = Read(tmp, 0, 1);
	if (result == 1) {
		result = tmp[0] & 0xff;
	} else
		result = -1;
	return result;
}
public void WriteByte( byte b ) {
	byte[] tmp = new byte[1];
	short Value = (short)((short)((short)(b) & (short)(255)));
	tmp[0] = (byte)(Value);
	Write(tmp, 0, 1);
}
//Gets or sets current stream position
public long GetPosition() {
	long result = 0;
	result = Seek(0L, TSBSeekOrigin.soFromCurrent);
	return result;
}
public void SetPosition( long Pos ) {
	Seek(Pos, TSBSeekOrigin.soFromBeginning);
}
//Gets stream length
public long GetLength() {
	long result = 0;
	long Pos = 0;
	// The current position is saved and restored, so measuring the length leaves the position
	// unchanged.
	Pos = Seek(0L, TSBSeekOrigin.soFromCurrent);
	result = Seek(0, TSBSeekOrigin.soFromEnd);
	Seek(Pos, TSBSeekOrigin.soFromBeginning);
	return result;
}
//Gets or sets the size of the stream
public void SetLength( long NewSize ) {
}
public long GetSize() {
	long result = 0;
	result = GetLength();
	return result;
}
/**
 * SetLength is empty in this class, so the size only changes where a subclass overrides it.
 */
public void SetSize( long NewSize ) {
	SetLength(NewSize);
}
public static void fpc_init_typed_consts_helper() {
}
}
