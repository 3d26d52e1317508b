/*
 * Chooses among three list commands for a TitleUrlItem from the key and the item's title, then
 * opens the list that AppUtils.nattyListWithIdIntent builds from the title and url.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class HoCategoryNavigator implements ItemNavigator {
    @Override
    public final void open(Context context, ListItem item, String key) {
        TitleUrlItem titleItem = (TitleUrlItem) item;
        // A null key throws NullPointerException. Key "0" with title "1" opens "ho.cat", key "0"
        // with any other title opens "rel.cat", and any other key such as "5" opens "ho.ls"; each
        // branch returns, so only one activity starts.
        if (key.equals("0")) {
            if (titleItem.title.equals("1")) {
                Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "ho.cat", titleItem.title, titleItem.url);
                context.startActivity(intent);
                return;
            }
            Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "rel.cat", titleItem.title, titleItem.url);
            context.startActivity(intent);
            return;
        }
        Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "ho.ls", titleItem.title, titleItem.url);
        context.startActivity(intent);
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String key) {
    }
}
