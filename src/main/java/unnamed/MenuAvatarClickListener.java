/*
 * Avatar tap: closes the sliding menu with animation and, 30 ms later, opens the profile editor
 * via OpenEditProfileRunnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

final class MenuAvatarClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;

	MenuAvatarClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		try {
			((SlidingFragmentActivity) fragment.activity).getSlidingMenu()
					.showContent(true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the editor still opens when the cast or showContent throws.
			Handler handler = new Handler();
			Runnable openEditProfile = new OpenEditProfileRunnable(this);

			handler.postDelayed(openEditProfile, 30);

		}
	}
}
