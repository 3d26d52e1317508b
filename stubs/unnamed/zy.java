package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Comparator;

/**
 * Thin stand-in for Universal Image Loader's FuzzyKeyMemoryCache under the short name the app calls it by.
 */
public final class zy extends FuzzyKeyMemoryCache {

    public zy(MemoryCache cache, Comparator<String> keyComparator) {
        super(cache, keyComparator);
    }
}
