/*
 * Handles taps on the list rows of ServiceListFragment, reading and writing that fragment's fields
 * directly. A tap on the footer row asks for the next page. A tap on a ServiceItem records its
 * position and sends an "s2.st" status query with its ids; the reply then opens a confirm dialog
 * in handleResponse. Any other row is passed to the fragment's navigator with a third argument
 * chosen from the fragment's command.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ServiceListFragment owner;

    ItemClickListener(final ServiceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row after the last item is the "more" footer
        if (position == owner.items.size()) {
            // requestPage returns at once while a page is loading or the last page has arrived, so
            // repeated footer taps send at most one request.
            owner.requestPage(owner.command);
        } else {
            // handleResponse reads the tapped ServiceItem back by this index when the "s2.st"
            // reply arrives, so it must be set before the query is sent.
            owner.selectedPosition = position;

            if (owner.items.get(position) instanceof ServiceItem) {
                // The "s2" handler is registered only on the first service tap;
                // unregisterListeners removes "s2" only when this flag is set.
                if (!owner.subscribedToVas) {
                    owner.subscribedToVas = true;
                    (NetworkManager.instance).registerHandler("s2", owner);
                }

                ServiceItem item = (ServiceItem) owner.items.get(owner.selectedPosition);
                ValueMap data = ValueMap.newBuilder(2).put("svi", item.serviceId).put("pki", item.packageId).build();
                owner.request("s2.st", data);
            } else if (owner.helper != null) {
                if (owner.command.equals("rbt.cat")) {
                    owner.helper.open(owner.activity, (ListItem) owner.items.get(position), "rbt.ls.cat");
                } else if (owner.command.equals("rbt.sg")) {
                    owner.helper.open(owner.activity, (ListItem) owner.items.get(position), "rbt.ls.si");
                } else if (owner.command.equals("lookup")) {
                    owner.helper.open(owner.activity, (ListItem) owner.items.get(position), owner.command);
                } else if (owner.command.equals("wt")) {
                    owner.helper.open(owner.activity, (ListItem) owner.items.get(position), "wt");
                } else if (!owner.command.equals("au.cat") && !owner.command.equals("au.sg")) {
                    owner.helper.open(owner.activity, (ListItem) owner.items.get(position), owner.key);
                } else {
                    // For "au.cat" and "au.sg" the item's id is overwritten with the fragment's
                    // type before opening, so the navigator receives type in place of the parsed
                    // id.
                    TitleUrlItem item = (TitleUrlItem) owner.items.get(position);
                    item.id = owner.type;
                    owner.helper.open(owner.activity, item, "au.ls");
                }
            }

        }
    }
}
