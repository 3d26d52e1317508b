/*
 * Immutable title and subtitle pair that list adapters show as a regular row, never as a section
 * header.
 */
package unnamed;

public final class CategoryItem implements ListItem {
	public final String title;
	public final String subtitle;

	public CategoryItem(String title, String subtitle) {
		super();
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
