/*
 * Opens the web screen for a NewsItem2 with command "dt.rel", an empty url argument, the title and
 * the id as a string.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class ReleaseDetailNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        // Any other item type throws ClassCastException.
        NewsItem2 localMessage = (NewsItem2) paramListItem;
        paramContext.startActivity(AppUtils.webActivityNamedIntent(paramContext.getApplicationContext(), "", localMessage.title, "dt.rel", String.valueOf(localMessage.id)));
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
