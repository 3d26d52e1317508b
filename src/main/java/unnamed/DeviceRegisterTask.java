/*
 * Calls DeviceRegistrar.register off the UI thread with the context and message given at
 * construction, then, back on the UI thread, tells the login activity to clear its login task.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.belrotro.vinabox.LoginNewActivity;

/**
 * Implementation of {@link AsyncTask}.<br>
 * Registers the device in the background.
 * 
 * @see AsyncTask
 * @see LoginNewActivity
 */
public final class DeviceRegisterTask extends AsyncTask<Object, Object, Object> {

    private final LoginNewActivity activity;

    private final Context context;
    private final String message;

    public DeviceRegisterTask(LoginNewActivity activity, Context context, String message) {
        this.activity = activity;
        this.context = context;
        this.message = message;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The third argument is a fixed value, and doInBackground returns null, so onPostExecute
        // always receives null.
        DeviceRegistrar.register(this.context, this.message, "5");
        return null;
    }

    @Override
    protected final void onPostExecute(Object param) {
        LoginNewActivity.clearLoginTask(activity);
    }

}
