/*
 * Posted by MenuAvatarClickListener with a 30 ms delay, it opens the profile editing screen from
 * the menu fragment.
 */
package unnamed;

import android.content.Intent;

import com.belrotro.vinabox.EditUserInformation;

final class OpenEditProfileRunnable implements Runnable {
	final MenuAvatarClickListener parent;

	OpenEditProfileRunnable(MenuAvatarClickListener parent) {
		this.parent = parent;
	}

	public final void run() {
		parent.fragment.startActivity(new Intent(parent.fragment.activity.getApplicationContext(),
				EditUserInformation.class));

	}
}
