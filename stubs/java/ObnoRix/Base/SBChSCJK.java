// Stands in for a missing part of the bundled library: SBChSCJK, the GB 18030 range tables (the four-byte form: bytes 81-FE, 30-39, 81-FE, 30-39).
package ObnoRix.Base;

public class SBChSCJK {
	public static final int[] GB_18030_Bases = { 0x81, 0x30, 0x81, 0x30 };
	public static final int[] GB_18030_Ranges = { 126, 10, 126, 10 };
	// filled by the charset from its resource on first use
	public static short[] GB_18030_Raw_Ranges = new short[0];
	public static short[] GB_18030_Uni_Ranges = new short[0];
}
