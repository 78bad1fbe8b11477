/*
 * Reads and writes a password-protected keystore held in memory as a list of entries, where each
 * entry is either a trusted certificate or an encrypted private key with its certificate chain, to
 * and from streams or byte arrays. Every byte the loaders read and the savers write passes through
 * LoadFromBufferViaSha or SaveToBufferViaSha, which feed the shared SHA-1 context FSha. A load or
 * save first seeds that context with the password bytes and a fixed phrase, and ends by checking
 * or appending a 20-byte digest. The stream methods wrap the buffer helpers. Private keys stay as
 * encrypted bytes, which Encryptkey and Decryptkey turn into plain bytes and back with a SHA-1
 * keystream built from the password. Load and save report an integer status code; the indexed
 * accessors throw EObnoRixError instead.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Status codes used by the load and save methods: 0 success, 1 bad magic, 2 truncated input, 3
 * short write, 4 unsupported version, 5 key record not parsable, 6 non-empty algorithm name in a
 * certificate record, 8 digest mismatch, 9 destination too small. A certificate helper's nonzero
 * code is passed up unchanged by its caller.
 */
public class TElJKS extends TObject 
{
    /**
     * Entries in the order they were loaded or added; every public Index argument is a 0-based
     * position here. An entry whose EncodedKey is empty is treated as a trusted certificate, and
     * any other entry as a private key, so that one field decides the entry type on save and in
     * every accessor.
     */
    TEntry[] FEntries;

    /**
     * Kept equal to the length of FEntries by every method that grows or shrinks the array. The
     * bounds checks in GetIsPrivateKey and GetChainCount test against this counter rather than
     * against the array length.
     */
    int FEntries_Count;
    /**
     * Running digest shared by all the ...ViaSha helpers. Each public load or save re-initialises
     * it, so two loads or saves on the same instance must not be interleaved; otherwise their
     * bytes would mix into one digest.
     */
    TSHA1Context FSha = new TSHA1Context();
    
    /**
     * Set to false in the constructor; when true, a load whose trailing 20 bytes differ from the
     * computed digest still returns 0 instead of 8.
     */
    boolean FIgnoreBadStorageSignature;

    /**
     * Runs the typed-constants hook once at class load; the hook itself has an empty body.
     */
    static
    {
      fpc_init_typed_consts_helper();
    }
    
    /**
     * Reports whether entry Index holds a private key, meaning its EncodedKey is non-empty; every
     * other public accessor uses it first as its index check. An Index at or past FEntries_Count
     * raises EObnoRixError.
     */
    public final boolean GetIsPrivateKey(int Index)
    {
      try
        {
      	// Index+1 <= FEntries_Count means Index < FEntries_Count. A negative Index passes this
      	// test and fails at the array access instead, and that exception is rethrown the same way.
      	if (Index+1 <= FEntries_Count)
      		return (FEntries[Index].EncodedKey == null ? 0 : FEntries[Index].EncodedKey.length) != 0;
      	else
      		throw new EObnoRixError("Index out of entries count!");      	
        } catch (Throwable e) {
          // Any Throwable, checked or not, leaves unchanged through sneakyThrow, so callers see
          // the original exception type.
          throw sneakyThrow(e);
        }
    } 
    
    /**
     * Returns how many certificates entry Index holds: 1 for a loaded trusted certificate, 0 or
     * more for a private key. It uses the same out-of-range rule and error as GetIsPrivateKey.
     */
    protected final int GetChainCount(int Index)
    {
      try
        {
      	if (Index+1 <= FEntries_Count)
      		return FEntries[Index].Certificate_Chain == null ? 0 : FEntries[Index].Certificate_Chain.length;
      	else
      		throw new EObnoRixError("Index out of entries count!");      	
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
    }
    
    /**
     * Reads one certificate record from Stream: a 2-byte name length, the name bytes, a 4-byte
     * blob length, then the blob. It copies these fields into one contiguous Buffer in the order
     * read and parses that buffer with LoadCertFromBuffer, so the record layout is decoded in one
     * place only. It returns 2 on a short read, 6 on a non-empty name, or the code from
     * LoadCertFromBuffer.
     */
    final int LoadCertFromStream(InputStream Stream, TElX509Certificate[] Cert) throws IOException
    {
      int result ;
      String Alg  = "";
      byte[] Buffer  = new byte[0];
      int Count =0;
      int Buf_Size =0;
      byte[] Buffer1  = new byte[0];
      int Count1 =0;
      try
        {
          result = 0;
          // Buffer starts at 4 bytes so that the 2-byte length can be read into it; Buf_Size
          // tracks how many of its bytes hold record data so far.
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
          Buf_Size = 2;
          // length
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Buffer;
          // LoadFromStreamViaSha fills the slot from index 0 and returns 2 only when both bytes
          // were available; any shorter read returns 0.
          int n = LoadFromStreamViaSha(Stream,ref1, 2);
          Buffer = ref1[0];
          Count = n;
          if (Count != 2)
            {
              result = 2;
              return result;
            }
          // algo
          Alg = "";
          // The first 2 bytes are decoded big-endian as the name length; for example bytes 00 05
          // give Count1 = 5, and bytes 00 00 give an empty name.
          Count1 = SBJKS.BEData2Int(Buffer,2);

          // Buffer grows to hold the prefix plus the name, while Buffer1 receives just the name
          // bytes; the separate buffer is needed because the read helper always writes at offset
          // 0.
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Buf_Size + Count1], false, true);
          Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[Count1], false, true);
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = Buffer1;
          n = LoadFromStreamViaSha(Stream,ref3,Count1);
          Buffer1 = ref3[0];
          Count = n;
          if (Count1 != Count)
            {
              result = 2;
              return result;
            }

          // Appends the name after the length prefix, at offset Buf_Size, so Buffer keeps the byte
          // layout of the stream record.
          SBUtils.Move(Buffer1,0,Buffer,Buf_Size,Count);
          Buf_Size = Buf_Size + Count1;
          Alg = SBUtils.StringOfBytes(Buffer1);

