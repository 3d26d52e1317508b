package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.ViewPagerActivity;

/**
 * Routes list clicks to the footer, service status, or the item navigator chosen in
 * ServiceListFragment2.onActivityCreated.
 */
final class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    /** Target collector */
    final ServiceListFragment2 fragment;

    /** Initialize collector */
    ServiceItemClickListener(ServiceListFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * The footer row sits after all items, so a position equal to items.size() loads the next
     * page. Every other position indexes items directly.
     */
    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {

        // Show more button clicked
        if (position == fragment.items.size())
            fragment.loadPage(fragment.cmd);
        else {
            // Kept so the lot.buy and s2.st responses can find the clicked item.
            fragment.selectedIndex = position;
            Object item = fragment.items.get(position);
            if (item instanceof ServiceItem) {
                // The "s2" listener is registered once, on the first ServiceItem click, so s2
                // responses reach handle(). The fragment's onPause() unregisters it.
                if (!fragment.subscribed) {
                    fragment.subscribed = true;
                    NetworkManager.instance.registerHandler("s2", fragment);
                }
                ServiceItem sv = (ServiceItem) fragment.items.get(fragment.selectedIndex);
                fragment.sendRequest("s2.st", ValueMap.newBuilder(2).put("svi", sv.serviceId)
                        .put("pki", sv.packageId).build());
            } else if (fragment.loader != null) {
                ListItem listItem = (ListItem) fragment.items.get(position);
                // listType comes from cmd in onActivityCreated(). Value 0 falls to the default branch, which
                // ignores loader.
                switch (fragment.listType) {
                    case 1:
                        fragment.loader.openFragment(fragment, listItem, fragment.cmd);
                        break;
                    case 2:
                        fragment.loader.open(fragment.activity, listItem, "");
                        break;
                    case 3:
                        fragment.loader.open(fragment.activity, listItem, fragment.keyId);
                        // The whole list and the position are handed to the application object for
                        // the opened screen.
                        AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = fragment.items;
                        AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = position;
                        break;
                    case 4:
                        fragment.loader.open(fragment.activity, listItem, fragment.cmd);
                        break;
                    case 5:
                        fragment.loader.open(fragment.activity, listItem, fragment.activity
                                .getSherlock().getActionBar().getTitle().toString());
                        break;
                    default:
                        // Attach items and current position
                        // Open the new Activity with this data list
                        AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = fragment.items;
                        AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = position;
                        // Open html viewer
                        Intent intent = new Intent(fragment.activity, ViewPagerActivity.class);
                        intent.putExtra("cmd", "dt.rel");
                        fragment.startActivity(intent);
                }
            }
        }
    }
}
