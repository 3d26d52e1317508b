package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.FixedListActivity;

/**
 * Opens the lot.stc fixed list.
 */
public final class FixedListNavigator implements ItemNavigator {
	@Override
	public final void open(Context paramContext, ListItem paramListItem, String paramString) {
		TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
		Intent localIntent = new Intent(paramContext, FixedListActivity.class);
		localIntent.putExtra("cmd", "lot.stc");
		// The item URL is sent under tl and the caller's string under id; the item title is not
		// sent.
		localIntent.putExtra("tl", localTitleUrlItem.url);
		localIntent.putExtra("id", paramString);
		paramContext.startActivity(localIntent);
	}

	@Override
	public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
	}
}
