/*
 * List row carrying an id, title, link and numeric stats such as count, rank, price and score; it
 * is never a section.
 */
package unnamed;

public final class DetailItem implements ListItem {
	public int id;
	public String title;
	public int count;
	public int rank;
	public int price;
	public String url;
	public int score;

	public DetailItem() {}

	/**
	 * Arguments run id, title, rank, price, count, url, score, so callers must pass price before
	 * count.
	 */
	public DetailItem(int id, String title, int rank, int price, int count, String url, int score) {
		this.id = id;
		this.title = title;
		this.rank = rank;
		this.count = count;
		this.price = price;
		this.url = url;
		this.score = score;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
