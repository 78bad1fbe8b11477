/*
 * Sends a time-stamp request to a server over a socket and reads back one framed reply. Each
 * message is a 4-byte big-endian length, then a flag byte, then a body. Address, port and timeout
 * are set through the setters before Timestamp is called. Timestamp closes any earlier connection,
 * connects, sends, reads, and then either passes the body to ProcessReply and MatchTSPRequirements
 * or records the server's error text. Every failure code is reported through DoTSPError and is
 * also returned.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

//представляет реализацию сокета клиента Time-Stamping Protocol
public class TElSocketTSPClient extends TElCustomTSPClient
{
protected String FAddress = "";
protected int FPort = 318;
/**
 * Passed unchanged to Connect; the constructor sets it to zero.
 */
protected int FSocketTimeout;
protected TElSocket FSocket = new TElSocket();
/**
 * Cleared at the start of each Timestamp call and filled only when the server replies with flag 6.
 */
protected String FErrorMessage;

static {
	fpc_init_typed_consts_helper();
}

/**
 * A throwable from closing is swallowed, so a socket that was never opened or that fails to close
 * does not stop the next connection attempt.
 */
protected final void PrepareSocket() {
	try {
		FSocket.Close(true);
	}
	catch (java.lang.Throwable e) {
		;
	}
}
public TElSocketTSPClient( TObject Owner ) {
	super(Owner);
	FSocket.SetSocketType(0);
	FSocketTimeout = 0;
	FErrorMessage = "";
}

public TElSocketTSPClient() {
	this(null);
}
/**
 * FreeAndNil gets a one-element array so that the field takes back whatever value the call leaves
 * in the slot before the base teardown runs.
 */
public void Destroy()  {
	{
		Object[] os = new Object[1];
		os[0] = FSocket;
		SBUtils.FreeAndNil(os);
		FSocket = (TElSocket)os[0];
	}
	super.Destroy();
}
/**
 * Returns 0 on success, otherwise the first failing code. Reply is reset first so that a failed
 * call leaves no values from an earlier call.
 */
