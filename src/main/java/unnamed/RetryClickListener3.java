/*
 * Restarts loading from the first page when the empty view is tapped on a server-backed ebook
 * list; favorite and eb.br lists ignore the tap.
 */
package unnamed;

import android.view.View;

final class RetryClickListener3 implements View.OnClickListener {

	final EbookListFragment fragment;
	RetryClickListener3(EbookListFragment ebookListFragment) {
		this.fragment = ebookListFragment;
	}
	@Override
	public void onClick(View view) {
		if (!fragment.category.startsWith("eb.fvr") && !fragment.category.startsWith("eb.br")) {
            fragment.loading = false;
            fragment.noMorePages = false;
            fragment.currentPage = -1;
            fragment.requestPage(fragment.category);
        }
	}

}
