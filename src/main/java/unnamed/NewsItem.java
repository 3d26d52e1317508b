/*
 * News row with a long id, title, subtitle and image link, read by MediaListAdapter's news
 * branches.
 */
package unnamed;

public final class NewsItem implements ListItem {
	public long id;
	public String title;
	public String subtitle;
	public String imageUrl;

	@Override
	public boolean isSection() {
		return false;
	}
}
