package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.VideoHomeActivity;

/**
 * Opens the vod screen with ps 0; clicks are ignored while the activity is requesting.
 */
public final class OpenVodTabZeroListener implements View.OnClickListener {
    final VideoHomeActivity activity;

    public OpenVodTabZeroListener(VideoHomeActivity paramVideoHomeActivity) {
        this.activity = paramVideoHomeActivity;
    }

    @Override
    public final void onClick(View paramView) {
        if (!VideoHomeActivity.isRequesting(this.activity)) {
            Intent localIntent = new Intent(this.activity.getApplicationContext(), FixedTabActivity.class);
            localIntent.putExtra("cmd", "vod");
            // Only this extra differs from OpenVodTabOneListener, which passes 1.
            localIntent.putExtra("ps", 0);
            this.activity.startActivity(localIntent);
        }
    }
}
