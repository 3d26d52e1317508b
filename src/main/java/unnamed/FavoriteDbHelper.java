/*
 * Creates the GameFavorite table in the "GameVinaBox" database at schema version 1. On any version
 * upgrade it drops the table and recreates it, which discards all stored favorites.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FavoriteDbHelper extends SQLiteOpenHelper {
	FavoriteDbHelper(Context context) {
		super(context, "GameVinaBox", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists GameFavorite"
				+ " (_id integer PRIMARY KEY autoincrement,"
				+ "Id INTEGER,"
				+ "name TEXT NOT NULL,"
				+ "description TEXT NOT NULL,"
				+ "avatar_url TEXT NOT NULL,"
				+ "view_count INTEGER,"
				+ "download_count INTEGER,"
				+ "price TEXT NOT NULL"
				+ ");");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// The table is dropped first so that onCreate builds the current schema from scratch.
		db.execSQL("DROP TABLE IF EXISTS GameFavorite");
		onCreate(db);
	}
}
