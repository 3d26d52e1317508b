/*
 * Opens the full list behind a home list section when its title bar is tapped; the bar's tag, set
 * by addListSection, is the section's command key. "ns.ls" opens a list with id "129" through
 * AppUtils, and "fb.87" opens NattyListActivity with "cmd" and "tl" extras. Taps during loading,
 * and any other key, do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;

final class TitleClickListener implements View.OnClickListener
{
    final HomeFragment owner;
    
    TitleClickListener(HomeFragment homefragment)
    {
        owner = homefragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        if(!owner.loading)
        {
            String command = view.getTag().toString();
            if(command != null)
            {
                if(command.equals("ns.ls"))
                {
                    owner.startActivity(AppUtils.nattyListWithIdIntent(owner.activity.getApplicationContext(), "ns.ls", "129", owner.getString(R.string.title_football_24h)));
                    return;
                }
                if(command.equals("fb.87"))
                {
                    Intent intent = new Intent(owner.activity.getApplicationContext(), NattyListActivity.class);
                    intent.putExtra("cmd", "fb.87");
                    intent.putExtra("tl", owner.getString(R.string.sport_87));
                    owner.startActivity(intent);
                    return;
                }
            }
        }
    }
}
