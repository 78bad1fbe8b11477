/*
 * Converts big-endian unsigned integers to and from base64 text and reads them out of a small XML
 * key format. ConvertToBase64String strips leading zero bytes before encoding, and
 * ConvertFromBase64String drops whitespace and control characters before decoding. ParseXmlString
 * strips comments with removeXmlComments, reads the outer element with parseXmlElement, then calls
 * parseXmlElement again for each child of that element's content. Those calls share a 1-based
 * cursor that each call moves past the element it read. Errors raise EElPublicKeyCryptoError with
 * one of the messages declared here, and the conversion and parsing methods pass any throwable
 * through rethrow unchanged.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBPublicKeyCrypto
{
	/**
	 * The three scheme constants start empty and are filled by the static initializer from the
	 * names "pkcs#1", "oaep" and "pss".
	 */
	static TBufferTypeConst SB_ALGSCHEME_PKCS1 = new TBufferTypeConst();
	static TBufferTypeConst SB_ALGSCHEME_OAEP = new TBufferTypeConst();
	static TBufferTypeConst SB_ALGSCHEME_PSS = new TBufferTypeConst();
	static int SB_PKC_BUFFER_SIZE = 0x00040000;
	/**
	 * Message texts for EElPublicKeyCryptoError; the two "Unsupported algorithm" forms carry a %s
	 * or %d placeholder for formatting.
	 */
	static final String SUnsupportedOperation = "Unsupported operation";
	static final String SBufferTooSmall = "Output buffer is too small";
	static final String SInternalError = "Internal error";
	static final String SUnsupportedAlgorithm = "Unsupported algorithm: %s";
	static final String SUnsupportedAlgorithmInt = "Unsupported algorithm: %d";
	static final String SNotASigningAlgorithm = "Algorithm does not support signing";
	static final String SFailedBase64Encode = "Encode to Base64 failed.";
	static final String SFailedBase64Decode = "Decode from Base64 failed.";
	static final String SInvalidPEM = "Invalid PEM data";
	static final String SInvalidXML = "Invalid XML string";
	static final String SPEMWriteError = "PEM write error";
	static final String SInvalidKeyMaterialType = "Invalid key material type";
	static final String SInvalidPublicKey = "Invalid public key";
	static final String SInvalidSecretKey = "Invalid secret key";
	static final String SInvalidPassphrase = "Invalid passphrase";
	static final String SInputTooLong = "Input is too long";
	static final String SPublicKeyNotFound = "Public key not found";
	static final String SSecretKeyNotFound = "Secret key not found";
	static final String SBadKeyMaterial = "Bad key material";
	static final String SOnlyDetachedSigningSupported = "Only detached signatures are supported";
	static final String SInvalidBase64Encoding = "Invalid Base64 encoding";
	static final String SUnsupportedKeyMaterial = "Unsupported key material";
	static final String SAsyncOperationFailed = "Async operation failed";
	static final String SAsyncOperationPending = "Async operation pending";
	static final String SNoAsyncOperationPending = "No async operation pending";
	static final String SIncorrectFunctionCall = "Incorrect function call";
	static final String SInvalidKeyParameters = "Invalid key parameters";
	static final String SInvalidAlgorithmIdentifier = "Invalid algorithm identifier";

	/**
	* Converts an unsigned positive integer value stored as a big-endian byte array to a base64-string.
	*/
	static final String ConvertToBase64String(byte[] Buf)
	{
		try
		{
			String result = "";
			byte[] InBuf = new byte[0], OutBuf = new byte[0];
			int I = 0;
			int OutSize = 0;
			// Null input counts as length 0, so it ends up as an empty string below.
			int Len = Buf != null ? Buf.length : 0;

			// omit leading zeros
			I = 0;
			while ((Len > I) && ((Buf[I] & 0xFF) == 0x00))
			{
				I++;
			}
			if (I <= 0)
			{
				// With no leading zeros, a clone of the whole input is encoded.
				InBuf = SBUtils.CloneArray(Buf);
			}
			else
			{
				// Resize to the remaining length and copy the tail; when every byte is zero the
				// length is 0 and nothing is moved.
				InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[Len - I], false, true);
				if (Len - I > 0)
				{
					SBUtils.Move(Buf, I, InBuf, 0, Len - I);
				}
			}

			// An empty or all-zero input skips encoding and yields "".
			if ((InBuf != null ? InBuf.length : 0) != 0)
			{
				// One-element arrays act as by-reference arguments: Base64Encode writes the buffer
				// and size into slot 0, which is then copied back into the locals.
				byte[][] tempvar_0 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempvar_0, 0);
				byte[][] tempvar2_1 = tempvar_0;
				tempvar2_1[0] = OutBuf;
				int[] tempvar_2 = new int[1];
				tempvar_2[0] = OutSize;
				// The first call, with an empty buffer, only reports the needed size in OutSize;
				// its boolean result is not checked.
				SBEncoding.Base64Encode(InBuf, tempvar2_1, tempvar_2, false);
				OutBuf = tempvar2_1[0];
				OutSize = tempvar_2[0];
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
				byte[][] tempvar_3 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempvar_3, 0);
				byte[][] tempvar2_4 = tempvar_3;
				tempvar2_4[0] = OutBuf;
				int[] tempvar_5 = new int[1];
				tempvar_5[0] = OutSize;
				// Sized to the reported length, this second call does the real encoding and must
				// report success.
				boolean tempvar_6 = SBEncoding.Base64Encode(InBuf, tempvar2_4, tempvar_5, false);
				OutBuf = tempvar2_4[0];
				OutSize = tempvar_5[0];
				if (!tempvar_6)
				{
					throw new EElPublicKeyCryptoError(SFailedBase64Encode);
				}
				// Trim to the length actually written.
				OutBuf = (byte[]) system.fpc_setlength_dynarr_generic(OutBuf, new byte[OutSize], false, true);
				result = SBUtils.StringOfBytes(OutBuf);

				byte[][] tempvarA2_0 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempvarA2_0, 0);
				byte[][] ValA2_0 = tempvarA2_0;
				ValA2_0[0] = InBuf;
				byte[][] tempvarA2_1 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempvarA2_1, 0);
				byte[][] ValA2_1 = tempvarA2_1;
				ValA2_1[0] = OutBuf;
				SBUtils.ReleaseArrays(ValA2_0, ValA2_1);
				InBuf = ValA2_0[0];
				OutBuf = ValA2_1[0];
			}
			else
			{
				result = "";
			}

			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	* Converts a base64-encoded string to a byte array, skipping whitespace and control characters.
	*/
	static final byte[] ConvertFromBase64String(String S)
	{
		try
		{
			byte[] result = new byte[0], InBuf = new byte[0];
			int K = 0;
			int OutSize = 0;

			if ((S == null ? 0 : S.length()) != 0)
			{
				InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[(S == null ? 0 : S.length())], false, true);
				K = 0;
				// Keeps only characters whose low byte exceeds 32 (space), so line breaks, tabs
				// and spaces in wrapped base64 are dropped, and K counts those kept; "AQ\r\nID"
				// keeps "AQID".
				for (int I = 1, stop = (S == null ? 0 : S.length()); I <= stop; I++)
				{
					if (((byte) (S.charAt(I - 1)) & 0xFF) > 32)
					{
						InBuf[K] = (byte) (S.charAt(I - 1));
						K++;
					}
				}
				InBuf = (byte[]) system.fpc_setlength_dynarr_generic(InBuf, new byte[K], false, true);

				byte[][] tempvar_0 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempvar_0, 0);
				byte[][] tempvar2_1 = tempvar_0;
				tempvar2_1[0] = result;
				int[] tempvar_2 = new int[1];
				tempvar_2[0] = OutSize;
				// Same two-pass sizing as the encoder: the first call reports the size and its
				// status is not checked.
				SBEncoding.Base64Decode(InBuf, tempvar2_1, tempvar_2);
				result = tempvar2_1[0];
				OutSize = tempvar_2[0];
				result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);
				byte[][] tempvar_3 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempvar_3, 0);
				byte[][] tempvar2_4 = tempvar_3;
				tempvar2_4[0] = result;
				int[] tempvar_5 = new int[1];
				tempvar_5[0] = OutSize;
				int tempvar_6 = SBEncoding.Base64Decode(InBuf, tempvar2_4, tempvar_5);
				result = tempvar2_4[0];
				OutSize = tempvar_5[0];
				// A non-zero status from the second decode means the text was not valid base64.
				if (tempvar_6 != 0)
				{
					throw new EElPublicKeyCryptoError(SFailedBase64Decode);
				}
				result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[OutSize], false, true);

				byte[][] tempvarA2_0 = new byte[1][];
				system.fpc_initialize_array_dynarr(tempvarA2_0, 0);
				byte[][] ValA2_0 = tempvarA2_0;
				ValA2_0[0] = InBuf;
				SBUtils.ReleaseArray(ValA2_0);
				InBuf = ValA2_0[0];
			}
			else
			{
				// Null or empty input gives an empty array without decoding.
				result = new byte[0];
			}

			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	* Parses the base64-encoded values of the child elements named in ParamNames
	* from an XML element named KeyValueName.
	*/
	static final byte[][] ParseXmlString(String Str, String KeyValueName, String[] ParamNames)
	{
		try
		{
			SBPublicKeyCrypto_fpcNestedvarsClosure2583 V  = new SBPublicKeyCrypto_fpcNestedvarsClosure2583();
			byte[][] result = new byte[0][];
			system.fpc_initialize_array_dynarr(result, 0);
			int K = 0;
			String s = "";
			String LocalName = "";
			String Value = "";

			// Comments are stripped first so their text cannot be read as elements.
			s = removeXmlComments(V, Str);
			K = 1;
			{
				String[] tempvarA1_0 = new String[1];
				system.fpc_initialize_array_unicodestring(tempvarA1_0, 0);
				String[] ValA1_0 = tempvarA1_0;
				ValA1_0[0] = LocalName;
				int[] tempvarA1_1 = new int[1];
				tempvarA1_1[0] = K;
				// The first element's inner text replaces s, so the loop below walks only the
				// outer element's content.
				s = parseXmlElement(V, s, ValA1_0, tempvarA1_1);
				LocalName = ValA1_0[0];
				K = tempvarA1_1[0];
			}
			// Only the outer element's local name, with any prefix dropped, is compared with
			// KeyValueName.
			if (system.fpc_unicodestr_compare_equal(LocalName, KeyValueName) == 0)
			{
				// One slot per entry in ParamNames, in the same order; a slot whose element never
				// appears keeps its initial value.
				byte[][] tempvarA1_2 = new byte[(ParamNames != null ? ParamNames.length : 0)][];
				system.fpc_initialize_array_dynarr(tempvarA1_2, 0);
				result = (byte[][]) system.fpc_setlength_dynarr_generic(result, tempvarA1_2, false, true);
				K = 1;
				// parseXmlElement moves K past each child; once no further '<' is found, K reaches
				// the end of s and the loop stops.
				while ((s == null ? 0 : s.length()) > K)
				{
					{
						String[] tempvarA1_0 = new String[1];
						system.fpc_initialize_array_unicodestring(tempvarA1_0, 0);
						String[] ValA1_0 = tempvarA1_0;
						ValA1_0[0] = LocalName;
						int[] tempvarA1_1 = new int[1];
						tempvarA1_1[0] = K;
						Value = parseXmlElement(V, s, ValA1_0, tempvarA1_1);
						LocalName = ValA1_0[0];
						K = tempvarA1_1[0];
					}
					// A child whose name matches no entry is ignored; if a name appears twice, the
					// later element's value overwrites the earlier one.
					for (int I = 0, stop = (ParamNames != null ? ParamNames.length : 0) - 1; I <= stop; I++)
					{
						if (system.fpc_unicodestr_compare_equal(LocalName, ParamNames[I]) == 0)
						{
							result[I] = ConvertFromBase64String(Value);
							break;
						}
					}
				}
			}
			else
			{
				// The outer element is missing or has the wrong name.
				throw new EElPublicKeyCryptoError(SInvalidXML);
			}
			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	public static final String removeXmlComments(SBPublicKeyCrypto_fpcNestedvarsClosure2583 parentVars, String Str)
	{
		try
		{
			String result = "";
			int I = 0, K = 0;

			// Pos returns 1-based positions, and 0 when the text is not found.
			result = Str;
			I = system.Pos("<!--", result);
			while (I >= 1)
			{
				// This is always the first "-->" in the remaining text; if none exists or it lies
				// before the opening marker, the comment counts as malformed.
				K = system.Pos("-->", result);
				if ((K < 1) || (I > K))
				{
					throw new EElPublicKeyCryptoError(SInvalidXML);
				}
				{
					String[] tempvarA1_0 = new String[1];
					system.fpc_initialize_array_unicodestring(tempvarA1_0, 0);
					String[] ValA1_0 = tempvarA1_0;
					ValA1_0[0] = result;
					system.fpc_unicodestr_concat(ValA1_0, SBStrUtils.Copy(result, 1, I - 1), SBStrUtils.Copy(result, K + 3, Integer.MAX_VALUE));
					result = ValA1_0[0];
				}
				// Repeats until no "<!--" remains, so every comment is removed.
				I = system.Pos("<!--", result);
			}
			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	public static final String parseXmlElement(SBPublicKeyCrypto_fpcNestedvarsClosure2583 parentVars, String Str, String[] LocalName, int[] CurPos)
	{
		try
		{
			String result = "";
			String s = "";
			// CurPos is a 1-based in/out cursor; L records the position of a namespace colon, or
			// -1 when there is none.
			int I = CurPos[0], K = 0, L = -1;

			// skip to the opening '<'
			{
				int i = I;
				// Scans for '<' (60); the test Str.length() > i stops the scan before the last
				// character.
				while (((Str == null ? 0 : Str.length()) > i) && (Str.charAt(i - 1) != 60))
				{
					i++;
				}
				I = i;
			}
			if ((Str == null ? 0 : Str.length()) > I)
			{
				I++;
				// CurPos now marks the first character of the tag name.
				CurPos[0] = I;
				// The name runs until whitespace or control, '>' (62) or '/' (47); a ':' (58)
				// marks the prefix, and a second colon is rejected.
				while (((Str == null ? 0 : Str.length()) > I) && ((Str.charAt(I - 1) > 32) && (Str.charAt(I - 1) != 62) && (Str.charAt(I - 1) != 47)))
				{
					I++;
					if (Str.charAt(I - 1) == 58)
					{
						if (L >= 0)
						{
							throw new EElPublicKeyCryptoError(SInvalidXML);
						}
						L = I;
					}
				}
				// An empty name, as in "<>" or "< a>", is invalid.
				if (CurPos[0] != I)
				{
					//tagName has been found, now reading localName
					s = SBStrUtils.Copy(Str, CurPos[0], I - CurPos[0]);
					if (L < 0)
					{
						LocalName[0] = s;
					}
					else
					{
						LocalName[0] = SBStrUtils.Copy(Str, L + 1, I - L - 1);
					}
					// Skips attributes up to the '>' or '/' that ends the start tag.
					while (((Str == null ? 0 : Str.length()) > I) && ((Str.charAt(I - 1) != 62) && (Str.charAt(I - 1) != 47)))
					{
						// skip quoted attribute values whole, so '/' or '>' inside them is not a tag end
						if ((Str.charAt(I - 1) == 34) || (Str.charAt(I - 1) == 39))
						{
							char q = Str.charAt(I - 1);
							I++;
							while (((Str == null ? 0 : Str.length()) > I) && (Str.charAt(I - 1) != q))
							{
								I++;
							}
						}
						I++;
					}
					// Reaching the end without '>' or '/' means the start tag is unterminated.
					if ((Str == null ? 0 : Str.length()) > I)
					{
						if (Str.charAt(I - 1) != 47)
						{
							//opened tag, the contents and then close tag should follow
							{
								String[] tempvarA1_0 = new String[1];
								system.fpc_initialize_array_unicodestring(tempvarA1_0, 0);
								String[] ValA1_0 = tempvarA1_0;
								ValA1_0[0] = "";
								String[] tempvarA2_1 = new String[3];
								system.fpc_initialize_array_unicodestring(tempvarA2_1, 0);
								String[] ValA2_1 = tempvarA2_1;
								ValA2_1[0] = "</";
								ValA2_1[1] = s;
								ValA2_1[2] = ">";
								system.fpc_unicodestr_concat_multi(ValA1_0, ValA2_1);
								//now looking for close tag, just to make sure that it is there
								K = system.Pos(ValA1_0[0], Str);
							}
							if (I <= K)
							{
								result = SBStrUtils.Copy(Str, I + 1, K - I - 1);
								CurPos[0] = K + (s == null ? 0 : s.length()) + 3;
								return result;
							}
							else
							{
								throw new EElPublicKeyCryptoError(SInvalidXML);
							}
						}
						else
						{
							//closed tag - no contents
							I++;
							// A '/' must be followed by '>' to form an empty element; CurPos then
							// points past that '>'.
							if (((Str == null ? 0 : Str.length()) > I) && (Str.charAt(I - 1) == 62))
							{
								result = "";
								CurPos[0] = I + 1;
								return result;
							}
							else
							{
								throw new EElPublicKeyCryptoError(SInvalidXML);
							}
						}
					}
					else
					{
						throw new EElPublicKeyCryptoError(SInvalidXML);
					}
				}
				else
				{
					throw new EElPublicKeyCryptoError(SInvalidXML);
				}
			}
			else
			{
				//no open tag
				CurPos[0] = I;
				LocalName[0] = "";
				result = "";
			}
			return result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	private static final void finalizeImplicit()
	{
	}

	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Casting to the generic T lets a checked exception leave methods that declare none; the
		// RuntimeException return type is never actually produced.
		throw (T) thrown;
	}

	static
	{
		// BufferTypeOfString turns each scheme name into a buffer, which is deep-copied into the
		// matching static constant.
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("pkcs#1")).fpcDeepCopy(SB_ALGSCHEME_PKCS1);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("oaep")).fpcDeepCopy(SB_ALGSCHEME_OAEP);
		TBufferTypeConst.assign(SBUtils.BufferTypeOfString("pss")).fpcDeepCopy(SB_ALGSCHEME_PSS);
	}

}
