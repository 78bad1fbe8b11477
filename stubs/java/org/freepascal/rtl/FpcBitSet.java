// Stands in for the missing runtime of the bundled library: a Pascal set of small ordinals.
package org.freepascal.rtl;

import java.util.BitSet;

public class FpcBitSet extends BitSet {
	public FpcBitSet() {
	}

	public static FpcBitSet of(int... elements) {
		FpcBitSet result = new FpcBitSet();
		for (int e : elements)
			result.set(e);
		return result;
	}

	public FpcBitSet addAll(BitSet other) {
		or(other);
		return this;
	}

	public boolean contains(int element) {
		return element >= 0 && get(element);
	}
}
