/*
 * Stores bought films in a SQLite table reached through FilmBuyDbHelper, and reads them back.
 * open() must run before any other method, because it creates both the helper and the writable
 * database they all use; close() only releases the helper and does nothing if open() never ran.
 * insert writes one FilmItem, getAll returns every row with the newest first, exists matches on
 * the film id, and deleteById removes a row by its local id. Exceptions in delete, getAll and
 * exists are printed and swallowed, so callers get true, an empty or partial list, or false rather
 * than an error.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Keeps the bought films in the FilmBuy table. Once the table holds 50 rows, the oldest row is removed before a new
 * one is inserted.
 */
public final class FilmBuyDao {

	private FilmBuyDbHelper helper;

	private SQLiteDatabase database;

	private final Context context;
	
	/**
	 * Row cap checked by insert with ==, so the trim runs only when the count is exactly 50.
	 */
	private final int maxRows = 50;

	/* all of the column for this table */
	public static final String COLUMN_ID = "_id";

	/**
	 * Stores FilmItem.filmId. COLUMN_ID is the local autoincrement key that deleteById and the
	 * trim use.
	 */
	public static final String COLUMN_SOURCEID = "id";

	public static final String COLUMN_TITLE = "title";

	/**
	 * Column "country", filled from FilmItem.country.
	 */
	public static final String COLUMN_PACK = "country";

	public static final String COLUMN_QUALITY = "quality";

	public static final String COLUMN_SUB = "sub";

	public static final String COLUMN_PRICE = "price";

	public static final String COLUMN_IMAGE_URL = "avatar_url";

	/**
	 * Column "short_desc", filled from FilmItem.shortDesc.
	 */
	public static final String COLUMN_URL = "short_desc";

	public static final String COLUMN_URL_PREVIEW = "url_preview";

	public FilmBuyDao(Context aContext) {
		context = aContext;
	}

	public FilmBuyDao open() {
		helper = new FilmBuyDbHelper(context);
		database = helper.getWritableDatabase();

		return this;
	}

	public void close() {
		if (helper != null) {
			helper.close();
		}
	}

	public long insert(FilmItem file) {
		
		// COUNT(*) always yields a single row, so column 0 of the first row is the current row
		// count.
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + FilmBuyDbHelper.TABLE_NAME, null);
		int rowCount = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			rowCount = cursor.getInt(0);
			cursor.close();
		}

		// AUTOINCREMENT never reuses ids, so the smallest _id is the earliest insert. With rows
		// 1..50 present, row 1 is deleted and the new row gets 51, keeping 50 rows.
		if (rowCount == maxRows) {
			try {
				database.delete(FilmBuyDbHelper.TABLE_NAME, COLUMN_ID + " = (SELECT MIN(" + COLUMN_ID + ") FROM "
						+ FilmBuyDbHelper.TABLE_NAME + ")", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_SOURCEID, file.filmId);
		values.put(COLUMN_TITLE, file.title);
		values.put(COLUMN_PACK, file.country);
		values.put(COLUMN_QUALITY, file.quality);
		values.put(COLUMN_SUB, file.sub);
		// Every text column is NOT NULL, so values AppUtils.isEmpty flags are replaced with "" (or
		// "0" for price). title, country, quality, sub and urlPreview go in as given; a null there
		// makes SQLiteDatabase.insert fail and return -1.
		values.put(COLUMN_URL, AppUtils.isEmpty(file.shortDesc) ? "" : file.shortDesc);
		values.put(COLUMN_IMAGE_URL, AppUtils.isEmpty(file.avatarUrl) ? "" : file.avatarUrl);
		values.put(COLUMN_PRICE, AppUtils.isEmpty(file.price) ? "0" : file.price);
		values.put(COLUMN_URL_PREVIEW, file.urlPreview);
		return database.insert(FilmBuyDbHelper.TABLE_NAME, null, values);
	}

	public boolean deleteById(int aRowId) {
		boolean deleteResult = true;
		try {
			// Returns true even when no row has this id; false means only that delete threw.
			database.delete(FilmBuyDbHelper.TABLE_NAME, COLUMN_ID + " = " + aRowId, null);
		} catch (Exception e) {
			deleteResult = false;
			e.printStackTrace();
		}
		return deleteResult;
	}

	public ArrayList getAll() {
		ArrayList result = new ArrayList();
		try {
			// Sorting on _id desc returns the most recent insert first.
			Cursor cursor = database.query(FilmBuyDbHelper.TABLE_NAME,
					new String[] { COLUMN_ID, COLUMN_SOURCEID, COLUMN_TITLE, COLUMN_PACK, COLUMN_QUALITY, COLUMN_SUB,  COLUMN_PRICE, COLUMN_IMAGE_URL, COLUMN_URL, COLUMN_URL_PREVIEW }, null, null, null, null, COLUMN_ID + " desc");

			if (cursor != null && cursor.moveToFirst()) {
				do {
					FilmItem customer = new FilmItem();
					customer.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
					customer.filmId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SOURCEID));
					customer.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE));
					customer.country = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PACK));
					customer.quality = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_QUALITY));
					customer.sub = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SUB));
					customer.price = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRICE));
					customer.avatarUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_URL));
					customer.shortDesc = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL));
					customer.urlPreview = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL_PREVIEW));
					result.add(customer);

				} while (cursor.moveToNext());

			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * Reads every row and compares COLUMN_SOURCEID with file.filmId in Java, stopping at the first
	 * match; the other fields of file are not compared.
	 */
	public boolean exists(FilmItem file) {
		boolean result = false;
		try {
			Cursor cursor = database.query(FilmBuyDbHelper.TABLE_NAME,
					new String[] { COLUMN_ID, COLUMN_SOURCEID, COLUMN_TITLE, COLUMN_PACK, COLUMN_QUALITY, COLUMN_SUB,  COLUMN_PRICE, COLUMN_IMAGE_URL, COLUMN_URL, COLUMN_URL_PREVIEW }, null, null, null, null, COLUMN_ID + " desc");

			if (cursor != null && cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SOURCEID));
					if(file.filmId==id){
						result=true;
						break;
					}
				} while (cursor.moveToNext());

			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
