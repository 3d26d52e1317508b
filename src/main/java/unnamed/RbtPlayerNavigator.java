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
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        RbtItem localRbtItemMessage = (RbtItem) paramListItem;
        // The whole item is kept in a static field because only its list position goes in the
        // intent; each open overwrites it.
        MyApplication.appConfig = localRbtItemMessage;
        Intent localIntent = new Intent(paramContext.getApplicationContext(), RbtPlayerActivity.class);
        localIntent.putExtra("cmd", paramString);
        localIntent.putExtra("id", localRbtItemMessage.position);
        paramContext.startActivity(localIntent);
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
