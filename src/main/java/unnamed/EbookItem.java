package unnamed;

import java.io.Serializable;

/**
 * An ebook; rowId is the _id of a favorite or bought row, id the server's book id.
 */
public final class EbookItem implements ListItem, Serializable {
	public long id;
	public int rowId;
	public String title;
	public String author;
	public String avatarUrl;
	public String price;
	public String shortDesc;
	public String longDesc;

	@Override
	public boolean isSection() {
		return false;
	}
}
