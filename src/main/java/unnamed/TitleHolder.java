/*
 * Caches the single title view of a list row.
 */
package unnamed;

import android.widget.TextView;

public final class TitleHolder {
	public TextView title;
}
