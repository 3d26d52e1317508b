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

    public OpenVodTabZeroListener(VideoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!VideoHomeActivity.isRequesting(this.activity)) {
            Intent intent = new Intent(this.activity.getApplicationContext(), FixedTabActivity.class);
            intent.putExtra("cmd", "vod");
            // Only this extra differs from OpenVodTabOneListener, which passes 1.
            intent.putExtra("ps", 0);
            this.activity.startActivity(intent);
        }
    }
}
