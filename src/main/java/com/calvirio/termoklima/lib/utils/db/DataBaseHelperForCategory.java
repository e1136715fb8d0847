package com.calvirio.termoklima.lib.utils.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens pdf_reader.db, the app's database. Its tables come with the bundled copy in the assets,
 * which createDataBase lays down when the app has none.
 */
public class DataBaseHelperForCategory extends SQLiteOpenHelper {

	private static final String DB_NAME = "pdf_reader.db";

	private final Context myContext;

	public DataBaseHelperForCategory(Context context) {
		// Version 1 with an empty onCreate and onUpgrade: the tables come only from the copied
		// asset.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/** Copies the bundled database in when the app has no database yet. */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		// An existing file is kept, so this must run before the first getReadableDatabase or
		// getWritableDatabase. Opening first leaves an empty database that is never replaced.
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream input = myContext.getAssets().open(DB_NAME);
		OutputStream output = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[4096];
			int length;
			// The copy stops when read returns -1 at the end of the asset.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
		} finally {
			output.close();
			input.close();
		}
	}

	public boolean ifTableContainsRow(String table) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), table) > 0;
	}

	public void deleteAllRows(String table) {
		// A null where clause deletes every row, but the table stays.
		getWritableDatabase().delete(table, null, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
