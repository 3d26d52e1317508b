/*
 * Positive menu button handler that opens the "fb.fix" list for the chosen item, passing its id
 * and url.
 */
package unnamed;

import android.content.DialogInterface;

final class MenuFixtureClickListener implements DialogInterface.OnClickListener {
    final MenuDialogNavigator owner;
    private final TitleUrlItem item;

    MenuFixtureClickListener(MenuDialogNavigator owner, TitleUrlItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts from the navigator's stored context; the dialog and button index passed in are
        // ignored.
        this.owner.context.startActivity(AppUtils.nattyListLongIdIntent(this.owner.context.getApplicationContext(), "fb.fix", this.item.id, this.item.url));
    }
}
