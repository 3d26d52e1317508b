/*
 * Opens the list for a tapped tile, reading the TitleUrlItem from the tapped view's tag and
 * choosing the command by its url: "1" uses "ho.cat", the four urls of the first section use
 * "rel.ls", and any other url uses "rel.cat". The item's url and title are passed into the intent.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class RelaxItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final BaseFragmentMain fragment;

    RelaxItemClickListener(BaseFragmentMain owner)
    {
        fragment = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        TitleUrlItem item = (TitleUrlItem)view.getTag();
        // A tapped view without a tag does nothing.
        if(item != null)
            if(item.url.equals("1"))
            {
                fragment.startActivity(AppUtils.nattyListWithIdIntent(fragment.activity.getApplicationContext(), "ho.cat", item.url, item.title));
            } else
            if(item.url.equals("269") || item.url.equals("270") || item.url.equals("271") || item.url.equals("395"))
            {
                fragment.startActivity(AppUtils.nattyListWithIdIntent(fragment.activity.getApplicationContext(), "rel.ls", item.url, item.title));
            } else
            {
                fragment.startActivity(AppUtils.nattyListWithIdIntent(fragment.activity.getApplicationContext(), "rel.cat", item.url, item.title));
            }
    }
}
