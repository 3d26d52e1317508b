/*
 * Holds the image and title views of one weather city row so WeatherListAdapter can bind them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class CityViewHolder {
	public ImageView imageView;
	public TextView titleView;
}
