// Stands in for a missing part of the bundled library: TElVFSDeleteFileTagEvent, the event that deletes a file tag of the virtual file system.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElVFSDeleteFileTagEvent extends FpcBaseProcVarType {
	public TElVFSDeleteFileTagEvent() {
	}

	public TElVFSDeleteFileTagEvent(TMethod meth) {
		super(meth);
	}

	public TElVFSDeleteFileTagEvent(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public final int invoke(TObject Sender, String Path, String TagName) {
		return (Integer)invokeObjectFunc(new Object[] { Sender, Path, TagName });
	}
}
