package ObnoRix.Base;

public final class SBRSA
{
    // ASN.1 tags used below: 48 SEQUENCE, 3 BIT STRING, 6 OBJECT IDENTIFIER, 2 INTEGER, 5 NULL
    public static final boolean DecodePublicKey(byte[] Buffer, byte[][] PublicModulus, int[] PublicModulusSize, byte[][] PublicExponent, int[] PublicExponentSize, byte[][] AlgID, boolean InnerValuesOnly)
    {
        // Returns false on any structural mismatch, on a different OID, or when the output buffers
        // are too small.
        boolean result = false;
        TElASN1ConstrainedTag Tag = null;
        TElASN1ConstrainedTag CTag = null;
        byte[] Buf = new byte[0];
        TElASN1ConstrainedTag InnerTag = null;
        int RealMSize = 0;
        int RealESize = 0;
        result = false;
        // With InnerValuesOnly set, Buffer must be the bare SEQUENCE of two INTEGERs (modulus,
        // then exponent); otherwise it must be the full wrapper with algorithm identifier and BIT
        // STRING.
        if ( !InnerValuesOnly )
        {
            Tag = new TElASN1ConstrainedTag();
            try
            {
                if ( Tag.LoadFromBuffer(Buffer, 0, Buffer != null ? Buffer.length : 0) && Tag.GetCount() == 1 &&  (Tag.GetField(0).CheckType((byte)48, true) ))
                {
                    CTag = (TElASN1ConstrainedTag)(Tag.GetField(0));
                    // The outer SEQUENCE must hold exactly an AlgorithmIdentifier SEQUENCE and a
                    // BIT STRING, and the identifier's first element must be the rsaEncryption
                    // OID; any parameters after the OID are not checked.
                    if ( CTag.GetCount() != 2 ||  (!CTag.GetField(0).CheckType((byte)48, true)) ||  (!CTag.GetField(1).CheckType((byte)3, false)) ||  (!((TElASN1ConstrainedTag)(CTag.GetField(0))).GetField(0).CheckType((byte)6, false)) ||  (!SBUtils.CompareContent( (( TElASN1SimpleTag    )(( TElASN1ConstrainedTag    )(CTag.GetField(0))).GetField(0)).GetContent(), TBufferTypeConst.assign(SBConstants.SB_OID_RSAENCRYPTION) )) )
                    {
                        return result;
                    }
                }
                else
                {
                    return result;
                }

                // AlgID receives the raw OID content bytes, not a DER-encoded tag.
                AlgID[0] = (( TElASN1SimpleTag    )(( TElASN1ConstrainedTag    )(CTag.GetField(0))).GetField(0)).GetContent();
                Buf = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                // The first byte of BIT STRING content is the unused-bits count, not key data, so
                // it is dropped before the inner SEQUENCE is parsed.
                Buf = SBStrUtils.Copy(Buf, 1, (Buf != null ? Buf.length : 0) - 1);
                InnerTag = new TElASN1ConstrainedTag();
                try
                {
                    if ( !InnerTag.LoadFromBuffer(Buf) || InnerTag.GetCount() != 1 ||  (!InnerTag.GetField(0).CheckType((byte)48, true)) )
                    {
                        return result;
                    }

                    CTag = (TElASN1ConstrainedTag)(InnerTag.GetField(0));
                    if ( CTag.GetCount() != 2 ||  (!CTag.GetField(0).CheckType((byte)2, false)) ||  (!CTag.GetField(1).CheckType((byte)2, false)) )
                    {
                        return result;
                    }

                    byte[] ModulusContent = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                    RealMSize =  ModulusContent != null ? ModulusContent.length : 0;
                    byte[] ExponentContent = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                    RealESize =  ExponentContent != null ? ExponentContent.length : 0;
                    // Size query: if either caller buffer is too small, both real sizes are
                    // written back and false is returned with nothing copied, so the caller can
                    // allocate and call again.
                    if ( PublicModulusSize[0] < RealMSize || PublicExponentSize[0] < RealESize )
                    {
                        PublicModulusSize[0] = RealMSize;
                        PublicExponentSize[0] = RealESize;
                        return result;
                    }

                    Buf = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                    PublicModulusSize[0] =  Buf != null ? Buf.length : 0;
                    // INTEGER content is copied as stored, so a leading zero sign byte, if
                    // present, counts toward the reported size.
                    SBUtils.Move(Buf, 0, PublicModulus[0], 0, PublicModulusSize[0]);
                    Buf = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                    PublicExponentSize[0] =  Buf != null ? Buf.length : 0;
                    SBUtils.Move(Buf, 0, PublicExponent[0], 0, PublicExponentSize[0]);
                    result = true;
                }
                finally
                {
                    Object[] os = new Object[] { InnerTag };
                    SBUtils.FreeAndNil(os);
                    InnerTag = (TElASN1ConstrainedTag)os[0];
                }

            }
            finally
            {
                Object[] os = new Object[] { Tag };
                SBUtils.FreeAndNil(os);
                Tag = (TElASN1ConstrainedTag)os[0];
            }

        }
        else
        {
            InnerTag = new TElASN1ConstrainedTag();
            try
            {
                if ( !InnerTag.LoadFromBuffer(Buffer) || InnerTag.GetCount() != 1 ||  (!InnerTag.GetField(0).CheckType((byte)48, true)) )
                {
                    return result;
                }

                CTag = (TElASN1ConstrainedTag)(InnerTag.GetField(0));
                if ( CTag.GetCount() != 2 ||  (!CTag.GetField(0).CheckType((byte)2, false)) ||  (!CTag.GetField(1).CheckType((byte)2, false)) )
                {
                    return result;
                }

                byte[] ModulusContent = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                RealMSize =  ModulusContent != null ? ModulusContent.length : 0;
                byte[] ExponentContent = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                RealESize =  ExponentContent != null ? ExponentContent.length : 0;
                if ( PublicModulusSize[0] < RealMSize || PublicExponentSize[0] < RealESize )
                {
                    PublicModulusSize[0] = RealMSize;
                    PublicExponentSize[0] = RealESize;
                    return result;
                }

                Buf = (( TElASN1SimpleTag    )(CTag.GetField(0))).GetContent();
                PublicModulusSize[0] =  Buf != null ? Buf.length : 0;
                SBUtils.Move(Buf, 0, PublicModulus[0], 0, PublicModulusSize[0]);
                Buf = (( TElASN1SimpleTag    )(CTag.GetField(1))).GetContent();
                PublicExponentSize[0] =  Buf != null ? Buf.length : 0;
                SBUtils.Move(Buf, 0, PublicExponent[0], 0, PublicExponentSize[0]);
                result = true;
            }
            finally
            {
                Object[] os = new Object[] { InnerTag };
                SBUtils.FreeAndNil(os);
                InnerTag = (TElASN1ConstrainedTag)os[0];
            }

        }

        return result;
    }

