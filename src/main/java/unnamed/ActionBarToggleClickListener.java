/*
 * Shows or hides the host activity's action bar from a button on the article screen, and keeps the
 * current visibility in the fragment's barHidden flag.
 */
package unnamed;

import android.view.View;

final class ActionBarToggleClickListener implements View.OnClickListener
{
    final WebArticleFragment fragment;

    ActionBarToggleClickListener(WebArticleFragment webArticleFragment)
    {
        fragment = webArticleFragment;
    }

    @Override
    public final void onClick(View view)
    {
        // barHidden starts false, so the first click hides the bar; this flag is the only record
        // of its visibility.
        fragment.barHidden = !fragment.barHidden;
        if (fragment.barHidden)
        {
            fragment.activity.getSherlock().getActionBar().hide();
        }
        else
        {
            fragment.activity.getSherlock().getActionBar().show();
        }
    }
}
