package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.RbtPlayerActivity;

/**
 * Opens the player for a ring-back item under the caller's command.
 */
public final class RbtPlayerNavigator implements ItemNavigator {
    @Override
    public final void open(Context context, ListItem item, String command) {
        RbtItem rbtItem = (RbtItem) item;
        // The whole item is kept in a static field because only its list position goes in the
        // intent; each open overwrites it.
        MyApplication.appConfig = rbtItem;
        Intent intent = new Intent(context.getApplicationContext(), RbtPlayerActivity.class);
        intent.putExtra("cmd", command);
        intent.putExtra("id", rbtItem.position);
        context.startActivity(intent);
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String command) {
    }
}
