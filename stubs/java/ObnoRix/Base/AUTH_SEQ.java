// Stands in for a missing part of the bundled library: the record AUTH_SEQ.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class AUTH_SEQ extends FpcBaseRecordType
{
	public String RequestURI;
	public int RequestMethod;

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType result)
	{
		AUTH_SEQ res = (AUTH_SEQ) result;
		res.RequestURI = RequestURI;
		res.RequestMethod = RequestMethod;
	}
}
