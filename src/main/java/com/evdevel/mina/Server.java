/*
 * Runs an in-process service endpoint. The constructor reads an XML config with dom4j, loads the
 * listed service classes into a ServiceRefect and builds a ConnectionPool from the database node.
 * It then injects that pool into @Init fields and maps session-event annotations to handler
 * methods. connect() replaces any earlier pair of IoSession objects with a new pair built over the
 * same two lists in swapped order, returns the client end and starts a worker thread that reads
 * the server end. The worker passes each JSON message to messageReceived, which answers heartbeats
 * with id -1 or invokes the handler named by "do" with arguments built by getParams.
 */
package com.evdevel.mina;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SessionCreate;
import com.evdevel.anotation.SessionExcption;
import com.evdevel.anotation.SessionIdle;
import com.evdevel.anotation.SessionOpen;
import com.evdevel.anotation.SrcParam;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.refect.MethodInstance;
import com.evdevel.refect.ServiceRefect;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.evdevel.net.IoSession;

/**
 * 进程内服务端 读取配置 并将收到的消息分发到服务方法
 * 
 */
public class Server implements Runnable {
	private ConnectionPool connectionPool;// 连接池
	/**
	 * clientSession is the end returned to callers and session is the end the worker reads;
	 * connect() replaces both together under lock.
	 */
	private IoSession clientSession, session;
	private Element root;// 根节点
	/**
	 * Set only from the log node's showLog attribute; if that node is present but the attribute is
	 * absent, parseBoolean yields false.
	 */
	private boolean showlog = true;
	/**
	 * Set by run() and cleared by stop(); the worker loop continues only while it is true.
	 */
	private boolean running = false;
	/**
	 * Volatile so the worker's loop test sees start() or stop() replacing or clearing it.
	 */
	private volatile Thread currentThread;
	/**
	 * When not null, it is used instead of the url attribute of the database node.
	 */
	private String dbUrl;
	private ServiceRefect controller;
	private final Object lock = new Object();// 锁
	/**
	 * Maps each event code to its handler: 0 close, 1 open, 2 create, 3 idle, 4 exception. All
	 * services together may have at most one handler per code.
	 */
	private Map<Integer, MethodInstance> sessionHandlers = new HashMap<Integer, MethodInstance>();

	public Server(InputStream file) {
		this(file, null);
	}

	public Server(InputStream file, String dbUrl) {
		this.dbUrl = dbUrl;
		init(file);
	}

	/**
	 * Prints the optional detail, then the fixed failure line, to standard error.
	 */
	private void fail(String info) {
		if (info != null) {
			System.err.println(info);
		}
		System.err.println("can not start com.evdevel.mina.Server!");
	}

	/**
	 * 读取配置文件 初始化资源 创建连接池并注入服务对象中的变量
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void init(InputStream file) {
		try {
			System.out.println("start com.evdevel.mina.Server...");
			SAXReader reader = new SAXReader();// dom4j读取XML
			Element e;
			try {
				// If the stream cannot be parsed, init returns here and leaves root, controller
				// and the pool null.
				root = reader.read(file).getRootElement();// 读取文件 并获取根节点
				file.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("start com.evdevel.mina.Server fail!");

				return;
			}
			// 配置日志模式
			e = (Element) root.selectSingleNode("log");
			if (e != null) {
				try {
					showlog = Boolean.parseBoolean(e.attributeValue("showLog"));
				} catch (Exception e1) {
				}
			}

			List<Class<?>> classes = new ArrayList<Class<?>>();
			List<Element> nodes = null;
			Node node = root.selectSingleNode("services");// 获取services节点
			if (node != null) {
				// 该节点下的所有service子节点
				nodes = (List<Element>) (List<?>) node.selectNodes("service");
			}
			if (nodes != null) {
				for (Element ele : nodes) {
					String clsname = ele.attributeValue("class");// 获取该service节点下的class属性的内容
					if (clsname != null) {
						try {
							// A class name that cannot be loaded is printed and skipped, and the
							// other services still load; a service node without a class attribute
							// is ignored.
							classes.add(Class.forName(clsname));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			// The steps must run in this order: initFeild needs the services from controller and
			// the pool from initJDBC, and initSessionHandler scans the same service objects.
			controller = new ServiceRefect(classes);
			initJDBC();
			initFeild();
			initSessionHandler();
		} catch (Exception e) {
			e.printStackTrace();
			fail(null);
		}
	}

	private void initFeild() {
		try {
			for (Object obj : controller.getServices()) {
				Class<?> clazz = obj.getClass();
				Field[] fs = clazz.getDeclaredFields();
				for (Field f : fs) {
					Init init = f.getAnnotation(Init.class);
					if (init != null) {
						if (f.getType().equals(ConnectionPool.class)) {
							boolean wasAccessible = f.isAccessible();
							f.setAccessible(true);
							f.set(obj, connectionPool);
							f.setAccessible(wasAccessible);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 连接数据库
	 */
	private void initJDBC() {
		Element e = (Element) root.selectSingleNode("database");// database 节点
		String driverClassName = e.attributeValue("driver");// 驱动
		String url;// 链接URL

		if (dbUrl != null) {
			url = dbUrl;
		} else {
			url = e.attributeValue("url");// URL
		}
		String username = e.attributeValue("username");// 用户名
		String password = e.attributeValue("psw");// 密码
		String sqlite = e.attributeValue("sqlite");// sqlite
		String InitialConnections = e.attributeValue("initialConnections");// 初始连接池初始大小
		String incrementalConnections = e.attributeValue("incrementalConnections");// 初始每次的增量
		String maxConnections = e.attributeValue("maxConnections");// 最大连接数
		boolean issqlite = false;
		if (sqlite != null) {
			issqlite = Boolean.parseBoolean(sqlite);
		}

		connectionPool = new ConnectionPool(driverClassName, url, username, password);
		connectionPool.setSqlite(issqlite);// 是否为sqlite
		// Example: initialConnections="5" calls setInitialConnections(5). A value such as "ten"
		// throws NumberFormatException, which skips the remaining setters and createPool, and the
		// message below prints the connection info with the password masked.
		try {
			if (InitialConnections != null) {
				connectionPool.setInitialConnections(Integer.parseInt(InitialConnections));
			}
			if (incrementalConnections != null) {
				connectionPool.setIncrementalConnections(Integer.parseInt(incrementalConnections));
			}
			if (maxConnections != null) {
				connectionPool.setMaxConnections(Integer.parseInt(maxConnections));
			}
			connectionPool.createPool();
		} catch (Exception e1) {
			System.err.println("can not init djbc,please check your connection info. [driver:" + driverClassName
					+ ",url:" + url + ",name:" + username + ",psw:******]");
			e1.printStackTrace();
		}
	}

