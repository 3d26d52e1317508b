package unnamed;

/**
 * A lottery drawn on a weekday (groupId 1..7), with its status text.
 */
public final class LotteryEntry {
	public int groupId;
	public String id;
	public String title;
	public String status;
}
