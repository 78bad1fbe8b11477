/*
 * Defines the base class for built-in public-key encryption, decryption, signing and verification.
 * It fixes the calling protocol and leaves the actual algorithm to subclasses. Most public methods
 * check a capability getter and the key kind, clear output state with PrepareForOperation, size
 * the result with EstimateOutputSize, and then drive the matching Init, Update and Final hooks,
 * with Final in a finally block. Buffer overloads gather output in FOutput through WriteToOutput.
 * Stream overloads point WriteToOutput at the caller's stream and feed input in 32768-byte chunks.
 * Static Create, GetName and similar calls reach their __fpcvirtualclassmethod__ counterparts
 * through proc-var objects bound by method name to a class.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Holds one key and the output state of one operation at a time. The one-shot and stream methods
 * are final, so subclasses change behaviour only through the hooks, the capability getters and
 * EstimateOutputSize.
 */
public class TElBuiltInPublicKeyCrypto extends TObject
{
    /**
     * Key used by every operation. Encrypt and Verify paths require GetIsPublic, Decrypt and Sign
     * paths require GetIsSecret, and a null key fails either check.
     */
    protected TElCustomCryptoKey FKeyMaterial;
    /**
     * Output collected by WriteToOutput while FOutputIsStream is false. PrepareForOperation and
     * Reset set it to an empty array, and the buffer Encrypt, Decrypt and Verify copy it to the
     * caller afterwards.
     */
    protected byte [] FOutput;
    protected TElStream FOutputStream;
    /**
     * Selects the WriteToOutput target. The stream overloads set it true only after assigning
     * FOutputStream, so the stream is in place before any write.
     */
    protected boolean FOutputIsStream;
    /**
     * Only cleared here, by Reset and PrepareForOperation; nothing in this class sets it.
     */
    protected boolean FFinished;
    /**
     * Only stored and returned by GetInputIsHash and SetInputIsHash in this class.
     * PrepareForOperation leaves it alone, so it stays set across operations.
     */
    protected boolean FInputIsHash;
    /**
     * Not assigned in this class; Destroy clears it.
     */
    protected TElCustomCryptoProvider FCryptoProvider;
    /**
     * Capability getter checked first by both forms of Encrypt and Decrypt. Here it throws instead
     * of returning false, so those calls fail with "Unsupported operation" unless a subclass
     * overrides it.
     */
    public boolean GetSupportsEncryption()
    {
        try
        {
            boolean Result = false;
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            // The catch passes the same throwable on through rethrow$, so the caller sees the
            // original error whether it is checked or not.
            throw rethrow$(e);
        }
    }

