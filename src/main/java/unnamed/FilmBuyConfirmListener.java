/*
 * Confirm button handler for the paid purchase dialog. It sends a fi.buy request through the film
 * detail activity, with the current film's id as the single parameter.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.FilmDetailActivity;

final class FilmBuyConfirmListener implements DialogInterface.OnClickListener {
    final FilmDetailBuyClickListener parent;

    FilmBuyConfirmListener(FilmDetailBuyClickListener handler) {
        this.parent = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FilmDetailActivity.sendRequest(this.parent.activity, "fi.buy", ValueMap.newBuilder(1).put("id", FilmDetailActivity.getFilm(this.parent.activity).filmId).build());
    }
}
