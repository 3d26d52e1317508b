package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.VideoHomeActivity;
import com.belrotro.vinabox.VideoViewBuffer;

import java.util.ArrayList;

/**
 * Starts streaming a tapped video during the "vod.cats" command. It finds the video in the loaded
 * list keyed by the tapped row view's id, records it as selected, and launches VideoViewBuffer
 * with its download URL and the "streaming" type.
 */
public final class VideoHomeItemClickListener implements AdapterView.OnItemClickListener {
	final VideoHomeActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public VideoHomeItemClickListener(final VideoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
		if(!VideoHomeActivity.isRequesting(activity)) {
			if(VideoHomeActivity.getCommand(activity).equals("vod.cats")) {
				// The row view's own id picks the loaded list that holds the item, so each row is
				// expected to carry its list's key as id; pos then indexes into that list.
				final int listId = view.getId();
				
				final ArrayList<VodItem> items = (ArrayList<VodItem>) activity.loadedLists.get(listId);
				
				// If no list is stored under that id, the tap does nothing.
				if(items != null) {
					VideoHomeActivity.setSelectedVideo(activity, items.get(pos));
					
					// A null entry in the list leaves the selection null, and no playback is
					// started.
					if(VideoHomeActivity.getSelectedVideo(activity) != null) {
						final Intent it = new Intent(activity.getApplicationContext().getApplicationContext(), VideoViewBuffer.class);
						it.putExtra("url", VideoHomeActivity.getSelectedVideo(activity).downloadUrl);
						it.putExtra("ty", "streaming");
						activity.startActivity(it);
					}
				}
			}
		}
	}
}
