/*
 * Confirm button handler for the film home long-click dialog that adds the film selected on the
 * activity to the favorite store.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.FilmHomeActivity;
import com.belrotro.vinabox.R;

final class FilmFavoriteConfirmListener implements DialogInterface.OnClickListener {
    final FilmItemLongClickListener parent;

    FilmFavoriteConfirmListener(FilmItemLongClickListener handler) {
        this.parent = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The exists check keeps a film from being inserted twice, and the success toast is shown
        // either way.
        if (!FilmHomeActivity.getFavoriteStore(this.parent.activity).exists(FilmHomeActivity.getSelectedFilm(this.parent.activity))) {
            FilmHomeActivity.getFavoriteStore(this.parent.activity).insert(FilmHomeActivity.getSelectedFilm(this.parent.activity));
        }
        DialogUtils.showToast(this.parent.activity.getApplicationContext(), this.parent.activity.getString(R.string.msg_add_favorite_success));
    }
}
