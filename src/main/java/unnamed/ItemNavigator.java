package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Opens a list item; each implementation gives the string its own meaning.
 */
public abstract interface ItemNavigator {
    public abstract void open(Context paramContext, ListItem paramListItem,
                               String paramString);

    public abstract void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString);
}
