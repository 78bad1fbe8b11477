/*
 * Holds a DNS record with an algorithm byte, a flags byte, a 16-bit iteration count, a salt, a
 * next owner name and a type bitmap, and converts it to and from its wire data. Read parses the
 * record data in FData after the base class Read has run. SaveRData writes the same layout into a
 * caller's buffer at a moving index, and CalcRData counts exactly the bytes SaveRData writes. The
 * bitmap FResources is kept as one flat array with code c in byte c >>> 3, and is split into
 * 8-byte windows only when written or read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TElDNSNextSecure3Record extends TElDNSResourceRecord
{
	protected byte FAlgorithm;
	
	/**
	 * Bit 0 is the opt-out flag read and set by GetOptOut and SetOptOut; the other bits are kept
	 * as they are.
	 */
	protected byte FFlags;
	
	/**
	 * Unsigned 16-bit value held in a signed short, so it is masked with 0xFFFF wherever it is
	 * widened.
	 */
	protected short FIterations;
	
	protected byte[] FNextOwnerName;
	
	/**
	 * Flat type bitmap where byte n covers codes 8n to 8n+7; it starts empty and is grown by
	 * SetResourceByCode and Read.
	 */
	protected byte[] FResources;
	
	protected byte[] FSalt;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Adds the fixed 6 bytes (algorithm, flags, two iteration bytes, salt length byte, next-owner
	 * length byte) plus the salt and name lengths, then each bitmap window as two header bytes
	 * plus its size. Example: a 10-byte bitmap with only bytes 1 and 9 nonzero closes a 2-byte
	 * window at index 8 and another 2-byte window at the end, adding 4 + 4 = 8 bytes.
	 */
	protected int CalcRData()
	{
		int BlockSize;
		int resIndex;
		int Result;
		Result = 5 + 1 + (FSalt != null ? FSalt.length : 0);
		Result += FNextOwnerName != null ? FNextOwnerName.length : 0;
		BlockSize = 0;
		// Starts at -1 because the loop increments before reading, so the first byte checked is
		// byte 0.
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
					// A block runs up to its last nonzero bitmap byte, so a bitmap of zero bytes
					// adds nothing.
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
	 * Writes the fields in the order Read parses them and advances index[0] past each one, with no
	 * bounds checks, so the buffer must already hold the CalcRData size from index[0] on. Buffer,
	 * index and scan position live in the closure object so storeBlockInfo writes windows at the
	 * same moving index.
	 */
	protected void SaveRData(byte[][] buffer, int[] index)
	{
		SBDNSSECTypes_fpcNestedvarsClosure653 state = new SBDNSSECTypes_fpcNestedvarsClosure653();
		
		state.owner = this;
		state.index = index;
		state.buffer = buffer;
		state.buffer[0][state.index[0]] = (byte) ((state.owner.FAlgorithm) & 0xFF);
		state.index[0]++;
		state.buffer[0][state.index[0]] = (byte) ((state.owner.FFlags) & 0xFF);
		state.index[0]++;
		// SwapUInt16 writes the iteration count as two bytes and advances index itself.
		SBUtils.SwapUInt16((short) ((state.owner.FIterations) & 0xFFFF), state.buffer, state.index);
		state.blockSize = state.owner.FSalt != null ? state.owner.FSalt.length : 0;
		// One-byte length prefix written before the salt bytes; an empty salt writes only this
		// zero byte.
		state.buffer[0][state.index[0]] = (byte) ((state.blockSize) & 0xFF);
		state.index[0]++;
		if (state.blockSize > 0)
		{
			SBUtils.Move(state.owner.FSalt, 0, state.buffer[0], state.index[0], state.blockSize);
			state.index[0] += state.blockSize;
		}
		state.blockSize = state.owner.FNextOwnerName != null ? state.owner.FNextOwnerName.length : 0;
		state.buffer[0][state.index[0]] = (byte) ((state.blockSize) & 0xFF);
		state.index[0]++;
		if (state.blockSize > 0)
		{
			SBUtils.Move(state.owner.FNextOwnerName, 0, state.buffer[0], state.index[0], state.blockSize);
			state.index[0] += state.blockSize;
		}
		// Scans the bitmap, closing a window each time resIndex reaches a multiple of 8 while its
		// size is nonzero; a window whose bytes are all zero is never written.
		state.blockSize = 0;
		state.resIndex = 0;
		while ((state.owner.FResources != null ? state.owner.FResources.length : 0) > state.resIndex)
		{
			// resIndex is not yet incremented here, so storeBlockInfo sees the index just past the
			// window being closed.
			if ((state.blockSize > 0) && ((state.resIndex & 7) == 0))
			{
				storeBlockInfo(state);
				state.blockSize = 0;
			}
			if (((state.owner.FResources[state.resIndex]) & 0xFF) != 0)
				state.blockSize = (state.resIndex & 7) + 1;
			state.resIndex++;
		}
		// Writes the final window, since the loop exits without reaching an index past the end.
		if (state.blockSize > 0)
			storeBlockInfo(state);
	}
	
	// writes block number, block size and the block bytes of the resource bitmap
	public static final void storeBlockInfo(SBDNSSECTypes_fpcNestedvarsClosure653 state)
	{
		// resIndex is one past the window's last scanned byte, so resIndex - 1 lies inside the
		// closed window: resIndex 8 gives block 0, and resIndex 10 at the end gives block 1 with
		// the copy starting at offset 8.
		state.bn = (int)((state.resIndex - 1) >>> 3);
		state.buffer[0][state.index[0]] = (byte) ((state.bn) & 0xFF);
		state.index[0]++;
		state.buffer[0][state.index[0]] = (byte) ((state.blockSize) & 0xFF);
		state.index[0]++;
		SBUtils.Move(state.owner.FResources, state.bn << 3, state.buffer[0], state.index[0], state.blockSize);
		state.index[0] += state.blockSize;
	}
	
	/**
	 * Starts with empty arrays rather than null and tags the record with the dnsNextSecure3
	 * resource type.
	 */
	public TElDNSNextSecure3Record()
	{
		super();
		FAlgorithm = (byte)(0);
		FFlags = (byte)(0);
		FIterations = (short)(0);
		FNextOwnerName = new byte[0];
		FResources = new byte[0];
		FSalt = new byte[0];
		SetResourceType(TSBDNSResourceType.dnsNextSecure3);
	}
	
	public final boolean GetOptOut()
	{
		if (((FFlags + 0) & 1) == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Clears or sets only bit 0, leaving the other flag bits untouched.
	 */
	public final void SetOptOut(boolean Value)
	{
		if (!Value)
			FFlags = (byte)((FFlags) & (0xFFFE & 0xFF));
		else
			FFlags = (byte)((FFlags) | (0x1 & 0xFF));
	}
	
	/**
	 * Code c is looked up in byte c >>> 3 at position c & 7 through the Bits table, and a code
	 * past the end of the bitmap reads as false. Example: code 19 checks byte 2 with Bits[3].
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
	 * Grows the bitmap to Offset + 1 bytes only when setting a bit beyond its end; clearing such a
	 * bit returns early, since it already reads as false. NotBits clears and Bits sets the same
	 * position GetResourceByCode reads.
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
	 * Stores a clone, so later changes to V don't reach the record; GetSalt, by contrast, hands
	 * out the stored array itself.
	 */
	public final void SetSalt(byte[] V)
	{
		FSalt = SBUtils.CloneArray(V);
	}
	
	public final void SetNextOwnerName(byte[] V)
	{
		FNextOwnerName = SBUtils.CloneArray(V);
	}
	
	/**
	 * Copies the base fields, then, only when the source is of this class, the record fields,
	 * cloning the arrays so the two records share none of them.
	 */
	public void Assign(TElDNSResourceRecord source)
	{
		super.Assign(source);
		if (source instanceof TElDNSNextSecure3Record)
		{
			FAlgorithm = (byte)(((TElDNSNextSecure3Record) source).FAlgorithm);
			FFlags = (byte)(((TElDNSNextSecure3Record) source).FFlags);
			FIterations = (short)(((TElDNSNextSecure3Record) source).FIterations);
			FNextOwnerName = SBUtils.CloneArray(((TElDNSNextSecure3Record) source).FNextOwnerName);
			FResources = SBUtils.CloneArray(((TElDNSNextSecure3Record) source).FResources);
			FSalt = SBUtils.CloneArray(((TElDNSNextSecure3Record) source).FSalt);
		}
	}
	
	/**
	 * Lets the base Read advance a short copy of index, then parses FData: bytes 0 and 1 are
	 * algorithm and flags, 2 and 3 the iteration count, 4 the salt length. A failed length check
	 * returns early, leaving the fields parsed so far set and the rest unchanged.
	 */
	public void Read(byte[] buffer, short[] index)
	{
		int Block;
		int Index;
		int Size;
		short[] temp_index = new short[1];
		temp_index[0] = (short)(index[0] & 0xFFFF);
		super.Read(buffer, temp_index);
		index[0] = (short)(temp_index[0]);
		if ((FData != null ? FData.length : 0) < 5)
			return;
		FAlgorithm = (byte)(FData[0]);
		FFlags = (byte)(FData[1]);
		FIterations = (short)(SBUtils.SwapUInt16(FData, 2));
		Size = FData[4] & 0xFF;
		// Requires a byte after the salt to hold the next-owner length; with a salt length of 4,
		// FData must be longer than 9 bytes so byte 9 exists.
		if ((FData != null ? FData.length : 0) <= 5 + Size)
			return;
		FSalt = (byte[])(byte[]) system.fpc_setlength_dynarr_generic(FSalt, new byte[(Size)], false, true);
		SBUtils.Move(FData, 5, FSalt, 0, Size);
		Index = (5 + Size) & 0xFFFF;
		Size = FData[Index] & 0xFF;
		Index = (int)((int)(Index + 1) & 0xFFFF);
		// Unlike the salt check, this lets the name end exactly at the end of FData.
		if ((FData != null ? FData.length : 0) < Index + Size)
			return;
		FNextOwnerName = (byte[])(byte[]) system.fpc_setlength_dynarr_generic(FNextOwnerName, new byte[((int)Size)], false, true);
		SBUtils.Move(FData, Index, FNextOwnerName, 0, Size);
		Index = (Index + Size) & 0xFFFF;
		// Remaining bytes are windows of block number, size and bitmap bytes; a zero size is
		// skipped, and each window lands at offset block * 8 of FResources.
		while ((FData != null ? FData.length : 0) > Index)
		{
			Block = FData[Index] & 0xFF;
			Index = (int)((int)(Index + 1) & 0xFFFF);
			if ((FData != null ? FData.length : 0) <= Index)
				return;
			Size = (short)((int)(FData[Index]) & 0xff);
			Index = (int)((int)(Index + 1) & 0xFFFF);
			if (Size <= 0)
				continue;
			if ((FData != null ? FData.length : 0) < Index + Size)
				return;
			// Resizes FResources to end at this window's last byte; block 1 with size 2 gives
			// length 10.
			FResources = (byte[])(byte[]) system.fpc_setlength_dynarr_generic(FResources, new byte[((int)(Size + (Block << 3)))], false, true);
			SBUtils.Move(FData, Index, FResources, Block << 3, Size);
			Index = (Index + Size) & 0xFFFF;
		}
	}
	
	public byte GetAlgorithm()
	{
		return (byte)(((short)((int)((int)FAlgorithm & 0xFF) & (0xFF & 0xFF)) & 0xFFFF));
	}
	
	public void SetAlgorithm(byte value)
	{
		FAlgorithm = (byte)(((int)((int)value & 0xFF) & (0xFF & 0xFF)) & 0xFF);
	}
	
	public byte GetFlags()
	{
		return (byte)(((short)((int)((int)FFlags & 0xFF) & (0xFF & 0xFF)) & 0xFFFF));
	}
	
	public void SetFlags(byte value)
	{
		FFlags = (byte)(((int)((int)value & 0xFF) & (0xFF & 0xFF)) & 0xFF);
	}
	
	public short GetIterations()
	{
		return (short)(((int)((int)FIterations & 0xFFFF) & (0xFFFF & 0xFFFF)) & 0xFFFF);
	}
	
	public void SetIterations(short value)
	{
		FIterations = (short)(((int)((int)value & 0xFFFF) & (0xFFFF & 0xFFFF)) & 0xFFFF);
	}
	
	/**
	 * Returns the stored array itself, not a copy, so writes through it change the record.
	 */
	public byte[] GetNextOwnerName()
	{
		byte []result = new byte[0];
		result = FNextOwnerName;
		return result;
	}
	
	public byte[] GetSalt()
	{
		byte []result = new byte[0];
		result = FSalt;
		return result;
	}
	
	public static TElDNSNextSecure3Record Create__fpcvirtualclassmethod__(Class<? extends TElDNSNextSecure3Record> _self_)
	{
		TElDNSNextSecure3Record Result;
		Result = new TElDNSNextSecure3Record();
		return Result;
	}
	/**
	 * Builds a method reference to Create__fpcvirtualclassmethod__ on _self_ and invokes it, so
	 * the record comes from that class method.
	 */
	public static TElDNSNextSecure3Record Create(Class<? extends TElDNSNextSecure3Record> _self_)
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
	
		public final TElDNSNextSecure3Record invoke()
		{
			return (TElDNSNextSecure3Record)invokeObjectFunc(new Object[]{});
		}
	
	}
}
