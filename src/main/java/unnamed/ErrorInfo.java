/*
 * Exposes an error's numeric code and its message text.
 */
package unnamed;

public interface ErrorInfo
{
    int getCode();

    String getMessage();
}
