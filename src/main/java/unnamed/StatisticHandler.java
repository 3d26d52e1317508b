/*
 * Handles every queued reply for LotteryStatisticFragment. It clears requesting, shows the server
 * error or marks the list empty when there is nothing to show. For "lot.stc.pai" it appends items
 * tagged with the current regionId to pairs, then rebuilds the city spinner.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.R;

final class StatisticHandler extends MessageHandlerBase
{
    final LotteryStatisticFragment owner;

    StatisticHandler(final LotteryStatisticFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        final Request request = (Request) msg.obj;
        if ((request != null) && (msg.what == 0))
        {
            final String name = request.getName();
            final ValueMap params = request.getParams();
            owner.requesting = false;
            // Any reply with "ec" counts as an error: it shows "em", or the generic text when that
            // is empty, and hides the progress bar.
            if (params.containsKey("ec"))
            {
                String errorMsg = params.getString("em");
                if (AppUtils.isEmpty(errorMsg))
                    errorMsg = owner.getString(R.string.msg_request_error);
                DialogUtils.showToast(owner.activity.getApplicationContext(), errorMsg);
                owner.setLoadingState(LoadState.Empty);
            }
            else
            {
                // Without "ec", the reply must carry an "rs" list.
                final ListValue response = params.getList("rs");
                final int length = response.size();
                if (length == 0)
                {
                    // An empty list hides the progress bar and returns before the Loaded step.
                    owner.setLoadingState(LoadState.Empty);
                    return;
                }
                if ("lot.stc.pai".equals(name))
                {
                    for (int i = 0; i < length; ++i)
                    {
                        final IdTitleItem item = new IdTitleItem();
                        // "id" must be a numeric string; Integer.valueOf throws
                        // NumberFormatException otherwise.
                        item.id = Integer.valueOf(response.getStruct(i).getString("id"));
                        item.title = response.getStruct(i).getString("tl");
                        // Tagging items with the region they were fetched for lets
                        // PairItemSelectedListener and filterByRegion find them later.
                        item.url = owner.regionId;
                        owner.pairs.add(item);
                    }
                    owner.filterByRegion(owner.regionId);
                    owner.fillCitySpinner();
                }
                else if ("lot.tk".equals(name))
                {
                    ;
                }
            }
            // Reached after an error or a non-empty list; it hides the progress bar, like Empty.
            owner.setLoadingState(LoadState.Loaded);
        }
    }
}