    /**
     * Signing counterpart, checked first by Sign, SignDetached, Verify and VerifyDetached; it also
     * throws in this class.
     */
    public boolean GetSupportsSigning()
    {
        try
        {
            boolean Result = false;
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Keeps the reference as given, with no check; the public or secret test happens only when an
     * operation starts.
     */
    public void SetKeyMaterial(TElCustomCryptoKey Material)
    {
        FKeyMaterial = Material;
    }

    /**
     * Appends Size bytes from Buffer, starting at Index, to the current output. In array mode it
     * grows FOutput by Size and copies into the new tail: with FOutput at 10 bytes and Size 5, the
     * array becomes 15 bytes and the data lands at 10 to 14. A null FOutput counts as length 0. In
     * stream mode the bytes go straight to FOutputStream.
     */
    protected void WriteToOutput(byte [] Buffer, int Index, int Size)
    {
        if (!FOutputIsStream)
        {
            int OldLen = FOutput == null ? 0 : FOutput.length;
            FOutput = (byte [])system.fpc_setlength_dynarr_generic(FOutput, new byte [OldLen + Size], false, true);
            SBUtils.Move(Buffer, Index, FOutput, OldLen, Size);
        }
        else
          FOutputStream.Write(Buffer, Index, Size);
    }

    /**
     * Returns output state to empty array mode with FFinished false; key material and FInputIsHash
     * are kept.
     */
    protected void Reset()
    {
        FOutput = new byte [0];
        FOutputStream = null;
        FOutputIsStream = false;
        FFinished = false;
    }

    /**
     * Run by most public operations after the capability and key checks and before
     * EstimateOutputSize. It drops output left by an earlier call and makes array mode the
     * default; the stream overloads switch to stream mode afterwards.
     */
    protected void PrepareForOperation()
    {
        FOutput = new byte [0];
        FOutputStream = null;
        FOutputIsStream = false;
        FFinished = false;
    }

    /**
     * Class-level defaults reached through IsAlgorithmSupported: the base reports no algorithm, by
     * number or by OID, as supported.
     */
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg) { return false; }
    protected static boolean IsAlgorithmSupported__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte [] OID) { return false; }
    /**
     * Default name returned through GetName.
     */
    protected static String GetName__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result = "";
        result = "Empty";
        return result;
    }

    protected static String GetDescription__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result = "";
        result = "Base class for public key encryption. Do not instantiate.";
        return result;
    }

    /**
     * The OID and Alg arguments are not stored. All three constructors only run the parent
     * constructor, and the static Create__fpcvirtualclassmethod__ methods call them.
     */
    public TElBuiltInPublicKeyCrypto(byte [] OID)
    {
        super();
    }

    public TElBuiltInPublicKeyCrypto(int Alg)
    {
        super();
    }

    public TElBuiltInPublicKeyCrypto()
    {
        super();
    }

    /**
     * Passes FOutput in a one-element holder so SBUtils.ReleaseArray can replace the reference,
     * then reads the holder back into FOutput. Key, stream and provider references are dropped
     * before the parent Destroy runs. The output stream is only unreferenced here, not closed.
     */
    public void Destroy()
    {
        byte [][] OutputRef = new byte [][] { FOutput };
        SBUtils.ReleaseArray(OutputRef);
        FOutput = OutputRef[0];
        FKeyMaterial = null;
        FOutputStream = null;
        FCryptoProvider = null;
        super.Destroy();
    }

    /**
     * Starts a signing pass: Detached is false from Sign and true from SignDetached. Like every
     * hook below, it throws in this class, so a subclass that reports signing support needs its
     * own Init, Update and Final.
     */
    public void SignInit(boolean Detached)
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Receives input in pieces. The array overloads call it once with the whole buffer; the stream
     * overloads call it once per chunk of up to 32768 bytes.
     */
    public void SignUpdate(byte [] Buffer, int Index, int Size)
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Buffer and Size are one-element holders, so the method can hand back a replaced array and
     * its final length. StartIndex is the offset in that array where the result goes.
     */
    public void SignFinal(byte [][] Buffer, int StartIndex, int [] Size)
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Called once per operation, after PrepareForOperation and, in stream mode, after
     * FOutputStream is set, so an override may write output from this point on.
     */
    public void EncryptInit()
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * The public wrappers read results only from FOutput or the output stream, and both are filled
     * through WriteToOutput.
     */
    public void EncryptUpdate(byte [] Buffer, int Index, int Size)
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Always invoked from a finally block, so it also runs after EncryptUpdate throws; an
     * exception from it then replaces the earlier one.
     */
    public void EncryptFinal()
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * The decryption hooks mirror the encryption ones and are driven the same way by both Decrypt
     * overloads.
     */
    public void DecryptInit()
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    public void DecryptUpdate(byte [] Buffer, int Index, int Size)
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Runs in a finally block, like EncryptFinal.
     */
    public void DecryptFinal()
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * For detached checks, the signature arrives here as Signature from Index for SigSize bytes.
     * Verify passes null, 0 and 0 with Detached false.
     */
    public void VerifyInit(boolean Detached, byte [] Signature, int Index, int SigSize)
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    public void VerifyUpdate(byte [] Buffer, int Index, int Size)
    {
        try
        {
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * The int it returns becomes the result of every Verify and VerifyDetached overload, apart
     * from Verify's size query.
     */
    public int VerifyFinal()
    {
        try
        {
            int Result = 0;
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * One-shot encryption into a caller buffer with a size query; OutSize[0] is both the room
     * available and, on return, the bytes written or needed. With Needed at 256: OutSize 0 only
     * sets OutSize to 256 and encrypts nothing, OutSize 100 throws "Buffer too small", and OutSize
     * 300 encrypts, sets OutSize to the real length and copies the output to OutBuffer[0] at
     * OutIndex.
     */
    public final void Encrypt(byte [] InBuffer, int InIndex, int InSize, byte [][] OutBuffer, int OutIndex, int [] OutSize)
    {
        try
        {
            if (!GetSupportsEncryption())
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            // Encryption needs the public part of the key.
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsPublic())
                throw new EElBuiltInCryptoProviderError("Public key not found");
            PrepareForOperation();
            // The estimate is computed from the actual input before any hook runs and is cast from
            // long to int.
            int Needed = (int) EstimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoEncrypt);
            if (OutSize[0] >= Needed)
            {
                EncryptInit();
                try
                {
                    EncryptUpdate(InBuffer, InIndex, InSize);
                }
                finally
                {
                    EncryptFinal();
                }
                // Rejects output larger than the room offered: with room 300 but 310 bytes
                // produced, nothing is copied and the call fails.
                if ((FOutput == null ? 0 : FOutput.length) > OutSize[0])
                    throw new EElBuiltInCryptoProviderError("Internal error");
                else
                {
                    // OutSize now reports the exact length, which may be smaller than the
                    // estimate.
                    OutSize[0] = FOutput == null ? 0 : FOutput.length;
                    SBUtils.Move(FOutput, 0, OutBuffer[0], OutIndex, OutSize[0]);
                }
            }
            else
            {
                // Zero room is the size query; any other shortfall is an error, so a caller either
                // queries first or passes at least the estimate.
                if (OutSize[0] == 0)
                    OutSize[0] = Needed;
                else
                  throw new EElBuiltInCryptoProviderError("Buffer too small");
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Mirrors the buffer Encrypt with the decrypt hooks and the same size-query protocol, but
     * needs the secret part of the key. It checks GetSupportsEncryption, since that one getter
     * covers both directions.
     */
    public final void Decrypt(byte [] InBuffer, int InIndex, int InSize, byte [][] OutBuffer, int OutIndex, int [] OutSize)
    {
        try
        {
            if ((!GetSupportsEncryption()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsSecret())
                throw new EElBuiltInCryptoProviderError("Secret key not found");
            PrepareForOperation();
            int Needed = (int) EstimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoDecrypt);
            if (OutSize[0] >= Needed)
            {
                DecryptInit();
                try
                {
                    DecryptUpdate(InBuffer, InIndex, InSize);
                }
                finally
                {
                    DecryptFinal();
                }
                if ((FOutput == null ? 0 : FOutput.length) > OutSize[0])
                    throw new EElBuiltInCryptoProviderError("Internal error");
                else
                {
                    OutSize[0] = FOutput == null ? 0 : FOutput.length;
                    SBUtils.Move(FOutput, 0, OutBuffer[0], OutIndex, OutSize[0]);
                }
            }
            else
            {
                if (OutSize[0] == 0)
                    OutSize[0] = Needed;
                else
                  throw new EElBuiltInCryptoProviderError("Buffer too small");
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Signs with the secret key into a caller buffer. Unlike Encrypt, the result is not copied
     * from FOutput: SignFinal receives the caller's array and room through holders, and whatever
     * array and size it leaves there become OutBuffer[0] and OutSize[0].
     */
    public final void Sign(byte [] InBuffer, int InIndex, int InSize, byte [][] OutBuffer, int OutIndex, int [] OutSize)
    {
        try
        {
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsSecret())
                throw new EElBuiltInCryptoProviderError("Secret key not found");
            PrepareForOperation();
            int Needed = (int) EstimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoSign);
            if (OutSize[0] >= Needed)
            {
                SignInit(false);
                try
                {
                    SignUpdate(InBuffer, InIndex, InSize);
                }
                finally
                {
                    // The holders are filled from the caller's values and read back after
                    // SignFinal, so a replaced array or new length reaches the caller even though
                    // this runs in the finally block.
                    byte [][] FinalBuffer = new byte [][] { OutBuffer[0] };
                    int [] FinalSize = new int [] { OutSize[0] };
                    SignFinal(FinalBuffer, OutIndex, FinalSize);
                    OutBuffer[0] = FinalBuffer[0];
                    OutSize[0] = FinalSize[0];
                }
                // FOutput is only compared with the size SignFinal reported; its bytes are not
                // copied here.
                if ((FOutput == null ? 0 : FOutput.length) > OutSize[0])
                    throw new EElBuiltInCryptoProviderError("Internal error");
            }
            else
            {
                // Same size-query rule as Encrypt: zero room returns the estimate without signing.
                if (OutSize[0] == 0)
                    OutSize[0] = Needed;
                else
                  throw new EElBuiltInCryptoProviderError("Buffer too small");
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Same flow as Sign, but with SignInit(true) and the pkoSignDetached estimate.
     */
    public final void SignDetached(byte [] InBuffer, int InIndex, int InSize, byte [][] OutBuffer, int OutIndex, int [] OutSize)
    {
        try
        {
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsSecret())
                throw new EElBuiltInCryptoProviderError("Secret key not found");
            PrepareForOperation();
            int Needed = (int) EstimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoSignDetached);
            if (OutSize[0] >= Needed)
            {
                SignInit(true);
                try
                {
                    SignUpdate(InBuffer, InIndex, InSize);
                }
                finally
                {
                    byte [][] FinalBuffer = new byte [][] { OutBuffer[0] };
                    int [] FinalSize = new int [] { OutSize[0] };
                    SignFinal(FinalBuffer, OutIndex, FinalSize);
                    OutBuffer[0] = FinalBuffer[0];
                    OutSize[0] = FinalSize[0];
                }
                if ((FOutput == null ? 0 : FOutput.length) > OutSize[0])
                    throw new EElBuiltInCryptoProviderError("Internal error");
            }
            else
            {
                if (OutSize[0] == 0)
                    OutSize[0] = Needed;
                else
                  throw new EElBuiltInCryptoProviderError("Buffer too small");
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Verifies the input with the public key, collecting any recovered output in FOutput and
     * copying it out as Encrypt does. Its result is VerifyFinal's value, or 3 when the call was
     * only a size query.
     */
    public final int Verify(byte [] InBuffer, int InIndex, int InSize, byte [][] OutBuffer, int OutIndex, int [] OutSize)
    {
        try
        {
            int Result = 0;
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsPublic())
                throw new EElBuiltInCryptoProviderError("Public key not found");
            PrepareForOperation();
            int Needed = (int) EstimateOutputSize(InBuffer, InIndex, InSize, TSBBuiltInPublicKeyOperation.pkoVerify);
            if (OutSize[0] >= Needed)
            {
                // There is no separate signature here: Detached is false and the signature buffer
                // is null with zero length.
                VerifyInit(false, null, 0, 0);
                try
                {
                    VerifyUpdate(InBuffer, InIndex, InSize);
                }
                finally
                {
                    // If VerifyUpdate throws, VerifyFinal still runs, but its value is lost as the
                    // original exception propagates.
                    Result = VerifyFinal();
                }
                if ((FOutput == null ? 0 : FOutput.length) > OutSize[0])
                    throw new EElBuiltInCryptoProviderError("Internal error");
                else
                {
                    OutSize[0] = FOutput == null ? 0 : FOutput.length;
                    SBUtils.Move(FOutput, 0, OutBuffer[0], OutIndex, OutSize[0]);
                }
            }
            else
            {
                if (OutSize[0] == 0)
                {
                    OutSize[0] = Needed;
                    // A size query returns 3 together with the needed size in OutSize[0].
                    Result = 3;
                }
                else
                  throw new EElBuiltInCryptoProviderError("Buffer too small");
            }
            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Checks InBuffer against a separate signature in SigBuffer, from SigIndex for SigSize bytes.
     * No output is collected or returned, only VerifyFinal's value, and no size estimate is taken.
     */
    public final int VerifyDetached(byte [] InBuffer, int InIndex, int InSize, byte [] SigBuffer, int SigIndex, int SigSize)
    {
        try
        {
            int Result = 0;
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsPublic())
                throw new EElBuiltInCryptoProviderError("Public key not found");
            VerifyInit(true, SigBuffer, SigIndex, SigSize);
            try
            {
                VerifyUpdate(InBuffer, InIndex, InSize);
            }
            finally
            {
                Result = VerifyFinal();
            }
            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Streams encryption from InStream to OutStream. The hooks see the input in chunks, and
     * whatever they write through WriteToOutput goes straight to OutStream rather than into
     * FOutput.
     */
    public final void Encrypt(TElStream InStream, TElStream OutStream, int Count)
    {
        try
        {
            byte [] Buf = new byte [0];
            if ((!GetSupportsEncryption()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsPublic())
                throw new EElBuiltInCryptoProviderError("Public key not found");
            PrepareForOperation();
            // A Count of 0 means the rest of InStream: a length of 1000 at position 200 gives 800.
            // The long difference is cast to int.
            if (Count == 0)
            {
                long pos = InStream.GetPosition();
                Count = (int) (InStream.GetLength() - pos);
            }
            // The estimate's value is discarded, so only an exception from it matters here; in
            // this class it always throws.
            EstimateOutputSize(null, 0, Count, TSBBuiltInPublicKeyOperation.pkoEncrypt);
            // One reusable 32768-byte chunk buffer.
            Buf = (byte [])system.fpc_setlength_dynarr_generic(Buf, new byte [32768], false, true);
            // Stream mode is switched on only now, after PrepareForOperation cleared it and before
            // EncryptInit, so every hook writes to OutStream.
            FOutputStream = OutStream;
            FOutputIsStream = true;
            EncryptInit();
            try
            {
                // Reads at most min(32768, Count) bytes per pass, so a Count of 70000 goes as
                // 32768, 32768 and 4464. Each pass subtracts the bytes actually read, and the loop
                // stops once Count is zero or less.
                while(Count > 0)
                {
                    int Read = InStream.Read(Buf, 0, (int) SBUtils.Min(Buf == null ? 0 : Buf.length, Count));
                    EncryptUpdate(Buf, 0, Read);
                    Count -= Read;
                }
            }
            finally
            {
                EncryptFinal();
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Decrypting twin of the stream Encrypt, requiring the secret key and using the decrypt hooks.
     */
    public final void Decrypt(TElStream InStream, TElStream OutStream, int Count)
    {
        try
        {
            byte [] Buf = new byte [0];
            if ((!GetSupportsEncryption()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsSecret())
                throw new EElBuiltInCryptoProviderError("Secret key not found");
            PrepareForOperation();
            if (Count == 0)
            {
                long pos = InStream.GetPosition();
                Count = (int) (InStream.GetLength() - pos);
            }
            EstimateOutputSize(null, 0, Count, TSBBuiltInPublicKeyOperation.pkoDecrypt);
            Buf = (byte [])system.fpc_setlength_dynarr_generic(Buf, new byte [32768], false, true);
            FOutputStream = OutStream;
            FOutputIsStream = true;
            DecryptInit();
            try
            {
                while(Count > 0)
                {
                    int Read = InStream.Read(Buf, 0, (int) SBUtils.Min(Buf == null ? 0 : Buf.length, Count));
                    DecryptUpdate(Buf, 0, Read);
                    Count -= Read;
                }
            }
            finally
            {
                DecryptFinal();
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Signs a stream with the secret key: chunks go to SignUpdate, and output reaches OutStream
     * through WriteToOutput in stream mode.
     */
    public final void Sign(TElStream InStream, TElStream OutStream, int Count)
    {
        try
        {
            byte [] Buf = new byte [0];
            byte [] EmptyBuf = new byte [0];
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsSecret())
                throw new EElBuiltInCryptoProviderError("Secret key not found");
            PrepareForOperation();
            if (Count == 0)
            {
                long pos = InStream.GetPosition();
                Count = (int) (InStream.GetLength() - pos);
            }
            EstimateOutputSize(null, 0, Count, TSBBuiltInPublicKeyOperation.pkoSign);
            Buf = (byte [])system.fpc_setlength_dynarr_generic(Buf, new byte [32768], false, true);
            FOutputStream = OutStream;
            FOutputIsStream = true;
            SignInit(false);
            try
            {
                while(Count > 0)
                {
                    int Read = InStream.Read(Buf, 0, (int) SBUtils.Min(Buf == null ? 0 : Buf.length, Count));
                    SignUpdate(Buf, 0, Read);
                    Count -= Read;
                }
            }
            finally
            {
                // SignFinal gets fresh holders with an empty buffer and zero size, and they are
                // not read afterwards, so in stream mode the signature leaves only through
                // WriteToOutput.
                int Read= 0;
                EmptyBuf = SBUtils.EmptyBuffer();
                SignFinal(new byte [][] { EmptyBuf }, 0, new int [] { Read });
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Same as the stream Sign, but opens with SignInit(true) and estimates with pkoSignDetached.
     */
    public final void SignDetached(TElStream InStream, TElStream OutStream, int Count)
    {
        try
        {
            byte [] Buf = new byte [0];
            byte [] EmptyBuf = new byte [0];
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsSecret())
                throw new EElBuiltInCryptoProviderError("Secret key not found");
            PrepareForOperation();
            if (Count == 0)
            {
                long pos = InStream.GetPosition();
                Count = (int) (InStream.GetLength() - pos);
            }
            EstimateOutputSize(null, 0, Count, TSBBuiltInPublicKeyOperation.pkoSignDetached);
            Buf = (byte [])system.fpc_setlength_dynarr_generic(Buf, new byte [32768], false, true);
            FOutputStream = OutStream;
            FOutputIsStream = true;
            SignInit(true);
            try
            {
                while(Count > 0)
                {
                    int Read = InStream.Read(Buf, 0, (int) SBUtils.Min(Buf == null ? 0 : Buf.length, Count));
                    SignUpdate(Buf, 0, Read);
                    Count -= Read;
                }
            }
            finally
            {
                int Read= 0;
                EmptyBuf = SBUtils.EmptyBuffer();
                SignFinal(new byte [][] { EmptyBuf }, 0, new int [] { Read });
            }
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Verifies a stream with the public key, sending any output to OutStream, and returns
     * VerifyFinal's value; this overload has no size-query path.
     */
    public final int Verify(TElStream InStream, TElStream OutStream, int Count)
    {
        try
        {
            int Result = 0;
            byte [] Buf = new byte [0];
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsPublic())
                throw new EElBuiltInCryptoProviderError("Public key not found");
            PrepareForOperation();
            if (Count == 0)
            {
                long pos = InStream.GetPosition();
                Count = (int) (InStream.GetLength() - pos);
            }
            EstimateOutputSize(null, 0, Count, TSBBuiltInPublicKeyOperation.pkoVerify);
            Buf = (byte [])system.fpc_setlength_dynarr_generic(Buf, new byte [32768], false, true);
            FOutputStream = OutStream;
            FOutputIsStream = true;
            VerifyInit(false, null, 0, 0);
            try
            {
                while(Count > 0)
                {
                    int Read = InStream.Read(Buf, 0, (int) SBUtils.Min(Buf == null ? 0 : Buf.length, Count));
                    VerifyUpdate(Buf, 0, Read);
                    Count -= Read;
                }
            }
            finally
            {
                Result = VerifyFinal();
            }
            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Verifies InStream against a signature read whole from SigStream, where each count of 0 means
     * the rest of its stream. The signature is read into one array of SigCount bytes before
     * VerifyInit. No output stream is assigned, so FOutputIsStream stays false.
     */
    public final int VerifyDetached(TElStream InStream, TElStream SigStream, int InCount, int SigCount)
    {
        try
        {
            int Result = 0;
            byte [] Buf = new byte [0];
            byte [] SigBuf = new byte [0];
            if ((!GetSupportsSigning()))
                throw new EElBuiltInCryptoProviderError("Unsupported operation");
            if ((FKeyMaterial == null) || !FKeyMaterial.GetIsPublic())
                throw new EElBuiltInCryptoProviderError("Public key not found");
            PrepareForOperation();
            if (InCount == 0)
            {
                long pos = InStream.GetPosition();
                InCount = (int) (InStream.GetLength() - pos);
            }
            if (SigCount == 0)
            {
                long pos = SigStream.GetPosition();
                SigCount = (int) (SigStream.GetLength() - pos);
            }
            SigBuf = (byte [])system.fpc_setlength_dynarr_generic(SigBuf, new byte [SigCount], false, true);
            SigStream.Read(SigBuf, 0, SigCount);
            Buf = (byte [])system.fpc_setlength_dynarr_generic(Buf, new byte [32768], false, true);
            VerifyInit(true, SigBuf, 0, SigCount);
            try
            {
                while (InCount > 0)
                {
                    int Read = InStream.Read(Buf, 0, (int) SBUtils.Min(Buf == null ? 0 : Buf.length, InCount));
                    VerifyUpdate(Buf, 0, Read);
                    InCount -= Read;
                }
            }
            finally
            {
                Result = VerifyFinal();
            }
            return Result;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Gives the output size for Operation on InSize bytes in a subclass that overrides it; here it
     * throws. Buffer overloads treat the value as the required room and the answer to a size
     * query, while stream overloads pass a null InBuffer.
     */
    public long EstimateOutputSize(byte [] InBuffer, long InIndex, long InSize, TSBBuiltInPublicKeyOperation Operation)
    {
        try
        {
            long Result = 0;
            throw new EElBuiltInCryptoProviderError("Unsupported operation");
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Size-only form: it forwards an empty array at index 0, so an override that reads InBuffer
     * sees no data.
     */
    public long EstimateOutputSize(long InSize, TSBBuiltInPublicKeyOperation Operation)
    {
        long Result = 0;
        byte [] TmpBuf = new byte [0];
        TmpBuf = new byte [0];
        Result = EstimateOutputSize(TmpBuf, 0, InSize, Operation);
        
        return Result;
    }

    public TElCustomCryptoKey GetKeyMaterial()
    {
        TElCustomCryptoKey result;
        result = FKeyMaterial;
        return result;
    }

    public boolean GetInputIsHash()
    {
        boolean result;
        result = FInputIsHash;
        return result;
    }

    public void SetInputIsHash(boolean value)
    {
        FInputIsHash = value;
    }

    /**
     * Class-level dispatch: a proc-var is built from class c, the name
     * IsAlgorithmSupported__fpcvirtualclassmethod__ and the parameter types (Class, int),
     * deep-copied into procVar, and invoked with Alg.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
    {
        boolean result;
        IsAlgorithmSupportedByAlgProc procVar = new IsAlgorithmSupportedByAlgProc();
        new IsAlgorithmSupportedByAlgProc(c, "IsAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).fpcDeepCopy(procVar);
        result = procVar.invoke(Alg);
        return result;
    }

    /**
     * Same dispatch keyed on (Class, byte[]). Class.forName("[B") gives the byte-array class, and
     * that call declares ClassNotFoundException, which the catch passes on.
     */
    protected static boolean IsAlgorithmSupported(Class<? extends TElBuiltInPublicKeyCrypto> c, byte [] OID)
    {
        try
        {
            boolean result;
            IsAlgorithmSupportedByOidProc procVar = new IsAlgorithmSupportedByOidProc();
            new IsAlgorithmSupportedByOidProc(c, "IsAlgorithmSupported__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B")}).fpcDeepCopy(procVar);
            result = procVar.invoke(OID);
            return result;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

    /**
     * Dispatches GetName__fpcvirtualclassmethod__ with a (Class) signature; the base version gives
     * "Empty".
     */
    protected static String GetName(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result;
        GetNameProc procVar = new GetNameProc();
        new GetNameProc(c, "GetName__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar);
        result = procVar.invoke();
        return result;
    }

    /**
     * Same pattern, for the description text.
     */
    protected static String GetDescription(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        String result;
        GetDescriptionProc procVar = new GetDescriptionProc();
        new GetDescriptionProc(c, "GetDescription__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar);
        result = procVar.invoke();
        return result;
    }

    /**
     * Base factory reached from Create(c, OID): it ignores c and the OID and returns a plain
     * TElBuiltInPublicKeyCrypto.
     */
    public static TElBuiltInPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, byte [] OID)
    {
        TElBuiltInPublicKeyCrypto result;
        result = new TElBuiltInPublicKeyCrypto(OID);
        return result;
    }

    /**
     * Binds Create__fpcvirtualclassmethod__ with (Class, byte[]) for class c and invokes it with
     * OID. ClassNotFoundException from Class.forName is declared here rather than passed through a
     * catch.
     */
    public static TElBuiltInPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c, byte [] OID) throws ClassNotFoundException
    {
        TElBuiltInPublicKeyCrypto result;
        CreateByOidProc procVar = new CreateByOidProc();
        new CreateByOidProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Class.forName("[B")}).fpcDeepCopy(procVar);
        result = procVar.invoke(OID);
        return result;
    }

    /**
     * Algorithm-number factory: like the OID one, it builds a base instance and drops Alg.
     */
    public static TElBuiltInPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
    {
        TElBuiltInPublicKeyCrypto result;
        result = new TElBuiltInPublicKeyCrypto(Alg);
        return result;
    }

    /**
     * Dispatch for the Alg factory; no class lookup by name is needed, since Integer.TYPE is used
     * directly.
     */
    public static TElBuiltInPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c, int Alg)
    {
        TElBuiltInPublicKeyCrypto result;
        CreateByAlgProc procVar = new CreateByAlgProc();
        new CreateByAlgProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}).fpcDeepCopy(procVar);
        result = procVar.invoke(Alg);
        return result;
    }

    public static TElBuiltInPublicKeyCrypto Create__fpcvirtualclassmethod__(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        TElBuiltInPublicKeyCrypto result;
        result = new TElBuiltInPublicKeyCrypto();
        return result;
    }

    /**
     * Parameterless factory dispatch, following the same bind, copy and invoke steps.
     */
    public static TElBuiltInPublicKeyCrypto Create(Class<? extends TElBuiltInPublicKeyCrypto> c)
    {
        TElBuiltInPublicKeyCrypto result;
        CreateProc procVar = new CreateProc();
        new CreateProc(c, "Create__fpcvirtualclassmethod__", new Class[]{Class.class}).fpcDeepCopy(procVar);
        result = procVar.invoke();
        return result;
    }

    /**
     * Runs the empty typed-constant helper once, when the class loads.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Proc-var wrapper for the Alg check: invoke boxes Alg into a one-element argument array and
     * unboxes the Boolean result, so a null result would throw NullPointerException.
     */
    private static final class IsAlgorithmSupportedByAlgProc extends FpcBaseProcVarType
    {
        public IsAlgorithmSupportedByAlgProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public IsAlgorithmSupportedByAlgProc(TMethod meth)
        {
            super(meth);
        }

        /**
         * Empty instance that the static dispatchers fill with fpcDeepCopy before invoking it.
         */
        public IsAlgorithmSupportedByAlgProc ()
        {
            super();
        }

        public final boolean invoke(int Alg)
        {
            boolean result;
            result = ((Boolean)invokeObjectFunc(new Object[]{Alg})).booleanValue();
            return result;
        }

    }

    /**
     * Same wrapper for the OID check; the OID array goes in as the single argument.
     */
    private static final class IsAlgorithmSupportedByOidProc extends FpcBaseProcVarType
    {
        public IsAlgorithmSupportedByOidProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public IsAlgorithmSupportedByOidProc(TMethod meth)
        {
            super(meth);
        }

        public IsAlgorithmSupportedByOidProc ()
        {
            super();
        }

        public final boolean invoke(byte [] OID)
        {
            boolean result;
            result = ((Boolean)invokeObjectFunc(new Object[]{OID})).booleanValue();
            return result;
        }

    }

    /**
     * Returns the invoked method's value cast to String.
     */
    private static final class GetNameProc extends FpcBaseProcVarType
    {
        public GetNameProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public GetNameProc(TMethod meth)
        {
            super(meth);
        }

        public GetNameProc ()
        {
            super();
        }

        public final String invoke()
        {
            String result = "";
            result = (String)invokeObjectFunc(new Object[0]);
            return result;
        }

    }

    /**
     * Same shape as GetNameProc, used by GetDescription.
     */
    private static final class GetDescriptionProc extends FpcBaseProcVarType
    {
        public GetDescriptionProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public GetDescriptionProc(TMethod meth)
        {
            super(meth);
        }

        public GetDescriptionProc ()
        {
            super();
        }

        public final String invoke()
        {
            String result = "";
            result = (String)invokeObjectFunc(new Object[0]);
            return result;
        }

    }

    /**
     * Passes the OID as the single argument and casts the created object to
     * TElBuiltInPublicKeyCrypto.
     */
    private static final class CreateByOidProc extends FpcBaseProcVarType
    {
        public CreateByOidProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByOidProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByOidProc ()
        {
            super();
        }

        public final TElBuiltInPublicKeyCrypto invoke(byte [] OID)
        {
            TElBuiltInPublicKeyCrypto result;
            result = (TElBuiltInPublicKeyCrypto)invokeObjectFunc(new Object[]{OID});
            return result;
        }

    }

    /**
     * Alg is boxed to Integer for the call, and the result is cast to TElBuiltInPublicKeyCrypto.
     */
    private static final class CreateByAlgProc extends FpcBaseProcVarType
    {
        public CreateByAlgProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateByAlgProc(TMethod meth)
        {
            super(meth);
        }

        public CreateByAlgProc ()
        {
            super();
        }

        public final TElBuiltInPublicKeyCrypto invoke(int Alg)
        {
            TElBuiltInPublicKeyCrypto result;
            result = (TElBuiltInPublicKeyCrypto)invokeObjectFunc(new Object[]{Alg});
            return result;
        }

    }

    /**
     * Invokes the parameterless factory with no arguments of its own.
     */
    private static final class CreateProc extends FpcBaseProcVarType
    {
        public CreateProc(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateProc(TMethod meth)
        {
            super(meth);
        }

        public CreateProc ()
        {
            super();
        }

        public final TElBuiltInPublicKeyCrypto invoke()
        {
            TElBuiltInPublicKeyCrypto result;
            result = (TElBuiltInPublicKeyCrypto)invokeObjectFunc(new Object[0]);
            return result;
        }

    }

}
