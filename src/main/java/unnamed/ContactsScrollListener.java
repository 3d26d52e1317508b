/*
 * Ties the photo loader to scroll state: it is paused only while the list flings and resumed on
 * any other state, idle or touch scroll.
 */
package unnamed;

import android.widget.AbsListView;

import com.belrotro.vinabox.fragment.ContactsListFragment;

/**
 * Pauses the contact photo loader while the list flings.
 */
public final class ContactsScrollListener implements AbsListView.OnScrollListener {
	private final ContactsListFragment fragment;

	public ContactsScrollListener(ContactsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ContactsListFragment.getImageAdapter(fragment).setPaused(
				scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}

	/**
	 * Position changes need no action; only the scroll state matters.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
