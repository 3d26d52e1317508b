/*
 * Applies a server reply for an ebook list to the fragment. It clears the loading and needsRefresh
 * flags, then either shows the empty state or appends the parsed items and advances the paging
 * state.
 */
package unnamed;

import android.os.Message;

final class EbookListHandler extends MessageHandlerBase {
	private final EbookListFragment fragment;
	EbookListHandler(EbookListFragment bookListFragment) {
		fragment = bookListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Request request = (Request) msg.obj;
		if (request != null && msg.what == 0) {
			String command = request.getName();
			ValueMap params = request.getParams();
			fragment.loading = false;
			fragment.needsRefresh = false;
			// An error reply, or one without params, changes the view only on the first page; a
			// later page keeps its current items.
			if (params == null || params.containsKey("ec")) {
				if (fragment.currentPage == -1)
					fragment.showState(LoadState.Empty);
			} else {
				ListValue data = params.getList("rs");
				if (data == null) {
					fragment.showState(LoadState.Empty);
				} else {
					int size = data.size();					
					// A first page with no items (or a single placeholder with id 0) means the list is empty
					if ((size == 0 || (size == 1 && data.getStruct(0).getLong("id") == 0)) && fragment.currentPage == -1) {
						fragment.showState(LoadState.Empty);
					} else {
						int count = params.getInt("tp");
						int page = 1 + fragment.currentPage;
						fragment.currentPage = page;
						// tp is compared with the count of pages now received. With tp 3, the
						// third reply sets currentPage to 2, and 3 == 2 + 1 marks the end. A tp of
						// 0 also ends paging.
						if (count == page + 1 || count == 0)
							fragment.noMorePages = true;
						if (command.startsWith("eb.ls") || command.startsWith("eb.sr")) {
							for (int j = 0; j < size; j++) {
								EbookItem item = ParseHelper.parseRingtoneItem(data.getStruct(j));
								fragment.items.add(item);
							}
							fragment.adapter.notifyDataSetChanged();
							if (fragment.currentPage == 0) {
									fragment.showState(LoadState.Loaded);
							} else {
									fragment.showState(LoadState.MoreLoaded);
							}
						}
					}
				}
			}
		}
	}

}
