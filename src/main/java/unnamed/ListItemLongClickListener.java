/*
 * On long-press in AudioListFragment, finds the item the same way as a tap, by row view id and
 * position, and keeps it as the fragment's currentAudio. It then shows a dialog to add that item
 * to favorites: FavoriteConfirmListener3 reads currentAudio when confirmed and DismissListener
 * closes the dialog. This dialog has no delete mode and no footer case.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

import java.util.ArrayList;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AudioListFragment owner;

    ListItemLongClickListener(final AudioListFragment outer) {
        owner = outer;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!owner.loading) {
            final ArrayList<AudioItem> items = (ArrayList<AudioItem>) owner.loadedLists.get(view.getId());
            if (items != null) {
                final AudioItem item = items.get(position);
                owner.currentAudio = item;
                if (owner.currentAudio != null) {
                    // Stamps the fragment's type on the item before it can be saved as a favorite.
                    owner.currentAudio.type = owner.type;
                    final String favoriteLabel = owner.getString(R.string.title_favorite);
                    final String cancelLabel = owner.getString(R.string.btn_no);
                    final DialogInterface.OnClickListener confirmListener = new FavoriteConfirmListener3(this);
                    final DialogInterface.OnClickListener dismissListener = new DismissListener(this);
                    final String caption = owner.getString(R.string.title_vmg_audio);
                    DialogUtils.showTwoButtonDialog(owner.activity, caption, owner.currentAudio.title, favoriteLabel, confirmListener, cancelLabel, dismissListener);
                }
            }
        }
        // Returning true consumes the long-press, so no ordinary item click follows it.
        return true;
    }
}
