/*
 * Opens the database "VinaBox" at schema version 1, holding one Sms table with phone number, text
 * and time columns. Any version change drops the table and recreates it empty, losing all stored
 * messages.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SmsDatabaseHelper extends SQLiteOpenHelper {
	
	public SmsDatabaseHelper(Context context) {
		super(context, "VinaBox", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE if not exists Sms (_id integer PRIMARY KEY autoincrement,msisdn TEXT NOT NULL,content TEXT NOT NULL,time TEXT NOT NULL);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// clear sms table if it was upgrade
		db.execSQL("DROP TABLE IF EXISTS Sms");
		// Recreates the empty table after the drop, so the schema still exists after an upgrade.
		onCreate(db);
	}
}
