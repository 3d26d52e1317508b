/*
 * SQLite helper for one chat table, message2, which is created when missing and dropped and
 * rebuilt on any version change. Callers construct it, call open() to fill the public database
 * field, run SQL through that field or query(), then call close().
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ChatDatabase extends SQLiteOpenHelper {
	private Context context;

	public SQLiteDatabase database;

    ChatDatabase(Context context)
    {
        // The database file is VinaBoxChat at schema version 1. Raising the version makes
        // onUpgrade run.
        super(context, "VinaBoxChat", null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE if not exists message2 ( id INTEGER PRIMARY KEY autoincrement,[from] TEXT NOT NULL,[to] TEXT,[content] TEXT,timesend TEXT,read INTEGER,[type] INTEGER,status INTEGER,retry INTEGER,deleted INTEGER,timeRead TEXT,idserver TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored message before onCreate rebuilds the empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS message2");
        onCreate(db);
    }

    public final void open()
    {
        // Takes the writable handle from a second helper built with the same context. close()
        // closes that handle before closing this helper.
        database = (new ChatDatabase(context)).getWritableDatabase();
    }

    @Override
    public final synchronized void close()
    {
        if (database != null)
            database.close();
        super.close();
    }

    public final Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }
    
}
