// Stands in for a missing part of the bundled library: SBDCDef, the factory of distributed-signing requests; not available in this build.
package ObnoRix.Base;

public class SBDCDef {
	public static TElDCRequestFactory DefaultDCRequestFactory() {
		throw new UnsupportedOperationException("Distributed signing is not available");
	}
}
