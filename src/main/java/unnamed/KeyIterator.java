/*
 * Key iterator over a SegmentedMap for both Iterator and Enumeration callers; next and nextElement
 * return the same next live key.
 */
package unnamed;

import java.util.Enumeration;

final class KeyIterator extends HashIterator implements SafeIterator, Enumeration {

    KeyIterator(SegmentedMap map) {
        super(map);
    }

    public final Object next() {
        return this.nextEntry().key;
    }

    public final Object nextElement() {
        return this.nextEntry().key;
    }
}
