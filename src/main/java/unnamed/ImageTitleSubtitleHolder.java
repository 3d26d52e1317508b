/*
 * Caches the image, title and subtitle views of a row; MediaListAdapter and WeatherListAdapter
 * store it in a view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTitleSubtitleHolder {
	public ImageView image;
	public TextView title;
	public TextView subtitle;
}
