/*
 * Mutable, serializable list row holding a channel's id, title, links, description and a selection
 * flag; it is never a section.
 */
package unnamed;

import java.io.Serializable;

public final class ChannelItem implements ListItem, Serializable {
	public int id;
	public String title;
	public String url;
	public String imageUrl;
	public String description;
	public boolean selected;

	@Override
	public boolean isSection() {
		return false;
	}
}
