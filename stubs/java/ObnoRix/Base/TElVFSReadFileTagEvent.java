// Stands in for a missing part of the bundled library: TElVFSReadFileTagEvent, the event that reads a file tag of the virtual file system.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElVFSReadFileTagEvent extends FpcBaseProcVarType {
	public TElVFSReadFileTagEvent() {
	}

	public TElVFSReadFileTagEvent(TMethod meth) {
		super(meth);
	}

	public TElVFSReadFileTagEvent(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public final int invoke(TObject Sender, String Path, String TagName, TSBString TagValue) {
		return (Integer)invokeObjectFunc(new Object[] { Sender, Path, TagName, TagValue });
	}
}
