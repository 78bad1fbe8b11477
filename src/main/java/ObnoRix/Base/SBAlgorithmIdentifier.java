/*
 * Converts between a simple tag's stored content and the raw value bytes that callers work with.
 * For INTEGER tags (id 2) it removes or adds the leading zero byte that keeps DER integers
 * non-negative; other tags copy the bytes unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBAlgorithmIdentifier
{
	static final String SInvalidAlgorithmIdentifer = "Invalid algorithm identifier";
	static final String SUnknownAlgorithmIdentifier = "Unknown algorithm identifier";
	static final String SInvalidAlgorithmParameters = "Invalid algorithm identifier parameters";
	static final String SUnsupportedAlgorithmParameters = "Unsupported algorithm parameters";
	static final String SInvalidParameter = "Invalid parameter";
	
	static final byte [] ReadASN1TagData(TElASN1SimpleTag Tag)
	{
		byte [] result = new byte [] { };
		if((Tag.GetContent() != null ? Tag.GetContent().length : 0) != 0)
		{
			// The leading byte is dropped only for an INTEGER whose content starts with 00; e.g.
			// 00 C8 gives C8, and a lone 00 gives an empty array, which is why the copy below is
			// guarded.
			if((Tag.GetTagId() & 255) != 2 || ((Tag.GetContent()[0]) & 255) != 0)
				result = SBUtils.CloneArray(Tag.GetContent());
			else
			{
				result = (byte [])system.fpc_setlength_dynarr_generic(result, new byte [(Tag.GetContent() != null ? Tag.GetContent().length : 0) - 1], false, true);
				if((result != null ? result.length : 0) > 0)
					SBUtils.Move(Tag.GetContent(), 1, result, 0, result != null ? result.length : 0);
			}
		}
		else
			result = SBUtils.EmptyArray();
		return result;
	}
	
	static final void WriteASN1TagData(TElASN1SimpleTag Tag, byte [] Value)
	{
		byte [] content = new byte[0];
		if((Value != null ? Value.length : 0) != 0)
		{
			try
			{
				// Mirror of ReadASN1TagData: an INTEGER value whose first byte is 128 or more,
				// such as C8, is stored as 00 C8 so it reads as non-negative; other values are
				// stored as a copy.
				if((Tag.GetTagId() & 255) != 2 || ((Value[0]) & 255) < 128)
					Tag.SetContent(SBUtils.CloneArray(Value));
				else
				{
					content = (byte [])system.fpc_setlength_dynarr_generic(content, new byte [(Value != null ? Value.length : 0) + 1], false, true);
					content[0] = (byte)0;
					SBUtils.Move(Value, 0, content, 1, Value != null ? Value.length : 0);
					Tag.SetContent(content);
				}
			}
			finally
			{
				// The temporary content array goes to SBUtils.ReleaseArray after the tag has
				// received it, on both paths.
				byte [][] holder = new byte [1][];
				system.fpc_initialize_array_dynarr(holder, 0);
				byte [][] holderCopy = holder;
				holderCopy[0] = content;
				SBUtils.ReleaseArray(holderCopy);
				content = holderCopy[0];
			}
		}
		else
			Tag.SetContent(SBUtils.EmptyBuffer());
	}
}
