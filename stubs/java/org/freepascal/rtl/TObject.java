// Stands in for the missing runtime of the bundled library: the root class of its objects.
package org.freepascal.rtl;

public class TObject {
	public TObject() {
	}

	public void Destroy() {
	}

	public void Free() {
		Destroy();
	}

	public void AfterConstruction() {
	}

	public void BeforeDestruction() {
	}

	public String ClassName() {
		return getClass().getSimpleName();
	}
}
