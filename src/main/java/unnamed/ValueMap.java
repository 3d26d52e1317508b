/*
 * A string-keyed map of typed values with the same binary form as ListValue, except that each
 * entry is preceded by its key. readFrom decodes through a ValueMapBuilder, and writeTo emits a
 * varint entry count, then the key and typed value of each entry. TypedValue2 computes the map's
 * size and caches it in cachedSize. The typed getters look up a key and cast the stored value.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ValueMap {

  public static final ValueMap EMPTY = new ValueMap(new HashMap<String, TypedValue2>(0));

  /**
   * Encoded size written by TypedValue2.computeSerializedSize; -1 until computed.
   */
  int cachedSize = -1;
  public final Map entries;

  ValueMap(Map entries) { this.entries = entries; }

  /**
   * A missing key gives false, 0 or null depending on the getter, and a value stored under another
   * type fails with ClassCastException.
   */
  public final boolean getBoolean(String key) {
    TypedValue2 value = lookup(key);
    return value != null ? value.getBoolean() : false;
  }
  public final int getInt(String key) {
    TypedValue2 value = lookup(key);
    return value != null ? value.getInt() : 0;
  }
  public final long getLong(String key) {
    TypedValue2 value = lookup(key);
    return value != null ? value.getLong() : 0;
  }
  public final String getString(String key) {
    TypedValue2 value = lookup(key);
    return value != null ? (String) value.value : null;
  }

  @SuppressWarnings("unchecked") public final ValueMap getStruct(String key) {
    TypedValue2 value = lookup(key);
    return value != null ? (ValueMap) value.value : null;
  }
  @SuppressWarnings("unchecked") public final ListValue getList(String key) {
    TypedValue2 value = lookup(key);
    return value != null ? (ListValue) value.value : null;
  }

  public final boolean containsKey(String key) {
    if (key == null) throw new NullPointerException("key");
    return entries.containsKey(key);
  }
  public final int size() { return entries.size(); }

  public static ValueMapBuilder newBuilder() { return new ValueMapBuilder(); }
  public static ValueMapBuilder newBuilder(int size) { return new ValueMapBuilder(size); }

  static ValueMap readFrom(CodedReader input) throws IOException {
    // Counts above 4096 are rejected before any entry is read; a key repeated in the input keeps
    // only its last value, so the result can hold fewer entries than the count.
    int size = input.readLength();
    if (size < 0) throw new IOException("Negative size: " + size);
    else if (size > 4096) throw new IOException("Size limit exceeded: " + size);

    if (size == 0) return EMPTY;

    ValueMapBuilder result = newBuilder(size);
    for (int i = 0; i < size; i++) {
      String key = input.readString();
      int type = input.readType();
      Object value;
      switch (type) {
        case 1: value = input.readBool(); break;
        case 2: value = input.readBytes(); break;
        case 3: value = input.readInt(); break;
        case 4: value = input.readLong(); break;
        case 5: value = input.readFloat(); break;
        case 6: value = input.readDouble(); break;
        case 7: value = input.readString(); break;
        case 8: value = input.readValueMap(); break;
        case 9: value = input.readListValue(); break;
        default: throw new IOException("Invalid data type: " + type);
      }

      result.put(key, type, value);
    }

    return result.build();
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    int count = 0;
    for (final Object entry : entrySet()) {
      Map.Entry e = (Map.Entry) entry;
      if (count++ > 0) sb.append(",");
      sb.append((String) e.getKey()).append("=").append(e.getValue());
    }
    sb.append("}");
    return sb.toString();
  }

  final void writeTo(CodedWriter output) throws IOException {
    output.writeRawVarint32(size());
    // Entries go out in the map's iteration order, and the count written first is the map size, so
    // a reader gets exactly that many key and value pairs.
    for (final Object entry : entrySet()) {
      Map.Entry e = (Map.Entry) entry;
      output.writeString((String) e.getKey());
      ((TypedValue2) e.getValue()).writeTo(output);
    }
  }

  final Set entrySet() { return entries.entrySet(); }

  /**
   * A null key is refused before the lookup rather than being passed to the map.
   */
  private TypedValue2 lookup(String key) {
    if (key == null) throw new NullPointerException("key");
    return (TypedValue2) entries.get(key);
  }
}
