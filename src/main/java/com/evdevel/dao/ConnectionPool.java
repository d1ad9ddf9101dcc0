package com.evdevel.dao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A pool of JDBC connections. getConnection waits while every connection is in use and the pool
 * is full; returnConnection hands one back.
 * <p>
 * In sqlite mode the pool keeps a single connection, since SQLite takes one writer at a time, and
 * the SQL sent through it gets SQLite's names for the MySQL functions that the services call:
 * RAND() becomes random(), now() becomes datetime('now','localtime') and IF( becomes iif(.
 * In quoted text, MySQL's escaped backslash (two backslashes) becomes the one backslash it stands
 * for, since SQLite would keep both.
 */
public class ConnectionPool {
	private String driver;
	private String url;
	private String user;
	private String password;
	private boolean sqlite;
	private int initialConnections = 1;
	private int incrementalConnections = 1;
	private int maxConnections = 10;
	private final List<Connection> free = new ArrayList<Connection>();
	private final List<Connection> all = new ArrayList<Connection>();

	public ConnectionPool(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public void setSqlite(boolean sqlite) {
		this.sqlite = sqlite;
	}

	public void setInitialConnections(int initialConnections) {
		this.initialConnections = initialConnections;
	}

	public void setIncrementalConnections(int incrementalConnections) {
		this.incrementalConnections = incrementalConnections;
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	public synchronized void createPool() throws Exception {
		// A second call keeps the existing connections.
		if (!all.isEmpty()) {
			return;
		}
		// Loads the driver class so that DriverManager can find it.
		Class.forName(driver);
		if (sqlite) {
			// SQLite mode caps the pool at one connection, whatever was set.
			maxConnections = 1;
		}
		// At least one connection is opened, so getConnection can tell a created pool from one
		// that was never created.
		addConnections(Math.max(1, initialConnections));
	}

	private void addConnections(int count) throws SQLException {
		// Stops early at maxConnections; an open that fails throws and keeps the connections
		// already opened.
		for (int i = 0; i < count && all.size() < maxConnections; i++) {
			Connection con = DriverManager.getConnection(url, user, password);
			if (sqlite) {
				// Only SQLite connections go through the SQL rewrite.
				con = (Connection) proxy(Connection.class, con);
			}
			all.add(con);
			free.add(con);
		}
	}

	public synchronized Connection getConnection() throws SQLException {
		if (all.isEmpty()) {
			throw new SQLException("the pool was not created");
		}
		// This is a loop because another thread woken by notifyAll may take the freed connection
		// first.
		while (free.isEmpty()) {
			if (all.size() < maxConnections) {
				addConnections(incrementalConnections);
			} else {
				try {
					// wait releases the pool's lock until returnConnection calls notifyAll.
					wait();
				} catch (InterruptedException e) {
					throw new SQLException(e);
				}
			}
		}
		// Last in, first out.
		return free.remove(free.size() - 1);
	}

	public synchronized void returnConnection(Connection con) {
		// Only this pool's connections are accepted, and each at most once, so a double return
		// cannot hand one connection to two callers.
		if (con != null && all.contains(con) && !free.contains(con)) {
			free.add(con);
			notifyAll();
		}
	}

	/**
	 * Rewrites the MySQL functions of sql to SQLite's outside quoted text, and the escaped
	 * backslashes inside it.
	 */
	public static String toSqlite(String sql) {
		// Limit -1 keeps trailing empty parts, so a quote at the very end survives. Even parts lie
		// outside quotes and odd parts inside; for example "a 'x' b" gives ["a ", "x", " b"].
		String[] parts = sql.split("'", -1);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (i % 2 == 0) {
				part = part.replaceAll("(?i)\\bRAND\\s*\\(\\s*\\)", "random()")
						.replaceAll("(?i)\\bnow\\s*\\(\\s*\\)", "datetime('now','localtime')")
						.replaceAll("(?i)\\bIF\\s*\\(", "iif(");
			} else {
				// Inside quotes, each pair of backslashes becomes one.
				part = part.replace("\\\\", "\\");
			}
			// Puts back the quote that the split removed.
			if (i > 0) {
				out.append('\'');
			}
			out.append(part);
		}
		return out.toString();
	}

	/**
	 * Wraps a Connection or a Statement so that every SQL text passed to it is rewritten, and the
	 * statements it makes are wrapped the same way.
	 */
	private static Object proxy(Class<?> type, final Object target) {
		return Proxy.newProxyInstance(ConnectionPool.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// equals compares proxies by identity. Forwarded to the target, it would
						// compare the raw connection with the proxy and fail, and then
						// all.contains in returnConnection would never match.
						if (method.getName().equals("equals") && args != null && args.length == 1) {
							return proxy == args[0];
						}
						Class<?>[] types = method.getParameterTypes();
						// Only SQL-taking methods whose first argument is a String are rewritten:
						// execute*, addBatch and prepare*.
						if (args != null && types.length > 0 && types[0] == String.class && args[0] != null
								&& (method.getName().startsWith("execute") || method.getName().equals("addBatch")
										|| method.getName().startsWith("prepare"))) {
							args[0] = toSqlite((String) args[0]);
						}
						try {
							Object result = method.invoke(target, args);
							// Statements are wrapped under the declared return interface, so their
							// own execute calls are rewritten too.
							if (result instanceof Statement && method.getReturnType().isInterface()) {
								return proxy(method.getReturnType(), result);
							}
							return result;
						} catch (InvocationTargetException e) {
							// Rethrows the target's own exception, such as an SQLException, rather
							// than the reflection wrapper.
							throw e.getCause();
						}
					}
				});
	}
}
