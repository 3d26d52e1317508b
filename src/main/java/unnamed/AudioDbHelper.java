package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens database "AudioVinaBox" at schema version 1. Raising that number runs onUpgrade, which
 * drops every stored favorite.
 */
final class AudioDbHelper extends SQLiteOpenHelper {
	AudioDbHelper(Context context) {
		super(context, "AudioVinaBox", null, 1);
	}

	// Called when there is no existing database and this class must create one
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// create a table to store the favorite audio items
		String createTableAudio = "CREATE TABLE if not exists AudioFavorite ("
										+"_id integer PRIMARY KEY autoincrement,"
										+"id TEXT NOT NULL,"
										+"name TEXT NOT NULL,"
										+"artistName TEXT NOT NULL,"
										+"urlRt TEXT NOT NULL,"
										+"urlFt TEXT NOT NULL,"
										+"price TEXT NOT NULL,"
										+"viewcount INTEGER,"
										+"downloadcount INTEGER,"
										+"type INTEGER"
										+");";
		// _id autoincrement never reuses ids, so MIN(_id) is always the oldest row, which the
		// DAO's eviction relies on.
		db.execSQL(createTableAudio);
	}

	// Called when there is a database version mismatch meaning that the version
	// of the database on disk needs to be upgraded to the current version.
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop the old table; all old data is lost.
		db.execSQL("DROP TABLE IF EXISTS AudioFavorite");

		// Create a new one.
		onCreate(db);
	}
}
