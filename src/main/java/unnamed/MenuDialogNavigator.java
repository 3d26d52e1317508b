package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.R;

/**
 * Shows a menu dialog whose two buttons open the fixture or the schedule list.
 */
public final class MenuDialogNavigator implements ItemNavigator {
    final Context context;

    public MenuDialogNavigator(Context paramContext) {
        // The button listeners use this constructor context, not the one passed to open.
        this.context = paramContext;
    }

    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);
        localBuilder.setTitle(paramContext.getString(R.string.title_menu));
        // The item URL field is shown as the dialog message.
        localBuilder.setMessage(localTitleUrlItem.url);
        // Positive opens fixtures and negative opens the schedule, both for the same item.
        localBuilder.setPositiveButton(paramContext.getString(R.string.short_sport_fixture), new MenuFixtureClickListener(this, localTitleUrlItem));
        localBuilder.setNegativeButton(paramContext.getString(R.string.short_sport_schedule), new MenuScheduleClickListener(this, localTitleUrlItem));
        localBuilder.show();
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
