/*
 * Builds a lookup of handler methods from every class carrying the Service annotation. The
 * constructor creates each such class through its no-argument constructor, lets
 * RequestAnnotationParse fill the shared processId-to-MethodInstance map from that instance, and
 * keeps the instance in the services list. getHandler and post both read that map; post invokes
 * the found method and reports a missing id or any failure on the console instead of throwing.
 */
package com.evdevel.refect;

import com.evdevel.anotation.Service;
import com.evdevel.anotation.parse.RequestAnnotationParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务管理反射类
 */
public class ServiceRefect {
	private Map<String, MethodInstance> map = new HashMap<String, MethodInstance>();
	//分配服务列表
	private List<Object> services = new ArrayList<Object>(); 
	public ServiceRefect(List<Class<?>> classes) throws Exception {
		for (Class<?> clazz : classes) {
			Service service = clazz.getAnnotation(Service.class);
			if(service!=null){
				Object o = clazz.newInstance();
				new RequestAnnotationParse().parseMethod(clazz, o, map);
				services.add(o);
			}
		}
	}
	/**
	 * 通过processId获取方法实例。
	 * @param processId
	 * @return
	 */
	public MethodInstance getHandler(String processId) {
		return map.get(processId);
	}
	/**
	 * 注意线程安全
	 * @return
	 */
	public List<Object> getServices() {
		return services;
	}

	/**
	 * 回调方法调用
	 * @param processId
	 * @param arg
	 */
	public void post(String processId, Object... arg) {
		try {
			MethodInstance instance = map.get(processId);
			// An id with no registered method is only printed and ignored, so the caller gets no
			// signal.
			if (instance == null) {
				System.err.println("not request regist by name :" + processId);
				return;
			}
			instance.invoke(arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
