/*
 * Encodes a set of certificate extensions as DER bytes, one SEQUENCE per extension, and joins them
 * into a single SEQUENCE. WriteExtensions reads the inclusion mask of the TElCertificateExtensions
 * object given at construction and calls one writer per selected extension in a fixed order, then
 * appends the other extensions held by that object. Each specific writer builds the inner ASN.1
 * value from the extension's getters and passes it, with an OID and a critical flag, to
 * WriteExtension, which builds the common outer structure. Writers that hold general names or
 * attributes first save them into an ASN.1 tag object, then serialize that tag into a byte buffer.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Serializer over a TElCertificateExtensions object. Every Write method reads from
 * FCertificateExtensions, either directly or through GetExtensions, which returns the same field.
 */
public class TElExtensionWriter extends TObject
{
  /**
   * The extensions being encoded. Only the reference is stored, so changes made to that object
   * after construction show up in later output.
   */
  TElCertificateExtensions FCertificateExtensions;
  /**
   * When true, WriteExtensions puts a length header before the finished sequence. It is set from
   * the constructor's CertExtensions argument or through SetUseA3Prefix.
   */
  boolean FUseA3Prefix;
  /**
   * Binds the writer to Exts. The second argument decides whether WriteExtensions adds the
   * length-prefixed wrapping.
   */
  public TElExtensionWriter(TElCertificateExtensions Exts, boolean CertExtensions)
  {
    FCertificateExtensions = Exts;
    FUseA3Prefix = CertExtensions;
  }
  
