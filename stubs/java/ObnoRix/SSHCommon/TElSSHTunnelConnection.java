// Stands in for a missing part of the bundled library: TElSSHTunnelConnection, one open channel of an
// SSH tunnel: its channel numbers, window, state and exit details, the data handler, and sending and
// closing through the connection (the TElSSHClass) it belongs to.
package ObnoRix.SSHCommon;

import org.freepascal.rtl.TObject;

public class TElSSHTunnelConnection extends TObject
{
	protected TElSSHClass FParent;
	protected TElCustomSSHTunnel FTunnel;
	protected TObject FData;
	protected int FLocalChannel = -1;
	protected int FRemoteChannel = -1;
	protected boolean FLocalChannelClosed;
	protected boolean FRemoteChannelClosed;
	protected int FWindowSize;
	protected int FLocalWindowSize;
	protected int FMaxPacketSize;
	protected byte[] FWindowBuffer;
	protected boolean FCloseWhenDataIsSent;
	protected boolean FEOFSent;
	protected TSSHCloseType FCloseType = TSSHCloseType.ctReturn;
	protected int FExitStatus;
	protected String FExitSignal = "";
	protected String FExitMessage = "";
	protected TSSHDataEvent FOnData = new TSSHDataEvent();

	public void SetParent(TElSSHClass Value)
	{
		FParent = Value;
	}

	public TElCustomSSHTunnel GetTunnel()
	{
		return FTunnel;
	}

	public void SetTunnel(TElCustomSSHTunnel Value)
	{
		FTunnel = Value;
	}

	public TObject GetData()
	{
		return FData;
	}

	public void SetData(TObject Value)
	{
		FData = Value;
	}

	public int GetLocalChannel()
	{
		return FLocalChannel;
	}

	public void SetLocalChannel(int Value)
	{
		FLocalChannel = Value;
	}

	public int GetRemoteChannel()
	{
		return FRemoteChannel;
	}

	public void SetRemoteChannel(int Value)
	{
		FRemoteChannel = Value;
	}

	public boolean GetLocalChannelClosed()
	{
		return FLocalChannelClosed;
	}

	public void SetLocalChannelClosed(boolean Value)
	{
		FLocalChannelClosed = Value;
	}

	public boolean GetRemoteChannelClosed()
	{
		return FRemoteChannelClosed;
	}

	public void SetRemoteChannelClosed(boolean Value)
	{
		FRemoteChannelClosed = Value;
	}

	public int GetWindowSize()
	{
		return FWindowSize;
	}

	public void SetWindowSize(int Value)
	{
		FWindowSize = Value;
	}

	public int GetLocalWindowSize()
	{
		return FLocalWindowSize;
	}

	public void SetLocalWindowSize(int Value)
	{
		FLocalWindowSize = Value;
	}

	public int GetMaxPacketSize()
	{
		return FMaxPacketSize;
	}

	public void SetMaxPacketSize(int Value)
	{
		FMaxPacketSize = Value;
	}

	public byte[] GetWindowBuffer()
	{
		return FWindowBuffer;
	}

	public void SetCloseWhenDataIsSent(boolean Value)
	{
		FCloseWhenDataIsSent = Value;
	}

	public boolean GetEOFSent()
	{
		return FEOFSent;
	}

	public TSSHCloseType GetCloseType()
	{
		return FCloseType;
	}

	public void SetCloseType(TSSHCloseType Value)
	{
		FCloseType = Value;
	}

	public void SetExitStatus(int Value)
	{
		FExitStatus = Value;
	}

	public void SetExitSignal(String Value)
	{
		FExitSignal = Value;
	}

	public void SetExitMessage(String Value)
	{
		FExitMessage = Value;
	}

	public void SetOnData(TSSHDataEvent Value)
	{
		Value.fpcDeepCopy(FOnData);
	}

	public boolean CanSend()
	{
		return FParent != null && !FLocalChannelClosed && !FRemoteChannelClosed;
	}

	public void SendData(byte[] Buffer, int Offset, int Size)
	{
		FParent.SendTunnelData(FRemoteChannel, Buffer, Offset, Size);
	}

	public void SendData(byte[] Buffer)
	{
		SendData(Buffer, 0, Buffer != null ? Buffer.length : 0);
	}

	public void Close(boolean FlushCachedData)
	{
		FParent.CloseTunnel(this, FlushCachedData);
	}

	public void DoData(byte[] Buffer)
	{
		if (FOnData.method.code != null)
			FOnData.invoke(this, Buffer);
	}

	// no handler for the extended (stderr) data can be set here, so it has nowhere to go
	public void DoExtendedData(byte[] Buffer)
	{
	}

	public void DoClose(TSSHCloseType CloseType)
	{
		FCloseType = CloseType;
	}
}
