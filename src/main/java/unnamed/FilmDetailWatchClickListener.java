/*
 * Watch button handler on the film detail screen that starts playback of the film's preview URL
 * and does nothing while the activity is loading.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.FilmDetailActivity;
import com.belrotro.vinabox.R;

public final class FilmDetailWatchClickListener implements View.OnClickListener {
    final FilmDetailActivity activity;

    public FilmDetailWatchClickListener(FilmDetailActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (!FilmDetailActivity.isLoading(this.activity)) {
            // A missing film or an empty urlPreview shows the error toast instead of opening
            // anything.
            if (FilmDetailActivity.getFilm(this.activity) == null || AppUtils.isEmpty(FilmDetailActivity.getFilm(this.activity).urlPreview)) {
                DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_request_error));
            } else {
                // This is the same startPlayback call the buy handler makes with the purchase URL,
                // but here it always takes urlPreview.
                FilmDetailActivity.startPlayback(this.activity, FilmDetailActivity.getFilm(this.activity).urlPreview);
            }
        }
    }
}
