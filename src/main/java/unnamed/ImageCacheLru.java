package unnamed;

import android.support.v4.util.LruCache;

/**
 * Keeps a back reference to its ImageCache and passes the size straight to LruCache.
 */
final class ImageCacheLru extends LruCache {
	final ImageCache cache;

	ImageCacheLru(ImageCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}
}
