package org.evdevel.fhzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;

import org.evdevel.cqzgz.datas.EquipData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the game's local data, zieckey.db read through MainActivity's Dao. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void screensReadTheLocalData() throws Exception {
		// Robolectric runs on the JVM, so libGDX must not load its native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		// The database must be opened before getJson can read it.
		activity.initDatabase();

		// ShopScreen's weapons tab, mapped as MenKeScreen maps an item.
		JSONArray weapons = activity.getJson("select * from t_equipment where type=1");
		assertEquals(1, weapons.length());
		JSONObject weapon = weapons.getJSONObject(0);
		assertEquals("zb11", weapon.getString("code"));
		assertEquals("1", weapon.getString("type"));
		EquipData equip = com.evdevel.gdx.utils.Tools.getObjectByMap(weapon, EquipData.class);
		assertEquals("zb11", equip.getCode());

		// JiuguanScreen's skill of a recruited hero.
		JSONArray skill = activity.getJson("select * from t_skill where code='jn09'");
		assertEquals(1, skill.length());
		assertEquals("饮血", skill.getJSONObject(0).getString("name"));

		// An empty query gives null, not an empty array.
		assertNull(activity.getJson(""));

		// The server's database, copied as MainActivity asks: a copy that fails is no path, and
		// leaves no file that a later start would take for the database.
		assertNull(SqliteManager.getDataBasePath(activity.getApplication(), "com.hongense.fhzh", "absent.db", "absent.db"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "com.hongense.fhzh/absent.db").exists());
	}
}
