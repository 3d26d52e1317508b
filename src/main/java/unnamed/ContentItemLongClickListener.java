/*
 * Long-pressing a "vod.cat" item opens a dialog. Its positive button leads to the purchase flow.
 * Its negative button adds the item to favourites, or removes it when the fragment is in favourite
 * mode.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class ContentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContentListFragment owner;

    ContentItemLongClickListener(ContentListFragment contentlistfragment) {
        owner = contentlistfragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // For the footer row, returning false leaves the long press unconsumed.
        if(i == owner.items.size())
            return false;
        if(owner.command.startsWith("vod.cat"))
        {
            owner.selectedItem = (VodItem)owner.items.get(i);
           if(owner.selectedItem == null)
                return true;
            String s1;
            // In favourite mode the same button removes instead of adding, matching the branch
            // taken in FavoriteToggleListener.
            if(!owner.favoriteMode)
                s1 = owner.getString(R.string.title_favorite);
            else
                s1 = owner.getString(R.string.btn_xoa);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(owner.activity);
            builder1.setMessage(owner.selectedItem.title);
            builder1.setPositiveButton(owner.getString(R.string.btn_taive), new BuyDialogListener2(this));
            builder1.setNegativeButton(s1, new FavoriteToggleListener(this));
            builder1.show();
        }
        return true;
    }

}
