/*
 * Keeps one shared SQLiteOpenHelper and one shared database handle for the stations database. On
 * the first getInstance call the constructor runs createDB. createDB checks the file's version.
 * When the version is not DB_VERSION, it lets the helper create or upgrade the file and then
 * overwrites it with bytes from the raw stations resource. initialize then opens the writable
 * handle that getDatabase hands out, and onUpgrade deletes the file and reruns createDB.
 */
package com.peltemex.notams.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.peltemex.notams.R;
import com.peltemex.notams.utils.Constants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Single shared helper that copies a prebuilt stations database from raw resources into the app's
 * databases directory. The schema version is Constants.DB_VERSION.
 */
public class DBAdapter extends SQLiteOpenHelper {

	private static final String LOG_TAG = "DBAdapter";
	private static final String DB_NAME = "notams";
	/**
	 * Cached after the first getDbPath call, so later contexts do not change it.
	 */
	private static String DB_PATH;

	static DBAdapter dbAdapter;
	Context mContext;
	/**
	 * Handle shared by every caller of getDatabase; initialize replaces it.
	 */
	static SQLiteDatabase db;

	private static String getDbPath(Context context) {
		if (DB_PATH == null || DB_PATH.trim().length() < 1) {
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
			} else {
				DB_PATH = "/data/data/" + context.getPackageName()
						+ "/databases/";
			}
		}
		return DB_PATH;
	}

	private DBAdapter(Context context, String name, int version) {
		super(context, name, null, version);
		mContext = context;
		try {
			// Errors from the file check or copy are printed, and construction still completes.
			createDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(LOG_TAG, "onDBCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(LOG_TAG, "DB upgrade from " + oldVersion + " to " + newVersion);
		upgradeDB();
	}


    private static DBAdapter initialize(Context context) {
		// checkDB and isNewDatabaseAvailable compare against the same version.
		dbAdapter = new DBAdapter(context, DB_NAME, Constants.DB_VERSION);
		// The handle opened after a first-install copy is closed before the helper's replaces it.
		if (db != null)
			db.close();
		db = dbAdapter.getWritableDatabase();
		return dbAdapter;
	}

	/**
	 * Builds the helper on the first call only; later calls return it and ignore their context.
	 */
	public static DBAdapter getInstance(Context context) {
		if (dbAdapter == null)
			initialize(context);
		return dbAdapter;
	}

	private void createDB() {
		String dbPathAndName = getDbPath(mContext) + DB_NAME;
		boolean dbExist = checkDB(dbPathAndName);
		if (!dbExist) {
			try {
				// Opening through the helper creates the file and stamps it with DB_VERSION, or
				// runs onUpgrade for an older version, before the copy decision below.
				this.getReadableDatabase().close();
			} catch (Exception e) {
				Log.e(LOG_TAG, "ERROR (createDB): " + e.getMessage());
			}
			// The copy runs only when the file is unreadable or already at DB_VERSION. A file at
			// any other version is left as it is.
			boolean existsNewerDatabase = isNewDatabaseAvailable(dbPathAndName);
			if (!existsNewerDatabase) {
				constructNewFileFromResource(dbPathAndName);
			}
		}
	}

	/**
	 * True only when the file opens read-only and reports version exactly DB_VERSION. Any open
	 * failure counts as absent.
	 */
	private boolean checkDB(String dbName) {

		SQLiteDatabase checkDB = null;

		try {
			checkDB = SQLiteDatabase.openDatabase(dbName, null,
					SQLiteDatabase.OPEN_READONLY);

			if (checkDB == null)
				return false;

			int version = checkDB.getVersion();
			boolean result = version == Constants.DB_VERSION;
			if (!result) {
				checkDB.close();

				return false;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "ERROR (checkDB) : " + e.getMessage());
		}
		if (checkDB != null)
			checkDB.close();

		return checkDB != null;
	}

	/**
	 * Returns true only when the file opens and reports a version other than DB_VERSION; an open
	 * failure returns false, which lets createDB copy.
	 */
	private boolean isNewDatabaseAvailable(String dbPathAndName) {
		SQLiteDatabase checkDB = null;

		try {
			checkDB = SQLiteDatabase.openDatabase(dbPathAndName, null,
					SQLiteDatabase.OPEN_READONLY);

			if (checkDB == null)
				return false;

			int version = checkDB.getVersion();

			if (version != Constants.DB_VERSION) {
				checkDB.close();
				return true;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "ERROR (checkDB) : " + e.getMessage());
		}
		if (checkDB != null)
			checkDB.close();

		return false;
	}

	private void constructNewFileFromResource(String dbPath) {
		Log.d(LOG_TAG, "constructNewFileFromResource: invoked");
		int[] list = { R.raw.stations_db };

		int bytesRead = 0;
		try {
			// Truncates whatever the helper wrote at this path and writes the raw resource over
			// it.
			FileOutputStream fos = new FileOutputStream(dbPath);

			for (int i = 0; i < list.length; i++) {
				InputStream is = mContext.getResources().openRawResource(
						list[i]);
				try {
					byte[] buffer = new byte[1024];

					// Copies in 1024-byte chunks until read returns -1. A read failure is logged,
					// and the bytes copied so far stay in the file.
					while ((bytesRead = is.read(buffer)) > 0) {
						fos.write(buffer, 0, bytesRead);
					}

				} catch (IOException e) {
					Log.e(LOG_TAG,
							"DataBase Installation : database creation failed");
				}
				fos.flush();
				is.close();
			}
			fos.close();

			// Opens the copied file into the shared handle, which initialize later closes and
			// replaces.
			db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Log.e(LOG_TAG,
					"DataBase Installation : database creation failed");
		}
	}

	private void upgradeDB() {
		try {
			// Removes the file so the nested createDB finds no current database and copies the
			// resource again.
			boolean result = mContext.deleteDatabase(DB_NAME);
			Log.d(LOG_TAG, "Upgrading : " + result);
			createDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

}
