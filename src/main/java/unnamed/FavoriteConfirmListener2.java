/*
 * Confirm handler for the long-click favorite prompt: adds the game that GameHomeLongClickListener
 * stored as the pending item to the favorite store, then shows a success toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.GameHomeActivity;
import com.belrotro.vinabox.R;

final class FavoriteConfirmListener2 implements DialogInterface.OnClickListener {

    FavoriteConfirmListener2(GameHomeLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Add favorite game item and notify to user
        if (!GameHomeActivity.getFavoriteStore(owner.activity).isFavorite(GameHomeActivity.getPendingItem(owner.activity))) {
            GameHomeActivity.getFavoriteStore(owner.activity).addFavorite(GameHomeActivity.getPendingItem(owner.activity));
        }

        DialogUtils.showToast(owner.activity.getApplicationContext(), owner.activity.getString(R.string.msg_add_favorite_success));
    }

    private final GameHomeLongClickListener owner;

}
