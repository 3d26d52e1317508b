/*
 * Clears the paging state and asks again for the first page; ServiceListFragment uses it as the
 * retry tap on its empty view.
 */
package unnamed;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final ServiceListFragment owner;

    RefreshClickListener(final ServiceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Clearing loading lets requestPage send even if an earlier request never got a reply.
        owner.loading = false;
        owner.lastPage = false;
        owner.currentPage = -1;
        owner.requestPage(owner.command);
    }

}
