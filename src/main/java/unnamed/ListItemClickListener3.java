/*
 * Tap handler for ListingFragment. The footer position requests the next page with requestKey. An
 * item tap stores that item and opens a full web detail screen with the "ga.dt" command, the
 * item's category id and its price.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class ListItemClickListener3 implements AdapterView.OnItemClickListener {
    final ListingFragment host;

    ListItemClickListener3(ListingFragment listingFragment) {
        host = listingFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(position == host.items.size())
        {
            host.requestPage(host.requestKey);
        } else
        {
            // pageCount holds the tapped position here, and that position then selects the item.
            host.pageCount = position;
            host.currentItem = (GameItem)host.items.get(host.pageCount);
            if(host.currentItem != null)
                host.startActivity(AppUtils.webActivityFullIntent(host.activity.getApplicationContext(), host.getString(R.string.title_detail), host.currentItem.title, "ga.dt", host.currentItem.categoryId, host.currentItem.price, Boolean.valueOf(true)));
        }
    }
}
