/*
 * Saves up to fifty favorite ebooks in the EbookFavorite table and reads them back. Callers must
 * call open() before any other method, since only open() assigns the database handle, and call
 * close() when done. addFavorite counts rows, removes the oldest one when the count has reached
 * the cap, then inserts the item. getAll returns all rows as EbookItem objects, newest first, and
 * contains looks for an ebook id. Failures inside deleteById, getAll and contains are printed and
 * turned into false or a partial or empty list.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class EbookFavoriteStore {
	
	private final Context context;
	/**
	 * Set only by open(). Before that, addFavorite throws a NullPointerException, while the other
	 * methods catch it and return false or an empty list.
	 */
	private SQLiteDatabase db;
	private EbookFavoriteOpenHelper helper;
	/**
	 * addFavorite compares the count with this value using ==, so eviction happens only when the
	 * count equals 50 exactly.
	 */
	private final int maxRows = 50; // maximum number of rows stored in database
	
	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public EbookFavoriteStore(Context ctx) {
		this.context = ctx;
	}
	
	public EbookFavoriteStore open() {
        this.helper = new EbookFavoriteOpenHelper(this.context);
        this.db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (this.helper != null) {
            this.helper.close();
        }
    }
    
    /**
     * Returns the _id assigned to the inserted row, or -1 on failure. Example: a full table with
     * _id 5 to 54 loses row 5 and gains row 55.
     */
    public long addFavorite(EbookItem item) {
        int rowCount = 0;
        // The count is read again on every add rather than tracked in a field.
        Cursor cursorForHowManyRows = db.rawQuery("SELECT COUNT(*) FROM EbookFavorite" , null);
        if(null != cursorForHowManyRows)
        {
            cursorForHowManyRows.moveToFirst();
            rowCount = cursorForHowManyRows.getInt(0);
            cursorForHowManyRows.close();
        }
        if (rowCount == maxRows) {
            try {
            	// The subquery picks MIN(_id), which under AUTOINCREMENT is the oldest remaining
            	// favorite. Eviction errors are logged, and the insert proceeds anyway.
            	db.delete("EbookFavorite", "_id = (SELECT MIN("+EbookFavoriteOpenHelper.KEY_ROWID+") FROM EbookFavorite)", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        ContentValues values = new ContentValues();
        // The ebook id is boxed as a Long for the INTEGER column.
        values.put(EbookFavoriteOpenHelper.KEY_ID_EBOOK, Long.valueOf(item.id));
        values.put(EbookFavoriteOpenHelper.KEY_TITLE, item.title);
        values.put(EbookFavoriteOpenHelper.KEY_SHORT_DESC, AppUtils.isEmpty(item.shortDesc) ? "" : item.shortDesc);
        values.put(EbookFavoriteOpenHelper.KEY_AVATAR_URL, item.avatarUrl);
        values.put(EbookFavoriteOpenHelper.KEY_AUTHOR_NAME, item.author);
        values.put(EbookFavoriteOpenHelper.KEY_LONG_DESC, AppUtils.isEmpty(item.longDesc) ? "" : item.longDesc);
        // A missing price is stored as the string "0", and empty short and long descriptions
        // become empty strings, so the NOT NULL columns are satisfied.
        values.put(EbookFavoriteOpenHelper.KEY_PRICE, AppUtils.isEmpty(item.price) ? "0" : item.price);

        return db.insert("EbookFavorite", null, values);
    }

    /**
     * Reports success unless delete throws; deleting an _id that does not exist still returns
     * true.
     */
    public boolean deleteById(int rowId) {

        boolean isDeleted = true;

        try {
            db.delete("EbookFavorite", EbookFavoriteOpenHelper.KEY_ROWID + " = " + rowId, null);
        } catch (Exception e) {
            e.printStackTrace();
            isDeleted = false;
        }

        return isDeleted;
    }

    /**
     * Rows come back ordered by _id descending, so the latest favorite is first. The raw list
     * holds EbookItem objects.
     */
    public ArrayList getAll() {
        ArrayList arrays = new ArrayList();
        try {
            Cursor cursor = db.query(
            		"EbookFavorite", 
            		new String[] {
                                    EbookFavoriteOpenHelper.KEY_ROWID, 
                                    EbookFavoriteOpenHelper.KEY_ID_EBOOK,
                                    EbookFavoriteOpenHelper.KEY_TITLE,
                                    EbookFavoriteOpenHelper.KEY_SHORT_DESC,
                                    EbookFavoriteOpenHelper.KEY_AVATAR_URL,
                                    EbookFavoriteOpenHelper.KEY_AUTHOR_NAME,
                                    EbookFavoriteOpenHelper.KEY_LONG_DESC,
                                    EbookFavoriteOpenHelper.KEY_PRICE
                                }, 
                                null, null, null, null, 
                                EbookFavoriteOpenHelper.KEY_ROWID + " desc");
            // moveToFirst returns false for an empty table, which skips the loop.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    EbookItem item = new EbookItem();
                    item.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_ROWID));
                    // rowId carries the _id key, the value deleteById matches on, while id is the
                    // ebook's own id.
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_ID_EBOOK));
                    item.title = cursor.getString(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_TITLE));
                    item.author = cursor.getString(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_AUTHOR_NAME));
                    item.price = cursor.getString(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_PRICE));
                    item.avatarUrl = cursor.getString(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_AVATAR_URL));
                    item.shortDesc = cursor.getString(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_SHORT_DESC));
                    item.longDesc = cursor.getString(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_LONG_DESC));
                    
                    arrays.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrays;
    }
    
    /**
     * Matches on id by scanning every row, stopping at the first hit. Any exception gives
     * false.
     */
    public boolean contains(EbookItem item) {
        boolean found = false;
        try {
            Cursor cursor = db.query(
            		"EbookFavorite", 
            		new String[] {
                                    EbookFavoriteOpenHelper.KEY_ROWID, 
                                    EbookFavoriteOpenHelper.KEY_ID_EBOOK,
                                    EbookFavoriteOpenHelper.KEY_TITLE,
                                    EbookFavoriteOpenHelper.KEY_SHORT_DESC,
                                    EbookFavoriteOpenHelper.KEY_AVATAR_URL,
                                    EbookFavoriteOpenHelper.KEY_AUTHOR_NAME,
                                    EbookFavoriteOpenHelper.KEY_LONG_DESC,
                                    EbookFavoriteOpenHelper.KEY_PRICE
                                }, 
                                null, null, null, null, 
                                EbookFavoriteOpenHelper.KEY_ROWID + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The check compares against the ebook id column, not _id.
                    if(item.id == cursor.getInt(cursor.getColumnIndexOrThrow(EbookFavoriteOpenHelper.KEY_ID_EBOOK))){
                        found = true;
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

        return found;
    }
}
