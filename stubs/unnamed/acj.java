package unnamed;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

/**
 * Thin stand-in for Universal Image Loader's fuzzy memory-cache key comparator
 * (MemoryCacheUtils.createFuzzyKeyComparator) under the short name the app calls it by.
 */
public final class acj implements Comparator<String> {

    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
