package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Stand-in for the support library's LoaderManager.LoaderCallbacks under the short name the app
 * uses: the support-v4 r7 loader manager calls the real names, which hand on to the short ones.
 */
public interface an extends LoaderManager.LoaderCallbacks<Object> {
	/** onCreateLoader */
	dh a_(int id);

	/** onLoaderReset */
	void a(dh loader);

	/** onLoadFinished */
	void a(dh loader, Object data);

	@Override
	@SuppressWarnings("unchecked")
	default Loader<Object> onCreateLoader(int id, Bundle args) {
		return (Loader<Object>) (Loader<?>) a_(id);
	}

	@Override
	default void onLoadFinished(Loader<Object> loader, Object data) {
		a((dh) loader, data);
	}

	@Override
	default void onLoaderReset(Loader<Object> loader) {
		a((dh) loader);
	}
}