  /**
   * Collects the encoded extensions in a list, then wraps them as one SEQUENCE. The common name is
   * written as a non-critical PrintableString of its UTF-8 text. Subject directory attributes are
   * skipped when the attribute list is empty, even if their bit is set.
   */
  public final byte[] WriteExtensions()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    ArrayList /*of void*/ Lst;
    Lst = new ArrayList /*of void*/();
    // Each test keeps an extension only when its exact mask bit is set in GetIncluded(). A mask of
    // 0x103 (1 + 2 + 256) yields the authority key identifier, the subject key identifier and the
    // basic constraints, in that order. Output order follows the order of the tests, not the bit
    // values.
    try
    {
      // certificate extensions
      if ((FCertificateExtensions.GetIncluded() & 1  /*cetAuthorityKeyIdentifier*/ ) == 1  /*cetAuthorityKeyIdentifier*/ )
        Lst.Add(WriteExtensionAuthorityKeyIdentifier());
      if ((FCertificateExtensions.GetIncluded() & 2  /*cetSubjectKeyIdentifier*/ ) == 2  /*cetSubjectKeyIdentifier*/ )
        Lst.Add(WriteExtensionSubjectKeyIdentifier());
      if ((FCertificateExtensions.GetIncluded() & 256  /*cetBasicConstraints*/ ) == 256  /*cetBasicConstraints*/ )
        Lst.Add(WriteExtensionBasicConstraints());
      if ((FCertificateExtensions.GetIncluded() & 4  /*cetKeyUsage*/ ) == 4  /*cetKeyUsage*/ )
        Lst.Add(WriteExtensionKeyUsage());
      if ((FCertificateExtensions.GetIncluded() & 8  /*cetPrivateKeyUsagePeriod*/ ) == 8  /*cetPrivateKeyUsagePeriod*/ )
        Lst.Add(WriteExtensionPrivateKeyUsagePeriod());
      if ((FCertificateExtensions.GetIncluded() & 16  /*cetCertificatePolicies*/ ) == 16  /*cetCertificatePolicies*/ )
        Lst.Add(WriteExtensionCertificatePolicies());
      if ((FCertificateExtensions.GetIncluded() & 32  /*cetPolicyMappings*/ ) == 32  /*cetPolicyMappings*/ )
        Lst.Add(WriteExtensionPolicyMappings());
      if ((FCertificateExtensions.GetIncluded() & 64  /*cetSubjectAltName*/ ) == 64  /*cetSubjectAltName*/ )
        Lst.Add(WriteExtensionSubjectAltName());
      if ((FCertificateExtensions.GetIncluded() & 128  /*cetIssuerAltName*/ ) == 128  /*cetIssuerAltName*/ )
        Lst.Add(WriteExtensionIssuerAltName());
      if ((FCertificateExtensions.GetIncluded() & 512  /*cetNameConstraints*/ ) == 512  /*cetNameConstraints*/ )
        Lst.Add(WriteExtensionNameConstraints());
      if ((FCertificateExtensions.GetIncluded() & 1024  /*cetPolicyConstraints*/ ) == 1024  /*cetPolicyConstraints*/ )
        Lst.Add(WriteExtensionPolicyConstraints());
      if ((FCertificateExtensions.GetIncluded() & 2048  /*cetExtendedKeyUsage*/ ) == 2048  /*cetExtendedKeyUsage*/ )
        Lst.Add(WriteExtensionExtendedKeyUsage());
      if ((FCertificateExtensions.GetIncluded() & 4096  /*cetCRLDistributionPoints*/ ) == 4096  /*cetCRLDistributionPoints*/ )
        Lst.Add(WriteExtensionCRLDistributionPoints());
      if ((FCertificateExtensions.GetIncluded() & 8192  /*cetAuthorityInformationAccess*/ ) == 8192  /*cetAuthorityInformationAccess*/ )
        Lst.Add(WriteExtensionAuthorityInformationAccess());
      
      // extensions specific to Netscape Certificate System
      if ((FCertificateExtensions.GetIncluded() & 16384  /*cetNetscapeCertType*/ ) == 16384  /*cetNetscapeCertType*/ )
        Lst.Add(WriteExtensionNetscapeCertType());
      // Each string-valued extension here takes its text from the extensions object and converts
      // it to UTF-8. It then passes the text with a fixed OID to WriteExtensionNetscapeString,
      // which always marks it non-critical.
      if ((FCertificateExtensions.GetIncluded() & 32768  /*cetNetscapeBaseURL*/ ) == 32768  /*cetNetscapeBaseURL*/ )
        Lst.Add(WriteExtensionNetscapeString(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_BASE_URL), SBStrUtils.StrToUTF8(GetExtensions().GetNetscapeBaseURL().GetContent())));
      if ((FCertificateExtensions.GetIncluded() & 65536  /*cetNetscapeRevokeURL*/ ) == 65536  /*cetNetscapeRevokeURL*/ )
        Lst.Add(WriteExtensionNetscapeString(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_REVOKE_URL), SBStrUtils.StrToUTF8(GetExtensions().GetNetscapeRevokeURL().GetContent())));
      if ((FCertificateExtensions.GetIncluded() & 131072  /*cetNetscapeCARevokeURL*/ ) == 131072  /*cetNetscapeCARevokeURL*/ )
        Lst.Add(WriteExtensionNetscapeString(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_CA_REVOKE_URL), SBStrUtils.StrToUTF8(GetExtensions().GetNetscapeCARevokeURL().GetContent())));
      if ((FCertificateExtensions.GetIncluded() & 262144  /*cetNetscapeRenewalURL*/ ) == 262144  /*cetNetscapeRenewalURL*/ )
        Lst.Add(WriteExtensionNetscapeString(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_RENEWAL_URL), SBStrUtils.StrToUTF8(GetExtensions().GetNetscapeRenewalURL().GetContent())));
      if ((FCertificateExtensions.GetIncluded() & 524288  /*cetNetscapeCAPolicyURL*/ ) == 524288  /*cetNetscapeCAPolicyURL*/ )
        Lst.Add(WriteExtensionNetscapeString(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_CA_POLICY), SBStrUtils.StrToUTF8(GetExtensions().GetNetscapeCAPolicy().GetContent())));
      if ((FCertificateExtensions.GetIncluded() & 1048576  /*cetNetscapeServerName*/ ) == 1048576  /*cetNetscapeServerName*/ )
        Lst.Add(WriteExtensionNetscapeString(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_SERVER_NAME), SBStrUtils.StrToUTF8(GetExtensions().GetNetscapeServerName().GetContent())));
      if ((FCertificateExtensions.GetIncluded() & 2097152  /*cetNetscapeComment*/ ) == 2097152  /*cetNetscapeComment*/ )
        Lst.Add(WriteExtensionNetscapeString(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_COMMENT), SBStrUtils.StrToUTF8(GetExtensions().GetNetscapeComment().GetContent())));
        
      // common name
      if ((FCertificateExtensions.GetIncluded() & 4194304  /*cetCommonName*/ ) == 4194304  /*cetCommonName*/ )
        Lst.Add(WriteExtension(TBufferTypeConst.assign( SBConstants.SB_CERT_OID_COMMON_NAME), false, SBASN1.WritePrintableString(SBStrUtils.StrToUTF8(GetExtensions().GetCommonName().GetContent()))));
        
      // subject directory attributes
      if ((FCertificateExtensions.GetIncluded() & 8388608  /*cetSubjectDirectoryAttributes*/ ) == 8388608  /*cetSubjectDirectoryAttributes*/  && (FCertificateExtensions.GetSubjectDirectoryAttributes().GetAttributes().GetCount()) > 0)
        Lst.Add(WriteExtensionSubjectDirectoryAttributes());
        
      // The other extensions held by the object are appended after all known ones, in index order.
      // Each uses its own OID, critical flag and raw value, and WriteExtension wraps the value as
      // opaque bytes in an OCTET STRING.
      Cycle1:
      {
        // Counted-loop idiom used throughout this class. StopVal is count − 1, and the guard skips
        // the body when the count is zero (StopVal = −1). The do-while ends after the body has run
        // for i == StopVal, so with 3 other extensions i takes 0, 1 and 2. The range tests on ++i
        // always hold for an int.
        int StopVal1 = (FCertificateExtensions.GetOtherCount() - 1);
        int i = ((int)(0));
        if ((int)(i) <= (int)(StopVal1))
        do
        {
          Lst.Add(WriteExtension(FCertificateExtensions.GetOtherExtension(i).GetOID(), FCertificateExtensions.GetOtherExtension(i).GetCritical(), FCertificateExtensions.GetOtherExtension(i).GetValue()));
        }
        while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
      }
    
    
      // writing
      _result = SBASN1.WriteSequence(Lst);
      // When FUseA3Prefix is set, the finished SEQUENCE is prefixed by its length as encoded by
      // WriteSize, with the bytes built from the literal placed ahead of that. A null result
      // counts as length 0.
      if (FUseA3Prefix)
        _result = SBUtils.SBConcatBuffers(SBUtils.BytesOfString(AnsistringClass.CreateFromLiteralStringBytes(/* ASCII */ "",(short) 0)), SBUtils.SBConcatBuffers(SBASN1.WriteSize((_result != null)?_result.length:0), _result));
      
    }
    finally
    {
      // Frees the list in finally, so this runs whether or not a writer throws. FreeAndNil gets a
      // holder array, and the value read back from it replaces Lst.
      Object[] oa1 = new Object[]{Lst}; SBUtils.FreeAndNil(oa1); Lst = (ArrayList) oa1[0];
    }
    return _result;
  }
  
  /**
   * Builds the outer structure shared by every extension: a SEQUENCE of the OID, a BOOLEAN for
   * Critical, and Value wrapped in an OCTET STRING. The BOOLEAN is written even when Critical is
   * false. Callers pass Value already DER-encoded, and it is wrapped as opaque bytes.
   */
  public final byte[] WriteExtension(byte[] OID, boolean Critical, byte[] Value)
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst = new byte[0][];
    
    // Sizes the element array to exactly three slots before filling them. WriteSequence encodes
    // the slots in index order.
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[3][], false, true);
    Lst[0] = SBASN1.WriteOID(OID);
    Lst[1] = SBASN1.WriteBoolean(Critical);
    Lst[2] = SBASN1.WriteOctetString(Value);
    _result = SBASN1.WriteSequence(Lst);
    return _result;
  }
  
  /**
   * Always writes the CA flag; the path length is written only when it is zero or more. A negative
   * value such as −1 leaves a one-element sequence holding just the BOOLEAN.
   */
  public final byte[] WriteExtensionBasicConstraints()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[][] /*static [1]*/ Lst = new byte[0][];
    
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[1][], false, true);
    Lst[0] = SBASN1.WriteBoolean(FCertificateExtensions.GetBasicConstraints().GetCA());
    if (FCertificateExtensions.GetBasicConstraints().GetPathLenConstraint() >= 0)
    {
      int Tmp = FCertificateExtensions.GetBasicConstraints().GetPathLenConstraint();
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[2][], false, true);
      // The array was grown to two slots just before, so index 1 exists. The path length passes
      // through SBUtils.SwapSomeInt before it is encoded as an INTEGER.
      Lst[1] = SBASN1.WriteInteger(SBUtils.SwapSomeInt(Tmp), (byte) 0x02  /*ASN1_INTEGER*/ );
    }
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_BASIC_CONSTRAINTS), FCertificateExtensions.GetBasicConstraints().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  /**
   * Packs the key usage flags into a two-byte BIT STRING payload, where the high bit of the first
   * byte is the first usage. Digital signature is 0x80, down to encipher-only at 0x01, and
   * decipher-only is the high bit of the second byte. Digital signature plus key cert sign gives
   * B1 = 0x80 | 0x04 = 0x84 and B2 = 0.
   */
  public final byte[] WriteExtensionKeyUsage()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    short /* Byte */ B1, B2;
    byte[] Str = new byte[0];
    
    B1 = (short) 0;
    B2 = (short) 0;
    if (FCertificateExtensions.GetKeyUsage().GetDigitalSignature())
    {
      B1 = (short) ((int)B1 | 0x80);
    }
    if (FCertificateExtensions.GetKeyUsage().GetNonRepudiation())
    {
      // The & 0xFF masks keep B1 in byte range. ORing single-bit masks below 0x100 never exceeds
      // that range, so the masks never change the value.
      B1 = (short) ((int)((int)B1 | 0x40) & 0xFF);
    }
    if (FCertificateExtensions.GetKeyUsage().GetKeyEncipherment())
    {
      B1 = (short) ((int)((int)B1 | 0x20) & 0xFF);
    }
    if (FCertificateExtensions.GetKeyUsage().GetDataEncipherment())
    {
      B1 = (short) ((int)((int)B1 | 0x10) & 0xFF);
    }
    if (FCertificateExtensions.GetKeyUsage().GetKeyAgreement())
    {
      B1 = (short) ((int)((int)B1 | 8) & 0xFF);
    }
    if (FCertificateExtensions.GetKeyUsage().GetKeyCertSign())
    {
      B1 = (short) ((int)((int)B1 | 4) & 0xFF);
    }
    if (FCertificateExtensions.GetKeyUsage().GetCRLSign())
    {
      B1 = (short) ((int)((int)B1 | 2) & 0xFF);
    }
    if (FCertificateExtensions.GetKeyUsage().GetEncipherOnly())
    {
      B1 = (short) ((int)((int)B1 | 1) & 0xFF);
    }
    if (FCertificateExtensions.GetKeyUsage().GetDecipherOnly())
    {
      B2 = (short) ((int)B2 | 0x80);
    }
    
    // Str is sized to two bytes even when B2 is zero, so WriteBitString always receives both
    // bytes.
    Str = (byte[]) system.fpc_setlength_dynarr_generic(Str, new byte[2], false, true);
    Str[0] = (byte)B1;
    Str[1] = (byte)B2;
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_KEY_USAGE), FCertificateExtensions.GetKeyUsage().GetCritical(), SBASN1.WriteBitString(Str));
    return _result;
  }
  
  /**
   * Encodes the not-before and not-after times as GeneralizedTime and always writes both. The
   * first byte of each encoding, its universal tag, is then overwritten with 0x80 and 0x81, making
   * them implicitly tagged [0] and [1]. Length and content bytes are kept.
   */
  public final byte[] WriteExtensionPrivateKeyUsagePeriod()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] Tmp = new byte[0];
    
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[2][], false, true);
    Tmp = SBASN1.WriteGeneralizedTime(FCertificateExtensions.GetPrivateKeyUsagePeriod().GetNotBefore());
    // Byte 0 of the returned encoding is its tag. Only that byte is replaced, so the element keeps
    // its length and time text.
    Tmp[0] = (byte) 0x80;
    Lst[0] = Tmp;
    Tmp = SBASN1.WriteGeneralizedTime(FCertificateExtensions.GetPrivateKeyUsagePeriod().GetNotAfter());
    Tmp[0] = (byte) 0x81;
    Lst[1] = Tmp;
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD), FCertificateExtensions.GetPrivateKeyUsagePeriod().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  /**
   * Saves the subject alternative name content into a constrained ASN.1 tag and uses the tag's
   * serialized bytes directly as the extension value. The critical flag comes from the same
   * object.
   */
  public final byte[] WriteExtensionSubjectAltName()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[] Tmp = new byte[0];
    TElASN1ConstrainedTag Tag = null;
    
    Tag = new TElASN1ConstrainedTag();
    try
    {
      FCertificateExtensions.GetSubjectAlternativeName().GetContent().SaveToTag(Tag);
      int Size = ((int)(0));
      // Two-pass buffer fill. The first SaveToBuffer call gets size 0 and reports the needed size
      // through the holder, and the buffer is resized to that size. The second call then writes
      // into it, and the last resize trims the buffer to the size reported. The holder arrays act
      // as by-reference arguments, and their values are read back after each call.
      byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
      byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
    }
    finally
    {
      // The tag is released in finally whether or not saving throws. Only Tmp is used after this
      // point.
      Object[] oa2 = new Object[]{Tag}; SBUtils.FreeAndNil(oa2); Tag = (TElASN1ConstrainedTag) oa2[0];
    }
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME), FCertificateExtensions.GetSubjectAlternativeName().GetCritical(), Tmp);
    return _result;
  }
  
  /**
   * Follows the same steps as the subject alternative name writer, but reads the issuer
   * alternative name.
   */
  public final byte[] WriteExtensionIssuerAltName()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[] Tmp = new byte[0];
    TElASN1ConstrainedTag Tag = null;
    
    Tag = new TElASN1ConstrainedTag();
    try
    {
      FCertificateExtensions.GetIssuerAlternativeName().GetContent().SaveToTag(Tag);
      int Size = ((int)(0));
      byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
      byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
      Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
    }
    finally
    {
      Object[] oa3 = new Object[]{Tag}; SBUtils.FreeAndNil(oa3); Tag = (TElASN1ConstrainedTag) oa3[0];
    }
    
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_ISSUER_ALTERNATIVE_NAME), FCertificateExtensions.GetIssuerAlternativeName().GetCritical(), Tmp);
    return _result;
  }
  
  /**
   * Emits one OID per enabled standard usage in a fixed order: server authentication, client
   * authentication, code signing, e-mail protection, time stamping, then OCSP signing. Every
   * custom usage OID follows in index order, all inside one SEQUENCE. With no flags and no custom
   * usages the value is an empty SEQUENCE.
   */
  public final byte[] WriteExtensionExtendedKeyUsage()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    ArrayList /*of Object*/ Lst;
    
    Lst = new ArrayList /*of Object*/();
    if (FCertificateExtensions.GetExtendedKeyUsage().GetServerAuthentication())
      Lst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
    if (FCertificateExtensions.GetExtendedKeyUsage().GetClientAuthentication())
      Lst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
    if (FCertificateExtensions.GetExtendedKeyUsage().GetCodeSigning())
      Lst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
    if (FCertificateExtensions.GetExtendedKeyUsage().GetEmailProtection())
      Lst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
    if (FCertificateExtensions.GetExtendedKeyUsage().GetTimeStamping())
      Lst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
    if (FCertificateExtensions.GetExtendedKeyUsage().GetOCSPSigning())
      Lst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
    
    Cycle1:
    {
      // Custom usages come after the fixed ones, so custom index i lands at position (number of
      // enabled flags + i) in the sequence.
      int StopVal1 = (FCertificateExtensions.GetExtendedKeyUsage().GetCustomUsageCount() - 1);
      int i = ((int)(0));
      if ((int)(i) <= (int)(StopVal1))
      do
      {
        Lst.Add(SBASN1.WriteOID(FCertificateExtensions.GetExtendedKeyUsage().GetCustomUsage(i)));
      }
      while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
    }
    
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_EXTENDED_KEY_USAGE), FCertificateExtensions.GetExtendedKeyUsage().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  /**
   * Encodes one policy as a SEQUENCE of its identifier OID, followed by a SEQUENCE of qualifiers
   * when at least one exists. A CPS qualifier is added when the CPS URI is non-empty. A user
   * notice qualifier is added when the organization, the explicit text or the notice number list
   * is non-empty.
   */
  public final byte[] WritePolicyInformation(TElSinglePolicyInformation P)
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    ArrayList /*of void*/ Lst;
    ArrayList /*of void*/ TmpLst;
    ArrayList /*of void*/ InfoLst;
    ArrayList /*of void*/ UserNoticeLst;
    ArrayList /*of void*/ NoticeRefLst;
    ArrayList /*of void*/ NoticeNumLst;
    
    Lst = new ArrayList /*of void*/();
    TmpLst = new ArrayList /*of void*/();
    InfoLst = new ArrayList /*of void*/();
    try
    {
      // policy identifier
      Lst.Add(SBASN1.WriteOID(P.GetPolicyIdentifier()));
      // cps uri
      if (((P.GetCPSURI() != null)?P.GetCPSURI().length():0) > 0)
      {
        // The CPS qualifier is a SEQUENCE pairing a qualifier OID with the URI as an IA5String,
        // and it is appended to TmpLst.
        InfoLst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
        InfoLst.Add(SBASN1.WriteStringPrimitive((byte) 0x16  /* ASN1_IA5STRING*/, P.GetCPSURI()));
        TmpLst.Add(SBASN1.WriteSequence(InfoLst));
      }
      
      // user notice
      if ((((P.FUserNotice.FOrganization != null)?P.FUserNotice.FOrganization.length():0) > 0) || (((P.FUserNotice.FExplicitText != null)?P.FUserNotice.FExplicitText.length():0) > 0) || (((P.FUserNotice.FNoticeNumbers != null)?P.FUserNotice.FNoticeNumbers.length:0) > 0))
      {
        // InfoLst is reused for the user notice qualifier, so it is cleared first. Without this,
        // the CPS elements would be repeated inside the user notice.
        InfoLst.clear();
        UserNoticeLst = new ArrayList /*of void*/();
        NoticeRefLst = new ArrayList /*of void*/();
        NoticeNumLst = new ArrayList /*of void*/();
        try
        {
          InfoLst.Add(SBASN1.WriteOID(SBUtils.BufferTypeOfString("")));
          // The notice reference always holds the organization and a SEQUENCE of notice numbers.
          // When only the explicit text is set, both are still written, the organization as an
          // empty IA5String and the numbers as an empty SEQUENCE.
          NoticeRefLst.Add(SBASN1.WriteStringPrimitive((byte) 0x16  /* ASN1_IA5STRING*/, P.GetUserNotice().GetOrganization()));
          Cycle1:
          {
            int StopVal1 = (P.GetUserNotice().GetNoticeNumbersCount() - 1);
            int i = ((int)(0));
            if ((int)(i) <= (int)(StopVal1))
            do
            {
              NoticeNumLst.Add(SBASN1.WriteInteger(P.GetUserNotice().GetNoticeNumber(i), (byte) 0x02  /*ASN1_INTEGER*/ ));
            }
            while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
          }
          
          NoticeRefLst.Add(SBASN1.WriteSequence(NoticeNumLst));
          UserNoticeLst.Add(SBASN1.WriteSequence(NoticeRefLst));
          // The explicit text follows the notice reference as a VisibleString inside the same user
          // notice SEQUENCE.
          UserNoticeLst.Add(SBASN1.WriteVisibleString(P.GetUserNotice().GetExplicitText()));
          InfoLst.Add(SBASN1.WriteSequence(UserNoticeLst));
          // The three helper lists are freed only after their contents have been encoded into
          // InfoLst.
          Object[] oa4 = new Object[]{UserNoticeLst}; SBUtils.FreeAndNil(oa4); UserNoticeLst = (ArrayList) oa4[0];;
          Object[] oa5 = new Object[]{NoticeRefLst}; SBUtils.FreeAndNil(oa5); NoticeRefLst = (ArrayList) oa5[0];;
          Object[] oa6 = new Object[]{NoticeNumLst}; SBUtils.FreeAndNil(oa6); NoticeNumLst = (ArrayList) oa6[0];;
        }
        catch (Throwable e)
        {
          // Rethrows unchanged, as the outer catch also does, so errors reach the caller as they
          // were raised.
          throw e;
        }
        TmpLst.Add(SBASN1.WriteSequence(InfoLst));
      }
      // The qualifier SEQUENCE is left out when no qualifier was added, giving a policy that holds
      // just its identifier.
      if (TmpLst.GetCount() > 0)
        Lst.Add(SBASN1.WriteSequence(TmpLst));
      _result = SBASN1.WriteSequence(Lst);
    }
    catch (Throwable e)
    {
      throw e;
    }
    return _result;
  }
  
  /**
   * Writes each policy through WritePolicyInformation into a preallocated slot, so the sequence
   * keeps the collection's order. Zero policies yield an empty SEQUENCE.
   */
  public final byte[] WriteExtensionCertificatePolicies()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] Tmp = new byte[0];
    
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[FCertificateExtensions.GetCertificatePolicies().GetCount()][], false, true);
    Cycle1:
    {
      int StopVal1 = (FCertificateExtensions.GetCertificatePolicies().GetCount() - 1);
      int i = ((int)(0));
      if ((int)(i) <= (int)(StopVal1))
      do
      {
        Tmp = WritePolicyInformation(FCertificateExtensions.GetCertificatePolicies().GetPolicyInformation(i));
        Lst[i] = Tmp;
      }
      while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
    }
    
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_CERTIFICATE_POLICIES), FCertificateExtensions.GetCertificatePolicies().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  /**
   * Always writes the key identifier as [0]. The authority cert issuer names are written as [1]
   * only when there is at least one, and the serial as [2] only when it is non-empty.
   */
  public final byte[] WriteExtensionAuthorityKeyIdentifier()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    ArrayList /*of Object*/ Lst;
    byte[] Tmp = new byte[0];
    
    Lst = new ArrayList /*of Object*/();
    Tmp = SBASN1.WriteOctetString(FCertificateExtensions.GetAuthorityKeyIdentifier().GetKeyIdentifier());
    // Replaces the OCTET STRING tag with 0x80 to make the key identifier implicit [0], keeping its
    // length and content.
    Tmp[0] = (byte) 0x80;
    Lst.Add(Tmp);
    if (FCertificateExtensions.GetAuthorityKeyIdentifier().GetAuthorityCertIssuer().GetCount() > 0)
    {
      TElASN1ConstrainedTag Tag = null;
      
      Tag = new TElASN1ConstrainedTag();
      try
      {
        FCertificateExtensions.GetAuthorityKeyIdentifier().GetAuthorityCertIssuer().SaveToTag(Tag);
        int Size = ((int)(0));
        // Uses the same two-pass SaveToBuffer fill as the subject alternative name writer.
        byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
      }
      finally
      {
        Object[] oa7 = new Object[]{Tag}; SBUtils.FreeAndNil(oa7); Tag = (TElASN1ConstrainedTag) oa7[0];
      }
      // The serialized names start with their own tag byte. Replacing it with 0xA1 gives a
      // constructed context-specific [1] with the same length and content.
      Tmp[0] = (byte) 0xA1;
      Lst.Add(Tmp);
    }
    Tmp = FCertificateExtensions.GetAuthorityKeyIdentifier().GetAuthorityCertSerial();
    if (((Tmp != null)?Tmp.length:0) != 0)
      Lst.Add(SBASN1.WritePrimitive((byte) 0x82, Tmp));
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER), FCertificateExtensions.GetAuthorityKeyIdentifier().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  /**
   * Each mapping becomes a SEQUENCE of its issuer-domain and subject-domain policy OIDs. TmpLst is
   * reused: WriteSequence encodes its current two entries into Lst[i] before the next iteration
   * overwrites them.
   */
  public final byte[] WriteExtensionPolicyMappings()
  {
    byte[] /*FPC_ARRAY_SIZE: 20*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst;
    byte[][] TmpLst;
    
    Lst = new byte[0][];
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[FCertificateExtensions.GetPolicyMappings().GetCount()][], false, true);
    TmpLst = new byte[0][];
    TmpLst = (byte[][]) system.fpc_setlength_dynarr_generic(TmpLst, new byte[2][], false, true);
    Cycle1:
    {
      int StopVal1 = (FCertificateExtensions.GetPolicyMappings().GetCount() - 1);
      int i = ((int)(0));
      if ((int)(i) <= (int)(StopVal1))
      do
      {
        TmpLst[0] = SBASN1.WriteOID(FCertificateExtensions.GetPolicyMappings().GetPolicy(i).GetIssuerDomainPolicy());
        TmpLst[1] = SBASN1.WriteOID(FCertificateExtensions.GetPolicyMappings().GetPolicy(i).GetSubjectDomainPolicy());
        Lst[i] = SBASN1.WriteSequence(TmpLst);
      }
      while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
    }
    
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_POLICY_MAPPINGS), FCertificateExtensions.GetPolicyMappings().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  /**
   * Builds the name constraints value as a SEQUENCE of the permitted subtrees under [0] and the
   * excluded subtrees under [1]. Each subtree is a SEQUENCE of its base general name, its minimum
   * as [0] and its maximum as [1]. Both lists are always written, so an empty set still yields an
   * empty tagged SEQUENCE. Minimum and maximum are written for every subtree.
   */
  public final byte[] WriteExtensionNameConstraints()
  {
    byte[] /*FPC_ARRAY_SIZE: 20*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst;
    byte[][] TmpLst;
    byte[][] OutmostLst;
    byte[] Tmp = new byte[0];
    TElGeneralName P = null;
    TElASN1SimpleTag Tag = null;
    
    OutmostLst = new byte[0][];
    TmpLst = new byte[0][];
    Lst = new byte[0][];
    // TmpLst's three slots are reused for every subtree in both loops. OutmostLst has two slots,
    // one per list.
    TmpLst = (byte[][]) system.fpc_setlength_dynarr_generic(TmpLst, new byte[3][], false, true);
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[FCertificateExtensions.GetNameConstraints().GetPermittedCount()][], false, true);
    OutmostLst = (byte[][]) system.fpc_setlength_dynarr_generic(OutmostLst, new byte[2][], false, true);
    Cycle1:
    {
      int StopVal1 = (FCertificateExtensions.GetNameConstraints().GetPermittedCount() - 1);
      int i = ((int)(0));
      if ((int)(i) <= (int)(StopVal1))
      do
      {
        P = FCertificateExtensions.GetNameConstraints().GetPermittedSubtree(i).GetBase();
        Tag = new TElASN1SimpleTag();
        try
        {
          // The base name is saved into a simple tag and serialized with the two-pass SaveToBuffer
          // fill. The resulting bytes become the first subtree element.
          P.SaveToTag(Tag);
          int Size = ((int)(0));
          byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
          byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
          TmpLst[0] = Tmp;
        }
        finally
        {
          Object[] oa8 = new Object[]{Tag}; SBUtils.FreeAndNil(oa8); Tag = (TElASN1SimpleTag) oa8[0];
        }
        Tmp = SBASN1.WriteInteger(FCertificateExtensions.GetNameConstraints().GetPermittedSubtree(i).GetMinimum(), (byte) 0x02  /*ASN1_INTEGER*/ );
        // Tag byte 0x80 replaces the INTEGER tag, so the minimum is implicit [0]. Below, 0x81
        // marks the maximum as [1].
        Tmp[0] = (byte) 0x80;
        TmpLst[1] = Tmp;
        Tmp = SBASN1.WriteInteger(FCertificateExtensions.GetNameConstraints().GetPermittedSubtree(i).GetMaximum(), (byte) 0x02  /*ASN1_INTEGER*/ );
        Tmp[0] = (byte) 0x81;
        TmpLst[2] = Tmp;
        Lst[i] = SBASN1.WriteSequence(TmpLst);
      }
      while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
    }
    
    
    
    
    Tmp = SBASN1.WriteSequence(Lst);
    // The permitted SEQUENCE's first byte becomes 0xA0, a constructed [0]. The excluded SEQUENCE
    // gets 0xA1 below.
    Tmp[0] = (byte) 0xA0;
    OutmostLst[0] = Tmp;
    // Lst is resized to the excluded count and refilled. The loop overwrites every slot from 0 to
    // count − 1, so no permitted entry is encoded a second time.
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[FCertificateExtensions.GetNameConstraints().GetExcludedCount()][], false, true);
    
    Cycle2:
    {
      int StopVal2 = (FCertificateExtensions.GetNameConstraints().GetExcludedCount() - 1);
      int i = ((int)(0));
      if ((int)(i) <= (int)(StopVal2))
      do
      {
        P = FCertificateExtensions.GetNameConstraints().GetExcludedSubtree(i).GetBase();
        Tag = new TElASN1SimpleTag();
        try
        {
          P.SaveToTag(Tag);
          int Size = ((int)(0));
          byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
          byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
          TmpLst[0] = Tmp;
        }
        finally
        {
          Object[] oa9 = new Object[]{Tag}; SBUtils.FreeAndNil(oa9); Tag = (TElASN1SimpleTag) oa9[0];
        }
        Tmp = SBASN1.WriteInteger(FCertificateExtensions.GetNameConstraints().GetExcludedSubtree(i).GetMinimum(), (byte) 0x02  /*ASN1_INTEGER*/ );
        Tmp[0] = (byte) 0x80;
        TmpLst[1] = Tmp;
        Tmp = SBASN1.WriteInteger(FCertificateExtensions.GetNameConstraints().GetExcludedSubtree(i).GetMaximum(), (byte) 0x02  /*ASN1_INTEGER*/ );
        Tmp[0] = (byte) 0x81;
        TmpLst[2] = Tmp;
        Lst[i] = SBASN1.WriteSequence(TmpLst);
      }
      while (!(((int)(i) == (int)(StopVal2))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
    }
    
    
    Tmp = SBASN1.WriteSequence(Lst);
    Tmp[0] = (byte) 0xA1;
    OutmostLst[1] = Tmp;
    
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NAME_CONSTRAINTS), FCertificateExtensions.GetNameConstraints().GetCritical(), SBASN1.WriteSequence(OutmostLst));
    
    return _result;
  }
  
  /**
   * Writes both values unconditionally as INTEGERs. Their tag bytes are replaced with 0x80 for the
   * require explicit policy value ([0]) and 0x81 for the inhibit policy mapping value ([1]).
   */
  public final byte[] WriteExtensionPolicyConstraints()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[][] /*static [2]*/ Lst = new byte[0][];
    byte[] Tmp = new byte[0];
    
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[2][], false, true);
    Lst[0] = SBASN1.WriteInteger(FCertificateExtensions.GetPolicyConstraints().GetRequireExplicitPolicy(), (byte) 0x02  /*ASN1_INTEGER*/ );
    Lst[1] = SBASN1.WriteInteger(FCertificateExtensions.GetPolicyConstraints().GetInhibitPolicyMapping(), (byte) 0x02  /*ASN1_INTEGER*/ );
    // Tmp refers to the same array as the list element, so editing Tmp[0] changes that element
    // directly. The assignments back into Lst leave the element as it was.
    Tmp = Lst[0];
    Tmp[0] = (byte) 0x80;
    Lst[0] = Tmp;
    Tmp = Lst[1];
    Tmp[0] = (byte) 0x81;
    Lst[1] = Tmp;
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_POLICY_CONSTRAINTS), FCertificateExtensions.GetPolicyConstraints().GetCritical(), SBASN1.WriteSequence(Lst));
    
    return _result;
  }
  
  /**
   * Builds one distribution point SEQUENCE from up to three optional parts, in this order. The
   * name is added as [0] when its list is non-empty and its bit is set in GetIncluded, and the
   * reason flags as [1] when their bit is set. The CRL issuer is added as [2] when it is non-empty
   * and selected. With nothing selected the result is an empty SEQUENCE.
   */
  public final byte[] WriteDistributionPoint(TElDistributionPoint P)
  {
    byte[] /*FPC_ARRAY_SIZE: 23*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst;
    byte[] Tmp = new byte[0];
    TElASN1ConstrainedTag Tag = null;
    
    Lst = new byte[0][];
    if ((P.GetName().GetCount()) > 0 && (P.GetIncluded() & 1  /*dtName*/ ) == 1  /*dtName*/ )
    {
      Tag = new TElASN1ConstrainedTag();
      try
      {
        P.GetName().SaveToTag(Tag);
        int Size = ((int)(0));
        byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        // The serialized names get 0xA0 as their first byte, then WritePrimitive wraps them once
        // more under 0xA0. The name therefore ends up as a [0] inside a [0].
        Tmp[0] = (byte) 0xA0;
      }
      finally
      {
        Object[] oa10 = new Object[]{Tag}; SBUtils.FreeAndNil(oa10); Tag = (TElASN1ConstrainedTag) oa10[0];
      }
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[1][], false, true);
      Lst[0] = SBASN1.WritePrimitive((byte) 0xA0, Tmp);
    }
    if ((P.GetIncluded() & 4  /*dtReasonFlags*/ ) == 4  /*dtReasonFlags*/ )
    {
      // Maps the reason flags into bit-string bytes. Unspecified through certificate hold go into
      // the low byte, from 0x80 down to 0x02, privilege withdrawn sets 0x01, and AA compromise
      // sets 0x8000. Key compromise alone gives B = 0x40 and is written as one byte. Adding AA
      // compromise gives 0x8040, which exceeds 255 and goes through GetByteArrayFromWordLE.
      int B = 0;
      if ((P.GetReasonFlags() & 1024  /*dfAACompromise*/ ) == 1024  /*dfAACompromise*/ )
        B |= 0x8000;
      if ((P.GetReasonFlags() & 512  /*dfPrivilegeWithdrawn*/ ) == 512  /*dfPrivilegeWithdrawn*/ )
        B |= 0x01;
      if ((P.GetReasonFlags() & 1  /*dfUnspecified*/ ) == 1  /*dfUnspecified*/ )
        B = (B | 0x80) & 0xFFFF;
      if ((P.GetReasonFlags() & 2  /*dfKeyCompromise*/ ) == 2  /*dfKeyCompromise*/ )
        B = (B | 0x40) & 0xFFFF;
      if ((P.GetReasonFlags() & 4  /*dfCACompromise*/ ) == 4  /*dfCACompromise*/ )
        B = (B | 0x20) & 0xFFFF;
      if ((P.GetReasonFlags() & 8  /*dfAffiliationChanged*/ ) == 8  /*dfAffiliationChanged*/ )
        B = (B | 0x10) & 0xFFFF;
      if ((P.GetReasonFlags() & 16  /*dfSuperseded*/ ) == 16  /*dfSuperseded*/ )
        B = (B | 0x08) & 0xFFFF;
      if ((P.GetReasonFlags() & 32  /*dfCessationOfOperation*/ ) == 32  /*dfCessationOfOperation*/ )
        B = (B | 0x04) & 0xFFFF;
      if ((P.GetReasonFlags() & 64  /*dfCertificateHold*/ ) == 64  /*dfCertificateHold*/ )
        B = (B | 0x02) & 0xFFFF;
      if (B <= 255)
        Tmp = SBASN1.WriteBitString(SBUtils.GetByteArrayFromByte((byte) (B & 0xFF)));
      else
        Tmp = SBASN1.WriteBitString(SBUtils.GetByteArrayFromWordLE((short) B));
      
      
      // The BIT STRING tag is replaced with 0x81, making the reasons implicit [1].
      Tmp[0] = (byte) 0x81;
      // Lst grows by one slot and the new element goes in the last one. The optional parts
      // therefore keep their order whatever subset is present.
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[((Lst != null)?Lst.length:0) + 1][], false, true);
      Lst[((Lst != null)?Lst.length:0) - 1] = Tmp;
    }
    if ((P.GetCRLIssuer().GetCount()) > 0 && (P.GetIncluded() & 2  /*dtCRLIssuer*/ ) == 2  /*dtCRLIssuer*/ )
    {
      Tag = new TElASN1ConstrainedTag();
      try
      {
        P.GetCRLIssuer().SaveToTag(Tag);
        int Size = ((int)(0));
        byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
        Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        // 0xA2 makes the CRL issuer names a constructed [2].
        Tmp[0] = (byte) 0xA2;
      }
      finally
      {
        Object[] oa11 = new Object[]{Tag}; SBUtils.FreeAndNil(oa11); Tag = (TElASN1ConstrainedTag) oa11[0];
      }
      Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[((Lst != null)?Lst.length:0) + 1][], false, true);
      Lst[((Lst != null)?Lst.length:0) - 1] = Tmp;
    }
    
    _result = SBASN1.WriteSequence(Lst);
    return _result;
  }
  
  /**
   * Encodes each distribution point with WriteDistributionPoint into its own slot, keeping the
   * collection's order. Zero points yield an empty SEQUENCE.
   */
  public final byte[] WriteExtensionCRLDistributionPoints()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst = new byte[0][];
    byte[] TmpBuf = new byte[0];
    
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[FCertificateExtensions.GetCRLDistributionPoints().GetCount()][], false, true);
    Cycle1:
    {
      int StopVal1 = (FCertificateExtensions.GetCRLDistributionPoints().GetCount() - 1);
      int i = ((int)(0));
      if ((int)(i) <= (int)(StopVal1))
      do
      {
        TmpBuf = WriteDistributionPoint(FCertificateExtensions.GetCRLDistributionPoints().GetDistributionPoint(i));
        Lst[i] = TmpBuf;
      }
      while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
    }
    
    
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_CRL_DISTRIBUTION_POINTS), FCertificateExtensions.GetCRLDistributionPoints().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  /**
   * Each access description becomes a SEQUENCE of its access method OID and its access location.
   * The location is saved through a simple tag with the two-pass SaveToBuffer fill. TmpLst's two
   * slots are reused for each entry and encoded into Lst[i] before the next iteration overwrites
   * them.
   */
  public final byte[] WriteExtensionAuthorityInformationAccess()
  {
    byte[] /*FPC_ARRAY_SIZE: 20*/ /*_Result*/ _result = new byte[0];
    byte[][] Lst;
    byte[][] TmpLst;
    byte[] Tmp = new byte[0];
    TElAccessDescription P = null;
    TElASN1SimpleTag Tag = null;
    
    Lst = new byte[0][];
    TmpLst = new byte[0][];
    Lst = (byte[][]) system.fpc_setlength_dynarr_generic(Lst, new byte[FCertificateExtensions.GetAuthorityInformationAccess().GetCount()][], false, true);
    TmpLst = (byte[][]) system.fpc_setlength_dynarr_generic(TmpLst, new byte[2][], false, true);
    Cycle1:
    {
      int StopVal1 = (FCertificateExtensions.GetAuthorityInformationAccess().GetCount() - 1);
      int i = ((int)(0));
      if ((int)(i) <= (int)(StopVal1))
      do
      {
        P = FCertificateExtensions.GetAuthorityInformationAccess().GetAccessDescription(i);
        TmpLst[0] = SBASN1.WriteOID(P.GetAccessMethod());
        Tag = new TElASN1SimpleTag();
        try
        {
          P.GetAccessLocation().SaveToTag(Tag);
          int Size = ((int)(0));
          byte[][] holderTmp = new byte[1][];holderTmp[0] = Tmp;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Tmp = holderTmp[0];;Size = holderSize[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
          byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Tmp;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Tmp = holderTmp1[0];;Size = holderSize1[0];
          Tmp = (byte[]) system.fpc_setlength_dynarr_generic(Tmp, new byte[Size], false, true);
        }
        finally
        {
          Object[] oa12 = new Object[]{Tag}; SBUtils.FreeAndNil(oa12); Tag = (TElASN1SimpleTag) oa12[0];
        }
        TmpLst[1] = Tmp;
        Lst[i] = SBASN1.WriteSequence(TmpLst);
      }
      while (!(((int)(i) == (int)(StopVal1))) && (++i >= -2147483648) && (i <= 2147483647))/*until ...*/;
    }
    
    
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS), FCertificateExtensions.GetAuthorityInformationAccess().GetCritical(), SBASN1.WriteSequence(Lst));
    return _result;
  }
  
  
  /**
   * Packs the cert type flags into one BIT STRING byte: SSL client 0x80, SSL server 0x40, S/MIME
   * 0x20, object signing 0x10, and the three CA kinds 0x04, 0x02 and 0x01. The 0x08 bit is never
   * set here. SSL client plus SSL server gives 0xC0. The extension is always written as
   * non-critical.
   */
  public final byte[] WriteExtensionNetscapeCertType()
  {
    byte[] /*FPC_ARRAY_SIZE: 20*/ /*_Result*/ _result = new byte[0];
    short /* Byte */ LVal;
    byte[] Bits = new byte[0];
    
    LVal = (short) 0;
    if ((GetExtensions().GetNetscapeCertType().GetCertType() & 1  /*nctSSLClient*/ ) == 1  /*nctSSLClient*/ )
    {
      LVal = (short) ((int)LVal | 0x80);
    }
    if ((GetExtensions().GetNetscapeCertType().GetCertType() & 2  /*nctSSLServer*/ ) == 2  /*nctSSLServer*/ )
    {
      LVal = (short) ((int)((int)LVal | 0x40) & 0xFF);
    }
    if ((GetExtensions().GetNetscapeCertType().GetCertType() & 4  /*nctS_MIME*/ ) == 4  /*nctS_MIME*/ )
    {
      LVal = (short) ((int)((int)LVal | 0x20) & 0xFF);
    }
    if ((GetExtensions().GetNetscapeCertType().GetCertType() & 8  /*nctObjectSigning*/ ) == 8  /*nctObjectSigning*/ )
    {
      LVal = (short) ((int)((int)LVal | 0x10) & 0xFF);
    }
    if ((GetExtensions().GetNetscapeCertType().GetCertType() & 16  /*nctSSLCA*/ ) == 16  /*nctSSLCA*/ )
    {
      LVal = (short) ((int)((int)LVal | 4) & 0xFF);
    }
    if ((GetExtensions().GetNetscapeCertType().GetCertType() & 32  /*nctS_MIMECA*/ ) == 32  /*nctS_MIMECA*/ )
    {
      LVal = (short) ((int)((int)LVal | 2) & 0xFF);
    }
    if ((GetExtensions().GetNetscapeCertType().GetCertType() & 64  /*nctObjectSigningCA*/ ) == 64  /*nctObjectSigningCA*/ )
    {
      LVal = (short) ((int)((int)LVal | 1) & 0xFF);
    }
    Bits = (byte[]) system.fpc_setlength_dynarr_generic(Bits, new byte[1], false, true);
    Bits[0] = (byte)LVal;
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_NETSCAPE_CERT_TYPE), false, SBASN1.WriteBitString(Bits));
    
    return _result;
  }
  
  /**
   * Wraps ANetStr as an IA5String through WritePrimitive with tag 0x16 and writes it under AOID as
   * non-critical. The bytes are not checked here.
   */
  public final byte[] WriteExtensionNetscapeString(byte[] AOID, byte[] ANetStr)
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    
    _result = WriteExtension(AOID, false, SBASN1.WritePrimitive((byte) 0x16  /* ASN1_IA5STRING*/, ANetStr));
    
    return _result;
  }
  
  /**
   * The key identifier OCTET STRING is the whole extension value, nested inside WriteExtension's
   * own OCTET STRING.
   */
  public final byte[] WriteExtensionSubjectKeyIdentifier()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[] Tmp = new byte[0];
    
    Tmp = SBASN1.WriteOctetString(FCertificateExtensions.GetSubjectKeyIdentifier().GetKeyIdentifier());
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_SUBJECT_KEY_IDENTIFIER), FCertificateExtensions.GetSubjectKeyIdentifier().GetCritical(), Tmp);
    return _result;
  }
  
  /**
   * Saves the attribute list into a constrained tag with SaveAttributes using tag 0x30, serializes
   * it with the two-pass SaveToBuffer fill, and writes it non-critical. WriteExtensions calls this
   * only when the list holds at least one attribute.
   */
  public final byte[] WriteExtensionSubjectDirectoryAttributes()
  {
    byte[] /*FPC_ARRAY_SIZE: 19*/ /*_Result*/ _result = new byte[0];
    byte[] Buf = new byte[0];
    TElASN1ConstrainedTag Tag = null;
    
    Tag = new TElASN1ConstrainedTag();
    try
    {
      SBPKCS7Utils.SaveAttributes(Tag, GetExtensions().GetSubjectDirectoryAttributes().GetAttributes(), (byte) 0x30);
      int Size = ((int)(0));
      byte[][] holderTmp = new byte[1][];holderTmp[0] = Buf;int[] holderSize = new int[1];holderSize[0] = Size;Tag.SaveToBuffer(holderTmp, holderSize);Buf = holderTmp[0];;Size = holderSize[0];
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
      byte[][] holderTmp1 = new byte[1][];holderTmp1[0] = Buf;int[] holderSize1 = new int[1];holderSize1[0] = Size;Tag.SaveToBuffer(holderTmp1, holderSize1);Buf = holderTmp1[0];;Size = holderSize1[0];
      Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
    }
    finally
    {
      Object[] oa13 = new Object[]{Tag}; SBUtils.FreeAndNil(oa13); Tag = (TElASN1ConstrainedTag) oa13[0];
    }
    _result = WriteExtension(TBufferTypeConst.assign( SBX509Ext.SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES), false, Buf);
    return _result;
  }
  /**
   * Returns the same reference as FCertificateExtensions.
   */
  public TElCertificateExtensions GetExtensions(){ TElCertificateExtensions result; result = FCertificateExtensions; return result; } 
  
  public boolean GetUseA3Prefix(){ boolean result; result = FUseA3Prefix; return result; } 
  
  public void SetUseA3Prefix(boolean __fpc_newval__) { FUseA3Prefix = __fpc_newval__; }
  
  /**
   * Leaves FCertificateExtensions null and FUseA3Prefix false. Every Write method dereferences
   * FCertificateExtensions.
   */
  public TElExtensionWriter() { super(); }
  
  
  public static void fpc_init_typed_consts_helper()
  {
  }
  
  /**
   * Runs the helper when the class loads. Its body is empty, so nothing is initialized.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
  
}
