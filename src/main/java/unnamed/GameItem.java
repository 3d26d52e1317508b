/*
 * List row for a game, never a section. Its constructor replaces any string that AppUtils.isEmpty
 * flags with a default, so later binding code gets a usable value.
 */
package unnamed;

public final class GameItem implements ListItem {
	public int id;
	public String title;
	public int duration;
	public int categoryId;
	public int count;
	public String description;
	public String imageUrl;
	public String price;
	public String onlineUrl;

	public GameItem(int id, int categoryId, String title, String imageUrl,
			String price, String onlineUrl, int count, int duration,
			String description) {
		this.id = id;
		this.title = (AppUtils.isEmpty(title) ? "" : title);
		this.categoryId = categoryId;
		this.imageUrl = (AppUtils.isEmpty(imageUrl) ? "" : imageUrl);
		// Price falls back to "0" rather than "", so a missing price still reads as a number; an
		// empty price string is stored as "0".
		this.price = (AppUtils.isEmpty(price) ? "0" : price);
		this.onlineUrl = (AppUtils.isEmpty(onlineUrl) ? "" : onlineUrl);
		this.count = count;
		this.duration = duration;
		this.description = (AppUtils.isEmpty(description) ? "" : description);
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
