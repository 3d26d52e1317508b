/*
 * No button handler for the film long-click favorite dialog, which only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class FilmCancelListener implements DialogInterface.OnClickListener {
    final FilmItemLongClickListener parent;

    FilmCancelListener(FilmItemLongClickListener handler) {
        this.parent = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
