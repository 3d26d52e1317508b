package unnamed;

import android.os.Build;

/**
 * Platform features that depend on the SDK level.
 */
public final class VersionUtils {

	public static boolean hasSearchView() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasActionViewExpand() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
