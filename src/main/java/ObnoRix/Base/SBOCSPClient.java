/*
 * Keeps one shared OCSP client manager with a use count, and builds the ASN.1 pieces and hashes
 * that identify a certificate in an OCSP request. The static initializer takes one reference when
 * the class loads, and unitFinalize gives it back. AddRef and Release change the manager and its
 * count only while holding the SBUtils global lock. The other helpers don't touch that state. They
 * encode an issuer name through an ASN.1 tag and hash it, hash a public key blob, and wrap OIDs
 * and values into DER sequences for a nonce, a generic extension or a hash algorithm identifier.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBOCSPClient {
  /**
   * The option values 1 and 2 are separate bits, so they can be ORed together, giving 3 for both.
   */
  public static int ocoIncludeVersion = 1;
  public static int ocoIncludeSupportedResponseTypes = 2;
  static final String SInvalidOCSPResponse = "Invalid OCSP response";
  static final String SInvalidSingleResponse = "Invalid single OCSP response";
  static final String SUnsupportedSignatureAlgorithm = "Unsupported signature algorithm";

  /**
   * The manager is created lazily and freed when the use count drops back to zero; both fields are
   * changed only under the global lock.
   */
  static TElOCSPClientManager OCSPClientManager = null;
  static int OCSPClientManagerUseCount = 0;

  /**
   * Builds the manager on first use, adds one user and returns the shared instance; each call
   * needs one matching OCSPClientManagerRelease, or the manager is never freed.
   */
  public static final TElOCSPClientManager OCSPClientManagerAddRef() {
    TElOCSPClientManager result;
    SBUtils.AcquireGlobalLock();
    try {
      if (OCSPClientManager == null) SBOCSPClient.InitializeOCSPClientManager();
      OCSPClientManagerUseCount++;
      result = OCSPClientManager;
    } finally {SBUtils.ReleaseGlobalLock();};
    return result;
  }

  public static final void OCSPClientManagerRelease() {
    SBUtils.AcquireGlobalLock();
    try {
      OCSPClientManagerUseCount--;
      // When the last user leaves (count 1 becomes 0), the manager is freed and the field set to
      // null, so a later AddRef creates a new one.
      if (OCSPClientManagerUseCount == 0) {{ { Object[] ref = new Object[1]; ref[0] = OCSPClientManager;SBUtils.FreeAndNil(ref); OCSPClientManager = (TElOCSPClientManager) ref[0]; } ; }};
    } finally {SBUtils.ReleaseGlobalLock();};
  }

  /**
   * Hashes data with SHA-1 and turns the 160-bit digest record into a 20-byte array.
   */
  static final byte[] SHA1Digest(byte[] data) {
    byte[] result = new byte[0];
    TMessageDigest160 digest = new TMessageDigest160();
    SBSHA.HashSHA1(data).fpcDeepCopy(digest);
    result = SBUtils.DigestToBinary160(digest);
    return result;
  }

  /**
   * Serialises the certificate's issuer RDN into an ASN.1 tag, writes that tag to bytes and hashes
   * them with the algorithm named by Hash_OID.
   */
  static final byte[] issuerNameHash(TElX509Certificate cert, byte[] Hash_OID) {
    byte[] result = new byte[0];
    byte[] buffer = new byte[0];
    TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag();
    int size = 0;

    cert.GetIssuerRDN().SaveToTag(tag);
    { 
      { 
        // The first SaveToBuffer call starts from an empty buffer and size 0 and is used to learn
        // the needed length in size, which sets the buffer's length for the second call.
        byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = buffer;int[] t1 = new int[1]; t1[0] = size;tag.SaveToBuffer(ref,t1); buffer = ref[0]; size = t1[0]; 
      };

      buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[size], false, true);

      { 
        byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = buffer;int[] t1 = new int[1]; t1[0] = size;tag.SaveToBuffer(ref,t1); buffer = ref[0]; size = t1[0]; 
      };

      // Trims the buffer to the length the second call reported, so only the bytes written are
      // hashed.
      buffer = (byte[]) system.fpc_setlength_dynarr_generic(buffer, new byte[size], false, true);
      TElHashFunction hashFunc = new TElHashFunction(Hash_OID, (TElCustomCryptoProvider) null);

      try {
        hashFunc.Update(buffer, 0, size);
        result = hashFunc.Finish();
      } finally {{ { Object[] ref = new Object[1]; ref[0] = hashFunc;SBUtils.FreeAndNil(ref); hashFunc = (TElHashFunction) ref[0]; } ; }};
    };

    { 
      // The buffer and tag are released only after hashing, because hashFunc reads from buffer.
      byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = buffer;SBUtils.ReleaseBuffer(ref); buffer = ref[0]; 
    };

    { Object[] ref = new Object[1]; ref[0] = tag;SBUtils.FreeAndNil(ref); tag = (TElASN1ConstrainedTag) ref[0]; } ;
    return result;
  }

  /**
   * Hashes the certificate's public key blob with SHA-1, whatever hash algorithm is used for the
   * name.
   */
  static final byte[] publicKeyHash(TElX509Certificate cert) {
    byte[] result = new byte[0];
    byte[] key = new byte[0];
    { 
      byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = key;cert.GetPublicKeyBlob(ref); key = ref[0]; 
    };
    result = SBOCSPClient.SHA1Digest(key);
    { 
      byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = key;SBUtils.ReleaseBuffer(ref); key = ref[0]; 
    };
    return result;
  }

  /**
   * Builds SEQUENCE { SEQUENCE { OID nonce, OCTET STRING value } }, an extension list holding a
   * single nonce extension.
   */
  static final byte[] WriteNonce(byte[] value) {
    byte[] result = new byte[0];
    byte[] s = new byte[0];
    byte[][] values = null;
    byte[][] items0 = new byte[0][]; system.fpc_initialize_array_dynarr(items0, 0); values = items0;
    { 
      byte[][] sized = new byte[2][]; system.fpc_initialize_array_dynarr(sized, 0); 
      values = (byte[][]) system.fpc_setlength_dynarr_generic(values, sized, false, true);
    };
    values[0] = SBASN1.WriteOID(TBufferTypeConst.assign(SBOCSPCommon.SB_OCSP_OID_NONCE));
    values[1] = SBASN1.WriteOctetString(value);
    s = SBASN1.WriteSequence(values);
    { 
      byte[][] single = new byte[1][]; system.fpc_initialize_array_dynarr(single, 0); 
      // The same array is shrunk to one slot and reused to wrap the inner sequence in the outer
      // one.
      values = (byte[][]) system.fpc_setlength_dynarr_generic(values, single, false, true);
    };
    values[0] = s;
    result = SBASN1.WriteSequence(values);
    return result;
  }

  /**
   * A valueType of 0 means value is already encoded and goes in unchanged; any other value wraps
   * it as a primitive whose tag byte is the low 8 bits, e.g. 0x104 gives tag 0x04.
   */
  static final byte[] WriteExtension(byte[] oid, byte[] value, int valueType) {
    byte[] result = new byte[0];
    byte[][] values = null;
    byte[][] items0 = new byte[0][]; system.fpc_initialize_array_dynarr(items0, 0); values = items0;
    { 
      byte[][] sized = new byte[2][]; system.fpc_initialize_array_dynarr(sized, 0); 
      values = (byte[][]) system.fpc_setlength_dynarr_generic(values, sized, false, true);
    };
    values[0] = SBASN1.WriteOID(oid);
    if (valueType == 0) values[1] = value;
    else values[1] = SBASN1.WritePrimitive((byte) (valueType & 0xff), value);
    result = SBASN1.WriteSequence(values);
    return result;
  }

  /**
   * Produces SEQUENCE { OID, NULL }, with an explicit NULL as the parameters.
   */
  static final byte[] WriteHashAlgorithm(byte[] Hash_Oid) {
    byte[] result = new byte[0];
    byte[][] values = null;
    byte[][] items0 = new byte[0][]; system.fpc_initialize_array_dynarr(items0, 0); values = items0;
    { 
      byte[][] sized = new byte[2][]; system.fpc_initialize_array_dynarr(sized, 0); 
      values = (byte[][]) system.fpc_setlength_dynarr_generic(values, sized, false, true);
    };
    values[0] = SBASN1.WriteOID(Hash_Oid);
    values[1] = SBASN1.WriteNULL();
    result = SBASN1.WriteSequence(values);
    return result;
  }

  /**
   * Returns the issuer name hash and issuer key hash through one-element arrays, so the caller
   * reads IssuerNameHash[0] and IssuerKeyHash[0]; both use the algorithm given by DigestAlg.
   */
  static final void GetOCSPCertID( TElX509Certificate Cert, TElX509Certificate Issuer, int DigestAlg, byte[][] IssuerNameHash, byte[][] IssuerKeyHash) {
    {
      byte[] nameData = new byte[0];
      byte[] keyData = new byte[0];
      TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag();
      int size;

      try {
        Cert.GetIssuerRDN().SaveToTag(tag);
        { 
          size = 0;

          { 
            // This follows the same two-pass pattern as issuerNameHash: a size query, then an
            // allocation, a real write and a trim to the length written.
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = nameData;int[] t1 = new int[1]; t1[0] = size;tag.SaveToBuffer(ref,t1); nameData = ref[0]; size = t1[0]; 
          };

          nameData = (byte[]) system.fpc_setlength_dynarr_generic(nameData, new byte[size], false, true);

          { 
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = nameData;int[] t1 = new int[1]; t1[0] = size;tag.SaveToBuffer(ref,t1); nameData = ref[0]; size = t1[0]; 
          };

          nameData = (byte[]) system.fpc_setlength_dynarr_generic(nameData, new byte[size], false, true);
        };
      } finally {{ { Object[] ref = new Object[1]; ref[0] = tag;SBUtils.FreeAndNil(ref); tag = (TElASN1ConstrainedTag) ref[0]; } ; }};

      // With no issuer certificate, keyData stays empty, and further down IssuerKeyHash[0] becomes
      // an empty buffer, not a hash of zero bytes.
      if (Issuer == null) {
        keyData = new byte[0];
      } else {
        { 
          size = 0;

          { 
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = keyData;int[] t1 = new int[1]; t1[0] = size;Issuer.GetPublicKeyBlob(ref,t1); keyData = ref[0]; size = t1[0]; 
          };

          keyData = (byte[]) system.fpc_setlength_dynarr_generic(keyData, new byte[size], false, true);

          { 
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = keyData;int[] t1 = new int[1]; t1[0] = size;Issuer.GetPublicKeyBlob(ref,t1); keyData = ref[0]; size = t1[0]; 
          };

          keyData = (byte[]) system.fpc_setlength_dynarr_generic(keyData, new byte[size], false, true);
        };
      };

      TElHashFunction hashFunc = new TElHashFunction(DigestAlg, (TElCustomCryptoProvider) null);

      try {
        hashFunc.Update(nameData, 0, nameData != null ? nameData.length : 0);
        IssuerNameHash[0] = hashFunc.Finish();
        // Reset clears the name bytes from the hash state; without it, the key hash would cover
        // name plus key.
        hashFunc.Reset();
        // An empty key blob from the issuer is handled the same way as a null Issuer.
        if ((keyData != null ? keyData.length : 0) <= 0) IssuerKeyHash[0] = SBUtils.EmptyBuffer();
        else {
          hashFunc.Update(keyData, 0, keyData != null ? keyData.length : 0);
          IssuerKeyHash[0] = hashFunc.Finish();
        };
      } finally {{ { Object[] ref = new Object[1]; ref[0] = hashFunc;SBUtils.FreeAndNil(ref); hashFunc = (TElHashFunction) ref[0]; } ; }};
    };
  }

  /**
   * This works like the certificate overload, but the name hashed is the issuer field of a PKCS#7
   * signer.
   */
  static final void GetOCSPCertID( TElPKCS7Issuer Signer, TElX509Certificate Issuer, int DigestAlg, byte[][] IssuerNameHash, byte[][] IssuerKeyHash) {
    {
      byte[] nameData = new byte[0];
      byte[] keyData = new byte[0];
      TElASN1ConstrainedTag tag = new TElASN1ConstrainedTag();
      int size;

      try {
        Signer.GetIssuer().SaveToTag(tag);
        { 
          size = 0;

          { 
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = nameData;int[] t1 = new int[1]; t1[0] = size;tag.SaveToBuffer(ref,t1); nameData = ref[0]; size = t1[0]; 
          };

          nameData = (byte[]) system.fpc_setlength_dynarr_generic(nameData, new byte[size], false, true);

          { 
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = nameData;int[] t1 = new int[1]; t1[0] = size;tag.SaveToBuffer(ref,t1); nameData = ref[0]; size = t1[0]; 
          };

          nameData = (byte[]) system.fpc_setlength_dynarr_generic(nameData, new byte[size], false, true);
        };
      } finally {{ { Object[] ref = new Object[1]; ref[0] = tag;SBUtils.FreeAndNil(ref); tag = (TElASN1ConstrainedTag) ref[0]; } ; }};

      if (Issuer == null) {
        keyData = new byte[0];
      } else {
        { 
          size = 0;

          { 
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = keyData;int[] t1 = new int[1]; t1[0] = size;Issuer.GetPublicKeyBlob(ref,t1); keyData = ref[0]; size = t1[0]; 
          };

          keyData = (byte[]) system.fpc_setlength_dynarr_generic(keyData, new byte[size], false, true);

          { 
            byte[][] ref = new byte[1][]; system.fpc_initialize_array_dynarr(ref, 0); ref[0] = keyData;int[] t1 = new int[1]; t1[0] = size;Issuer.GetPublicKeyBlob(ref,t1); keyData = ref[0]; size = t1[0]; 
          };

          keyData = (byte[]) system.fpc_setlength_dynarr_generic(keyData, new byte[size], false, true);
        };
      };

      TElHashFunction hashFunc = new TElHashFunction(DigestAlg, (TElCustomCryptoProvider) null);

      try {
        hashFunc.Update(nameData, 0, nameData != null ? nameData.length : 0);
        IssuerNameHash[0] = hashFunc.Finish();
        hashFunc.Reset();
        if ((keyData != null ? keyData.length : 0) <= 0) IssuerKeyHash[0] = SBUtils.EmptyBuffer();
        else {
          hashFunc.Update(keyData, 0, keyData != null ? keyData.length : 0);
          IssuerKeyHash[0] = hashFunc.Finish();
        };
      } finally {{ { Object[] ref = new Object[1]; ref[0] = hashFunc;SBUtils.FreeAndNil(ref); hashFunc = (TElHashFunction) ref[0]; } ; }};
    };
  }

  /**
   * Creates the manager only if none exists; AddRef calls this while it already holds the global
   * lock, so the lock is taken twice on that path.
   */
  static final void InitializeOCSPClientManager() {
    SBUtils.AcquireGlobalLock();
    try {
      if (OCSPClientManager == null) OCSPClientManager = new TElOCSPClientManager();
    } finally {SBUtils.ReleaseGlobalLock();};
  }

  /**
   * Gives back the reference taken by the static initializer, so the manager is freed once no
   * other user remains.
   */
  private static final void unitFinalize() {
    SBOCSPClient.OCSPClientManagerRelease();
  }
  static {
    // Runs at class load, so the manager exists from the start and the use count begins at 1.
    SBOCSPClient.OCSPClientManagerAddRef();
  }
}
