/*
 * An ordered list of typed values that is decoded from and encoded to a compact binary form.
 * readFrom fills a ListValueBuilder from a CodedReader. getSerializedSize adds up the element
 * sizes that TypedValue2 reports, and writeTo emits a varint element count followed by each
 * element's type tag and payload. toByteArray relies on getSerializedSize to size its buffer
 * exactly before writing.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListValue {

  public static final ListValue EMPTY = new ListValue(new ArrayList<TypedValue2>(0));

  /**
   * Encoded size once computed, reused by later calls; -1 means not yet computed.
   */
  private int cachedSize = -1;
  public final List values;

  ListValue(List values) { this.values = values; }

  @SuppressWarnings("unchecked") public final ValueMap getStruct(int index) {
    return (ValueMap) ((TypedValue2) values.get(index)).value;
  }
  public final int size() { return values.size(); }
  public final Object[] toArray() {
    final int size = size();
    Object[] arr = new Object[size];
    for (int i = 0; i < size; i++) arr[i] = ((TypedValue2) values.get(i)).value;
    return arr;
  }

  public final int getSerializedSize() {
    int size = cachedSize;
    if (size == -1) {
      int computedSize = 0;
      for (final Object value : values) {
        computedSize += ((TypedValue2) value).computeSerializedSize();
      }
      // Adds the varint length of the element count; for [true, 300] the elements take 2 and 3
      // bytes and the count 1 byte, giving 6.
      size = computedSize + CodedWriter.computeRawVarint32Size(size());
      cachedSize = size;
    }
    return size;
  }

  public final byte[] toByteArray() {
    try {
      final byte[] result = new byte[getSerializedSize()];
      final CodedWriter codedOutput = CodedWriter.newInstance(result, 0, result.length);
      writeTo(codedOutput);
      if (codedOutput.output != null) {
        throw new UnsupportedOperationException("Can only be called on a byte array.");
      }
      // The buffer was sized from getSerializedSize, so any gap between position and limit means
      // the written bytes did not match the computed size.
      if (codedOutput.limit - codedOutput.position != 0) {
        throw new IllegalStateException("Did not write as much data as expected.");
      }
      return result;
    } catch (IOException e) {
      throw new RuntimeException("Serializing failure", e);
    }
  }

  public static ListValueBuilder newBuilder(int size) { return new ListValueBuilder(size); }

  public static ListValue parseFrom(byte[] data,
                                    int off, int len) throws IOException {
    return readFrom(CodedReader.newInstance(data, off, len));
  }

  static ListValue readFrom(CodedReader input) throws IOException {
    // A count above 4096 is rejected before any element is read, so a large length in the input
    // cannot make the builder preallocate a huge list; zero returns the shared EMPTY instance.
    int listLen = input.readLength();
    if (listLen < 0) throw new IOException("Negative size: " + listLen);
    else if (listLen > 4096) throw new IOException("Size limit exceeded: " + listLen);

    if (listLen == 0) return EMPTY;

    ListValueBuilder result = newBuilder(listLen);
    for (int i = 0; i < listLen; i++) {
      // Each element is a type tag followed by its payload; tags 8 and 9 recurse into a nested map
      // or list, and an unknown tag aborts the whole read.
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

      result.addValue(type, value);
    }

    return result.build();
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    int count = 0;
    for (final Object value : values) {
      if (count++ > 0) sb.append(",");
      sb.append(value);
    }
    sb.append("]");
    return sb.toString();
  }

  public final void writeTo(CodedWriter output) throws IOException {
    output.writeRawVarint32(size());
    for (final Object value : values) ((TypedValue2) value).writeTo(output);
  }
}
