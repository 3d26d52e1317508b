package unnamed;

/**
 * A line of football match information: a title, a time and a detail.
 */
public final class MatchInfoItem implements ListItem {
	public String title;
	public String time;
	public String detail;

	public MatchInfoItem(String title, String time, String detail) {
		this.title = title;
		this.time = time;
		this.detail = detail;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
