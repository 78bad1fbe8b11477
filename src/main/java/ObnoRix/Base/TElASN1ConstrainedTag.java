/*
 * Holds an ordered list of child ASN.1 tags, parses them from a byte array or a stream, and writes
 * them back as one constructed tag. Each load method resets the load flags and the current index,
 * copies the input into FBuffer or points FInputStream at the stream, then runs a parser built
 * over this tag and turns a parse failure into false or -1. SaveToBuffer first asks each child for
 * its size using an empty scratch buffer, then writes the tag byte, a definite length (short or
 * long form) or 0x80, the children, and for indefinite length two zero bytes. The Size arguments
 * hold the capacity on entry and the required or written length on return. SaveToStream writes the
 * same layout, using GetEncodedLen to size the header.
 */
package ObnoRix.Base;

public class TElASN1ConstrainedTag extends TElASN1CustomTag
{
	/**
	 * Owns the child tags: ClearList, RemoveField and Destroy free each child they take out of it.
	 */
	protected ArrayList FList;
	protected ArrayList FStack;
	/**
	 * Holds a private copy of the input only while a buffer load runs; it is released once Parse
	 * returns.
	 */
	protected byte[] FBuffer;
	/**
	 * Set to 0 before a buffer parse and to the stream's current position before a stream parse.
	 * LoadFromBufferSingle returns its value after parsing.
	 */
	protected long FCurrBufferIndex;
	/**
	 * True only during LoadFromBufferSingle and LoadFromStreamSingle; the other loads clear it.
	 */
	protected boolean FSingleLoad;
	protected boolean FDataProcessed;
	protected long FSizeLeft;
	protected int FLastHeaderLen;
	protected TElStream FInputStream;
	/**
	 * Absolute end position for stream loads: the start position plus Count, or the stream length
	 * when Count is 0.
	 */
	protected long FMaxStreamPos;
	protected int FMaxSimpleTagLength;
	protected TSBASN1StreamAccess FStreamAccess;
	
	/**
	 * Takes the head out of the list before freeing it, so the list never keeps a freed tag. An
	 * empty list does nothing.
	 */
	protected final void ClearList()
	{
		while (FList.GetCount() > 0)
		{
			TElASN1CustomTag P = (TElASN1CustomTag)FList.GetItem(0);
			FList.RemoveAt(0);
			Object[] stub_P = new Object[] {P};
			SBUtils.FreeAndNil(stub_P);
			P = (TElASN1CustomTag) stub_P[0];
		}
	}
	
	public final int GetCount()
	{
		int result = FList.GetCount();
		return result;
	}
	
	/**
	 * Writes the indefinite-length form. Example: children of 3 and 5 bytes give Len 8 and need 12
	 * bytes, so a capacity of 12 puts the tag at 0, 0x80 at 1, the children at 2 to 9 and zeros at
	 * 10 and 11.
	 */
	protected final boolean SaveToBufferUndefSize(byte[][] Buffer, int StartIndex, int[] Size)
	{
		boolean result = false;
		byte[] TmpBuf = new byte[0];
		try 
		{
			TmpBuf = SBUtils.EmptyArray();
			int Tmp;
			int Len;
			Len = 0;
			
			// Ask each child for its encoded size using an empty scratch buffer
			for (int F = 0;F < FList.GetCount(); ++F)
			{
					// A zero size with an empty buffer only measures the child. By the same
					// convention this class follows, the child fails and reports its required
					// length in Tmp.
					Tmp = 0;
					byte[][] stub_TmpBuf = new byte[][] {TmpBuf};
					int[] stub_Tmp = new int[1];
					stub_Tmp[0] = Tmp;
					((TElASN1CustomTag)FList.GetItem(F)).SaveToBuffer(stub_TmpBuf,0, stub_Tmp);
					TmpBuf = stub_TmpBuf[0];
					Tmp = stub_Tmp[0];
					Len = Len + Tmp;
			}

			// Tag byte, 0x80 (indefinite length), children, then the two-byte end-of-contents marker
			if (Len + 4 <= Size[0])
			{
				Size[0] = Len + 4;
				// Only the low 8 bits of FTagId are written, so the tag must fit in a single byte.
				Buffer[0][StartIndex] = (byte)((int)FTagId & 255);
				Buffer[0][StartIndex + 1] = (byte)0x80;
				Tmp = 2;
				
				for (int F = 0;F < FList.GetCount(); ++F)
				{
						// Each child gets the capacity that is left, and the length it reports
						// moves the write offset on.
						Len = Size[0] - Tmp;
						int[] stub_Len = new int[1];
						stub_Len[0] = Len;
						((TElASN1CustomTag)FList.GetItem(F)).SaveToBuffer(Buffer,StartIndex + Tmp,stub_Len);
						Len = stub_Len[0];
						Tmp = Tmp + Len;
				}

				Buffer[0][StartIndex + Tmp] = 0;
				Buffer[0][StartIndex + Tmp + 1] = 0;
				// The final size comes from what the children actually wrote, not from the earlier
				// Len + 4 estimate.
				Size[0] = Tmp + 2;
				result = true;
			}
			else
			{
				// When the capacity is too small, nothing is written and the caller gets the
				// required size back.
				Size[0] = Len + 4;
				result = false;
			}
		}
		finally
		{
			byte[][] stub_TmpBuf = new byte[][] {TmpBuf};
			SBUtils.ReleaseArray(stub_TmpBuf);
			TmpBuf = stub_TmpBuf[0];
		}
		return result;
	}
	
