/*
 * A named request that carries its parameters as a ValueMap.
 */
package unnamed;

public interface Request
{
    String getName();

    ValueMap getParams();
}
