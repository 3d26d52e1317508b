/*
 * Handles the login button: hides the keyboard, normalizes the typed phone number, rejects numbers
 * that fail the mobile pattern with a toast, and otherwise marks the screen as loading and sends
 * the second login step with the current session.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.LoginNewActivity;
import com.belrotro.vinabox.R;

/**
 * Implementation of {@link View.OnClickListener}.<br>
 * Login when user click login button.
 * 
 * @see View.OnClickListener
 * @see LoginNewActivity
 */
public final class LoginButtonClickListener implements View.OnClickListener {

    private final LoginNewActivity activity;

    public LoginButtonClickListener(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginNewActivity.hideKeyboardFor(this.activity);

        String vnMobile = AppUtils.normalizePhone(LoginNewActivity.getUsernameEdit(this.activity).getText().toString());
        if (!AppUtils.isVnMobileByPattern(vnMobile)) {
            DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_vina_msisdn_invalid));
            return;
        }

        // Request network connection for login otherwise
        LoginNewActivity.updateStateOf(this.activity, LoadState.Loading);
        // State is set to Loading first; LoginStateRunnable's failure case sets it back to Loaded.
        LoginNewActivity.requestStepTwo(this.activity, NetworkManager.instance.getSession(), vnMobile);
    }

}
