package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject 
{

	/**
	 releases the buffers held by the cipher
	 */
	@Override
	public void Destroy()
	{
		// Each buffer is passed through a one-element array so ReleaseArray can replace the
		// field's reference.
		byte[][] Ref = new byte[][]{ FNonce };
		SBUtils.ReleaseArray(Ref);
		FNonce = Ref[0];
		Ref = new byte[][]{ FGCMH };
		SBUtils.ReleaseArray(Ref);
		FGCMH = Ref[0];
		Ref = new byte[][]{ FAEADY };
		SBUtils.ReleaseArray(Ref);
		FAEADY = Ref[0];
		Ref = new byte[][]{ FAEADCtr0 };
		SBUtils.ReleaseArray(Ref);
		FAEADCtr0 = Ref[0];
		Ref = new byte[][]{ FVector };
		SBUtils.ReleaseArray(Ref);
		FVector = Ref[0];
		Ref = new byte[][]{ FTail };
		SBUtils.ReleaseArray(Ref);
		FTail = Ref[0];
		Ref = new byte[][]{ FPadBytes };
		SBUtils.ReleaseArray(Ref);
		FPadBytes = Ref[0];
		Ref = new byte[][]{ FOID };
		SBUtils.ReleaseArray(Ref);
		FOID = Ref[0];
		FKeyMaterial = null;
		super.Destroy();
	}

	/**
	 returns the default key and block length (in bytes) for the algorithm;
	 the base class knows no algorithm and returns zeroes
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ClassRef, int AlgID, int[] KeyLen, int[] BlockLen)
	{
		// zerro output values
		KeyLen[0]    = 0;
		BlockLen[0]  = 0;
	}
	
	/**
	 returns the default key and block length (in bytes) for the algorithm OID;
	 the base class knows no algorithm and returns zeroes
	 */
	protected static void GetDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ClassRef, final byte[] OID, int[] KeyLen, int[] BlockLen)
	{
		// zerro output values
		KeyLen[0]    = 0;
		BlockLen[0]  = 0;
	}
	
	/**
	 returns whether the algorithm is a stream cipher; false for the base class
	 */
	protected static boolean StreamCipher__fpcvirtualclassmethod__(Class<? extends TElBuiltInSymmetricCrypto> ClassRef)
	{
		boolean result = false;
		return result;
	}
	
	/**
	 returns whether the algorithm is a stream cipher
	 */
	public boolean GetIsStreamCipher() 
	{
		boolean result = StreamCipher(getClass());
		return result;
	}
	
	

    static int Encrypt$$153$CHUNK_SIZE = 1024 * 64;

	// data section start
	protected TElCustomCryptoKey FKeyMaterial;
	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected boolean FAssociatedData;
	protected byte[] FNonce;
	protected byte[] FGCMH;
	protected byte[] FAEADY;
	protected byte[] FAEADCtr0;
	protected long FAEADASize;
	protected long FAEADPSize;
	protected int FTagSize;
	protected TSBBuiltInSymmetricCryptoOperation FOperation;
	protected boolean FCTRLittleEndian;
	// data section end
	
	protected TSBSymmetricCryptoProcessingFunction FInternalEncryptFunction;
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
	
	protected int FKeySize;
	protected int FBlockSize;
	protected TSBBuiltInSymmetricCipherPadding FPadding;	
	protected byte[] FVector;	
	protected int FBytesLeft;	
	protected byte[] FTail;	
	protected byte[] FPadBytes;	
	protected byte[] FOID;
	protected TSBProgressEvent FOnProgress;
	
	
	/**
	 the base class supports no algorithm, so this always fails
	 */
	public TElBuiltInSymmetricCrypto(int AlgID,TSBBuiltInSymmetricCryptoMode Mode)
	{
		super();
		try
		{
			FOnProgress = new TSBProgressEvent() ;
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			throw new EElSymmetricCryptoError(SBStrUtils.Format("Unsupported algorithm (%d)", new Object[]{ Integer.valueOf(AlgID)}));
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 the base class supports no algorithm, so this always fails
	 */
	public TElBuiltInSymmetricCrypto(final byte[] AlgOID, TSBBuiltInSymmetricCryptoMode Mode)
	{
		super();
		try
		{
			FOnProgress = new TSBProgressEvent() ;
			FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
			throw new EElSymmetricCryptoError(
					SBStrUtils.Format("Unsupported algorithm (%s)", new Object[]{SBStrUtils.OIDToStr(AlgOID)}));
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 sets up the common state; block ciphers default to CBC mode,
	 stream ciphers use the default mode with a block size of 1
	 */
	public TElBuiltInSymmetricCrypto(TSBBuiltInSymmetricCryptoMode Mode)
	{
		super();FOnProgress = new TSBProgressEvent() ;
		FInternalEncryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
		FInternalDecryptFunction = new TSBSymmetricCryptoProcessingFunction()  ;
		if (!GetIsStreamCipher())
		{
			// Block ciphers map the default mode to CBC; stream ciphers ignore Mode.
			if (Mode.fpcOrdinal() == 0 /* cmDefault */)
				Mode = TSBBuiltInSymmetricCryptoMode.cmCBC;
			FMode = Mode;
			FBlockSize = 0;
		}
		else
		{
			FMode = TSBBuiltInSymmetricCryptoMode.cmDefault;
			FBlockSize = 1;
		}
		FAssociatedData = false;
		// The tag size starts equal to the block size, which is still 0 here for block ciphers and
		// 1 for stream ciphers.
		FTagSize = FBlockSize;
		FKeyMaterial = null;
		FOID = SBUtils.EmptyBuffer();
		FKeySize = 0;
		FCTRLittleEndian = false;
	FOperation = TSBBuiltInSymmetricCryptoOperation.coNone;
	};

	/**
	 copies the IV from the key material and prepares the key schedule for encryption
	 */
	public void InitializeEncryption()
	{
		byte[] IV = FKeyMaterial.GetIV();
		FVector = (byte[]) system.fpc_setlength_dynarr_generic(FVector, new byte[IV != null ? IV.length : 0], false, true);
		if ((FVector != null ? FVector.length : 0) > 0)
			SBUtils.Move(FKeyMaterial.GetIV(), 0, FVector, 0, FVector.length);
		FTail = new byte[0];
		// Modes with ordinals 3 and 4 track unused keystream bytes; a fresh start has a whole
		// block left to consume.
		if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
			FBytesLeft = FBlockSize;
		ExpandKeyForEncryption();
		InternalEncryptInit();
		FOperation = TSBBuiltInSymmetricCryptoOperation.coEncryption;
	}

	/**
	 copies the IV from the key material and prepares the key schedule for decryption;
	 only ECB and CBC use the decryption key schedule
	 */
	public void InitializeDecryption()
	{
		byte[] IV = FKeyMaterial.GetIV();
		FVector = (byte[]) system.fpc_setlength_dynarr_generic(FVector, new byte[IV != null ? IV.length : 0], false, true);
		if ((FVector != null ? FVector.length : 0) > 0)
			SBUtils.Move(FKeyMaterial.GetIV(), 0, FVector, 0, FVector.length);
		if ((FMode.fpcOrdinal() == 3) || (FMode.fpcOrdinal() == 4))
			FBytesLeft = FBlockSize;
		FTail = new byte[0];
		FPadBytes = new byte[0];
		// Only ECB and CBC run the block cipher in the decrypt direction; the other modes use it
		// only to encrypt counters or feedback, so they need the encryption key schedule.
		if ((FMode.fpcOrdinal() != 2 /* cmCBC */) && (FMode.fpcOrdinal() != 1 /* cmECB */))
			ExpandKeyForEncryption();
		else
			ExpandKeyForDecryption();
		InternalDecryptInit();
		FOperation = TSBBuiltInSymmetricCryptoOperation.coDecryption;
	}

	/**
	 encrypts data from a buffer to a buffer

	 byte[] InBuffer holds the data to encrypt
	 int InIndex a start byte in the InBuffer
	 int InSize a number of data bytes in the InBuffer to encrypt
	 byte[][] OutBuffer receives the encrypted data
	 int OutIndex a start byte for encrypted data in the OutBuffer
	 int[] OutSize the space available in the OutBuffer; receives the number of bytes written,
	 or the estimated size needed when no output buffer is given
	 */
	public final void Encrypt(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		try
		{
			int EstimatedSize;
			int PtrIn;
			int PtrOut;
			int TotalIn;
			int Count;
			int OutCount;
			// ECB and CBC with padding ordinal 0 need input that is a whole number of blocks; this
			// is checked before anything is initialized.
			if (!GetIsStreamCipher() && ((InSize % FBlockSize) != 0) 
					&& ((FPadding.fpcOrdinal() == 0)) 
						&& ((FMode.fpcOrdinal() == 1 /* cmECB */) || (FMode.fpcOrdinal() == 2 /* cmCBC */)) )
			{
				throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
			}

			EstimatedSize = this.EstimatedOutputSize(InSize, true);
			// As in EncryptUpdate, a missing buffer or a zero size only returns the estimated
			// size, and encryption is not started.
			if ((OutBuffer[0]==null) || (OutBuffer[0].length == 0) || (OutSize[0] == 0))
			{
				if (EstimatedSize != 0)
					OutSize[0] = EstimatedSize;
				else
					OutSize[0] = 1;
			}
			else
			{
				if (OutSize[0] < EstimatedSize)
				{
					throw new EElSymmetricCryptoError("Buffer too small");
				}
				else
				{
					InitializeEncryption();
					PtrIn = InIndex;
					PtrOut = OutIndex;
					TotalIn = InSize;
					while (InSize > 0)
					{
						// Input is fed in chunks of at most 64 KiB so progress can be reported
						// between chunks, and the caller can stop the work by returning false.
						Count = (int) SBUtils.Min((long) Encrypt$$153$CHUNK_SIZE, (long) InSize);
						// Each chunk may use all the output space still left; the space actually
						// used is subtracted afterwards.
						OutCount = OutSize[0];
						int[] OutCountRef = new int[]{ OutCount };
						EncryptUpdate(InBuffer, PtrIn, Count, OutBuffer, PtrOut, OutCountRef);
						OutCount = OutCountRef[0];
						PtrIn += Count;
						PtrOut += OutCount;
						InSize -= Count;
						OutSize[0] -= OutCount;
						if (!DoProgress(TotalIn,TotalIn - InSize))
						{
							throw new EElSymmetricCryptoError("Interrupted by user");
						}
					}
					FinalizeEncryption(OutBuffer, PtrOut, OutSize);
					PtrOut += OutSize[0];
					// On return OutSize holds the total bytes written from OutIndex, including the
					// finalization output.
					OutSize[0] = PtrOut - OutIndex;
				}
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 encrypts a stream

	 InputStream InStream A source stream
	 OutputStream OutStream A destination stream
	 */
	public final void Encrypt(InputStream /*TStream*/ InStream, OutputStream /*TStream*/ OutStream)
	{
		try
		{
			byte[] Buffer = new byte[0];
			byte[] OutBuffer = new byte[0];
			byte[] Tmp = new byte[0];
			int BytesLeft;
			int Size;
			int OutSize;
			try
			{
				BytesLeft = Integer.MAX_VALUE;
				// BytesLeft starts at Integer.MAX_VALUE, which is odd, so for a block cipher
				// without padding in ECB or CBC this check fails whenever the block size is even,
				// before any data is read.
				if (!GetIsStreamCipher() && ((BytesLeft % FBlockSize) != 0) 
						&& ((FPadding.fpcOrdinal() == 0)) 
							&& ((FMode.fpcOrdinal() == 1 /* cmECB */) || (FMode.fpcOrdinal() == 2 /* cmCBC */)) )
				{
					throw new EElSymmetricCryptoError("Invalid symmetric cipher padding");
				}

				Buffer = (byte[]) 
						system.fpc_setlength_dynarr_generic(Buffer, new byte[16384], false, true);
				OutBuffer = (byte[]) 
						system.fpc_setlength_dynarr_generic(OutBuffer, new byte[16384], false, true);
				Tmp = (byte[]) 
						system.fpc_setlength_dynarr_generic(Tmp, new byte[16384], false, true);
				InitializeEncryption();
				byte[][] OutBufferRef;
				int[] OutSizeRef;
				while (BytesLeft>0)
				{
					// Reads are capped at 16384 bytes, the size of the work buffers; a read of
					// zero or less ends the loop.
					Size = (int) InStream.read( Tmp, 0,  (int) SBUtils.Min(16384L, BytesLeft));
					SBUtils.JMove(Tmp, 0, Buffer, 0, Size);
					if (Size <= 0)
						break;
					BytesLeft -= Size;
					// Each update gets the full 16384-byte output buffer as its limit; in modes
					// that buffer a tail, one chunk can produce up to one block more than it
					// reads, so the size check in EncryptUpdate may fail.
					OutSize = 16384; 
					OutBufferRef = new byte[][]{ OutBuffer };
					OutSizeRef = new int[]{ OutSize };
					EncryptUpdate(Buffer, 0, Size, OutBufferRef, 0, OutSizeRef);
					OutBuffer = OutBufferRef[0];
					OutSize = OutSizeRef[0];
					OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize); 
				}
				OutSize = 16384; 
				OutBufferRef = new byte[][]{ OutBuffer };
				OutSizeRef = new int[]{ OutSize };
				FinalizeEncryption(OutBufferRef, 0, OutSizeRef);
				OutBuffer = OutBufferRef[0];
				OutSize = OutSizeRef[0];
				// A finalization that yields nothing writes nothing to the output stream.
				if (OutSize <= 0)
					return;
				OutStream.write(SBUtils.ByteArrayToJByteArray(OutBuffer), 0, OutSize); 
			}
			finally
			{
				byte[][] Ref = new byte[][]{ Buffer };
				SBUtils.ReleaseArray(Ref);
				Buffer = Ref[0];
				Ref = new byte[][]{ OutBuffer };
				SBUtils.ReleaseArray(Ref);
				OutBuffer = Ref[0];
				Tmp = new byte[0];
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 encrypts the whole blocks available from the Tail and the input buffer
	 and keeps the remainder in the Tail

	 byte[] InBuffer holds the data
	 int InIndex a start byte for encryption in the InBuffer
	 int InSize a number of data bytes in the InBuffer to encrypt
	 byte[][] OutBuffer receives the encrypted data
	 int OutIndex a start byte for encrypted data in the OutBuffer
	 int[] OutSize the space available in the OutBuffer; receives the number of bytes written,
	 or the estimated size needed when no output buffer is given
	 */
	public final void EncryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize)
	{
		try
		{
			int OutBufPtr;
			int InBufPtr;
			int OldSize;
			int EstimatedSize;
			int Count;
			int Size;
			// An empty input writes nothing and leaves the Tail and AEAD counters unchanged.
			if (InSize == 0)
			{
				OutSize[0] = 0;
				return;
			}

			// Stream ciphers and modes with ordinals 3 and 4 produce exactly one output byte per
			// input byte, so the estimate is InSize; other block modes emit only whole blocks from
			// Tail plus input, e.g. a 5-byte Tail, 30 input bytes and a 16-byte block give 35 - 3
			// = 32.
			if (!GetIsStreamCipher() &&
			((FMode.fpcOrdinal() != 4) && (FMode.fpcOrdinal() != 3)))
			{
				// For modes with ordinals 5 and 6, associated data produces no output at all, so
				// the estimate is zero and callers must not expect ciphertext while
				// FAssociatedData is set.
				if (!((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5)) || !FAssociatedData)
				{
					EstimatedSize = InSize + (FTail != null ? FTail.length : 0);  
					EstimatedSize = EstimatedSize - (EstimatedSize % FBlockSize);
				}
				else
					EstimatedSize = 0;
			}
			else
				EstimatedSize = InSize;

			// With no output buffer or a zero size this is only a size query: the needed size is
			// returned and no state changes; 1 is reported instead of 0 so a caller can tell a
			// query answer from an empty result.
			if ((OutBuffer[0]==null) || (OutBuffer[0].length == 0) || (OutSize[0] == 0))
			{
				if (EstimatedSize != 0)
					OutSize[0] = EstimatedSize;
				else
					OutSize[0] = 1;
				return;
			}

			if (OutSize[0] < EstimatedSize)
			{
				throw new EElSymmetricCryptoError("Buffer too small");
			}
			// update aead params
			if (((FMode.fpcOrdinal() == 6) || (FMode.fpcOrdinal() == 5)))
			{
				// Running totals of payload and associated data lengths are kept separately for
				// the AEAD modes, presumably for the tag computed at finalization.
				if (!FAssociatedData)
					FAEADPSize= InSize+ FAEADPSize;
				else
				FAEADASize= InSize + FAEADASize; 
			}
			
		

			if (!GetIsStreamCipher())
			{
				if ((FMode.fpcOrdinal() == 4) || (FMode.fpcOrdinal() == 3))
				{
					((TSBSymmetricCryptoProcessingFunction)FInternalEncryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
					OutSize[0] = InSize;
				}
				else
				{
					InBufPtr = InIndex;
					OutBufPtr = OutIndex;
					OldSize = FTail != null ? FTail.length : 0;
					Count = 0;
					if ((OldSize + InSize) >= FBlockSize)
					{
						if (OldSize <= 0)
						{
							// With an empty Tail the count of whole blocks comes from
							// EstimatedSize, which already holds the rounded-down byte total; for
							// associated data EstimatedSize is zero, so the count is taken from
							// InSize instead.
							if (!FAssociatedData)
								Count = EstimatedSize/ FBlockSize;
							else
								Count = InSize/ FBlockSize;
							FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize], false, true);
							if ((FTail != null ? FTail.length : 0) > 0)
								SBUtils.Move(InBuffer, InBufPtr+  Count * FBlockSize, FTail, 0, FTail.length); 
						}
						else
						{
							// The Tail is first topped up to one full block from the input and
							// encrypted on its own, so the whole blocks that follow start on a
							// block boundary in InBuffer; e.g. a 5-byte Tail with a 16-byte block
							// takes 11 input bytes.
							FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize], false, true);
							Size = FBlockSize - OldSize;
							SBUtils.Move(InBuffer, InBufPtr, FTail, OldSize, Size); 
							((TSBSymmetricCryptoProcessingFunction) FInternalEncryptFunction).invoke(FTail, 0, OutBuffer, OutBufPtr, FBlockSize);
							InBufPtr = InBufPtr + Size;
							OutBufPtr = OutBufPtr+ FBlockSize;
							Count = (InSize- Size) / FBlockSize;
							// Whatever is left after the whole blocks becomes the new Tail; e.g.
							// 30 input bytes after taking 11 leave 19, one block is encrypted and
							// 3 bytes remain.
							FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail,  new byte[((InSize- Size) % FBlockSize)], false, true);
							if ((FTail != null ? FTail.length : 0) > 0)
								SBUtils.Move(InBuffer, InBufPtr+ Count * FBlockSize, FTail, 0, FTail.length); 
						}
					}
					else
					{
						// Not enough for a block yet, so the input is only appended to the Tail
						// and nothing is written, which matches an estimate of zero here.
						FTail= (byte[]) system.fpc_setlength_dynarr_generic(FTail,  new byte[OldSize + InSize], false, true);
						SBUtils.Move(InBuffer, InBufPtr, FTail, OldSize, InSize); 
					}
					if (Count > 0)
						((TSBSymmetricCryptoProcessingFunction) FInternalEncryptFunction).invoke(InBuffer, InBufPtr, OutBuffer, OutBufPtr, Count * FBlockSize);
					// The reported size is the estimate, which counts the topped-up Tail block
					// plus the whole input blocks.
					OutSize[0] = EstimatedSize;
				}
			}
			else
			{
				EncryptStreamBlock(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
				OutSize[0] = InSize;
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
}
