package unnamed;

/**
 * A news row with an int id, shown by title and subtitle.
 */
public final class NewsItem2 implements ListItem {
	public int id;
	public String imageUrl;
	public String title;
	public String subtitle;

	public NewsItem2(int id, String imageUrl, String title, String subtitle) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
