/*
 * Logout button handler on the user information screen. It hides the keyboard, empties the stored
 * us and pw values, opens the login screen with an EXIT extra and then finishes this screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.EditUserInformation;
import com.belrotro.vinabox.LoginNewActivity;

public final class LogoutClickListener implements View.OnClickListener {
    final EditUserInformation activity;

    public LogoutClickListener(EditUserInformation act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        EditUserInformation.hideKeyboard(this.activity);
        Analytics.setValue(this.activity.getApplicationContext(), "us", "");
        Analytics.setValue(this.activity.getApplicationContext(), "pw", "");
        Intent i = new Intent(this.activity.getApplicationContext(), LoginNewActivity.class);
        // Removes activities above an existing login screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXIT", true);
        this.activity.startActivity(i);
        // Finishing here keeps the profile screen from staying behind the login screen.
        this.activity.finish();
    }
}
