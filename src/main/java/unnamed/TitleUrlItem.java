/*
 * List row pairing a title with a link; the two-argument constructor leaves id at 0.
 */
package unnamed;

public final class TitleUrlItem implements ListItem {
	public String title;
	public String url;
	public long id;

	public TitleUrlItem() {}

	public TitleUrlItem(String title, String url) {
		this.title = title;
		this.url = url;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
