package unnamed;

import java.io.Serializable;

/**
 * A song with its ringtone and full-track URLs; type is the mode of its list, 1 music, 2 audio books.
 * position is its index in the list it was picked from, id the server's song id.
 */
public final class AudioItem implements ListItem, Serializable {
	public String id;
	public int position;
	public int rowId;
	public String title;
	public String artistName;
	public String ringtoneUrl;
	public String fullTrackUrl;
	public String price;
	public int viewCount;
	public int downloadCount;
	public int categoryId;
	public int type;
	public int keyPrefix;
	public int keyBody;
	public int keySuffix;

	@Override
	public boolean isSection() {
		return false;
	}
}
