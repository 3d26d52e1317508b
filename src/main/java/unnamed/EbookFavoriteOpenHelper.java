/*
 * Creates and versions a separate SQLite database file holding the EbookFavorite table, so
 * favorites are stored apart from the bought list. EbookFavoriteStore opens it through this
 * helper. The table has an autoincrement _id, an integer ebook id and six required text columns. A
 * version change wipes the table and recreates it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class EbookFavoriteOpenHelper extends SQLiteOpenHelper
{
	/**
	 * Bumping this value runs onUpgrade on the next open, deleting every saved favorite.
	 */
	private static final int DATABASE_VERSION = 1;
    /**
     * Database name.
     */
    private static final String DATABASE_NAME = "EbookFavoriteVinabox";

    /**
     * Shared with EbookFavoriteStore, which names its columns through these constants.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_ID_EBOOK = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHORT_DESC = "short_desc";
    public static final String KEY_AVATAR_URL = "avatar_url";
    public static final String KEY_AUTHOR_NAME = "author_name";
    public static final String KEY_LONG_DESC = "long_desc";
    public static final String KEY_PRICE = "price";

    /**
     * SQL statements.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists EbookFavorite (" + KEY_ROWID 
            + " integer PRIMARY KEY autoincrement," + KEY_ID_EBOOK + " INTEGER,"
            + KEY_TITLE + " TEXT NOT NULL," + KEY_SHORT_DESC + " TEXT NOT NULL,"
            + KEY_AVATAR_URL + " TEXT NOT NULL," + KEY_AUTHOR_NAME
            + " TEXT NOT NULL," + KEY_LONG_DESC + " TEXT NOT NULL,"
            + KEY_PRICE + " TEXT NOT NULL" + ");";

    /**
     * Constructor.
     * 
     * @param context
     */
    EbookFavoriteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table before onCreate means no favorite survives an upgrade.
        db.execSQL("DROP TABLE IF EXISTS EbookFavorite");
        onCreate(db);
    }
}
