/*
 * Item click handler for game rows on the game home screen that opens a full web detail screen for
 * the tapped game, provided nothing is loading and the command is ga.cat.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.GameHomeActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class GameItemClickListener implements AdapterView.OnItemClickListener {
    final GameHomeActivity activity;

    public GameItemClickListener(GameHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Focus is cleared from the search view first, on every click.
        GameHomeActivity.getSearchView(this.activity).clearFocus();
        if (!GameHomeActivity.isLoading(this.activity) && GameHomeActivity.getCurrentCommand(this.activity).equals("ga.cat")) {
            // loadedPages is keyed by the clicked view's id. With no list for that id, the click
            // is ignored.
            ArrayList<GameItem> loadedItems = (ArrayList) this.activity.loadedPages.get(view.getId());
            if (loadedItems != null) {
                // The pending item is stored on the activity before the null check, so a null
                // element replaces it and opens nothing.
                GameHomeActivity.setPendingItem(this.activity, (GameItem) loadedItems.get(position));
                if (GameHomeActivity.getPendingItem(this.activity) != null) {
                    // The web intent gets the detail title, the game title, the ga.dt command, the
                    // game's categoryId and price, and true.
                    this.activity.startActivity(AppUtils.webActivityFullIntent(this.activity.getApplicationContext(), this.activity.getString(R.string.title_detail), GameHomeActivity.getPendingItem(this.activity).title, "ga.dt", GameHomeActivity.getPendingItem(this.activity).categoryId, GameHomeActivity.getPendingItem(this.activity).price, Boolean.valueOf(true)));
                }
            }
        }
    }
}
