/*
 * Refresh button handler for the game home screen. It clears the loading flag and resets the
 * category index before it fetches data again for the current command.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.GameHomeActivity;

public final class GameHomeRefreshClickListener implements View.OnClickListener {
    final GameHomeActivity activity;

    public GameHomeRefreshClickListener(GameHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        GameHomeActivity.clearLoadingFlag(this.activity);
        GameHomeActivity.resetCategoryIndex(this.activity);
        GameHomeActivity.fetchDataFor(this.activity, GameHomeActivity.getCurrentCommand(this.activity));
    }
}
