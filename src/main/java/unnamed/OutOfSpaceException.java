/*
 * Signals that a writer's buffer is full and has no stream to flush into.
 */
package unnamed;

import java.io.IOException;

final class OutOfSpaceException extends IOException {

  OutOfSpaceException() { super("Run out of space."); }
}
