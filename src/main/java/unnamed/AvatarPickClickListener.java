/*
 * Click handler on the user information screen that hides the keyboard and opens an avatar picker
 * dialog. The chosen avatar comes back through an AvatarSelectedListener, which holds this
 * listener to reach the activity.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.belrotro.vinabox.EditUserInformation;

public final class AvatarPickClickListener implements View.OnClickListener {
    final EditUserInformation activity;

    public AvatarPickClickListener(EditUserInformation act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        EditUserInformation.hideKeyboard(this.activity);
        AvatarPickerDialog avatarPickerDialog = new AvatarPickerDialog((LayoutInflater) this.activity.getSystemService("layout_inflater"), new AvatarSelectedListener(this));
        avatarPickerDialog.dialog.show();
    }
}
