/*
 * Helpers that convert between ASN.1 tag objects and plain Java values. They cover universal
 * tag-number constants, big-endian integer and boolean content, DER tag-and-length headers, string
 * decoding chosen by tag number, and wrapping or unwrapping a single attribute value. The read and
 * write helpers act on the content bytes of a TElASN1SimpleTag. The parse helpers load a
 * TElASN1ConstrainedTag from a buffer and always free it in a finally block. Arrays and objects go
 * to SBUtils release calls through one-element holder arrays, which let the callee replace the
 * reference the caller then reads back.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBASN1Tree
{
	/**
	 * Universal ASN.1 tag numbers; SEQUENCE (0x30) and SET (0x31) already carry the constructed
	 * bit 0x20 defined below as SB_ASN1_CONSTRAINED_FLAG.
	 */
	public static final byte SB_ASN1_BOOLEAN = (byte)0x01;
	public static final byte SB_ASN1_INTEGER = (byte)0x02;
	public static final byte SB_ASN1_BITSTRING = (byte)0x03;
	public static final byte SB_ASN1_OCTETSTRING = (byte)0x04;
	public static final byte SB_ASN1_NULL = (byte)0x05;
	public static final byte SB_ASN1_OBJECT = (byte)0x06;
	public static final byte SB_ASN1_REAL = (byte)0x09;
	public static final byte SB_ASN1_ENUMERATED = (byte)0x0A;
	public static final byte SB_ASN1_UTF8STRING = (byte)0x0C;
	public static final byte SB_ASN1_NUMERICSTR = (byte)0x12;
	public static final byte SB_ASN1_PRINTABLESTRING = (byte)0x13;
	public static final byte SB_ASN1_T61STRING = (byte)0x14;
	/**
	 * Same value as SB_ASN1_T61STRING, so the two names are interchangeable.
	 */
	public static final byte SB_ASN1_TELETEXSTRING = (byte)0x14;
	public static final byte SB_ASN1_VIDEOTEXSTRING = (byte)0x15;
	public static final byte SB_ASN1_IA5STRING = (byte)0x16;
	public static final byte SB_ASN1_UTCTIME = (byte)0x17;
	public static final byte SB_ASN1_GENERALIZEDTIME = (byte)0x18;
	public static final byte SB_ASN1_GRAPHICSTRING = (byte)0x19;
	public static final byte SB_ASN1_VISIBLESTRING = (byte)0x1A;
	public static final byte SB_ASN1_GENERALSTRING = (byte)0x1B;
	public static final byte SB_ASN1_UNIVERSALSTRING = (byte)0x1C;
	public static final byte SB_ASN1_BMPSTRING = (byte)0x1E;
	public static final byte SB_ASN1_SEQUENCE = (byte)0x30;
	public static final byte SB_ASN1_SET = (byte)0x31;
	/**
	 * Context-specific tags [0] to [9]: the _PRIMITIVE form is 0x80 plus the number, and the plain
	 * form also sets the constructed bit, e.g. 0x80 | 0x20 = 0xA0 for [0].
	 */
	public static final byte SB_ASN1_A0_PRIMITIVE = (byte)0x80;
	public static final byte SB_ASN1_A0 = (byte)0xA0;
	public static final byte SB_ASN1_A1_PRIMITIVE = (byte)0x81;
	public static final byte SB_ASN1_A1 = (byte)0xA1;
	public static final byte SB_ASN1_A2_PRIMITIVE = (byte)0x82;
	public static final byte SB_ASN1_A2 = (byte)0xA2;
	public static final byte SB_ASN1_A3_PRIMITIVE = (byte)0x83;
	public static final byte SB_ASN1_A3 = (byte)0xA3;
	public static final byte SB_ASN1_A4_PRIMITIVE = (byte)0x84;
	public static final byte SB_ASN1_A4 = (byte)0xA4;
	public static final byte SB_ASN1_A5_PRIMITIVE = (byte)0x85;
	public static final byte SB_ASN1_A5 = (byte)0xA5;
	public static final byte SB_ASN1_A6_PRIMITIVE = (byte)0x86;
	public static final byte SB_ASN1_A6 = (byte)0xA6;
	public static final byte SB_ASN1_A7_PRIMITIVE = (byte)0x87;
	public static final byte SB_ASN1_A7 = (byte)0xA7;
	public static final byte SB_ASN1_A8_PRIMITIVE = (byte)0x88;
	public static final byte SB_ASN1_A8 = (byte)0xA8;
	public static final byte SB_ASN1_A9_PRIMITIVE = (byte)0x89;
	public static final byte SB_ASN1_A9 = (byte)0xA9;
	public static final byte SB_ASN1_CONSTRAINED_FLAG = (byte)0x20;
	
	/**
	 * Public mutable limits; no method in this class reads them.
	 */
	public static int G_MaxASN1TreeDepth = 256;
	/**
	 * 32 * 1024 * 1024 = 33554432 bytes.
	 */
	public static int G_MaxASN1BufferLength = 32 * 1024 * 1024;
	static final String SEndOfStream = "End of stream reached";
	static final String SMaxTreeDepthExceeded = "Max ASN.1 tree depth exceeded";
	static final String SUnsupportedOperationRead = "Unsupported operation: read";
	
	public static final void asymWriteInteger(TElASN1SimpleTag Tag, byte [] Buffer)
	{
		byte [] content = new byte[0];
		try
		{
			// Buffer must be non-null and non-empty because its first byte is read directly; a
			// first byte of 128 or more makes the content one byte longer, with Buffer copied in
			// from offset 1.
			if((Buffer[0] & 255) < 128)
			{
				content = (byte [])system.fpc_setlength_dynarr_generic(content, new byte [Buffer != null ? Buffer.length : 0], false, true);
				SBUtils.Move(Buffer, 0, content, 0, Buffer != null ? Buffer.length : 0);
			}
			else
			{
				content = (byte [])system.fpc_setlength_dynarr_generic(content, new byte [(Buffer != null ? Buffer.length : 0) + 1], false, true);
				content[1] = (byte)0;
				SBUtils.Move(Buffer, 0, content, 1, Buffer != null ? Buffer.length : 0);
			}
			
			// The tag id is forced to INTEGER whatever it was before, and the tag receives the
			// content array itself.
			Tag.SetTagId(SB_ASN1_INTEGER);
			Tag.SetContent(content);
		}
		finally
		{
			// The local content reference goes to SBUtils.ReleaseArray through a holder on both
			// the success and the exception path.
			byte [][] holder = new byte [1][];
			system.fpc_initialize_array_dynarr(holder, 0);
			byte [][] holderCopy = holder;
			holderCopy[0] = content;
			SBUtils.ReleaseArray(holderCopy);
			content = holderCopy[0];
		}
	}
	
	public static final int ASN1ReadInteger(TElASN1SimpleTag Tag)
	{
		byte [] content = new byte[0];
		content = Tag.GetContent();

		// Content is big-endian, so the loop walks from the last byte backward and shifts each
		// byte 8 more bits left; e.g. {0x01, 0x2C} gives 0x2C | 0x01 << 8 = 300. Empty or null
		// content yields 0, and no sign extension happens, so {0xFF} reads as 255.
		int index = content != null ? content.length : 0;
		int shift = 0;
		int result = 0;
		for(; index > 0 && shift < 5; index--, shift++)
			result |= (((content[index - 1]) & 255) << (shift << 3));
		return result;
	}
	
	public static final long ASN1ReadInteger64(TElASN1SimpleTag Tag)
	{
		byte [] content = new byte[0];
		content = Tag.GetContent();
		// Same backward walk as ASN1ReadInteger with a long accumulator, so only the last 8 bytes
		// count; e.g. {0x00, 0x80} gives 128.
		int index = content != null ? content.length : 0;
		int shift = 0;
		long result = 0;
		for(; index > 0 && shift < 8; index--, shift++)
			result |= ((long)((content[index - 1]) & 255)) << (shift << 3);
		return result;
	}
	
	public static final void ASN1WriteInteger(TElASN1SimpleTag Tag, int Value)
	{
		byte [] encoded = new byte[0];
		try
		{
			Tag.SetTagId((byte)2);
			if(Value != 0)
			{
				int i, ResultBufSize, ResultBufStart;
				ResultBufStart = 0;
				ResultBufSize = 4;
				// Flipping the sign bit leaves a non-negative result only for negative Value, so
				// negatives get a leading zero byte and are written as their unsigned 32-bit
				// pattern.
				if((Value ^ 0x80000000) > -1)
				{
					ResultBufStart = 1;
					ResultBufSize = 5;
				}
				encoded = (byte [])system.fpc_setlength_dynarr_generic(encoded, new byte [ResultBufSize], false, true);
				if(ResultBufStart == 1)
					encoded[0] = (byte)0;
				encoded[ResultBufStart] = (byte)((Value>>>24) & 0xFF & 255);
				encoded[ResultBufStart + 1] = (byte)((Value>>>16) & 0xFF & 255);
				encoded[ResultBufStart + 2] = (byte)((Value>>>8) & 0xFF & 255);
				encoded[ResultBufStart + 3] = (byte)(Value & 0xFF & 255);
				// Skip leading zero bytes, then step back one if the first kept byte has its top
				// bit set, so the value stays non-negative. Example: 200 gives 00 00 00 C8, i
				// stops at 3, C8 >= 128 moves i to 2, and 00 C8 is kept. For -1, 00 FF FF FF FF
				// keeps all five bytes.
				i = ResultBufStart;
				while(ResultBufSize > i && ((encoded[i]) & 255) == 0)
					i++;
				if(((encoded[i]) & 255) >= 128)
					i--;
				if(ResultBufStart < i)
					encoded = SBUtils.CloneBuffer(encoded, i, ResultBufSize - i);
			}
			else
			{
				// Zero is encoded as the single byte 00 rather than empty content.
				encoded = (byte [])system.fpc_setlength_dynarr_generic(encoded, new byte [1], false, true);
				encoded[0] = (byte)0;
			}
			
			Tag.SetContent(encoded);
		}
		finally
		{
			// The encoded array goes to SBUtils.ReleaseBuffer on both paths after the tag has been
			// given it.
			byte [][] holder = new byte [1][];
			system.fpc_initialize_array_dynarr(holder, 0);
			byte [][] holderCopy = holder;
			holderCopy[0] = encoded;
			SBUtils.ReleaseBuffer(holderCopy);
			encoded = holderCopy[0];
		}
	}
	
	public static final void ASN1WriteInteger64(TElASN1SimpleTag Tag, long Value)
	{
		byte [] encoded = new byte[0];
		try
		{
			Tag.SetTagId((byte)2);
			if(Value != 0)
			{
				int i, ResultBufSize, ResultBufStart;
				ResultBufStart = 0;
				ResultBufSize = 8;
				// A most significant byte above 128 gets a 9-byte buffer with a leading zero byte.
				if(((Value>>>56) & 0xFFL) > 128)
				{
					ResultBufSize = 9;
					ResultBufStart = 1;
				}
				encoded = (byte [])system.fpc_setlength_dynarr_generic(encoded, new byte [ResultBufSize], false, true);
				if(ResultBufStart == 1)
					encoded[0] = (byte)0;
				encoded[ResultBufStart] = (byte)(((int)((Value>>>56) & 0xFFL)) & 255);
				encoded[ResultBufStart + 1] = (byte)(((int)((Value>>>48) & 0xFFL)) & 255);
				encoded[ResultBufStart + 2] = (byte)(((int)((Value>>>40) & 0xFFL)) & 255);
				encoded[ResultBufStart + 3] = (byte)(((int)((Value>>>32) & 0xFFL)) & 255);
				encoded[ResultBufStart + 4] = (byte)(((int)((Value>>>24) & 0xFFL)) & 255);
				encoded[ResultBufStart + 5] = (byte)(((int)((Value>>>16) & 0xFFL)) & 255);
				encoded[ResultBufStart + 6] = (byte)(((int)((Value>>>8) & 0xFFL)) & 255);
				encoded[ResultBufStart + 7] = (byte)(((int)(Value & 0xFFL)) & 255);
				// Same trimming as the 32-bit writer; e.g. 0x1234 gives 00 00 00 00 00 00 12 34, i
				// stops at 6, 0x12 < 128, and 12 34 is kept.
				i = ResultBufStart;
				while(ResultBufSize > i && ((encoded[i]) & 255) == 0)
					i++;
				if(((encoded[i]) & 255) >= 128)
					i--;
				if(ResultBufStart < i)
					encoded = SBUtils.CloneBuffer(encoded, i, ResultBufSize - i);
			}
			else
			{
				encoded = (byte [])system.fpc_setlength_dynarr_generic(encoded, new byte [1], false, true);
				encoded[0] = (byte)0;
			}
			
			Tag.SetContent(encoded);
		}
		finally
		{
			byte [][] holder = new byte [1][];
			system.fpc_initialize_array_dynarr(holder, 0);
			byte [][] holderCopy = holder;
			holderCopy[0] = encoded;
			SBUtils.ReleaseBuffer(holderCopy);
			encoded = holderCopy[0];
		}
	}
	
	/**
	 * TagID is an out-parameter in a one-element array. The content and tag id come back only when
	 * Data parses to exactly one primitive field; otherwise the result is the empty buffer and
	 * TagID[0] is 0.
	 */
	public static final byte [] ASN1ReadSimpleValue(final byte [] Data, int [] TagID)
	{
		byte [] result = new byte [] { };
		TagID[0] = 0;
		result = SBUtils.EmptyBuffer();
		
		TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
		try
		{
			if(Tag.LoadFromBuffer(Data) && Tag.GetCount() == 1 && !Tag.GetField(0).GetIsConstrained())
			{
				result = ((TElASN1SimpleTag)Tag.GetField(0)).GetContent();
				TagID[0] = (Tag.GetField(0)).GetTagId() & 255;
			}
		}
		finally
		{
			Object [] holder = new Object [1];
			holder[0] = Tag;
			SBUtils.FreeAndNil(holder);
			Tag = (TElASN1ConstrainedTag)holder[0];
		}
		return result;
	}
	
	/**
	 * Builds a DER identifier-plus-length header: one tag byte (only the low 8 bits of Tag), then
	 * a short-form length up to 127 or a long form 0x80 | n followed by n big-endian length bytes.
	 */
	public static final byte [] ASN1WriteTagAndLength(int Tag, long Len)
	{
		byte [] result = new byte [] { };
		
		long l;
		int i, Headerlen;
		l = Len;
		// Headerlen counts the length-prefix byte plus one byte per significant byte of Len; e.g.
		// Len = 300 (0x012C) shifts to 1, then 0, giving Headerlen 3 and a 4-byte result.
		if(Len > 127)
		{
			Headerlen = 1;
			while(l > 0)
			{
				l >>>= 8;
				Headerlen++;
			}
		}
		else
			Headerlen = 1;
		result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [Headerlen + 1], false, true);
		result[0] = (byte)(Tag & 255);
		if(Headerlen != 1)
		{
			// For Len = 300 this writes 0x82, then the loop fills result[2] = Len >>> 8 = 0x01 and
			// result[3] = Len & 0xFF = 0x2C.
			result[1] = (byte)(((Headerlen + 128) - 1) & 255);
			i = Headerlen;
			if(i >= 2)
				for(int _End = i - 1, _Index = 1; _End >= _Index; _Index++)
					result[_Index + 1] = (byte)(((int)((Len>>>(((Headerlen - (_Index + 1)) << 3))) & 0xFFL)) & 255);
		}
		else
			result[1] = (byte)(((int)Len) & 255);
		return result;
	}
	
	public static final boolean ASN1ReadBoolean(TElASN1SimpleTag Tag)
	{
		boolean result;
		byte [] content = new byte[0];
		content = Tag.GetContent();
		// Only exactly one byte equal to 0xFF reads as true; 0x01, 0x00, empty content and
		// multi-byte content all read as false.
		result = (content != null ? content.length : 0) == 1 && ((content[0]) & 255) == 255;
		return result;
	}
	
	public static final void ASN1WriteBoolean(TElASN1SimpleTag Tag, boolean Value)
	{
		// Writes the same values ASN1ReadBoolean accepts: 0x00 for false and 0xFF for true.
		Tag.SetTagId(SB_ASN1_BOOLEAN);
		if(!Value)
		{
			TBufferTypeConst content = new TBufferTypeConst();
			TBufferTypeConst.assign((byte)0).fpcDeepCopy(content);
			Tag.SetContent(TBufferTypeConst.assign(content));
		}
		else
		{
			TBufferTypeConst content = new TBufferTypeConst();
			TBufferTypeConst.assign((byte)255).fpcDeepCopy(content);
			Tag.SetContent(TBufferTypeConst.assign(content));
		}
	}
	
	public static final String ASN1ReadString(final byte [] Data, int TagId)
	{
		String result = "";
		
		byte [] buf = new byte[0];
		// The tag number picks the decoding: 12 UTF8String, 28 UniversalString, 30 BMPString;
		// every other tag, including the listed 18, 19, 22 and 26, maps each byte to one
		// character.
		switch(TagId)
		{
			case 12:
				buf = Data;
				result = SBUtils.GetStringUTF8(buf, 0, buf != null ? buf.length : 0);
				break;
			case 28:
				buf = Data;
				// UniversalString: big-endian UCS-4 unless a little-endian byte order mark is present
				if((buf != null ? buf.length : 0) < 4 || ((buf[0]) & 255) != 255 || ((buf[1]) & 255) != 254
						|| ((buf[2]) & 255) != 0 || ((buf[3]) & 255) != 0)
				{
					// Reversing every 4-byte group turns big-endian UCS-4 into the little-endian
					// order the UTF-32LE decoder below expects.
					byte [][] holder = new byte [1][];
					system.fpc_initialize_array_dynarr(holder, 0);
					byte [][] holderCopy = holder;
					holderCopy[0] = buf;
					SBUtils.SwapBigEndianDWords(holderCopy);
					buf = holderCopy[0];
				}
				result = SBUtils.GetStringUTF32LE(buf, 0, buf != null ? buf.length : 0);
				// A mark from either byte order decodes to U+FEFF at index 0.
				if((result != null ? result.length() : 0) > 0 && result.charAt(0) == (char)0xFEFF)
				{
					// strip the byte order mark
					String [] strHolder = new String [1];
					system.fpc_initialize_array_unicodestring(strHolder, 0);
					String [] strHolderCopy = strHolder;
					strHolderCopy[0] = result;
					// Delete uses a 1-based position, so (1, 1) removes just the first character.
					system.Delete(strHolderCopy, 1, 1);
					result = strHolderCopy[0];
				}
				break;
			case 30:
				buf = Data;
				// BMPString: honour a byte order mark, big-endian otherwise
				if((buf != null ? buf.length : 0) >= 2 && ((buf[0]) & 255) == 254 && ((buf[1]) & 255) == 255)
					result = SBUtils.GetStringUTF16BE(buf, 2, (buf != null ? buf.length : 0) - 2);
				else if((buf != null ? buf.length : 0) >= 2 && ((buf[0]) & 255) == 255 && ((buf[1]) & 255) == 254)
					result = SBUtils.GetStringUTF16LE(buf, 2, (buf != null ? buf.length : 0) - 2);
				else
					result = SBUtils.GetStringUTF16BE(buf, 0, buf != null ? buf.length : 0);
				break;
			case 18:
			case 19:
			case 22:
			case 26:
			default:
				result = SBUtils.StringOfBytes(Data);
				break;
		}
		
		return result;
	}
	
	/**
	 * Wraps Value as one primitive tag with the given tag number and returns the full encoding,
	 * header included.
	 */
	public static final byte [] FormatAttributeValue(int TagID, byte [] Value)
	{
		byte [] result = new byte [] { };

		TElASN1SimpleTag tag = new TElASN1SimpleTag();
		try
		{
			tag.SetTagId((byte)(TagID & 255));
			tag.SetContent(Value);
			
			int size = 0;
			// SaveToBuffer is called twice: first with an empty buffer and size 0, and the size it
			// writes back into sizeHolder sets the array length for the second call.
			result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [size], false, true);
			
			byte [][] holder = new byte [1][];
			system.fpc_initialize_array_dynarr(holder, 0);
			byte [][] holderCopy = holder;
			holderCopy[0] = result;
			int [] sizeHolder = new int[1];
			sizeHolder[0] = size;
			tag.SaveToBuffer(holderCopy, sizeHolder);
			result = holderCopy[0];
			size = sizeHolder[0];
			
			result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [size], false, true);
			
			byte [][] holder2 = new byte [1][];
			system.fpc_initialize_array_dynarr(holder2, 0);
			byte [][] holder2Copy = holder2;
			holder2Copy[0] = result;
			int [] sizeHolder2 = new int[1];
			sizeHolder2[0] = size;
			tag.SaveToBuffer(holder2Copy, sizeHolder2);
			result = holder2Copy[0];
			size = sizeHolder2[0];
			
			// Trims the array to the final size reported by the second save.
			result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [size], false, true);
			
		}
		finally
		{
			// The temporary tag is freed on both paths; the returned bytes come from the result
			// array, not from the tag.
			tag.Free();
		}
		
		return result;
	}
	
	/**
	 * Reverses FormatAttributeValue: it returns the content of the first top-level field with its
	 * header removed and puts that field's tag number in TagID[0]. Input that fails to parse or
	 * has no fields comes back as a copy, with TagID[0] set to 0.
	 */
	public static final byte [] UnformatAttributeValue(byte [] Value, int [] TagID)
	{
		byte [] result = new byte [] { };
		
		TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
		try
		{
			if(!Tag.LoadFromBuffer(Value))
			{
				result = SBUtils.CloneBuffer(Value);
				TagID[0] = 0;
			}
			else
			{
				if(Tag.GetCount() <= 0)
				{
					result = SBUtils.CloneBuffer(Value);
					TagID[0] = 0;
				}
				else
				{
					// Header writing is turned off on the first field, so the two SaveToBuffer
					// passes below emit only its content; any later fields are ignored.
					int size = 0;
					(Tag.GetField(0)).SetWriteHeader(false);
					
					result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [size], false, true);
					
					TElASN1CustomTag field = Tag.GetField(0);
					byte [][] holder = new byte [1][];
					system.fpc_initialize_array_dynarr(holder, 0);
					byte [][] holderCopy = holder;
					holderCopy[0] = result;
					int [] sizeHolder = new int[1];
					sizeHolder[0] = size;
					field.SaveToBuffer(holderCopy, sizeHolder);
					result = holderCopy[0];
					size = sizeHolder[0];
					
					result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [size], false, true);
					
					TElASN1CustomTag field1 = Tag.GetField(0);
					byte [][] holder2 = new byte [1][];
					system.fpc_initialize_array_dynarr(holder2, 0);
					byte [][] holder2Copy = holder2;
					holder2Copy[0] = result;
					int [] sizeHolder2 = new int[1];
					sizeHolder2[0] = size;
					field1.SaveToBuffer(holder2Copy, sizeHolder2);
					result = holder2Copy[0];
					size = sizeHolder2[0];
					
					result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [size], false, true);
					
					// The tag number is read after saving; on the fallback paths above it stays 0.
					TagID[0] = (Tag.GetField(0)).GetTagId() & 255;
				}
			}
		}
		finally
		{
			Object [] holder = new Object [1];
			holder[0] = Tag;
			SBUtils.FreeAndNil(holder);
			Tag = (TElASN1ConstrainedTag)holder[0];
		}
		return result;
	}
}
