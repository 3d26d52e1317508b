package unnamed;

import java.io.IOException;

/**
 * The decoding side of CodedWriter: reads the varints, fixed little-endian numbers, strings and
 * typed values that CodedWriter, TypedValue2, ValueMap and ListValue write, from a byte array.
 */
public final class CodedReader {

  /** Maps and lists nested deeper than this are refused. */
  private static final int NESTING_LIMIT = 64;

  private final byte[] buffer;
  /** The position within the buffer. */
  private int position;
  /** The end of the readable region of the buffer. */
  private final int limit;
  private int depth;

  private CodedReader(byte[] buffer, int off, int len) {
    this.buffer = buffer;
    this.position = off;
    limit = off + len;
  }

  public static CodedReader newInstance(byte[] data, int off, int len) {
    return new CodedReader(data, off, len);
  }

  /** The count of a map, list, string or byte array. */
  public final int readLength() throws IOException { return readRawVarint32(); }

  /** The one-byte type tag of a typed value. */
  public final int readType() throws IOException { return readRawByte(); }

  public final Boolean readBool() throws IOException { return readRawByte() != 0; }

  public final ImmutableByteArray readBytes() throws IOException {
    return ImmutableByteArray.wrap(readRawBytes(readRawVarint32()));
  }

  /** Negative ints come as 10-byte varints of the sign-extended value, so this reads 64 bits. */
  public final Integer readInt() throws IOException { return (int) readRawVarint64(); }

  public final Long readLong() throws IOException { return readRawVarint64(); }

  public final Float readFloat() throws IOException {
    return Float.intBitsToFloat((int) readRawLittleEndian(4));
  }

  public final Double readDouble() throws IOException {
    return Double.longBitsToDouble(readRawLittleEndian(8));
  }

  /** The prefix is the UTF-8 byte count, as CodedWriter.writeString writes it. */
  public final String readString() throws IOException {
    return new String(readRawBytes(readRawVarint32()), "UTF-8");
  }

  public final ValueMap readValueMap() throws IOException {
    enter();
    try {
      return ValueMap.readFrom(this);
    } finally {
      depth--;
    }
  }

  public final ListValue readListValue() throws IOException {
    enter();
    try {
      return ListValue.readFrom(this);
    } finally {
      depth--;
    }
  }

  private void enter() throws IOException {
    if (depth >= NESTING_LIMIT) throw InvalidInputException.nestingTooDeep();
    depth++;
  }

  private int readRawByte() throws IOException {
    if (position == limit) throw InvalidInputException.unexpectedEnd();
    return buffer[position++] & 0xFF;
  }

  private byte[] readRawBytes(int size) throws IOException {
    if (size < 0) throw InvalidInputException.negativeSize();
    if (size > limit - position) throw InvalidInputException.unexpectedEnd();
    byte[] bytes = new byte[size];
    System.arraycopy(buffer, position, bytes, 0, size);
    position += size;
    return bytes;
  }

  /** Keeps the low 32 bits, so the 5-byte form of a negative int reads back as that int. */
  private int readRawVarint32() throws IOException { return (int) readRawVarint64(); }

  private long readRawVarint64() throws IOException {
    long result = 0;
    // Seven bits per byte, lowest group first; more than 10 bytes cannot be a 64-bit value.
    for (int shift = 0; shift < 64; shift += 7) {
      int b = readRawByte();
      result |= (long) (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return result;
    }
    throw InvalidInputException.malformedVarint();
  }

  private long readRawLittleEndian(int size) throws IOException {
    long result = 0;
    for (int i = 0; i < size; i++) result |= (long) readRawByte() << (8 * i);
    return result;
  }
}
