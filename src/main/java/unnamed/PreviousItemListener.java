/*
 * Moves the web screen to the previous entry in the application's pendingItems and reloads it,
 * mirroring NextItemListener; the shared selectedIndex is the cursor, and the current command
 * picks the item type and which id to set.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.WebActivity;

import java.util.List;

public final class PreviousItemListener implements View.OnClickListener {
    final WebActivity activity;

    public PreviousItemListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int index = AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex;
        // At index 0 the click does nothing, so index - 1 is always a valid index below.
        if (index > 0) {
            // The page is blanked and shown as loading before the new content is requested.
            WebActivity.loadBlankPage(this.activity);
            WebActivity.applyViewState(this.activity, LoadState.Loading);
            // From index 2 the cursor becomes 1 and entry 1 is loaded; NextItemListener reads this
            // same field.
            AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex = (index - 1);
            List items = AppUtils.getApp(this.activity.getApplicationContext()).pendingItems;
            // These commands need NewsItem entries, else the cast throws.
            if (("dt.ns".equals(WebActivity.getCommand(this.activity))) || ("vn.dt".equals(WebActivity.getCommand(this.activity)))) {
                WebActivity.setItemId(this.activity, String.valueOf(((NewsItem) items.get(index - 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem) items.get(index - 1)).title);
            }
            // The break makes this run at most once; entries must be NewsItem2.
            while ("dt.rel".equals(WebActivity.getCommand(this.activity))) {
                WebActivity.setItemId(this.activity, String.valueOf(((NewsItem2) items.get(index - 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem2) items.get(index - 1)).title);
                break;
            }
            // Under this command the id becomes the service id instead of the item id.
            if ("dt.ho".equals(WebActivity.getCommand(this.activity))) {
                WebActivity.setServiceId(this.activity, String.valueOf(((NewsItem2) items.get(index - 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem2) items.get(index - 1)).title);
            }
            WebActivity.requestByCommand(this.activity, WebActivity.getCommand(this.activity));
        }
    }
}
