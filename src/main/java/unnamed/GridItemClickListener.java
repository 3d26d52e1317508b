/*
 * Opens a list screen from a HomeFragment grid cell. The cell's TitleUrlItem tag carries the
 * command key in its title field, "fb.sh" or "fb.lg", as set by addGridSection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class GridItemClickListener implements AdapterView.OnItemClickListener
{
    final HomeFragment owner;
    
    GridItemClickListener(HomeFragment fragment)
    {
        owner = fragment;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Taps are ignored while the fragment is loading. "fb.sh" opens its list with id "0", and
        // titles other than the two keys do nothing.
        if(!owner.loading)
        {
            TitleUrlItem item = (TitleUrlItem)view.getTag();
            if(item != null)
                if(item.title.equals("fb.sh"))
                    owner.startActivity(AppUtils.nattyListWithIdIntent(owner.activity.getApplicationContext(), "fb.sh", "0", owner.getString(R.string.sport_dayly)));
                else
                if(item.title.equals("fb.lg"))
                    owner.startActivity(AppUtils.nattyListIntent(owner.activity.getApplicationContext(), "fb.lg", owner.activity.getString(R.string.sport_league)));
        }
    }
}
