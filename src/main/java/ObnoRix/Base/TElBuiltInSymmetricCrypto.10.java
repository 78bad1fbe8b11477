package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltInSymmetricCrypto extends TObject 
{
	protected TSBBuiltInSymmetricCryptoMode FMode;
	protected boolean FAssociatedData;
	protected long FAEADASize, FAEADPSize;
	protected TSBSymmetricCryptoProcessingFunction FInternalDecryptFunction;
	protected int FBlockSize;
	protected TSBBuiltInSymmetricCipherPadding FPadding;
	protected byte[] FTail, FPadBytes;

	public final void DecryptUpdate(byte[] InBuffer, int InIndex, int InSize, byte[][] OutBuffer, int OutIndex, int[] OutSize) {
		try
		{
		int EstimatedSize = 0, Count = 0;

		do
		{
			// Empty input yields zero output and leaves the tail and counters unchanged.
			if (InSize == 0 )
			{
				OutSize[0] = 0;
				break;
			}

			if (GetIsStreamCipher()) EstimatedSize = InSize;
			else if (FMode.fpcOrdinal() == 3 || FMode.fpcOrdinal() == 4)
			{
				EstimatedSize = InSize;
			}
			else if (FMode.fpcOrdinal() == 5 || FMode.fpcOrdinal() == 6)
			{
				EstimatedSize = 0;
			}
			else
			{
				// Decryptable bytes are the input plus the buffered tail, rounded down to whole
				// blocks. For example, a 5-byte tail, 20 input bytes and 16-byte blocks give 25 -
				// 9 = 16.
				EstimatedSize = InSize  + (FTail !=null? FTail.length : 0) - (InSize + (FTail !=null? FTail.length : 0)) % FBlockSize;
			}
			if (OutBuffer[0] == null  ||  OutBuffer[0].length  == 0 ||
				OutSize[0] == 0) {
				// size query only: report the required output size
				if (EstimatedSize == 0 )
				{
					// A zero estimate is reported as 1 so the caller supplies a non-empty buffer.
					// A zero OutSize on the next call would otherwise land back in this size-query
					// branch.
					OutSize[0] = 1;
				}
				else
				{
					OutSize[0] = EstimatedSize;
				}
				break;
			}
			else if (OutSize[0] < EstimatedSize )
				throw new EElSymmetricCryptoError("Buffer too small");
			


			// These modes count associated-data and payload bytes separately, depending on
			// FAssociatedData.
			if (FMode.fpcOrdinal() == 6 || FMode.fpcOrdinal() == 5) {
				if (!FAssociatedData) {
					FAEADPSize += InSize;
				}
				else {
					FAEADASize += InSize;
				}
			}

			if (GetIsStreamCipher())
			{
				DecryptStreamBlock(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
				OutSize[0] = InSize;
			}
			else if (FMode.fpcOrdinal() == 3 || FMode.fpcOrdinal() == 4)
			{
				(FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, InSize);
				OutSize[0] = InSize;
			}
			else if (FMode.fpcOrdinal() == 5 || FMode.fpcOrdinal() == 6)
			{
				// input is only buffered here, it is processed when decryption finishes
				int i = FTail !=null? FTail.length : 0;
				FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[i + InSize ], false, true);
				SBUtils.Move(InBuffer, InIndex, FTail, i, InSize);
				OutSize[0] = 0;
			}
			else
			{
				int OldSize = FTail !=null? FTail.length : 0;
				int OutBytes = 0;
				if (OldSize + InSize >= FBlockSize )
				{
					if (OldSize > 0 )
					{
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[FBlockSize ], false, true);
						int  Size = FBlockSize - OldSize;
						SBUtils.Move(InBuffer, InIndex, FTail, OldSize, Size);

						// Without padding the completed tail block can be written straight to the
						// output.
						if (FPadding.fpcOrdinal() == 0 )
						{
							(FInternalDecryptFunction).invoke(FTail, 0, OutBuffer, OutIndex, FBlockSize);
							OutBytes += FBlockSize;
						}
						else
						{
							// the last decrypted block is held back in FPadBytes until more data arrives
							if ((FPadBytes !=null ? FPadBytes.length : 0) <=0 )
								FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize ], false, true);
							else
							{
								SBUtils.Move(FPadBytes, 0, OutBuffer[0], OutIndex, FBlockSize);
								OutBytes += FBlockSize;
							}
							byte[][] PadRef = new byte[][] {FPadBytes};
							(FInternalDecryptFunction).invoke(FTail, 0, PadRef, 0, FBlockSize);
							FPadBytes = PadRef[0];
						}
						InIndex += Size;
						OutIndex += OutBytes;
						// Size bytes were used to fill the tail to one block, and the rest splits
						// into whole blocks plus a new tail. For example, OldSize 5, InSize 40 and
						// 16-byte blocks give Size 11, Count 1 and a 13-byte tail.
						Count = (InSize - Size) / FBlockSize;
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[(InSize - Size) % FBlockSize ], false, true);
						if ((FTail !=null? FTail.length : 0) >0 )
							SBUtils.Move(InBuffer, InIndex + Count * FBlockSize, FTail, 0, FTail !=null? FTail.length : 0);

					}
					else
					{
						Count = EstimatedSize / FBlockSize;
						FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[InSize % FBlockSize ], false, true);
						if ((FTail !=null? FTail.length : 0) >0 )
							SBUtils.Move(InBuffer, InIndex + Count * FBlockSize, FTail, 0, FTail !=null? FTail.length : 0);
					}
				}
				else
				{
					// There is still less than one block, so everything is buffered and nothing is
					// output.
					FTail = (byte[]) system.fpc_setlength_dynarr_generic(FTail, new byte[OldSize + InSize], false, true);
					SBUtils.Move(InBuffer, InIndex, FTail, OldSize, InSize);
					Count = 0;
				}
				if (Count >0 )
				{
					if (FPadding.fpcOrdinal() == 0 )
					{
						(FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, FBlockSize * Count);
						OutBytes += FBlockSize * Count;
					}
					else
					{
						if ((FPadBytes !=null ? FPadBytes.length : 0) <=0 )
							FPadBytes = (byte[]) system.fpc_setlength_dynarr_generic(FPadBytes, new byte[FBlockSize ], false, true);
						else
						{
							SBUtils.Move(FPadBytes, 0, OutBuffer[0], OutIndex, FBlockSize);
							OutIndex += FBlockSize;
							OutBytes += FBlockSize;
						}
						// The previously held block goes out first, and only Count - 1 blocks are
						// decrypted directly. The final block replaces the held one, so with
						// padding the output always lags one block behind.
						if (Count >1 )
						{
							(FInternalDecryptFunction).invoke(InBuffer, InIndex, OutBuffer, OutIndex, FBlockSize * (Count - 1));
							InIndex += FBlockSize * (Count - 1);
							OutBytes += FBlockSize * (Count - 1);
						}
						byte[][] PadRef = new byte[][] {FPadBytes};
						(FInternalDecryptFunction).invoke(InBuffer, InIndex, PadRef, 0, FBlockSize);
						FPadBytes = PadRef[0];
					}
				}
				OutSize[0] = OutBytes;
			}
		} while(false);
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}

	}

	
}
