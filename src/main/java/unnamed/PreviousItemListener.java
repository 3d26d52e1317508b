package unnamed;

import android.view.View;

import com.belrotro.vinabox.WebActivity;

import java.util.List;

/**
 * Moves to the previous item in the shared list and reloads it with the same command.
 */
public final class PreviousItemListener implements View.OnClickListener {
    final WebActivity activity;

    public PreviousItemListener(WebActivity paramWebActivity) {
        this.activity = paramWebActivity;
    }

    @Override
    public final void onClick(View paramView) {
        int i = AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex;
        // At index 0 the click does nothing, so i - 1 is always a valid index below.
        if (i > 0) {
            WebActivity.loadBlankPage(this.activity);
            WebActivity.applyViewState(this.activity, LoadState.Loading);
            // The shared index is updated before the item fields and the request.
            AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex = (i - 1);
            List localList = AppUtils.getApp(this.activity.getApplicationContext()).pendingItems;
            if (("dt.ns".equals(WebActivity.getCommand(this.activity))) || ("vn.dt".equals(WebActivity.getCommand(this.activity)))) {
                WebActivity.setItemId(this.activity, String.valueOf(((NewsItem) localList.get(i - 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem) localList.get(i - 1)).title);
            }
            // Runs at most once because of the break, acting as an if.
            while ("dt.rel".equals(WebActivity.getCommand(this.activity))) {
                WebActivity.setItemId(this.activity, String.valueOf(((NewsItem2) localList.get(i - 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem2) localList.get(i - 1)).title);
                break;
            }
            if ("dt.ho".equals(WebActivity.getCommand(this.activity))) {
                WebActivity.setServiceId(this.activity, String.valueOf(((NewsItem2) localList.get(i - 1)).id));
                this.activity.getIntent().putExtra("na", ((NewsItem2) localList.get(i - 1)).title);
            }
            // For other commands, the index moves but the item id and title stay as they were.
            WebActivity.requestByCommand(this.activity, WebActivity.getCommand(this.activity));
        }
    }
}
