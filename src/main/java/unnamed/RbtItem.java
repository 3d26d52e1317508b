package unnamed;

import java.io.Serializable;

/**
 * A ringback tone; position is its index in the list it was picked from.
 */
public final class RbtItem implements ListItem, Serializable {
	public long id;
	public String code;
	public String title;
	public String subtitle;
	public String url;
	public String price;
	public int position;

	@Override
	public boolean isSection() {
		return false;
	}
}
