/*
 * Long-click handler for film rows on the film home screen that offers to add the pressed film to
 * favorites. It acts only when no request is running and the command is fi.cat.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.FilmHomeActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class FilmItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FilmHomeActivity activity;

    public FilmItemLongClickListener(FilmHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (!FilmHomeActivity.isRequesting(this.activity) && FilmHomeActivity.getCatCommand(this.activity).equals("fi.cat")) {
            ArrayList<FilmItem> loadedItems = (ArrayList) this.activity.rows.get(view.getId());
            if (loadedItems != null) {
                // The selected film is stored on the activity so that FilmFavoriteConfirmListener
                // can read it when the dialog's favorite button is pressed.
                FilmHomeActivity.setSelectedFilm(this.activity, loadedItems.get(position));
                if (FilmHomeActivity.getSelectedFilm(this.activity) != null) {
                    // The dialog's title is the film section title and its message is the film's
                    // title. The No button dismisses the dialog through FilmCancelListener.
                    DialogUtils.showTwoButtonDialog(this.activity, this.activity.getString(R.string.title_vmg_film), FilmHomeActivity.getSelectedFilm(this.activity).title, this.activity.getString(R.string.title_favorite), new FilmFavoriteConfirmListener(this), this.activity.getString(R.string.btn_no), new FilmCancelListener(this));
                }
            }
        }
        // Returning true marks the long click as consumed even when no dialog is shown, so the
        // list does not also treat it as a normal click.
        return true;
    }
}
