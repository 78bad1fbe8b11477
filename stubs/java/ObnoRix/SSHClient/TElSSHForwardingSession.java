// Stands in for a missing part of the bundled library: TElSSHForwardingSession, what the forwarded
// connections of one forwarding share: its component, the SSH client, the locks, and the fields a
// connection hands a DNS callback's arguments through to the component's handler. Handlers run at
// once on the caller's thread (there is no GUI thread to hand them to); the session keeps no list of
// its connections, so the per-connection hooks have nothing to do.
package ObnoRix.SSHClient;

import ObnoRix.Base.TElCriticalSection;
import ObnoRix.Base.TElDNSPublicKeyRecord;
import ObnoRix.Base.TElDNSResourceRecordSet;
import ObnoRix.Base.TThreadMethod;

import org.freepascal.rtl.TObject;

public class TElSSHForwardingSession extends TObject
{
	TElSSHCustomForwarding FOwner;
	TElSSHClient FClient;
	TElCriticalSection FCS = new TElCriticalSection();
	TElCriticalSection FGuiCS = new TElCriticalSection();
	String FLastStr1 = "";
	int FLastInt;
	int FLastInt2;
	boolean FLastBool;
	TObject FLastObj;

	protected void DoSynchronize(TThreadMethod Method)
	{
		Method.invoke();
	}

	protected void RefreshConnection(TElSSHForwardedConnection Conn)
	{
	}

	protected void DoConnectionWork(TElSSHForwardedConnection Conn)
	{
	}

	protected void RemoveConnectionFromList(TElSSHForwardedConnection Conn)
	{
	}

	// bound by name by the forwarded connection's DNS callbacks
	final void DoDNSError()
	{
		FOwner.GetOnDNSError().invoke(FOwner, FLastInt);
	}

	final void DoDNSKeyNeeded()
	{
		TElDNSPublicKeyRecord[] Key = new TElDNSPublicKeyRecord[] { (TElDNSPublicKeyRecord) FLastObj };
		boolean[] ReleaseKey = new boolean[] { FLastBool };
		FOwner.GetOnDNSKeyNeeded().invoke(FOwner, FLastStr1, (short) FLastInt, (byte) FLastInt2, Key, ReleaseKey);
		FLastObj = Key[0];
		FLastBool = ReleaseKey[0];
	}

	final void DoDNSKeyValidate()
	{
		boolean[] Valid = new boolean[] { FLastBool };
		FOwner.GetOnDNSKeyValidate().invoke(FOwner, (TElDNSPublicKeyRecord) FLastObj, Valid);
		FLastBool = Valid[0];
	}

	final void DoDNSResolve()
	{
		FOwner.GetOnDNSResolve().invoke(FOwner, FLastStr1, (TElDNSResourceRecordSet) FLastObj, FLastInt, (byte) FLastInt2);
	}
}
