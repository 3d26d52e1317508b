/*
 * Pairs a value with a numeric type tag and sizes and encodes it; tags 1 to 9 stand for boolean,
 * bytes, int, long, float, double, string, nested ValueMap and nested ListValue.
 * computeSerializedSize must agree byte for byte with what writeTo emits, since
 * ListValue.toByteArray allocates exactly that many bytes. Nested maps and lists are sized
 * recursively, and their sizes are cached on them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class TypedValue2 {

  private int type;
  public Object value;
  /**
   * Cached result of computeSerializedSize; -1 until the first call.
   */
  private int cachedSize = -1;

  /**
   * A null value is refused, so every accessor can cast without a null check; the tag is not
   * checked here, and an unknown tag sizes to 0 and writes nothing.
   */
  public TypedValue2(int type, Object value) {
    if (value != null) {
      this.type = type;
      this.value = value;
    } else throw new NullPointerException("value");
  }

  public final boolean getBoolean() { return ((Boolean) value).booleanValue(); }
  public final int getInt() { return ((Integer) value).intValue(); }
  public final long getLong() { return ((Long) value).longValue(); }
  private float getFloat() { return ((Float) value).floatValue(); }
  private double getDouble() { return ((Double) value).doubleValue(); }

  // Each size includes the one-byte type tag.
  public final int computeSerializedSize() {
    int size = cachedSize;
    if (size == -1) {
      switch (type) {
        case 1:
          // Called only for its cast, so a value of the wrong class fails here with
          // ClassCastException rather than at write time.
          getBoolean();
          size = 2;
          break;
        case 2:
          ImmutableByteArray bytes_ = (ImmutableByteArray) value;
          size = 1 + CodedWriter.computeRawVarint32Size(bytes_.bytes.length) + bytes_.bytes.length;
          break;
        case 3:
          int int_ = getInt();
          // Negative ints are written as 10-byte varints.
          size = 1 + (int_ >= 0 ? CodedWriter.computeRawVarint32Size(int_) : 10);
          break;
        case 4:
          long long_ = getLong();
          int varintSize;
          // Counts 7-bit groups, with each step widening the mask by seven bits, so 300 needs two
          // bytes; a value with the top bit set, which covers every negative long, needs ten.
          if ((long_ & ~0x7FL) == 0) varintSize = 1;
          else if ((long_ & ~0x3FFFL) == 0) varintSize = 2;
          else if ((long_ & ~0x1FFFFFL) == 0) varintSize = 3;
          else if ((long_ & ~0xFFFFFFFL) == 0) varintSize = 4;
          else if ((long_ & ~0x7FFFFFFFFL) == 0) varintSize = 5;
          else if ((long_ & ~0x3FFFFFFFFFFL) == 0) varintSize = 6;
          else if ((long_ & ~0x1FFFFFFFFFFFFL) == 0) varintSize = 7;
          else if ((long_ & ~0xFFFFFFFFFFFFFFL) == 0) varintSize = 8;
          else if ((long_ & 0x8000000000000000L) == 0) varintSize = 9;
          else varintSize = 10;
          size = 1 + varintSize;
          break;
        case 5:
          getFloat();
          size = 5;
          break;
        case 6:
          getDouble();
          size = 9;
          break;
        case 7:
          size = 1 + CodedWriter.computeStringSize((String) value);
          break;
        case 8:
          ValueMap valueMap = (ValueMap) value;
          // Reuses the map's own cached size when present; otherwise it sums each key's string
          // size and each value's size, plus the varint count. {"a": int 5} gives 2 + 2 + 1 = 5,
          // and 6 with this tag.
          int structSize = valueMap.cachedSize;
          if (structSize == -1) {
            int dataSize = 0;
            for (final Object tmp : valueMap.entrySet()) {
              Map.Entry _e = (Map.Entry) tmp;
              String key = (String) _e.getKey();
              TypedValue2 val = (TypedValue2) _e.getValue();
              dataSize += CodedWriter.computeStringSize(key) + val.computeSerializedSize();
            }
            structSize = dataSize + CodedWriter.computeRawVarint32Size(valueMap.size());
            valueMap.cachedSize = structSize;
          }

          size = 1 + structSize;
          break;
        case 9:
          size = 1 + ((ListValue) value).getSerializedSize();
          break;
        default: size = 0;
      }
      cachedSize = size;
    }
    return size;
  }

  public final String toString() {
    // Strings over 64 characters are cut to 64 plus "..", and newlines become spaces so the text
    // stays on one line.
    if (type == 7) {
      String str = (String) value;
      return (str.length() > 64 ?  str.substring(0, 64) + ".." : str).replace('\n', ' ');
    }

    return value.toString();
  }

  /**
   * Writes the one-byte type tag first, then the payload in the layout that computeSerializedSize
   * measured.
   */
  protected final void writeTo(CodedWriter output) throws IOException {
    switch (type) {
      case 1:
        boolean tmp = getBoolean();
        output.writeRawByte(1);
        output.writeRawByte(tmp ? 1 : 0);
        break;
      case 2:
        ImmutableByteArray byte_ = (ImmutableByteArray) value;
        output.writeRawByte(2);
        output.writeRawVarint32(byte_.bytes.length);
        int len = byte_.bytes.length;
        // When the remaining buffer is too small, this fills it and flushes. It then either copies
        // the rest to the start of the buffer or streams it through the buffer in chunks of at
        // most limit bytes. flush throws OutOfSpaceException on a writer with no stream, which is
        // the case for writers made by newInstance.
        if (output.limit - output.position < len) {
          // Write extremely large bytes directly to the underlying stream.
          int bytesWritten1 = output.limit - output.position;
          byte_.copyTo(output.buffer, 0, output.position, bytesWritten1);
          int bytesWritten2 = len - bytesWritten1;
          output.position = output.limit;
          output.flush();
          if (bytesWritten2 <= output.limit) {
            byte_.copyTo(output.buffer, bytesWritten1, 0, bytesWritten2);
            output.position = bytesWritten2;
          } else {
            InputStream is = new ByteArrayInputStream(byte_.bytes);
            // Positions a stream past the bytes already placed before the flush, so the chunks
            // continue where that copy stopped.
            if (bytesWritten1 != is.skip(bytesWritten1)) {
              throw new IllegalStateException("Skip failed? Should never happen.");
            }
            while (bytesWritten2 > 0) {
              int toWrite = Math.min(bytesWritten2, output.limit);
              int bytesRead = is.read(output.buffer, 0, toWrite);
              if (bytesRead != toWrite) {
                throw new IllegalStateException("Read failed? Should never happen");
              }
              output.output.write(output.buffer, 0, bytesRead);
              bytesWritten2 -= bytesRead;
            }
          }
        } else {
          // We have room in the current buffer.
          byte_.copyTo(output.buffer, 0, output.position, len);
          output.position += len;
        }
        break;
      case 3:
        int int_ = getInt();
        output.writeRawByte(3);
        if (int_ >= 0) {
          output.writeRawVarint32(int_);
        } else {
          // Sign extension to long makes a negative int take all ten bytes, matching the size
          // counted for it.
          output.writeRawVarint64(int_);
        }
        break;
      case 4:
        long long_ = getLong();
        output.writeRawByte(4);
        output.writeRawVarint64(long_);
        break;
      case 5:
        float float_ = getFloat();
        output.writeRawByte(5);
        int fixed32Value = Float.floatToRawIntBits(float_);
        // Float bits go out as four bytes, least significant first; the last shift is unsigned, so
        // its result already lies in 0..255 without masking.
        output.writeRawByte((fixed32Value) & 0xFF);
        output.writeRawByte((fixed32Value >> 8) & 0xFF);
        output.writeRawByte((fixed32Value >> 16) & 0xFF);
        output.writeRawByte(fixed32Value >>> 24);
        break;
      case 6:
        double double_ = getDouble();
        output.writeRawByte(6);
        long fixed64Value = Double.doubleToRawLongBits(double_);
        // Double bits go out as eight bytes, least significant first.
        output.writeRawByte(((int) fixed64Value) & 0xFF);
        output.writeRawByte(((int) (fixed64Value >> 8)) & 0xFF);
        output.writeRawByte(((int) (fixed64Value >> 16)) & 0xFF);
        output.writeRawByte(((int) (fixed64Value >> 24)) & 0xFF);
        output.writeRawByte(((int) (fixed64Value >> 32)) & 0xFF);
        output.writeRawByte(((int) (fixed64Value >> 40)) & 0xFF);
        output.writeRawByte(((int) (fixed64Value >> 48)) & 0xFF);
        output.writeRawByte(((int) (fixed64Value >> 56)) & 0xFF);
        break;
      case 7:
        String string_ = (String) value;
        output.writeRawByte(7);
        output.writeString(string_);
        break;
      case 8:
        ValueMap struct = (ValueMap) value;
        output.writeRawByte(8);
        struct.writeTo(output);
        break;
      case 9:
        ListValue list = (ListValue) value;
        output.writeRawByte(9);
        list.writeTo(output);
        break;
    }
  }
}
