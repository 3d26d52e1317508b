package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoHomeActivity;

import java.util.ArrayList;

/**
 * On a long press of a video during the "vod.cats" command, stores it as the selected video and
 * shows a dialog with its title. One button leads to VideoHomeBuyDialogListener's purchase
 * confirmation; the other is handled by FavoriteAddClickListener.
 */
public final class VideoHomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final VideoHomeActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public VideoHomeItemLongClickListener(final VideoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if(!VideoHomeActivity.isRequesting(activity)) {
			if(VideoHomeActivity.getCommand(activity).equals("vod.cats")) {
				// The lookup works as in the tap handler: the row view's id picks the loaded list,
				// and position indexes into it.
				final int listId = view.getId();
				
				final ArrayList<VodItem> items = (ArrayList<VodItem>) activity.loadedLists.get(listId);
				
				// If no list is found, or its entry is null, no dialog appears, but the press is
				// still consumed.
				if(items != null) {
					VideoHomeActivity.setSelectedVideo(activity, items.get(position));
					
					if(VideoHomeActivity.getSelectedVideo(activity) != null) {
						final AlertDialog.Builder dlg = new AlertDialog.Builder(activity);					
						dlg.setMessage(VideoHomeActivity.getSelectedVideo(activity).title);
						// Both buttons' listeners act on the selected video stored just above, not
						// on position.
						dlg.setPositiveButton(activity.getString(R.string.btn_taive), new VideoHomeBuyDialogListener(this));
						dlg.setNegativeButton(activity.getString(R.string.title_favorite), new FavoriteAddClickListener(this));
						dlg.show();
					}
				}
			}
		}
		
		// Always returns true, so the list does not also report the long press as an item click.
		return true;
	}
}
