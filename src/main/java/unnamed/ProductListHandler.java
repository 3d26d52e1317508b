/*
 * Applies a reply to a ProductListFragment. It clears loading and needsLoad, then shows Empty when
 * the reply has ec or an empty rs. Otherwise it replaces items with the parsed rs entries and
 * shows Loaded.
 */
package unnamed;

import android.os.Message;

final class ProductListHandler extends MessageHandlerBase {
	final ProductListFragment fragment;
	ProductListHandler(ProductListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		Request req = (Request) message.obj;
		if (req != null && message.what == 0) {
			ValueMap params = req.getParams();
			fragment.loading = false;
			fragment.needsLoad = false;
			if (params.containsKey("ec")) {
				fragment.showState(LoadState.Empty);
			} else {
				ListValue listResult = params.getList("rs");
				int size = listResult.size();
				if (size != 0) {
					// The list is cleared only when new rows arrived, so an empty reply leaves the
					// old items in place.
					fragment.items.clear();
					for (int i = 0; i < size; i++)
						fragment.items.add(ParseHelper.parseWeatherItem(listResult
								.getStruct(i)));
					fragment.adapter.notifyDataSetChanged();
					fragment.showState(LoadState.Loaded);
				} else {
					fragment.showState(LoadState.Empty);
				}
			}
		}
	}
}
