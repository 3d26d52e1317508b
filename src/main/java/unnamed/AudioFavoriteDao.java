/*
 * Keeps a list of favourite audio items in the AudioFavorite table that AudioDbHelper creates,
 * limited to fifty rows. open() must run before any other method, because it creates the helper
 * and the writable database handle that inserting, deleting, listing and lookup all use; close()
 * releases the helper. insertFavorite counts the rows and drops the one with the smallest _id once
 * the limit is reached. getFavorites rebuilds AudioItem objects with the newest first, and
 * isFavorite scans the rows for a matching id. Deleting, listing and lookup catch their
 * exceptions, print them and return false or whatever was collected so far.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class AudioFavoriteDao {
	private final Context context;
	private AudioDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * insertFavorite tests the row count against this limit with ==. The table stays at 50 rows
	 * only while every insert goes through that method.
	 */
	private final int maxRows = 50;
	
	public AudioFavoriteDao(Context ctx) {
		this.context = ctx;
	}
	
	/**
	 * Returns this, so construction and opening can be chained. The other methods use the database
	 * field without a null check and throw NullPointerException if this has not run.
	 */
	public AudioFavoriteDao open() {
		dbHelper = new AudioDbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() {
		// The null check lets close() run before open() without doing anything.
		if (dbHelper != null) 
			dbHelper.close();
	}
	
	public long insertFavorite(AudioItem ai) {
		// Insert a favorite audio; the oldest row is dropped when the table is full
		int count = 0;
		// COUNT(*) always returns exactly one row, so moveToFirst lands on the count.
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM AudioFavorite",null);
        if (cursor!=null)
        {
        	cursor.moveToFirst();
            count = cursor.getInt(0);
        	cursor.close();
        }
        // Example: with 50 rows the row with the smallest _id is deleted, and _id autoincrements,
        // so that is the earliest row still stored; the insert below brings the count back to 50.
        // A failed delete is only printed, and the insert still goes ahead.
        if(count==maxRows){
        	String rowId = "_id = (SELECT MIN(_id) FROM AudioFavorite)";
        	try {
    			database.delete("AudioFavorite", rowId, null);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
			ContentValues values = new ContentValues();
			values.put("id", ai.id);
			values.put("name", ai.title);
			values.put("artistName", ai.artistName);
			values.put("urlRt", ai.ringtoneUrl);
			values.put("urlFt", ai.fullTrackUrl);
			// The price column is NOT NULL, so a price that AppUtils.isEmpty reports as empty is
			// stored as "0".
			values.put("price", AppUtils.isEmpty(ai.price) ? "0" : ai.price);
			values.put("viewcount", ai.viewCount);
			values.put("downloadcount", ai.downloadCount);
			values.put("type", ai.type);
			// SQLiteDatabase.insert returns the new _id, or -1 if the row could not be inserted.
			return database.insert("AudioFavorite", null, values);
	}
	
	public boolean deleteFavorite(int rowId) {
		// Delete a favorite Audio using rowId	
		boolean result = false;
		try {
			// rowId matches the _id column, not the item's id field. The result is true once
			// delete returns, even if no row matched.
			database.delete("AudioFavorite", "_id = " + rowId, null);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ArrayList getFavorites() {
		// get all favorite audio items
		String[] columns = new String[] {
				"_id","id","name","artistName","urlRt",
				"urlFt","price","viewcount","downloadcount","type"
		};
		ArrayList listAudio = new ArrayList();
		try {
			// Sorting by _id in descending order puts the most recently inserted favourite first.
			Cursor cursor = database.query("AudioFavorite", columns, null, null,
					null, null, "_id desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						int indexRowId = cursor.getColumnIndexOrThrow("_id");
						int rowId = cursor.getInt(indexRowId);
						
						int indexId = cursor.getColumnIndexOrThrow("id");
						String id = cursor.getString(indexId);
						
						int indexName = cursor.getColumnIndexOrThrow("name");
						String name = cursor.getString(indexName);
						
						int indexArtistName = cursor.getColumnIndexOrThrow("artistName");
						String artistName = cursor.getString(indexArtistName);
						
						int indexUrlRt = cursor.getColumnIndexOrThrow("urlRt");
						String urlRt = cursor.getString(indexUrlRt);
						
						int indexUrlFt = cursor.getColumnIndexOrThrow("urlFt");
						String urlFt = cursor.getString(indexUrlFt);
						
						int indexPrice = cursor.getColumnIndexOrThrow("price");
						String price = cursor.getString(indexPrice);
						
						int indexViewCount = cursor.getColumnIndexOrThrow("viewcount");
						int viewcount = cursor.getInt(indexViewCount);
						
						int indexDownloadCount = cursor.getColumnIndexOrThrow("downloadcount");
						int downloadcount = cursor.getInt(indexDownloadCount);
						
						int indexType = cursor.getColumnIndexOrThrow("type");
						int type = cursor.getInt(indexType);
						
						AudioItem ai = new AudioItem();
						ai.rowId = rowId;
						ai.id = id;
						ai.title = name;
						ai.artistName = artistName;
						ai.ringtoneUrl = urlRt;
						ai.fullTrackUrl = urlFt;
						ai.price = price;
						ai.viewCount = viewcount;
						ai.downloadCount = downloadcount;
						ai.type = type;
						
						listAudio.add(ai);
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return listAudio;
	}
	
	public boolean isFavorite(AudioItem audioItem){
		boolean result = false;
		String[] columns = new String[] {
				"_id","id","name","artistName","urlRt",
				"urlFt","price","viewcount","downloadcount","type"
		};
		try {
			Cursor cursor = database.query("AudioFavorite", columns, null, null,
					null, null, "_id desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						int indexId = cursor.getColumnIndexOrThrow("id");
						String id = cursor.getString(indexId);
						// Reads the whole table and compares each stored id, stopping at the first
						// match. A null audioItem.id throws NullPointerException, which the catch
						// turns into false.
						if(audioItem.id.equals(id)){
							result = true;break;
						}
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;	
	}
}
