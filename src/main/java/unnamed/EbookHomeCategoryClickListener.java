/*
 * Click handler for a category view on the ebook home screen: it puts the category list and the
 * clicked index on the shared app object, then opens the pager screen with command "eb.ls".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.EbookHomeActivity;
import com.belrotro.vinabox.ViewPagerActivity;

public final class EbookHomeCategoryClickListener implements View.OnClickListener {

    final EbookHomeActivity activity;

    public EbookHomeCategoryClickListener(EbookHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Focus is cleared on every click, even one ignored while loading.
        EbookHomeActivity.getSearchView(this.activity).clearFocus();
        if (!EbookHomeActivity.isLoading(this.activity)) {
            // The view's id serves as the category index.
            int index = view.getId();
            if (EbookHomeActivity.getRequestCode(this.activity).equals("eb.cat")) {
                // The intent carries only the command, so the list and index must be stored before
                // the start.
                AppUtils.getApp(this.activity.getApplicationContext()).pendingItems = EbookHomeActivity
                        .getCategories(this.activity);
                AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex = index;
                Intent intenExtra = new Intent(this.activity.getApplicationContext(), ViewPagerActivity.class);
                intenExtra.putExtra("cmd", "eb.ls");
                this.activity.startActivity(intenExtra);
            }
        }
    }
}
