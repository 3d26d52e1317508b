package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Chooses which list to open from the caller's string and the item title.
 */
public final class HoCategoryNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
        // A null string throws here; any value other than 0 opens ho.ls.
        if (paramString.equals("0")) {
            // Under 0, a title of 1 opens ho.cat and any other title opens rel.cat.
            if (localTitleUrlItem.title.equals("1")) {
                Intent localIntent2 = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "ho.cat", localTitleUrlItem.title, localTitleUrlItem.url);
                paramContext.startActivity(localIntent2);
                return;
            }
            Intent localIntent1 = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "rel.cat", localTitleUrlItem.title, localTitleUrlItem.url);
            paramContext.startActivity(localIntent1);
            return;
        }
        Intent localIntent = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "ho.ls", localTitleUrlItem.title, localTitleUrlItem.url);
        paramContext.startActivity(localIntent);
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
