/*
 * Base for the request services: static JDBC helpers borrow a pooled connection, run SQL and
 * return results as JSON. A shared map from user id to HRequset lets server-side code push
 * messages to a connected user. Loading the class builds the city list from properties and starts
 * a thread that ticks every city. connect fills the map for the logged-in user, sessionClose
 * records online time and removes the entry, and the City callbacks and DailyService read it.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SrcParam;
import com.evdevel.cqzgz.entitys.ChatContainer;
import com.evdevel.cqzgz.entitys.ChatRoom;
import com.evdevel.cqzgz.entitys.City;
import com.evdevel.cqzgz.interfaces.Performable;
import com.evdevel.cqzgz.utils.JDBCUtil;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.mina.handler.HRequset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public class BaseService {
	/**
	 * Every helper takes a connection from here and hands it back in its finally block, including
	 * when the statement fails.
	 */
	@Init
	static ConnectionPool pool;
	/**
	 * 公用map
	 */
	public static Map<Integer,HRequset> idHRequestMapping=new ConcurrentHashMap<Integer, HRequset>();
	
	static ChatContainer<ChatRoom> chatinfos=new ChatContainer<ChatRoom>();
	
	/**
	 * Filled once by the static block below and then only read by the tick thread; a city's id is
	 * its index here.
	 */
	static List<City> citys=new ArrayList<City>();
	static{
		// One City per comma-separated city_name entry, each starting free, with protect and
		// duration from properties and defence 2000.
		String[] cityName=Tools.properties.getProperty("city_name").split(",");
		for(int i=0;i<cityName.length;i++){
			City city=new City(idHRequestMapping);
			city.setId(i);
			city.setCityName(cityName[i]);
			city.setNextAttackTimes(System.currentTimeMillis());
			city.setProtectTimes(Integer.parseInt(Tools.properties.getProperty("protect")));
			city.setDuration(Integer.parseInt(Tools.properties.getProperty("duration")));
			city.setCityDef(2000);
			// Cities sit in a three-column grid: both row and column even gives s, both odd gives
			// b, otherwise m. For i=0 (row 0, col 0) that is s, for i=4 (1, 1) b, and for i=1 (0,
			// 1) m. The letter picks the <size>_city_coin properties.
			int row=i/3;
			int col=i%3;
			String citySize=null;
			if(row%2==0 && col%2==0){
				citySize="s";
			}else if(row%2==1 && col%2==1){
				citySize="b";
			}else{
				citySize="m";
			}
			city.setCityOutput(Integer.parseInt(Tools.properties.getProperty(citySize+"_city_coin")));
			city.setCityOutputPre(Integer.parseInt(Tools.properties.getProperty(citySize+"_city_coin_pre")));
			city.setPerformable(new Performable() {
				
				@Override
				public void execute(HRequset hRequset,City city){
					// Pays cityOutputPre mcoin to the request's curuser and pushes mcoinpre with
					// the city's name, amount and id; nothing happens when no user is stored on
					// the request.
					JSONObject curUser = (JSONObject)hRequset.getAttribute("curuser");
					if(curUser!=null){
					
					try {
						set("update t_user set mcoin=mcoin+"+city.getCityOutputPre()+" where id="+curUser.getInt("id"));
						JSONObject result=
								new JSONObject("{cityname:\""+city.getCityName()+"\",mcoin:"+city.getCityOutputPre()+",id="+city.getId()+"}");
						hRequset.response("mcoinpre", result);
						System.out.println(curUser.getString("nickname")+"获得收益"+city.getCityOutputPre());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				}
				
				@Override
				public void timeOut(HRequset hRequset, City city) {
					// Tells the occupant, under the timeout event, that the city with this id has
					// been released.
					JSONObject result;
					try {
						result = new JSONObject("{id:"+city.getId()+"}");
						hRequset.response("timeout", result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			citys.add(city);
		}
		
		//开启城市收益定时器
		new Thread(){
						// Loops forever over citys calling tick; tick itself acts only when a
						// started, occupied city has seen a minute pass.
						public void run() {
							
							while (true) {
									for(int i=0;i<citys.size();i++){
										citys.get(i).tick();
									}
								
							}
							
						};
					}.start();
		
	}
	
	/**
	 * 批量操作
	 * @param sql
	 * @return (处理成功=true,失败=false)
	 */
	public static boolean batch(String[] sql) {
		// Queues every statement into one batch and runs it together; the result is true only when
		// executeBatch throws no SQLException.
		Connection con = null;
		Statement statement = null;
		try {
			con = pool.getConnection();
			statement = JDBCUtil.getStatement(con);
			for (int i = 0; i < sql.length; i++) {
				String s = sql[i];
				statement.addBatch(s);
				System.err.println(s);
			}
			statement.executeBatch();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return false;
	}
	/**
	 * 获取数量
	 * @param sql select count(*) rowCount from T_x where ...
	 * @return
	 */
	public static Integer getCount(String sql) {
		// Reads the column aliased rowCount from the first row, so the query must name its count
		// that way; no row or an SQLException gives 0.
		Connection con = null;
		Statement statement = null;
		ResultSet resultSet = null;
		Integer result = 0;
		try {
			con = pool.getConnection();
			statement = JDBCUtil.getStatement(con);
			resultSet = JDBCUtil.getResultSet(statement, sql);
			if (resultSet.next()) {
				result = resultSet.getInt("rowCount");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(resultSet);
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return result;
	}
	/**
	 * 获取唯一结果
	 * @param sql
	 * @return
	 */
	public static JSONObject getUniqueResult(String sql) {
		// Copies the first row into JSON by column name, with SQL NULL becoming an empty string.
		// With no row the object is empty, and on an exception it holds only the columns copied
		// before it; it is never null.
		Connection con = null;
		Statement statement = null;
		ResultSet resultSet = null;
		JSONObject result = new JSONObject();

		try {
			con = pool.getConnection();
			statement = JDBCUtil.getStatement(con);
			System.out.println(sql);
			resultSet = JDBCUtil.getResultSet(statement, sql);
			ResultSetMetaData metaData = resultSet.getMetaData();
			if (resultSet.next()) {
				int col = metaData.getColumnCount();
				for (int i = 0; i < col; i++) {
					String key = metaData.getColumnName(i + 1);
					String value = resultSet.getString(i + 1);
					value = value == null ? "" : value;
					result.put(key, value);
				}
				return result;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(resultSet);
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return result;
	}
	
	/**
	 * 获取唯一结果, 参数按顺序填入sql中的?
	 */
	public static JSONObject getUniqueResult(String sql, Object... params) {
		// params bind in order to the ? markers, params[0] to index 1; as in the plain version,
		// failure or no row yields an empty object.
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		JSONObject result = new JSONObject();
		try {
			con = pool.getConnection();
			statement = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			resultSet = statement.executeQuery();
			ResultSetMetaData metaData = resultSet.getMetaData();
			if (resultSet.next()) {
				for (int i = 0; i < metaData.getColumnCount(); i++) {
					String value = resultSet.getString(i + 1);
					result.put(metaData.getColumnName(i + 1), value == null ? "" : value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(resultSet);
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return result;
	}

	/**
	 * 插入、修改、删除
	 * @param sql
	 * @return 处理成功=true,失败=false
	 */
	public static boolean set(String sql) {
		
		// Runs one statement; true means execute threw no SQLException, not that any row changed.
		Connection con = null;
		Statement statement = null;
		try {
			con = pool.getConnection();
			statement = JDBCUtil.getStatement(con);
			statement.execute(sql);
			System.err.println(sql);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return false;
	}

	/**
	 * 插入、修改、删除, 参数按顺序填入sql中的?
	 * @return 处理成功=true,失败=false
	 */
	public static boolean set(String sql, Object... params) {
		// Parameterised form of set: params[i] binds to marker i+1, with the same
		// true-on-no-exception result.
		Connection con = null;
		PreparedStatement statement = null;
		try {
			con = pool.getConnection();
			statement = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.execute();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return false;
	}
	@Request("connect")
	public void connect(@HReq HRequset hRequset,@SrcParam Object srcParam){
		// Maps the session only when the payload's id equals the logged-in curuser's id. The
		// curuser null check must come first because getUser_id dereferences it. Any exception is
		// swallowed, and connect is answered with an empty string either way.
		String text=srcParam.toString();
		if(text.trim().length()>0){
			try {
				JSONObject jsonObject=new JSONObject(text);
				// 只映射已登录的本人id
				if(jsonObject.has("id") && getCurrentJsonObject(hRequset)!=null && jsonObject.getInt("id")==getUser_id(hRequset)){
					hRequset.setAttribute("id",jsonObject.getInt("id"));//add map
					// A fresh HRequset on the same session is stored, and it is what City and
					// DailyService push through.
					idHRequestMapping.put(jsonObject.getInt("id"), new HRequset(hRequset.getSession()));
				}
			} catch (Exception e) {
			}
		}
		
		hRequset.response("connect", "");
	}


	/**
	 * 获取集合结果
	 * @param sql
	 * @return
	 */
	public JSONArray get(String sql) {
		
		// Each row becomes a JSON object keyed by column label, so SQL aliases apply, unlike
		// getUniqueResult, which uses column names. On an exception, the rows already read stay in
		// the returned array.
		JSONArray jsonArray=new JSONArray();
		
		Connection con = null;
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			con = pool.getConnection();
			statement = JDBCUtil.getStatement(con);
			resultSet = JDBCUtil.getResultSet(statement, sql);
			ResultSetMetaData metaData = resultSet.getMetaData();
	
			while (resultSet.next()) {
				JSONObject result = new JSONObject();
				int col = metaData.getColumnCount();
				for (int i = 0; i < col; i++) {
					String key = metaData.getColumnLabel(i + 1);


					String value = resultSet.getString(i + 1);
					value = value == null ? "" : value;
					result.put(key, value);
				}
				jsonArray.add(result);
			}		
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(resultSet);
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return jsonArray;
	}
	
	public JSONObject getCurrentJsonObject(HRequset request){
		
		return (JSONObject) request.getAttribute("curuser");
	}
	/**
	 * Expects curuser on the request; an id field that cannot be read as an int gives 0.
	 */
	public int getUser_id(HRequset request){
		int id=0;
		try {
			id=getCurrentJsonObject(request).getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * 获取集合结果（按某列分组）
	 * @param sql 查询语句
	 * @param key 作为分组键的列名
	 * @param keepKey 为false时从每行结果中移除该列
	 * @return 以key列的值为键、对应行数组为值的结果
	 */
	public JSONObject getWithKeyValue(String sql,String key,boolean keepKey) {
		// Rows are grouped by the string value of column key, which is read before keepKey=false
		// removes it. Example: rows (type a, n 1), (type a, n 2) and (type b, n 3) with key type
		// give {a:[{n:1},{n:2}], b:[{n:3}]}.
		JSONObject groups=new JSONObject();
		Connection con = null;
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			con = pool.getConnection();
			statement = JDBCUtil.getStatement(con);
			resultSet = JDBCUtil.getResultSet(statement, sql);
			ResultSetMetaData metaData = resultSet.getMetaData();
	
			while (resultSet.next()) {
				JSONObject result = new JSONObject();
				int col = metaData.getColumnCount();
				for (int i = 0; i < col; i++) {
					String k = metaData.getColumnLabel(i + 1);
					String value = resultSet.getString(i + 1);
					value = value == null ? "" : value;
					result.put(k, value);
				}
				JSONArray group=null;
				if(groups.has(result.getString(key))){
					group = groups.getJSONArray(result.getString(key));
				}else{
					group=new JSONArray();
					groups.put(result.getString(key), group);
				}
				if(!keepKey){
					result.remove(key);
				}
				group.add(result);
			}		
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(resultSet);
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return groups;
	}
	

	
	/**
	 * 返回最后插入id标示
	 * @param sql
	 * @return
	 */
	public int insert(String sql){
		// The id comes from last_insert_rowid on the same connection, which is why both statements
		// share it; -1 means no id was read or an SQLException occurred.
		System.err.println(sql);
		Connection con = null;
		Statement statement = null;
		
		int result=-1;
		try {
			con = pool.getConnection();
			statement = JDBCUtil.getStatement(con);
			statement.execute(sql);
			ResultSet resultSet = JDBCUtil.getResultSet(statement, "select last_insert_rowid()");
			if(resultSet.next()){
				result=resultSet.getInt(1);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(statement);
			pool.returnConnection(con);
		}
		return result;
	}
	
	
	@SessionClose
	public void sessionClose(HRequset hrequest){
		// Adds the time since logintime to totaltime in t_online_reward: logintime 1000, now 61000
		// and totaltime 5000 store 65000. The mapping entry is then removed and curuser is cleared
		// on the stored request.
		try {
			JSONObject curUser=getCurrentJsonObject(hrequest);
			if(curUser!=null){
				if(curUser.getInt("id")!=0){
					JSONObject result = getUniqueResult("select * from t_online_reward where user_id="+curUser.getInt("id"));
					long loginTime =result.getLong("logintime");
					long curTime = System.currentTimeMillis();
					set("update t_online_reward set totaltime="+(result.getLong("totaltime")+(curTime-loginTime))
							+" where user_id="+curUser.getInt("id"));
				}
			}
			// curUser is checked first because getUser_id needs it.
			if(curUser!=null && idHRequestMapping.containsKey(getUser_id(hrequest))){
				idHRequestMapping.remove(getUser_id(hrequest)).removeAttribute("curuser");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
