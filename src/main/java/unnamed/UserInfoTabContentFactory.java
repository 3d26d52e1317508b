/*
 * Provides content for TabHost tabs: each call, whatever the tag, returns a new empty View with a
 * zero minimum width and height.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import com.belrotro.vinabox.UserInformationActivity;

public final class UserInfoTabContentFactory implements TabHost.TabContentFactory {
	final UserInformationActivity activity;
	private final Context context;
	
	/**
	 * Constructor
	 * @param activity
	 * @param context
	 */
	public UserInfoTabContentFactory(final UserInformationActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Create a View
	 * 
	 * @return View
	 */
	@Override
	public final View createTabContent(final String tag) {
		// The view is built from the context passed in, not from the stored activity.
		View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
