/*
 * On EULA acceptance, records it through Analytics.setValue and, if MainActivity was started with
 * the sub.reg and sub.msg extras that LoginStateRunnable puts on its intent, opens the
 * subscription web screen with that message.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MainActivity;

/**
 * Implementation of {@link DialogInterface.OnClickListener}.
 * 
 * @see DialogInterface.OnClickListener
 */
public final class EulaAcceptListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;


    public EulaAcceptListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Remember that the EULA was accepted
        Analytics.setValue(this.activity.getApplicationContext(), "EULA", "1");
        // A missing extra reads as false, so a normal launch only stores the flag.
        if (this.activity.getIntent().getBooleanExtra("sub.reg", false)) {
            this.activity.startActivity(AppUtils.webActivityNoSttIntent(this.activity.getApplicationContext(), "", "", "sub.reg", this.activity.getIntent().getStringExtra("sub.msg")));
        }
    }

}
