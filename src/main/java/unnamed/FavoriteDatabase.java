package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class FavoriteDatabase {
	private final Context context;
	private FavoriteDbHelper dbHelper;
	private SQLiteDatabase database;

	public FavoriteDatabase(Context context) {
		this.context = context;
	}

	public final FavoriteDatabase open() {
		this.dbHelper = new FavoriteDbHelper(this.context);
		this.database = this.dbHelper.getWritableDatabase();
		return this;
	}

	public final void close() {
		if (dbHelper != null)
			this.dbHelper.close();
	}

	/**
	 * Row cap checked before each insert.
	 */
	private final int maxSize = 50;

	public final long addFavorite(GameItem gameItem) {
		int numberOfRow = 0;
		Cursor mCount = database.rawQuery("SELECT COUNT(*) FROM GameFavorite", null);
		if (mCount != null) {
			mCount.moveToFirst();
			// COUNT(*) always yields exactly one row, so column 0 is the table's row count.
			numberOfRow = mCount.getInt(0);
			mCount.close();
		}
		// Drop the oldest favorite once the table is full
		if (numberOfRow == maxSize) {
			// Eviction runs only at exactly maxSize: with 50 rows one is deleted and the insert
			// brings the count back to 50. AUTOINCREMENT makes _id grow with each insert, so
			// MIN(_id) is the earliest surviving row.
			try {
				database.delete("GameFavorite",
						"_id = (SELECT MIN(_id) FROM GameFavorite)", null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Create a new row of values to insert.
		ContentValues newValues = new ContentValues();
		newValues.put("Id", gameItem.categoryId);
		newValues.put("name", gameItem.title);
		newValues.put("description", gameItem.description);
		newValues.put("avatar_url", gameItem.onlineUrl);
		newValues.put("view_count", gameItem.count);
		newValues.put("download_count", gameItem.duration);
		newValues.put("price", gameItem.price);
		// Insert the row into your table. The result is the new row's _id, or -1 if SQLite rejected
		// the insert.
		return database.insert("GameFavorite", null, newValues);
	}

	public final boolean removeFavorite(int idRow) {
		try {
			database.delete("GameFavorite", "_id = " + idRow, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final ArrayList getFavorites() {
		ArrayList favorites = new ArrayList();
		String[] columns = new String[] { "_id", "Id", "name", "description",
				"avatar_url", "view_count", "download_count", "price" };
		try {
			// "_id desc" returns the most recently added favorites first.
			Cursor cursor = database.query("GameFavorite",
					columns, null, null, null, null, "_id desc");

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						int idDb = cursor.getInt(cursor
								.getColumnIndexOrThrow("_id"));
						int id = cursor.getInt(cursor
								.getColumnIndexOrThrow("Id"));
						String name = cursor
								.getString(cursor
										.getColumnIndexOrThrow("name"));
						String description = cursor
								.getString(cursor
										.getColumnIndexOrThrow("description"));
						String picture_url = cursor
								.getString(cursor
										.getColumnIndexOrThrow("avatar_url"));
						int viewcount = cursor
								.getInt(cursor
										.getColumnIndexOrThrow("view_count"));
						int downloadcount = cursor
								.getInt(cursor
										.getColumnIndexOrThrow("download_count"));
						String price = cursor
								.getString(cursor
										.getColumnIndexOrThrow("price"));
						// The stored values go to the constructor in this order, with an empty
						// string in the fourth slot. If a row throws mid-scan, the loop stops and
						// the rows read so far are still returned.
						favorites.add(new GameItem(idDb, id, name, "", price,
								picture_url, viewcount, downloadcount,
								description));

					} while (cursor.moveToNext());
				}
			}

			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return favorites;
	}

	public final boolean isFavorite(GameItem item) {
		boolean found = false;
		try {
			String[] columns = new String[] { "_id", "Id", "name",
					"description", "avatar_url", "view_count",
					"download_count", "price" };
			Cursor cursor = database.query("GameFavorite",
					columns, null, null, null, null, "_id desc");

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// Id is read as text and parsed, then compared with categoryId, the value
						// addFavorite stored there. A non-numeric Id throws before any match, so
						// the catch leaves found false.
						int idDb = Integer
								.parseInt(cursor.getString(cursor
										.getColumnIndexOrThrow("Id")));
						if (item.categoryId == idDb) {
							found = true;
							break;
						}
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}
}
