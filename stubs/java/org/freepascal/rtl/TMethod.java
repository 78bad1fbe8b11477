// Stands in for the missing runtime of the bundled library: a method pointer (code) with the object it is called on (data).
package org.freepascal.rtl;

import java.lang.reflect.Method;

public class TMethod {
	public Method code;
	public Object data;

	public TMethod() {
	}

	public TMethod(Method code, Object data) {
		this.code = code;
		this.data = data;
	}

	public void fpcDeepCopy(TMethod result) {
		result.code = code;
		result.data = data;
	}
}
