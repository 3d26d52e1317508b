/*
 * Caches the text views, image and icon of a video detail row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoDetailHolder {
	public TextView title;
	public TextView subtitle;
	public TextView info;
	public TextView date;
	public ImageView image;
	public ImageView icon;
	public TextView extra;
}
