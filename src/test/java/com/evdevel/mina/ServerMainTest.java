/*
 * Runs the server built from the classpath's config.xml in-process and talks to it through
 * IoSession, writing JSON requests with do, param and id and reading JSON replies with
 * nextMessage. The first two tests load appinfo/app.properties first; the third drives IoSession
 * directly over two lists.
 */
package com.evdevel.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.net.IoSession;
import org.junit.Test;

/** Job 12: Server.main's server, from the classpath's config.xml, answers through connect(). */
public class ServerMainTest {

	@Test(timeout = 60000)
	public void mainsServerRegistersAndFindsTheName() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Tools.initProperties(loader.getResourceAsStream("appinfo/app.properties"));
		IoSession session = new Server(loader.getResourceAsStream("config.xml")).connect();

		// A null loginName asks for a generated name; the reply comes back as regist with code 0
		// and the name under data.loginname.
		session.write("{\"do\":\"quickRegist\",\"param\":{\"loginName\":null},\"id\":1}");
		JSONObject reply = new JSONObject(session.nextMessage());
		assertEquals("regist", reply.getString("do"));
		assertEquals(0, reply.getJSONObject("param").getInt("code"));
		String name = reply.getJSONObject("param").getJSONObject("data").getString("loginname");

		session.write("{\"do\":\"hasregist\",\"param\":{\"loginname\":\"" + name + "\"},\"id\":2}");
		reply = new JSONObject(session.nextMessage());
		// The reply echoes the request id as a string, and code 1 answers for the name just
		// registered.
		assertEquals("2", reply.getString("id"));
		assertEquals(1, reply.getJSONObject("param").getInt("code"));
	}

	@Test(timeout = 60000)
	public void aNewConnectionEndsTheOldWorker() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Tools.initProperties(loader.getResourceAsStream("appinfo/app.properties"));
		// Counts Server.run threads first, so two connects must leave exactly one more once the
		// first worker ends.
		int before = workers();
		Server server = new Server(loader.getResourceAsStream("config.xml"));
		server.connect();
		// BaseClient's reconnect after the link closed.
		IoSession session = server.connect();
		session.write("{\"do\":\"hasregist\",\"param\":{\"loginname\":\"nobody\"},\"id\":1}");
		assertEquals(0, new JSONObject(session.nextMessage()).getJSONObject("param").getInt("code"));
		// Polls up to 50 times at 100 ms, about five seconds, for the old worker to finish.
		for (int i = 0; i < 50 && workers() > before + 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(before + 1, workers());
	}

	/** Threads in Server.run. */
	private static int workers() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// Each thread counts once, however many Server.run frames it has, because of the
				// break.
				if (frame.getClassName().equals(Server.class.getName()) && frame.getMethodName().equals("run")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/** close() while a reader that found the session open waits for the list still ends that read. */
	@Test(timeout = 60000)
	public void closeEndsAReadThatFoundTheSessionOpen() throws Exception {
		List<String> toServer = new ArrayList<String>(), toClient = new ArrayList<String>();
		final IoSession session = new IoSession(toServer, toClient);
		// The sentinel shows whether nextMessage returned at all, as opposed to returning null.
		final String[] read = { "none" };
		Thread reader = new Thread() {
			@Override
			public void run() {
				read[0] = session.nextMessage();
			}
		};
		reader.setDaemon(true);
		// Holding toClient's lock makes the reader block on it, so close() runs while the reader
		// is waiting for the list.
		synchronized (toClient) {
			reader.start();
			while (reader.getState() != Thread.State.BLOCKED)
				Thread.sleep(10);
			session.close();
		}
		reader.join(5000);
		assertFalse(reader.isAlive());
		assertNull(read[0]);
	}
}
