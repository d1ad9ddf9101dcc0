package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.util.Map;

import org.evdevel.net.IoSession;

public class HRequset {
	public static final int TYPE_SEND = 0,
			TYPE_POST = 1;
	private IoSession session;

	private String id;

	public IoSession getSession() {
		return session;
	}

	public HRequset(IoSession session) {
		this.session = session;
	}

	public void close() {
		session.close();
	}

	public Object getAttribute(Object key) {
		return session.getAttribute(key);
	}

	public Map<Long, IoSession> getManagedSessions() {
		return null;
	}

	public Object removeAttribute(Object key) {
		return session.removeAttribute(key);
	}

	/**
	 * @param id  the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The overloads only narrow the accepted types; all of them end in send.
	 */
	public void response(String cmd, JSONArray params) {
		send(cmd, params);
	}

	public void response(String cmd, JSONObject params) {
		send(cmd, params);
	}
	public void response(String cmd, String params) {
		send(cmd, params);
	}
	
	public void response(String cmd, boolean params) {
		send(cmd, params);
	}
	public void response(String cmd, Number params) {
		send(cmd, params);
	}
	public void setAttribute(Object key, Object object) {
		session.setAttribute(key, object);
	}

	/**
	 * Every reply is one JSON text with "do" set to cmd, "param" set to the value and "id" only once
	 * setId has given a non-null id. Any failure while building or writing is printed and dropped,
	 * so the caller never sees it.
	 */
	private void send(String cmd, Object params) {
		JSONObject message = new JSONObject();
		try {
			message.put("do", cmd);
			if(id!=null){
				message.put("id", id);
			}
			message.put("param", params);
			session.write(message.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
