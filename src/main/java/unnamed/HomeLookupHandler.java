/*
 * Turns each reply for HomeLookupFragment into a titled horizontal list section appended to its
 * content layout, and advances the chain. A type 1 "lu.ls" reply leads to a type 2 one, and that
 * one leads to "wt.ct". The fragment's requesting and needsLoad flags are cleared before the next
 * step is chosen, which lets requestLookup and the "wt.ct" send go through. A reply that carries
 * "ec" adds no section but still moves the chain on.
 */
package unnamed;

import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

final class HomeLookupHandler
extends MessageHandlerBase
{
	final HomeLookupFragment fragment;
	
	HomeLookupHandler (HomeLookupFragment p_fr) {
		fragment = p_fr;
	}

	@Override
	public final void handleMessage (Message msg)
	{
		final Request l_request = (Request) msg.obj;
		// Once the fragment's session is invalid, any message ends loading and the chain stops
		// here.
		if (!fragment.sessionValid) {
			fragment.needsLoad = false;
			fragment.requesting = false;
			fragment.showState(LoadState.Loaded);
			return;
		} else if (null != l_request && 0 == msg.what) {			
			final String l_name = l_request.getName();
			final ValueMap l_params = l_request.getParams();

			fragment.needsLoad = false;
			fragment.requesting = false;
			fragment.activity.setSupportProgressBarIndeterminateVisibility(false);

			if (l_name.equals("lu.ls")) {
				fragment.showState(LoadState.Loaded);
				// With an error code no section is added, but the chain still continues below.
				if (l_params.containsKey("ec")) {
				} else {
					// lookup exchange rate
					ListValue l_items = l_params.getList("rs");
					int l_count = l_items.size();

					// An empty rate list adds no section and leaves items as it was.
					if (l_count != 0) {
						fragment.items = new ArrayList();

						for (int i=0; i<l_count; i++) {
							fragment.items.add(ParseHelper.parseExchangeRate(l_items.getStruct(i)));
						}

						final View l_view = View.inflate(fragment.activity.getApplicationContext(), R.layout.item_lookup_home_list, null);
						final RelativeLayout l_layoutTitle = (RelativeLayout)l_view.findViewById(R.id.layoutTitle);
						// The title layout takes the rate type as its id; HomeRateClickListener
						// reads it back with getId.
						l_layoutTitle.setId(fragment.rateType);
						final TextView l_tvTitle = (TextView)l_view.findViewById(R.id.tvCateName);
						if (fragment.rateType == 1) {
							l_tvTitle.setText(R.string.title_gold_rate);
						} else if (fragment.rateType == 2) {
							l_tvTitle.setText(R.string.title_exchange_rate);
						}
						final HorizontalListView l_listView = (HorizontalListView)l_view.findViewById(R.id.list);

						l_layoutTitle.setOnClickListener(new HomeRateClickListener(fragment, l_tvTitle));

						final LotteryListAdapter l_listAdapter = new LotteryListAdapter(fragment.activity, fragment.items, "lookup");
						l_listView.setAdapter(l_listAdapter);
						l_listAdapter.notifyDataSetChanged();

						// 160 dp converted to pixels for the current screen; at density 2.0 that
						// is 320 px.
						int horizontalListViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, fragment.getResources().getDisplayMetrics());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, horizontalListViewHeight);
						lp.setMargins(0, 0, 0, fragment.getResources().getDimensionPixelSize(R.dimen.padding_normal));
						fragment.contentLayout.addView(l_view, lp);
					}
				}

				// After type 1 the type 2 request follows; requesting was cleared above, so
				// requestLookup sends it.
				if (fragment.rateType == 1) {
					// second: request exchange rate
					fragment.rateType = 2;
					fragment.requestLookup("lu.ls", ValueMap.newBuilder(1).put("ty", fragment.rateType).build());
				} else {
					// After type 2 comes "wt.ct", sent only when connected; offline, the chain
					// ends with the content shown.
					if (!NetworkManager.instance.isConnected()) {
						if (!MyApplication.sessionReady) {
							MyApplication.sessionReady = true;
							DialogUtils.showInfoDialogWithReset(fragment.activity, fragment.getString(R.string.msg_caption), fragment.getString(R.string.msg_connection_fail), fragment.getString(R.string.btn_yes));
						}

						fragment.showState(LoadState.Loaded);
					} else {
						if (!fragment.requesting) {
							final String l_cmdRequest = "wt.ct";
							// final request
							Command l_cmd = null;
							if ("wt.ct".equals(l_cmdRequest)) {
								l_cmd = CommandFactory.createExtensionCommand(l_cmdRequest, null);
							}

							if (l_cmd != null) {
								fragment.requesting = true;
								fragment.activity.setSupportProgressBarIndeterminateVisibility(false);

								fragment.showState(LoadState.Loading);
								NetworkManager.instance.sendCommand(l_cmd);
							}
						}
					}
				}
			} else if (l_name.equals("wt.ct")) {
				fragment.showState(LoadState.Loaded);
				if (l_params.containsKey("ec")) {
				} else {
					// weather
					ArrayList u_categories = new ArrayList();
					ListValue l_items = l_params.getList("rs");
					int l_count = l_items.size();

					if (l_count != 0) {
						for (int i=0; i<l_count; i++) {
							u_categories.add(ParseHelper.parseWeatherItem(l_items.getStruct(i)));
						}
					}

					// items now holds the weather list, which both weather listeners read at click
					// time.
					fragment.items = u_categories;
					final View l_view = View.inflate(fragment.activity.getApplicationContext(), R.layout.item_lookup_home_list, null);
					final RelativeLayout l_layoutTitle = (RelativeLayout)l_view.findViewById(R.id.layoutTitle);
					final TextView l_tvTitle = (TextView)l_view.findViewById(R.id.tvCateName);
					l_tvTitle.setText(fragment.getString(R.string.title_weather));
					final HorizontalListView l_listView = (HorizontalListView)l_view.findViewById(R.id.list);

					l_layoutTitle.setOnClickListener(new WeatherTitleClickListener(fragment));

					final WeatherListAdapter l_weatherAdapter = new WeatherListAdapter(fragment.activity, fragment.items, "wt", 0);
					l_listView.setAdapter(l_weatherAdapter);
					l_weatherAdapter.notifyDataSetChanged();
					l_listView.setOnItemClickListener(new WeatherItemClickListener(fragment));

					// Height wraps the content here instead of the fixed 160 dp used for the rate
					// sections.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, fragment.getResources().getDimensionPixelSize(R.dimen.padding_normal));
					fragment.contentLayout.addView(l_view, lp);
				}
			} else if (l_name.equals("wt.dt")) {
			}
		}
	}
}
