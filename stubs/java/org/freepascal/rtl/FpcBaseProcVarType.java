// Stands in for the missing runtime of the bundled library: a procedure variable, a method bound by
// name on an object (or, for class methods, on a Class whose static method takes the class first).
package org.freepascal.rtl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class FpcBaseProcVarType implements Cloneable {
	public TMethod method = new TMethod();

	public FpcBaseProcVarType() {
	}

	public FpcBaseProcVarType(TMethod meth) {
		if (meth != null)
			meth.fpcDeepCopy(method);
	}

	public FpcBaseProcVarType(Object inst, String methodName, Class[] argTypes) {
		Class<?> cls = inst instanceof Class ? (Class<?>)inst : inst.getClass();
		for (Class<?> c = cls; c != null && method.code == null; c = c.getSuperclass())
			try {
				method.code = c.getDeclaredMethod(methodName, argTypes);
			} catch (NoSuchMethodException e) {
			}
		if (method.code == null)
			for (Class<?> i : cls.getInterfaces())
				try {
					method.code = i.getMethod(methodName, argTypes);
					break;
				} catch (NoSuchMethodException e) {
				}
		if (method.code == null)
			throw new RuntimeException("Method " + methodName + " not found in " + cls.getName());
		method.code.setAccessible(true);
		method.data = inst;
	}

	public void fpcDeepCopy(FpcBaseProcVarType result) {
		method.fpcDeepCopy(result.method);
	}

	public Object clone() {
		try {
			FpcBaseProcVarType result = (FpcBaseProcVarType)super.clone();
			result.method = new TMethod(method.code, method.data);
			return result;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public Object invokeObjectFunc(Object[] args) {
		Method m = method.code;
		Object target = method.data;
		if (Modifier.isStatic(m.getModifiers())) {
			target = null;
			// a class method gets the class it was called for as its first argument
			if (m.getParameterCount() == args.length + 1 && m.getParameterTypes()[0] == Class.class) {
				Object[] a = new Object[args.length + 1];
				a[0] = method.data instanceof Class ? method.data : method.data.getClass();
				System.arraycopy(args, 0, a, 1, args.length);
				args = a;
			}
		}
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
				throw (RuntimeException)t;
			if (t instanceof Error)
				throw (Error)t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
