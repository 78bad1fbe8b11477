// Stands in for a missing part of the bundled library: TElBlockProcess_proc, a block routine bound by name (called with the buffer and its start).
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElBlockProcess_proc extends FpcBaseProcVarType {
	public TElBlockProcess_proc() {
	}

	public TElBlockProcess_proc(TMethod meth) {
		super(meth);
	}

	public TElBlockProcess_proc(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public final void invoke(byte[] Buf, int StartIndex) {
		invokeObjectFunc(new Object[] { Buf, StartIndex });
	}
}
