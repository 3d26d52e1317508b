/*
 * Info tab handler on the film detail screen that marks the info tab as selected and shows the
 * film's info text in a FilmInfoDialog. Nothing at all happens while the activity is loading.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.belrotro.vinabox.FilmDetailActivity;
import com.belrotro.vinabox.R;

public final class FilmDetailInfoClickListener implements View.OnClickListener {
    final FilmDetailActivity activity;

    public FilmDetailInfoClickListener(FilmDetailActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (!FilmDetailActivity.isLoading(this.activity)) {
            // Empty film info gives an error toast and leaves the tab selection unchanged.
            if (AppUtils.isEmpty(FilmDetailActivity.getFilmInfo(this.activity))) {
                DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_request_error));
                return;
            }
            FilmDetailActivity.selectTab(this.activity, FilmDetailTab.epbInfor);
            FilmInfoDialog filmInfoDialog = new FilmInfoDialog((LayoutInflater) this.activity.getSystemService("layout_inflater"), FilmDetailActivity.getFilmInfo(this.activity));
            // As the dismiss listener, the activity is notified when the dialog closes.
            filmInfoDialog.dialog.setOnDismissListener(this.activity);
            filmInfoDialog.dialog.show();
        }
    }
}
