/*
 * Keeps one process-wide random generator and a read-write lock in static fields, and wraps
 * seeding, byte generation and bounded integer draws around them. The static block builds both
 * objects at class load. SBRndCreate replaces them, SBRndDestroy hands them to FreeAndNil, and
 * SBRndInit rebuilds them and then feeds the fixed table and the clock as seeds. Every seeding,
 * generating and randomizing call holds the write lock, so such calls never overlap.
 * SBRndGenerate(int) and SBRndGenerateLInt build on the buffer form and take the lock once per
 * 4-byte draw.
 */
package ObnoRix.Base;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.freepascal.rtl.system;

public final class SBRandom
{
	/**
	 * Shared generator; the seed, generate and randomize methods touch it only while holding the
	 * write lock of FRndCriticalSection.
	 */
	static TElRandom FGlobalRandom;
	static ReentrantReadWriteLock FRndCriticalSection;
	/**
	 * Fixed 14-byte seed, filled in by the static block and fed by SBRndInit before the time seed.
	 */
	static byte[] sbRndInitSeed = new byte[14];
	/**
	 * The tick count is narrowed to int, so only its low 32 bits survive if the count is wider.
	 */
	public static final int SBRndTimeSeed()
	{
		int result;
		result = (int)SBUtils.GetTickCount();
		return result;
	}
	
	public static final void SBRndInit()
	{
		// Creation must come first, because both seed calls lock and use the objects it makes.
		SBRndCreate();
		SBRndSeed(sbRndInitSeed);
		SBRndSeedTime();
	}
	
	public static final void SBRndCreate()
	{
		// An existing generator is handed to FreeAndNil through a one-element holder, and the
		// field takes back whatever FreeAndNil leaves in slot 0 before it is replaced.
		if (FGlobalRandom != null)
		{
			
			Object[] holder = new Object[1];
			holder[0] = FGlobalRandom;
			SBUtils.FreeAndNil(holder);
			FGlobalRandom = (TElRandom) holder[0];
		}
		FGlobalRandom = new TElRandom();
		// The lock is made anew as well, so the generator and lock are always replaced as a pair.
		FRndCriticalSection = new ReentrantReadWriteLock();
	}
	
	public static final void SBRndDestroy()
	{
		
		// The lock is released before the generator, and both fields end up holding what
		// FreeAndNil left in the holder.
		Object[] holder = new Object[1];
		holder[0] = FRndCriticalSection;
		SBUtils.FreeAndNil(holder);
		FRndCriticalSection = (ReentrantReadWriteLock) holder[0];

		
		holder = new Object[1];
		holder[0] = FGlobalRandom;
		SBUtils.FreeAndNil(holder);
		FGlobalRandom = (TElRandom) holder[0];
	}
	
	public static final void SBRndSeed(String Salt)
	{
		TMessageDigest256 M;
		TSHA256Context Ctx;
		byte[] B1;
		byte[] BinM;
		byte[] Arr;
		byte[] vA;
		byte[] vD;
		long D;
		int A;
		int I;
		int J;
		M = new TMessageDigest256();
		Ctx = new TSHA256Context();
		B1 = new byte[0];
		BinM = new byte[0];
		Arr = new byte[0];
		vA = new byte[0];
		vD = new byte[0];
		B1 = (byte[]) system.fpc_setlength_dynarr_generic(B1, new byte[2], false, true);
		BinM = (byte[]) system.fpc_setlength_dynarr_generic(BinM, new byte[20], false, true);
		// The whole 16-round loop runs under the write lock, so no generate call can run between
		// rounds.
		FRndCriticalSection.writeLock().lock();
		// The first round chains 20 copies of a fixed byte; later rounds chain the previous
		// round's digest instead.
		SBUtils.FillChar(BinM, 20, (byte)(0x4d), 0);
		Arr = SBStrUtils.StrToUTF8(Salt);
		for (I = (int)0; I <= (int)15; I++)
		{
			A = (int)SBUtils.GetTickCount();
			D = System.currentTimeMillis();
			// Folds the tick count to two bytes: for A = 0x01020304, B1[0] = 0x01 xor 0x04 = 0x05
			// and B1[1] = 0x02 xor 0x03 = 0x01.
			B1[0] = (byte)((A >>> 24 ^ A & 0xff) & 0xff);
			B1[1] = (byte)((A >>> 16 & 0xff ^ A >>> 8 & 0xff) & 0xff);
			SBSHA2.InitializeSHA256(Ctx);
			// Only the first 20 bytes of BinM are hashed, even once it holds a full SHA-256 digest
			// from the previous round.
			SBSHA2.HashSHA256(Ctx, BinM, 0, 20);
			vA = SBUtils.GetBytes32(A);
			vD = SBUtils.GetBytes64(D);
			// The same tick, clock, folded-tick and salt bytes are fed 1024 times per round; an
			// empty or null salt adds zero bytes through the length guard.
			for (J = (int)0; J <= (int)1023; J++)
			{
				SBSHA2.HashSHA256(Ctx, vA, 0, 4);
				SBSHA2.HashSHA256(Ctx, vD, 0, 8);
				SBSHA2.HashSHA256(Ctx, B1, 0, 2);
				SBSHA2.HashSHA256(Ctx, Arr, 0, (int)( (Arr != null ? Arr.length : 0) ));
			}
			SBSHA2.FinalizeSHA256(Ctx).fpcDeepCopy(M);
			BinM = SBUtils.DigestToByteArray256(M);
			// Each round's digest goes to Seed, so one call feeds the generator 16 digests.
			FGlobalRandom.Seed(BinM);
		}
		FRndCriticalSection.writeLock().unlock();
	}
	
