/*
 * Client side of the in-process link. Each client builds its own Server from the given config, and
 * connect() takes the client session from it and starts a receive thread (run) and a SendThread.
 * post() sends a message with a new id, records the id in the shared static postMap and waits
 * until messageReceived stores a reply param for that id. Messages without an id go to the
 * handlers that subclasses return from findMethodInstance. send() and tick() write one-way
 * messages; tick() sends a heartbeat with id -1.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.Server;
import com.evdevel.mina.client.inerfaces.ConnectionChangeListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.net.IoSession;

public abstract class BaseClient implements ConnectionChangeListener ,Runnable{
	private IoSession session;// 通信连接
	/**
	 * Milliseconds post() waits for a reply before throwing TimeroutException; setTimerout changes
	 * it.
	 */
	private long timerout=30*1000;// 30秒超时
	/**
	 * Set by connect() and cleared by close() and sessionClosed(); the receive and send loops run
	 * only while it is true.
	 */
	private boolean connect = false;// 是否已建立连接

	private boolean showlog = true;
	private boolean close = false;

	private Thread receiveThread;
	/**
	 * Ids are static and so unique across all clients in the process. postid++ swaps in a new Long
	 * object, so ids are taken under the lock of postMap, which stays the same.
	 */
	private static Long postid = 0L;
	/**
	 * Holds pending post ids: a key mapped to null is still waiting, and a non-null value is the
	 * reply param. Replies for ids not in the map are dropped.
	 */
	private static Map<Long, Object> postMap = new HashMap<Long, Object>();
	private Server server;

	public BaseClient(InputStream ins,String usedburl) {
		 server = new Server(ins,usedburl);
	 }
	 private Object[] getParams(Object param,Method method){
			Annotation[][] annotations = method.getParameterAnnotations();
			Object[] params = new Object[method.getParameterTypes().length];
			Class<?>[] classes = method.getParameterTypes();
			try {
				for(int i = 0;i < classes.length;i ++){
					Annotation[] anno = annotations[i];
					if(anno.length > 0){
						if(anno[0] instanceof Param){
							String key = ((Param)anno[0]).value();
							 params[i] = JsonCovert.covert(classes[i],param, key);
						}else if(anno[0] instanceof SrcParam){
							params[i] = param;
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return params;
		}

	/**
	 * 关闭连接
	 * */
	public void close() {
		session.close();
		connect = false;
		session = null;
	}
	/**
	 * 发起连接
	 */
	public boolean connect(Object addr) {
		// The addr argument is not read; a client that is already connected returns true without
		// reconnecting.
		if (!connect) {
			session = server.connect();
			// A null session means the server could not build its pair, so no threads start and
			// false is returned.
			if(session != null){
				connect = true;
				receiveThread = new Thread(this);
				receiveThread.start();
	
				sendThread = new SendThread();
				sendThread.start();
			}
		}
		
		return connect;

	}

	public void exceptionCaught(IoSession session, Throwable error)
			throws Exception {
		error.printStackTrace();

	}

	public abstract List<MethodInstance> findMethodInstance(String url);

	public abstract void onConnectFail();

	public void messageReceived(IoSession session, Object obj) throws Exception {

		try {
			JSONObject message = new JSONObject(obj.toString());
			String cmd = message.getString("do");
			Object param = message.get("param");
			if (message.has("id")) {
				// Any message with an id is treated as a reply. A heartbeat echo with id -1 never
				// matches a posted id, because ids start at 1, so it is dropped.
				Long id = message.getLong("id");
				synchronized (postMap) {
					if (postMap.containsKey(id)) {
						postMap.put(id, param);
					}
				}
			} else {
				List<MethodInstance> list = findMethodInstance(cmd);
				if (list != null) {
					// Handlers run from the end of the list backwards, so the one added last runs
					// first.
					for (int i = list.size() - 1; i > -1; i--) {
						MethodInstance instance = list.get(i);
						instance.invoke(getParams(param,
								instance.getMethod()));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public abstract void showClose();

	public abstract void showConnect();

	public void messageSent(IoSession session, Object message) throws Exception {
		if (showlog)
			System.out.println("client send:" + message.toString());

	}

	@Override
	public void onNetClosed() {
		// Acts only while connected, closing the session before calling showClose().
		if (connect) {
			close();
			connect = false;
			showClose();
		}

	}

	@Override
	public void onNetConnected() {
		if (!connect) {

			showConnect();
		}
	}

	/**
	 * 发送POST 请求 并等待响应
	 * 
	 * @param cmd
	 * @param content
	 * @return
	 * @throws TimeroutException
	 */
	public Object post(String cmd, Object content) throws TimeroutException {
		// When not connected, showConnect() is called and null is returned without sending.
		if (!connect) {
			showConnect();
		} else {
			boolean sent = false;
			/** 发送时的时间 */
			long time = System.currentTimeMillis();
			long id;
			// Example: the first post in the process gets id 1 and the next gets 2, whichever
			// client sends it.
			synchronized (postMap) {// 防止ID相同
				postid++;
				id = postid;
			}

			// Busy-waits for the reply until timerout has passed. A reply whose param is null
			// is not seen, so its wait ends only with the timeout.
			while (true) {
				if (System.currentTimeMillis() - time > timerout) {
					synchronized (postMap) {
						postMap.remove(id);
					}
					throw new TimeroutException(cmd);
				}

				// The message is built and written on the first pass only. The id goes into
				// postMap before the write, so a fast reply is not dropped by messageReceived.
				if (!sent) {
					sent = true;
					JSONObject message = new JSONObject();
					try {
						message.put("do", cmd);
						message.put("param", content);
						message.put("id", id);

						synchronized (postMap) {
							postMap.put(id, null);
						}
						session.write(message.toString());
					} catch (Exception e) {
						e.printStackTrace();
						// A failure to build or write the message returns null at once instead of
						// waiting.
						return null;
					}
				}
				Object reply = postMap.get(id);
				if (reply != null) {
					synchronized (postMap) {
						return postMap.remove(id);
					}
				}
			}
		}
		return null;
	}

	public void run() {
		String str;
		// Reads and dispatches messages until connect is cleared; every exception is ignored.
		while (connect) {
			try {
				str = session.nextMessage();
				messageReceived(session, str);
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Marks the client disconnected and calls showClose() unless close is set, then resets close.
	 */
	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		if (!close) {
			showClose();
		}
		close = false;

	}

	public void sessionCreated(IoSession session) throws Exception {

	}

	public void sessionOpened(IoSession session) throws Exception {

	}
	/**
	 * 发送线程
	 */
	class SendThread extends Thread {
		private List<String> msgs = new ArrayList<String>();

		public void run() {
			while (connect) {
				synchronized (msgs) {
					if (msgs.isEmpty()) {
						try {
							msgs.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						String msg = msgs.remove(0);
						try {
							session.write(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		public void send(String msg) {
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}
	}

	private SendThread sendThread;

	/**
	 * Writes the message directly on the session without an id, so no reply is awaited. Returns
	 * false when not connected or when building the JSON fails.
	 */
	public boolean send(String cmd, Object content) {
		boolean sent = false;
		if (!connect) {
			showConnect();
		} else {

			JSONObject message = new JSONObject();
			try {
				message.put("do", cmd);
				message.put("param", content);
				session.write(message.toString());
				sent = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sent;
	}

	public void setIdletime(long idletime) {
	}

	public void setShowlog(boolean showlog) {
		this.showlog = showlog;
	}

	public void setTimerout(long timerout) {
		this.timerout = timerout;
	}

	/**
	 * Sends the heartbeat that the server answers with an idle message of id -1.
	 */
	public void tick() {
		JSONObject message = new JSONObject();
		try {
			message.put("do", "idle");
			message.put("param", "");
			message.put("id", -1);
			session.write((message.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
