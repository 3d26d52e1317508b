/*
 * Two delivery modes, reliable and unreliable, each tied to a private numeric code.
 */
package unnamed;

public enum DeliveryMode
{
    RELIABLE(1),
    UNRELIABLE(2);

    private DeliveryMode(int code)
    {
        this.code = code;
    }

    private final int code;
}
