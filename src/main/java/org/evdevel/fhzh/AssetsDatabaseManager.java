/*
 * Singleton: initManager must run before getManager returns anything but null, and it keeps the
 * application context. getDatabase caches each opened database by name in a map, copying the asset
 * file only when it is first needed.
 */
package org.evdevel.fhzh;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the databases shipped in the assets. Each is copied once to the application's database
 * folder, where SQLite can open it, and kept open.
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager manager;
	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		// Only the first call builds the manager; later contexts are ignored.
		if (manager == null) {
			manager = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}

	public static AssetsDatabaseManager getManager() {
		return manager;
	}

	public SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = databases.get(name);
		if (db != null) {
			return db;
		}
		File file = context.getDatabasePath(name);
		// A file already present is opened as is, so an updated asset is not copied again.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// The partial copy is removed so the next call copies afresh; the caller gets
				// null.
				file.delete();
				return null;
			}
		}
		// Opened read-only and cached, so every later call with this name gets the same handle.
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		databases.put(name, db);
		return db;
	}
}
