package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.SportActivity;

/**
 * Opens the sport screen for a match.
 */
public final class SportNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        MatchItem localNewsItemMessage = (MatchItem) paramListItem;
        Intent localIntent = new Intent(paramContext.getApplicationContext(), SportActivity.class);
        localIntent.putExtra("cmd", "fb");
        // The whole MatchItem is put as the id extra, so it must be Serializable or Parcelable.
        localIntent.putExtra("id", localNewsItemMessage);
        paramContext.startActivity(localIntent);
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
