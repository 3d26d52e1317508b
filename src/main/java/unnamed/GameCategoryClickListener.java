/*
 * Click handler for a game category header on the game home screen that opens a paged list for
 * that category.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.GameHomeActivity;
import com.belrotro.vinabox.ViewPagerActivity;

public final class GameCategoryClickListener implements View.OnClickListener {
    final GameHomeActivity activity;

    public GameCategoryClickListener(GameHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        // The search view loses focus on every click, even when the rest is skipped because of
        // loading or a command other than ga.cat.
        GameHomeActivity.getSearchView(this.activity).clearFocus();
        if (!GameHomeActivity.isLoading(this.activity)) {
            int categoryId = v.getId();
            if (GameHomeActivity.getCurrentCommand(this.activity).equals("ga.cat")) {
                // The category list and the clicked view's id, used as the index, pass through
                // application fields. The intent carries only the ga.ls2 command.
                AppUtils.getApp(this.activity.getApplicationContext()).pendingItems = GameHomeActivity.getCategories(this.activity);
                AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex = categoryId;
                Intent i = new Intent(this.activity.getApplicationContext(), ViewPagerActivity.class);
                i.putExtra("cmd", "ga.ls2");
                this.activity.startActivity(i);
            }
        }
    }
}
