/*
 * Holds a list of items on top of BaseBuilder; the instance initializer gives each instance an
 * empty ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList extends BaseBuilder {
	ArrayList	items;
	
	{
		items = new ArrayList();
	}
}
