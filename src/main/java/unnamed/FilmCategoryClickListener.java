/*
 * Click handler for a film category header on the film home screen that opens a paged list of that
 * category. Nothing happens while a request is running or when the current command is not fi.cat.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.FilmHomeActivity;
import com.belrotro.vinabox.ViewPagerActivity;

public final class FilmCategoryClickListener implements View.OnClickListener {
    final FilmHomeActivity activity;

    public FilmCategoryClickListener(FilmHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (!FilmHomeActivity.isRequesting(this.activity)) {
            // The clicked view's id serves as the category index handed on to the pager.
            int cateId = v.getId();
            if (FilmHomeActivity.getCatCommand(this.activity).equals("fi.cat")) {
                // The category list and the chosen index pass to the pager through shared fields
                // on the application object rather than through the intent, which carries only the
                // fi.ls command.
                AppUtils.getApp(this.activity.getApplicationContext()).pendingItems = FilmHomeActivity.getCateList(this.activity);
                AppUtils.getApp(this.activity.getApplicationContext()).selectedIndex = cateId;
                Intent startIntent = new Intent(this.activity.getApplicationContext(), ViewPagerActivity.class);
                startIntent.putExtra("cmd", "fi.ls");
                this.activity.startActivity(startIntent);
            }
        }
    }
}
