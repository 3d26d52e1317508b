/*
 * Tapping AudioListFragment2's empty view restarts paging from the start: it clears loading and
 * endReached and sets page back to -1, so loadPage requests page 1 again.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final AudioListFragment2 owner;

    RetryClickListener(final AudioListFragment2 outer) {
        owner = outer;
    }

    @Override
    public final void onClick(final View v) {
        owner.loading = false;
        owner.endReached = false;
        owner.page = -1;
        owner.loadPage(owner.command);
    }
}
