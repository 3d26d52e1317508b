package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the zz.ti list for a chat contact.
 */
public final class TitleNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        ChatContact localChatContact = (ChatContact) paramListItem;
        // The caller's string goes where other navigators pass the item title, with the contact
        // number after it.
        Intent localIntent = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "zz.ti", paramString, localChatContact.phone);
        paramContext.startActivity(localIntent);
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
