// Stands in for a missing part of the bundled library: TElSSHAuthHandler, a handler that checks
// server host keys of a kind the client itself does not know.
package ObnoRix.SSHCommon;

import ObnoRix.Base.TMessageDigest160;

import org.freepascal.rtl.TObject;

public abstract class TElSSHAuthHandler extends TObject
{
	// the client's host key algorithm for the key name the server sent, or -1 if not this handler's
	public abstract int GetAlgorithmFromClientKexDHReply(byte[] AlgName);

	// true when the handler took the signature on; a failure is reported in ErrCode and ErrStr
	public abstract boolean ValidateServerSignature(int Algorithm, byte[] PubKey, byte[] Signature, TMessageDigest160 Hash, int[] ErrCode, String[] ErrStr);
}
