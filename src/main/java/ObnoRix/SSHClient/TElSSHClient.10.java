package ObnoRix.SSHClient;
import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.SBZlib;
import ObnoRix.Base.TElSymmetricCrypto;
import ObnoRix.Base.TElSymmetricCryptoFactory;
import ObnoRix.Base.TElSymmetricKeyMaterial;
import ObnoRix.Base.TSBSymmetricCipherPadding;
import ObnoRix.Base.TSBSymmetricCryptoMode;
import ObnoRix.Base.TSBZLibOutputFunc;
import ObnoRix.Base.TZlibContext;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElTerminalInfo;
import ObnoRix.SSHCommon.TSSH1Params;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass
{

	protected TSSH1Params FSSH1Params;
	protected TElSymmetricCrypto FSSH1InputCrypto, FSSH1InputCrypto2, FSSH1InputCrypto3;
	protected TElSymmetricCrypto FSSH1OutputCrypto, FSSH1OutputCrypto2, FSSH1OutputCrypto3;
	protected TElSymmetricKeyMaterial FSSH1InputKey, FSSH1InputKey2, FSSH1InputKey3;
	protected TElSymmetricKeyMaterial FSSH1OutputKey, FSSH1OutputKey2, FSSH1OutputKey3;
	protected TZlibContext FSSH1CompressionCtx;
	protected TZlibContext FSSH1DecompressionCtx;    
	protected byte[] FDecompressionBuffer;

	protected final void SSH1GenerateSessionKey()
	{
		byte[] Key = new byte[0];
		{
			int For1, For2 = 31;
			for (For1 = 0; For1 <= For2; For1++)
			{
				FSSH1Params.SessionKey [For1] = (byte)(SBRandom.SBRndGenerate(256) & 0xff);
			}
		}

		int Alg;
		int KeySize;
		TSBSymmetricCryptoMode Mode = TSBSymmetricCryptoMode.cmDefault;

		switch (FSSH1Params.Cipher)
		{
			case 0:
				FEncryptionAlgorithmCS = 14;
				Alg = 28682;
				KeySize = 0;
				break;
			case 1:
				FEncryptionAlgorithmCS = 12;
				Alg = 28692;
				KeySize = 16;
				Mode = TSBSymmetricCryptoMode.cmCFB8;
				break;
			case 2:
				FEncryptionAlgorithmCS = 15;
				Alg = 28674;
				KeySize = 8;
				Mode = TSBSymmetricCryptoMode.cmCBC;
				break;
			case 3:
				FEncryptionAlgorithmCS = 0;
				Alg = 28675;
				KeySize = 24;
				Mode = TSBSymmetricCryptoMode.cmCBC;
				break;
			case 5:
				FEncryptionAlgorithmCS = 11;
				Alg = 28673;
				KeySize = 16;
				Mode = TSBSymmetricCryptoMode.cmDefault;
				break;
			case 6:
				FEncryptionAlgorithmCS = 1;
				Alg = 28688;
				KeySize = 32;
				Mode = TSBSymmetricCryptoMode.cmCBC;
				break;
			default:
				DoError(7);
				CloseByError("Unsupported cipher");
				return;
		}

		FEncryptionAlgorithmSC = FEncryptionAlgorithmCS;
		FMacAlgorithmCS = 4;
		FMacAlgorithmSC = 4;
		FPublicKeyAlgorithm = 1;

		// cipher 0 needs no crypto objects
		if (Alg == 28682)
		{
			FSSH1InputCrypto = null;
			FSSH1OutputCrypto = null;
			return;
		}

		Key = (byte[]) system.fpc_setlength_dynarr_generic(Key, new byte[KeySize], false, true);
		SBUtils.Move(FSSH1Params.SessionKey, 0, Key, 0, KeySize);

		TElSymmetricCryptoFactory factory;
		factory = new TElSymmetricCryptoFactory();
		try
		{
			factory.SetCryptoProviderManager(FCryptoProviderManager);
			try
			{
				FSSH1InputKey = new TElSymmetricKeyMaterial(null);
				FSSH1OutputKey = new TElSymmetricKeyMaterial(null);

				if (Alg != 28675)
				{
					FSSH1InputCrypto = factory.CreateInstance(Alg, Mode);
					FSSH1OutputCrypto = factory.CreateInstance(Alg, Mode);
					FSSH1InputKey.SetKey(Key);
					FSSH1InputKey.SetIV(SBUtils.ZeroArray(FSSH1InputCrypto.GetBlockSize()));
					FSSH1OutputKey.SetKey(Key);
					FSSH1OutputKey.SetIV(SBUtils.ZeroArray(FSSH1OutputCrypto.GetBlockSize()));
				}
				else
				{
					// triple cipher built from three single 8-byte-key instances
					FSSH1InputKey2 = new TElSymmetricKeyMaterial(null);
					FSSH1InputKey3 = new TElSymmetricKeyMaterial(null);
					FSSH1OutputKey2 = new TElSymmetricKeyMaterial(null);
					FSSH1OutputKey3 = new TElSymmetricKeyMaterial(null);
					FSSH1InputCrypto = factory.CreateInstance(28674, Mode);
					FSSH1InputCrypto2 = factory.CreateInstance(28674, Mode);
					FSSH1InputCrypto3 = factory.CreateInstance(28674, Mode);
					FSSH1OutputCrypto = factory.CreateInstance(28674, Mode);
					FSSH1OutputCrypto2 = factory.CreateInstance(28674, Mode);
					FSSH1OutputCrypto3 = factory.CreateInstance(28674, Mode);

					FSSH1InputKey.SetKey(SBUtils.SubArray(Key, 0, 8));
					FSSH1InputKey2.SetKey(SBUtils.SubArray(Key, 8, 8));
					FSSH1InputKey3.SetKey(SBUtils.SubArray(Key, 16, 8));
					FSSH1InputKey.SetIV(SBUtils.ZeroArray(8));
					FSSH1InputKey2.SetIV(SBUtils.ZeroArray(8));
					FSSH1InputKey3.SetIV(SBUtils.ZeroArray(8));

					FSSH1OutputKey.SetKey(SBUtils.SubArray(Key, 0, 8));
					FSSH1OutputKey2.SetKey(SBUtils.SubArray(Key, 8, 8));
					FSSH1OutputKey3.SetKey(SBUtils.SubArray(Key, 16, 8));
					FSSH1OutputKey.SetIV(SBUtils.ZeroArray(8));
					FSSH1OutputKey2.SetIV(SBUtils.ZeroArray(8));
					FSSH1OutputKey3.SetIV(SBUtils.ZeroArray(8));
				}

			}
			catch (Throwable e)
			{
				// a failed creation is detected by the null check below
			}


			if ((FSSH1InputCrypto == null) || (FSSH1OutputCrypto == null))
			{
				DoError(7);
				CloseByError("Unsupported cipher");
			}
			else
			{
				FSSH1InputCrypto.SetKeyMaterial(FSSH1InputKey);
				FSSH1OutputCrypto.SetKeyMaterial(FSSH1OutputKey);

				FSSH1InputCrypto.SetPadding(TSBSymmetricCipherPadding.cpNone);
				FSSH1OutputCrypto.SetPadding(TSBSymmetricCipherPadding.cpNone);

				FSSH1InputCrypto.InitializeDecryption();
				FSSH1OutputCrypto.InitializeEncryption();

				if (Alg == 28675)
				{
					FSSH1InputCrypto2.SetKeyMaterial(FSSH1InputKey2);
					FSSH1InputCrypto3.SetKeyMaterial(FSSH1InputKey3);
					FSSH1OutputCrypto2.SetKeyMaterial(FSSH1OutputKey2);
					FSSH1OutputCrypto3.SetKeyMaterial(FSSH1OutputKey3);

					FSSH1InputCrypto2.SetPadding(TSBSymmetricCipherPadding.cpNone);
					FSSH1InputCrypto3.SetPadding(TSBSymmetricCipherPadding.cpNone);
					FSSH1OutputCrypto2.SetPadding(TSBSymmetricCipherPadding.cpNone);
					FSSH1OutputCrypto3.SetPadding(TSBSymmetricCipherPadding.cpNone);

					FSSH1InputCrypto2.InitializeEncryption();
					FSSH1InputCrypto3.InitializeDecryption();
					FSSH1OutputCrypto2.InitializeDecryption();
					FSSH1OutputCrypto3.InitializeEncryption();
				}

			}

		}
		finally
		{
			Object[] tempObjects = new Object[] {factory};
			SBUtils.FreeAndNil(tempObjects);
			factory = (TElSymmetricCryptoFactory)tempObjects[0];
		}
	}

	protected final void SSH1DecryptPacket(byte[] InBuffer, byte[][] OutBuffer, int Size)
	{
		byte[] TmpArr = new byte[0], TmpArr2 = new byte[0];
		int OutSize;
		int OutSizeInt;
		OutSize = Size;
		OutSizeInt = Size;

		if (FSSH1Params.Cipher == 0)
		{
			SBUtils.Move(InBuffer, 0, OutBuffer[0], 0, Size);
		}
		else
		{
			try
			{
				TmpArr = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr, new byte[OutSize], false, true);
				switch (FSSH1Params.Cipher)
				{
					case 3:
						OutSizeInt = FSSH1InputCrypto3.DecryptUpdate(InBuffer, 0, Size, TmpArr, 0, OutSizeInt);
						OutSizeInt = FSSH1InputCrypto2.EncryptUpdate(TmpArr, 0, OutSizeInt, TmpArr, 0, OutSizeInt);
						OutSizeInt = FSSH1InputCrypto.DecryptUpdate(TmpArr, 0, Size, OutBuffer[0], 0, OutSizeInt);
						break;

					case 6:
						TmpArr2 = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr2, new byte[Size], false, true);
						// reverse the byte order within each 32-bit word
						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							TmpArr [For1] =(byte)( InBuffer[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}

						OutSizeInt = FSSH1InputCrypto.DecryptUpdate(TmpArr, 0, Size, TmpArr2, 0, OutSizeInt);

						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							OutBuffer[0] [For1] =(byte)( TmpArr2[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}
						break;

					default:
						OutSizeInt = FSSH1InputCrypto.DecryptUpdate(InBuffer, 0, Size, TmpArr, 0, OutSizeInt);
						SBUtils.Move(TmpArr, 0, OutBuffer[0], 0, OutSizeInt);
						break;
				}

			}
			finally
			{
				byte[][] tempByteArrs = new byte[][] {TmpArr};
				SBUtils.ReleaseArray(tempByteArrs);
				TmpArr = tempByteArrs[0];
				tempByteArrs = new byte[][] {TmpArr2};
				SBUtils.ReleaseArray(tempByteArrs);
				TmpArr2 = tempByteArrs[0];
			}
		}

	}

	protected final void SSH1EncryptPacket(byte[] InBuffer, byte[][] OutBuffer, int Size)
	{
		byte[] TmpArr = new byte[0], TmpArr2 = new byte[0];
		int OutSize;
		int OutSizeInt;

		OutSize = Size;
		OutSizeInt = Size;
		if (FSSH1Params.Cipher == 0)
		{
			SBUtils.Move(InBuffer, 0, OutBuffer[0], 0, Size);
		}
		else
		{
			try
			{
				switch (FSSH1Params.Cipher)
				{
					case 3:
						TmpArr = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr, new byte[OutSize], false, true);
						OutSizeInt = FSSH1OutputCrypto.EncryptUpdate(InBuffer, 0, Size, OutBuffer[0], 0, OutSizeInt);
						OutSizeInt = FSSH1OutputCrypto2.DecryptUpdate(OutBuffer[0], 0, OutSizeInt, TmpArr, 0, OutSizeInt);
						OutSizeInt = FSSH1OutputCrypto3.EncryptUpdate(TmpArr, 0, Size, OutBuffer[0], 0, OutSizeInt);
						break;

					case 6:
						TmpArr = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr, new byte[Size], false, true);
						TmpArr2 = (byte[]) system.fpc_setlength_dynarr_generic(TmpArr2, new byte[Size], false, true);
						// reverse the byte order within each 32-bit word
						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							TmpArr [For1] = (byte)(InBuffer[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}

						OutSizeInt = FSSH1OutputCrypto.EncryptUpdate(TmpArr, 0, Size, TmpArr2, 0, OutSizeInt);

						for (int For1 = 0; For1 <= Size - 1; For1++)
						{
							OutBuffer[0] [For1] = (byte)(TmpArr2[(For1 & ~0x03) + (3 - (For1 & 0x03))] & 0xff);
						}

						break;

					default:
						OutSizeInt = FSSH1OutputCrypto.EncryptUpdate(InBuffer, 0, Size, OutBuffer[0], 0, OutSizeInt);
						break;
				}
			}

			finally
			{
				byte[][] tempByteArrs = new byte[][] {TmpArr};
				byte[][] tempByteArrs2 = new byte[][] {TmpArr2};
				SBUtils.ReleaseArrays(tempByteArrs, tempByteArrs2);
				TmpArr = tempByteArrs[0];
				TmpArr2 = tempByteArrs2[0];

			}
		}
	}

	protected final void SSH1CompressPacket(byte[] InBuffer, byte[][] OutBuffer, int OutIndex,
			int[] OutSize)
	{
		byte[] Buf = new byte[0];
		int InSize = InBuffer != null ? InBuffer.length : 0;
		int Sz;

		Sz = InSize + 255;
		Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
		byte[][] tempByteArrs = new byte[][] {Buf};
		int[] tempInts = new int[] {Sz};

		SBZlib.Compress(FSSH1CompressionCtx, InBuffer, InSize, tempByteArrs, tempInts);
		Buf = tempByteArrs[0];
		Sz = tempInts[0];
		SBUtils.Move(Buf, 0, OutBuffer[0], OutIndex, Sz);
		OutSize[0] = Sz;

		tempByteArrs = new byte[][] {Buf};
		SBUtils.ReleaseArray(tempByteArrs);
		Buf = tempByteArrs[0];
	}

	protected final void SSH1DecompressPacket(byte[] InBuffer) throws
		ClassNotFoundException
	{
		FDecompressionBuffer = new byte[0];
		int InSize = InBuffer != null ? InBuffer.length : 0;
		SBZlib.DecompressEx(FSSH1DecompressionCtx, InBuffer, InSize, new TSBZLibOutputFunc(this, "DecomprFunc", new Class[]{Class.forName("[B"), int.class, TObject.class}), null);

	}

	protected final byte[] SSH1EncodePtyModes(TElTerminalInfo TerminalInfo)
	{
		byte[] result = new byte[0];
		int Ptr;
		byte B;
		short G;

		Ptr = 0;
		if (TerminalInfo != null)
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[327], false, true);

			for (int For1 = 1; For1 <= 159; For1++)
			{
				try
				{
					G = TerminalInfo.GetOpcode((byte)(For1 & 0xff));

					if (G != -32768)
					{

						B = (byte)For1;
						result[Ptr] = B;
						result[Ptr + 1] = (byte)(G & 0xff);
						Ptr += 2;
					}
				}
				catch (Throwable e)
				{

				}
			}

			// input and output speed, then the end marker
			result[Ptr] = (byte)0xC0;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 1, 4);
			result[Ptr + 5] = (byte)0xC1;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 6, 4);
			result[Ptr + 10] = 0;
		}
		else
		{
			result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[105], false, true);
			for (int For1 = 0; For1 <= 46; For1++)
			{
				result[Ptr] = (byte)SBSSHConstants.PtyCodesFirsts[For1];
				result[Ptr + 1] = (byte)SBSSHConstants.PtyCodesSeconds[For1];
				Ptr += 2;
			}

			result[Ptr] = (byte)0xC0;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 1, 4);
			result[Ptr + 5] = (byte)0xC1;
			SBUtils.Move(SBSSHUtils.WriteUINT32(38400), 0, result, Ptr + 6, 4);
			result[Ptr + 10] = 0;

		}

		return result;

	}

	protected final int SSH1ChooseCipher(int Ciphers)
	{
		int result = 0;
		boolean[] Bits = new boolean[8];

		for (int For1 = 0; For1 <= 7; For1++)
		{
			if ((Ciphers >>> For1 & 0x01) == 1)
			{
				Bits [For1] = true;
			}
			else
			{
				Bits [For1] = false;
			}
		}

		if (Bits [3] && FEncryptionAlgorithms[0])
		{
			result = 3;
		}
		else if (Bits [6] && FEncryptionAlgorithms[1])
		{
			result = 6;
		}
		else if (Bits [2] && FEncryptionAlgorithms[15])
		{
			result = 2;
		}
		else if (Bits [5] && FEncryptionAlgorithms[11])
		{
			result = 5;
		}
		else if (Bits [1] && FEncryptionAlgorithms[12])
		{
			result = 1;
		}
		else if (Bits [0] && FEncryptionAlgorithms[14])
		{
			result = 0;
		}
		else
		{
			DoError(7);
			CloseByError("Unsupported cipher");
		}

		return result;

	}

	protected final int SSH1ChooseAuth(int Ciphers)
	{
		int result = 0;
		boolean[] Bits = new boolean[8];


		for (int For1 = 0; For1 <= 7; For1++)
		{
			if ((Ciphers >>> For1 & 0x01) == 1)
			{
				Bits [For1] = true;
			}
			else
			{
				Bits [For1] = false;
			}
		}
		result = 0;
		if ((Bits [3]) && ((FAuthenticationTypes & 4) > 0))
		{
			result = (result | 4);
		}

		if ((Bits [2]) && ((FAuthenticationTypes & 2) > 0))
		{
			result = (result | 2);
		}

		if ((Bits [4]) && ((FAuthenticationTypes & 8) > 0))
		{
			result = (result | 8);
		}

		if ((Bits [1]) && ((FAuthenticationTypes & 1) > 0))
		{
			result = (result | 1);
		}

		if (result == 0)
		{
			DoError(8);
			CloseByError("Unsupported AUTH type");
		}

		return result;
	}

}
