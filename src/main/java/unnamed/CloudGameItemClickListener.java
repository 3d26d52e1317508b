/*
 * Item click handler for the game rows on the home screen: it finds the tapped game through the
 * row view's id and the position, stores it as the activity's detail info and opens the web
 * activity intent built by AppUtils with command "ga.dt".
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.CloudGameHomeActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class CloudGameItemClickListener implements AdapterView.OnItemClickListener {

    final CloudGameHomeActivity activity;

    public CloudGameItemClickListener(CloudGameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> view, final View convertView, final int pos, final long arg3) {
    	CloudGameHomeActivity.getSearchView(this.activity).clearFocus();
        if (CloudGameHomeActivity.isLoading(this.activity)) {
            return;
        }
        // Only the category list opens the game detail
        if (!CloudGameHomeActivity.getStartCommand(this.activity).equals("ga.cat")) {
            return;
        }
        // The clicked view's id keys gameLists and pos indexes that list; e.g. id 2 and pos 4
        // select the fifth game of list 2.
        int categoryId = convertView.getId();
        ArrayList<GameItem> items = (ArrayList<GameItem>) this.activity.gameLists.get(categoryId);
        // A missing list ends the click silently; pos must lie within the list, as it is used
        // unchecked.
        if (items == null) {
            return;
        }
        CloudGameHomeActivity.setDetailInfo(this.activity, items.get(pos));
        // The detail is read back through the getter, so a null entry in the list opens nothing.
        if (CloudGameHomeActivity.getDetailInfo(this.activity) != null) {
            // The intent gets the detail title string, the game's title, its categoryId and price,
            // and true as the last argument.
            this.activity.startActivity(AppUtils.webActivityFullIntent(this.activity
                    .getApplicationContext(), this.activity
                    .getString(R.string.title_detail), CloudGameHomeActivity.getDetailInfo(this.activity).title,
                    "ga.dt", CloudGameHomeActivity.getDetailInfo(this.activity).categoryId, CloudGameHomeActivity.getDetailInfo(this.activity).price, true));
        }
    }
}
