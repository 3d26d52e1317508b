/*
 * Shows a two-button dialog, titled with the item's title, when an item in AudioListFragment2's
 * list is long-pressed. Confirm goes to FragmentFavoriteConfirmListener and cancel to
 * FragmentDismissListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class FragmentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AudioListFragment2 owner;

    FragmentItemLongClickListener(final AudioListFragment2 outer) {
        owner = outer;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!owner.loading) {
            // A long-press on the footer loads the next page, the same as a tap.
            if (position == owner.items.size()) {
                owner.loadPage(owner.command);
            } else {
                // Stored on the fragment because the confirm listener later reads longPressedItem,
                // not the position.
                owner.longPressedItem = (AudioItem) owner.items.get(position);
                if (owner.longPressedItem != null) {
                    // Stamps the fragment's type on the item so that, once stored, reloadFavorites
                    // keeps it in lists of this type.
                    owner.longPressedItem.type = owner.type;
                    // In offlineMode the confirm button uses R.string.btn_xoa, matching the delete
                    // that the confirm listener then performs.
                    final String favoriteLabel = owner.offlineMode ? owner.getString(R.string.btn_xoa) : owner.getString(R.string.title_favorite);
                    final String cancelLabel = owner.getString(R.string.btn_no);
                    final DialogInterface.OnClickListener confirmListener = new FragmentFavoriteConfirmListener(this);
                    final DialogInterface.OnClickListener dismissListener = new FragmentDismissListener(this);
                    final String caption = owner.getString(R.string.title_vmg_audio);
                    DialogUtils.showTwoButtonDialog(owner.activity, caption, owner.longPressedItem.title, favoriteLabel, confirmListener, cancelLabel, dismissListener);
                }
            }
        }
        // Returning true consumes the long-press, so no ordinary item click follows it.
        return true;
    }
}
