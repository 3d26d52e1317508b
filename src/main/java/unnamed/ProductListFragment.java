/*
 * Shows a list of weather items for one product. onActivityCreated builds the command name by
 * appending the product id to the cmd argument. onResume registers under that name and, for type
 * 1, requests the list. Replies reach handle, are posted to ProductListHandler, and that handler
 * fills items and calls showState. For type 0 the list comes from the application's pendingItems
 * and is not requested. The loading flag stops overlapping requests; ProductListHandler,
 * ProductRetryClickListener and onPause clear it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class ProductListFragment extends BaseMenuFragment {
	// UI references
	private View rootView;
	private ListView listView;
	private ProgressBar loadingView;
	private TextView emptyView;
	// Data items
	WeatherListAdapter adapter;
	/**
	 * ProductListHandler clears and refills this list in place, then notifies the adapter that was
	 * built over it.
	 */
	ArrayList items;
	/**
	 * 0 takes the list from pendingItems and 1 requests it from the server; the value is also sent
	 * as the ty parameter.
	 */
	int type;
	// Arguments
	TitleUrlItem product;

	String cmd;
	private Bundle arguments;
	boolean loading;
	/**
	 * Cleared by ProductListHandler after a reply, so later resumes do not request again.
	 */
	boolean needsLoad;
	SherlockFragmentActivity activity;

	private final View.OnClickListener retryClick = new ProductRetryClickListener(this);

	private final AdapterView.OnItemClickListener itemClick = new ViewPagerItemClickListener(this);

	// Handler
	private final MessageHandlerBase handler = new ProductListHandler(this);

	@Override
	public void handle(Request request) {
		super.handle(request);
		if (!sessionValid)
			return;
		String name = request.getName();
		// Only replies whose name starts with wt.dt are forwarded, as message 0, the only what
		// value ProductListHandler acts on.
		if (name.startsWith("wt.dt")) {
			Message message = new Message();
			message.what = 0;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	public void requestData(String cmd, ValueMap params) {
		// Not connected: show the connection error dialog only once
		if (!NetworkManager.instance.isConnected()) {
			// sessionReady works as a once-only flag here: the first failed attempt shows the
			// dialog and sets it, and later attempts just return.
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
			return;
		}
		// loading is cleared by the handler, by the retry click or by onPause.
		if (loading)
			return;
		Command request = CommandFactory.createExtensionCommand(cmd, params);
		// Set before sending, so a second call made before the reply arrives is dropped.
		loading = true;
		activity.setSupportProgressBarIndeterminateVisibility(true);
		NetworkManager.instance.sendCommand(request);
	}

	public ProductListFragment() {
		// Data items
		items = new ArrayList();
		type = 0;
		product = new TitleUrlItem();
		// Arguments
		cmd = "";
		loading = false;
		needsLoad = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_list, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		loadingView = (ProgressBar) rootView.findViewById(R.id.list_loading);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The instance is kept across configuration changes, so items and needsLoad survive a
		// rotation.
		setRetainInstance(true);
		activity = sherlockActivity;
		arguments = getArguments();
		if (activity != null && arguments != null) {
			cmd = arguments.getString("cmd");
			type = arguments.getInt("ty");
			product.title = arguments.getString("id");
			product.url = arguments.getString("na");
			// Example: a cmd argument of ab with id 7 gives ab7, the name used to register,
			// request and unregister.
			cmd = new StringBuilder(String.valueOf(cmd)).append(product.title).toString();
			// pendingItems is the list ItemClickListener5 stores when an ns.ls or vn.ls row is
			// tapped.
			if (type == 0)
				items = (ArrayList) AppUtils.getApp(activity).pendingItems;
			adapter = new WeatherListAdapter(activity, items, cmd, type);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClick);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		NetworkManager.instance.registerHandler(cmd, this);
		if (needsLoad) {
			// Only type 1 fetches, so for type 0 needsLoad stays true because no reply arrives to
			// clear it.
			if (product != null && type == 1)
				requestData(
						cmd,
						ValueMap.newBuilder(2)
								.put("id", product.title).put("ty", type).build());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener(cmd);
		// A reply in flight is lost once paused, so allow the request again.
		loading = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the Empty state turns the empty text into a retry button; Init removes that listener
	 * again, and Loading leaves it as it is.
	 */
	void showState(LoadState state) {
		if (LoadState.Init.equals(state)) {
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingView.setVisibility(View.VISIBLE);
			return;
		}
		if (LoadState.Loading.equals(state)) {
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			return;
		}
		if (LoadState.Loaded.equals(state)) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			return;
		}
		if (LoadState.Empty.equals(state)) {
			listView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(retryClick);
		}
	}
}
