package unnamed;

/**
 * A call of the account's call history: the number called, its duration, its fee and its time.
 */
public final class CallHistoryItem implements ListItem {
	public String title;
	public String duration;
	public String info;
	public String time;

	public CallHistoryItem(String title, String duration, String info, String time) {
		this.title = title;
		this.duration = duration;
		this.info = info;
		this.time = time;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
