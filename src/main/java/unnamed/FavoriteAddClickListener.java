/*
 * Dialog button handler that stores the video selected in VideoHomeActivity as a favorite and
 * confirms with a toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoHomeActivity;

final class FavoriteAddClickListener implements DialogInterface.OnClickListener {
    final VideoHomeItemLongClickListener owner;

    FavoriteAddClickListener(VideoHomeItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The isFavorite check keeps the same video from being stored twice.
        if (!VideoHomeActivity.getFavoriteStore(this.owner.activity).isFavorite(VideoHomeActivity.getSelectedVideo(this.owner.activity)))
            VideoHomeActivity.getFavoriteStore(this.owner.activity).addFavorite(VideoHomeActivity.getSelectedVideo(this.owner.activity));
        // The success toast shows even when the video was already a favorite and nothing was
        // added.
        DialogUtils.showToast(this.owner.activity.getApplicationContext(), this.owner.activity.getString(R.string.msg_add_favorite_success));
    }
}
