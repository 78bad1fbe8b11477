// Stands in for a missing part of the bundled library: TElUStarTarHeader, one of the virtual file system and tar types; not available here.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElUStarTarHeader extends FpcBaseRecordType {
	public byte[] DevMajor;
	public byte[] DevMinor;
	public byte[] GName;
	public byte[] Magic;
	public byte[] UName;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TElUStarTarHeader res = (TElUStarTarHeader)result;
		res.DevMajor = DevMajor;
		res.DevMinor = DevMinor;
		res.GName = GName;
		res.Magic = Magic;
		res.UName = UName;
	}
}
