/*
 * Turns a "lu.ls" reply into rows on LookupListFragment: it clears the pending flags, stops the
 * spinner, parses each entry of "rs" as an exchange rate and hands the list to addRateRows.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.R;

import java.util.ArrayList;

final class LookupListHandler
extends MessageHandlerBase
{
	final LookupListFragment fragment;

	LookupListHandler (LookupListFragment p_fr) {
		fragment = p_fr;
	}

	@Override
	public final void handleMessage (Message msg)
	{
		final Request l_request = (Request) msg.obj;
		// An invalid session ends loading without reading the reply.
		if (!fragment.sessionValid) {
			fragment.needsLoad = false;
			fragment.requesting = false;
			fragment.showState(LoadState.Loaded);
			return;
		} else if (null != l_request && 0 == msg.what) {			
			final String l_name = l_request.getName();
			final ValueMap l_params = l_request.getParams();

			if (l_name.equals("lu.ls")) {
				fragment.needsLoad = false;
				fragment.requesting = false;
				fragment.activity.setSupportProgressBarIndeterminateVisibility(false);

				fragment.showState(LoadState.Loaded);
				// Success returns early; a reply with "ec" or an empty list falls through to the
				// no-item toast.
				if (!l_params.containsKey("ec")) {
					// lookup exchange rate
					ListValue l_items = l_params.getList("rs");
					int l_count = l_items.size();

					if (l_count != 0) {
						fragment.items = new ArrayList();

						for (int i=0; i<l_count; i++) {
							fragment.items.add(ParseHelper.parseExchangeRate(l_items.getStruct(i)));
						}
						
						fragment.addRateRows(fragment.items, fragment.rateType);
						return;
					}
				}
				DialogUtils.showToast(fragment.activity, fragment.getString(R.string.msg_noitem));
			}
		}
	}
}
