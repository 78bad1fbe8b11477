// Stands in for a missing part of the bundled library: TElSocketSecondaryEvent, the event a socket fires for its secondary socket.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TElSocketSecondaryEvent extends FpcBaseProcVarType {
	public TElSocketSecondaryEvent() {
	}

	public TElSocketSecondaryEvent(TMethod meth) {
		super(meth);
	}

	public TElSocketSecondaryEvent(Object inst, String methodName, Class[] argTypes) {
		super(inst, methodName, argTypes);
	}

	public final void invoke(TElSocket Sender, TElSocket SecondarySocket, int Direction, boolean[] Cancel) {
		invokeObjectFunc(new Object[] { Sender, SecondarySocket, Direction, Cancel });
	}
}
