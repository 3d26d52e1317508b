/*
 * Builds the entries of a ValueMap. The typed put methods attach the int, long or string tag, and
 * the general put is used by the decoder for any tag. build hands over the same map without
 * copying it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ValueMapBuilder {

  private final Map entries;

  public final ValueMapBuilder putInt(String key, int value) {
    return put(key, 3, value);
  }
  public final ValueMapBuilder putLong(String key, long value) {
    return put(key, 4, value);
  }
  public final ValueMapBuilder putString(String key, String value) {
    return put(key, 7, value);
  }
  public final ValueMapBuilder put(String key, int value) { return putInt(key, value); }
  public final ValueMapBuilder put(String key, long value) { return putLong(key, value); }
  public final ValueMapBuilder put(String key, String value) { return putString(key, value); }

  public final ValueMap build() { return new ValueMap(entries); }

  /**
   * The TypedValue2 is made first, so a null value fails before the key is checked; a repeated key
   * replaces its earlier value.
   */
  final ValueMapBuilder put(String key, int type, Object value) {
    TypedValue2 value2 = new TypedValue2(type, value);
    if (key == null) throw new NullPointerException("key");
    else if (entries.size() < 4096) entries.put(key, value2);
    else throw new IllegalStateException("Size limit exceeded: " + entries.size());
    return this;
  }

  ValueMapBuilder() { entries = new HashMap(); }

  ValueMapBuilder(int size) {
    if (size <= 4096) entries = new HashMap(size);
    else throw new IllegalArgumentException("Capacity limit exceeded");
  }
}
