/*
 * Favorite button handler on the film detail screen that stores the current film through the
 * activity's favorite DAO. Nothing happens while the activity is loading, and an error toast is
 * shown when no film is loaded.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.FilmDetailActivity;
import com.belrotro.vinabox.R;

public final class FilmDetailFavoriteClickListener implements View.OnClickListener {
    final FilmDetailActivity activity;

    public FilmDetailFavoriteClickListener(FilmDetailActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (!FilmDetailActivity.isLoading(this.activity)) {
            if (FilmDetailActivity.getFilm(this.activity) == null) {
                DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_request_error));
            } else if (!FilmDetailActivity.getFavoriteDao(this.activity).exists(FilmDetailActivity.getFilm(this.activity))) {
                // count() is evaluated before insert, so success means the returned row id
                // exceeds the count. For example, count 3 and a row id of 4 succeeds.
                if (FilmDetailActivity.getFavoriteDao(this.activity).count() < FilmDetailActivity.getFavoriteDao(this.activity).insert(FilmDetailActivity.getFilm(this.activity))) {
                    DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_add_favorite_success));
                } else {
                    // Any returned id not above the count, for example an id of 3 with a count of
                    // 3, is treated as a failed insert and shows the error toast.
                    DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_request_error));
                }
            } else {
                // A film that is already stored counts as success, so the same toast appears
                // without a second insert.
                DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_add_favorite_success));
            }
        }
    }
}
