/*
 * Runs public key encryption, decryption, signing, detached signing, verification and detached
 * verification over byte buffers or streams, either blocking or on a worker thread. The operation
 * entry points check the busy flag, capability and key material first. They then move the input
 * into FInputSpool, Base64-decoding it when the input encoding asks for that, and drive a hook
 * trio such as EncryptInit, EncryptUpdate and EncryptFinal; in this class every hook throws.
 * Produced bytes go through WriteToOutput to FOutput or the caller's stream, with an optional
 * Base64 encoder whose tail is flushed after the Final hook. Begin methods set FBusy and start a
 * worker thread, OnThreadTerminate records its outcome, and the matching End method polls until
 * that outcome is recorded.
 */
package ObnoRix.Base;

import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Holds the per-instance state that every operation path shares: the configuration set through the
 * setters, the decoded input spool, the output buffer or stream target, the two Base64 contexts
 * and the async bookkeeping. The setters do nothing while FBusy is true, so the configuration
 * stays fixed while a background operation runs.
 */
public class TElPublicKeyCrypto extends TElCustomCrypto{
	/**
	 * Key used by every operation. Encrypt and the verify paths require GetPublicKey, while
	 * decrypt and the sign paths require GetSecretKey. Its FProvider and its underlying FKey also
	 * feed GetSuitableCryptoProvider.
	 */
	protected TElPublicKeyMaterial FKeyMaterial; 
	/**
	 * Output gathered by WriteToOutput in buffer mode, then copied into the caller's buffer by the
	 * synchronous and End methods. In stream mode it briefly holds only the Base64 tail before
	 * that tail is written to FOutputStream.
	 */
	protected byte[] FOutput;
	/**
	 * Destination and mode flag for WriteToOutput. The End methods also compare the flag with
	 * their own kind, so a buffer Begin must be finished by the buffer End and a stream Begin by
	 * the parameterless End.
	 */
	protected OutputStream FOutputStream;
	protected boolean FOutputIsStream;
	/**
	 * When true, the detached sign and verify paths take the data bytes exactly as given and skip
	 * Base64 decoding. The flag is also written to a live crypto context as a property.
	 */
	protected boolean FInputIsHash;

	/**
	 * Any value other than pkeBinary makes DecodeInput treat the input as Base64. The chunked
	 * stream loops instead test for pkeBase64 explicitly.
	 */
	protected TSBPublicKeyCryptoEncoding FInputEncoding;

	/**
	 * Only pkeBase64 turns on output encoding in WriteToOutput and the tail flush after each Final
	 * hook.
	 */
	protected TSBPublicKeyCryptoEncoding FOutputEncoding;

	/**
	 * FInB64Ctx keeps the decoding state across the chunks of one stream operation and is
	 * reinitialized at the start of each operation. FOutB64Ctx keeps the encoding state across
	 * WriteToOutput calls until B64FinalizeEncoding flushes the tail.
	 */
	protected TSBBase64Context FInB64Ctx;
	protected TSBBase64Context FOutB64Ctx;
	/**
	 * Decoded input for buffer and thread-driven operations. Between DecodeInput and VerifyInit it
	 * holds the decoded signature, and in the stream loops it is scratch space for each decoded
	 * chunk. Every DecodeInput call replaces its content.
	 */
	protected byte[] FInputSpool;
	/**
	 * Set by the Begin methods after validation and cleared by the End methods or
	 * CancelAsyncOperation. While it is set, the synchronous operations and the Begin methods
	 * throw, and the setters are ignored.
	 */
	protected boolean FBusy;
	/**
	 * Written last by OnThreadTerminate, after the success flag, the error and the verdict, so an
	 * End method polling it reads finished values.
	 */
	protected boolean FAsyncOperationFinished;
	protected TSBAsyncOperationFinishedEvent FOnAsyncOperationFinished;
	protected TElCustomCryptoProvider FCryptoProvider;
	protected TElCustomCryptoProviderManager FCryptoProviderManager;
	protected TElCustomCryptoContext FContext;
	/**
	 * Outcome fields filled from the worker thread. FAsyncOperation records which Begin method
	 * started the work, so an End method for a different operation is rejected.
	 */
	protected boolean FAsyncOperationSucceeded;
	protected String FAsyncOperationError;
	protected TSBPublicKeyOperation FAsyncOperation;
	protected TSBPublicKeyVerificationResult FVerificationResult;
	/**
	 * Thread running the current background operation. OnThreadTerminate clears it only when it
	 * still refers to the thread that is ending.
	 */
	protected TElThread FWorkingThread;

