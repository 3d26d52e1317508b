/*
 * Holds a byte array behind a read-only interface. wrap shares the caller's array, while copyFrom
 * takes its own copy. copyTo copies a range out, and equality and hashing compare content byte by
 * byte, with the hash cached after the first call.
 */
package unnamed;

public final class ImmutableByteArray {

  public static final ImmutableByteArray EMPTY = new ImmutableByteArray(new byte[0]);

  /**
   * The hash code for the value.
   */
  private volatile int hash = 0;

  /**
   * Underlying bytes of this value.
   */
  final byte[] bytes;

  private ImmutableByteArray(byte[] bytes) { this.bytes = bytes; }

  static ImmutableByteArray wrap(byte[] bytes) { return new ImmutableByteArray(bytes); }
  public static ImmutableByteArray copyFrom(byte[] array, int off, int len) {
    byte[] cp = new byte[len];
    System.arraycopy(array, off, cp, 0, len);
    return new ImmutableByteArray(cp);
  }

  public final void copyTo(byte[] dest, int srcOff, int destOff, int len) {
    System.arraycopy(bytes, srcOff, dest, destOff, len);
  }

  @Override public final String toString() { return "ByteArray{size=" + bytes.length + "}"; }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    else if (!(o instanceof ImmutableByteArray)) return false;

    ImmutableByteArray ba = (ImmutableByteArray) o;
    int l = bytes.length;
    if (l != ba.bytes.length) return false;
    byte[] b1 = bytes, b2 = ba.bytes;
    for (int i = 0; i < l; i++) {
      if (b1[i] != b2[i]) return false;
    }
    return true;
  }

  /**
   * Starts from the length and folds in each byte as h*31+b, so bytes {1, 2} give 2, then 63, then
   * 1955. A result of 0 is turned into 1 because 0 in the cache means not yet computed.
   */
  @Override public final int hashCode() {
    int h = hash;
    if (h == 0) {
      byte[] result = bytes;
      h = bytes.length;
      for (int i = 0; i < bytes.length; i++) h = h * 31 + result[i];
      if (h == 0) h = 1;
      hash = h;
    }
    return h;
  }
}
