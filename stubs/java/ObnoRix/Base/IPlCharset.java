// Stands in for a missing part of the bundled library: IPlCharset, the charset a converter reads from or writes to.
package ObnoRix.Base;

public interface IPlCharset {
	void SetBuffer(IPlConvBuffer Value);

	int ConvertFromUCS(int UCS);

	int ConvertToUCS(TElStream Stream, int[] UCS);

	void Reset();

	String GetName();

	int WriteDefaultChar();

	int WriteFileHeader();

	int WriteLineBegin();

	int WriteLineEnd();
}
