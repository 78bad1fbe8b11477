// Stands in for the missing runtime of the bundled library: the base of its value records.
package org.freepascal.rtl;

public abstract class FpcBaseRecordType implements Cloneable {
	public abstract void fpcDeepCopy(FpcBaseRecordType result);

	public Object clone() {
		try {
			FpcBaseRecordType result = (FpcBaseRecordType)super.clone();
			fpcDeepCopy(result);
			return result;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
