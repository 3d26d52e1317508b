/*
 * Fills the user information form from NetworkManager.currentUser, or requests the profile with
 * the sub.inf command when the cached user has no name.
 */
package unnamed;

import com.belrotro.vinabox.EditUserInformation;

public final class UserInfoLoadRunnable implements Runnable {
    final EditUserInformation activity;

    public UserInfoLoadRunnable(EditUserInformation act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        boolean publishChecked = true;
        EditUserInformation.hideKeyboard(this.activity);
        if (AppUtils.isEmpty(NetworkManager.currentUser.name)) {
            EditUserInformation.requestProfile(this.activity, "sub.inf");
            return;
        }
        // The avatar image is set only for an index inside avatarIcons, but the index is stored on
        // the activity even when it is out of range, for example -1.
        if (NetworkManager.currentUser.avatarIndex >= 0 && NetworkManager.currentUser.avatarIndex < NetworkManager.avatarIcons.length) {
            this.activity.avatarView.setImageResource(NetworkManager.avatarIcons[NetworkManager.currentUser.avatarIndex]);
        }
        EditUserInformation.setAvatarIndex(this.activity, NetworkManager.currentUser.avatarIndex);
        this.activity.nameField.setText(NetworkManager.currentUser.name);
        this.activity.birthdayView.setText(NetworkManager.currentUser.birthday);
        // A sex value of 1 checks the sex switch and a publishInfo value of 1 checks the publish
        // switch. Any other value leaves the switch unchecked.
        this.activity.sexSwitch.setChecked(NetworkManager.currentUser.sex == 1);
        if (NetworkManager.currentUser.publishInfo != 1) {
            publishChecked = false;
        }
        this.activity.publishSwitch.setChecked(publishChecked);
    }
}
