// Stands in for a missing part of the bundled library: SBMath's big unsigned integer, held as
// 32-bit limbs, the least significant first; Length counts the limbs in use (at least 1).
package ObnoRix.Base;

public class TLInt {
	public static final int MAXDIGIT = 1100;

	public int Length = 1;
	public int[] Digits = new int[MAXDIGIT];
}
