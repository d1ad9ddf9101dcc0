/*
 * Runs raw SQL against the zieckey.db database held by AssetsDatabaseManager and turns each result
 * row into a JSON object. The manager must be initialized before a Dao is built, as
 * MainActivity.initDatabase does.
 */
package org.evdevel.fhzh;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

public class Dao {

	
	private SQLiteDatabase session;
	
	public Dao(){
		
		session = AssetsDatabaseManager.getManager().getDatabase("zieckey.db");
	}
	
	/**
	 * Null or empty SQL returns null, not an empty array. A query with no rows returns an empty
	 * array, because the cursor is already after the last row following moveToFirst. Every value
	 * is read with getString, so numbers arrive as strings.
	 */
	public JSONArray getJson(String sql){
		if(sql == null || "".equals(sql))
			return null;
		JSONArray array = new JSONArray();
		Cursor cursor = session.rawQuery(sql,null);
		cursor.moveToFirst();
		String columnName;
		while(!cursor.isAfterLast()){
			int columns = cursor.getColumnCount();
			JSONObject obj = new JSONObject();
			for(int i = 0;i<columns;i++){
				columnName = cursor.getColumnName(i);
				try {
					// If two result columns share a name, the later value overwrites the earlier
					// one in this object.
					obj.put(columnName,cursor.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			array.put(obj);
			cursor.moveToNext();
		}
		cursor.close();
		return array;
	}
	
}
