package unnamed;

import java.util.AbstractMap;

/**
 * An entry handed out by SegmentedMap's entry iterator; setValue writes through to the map.
 */
final class MapEntry extends AbstractMap.SimpleEntry {

    private final SegmentedMap map;

    MapEntry(SegmentedMap map, Object key, Object value) {
        super(key, value);
        this.map = map;
    }

    public final Object setValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.map.put(getKey(), value);
        return super.setValue(value);
    }
}
