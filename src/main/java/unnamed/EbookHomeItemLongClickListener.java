package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.EbookHomeActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

/**
 * Long-press handler for ebook rows that finds the book the same way a tap does, stores it as the
 * selected item and shows a two-button dialog with its title.
 */
public final class EbookHomeItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final EbookHomeActivity activity;

    public EbookHomeItemLongClickListener(EbookHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View viewClicked,
            final int pos, final long id) {
        // Ignore this event when the list is on loading state
        if (EbookHomeActivity.isLoading(this.activity) ||
            !EbookHomeActivity.getRequestCode(this.activity).equals("eb.cat")) {
            // Every path returns true, so the long press is always consumed and the item click
            // does not also fire.
            return true;
        }

        // The clicked row's id selects its item list
        final int rowId = viewClicked.getId();

        // rowId keys bookRows and pos indexes that list; e.g. rowId 0 and pos 2 select the third
        // book of list 0.
        ArrayList<EbookItem> items = (ArrayList<EbookItem>) this.activity.bookRows.get(rowId);
        // A missing list ends the long press without a dialog.
        if (items == null) { return true; }
        
        EbookHomeActivity.setSelectedItem(this.activity, items.get(pos));
        if (EbookHomeActivity.getSelectedItem(this.activity) != null) {
        	 // The favorite and no buttons get this handler as their owner.
        	 DialogUtils.showTwoButtonDialog(this.activity, this.activity.getString(R.string.title_vmg_ebook),
        			 EbookHomeActivity.getSelectedItem(this.activity).title, this.activity.getString(R.string.title_favorite),
                     new AddFavoriteClickListener(this), this.activity.getString(R.string.btn_no), new DismissClickListener(this));
        }
        
        return true;
    }
}
