/*
 * Tapping the empty view clears the fragment's loading flag, so the next requestSection call is
 * not refused.
 */
package unnamed;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener
{
    final HomeFragment owner;
    
    RefreshClickListener2(HomeFragment fragment)
    {
        owner = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        owner.loading = false;
    }
}