	@Override
	protected boolean GetConstrained()
	{
		boolean result;
		result = true;
		return result;
	}
	
	/**
	 * Reads the single byte at absolute Offset and restores the stream position in the finally
	 * block, even when the read fails. If no byte is available it throws EElASN1Error. The value
	 * comes back as a signed byte, so 0xFF returns -1.
	 */
	protected final byte GetByteFromStream(TElStream Stream, long Offset)
	{
		try
		{
			final String SEndOfStream = "End of stream reached";
			byte[] B1;
			B1 = new byte[0];
			short result;
			result = 0;
			long OldPos;
			OldPos = Stream.GetPosition();
			try 
			{
				Stream.SetPosition(Offset);
				B1 = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(B1, new byte[1], false, true);
				long Len;
				Len = Stream.Read(B1,0,1);
				if (Len == 0)
				{
					throw new EElASN1Error(SEndOfStream);
				}
				
				
				result = (short)((int)B1[0] & 255);
				
			}
			finally
			{
				Stream.SetPosition(OldPos);
				byte[][] stub_B1 = new byte[][] {B1};
				SBUtils.ReleaseArray(stub_B1);
				B1 = stub_B1[0];
			}
			return (byte)result;
		}
		catch (Throwable e)
		{
			// Rethrows the original throwable unchanged instead of wrapping it.
			throw sneakyThrow(e);
		}
	}
	
	@Override
	protected boolean UnknownSize()
	{
		boolean result;
		
		for (int I = 0;I < GetCount(); ++I)
		{
			if (GetField(I).UnknownSize())
			{
				result = true;
				return result;
			}
		}

		result = false;
		return result;
	}
	
	@Override
	protected long GetEncodedLen()
	{
		long result = 0;
		long DataLen;
		DataLen = 0;
		
		for (int F = 0;F < FList.GetCount(); ++F)
		{
			DataLen = DataLen + ((TElASN1CustomTag)FList.GetItem(F)).GetEncodedLen();
		}

		if (!FWriteHeader)
		{
			result = DataLen;
		}
		else
		{
			if (!FUndefSize)
			{
				long Tmp;
				long HLen;
				if (DataLen > 127)
				{
					Tmp = DataLen;
					HLen = 1;
					while (Tmp > 0)
					{
						Tmp = (long)((long)Tmp >>> (long)8);
						HLen=HLen+1;
					}
					
				}
				else
				{
					HLen = 1;
				}
				
				
				result = DataLen + HLen + 1;
			}
			else
			{
				result = DataLen + 4;
			}
		}
		return result;
	}
	
	public TElASN1ConstrainedTag()
	{
		super();
		
		FList = new ArrayList();
		FStack = new ArrayList();
		FStreamAccess = TSBASN1StreamAccess.saStoreStream;
		
	}
	
