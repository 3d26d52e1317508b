/*
 * Chain node of a Segment bucket whose value alone can change; the value is volatile so reads
 * without the lock see updates.
 */
package unnamed;

final class HashEntry {

    final int hash;
    final HashEntry next;
    final Object key;
    volatile Object value;

    HashEntry(Object key, int hash, HashEntry next, Object value) {
        this.hash = hash;
        this.next = next;
        this.key = key;
        this.value = value;
    }
}
