// Stands in for a missing part of the bundled library: SBSSHConstants, the SSH protocol's markers and
// the algorithm tables the client indexes (names as sent in KEXINIT, with their block, key and digest
// sizes). The indices are the ones the client's code uses: kex 1 and 4 are group exchange (SHA-1,
// SHA-256), 2 and 3 the fixed groups 1 and 14; host key 0 DSS, 1 RSA, 2 and 3 their X.509 forms;
// cipher 0 3DES, 1 Blowfish, 11 RC4, 12 IDEA, 14 none, 15 DES; MAC 0 SHA-1, 2 MD5, 4 none, 10..13 UMAC;
// compression 0 none, 1 zlib, 2 zlib after authentication.
package ObnoRix.SSHCommon;

public final class SBSSHConstants
{
	public static final byte[] SSH_IDENTIFIER = { 'S', 'S', 'H', '-' };
	public static final byte[] MINUS = { '-' };
	public static final byte[] COMMA = { ',' };
	public static final char COMMA_CHAR = ',';

	public static final String[] SSH2KexStrings = { "rsa1024-sha1", "diffie-hellman-group-exchange-sha1",
		"diffie-hellman-group1-sha1", "diffie-hellman-group14-sha1", "diffie-hellman-group-exchange-sha256",
		"rsa2048-sha256" };

	public static final String[] SSH2PublicStrings = { "ssh-dss", "ssh-rsa", "x509v3-sign-rsa", "x509v3-sign-dss",
		"x509v3-ssh-dss", "x509v3-ssh-rsa", "pgp-sign-rsa", "pgp-sign-dss" };

	public static final String[] SSH2CipherStrings = { "3des-cbc", "blowfish-cbc", "aes128-cbc", "aes192-cbc",
		"aes256-cbc", "aes128-ctr", "aes192-ctr", "aes256-ctr", "twofish128-cbc", "twofish192-cbc",
		"twofish256-cbc", "arcfour", "idea-cbc", "arcfour256", "none", "des-cbc", "3des-ctr", "blowfish-ctr",
		"twofish128-ctr", "arcfour128", "twofish192-ctr", "twofish256-ctr", "serpent128-cbc", "serpent192-cbc",
		"serpent256-cbc", "serpent128-ctr", "serpent192-ctr", "serpent256-ctr", "cast128-cbc", "twofish-cbc",
		"cast128-ctr" };
	public static final int[] SSH2CipherBlockSizes = { 8, 8, 16, 16, 16, 16, 16, 16, 16, 16, 16, 8, 8, 8, 8, 8, 8, 8,
		16, 8, 16, 16, 16, 16, 16, 16, 16, 16, 8, 16, 8 };
	public static final int[] SSH2CipherKeyLengths = { 24, 16, 16, 24, 32, 16, 24, 32, 16, 24, 32, 16, 16, 32, 0, 8,
		24, 32, 16, 16, 24, 32, 16, 24, 32, 16, 24, 32, 16, 32, 16 };

	public static final String[] SSH2MacStrings = { "hmac-sha1", "hmac-sha1-96", "hmac-md5", "hmac-md5-96", "none",
		"hmac-sha2-256", "hmac-sha2-512", "hmac-ripemd160", "hmac-ripemd160@openssh.com", "hmac-sha256@ssh.com",
		"umac-32@openssh.com", "umac-64@openssh.com", "umac-96@openssh.com", "umac-128@openssh.com",
		"hmac-sha224@ssh.com", "hmac-sha384@ssh.com" };
	public static final int[] SSH2MacDigestSizes = { 20, 12, 16, 12, 0, 32, 64, 20, 20, 32, 4, 8, 12, 16, 28, 48 };
	public static final int[] SSH2MacKeySizes = { 20, 20, 16, 16, 0, 32, 64, 20, 20, 32, 16, 16, 16, 16, 28, 48 };

	public static final String[] SSH2CompStrings = { "none", "zlib", "zlib@openssh.com" };

	// the terminal modes an SSH-1 pty request sends when no terminal is set: opcode and one-byte value
	// (the control characters, then the input, local and output flags)
	public static final int[] PtyCodesFirsts = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 30, 31,
		32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 70, 71, 72, 73 };
	public static final int[] PtyCodesSeconds = { 3, 28, 127, 21, 4, 255, 255, 17, 19, 26, 25, 18, 23, 22, 15, 255, 20,
		15, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1, 0, 1, 0, 1, 0 };
}
