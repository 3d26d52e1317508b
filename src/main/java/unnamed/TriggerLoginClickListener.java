package unnamed;

import android.view.View;

import com.belrotro.vinabox.LoginNewActivity;

/**
 * Implementation of {@link View.OnClickListener}.<br>
 * Triggers the login of {@link LoginNewActivity}.
 * 
 * @see View.OnClickListener
 * @see LoginNewActivity
 */
public final class TriggerLoginClickListener implements View.OnClickListener {

    private final LoginNewActivity activity;

    public TriggerLoginClickListener(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginNewActivity.triggerLogin(this.activity);
    }

}
