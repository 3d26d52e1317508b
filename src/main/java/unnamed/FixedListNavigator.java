/*
 * Opens FixedListActivity for a list item, passing the fixed command "lot.stc", the item's url
 * under "tl" and the caller's id; the fragment variant does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.FixedListActivity;

public final class FixedListNavigator implements ItemNavigator {
	@Override
	public final void open(Context context, ListItem item, String id) {
		// Any item that is not a TitleUrlItem throws ClassCastException here.
		TitleUrlItem titleUrlItem = (TitleUrlItem) item;
		Intent intent = new Intent(context, FixedListActivity.class);
		intent.putExtra("cmd", "lot.stc");
		intent.putExtra("tl", titleUrlItem.url);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String id) {
	}
}
