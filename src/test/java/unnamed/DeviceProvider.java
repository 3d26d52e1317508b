/*
 * Serves both the contacts and the media store authorities in Robolectric with one provider class.
 * Phone rows live in an in-memory SQLite table that seed fills through the content resolver. call
 * answers any method with a file Uri built from arg.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's providers for tests: the contacts' phone rows in memory, and the media store's
 * scan of a file (it answers with the file's own Uri).
 */
public class DeviceProvider extends ContentProvider {
  /**
   * Created by onCreate, one per provider instance, held in memory only.
   */
  private SQLiteDatabase db;

  /** Registers the provider and adds one phone row per name/number pair. */
  public static void seed(String... nameNumber) {
    Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
    Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
    // Arguments alternate name and number.
    for (int i = 0; i < nameNumber.length; i += 2) {
      ContentValues values = new ContentValues();
      values.put(Phone.DISPLAY_NAME, nameNumber[i]);
      values.put(Phone.NUMBER, nameNumber[i + 1]);
      RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }
  }

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    // The column names are the ones Phone.DISPLAY_NAME, Phone.NUMBER and Phone.PHOTO_THUMBNAIL_URI
    // stand for, so app queries using those constants resolve here.
    db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, photo_thumb_uri TEXT)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    // The Uri is ignored, so every contacts Uri reads the same table; projection, selection and
    // sort pass straight through.
    return db.query("phones", projection, selection, args, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // The returned Uri ends with the new row id, or with -1 if SQLite rejects the insert.
    return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    Bundle out = new Bundle();
    // arg is treated as a file path and returned as a file Uri under EXTRA_STREAM, whatever the
    // method name.
    out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
    return out;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
