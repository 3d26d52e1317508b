package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens a list whose command is the caller's string.
 */
public final class GenericNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
        // Unlike ItemOpenNavigator, the id stays a long here.
        Intent localIntent = AppUtils.nattyListLongIdIntent(paramContext.getApplicationContext(), paramString, localTitleUrlItem.id, localTitleUrlItem.url);
        paramContext.startActivity(localIntent);
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
