package com.evdevel.mina;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.utils.Tools;

import org.evdevel.net.IoSession;
import org.junit.Test;

/** Job 12: Server.main's server, from the classpath's config.xml, answers through connect(). */
public class ServerMainTest {

	@Test(timeout = 60000)
	public void mainsServerRegistersAndFindsTheName() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Tools.initProperties(loader.getResourceAsStream("appinfo/app.properties"));
		IoSession session = new Server(loader.getResourceAsStream("config.xml")).connect();

		session.write("{\"do\":\"quickRegist\",\"param\":{\"loginName\":null},\"id\":1}");
		JSONObject reply = new JSONObject(session.nextMessage());
		assertEquals("regist", reply.getString("do"));
		assertEquals(0, reply.getJSONObject("param").getInt("code"));
		String name = reply.getJSONObject("param").getJSONObject("data").getString("loginname");

		session.write("{\"do\":\"hasregist\",\"param\":{\"loginname\":\"" + name + "\"},\"id\":2}");
		reply = new JSONObject(session.nextMessage());
		assertEquals("2", reply.getString("id"));
		assertEquals(1, reply.getJSONObject("param").getInt("code"));
	}
}
