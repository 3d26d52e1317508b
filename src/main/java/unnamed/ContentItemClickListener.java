/*
 * Routes a tap on the content list. A tap on the footer position loads the next page. An "ns.ls"
 * item opens a pager over the whole list, passed through the application object. A "vod.cat" item
 * starts playback of its download URL.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.VideoViewBuffer;
import com.belrotro.vinabox.ViewPagerActivity;

final class ContentItemClickListener implements AdapterView.OnItemClickListener {
    final ContentListFragment owner;


    ContentItemClickListener(ContentListFragment contentlistfragment) {
        owner = contentlistfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The footer view sits one past the last item, so a position equal to items.size() is the
        // "more" row; with 10 items, position 10 requests the next page.
        if(i == owner.items.size())
        {
            owner.loadPage(owner.command);
            return;
        }
        owner.selectedIndex = i;
        if(owner.command.startsWith("ns.ls"))
        {
            // The pager gets the list and index from the application object rather than from the
            // intent, so both are set before it starts.
            AppUtils.getApp(owner.getActivity().getApplicationContext()).pendingItems = owner.items;
            AppUtils.getApp(owner.getActivity().getApplicationContext()).selectedIndex = i;
            Intent intent = new Intent(owner.activity, ViewPagerActivity.class);
            intent.putExtra("cmd", "dt.ns");
            if(!AppUtils.isEmpty(owner.key) && owner.key.equals("129"))
                intent.putExtra("cid", "129");
            owner.activity.startActivity(intent);
        }
        if(owner.command.startsWith("vod.cat"))
        {
            owner.selectedItem = (VodItem)owner.items.get(owner.selectedIndex);
           if(owner.selectedItem == null)
                return;
            Intent intent1 = new Intent(owner.activity.getApplicationContext().getApplicationContext(), VideoViewBuffer.class);
            intent1.putExtra("url", owner.selectedItem.downloadUrl);
            intent1.putExtra("ty", "local");
            owner.startActivity(intent1);
        }
    }
}
