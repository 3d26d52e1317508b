package unnamed;

/**
 * A row of the side menu: a title, an icon and whether it heads a group.
 */
public final class MenuRowData implements ListItem {
	public String title;
	public int icon;
	public boolean isHeader;

	public MenuRowData(String title, int icon, boolean isHeader) {
		this.title = title;
		this.icon = icon;
		this.isHeader = isHeader;
	}

	@Override
	public boolean isSection() {
		return isHeader;
	}
}
