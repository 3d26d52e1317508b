/*
 * Caches the title, image and play icon of a home-style row in MediaListAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class NewsItemHolder {
	public TextView title;
	public ImageView image;
	public ImageView icon;
}
