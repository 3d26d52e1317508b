/*
 * Serializable record of a content entry's text, links and counters; position starts at -1 until a
 * caller sets it.
 */
package unnamed;

import java.io.Serializable;

public final class ContentBean implements Serializable {
	public String name;
	public String url;
	public String description;
	public int id;
	public String imageUrl;
	public int count;
	public int rank;
	public String note;
	public String extra;
	public int position = -1;
}
