package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.GameHomeActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

/**
 * Implementation of {@link AdapterView.OnItemLongClickListener}.<br>
 * Offers to add a game to the favorites while a category ("ga.cat") is shown.
 * 
 * @see AdapterView.OnItemLongClickListener
 * @see GameHomeActivity
 */
public final class GameHomeLongClickListener implements AdapterView.OnItemLongClickListener {

    final GameHomeActivity activity;

    public GameHomeLongClickListener(GameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignore the long click while loading or when no category is shown
        if (GameHomeActivity.isLoading(this.activity) || !GameHomeActivity.getCurrentCommand(this.activity).equals("ga.cat")) {
            return true;
        }

        // Get id of the clicked view and find its data
        int listViewId = view.getId();
        ArrayList<GameItem> gamesOfListView = (ArrayList<GameItem>) this.activity.loadedPages.get(listViewId);
        if (gamesOfListView == null) {
            // Invalid if not data
            return true;
        }

        // Get data from a list view and show favorite dialog
        GameHomeActivity.setPendingItem(this.activity, gamesOfListView.get(position));
        if (GameHomeActivity.getPendingItem(this.activity) != null) {
            DialogUtils.showTwoButtonDialog(this.activity, this.activity.getString(R.string.title_vmg_game), GameHomeActivity.getPendingItem(this.activity).title, 
                    this.activity.getString(R.string.title_favorite), new FavoriteConfirmListener2(this), this.activity.getString(R.string.btn_no), new DialogDismissListener(this));
        }
        return true;
    }

}
