package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

/**
 * Opens a list screen for the tapped grid tile. Taps are ignored while loading.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener
{
    final HomeFragment owner;
    
    GridItemClickListener(HomeFragment homefragment)
    {
        owner = homefragment;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(!owner.loading)
        {
            // The TitleUrlItem comes from the cell view's tag, and a cell without one does
            // nothing. fb.sh opens with id "0", and fb.lg opens without an id.
            TitleUrlItem tu = (TitleUrlItem)view.getTag();
            if(tu != null)
                if(tu.title.equals("fb.sh"))
                    owner.startActivity(AppUtils.nattyListWithIdIntent(owner.activity.getApplicationContext(), "fb.sh", "0", owner.getString(R.string.sport_dayly)));
                else
                if(tu.title.equals("fb.lg"))
                    owner.startActivity(AppUtils.nattyListIntent(owner.activity.getApplicationContext(), "fb.lg", owner.activity.getString(R.string.sport_league)));
        }
    }
}
