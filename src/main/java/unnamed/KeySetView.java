/*
 * Key-set view that stores nothing itself: iteration uses KeyIterator, while size, emptiness,
 * membership and clear delegate to the SegmentedMap.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

final class KeySetView extends AbstractSet {

    private SegmentedMap map;

    KeySetView(SegmentedMap map) {
        this.map = map;
    }

    public final Iterator iterator() {
        return new KeyIterator(this.map);
    }

    public final int size() {
        return this.map.size();
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final boolean contains(Object o) {
        return this.map.containsKey(o);
    }

    public final boolean remove(Object o) {
        // Reports true when the map's remove returned a non-null previous value.
        return (this.map.remove(o) != null);
    }

    public final void clear() {
        this.map.clear();
    }
}
