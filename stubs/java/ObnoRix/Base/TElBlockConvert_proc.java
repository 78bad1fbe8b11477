// Stands in for a missing part of the bundled library: TElBlockConvert_proc, a block conversion routine bound by name.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElBlockConvert_proc extends FpcBaseProcVarType {
	public TElBlockConvert_proc() {
	}

	public TElBlockConvert_proc(TMethod meth) {
		super(meth);
	}

	public TElBlockConvert_proc(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public final void invoke(byte[] InBuf, int InStartIdx, byte[][] OutBuf, int OutStartIdx, boolean Flag) {
		invokeObjectFunc(new Object[] { InBuf, InStartIdx, OutBuf, OutStartIdx, Flag });
	}
}
