/*
 * Wraps another stream with a read-ahead cache: reads are served from FCache where possible and
 * refill it with one large read of the wrapped stream. FDataInCache counts the valid bytes in
 * FCache and FNextDataInCache is the next unread one. The wrapped stream therefore sits
 * FDataInCache - FNextDataInCache bytes ahead of the caller's logical position, and Seek and
 * SetCacheSize correct for that gap. SetStream must be called before Read or Seek, and writes are
 * ignored.
 */
package ObnoRix.Base;

public class TElReadCachingStream extends TElStream
{
  protected TElStream FStream = null;
  protected byte[] FCache;
  protected int FCacheSize;
  protected int FDataInCache;
  protected int FNextDataInCache;

  public int GetCacheSize()
  {
    int result;

    result = FCacheSize;
    return result;
  };

  public final void SetCacheSize(int Value)
  {
    if( FDataInCache > 0 )
    {
      // Steps the wrapped stream back over the unread cached bytes so they are read again once the
      // cache is replaced.
      FStream.Seek(-(FDataInCache - FNextDataInCache), TSBSeekOrigin.soFromCurrent);
    };
    FCache = new byte[Value];
    FCacheSize = Value;
    FDataInCache = 0;
    FNextDataInCache = 0;
  };

  public TElStream GetStream()
  {
    TElStream result;

    result = FStream;
    return result;
  };

  public final void SetStream(TElStream Stream)
  {
    FStream = Stream;
    FDataInCache = 0;
    FNextDataInCache = 0;
  };

  public void Write(byte[] Buffer, int Offset, int Count)
  {
  };

  public int Read( byte[] Buffer, int Offset, int Count)
  {
    int result;
    int Ptr;
    int Avail;

    try {
      if( FStream == null )
      {
        throw new EObnoRixError("Stream is not assigned");
      };

      Ptr = Offset;
      if (FDataInCache - FNextDataInCache < Count)
      {
        if (FDataInCache > FNextDataInCache)
        {
          SBUtils.Move(
            FCache, FNextDataInCache, Buffer, Offset, FDataInCache - FNextDataInCache);
          Avail = FDataInCache - FNextDataInCache;
          Count -= Avail;
                    Ptr += Avail;
        }
        else
        {
          Avail = 0;
        }

        // Refill only when the rest fits in the cache: with 10 unread bytes and Count 100, 10 are
        // copied, the cache is refilled and 90 more are copied, leaving FNextDataInCache at 90 and
        // returning 100. A short refill lowers Count, so fewer bytes may be returned.
        if ((FCacheSize) >= Count)
        {
          FDataInCache = FStream.Read(FCache, 0, FCacheSize);
                    if (FDataInCache < Count)
          {
            Count = FDataInCache;
          };
          SBUtils.Move(FCache, 0, Buffer, Ptr, Count);
          FNextDataInCache = Count;
                    result = Avail + Count;
        }
        else
        {
          // Larger requests bypass the cache and read straight into the caller's buffer.
          result = Avail + FStream.Read(Buffer, Ptr, Count);
          FDataInCache = 0;
          FNextDataInCache = 0;
        }
      }
      else
      {
        SBUtils.Move(FCache, FNextDataInCache, Buffer, Offset, Count);
        result = Count;
        FNextDataInCache = FNextDataInCache + Count;
      };
    } catch (java.lang.Throwable Obj) {
      throw rethrow(Obj);
    }

    return result;
  };

  public long Seek( long Offset, TSBSeekOrigin Origin)
  {
    long result;

    try {
      if( FStream == null )
      {
        throw new EObnoRixError("Stream is not assigned");
      };

      if (Origin.fpcOrdinal() != TSBSeekOrigin.soFromCurrent.fpcOrdinal())
      {
        result = FStream.Seek(Offset, Origin);
        FDataInCache = 0;
        FNextDataInCache = 0;
      }
      else
      {
        // With 100 cached bytes, 40 consumed and the wrapped stream at 1000 (logical 940):
        // Seek(+30) stays in the cache and returns 970, and Seek(-20) moves back inside it and
        // returns 920. Seek(-50) leaves the cache, so the wrapped stream seeks by -110 and lands
        // at 890.
        if ((Offset >= 0) && (FDataInCache > Offset + FNextDataInCache))
        {
          FNextDataInCache = FNextDataInCache + (int)Offset;
          /* emulate seek;*/
          result = FStream.GetPosition() - (FDataInCache - FNextDataInCache);
          return result;
        };
        if ((Offset >= 0) || (Offset + FNextDataInCache < 0))
        {
          /* the underlying stream is ahead of the caller by the unread cached data;*/
          result = FStream.Seek(Offset - (FDataInCache - FNextDataInCache), Origin);
          FNextDataInCache = 0;
          FDataInCache = 0;
        }
        else
        {
          FNextDataInCache = (int)(Offset + FNextDataInCache);
          /* emulate seek;*/
          result = FStream.GetPosition() - (FDataInCache - FNextDataInCache);
        };
      };
    } catch (java.lang.Throwable Obj) {
      throw rethrow(Obj);
    }

    return result;
  };

  public TElReadCachingStream()
  {
    super();
    FCache = new byte[131072];
    FCacheSize = 131072;
    FDataInCache = 0;
    FNextDataInCache = 0;
  };

  public void Destroy()
  {
    byte[][] Ref;

    Ref = new byte[][] { FCache };
    SBUtils.ReleaseArray(Ref);
    FCache = Ref[0];
    FStream = null;
    super.Destroy();
  };

  // BEGIN initialization code
  static
  {
    // end initialization code
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  };

  /**
   * Throws any Throwable unchanged, checked ones included, without declaring or wrapping it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable obj) throws T {
    throw (T)obj;
  }
}
