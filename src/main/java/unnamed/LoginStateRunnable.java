/*
 * Handles one login-flow event by branching on its state. A CONNECTION event either sends the
 * first login request or shows a retry/exit dialog; LOGIN_SUCCESS may save credentials, copies
 * user data into NetworkManager.config, checks the server version against the installed one and
 * then starts MainActivity; LOGIN_FAILURE restores the loaded state and reports the failure. The
 * retry, exit and update dialog listeners reach back through the package-visible activity field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import com.belrotro.vinabox.LoginNewActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.R;

/**
 * Implementation of {@link Runnable}.<br>
 * Handles connection and login events for {@link LoginNewActivity}.
 * 
 * @see Runnable
 * @see LoginNewActivity
 */
public final class LoginStateRunnable implements Runnable {

    final LoginNewActivity activity;
    private final ResponseEvent event;

    public LoginStateRunnable(LoginNewActivity activity, ResponseEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (event.getState()) {
            case CONNECTION:
                // The SUCCESS value is unboxed from a Boolean, so the event must carry it for this
                // state.
                boolean isConnected = (Boolean) event.getValue(EventKey.SUCCESS);
                if (isConnected) {
                    // After completed connection to a server, send the first login request
                    LoginNewActivity.requestStepOne(this.activity, NetworkManager.instance.getSession());
                } 
                else {
                    // Show connection error message if no internet connection
                	RetryDialogListener retry = new RetryDialogListener(this);
                	ExitDialogListener exit = new ExitDialogListener(this);
                	
                	AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(R.string.msg_caption)
                           .setMessage(R.string.msg_connection_noservice)
                           .setPositiveButton(R.string.btn_retry, retry)
                           .setNegativeButton(R.string.btn_exit, exit);
                    // Not cancelable, so the dialog closes only through retry, which reconnects on
                    // a new thread, or exit, which finishes the activity.
                    builder.setCancelable(false);
                	builder.create().show();
                }
            break;
            case LOGIN_SUCCESS:
                // If user wants to save username/ password
                if (LoginNewActivity.getRememberPassCheckBox(this.activity).isChecked() && !AppUtils.isEmpty(LoginNewActivity.getMsisdn(this.activity)) && !AppUtils.isEmpty(LoginNewActivity.getPassword(this.activity))) {
                    Analytics.setValue(this.activity.getApplicationContext(), "us", LoginNewActivity.getMsisdn(this.activity));
                    Analytics.setValue(this.activity.getApplicationContext(), "pw", LoginNewActivity.getPassword(this.activity));
                }
                
                // Login user successfully
                ErrorInfo userInfo = (ErrorInfo)event.getValue(EventKey.USER);

                NetworkManager.config.sessionId = NetworkManager.instance.getSession();
                // displayName and message both take the user info's message; code takes its code.
                NetworkManager.config.displayName = userInfo.getMessage();
                NetworkManager.config.message = userInfo.getMessage();
                NetworkManager.config.code = userInfo.getCode();
                
                // Store login parameters for later use
                ValueMap responseParams = (ValueMap)event.getValue(EventKey.LOGIN_PARAMS);
                // Without a "ver" key the version check is skipped and config.version keeps its
                // value.
                if (responseParams.containsKey("ver")) {
                    String newestVersion = responseParams.getString("ver");
                    String currentVersion = AppUtils.getAppVersionName(this.activity.getApplicationContext(), LoginNewActivity.class);
                    
                    // Show update notification if exists latest version
                    if (compareVersions(newestVersion, currentVersion) > 0) {
                        String msgUpdate = String.format(this.activity.getString(R.string.msg_update), newestVersion);
                        DialogUtils.showNonCancelableDialog(this.activity, this.activity.getString(R.string.msg_caption), msgUpdate, this.activity.getString(R.string.btn_yes), new UpdateDialogListener(this));
                        // Returning here leaves MainActivity unstarted; the update dialog's only
                        // button opens the download page and closes this activity.
                        return;
                    } 
                    else {
                        // An equal or older server version is recorded as the config version.
                        NetworkManager.config.version = newestVersion;
                    }
                }
                
                // Start MainActivity; close LoginNewActivity when the subscription message is passed on
                if (responseParams.getBoolean("sub.reg")) {
                    Intent trendingIntent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
                    this.activity.startActivity(trendingIntent);
                } else {
                    Intent trendingIntent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
                    trendingIntent.putExtra("sub.reg", true);
                    trendingIntent.putExtra("sub.msg", responseParams.getString("sub.msg"));
                    this.activity.startActivity(trendingIntent);
                    this.activity.finish();
                }
                break;
            case LOGIN_FAILURE:
                // Login failed, show the failure message
                LoginNewActivity.updateStateOf(this.activity, LoadState.Loaded);
                DialogUtils.showInfoDialog(this.activity, this.activity.getString(R.string.msg_caption), this.activity.getString(R.string.msg_checksteptwo_fail), this.activity.getString(R.string.btn_yes));
                break;
            default:
            break;
        }
    }

    /**
     * Compares dot-separated versions part by part; a missing part counts as "0", and each pair is
     * compared as integers, or as strings if either side is not a number. Example: "1.2" vs
     * "1.2.0" compares 1=1, 2=2, 0=0 and returns 0; "1.10" vs "1.9" is positive at the second
     * part; "2a" vs "10" falls back to string order, where "2a" sorts after "10".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Integer.valueOf(p).compareTo(Integer.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

}