public int Timestamp(final byte[] HashedData, TElTSPReply Reply ) {
	int Result = 0;
	byte[] Request = new byte[0];
	byte[] Buf = new byte[0];
	byte[] RespBuf = new byte[0];
	byte[] TmpBuf = new byte[0];
	int Len = 0;
	int Left = 0;
	int Done = 0;
	int Ptr = 0;
	int Flag = 0;
	Reply.ServerResult = 0;
	Reply.FailureInfo = 0;
	Reply.ReplyCMS = SBUtils.EmptyArray();
	try {
		FErrorMessage = "";
		PrepareSocket();
		FSocket.SetAddress(FAddress);
		FSocket.SetPort(FPort);
		Result = FSocket.Connect(FSocketTimeout);
		if (Result != 0) {
			DoTSPError(Result);
			return Result;
		}
		// The one-element array carries the request that CreateRequest builds back to this method.
		byte[][] RequestRef = new byte[][] { Request };
		Result = CreateRequest(HashedData, RequestRef);
		Request = RequestRef[0];
		if (Result != 0) {
			DoTSPError(Result);
			return Result;
		}
		// Len counts the flag byte plus the request. For example, a 100-byte request gives Len 101
		// and a 105-byte Buf: bytes 0..3 hold 0,0,0,101, byte 4 holds flag 0, and bytes 5..104
		// hold the request.
		Len = (Request != null ? Request.length : 0) + 1;
		Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Len + 4], false, true);
		Buf[0] = (byte)((long)((((long)(Len)) >> 24) & 255));
		Buf[1] = (byte)((long)((((long)(Len)) >> 16) & 255));
		Buf[2] = (byte)((long)((((long)(Len)) >>  8) & 255));
		Buf[3] = (byte)((long)((((long)(Len)) >>  0) & 255));
		Buf[4] = 0;
		SBUtils.Move(Request, 0, Buf, 5, Len - 1);
		Left = Len + 4;
		Ptr = 0;
		// Send may write fewer bytes than asked, so Ptr advances and Left shrinks by Done until
		// the whole frame has gone.
		while (Left > 0) {
			int[] DoneOut = new int[] { Done };
			Result = FSocket.Send(Buf, Ptr, Left, DoneOut);
			Done = DoneOut[0];
			if (Result != 0) {
				DoTSPError(Result);
				return Result;
			}
			Ptr += Done;
			Left -= Done;
		}
		Left = 4;
		Ptr = 0;
		// Reads exactly the 4 length bytes into the start of Buf, which always has at least 5
		// bytes at this point.
		while (Left > 0) {
			TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[4], false, true);
			byte[][] TmpBufRef = new byte[][] { TmpBuf };
			int[] DoneOut = new int[] { Done };
			Result = FSocket.Receive(TmpBufRef, Left, DoneOut);
			TmpBuf = TmpBufRef[0];
			Done = DoneOut[0];
			if (Result != 0) {
				DoTSPError(Result);
				return Result;
			}
			SBUtils.Move(TmpBuf, 0, Buf, Ptr, Done);
			Ptr += Done;
			Left -= Done;
		}
		// Rebuilds the big-endian length. For example, bytes 0,0,1,2 give 258.
		Len = (int)((long)((long)((Buf[1] & 255)) << 16) |
			   (long)((long)((Buf[0] & 255)) << 24) |
			   (long)((long)((Buf[2] & 255)) << 8) |
			   (long)((long)((Buf[3] & 255))));
		if (Len > 65535) {
			DoTSPError(81922);
			return 81922;
		}
		// A zero length is rejected here, and so is any value whose top byte has its high bit set,
		// because that value turns negative as an int.
		if (Len < 1) {
			DoTSPError(81921);
			return 81921;
		}
		Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Len], false, true);
		Ptr = 0;
		Left = Len;
		// Each Receive asks for the bytes still missing; whatever arrives is appended to Buf at
		// Ptr.
		while (Left > 0) {
			TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Len], false, true);
			byte[][] TmpBufRef = new byte[][] { TmpBuf };
			int[] DoneOut = new int[] { Done };
			Result = FSocket.Receive(TmpBufRef, Left, DoneOut);
			TmpBuf = TmpBufRef[0];
			Done = DoneOut[0];
			if (Result != 0) {
				DoTSPError(Result);
				return Result;
			}
			SBUtils.Move(TmpBuf, 0, Buf, Ptr, Done);
			Ptr += Done;
			Left -= Done;
		}
		// The first body byte is the flag and the rest is the payload, so Len 1 gives an empty
		// RespBuf.
		Flag = Buf[0] & 255;
		RespBuf = SBUtils.CloneBuffer(Buf, 1, Len - 1);
		switch (Flag) {
			// Reply takes the values from ProcessReply even when it fails. MatchTSPRequirements
			// runs only after ProcessReply succeeds.
			case 5 :
			// response
				int[] ServerResultOut = new int[1];
				int[] FailureInfoOut = new int[1];
				byte[][] ReplyCMSOut = new byte[1][];
				system.fpc_initialize_array_dynarr(ReplyCMSOut, 0);
				Result = ProcessReply(RespBuf, ServerResultOut, FailureInfoOut, ReplyCMSOut);
				Reply.ServerResult = ServerResultOut[0];
				Reply.FailureInfo = FailureInfoOut[0];
				Reply.ReplyCMS = ReplyCMSOut[0];
				if (Result == 0)
					Result = MatchTSPRequirements(HashedData);
				if (Result != 0) {
					DoTSPError(Result);
					return Result;
				}
			break;
			// The body is kept as text for GetErrorMessage.
			case 6 :
			// error
				FErrorMessage = SBUtils.StringOfBytes(RespBuf);
				Result = 81924;
				DoTSPError(Result);
				return Result;
			default :
				Result = 81923;
				DoTSPError(Result);
				return Result;
		}
	}
	finally { 
		// Runs on every exit path, early returns included, so all four working buffers always
		// reach ReleaseArrays.
		SBUtils.ReleaseArrays(new byte[][] { RespBuf }, new byte[][] { TmpBuf }, new byte[][] { Request }, new byte[][] { Buf }); 
	}
	return Result;
}
public TElSocket GetSocket() {
	TElSocket result;
	result = FSocket;
	return result;
}
public String GetErrorMessage() {
	String result = "";
	result = FErrorMessage;
	return result;
}
public String GetAddress() {
	String result = "";
	result = FAddress;
	return result;
}
public void SetAddress( String value ) {
	FAddress = value;
}
public int GetPort() {
	int result = 0;
	result = FPort;
	return result;
}
public void SetPort( int value ) {
	FPort = value;
}
public int GetSocketTimeout() {
	int result = 0;
	result = FSocketTimeout;
	return result;
}
public void SetSocketTimeout( int value ) {
	FSocketTimeout = value;
}
/**
 * Binds pv to the static method Create__fpcvirtualclassmethod__ on cls, looked up by name with a
 * Class parameter, then invokes it and casts the result.
 */
public static TElSocketTSPClient Create(Class<? extends TElCustomTSPClient> cls) {
	TElSocketTSPClient result = null;
	final class __fpc_virtualclassmethod_pv_t27 extends FpcBaseProcVarType {
		public __fpc_virtualclassmethod_pv_t27(Object inst, String methodName, Class<?>[] argTypes) { super(inst, methodName, argTypes); }
		public __fpc_virtualclassmethod_pv_t27(TMethod meth) { super(meth); }
		public __fpc_virtualclassmethod_pv_t27() { super(); }
		public final TElSocketTSPClient invoke() {
			Object[] args = new Object[0];
			TElSocketTSPClient result = (TElSocketTSPClient)invokeObjectFunc(args);
			return result;
		}
	}
	;
	__fpc_virtualclassmethod_pv_t27 pv = new __fpc_virtualclassmethod_pv_t27();
	new __fpc_virtualclassmethod_pv_t27(cls, "Create__fpcvirtualclassmethod__", new Class<?>[] { Class.class }).fpcDeepCopy(pv);
	result = pv.invoke();
	return result;
}
/**
 * Ignores cls and returns a new client with no owner.
 */
public static TElSocketTSPClient Create__fpcvirtualclassmethod__(final Class<? extends TElCustomTSPClient> cls) {
	TElSocketTSPClient result = null;
	result = new TElSocketTSPClient();
	return result;
}
public static void fpc_init_typed_consts_helper() {
}
}
