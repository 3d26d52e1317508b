package unnamed;

import android.view.View;

import com.belrotro.vinabox.FilmDetailActivity;
import com.belrotro.vinabox.R;

/**
 * Adds the current film to favorites and reports the result by toast.
 */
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
            } else if (!FilmDetailActivity.getLifecycleHelper(this.activity).isFavorite(FilmDetailActivity.getFilm(this.activity))) {
                // size() is evaluated before addFavorite, so success means the returned count
                // grew. For example, size 3 and a return of 4 succeeds.
                if (FilmDetailActivity.getLifecycleHelper(this.activity).size() < FilmDetailActivity.getLifecycleHelper(this.activity).addFavorite(FilmDetailActivity.getFilm(this.activity))) {
                    DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_add_favorite_success));
                } else {
                    DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_request_error));
                }
            } else {
                // A film that is already a favorite also gets the success toast.
                DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_add_favorite_success));
            }
        }
    }
}
