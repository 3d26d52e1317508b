/*
 * Buy button handler on the film detail screen. It chooses among playback, a paid purchase
 * confirmation and a direct purchase request, and does nothing while the activity is loading.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.FilmDetailActivity;
import com.belrotro.vinabox.R;

public final class FilmDetailBuyClickListener implements View.OnClickListener {
    final FilmDetailActivity activity;

    public FilmDetailBuyClickListener(FilmDetailActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (!FilmDetailActivity.isLoading(this.activity)) {
            if (FilmDetailActivity.getFilm(this.activity) == null) {
                DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_request_error));
            } else if (AppUtils.isEmpty(FilmDetailActivity.getPurchaseUrl(this.activity))) {
                // A non-empty price other than "0" asks for confirmation first, with the price
                // formatted into the message. An empty or "0" price sends the fi.buy request at
                // once, the same request FilmBuyConfirmListener sends after confirmation.
                if (!AppUtils.isEmpty(FilmDetailActivity.getPrice(this.activity)) && !FilmDetailActivity.getPrice(this.activity).equals("0")) {
                    DialogUtils.showConfirmDialog(this.activity, FilmDetailActivity.getFilm(this.activity).title, String.format(this.activity.getString(R.string.msg_nhaccho_mua), new Object[]{AppUtils.buildMessage(FilmDetailActivity.getPrice(this.activity))}), this.activity.getString(R.string.btn_yes), new FilmBuyConfirmListener(this));
                } else {
                    FilmDetailActivity.sendRequest(this.activity, "fi.buy", ValueMap.newBuilder(1).put("id", FilmDetailActivity.getFilm(this.activity).filmId).build());
                }
            } else {
                FilmDetailActivity.startPlayback(this.activity, FilmDetailActivity.getPurchaseUrl(this.activity));
            }
        }
    }
}
