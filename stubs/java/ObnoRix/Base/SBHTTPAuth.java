// Stands in for a missing part of the bundled library: SBHTTPAuth, HTTP Digest and NTLM authentication; not available in this build.
package ObnoRix.Base;

public class SBHTTPAuth {
	public static final int cBasic = 0;
	public static final int cDigest = 1;
	public static final int cNTLM = 2;

	static final String NA = "HTTP Digest and NTLM authentication are not available";

	public static void AuthInit(AUTH_SEQ Seq) {
		throw new UnsupportedOperationException(NA);
	}

	public static void AddAuthorizationHeader(String[] Header, int Method, String AuthData, String User, String Password, boolean[] More, boolean Proxy, AUTH_SEQ Seq) {
		throw new UnsupportedOperationException(NA);
	}

	public static void AuthTerm(AUTH_SEQ Seq) {
	}
}
