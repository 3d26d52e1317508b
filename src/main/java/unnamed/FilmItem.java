package unnamed;

import java.io.Serializable;

/**
 * A film; rowId is the _id of a favorite or bought row, filmId the server's film id and
 * urlPreview the address it is watched at.
 */
public final class FilmItem implements ListItem, Serializable {
	public long filmId;
	public int rowId;
	public String title;
	public String country;
	public String quality;
	public String sub;
	public String price;
	public String avatarUrl;
	public String shortDesc;
	public String urlPreview;
	public String director;
	public String artist;
	public String year;

	@Override
	public boolean isSection() {
		return false;
	}
}
