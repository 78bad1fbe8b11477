// Stands in for a missing part of the bundled library: TElVFSWriteFileTagEvent, the event that writes a file tag of the virtual file system.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElVFSWriteFileTagEvent extends FpcBaseProcVarType {
	public TElVFSWriteFileTagEvent() {
	}

	public TElVFSWriteFileTagEvent(TMethod meth) {
		super(meth);
	}

	public TElVFSWriteFileTagEvent(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public final int invoke(TObject Sender, String Path, String TagName, String TagValue) {
		return (Integer)invokeObjectFunc(new Object[] { Sender, Path, TagName, TagValue });
	}
}
