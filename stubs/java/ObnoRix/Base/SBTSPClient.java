// Stands in for a missing part of the bundled library: SBTSPClient, the time-stamping client's format and option flags.
package ObnoRix.Base;

public class SBTSPClient {
	public static final int tsfRFC3161 = 0;
	public static final int tsfCMS = 1;

	public static final int tsoIncludeReqPolicy = 1;
	public static final int tsoIgnoreBadSignature = 2;
	public static final int tsoIgnoreBadNonce = 4;
}
