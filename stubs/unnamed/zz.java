package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Thin stand-in for Universal Image Loader's LruMemoryCache under the short name the app calls it by.
 */
public final class zz extends LruMemoryCache {

    public zz(int maxSize) {
        super(maxSize);
    }
}
