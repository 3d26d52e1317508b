/*
 * Dialog button handler that adds the ebook home screen's currently selected item to its favorite
 * store. It reads both the store and the selection through static accessors on the activity held
 * by the long-click listener that created it.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.EbookHomeActivity;
import com.belrotro.vinabox.R;

final class AddFavoriteClickListener implements DialogInterface.OnClickListener {
    final EbookHomeItemLongClickListener helper;

    AddFavoriteClickListener(EbookHomeItemLongClickListener eventListener) {
        this.helper = eventListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The contains check keeps the same item from being added twice.
        if (!EbookHomeActivity.getFavoriteStore(this.helper.activity).contains(EbookHomeActivity.getSelectedItem(this.helper.activity))) {
            EbookHomeActivity.getFavoriteStore(this.helper.activity).addFavorite(EbookHomeActivity.getSelectedItem(this.helper.activity));
        }
        // The success toast appears whether or not the item was already stored.
        DialogUtils.showToast(this.helper.activity.getApplicationContext(), this.helper.activity.getString(R.string.msg_add_favorite_success));
    }
}
