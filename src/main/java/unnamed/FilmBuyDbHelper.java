package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database holding the FilmBuy table. An upgrade drops the table and creates it again.
 */
final class FilmBuyDbHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "FilmBuy";

	// database version
	private static final int VERSION = 1;

	// name of database
	private static final String NAME = "FilmBuyVinabox";

	// The creation SQL statement for this table in the database
	private static final String CREATE_DOWNLOADS = "CREATE TABLE if not exists " + TABLE_NAME + " ("
			+ FilmBuyDao.COLUMN_ID + " integer PRIMARY KEY autoincrement," + FilmBuyDao.COLUMN_SOURCEID
			+ " INTEGER," + FilmBuyDao.COLUMN_TITLE + " TEXT NOT NULL," 
			+ FilmBuyDao.COLUMN_PACK + " TEXT NOT NULL," 
			+ FilmBuyDao.COLUMN_QUALITY + " TEXT NOT NULL," 
			+ FilmBuyDao.COLUMN_SUB + " TEXT NOT NULL," 
			+ FilmBuyDao.COLUMN_PRICE + " TEXT NOT NULL,"
			+ FilmBuyDao.COLUMN_IMAGE_URL + " TEXT NOT NULL," 
			+ FilmBuyDao.COLUMN_URL + " TEXT NOT NULL," 
			+ FilmBuyDao.COLUMN_URL_PREVIEW + " TEXT NOT NULL);";


	/**
	 * This database file is separate from the one used for favorites, so the two tables never
	 * share a database.
	 */
	FilmBuyDbHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file is first created. A change to the statement
		// reaches existing installs only after VERSION is raised. AUTOINCREMENT keeps _id growing,
		// which the DAO's MIN(_id) trim relies on.
		db.execSQL(CREATE_DOWNLOADS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION lands here and deletes every stored row; nothing is migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
