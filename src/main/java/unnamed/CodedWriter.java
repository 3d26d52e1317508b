package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class CodedWriter {

  /** The buffer used to write. */
  final byte[] buffer;
  /** The output for which we are writing. */
  final OutputStream output = null;
  /** The position within the buffer. */
  int position;
  /**
   * The end of the writable region of the buffer.
   */
  final int limit;

  private CodedWriter(byte[] buffer, int off, int len) {
    this.buffer = buffer;
    this.position = off;
    // limit is an absolute index: off 10 and len 5 give limit 15.
    limit = off + len;
  }

  public static CodedWriter newInstance(byte[] buffer, int off, int len) {
    return new CodedWriter(buffer, off, len);
  }

  public final void writeString(String value) throws IOException {
    byte[] byteString = value.getBytes("UTF-8");
    // The prefix is the UTF-8 byte count, not the char count; "é" takes 2 bytes.
    writeRawVarint32(byteString.length);
    int len = byteString.length;
    if (limit - position < len) {
      // Write extremely large strings directly to the underlying stream.
      int bytesWritten1 = limit - position;
      System.arraycopy(byteString, 0, buffer, this.position, bytesWritten1);
      int bytesWritten2 = len - bytesWritten1;
      position = limit;
      flush();
      if (bytesWritten2 <= limit) {
        System.arraycopy(byteString, bytesWritten1, buffer, 0, bytesWritten2);
        position = bytesWritten2;
      } else {
        output.write(byteString, bytesWritten1, bytesWritten2);
      }
    } else {
      // We have room in the current buffer.
      System.arraycopy(byteString, 0, buffer, position, len);
      position += len;
    }
  }

  /** Compute the number of bytes that would be needed to encode a {@code string} field. */
  public static int computeStringSize(String value) {
    try {
      byte[] byteString = value.getBytes("UTF-8");
      return computeRawVarint32Size(byteString.length) + byteString.length;
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("UTF-8 not supported.", e);
    }
  }

  /**
   * Flushes the buffer to the output.
   */
  final void flush() throws IOException {
    if (output == null) throw new OutOfSpaceException();
    output.write(buffer, 0, position);
    position = 0;
  }
  public final void writeRawByte(int value) throws IOException {
    byte b = (byte) value;
    if (position == limit) flush();
    buffer[position++] = b;
  }

  public final void writeRawVarint32(int value) throws IOException {
    while (true) {
      // Seven bits per byte, lowest group first, with the high bit set on every byte but the last:
      // 300 becomes 0xAC 0x02.
      if ((value & ~0x7F) == 0) {
        writeRawByte(value);
        return;
      } else {
        writeRawByte((value & 0x7F) | 0x80);
        // The unsigned shift ends the loop for negatives; any negative int takes 5 bytes.
        value >>>= 7;
      }
    }
  }
  /** Compute the number of bytes that would be needed to encode a varint. */
  public static int computeRawVarint32Size(int value) {
    // Must match writeRawVarint32: up to 127 takes 1 byte, up to 16383 takes 2, and negatives take
    // 5.
    if ((value & (0xffffffff << 7)) == 0)  return 1;
    if ((value & (0xffffffff << 14)) == 0) return 2;
    if ((value & (0xffffffff << 21)) == 0) return 3;
    if ((value & (0xffffffff << 28)) == 0) return 4;
    return 5;
  }

  /** Write a single varint. */
  public final void writeRawVarint64(long value) throws IOException {
    while (true) {
      if ((value & ~0x7FL) == 0) {
        writeRawByte((int)value);
        return;
      } else {
        writeRawByte(((int)value & 0x7F) | 0x80);
        // A negative long keeps its top bit until the last group, so it takes 10 bytes.
        value >>>= 7;
      }
    }
  }
}
