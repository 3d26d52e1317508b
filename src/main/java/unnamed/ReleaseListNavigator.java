/*
 * Opens a release list for a TitleUrlItem with its title and url: key "0" opens "rel.cat", any
 * other key opens "rel.ls".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class ReleaseListNavigator implements ItemNavigator {
    @Override
    public final void open(Context context, ListItem item, String key) {
        TitleUrlItem titleUrlItem = (TitleUrlItem) item;
        // A null key throws NullPointerException rather than choosing "rel.ls".
        if (key.equals("0")) {
            Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "rel.cat", titleUrlItem.title, titleUrlItem.url);
            context.startActivity(intent);
            return;
        }
        Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "rel.ls", titleUrlItem.title, titleUrlItem.url);
        context.startActivity(intent);
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String key) {
    }
}
