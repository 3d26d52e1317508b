/*
 * Walks a SegmentedMap's entries: segments from last to first, each segment's table from high
 * index to low, and each bucket chain in order. The constructor and reset prime nextEntry by
 * calling advance, so nextEntry holds the entry to return next. Both nextEntry() and hasNext skip
 * entries whose key is null. remove deletes the last returned key through the map and allows one
 * removal per next call.
 */
package unnamed;

import java.util.NoSuchElementException;

abstract class HashIterator {

    private HashEntry[] table;
    private HashEntry nextEntry;
    private HashEntry lastReturned;
    private Object currentKey;
    private SegmentedMap map;
    private int segmentIndex;
    private int entryIndex;

    HashIterator(SegmentedMap map) {
        this.map = map;
        this.segmentIndex = map.segments.length - 1;
        this.entryIndex = -1;
        this.advance();
    }

    public final void reset() {
        this.segmentIndex = this.map.segments.length - 1;
        this.entryIndex = -1;
        this.table = null;
        this.nextEntry = null;
        this.lastReturned = null;
        this.currentKey = null;
        this.advance();
    }

    public boolean hasMoreElements() {
        return this.hasNext();
    }

    // Moves to the next entry in the chain, the current table, or the next non-empty segment
    private void advance() {
        // First follows the current chain. Once the chain ends, it scans the rest of the current
        // table downward, then moves to earlier segments, skipping any whose count is zero.
        if (this.nextEntry == null || (this.nextEntry = this.nextEntry.next) == null) {
            while (this.entryIndex >= 0) {
                if ((this.nextEntry = this.table[this.entryIndex--]) != null) {
                    return;
                }
            }

            while (this.segmentIndex >= 0) {
                Segment segment = this.map.segments[this.segmentIndex--];
                if (segment.count != 0) {
                    this.table = segment.table;

                    for (int i = this.table.length - 1; i >= 0; --i) {
                        if ((this.nextEntry = this.table[i]) != null) {
                            // entryIndex points just below the bucket found, so the next scan of
                            // this table resumes there.
                            this.entryIndex = i - 1;
                            return;
                        }
                    }
                }
            }

        }
    }

    public boolean hasNext() {
        while (this.nextEntry != null) {
            // Null-key entries are stepped over by advancing, so hasNext reports true only for an
            // entry nextEntry() will return.
            if (this.nextEntry.key != null) {
                return true;
            }

            this.advance();
        }

        return false;
    }

    final HashEntry nextEntry() {
        // Loops past null-key entries and throws NoSuchElementException once no entry remains,
        // even if some were skipped on the way.
        do {
            if (this.nextEntry == null) {
                throw new NoSuchElementException();
            }

            this.lastReturned = this.nextEntry;
            this.currentKey = this.lastReturned.key;
            this.advance();
        }
        while (this.currentKey == null);

        return this.lastReturned;
    }

    public void remove() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            // Removal goes by the saved key, so the mapping goes even if its value changed;
            // clearing lastReturned makes a second remove throw.
            this.map.remove(this.currentKey);
            this.lastReturned = null;
        }
    }
}
