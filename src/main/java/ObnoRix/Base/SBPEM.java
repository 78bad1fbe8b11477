/*
 * Converts binary data to and from PEM text, which is a Base64 body between "-----BEGIN
 * label-----" and "-----END label-----" lines, with optional passphrase encryption. Encoding flows
 * from Encode to EncodeEx. EncodeEx optionally encrypts with a random IV, derives the key from the
 * passphrase with DeriveKey using that IV as salt, and writes the cipher name and IV in
 * "Proc-Type"/"DEK-Info" headers before the Base64 text. Decode reverses this. It reads the label
 * and headers, rebuilds the same key from the hex IV through HexStringToBuffer, decrypts, and
 * strips CBC padding. The numeric result codes map to exceptions in RaisePEMError. The
 * IsXxxSequence methods only sniff whether a buffer looks like PEM or Base64 text.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBPEM
{

	/**
	 * Result codes returned by Decode; any nonzero code from 7425 upward is one that RaisePEMError
	 * turns into an exception carrying that same code.
	 */
	public static final int 
		PEM_DECODE_RESULT_OK = 0,
		PEM_DECODE_RESULT_INVALID_FORMAT = 7425,
	    PEM_DECODE_RESULT_INVALID_PASSPHRASE = 7426,
	    PEM_DECODE_RESULT_NOT_ENOUGH_SPACE = 7427,
	    PEM_DECODE_RESULT_UNKNOWN_CIPHER = 7428;

	/**
	 * Eleven characters long, which is exactly the number of bytes IsPEMSequence compares at the
	 * start of a buffer.
	 */
	static String PEMBeginStr = "-----BEGIN ";
	/**
	 * Messages used only by RaisePEMError, one for each nonzero decode result code.
	 */
	final static String 
		sInvalidPEMFormat = "Invalid file format (possibly not a PEM?)",
		sIncorrectPassphrase = "Incorrect password",
		sNotEnoughBufferSpace = "Not enough buffer space",
		sUnknownCipher = "Unsupported data encryption method";

	/**
	 * Boolean shortcut to EncodeEx. With Encrypt set it picks the algorithm that the CBC switch in
	 * EncodeEx labels DES-EDE3-CBC, and the mode defaults to CBC through the six-argument
	 * overload.
	 */
	public final static boolean Encode(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize, String Header, boolean Encrypt, String PassPhrase)
	{
		int algo;
		// 28682 means the data is stored without encryption
		if (!Encrypt)
		  algo = 28682;
		else
		  algo = 28675;
		return EncodeEx(InBuffer, OutBuffer, OutSize, Header, algo, PassPhrase);
	}
	
	final public static boolean EncodeEx(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize, String Header, int EncryptionAlgorithm, String PassPhrase)
	{
		// Fixes the cipher mode to CBC, the only mode for which EncodeEx accepts all five listed
		// algorithms.
		return EncodeEx(InBuffer, OutBuffer, OutSize, Header, EncryptionAlgorithm, TSBSymmetricCryptoMode.cmCBC, PassPhrase);
	}
	
	/**
	 * Returns true only when the full PEM text was written to OutBuffer[0]. OutSize[0] is both
	 * input and output: it carries the caller's capacity in and the total PEM length out, and -1
	 * asks this method to allocate the output array.
	 */
	public final static boolean EncodeEx(byte[] InBuffer, byte[][] OutBuffer, int[] OutSize, String Header, int EncryptionAlgorithm, TSBSymmetricCryptoMode EncryptionMode, String PassPhrase)
	{
		byte[] PEMBeginLine = new byte[0], PEMEndLine = new byte[0], PEMHeaders = new byte[0], InBuf = new byte[0], OutBuf = new byte[0]; 
		byte[] Key = new byte[0], IV = new byte[0]; 
		String DEKInfo = "";
		int I1 = 0, I2, Size, I6; 
		boolean result;

		result = false;
		Key = SBUtils.EmptyArray();
		// This algorithm consists of several steps. The first is encrypting the
		// array passed which is performed using chosen cipher and salted key.
		// Then encrypted array is then Base64-encoded and enclosed in a PEM file envelope.
		if (EncryptionAlgorithm == 28682)
		{
		  // Unencrypted path: the input is copied unchanged and no header lines are written, so
		  // Decode will take its no-"Proc-Type" branch.
		  InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[InBuffer != null ? InBuffer.length : 0], false, true);
		  SBUtils.Move(InBuffer, 0, InBuf, 0, InBuf != null ? InBuf.length : 0);
		  PEMHeaders = new byte[0];
		}
		else // Encrypting
		{
		  TElSymmetricCrypto Crypto = null;
		  TElSymmetricKeyMaterial KeyMaterial = null;
		  TElSymmetricCryptoFactory Factory = null;
		  TSBSymmetricCryptoMode CipherMode;
		  CipherMode = EncryptionMode;
			// Only CBC and CFB8 modes get past this switch. Any other mode, or an algorithm not
			// listed under CBC, sets OutSize[0] to 0 and returns false before any cipher object is
			// created.
			switch (CipherMode.fpcOrdinal())
			{
			case 2 /* cmCBC */:
					switch (EncryptionAlgorithm)
					{
			        case 28674:
			          DEKInfo = "DEK-Info: DES-CBC,";
			          break;
			        case 28675:
			          DEKInfo = "DEK-Info: DES-EDE3-CBC,";
			          break;
			        case 28677:
			          DEKInfo = "DEK-Info: AES-128-CBC,";
			          break;
			        case 28678:
			          DEKInfo = "DEK-Info: AES-192-CBC,";
			          break;
			        case 28679:
			          DEKInfo = "DEK-Info: AES-256-CBC,";
			          break;
			     default:
			    	  OutSize[0] = 0;
			    	  return result;
			      }
				  break;
			case 4 /* cmCFB8 */:
				      if (EncryptionAlgorithm == 28675)
				      {
			          DEKInfo = "DEK-Info: DES-EDE3-CFB,";
				      }
				      break;
			default:
					OutSize[0] = 0;
					return result;
			}
			try
			{
			      Factory = new TElSymmetricCryptoFactory();
			      try
			      {
			        // If the factory cannot build the cipher, OutSize[0] becomes 0 and false is
			        // returned. The finally block still frees the factory first.
			        Crypto = Factory.CreateInstance(EncryptionAlgorithm, EncryptionMode);
			      }
			      catch(Throwable tmpException)
			      {
			        OutSize[0] = 0;
			        return result;
			      }
			      finally
			      {
			        {
						Object [] tmpStorage = new Object[1];tmpStorage[0] = Factory;SBUtils.FreeAndNil(tmpStorage);Factory = (TElSymmetricCryptoFactory) tmpStorage[0];
			           tmpStorage = null;
			        }
			      }

			      // The IV is one cipher block of random bytes. It also serves as the salt for
			      // DeriveKey and is written to the DEK-Info header, which is how Decode can
			      // rebuild the same key from the passphrase.
			      IV = (byte[]) system.fpc_setlength_dynarr_generic(IV, new byte[Crypto.GetBlockSize()], false, true);
			      SBRandom.SBRndGenerate(IV, 0, IV != null ? IV.length : 0);
			      Key = DeriveKey(SBUtils.BytesOfString(PassPhrase), IV, Crypto.GetKeySize());
			      KeyMaterial = new TElSymmetricKeyMaterial(null);
			      KeyMaterial.SetKey(Key);
			      KeyMaterial.SetIV(IV);
			      Crypto.SetKeyMaterial(KeyMaterial);
			      // CBC output gets PKCS5 padding so its length is a whole number of blocks.
			      // Decode removes that padding by reading the last decrypted byte, and it does so
			      // only in CBC mode.
			      if (EncryptionMode.fpcOrdinal() != 2)
			      {
			        Crypto.SetPadding(TSBSymmetricCipherPadding.cpNone);
			      }
			      else
			      {
			        Crypto.SetPadding(TSBSymmetricCipherPadding.cpPKCS5);
			      }
			      try
			      {
			        Size = 0;
			        // Two calls are made: the first runs with Size 0 and its returned size is used
			        // to allocate InBuf, and the second fills InBuf and trims it to the size
			        // actually written.
			        Size = Crypto.Encrypt(InBuffer, 0, InBuffer != null ? InBuffer.length : 0, InBuf, 0, Size);
			        InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[Size], false, true);

			        Size = Crypto.Encrypt(InBuffer, 0, InBuffer != null ? InBuffer.length : 0, InBuf, 0, Size);
			        InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[Size], false, true);
			      }
			      finally
			      {
			        {
						// Cipher and key material are freed even if encryption throws, so nothing
						// after this block may use Crypto.
						Object [] tmpStorage = new Object[1];tmpStorage[0] = Crypto;SBUtils.FreeAndNil(tmpStorage);Crypto = (TElSymmetricCrypto) tmpStorage[0];
			           tmpStorage = null;
					}
			        {
						Object [] tmpStorage = new Object[1];tmpStorage[0] = KeyMaterial;SBUtils.FreeAndNil(tmpStorage);KeyMaterial = (TElSymmetricKeyMaterial) tmpStorage[0];
			           tmpStorage = null;
					}
			      }

			      // Decode only treats data as encrypted when "Proc-Type" is the very first text
			      // after the BEGIN line, so these headers must stay at the front of PEMHeaders.
			      PEMHeaders = SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfString("Proc-Type: 4,ENCRYPTED\r\n"), SBUtils.BufferTypeOfString(DEKInfo));

			      // the IV is written as hex after the cipher name
			      for (I1 = 0, I2 = (IV != null ? IV.length : 0) - 1; I1 <= I2; I1++)
			      {
			        // Each IV byte is masked to 0..255 and becomes two hex digits, so a 16-byte IV
			        // adds 32 characters after the comma.
			        PEMHeaders = SBUtils.SBConcatBuffers(PEMHeaders, SBUtils.BufferTypeOfString(SBUtils.IntToHex(((int)(IV[I1])) & 0xFF, 2)));
			      }
			      // One CRLF ends the DEK-Info line and the second leaves a blank line. Decode
			      // searches for that blank line to find where the headers stop.
			      PEMHeaders = SBUtils.SBConcatBuffers(PEMHeaders, SBUtils.BufferTypeOfString("\r\n\r\n"));
			}
			catch(Throwable tmpException)
			{
				{
					byte [] [] tmpStorage = new byte[1][];
					tmpStorage[0] = InBuf;
					SBUtils.ReleaseArray(tmpStorage);
					InBuf = tmpStorage[0];
				   tmpStorage = null;
				}
				{
					byte [] [] tmpStorage = new byte[1][];
					tmpStorage[0] = OutBuf;
					SBUtils.ReleaseArray(tmpStorage);
					OutBuf = tmpStorage[0];
				   tmpStorage = null;
				}
				{
					byte [] [] tmpStorage = new byte[1][];
					tmpStorage[0] = Key;
					SBUtils.ReleaseArray(tmpStorage);
					Key = tmpStorage[0];
				   tmpStorage = null;
				}
				{
					byte [] [] tmpStorage = new byte[1][];
					tmpStorage[0] = IV;
					SBUtils.ReleaseArray(tmpStorage);
					IV = tmpStorage[0];
				   tmpStorage = null;
				}
				throw tmpException;
			}

		}
		// Build the Base64 representation
		try
		{
			// Base64 encoding uses the same two-pass pattern as encryption: probe with Size 0,
			// allocate OutBuf, then encode for real.
			Size = 0;

			// the first call only reports the size needed
			byte[][] tmpOut = new byte[1][];
			tmpOut[0] = OutBuf;
			int[] tmpSize = new int[1];
			tmpSize[0] = Size;
			SBEncoding.Base64Encode(InBuf, tmpOut, tmpSize, true);
			OutBuf = tmpOut[0];
			Size = tmpSize[0];
			OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);

			tmpOut[0] = OutBuf;
			tmpSize[0] = Size;
			boolean Encoded = SBEncoding.Base64Encode(InBuf, tmpOut, tmpSize, true);
			OutBuf = tmpOut[0];
			Size = tmpSize[0];
			// If the second Base64 call fails, result stays false and OutSize[0] is left as the
			// caller passed it.
			if (Encoded)
			{
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[Size], false, true);
				// Build the envelope
				PEMBeginLine = SBUtils.SBConcatBuffers(SBConstants.BeginLine, SBUtils.BytesOfString(Header));
				PEMBeginLine = SBUtils.SBConcatBuffers(PEMBeginLine, SBConstants.FiveHyphens);
				PEMBeginLine = SBUtils.SBConcatBuffers(PEMBeginLine, SBConstants.CRLFByteArray);
				PEMBeginLine = SBUtils.SBConcatBuffers(PEMBeginLine, PEMHeaders);
				// The end line starts with CRByteArray and then EndLine, the label, five hyphens
				// and CRLF. The begin line is the BEGIN text, the label, five hyphens, CRLF and
				// any encryption headers.
				PEMEndLine = SBUtils.SBConcatBuffers(SBConstants.CRByteArray, SBConstants.EndLine);
				PEMEndLine = SBUtils.SBConcatBuffers(PEMEndLine, SBUtils.BytesOfString(Header));
				PEMEndLine = SBUtils.SBConcatBuffers(PEMEndLine, SBConstants.FiveHyphens);
				PEMEndLine = SBUtils.SBConcatBuffers(PEMEndLine, SBConstants.CRLFByteArray);
				// return output size required
				I6 = (PEMEndLine != null ? PEMEndLine.length : 0) + (PEMBeginLine != null ? PEMBeginLine.length : 0);
				// Example: a 40-byte begin part, 100 bytes of Base64 and a 30-byte end line give
				// I6 = 170.
				I6 += Size;
				// an OutSize of -1 lets the output buffer be allocated here
				if (OutSize[0] < I6 && OutSize[0] != -1)
				{
					OutSize[0] = I6;
				}
				else
				{
					if (OutSize[0] == -1)
						OutBuffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[I6], false, true);
					// The three copies lay out begin part, Base64 body and end line back to back,
					// each starting where the previous one ended.
					SBUtils.Move(PEMBeginLine, 0, OutBuffer[0], 0, (int)(PEMBeginLine != null ? PEMBeginLine.length : 0));
					SBUtils.Move(OutBuf, 0, OutBuffer[0], (int)(PEMBeginLine != null ? PEMBeginLine.length : 0), (int)(OutBuf != null ? OutBuf.length : 0));
					SBUtils.Move(PEMEndLine, 0, OutBuffer[0], (int)
						((OutBuf != null ? OutBuf.length : 0) + (PEMBeginLine != null ? PEMBeginLine.length : 0)),
						(int)(PEMEndLine != null ? PEMEndLine.length : 0));
					OutSize[0] = I6;
					result = true;
				}
			}
		}
		catch(Throwable tmpException1)
		{
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = InBuf;
				SBUtils.ReleaseArray(tmpStorage);
				InBuf = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = OutBuf;
				SBUtils.ReleaseArray(tmpStorage);
				OutBuf = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = Key;
				SBUtils.ReleaseArray(tmpStorage);
				Key = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = IV;
				SBUtils.ReleaseArray(tmpStorage);
				IV = tmpStorage[0];
			   tmpStorage = null;
			}
			throw tmpException1;
		}

		{
			// Normal-path release of the same four buffers that the catch blocks release on
			// failure.
			byte [] [] tmpStorage = new byte[1][];
			tmpStorage[0] = InBuf;
			SBUtils.ReleaseArray(tmpStorage);
			InBuf = tmpStorage[0];
		   tmpStorage = null;
		}
		{
			byte [] [] tmpStorage = new byte[1][];
			tmpStorage[0] = OutBuf;
			SBUtils.ReleaseArray(tmpStorage);
			OutBuf = tmpStorage[0];
		   tmpStorage = null;
		}
		{
			byte [] [] tmpStorage = new byte[1][];
			tmpStorage[0] = Key;
			SBUtils.ReleaseArray(tmpStorage);
			Key = tmpStorage[0];
		   tmpStorage = null;
		}
		{
			byte [] [] tmpStorage = new byte[1][];
			tmpStorage[0] = IV;
			SBUtils.ReleaseArray(tmpStorage);
			IV = tmpStorage[0];
		   tmpStorage = null;
		}

		return result;
	}

	/**
	 * Returns PEM_DECODE_RESULT_OK or one of the other result codes rather than throwing for bad
	 * input. Header[0] receives the label. On entry OutSize[0] must hold the capacity for decoded
	 * bytes, and on success it holds their count.
	 */
	public final static int Decode(byte[] InBuffer, byte[][] OutBuffer, String PassPhrase, int[] OutSize, String[] Header)
	{
		byte[] S1 = new byte[0], S2 = new byte[0], S = new byte[0], Headers = new byte[0], Tmp = new byte[0], BinBuf = new byte[0], LTempS = new byte[0];
		TSBSymmetricCryptoMode CipherMode;
		TElSymmetricCrypto Crypto = null;
		TElSymmetricCryptoFactory Factory = null;
		TElSymmetricKeyMaterial KeyMaterial = null;
		int I1, I2, I4, I5, I6, HeaderEnd, Cipher, Sz, Res, pos, DecRes;
		int result = 0, scramb;

		try
		{
			// Works on a private copy S, which is cut down step by step as the BEGIN line and
			// headers are consumed.
			Sz = InBuffer != null ? InBuffer.length : 0;
			S = (byte[]) system.fpc_setlength_dynarr_generic(S, new byte[Sz], false, true);
			SBUtils.Move(InBuffer, 0, S, 0, Sz);
			// The BEGIN text may appear anywhere in the input for this check, but the label
			// extraction below assumes it starts at offset 0.
			if (SBStrUtils.SBPos(SBConstants.BeginLine, S, 0) < 0)
			{
				//invalid PEM
				result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
				return result;
			}
			//independent of line separator type
		      I2 = SBStrUtils.SBPos(SBConstants.CRCRLFByteArray, S, 0);

		      if (I2 < 0) I2 = Integer.MAX_VALUE;//never find
		      I6 = SBStrUtils.SBPos(SBConstants.CRLFByteArray, S, 0);

		      if (I6 < 0) I6 = Integer.MAX_VALUE;//never find
		      I1 = SBStrUtils.SBPos(SBConstants.LFByteArray, S, 0);

		      if (I1 < 0) I1 = Integer.MAX_VALUE;//never find
		      // the earliest line break ends the BEGIN line, scramb is its length
		      I4 = (int) SBUtils.Min(SBUtils.Min((long) I2, (long) I6), I1);
		      // Example: for "-----BEGIN CERTIFICATE-----\r\n" there is no CR CR LF, the CRLF is
		      // at 27 and the LF at 28, so I4 = 27 and scramb = 2. The label is then read from
		      // offset 11 for 27 - 16 = 11 bytes, giving "CERTIFICATE".
		      if (I2 != I4)
		      {
		        if (I6 != I4)
		          scramb = 1;
		        else
		          scramb = 2;
		      }
		      else
		        scramb = 3;
		      // All three searches failed, so the input has no line break at all and cannot hold a
		      // body.
		      if (I4 == Integer.MAX_VALUE)
		      {
		        result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
		        OutSize[0] = 0;
		        return result;
		      }
		      // the label lies between "-----BEGIN " and the closing five hyphens
		      Header[0] = SBUtils.StringOfBytes(SBStrUtils.SBCopy(S, 11, I4 - 5 - 11));
		      // S now starts just past the BEGIN line break, so every later offset is relative to
		      // the first header or body line.
		      S = SBStrUtils.SBCopy(S, I4 + scramb, S != null ? S.length : 0);
		      I2 = SBStrUtils.SBPos(SBUtils.BytesOfString("Proc-Type"), S, 0);

			  // "Proc-Type" at offset 0 marks encrypted content. Anything else, including
			  // "Proc-Type" appearing later, sends decoding to the plain Base64 branch.
			  if (I2 == 0)
			  {
				  // The end of the header block is the first blank line, tried in the order CR CR
				  // LF twice, then LF LF, then CRLF CRLF. HeaderEnd stays -1 if none is found.
				  HeaderEnd = SBStrUtils.SBPos(SBConstants.CRCRLFCRCRLFByteArray, S, 0);
			      if (HeaderEnd == -1)
			      {
					  HeaderEnd = SBStrUtils.SBPos(SBConstants.LFLFByteArray, S, 0);
			          if (HeaderEnd == -1)
			             HeaderEnd = SBStrUtils.SBPos(SBConstants.CRLFCRLFByteArray, S, 0);
			      }
				  Headers = SBStrUtils.Copy(S, 0, HeaderEnd);
			      // Each pass looks for "DEK-Info:" in the remaining header text. When it is found
			      // later in the text, the first line is dropped at the bottom of the loop and the
			      // search repeats, so the loop ends either by parsing a DEK-Info line at offset 0
			      // or by returning an error.
			      while (true)
			      {
					  I2 = SBStrUtils.SBPos(SBUtils.BytesOfString("DEK-Info:"), Headers, 0);
			          if (I2 <= 0)
			          {
			            I2 = SBStrUtils.SBPos(SBUtils.BytesOfString("DEK-Info:"), Headers, 0);
			            if (I2 == 0) //DEK-Info is the current line
			            {
						  I2 = SBStrUtils.SBPos(SBConstants.LFByteArray, Headers, 0);
			              if (I2 >= 0)
			              {
							  // Keeps only the DEK-Info line itself, cutting it before its LF.
							  Headers = SBStrUtils.Copy(Headers, 0, I2);
			              }
			              // The next header is the DEK-Info, which must be parsed
			              // to get the encryption method used and initialization vector
						  I5 = SBStrUtils.SBPos(SBConstants.SpaceByteArray, Headers, 0);
						  // Removes everything up to and including the first space, leaving
						  // "cipher-name,hex-IV"; the cipher name is then the text before the
						  // comma.
						  Headers = SBStrUtils.Copy(Headers, I5 + 1, Headers != null ? Headers.length : 0);
						  I5 = SBStrUtils.SBPos(SBConstants.ComaByteArray, Headers, 0);
						  Tmp = SBStrUtils.Copy(Headers, 0, I5);

			               // CBC is assumed unless the name is DES-EDE3-CFB. Each accepted name
			               // maps to the same algorithm identifier that EncodeEx writes for it.
			               CipherMode = TSBSymmetricCryptoMode.cmCBC;
						  	if(SBUtils.CompareAnsiStr(AnsistringClass.CreateFromLiteralStringBytes("DES-CBC", (short)0),
					               system.fpc_unicodestr_to_ansistr(SBUtils.StringOfBytes(Tmp), (short)0)))
								Cipher = 28674;
							else if (SBUtils.CompareAnsiStr(AnsistringClass.CreateFromLiteralStringBytes("DES-EDE3-CBC", (short)0), 
								system.fpc_unicodestr_to_ansistr(SBUtils.StringOfBytes(Tmp), (short)0)))
								Cipher = 28675;
							else if (SBUtils.CompareAnsiStr(AnsistringClass.CreateFromLiteralStringBytes("DES-EDE3-CFB", (short)0), 
								system.fpc_unicodestr_to_ansistr(SBUtils.StringOfBytes(Tmp), (short)0)))
							{
								Cipher = 28675;
			                    CipherMode = TSBSymmetricCryptoMode.cmCFB8;
							}
							else if (SBUtils.CompareAnsiStr(AnsistringClass.CreateFromLiteralStringBytes("AES-128-CBC", (short)0), 
								system.fpc_unicodestr_to_ansistr(SBUtils.StringOfBytes(Tmp), (short)0)))
								Cipher = 28677;
				              else if (SBUtils.CompareAnsiStr(AnsistringClass.CreateFromLiteralStringBytes("AES-192-CBC", (short)0), 
								system.fpc_unicodestr_to_ansistr(SBUtils.StringOfBytes(Tmp), (short)0)))
				                Cipher = 28678;
				              else if (SBUtils.CompareAnsiStr(AnsistringClass.CreateFromLiteralStringBytes("AES-256-CBC", (short)0), 
								system.fpc_unicodestr_to_ansistr(SBUtils.StringOfBytes(Tmp), (short)0)))
				                 Cipher = 28679;
				              else
							  {
				                 result = SBPEM.PEM_DECODE_RESULT_UNKNOWN_CIPHER;
				                 return result;
							  }

							  // The IV hex is everything after the comma. HexStringToBuffer
							  // returns an empty array for an odd-length string, which the
							  // block-size check below then rejects.
							  Tmp = SBStrUtils.Copy(Headers, I5 + 1, Headers != null ? Headers.length : 0);

							  S1 = HexStringToBuffer(SBUtils.StringOfBytes(Tmp));
			              // BinBuf is sized from the caller's stated capacity, and Base64Decode
			              // reports result 3 when the decoded data does not fit.
			              BinBuf = (byte[]) system.fpc_setlength_dynarr_generic(BinBuf, new byte[OutSize[0]], false, true);
						  pos = SBStrUtils.SBPos(SBConstants.EndLine, S, 0);

						  if (pos >= 0)
			              {
							  // The Base64 body is taken from two bytes past the header end up to
							  // the start of the END line.
							  LTempS = (byte[]) system.fpc_setlength_dynarr_generic(LTempS, new byte[pos - HeaderEnd - 2], false, true);
				             SBUtils.Move(S, HeaderEnd + 2, LTempS, 0, pos - HeaderEnd - 2);
						  }

				          byte[][] tmpBin = new byte[1][];
				          tmpBin[0] = BinBuf;
				          Res = SBEncoding.Base64Decode(LTempS, tmpBin, OutSize);
				          BinBuf = tmpBin[0];
			              // Only Base64 result 0 continues; 3 becomes NOT_ENOUGH_SPACE and every
			              // other value INVALID_FORMAT.
			              switch (Res)
			              {
			                case 3:
			                  result = SBPEM.PEM_DECODE_RESULT_NOT_ENOUGH_SPACE;
			                  return result;
			                case 1:
			                  result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
			                  return result;
			                case 0:
			                  //ok, initial decoding suceeded
			                  break;
			                default:
			                  result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
			                  return result;
			              }
			              // Base64Decode has set OutSize[0] to the ciphertext length, and the
			              // plaintext never exceeds it, so the output array is sized to that.
			              OutBuffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[OutSize[0]], false, true);
			              Sz = OutSize[0];
			                Factory = new TElSymmetricCryptoFactory();
			                try
			                {
			                  // A cipher the factory cannot build is reported as UNKNOWN_CIPHER;
			                  // the factory is freed either way.
			                  Crypto = Factory.CreateInstance(Cipher, CipherMode);
			                }
			                catch(Throwable tmpException)
			                {
			                  result = SBPEM.PEM_DECODE_RESULT_UNKNOWN_CIPHER;
			                  return result;
			                }
			                finally
			                {
			                  {
								  Object [] tmpStorage = new Object[1];tmpStorage[0] = Factory;SBUtils.FreeAndNil(tmpStorage);Factory = (TElSymmetricCryptoFactory) tmpStorage[0];
			                     tmpStorage = null;
			                  }
			                }


			                KeyMaterial = new TElSymmetricKeyMaterial(null);
			                try
			                {
			                  // The key is rebuilt from the passphrase with the header IV as salt,
			                  // matching EncodeEx. The IV must be exactly one block long or the
			                  // data is treated as malformed.
			                  S2 = DeriveKey(SBUtils.BytesOfString(PassPhrase), S1, Crypto.GetKeySize());
			                  I5 = Crypto.GetBlockSize();
			                  if ((S1 != null ? S1.length : 0) == I5)
			                  {
			                    KeyMaterial.SetKey(S2);
			                    KeyMaterial.SetIV(S1);
			                    Crypto.SetKeyMaterial(KeyMaterial);
			                    // Padding is turned off so the padding bytes survive decryption
			                    // and can be checked and stripped by hand below.
			                    Crypto.SetPadding(TSBSymmetricCipherPadding.cpNone);
								Sz = Crypto.Decrypt(BinBuf, 0, OutSize[0], OutBuffer[0], 0, Sz);
			                  }
			                  else
			                  {
			                    result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
			                    return result;
			                  }
			                }
			                finally
			                {
			                  {
								  Object [] tmpStorage = new Object[1];tmpStorage[0] = Crypto;SBUtils.FreeAndNil(tmpStorage);Crypto = (TElSymmetricCrypto) tmpStorage[0];
			                     tmpStorage = null;
			                  }

			                  {
								  Object [] tmpStorage = new Object[1];tmpStorage[0] = KeyMaterial;SBUtils.FreeAndNil(tmpStorage);KeyMaterial = (TElSymmetricKeyMaterial) tmpStorage[0];
			                     tmpStorage = null;
			                  }
			                }


			                // in CBC mode the padding is removed here; a pad length above the block size means a wrong password
			                if (CipherMode.fpcOrdinal() != 2)
			                  OutSize[0] = Sz;
			                else
			                {
			                  // The last byte is the pad length. Example: with a 16-byte block and
			                  // Sz = 48, a final byte of 5 leaves 43 bytes, while a final byte of
			                  // 32 exceeds the block size and is reported as a wrong passphrase.
			                  if ((OutBuffer[0][Sz - 1] & 0xFF) > I5)
			                  {
			                    result = SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE;
			                    return result;
			                  }
			                  OutSize[0] = Sz - (OutBuffer[0][Sz - 1] & 0xFF);
			                  OutBuffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[OutSize[0]], false, true);
			                }

			              // A negative length can only arise here from the size returned by
			              // Decrypt, and it is reported as a wrong passphrase.
			              if (OutSize[0] < 0)
			              {
			                result = SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE;
			                return result;
			              }
			              else
			                result = SBPEM.PEM_DECODE_RESULT_OK;
			              return result;
			            }
			            else
			            {
			              // No "DEK-Info:" line remains in the headers, so the encrypted data
			              // cannot be described.
			              result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
			              return result;
			            }
			          }
						// Drops the first line, up to and including its LF, before the next
						// search.
						I5 = SBStrUtils.SBPos(SBConstants.LFByteArray, Headers, 0);
						Headers = SBStrUtils.Copy(Headers, I5 + 1, Headers != null ? Headers.length : 0);
			        }
			      }
			      else // no encryption headers
			      {
					  // Unencrypted branch: the Base64 body runs from the start of S up to the END
					  // line and is decoded straight into the caller's buffer.
					  pos = SBStrUtils.SBPos(SBConstants.EndLine, S, 0);
					  if (pos >= 0)
					  {
						  LTempS = (byte[]) system.fpc_setlength_dynarr_generic(LTempS, new byte[pos], false, true);
						  SBUtils.Move(S, 0, LTempS, 0, pos);
					  }
				         byte[][] tmpOut = new byte[1][];
				         tmpOut[0] = OutBuffer[0];
				         Res = SBEncoding.Base64Decode(LTempS, tmpOut, OutSize, true);
				         OutBuffer[0] = tmpOut[0];
				         OutBuffer[0] = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer[0], new byte[OutSize[0]], false, true);
				         DecRes = Res;

						 // The same code mapping as the encrypted branch, except that a negative
						 // result is also read as INVALID_FORMAT.
						 if (DecRes < 0)
						     result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
				         else
				            switch (DecRes)
				            {
				            	case 3:
				                	result = SBPEM.PEM_DECODE_RESULT_NOT_ENOUGH_SPACE;
				                	return result;
				              	default:
				                 	result = SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT;
				                 	return result;
				              	case 0:
				                 	result = SBPEM.PEM_DECODE_RESULT_OK;
				                 	return result;//ok, initial decoding suceeded
				            }
					  }
		}
		finally
		{
			{
				// Every working buffer is released on each return path, including the early
				// returns inside the try block.
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = S1;
				SBUtils.ReleaseArray(tmpStorage);
				S1 = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = S2;
				SBUtils.ReleaseArray(tmpStorage);
				S2 = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = S;
				SBUtils.ReleaseArray(tmpStorage);
				S = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = Headers;
				SBUtils.ReleaseArray(tmpStorage);
				Headers = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = Tmp;
				SBUtils.ReleaseArray(tmpStorage);
				Tmp = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = BinBuf;
				SBUtils.ReleaseArray(tmpStorage);
				BinBuf = tmpStorage[0];
			   tmpStorage = null;
			}
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = LTempS;
				SBUtils.ReleaseArray(tmpStorage);
				LTempS = tmpStorage[0];
			   tmpStorage = null;
			}
		}
		return result;
	}

	/**
	 * Checks text stored as UTF-16LE, two bytes per character. An odd length fails at the final
	 * unpaired byte, while an empty or null buffer passes.
	 */
	public final static boolean IsBase64UnicodeSequence(byte[] Buffer)
	{
		boolean result = true;
		int i = 0;
		int eqcnt = 0;
		// UTF-16LE text: every second byte must be zero
		while ((Buffer!=null?Buffer.length:0) > i) {
			if (i + 1 >= Buffer.length || (Buffer[i + 1] & 0xFF) != 0) {
				result = false; break;
			}
			char c = (char)(Buffer[i]&0xFF);
			switch (c)
			{
		     case 0:
		    	 	// zero characters are accepted only after padding
					if (eqcnt <= 0) 
					{
						result = false; return result;
					}
					break;

		     case '\n':
		     case '\r':
					break;

		     case '=':
					if (eqcnt >= 2)
					{
						result = false; return result;
					}
					eqcnt++;
					break;
		     default: 
		    	 	// The range '/'..'9' covers '/' and the ten digits because they are adjacent
		    	 	// code points, so with '+' and both letter ranges this is the 64-character
		    	 	// Base64 alphabet.
		    	 	if (!(c == '+' || (c >= '/' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')))
		    	 	{
		    	 		result = false;
		    	 		return result;
		    	 	}
		    	 	// no data characters may follow the padding
		    	 	if (eqcnt != 0)
		    	 	{
		    	 		result = false;
		    	 		return result;
		    	 	}
		    	 	break;
			}
			i += 2;
	    }
		return result;
	}

	/**
	 * Same rules as IsBase64UnicodeSequence, applied to single bytes: at most two '=' characters,
	 * CR and LF allowed anywhere, and zero bytes allowed only after padding. A null or empty
	 * buffer returns true.
	 */
	public final static boolean IsBase64Sequence(byte[] Buffer)
	{
		boolean result = true;
		int eqcnt = 0;

        for(int I = 0, I_1 = (Buffer != null ? Buffer.length : 0) - 1; I <= I_1; I++)
        {
	      char c = (char)(Buffer[I]&0x000000FF);
	      switch (c)
	      {
	         case 0:
	        	// zero bytes are accepted only after padding
	  			if (eqcnt <= 0) 
	  			{
	  				result = false; return result;
	  			}
	  			break;

		     case '\n':
		     case '\r':
					break;

		     case '=':
					if (eqcnt >= 2)
					{
						result = false; return result;
					}
					eqcnt++;
					break;
		     default: 
		    	 	if (!(c == '+' || (c >= '/' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')))
		    	 	{
		    	 		result = false;
		    	 		return result;
		    	 	}
		    	 	// no data characters may follow the padding
		    	 	if (eqcnt != 0)
		    	 	{
		    	 		result = false;
		    	 		return result;
		    	 	}
		    	 	break;
	  	} 
      }
	  return result;
	}

	/**
	 * True only when the buffer is at least 11 bytes long and starts exactly with "-----BEGIN ".
	 * Leading whitespace or a byte-order mark makes it false.
	 */
	public final static boolean IsPEMSequence(byte[] Buffer)
	{
		boolean result = false;
		byte[] PEMBeginArr = new byte[0];

		try 
		{
			if ((Buffer!=null?Buffer.length:0) >= 11) 
			{
				PEMBeginArr = SBUtils.BytesOfString(PEMBeginStr);
			    result = SBUtils.CompareMem(PEMBeginArr, 0, Buffer, 0, 11);
			}
		} 
		finally
		{
			{
				byte [] [] tmpStorage = new byte[1][];
				tmpStorage[0] = PEMBeginArr;
				SBUtils.ReleaseArray(tmpStorage);
				PEMBeginArr = tmpStorage[0];
			   tmpStorage = null;
			}
		}
		return result;
	}

	final public static boolean Encode(byte[] InBuffer, byte[] OutBuffer, TSBInteger OutSize, String Header, boolean Encrypt, String PassPhrase)
	{
		// Adapts the holder-based call: OutSize.Value is copied into a one-element array and the
		// resulting size is copied back.
		byte[][] tmp = new byte[1][]; tmp[0] = OutBuffer; int[] tmp2 = new int[1]; tmp2[0] = OutSize.Value;
		boolean result = Encode(InBuffer, tmp, tmp2, Header, Encrypt, PassPhrase);
		OutBuffer = tmp[0];
		OutSize.Value = tmp2[0];		
		return result;
	}

	final public static int Decode(byte[] InBuffer, byte[] OutBuffer, String PassPhrase, TSBInteger OutSize, TSBString Header)
	{
		byte[][] tmp = new byte[1][]; tmp[0] = OutBuffer; int[] tmp2 = new int[1]; tmp2[0] = OutSize.Value;
		String[] tmp3 = new String[1]; tmp3[0] = Header.Value;
		int result = Decode(InBuffer, tmp, PassPhrase, tmp2, tmp3);
		// Copies the decoded bytes into the caller's own array, limited to the shorter of the two
		// lengths, since reassigning the parameter is not visible to the caller.
		if (OutBuffer != null && tmp[0] != null && tmp[0] != OutBuffer)
			System.arraycopy(tmp[0], 0, OutBuffer, 0, Math.min(tmp[0].length, OutBuffer.length));
		OutBuffer = tmp[0];
		OutSize.Value = tmp2[0];
		Header.Value = tmp3[0];
		return result;		
	}

	/**
	 * Throws EElPEMError with the matching message for the four error codes. A code of 0, or any
	 * code below 7425 or without a case, returns without throwing.
	 */
	public static void RaisePEMError(int ErrorCode)
	{
		try
		{
			if (ErrorCode >= 7425) {
			    switch (ErrorCode)
			    {
				      case SBPEM.PEM_DECODE_RESULT_INVALID_FORMAT:
				        throw new EElPEMError(sInvalidPEMFormat, ErrorCode);
				      case SBPEM.PEM_DECODE_RESULT_INVALID_PASSPHRASE:
				        throw new EElPEMError(sIncorrectPassphrase, ErrorCode);
				      case SBPEM.PEM_DECODE_RESULT_NOT_ENOUGH_SPACE:
				        throw new EElPEMError(sNotEnoughBufferSpace, ErrorCode);
				      case SBPEM.PEM_DECODE_RESULT_UNKNOWN_CIPHER:
				        throw new EElPEMError(sUnknownCipher, ErrorCode);
			    }
			}
		}
		catch(Throwable undeclared)
		{
			// Sends whatever was thrown onward unchanged without declaring it, through the generic
			// rethrow helper.
			throw rethrow(undeclared);
		}
	}


	/**
	 * Returns exactly Needed bytes, built by chaining hash rounds until enough output exists.
	 * Example: if each hash were 16 bytes and Needed were 24, round one fills bytes 0 to 15, and
	 * round two hashes round one's output with the passphrase and salt, giving 8 more. Needed 0
	 * gives an empty array with no hashing.
	 */
	final static byte[] DeriveKey(byte[] Passphrase, byte[] Salt, int Needed)
	{
		byte[] result = new byte[0];
		byte[] Res = new byte[0];
		byte[] Hash = new byte[0];
		int Index, HashIndex;

		// each round hashes the previous hash, the passphrase and the first 8 salt bytes
		TElHashFunction HashFunc = new TElHashFunction(28930, (TElCustomCryptoProvider)null);
		Res = (byte[]) system.fpc_setlength_dynarr_generic(Res, new byte[Needed], false, true);
		Hash = new byte[0];

		Index = 0;

		try 
		{
			while (Needed > Index) 
			{
			  if ((Hash != null ? Hash.length : 0) > 0) {
				  HashFunc.Update(Hash, 0, Hash != null ? Hash.length : 0);
			  }

			  HashFunc.Update(Passphrase, 0, Passphrase != null ? Passphrase.length : 0);
			  if ((Salt != null ? Salt.length : 0) > 0) {
			     HashFunc.Update(Salt, 0, 8);
			  }
			  Hash = HashFunc.Finish();
			  // Reset is required because the same hash object is reused for the next round, which
			  // must start fresh with the previous digest.
			  HashFunc.Reset();

			  HashIndex = 0;

			  // Takes hash bytes only until Needed is reached, so the last round may use just part
			  // of its digest.
			  while (Needed > Index && (Hash != null ? Hash.length : 0) > HashIndex) {
			    Res[Index] = (byte)((Hash[HashIndex]) & 0xff);

			    Index++;
			    HashIndex++;
			  }

			}

			result = Res;
			{Object [] tmpStorage = new Object[1];tmpStorage[0] = HashFunc;SBUtils.FreeAndNil(tmpStorage);HashFunc = (TElHashFunction) tmpStorage[0];
			 tmpStorage = null;}
		} 
		finally
		{
			{byte [] [] tmpStorage = new byte[1][];tmpStorage[0] = Hash;SBUtils.ReleaseArray(tmpStorage);Hash = tmpStorage[0];
			 tmpStorage = null;}
		}

		return result;
	}

	/**
	 * Turns pairs of hex characters into bytes, for example "0A1F" into 0x0A, 0x1F. An odd-length
	 * string gives an empty array rather than a partial one.
	 */
	final static byte[] HexStringToBuffer(String HexStr)
	{
	    SBPEM_fpcNestedvarsClosure118 HDV = new SBPEM_fpcNestedvarsClosure118();
		byte[] result = new byte[0];
		int Index;

		if (((HexStr == null)?0:HexStr.length()) % 2 == 0)
		{
		    Index = 0;
		    result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[((HexStr == null)?0:HexStr.length()) / 2], false, true);

		    while ((result != null ? result.length : 0) > Index) 
		    {
		    	// The first character of each pair supplies the high four bits of the byte and the
		    	// second the low four bits.
		    	result[Index] = (byte)((hexBytesToSym (HDV, HexStr.charAt(Index*2+1-1),HexStr.charAt(Index*2+2-1))) & 0xff);
		      Index++;
		    }
		}
		else
			result = new byte[0];

		return result;
	}

	public final static byte hexBytesToSym (SBPEM_fpcNestedvarsClosure118 parentVars, char B1, char B2)
	{
		short P1;
		short P2;// only uppercase hex digits are recognized, anything else counts as 0
		if ((B1 >= 'A') && (B1 <= 'F'))
			P1 = (short)((B1 - 'A' + 10) & 0xff);
		else
			if  ((B1 >= '0') && (B1 <= '9'))
				P1 = (short)((B1 - '0') & 0xff);
			else
				P1 = 0;
		if ((B2 >= 'A') && (B2 <= 'F'))
			P2 = (short)((B2 - 'A' + 10) & 0xff);
		else
			if  ((B2 >= '0') && (B2 <= '9'))
				P2 = (short)((B2 - '0') & 0xff);
			else
				P2 = 0;
		// Example: 'A' and '3' give P1 = 10 and P2 = 3, so (10 << 4) | 3 = 163, which is the byte
		// 0xA3.
		return (byte)((short)((P1 << 4) | P2) & 0xff);
	}

	// lets a checked exception pass through a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast to the type parameter T is erased at run time, so the original
		// throwable propagates as is. The RuntimeException return type only lets callers write
		// "throw rethrow(...)".
		throw (T) thrown;
	}
		
}
