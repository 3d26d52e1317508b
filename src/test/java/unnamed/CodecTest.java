/*
 * Checks the value codec round trip: lists and maps built with typed entries serialize to exactly
 * getSerializedSize bytes, and ListValue.parseFrom reads them back. Type codes 1 to 9 carry
 * boolean, bytes, int, long, float, double, string, map and list, as the first test builds them.
 * The tests also pin the 4096-entry limit on both builders and the decoder, and the exact
 * IOException messages for a bad type code, an endless varint, deep nesting and every truncation.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class CodecTest {

  /**
   * Parses the whole array from offset 0.
   */
  private static ListValue decode(byte[] data) throws IOException {
    return ListValue.parseFrom(data, 0, data.length);
  }

  /**
   * Passes only if decoding throws IOException with exactly this message.
   */
  private static void assertRefused(byte[] data, String message) {
    try {
      decode(data);
      fail("decoded " + Arrays.toString(data));
    } catch (IOException expected) {
      assertEquals(message, expected.getMessage());
    }
  }

  @Test
  public void everyTypeReadsBackAsWritten() throws Exception {
    ValueMap inner = ValueMap.newBuilder().putInt("n", -1).putLong("l", 1L << 40).putString("s", "é")
        .put("b", 1, true).put("e", 8, ValueMap.EMPTY).build();
    ListValue list = ListValue.newBuilder(9).addValue(1, false)
        .addValue(2, ImmutableByteArray.copyFrom(new byte[] {1, 2, 3}, 0, 3)).addValue(3, 300)
        .addValue(4, -5L).addValue(5, 1.5f).addValue(6, -2.25).addValue(7, "héllo")
        .addValue(8, inner).addValue(9, ListValue.EMPTY).build();
    byte[] data = list.toByteArray();
    // The computed size equals the number of bytes actually written.
    assertEquals(list.getSerializedSize(), data.length);

    Object[] back = decode(data).toArray();
    assertArrayEquals(new Object[] {false, ImmutableByteArray.copyFrom(new byte[] {1, 2, 3}, 0, 3),
        300, -5L, 1.5f, -2.25, "héllo"}, Arrays.copyOf(back, 7));
    ValueMap map = (ValueMap) back[7];
    assertEquals(-1, map.getInt("n"));
    assertEquals(1L << 40, map.getLong("l"));
    assertEquals("é", map.getString("s"));
    assertEquals(true, map.getBoolean("b"));
    // An empty nested map and an empty nested list decode to the shared EMPTY instances.
    assertSame(ValueMap.EMPTY, map.getStruct("e"));
    assertSame(ListValue.EMPTY, back[8]);
  }

  @Test
  public void sizesCountTagsAndTenByteNegatives() {
    // count, then tag + 10-byte varint for -1 and tag + 2 bytes for 300
    assertEquals(1 + 11 + 3, ListValue.newBuilder(2).addValue(3, -1).addValue(3, 300).build().getSerializedSize());
    // tag, count, key "a" (2 bytes), tag + length + 2 UTF-8 bytes
    assertEquals(1 + 1 + 2 + 4, new TypedValue2(8, ValueMap.newBuilder().putString("a", "é").build()).computeSerializedSize());
  }

  @Test
  public void absentKeysReadAsDefaultsAndOtherTypesThrow() {
    ValueMap map = ValueMap.newBuilder().putString("s", "x").build();
    // Absent keys read as 0 for ints and null for lists, while a present key of another type
    // throws ClassCastException.
    assertEquals(0, map.getInt("none"));
    assertNull(map.getList("none"));
    assertFalse(map.containsKey("none"));
    try {
      map.getInt("s");
      fail();
    } catch (ClassCastException expected) {
    }
    try {
      // TypedValue2 rejects a null value at construction.
      new TypedValue2(7, null);
      fail();
    } catch (NullPointerException expected) {
    }
  }

  @Test
  public void buildersAndDecoderHoldAt4096() throws Exception {
    ListValueBuilder builder = ListValue.newBuilder(4096);
    // 4096 adds fill the builder and the next add throws IllegalStateException; a map builder
    // asked for 4097 throws IllegalArgumentException at once.
    for (int i = 0; i < 4096; i++) builder.addValue(1, true);
    try {
      builder.addValue(1, true);
      fail();
    } catch (IllegalStateException expected) {
    }
    try {
      ValueMap.newBuilder(4097);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    // 0x81 0x20 is the varint 1 + 32·128 = 4097, read as the list count.
    assertRefused(new byte[] {(byte) 0x81, 0x20}, "Size limit exceeded: 4097");
    // Count 1 and type 9, then the nested count varint FF FF FF FF 0F, which is 0xFFFFFFFF and
    // reads as the int -1.
    assertRefused(new byte[] {1, 9, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x0F}, "Negative size: -1");
  }

  @Test
  public void malformedInputIsRefused() throws Exception {
    // Count 1, then type 10, one past the highest type code.
    assertRefused(new byte[] {1, 10}, "Invalid data type: 10");
    // Count 1 and type 3, then ten 0x80 bytes; each byte has its continuation bit set, so the
    // varint never ends within the ten bytes a -1 needs.
    byte[] varint = new byte[12];
    Arrays.fill(varint, 2, 12, (byte) 0x80);
    varint[0] = 1;
    varint[1] = 3;
    assertRefused(varint, "Malformed varint.");
    // Seventy pairs of count 1 and type 9 nest one list inside the next, 70 levels deep.
    byte[] nested = new byte[2 * 70];
    for (int i = 0; i < 70; i++) {
      nested[2 * i] = 1;
      nested[2 * i + 1] = 9;
    }
    assertRefused(nested, "Too many levels of nesting.");
  }

  @Test
  public void everyTruncationIsRefused() throws Exception {
    ValueMap map = ValueMap.newBuilder().putString("key", "value").putLong("l", -7L).build();
    byte[] data = ListValue.newBuilder(3).addValue(8, map).addValue(6, 0.5).addValue(2,
        ImmutableByteArray.copyFrom(new byte[4], 0, 4)).build().toByteArray();
    // Every prefix shorter than the full encoding, the empty one included, must fail with the same
    // message, covering cuts inside the key, the string, the long, the double and the byte array.
    for (int len = 0; len < data.length; len++) {
      try {
        ListValue.parseFrom(data, 0, len);
        fail("decoded the first " + len + " bytes");
      } catch (InvalidInputException expected) {
        assertEquals("The input ended unexpectedly.", expected.getMessage());
      }
    }
  }
}
