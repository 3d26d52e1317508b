package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * Stand-in for the support library's CursorLoader under the short name the app uses; the
 * support-v4 r7 CursorLoader does the work, querying all columns (no projection).
 */
public class cz extends CursorLoader implements dh {
	public cz(Context context, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
		super(context, uri, null, selection, selectionArgs, sortOrder);
	}

	@Override
	public int h() {
		return getId();
	}
}
