// Stands in for the missing runtime of the bundled library: the root class of its objects.
package org.freepascal.rtl;

public class TObject implements Cloneable {
	public TObject() {
	}

	public void Destroy() {
	}

	/**
	 * Unlike Pascal's Free, which does nothing on nil, a null reference throws here.
	 */
	public void Free() {
		Destroy();
	}
}
