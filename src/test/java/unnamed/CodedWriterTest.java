/*
 * Checks CodedWriter's raw output: a string is written as a varint UTF-8 byte count followed by
 * the bytes. Writing past the window given to newInstance throws OutOfSpaceException and leaves
 * position where it was.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

public class CodedWriterTest {

  /**
   * position is an absolute index into the buffer, so this copy is right only for writers that
   * start at offset 0.
   */
  private static byte[] written(CodedWriter writer, byte[] buffer) {
    return Arrays.copyOf(buffer, writer.position);
  }

  @Test
  public void stringsArePrefixedWithTheirUtf8ByteCount() throws Exception {
    byte[] buffer = new byte[8];
    CodedWriter writer = CodedWriter.newInstance(buffer, 0, buffer.length);
    writer.writeString("é");
    // "é" is two UTF-8 bytes, so the prefix is 2 and the total is 3.
    assertArrayEquals(new byte[] {2, (byte) 0xC3, (byte) 0xA9}, written(writer, buffer));
    assertEquals(3, CodedWriter.computeStringSize("é"));
  }

  @Test
  public void writingPastTheLimitRunsOutOfSpace() throws Exception {
    byte[] buffer = new byte[16];
    // A 3-byte window starting at 10; "ab" takes 1 + 2 bytes and fills it, leaving position at 13.
    CodedWriter writer = CodedWriter.newInstance(buffer, 10, 3);
    writer.writeString("ab");
    assertEquals(13, writer.position);
    try {
      writer.writeRawByte(1);
      fail("a full buffer with no output must refuse the byte");
    } catch (OutOfSpaceException expected) {
      assertEquals(13, writer.position);
    }
    try {
      CodedWriter.newInstance(new byte[4], 0, 4).writeString("hello");
      fail("a string longer than the buffer must refuse");
    } catch (OutOfSpaceException expected) {
    }
  }
}
