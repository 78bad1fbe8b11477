// Stands in for a missing part of the bundled library: the record TRMD160Context.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TRMD160Context extends FpcBaseRecordType
{
	public int[] Buffer;
	public int BufSize;
	public int MessageSizeLo;
	public int MessageSizeHi;
	public int h1;
	public int h2;
	public int h3;
	public int h4;
	public int h5;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		TRMD160Context res = (TRMD160Context) result;
		res.Buffer = Buffer;
		res.BufSize = BufSize;
		res.MessageSizeLo = MessageSizeLo;
		res.MessageSizeHi = MessageSizeHi;
		res.h1 = h1;
		res.h2 = h2;
		res.h3 = h3;
		res.h4 = h4;
		res.h5 = h5;
	}
}
