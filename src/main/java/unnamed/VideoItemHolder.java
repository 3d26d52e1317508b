/*
 * Caches the image, play icon, title and subtitle of a row in MediaListAdapter's "vod.cat" branch.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoItemHolder {
	public ImageView image;
	public ImageView playIcon;
	public TextView title;
	public TextView subtitle;
}
