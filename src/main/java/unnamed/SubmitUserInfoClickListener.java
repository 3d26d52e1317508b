/*
 * Submit button handler on the user information screen. It validates the form and passes the
 * profile to submitProfile as a sub.up command with five values.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.EditUserInformation;
import com.belrotro.vinabox.R;

public final class SubmitUserInfoClickListener implements View.OnClickListener {
    final EditUserInformation activity;

    public SubmitUserInfoClickListener(EditUserInformation act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        int receivePub = 1;
        EditUserInformation.hideKeyboard(this.activity);
        // While a request is already running, a loading toast is shown and nothing is sent.
        if (EditUserInformation.isRequesting(this.activity)) {
            DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_loading_data));
            return;
        }
        int sexVal;
        String userName = this.activity.nameField.getText().toString();
        // An empty name shows an info dialog and stops before any request is made.
        if (AppUtils.isEmpty(userName)) {
            DialogUtils.showInfoDialog(this.activity, this.activity.getString(R.string.msg_caption), this.activity.getString(R.string.mess_not_input_name), this.activity.getString(R.string.btn_yes));
            return;
        }
        String birthDay = this.activity.birthdayView.getText().toString();
        // A birthday is rejected the same way when it is empty or longer than 10 characters.
        if (AppUtils.isEmpty(birthDay) || birthDay.length() > 10) {
            DialogUtils.showInfoDialog(this.activity, this.activity.getString(R.string.msg_caption), this.activity.getString(R.string.mess_not_input_birthday), this.activity.getString(R.string.btn_yes));
            return;
        }
        int avatarId = EditUserInformation.getAvatarIndex(this.activity);
        // Every slash is removed before sending, so text with two slashes is sent two characters
        // shorter.
        String birthday = birthDay.replaceAll("/", "");
        // The sex and publish switches become 1 when checked and 0 otherwise. They are sent as sx
        // and pli, alongside the avatar index av, the name na and the birthday bi.
        if (EditUserInformation.isSexChecked(this.activity)) {
            sexVal = 1;
        } else {
            sexVal = 0;
        }
        if (!EditUserInformation.isPublishChecked(this.activity)) {
            receivePub = 0;
        }
        String command = "sub.up";
        EditUserInformation.submitProfile(this.activity, command, ValueMap.newBuilder(5).put("av", avatarId).put("na", userName).put("bi", birthday).put("sx", sexVal).put("pli", receivePub).build());
    }
}
