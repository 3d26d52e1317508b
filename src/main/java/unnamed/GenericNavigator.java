/*
 * Opens a list screen for a TitleUrlItem by handing the caller's command, the item's numeric id
 * and its url to AppUtils.nattyListLongIdIntent; the fragment variant is empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class GenericNavigator implements ItemNavigator {
    @Override
    public final void open(Context context, ListItem item, String command) {
        // A non-TitleUrlItem item throws ClassCastException.
        TitleUrlItem titleUrlItem = (TitleUrlItem) item;
        Intent intent = AppUtils.nattyListLongIdIntent(context.getApplicationContext(), command, titleUrlItem.id, titleUrlItem.url);
        context.startActivity(intent);
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String command) {
    }
}