    public static final boolean EncodePublicKey(byte[] PublicModulus, byte[] PublicExponent, byte[] AlgID, byte[][] OutBuffer, int[] OutSize, boolean InnerValuesOnly)
    {
        // Builds SEQUENCE { SEQUENCE { OID, NULL }, BIT STRING { SEQUENCE { modulus, exponent } }
        // }, or only the inner SEQUENCE when InnerValuesOnly is set.
        boolean result = false;
        byte[] Buf = new byte[0];
        TElASN1ConstrainedTag Tag = null;
        TElASN1SimpleTag SimpleTag = null;
        TElASN1ConstrainedTag InnerTag = null;
        byte[][] BufHolder = null;
        int[] BufSize = null;
        result = false;
        Buf = new byte[0];
        if ( !InnerValuesOnly )
        {
            Tag = new TElASN1ConstrainedTag();
            try
            {
                Tag.SetTagId((byte)48);
                InnerTag = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
                InnerTag.SetTagId((byte)48);
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)6);
                SimpleTag.SetContent(AlgID);
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)5);
                SimpleTag.SetContent(SBUtils.EmptyBuffer());
                // The previous InnerTag is now a field owned by Tag and is freed with it; only
                // this new standalone tag is freed in the finally below.
                InnerTag = new TElASN1ConstrainedTag();
                InnerTag.SetTagId((byte)48);
                try
                {
                    SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                    SimpleTag.SetTagId((byte)2);
                    SimpleTag.SetContent(FormatIntegerValue(PublicModulus));
                    SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                    SimpleTag.SetTagId((byte)2);
                    SimpleTag.SetContent(FormatIntegerValue(PublicExponent));
                    BufHolder = new byte[][] { Buf };
                    BufSize = new int[] { 0 };
                    // the first pass only reports the needed size
                    InnerTag.SaveToBuffer(BufHolder, BufSize);
                    Buf = BufHolder[0];
                    // The first pass left the needed length in BufSize; the buffer is grown to
                    // that length before the real save.
                    Buf = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(Buf, new byte[(int)BufSize[0]], false, true);
                    BufHolder[0] = Buf;
                    if ( !InnerTag.SaveToBuffer(BufHolder, BufSize) )
                    {
                        return result;
                    }

                    Buf = BufHolder[0];
                    // Trimmed to the length actually written by the second save.
                    Buf = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(Buf, new byte[(int)BufSize[0]], false, true);
                    Buf = SBUtils.SBConcatBuffers(SBUtils.GetBufferTypeFromByte((byte)0), Buf); /* 0 bits of bit string */
                }
                finally
                {
                    Object[] os = new Object[] { InnerTag };
                    SBUtils.FreeAndNil(os);
                    InnerTag = (TElASN1ConstrainedTag)os[0];
                }

                SimpleTag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
                SimpleTag.SetTagId((byte)3);
                // Cloned so the tag holds its own copy of the key bytes.
                SimpleTag.SetContent(SBUtils.CloneBuffer(Buf));
                result = Tag.SaveToBuffer(OutBuffer, OutSize);
            }
            finally
            {
                Object[] os = new Object[] { Tag };
                SBUtils.FreeAndNil(os);
                Tag = (TElASN1ConstrainedTag)os[0];
            }

        }
        else
        {
            InnerTag = new TElASN1ConstrainedTag();
            InnerTag.SetTagId((byte)48);
            try
            {
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)2);
                SimpleTag.SetContent(FormatIntegerValue(PublicModulus));
                SimpleTag = (TElASN1SimpleTag)(InnerTag.GetField(InnerTag.AddField(false)));
                SimpleTag.SetTagId((byte)2);
                SimpleTag.SetContent(FormatIntegerValue(PublicExponent));
                result = InnerTag.SaveToBuffer(OutBuffer, OutSize);
            }
            finally
            {
                Object[] os = new Object[] { InnerTag };
                SBUtils.FreeAndNil(os);
                InnerTag = (TElASN1ConstrainedTag)os[0];
            }

        }

        return result;
    }

    public static final boolean EncryptOAEP(byte[] InBuffer, int InStartIndex, int InSize, byte[] PublicModulus, int PublicModulusStartIndex, int PublicModulusSize, byte[] PublicExponent, int PublicExponentStartIndex, int PublicExponentSize, byte[] Salt, int SaltStartIndex, int SaltSize, int HashAlg, byte[] OutBuffer, int OutStartIndex, int[] OutSize)
    {
        boolean result = false;
        int hLen = 0;
        byte[] Hash = new byte[0];
        byte[] PS = new byte[0];
        byte[] DataBlock = new byte[0];
        byte[] Seed = new byte[0];
        byte[] DataMask = new byte[0];
        byte[] SeedMask = new byte[0];
        byte[] EncSource = new byte[0];
        TElHashFunction HashFunction = null;
        int I = 0;
        int J = 0;
        result = false;
        // Returns false for a hash algorithm whose digest size is unknown (-1).
        hLen = SBUtils.GetDigestSizeBits(HashAlg);
        if ( hLen == -1 )
        {
            return result;
        }

        DataMask = new byte[0];
        SeedMask = new byte[0];
        // Converts bits to octets, e.g. 256 bits gives 32.
        hLen = hLen >>> 3; // number of octets in output of digest algorithm
        I = PublicModulusStartIndex;
        // Leading zero bytes are skipped so k is the significant modulus length; every size below
        // is derived from the trimmed value.
        while (PublicModulusSize > 0 &&  (PublicModulus[I]  & 0xff) == 0)
        {
            ++I;
            --PublicModulusSize;
        }

        PublicModulusStartIndex = I;
        // The message must fit k - 2*hLen - 2 bytes, e.g. k = 256 and hLen = 32 allow at most 190.
        // If k < 2*hLen + 2, every input is rejected.
        if ( PublicModulusSize - (hLen << 1) - 2 < InSize )
        {
            return result;
        }

        // Size query: reports k as the required output size and returns false.
        if ( OutSize[0] < PublicModulusSize )
        {
            OutSize[0] = PublicModulusSize;
            return result;
        }

        HashFunction = new TElHashFunction(HashAlg, (TElCustomCryptoProvider)null);
        // Salt is hashed as the OAEP label; its hash opens the data block.
        HashFunction.Update(Salt, SaltStartIndex, SaltSize);
        Hash = HashFunction.Finish();
        Object[] os = new Object[] { HashFunction };
        SBUtils.FreeAndNil(os);
        HashFunction = (TElHashFunction)os[0];
        // Padding length k - mLen - 2*hLen - 2 can be zero when the message has the maximum
        // length.
        PS = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(PS,  new byte[(int)(PublicModulusSize - InSize - (hLen << 1) - 2)], false, true);
        SBUtils.ZeroMemory(PS, 0, PublicModulusSize - InSize - (hLen << 1) - 2);
        // Length reduces to k - hLen - 1 (223 for k = 256, hLen = 32): label hash, zero padding,
        // 0x01, message.
        DataBlock = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(DataBlock,  new byte[(int)(hLen + PublicModulusSize - InSize - (hLen << 1) - 2 + InSize + 1)], false, true);
        SBUtils.Move(Hash, 0, DataBlock, 0, hLen);
        SBUtils.Move(PS, 0, DataBlock, hLen, PublicModulusSize - InSize - (hLen << 1) - 2);
        // The 0x01 byte separates the zero padding from the message, so the decoder can find where
        // the message starts.
        DataBlock[hLen + PublicModulusSize - InSize - (hLen << 1) - 2] = (byte)(1);
        SBUtils.Move(InBuffer, InStartIndex, DataBlock, hLen + PublicModulusSize - InSize - (hLen << 1) - 2 + 1, InSize);
        Seed = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(Seed,  new byte[(int)(hLen)], false, true);
        // retry with a fresh seed until the masked seed does not start with a zero byte
        while (true)
        {
            // A new seed is drawn on every pass, so the masked seed from a rejected pass is
            // overwritten.
            SBRandom.SBRndGenerate(Seed, 0, hLen);
            // The mask length k - hLen - 1 equals DataBlock's length, so every byte is masked.
            DataMask = MGF1(Seed, 0, hLen, PublicModulusSize - hLen - 1, HashAlg);
            for (I = 0; I < DataBlock.length; I = I + 1 )
            {
                DataBlock[I] = (byte)( (DataMask[I]  & 0xff) ^  (DataBlock[I]  & 0xff) );
            }

            SeedMask = MGF1(DataBlock, 0,  DataBlock != null ? DataBlock.length : 0, hLen, HashAlg);
            for (I = 0; I < Seed.length; I = I + 1 )
            {
                Seed[I] = (byte)( (SeedMask[I]  & 0xff) ^  (Seed[I]  & 0xff) );
            }

            if ( (Seed[0]  & 0xff) == 0 )
            {
                // undo the data block masking before the next attempt
                for (J = 0; J < DataBlock.length; J = J + 1 )
                {
                    // XOR with the same mask restores the unmasked block. Without this, the next
                    // pass would mask an already masked block.
                    DataBlock[J] = (byte)( (DataMask[J]  & 0xff) ^  (DataBlock[J]  & 0xff) );
                }

            }

            if ( (Seed[0]  & 0xff) != 0 )
            {
                break;
            }

        }

        EncSource = (byte[])org.freepascal.rtl.system.fpc_setlength_dynarr_generic(EncSource,  new byte[(int)(PublicModulusSize)], false, true);
        // A leading zero byte keeps the encoded value below the modulus. Seed (hLen) plus
        // DataBlock (k - hLen - 1) fill the remaining k - 1 bytes.
        EncSource[0] = 0;
        SBUtils.Move(Seed, 0, EncSource, 1, hLen);
        SBUtils.Move(DataBlock, 0, EncSource, hLen + 1,  DataBlock != null ? DataBlock.length : 0);
        result = PerformExponentiation(PublicModulus, PublicModulusStartIndex, PublicModulusSize, PublicExponent, PublicExponentStartIndex, PublicExponentSize, EncSource, 0,  EncSource != null ? EncSource.length : 0, OutBuffer, OutStartIndex, OutSize, null);
        return result;
    }
}
