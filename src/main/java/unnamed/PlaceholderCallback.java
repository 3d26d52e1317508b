/*
 * Implements Callback without declaring any members of its own.
 */
package unnamed;

final class PlaceholderCallback implements Callback {
  PlaceholderCallback() {
  }
}
