package org.evdevel.fhzh;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SqliteManager {
	/**
	 * Copies a database from the assets to external storage if it is not there yet.
	 *
	 * @param context
	 * @param localPath
	 *            folder under the external storage directory
	 * @param datebasename
	 *            file name of the database in that folder
	 * @param sqlPath
	 *            path of the database inside the assets
	 * @return the path of the database file on external storage, or null when the copy failed
	 */
	public static String getDataBasePath(Context context, String localPath, String datebasename, String sqlPath) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + localPath + "/";
		File file = new File(path);
		// Creates only the last folder. An existing folder makes this return false without error.
		file.mkdir();
		path += datebasename;
		File db = new File(path);
		System.out.println(path);
		boolean isExist = db.exists();
		try {

			// An existing file is never copied again, so a changed asset database takes effect
			// only after that file is deleted.
			if (!isExist) {
				FileOutputStream out = new FileOutputStream(db);
				InputStream inStream = context.getAssets().open(sqlPath);
				byte[] buffer = new byte[1024];
				while (true) {
					// Copies in 1 KB chunks; read returns -1 at the end of the asset.
					int len = inStream.read(buffer);
					if (len == -1)
						break;
					out.write(buffer, 0, len);
				}
				out.close();
				inStream.close();
				System.out.println("init success!");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A partial copy is removed, so that the next start copies the database again.
			db.delete();
			return null;
		}

		return path;
	}
}
