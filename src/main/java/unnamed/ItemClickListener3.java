/*
 * Handles taps on HomeFragment's list sections, choosing by the list's tag, which addListSection
 * sets to the section's command key. News rows open WebActivity for the item. "fb.87" rows open a
 * web page directly when their id is 0, and otherwise ask first through a confirmation dialog
 * whose positive button runs ConfirmPurchaseListener. Taps are ignored while the fragment is
 * loading.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.WebActivity;

final class ItemClickListener3 implements AdapterView.OnItemClickListener
{
    final HomeFragment owner;
    
    ItemClickListener3(HomeFragment homefragment)
    {
        owner = homefragment;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(!owner.loading)
        {
            String command = parent.getTag().toString();
            if(command != null)
                if(command.equals("ns.ls"))
                {
                    NewsItem newsitem = (NewsItem)view.getTag();
                    if(newsitem != null)
                    {
                        Intent intent = new Intent(owner.activity, WebActivity.class);
                        intent.putExtra("cmd", "dt.ns");
                        intent.putExtra("tl", "");
                        intent.putExtra("na", newsitem.title);
                        // The id extra joins the news id with a fixed suffix; an id of 42 gives
                        // "42.129".
                        intent.putExtra("id", (new StringBuilder(String.valueOf(String.valueOf(newsitem.id)))).append(".129").toString());
                        intent.putExtra("stt", true);
                        intent.putExtra("keyisoneitem", true);
                        owner.startActivity(intent);
                    }
                } else
                if(command.equals("fb.87"))
                {
                    TitleUrlItem item = (TitleUrlItem)view.getTag();
                    if(item != null)
                        if(item.id == 0L)
                            owner.activity.startActivity(AppUtils.webActivityNamedIntent(owner.activity.getApplicationContext(), item.url, "", "dt.87", item.title));
                        else
                        {
                            String message = String.format(owner.activity.getString(R.string.msg_nhaccho_mua), new Object[] {
                                AppUtils.buildMessage(String.valueOf(item.id))
                            });
                            String positiveButton = owner.activity.getString(R.string.btn_yes);
                            DialogUtils.showConfirmDialog(owner.activity, item.url, message, positiveButton, new ConfirmPurchaseListener(this, item));
                            return;
                        }
                }
        }
    }
}
