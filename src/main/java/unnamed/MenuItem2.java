/*
 * Serializable menu row with an id, title, link and image link; never a section.
 */
package unnamed;

import java.io.Serializable;

public final class MenuItem2 implements ListItem, Serializable {
	public int id;
	public String title;
	public String url;
	public String imageUrl;

	@Override
	public boolean isSection() {
		return false;
	}
}
