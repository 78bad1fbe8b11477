/*
 * Growable byte buffer with a cursor, used both for lookahead reads from a stream and for building
 * output. GetByte reads from the stream only when the cursor has reached the end of the buffered
 * data, so bytes stepped back over with ReturnByte, ReturnBytes or Restart are served again from
 * memory. Put, PutByte and PutWordLE write at the cursor, Flush sends the first fPosition bytes to
 * a stream, and storage grows in steps of 8 bytes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/* TPlConvBuffer */ public class TPlConvBuffer extends TObject implements IPlConvBuffer
{
   AnsistringClass fData;
   int fSize;
   /**
    * 0-based index of the next byte; fpc_ansistr_setchar takes 1-based indexes, hence the +1 in
    * its calls.
    */
   int fPosition;
   /* TPlConvBuffer */ public final void Clear(boolean LeaveUnprocessedData){
      // Example: with size 10 and position 4, Clear(true) moves the 6 unread bytes to the front,
      // leaving size 6 and position 0.
      if ((fPosition != fSize) && LeaveUnprocessedData)
      {
        // move unprocessed data to the beginning of the buffer.
         {AnsistringClass[] acs = new AnsistringClass[1];
  			acs[0] = fData;
  			SBUtils.Move(fData, fPosition, acs, 0, fSize - fPosition);
  			fData = acs[0];
         }
         
         fSize -= fPosition;
         fPosition = 0;
      }
      else
      {
         fPosition = 0;
         fSize = 0;
      }
      
   }
   /* TPlConvBuffer */ public final void Restart(){
      fPosition = 0;
   }
   /* TPlConvBuffer */ public final boolean CheckString(TElStream Stream, AnsistringClass Str, int Shift){
      boolean result = false;
      boolean[] bytesExist = new boolean[1];
      int Pos = 0;
      int Len = 0;
      int I = 0;
      // The start position is saved so the cursor can go back to it if the match fails.
      Pos = fPosition;
      Len = ((Str == null)?(0):(Str.length()));
      result = (Len > 0);
      // Reads until Len bytes are buffered past Pos or the stream runs out; an empty Str gives
      // false at once.
      while (result && (fSize - Pos < Len))
      {
        bytesExist[0] = result;
        GetByte(Stream, bytesExist);
        result = bytesExist[0];
      }
      if (result)
      {
         {long _stop2=Len; if (I < _stop2) for (I = 0; I<_stop2; I++)
         {
           // each buffered byte must equal the string byte shifted by Shift
           result = (fData.charAt(I+Pos) & 0xff) == (((Str.charAt(I) & 0xff) + Shift) & 0xff);
        	 
            if (!result)
               break;
            
         }
         }
         
      }
      
      // A mismatch leaves the cursor unmoved; a match consumes exactly Len bytes.
      if (!result)
         fPosition = Pos;
      else
         fPosition = Pos + Len;
      return result;
   }
   /* TPlConvBuffer */ public final byte GetByte(TElStream Stream, final boolean[] Exists){
      byte result = 0;
      byte[] bytesRead = new byte[1];
      if ((fSize <= 0) || (fSize <= fPosition))
      {
         Exists[0] = Stream.Read(bytesRead, 0, 1) == 1;
         result = bytesRead[0];
         if (!Exists[0])
         {
            Exists[0] = false;
            result = (byte)0;
            return result;
         }
         ++fSize;
         if (((fData == null)?(0):(fData.length())) < fSize)
         {
            {AnsistringClass[] acs = new AnsistringClass[1];
  				acs[0] = fData;
  				// The capacity is rounded up to a multiple of 8, so a size of 9 allocates 16.
  				system.fpc_ansistr_setlength(acs, (fSize + 7) & ~7, (short /*CP_ACP*/)0);
  				fData = acs[0];
            }
            
         }
         fData = system.fpc_ansistr_setchar(fData, fPosition + 1, result);
         ++fPosition;
      }
      else
      {
        Exists[0] = true;
        result = (byte)fData.charAt(fPosition);
        ++fPosition;      
      }
      return result;
   }
   /* TPlConvBuffer */ public final short GetWide(TElStream Stream, final boolean[] Exists){
      short result = 0;
      byte bRead = 0;
      bRead = GetByte(Stream, Exists);
      // Little-endian: the bytes 0x34 then 0x12 give 0x1234.
      result = (short)(bRead & 0xff);
      if (Exists[0])
      {
         bRead = GetByte(Stream, Exists);
         result = (short)(result | (bRead & 0xff) << 8);
         // If the second byte is missing, the first one is pushed back so the cursor is where it
         // started.
         if (!Exists[0])
            ReturnByte();
         
      }
      
      return result;
   }
   /* TPlConvBuffer */ public final int GetLong(TElStream Stream, final boolean[] Exists){
      int result = 0;
      short bRead = 0;
      bRead = GetWide(Stream, Exists);
      result = (int)(bRead & 0xffff);
      if (Exists[0])
      {
         bRead = GetWide(Stream, Exists);
         result |= (int)(bRead & 0xffff) << 16;
      }
      
      // Steps back two bytes when the second word is missing; ReturnBytes never lets the cursor
      // fall below 0.
      if (!Exists[0])
         ReturnBytes(2);
      
      return result;
   }
   /* TPlConvBuffer */ public final void ReturnByte(){
      --fPosition;
   }
   /* TPlConvBuffer */ public final void ReturnByte(byte b){
      short Value = (short)(b & 0xff);
      --fPosition;
      // Overwrites the byte at the new cursor with b, so the next read returns b.
      fData= system.fpc_ansistr_setchar(fData, (int)(fPosition + 1), (byte)Value);
   }
   /* TPlConvBuffer */ public final void ReturnBytes(int Count){
      fPosition -= Count;
      if (fPosition < 0)
         fPosition = 0;
      
   }
   /* TPlConvBuffer */ public final void Flush(TElStream Stream){
      if (fSize != 0)
      {
         TElNativeStreamHelper.
		WriteBuffer(TElNativeStreamHelper.class, Stream, SBUtils.BytesOfString( fData), 0, fPosition);
         fPosition = 0;
         fSize = 0;
      }
      
   }
   /* TPlConvBuffer */ public final void Put(final byte[] Data, int Offset, int Count){
      fSize += Count;
      if ( ((fData == null)?(0):(fData.length())) < fSize)
      {
         {AnsistringClass[] acs = new AnsistringClass[1];
    		acs[0] = fData;
    		system.fpc_ansistr_setlength(acs, (fSize + 7) & ~7, (short /*CP_ACP*/)0);
    		fData = acs[0];
         }
         
      }
      {AnsistringClass[] acs1 = new AnsistringClass[1];
	acs1[0] = fData;
	SBUtils.Move(Data, Offset, acs1, fPosition, Count);
	fData = acs1[0];
      }
      fPosition += Count;
   }
   /* TPlConvBuffer */ public final void PutByte(byte b){
      short Value = (short)(b & 0xff);
      ++fSize;
      if (((fData == null)?(0):(fData.length())) < fSize)
      {
         {AnsistringClass[] acs = new AnsistringClass[1];
		   acs[0] = fData;
		   system.fpc_ansistr_setlength(acs, (fSize + 7) & ~7, (short /*CP_ACP*/)0);
		   fData = acs[0];
        }
      }
      fData= system.fpc_ansistr_setchar(fData, (int)(fPosition + 1), (byte)Value);
      ++fPosition;
   }
   /* TPlConvBuffer */ public final void PutWordLE(short s){
      int Value = s & 0xffff;
      fSize += 2;
      if ( ((fData == null)?(0):(fData.length())) < fSize)
      {
         {AnsistringClass[] acs = new AnsistringClass[1];
    		acs[0] = fData;
    		system.fpc_ansistr_setlength(acs, (fSize + 7) & ~7, (short /*CP_ACP*/)0);
    		fData = acs[0];
         }
      }
      fData= system.fpc_ansistr_setchar(fData, (int)(fPosition + 1), (byte)((int)(Value & 0xff) & 0xff));
      fData= system.fpc_ansistr_setchar(fData, (int)(fPosition + 1 + 1), (byte)(((int)(Value >>> 8) & 0xff) & 0xff));
      fPosition += 2;
   }
   /* TPlConvBuffer */ public final byte RevokeByte(){
      byte result = 0;
      // Takes back the last byte written and returns it.
      --fSize;
      --fPosition;
      result = (byte)fData.charAt(fPosition);
      return result;
   }
	static {
		fpc_init_typed_consts_helper();
	};
	public static void fpc_init_typed_consts_helper(){
	}
   /* TPlConvBuffer */ public TPlConvBuffer(){
      super();
   }
}
