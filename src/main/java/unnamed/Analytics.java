package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's string preferences: the saved login ("us", "pw"), the accepted EULA ("EULA"), the
 * badge text of each entertainment menu tile (keyed by its position) and download paths (keyed
 * by download id).
 */
public final class Analytics {

	public static String getValue(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setValue(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
