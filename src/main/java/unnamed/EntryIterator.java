/*
 * Iterates a SegmentedMap's entries, wrapping each live HashEntry's key and value in a new
 * MapEntry bound to the map.
 */
package unnamed;

final class EntryIterator extends HashIterator implements SafeIterator {

    private SegmentedMap map2;

    EntryIterator(SegmentedMap map) {
        super(map);
        this.map2 = map;
    }

    public final Object next() {
        HashEntry entry = this.nextEntry();
        return new MapEntry(this.map2, entry.key, entry.value);
    }
}
