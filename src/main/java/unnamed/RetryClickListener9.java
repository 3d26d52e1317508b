package unnamed;

import android.view.View;

/** Retry listner for 'empty view' */
final class RetryClickListener9 implements View.OnClickListener {

    /** Target collector */
    final ServiceListFragment2 fragment;

    /** Initialize collector */
    RetryClickListener9(ServiceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // Restore state
        fragment.loading = false;
        fragment.endReached = false;
        fragment.pageIndex = -1;
        // Reload
        fragment.loadPage(fragment.cmd);
    }
}
