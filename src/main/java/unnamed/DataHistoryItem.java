package unnamed;

/**
 * A data session of the account's GPRS history: its time, duration and the bytes moved.
 */
public final class DataHistoryItem implements ListItem {
	public String time;
	public String duration;
	public String download;
	public String upload;

	public DataHistoryItem(String time, String duration, String download, String upload) {
		this.time = time;
		this.duration = duration;
		this.download = download;
		this.upload = upload;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
