/*
 * Holds the shared constants and static helpers for X.509 certificate and key handling: format
 * codes, numeric error codes with their messages, verification result bit flags, PVK key-file
 * helpers, serial number helpers and opening of Windows system certificate stores. The PVK helpers
 * form one chain: PVKHeaderToByteArray serializes the header, PVK_DeriveKey turns salt and
 * password into an RC4 key, and PVK_CheckKey tests that key by decrypting four bytes. The two
 * serial helpers both read the static NegativeSerialWorkaround switch, which the class initializer
 * turns on. RaiseX509Error turns the numeric codes into exceptions.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBX509 {

    /**
     * Certificate container formats, numbered 0 to 4.
     */
    public static final short cfUnknown = 0;
    public static final short cfDER = 1;
    public static final short cfPEM = 2;
    public static final short cfPFX = 3;
    public static final short cfSPC = 4;

    /**
     * Key file formats, numbered 0 to 6, with kffUnknown as 0.
     */
    public static final short kffUnknown = 0;
    public static final short kffDER = 1;
    public static final short kffPEM = 2;
    public static final short kffPFX = 3;
    public static final short kffPVK = 4;
    public static final short kffNET = 5;
    public static final short kffPKCS8 = 6;

    /**
     * The nine codes run consecutively from 20481 to 20489, and RaiseX509Error gives each one its
     * own message.
     */
    public static final int SB_X509_ERROR_INVALID_PVK_FILE = 20481;
    public static final int SB_X509_ERROR_INVALID_PASSWORD = 20482;
    public static final int SB_X509_ERROR_NO_PRIVATE_KEY = 20483;
    public static final int SB_X509_ERROR_UNSUPPORTED_ALGORITHM = 20484;
    public static final int SB_X509_ERROR_INVALID_PRIVATE_KEY = 20485;
    public static final int SB_X509_ERROR_INTERNAL_ERROR = 20486;
    public static final int SB_X509_ERROR_BUFFER_TOO_SMALL = 20487;
    public static final int SB_X509_ERROR_NO_CERTIFICATE = 20488;
    public static final int SB_X509_ERROR_UNRECOGNIZED_FORMAT = 20489;

    /**
     * Each BT_ value is a distinct single bit, so several can be held in one byte.
     */
    public static final byte BT_WINDOWS = 1;
    public static final byte BT_PKCS11 = 2;
    public static final byte BT_WAB = 4;
    public static final byte BT_OUTLOOK = 8;
    public static final byte BT_FILE = 16;

    /**
     * Each verification flag is a single distinct bit from 0x0001 to 0x0800, so one short can
     * report several problems at once by OR-ing them.
     */
    public static final short vrBadData = (short) 0x0001;
    public static final short vrRevoked = (short) 0x0002;
    public static final short vrNotYetValid = (short) 0x0004;
    public static final short vrExpired = (short) 0x0008;
    public static final short vrInvalidSignature = (short) 0x0010;
    public static final short vrUnknownCA = (short) 0x0020;
    public static final short vrCAUnauthorized = (short) 0x0040;
    public static final short vrCRLNotVerified = (short) 0x0080;
    public static final short vrOCSPNotVerified = (short) 0x0100;
    public static final short vrIdentityMismatch = (short) 0x0200;
    public static final short vrNoKeyUsage = (short) 0x0400;
    public static final short vrBlocked = (short) 0x0800;

    /**
     * Read by SerialNumberCorresponds and GetOriginalSerialNumber: when true and a certificate
     * reports a negative serial, its stored serial is treated as carrying one extra leading byte.
     */
    public static boolean NegativeSerialWorkaround;

    static final String sInvalidPVKFormat = "Invalid file format (possibly not a PVK?)";
    static final String sIncorrectPassphrase = "Incorrect password";
    static final String sNotEnoughBufferSpace = "Not enough buffer space";
    static final String SInvalidtbsCert = "Invalid certificate data";
    static final String SPrivateKeyNotFound = "Private key not found";
    static final String SInvalidPointer = "Invalid pointer";
    static final String SInvalidRequestSignature = "Invalid request signature";
    static final String SUnknownAlgorithm = "Unknown algorithm";
    static final String SInternalError = "Internal Error. Please contact EldoS support for details.";
    static final String SNoCertificateFound = "No certificate found";
    static final String SInvalidCertificate = "No X.509 certificate data found";
    static final String SInvalidPrivateKey = "No private key found";
    static final String SInvalidAlgorithmIdentifier = "Invalid algorithm identifier";
    static final String SCertAlgorithmMismatch = "Certificate algorithm mismatch";
    static final String SInvalidPublicKeyAlgorithm = "Invalid public key algorithm";
    static final String SInvalidSignatureAlgorithm = "Invalid signature algorithm";
    static final String SCertIsNotBeingGenerated = "Certificate is not being generated (use BeginGenerate() method)";
    static final String SCertificateTooLong = "Certificate is too long";
    static final String SPublicKeyTooLong = "Public key is too long";
    static final String SInvalidPKCS15ASN1Data = "Invalid PKCS#15 ASN.1 data";
    static final String SInvalidPassword = "Invalid password";
    static final String SInvalidKeyMaterial = "Invalid key material";
    static final String SInvalidParameter = "Invalid parameter";
    static final String SInvalidPublicKey = "Invalid public key";
    static final String SFailedToSetFriendlyName = "Failed to set certificate friendly name";
    /**
     * Format strings whose %s placeholders take the certificate and, in the second, the inner
     * exception text.
     */
    static final String SInvalidPublicKeyPar = "Invalid or unsupported public key in certificate <%s>";
    static final String SInvalidPublicKeyParInnEx = "Invalid or unsupported public key in certificate <%s> (inner exception: %s)";
    static final short SB_MAX_CERT_LENGTH = -32768;
    static final short SB_CERT_BUFFER_SIZE = 4096;

    static {
        // Runs at class load, so the workaround is already on before any helper can read it.
        SBX509.NegativeSerialWorkaround = true;
    }

    /**
     * Writes the six header fields as 32-bit little-endian words in the order magic, reserved,
     * keytype, encrypted, saltlen, keylen at offsets 0, 4, 8, 12, 16 and 20, filling exactly 24
     * bytes; for example a keylen of 0x114 becomes bytes 14 01 00 00 at offsets 20 to 23.
     */
    public static final byte[] PVKHeaderToByteArray(TPVKHeader Header) {
        byte[] result = new byte[0];
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[24], false, true);
        SBUtils.GetByteArrayFromDWordLE(Header.magic, result, 0);
        SBUtils.GetByteArrayFromDWordLE(Header.reserved, result, 4);
        SBUtils.GetByteArrayFromDWordLE(Header.keytype, result, 8);
        SBUtils.GetByteArrayFromDWordLE(Header.encrypted, result, 12);
        SBUtils.GetByteArrayFromDWordLE(Header.saltlen, result, 16);
        SBUtils.GetByteArrayFromDWordLE(Header.keylen, result, 20);
        return result;
    }

    /**
     * Hashes salt followed by password with SHA-1 and returns a 16-byte key cut from the 20-byte
     * digest. With AWeakMethod only the first 5 digest bytes are kept and bytes 5 to 15 are
     * zeroed, so the key is still 16 bytes long but only 40 bits of it vary.
     */
    public static final byte[] PVK_DeriveKey(byte[] Password, byte[] Salt, boolean AWeakMethod) {
        final TMessageDigest160 M160 = new TMessageDigest160();
        byte[] Key = new byte[0];
        // Salt must come before password; concatenating them the other way gives a different
        // digest and so a different key.
        SBSHA.HashSHA1(SBUtils.SBConcatBuffers(Salt, Password)).fpcDeepCopy(M160);

        Key = (byte[]) system.fpc_setlength_dynarr_generic(Key, new byte[16], false, true);
        if (!AWeakMethod) {
            // Key was sized to 16 just above, so this copies 16 of the 20 digest bytes and drops
            // the last 4.
            SBUtils.Move(SBUtils.DigestToByteArray160(M160), 0, Key, 0, Key != null ? Key.length : 0);
        } else {
            SBUtils.Move(SBUtils.DigestToByteArray160(M160), 0, Key, 0, 5);
            SBUtils.ZeroMemory(Key, 5, 11);
        }
        return Key;
    }

    /**
     * Only codes 20481 to 20489 throw; any other value, lower or higher, returns normally, so
     * callers cannot count on an exception for unknown codes.
     */
    public static final void RaiseX509Error(int ErrorCode) {
        try {
            if (ErrorCode >= SB_X509_ERROR_INVALID_PVK_FILE) {
                if (ErrorCode == SB_X509_ERROR_INVALID_PVK_FILE) {
                    throw new EElX509Error(SBX509.sInvalidPVKFormat, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_INVALID_PASSWORD) {
                    throw new EElX509Error(SBX509.sIncorrectPassphrase, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_NO_PRIVATE_KEY) {
                    throw new EElX509Error(SBX509.SPrivateKeyNotFound, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_UNSUPPORTED_ALGORITHM) {
                    throw new EElX509Error(SBX509.SUnknownAlgorithm, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_INVALID_PRIVATE_KEY) {
                    throw new EElX509Error(SBX509.SInvalidPrivateKey, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_INTERNAL_ERROR) {
                    throw new EElX509Error(SBX509.SInternalError, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_BUFFER_TOO_SMALL) {
                    throw new EElX509Error(SBX509.sNotEnoughBufferSpace, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_NO_CERTIFICATE) {
                    throw new EElX509Error(SBX509.SNoCertificateFound, ErrorCode);
                } else if (ErrorCode == SB_X509_ERROR_UNRECOGNIZED_FORMAT) {
                    throw new EElX509Error(SBX509.SInvalidCertificate, ErrorCode);
                }
            }
        } catch (Throwable undeclared) {
            // Passes the caught throwable on unchanged, so the EElX509Error thrown above reaches
            // the caller as is.
            throw rethrow(undeclared);
        }
    }

    /**
     * Compares directly when the certificate has no negative serial or the workaround is off;
     * otherwise a zero byte is put in front of Serial first, so a given serial 80 01 matches a
     * stored 00 80 01.
     */
    public static final boolean SerialNumberCorresponds(TElX509Certificate Cert, byte[] Serial) {
        boolean result;
        if (!Cert.GetNegativeSerial() || !SBX509.NegativeSerialWorkaround) {
            result = SBUtils.CompareContent(Cert.GetSerialNumber(), Serial);
        } else {
            result = SBUtils.CompareContent(Cert.GetSerialNumber(), SBUtils.SBConcatBuffers(SBUtils.BufferTypeOfChar((byte) 0), Serial));
        }
        return result;
    }

    /**
     * Reverses the padding that SerialNumberCorresponds adds: a copy of the stored serial is
     * returned, and when the serial is negative and the workaround is on its first byte is
     * dropped, so a stored 00 80 01 comes back as 80 01.
     */
    public static final byte[] GetOriginalSerialNumber(TElX509Certificate Cert) {
        byte[] result = new byte[0];
        result = SBUtils.CloneBuffer(Cert.GetSerialNumber());
        if (Cert.GetNegativeSerial() && SBX509.NegativeSerialWorkaround) {
            result = SBUtils.CloneBuffer(result, 1, (result != null ? result.length : 0) - 1);
        }
        return result;
    }

    /**
     * Seeds the RC4 context with Key, decrypts the 4 bytes at InStartIndex and compares them as a
     * 32-bit integer with a fixed constant. On a match the decrypted bytes go into OutBuffer[0] at
     * OutStartIndex and true is returned; on a mismatch OutBuffer is left untouched. Because RC4
     * is a stream cipher, Context has then moved past those 4 bytes, so the caller can keep
     * decrypting the following data with the same context.
     */
    static final boolean PVK_CheckKey(byte[] Key, byte[] InBuffer, int InStartIndex, /* var */ byte[][] OutBuffer, int OutStartIndex, TRC4Context Context) {
        byte[] Buf = new byte[0];
        boolean result = false;
        SBRC4.Initialize(Context, Key);
        Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[4], false, true);
        SBUtils.Move(InBuffer, InStartIndex, Buf, 0, 4);
        // Decrypt returns its output through a one-element array, so Buf is wrapped here and read
        // back from index 0 afterwards.
        byte[][] DecryptedBuf = new byte[][] { Buf };
        SBRC4.Decrypt(Context, Buf, DecryptedBuf, 4);
        Buf = DecryptedBuf[0];
        if (SBUtils.GetInt32(Buf, 0) != 843141970) {
            result = false;
        } else {
            result = true;
        }
        if (result) {
            SBUtils.Move(Buf, 0, OutBuffer[0], OutStartIndex, 4);
        }
        return result;
    }

    /**
     * Maps the ordinal of Access to a store location flag through a chain of decrements: ordinals
     * 0 to 7 each pick their own constant, and a negative or larger ordinal gives 0. It then asks
     * CertOpenStore for the named store of the "System" provider, and if that returns 0 it falls
     * back to CertOpenSystemStore with the name alone.
     */
    static final long OpenSystemStoreByName(String Name, TSBStorageAccessType Access) {
        int Flag, tempVar;
        if ((tempVar = (int) Access.fpcOrdinal()) >= 0) {
            if (tempVar == 0) {
                Flag = 262144;
            } else {
                int ord = tempVar;
                ord--;
                if (ord == 0) {
                    Flag = 65536;
                } else {
                    ord--;
                    if (ord == 0) {
                        Flag = 458752;
                    } else {
                        ord--;
                        if (ord == 0) {
                            Flag = 131072;
                        } else {
                            ord--;
                            if (ord == 0) {
                                Flag = 589824;
                            } else {
                                ord--;
                                if (ord == 0) {
                                    Flag = 524288;
                                } else {
                                    ord--;
                                    if (ord == 0) {
                                        Flag = 327680;
                                    } else {
                                        ord--;
                                        if (ord == 0) {
                                            Flag = 393216;
                                        } else {
                                            Flag = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Flag = 0;
        }

        long result = 0;
        // The native copy of Name is freed in the finally block, even if the native call throws.
        JNI.Pointer StrBuf = JNI.Pointer.getInstance(Name, true);
        try {
            result = JNI.CertOpenStore("System", 65537, 0, Flag, StrBuf);
        } finally {
            StrBuf.free();
        }

        // A zero handle means CertOpenStore failed, which is what triggers the fallback.
        if (result == 0) {
            result = JNI.CertOpenSystemStore(0, Name);
        }

        return result;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this rethrows the original object whatever its
        // type, while the compiler treats it as unchecked.
        throw (T) thrown;
    }
}
