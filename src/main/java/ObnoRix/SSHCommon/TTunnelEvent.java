/*
 * Wraps a method as a tunnel event that passes a Sender and a tunnel connection. It can be built
 * from an object and method name, a TMethod, or a Callback, and invoke forwards both arguments to
 * the base class's invokeObjectFunc.
 */
package ObnoRix.SSHCommon;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TObject;

public final class TTunnelEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
  /**
   * The Callback constructor binds by this exact method name and its two parameter types.
   */
  public static interface Callback {
    public abstract void TTunnelEventCallback(TObject Sender, ObnoRix.SSHCommon.TElSSHTunnelConnection TunnelConnection);
  }
  public TTunnelEvent(Object inst, String methodName, Class[] argTypes)
  {
    super(inst, methodName, argTypes);
  }

  public TTunnelEvent(org.freepascal.rtl.TMethod meth)
  {
    super(meth);
  }

  public TTunnelEvent()
  {
    super();
  }

  public final void invoke(TObject Sender, ObnoRix.SSHCommon.TElSSHTunnelConnection TunnelConnection)
  {
    // The array order must match the bound method's parameter order: Sender first, then the
    // connection.
    invokeObjectFunc(new Object[]{Sender, TunnelConnection});
  }

  public TTunnelEvent(TTunnelEvent.Callback intf)
  {
    // bind the callback interface method and copy it into this event's method
    new FpcBaseProcVarType(intf, "TTunnelEventCallback", new Class[] {TObject.class, ObnoRix.SSHCommon.TElSSHTunnelConnection.class}).method.fpcDeepCopy(method);
  }

}
