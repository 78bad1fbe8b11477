/*
 * Verifies messages that carry timestamped data. InternalVerify loads a PKCS#7 message and accepts
 * only content type ordinal 8 with at least one timestamp. It parses every timestamp into
 * FTimestamps and checks that each timestamp's imprint matches a hash of the previous one. It then
 * checks the first timestamp's imprint against a hash of any protected metadata plus the embedded
 * or detached data. The buffer, range and stream overloads of Verify and VerifyDetached all end in
 * InternalVerify, which refills the fields read by the getters for each message; the static
 * IsTimestampDetached helpers only inspect a message and never verify it.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageTimestampVerifier extends TElMessageProcessor
{
	  /**
	   * Returns null instead of throwing for any index outside 0..count-1, so both -1 and
	   * GetTimestampCount() give null.
	   */
	  protected final TElClientTSPInfo GetTimestamp(int Index)
	  {
	    return Index < 0 || FTimestamps.GetCount() <= Index ? null : (TElClientTSPInfo)FTimestamps.GetItem(Index);
	  }
	  
	  public final int GetTimestampCount()
	  {
	    return FTimestamps.GetCount();
	  }
	  
	  /**
	   * Returns true only when the buffer decodes to exactly one tag 48 holding exactly two
	   * fields: a constructed tag 48 that SBPKCS7.ProcessAlgorithmIdentifier accepts with result
	   * 0, then a primitive tag 4. That algorithm OID and the tag-4 content are written to
	   * HashAlgOID[0] and Hash[0]. On any other shape both out slots are left unchanged and false
	   * is returned.
	   */
	  protected final boolean ParseMessageImprint(byte[] Imprint, byte[][] HashAlgOID, byte[][] Hash)
	  {
	    int I = 0;
	    byte[] AlgID = new byte[0];
	    byte[] AlgParams = new byte[0];
	    boolean result = false;
	    TElASN1ConstrainedTag Tag = new TElASN1ConstrainedTag();
	    try
	    {
	      if (Tag.LoadFromBuffer(Imprint))
	      {
	        result = false;
	        if (Tag.GetCount() == 1)
	        {
	          if (Tag.GetField(0).CheckType((byte)48, true))
	          {
	            TElASN1ConstrainedTag Seq = (TElASN1ConstrainedTag)Tag.GetField(0);
	            if (Seq.GetCount() == 2)
	            {
	              boolean ConditionalResult3;
	              if (Seq.GetField(0).CheckType((byte)48, true) && Seq.GetField(1).CheckType((byte)4, false))
	              {
	                // The one-element arrays act as by-reference parameters, and the values are
	                // copied back right after the call; every other refVar$ array in this class
	                // follows the same pattern.
	                byte[][] refVar$0 = new byte[][] {AlgID};
	                byte[][] refVar$1 = new byte[][] {AlgParams};
	                I = SBPKCS7.ProcessAlgorithmIdentifier(Seq.GetField(0), refVar$0, refVar$1, false);
	                AlgID = refVar$0[0];
	                AlgParams = refVar$1[0];
	                ConditionalResult3 = I == 0;
	              }
	              else
	                ConditionalResult3 = false;
	              if (ConditionalResult3)
	              {
	                HashAlgOID[0] = AlgID;
	                Hash[0] = ((TElASN1SimpleTag)Seq.GetField(1)).GetContent();
	                result = true;
	              }
	            }
	          }
	        }
	      }
	    }
	    finally
	    {
	      Object[] refVar$2 = new Object[] {Tag};
	      SBUtils.FreeAndNil(refVar$2);
	      Tag = (TElASN1ConstrainedTag)refVar$2[0];
	    }
	    return result;
	  }
	  
	  /**
	   * InStream holds the message and DataStream the detached content, which is null on the
	   * attached path. OutStream receives the embedded content only after a full match. Returns 0
	   * on success, 8198 if loading fails, 8230 for another content type, 8212 for a hash
	   * algorithm that cannot be created, and 8218 for every other failure. Each early return
	   * still passes through the finally that frees Msg.
	   */
	  protected final int InternalVerify(TElStream InStream, TElStream DataStream, TElStream OutStream, long InCount, long DataCount)
	  {
	    int Res = 0;
	    long Offset = 0;
	    byte[] Buf = new byte[0];
	    byte[] Hash = new byte[0];
	    byte[] HashAlg = new byte[0];
	    byte[] MsgHash = new byte[0];
	    SBUtils.CheckLicenseKey();
	    boolean ConditionalResult4;
	    // SBMessages.TickCounter runs unless GetVersion returns 0 and the user name equals the
	    // company name.
	    if (SBUtils.GetVersion() != 0)
	      ConditionalResult4 = true;
	    else
	    {
	      String S = SBUtils.GetUserName();
	      ConditionalResult4 = system.fpc_unicodestr_compare_equal(S, SBUtils.GetCompanyName()) != 0;
	    }
	    if (ConditionalResult4)
	      SBMessages.TickCounter();
	    TElPKCS7Message Msg = new TElPKCS7Message();
	    try
	    {
	      Res = Msg.LoadFromStream(InStream, (int)InCount);
	      int ConditionalResult5;
	      TElHashFunction HashFunc;
	      if (Res != 0)
	        ConditionalResult5 = 8198;
	      else
	      {
	        if (Msg.GetContentType().fpcOrdinal() != 8)
	        {
	          Res = 8230;
	          return Res;
	        }
	        if (Msg.GetTimestampedData().GetTimestampCount() == 0)
	        {
	          Res = 8218;
	          return Res;
	        }
	        // These fields are set before any timestamp is checked, so after a later failure they
	        // still describe this message.
	        FDataURI = SBUtils.StringOfBytes(Msg.GetTimestampedData().GetDataURI());
	        FFileName = SBStrUtils.UTF8ToStr(Msg.GetTimestampedData().GetFileName());
	        FMediaType = SBUtils.StringOfBytes(Msg.GetTimestampedData().GetMediaType());
	        
	        // Parsed timestamps are kept in FTimestamps for GetTimestamps; the list is emptied
	        // first, so it holds only the timestamps of the current message.
	        for (int i = 0; i <= FTimestamps.GetCount() - 1; i++)
	          ((TElClientTSPInfo)FTimestamps.GetItem(i)).Free();
	        FTimestamps.clear();
	        // If one timestamp fails to parse, the ones parsed before it stay in FTimestamps.
	        for (int i = 0; i <= Msg.GetTimestampedData().GetTimestampCount() - 1; i++)
	        {
	          TElClientTSPInfo TSPInfo = new TElClientTSPInfo();
	          Res = TSPInfo.ParseCMS(Msg.GetTimestampedData().GetTimestamps(i).GetEncodedTimestamp());
	          if (Res != 0)
	          {
	            Object[] refVar$4 = new Object[] {TSPInfo};
	            SBUtils.FreeAndNil(refVar$4);
	            TSPInfo = (TElClientTSPInfo)refVar$4[0];
	            Res = 8218;
	            return Res;
	          }
	          FTimestamps.Add(TSPInfo);
	        }
	        // every later timestamp must cover the encoded value of the one before it
	        for (int i = GetTimestampCount() - 1; i >= 1; i--)
	        {
	          // FTimestamps was filled in message order, so index i here and index i - 1 in Msg
	          // refer to neighbouring timestamps. For three timestamps, i = 2 checks the imprint
	          // of 2 against the hash of 1's encoded value, then i = 1 checks 1 against 0.
	          // Timestamp 0 is left for the data check.
	          byte[] imprint = GetTimestamps(i).GetMessageImprint();
	          byte[][] refVar$0 = new byte[][] {HashAlg};
	          byte[][] refVar$1 = new byte[][] {MsgHash};
	          boolean success = ParseMessageImprint(imprint, refVar$0, refVar$1);
	          HashAlg = refVar$0[0];
	          MsgHash = refVar$1[0];
	          if (!success)
	          {
	            Res = 8218;
	            return Res;
	          }
	          try
	          {
	            // A hash function is built for each imprint because each timestamp may name its
	            // own algorithm.
	            HashFunc = new TElHashFunction(HashAlg, (TElCPParameters)null,
	                                             FCryptoProviderManager, (TElCustomCryptoProvider)null);
	          }
	          catch (EElHashFunctionUnsupportedError E)
	          {
	            Res = 8212;
	            return Res;
	          }
	          try
	          {
	            Buf = Msg.GetTimestampedData().GetTimestamps(i - 1).GetEncodedValue();
	            HashFunc.Update(Buf, 0, Buf != null ? Buf.length:0);
	            Hash = HashFunc.Finish();
	          }
	          finally
	          {
	            Object[] refVar$2 = new Object[] {HashFunc};
	            SBUtils.FreeAndNil(refVar$2);
	            HashFunc = (TElHashFunction)refVar$2[0];
	          }
	          if (!SBUtils.CompareContent(Hash, MsgHash))
	          {
	            Res = 8218;
	            return Res;
	          }
	        }
	        byte[][] refVar$0 = new byte[][] {HashAlg};
	        byte[][] refVar$1 = new byte[][] {MsgHash};
	        // With a single timestamp the loop above does not run, and only this
	        // imprint-against-content check is made.
	        boolean success = ParseMessageImprint(GetTimestamps(0).GetMessageImprint(), refVar$0, refVar$1);
	        HashAlg = refVar$0[0];
	        MsgHash = refVar$1[0];
	        if (!success)
	        {
	          Res = 8218;
	          return Res;
	        }
	        try
	        {
	          HashFunc = new TElHashFunction(HashAlg, (TElCPParameters)null,
	                                           FCryptoProviderManager, (TElCustomCryptoProvider)null);
	        }
	        catch (EElHashFunctionUnsupportedError E)
	        {
	          Res = 8212;
	          return Res;
	        }
	        try
	        {
	          // Metadata is hashed ahead of the content only when it is available and marked
	          // hash-protected, so it becomes part of what the imprint covers.
	          if ((Msg.GetTimestampedData().GetMetaDataAvailable()) && Msg.GetTimestampedData().GetHashProtected())
	          {
	            Buf = Msg.GetTimestampedData().WriteMetadata();
	            HashFunc.Update(Buf, 0, Buf != null ? Buf.length:0);
	          }
	          int Read;
	          // Embedded data takes precedence, and DataStream is read only when the message's
	          // data source is empty. If both are absent, the hash covers only the metadata, or no
	          // bytes at all.
	          if (Msg.GetTimestampedData().GetDataSource().GetSize() > 0L)
	          {
	            Offset = 0;
	            Buf = new byte[32768];
	            // Reads the embedded source in 32768-byte chunks at an explicit offset. A false
	            // return from DoProgress aborts through RaiseCancelledByUserError.
	            while (Msg.GetTimestampedData().GetDataSource().GetSize() > Offset)
	            {
	              Read = Msg.GetTimestampedData().GetDataSource().Read(Buf, 0, Buf != null ? Buf.length:0, Offset);
	              if (Read > 0)
	              {
	                HashFunc.Update(Buf, 0, Read);
	                Offset += Read;
	                if (!DoProgress(Msg.GetTimestampedData().GetDataSource().GetSize(), Offset))
	                  RaiseCancelledByUserError();
	              }
	            }
	          }
	          else if (DataStream != null)
	          {
	            Offset = 0;
	            // A DataCount of 0 means the rest of the stream, so a length of 1000 at position
	            // 200 gives 800 bytes.
	            if (DataCount == 0L)
	            {
	              long Position = DataStream.GetPosition();
	              DataCount = DataStream.GetLength() - Position;
	            }
	            Buf = new byte[32768];
	            while (DataCount > Offset)
	            {
	              // Reads go on from the stream's current position and stop early once Read
	              // returns 0 or less, so a shorter stream is hashed as far as it goes.
	              Read = DataStream.Read(Buf, 0, Buf != null ? Buf.length:0);
	              if (Read > 0)
	              {
	                HashFunc.Update(Buf, 0, Read);
	                Offset += Read;
	                if (!DoProgress(DataCount, Offset))
	                  RaiseCancelledByUserError();
	              }
	              else
	                break;
	            }
	          }
	          Hash = HashFunc.Finish();
	        }
	        finally
	        {
	          Object[] refVar$2 = new Object[] {HashFunc};
	          SBUtils.FreeAndNil(refVar$2);
	          HashFunc = (TElHashFunction)refVar$2[0];
	          byte[][] refVar$3 = new byte[][] {Buf};
	          // Buf is released even when hashing throws, and this happens before the comparison
	          // that follows.
	          SBUtils.ReleaseArray(refVar$3);
	          Buf = refVar$3[0];
	        }
	        // On a match, any embedded content is copied to OutStream. The detached path passes
	        // null, so nothing is written.
	        if (SBUtils.CompareContent(Hash, MsgHash))
	        {
	          if ((Msg.GetTimestampedData().GetDataSource().GetSize() > 0L) && OutStream != null)
	          {
	            int Read;
	            Offset = 0;
	            Buf = new byte[32768];
	            try
	            {
	              while (Msg.GetTimestampedData().GetDataSource().GetSize() > Offset)
	              {
	                Read = Msg.GetTimestampedData().GetDataSource().Read(Buf, 0, Buf != null ? Buf.length:0, Offset);
	                if (Read > 0)
	                {
	                  OutStream.Write(Buf, 0, Read);
	                  Offset += Read;
	                }
	              }
	            }
	            finally
	            {
	              byte[][] refVar$3 = new byte[][] {Buf};
	              SBUtils.ReleaseArray(refVar$3);
	              Buf = refVar$3[0];
	            }
	          }
	          Res = 0;
	          return Res;
	        }
	        // A mismatch on the first timestamp's imprint falls through to result 8218.
	        ConditionalResult5 = 8218;
	      }
	      Res = ConditionalResult5;
	    }
	    finally
	    {
	      Object[] refVar$5 = new Object[] {Msg};
	      SBUtils.FreeAndNil(refVar$5);
	      Msg = (TElPKCS7Message)refVar$5[0];
	    }
	    return Res;
	  }
	  
	  /**
	   * Both constructors start with empty strings and an empty list, so the getters return empty
	   * values and the count is 0 before any verification.
	   */
	  public TElMessageTimestampVerifier(TObject AOwner)
	  {
	    super();
	    FDataURI  = SBStrUtils.EmptyString;
	    FFileName  = SBStrUtils.EmptyString;
	    FMediaType  = SBStrUtils.EmptyString;
	    FTimestamps = new ArrayList();
	  }
	  
	  public TElMessageTimestampVerifier()
	  {
	    super();
	    FDataURI  = SBStrUtils.EmptyString;
	    FFileName  = SBStrUtils.EmptyString;
	    FMediaType  = SBStrUtils.EmptyString;
	    FTimestamps = new ArrayList();
	  }
	  
	  /**
	   * Each parsed timestamp is freed before the list itself, matching how InternalVerify empties
	   * the list.
	   */
	  @Override
	  public void Destroy()
	  {
	    for (int i = 0; i <= FTimestamps.GetCount() - 1; i++)
	      ((TElClientTSPInfo)FTimestamps.GetItem(i)).Free();
	    Object[] refVar$0 = new Object[] {FTimestamps};
	    SBUtils.FreeAndNil(refVar$0);
	    FTimestamps = (ArrayList)refVar$0[0];
	    super.Destroy();
	  }
	  
	  /**
	   * OutSize is both input and output: capacity on entry, byte count on return. A 500-byte
	   * message with OutSize 400 returns 8196 and sets OutSize to 500 without parsing. After a
	   * successful verification, content longer than the capacity also gives 8196, with OutSize
	   * set to the real length.
	   */
	  public int Verify(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize)
	  {
	    int result = 0;
	    // the output buffer must be at least as large as the input
	    if (TSBInteger.lower(OutSize, InBuffer != null ? InBuffer.length:0))
	    {
	      TSBInteger.assign(InBuffer != null ? InBuffer.length:0).fpcDeepCopy(OutSize);
	      result = 8196;
	      return result;
	    }
	    TElMemoryStream InStream = new TElMemoryStream();
	    TElMemoryStream OutStream = new TElMemoryStream();
	    try
	    {
	      InStream.Write(InBuffer, 0, InBuffer != null ? InBuffer.length:0);
	      InStream.SetPosition(0L);
	      result = Verify(InStream, OutStream, 0L);
	      if (result == 0)
	      {
	        if (TSBInteger.greater(TSBInteger.assign((int)OutStream.GetLength()), OutSize))
	        {
	          TSBInteger.assign((int)OutStream.GetLength()).fpcDeepCopy(OutSize);
	          result = 8196;
	        }
	        else
	        {
	          TSBInteger.assign((int)OutStream.GetLength()).fpcDeepCopy(OutSize);
	          OutStream.SetPosition(0L);
	          // OutSize now equals the content length, so exactly that many bytes are copied to
	          // the start of OutBuffer.
	          OutStream.Read(OutBuffer, 0, TSBInteger.assign(OutSize));
	        }
	      }
	    }
	    finally
	    {
	      Object[] refVar$0 = new Object[] {InStream};
	      SBUtils.FreeAndNil(refVar$0);
	      InStream = (TElMemoryStream)refVar$0[0];
	      Object[] refVar$1 = new Object[] {OutStream};
	      SBUtils.FreeAndNil(refVar$1);
	      OutStream = (TElMemoryStream)refVar$1[0];
	    }
	    return result;
	  }
	  
	  
	  /**
	   * Copies InSize bytes from InStartIndex and allocates a temporary output of OutSize bytes.
	   * Results are moved into OutBuffer at OutStartIndex only when verification returns 0, but
	   * OutSize is updated either way.
	   */
	  public final int Verify(byte[] InBuffer, int InStartIndex, int InSize, byte[] OutBuffer, int OutStartIndex, TSBInteger OutSize)
	  {
	    int result = 0;
	    byte[] TmpBufIn = new byte[0];
	    byte[] TmpBufOut = new byte[0];
	    TmpBufIn = SBUtils.CloneBuffer(InBuffer, InStartIndex, InSize);
	    try
	    {
	      TmpBufOut = new byte[TSBInteger.assign(OutSize)];
	      result = Verify(TmpBufIn, TmpBufOut, OutSize);
	      if (result == 0)
	      {
	        SBUtils.Move(TmpBufOut, 0, OutBuffer, OutStartIndex, TSBInteger.assign(OutSize));
	      }
	    }
	    finally
	    {
	      SBUtils.ReleaseArrays(new byte[][] {TmpBufIn}, new byte[][] {TmpBufOut});
	    }
	    return result;
	  }
	  
	  /**
	   * Both buffers go into memory streams positioned at 0. DataCount 0 makes InternalVerify hash
	   * the whole data stream.
	   */
	  public int VerifyDetached(byte[] Buffer, byte[] Data)
	  {
	    int result = 0;
	    TElMemoryStream InStream = new TElMemoryStream();
	    TElMemoryStream DataStream = new TElMemoryStream();
	    try
	    {
	      InStream.Write(Buffer, 0, Buffer != null ? Buffer.length:0);
	      InStream.SetPosition(0L);
	      DataStream.Write(Data, 0, Data != null ? Data.length:0);
	      DataStream.SetPosition(0L);
	      result = VerifyDetached(InStream, DataStream, 0L, 0L);
	    }
	    finally
	    {
	      Object[] refVar$0 = new Object[] {InStream};
	      SBUtils.FreeAndNil(refVar$0);
	      InStream = (TElMemoryStream)refVar$0[0];
	      Object[] refVar$1 = new Object[] {DataStream};
	      SBUtils.FreeAndNil(refVar$1);
	      DataStream = (TElMemoryStream)refVar$1[0];
	    }
	    return result;
	  }
	  
	  
	  /**
	   * Copies Size bytes from Index and DataSize bytes from DataIndex into temporary buffers,
	   * which are released on every path.
	   */
	  public final int VerifyDetached(byte[] Buffer, int Index, int Size, byte[] DataBuffer, int DataIndex, int DataSize)
	  {
	    int result = 0;
	    byte[] TmpBuf = new byte[0];
	    byte[] TmpData = new byte[0];
	    TmpBuf = SBUtils.CloneBuffer(Buffer, Index, Size);
	    try
	    {
	      TmpData = SBUtils.CloneBuffer(DataBuffer, DataIndex, DataSize);
	      result = VerifyDetached(TmpBuf, TmpData);
	    }
	    finally
	    {
	      SBUtils.ReleaseArrays(new byte[][] {TmpBuf}, new byte[][] {TmpData});
	    }
	    return result;
	  }
	  
	  /**
	   * Returns true only if the message loads, has content type ordinal 8 and an empty embedded
	   * data source. DataURI and FileName are written only in that case. No timestamp or hash is
	   * checked.
	   */
	  public static boolean IsTimestampDetached(byte[] Timestamp, TSBString DataURI, TSBString FileName)
	  {
	    boolean result = false;
	    TElPKCS7Message Msg = new TElPKCS7Message();
	    try
	    {
	      int Res = Msg.LoadFromBuffer(Timestamp);
	      if (Res == 0 && Msg.GetContentType().fpcOrdinal() == 8 && Msg.GetTimestampedData().GetDataSource().GetSize() == 0L)
	      {
	        result = true;
	        TSBString.assign(SBUtils.StringOfBytes(Msg.GetTimestampedData().GetDataURI())).fpcDeepCopy(DataURI);
	        TSBString.assign(SBStrUtils.UTF8ToStr(Msg.GetTimestampedData().GetFileName())).fpcDeepCopy(FileName);
	      }
	    }
	    finally
	    {
	      Object[] refVar$0 = new Object[] {Msg};
	      SBUtils.FreeAndNil(refVar$0);
	      Msg = (TElPKCS7Message)refVar$0[0];
	    }
	    return result;
	  }
	  
	  
	  /**
	   * Copies Size bytes from StartIndex and delegates to the buffer overload.
	   */
	  public static boolean IsTimestampDetached(byte[] Timestamp, int StartIndex, int Size, TSBString DataURI, TSBString FileName)
	  {
	    boolean result = false;
	    byte[] TmpBufSig = new byte[0];
	    TmpBufSig = SBUtils.CloneBuffer(Timestamp, StartIndex, Size);
	    try
	    {
	      result = IsTimestampDetached(TmpBufSig, DataURI, FileName);
	    }
	    finally
	    {
	      SBUtils.ReleaseArray(new byte[][] {TmpBufSig});
	    }
	    return result;
	  }
	  
	  
	  /**
	   * Same test as the buffer overload; Count is cast to int before loading.
	   */
	  public static boolean IsTimestampDetached(TElStream Timestamp, TSBString DataURI, TSBString FileName, long Count)
	  {
	    boolean result = false;
	    TElPKCS7Message Msg = new TElPKCS7Message();
	    try
	    {
	      int Res = Msg.LoadFromStream(Timestamp, (int)Count);
	      if (Res == 0 && Msg.GetContentType().fpcOrdinal() == 8 && Msg.GetTimestampedData().GetDataSource().GetSize() == 0L)
	      {
	        result = true;
	        TSBString.assign(SBUtils.StringOfBytes(Msg.GetTimestampedData().GetDataURI())).fpcDeepCopy(DataURI);
	        TSBString.assign(SBStrUtils.UTF8ToStr(Msg.GetTimestampedData().GetFileName())).fpcDeepCopy(FileName);
	      }
	    }
	    finally
	    {
	      Object[] refVar$0 = new Object[] {Msg};
	      SBUtils.FreeAndNil(refVar$0);
	      Msg = (TElPKCS7Message)refVar$0[0];
	    }
	    return result;
	  }
	  
	  
	  /**
	   * Attached form, with no data stream; on success the embedded content is written to
	   * OutStream.
	   */
	  public final int Verify(TElStream InStream, TElStream OutStream, long InCount)
	  {
	    int result = InternalVerify(InStream, null, OutStream, InCount, 0L);
	    return result;
	  }
	  
	  
	  /**
	   * Detached form, with no output stream; DataCount 0 means the rest of DataStream.
	   */
	  public final int VerifyDetached(TElStream InStream, TElStream DataStream, long InCount, long DataCount)
	  {
	    int result = InternalVerify(InStream, DataStream, null, InCount, DataCount);
	    return result;
	  }
	  
	  /**
	   * The list is refilled by every InternalVerify call that passes the content checks, so
	   * indices refer to the latest such message.
	   */
	  public final TElClientTSPInfo GetTimestamps(int Index)
	  {
	    TElClientTSPInfo result = GetTimestamp(Index);
	    return result;
	  }
	  
	  
	    /**
	     * These getters return the values of the last message that passed the content-type and
	     * timestamp-count checks, and are empty before that.
	     */
	    public String GetDataURI()
	  {
	    String result = "";
	    result = FDataURI;
	    return result;
	  }
	  
	  
	    public String GetFileName()
	  {
	    String result = "";
	    result = FFileName;
	    return result;
	  }
	  
	  
	    public String GetMediaType()
	  {
	    String result = "";
	    result = FMediaType;
	    return result;
	  }
	  
	  
	  String FDataURI;
	  
	  String FFileName;
	  
	  String FMediaType;
	  
	  /**
	   * Owns its TElClientTSPInfo entries, which are freed when the list is cleared and in
	   * Destroy. Entries sit at the same indices as the message's timestamps.
	   */
	  ArrayList FTimestamps;
	  
	  public static void fpc_init_typed_consts_helper()
	  {
	  }
	  
	  static 
	  {
	    // fpc_init_typed_consts_helper has an empty body, so this static block performs no work.
	    fpc_init_typed_consts_helper();
	  }
}