          // version
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Buf_Size + 4], false, true);
          // The next 4 bytes are appended too; below they are decoded big-endian as the length of
          // the certificate blob.
          Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[4], false, true);
          byte[][] ref4 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref4,0);
          byte[][] ref5 = ref4;
          ref5[0] = Buffer1;
          n = LoadFromStreamViaSha(Stream,ref5,4);
          Buffer1 = ref5[0];
          Count = n;
          if (Count != 4)
            {
              result = 2;
              return result;
            }
        
          SBUtils.Move(Buffer1,0,Buffer,Buf_Size,Count);
          Buf_Size = Buf_Size + 4;
          // version ok
          // blob
          Count1 = SBJKS.BEData2Int(Buffer1,4);
          Count = Count1;
          // Only a record whose name compares equal to the empty string is accepted; any other
          // name stops here with 6, before the blob is read.
          if (system.fpc_unicodestr_compare_equal(Alg, "") != 0)
            {
              result = 6;
              return result;
            }
          // Buffer grows by the declared blob length, which is added to Buf_Size further down even
          // if the read falls short.
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Buf_Size + Count], false, true);
          Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[Count], false, true);
          byte[][] ref6 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref6,0);
          byte[][] ref7 = ref6;
          ref7[0] = Buffer1;
          n = LoadFromStreamViaSha(Stream,ref7,Count);
          Buffer1 = ref7[0];
          Count1 = n;
          // The copy runs before the length check and moves only the Count1 bytes actually read; a
          // short blob still ends in code 2 below.
          SBUtils.Move(Buffer1,0,Buffer,Buf_Size,Count1);

          Buf_Size = Buf_Size + Count;

          if (Count1 != Count)
            {
              result = 2;
              return result;
            }

          // load blob
          Count = 0;
          // Parsing restarts at offset 0 of the rebuilt Buffer, which holds exactly Buf_Size
          // bytes. For an empty name and a 500-byte blob, Buf_Size = 2 + 0 + 4 + 500 = 506.
          int[] pos = new int[1];
          pos[0]=Count;
          TElX509Certificate[] certs = new TElX509Certificate[1];
          certs[0]=Cert[0];
          // the bytes were hashed as they were read; keep the digest from taking them again
          TSHA1Context Sha = new TSHA1Context();
          FSha.fpcDeepCopy(Sha);
          // FSha is deep-copied into Sha before the parse and restored from it afterwards, so the
          // bytes hashed a second time by LoadCertFromBuffer are dropped and the running digest
          // covers each stream byte once.
          n = LoadCertFromBuffer(Buffer, Buf_Size, pos, certs);
          Sha.fpcDeepCopy(FSha);
          Count=pos[0];
          Cert[0]=certs[0];
          // 0 here means the record lengths were consistent; Cert[0] was filled in place and is
          // also written back through the holder.
          result = n;
          return result;
        } finally {
          // The scratch buffers are released on every exit path, including the early returns with
          // code 2 or 6.
          byte[][] ref8 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref8,0);
          byte[][] ref9 = ref8;
          ref9[0] = Buffer;
          SBUtils.ReleaseArray(ref9);
          Buffer = ref9[0];
          byte[][] ref10 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref10,0);
          byte[][] ref11 = ref10;
          ref11[0] = Buffer1;
          SBUtils.ReleaseArray(ref11);
          Buffer1 = ref11[0];
        }
    }

    /**
     * Parses one certificate record at BufferPos[0] within the first BufferSize bytes of
     * Src_Buffer, with the same layout and codes as LoadCertFromStream. BufferPos[0] advances past
     * each field read, so on return it points just after the record, or just after the last
     * complete field if a read failed. Cert[0] must already be a certificate object, because the
     * blob is loaded into it.
     */
    final int LoadCertFromBuffer(byte[] Src_Buffer, int BufferSize, int[] BufferPos, TElX509Certificate[] Cert)
    {
      int result ;
      String Alg  = "";
      byte[] Buffer  = new byte[0];
      int Count =0;
      int Count1 =0;
      try
        {
          result = 0;
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
          int[] pos = new int[1];
          // Each read gets its own position holder and copies it back at once; the next read
          // starts from the updated BufferPos[0], so the fields are consumed in order.
          pos[0]=BufferPos[0];
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Buffer;
          int n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos, ref1, 2);
          BufferPos[0]=pos[0];
          Buffer = ref1[0];
          Count = n;
          if (Count != 2)
            {
              result = 2;
              return result;
            }

          // algo
          Alg = "";
          Count1 = SBJKS.BEData2Int(Buffer,2);

          // Buffer is resized to exactly the name length, because the helper copies the field to
          // offset 0 and StringOfBytes then converts the whole array.
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Count1], false, true);
          int[] pos1 = new int[1];
          pos1[0]=BufferPos[0];
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = Buffer;
          n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos1, ref3,Count1);
          BufferPos[0]=pos1[0];
          Buffer = ref3[0];
          Count = n;
          if (Count1 != Count)
            {
              result = 2;
              return result;
            }
          Alg = SBUtils.StringOfBytes(Buffer);

          // version
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
          int[] pos2 = new int[1];
          pos2[0]=BufferPos[0];
          byte[][] ref4 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref4,0);
          byte[][] ref5 = ref4;
          ref5[0] = Buffer;
          n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos2, ref5, 4);
          BufferPos[0]=pos2[0];
          Buffer = ref5[0];
          Count = n;
          if (Count != 4)
            {
              result = 2;
              return result;
            }

          // version ok
          // blob
          Count1 = SBJKS.BEData2Int(Buffer,4);
          // The 4-byte value just read is the blob length; it is decoded big-endian, so for
          // example 00 00 01 F4 gives 500.
          Count = Count1;
          // As in the stream variant, any name that does not compare equal to the empty string
          // yields 6, and BufferPos[0] is left just past the length field.
          if (system.fpc_unicodestr_compare_equal(Alg, "") != 0)
            {
              result = 6;
              return result;
            }
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[Count], false, true);
          int[] pos3 = new int[1];
          pos3[0]=BufferPos[0];
          byte[][] ref6 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref6,0);
          byte[][] ref7 = ref6;
          ref7[0] = Buffer;
          // LoadFromBufferViaSha returns 0 when the blob would pass BufferSize, so a truncated
          // buffer gives code 2 rather than an index error.
          n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos3, ref7, Count);
          BufferPos[0]=pos3[0];
          Buffer = ref7[0];
          Count1 = n;

          if (Count1 != Count)
            {
              result = 2;
              return result;
            }
          // The whole blob, from offset 0 for its declared length, is handed to the certificate
          // object; result stays at the 0 set at the start.
          Cert[0].LoadFromBuffer(Buffer, 0, Count);

        } finally {
          byte[][] ref8 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref8,0);
          byte[][] ref9 = ref8;
          ref9[0] = Buffer;
          SBUtils.ReleaseArray(ref9);
          Buffer = ref9[0];
        }
      return result;
    }

    /**
     * Writes one certificate record to Stream in the layout LoadCertFromStream expects: a 2-byte
     * name length, the name, a 4-byte blob length and the blob. Each piece goes through
     * SaveToStreamViaSha, so it is hashed into FSha as it is written. Any short write returns 3
     * and stops the record.
     */
    final int SaveCertToStream(OutputStream Stream, TElX509Certificate Cert)
    {
      int result ;
      String Alg  = "";
      byte[] Buffer  = new byte[0];
      int Count =0;
      byte[] Buffer1  = new byte[0];
      int Count1 =0;
      try
        {
          result = 0;
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
         // write algo string with its length
         Alg = "";
          int n;
          if(Alg == null)
        	  n = 0;
          else
        	  n = Alg.length();
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Buffer;
          // Int2BEData stores n big-endian in the first 2 bytes of Buffer, replacing the array
          // through the holder if it chooses.
          SBJKS.Int2BEData(n, ref1, 2);
          Buffer = ref1[0];
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = Buffer;
          n = SaveToStreamViaSha(Stream,ref3,2);
          Buffer = ref3[0];
          Count = n;
          if (Count != 2)
            {
              result = 3;
              return result;
            }
         Buffer1 = SBUtils.BytesOfString(Alg);
         byte[][] ref4 = new byte[1][];
         system.fpc_initialize_array_dynarr(ref4,0);
         byte[][] ref5 = ref4;
         ref5[0] = Buffer1;
         // With an empty name this is a zero-length write; the check below compares the count
         // written with the string length, which is 0 on both sides.
         n = SaveToStreamViaSha(Stream, ref5,Buffer1 == null ? 0 : Buffer1.length);
         Buffer1 = ref5[0];
         Count = n;
         if(Alg == null)
        	 n = 0;
         else
        	 n = Alg.length();
         if(n != Count)
         {
        	 result = 3;
        	 return result;
         }

          // The certificate is encoded into a 32000-byte scratch buffer; the position holder
          // passes 32000 in as the space available and carries back the encoded size.
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[32000], false, true);
         // save cert
          Count = 32000;
          byte[][] ref6 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref6,0);
          byte[][] ref7 = ref6;
          ref7[0] = Buffer;
          int[] pos = new int[1];
          pos[0]=Count;
          // After this call Count is the number of encoded bytes, which is used both for the
          // length prefix and for the body write.
          Cert.SaveToBuffer(ref7, pos);
          Buffer = ref7[0];
          Count=pos[0];

          // write opaque data length
          Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[4], false, true);
          byte[][] ref8 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref8,0);
          byte[][] ref9 = ref8;
          ref9[0] = Buffer1;
          // The blob length goes out first as 4 big-endian bytes, so a reader can size its buffer
          // before reading the body.
          SBJKS.Int2BEData(Count, ref9, 4);
          Buffer1 = ref9[0];
          byte[][] ref10 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref10,0);
          byte[][] ref11 = ref10;
          ref11[0] = Buffer1;
          n = SaveToStreamViaSha(Stream,ref11,4);
          Buffer1 = ref11[0];
          Count1 = n & 0xFFFF;
          if (Count1 != 4)
            {
              result = 3;
              return result;
            }
          // save itself
          byte[][] ref12 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref12,0);
          byte[][] ref13 = ref12;
          ref13[0] = Buffer;
          // Only the first Count bytes of the scratch buffer are written, not all 32000.
          n = SaveToStreamViaSha(Stream,ref13,Count);
          Buffer = ref13[0];
          Count1=n & 0xFFFF;
          if (Count1 != Count)
            {
              result = 3;
              return result;
            }
        } finally {
          byte[][] ref14 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref14,0);
          byte[][] ref15 = ref14;
          ref15[0] = Buffer;
          SBUtils.ReleaseArray(ref15);
          Buffer = ref15[0];
          byte[][] ref16 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref16,0);
          byte[][] ref17 = ref16;
          ref17[0] = Buffer1;
          SBUtils.ReleaseArray(ref17);
          Buffer1 = ref17[0];
        }
        return result;
    }

    /**
     * Writes one certificate record into DstBuffer[0] at BufferPos[0], with the layout and codes
     * of SaveCertToStream, advancing BufferPos[0] past each piece. There must be room for the
     * whole record; SaveToBuffer arranges that by checking the size estimate before it starts. The
     * BufferSize argument is not read.
     */
    final int SaveCertToBuffer(TElX509Certificate Cert, byte[][] DstBuffer, int BufferSize, int[] BufferPos)
    {
      int result ;
      String Alg  = "";
      byte[] Buffer  = new byte[0];
      int Count =0;
      byte[] Buffer1  = new byte[0];
      int Count1 =0;
      try
        {
          result = 0;
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[4], false, true);
          // write algo string with its length
          Alg = "";
          int n;
          if(Alg == null)
        	  n=0;
          else
        	  n=Alg.length();
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Buffer;
          SBJKS.Int2BEData(n, ref1, 2);
          Buffer = ref1[0];
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = DstBuffer[0];
          int[] pos = new int[1];
          pos[0]=BufferPos[0];
          // The source is the 2-byte prefix at the start of Buffer and the destination is
          // DstBuffer[0] at the current position; the position advances by 2 on success.
          n = SaveToBufferViaSha(Buffer,ref3, pos, 2);
          DstBuffer[0] = ref3[0];
          BufferPos[0] = pos[0];
          Count = n;
          if (Count != 2)
            {
              result = 3;
              return result;
            }
      	  Buffer1 = SBUtils.BytesOfString(Alg);
      	  byte[][] ref4 = new byte[1][];
      	  system.fpc_initialize_array_dynarr(ref4,0);
      	  byte[][] ref5 = ref4;
      	  ref5[0] = DstBuffer[0];
      	  int[] pos1 = new int[1];
      	  pos1[0]=BufferPos[0];
      	  n=SaveToBufferViaSha(Buffer1, ref5, pos1,Buffer1 == null ? 0 : Buffer1.length);
          DstBuffer[0] = ref5[0];
          BufferPos[0] = pos1[0];
          Count = n;
          if(Alg == null)
        	  n=0;
          else
        	  n=Alg.length();
          if(n != Count)
          {
        	  result = 3;
        	  return result;
          }
          // As in the stream variant, the certificate is encoded into a 32000-byte scratch array
          // first, because its size is only known after encoding.
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[32000], false, true);

          // save cert
          Count = 32000;
          byte[][] ref6 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref6,0);
          byte[][] ref7 = ref6;
          ref7[0] = Buffer;
          int[] pos2 = new int[1];
          pos2[0]=Count;
          Cert.SaveToBuffer(ref7, pos2);
          Buffer = ref7[0];
          Count=pos2[0];

          // write opaque data length
          Buffer1 = (byte[]) system.fpc_setlength_dynarr_generic(Buffer1, new byte[4], false, true);
          byte[][] ref8 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref8,0);
          byte[][] ref9 = ref8;
          ref9[0] = Buffer1;
          SBJKS.Int2BEData(Count, ref9, 4);
          Buffer1 = ref9[0];
          byte[][] ref10 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref10,0);
          byte[][] ref11 = ref10;
          ref11[0] = DstBuffer[0];
          // The length prefix is written at the position the name write left behind, and the body
          // follows directly after it.
          int[] pos3 = new int[1];
          pos3[0]=BufferPos[0];
          n = SaveToBufferViaSha(Buffer1, ref11,pos3,4);
          DstBuffer[0] = ref11[0];
          BufferPos[0] = pos3[0];
          Count1=n & 0xFFFF;
          if (Count1 != 4)
            {
              result = 3;
              return result;
            }

          // save itself
          byte[][] ref12 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref12,0);
          byte[][] ref13 = ref12;
          ref13[0] = DstBuffer[0];
          int[] pos4 = new int[1];
          pos4[0]=BufferPos[0];
          // The body copy takes Count bytes from offset 0 of the scratch buffer, so the
          // destination receives exactly the encoded certificate.
          n = SaveToBufferViaSha(Buffer, ref13, pos4,Count);
          DstBuffer[0] = ref13[0];
          BufferPos[0] = pos4[0];
          Count1 = n&0xFFFF;
          if (Count1 != Count)
            {
              result = 3;
              return result;
            }
        } finally {
          byte[][] ref14 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref14,0);
          byte[][] ref15 = ref14;
          ref15[0] = Buffer;
          SBUtils.ReleaseArray(ref15);
          Buffer = ref15[0];
          byte[][] ref16 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref16,0);
          byte[][] ref17 = ref16;
          ref17[0] = Buffer1;
          SBUtils.ReleaseArray(ref17);
          Buffer1 = ref17[0];
        }

        return result;
    }
    
    /**
     * Reads up to Count bytes from Stream and passes them through LoadFromBufferViaSha, so they
     * are hashed into FSha and copied into Buffer[0] from index 0. It returns Count only when all
     * Count bytes arrived; otherwise it returns 0 and hashes nothing. Buffer[0] must already hold
     * at least Count bytes.
     */
    final int LoadFromStreamViaSha(InputStream Stream, byte[][] Buffer, int Count) throws IOException
    {
      int result ;
      byte[] B1  = new byte[0];
      int B_Pos =0;
      int Count1 =0;
      try
        {
          result = 0;
          B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
          // readNBytes blocks until Count bytes are read or the stream ends, and returns how many
          // it got. For example, with Count 4 and 3 bytes left, Count1 is 3; the buffer helper
          // then sees 4 + 0 > 3 and returns 0, and the caller reports code 2.
          Count1 = Stream.readNBytes(B1, 0, Count);
          B_Pos = 0;
          byte[] bytes = SBUtils.JByteArrayToByteArray(B1);
          int[] pos = new int[1];
          pos[0]=B_Pos;
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Buffer[0];
          // The bytes read are treated as a buffer of size Count1 starting at position 0, which is
          // what turns a short read into a 0 result.
          int n = LoadFromBufferViaSha(bytes, Count1, pos, ref1, Count);
          B_Pos = pos[0];
          Buffer[0] = ref1[0];
          result = n;
          return result;
        } finally {
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = B1;
          SBUtils.ReleaseArray(ref3, 0);
          B1 = ref3[0];
        }
    }
    
    /**
     * Hashes the first Count bytes of Buffer[0] into FSha, copying them into a scratch array, then
     * writes that array to Stream. It returns Count on success and 0 if the write throws; the
     * bytes are hashed even when the write fails.
     */
    final int SaveToStreamViaSha(OutputStream Stream, byte[][] Buffer, int Count)
    {
      int result ;
      byte[] B1  = new byte[0];
      int B_Pos =0;
      try
        {
          result = 0;
          B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
                
          B_Pos = 0;
          byte[] bytes = Buffer[0];
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = B1;
          int[] pos = new int[1];
          pos[0]=B_Pos;    
          // SaveToBufferViaSha does both the copy and the hashing, so the stream and buffer savers
          // produce the same digest for the same bytes.
          int n = SaveToBufferViaSha(bytes, ref1,pos , Count);
          B1 = ref1[0];
          B_Pos = pos[0];
          result = n;

          try {
                  // Any exception from the stream is absorbed here and reported only as result 0,
                  // which every caller turns into code 3.
                  Stream.write(SBUtils.ByteArrayToJByteArray(B1),0,Count);
                }
          catch (Throwable e)
                {
                  result = 0;
                }
            
        } finally {
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = B1;
          SBUtils.ReleaseArray(ref3);
          B1 = ref3[0];
        }
      return result;
    }
    
    /**
     * Copies Count bytes from Src_Buffer at BufferPos[0] into Buffer[0] from index 0, hashes them
     * into FSha and advances BufferPos[0] by Count. It returns Count, or 0 with no hashing and no
     * change of position when the bytes would run past BufferSize. Every read in the loaders goes
     * through here, which is what makes the final digest cover the whole input.
     */
    final int LoadFromBufferViaSha(byte[] Src_Buffer,  int BufferSize, int[] BufferPos, byte[][] Buffer, int Count)
    {
      int result ;
      byte[] B1  = new byte[0];
      // For example, with BufferSize 10, position 8 and Count 4, 12 > 10, so the result is 0. A
      // Count of 0 always passes and returns 0, which callers expecting 0 bytes treat as success.
      if (Count+BufferPos[0] <= BufferSize)
        try
          {
            {
              B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
              SBUtils.Move(Src_Buffer,BufferPos[0],B1,0,Count);
              // The bytes are hashed before they are handed to the caller, so the digest follows
              // the input order exactly.
              SBSHA.HashSHA1(FSha, B1, Count);
              // Buffer[0] must be at least Count bytes long; the callers size it before the call.
              SBUtils.Move(B1,0,Buffer[0],0,Count);
              BufferPos[0] = Count + BufferPos[0];
              result = Count;
              return result;
            }
          } finally {
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref,0);
            byte[][] ref1 = ref;
            ref1[0] = B1;
            SBUtils.ReleaseArray(ref1);
            B1 = ref1[0];
          }
        else
          {
            result = 0;
          }
      return result;
    }
    
    /**
     * Copies the first Count bytes of Buffer into DstBuffer[0] at BufferPos[0], hashes them into
     * FSha, advances BufferPos[0] by Count and returns Count. DstBuffer[0] must have room for
     * Count bytes past the position, because no range is checked here.
     */
    final int SaveToBufferViaSha(byte[] Buffer, byte[][] DstBuffer, int[] BufferPos, int Count)
    {
      int result ;
      byte[] B1  = new byte[0];
      try
        {
          {
            B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[Count], false, true);
            // The source is always read from offset 0, so callers put the field at the start of
            // their scratch array before saving it.
            SBUtils.Move(Buffer,0,B1,0,Count);
            SBSHA.HashSHA1(FSha, B1, Count);
            SBUtils.Move(B1,0,DstBuffer[0],BufferPos[0],Count);
            BufferPos[0] = Count + BufferPos[0];
            result = Count;
            return result;
          }
        } finally {
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = B1;
          SBUtils.ReleaseArray(ref3);
          B1 = ref3[0];
        }
    }

    /**
     * Turns the stored key bytes in Data back into plain bytes in Key[0] using password bytes
     * Pass. Data holds a 20-byte starting value, then the encrypted key, then a 20-byte check
     * value. It returns whether SHA-1 of Pass followed by the recovered key equals that check
     * value, so a wrong password or changed data gives false. Data must be at least 40 bytes long.
     */
    final boolean Decryptkey(byte[] Data, byte[] Pass, byte[][] Key)
    {
      boolean result ;
      byte[] Keystream  = new byte[0];
      TSHA1Context Sha ;
      TMessageDigest160 Dig ;
      byte[] Check  = new byte[0];
      int Count =0;
      byte[] Check1  = new byte[0];
      try
        {
          Sha = new TSHA1Context();
          Dig = new TMessageDigest160();
          Keystream = (byte[]) system.fpc_setlength_dynarr_generic(Keystream, new byte[20], false, true);
          Check = (byte[]) system.fpc_setlength_dynarr_generic(Check, new byte[20], false, true);
          Check1 = (byte[]) system.fpc_setlength_dynarr_generic(Check1, new byte[20], false, true);
          // The plain key is 40 bytes shorter than Data. For example, 100 bytes of Data give a
          // 60-byte key.
          Key[0] = (byte[]) system.fpc_setlength_dynarr_generic(Key[0], new byte[(Data == null ? 0 : Data.length) - 40], false, true);
          // Keystream starts as the first 20 bytes of Data, and Check holds the last 20 bytes.
          SBUtils.Move(Data,0,Keystream,0,20);
          SBUtils.Move(Data,(Data == null ? 0 : Data.length)-20,Check,0,20);
          
          Count=0;
          // Each outer round makes 20 new keystream bytes: a 60-byte key takes 3 rounds, and a
          // 61-byte key takes 4, using only 1 byte of the last block.
          while((Key[0] == null ? 0 : Key[0].length) > Count)
            {
              SBSHA.InitializeSHA1(Sha);
              SBSHA.HashSHA1(Sha, Pass, Pass == null ? 0 : Pass.length);
              SBSHA.HashSHA1(Sha, Keystream, Keystream == null ? 0 : Keystream.length);
              // The new keystream block is SHA-1 of Pass followed by the previous block, so each
              // block depends on the block before it and on the password.
              SBSHA.FinalizeSHA1(Sha).fpcDeepCopy(Dig);
              Check1 = SBUtils.DigestToByteArray160(Dig);
              SBUtils.Move(Check1,0,Keystream,0,20);
            
              int index = 0;
              while((Keystream == null ? 0 : Keystream.length) > index)
              {
            	  // Stops inside a block once the key is full. For example, 45 bytes of Data give
            	  // a 5-byte key, which is done after 5 of the 20 bytes in the first round.
            	  if((Key[0] == null ? 0 : Key[0].length) <= Count)
            		  break;

            	  // The encrypted bytes begin at offset 20 in Data, just after the starting value.
            	  Key[0][Count] = (byte)((Data[Count + 20] & 0xFF) ^ (Keystream[index] & 0xFF));
            	  
            	  Count++;
            	  index++;
              }
            }
          // check
          SBSHA.InitializeSHA1(Sha);
          SBSHA.HashSHA1(Sha, Pass, Pass == null ? 0 : Pass.length);
          SBSHA.HashSHA1(Sha, Key[0], Key[0] == null ? 0 : Key[0].length);
          SBSHA.FinalizeSHA1(Sha).fpcDeepCopy(Dig);
          Check1 = SBUtils.DigestToByteArray160(Dig);
          result = SBUtils.CompareMem(Check, Check1);
          return result;
        } finally {
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Keystream;
          SBUtils.ReleaseArray(ref1);
          Keystream = ref1[0];
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = Check;
          SBUtils.ReleaseArray(ref3);
          Check = ref3[0];
          byte[][] ref4 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref4,0);
          byte[][] ref5 = ref4;
          ref5[0] = Check1;
          SBUtils.ReleaseArray(ref5);
          Check1 = ref5[0];
        }

    }

    /**
     * Encrypts Key with password bytes Pass into Encrypted[0], in the layout Decryptkey reads: 20
     * random starting bytes, then Key XORed with the SHA-1 keystream, then SHA-1 of Pass followed
     * by Key. The output is always Key length + 40 bytes, and the method returns true unless
     * something throws.
     */
    final boolean Encryptkey(byte[] Key, byte[] Pass, byte[][] Encrypted)
    {
      boolean result ;
      TSHA1Context Sha ;
      byte[] Keystream  = new byte[0];
      int Count =0;
      TMessageDigest160 Dig ;
      byte[] Tmp  = new byte[0];
      try
        {
          result = false;
          Sha = new TSHA1Context();
          Dig = new TMessageDigest160();
          // For example, a 60-byte key gives an 100-byte result: bytes 0 to 19 hold the starting
          // value, bytes 20 to 79 the encrypted key, and bytes 80 to 99 the check value.
          Encrypted[0] = (byte[]) system.fpc_setlength_dynarr_generic(Encrypted[0], new byte[(Key == null ? 0 : Key.length) + 40], false, true);
          Keystream = (byte[]) system.fpc_setlength_dynarr_generic(Keystream, new byte[20], false, true);

          // The generator is seeded with a fixed string and then asked for 20 bytes, which become
          // the starting keystream value stored at the front of the output.
          TElRandom Rnd = new TElRandom();
          Rnd.Randomize(SBUtils.BytesOfString("obnorix"));
          Rnd.Generate(Keystream, 20);
          SBUtils.Move(Keystream,0,Encrypted[0],0,20);

        Count=0;
        // The keystream is chained exactly as in Decryptkey: each block is SHA-1 of Pass followed
        // by the previous block. XOR applied twice with the same block restores the original
        // bytes.
        while((Key == null ? 0 : Key.length) > Count)
        {
        	SBSHA.InitializeSHA1(Sha);
        	SBSHA.HashSHA1(Sha, Pass, Pass == null ? 0 : Pass.length);
        	SBSHA.HashSHA1(Sha, Keystream, Keystream == null ? 0 : Keystream.length);
        	SBSHA.FinalizeSHA1(Sha).fpcDeepCopy(Dig);
        	Tmp = SBUtils.DigestToByteArray160(Dig);
        	SBUtils.Move(Tmp,0,Keystream,0,20);

        	int index = 0;
        	while( (Keystream == null ? 0 : Keystream.length) > index &&
        			(Key == null ? 0 : Key.length) > Count)
        		{
            		// The inner loop stops when either the 20-byte block or the key runs out, so
            		// the last block may be only partly used.
            		Encrypted[0][Count + 20] = (byte) ( (Key[Count] & 0xFF) ^ (Keystream[index] & 0xFF));
            		Count++;
            		index++;
        		}
        }   
     
        SBSHA.InitializeSHA1(Sha);
        SBSHA.HashSHA1(Sha, Pass, Pass == null ? 0 : Pass.length);
        SBSHA.HashSHA1(Sha, Key, Key == null ? 0 : Key.length);
        SBSHA.FinalizeSHA1(Sha).fpcDeepCopy(Dig);
        Tmp = SBUtils.DigestToByteArray160(Dig);
        // The check value takes the last 20 bytes, right after the encrypted key.
        SBUtils.Move(
        		Tmp,0,Encrypted[0],
        		(Encrypted[0] == null ? 0 : Encrypted[0].length) - 20,
        		20);
        result = true;
        return result;
        } finally {
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Tmp;
          SBUtils.ReleaseArray(ref1);
          Tmp = ref1[0];
          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = Keystream;
          SBUtils.ReleaseArray(ref3);
          Keystream = ref3[0];
        }
    }
     
	/**
	 * Starts with no entries; the bad-digest flag is off, so a digest mismatch on load is
	 * reported.
	 */
	public TElJKS()
	{
	  super();
	  FEntries = new TEntry[0];
	  FIgnoreBadStorageSignature = false;
	}
	
	/**
	 * Frees every certificate in every chain, then empties the entry array before the base class
	 * teardown runs.
	 */
	@Override
	public void Destroy()
	{
		if((FEntries == null ? 0 : FEntries.length) != 0) 
		{
			int k = 0;
			while (((FEntries == null ? 0 : FEntries.length) >= 1 + k))
			{
				k++;

				int j = 0;

				// Every certificate of the current entry is freed, walking the chain from index 0
				// to its end.
				while (((FEntries[k - 1].Certificate_Chain == null ? 0 : FEntries[k - 1].Certificate_Chain.length) >= 1 + j))
				{
					j++;
					FEntries[k - 1].Certificate_Chain[j - 1].Free();
				}

				FEntries[k - 1].Certificate_Chain = new TElX509Certificate[0];
			}

			FEntries = new TEntry[0];
      	}
        super.Destroy();
    }

    /**
     * Reads a whole keystore from Stream and appends its entries after any already held;
     * FEntries_Count is not reset first. Every byte read is hashed into FSha, which is seeded with
     * the password and a fixed phrase. The 20-byte digest at the end is compared with the hash of
     * everything before it. It returns 0, or the first error code met; entries added before the
     * failure stay in FEntries.
     */
    public final int LoadFromStream(InputStream Stream, String JKS_Pass)
            throws IOException
    {
      int result = 0;
      TMessageDigest160 Dig ;
      byte[] Buffer  = new byte[0];
      byte[] Tmp  = new byte[0];
      int Count =0;
      int Entry_Count =0;
      int Entry_Num =0;
      byte[] Tmp1 = new byte[0];
      String Alias_Utf  = "";
      String St  = "";
      boolean IsPrivateKey ;
      int Count1 =0;
      long Cr_Date =0;
      int T_MSec =0;
      int T_Days =0;
      int S_Count =0;
      TElPKCS8EncryptedPrivateKeyInfo PKC;
      try
        {
          result = 0;
          Dig = new TMessageDigest160();
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);
          // The digest is reset here, so any earlier load or save has no effect on this one.
          SBSHA.InitializeSHA1(FSha);
          
          // The password bytes and then the fixed phrase enter the digest first, in the same order
          // the savers use; a different password changes the digest, and the load then ends with
          // code 8.
          Tmp = SBJKS.StringToUniBe(JKS_Pass);
          SBSHA.HashSHA1(FSha, Tmp, Tmp == null ? 0 : Tmp.length);

          St = "Mighty Aphrodite";
          Tmp = SBUtils.BytesOfString(St);
          SBSHA.HashSHA1(FSha,Tmp, Tmp == null ? 0 : Tmp.length);

          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Buffer;
          // The first 4 bytes must be FE ED FE ED; anything else returns 1 before any entry is
          // touched.
          int n = LoadFromStreamViaSha(Stream,ref1,4);
          Buffer=ref1[0];
          Count = n;

          if (Count != 4)
            {
              result = 2;
              return result;
            }
          if (!((Buffer[0] & 0xFF) == 0xFE &&
                  (Buffer[0 + 1] & 0xFF) == 0xED &&
                  (Buffer[0 + 2] & 0xFF) == 0xFE &&
                  (Buffer[0 + 3] & 0xFF) == 0xED))
            {
              result = 1;
              return result;
            }


          byte[][] ref2 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref2,0);
          byte[][] ref3 = ref2;
          ref3[0] = Buffer;
          n = LoadFromStreamViaSha(Stream,ref3,4);
          Buffer=ref3[0];
          Count = n;
          if (Count != 4)
            {
              result = 2;
              return result;
            }
          // Of the 4 version bytes only the last is checked, and it must be 02; for example 00 00
          // 00 01 returns 4.
          if((Buffer[3] & 0xFF) != 0x02) {
        	  result = 4;
        	  return result;
          }

          byte[][] ref4 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref4,0);
          byte[][] ref5 = ref4;
          ref5[0] = Buffer;
          n = LoadFromStreamViaSha(Stream,ref5,4);
          Buffer=ref5[0];
          Count = n;
          if (Count != 4)
            {
              result = 2;
              return result;
            }
          // Entry count as a big-endian 4-byte value; a count of 0 or less skips the loop and goes
          // straight to the digest check.
          Entry_Count = SBJKS.BEData2Int(Buffer,4);
          Entry_Num = 1;
          if (Entry_Num <= Entry_Count)
          {
        	  while(true)
        	  {            	      
            // The entry array grows by one and the new entry gets empty defaults, so an entry that
            // fails halfway stays in the list with whatever fields were read so far.
            FEntries_Count++;
            //  Keys list increased
            TEntry[] entries = new TEntry[FEntries_Count];
            system.fpc_initialize_array_record(entries, 0, new TEntry());
            FEntries = (TEntry[])system.fpc_setlength_dynarr_jrecord(FEntries, entries, false);
            FEntries[FEntries_Count - 1].Certificate_Chain = new TElX509Certificate[0];
            FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
            FEntries[FEntries_Count - 1].Alias = "";
            // The creation date defaults to the current time converted to UTC, and is replaced
            // below once the stored date has been read.
            FEntries[FEntries_Count - 1].CreationDate=new Date();
            FEntries[FEntries_Count - 1].CreationDate=
              	  SBUtils.LocalTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);

        	// let's read entry type
	        byte[][] ref6 = new byte[1][];
	        system.fpc_initialize_array_dynarr(ref6,0);
	        byte[][] ref7 = ref6;
	        ref7[0] = Buffer;
	        n = LoadFromStreamViaSha(Stream,ref7,4);
	        Buffer=ref7[0];
	        Count = n;
	        if (Count != 4)
	          {
	            result = 2;
	            return result;
	          }
            // Type 1 marks a private key; every other value, including the 2 the savers write, is
            // read as a trusted certificate.
            IsPrivateKey = SBJKS.BEData2Int(Buffer,4) == 1;

            // entry type read - trusted certificate or private key 

        	// read alias
        	// read alias length

	        byte[][] ref8 = new byte[1][];
	        system.fpc_initialize_array_dynarr(ref8,0);
	        byte[][] ref9 = ref8;
	        ref9[0] = Buffer;
	        n = LoadFromStreamViaSha(Stream,ref9,2);
	        Buffer=ref9[0];
	        Count = n;
	        if (Count != 2)
	          {
	            result = 2;
	            return result;
	          }
	        // The alias length is a 2-byte big-endian count of UTF-8 bytes, so an alias is at most
	        // 65535 bytes.
	        Count1 = SBJKS.BEData2Int(Buffer,2);

	        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
	        Alias_Utf = "";
	        byte[][] ref10 = new byte[1][];
	        system.fpc_initialize_array_dynarr(ref10,0);
	        byte[][] ref11 = ref10;
	        ref11[0] = Tmp;
	        n = LoadFromStreamViaSha(Stream,ref11,Count1);
	        Tmp=ref11[0];
	        Count=n;
	        // The alias is decoded before the length check; when the read fell short, the early
	        // return below keeps it from being stored in the entry.
	        Alias_Utf = SBStrUtils.UTF8ToStr(Tmp);
	        if (Count1 != Count)
	          {
	            result = 2;
	            return result;
	          }

            FEntries[FEntries_Count - 1].Alias = Alias_Utf;
	        // alias read ok

            // read creation date
            // read Hi
	        byte[][] ref12 = new byte[1][];
	        system.fpc_initialize_array_dynarr(ref12,0);
	        byte[][] ref13 = ref12;
	        ref13[0] = Buffer;
	        n = LoadFromStreamViaSha(Stream,ref13,4);
	        Buffer=ref13[0];
	        Count = n;
	        if (Count != 4)
	          {
	            result = 2;
	            return result;
	          }

            // The high 32 bits are masked as unsigned, so a high word with its top bit set does
            // not sign-extend into the long.
            Cr_Date = SBJKS.BEData2Int(Buffer,4) & 0xFFFFFFFFL;
            // read Lo
	        byte[][] ref14 = new byte[1][];
	        system.fpc_initialize_array_dynarr(ref14,0);
	        byte[][] ref15 = ref14;
	        ref15[0] = Buffer;
	        n = LoadFromStreamViaSha(Stream,ref15,4);
	        Buffer=ref15[0];
	        Count = n;
	        if (Count != 4)
	          {
	            result = 2;
	            return result;
	          }

	        // The 64-bit value is milliseconds since the start of 1970. For example, high 0 and
	        // low 176400000 give 2 days and 3600000 ms, that is 2 days and 1 hour.
	        Cr_Date = (Cr_Date << 32) + (SBJKS.BEData2Int(Buffer,4) & 0xFFFFFFFFL); //low unsigned 32 bits

	        // decode date
	        T_Days = (int)(Cr_Date / 86400000L); // days since Jan 1 1970
	        T_MSec = (int)(Cr_Date % 86400000L); // milliseconds since midnight

	        // The date is rebuilt by adding whole days and then the leftover milliseconds to a
	        // Date for 1 January 1970. SaveToStream writes it back with the reverse steps,
	        // DaysBetween and MilliSecondOfTheDay.
	        FEntries[FEntries_Count - 1].CreationDate = SBJKS.IncDay(new Date(1970 - 1900, 1-1, 1), T_Days);
	        FEntries[FEntries_Count - 1].CreationDate = SBJKS.IncMilliSecond(FEntries[FEntries_Count - 1].CreationDate, T_MSec);
            // date read ok

            if (!IsPrivateKey)
            {
              // A trusted-certificate entry holds exactly one certificate, read as one record from
              // the stream.
              FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[])system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[1], false, true);
              FEntries[FEntries_Count - 1].Certificate_Chain[0] = new TElX509Certificate(null);
              TElX509Certificate[] certs = new TElX509Certificate[1];
              certs[0]=FEntries[FEntries_Count - 1].Certificate_Chain[0];
              n = LoadCertFromStream(Stream, certs);
              FEntries[FEntries_Count - 1].Certificate_Chain[0]=certs[0];
              Count=n;

              // A nonzero code from the certificate record (2 or 6) is returned unchanged.
              if (Count != 0)
                {
                  result = Count;
                  return result;
                }
            }
        	//  read key
            else
            {
            	// read encoded key
    	        byte[][] ref16 = new byte[1][];
    	        system.fpc_initialize_array_dynarr(ref16,0);
    	        byte[][] ref17 = ref16;
    	        ref17[0] = Buffer;
    	        n = LoadFromStreamViaSha(Stream,ref17,4);
    	        Buffer=ref17[0];
    	        Count = n;
    	        if (Count != 4)
    	          {
    	            result = 2;
    	            return result;
    	          }

    	        // The key record is a 4-byte big-endian length followed by that many bytes.
    	        Count1 = SBJKS.BEData2Int(Buffer,4);
    	        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
    	        byte[][] ref18 = new byte[1][];
    	        system.fpc_initialize_array_dynarr(ref18,0);
    	        byte[][] ref19 = ref18;
    	        ref19[0] = Tmp;
    	        n = LoadFromStreamViaSha(Stream,ref19,Count1);
    	        Tmp=ref19[0];
    	        Count=n;
    	        if (Count1 != Count)
    	          {
    	            result = 2;
    	            return result;
    	          }
                PKC = new TElPKCS8EncryptedPrivateKeyInfo();
                try
                {
                    // A 0 from LoadFromBuffer counts as a parsed record. Only the encrypted data
                    // is kept as the entry's EncodedKey; the algorithm fields of the record are
                    // not stored, and the savers write them as empty.
                    if (PKC.LoadFromBuffer(Tmp, 0, Count1) == 0)
                    {
                  	  FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
                  	  FEntries[FEntries_Count - 1].EncodedKey = (byte[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].EncodedKey, new byte[PKC.GetEncryptedData() == null ? 0 : PKC.GetEncryptedData().length], false, true);
                  	  SBUtils.Move(PKC.GetEncryptedData(),0,FEntries[FEntries_Count - 1].EncodedKey,0,PKC.GetEncryptedData() == null ? 0 : PKC.GetEncryptedData().length);
                    }
                  	else
                    {
                  	  result = 5;
                  	  return result;
                    }
                }
                finally 
                {
					// The parser object is freed on every path, including the return with code 5.
					PKC.Free();
                }

                // read count of certs in chain
	            byte[][] ref20 = new byte[1][];
	            system.fpc_initialize_array_dynarr(ref20,0);
	            byte[][] ref21 = ref20;
	            ref21[0] = Buffer;
	            n = LoadFromStreamViaSha(Stream,ref21,4);
	            Buffer=ref21[0];
	            Count = n;
	            if (Count != 4)
	              {
	                result = 2;
	                return result;
	              }

	            // Number of chain certificates that follow the key; 0 or less reads none.
	            S_Count = SBJKS.BEData2Int(Buffer,4);
	    
	            if (S_Count >= 1)
	            {
	            	int m = 0;
	            	while(true)
                {
              	  m++;
              	  // The chain grows by one slot per certificate and a fresh certificate object
              	  // fills the new last slot, so a failed read leaves the chain with the
              	  // certificates read so far.
              	  Count = (FEntries[FEntries_Count - 1].Certificate_Chain == null ? 0 : FEntries[FEntries_Count - 1].Certificate_Chain.length) + 1;
              	  FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[])system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[Count], false, true);
              	  FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1] = new TElX509Certificate(null);
              	  TElX509Certificate[] certs =  new TElX509Certificate[1];
              	  certs[0]=FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1];
              	  
              	  n = LoadCertFromStream(Stream,certs);
              	  FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1]=certs[0];
              	  Count1=n;
              	    if (Count1 != 0)
              	      {
              	        result = Count1;
              	        return result;
              	      }
              	  // m counts the certificates read so far, so the loop stops after S_Count of
              	  // them.
              	  if(S_Count<=m) break;
                }
	            }
           }   // end else case private key

          // Entry_Num runs from 1 to Entry_Count; the loop ends after the last entry.
          if(Entry_Num >= Entry_Count) break;
          Entry_Num++;
        	  } // end while infinite loop 
          } // end if Entry_Num <= Entry_Count
          // The digest is finished before the stored 20 bytes are read, so the bytes hashed by
          // that last read do not enter the comparison.
          SBSHA.FinalizeSHA1(FSha).fpcDeepCopy(Dig);
          Tmp1 = (byte[]) system.fpc_setlength_dynarr_generic(Tmp1, new byte[20], false, true);
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);
          Tmp = SBUtils.DigestToByteArray160(Dig);
          Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[20], false, true);

          byte[][] ref22 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref22,0);
          byte[][] ref23 = ref22;
          ref23[0] = Buffer;
          n = LoadFromStreamViaSha(Stream,ref23,20);
          Buffer=ref23[0];
          Count = n;

          // The stored digest must be complete. A mismatch gives 8 unless the ignore flag is set;
          // otherwise result is still 0.
          if (Count == 20)
            {
              if (!FIgnoreBadStorageSignature && !SBUtils.CompareMem(Tmp,Buffer))
                {
                  result = 8;
                }
              return result;
            }
          // Fewer than 20 trailing bytes return 2, even when the ignore flag is set.
          result = 2;
          return result;
        } finally {
          byte[][] ref24 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref24,0);
          byte[][] ref25 = ref24;
          ref25[0] = Buffer;
          SBUtils.ReleaseArray(ref25);
          Buffer = ref25[0];
          byte[][] ref26 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref26,0);
          byte[][] ref27 = ref26;
          ref27[0] = Tmp;
          SBUtils.ReleaseArray(ref27);
          Tmp = ref27[0];
          byte[][] ref28 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref28,0);
          byte[][] ref29 = ref28;
          ref29[0] = Tmp1;
          SBUtils.ReleaseArray(ref29);
          Tmp1 = ref29[0];
        }
    }

    /**
     * Reads a keystore from Src_Buffer starting at BufferPos[0] and stopping at BufferSize. It
     * follows the same steps and codes as LoadFromStream and also appends to the entries already
     * held. BufferPos[0] ends just past the trailing digest on success, or just past the last
     * complete field on failure.
     */
    public final int LoadFromBuffer(byte[] Src_Buffer, int BufferSize, int[] BufferPos, String JKS_Pass)
    {
      int result ;
      TMessageDigest160 Dig ;
      byte[] Buffer  = new byte[0];
      byte[] Tmp  = new byte[0];
      int Count =0;
      int Entry_Count =0;
      int Entry_Num =0;
      byte[] Tmp1 = new byte[0];
      String Alias_Utf  = "";
      String St  = "";
      boolean IsPrivateKey ;
      int Count1 =0;
      long Cr_Date =0;
      int T_MSec =0;
      int T_Days =0;
      int S_Count =0;
      TElPKCS8EncryptedPrivateKeyInfo PKC;
      try
        {
            result = 0;
            Dig = new TMessageDigest160();
            Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);
            SBSHA.InitializeSHA1(FSha);

            Tmp = SBJKS.StringToUniBe(JKS_Pass);
            SBSHA.HashSHA1(FSha,Tmp, Tmp == null ? 0 : Tmp.length);

            St = "Mighty Aphrodite";
            Tmp = SBUtils.BytesOfString(St);
            SBSHA.HashSHA1(FSha,Tmp, Tmp == null ? 0 : Tmp.length);

            int[] pos = new int[1];
            pos[0]=BufferPos[0];
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref,0);
            byte[][] ref1 = ref;
            ref1[0] = Buffer;
            // Running past BufferSize at any field makes that read return 0, so a truncated buffer
            // is reported as code 2 rather than failing at an array index.
            int n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos, ref1, 4);
            BufferPos[0]=pos[0];
            Buffer = ref1[0];
            Count = n;

            if (Count != 4)
              {
                result = 2;
                return result;
              }
            if (!((Buffer[0] & 0xFF) == 0xFE &&
                    (Buffer[0 + 1] & 0xFF) == 0xED &&
                    (Buffer[0 + 2] & 0xFF) == 0xFE &&
                    (Buffer[0 + 3] & 0xFF) == 0xED))
              {
                result = 1;
                return result;
              }


            int[] pos1 = new int[1];
            pos1[0]=BufferPos[0];
            byte[][] ref2 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref2,0);
            byte[][] ref3 = ref2;
            ref3[0] = Buffer;
            n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos1, ref3, 4);
            BufferPos[0]=pos1[0];
            Buffer = ref3[0];
            Count = n;
            if (Count != 4)
              {
                result = 2;
                return result;
              }
            if((Buffer[3] & 0xFF) != 0x02) {
          	  result = 4;
          	  return result;
            }

            int[] pos2 = new int[1];
            pos2[0]=BufferPos[0];
            byte[][] ref4 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref4,0);
            byte[][] ref5 = ref4;
            ref5[0] = Buffer;
            n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos2, ref5, 4);
            BufferPos[0]=pos2[0];
            Buffer = ref5[0];
            Count = n;
            if (Count != 4)
              {
                result = 2;
                return result;
              }
            Entry_Count = SBJKS.BEData2Int(Buffer,4);
            Entry_Num = 1;
            if (Entry_Num <= Entry_Count)
            {
          	  while(true)
          	  {            	      
              FEntries_Count++;
              //  Keys list increased
              TEntry[] entries = new TEntry[FEntries_Count];
              system.fpc_initialize_array_record(entries, 0, new TEntry());
              FEntries = (TEntry[])system.fpc_setlength_dynarr_jrecord(FEntries, entries, false);
              FEntries[FEntries_Count - 1].Certificate_Chain = new TElX509Certificate[0];
              FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
              FEntries[FEntries_Count - 1].Alias = "";
              FEntries[FEntries_Count - 1].CreationDate=new Date();
              FEntries[FEntries_Count - 1].CreationDate=
                	  SBUtils.LocalTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);

          	// let's read entry type
              int[] pos3 = new int[1];
              pos3[0]=BufferPos[0];
              byte[][] ref6 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref6,0);
              byte[][] ref7 = ref6;
              ref7[0] = Buffer;
              n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos3, ref7, 4);
              BufferPos[0]=pos3[0];
              Buffer=ref7[0];
              Count = n;
              if (Count != 4)
                {
                  result = 2;
                  return result;
                }
              // As in the stream loader, only type 1 is read as a private key; any other value is
              // read as a trusted certificate.
              IsPrivateKey = SBJKS.BEData2Int(Buffer,4) == 1;

              // entry type read - trusted certificate or private key 

          	// read alias
          	// read alias length
              int[] pos4 = new int[1];
              pos4[0]=BufferPos[0];
              byte[][] ref8 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref8,0);
              byte[][] ref9 = ref8;
              ref9[0] = Buffer;
              n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos4, ref9, 2);
              BufferPos[0]=pos4[0];
              Buffer=ref9[0];
              Count = n;
              if (Count != 2)
                {
                  result = 2;
                  return result;
                }
              Count1 = SBJKS.BEData2Int(Buffer,2);

              Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
              Alias_Utf = "";
              int[] pos5 = new int[1];
              pos5[0]=BufferPos[0];
              byte[][] ref10 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref10,0);
              byte[][] ref11 = ref10;
              ref11[0] = Tmp;
              n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos5, ref11, Count1);
              BufferPos[0]=pos5[0];
              Tmp=ref11[0];
              Count=n;
              Alias_Utf = SBStrUtils.UTF8ToStr(Tmp);
              if (Count1 != Count)
                {
                  result = 2;
                  return result;
                }

              FEntries[FEntries_Count - 1].Alias = Alias_Utf;
              // alias read ok

              // read creation date
              // read Hi
              int[] pos6 = new int[1];
              pos6[0]=BufferPos[0];
              byte[][] ref12 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref12,0);
              byte[][] ref13 = ref12;
              ref13[0] = Buffer;
              n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos6, ref13, 4);
              BufferPos[0]=pos6[0];
              Buffer=ref13[0];
              Count = n;
              if (Count != 4)
                {
                  result = 2;
                  return result;
                }

              Cr_Date = SBJKS.BEData2Int(Buffer,4) & 0xFFFFFFFFL;
              // read Lo
              int[] pos7 = new int[1];
              pos7[0]=BufferPos[0];
              byte[][] ref14 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref14,0);
              byte[][] ref15 = ref14;
              ref15[0] = Buffer;
              n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos7, ref15, 4);
              BufferPos[0]=pos7[0];
              Buffer=ref15[0];
              Count = n;
              if (Count != 4)
                {
                  result = 2;
                  return result;
                }

              Cr_Date = (Cr_Date << 32) + (SBJKS.BEData2Int(Buffer,4) & 0xFFFFFFFFL); //low unsigned 32 bits

              // decode date
              T_Days = (int)(Cr_Date / 86400000L); // days since Jan 1 1970
              T_MSec = (int)(Cr_Date % 86400000L); // milliseconds since midnight

              FEntries[FEntries_Count - 1].CreationDate = SBJKS.IncDay(new Date(1970 - 1900, 1-1, 1), T_Days);
              FEntries[FEntries_Count - 1].CreationDate = SBJKS.IncMilliSecond(FEntries[FEntries_Count - 1].CreationDate, T_MSec);
              // date read ok

              if (!IsPrivateKey)
              {
                FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[])system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[1], false, true);
                FEntries[FEntries_Count - 1].Certificate_Chain[0] = new TElX509Certificate(null);
                int[] pos8 = new int[1];
                pos8[0]=BufferPos[0];
                TElX509Certificate[] certs = new TElX509Certificate[1];
                certs[0]=FEntries[FEntries_Count - 1].Certificate_Chain[0];
                // The certificate record is parsed in place from Src_Buffer, with no rebuilt copy
                // and no digest save and restore, because each byte is read and hashed only once
                // here.
                n = LoadCertFromBuffer(Src_Buffer, BufferSize, pos8, certs);
                BufferPos[0]=pos8[0];
                FEntries[FEntries_Count - 1].Certificate_Chain[0]=certs[0];
                Count=n;

                if (Count != 0)
                  {
                    result = Count;
                    return result;
                  }
                }
            	//  read key
              else
              {
              	// read encoded key
                int[] pos8 = new int[1];
  	            pos8[0]=BufferPos[0];
  	            byte[][] ref16 = new byte[1][];
  	            system.fpc_initialize_array_dynarr(ref16,0);
  	            byte[][] ref17 = ref16;
  	            ref17[0] = Buffer;
  	            n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos8, ref17, 4);
  	            BufferPos[0]=pos8[0];
  	            Buffer=ref17[0];
  	            Count = n;
  	            if (Count != 4)
  	              {
  	                result = 2;
  	                return result;
  	              }

  	            Count1 = SBJKS.BEData2Int(Buffer,4);
  	            Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
  	            int[] pos9 = new int[1];
  	            pos9[0]=BufferPos[0];
  	            byte[][] ref18 = new byte[1][];
  	            system.fpc_initialize_array_dynarr(ref18,0);
  	            byte[][] ref19 = ref18;
  	            ref19[0] = Tmp;
  	            n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos9, ref19, Count1);
  	            BufferPos[0]=pos9[0];
  	            Tmp=ref19[0];
  	            Count=n;
  	            if (Count1 != Count)
  	              {
  	                result = 2;
  	                return result;
  	              }
  	            PKC = new TElPKCS8EncryptedPrivateKeyInfo();
                  try
                  {
                      // As in the stream loader, only the encrypted data of a parsed key record is
                      // kept, and a record that does not parse gives 5.
                      if (PKC.LoadFromBuffer(Tmp, 0, Count1) == 0)
                      {
                    	  FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
                    	  FEntries[FEntries_Count - 1].EncodedKey = (byte[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].EncodedKey, new byte[PKC.GetEncryptedData() == null ? 0 : PKC.GetEncryptedData().length], false, true);
                    	  SBUtils.Move(PKC.GetEncryptedData(),0,FEntries[FEntries_Count - 1].EncodedKey,0,PKC.GetEncryptedData() == null ? 0 : PKC.GetEncryptedData().length);
                      }
                    	else
                      {
                    	  result = 5;
                    	  return result;
                      }
                  }
                  finally 
                  {
						PKC.Free();
                  }

                  // read count of certs in chain
  	            int[] pos10 = new int[1];
  	            pos10[0]=BufferPos[0];
  	            byte[][] ref20 = new byte[1][];
  	            system.fpc_initialize_array_dynarr(ref20,0);
  	            byte[][] ref21 = ref20;
  	            ref21[0] = Buffer;
  	            n = LoadFromBufferViaSha(Src_Buffer, BufferSize, pos10, ref21, 4);
  	            BufferPos[0]=pos10[0];
  	            Buffer=ref21[0];
  	            Count = n;
  	            if (Count != 4)
  	              {
  	                result = 2;
  	                return result;
  	              }

  	            S_Count = SBJKS.BEData2Int(Buffer,4);
  	    
  	            if (S_Count >= 1)
  	            {
  	            	int m = 0;
  	            	while(true)
                  {
                	  m++;
                	  Count = (FEntries[FEntries_Count - 1].Certificate_Chain == null ? 0 : FEntries[FEntries_Count - 1].Certificate_Chain.length) + 1;
                	  FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[])system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[Count], false, true);
                	  FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1] = new TElX509Certificate(null);
                	  int[] pos11 = new int[1];
                	  pos11[0]=BufferPos[0];
                	  TElX509Certificate[] certs =  new TElX509Certificate[1];
                	  certs[0]=FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1];
                	  
                	  // Each chain certificate starts at the position the previous one left, so
                	  // the chain certificates must lie back to back in the buffer.
                	  n = LoadCertFromBuffer(Src_Buffer, BufferSize, pos11,certs);
                	  BufferPos[0]=pos11[0];
                	  FEntries[FEntries_Count - 1].Certificate_Chain[Count - 1]=certs[0];
                	  Count1=n;
                	    if (Count1 != 0)
                	      {
                	        result = Count1;
                	        return result;
                	      }
                	  if(S_Count<=m) break;
                  }
  	            }
             }   // end else case private key

            if(Entry_Num >= Entry_Count) break;
            Entry_Num++;
          	  } // end while infinite loop 
            } // end if Entry_Num <= Entry_Count
            SBSHA.FinalizeSHA1(FSha).fpcDeepCopy(Dig);
            Tmp1 = (byte[]) system.fpc_setlength_dynarr_generic(Tmp1, new byte[20], false, true);
            Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);
            Tmp = SBUtils.DigestToByteArray160(Dig);
            Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[20], false, true);

          int[] pos12 = new int[1];
          pos12[0]=BufferPos[0];
	      byte[][] ref22 = new byte[1][];
	      system.fpc_initialize_array_dynarr(ref22,0);
	      byte[][] ref23 = ref22;
	      ref23[0] = Buffer;
	      n = LoadFromBufferViaSha(Src_Buffer, BufferSize,pos12,ref23,20);
	      BufferPos[0]=pos12[0];
	      Buffer=ref23[0];
	      Count = n;

            if (Count == 20)
              {
                // When the ignore flag is set, this branch is skipped and control reaches the
                // final return with result still 0, whether or not the digests match.
                if(!FIgnoreBadStorageSignature)
                {
	                if (!SBUtils.CompareMem(Tmp,Buffer))
	                  {
	                    result = 8;
	                   return result;
	                  }
                  return result;
                }
              }
            else
              {
              result = 2;
              return result;
              }
        }
      finally
        {
          byte[][] ref24 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref24,0);
          byte[][] ref25 = ref24;
          ref25[0] = Buffer;
          SBUtils.ReleaseArray(ref25);
          Buffer = ref25[0];
          byte[][] ref26 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref26,0);
          byte[][] ref27 = ref26;
          ref27[0] = Tmp;
          SBUtils.ReleaseArray(ref27);
          Tmp = ref27[0];
          byte[][] ref28 = new byte[1][];
          system.fpc_initialize_array_dynarr(ref28,0);
          byte[][] ref29 = ref28;
          ref29[0] = Tmp1;
          SBUtils.ReleaseArray(ref29);
          Tmp1 = ref29[0];
        }
      return result;      
	}     

    /**
     * Estimates how many bytes SaveToBuffer needs, by adding up the header, each entry's fields
     * and the trailing digest. For private keys it encodes each key record to learn its size, in
     * the same way SaveToBuffer does. For example, one trusted entry with alias "ca" and a
     * 500-byte certificate gives 12 + 2 + 14 + 500 + 3 + 8 = 539, plus 20 = 559.
     */
    public final int GetSaveBufferSize()
    {
      int result ;
      int Size =0;
      byte[] St  = new byte[0];
      byte[] Tmp  = new byte[0];
      TElPKCS8EncryptedPrivateKeyInfo PKC;
      try
        {
        	Size = 12;    	  
    //      header:FEEDFEED version:00 00 00 02 entries:00 00 00 00 --- 12 bytes
    //      then the entries follow
    //      entry type:00 00 00 01 - private key, 00 00 00 02 - trusted certificate
    	  Tmp = new byte[0];
    	  int u = 0;
    	  if(FEntries_Count>=1 + u)
    	    while(true)
    	    {  	  
    	    u++;
    //alias
    	  if((FEntries[u-1].Alias == null ? 0 : FEntries[u-1].Alias.length()) != 0 )
    		  Size += (FEntries[u-1].Alias == null ? 0 : FEntries[u-1].Alias.length());
    	  else
    	  {
    		  // default alias, as generated on save
    		  String[] strRef = new String[1];
    		  system.fpc_initialize_array_unicodestring(strRef,0);
    		  String[] strRef1 = strRef;
    		  strRef1[0] = "";
    		  system.fpc_unicodestr_concat(strRef1, "alias", SBStrUtils.IntToStr(u));
    		  Size += (strRef1[0] == null ? 0 : strRef1[0].length());
    	  }
              
    //alias length: 2 bytes, entry type: 4 bytes, creation date Hi and Lo: 2 x 4 bytes
    	  Size += 14;
    	  if((FEntries[u-1].EncodedKey == null ? 0 : FEntries[u-1].EncodedKey.length) == 0)
    	  {
    //trusted
              Size = Size + FEntries[u-1].Certificate_Chain[0].GetCertificateSize() + 3 + 8;
          }
          else
          {
    //private key
                Size += 8;
		
              PKC = new TElPKCS8EncryptedPrivateKeyInfo();
              try
              {
                  PKC.SetEncryptionAlgorithm(SBUtils.BytesOfString(""));
                  PKC.SetEncryptionAlgorithmParams(SBUtils.BytesOfString(""));

                  // St is built as one space per byte of EncodedKey, so it has the key's length,
                  // and the key bytes are then copied over it. An empty key skips the loop,
                  // because the test before it fails.
                  St = SBUtils.BufferTypeOfString("");
          	      	int n1 = 1;
          	      	if((FEntries[u-1].EncodedKey == null ? 0 : FEntries[u-1].EncodedKey.length) >= n1)
          	      	  while(true)
          	      	  {
                      St = SBUtils.SBConcatBuffers(St,SBUtils.BufferTypeOfString(" "));
          	      	  if(((FEntries[u-1].EncodedKey == null ? 0 : FEntries[u-1].EncodedKey.length) <= n1))
          	      		  break;
          	      	  n1++;
          	      	  }
              	  
                  SBUtils.Move(
                		  FEntries[u-1].EncodedKey,0,
                		  St,0,
                		  FEntries[u-1].EncodedKey == null ? 0 : FEntries[u-1].EncodedKey.length);
                  PKC.SetEncryptedData(SBUtils.CloneBuffer(St));
          	    
          	      	// The key record is encoded into a buffer twice the key length; the position
          	      	// holder passes that capacity in and carries back the encoded size that is
          	      	// added to Size.
          	      	int Count1 = (FEntries[u-1].EncodedKey == null ? 0 : FEntries[u-1].EncodedKey.length)*2;
                  Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
                  int[] pos = new int[1];
                  pos[0]=Count1;
                  PKC.SaveToBuffer(Tmp,0,pos);
                  Count1=pos[0];
                  
                  Size = Size+Count1;
            } finally {                  
                  // The parser object is freed whether or not encoding throws.
                  PKC.Free();
            }

          	    if((FEntries[u-1].Certificate_Chain == null ? 0 : FEntries[u-1].Certificate_Chain.length) >= 1)
          	    {
          	    	int m = 0;
          	        while(true)
            		{
          	        m++;            		
                    // Each chain certificate adds its size plus 11 bytes, the same framing as a
                    // trusted certificate.
                    Size = Size +
                           FEntries[u-1].Certificate_Chain[m-1].GetCertificateSize() +
                           11;
                    if((FEntries[u-1].Certificate_Chain == null ? 0 : FEntries[u-1].Certificate_Chain.length) <= m)
                    	break;
            		}
            	  }
            	}
                // u is the 1-based entry number; the loop ends after entry FEntries_Count, and an
                // empty list adds nothing beyond the header.
                if((FEntries_Count) <= u)	break;
            }
            // For example, with no entries the result is 12 + 20 = 32.
            result = Size + 20; // trailing SHA-1 digest
        } finally {
          byte[][] ref = new byte[1][];
          system.fpc_initialize_array_dynarr(ref,0);
          byte[][] ref1 = ref;
          ref1[0] = Tmp;
          SBUtils.ReleaseArray(ref1);
          Tmp = ref1[0];
        }
      return result;
    }

    /**
     * Writes the whole keystore to Stream: the magic, version 2, the entry count, every entry and
     * a trailing SHA-1 digest. The digest covers the password bytes, the fixed phrase and every
     * byte written before it. Returns 0, 3 on any short or failed write, or a code from
     * SaveCertToStream. Entries with an empty alias are given a default alias as a side effect.
     */
    public final int SaveToStream(OutputStream Stream, String JKS_Pass)
    {
      int result ;
      TMessageDigest160 Dig ;
      byte[] Buffer  = new byte[0];
      byte[] Tmp  = new byte[0];
      int Count =0;
      byte[] St  = new byte[0];
      TElPKCS8EncryptedPrivateKeyInfo PKC;
      try
        {
            result = 0;
            Dig = new TMessageDigest160();
            Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);
            // The digest is seeded exactly as in the loaders; writing with one password and
            // loading with another yields code 8 on load.
            SBSHA.InitializeSHA1(FSha);
            Tmp = SBJKS.StringToUniBe(JKS_Pass);
            SBSHA.HashSHA1(FSha,Tmp, Tmp == null ? 0 : Tmp.length);

            St = SBUtils.BufferTypeOfString("Mighty Aphrodite");
            Tmp=St;
            SBSHA.HashSHA1(FSha,Tmp, Tmp == null ? 0 : Tmp.length);    	    
            // The first 4 bytes of the scratch buffer become FE ED FE ED, the magic the loaders
            // check first.
            Buffer[0] = (byte) 0xFE;
            Buffer[1] = (byte) 0xED;
            Buffer[2] = (byte) 0xFE;
            Buffer[3] = (byte) 0xED;
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref,0);
            byte[][] ref1 = ref;
            ref1[0] = Buffer;
            int n = SaveToStreamViaSha(Stream, ref1, 4);
            Buffer=ref1[0];
            Count = n;
            if (Count != 4)
              {
                result = 3;
                return result;
              }
            // version
            byte[][] ref2 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref2,0);
            byte[][] ref3 = ref2;
            ref3[0] = Buffer;
            // Version 2 is written as 00 00 00 02; the loaders check only the last of these bytes.
            SBJKS.Int2BEData(2, ref3,4);
            Buffer=ref3[0];
            byte[][] ref4 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref4,0);
            byte[][] ref5 = ref4;
            ref5[0] = Buffer;
            n = SaveToStreamViaSha(Stream,ref5,4);
            Buffer=ref5[0];
            Count = n;
            if (Count != 4)
              {
                result = 3;
                return result;
              }
            // keys count
            int u = FEntries_Count;
            byte[][] ref6 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref6,0);
            byte[][] ref7 = ref6;
            ref7[0] = Buffer;
            // The count written is FEntries_Count, and the loop below writes exactly that many
            // entries.
            SBJKS.Int2BEData(u, ref7, 4);
            Buffer=ref7[0];
            byte[][] ref8 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref8,0);
            byte[][] ref9 = ref8;
            ref9[0] = Buffer;
            n = SaveToStreamViaSha(Stream,ref9,4);
            Buffer=ref9[0];
            Count = n;
            if (Count != 4)
              {
                result = 3;
                return result;
              }
            // save all entries (loop)
            int i1 = FEntries_Count;
            int j = 1;
            if(i1>=j)
            while(true)
            {
            	// entry type
            if((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) == 0)
            {
                byte[][] ref10 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref10,0);
                byte[][] ref11 = ref10;
                ref11[0] = Buffer;
                SBJKS.Int2BEData(2, ref11, 4);
                Buffer=ref11[0];
            }
            else
            {
                byte[][] ref10 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref10,0);
                byte[][] ref11 = ref10;
                ref11[0] = Buffer;
                SBJKS.Int2BEData(1, ref11, 4);
                Buffer=ref11[0];
            }
              // An empty EncodedKey makes this a type 2 (trusted certificate) entry; any other
              // entry is written as type 1 (private key).
              byte[][] ref10 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref10,0);
              byte[][] ref11 = ref10;
              ref11[0] = Buffer;
              n = SaveToStreamViaSha(Stream,ref11,4);
              Buffer=ref11[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }
            // write alias    
          if((FEntries[j - 1].Alias == null ? 0 : FEntries[j - 1].Alias.length()) == 0)
          {
              // An entry without an alias is given "alias" plus its 1-based number, for example
              // "alias3" for the third entry; the new alias stays in the entry after the save.
              String[] strRef = new String[1];
              system.fpc_initialize_array_unicodestring(strRef,0);
              String[] strRef1 = strRef;
              strRef1[0] = FEntries[j - 1].Alias;
              system.fpc_unicodestr_concat(strRef1,"alias",SBStrUtils.IntToStr(j));
              FEntries[j - 1].Alias = strRef1[0];
          }

              // The length prefix counts the bytes from BytesOfString, not the characters of the
              // alias.
              Tmp=SBUtils.BytesOfString(FEntries[j - 1].Alias);

              int length;
              length = Tmp == null ? 0 : Tmp.length;
              byte[][] ref12 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref12,0);
              byte[][] ref13 = ref12;
              ref13[0] = Buffer;
              SBJKS.Int2BEData(length, ref13,2);
              Buffer=ref13[0];
              byte[][] ref14 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref14,0);
              byte[][] ref15 = ref14;
              ref15[0] = Buffer;
              n = SaveToStreamViaSha(Stream,ref15,2);
              Buffer=ref15[0];
              Count = n;
              if (Count != 2)
                {
                  result = 3;
                  return result;
                }
              byte[][] ref16 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref16,0);
              byte[][] ref17 = ref16;
              ref17[0] = Tmp;
              n = SaveToStreamViaSha(Stream,ref17,Tmp == null ? 0 : Tmp.length);
              Tmp=ref17[0];
              Count = n;
              if ((Tmp == null ? 0 : Tmp.length) != Count)
                {
                  result = 3;
                  return result;
                }
              // write creation date
              long T_Days = SBJKS.DaysBetween(new Date(1970 - 1900, 1-1, 1), FEntries[j - 1].CreationDate);
              long T_MSec = SBJKS.MilliSecondOfTheDay(FEntries[j - 1].CreationDate);
              long Cr_Date = T_MSec + T_Days * 86400000L;
              byte[][] ref18 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref18,0);
              byte[][] ref19 = ref18;
              ref19[0] = Buffer;
              // The high 32 bits go first, then the low 32 bits, both big-endian, matching how the
              // loaders rebuild the value.
              SBJKS.Int2BEData((int)(Cr_Date >>> 32), ref19, 4);
              Buffer=ref19[0];
              byte[][] ref20 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref20,0);
              byte[][] ref21 = ref20;
              ref21[0] = Buffer;
              n = SaveToStreamViaSha(Stream,ref21,4);
              Buffer=ref21[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }

              byte[][] ref22 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref22,0);
              byte[][] ref23 = ref22;
              ref23[0] = Buffer;
              SBJKS.Int2BEData((int)(Cr_Date & 0xFFFFFFFFL), ref23, 4);
              Buffer=ref23[0];
              byte[][] ref24 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref24,0);
              byte[][] ref25 = ref24;
              ref25[0] = Buffer;
              n = SaveToStreamViaSha(Stream,ref25,4);
              Buffer=ref25[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }  //trusted
            if((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) == 0)
            {
                  // A trusted entry writes only its first certificate, as a single record with no
                  // chain count.
                  Count = SaveCertToStream(Stream, FEntries[j - 1].Certificate_Chain[0]);
                  if (Count != 0)
                    {
                      result = Count;
                      return result;
                    }              
            }
            else
              //private key
            {
            	// The key is wrapped in an encrypted key record whose algorithm and parameters are
            	// empty, with EncodedKey as its data; the loaders keep only that data part.
            	PKC = new TElPKCS8EncryptedPrivateKeyInfo();
            	try
            	{
                PKC.SetEncryptionAlgorithm(SBUtils.BytesOfString(""));
                PKC.SetEncryptionAlgorithmParams(SBUtils.BytesOfString(""));

                St = SBUtils.BufferTypeOfString("");
          	      	int n1 = 1;
          	      	if((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) >= n1)
          	      	  while(true)
          	      	  {
                    St = SBUtils.SBConcatBuffers(St,SBUtils.BufferTypeOfString(" "));
          	      	  if(((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) <= n1))
          	      		  break;
          	      	   n1++;
          	      	  }
                PKC.SetEncryptedData(FEntries[j - 1].EncodedKey);
          	      	
                // The record is encoded into a buffer twice the key length; the position holder
                // carries in that capacity and carries back the encoded size, which is written as
                // the 4-byte length prefix.
                int Count1 = (FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length)*2;
                Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
                int[] pos = new int[1];
                pos[0]=Count1;
                PKC.SaveToBuffer(Tmp,0,pos);
                Count1=pos[0];
                byte[][] ref26 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref26,0);
                byte[][] ref27 = ref26;
                ref27[0] = Buffer;
                SBJKS.Int2BEData(Count1, ref27,4);
                Buffer=ref27[0];
                byte[][] ref28 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref28,0);
                byte[][] ref29 = ref28;
                ref29[0] = Buffer;
                n = SaveToStreamViaSha(Stream,ref29,4);
                Buffer=ref29[0];
                Count = n;
                if (Count != 4)
                  {
                    result = 3;
                    return result;
                  }

                byte[][] ref30 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref30,0);
                byte[][] ref31 = ref30;
                ref31[0] = Tmp;
                n = SaveToStreamViaSha(Stream,ref31,Count1);
                Tmp=ref31[0];
                Count = n;
                if (Count1 != Count)
                  {
                    result = 3;
                    return result;
                  }
            	}
            	finally
            	{
                	Object[] objs = new Object[1];
                	objs[0]=PKC;
            	// FreeAndNil receives the object in a one-slot holder, so PKC is read back from
            	// the slot afterwards.
            	SBUtils.FreeAndNil(objs);
            	PKC=(TElPKCS8EncryptedPrivateKeyInfo)objs[0];
            	}
            					
              // The chain count is written even when it is 0, and exactly that many certificate
              // records follow.
              int S_Count = FEntries[j - 1].Certificate_Chain == null ? 0 : FEntries[j - 1].Certificate_Chain.length;
              byte[][] ref32 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref32,0);
              byte[][] ref33 = ref32;
              ref33[0] = Buffer;
              SBJKS.Int2BEData(S_Count, ref33, 4);
              Buffer=ref33[0];
              byte[][] ref34 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref34,0);
              byte[][] ref35 = ref34;
              ref35[0] = Buffer;
              n = SaveToStreamViaSha(Stream,ref35,4);
              Buffer=ref35[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }

          	      	int n1 = 1;
          	      	if(S_Count >= n1)
          	      		while(true)
          	      		{
                  // Each chain certificate is written with the same record layout as a trusted
                  // certificate.
                  Count = SaveCertToStream(Stream, FEntries[j - 1].Certificate_Chain[n1-1]);
                  if (Count != 0)
                    {
                      result = Count;
                      return result;
                    }
          	      	 if(S_Count <= n1)
          	      		 break;
          	      	 n1++;
          	      		}              
            }
            
          	// The entry count is read again on every pass; the loop ends after entry
          	// FEntries_Count.
          	i1 = FEntries_Count;
        	if( i1 <=j) break;
        	j++;
            }
            //end for ;
            SBSHA.FinalizeSHA1(FSha).fpcDeepCopy(Dig);
            Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);
            Tmp = SBUtils.DigestToByteArray160(Dig);
            byte[][] ref36 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref36,0);
            byte[][] ref37 = ref36;
            ref37[0] = Tmp;
            // The digest goes out through the hashing writer too, but the digest was finished
            // before it, so writing it does not change the value.
            n = SaveToStreamViaSha(Stream,ref37,20);
            Tmp=ref37[0];
            Count = n;
            if (Count == 20)
              {
                result = 0;
              }
            else
              {
                result = 3;
              }
            return result;
         } finally 
            {
              byte[][] ref38 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref38,0);
              byte[][] ref39 = ref38;
              ref39[0] = Tmp;
              SBUtils.ReleaseArray(ref39);
              Tmp = ref39[0];
              byte[][] ref40 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref40,0);
              byte[][] ref41 = ref40;
              ref41[0] = Buffer;
              SBUtils.ReleaseArray(ref41);
              Buffer = ref41[0];
            }
    }

    /**
     * Writes the same byte layout as SaveToStream into DstBuffer[0], starting at BufferPos[0], and
     * leaves BufferPos[0] just past the trailing digest. It first compares the room left with
     * GetSaveBufferSize and returns 9 without writing anything if it is smaller. The other codes
     * match SaveToStream.
     */
    public final int SaveToBuffer(byte[][] DstBuffer, int BufferSize, int[] BufferPos, String JKS_Pass)
    {
      int result ;
      TMessageDigest160 Dig ;
      byte[] Buffer  = new byte[0];
      byte[] Tmp  = new byte[0];
      int Count =0;
      byte[] St  = new byte[0];
      TElPKCS8EncryptedPrivateKeyInfo PKC;
      result = 0;
      // For example, with BufferSize 1000, position 500 and an estimate of 559, only 500 bytes
      // remain, so the result is 9.
      if (BufferSize - BufferPos[0] >= GetSaveBufferSize())
        try
          {
            Dig = new TMessageDigest160();
            Buffer = (byte[]) system.fpc_setlength_dynarr_generic(Buffer, new byte[1024], false, true);
            SBSHA.InitializeSHA1(FSha);
            Tmp = SBJKS.StringToUniBe(JKS_Pass);
            SBSHA.HashSHA1(FSha,Tmp, Tmp == null ? 0 : Tmp.length);
        
            St = SBUtils.BufferTypeOfString("Mighty Aphrodite");
            Tmp=St;
            SBSHA.HashSHA1(FSha,Tmp, Tmp == null ? 0 : Tmp.length);    	    
            Buffer[0] = (byte) 0xFE;
            Buffer[1] = (byte) 0xED;
            Buffer[2] = (byte) 0xFE;
            Buffer[3] = (byte) 0xED;
            byte[][] ref = new byte[1][];
            system.fpc_initialize_array_dynarr(ref,0);
            byte[][] ref1 = ref;
            ref1[0] = DstBuffer[0];
            int[] pos = new int[1];
            pos[0]=BufferPos[0];
            int n = SaveToBufferViaSha(Buffer,ref1, pos, 4);
            DstBuffer[0] = ref1[0];
            BufferPos[0] = pos[0];
            Count = n;
            if (Count != 4)
              {
                result = 3;
                return result;
              }
            // version
            byte[][] ref2 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref2,0);
            byte[][] ref3 = ref2;
            ref3[0] = Buffer;
            SBJKS.Int2BEData(2, ref3,4);
            Buffer=ref3[0];
            byte[][] ref4 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref4,0);
            byte[][] ref5 = ref4;
            ref5[0] = DstBuffer[0];
            int[] pos1 = new int[1];
            pos1[0]=BufferPos[0];
            n = SaveToBufferViaSha(Buffer, ref5,pos1,4);
            DstBuffer[0] = ref5[0];
            BufferPos[0] = pos1[0];
            Count = n;
            if (Count != 4)
              {
                result = 3;
                return result;
              }
            // keys count
            int u = FEntries_Count;
            byte[][] ref6 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref6,0);
            byte[][] ref7 = ref6;
            ref7[0] = Buffer;
            SBJKS.Int2BEData(u, ref7, 4);
            Buffer=ref7[0];
            byte[][] ref8 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref8,0);
            byte[][] ref9 = ref8;
            ref9[0] = DstBuffer[0];
            int[] pos2 = new int[1];
            pos2[0]=BufferPos[0];
            n = SaveToBufferViaSha(Buffer,ref9,pos2,4);
            DstBuffer[0] = ref9[0];
            BufferPos[0] = pos2[0];
            Count = n;
            // All entries and the digest are written only after the count is written; a short
            // count write falls to the else branch with code 3.
            if (Count == 4)
            {
            // save all entries (loop)
            int i1 = FEntries_Count;
            int j = 1;
            if(i1>=j)
            while(true)
            {
            	// entry type
                if((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) == 0)
                {
                    byte[][] ref10 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref10,0);
                    byte[][] ref11 = ref10;
                    ref11[0] = Buffer;
                    SBJKS.Int2BEData(2, ref11, 4);
                    Buffer=ref11[0];
                }
                else
                {
                    byte[][] ref10 = new byte[1][];
                    system.fpc_initialize_array_dynarr(ref10,0);
                    byte[][] ref11 = ref10;
                    ref11[0] = Buffer;
                    SBJKS.Int2BEData(1, ref11, 4);
                    Buffer=ref11[0];
                }
              byte[][] ref10 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref10,0);
              byte[][] ref11 = ref10;
              ref11[0] = DstBuffer[0];
              int[] pos3 = new int[1];
              pos3[0]=BufferPos[0];
              n = SaveToBufferViaSha(Buffer,ref11,pos3,4);
              DstBuffer[0] = ref11[0];
              BufferPos[0] = pos3[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }
            // write alias    
              if((FEntries[j - 1].Alias == null ? 0 : FEntries[j - 1].Alias.length()) == 0)
              {
                  String[] strRef = new String[1];
                  system.fpc_initialize_array_unicodestring(strRef,0);
                  String[] strRef1 = strRef;
                  strRef1[0] = FEntries[j - 1].Alias;
                  system.fpc_unicodestr_concat(strRef1,"alias",SBStrUtils.IntToStr(j));
                  FEntries[j - 1].Alias = strRef1[0];
              }
            // write alias length
              Tmp=SBUtils.BytesOfString(FEntries[j - 1].Alias);

              int length;
              length = Tmp == null ? 0 : Tmp.length;
              byte[][] ref12 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref12,0);
              byte[][] ref13 = ref12;
              ref13[0] = Buffer;
              SBJKS.Int2BEData(length, ref13,2);
              Buffer=ref13[0];
              byte[][] ref14 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref14,0);
              byte[][] ref15 = ref14;
              ref15[0] = DstBuffer[0];
              int[] pos4 = new int[1];
              pos4[0]=BufferPos[0];
              n = SaveToBufferViaSha(Buffer,ref15,pos4,2);
              DstBuffer[0] = ref15[0];
              BufferPos[0] = pos4[0];
              Count = n;
              if (Count != 2)
                {
                  result = 3;
                  return result;
                }

            byte[][] ref16 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref16,0);
            byte[][] ref17 = ref16;
            ref17[0] = DstBuffer[0];
            int[] pos5 = new int[1];
            pos5[0]=BufferPos[0];
            n = SaveToBufferViaSha(Tmp,ref17,pos5,Tmp == null ? 0 : Tmp.length);
            DstBuffer[0] = ref17[0];
            BufferPos[0] = pos5[0];
            Count = n;
              if ((Tmp == null ? 0 : Tmp.length) != Count)
                {
                  result = 3;
                  return result;
                }
              // write creation date
              long T_Days = SBJKS.DaysBetween(new Date(1970 - 1900, 1-1, 1), FEntries[j - 1].CreationDate);
              long T_MSec = SBJKS.MilliSecondOfTheDay(FEntries[j - 1].CreationDate);
              long Cr_Date = T_MSec + T_Days * 86400000L;
              byte[][] ref18 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref18,0);
              byte[][] ref19 = ref18;
              ref19[0] = Buffer;
              SBJKS.Int2BEData((int)(Cr_Date >>> 32), ref19, 4);
              Buffer=ref19[0];
              byte[][] ref20 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref20,0);
              byte[][] ref21 = ref20;
              ref21[0] = DstBuffer[0];
              int[] pos6 = new int[1];
              pos6[0]=BufferPos[0];
              n = SaveToBufferViaSha(Buffer,ref21,pos6,4);
              DstBuffer[0] = ref21[0];
              BufferPos[0] = pos6[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }

              byte[][] ref22 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref22,0);
              byte[][] ref23 = ref22;
              ref23[0] = Buffer;
              SBJKS.Int2BEData((int)(Cr_Date & 0xFFFFFFFFL), ref23, 4);
              Buffer=ref23[0];
              byte[][] ref24 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref24,0);
              byte[][] ref25 = ref24;
              ref25[0] = DstBuffer[0];
              int[] pos7 = new int[1];
              pos7[0]=BufferPos[0];
              n = SaveToBufferViaSha(Buffer,ref25,pos7,4);
              DstBuffer[0] = ref25[0];
              BufferPos[0] = pos7[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }  //trusted
            if((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) == 0)
            {
                  byte[][] ref26 = new byte[1][];
                  system.fpc_initialize_array_dynarr(ref26,0);
                  byte[][] ref27 = ref26;
                  ref27[0] = DstBuffer[0];
                  // BufferPos itself is passed to the certificate writer, which advances it in
                  // place, so the next field follows on directly.
                  Count = SaveCertToBuffer(FEntries[j - 1].Certificate_Chain[0], ref27, BufferSize - BufferPos[0], BufferPos);
                  DstBuffer[0] = ref27[0];
                  if (Count != 0)
                    {
                      result = Count;
                      return result;
                    }              
            }
            else
              //private key
            {
            	PKC = new TElPKCS8EncryptedPrivateKeyInfo();
            	try
            	{
                PKC.SetEncryptionAlgorithm(SBUtils.BytesOfString(""));
                PKC.SetEncryptionAlgorithmParams(SBUtils.BytesOfString(""));

                St = SBUtils.BufferTypeOfString("");
          	      	int n1 = 1;
          	      	if((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) >= n1)
          	      	  while(true)
          	      	  {
                    St = SBUtils.SBConcatBuffers(St,SBUtils.BufferTypeOfString(" "));
          	      	  if(((FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length) <= n1))
          	      		  break;
          	      	   n1++;
          	      	  }
                // Unlike SaveToStream, this copies the key bytes over a space-padded buffer of the
                // same length and gives the record a copy of it, so the record does not share the
                // entry's array.
                SBUtils.Move(
                		FEntries[j - 1].EncodedKey,0,
                		St,0,
                		FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length);
                PKC.SetEncryptedData(SBUtils.CloneBuffer(St));
          	      	
          	      	int Count1 = (FEntries[j - 1].EncodedKey == null ? 0 : FEntries[j - 1].EncodedKey.length)*2;
                Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Count1], false, true);
                int[] pos8 = new int[1];
                pos8[0]=Count1;
                PKC.SaveToBuffer(Tmp,0,pos8);
                Count1=pos8[0];
                byte[][] ref28 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref28,0);
                byte[][] ref29 = ref28;
                ref29[0] = Buffer;
                SBJKS.Int2BEData(Count1, ref29,4);
                Buffer=ref29[0];
                byte[][] ref30 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref30,0);
                byte[][] ref31 = ref30;
                ref31[0] = DstBuffer[0];
                int[] pos9 = new int[1];
                pos9[0]=BufferPos[0];
                n = SaveToBufferViaSha(Buffer,ref31,pos9,4);
                DstBuffer[0] = ref31[0];
                BufferPos[0] = pos9[0];
                Count = n;
                if (Count != 4)
                  {
                    result = 3;
                    return result;
                  }

                byte[][] ref32 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref32,0);
                byte[][] ref33 = ref32;
                ref33[0] = DstBuffer[0];
                int[] pos10 = new int[1];
                pos10[0]=BufferPos[0];
                // The encoded key record follows its 4-byte length directly in the destination.
                n = SaveToBufferViaSha(Tmp,ref33,pos10,Count1);
                DstBuffer[0] = ref33[0];
                BufferPos[0] = pos10[0];
                Count = n;
                if (Count1 != Count)
                  {
                    result = 3;
                    return result;
                  }
            	}
            	finally
            	{
                	Object[] objs = new Object[1];
                	objs[0]=PKC;
            	SBUtils.FreeAndNil(objs);
            	PKC=(TElPKCS8EncryptedPrivateKeyInfo)objs[0];
            	}
            					
              int S_Count = FEntries[j - 1].Certificate_Chain == null ? 0 : FEntries[j - 1].Certificate_Chain.length;
              byte[][] ref34 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref34,0);
              byte[][] ref35 = ref34;
              ref35[0] = Buffer;
              SBJKS.Int2BEData(S_Count, ref35, 4);
              Buffer=ref35[0];
              byte[][] ref36 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref36,0);
              byte[][] ref37 = ref36;
              ref37[0] = DstBuffer[0];
              int[] pos11 = new int[1];
              pos11[0]=BufferPos[0];
              n = SaveToBufferViaSha(Buffer,ref37,pos11,4);
              DstBuffer[0] = ref37[0];
              BufferPos[0] = pos11[0];
              Count = n;
              if (Count != 4)
                {
                  result = 3;
                  return result;
                }
          	      	int n1 = 1;
          	      	if(S_Count >= n1)
          	      		while(true)
          	      		{
                byte[][] ref38 = new byte[1][];
                system.fpc_initialize_array_dynarr(ref38,0);
                byte[][] ref39 = ref38;
                ref39[0] = DstBuffer[0];
                // Each chain certificate record is written at the current position, back to back,
                // as LoadFromBuffer expects to read them.
                Count = SaveCertToBuffer(FEntries[j - 1].Certificate_Chain[n1-1],ref39,BufferSize - BufferPos[0],BufferPos);
                DstBuffer[0] = ref39[0];
                if (Count != 0)
                  {
                    result = Count;
                    return result;
                  }
          	      	 if(S_Count <= n1)
          	      		 break;
          	      	 n1++;
          	      		}              
            }
            
          	i1 = FEntries_Count;
        	if( i1 <=j) break;
        	j++;
            }
            //end for ;
            SBSHA.FinalizeSHA1(FSha).fpcDeepCopy(Dig);
            Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[20], false, true);
            Tmp = SBUtils.DigestToByteArray160(Dig);
            byte[][] ref40 = new byte[1][];
            system.fpc_initialize_array_dynarr(ref40,0);
            byte[][] ref41 = ref40;
            ref41[0] = DstBuffer[0];
            int[] pos12 = new int[1];
            pos12[0]=BufferPos[0];
            // The 20-byte digest is the last field; after it BufferPos[0] points just past the
            // written keystore.
            n = SaveToBufferViaSha(Tmp,ref41,pos12,20);
            DstBuffer[0] = ref41[0];
            BufferPos[0] = pos12[0];
            Count = n;
            if (Count == 20)
              {
                result = 0;
              }
            else
              {
                result = 3;
              }
            return result;
            }
            else
            {
              // Reached when the entry count could not be written in full.
              result = 3;
            }
          } finally 
            {
              byte[][] ref42 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref42,0);
              byte[][] ref43 = ref42;
              ref43[0] = Tmp;
              SBUtils.ReleaseArray(ref43);
              Tmp = ref43[0];
              byte[][] ref44 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref44,0);
              byte[][] ref45 = ref44;
              ref45[0] = Buffer;
              SBUtils.ReleaseArray(ref45);
              Buffer = ref45[0];
            }
      else
        {
          // Reached when the destination has less room than GetSaveBufferSize reports; DstBuffer
          // and BufferPos are not touched.
          result = 9;
        }
        
      return result;
    }  
				
    /**
     * Decrypts entry Index's EncodedKey with Pass into Key[0] and returns whether the check value
     * matched, so false means a wrong password or changed data. Throws EObnoRixError if Index is
     * out of range or the entry is a trusted certificate.
     */
    public final boolean GetPrivateKey(int Index, String Pass, byte[][] Key)
    {
      boolean result ;
      byte[] bPass  = new byte[0];
      try
        {
        	if (GetIsPrivateKey(Index))
            {
              // The password goes through StringToUniBe, the same conversion the loaders and
              // savers use before hashing it.
              bPass = SBJKS.StringToUniBe(Pass);
              byte[] bytes = FEntries[Index].EncodedKey;
              byte[][] ref = new byte[1][];
              system.fpc_initialize_array_dynarr(ref,0);
              byte[][] ref1 = ref;
              ref1[0] = Key[0];
              result = Decryptkey(bytes, bPass,ref1);
              Key[0] = ref1[0];
              bPass = new byte[0];
              return result;
            }
          else
            throw new EObnoRixError("Entry is not a private key!");
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
    }

    /**
     * Re-encrypts Key with Pass and stores the result as entry Index's EncodedKey, replacing the
     * old encrypted bytes. It returns Encryptkey's result and has the same error rules as
     * GetPrivateKey.
     */
    public final boolean SetPrivateKey(int Index, String Pass, byte[] Key)
    {
      boolean result ;
      byte[] bPass  = new byte[0];
      try
        {
        	if (GetIsPrivateKey(Index))
            {
              bPass = SBJKS.StringToUniBe(Pass);
              byte[][] ref = new byte[1][];
              system.fpc_initialize_array_dynarr(ref,0);
              byte[][] ref1 = ref;
              ref1[0] = FEntries[Index].EncodedKey;
              result = Encryptkey(Key, bPass,ref1);
              FEntries[Index].EncodedKey = ref1[0];
              byte[][] ref2 = new byte[1][];
              system.fpc_initialize_array_dynarr(ref2,0);
              byte[][] ref3 = ref2;
              ref3[0] = bPass;
              SBUtils.ReleaseArray(ref3);
              bPass = ref3[0];
              return result;
            }
          else
            throw new EObnoRixError("Entry is not a private key!");
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
    }

   /**
    * Appends a private-key entry holding Key encrypted with Pass, with an empty chain, empty alias
    * and the current UTC time as creation date. It returns the new entry count, so the new entry's
    * index is the result minus 1.
    */
   public final int AddPrivateKey(String Pass, byte[] Key)
    {
      int result ;
      byte[] bPass = new byte[0];
  	  bPass = SBJKS.StringToUniBe(Pass);
      FEntries_Count++;
      //  Keys list increased
      TEntry[] entries = new TEntry[FEntries_Count];
      system.fpc_initialize_array_record(entries, 0, new TEntry());
      FEntries = (TEntry[])system.fpc_setlength_dynarr_jrecord(FEntries, entries, false);
      FEntries[FEntries_Count - 1].Certificate_Chain = new TElX509Certificate[0];
      // The array is presized to key length + 40, which Encryptkey then fills or replaces through
      // the holder.
      FEntries[FEntries_Count - 1].EncodedKey = (byte[]) system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].EncodedKey, new byte[(Key == null ? 0 : Key.length) + 40], false, true);

      // With an empty Key the entry gets an empty EncodedKey instead, so GetIsPrivateKey reports
      // false for it and the savers write it as a trusted entry.
      if((Key == null ? 0 : Key.length) != 0)
      {
        byte[][] ref2 = new byte[1][];
        system.fpc_initialize_array_dynarr(ref2,0);
        byte[][] ref3 = ref2;
        ref3[0] = FEntries[FEntries_Count - 1].EncodedKey;
        Encryptkey(Key,bPass,ref3);
        FEntries[FEntries_Count - 1].EncodedKey = ref3[0];
      }
      else
      FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
        

      FEntries[FEntries_Count - 1].Alias = "";
      FEntries[FEntries_Count - 1].CreationDate=new Date();
      FEntries[FEntries_Count - 1].CreationDate=
          SBUtils.LocalTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);
      	
      result = FEntries_Count;
	  byte[][] ref = new byte[1][];
	  system.fpc_initialize_array_dynarr(ref,0);
	  byte[][] ref1 = ref;
	  ref1[0] = bPass;
	  SBUtils.ReleaseArray(ref1);
	  bPass = ref1[0];
      return result;
    }

   /**
    * Returns chain certificate Cert_Index of private-key entry Index. The object returned is the
    * one the entry holds, not a copy. Throws EObnoRixError for a trusted entry or when Cert_Index
    * is not below the chain length.
    */
   public final TElX509Certificate GetKeyCertificate(int Index, int Cert_Index)
    {
      
	   TElX509Certificate result ;
      try
        {
        	if (GetIsPrivateKey(Index))
            {
              if (Cert_Index+1 <= GetChainCount(Index))
              {
                result = FEntries[Index].Certificate_Chain[Cert_Index];
                return result;
              }
              else
                throw new EObnoRixError("Cert number out of index!");
            }
          else
            throw new EObnoRixError("Entry is not a private key!");
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
    }

   	/**
   	 * Appends to the chain of private-key entry Index a new certificate object that Cert.Clone
   	 * fills, so the chain keeps its own object and never Cert itself. It returns the new chain
   	 * length, and throws EObnoRixError for a trusted entry.
   	 */
   	public final int AddKeyCertificate(int Index, TElX509Certificate Cert)
    {
      int result ;
      try
        {
      	if (GetIsPrivateKey(Index))
          {
            FEntries[Index].Certificate_Chain =
        	  (TElX509Certificate[])system.fpc_setlength_dynarr_generic(FEntries[Index].Certificate_Chain, new TElX509Certificate[(FEntries[Index].Certificate_Chain == null ? 0 : FEntries[Index].Certificate_Chain.length) + 1], false, true);
            FEntries[Index].Certificate_Chain[(FEntries[Index].Certificate_Chain == null ? 0 : FEntries[Index].Certificate_Chain.length) - 1] =
            		new TElX509Certificate(null);
            Cert.Clone(FEntries[Index].Certificate_Chain[(FEntries[Index].Certificate_Chain == null ? 0 : FEntries[Index].Certificate_Chain.length) - 1], true);
            result = FEntries[Index].Certificate_Chain == null ? 0 : FEntries[Index].Certificate_Chain.length;
            return result;
          }
        else
          throw new EObnoRixError("Entry is not a private key!");
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }

    }

   	/**
   	 * Removes chain certificate Cert_Index from private-key entry Index by shifting the later
   	 * certificates down one slot and shortening the chain by one. The removed object is not freed
   	 * here.
   	 */
   	public final void DelKeyCertificate(int Index, int Cert_Index)
    {
       try
        {
      	if (GetIsPrivateKey(Index))
          {
            if (Cert_Index+1 <= GetChainCount(Index))
            {
              // For a chain of 3 and Cert_Index 0: i = 2, and j runs from 1 to 2, moving slot 1 to
              // 0 and slot 2 to 1. For Cert_Index 2, j starts at 3 > i, so nothing moves and only
              // the truncation runs.
              int i = GetChainCount(Index)-1;
              int j = Cert_Index+1;
              if(i>=j)
              while(true)
              {
            	  FEntries[Index].Certificate_Chain[j - 1] =
            			  FEntries[Index].Certificate_Chain[j];
            	  if(i <= j)
            		  break;
            	  j++;
              }
              FEntries[Index].Certificate_Chain =
                (TElX509Certificate[])system.fpc_setlength_dynarr_generic(FEntries[Index].Certificate_Chain, new TElX509Certificate[GetChainCount(Index) - 1], false, true);
            }
            else
              throw new EObnoRixError("Cert number out of index!");
          }
        else
          throw new EObnoRixError("Entry is not a private key!");
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
    }

   	/**
   	 * Returns the single certificate of trusted entry Index, the object the entry holds. Throws
   	 * EObnoRixError for a private-key entry or an entry with an empty chain.
   	 */
   	public final TElX509Certificate GetTrustedCertificate(int Index)
    {
      
   	   TElX509Certificate result ;
         try
           {
         	if (!GetIsPrivateKey(Index))
             {
               if (GetChainCount(Index) != 0)
               {
                 result = FEntries[Index].Certificate_Chain[0];
                 return result;
               }
               else
                 throw new EObnoRixError("Cert number out of index!");
             }
           else
             throw new EObnoRixError("Entry is not a trusted certificate!");
           } catch (Throwable e) {
             throw sneakyThrow(e);
           }
    }

   	/**
   	 * Appends a trusted entry whose single certificate is a new object filled by Cert.Clone, with
   	 * an empty alias and the current UTC time as creation date. It returns the new entry count, so
   	 * the new entry's index is the result minus 1.
   	 */
   	public final int AddTrustedCertificate(TElX509Certificate Cert)
    {
       int result ;
       FEntries_Count++;
      //  Keys list increased
       TEntry[] entries = new TEntry[FEntries_Count];
       system.fpc_initialize_array_record(entries, 0, new TEntry());
       FEntries = (TEntry[])system.fpc_setlength_dynarr_jrecord(FEntries, entries, false);
       FEntries[FEntries_Count - 1].Certificate_Chain = (TElX509Certificate[])system.fpc_setlength_dynarr_generic(FEntries[FEntries_Count - 1].Certificate_Chain, new TElX509Certificate[1], false, true);
       FEntries[FEntries_Count - 1].EncodedKey = new byte[0];
       FEntries[FEntries_Count - 1].Certificate_Chain[0] =
       new TElX509Certificate(null);
       Cert.Clone(FEntries[FEntries_Count - 1].Certificate_Chain[0], true);

       FEntries[FEntries_Count - 1].Alias = "";
       FEntries[FEntries_Count - 1].CreationDate=new Date();
       FEntries[FEntries_Count - 1].CreationDate=
           SBUtils.LocalTimeToUTCTime(FEntries[FEntries_Count - 1].CreationDate);

       result = FEntries_Count;
       return result;
    }

   	/**
   	 * Frees the certificate of trusted entry Index, then removes the entry by shifting the later
   	 * entries down one slot and shrinking the array and the count by one. Throws EObnoRixError for
   	 * a private-key entry.
   	 */
   	public final void DelTrustedCertificate(int Index)
    {
        try
        {
      	if (!GetIsPrivateKey(Index))
          {
            if (GetChainCount(Index) != 0)
              FEntries[Index].Certificate_Chain[0].Free();
            int i = FEntries_Count - 1;
            int j = Index+1;
            if(i>=j)
            while(true) 
            {
                // shift the following entries down by one
                FEntries[j].fpcDeepCopy(FEntries[j - 1]);
              	if(i <= j) break;
              	j++;
            }
        
            // The array shrinks to FEntries_Count - 1 slots before the counter itself drops, so
            // both end up equal.
            TEntry[] entries = new TEntry[FEntries_Count - 1];
            system.fpc_initialize_array_record(entries, 0, new TEntry());
            FEntries =
              (TEntry[])system.fpc_setlength_dynarr_jrecord(FEntries, entries, false);

            FEntries_Count--;
          }
        else
          throw new EObnoRixError("Entry is not a trusted certificate!");
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
    }

    /**
     * Returns the stored alias, which stays empty until set or assigned by a save. No range check
     * is made here, so a bad Index fails at the array access.
     */
    public final String GetAlias(int Index)
    {
      
	   String result = "";
      result = FEntries[Index].Alias;
      return result;
    }

    /**
     * The alias is stored as given; an empty alias is later replaced by the "alias" plus number
     * default when saving.
     */
    public final void SetAlias(int Index, String Alias)
    {
      FEntries[Index].Alias = Alias;
    }
    
    /**
     * Number of entries, which includes any appended by earlier loads and adds.
     */
    public int GetEntries_Count()
    {
    	int result;
    	result = FEntries_Count;
	    return result;
    }
    
    /**
     * Same count and same range check as GetChainCount: 1 for a loaded trusted entry, and the
     * chain length for a private key.
     */
    public final int GetPrivateKeyCert_Count(int Index)
    {
      int result ;
      result = GetChainCount(Index);
      return result;
    }
    
    public boolean GetIgnoreBadStorageSignature()
    {
    	boolean result;
    	result = FIgnoreBadStorageSignature;
	    return result;
    }
    
    /**
     * Takes effect on the next load, where it decides whether a digest mismatch returns 8.
     */
    public void SetIgnoreBadStorageSignature(boolean value)
    {
    	 FIgnoreBadStorageSignature = value; 
    }

    /**
     * Hook called once from the static initialiser; its body is empty.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
      // The unchecked cast to T is erased, so the original Throwable is thrown unchanged while the
      // caller's inferred T lets checked exceptions pass without a throws clause. Callers write
      // "throw sneakyThrow(e)" so the compiler knows control does not continue past the call.
      throw (T) thrown;
    }

}
