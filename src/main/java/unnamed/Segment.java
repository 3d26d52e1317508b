/*
 * One lock-striped slice of a SegmentedMap: a bucket table of HashEntry chains, indexed by hash
 * and table length minus one, guarded by the segment's own ReentrantLock. Writers (put, replace,
 * replaceIfEquals, remove) take the lock. containsValue instead scans the volatile table and count
 * without it, falling back to readValue only on a null value. Chain links are final, so removal
 * and resizing clone the entries ahead of the change. Entries with a null key are dropped during
 * that cloning, and count is adjusted.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

final class Segment extends ReentrantLock {

    /**
     * Number of entries, volatile so lock-free readers see writes; a zero lets containsValue and
     * the iterators skip the segment.
     */
    transient volatile int count;
    /**
     * Incremented on each insertion of a new key and each removal; replacing a value leaves it
     * unchanged.
     */
    int modCount;
    private float loadFactor;
    /**
     * Count above which the next put doubles the table, equal to capacity times loadFactor; for
     * example, 16 × 0.75 = 12.
     */
    private int threshold;
    transient volatile HashEntry[] table;

    Segment(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        HashEntry[] newTable = new HashEntry[capacity];
        this.threshold = (int) ((float) newTable.length * this.loadFactor);
        this.table = newTable;
    }

    // Keys are matched by identity
    static boolean same(Object key, Object other) {
        return key == other;
    }

    private HashEntry getFirst(int hash) {
        HashEntry[] tab = this.table;
        // The mask keeps the low bits of the hash; with a table of 16, hash 37 lands in bucket 37
        // & 15 = 5.
        return tab[hash & tab.length - 1];
    }

    private static HashEntry newEntry(Object key, int hash,
                                      HashEntry next, Object value) {
        return new HashEntry(key, hash, next, value);
    }

    /**
     * Rereads an entry's value while holding the lock, so the read is ordered after any writer
     * that held it.
     */
    final Object readValue(HashEntry entry) {
        this.lock();

        Object v;
        try {
            v = entry.value;
        } finally {
            this.unlock();
        }

        return v;
    }

    final boolean containsValue(Object value) {

        // Retry while the table is replaced during the scan
        while (this.count != 0) {
            HashEntry[] tab = this.table;
            int length = tab.length;

            for (int i = 0; i < length; ++i) {
                for (HashEntry entry = tab[i]; entry != null; entry = entry.next) {
                    Object entryValue = entry.value;
                    if (entryValue == null) {
                        entryValue = this.readValue(entry);
                    }

                    // The argument's equals decides a match, unlike keys, which go by identity, so
                    // value must not be null.
                    if (value.equals(entryValue)) {
                        return true;
                    }
                }
            }

            // If the table was not swapped during the scan, the miss is final; otherwise the loop
            // rescans the new table.
            if (this.table == tab) {
                return false;
            }
        }

        return false;

    }

    /**
     * Sets newValue only when the key is present and its current value equals oldValue, returning
     * true on success and false otherwise.
     */
    final boolean replaceIfEquals(Object key, int hash, Object oldValue, Object newValue) {
        this.lock();

        boolean replaced;
        notReplaced:
        {
            HashEntry entry;
            try {
                // The search is all in the loop condition: it stops at the entry with the same
                // hash and the same key object, or at the chain end.
                for (entry = this.getFirst(hash); entry != null && (entry.hash != hash || !same(key, entry.key)); entry = entry.next) {
                    ;
                }

                // oldValue must not be null, since its equals is called; a missing key also leads
                // to false.
                if (entry == null || !oldValue.equals(entry.value)) {
                    break notReplaced;
                }

                entry.value = newValue;
            } finally {
                this.unlock();
            }

            // This return runs after the finally has released the lock; the labelled break skips
            // it so the method returns false.
            return true;
        }

        replaced = false;
        return replaced;
    }

    /**
     * Overwrites the value only for an existing key and returns the previous value. An absent key
     * returns null and adds nothing.
     */
    final Object replace(Object key, int hash, Object value) {
        this.lock();

        Object result;
        try {
            HashEntry entry;
            for (entry = this.getFirst(hash); entry != null && (entry.hash != hash || !same(key, entry.key)); entry = entry.next) {
                ;
            }

            Object oldValue = null;
            if (entry != null) {
                oldValue = entry.value;
                entry.value = value;
            }

            result = oldValue;
        } finally {
            this.unlock();
        }

        return result;
    }

    /**
     * Inserts or updates under the lock, first doubling the table when the count before insertion
     * exceeds threshold, even if the key already exists. With onlyIfAbsent an existing value is
     * kept. Returns the previous value, or null for a new key.
     */
    final Object put(Object key, int hash, Object value, boolean onlyIfAbsent) {
        Object oldValue;
        this.lock();

        try {
            int oldCount = this.count;
            int newCount = oldCount + 1;
            int removed;
            // The test uses the count before this put, so with threshold 12 the table grows on the
            // put that finds 13 entries.
            if (oldCount <= this.threshold) {
                removed = 0;
            } else {
                HashEntry[] oldTable = this.table;
                int oldCapacity = oldTable.length;
                // At 2^30 buckets the table stops growing, and chains simply get longer.
                if (oldCapacity >= 1073741824) {
                    removed = 0;
                } else {
                    // Double the table and redistribute the chains
                    HashEntry[] newTable = new HashEntry[oldCapacity << 1];
                    // The threshold is recomputed from the new length, for example 32 × 0.75 = 24.
                    this.threshold = (int) ((float) newTable.length * this.loadFactor);
                    int mask = newTable.length - 1;
                    removed = 0;
                    int length = oldTable.length;

                    for (int i = 0; i < length; ++i) {
                        HashEntry head = oldTable[i];
                        if (head != null) {
                            HashEntry next = head.next;
                            int index = head.hash & mask;
                            if (next == null) {
                                newTable[index] = head;
                            } else {
                                // The tail run that lands in one bucket is reused as is
                                HashEntry lastRun;
                                // Finds the last point where the bucket index changes; the entries
                                // from lastRun on share one index and keep their links. With mask
                                // 31, a chain whose indexes are 5, 21, 5, 5 has lastRun at the
                                // third entry, so only the first two are cloned.
                                for (lastRun = head; next != null; next = next.next) {
                                    int nextIndex = next.hash & mask;
                                    if (nextIndex != index) {
                                        index = nextIndex;
                                        lastRun = next;
                                    }
                                }

                                newTable[index] = lastRun;

                                // Entries before the tail run are cloned; cleared keys are dropped
                                for (HashEntry entry = head; entry != lastRun; entry = entry.next) {
                                    Object entryKey = entry.key;
                                    if (entryKey == null) {
                                        // removed counts the dropped entries so count can be
                                        // lowered once the table is rebuilt.
                                        ++removed;
                                    } else {
                                        int entryIndex = entry.hash & mask;
                                        HashEntry bucket = newTable[entryIndex];
                                        newTable[entryIndex] = newEntry(entryKey, entry.hash, bucket, entry.value);
                                    }
                                }
                            }
                        }
                    }

                    this.table = newTable;
                    Arrays.fill(oldTable, null);
                }
            }

            // newCount is the old count plus one, minus dropped entries. count is set one lower
            // because the new key is not added yet. For example, 14 entries with 2 dropped give
            // newCount 13 and count 12, and count becomes 13 only if the key is new.
            if (removed > 0) {
                newCount -= removed;
                this.count = newCount - 1;
            }

            HashEntry[] tab = this.table;
            int bucketIndex = hash & tab.length - 1;
            HashEntry first = tab[bucketIndex];

            HashEntry entry;
            for (entry = first; entry != null; entry = entry.next) {
                if (entry.hash == hash && same(key, entry.key)) {
                    break;
                }
            }

            if (entry != null) {
                oldValue = entry.value;
                // With onlyIfAbsent an existing mapping is left untouched, but its value is still
                // returned.
                if (!onlyIfAbsent) {
                    entry.value = value;
                }
            } else {
                oldValue = null;
                // The new entry is pushed onto the front of the chain, so no existing node is
                // modified.
                ++this.modCount;
                tab[bucketIndex] = newEntry(key, hash, first, value);
                this.count = newCount;
            }
        } finally {
            this.unlock();
        }

        return oldValue;
    }

    /**
     * Removes the key's entry and returns its value, or null if the key is absent. A non-null
     * expectedValue limits removal to an entry whose value equals it.
     */
    final Object remove(Object key, int hash, Object expectedValue) {
        Object removedValue;
        this.lock();

        try {
            // newCount starts one below count for the removed entry and drops further for each
            // cleared-key entry discarded while cloning.
            int newCount = this.count - 1;
            HashEntry[] tab = this.table;
            int index = hash & tab.length - 1;
            HashEntry first = tab[index];

            HashEntry entry;
            for (entry = first; entry != null; entry = entry.next) {
                // Both branches require the same key object, so a key matches only by identity.
                if (key == entry.key || hash == entry.hash && same(key, entry.key)) {
                    break;
                }
            }

            removedValue = null;
            if (entry != null) {
                Object value = entry.value;
                if (expectedValue == null || expectedValue.equals(value)) {
                    ++this.modCount;
                    HashEntry newFirst = entry.next;

                    // Entries before the removed one are cloned; cleared keys are dropped
                    for (HashEntry prev = first; prev != entry; prev = prev.next) {
                        Object prevKey = prev.key;
                        if (prevKey == null) {
                            --newCount;
                        } else {
                            // Clones are prepended, so the entries ahead of the removed one end up
                            // reversed; removing C from A, B, C, D gives B', A', D.
                            newFirst = newEntry(prevKey, prev.hash, newFirst, prev.value);
                        }
                    }

                    // The rebuilt chain is installed with one array write, and the old nodes are
                    // left unchanged.
                    tab[index] = newFirst;
                    this.count = newCount;
                    removedValue = value;
                }
            }
        } finally {
            this.unlock();
        }

        return removedValue;
    }
}
