package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the release category or release list depending on the caller's string.
 */
public final class ReleaseListNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
        // A null string throws; 0 opens rel.cat, and any other value opens rel.ls.
        if (paramString.equals("0")) {
            Intent localIntent2 = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "rel.cat", localTitleUrlItem.title, localTitleUrlItem.url);
            paramContext.startActivity(localIntent2);
            return;
        }
        // The item title and URL are passed in both branches.
        Intent localIntent1 = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "rel.ls", localTitleUrlItem.title, localTitleUrlItem.url);
        paramContext.startActivity(localIntent1);
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