	/**
	 * Hash algorithm that GetHashAlgorithm returns when no crypto context exists. SetHashAlgorithm
	 * also mirrors it into a live context.
	 */
	protected int FHashAlg;

	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Adds the input-is-hash flag to the parameter list as a boolean buffer, so the parameters
	 * carry the current FInputIsHash value.
	 */
	protected void AdjustContextProps(TElCPParameters Params)
	{
		Params.Add(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH), SBCryptoProvUtils.GetBufferFromBool(FInputIsHash), (byte)0);
	}

	/**
	 * Empty in this class; it exists only as an overridable step.
	 */
	protected void SaveContextProps()
	{
	}

	/**
	 * Replaces FInputSpool with the decoded form of InSize bytes of InData starting at InIndex. It
	 * is a plain copy for pkeBinary and a full Base64 decode for any other encoding. The decode
	 * context is reinitialized first, so each call stands alone and never continues stream
	 * decoding. The previous spool content is lost, which is why detached verification hands the
	 * decoded signature to VerifyInit before it decodes the data. Invalid Base64 throws
	 * EElPublicKeyCryptoError.
	 */
	protected final void DecodeInput(byte[] InData, int InIndex, int InSize)
	{
		try
		{
			int NewSize = 0;
			boolean Fin = false;
			if (FInputEncoding != TSBPublicKeyCryptoEncoding.pkeBinary)
			{
				// ref and ref1 are one-element holders through which B64Decode can return a
				// replaced array and a byte count. Each result is copied back into FInputSpool and
				// NewSize straight after the call, and every later refN pair in this document
				// follows the same pattern.
				byte[][] ref;
				int[]  ref1;
				SBEncoding.B64InitializeDecoding(FInB64Ctx);
				NewSize = 0;
				// the first call only reports the needed size, the second one decodes into the resized buffer
				ref = new byte[1][];
				system.fpc_initialize_array_dynarr(ref, 0);
				(ref)[0] = FInputSpool;
				ref1 = new int[1];
				(ref1)[0] = NewSize;
				boolean Success = SBEncoding.B64Decode(FInB64Ctx, InData, InIndex, InSize, ref, 0, ref1);
				FInputSpool = ref[0];
				NewSize = (ref1)[0];
				FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[NewSize], false, true);
				byte[][] ref2 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref2, 0);
				(ref2)[0] = FInputSpool;
				int[]  ref3 = new int[1];
				(ref3)[0] = NewSize;
				Success = SBEncoding.B64Decode(FInB64Ctx, InData, InIndex, InSize, ref2, 0, ref3);
				FInputSpool = ref2[0];
				NewSize = (ref3)[0];

				// Only the decoding pass's flag is tested here; the flag from the sizing pass has
				// already been overwritten.
				if (!Success)
				{
					throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
				}
				// Finalization uses the same size-then-write scheme. FinSize starts at 0, the
				// first call reports how many trailing bytes remain, and those bytes are written
				// at offset NewSize, just after the decoded body.
				int FinSize = 0;

				byte[][] ref4 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref4, 0);
				(ref4)[0] = FInputSpool;
				int[]  ref5 = new int[1];
				(ref5)[0] = FinSize;
				Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref4, NewSize, ref5);
				FInputSpool = ref4[0];
				FinSize = (ref5)[0];
				// With no trailing bytes, the Fin result of the sizing call stands. Otherwise the
				// spool grows to NewSize + FinSize and the second call fills the tail; for
				// example, 30 body bytes and 2 tail bytes give 32, and positions 30 and 31 receive
				// the tail.
				if (FinSize > 0)
				{
					FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[NewSize + FinSize], false, true);
					byte[][] ref9 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref9, 0);
					(ref9)[0] = FInputSpool;
					int[]  ref10 = new int[1];
					(ref10)[0] = FinSize;
					Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref9, NewSize, ref10);
					FInputSpool = ref9[0];
					FinSize = (ref10)[0];
				}

				// A false Fin after finalization rejects the whole input, even though the body
				// decoded without error.
				if (!Fin)
				{
					throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
				}
			}
			else
			{
				// Binary input is copied into a spool of exactly InSize bytes, so later changes to
				// InData do not reach the operation. An InSize of 0 yields an empty spool.
				FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[InSize], false, true);
				SBUtils.Move(InData, InIndex, FInputSpool, 0, InSize);
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Called with the finished worker as Sender, which must be a TElPublicKeyCryptoWorkingThread
	 * or the casts throw. It copies the worker's success flag, error message and verdict into the
	 * async fields, then fires the finished handler if one is assigned. Only after that does it
	 * set FAsyncOperationFinished, so an End method polling the flag reads complete results.
	 */
	protected final void OnThreadTerminate(TObject Sender)
	{
		FAsyncOperationSucceeded = ((TElPublicKeyCryptoWorkingThread)(Sender)).GetSuccess();
		FAsyncOperationError = ((TElPublicKeyCryptoWorkingThread)(Sender)).GetErrorMessage();
		FVerificationResult = ((TElPublicKeyCryptoWorkingThread)(Sender)).GetVerificationResult();
		// The handler receives this object and the success flag. It is skipped when no method is
		// assigned.
		if (FOnAsyncOperationFinished.method.code != null)
			FOnAsyncOperationFinished.invoke(this, FAsyncOperationSucceeded);

		FAsyncOperationFinished = true;
		// A different thread stored in FWorkingThread is left untouched; the field is cleared only
		// when it still refers to Sender.
		if (FWorkingThread == Sender)
			FWorkingThread = null;
	}

	/**
	 * Runs a complete encryption of FInputSpool. It resets FOutput, prepares the output encoder
	 * when needed, calls EncryptInit, then EncryptUpdate with the whole spool, then EncryptFinal,
	 * and finally flushes the encoder tail. Bytes the hooks pass to WriteToOutput go to FOutput or
	 * FOutputStream according to FOutputIsStream, which the caller must set beforehand.
	 */
	protected final void InternalEncrypt()
	{
		try
		{
			// Clearing first keeps output from an earlier operation out of this result.
			FOutput = new byte[0];

			int Needed = 0;
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				// The encoder is reset before EncryptInit, so any output, including output written
				// during Init, starts a new Base64 text.
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			this.EncryptInit();
			// EncryptFinal sits in finally so it runs even when EncryptUpdate throws. The Update
			// exception then continues upward, unless EncryptFinal throws and replaces it.
			try
			{
				// A null spool is passed with length 0 instead of failing on .length.
				this.EncryptUpdate(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);
			}
			finally
			{
				this.EncryptFinal();
			}

			// The encoder can still hold bytes after the Final hook. The two B64FinalizeEncoding
			// calls below first ask for their count and then append them.
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				int FinSize = 0;
				// Needed marks where the tail goes. With 40 encoded bytes already in FOutput and a
				// 4-byte tail, the sizing call reports 4, FOutput grows to 44, and the second call
				// writes bytes 40 to 43.
				Needed = (FOutput == null) ? 0 : FOutput.length;
				byte[][] ref6 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref6, 0);
				(ref6)[0] = FOutput;
				int[]  ref7 = new int[1];
				(ref7)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref6, Needed, ref7);
				FOutput = ref6[0];
				FinSize = (ref7)[0];
				FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[Needed + FinSize], false, true);
				byte[][] ref10 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref10, 0);
				(ref10)[0] = FOutput;
				int[]  ref11 = new int[1];
				(ref11)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref10, Needed, ref11);
				FOutput = ref10[0];
				FinSize = (ref11)[0];

				// In stream mode FOutput started empty and WriteToOutput sent its bytes straight
				// to the stream, so FOutput here holds the tail. It is written and then cleared,
				// so nothing is delivered twice.
				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, (FOutput == null) ? 0 : FOutput.length);
					FOutput = new byte[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Mirrors InternalEncrypt step for step, using DecryptInit, DecryptUpdate and DecryptFinal.
	 * That includes the Base64 tail flush and the stream-mode write of that tail.
	 */
	protected final void InternalDecrypt()
	{
		try
		{
			FOutput = new byte[0];

			int Needed = 0;
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			this.DecryptInit();
			try
			{
				this.DecryptUpdate(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);
			}
			finally
			{
				this.DecryptFinal();
			}

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				int FinSize = 0;

				Needed = (FOutput == null) ? 0 : FOutput.length;
				byte[][] ref18 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref18, 0);
				(ref18)[0] = FOutput;
				int[]  ref19 = new int[1];
				(ref19)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref18, Needed, ref19);
				FOutput = ref18[0];
				FinSize = (ref19)[0];
				FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[Needed + FinSize], false, true);
				byte[][] ref22 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref22, 0);
				(ref22)[0] = FOutput;
				int[]  ref23 = new int[1];
				(ref23)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref22, Needed, ref23);
				FOutput = ref22[0];
				FinSize = (ref23)[0];

				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, (FOutput == null) ? 0 : FOutput.length);
					FOutput = new byte[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Mirrors InternalEncrypt with SignInit(false), SignUpdate and SignFinal. The whole spool is
	 * signed as one block, and whatever the hooks write lands in FOutput or the stream.
	 */
	protected final void InternalSign()
	{
		try
		{
			FOutput = new byte[0];

			int Needed = 0;
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			// false selects the attached form; InternalSignDetached passes true.
			this.SignInit(false);
			try
			{
				this.SignUpdate(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);
			}
			finally
			{
				this.SignFinal();
			}

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				int FinSize = 0;

				Needed = (FOutput == null) ? 0 : FOutput.length;
				byte[][] ref30 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref30, 0);
				(ref30)[0] = FOutput;
				int[]  ref31 = new int[1];
				(ref31)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref30, Needed, ref31);
				FOutput = ref30[0];
				FinSize = (ref31)[0];
				FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[Needed + FinSize], false, true);
				byte[][] ref34 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref34, 0);
				(ref34)[0] = FOutput;
				int[]  ref35 = new int[1];
				(ref35)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref34, Needed, ref35);
				FOutput = ref34[0];
				FinSize = (ref35)[0];

				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, (FOutput == null) ? 0 : FOutput.length);
					FOutput = new byte[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Identical to InternalSign except that SignInit receives true, the only difference between
	 * the attached and detached forms on this buffer path.
	 */
	protected final void InternalSignDetached()
	{
		try
		{
			FOutput = new byte[0];

			int Needed = 0;
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			// true marks a detached signing pass for the hook.
			this.SignInit(true);
			try
			{
				this.SignUpdate(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);
			}
			finally
			{
				this.SignFinal();
			}

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				int FinSize = 0;

				Needed = (FOutput == null) ? 0 : FOutput.length;
				byte[][] ref42 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref42, 0);
				(ref42)[0] = FOutput;
				int[]  ref43 = new int[1];
				(ref43)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref42, Needed, ref43);
				FOutput = ref42[0];
				FinSize = (ref43)[0];
				FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[Needed + FinSize], false, true);
				byte[][] ref46 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref46, 0);
				(ref46)[0] = FOutput;
				int[]  ref47 = new int[1];
				(ref47)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref46, Needed, ref47);
				FOutput = ref46[0];
				FinSize = (ref47)[0];

				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, (FOutput == null) ? 0 : FOutput.length);
					FOutput = new byte[0];
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Verifies FInputSpool as attached signed data: VerifyInit with no separate signature,
	 * VerifyUpdate with the whole spool, and VerifyFinal for the verdict. Any output written
	 * through WriteToOutput, including its Base64 tail, is handled as in InternalEncrypt before
	 * the verdict is returned.
	 */
	protected final TSBPublicKeyVerificationResult InternalVerify()
	{
		try
		{
			FOutput = new byte[0];

			int Needed = 0;
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			TSBPublicKeyVerificationResult Result;
			try
			{
				// The attached form passes no signature: null, index 0 and size 0.
				this.VerifyInit(false, null, 0, 0);
			}
			catch (Exception E)
			{
				// An invalid-signature error from VerifyInit becomes the pkvrInvalidSignature
				// result instead of an exception. This early return skips Update, Final and the
				// tail flush, so FOutput stays empty. Other exceptions are rethrown.
				if (E instanceof EElCryptoProviderInvalidSignatureError)
				{
					Result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
					return Result;
				}
				throw E;
			}
			try
			{
				this.VerifyUpdate(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);
			}
			finally
			{
				// The verdict is taken in finally, so VerifyFinal runs even if VerifyUpdate
				// throws. In that case the exception still propagates and the verdict is never
				// returned.
				Result = this.VerifyFinal();
			}

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				int FinSize = 0;

				Needed = (FOutput == null) ? 0 : FOutput.length;
				byte[][] ref52 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref52, 0);
				(ref52)[0] = FOutput;
				int[]  ref53 = new int[1];
				(ref53)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref52, Needed, ref53);
				FOutput = ref52[0];
				FinSize = (ref53)[0];
				FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[Needed + FinSize], false, true);
				byte[][] ref56 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref56, 0);
				(ref56)[0] = FOutput;
				int[]  ref57 = new int[1];
				(ref57)[0] = FinSize;
				SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref56, Needed, ref57);
				FOutput = ref56[0];
				FinSize = (ref57)[0];

				if (FOutputIsStream)
				{
					FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, (FOutput == null) ? 0 : FOutput.length);
					FOutput = new byte[0];
				}
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Finishes a detached verification whose VerifyInit already received the signature. The caller
	 * must have put the data into FInputSpool beforehand. No output encoder is set up or flushed
	 * here, unlike InternalVerify.
	 */
	protected final TSBPublicKeyVerificationResult InternalVerifyDetached()
	{
		TSBPublicKeyVerificationResult Result;
		try
		{
			this.VerifyUpdate(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);
		}
		finally
		{
			Result = this.VerifyFinal();
		}

		return Result;
	}

	/**
	 * Stream encryption is not chunked. The input is read into memory by StreamToBuffer and
	 * decoded into the spool by DecodeInput. It is then encrypted by the buffer path with
	 * FOutputIsStream set, so WriteToOutput targets OutStream.
	 */
	protected final void InternalEncrypt(InputStream InStream, OutputStream OutStream, int Count)
	{
		byte[] Buf = new byte[0];

		FOutputStream = OutStream;
		FOutputIsStream = true;
		Buf = SBUtils.StreamToBuffer(InStream, Count);
		int Read = (Buf == null) ? 0 : Buf.length;

		this.DecodeInput(Buf, 0, Read);
		byte[][] ref63 = new byte[1][];
		system.fpc_initialize_array_dynarr(ref63, 0);
		(ref63)[0] = Buf;
		// The raw read buffer is released once it has been decoded, because only the spool is
		// needed after this point.
		SBUtils.ReleaseArray(ref63);
		Buf = ref63[0];

		// Runs the buffer encryption in stream mode; its Base64 tail, if any, is also written to
		// OutStream.
		this.InternalEncrypt();
	}

	/**
	 * Uses the same read-all-then-decode scheme as the stream InternalEncrypt, followed by the
	 * buffer decryption path writing to OutStream.
	 */
	protected final void InternalDecrypt(InputStream InStream, OutputStream OutStream, int Count)
	{
		byte[] Buf = new byte[0];

		FOutputStream = OutStream;
		FOutputIsStream = true;
		Buf = SBUtils.StreamToBuffer(InStream, Count);

		int Read = (Buf == null) ? 0 : Buf.length;

		this.DecodeInput(Buf, 0, Read);
		byte[][] ref65 = new byte[1][];
		system.fpc_initialize_array_dynarr(ref65, 0);
		(ref65)[0] = Buf;
		SBUtils.ReleaseArray(ref65);
		Buf = ref65[0];

		this.InternalDecrypt();
	}

	/**
	 * Signs a stream chunk by chunk instead of buffering it whole. Each chunk goes to SignUpdate,
	 * after Base64 decoding when FInputEncoding is pkeBase64. The input decoder and the output
	 * encoder are initialized once, so all chunks form a single Base64 text on each side.
	 * SignFinal and the output tail flush run in finally, so they also run after a read or decode
	 * error, whose exception then propagates.
	 */
	protected final void InternalSign(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			byte[] Buf = new byte[0];
			byte[] Tmp = new byte[0];
			int DecodedSize = 0;
			boolean Fin = false;

			// Count 0 means no limit. Integer.MAX_VALUE keeps the loop running until read reports
			// end of stream.
			if (Count == 0)
			{
				Count = Integer.MAX_VALUE;
			}

			// The estimate itself is discarded. The call runs before any stream or context is
			// touched, so an override that rejects the request stops the operation early; the base
			// method always throws.
			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSign);
			FOutputStream = OutStream;
			FOutputIsStream = true;

			// Both contexts are initialized once per operation, not once per chunk.
			if (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeDecoding(FInB64Ctx);
			}
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			this.SignInit(false);

			// Buf and Tmp both get SB_PKC_BUFFER_SIZE bytes. Data is read into Tmp and copied into
			// Buf, and Buf's length caps each read.
			Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);

			try
			{
				while (Count > 0)
				{
					// Each read asks for at most min(Buf.length, Count) bytes. With 10 bytes left
					// and a larger buffer, the last request is for 10.
					int Read = InStream.read(Tmp, 0, (int)(SBUtils.Min((long)((Buf == null) ? 0 : Buf.length), (long)Count))); 
					// A negative result means end of stream and ends the loop while Count is still
					// positive, which is how the no-limit value of Count ends.
					if (Read < 0)
					{
						break;
					}
					SBUtils.JMove(Tmp, 0, Buf, 0, Read);

					if (FInputEncoding != TSBPublicKeyCryptoEncoding.pkeBase64)
					{
						this.SignUpdate(Buf, 0, Read);
					}
					else
					{
						// Each chunk is decoded with the same size-then-write scheme as
						// DecodeInput, but FInB64Ctx is not reinitialized, so any state it keeps
						// carries from one chunk to the next.
						DecodedSize = 0;
						byte[][] ref70 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref70, 0);
						(ref70)[0] = FInputSpool;
						int[]  ref71 = new int[1];
						(ref71)[0] = DecodedSize;
						boolean Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref70, 0, ref71);
						FInputSpool = ref70[0];
						DecodedSize = (ref71)[0];
						FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
						byte[][] ref73 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref73, 0);
						(ref73)[0] = FInputSpool;
						int[]  ref74 = new int[1];
						(ref74)[0] = DecodedSize;
						Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref73, 0, ref74);
						FInputSpool = ref73[0];
						DecodedSize = (ref74)[0];

						if (!Success)
						{
							throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
						}
						this.SignUpdate(FInputSpool, 0, DecodedSize);
					}

					// Count shrinks by raw bytes read, not by decoded bytes. With Count 100 and
					// Base64 input, the loop stops after 100 input characters even though fewer
					// bytes were signed.
					Count = Count - Read;
				}

				// After the loop the decoder is finalized to get any trailing bytes, again sizing
				// first and writing second.
				if (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
				{
					DecodedSize = 0;
					byte[][] ref77 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref77, 0);
					(ref77)[0] = FInputSpool;
					int[]  ref78 = new int[1];
					(ref78)[0] = DecodedSize;
					Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref77, 0, ref78);
					FInputSpool = ref77[0];
					DecodedSize = (ref78)[0];
					FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
					byte[][] ref80 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref80, 0);
					(ref80)[0] = FInputSpool;
					int[]  ref81 = new int[1];
					(ref81)[0] = DecodedSize;
					Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref80, 0, ref81);
					FInputSpool = ref80[0];
					DecodedSize = (ref81)[0];
					if (!Fin)
					{
						throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
					}
					// With nothing left to add, this returns early. The finally block below still
					// runs SignFinal and flushes the output.
					if (DecodedSize <= 0)
					{
						return;
					}
					this.SignUpdate(FInputSpool, 0, DecodedSize);
				}
			}
			finally
			{
				// SignFinal runs here whatever happened above, and the read buffer is released
				// afterwards.
				this.SignFinal();

				byte[][] ref84 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref84, 0);
				(ref84)[0] = Buf;
				SBUtils.ReleaseArray(ref84);
				Buf = ref84[0];

				// The output tail goes straight to FOutputStream. FOutput is only scratch space
				// here: it is sized to the tail and filled from offset 0, and nothing is written
				// when the tail is empty.
				if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
				{
					DecodedSize = 0;
					byte[][] ref86 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref86, 0);
					(ref86)[0] = FOutput;
					int[]  ref87 = new int[1];
					(ref87)[0] = DecodedSize;
					SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref86, 0, ref87);
					FOutput = ref86[0];
					DecodedSize = (ref87)[0];
					FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[DecodedSize], false, true);
					if (DecodedSize > 0)
					{
						FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[DecodedSize], false, true);

						byte[][] ref89 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref89, 0);
						(ref89)[0] = FOutput;
						int[]  ref90 = new int[1];
						(ref90)[0] = DecodedSize;
						SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref89, 0, ref90);
						FOutput = ref89[0];
						DecodedSize = (ref90)[0];
						FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, DecodedSize);
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Signs a stream chunk by chunk like the stream InternalSign, but with SignInit(true) and one
	 * extra rule. When FInputIsHash is true, bytes go to SignUpdate exactly as read, with no
	 * Base64 decoding or decoder finalization.
	 */
	protected final void InternalSignDetached(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			byte[] Buf = new byte[0];
			byte[] Tmp = new byte[0];
			int DecodedSize = 0;
			boolean Fin = false;

			if (Count == 0)
			{
				Count = Integer.MAX_VALUE;
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSignDetached);
			FOutputStream = OutStream;
			FOutputIsStream = true;

			// The input decoder is prepared only when the bytes will actually be decoded.
			if (!FInputIsHash)
			{
				if (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
				{
					SBEncoding.B64InitializeDecoding(FInB64Ctx);
				}
			}

			// FOutput is emptied before signing starts; the flush in finally then sizes it to the
			// tail.
			FOutput = new byte[0];

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			this.SignInit(true);

			Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);

			try
			{
				while (Count > 0)
				{
					int Read = InStream.read(Tmp, 0, (int)(SBUtils.Min((long)((Buf == null) ? 0 : Buf.length), (long)Count)));
					if (Read < 0)
					{
						break;
					}
					SBUtils.JMove(Tmp, 0, Buf, 0, Read);

					// A hash, or input that is not Base64, is signed chunk by chunk exactly as
					// read.
					if (FInputIsHash || FInputEncoding != TSBPublicKeyCryptoEncoding.pkeBase64)
					{
						this.SignUpdate(Buf, 0, Read);
					}
					else
					{
						DecodedSize = 0;
						byte[][] ref99 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref99, 0);
						(ref99)[0] = FInputSpool;
						int[]  ref100 = new int[1];
						(ref100)[0] = DecodedSize;
						boolean Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref99, 0, ref100);
						FInputSpool = ref99[0];
						DecodedSize = (ref100)[0];
						FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
						byte[][] ref102 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref102, 0);
						(ref102)[0] = FInputSpool;
						int[]  ref103 = new int[1];
						(ref103)[0] = DecodedSize;
						Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref102, 0, ref103);
						FInputSpool = ref102[0];
						DecodedSize = (ref103)[0];

						if (!Success)
						{
							throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
						}
						this.SignUpdate(FInputSpool, 0, DecodedSize);
					}

					Count = Count - Read;
				}

				// Decoder finalization is skipped for hash input because the decoder was never
				// used.
				if (!FInputIsHash)
				{
					if (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
					{
						DecodedSize = 0;
						byte[][] ref106 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref106, 0);
						(ref106)[0] = FInputSpool;
						int[]  ref107 = new int[1];
						(ref107)[0] = DecodedSize;
						Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref106, 0, ref107);
						FInputSpool = ref106[0];
						DecodedSize = (ref107)[0];
						FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
						byte[][] ref109 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref109, 0);
						(ref109)[0] = FInputSpool;
						int[]  ref110 = new int[1];
						(ref110)[0] = DecodedSize;
						Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref109, 0, ref110);
						FInputSpool = ref109[0];
						DecodedSize = (ref110)[0];
						if (!Fin)
						{
							throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
						}
						if (DecodedSize <= 0)
						{
							return;
						}
						this.SignUpdate(FInputSpool, 0, DecodedSize);
					}
				}
			}
			finally
			{
				this.SignFinal();

				byte[][] ref113 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref113, 0);
				(ref113)[0] = Buf;
				SBUtils.ReleaseArray(ref113);
				Buf = ref113[0];


				if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
				{
					DecodedSize = 0;
					byte[][] ref115 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref115, 0);
					(ref115)[0] = FOutput;
					int[]  ref116 = new int[1];
					(ref116)[0] = DecodedSize;
					SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref115, 0, ref116);
					FOutput = ref115[0];
					DecodedSize = (ref116)[0];
					if (DecodedSize > 0)
					{
						FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[DecodedSize], false, true);

						byte[][] ref118 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref118, 0);
						(ref118)[0] = FOutput;
						int[]  ref119 = new int[1];
						(ref119)[0] = DecodedSize;
						SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref118, 0, ref119);
						FOutput = ref118[0];
						DecodedSize = (ref119)[0];
						FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, DecodedSize);
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Verifies an attached-signature stream chunk by chunk, starting with VerifyInit(false, null,
	 * 0, 0) and decoding Base64 input as the stream InternalSign does. Unlike the buffer
	 * InternalVerify, an invalid-signature error from VerifyInit is not turned into a result; it
	 * propagates as an exception. The verdict comes from VerifyFinal in finally, which also
	 * flushes any Base64 output tail to OutStream.
	 */
	protected final TSBPublicKeyVerificationResult InternalVerify(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			byte[] Buf = new byte[0];
			byte[] Tmp = new byte[0];
			int DecodedSize = 0;
			boolean Fin = false;
			TSBPublicKeyVerificationResult Result;

			if (Count == 0)
			{
				Count = Integer.MAX_VALUE;
			}

			FOutputStream = OutStream;
			FOutputIsStream = true;
			if (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeDecoding(FInB64Ctx);
			}
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				SBEncoding.B64InitializeEncoding(FOutB64Ctx, 0, TSBEOLMarker.emNone, false);
			}

			this.VerifyInit(false, null, 0, 0);

			Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);

			try
			{
				while (Count > 0)
				{
					int Read = InStream.read(Tmp, 0, (int)(SBUtils.Min((long)((Buf == null) ? 0 : Buf.length), (long)Count)));
					if (Read < 0)
					{
						break;
					}
					SBUtils.JMove(Tmp, 0, Buf, 0, Read);

					if (FInputEncoding != TSBPublicKeyCryptoEncoding.pkeBase64)
					{
						this.VerifyUpdate(Buf, 0, Read);
					}
					else
					{
						DecodedSize = 0;
						byte[][] ref129 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref129, 0);
						(ref129)[0] = FInputSpool;
						int[]  ref130 = new int[1];
						(ref130)[0] = DecodedSize;
						boolean Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref129, 0, ref130);
						FInputSpool = ref129[0];
						DecodedSize = (ref130)[0];
						FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
						byte[][] ref132 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref132, 0);
						(ref132)[0] = FInputSpool;
						int[]  ref133 = new int[1];
						(ref133)[0] = DecodedSize;
						Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref132, 0, ref133);
						FInputSpool = ref132[0];
						DecodedSize = (ref133)[0];

						if (!Success)
						{
							throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
						}
						this.VerifyUpdate(FInputSpool, 0, DecodedSize);
					}

					Count = Count - Read;
				}

				if (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
				{
					DecodedSize = 0;
					byte[][] ref136 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref136, 0);
					(ref136)[0] = FInputSpool;
					int[]  ref137 = new int[1];
					(ref137)[0] = DecodedSize;
					Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref136, 0, ref137);
					FInputSpool = ref136[0];
					DecodedSize = (ref137)[0];
					FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
					byte[][] ref139 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref139, 0);
					(ref139)[0] = FInputSpool;
					int[]  ref140 = new int[1];
					(ref140)[0] = DecodedSize;
					Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref139, 0, ref140);
					FInputSpool = ref139[0];
					DecodedSize = (ref140)[0];
					if (!Fin)
					{
						throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
					}
					// An empty decoder tail only skips VerifyUpdate; the finally block runs either
					// way.
					if (DecodedSize > 0)
					{
						this.VerifyUpdate(FInputSpool, 0, DecodedSize);
					}
				}
			}
			finally
			{
				Result = this.VerifyFinal();

				byte[][] ref143 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref143, 0);
				(ref143)[0] = Buf;
				SBUtils.ReleaseArray(ref143);
				Buf = ref143[0];


				if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
				{
					DecodedSize = 0;
					byte[][] ref145 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref145, 0);
					(ref145)[0] = FOutput;
					int[]  ref146 = new int[1];
					(ref146)[0] = DecodedSize;
					SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref145, 0, ref146);
					FOutput = ref145[0];
					DecodedSize = (ref146)[0];
					if (DecodedSize > 0)
					{
						FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[DecodedSize], false, true);

						byte[][] ref148 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref148, 0);
						(ref148)[0] = FOutput;
						int[]  ref149 = new int[1];
						(ref149)[0] = DecodedSize;
						SBEncoding.B64FinalizeEncoding(FOutB64Ctx, ref148, 0, ref149);
						FOutput = ref148[0];
						DecodedSize = (ref149)[0];
						FOutputStream.write(SBUtils.ByteArrayToJByteArray(FOutput), 0, DecodedSize);
					}
				}
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Verifies data read from InStream against a signature read in full from SigStream. The
	 * signature is decoded by DecodeInput and handed to VerifyInit before the loop, because the
	 * loop then reuses FInputSpool for the decoded data chunks. Data is Base64-decoded only when
	 * it is not a hash and the input encoding is pkeBase64. The verdict comes from VerifyFinal in
	 * finally.
	 */
	protected final TSBPublicKeyVerificationResult InternalVerifyDetached(InputStream InStream, InputStream SigStream, int InCount, int SigCount)
	{
		try
		{
			byte[] Buf = new byte[0];
			byte[] Tmp = new byte[0];
			int DecodedSize = 0;
			boolean Fin = false;
			TSBPublicKeyVerificationResult Result;

			// InCount 0 means read until end of stream, as in the other stream loops.
			if (InCount == 0)
			{
				InCount = Integer.MAX_VALUE;
			}
			// With SigCount 0 the signature is read until the stream ends.
			Buf = SBUtils.StreamToBuffer(SigStream, SigCount);
			int Read = (Buf == null) ? 0 : Buf.length;

			// The signature is decoded according to the input encoding even when FInputIsHash is
			// set; the hash flag affects only the data.
			this.DecodeInput(Buf, 0, Read);

			// DecodeInput has already finalized FInB64Ctx, so the context is reinitialized before
			// the data chunks are decoded.
			if (!FInputIsHash)
			{
				if (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
				{
					SBEncoding.B64InitializeDecoding(FInB64Ctx);
				}
			}

			// This must come before the loop, because the loop overwrites the spool that holds the
			// decoded signature.
			this.VerifyInit(true, FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);

			// Base64 data that is not a hash is decoded before it is passed to VerifyUpdate.
			boolean DecodePlaintext = !FInputIsHash && (FInputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64);
			// Buf, which held the raw signature, is reused as the read buffer.
			Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);
			Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[SBPublicKeyCrypto.SB_PKC_BUFFER_SIZE], false, true);

			try
			{
				while (InCount > 0)
				{
					// Read, which earlier held the signature length, now holds the size of each
					// chunk.
					Read = InStream.read(Tmp, 0, (int)(SBUtils.Min((long)((Buf == null) ? 0 : Buf.length), (long)InCount)));
					if (Read < 0)
					{
						break;
					}
					SBUtils.JMove(Tmp, 0, Buf, 0, Read);

					if (DecodePlaintext)
					{
						DecodedSize = 0;
						byte[][] ref158 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref158, 0);
						(ref158)[0] = FInputSpool;
						int[]  ref159 = new int[1];
						(ref159)[0] = DecodedSize;
						boolean Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref158, 0, ref159);
						FInputSpool = ref158[0];
						DecodedSize = (ref159)[0];
						FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
						byte[][] ref161 = new byte[1][];
						system.fpc_initialize_array_dynarr(ref161, 0);
						(ref161)[0] = FInputSpool;
						int[]  ref162 = new int[1];
						(ref162)[0] = DecodedSize;
						Success = SBEncoding.B64Decode(FInB64Ctx, Buf, 0, Read, ref161, 0, ref162);
						FInputSpool = ref161[0];
						DecodedSize = (ref162)[0];

						if (!Success)
						{
							throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
						}
						this.VerifyUpdate(FInputSpool, 0, DecodedSize);
					}
					else
					{
						this.VerifyUpdate(Buf, 0, Read);
					}

					// InCount counts raw bytes read, the same as Count in the sign loops.
					InCount = InCount - Read;
				}

				if (DecodePlaintext)
				{
					DecodedSize = 0;
					byte[][] ref165 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref165, 0);
					(ref165)[0] = FInputSpool;
					int[]  ref166 = new int[1];
					(ref166)[0] = DecodedSize;
					Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref165, 0, ref166);
					FInputSpool = ref165[0];
					DecodedSize = (ref166)[0];
					FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[DecodedSize], false, true);
					byte[][] ref168 = new byte[1][];
					system.fpc_initialize_array_dynarr(ref168, 0);
					(ref168)[0] = FInputSpool;
					int[]  ref169 = new int[1];
					(ref169)[0] = DecodedSize;
					Fin = SBEncoding.B64FinalizeDecoding(FInB64Ctx, ref168, 0, ref169);
					FInputSpool = ref168[0];
					DecodedSize = (ref169)[0];
					if (!Fin)
					{
						throw new EElPublicKeyCryptoError("Invalid Base64 encoding");
					}
					if (DecodedSize > 0)
					{
						this.VerifyUpdate(FInputSpool, 0, DecodedSize);
					}
				}
			}
			finally
			{
				// VerifyFinal runs even when reading or decoding fails. The exception then takes
				// precedence over the verdict.
				Result = this.VerifyFinal();

				byte[][] ref172 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref172, 0);
				(ref172)[0] = Buf;
				SBUtils.ReleaseArray(ref172);
				Buf = ref172[0];
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Hook that starts a signing pass; Detached is true on the detached paths and false otherwise.
	 * In this class every Init, Update and Final hook throws Unsupported operation, so an
	 * operation works only when a subclass overrides the matching trio.
	 */
	protected void SignInit(boolean Detached)
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Receives input data: either the whole spool or one raw or decoded chunk. Size can be 0 when
	 * the spool is empty.
	 */
	protected void SignUpdate(byte[] Buffer, int Index, int Size)
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Always called from a finally block, so an override may be called after a failed update.
	 */
	protected void SignFinal()
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * The encryption hooks are called once each per operation, and EncryptUpdate receives the
	 * whole decoded input in a single call.
	 */
	protected void EncryptInit()
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	protected void EncryptUpdate(byte[] Buffer, int Index, int Size)
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	protected void EncryptFinal()
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	protected void DecryptInit()
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * DecryptUpdate likewise receives the whole decoded input at once, because stream decryption
	 * buffers the stream first.
	 */
	protected void DecryptUpdate(byte[] Buffer, int Index, int Size)
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	protected void DecryptFinal()
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Detached callers pass the decoded signature with Index 0 and its length as SigSize; attached
	 * callers pass null, 0, 0. VerifyDetached and the buffer InternalVerify map an
	 * EElCryptoProviderInvalidSignatureError thrown here to pkvrInvalidSignature.
	 */
	protected void VerifyInit(boolean Detached, byte[] Signature, int Index, int SigSize)
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	protected void VerifyUpdate(byte[] Buffer, int Index, int Size)
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Supplies the verdict. It is always called from a finally block, whether the updates finished
	 * or one of them failed.
	 */
	protected TSBPublicKeyVerificationResult VerifyFinal()
	{
		try
		{
			TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrFailure;
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Buffer callers pass the decoded spool and compare the result, scaled for Base64 output,
	 * against OutSize. Stream callers pass null with the stream count as InSize, which can be 0
	 * from the public stream methods, and ignore the result.
	 */
	protected int EstimateOutputSize(byte[] InBuffer, int InIndex, int InSize, TSBPublicKeyOperation Operation)
	{
		try
		{
			int Result = 0;
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Sink for produced bytes, with behaviour chosen by two settings. Binary output is appended to
	 * FOutput or written to FOutputStream unchanged. Base64 output is first encoded through
	 * FOutB64Ctx, whose state lasts across calls until the tail is flushed after the Final hook,
	 * and is then appended or written in the same way. Appending grows FOutput each time; for
	 * example, 32 bytes followed by 16 gives 48.
	 */
	protected void WriteToOutput(byte[] Buffer, int Index, int Size)
	{
		try
		{
			byte[] TmpBuf = new byte[0];

			int OldLen  = 0;

			int NewSize = 0;
			if (FOutputEncoding != TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				// In buffer mode, FOutput is extended by Size and the new bytes are copied in at
				// the old end.
				if (!FOutputIsStream)
				{
					OldLen = (FOutput == null) ? 0 : FOutput.length;
					FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[OldLen + Size], false, true);
					SBUtils.Move(Buffer, Index, FOutput, OldLen, Size);
				}
				else
				{
					FOutputStream.write(SBUtils.ByteArrayToJByteArray(Buffer), Index, Size);
				}
			}
			else
			{
				byte[][] ref177 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref177, 0);
				(ref177)[0] = TmpBuf;
				int[]  ref178 = new int[1];
				(ref178)[0] = NewSize;
				// Size-then-write again: the call with NewSize 0 reports the encoded length,
				// TmpBuf is sized to it, and the second call fills it.
				SBEncoding.B64Encode(FOutB64Ctx, Buffer, Index, Size, ref177, 0, ref178);
				TmpBuf = ref177[0];
				NewSize = (ref178)[0];
				TmpBuf = (byte[]) system.fpc_setlength_dynarr_generic(TmpBuf, new byte[NewSize], false, true);

				byte[][] ref179 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref179, 0);
				(ref179)[0] = TmpBuf;
				int[]  ref180 = new int[1];
				(ref180)[0] = NewSize;
				SBEncoding.B64Encode(FOutB64Ctx, Buffer, Index, Size, ref179, 0, ref180);
				TmpBuf = ref179[0];
				NewSize = (ref180)[0];

				if (!FOutputIsStream)
				{
					OldLen = (FOutput == null) ? 0 : FOutput.length;
					FOutput = (byte[]) system.fpc_setlength_dynarr_generic(FOutput, new byte[OldLen + NewSize], false, true);
					SBUtils.Move(TmpBuf, 0, FOutput, OldLen, NewSize);
				}
				else
				{
					FOutputStream.write(SBUtils.ByteArrayToJByteArray(TmpBuf), 0, NewSize);
				}

				// TmpBuf is released in both branches once its bytes have been copied or written.
				byte[][] ref181 = new byte[1][];
				system.fpc_initialize_array_dynarr(ref181, 0);
				(ref181)[0] = TmpBuf;
				SBUtils.ReleaseArray(ref181);
				TmpBuf = ref181[0];
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Returns the object to its state before any output. It drops the output and the stream target
	 * and hands FContext back to its own provider. FContext then takes whatever
	 * ReleaseCryptoContext leaves in the holder array. Encodings, key material and hash settings
	 * are not changed.
	 */
	protected void Reset()
	{
		FOutput = new byte[0];
		FOutputStream = null;
		FOutputIsStream = false;

		if (FContext != null && FContext.GetCryptoProvider() != null)
		{
			TElCustomCryptoProvider ref182 = FContext.GetCryptoProvider();
			TElCustomCryptoContext[] ref183 = new TElCustomCryptoContext[1];
			ref183[0] = FContext;
			ref182.ReleaseCryptoContext(ref183);
			FContext = ref183[0];
		}
	}

	/**
	 * Class-level defaults reached through the dispatching IsAlgorithmSupported, GetName and
	 * GetDescription below. No algorithm is supported, and the name and description are fixed
	 * strings.
	 */
	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg)
	{
		boolean Result = false;
		return Result;
	}

	protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
	{
		boolean Result = false;
		return Result;
	}

	protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	{
		String Result = "";

		Result = "Empty";
		return Result;
	}

	protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	{
		String Result = "";

		Result = "Base class for public key encryption. Do not instantiate.";
		return Result;
	}

	/**
	 * Chooses a provider in a fixed order. FCryptoProvider comes first if it is set and supports
	 * the operation. Without a manager, the key material's own provider is used if it supports the
	 * operation, otherwise the default manager's choice. With a manager, the key's provider is
	 * used only when the manager allows it and it supports the operation, otherwise the manager's
	 * choice. Each support check passes the provider operation code, the algorithm, 0, the key and
	 * Pars.
	 */
	protected TElCustomCryptoProvider GetSuitableCryptoProvider(TSBPublicKeyOperation Operation, int Algorithm, TElCPParameters Pars)
	{
		SBPublicKeyCrypto_fpcNestedvarsClosure241 nestedVars = new SBPublicKeyCrypto_fpcNestedvarsClosure241();
		TElCustomCryptoProvider Result = null;

		TElCustomCryptoKey KM;
		// nestedVars only fills convertOpType's first parameter, which that method never reads.
		int OpType = convertOpType(nestedVars, Operation);

		// Without key material, the providers are asked with a null key.
		if (FKeyMaterial == null)
		{
			KM = null;
		}
		else
		{
			// The cast requires the key material to be a TElKeyMaterial; its FKey is the key
			// passed to the providers.
			KM = ((TElKeyMaterial)(FKeyMaterial)).FKey;
		}

		if ((FCryptoProvider != null) && (FCryptoProvider.IsOperationSupported(OpType, Algorithm, 0, KM, Pars)))
		{
			Result = FCryptoProvider;
		}
		else
			if (FCryptoProviderManager == null)
			{
				if ((FKeyMaterial != null) && (FKeyMaterial.FProvider != null) && FKeyMaterial.FProvider.IsOperationSupported(OpType, Algorithm, 0, KM, Pars))
				{
					Result = FKeyMaterial.FProvider;
				}
				else
				{
					Result = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(OpType, Algorithm, 0, KM, Pars);
				}
			}
			else
				if ((FKeyMaterial != null) && (FKeyMaterial.FProvider != null) && FCryptoProviderManager.IsProviderAllowed(FKeyMaterial.FProvider) && FKeyMaterial.FProvider.IsOperationSupported(OpType, Algorithm, 0, KM, Pars))
				{
					// On the manager path, the key's own provider wins only when the manager
					// allows it.
					Result = FKeyMaterial.FProvider;
				}
				else
				{
					Result = FCryptoProviderManager.GetSuitableProvider(OpType, Algorithm, 0, KM, Pars);
				}
		return Result;
	}

	// Maps the operation to the operation code used by crypto providers
	public static final int convertOpType(final SBPublicKeyCrypto_fpcNestedvarsClosure241 parentFrame, TSBPublicKeyOperation OpType)
	{
		int Result = 0;
		// Ordinals 0 to 5 become 1 to 6, ordinal 6 becomes 9, and any ordinal without a case
		// leaves the result at 0.
		switch (OpType.fpcOrdinal())
		{
			case 0:
				Result = 1;
				break;
			case 1:
				Result = 2;
				break;
			case 2:
				Result = 3;
				break;
			case 3:
				Result = 4;
				break;
			case 4:
				Result = 5;
				break;
			case 5:
				Result = 6;
				break;
			case 6:
				Result = 9;
				break;
		}
		return Result;
	}

	/**
	 * The OID and Alg overloads ignore their first argument and run the provider-only
	 * initialization.
	 */
	protected void Initialize(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(CryptoProvider);
	}

	protected void Initialize(int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(CryptoProvider);
	}

	/**
	 * Resets the key material, both encodings to pkeBinary, the busy and async state and the
	 * handler, then stores the provider. FInputIsHash, FHashAlg, FContext and
	 * FCryptoProviderManager keep whatever values they had.
	 */
	protected void Initialize(TElCustomCryptoProvider CryptoProvider)
	{
		FKeyMaterial = null;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FBusy = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		// Copying a freshly created empty event over FOnAsyncOperationFinished clears any assigned
		// handler. This copies into the existing holder, which the constructors create before
		// calling Initialize.
		new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
		FWorkingThread = null;
		FAsyncOperationError = "";
		FCryptoProvider = CryptoProvider;
	}

	protected void Initialize(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(Manager, CryptoProvider);
	}

	protected void Initialize(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		Initialize(Manager, CryptoProvider);
	}

	/**
	 * Performs the same resets as the provider-only Initialize and also stores Manager, which
	 * GetSuitableCryptoProvider then uses instead of the default manager.
	 */
	protected void Initialize(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		FKeyMaterial = null;
		FInputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FOutputEncoding = TSBPublicKeyCryptoEncoding.pkeBinary;
		FBusy = false;
		FAsyncOperationFinished = false;
		FAsyncOperationSucceeded = false;
		new TSBAsyncOperationFinishedEvent().fpcDeepCopy(FOnAsyncOperationFinished);
		FWorkingThread = null;
		FAsyncOperationError = "";
		FCryptoProvider = CryptoProvider;
		FCryptoProviderManager = Manager;
	}

	/**
	 * Throws Unsupported operation in this class. Every public operation except DecryptKey calls
	 * this method or GetSupportsSigning first, so nothing runs unless a subclass answers.
	 */
	public boolean GetSupportsEncryption()
	{
		try
		{
			boolean Result = false;
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Checked by every sign and verify entry point, both synchronous and async.
	 */
	public boolean GetSupportsSigning()
	{
		try
		{
			boolean Result = false;
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Ignored without any error while an async operation runs; the other setters use the same
	 * silent guard.
	 */
	public void SetKeyMaterial(TElPublicKeyMaterial Material)
	{
		if (!FBusy)
		{
			FKeyMaterial = Material;
		}
	}

	public final void SetInputIsHash(boolean Value)
	{
		if (!FBusy)
		{
			FInputIsHash = Value;
			if (FContext != null)
			{
				// A live context is updated too, so its property matches the field.
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_INPUT_IS_HASH), SBCryptoProvUtils.GetBufferFromBool(Value));
			}
		}
	}

	public final void SetInputEncoding(TSBPublicKeyCryptoEncoding Value)
	{
		if (!FBusy)
		{
			FInputEncoding = Value;
		}
	}

	public final void SetOutputEncoding(TSBPublicKeyCryptoEncoding Value)
	{
		if (!FBusy)
		{
			FOutputEncoding = Value;
		}
	}

	/**
	 * The incoming event is copied first, but the copy is stored only when the object is not busy.
	 * A handler set during an async operation is discarded.
	 */
	public final void SetOnAsyncOperationFinished(TSBAsyncOperationFinishedEvent event)
	{
		TSBAsyncOperationFinishedEvent Value = new TSBAsyncOperationFinishedEvent();
		event.fpcDeepCopy(Value);
		if (!FBusy)
		{
			Value.fpcDeepCopy(FOnAsyncOperationFinished);
		}
	}

	/**
	 * A live context takes precedence. Its hash-algorithm property, an OID, is converted back to
	 * an algorithm value, and FHashAlg is used only when there is no context.
	 */
	public final int GetHashAlgorithm()
	{
		int Result = 0;

		if (!FBusy)
		{
			if (FContext == null)
			{
				Result = FHashAlg;
			}
			else
			{
				Result = SBConstants.GetAlgorithmByOID(FContext.GetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), null), false);
			}
		}
		else
		{
			// returned while an async operation is running
			Result = 32767;
		}
		return Result;
	}

	public final void SetHashAlgorithm(int Value)
	{
		if (!FBusy)
		{
			FHashAlg = Value;
			if (FContext != null)
			{
				// The context receives the OID for Value, while FHashAlg keeps the numeric value.
				FContext.SetContextProp(TBufferTypeConst.assign(SBCryptoProv.SB_CTXPROP_HASH_ALGORITHM), SBConstants.GetOIDByHashAlgorithm(Value));
			}
		}
	}

	/**
	 * Each constructor creates the two Base64 contexts and the event holder before calling
	 * Initialize, which copies an empty event into that holder. The OID and Alg arguments are not
	 * used in this class.
	 */
	public TElPublicKeyCrypto(byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		FInB64Ctx = new TSBBase64Context();
		FOutB64Ctx = new TSBBase64Context();
		FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
		Initialize(CryptoProvider);
	}

	public TElPublicKeyCrypto(int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		FInB64Ctx = new TSBBase64Context();
		FOutB64Ctx = new TSBBase64Context();
		FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
		Initialize(CryptoProvider);
	}

	public TElPublicKeyCrypto(TElCustomCryptoProvider CryptoProvider)
	{
		super();
		FInB64Ctx = new TSBBase64Context();
		FOutB64Ctx = new TSBBase64Context();
		FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
		Initialize(CryptoProvider);
	}

	/**
	 * The manager forms also store Manager through the two-argument Initialize.
	 */
	public TElPublicKeyCrypto(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		FInB64Ctx = new TSBBase64Context();
		FOutB64Ctx = new TSBBase64Context();
		FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
		Initialize(Manager, CryptoProvider);
	}

	public TElPublicKeyCrypto(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		FInB64Ctx = new TSBBase64Context();
		FOutB64Ctx = new TSBBase64Context();
		FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
		Initialize(Manager, CryptoProvider);
	}

	public TElPublicKeyCrypto(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		super();
		FInB64Ctx = new TSBBase64Context();
		FOutB64Ctx = new TSBBase64Context();
		FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
		Initialize(Manager, CryptoProvider);
	}

	/**
	 * Initializes with a null provider, so GetSuitableCryptoProvider skips its first choice.
	 */
	public TElPublicKeyCrypto()
	{
		super();
		FInB64Ctx = new TSBBase64Context();
		FOutB64Ctx = new TSBBase64Context();
		FOnAsyncOperationFinished = new TSBAsyncOperationFinishedEvent();
		TElCustomCryptoProvider Prov  = null;
		Initialize(Prov);
	}

	/**
	 * Releases the crypto context through its provider, releases the output and spool arrays,
	 * drops every held reference and then runs the base Destroy.
	 */
	@Override
	public void Destroy()
	{
		if (FContext != null && FContext.GetCryptoProvider() != null)
		{
			TElCustomCryptoProvider ref6 = FContext.GetCryptoProvider();
			TElCustomCryptoContext[] ref7 = new TElCustomCryptoContext[1];
			ref7[0] = FContext;
			ref6.ReleaseCryptoContext(ref7);
			FContext = ref7[0];
		}


		// ReleaseArrays receives both holders at once, and whatever it leaves in them is stored
		// back into the fields.
		byte[][] ref8 = new byte[1][];
		system.fpc_initialize_array_dynarr(ref8, 0);
		(ref8)[0] = FOutput;
		byte[][] ref10 = new byte[1][];
		system.fpc_initialize_array_dynarr(ref10, 0);
		(ref10)[0] = FInputSpool;
		SBUtils.ReleaseArrays(ref8, ref10);
		FOutput = ref8[0];
		FInputSpool = ref10[0];

		FKeyMaterial = null;
		FOutputStream = null;
		FCryptoProvider = null;
		FCryptoProviderManager = null;
		FContext = null;
		FWorkingThread = null;
		super.Destroy();
	}

	/**
	 * Both parameter methods do nothing in this class.
	 */
	public void LoadParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
	}

	public void SaveParameters(TElAlgorithmIdentifier AlgorithmIdentifier)
	{
	}

	/**
	 * Synchronous detached verification of buffers. After the busy, capability and public-key
	 * checks, it decodes the signature and passes it to VerifyInit. It then fills the spool with
	 * the data, raw when FInputIsHash is set and decoded otherwise, and finishes in
	 * InternalVerifyDetached. This order matters because the data overwrites the spool that held
	 * the signature.
	 */
	public final TSBPublicKeyVerificationResult VerifyDetached(byte[] InBuffer, int InIndex, int InSize, byte[] SigBuffer, int SigIndex, int SigSize)
	{
		try
		{
			TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrFailure;

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.DecodeInput(SigBuffer, SigIndex, SigSize);

			try
			{
				this.VerifyInit(true, FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);
			}
			catch (Exception E)
			{
				// An invalid-signature error at VerifyInit becomes pkvrInvalidSignature without
				// the data ever being read.
				if (E instanceof EElCryptoProviderInvalidSignatureError)
				{
					Result = TSBPublicKeyVerificationResult.pkvrInvalidSignature;
					return Result;
				}
				throw E;
			}

			if (!FInputIsHash)
			{
				this.DecodeInput(InBuffer, InIndex, InSize);
			}
			else
			{
				FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[InSize], false, true);
				SBUtils.Move(InBuffer, InIndex, FInputSpool, 0, InSize);
			}

			Result = InternalVerifyDetached();
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Encrypts a buffer in one call using a size-query convention. OutSize 0 with a positive
	 * estimate returns that estimate without encrypting. An OutSize at least as large as the
	 * estimate runs the operation, copies the output to OutIndex and returns its length. A smaller
	 * nonzero OutSize throws Output buffer is too small.
	 */
	public final int Encrypt(byte[] InBuffer, int InIndex, int InSize, byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			int Result = 0;

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);

			// The estimate is for binary output and is computed from the decoded input, so Base64
			// input is measured by its decoded bytes, not its characters.
			int Needed = this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoEncrypt);

			FOutput = new byte[0];
			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				// Base64 scaling rounds up to whole 3-byte groups: a 256-byte estimate becomes
				// ((256 + 2) / 3) * 4 = 86 * 4 = 344 characters.
				Needed = ((Needed + 2) / 3) * 4; 
			}

			if (OutSize >= Needed)
			{
				FOutputIsStream = false;
				this.InternalEncrypt();
				// The actual output must fit OutSize. If the estimate fell short, nothing is
				// copied and an error is thrown.
				if (((FOutput == null) ? 0 : FOutput.length) > OutSize) 
				{
					throw new EElPublicKeyCryptoError("Internal error");
				}

				Result = (FOutput == null) ? 0 : FOutput.length;
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, Result);
			}
			else
			{
				// OutSize 0 is the size query; any other short buffer is an error.
				if (OutSize == 0)
				{
					Result = Needed;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Follows the same size-query convention as Encrypt, but requires the secret key and estimates
	 * with pkoDecrypt. The Base64 scaling applies to the decrypted output.
	 */
	public final int Decrypt(byte[] InBuffer, int InIndex, int InSize, byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			int Result = 0;

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);

			int Needed = this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoDecrypt); 

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				Needed = ((Needed + 2) / 3) * 4;
			}

			if (OutSize >= Needed)
			{
				FOutputIsStream = false;
				this.InternalDecrypt();
				if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
				{
					throw new EElPublicKeyCryptoError("Internal error");
				}

				Result = (FOutput == null) ? 0 : FOutput.length;
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, Result);
			}
			else
			{
				if (OutSize == 0)
				{
					Result = Needed;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Follows the same size-query convention for an attached signature, requiring the secret key
	 * and estimating with pkoSign.
	 */
	public final int Sign(byte[] InBuffer, int InIndex, int InSize, byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			int Result = 0;

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);

			int Needed = this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoSign);

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				Needed = ((Needed + 2) / 3) * 4;
			}
			if (OutSize >= Needed) 
			{
				FOutputIsStream = false;
				this.InternalSign();
				if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
				{
					throw new EElPublicKeyCryptoError("Internal error");
				}

				Result = (FOutput == null) ? 0 : FOutput.length;
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, Result);
			}
			else
			{
				if (OutSize == 0)
				{
					Result = Needed;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Follows the same convention with one difference: when FInputIsHash is set, the input is
	 * copied raw into the spool, so a binary hash is never Base64-decoded, even with Base64 input
	 * encoding.
	 */
	public final int SignDetached(byte[] InBuffer, int InIndex, int InSize, byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			int Result = OutSize;

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			if (!FInputIsHash)
			{
				this.DecodeInput(InBuffer, InIndex, InSize);
			}
			else
			{
				FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[InSize], false, true);
				SBUtils.Move(InBuffer, InIndex, FInputSpool, 0, InSize);
			}

			// The estimate is based on the spool as filled above, whether that is a raw hash or
			// decoded data.
			int Needed = this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoSignDetached);

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				Needed = ((Needed + 2) / 3) * 4;
			}

			if (OutSize >= Needed)
			{
				FOutputIsStream = false;
				this.InternalSignDetached();
				if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
				{
					throw new EElPublicKeyCryptoError("Internal error");
				}

				Result = (FOutput == null) ? 0 : FOutput.length;
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, Result);
			}
			else
			{
				if (OutSize == 0)
				{
					Result = Needed;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Follows the same convention and returns both parts in a TElPublicKeySyncVerificationResult:
	 * Value carries the verdict, and OutSize carries the bytes written.
	 */
	public final TElPublicKeySyncVerificationResult Verify(byte[] InBuffer, int InIndex, int InSize, byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			TElPublicKeySyncVerificationResult Result = new TElPublicKeySyncVerificationResult();

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);

			int Needed = this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoVerify);

			if (FOutputEncoding == TSBPublicKeyCryptoEncoding.pkeBase64)
			{
				Needed = ((Needed + 2) / 3) * 4;
			}

			if (OutSize >= Needed)
			{
				FOutputIsStream = false;
				Result.Value = this.InternalVerify();
				if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
				{
					throw new EElPublicKeyCryptoError("Internal error");
				}

				Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, Result.OutSize);
			}
			else
			{
				// A size query reports the estimate and sets Value to pkvrFailure, because no
				// verification ran.
				if (OutSize == 0)
				{
					Result.OutSize = Needed;
					Result.Value = TSBPublicKeyVerificationResult.pkvrFailure;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Validates like the buffer version, calls EstimateOutputSize with the raw Count only for its
	 * checks, and then buffers and encrypts the whole stream.
	 */
	public final void Encrypt(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoEncrypt);
			this.InternalEncrypt(InStream, OutStream, Count);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Decryption counterpart of the stream Encrypt, requiring the secret key.
	 */
	public final void Decrypt(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoDecrypt);
			this.InternalDecrypt(InStream, OutStream, Count);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Only checks here. InternalSign makes its own EstimateOutputSize call after turning Count 0
	 * into no limit.
	 */
	public final void Sign(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.InternalSign(InStream, OutStream, Count);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Delegates to the chunked InternalSignDetached, where FInputIsHash decides whether chunks are
	 * decoded.
	 */
	public final void SignDetached(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.InternalSignDetached(InStream, OutStream, Count);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * No estimate is requested for stream verification. InternalVerify streams the data and
	 * returns VerifyFinal's verdict.
	 */
	public final TSBPublicKeyVerificationResult Verify(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrFailure;

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			Result = this.InternalVerify(InStream, OutStream, Count);
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Reads the whole signature, streams the data and returns the verdict from
	 * InternalVerifyDetached.
	 */
	public final TSBPublicKeyVerificationResult VerifyDetached(InputStream InStream, InputStream SigStream, int InCount, int SigCount)
	{
		try
		{
			TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrFailure;

			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			Result = this.InternalVerifyDetached(InStream, SigStream, InCount, SigCount);
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Not supported in this class; every call throws.
	 */
	public TElKeyMaterial DecryptKey(byte[] EncKey, int EncKeyStartIndex, int EncKeySize, byte[] EncKeyAlgOID, byte[] EncKeyAlgParams)
	{
		try
		{
			throw new EElPublicKeyCryptoError("Unsupported operation");
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Starts encryption on a worker thread. The checks, input decoding and estimate all run on the
	 * calling thread first, so errors surface here and FBusy is set only for a valid request. The
	 * thread is configured for buffer input and the encrypt operation, set to free itself when it
	 * ends, and then resumed. The buffer EndEncrypt collects the result.
	 */
	public final void BeginEncrypt(byte[] InBuffer, int InIndex, int InSize)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);
			this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoEncrypt);

			// From here on, the setters ignore changes and other operations throw until an End
			// method or CancelAsyncOperation clears FBusy.
			FBusy = true;
			FOutputIsStream = false;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoEncrypt;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(false);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoEncrypt);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Waits for the buffer encryption started by BeginEncrypt and copies its output. It throws if
	 * nothing is pending or if the pending operation is not a buffer encryption, then polls
	 * FAsyncOperationFinished every 50 ms with no timeout. A failed operation clears FBusy and
	 * throws the recorded error, or a generic one when the message is empty.
	 */
	public final TElPublicKeyAsyncResult EndEncrypt(byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			TElPublicKeyAsyncResult Result = new TElPublicKeyAsyncResult();

			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoEncrypt)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}
			Result.Value = false;

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}

			// When the output is larger than OutSize and OutSize is 0, only the size is reported
			// and FBusy stays set, so the caller can call again. For example, 256 output bytes and
			// OutSize 0 return OutSize 256 with Value false, and a second call with OutSize 256
			// copies the output and returns Value true. A nonzero short buffer throws and also
			// leaves the operation pending.
			if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
			{
				if (OutSize == 0)
				{
					Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			else
			{
				// Only a completed copy clears FBusy and reports success. Empty output with
				// OutSize 0 also ends up here.
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, ((FOutput == null) ? 0 : FOutput.length));
				Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				FBusy = false;
				Result.Value = true;
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Decryption counterpart of BeginEncrypt, requiring the secret key; the buffer EndDecrypt
	 * collects it.
	 */
	public final void BeginDecrypt(byte[] InBuffer, int InIndex, int InSize)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);
			this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoDecrypt);

			FBusy = true;
			FOutputIsStream = false;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoDecrypt;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(false);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoDecrypt);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same waiting, error and size-query rules as the buffer EndEncrypt, for a pending
	 * buffer decryption.
	 */
	public final TElPublicKeyAsyncResult EndDecrypt(byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			TElPublicKeyAsyncResult Result = new TElPublicKeyAsyncResult();

			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoDecrypt)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}
			Result.Value = false;

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}

			if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
			{
				if (OutSize == 0)
				{
					Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			else
			{
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, ((FOutput == null) ? 0 : FOutput.length));
				Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				FBusy = false;
				Result.Value = true;
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Signing counterpart of BeginEncrypt, requiring the secret key; the buffer EndSign collects
	 * it.
	 */
	public final void BeginSign(byte[] InBuffer, int InIndex, int InSize)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);
			this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoSign);

			FBusy = true;
			FOutputIsStream = false;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoSign;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(false);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoSign);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same rules as the buffer EndEncrypt, for a pending buffer signing.
	 */
	public final TElPublicKeyAsyncResult EndSign(byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			TElPublicKeyAsyncResult Result = new TElPublicKeyAsyncResult();

			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoSign)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}
			Result.Value = false;

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}

			if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
			{
				if (OutSize == 0)
				{
					Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			else
			{
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, ((FOutput == null) ? 0 : FOutput.length));
				Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				FBusy = false;
				Result.Value = true;
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Detached signing counterpart of BeginEncrypt, requiring the secret key. The input always
	 * goes through DecodeInput here.
	 */
	public final void BeginSignDetached(byte[] InBuffer, int InIndex, int InSize)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);
			this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoSignDetached);

			FBusy = true;
			FOutputIsStream = false;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoSignDetached;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(false);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoSignDetached);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same rules as the buffer EndEncrypt, for a pending buffer detached signing.
	 */
	public final TElPublicKeyAsyncResult EndSignDetached(byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			TElPublicKeyAsyncResult Result = new TElPublicKeyAsyncResult();

			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoSignDetached)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}
			Result.Value = false;

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}

			if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
			{
				if (OutSize == 0)
				{
					Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			else
			{
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, ((FOutput == null) ? 0 : FOutput.length));
				Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				FBusy = false;
				Result.Value = true;
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Attached verification counterpart of BeginEncrypt, requiring the public key.
	 */
	public final void BeginVerify(byte[] InBuffer, int InIndex, int InSize)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.DecodeInput(InBuffer, InIndex, InSize);
			this.EstimateOutputSize(FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length, TSBPublicKeyOperation.pkoVerify);

			FBusy = true;
			FOutputIsStream = false;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoVerify;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(false);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoVerify);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same rules as the buffer EndEncrypt. On a completed copy, it also returns the
	 * worker's verdict in VerificationResult.
	 */
	public final TElPublicKeyAsyncVerificationResult EndVerify(byte[] OutBuffer, int OutIndex, int OutSize)
	{
		try
		{
			TElPublicKeyAsyncVerificationResult Result = new TElPublicKeyAsyncVerificationResult();

			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoVerify)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}
			Result.Value = false;

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}

			if (((FOutput == null) ? 0 : FOutput.length) > OutSize)
			{
				if (OutSize == 0)
				{
					Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				}
				else
				{
					throw new EElPublicKeyCryptoError("Output buffer is too small");
				}
			}
			else
			{
				SBUtils.Move(FOutput, 0, OutBuffer, OutIndex, ((FOutput == null) ? 0 : FOutput.length));
				Result.OutSize = (FOutput == null) ? 0 : FOutput.length;
				Result.VerificationResult = FVerificationResult;
				FBusy = false;
				Result.Value = true;
			}

			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Starts detached verification of buffers. Unlike the other Begin methods, it runs VerifyInit
	 * here, on the calling thread, with the decoded signature. The spool is then refilled with the
	 * data, raw when FInputIsHash is set. No size estimate is made.
	 */
	public final void BeginVerifyDetached(byte[] InBuffer, int InIndex, int InSize, byte[] SigBuffer, int SigIndex, int SigSize)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.DecodeInput(SigBuffer, SigIndex, SigSize);

			this.VerifyInit(true, FInputSpool, 0, (FInputSpool == null) ? 0 : FInputSpool.length);

			if (!FInputIsHash)
			{
				this.DecodeInput(InBuffer, InIndex, InSize);
			}
			else
			{
				FInputSpool = (byte[]) system.fpc_setlength_dynarr_generic(FInputSpool, new byte[InSize], false, true);
				SBUtils.Move(InBuffer, InIndex, FInputSpool, 0, InSize);
			}

			// EndVerifyDetached, which takes no buffer and skips the stream-mode check, collects
			// this operation.
			FBusy = true;
			FOutputIsStream = false;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoVerifyDetached;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(false);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoVerifyDetached);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Starts stream encryption on a worker thread. The checks and the estimate run here, but the
	 * input stream is not read; the thread is given both streams and Count.
	 */
	public final void BeginEncrypt(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoEncrypt);

			FBusy = true;
			FOutputIsStream = true;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoEncrypt;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetInStream(InStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOutStream(OutStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetCount(Count);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoEncrypt);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Waits for a stream encryption and reports only success or failure, because the output
	 * already went to the stream. It follows the same busy, operation and polling rules as the
	 * buffer End methods.
	 */
	public final void EndEncrypt()
	{
		try
		{
			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (!FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoEncrypt)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}
			// FBusy is cleared here only after success; on failure it was cleared before the
			// throw.
			FBusy = false;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Stream decryption counterpart of the stream BeginEncrypt, requiring the secret key.
	 */
	public final void BeginDecrypt(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsEncryption())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoDecrypt);

			FBusy = true;
			FOutputIsStream = true;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoDecrypt;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetInStream(InStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOutStream(OutStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetCount(Count);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoDecrypt);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Stream counterpart of EndDecrypt. The output already went to the stream, so only the outcome
	 * is checked.
	 */
	public final void EndDecrypt()
	{
		try
		{
			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (!FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoDecrypt)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}
			FBusy = false;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Stream signing counterpart, requiring the secret key; EndSign collects it.
	 */
	public final void BeginSign(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSign);

			FBusy = true;
			FOutputIsStream = true;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoSign;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetInStream(InStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOutStream(OutStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetCount(Count);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoSign);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Waits for a stream signing and checks only its outcome.
	 */
	public final void EndSign()
	{
		try
		{
			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (!FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoSign)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}
			FBusy = false;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Stream detached signing counterpart, requiring the secret key; EndSignDetached collects it.
	 */
	public final void BeginSignDetached(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetSecretKey())
			{
				throw new EElPublicKeyCryptoError("Secret key not found");
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoSignDetached);

			FBusy = true;
			FOutputIsStream = true;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoSignDetached;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetInStream(InStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOutStream(OutStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetCount(Count);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoSignDetached);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Waits for a stream detached signing and checks only its outcome.
	 */
	public final void EndSignDetached()
	{
		try
		{
			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (!FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoSignDetached)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}
			FBusy = false;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Stream verification counterpart, requiring the public key; the parameterless EndVerify
	 * collects it.
	 */
	public final void BeginVerify(InputStream InStream, OutputStream OutStream, int Count)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			this.EstimateOutputSize(null, 0, Count, TSBPublicKeyOperation.pkoVerify);

			FBusy = true;
			FOutputIsStream = true;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoVerify;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetInStream(InStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOutStream(OutStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetCount(Count);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoVerify);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Waits like the other stream End methods and returns the verdict recorded from the worker.
	 */
	public final TSBPublicKeyVerificationResult EndVerify()
	{
		try
		{
			TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrFailure;

			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (!FOutputIsStream || FAsyncOperation != TSBPublicKeyOperation.pkoVerify)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}

			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}
			// The verdict is read only after success, so a failed run never returns a stale
			// verdict.
			Result = FVerificationResult;
			FBusy = false;
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Starts detached verification of streams on a worker thread. Nothing is read or decoded here
	 * and no estimate is made; both streams and both counts are handed to the thread.
	 */
	public final void BeginVerifyDetached(InputStream InStream, InputStream SigStream, int InCount, int SigCount)
	{
		try
		{
			if (FBusy)
			{
				throw new EElPublicKeyCryptoError("Async operation pending");
			}

			if (!GetSupportsSigning())
			{
				throw new EElPublicKeyCryptoError("Unsupported operation");
			}

			if (FKeyMaterial == null || !FKeyMaterial.GetPublicKey())
			{
				throw new EElPublicKeyCryptoError("Public key not found");
			}

			FBusy = true;
			FOutputIsStream = true;
			FAsyncOperationFinished = false;
			FAsyncOperationSucceeded = false;
			FAsyncOperationError = "";
			FAsyncOperation = TSBPublicKeyOperation.pkoVerifyDetached;
			FWorkingThread = new TElPublicKeyCryptoWorkingThread(this);

			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetStreamInput(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetInStream(InStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetSigStream(SigStream);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetCount(InCount);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetSigCount(SigCount);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).SetOperation(TSBPublicKeyOperation.pkoVerifyDetached);
			FWorkingThread.SetFreeOnTerminate(true);
			((TElPublicKeyCryptoWorkingThread)(FWorkingThread)).Resume();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Collects either form of detached verification. It checks FBusy and the operation but not
	 * FOutputIsStream, so it serves both the buffer and the stream BeginVerifyDetached.
	 */
	public final TSBPublicKeyVerificationResult EndVerifyDetached()
	{
		try
		{
			TSBPublicKeyVerificationResult Result = TSBPublicKeyVerificationResult.pkvrFailure;

			if (!FBusy)
			{
				throw new EElPublicKeyCryptoError("No async operation pending");
			}

			if (FAsyncOperation != TSBPublicKeyOperation.pkoVerifyDetached)
			{
				throw new EElPublicKeyCryptoError("Incorrect function call");
			}

			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}
			if (!FAsyncOperationSucceeded)
			{
				FBusy = false;
				int ErrorLength;
				if (FAsyncOperationError == null)
				{
					ErrorLength = 0;
				}
				else
				{
					ErrorLength = FAsyncOperationError.length();
				}
				if (ErrorLength > 0)
				{
					throw new EElPublicKeyCryptoAsyncError(FAsyncOperationError);
				}
				else
				{
					throw new EElPublicKeyCryptoAsyncError("Async operation failed");
				}
			}

			Result = FVerificationResult;
			FBusy = false;
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Asks the worker to terminate and then waits, polling every 50 ms, until the finished flag is
	 * set, before clearing FBusy. Without a worker reference, FBusy is cleared at once. The
	 * cancelled operation's results are not returned to anyone.
	 */
	public final void CancelAsyncOperation()
	{
		if (FBusy && FWorkingThread != null)
		{
			FWorkingThread.Terminate();
			while (!FAsyncOperationFinished)
			{
				SBThreading.Sleep(50);
			}
		}
		FBusy = false;
	}

	public TElPublicKeyMaterial GetKeyMaterial()
	{
		return FKeyMaterial;
	}

	public boolean GetInputIsHash()
	{
		return FInputIsHash;
	}

	public TSBPublicKeyCryptoEncoding GetInputEncoding()
	{
		return FInputEncoding;
	}

	public TSBPublicKeyCryptoEncoding GetOutputEncoding()
	{
		return FOutputEncoding;
	}

	public boolean GetBusy()
	{
		return FBusy;
	}

	public boolean GetAsyncOperationFinished()
	{
		return FAsyncOperationFinished;
	}

	/**
	 * Returns a copy of the handler, so changing the returned object leaves the stored one
	 * unchanged.
	 */
	public TSBAsyncOperationFinishedEvent GetOnAsyncOperationFinished()
	{
		TSBAsyncOperationFinishedEvent Result = new TSBAsyncOperationFinishedEvent();
		FOnAsyncOperationFinished.fpcDeepCopy(Result);
		return Result;
	}

	/**
	 * Calls IsAlgorithmSupported__fpcvirtualclassmethod__ through a callable built from class c,
	 * the method name and the argument types (Class, int), then invokes it with Alg. The base
	 * method answers false.
	 */
	protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, int Alg)
	{
		ClassMethodProcVar1 Func = new ClassMethodProcVar1();
		Class[] ArgTypes = new Class[2];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = int.class;
		new ClassMethodProcVar1(c, "IsAlgorithmSupported__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		boolean Result = Func.invoke(Alg);
		return Result;
	}

	protected static boolean IsAlgorithmSupported(Class<? extends TElPublicKeyCrypto> c, byte[] OID)
	{
		try
		{
			ClassMethodProcVar2 Func = new ClassMethodProcVar2();
			Class[] ArgTypes = new Class[2];
			ArgTypes[0] = Class.class;
			// "[B" is the JVM name of byte[], so this lookup selects the byte-array overload.
			ArgTypes[1] = Class.forName("[B");
			new ClassMethodProcVar2(c, "IsAlgorithmSupported__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
			boolean Result = Func.invoke(OID);
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same dispatch for the name; the base method returns "Empty".
	 */
	protected static String GetName(Class<? extends TElPublicKeyCrypto> c)
	{
		ClassMethodProcVar3 Func = new ClassMethodProcVar3();
		String Result = "";
		Class[] ArgTypes = new Class[1];
		ArgTypes[0] = Class.class;
		new ClassMethodProcVar3(c, "GetName__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		Result = Func.invoke();
		return Result;
	}

	/**
	 * Uses the same dispatch for the description text.
	 */
	protected static String GetDescription(Class<? extends TElPublicKeyCrypto> c)
	{
		ClassMethodProcVar4 Func = new ClassMethodProcVar4();
		String Result = "";
		Class[] ArgTypes = new Class[1];
		ArgTypes[0] = Class.class;
		new ClassMethodProcVar4(c, "GetDescription__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		Result = Func.invoke();
		return Result;
	}

	/**
	 * Base factory: it constructs a TElPublicKeyCrypto itself, whatever class c is.
	 */
	public static TElPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider)
	{
		TElPublicKeyCrypto Result = new TElPublicKeyCrypto(OID, CryptoProvider);
		return Result;
	}

	/**
	 * Dispatches to the Create__fpcvirtualclassmethod__ overload with (Class, byte[],
	 * TElCustomCryptoProvider) on class c. ClassNotFoundException is declared because of the
	 * Class.forName lookup for byte[].
	 */
	public static TElPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		ClassMethodProcVar5 Func = new ClassMethodProcVar5();
		Class[] ArgTypes = new Class[3];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = Class.forName("[B");
		ArgTypes[2] = TElCustomCryptoProvider.class;
		new ClassMethodProcVar5(c, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		TElPublicKeyCrypto Result = Func.invoke(OID, CryptoProvider);
		return Result;
	}

	public static TElPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		TElPublicKeyCrypto Result = new TElPublicKeyCrypto(Alg, CryptoProvider);
		return Result;
	}

	/**
	 * Uses the same dispatch for the (Class, int, provider) overload, which needs no class lookup.
	 */
	public static TElPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProvider CryptoProvider)
	{
		ClassMethodProcVar6 Func = new ClassMethodProcVar6();
		Class[] ArgTypes = new Class[3];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = int.class;
		ArgTypes[2] = TElCustomCryptoProvider.class;
		new ClassMethodProcVar6(c, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		TElPublicKeyCrypto Result = Func.invoke(Alg, CryptoProvider);
		return Result;
	}

	public static TElPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
	{
		TElPublicKeyCrypto Result = new TElPublicKeyCrypto(CryptoProvider);
		return Result;
	}

	/**
	 * Uses the same dispatch for the provider-only factory.
	 */
	public static TElPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProvider CryptoProvider)
	{
		ClassMethodProcVar7 Func = new ClassMethodProcVar7();
		Class[] ArgTypes = new Class[2];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = TElCustomCryptoProvider.class;
		new ClassMethodProcVar7(c, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		TElPublicKeyCrypto Result = Func.invoke(CryptoProvider);
		return Result;
	}

	public static TElPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElPublicKeyCrypto Result = new TElPublicKeyCrypto(OID, Manager, CryptoProvider);
		return Result;
	}

	/**
	 * The byte[] lookup here is wrapped so that its exception is rethrown unchanged.
	 */
	public static TElPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider) throws ClassNotFoundException
	{
		try
		{
			ClassMethodProcVar8 Func = new ClassMethodProcVar8();
			Class[] ArgTypes = new Class[4];
			ArgTypes[0] = Class.class;
			ArgTypes[1] = Class.forName("[B");
			ArgTypes[2] = TElCustomCryptoProviderManager.class;
			ArgTypes[3] = TElCustomCryptoProvider.class;
			new ClassMethodProcVar8(c, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
			TElPublicKeyCrypto Result = Func.invoke(OID, Manager, CryptoProvider);
			return Result;
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public static TElPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElPublicKeyCrypto Result = new TElPublicKeyCrypto(Alg, Manager, CryptoProvider);
		return Result;
	}

	/**
	 * Uses the same dispatch for the (Class, int, manager, provider) factory.
	 */
	public static TElPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		ClassMethodProcVar9 Func = new ClassMethodProcVar9();
		Class[] ArgTypes = new Class[4];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = int.class;
		ArgTypes[2] = TElCustomCryptoProviderManager.class;
		ArgTypes[3] = TElCustomCryptoProvider.class;
		new ClassMethodProcVar9(c, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		TElPublicKeyCrypto Result = Func.invoke(Alg, Manager, CryptoProvider);
		return Result;
	}

	public static TElPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		TElPublicKeyCrypto Result = new TElPublicKeyCrypto(Manager, CryptoProvider);
		return Result;
	}

	/**
	 * Uses the same dispatch for the manager-and-provider factory.
	 */
	public static TElPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
	{
		ClassMethodProcVar10 Func = new ClassMethodProcVar10();
		Class[] ArgTypes = new Class[3];
		ArgTypes[0] = Class.class;
		ArgTypes[1] = TElCustomCryptoProviderManager.class;
		ArgTypes[2] = TElCustomCryptoProvider.class;
		new ClassMethodProcVar10(c, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		TElPublicKeyCrypto Result = Func.invoke(Manager, CryptoProvider);
		return Result;
	}

	public static TElPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElPublicKeyCrypto> c)
	{
		TElPublicKeyCrypto Result = new TElPublicKeyCrypto();
		return Result;
	}

	/**
	 * Uses the same dispatch for the parameterless factory.
	 */
	public static TElPublicKeyCrypto Create(Class<? extends TElPublicKeyCrypto> c)
	{
		ClassMethodProcVar11 Func = new ClassMethodProcVar11();
		Class[] ArgTypes = new Class[1];
		ArgTypes[0] = Class.class;
		new ClassMethodProcVar11(c, "Create__fpcvirtualclassmethod__", ArgTypes).fpcDeepCopy(Func);
		TElPublicKeyCrypto Result = Func.invoke();
		return Result;
	}

	/**
	 * Empty; the static initializer calls it once when the class loads.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	// Rethrows any throwable without requiring it to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast to T is erased at run time, so the original throwable, checked or
		// not, propagates unchanged. The RuntimeException return type only lets callers write
		// throw rethrow(e), so the compiler treats each catch block as ending there.
		throw (T) thrown;
	}

	/**
	 * Callable wrapper for the (Class, int) support check. Its constructors pass the target,
	 * method name and argument types, or a TMethod, to FpcBaseProcVarType.
	 */
	private static final class ClassMethodProcVar1 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar1(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar1(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar1()
		{
			super();
		}

		public final boolean invoke(int Alg)
		{
			boolean Result;
			Object[] Args = new Object[1];
	
			// Alg is autoboxed to Integer for the Object array, and the Boolean result is unboxed
			// on return.
			Args[0] = Alg;
			Result = (Boolean)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar2 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar2(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar2(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar2()
		{
			super();
		}

		/**
		 * Same shape for the byte[] form; the array itself is passed as the single argument.
		 */
		public final boolean invoke(byte[] OID)
		{
			boolean Result;
			Object[] Args = new Object[1];
	
			Args[0] = OID;
			Result = (Boolean)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar3 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar3(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar3(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar3()
		{
			super();
		}

		/**
		 * Invokes a string-returning class method with an empty argument array and casts the
		 * result.
		 */
		public final String invoke()
		{
			String Result = "";
			Object[] Args = new Object[0];
	
			Result = (String)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar4 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar4(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar4(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar4()
		{
			super();
		}

		/**
		 * Same as the name wrapper, used for the description.
		 */
		public final String invoke()
		{
			String Result = "";
			Object[] Args = new Object[0];
	
			Result = (String)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar5 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar5(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar5(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar5()
		{
			super();
		}

		/**
		 * The factory wrappers share one shape: the arguments go into an Object array in parameter
		 * order, and the result is cast to TElPublicKeyCrypto.
		 */
		public final TElPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProvider CryptoProvider)
		{
			TElPublicKeyCrypto Result;
			Object[] Args = new Object[2];
	
			Args[0] = OID;
			Args[1] = CryptoProvider;
			Result = (TElPublicKeyCrypto)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar6 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar6(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar6(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar6()
		{
			super();
		}

		/**
		 * Alg is autoboxed as the first argument.
		 */
		public final TElPublicKeyCrypto invoke(int Alg, TElCustomCryptoProvider CryptoProvider)
		{
			TElPublicKeyCrypto Result;
			Object[] Args = new Object[2];
	
			Args[0] = Alg;
			Args[1] = CryptoProvider;
			Result = (TElPublicKeyCrypto)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar7 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar7(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar7(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar7()
		{
			super();
		}

		public final TElPublicKeyCrypto invoke(TElCustomCryptoProvider CryptoProvider)
		{
			TElPublicKeyCrypto Result;
			Object[] Args = new Object[1];
	
			Args[0] = CryptoProvider;
			Result = (TElPublicKeyCrypto)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar8 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar8(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar8(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar8()
		{
			super();
		}

		/**
		 * The manager is placed between the OID and the provider, matching the declared argument
		 * types.
		 */
		public final TElPublicKeyCrypto invoke(byte[] OID, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElPublicKeyCrypto Result;
			Object[] Args = new Object[3];
	
			Args[0] = OID;
			Args[1] = Manager;
			Args[2] = CryptoProvider;
			Result = (TElPublicKeyCrypto)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar9 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar9(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar9(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar9()
		{
			super();
		}

		public final TElPublicKeyCrypto invoke(int Alg, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElPublicKeyCrypto Result;
			Object[] Args = new Object[3];
	
			Args[0] = Alg;
			Args[1] = Manager;
			Args[2] = CryptoProvider;
			Result = (TElPublicKeyCrypto)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar10 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar10(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar10(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar10()
		{
			super();
		}

		public final TElPublicKeyCrypto invoke(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider CryptoProvider)
		{
			TElPublicKeyCrypto Result;
			Object[] Args = new Object[2];
	
			Args[0] = Manager;
			Args[1] = CryptoProvider;
			Result = (TElPublicKeyCrypto)invokeObjectFunc(Args);
			return Result;
		}
	}

	private static final class ClassMethodProcVar11 extends FpcBaseProcVarType
	{
		public ClassMethodProcVar11(Object inst, String methodName, Class[] argTypes)
		{
			super(inst, methodName, argTypes);
		}

		public ClassMethodProcVar11(TMethod meth)
		{
			super(meth);
		}

		public ClassMethodProcVar11()
		{
			super();
		}

		/**
		 * Parameterless factory call with an empty argument array.
		 */
		public final TElPublicKeyCrypto invoke()
		{
			TElPublicKeyCrypto Result;
			Object[] Args = new Object[0];
	
			Result = (TElPublicKeyCrypto)invokeObjectFunc(Args);
			return Result;
		}
	}

}
