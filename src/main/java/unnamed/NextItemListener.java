/*
 * Moves the web screen to the next entry in the application's pendingItems and reloads it; the
 * shared selectedIndex is the cursor, and the current command picks the item type and which id to
 * set.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.WebActivity;

import java.util.List;

public final class NextItemListener implements View.OnClickListener {
    final WebActivity activity;

    public NextItemListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List items = AppUtils.getApp(this.activity.getApplicationContext()).pendingItems;
        int index = AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex;
        // With 5 items, index 3 moves to 4 while index 4 does nothing; an empty list never
        // advances.
        if (index < -1 + items.size()) {
            // The page is blanked and shown as loading before the new request starts.
            WebActivity.loadBlankPage(this.activity);
            WebActivity.applyViewState(this.activity, LoadState.Loading);
            AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex = (index + 1);
            if (("dt.ns".equals(WebActivity.getCommand(this.activity))) || ("vn.dt".equals(WebActivity.getCommand(this.activity)))) {
                // These commands need NewsItem entries; other types throw on the cast.
                WebActivity.setItemId(this.activity, String.valueOf(((NewsItem) items.get(index + 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem) items.get(index + 1)).title);
            }
            // The break makes this run at most once; entries must be NewsItem2.
            while ("dt.rel".equals(WebActivity.getCommand(this.activity))) {
                WebActivity.setItemId(this.activity, String.valueOf(((NewsItem2) items.get(index + 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem2) items.get(index + 1)).title);
                break;
            }
            if ("dt.ho".equals(WebActivity.getCommand(this.activity))) {
                // Under this command the id becomes the service id, not the item id.
                WebActivity.setServiceId(this.activity, String.valueOf(((NewsItem2) items.get(index + 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem2) items.get(index + 1)).title);
            }
            WebActivity.requestByCommand(this.activity, WebActivity.getCommand(this.activity));
        }
    }
}
