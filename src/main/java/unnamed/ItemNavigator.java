/*
 * Opens a list item either from a Context or from a Fragment, with a command string whose meaning
 * each implementation chooses.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract interface ItemNavigator {
    public abstract void open(Context context, ListItem item,
                               String command);

    public abstract void openFragment(Fragment fragment, ListItem item, String command);
}
