/*
 * Keeps identity-keyed entries in sixteen Segments, chosen by the top four bits of a mixed
 * identity hash; each Segment has its own table, count and lock. Writes go through the chosen
 * Segment's put and remove. Meanwhile get, size and isEmpty read counts and tables without taking
 * a lock, so their answers reflect each Segment at the moment it was read.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Set;

/**
 * A concurrent map whose keys are matched by identity, striped over Segments that each hold their
 * own lock. Null keys and values are refused. Reads take no lock.
 */
final class SegmentedMap extends AbstractMap {

    private static final int SEGMENT_COUNT = 16;
    private static final int SEGMENT_SHIFT = 28;

    final Segment[] segments;

    SegmentedMap() {
        this.segments = new Segment[SEGMENT_COUNT];
        for (int i = 0; i < SEGMENT_COUNT; ++i) {
            this.segments[i] = new Segment(1, 0.75f);
        }
    }

    // Spreads the identity hash so both the segment index (high bits) and the bucket index (low
    // bits) vary.
    private static int hash(Object key) {
        int h = System.identityHashCode(key);
        h += (h << 15) ^ 0xffffcd7d;
        h ^= (h >>> 10);
        h += (h << 3);
        h ^= (h >>> 6);
        h += (h << 2) + (h << 14);
        return h ^ (h >>> 16);
    }

    private Segment segmentFor(int hash) {
        // Example: a hash of 0xA0000005 shifted right by 28 gives 10, so the key lands in
        // segments[10]; the hash's low bits then pick the bucket inside that Segment's table.
        return this.segments[(hash >>> SEGMENT_SHIFT) & (SEGMENT_COUNT - 1)];
    }

    public final int size() {
        long sum = 0;
        for (Segment segment : this.segments) {
            sum += segment.count;
        }
        // Counts are summed in a long and capped, so a total beyond Integer.MAX_VALUE reports
        // Integer.MAX_VALUE instead of wrapping to a negative number.
        return (int) Math.min(sum, Integer.MAX_VALUE);
    }

    public final boolean isEmpty() {
        for (Segment segment : this.segments) {
            if (segment.count != 0) {
                return false;
            }
        }
        return true;
    }

    public final Object get(Object key) {
        int hash = hash(key);
        Segment segment = segmentFor(hash);
        if (segment.count != 0) {
            HashEntry[] tab = segment.table;
            for (HashEntry entry = tab[hash & tab.length - 1]; entry != null; entry = entry.next) {
                if (entry.hash == hash && Segment.same(key, entry.key)) {
                    Object value = entry.value;
                    // A matched entry whose value reads null is read again through the Segment's
                    // readValue rather than being reported as absent.
                    return value != null ? value : segment.readValue(entry);
                }
            }
        }
        return null;
    }

    public final boolean containsKey(Object key) {
        // put refuses null values, so a non-null result from get is enough to show the key is
        // present.
        return get(key) != null;
    }

    public final boolean containsValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        for (Segment segment : this.segments) {
            if (segment.containsValue(value)) {
                return true;
            }
        }
        return false;
    }

    public final Object put(Object key, Object value) {
        if (key == null || value == null) {
            throw new NullPointerException();
        }
        int hash = hash(key);
        return segmentFor(hash).put(key, hash, value, false);
    }

    public final Object remove(Object key) {
        int hash = hash(key);
        // Passes null as the value to match, whereas the two-argument remove returns false on its
        // own for a null value before reaching the Segment.
        return segmentFor(hash).remove(key, hash, null);
    }

    public final boolean remove(Object key, Object value) {
        if (value == null) {
            return false;
        }
        int hash = hash(key);
        return segmentFor(hash).remove(key, hash, value) != null;
    }

    public final void clear() {
        for (Segment segment : this.segments) {
            // Segments are locked one at a time, so a put into a Segment that has already been
            // cleared can survive a clear running alongside it.
            segment.lock();
            try {
                Arrays.fill(segment.table, null);
                ++segment.modCount;
                segment.count = 0;
            } finally {
                segment.unlock();
            }
        }
    }

    public final Set keySet() {
        return new KeySetView(this);
    }

    public final Set entrySet() {
        return new EntrySetView(this);
    }
}
