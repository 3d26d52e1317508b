/*
 * Click handler for a category view on the game home screen: it hands the category list and the
 * clicked index to the shared app object and opens the pager screen with command "ga.ls2".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.CloudGameHomeActivity;
import com.belrotro.vinabox.ViewPagerActivity;

public final class CloudGameCategoryClickListener implements View.OnClickListener {

    final CloudGameHomeActivity activity;

    public CloudGameCategoryClickListener(CloudGameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Focus is cleared first, so the search field loses focus on every click, even one that is
        // then ignored.
        CloudGameHomeActivity.getSearchView(this.activity).clearFocus();
        if (!CloudGameHomeActivity.isLoading(this.activity)) {
            // The view's id is used as the index, so each category view must carry its position as
            // its id.
            int categoryId = view.getId();
            if (CloudGameHomeActivity.getStartCommand(this.activity).equals("ga.cat")) {
                // List and index go on the app object because the intent carries only the command
                // extra.
                AppUtils.getApp(this.activity.getApplicationContext()).pendingItems = CloudGameHomeActivity.getCategories(this.activity);
                AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex = categoryId;
                Intent intenExtra = new Intent(this.activity.getApplicationContext(), ViewPagerActivity.class);
                intenExtra.putExtra("cmd", "ga.ls2");
                this.activity.startActivity(intenExtra);
            }
        }
    }
}
