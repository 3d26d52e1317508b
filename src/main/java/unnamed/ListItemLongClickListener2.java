/*
 * Long-pressing a game item opens a two-button dialog showing its title. The first button adds the
 * item to favourites, or deletes it when the host's refreshing flag is set. The second button only
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class ListItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ListingFragment host;

    ListItemLongClickListener2(ListingFragment listingFragment) {
        host = listingFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // For the footer row, returning false leaves the press unconsumed.
        if(i == host.items.size())
            return false;
        host.currentItem = (GameItem)host.items.get(i);
        if(host.currentItem != null)
        {
            // The label matches the branch FavoriteConfirmListener6 takes on the same refreshing
            // flag.
            String s1 = !host.refreshing ? host.getString(R.string.title_favorite) : host.getString(R.string.btn_xoa);
        	DialogUtils.showTwoButtonDialog(host.activity,
                    host.getString(R.string.title_vmg_game),
                    host.currentItem.title,
                    s1,
                    new FavoriteConfirmListener6(this),
                    host.getString(R.string.btn_no),
                    new DismissDialogListener(this));    

        }
        return true;
    }

}
