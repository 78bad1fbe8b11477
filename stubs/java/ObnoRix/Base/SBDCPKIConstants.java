// Stands in for a missing part of the bundled library: SBDCPKIConstants, the object identifiers of the distributed-signing protocol; not available in this build.
package ObnoRix.Base;

public class SBDCPKIConstants {
	// the protocol's own identifiers are not part of this build; these stay empty and match nothing
	public static TBufferTypeConst SB_OID_DC_CERTIFICATE = new TBufferTypeConst();
	public static TBufferTypeConst SB_OID_DC_SIGNING_CERTIFICATE = new TBufferTypeConst();
}
