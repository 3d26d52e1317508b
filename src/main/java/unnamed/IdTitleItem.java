/*
 * Plain list row with an id, title and link; never a section.
 */
package unnamed;

public final class IdTitleItem implements ListItem {
	public int id;
	public String title;
	public String url;

	@Override
	public boolean isSection() {
		return false;
	}
}
