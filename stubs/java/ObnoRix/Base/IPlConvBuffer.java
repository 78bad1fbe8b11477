// Stands in for a missing part of the bundled library: IPlConvBuffer, the byte buffer between a charset and its stream.
package ObnoRix.Base;

public interface IPlConvBuffer {
	void Clear(boolean LeaveUnprocessedData);

	boolean CheckString(TElStream Stream, org.freepascal.rtl.AnsistringClass Str, int Shift);

	void Restart();

	byte GetByte(TElStream Stream, boolean[] Exists);

	void ReturnByte();

	void ReturnByte(byte b);

	void ReturnBytes(int Count);

	void Flush(TElStream Stream);

	void Put(byte[] Data, int Offset, int Count);

	void PutByte(byte b);

	byte RevokeByte();
}
