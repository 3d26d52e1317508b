package unnamed;

import android.support.v4.util.LruCache;

/**
 * Keeps a back reference to its ImageCache and passes the size straight to LruCache.
 */
final class ImageCacheLru extends LruCache {
	final ImageCache cache;

	ImageCacheLru(ImageCache imagecache, int i) {
		super(i);
		this.cache = imagecache;
	}
}
