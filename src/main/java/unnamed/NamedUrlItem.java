/*
 * Serializable list row pairing a name with a link and an image link; never a section.
 */
package unnamed;

import java.io.Serializable;

public final class NamedUrlItem implements ListItem, Serializable {
	public String name;
	public String url;
	public String imageUrl;
	
	@Override
	public boolean isSection() {
		return false;
	}
}
