/*
 * Caches the image and five text views of one list row, such as price and date, for an adapter to
 * bind.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageFiveTextHolder {
	public ImageView image;
	public TextView title;
	public TextView subtitle;
	public TextView price;
	public TextView date;
	public TextView info;
}
