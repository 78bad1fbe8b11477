/*
 * Holds a DNS record made of a next domain name and a type bitmap, and converts it to and from its
 * wire data. Read takes the name from the start of FData through ReadDomainName after the base
 * Read, then the bitmap windows. SaveRData writes the name through WriteDomainName, then the
 * windows, into a caller's buffer at a moving index. The bitmap is kept flat, code c in byte c >>>
 * 3, and split into 8-byte windows only on the wire, as in TElDNSNextSecure3Record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSNextSecureRecord extends TElDNSResourceRecord
{
	protected String FNextDomainName;
	
	/**
	 * Flat type bitmap where byte n covers codes 8n to 8n+7; it starts empty and is grown by
	 * SetResourceByCode and Read.
	 */
	protected byte[] FResources;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Counts the name as its string length plus 2, then adds each window's two header bytes and
	 * size. Example: a bitmap whose only nonzero byte is byte 3 adds one 4-byte window, so 6
	 * bytes.
	 */
	protected int CalcRData()
	{
		int BlockSize;
		int resIndex;
		int Result;
		Result = 2 + (FNextDomainName == null ? 0 : FNextDomainName.length());
		BlockSize = 0;
		// Starts at -1 because the loop increments before reading, so byte 0 is checked first.
		resIndex = -1;
		{
			int stop = (FResources != null ? FResources.length : 0) - 1;
			if (stop >= 0)
				do 
				{
					resIndex++;
					// every 8 bytes of the resource bitmap close the current block
					while ((BlockSize > 0) && ((resIndex & 7) == 0))
					{
						Result += 2;
						Result += BlockSize;
						BlockSize = 0;
					}
					// A block is sized up to its last nonzero byte, so a bitmap of zero bytes adds
					// nothing.
					if (((FResources[resIndex]) & 0xFF) != 0)
						BlockSize = (resIndex & 7) + 1;
				}
				while (stop > resIndex);
		}
		// Closes the window still open at the end, since the loop never visits an index past the
		// last byte.
		if (BlockSize > 0)
		{
			Result += 2;
			Result += BlockSize;
		}
		return Result;
	}
	
	/**
	 * Writes the name, then scans the bitmap and writes each window with a nonzero size through
	 * storeBlockInfo, which shares buffer and index through the closure object; index[0] ends just
	 * past the last byte written.
	 */
	protected void SaveRData(byte[][] buffer, int[] index)
	{
		SBDNSSECTypes_fpcNestedvarsClosure578 state = new SBDNSSECTypes_fpcNestedvarsClosure578();
		
		state.owner = this;
		state.index = index;
		state.buffer = buffer;
		SBDNSSECUtils.WriteDomainName(state.owner.FNextDomainName, state.buffer, state.index);
		state.blockSize = 0;
		state.resIndex = 0;
		while ((state.owner.FResources != null ? state.owner.FResources.length : 0) > state.resIndex)
		{
			// Closing happens before the current byte is examined, so the next window starts from
			// size 0 and can be sized by this byte.
			if ((state.blockSize > 0) && ((state.resIndex & 7) == 0))
			{
				storeBlockInfo(state);
				state.blockSize = 0;
			}
			if (((state.owner.FResources[state.resIndex]) & 0xFF) != 0)
				state.blockSize = (state.resIndex & 7) + 1;
			state.resIndex++;
		}
		// Writes the window still open when the scan ends.
		if (state.blockSize > 0)
			storeBlockInfo(state);
	}
	
	// writes block number, block size and the block bytes of the resource bitmap
	public static final void storeBlockInfo(SBDNSSECTypes_fpcNestedvarsClosure578 state)
	{
		// The block number is taken from resIndex after it has already moved past the group, hence
		// the last byte of the group is used.
		state.bn = (int)((state.resIndex - 1) >>> 3);
		state.buffer[0][state.index[0]] = (byte) ((state.bn) & 0xFF);
		state.index[0]++;
		state.buffer[0][state.index[0]] = (byte) ((state.blockSize) & 0xFF);
		state.index[0]++;
		SBUtils.Move(state.owner.FResources, state.bn << 3, state.buffer[0], state.index[0], state.blockSize);
		state.index[0] += state.blockSize;
	}
	
	/**
	 * Starts with an empty name and bitmap and tags the record as dnsNextSecure.
	 */
	public TElDNSNextSecureRecord()
	{
		super();
		FNextDomainName = SBStrUtils.EmptyString;
		FResources = new byte[0];
		SetResourceType(TSBDNSResourceType.dnsNextSecure);
	}
	
	/**
	 * Reads position c & 7 of byte c >>> 3 through the Bits table, and a code beyond the bitmap
	 * reads as false. Example: code 19 checks byte 2 with Bits[3].
	 */
	public final boolean GetResourceByCode(short Index)
	{
		boolean Result;
		int Offset;
		Result = false;
		Offset = (((int)Index & 0xFFFF) >>> 3) & 0xFFFF;
		if ((FResources != null ? FResources.length : 0) > Offset)
		{
			Index = (short) (((Index) & 0xFFFF) & (7 & 0xFFFF));
			if (((SBDNSSECTypes.Bits[Index]) & (FResources[Offset])) == 0)
				Result = false;
			else
				Result = true;
		}
		return Result;
	}
	
	public final boolean GetResourceByType(TSBDNSResourceType Index)
	{
		boolean Result;
		Result = GetResourceByCode((short)(SBDNSSECUtils.ResourceTypeToCode(Index) & 0xFFFF));
		return Result;
	}
	
	/**
	 * Grows the bitmap only when setting a bit past its end; clearing such a bit does nothing, as
	 * it already reads false.
	 */
	public final void SetResourceByCode(short Index, boolean Value)
	{
		int Offset;
		Offset = (((int)Index & 0xFFFF) >>> 3) & 0xFFFF;
		if ((FResources != null ? FResources.length : 0) <= Offset)
		{
			if (!Value)
				return;
			FResources = (byte[])(byte[]) system.fpc_setlength_dynarr_generic(FResources, new byte[((int)(Offset + 1))], false, true);
		}
		Index = (short) (((Index) & 0xFFFF) & (7 & 0xFFFF));
		if (!Value)
			FResources[Offset] = (byte)((SBDNSSECTypes.NotBits[Index]) & (FResources[Offset]));
		else
			FResources[Offset] = (byte)((SBDNSSECTypes.Bits[Index]) | (FResources[Offset]));
	}
	
	public final void SetResourceByType(TSBDNSResourceType Index, boolean Value)
	{
		SetResourceByCode((short)(SBDNSSECUtils.ResourceTypeToCode(Index) & 0xFFFF), Value);
	}
	
	/**
	 * Shares the name string, as Java strings can't change, and clones the bitmap so the two
	 * records don't share it.
	 */
	public void Assign(TElDNSResourceRecord source)
	{
		super.Assign(source);
		if (source instanceof TElDNSNextSecureRecord)
		{
			FNextDomainName = ((TElDNSNextSecureRecord) source).FNextDomainName;
			FResources = SBUtils.CloneArray(((TElDNSNextSecureRecord) source).FResources);
		}
	}
	
	/**
	 * Lets the base Read advance a short copy of index, then reads the name from offset 0 of
	 * FData; windows follow as block number, size and bytes, and a zero size is skipped. A
	 * truncated window header or body ends the parse early, keeping the windows already read.
	 */
	public void Read(byte[] buffer, short[] index)
	{
		int Block;
		int local_Index;
		int Size;
		short[] temp_index = new short[1];
		temp_index[0] = (short)(index[0] & 0xFFFF);
		super.Read(buffer, temp_index);
		index[0] = (short)(temp_index[0]);
		local_Index = 0;
		short[] name_index = new short[1];
		name_index[0] = (short)(local_Index);
		FNextDomainName = SBDNSSECUtils.ReadDomainName(FData, name_index);
		local_Index = name_index[0] & 0xFFFF;
		while ((FData != null ? FData.length : 0) > local_Index)
		{
			Block = FData[local_Index] & 0xFF;
			local_Index = (int)((int)(local_Index + 1) & 0xFFFF);
			if ((FData != null ? FData.length : 0) <= local_Index)
				return;
			Size = (short)((int)(FData[local_Index]) & 0xff);
			local_Index = (int)((int)(local_Index + 1) & 0xFFFF);
			if (Size <= 0)
				continue;
			if ((FData != null ? FData.length : 0) < local_Index + Size)
				return;
			// Resizes FResources to end at this window's last byte; block 2 with size 3 gives
			// length 19.
			FResources = (byte[])(byte[]) system.fpc_setlength_dynarr_generic(FResources, new byte[((int)(Size + (Block << 3)))], false, true);
			SBUtils.Move(FData, local_Index, FResources, Block << 3, Size);
			local_Index = (local_Index + Size) & 0xFFFF;
		}
	}
	
	public String GetNextDomainName()
	{
		String result = "";
		result = FNextDomainName;
		return result;
	}
	
	public void SetNextDomainName(String value)
	{
		FNextDomainName = value;
	}
	
	public static TElDNSNextSecureRecord Create__fpcvirtualclassmethod__(Class<? extends TElDNSNextSecureRecord> _self_)
	{
		TElDNSNextSecureRecord Result;
		Result = new TElDNSNextSecureRecord();
		return Result;
	}
	/**
	 * Reaches Create__fpcvirtualclassmethod__ through a method reference on _self_ and invokes it
	 * with no extra arguments.
	 */
	public static TElDNSNextSecureRecord Create(Class<? extends TElDNSNextSecureRecord> _self_)
	{
		CreateProcVar t = new CreateProcVar();
		new CreateProcVar(_self_, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(t);
		return t.invoke();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
	private static final class CreateProcVar extends FpcBaseProcVarType
	{
		public CreateProcVar(Object _procvar_self, String _procvar_methodname, Class[] _procvar_paramtypes)
		{
			super(_procvar_self, _procvar_methodname, _procvar_paramtypes);
		}
	
		public CreateProcVar(TMethod _procvar_value)
		{
			super(_procvar_value);
		}
	
		public CreateProcVar()
		{
			super();
		}
	
		public final TElDNSNextSecureRecord invoke()
		{
			return (TElDNSNextSecureRecord)invokeObjectFunc(new Object[]{});
		}
	
	}
}
