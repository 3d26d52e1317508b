package unnamed;

import android.content.Intent;
import android.os.Message;

import com.belrotro.vinabox.R;

/**
 * Applies network responses posted by ContentListFragment.handle; only what=0 is processed.
 */
final class ContentListHandler extends MessageHandlerBase {
    final ContentListFragment owner;

    ContentListHandler(ContentListFragment contentlistfragment) {
        owner = contentlistfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        Request request = (Request)message.obj;
        if(request == null)
            return;
        if(message.what == 0)
        {
            String s1 = request.getName();
            ValueMap valuemap = request.getParams();
            int index = 0;
            // loading is cleared before any branch, so an error reply also unblocks loadPage and
            // the buy confirmation.
            owner.loading = false;
            owner.firstLoad = false;
            // A buy reply arrives under vod.buy.<key>. On success, the selectedItem set by the
            // long-click listener is passed to startService.
            if(s1.startsWith("vod.buy"))
            {
                owner.activity.setSupportProgressBarIndeterminateVisibility(false);
                owner.setState(LoadState.Loaded);
                // Any ec key marks an error; em is shown if present, otherwise a generic message.
                if(valuemap.containsKey("ec"))
                {
                    String s3 = valuemap.getString("em");
                    if(AppUtils.isEmpty(s3))
                        s3 = owner.getString(R.string.msg_request_error);
                    DialogUtils.showToast(owner.activity.getApplicationContext(), s3);
                    return;
                }
                Intent intent = AppUtils.downloadIntent(owner.activity, owner.selectedItem.id, owner.selectedItem.title, "", owner.selectedItem.downloadUrl);
                owner.activity.startService(intent);
                return;
            }
            // A failed page leaves pageIndex unchanged, so tapping the footer requests the same
            // page again; only a list with no pages shows empty.
            if(valuemap.containsKey("ec"))
            {
                
                if(owner.pageIndex == -1)
                    owner.setState(LoadState.Empty);
                return;
            }
            ListValue jsonarray = valuemap.getList("rs");
            int i = jsonarray.size();
            // An empty result after earlier pages still advances pageIndex below.
            if(i == 0 && owner.pageIndex == -1)
            {
                owner.setState(LoadState.Empty);
                return;
            }
            
            // tp is the total page count; after the increment, tp == pageIndex + 1 marks the last
            // page, e.g. tp 3 ends paging when pageIndex becomes 2.
            int j = valuemap.getInt("tp");
            owner.pageIndex++;
            if(j == owner.pageIndex + 1)
                owner.endOfPages = true;
            if(s1.startsWith("vod.cat"))
            {
                while(index < i) 
                {
                    owner.items.add(ParseHelper.parseBannerItem(jsonarray.getStruct(index)));
                    index++;
                }
                owner.adapter.notifyDataSetChanged();
                // pageIndex 0 means this was the first page, which uses the full Loaded state.
                if(owner.pageIndex == 0) 
                    owner.setState(LoadState.Loaded);	
                else
                	owner.setState(LoadState.MoreLoaded);    
                return;
            }
            if(s1.startsWith("ns.ls"))
            {
                int l = 0;
                while(l < i) 
                {
                    owner.items.add(ParseHelper.parseThumbnailItem(jsonarray.getStruct(l), false));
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
