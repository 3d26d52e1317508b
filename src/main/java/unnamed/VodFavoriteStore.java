/*
 * Keeps a capped list of favourite VodItem entries in the VodFavorite SQLite table. open must be
 * called first, since it creates the helper and the writable database that every other method
 * uses; close releases them. addFavorite trims the oldest row once the table holds the cap,
 * getFavorites reads rows back newest first, removeFavorite deletes by row id, and isFavorite
 * scans for a matching media id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class VodFavoriteStore {
	private final Context context;
	private VodDatabaseHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * Row cap; with 50 rows stored, the next add deletes one row before inserting.
	 */
	private final int maxRows = 50;

	public VodFavoriteStore(Context context) {
		this.context = context;
	}

	public VodFavoriteStore open() {
		dbHelper = new VodDatabaseHelper(context);
		// getWritableDatabase creates the table through VodDatabaseHelper.onCreate the first time
		// the database file is made.
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if(dbHelper != null)
			dbHelper.close();
	}

	//---insert a title into the database---
	public long addFavorite(VodItem item) {
		// count table
		int count = 0;
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM VodFavorite", null);
		if(c != null) {
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		}
		
		// delete if exceeds max-row
		if(count == maxRows) {
			try {
				db.delete("VodFavorite", VodDatabaseHelper.KEY_ID + " = (SELECT MIN(_id) FROM VodFavorite)", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// insert new item
		ContentValues initialValues = new ContentValues();
		// The media id is an int stored in a TEXT column; getFavorites and isFavorite parse it
		// back with Integer.parseInt.
		initialValues.put(VodDatabaseHelper.KEY_MEDIA_ID, item.id);
		initialValues.put(VodDatabaseHelper.KEY_TITLE, item.title);
		initialValues.put(VodDatabaseHelper.KEY_IMAGE_URL, item.imageUrl);
		initialValues.put(VodDatabaseHelper.KEY_ONLINE_URL, item.onlineUrl);
		initialValues.put(VodDatabaseHelper.KEY_DOWNLOAD_URL, item.downloadUrl);
		initialValues.put(VodDatabaseHelper.KEY_PRICE, item.price);
		// Every column is NOT NULL, so a null field makes the insert fail and return -1 instead of
		// a row id. Nothing checks for an existing row with the same media id, so adding one item
		// twice stores two rows.
		return db.insert("VodFavorite", null, initialValues);
	}

	//---deletes a particular title---
	public boolean removeFavorite(int rowIndex) {
		try {
			// rowIndex is the _id key (VodItem.rowId from getFavorites), not a list position.
			db.delete("VodFavorite", VodDatabaseHelper.KEY_ID + " = " + 
					rowIndex, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Returns true whenever no exception occurs, even when no row had that _id.
		return true;
	}

	//---retrieves all the data---
	public ArrayList getFavorites() {
		ArrayList list = new ArrayList();
		try {
			// Sorting by _id descending puts the most recently added favourite first.
			Cursor c = db.query(VodDatabaseHelper.TABLE_NAME, new String[] {
					VodDatabaseHelper.KEY_ID,
					VodDatabaseHelper.KEY_MEDIA_ID,
					VodDatabaseHelper.KEY_TITLE,
					VodDatabaseHelper.KEY_IMAGE_URL,
					VodDatabaseHelper.KEY_ONLINE_URL,
					VodDatabaseHelper.KEY_DOWNLOAD_URL,
					VodDatabaseHelper.KEY_PRICE}, 
					null, 
					null, 
					null, 
					null, 
					VodDatabaseHelper.KEY_ID + " desc");
			if (c != null && c.moveToFirst()) {
				do {
					VodItem item = new VodItem();
					int rowIndex = c.getInt(c.getColumnIndexOrThrow("_id"));
					item.rowId = rowIndex;
					// A non-numeric Id throws here; the catch below then returns only the rows
					// read before it.
					int id = Integer.parseInt(c.getString(c.getColumnIndexOrThrow("Id")));
					item.id = id;
					String title = c.getString(c.getColumnIndexOrThrow("title"));
					item.title = title;
					String imageUrl = c.getString(c.getColumnIndexOrThrow("image_url"));
					item.imageUrl = imageUrl;
					String onlineUrl = c.getString(c.getColumnIndexOrThrow("online_url"));
					item.onlineUrl = onlineUrl;
					String downloadUrl = c.getString(c.getColumnIndexOrThrow("download_url"));
					item.downloadUrl = downloadUrl;
					String price = c.getString(c.getColumnIndexOrThrow("price"));
					item.price = price;
					list.add(item);
				} while (c.moveToNext());
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Scans every row and compares the parsed media id, stopping at the first match; any failure
	 * while reading leaves the result false.
	 */
	public boolean isFavorite(VodItem item) {
		boolean found = false;
		try {
			Cursor c = db.query(VodDatabaseHelper.TABLE_NAME, new String[] {
					VodDatabaseHelper.KEY_ID,
					VodDatabaseHelper.KEY_MEDIA_ID,
					VodDatabaseHelper.KEY_TITLE,
					VodDatabaseHelper.KEY_IMAGE_URL,
					VodDatabaseHelper.KEY_ONLINE_URL,
					VodDatabaseHelper.KEY_DOWNLOAD_URL,
					VodDatabaseHelper.KEY_PRICE}, 
					null, 
					null, 
					null, 
					null, 
					VodDatabaseHelper.KEY_ID + " desc");
			if (c != null && c.moveToFirst()) {
				do {
					int id = Integer.parseInt(c.getString(c.getColumnIndexOrThrow("Id")));
					if(item.id == id) {
						found = true;
						break;
					}
				} while (c.moveToNext());
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

}
