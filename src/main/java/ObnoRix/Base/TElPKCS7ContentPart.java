/*
 * Describes a slice of content that lives either in a stream, at FOffset with FSize bytes, or in
 * the FContent array, and reads from whichever is set.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElPKCS7ContentPart extends TObject  
{
	TElStream FStream;
	int FOffset;
	int FSize;
	byte[] FContent;

	public final int GetSize()  
	{
		int result;
	
		if (FStream != null)
			result = FSize;
		else
			result = FContent == null ? 0 : FContent.length;
		
		return result;
	}

	@Override
	public void Destroy()         {
		super.Destroy();
	}

	/**
	 * With a stream, it reads from FOffset + StartOffset up to the slice end and restores the
	 * stream position in finally. For FOffset 100, FSize 50, StartOffset 20 and Count 40, it seeks
	 * to 120 and reads min(40, 30) = 30 bytes. Without a stream, it copies min(Count, length -
	 * StartOffset) bytes from FContent.
	 */
	public final int Read(byte[] Buffer, int StartIndex, int Count, int StartOffset)
	{
		int result;

	    int OldOffset;
		if (FStream != null)
		{
			OldOffset = (int) FStream.GetPosition();
		try			{
				FStream.SetPosition((long)(FOffset + StartOffset));
				result = FStream.Read(Buffer, StartIndex, (int)SBUtils.Min((long)Count, (long)(FSize - StartOffset)));
			}
		finally			{
				FStream.SetPosition(OldOffset);
			}
		}
		else
		{
			result = (int)SBUtils.Min( (long)Count, (long)(( FContent == null ? 0 : FContent.length) - StartOffset));
			SBUtils.Move(FContent, StartOffset, Buffer, StartIndex, result);
		}
		
		return result;
	}

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
