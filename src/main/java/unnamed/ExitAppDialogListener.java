/*
 * Exit-button handler for NetworkStateRunnable's disconnection dialog: returns to MainActivity
 * with an EXIT extra and finishes the activity that showed the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrotro.vinabox.MainActivity;

final class ExitAppDialogListener implements DialogInterface.OnClickListener {

    ExitAppDialogListener(NetworkStateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Return to MainActivity with the exit flag if user click EXIT button
        Intent trendingIntent = new Intent(this.owner.activity.getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes activities stacked above an existing MainActivity, so the EXIT extra
        // reaches it.
        trendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        trendingIntent.putExtra("EXIT", true);
        this.owner.activity.startActivity(trendingIntent);
        this.owner.activity.finish();
    }

    final NetworkStateRunnable owner;

}
