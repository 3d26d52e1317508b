/*
 * Processes replies posted by ContentListFragment.handle. A "vod.buy" reply either shows its error
 * as a toast or starts the download service for the selected item. A page reply appends parsed
 * items to the fragment's list, advances pageIndex, marks the last page and updates the view
 * state. Each message with what 0 and a non-null Request clears loading and firstLoad first.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.belrotro.vinabox.R;

final class ContentListHandler extends MessageHandlerBase {
    final ContentListFragment owner;

    ContentListHandler(ContentListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        Request request = (Request)message.obj;
        if(request == null)
            return;
        if(message.what == 0)
        {
            String name = request.getName();
            ValueMap params = request.getParams();
            int index = 0;
            // These flags are cleared before any branch, so even an error reply lets the next
            // request go out.
            owner.loading = false;
            owner.firstLoad = false;
            if(name.startsWith("vod.buy"))
            {
                owner.activity.setSupportProgressBarIndeterminateVisibility(false);
                owner.setState(LoadState.Loaded);
                // An "ec" key marks an error; the "em" text is shown, or a generic message when it
                // is empty.
                if(params.containsKey("ec"))
                {
                    String msg = params.getString("em");
                    if(AppUtils.isEmpty(msg))
                        msg = owner.getString(R.string.msg_request_error);
                    DialogUtils.showToast(owner.activity.getApplicationContext(), msg);
                    return;
                }
                // The reply carries no item, so the download uses selectedItem as it was when the
                // purchase was confirmed.
                Intent intent = AppUtils.downloadIntent(owner.activity, owner.selectedItem.id, owner.selectedItem.title, "", owner.selectedItem.downloadUrl);
                owner.activity.startService(intent);
                return;
            }
            if(params.containsKey("ec"))
            {
                
                // An error on a later page changes no state and leaves the current list as it is.
                if(owner.pageIndex == -1)
                    owner.setState(LoadState.Empty);
                return;
            }
            ListValue rs = params.getList("rs");
            int count = rs.size();
            // An empty first page shows the empty view; an empty later page still advances
            // pageIndex below.
            if(count == 0 && owner.pageIndex == -1)
            {
                owner.setState(LoadState.Empty);
                return;
            }
            
            int totalPages = params.getInt("tp");
            owner.pageIndex++;
            // tp is the total page count and pageIndex+1 is the number of pages received; with tp
            // 3, the third reply makes pageIndex 2, so 3 == 3 sets endOfPages. Only an exact match
            // ends paging.
            if(totalPages == owner.pageIndex + 1)
                owner.endOfPages = true;
            if(name.startsWith("vod.cat"))
            {
                while(index < count) 
                {
                    owner.items.add(ParseHelper.parseBannerItem(rs.getStruct(index)));
                    index++;
                }
                owner.adapter.notifyDataSetChanged();
                // pageIndex 0 means the first page was just added, shown through Loaded; later
                // pages restore the footer through MoreLoaded.
                if(owner.pageIndex == 0) 
                    owner.setState(LoadState.Loaded);	
                else
                	owner.setState(LoadState.MoreLoaded);    
                return;
            }
            if(name.startsWith("ns.ls"))
            {
                int l = 0;
                while(l < count) 
                {
                    owner.items.add(ParseHelper.parseThumbnailItem(rs.getStruct(l), false));
                    l++;
                }
                owner.adapter.notifyDataSetChanged();
                if(owner.pageIndex == 0)
                	owner.setState(LoadState.Loaded);
                else
                	owner.setState(LoadState.MoreLoaded);
            }
        }
    }
}
