/*
 * An IOException subtype for malformed input, with static factories that give it a fixed message
 * for each failure kind: early end, negative size, bad varint and too much nesting.
 */
package unnamed;

import java.io.IOException;

final class InvalidInputException extends IOException {

  public InvalidInputException(String msg) { super(msg); }

  static InvalidInputException unexpectedEnd() {
    return new InvalidInputException("The input ended unexpectedly.");
  }
  static InvalidInputException negativeSize() {
    return new InvalidInputException("Negative size.");
  }
  static InvalidInputException malformedVarint() {
    return new InvalidInputException("Malformed varint.");
  }
  static InvalidInputException nestingTooDeep() {
    return new InvalidInputException("Too many levels of nesting.");
  }
}
