/*
 * Handles server replies that AudioListFragment2.handle posts as message 0, appending parsed items
 * to the fragment's list and updating its paging state and view.
 */
package unnamed;

import android.os.Message;

final class FragmentHandler extends MessageHandlerBase {
    final AudioListFragment2 owner;
    FragmentHandler(final AudioListFragment2 outer) {
        owner = outer;
    }
    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(final Message msg) {
        final Request request = (Request) msg.obj;
        if (request != null && msg.what == 0) {
            final ValueMap params = request.getParams();
            // Clearing loading allows the next request, and clearing autoLoad stops onResume from
            // loading again.
            owner.loading = false;
            owner.autoLoad = false;
            // A reply with "ec" counts as a failure.
            if (params != null && !params.containsKey("ec")) {
                final ListValue list = params.getList("rs");
                final int size = list.size();
                // A single entry without an id on the first page means no results
                if (size != 0 && (size != 1 || !AppUtils.isEmpty(list.getStruct(0).getString("id"))) || owner.page != -1) {
                    final int pageCount = params.getInt("tp");
                    owner.page++;
                    // "tp" is the total page count: with tp 3 the third reply leaves page at 2,
                    // and 3 == 2 + 1 sets endReached; a tp of 0 also ends paging.
                    if (pageCount == owner.page + 1 || pageCount == 0) {
                        owner.endReached = true;
                    }
                    for (int i = 0; i < size; i++) {
                        owner.items.add(ParseHelper.parseSubscriptionItem(list.getStruct(i), owner.type));
                    }
                    owner.adapter.notifyDataSetChanged();
                    // Page 0 means this was the first reply, so the whole list is shown; later
                    // replies only reset the footer.
                    if (owner.page == 0) {
                        owner.showState(LoadState.Loaded);
                    } else {
                        owner.showState(LoadState.MoreLoaded);
                    }
                } else {
                    owner.showState(LoadState.Empty);
                }
            } else if (owner.page == -1) {
                owner.showState(LoadState.Empty);
            }
        }
    }
}
