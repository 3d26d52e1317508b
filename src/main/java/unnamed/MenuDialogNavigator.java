/*
 * Shows a two-button menu dialog for a TitleUrlItem whose buttons open its fixtures or its
 * schedule through separate click listeners.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.R;

public final class MenuDialogNavigator implements ItemNavigator {
    /**
     * Context kept from construction; the button listeners start their activities from this one,
     * not from the context passed to open.
     */
    final Context context;

    public MenuDialogNavigator(Context context) {
        this.context = context;
    }

    @Override
    public final void open(Context context, ListItem item, String key) {
        TitleUrlItem titleItem = (TitleUrlItem) item;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_menu));
        // The item's url, not its title, is the dialog's message text.
        builder.setMessage(titleItem.url);
        builder.setPositiveButton(context.getString(R.string.short_sport_fixture), new MenuFixtureClickListener(this, titleItem));
        builder.setNegativeButton(context.getString(R.string.short_sport_schedule), new MenuScheduleClickListener(this, titleItem));
        builder.show();
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String key) {
    }
}
