// Stands in for a missing part of the bundled library: TElTarEntry, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElTarEntry extends FpcBaseRecordType {
	public TElBaseTarHeader Base;
	public long FilePos;
	public long FileSize;
	public boolean HasUStar;
	public TElUStarTarHeader UStar;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TElTarEntry res = (TElTarEntry)result;
		res.Base = Base;
		res.FilePos = FilePos;
		res.FileSize = FileSize;
		res.HasUStar = HasUStar;
		res.UStar = UStar;
	}
}
