/*
 * Opens a typed list screen for a TitleUrlItem, passing the caller's command, the title, the url
 * and the id through AppUtils.nattyListTypedIntent.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class ItemOpenNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
        // The long id is narrowed to int, so ids above Integer.MAX_VALUE wrap to other values.
        paramContext.startActivity(AppUtils.nattyListTypedIntent(paramContext, paramString, localTitleUrlItem.title, localTitleUrlItem.url, (int) localTitleUrlItem.id));
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
