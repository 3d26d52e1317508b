/*
 * List row for a finished match with date, teams, venue, rank, note and link, never a section. The
 * filled constructor puts "?" in place of empty team names and notes.
 */
package unnamed;

public final class ResultItem implements ListItem {
	public String date;
	public String homeTeam;
	public String venue;
	public String awayTeam;
	public int rank;
	public String note;
	public String url;

	public ResultItem() {}

	/**
	 * Arguments run date, homeTeam, venue, awayTeam, url, rank, note, which differs from the field
	 * order.
	 */
	public ResultItem(String date, String homeTeam, String venue, String awayTeam, String url, int rank, String note) {
		this.date = date;
		this.homeTeam = AppUtils.isEmpty(homeTeam) ? "?" : homeTeam;
		this.venue = venue;
		this.awayTeam = AppUtils.isEmpty(awayTeam) ? "?" : awayTeam;
		// Spaces in the note become line breaks, so "3 - 0" is stored as "3\n-\n0".
		this.note = AppUtils.isEmpty(note) ? "?" : note.replace(" ", "\n");
		this.rank = rank;
		this.url = url;
	}

	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public String toString() {
		// Same layout as MatchItem: date, home-away teams, then venue.
		return String.format("%s %s-%s %s", date, homeTeam, awayTeam, venue);
	}
}