	public static final void SBRndSeed(byte[]Buffer)
	{
		FRndCriticalSection.writeLock().lock();
		FGlobalRandom.Seed(Buffer);
		FRndCriticalSection.writeLock().unlock();
	}
	
	public static final void SBRndSeedTime()
	{
		byte[] A;
		A = new byte[0];
		A = SBUtils.GetBytes64(System.currentTimeMillis());
		SBRndSeed(A);
	}
	
	public static final void SBRndGenerate(byte[]Buffer, int Size)
	{
		FRndCriticalSection.writeLock().lock();
		try
		{
			FGlobalRandom.Generate(Buffer, Size);
		}
		finally
		{
			FRndCriticalSection.writeLock().unlock();
		}
	}
	
	public static final void SBRndGenerate(byte[]Buffer, int Offset, int Count)
	{
		FRndCriticalSection.writeLock().lock();
		try
		{
			FGlobalRandom.Generate(Buffer, Offset, Count);
		}
		finally
		{
			FRndCriticalSection.writeLock().unlock();
		}
	}
	
	public static final int SBRndGenerate(int UpperBound)
	{
		int result;
		byte[] Buf;
		result = 0;
		Buf = new byte[0];
		Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[4], false, true);
		SBRndGenerate(Buf, 4);
		result = SBUtils.GetUInt32(Buf, 0);
		// Both values are treated as unsigned: a draw of 0xFFFFFFFF with UpperBound 10 gives
		// 4294967295 mod 10 = 5. UpperBound 0 returns the raw 32 bits, which can be negative as an
		// int.
		if (UpperBound != 0)
			result = (int)((((long)result) & (0xffffffffL)) % (((long)UpperBound) & (0xffffffffL)));
		return result;
	}
	
	public static final void SBRndGenerateLInt(TLInt A, int Bytes)
	{
		int I;
		long Tm;
		try
		{
			// One 32-bit digit per full 4 bytes plus one spare, so Bytes 10 gives Length 3. Length
			// is set before the check and keeps the too-large value when the exception fires; 768
			// digits allow Bytes up to 3071.
			A.Length = (Bytes / 4) + 1;
			if (A.Length > 768)
				throw new EElMathException ( "Number too large");
			// Each full digit gets four random bytes, one per call with bound 256, placed at
			// shifts 0, 8, 16 and 24.
			for (I = (int)1; I <= (int)(A.Length - 1); I++)
			{
				A.Digits[I - 1] = 0;
				Tm = ((long)SBRndGenerate(256) & (0xffffffffL));
				A.Digits[I - 1] = (int)(((long)Tm | (long)((long)A.Digits[I - 1]) & (0xffffffffL)));
				Tm = ((long)SBRndGenerate(256) & (0xffffffffL));
				Tm = Tm << 8;
				A.Digits[I - 1] = (int)(((long)Tm | (long)((long)A.Digits[I - 1]) & (0xffffffffL)));
				Tm = ((long)SBRndGenerate(256) & (0xffffffffL));
				Tm = Tm << 16;
				A.Digits[I - 1] = (int)(((long)Tm | (long)((long)A.Digits[I - 1]) & (0xffffffffL)));
				Tm = ((long)SBRndGenerate(256) & (0xffffffffL));
				Tm = Tm << 24;
				A.Digits[I - 1] = (int)(((long)Tm | (long)((long)A.Digits[I - 1]) & (0xffffffffL)));
			}
			A.Digits[A.Length - 1] = 0;
			// The top digit takes Bytes mod 4 bytes at shifts 0, 8 and 16; for Bytes 10 that is
			// two bytes, at shifts 0 and 8.
			for (I = (int)1; I <= (int)(Bytes % 4); I++)
			{
				Tm = ((long)SBRndGenerate(256) & (0xffffffffL));
				Tm = Tm << ((I - 1) << 3);
				A.Digits[A.Length - 1] = (int)(((long)Tm | (long)((long)A.Digits[A.Length - 1]) & (0xffffffffL)));
			}
			// With no partial bytes, the zeroed spare digit is dropped: Bytes 8 gives Length 3,
			// then 2.
			if ((Bytes % 4) == 0)
				A.Length--;
		}
		catch (Throwable e)
		{
			// Any throwable, checked or not, leaves unchanged through rethrow.
			throw rethrow(e);
		}
	}
	
	public static final void SBRndRandomize(byte[]Seed)
	{
		FRndCriticalSection.writeLock().lock();
		try
		{
			FGlobalRandom.Randomize(Seed);
		}
		finally
		{
			FRndCriticalSection.writeLock().unlock();
		}
	}
	
	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
	static
	{
		FGlobalRandom = null;
		sbRndInitSeed[0] = (byte)(0x69);
		sbRndInitSeed[1] = (byte)(0x6e);
		sbRndInitSeed[2] = (byte)(0x69);
		sbRndInitSeed[3] = (byte)(0x74);
		sbRndInitSeed[4] = (byte)(0x69);
		sbRndInitSeed[5] = (byte)(0x61);
		sbRndInitSeed[6] = (byte)(0x6c);
		sbRndInitSeed[7] = (byte)(0x69);
		sbRndInitSeed[8] = (byte)(0x7a);
		sbRndInitSeed[9] = (byte)(0x61);
		sbRndInitSeed[10] = (byte)(0x74);
		sbRndInitSeed[11] = (byte)(0x69);
		sbRndInitSeed[12] = (byte)(0x6f);
		sbRndInitSeed[13] = (byte)(0x6e);
		FGlobalRandom = new TElRandom();
		FRndCriticalSection = new ReentrantReadWriteLock();
	}
}
