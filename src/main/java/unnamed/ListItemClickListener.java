/*
 * Handles taps in AudioListFragment, where the id of the clicked row view picks a list from
 * loadedLists and position indexes into that list. An item that can be played opens
 * AudioPlayerActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.AudioPlayerActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AudioListFragment owner;

    ListItemClickListener(final AudioListFragment outer) {
        owner = outer;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!owner.loading) {
            final ArrayList<AudioItem> items = (ArrayList<AudioItem>) owner.loadedLists.get(view.getId());
            // A row id with no loaded list leaves the tap ignored.
            if (items != null) {
                final AudioItem item = items.get(position);
                if (item != null) {
                    // The item keeps its list position, and the player is sent that
                    // position as "id".
                    item.position = position;
                    // An item with neither a ringtone nor a full-track URL cannot be played, so
                    // only an error toast is shown.
                    if (AppUtils.isEmpty(item.ringtoneUrl) && AppUtils.isEmpty(item.fullTrackUrl)) {
                        DialogUtils.showToast(owner.activity, owner.getString(R.string.msg_play_file_error));
                    } else {
                        // Only the tapped list becomes pendingItems, not every loaded list; as in
                        // AudioListFragment2, the type goes to MyApplication.defaultRetryCount and
                        // the item to MyApplication.appConfig before the player starts with cmd,
                        // ty and the position.
                        AppUtils.getApp(owner.activity).pendingItems = items;
                        MyApplication.defaultRetryCount = owner.type;
                        MyApplication.appConfig = item;
                        final Intent preIntent = new Intent(owner.activity.getApplicationContext(), AudioPlayerActivity.class);
                        preIntent.putExtra("cmd", owner.command);
                        preIntent.putExtra("ty", owner.type);
                        preIntent.putExtra("id", item.position);
                        owner.activity.startActivity(preIntent);
                    }
                }
            }
        }
    }
}
