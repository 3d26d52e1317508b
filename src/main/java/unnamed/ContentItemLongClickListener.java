package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

import java.util.ArrayList;

final class ContentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContentListFragment owner;

    ContentItemLongClickListener(ContentListFragment contentlistfragment) {
        owner = contentlistfragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // The footer row is not long-pressable.
        if(i == owner.items.size())
            return false;
        // Only vod.cat lists get a dialog; other lists still consume the long press by returning
        // true.
        if(owner.command.startsWith("vod.cat"))
        {
            ContentListFragment contentlistfragment = owner;
            ArrayList arraylist = owner.items;
            VodItem vodItem = (VodItem)arraylist.get(i);
            contentlistfragment.selectedItem = vodItem;
           if(owner.selectedItem == null)
                return true;
            String s1;
            // The negative button removes in favorite mode and adds otherwise, the same split
            // FavoriteToggleListener makes; the positive button starts the buy flow.
            if(!owner.favoriteMode)
                s1 = owner.getString(R.string.title_favorite);
            else
                s1 = owner.getString(R.string.btn_xoa);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(owner.activity);
            String s2 = owner.selectedItem.title;
            builder1.setMessage(s2);
            String s3 = owner.getString(R.string.btn_taive);
            BuyDialogListener2 buydialoglistener2 = new BuyDialogListener2(this);
            builder1.setPositiveButton(s3, buydialoglistener2);
            FavoriteToggleListener favoritetogglelistener = new FavoriteToggleListener(this);
            builder1.setNegativeButton(s1, favoritetogglelistener);
            builder1.show();
        }
        return true;
    }

}
