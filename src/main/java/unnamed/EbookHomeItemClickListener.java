package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.EbookDetailActivity;
import com.belrotro.vinabox.EbookHomeActivity;

import java.util.ArrayList;

/**
 * Item click handler for the ebook rows on the home screen: it finds the tapped book through the
 * row view's id and the position, stores it as the selected item and opens the detail activity
 * with it.
 */
public final class EbookHomeItemClickListener implements AdapterView.OnItemClickListener {

    final EbookHomeActivity activity;

    public EbookHomeItemClickListener(EbookHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View viewClicked, final int pos, final long id) {
        
        // Focus is cleared even if the click is then ignored.
        EbookHomeActivity.getSearchView(this.activity).clearFocus();
        if (EbookHomeActivity.isLoading(this.activity)) { return; }
        if (!EbookHomeActivity.getRequestCode(this.activity).equals("eb.cat")) { return; }

        // The clicked row's id selects its item list
        final int rowId = viewClicked.getId();

        // rowId keys bookRows and pos indexes that list; e.g. rowId 3 and pos 0 select the first
        // book of list 3.
        ArrayList<EbookItem> items = (ArrayList<EbookItem>) this.activity.bookRows.get(rowId);
        // A missing list ends the click; pos must lie within the list.
        if (items == null) { return; }
        
        EbookHomeActivity.setSelectedItem(this.activity, items.get(pos));
        // The selection is read back, so a null entry opens nothing.
        if (EbookHomeActivity.getSelectedItem(this.activity) != null) {
        	Intent intent = new Intent(this.activity.getApplicationContext(), EbookDetailActivity.class);
            // The detail screen receives the item under "id" and "eb.cat" under "ty".
            intent.putExtra("id", EbookHomeActivity.getSelectedItem(this.activity));
            intent.putExtra("ty", "eb.cat");
            this.activity.startActivity(intent);
        }
    }
}
