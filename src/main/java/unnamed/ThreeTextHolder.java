/*
 * Caches the title, subtitle and info text views of one list row.
 */
package unnamed;

import android.widget.TextView;

public final class ThreeTextHolder {
	public TextView title;
	public TextView subtitle;
	public TextView info;
}
