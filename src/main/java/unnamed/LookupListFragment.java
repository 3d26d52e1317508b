/*
 * Shows one rate table, gold or exchange, chosen by the rate type in its "id" argument.
 * onActivityCreated reads the type, and onResume sends one "lu.ls" request with it. handle passes
 * the reply to LookupListHandler, which calls addRateRows to append a bold header row and one row
 * per parsed rate. The handler and LookupRetryListener set requesting and needsLoad directly.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class LookupListFragment
extends BaseMenuFragment
{
	// UI
	private LinearLayout contentLayout;
	private ProgressBar loadingView;
	private TextView emptyView;
	private View rootView;

	SherlockFragmentActivity activity;
	private Bundle arguments;

	/**
	 * Rates parsed from the last non-empty reply; set by the handler.
	 */
	ArrayList items;

	/**
	 * Types other than 1 and 2 leave the header name cell with the layout's own text.
	 */
	int rateType = 1;
	/**
	 * requesting blocks a second send while one is pending; needsLoad makes onResume send once,
	 * and again only after onPause interrupted that request.
	 */
	boolean requesting = false;
	boolean needsLoad = true;

	// handler
	private final MessageHandlerBase handler = new LookupListHandler(this);
	private final View.OnClickListener retryListener = new LookupRetryListener(this);
	@Override
	public final void handle (Request p_request)
	{
		super.handle(p_request);
		final String l_name = p_request.getName();
		
		// Only "lu.ls" replies are passed on; what 0 is the code the handler accepts.
		if ("lu.ls".equals(l_name))
		{
			final Message l_msg = new Message();
			l_msg.what = 0;
			l_msg.obj = p_request;
			handler.sendMessage(l_msg);
		}
	}

	/**
	 * Header and data rows share one layout so their columns line up; the header gets bold red
	 * text and the column titles.
	 */
	void addRateRows(ArrayList items, int rateType) {
		final View l_header = View.inflate(activity.getApplicationContext(), R.layout.item_list_lookup, null);
		// name
		final TextView l_tvName = (TextView)l_header.findViewById(R.id.tv_name);
		l_tvName.setTypeface(null, Typeface.BOLD);
		l_tvName.setTextColor(getResources().getColor(R.color.red));
		if (rateType == 1) {
			l_tvName.setText(R.string.title_gold);
		} else if (rateType == 2) {
			l_tvName.setText(R.string.title_exchange);
		}
		// buy
		final TextView l_tvBuy = (TextView)l_header.findViewById(R.id.tv_buy);
		l_tvBuy.setTypeface(null, Typeface.BOLD);
		l_tvBuy.setTextColor(getResources().getColor(R.color.red));
		l_tvBuy.setText(R.string.title_buy);
		// sell
		final TextView l_tvSell = (TextView)l_header.findViewById(R.id.tv_sell);
		l_tvSell.setTypeface(null, Typeface.BOLD);
		l_tvSell.setTextColor(getResources().getColor(R.color.red));
		l_tvSell.setText(R.string.title_sell);

		contentLayout.addView(l_header);
		
		// Rows are appended after any existing ones and nothing is cleared first, so a second
		// reply adds a second table below the first.
		if (items != null) {
			final int l_size = items.size();
			for (int i=0; i<l_size; i++) {
				NamedUrlItem l_item = (NamedUrlItem)items.get(i);
				final View l_row = View.inflate(activity.getApplicationContext(), R.layout.item_list_lookup, null);
				// name
				TextView l_tvRow1 = (TextView)l_row.findViewById(R.id.tv_name);
				// buy
				TextView l_tvRow2 = (TextView)l_row.findViewById(R.id.tv_buy);
				// sell
				TextView l_tvRow3 = (TextView)l_row.findViewById(R.id.tv_sell);
				
				// Null entries are skipped; the buy and sell cells show the item's url and
				// imageUrl fields.
				if (l_item != null) {
					l_tvRow1.setText(l_item.name);
					l_tvRow2.setText(l_item.url);
					l_tvRow3.setText(l_item.imageUrl);
					contentLayout.addView(l_row);
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frame_scroll, container, false);

		contentLayout = (LinearLayout)rootView.findViewById(R.id.frame_root_content);
		emptyView = (TextView)rootView.findViewById(android.R.id.empty);
		loadingView = (ProgressBar)rootView.findViewById(R.id.list_loading);

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		activity = sherlockActivity;
		arguments = getArguments();

		if (activity != null && arguments != null)
		{
			// parseInt throws on a missing or non-numeric "id", and the empty catch then keeps
			// rateType at 1; "2" selects the exchange table.
			try {
				rateType = Integer.parseInt(arguments.getString("id"));
			}
			catch (Exception e) {
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Paired with unregisterListener in onPause, so registration follows the resumed state.
		NetworkManager.instance.registerHandler("lu.ls", this);
		if (needsLoad && activity != null) {
			final ValueMap l_params = ValueMap.newBuilder(1).put("ty", rateType).build();

			if (!NetworkManager.instance.isConnected()) {
				if (!MyApplication.sessionReady) {
					MyApplication.sessionReady = true;
					DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
				}
			} else {
				if (!requesting) {
					final Command l_cmd = CommandFactory.createExtensionCommand("lu.ls", l_params);

					requesting = true;
					// The spinner is turned on here, and the handler turns it off when the reply
					// arrives.
					activity.setSupportProgressBarIndeterminateVisibility(true);
					NetworkManager.instance.sendCommand(l_cmd);
				}
			}
			
			// Cleared even when offline or already requesting, so later resumes do not retry unless
			// onPause sets it again for an interrupted request.
			needsLoad = false;			
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("lu.ls");
		if (requesting) {
			// The reply cannot reach us while paused, so ask again on resume.
			requesting = false;
			needsLoad = true;
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Same mapping as on the home screen; the handler passes only Loaded, and Empty is the one
	 * state that makes the empty view a retry target.
	 */
	void showState(LoadState p_state)
	{
		if (LoadState.Init.equals(p_state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.MoreLoading.equals(p_state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.Loading.equals(p_state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.Loaded.equals(p_state)) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
		} else if (LoadState.Empty.equals(p_state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(retryListener);
		}
	}
}
