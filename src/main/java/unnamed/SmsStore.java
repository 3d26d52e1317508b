/*
 * Keeps recently sent messages in the Sms table and evicts the oldest row once the count reaches
 * ten. The constructor stores only the context, so the caller must open and assign database before
 * any method runs.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores sent SMS messages, keeping at most ten of them.
 */
public final class SmsStore{

	private final int maxSmsCount = 10;
	/**
	 * None of the methods here opens this database; it must already be open.
	 */
	public SQLiteDatabase database;
	public SmsDatabaseHelper dbHelper;
	public final Context context;
	
	public SmsStore(Context ctx) {
		super();
		context = ctx;
	}

	
	public final long saveSms(String number, String message)
	{
		int totalSms = countSms();
		// Eviction triggers only when the count is exactly ten; e.g. with 10 rows, the lowest id
		// is deleted and the insert brings the count back to 10.
		if (totalSms == maxSmsCount) {
			try {
				// The oldest row is the one with the smallest autoincrement id. A failure is only
				// logged, and the insert still proceeds.
				database.delete("Sms", "_id = (SELECT MIN(_id) FROM Sms)", null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		ContentValues values = new ContentValues();
		values.put("msisdn", number);
		values.put("content", message);
		values.put("time", AppUtils.currentShortDateTime());
		// Returns the new row id, or -1 if the insert fails.
		return database.insert("Sms", null, values); 
	}
	
	public final int countSms()
	{
		int totalSms = 0;
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM Sms", null);
		if (cursor != null) {
			// COUNT(*) always yields exactly one row, so moving to the first row is enough.
			cursor.moveToFirst();
			totalSms = cursor.getInt(0);
			cursor.close();
		}
		return totalSms;
	}
	
	public final boolean deleteSms(final int id)
    {
	    try {
			// Returns true even when no row has this id; false comes only from an exception.
			database.delete("Sms", "_id = " + id, null);
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	return false;
	    }
	    
	    return true;
    }
}
