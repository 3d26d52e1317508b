/*
 * Routes a tap in a ServiceListFragment3 list according to the fragment's cmd. A tap on the footer
 * row asks for the next page. A tap on an item either requests a subscription status, opens a new
 * list screen, or passes the item to the fragment's ItemNavigator.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener5 implements AdapterView.OnItemClickListener {
	final ServiceListFragment3 fragment;
	
	ItemClickListener5(ServiceListFragment3 fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// If click on footer then load more else open detail
		if (position == fragment.items.size())
			fragment.loadList(fragment.cmd);
		else {
			// selectedPosition is stored first because ServiceListHandler reads it back when the
			// vas.st reply arrives, to pick the item shown in the dialog.
			fragment.selectedPosition = position;
			if ("vas.sv".equals(fragment.cmd)) {
				ServiceItem item = (ServiceItem) fragment.items
						.get(fragment.selectedPosition);
				// A service with no package id opens a vas.pk list keyed by its service id. One
				// with a package id records both ids, which ServiceListHandler passes on after a
				// successful vas.urg.
				if (AppUtils.isEmpty(item.packageId)) {
					fragment.activity.startActivity(AppUtils
							.nattyListWithIdIntent(
									fragment.activity.getApplicationContext(),
									"vas.pk", item.serviceId, item.title));
				} else {
					fragment.serviceId = item.serviceId;
					fragment.packageId = item.packageId;
					fragment.requestData(
							"vas.st",
							ValueMap.newBuilder(2).put("svi", item.serviceId)
									.put("pki", item.packageId).build());
				}
			} else if ("vas.pk".equals(fragment.cmd)) {
				CategoryItem item = (CategoryItem) fragment.items
						.get(fragment.selectedPosition);
				// In a vas.pk list the fragment key holds the service id, and the tapped item's
				// title serves as the package id.
				fragment.serviceId = fragment.key;
				fragment.packageId = item.title;
				fragment.requestData(
						"vas.st",
						ValueMap.newBuilder(2).put("svi", fragment.key)
								.put("pki", item.title).build());
			} else if (fragment.listLoader != null) {
				if (fragment.cmd.equals("ns.ls") || fragment.cmd.equals("vn.ls")) {
					// Only for ns.ls with key 129 is the key, rather than the command, given to
					// open.
					if (fragment.cmd.equals("ns.ls")  && 
					!AppUtils.isEmpty(fragment.key) && fragment.key.equals("129"))
					{
						fragment.listLoader.open(fragment.activity,
								(ListItem) fragment.items.get(position),
								fragment.key);
					}else
						fragment.listLoader.open(fragment.activity,
								(ListItem) fragment.items.get(position),
								fragment.cmd);
					// The whole list and the tapped index are stored on the app object;
					// ProductListFragment with type 0 takes pendingItems as its list.
					AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = fragment.items;
					AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = position;
				} else if (fragment.cmd.equals("vs.ls")) {
					fragment.listLoader.open(fragment.activity,
							(ListItem) fragment.items.get(position),
							fragment.cmd);
				} else {
					fragment.listLoader.openFragment(fragment,
							(ListItem) fragment.items.get(position),
							"vod.cat");
				}
			}
		}
	}

}
