/*
 * Caches the title and subtitle views of one list row.
 */
package unnamed;

import android.widget.TextView;

public final class TwoTextHolder {
	public TextView title;
	public TextView subtitle;
}
