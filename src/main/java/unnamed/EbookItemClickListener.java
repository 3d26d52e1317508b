/*
 * Handles taps in the ebook list. A tap on the footer row asks the fragment for the next page. A
 * tap on an item records it as the selection and opens EbookDetailActivity with the item under id
 * and the category under ty.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.EbookDetailActivity;

final class EbookItemClickListener implements AdapterView.OnItemClickListener {

	final EbookListFragment fragment;
	EbookItemClickListener(EbookListFragment ebookListFragment) {
		this.fragment = ebookListFragment;
	}
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// The footer row sits right after the last item and loads the next page
		if (arg2 == fragment.items.size()) {
        	fragment.requestPage(fragment.category);
        } else {
        	fragment.selectedIndex  = arg2;
        	fragment.selectedEbook = (EbookItem)fragment.items.get(fragment.selectedIndex);
        	// Null entries in items are skipped without opening anything.
        	if(fragment.selectedEbook != null) {
	        	Intent intent = new Intent(fragment.activity.getApplicationContext(), EbookDetailActivity.class);
	        	intent.putExtra("id", fragment.selectedEbook);
	        	intent.putExtra("ty", fragment.category);
	            fragment.startActivity(intent);
        	}	
        }
		
	}

}
