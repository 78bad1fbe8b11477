/*
 * Decodes a BER-encoded ASN.1 stream pulled through overridable read and skip hooks, reporting
 * each element to tag callbacks. Parse calls DecodeField repeatedly until no further identifier
 * byte arrives. DecodeField reads one element's identifier, length and content, and recurses into
 * constructed elements, with FCurrDepth as a depth guard. asn1Read and asn1Skip require OnRead and
 * OnSkip to deliver exactly the requested count and add it to FReadSize, which DecodeField resets
 * per element to measure bytes consumed. FEOCRead is shared across recursion so that an
 * end-of-contents child can end its indefinite-length parent.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElASN1Parser extends TObject 
{

    /**
     * Bytes consumed by the current element's header and primitive content; each DecodeField call
     * resets it to 1 to count its identifier byte.
     */
    long FReadSize;
	boolean FRaiseOnEOC;
	/**
	 * Largest declared content length accepted; DecodeField throws "Invalid size" for a longer
	 * one.
	 */
	long FMaxDataLength;
	/**
	 * When nonzero, primitive contents longer than this are skipped instead of read, unless
	 * lTag[0] is 2; zero disables the limit.
	 */
	int FMaxSimpleTagLength;
    int FCurrDepth;
	/**
	 * Set when an end-of-contents marker is decoded so the enclosing indefinite-length loop can
	 * stop; cleared at the start of each DecodeField and after a constructed element's children.
	 */
	boolean FEOCRead;

	static 
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Reads exactly Size bytes through DoRead; a short read means truncated input and throws,
	 * while a full read is added to FReadSize.
	 */
	protected final void asn1Read( byte[][] Data, int Size, int FromIndex ) {
		int lSize;

		try {
		lSize = Size;

		// A one-element array carries Size into DoRead and the delivered count back out.
		int[] pSize = new int[]{ lSize };
		DoRead( Data, pSize );
		lSize = pSize[0];
		
		if (Size == lSize)
			FReadSize+= lSize;
		else
			throw new EElASN1ReadError( "Invalid ASN1 sequence" );
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Reads Size bytes one at a time into Data[0] from index Size-1 down to 0, reversing their
	 * order: input 01 02 03 with Size 3 yields 03 02 01. Data[0] must hold at least Size bytes.
	 */
	protected final void ReadRevertBytes( byte[][] Data, int Size ) {
		byte[] LTemp = new byte[0];

		int pData = Size - 1;
		try {
			LTemp = (byte[])system.fpc_setlength_dynarr_generic(LTemp, new byte[1], false, true);

			while (Size > 0) {
				byte[][] pTemp = new byte[][]{ LTemp };
				asn1Read( pTemp, 1, pData );
				LTemp = pTemp[0];
				Data[0][pData] = (byte)(LTemp[0] & 0xff);
				Size--;
				pData--;
			}
		}
		finally {
			LTemp = new byte[0];
		}
	}

	/**
	 * Decodes a multi-byte tag number. It reads base-128 bytes whose bit 7 flags continuation,
	 * packs their 7-bit groups into lTag, then writes the value into Tag least significant byte
	 * first, with its length in TagSize. For input 81 00 (tag 128), lTag holds 02 00 after
	 * reading, the output loop yields 80 00, and trimming leaves Tag[0]=0x80 with TagSize 1. With
	 * Revert set, output goes straight into Tag; otherwise it goes through zTag and is copied.
	 */
	protected final void ReadRepackedBits( byte[] Tag, int[] TagSize, int MaxTagSize, boolean Revert ) {
		byte[] lTag = new byte[0];

		byte[] zTag = new byte[0];

		int lfTag;
		int InTags;
		short BitsLeft;
		byte[] LTemp = new byte[0];
		short b;
		int pTag;

		try {
		zTag = new byte[0];

		InTags = 1;
		lTag = (byte[])system.fpc_setlength_dynarr_generic(lTag, new byte[MaxTagSize], false, true);
		lfTag = 0;
		BitsLeft = 8;
		do {
			LTemp = (byte[])system.fpc_setlength_dynarr_generic(LTemp, new byte[1], false, true);
			byte[][] pTemp = new byte[][]{ LTemp };
			asn1Read( pTemp, 1, 0 );
			LTemp = pTemp[0];
			b = (short)(LTemp[0] & 0xff);
			// BitsLeft is the number of free low bits in the current lTag byte. A group that fits
			// goes there; otherwise its top bits are ORed into the current byte and the rest go
			// into the next one.
			if (BitsLeft >= 7)
				BitsLeft = (short)(BitsLeft - 7 & 0xff);
			else {
				lTag[lfTag] = (byte)((lTag[lfTag] & 0xff | (b & 127) >>> (7 - BitsLeft)) & 0xff);
				InTags++;
			    lfTag++;
				// More input bytes than MaxTagSize throw, which keeps lfTag inside lTag.
				if (MaxTagSize < InTags)
					throw new EElASN1Error( "Tag size too large" );
				BitsLeft = (short)(BitsLeft + 1 & 0xff);
			}
			lTag[lfTag] = (byte)((b & 127) << BitsLeft & 255);
		} while (!((b & 128) == 0));

		if (!Revert)
			zTag = (byte[])system.fpc_setlength_dynarr_generic(zTag, new byte[MaxTagSize], false, true);
		else
			zTag = Tag;

		pTag = 0;
		TagSize[0] = 1;
		// Walks lTag from its last byte backwards. Each output byte is the current byte shifted
		// right by BitsLeft, combined with the preceding byte's low bits, so the least significant
		// byte comes first.
		for (int _ip = 1, _iforcount_ = InTags; _ip <= _iforcount_; _ip++) {
			if (TagSize[0] > MaxTagSize)
				throw new EElASN1Error( "Tag size too large" );
			zTag[pTag] = (byte)((lTag[lfTag] & 255) >>> BitsLeft & 255);
			if (InTags > _ip) {
				lfTag--;
				zTag[pTag] = (byte)((zTag[pTag] & 0xff | (lTag[lfTag] & 255) << (8 - BitsLeft)) & 255);
			}
			TagSize[0]++;
			pTag++;
		}

		// The loop leaves TagSize one past the bytes written. This drops the zero byte at pTag and
		// any zero high-order bytes, relying on unwritten zTag bytes being zero.
		while ((zTag[pTag] & 0xff) == 0) {
			pTag--;
			TagSize[0]--;
		}

		if (!Revert)
			SBUtils.Move( zTag, 0, Tag, 0, TagSize[0] );

		SBUtils.ReleaseArray(new byte[][]{ lTag });
		SBUtils.ReleaseArray(new byte[][]{ LTemp });
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

    /**
     * OnRead must fill Buffer[0] and set Size[0] to the count it actually delivered.
     */
    protected final void DoRead( byte[][] Buffer, int[] Size ) {
		 OnRead( this, Buffer, Size );
	 }

    protected final void DoTag( short TagType, boolean TagConstrained, byte[] Tag, int TagSize, long Size, byte[] Data, int BitRest, boolean[] Valid ) {
		 OnTag( this, TagType, TagConstrained, Tag, TagSize, Size, Data, BitRest, Valid );
	}

	/**
	 * Asks OnSkip to pass over Count bytes; a reduced count means the data ran out and throws,
	 * otherwise the skipped bytes are added to FReadSize.
	 */
	protected final void asn1Skip( long[] Count ) {
		long lCount;

		try {
		lCount = Count[0];

		OnSkip( this, Count );

		if (lCount == Count[0])
			FReadSize+= lCount;
		else
			throw new EElASN1ReadError( "Invalid ASN1 sequence" );
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Decodes one element and returns its total encoded length, 2 for an end-of-contents marker,
	 * or -1 when no identifier byte could be read. For SEQUENCE 30 03 02 01 05, the header leaves
	 * FReadSize at 2, the INTEGER child returns 3, and the result is 2 + 3 = 5. With
	 * InvokeCallBack false, OnTag is not called for the element and constructed contents are
	 * skipped unread.
	 */
	protected final long DecodeField( boolean InvokeCallBack ) {

        long DecodeField;
        // Holds multi-byte tag numbers, matching the 100-byte limit passed to ReadRepackedBits.
        byte[] lTagBufLarge = new byte[100];
        byte[] lTag = new byte[0];
        byte[] lTemp = new byte[0];
        long lSize;
        byte[] lData = new byte[0];
        int lTagSize;
        boolean lInvokeCallBack;
        short lBitRest;
        short lTagType;
        boolean lTagConstrained;
        short lTagID;
        short llTag;
        int Len;
        long lSubSize;
        long lSubResult;
        int lHeaderSize;
        boolean lUndefSize;
        short llLen;
        boolean lRevert;

        try
        {
        DecodeField = -1;

        if (FCurrDepth > SBASN1.SB_MAX_ASN1_DEPTH)
            throw new EElASN1Error( "Maximal ASN.1 tag depth exceeded" );

        try
        {
            lRevert = false;
            lInvokeCallBack = InvokeCallBack;
            lTagSize = 0;
            lSize = 0;
            lData = new byte[0];
            lBitRest = 0;
            FEOCRead = false;

            // Descendants reset this field too, which is why the result is captured before any
            // children are decoded.
            FReadSize = 1;
            Len = 1;
            lTemp = (byte[])system.fpc_setlength_dynarr_generic(lTemp, new byte[Len], false, true);

            byte[][] pTemp = new byte[][]{ lTemp };
            int[] pLen = new int[]{ Len };
            // Uses DoRead rather than asn1Read so that missing input ends decoding with -1 instead
            // of throwing.
            DoRead( pTemp, pLen );
            lTemp = pTemp[0];
            Len = pLen[0];

            llTag = (short)(lTemp[0] & 0xff);
            
            if (Len == 1)
            {
                if (llTag != 0)
                {
                    lTagID = llTag;
                    // In the identifier byte, bits 7-6 give the class, bit 5 marks a constructed
                    // element and bits 4-0 give the tag number; 31 announces a multi-byte number.
                    lTagConstrained = (llTag & 32) == 0 ? false : true;
                    lTagType = (short)(llTag >>> 6);
                    llTag = (short)(llTag & 31);
                    lHeaderSize = 1;

                    if (llTag >= 31)
                    {
                        lTag = lTagBufLarge;

                        int[] pTagSize = new int[]{ lTagSize };
                        ReadRepackedBits( lTag, pTagSize, 100, SBASN1.asn1RevertTagBytes );
                        lTagSize = pTagSize[0];
                    }
                    else
                    {
                        lTag = (byte[])system.fpc_setlength_dynarr_generic(lTag, new byte[1], false, true);
                        lTagSize = 1;
                        lTag[0] = (byte)llTag;
                    }

                    lUndefSize = false;

                    pTemp = new byte[][]{ lTemp };
                    asn1Read( pTemp, 1, 0 );
                    lTemp = pTemp[0];

                    llLen = (short)(lTemp[0] & 0xff);

                    // A value below 128 is the length itself. Exactly 128 means indefinite length
                    // and is allowed only for constructed elements. Above 128, the low 7 bits
                    // count the big-endian length bytes that follow.
                    if (llLen <= 128)
                    {
                        if (llLen != 128)
                        {
                            lSize = llLen;
                            lHeaderSize++;
                        }
                        else if (lTagConstrained)
                        {
                            lSize = 0;
                            lUndefSize = true;
                            lHeaderSize++;
                        }
                        else
                            throw new EElASN1Error( "Invalid ASN1 sequence" );
                    }
                    else
                    {
                        llLen = (short)(llLen & 127);

                        if (llLen > 8)
                            throw new EElASN1Error( "Block size too large" );

                        lTemp = (byte[])system.fpc_setlength_dynarr_generic(lTemp, new byte[8], false, true);
                        system.fillchar( lTemp, lTemp != null ? lTemp.length : 0, (byte)0 );

                        // Reversing the length bytes into the zeroed 8-byte buffer puts the least
                        // significant byte at lTemp[0]; length bytes 01 00 give lTemp 00 01 and
                        // lSize 256.
                        ReadRevertBytes( new byte[][]{ lTemp }, llLen );

                        lSize =(long)((lTemp)[6] & 255 ) << 48 | (long)((lTemp)[7] & 255 ) << 56 | (long)((lTemp)[5] & 255 ) << 40 | (long)((lTemp)[4] & 255 ) << 32 | (long)((lTemp)[3] & 255 ) << 24 | (long)((lTemp)[2] & 255 ) << 16 | (long)((lTemp)[1] & 255 ) << 8 | (long)((lTemp)[0] & 255 );
                        // An 8-byte length with its top bit set becomes negative as a long.
                        if (lSize < 0)
                            throw new EElASN1Error( "Block size too large" );

                        // Adds the count byte and the llLen length bytes to the identifier byte
                        // already counted.
                        lHeaderSize += (int)(llLen + 1);
                    }

                    // Primitive universal tag 3 (BIT STRING) begins its content with the
                    // unused-bit count, which goes to lBitRest and is removed from the size.
                    if (SBASN1.IsUniType( lTagType, lTag, lTagSize, (byte)3 ) && !lTagConstrained)
                    {
                        lSize--;
                        lTemp = (byte[])system.fpc_setlength_dynarr_generic(lTemp, new byte[1], false, true);
                        pTemp = new byte[][]{ lTemp };
                        asn1Read( pTemp, 1, 0 );
                        lTemp = pTemp[0];
                        lBitRest = (short)(lTemp[0] & 0xff);
                    }

                    if (FMaxDataLength < lSize)
                        throw new EElASN1ReadError( "Invalid size" );

                    
                    OnTagHeader( this, (byte)lTagID, lSize, lHeaderSize, lUndefSize );

                    // Universal tag 2 (INTEGER) contents are read byte-reversed when
                    // asn1RevertReadInts is set.
                    if (SBASN1.IsUniType( lTagType, lTag, lTagSize, (byte)2 ) && SBASN1.asn1RevertReadInts)
                        lRevert = true;

                    if (lSize > 0 && !lTagConstrained)
                        if (FMaxSimpleTagLength != 0 && FMaxSimpleTagLength < lSize && (lTag[0] & 0xff) != 2)
                        {
                            lData = new byte[0];

                            long[] psize = new long[]{ lSize };
                            asn1Skip( psize );
                            lSize = psize[0];
                        }
                        else
                        {
                            // Java arrays are int-indexed, so a longer primitive cannot be
                            // buffered.
                            if (lSize > Integer.MAX_VALUE)
                                throw new EElASN1ReadError( "Invalid size" );

                            lData = (byte[])system.fpc_setlength_dynarr_generic(lData, new byte[(int)lSize], false, true);

                            if (!lRevert)
                            {
                                byte[][] pData = new byte[][]{ lData };
                                asn1Read( pData, (int)lSize, 0 );
                                lData = pData[0];
                            }
                            else
                                ReadRevertBytes( new byte[][]{ lData }, (int)lSize );
                        }

                    if (lInvokeCallBack)
                    {
                        boolean[] pValid = new boolean[]{ lInvokeCallBack };
                        // OnTag may clear Valid so that this element's children are skipped
                        // without callbacks.
                        DoTag( lTagType, lTagConstrained, lTag, lTagSize, lSize, lData, lBitRest, pValid );
                        lInvokeCallBack = pValid[0];
                    }

                    
                    // Captured here because decoding the children overwrites FReadSize.
                    DecodeField = FReadSize;
                    lSubSize = 0;
                    lSubResult = -1;

                    if (lTagConstrained && (lSize > 0 || lUndefSize))
                        if (lInvokeCallBack)
                        {
                            
                            // Decodes children until their summed sizes equal the declared size, or
                            // up to end-of-contents for an indefinite length; a sum beyond the
                            // declared size means a malformed child.
                            while (true)
                            {
                                if ((lSize > 0 && lSize == lSubSize))
                                    break;

                                if (!lUndefSize && lSize < lSubSize)
                                    throw new EElASN1Error( "Invalid stream data" );

                                FCurrDepth++;
                                try
                                {
                                    lSubResult = DecodeField( lInvokeCallBack );
                                }
                                finally
                                {
                                    FCurrDepth--;
                                }

                                
                                // Running out of input inside a constructed element throws.
                                if (lSubResult < 0 && (lUndefSize || lSize != lSubSize))
                                    throw new EElASN1Error( "Unexpected stream end" );

                                 if (lSubResult > 0)
                			    	lSubSize+= lSubResult;
                                
                                if (lUndefSize && FEOCRead)
                                    break;
                            }

                            FEOCRead = false;

                            // Signals the end of the constructed element with tag type 0 and no
                            // tag.
                            if (lInvokeCallBack)
                                DoTag( (short)0, false, null, 0, 0, null, 0, new boolean[]{ lInvokeCallBack } );
                        }
                        else
                        {
                            // Constructed contents that will not be visited are skipped whole; for
                            // an indefinite length lSize is 0, so nothing is skipped.
                            long[] psize = new long[]{ lSize };
                            asn1Skip( psize );
                            lSize = psize[0];
                            lSubSize = lSize;
                        }

                    DecodeField += lSubSize;
                }
                else
                {
                    // Identifier byte 0 is end-of-contents, and its length byte must also be 0.
                    pTemp = new byte[][]{ lTemp };
                    asn1Read( pTemp, 1, 0 );
                    lTemp = pTemp[0];

                    llLen = (short)(lTemp[0] & 0xff);

                    if (llLen != 0)
                        throw new EElASN1Error( "Invalid ASN1 Sequence" );

                    if (FRaiseOnEOC)
                        lTemp[0] = (byte)llTag;

                    // Reported with tag type 4, whatever the value of InvokeCallBack.
                    DoTag( (short)4, false, lTemp, 1, 0, null, 0, new boolean[]{ lInvokeCallBack } );

                    FEOCRead = true;
                    DecodeField = 2;
                }
            }
        }
        finally
        {
            SBUtils.ReleaseArray(new byte[][]{ lTag });
            SBUtils.ReleaseArray(new byte[][]{ lTemp });
            SBUtils.ReleaseArray(new byte[][]{ lData });
        }
        
        return DecodeField;
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

	/**
	 * Starts at depth 0 and decodes top-level elements until the input yields no identifier byte;
	 * decoding errors propagate as exceptions.
	 */
	public final void Parse() {

		FCurrDepth = 0;
		while (DecodeField( true ) >= 0)
			;
	}

    public boolean GetRaiseOnEOC() {
        boolean result = FRaiseOnEOC;
        return result;
    }

    public void SetRaiseOnEOC(boolean __fpc_newval__) {
        FRaiseOnEOC = __fpc_newval__;
    }

    public long GetMaxDataLength() {
        long result = FMaxDataLength;
        return result;
    }

    public void SetMaxDataLength(long __fpc_newval__) {
        FMaxDataLength = __fpc_newval__;
    }

    public int GetMaxSimpleTagLength() {
        int result = FMaxSimpleTagLength;
        return result;
    }

    public void SetMaxSimpleTagLength(int __fpc_newval__) {
        FMaxSimpleTagLength = __fpc_newval__;
    }
	
	/**
	 * Empty hooks for subclasses to override: OnRead and OnSkip supply bytes, while OnTag and
	 * OnTagHeader receive decoded elements.
	 */
	public void OnTag(TObject Sender, short TagType, boolean TagConstrained, byte[] Tag, int TagSize, long Size, byte[] Data, int BitRest, boolean[] Valid) {

	}

	public void OnTagHeader(TObject Sender, byte TagType, long TagLen, int HeaderLen, boolean UndefLen) {
		short tagtype;
		tagtype = (short)(TagType & 0xff);
	}

	public void OnRead( TObject Sender, byte[][] Buffer, int[] Size ) {
		
	}

	public void OnSkip( TObject Sender, long[] Count ) {

	}

	public static void fpc_init_typed_consts_helper() {
		;
	}

	// Rethrows any exception unchecked, without a throws declaration
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		throw (T) thrown;
	}

}
