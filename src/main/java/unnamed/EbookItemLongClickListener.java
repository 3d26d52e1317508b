/*
 * Shows an action dialog for a long-pressed ebook and stores it as the fragment's selectedEbook
 * for FavoriteConfirmListener4 to act on.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class EbookItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final EbookListFragment fragment;
	EbookItemLongClickListener(EbookListFragment ebookListFragment) {
		fragment = ebookListFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		if (arg2 == fragment.items.size())
		{
			// A position equal to items.size() is the footer row, so that press is left
			// unconsumed.
			return false;
		} else {
			fragment.selectedEbook = (EbookItem)fragment.items.get(arg2);
			if(fragment.selectedEbook != null) {
				String title = fragment.getString(R.string.title_vmg_ebook);
				String message = fragment.selectedEbook.title;
				// Favorite and eb.br lists offer delete as the positive action; every other list
				// offers adding to favorites.
				String buttonOK = fragment.isFavoriteList || fragment.category.startsWith("eb.br") ? fragment.getString(R.string.btn_xoa) : fragment.getString(R.string.title_favorite);
				String buttonNo = fragment.getString(R.string.btn_no);
				DialogUtils.showTwoButtonDialog(fragment.activity, title, message, buttonOK, new FavoriteConfirmListener4(this), buttonNo, new FavoriteDismissListener2(this));
			}
        }
		return true;
	}

}
