/*
 * Caches three image views and two text views of one list row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ThreeImageTwoTextHolder {
	public ImageView image;
	public ImageView thumbnail;
	public ImageView iconImage;
	public TextView title;
	public TextView subtitle;
}
