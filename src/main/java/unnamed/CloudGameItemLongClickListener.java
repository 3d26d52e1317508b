/*
 * Long-press handler for game rows that finds the game the same way a tap does, stores it as the
 * activity's detail info and shows a two-button dialog with the game's title.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.CloudGameHomeActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class CloudGameItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CloudGameHomeActivity activity;

    public CloudGameItemLongClickListener(CloudGameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // Ignore this event when the list is on loading state
        if (CloudGameHomeActivity.isLoading(this.activity)) {
            // Every path returns true, so the long press is always consumed and the item click
            // listener does not also fire.
            return true;
        }
        if (!CloudGameHomeActivity.getStartCommand(this.activity).equals("ga.cat")) {
            return true;
        }

        // The view's id keys gameLists and position indexes that list; e.g. id 1 and position 0
        // select the first game of list 1.
        int categoryId = view.getId();
        ArrayList<GameItem> items = (ArrayList<GameItem>) this.activity.gameLists.get(categoryId);
        // A missing list ends the long press without a dialog.
        if (items == null) {
            return true;
        }
        CloudGameHomeActivity.setDetailInfo(this.activity, items.get(position));
        if (CloudGameHomeActivity.getDetailInfo(this.activity) != null) {
            // Both buttons get this handler as owner; the no button dismisses the dialog.
            DialogUtils.showTwoButtonDialog(this.activity,
                    this.activity.getString(R.string.title_vmg_game),
                    CloudGameHomeActivity.getDetailInfo(this.activity).title,
                    this.activity.getString(R.string.title_favorite), new FavoriteConfirmListener(this),
                    this.activity.getString(R.string.btn_no), new FavoriteDismissListener(this));
        }
        return true;
    }
}