	@Override
	public void Destroy()
	{
		
		// Frees every child before the list itself, then FStack and the buffer. Last, it calls the
		// inherited Destroy.
		for (int F = 0;F < FList.GetCount(); ++F)
		{
			TElASN1CustomTag P = (TElASN1CustomTag)FList.GetItem(F);
			Object[] stub_P = new Object[] {P};
			SBUtils.FreeAndNil(stub_P);
			P = (TElASN1CustomTag) stub_P[0];
		}

		Object[] stub_FList = new Object[] {FList};
		SBUtils.FreeAndNil(stub_FList);
		FList = (ArrayList) stub_FList[0];
		
		Object[] stub_FStack = new Object[] {FStack};
		SBUtils.FreeAndNil(stub_FStack);
		FStack = (ArrayList) stub_FStack[0];
		
		byte[][] stub_FBuffer = new byte[][] {FBuffer};
		SBUtils.ReleaseArray(stub_FBuffer);
		FBuffer = stub_FBuffer[0];
		FInputStream = null;
		super.Destroy();
	}
	
	@Override
	public boolean LoadFromBuffer(byte[] Buffer)
	{
		boolean result = false;
		TElASN1Parser ASN1Parser;
		// Rejects oversized input before any parser is created. A null buffer counts as length 0.
		if ((Buffer == null ? 0 : Buffer.length) <= SBASN1Tree.G_MaxASN1BufferLength)
		{
			FSingleLoad = false;
			FDataProcessed = false;
			ASN1Parser = new TElASN1ParserArray(this);
			try 
			{
				FInputStream = null;
				// The parser is configured before the data is copied, and the maximum data length
				// limits it to the copied input.
				ASN1Parser.SetRaiseOnEOC(true);
				ASN1Parser.SetMaxSimpleTagLength(FMaxSimpleTagLength);
				FBuffer = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(FBuffer, new byte[(Buffer == null ? 0 : Buffer.length)], false, true);
				SBUtils.Move(Buffer,0, FBuffer,0,(Buffer == null ? 0 : Buffer.length));
				ASN1Parser.SetMaxDataLength((Buffer == null ? 0 : Buffer.length));
				// Resets the read index so parsing starts at the first byte of FBuffer.
				FCurrBufferIndex = 0;
				result = true;
				try 
				{
					// Any Exception thrown by Parse becomes a false result rather than
					// propagating.
					ASN1Parser.Parse();
				}
				catch (Exception e)
				{
					{
						result = false;
					}
				}
				// Runs after both success and a caught failure, so FBuffer never outlives the
				// load.
				byte[][] stub_FBuffer = new byte[][] {FBuffer};
				SBUtils.ReleaseArray(stub_FBuffer);
				FBuffer = stub_FBuffer[0];
				
			}
			finally
			{
				Object[] stub_ASN1Parser = new Object[] {ASN1Parser};
				SBUtils.FreeAndNil(stub_ASN1Parser);
				ASN1Parser = (TElASN1Parser) stub_ASN1Parser[0];
			}
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean LoadFromBuffer(byte[] Buffer, int StartIndex, int Count)
	{
		boolean result = false;
		TElASN1Parser ASN1Parser;
		// Same flow as the whole-array overload, except that only Count bytes starting at
		// StartIndex are copied into FBuffer.
		if (SBASN1Tree.G_MaxASN1BufferLength >= Count)
		{
			FSingleLoad = false;
			FDataProcessed = false;
			ASN1Parser = new TElASN1ParserArray(this);
			try 
			{
				FInputStream = null;
				ASN1Parser.SetRaiseOnEOC(true);
				ASN1Parser.SetMaxSimpleTagLength(FMaxSimpleTagLength);
				FBuffer = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(FBuffer, new byte[Count], false, true);
				SBUtils.Move(Buffer,StartIndex, FBuffer,0,Count);
				ASN1Parser.SetMaxDataLength(Count);
				FCurrBufferIndex = 0;
				result = true;
				try 
				{
					ASN1Parser.Parse();
				}
				catch (Exception e)
				{
					{
						result = false;
					}
				}
				byte[][] stub_FBuffer = new byte[][] {FBuffer};
				SBUtils.ReleaseArray(stub_FBuffer);
				FBuffer = stub_FBuffer[0];
				
			}
			finally
			{
				Object[] stub_ASN1Parser = new Object[] {ASN1Parser};
				SBUtils.FreeAndNil(stub_ASN1Parser);
				ASN1Parser = (TElASN1Parser) stub_ASN1Parser[0];
			}
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns FCurrBufferIndex as it stands after Parse. It returns -1 for oversized input or for
	 * any Throwable, which is broader than the Exception caught by LoadFromBuffer.
	 */
	public final int LoadFromBufferSingle(byte[] Buffer)
	{
		int result;
		TElASN1Parser ASN1Parser;
		if ((Buffer == null ? 0 : Buffer.length) <= SBASN1Tree.G_MaxASN1BufferLength)
		{
			FSingleLoad = true;
			FDataProcessed = false;
			FInputStream = null;
			ASN1Parser = new TElASN1ParserArray(this);
			try 
			{
				ASN1Parser.SetRaiseOnEOC(true);
				ASN1Parser.SetMaxSimpleTagLength(FMaxSimpleTagLength);
				FBuffer = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(FBuffer, new byte[(Buffer == null ? 0 : Buffer.length)], false, true);
				SBUtils.Move(Buffer,0, FBuffer,0,(Buffer == null ? 0 : Buffer.length));
				ASN1Parser.SetMaxDataLength((Buffer == null ? 0 : Buffer.length));
				FCurrBufferIndex = 0;
				try 
				{
					ASN1Parser.Parse();
					result = (int)FCurrBufferIndex;
				}
				catch (Throwable E)
				{
					{
						result =  - 1;
					}
				}
				byte[][] stub_FBuffer = new byte[][] {FBuffer};
				SBUtils.ReleaseArray(stub_FBuffer);
				FBuffer = stub_FBuffer[0];
				
			}
			finally
			{
				Object[] stub_ASN1Parser = new Object[] {ASN1Parser};
				SBUtils.FreeAndNil(stub_ASN1Parser);
				ASN1Parser = (TElASN1Parser) stub_ASN1Parser[0];
			}
		}
		else
		{
			result =  - 1;
		}
		return result;
	}
	
	/**
	 * Copies the slice into a temporary array and delegates, so a non-negative result is relative
	 * to StartIndex and not to the start of Buffer.
	 */
	public final int LoadFromBufferSingle(byte[] Buffer, int StartIndex, int Count)
	{
		int result = 0;
		byte[] TmpBuf = new byte[0];
		if (SBASN1Tree.G_MaxASN1BufferLength >= Count)
		{
			try 
			{
				TmpBuf = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(TmpBuf, new byte[Count], false, true);
				SBUtils.Move(Buffer,StartIndex, TmpBuf,0,Count);
				result = LoadFromBufferSingle(TmpBuf);
			}
			finally
			{
				byte[][] stub_TmpBuf = new byte[][] {TmpBuf};
				SBUtils.ReleaseArray(stub_TmpBuf);
				TmpBuf = stub_TmpBuf[0];
			}
		}
		else
		{
			result =  - 1;
		}
		return result;
	}
	
	/**
	 * Has three modes: children only without a header, indefinite length through
	 * SaveToBufferUndefSize, or definite length. Each mode measures first and writes only when
	 * Size[0] is large enough.
	 */
	@Override
	public boolean SaveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
	{
		boolean result = false;
		byte[] TmpBuf = new byte[0];
		try 
		{
			TmpBuf = SBUtils.EmptyArray();
			int Tmp;
			int HLen;
			int Len;
			Tmp = 0;
			if (!FWriteHeader)
			{
				Len = 0;
				
				for (int F = 0;F < FList.GetCount(); ++F)
				{
						Tmp = 0;
						byte[][] stub_TmpBuf = new byte[][] {TmpBuf};
						int[] stub_Tmp = new int[1];
						stub_Tmp[0] = Tmp;
						((TElASN1CustomTag)FList.GetItem(F)).SaveToBuffer(stub_TmpBuf,0, stub_Tmp);
						TmpBuf = stub_TmpBuf[0];
						Tmp = stub_Tmp[0];
						Len = Len + Tmp;
				}

				// The capacity check happens before any byte is written, so a false result leaves
				// Buffer untouched.
				if (Size[0] >= Len)
				{
					Tmp = 0;
					
					for (int F = 0;F < FList.GetCount(); ++F)
					{
							Len = Size[0] - Tmp;
							int[] stub_Len = new int[1];
							stub_Len[0] = Len;
							((TElASN1CustomTag)FList.GetItem(F)).SaveToBuffer(Buffer,StartIndex + Tmp,stub_Len);
							Len = stub_Len[0];
							Tmp = Tmp + Len;
					}

					Size[0] = Tmp;
					result = true;
				}
				else
				{
					Size[0] = Len;
					result = false;
				}
			}
			else
			{
				if (FUndefSize)
				{
					{
						byte[][] stub_Buffer = new byte[][] {Buffer[0]};
						int[] stub_Size = new int[1];
						stub_Size[0] = Size[0];
						result = SaveToBufferUndefSize(stub_Buffer,StartIndex, stub_Size);
						Buffer[0] = stub_Buffer[0];
						Size[0] = stub_Size[0];
					}
				}
				else
				{
					Len = 0;
					
					for (int F = 0;F < FList.GetCount(); ++F)
					{
							Tmp = 0;
							byte[][] stub_TmpBuf = new byte[][] {TmpBuf};
							int[] stub_Tmp = new int[1];
							stub_Tmp[0] = Tmp;
							((TElASN1CustomTag)FList.GetItem(F)).SaveToBuffer(stub_TmpBuf,0, stub_Tmp);
							TmpBuf = stub_TmpBuf[0];
							Tmp = stub_Tmp[0];
							Len = Len + Tmp;
					}

					// HLen: number of length bytes (long form includes the leading count byte)
					if (Len > 127)
					{
						Tmp = Len;
						HLen = 1;
						while (Tmp > 0)
						{
							Tmp = (int)((int)Tmp >>> (int)(int)8);
							HLen=HLen+1;
						}
						
					}
					else
					{
						HLen = 1;
					}
					
					
					// Example: Len 300 gives HLen 3, so 304 bytes are needed. The header is the
					// tag, 0x82, 0x01, 0x2C.
					if (Len + HLen + 1 <= Size[0])
					{
						Buffer[0][StartIndex] = (byte)((int)FTagId & 255);
						if (Len > 127)
						{
							// Long form: the first length byte is 0x80 plus the count of length
							// bytes that follow.
							Buffer[0][StartIndex + 1] = (byte)((int)(128 + (HLen - 1)) & 255);
							
							for (int F = 2; F <= 2 + (HLen - 1) - 1; F++)
							{
									// Writes the length big-endian. With HLen 3, F=2 shifts by 8
									// and F=3 shifts by 0.
									Buffer[0][StartIndex + F] = (byte)((int)Len >>> (int)(8 * (HLen - F)) & 255 & 255);
							}

						}
						else
						{
							Buffer[0][StartIndex + 1] = (byte)(Len & 255);
						}
						
						// Children start just after the tag byte and the HLen length bytes.
						Tmp = 1 + HLen;
						
						for (int F = 0;F < FList.GetCount(); ++F)
						{
								Len = Size[0] - Tmp;
								int[] stub_Len = new int[1];
								stub_Len[0] = Len;
								((TElASN1CustomTag)FList.GetItem(F)).SaveToBuffer(Buffer,StartIndex + Tmp,stub_Len);
								Len = stub_Len[0];
								Tmp = Tmp + Len;
						}

						Size[0] = Tmp;
						result = true;
					}
					else
					{
						Size[0] = Len + HLen + 1;
						result = false;
					}
				}
			}
		}
		finally
		{
			byte[][] stub_TmpBuf = new byte[][] {TmpBuf};
			SBUtils.ReleaseArray(stub_TmpBuf);
			TmpBuf = stub_TmpBuf[0];
		}
		return result;
	}
	
	@Override
	public boolean SaveToBuffer(byte[] Buffer, int StartIndex, TSBInteger Size)
	{
		boolean result = false;
		int Tmp;
		Tmp = Size.Value;
		{
			byte[][] stub_Buffer = new byte[][] {Buffer};
			int[] stub_Tmp = new int[1];
			stub_Tmp[0] = Tmp;
			result = SaveToBuffer(stub_Buffer,StartIndex, stub_Tmp);
			Buffer = stub_Buffer[0];
			Tmp = stub_Tmp[0];
		}
		
		
		Size.Value = Tmp;
		return result;
	}
	
	/**
	 * Concatenates the raw contents of the children with no headers. A null content counts as 0
	 * bytes. Example: contents of 2 and 3 bytes give Needed 5.
	 */
	public final boolean SaveContentToBuffer(byte[][] Buffer, int[] Size)
	{
		boolean result = false;
		int Needed;
		Needed = 0;
		
		for (int F = 0;F < GetCount(); ++F)
		{
			if (GetField(F).GetIsConstrained())
			{
				// A constructed child stops the method with false and leaves Size[0] as the caller
				// passed it.
				return result;
			}
			Needed = Needed + (((TElASN1SimpleTag)GetField(F)).GetContent() == null ? 0 : ((TElASN1SimpleTag)GetField(F)).GetContent().length);
		}

		result = false;
		if (Size[0] >= Needed)
		{
			int Ptr;
			Ptr = 0;
			
			for (int I = 0;I < GetCount(); ++I)
			{
				int ChunkSize;
				ChunkSize = (((TElASN1SimpleTag)GetField(I)).GetContent() == null ? 0 : ((TElASN1SimpleTag)GetField(I)).GetContent().length);
				SBUtils.Move(((TElASN1SimpleTag)GetField(I)).GetContent(),0, Buffer[0],Ptr,ChunkSize);
				Ptr = Ptr + ChunkSize;
			}

			result = true;
		}
		// Needed is reported on success and on failure, so a caller can retry with a larger
		// buffer.
		Size[0] = Needed;
		return result;
	}
	
	@Override
	public boolean LoadFromStream(TElStream Stream, long Count)
	{
		boolean result = false;
		TElASN1Parser ASN1Parser;
		FSingleLoad = false;
		FDataProcessed = false;
		ASN1Parser = new TElASN1ParserStream(this);
		try 
		{
			FInputStream = Stream;
			ASN1Parser.SetRaiseOnEOC(true);
			ASN1Parser.SetMaxSimpleTagLength(FMaxSimpleTagLength);
			FCurrBufferIndex = FInputStream.GetPosition();
			if (Count != 0)
			{
				FMaxStreamPos = FCurrBufferIndex + Count;
				ASN1Parser.SetMaxDataLength(Count);
			}
			else
			{
				FMaxStreamPos = FInputStream.GetLength();
				ASN1Parser.SetMaxDataLength(FMaxStreamPos);
			}
			
			result = true;
			try 
			{
				// Any Exception from Parse gives false. The stream position is not restored here.
				ASN1Parser.Parse();
			}
			catch (Exception e)
			{
				{
					result = false;
				}
			}
			
		}
		finally
		{
			Object[] stub_ASN1Parser = new Object[] {ASN1Parser};
			SBUtils.FreeAndNil(stub_ASN1Parser);
			ASN1Parser = (TElASN1Parser) stub_ASN1Parser[0];
		}
		return result;
	}
	
	/**
	 * Identical to LoadFromStream except that FSingleLoad is set to true. It reports only success,
	 * not a consumed count.
	 */
	public final boolean LoadFromStreamSingle(TElStream Stream, long Count)
	{
		boolean result = false;
		TElASN1Parser ASN1Parser;
		FSingleLoad = true;
		FDataProcessed = false;
		ASN1Parser = new TElASN1ParserStream(this);
		try 
		{
			FInputStream = Stream;
			ASN1Parser.SetRaiseOnEOC(true);
			ASN1Parser.SetMaxSimpleTagLength(FMaxSimpleTagLength);
			FCurrBufferIndex = FInputStream.GetPosition();
			if (Count != 0)
			{
				FMaxStreamPos = FCurrBufferIndex + Count;
				ASN1Parser.SetMaxDataLength(Count);
			}
			else
			{
				FMaxStreamPos = FInputStream.GetLength();
				ASN1Parser.SetMaxDataLength(FMaxStreamPos);
			}
			
			result = true;
			try 
			{
				ASN1Parser.Parse();
			}
			catch (Exception e)
			{
				{
					result = false;
				}
			}
			
		}
		finally
		{
			Object[] stub_ASN1Parser = new Object[] {ASN1Parser};
			SBUtils.FreeAndNil(stub_ASN1Parser);
			ASN1Parser = (TElASN1Parser) stub_ASN1Parser[0];
		}
		return result;
	}
	
	@Override
	public void SaveToStream(TElStream Stream)
	{
		long ChildrenLen;
		byte[] HeaderBuf = new byte[0];
		boolean UseUndefSize;
		try 
		{
			UseUndefSize = FUndefSize;
			
			// A child of unknown size forces the indefinite form even when FUndefSize is false,
			// because the header could not hold a length.
			if (!UnknownSize())
			{
				ChildrenLen = 0;
				
				for (int F = 0;F < FList.GetCount(); ++F)
				{
					ChildrenLen = ChildrenLen + ((TElASN1CustomTag)FList.GetItem(F)).GetEncodedLen();
				}

			}
			else
			{
				UseUndefSize = true;
				ChildrenLen = 0;
			}
			
			if (FWriteHeader)
			{
				if (!UseUndefSize)
				{
					// Builds the definite-length header from the summed encoded lengths of the
					// children.
					HeaderBuf = ComposeHeader(ChildrenLen);
				}
				else
				{
					HeaderBuf = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true);
					HeaderBuf[0] = (byte)(GetTagId() & 255);
					HeaderBuf[1] = (byte)0x80;
				}
				
				
				Stream.Write(HeaderBuf,0,(HeaderBuf == null ? 0 : HeaderBuf.length));
			}

			
			// Children write themselves straight to the stream, in list order.
			for (int F = 0;F < FList.GetCount(); ++F)
			{
				((TElASN1CustomTag)FList.GetItem(F)).SaveToStream(Stream);
			}

			// End-of-contents marker for indefinite-length encoding
			if (FWriteHeader && UseUndefSize)
			{
				HeaderBuf = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(HeaderBuf, new byte[2], false, true);
				HeaderBuf[0] = 0;
				HeaderBuf[1] = 0;
				Stream.Write(HeaderBuf,0,2);
			}
		}
		finally
		{
			byte[][] stub_HeaderBuf = new byte[][] {HeaderBuf};
			SBUtils.ReleaseArray(stub_HeaderBuf);
			HeaderBuf = stub_HeaderBuf[0];
		}
	}
	
	/**
	 * Creates an empty simple or constructed child, appends it, and returns its index as given by
	 * FList.Add.
	 */
	public final int AddField(boolean Constrained)
	{
		int result;
		TElASN1CustomTag Tag;
		if (!Constrained)
		{
			Tag = new TElASN1SimpleTag();
		}
		else
		{
			Tag = new TElASN1ConstrainedTag();
		}
		
		result = FList.Add(Tag);
		return result;
	}
	
	/**
	 * Returns false for an index out of range. Otherwise it unlinks the child and frees it, so
	 * earlier references to it must not be used.
	 */
	public final boolean RemoveField(int Index)
	{
		boolean result = false;
		TElASN1CustomTag Tag;
		if (FList.GetCount() <= Index || Index < 0)
		{
			result = false;
		}
		else
		{
			Tag = (TElASN1CustomTag)FList.GetItem(Index);
			FList.RemoveAt(Index);
			Object[] stub_Tag = new Object[] {Tag};
			SBUtils.FreeAndNil(stub_Tag);
			Tag = (TElASN1CustomTag) stub_Tag[0];
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns null instead of throwing when Index is out of range.
	 */
	public final TElASN1CustomTag GetField(int Index)
	{
		TElASN1CustomTag result;
		if (FList.GetCount() <= Index || Index < 0)
		{
			result = null;
		}
		else
		{
			result = (TElASN1CustomTag)FList.GetItem(Index);
		}
		return result;
	}
	
	/**
	 * Frees all children. FStack is only emptied; its entries are not freed here.
	 */
	public final void Clear()
	{
		ClearList();
		FStack.clear();
	}
	
	public int GetMaxSimpleTagLength()
	{
		int result = FMaxSimpleTagLength;
		return result;
	}
	
	/**
	 * The value takes effect at the next load, when it is passed to the newly created parser.
	 */
	public void SetMaxSimpleTagLength(int __fpc_newval__)
	{
		FMaxSimpleTagLength = __fpc_newval__;
	}
	
	public TSBASN1StreamAccess GetStreamAccess()
	{
		TSBASN1StreamAccess result = FStreamAccess;
		return result;
	}
	
	public void SetStreamAccess(TSBASN1StreamAccess __fpc_newval__)
	{
		FStreamAccess = __fpc_newval__;
	}
	
	static 
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without requiring it to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
