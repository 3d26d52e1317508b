/*
 * Final class whose only constructor is protected; it declares no members.
 */
package unnamed;

public final class Placeholder
{
	// constructors
	protected Placeholder()
	{
		super();
	}
}
