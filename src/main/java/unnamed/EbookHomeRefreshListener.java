/*
 * Retry click handler for the ebook home screen: it clears the loading flag, resets the category
 * index and requests again with the screen's original request code.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.EbookHomeActivity;

public final class EbookHomeRefreshListener implements View.OnClickListener {

    final EbookHomeActivity activity;

    public EbookHomeRefreshListener(EbookHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        EbookHomeActivity.clearLoadingFlag(this.activity);
        EbookHomeActivity.resetCategoryIndex(this.activity);
        EbookHomeActivity.requestCategory(this.activity, EbookHomeActivity.getRequestCode(this.activity));
    }
}
