/*
 * Parses and builds the ASN.1 parts of PKCS#7 messages (ContentInfo, AlgorithmIdentifier,
 * SignerInfo, IssuerAndSerialNumber and attribute sets). It moves data between
 * TElASN1ConstrainedTag/TElASN1SimpleTag trees and signer, issuer and attribute objects. The
 * int-returning parse methods give 0 on success or an SB_PKCS7_ERROR_* code, which RaisePKCS7Error
 * turns into an EElPKCS7Error. The Save methods fill an empty constrained tag in field order.
 * Nested elements are serialized in two SaveToBuffer passes, with a resize between them and a trim
 * after. ProcessSignerInfo shares a closure (buffer, size, signer) with clearSignerInfo and
 * appendTagToArchivalEncodedValue, which first reset the signer and then append each parsed
 * field's encoding in order.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public final class SBPKCS7
{
    private static void finalizeImplicit()
	{

	}


	/**
	 * Reads an AlgorithmIdentifier. Tag must be constructed and, unless ImplicitTagging is set,
	 * carry the SEQUENCE tag 0x30; with ImplicitTagging any tag id passes. It must hold one or two
	 * fields, the first a primitive OID (0x06). Algorithm[0] gets the OID content. Params[0] gets
	 * the complete encoding of the second field, header included, or an empty array when there is
	 * none, so an explicit NULL parameter comes back as its full encoding rather than empty.
	 * Returns 0 or SB_PKCS7_ERROR_INVALID_ALGORITHM; both outputs are left untouched on failure.
	 */
	public static final int ProcessAlgorithmIdentifier(TElASN1CustomTag Tag, byte[][] Algorithm, byte[][] Params, boolean ImplicitTagging)
	{
		int result = 0;
		if (!((TElASN1CustomTag)Tag).GetIsConstrained() || !ImplicitTagging && (((TElASN1CustomTag)Tag).GetTagId() & 0xff) != 0x30)
        {
			result = SB_PKCS7_ERROR_INVALID_ALGORITHM;
			return result;
		}
		if (((TElASN1ConstrainedTag)Tag).GetCount() > 2 || ((TElASN1ConstrainedTag)Tag).GetCount() < 1  || ((TElASN1ConstrainedTag)Tag).GetField(0).GetIsConstrained() ||
            (((TElASN1ConstrainedTag)Tag).GetField(0).GetTagId() & 0xff) != 0x06)
        {
			result = SB_PKCS7_ERROR_INVALID_ALGORITHM;
			return result;
		}
		Algorithm[0] = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(0)).GetContent();
		// One field means no parameters; SaveAlgorithmIdentifier writes the same shape when Params
		// is empty and the NULL flag is off.
		if (((TElASN1ConstrainedTag)Tag).GetCount() != 2)
        {
			Params[0] = new byte[0];
        }
		else
        {
			// the first SaveToBuffer call only reports the required size
			if (((TElASN1ConstrainedTag)Tag).GetField(1).GetIsConstrained())
            {
				int Sz = 0;

				// Params[0] is emptied first so the sizing pass starts from a zero-length buffer
				// and size 0.
				Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Sz], false, true);
				int[] SzRef = new int[]{Sz};
				((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).GetField(1)).SaveToBuffer(Params, SzRef);
				Sz = SzRef[0];
				Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Sz], false, true);

				SzRef = new int[]{Sz};
				((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).GetField(1)).SaveToBuffer(Params, SzRef);
				Sz = SzRef[0];
				// The final resize trims the array to the byte count reported by the filling call.
				Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Sz], false, true);
			}
			else
			{
				// Primitive parameters, such as a NULL, go through the simple-tag SaveToBuffer the
				// same way, so Params[0] includes their tag and length bytes too.
				int Sz = 0;

				Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Sz], false, true);
				int[] SzRef = new int[]{Sz};
				((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(1)).SaveToBuffer(Params, SzRef);
				Sz = SzRef[0];
				Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Sz], false, true);

				SzRef = new int[]{Sz};
				((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(1)).SaveToBuffer(Params, SzRef);
				Sz = SzRef[0];
				Params[0] = (byte[])system.fpc_setlength_dynarr_generic(Params[0], new byte[Sz], false, true);
			}
		}
		return result;
	}


	/**
	 * Reads a ContentInfo SEQUENCE of one or two fields. ContentType[0] gets the OID content
	 * before the optional part is checked. The second field must be a constructed [0] (0xA0)
	 * wrapper with at least one child. Size[0] is the capacity of Buffer[0] on entry and the
	 * content length on exit. A primitive child is copied only when it fits, returning true;
	 * otherwise only the needed size is stored and false returned, so the caller can enlarge the
	 * buffer and call again. A constructed child is passed on, and that call's result is returned.
	 */
	public static final boolean ProcessContentInfo(TElASN1ConstrainedTag Tag, byte[][] Buffer, int[] Size, byte[][] ContentType)
	{
		boolean result = false;
		if ((Tag.GetTagId() & 0xff) != 0x30 || Tag.GetCount() > 2 || Tag.GetCount() < 1)
			return result;

		if (Tag.GetField(0).GetIsConstrained() || (Tag.GetField(0).GetTagId() & 0xff) != 0x06)
			return result;

		ContentType[0] = ((TElASN1SimpleTag)Tag.GetField(0)).GetContent();
		// Without content the call succeeds with Size[0] set to 0 and ContentType already filled.
		if (Tag.GetCount() != 2)
        {
			Size[0] = 0;
			return true;
		}

		if (!Tag.GetField(1).GetIsConstrained() || (Tag.GetField(1).GetTagId() & 0xff) != 0xA0)
        {
			return result;
		}

		if (((TElASN1ConstrainedTag)Tag.GetField(1)).GetCount() < 1)
			return result;

		// A constructed child is written whole, unless its tag number is 4 (OCTET STRING); then
		// only its content octets are saved through SaveContentToBuffer.
		if (((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0).GetIsConstrained())
        {
			if ((((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0).GetTagNum() & 0xff) != 0x04)
				return ((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).SaveToBuffer(Buffer, Size);
			else
            {
				return ((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).SaveContentToBuffer(Buffer, Size);
			}
		}
		else
        {
			byte[] Content = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).GetContent();
			// Example: with Size[0] = 100 and 40 content bytes, 40 bytes are moved and Size[0]
			// becomes 40. With Size[0] = 10, nothing is copied, Size[0] becomes 40 and false is
			// returned. Null content counts as length 0.
			if (((Content != null) ? Content.length : 0) <= Size[0])
            {
				Content = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).GetContent();
				Size[0] = (Content != null) ? Content.length : 0;
				SBUtils.Move(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).GetContent(), 0, Buffer[0], 0, Size[0]);
				return true;
			}
			else
            {
				Content = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).GetContent();
				Size[0] = (Content != null) ? Content.length : 0;
				return false;
			}
		}
	}


	/**
	 * Hands the content to a PKCS7Data object instead of a caller buffer, after the same
	 * structural checks; malformed input returns false. A constructed child is serialized: RawBuf
	 * holds its full encoding, and Buf holds either a copy of it or, for an OCTET STRING tag
	 * number, only its content octets. A primitive child is passed as a data source.
	 * TElPKCS7SignedData and TElPKCS7AuthenticatedData receive the content, and
	 * TElPKCS7DigestedData makes the call return false. Any other object is left unchanged while
	 * true is returned.
	 */
	public static final boolean ProcessContentInfo(TElASN1ConstrainedTag Tag, TObject PKCS7Data, byte[][] ContentType)
	{
		boolean result = false;
		byte[] Buf = new byte[0], RawBuf = new byte[0];
		if ((Tag.GetTagId() & 0xff) != 0x30 || Tag.GetCount() > 2 || Tag.GetCount() < 1)
			return result;

		if (Tag.GetField(0).GetIsConstrained() || (Tag.GetField(0).GetTagId() & 0xff) != 0x06)
			return result;

		int Sz;
		ContentType[0] = ((TElASN1SimpleTag)Tag.GetField(0)).GetContent();
		// A ContentInfo holding only the type OID succeeds without touching PKCS7Data.
		if (Tag.GetCount() != 2)
        {
			Sz = 0;
			return true;
		}

		if (!Tag.GetField(1).GetIsConstrained() || (Tag.GetField(1).GetTagId() & 0xff) != 0xA0)
        {
			return result;
		}

		if (((TElASN1ConstrainedTag)Tag.GetField(1)).GetCount() < 1)
			return result;

		if (((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0).GetIsConstrained())
        {
			// This pass over the constructed child yields its full encoding, tag and length
			// included, in RawBuf; signed data later keeps a clone of it as the raw multipart
			// content.
			Sz = 0;

			byte[][] RawBufRef = new byte[][]{RawBuf};
			int[] SzRef = new int[]{Sz};
			((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).SaveToBuffer(RawBufRef, SzRef);
			RawBuf = RawBufRef[0];
			Sz = SzRef[0];
			RawBuf = (byte[])system.fpc_setlength_dynarr_generic(RawBuf, new byte[Sz], false, true);

			RawBufRef = new byte[][]{RawBuf};
			SzRef = new int[]{Sz};
			((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).SaveToBuffer(RawBufRef, SzRef);
			RawBuf = RawBufRef[0];
			Sz = SzRef[0];
			RawBuf = (byte[])system.fpc_setlength_dynarr_generic(RawBuf, new byte[Sz], false, true);

			// When the child is not tagged as an OCTET STRING, Buf is a clone of RawBuf and Sz
			// still holds its length, so AddContentPart receives the whole encoding.
			if ((((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0).GetTagNum() & 0xff) != 0x04)
            {
				Buf = SBUtils.CloneArray(RawBuf);
			}
			else
            {
				// For an OCTET STRING child, Sz is reset and reused for the content length, so the
				// AddContentPart calls below pass Buf's own length, not RawBuf's.
				Sz = 0;
				byte[][] BufRef = new byte[][]{Buf};
				SzRef = new int[]{Sz};
				((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).SaveContentToBuffer(BufRef, SzRef);
				Buf = BufRef[0];
				Sz = SzRef[0];
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);

				BufRef = new byte[][]{Buf};
				SzRef = new int[]{Sz};
				((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).SaveContentToBuffer(BufRef, SzRef);
				Buf = BufRef[0];
				Sz = SzRef[0];
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
			}

			// Only signed data keeps the raw encoding and sets the multipart flag; authenticated
			// data gets just the content part.
			if (!(PKCS7Data instanceof TElPKCS7AuthenticatedData))
            {
				if ((PKCS7Data instanceof TElPKCS7SignedData))
                {
					((TElPKCS7SignedData)PKCS7Data).AddContentPart(Buf, 0, Sz);
					((TElPKCS7SignedData)PKCS7Data).FRawMultipartContent = SBUtils.CloneArray(RawBuf);
					((TElPKCS7SignedData)PKCS7Data).FIsMultipart = true;
				}
				else if ((PKCS7Data instanceof TElPKCS7DigestedData))
					return result;
			}
			else
				((TElPKCS7AuthenticatedData)PKCS7Data).AddContentPart(Buf, 0, Sz);

			// These releases are reached only on the non-returning paths of the constructed
			// branch; the digested-data return skips them.
			SBUtils.ReleaseArray(new byte[][]{Buf});
			SBUtils.ReleaseArray(new byte[][]{RawBuf});
		}
		else
        {
			// For a primitive child, the signed data is marked non-multipart, and both handled
			// types get the element's data source instead of a byte array.
			if (!(PKCS7Data instanceof TElPKCS7AuthenticatedData))
            {
				if ((PKCS7Data instanceof TElPKCS7SignedData))
                {
                    ((TElPKCS7SignedData)PKCS7Data).FIsMultipart = false;
                    ((TElPKCS7SignedData)PKCS7Data).AddContentPart(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).
	                    GetDataSource());
				} else {
					if ((PKCS7Data instanceof TElPKCS7DigestedData))
						return result;
				}
			}
			else
				((TElPKCS7AuthenticatedData)PKCS7Data).AddContentPart(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).
					GetDataSource());
		}
		return true;
	}

	/**
	 * Fills Tag as an AlgorithmIdentifier. Its tag is ImplicitTagID when non-zero, else SEQUENCE
	 * (0x30), and its first field is an OID holding Algorithm. Non-empty Params go in with
	 * SetWriteHeader(false), so their bytes are emitted as given and must already be a full
	 * encoding, like the one ProcessAlgorithmIdentifier returns. Example: with Params empty and
	 * WriteNullIfParamsAreEmpty true, a NULL (0x05) field with empty content is added; with the
	 * flag false, the identifier holds only the OID.
	 */
	public static final void SaveAlgorithmIdentifier(TElASN1ConstrainedTag Tag, byte[] Algorithm,	byte[] Params, byte ImplicitTagID, boolean WriteNullIfParamsAreEmpty)
	{
		short ImplicitTag = (short) (0xFF & ImplicitTagID);
		if (ImplicitTag != 0)
			Tag.SetTagId((byte)ImplicitTag);
		else
			Tag.SetTagId((byte)0x30);

		TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
		STag.SetTagId((byte)0x06);
		STag.SetContent(SBUtils.CloneBuffer(Algorithm));

		if (((Params != null)?Params.length:0) > 0 || WriteNullIfParamsAreEmpty)
        {
			STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
			STag.SetContent(SBUtils.CloneBuffer(Params));

			if (((Params != null)?Params.length:0) != 0)
				STag.SetWriteHeader(false);
			else
				STag.SetTagId((byte)0x05);
		}
	}


	/**
	 * Writes a SignerInfo SEQUENCE into Tag in this order: version, signer identifier, digest
	 * algorithm, optional [0] authenticated attributes, digest encryption algorithm, encrypted
	 * digest (OCTET STRING), optional [1] unauthenticated attributes. ProcessSignerInfo reads the
	 * fields back in the same order. It also overwrites Signer.FVersion from the issuer type.
	 * Ordinal 0 gives version 1 with an IssuerAndSerialNumber; any other gives version 3 with the
	 * subject key identifier as a primitive [0] (0x80). The digest algorithm is written with a
	 * NULL parameter and without FDigestAlgorithmParams.
	 */
	public static final void SaveSignerInfo(TElASN1ConstrainedTag Tag, TElPKCS7Signer Signer)
	{
		Tag.SetTagId((byte)0x30);

		TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
		STag.SetTagId((byte)0x02);

		TElASN1ConstrainedTag CTag;

		if (Signer.FIssuer.GetIssuerType().fpcOrdinal() != 0)
			Signer.FVersion = 3;
		else
			Signer.FVersion = 1;

		// The version is an INTEGER of one octet taken from FVersion, which the branch above sets
		// to 1 or 3.
		STag.SetContent(SBUtils.GetByteArrayFromByte((byte)(0xFF & Signer.FVersion)));

		if (Signer.FVersion != 1)
        {
			STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
			STag.SetTagId((byte)0x80);
			STag.SetContent(Signer.FIssuer.GetSubjectKeyIdentifier());
		}
		else
        {
			CTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
			SaveIssuerAndSerialNumber(CTag, Signer.FIssuer);
		}

		CTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
		SaveAlgorithmIdentifier(CTag, Signer.FDigestAlgorithm, null, (byte)0, true);

		// Attributes are built as a SET (0x31) and then retagged as implicit [0] (0xA0); the
		// element is left out entirely when there are none.
		if (Signer.FAuthenticatedAttributes.GetCount() > 0)
        {
			CTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
			SBPKCS7Utils.SaveAttributes(CTag, Signer.FAuthenticatedAttributes, (byte)0x31);
			CTag.SetTagId((byte)0xA0);
		}

		CTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
		// FWriteNullInDigestEncryptionAlgID, which ProcessSignerInfo sets from the parsed
		// identifier, decides whether empty params become an explicit NULL, so a parsed signer
		// re-encodes with the same field count.
		SaveAlgorithmIdentifier(CTag, Signer.FDigestEncryptionAlgorithm, Signer.FDigestEncryptionAlgorithmParams,
			(byte)0, Signer.FWriteNullInDigestEncryptionAlgID);
		STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
		STag.SetTagId((byte)0x04);
		STag.SetContent(SBUtils.CloneBuffer(Signer.FEncryptedDigest));

		if (Signer.FUnauthenticatedAttributes.GetCount() > 0)
        {
			CTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
			SBPKCS7Utils.SaveAttributes(CTag, Signer.FUnauthenticatedAttributes, (byte)0x31);
			CTag.SetTagId((byte)0xA1);
		}
	}


	/**
	 * Parses a SignerInfo into SignerInfo. Returns 0 or an SB_PKCS7_ERROR_* code, or -1 when the
	 * version is not one of the two routed to IssuerAndSerialNumber and field 1 is not a primitive
	 * [0]. Index walks the fields: signer identifier at 1, digest algorithm at 2, optional [0]
	 * authenticated attributes at 3, then digest encryption algorithm, encrypted digest and
	 * optional [1] unauthenticated attributes. Each accepted field except the unauthenticated
	 * attributes is appended to FArchivalEncodedValue through the shared NestedVars closure. On an
	 * error return, the signer keeps whatever fields were filled before it.
	 */
	public static final int ProcessSignerInfo(TElASN1CustomTag Tag, TElPKCS7Signer SignerInfo)
	{
		int result = 0;
		int Index;
		TElASN1CustomTag T;

		SBPKCS7_fpcNestedvarsClosure639 NestedVars = new SBPKCS7_fpcNestedvarsClosure639();
		NestedVars.hiddenBuf = new byte[0];
		NestedVars.SignerInfo = SignerInfo;

		// Resets the signer's fields first, so issuer entries from an earlier parse don't mix with
		// those ProcessIssuerAndSerialNumber appends.
		clearSignerInfo(NestedVars);

		// The whole SignerInfo encoding is captured before any check, so FEncodedValue is set even
		// when parsing then fails.
		NestedVars.Sz = 0;
		byte[][] BufRef = new byte[][]{NestedVars.Buf};
		int[] SzRef = new int[]{NestedVars.Sz};
		Tag.SaveToBuffer(BufRef, SzRef);
		NestedVars.Buf = BufRef[0];
		NestedVars.Sz = SzRef[0];
		NestedVars.Buf = (byte[])system.fpc_setlength_dynarr_generic(NestedVars.Buf, new byte[NestedVars.Sz], false, true);

		BufRef = new byte[][]{NestedVars.Buf};
		SzRef = new int[]{NestedVars.Sz};
		Tag.SaveToBuffer(BufRef, SzRef);
		NestedVars.Buf = BufRef[0];
		NestedVars.Sz = SzRef[0];
		NestedVars.Buf = (byte[])system.fpc_setlength_dynarr_generic(NestedVars.Buf, new byte[NestedVars.Sz], false, true);

		SignerInfo.FEncodedValue = SBUtils.CloneBuffer(NestedVars.Buf);
		SignerInfo.FAuthenticatedAttributes.SetCount(0);
		SignerInfo.FUnauthenticatedAttributes.SetCount(0);
		// The archival value must start empty because appendTagToArchivalEncodedValue only
		// concatenates onto it.
		SignerInfo.FArchivalEncodedValue = SBUtils.EmptyBuffer();

		if (!Tag.GetIsConstrained() || (Tag.GetTagId() & 0xff) != 0x30)
			return SB_PKCS7_ERROR_INVALID_SIGNER_INFO;

		// Five fields is the minimum without attribute sets: version, identifier, digest
		// algorithm, digest encryption algorithm and encrypted digest.
		if (((TElASN1ConstrainedTag)Tag).GetCount() < 5)
			return SB_PKCS7_ERROR_INVALID_SIGNER_INFO;

		if (((TElASN1ConstrainedTag)Tag).GetField(0).GetIsConstrained() ||
            (((TElASN1ConstrainedTag)Tag).GetField(0).GetTagId() & 0xff) != 0x02)
        {
			return SB_PKCS7_ERROR_INVALID_SIGNER_INFO;
		}

		// Field 0's content must equal one of three accepted version encodings, compared byte for
		// byte; anything else is a version error.
		if (!SBUtils.CompareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(0)).GetContent(),SBUtils.BufferTypeOfString("")) &&
			!SBUtils.CompareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(0)).GetContent(),SBUtils.BufferTypeOfString("")) &&
			!SBUtils.CompareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(0)).GetContent(),SBUtils.BufferTypeOfString("")))
        {
			return SB_PKCS7_ERROR_INVALID_SIGNER_INFO_VERSION;
		}

		appendTagToArchivalEncodedValue(NestedVars, ((TElASN1ConstrainedTag)Tag).
			GetField(0));

		// FContent receives the same full SignerInfo encoding as FEncodedValue, serialized again
		// from Tag.
		NestedVars.Sz = 0;
		byte[][] ContentRef = new byte[][]{SignerInfo.FContent};
		SzRef = new int[]{NestedVars.Sz};
		Tag.SaveToBuffer(ContentRef, SzRef);
		SignerInfo.FContent = ContentRef[0];
		NestedVars.Sz = SzRef[0];
		SignerInfo.FContent = (byte[])system.fpc_setlength_dynarr_generic(SignerInfo.FContent, new byte[NestedVars.Sz], false, true);

		ContentRef = new byte[][]{SignerInfo.FContent};
		SzRef = new int[]{NestedVars.Sz};
		Tag.SaveToBuffer(ContentRef, SzRef);
		SignerInfo.FContent = ContentRef[0];
		NestedVars.Sz = SzRef[0];
		SignerInfo.FContent = (byte[])system.fpc_setlength_dynarr_generic(SignerInfo.FContent, new byte[NestedVars.Sz], false, true);

		// Index points at the signer identifier. The -1 result survives only if neither identifier
		// branch below assigns one.
		Index = 1;
		result = -1;
		// Two of the accepted versions take the IssuerAndSerialNumber path. For the third, the
		// identifier must be a primitive [0] (0x80) whose content becomes the subject key
		// identifier.
		if (SBUtils.CompareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).
			GetField(0)).GetContent(),SBUtils.BufferTypeOfString("")) || SBUtils.CompareContent(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(0)).
				GetContent(),SBUtils.BufferTypeOfString("")))
        {
			SignerInfo.FVersion = 1;
			result = ProcessIssuerAndSerialNumber(((TElASN1ConstrainedTag)Tag).GetField(Index), SignerInfo.FIssuer);
		}
		else
        {
			if (((TElASN1ConstrainedTag)Tag).GetField(1).CheckType((byte)0x80, false))
            {
				SignerInfo.FVersion = 3;
				SignerInfo.FIssuer.FSubjectKeyIdentifier = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).
					GetField(Index)).GetContent();
				SignerInfo.FIssuer.SetIssuerType(TSBPKCS7IssuerType.itSubjectKeyIdentifier);
				result = 0;
			}
		}

		if (result != 0)
			return result;

		// Field 1 equals the field at Index here, since Index is still 1.
		appendTagToArchivalEncodedValue(NestedVars, ((TElASN1ConstrainedTag)Tag).
			GetField(1));


		T = ((TElASN1ConstrainedTag)Tag).GetField(Index + 1);
		byte[][] DigestAlgorithmRef = new byte[][]{SignerInfo.FDigestAlgorithm};
		byte[][] DigestAlgorithmParamsRef = new byte[][]{SignerInfo.FDigestAlgorithmParams};
		// ImplicitTagging is false, so the digest algorithm must carry the SEQUENCE tag.
		result = ProcessAlgorithmIdentifier(T, DigestAlgorithmRef, DigestAlgorithmParamsRef, false);
		SignerInfo.FDigestAlgorithm = DigestAlgorithmRef[0];
		SignerInfo.FDigestAlgorithmParams = DigestAlgorithmParamsRef[0];

		if (result != 0)
			return result;

		appendTagToArchivalEncodedValue(NestedVars, ((TElASN1ConstrainedTag)Tag).
			GetField(Index + 1));


		// Index 3 is the optional authenticated-attributes slot; the five-field minimum guarantees
		// that fields 3 and 4 exist.
		Index += 2;

		if (((TElASN1ConstrainedTag)Tag).GetField(Index).GetIsConstrained() &&
            (((TElASN1ConstrainedTag)Tag).GetField(Index).GetTagId() & 0xff) == 0xA0)
        {
			result = ProcessAttributes(((TElASN1ConstrainedTag)Tag).GetField(Index),
				SignerInfo.FAuthenticatedAttributes);

			if (result != 0)
				return result;

			NestedVars.Sz = 0;
			// The buffer is emptied so the sizing pass starts from zero length; afterwards it
			// holds the [0] element's full encoding.
			SignerInfo.FAuthenticatedAttributesPlain = (byte[])system.fpc_setlength_dynarr_generic(SignerInfo.FAuthenticatedAttributesPlain, new byte[NestedVars.Sz], false, true);

			byte[][] PlainRef = new byte[][]{SignerInfo.FAuthenticatedAttributesPlain};
			SzRef = new int[]{NestedVars.Sz};
			((TElASN1ConstrainedTag)Tag).GetField(Index).SaveToBuffer(PlainRef, SzRef);
			SignerInfo.FAuthenticatedAttributesPlain = PlainRef[0];
			NestedVars.Sz = SzRef[0];

			SignerInfo.FAuthenticatedAttributesPlain = (byte[])system.fpc_setlength_dynarr_generic(SignerInfo.FAuthenticatedAttributesPlain, new byte[NestedVars.Sz], false, true);

			PlainRef = new byte[][]{SignerInfo.FAuthenticatedAttributesPlain};
			SzRef = new int[]{NestedVars.Sz};
			((TElASN1ConstrainedTag)Tag).GetField(Index).SaveToBuffer(PlainRef, SzRef);
			SignerInfo.FAuthenticatedAttributesPlain = PlainRef[0];
			NestedVars.Sz = SzRef[0];

			// the attributes are signed as a SET, not with the implicit [0] tag
			SignerInfo.FAuthenticatedAttributesPlain[0] = 0x31;

			// Index moves past the attributes. The archival value receives the [0]-tagged encoding
			// from the tree, not the retagged plain copy.
			Index++;

			appendTagToArchivalEncodedValue(NestedVars, ((TElASN1ConstrainedTag)Tag).GetField(Index - 1));
		}

		byte[][] DigestEncryptionAlgorithmRef = new byte[][]{SignerInfo.FDigestEncryptionAlgorithm};
		byte[][] DigestEncryptionAlgorithmParamsRef = new byte[][]{SignerInfo.FDigestEncryptionAlgorithmParams};
		// The digest encryption algorithm sits at Index 3 without authenticated attributes and at
		// 4 with them.
		result = ProcessAlgorithmIdentifier(((TElASN1ConstrainedTag)Tag).GetField(Index),
											DigestEncryptionAlgorithmRef,
											DigestEncryptionAlgorithmParamsRef, false);

		SignerInfo.FDigestEncryptionAlgorithm = DigestEncryptionAlgorithmRef[0];
		SignerInfo.FDigestEncryptionAlgorithmParams = DigestEncryptionAlgorithmParamsRef[0];

		if (result != 0)
			return result;

		// Example: an identifier of OID plus NULL has two fields and sets the flag, so
		// SaveSignerInfo writes the NULL back; an OID alone clears it. The cast holds because
		// ProcessAlgorithmIdentifier already required a constructed tag.
		if ((((TElASN1ConstrainedTag)(((TElASN1ConstrainedTag)Tag).GetField(Index))).GetCount() <= 1))
			SignerInfo.FWriteNullInDigestEncryptionAlgID = false;
		else
			SignerInfo.FWriteNullInDigestEncryptionAlgID = true;

		appendTagToArchivalEncodedValue(NestedVars, ((TElASN1ConstrainedTag)Tag).GetField(Index));
		Index++;

		// The minimum count does not cover the encrypted digest once authenticated attributes
		// shift it to index 5, hence this bound check. Example: five fields with [0] at 3 leave
		// Index 5 equal to the count, which is an error.
		if (((TElASN1ConstrainedTag)Tag).GetCount() <= Index ||
            ((TElASN1ConstrainedTag)Tag).GetField(Index).GetIsConstrained() ||
			(((TElASN1ConstrainedTag)Tag).GetField(Index).GetTagId() & 0xff) != 0x04)
        {
			return SB_PKCS7_ERROR_INVALID_SIGNER_INFO;
		}

		SignerInfo.FEncryptedDigest = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag).GetField(Index)).
			GetContent();

		appendTagToArchivalEncodedValue(NestedVars, ((TElASN1ConstrainedTag)Tag).GetField(Index));
		Index++;

		// A field here with another tag, and any field after it, is ignored. Unauthenticated
		// attributes are parsed but not added to the archival value.
		if (((TElASN1ConstrainedTag)Tag).GetCount() > Index)
        {
			if (((TElASN1ConstrainedTag)Tag).GetField(Index).GetIsConstrained() &&
                (((TElASN1ConstrainedTag)Tag).GetField(Index).GetTagId() & 0xff) == 0xA1)
            {
				result = ProcessAttributes(((TElASN1ConstrainedTag)Tag).GetField(Index),
					SignerInfo.FUnauthenticatedAttributes);
				if (result != 0)
					return result;
			}
		}
		// result is 0 here, since every earlier non-zero value was returned at once.
		return result;
	}


	/**
	 * Serializes CustomTag through the closure's shared Buf and Sz and appends the bytes to the
	 * signer's FArchivalEncodedValue. Calls must therefore come in field order to rebuild the
	 * SignerInfo body without its outer SEQUENCE header. Buf and Sz are overwritten on each call.
	 */
	public static final void appendTagToArchivalEncodedValue(SBPKCS7_fpcNestedvarsClosure639 parentFp, TElASN1CustomTag CustomTag)
	{
		parentFp.Sz = 0;

		byte[][] BufRef = new byte[][]{parentFp.Buf};
		int[] SzRef = new int[]{parentFp.Sz};
		CustomTag.SaveToBuffer(BufRef, SzRef);
		parentFp.Buf = BufRef[0];
		parentFp.Sz = SzRef[0];
		parentFp.Buf = (byte[])system.fpc_setlength_dynarr_generic(parentFp.Buf, new byte[parentFp.Sz], false, true);

		BufRef = new byte[][]{parentFp.Buf};
		SzRef = new int[]{parentFp.Sz};
		CustomTag.SaveToBuffer(BufRef, SzRef);
		parentFp.Buf = BufRef[0];
		parentFp.Sz = SzRef[0];
		parentFp.Buf = (byte[])system.fpc_setlength_dynarr_generic(parentFp.Buf, new byte[parentFp.Sz], false, true);

		parentFp.SignerInfo.FArchivalEncodedValue = SBUtils.SBConcatBuffers(parentFp.SignerInfo.FArchivalEncodedValue, parentFp.Buf);
	}

	/**
	 * Appends an attribute to the archival value as two separate elements: AttrOID encoded as an
	 * OID (0x06), then AttrValue as the content of a SET (0x31), with no enclosing SEQUENCE. One
	 * temporary simple tag serves both and is freed in the finally block even if encoding throws.
	 * It uses the closure's Sz but a local buffer, leaving parentFp.Buf as it was.
	 */
	public static final void appendAttributeToArchivalEncodedValue(SBPKCS7_fpcNestedvarsClosure639 parentFp, byte[] AttrOID, byte[] AttrValue)
	{
		byte[] Buffer = new byte[0];
		TElASN1SimpleTag CustomTag = new TElASN1SimpleTag();
try{
		CustomTag.SetContent(AttrOID);
		CustomTag.SetTagId((byte)0x06);

		parentFp.Sz = 0;
		byte[][] BufferRef = new byte[][]{Buffer};
		int[] SzRef = new int[]{parentFp.Sz};
		CustomTag.SaveToBuffer(BufferRef, SzRef);
		Buffer = BufferRef[0];
		parentFp.Sz = SzRef[0];
		Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[parentFp.Sz], false, true);

		BufferRef = new byte[][]{Buffer};
		SzRef = new int[]{parentFp.Sz};
		CustomTag.SaveToBuffer(BufferRef, SzRef);
		Buffer = BufferRef[0];
		parentFp.Sz = SzRef[0];
		Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[parentFp.Sz], false, true);

		parentFp.SignerInfo.FArchivalEncodedValue = SBUtils.SBConcatBuffers(parentFp.SignerInfo.FArchivalEncodedValue, Buffer);

		CustomTag.SetContent(SBUtils.CloneBuffer(AttrValue));
		CustomTag.SetTagId((byte)0x31);

		parentFp.Sz = 0;
		BufferRef = new byte[][]{Buffer};
		SzRef = new int[]{parentFp.Sz};
		CustomTag.SaveToBuffer(BufferRef, SzRef);
		Buffer = BufferRef[0];
		parentFp.Sz = SzRef[0];
		Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[parentFp.Sz], false, true);

		BufferRef = new byte[][]{Buffer};
		SzRef = new int[]{parentFp.Sz};
		CustomTag.SaveToBuffer(BufferRef, SzRef);
		Buffer = BufferRef[0];
		parentFp.Sz = SzRef[0];
		Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[parentFp.Sz], false, true);

		parentFp.SignerInfo.FArchivalEncodedValue = SBUtils.SBConcatBuffers(parentFp.SignerInfo.FArchivalEncodedValue, Buffer);
}finally
{SBUtils.FreeAndNil(new Object[]{CustomTag});}
	}

    static final int ProcessIssuerAndSerialNumber(TElASN1CustomTag Tag, TElPKCS7Issuer Issuer)
	{
		int result = 0;
		byte[] Value = new byte[0];
		TElASN1CustomTag InnerT, SonT, SeqT, T;
		short TagID;

		if (!Tag.GetIsConstrained() || (Tag.GetTagId() & 0xff) != 0x30)
			return SB_PKCS7_ERROR_INVALID_ISSUER;

		// Fields after the second are accepted and ignored.
		if (((TElASN1ConstrainedTag)Tag).GetCount() < 2)
			return SB_PKCS7_ERROR_INVALID_ISSUER;

		InnerT = ((TElASN1ConstrainedTag)Tag).GetField(0);
		if (!InnerT.GetIsConstrained() || (InnerT.GetTagId() & 0xff) != 0x30)
			return SB_PKCS7_ERROR_INVALID_ISSUER;

		for (int I = 0; I <= (int)((TElASN1ConstrainedTag)InnerT).GetCount() - 1; I++)
        {
			SonT = ((TElASN1ConstrainedTag)InnerT).GetField(I);

			if (!SonT.GetIsConstrained() || (SonT.GetTagId() & 0xff) != 0x31)
				return SB_PKCS7_ERROR_INVALID_ISSUER;

			if (((TElASN1ConstrainedTag)SonT).GetCount() < 1)
				return SB_PKCS7_ERROR_INVALID_ISSUER;

			for (int J = 0; J <= (int)((TElASN1ConstrainedTag)SonT).GetCount() - 1; J++)
            {
				SeqT = ((TElASN1ConstrainedTag)SonT).GetField(J);

				if (!SeqT.GetIsConstrained() || (SeqT.GetTagId() & 0xff) != 0x30)
					return SB_PKCS7_ERROR_INVALID_ISSUER;

				if (((TElASN1ConstrainedTag)SeqT).GetCount() != 2)
					return SB_PKCS7_ERROR_INVALID_ISSUER;

				if (((TElASN1ConstrainedTag)SeqT).GetField(0).GetIsConstrained() || (((TElASN1ConstrainedTag)SeqT).GetField(0).GetTagId() & 0xff) != 0x06)
					return SB_PKCS7_ERROR_INVALID_ISSUER;

				// A primitive value keeps its content and its own tag; a constructed value is
				// stored as its full encoding and recorded with tag 0x04.
				if (!((TElASN1ConstrainedTag)SeqT).GetField(1).GetIsConstrained())
                {
					T = ((TElASN1ConstrainedTag)SeqT).GetField(1);
					Value = ((TElASN1SimpleTag)T).GetContent();
					T = ((TElASN1ConstrainedTag)SeqT).GetField(1);
					TagID = (short)(T.GetTagId() & 0xff);
				}
				else
                {
					int Sz = 0;

					Value = (byte[])system.fpc_setlength_dynarr_generic(Value, new byte[Sz], false, true);
					byte[][] ValueRef = new byte[][]{Value};
					int[] SzRef = new int[]{Sz};
					((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)SeqT).GetField(1)).SaveToBuffer(
						ValueRef, SzRef);
					Value = ValueRef[0];
					Sz = SzRef[0];
					Value = (byte[])system.fpc_setlength_dynarr_generic(Value, new byte[Sz], false, true);

					ValueRef = new byte[][]{Value};
					SzRef = new int[]{Sz};
					((TElASN1ConstrainedTag)((TElASN1ConstrainedTag)SeqT).GetField(1)).SaveToBuffer(
						ValueRef, SzRef);
					Value = ValueRef[0];
					Sz = SzRef[0];

					TagID = 0x04;
				}

				// Grow, then set: after the increment, the new entry's index is Count - 1.
				// Example: both pairs of the third SET get group 2.
				Issuer.GetIssuer().SetCount(Issuer.GetIssuer().GetCount() + 1);
				Issuer.GetIssuer().SetOID(Issuer.GetIssuer().GetCount() - 1, ((TElASN1SimpleTag)
					((TElASN1ConstrainedTag)SeqT).GetField(0)).GetContent());
				Issuer.GetIssuer().SetValue(Issuer.GetIssuer().GetCount() - 1, Value);
				Issuer.GetIssuer().SetTag(Issuer.GetIssuer().GetCount() - 1, (byte)TagID);
				Issuer.GetIssuer().SetGroup(Issuer.GetIssuer().GetCount() - 1, I);
			}
		}

		// The serial number is checked only after all name entries have been appended.
		T = ((TElASN1ConstrainedTag)Tag).GetField(1);
		if (T.GetIsConstrained() || (T.GetTagId() & 0xff) != 0x02)
			return SB_PKCS7_ERROR_INVALID_ISSUER;

		Issuer.SetSerialNumber(((TElASN1SimpleTag)T).GetContent());
		Issuer.FIssuerType = TSBPKCS7IssuerType.itIssuerAndSerialNumber;

		return result;
	}


	/**
	 * Writes Issuer back as SEQUENCE { Name, INTEGER serial }, putting consecutive entries that
	 * share a group number into one SET. Example: groups 0,0,1 give two SETs holding two pairs and
	 * one pair. Groups 0,1,0 give three SETs, because each change from the previous entry's group
	 * starts a new SET. Each value is written as a primitive element with its stored tag.
	 */
	static final void SaveIssuerAndSerialNumber(TElASN1ConstrainedTag Tag, TElPKCS7Issuer Issuer)
	{
		Tag.SetTagId((byte)0x30);

		TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)Tag.GetField(Tag.AddField(true));
		CTag.SetTagId((byte)0x30);

		TElASN1ConstrainedTag CTagSet = null;
		int PrevGroup = -1;

		for (int I = 0; I <= Issuer.GetIssuer().GetCount() - 1; I++)
        {
			// The CTagSet == null test opens a SET for the first entry even if its group happens
			// to be -1.
			if (Issuer.GetIssuer().GetGroup(I) != PrevGroup || CTagSet == null)
            {
				CTagSet = (TElASN1ConstrainedTag)CTag.GetField(CTag.AddField(true));
				CTagSet.SetTagId((byte)0x31);

				PrevGroup = Issuer.GetIssuer().GetGroup(I);
			}

			TElASN1ConstrainedTag CInnerTag = (TElASN1ConstrainedTag)CTagSet.GetField(CTagSet.AddField(true));
			CInnerTag.SetTagId((byte)0x30);

			TElASN1SimpleTag STag = (TElASN1SimpleTag)CInnerTag.GetField(CInnerTag.AddField(false));

			STag.SetTagId((byte)0x06);
			STag.SetContent(SBUtils.CloneBuffer(Issuer.GetIssuer().GetOID(I)));

			STag = (TElASN1SimpleTag)CInnerTag.GetField(CInnerTag.AddField(false));
			STag.SetTagId((byte)(Issuer.GetIssuer().GetTag(I) & 0xff));
			STag.SetContent(SBUtils.CloneBuffer(Issuer.GetIssuer().GetValue(I)));
		}

		TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Tag.AddField(false));
		STag.SetTagId((byte)0x02);
		STag.SetContent(SBUtils.CloneBuffer(Issuer.GetSerialNumber()));
	}


	/**
	 * Parses an attribute set into Attributes, emptying it first. Tag must be constructed, but its
	 * tag id is not checked, so [0], [1] or SET wrappers all pass. Each child must be a SEQUENCE
	 * with an OID first and a SET second; further fields are ignored. For each attribute it stores
	 * the OID, the full encoding of the attribute SEQUENCE and, in GetValue(I), the full encoding
	 * of every SET member. Returns 0 or SB_PKCS7_ERROR_INVALID_ATTRIBUTES, keeping the attributes
	 * parsed before the failing one.
	 */
	public static final int ProcessAttributes(TElASN1CustomTag Tag, TElPKCS7Attributes Attributes)
	{
		int result = 0;
		TElASN1ConstrainedTag CTag;
		byte[] Buf = new byte[0];
		byte[] RawBuf = new byte[0];
		int Sz;

		Attributes.SetCount(0);

		if (!Tag.GetIsConstrained())
			return SB_PKCS7_ERROR_INVALID_ATTRIBUTES;

		for (int I = 0; I <= ((TElASN1ConstrainedTag)Tag).GetCount() - 1; I++)
        {
			if (!((TElASN1ConstrainedTag)Tag).GetField(I).GetIsConstrained() ||
                (((TElASN1ConstrainedTag)Tag).GetField(I).GetTagId() & 0xff) != 0x30)
            {
				result = SB_PKCS7_ERROR_INVALID_ATTRIBUTES;
				return result;
			}

			CTag = (TElASN1ConstrainedTag)((TElASN1ConstrainedTag)Tag).GetField(I);

			// The raw encoding is taken before the field checks; a rejected attribute returns
			// before it is stored.
			Sz = 0;
			RawBuf = (byte[])system.fpc_setlength_dynarr_generic(RawBuf, new byte[Sz], false, true);
			byte[][] RawBufRef = new byte[][]{RawBuf};
			int[] SzRef = new int[]{Sz};
			CTag.SaveToBuffer(RawBufRef, SzRef);
			RawBuf = RawBufRef[0];
			Sz = SzRef[0];
			RawBuf = (byte[])system.fpc_setlength_dynarr_generic(RawBuf, new byte[Sz], false, true);

			RawBufRef = new byte[][]{RawBuf};
			SzRef = new int[]{Sz};
			CTag.SaveToBuffer(RawBufRef, SzRef);
			RawBuf = RawBufRef[0];
			Sz = SzRef[0];

			if (CTag.GetCount() < 2 || CTag.GetField(0).GetIsConstrained() ||
                (CTag.GetField(0).GetTagId() & 0xff) != 0x06)
            {
				result = SB_PKCS7_ERROR_INVALID_ATTRIBUTES;
				return result;
			}

			if (!CTag.GetField(1).GetIsConstrained() ||
                (CTag.GetField(1).GetTagId() & 0xff) != 0x31)
            {
				result = SB_PKCS7_ERROR_INVALID_ATTRIBUTES;
				return result;
			}

			Attributes.SetCount(I + 1);
			Attributes.SetAttribute(I, SBUtils.CloneBuffer(((TElASN1SimpleTag)CTag.GetField(0)).GetContent()));
			Attributes.SetRawAttributeSequence(I, SBUtils.CloneBuffer(RawBuf));

			CTag = (TElASN1ConstrainedTag)CTag.GetField(1);
			for (int J = 0; J <= CTag.GetCount() - 1; J++)
            {
				Sz = 0;

				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);
				byte[][] BufRef = new byte[][]{Buf};
				SzRef = new int[]{Sz};
				CTag.GetField(J).SaveToBuffer(BufRef, SzRef);
				Buf = BufRef[0];
				Sz = SzRef[0];
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Sz], false, true);

				BufRef = new byte[][]{Buf};
				SzRef = new int[]{Sz};
				CTag.GetField(J).SaveToBuffer(BufRef, SzRef);
				Buf = BufRef[0];
				Sz = SzRef[0];

				Attributes.GetValue(I).Add(Buf);
			}
		}

		return result;
	}


	/**
	 * Returns without throwing for 0, so a parse result can be passed straight in. Any other code
	 * becomes the exception message, built by appending its decimal text.
	 */
	public static final void RaisePKCS7Error(int ErrorCode)
	{
		String s = "";
		if (ErrorCode == 0)
			return;

		String[] SRef = new String[]{s};
		system.fpc_unicodestr_concat(SRef, "", new Integer(ErrorCode).toString());
		s = SRef[0];
		// Wrapping in rethrow lets the statement read as a throw, so the compiler sees the method
		// end here.
		throw rethrow(new EElPKCS7Error(s));
	}


	/**
	 * ProcessSignerInfo calls this first. It empties the issuer name list, the identifiers, the
	 * algorithm buffers, both attribute lists, the encrypted digest and all four stored encodings.
	 * FWriteNullInDigestEncryptionAlgID is left as it was.
	 */
	public static final void clearSignerInfo(SBPKCS7_fpcNestedvarsClosure639 parentFp)
	{  // resets the signer reached through the parent frame
		parentFp.SignerInfo.FVersion = 0;
		parentFp.SignerInfo.FIssuer.FIssuer.Clear();
		parentFp.SignerInfo.FIssuer.FSerialNumber = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FIssuer.FSubjectKeyIdentifier = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FDigestAlgorithm = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FDigestAlgorithmParams = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FAuthenticatedAttributes.SetCount(0);
		parentFp.SignerInfo.FUnauthenticatedAttributes.SetCount(0);
		parentFp.SignerInfo.FDigestEncryptionAlgorithm = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FDigestEncryptionAlgorithmParams = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FEncryptedDigest = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FAuthenticatedAttributesPlain = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FContent = SBUtils.EmptyArray();
		parentFp.SignerInfo.FEncodedValue = SBUtils.EmptyBuffer();
		parentFp.SignerInfo.FArchivalEncodedValue = SBUtils.EmptyBuffer();
	}

	/**
	 * OID constants for the content types, filled in the static initializer; until then each is a
	 * freshly constructed TBufferTypeConst.
	 */
	public static TBufferTypeConst  SB_OID_PKCS7_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_SIGNED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_ENVELOPED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_DIGESTED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_ENCRYPTED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_AUTHENTICATED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_COMPRESSED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_TIMESTAMPED_DATA	= new TBufferTypeConst();
    public static TBufferTypeConst  SB_OID_PKCS7_COMPRESSION_ZLIB	= new TBufferTypeConst();




	/**
	 * Error codes returned by the parse methods run consecutively from 7681 to 7714; success is 0,
	 * which is not among them.
	 */
	public static final int SB_PKCS7_ERROR_INVALID_ASN_DATA                         = 7681;
    public static final int SB_PKCS7_ERROR_NO_DATA                                  = 7682;
    public static final int SB_PKCS7_ERROR_INVALID_CONTENT_INFO                     = 7683;
    public static final int SB_PKCS7_ERROR_UNKNOWN_DATA_TYPE                        = 7684;
    public static final int SB_PKCS7_ERROR_INVALID_DATA                             = 7685;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA                   = 7686;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_VERSION           = 7687;
    public static final int SB_PKCS7_ERROR_INVALID_ENVELOPED_DATA_CONTENT           = 7688;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFOS                  = 7689;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO                   = 7690;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_VERSION           = 7691;
    public static final int SB_PKCS7_ERROR_INVALID_RECIPIENT_INFO_KEY               = 7692;
    public static final int SB_PKCS7_ERROR_INVALID_ISSUER                           = 7693;
    public static final int SB_PKCS7_ERROR_INVALID_ALGORITHM                        = 7694;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_DATA                      = 7695;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_DATA_VERSION              = 7696;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFOS                     = 7697;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFO_VERSION              = 7698;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNER_INFO                      = 7699;
    public static final int SB_PKCS7_ERROR_INTERNAL_ERROR                           = 7700;
    public static final int SB_PKCS7_ERROR_INVALID_ATTRIBUTES                       = 7701;
    public static final int SB_PKCS7_ERROR_INVALID_DIGESTED_DATA                    = 7702;
    public static final int SB_PKCS7_ERROR_INVALID_DIGESTED_DATA_VERSION            = 7703;
    public static final int SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA                   = 7704;
    public static final int SB_PKCS7_ERROR_INVALID_ENCRYPTED_DATA_VERSION           = 7705;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA        = 7706;
    public static final int SB_PKCS7_ERROR_INVALID_SIGNED_AND_ENVELOPED_DATA_VERSION= 7707;
    public static final int SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA               = 7708;
    public static final int SB_PKCS7_ERROR_INVALID_AUTHENTICATED_DATA_VERSION       = 7709;
    public static final int SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA                  = 7710;
    public static final int SB_PKCS7_ERROR_INVALID_COMPRESSED_DATA_CONTENT          = 7711;
	public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA                 = 7712;
	public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_VERSION         = 7713;
	public static final int SB_PKCS7_ERROR_INVALID_TIMESTAMPED_DATA_CONTENT         = 7714;

	static final String sPKCS7Error = "";

	static {
        // Each assigned buffer is deep-copied into the public instance that already exists, so the
        // field keeps its object identity rather than being replaced.
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_SIGNED_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_ENVELOPED_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_SIGNED_AND_ENVELOPED_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_DIGESTED_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_ENCRYPTED_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_AUTHENTICATED_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_COMPRESSED_DATA);
		TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_TIMESTAMPED_DATA);
        TBufferTypeConst.assign(SBUtils.BytesOfString("")).fpcDeepCopy(SB_OID_PKCS7_COMPRESSION_ZLIB);
    }

	/**
	 * Generic throw: the unchecked cast to T lets any Throwable, checked ones included, leave
	 * without a throws clause. The RuntimeException return type only lets callers write throw
	 * rethrow(...). It never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
