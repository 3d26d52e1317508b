/*
 * Caches the image and single text view of one list row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextHolder {
	public ImageView image;
	public TextView text;
}
