/*
 * Item click handler for film rows on the film home screen that opens the detail screen for the
 * tapped film. Clicks are ignored while a request is running or when the command is not fi.cat.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.FilmDetailActivity;
import com.belrotro.vinabox.FilmHomeActivity;

import java.util.ArrayList;

public final class FilmItemClickListener implements AdapterView.OnItemClickListener {
    final FilmHomeActivity activity;

    public FilmItemClickListener(FilmHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!FilmHomeActivity.isRequesting(this.activity) && FilmHomeActivity.getCatCommand(this.activity).equals("fi.cat")) {
            // The rows map is keyed by the clicked view's id. A missing entry means no list is
            // loaded for that row, and the click is ignored.
            ArrayList<FilmItem> loadedItems = (ArrayList) this.activity.rows.get(view.getId());
            if (loadedItems != null) {
                // The selection is stored on the activity before it is checked, so a null element
                // replaces the previous selection and opens nothing.
                FilmHomeActivity.setSelectedFilm(this.activity, loadedItems.get(position));
                if (FilmHomeActivity.getSelectedFilm(this.activity) != null) {
                    Intent startIntent = new Intent(this.activity.getApplicationContext(), FilmDetailActivity.class);
                    // The film object itself is sent as the id extra.
                    startIntent.putExtra("id", FilmHomeActivity.getSelectedFilm(this.activity));
                    this.activity.startActivity(startIntent);
                }
            }
        }
    }
}