	private void initSessionHandler() {
		// Cleared first, so a repeated call rebuilds the map instead of reporting every handler as
		// a duplicate.
		sessionHandlers.clear();
		try {
			for (Object obj : controller.getServices()) {
				Class<?> clazz = obj.getClass();
				Method[] ms = clazz.getDeclaredMethods();
				for (Method method : ms) {
					// Every annotation on a method is checked, so one method can handle several
					// events.
					Annotation[] annotations = method.getAnnotations();
					for (Annotation annotation : annotations) {
						Integer event = -1;
						if (annotation instanceof SessionClose) {
							event = 0;
						} else if (annotation instanceof SessionOpen) {
							event = 1;
						} else if (annotation instanceof SessionCreate) {
							event = 2;
						} else if (annotation instanceof SessionIdle) {
							event = 3;
						} else if (annotation instanceof SessionExcption) {
							event = 4;
						}
						if (event != -1) {
							MethodInstance m = sessionHandlers.get(event);
							// A second handler for the same event throws here; the catch below
							// ends the whole scan, so services and methods not yet visited
							// register no handlers.
							if (m != null) {
								throw new Exception("'" + annotation.getClass().getName() + "' @" + clazz.getName()
										+ " has exisit @" + m.getTarget().getClass());
							}
							m = new MethodInstance(method, obj);
							sessionHandlers.put(event, m);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads app properties and builds a Server from config.xml on the context class path; nothing
	 * here calls connect(), so no worker thread starts.
	 */
	public static void main(String[] args) {
		Tools.initProperties(Thread.currentThread().getContextClassLoader().getResourceAsStream("appinfo/app.properties"));
		new Server(Thread.currentThread().getContextClassLoader().getResourceAsStream("config.xml"));

	}

	/**
	 * A running worker is interrupted before the new one starts. The old loop ends once it is no
	 * longer currentThread, or once stop() clears running.
	 */
	private void start() {
		if (currentThread != null) {
			Thread t = currentThread;
			currentThread = null;
			t.interrupt();
		}
		currentThread = new Thread(this);
		currentThread.start();
	}

	/**
	 * Returns the new client session, or null if building the pair or starting the worker throws.
	 * The old server end is closed and its close handler is run, with errors ignored, before the
	 * new pair is made.
	 */
	public IoSession connect() {
		IoSession session = null;
		synchronized (lock) {
			if (clientSession != null) {
				clientSession.close();
				clientSession = null;
			}
			if (this.session != null) {
				this.session.close();
				try {
					sessionClosed(this.session);
				} catch (Exception e) {
				}
				this.session = null;
			}
			try {
				// 两个会话共用一对队列, 互为收发
				ArrayList<String> clientToServer = new ArrayList<String>();
				ArrayList<String> serverToClient = new ArrayList<String>();
				clientSession = new IoSession(clientToServer, serverToClient);
				this.session = new IoSession(serverToClient, clientToServer);
				// start() interrupts the previous worker and starts a new thread whose loop reads
				// the new server session.
				start();
			} catch (Exception e) {
				return session;
			}
			session = clientSession;
		}
		return session;
	}

	/**
	 * The exception handler, code 4, gets the session's "request" attribute and the error as its
	 * two arguments.
	 */
	public void exceptionCaught(IoSession session, Throwable error) throws Exception {
		error.printStackTrace();
		MethodInstance method = sessionHandlers.get(4);
		if (method != null) {
			method.invoke(session.getAttribute("request"), error);
		}

	}

	public void messageReceived(IoSession session, Object obj) throws Exception {

		try {
			System.out.println("server rec:" + obj.toString());
			// Each message is a JSON object: "do" names the handler, "param" holds its input and
			// "id" is optional.
			JSONObject message = new JSONObject(obj.toString());
			String cmd = message.getString("do");

			Object param = message.get("param");
			if (message.has("id")) {
				try {
					// id -1 is a heartbeat: the same object is rewritten with do "idle", an empty
					// param and id -1, then written back, and no handler runs.
					if (message.getLong("id") == -1) {
						message.put("do", "idle");
						message.put("param", "");
						message.put("id", -1);
						session.write(message.toString());
					} else {
						// For any other id, the request is given the id as a string; a command
						// with no handler is ignored and gets no reply.
						HRequset hRequset = new HRequset(session);
						hRequset.setId(message.getString("id"));
						MethodInstance method = controller.getHandler(cmd);
						System.out.println(method + " www " + cmd);
						if (method != null) {
							Object[] params = getParams(hRequset, param, method.getMethod());
							method.invoke(params);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without an id, the request carries no id and the command is one-way.
				HRequset hRequset = new HRequset(session);
				MethodInstance method = controller.getHandler(cmd);
				System.out.println(method + " " + cmd);
				if (method != null) {
					Object[] params = getParams(hRequset, param, method.getMethod());
					method.invoke(params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Object[] getParams(HRequset hRequset, Object param, Method method) throws Exception {
		Annotation[][] annotations = method.getParameterAnnotations();
		Object[] params = new Object[method.getParameterTypes().length];
		Class<?>[] classes = method.getParameterTypes();
		try {
			for (int i = 0; i < classes.length; i++) {
				Annotation[] anno = annotations[i];
				if (anno.length > 0) {
					if (anno[0] instanceof Param) {
						params[i] = JsonCovert.covert(classes[i], param, ((Param) anno[0]).value());
					} else if (anno[0] instanceof HReq) {
						params[i] = hRequset;
					} else if (anno[0] instanceof SrcParam) {
						params[i] = param;
					}

				}
			}
		} catch (Exception e) {
			// A value that cannot be converted fails the request: the method is not invoked.
			throw e;
		}

		return params;
	}

	public void messageSent(IoSession session, Object message) throws Exception {
		if (showlog)
			System.out.println("server send:" + message.toString());
	}

	@Override
	public void run() {
		running = true;
		// Any exception, including an interrupt, is swallowed; the loop ends when stop() clears
		// running, or when start() has replaced this worker (connect() closed its session, so
		// nextMessage returns null).
		while (running && currentThread == Thread.currentThread()) {
			try {
				String str = session.nextMessage();
				if (str == null) {
					break;
				}
				messageReceived(session, str);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs the close handler, code 0, with a new request wrapping the session; connect() calls
	 * this for the server end it replaces.
	 */
	public void sessionClosed(IoSession session) throws Exception {
		if (showlog)
			System.out.println("关闭一个连接" + session);
		MethodInstance method = sessionHandlers.get(0);
		if (method != null) {
			method.invoke(new HRequset(session));
		}
	}

	/**
	 * Runs the create handler, code 2, with a new request wrapping the session.
	 */
	public void sessionCreated(IoSession session) throws Exception {
		HRequset request = new HRequset(session);
		MethodInstance method = sessionHandlers.get(2);
		if (method != null) {
			method.invoke(request);
		}

	}

	/**
	 * Runs the open handler, code 1, with a new request wrapping the session.
	 */
	public void sessionOpened(IoSession session) throws Exception {
		if (showlog)
			System.out.println("打开一个新的连接" + session);
		MethodInstance method = sessionHandlers.get(1);
		if (method != null) {
			method.invoke(new HRequset(session));
		}
	}

	/**
	 * Clears running first, then detaches and interrupts the worker, so its loop ends on either
	 * test.
	 */
	public void stop() {
		running = false;
		if (currentThread != null) {
			Thread t = currentThread;
			currentThread = null;
			t.interrupt();
		}
	}
}
