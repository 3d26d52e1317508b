package unnamed;

import android.support.v4.util.LruCache;

public final class ImageCache {
	private LruCache memoryCache;

	public ImageCache() {
		// cache size = 10% of the maximum memory available for the VM, in kb
		int cacheSize = Math.round(0.10f * Runtime.getRuntime().maxMemory() / 1024.0f);

		// Example: a 64 MB heap gives round(6553.6) = 6554 KB of cache.
		memoryCache = new ImageCacheLru(this, cacheSize);
	}
}
