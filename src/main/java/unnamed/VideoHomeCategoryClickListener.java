package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.VideoHomeActivity;
import com.belrotro.vinabox.ViewPagerActivity;

/**
 * When a category view is clicked during the "vod.cats" command, opens ViewPagerActivity for that
 * category. Clicks are ignored while a request is running.
 */
public final class VideoHomeCategoryClickListener implements View.OnClickListener {

	final VideoHomeActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public VideoHomeCategoryClickListener(final VideoHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if(!VideoHomeActivity.isRequesting(activity)) {
			// The clicked view's id is stored as the selected index, so each category view's id is
			// expected to match its position in the categories list.
			final int id = v.getId();
			
			if(VideoHomeActivity.getCommand(activity).equals("vod.cats")) {
				// The category list and index are passed through the application object rather
				// than the Intent, and the launched screen gets "vod.cat" as its command.
				AppUtils.getApp(activity.getApplicationContext()).pendingItems = VideoHomeActivity.getCategories(activity);
				AppUtils.getApp(activity.getApplicationContext()).selectedIndex = id;
				
				final Intent it = new Intent(activity.getApplicationContext(), ViewPagerActivity.class);
				it.putExtra("cmd", "vod.cat");
				activity.startActivity(it);
			}
		}
	}
}
