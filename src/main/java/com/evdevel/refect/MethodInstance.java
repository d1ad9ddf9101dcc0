package com.evdevel.refect;

import java.lang.reflect.Method;

/**
 * A method bound to the object it is called on.
 */
public class MethodInstance {
	private Method method;
	private Object target;

	public MethodInstance(Method method, Object target) {
		this.method = method;
		this.target = target;
		// Done once here, so that private methods can be invoked.
		method.setAccessible(true);
	}

	public Method getMethod() {
		return method;
	}

	public Object getTarget() {
		return target;
	}

	public Object invoke(Object... args) throws Exception {
		// An exception thrown inside the method arrives wrapped in an InvocationTargetException.
		return method.invoke(target, args);
	}
}
