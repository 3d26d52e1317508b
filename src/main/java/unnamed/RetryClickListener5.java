/*
 * Tapping the empty view resets paging to before the first page and requests it again; in
 * favourite mode it does nothing.
 */
package unnamed;

import android.view.View;

final class RetryClickListener5 implements View.OnClickListener {
    final ContentListFragment owner;

    RetryClickListener5(ContentListFragment contentlistfragment) {
        owner = contentlistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        if(!owner.favoriteMode)
        {
            // loadPage returns early while loading or endOfPages is set, so both are cleared
            // first.
            owner.loading = false;
            owner.endOfPages = false;
            owner.pageIndex = -1;
            owner.loadPage(owner.command);
        }
    }
}
