package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the favorites database and creates its single table.
 */
final class VodDatabaseHelper extends SQLiteOpenHelper {
	
	// Database information
	static final String DATABASE_NAME = "VodVinaBox";
	/**
	 * Raising this triggers onUpgrade, which discards every stored favorite.
	 */
	private static final int DATABASE_VERSION = 1;
	// Table information
	static final String TABLE_NAME = "VodFavorite"; 
	// The index (key) column name for use in where clauses.
	static final String KEY_ID = "_id";
	/**
	 * The media id is kept as TEXT, and readers parse it back to int.
	 */
	static final String KEY_MEDIA_ID = "Id";
	static final String KEY_TITLE = "title";
	static final String KEY_IMAGE_URL = "image_url";
	static final String KEY_ONLINE_URL = "online_url";
	static final String KEY_DOWNLOAD_URL = "download_url";
	/**
	 * Every column except _id is NOT NULL, so an item with any null string field cannot be
	 * inserted.
	 */
	static final String KEY_PRICE = "price";

	// Creating table SQL query.
	private static final String DATABASE_CREATE = "CREATE TABLE if not exists "+ TABLE_NAME +" ("
			+ KEY_ID + " integer PRIMARY KEY autoincrement,"
			+ KEY_MEDIA_ID + " TEXT NOT NULL,"
			+ KEY_TITLE + " TEXT NOT NULL,"
			+ KEY_IMAGE_URL + " TEXT NOT NULL,"
			+ KEY_ONLINE_URL + " TEXT NOT NULL,"
			+ KEY_DOWNLOAD_URL + " TEXT NOT NULL,"
			+ KEY_PRICE+ " TEXT NOT NULL);";


	VodDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade the existing database to conform to the new version.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		
		// Create a new one.
		onCreate(db);
	}
}
