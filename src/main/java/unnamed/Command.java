/*
 * Marker interface that types a Request as a command; it declares nothing of its own.
 */
package unnamed;

public interface Command
    extends Request
{
}
