/*
 * Produces pseudo-random bytes with an RC4-style generator: a 256-byte permutation S is keyed from
 * seed bytes and then stepped by indices CI and CJ, giving one output byte per step. The
 * constructors key S from 256 SecureRandom bytes or from the bytes of a long. Randomize rekeys
 * from scratch, while Seed mixes more key material into the current permutation. Every Generate
 * overload drives the same loop, so output depends on the S, CI and CJ left by earlier calls.
 */
package ObnoRix.Base;

import java.security.SecureRandom;

import org.freepascal.rtl.TObject;

public class TElRandom extends TObject
{
  byte[] S = new byte[256];
  int CI;
  int CJ;

  public final void Randomize(byte[] Seed)
  {
    byte[] K;
    int L;
    int J;
    short C;
    short P;
    int I;

    K = new byte[256];
    for (I=0; I<=255;I++)
    {
      S[I] = (byte)I;
    };
    L = 0;
    C = 0;
    /* spread the seed bytes over the 256-byte key;*/
    for (J=0; J<=255;J++)
    {
      // Each seed byte is used four times, shifted right by 0, 1, 2 and 3 bits: with seed bytes A
      // and B, K starts A, A>>>1, A>>>2, A>>>3, B, and wraps back to A after B's four entries.
      // Seed[0] is read before any length check, so the seed must hold at least one byte.
      K[J] = (byte)(((Seed[L] & 0xff) >>> C) & 0xff);

      C = (short)((C+1) & 0xFF);
      if( C > 3 )
      {
        L = (L + 1) & 0xFFFF;
        C = 0;
      };
      if( (Seed != null ? Seed.length : 0) <= L )
      {
        L = 0;
      };
    };

    CJ = 0;
    // Each position swaps with an index driven by its own value and its key byte, so every value 0
    // to 255 stays in S exactly once.
    for (I=0; I<=255;I++)
    {
      CJ = ((S[I] & 0xff) + CJ + (K[I] & 0xff)) % 256;
      P = (short)(S[I] & 0xff);
      S[I] = S[CJ];
      S[CJ] = (byte)P;
    };

    CJ = 0;
    CI = 0;
  };

  public final void Randomize(TElStream Stream, int Count)
  {
    byte[] S;
    long Position;

    if( Count != 0 )
    {
      Position = Stream.GetPosition();
      // A non-zero Count reads from the current position, capped at the bytes left; zero rewinds
      // and uses the whole stream.
      Count = (int)SBUtils.Min((long)(int)(Stream.GetLength()-Position), (long)Count);
    } else {
      Stream.SetPosition(0L);
      Count = (int)Stream.GetLength();
    };
    S = new byte[Count];
    Stream.Read(S, 0, (S != null ? S.length : 0));
    Randomize(S);
  };

  public final byte[] Generate(int Count)
  {
    byte[] result;

    result = new byte[Count];
    Generate(result, Count);
    return result;
  };

  public final void Generate( byte[] Buffer, int Count)
  {
    int Ptr;
    short P;
    int T;

    Ptr = 0;

    while( Count > 0 )
    {
      CI = (CI + 1) % 256;
      CJ = (CJ + (S[CI] & 0xff)) & 0xFF;
      P = (short)(S[CI] & 0xff);
      S[CI] = S[CJ];
      S[CJ] = (byte)P;
      T = ((S[CI] & 0xff) + (S[CJ] & 0xff)) & 0xFF;
      Buffer[Ptr] = S[T];
      Ptr++;
      Count--;
    };
  };

  public final void Generate(byte[] Buffer, int Offset, int Count)
  {
    byte[] TmpBuf;

    TmpBuf = new byte[Count];

    Generate(TmpBuf, Count);

    SBUtils.Move(TmpBuf, 0, Buffer, Offset, Count);
    SBUtils.ReleaseArray(new byte[][] { TmpBuf });
  };

  public final void Seed(byte[] Buffer)
  {
    byte[] K;
    int L;
    int J;
    short C;
    short P;
    int I;

    K = new byte[256];

    // S is not reset to the identity first, so the buffer mixes into the existing state; an empty
    // or null buffer leaves everything unchanged.
    if( (Buffer != null ? Buffer.length : 0) != 0 )
    {
      L = 0;
      C = 0;
      for (J=0; J<=255;J++)
      {
        K[J] = (byte)(((Buffer[L] & 0xff) >>> C) & 0xff);

        C = (short)((C+1) & 0xFF);
        if( C > 3 )
          {
          L = (L + 1) & 0xFFFF;
          C = 0;
        };
        if( (Buffer != null ? Buffer.length : 0) <= L )
        {
          L = 0;
        };
      };

      CJ = 0;
      for (I=0; I<=255;I++)
      {
        CJ = ((S[I] & 0xff) + CJ + (K[I] & 0xff)) % 256;
        P = (short)(S[I] & 0xff);
        S[I] = S[CJ];
        S[CJ] = (byte)P;
      };

      CJ = 0;
            CI = 0;
    };
  };

  public final void Generate(TElStream Stream, int Count)
  {
    byte[] Buf;

    Buf = new byte[Count];

    Generate(Buf, (Buf != null ? Buf.length : 0));
    Stream.Write(Buf, 0, (Buf != null ? Buf.length : 0));
    SBUtils.ReleaseArray(new byte[][] { Buf });
  };

  public TElRandom()
  {
    byte[] InitSeed;

    InitSeed = new byte[256];
    new SecureRandom().nextBytes(InitSeed);
    Randomize(InitSeed);
    SBUtils.ReleaseArray(new byte[][] { InitSeed });
  };

  public TElRandom(long TimeSeed)
  {
    Randomize(SBUtils.GetBytes64(TimeSeed));
  };

  public void Destroy()
  {
    super.Destroy();
  };

  // BEGIN initialization code
  static
  {
    // end initialization code
    fpc_init_typed_consts_helper();

  }

  public static void fpc_init_typed_consts_helper() {
  }
}
