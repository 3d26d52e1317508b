package unnamed;

import java.io.Serializable;

/**
 * Serializable video-on-demand row; rowId holds the favourites table key, while id is the media
 * id.
 */
public final class VodItem implements ListItem, Serializable {
	public int id;
	public int rowId;
	public String title;
	public String imageUrl;
	public String onlineUrl;
	public String downloadUrl;
	public String price;

	@Override
	public boolean isSection() {
		return false;
	}
}
