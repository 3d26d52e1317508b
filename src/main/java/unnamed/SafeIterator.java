package unnamed;

import java.util.Iterator;

/**
 * The iterators of SegmentedMap: they never throw ConcurrentModificationException and see the map
 * as it is while they walk it.
 */
interface SafeIterator extends Iterator {
}
