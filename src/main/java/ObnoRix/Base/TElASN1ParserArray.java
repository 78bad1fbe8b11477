/*
 * Feeds the parser from the parent's in-memory buffer: OnRead copies bytes and OnSkip passes over
 * them starting at FParent.FCurrBufferIndex, advancing that shared cursor. Both clip a request to
 * the bytes remaining, and the parser treats a shorter count as end of input or truncation. In
 * single-load mode, once FDataProcessed is set, each transfer reduces FSizeLeft, and when it is no
 * longer positive both hooks report 0.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElASN1ParserArray extends TElASN1ParserBase 
{

		
	public void OnRead(TObject Sender, byte[][] Buffer, int[] Size) 
	{    
	    long lRemainingDataSize;
		
		if( !FParent.FSingleLoad || FParent.FDataProcessed == false || FParent.FSizeLeft > 0 )
		{			
			lRemainingDataSize = (FParent.FBuffer != null ? FParent.FBuffer.length : 0) - FParent.FCurrBufferIndex;
			
			// With FBuffer length 10 and cursor 8, a request for 4 delivers 2 bytes and moves the
			// cursor to 10.
			if( ( long ) Size[0] >= lRemainingDataSize )
			{				
				Size[0] = (int) ((FParent.FBuffer != null ? FParent.FBuffer.length : 0) - FParent.FCurrBufferIndex);
                SBUtils.Move(FParent.FBuffer, (int) FParent.FCurrBufferIndex, Buffer[0], 0, Size[0]);				
				FParent.FCurrBufferIndex += Size[0];
			}
			else
			{
				SBUtils.Move(FParent.FBuffer, (int) FParent.FCurrBufferIndex, Buffer[0], 0, Size[0]);
				FParent.FCurrBufferIndex += Size[0];
			}
			
			if( FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft > 0 )
				FParent.FSizeLeft -= Size[0];
		}
		else
			Size[0] = 0;
	}
	
	public void OnSkip(TObject Sender, long[] Count) 
	{
	    long lRemainingDataSize;
		
		if( FParent.FSingleLoad == false || FParent.FDataProcessed == false || FParent.FSizeLeft > 0 )
		{
			lRemainingDataSize = (FParent.FBuffer != null ? FParent.FBuffer.length : 0) - FParent.FCurrBufferIndex;
			// A shortened count makes asn1Skip throw.
			Count[0] = SBUtils.Min( lRemainingDataSize, Count[0] );
			
			FParent.FCurrBufferIndex += Count[0];
			
			if( FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft > 0 )
				FParent.FSizeLeft -= Count[0];
		}
		else
			Count[0] = 0;
	}
	
	public TElASN1ParserArray(TElASN1ConstrainedTag Parent) 
	{		
		super( Parent );		
	}	
	
	public TElASN1ParserArray() {
		super();
	}

	static 
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper() {
		;		
	}	

}
