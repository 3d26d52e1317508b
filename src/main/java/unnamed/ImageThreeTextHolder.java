/*
 * Caches the image and three text views of one list row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageThreeTextHolder {
	public ImageView image;
	public TextView title;
	public TextView subtitle;
	public TextView extra;
}
