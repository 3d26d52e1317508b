/*
 * Serializable playlist row with an image link, title, item count, tags and a numeric type; never
 * a section.
 */
package unnamed;

import java.io.Serializable;

public final class PlaylistItem implements ListItem, Serializable {
	public String imageUrl;
	public String title;
	public int count;
	public String[] tags;
	public int type;

	@Override
	public boolean isSection() {
		return false;
	}
}
