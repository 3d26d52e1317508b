package unnamed;

/**
 * Keeps a back reference to its ImageCache and passes the size straight to MemoryLruCache.
 */
final class ImageCacheLru extends MemoryLruCache {
	final ImageCache cache;

	ImageCacheLru(ImageCache imagecache, int i) {
		super(i);
		this.cache = imagecache;
	}
}
