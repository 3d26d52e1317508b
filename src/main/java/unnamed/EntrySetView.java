/*
 * Entry-set view over a SegmentedMap that holds no storage of its own. Iteration uses
 * EntryIterator, and membership, removal, size and clear delegate to the map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class EntrySetView extends AbstractSet {

    private SegmentedMap map;

    EntrySetView(SegmentedMap map) {
        this.map = map;
    }

    public final Iterator iterator() {
        return new EntryIterator(this.map);
    }

    public final boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry) o;
            Object value = this.map.get(entry.getKey());
            // An entry matches only if its key is present and the stored value equals its value; a
            // null stored value counts as absent.
            return value != null && value.equals(entry.getValue());
        }
    }

    public final boolean remove(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry) o;
            // Removes only when the key currently maps to an equal value, through the map's
            // two-argument remove.
            return this.map.remove(entry.getKey(), entry.getValue());
        }
    }

    public final int size() {
        return this.map.size();
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final void clear() {
        this.map.clear();
    }
}
