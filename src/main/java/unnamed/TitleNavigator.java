/*
 * Opens the "zz.ti" list for a ChatContact, passing the third argument as the id and the contact's
 * phone where other navigators pass a url.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class TitleNavigator implements ItemNavigator {
    @Override
    public final void open(Context context, ListItem item, String contactId) {
        ChatContact contact = (ChatContact) item;
        Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "zz.ti", contactId, contact.phone);
        context.startActivity(intent);
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String contactId) {
    }
}
