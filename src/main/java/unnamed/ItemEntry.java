/*
 * A weather row for one city; always a content item, never a section header.
 */
package unnamed;

/**
 * A city's weather.
 */
public final class ItemEntry implements ListItem {
	public String id;
	public String title;
	public String time;
	public String iconUrl;
	public String humidity;
	public String pressure;
	public String temperature;
	public String detail;

	@Override
	public boolean isSection() {
		return false;
	}
}
