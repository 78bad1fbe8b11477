// Stands in for a missing part of the bundled library: SBZCommonUnit, the zlib version string its deflate and inflate units check.
package ObnoRix.Base;

public class SBZCommonUnit {
	public static final String ZLIB_VERSION = "1.2.3";
}
