// Stands in for a missing part of the bundled library: the variables a nested routine shares with
// its enclosing routine.
package ObnoRix.Base;

public class SBDNSSECTypes_fpcNestedvarsClosure653 {
	public TElDNSNextSecure3Record owner;
	public byte[][] buffer;
	public int[] index;
	public int blockSize;
	public int resIndex;
	public int bn;
}
