/*
 * Caches the four text views of one list row for an adapter to bind.
 */
package unnamed;

import android.widget.TextView;

public final class FourTextHolder {
	public TextView title;
	public TextView subtitle;
	public TextView info;
	public TextView extra;
}
