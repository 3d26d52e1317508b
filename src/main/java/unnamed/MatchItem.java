/*
 * Serializable list row for a match between two teams, never a section. Both constructors swap
 * empty team names and notes for "?" so rows never show blank names. The longer constructor also
 * fills extra, while the shorter one leaves it null.
 */
package unnamed;

import java.io.Serializable;

public final class MatchItem implements ListItem, Serializable {
	public int id;
	public String date;
	public String homeLogo;
	public String homeTeam;
	public String venue;
	public String awayLogo;
	public String awayTeam;
	public String note;
	public String extra;

	public MatchItem() {}

	public MatchItem(int id, String date, String homeTeam, String homeLogo, String venue, String awayTeam,
			String awayLogo, String note) {
		this.id = id;
		this.date = date;
		this.homeLogo = homeLogo;
		this.homeTeam = AppUtils.isEmpty(homeTeam) ? "?" : homeTeam;
		this.venue = venue;
		this.awayLogo = awayLogo;
		this.awayTeam = AppUtils.isEmpty(awayTeam) ? "?" : awayTeam;
		// Spaces in the note become line breaks, so "2 - 1" is stored as "2\n-\n1" and shows on
		// three lines.
		this.note = AppUtils.isEmpty(note) ? "?" : note.replace(" ", "\n");
	}

	public MatchItem(int id, String date, String homeTeam, String homeLogo, String venue, String awayTeam, String awayLogo,
			String note, String extra) {
		this.id = id;
		this.date = date;
		this.homeLogo = homeLogo;
		this.homeTeam = AppUtils.isEmpty(homeTeam) ? "?" : homeTeam;
		this.venue = venue;
		this.awayLogo = awayLogo;
		this.awayTeam = AppUtils.isEmpty(awayTeam) ? "?" : awayTeam;
		this.note = AppUtils.isEmpty(note) ? "?" : note.replace(" ", "\n");
		// Only this constructor sets extra, defaulting an empty value to "?"; the shorter one
		// leaves it null.
		this.extra = AppUtils.isEmpty(extra) ? "?" : extra;
	}

	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public String toString() {
		// Joins date, home and away team with a dash, then venue; date "D", teams "A" and "B",
		// venue "V" give "D A-B V".
		return String.format("%s %s-%s %s", date, homeTeam, awayTeam, venue);
	}
}
