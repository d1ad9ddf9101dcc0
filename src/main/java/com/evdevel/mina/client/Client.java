/*
 * Keeps a registry of @Request-annotated methods of registered objects, indexed per object in
 * mapMap and per url in urlMap. It gives BaseClient the per-url list when a message arrives, and
 * passes the connect, close and failure callbacks to the ClientListener when one is set.
 */
package com.evdevel.mina.client;

import com.evdevel.anotation.Request;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Client extends BaseClient {
	private ClientListener listener;
	private final Map<Object, Map<String, MethodInstance>> mapMap = new HashMap<Object, Map<String, MethodInstance>>();
	private final Map<String, List<MethodInstance>> urlMap = new HashMap<String, List<MethodInstance>>();

	public Client(ClientListener listener,InputStream ins,String usedburl) {
		super(ins,usedburl);
		this.listener = listener;
	}

	/**
	 * Only the object's own declared methods are scanned. A second method with the same url in one
	 * object prints an error and ends regist for that object; different objects can share a url,
	 * each adding to that url's list.
	 */
	public void regist(Object obj) {
		Class<?> clazz = obj.getClass();
		Map<String, MethodInstance> map = new HashMap<String, MethodInstance>(); // 该对象中url到方法的映射
		Method[] methods = clazz.getDeclaredMethods();
		for (Method m : methods) {
			Request annotation = m.getAnnotation(Request.class);
			if (annotation != null) {
				String url = annotation.value();
				MethodInstance ins = map.get(url);
				if (ins != null) {
					System.err.println("request '" + url + "' define at " + ins.getTarget().getClass()
							+ " has defined");
					return;
				}
				ins = new MethodInstance(m, obj);
				map.put(url, ins);
				List<MethodInstance> list = urlMap.get(url);
				if (list == null) {
					list = new ArrayList<MethodInstance>();
					urlMap.put(url, list);
				}
				list.add(ins);
			}
		}
		mapMap.put(obj, map);
	}

	public void unregist(Object obj) { // 移除该对象注册的所有方法
		Map<String, MethodInstance> map = mapMap.remove(obj);
		if (map != null) {
			Set<Entry<String, MethodInstance>> entrySet = map.entrySet();
			for (Entry<String, MethodInstance> entry : entrySet) {
				String url = entry.getKey();
				MethodInstance value = entry.getValue();
				List<MethodInstance> list = urlMap.get(url);
				if (list != null) {
					// The same MethodInstance objects are held in both maps, so remove finds the
					// exact entry that regist added.
					list.remove(value);
				}
			}
		}
	}

	@Override
	public List<MethodInstance> findMethodInstance(String url) {
		// Returns the live list, so later regist and unregist calls are seen; an unknown url gives
		// null and the message is ignored. Example: if A then B register "news", BaseClient runs B
		// first, then A.
		return urlMap.get(url);
	}

	@Override
	public void onConnectFail() {
		if (listener != null) {
			listener.onConnectFail();
		}

	}

	@Override
	public void showClose() {
		if (listener != null) {
			listener.showClose();
		}
	}

	@Override
	public void showConnect() {
		if (listener != null) {
			listener.showConnect();
		}
	}
}
