package com.evdevel.anotation.parse;

import com.evdevel.anotation.Request;
import com.evdevel.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads the @Request methods that a service class declares itself.
 */
public class RequestAnnotationParse {

	/**
	 * Puts each @Request method of clazz, bound to target, into map under the request's name.
	 */
	public void parseMethod(Class<?> clazz, Object target, Map<String, MethodInstance> map) {
		// Only methods that clazz declares itself, of any access, are read; inherited ones are
		// not.
		for (Method m : clazz.getDeclaredMethods()) {
			Request request = m.getAnnotation(Request.class);
			if (request != null) {
				// When two methods share a name, the one found last wins, and reflection gives no
				// set order.
				map.put(request.value(), new MethodInstance(m, target));
			}
		}
	}
}
