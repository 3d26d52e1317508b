/*
 * Refresh button handler for the film home screen. It clears the requesting flag and resets the
 * category position before it resends the current category command, so the new request starts from
 * a reset position.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.FilmHomeActivity;

public final class FilmHomeRefreshClickListener implements View.OnClickListener {
    final FilmHomeActivity activity;

    public FilmHomeRefreshClickListener(FilmHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        FilmHomeActivity.clearRequesting(this.activity);
        FilmHomeActivity.resetCatePosition(this.activity);
        FilmHomeActivity.sendRequest(this.activity, FilmHomeActivity.getCatCommand(this.activity));
    }
}
